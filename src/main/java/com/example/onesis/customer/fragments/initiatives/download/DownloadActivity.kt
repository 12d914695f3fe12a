package com.example.onesis.customer.fragments.initiatives.download

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.example.onesis.R

/**
 * Opened from InitiativeViewAdapter with no extras, so it has nothing to download: it shows only a
 * title and a back icon.
 */
class DownloadActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download)

        // Back returns to the initiative view that opened this one.
        findViewById<ImageView>(R.id.back_icon).setOnClickListener {
            finish()
        }
    }
}
