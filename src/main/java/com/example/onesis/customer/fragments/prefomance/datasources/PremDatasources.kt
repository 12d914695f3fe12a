/*
 * Supplies a fixed sample list for the performance screen. createDataSet is called through the
 * companion without an instance. It returns six PerformanceModel entries that share the same
 * title, subtitle and time, and whose two range strings are empty.
 */
package com.example.onesis.customer.fragments.prefomance.datasources

import com.example.onesis.customer.fragments.prefomance.model.PerformanceModel

class PremDatasources {

    companion object{
        fun createDataSet() : ArrayList<PerformanceModel>{
            // A new list is built on every call, so a caller can change its copy without affecting
            // later calls.
            val list = ArrayList<PerformanceModel>()
            list.add(PerformanceModel("Financials", "AMC Actual Cost Exceed Budgeted Cost","11:30","",""))
            list.add(PerformanceModel("Financials", "AMC Actual Cost Exceed Budgeted Cost","11:30","",""))
            list.add(PerformanceModel("Financials", "AMC Actual Cost Exceed Budgeted Cost","11:30","",""))
            list.add(PerformanceModel("Financials", "AMC Actual Cost Exceed Budgeted Cost","11:30","",""))
            list.add(PerformanceModel("Financials", "AMC Actual Cost Exceed Budgeted Cost","11:30","",""))
            list.add(PerformanceModel("Financials", "AMC Actual Cost Exceed Budgeted Cost","11:30","",""))
            return list
        }
    }
}
