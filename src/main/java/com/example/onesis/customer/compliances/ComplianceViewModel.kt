/*
 * Runs compliance-related requests against the repository and reports each result to an optional
 * listener. Each public method calls onStarted, launches a block through Coroutines.main, and
 * reads the token from preferences. It passes that token with its own arguments to the matching
 * repository call. A response whose status is not 1 goes to onFailure with its msg. Otherwise the
 * response, or just its message, goes to a success callback.
 */
package com.example.onesis.customer.compliances

import android.content.Context

import androidx.lifecycle.ViewModel

import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.data.repositries.CompliancesRepository
import com.google.gson.Gson

import unnamed.ApiExceptions
import unnamed.AuthException
import unnamed.Coroutines
import unnamed.NoInternetException
import unnamed.PreferenceProvider

class ComplianceViewModel(private val context: Context, private val repository: CompliancesRepository,private val preferences: PreferenceProvider) :
    ViewModel() {
    /**
     * Every callback uses a safe call, so while this is null each request still runs but its
     * outcome is silently dropped; set it before calling any method.
     */
    var complianceListener: ComplianceListener? = null

    /**
     * Sends the token and the user's typeId for the location list. It is the only method here that
     * catches AuthException, mapping it to onSessionExpired with a fixed "Session expired" text.
     */
    fun getLocationList() {
        complianceListener?.onStarted()
        Coroutines.main {
            try {
                val gson = Gson()
                // The user details are stored as a JSON string in preferences and parsed with Gson
                // on each call; typeId is then sent as text, so a typeId of 3 is sent as "3".
                val userDetails = gson.fromJson(preferences.getUserDetail(), LoginResponse.Data.UserDetails::class.java)
                val response = repository.getLocationList(
                    preferences.getToken()!!,
                    userDetails.typeId.toString(),
                )
                println("Response of otp is$response")
                // Any status other than 1, such as 0, is treated as failure. The labelled return
                // leaves the coroutine block so the success callback below is not also fired.
                if (response.status!=1) {
                    complianceListener?.onFailure(response.msg!!)
                    return@main
                }
                complianceListener?.onLocationListSucccess(response)
            } catch (e: AuthException) {
                complianceListener?.onSessionExpired("Session expired")
            } catch (e: ApiExceptions) {
                complianceListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                complianceListener?.onFailure(e.message!!)
            }
        }
    }
    /**
     * Forwards the category, location and date range unchanged after the token. AuthException is
     * not caught here, so it is not turned into onSessionExpired as in getLocationList.
     */
    fun getLocationCompliancesDocument(documentCategory: String,locationId: String,startDate: String,endDate:String) {
        complianceListener?.onStarted()
        Coroutines.main {
            try {
                val response = repository.getLocationCompliancesDocument(
                    preferences.getToken()!!,
                    documentCategory,
                    locationId,
                    startDate,
                    endDate,
                )
                println("Response of Compliances is$response")
                if (response.status!=1) {
                    complianceListener?.onFailure(response.msg!!)
                    return@main
                }
                complianceListener?.onComplianceListSucccess(response)
            } catch (e: ApiExceptions) {
                complianceListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                complianceListener?.onFailure(e.message!!)
            }
        }
    }
    /**
     * The nine arguments are forwarded after the token in their declared order. On success only
     * response.msg reaches onSuccess, not the whole response object.
     */
    fun addCompliancesDocument(documentTypeListId: String,localFileName: String,image: String,startDate: String,expiryDate: String,locationId: String,documentTypeId: String,language: String,
                               locationCompliancesDocumentId: String) {
        complianceListener?.onStarted()
        Coroutines.main {
            try {
                val response = repository.addCompliancesDocument(
                    preferences.getToken()!!,
                    documentTypeListId,
                    localFileName,
                    image,
                    startDate,
                    expiryDate,
                    locationId,
                    documentTypeId,
                    language,
                    locationCompliancesDocumentId
                )
                println("Response of otp is$response")
                if (response.status!=1) {
                    complianceListener?.onFailure(response.msg!!)
                    return@main
                }
                complianceListener?.onSuccess(response.msg!!)
            } catch (e: ApiExceptions) {
                complianceListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                complianceListener?.onFailure(e.message!!)
            }
        }
    }
    /**
     * Follows the same flow as addCompliancesDocument. It sends the employee id, location id,
     * image string and document type id after the token, and reports only the message on success.
     */
    fun addEmployeeDocument(employeeId: String,locationId: String,image: String,documentTypeId: String) {
        complianceListener?.onStarted()
        Coroutines.main {
            try {
                val response = repository.addEmployeeDocument(
                    preferences.getToken()!!,
                    employeeId,
                    locationId,
                    image,
                    documentTypeId,
                )
                println("Response of otp is$response")
                if (response.status!=1) {
                    complianceListener?.onFailure(response.msg!!)
                    return@main
                }
                complianceListener?.onSuccess(response.msg!!)
            } catch (e: ApiExceptions) {
                complianceListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                complianceListener?.onFailure(e.message!!)
            }
        }
    }
    /**
     * The request goes to getLocationCompliancesReport and the result is delivered through
     * onComplianceReportSuccess.
     */
    fun getLocationComplianceReport(locationId: String,startDate: String,endDate: String) {
        // Unlike the other callers, this request places the stored user's typeId between
        // locationId and the date range.
        complianceListener?.onStarted()
        Coroutines.main {
            try {
                val gson = Gson()
                // Parsed the same way as in getLocationList; no user details are cached between
                // calls.
                val userDetail = gson.fromJson(preferences.getUserDetail(), LoginResponse.Data.UserDetails::class.java)

                val response = repository.getLocationCompliancesReport(
                    preferences.getToken()!!,
                    locationId,
                    userDetail.typeId.toString(),
                    startDate,
                    endDate,
                )
                println("Response of Compliance Report is$response")
                if (response.status!=1) {
                    complianceListener?.onFailure(response.msg!!)
                    return@main
                }
                // Reached only when status is exactly 1; failures and caught exceptions both end
                // in onFailure instead.
                complianceListener?.onComplianceReportSuccess(response)
            } catch (e: ApiExceptions) {
                complianceListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                complianceListener?.onFailure(e.message!!)
            }
        }
    }
}
