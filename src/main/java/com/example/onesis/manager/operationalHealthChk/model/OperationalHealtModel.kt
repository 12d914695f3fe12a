/*
 * Holds a single mutable title for one operational health category.
 */
package com.example.onesis.manager.operationalHealthChk.model

data class OperationalHealtModel(
    var tittle : String
) {
    override fun toString(): String {
        return "OperationalHealtModel( tittle='$tittle')"
    }
}
