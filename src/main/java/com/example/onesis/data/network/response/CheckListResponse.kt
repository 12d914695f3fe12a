/*
 * Mirrors the checklist report JSON body; every field is nullable since Gson leaves missing keys
 * null.
 */
package com.example.onesis.data.network.response

import com.google.gson.annotations.SerializedName

data class CheckListResponse(
    var `$id`: String?,
    var Id: Int?,
    var lstChecklistMasterReportDTO: List<LstChecklistMasterReportDTO>?
) {
    /**
     * SerializedName maps capitalised JSON keys to lower-camel properties; other properties match
     * keys by name.
     */
    data class LstChecklistMasterReportDTO(
        var `$id`: String?,
        var CustomerCode: String?,
        var Date: String?,
        @SerializedName("PercentageOfcompletion") var percentageOfcompletion: Double?,
        var SiteId: String?,
        var SiteName: String?,
        @SerializedName("SubmissionRequired") var submissionRequired: Int?,
        @SerializedName("Submitted") var submitted: Int?
    )
}
