/*
 * Lets the user pick a location and a month, lists the forms for that pair, and opens a question
 * screen for the form the user taps. onCreate sets the current month as the default range and asks
 * the view model for locations. The view model reports back through this activity's listener
 * methods. onLocationListSucccess fills the spinner, and choosing an entry requests forms with the
 * stored location id and date range. Tapping a form asks for its questions, and the response is
 * handed on as Gson JSON together with the form kept in formObjectToshow.
 */
package com.example.onesis.manager.castForm.vocForm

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
import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.FormListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.QuestionListResponse
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.manager.castForm.CsatFormListener
import com.example.onesis.manager.castForm.FormAdapter
import com.example.onesis.manager.castForm.FormViewModelFactory
import com.example.onesis.manager.castForm.FromViewModel
import com.example.onesis.manager.castForm.VocQuestionForm
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_voc_from.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

import unnamed.getLocationIdSelected
import unnamed.hide
import unnamed.setLocationIdSelected
import unnamed.show
import unnamed.toast

class VocFromActivity : AppCompatActivity(), CsatFormListener, KodeinAware {

    override val kodein by closestKodein()
    /**
     * Stays empty until a spinner entry is chosen; onResume uses that emptiness to skip reloading.
     */
    private var locationIdtoSend = ""
    private lateinit var viewModel: FromViewModel
    private val factory : FormViewModelFactory by instance()
    private var myCalendar: Calendar? = null
    private var listofLocation : ArrayList<LocationListResponse.Data.X> = ArrayList()
    private var listofLocationString = ArrayList<String>()
    private  val listofForm : ArrayList<FormListResponse.Data.X> = ArrayList()
    private var dateType = ""
    /**
     * Set in onformSelected and read later in onQuestionListResponse, so it holds the form whose
     * questions were last requested.
     */
    private var formObjectToshow : FormListResponse.Data.X? = null

