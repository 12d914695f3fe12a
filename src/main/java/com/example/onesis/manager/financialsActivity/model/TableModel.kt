/*
 * One row of the financial table, with every field a mutable string, so numbers and percentages
 * are held as preformatted text.
 */
package com.example.onesis.manager.financialsActivity.model

public data class TableModel(

    var title:String,
    var qacaScore:String,
    var budget:String,
    var actual:String,
    var saving:String,


) {
    override fun toString(): String {
        return "TableModel(title='$title', qacaScore='$qacaScore', budget='$budget', actual='$actual', saving='$saving')"
    }
}
