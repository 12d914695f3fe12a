/*
 * Validates a phone number, requests an OTP and stores the returned session, reporting each stage
 * to loginListener. onStarted fires before validation, so a rejected number still gets onStarted
 * followed by onFailure. On a status of 1, the phone, token and user-details JSON are saved to
 * preferences before onSuccess.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.gson.Gson

class LoginViewModel(
    private val context : Context,
    private val repository: LoginRepository,
    private val preferences: PreferenceProvider) : ViewModel() {

    var loginListener: LoginListener? = null

    fun onNextButtonClick(
        phone:String, tokenFirebase : String, type: String,
    ){
        loginListener?.onStarted()
        // Only the character count is checked, so a 5-character entry fails the second branch.
        if(phone.length == 0){
            loginListener?.onFailure("Please Enter Phone Number")
            return
        }
        else if(phone.length != 10){
            loginListener?.onFailure("Phone number should be of 10 digits")
            return
        }

        // This is launched on the main dispatcher, so onNextButtonClick returns before the
        // response arrives.
        Coroutines.main {
            try {
                // The country code and device ID are passed as the literals 91 and 1234.
                val loginResponse = repository.getOtp(phone,"91","1234",tokenFirebase,type)
                println("Response of Login is" + loginResponse)
                if(loginResponse.status == 1){
                    preferences.savePhoneNumber(phone)
                    // Only the first data entry is read, both for the token and for the details
                    // serialized below.
                    preferences.saveToken(loginResponse.data!![0].userDetails!!.token!!)
                    val gson = Gson()
                    val json = gson.toJson(loginResponse.data!![0].userDetails)
                    preferences.saveUserDetail(json)
                    loginListener?.onSuccess(loginResponse.msg!!)
                }else{
                    loginListener?.onFailure(loginResponse.msg!!)
                }
            }catch (e:AuthException){
                loginListener?.onSessionExpired(e.message!!)
            }catch (e: ApiExceptions){
                loginListener?.onFailure(e.message!!)
            }catch (e:NoInternetException){
                loginListener?.onFailure(e.message!!)
            }
        }
    }
}
