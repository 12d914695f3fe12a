/*
 * A screen with two entries. Tapping csatFormView opens CSATFormActivity and tapping vocForm opens
 * VocFromActivity. Neither tap finishes this activity, so going back returns here.
 */
package com.example.onesis.manager.castForm

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.example.onesis.R
import com.example.onesis.manager.castForm.csatFormActivity.CSATFormActivity
import com.example.onesis.manager.castForm.vocForm.VocFromActivity

import kotlinx.android.synthetic.main.activity_csat_form.*

class CsatForm : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the synthetic view references below look up their views in
        // it.
        setContentView(R.layout.activity_csat_form)
        csatFormView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(this@CsatForm, CSATFormActivity::class.java)
                startActivity(intent)
            }
        })
        vocForm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(this@CsatForm, VocFromActivity::class.java)
                startActivity(intent)
            }
        })
    }
}
