/*
 * Shows one initiative of one location, read from two JSON intent extras, and lets the user
 * publish it or open it for editing while it is unpublished. onCreate parses the extras and fills
 * the text views. It then splits the initiative's images into start and end lists and starts two
 * Glide loads per image: one into an ImageView for display, and one into a bitmap callback that
 * JPEG-compresses it, Base64-encodes it and appends it to arrayImageObject. The publish button
 * hands the text fields, the location id and that shared list to the ViewModel, which reports
 * progress and outcome through the AddInitiativeListener callbacks at the bottom. The encoding
 * callbacks finish asynchronously, so the list holds only the images that loaded before the tap.
 */
package com.example.onesis.manager.initiatives.initiativeDetailActivity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Base64
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.onesis.R
import com.example.onesis.data.network.response.InitiatiativeListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.manager.initiatives.addInititive.AddInitiativeActivity
import com.example.onesis.manager.initiatives.addInititive.AddInitiativeClassFactory
import com.example.onesis.manager.initiatives.addInititive.AddInitiativeListener
import com.example.onesis.manager.initiatives.addInititive.AddInitiativeModelClass
import com.google.gson.Gson

import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_initiative_detail.*

import org.json.JSONObject
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

import unnamed.hide
import unnamed.show
import unnamed.toast

/**
 * Acts as its own AddInitiativeListener, so the ViewModel calls back into onStarted, onSuccess,
 * onFailure and onSessionExpired while a publish request runs.
 */
class InitiativeDetailActivity : AppCompatActivity(),KodeinAware, AddInitiativeListener {

    /**
     * Container resolved by the Android kodein() delegate; the factory below is looked up from it
     * lazily, on first access in onCreate.
     */
    override val kodein by kodein()

    private val factory: AddInitiativeClassFactory by instance()

    /**
     * Set in onCreate before any click handler can run, so the publish handler uses it without a
     * check.
     */
    private lateinit var viewModel: AddInitiativeModelClass

    /**
     * Both are parsed from intent extras in onCreate and then read with !! everywhere, so a
     * missing extra leaves them null and the first !! access throws.
     */
    private var initiativeObject:InitiatiativeListResponse.Data.X?=null
    private var locationObject:LocationListResponse.Data.X?=null
    /**
     * Image strings tagged 2001 and 2002, kept in the order they appear in the initiative's image
     * list; filled once in onCreate.
     */
    private var listofStartImage = ArrayList<String>()
    private var listofendImage = ArrayList<String>()
    /**
     * Scratch field written by every encoding callback; after all loads finish it holds only the
     * last image encoded, so each image's value lives in arrayImageObject, not here.
     */
    private var myBase64Image: String?=null

    /**
     * Publishing payload: one JSONObject per loaded image, holding a data URI under "image" and
     * "2001" or "2002" as a string under "type". Entries are appended in the order loads complete,
     * not list order, and an image whose load fails is never added.
     */
    private val arrayImageObject = ArrayList<JSONObject>()

