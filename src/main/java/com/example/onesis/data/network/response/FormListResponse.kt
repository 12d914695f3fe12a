/*
 * Holds a nested, fully nullable response: status, error code and message, plus Data entries that
 * each wrap a list of form records.
 */
package com.example.onesis.data.network.response

data class FormListResponse(
    var data: List<Data>?,
    var errorCode: Int?,
    var msg: String?,
    var status: Int?
) {
    data class Data(
        var list: List<X>?
    ) {
        /**
         * score is kept as a String, unlike the Int ids and status codes, so numeric use needs
         * parsing.
         */
        data class X(
            var formId: Int?,
            var formName: String?,
            var formStatus: Int?,
            var formStatusText: String?,
            var formType: Int?,
            var locationId: Int?,
            var score: String?
        )
    }
}
