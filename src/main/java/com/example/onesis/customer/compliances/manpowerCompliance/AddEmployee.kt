/*
 * Collects a new employee's details on one screen and submits them through ManpowerViewModel, with
 * this activity acting as the view model's ManpowerListener. The lookups form a chain. onCreate
 * requests locations. Each success callback fills its spinner and selects position 0. The location
 * selection requests posts, and the post selection requests ranks using the chosen date. Shared
 * state is three pairs of parallel lists, response items and their display names, indexed by
 * spinner position, plus the id and date fields that the submit button reads.
 */
package com.example.onesis.customer.compliances.manpowerCompliance

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import com.example.onesis.R
import com.example.onesis.data.network.response.EmployeeListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.LocationRankListResponse
import com.example.onesis.data.network.response.PostListResponse
import com.example.onesis.login.LoginActiviyButtom

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_employee.*

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

import unnamed.hide
import unnamed.show
import unnamed.toast

/**
 * Needed because the submit handler declares a local employeeName that shadows the synthetic view
 * of the same name and reads that view's text.
 */
@Suppress("NAME_SHADOWING")
class AddEmployee : AppCompatActivity(), ManpowerListener,KodeinAware {
    override val kodein: Kodein by kodein()
    /**
     * The factory is resolved lazily from the kodein container and is first read in onCreate when
     * building the view model.
     */
    private val factory : ManpowerModelFactory by instance()
    private lateinit var viewModel: ManpowerViewModel
    /**
     * Created in onCreate, so the non-null reads in the date click listener depend on onCreate
     * having run first.
     */
    private var myCalendar: Calendar? = null

    /**
     * Each item list is replaced wholesale by its success callback, and position i in it matches
     * position i in the string list and in the spinner.
     */
    private var  listofLocation: ArrayList<LocationListResponse.Data.X>? = ArrayList<LocationListResponse.Data.X>()
    private var  listofPost: ArrayList<PostListResponse.Data.X>? = ArrayList<PostListResponse.Data.X>()
    private var  listofRank: ArrayList<LocationRankListResponse.Data.X>? = ArrayList<LocationRankListResponse.Data.X>()

    private var  listofLocationString: ArrayList<String>? = ArrayList<String>()
    private var  listofPostString: ArrayList<String>? = ArrayList<String>()
    private var  listofRankString: ArrayList<String>? = ArrayList<String>()

