/*
 * Displays RiskSubModel entries as item_sub_risk rows in a RecyclerView. submitList stores the
 * list, getItemCount reports its size, and each bind passes the entry at that position to
 * TableViewHolder.bind, which writes titlesub into tv_sub_tittle.
 */
package com.example.onesis.customer.riskCompliancesActivity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.onesis.R
import com.example.onesis.customer.riskCompliancesActivity.model.RiskSubModel

class RisksubAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<RiskSubModel> = ArrayList()
    class TableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Found once per inflated row. The layout's other views are left untouched by this
        // adapter.
        val tittle = itemView.findViewById<TextView>(R.id.tv_sub_tittle)


        fun bind(tableItem: RiskSubModel) {
            tittle.text = tableItem.titlesub


        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TableViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_sub_risk,
                    parent, false
                )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only TableViewHolder is ever created here, so this branch always runs.
        when (holder) {
            is TableViewHolder -> {

                holder.bind(items.get(position))

            }
        }
    }


    /**
     * Keeps the given list itself rather than a copy.
     */
    fun submitList(tableItem: List<RiskSubModel>) {
        items = tableItem
    }
}
