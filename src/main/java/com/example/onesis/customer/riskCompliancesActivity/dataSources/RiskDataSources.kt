/*
 * Builds a fixed, in-memory list of four RiskModel rows, each with a title, a score written as
 * done over total, and a percentage string; nothing is loaded from storage or network.
 */
package com.example.onesis.customer.riskCompliancesActivity.dataSources

import com.example.onesis.customer.riskCompliancesActivity.model.RiskModel

class RiskDataSources {
    companion object{
        /**
         * Returns a new ArrayList on every call, so callers may change it without affecting later
         * calls.
         */
        fun createDataSet():ArrayList<RiskModel>{
            val list = ArrayList<RiskModel>()
            list.add(
                RiskModel(
                    "Wages Compliances",
                    "3/3",
                    "100%",
                )
            )
            list.add(
                RiskModel(
                    "BG Veryvication",
                    "5/5",
                    "100%",
                )
            )
            list.add(
                RiskModel(
                    "Building Compliances",
                    "2/2",
                    "100%",
                )
            )
            list.add(
                RiskModel(
                    "Audites ",
                    "4/4",
                    "100%",
                )
            )


            return list
        }
    }
}
