/*
 * Nested data classes model a response: an envelope with error code, message and status wraps a
 * list of Data, each holding X document records; every field is nullable.
 */
package com.example.onesis.data.network.response

data class ComplianceKistResponse(
    var data: List<Data>?,
    var errorCode: Int?,
    var msg: String?,
    var status: Int?
) {
    data class Data(
        var list: List<X>?
    ) {
        /**
         * isDocumentUploaded and dcumentType are plain Int values, so callers compare raw numbers.
         */
        data class X(
            var documentName: String?,
            var documentTypeListId: String?,
            var dcumentType: Int?,
            var documentTypeText: String?,
            var image: String?,
            var isDocumentUploaded: Int?,
            var localFileName: String?,
            var locationCompliancesDocumentId: Int?,
            var locationCompliancesXrefId: Int?,
            var locationId: Int?,
            var endDate: String?,
            var startDate: String?,
        )
    }
}
