/*
 * Shows a manager dashboard for one location and one calendar month: five percentage bar sections,
 * an arc score, a needle dial, and tiles that open detail screens. DashboarFragment registers
 * itself as the view model's ICompanyManager callback and asks for the location list. It then
 * fills the spinner from that list, and each spinner selection or month pick requests the report
 * for the chosen location between startDate and endDate. Results come back through
 * onLocationListSucccess, onManagerReportResponse, onFailure and onSessionExpired, which hide the
 * progress bar shown by onStarted and update the views. The spinner position is kept in
 * locationIdSelected, which is held outside the fragment, so it can be restored when the list
 * reloads or the fragment resumes.
 */
package com.example.onesis.customer.fragments.dashboard

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.example.onesis.R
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

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_dashboar.view.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

import unnamed.hide
import unnamed.locationIdSelected
import unnamed.show
import unnamed.toast

/**
 * Implements ICompanyManager so the view model can call back into it, and KodeinAware so the
 * factory below can be injected from the kodein container taken from the Android context.
 */
class DashboarFragment : Fragment(),ICompanyManager,KodeinAware {

    override val kodein by kodein()
    private lateinit var viewModel: CompanyManagerViewModel
    /**
     * Resolved through kodein only when first read, which happens in onActivityCreated when the
     * view model is built.
     */
    private val factory: CompanyManagerViewModelFactory by instance()
    /**
     * Created in onActivityCreated and reused by the date picker. Each pick leaves it on day one
     * of the picked month, so the dialog reopens on that day.
     */
    private var myCalendar: Calendar? = null
    var dateType=  ""
    /**
     * startDate and endDate hold the first and last day of the shown month as yyyy-MM-dd, and they
     * bound every report request.
     */
    var startDate: String? =  ""
    var endDate: String? =  ""
    /**
     * The exact day picked, or today at start, as yyyy-MM-dd. It is passed as the "datetoSend"
     * extra to the financial and risk screens.
     */
    var datetoSend: String? =  ""
    /**
     * Filled by onLocationListSucccess. Index k here matches spinner position k because
     * listofLocationString is built from this list in the same order.
     */
    private var listofLocation: ArrayList<LocationListResponse.Data.X>? = ArrayList<LocationListResponse.Data.X>()
    private var listofLocationString: ArrayList<String>? = ArrayList<String>()
    /**
     * Stays "" until the spinner fires onItemSelected. The date listener and onResume test it so
     * that no report is requested without a location.
     */
    private var locationIdtoSend: String? = ""



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view=inflater.inflate(R.layout.fragment_dashboar, container, false)


        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProviders keeps the same view model for this fragment across configuration
        // changes. Setting iCompanyManager right after is needed before getLocationList below, or
        // its callbacks would have no receiver.
        viewModel= ViewModelProviders.of(this,factory).get(CompanyManagerViewModel::class.java)
        viewModel.iCompanyManager=this

        // Each tile reads datetoSend at click time, not at the time the listener was set.
        requireView().financialLayout.setOnClickListener {
            startActivity(Intent(activity!!,FinancialActivitiy::class.java).also {
                println("Date is "+startDate)
                it.putExtra("datetoSend",datetoSend)
            })
        }

        requireView().csatLayout.setOnClickListener {
            startActivity(Intent(activity!!,CsatForm::class.java))
        }
        requireView().riskLayout.setOnClickListener {
            startActivity(Intent(activity!!,RiskComplianceActivity::class.java).also {
                it.putExtra("datetoSend",datetoSend)
            })
        }
        requireView().initiativeLayout.setOnClickListener {
            startActivity(Intent(activity!!,InitiativeActivity::class.java))
        }
        requireView().operationalLayout.setOnClickListener {
            startActivity(Intent(activity!!,OperationalHealthChkActivity::class.java))
        }
        // These five views launch the same screens, with the same extras, as the five layout tiles
        // above.
        requireView().bank!!.setOnClickListener {
            startActivity(Intent(activity!!,FinancialActivitiy::class.java).also {
                println("Date is "+startDate)
                it.putExtra("datetoSend",datetoSend)
            })
        }

