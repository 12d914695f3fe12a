/*
 * Supplies a fixed sample table. createDataSet returns six TableModel rows that differ only by
 * title and all share the same score, budget, actual and saving strings.
 */
package com.example.onesis.manager.financialsActivity.model

public class DataSorces {

    companion object{

        public fun createDataSet(): ArrayList<TableModel> {

            // A new list is built on each call, so a caller can change it without affecting later
            // calls.
            val list = ArrayList<TableModel>()
            list.add(

                TableModel("Manpower", "111.1 %", "2900", "2000", "200")




            )
            list.add(

                TableModel("Energy", "111.1 %", "2900", "2000", "200")


            )
            list.add(

                TableModel("AMC", "111.1 %", "2900", "2000", "200")

            )
            list.add(

                TableModel("R&M", "111.1 %", "2900", "2000", "200")

            )
            list.add(

                TableModel("pantry", "111.1 %", "2900", "2000", "200")

            )
            // The sixth row's title is only spaces, so it shows as a row with no visible label.
            list.add(

                TableModel("    ", "111.1 %", "2900", "2000", "200")

            )
            return list



        }
    }
}
