/*
 * Shows each location as a card row with its business unit and location names, a colored bar, an
 * arc progress view and NPS and month text. The constructor's list is kept as it is, so each bind
 * reads the entry at that position when the row is bound. Tapping a card stores the row's position
 * through setLocationIdSelected and opens CompanyManagerActivity, passing that location's publish
 * date.
 */
package com.example.onesis.manager.managerDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.manager.companyManagerActivity.CompanyManagerActivity
import com.progress.progressview.ProgressView

import java.util.ArrayList

import unnamed.setLocationIdSelected

class ManageDashboardAdapter (val context: Context,private var listofLocation : ArrayList<LocationListResponse.Data.X>): RecyclerView.Adapter<ManageDashboardAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_manager, parent, false)
        return ViewHolder(
                view
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
           // A width of 0 with weight 0.6 lets the parent LinearLayout size the bar from its share
           // of the spare width; the height is a fixed 5 pixels.
           val linearParams= LinearLayout.LayoutParams(0, 5, 0.6f)
        val drawable =context.resources.getDrawable(R.drawable.percentageavailable) as GradientDrawable
//set color as hexadecimal color
        drawable.mutate()
        // The drawable is mutated first so this color stays on this row and does not change other
        // views loaded from the same resource; frontColor must be non-null and in a form
        // parseColor accepts, such as #RRGGBB, or this line throws.
        drawable.setColor(Color.parseColor(listofLocation[position].frontColor!!))
        holder.itemView.findViewById<TextView>(R.id.percentage1).background = drawable
        holder.itemView.findViewById<TextView>(R.id.percentage1).layoutParams =linearParams


        holder.itemView.findViewById<TextView>(R.id.tv_tittle).text=listofLocation[position].businessUnitName
        holder.itemView.findViewById<TextView>(R.id.tv_sub_tittle).text=listofLocation[position].locationName
        holder.itemView.findViewById<CardView>(R.id.card_view).setOnClickListener{
            // The listener keeps the position from the time of binding, so a tap records the index
            // the row had when it was last bound.
            setLocationIdSelected(position)
            val intent = Intent(this.context, CompanyManagerActivity::class.java)
            // The publish date travels under the key datetoSend, which the opened activity must
            // use to read it.
            intent.putExtra("datetoSend",listofLocation[position].publishDate)

      this.context.startActivity(intent)
        }
        holder.itemView.findViewById<ProgressView>(R.id.arc1).setBackgroundWidth(10F)
        holder.itemView.findViewById<ProgressView>(R.id.arc1).setProgressWidth(10F)
       holder.itemView.findViewById<ProgressView>(R.id.arc1).setBackgroundColor(Color.parseColor(listofLocation[position].backgroudColor!!))
        holder.itemView.findViewById<ProgressView>(R.id.arc1).setProgressColor(Color.parseColor(listofLocation[position].frontColor!!))
        // The arc is given one fifth of nps, so an nps of 45 becomes 45 * 20 / 100 = 9; a null nps
        // throws here.
        holder.itemView.findViewById<ProgressView>(R.id.arc1).setProgress((listofLocation[position].nps!! *20 /100).toFloat())
        // The label shows the unscaled nps, unlike the arc above.
        holder.itemView.findViewById<TextView>(R.id.npsValue).text=listofLocation[position].nps.toString()
        holder.itemView.findViewById<TextView>(R.id.month).text=listofLocation[position].monthName.toString()



    }

    override fun getItemCount(): Int {
        return listofLocation.size
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
