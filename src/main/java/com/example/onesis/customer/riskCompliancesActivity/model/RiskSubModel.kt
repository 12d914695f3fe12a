/*
 * Wraps one mutable sub-title string; data-class equality compares only it.
 */
package com.example.onesis.customer.riskCompliancesActivity.model

data class RiskSubModel(
    var titlesub:String
)
