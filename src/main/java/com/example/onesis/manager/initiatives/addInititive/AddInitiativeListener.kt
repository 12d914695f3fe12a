/*
 * Callback contract a screen implements so the add-initiative flow can report progress, loaded
 * location and initiative lists, result messages, an expired session and a tapped initiative
 * entry.
 */
package com.example.onesis.manager.initiatives.addInititive

import com.example.onesis.data.network.response.InitiatiativeListResponse
import com.example.onesis.data.network.response.LocationListResponse

interface AddInitiativeListener {
fun onStarted()
fun onLocationListSucccess( locationListResponse: LocationListResponse)
fun onSuccess(message:String)
fun onFailure(message:String)

    fun onSessionExpired(message:String)
    fun getInitiativelist(initiatiativeListResponse: InitiatiativeListResponse)
    fun oninitiativelistClicked(initiatiativeListObject: InitiatiativeListResponse.Data.X)

}
