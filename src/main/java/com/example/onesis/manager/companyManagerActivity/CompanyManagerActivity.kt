/*
 * Drives a month-based dashboard for one business location, where the user picks the location and
 * month and sees scores and percentages for five areas. onCreate turns the "datetoSend" extra into
 * the first and last day of its month in startDate and endDate, asks the view model for the
 * location list, and wires the spinner, the month picker and the navigation clicks. The view model
 * answers through the ICompanyManager callbacks. Each location selection, month pick or resume
 * sends a report request for locationIdtoSend and that date range. onManagerReportResponse then
 * draws the bars, arc, needle and publish state. The publish button reads publishCheck, which only
 * that report response sets.
 */
package com.example.onesis.manager.companyManagerActivity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import com.example.onesis.R
import com.example.onesis.customer.riskCompliancesActivity.RiskComplianceActivity
import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.LocationDashboardReportResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.manager.castForm.CsatForm
import com.example.onesis.manager.financialsActivity.financials.FinancialActivitiy
import com.example.onesis.manager.initiatives.InitiativeActivity
import com.example.onesis.manager.operationalHealthChk.OperationalHealthChkActivity
import com.example.onesis.utils.UserType
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_company_manager.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

import unnamed.PreferenceProvider
import unnamed.getLocationIdSelected
import unnamed.hide
import unnamed.setLocationIdSelected
import unnamed.show
import unnamed.toast

/**
 * Acts as the view model's callback target, so the report, list, failure and session callbacks all
 * arrive here and update the views directly.
 */
class CompanyManagerActivity : AppCompatActivity() , ICompanyManager, KodeinAware {


    override val kodein by kodein()
    /**
     * Supplied by Kodein through the kodein property above, and only used to build the view model.
     */
    private val factory : CompanyManagerViewModelFactory by instance()
    private lateinit var viewModel: CompanyManagerViewModel
    private lateinit var preferenceProvider: PreferenceProvider
    private lateinit var myCalendar: Calendar
    var dateType="";
    /**
     * First day of the chosen month in yyyy-MM-dd form. It is sent with endDate in every report
     * and publish request and must be set before any of them runs.
     */
    var startDate:String?="";
    var endDate:String?="";
    /**
     * The exact day chosen or received, in yyyy-MM-dd form. It is forwarded as the same extra to
     * the financial and risk screens.
     */
    var datetoSend:String?="";
    /**
     * Parallel to the spinner items, so a spinner position indexes straight into this list to get
     * the location id and business unit name.
     */
    private var listofLocation : ArrayList<LocationListResponse.Data.X> = ArrayList()
    private val listofLocationString : ArrayList<String> = ArrayList()
    /**
     * Empty until the spinner first reports a selection; onResume uses that emptiness to skip the
     * report request.
     */
    private var locationIdtoSend: String = ""

