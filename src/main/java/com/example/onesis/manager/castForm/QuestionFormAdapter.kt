/*
 * Binds each question in the shared QuestionForm.questionlist to a row, and writes the answers
 * into QuestionForm.formArraylist, which holds one JSONObject per question index with questionId,
 * optionId and review. Type 9001 questions get a nested McqAdapter list, and type 9002 questions
 * get a numeric rating spinner. A question already submitted is shown with its stored answers and
 * its inputs disabled. The spinner listener replaces the row's entry, and the remark watcher edits
 * the entry in place. The end of each bind makes sure an entry exists at the row's index, filling
 * any gap before it with defaults.
 */
package com.example.onesis.manager.castForm

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.QuestionListResponse

import org.json.JSONObject

/**
 * Rows are counted and read from QuestionForm.questionlist, so that list must be filled before
 * this adapter is attached. csatFormListener is only handed on to McqAdapter.
 */
class QuestionFormAdapter(
    val context: Context,
    val csatFormListener: CsatFormListener,
    val questions: List<QuestionListResponse.Data.X>
) : RecyclerView.Adapter<QuestionFormAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionFormAdapter.ViewHolder {

        val itemView = LayoutInflater.from(context).inflate(R.layout.question_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        println("position is "+holder.adapterPosition)
        // The text watcher below also keeps the remark in this question's stored entry, where a
        // later spinner selection reads it, so a row bound again keeps the remark.
        var rating = 0
        var review = ""
        // ratingArrayList and optionsList are kept parallel, with the placeholder at index 0
        // holding rating 0. A spinner position therefore maps to the rating at the same index.
        val ratingArrayList = java.util.ArrayList<RatingObject>()
        ratingArrayList.add(RatingObject(0, "Please Select Rating"))
        val optionsList: MutableList<String> = ArrayList()
        optionsList.add("Please Select Rating")
        val questionTitle = holder.itemView.findViewById<TextView>(R.id.questionTitle)
        questionTitle.text = QuestionForm.questionlist[position].question!!

        // Only types 9001 and 9002 change the layout, and any other value leaves the inflated
        // views as they are.
        when(QuestionForm.questionlist[position].questionType) {
            9001 ->

            {
                holder.itemView.findViewById<LinearLayout>(R.id.ratingLayout).visibility = View.GONE
                val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.multiquestion)
                recyclerView.layoutManager = LinearLayoutManager(context)
                recyclerView.setHasFixedSize(false)
                val mcqAdapter = McqAdapter(context, csatFormListener, position, QuestionForm.questionlist[position], QuestionForm.questionlist[position].options!!)
                recyclerView.adapter = mcqAdapter
            }

            9002 ->
            {
                holder.itemView.findViewById<RadioGroup>(R.id.options_layout).visibility = View.GONE
                holder.itemView.findViewById<RecyclerView>(R.id.multiquestion).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.ratingLayout).visibility = View.VISIBLE

                // The upper bound is the value of the second option. For example, a value of "5"
                // adds ratings 1 to 5 at spinner positions 1 to 5, so each position equals its
                // rating. A value that is not a whole number makes toInt throw.
                for(i in 1 until QuestionForm.questionlist[position].options!![1]!!.value!!.toInt() + 1)
                {
                    ratingArrayList.add(RatingObject(i, i.toString()))
                    optionsList.add(i.toString())
                }

                //creating array adapter for spinner
                val dataAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, optionsList)
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                holder.itemView.findViewById<Spinner>(R.id.rating_spinner)!!.adapter = dataAdapter

                // Because position equals rating, the stored submittedOptionId is used directly as
                // the spinner position, and zero or less picks the placeholder. A null
                // submittedOptionId throws here.
                if(QuestionForm.questionlist[position].submittedOptionId!! > 0){
                    holder.itemView.findViewById<Spinner>(R.id.rating_spinner).setSelection(QuestionForm.questionlist[position].submittedOptionId!!)
                }else{holder.itemView.findViewById<Spinner>(R.id.rating_spinner).setSelection(0)}
            }
        }

        // Only a value of 1 locks the row, after the remark and spinner are restored from the
        // submitted values.
        when(QuestionForm.questionlist[position].isQuestionSubmitted){
            1 ->
            {
                holder.itemView.findViewById<EditText>(R.id.remarks).setText(QuestionForm.questionlist[position].submittedReview.toString())
                holder.itemView.findViewById<EditText>(R.id.remarks).isEnabled = false

                holder.itemView.findViewById<Spinner>(R.id.rating_spinner).setSelection(QuestionForm.questionlist[position].submittedOptionId!!)
                holder.itemView.findViewById<Spinner>(R.id.rating_spinner).isEnabled = false

                holder.itemView.findViewById<RadioButton>(R.id.radio_button1).isEnabled = false
                holder.itemView.findViewById<RadioButton>(R.id.radio_button2).isEnabled = false
                holder.itemView.findViewById<RadioButton>(R.id.radio_button3).isEnabled = false
                holder.itemView.findViewById<RadioButton>(R.id.radio_button4).isEnabled = false
            }
        }

        // Picking the placeholder stores rating 0, the same optionId a default entry holds.
        holder.itemView.findViewById<Spinner>(R.id.rating_spinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>,
                v: View?,
                spinerPosition: Int,
                id: Long
            ) {

                rating = ratingArrayList[spinerPosition].rating

                // The rating is also stored on the question, so a later bind restores the same
                // spinner position.
                QuestionForm.questionlist[position].submittedOptionId = rating

                val jsonObj = JSONObject()
                jsonObj.put("questionId", QuestionForm.questionlist[position].questionId.toString())
                jsonObj.put("optionId", QuestionForm.questionlist[position].submittedOptionId)
                // The entry at this position is replaced with a new object, so any fields other
                // than these three are dropped.
                jsonObj.put("review", QuestionForm.formArraylist[position].optString("review"))
                println("object is" + jsonObj)
                QuestionForm.formArraylist.set(position, jsonObj)
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        // Only the visibility depends on willAddRemark, and the remark watcher below is attached
        // in both cases.
        when(QuestionForm.questionlist[position].willAddRemark)
        {
            1 -> holder.itemView.findViewById<LinearLayout>(R.id.addRemarkLayout).visibility = View.VISIBLE
            else -> holder.itemView.findViewById<LinearLayout>(R.id.addRemarkLayout).visibility = View.GONE
        }

        val textBox = holder.itemView.findViewById<EditText>(R.id.remarks)
        // The watcher of an earlier bind is taken off, so one watcher at a time writes the remark.
        (textBox.tag as? TextWatcher)?.let { textBox.removeTextChangedListener(it) }
        textBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The same entry object is changed and set back at its index. It exists by the time
            // the user types, because the end of this bind inserts it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                review = s.toString()
                val jsonObj = QuestionForm.formArraylist[position]
                jsonObj.put("review", review)
                println("object of review is"+jsonObj)
                QuestionForm.formArraylist.set(position, jsonObj)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }.also { textBox.tag = it })


        val jsonObject = JSONObject()

        // Insert a default entry for this question unless one is already stored at this position
        try
        {
            // A stored questionId that differs means the slot holds another question's entry. add
            // then inserts before it and shifts it up one index. For example, if index 2 holds
            // question 7's entry while question 5 is at index 2, the new default goes to index 2
            // and question 7's entry moves to index 3.
            if(!QuestionForm.formArraylist[position].optString("questionId").equals(QuestionForm.questionlist[position].questionId.toString())){
                jsonObject.put("questionId",QuestionForm.questionlist[position].questionId.toString())
                jsonObject.put("optionId",0)
                jsonObject.put("review", review)
                QuestionForm.formArraylist.add(position,jsonObject)
            }
            println("FormArrayList is "+QuestionForm.formArraylist.toString())
        }
        catch (e : Exception)
        {
            // Reached when formArraylist has no entry at this index yet, because get() throws when
            // the index is out of range. A row bound before the rows above it (a list restored
            // scrolled down) first gets default entries for their questions, so each entry keeps
            // its question's index.
            while (QuestionForm.formArraylist.size < position) {
                // The questionId comes from questionlist at index formArraylist.size, which is the
                // index this default fills. For example, with size 1 and position 3, defaults for
                // indices 1 and 2 are added, and then the lines below add index 3.
                QuestionForm.formArraylist.add(JSONObject().put("questionId", QuestionForm.questionlist[QuestionForm.formArraylist.size].questionId.toString()).put("optionId", 0).put("review", ""))
            }
            jsonObject.put("questionId",QuestionForm.questionlist[position].questionId.toString())
            jsonObject.put("optionId",0)
            jsonObject.put("review", review)
            // In this branch get() threw, so size was at most position, and after the loop it
            // equals position. This add therefore appends.
            QuestionForm.formArraylist.add(position,jsonObject)
            println("FormArrayList is "+QuestionForm.formArraylist.toString())
        }
    }

    override fun getItemCount(): Int {
        return QuestionForm.questionlist.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position, and
     * its views carry that question's layout changes.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The holder keeps no view references, so the views are looked up with findViewById on every
     * bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
