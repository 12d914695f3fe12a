/*
 * Callbacks through which the compliance view model reports progress, location and compliance
 * results, failures and session expiry. BuildingCompliances implements them and registers itself
 * as the view model's listener.
 */
package com.example.onesis.customer.compliances

import com.example.onesis.data.network.response.ComplianceKistResponse
import com.example.onesis.data.network.response.ComplianceReportListResponse
import com.example.onesis.data.network.response.LocationListResponse

interface ComplianceListener {

    fun onComplianceListSucccess(complianceKistResponse: ComplianceKistResponse)

    fun onFailure(message: String)

    fun onStarted()

    fun onLocationListSucccess(locationListResponse: LocationListResponse)

    fun onSuccess(message: String)

    fun onComplianceSelected(complianceDetail: ComplianceKistResponse.Data.X)

    fun onComplianceReportSuccess(complianceReportListResponse: ComplianceReportListResponse)

    fun onSessionExpired(message: String)
}