    /**
     * These start as empty strings, not null, so the !! reads below do not throw before a
     * selection arrives.
     */
    private var locationIdtoSend: String? = ""
    private var postIdtoSend: String? = ""
    private var rankIdtoSend: String? = ""
    private var dateTosend: String? =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_employee)

        viewModel = ViewModelProviders.of(this, factory).get(ManpowerViewModel::class.java)
        viewModel.manpowerListener = this

        myCalendar = Calendar.getInstance();
        val  date = object :DatePickerDialog.OnDateSetListener{
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged,
                // and the formatter prints it one-based, e.g. month 0 becomes "01".
                myCalendar?.set(Calendar.YEAR,year)
                myCalendar?.set(Calendar.MONTH,month)
                myCalendar?.set(Calendar.DAY_OF_MONTH,dayOfMonth)
                // Locale.US keeps the digits ASCII whatever the device locale is.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                dateTosend = dateFormat.format(myCalendar!!.time)
                sp_start_date.text =dateFormat.format(myCalendar!!.time)

                // Reload the posts of the selected location for the new date
                if (!locationIdtoSend.isNullOrEmpty()){
                    // Ranks are then refreshed indirectly, because the post reply reselects
                    // position 0 and its listener requests ranks with the new date.
                    viewModel.getLocationPostList(locationIdtoSend!!)
                }
            }

        }

        // Defaults to today so that rank requests carry a date even if the picker is never opened.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        sp_start_date.text = dateFormat.format(Date())
        dateTosend =dateFormat.format(Date())
        rel_start_date.setOnClickListener ( object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The dialog opens on the last chosen date, or today if none was chosen.
                val d = DatePickerDialog(this@AddEmployee,date,myCalendar!!.get(Calendar.YEAR),myCalendar!!.get(Calendar.MONTH),myCalendar!!.get(Calendar.DAY_OF_MONTH))
                // Future dates cannot be chosen.
                d.datePicker.maxDate = System.currentTimeMillis()
                d.show()
            }

        })

        // Starts the location, then post, then rank chain, and its reply arrives in
        // onLocationListSucccess.
        viewModel.getLocationList( )

        if (sp_all_location != null) {
            sp_all_location.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The position is valid for listofLocation because the adapter was built from
                    // its names in the same order.
                    locationIdtoSend = listofLocation!![position].locationId.toString()
                    viewModel.getLocationPostList(listofLocation!![position].locationId.toString())
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            })
        }

        if (sp_all_posts != null) {
            sp_all_posts.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    postIdtoSend = listofPost!![position].postId.toString()
                    // The post reply can arrive before any location id is set, in which case the
                    // empty id is sent. dateTosend is passed as both date arguments.
                    viewModel.getLocationRank(locationIdtoSend!!,dateTosend!!,dateTosend!!,postIdtoSend!!)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            })
        }

        if (sp_all_rank != null) {
            sp_all_rank.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Only records the choice and triggers no request.
                    rankIdtoSend = listofRank!![position].rankId.toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            })
        }


        btn_add.setOnClickListener (object :View.OnClickListener{
            override fun onClick(v: View?) {
                // This local shadows the view, so the right-hand side still reads the EditText.
                val employeeName = employeeName.text.toString()
                val locationId = locationIdtoSend!!
                val rankId = rankIdtoSend!!
                val postId = postIdtoSend!!
                val mobile = mobile_txt.text.toString()
                val email = txt_email_id.text.toString()
                val addressLine1 = current_address.text.toString()
                // Several values reuse the same views: both address lines come from
                // current_address, district comes from current_city, and every permanent field
                // copies its current counterpart, so both addresses are sent identical.
                val addressLine2 = current_address.text.toString()
                val city = current_city.text.toString()
                val state = current_state.text.toString()
                val district = current_city.text.toString()
                val permanentaddressLine1 = current_address.text.toString()
                val permanentaddressLine2 = current_address.text.toString()
                val permanentCity = current_city.text.toString()
                val permanentState = current_state.text.toString()
                val permanentDistrict = current_city.text.toString()
                val permanentPostalCode= postal_code.text.toString()
                // Both postal codes read postal_code, so their swapped order in the call below has
                // no effect.
                val currentPostalCode= postal_code.text.toString()
                val uniqueCode= employee_uniqueCode.text.toString()

                viewModel.addemployess(employeeName,locationId,rankId,postId,mobile,email,addressLine1,addressLine2,city,state,district,permanentaddressLine1,permanentaddressLine2,permanentCity,permanentState,permanentDistrict,currentPostalCode,permanentPostalCode,uniqueCode,"en")

            }

        })

        back_icon.setOnClickListener { finish() }
    }

    /**
     * Each list callback and onFailure hides the bar again, while onSuccess closes the screen
     * instead.
     */
    override fun onStarted() {
        progress_bar.show()
    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        progress_bar.hide()
        // Only the first data entry's list is used. A null or empty data throws, and the cast
        // requires the list to be an ArrayList.
        listofLocation  = locationListResponse.data!![0]!!.list as ArrayList<LocationListResponse.Data.X>?
        listofLocationString = ArrayList<String>()
        // The names are added in item order to keep the indexes aligned. An empty list gives the
        // range 0..-1, which runs zero times and leaves an empty spinner.
        for (i in 0..listofLocation!!.size - 1) {
            listofLocationString!!.add(listofLocation!![i].locationName!!)
        }
        val locationAdapter =
            ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listofLocationString!!)
        locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // This looks up the same view as sp_all_location.
        val locationSpinner = findViewById<Spinner>(R.id.sp_all_location)
        locationSpinner!!.adapter = locationAdapter

        // Selecting the first entry is what the location listener answers by loading that
        // location's posts.
        sp_all_location.setSelection(0)

    }

    override fun onPostListSuccess(postListResponse: PostListResponse) {
        progress_bar.hide()
        // The old rank list stays in place until the rank reply replaces it.
        listofPost  = postListResponse.data!![0]!!.list!! as ArrayList<PostListResponse.Data.X>
        listofPostString = ArrayList<String>()
        for (i in 0..listofPost!!.size - 1) {
            listofPostString!!.add(listofPost!![i].postName!!)
        }

        val postAdapter =
            ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listofPostString!!)
        postAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val postSpinner = findViewById<Spinner>(R.id.sp_all_posts)
        postSpinner!!.adapter = postAdapter

        // The post listener answers this selection by requesting ranks for the first post.
        sp_all_posts.setSelection(0)
    }

    override fun onRankandAttendanceListSuccess(locationRankListResponse: LocationRankListResponse) {
        progress_bar.hide()
        // Built the same way as the location list, with the same requirements on data.
        listofRank  = locationRankListResponse.data!![0]!!.list as ArrayList<LocationRankListResponse.Data.X>?
        listofRankString = ArrayList<String>()
        for (i in 0..listofRank!!.size - 1) {
            listofRankString!!.add(listofRank!![i].rankName!!)
        }
        val rankAdapter =
            ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listofRankString!!)
        rankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val rankSpinner = findViewById<Spinner>(R.id.sp_all_rank)
        rankSpinner!!.adapter = rankAdapter

        // Selecting the first rank sets rankIdtoSend, so submit has a rank without user input.
        sp_all_rank.setSelection(0)
    }


    override fun onFailure(message: String) {
        // Shows the message and clears the progress bar, leaving all entered fields and selections
        // as they were.
        this.toast(message+" ")
        progress_bar.hide()
    }

    override fun onSuccess(msg: String) {
        this.toast(msg)
        // Closes the screen after a successful add.
        finish()
    }

    /**
     * Left empty because these screens never receive these callbacks, but the listener interface
     * requires them.
     */
    override fun onEmployeeListSuccess(employeeListResponse: EmployeeListResponse) {

    }

    override fun onEmployeeSelected(employee: EmployeeListResponse.Data.X) {

    }

    override fun onSessionExpired(message: String) {
        this.toast(message+" ")
        // Opens the login screen without finishing this activity, so it remains on the back stack.
        startActivity(Intent(this, LoginActiviyButtom::class.java))
    }
}
