/*
 * Shows a feedback form's questions and submits the chosen answers. onCreate parses the question
 * list and the form object from JSON strings in the intent extras with Gson. It publishes the
 * questions, plus a list of per-question answers, through companion fields that the adapters read
 * and write. It also registers this activity as the view model's listener. The submit button sends
 * the answers as JSON array text once every entry has a chosen option, and the view model reports
 * back through the listener callbacks, where success closes the screen.
 */
package com.example.onesis.manager.castForm

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.FormListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.QuestionListResponse
import com.example.onesis.login.LoginActiviyButtom
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_question_form.*

import org.json.JSONObject
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

import unnamed.hide
import unnamed.show
import unnamed.toast

class QuestionForm : AppCompatActivity(), CsatFormListener, KodeinAware {
    /**
     * Kodein supplies the view model factory used in onCreate.
     */
    override val kodein by kodein()
    private val factory: FormViewModelFactory by instance()
    private lateinit var viewModel: FromViewModel
    lateinit var formObject: FormListResponse.Data.X

    // Shared with the adapters that fill in the answers
    companion object {
        /**
         * One JSONObject per question index, written by the adapters with questionId, optionId and
         * review; its string form is the submitted payload.
         */
        lateinit var formArraylist: ArrayList<JSONObject>
        lateinit var questionlist: ArrayList<QuestionListResponse.Data.X>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_form)
        viewModel= ViewModelProviders.of(this, factory).get(FromViewModel::class.java)
        viewModel.formListener= this

        val gson = Gson()

        // Both extras are taken in their string form and parsed by Gson; only the first data
        // entry's question list is used.
        val questionListResponse = gson.fromJson(intent.extras!!.get("questionListResponse").toString(), QuestionListResponse::class.java)
        formObject = gson.fromJson(intent.extras!!.get("formId").toString(), FormListResponse.Data.X::class.java)

        formArraylist = ArrayList(questionListResponse.data!![0]!!.list!!.size)
        questionlist = ArrayList(questionListResponse.data!![0]!!.list!!.size)

        // Gson builds List fields as ArrayList, so the cast holds, and the adapters share this
        // same list object.
        questionlist = questionListResponse.data!![0]!!.list as ArrayList<QuestionListResponse.Data.X>

        val recyclerView = findViewById<RecyclerView>(R.id.questionRecycler)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(false)
        // The listener passed on is the one just set on the view model, which is this activity.
        recyclerView.adapter = QuestionFormAdapter(this, viewModel.formListener!!, (questionlist))
        title_txt.text=formObject.formName


        // When formStatus is 10003, the bottom layout holding the submit button is hidden.
        if (formObject.formStatus != null && formObject.formStatus!! == 10003 ) {
            bottom_layout.visibility=View.GONE
        }

        btn_add.setOnClickListener {
            println("Arraylist to send is "+ formArraylist)
            if (isUploadForm(formArraylist)){
            // The answers go as ArrayList.toString, which joins each JSONObject's JSON text inside
            // brackets, after the form id and three empty strings.
            viewModel.submitFeedbackForm(formObject.formId.toString(),"","","", formArraylist.toString() )
            }else{
                toast("Please fill all questions")
            }

        }
    }

    /**
     * Scans the companion formArraylist and returns false at the first entry whose optionId reads
     * "0". Entries with no optionId read as "" and pass.
     */
    private fun isUploadForm(formArraylist: ArrayList<JSONObject>): Boolean {
       for(i in 0 until QuestionForm.formArraylist.size){
           if (QuestionForm.formArraylist[i].optString("optionId")=="0"){
               return false
           }
       }

        return true
    }

    /**
     * Callbacks this screen has no use for are left empty.
     */
    override fun onformSelected(formObject: FormListResponse.Data.X) {

    }

    override fun onStarted() {
        progress_bar.show()
    }

    /**
     * Hides the progress bar again so the user can retry.
     */
    override fun onFailure(message: String) {
        toast(message+" ")
        progress_bar.hide()
    }

    /**
     * A successful submit closes this screen and returns to the one below it.
     */
    override fun onSuccess(attendanceResponse: AttendanceResponse) {
        finish()
    }

    /**
     * Opens the login screen without finishing this one, so it stays on the back stack.
     */
    override fun onSessionExpired(message: String) {
        toast(message+" ")
        startActivity(Intent(this@QuestionForm, LoginActiviyButtom::class.java))
    }

    override fun onFormListResponse(formListResponse: FormListResponse) {

    }

    override fun onQuestionListResponse(questionListResponse: QuestionListResponse) {

    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {

    }

}
