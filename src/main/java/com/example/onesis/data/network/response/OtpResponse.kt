/*
 * Wrapper whose data list holds untyped nullable elements that callers must cast.
 */
package com.example.onesis.data.network.response

data class OtpResponse(
        var `data`: List<Any?>?,
        var errorCode: Int?,
        var msg: String?,
        var status: Int?
)
