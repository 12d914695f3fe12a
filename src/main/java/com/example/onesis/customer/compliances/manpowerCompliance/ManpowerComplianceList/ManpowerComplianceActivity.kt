/*
 * Lists the compliance documents of one fixed type for a chosen location and calendar month, and
 * opens a document screen for the entry the user taps. onCreate wires the view model to call back
 * into this activity, sets the range to the current month and requests the locations. When they
 * arrive, onLocationListSucccess fills the spinner and selects the employee's location. That
 * selection triggers the compliance query, and its result fills the RecyclerView.
 * locationIdtoSend, startDate and endDate are shared by every query: the picker, the spinner and
 * onResume all send them.
 */
package com.example.onesis.customer.compliances.manpowerCompliance.ManpowerComplianceList

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.customer.compliances.BuildingCompliances.ComplianceAdapter
import com.example.onesis.customer.compliances.ComplianceListener
import com.example.onesis.customer.compliances.ComplianceModelFactory
import com.example.onesis.customer.compliances.ComplianceViewModel
import com.example.onesis.data.network.response.ComplianceKistResponse
import com.example.onesis.data.network.response.ComplianceReportListResponse
import com.example.onesis.data.network.response.EmployeeListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.login.LoginActiviyButtom
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

import unnamed.hide
import unnamed.show
import unnamed.toast

class ManpowerComplianceActivity : AppCompatActivity(), ComplianceListener,KodeinAware {

