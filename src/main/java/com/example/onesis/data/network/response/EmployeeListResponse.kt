/*
 * Models an employee list reply: status, error code and message wrapping Data entries, each
 * nesting a list of X employee records.
 */
package com.example.onesis.data.network.response

data class EmployeeListResponse(
    var data: List<Data>?,
    var errorCode: Int?,
    var msg: String?,
    var status: Int?
) {
    data class Data(
        var list: List<X>?
    ) {
        /**
         * All properties are nullable vars, so callers must null-check each one.
         */
        data class X(
            var email: String?,
            var employeeId: Int?,
            var firstName: String?,
            var images: List<Any>?,
            var lastName: String?,
            var locationId: Int?,
            var middleName: String?,
            var postId: Int?,
            var isCompleted: Int?,
            var rank: String?,
            var rankId: Int?
        )
    }
}
