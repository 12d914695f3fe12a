/*
 * Shows the rows from InitiativeViewDatasources in a three-column vertical grid. This is the
 * screen opened when an item row of InitiatesAdapter is tapped. onCreate sets the layout and finds
 * the RecyclerView, then configures it before loading data. initRecyclerView must run first
 * because it creates the lateinit adapter that addDataSet fills.
 */
package com.example.onesis.customer.fragments.initiatives.initiativesView

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.onesis.R
import com.example.onesis.customer.fragments.initiatives.initiativesView.adapter.InitiativeViewAdapter
import com.example.onesis.customer.fragments.initiatives.initiativesView.datasources.InitiativeViewDatasources

class InitiativeViewActivity : AppCompatActivity() {
    var recycler_initiates:RecyclerView?=null
    var gridLayoutManager: GridLayoutManager?=null
    private lateinit var initiatesAdapter: InitiativeViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initiative_view)
        recycler_initiates=findViewById(R.id.recycler_initiatives_view)
        initRecyclerView()
        addDataSet()
    }

    private  fun initRecyclerView(){
        // The RecyclerView is force-unwrapped, so a layout without recycler_initiatives_view makes
        // findViewById return null and this line throw.
        recycler_initiates!!.apply {
            gridLayoutManager= GridLayoutManager(applicationContext,3, GridLayoutManager.VERTICAL,false)
            layoutManager=gridLayoutManager
            setHasFixedSize(true)
            initiatesAdapter= InitiativeViewAdapter()
            adapter=initiatesAdapter


        }
    }

    private fun addDataSet(){

        val  data=InitiativeViewDatasources.createDataSet()
        // The adapter is already attached by this point, and submitList hands it the whole data
        // set in one call.
        initiatesAdapter.submitList(data)
    }
}
