/*
 * Wraps attendance-related MyApi calls: listing locations, a location's posts, the ranks for a
 * post over a date range, and recording an attendance count. Each method forwards its string
 * arguments in order through apiRequest from SafeApiRequest and returns its result unchanged.
 */
package com.example.onesis.data.repositries

import android.content.Context

import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.LocationRankListResponse
import com.example.onesis.data.network.response.PostListResponse

import unnamed.MyApi
import unnamed.SafeApiRequest

class AttendanceRepository(private val api: MyApi,private val context: Context):SafeApiRequest(context){

    suspend fun getLocationList(
        token: String,
        typeId: String,
    ) : LocationListResponse {
        return apiRequest { api.getLocationList(
            token,
            typeId) }
    }
    suspend fun getLocationPostList(
        token: String,
        locationId: String,
    ) : PostListResponse {
        return apiRequest { api.getLocationPostList(
            token,
            locationId) }
    }

    /**
     * Takes the same locationId as getLocationPostList, plus postId and a start and end date, all
     * forwarded unchanged.
     */
    suspend fun getLocationRankList(
        token: String,
        locationId: String,
        startDate: String,
        endDate: String,
        postId: String,
    ) : LocationRankListResponse {
        return apiRequest { api.getLocationRankList(
            token,
            locationId,
            startDate,
            endDate,
            postId) }
    }
    /**
     * presentCount travels as a String, so nothing here checks that it is numeric.
     */
    suspend fun addLocationAttandance(
        token: String,
        locationId: String,
        postId: String,
        rankId: String,
        presentCount: String,
        attendanceDate: String,
    ) : AttendanceResponse{
        // Returns the same AttendanceResponse type that Addinitiativerepository returns for
        // creating and publishing initiatives.
        return apiRequest { api.addLocationAttandance(
            token,
            locationId,
            postId,
            rankId,
            presentCount,
            attendanceDate
            ) }
    }



}
