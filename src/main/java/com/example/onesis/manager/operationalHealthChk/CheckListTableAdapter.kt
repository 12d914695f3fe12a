/*
 * Shows one row per checklist, reusing the financial table row layout. The title is the fixed text
 * "CheckList". The score column shows the completion percentage, and the budget, actual and saving
 * columns show required, submitted and outstanding submissions.
 */
package com.example.onesis.manager.operationalHealthChk

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.CheckListResponse

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_financial_table.view.*

class CheckListTableAdapter(
    val context: Context,
    val checklists: ArrayList<CheckListResponse.LstChecklistMasterReportDTO>,
) : RecyclerView.Adapter<CheckListTableAdapter.ViewHolder>() {
    private var quaca: Double? = 0.0
    private var budget: Double? = 0.0
    private var actual: Double? = 0.0
    private var saving: Double? = 0.0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_financial_table, parent, false))
    }

    // The columns are reused with checklist meanings: score holds percentageOfcompletion, budget
    // holds submissionRequired and actual holds submitted.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.itemView.tv_tittle.text = "CheckList"
        holder.itemView.tv_qacaScore.text = checklists[position].percentageOfcompletion.toString()
        holder.itemView.tv_budget.text = checklists[position].submissionRequired.toString()
        holder.itemView.tv_actual.text = checklists[position].submitted.toString()
        // The number of submissions still outstanding. For example, 10 required and 7 submitted
        // gives 3. The !! throws if either count is null.
        holder.itemView.tv_saving.text = (checklists[position].submissionRequired!! - checklists[position].submitted!!).toString()
    }

    override fun getItemCount(): Int {
        return checklists.size
    }

    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view)
}
