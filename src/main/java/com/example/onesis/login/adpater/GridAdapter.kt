/*
 * Feeds GridModel items to a grid, inflating item_gridview_login for each position. Each cell
 * shows either the upper and lower text pair or the icon, depending on which GridModel constructor
 * built the item.
 */
package com.example.onesis.login.adpater

import android.util.Log
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.example.onesis.R
import com.example.onesis.login.model.GridModel

import java.util.ArrayList

class GridAdapter(var context: Context, var gridlist: ArrayList<GridModel>) : BaseAdapter() {

    override fun getView(i: Int, convertView: View?, parent: ViewGroup?): View {
        var view = View.inflate(context, R.layout.item_gridview_login, null)

        var txtno = view.findViewById<TextView>(R.id.txtno)
        var txt = view.findViewById<TextView>(R.id.txt)
        var iccon=view.findViewById<ImageView>(R.id.iccon)
        var datamodel = gridlist[i]
        // Only items from GridModel's two-text constructor have uppertext set, so icon-only items
        // leave both text views as the layout defines them.
        if (datamodel.uppertext != null) {
            txtno.visibility = View.VISIBLE
            txtno.setText(datamodel.uppertext)
            txt.visibility = View.VISIBLE
            txt.setText(datamodel.lowertext)
        }

        // Text items keep icon at 0 and skip this branch; a null icon throws at the !! unwrap.
        if (datamodel.icon!! > 0) {
            iccon.visibility = View.VISIBLE
            iccon?.setImageResource(datamodel.icon!!)
        }


        Log.d("txtno","="+txtno)
        return view

    }

    override fun getItem(i: Int): Any {
        Log.d("getItem","="+i)
        return gridlist[i]
    }

    override fun getItemId(i: Int): Long {
        Log.d("getItemId","="+i)
        return i.toLong()
    }

    override fun getCount(): Int {
        //it returns the size of list
        return gridlist.size
    }

}
