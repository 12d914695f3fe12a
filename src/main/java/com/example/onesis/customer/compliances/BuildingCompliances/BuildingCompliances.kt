/*
 * Shows compliance documents for one building location over one calendar month. On create it
 * registers this activity as the view model's listener, sets the date range to the current month
 * and requests the location list. The location callback fills the spinner, and selecting an entry
 * fetches documents of type typeCompliance for that location and range. Picking a date widens it
 * to that whole month and fetches again, and onResume fetches again once a location is known.
 * Results and errors come back through the ComplianceListener callbacks, which also show and hide
 * the progress bar.
 */
package com.example.onesis.customer.compliances.BuildingCompliances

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
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_building_compliances.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

import unnamed.hide
import unnamed.show
import unnamed.toast

class BuildingCompliances : AppCompatActivity(), ComplianceListener, KodeinAware {

    override val kodein by kodein()
    private val factory: ComplianceModelFactory by instance()
    private lateinit var viewModel: ComplianceViewModel
    /**
     * Holds the date the picker opens at. After each pick it is left on the first day of the
     * picked month.
     */
    private var myCalendar: Calendar? = null
    private var complianceObject: ComplianceKistResponse.Data.X? =null
    /**
     * Range bounds in yyyy-MM-dd format. They start as the current month and are replaced by the
     * picked month, and they are force-unwrapped whenever a fetch is sent.
     */
    var startDate: String? = ""
    var endDate: String? = ""
    /**
     * Id of the location selected in the spinner. While it is empty, date picks and onResume skip
     * fetching.
     */
    private var locationIdtoSend: String? = ""
    /**
     * Matches listofLocationString index for index, so a spinner position maps straight back to
     * its location.
     */
    private var listofLocation: ArrayList<LocationListResponse.Data.X>? = ArrayList()
    private var listofLocationString: ArrayList<String>? = ArrayList()
    /**
     * Document type sent with every compliance request from this screen.
     */
    private val typeCompliance = "4001"
    private val listofCompliance = ArrayList<ComplianceKistResponse.Data.X>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_building_compliances)
        viewModel = ViewModelProviders.of(this, factory).get(ComplianceViewModel::class.java)
        viewModel.complianceListener = this

        //date picker
        myCalendar = Calendar.getInstance()

        // Shows the picked day, then moves the calendar to the last and then the first day of that
        // month to build the range. Picking the 10th of a 30-day month gives an endDate on day 30
        // and a startDate on day 1.
        val dateSetListener =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                myCalendar?.set(Calendar.YEAR, year)
                myCalendar?.set(Calendar.MONTH, monthOfYear)
                myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                val myFormat = "yyyy-MM-dd"
                val sdf = SimpleDateFormat(myFormat, Locale.US)
                sp_start_date.text = sdf.format(myCalendar!!.time)


                val lastDate = myCalendar!!.getActualMaximum(Calendar.DAY_OF_MONTH)
                println("last Date is$lastDate")

                // endDate is formatted before the calendar moves to the first day, because both
                // bounds reuse the same calendar.
                myCalendar!!.set(Calendar.DAY_OF_MONTH, lastDate)

                endDate = sdf.format(myCalendar!!.time)
                val firstDate = myCalendar!!.getActualMinimum(Calendar.DAY_OF_MONTH)
                myCalendar!!.set(Calendar.DAY_OF_MONTH, firstDate)

                startDate = sdf.format(myCalendar!!.time)

                // Without a selected location there is nothing to query yet; the spinner selection
                // will fetch later.
                if (!locationIdtoSend.isNullOrEmpty()) viewModel.getLocationCompliancesDocument(typeCompliance,locationIdtoSend!!,startDate!!,endDate!!)
            }
        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        // The label starts at today, while the range covers the whole current month.
        sp_start_date.text = sdf.format(Date())

        // Same month-bounds calculation on a separate calendar, so myCalendar still holds today
        // for the picker.
        var c=Calendar.getInstance()
        val lastDate = c.getActualMaximum(Calendar.DAY_OF_MONTH)
        c.set(Calendar.DAY_OF_MONTH,lastDate)
        endDate= sdf.format(c.time)
        val firstDate = c.getActualMinimum(Calendar.DAY_OF_MONTH)
        c.set(Calendar.DAY_OF_MONTH, firstDate)
        startDate=sdf.format(c.time)
        rel_start_date.setOnClickListener {
            DatePickerDialog(
                this@BuildingCompliances,
                dateSetListener,

                // open the picker at the date currently held in myCalendar
                myCalendar!![Calendar.YEAR],
                myCalendar!![Calendar.MONTH],
                myCalendar!![Calendar.DAY_OF_MONTH]
            ).run {

                // Days after today cannot be picked.
                this.datePicker.maxDate = System.currentTimeMillis()
                show()
            }
        }
        // The spinner is filled only after this request succeeds, and its selection then drives
        // the first document fetch.
        viewModel.getLocationList()





        sp_all_location?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            // The position matches listofLocation because the adapter was built from names in that
            // order. The stored id lets later date picks and onResume fetch again.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                locationIdtoSend = listofLocation!![position].locationId.toString()
                viewModel.getLocationCompliancesDocument(typeCompliance,listofLocation!![position].locationId.toString(),startDate!!,endDate!!)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
    }

    override fun onStarted() {
        progress_bar.show()
    }

    /**
     * Reads the list of the first data entry. Names are appended in order, so their indices stay
     * aligned with listofLocation.
     */
    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        progress_bar.hide()
        listofLocation = locationListResponse.data!![0]!!.list
        for (i in 0 until listofLocation!!.size) {
            listofLocationString!!.add(listofLocation!![i].locationName!!)
        }
        val adapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_item, listofLocationString!!)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        sp_all_location!!.adapter = adapter
        // Selects the first location so documents for it are requested without user input.
        sp_all_location.setSelection(0)

    }

    override fun onSuccess(message: String) {

    }

    override fun onFailure(message: String) {
        toast(message+" ")
        progress_bar.hide()
    }

    /**
     * Builds a fresh adapter from the first data entry's list on every result, passing this
     * activity as its listener.
     */
    override fun onComplianceListSucccess(complianceKistResponse: ComplianceKistResponse) {

        progress_bar.hide()
        complianceListRecycler.layoutManager = LinearLayoutManager(this)
        complianceListRecycler.setHasFixedSize(false)
        val adapter = ComplianceAdapter(this, viewModel.complianceListener!!, complianceKistResponse.data!![0]!!.list!!)
        complianceListRecycler.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Sends the chosen item to AddComplianceActivity as JSON under the "compliance" extra.
     */
    override fun onComplianceSelected(complianceDetail: ComplianceKistResponse.Data.X) {
        complianceObject=complianceDetail
        val intent = Intent(this, AddComplianceActivity::class.java)
        intent.putExtra("compliance", Gson().toJson(complianceObject))
        startActivity(intent)
    }

    /**
     * Shows the message, then opens the login screen.
     */
    override fun onSessionExpired(message: String) {
        toast(message+" ")
        startActivity(Intent(this, LoginActiviyButtom::class.java))
    }

    /**
     * Reloads documents when the screen is shown again. On first launch locationIdtoSend is still
     * empty, so nothing is sent.
     */
    override fun onResume() {

        super.onResume()
        if (!locationIdtoSend.isNullOrEmpty())
            viewModel.getLocationCompliancesDocument(typeCompliance,locationIdtoSend!!,startDate!!,endDate!!)
    }

    override fun onComplianceReportSuccess(complianceReportListResponse: ComplianceReportListResponse) {

    }
}
