/*
 * Builds a fixed list of four operational health categories, in order: House Keeping, M and E,
 * General Mangement and Security.
 */
package com.example.onesis.manager.operationalHealthChk.datasources

import com.example.onesis.manager.operationalHealthChk.model.OperationalHealtModel

import java.util.ArrayList

class OperationalDataSources {
    companion object {
        /**
         * Every call returns a new list, so a caller can change it without affecting later calls.
         */
        fun createDataSet(): ArrayList<OperationalHealtModel> {
            val list = ArrayList<OperationalHealtModel>()
            list.add(
                OperationalHealtModel(
                    "House Keeping"
                )
            )
            list.add(
                OperationalHealtModel(
                    "M and E"
                )
            )
            list.add(
                OperationalHealtModel(
                    "General Mangement"
                )
            )
            list.add(
                OperationalHealtModel(
                    "Security"
                )
            )
            return list
        }
    }
}
