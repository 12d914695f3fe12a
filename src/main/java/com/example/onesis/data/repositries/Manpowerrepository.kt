/*
 * Manpowerrepository provides suspend calls for locations, posts, ranks and employees. Each one
 * hands a lambda that calls the matching MyApi method to the inherited apiRequest, and returns
 * whatever apiRequest yields, typed as the response class. The Context is passed to the
 * SafeApiRequest superclass constructor, and the class keeps no other state, so the calls need no
 * fixed order.
 */
package com.example.onesis.data.repositries

import android.content.Context

import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.EmployeeListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.LocationRankListResponse
import com.example.onesis.data.network.response.PostListResponse

import unnamed.MyApi
import unnamed.SafeApiRequest

/**
 * The api instance serves every request, so replacing it, for example with a fake, changes all
 * methods at once.
 */
class Manpowerrepository (
    private val api: MyApi,
    private val context: Context
) : SafeApiRequest(context){

    suspend fun getLocationList(
        token: String,
        typeId:String
    ):LocationListResponse{
        // The API call sits inside a lambda, so apiRequest controls when it runs and how its
        // outcome becomes the returned LocationListResponse.
        return apiRequest { api.getLocationList(token,typeId) }
    }

    suspend fun getLocationPostList(
        token: String,
        locationId: String)
    :PostListResponse{
        return apiRequest { api.getLocationPostList(token,locationId) }
    }

    suspend fun getLocationRankList(
        token: String,
        locationId:String,
        startDate:String,
        endDate:String,
        postId: String
    ): LocationRankListResponse{
        // Dates and postId are forwarded as plain strings in declared order, with no formatting or
        // checking here.
        return apiRequest { api.getLocationRankList(token,locationId,startDate,endDate,postId) }
    }

    suspend fun addLocationEmployee(
        token: String,
        firstName:String,
        locationId:String,
        rankId:String,
        postId: String,
        mobile:String,
        email:String,
        currentAddress:String,
        currentAddress1:String,
        currentAddressCity:String,
        currentAddressState:String,
        currentAddressLocality: String,
        permanentAddress:String,
        permanentAddress1:String,
        permanentAddressCity:String,
        permanentAddressState:String,
        permanentAddressLocality: String,
        permanentAddressPostalCode:String,
        currentAddressPostalCode:String,
        employeeUniqueCodeId:String,
        language:String
    ):AttendanceResponse{
        return apiRequest {
            // Argument order must match MyApi.addLocationEmployee exactly: every value is a
            // String, so swapping two, such as the permanent and current postal codes, would
            // compile and send data to the wrong fields.
            api.addLocationEmployee(
                token,
                firstName,
                locationId,
                rankId,
                postId,
                mobile,
                email,
                currentAddress,
                currentAddress1,
                currentAddressCity,
                currentAddressState,
                currentAddressLocality,
                permanentAddress,
                permanentAddress1,
                permanentAddressCity,
                permanentAddressState,
                permanentAddressLocality,
                permanentAddressPostalCode,
                currentAddressPostalCode,
                employeeUniqueCodeId,
                language
            )
        }
    }

    // Only the token, location and type filter are sent to the API.
    suspend fun getLocationEmployeeList(
        token: String,
        locationId:String,
        startDate:String,
        endDate: String,
        typeId:String,
        employeeId:String,
        documentType: String,
        pageNumber:String,
        languge:String
    ):EmployeeListResponse{
        // typeId goes in third position, straight after locationId.
        return apiRequest { api.getLocationEmployeeList(token,locationId,typeId) }
    }
}
