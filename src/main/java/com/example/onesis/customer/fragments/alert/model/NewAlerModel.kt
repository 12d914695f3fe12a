/*
 * Data holder for a new alert's title, subtitle and time, all printed by toString.
 */
package com.example.onesis.customer.fragments.alert.model

data class NewAlerModel(

    var tittle : String,
    var subtittle : String,
    var times : String,
) {
    override fun toString(): String {
        return "NewAlerModel(tittle='$tittle', subtittle='$subtittle', times='$times')"
    }
}
