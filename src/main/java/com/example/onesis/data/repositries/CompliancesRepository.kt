/*
 * Exposes compliance-related server calls as suspend functions, each wrapping exactly one MyApi
 * method in apiRequest and returning its typed response. The class keeps no state beyond the api
 * and context given at construction, so the methods are independent and can be called in any
 * order, but only from a coroutine. The token is always the first argument, and all inputs,
 * including dates and the image, reach MyApi as plain Strings without checks or conversion.
 */
package com.example.onesis.data.repositries

import android.content.Context

import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.ComplianceKistResponse
import com.example.onesis.data.network.response.ComplianceReportListResponse
import com.example.onesis.data.network.response.LocationListResponse

import unnamed.MyApi
import unnamed.SafeApiRequest

/**
 * Every call goes through apiRequest from SafeApiRequest, which gets the same context. Arguments are
 * passed to MyApi unchanged.
 */
class CompliancesRepository(
    private val api: MyApi,private val context: Context
) : SafeApiRequest(context) {



    /**
     * This is the same call as EnergyRepository.getLocationList, so a change to
     * MyApi.getLocationList affects both repositories.
     */
    suspend fun getLocationList( token: String,typeId:String ):LocationListResponse {
        return apiRequest{api.getLocationList(token,typeId)}
    }

    suspend fun addCompliancesDocument(
        token: String,
        documentTypeListId:String,
        localFileName:String,
        image:String,
        startDate:String,
        expiryDate:String,
        locationId:String,
        documentTypeId:String,
        language:String,
        locationCompliancesDocumentId:String,
    ):AttendanceResponse{
        // All ten arguments are Strings, so a swapped pair still compiles. Keep this order
        // matching MyApi.addCompliancesDocument.
        return apiRequest {api.addCompliancesDocument(token, documentTypeListId, localFileName, image, startDate,
            expiryDate, locationId, documentTypeId, language, locationCompliancesDocumentId)}
    }

    suspend fun getLocationCompliancesDocument(
        token: String,
        documentCategory:String,
        locationId:String,
        startDate:String,
        endDate:String
    ):ComplianceKistResponse{
        return apiRequest {api.getLocationCompliancesDocument(token, documentCategory, locationId, startDate, endDate)}
    }

    suspend fun addEmployeeDocument(
        token: String,
        employeeId:String,
        locationId:String,
        image:String,
        documentTypeId: String,
    ):AttendanceResponse{
        // The image is forwarded as a String, so any encoding of the file has to be done by the
        // caller before this point.
        return apiRequest {api.addEmployeeDocument(token, employeeId, locationId, image, documentTypeId)}
    }

    suspend fun getLocationCompliancesReport(
        token: String,
        locationId:String,
        typeId:String,
        startDate:String,
        endDate:String
    ):ComplianceReportListResponse{
        // Unlike getLocationList, locationId comes before the type id here; swapping these Strings
        // would still compile and reach MyApi unnoticed.
        return apiRequest {api.getLocationCompliancesReport(token, locationId, typeId, startDate, endDate)}
    }
}
