/*
 * Landing screen that sets the logged-in preference to false every time it is created and opens
 * LoginActivity from its login button. Pressing back finishes every activity in the task through
 * finishAffinity, not just this one.
 */
package com.example.onesis.login

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.example.onesis.R

import unnamed.PreferenceProvider

class LoginActiviyButtom : AppCompatActivity() {
    lateinit var preferenceProvider: PreferenceProvider
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_activiy)
        preferenceProvider = PreferenceProvider(this)
        preferenceProvider.isLogin(false)

        findViewById<Button>(R.id.btn_login)!!.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finishAffinity()
    }

}
