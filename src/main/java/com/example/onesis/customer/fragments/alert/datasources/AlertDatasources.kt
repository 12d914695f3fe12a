/*
 * Builds a fixed in-memory list of alert rows for one list: two header rows made with the
 * two-argument AlertModel constructor and viewType 0, each followed by entry rows made with
 * viewType 1 and an icon resource.
 */
package com.example.onesis.customer.fragments.alert.datasources

import com.example.onesis.R
import com.example.onesis.customer.fragments.alert.model.AlertModel

class AlertDatasources {

    companion object {
        fun createDataSet(): ArrayList<AlertModel> {
            val list = ArrayList<AlertModel>()
            // Order carries the grouping: each header comes before its entries, here two with
            // icon_alert, then four with icon_check1.
            list.add(AlertModel("New Alerts", 0))
            list.add(AlertModel("Financials", "AMC Actual Cost Exceed Budgeted Cost", "11:30", 1, R.drawable.icon_alert))
            list.add(AlertModel("Financials", "AMC Actual Cost Exceed Budgeted Cost", "11:30", 1, R.drawable.icon_alert))
            list.add(AlertModel("Older Alert", 0))
            list.add(AlertModel("Financials", "AMC Actual Cost Exceed Budgeted Cost", "11:30", 1, R.drawable.icon_check1))
            list.add(AlertModel("Financials", "AMC Actual Cost Exceed Budgeted Cost", "11:30", 1, R.drawable.icon_check1))
            list.add(AlertModel("Financials", "AMC Actual Cost Exceed Budgeted Cost", "11:30", 1, R.drawable.icon_check1))
            list.add(AlertModel("Financials", "AMC Actual Cost Exceed Budgeted Cost", "11:30", 1, R.drawable.icon_check1))
            return list

        }
    }
}
