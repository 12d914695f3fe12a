/*
 * Forwards initiative requests to MyApi: listing locations, creating an initiative, publishing
 * one, and listing a location's initiatives between two dates. Every method passes its arguments
 * unchanged and in order to the MyApi call of the same name, inside apiRequest inherited from
 * SafeApiRequest, and returns what that yields. The class holds only the api and the context given
 * to SafeApiRequest, so its methods need no particular calling order.
 */
package com.example.onesis.data.repositries

import android.content.Context

import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.InitiatiativeListResponse
import com.example.onesis.data.network.response.LocationListResponse

import unnamed.MyApi
import unnamed.SafeApiRequest

/**
 * The context goes to SafeApiRequest's constructor, so it must be available when the repository is
 * built.
 */
class Addinitiativerepository(private val api: MyApi,private val context: Context):SafeApiRequest(context) {

    suspend fun getLocationList(
        token: String,
        typeId: String,
    ) : LocationListResponse {
        return apiRequest { api.getLocationList(
            token,
            typeId) }
    }

    suspend fun addLocationInitiative(
        token: String,
        title: String,
        description: String,
        startDate : String,
        endDate : String,
        isPublished : String,
        locationId: String,
        images: String,
        typeId : String
    ) : AttendanceResponse{
        // All nine values travel as strings, including isPublished and images, so any conversion
        // happens before this call.
        return apiRequest { api.addLocationInitiative(
            token,
            title,
            description,
            startDate,
            endDate,
            isPublished,
            locationId,
            images,
            typeId) }
    }

    suspend fun publishInitiative(
        token: String,
        title: String,
        description: String,
        startDate : String,
        endDate : String,
        isPublished : String,
        locationId: String,
        images: String,
        typeId : String,
        initiativeId : String
    ) : AttendanceResponse{
        // Sends the same fields as addLocationInitiative, with initiativeId added last.
        return apiRequest { api.publishInitiative(
            token,
            title,
            description,
            startDate,
            endDate,
            isPublished,
            locationId,
            images,
            typeId,
            initiativeId
        ) }
    }
    suspend fun getLocationInitiativeList(
        token: String,
        locationId : String,
        startDate : String,
        endDate : String,
        typeId : String
    ) : InitiatiativeListResponse{
        // The dates are passed as given, so their format is settled between the caller and MyApi.
        return apiRequest { api.getLocationInitiativeList(
            token,
            locationId,
            startDate,
            endDate,
            typeId
        ) }
    }
}
