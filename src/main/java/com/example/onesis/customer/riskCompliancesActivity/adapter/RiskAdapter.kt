/*
 * Lists compliance documents in a RecyclerView using item_sub_risk rows. For each entry, binding
 * shows documentName, marks the row with a check or a cross icon according to isDocumentUploaded,
 * and sets a click handler that opens the document's image address in another app. ViewHolder
 * holds no fields, so rows are reached through synthetic view accessors on itemView.
 */
package com.example.onesis.customer.riskCompliancesActivity.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.onesis.R
import com.example.onesis.customer.compliances.ComplianceListener
import com.example.onesis.data.network.response.ComplianceKistResponse
import kotlinx.android.synthetic.main.item_sub_risk.view.*

class RiskAdapter(val context:Context,val complianceListener: ComplianceListener, val posts: List<ComplianceKistResponse.Data.X>):
    RecyclerView.Adapter<RiskAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sub_risk, parent, false))
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // documentName must be non-null, because a null value throws here.
        holder.itemView.tv_sub_tittle.setText(posts[position].documentName!!)




        // Both icons are set in each branch because rows are recycled and could keep an earlier
        // state. Only the value 1 counts as uploaded; any other value shows the cross. INVISIBLE
        // keeps the hidden icon's space, so the row layout stays the same.
        if(posts[position].isDocumentUploaded==1){
            holder.itemView.icon_check.visibility=View.VISIBLE
            holder.itemView.icon_cross.visibility= View.INVISIBLE
        }else{
            holder.itemView.icon_check.visibility=View.INVISIBLE
            holder.itemView.icon_cross.visibility= View.VISIBLE
        }

        holder.itemView.rel_subtitle.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Clicks on rows that are not uploaded do nothing. Uploaded rows send the image
                // string as an ACTION_VIEW URI to whichever app handles it.
                if(posts[position].isDocumentUploaded==1){
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(posts[position].image))
                    context.startActivity(browserIntent)
                }


            }

        })

    }

    override fun getItemCount(): Int {
        return posts.size
    }



}
