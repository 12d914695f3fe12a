/*
 * Shows a monthly financial report for one location as a graph list or a table. The start date
 * comes from the "datetoSend" intent extra and is widened to a whole-month range: first day to
 * last day. The view model loads the location list first, and picking a spinner entry triggers the
 * report request. Results come back through the FinancialListener callbacks, which fill the
 * summary fields and both recycler views. Changing the month in the date picker or resuming the
 * screen requests the report again with the stored location and range.
 */
package com.example.onesis.manager.financialsActivity.financials

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.onesis.R
import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.CheckListResponse
import com.example.onesis.data.network.response.FinancialReportResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.data.network.response.OperationalHealthCheckupResponseNew
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.manager.financialsActivity.adapter.FanGraphAdapter
import com.example.onesis.manager.financialsActivity.adapter.TableAdapter
import com.example.onesis.utils.UserType
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_financial.*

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
 * Registers itself as the view model's financialListener, so every network result arrives in the
 * on… callbacks below.
 */
class FinancialActivitiy : AppCompatActivity(), FinancialListener,KodeinAware {
	/**
	 * The Kodein container is where the injected view model factory comes from.
	 */
	override val kodein by kodein()

	private lateinit var viewModel : FinancialViewModel
	private val factory : FinancialViewModelFactory by instance()
	private lateinit var preferenceProvider: PreferenceProvider
	private val listofLocationString = ArrayList<String>()
	/**
	 * Spinner positions index into this list, because the spinner's labels are built from it in
	 * the same order.
	 */
	private var listofLocation : ArrayList<LocationListResponse.Data.X>? = ArrayList()
	/**
	 * Stays empty until the spinner fires its first selection, which is why onResume checks it
	 * before requesting a report.
	 */
	private var locationIdtoSend : String = ""
	private var myCalendar : Calendar? = null
	/**
	 * Both range bounds use yyyy-MM-dd and always span one calendar month.
	 */
	private var startdateTosend : String = ""
	private var endDatetoSend : String = ""
	private var dateTosend:String?="";
	private var reports  = ArrayList<FinancialReportResponse.Data.X>()
	private val reportsForTable = ArrayList<FinancialReportResponse.Data.X>()
	private lateinit var blogAdapter : TableAdapter

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_financial)
		viewModel =ViewModelProviders.of(this,factory).get(FinancialViewModel::class.java)
		viewModel.financialListener = this
		myCalendar =  Calendar.getInstance()

		// The extra is expected as yyyy-MM-dd
		dateTosend=intent.getStringExtra("datetoSend")
		// The extra must hold exactly year-month-day separated by dashes. A missing extra or a
		// different layout throws here.
		var arr=dateTosend!!.split("-").toTypedArray()
		var dy:Int= arr[2].toInt()
		var m:Int= arr[1].toInt()
		var yr:Int= arr[0].toInt()
		myCalendar!!.set(Calendar.YEAR, yr)
		// Calendar.MONTH is zero-based, so "2021-03-15" sets MONTH to 2.
		myCalendar!!.set(Calendar.MONTH, m-1)
		myCalendar!!.set(Calendar.DAY_OF_MONTH, dy)
		myCalendar!!.timeInMillis = myCalendar!!.timeInMillis


		val dateSetListener = object : DatePickerDialog.OnDateSetListener {
			override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int,
								   dayOfMonth: Int) {

				myCalendar?.set(Calendar.YEAR, year)
				myCalendar?.set(Calendar.MONTH, monthOfYear)
				myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
				val myFormat = "yyyy-MM-dd"
				val sdf = SimpleDateFormat(myFormat, Locale.US)
				// This label is overwritten below with the month name, so only the final text is
				// shown.
				sp_start_date.text = sdf.format(myCalendar!!.time)
				dateTosend = sdf.format(myCalendar!!.time)
				// Widens the picked day to its month. Picking 2024-02-10 gives an end date of
				// 2024-02-29 and a start date of 2024-02-01.
				val lastDay = myCalendar!!.getActualMaximum(Calendar.DATE)
				System.out.println("last Date is" + lastDay)
				myCalendar!!.set(Calendar.DAY_OF_MONTH, lastDay);
				endDatetoSend = sdf.format(myCalendar!!.time)
				var firstDay= myCalendar!!.getActualMinimum(Calendar.DATE);
				myCalendar!!.set(Calendar.DAY_OF_MONTH, firstDay);
				sp_start_date.text = myCalendar!!.getDisplayName(Calendar.MONTH,Calendar.MONTH,Locale.getDefault())+ " " +myCalendar!!.get(Calendar.YEAR)
				startdateTosend = sdf.format(myCalendar!!.time)
				// Uses whatever location is currently selected. If none has been selected yet, the
				// id sent is empty.
				viewModel.getLocationFinanceReport(locationIdtoSend, startdateTosend, endDatetoSend)
			}

		}
		val myFormat = "yyyy-MM-dd"
		val sdf = SimpleDateFormat(myFormat, Locale.US)
		sp_start_date.text = dateTosend

		// Sets the end first and then moves back to the first day. That leaves the calendar on day
		// 1, which is where the date picker opens.
		val lastDay = myCalendar!!.getActualMaximum(Calendar.DATE)
		myCalendar!!.set(Calendar.DAY_OF_MONTH, lastDay);
		sp_start_date.text = myCalendar!!.getDisplayName(Calendar.MONTH, Calendar.MONTH,Locale.getDefault())+ " " +myCalendar!!.get(Calendar.YEAR)
		endDatetoSend = sdf.format(myCalendar!!.time)
		var firstDay=  myCalendar!!.getActualMinimum(Calendar.DATE);
		myCalendar!!.set(Calendar.DAY_OF_MONTH, firstDay);
		startdateTosend = sdf.format(myCalendar!!.time)

		preferenceProvider = PreferenceProvider(this)
		val gson=Gson();
		val userDetails = gson.fromJson(preferenceProvider.getUserDetail(), LoginResponse.Data.UserDetails::class.java)
		// Customer users cannot publish, so their button is removed from the layout.
		if (userDetails.typeId.toString()==UserType.Customer){
			btn_publish.setVisibility(View.GONE)
		}
		rel_start_date.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				DatePickerDialog(this@FinancialActivitiy, dateSetListener,
					myCalendar!!.get(Calendar.YEAR),
					myCalendar!!.get(Calendar.MONTH),
					myCalendar!!.get(Calendar.DAY_OF_MONTH)
				).apply {
					// Future dates cannot be chosen. Earlier months are still allowed.
					datePicker.maxDate = System.currentTimeMillis()
				}.show()
			}
		})

		// The reply arrives in onLocationListSucccess, which fills the spinner that drives the
		// first report request.
		viewModel.getLocationList()

		if (sp_all_location != null) {
			sp_all_location.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener{
				override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
					// The position maps straight into listofLocation, which must already hold the
					// list from onLocationListSucccess.
					locationIdtoSend = listofLocation!!.get(position).locationId.toString()
					post_name.text = listofLocation!!.get(position).businessUnitName
					(parent!!.getChildAt(0) as TextView).setTextColor(resources.getColor(R.color.text_color_new))
					(parent.getChildAt(0) as TextView).textSize =14f
					// This index is read back by getLocationIdSelected the next time the list
					// loads, so the same location is preselected.
					setLocationIdSelected(position)
					viewModel.getLocationFinanceReport(locationIdtoSend, startdateTosend, endDatetoSend)
				}
				override fun onNothingSelected(parent: AdapterView<*>?) {
				}

			})
		}

		back_icon.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				finish()
			}

		})
		// The graph view is the default. The table parts stay hidden until icon_table is tapped.
		recycler_financial.visibility = View.GONE
		lin_topic.visibility = View.GONE
		fan_graph_recycler.visibility = View.VISIBLE
		graph_indicator.visibility = View.VISIBLE
		lin_save_excess.visibility = View.INVISIBLE
		total_topic.visibility = View.GONE
		btn_publish.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
			// Publishes the month range currently shown for the selected location. The success
			// reply lands in onSuccess.
			viewModel.publishUnpublishFinancialData(locationIdtoSend,startdateTosend,endDatetoSend,"1")
			}

		})
		setVisibity()
	}

	override fun onResume() {
		super.onResume()
		// On the first resume no location is chosen yet, so the spinner's own selection makes the
		// first request instead.
		if (locationIdtoSend.isNotEmpty()){
			viewModel.getLocationFinanceReport(locationIdtoSend, startdateTosend, endDatetoSend)
		}

	}

	/**
	 * Only wires the two toggle icons. Each one shows its own view and hides the other, keeping
	 * lin_save_excess invisible.
	 */
	fun setVisibity(){
		icon_bar.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				recycler_financial.visibility = View.GONE
				lin_topic.visibility = View.GONE
				fan_graph_recycler.visibility = View.VISIBLE
				lin_save_excess.visibility = View.INVISIBLE
				total_topic.visibility = View.GONE
				graph_indicator.visibility = View.VISIBLE
			}
		})
		icon_table.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				recycler_financial.visibility = View.VISIBLE
				lin_topic.visibility = View.VISIBLE
				fan_graph_recycler.visibility = View.GONE
				lin_save_excess.visibility = View.INVISIBLE
				total_topic.visibility = View.VISIBLE
				graph_indicator.visibility = View.GONE
			}

		})
	}

	override fun onStarted() {
		progress_bar.show()
	}

	override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
		progress_bar.hide()
		// Only the first data entry's list is used. Its order decides the spinner order.
		listofLocation = locationListResponse.data!![0]!!.list as ArrayList<LocationListResponse.Data.X>?

		for (i in 0 until  listofLocation!!.size){
			listofLocationString.add(listofLocation!!.get(i).locationName!!)
		}
		val aa =
			ArrayAdapter(this, android.R.layout.simple_spinner_item, listofLocationString)
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
		sp_all_location.adapter = aa
		// Setting the selection makes the spinner fire onItemSelected, which loads the report for
		// that location.
		if (getLocationIdSelected()!! > -1) {
			sp_all_location.setSelection(getLocationIdSelected()!!)
		} else {
			sp_all_location.setSelection(0)
		}

	}

	override fun onFailure(message: String) {
		this.toast(message +" ")
		progress_bar.hide()
	}

	/**
	 * Only the publish request reports back through this callback, so the message is fixed.
	 */
	override fun onSuccess(attendanceResponse: AttendanceResponse) {
		this.toast("Published")
		progress_bar.hide()
	}

	override fun onSessionExpired(message: String) {
		this.toast(message +" ")
		// Opens the login screen without finishing this activity.
		startActivity(Intent(this, LoginActiviyButtom::class.java))
	}

	override fun onFinancialReport(financialReportResponse: FinancialReportResponse) {
		progress_bar.hide()
		System.out.println("Finanace Report is" + financialReportResponse)
		// Only the first report entry feeds the summary fields. With no entry they are left empty.
		val report = financialReportResponse.data!!.get(0).report!!.getOrNull(0)
		// The same qaca value fills both percent fields, and differance fills both savings fields.
		txt_percent.setText(report?.run { qaca.toString() })
		txt_numbers.setText(report?.run { differance.toString() })
		tv_qacaScore.setText(report?.run { qaca.toString() })
		tv_budget.setText(report?.run { total.toString() })
		tv_actual.setText(report?.run { actual.toString() })
		tv_saving.setText(report?.run { differance.toString() })
		// frontGraphColor must be a colour string that Color.parseColor accepts, or this throws.
		report?.run { txt_percent.setTextColor(Color.parseColor(frontGraphColor)) }
		report?.run { tv_qacaScore.setTextColor(Color.parseColor(frontGraphColor)) }
		// The same list backs both the graph adapter and the table adapter. Each report replaces
		// it and rebuilds both adapters.
		reports = financialReportResponse.data!!.get(0).list as ArrayList<FinancialReportResponse.Data.X>
		fan_graph_recycler.apply {
			this.layoutManager = LinearLayoutManager(this@FinancialActivitiy)
			setHasFixedSize(true)
			adapter = FanGraphAdapter(this@FinancialActivitiy, reports)
		}

		recycler_financial.apply {
			this.layoutManager = LinearLayoutManager(this@FinancialActivitiy)
			setHasFixedSize(true)
			adapter = TableAdapter(this@FinancialActivitiy, reports)
		}
	}

	/**
	 * The view model can send this result, but the screen ignores it.
	 */
	override fun onCheckListResponse(checkListResponse: CheckListResponse) {

	}

	override fun onOperationalReport(operationalHealthCheckupResponse: OperationalHealthCheckupResponseNew) {}

}
