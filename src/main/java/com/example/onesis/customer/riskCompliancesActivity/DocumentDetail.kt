/*
 * Shows one compliance document. onCreate rebuilds a ComplianceKistResponse.Data.X from JSON
 * passed in the launching intent, puts its documentName in doc_name and loads its image into
 * startImage1 with Glide.
 */
package com.example.onesis.customer.riskCompliancesActivity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.example.onesis.R
import com.example.onesis.data.network.response.ComplianceKistResponse
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_document_detail.*

class DocumentDetail : AppCompatActivity() {

    private var docDetail: ComplianceKistResponse.Data.X? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_detail)
        val gson = Gson()
        // The docDetail extra is turned into a string and parsed as JSON, so the sender must pass
        // the object's JSON text. A missing extra becomes the text "null", Gson returns null for
        // it, and the next line then throws.
        docDetail = gson.fromJson("${intent.extras!!.get("docDetail")}", ComplianceKistResponse.Data.X::class.java)
        doc_name.setText(docDetail!!.documentName)
        try {

            // A failed load shows imageback; if loading throws, it is set as the background
            // instead.
            Glide.with(this).load(docDetail!!.image).error(R.drawable.imageback)
                .into(startImage1!!)
        }catch (ex:Exception){
            startImage1!!.setBackgroundResource(R.drawable.imageback)
            ex.printStackTrace()
        }
    }
}
