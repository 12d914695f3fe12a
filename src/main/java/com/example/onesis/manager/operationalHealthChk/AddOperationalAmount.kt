/*
 * Lets the user record an amount against one operational health report item and submit it through
 * FinancialViewModel. The item arrives as JSON in the "report" intent extra, and its type name,
 * location, type id and total are read from it. The user picks a date, which defaults to today and
 * cannot be in the future, then enters an amount no larger than the item's total. The request
 * result comes back through the FinancialListener callbacks: onStarted shows progress, onSuccess
 * closes the screen, onFailure shows the message, and onSessionExpired opens the login screen.
 */
package com.example.onesis.manager.operationalHealthChk

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle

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
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_operational_amount.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

import unnamed.hide
import unnamed.show
import unnamed.toast

class AddOperationalAmount : AppCompatActivity(), FinancialListener, KodeinAware {
    private lateinit var viewModel: FinancialViewModel
    override val kodein by kodein()

    /**
     * The date sent with the request, as a yyyy-MM-dd string. onCreate sets it to today, and the
     * date picker listener replaces it.
     */
    private var dateTosend: String? = ""
    private var locationIdtoSend = ""
    private val factory: FinancialViewModelFactory by instance()
    /**
     * Shared by the picker listener and the click handler, so reopening the picker starts on the
     * last chosen day.
     */
    private var myCalendar: Calendar? = null
    private var listofLocationString: ArrayList<String> = ArrayList()
    private var listofLocation: ArrayList<LocationListResponse.Data.X> = ArrayList()
    /**
     * Parsed once in onCreate. Its locationId, typeId and total drive validation and the submit
     * call.
     */
    private var reportObject: OperationalHealthCheckupResponseNew.Data.X? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_operational_amount)
        viewModel = ViewModelProviders.of(this, factory).get(FinancialViewModel::class.java)
        // Must be set before any request, or the result callbacks below never reach this activity.
        viewModel.financialListener = this
        myCalendar = Calendar.getInstance();

        // The picker and Calendar both count months from zero, so monthOfYear is stored as it is.
        // The same formatted value goes to both the label and the request.
        val date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar?.set(Calendar.YEAR, year)
            myCalendar?.set(Calendar.MONTH, monthOfYear)
            myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val myFormat = "yyyy-MM-dd"
            val sdf = SimpleDateFormat(myFormat, Locale.US)
            sp_start_date.text = sdf.format(myCalendar!!.time)
            dateTosend = sdf.format(myCalendar!!.time)
        }
        // Shows today's date and also uses it as the value to send until the user picks another
        // day.
        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        sp_start_date.text = sdf.format(Date())
        dateTosend = sdf.format(Date())

        var gson = Gson()
        val extras = intent.extras
        // The !! throws if the activity is started without extras. The extra's string form must be
        // JSON for the report item.
        reportObject = gson.fromJson(extras!!.get("report").toString(), OperationalHealthCheckupResponseNew.Data.X::class.java)

        post_name.text = reportObject!!.type.toString()

        rel_start_date.setOnClickListener {
            val datePicker: DatePickerDialog = DatePickerDialog(this, date, myCalendar!!.get(Calendar.YEAR), myCalendar!!.get(Calendar.MONTH),
                myCalendar!!.get(Calendar.DAY_OF_MONTH))
            // Stops the user from choosing any day after the current time.
            datePicker.datePicker.maxDate = System.currentTimeMillis()
            datePicker.show()

        }
        back_icon!!.setOnClickListener {
            finish()
        }
        btn_add.setOnClickListener {
            if (amountSubmit.text.length > 0) {
                // The amount may equal the total. It is read as a Double, so an amount too long
                // for an Int is compared too.
                if (amountSubmit.text.toString().toDouble() <= reportObject!!.total!!) {
                    viewModel.addLocationOperationalHealthCheckupList(reportObject!!.locationId.toString(),
                        reportObject!!.typeId.toString(), dateTosend!!, amountSubmit.text.toString())
                } else {
                    toast("Amount should be less than total")
                }

            } else {
                toast("Please Enter Amount")
            }
        }


    }

    /**
     * The progress bar is hidden again by onLocationListSucccess or onFailure. onSuccess simply
     * closes the screen.
     */
    override fun onStarted() {

        progress_bar.show()
    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        progress_bar.hide()

    }

    override fun onCheckListResponse(checkListResponse: CheckListResponse) {
        TODO("Not yet implemented")
    }

    override fun onFinancialReport(financialReportResponse: FinancialReportResponse) {

    }

    override fun onOperationalReport(operationalHealthCheckupResponse: OperationalHealthCheckupResponseNew) {

    }

    override fun onFailure(message: String) {
        toast("$message ")
        progress_bar.hide()

    }

    /**
     * Closing the screen returns the user to the previous screen once the amount is saved.
     */
    override fun onSuccess(attendanceResponse: AttendanceResponse) {
        finish()
    }

    /**
     * Opens the login screen after showing the message. This activity itself is not finished here.
     */
    override fun onSessionExpired(message: String) {
        toast("$message ")
        startActivity(Intent(this, LoginActiviyButtom::class.java))

    }
}
