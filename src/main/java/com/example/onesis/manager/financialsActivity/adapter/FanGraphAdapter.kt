/*
 * Renders each financial report row as a bar item showing a title, weightage, budgeted total and a
 * coloured bar whose width weight comes from the row's graphPercent. onCreateViewHolder inflates
 * item_graph, and onBindViewHolder fills it through findViewById, since ViewHolder keeps no view
 * references. Tapping a row's outlet opens AddFinancialAmount with the row as JSON, but only when
 * the stored user's type is not the customer type.
 */
package com.example.onesis.manager.financialsActivity.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.FinancialReportResponse
import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.manager.addFinancial.AddFinancialAmount
import com.example.onesis.utils.UserType
import com.google.gson.Gson

import unnamed.PreferenceProvider
import unnamed.getPx

class FanGraphAdapter(
    val context: Context,
    val reports: ArrayList<FinancialReportResponse.Data.X>

) :
    RecyclerView.Adapter<FanGraphAdapter.ViewHolder>() {
    /**
     * Recreated on every bind and used only to read the stored user details JSON in
     * onBindViewHolder.
     */
    private lateinit var preferenceProvider: PreferenceProvider

    private var quaca:Double?=null
    private var budget:Double?=null
    private var actual:Double?=null
    private var saving:Double?=null
    init {
        quaca=0.0
        budget=0.0
        actual=0.0
        saving=0.0
    }



    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_graph, parent, false)



        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.itemView.findViewById<TextView>(R.id.txt_title).text= reports[position].type
        val pixel = getPx(18)
        // The bar's width is 0, so its weight sets how wide it is: a graphPercent of 45 gives
        // weight 0.45. A null graphPercent throws here.
        val params = LinearLayout.LayoutParams(0,  pixel, (reports[position].graphPercent!!/100).toFloat())
        // The difference label shows only for a positive percentage. Zero or a negative value sets
        // it to GONE, so it takes no space.
        if (reports.get(position).graphPercent!! > 0){
            holder.itemView.findViewById<TextView>(R.id.actualTxt).visibility= View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.actualTxt).text= reports[position].differance!!.toString()

        }else{
            holder.itemView.findViewById<TextView>(R.id.actualTxt).visibility= View.GONE

        }


        holder.itemView.findViewById<TextView>(R.id.weightageText).text= "${reports[position].weightage}%"
        holder.itemView.findViewById<TextView>(R.id.budgetedTxt).text= "${reports[position].total!!}"
        preferenceProvider = PreferenceProvider(context)
        val gson = Gson()
        // Parsed on every bind from the preferences JSON. The click check below compares its
        // typeId, as a string, with UserType.Customer.
        val userDetails = gson.fromJson(preferenceProvider.getUserDetail(),
            LoginResponse.Data.UserDetails::class.java)
        holder.itemView.findViewById<LinearLayout>(R.id.outlet).setOnClickListener {
            // The whole row goes to the next screen as JSON under the key "report".
            var financialReport=Gson().toJson(reports[position])
            if (userDetails.typeId.toString() != UserType.Customer){
                val intent= Intent(context, AddFinancialAmount::class.java)
                intent.putExtra("report",financialReport)
                context.startActivity(intent)
            }

        }

        // Color.parseColor throws on a null or malformed frontGraphColor, so each row needs a
        // valid colour string.
        val drawable = context.getResources().getDrawable(R.drawable.percentageavailable) as GradientDrawable
        drawable.mutate()// keeps the color change from affecting other users of this drawable
        drawable.setColor(Color.parseColor(reports[position].frontGraphColor!!))
        holder.itemView.findViewById<TextView>(R.id.percentage).background = drawable
        holder.itemView.findViewById<TextView>(R.id.percentage).layoutParams = params
    }




    override fun getItemCount(): Int {
        return reports.size
    }

}
