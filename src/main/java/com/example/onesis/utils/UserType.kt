/*
 * Maps user role names to fixed string codes, for example Admin to 1001.
 */
package com.example.onesis.utils

object UserType {

    val Admin = "1001"
    val Customer = "1006"
    val AccountManager = "1003"
    val BusinessHead = "1004"
    val supervisor = "1005"

}
