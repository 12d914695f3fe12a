/*
 * Runs an attendance screen where the user picks a day and a location, loads that location's
 * posts, opens one post's ranks and saves a present count for a rank. onCreate sets up the date
 * picker and the location spinner and requests the location list. The view model then reports back
 * through the AttendanceListener methods implemented here. dateTosend and locationIdtoSend hold
 * the current choices and are read by every later request. The rank callback needs
 * postListAdapter, which is only built in onPostListSuccess, so posts must load before a post
 * click can succeed.
 */
package com.example.onesis.manager.attendance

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
import com.example.onesis.data.network.response.LocationRankListResponse
import com.example.onesis.data.network.response.PostListResponse
import com.example.onesis.login.LoginActiviyButtom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_attendance.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance
import unnamed.hide
import unnamed.show
import unnamed.toast

class AttendanceActivity : AppCompatActivity(),AttendanceListener,KodeinAware {
    override val kodein by kodein()
   /**
    * Starts at -1 and is set by onPostClicked, then read with !! in onRankandAttendanceListSuccess
    * to show the ranks under that post row.
    */
   private var postSelected : Int? = -1
    private var myCalendar: Calendar?=null
    /**
     * dateTosend gets today's date in onCreate. locationIdtoSend stays empty until the spinner
     * selects a location, and the date listener only reloads posts once it is set.
     */
    private var dateTosend : String = ""
    private var locationIdtoSend : String = ""
    private val factory : AttendanceViewModelFactory by instance()
    private lateinit var viewModel: AttendanceViewModelClass
    private var listofLocation: ArrayList<LocationListResponse.Data.X> = arrayListOf()
    private var listofPost: ArrayList<PostListResponse.Data.X> = arrayListOf()

    //ADAPTER
    private lateinit var postListAdapter : PostListAdapter
    //MODEL
    private var listofRank: ArrayList<LocationRankListResponse.Data.X> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance)
        viewModel = ViewModelProviders.of(this,factory).get(AttendanceViewModelClass::class.java)
        viewModel.attendanceListener = this
        myCalendar = Calendar.getInstance()
        val date = object: DatePickerDialog.OnDateSetListener {

            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int,
                                   dayOfMonth: Int) {
                // The calendar keeps the last picked day so the dialog reopens on it. monthOfYear
                // is zero-based, so the third month arrives as 2 and formats as 03 under MM.
                myCalendar?.set(Calendar.YEAR, year)
                myCalendar?.set(Calendar.MONTH, monthOfYear)
                myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val myFormat = "yyyy-MM-dd"
                val sdf = SimpleDateFormat(myFormat, Locale.US)
                dateTosend = sdf.format(myCalendar!!.time)
                sp_start_date.text = sdf.format(myCalendar!!.time)
                // A new date reloads the chosen location's posts, and onPostListSuccess then
                // builds a fresh adapter, replacing any rank list shown.
                if(!locationIdtoSend.isEmpty()){
                    viewModel.getLocationPostList(locationIdtoSend)
                }
            }
        }

        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        sp_start_date.text = sdf.format(Date())
        dateTosend  = sdf.format(Date())
        rel_start_date.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val dialog = DatePickerDialog(this@AttendanceActivity, date, myCalendar!!.get(Calendar.YEAR),
                    myCalendar!!.get(Calendar.MONTH),
                    myCalendar!!.get(Calendar.DAY_OF_MONTH)
                )
                // Days after the current moment cannot be picked.
                dialog.datePicker.maxDate = System.currentTimeMillis()

                dialog.show()
            }
        })
        // The result arrives in onLocationListSucccess, which fills the spinner. The spinner's
        // selection then starts the post request.
        viewModel.getLocationList()

        sp_all_location?.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes listofLocation because the spinner's names were added in the
                // same order.
                locationIdtoSend =     listofLocation[position].locationId.toString()
                viewModel.getLocationPostList(listofLocation[position].locationId.toString())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        btn_done.setOnClickListener {
            finish()
        }

    }
    /**
     * Holds the spinner labels, appended in the order of listofLocation.
     */
    var listofLocationString : ArrayList<String> = arrayListOf<String>()
    override fun onStarted() {
        progress_bar.show()
    }
    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        progress_bar.hide()
        // Only the first data entry's list is used, and a null data or list throws here.
        listofLocation = locationListResponse.data!![0].list!!
        for (i in 0 until listofLocation.size) {
            listofLocationString.add(listofLocation[i].locationName!!)
        }
        val aa = ArrayAdapter(this, android.R.layout.simple_spinner_item, listofLocationString)
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        //Setting the ArrayAdapter data on the Spinner
        sp_all_location!!.adapter = aa
        //DEFAULT SAP NO. 0 OPTION
         sp_all_location.setSelection(0)
    }

    override fun onPostListSuccess(postListResponse: PostListResponse) {
        progress_bar.hide()
        listofPost = postListResponse.data!![0].list!!
        println("List of Post"+postListResponse)
        if(listofPost!=null){
            // The adapter receives this screen as its listener, which lets row clicks reach
            // onPostClicked and onAttendaceClicked.
            postListAdapter = PostListAdapter(
                this,viewModel.attendanceListener!!,listofPost)
            postRecycler.layoutManager = LinearLayoutManager(this)
            postRecycler.setHasFixedSize(true)
            postRecycler.adapter = postListAdapter
        }
    }

    override fun onRankandAttendanceListSuccess(locationRankListResponse: LocationRankListResponse) {
        progress_bar.hide()
        listofRank = locationRankListResponse.data!![0].list!!
        // postListAdapter is lateinit and exists only after a post list has loaded.
        postListAdapter.showRankList(postSelected!!,listofRank)
        println("List of Rank"+locationRankListResponse)
    }

    override fun onFailure(message: String) {
       toast("$message ")
        progress_bar.hide()
    }

    override fun onPostClicked(postModel: PostListResponse.Data.X,position:Int) {
        // The same date is passed as both range ends, so the details cover one day.
        viewModel.getLocationAttandanceDetails(locationIdtoSend, dateTosend,dateTosend,postModel.postId.toString())
        postSelected  = position
    }

    override fun onAttendaceClicked(attendanceModel: LocationRankListResponse.Data.X, presentCount: String) {
     val locationId =  attendanceModel.locationId.toString()
     val postId =  attendanceModel.postId.toString()
     val rankId =  attendanceModel.rankId.toString()

        // The ids come from the clicked rank row, and the date is the one currently picked.
        viewModel.addAttendance(locationId,postId,rankId,presentCount,dateTosend)
    }

    override fun onSuccessAttendance(message: String) {
        progress_bar.hide()
        toast("Attendance successfully saved")
    }

    override fun onSessionExpired(message: String) {
        toast("$message ")
        // Opens the login screen without finishing this activity.
        startActivity(Intent(this, LoginActiviyButtom::class.java))
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
