/*
 * Fills one item_financial_table row per report with its type, a qaca score tinted in the row's
 * frontGraphColor, and its total, actual and differance values. Each bind also adds the row's
 * figures to four running sums kept in the adapter.
 */
package com.example.onesis.manager.financialsActivity.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.FinancialReportResponse

class TableAdapter(
    val context: Context,
    val reports: ArrayList<FinancialReportResponse.Data.X>

) :
    RecyclerView.Adapter<TableAdapter.ViewHolder>() {

    /**
     * The sums start at 0.0 in init, so the safe-call plus never skips. They grow on every bind,
     * including when a row is bound again after scrolling.
     */
    private var quaca:Double?=null
    private var budget:Double?=null
    private var actual:Double?=null
    private var saving:Double?=null
    init {
        quaca=0.0
        budget=0.0
        actual=0.0
        saving=0.0
    }



    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_financial_table, parent, false)



        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.itemView.findViewById<TextView>(R.id.tv_tittle).text= reports[position].type
        holder.itemView.findViewById<TextView>(R.id.tv_qacaScore).text= reports[position].qaca.toString()
        // parseColor throws if frontGraphColor is null or is not a valid colour string.
        holder.itemView.findViewById<TextView>(R.id.tv_qacaScore).setTextColor(Color.parseColor(reports[position].frontGraphColor))
        // qaca, total, actual and differance must be non-null or the bind throws. For example,
        // rows with qaca 3.0 and 4.5, each bound once, leave quaca at 7.5.
        quaca= quaca?.plus(reports[position].qaca!!)
        budget= budget?.plus(reports[position].total!!)
        actual= actual?.plus(reports[position].actual!!)
        saving= saving?.plus(reports[position].differance!!)
         holder.itemView.findViewById<TextView>(R.id.tv_budget).text= reports[position].total.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_actual).text= reports[position].actual.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_saving).text= reports[position].differance.toString()
    }




    override fun getItemCount(): Int {
        return reports.size
    }
}
