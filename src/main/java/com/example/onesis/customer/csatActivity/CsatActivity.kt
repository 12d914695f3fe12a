/*
 * Shows a customer satisfaction screen. onCreate inflates the layout, makes the back icon close
 * the activity, fills the location spinner, attaches a CsatAdapter to the table list and hands it
 * the fixed rows from DatasourceCSAT. Two icons then switch between the table views and the graph
 * views by changing their visibility.
 */
package com.example.onesis.customer.csatActivity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.onesis.R
import com.example.onesis.customer.csatActivity.adapter.CsatAdapter
import com.example.onesis.customer.csatActivity.datasourcesCSAT.DatasourceCSAT
import com.example.onesis.customer.csatActivity.model.TableModelCSAT
import java.util.ArrayList

class CsatActivity : AppCompatActivity() {

   var back_icon: ImageView? = null
  private var dateSetListener: DatePickerDialog.OnDateSetListener? = null
  private var dateSetListeners: DatePickerDialog.OnDateSetListener? = null
  private lateinit var tableAdapter: CsatAdapter

  var sp_start_date: Spinner? = null
  var sp_end_date: Spinner? = null
  var sp_location: Spinner? = null
  var eDate: ImageView? = null
  var icon_sdate: ImageView? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_csat)
  //back_pressed of the action bar
    back_icon=findViewById(R.id.back_icon)

        // finish() ends this activity and returns to whatever started it; the !! requires the
        // layout to contain back_icon.
        back_icon!!.setOnClickListener(View.OnClickListener {
      finish()
    })

  sp_location=findViewById(R.id.sp_all_location)

  setAllLocation()
    // This must run before addDataSet: tableAdapter is lateinit, and reading it earlier throws
    // UninitializedPropertyAccessException.
    initRecyclerView()
    addDataSet()
    /* switch between the table view and the graph view */
        val iconBar=findViewById<ImageView>(R.id.icon_bar)
        val iconTable=findViewById<ImageView>(R.id.icon_table)
        val line_topic=findViewById<LinearLayout>(R.id.lin_topic)
        val saveEccess=findViewById<LinearLayout>(R.id.lin_save_excess)
        val tableList=findViewById<RecyclerView>(R.id.recycler_financial)
    val graphList=findViewById<RecyclerView>(R.id.fan_graph_recycler)
    // In graph mode the table list and its header row are removed from the layout, and the graph
    // list and save row are shown.
    iconBar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tableList.visibility = View.GONE
                line_topic.visibility=View.GONE
                graphList.visibility=View.VISIBLE
                saveEccess.visibility=View.VISIBLE
            }


        })
    iconTable.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        tableList.visibility = View.VISIBLE
        line_topic.visibility=View.VISIBLE
        graphList.visibility=View.GONE
        // Unlike the other hidden views, the save row is set INVISIBLE rather than GONE, so it
        // keeps its space in the layout while hidden.
        saveEccess.visibility=View.INVISIBLE
      }
    })
      }

  private fun addDataSet() {
    val data: ArrayList<TableModelCSAT> = DatasourceCSAT.createDataSet()
    tableAdapter.submitList(data)
  }

  /**
   * The spinner gets a single entry, so "All Location" is the only choice it can show.
   */
  private fun setAllLocation() {
    val locations = arrayOf("All Location")
    val spinnerAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, locations)
    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    sp_location!!.adapter = spinnerAdapter

  }

  private fun initRecyclerView() {
    val recyclerView = findViewById<RecyclerView>(R.id.recycler_financial)
    recyclerView.layoutManager = LinearLayoutManager(this)
    tableAdapter = CsatAdapter()
    recyclerView.adapter = tableAdapter
  }

}
