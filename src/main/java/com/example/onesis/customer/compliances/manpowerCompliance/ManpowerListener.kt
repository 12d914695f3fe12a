/*
 * Callbacks through which ManpowerViewModel reports progress, results, failures and session expiry
 * to its screen. It also carries the employee-tap event that EmployeeAdapter raises.
 * ManpowerCompliances acts on the location, employee, failure and session callbacks and leaves the
 * others empty.
 */
package com.example.onesis.customer.compliances.manpowerCompliance

import com.example.onesis.data.network.response.EmployeeListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.LocationRankListResponse
import com.example.onesis.data.network.response.PostListResponse

interface ManpowerListener {
    fun onStarted()
    fun onSuccess(msg: String)
    fun onFailure(message: String)
    fun onRankandAttendanceListSuccess(locationRankListResponse: LocationRankListResponse)
    fun onLocationListSucccess(locationListResponse: LocationListResponse)
    fun onPostListSuccess(postListResponse: PostListResponse)
    fun onEmployeeListSuccess(employeeListResponse: EmployeeListResponse)
    fun onEmployeeSelected(employee: EmployeeListResponse.Data.X)
    fun onSessionExpired(message: String)
}
