/*
 * Shows the options of one multiple-choice question as radio buttons, one row per option. Labels
 * and choices are read from QuestionForm's shared questionlist at index positionofQsn, so those
 * companion lists must be set before binding. Clicking an option stores its id in that question's
 * submittedOptionId. It also replaces the question's slot in QuestionForm.formArraylist with a
 * JSON answer and rebinds every row, so only the chosen option stays checked. Questions already
 * submitted show their stored choice with the buttons disabled.
 */
package com.example.onesis.manager.castForm

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.QuestionListResponse

import kotlinx.android.synthetic.main.question_mcq.view.*

import org.json.JSONObject

class McqAdapter(
    val context: Context,
    val csatFormListener: CsatFormListener,
    val positionofQsn: Int,
    val qsnObject: QuestionListResponse.Data.X,
    val options: List<QuestionListResponse.Data.X.Option>
) : RecyclerView.Adapter<McqAdapter.ViewHolder>() {
    /**
     * Set to the clicked row's position; it stays -1 until the first click.
     */
    var postionOfCheck: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        return ViewHolder(inflater.inflate(R.layout.question_mcq, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The label comes from the shared list at positionofQsn rather than from the options
        // parameter.
        holder.itemView.radio_button1.text = QuestionForm.questionlist[positionofQsn].options!![position]!!.label

        // An already submitted question only shows its answer and is read-only
        if ((qsnObject.isQuestionSubmitted!! > 0)) {
            if (qsnObject.submittedOptionId == QuestionForm.questionlist[positionofQsn].options!![position]!!.optionId) {
                holder.itemView.radio_button1.isChecked = true
            }
            holder.itemView.radio_button1.isEnabled = false
        } else {
            // Unsubmitted rows compare against the in-memory submittedOptionId that clicks update.
            // Rows that do not match are explicitly unchecked so that a rebind clears the
            // previously chosen option.
            if ((QuestionForm.questionlist[positionofQsn].submittedOptionId == QuestionForm.questionlist[positionofQsn].options!![position]!!.optionId)) {
                holder.itemView.radio_button1.isChecked = true
            } else {
                holder.itemView.radio_button1.isChecked = false
            }
        }

        holder.itemView.radio_button1.setOnClickListener {
            postionOfCheck = position
            holder.itemView.radio_button1.isChecked = true
            QuestionForm.questionlist[positionofQsn].submittedOptionId =
                QuestionForm.questionlist[positionofQsn].options!![position]!!.optionId

            val answer = JSONObject()
            answer.put("questionId", qsnObject.questionId.toString())
            answer.put("optionId", QuestionForm.questionlist[positionofQsn].options!![position]!!.optionId)
            // Carries over any review text already stored for this question; optString gives ""
            // when there is none.
            answer.put("review", QuestionForm.formArraylist[positionofQsn].optString("review"))

            QuestionForm.formArraylist.set(positionofQsn, answer)

            // Rebinding all rows makes each row re-check itself against the new submittedOptionId,
            // so exactly one stays checked.
            notifyDataSetChanged()
        }
        println("FormArrayList is "+QuestionForm.formArraylist.toString())
    }

    override fun getItemCount(): Int {
        return QuestionForm.questionlist[positionofQsn].options!!.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Using the position as the view type gives each option its own holder pool, so rows are not
     * recycled across options.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
