/*
 * Holds one risk row as three mutable strings; toString prints each field in quotes.
 */
package com.example.onesis.customer.riskCompliancesActivity.model

data class RiskModel(
    var title:String,
    var qacaScore:String,
    var targeted:String
) {
    override fun toString(): String {
        return "RiskModel(title='$title', qacaScore='$qacaScore', targeted='$targeted')"
    }
}
