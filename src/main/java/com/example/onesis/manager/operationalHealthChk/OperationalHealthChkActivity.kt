/*
 * Shows an operational health report for one location over a chosen date range. On create it gets
 * a FinancialViewModel from the Kodein-injected factory, registers itself as its FinancialListener
 * and asks for the location list. Results come back through the listener callbacks, which drive
 * the screen. Spinner selections, date picks and onResume each request the report again using the
 * shared fields locationIdtoSend, startdateTosend and endDatetoSend. onOperationalReport then
 * fills the list and the summary texts.
 */
package com.example.onesis.manager.operationalHealthChk

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.CheckListResponse
import com.example.onesis.data.network.response.FinancialReportResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.data.network.response.OperationalHealthCheckupResponseNew
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.manager.financialsActivity.financials.FinancialListener
import com.example.onesis.manager.financialsActivity.financials.FinancialViewModel
import com.example.onesis.manager.financialsActivity.financials.FinancialViewModelFactory
import com.example.onesis.manager.operationalHealthChk.adapter.OperationalHealthAadapter
import com.example.onesis.utils.UserType
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

import unnamed.PreferenceProvider
import unnamed.getLocationIdSelected
import unnamed.hide
import unnamed.setLocationIdSelected
import unnamed.show
import unnamed.toast

@SuppressLint("SetTextI18n")
class OperationalHealthChkActivity : AppCompatActivity(),FinancialListener,KodeinAware {

    override val kodein by closestKodein()
    private lateinit var viewModel: FinancialViewModel
    private val factory: FinancialViewModelFactory by instance()
    /**
     * One calendar serves both date dialogs, so the date last picked for either field is where the
     * next dialog opens.
     */
    private var myCalendar: Calendar? = null
    private var startdateTosend: String? = ""
    private  var endDatetoSend: String? = ""
    /**
     * Set to "start" or "end" by the matching click listener just before its dialog opens; the
     * date listener reads it to decide which field a picked date belongs to.
     */
    private var dateType: String? = ""
    private var dateTosend: String? = ""
    private var preferenceProvider : PreferenceProvider?=null
    private var checkList = arrayListOf<CheckListResponse.LstChecklistMasterReportDTO>()
    private var reports = arrayListOf<com.example.onesis.data.network.response.OperationalHealthCheckupResponseNew.Data.X>()
    /**
     * Stays empty until a spinner item is selected, and onResume relies on that to skip its
     * request.
     */
    private var locationIdtoSend="" //sp_all_location
    private var listofLocation = arrayListOf<LocationListResponse.Data.X>()
    /**
     * Filled in the same order as listofLocation, so a spinner position indexes both lists.
     */
    private val listofLocationString: ArrayList<String> = ArrayList()
    private var operationalHealthAadapter : OperationalHealthAadapter?=null;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_operational_health_chk)
        viewModel = ViewModelProviders.of(this, factory).get(FinancialViewModel::class.java)
        viewModel.financialListener = this
        myCalendar = Calendar.getInstance()
        // Runs when a date is picked in either dialog. It stores the date in myCalendar, formats
        // it as yyyy-MM-dd and writes it to the field named by dateType. monthOfYear is zero-based
        // as in Calendar, so the third month arrives as 2 and prints as 03.
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

            myCalendar!![Calendar.YEAR] = year
            myCalendar!![Calendar.MONTH] = monthOfYear
            myCalendar!![Calendar.DAY_OF_MONTH] = dayOfMonth

            val myFormat = "yyyy-MM-dd"
            val sdf = SimpleDateFormat(myFormat, Locale.US)
            if(dateType.equals("start")){
                startdateTosend = sdf.format(myCalendar!!.time)
                findViewById<TextView>(R.id.sp_start_date).setText(sdf.format(myCalendar!!.time))
            }else if (dateType.equals("end")){
                endDatetoSend=sdf.format(myCalendar!!.time)
                findViewById<TextView>(R.id.sp_end_date).setText(sdf.format(myCalendar!!.time))
            }
            // Requests the report after every pick, using whatever locationIdtoSend holds at that
            // moment; before any spinner selection that is an empty string.
            viewModel.getLocationOprationalReport(locationIdtoSend,startdateTosend!!,endDatetoSend!!)
        }
        preferenceProvider = PreferenceProvider(this)

        val gson = Gson()
        // The stored user detail is JSON parsed with Gson. Its typeId is compared as a string with
        // UserType.Customer, and for a match the publish button is removed from the layout.
        val user = gson.fromJson(preferenceProvider!!.getUserDetail(), LoginResponse.Data.UserDetails::class.java)
        if(user.typeId.toString().equals(UserType.Customer))
        {
            findViewById<Button>(R.id.btn_publish).visibility=View.GONE
        }
        findViewById<TextView>(R.id.sp_start_date).setOnClickListener({
            dateType="start"
            DatePickerDialog(
                    this@OperationalHealthChkActivity, dateSetListener, myCalendar!![Calendar.YEAR],
                    myCalendar!![Calendar.MONTH], myCalendar!![Calendar.DAY_OF_MONTH])
                    .apply { this.datePicker.maxDate= System.currentTimeMillis() }
                    .show()
        })

        // Both dates start as today, so a request made before any pick covers just the current
        // day.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        findViewById<TextView>(R.id.sp_start_date).text=sdf.format(Date())
        startdateTosend=sdf.format(Date())
        findViewById<TextView>(R.id.sp_end_date).text=sdf.format(Date())
        endDatetoSend=sdf.format(Date())
        // The answer arrives in onLocationListSucccess, which fills the spinner.
        viewModel.getLocationList()
        findViewById<TextView>(R.id.sp_end_date).setOnClickListener({
            dateType="end"
            DatePickerDialog(
                    this@OperationalHealthChkActivity, dateSetListener, myCalendar!![Calendar.YEAR],
                    myCalendar!![Calendar.MONTH], myCalendar!![Calendar.DAY_OF_MONTH])
                    .apply { this.datePicker.maxDate= System.currentTimeMillis() }
                    .show()
        })

