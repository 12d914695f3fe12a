/*
 * Shows the initiatives for one location over one calendar month. onCreate builds the view model
 * with this activity as its listener, sets the range to the current month and asks for the
 * location list. The answer reaches onLocationListSucccess, which fills the location spinner.
 * Choosing a location, or picking a date (which selects that date's whole month), reloads
 * initiatives using the shared fields locationIdtoSend, startDateToSend and endDatetoSend. Results
 * arrive in getInitiativelist, and tapping a row reaches oninitiativelistClicked, which opens the
 * detail screen with the initiative and location passed as JSON.
 */
package com.example.onesis.manager.initiatives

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
import com.example.onesis.data.network.response.InitiatiativeListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.manager.initiatives.addInititive.AddInitiativeActivity
import com.example.onesis.manager.initiatives.addInititive.AddInitiativeClassFactory
import com.example.onesis.manager.initiatives.addInititive.AddInitiativeListener
import com.example.onesis.manager.initiatives.addInititive.AddInitiativeModelClass
import com.example.onesis.manager.initiatives.initiativeDetailActivity.InitiativeDetailActivity
import com.example.onesis.utils.UserType
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_initiative.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

import unnamed.PreferenceProvider
import unnamed.hide
import unnamed.locationIdSelected
import unnamed.show
import unnamed.toast

@Suppress("UNREACHABLE_CODE")
class InitiativeActivity : AppCompatActivity() ,AddInitiativeListener, KodeinAware {
    override val kodein by kodein()
    /**
     * Resolved from the Kodein container when first read; onCreate reads it to build the view
     * model.
     */
    private val factory: AddInitiativeClassFactory by instance()
    private lateinit var viewModel: AddInitiativeModelClass
    private lateinit var preferenceProvider: PreferenceProvider
    /**
     * Holds the date last picked in the dialog; the listener leaves it on day 1 of that month, so
     * the dialog reopens there.
     */
    private var myCalendar: Calendar? = null


    /**
     * Kept in the same order as listofLocationString, so a spinner position indexes straight into
     * this list.
     */
    private var listofLocation = ArrayList<LocationListResponse.Data.X>()
    private var listofLocationString = ArrayList<String>()
    private var initiativeObject: InitiatiativeListResponse.Data.X?=null
    private var locationObject: LocationListResponse.Data.X?=null

