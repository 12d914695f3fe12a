/*
 * RecyclerView adapter over a private list of PerformanceModel that starts empty.
 * onCreateViewHolder inflates item_recent_view and wraps it in TableViewHolder, whose bind takes
 * one model together with a view type.
 */
package com.example.onesis.customer.fragments.prefomance.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.customer.fragments.prefomance.model.PerformanceModel

class PerformanceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<PerformanceModel> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing the parent gives the inflated row the parent's layout params. False leaves the
        // attaching to RecyclerView, which adds the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recent_view, parent, false)
        return TableViewHolder(view)
    }

    override fun getItemCount(): Int {
        TODO("not implemented")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        TODO("not implemented")
    }

    class TableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(tableItem: PerformanceModel, viewType: Int) {
        }
    }
}
