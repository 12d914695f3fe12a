package unnamed

import android.content.Context
import java.io.IOException
import org.json.JSONObject
import retrofit2.Response

/**
 * Base of every repository: unwraps a reply into its body, or throws one of the three exceptions
 * the view models catch, each with a message fit to show.
 */
abstract class SafeApiRequest(private val context: Context) {

    suspend fun <T : Any> apiRequest(call: suspend () -> Response<T>): T {
        val response = try {
            call.invoke()
        } catch (e: IOException) {
            throw NoInternetException("Please check your internet connection")
        }
        if (response.isSuccessful) {
            return response.body() ?: throw ApiExceptions("Error Code: ${response.code()}")
        }
        val message = try {
            JSONObject(response.errorBody()?.string() ?: "").optString("msg")
        } catch (e: Exception) {
            ""
        }.ifEmpty { "Error Code: ${response.code()}" }
        if (response.code() == 401) throw AuthException(message)
        throw ApiExceptions(message)
    }
}
