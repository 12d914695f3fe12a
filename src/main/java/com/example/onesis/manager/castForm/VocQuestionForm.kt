/*
 * Shows a form's questions and submits the user's answers. The question list and form details
 * arrive as JSON strings in the intent extras, which Gson parses. The questions go into a
 * RecyclerView, and they share static lists on QuestionForm with other code. On submit, the view
 * model is called with the form id, the contact fields and the answer list. It reports back
 * through the listener callbacks below, which drive the progress bar, closing the screen, or going
 * to login.
 */
package com.example.onesis.manager.castForm

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.onesis.R
import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.FormListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.QuestionListResponse
import com.example.onesis.login.LoginActiviyButtom
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_voc_question_form.*

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

import unnamed.hide
import unnamed.show
import unnamed.toast

class VocQuestionForm : AppCompatActivity(), CsatFormListener, KodeinAware {


    override val kodein: Kodein by kodein()
    private val factory: FormViewModelFactory by instance()


    private lateinit var viewModel: FromViewModel
    lateinit var formObject: FormListResponse.Data.X


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voc_question_form)

        viewModel =
            ViewModelProviders.of(this, factory)
                .get(FromViewModel::class.java)
        // Registering this activity first lets the adapter below receive the same listener.
        viewModel.formListener = this
        val gson = Gson()
        // Both extras must be present, because of the non-null assertion, and must hold JSON text;
        // only the first data entry's questions are used.
        val questionListResponse =
            gson.fromJson(intent.extras!!["questionListResponse"].toString(), QuestionListResponse::class.java)
        formObject = gson.fromJson(intent.extras!!["formId"].toString(), FormListResponse.Data.X::class.java)
        // The number passed is a capacity, not a size: with 5 questions the list starts empty with
        // room for 5, so answers must be appended rather than set by index.
        QuestionForm.formArraylist = ArrayList(questionListResponse.data!![0].list!!.size)
        // This cast throws unless the parsed list is an ArrayList.
        QuestionForm.questionlist = questionListResponse.data!![0].list as ArrayList<QuestionListResponse.Data.X>
        println("List Response is" + QuestionForm.formArraylist)
        questionRecycler.layoutManager = LinearLayoutManager(this)
        questionRecycler.setHasFixedSize(false)
        questionRecycler.adapter =
            QuestionFormAdapter(this, viewModel.formListener!!, questionListResponse.data!![0].list!!)
        questionRecycler.adapter!!.notifyDataSetChanged()
        title_txt.text = formObject.formName
        if (formObject.formStatus == 10003){
            bottom_layout.visibility = View.GONE
        }

        btn_add.setOnClickListener {
            println("Arraylist to send is " + QuestionForm.formArraylist)
            // The answer list is sent through toString(), so it goes as Kotlin's list text such as
            // "[a, b]", not JSON.
            viewModel.submitFeedbackForm(formObject.formId.toString(),email_user.text.toString(),phone_user.text.toString(),name_user.text.toString(),QuestionForm.formArraylist.toString())
        }
    }


    override fun onStarted() {
        /**Progress bar appears here while the request runs*/
        progress_bar.show()
    }

    override fun onSuccess(attendanceResponse: AttendanceResponse) {
        // Closing the activity also removes the progress bar, so it is not hidden here.
        finish()
    }

    override fun onFailure(message: String) {
        toast(message + " ")
        /**Progress bar dismiss here if something went wrong*/
        progress_bar.hide()
    }

    override fun onSessionExpired(message: String) {
        toast(message + " ")
        // Login is opened on top of this activity, which is not finished.
        startActivity(Intent(this, LoginActiviyButtom::class.java))
    }

    /**
     * These callbacks are required by CsatFormListener but have nothing to do on this screen.
     */
    override fun onQuestionListResponse(questionListResponse: QuestionListResponse) {

    }

    override fun onformSelected(formObject: FormListResponse.Data.X) {

    }

    override fun onFormListResponse(formListResponse: FormListResponse) {

    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {

    }
}
