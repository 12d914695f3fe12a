/*
 * Collects a phone number through an on-screen keypad and passes it, with a messaging token, to a
 * view model that reports progress back through listener callbacks. onCreate builds the view model
 * from an injected factory, registers the activity as its listener, fills the keypad grid and
 * starts an asynchronous token fetch that stores its result in the shared tokenFirebase. Key
 * presses from the grid and from the separate digit layouts all edit mobileString, which is capped
 * at 10 characters and copied into the text field. The send button hands the field's text to
 * onNextButtonClick, and the four callbacks toggle the progress bar, with onSuccess opening the
 * OTP screen.
 */
package com.example.onesis.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import com.example.onesis.R
import com.example.onesis.login.adpater.GridAdapter
import com.example.onesis.login.model.GridModel
import com.example.onesis.otpsubmit.OtpSubmitActivity
import com.google.firebase.messaging.FirebaseMessaging

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

import unnamed.LoginListener
import unnamed.LoginViewModel
import unnamed.LoginViewModelFactory
import unnamed.hide
import unnamed.show
import unnamed.toast
import unnamed.tokenFirebase

class LoginActivity : AppCompatActivity(), AdapterView.OnItemClickListener, LoginListener, KodeinAware {

    private lateinit var viewModel: LoginViewModel
    override val kodein by kodein()
    /**
     * Resolved by the delegate on first access, which happens when the view model is built in
     * onCreate.
     */
    private val factory: LoginViewModelFactory by instance()
    private var btn_otpSent: Button? = null
    private var mobile:EditText? = null
    private lateinit var gridAdapter: GridAdapter
    private lateinit var gridView: GridView
    /**
     * onItemClick looks entries up in this list by position, so it must be the same list given to
     * the adapter.
     */
    private var gridModel: ArrayList<GridModel>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The listener is set right after creation so that the view model's callbacks reach this
        // activity.
        viewModel = ViewModelProviders.of(this, factory).get(LoginViewModel::class.java)
        viewModel.loginListener = this
        mobile = findViewById(R.id.ed_mobile)
        btn_otpSent = findViewById(R.id.btn_otp)

        gridModel = ArrayList<GridModel>()

        //Set the Adapter and the item click listener of the keypad grid
        gridModel = setGridlistData()
        gridAdapter = GridAdapter(applicationContext, gridModel!!)
        findViewById<GridView>(R.id.login_gridview)?.adapter = gridAdapter
        findViewById<GridView>(R.id.login_gridview)?.onItemClickListener = this


