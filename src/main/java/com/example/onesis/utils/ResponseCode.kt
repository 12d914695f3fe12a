/*
 * Holds response status codes as strings, and several names share one value, such as success and
 * responseCodeSuccessCode, which are both 200.
 */
package com.example.onesis.utils

object ResponseCode {
    val responseCodeSuccessCode = "200"
    val invalidUserCode = "201"
    val responseCodeFailCode = "202"
    val responseCodeQueryProblemCode = "203"
    val success = "200"
    val fail = "202"
    val queryProblem = "203"
    val invalidToken = "204"
}
