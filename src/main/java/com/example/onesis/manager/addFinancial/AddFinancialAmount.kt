/*
 * Records a financial amount of the report type passed in the intent, for a chosen date and
 * location. The screen sets itself as the FinancialViewModel listener, asks it for the location
 * list, and fills the spinner when onLocationListSucccess arrives. The picked date, the selected
 * location id and the typed amount are held in fields until the add button sends them through
 * addFinancialAmount. The view model's callbacks show or hide the progress bar, close the screen
 * on success, and open the login screen when the session expires.
 */
package com.example.onesis.manager.addFinancial

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import com.example.onesis.R
import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.CheckListResponse
import com.example.onesis.data.network.response.FinancialReportResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.OperationalHealthCheckupResponseNew
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.manager.financialsActivity.financials.FinancialListener
import com.example.onesis.manager.financialsActivity.financials.FinancialViewModel
import com.example.onesis.manager.financialsActivity.financials.FinancialViewModelFactory
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_financial_amount.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

import unnamed.hide
import unnamed.locationIdSelected
import unnamed.show
import unnamed.toast

class AddFinancialAmount : AppCompatActivity(), FinancialListener, KodeinAware {
    override val kodein by closestKodein()
    private val factory: FinancialViewModelFactory by instance()
    private lateinit var viewModel: FinancialViewModel
    /**
     * Parsed from the intent's "report" JSON; its type becomes the header, and its typeId is sent
     * with the amount.
     */
    private var reportObject: FinancialReportResponse.Data.X? = null
    private var myCalendar: Calendar? = null
    /**
     * Holds the date as yyyy-MM-dd; it is today's date until the picker sets a new one.
     */
    private var dateTosend = ""
    /**
     * Kept in the same order as listofLocation, so a spinner position indexes both lists alike.
     */
    private var listofLocationString = ArrayList<String>()
    private var listofLocation = ArrayList<LocationListResponse.Data.X>()
    private var locationIdtoSend = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_financial_amount)
        viewModel = ViewModelProviders.of(this, factory).get(FinancialViewModel::class.java)
        // Must be set before getLocationList is called, or the location callbacks would not reach
        // this screen.
        viewModel.financialListener = this
        myCalendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based like monthOfYear, so the value is stored unchanged, and the
        // MM pattern prints it one-based: monthOfYear 2 gives "03".
        val date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar?.set(Calendar.YEAR, year)
            myCalendar?.set(Calendar.MONTH, monthOfYear)
            myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val myFormat = "yyyy-MM-dd"
            val sdf = SimpleDateFormat(myFormat, Locale.US)
            sp_start_date.setText(sdf.format(myCalendar!!.time))
            dateTosend = sdf.format(myCalendar!!.time)


        }
        // Submitting without opening the picker therefore sends today's date.
        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        sp_start_date.setText(sdf.format(Date()))
        dateTosend = sdf.format(Date())
        val gson = Gson()
        // Throws if the intent has no extras or the "report" text does not parse to this type.
        reportObject =
            gson.fromJson(intent.extras!!["report"].toString(), FinancialReportResponse.Data.X::class.java)
        addFinancials.text = "${reportObject!!.type}"


        rel_start_date.setOnClickListener {
            // Opens on the last chosen date, because myCalendar keeps each pick.
            val datePickerDialog = DatePickerDialog(
                this, date, myCalendar!![Calendar.YEAR],
                myCalendar!![Calendar.MONTH], myCalendar!![Calendar.DAY_OF_MONTH]
            )
            // Caps the picker at the current moment, so no future date can be chosen.
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
            datePickerDialog.show()
        }

        viewModel.getLocationList()
              sp_all_location?.onItemSelectedListener = object :
                  AdapterView.OnItemSelectedListener {
                  override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                      // The spinner adapter is built from listofLocationString in the same order,
                      // so position maps straight onto listofLocation.
                      locationIdtoSend = listofLocation.get(position).locationId.toString()
                      post_name.text = listofLocation[position].businessUnitName
                      // The position is kept in the shared locationIdSelected, which
                      // onLocationListSucccess reads back to restore the selection.
                      locationIdSelected = position

                      // Child 0 is the view showing the current selection, restyled to 14 sp in
                      // text_color_new on each pick.
                      val selectedValue = parent!!.getChildAt(0) as TextView
                      selectedValue.setTextColor(resources.getColor(R.color.text_color_new))

                      val selectedValueSize = parent.getChildAt(0) as TextView
                      selectedValueSize.textSize = 14f

                  }

                  override fun onNothingSelected(parent: AdapterView<*>?) {

                  }
              }

        back_icon!!.setOnClickListener {

            finish()
        }
        btn_add.setOnClickListener {
            // Only emptiness is checked; the text is sent unparsed, and typeId must be non-null.
            if (amountSubmit.text.length>0){
                viewModel.addFinancialAmount(locationIdtoSend,reportObject!!.typeId!!,dateTosend,amountSubmit.text.toString())}
            else{
                toast(this@AddFinancialAmount,"Please Enter Amount")
            }

        }

    }

    override fun onStarted() {
        progress_bar.show()
    }

    /**
     * A successful add closes the screen.
     */
    override fun onSuccess(attendanceResponse: AttendanceResponse) {
        finish()
    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        progress_bar.hide()
        // Only the first data entry's list is used; a null or empty data list throws here.
        listofLocation = locationListResponse.data!![0].list!!
        for (item in listofLocation.indices) {
            listofLocationString.add(listofLocation[item].locationName!!)
        }

        val spinnerAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, listofLocationString
        )
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_all_location!!.adapter = spinnerAdapter
        // A stored index of 0 or more is restored, and anything lower falls back to the first
        // location. The resulting selection reaches onItemSelected, which fills locationIdtoSend.
        if (locationIdSelected!! > -1) {
            sp_all_location.setSelection(locationIdSelected!!)
        } else {
            sp_all_location.setSelection(0)
        }

    }

    /**
     * Hides the progress bar that onStarted showed, so the user can retry.
     */
    override fun onFailure(message: String) {
        toast(this, "$message ")
        progress_bar.hide()
    }

    override fun onCheckListResponse(checkListResponse: CheckListResponse) {
        TODO("Not yet implemented")
    }

    override fun onFinancialReport(financialReportResponse: FinancialReportResponse) {

    }

    override fun onOperationalReport(operationalHealthCheckupResponse: OperationalHealthCheckupResponseNew) {

    }

    /**
     * Shows the message, then starts the login screen.
     */
    override fun onSessionExpired(message: String) {
        toast(this, "$message ")

        startActivity(Intent(this, LoginActiviyButtom::class.java))

    }

}
