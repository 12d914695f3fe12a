/*
 * Displays CSAT rows in a RecyclerView. submitList stores the rows and getItemCount reports how
 * many there are. Each row is inflated from item_csat_table and filled by TableViewHolder.bind,
 * which sets four text fields.
 */
package com.example.onesis.customer.csatActivity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.onesis.R
import com.example.onesis.customer.csatActivity.model.TableModelCSAT
import java.util.ArrayList

class CsatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list starts empty, so the table shows zero rows until submitList is called.
     */
    private var items: List<TableModelCSAT> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_csat_table, parent, false)
        return TableViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever makes a TableViewHolder, so this branch handles every row;
        // any other holder type would be left unbound.
        when (holder) {
            is TableViewHolder -> {
                holder.bind(items[position])
            }
        }
    }
    fun submitList(tableItem: List<TableModelCSAT>) {
        // The caller's list is kept by reference without copying, so getItemCount and bind read
        // that same list.
        items = tableItem
    }
    class TableViewHolder constructor(
        itemView: View

    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder and reused each time the holder is rebound to a
         * new row.
         */
        val tittle: TextView = itemView.findViewById(R.id.tv_tittle)
        val tv_qacaScore: TextView = itemView.findViewById(R.id.tv_qacaScore)
        val tv_budget: TextView = itemView.findViewById(R.id.tv_budget)
        val tv_actual: TextView = itemView.findViewById(R.id.tv_actual)

        fun bind(tableItem: TableModelCSAT) {
            tittle.setText(tableItem.title)
            tv_qacaScore.setText(tableItem.qacaScore)
            tv_budget.setText(tableItem.targeted)
            tv_actual.setText(tableItem.completed)
        }

    }

}
