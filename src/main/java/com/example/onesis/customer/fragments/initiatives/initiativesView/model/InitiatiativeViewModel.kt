/*
 * Holds one row's subtitle and drawable resource id, both nullable and mutable.
 */
package com.example.onesis.customer.fragments.initiatives.initiativesView.model

class InitiatiativeViewModel (
    var subtittle: String?,
    var imgs: Int?
)
