/*
 * Shows the forms for a chosen location within one calendar month, and opens a question screen for
 * the form the user taps. onCreate gets the view model from the injected factory and makes this
 * activity its listener. It sets the current month as the default date range and requests the
 * location list. The location callback fills the spinner, and each spinner selection requests
 * forms for that location and the current range. Picking a date moves the range to that date's
 * month and requests again. Tapping a form requests its questions, and both are passed to
 * QuestionForm as Gson JSON.
 */
package com.example.onesis.manager.castForm.csatFormActivity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.FormListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.QuestionListResponse
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.manager.castForm.CsatFormListener
import com.example.onesis.manager.castForm.FormAdapter
import com.example.onesis.manager.castForm.FormViewModelFactory
import com.example.onesis.manager.castForm.FromViewModel
import com.example.onesis.manager.castForm.QuestionForm
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_c_s_a_t_form.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

import unnamed.hide
import unnamed.locationIdSelected
import unnamed.show
import unnamed.toast

class CSATFormActivity : AppCompatActivity(), CsatFormListener , KodeinAware
{
    override val kodein by closestKodein()
    private val factory: FormViewModelFactory by instance()
    // Set in onformSelected so onQuestionListResponse can send the chosen form along with its
    // questions; it is null until a form is tapped.
    private  var formObjectToshow:FormListResponse.Data.X?=null

    private lateinit var viewModel : FromViewModel
    // Stays empty until the spinner reports a selection, and onResume skips its reload while it is
    // empty.
    private  var locationIdtoSend:String=""
    private var listofLocation=ArrayList<LocationListResponse.Data.X>()
    // Labels are added in the same order as listofLocation, so a spinner position indexes the
    // matching location.
    private var listofLocationString=ArrayList<String>()
    private val listofForm=ArrayList<FormListResponse.Data.X>()
    // Both bounds are yyyy-MM-dd strings for the first and last day of the month on display.
    private var startDateToSend = ""
    private var endDatetoSend = ""

    private var dateType=""

