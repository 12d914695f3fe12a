/*
 * Models a login reply as nested data classes: a status, message and error code sit beside a list
 * of entries, and each entry may hold one user's details.
 */
package com.example.onesis.data.network.response

data class LoginResponse(
    var data: List<Data>?,
    var errorCode: Int?,
    var msg: String?,
    var status: Int?
) {
    data class Data(
        var userDetails: UserDetails?
    ) {
        /**
         * Every field here is nullable and mutable, so callers must null-check each value they
         * read.
         */
        data class UserDetails(
            var dailingCode: Int?,
            var deviceType: String?,
            var email: String?,
            var firstName: String?,
            var language: String?,
            var lastName: String?,
            var mobile: String?,
            var otp: Int?,
            var passwordHash: String?,
            var pkValue: Int?,
            var token: String?,
            var typeId: Int?,
            var userId: Int?
        )
    }
}
