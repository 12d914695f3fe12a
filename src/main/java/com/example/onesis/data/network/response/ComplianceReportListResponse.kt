/*
 * Models a compliance report list response: a status envelope around a list of entries, each
 * grouping three count sections and one report section, with every field nullable and mutable.
 */
package com.example.onesis.data.network.response

data class ComplianceReportListResponse(
    var data: List<Data>?,
    var errorCode: Int?,
    var msg: String?,
    var status: Int?
) {
    /**
     * Nothing here ties actual, total and percent together, and each may be null on its own.
     */
    data class Data(
        var buildingCompliances: BuildingCompliances?,
        var menpowerCompliances: MenpowerCompliances?,
        var statuaryCompliances: StatuaryCompliances?,
        var report: Report?
    ) {
        data class BuildingCompliances(
            var actual: Int?,
            var percent: Double?,
            var total: Int?
        )

        data class MenpowerCompliances(
            var actual: Int?,
            var percent: Double?,
            var total: Int?
        )

        data class StatuaryCompliances(
            var actual: Int?,
            var percent: Double?,
            var total: Int?
        )

        /**
         * Pairs completed against total with qaca instead of a percent.
         */
        data class Report(
            var completed: Int?,
            var qaca: Double?,
            var total: Int?
        )
    }
}
