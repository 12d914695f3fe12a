/*
 * Holds one grid cell; the icon constructor leaves both texts null, and the text constructor
 * leaves icon at 0.
 */
package com.example.onesis.login.model

class GridModel {

    var icon : Int? = 0
    var uppertext: String? = null
    var lowertext: String? = null
    var values : String? = null

    constructor(icon: Int?) {
        this.icon = icon
    }

    constructor(uppertext: String?, lowertext: String?) {
        this.uppertext = uppertext
        this.lowertext = lowertext
    }

}
