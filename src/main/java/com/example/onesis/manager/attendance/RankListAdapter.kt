/*
 * Lists the ranks of one post. Each row shows the rank name, the allotted staff count, an editable
 * present count and a save button. On save, an empty field or a count above totalStaff shows a
 * toast. Otherwise the rank and the raw entered text go to attendanceListener.onAttendaceClicked.
 * A row whose attendance is already marked has its present field locked.
 */
package com.example.onesis.manager.attendance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.LocationRankListResponse

import kotlinx.android.synthetic.main.ranklayout.view.*

import unnamed.toast

class RankListAdapter(
    val context: Context,
    val attendanceListener: AttendanceListener,
    val ranks : List<LocationRankListResponse.Data.X>
) : RecyclerView.Adapter<RankListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.ranklayout,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun getItemCount() = ranks.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The non-null assertion throws if rankName is null.
        holder.itemView.rankName.text= ranks[position].rankName!!
        holder.itemView.alloted.text= ranks[position].totalStaff.toString()
        // Only a positive count is written into the field; zero empties it, so a recycled row shows
        // no other rank's count.
        if(ranks[position].presentStaff!! >0) {
            holder.itemView.present.setText(ranks[position].presentStaff.toString())
        }else{
            holder.itemView.present.setText("")
        }



        // Only the value 1 locks the field; any other value leaves it editable. Both branches are
        // set because rows are recycled.
        if(ranks[position].isAttandanceMarked==1){
            holder.itemView.present.isEnabled=false
        }else{
            holder.itemView.present.isEnabled=true
        }

        holder.itemView.save.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if(holder.itemView.present.text!=null && !holder.itemView.present.text.isEmpty()) {
                    // Equal counts pass. With totalStaff 5, entering 6 shows the toast and
                    // entering 5 is accepted.
                    if (ranks[position].totalStaff!! < holder.itemView.present.text.toString()
                            .toInt()
                    ) {
                        toast(
                            context,
                            "Present staff should be less than or equal to total staff"
                        )
                    } else {
                        // The count is passed as the entered string, not as the parsed number.
                        attendanceListener.onAttendaceClicked(
                            ranks[position],
                            holder.itemView.present.text.toString()
                        )
                    }
                }else{
                    toast(context,"Please Enter Present Attendance")
                }
            }
        })

    }

    inner class ViewHolder(view : View) : RecyclerView.ViewHolder(view)
}
