/*
 * Shows the manager's list of locations. onCreateView gets the view model from the Kodein-injected
 * factory and sets this fragment as its listener, and onViewCreated then asks for the list.
 * Replies come back through the listener methods, which show or hide the progress bar, fill the
 * RecyclerView with a ManageDashboardAdapter, show error messages as toasts or open the login
 * screen when the session has expired. onDestroyView clears the listener, so no reply reaches a
 * fragment that has no view.
 */
package com.example.onesis.manager.managerDashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.manager.energyreading.EnergyListener
import com.example.onesis.manager.energyreading.EnergyViewModel
import com.example.onesis.manager.energyreading.EnergyViewModelFactory

import java.util.ArrayList

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

import unnamed.hide
import unnamed.show
import unnamed.toast

class ManagerDashboardFragment : Fragment(),EnergyListener,KodeinAware {
    override val kodein: Kodein by kodein()
    /**
     * by instance() resolves lazily, so the factory is first fetched in onCreateView, once the
     * fragment is attached and Kodein can reach its context.
     */
    private val factory: EnergyViewModelFactory by instance()
     private lateinit var viewModel: EnergyViewModel
    private var listofLocation : ArrayList<LocationListResponse.Data.X>? = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // The view model is scoped to this fragment, so it outlives view recreation; that is why
        // the listener is attached again for each new view.
        viewModel = ViewModelProviders.of(this, factory).get(EnergyViewModel::class.java)
        viewModel.energyListener = this
        return inflater.inflate(R.layout.fragment_manager_dashboard, container, false)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new request is made each time a view is created, and its result arrives through the
        // callbacks below.
        viewModel.getLocationList()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A reply that lands after the user left the dashboard has no view to fill, so it is
        // dropped; a new view asks again in onViewCreated.
        viewModel.energyListener = null
    }

    override fun onStarted() {
        // Callbacks arrive only while the view exists, since onDestroyView detaches the listener,
        // so view!! holds.
        view!!.findViewById<ProgressBar>(R.id.progress_bar).show()
    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        if(view!!.findViewById<ProgressBar>(R.id.progress_bar)!=null) {
            view!!.findViewById<ProgressBar>(R.id.progress_bar).hide()
        }

            // Only the list in the first data entry is shown, so data must be non-null with at
            // least one entry, or this line throws.
            listofLocation = locationListResponse.data!![0]!!.list as ArrayList<LocationListResponse.Data.X>?
            view!!.findViewById<RecyclerView>(R.id.manager_list).apply {
                layoutManager = LinearLayoutManager(activity)
                setHasFixedSize(false);
                 // Each reply creates a fresh adapter, so the list shown is always the one from
                 // the latest reply.
                 adapter = ManageDashboardAdapter(activity!!,listofLocation!!)
                adapter!!.notifyDataSetChanged()



            }



    }

    override fun onFailure(message: String) {
        this.activity!!.toast("$message ")
        // Hides the progress bar that onStarted showed.
        view!!.findViewById<ProgressBar>(R.id.progress_bar).hide()

    }

    override fun onSuccess(message: String) {
        view!!.findViewById<ProgressBar>(R.id.progress_bar).hide()



    }

    override fun onSessionExpired(message: String) {
        this.activity!!.toast("$message ")
        // No flags are set and the activity is not finished here, so it stays beneath the login
        // screen.
        val intent = Intent(activity!!, LoginActiviyButtom::class.java)
        this.activity!!.startActivity(intent)
    }

    /**
     * Required by EnergyListener; this screen does nothing with it.
     */
    override fun saveEnergyReading(readingTime: String,readingCount: String)
    {



    }


}
