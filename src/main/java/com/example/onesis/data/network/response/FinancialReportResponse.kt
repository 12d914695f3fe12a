/*
 * Models a financial report response: status, error code and message around a nullable list of
 * Data entries, each holding two lists of per-type figures. Every field is a nullable var except
 * backGraphColor.
 */
package com.example.onesis.data.network.response

data class FinancialReportResponse(

    var `data`: List<Data>?,
    var errorCode: Int?,
    var msg: String?,
    var status: Int?
){
    data class Data(

        var list: List<X>?,
        var report: List<Report>?
    ){
        /**
         * Matches Report field for field, plus weightage and typeId.
         */
        data class X(

            var actual: Double?,
            var differance: Double?,
            var graphPercent: Double?,
            var locationId: Double?,
            var qaca: Double?,
            var total: Double?,
            var weightage: String?,
            var type: String?,
            var typeId: String?,
            var frontGraphColor: String?,
            var backGraphColor: String
        )
        /**
         * backGraphColor is the only non-null field here and in X.
         */
        data class Report(

            var actual: Double?,
            var differance: Double?,
            var graphPercent: Double?,
            var locationId: Double?,
            var qaca: Double?,
            var total: Double?,
            var type: String?,
            var frontGraphColor: String?,
            var backGraphColor: String
        )
    }
}
