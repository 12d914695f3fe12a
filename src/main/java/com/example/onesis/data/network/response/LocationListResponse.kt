/*
 * Models a location-list response: status, error code and message beside a list of Data wrappers,
 * each holding an optional list of X entries for one location and its business unit.
 */
package com.example.onesis.data.network.response

data class LocationListResponse(
    var data: List<Data>?, var errorCode: Int?, var msg: String?, var status: Int?
) {
    /**
     * list is nullable, so callers must treat null apart from an empty list.
     */
    data class Data(

        var list: ArrayList<X>?

    ) {
        /**
         * Colors and publishDate stay raw strings and nps a nullable Double; nothing here parses
         * or checks them.
         */
        data class X(

            var businessUnitId: Int?,
            var businessUnitLegalName: String?,
            var businessUnitName: String?,
            var businessUnitNickName: String?,
            var city: String?,
            var country: String?,
            var locationAddress: String?,
            var locationId: Int?,
            var locationName: String?,
            var state: String?,
            var frontColor: String?,
            var backgroudColor: String?,
            var nps:Double?,
            var monthName:String?,
            var publishDate: String?
        )
    }
}
