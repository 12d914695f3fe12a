/*
 * Callbacks through which CompanyManagerViewModel reports request start, results and errors to its
 * view.
 */
package com.example.onesis.manager.companyManagerActivity

import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.LocationDashboardReportResponse
import com.example.onesis.data.network.response.LocationListResponse

interface ICompanyManager {
    fun onStarted()
    fun onSuccess(attendanceResponse: AttendanceResponse)
    fun onFailure(message: String)
    /**
     * Raised only by getLocationList, when the repository throws an AuthException.
     */
    fun onSessionExpired(message: String)
    fun onManagerReportResponse(locationDashboardReportResponse: LocationDashboardReportResponse)
    fun onLocationListSucccess(locationListResponse: LocationListResponse)
}