    /**
     * Request range in yyyy-MM-dd; an empty locationIdtoSend means no location is chosen yet.
     */
    private  var startDateToSend: String = ""
    private  var endDatetoSend: String = ""
    private  var dateType = ""
    private  var locationIdtoSend:String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initiative)
        viewModel = ViewModelProviders.of(this, factory).get(AddInitiativeModelClass::class.java)
        // Must be set before any request, because every result comes back through the
        // AddInitiativeListener callbacks below.
        viewModel.addInitiativeListener = this
        btn_addNew.setOnClickListener {
            val intent = Intent(this@InitiativeActivity, AddInitiativeActivity::class.java)
            startActivity(intent)
        }
        preferenceProvider = PreferenceProvider(this)
        // The saved user JSON is parsed only to read typeId; for the Customer type the bottom
        // layout is hidden.
        val userDetailsGot = Gson().fromJson(
            preferenceProvider.getUserDetail(),
            LoginResponse.Data.UserDetails::class.java
        )
        val userType = userDetailsGot.typeId.toString()
        if(userType==UserType.Customer){
            bottom_layout.visibility = View.GONE
        }

        myCalendar = Calendar.getInstance()
        // Picking a date selects its whole month as the range to load
        val listener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->


            myCalendar?.set(Calendar.YEAR, year)
            myCalendar?.set(Calendar.MONTH, month)
            myCalendar?.set(Calendar.DATE, dayOfMonth)
            val myFormat = "yyyy-MM-dd" // mention the format you need
            val sdf = SimpleDateFormat(myFormat, Locale.US)
            sp_start_date.text = sdf.format(myCalendar!!.time)
            // Worked example: picking the 10th of a 30-day month gives an end date on day 30; the
            // lines below then give a start date on day 1.
            var lastDate = myCalendar!!.getActualMaximum(Calendar.DATE)
            println("last Date is$lastDate")
            // Moves the calendar to the month's last day; the later move to the first day leaves
            // myCalendar on day 1.
            myCalendar!![Calendar.DATE] = lastDate
            endDatetoSend = sdf.format(myCalendar!!.time)

            var minDate = myCalendar!!.getActualMinimum(Calendar.DATE)
            myCalendar!![Calendar.DATE] = minDate
            startDateToSend = sdf.format(myCalendar!!.time)

            // Replaces the yyyy-MM-dd text set above with a "month year" label in the default
            // locale.
            sp_start_date.text =
                myCalendar!!.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + myCalendar!!.get(
                    Calendar.YEAR
                )
            viewModel.getLocationInitiativeList(locationIdtoSend,startDateToSend,endDatetoSend)
        }

        sp_start_date.setOnClickListener {

            dateType = "start"
            val dateDialog = DatePickerDialog(
                this,
                listener, myCalendar!![Calendar.YEAR], myCalendar!![Calendar.MONTH],
                myCalendar!![Calendar.DATE]
            )

            // Only today and earlier can be picked, but the chosen month's end date can still be
            // later than today.
            dateDialog.datePicker.maxDate = System.currentTimeMillis()

            dateDialog.show()
        }
        val myFormat = "yyyy-MM-dd" // mention the format you need
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        val todayDate = sdf.format(Date())
        sp_start_date.text = todayDate

        // The default range is derived the same way as in the listener, but on a separate
        // calendar, so myCalendar still opens the dialog on today.
        val calendarNew = Calendar.getInstance()
        var maxDate = calendarNew.getActualMaximum(Calendar.DATE)
        calendarNew[Calendar.DATE] = maxDate
        sp_start_date.text =
            calendarNew.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + calendarNew.get(
                Calendar.YEAR
            )
        endDatetoSend = sdf.format(calendarNew.time)

        var minDate = calendarNew.getActualMinimum(Calendar.DATE)
        calendarNew[Calendar.DATE] = minDate
        startDateToSend = sdf.format(calendarNew.time)


        // Initiatives are not requested here; they load once a location becomes selected in the
        // spinner.
        viewModel.getLocationList()
        back_icon.setOnClickListener {
            finish()
        }

        sp_all_location?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // locationIdSelected lives outside this activity, so the chosen position is kept
                // and restored when the location list loads again.
                locationIdtoSend = listofLocation[position].locationId.toString()
                locationObject = listofLocation[position]
                locationIdSelected = position
                post_name.text = listofLocation[position].businessUnitName
                viewModel.getLocationInitiativeList(locationIdtoSend,startDateToSend,endDatetoSend)

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads when returning from the add or detail screens. On the first onResume after
        // onCreate no location is set yet, so the reload is skipped.
        if(locationIdtoSend.isNotEmpty()){
            viewModel.getLocationInitiativeList(locationIdtoSend,startDateToSend,endDatetoSend)

        }

    }
    override fun onStarted() {
        progress_bar.show()
    }



    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        progress_bar.hide()
        // Uses only the first data entry's list; the !! operators throw if data or its list is
        // null.
        listofLocation = locationListResponse.data!![0].list!! as ArrayList
        for(i in 0 until listofLocation.size){
            listofLocationString.add(listofLocation[i].locationName!!)
        }
        val aa = ArrayAdapter(this, android.R.layout.simple_spinner_item, listofLocationString)
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_all_location!!.adapter = aa
        // Restores the remembered position, or falls back to the first location. The spinner's
        // selection callback then sets locationIdtoSend and loads initiatives.
        if(locationIdSelected!! >-1) {
            sp_all_location.setSelection(locationIdSelected!!)
        }else{
            sp_all_location.setSelection(0)
        }
    }

    override fun onFailure(message: String) {
        toast(message+" ")
        progress_bar.hide()
    }

    /**
     * Closes this screen after showing the message.
     */
    override fun onSuccess(message: String) {
        toast(message)
        finish()

    }

    override fun getInitiativelist(initiatiativeListResponse: InitiatiativeListResponse) {
        progress_bar.hide()
        // Status 0 shows the empty-state layout; any other status builds the list from the first
        // data entry.
        if(initiatiativeListResponse.status!=0) {
            initiativeLayout.visibility = View.VISIBLE
            noInitiativesLayout.visibility = View.GONE
            recycler_initiatives.layoutManager = LinearLayoutManager(this)
            recycler_initiatives.setHasFixedSize(false)
            // The listener given to the adapter is this activity, so row taps arrive in
            // oninitiativelistClicked.
            recycler_initiatives.adapter = InitiativeListAdapter(this, viewModel.addInitiativeListener!!, initiatiativeListResponse.data!![0].list!! as ArrayList)
            recycler_initiatives.adapter!!.notifyDataSetChanged()

        }else
        {
            initiativeLayout.visibility = View.GONE
            noInitiativesLayout.visibility = View.VISIBLE
        }
    }

    override fun oninitiativelistClicked(initiatiativeListObject: InitiatiativeListResponse.Data.X) {
        initiativeObject = initiatiativeListObject
        val intent = Intent(this,InitiativeDetailActivity::class.java)
        val initiativeJson=Gson().toJson(initiativeObject)
        // locationObject holds the last spinner selection; both objects are passed as JSON strings
        // under the keys "initiative" and "location".
        val locationJson=Gson().toJson(locationObject)

        intent.putExtra("initiative",initiativeJson)
        intent.putExtra("location",locationJson)
        startActivity(intent)

    }
    override fun onSessionExpired(message: String) {
        toast(message+" ")
        // Opens the login screen without finishing this one.
        startActivity(Intent(this,LoginActiviyButtom::class.java))
    }


}
