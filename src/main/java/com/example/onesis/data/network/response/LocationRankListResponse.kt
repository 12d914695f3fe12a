/*
 * Holds a response nesting Data entries, each with a list of X records; every property is nullable
 * and mutable, so readers must handle missing values.
 */
package com.example.onesis.data.network.response

data class LocationRankListResponse(
    var `data`: List<Data>?,
    var errorCode: Int?,
    var msg: String?,
    var status: Int?
){
    data class Data(
        var list: ArrayList<X>?
    ){
        /**
         * Each record joins location, post and rank details with present and total staff counts.
         */
        data class X(
            var businessUnitId: Int?,
            var city: String?,
            var country: String?,
            var isAttandanceMarked: Int?,
            var locationAddress: String?,
            var locationId: Int?,
            var locationName: String?,
            var postId: Int?,
            var postName: String?,
            var presentStaff: Int?,
            var rankId: Int?,
            var rankName: String?,
            var staffDetailsId: Int?,
            var state: String?,
            var totalStaff: Int?
        )
    }

}
