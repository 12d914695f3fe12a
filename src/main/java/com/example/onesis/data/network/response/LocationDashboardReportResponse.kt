/*
 * Models a location dashboard report reply as nested data classes whose properties are all
 * nullable and mutable: a status envelope holding Data entries, each with color bands,
 * per-location items and a summary report.
 */
package com.example.onesis.data.network.response

data class LocationDashboardReportResponse(
    var data: List<Data?>?,
    var errorCode: Int?,
    var msg: String?,
    var status: Int?
) {
    data class Data(
        var colorCodes: List<ColorCode?>?,
        var list: List<X?>?,
        var report: Report?
    ) {
        /**
         * Pairs a category with graph colors across the startPosition to endPosition range.
         */
        data class ColorCode(
            var backGraphColor: String?,
            var category: String?,
            var endPosition: Double?,
            var frontGraphColor: String?,
            var startPosition: Double?
        )

        /**
         * Holds inner and outer percentages for one locationId under a heading.
         */
        data class X(
            var backGraphColor: String?,
            var frontGraphColor: String?,
            var heading: String?,
            var innerPercent: Double?,
            var locationId: Int?,
            var outerPercent: Double?
        )

        data class Report(
            var backGraphColor: String?,
            var frontGraphColor: String?,
            var netScore: Double?,
            var isPublished: String?
        )
    }
}
