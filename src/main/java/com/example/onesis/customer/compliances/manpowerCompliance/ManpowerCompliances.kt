/*
 * Runs the screen that lists employees for a chosen location. On create it registers itself with
 * ManpowerViewModel and requests the locations. The location reply fills the spinner, and each
 * spinner selection requests that location's employees. The employee reply builds a fresh
 * EmployeeAdapter. Tapping an employee opens ManpowerComplianceActivity with that employee as
 * JSON.
 */
package com.example.onesis.customer.compliances.manpowerCompliance

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.customer.compliances.manpowerCompliance.ManpowerComplianceList.ManpowerComplianceActivity
import com.example.onesis.data.network.response.EmployeeListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.LocationRankListResponse
import com.example.onesis.data.network.response.PostListResponse
import com.example.onesis.login.LoginActiviyButtom
import com.google.gson.Gson

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

import unnamed.hide
import unnamed.show
import unnamed.toast

/**
 * The activity is its own ManpowerListener, so every callback the view model sends comes to the
 * methods below.
 */
class ManpowerCompliances : AppCompatActivity(), ManpowerListener, KodeinAware {

    private lateinit var viewModel: ManpowerViewModel
    override val kodein: Kodein by kodein()
    private val factory: ManpowerModelFactory by instance()

    /**
     * This list runs parallel to listofLocation: entry i is the name of location i. A spinner
     * position therefore indexes both lists.
     */
    private var listofLocationString = ArrayList<String>()
    private var listofLocation = ArrayList<LocationListResponse.Data.X>()

    /**
     * Stays empty until a location is selected. onResume checks this to skip the refresh before
     * the first selection.
     */
    private var locationIdtoSend = ""
    private val listofEmployees = ArrayList<EmployeeListResponse.Data.X>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manpower_compliances)

        viewModel = ViewModelProviders.of(this, factory).get(ManpowerViewModel::class.java)
        // This is set before the first request so its callbacks reach this activity.
        // onEmployeeListSuccess later reads it back for the adapter.
        viewModel.manpowerListener = this

        viewModel.getLocationList()

        // The spinner also reports the setSelection(0) made in onLocationListSucccess. So the
        // first location's employees load without the user touching anything.
        findViewById<Spinner>(R.id.sp_all_location)?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                // The position indexes listofLocation directly. This works because the spinner
                // adapter is built from it in the same order.
                locationIdtoSend = listofLocation[position].locationId.toString()
                viewModel.getLocationEmployeeList(
                    locationIdtoSend,
                    "",
                    "",
                    "1003",
                    "",
                    "",
                    "",
                    ""
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        findViewById<CardView>(R.id.addEmployee).setOnClickListener {
            Intent(this, AddEmployee::class.java).also {
                startActivity(it)
            }
        }

        findViewById<ImageView>(R.id.back_icon).setOnClickListener {
            finish()
        }
    }

    override fun onStarted() {
        show(findViewById<ProgressBar>(R.id.progress_bar))
    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        hide(findViewById<ProgressBar>(R.id.progress_bar))
        // Only the first data element's list is used. The !! throws if data or that element is
        // null, and the cast fails if the list is not an ArrayList at runtime.
        listofLocation = locationListResponse.data!![0]!!.list as ArrayList<LocationListResponse.Data.X>

        // A fresh label list means a repeated reply replaces the old names instead of adding to
        // them.
        listofLocationString = ArrayList()
        for (i in 0 until listofLocation.size) {
            listofLocationString.add(listofLocation[i].locationName!!)
        }

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, listofLocationString)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.sp_all_location).adapter = adapter
        findViewById<Spinner>(R.id.sp_all_location).setSelection(0)
    }


    override fun onRankandAttendanceListSuccess(locationRankListResponse: LocationRankListResponse) {
    }

    override fun onPostListSuccess(postListResponse: PostListResponse) {

    }

    override fun onFailure(message: String) {
        toast(this, "$message ")
        hide(findViewById<ProgressBar>(R.id.progress_bar))
    }

    override fun onSuccess(msg: String) {
    }

    override fun onEmployeeListSuccess(employeeListResponse: EmployeeListResponse) {
        hide(findViewById<ProgressBar>(R.id.progress_bar))
        // none is true for both a null list and an empty list. It decides between the empty-state
        // text and the recycler.
        val none = employeeListResponse.data!![0]!!.list.isNullOrEmpty()
        findViewById<TextView>(R.id.noEmployees).visibility = if (none) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.employeeListRecycler).visibility = if (none) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.employeeListRecycler).also {
            it.layoutManager = LinearLayoutManager(this)
            it.setHasFixedSize(false)
            // Each reply gets a new adapter instead of updating the old one. The listener passed
            // in is this activity, read back from the view model.
            it.adapter =
                EmployeeAdapter(this, viewModel.manpowerListener!!, employeeListResponse.data!![0]!!.list as ArrayList<EmployeeListResponse.Data.X>)
            it.adapter!!.notifyDataSetChanged()
        }
    }

    override fun onEmployeeSelected(employee: EmployeeListResponse.Data.X) {
        val intent = Intent(this, ManpowerComplianceActivity::class.java)
        // The employee is sent as a Gson JSON string under the key "employee", which the opened
        // screen has to parse.
        intent.putExtra("employee", Gson().toJson(employee))
        startActivity(intent)
    }

    /**
     * Shows the message and opens the login screen without finishing this activity.
     */
    override fun onSessionExpired(message: String) {
        toast(this, "$message ")
        startActivity(Intent(this, LoginActiviyButtom::class.java))
    }

    override fun onResume() {
        super.onResume()
        // Re-queries after returning from AddEmployee so the new employee shows.
        if (locationIdtoSend.isNotEmpty())
            viewModel.getLocationEmployeeList(locationIdtoSend, "", "", "1003", "", "", "", "")
    }

}
