package com.example.onesis.data.network.response

data class CheckListResponse(
    var `$id`: String?,
    var Id: Int?,
    var lstChecklistMasterReportDTO: List<LstChecklistMasterReportDTO>?
) {
    data class LstChecklistMasterReportDTO(
        var `$id`: String?,
        var CustomerCode: String?,
        var Date: String?,
        var PercentageOfcompletion: Double?,
        var SiteId: String?,
        var SiteName: String?,
        var SubmissionRequired: Int?,
        var Submitted: Int?
    )
}
