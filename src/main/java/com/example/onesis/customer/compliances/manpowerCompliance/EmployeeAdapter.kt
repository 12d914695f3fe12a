/*
 * Lists employees in a RecyclerView, inflating employee_item for each entry and filling in the
 * name and rank. Tapping a card passes that employee to the ManpowerListener. The documentUploaded
 * image appears only when the entry's completion flag is 1. Views are looked up with findViewById
 * on every bind instead of being cached in the holder.
 */
package com.example.onesis.customer.compliances.manpowerCompliance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.EmployeeListResponse

class EmployeeAdapter (val context: Context,
                       val manpowerListener: ManpowerListener,
                       val posts: List<EmployeeListResponse.Data.X>) :
    RecyclerView.Adapter<EmployeeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmployeeAdapter.ViewHolder{
        val itemView = LayoutInflater.from(context).inflate(R.layout.employee_item,parent,false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: EmployeeAdapter.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_emp_name).text = posts[position].firstName
        holder.itemView.findViewById<TextView>(R.id.tv_emp_rank).text = posts[position].rank
        holder.itemView.findViewById<CardView>(R.id.card_view).setOnClickListener {
            manpowerListener.onEmployeeSelected(posts[position])
        }

        /**
         * Both branches set visibility because a recycled row would otherwise keep the previous
         * employee's icon. Null or any value other than 1 hides the icon.
         */
        if(posts[position].isCompleted == 1){
            holder.itemView.findViewById<ImageView>(R.id.documentUploaded).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.documentUploaded).visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return posts.size
    }
}
