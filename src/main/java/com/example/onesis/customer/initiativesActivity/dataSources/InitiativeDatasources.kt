/*
 * Supplies sample initiative data: each call to createDataSet returns a new ArrayList holding the
 * same two InitiativesModel entries, in the order they are added.
 */
package com.example.onesis.customer.initiativesActivity.dataSources

import com.example.onesis.customer.initiativesActivity.model.InitiativesModel
import java.util.ArrayList

class InitiativeDatasources {
        companion object{
            /**
             * Lives in the companion object, so it is called on the class with no instance needed.
             */
            fun createDataSet(): ArrayList<InitiativesModel> {
                val list = ArrayList<InitiativesModel>()
                list.add(
                    InitiativesModel("Auditorium-cleaned",
                        "for international conference 2020")
                )
                list.add(
                    InitiativesModel("meeting room - pest control",
                        "for board meeting 3 feb 2020")
                )


                return list
            }
        }
}