    /**
     * Both hold yyyy-MM-dd strings for the first and last day of the chosen month and are sent
     * with every form-list request.
     */
    private var startDateToSend =""
    private var endDatetoSend =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voc_from)
        viewModel = ViewModelProviders.of(this, factory).get(FromViewModel::class.java)
        viewModel.formListener = this
        myCalendar = Calendar.getInstance()
        // The end date is taken before the start date because the same calendar is moved in place.
        // For a 30-day month, any picked day gives an end of day 30 and then a start of day 01.
        // The calendar is left on day 01, so the next picker opens there.
        val date =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                myCalendar?.set(Calendar.YEAR, year)
                myCalendar?.set(Calendar.MONTH, monthOfYear)
                myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                val myFormat = "yyyy-MM-dd"
                val sdf = SimpleDateFormat(myFormat, Locale.US)
                sp_start_date.text = sdf.format(myCalendar!!.getTime())

                // The selected month is sent as a range from its first to its last day
                val lastDayOfMonth: Int = myCalendar!!.getActualMaximum(Calendar.DAY_OF_MONTH)
                println("last Date is" + lastDayOfMonth)
                myCalendar!!.set(Calendar.DAY_OF_MONTH, lastDayOfMonth)

                endDatetoSend = sdf.format(myCalendar!!.getTime())



                val firstDayOfMonth: Int = myCalendar!!.getActualMinimum(Calendar.DAY_OF_MONTH)
                myCalendar!!.set(Calendar.DAY_OF_MONTH, firstDayOfMonth)
                startDateToSend = sdf.format(myCalendar!!.getTime())

                sp_start_date.text =
                    myCalendar!!.getDisplayName(
                        Calendar.MONTH,
                        Calendar.LONG,
                        Locale.getDefault()
                    ).toString() + " " + myCalendar!!.get(Calendar.YEAR)


                // This reload uses the stored location id, which is still empty if no spinner
                // entry has been chosen yet.
                viewModel.getLocationFormList(locationIdtoSend, "8002", "1", startDateToSend, endDatetoSend)

             }
        sp_start_date.setOnClickListener {
            dateType = "start"
            val datePickerDialog = DatePickerDialog(
                this@VocFromActivity, date, myCalendar!![Calendar.YEAR],
                myCalendar!![Calendar.MONTH],
                myCalendar!![Calendar.DATE]
            )
            // Limits the picker to today or earlier.
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()

            datePickerDialog.show()




        }


        // The default range is the current month, built on a separate calendar so that myCalendar
        // stays on today's date for the picker.
        val myFormat = "yyyy-MM-dd"
        val dateFormat = SimpleDateFormat(myFormat, Locale.US)
        sp_start_date.text = dateFormat.format(Date())


        val c = Calendar.getInstance()
        val lastDayOfMonth =
            c.getActualMaximum(Calendar.DAY_OF_MONTH)
        c[Calendar.DATE] = lastDayOfMonth
        sp_start_date.text =
            c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + c.get(
                Calendar.YEAR)


        endDatetoSend = dateFormat.format(c.time)


        val firstDayOfMonth: Int = c.getActualMinimum(Calendar.DAY_OF_MONTH)
        c[Calendar.DATE] = firstDayOfMonth
        startDateToSend = dateFormat.format(c.time)



        // The result arrives in onLocationListSucccess, which fills the location spinner.
        viewModel.getLocationList()


        sp_all_location?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The spinner position indexes listofLocation because the name list is built in
                // the same order.
                locationIdtoSend = listofLocation[position].locationId.toString()
                // Saves the position, not the location id, so it can be restored when the list
                // loads again.
                setLocationIdSelected(position)

                viewModel.getLocationFormList(listofLocation[position].locationId.toString(), "8002", "1", startDateToSend, endDatetoSend)


            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


    }

    override fun onStarted() {
        progress_bar.show()

    }

    override fun onSuccess(attendanceResponse: AttendanceResponse) {
    }

    /**
     * The form list is reloaded on return from another screen only once a location has been
     * chosen.
     */
    override fun onResume() {
        super.onResume()

        if(locationIdtoSend.isNotEmpty()){
            viewModel.getLocationFormList(locationIdtoSend, "8002", "1", startDateToSend, endDatetoSend)
        }

    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        progress_bar.hide()
        // Only the list in the first data element is used; the names are appended in that same
        // order so spinner positions match.
        listofLocation = locationListResponse.data!![0]!!.list as ArrayList<LocationListResponse.Data.X>

        for(i in 0 until listofLocation.size){
            listofLocationString.add(listofLocation[i].locationName!!)
        }


        val aa = ArrayAdapter(this, android.R.layout.simple_spinner_item, listofLocationString)
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_all_location.adapter = aa

        // The saved value is a spinner position; any value below zero means nothing was saved, and
        // the first entry is used.
        if(getLocationIdSelected()!!.toInt() > -1)
        sp_all_location.setSelection(getLocationIdSelected()!!.toInt())
        else
            sp_all_location.setSelection(0)

    }

    /**
     * A new adapter is built for each response; it gets the form listener so taps reach
     * onformSelected.
     */
    override fun onFormListResponse(formListResponse: FormListResponse) {
        progress_bar.hide()

        val layoutManager = LinearLayoutManager(this)
        vocFormRecycler.layoutManager = layoutManager
        vocFormRecycler.setHasFixedSize(false)
        vocFormRecycler.adapter = FormAdapter(this, viewModel.formListener!!, formListResponse.data!![0]!!.list!!)
        vocFormRecycler.adapter!!.notifyDataSetChanged()
    }

    override fun onFailure(message: String) {
        toast("$message ")
        progress_bar.hide()
    }

    override fun onformSelected(formObject: FormListResponse.Data.X) {
        formObjectToshow = formObject
        // The form is stored before the request so that the question response can be paired with
        // it.
        viewModel.getFormQuestionList(formObject.formId.toString())
    }

    override fun onQuestionListResponse(questionListResponse: QuestionListResponse) {
        progress_bar.hide()

        val i = Intent(this, VocQuestionForm::class.java)
        // Both objects are sent as JSON strings; the "formId" extra holds the whole form object,
        // not just its id.
        val json = Gson().toJson(questionListResponse)
        val jsonOfFormObejct = Gson().toJson(formObjectToshow)

        i.putExtra("questionListResponse", json)
        i.putExtra("formId", jsonOfFormObejct)
        startActivity(i)
    }




    /**
     * Opens the login screen on top of this one; this activity is not finished.
     */
    override fun onSessionExpired(message: String) {
        toast("$message ")
        val i = Intent(this, LoginActiviyButtom::class.java)
        startActivity(i)
    }
}
