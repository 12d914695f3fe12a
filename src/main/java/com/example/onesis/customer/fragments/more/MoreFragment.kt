/*
 * Shows a dashboard for one location and one month, and opens the other manager screens. A date
 * picked in the dialog becomes three values: the chosen day, plus the first and last day of its
 * month. The chosen location and that month range are sent to the view model, which answers
 * through the ICompanyManager callbacks below. onActivityCreated must create the view model and
 * register this fragment as its listener before requesting the location list. No report is
 * requested until the location spinner has chosen an id, so locationIdtoSend stays empty until
 * then.
 */
package com.example.onesis.customer.fragments.more

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.example.onesis.R
import com.example.onesis.customer.fragments.more.about.AboutActivity
import com.example.onesis.customer.fragments.more.profile.ProfileActivity
import com.example.onesis.customer.riskCompliancesActivity.RiskComplianceActivity
import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.LocationDashboardReportResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.manager.castForm.CsatForm
import com.example.onesis.manager.companyManagerActivity.CompanyManagerViewModel
import com.example.onesis.manager.companyManagerActivity.CompanyManagerViewModelFactory
import com.example.onesis.manager.companyManagerActivity.ICompanyManager
import com.example.onesis.manager.financialsActivity.financials.FinancialActivitiy
import com.example.onesis.manager.initiatives.InitiativeActivity
import com.example.onesis.manager.operationalHealthChk.OperationalHealthChkActivity
import com.progress.progressview.ProgressView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_more.*
import kotlinx.android.synthetic.main.fragment_more.view.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance
import unnamed.hide
import unnamed.show
import unnamed.toast

class MoreFragment : Fragment(), ICompanyManager, KodeinAware {

    private lateinit var viewModel: CompanyManagerViewModel
    override val kodein by kodein()
    var dateType = ""
    var startDate: String? = ""
    var endDate: String? = ""
    /**
     * startDate and endDate hold the first and last day of the chosen month as yyyy-MM-dd, and
     * datetoSend holds the chosen day itself; picking day 14 of a 30-day month gives day 14, day
     * 01 and day 30.
     */
    var datetoSend: String? = ""
    private val factory: CompanyManagerViewModelFactory by instance()
    /**
     * Shared by the picker's starting values and the date listener; after a pick it is left on the
     * first of the chosen month, so the dialog reopens there rather than on the picked day.
     */
    private var myCalendar: Calendar? = null

