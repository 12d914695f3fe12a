/*
 * Shows the initiatives screen: a location spinner with one entry, start and end date spinners
 * filled from date picker dialogs, and a list of InitiativesModel rows. onCreate binds the views
 * and wires the back icon to open MainActivity. It then sets up the location and date controls,
 * creates the RecyclerView adapter and submits sample data. Each date icon opens a picker set to
 * today. Picking a date replaces that spinner's adapter with one holding only the chosen date as
 * month/day/year. initRecyclerView must run before addDataSet, because the adapter is assigned
 * only there.
 */
package com.example.onesis.customer.initiativesActivity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.customer.home.MainActivity
import com.example.onesis.customer.initiativesActivity.adapter.InitiativeAdapter
import com.example.onesis.customer.initiativesActivity.dataSources.InitiativeDatasources
import com.example.onesis.customer.initiativesActivity.model.InitiativesModel

import java.util.Calendar

class InitiativesActivity : AppCompatActivity() {
    /**
     * Assigned in initRecyclerView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var initiativeAdapter: InitiativeAdapter

    var sp_location: Spinner? = null

    var sp_start_date: Spinner? = null

    var sp_end_date: Spinner? = null
    var back_icon: ImageView? = null
    var icon_sdate: ImageView? = null
    var eDate: ImageView? = null
    /**
     * The date listeners are stored as fields so that the click handlers read them at tap time.
     * That is why assigning them after the click handlers are registered still works.
     */
    private var startDateSetListener: DatePickerDialog.OnDateSetListener? = null
    private var endDateSetListener: DatePickerDialog.OnDateSetListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initiatives)

        //find by id spinner
        sp_location = findViewById(R.id.sp_all_location)
        sp_end_date = findViewById(R.id.sp_end_date)

        icon_sdate = findViewById(R.id.icon_sdate)
        eDate = findViewById(R.id.icon_eDate)

        //back button by id
        back_icon = findViewById(R.id.back_icon)
        back_icon!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Starts MainActivity through an intent with no flags; this activity is not
                // finished and stays in the task.
                val intent = Intent(this@InitiativesActivity,MainActivity::class.java)
                startActivity(intent)
            }

        })

        setAllLocation()
        setStartDate()
        setEndDate()
        initRecyclerView()
        addDataSet()

    }

    private fun setAllLocation() {
        val data = arrayOf("All Location")

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, data)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_location!!.setAdapter(adapter)
    }

    private fun setStartDate() {
        // The start spinner is looked up here rather than in onCreate. It must be set before
        // startDateSetListener writes to it.
        sp_start_date = findViewById(R.id.sp_start_date)
        icon_sdate!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val cal = Calendar.getInstance()
                val year = cal[Calendar.YEAR]
                val month = cal[Calendar.MONTH]
                // Calendar months are zero-based, and DatePickerDialog expects that same form, so
                // the values are passed through unchanged.
                val day = cal[Calendar.DATE]

                val dialog = DatePickerDialog(
                    this@InitiativesActivity,
                    android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                    startDateSetListener,
                    year,
                    month,
                    day
                )

                // A transparent window background leaves only the Holo dialog's own content
                // visible.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
            }
        })
        startDateSetListener =
            DatePickerDialog.OnDateSetListener { view, year, month, day ->
                val date = (month + 1).toString() + "/" + day + "/" + year
                val data = arrayOf(date)

                val adapter = ArrayAdapter(
                    this@InitiativesActivity,
                    android.R.layout.simple_spinner_item,
                    data
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                // A fresh one-item adapter is set each time, so the spinner shows only the most
                // recently picked date.
                sp_start_date!!.setAdapter(adapter)
            }

    }



    private fun setEndDate() {
        eDate!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Same as the start picker: it opens on today's date and uses endDateSetListener,
                // which is assigned below before any tap can happen.
                val cal = Calendar.getInstance()
                val year = cal[Calendar.YEAR]
                val month = cal[Calendar.MONTH]
                val day = cal[Calendar.DATE]

                val dialog = DatePickerDialog(
                    this@InitiativesActivity,
                    android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                    endDateSetListener,
                    year,
                    month,
                    day
                )

                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
            }
        })
        endDateSetListener =
            DatePickerDialog.OnDateSetListener { view, year, month, day ->
                val date = (month + 1).toString() + "/" + day + "/" + year
                val data = arrayOf(date)

                val adapter = ArrayAdapter(
                    this@InitiativesActivity,
                    android.R.layout.simple_spinner_item,
                    data
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                // Replacing the adapter drops any earlier end date; the spinner holds one entry
                // only.
                sp_end_date!!.setAdapter(adapter)
            }
    }

    private fun initRecyclerView() {
        val recyclerView: RecyclerView = findViewById(R.id.recycler_initiatives)
        // LinearLayoutManager lays the rows out as a vertical scrolling list by default.
        recyclerView.layoutManager = LinearLayoutManager(this)
        initiativeAdapter = InitiativeAdapter()
        recyclerView.adapter = initiativeAdapter
    }

    private fun addDataSet() {
        val data: List<InitiativesModel> = InitiativeDatasources.createDataSet()
        // Hands the sample list to the adapter created in initRecyclerView; that adapter is what
        // fills the RecyclerView.
        initiativeAdapter.submitList(data)
    }


}
