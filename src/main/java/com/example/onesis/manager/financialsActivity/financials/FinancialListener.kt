/*
 * Callbacks for the financial screens: one per typed response (attendance, financial report,
 * checklist, location list, operational health check-up), plus onStarted, onFailure and
 * onSessionExpired.
 */
package com.example.onesis.manager.financialsActivity.financials

import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.CheckListResponse
import com.example.onesis.data.network.response.FinancialReportResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.OperationalHealthCheckupResponseNew

interface FinancialListener {

    fun onSuccess(attandaceResponse: AttendanceResponse)
    /**
     * Failure and session expiry pass only a message string, so the listener gets no response
     * object in those two cases.
     */
    fun onFailure(message: String)
    fun onStarted()
    fun onSessionExpired(message: String)
    fun onFinancialReport(financialReportResponse: FinancialReportResponse)
    fun onCheckListResponse(checkListResponse: CheckListResponse)
    fun onLocationListSucccess(locationListResponse: LocationListResponse)
    fun onOperationalReport(operationalHealthCheckupResponse: OperationalHealthCheckupResponseNew)


}
