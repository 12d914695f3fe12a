/*
 * Lists operational health report items as rows showing the actual value, type, difference and
 * graph percent. Tapping a row opens the amount entry screen with that report passed as JSON,
 * unless the stored user is a customer. The user details come from JSON in the preference store
 * and are parsed again on every bind.
 */
package com.example.onesis.manager.operationalHealthChk.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.data.network.response.OperationalHealthCheckupResponseNew
import com.example.onesis.manager.operationalHealthChk.AddOperationalAmount
import com.example.onesis.utils.UserType
import com.google.gson.Gson

import java.util.ArrayList

import unnamed.PreferenceProvider

class OperationalHealthAadapter(
    val context: Context, val reports: ArrayList<OperationalHealthCheckupResponseNew.Data.X>): RecyclerView.Adapter<OperationalHealthAadapter.ViewHolder>() {
    /**
     * Reassigned on every bind; it is only read inside onBindViewHolder.
     */
    private lateinit var preferenceProvider: PreferenceProvider

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.item_graph_operational, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // String templates turn a null field into the literal text "null" instead of failing.
        holder.itemView.findViewById<TextView>(R.id.total).text =  "${reports.get(position).actual}"
        holder.itemView.findViewById<TextView>(R.id.type).text =  "${reports.get(position).type}"
        holder.itemView.findViewById<TextView>(R.id.submitted).text =  "${reports.get(position).differance}"
        holder.itemView.findViewById<TextView>(R.id.percent).text =  ("${reports.get(position).graphPercent}")
        preferenceProvider = PreferenceProvider(context)
        val gson = Gson()
        // Parsing happens at bind time, so the click handler uses the user type that was stored
        // when the row was last bound.
        val userDetails = gson.fromJson(preferenceProvider.getUserDetail(), LoginResponse.Data.UserDetails::class.java)

        holder.itemView.findViewById<LinearLayout>(R.id.layout_item).setOnClickListener(object :
            View.OnClickListener{
            // The position captured at bind time picks the report to send.
            override fun onClick(v: View?) {
                val json = Gson().toJson(reports[position])
                // Customers cannot open the amount entry screen
                if("${userDetails.typeId}" != UserType.Customer){
                    // The whole report goes as a JSON string under the "report" key, which the
                    // receiving screen must parse back.
                    var i  = Intent(context,AddOperationalAmount::class.java)
                    i.putExtra("report",json)
                    context.startActivity(i)
                }
            }

        })
    }



    /**
     * The row count follows the reports list as given, with nothing filtered out.
     */
    override fun getItemCount(): Int {
        return reports.size
    }

}
