/*
 * Shows one row per operational health item in the shared financial table row layout. Each row
 * shows the item's type, its qaca score tinted with the item's color, and its total, actual and
 * difference. As each row is bound, its values are also added to running sums held by the adapter.
 */
package com.example.onesis.manager.operationalHealthChk

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.OperationalHealthCheckupResponse

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_financial_table.view.*

class OperationalHealthTableAdapter(
    val context: Context,
    val reports: ArrayList<OperationalHealthCheckupResponse.Data.X>,
) : RecyclerView.Adapter<OperationalHealthTableAdapter.ViewHolder>() {
    // Running sums start at 0.0 and grow in onBindViewHolder.
    private var quaca: Double? = 0.0
    private var budget: Double? = 0.0
    private var actual: Double? = 0.0
    private var saving: Double? = 0.0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_financial_table, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.itemView.tv_tittle.text = reports[position].type
        holder.itemView.tv_qacaScore.text = reports[position].qaca.toString()
        // frontGraphColor must be a color string that Color.parseColor accepts, such as "#RRGGBB",
        // or binding the row throws.
        holder.itemView.tv_qacaScore.setTextColor(Color.parseColor(reports[position].frontGraphColor))

        // Each bind adds this row's qaca, total, actual and difference to the running sums. The !!
        // throws if any of those fields is null.
        quaca = quaca?.plus(reports[position].qaca!!)
        budget = budget?.plus(reports[position].total!!)
        actual = actual?.plus(reports[position].actual!!)
        saving = saving?.plus(reports[position].difference!!)

        // The total is shown in the budget column and the difference in the saving column.
        holder.itemView.tv_budget.text = reports[position].total.toString()
        holder.itemView.tv_actual.text = reports[position].actual.toString()
        holder.itemView.tv_saving.text = reports[position].difference.toString()
    }

    override fun getItemCount(): Int {
        return reports.size
    }

    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view)
}
