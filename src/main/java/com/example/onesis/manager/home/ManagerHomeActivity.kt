/*
 * Hosts the manager's home screen. onCreate shows the dashboard fragment in fragment_container and
 * wires up the bottom navigation. Selecting alerts, dashboard or more swaps that fragment, while
 * initiatives opens a separate activity. Every fragment switch goes through replaceFragment, and
 * back closes the task.
 */
package com.example.onesis.manager.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.example.onesis.R
import com.example.onesis.customer.fragments.alert.AlertFragment
import com.example.onesis.customer.fragments.more.MoreFragment
import com.example.onesis.manager.initiatives.InitiativeActivity
import com.example.onesis.manager.managerDashboard.ManagerDashboardFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

class ManagerHomeActivity : AppCompatActivity(), AdapterView.OnItemSelectedListener,
    View.OnClickListener {




    /**
     * Returning true marks the tapped item as selected, while any id not handled falls through to
     * false and leaves the selection unchanged.
     */
    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_alert -> {
                    Log.d("home", "passed")
                    replaceFragment(AlertFragment())
                    return@OnNavigationItemSelectedListener true
                }

                R.id.nav_dashboard -> {
                    Log.d("home", "passed")
                    replaceFragment(ManagerDashboardFragment())
                    return@OnNavigationItemSelectedListener true
                }

                R.id.nav_initiatives -> {
                    Log.d("home", "passed")

                    // Initiatives starts a new activity instead of swapping a fragment, yet the
                    // item still returns true, so it is shown as selected.
                    val intent = Intent(this, InitiativeActivity::class.java)
                    startActivity(intent)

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
        setContentView(R.layout.activity_manager_home)


        // The dashboard is placed before any tap, so the container holds a fragment as soon as the
        // layout is set.
        replaceFragment(ManagerDashboardFragment())
        findViewById<BottomNavigationView>(R.id.buttom_nav)
            .setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
    }


    override fun onClick(v: View?) {

    }


    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * The transaction replaces whatever fragment is in the container and is never added to the
     * back stack, so back never returns to an earlier tab.
     */
    private fun replaceFragment(fragment: Fragment) {

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment)
        transaction.commit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finishAffinity also finishes the activities below this one in the task, so back leaves
        // the app's stack instead of returning to an earlier screen.
        finishAffinity()


    }



}
