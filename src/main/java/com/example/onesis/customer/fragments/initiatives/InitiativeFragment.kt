/*
 * Shows a vertical list of initiatives: onCreateView inflates the layout, finds the RecyclerView,
 * attaches a LinearLayoutManager and an InitiatesAdapter, then submits the fixed data set.
 * initRecyclerView must run before addDataSet, since the lateinit adapter is only assigned there.
 */
package com.example.onesis.customer.fragments.initiatives

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.onesis.R
import com.example.onesis.customer.fragments.initiatives.adapter.InitiatesAdapter
import com.example.onesis.customer.fragments.initiatives.datasources.InitiatesDatasouces

class InitiativeFragment : Fragment() {

    var recycler_initiates: RecyclerView?=null
    private lateinit var initiatesAdapter : InitiatesAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view: View = inflater.inflate(R.layout.fragment_initiative, container, false)

        // The cast throws if the layout has no view with this id or that view is not a
        // RecyclerView.
        recycler_initiates = view.findViewById<View>(R.id.recycler_initiate) as RecyclerView

        initRecyclerView()
        addDataSet()
        return view
    }

    private fun initRecyclerView(){
        recycler_initiates!!.apply {
            // Inside apply, context is the RecyclerView's own context.
            layoutManager = LinearLayoutManager(context)

            initiatesAdapter = InitiatesAdapter()
            adapter = initiatesAdapter

        }

    }
    private fun addDataSet(){
        val data = InitiatesDatasouces.createDataSet()
        initiatesAdapter.submitList(data)


    }



}
