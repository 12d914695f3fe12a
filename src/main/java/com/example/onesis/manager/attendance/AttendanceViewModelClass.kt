/*
 * Loads attendance data for a screen and records attendance counts, reporting outcomes through an
 * optional AttendanceListener rather than through return values. Each public method first calls
 * onStarted, then runs a repository call inside Coroutines.main, passing the token stored in
 * PreferenceProvider, and routes the response by its status field. A status of exactly 1 goes to
 * that method's own success callback, while any other status, including null, sends the response
 * msg to onFailure. The listener must be assigned before a call, because a null listener drops
 * every callback.
 */
package com.example.onesis.manager.attendance

import android.content.Context

import androidx.lifecycle.ViewModel

import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.LocationRankListResponse
import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.data.network.response.PostListResponse
import com.example.onesis.data.repositries.AttendanceRepository
import com.google.gson.Gson

import unnamed.ApiExceptions
import unnamed.AuthException
import unnamed.Coroutines
import unnamed.NoInternetException
import unnamed.PreferenceProvider

class AttendanceViewModelClass(
    private val context: Context,
    private val repository: AttendanceRepository,
    private val preferences: PreferenceProvider
) : ViewModel() {


    /**
     * Set by the caller; every callback goes through a safe call, so leaving it null lets the
     * methods run without reporting anything.
     */
    var attendanceListener: AttendanceListener? = null


    fun getLocationList() {
        attendanceListener?.onStarted()

        Coroutines.main {
            try {
                val gson = Gson()
                var userdetails: LoginResponse.Data.UserDetails
                // The user details are stored in preferences as a JSON string and parsed back into
                // LoginResponse.Data.UserDetails so that typeId can be sent with the location
                // request.
                userdetails = gson.fromJson(preferences.getUserDetail(), LoginResponse.Data.UserDetails::class.java)

                val responseResult: LocationListResponse =
                    repository.getLocationList(preferences.getToken()!!, userdetails.typeId.toString())
                println("Response of otp is" + responseResult)
                // A status of 0 and a missing status both fall through to the failure branch.
                if (responseResult.status != null && responseResult.status == 1) {
                    attendanceListener?.onLocationListSucccess(responseResult)
                } else {
                    attendanceListener?.onFailure(responseResult.msg!!)
                }
            } catch (e: AuthException) {
                // An authentication failure goes to onSessionExpired with a fixed message instead
                // of onFailure, so the listener can handle it apart from other errors.
                attendanceListener?.onSessionExpired("Session expired")
            } catch (e: ApiExceptions) {
                attendanceListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                attendanceListener?.onFailure(e.message!!)
            }
        }

    }


    fun getLocationPostList(locationId: String) {
        attendanceListener?.onStarted()

        Coroutines.main {
            try {
                // Fetches the posts for the given location and, unlike getLocationList, does not
                // read the stored user details.
                val responseResult: PostListResponse = repository.getLocationPostList(preferences.getToken()!!, locationId)
                println("Response of otp is" + responseResult)
                if (responseResult.status != null && responseResult.status == 1) {
                    attendanceListener?.onPostListSuccess(responseResult)
                } else {
                    attendanceListener?.onFailure(responseResult.msg!!)
                }
            } catch (e: ApiExceptions) {
                attendanceListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                attendanceListener?.onFailure(e.message!!)
            }
        }
    }



    fun getLocationAttandanceDetails(locationId: String, startDate: String, endDate: String, postId: String) {
        attendanceListener?.onStarted()

        Coroutines.main {
            try {
                // The date range is passed to the repository as unvalidated strings, together with
                // the location and post that select the ranks and attendance returned.
                val responseResult: LocationRankListResponse = repository.getLocationRankList(preferences.getToken()!!, locationId, startDate, endDate, postId)
                println("Response of otp is" + responseResult)
                if (responseResult.status != null && responseResult.status == 1) {
                    attendanceListener?.onRankandAttendanceListSuccess(responseResult)
                } else {
                    attendanceListener?.onFailure(responseResult.msg!!)
                }
            } catch (e: ApiExceptions) {
                attendanceListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                attendanceListener?.onFailure(e.message!!)
            }
        }
    }

    fun addAttendance(locationId: String, postId: String, rankId: String, presentCount: String, attendanceDate: String) {
        attendanceListener?.onStarted()

        Coroutines.main {
            try {
                // presentCount and attendanceDate are sent as strings exactly as received, so any
                // parsing or format checking is left to the caller or the server.
                val responseResult: AttendanceResponse = repository.addLocationAttandance(preferences.getToken()!!, locationId, postId, rankId, presentCount, attendanceDate)
                println("Response of otp is" + responseResult)
                if (responseResult.status != null && responseResult.status == 1) {
                    // On success the server's msg is handed to onSuccessAttendance, not the
                    // response object.
                    attendanceListener?.onSuccessAttendance(responseResult.msg!!)
                } else {
                    attendanceListener?.onFailure(responseResult.msg!!)
                }
            } catch (e: ApiExceptions) {
                attendanceListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                attendanceListener?.onFailure(e.message!!)
            }
        }
    }

}
