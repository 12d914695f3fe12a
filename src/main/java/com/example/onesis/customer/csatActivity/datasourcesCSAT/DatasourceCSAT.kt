/*
 * Builds the fixed rows shown in the CSAT table. Each call returns a new list of four
 * TableModelCSAT entries, and the order they are added in is the order they appear on screen.
 */
package com.example.onesis.customer.csatActivity.datasourcesCSAT

import com.example.onesis.customer.csatActivity.model.TableModelCSAT
import java.util.ArrayList

class DatasourceCSAT {

    companion object{
        fun createDataSet(): ArrayList<TableModelCSAT>{
            val list = ArrayList<TableModelCSAT>()
            list.add(
                TableModelCSAT(
                 "Manpower",
                "111.1 %",
                 "2900",
                    "2000")
            )
            // The embedded \n makes this title render on two lines in its cell.
            list.add(
                TableModelCSAT(
                    "Annual \n Salary",
                    "111.1 %",
                    "2900",
                    "2000")
            )

            list.add(
                TableModelCSAT(
                    "VOC",
                    "111.1 %",
                    "2900",
                    "2000")
            )
            // A single-space title makes this row's title cell look blank while its other values
            // still show.
            list.add(
                TableModelCSAT(
                 " ",
                "111.1 %",
                "2900",
                    "2000")
            )

            return list
        }
    }

}