    /**
     * listofLocation and listofLocationString are kept in the same order, so a spinner position
     * indexes both.
     */
    private var listofLocation = ArrayList<LocationListResponse.Data.X>()
    private var listofLocationString = ArrayList<String>()
    /**
     * Stays empty until the spinner selects a location; report requests are skipped while it is
     * empty.
     */
    private var locationIdtoSend: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_more, container, false)


        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this, factory).get(CompanyManagerViewModel::class.java)
        // Registering this fragment routes the view model's results to onStarted,
        // onLocationListSucccess, onManagerReportResponse, onFailure and onSessionExpired.
        viewModel.iCompanyManager = this

        rel_finance.setOnClickListener {
            val intent = Intent(activity, FinancialActivitiy::class.java)
            // datetoSend is read when the row is tapped, so the screen gets the most recently
            // picked day.
            intent.putExtra("datetoSend", datetoSend)
            startActivity(intent)
        }
        rel_initiatives.setOnClickListener {
            val intent = Intent(activity, InitiativeActivity::class.java)
            startActivity(intent)

        }
        rel_risk.setOnClickListener {
            val intent = Intent(activity, RiskComplianceActivity::class.java)
            intent.putExtra("datetoSend", datetoSend)
            startActivity(intent)
        }
        rel_cust.setOnClickListener {
            val intent = Intent(activity, CsatForm::class.java)
            startActivity(intent)
        }
        rel_operational.setOnClickListener {
            val intent = Intent(activity, OperationalHealthChkActivity::class.java)
            startActivity(intent)
        }
        rel_profile.setOnClickListener {
            val intent = Intent(activity, ProfileActivity::class.java)
            startActivity(intent)
        }
        rel_about.setOnClickListener {
            val intent = Intent(activity, AboutActivity::class.java)
            startActivity(intent)
        }

        myCalendar = Calendar.getInstance()
        // Runs when a day is confirmed in the dialog opened from rel_start_date.
        val date = DatePickerDialog.OnDateSetListener { view, year, month, day ->

            myCalendar?.set(Calendar.YEAR, year)
            myCalendar?.set(Calendar.MONTH, month)
            myCalendar?.set(Calendar.DAY_OF_MONTH, day)
            val myFormat = "yyyy-MM-dd"
            val sdf = SimpleDateFormat(myFormat, Locale.US)


            requireView().findViewById<TextView>(R.id.sp_start_date).text =
                (sdf.format(myCalendar!!.time))
            // datetoSend must be taken before the calendar is moved to the month's last and first
            // days below.
            datetoSend = (sdf.format(myCalendar!!.time))
            // getActualMaximum follows the real month length, so February gives 28 or 29 and April
            // gives 30.
            var lastDate = myCalendar!!.getActualMaximum(Calendar.DATE)
            System.out.println("last Date is$lastDate")
            myCalendar!!.set(Calendar.DATE, lastDate)
            endDate = sdf.format(myCalendar!!.time)

            var firstDay = myCalendar!!.getActualMinimum(Calendar.DAY_OF_MONTH)
            myCalendar!!.set(Calendar.DATE, firstDay)
            startDate = sdf.format(myCalendar!!.time)


            // A new month only reloads the report once a location is known.
            if (locationIdtoSend.isNotEmpty())
                viewModel.getLocationDashboardReport(locationIdtoSend, startDate!!, endDate!!)
        }

        // Sets the defaults for today's month on a separate calendar, so myCalendar stays on today
        // and the first dialog opens there.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        requireView().findViewById<TextView>(R.id.sp_start_date)
            .setText(sdf.format(Date()))
        datetoSend = sdf.format(Date())
        val myCalendar1 = Calendar.getInstance()
        val lastDate = myCalendar1.getActualMaximum(Calendar.DATE)
        myCalendar1.set(Calendar.DATE, lastDate)
        endDate = sdf.format(myCalendar1.time)

        val firstDay = myCalendar1.getActualMinimum(Calendar.DAY_OF_MONTH)
        myCalendar1.set(Calendar.DATE, firstDay)
        startDate = sdf.format(myCalendar1.time)

        requireView().findViewById<RelativeLayout>(R.id.rel_start_date).setOnClickListener {
            dateType = "Start"
            val datePickerDialog = DatePickerDialog(
                activity!!,
                date,
                myCalendar!!.get(Calendar.YEAR),
                myCalendar!!.get(Calendar.MONTH),
                myCalendar!!.get(Calendar.DAY_OF_MONTH)
            )

            // Days after the current moment cannot be picked.
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()


            datePickerDialog.show()
        }

        // The reply arrives in onLocationListSucccess, which fills the spinner this listener is
        // attached to.
        viewModel.getLocationList()
        val all_location_spinner = requireView().findViewById<Spinner>(R.id.sp_all_location)

        if (all_location_spinner != null) {
            all_location_spinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        adapterView: AdapterView<*>?, view: View?, i: Int, l: Long
                    ) {
                        // Child 0 is the view showing the current selection; it is restyled on
                        // each selection.
                        val selectedView = adapterView!!.getChildAt(0) as TextView
                        selectedView.setTextColor(resources.getColor(R.color.text_color_new))

                        selectedView.textSize = 14f

                        // i indexes listofLocation because the adapter was built from
                        // listofLocationString in the same order.
                        locationIdtoSend = (listofLocation[i].locationId).toString()
                        viewModel.getLocationDashboardReport(locationIdtoSend, startDate!!, endDate!!)
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>?) {

                    }
                }
        }

    }

    override fun onStarted() {
        // Hidden again by the list, report and failure callbacks.
        requireView().progress_bar.show()
    }

    override fun onSuccess(attendanceResponse: AttendanceResponse) {


    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).hide()
        // Only the list inside the first data element is used, and it replaces any earlier list.
        listofLocation = locationListResponse.data!![0]!!.list as ArrayList<LocationListResponse.Data.X>
        // Cleared so a repeated list response doesn't add duplicate names.
        listofLocationString.clear()
        for (i in 0 until listofLocation.size) {
            listofLocationString.add(listofLocation[i].locationName!!)
        }

        val all_loc_adapter =
            ArrayAdapter<String>(activity!!, android.R.layout.simple_spinner_item, listofLocationString)
        all_loc_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.sp_all_location).adapter = all_loc_adapter
        // Position 0 maps to the first entry of listofLocation through the selection listener
        // above.
        requireView().findViewById<Spinner>(R.id.sp_all_location).setSelection(0)

    }

    override fun onResume() {
        super.onResume()
        // Refreshes the report when the user comes back from one of the launched screens, once a
        // location has been chosen.
        if (locationIdtoSend.isNotEmpty())
            viewModel.getLocationDashboardReport(locationIdtoSend, startDate!!, endDate!!)

    }

    override fun onFailure(message: String) {
        // The message comes from the view model; the progress bar is hidden so the screen doesn't
        // stay busy.
        activity!!.toast(message + " ")
        requireView().progress_bar.hide()
    }

    override fun onManagerReportResponse(locationDashboardReportResponse: LocationDashboardReportResponse) {
        requireView().progress_bar.hide()

        // Graph colours come from the response as colour strings parsed by Color.parseColor.
        requireView().findViewById<ProgressView>(R.id.arc1)
            .setBackgroundColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.report!!.backGraphColor!!))
        requireView().findViewById<ProgressView>(R.id.arc1)
            .setProgressColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.report!!.frontGraphColor!!));
        // The arc gets netScore times 20, divided by 100; a netScore of 4 gives 80, then 0.8.
        requireView().findViewById<ProgressView>(R.id.arc1)
            .setProgress((locationDashboardReportResponse.data!![0]!!.report!!.netScore!! * 20 / 100).toFloat());
        requireView().findViewById<TextView>(R.id.quacaScore)
            .setTextColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.report!!.frontGraphColor!!))
        requireView().findViewById<TextView>(R.id.netScore)
            .setTextColor(Color.parseColor(locationDashboardReportResponse.data!![0]!!.report!!.frontGraphColor!!))
        // The %.2f format prints netScore times 20 with two decimals, so a netScore of 4 shows as
        // 80.00.
        requireView().findViewById<TextView>(R.id.quacaScore)
            .setText(String.format("%.2f", locationDashboardReportResponse.data!![0]!!.report!!.netScore!! * 20))
        // The angle is netScore times 36 plus 90, so a netScore of 0 gives 90 degrees, 2.5 gives
        // 180 and 5 gives 270.
        requireView().findViewById<ImageView>(R.id.needle).animate().rotation(
            (locationDashboardReportResponse.data!![0]!!.report!!.netScore!! * 36 - 90 + 180)
                .toFloat()
        )//-90 is to change 0 position of the dial ,180 is to change the angle of the dial

        // The raw netScore is shown as well, beside the scaled score above.
        requireView().findViewById<TextView>(R.id.netScore)
            .setText(locationDashboardReportResponse.data!![0]!!.report!!.netScore.toString())//To set the text
    }

    override fun onSessionExpired(message: String) {
        activity!!.toast(message + " ")
        // Shows the message, then opens the login screen.
        startActivity(Intent(activity, LoginActiviyButtom::class.java))
    }
}
