/*
 * Gives manager screens suspend access to a type's locations, a location's dashboard report over a
 * date range, and publishing or unpublishing of financial data. Each call wraps one MyApi call in
 * apiRequest from SafeApiRequest. The repository keeps no state besides api and the context passed
 * to the superclass, so it imposes no order on these calls.
 */
package com.example.onesis.data.repositries

import android.content.Context

import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.LocationDashboardReportResponse
import com.example.onesis.data.network.response.LocationListResponse

import unnamed.MyApi
import unnamed.SafeApiRequest

class ManagerDashboardRepository(private val api: MyApi,private val context: Context): SafeApiRequest(context ){

     suspend fun getLocationList(token:String,typeId : String): LocationListResponse {
            return apiRequest {  api.getLocationList(token,typeId) }
 }
    suspend fun getLocationDashboardReport(token: String,
                                           locationId: String,startDate: String,endDate : String, typeId : String): LocationDashboardReportResponse {
        // typeId is the last parameter here but goes second to MyApi, so any change to either
        // parameter list must keep this mapping.
        return apiRequest {  api.getLocationDashboardReport(token,typeId,locationId,startDate,endDate) }

    }

    suspend fun publishUnpublishFinancialData(token: String,
                                              locationId: String,
                                              startDate: String,
                                              endDate: String,
                                              isPublish: String,
                                              language: String): AttendanceResponse {
        // isPublish and language are plain strings, so callers must pass the exact text MyApi
        // accepts.
        return apiRequest {  api.publishUnpublishFinancialData(token,locationId,startDate,endDate,isPublish,language) }
    }
}
