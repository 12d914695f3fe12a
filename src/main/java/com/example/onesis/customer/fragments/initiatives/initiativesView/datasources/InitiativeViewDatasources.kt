/*
 * Supplies a fixed two-item list for the initiative view: "Before" and "After", each paired with a
 * drawable resource id.
 */
package com.example.onesis.customer.fragments.initiatives.initiativesView.datasources

import com.example.onesis.R
import com.example.onesis.customer.fragments.initiatives.initiativesView.model.InitiatiativeViewModel

class InitiativeViewDatasources {
    companion object {
        fun createDataSet(): ArrayList<InitiatiativeViewModel> {
            // A new list is built on every call, so changes made by one caller do not carry into
            // later calls.
            val list = ArrayList<InitiatiativeViewModel>()

            list.add(InitiatiativeViewModel("Before", R.drawable.img_view))

            list.add(InitiatiativeViewModel("After", R.drawable.img_view1))

            return list
        }
    }
}
