/*
 * Lets a user record one reading per hour of the day for a chosen location and date. onCreate
 * wires the view model with this activity as its listener, defaults the date to today, builds 24
 * hourly rows and asks for the location list. onLocationListSucccess fills the spinner and
 * restores the shared position, and the spinner listener turns that position into
 * locationIdtoSend. A row's save calls saveEnergyReading, which sends whatever date and location
 * are current at that moment. The remaining callbacks hide the progress bar and toast the message.
 */
package com.example.onesis.manager.energyreading

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.onesis.R
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.login.LoginActiviyButtom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_energy_reading.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance
import unnamed.getLocationIdSelected
import unnamed.hide
import unnamed.setLocationIdSelected
import unnamed.show
import unnamed.toast

/**
 * Records electric readings for one location and one day: each time-slot row's save button sends
 * that slot's reading through EnergyViewModel.addElectricReading.
 */
class EnergyReading : AppCompatActivity(), EnergyListener, KodeinAware {
    override val kodein by kodein()
    /**
     * Resolved from the Kodein container by the delegate on the line above, and first read in
     * onCreate when the view model is created.
     */
    private val factory: EnergyViewModelFactory by instance()
    private lateinit var viewModel: EnergyViewModel
    /**
     * Keeps the last picked date so the picker reopens on it. The !! reads are safe only because
     * they run in listeners, which can fire only after onCreate has assigned it.
     */
    private var myCalendar: Calendar? = null
    private var dateTosend: String = ""
    private var locationIdtoSend: String = ""
    /**
     * Empty until the location list arrives. The spinner strings are built from it in the same
     * order, so a spinner position indexes straight into it.
     */
    private var listofLocation: List<LocationListResponse.Data.X> = arrayListOf()

    // One row per hour of the day, "00:00" to "23:00"; each slot is sent as readingTime as shown.
    private val timeList: List<String> = (0 until 24).map { String.format(Locale.US, "%02d:00", it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_energy_reading)
        viewModel = ViewModelProviders.of(this, factory).get(EnergyViewModel::class.java)
        // Set before getLocationList is called at the end of onCreate, so the list reply and every
        // later save reply reach this activity.
        viewModel.energyListener = this
        myCalendar = Calendar.getInstance()

        // Locale.US keeps the digits ASCII whatever the device locale is. The same formatter
        // serves both the initial date and every picked date.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Starts at today so a reading has a date before the picker is ever used.
        dateTosend = sdf.format(Date())
        sp_start_date.text = dateTosend

        val date = object : DatePickerDialog.OnDateSetListener {
            // monthOfYear is zero-based, as Calendar.MONTH is, so it is stored without adjustment.
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                myCalendar?.set(Calendar.YEAR, year)
                myCalendar?.set(Calendar.MONTH, monthOfYear)
                myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                dateTosend = sdf.format(myCalendar!!.time)
                sp_start_date.text = dateTosend
            }
        }

        rel_start_date.setOnClickListener {
            val dialog = DatePickerDialog(this@EnergyReading, date, myCalendar!!.get(Calendar.YEAR),
                myCalendar!!.get(Calendar.MONTH),
                myCalendar!!.get(Calendar.DAY_OF_MONTH)
            )
            // Readings can only be saved for today or earlier.
            dialog.datePicker.maxDate = System.currentTimeMillis()
            dialog.show()
        }

        back_icon.setOnClickListener {
            finish()
        }

        energyRecycler.layoutManager = LinearLayoutManager(this)
        energyRecycler.setHasFixedSize(true)
        energyRecycler.adapter = EnergyReadingAdapter(this, this, timeList)

        // Selecting an item, including the setSelection calls in onLocationListSucccess, updates
        // both the id sent with readings and the position shared with other screens.
        sp_all_location?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner's strings were filled in the same order as listofLocation.
                locationIdtoSend = listofLocation[position].locationId.toString()
                // Stores the spinner position, which the next location list restores.
                setLocationIdSelected(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        viewModel.getLocationList()
    }

    override fun onStarted() {
        progress_bar.show()
    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        progress_bar.hide()
        // Only the first data entry's list is used. A null data or list throws here rather than
        // leaving the spinner empty.
        listofLocation = locationListResponse.data!![0].list!!
        val listofLocationString = arrayListOf<String>()
        for (i in 0 until listofLocation.size) {
            listofLocationString.add(listofLocation[i].locationName!!)
        }
        val aa = ArrayAdapter(this, android.R.layout.simple_spinner_item, listofLocationString)
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_all_location.adapter = aa

        // A stored position of -1 means nothing has been chosen yet, so the first location is used.
        val selected = getLocationIdSelected() ?: -1
        // Guards against a position stored from a longer list. For example, a stored 5 with only 3
        // locations falls back to position 0.
        if (selected > -1 && selected < listofLocation.size) {
            sp_all_location.setSelection(selected)
        } else {
            sp_all_location.setSelection(0)
        }
    }

    override fun saveEnergyReading(readingTime: String, readingCount: String) {
        // Reads the fields at tap time. Changing the date or location and then saving another row
        // sends it under the new pair.
        viewModel.addElectricReading(locationIdtoSend, dateTosend, readingTime, readingCount)
    }

    override fun onSuccess(message: String) {
        progress_bar.hide()
        toast(message)
    }

    override fun onFailure(message: String) {
        toast(message)
        progress_bar.hide()
    }

    override fun onSessionExpired(message: String) {
        toast(message)
        progress_bar.hide()
        // Opens the login screen after the toast. This activity is not finished here.
        startActivity(Intent(this, LoginActiviyButtom::class.java))
    }
}
