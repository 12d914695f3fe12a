/*
 * Returns a new mutable list of two identical fixed NewAlerModel entries on each call, so a caller
 * may change it without affecting later calls.
 */
package com.example.onesis.customer.fragments.alert.datasources

import com.example.onesis.customer.fragments.alert.model.NewAlerModel

class NewAlertDatasources{
    companion object {
        fun createDataSet(): ArrayList<NewAlerModel> {
            val list = ArrayList<NewAlerModel>()
            list.add(NewAlerModel("Financials", "AMC Actual Cost Exceed Budgeted Cost", "11:30"))
            list.add(NewAlerModel("Financials", "AMC Actual Cost Exceed Budgeted Cost", "11:30"))
            return list
        }
    }

}
