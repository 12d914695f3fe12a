/*
 * Runs the manpower-compliance screen's network requests. Each public method first calls onStarted
 * on the attached ManpowerListener. It then runs a repository request inside Coroutines.main,
 * using the token read from PreferenceProvider. A response whose status equals 1 goes to a success
 * callback chosen by that method, and any other status sends its msg to onFailure. ApiExceptions
 * and NoInternetException messages also go to onFailure. The first two methods handle
 * AuthException on their own: one reports a session-expired message, and the other starts the
 * login screen.
 */
package com.example.onesis.customer.compliances.manpowerCompliance

import android.content.Context
import android.content.Intent

import androidx.lifecycle.ViewModel

import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.data.repositries.Manpowerrepository
import com.example.onesis.login.LoginActiviyButtom
import com.google.gson.Gson

import unnamed.ApiExceptions
import unnamed.AuthException
import unnamed.Coroutines
import unnamed.NoInternetException
import unnamed.PreferenceProvider

/**
 * Takes a Context so that an Intent can be started from inside a request, plus the repository and
 * the stored preferences that every request reads.
 */
class  ManpowerViewModel (
    private val context: Context,
    private val repository: Manpowerrepository,
    private val preferences: PreferenceProvider,
) : ViewModel() {

    /**
     * Set by the screen before it calls any method. While this is null, every callback is skipped
     * through the safe call, but the request itself still runs.
     */
    var manpowerListener: ManpowerListener? = null

    fun getLocationList(

    ) {
        manpowerListener?.onStarted()
        Coroutines.main {
            try {
                val gson = Gson()
                // The stored user details are JSON text. Gson parses them into
                // LoginResponse.Data.UserDetails so that typeId can be sent with the request as a
                // string.
                val userDetails = gson.fromJson(
                    preferences.getUserDetail(),
                    LoginResponse.Data.UserDetails::class.java
                )
                val response = repository.getLocationList(
                    preferences.getToken()!!, userDetails.typeId.toString()
                )
                System.out.println("Response of otp is" + response)
                // Status 1 is the only value treated as success. For example, a status of 0 routes
                // response.msg to onFailure instead of onLocationListSucccess.
                if(response.status == 1){
                    manpowerListener?.onLocationListSucccess(response)
                }else{
                    manpowerListener?.onFailure(response.msg!!)
                }
            } catch (e: AuthException) {
                // AuthException reports a fixed message through onSessionExpired rather than
                // onFailure, so the listener can handle it apart from ordinary errors.
                manpowerListener?.onSessionExpired("Session expired")
            } catch (e: ApiExceptions) {
                manpowerListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                manpowerListener?.onFailure(e.message!!)
            }
        }
    }
    /**
     * Fetches the posts for one location; the locationId is passed to the repository unchanged,
     * together with the token.
     */
    fun getLocationPostList(locationId:String){
        manpowerListener?.onStarted()
        Coroutines.main {
            try {
                val response = repository.getLocationPostList(
                    preferences.getToken()!!,locationId
                )
                System.out.println("Response of otp is" + response)
                if(response.status == 1){
                    manpowerListener?.onPostListSuccess(response)
                }else{
                    manpowerListener?.onFailure(response.msg!!)
                }
            } catch (e: AuthException) {
                // Session is no longer valid: send the user back to login
                val intent = Intent(context, LoginActiviyButtom::class.java)
                context.startActivity(intent)
            } catch (e: ApiExceptions) {
                manpowerListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                manpowerListener?.onFailure(e.message!!)
            }
        }
    }
    /**
     * Requests rank and attendance data for a location, a date range and a post. The dates are
     * forwarded as the strings given, so their format is whatever the repository call expects.
     */
    fun getLocationRank(locationId:String,startDate:String,endDate:String,postId:String){
        manpowerListener?.onStarted()
        Coroutines.main {
            try {
                val response = repository.getLocationRankList(
                    preferences.getToken()!!,locationId,startDate,  endDate, postId
                )
                System.out.println("Response of otp is" + response)
                if(response.status == 1){
                    manpowerListener?.onRankandAttendanceListSuccess(response)
                }else{
                    manpowerListener?.onFailure(response.msg!!)
                }
            } catch (e: ApiExceptions) {
                manpowerListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                manpowerListener?.onFailure(e.message!!)
            }
        }
    }
    /**
     * Sends a new employee's details to the repository, with separate fields for the current and
     * permanent address. On success only the response message reaches the listener, through
     * onSuccess.
     */
    fun addemployess(firstName:String,locationId:String,rankId:String,postId:String,mobile:String,email:String,currentAddress: String,currentAddress1:String,currentAddressCity:String,currentAddressState:String,currentAddressLocality:String,permanentAddress: String,permanentAddress1:String,permanentAddressCity:String,permanentAddressState:String,permanentAddressLocality:String,permanentAddressPostalCode:String,currentAddressPostalCode:String,employeeUniqueCodeId:String,language:String){
        manpowerListener?.onStarted()
        Coroutines.main {
            try {
                // Every value here is a String, so the argument order must match
                // addLocationEmployee's parameter order exactly; the compiler would not catch two
                // swapped fields.
                val response = repository.addLocationEmployee(
                    preferences.getToken()!!,firstName,locationId,rankId,postId,mobile,email,currentAddress,currentAddress1,currentAddressCity,currentAddressState,currentAddressLocality,permanentAddress,permanentAddress1,permanentAddressCity,permanentAddressState,permanentAddressLocality,permanentAddressPostalCode,currentAddressPostalCode,employeeUniqueCodeId,language
                )

                System.out.println("Response of otp is" + response)
                if(response.status == 1){
                    manpowerListener?.onSuccess(response.msg!!)
                }else{
                    manpowerListener?.onFailure(response.msg!!)
                }

            } catch (e: ApiExceptions) {
                manpowerListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                manpowerListener?.onFailure(e.message!!)
            }
        }
    }
    /**
     * Passes location, date range, type, employee, document type, page number and language
     * straight to the repository. A successful response goes whole to onEmployeeListSuccess.
     */
    fun getLocationEmployeeList(locationId:String,startDate:String,endDate:String,typeId:String,employeeId:String,documentType:String,pageNumber:String,languge:String){
        manpowerListener?.onStarted()
        Coroutines.main {
            try {
                val response = repository.getLocationEmployeeList(
                    preferences.getToken()!!, locationId,startDate,endDate, typeId,employeeId,documentType,pageNumber,languge)
                System.out.println("Response of otp is" + response)
                if(response.status == 1){
                    manpowerListener?.onEmployeeListSuccess(response)
                }else{
                    manpowerListener?.onFailure(response.msg!!)
                }
            } catch (e: ApiExceptions) {
                manpowerListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                manpowerListener?.onFailure(e.message!!)
            }
        }
    }

}
