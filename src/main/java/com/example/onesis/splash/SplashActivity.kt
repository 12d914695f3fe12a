/*
 * Shows a splash screen with a progress bar for three seconds. It then opens the supervisor,
 * account manager or customer home screen, chosen by the saved login flag and the saved user's
 * type, or the login screen if the flag is not set. The user details are parsed in onCreate,
 * before the delay starts.
 */
package com.example.onesis.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.example.onesis.R
import com.example.onesis.customer.home.MainActivity
import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.manager.home.ManagerHomeActivity
import com.example.onesis.supervisor.SuprervisorActivity
import com.example.onesis.utils.UserType
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_splash.*

import unnamed.PreferenceProvider

class SplashActivity : AppCompatActivity() {

    lateinit  var preferenceProvider: PreferenceProvider
    /**
     * The delay is in milliseconds, so 3000 is three seconds.
     */
    private val SPLASH_TIME_OUT:Long = 3000
    /**
     * The Handler is created with the constructing thread's looper, so the delayed routing runs on
     * that thread.
     */
    private val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        progress_bar.visibility= View.VISIBLE
        preferenceProvider= PreferenceProvider(this)

        val gson= Gson()
        // This is parsed once here. The delayed block uses this value, so any change to the saved
        // details during the delay is not seen.
        val userDetails= gson.fromJson(preferenceProvider.getUserDetail(), LoginResponse.Data.UserDetails::class.java)

        // route by saved login state and user type once the splash delay ends
        handler.postDelayed({

            progress_bar.visibility= View.GONE
            // If the user is logged in but typeId matches none of the three types, no screen is
            // started and the splash stays open with its progress bar hidden.
            if(preferenceProvider.checkLogin()){
                // typeId is compared as text, so it must equal the UserType string exactly.
                if(userDetails.typeId.toString() == UserType.supervisor){
                    val intent = Intent(this, SuprervisorActivity::class.java)
                    startActivity(intent)
                    // Each route calls finish after starting its screen, so Back cannot return to
                    // the splash.
                    finish()
                }else if(userDetails.typeId.toString() == UserType.AccountManager){
                    val intent = Intent(this, ManagerHomeActivity::class.java)
                    startActivity(intent)
                    finish()
                }else if(userDetails.typeId.toString() == UserType.Customer){
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                }

            }else{
                val intent = Intent(this, LoginActiviyButtom::class.java)
                startActivity(intent)
                finish()
            }

        }, SPLASH_TIME_OUT)
    }

    override fun onDestroy() {
        // A user who left before the delay ended is not sent on to the next screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
