/*
 * Fetches the stored user's alert list and shows it in a recycler view. After the view exists,
 * onActivityCreated builds the API client and preferences, reads the saved user-details JSON for
 * its token, shows the progress bar and enqueues the request. Both callbacks hide the bar. Only a
 * 200 response with a body is parsed and handed, as a JSONArray, to a new AlertAdapter. Every
 * other outcome leaves the list empty.
 */
package com.example.onesis.customer.fragments.alert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.onesis.R
import com.example.onesis.customer.fragments.alert.adapter.AlertAdapter
import com.example.onesis.data.network.response.LoginResponse
import com.google.gson.Gson
import com.google.gson.JsonObject

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.MyApi
import unnamed.PreferenceProvider

class AlertFragment : Fragment() {
    /**
     * Assigned only inside a successful response, so reading it before then throws.
     */
    private lateinit var alertAdapter: AlertAdapter

    /**
     * These are null until onActivityCreated sets them, and the !! calls below rely on that order.
     */
    var apiService: MyApi? = null
    private var preferences: PreferenceProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_alert, container, false)

        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        apiService = MyApi.invoke()
        preferences = PreferenceProvider(requireContext())
        val gson = Gson()
        val userDetails: LoginResponse.Data.UserDetails = gson.fromJson(preferences!!.getUserDetail(),
            LoginResponse.Data.UserDetails::class.java)

        // The token must be non-null in the stored details, or this throws before any request is
        // sent.
        val listOfAlert : Call<JsonObject> = apiService!!.getUserAlertList(userDetails.token!!)

        // requireView succeeds here because onCreateView has already returned the inflated root.
        val progressbar: ProgressBar = requireView().findViewById(R.id.progress_bar)
        progressbar.visibility = View.VISIBLE
        // Retrofit may deliver these callbacks on its own thread, so each one moves to the main
        // thread before it changes views; once the user has left the tab there is no view to
        // change.
        listOfAlert.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) { activity?.runOnUiThread {
                // Without this check, requireView would throw when a reply arrives after the
                // fragment's view has been destroyed.
                if (view == null) return@runOnUiThread
                val progressbar: ProgressBar = requireView().findViewById(R.id.progress_bar)
                progressbar.visibility = View.GONE
                // A missing body, such as on an error status, only hides the bar, because the
                // spinner is already gone.
                if (response.body() != null){
                    try {
                        println("response code is " + response.code())
                        println("response is " + response.body().toString())
                        // Other success codes, for example 204, still leave the list empty.
                        if (response.code() == 200){
                            // The Gson JsonObject is turned back into JSON text so that org.json
                            // can walk it.
                            val res = response.body().toString()
                            // alerts are in data[0].list
                            val jArray = JSONObject(res).getJSONArray("data").getJSONObject(0).getJSONArray("list")
                            println("Array is " + jArray.toString())

                            // Each response builds a fresh adapter over the whole array instead of
                            // updating an existing one.
                            alertAdapter = AlertAdapter(requireContext(), jArray)
                            requireView().findViewById<RecyclerView>(R.id.recycler_alert_new).layoutManager = LinearLayoutManager(context)
                            requireView().findViewById<RecyclerView>(R.id.recycler_alert_new).setHasFixedSize(true)
                            requireView().findViewById<RecyclerView>(R.id.recycler_alert_new).adapter = alertAdapter

                        }

                    }catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            } }

            // A network or parsing failure shows no message; the spinner simply disappears.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { activity?.runOnUiThread {
                if (view == null) return@runOnUiThread
                val progressbar: ProgressBar = requireView().findViewById(R.id.progress_bar)
                progressbar.visibility = View.GONE
            } }

        })

    }
}