//back activity
        findViewById<ImageView>(R.id.back_icon).setOnClickListener {
            finish()

        }

        // Selecting a location stores its id, remembers the position and fetches the report for
        // the current dates. The selection that onLocationListSucccess sets after filling the
        // spinner is handled here too.
        findViewById<Spinner>(R.id.sp_all_location)?.let { spinner ->
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // position indexes listofLocation directly. This works because listofLocationString
                    // is built from it in the same order.
                    locationIdtoSend="${listofLocation[position].locationId}"
                    // This stores the spinner position, not the location id;
                    // onLocationListSucccess reads it back to restore the same position.
                    setLocationIdSelected(position)
                    viewModel.getLocationOprationalReport(locationIdtoSend,startdateTosend!!,endDatetoSend!!)
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {

                }
            }
        }


        findViewById<Button>(R.id.btn_publish).setOnClickListener {
            // The "1" is passed for the current location and date range. A successful call ends in
            // onSuccess, which shows "Published".
            viewModel.publishUnpublishFinancialData(locationIdtoSend,startdateTosend!!,endDatetoSend!!,"1")
        }

    }

    override fun onResume() {
        super.onResume()
        // On the first resume no location is chosen yet, so no request is made. On a later return
        // to the screen the report is fetched again with the last location and dates.
        if(locationIdtoSend.isNotEmpty()) {
            viewModel.getLocationOprationalReport(locationIdtoSend,startdateTosend!!,endDatetoSend!!)
        }
    }
    /**
     * Shown when a request starts; each result or failure callback hides it again.
     */
    override fun onStarted() {
        findViewById<ProgressBar>(R.id.progress_bar).show()
    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        findViewById<ProgressBar>(R.id.progress_bar).hide()
        // Only the list of the first data element is used. The `!!` throws when data is null, and
        // the cast expects an ArrayList.
        listofLocation = locationListResponse.data!![0].list as ArrayList<LocationListResponse.Data.X>
        // Names are added in list order, which keeps spinner positions aligned with
        // listofLocation.
        for(i in 0 until listofLocation.size)
        {
            listofLocationString.add(listofLocation[i].locationName!!)

        }
        val adapter: ArrayAdapter<String> = ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_item, listofLocationString
        )
        // Drop down layout style - list view with radio button
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // attaching data adapter to spinner
        findViewById<Spinner>(R.id.sp_all_location).setAdapter(adapter)
        // set selected
        if(getLocationIdSelected()!! > -1) {
            // A stored position of -1 or less means none was saved, so the first location is
            // chosen instead.
            findViewById<Spinner>(R.id.sp_all_location)!!.setSelection(getLocationIdSelected()!!)
        }else{
            findViewById<Spinner>(R.id.sp_all_location)!!.setSelection(0)
        }

    }

    override fun onFailure(message: String) {
        toast("$message ")
        findViewById<ProgressBar>(R.id.progress_bar).hide()
    }
    override fun onSuccess(attendanceResponse: AttendanceResponse) {
        toast("Published")
        findViewById<ProgressBar>(R.id.progress_bar).hide()
    }

    /**
     * The message is shown, then the login screen is started.
     */
    override fun onSessionExpired(message: String) {
        toast("$message ")
        startActivity(Intent(this, LoginActiviyButtom::class.java))
    }

    /**
     * Keeps the checklist rows in checkList; nothing else on this screen reads them.
     */
    override fun onCheckListResponse(checkListResponse: CheckListResponse) {
        findViewById<ProgressBar>(R.id.progress_bar).hide()
        println("CheckList is" + checkListResponse)
        findViewById<ProgressBar>(R.id.progress_bar).hide()
        checkList = checkListResponse.lstChecklistMasterReportDTO as ArrayList<CheckListResponse.LstChecklistMasterReportDTO>
        checkList.isEmpty()
    }

    /**
     * The financial report is not shown here; only the progress bar is hidden.
     */
    override fun onFinancialReport(financialReportResponse: FinancialReportResponse) {
        findViewById<ProgressBar>(R.id.progress_bar).hide()
    }

    override fun onOperationalReport(operationalHealthCheckupResponse: OperationalHealthCheckupResponseNew) {
        findViewById<ProgressBar>(R.id.progress_bar).hide()
        // The first data entry holds the rows. The adapter is rebuilt when there is at least one
        // row; with none the list is emptied, so no rows of an earlier selection stay.
        reports = operationalHealthCheckupResponse.data!![0].list as ArrayList<com.example.onesis.data.network.response.OperationalHealthCheckupResponseNew.Data.X>
        if (reports.isNotEmpty()) {

            findViewById<RecyclerView>(R.id.fan_graph_recycler).apply {
                operationalHealthAadapter = OperationalHealthAadapter(this@OperationalHealthChkActivity, reports)
                layoutManager = LinearLayoutManager(this@OperationalHealthChkActivity)
                setHasFixedSize(true)
                adapter = operationalHealthAadapter
            }

        } else {
            findViewById<RecyclerView>(R.id.fan_graph_recycler).adapter = null
        }
        // The summary reads only the first report entry; data must hold at least one element, or
        // the `!!` throws. With no report entry the summary is left empty.
        val report = operationalHealthCheckupResponse.data!![0].report!!.getOrNull(0)
        // run yields null when there is no report entry, so the text is set to null and the field
        // is cleared. For example, graphPercent 75, actual 7 and total 10 show "75", "7" and
        // "/10".
        findViewById<TextView>(R.id.txt_percent).setText(report?.run { "$graphPercent" })
        findViewById<TextView>(R.id.text_submit).setText(report?.run { "$actual" })
        findViewById<TextView>(R.id.text_total).setText(report?.run { "/$total" })


    }
}
