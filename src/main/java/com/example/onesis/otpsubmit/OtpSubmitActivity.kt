/*
 * Collects a code of up to four characters from on-screen keys, mirrors it into a PinView and
 * passes it to OtpViewModel on submit. The activity registers itself as the view model's
 * OtpListener, and those callbacks handle the outcome: a progress bar, a toast on failure, or a
 * switch to a screen chosen by user type. Every key path edits the one shared string, otpString. A
 * sixty-second countdown starts in onCreate, and success and destroy both cancel it.
 */
package com.example.onesis.otpsubmit

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.chaos.view.PinView
import com.example.onesis.R
import com.example.onesis.customer.home.MainActivity
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.login.adpater.GridAdapter
import com.example.onesis.login.model.GridModel
import com.example.onesis.manager.home.ManagerHomeActivity
import com.example.onesis.supervisor.SuprervisorActivity
import com.example.onesis.utils.UserType
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance
import unnamed.OtpViewModelFactory
import unnamed.hide
import unnamed.show
import unnamed.toast

class OtpSubmitActivity : AppCompatActivity() , AdapterView.OnItemClickListener, OtpListener, KodeinAware {
    override val kodein by kodein()
    /**
     * Resolved lazily through Kodein on first use, which is the view model lookup in onCreate.
     */
    private val factory : OtpViewModelFactory by instance()

    private var gridAdapter: GridAdapter? = null
    private var gridView: GridView? = null
    /**
     * Backing list for the key grid; onItemClick indexes it by the clicked position, so its order
     * must match what the adapter was given.
     */
    private var gridModel = ArrayList<GridModel>()
    private var timer: CountDownTimer? = null
    private lateinit var  viewModel: OtpViewModel

    /**
     * The code typed so far; it starts empty, is capped at four characters, and every edit path
     * force-unwraps it, so it must never be set to null.
     */
    private var otpString : String? = ""

    override fun onCreate (savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp_submit)

        viewModel = ViewModelProviders.of(this,factory).get(OtpViewModel::class.java)
        // The view model reports back through otpListener, so it is set before any submit can
        // happen.
        viewModel.otpListener = this

        gridView = findViewById(R.id.login_gridview)
        gridModel = ArrayList()
        gridModel = setGridlistData()
        gridAdapter = GridAdapter(
            applicationContext,
            gridModel
        )
        gridView?.adapter = gridAdapter
        gridView?.onItemClickListener = this

        findViewById<LinearLayout>(R.id.txtOne).setOnClickListener{ addNumber("1") }
        findViewById<LinearLayout>(R.id.txttwo).setOnClickListener{ addNumber("2") }
        findViewById<LinearLayout>(R.id.txtthree).setOnClickListener{ addNumber("3") }
        findViewById<LinearLayout>(R.id.txtFour).setOnClickListener{ addNumber("4") }
        findViewById<LinearLayout>(R.id.txtFive).setOnClickListener{ addNumber("5") }
        findViewById<LinearLayout>(R.id.txtSix).setOnClickListener{ addNumber("6") }
        findViewById<LinearLayout>(R.id.txtSeven).setOnClickListener{ addNumber("7") }
        findViewById<LinearLayout>(R.id.txtEight).setOnClickListener{ addNumber("8") }
        findViewById<LinearLayout>(R.id.txtNine).setOnClickListener{ addNumber("9") }
        findViewById<LinearLayout>(R.id.txtZero).setOnClickListener{ addNumber("0") }

        // Backspace for the layout's cancel key: it drops the last character, so "123" becomes
        // "12"; on an empty code it does nothing.
        findViewById<LinearLayout>(R.id.cancel_action).setOnClickListener{
          if(otpString!!.isNotEmpty()){
              otpString = otpString?.substring(0,otpString!!.length - 1)
              findViewById<PinView>(R.id.ed_mobile)?.setText(otpString)
              findViewById<PinView>(R.id.ed_mobile)?.setSelection(otpString!!.length)
          }
        }

        val submitButton = findViewById<Button>(R.id.btn_otp_submit)
        submitButton!!.setOnClickListener{
            // Submits whatever has been typed, even fewer than four characters; no length check is
            // done here.
            viewModel.onNextButtonClick(otpString!!)
        }


