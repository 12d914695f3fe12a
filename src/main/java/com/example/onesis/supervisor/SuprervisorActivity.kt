/*
 * Supervisor home screen with a logout link and buttons for the attendance, energy reading and
 * compliance screens. Logging out clears the saved login flag and replaces this screen with login.
 */
package com.example.onesis.supervisor

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.example.onesis.R
import com.example.onesis.customer.compliances.CompliancesActivity
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.manager.attendance.AttendanceActivity
import com.example.onesis.manager.energyreading.EnergyReading
import kotlinx.android.synthetic.main.activity_suprervisor.*

import unnamed.PreferenceProvider

class SuprervisorActivity : AppCompatActivity() {
    lateinit var preferenceProvider: PreferenceProvider
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suprervisor)

        preferenceProvider= PreferenceProvider(this)
        // On this layout the logout text is shown and the client logo is hidden.
        logout_txt.visibility= View.VISIBLE
        clientLogo.visibility= View.GONE
        logout_txt.setOnClickListener {
            // The flag is cleared before the login screen opens, so the saved state already reads
            // as logged out.
            preferenceProvider.isLogin(false)
            val intent = Intent(this, LoginActiviyButtom::class.java)
            startActivity(intent)
            finish()
        }
        // The feature screens are opened without finish, so Back returns here.
        attendance.setOnClickListener {
            val intent = Intent(this, AttendanceActivity::class.java)
            startActivity(intent)
        }

        energyReading.setOnClickListener {
            val intent = Intent(this, EnergyReading::class.java)
            startActivity(intent)
        }

        compliances.setOnClickListener {
           val intent = Intent(this, CompliancesActivity::class.java)
            startActivity(intent)
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finishAffinity also closes every activity below this one with the same affinity, not
        // just this screen.
        finishAffinity()
    }
}
