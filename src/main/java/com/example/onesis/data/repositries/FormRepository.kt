/*
 * Fetches a type's locations, a location's forms, a form's questions, and submits a filled form,
 * all as suspend calls. Each call hands its String arguments unchanged, in the same order, to the
 * matching MyApi call inside apiRequest from SafeApiRequest. The repository keeps no state besides
 * api and the context given to the superclass.
 */
package com.example.onesis.data.repositries

import android.content.Context

import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.FormListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.QuestionListResponse

import unnamed.MyApi
import unnamed.SafeApiRequest

class FormRepository (private val api: MyApi,private val context: Context): SafeApiRequest(context ){

     suspend fun getLocationList(token:String,typeId : String): LocationListResponse {
        return apiRequest {  api.getLocationList(token,typeId) }
    }

     suspend fun getLocationFormList(token: String,
                                     locationId: String, typeId : String,formType : String,
                                     pageNumber: String,startDate: String,endDate : String): FormListResponse {
        // pageNumber, startDate and endDate stay strings, so the caller must already supply the
        // format MyApi expects; nothing here converts them.
        return apiRequest {  api.getLocationFormList(token,locationId,typeId,formType,pageNumber,startDate,endDate) }

    }

    suspend fun getFormQuestionList(token:String,typeId : String, formId : String): QuestionListResponse {
        return apiRequest {  api.getFormQuestionList(token,typeId,formId) }
    }
    /**
     * formDetails is a single string, so the caller must encode the answers into it before
     * calling.
     */
    suspend fun submitFeedbackForm(token:String,typeId : String, formId : String,email:String,mobile:String,name:String,formDetails:String): AttendanceResponse {
        return apiRequest {  api.submitFeedbackForm(token,typeId,formId,email,mobile,name,formDetails) }
    }
}
