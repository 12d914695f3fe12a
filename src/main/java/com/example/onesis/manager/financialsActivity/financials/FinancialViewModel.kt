/*
 * Drives a screen for location financial and operational reports. Each public method first calls
 * onStarted on the attached FinancialListener, then runs its request inside Coroutines.main. Every
 * request except the checklist one reads the stored token and user details from
 * PreferenceProvider, decodes the details with Gson into LoginResponse.Data.UserDetails, and
 * passes typeId as text to FinancialReportRepository. A status of 1 goes to a method-specific
 * success callback, and any other status sends msg to onFailure.
 */
package com.example.onesis.manager.financialsActivity.financials

import android.content.Context
import androidx.lifecycle.ViewModel
import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.data.repositries.FinancialReportRepository
import com.google.gson.Gson
import unnamed.ApiExceptions
import unnamed.AuthException
import unnamed.Coroutines
import unnamed.NoInternetException
import unnamed.PreferenceProvider

class FinancialViewModel(
    private val context: Context,
    private val repository: FinancialReportRepository, private val preferences: PreferenceProvider
) : ViewModel() {
    /**
     * Receives every start, success and failure event. While it is null, each ?. call is skipped,
     * so requests still run but their outcomes are dropped.
     */
    var financialListener: FinancialListener? = null

     /**
      * Fetches the locations for the user's typeId and hands the whole response to
      * onLocationListSucccess when status is 1.
      */
     fun getLocationList() {
        financialListener?.onStarted()
        Coroutines.main {

            try {
                val gson = Gson()
                // Only typeId is read from the decoded details, and it is sent as a string, so a
                // typeId of 3 is passed as "3".
                val userDetails = gson.fromJson(
                    preferences.getUserDetail(),
                    LoginResponse.Data.UserDetails::class.java
                )
                // A token must already be stored, because the !! throws when getToken() returns
                // null, and that error is not one of the two types caught below.
                val response = repository.getLocationList(
                    preferences.getToken()!!, "${userDetails.typeId}")
                println("Response of otp is$response")
                // Only status 1 counts as success. For any other status, msg must be non-null or
                // the !! throws.
                if (response.status != 1) {
                    financialListener?.onFailure(response.msg!!)
                } else {
                    financialListener?.onLocationListSucccess(response)
                }
            } catch (e: ApiExceptions) {
                // Both caught exception types end in onFailure, which relies on the exception
                // having a non-null message.
                financialListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                financialListener?.onFailure(e.message!!)
            }

        }

  }

    /**
     * Requests one location's financial report between startDate and endDate. The dates are
     * forwarded as strings with no parsing or validation here.
     */
    fun getLocationFinanceReport(locationId: String, startDate: String, endDate: String) {
        financialListener?.onStarted()
        Coroutines.main {

            try {
                val gson = Gson()
                val userDetails = gson.fromJson(
                    preferences.getUserDetail(),
                    LoginResponse.Data.UserDetails::class.java
                )
                // The argument order is token, location, start, end, then typeId, the same order
                // used by the operational report call.
                val response= repository.getLocationFinanceReport(preferences.getToken()!!,locationId,startDate,endDate, "${userDetails.typeId}")
                println("Response of Final Report is$response")
                if (response.status != 1) {
                    financialListener?.onFailure(response.msg!!)
                } else {
                    financialListener?.onFinancialReport(response)
                }
            } catch (e: ApiExceptions) {
                financialListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                financialListener?.onFailure(e.message!!)
            }

        }

  }

    /**
     * Sets the published state of a location's financial data for a date range. isPublished is
     * forwarded as a string without checking its value.
     */
    fun publishUnpublishFinancialData(locationId: String, startDate: String, endDate: String,isPublished:String) {
        financialListener?.onStarted()
        Coroutines.main {

            try {
                val gson = Gson()
                val userDetails = gson.fromJson(
                    preferences.getUserDetail(),
                    LoginResponse.Data.UserDetails::class.java
                )
                // Unlike the report calls, this call passes the literal "en" where those calls
                // pass the typeId, and a status-1 result goes to the shared onSuccess callback.
                val response= repository.publishUnpublishFinancialData(preferences.getToken()!!,locationId,startDate,endDate,
                    isPublished,"en")
                println("Response of Final Report is$response")
                if (response.status != 1) {
                    financialListener?.onFailure(response.msg!!)
                } else {
                    financialListener?.onSuccess(response)
                }
            } catch (e: ApiExceptions) {
                financialListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                financialListener?.onFailure(e.message!!)
            }

        }

    }
    fun getLocationOprationalReport(locationId: String, startDate: String, endDate: String) {
        financialListener?.onStarted()
        Coroutines.main {

            try {
                val gson = Gson()
                val userDetails = gson.fromJson(
                    preferences.getUserDetail(),
                    LoginResponse.Data.UserDetails::class.java
                )
                val response = repository.getLocationOprationalReport(preferences.getToken()!!,locationId,startDate,endDate, "${userDetails.typeId}")
                println("Response of Final Report is$response")
                if (response.status != 1) {
                    financialListener?.onFailure(response.msg!!)
                } else {
                    financialListener?.onOperationalReport(response)
                }
            } catch (e: AuthException) {
                financialListener?.onFailure("Session Expired")
            } catch (e: ApiExceptions) {
                financialListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                financialListener?.onFailure(e.message!!)
            }

        }

  }

    /**
     * Adds an amount of the given amountType on a date for a location. The amount stays a string,
     * so no numeric parsing or range check happens here.
     */
    fun addLocationOperationalHealthCheckupList(locationId: String,amountType:String,
                                                date:String,amount:String)
    {
        financialListener?.onStarted()
        Coroutines.main {

            try {

                val gson = Gson()
                val userDetails = gson.fromJson(
                    preferences.getUserDetail(),
                    LoginResponse.Data.UserDetails::class.java
                )
                // Here typeId comes right after locationId, ahead of amountType, date and amount,
                // whereas the report calls pass it last.
                val response = repository.addLocationOperationalHealthCheckupList(
                    preferences.getToken()!!,locationId,"${userDetails.typeId}",amountType,date,amount)
                println("Response of Final Report is$response")
                if (response.status != 1) {
                    financialListener?.onFailure(response.msg!!)
                } else {
                    financialListener?.onSuccess(response)
                }
            } catch (e: ApiExceptions) {
                financialListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                financialListener?.onFailure(e.message!!)
            }

        }
    }
    /**
     * Uses the same arguments and argument order as addLocationOperationalHealthCheckupList, but
     * goes through the repository's addFinancialAmount and reports through onSuccess.
     */
    fun addFinancialAmount(locationId: String,amountType:String,
                                                date:String,amount:String)
    {
        financialListener?.onStarted()
        Coroutines.main {

            try {

                val gson = Gson()
                val userDetails = gson.fromJson(
                    preferences.getUserDetail(),
                    LoginResponse.Data.UserDetails::class.java
                )
                val response = repository.addFinancialAmount(
                    preferences.getToken()!!,locationId,"${userDetails.typeId}",amountType,date,amount)
                println("Response of Final Report is$response")
                if (response.status != 1) {
                    financialListener?.onFailure(response.msg!!)
                } else {
                    financialListener?.onSuccess(response)
                }
            } catch (e: ApiExceptions) {
                financialListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                financialListener?.onFailure(e.message!!)
            }

        }
    }

    /**
     * Loads checklist report details by site, customer code and date. No token is read or sent
     * here.
     */
    fun GetChecklistReportDetails(
        SiteId: String,
        CustomerCode: String,
        Date: String
    )
    {
        financialListener?.onStarted()
        Coroutines.main {

            try {

                val gson = Gson()
                val userDetails = gson.fromJson(
                    preferences.getUserDetail(),
                    LoginResponse.Data.UserDetails::class.java
                )
                val response = repository.GetChecklistReportDetails(
                   SiteId, CustomerCode, Date)
                println("Response of Final Report is$response")
                // The checklist response is passed on without a status check
                financialListener?.onCheckListResponse(response)
            } catch (e: ApiExceptions) {
                financialListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                financialListener?.onFailure(e.message!!)
            }

        }
    }
}
