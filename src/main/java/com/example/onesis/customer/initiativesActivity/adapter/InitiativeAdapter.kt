/*
 * Displays a list of InitiativesModel entries in a RecyclerView, one item_initiatives row per
 * entry. submitList stores the list, getItemCount reports its size, and onBindViewHolder passes
 * the entry at each position to TableViewHolder.bind, which writes its title and subtitle into the
 * row's two text views.
 */
package com.example.onesis.customer.initiativesActivity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.onesis.R
import com.example.onesis.customer.initiativesActivity.model.InitiativesModel

class InitiativeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<InitiativesModel> = ArrayList()
    /**
     * Looks up both text views once, when the row is inflated, so each rebind only sets text.
     */
    class TableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tittle = itemView.findViewById<TextView>(R.id.tv_tittle)
        val tv_qacaScore = itemView.findViewById<TextView>(R.id.tv_qacaScore)
        fun bind(tableItem: InitiativesModel) {
            tittle.text = tableItem.title
            tv_qacaScore.text = tableItem.subtitle

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TableViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_initiatives,
                    parent, false
                )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever builds a TableViewHolder, so this branch always matches.
        when (holder) {
            is TableViewHolder -> {

                holder.bind(items.get(position))

            }
        }
    }


    fun submitList(tableItem: List<InitiativesModel>) {
        items = tableItem
    }
}
