/*
 * Shows one bar-graph row per checklist report entry, with a fixed title, the completion
 * percentage, the required submission count and a bar whose width comes from a layout weight. Each
 * bind reads the shared list by position, and views are looked up fresh, so the holder keeps no
 * state.
 */
package com.example.onesis.manager.operationalHealthChk.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.CheckListResponse

import java.util.ArrayList

import unnamed.getPx

class CheckListAdpaterOperationalHealthAadapter (val context: Context, val checklists: ArrayList<CheckListResponse.LstChecklistMasterReportDTO>):
    RecyclerView.Adapter<CheckListAdpaterOperationalHealthAadapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    /**
     * Inflating with attachToRoot false lets RecyclerView add the row itself, while parent still
     * supplies layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.item_graph, parent, false)

        return ViewHolder(v)
    }



    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.txt_title).text =  "CheckList"



        // Any of the !! reads here throws NullPointerException when that field is null.
        val pixels: Int = getPx(18)
        // Bar width is weighted by the completion percentage
        val params = LinearLayout.LayoutParams(
            0, pixels, checklists[position].percentageOfcompletion!!.div(100).toFloat()
        )

        // Zero or negative completion hides the label with GONE, so it takes no space in the row.
        if(checklists[position].percentageOfcompletion!! > 0){
            holder.itemView.findViewById<TextView>(R.id.actualTxt).visibility =  View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.actualTxt).text =  checklists[position].percentageOfcompletion!!.toString()

        }else{
            holder.itemView.findViewById<TextView>(R.id.actualTxt).visibility =  View.GONE

        }
        holder.itemView.findViewById<TextView>(R.id.budgetedTxt).text =  checklists[position].submissionRequired!!.toString()


        val drawable = context.getResources().getDrawable(R.drawable.percentageavailable)
        // The cast throws ClassCastException if the resource is not a shape drawable.
        val shape = drawable as GradientDrawable

        holder.itemView.findViewById<TextView>(R.id.percentage).background = shape
        holder.itemView.findViewById<TextView>(R.id.percentage).layoutParams = params

    }



    /**
     * The list is read live, so callers must notify the adapter after changing it.
     */
    override fun getItemCount(): Int {
        return checklists.size
    }

}
