/*
 * Response envelope whose fields are all nullable; data items are untyped.
 */
package com.example.onesis.data.network.response

data class AttendanceResponse(
    var data: List<Any?>?,
    var errorCode: Int?,
    var msg: String?,
    var status: Int?
)
