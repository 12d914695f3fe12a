/*
 * Holds one alert row, either a header with only header text or an entry with title, subtitle,
 * time and icon, told apart by viewType.
 */
package com.example.onesis.customer.fragments.alert.model

class AlertModel{

    /**
     * The datasources build rows matching these values: 0 for headers, 1 for entries.
     */
    var HEARDER_LAYOUT =0
        private set
    val SUBHEADER_LAYOUT=1
     var header :String?=null
    var viewType : Int ?=null

    var tittle :String?=null
    var subtittle :String?=null
    var times :String?=null
    var imgs :Int?=null
    var colors : Int?=null

    constructor(header :String ?,viewType : Int ? ){
        this.header = header
        this.viewType = viewType
    }

    constructor(tittle :String ?,subtittle :String ?,times :String ?, viewType : Int ? , imgs : Int? ){
        this.tittle = tittle
        this.subtittle = subtittle
        this.times = times
        this.viewType = viewType
        this.imgs = imgs
    }



}
