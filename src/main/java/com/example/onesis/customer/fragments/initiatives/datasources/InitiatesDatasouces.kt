package com.example.onesis.customer.fragments.initiatives.datasources

import com.example.onesis.R
import com.example.onesis.customer.fragments.initiatives.model.InitiatesModel

class InitiatesDatasouces {
    companion object{
        /**
         * Rows are in display order: each viewType 0 date row heads the viewType 1 rows after it.
         * Titled rows use the four-argument form, because ItemViewHolder.bind requires a drawable.
         */
        fun createDataSet():ArrayList<InitiatesModel>{
            val list= ArrayList<InitiatesModel>()
            list?.add(InitiatesModel("26 March 2020",0))
            list?.add(InitiatesModel("Auditorium - Cleaned","For the International Confernce 2020",1,R.drawable.pics))
            list?.add(InitiatesModel("Financials","AMC Actual Cost Exceed Budgeted Cost",1,R.drawable.pics1))
            list?.add(InitiatesModel("24 March 2020",0))
            list?.add(InitiatesModel("Cleaning","AMC Actual Cost Exceed Budgeted Cost",1,R.drawable.pics1))
            list?.add(InitiatesModel("Pest Control","AMC Actual Cost Exceed Budgeted Cost",1,R.drawable.pics1))
            list?.add(InitiatesModel("Financials","AMC Actual Cost Exceed Budgeted Cost",1,R.drawable.images))
            list?.add(InitiatesModel("Financials","AMC Actual Cost Exceed Budgeted Cost",1,R.drawable.pics1))
            return list
        }
    }
}
