/*
 * Requests an OTP for a phone number through MyApi, passing the arguments through in the same
 * order, and wraps the call in apiRequest, inherited from SafeApiRequest, which gives back the
 * LoginResponse.
 */
package unnamed

import android.content.Context
import com.example.onesis.data.network.response.LoginResponse

class LoginRepository(private val api: MyApi,private val context: Context): SafeApiRequest(context) {

suspend fun getOtp(
    phoneNumber : String, countryCode : String, deiviceID : String, tokenFirebase : String, type : String
):LoginResponse{
    return apiRequest {

        api.getOtpUsingPhone(phoneNumber,countryCode,deiviceID,tokenFirebase,type)
    }
}
}
