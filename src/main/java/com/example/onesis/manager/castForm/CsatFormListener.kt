/*
 * Callbacks through which form work reports to its screen. They cover a start signal, success,
 * failure and session expiry, and results for question, form and location lists. FormAdapter calls
 * onformSelected with the form a user tapped.
 */
package com.example.onesis.manager.castForm

import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.FormListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.QuestionListResponse

interface CsatFormListener {
    fun onStarted()
    fun onSuccess(attendanceResponse: AttendanceResponse)
    fun onSessionExpired(message: String)
    fun onFailure(message:String)
    fun onQuestionListResponse(questionListResponse: QuestionListResponse)
    fun onFormListResponse(formListResponse: FormListResponse)
    fun onformSelected(formObject:FormListResponse.Data.X)
    fun onLocationListSucccess(locationListResponse: LocationListResponse)
}
