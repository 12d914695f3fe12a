/*
 * Shows initiatives in a RecyclerView. Each row is inflated from item_initiate and shows a title,
 * a description and the initiative's first image, loaded by Glide. Because rows are recycled, each
 * bind clears the earlier image load before it starts a new one. A tap on the row passes the
 * initiative at that position to the AddInitiativeListener given to the constructor.
 */
package com.example.onesis.manager.initiatives

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.example.onesis.R
import com.example.onesis.data.network.response.InitiatiativeListResponse
import com.example.onesis.manager.initiatives.addInititive.AddInitiativeListener

class InitiativeListAdapter  (val context: Context, val addInitiativeListener: AddInitiativeListener,val initiativelist: ArrayList<InitiatiativeListResponse.Data.X>) :
    RecyclerView.Adapter<InitiativeListAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_initiate, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A recycled row first drops the load and the image it had for another initiative.
        Glide.with(holder.itemView.context).clear(holder.itemView.findViewById<ImageView>(R.id.img_alert))


        // A null images list or a null first entry throws here. The catch sets the imageback
        // background, and the title and description below are still set.
        try {
            // An empty images list starts no load and sets no fallback background, so img_alert
            // keeps whatever the clear left in it.
            if (initiativelist[position].images!!.isNotEmpty()) {
                // Only the first image is loaded, as a Bitmap, and set on img_alert through a
                // custom target bound to that view, so the next bind of the row can clear it.
                Glide.with(holder.itemView.context)
                    .asBitmap()
                    .load(initiativelist[position].images!![0]!!.image)
                    .into(object : CustomViewTarget<ImageView, Bitmap>(holder.itemView.findViewById(R.id.img_alert)) {
                        // The bitmap is set on img_alert, looked up again in the row, which is the
                        // same view the target was built on.
                        override fun onResourceReady(
                            resource: Bitmap, transition: Transition<in Bitmap>?
                        ) {
                            holder.itemView.findViewById<ImageView>(R.id.img_alert)
                                .setImageBitmap(resource)



                        }

                        // The bitmap goes back to Glide when the load is cleared, so the view lets
                        // go of it.
                        override fun onResourceCleared(placeholder: Drawable?) {
                            view.setImageDrawable(placeholder)
                        }


                        // A failed load only sets the imageback background and leaves the image
                        // drawable as it is.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            holder.itemView.findViewById<ImageView>(R.id.img_alert)
                                .setBackgroundResource(R.drawable.imageback)

                        }
                    })



            }


        } catch (e: Exception) {
            holder.itemView.findViewById<ImageView>(R.id.img_alert)
                .setBackgroundResource(R.drawable.imageback)
            e.printStackTrace()
        }

        holder.itemView.findViewById<TextView>(R.id.tv_tittle).text = initiativelist[position].title
        holder.itemView.findViewById<TextView>(R.id.tv_desc).text = initiativelist[position].description
        // A new listener is set on every bind and replaces the one from the item this row showed
        // before.
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_initiate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // position is captured when the row is bound, so the click reports the item at
                // that index as of the bind.
                addInitiativeListener.oninitiativelistClicked(initiativelist[position])
            }

        })







    }

    /**
     * The count is read from the list itself, so a change to the list shows only after the adapter
     * is notified.
     */
    override fun getItemCount(): Int {
        return  initiativelist.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
