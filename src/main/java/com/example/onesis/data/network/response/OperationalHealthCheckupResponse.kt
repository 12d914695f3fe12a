/*
 * Models an operational health checkup reply: a status, message and error code beside a list of
 * entries, each pairing per-type rows with one summary report.
 */
package com.example.onesis.data.network.response

data class OperationalHealthCheckupResponse(
    var data: List<Data>?,
    var errorCode: Int?,
    var msg: String?,
    var status: Int?
) {
    data class Data(
        var list: List<X>?,
        var report: Report?
    ) {
        /**
         * Each row holds actual and total counts with their difference, a graph percentage and two
         * graph colour strings.
         */
        data class X(
            var actual: Int?,
            var backGraphColor: String?,
            var difference: Int?,
            var frontGraphColor: String?,
            var graphPercent: Double?,
            val qaca: Double?,
            var locationId: Int?,
            var total: Int?,
            var type: String?,
            var weightage: String?
        )

        /**
         * Sums actual against total, with a percentage.
         */
        data class Report(
            var actual: Int?,
            var percent: Double?,
            var total: Int?
        )
    }
}
