/*
 * Shows a list of posts, each row with a name and a rank section that can be opened or closed.
 * Tapping a row passes that post and its position to the AttendanceListener. showRankList stores
 * which single row should open and the ranks to put in it, then rebinds every row.
 * onBindViewHolder then fills a nested RankListAdapter in that row only and hides the section in
 * every other row, so at most one post shows ranks at a time.
 */
package com.example.onesis.manager.attendance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.LocationRankListResponse
import com.example.onesis.data.network.response.PostListResponse

import kotlinx.android.synthetic.main.postlayout.view.*

class PostListAdapter(
    val context: Context,
    val attendanceListener: AttendanceListener,
    val posts : List<PostListResponse.Data.X>
) : RecyclerView.Adapter<PostListAdapter.ViewHolder>() {

    // -1 means no row is open; any value above -1 is the open row's position. For example,
    // showRankList(2, ranks) opens row 2 and hides rows 0, 1 and 3.
    private var positionofPostToShowRankList=-1
    private var listofRank=ArrayList<LocationRankListResponse.Data.X>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.postlayout,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun getItemCount() = posts.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.itemView.post_name.text= posts[position].postName

        holder.itemView.postLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The position captured at bind time is passed on, so the listener can hand the
                // same index back to showRankList.
                attendanceListener.onPostClicked(posts[position],position)
            }
        })

        if(positionofPostToShowRankList>-1){
            if(position==positionofPostToShowRankList){
                holder.itemView.rankLayout.visibility=View.VISIBLE

                holder.itemView.rankRecycler.layoutManager = LinearLayoutManager(context)
                holder.itemView.rankRecycler.setHasFixedSize(true)
                // Each bind of the open row builds a fresh RankListAdapter over whatever
                // listofRank holds at that moment.
                holder.itemView.rankRecycler.adapter = RankListAdapter(context,attendanceListener,listofRank)
            }
            else{
                holder.itemView.rankLayout.visibility=View.GONE
            }
        }else{
            // Both branches set GONE because a recycled row may still be VISIBLE from an earlier
            // bind.
            holder.itemView.rankLayout.visibility=View.GONE
        }




    }

    // Expands the rank list under the post at the given position
    fun showRankList(position: Int,ranks:ArrayList<LocationRankListResponse.Data.X>){
        this.positionofPostToShowRankList = position
        this.listofRank=ranks
        // Every row is rebound so the row that was open before closes.
        notifyDataSetChanged()
    }


    inner class ViewHolder(view : View) : RecyclerView.ViewHolder(view)
}
