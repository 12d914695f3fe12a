/*
 * Holds five nullable, mutable text fields for one performance row.
 */
package com.example.onesis.customer.fragments.prefomance.model

class PerformanceModel(
    var tittle: String?,
    var subtitle: String?,
    var subtitle1: String?,
    var ranges: String?,
    var ranges1: String?

)
