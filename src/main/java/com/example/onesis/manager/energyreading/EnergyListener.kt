/*
 * Callback contract through which the energy-reading view model reports loading, success, failure,
 * session expiry and location lists, and adapter rows hand back typed readings.
 */
package com.example.onesis.manager.energyreading

import com.example.onesis.data.network.response.LocationListResponse

interface EnergyListener {

    fun onStarted()
    fun onSuccess(message: String)
    fun onSessionExpired(message: String)
    fun saveEnergyReading(readingTime: String, readingCount: String)
    fun onFailure(message: String)
    fun onLocationListSucccess(locationListResponse: LocationListResponse)
}
