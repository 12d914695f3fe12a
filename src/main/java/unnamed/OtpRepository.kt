/*
 * Verifies an OTP through MyApi, wrapped in apiRequest from SafeApiRequest, and returns the
 * OtpResponse that apiRequest yields.
 */
package unnamed

import android.content.Context

import com.example.onesis.data.network.response.OtpResponse

class OtpRepository(private val api: MyApi ,context: Context):SafeApiRequest(context){

    suspend fun verifyOtp(token:String,typeId:String,otp:String) : OtpResponse {
       return apiRequest {
            api.verifyOtp(token,typeId,otp)
        }
    }

}
