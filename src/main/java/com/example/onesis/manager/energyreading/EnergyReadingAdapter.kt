/*
 * Lists one row per entry of timeList, each showing the time, an empty reading field and a save
 * button. Tapping save checks that the field is non-empty and shows a toast if it is not.
 * Otherwise it passes the row's time and typed text to the listener's saveEnergyReading, leaving
 * any network call to whoever implements that listener.
 */
package com.example.onesis.manager.energyreading

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R

import unnamed.toast

class EnergyReadingAdapter(val context: Context,val energyListener: EnergyListener,val timeList : List<String>) : RecyclerView.Adapter<EnergyReadingAdapter.ViewHolder>() {
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EnergyReadingAdapter.ViewHolder {
       val view = LayoutInflater.from(context).inflate(R.layout.energylistlayout,parent,false);
        return ViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        // The row count follows timeList alone, so an empty list shows no rows.
        return timeList.size
    }

    override fun onBindViewHolder(holder: EnergyReadingAdapter.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.timeEnergy).text = timeList.get(position)
        // A recycled row starts empty, so a reading typed into another slot is neither shown nor saved here.
        holder.itemView.findViewById<EditText>(R.id.enegyReading).setText("")
        // The handler reads the field when tapped, so it sends whatever was typed after binding,
        // paired with the time at the position captured at bind.
        holder.itemView.findViewById<TextView>(R.id.save).setOnClickListener {
            if (holder.itemView.findViewById<EditText>(R.id.enegyReading).text.isNullOrEmpty())
            {
                toast(context,"Please Enter Reading")
            }
            else{
                energyListener.saveEnergyReading(timeList.get(position),holder.itemView.findViewById<EditText>(R.id.enegyReading).text.toString())
            }
        }
    }
}
