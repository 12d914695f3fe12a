/*
 * Holds a nested, fully nullable response: status, error code and message, plus Data entries each
 * wrapping a list of initiative records.
 */
package com.example.onesis.data.network.response

data class InitiatiativeListResponse(
    var data: List<Data>?,
    var errorCode: Int?,
    var msg: String?,
    var status: Int?
) {
    data class Data(
        var list: List<X>?
    ) {
        /**
         * startDate and endDate stay plain strings; nothing here parses or checks them.
         */
        data class X(
            var description: String?,
            var endDate: String?,
            var images: List<Image?>?,
            var initiativeId: Int?,
            var isPublished: Int?,
            var startDate: String?,
            var title: String?
        ) {
            /**
             * Both the images list and each of its elements may be null, so callers must check
             * both levels.
             */
            data class Image(
                var image: String?,
                var imageId: Int?,
                var type: Int?,
                var typeText: String?
            )
        }
    }
}
