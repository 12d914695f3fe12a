/*
 * Shows one month's compliance report for a location picked from a spinner, and lists compliance
 * documents for two report categories on demand. onCreate reads a yyyy-MM-dd date from the
 * launching intent and turns it into the first and last day of that month. It then asks the view
 * model for locations. The view model answers through the ComplianceListener callbacks in this
 * class, and each request is bracketed by onStarted and a success or failure callback that hides
 * the progress bar. Location, month bounds and the chosen category are held in fields shared by
 * the listeners and callbacks, so every later request uses the latest spinner and date-picker
 * choices.
 */
package com.example.onesis.customer.riskCompliancesActivity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.customer.compliances.ComplianceListener
import com.example.onesis.customer.compliances.ComplianceModelFactory
import com.example.onesis.customer.compliances.ComplianceViewModel
import com.example.onesis.customer.riskCompliancesActivity.adapter.RiskAdapter
import com.example.onesis.data.network.response.ComplianceKistResponse
import com.example.onesis.data.network.response.ComplianceReportListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.login.LoginActiviyButtom

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

import unnamed.getLocationIdSelected
import unnamed.hide
import unnamed.setLocationIdSelected
import unnamed.show
import unnamed.toast

/**
 * Implements ComplianceListener so the view model can report results back here, and KodeinAware so
 * the factory can be resolved from the application's Kodein container.
 */
class RiskComplianceActivity : AppCompatActivity(), ComplianceListener, KodeinAware {

