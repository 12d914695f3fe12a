/*
 * Holds the data for one row of a list with several row types. One constructor builds a header row
 * and the other a content row with title, subtitle and image, and both set viewType.
 */
package com.example.onesis.customer.fragments.initiatives.model

class InitiatesModel {

    constructor(header: String?, viewType: Int?) {
        this.header = header
        this.viewType = viewType
    }
    constructor(
        tittle: String?,
        subtittle: String?,
        viewType: Int?,
        imgs: Int?,
    ) {
        this.tittle = tittle
        this.subtittle = subtittle
        this.viewType = viewType
        this.imgs = imgs
    }
    var header: String? =  null
    var viewType: Int? =  null
    var tittle: String? =  null
    var subtittle: String? =  null
    var imgs: Int? =  null
    /**
     * Neither constructor sets colors, so it stays null until it is assigned directly.
     */
    var colors: Int? =  null
}
