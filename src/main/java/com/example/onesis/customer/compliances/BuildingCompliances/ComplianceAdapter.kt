/*
 * Shows compliance documents in a RecyclerView, one card per entry of the given list. Each bind
 * fills the title from the entry's document name. It shows the documentUploaded image only when
 * the upload flag is 1. Card taps are forwarded to the ComplianceListener with the tapped entry.
 */
package com.example.onesis.customer.compliances.BuildingCompliances

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.customer.compliances.ComplianceListener
import com.example.onesis.data.network.response.ComplianceKistResponse

/**
 * The list is only read here, never changed. If a caller changes it, the caller must notify the
 * adapter.
 */
class ComplianceAdapter (val context: Context,
                         val complianceListener: ComplianceListener
                        , val posts: List<ComplianceKistResponse.Data.X>) :
    RecyclerView.Adapter<ComplianceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComplianceAdapter.ViewHolder{
        val itemView = LayoutInflater.from(context).inflate(R.layout.compliance_item,parent,false)
        return ViewHolder(itemView)
    }

    /**
     * The holder keeps no view references, so every bind looks its views up again with
     * findViewById.
     */
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ComplianceAdapter.ViewHolder, position: Int) {
        /**
         * The !! throws a NullPointerException when an entry has no document name, so that bind
         * fails.
         */
        holder.itemView.findViewById<TextView>(R.id.tv_tittle).text = posts[position].documentName!!

        /**
         * Both branches set visibility because a recycled row would otherwise keep the previous
         * entry's state. Null or any value other than 1 hides the image.
         */
        if(posts[position].isDocumentUploaded == 1){
            holder.itemView.findViewById<ImageView>(R.id.documentUploaded).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.documentUploaded).visibility = View.GONE
        }

        /**
         * A new listener replaces the old one on every bind, so a recycled card reports only the
         * entry it shows now.
         */
        holder.itemView.findViewById<CardView>(R.id.card_view).setOnClickListener {
            complianceListener.onComplianceSelected(posts[position])
        }
    }
    override fun getItemCount(): Int {
       return posts.size
    }
}