        // Counts down sixty seconds in one-second ticks.
        timer = object : CountDownTimer(60000,1000) {
            override fun onFinish() {
                findViewById<TextView>(R.id.txt_time).setText("Resend OTP")
                findViewById<TextView>(R.id.txt_time).isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, zero-padded to two digits: 45200 ms gives 45 and shows
                // "00:45", and 5000 ms shows "00:05".
                var timeFormatted = String.format(
                    Locale.getDefault(), "%02d",
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                )
                // Reset on every tick so the label stays unclickable while the count runs.
                findViewById<TextView>(R.id.txt_time).isClickable = false
                findViewById<TextView>(R.id.txt_time).setText("00:" + timeFormatted);

            }
        }
        timer!!.start()

        findViewById<TextView>(R.id.txt_time).setOnClickListener{
            // Calls start() again on the same timer, which begins a fresh sixty-second count.
            timer!!.start()
        }

    }
    override fun onDestroy() {
        // The countdown would otherwise keep ticking on this finished screen's views.
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * Appends one digit from the layout keys; input past four characters is ignored, so "1234"
     * stays "1234".
     */
    private fun addNumber(number: String){
        if(otpString!!.length < 4){
            otpString += number
            findViewById<PinView>(R.id.ed_mobile)?.setText(otpString)
            // Puts the cursor after the last character so the PinView stays at the end of the
            // code.
            findViewById<PinView>(R.id.ed_mobile)?.setSelection(otpString!!.length)
        }
    }


    /**
     * Builds the twelve cells in display order: digits 1 to 9 with their letter captions, then
     * "+", "0" and a cross icon.
     */
    private fun setGridlistData(): ArrayList<GridModel> {
        val gridlist =
            ArrayList<GridModel>()
        gridlist.add(GridModel("1", ""))
        gridlist.add(GridModel("2", "ABC"))
        gridlist.add(GridModel("3", "DEF"))
        gridlist.add(GridModel("4", "GHI"))
        gridlist.add(GridModel("5", "JKL"))
        gridlist.add(GridModel("6", "MNO"))
        gridlist.add(GridModel("7", "PQRS"))
        gridlist.add(GridModel("8", "TUV"))
        gridlist.add(GridModel("9", "WXYZ"))
        gridlist.add(GridModel("+", ""))
        gridlist.add(GridModel("0", ""))
        // This icon-only entry is the one that onItemClick tells apart by its positive icon value.
        gridlist.add(GridModel(R.drawable.cross))
        return gridlist
    }



    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val model: GridModel = gridModel!![position]
        Log.d("position", "=$model")

        // The icon cell works as backspace
        if(model.icon!! > 0){
            if(otpString!!.isNotEmpty()){
                otpString = otpString?.substring(0,otpString!!.length - 1)
                findViewById<PinView>(R.id.ed_mobile)?.setText(otpString)
                findViewById<PinView>(R.id.ed_mobile)?.setSelection(otpString!!.length)
            }
        }else{
            // Every other cell appends its uppertext, under the same four-character cap as
            // addNumber.
            if(otpString!!.length < 4){
                otpString += model.uppertext
                findViewById<PinView>(R.id.ed_mobile)?.setText(otpString)
                findViewById<PinView>(R.id.ed_mobile)?.setSelection(otpString!!.length)
            }
        }
    }

    override fun onStarted() {
        findViewById<ProgressBar>(R.id.progress_bar).show()
    }

    /**
     * Hides progress and stops the countdown, then opens the home screen for the matched user type
     * and finishes this one; an unmatched type leaves the user on this screen.
     */
    override fun onSuccess(message: String, type: String) {
            findViewById<ProgressBar>(R.id.progress_bar).hide()
            timer?.cancel()

        if(type == UserType.supervisor){
            startActivity(Intent(this,SuprervisorActivity::class.java))
            finish()
        }
        else if(type == UserType.AccountManager){
            startActivity(Intent(this,ManagerHomeActivity::class.java))
            finish()
        }else if(type == UserType.Customer){
            startActivity(Intent(this,MainActivity::class.java))
            finish()
        }
    }

    /**
     * The typed code and the countdown are kept, so the user can retry.
     */
    override fun onFailure(message: String) {
        this.toast("$message ")
        findViewById<ProgressBar>(R.id.progress_bar).hide()
    }

    /**
     * This activity is not finished here.
     */
    override fun onSessionExpired(message: String) {
        this.toast("$message ")
        startActivity(Intent(this,LoginActiviyButtom::class.java))
    }

}
