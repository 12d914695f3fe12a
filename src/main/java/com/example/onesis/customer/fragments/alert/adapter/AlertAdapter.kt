/*
 * Binds each alert object in a JSONArray to an item_older_alert row by position. It reads heading,
 * text and time directly from the JSON, with no model class.
 */
package com.example.onesis.customer.fragments.alert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R

import org.json.JSONArray

class AlertAdapter (val context: Context, var posts : JSONArray) :
    RecyclerView.Adapter<AlertAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_older_alert, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // optString gives an empty string for a missing key, so that row shows blank text.
        holder.itemView.findViewById<TextView>(R.id.tv_tittle).text = posts.optJSONObject(position).optString("alertHeading")
        holder.itemView.findViewById<TextView>(R.id.tv_desc).text = posts.optJSONObject(position).optString("alertText")
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = posts.optJSONObject(position).optString("dateTime")


    }

    override fun getItemCount(): Int {
        // The row count follows the array length, so an empty array shows no rows.
        return posts.length()
    }

    /**
     * It holds no view references, so every bind looks its TextViews up again.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

}
