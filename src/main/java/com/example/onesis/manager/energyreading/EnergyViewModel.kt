/*
 * Runs the energy screen's two network calls, fetching the location list and posting an electric
 * reading, in coroutines started through Coroutines.main, and reports each outcome to the attached
 * listener. Each call first signals onStarted. A response status of 1 counts as success, while any
 * other status, or a caught API or connectivity exception, goes to onFailure with its message.
 * Only the location fetch handles AuthException, turning it into onSessionExpired.
 */
package com.example.onesis.manager.energyreading

import android.content.Context

import androidx.lifecycle.ViewModel

import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.data.repositries.EnergyRepository
import com.google.gson.Gson

import unnamed.ApiExceptions
import unnamed.AuthException
import unnamed.Coroutines
import unnamed.NoInternetException
import unnamed.PreferenceProvider

class EnergyViewModel(private val context: Context,
                        private val repository: EnergyRepository,
                      private val preferences: PreferenceProvider
): ViewModel() {

    /**
     * Nullable and set from outside; while it is null every callback is skipped, but the requests
     * still run.
     */
    var energyListener: EnergyListener? = null


    fun getLocationList(){
        energyListener?.onStarted()
        Coroutines.main {
            try {
                val gson = Gson()
                // The stored user details are a JSON string parsed with Gson, and their typeId is
                // sent with the token in the request.
                val userDetail: LoginResponse.Data.UserDetails =
                    gson.fromJson<LoginResponse.Data.UserDetails>(
                        preferences.getUserDetail(),
                        LoginResponse.Data.UserDetails::class.java
                    )
                val locationListResponse =repository.getLocationList(preferences.getToken()!!,userDetail.typeId.toString())
                System.out.println("Response of otp is" + locationListResponse)
                // Only status 1 counts as success; for example, status 0 sends the server's msg to
                // onFailure.
                if (locationListResponse.status != 1) {
                    energyListener?.onFailure(locationListResponse.msg!!)
                }
                else
                {
                    energyListener?.onLocationListSucccess(locationListResponse)
                }
            }
            catch (e: AuthException) {
                energyListener?.onSessionExpired("Session expired")
            }
            catch (e: ApiExceptions) {
                energyListener?.onFailure(e.message!!)
            }
            catch (e: NoInternetException) {
                energyListener?.onFailure(e.message!!)
            }
        }

    }

    fun addElectricReading( locationId: String,
                       readingDate: String,
                       readingTime: String,
                       readingCount: String){

        energyListener?.onStarted()
        Coroutines.main {
            try {
                // Unlike in getLocationList, an AuthException here is not caught, so it propagates
                // out of the coroutine.
                val addLocationElectricReadingResponse =repository.addLocationElectricReading( preferences.getToken()!!,locationId,readingDate,readingTime,readingCount)
                System.out.println("Response of otp is" + addLocationElectricReadingResponse)
                if (addLocationElectricReadingResponse.status != 1) {
                    energyListener?.onFailure(addLocationElectricReadingResponse.msg!!)
                }
                else
                {
                    energyListener?.onSuccess(addLocationElectricReadingResponse.msg!!)
                }
            }
            catch (e: ApiExceptions) {
                energyListener?.onFailure(e.message!!)
            }
            catch (e: NoInternetException) {
                energyListener?.onFailure(e.message!!)
            }
        }

    }

}
