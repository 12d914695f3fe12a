/*
 * Carries four mutable display strings; the toString override prints each one by name with its
 * value in single quotes.
 */
package com.example.onesis.customer.csatActivity.model

data class TableModelCSAT(
    var title : String,
    var qacaScore : String,
    var targeted : String,
    var completed : String
) {
    override fun toString(): String {
        return "TableModelCSAT(title='$title', qacaScore='$qacaScore', targeted='$targeted', completed='$completed')"
    }
}
