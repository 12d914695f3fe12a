/*
 * Holds one initiative's title and subtitle as mutable strings; toString wraps each value in
 * single quotes.
 */
package com.example.onesis.customer.initiativesActivity.model

data class InitiativesModel(var title:String,
                            var subtitle:String) {
    override fun toString(): String {
        return "InitiativesModel(title='$title', subtitle='$subtitle')"
    }
}
