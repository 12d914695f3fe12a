/*
 * Lists statutory compliance documents for one location over a one-month range. onCreate binds a
 * ComplianceViewModel with this activity as its listener, sets the range to the current month and
 * asks for the location list. When the list arrives it fills the spinner, and each spinner
 * selection requests documents for that location and range. Picking a date moves the range to that
 * date's month. locationIdtoSend, startDate and endDate are the shared request state, which
 * onResume reuses to refresh the list.
 */
package com.example.onesis.customer.compliances.statutoryCompliances

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.onesis.R
import com.example.onesis.customer.compliances.BuildingCompliances.AddComplianceActivity
import com.example.onesis.customer.compliances.BuildingCompliances.ComplianceAdapter
import com.example.onesis.customer.compliances.ComplianceListener
import com.example.onesis.customer.compliances.ComplianceModelFactory
import com.example.onesis.customer.compliances.ComplianceViewModel
import com.example.onesis.data.network.response.ComplianceKistResponse
import com.example.onesis.data.network.response.ComplianceReportListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.login.LoginActiviyButtom
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.activity_statutory_compliances.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance
import unnamed.hide
import unnamed.show
import unnamed.toast

class StatutoryCompliances : AppCompatActivity(),ComplianceListener,KodeinAware {

    override val kodein by kodein()
    private val factory : ComplianceModelFactory by instance()
    private var complianceObject:ComplianceKistResponse.Data.X?=null
    /**
     * Backs the date dialog; after a pick it is left on the first day of the picked month, so the
     * dialog reopens on day 1.
     */
    private var myCalendar: Calendar?=null
    private lateinit var viewModel: ComplianceViewModel
    /**
     * Empty until the spinner reports a selection; while it is empty the requests in the date
     * listener and onResume are skipped.
     */
    private var locationIdtoSend = ""
    /**
     * startDate and endDate hold the first and last day of the selected month as yyyy-MM-dd text
     * and go with every document request.
     */
    var startDate = ""
    var endDate = ""

    private var listofLocation = ArrayList<LocationListResponse.Data.X>()
    private var listofLocationString = ArrayList<String>()

    /**
     * Sent as the compliance type on every document request from this screen.
     */
    private val typeCompliance = "4002"

    private val listofCompliance = ArrayList<ComplianceKistResponse.Data.X>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statutory_compliances)
        
        // The factory comes from Kodein injection; setting the listener right after creation lets
        // the view model's results reach this activity's callbacks.
        viewModel = ViewModelProviders.of(this, factory).get(ComplianceViewModel::class.java)
        viewModel.complianceListener = this
        myCalendar = Calendar.getInstance()

        val date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

            myCalendar?.set(Calendar.YEAR, year)
            myCalendar?.set(Calendar.MONTH, monthOfYear)
            myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            val myFormat = "yyyy-MM-dd"
            val sdf = SimpleDateFormat(myFormat, Locale.US)

            sp_start_date.text = sdf.format(myCalendar!!.time)


            // Example: picking the 14th of a 30-day month shows the 14th in sp_start_date, then
            // moves the calendar to the 30th for endDate and to the 1st for startDate, so the
            // range always spans the whole month.
            val lastDate: Int = myCalendar!!.getActualMaximum(Calendar.DAY_OF_MONTH)
            System.out.println("last Date is" + lastDate)
            myCalendar!!.set(Calendar.DAY_OF_MONTH, lastDate);
            endDate = sdf.format(myCalendar!!.getTime())


            val firstDate: Int = myCalendar!!.getActualMinimum(Calendar.DAY_OF_MONTH)
            myCalendar!!.set(Calendar.DAY_OF_MONTH, firstDate);
            startDate = sdf.format(myCalendar!!.getTime())

            // locationIdtoSend stays empty until the spinner has reported a selection, which then
            // requests this range.
            if (locationIdtoSend.isNotEmpty()) viewModel.getLocationCompliancesDocument(typeCompliance,locationIdtoSend,startDate,endDate)

        }

        val ti = "yyyy-MM-dd"
        val sdft = SimpleDateFormat(ti, Locale.US)
        // The label starts on today's date, while the request range below covers the whole current
        // month.
        sp_start_date.text = sdft.format(java.util.Date())

        val cal: Calendar = Calendar.getInstance()
        val lastDate: Int = cal.getActualMaximum(Calendar.DAY_OF_MONTH)

        cal.set(Calendar.DAY_OF_MONTH, lastDate)
        endDate = sdft.format(cal.getTime())

        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH))
        startDate = sdft.format(cal.getTime())



        rel_start_date.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                this,
                date,
                myCalendar!![Calendar.YEAR],
                myCalendar!!.get(Calendar.MONTH),
                myCalendar!!.get(Calendar.DAY_OF_MONTH)
            )
            // Blocks future days in the picker; later days of the current month are still covered
            // by endDate.
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
            datePickerDialog.show()
        }

        viewModel.getLocationList()

        sp_all_location?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position indexes listofLocation directly because the spinner's strings were
                // added in the same order.
                locationIdtoSend = listofLocation.get(position).locationId.toString()
                viewModel.getLocationCompliancesDocument(typeCompliance,locationIdtoSend,startDate,endDate)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }


        back_icon.setOnClickListener {
            finish()
        }

    }

    override fun onStarted() {
        progress_bar.show()
    }

    override fun onSuccess(message: String) {

    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        progress_bar.hide()
        listofLocation = locationListResponse.data!![0].list as ArrayList<LocationListResponse.Data.X>
        for (i in listofLocation.indices){
            // Names are appended, keeping index i of listofLocationString aligned with
            // listofLocation[i].
            listofLocationString.add(listofLocation.get(i).locationName!!)
        }

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, listofLocationString)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        //Setting the ArrayAdapter data on the Spinner
        sp_all_location!!.adapter = adapter
        // Setting the adapter and position 0 leads the spinner to report the first location, which
        // runs onItemSelected and the first document request.
        sp_all_location.setSelection(0)

    }

    override fun onFailure(message: String) {
        toast(message+" ")
        progress_bar.hide()
    }

    override fun onComplianceReportSuccess(complianceReportListResponse: ComplianceReportListResponse) {

    }

    override fun onComplianceListSucccess(complianceKistResponse: ComplianceKistResponse) {
        progress_bar.hide()
        complianceListRecycler.layoutManager = LinearLayoutManager(this)
        complianceListRecycler.setHasFixedSize(false)
        // This is the listener set in onCreate, this activity itself, so the newly built adapter,
        // which replaces any earlier one, calls back into it.
        val complianceListener = viewModel.complianceListener
        val listofCompliance = complianceKistResponse.data!![0].list
        complianceListRecycler.adapter = ComplianceAdapter(this,complianceListener!!,listofCompliance!!)
        complianceListRecycler.adapter!!.notifyDataSetChanged()
    }

    override fun onComplianceSelected(complianceDetail: ComplianceKistResponse.Data.X) {
        complianceObject = complianceDetail
        val intent = Intent(this, AddComplianceActivity::class.java)
        // The compliance travels as JSON under the "compliance" key, so the receiving screen must
        // parse that key into a matching type.
        intent.putExtra("compliance", Gson().toJson(complianceObject))
        startActivity(intent)
    }

    override fun onSessionExpired(message: String) {
        toast(message+" ")
        startActivity(Intent(this,LoginActiviyButtom::class.java))
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the list on return, for example from AddComplianceActivity; on first start the
        // location id is still empty, so nothing is sent.
        if(locationIdtoSend.isNotEmpty())
        viewModel.getLocationCompliancesDocument(typeCompliance,locationIdtoSend,startDate,endDate)
    }
}
