/*
 * Wraps two MyApi calls in apiRequest for energy data: a location list lookup and the submission
 * of one electric reading. It holds only the api and context given at construction, so the two
 * calls need no particular order. The location list call is the same one that
 * CompliancesRepository makes.
 */
package com.example.onesis.data.repositries

import android.content.Context

import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.LocationListResponse

import unnamed.MyApi
import unnamed.SafeApiRequest

class EnergyRepository(
    private val api: MyApi,private val context: Context
) : SafeApiRequest(context) {



    suspend fun getLocationList( token: String,typeId:String ):LocationListResponse {
        return apiRequest{api.getLocationList(token,typeId)}
    }

    /**
     * This returns AttendanceResponse, the same response type as the compliance and employee
     * document uploads.
     */
    suspend fun addLocationElectricReading(
        token: String,
        locationId:String,
        readingDate:String,
        readingTime:String,
        readingCount:String
    ):AttendanceResponse{
        // All readings are Strings and are not parsed here, so their order must match MyApi.
        return apiRequest {api.addLocationElectricReading(token,
            locationId, readingDate, readingTime, readingCount)}
    }
}
