/*
 * Builds a fixed, in-memory list of three RiskSubModel entries, each holding only a sub-title
 * string.
 */
package com.example.onesis.customer.riskCompliancesActivity.dataSources

import com.example.onesis.customer.riskCompliancesActivity.model.RiskSubModel

class RiskSubDatasources {
    companion object{
        /**
         * Each call creates a fresh list in the same order, so no state is shared between callers.
         */
        fun createDataSet():ArrayList<RiskSubModel>{
            val list = ArrayList<RiskSubModel>()
            list.add(
                RiskSubModel(
                    "ESIC"
                )
            )
            list.add(
                RiskSubModel(
                    "PF"
                )
            )
            list.add(
                RiskSubModel(
                    "OT/Saterday"
                )
            )
            return list
        }
    }
}