    private lateinit var viewModel: ComplianceViewModel
    override val kodein by kodein()
    /**
     * Stays empty until a spinner item is selected, and onResume uses that to skip querying before
     * any location is known.
     */
    private var locationIdtoSend = ""
    private val factory: ComplianceModelFactory by instance()
    /**
     * startDate and endDate hold the first and last day of the selected month as yyyy-MM-dd;
     * picking the 10th of a 30-day month gives its day 01 and day 30.
     */
    var startDate = ""
    var endDate = ""
    /**
     * Keeps the last picked month, so reopening the picker starts from it rather than from today.
     */
    private var myCalendar: Calendar? = null
    private var listofLocation = arrayListOf<LocationListResponse.Data.X>()
    private var listofLocationString = arrayListOf<String>()
    /**
     * Sent unchanged as the compliance type on every document query from this screen.
     */
    private val typeCompliance = "4003"
    private var complianceObject: ComplianceKistResponse.Data.X? = null
    private val listofCompliance = arrayListOf<ComplianceKistResponse.Data.X>()
    /**
     * Parsed from the "employee" extra; its locationId picks the first spinner entry, and it is
     * forwarded to AddEmployeeDocument.
     */
    private var employee: EmployeeListResponse.Data.X? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manpower_compliance)

        viewModel = ViewModelProviders.of(this, factory).get(ComplianceViewModel::class.java)
        // Routes every view model result back into this activity's callbacks below.
        viewModel.complianceListener = this

        myCalendar = Calendar.getInstance()

        // The picked date selects a whole month: the query runs from its first to its last day
        val date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar?.set(Calendar.YEAR, year)
            myCalendar?.set(Calendar.MONTH, monthOfYear)
            myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val myFormat = "yyyy-MM-dd"
            val sdf = SimpleDateFormat(myFormat, Locale.US)
            val startDateView = findViewById<TextView>(R.id.sp_start_date)
            // The label shows the exact picked day, while the query below covers the whole month
            // containing it.
            startDateView.text = sdf.format(myCalendar!!.time)
            val monthMaxDays = myCalendar!!.getActualMaximum(Calendar.DAY_OF_MONTH)
            println("last Date is$monthMaxDays")
            // The last day must be read before the calendar moves to day 1, and myCalendar is left
            // on day 1 afterwards.
            myCalendar!!.set(Calendar.DAY_OF_MONTH, monthMaxDays)
            this@ManpowerComplianceActivity.endDate = sdf.format(myCalendar!!.time)
            myCalendar!!.set(Calendar.DAY_OF_MONTH, myCalendar!!.getActualMinimum(Calendar.DAY_OF_MONTH))
            this@ManpowerComplianceActivity.startDate = sdf.format(myCalendar!!.time)
            viewModel.getLocationCompliancesDocument(typeCompliance, locationIdtoSend,startDate,endDate)
        }
        val myStartFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myStartFormat, Locale.US)
        // The label shows today, but the range covers the whole current month; no query runs here,
        // because it waits for a location to be selected.
        findViewById<TextView>(R.id.sp_start_date).text = sdf.format(Date())
        val c = Calendar.getInstance()
        val lastDate = c.getActualMaximum(Calendar.DAY_OF_MONTH)
        c[Calendar.DAY_OF_MONTH] = lastDate
        endDate = sdf.format(c.time)
        c[Calendar.DAY_OF_MONTH] = c.getActualMinimum(Calendar.DAY_OF_MONTH)
        startDate = sdf.format(c.time)

        findViewById<RelativeLayout>(R.id.rel_start_date).setOnClickListener {
            val mdp = DatePickerDialog(
                this@ManpowerComplianceActivity, date,
                myCalendar!![Calendar.YEAR],
                myCalendar!![Calendar.MONTH],
                myCalendar!![Calendar.DAY_OF_MONTH]
            )
            // Future days cannot be picked, but the rest of the current month is still reachable
            // through the month range.
            mdp.datePicker.maxDate = System.currentTimeMillis()
            mdp.show()
        }

        viewModel.getLocationList()
        val gson = Gson()
        val extras = intent.extras
        // A missing extras bundle throws here; the stored value is turned into a string before
        // Gson parses it as JSON.
        val employeeItem = "${extras!!.get("employee")}"
        employee = gson.fromJson(employeeItem, EmployeeListResponse.Data.X::class.java)

        findViewById<ImageView>(R.id.back_icon).setOnClickListener {
            finish()
        }
        val location = findViewById<Spinner>(R.id.sp_all_location)

        if (location != null) {
            location.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Spinner positions match listofLocation indices, because the adapter is built
                    // from names added in the same order.
                    locationIdtoSend = "${listofLocation[position].locationId}"


                    viewModel.getLocationCompliancesDocument(typeCompliance, locationIdtoSend,startDate,endDate)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

    }

    override fun onStarted() {
        val progressbar = findViewById<ProgressBar>(R.id.progress_bar)
        // Hidden again by the location, compliance-list and failure callbacks.
        progressbar.show()
    }

    override fun onSuccess(message: String) {

    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        val progressbar = findViewById<ProgressBar>(R.id.progress_bar)
        progressbar.hide()
        // Only the first data element's list is used; a null data field or element throws.
        listofLocation = locationListResponse.data!![0]!!.list as ArrayList<LocationListResponse.Data.X>
        for (i in listofLocation.indices) {
            // Names are added in listofLocation order, which keeps spinner positions aligned with
            // the location objects.
            listofLocationString.add(listofLocation[i].locationName!!)
        }
        val dataAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, listofLocationString)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val locationSpinner = findViewById<Spinner>(R.id.sp_all_location)
        locationSpinner.adapter = dataAdapter
        // Selecting the employee's location lets onItemSelected load its compliances without user
        // action.
        findViewById<Spinner>(R.id.sp_all_location).setSelection(maxOf(0, listofLocation.indexOfFirst { it.locationId == employee?.locationId }))


    }

    override fun onFailure(message: String) {
        // The progress bar is hidden here too, so a failed request does not leave the spinner
        // showing.
        toast("$message ")
        val progressbar = findViewById<ProgressBar>(R.id.progress_bar)
        progressbar.hide()
    }

    override fun onComplianceListSucccess(complianceKistResponse: ComplianceKistResponse) {
        val progressbar = findViewById<ProgressBar>(R.id.progress_bar)
        progressbar.hide()

        val recyclerView = findViewById<RecyclerView>(R.id.complianceListRecycler)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(false)

        // A new adapter replaces the previous list on each response; it gets the view model's
        // listener, which is this activity, so taps reach onComplianceSelected.
        recyclerView.adapter = ComplianceAdapter(this, viewModel.complianceListener!!,complianceKistResponse.data!![0]!!.list as ArrayList<ComplianceKistResponse.Data.X>)
        val adapter = recyclerView.adapter
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Both objects travel as JSON strings under "compliance" and "employee", and the next screen
     * parses them back.
     */
    override fun onComplianceSelected(complianceDetail: ComplianceKistResponse.Data.X) {
        complianceObject = complianceDetail
        val intent = Intent(this, AddEmployeeDocument::class.java)
        val intentData = Gson().toJson(complianceObject)
        val intentEmployee = Gson().toJson(employee)
        intent.putExtra("compliance", intentData)
        intent.putExtra("employee", intentEmployee)
        startActivity(intent)
    }

    override fun onSessionExpired(message: String) {
        toast("$message ")
        val intent = Intent(this, LoginActiviyButtom::class.java)
        // finish is not called, so this screen stays below the login screen on the back stack.
        startActivity(intent)

    }

    override fun onResume() {
        super.onResume()

        if(locationIdtoSend.isNotEmpty())
        {
            // Reloads the same month and location when the user comes back, for example from
            // AddEmployeeDocument, so the list reflects any changes.
            viewModel.getLocationCompliancesDocument(typeCompliance, locationIdtoSend,startDate,endDate)
        }
    }

    override fun onComplianceReportSuccess(complianceReportListResponse: ComplianceReportListResponse) {

    }

}
