/*
 * Loads a company manager's location list, fetches a location's dashboard report, and publishes or
 * unpublishes financial data through the repository, reporting every step to the attached
 * ICompanyManager listener. Each request first calls onStarted, then runs inside Coroutines.main.
 * There it parses the stored user details with Gson and reads the stored token before calling the
 * repository. The listener is the only output, so results and errors reach the view solely through
 * its callbacks, and it must be assigned before a request starts.
 */
package com.example.onesis.manager.companyManagerActivity

import android.content.Context

import androidx.lifecycle.ViewModel

import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.data.repositries.ManagerDashboardRepository
import com.google.gson.Gson

import unnamed.ApiExceptions
import unnamed.AuthException
import unnamed.Coroutines
import unnamed.NoInternetException
import unnamed.PreferenceProvider

class CompanyManagerViewModel(
    private val context: Context,
    private val repository: ManagerDashboardRepository,
    private val preferences: PreferenceProvider
) : ViewModel() {

    /**
     * Target of all callbacks; while it is null every notification is skipped by the safe calls,
     * though the request itself still runs.
     */
    var iCompanyManager: ICompanyManager? = null

    fun getLocationList() {
        iCompanyManager?.onStarted()
        Coroutines.main {
            try {
                val gson = Gson()
                // The stored user-detail JSON is parsed again on every call, and its typeId is
                // sent as a string, so a type id of 3 is passed as "3".
                val userDetails = gson.fromJson(preferences.getUserDetail(), LoginResponse.Data.UserDetails::class.java)
                 // A stored token is a precondition: a null from getToken throws here, before any
                 // network call is made.
                 var token = preferences.getToken()!!
                val response = repository.getLocationList(token,"${userDetails.typeId}")
                System.out.println("Response of otp is" + response)
                // Only status 1 counts as success; any other status passes the server's msg, or
                // its error code when it sent none, to onFailure.
                if (response.status != 1) {
                    iCompanyManager?.onFailure(response.msg ?: "Error Code: ${response.errorCode}")
                } else {
                    iCompanyManager?.onLocationListSucccess(response)
                }

            } catch (e: AuthException) {
                // AuthException is the only case routed to onSessionExpired, always with this
                // fixed message.
                iCompanyManager?.onSessionExpired("Session expired")
            } catch (e: ApiExceptions) {
                iCompanyManager?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                iCompanyManager?.onFailure(e.message!!)
            }
        }
    }
    fun getLocationDashboardReport(locationId: String,
                                   startDate: String,
                                   endDate: String) {
        iCompanyManager?.onStarted()
        Coroutines.main {
            try {
                val gson = Gson()
                val userDetails = gson.fromJson(preferences.getUserDetail(), LoginResponse.Data.UserDetails::class.java)
                var token = preferences.getToken()!!
                // Unlike the other two requests, this one does not examine the response status, so
                // the listener gets the response whatever its status.
                val response = repository.getLocationDashboardReport(token,locationId,startDate, endDate, "${userDetails.typeId}")
                System.out.println("Response of otp is" + response)
                iCompanyManager?.onManagerReportResponse(response)

            } catch (e: ApiExceptions) {
                iCompanyManager?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                iCompanyManager?.onFailure(e.message!!)
            }
        }
    }

    fun publishUnpublishFinancialData(locationId: String,
                                      startDate: String,
                                      endDate: String,
                                      isPublished: String) {
        iCompanyManager?.onStarted()
        Coroutines.main {
            try {
                val gson = Gson()
                val userDetails = gson.fromJson(preferences.getUserDetail(), LoginResponse.Data.UserDetails::class.java)
                var token = preferences.getToken()!!
                // This call takes the token, location, dates, publish flag and a fixed "en" value,
                // with no type id.
                val response = repository.publishUnpublishFinancialData(token,locationId,startDate, endDate, isPublished, "en")
                System.out.println("Response of Final Report is" + response)
                if (response.status != 1) {
                    iCompanyManager?.onFailure(response.msg ?: "Error Code: ${response.errorCode}")
                } else {
                // On success the response goes to onSuccess, which ICompanyManager types as an
                // AttendanceResponse.
                iCompanyManager?.onSuccess(response)
                }

            } catch (e: Exception) {
                // Every Exception lands here, so an AuthException is reported through onFailure,
                // not onSessionExpired. An exception without a message is reported by its name.
                iCompanyManager?.onFailure(e.message ?: e.toString())
            }
        }
    }
}
