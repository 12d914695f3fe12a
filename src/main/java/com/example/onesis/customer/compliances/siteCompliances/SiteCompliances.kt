/*
 * Serves as a menu screen: each card opens its compliance activity on top of this one, and the
 * back icon closes this screen.
 */
package com.example.onesis.customer.compliances.siteCompliances

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.example.onesis.R
import com.example.onesis.customer.compliances.manpowerCompliance.ManpowerCompliances
import com.example.onesis.customer.compliances.statutoryCompliances.StatutoryCompliances

class SiteCompliances : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_site_compliances)
        val imageView = findViewById<ImageView>(R.id.back_icon)
        // The card starts a new activity without finishing this one, so pressing back there
        // returns here.
        findViewById<CardView>(R.id.statutoryCompliance).setOnClickListener {
            val intent = Intent(this, StatutoryCompliances::class.java)
            startActivity(intent)
        }
        findViewById<CardView>(R.id.manpowerCompliance).setOnClickListener {
            val intent = Intent(this, ManpowerCompliances::class.java)
            startActivity(intent)
        }
        // finish() removes this activity and returns to whichever screen launched it.
        imageView.setOnClickListener {
            finish()
        }
    }
}
