package com.example.onesis.customer.fragments.more.about

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.example.onesis.R

/**
 * A static screen with the app name and a short description; opened from MoreFragment with no
 * extras.
 */
class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        // Back returns to the screen that opened this one.
        findViewById<ImageView>(R.id.back_icon).setOnClickListener {
            finish()
        }
    }
}