    // The same calendar is shared by the date listener and the click handler, so the dialog
    // reopens on the first day of the last picked month.
    private var myCalendar: Calendar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_c_s_a_t_form)
        viewModel = ViewModelProviders.of(this,factory).get(FromViewModel::class.java)
        viewModel.formListener = this

        myCalendar = Calendar.getInstance()

        // Picking a date queries the whole month that contains it
        val date =
            DatePickerDialog.OnDateSetListener { datePicker, year, month, dayOfMonth ->
                myCalendar?.set(Calendar.YEAR, year)
                myCalendar?.set(Calendar.MONTH, month)
                myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val myFormat = "yyyy-MM-dd"
                val sdf = SimpleDateFormat(myFormat, Locale.US)
                sp_start_date.text = sdf.format(myCalendar!!.time)

                // The date picker steps run in order on one calendar: the last day is formatted
                // first, then the first day. For the 15th of a 30-day month, last = 30 gives the
                // end day 30, then the day is set to 1 for the start.
                var last = myCalendar!!.getActualMaximum(Calendar.DAY_OF_MONTH);
                println("last Date is" + last)
                myCalendar!!.set(Calendar.DAY_OF_MONTH, last);
                endDatetoSend = sdf.format(myCalendar!!.time)
                var first = myCalendar!!.getActualMinimum(Calendar.DAY_OF_MONTH);
                myCalendar!!.set(Calendar.DAY_OF_MONTH, first);
                startDateToSend = sdf.format(myCalendar!!.time)

                // This replaces the yyyy-MM-dd text set above, so the label shows the month name
                // and year.
                sp_start_date.text = myCalendar!!.getDisplayName(
                    Calendar.MONTH,
                    Calendar.MONTH,
                    Locale.getDefault()
                ) + " " +  myCalendar!!.get(Calendar.YEAR)
                // Uses the current location id, which is still empty if the spinner has not
                // reported a selection yet.
                viewModel.getLocationFormList(locationIdtoSend, "8001","1", startDateToSend,endDatetoSend)
            }

        sp_start_date.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dateType="start"
                val datePickerDialog = DatePickerDialog(
                    this@CSATFormActivity, date, myCalendar!!.get(Calendar.YEAR), myCalendar!!.get(
                        Calendar.MONTH),
                    myCalendar!!.get(Calendar.DAY_OF_MONTH))
                // Today is the latest date allowed, so future dates cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis())
                datePickerDialog.show()
            }
        })


        // Builds the default range for the current month in the same way as the date listener, but
        // on a fresh calendar. The label briefly shows today's date, then the month name and year.
        val myFormat1 = "yyyy-MM-dd"
        val sdf1 = SimpleDateFormat(myFormat1, Locale.US)
        sp_start_date.setText(sdf1.format(Date()))
        val now = Calendar.getInstance()

        now.set(Calendar.DAY_OF_MONTH, now.getActualMaximum(Calendar.DAY_OF_MONTH))

        sp_start_date.setText(now.getDisplayName(Calendar.MONTH,
            Calendar.MONTH, Locale.getDefault())  + " " +  now.get(Calendar.YEAR))
        endDatetoSend  = sdf1.format(now.time)
        now.set(Calendar.DAY_OF_MONTH, now.getActualMinimum(Calendar.DAY_OF_MONTH))
        startDateToSend = sdf1.format(now.time)
        // The response fills the spinner, and setting its adapter and selection fires
        // onItemSelected, which loads the first form list.
        viewModel.getLocationList()


        val locationSpinner= findViewById<Spinner>(R.id.sp_all_location)
        locationSpinner?.onItemSelectedListener= object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
               locationIdtoSend = listofLocation.get(position).locationId.toString()
                // Stores the position in a top-level property so a later location response can
                // restore the same selection.
                locationIdSelected =position
                viewModel.getLocationFormList(listofLocation.get(position).locationId.toString(),"8001","1", startDateToSend,endDatetoSend)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

    }

    override fun onStarted() {
        show(findViewById<ProgressBar>(R.id.progress_bar))
    }

    override fun onResume() {
        super.onResume()
        // The form list reloads on resume only after a location has been chosen.
        if(locationIdtoSend.isNotEmpty())
        viewModel.getLocationFormList(locationIdtoSend,"8001","1",startDateToSend,endDatetoSend)
    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        hide(findViewById<ProgressBar>(R.id.progress_bar))
        // Only the first data entry's list is used, and the !! throws if data is null.
        val listLoc=locationListResponse.data!!.get(0)
        listofLocation= listLoc.list as ArrayList<LocationListResponse.Data.X>
        var listSize= listofLocation.size
        for (i in 0 until listSize)
        {
            listofLocationString.add(listofLocation.get(i).locationName!!)
        }
        val dataAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, listofLocationString
        )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.sp_all_location).setAdapter(dataAdapter);
        // A stored position above -1 is restored, otherwise the first location is selected.
        if(locationIdSelected!!>-1)
        {
            findViewById<Spinner>(R.id.sp_all_location).setSelection(locationIdSelected!!)
        }
        else
        {
            findViewById<Spinner>(R.id.sp_all_location).setSelection(0)
        }

    }

    override fun onFormListResponse(formListResponse: FormListResponse) {
        hide(findViewById<ProgressBar>(R.id.progress_bar))
        val recyclerView = findViewById<RecyclerView>(R.id.csatFormRecycler)
        // Each response replaces the layout manager and adapter, so the list shows only the latest
        // result.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(false)
        recyclerView.adapter= FormAdapter(
            this, viewModel.formListener!!,
            formListResponse.data!![0].list!!
        )
        (recyclerView.adapter!!).notifyDataSetChanged()
    }
    override fun onFailure(message: String) {
        // A space is appended to the message before showing it.
        toast(message+" ")
        hide(findViewById<ProgressBar>(R.id.progress_bar))
    }

    override fun onSuccess(attendanceResponse: AttendanceResponse) {
    }

    override fun onformSelected(formObject: FormListResponse.Data.X) {
        formObjectToshow=formObject
        viewModel.getFormQuestionList(formObject.formId.toString())
    }

    override fun onQuestionListResponse(questionListResponse: QuestionListResponse) {
        hide(findViewById<ProgressBar>(R.id.progress_bar))
        val intent = Intent(this, QuestionForm::class.java)
        // Both objects travel as JSON strings; the "formId" extra holds the whole chosen form
        // object, not just its id.
        intent.putExtra("questionListResponse", Gson().toJson(questionListResponse))

        intent.putExtra("formId", Gson().toJson(formObjectToshow))
        startActivity(intent)
    }

    override fun onSessionExpired(message: String) {
        toast(message+ " ")
        // Opens the login screen without finishing this activity or hiding the progress bar.
        startActivity(Intent(this, LoginActiviyButtom::class.java))
    }
}
