/*
 * Shows OlderAlertModel items in item_older_alert rows, filling only the title and time views. The
 * list starts empty, and submitList swaps in a new one. Because it only replaces the reference,
 * callers must refresh the RecyclerView themselves.
 */
package com.example.onesis.customer.fragments.alert.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.customer.fragments.alert.model.OlderAlertModel

class OlderAlertAdapter:

    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Because the list starts empty, getItemCount is 0 until submitList is called.
     */
    private var items: List<OlderAlertModel> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_older_alert, parent, false)
        return TableViewHolder(itemView)
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The adapter is typed on the base ViewHolder, so the check is needed before bind can be
        // called.
        if (holder is TableViewHolder) {
            holder.bind(items[position])
        }
    }
    fun submitList(tableItem: List<OlderAlertModel>) {
        // This keeps the caller's list itself rather than a copy, and no change notification is
        // sent.
        items = tableItem
    }

    /**
     * The two TextViews are found once per holder and reused on every bind.
     */
    class TableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tittle = itemView.findViewById<TextView>(R.id.tv_tittle)
        val tv_time = itemView.findViewById<TextView>(R.id.tv_time)

        fun bind(tableItem: OlderAlertModel) {
            tittle.text = tableItem.tittle
            tv_time.text = tableItem.times


        }
    }
}
