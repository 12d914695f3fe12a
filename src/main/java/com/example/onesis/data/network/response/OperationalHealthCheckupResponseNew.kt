/*
 * Models a nested response: a wrapper with status, error code, message and a nullable list of
 * Data, each holding two nullable lists of graph records. Every property is a nullable var, so
 * each level needs a null check.
 */
package com.example.onesis.data.network.response

data class OperationalHealthCheckupResponseNew(
    var data: List<Data>?,
    var errorCode: Int?,
    var msg: String?,
    var status: Int?
) {
    data class Data(
        var list: List<X>?,
        var report: List<Report>?
    ) {
        data class X(
            var actual: Double?,
            var backGraphColor: String?,
            var differance: Double?,
            var frontGraphColor: String?,
            var graphPercent: Double?,
            var locationId: Int?,
            var qaca: Double?,
            var total: Double?,
            var type: String?,
            var typeId: Int?,
            var weightage: Int?
        )

        /**
         * Report repeats X's fields exactly but is a distinct type, so converting between them
         * needs field-by-field copying.
         */
        data class Report(
            var actual: Double?,
            var backGraphColor: String?,
            var differance: Double?,
            var frontGraphColor: String?,
            var graphPercent: Double?,
            var locationId: Int?,
            var qaca: Double?,
            var total: Double?,
            var type: String?,
            var typeId: Int?,
            var weightage: Int?
        )
    }
}
