/*
 * Displays InitiatesModel rows in a RecyclerView as two kinds of row: date headers and titled
 * items. getItemViewType maps each model's viewType onto a layout constant, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder picks the bind call by the
 * holder's class. All three read the list set by submitList. Tapping an item row opens
 * InitiativeViewActivity.
 */
package com.example.onesis.customer.fragments.initiatives.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.example.onesis.R
import com.example.onesis.customer.fragments.initiatives.initiativesView.InitiativeViewActivity
import com.example.onesis.customer.fragments.initiatives.model.InitiatesModel

class InitiatesAdapter   :RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private var items: List<InitiatesModel> = ArrayList()
    val HEARDER_LAYOUT = 0
    val SUBHEADER_LAYOUT = 1


    /**
     * Model viewType 0 gives HEARDER_LAYOUT and 1 gives SUBHEADER_LAYOUT; any other value returns
     * -1, which onCreateViewHolder rejects by throwing.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items.get(position).viewType) {
            0->  HEARDER_LAYOUT
            1->  SUBHEADER_LAYOUT
            else-> -1
        }
    }

    /**
     * The view type picks both the layout and the holder class, so onBindViewHolder can later
     * dispatch on the holder's class alone.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HEARDER_LAYOUT){
            val view= LayoutInflater.from(parent.context).inflate(R.layout.item_initiate_header,parent,false)
             return  HeaderViewHolder(view)
        }
        else if (viewType == SUBHEADER_LAYOUT){
            val view= LayoutInflater.from(parent.context).inflate(R.layout.item_initiate,parent,false)
            return  ItemViewHolder(view)
        }
        else
            throw  NullPointerException()
         }


    override fun getItemCount(): Int {
        return  items.size
    }

    /**
     * Position indexes the same items list that getItemViewType read, so the holder class matches
     * the model's viewType unless items changes between the two calls.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is  HeaderViewHolder->{
                holder.bind(items[position],0)
            }
        is ItemViewHolder->{
            holder.bind(items[position],1)
        }

         else->
            throw  IllegalArgumentException()
        }
    }

    class HeaderViewHolder(itemview: View) :RecyclerView.ViewHolder(itemview){

         /**
          * Header text goes on a RadioButton and comes from the model's header field.
          */
         val  tittle: RadioButton=itemview.findViewById(R.id.radiodate)


        fun bind(tableItem: InitiatesModel, viewType: Int) {
                 tittle.text=tableItem.header
        }
    }

    class ItemViewHolder(itemview: View) :RecyclerView.ViewHolder(itemview){

        val  tittle: TextView=itemview.findViewById(R.id.tv_tittle)
        val  tv_subtitle: TextView=itemview.findViewById(R.id.tv_desc)
        val  rel_initiate: RelativeLayout=itemview.findViewById(R.id.rel_initiate)
        val  card_view: CardView=itemview.findViewById(R.id.card_view)
        val  img_alert: ImageView=itemview.findViewById(R.id.img_alert)


        init {
            // The listener is set once per holder and ignores the bound row, so every item row
            // opens the same InitiativeViewActivity with no extras.
            itemview.setOnClickListener(View.OnClickListener { view: View? ->
                val intent = Intent(itemview.context, InitiativeViewActivity::class.java)
                itemview.context.startActivities(arrayOf(intent))
            })
        }

        fun bind(tableItem: InitiatesModel, viewType: Int) {
            tittle.text=tableItem.tittle
            tv_subtitle.text=tableItem.subtittle
            // imgs is force-unwrapped, so a model without a drawable throws NullPointerException
            // here.
            img_alert.setImageResource(tableItem.imgs!!)
        }


    }



    /**
     * Stores the caller's list itself without copying it.
     */
    fun submitList(tableItem: List<InitiatesModel>){
        items=tableItem
    }
}