        requireView().cust!!.setOnClickListener {
            startActivity(Intent(activity!!,CsatForm::class.java))
        }
        requireView().risk!!.setOnClickListener {
            startActivity(Intent(activity!!,RiskComplianceActivity::class.java).also {
                it.putExtra("datetoSend",datetoSend)
            })
        }
        requireView().initiative!!.setOnClickListener {
            startActivity(Intent(activity!!,InitiativeActivity::class.java))
        }
        requireView().oper!!.setOnClickListener {
            startActivity(Intent(activity!!,OperationalHealthChkActivity::class.java))
        }
        // Must be set before rel_start_date can be clicked, since the dialog reads its year, month
        // and day with !!.
        myCalendar = Calendar.getInstance()

        // Turns a picked day into a whole-month range. For the 15th of a 30-day month, datetoSend
        // keeps the 15th, endDate gets the 30th and startDate the 1st, because the calendar is
        // moved to the actual maximum day and then to the minimum.
        val dateSetListener: DatePickerDialog.OnDateSetListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                myCalendar?.set(Calendar.YEAR, year)
                myCalendar?.set(Calendar.MONTH, monthOfYear)
                myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val myFormat = "yyyy-MM-dd"
                val sdf = SimpleDateFormat(myFormat, Locale.US)
                requireView().sp_start_date.text =  sdf.format(myCalendar!!.time)
                datetoSend=sdf.format(myCalendar!!.time)
                //last Date Calendar
                val lastDateCalendar =  myCalendar!!.getActualMaximum(Calendar.DAY_OF_MONTH);
                println("last Date is"+lastDateCalendar)
                myCalendar!!.set(Calendar.DATE, lastDateCalendar);
                endDate=sdf.format(myCalendar!!.time)


                //First Date Calendar
                val firstDateCalendar = myCalendar!!.getActualMinimum(Calendar.DAY_OF_MONTH);
                myCalendar!!.set(Calendar.DATE, firstDateCalendar);
                startDate=sdf.format(myCalendar!!.time)


                // Replaces the yyyy-MM-dd text set above, so the label only shows the month name
                // in the default locale and the year.
                requireView().sp_start_date.text =  myCalendar!!.getDisplayName(
                    Calendar.MONTH,
                    Calendar.LONG,
                    Locale.getDefault()
                ) + " " + myCalendar!!.get(Calendar.YEAR)

