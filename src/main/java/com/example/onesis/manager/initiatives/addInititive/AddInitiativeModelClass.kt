/*
 * A ViewModel that runs initiative network calls for a screen and reports the results through a
 * listener. Each public method calls onStarted first. It then launches work through
 * Coroutines.main, reads the stored user-details JSON and token from preferences, and calls the
 * matching repository method with the user's typeId. The response, or any caught exception, is
 * routed to the listener. The listener must be set before these calls; otherwise the requests
 * still run but their results are dropped.
 */
package com.example.onesis.manager.initiatives.addInititive

import android.content.Context

import androidx.lifecycle.ViewModel

import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.data.repositries.Addinitiativerepository
import com.google.gson.Gson

import java.util.ArrayList

import org.json.JSONObject

import unnamed.ApiExceptions
import unnamed.AuthException
import unnamed.Coroutines
import unnamed.NoInternetException
import unnamed.PreferenceProvider

class AddInitiativeModelClass(
    private val context: Context,
    private val repository: Addinitiativerepository,
    private val preferences: PreferenceProvider

    ): ViewModel() {

    /**
     * Assigned by the view. Every callback is made with a safe call, so while this is null each
     * outcome is silently discarded.
     */
    var addInitiativeListener: AddInitiativeListener?=null

    fun getLocationList() {
        addInitiativeListener?.onStarted()
        Coroutines.main {
            try {
                val gson = Gson()
                val json = preferences.getUserDetail()
                // User details are kept as a JSON string. Only typeId is used from them, and it is
                // sent to the repository as text.
                val userDetails = gson.fromJson(json, LoginResponse.Data.UserDetails::class.java)

                // A stored token is a precondition: the !! throws when none is saved.
                val response =
                    repository.getLocationList(preferences.getToken()!!,userDetails.typeId.toString())
                println("Response of otp is" + response)
                // A status of 1 means success. Any other status passes the server's msg to
                // onFailure.
                if (response.status == 1) {
                    addInitiativeListener?.onLocationListSucccess(response)
                } else {
                    addInitiativeListener?.onFailure(response.msg!!)
                }
            } catch (e: AuthException) {
                addInitiativeListener?.onSessionExpired("Session expired")
            } catch (e: ApiExceptions) {
                addInitiativeListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                addInitiativeListener?.onFailure(e.message!!)
            }
        }

    }

    /**
     * The JSONObject list travels as one string built by ArrayList.toString. For example, two
     * objects become "[{"a":1}, {"b":2}]".
     */
    fun addLocationInitiative(title:String,description:String,startDate:String,endDate:String,isPublished:String,locationId:String,arrayList:ArrayList<JSONObject>) {
        addInitiativeListener?.onStarted()
        Coroutines.main {
            try {
                val gson = Gson()
                val json = preferences.getUserDetail()
                val userDetails = gson.fromJson(json, LoginResponse.Data.UserDetails::class.java)

                // Logs the outgoing list before the request is made.
                System.out.println("Sending list"+arrayList)
                val response =
                    repository.addLocationInitiative(
                        preferences.getToken()!!,
                        title,description,startDate,endDate,isPublished,locationId,
                        arrayList.toString(),userDetails.typeId.toString()
                    )
                println("Response of otp is" + response)
                // The same status rule as the location list applies here, but success reports only
                // the server's msg.
                if (response.status == 1) {
                    addInitiativeListener?.onSuccess(response.msg!!)
                } else {
                    addInitiativeListener?.onFailure(response.msg!!)

                }
            }  catch (e: ApiExceptions) {
                addInitiativeListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                addInitiativeListener?.onFailure(e.message!!)
            }
        }

    }

    /**
     * Fetches initiatives for one location between the two given dates, in whatever date format
     * the repository expects.
     */
    fun getLocationInitiativeList(locationId:String,startDate:String,endDate:String) {
        addInitiativeListener?.onStarted()
        Coroutines.main {
            try {
                val gson = Gson()
                val json = preferences.getUserDetail()
                val userDetails = gson.fromJson(json, LoginResponse.Data.UserDetails::class.java)

                val response =
                    repository.getLocationInitiativeList(preferences.getToken()!!, locationId,startDate,endDate,userDetails.typeId.toString())
                println("Response of otp is" + response)

                // The response goes to the listener without a status check, so the listener must
                // handle both success and failure statuses itself.
                addInitiativeListener?.getInitiativelist(response)
            }  catch (e: ApiExceptions) {
                addInitiativeListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                addInitiativeListener?.onFailure(e.message!!)
            }
        }

    }

    /**
     * Sends the same fields as addLocationInitiative plus initiativeId, through
     * repository.publishInitiative.
     */
    fun publishLocationInitiative(title:String,description:String,startDate:String,endDate:String,isPublished:String,locationId:String,arrayList:ArrayList<JSONObject>,initiativeId:String) {
        addInitiativeListener?.onStarted()
        Coroutines.main {
            try {
                val gson = Gson()
                val json = preferences.getUserDetail()
                val userDetails = gson.fromJson(json, LoginResponse.Data.UserDetails::class.java)

                System.out.println("Sending list"+arrayList)
                val response =
                    repository.publishInitiative(
                        preferences.getToken()!!,
                        title,description,startDate,endDate,isPublished,locationId,
                        arrayList.toString(),userDetails.typeId.toString(),
                        initiativeId
                    )
                println("Response of otp is" + response)
                // Uses the same status-1 check and msg routing as addLocationInitiative.
                if (response.status == 1) {
                    addInitiativeListener?.onSuccess(response.msg!!)
                } else {
                    addInitiativeListener?.onFailure(response.msg!!)

                }
            }  catch (e: ApiExceptions) {
                addInitiativeListener?.onFailure(e.message!!)
            } catch (e: NoInternetException) {
                addInitiativeListener?.onFailure(e.message!!)
            }
        }

    }
}
