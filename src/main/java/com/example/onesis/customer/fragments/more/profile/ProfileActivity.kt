/*
 * Shows the signed-in user's name, email and mobile, and offers logout, edit dialogs and a back
 * button. onCreate creates PreferenceProvider first, because both the profile lookup and logout
 * depend on it. It then registers the two edit-dialog listeners, parses the stored user JSON with
 * Gson and fills the three text fields. Logout clears the login flag, opens the login screen and
 * finishes this activity.
 */
package com.example.onesis.customer.fragments.more.profile

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.example.onesis.R
import com.example.onesis.customer.home.MainActivity
import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.login.LoginActiviyButtom
import com.google.gson.Gson

import unnamed.PreferenceProvider

class ProfileActivity : AppCompatActivity() {

    /**
     * Assigned at the start of onCreate, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferenceProvider: PreferenceProvider
    var back_icon : ImageView ? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        preferenceProvider=  PreferenceProvider(this)


        back_icon = findViewById(R.id.back_icon)
        // Back starts a new MainActivity instead of finishing this activity.
        back_icon!!.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
          startActivity(intent)
        }

        setEmail()
        setMobile()

        val gson = Gson()

         // The stored user-detail string must hold valid JSON for UserDetails, because the text
         // fields below read it without a null check.
         val responseUserData = gson.fromJson(
             preferenceProvider.getUserDetail(),
             LoginResponse.Data.UserDetails::class.java
         )

        findViewById<Button>(R.id.btn_logout).setOnClickListener {
          preferenceProvider.isLogin(false)

            val intent = Intent(this,LoginActiviyButtom::class.java)
            startActivity(intent)

            // Finishing removes this screen, so pressing Back on the login screen does not return
            // here.
            finish()

        }


       val user_name =  findViewById<TextView>(R.id.user_name)
        // For example, "Ann" and "Lee" are shown as "Ann Lee".
        user_name.text = responseUserData.firstName + " "+responseUserData.lastName

        val user_email =  findViewById<TextView>(R.id.user_email)
        user_email.text = responseUserData.email

        val user_mobile =  findViewById<TextView>(R.id.user_mobile)
        user_mobile.text = responseUserData.mobile

    }


    fun setEmail(){
        findViewById<TextView>(R.id.txt_edit_email).setOnClickListener {
            // Inflated with no parent, so the dialog supplies the frame for the layout's root.
            val dialogView = LayoutInflater.from(this).inflate(R.layout.email_dailog, null)
            val alertDialog = AlertDialog.Builder(this)
                .setView(dialogView)
                .show()

            // A transparent window background lets the dialog layout's own background and shape
            // show through.
            alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


            // The cancel button only dismisses the dialog.
            dialogView.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
                alertDialog.dismiss()
            }
        }

    }

    fun setMobile(){

        // No buttons are wired in this dialog, so it closes only through standard dialog
        // dismissal.
        findViewById<TextView>(R.id.txt_edit_mobile).setOnClickListener {
            val dialogView = LayoutInflater.from(this).inflate(R.layout.mobile_dailog, null)
            val alertDialog = AlertDialog.Builder(this)
                .setView(dialogView)
                .show()

            alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        }

    }


  private fun replaceFragment(fragment: Fragment) {
    val fragmentManager = supportFragmentManager
    val fragmentTransaction = fragmentManager.beginTransaction()
    // Replaces whatever is in fragment_container, and adding the transaction to the back stack
    // lets Back restore the previous fragment.
    fragmentTransaction.replace(R.id.fragment_container, fragment)
    fragmentTransaction.addToBackStack(null) // Optional, to enable back navigation
    fragmentTransaction.commit()
  }





}