    /**
     * Mirrors the report's isPublished flag, "1" or "0", so the publish button knows which way to
     * toggle.
     */
    private var publishCheck : String = "0"

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_manager)

        // The listener must be attached before getLocationList or any report request, or the
        // callbacks would have nowhere to go.
        viewModel = ViewModelProviders.of(this,factory).get(CompanyManagerViewModel::class.java)
        viewModel.iCompanyManager = this

        preferenceProvider  = PreferenceProvider(this)
        var gson = Gson()
        // The user details are stored as JSON in preferences. If nothing is stored, fromJson
        // returns null and the typeId read below throws.
        val userDetail = gson.fromJson(
            preferenceProvider.getUserDetail(),
            LoginResponse.Data.UserDetails::class.java
        )

        // Customers get no publish control; every other user type keeps it.
        if(userDetail.typeId.toString() == UserType.Customer){
            publish.visibility = View.GONE
        }

        financialLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val i = Intent(this@CompanyManagerActivity, FinancialActivitiy::class.java)
                System.out.println("Date is "+startDate);

                // Only the financial and risk screens get the date; the CSAT, initiative and
                // operational screens open with no extras.
                i.putExtra("datetoSend",datetoSend)
                startActivity(i)
            }

        })
        csatLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val i = Intent(this@CompanyManagerActivity, CsatForm::class.java)

                startActivity(i)
            }

        })
        riskLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val i = Intent(this@CompanyManagerActivity, RiskComplianceActivity::class.java)
                i.putExtra("datetoSend",datetoSend)
                startActivity(i)
            }

        })
        initiativeLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val i = Intent(this@CompanyManagerActivity, InitiativeActivity::class.java)
                startActivity(i)
            }

        })
        operationalLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val i = Intent(this@CompanyManagerActivity, OperationalHealthChkActivity::class.java)
                startActivity(i)
            }

        })
        // These icons repeat the row click targets above, opening the same screens with the same
        // extras.
        bank!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val i = Intent(this@CompanyManagerActivity, FinancialActivitiy::class.java)
                System.out.println("Date is "+startDate);

                i.putExtra("datetoSend",datetoSend)
                startActivity(i)
            }

        })
        cust!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val i = Intent(this@CompanyManagerActivity, CsatForm::class.java)

                startActivity(i)
            }

        })
        risk!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val i = Intent(this@CompanyManagerActivity, RiskComplianceActivity::class.java)
                i.putExtra("datetoSend",datetoSend)
                startActivity(i)
            }

        })
        initiative!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val i = Intent(this@CompanyManagerActivity, InitiativeActivity::class.java)
                startActivity(i)
            }

        })
        oper!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val i = Intent(this@CompanyManagerActivity, OperationalHealthChkActivity::class.java)
                startActivity(i)
            }

        })
        back_icon.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

        publish.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {


                // Sends the opposite of the current state: unpublished ("0") asks to publish with
                // "1", published asks to unpublish with "0". The button text only changes when a
                // fresh report arrives. Both dates are force-unwrapped, so they must already be
                // computed.
                if(publishCheck == "0")
                viewModel.publishUnpublishFinancialData(locationIdtoSend,startDate!!,endDate!!,"1")
                else
                    viewModel.publishUnpublishFinancialData(locationIdtoSend,startDate!!,endDate!!,"0")

            }

        })


        myCalendar = Calendar.getInstance()


         datetoSend = intent.getStringExtra("datetoSend")
        // The extra must be present and split on "-" into year, month and day, or this throws. A
        // month part of 4 becomes Calendar.MONTH 3, since Calendar months start at zero.
        val dateParts = datetoSend!!.split("-".toRegex()).toTypedArray()
        val dayPart = dateParts[2].toInt()
        val monthPart = dateParts[1].toInt()
        val yearPart = dateParts[0].toInt()
         myCalendar.set(Calendar.YEAR, yearPart)
        myCalendar.set(Calendar.MONTH, monthPart - 1)
        myCalendar.set(Calendar.DAY_OF_MONTH, dayPart)
        // Reading and writing timeInMillis forces Calendar to recompute its fields from the values
        // just set, before the month bounds are asked for.
        myCalendar.timeInMillis = myCalendar.timeInMillis




        // Runs when a day is picked. It keeps that exact day in datetoSend, then moves the
        // calendar to the month's last day for endDate and to its first day for startDate. The
        // order matters: the calendar ends on day 1, so the next picker opens on the first of the
        // chosen month.
        val date =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                myCalendar.set(Calendar.YEAR, year)
                myCalendar.set(Calendar.MONTH, monthOfYear)
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val myFormat = "yyyy-MM-dd"
                val sdf = SimpleDateFormat(myFormat, Locale.US)
           sp_start_date.text = sdf.format(myCalendar.time)
                datetoSend  = sdf.format(myCalendar.time)
                // getActualMaximum follows the month's real length, so a February in a leap year
                // yields 29 and April yields 30.
                val lastDay = myCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                System.out.println("last Date is" +lastDay)
                myCalendar.set(Calendar.DAY_OF_MONTH, lastDay)
                 endDate = sdf.format(myCalendar.time)
                var firstDay = myCalendar.getActualMinimum(Calendar.DAY_OF_MONTH)
                myCalendar.set(Calendar.DAY_OF_MONTH, firstDay)
                  startDate = sdf.format(myCalendar.time)

                // Overwrites the yyyy-MM-dd text set above with the month name and year, in the
                // device locale.
                sp_start_date.text =
                    myCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG,Locale.getDefault()) + " " + myCalendar.get(
                        Calendar.YEAR
                    )

                // Uses whatever location is currently selected. Before any spinner selection,
                // locationIdtoSend is still empty.
                viewModel.getLocationDashboardReport(locationIdtoSend,startDate!!,endDate!!)

            }


        // Same month-bounds computation as the listener, applied once to the received date, so the
        // report has a range even before the user opens the picker.
        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        sp_start_date.text = datetoSend
        val lastDay = myCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        myCalendar.set(Calendar.DAY_OF_MONTH, lastDay)
        sp_start_date.text =
            (myCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG,Locale.getDefault()) + " " + myCalendar.get(Calendar.YEAR))


        endDate = sdf.format(myCalendar.time)
        var firstDay = myCalendar.getActualMinimum(Calendar.DAY_OF_MONTH)
        myCalendar.set(Calendar.DAY_OF_MONTH, firstDay)
        // After this the calendar sits on day 1, which is why the picker first opens on the first
        // of the received month rather than its exact day.
        startDate = sdf.format(myCalendar.time)





        rel_start_date.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val datePickerDialog =
                    DatePickerDialog(
                        this@CompanyManagerActivity, date, myCalendar[Calendar.YEAR],
                        myCalendar[Calendar.MONTH],
                        myCalendar[Calendar.DAY_OF_MONTH]
                    )
                // Days after the current moment cannot be picked.
                datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
                datePickerDialog.show()
            }

        })




        // The answer comes back through onLocationListSucccess, which fills the spinner. Selecting
        // in it is what triggers the first report request.
        viewModel.getLocationList()

        sp_all_location?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // Fires for the initial selection too, so it is the path that first sets
            // locationIdtoSend. The stored index is the spinner position, not a location id, and
            // it is restored on later visits.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (parent!!.getChildAt(0) as TextView).setTextColor(resources.getColor(R.color.text_color_new))
                (parent.getChildAt(0) as TextView).textSize = 14f
                locationIdtoSend = listofLocation[position].locationId.toString()
                setLocationIdSelected(position)
                heading.setText(listofLocation[position].businessUnitName)
                viewModel.getLocationDashboardReport(locationIdtoSend,startDate!!,endDate!!)



            }

        }

    }

    /**
     * Paired with hide calls in the list, report, failure and success callbacks.
     */
    override fun onStarted() {
        progress_bar.show()
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        progress_bar.hide()
        // Only the first data entry's list is used; a missing first entry or a null list throws
        // here.
        listofLocation =  locationListResponse.data!![0]!!.list as ArrayList<LocationListResponse.Data.X>
        for(i in listofLocation){
            // A null locationName throws; names are added in list order so positions stay aligned
            // with listofLocation.
            listofLocationString.add(i.locationName!!)
        }
        val adapter =
            ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                listofLocationString
            )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Setting the adapter and then a selection makes the spinner call onItemSelected, which
        // stores the index and requests the report.
        sp_all_location!!.adapter = adapter

        // A saved index of -1 or less means no earlier choice, so the first location is used.
        if(getLocationIdSelected()!! > -1){
            sp_all_location.setSelection(getLocationIdSelected()!!)
        }
        else{
            sp_all_location.setSelection(0)
        }
    }

    /**
     * Restores the saved spinner position and refreshes the report on return from a detail screen,
     * but only once a location has been chosen.
     */
    override fun onResume() {
        super.onResume()
        if(getLocationIdSelected()!! > -1){
            sp_all_location.setSelection(getLocationIdSelected()!!)
        }
        if(locationIdtoSend.isNotEmpty()){
            viewModel.getLocationDashboardReport(locationIdtoSend,startDate!!,endDate!!)
        }
    }

    override fun onFailure(message: String) {
        // The trailing space guards nothing in the message; the toast shows the view model's text
        // as is.
        toast(message+ " ")

        progress_bar.hide()

    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun onManagerReportResponse(locationDashboardReportResponse: LocationDashboardReportResponse) {
        progress_bar.hide()

        financeInnerPercent.text = locationDashboardReportResponse.data!![0]!!.list!![0]!!.outerPercent!!.toInt().toString()+"%"

        // Height 0 with a weight lets the parent share space by weight. The back bar weight is 3 ×
        // outerPercent / 100, so an outerPercent of 50.0 gives 1.5 and 100.0 gives 3.
        val param1 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,
            ((3)* locationDashboardReportResponse.data!![0]!!.list!![0]!!.outerPercent!!/100).toFloat()
        );
        System.out.println("percentage To Show"+((2)*locationDashboardReportResponse.data!![0]!!.list!![0]!!.outerPercent!!/100).toFloat());

        financisOuterPercentLayout.setBackgroundColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.list!![0]!!.backGraphColor!!))
        financisOuterPercentLayout.layoutParams = param1
        financeOuterPercent.text = locationDashboardReportResponse.data!![0]!!.list!![0]!!.innerPercent.toString()+"%"

        // The front bar weight is innerPercent / 100 with no factor of 3, so a full inner value
        // weighs 1 against the back bar's 3.
        val param2 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,

            ((locationDashboardReportResponse.data!![0]!!.list!![0]!!.innerPercent!!)/100).toFloat()
        );
        financisinnerPercentLayout.setBackgroundColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.list!![0]!!.frontGraphColor!!))
        financisinnerPercentLayout.layoutParams = param2



        // Same two-bar pattern as the financial row, read from list entry 1.
        initiativeOuterPercentage.text = locationDashboardReportResponse.data!![0]!!.list!![1]!!.innerPercent.toString()+"%"

        val param3 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,

            (((locationDashboardReportResponse.data!![0]!!.list!![1]!!.innerPercent!!))/100).toFloat()
        );
        initiativeInnerLayout.setBackgroundColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.list!![1]!!.frontGraphColor!!))

        initiativeInnerLayout.layoutParams = param3

        initiativeInnerPercentage.text = (locationDashboardReportResponse.data!![0]!!.list!![1]!!.outerPercent!!.toInt()).toString()+"%"

        val param4 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,

            (((3)* locationDashboardReportResponse.data!![0]!!.list!![1]!!.outerPercent!!)/100).toFloat()
        );
        initiativeOuterLayout.setBackgroundColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.list!![1]!!.backGraphColor!!))

        initiativeOuterLayout.layoutParams = param4



        // Same pattern again, read from list entry 2.
        riskOuterPercentage.text = locationDashboardReportResponse.data!![0]!!.list!![2]!!.innerPercent.toString()+"%"

        val param5 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,

            ((locationDashboardReportResponse.data!![0]!!.list!![2]!!.innerPercent!!)/100).toFloat()
        );
        riskInnerLayout.setBackgroundColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.list!![2]!!.frontGraphColor!!))

        riskInnerLayout.layoutParams = param5

        riskInnerPercentage.text = (locationDashboardReportResponse.data!![0]!!.list!![2]!!.outerPercent!!.toInt()).toString()+"%"

        val param6= LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,

            (((3)* locationDashboardReportResponse.data!![0]!!.list!![2]!!.outerPercent!!)/100).toFloat()
        );
        riskOuterLayout.setBackgroundColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.list!![2]!!.backGraphColor!!))

        riskOuterLayout.layoutParams = param6




        // Arc progress is netScore × 20 / 100, so a netScore of 4.0 gives 0.8. The arc and the
        // score text share frontGraphColor.
        arc1.setBackgroundColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.report!!.backGraphColor!!))
        arc1.setProgressColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.report!!.frontGraphColor!!))
        arc1.setProgress(((locationDashboardReportResponse.data!![0]!!.report!!.netScore!! *20)/100).toFloat())


        // Rotation is netScore × 36 + 90 degrees. A netScore of 0 points at 90° and 4.0 at 234°,
        // with each score point turning the needle 36°.
        needle.animate().rotation(((locationDashboardReportResponse.data!![0]!!.report!!.netScore!! * 36) - 90 + 180).toFloat())



        // Any value other than "1" counts as unpublished. The publish click handler reads
        // publishCheck, so the button's label and action always come from the last report.
        if(locationDashboardReportResponse.data!![0]!!.report!!.isPublished == "1"){
            publish.text = "Unpublish"
             publishCheck = "1"
        }
        else{
            publish.text = "Publish"
            publishCheck = "0"
        }
        // Shows netScore scaled by 20 with two decimals, so 4.0 appears as 80.00, while netScore
        // below shows the raw value.
        quacaScore.text = String.format(
            "%.2f",(locationDashboardReportResponse.data!![0]!!.report!!.netScore!!*20))
        quacaScore.setTextColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.report!!.frontGraphColor!!))
        netScore.setTextColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.report!!.frontGraphColor!!))

        // Customer row, read from list entry 3 with the same weights.
        customerOuterPecentage.text = locationDashboardReportResponse.data!![0]!!.list!![3]!!.innerPercent.toString()+"%"

        val param7= LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,

            ((locationDashboardReportResponse.data!![0]!!.list!![3]!!.innerPercent!!)/100).toFloat()
        );
        customerInnerLayout.setBackgroundColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.list!![3]!!.frontGraphColor!!))

        customerInnerLayout.layoutParams = param7

        customerInnerPecentage.text = (locationDashboardReportResponse.data!![0]!!.list!![3]!!.outerPercent!!.toInt()).toString()+"%"

        val param8= LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,

            (((3)* locationDashboardReportResponse.data!![0]!!.list!![3]!!.outerPercent!!)/100).toFloat()
        );
        customerOuterLayout.setBackgroundColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.list!![3]!!.backGraphColor!!))

        customerOuterLayout.layoutParams = param8

        // Operational row, read from list entry 4 with the same weights.
        operationalOuterPercent.text = locationDashboardReportResponse.data!![0]!!.list!![4]!!.innerPercent.toString()+"%"

        val param9= LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,

            ((locationDashboardReportResponse.data!![0]!!.list!![4]!!.innerPercent!!)/100).toFloat()
        );
        operationalInnerPercentLayout.setBackgroundColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.list!![4]!!.frontGraphColor!!))

        operationalInnerPercentLayout.layoutParams = param9

        operationalInnerPercent.text = (locationDashboardReportResponse.data!![0]!!.list!![4]!!.outerPercent!!.toInt()).toString()+"%"

        val param10= LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,

            (((3)* locationDashboardReportResponse.data!![0]!!.list!![4]!!.outerPercent!!)/100).toFloat()
        );
        operationalOuterPercentLayout.setBackgroundColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.list!![4]!!.backGraphColor!!))

        operationalOuterPercentLayout.layoutParams = param10

        netScore.text = locationDashboardReportResponse.data!![0]!!.report!!.netScore.toString()

    }

    /**
     * Opens the login screen but leaves this activity on the back stack.
     */
    override fun onSessionExpired(message: String) {
        toast(message+ " ")
        startActivity(Intent(this@CompanyManagerActivity, LoginActiviyButtom::class.java))
    }

    /**
     * Any success from the view model refreshes the report for the current location and month,
     * which also refreshes the publish button state.
     */
    override fun onSuccess(attendanceResponse: AttendanceResponse) {
        progress_bar.hide()
        viewModel.getLocationDashboardReport(locationIdtoSend,startDate!!,endDate!!)
    }
}
