/*
 * Four callbacks that report a start, a success with a message and type, a failure, and a session
 * expiry.
 */
package com.example.onesis.otpsubmit

interface OtpListener {
    fun onStarted()
    fun onSuccess(message : String , type:String)
    fun onFailure(message : String)
    fun onSessionExpired(message : String)
}
