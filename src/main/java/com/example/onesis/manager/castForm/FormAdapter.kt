package com.example.onesis.manager.castForm

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.FormListResponse
import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.utils.UserType
import com.google.gson.Gson

import kotlinx.android.synthetic.main.compliance_item.view.*

import unnamed.PreferenceProvider

class FormAdapter(
    val context: Context,
    val csatFormListener: CsatFormListener,
    val forms : List<FormListResponse.Data.X>
) : RecyclerView.Adapter<FormAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.compliance_item,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun getItemCount() = forms.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The stored user details are parsed from JSON on every bind. Their typeId decides what a
        // click on the card may do.
        val prefs = PreferenceProvider(context)
        val gson = Gson()
        val json = prefs.getUserDetail()
        val userDetails = gson.fromJson(json, LoginResponse.Data.UserDetails::class.java)
        holder.itemView.tv_tittle.text= forms[position].formName!!

        // The uploaded badge appears only for status 10003, the same status that lets an account
        // manager open the form. A recycled row hides it for any other form.
        if(forms[position].formStatus!=null && forms[position].formStatus==10003){
            holder.itemView.documentUploaded.visibility=View.VISIBLE
        }else{
            holder.itemView.documentUploaded.visibility=View.GONE
        }

        // The score is shown only when it is non-empty, and its text is the raw string from the
        // response. A recycled row hides the score of the form it showed before.
        if(forms[position].score!=null && forms[position].score!="" && !forms[position].score.isNullOrEmpty()){
            holder.itemView.score.visibility=View.VISIBLE
            holder.itemView.score.text=forms[position].score
        }else{
            holder.itemView.score.visibility=View.GONE
        }

        // Account managers may only open forms with status 10003; customers may open any form
        holder.itemView.card_view.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // typeId is compared as a string against the UserType values. A user who is
                // neither type gets no action on click.
                if(userDetails.typeId.toString()== UserType.AccountManager){
                    if(forms[position].formStatus!=null && forms[position].formStatus==10003){
                        csatFormListener.onformSelected(forms[position])
                    }
                }else if(userDetails.typeId.toString()== UserType.Customer){
                    csatFormListener.onformSelected(forms[position])
                }
            }
        })
    }

    inner class ViewHolder(view : View) : RecyclerView.ViewHolder(view)

}
