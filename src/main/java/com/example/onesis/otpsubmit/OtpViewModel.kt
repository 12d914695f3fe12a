/*
 * Checks a one-time code entered by the user and, if its length is right, sends it to the server
 * with the saved token and the saved user's type id. Each stage is reported to an optional
 * listener: onStarted comes first, then a failure, success or session-expired callback. The saved
 * login flag is set only on a successful verify.
 */
package com.example.onesis.otpsubmit

import android.content.Context

import androidx.lifecycle.ViewModel

import com.example.onesis.data.network.response.LoginResponse
import com.google.gson.Gson

import unnamed.ApiExceptions
import unnamed.AuthException
import unnamed.Coroutines
import unnamed.NoInternetException
import unnamed.OtpRepository
import unnamed.PreferenceProvider

class OtpViewModel(
    private val context: Context,
    private val repository: OtpRepository,
    private val preferences: PreferenceProvider
) : ViewModel() {

    /**
     * Nullable, so with no listener set the request still runs but nothing is reported.
     */
    var otpListener: OtpListener? = null

    fun onNextButtonClick(otpString: String){
        otpListener?.onStarted()
        if (otpString.isEmpty()) {
            otpListener?.onFailure("Please Enter Otp")
            return
        }
        // Only the length is checked, so any four characters pass: "1234" passes, while "123" or
        // "12345" fail.
        if (otpString.length != 4) {
            otpListener?.onFailure("Otp should be of 4 digits")
            return
        }

        Coroutines.main {
            try {
                val gson= Gson()
                // The user details are stored as JSON text and parsed back to get typeId, which is
                // sent as a string.
                val userDetails=gson.fromJson(preferences.getUserDetail(), LoginResponse.Data.UserDetails::class.java)
                val response =repository.verifyOtp(preferences.getToken()!!,userDetails.typeId.toString(),otpString)

                println("Response of otp is"+response)
                if (response.status == 1) {
                    otpListener?.onSuccess(response.msg!!,userDetails.typeId.toString())
                    // This runs after the listener's onSuccess returns.
                    preferences.isLogin(true)
                } else {
                    otpListener?.onFailure(response.msg!!)
                }

            } catch (e: AuthException) {
                // An auth error becomes a session-expired callback instead of a failure message.
                otpListener?.onSessionExpired("Session expired")
            } catch (e: ApiExceptions) {
                otpListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                otpListener?.onFailure(e.message!!)
            }
        }
    }
}