        //Fetch the Firebase token, it is sent with the login request
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }
            // Get new FCM registration token
           tokenFirebase = task.result

        }


        // This reads the text field rather than mobileString; every keypad change writes
        // mobileString into the field, so the two match.
        btn_otpSent!!.setOnClickListener {
            // tokenFirebase starts empty and is replaced when the token fetch above succeeds.
            viewModel.onNextButtonClick(mobile!!.text.toString(),tokenFirebase!!,"android")
        }


        // Each digit layout goes through addNumber, so it shares the same 10-character cap as the
        // grid.
        findViewById<LinearLayout>(R.id.txtOne).setOnClickListener {
                addNumber("1")
        }

        findViewById<LinearLayout>(R.id.txttwo).setOnClickListener {
            addNumber("2")
        }

        findViewById<LinearLayout>(R.id.txtthree).setOnClickListener {
            addNumber("3")
        }

        findViewById<LinearLayout>(R.id.txtFour).setOnClickListener {
           addNumber("4")
        }

        findViewById<LinearLayout>(R.id.txtFive).setOnClickListener {
           addNumber("5")
        }

        findViewById<LinearLayout>(R.id.txtSix).setOnClickListener {
            addNumber("6")
        }

        findViewById<LinearLayout>(R.id.txtSeven).setOnClickListener {
            addNumber("7")
        }

        findViewById<LinearLayout>(R.id.txtEight).setOnClickListener {
            addNumber("8")
        }

        findViewById<LinearLayout>(R.id.txtNine).setOnClickListener {
            addNumber("9")
        }

        findViewById<LinearLayout>(R.id.txtZero).setOnClickListener {
           addNumber("0")
        }
        // Deletes the last character, for example "98765" becomes "9876". On an empty number
        // nothing happens.
        findViewById<LinearLayout>(R.id.cancel_action).setOnClickListener {
            if (mobileString.length > 0) {

                mobileString = mobileString.substring(0,mobileString.length - 1)
                mobile?.setText(mobileString)
                mobile?.setSelection(mobileString.length)
            }
        }



    }

    /**
     * The number being built. The field is overwritten from this string on every change, never
     * read back into it.
     */
    private var mobileString: String = ""
    private fun addNumber(number:String){

        // Once 10 characters are entered, further digits are ignored until one is deleted.
        if (mobileString.length < 10) {
            mobileString += number
            mobile?.setText(mobileString)
            // Moves the cursor after the last digit, since setText replaces the field's content
            // and selection.
            mobile?.setSelection(mobileString.length)
        }
    }



    /**
     * Twelve entries in phone-keypad order: 1 to 9 with letter captions, a blank cell, 0, and a
     * final entry built from the cross icon. An entry's index is the position onItemClick
     * receives.
     */
    private fun setGridlistData(): ArrayList<GridModel> {
        val models: ArrayList<GridModel> = ArrayList()
        var item: GridModel
        item = GridModel("1", "")
        models.add(item)
        item = GridModel("2", "ABC")
        models.add(item)
        item = GridModel("3", "DEF")
        models.add(item)
        item = GridModel("4", "GHI")
        models.add(item)
        item = GridModel("5", "JKL")
        models.add(item)
        item = GridModel("6", "MNO")
        models.add(item)
        item = GridModel("7", "PQRS")
        models.add(item)
        item = GridModel("8", "TUV")
        models.add(item)
        item = GridModel("9", "WXYZ")
        models.add(item)
        item = GridModel("", "")
        models.add(item)
        item = GridModel("0", "")
        models.add(item)
        item = GridModel(R.drawable.cross)
        models.add(item)

        return models
    }

    /**
     * An entry with a positive icon acts as delete. Any other entry appends its uppertext under
     * the same 10-character cap, so position 1 appends "2".
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item: GridModel = gridModel!!.get(position)
        Log.d("position", "=" + item)

        if (item.icon!! > 0) {

            if (mobileString.length > 0) {
                mobileString = mobileString.substring(0,mobileString.length - 1)
                mobile?.setText(mobileString)
                mobile?.setSelection(mobileString.length)
            }
        } else
        {
            if (mobileString.length < 10) {
                mobileString += item.uppertext
                mobile?.setText(mobileString)
                mobile?.setSelection(mobileString.length)
            }
        }
    }

    /**
     * Called when the request starts; the bar stays visible until one of the three callbacks below
     * hides it.
     */
    override fun onStarted() {
        val progress_bar: ProgressBar = findViewById(R.id.progress_bar)
        progress_bar.show()

    }

    /**
     * This activity is not finished, so it stays on the back stack under the OTP screen.
     */
    override fun onSuccess(message: String) {
        val progress_bar: ProgressBar = findViewById(R.id.progress_bar)
        progress_bar.hide()
        startActivity(Intent(this, OtpSubmitActivity::class.java))
    }

    /**
     * Shows the message in a toast, then hides the bar so the user can try again.
     */
    override fun onFailure(message: String) {
        this.toast(message + " ")
        val progress_bar: ProgressBar = findViewById(R.id.progress_bar)
        progress_bar.hide()
    }

    /**
     * Handled the same way as onFailure: a toast with the message, then the bar is hidden.
     */
    override fun onSessionExpired(message: String) {
        this.toast(message + " ")
        val progress_bar: ProgressBar = findViewById(R.id.progress_bar)
        progress_bar.hide()
    }


}
