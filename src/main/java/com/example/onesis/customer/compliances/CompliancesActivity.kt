/*
 * Entry screen for compliances, with two cards and a back icon. The building card opens
 * BuildingCompliances and the site card opens SiteCompliances, each as a new activity on top of
 * this one. The back icon finishes this screen, returning to whatever launched it.
 */
package com.example.onesis.customer.compliances

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.example.onesis.R
import com.example.onesis.customer.compliances.BuildingCompliances.BuildingCompliances
import com.example.onesis.customer.compliances.siteCompliances.SiteCompliances

class CompliancesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compliances)

        findViewById<CardView>(R.id.buildingCompliances).setOnClickListener {
            val intent = Intent(this, BuildingCompliances::class.java)
            startActivity(intent)
        }
        findViewById<CardView>(R.id.siteCompliances).setOnClickListener {
            val intent = Intent(this, SiteCompliances::class.java)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.back_icon).setOnClickListener{
            finish()
        }
    }
}