    override val kodein by kodein()
    /**
     * Resolved lazily through kodein on first access, which is the ViewModelProviders call in
     * onCreate.
     */
    private val factory: ComplianceModelFactory by instance()
    private lateinit var viewModel: ComplianceViewModel
    private var myCalendar: Calendar? = null
    /**
     * Stays empty until the spinner reports a selection, so card clicks before that send an empty
     * location id.
     */
    private var locationIdtoSend: String = ""
    /**
     * startdateTosend and endDatetoSend always cover one whole month and are recomputed together
     * whenever the month changes.
     */
    private var startdateTosend: String = ""
    private var endDatetoSend: String = ""
    private var dateTosend: String = ""
    /**
     * listofLocation and listofLocationString are parallel: a spinner position indexes the same
     * location in both.
     */
    private var listofLocation: ArrayList<LocationListResponse.Data.X> = arrayListOf()
    private var listofLocationString: ArrayList<String> = arrayListOf()
    /**
     * Set by a card click just before the document request, and read in onComplianceListSucccess
     * to decide which RecyclerView gets the result; if both cards are tapped, the later value
     * wins.
     */
    private var complianceType : String = ""
    private var buildingCompliances : ComplianceReportListResponse.Data.BuildingCompliances? = null
    private var manpowerCompliances : ComplianceReportListResponse.Data.MenpowerCompliances? = null
    private var statutoryCompliances : ComplianceReportListResponse.Data.StatuaryCompliances? = null
    /**
     * Category codes sent to getLocationCompliancesDocument and compared against complianceType
     * when the answer arrives.
     */
    private val statuatory_compliances :String = "4002"
    private val building_compliances :String = "4001"
    private var total : String = ""
    private var completed : String = ""
    private val listofCompliance : ArrayList<ComplianceKistResponse.Data.X> = arrayListOf()
    private var riskAdapter : RiskAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_risk_compliance)
        viewModel   = ViewModelProviders.of(this, factory).get(ComplianceViewModel::class.java)
        // Registers this activity as the target for all view model callbacks below.
        viewModel.complianceListener = this
        myCalendar = Calendar.getInstance()
        // The extra is required, and the !! throws if it is absent. The split expects year, month
        // and day at indices 0, 1 and 2.
        dateTosend         = this.intent.getStringExtra("datetoSend")!!
        var dateSplitstart =  dateTosend.split("-")
        var dayoFmonth = dateSplitstart[2].toInt()
        var monthofYear = dateSplitstart[1].toInt()
        var yeaar = dateSplitstart[0].toInt()
        myCalendar!!.set(Calendar.YEAR, yeaar)
        // Calendar months are zero-based, so a month of 7 in the string is stored as 6.
        myCalendar!!.set(Calendar.MONTH, monthofYear - 1)
        myCalendar!!.set(Calendar.DAY_OF_MONTH, dayoFmonth)
        // Reading the millis makes Calendar compute the instant from the fields just set, and
        // writing it back recomputes every field from that instant.
        var dateSetMillistocalender : Long? = myCalendar!!.getTimeInMillis()
        myCalendar!!.setTimeInMillis(dateSetMillistocalender!!)
        // Runs when the user confirms a date. It rewrites the calendar, then derives the month
        // range from the picked day.
        val dateListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                myCalendar?.set(Calendar.YEAR, year)
                myCalendar?.set(Calendar.MONTH, monthOfYear)
                myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                findViewById<TextView>(R.id.sp_start_date)!!.text = format.format(myCalendar!!.time)
                dateTosend         =        format.format(myCalendar!!.time)

                // The maximum is taken after the month is set, so it follows that month's length.
                // A 30-day month yields 30 here, and 1 at the minimum below, giving an end date
                // ending in -30 and a start date ending in -01.
                var maxDate = myCalendar!!.getActualMaximum(Calendar.DAY_OF_MONTH)
                println("last Date is" + maxDate)
                myCalendar!!.set(Calendar.DAY_OF_MONTH, maxDate)
                endDatetoSend       =       format.format(myCalendar!!.time)

                // Setting the first day last leaves the calendar on day 1, which is where the
                // picker reopens next time.
                var minDate = myCalendar!!.getActualMinimum(Calendar.DAY_OF_MONTH)
                myCalendar!!.set(Calendar.DAY_OF_MONTH, minDate)
                startdateTosend     =       format.format(myCalendar!!.time)
                // Replaces the numeric date written above with the month name in the device locale
                // followed by the year.
                findViewById<TextView>(R.id.sp_start_date)!!.text = myCalendar!!.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())+" "+myCalendar!!.get(Calendar.YEAR)

                // Reloads the report for the current location over the full month of the picked
                // date; before a location is selected, onItemSelected loads it.
                if (locationIdtoSend.isNotEmpty()) viewModel.getLocationComplianceReport(locationIdtoSend,startdateTosend,endDatetoSend)
            }

        // Same month-range computation as the listener, applied to the date from the intent so the
        // first report request already has both bounds.
        val format   = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        findViewById<TextView>(R.id.sp_start_date)!!.text = dateTosend
        var maxDate = myCalendar!!.getActualMaximum(Calendar.DAY_OF_MONTH)
        myCalendar!!.set(Calendar.DAY_OF_MONTH, maxDate)
        endDatetoSend       =       format.format(myCalendar!!.time)
        // Overwrites the raw date set two lines earlier with the month-and-year label.
        findViewById<TextView>(R.id.sp_start_date)!!.text = myCalendar!!.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())+" "+myCalendar!!.get(Calendar.YEAR)
        var minDate = myCalendar!!.getActualMinimum(Calendar.DAY_OF_MONTH)
        myCalendar!!.set(Calendar.DAY_OF_MONTH, minDate)
        startdateTosend     =       format.format(myCalendar!!.time)


        val rel_start_date: RelativeLayout = findViewById(R.id.rel_start_date)
        rel_start_date.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The picker opens on the calendar's current fields, which is day 1 of the shown
                // month.
                DatePickerDialog(
                    this@RiskComplianceActivity, dateListener,
                    myCalendar!!.get(Calendar.YEAR), myCalendar!!.get(Calendar.MONTH),
                    myCalendar!!.get(Calendar.DAY_OF_MONTH)
                ).apply {
                    // Dates after the current moment cannot be picked.
                    datePicker.maxDate = System.currentTimeMillis()
                    show()
                }
            }
        })
        // The answer arrives in onLocationListSucccess, which fills the spinner. Setting its
        // selection then triggers onItemSelected and the first report load.
        viewModel.getLocationList()

        var spinner: Spinner? = findViewById(R.id.sp_all_location)
        if (spinner != null) {
            spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The position maps straight into listofLocation, which is filled before the
                    // adapter is attached. The position is stored through setLocationIdSelected so
                    // onLocationListSucccess can restore it.
                    locationIdtoSend = listofLocation.get(position).locationId.toString()
                    setLocationIdSelected(position)
                    viewModel.getLocationComplianceReport(locationIdtoSend,startdateTosend,endDatetoSend)

                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            })
        }

        findViewById<ImageView>(R.id.back_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        // complianceType is set before the request so the asynchronous answer is routed to the
        // building list.
        findViewById<CardView>(R.id.cv_building).setOnClickListener(object : View  .OnClickListener {
            override fun onClick(view: View) {
                complianceType = building_compliances
                viewModel.getLocationCompliancesDocument(complianceType,locationIdtoSend,startdateTosend,endDatetoSend)
            }
        })
        findViewById<CardView>(R.id.cv_statutory).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                complianceType = statuatory_compliances
                viewModel.getLocationCompliancesDocument(complianceType,locationIdtoSend,startdateTosend,endDatetoSend)
            }
        })
        // Collapses the building list and swaps the arrow icons. onComplianceListSucccess reverses
        // all three visibilities.
        findViewById<ImageView>(R.id.dropdup_building).setOnClickListener(object : View  .OnClickListener {
            override fun onClick(view: View) {
                findViewById<RecyclerView>(R.id.recycler_building).visibility =View.GONE
                findViewById<ImageView>(R.id.dropdown_building).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.dropdup_building).visibility =View.GONE
            }
        })
        findViewById<ImageView>(R.id.dropdup_statutory).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<RecyclerView>(R.id.recycler_statutory).visibility =View.GONE
                findViewById<ImageView>(R.id.dropdown_statutory).visibility =View.VISIBLE
                findViewById<ImageView>(R.id.dropdup_statutory).visibility =View.GONE
            }
        })
    }

    /**
     * Each success and failure callback hides this bar again.
     */
    override fun onStarted() {
        findViewById<ProgressBar>(R.id.progress_bar)!!.show()
    }

    /**
     * Takes the locations from the first data entry. The !! throws if data is null or empty, and
     * the cast expects the list to be an ArrayList.
     */
    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        findViewById<ProgressBar>(R.id.progress_bar)!!.hide()

        listofLocation  = locationListResponse.data?.get(0)!!.list as ArrayList<LocationListResponse.Data.X>
        var listLengh   = listofLocation.size
        for (i in 0 until listLengh){
            // Every location must have a name, since the !! throws on a null one.
            listofLocationString.add(listofLocation.get(i).locationName!!)
        }
        var locationAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, listofLocationString)
        locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.sp_all_location)!!.setAdapter(locationAdapter)
        // Restores the stored position if it is zero or more; for example a stored 2 selects the
        // third location. Otherwise the first entry is selected.
        if (getLocationIdSelected()!!.toInt() > -1) {
            findViewById<Spinner>(R.id.sp_all_location)!!.setSelection(getLocationIdSelected()!!.toInt())
        } else {
            findViewById<Spinner>(R.id.sp_all_location)!!.setSelection(0)
        }

    }

    /**
     * RiskAdapter is given this activity as its listener, so item taps arrive here and are
     * ignored.
     */
    override fun onComplianceSelected(complianceDetail: ComplianceKistResponse.Data.X) {
    }

    /**
     * The message is shown before the progress bar is hidden, whichever request failed.
     */
    override fun onFailure(message: String) {
        toast(this,message+" ")
        findViewById<ProgressBar>(R.id.progress_bar)!!.hide()
    }

    /**
     * Routes by the category of the last card click. If complianceType matches neither code, only
     * the progress bar is hidden.
     */
    override fun onComplianceListSucccess(complianceKistResponse: ComplianceKistResponse) {
        findViewById<ProgressBar>(R.id.progress_bar)!!.hide()
      if(complianceType == statuatory_compliances){
          findViewById<RecyclerView>(R.id.recycler_statutory).visibility = View.VISIBLE
          findViewById<ImageView>(R.id.dropdown_statutory).visibility = View.GONE
          findViewById<ImageView>(R.id.dropdup_statutory).visibility = View.VISIBLE
          // Each answer gets a fresh adapter built from the first data entry's list, which
          // replaces whatever the list showed before.
          findViewById<RecyclerView>(R.id.recycler_statutory).also {
              it.layoutManager = LinearLayoutManager(this)
              it.setHasFixedSize(false)
              it.adapter = RiskAdapter(this,viewModel.complianceListener!!,complianceKistResponse.data?.get(0)!!.list as ArrayList<ComplianceKistResponse.Data.X>)
              it.adapter!!.notifyDataSetChanged()
          }
      }else if(complianceType ==  building_compliances){
          findViewById<RecyclerView>(R.id.recycler_building).visibility = View.VISIBLE
          findViewById<ImageView>(R.id.dropdown_building).visibility = View.GONE
          findViewById<ImageView>(R.id.dropdup_building).visibility = View.VISIBLE
          findViewById<RecyclerView>(R.id.recycler_building).also {
              it.layoutManager = LinearLayoutManager(this)
              it.setHasFixedSize(false)
              it.adapter = RiskAdapter(this,viewModel.complianceListener!!,complianceKistResponse.data?.get(0)!!.list as ArrayList<ComplianceKistResponse.Data.X>)
              it.adapter!!.notifyDataSetChanged()
          }

      }
    }

    /**
     * Reveals the report block, then fills it from the first data entry. The !! calls throw if
     * that entry, any of the three categories, or report is null.
     */
    override fun onComplianceReportSuccess(complianceReportListResponse: ComplianceReportListResponse ) {
        findViewById<ProgressBar>(R.id.progress_bar)!!.hide()
        findViewById<LinearLayout>(R.id.reportLayout).visibility = View.VISIBLE
        buildingCompliances   = complianceReportListResponse.data?.get(0)!!.buildingCompliances
        manpowerCompliances   = complianceReportListResponse.data?.get(0)!!.menpowerCompliances
        statutoryCompliances   = complianceReportListResponse.data?.get(0)!!.statuaryCompliances
        // Each category shows actual over total; actual 3 and total 5 display as "3/5".
        findViewById<TextView>(R.id.tv_building).text = buildingCompliances!!.actual.toString()+"/"+buildingCompliances!!.total.toString()
        findViewById<TextView>(R.id.tv_manpower).text = manpowerCompliances!!.actual.toString()+"/"+manpowerCompliances!!.total.toString()
        findViewById<TextView>(R.id.tv_statutory).text = statutoryCompliances!!.actual.toString()+"/"+statutoryCompliances!!.total.toString()
        findViewById<TextView>(R.id.txt_percent).text = complianceReportListResponse.data?.get(0)!!.report!!.qaca.toString()
        findViewById<TextView>(R.id.text_submit).text = complianceReportListResponse.data?.get(0)!!.report!!.completed.toString()
        // The leading slash makes text_submit and text_total read together as completed/total.
        findViewById<TextView>(R.id.text_total).text = "/"+complianceReportListResponse.data?.get(0)!!.report!!.total.toString()
        // The percent comes from the response as is; a value of 60 displays as "60%".
        findViewById<TextView>(R.id.tv_building_percent).text = buildingCompliances!!.percent.toString()+"%"
        findViewById<TextView>(R.id.tv_statutory_percent).text = statutoryCompliances!!.percent.toString()+"%"
        findViewById<TextView>(R.id.tv_manpower_percent).text = manpowerCompliances!!.percent.toString()+"%"

    }

    private fun setStartDate() {

    }

    private fun setEndDate() {
    }

    /**
     * Shows the message and opens the login screen, but this activity stays on the back stack.
     */
    override fun onSessionExpired(message: String) {
        toast(this,message+" ")
        startActivity(Intent(this, LoginActiviyButtom::class.java))
    }

    override fun onSuccess(message: String) {
    }
}
