/*
 * Checks connectivity before every OkHttp request and aborts with NoInternetException when the
 * active network has neither Wi-Fi nor cellular transport. Otherwise the request proceeds
 * unchanged.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import java.net.SocketTimeoutException

import okhttp3.Interceptor
import okhttp3.Response

class NetworkConnectionInterceptor(context: Context) : Interceptor {
    private val applicationContext: Context = context.applicationContext

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            if (!isInternetAvailable())
                throw NoInternetException("Please check your internet exception")
        }catch (e:SocketTimeoutException){
            throw NoInternetException("Please check your internet exception")
        }
        return chain.proceed(chain.request())
    }


    /**
     * result starts false and becomes true only when the manager, an active network and its
     * capabilities all exist and one of the two transports is present. An Ethernet-only device,
     * for example, counts as offline.
     */
    private fun isInternetAvailable(): Boolean {
        var result = false
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectivityManager?.run {
            activeNetwork?.run {
                getNetworkCapabilities(this)?.run {
                    result = when {
                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        else -> false
                    }
                }
            }
        }
        return result

    }
}