                // locationIdtoSend is "" until the spinner has fired onItemSelected, so a date
                // picked before any location is chosen only sets the range that it then loads.
                if(!locationIdtoSend.isNullOrEmpty()) viewModel.getLocationDashboardReport(locationIdtoSend!!,startDate!!,endDate!!)





            }

        // Seeds the same state the listener sets, but for the current month. The first report
        // request, made when the spinner first selects a location, therefore already has a range.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        requireView().sp_start_date.text =  sdf.format(Date())
        datetoSend=sdf.format(Date())


        //DisplayCurrent Date//
        val c = Calendar.getInstance()
        // c is moved to the last day and then to the first, with endDate read in between.
        // Reversing the two steps would make endDate the first day of the month.
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        requireView().sp_start_date.text =  c.getDisplayName(
            Calendar.MONTH,
            Calendar.LONG,
            Locale.getDefault()
        ) + " " + c.get(Calendar.YEAR)
        endDate=sdf.format(c.time)


        val firstDateCalendar = c.getActualMinimum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DATE, firstDateCalendar)
        startDate=sdf.format(c.time)


        requireView().rel_start_date.setOnClickListener(View.OnClickListener {
            dateType = "Start"
            // dateType is set here but not read in the shown code.
            DatePickerDialog(activity!!, dateSetListener,
                myCalendar!!.get(Calendar.YEAR), myCalendar!!.get(Calendar.MONTH),
                myCalendar!!.get(Calendar.DAY_OF_MONTH)).apply {
                // Caps the picker at the current time so no future day can be chosen.
                datePicker.maxDate= System.currentTimeMillis()
            }.show()
        })


        // The list arrives later through onLocationListSucccess, which sets the adapter, so no
        // selection can happen before then.
        viewModel.getLocationList()
        val locationSpinner = requireView().findViewById<Spinner>(R.id.sp_all_location)
        if (locationSpinner != null) {
            locationSpinner.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                // Fires once the adapter is set and a selection is made, including the
                // programmatic setSelection in onLocationListSucccess. Choosing a location
                // therefore both stores its position and loads its report.
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    (parent!!.getChildAt(0) as TextView).setTextColor(resources.getColor(R.color.text_color_new))
                    (parent.getChildAt(0) as TextView).textSize = 14F
                    locationIdSelected=position
                    // Relies on listofLocation and the adapter sharing the same order, since
                    // position indexes the response list directly.
                    locationIdtoSend=listofLocation!!.get(position).locationId.toString()
                    viewModel.getLocationDashboardReport(locationIdtoSend!!,startDate!!,endDate!!)
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }








    }

    /**
     * Hidden again by onLocationListSucccess, onManagerReportResponse or onFailure.
     */
    override fun onStarted() {
       show(requireView().progress_bar)
    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        if(requireView().progress_bar!= null) {
            hide(requireView().progress_bar)
        }
        // Only the list in the first data entry is read, and it is cast to ArrayList.
        // listofLocationString is then rebuilt from its names in the same order.
        listofLocation = locationListResponse.data!![0]!!.list as ArrayList<LocationListResponse.Data.X>?
        listofLocationString!!.clear()
        for(k in 0 until listofLocation!!.size)
        {
            listofLocationString!!.add(listofLocation!!.get(k).locationName!!)

        }

        val adapter =
            ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, listofLocationString!!)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        val locationSpinner = requireView().findViewById<Spinner>(R.id.sp_all_location)

        // Apply the adapter to the spinner
        locationSpinner!!.adapter = adapter
        // A stored position above -1 is reapplied, so returning to the dashboard keeps the earlier
        // location. Otherwise the first location is selected, which triggers its report request.
        if (locationIdSelected!! >-1){
            locationSpinner.setSelection(locationIdSelected!!)

        }else{
            locationSpinner.setSelection(0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores the stored spinner position when the fragment comes back to the front.
        if (locationIdSelected!! >-1){

            val locationSpinner = requireView().findViewById<Spinner>(R.id.sp_all_location)

            locationSpinner.setSelection(locationIdSelected!!)

        }
        // On the first resume locationIdtoSend is still "", so nothing is sent. After coming back
        // from a launched screen, this reloads the report for the same location and month.
        if(!locationIdtoSend.isNullOrEmpty()) viewModel.getLocationDashboardReport(locationIdtoSend!!,startDate!!,endDate!!)

        if(!locationIdtoSend.isNullOrEmpty()) viewModel.getLocationDashboardReport(locationIdtoSend!!,startDate!!,endDate!!)
    }

    /**
     * Hides the progress bar whichever request failed, and shows the message with a trailing space
     * appended.
     */
    override fun onFailure(message: String) {
        toast(activity!!,message+" ")
        hide(requireView().progress_bar)
    }

    /**
     * Expects list entries 0 to 4 to be finance, initiative, risk, customer and operational in
     * that order, and reads report for the score. Each section sizes two bars by layout weight and
     * colors them from the response's color strings through Color.parseColor.
     */
    override fun onManagerReportResponse(locationDashboardReportResponse: LocationDashboardReportResponse) {
        hide(requireView().progress_bar!!)


                val list = locationDashboardReportResponse.data!![0]!!.list!!
                val report = locationDashboardReportResponse.data!![0]!!.report


                // The label named financeInnerPercent shows outerPercent with any fraction dropped
                // by toInt. financeOuterPercent below shows innerPercent as received.
                requireView().financeInnerPercent.text = "${list[0]!!.outerPercent!!.toInt()}%"
                //infinance Outer Percentage Layout
                val financisOuterPercentParam: LinearLayout.LayoutParams? = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , 0,
                    ((list[0]!!.outerPercent!! * 3) / 100.0).toFloat()
                )




                println("percentage To Show"+((list[0]!!.outerPercent!! * 2) / 100.0).toFloat())
                // Color.parseColor throws IllegalArgumentException if backGraphColor is not a
                // color string it understands.
                requireView().financisOuterPercentLayout.setBackgroundColor(
                    Color.parseColor(
                        list[0]!!.backGraphColor!!
                    )
                )
                requireView().financisOuterPercentLayout.layoutParams = financisOuterPercentParam


                requireView().financeOuterPercent.text = "${list[0]!!.innerPercent}%"

                // innerPercent is not multiplied by 3, so innerPercent 40 gives weight 0.4, while
                // outerPercent 40 on the back bar gives 1.2.
                val finansisInnerPercentParam: LinearLayout.LayoutParams? = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , 0,
                    ((list[0]!!.innerPercent!!.toDouble()) / 100.0).toFloat()
                )

                requireView().financisinnerPercentLayout.setBackgroundColor(
                    Color.parseColor(
                        list[0]!!.frontGraphColor!!
                    )
                )
                requireView().financisinnerPercentLayout.layoutParams = finansisInnerPercentParam



                //Initiative Outer Percentage Layout
                requireView().initiativeOuterPercentage.text = "${list[1]!!.innerPercent}%"

                val initiativeInnerPercentParam: LinearLayout.LayoutParams? = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , 0,
                    ((list[1]!!.innerPercent!!.toDouble()) / 100.0).toFloat()
                )

                requireView().initiativeInnerLayout.setBackgroundColor(
                    Color.parseColor(
                        list[1]!!.frontGraphColor!!
                    )
                )
                requireView().initiativeInnerLayout.layoutParams = initiativeInnerPercentParam


                //initiativer inner Percentage Layout
                requireView().initiativeInnerPercentage.text = "${list[1]!!.outerPercent!!.toInt()}%"
                val initiativeOuterPercentParam: LinearLayout.LayoutParams? = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , 0,
                    ((list[1]!!.outerPercent!! * 3) / 100.0).toFloat()
                )



                requireView().initiativeOuterLayout.setBackgroundColor(
                    Color.parseColor(
                        list[1]!!.backGraphColor!!
                    )
                )
                requireView().initiativeOuterLayout.layoutParams = initiativeOuterPercentParam

                //riskOuterLayout Outer Layout
                requireView().riskOuterPercentage.text = "${list[2]!!.innerPercent}%"

                val riskInnerPercentParam: LinearLayout.LayoutParams? = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , 0,
                    ((list[2]!!.innerPercent!!.toDouble()) / 100.0).toFloat()
                )

                requireView().riskInnerLayout.setBackgroundColor(
                    Color.parseColor(
                        list[2]!!.frontGraphColor!!
                    )
                )
                requireView().riskInnerLayout.layoutParams = riskInnerPercentParam


                //Risk inner Percentage Layout
                requireView().riskInnerPercentage.text = "${list[2]!!.outerPercent!!.toInt()}%"
                val riskOuterPercentParam: LinearLayout.LayoutParams? = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , 0,
                    ((list[2]!!.outerPercent!! * 3) / 100.0).toFloat()
                )



                requireView().riskOuterLayout.setBackgroundColor(
                    Color.parseColor(
                        list[2]!!.backGraphColor!!
                    )
                )
                requireView().riskOuterLayout.layoutParams = riskOuterPercentParam

                /// Progress View

                requireView().arc1.setBackgroundColor(
                    Color.parseColor(
                        report!!.backGraphColor!!
                    )
                )


                requireView().arc1.setProgressColor(
                    Color.parseColor(
                        report!!.frontGraphColor!!
                    )
                )
                // The arc gets netScore scaled by 0.2, so netScore 4 gives progress 0.8.
                // quacaScore below shows the same score times 20, which is "80.00".
                requireView().arc1.setProgress(
                    ((report!!.netScore!!.toDouble() * 20.0) / 100.0).toFloat()
                )
                requireView().quacaScore.setTextColor(
                    Color.parseColor(
                        report!!.frontGraphColor!!
                    )
                )

                requireView().netScore.setTextColor(
                    Color.parseColor(
                        report!!.frontGraphColor!!
                    )
                )

                // %.2f follows the default locale, so the decimal separator may be a comma.
                requireView().quacaScore.text =  String.format("%.2f",(report!!.netScore!!.toDouble() * 20.0))


                //Customer Percentage Code
                requireView().customerOuterPecentage.text = "${list[3]!!.innerPercent}%"

                val customerInnerPercentParam: LinearLayout.LayoutParams? = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , 0,
                    ((list[3]!!.innerPercent!!.toDouble()) / 100.0).toFloat()
                )

                requireView().customerInnerLayout.setBackgroundColor(
                    Color.parseColor(
                        list[3]!!.frontGraphColor!!
                    )
                )
                requireView().customerInnerLayout.layoutParams = customerInnerPercentParam


                //Customer inner Percentage Layout
                requireView().customerInnerPecentage.text = "${list[3]!!.outerPercent!!.toInt()}%"
                val customerOuterPercentParam: LinearLayout.LayoutParams? = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , 0,
                    ((list[3]!!.outerPercent!! * 3) / 100.0).toFloat()
                )



                requireView().customerOuterLayout.setBackgroundColor(
                    Color.parseColor(
                        list[3]!!.backGraphColor!!
                    )
                )
                requireView().customerOuterLayout.layoutParams = customerOuterPercentParam

                //Operational Layout

                requireView().operationalOuterPercent.text = "${list[4]!!.innerPercent}%"

                val operationalInnerPercentParam: LinearLayout.LayoutParams? = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , 0,
                    ((list[4]!!.innerPercent!!.toDouble()) / 100.0).toFloat()
                )

                requireView().operationalInnerPercentLayout.setBackgroundColor(
                    Color.parseColor(
                        list[4]!!.frontGraphColor!!
                    )
                )
                requireView().operationalInnerPercentLayout.layoutParams = operationalInnerPercentParam


                //Operational inner Percentage Layout
                requireView().operationalInnerPercent.text = "${list[4]!!.outerPercent!!.toInt()}%"
                val operationalOuterPercentParam: LinearLayout.LayoutParams? = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , 0,
                    ((list[4]!!.outerPercent!! * 3) / 100.0).toFloat()
                )



                requireView().operationalOuterPercentLayout.setBackgroundColor(
                    Color.parseColor(
                        list[4]!!.backGraphColor!!
                    )
                )
                requireView().operationalOuterPercentLayout.layoutParams = operationalOuterPercentParam



                // The rotation works out to netScore * 36 + 90 degrees, so netScore 0 points to 90
                // and netScore 5 to 270. animate() turns the needle there from its current angle.
                val targetAngle = (report!!.netScore!!.toDouble() * 36) - 90
                requireView().needle.animate().rotation((targetAngle + 180).toFloat())


                // netScore is shown as received, unscaled, beside the scaled quacaScore.
                requireView().netScore.text = "${report!!.netScore}"





    }

    override fun onSuccess(attendanceResponse: AttendanceResponse) {
        TODO("Not yet implemented")
    }

    /**
     * Shows the message, then starts the login screen from this fragment's activity.
     */
    override fun onSessionExpired(message: String) {
        toast(activity!!,message+" ")
        startActivity(Intent(activity!!,LoginActiviyButtom::class.java))
    }

}
