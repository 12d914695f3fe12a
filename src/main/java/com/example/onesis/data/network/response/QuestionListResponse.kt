/*
 * Holds a status, error code, message and Data groups of questions; each question carries its
 * options plus any submitted option id and review, and every property is a nullable var.
 */
package com.example.onesis.data.network.response

data class QuestionListResponse(
    var data: List<Data>?,
    var errorCode: Int?,
    var msg: String?,
    var status: Int?
) {
    data class Data(
        var list: List<X>?
    ) {
        data class X(
            var isQuestionSubmitted: Int?,
            var options: List<Option>?,
            var question: String?,
            var questionId: Int?,
            var questionType: Int?,
            var questionTypeText: String?,
            var submittedOptionId: Int?,
            var submittedReview: String?,
            var willAddRemark: Int?
        ) {
            data class Option(
                var label: String?,
                var optionId: Int?,
                var value: String?
            )
        }
    }
}
