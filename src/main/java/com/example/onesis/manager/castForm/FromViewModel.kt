/*
 * Runs four form requests against the repository and reports results to an optional listener: each
 * call fires onStarted, then runs its request inside a Coroutines.main block. Every request parses
 * the stored user detail JSON to get its typeId and sends that with the stored token to the
 * repository. A response with status 1 goes to a request-specific success callback. Any other
 * status goes to onFailure with the response msg. Assign formListener before calling, since every
 * callback is made through a safe call.
 */
package com.example.onesis.manager.castForm

import android.content.Context

import androidx.lifecycle.ViewModel

import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.data.repositries.FormRepository
import com.google.gson.Gson

import unnamed.ApiExceptions
import unnamed.AuthException
import unnamed.Coroutines
import unnamed.NoInternetException
import unnamed.PreferenceProvider

class FromViewModel(
    private val context: Context,
    private val repository: FormRepository,
    private val preferences: PreferenceProvider
) : ViewModel() {

    /**
     * Nullable, and every use is a safe call, so with no listener the requests still run but their
     * outcomes are simply not delivered.
     */
    var formListener: CsatFormListener? = null

    fun getLocationList() {
        formListener?.onStarted()
        Coroutines.main {
            try {
                val gson = Gson()
                // The user detail string is parsed again on each call, and only its typeId is
                // used, converted to a String for the repository.
                val userDetails = gson.fromJson(
                    preferences.getUserDetail(),
                    LoginResponse.Data.UserDetails::class.java
                )
                // getToken() must return non-null here, otherwise the !! throws a
                // NullPointerException that none of the catch clauses below handle.
                val response = repository.getLocationList(
                    preferences.getToken()!!,
                    userDetails.typeId.toString(),
                )
                println("Response of otp is${response}")
                // Only status 1 counts as success; for example, status 0 sends msg to onFailure,
                // and msg must then be non-null because of the !!.
                if(response.status!=1){
                    formListener?.onFailure(response.msg!!)
                }else {
                    formListener?.onLocationListSucccess(response)
                }
            }catch (e: ApiExceptions){
                // Both caught exception types are reported the same way, by passing the exception
                // message, which must be non-null, to onFailure.
                formListener?.onFailure(e.message!!)
            }catch (e: NoInternetException){
                formListener?.onFailure(e.message!!)
            }
        }
    }

    /**
     * All arguments are passed through unchanged as strings, in the order token, locationId,
     * typeId, formType, pageNumber, startDate, endDate.
     */
    fun getLocationFormList(
        locationId:String,
        formType:String,
        pageNumber:String,
        startDate:String,
        endDate:String
    ){
        formListener?.onStarted()
        Coroutines.main {
            try {
                val gson = Gson()
                val userDetails = gson.fromJson(
                    preferences.getUserDetail(),
                    LoginResponse.Data.UserDetails::class.java
                )
                val response = repository.getLocationFormList(
                    preferences.getToken()!!,
                    locationId,
                    userDetails.typeId.toString(),
                    formType,
                    pageNumber,
                    startDate,
                    endDate
                )
                println("Response of Final FromList is${response}")
                if(response.status!=1){
                    formListener?.onFailure(response.msg!!)
                }else {
                    formListener?.onFormListResponse(response)
                }
            }catch (e: AuthException){
                // Only this request catches AuthException, and it reports it through
                // onSessionExpired with fixed text rather than onFailure.
                formListener?.onSessionExpired("Session expired")
            }catch (e: ApiExceptions){
                formListener?.onFailure(e.message!!)
            }catch (e: NoInternetException){
                formListener?.onFailure(e.message!!)
            }
        }
    }

    /**
     * Sends the parsed typeId together with formId; a successful response goes to
     * onQuestionListResponse.
     */
    fun getFormQuestionList(
        formId:String
    ){
        formListener?.onStarted()
        Coroutines.main {
            try {
                val gson = Gson()
                val userDetails = gson.fromJson(
                    preferences.getUserDetail(),
                    LoginResponse.Data.UserDetails::class.java
                )
                val response = repository.getFormQuestionList(
                    preferences.getToken()!!,
                    userDetails.typeId.toString(),
                    formId
                )
                println("Response of Final FromList is${response}")
                if(response.status!=1){
                    formListener?.onFailure(response.msg!!)
                }else {
                    formListener?.onQuestionListResponse(response)
                }
            }catch (e: ApiExceptions){
                formListener?.onFailure(e.message!!)
            }catch (e: NoInternetException){
                formListener?.onFailure(e.message!!)
            }
        }
    }

    /**
     * The contact fields and formDetails are forwarded as given, after the token and typeId. A
     * successful result is reported through onSuccess rather than a list callback.
     */
    fun submitFeedbackForm(
        formId:String,
        email:String,
        mobile:String,
        name:String,
        formDetails:String
    ){
        formListener?.onStarted()
        Coroutines.main {
            try {
                val gson = Gson()
                val userDetails = gson.fromJson(
                    preferences.getUserDetail(),
                    LoginResponse.Data.UserDetails::class.java
                )
                val response = repository.submitFeedbackForm(
                    preferences.getToken()!!,
                    userDetails.typeId.toString(),
                    formId,
                    email,
                    mobile,
                    name,
                    formDetails
                )
                println("Response of Final FromList is${response}")
                if(response.status!=1){
                    formListener?.onFailure(response.msg!!)
                }else {
                    formListener?.onSuccess(response)
                }
            }catch (e: ApiExceptions){
                formListener?.onFailure(e.message!!)
            }catch (e: NoInternetException){
                formListener?.onFailure(e.message!!)
            }
        }
    }
}
