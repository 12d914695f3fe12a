/*
 * Holds a status, error code, message and a list of Data groups, each wrapping post entries with
 * location, staff and business unit ids; every property is a nullable var.
 */
package com.example.onesis.data.network.response

data class PostListResponse(
    var data: List<Data>?,
    var errorCode: Int?,
    var msg: String?,
    var status: Int?
) {
    data class Data(
        var list: ArrayList<X>?
    ) {
        data class X(
            var businessUnitId: Int?,
            var city: String?,
            var country: String?,
            var locationAddress: String?,
            var locationId: Int?,
            var locationName: String?,
            var postId: Int?,
            var postName: String?,
            var staffDetailsId: Int?,
            var state: String?
        )
    }
}