    /**
     * Builds the whole screen in one pass and restores nothing from savedInstanceState, so a
     * recreated activity re-parses the extras and reloads and re-encodes every image into a fresh,
     * empty list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initiative_detail)


        // The listener must be set here, before btn_publish can be tapped, because the click
        // handler calls straight into the ViewModel.
        viewModel = ViewModelProviders.of(this, factory).get(AddInitiativeModelClass::class.java)
        viewModel.addInitiativeListener = this

        val gson = Gson()
        // get(...).toString() yields JSON text; a missing extra becomes the string "null", which
        // Gson parses to null.
        initiativeObject = gson.fromJson(intent!!.extras!!.get("initiative").toString(), InitiatiativeListResponse.Data.X::class.java)
        locationObject = gson.fromJson(intent!!.extras!!.get("location").toString(), LocationListResponse.Data.X::class.java)

        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The initiative's own start date is shown; today stands in only when it has none.
        sp_start_date.text = initiativeObject!!.startDate ?: dateFormat.format(Date())


        // Only the business unit name is used from the location here; its locationId is read later
        // when publishing.
        post_name.text = locationObject!!.businessUnitName

        // Check It Is Published Or Dont
        if(initiativeObject!!.isPublished==0){
            // Only isPublished equal to 0 shows the publish bar and the edit button; any other
            // value, null included, takes the else branch and hides both.
            bottom_layout.visibility = View.VISIBLE
            editInitiative.visibility = View.VISIBLE
        }else{
            bottom_layout.visibility = View.GONE
            editInitiative.visibility = View.GONE
        }


        back_icon.setOnClickListener {
            finish()
        }
        // Re-serialises the initiative under the same "initiative" key that onCreate reads, then
        // finishes, so backing out of the editor does not return to this screen.
        editInitiative.setOnClickListener {
            startActivity(Intent(this,AddInitiativeActivity::class.java).putExtra("initiative",Gson().toJson(initiativeObject)))
            finish()
        }

        // toString() on a null title or description shows the text "null" rather than throwing.
        txt_tittle.text = initiativeObject!!.title.toString()
        txt_description.text = initiativeObject!!.description.toString()

        // Type 2001 marks start images, type 2002 marks end images
        for (i in 0 until initiativeObject!!.images!!.size){
            // images, each element and each image string are taken with !!; an image whose type is
            // neither 2001 nor 2002 is neither shown nor published.
            if(initiativeObject!!.images!![i]!!.type==2001){
                listofStartImage.add(initiativeObject!!.images!![i]!!.image!!)
            }else if(initiativeObject!!.images!![i]!!.type!=null  && initiativeObject!!.images!![i]!!.type==2002){
                listofendImage.add(initiativeObject!!.images!![i]!!.image!!)
            }
        }

        if(listofStartImage.isNotEmpty()){
            startImageLayout.visibility = View.VISIBLE
            // The layout has two views per image type: with two or more images the first two are
            // shown, and every image is queued for publishing.
            when {
                listofStartImage.size ==1 ->{

                    startImage1.visibility = View.VISIBLE

                    // First of two loads of the same string: this one decodes a full-size bitmap,
                    // since a CustomTarget built with no size asks for the original, only to
                    // encode it for publishing; the load into startImage1 below is what the user
                    // sees.
                    Glide.with(this)
                            .asBitmap()
                            .load(listofStartImage[0])
                            .into(object : CustomTarget<Bitmap>(){
                                override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                ) {
                                    // The bitmap is compressed as JPEG at quality 25 on the 0 to
                                    // 100 scale, and the encoded text is prefixed with
                                    // "data:image/jpeg;base64," to form the value stored under
                                    // "image".
                                    myBase64Image = "data:image/jpeg;base64," + encodeToBase64(
                                            resource,
                                            Bitmap.CompressFormat.JPEG,
                                            25
                                    )
                                    val imageObject = JSONObject()
                                    imageObject.put("image",myBase64Image)
                                    imageObject.put("type","2001")
                                    arrayImageObject.add(imageObject)
                                }

                                // Nothing to release: the bitmap is used only inside
                                // onResourceReady and no reference to it is kept.
                                override fun onLoadCleared(placeholder: Drawable?) {}
                                // Defers to the default, so a failed load adds nothing to
                                // arrayImageObject for this image.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                }
                            })


                    // A failed load shows the imageback drawable. If starting the load throws, it
                    // stands in as the background and the rest of the screen still sets up.
                    try{

                        Glide.with(this).load(listofStartImage[0]).error(R.drawable.imageback).into(startImage1)
                    }catch (e: Exception){
                        startImage1.setBackgroundResource(
                                R.drawable.imageback
                        )
                        e.printStackTrace()
                    }

                }

                listofStartImage.size >=2 ->{

                    startImage1.visibility = View.VISIBLE
                    startImage2.visibility = View.VISIBLE
                    Glide.with(this)
                            .asBitmap()
                            .load(listofStartImage[0])
                            .into(object : CustomTarget<Bitmap>(){
                                override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                ) {
                                    myBase64Image = "data:image/jpeg;base64," + encodeToBase64(
                                            resource,
                                            Bitmap.CompressFormat.JPEG,
                                            25
                                    )
                                    val imageObject = JSONObject()
                                    imageObject.put("image",myBase64Image)
                                    imageObject.put("type","2001")
                                    arrayImageObject.add(imageObject)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                }
                            })

                    // Same fallback as in the single-image case; an exception here does not stop
                    // the second image's loads below.
                    try{

                        Glide.with(this).load(listofStartImage[0]).error(R.drawable.imageback).into(startImage1)
                    }catch (e: Exception){
                        startImage1.setBackgroundResource(
                                R.drawable.imageback
                        )
                        e.printStackTrace()
                    }

                    // Same encode-and-append for the second start image, again tagged 2001; its
                    // display load goes into startImage2.
                    Glide.with(this)
                            .asBitmap()
                            .load(listofStartImage[1])
                            .into(object : CustomTarget<Bitmap>(){
                                override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                ) {
                                    myBase64Image = "data:image/jpeg;base64," + encodeToBase64(
                                            resource,
                                            Bitmap.CompressFormat.JPEG,
                                            25
                                    )
                                    val imageObject = JSONObject()
                                    imageObject.put("image",myBase64Image)
                                    imageObject.put("type","2001")
                                    arrayImageObject.add(imageObject)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                }
                            })

                    try{

                        Glide.with(this).load(listofStartImage[1]).error(R.drawable.imageback).into(startImage2)
                    }catch (e: Exception){
                        startImage2.setBackgroundResource(
                                R.drawable.imageback
                        )
                        e.printStackTrace()
                    }

                    // A third or later start image has no view of its own, but is queued as well.
                    listofStartImage.drop(2).forEach { queue(it, "2001") }

                }
            }
        }


        // End images follow the same steps as start images, with the 2002 tag and the endImage
        // views. For three start images and one end image, startImage1, startImage2 and endImage1
        // are shown, and up to four entries are queued: three 2001 and one 2002.
        if(listofendImage.isNotEmpty()){
            endImageLayout.visibility = View.VISIBLE
            when {
                listofendImage.size ==1 ->{

                    endImage1.visibility = View.VISIBLE

                    Glide.with(this)
                            .asBitmap()
                            .load(listofendImage[0])
                            .into(object : CustomTarget<Bitmap>(){
                                override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                ) {
                                    myBase64Image = "data:image/jpeg;base64," + encodeToBase64(
                                            resource,
                                            Bitmap.CompressFormat.JPEG,
                                            25
                                    )
                                    val imageObject = JSONObject()
                                    imageObject.put("image",myBase64Image)
                                    imageObject.put("type","2002")
                                    arrayImageObject.add(imageObject)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                }
                            })


                    try{

                        Glide.with(this).load(listofendImage[0]).error(R.drawable.imageback).into(endImage1)
                    }catch (e: Exception){
                        endImage1.setBackgroundResource(
                                R.drawable.imageback
                        )
                        e.printStackTrace()
                    }

                }

                // With three end images, endImage1 and endImage2 show the first two, and all three
                // are tagged 2002 once loaded, the third through queue().
                listofendImage.size >=2 ->{

                    endImage1.visibility = View.VISIBLE
                    endImage2.visibility = View.VISIBLE
                    Glide.with(this)
                            .asBitmap()
                            .load(listofendImage[0])
                            .into(object : CustomTarget<Bitmap>(){
                                override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                ) {
                                    myBase64Image = "data:image/jpeg;base64," + encodeToBase64(
                                            resource,
                                            Bitmap.CompressFormat.JPEG,
                                            25
                                    )
                                    val imageObject = JSONObject()
                                    imageObject.put("image",myBase64Image)
                                    imageObject.put("type","2002")
                                    arrayImageObject.add(imageObject)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                }
                            })

                    try{

                        Glide.with(this).load(listofendImage[0]).error(R.drawable.imageback).into(endImage1)
                    }catch (e: Exception){
                        endImage1.setBackgroundResource(
                                R.drawable.imageback
                        )
                        e.printStackTrace()
                    }

                    Glide.with(this)
                            .asBitmap()
                            .load(listofendImage[1])
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                ) {
                                    myBase64Image = "data:image/jpeg;base64," + encodeToBase64(
                                            resource,
                                            Bitmap.CompressFormat.JPEG,
                                            25
                                    )
                                   val imageObject = JSONObject()
                                    imageObject.put("image",myBase64Image)
                                    imageObject.put("type","2002")
                                    arrayImageObject.add(imageObject)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                }
                            })

                    try{

                        Glide.with(this).load(listofendImage[1]).error(R.drawable.imageback).into(endImage2)
                    }catch (e: Exception){
                        endImage2.setBackgroundResource(
                                R.drawable.imageback
                        )
                        e.printStackTrace()
                    }

                    // A third or later end image is queued the same way, tagged 2002.
                    listofendImage.drop(2).forEach { queue(it, "2002") }

                }
            }
        }

        // Sends the literal "1" as the fifth argument and whatever arrayImageObject holds at the
        // moment of the tap, so images still loading are left out. Title, description, startDate
        // and endDate are taken with !!, so unlike the date view there is no today fallback, and a
        // null in any of them throws before the ViewModel is called.
        btn_publish.setOnClickListener {
            viewModel.publishLocationInitiative(initiativeObject!!.title!!,
            initiativeObject!!.description!!,
            initiativeObject!!.startDate!!,
            initiativeObject!!.endDate!!,"1",
            locationObject!!.locationId.toString(),
            arrayImageObject,
            initiativeObject!!.initiativeId.toString())

        }

    }

    /** Queues an image that has no view of its own for publishing, once its bitmap has loaded. */
    private fun queue(image: String, type: String) {
        // Same encode-and-append as the inline targets, but with no display load and no
        // onLoadFailed override, so a failed image is simply not queued.
        Glide.with(this).asBitmap().load(image).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                arrayImageObject.add(JSONObject().put("image", "data:image/jpeg;base64," + encodeToBase64(resource, Bitmap.CompressFormat.JPEG, 25)).put("type", type))
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /**
     * Compresses into an in-memory stream and Base64-encodes the resulting bytes; quality is the 0
     * to 100 compression setting, which PNG ignores.
     */
    fun encodeToBase64(image: Bitmap, compressFormat: Bitmap.CompressFormat?, quality: Int): String? {
        val byteArrayOS = ByteArrayOutputStream()
        image.compress(compressFormat, quality, byteArrayOS)
        // Base64.DEFAULT wraps its output with line breaks, so the data URIs built from it contain
        // newlines.
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Called when the publish request begins; only onFailure hides the bar again, since onSuccess
     * finishes the activity.
     */
    override fun onStarted() {
        progress_bar.show()
    }

    /**
     * A successful publish shows the message passed in and ends this screen.
     */
    override fun onSuccess(message: String) {
        this.toast(message)
        finish()
    }

    /**
     * Hiding the bar leaves the screen open for another tap on publish; arrayImageObject is not
     * cleared, so a retry sends the same entries plus any that loaded since.
     */
    override fun onFailure(message: String) {
        this.toast("$message ")
        progress_bar.hide()
    }

    /**
     * Required by the listener interface; this screen uses neither list response, so these bodies
     * are empty.
     */
    override fun getInitiativelist(initiatiativeListResponse: InitiatiativeListResponse) {
    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
    }

    /**
     * Opens the login screen without finishing this one, so it stays on the back stack beneath the
     * login screen.
     */
    override fun onSessionExpired(message: String) {
        this.toast("$message ")
        startActivity(Intent(this, LoginActiviyButtom::class.java))
    }

    override fun oninitiativelistClicked(initiatiativeListObject: InitiatiativeListResponse.Data.X) {
    }


}
