/*
 * Supplies a fixed list of four OlderAlertModel entries that share one subtitle and time but
 * differ in title; each call builds a fresh ArrayList.
 */
package com.example.onesis.customer.fragments.alert.datasources

import com.example.onesis.customer.fragments.alert.model.OlderAlertModel

class OlderAlerDatasources {

    companion object{
        fun createDataSet(): ArrayList<OlderAlertModel> {
            val list = ArrayList<OlderAlertModel>()
            // Insertion order is the order callers receive.
            list.add(OlderAlertModel("C-SAT", "AMC Actual Cost Exceed Budgeted Cost", "11:30"))
            list.add(OlderAlertModel("Financials", "AMC Actual Cost Exceed Budgeted Cost", "11:30"))
            list.add(OlderAlertModel("Iternational Quality Scores", "AMC Actual Cost Exceed Budgeted Cost", "11:30"))
            list.add(OlderAlertModel("Financials", "AMC Actual Cost Exceed Budgeted Cost", "11:30"))
            return list
        }
    }

}
