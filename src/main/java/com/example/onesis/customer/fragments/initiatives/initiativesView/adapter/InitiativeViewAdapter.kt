/*
 * Displays a list of initiative rows, each showing a subtitle and an image, in a RecyclerView. The
 * list starts empty and is filled by submitList. onCreateViewHolder inflates item_initiative_view
 * for every row, and onBindViewHolder passes the item at that position to TableViewHolder.bind.
 * Tapping any row opens DownloadActivity. getJsonData is separate from the list: it builds a JSON
 * string of two fixed entries and prints it.
 */
package com.example.onesis.customer.fragments.initiatives.initiativesView.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.customer.fragments.initiatives.download.DownloadActivity
import com.example.onesis.customer.fragments.initiatives.initiativesView.model.InitiatiativeViewModel

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class InitiativeViewAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so getItemCount returns 0 until submitList supplies a list.
     */
    private var items: List<InitiatiativeViewModel> = ArrayList()

    //view to hold Table Values
    class TableViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Each view is looked up once when the holder is created and is then reused for every item
        // bound to it.
        val tv_sub_tittle = itemView.findViewById<TextView>(R.id.tv_sub_tittle)
        val img_view = itemView.findViewById<ImageView>(R.id.img_view)

        init {
            // The listener is set once per holder and never reads the bound item, so every row
            // opens the same screen.
            itemView.setOnClickListener {
                val intent = Intent(
                    itemView.context,DownloadActivity::class.java
                )
                itemView.context.startActivities(arrayOf(intent))
            }
        }

        fun bind(tableItem: InitiatiativeViewModel) {
            tv_sub_tittle.text = tableItem.subtittle
            // imgs must be a non-null drawable resource id, because a null value throws at the !!
            // operator.
            img_view.setImageResource(tableItem.imgs!!)
        }
    }

    /**
     * The adapter has a single view type, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TableViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_initiative_view,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        when (holder) {
            is TableViewHolder -> {
                holder.bind(items.get(position))
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    fun submitList(tableItem: List<InitiatiativeViewModel>) {
        items = tableItem
    }

    /**
     * Produces {"Students":[{"title":"before","images":id},{"title":"After","images":id}]}, where
     * each image is stored as an int resource id, prints it and returns nothing.
     */
    public fun getJsonData() {
        // Create JSON objects
        val student1 = JSONObject()
        try {
            student1.put("title", "before")
            student1.put("images", R.drawable.img_view)

        } catch (e: JSONException) {
            // The error is only logged, and the partly filled object is still added to the array.
            e.printStackTrace()
        }

        val student2 = JSONObject()
        try {
            student2.put("title", "After")
            student2.put("images", R.drawable.img_view1)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Create a JSON array
        val studentsArray = JSONArray()
        studentsArray.put(student1)
        studentsArray.put(student2)

        // Create the final JSON object with the array
        val jsonObject = JSONObject()
        jsonObject.put("Students", studentsArray)

        // Convert the JSON object to a string
        val jsonString = jsonObject.toString()

        // Print the JSON string
        println("jsonString: $jsonString")
    }
}
