/*
 * Hosts the customer home screen, which swaps fragments inside fragment_container in response to
 * bottom navigation taps. The dashboard is shown first. The dashboard, alert and more tabs each
 * replace the current fragment, while the initiatives tab starts a separate activity. Pressing
 * back ends this activity together with the rest of its task affinity.
 */
package com.example.onesis.customer.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.example.onesis.R
import com.example.onesis.customer.fragments.alert.AlertFragment
import com.example.onesis.customer.fragments.more.MoreFragment
import com.example.onesis.manager.initiatives.InitiativeActivity
import com.example.onesis.manager.managerDashboard.ManagerDashboardFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : AppCompatActivity(), AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Returning true marks the tapped item as the selected one. Ids not matched here fall through
     * to false, which leaves the selection unchanged.
     */
    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_dashboard -> {
                    Log.d("home", "passed")
                    replaceFragment(ManagerDashboardFragment())
                    return@OnNavigationItemSelectedListener true
                }
                // This tab does not swap a fragment; it launches InitiativeActivity on top of this
                // one. It still returns true, so the tab is shown as selected.
                R.id.nav_initiatives -> {
                    Log.d("home", "passed")
                    val intent = Intent(this@MainActivity, InitiativeActivity::class.java)
                    startActivity(intent)
                    return@OnNavigationItemSelectedListener true
                }
                R.id.nav_alert -> {
                    Log.d("home", "passed")
                    replaceFragment(AlertFragment())
                    return@OnNavigationItemSelectedListener true
                }
                R.id.nav_more -> {
                    Log.d("home", "passed")
                    replaceFragment(MoreFragment())
                    return@OnNavigationItemSelectedListener true
                }
            }
            false
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The dashboard is added before the listener is attached, so the container is never empty
        // on first display.
        replaceFragment(ManagerDashboardFragment())
        val bottomnav = findViewById<BottomNavigationView>(R.id.buttom_nav)
        bottomnav.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
    }

    /**
     * Each call removes whatever fragment is in fragment_container and adds the new one. Nothing
     * is added to the back stack, so the back key does not step between tabs. The commit runs
     * later on the main thread, not immediately.
     */
    private fun replaceFragment(fragment: Fragment) {
        val fraghandler = supportFragmentManager.beginTransaction()
        fraghandler.replace(R.id.fragment_container, fragment)
        fraghandler.commit()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("not implemented")
    }
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        Toast.makeText(applicationContext, "location[position]", Toast.LENGTH_LONG).show()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
        }
    }

    /**
     * After the default back handling, finishAffinity also closes the activities below this one in
     * the task that share its affinity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAffinity()
    }
}
