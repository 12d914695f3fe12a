/*
 * Exposes location report endpoints as suspend functions: location lists, financial and
 * operational health reports, adding amounts or checkup entries, checklist details, and publish or
 * unpublish of financial data. Every method forwards its arguments unchanged, in the same order,
 * to api or myNewApi, wrapped in apiRequest from SafeApiRequest. The repository keeps no state of
 * its own beyond the injected clients and the context.
 */
package com.example.onesis.data.repositries

import android.content.Context

import com.example.onesis.data.network.MyNewApi
import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.CheckListResponse
import com.example.onesis.data.network.response.FinancialReportResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.OperationalHealthCheckupResponseNew

import unnamed.MyApi
import unnamed.SafeApiRequest

/**
 * The context is handed to the SafeApiRequest constructor as well as kept as a field.
 */
class FinancialReportRepository (
    private val api: MyApi,private val myNewApi: MyNewApi,
    private val context: Context,

    ) : SafeApiRequest(context) {


    suspend fun getLocationList(token:String, typeId:String): LocationListResponse {
        return apiRequest { api.getLocationList(token, typeId) }
    }

    suspend fun getLocationFinanceReport(token:String,  locationId:String,  startDate:String,  endDate:String,typeId: String): FinancialReportResponse {
        return apiRequest { api.getLocationFinanceReport(token, locationId,  startDate,  endDate,typeId) }
    }

    suspend fun getLocationOprationalReport(token:String,  locationId:String,  startDate:String,  endDate:String,typeId: String): OperationalHealthCheckupResponseNew {
        return apiRequest { api.getLocationOprationalReport(token, locationId,  startDate,  endDate,typeId) }
    }

    /**
     * Returns the same AttendanceResponse type as the checkup and publish calls, so callers handle
     * all three results alike.
     */
    suspend fun addFinancialAmount(token : String,locationId:String,typeId:String,amountType:String,date:String,amount:String): AttendanceResponse {
        return apiRequest { api.addFinancialAmount(token,locationId,typeId,  amountType, date, amount) }
    }

    suspend fun addLocationOperationalHealthCheckupList(token : String, locationId:String, typeId:String, amountType:String, date:String, amount:String): AttendanceResponse {
        return apiRequest { api.addLocationOperationalHealthCheckupList(token,  locationId,  typeId,   amountType,  date, amount) }
    }

    /**
     * The only call routed to myNewApi, and the only one that takes no token.
     */
    suspend fun GetChecklistReportDetails(
        SiteId: String,
        CustomerCode: String,
        Date: String): CheckListResponse {
        return apiRequest{
            myNewApi.GetChecklistReportDetails(SiteId, CustomerCode,Date)
        }
    }

    /**
     * isPublish and language are forwarded as plain strings, with no conversion or checks here.
     */
    suspend fun publishUnpublishFinancialData(token : String,  locationId:String,startDate:String,
                                              endDate:String,
                                              isPublish:String,
                                              language:String):AttendanceResponse
    { return apiRequest{api.publishUnpublishFinancialData(token,locationId,startDate,endDate,isPublish,language)}

    }

}
