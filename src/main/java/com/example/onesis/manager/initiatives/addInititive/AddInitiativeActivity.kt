/*
 * Lets the user create an initiative or edit one passed in as JSON, collecting a title, a
 * description, start and end dates, a location, and up to two start and two end images. Images
 * come from the camera, from the gallery or, when editing, from their URLs through Glide. Each one
 * ends up as a JSON object holding a base64 JPEG data URI and a type code, stored in one of the
 * four fixed slots of imageList. Tapping an image view records the target slot in imageType, then
 * goes through the permission request to the bottom sheet. The camera or gallery result then
 * passes through getCroppedBitmap into selectPhotoProfile, which fills that slot. Submit sends the
 * filled slots to the view model's add or publish call, depending on whether an initiative id was
 * loaded, and results come back through the AddInitiativeListener callbacks, which also fill the
 * location spinner.
 */
package com.example.onesis.manager.initiatives.addInititive

import android.Manifest
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.onesis.R
import com.example.onesis.data.network.response.InitiatiativeListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.login.LoginActiviyButtom
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_initiative.*

import org.json.JSONObject
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

import unnamed.Permission
import unnamed.checkPermissionOfImage
import unnamed.hide
import unnamed.locationIdSelected
import unnamed.scaleCenterCrop
import unnamed.show
import unnamed.toast

/**
 * Receives the view model's callbacks as its AddInitiativeListener. The Permission base supplies
 * requestAppPermissions and the onPermissionsGranted hook, and KodeinAware lets factory be
 * resolved lazily from the Kodein container returned by kodein().
 */
class AddInitiativeActivity : Permission(), AddInitiativeListener, KodeinAware {
    override val kodein by kodein()
    /**
     * Request code for the camera intent. onActivityResult tells it apart from SELECT_FILE (1)
     * only by value, so the two must stay different.
     */
    private var REQUEST_CAMERA: Int = 0
    private lateinit var viewModel: AddInitiativeModelClass
    /**
     * Spinner position i maps to listofLocation[i], because listofLocationString is built from
     * this list in the same order.
     */
    private var listofLocation = ArrayList<LocationListResponse.Data.X>()
    private var listofLocationString = ArrayList<String>()
    /**
     * Location id sent on submit; it stays empty until the spinner reports a selection.
     */
    private var locationIdtoSend = ""
    private val factory: AddInitiativeClassFactory by instance()
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    private var cameraImagePath: Uri? = null
    /**
     * The same code is checked in onPermissionsGranted; a grant for any other code closes the
     * screen.
     */
    private val REQUEST_PERMISSIONS = 201
    /**
     * Scratch value overwritten by every Glide callback and every pick before being copied into a
     * slot object, so its current value says nothing reliable about any one slot.
     */
    private var myBase64Image: String? = null
    /**
     * URLs of an edited initiative's existing images, split by type code; they are read only while
     * onCreate sets up the slots.
     */
    private var listofStartImage = ArrayList<String>()
    private var listofendImage = ArrayList<String>()
    private val SELECT_FILE = 1
    /**
     * Shared by both date pickers, so each dialog opens on the last date picked in either one, or
     * on today at first.
     */
    private var myCalendar: Calendar? = null
    /**
     * Dates sent to the view model as yyyy-MM-dd text; in edit mode they start as the initiative's
     * own date strings.
     */
    private var startDateToSend = ""
    private var endDatetoSend = ""
    private var filePath: String? = null
    /**
     * Names the slot the next camera or gallery result fills. A tap on an image view sets it and
     * selectPhotoProfile reads it; it is never cleared after use.
     */
    private var imageType = ""
    /**
     * Empty for a new initiative; a non-empty id sends submit to publishLocationInitiative and
     * changes the spinner's initial selection.
     */
    private var initiativeId = ""
    /**
     * Tags compared against imageType; selectPhotoProfile maps each one to one fixed slot index
     * and one delete button.
     */
    private val startImage1String = "startImage1"
    private val startImage2String = "startImage2"
    private val endImage1String = "endImage1"
    private val endImage2String = "endImage2"
    private var initiativeObject: InitiatiativeListResponse.Data.X? = null
    /**
     * Holds "start" or "end", set just before a date picker opens so the shared listener knows
     * which field to fill.
     */
    private var dateType = ""

    /**
     * Four image slots with fixed positions: 0 and 1 hold start images, 2 and 3 hold end images.
     * A pick or a loaded image replaces the entry at its slot; a delete puts the placeholder back.
     */
    private var imageList = ArrayList<JSONObject>(4)

    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_initiative)
        // factory must be injected before this call; the provider keeps the same view model across
        // configuration changes.
        viewModel = ViewModelProviders.of(this, factory).get(AddInitiativeModelClass::class.java)
        // Routes onStarted, onSuccess, onFailure, onSessionExpired and the list callbacks to this
        // screen.
        viewModel.addInitiativeListener = this
        // The sheet starts collapsed. selectImage expands it, and onActivityResult or a tap on
        // blurrLayout collapses it again.
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet_Layout)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // One shared instance marks all four slots empty, so a submit can leave out every slot that
        // holds it.
        val emptyObject = JSONObject()
        imageList.add(emptyObject)
        imageList.add(emptyObject)
        imageList.add(emptyObject)
        imageList.add(emptyObject)

        // Any extras switch the screen to edit mode, and the initiative is read from the
        // "initiative" extra.
        if (intent.extras != null) {
            val gson = Gson()
            // The extra is turned into text by string interpolation, then Gson parses that JSON
            // into the response model.
            val initiative: InitiatiativeListResponse.Data.X = gson.fromJson(
                "${intent.extras!!.get("initiative")}",
                InitiatiativeListResponse.Data.X::class.java
            )
            initiativeObject = initiative
            // Only the label changes here; the submit path is chosen by initiativeId, set below.
            btn_add.text = "Update"
            initiativeTitle.setText("${initiative.title}")
            initiativeDescription.setText("${initiative.description}")
            startDate.text = "${initiative.startDate}"
            endDate.text = "${initiative.endDate}"
            startDateToSend = "${initiative.startDate}"
            endDatetoSend = "${initiative.endDate}"
            initiativeId = "${initiative.initiativeId}"
            // Type 2001 goes to the start list and 2002 to the end list; other types are dropped.
            // For example, types [2001, 2002, 2001] give two start URLs and one end URL.
            initiative.images!!.forEach {
                if (it!!.type == 2001) {
                    listofStartImage.add(it.image!!)
                } else if (it.type == 2002) {
                    listofendImage.add(it.image!!)
                }
            }

            // Only lists of exactly one or two entries are handled, so three or more start URLs
            // match neither branch and none of them is shown or put in a slot.
            if (listofStartImage.isNotEmpty()) {
                if (listofStartImage.size == 1) {
                    startImage1.visibility = View.VISIBLE
                    startImage1delete.visibility = View.VISIBLE
                    // Downloads the image again as a bitmap and re-encodes it as JPEG at quality
                    // 25 with the data URI prefix, so an update sends kept images as base64, like
                    // a new pick. The slot fills only when the download finishes; a submit before
                    // that leaves slot 0 empty and omits it.
                    Glide.with(this)
                        .asBitmap() // Try to set type as bitmap
                        .load(listofStartImage[0]) // url for the image
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                myBase64Image =
                                    "data:image/jpeg;base64," + encodeToBase64(
                                        resource,
                                        Bitmap.CompressFormat.JPEG,
                                        25
                                    )
                                val imageObject = JSONObject()
                                imageObject.put("image", myBase64Image)
                                imageObject.put("type", "2001")
                                // Slot 0 receives the first start image, matching the position
                                // startImage1delete empties.
                                imageList[0] = imageObject
                            }

                            // A failed download leaves the slot holding the placeholder, so that
                            // image is left out of the submit.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                            }

                            // Only the base64 string is kept from the bitmap, so there is nothing
                            // to release when Glide clears the target.
                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        })
                    // Displays the same URL in the view; a failed load shows the placeholder. If the
                    // load throws synchronously, the placeholder background is shown instead.
                    try {
                        // A separate request from the bitmap download above; this one only fills
                        // the view.
                        Glide.with(this)
                            .load(listofStartImage[0])
                            .error(R.drawable.imageback)
                            .into(startImage1)
                    } catch (e: Exception) {
                        startImage1.setBackgroundResource(R.drawable.imageback)
                        e.printStackTrace()
                    }

                } else if (listofStartImage.size == 2) {
                    // Two start images fill slots 0 and 1 in list order, each with its own
                    // download and its own view load.
                    startImage1.visibility = View.VISIBLE
                    startImage1delete.visibility = View.VISIBLE
                    startImage2delete.visibility = View.VISIBLE
                    startImage2.visibility = View.VISIBLE
                    Glide.with(this)
                        .asBitmap() // Try to set type as bitmap
                        .load(listofStartImage[0]) // url for the image
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                myBase64Image =
                                    "data:image/jpeg;base64," + encodeToBase64(
                                        resource,
                                        Bitmap.CompressFormat.JPEG,
                                        25
                                    )
                                val imageObject = JSONObject()
                                imageObject.put("image", myBase64Image)
                                imageObject.put("type", "2001")
                                imageList[0] = imageObject
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        })
                    try {
                        Glide.with(this)
                            .load(listofStartImage[0])
                            .error(R.drawable.imageback)
                            .into(startImage1)
                    } catch (e: Exception) {
                        startImage1.setBackgroundResource(R.drawable.imageback)
                        e.printStackTrace()
                    }
                    // The second URL goes to slot 1 and startImage2, the slot and view that
                    // startImage2delete resets.
                    Glide.with(this)
                        .asBitmap() // Try to set type as bitmap
                        .load(listofStartImage[1]) // url for the image
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                myBase64Image =
                                    "data:image/jpeg;base64," + encodeToBase64(
                                        resource,
                                        Bitmap.CompressFormat.JPEG,
                                        25
                                    )
                                val imageObject = JSONObject()
                                imageObject.put("image", myBase64Image)
                                imageObject.put("type", "2001")
                                imageList[1] = imageObject
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        })
                    try {
                        Glide.with(this)
                            .load(listofStartImage[1])
                            .error(R.drawable.imageback)
                            .into(startImage2)
                    } catch (e: Exception) {
                        startImage2.setBackgroundResource(R.drawable.imageback)
                        e.printStackTrace()
                    }

                }
            }
            // End images repeat the start-image steps with type "2002" and slots 2 and 3.
            if (listofendImage.isNotEmpty()) {
                if (listofendImage.size == 1) {
                    endImage1.visibility = View.VISIBLE
                    endImage1delete.visibility = View.VISIBLE
                    Glide.with(this)
                        .asBitmap() // Try to set type as bitmap
                        .load(listofendImage[0]) // url for the image
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                myBase64Image =
                                    "data:image/jpeg;base64," + encodeToBase64(
                                        resource,
                                        Bitmap.CompressFormat.JPEG,
                                        25
                                    )
                                val imageObject = JSONObject()
                                imageObject.put("image", myBase64Image)
                                imageObject.put("type", "2002")
                                imageList[2] = imageObject
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        })
                    try {
                        Glide.with(this)
                            .load(listofendImage[0])
                            .error(R.drawable.imageback)
                            .into(endImage1)
                    } catch (e: Exception) {
                        endImage1.setBackgroundResource(R.drawable.imageback)
                        e.printStackTrace()
                    }

                } else if (listofendImage.size == 2) {
                    endImage1.visibility = View.VISIBLE
                    endImage2.visibility = View.VISIBLE
                    endImage1delete.visibility = View.VISIBLE
                    endImage2delete.visibility = View.VISIBLE
                    Glide.with(this)
                        .asBitmap() // Try to set type as bitmap
                        .load(listofendImage[0]) // url for the image
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                myBase64Image =
                                    "data:image/jpeg;base64," + encodeToBase64(
                                        resource,
                                        Bitmap.CompressFormat.JPEG,
                                        25
                                    )
                                val imageObject = JSONObject()
                                imageObject.put("image", myBase64Image)
                                imageObject.put("type", "2002")
                                imageList[2] = imageObject
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        })
                    try {

                        Glide.with(this)
                            .load(listofendImage[0])
                            .error(R.drawable.imageback)
                            .into(endImage1)
                    } catch (e: Exception) {
                        endImage1.setBackgroundResource(R.drawable.imageback)
                        e.printStackTrace()
                    }
                    // The second end URL fills slot 3 and endImage2, matching endImage2delete.
                    Glide.with(this)
                        .asBitmap() // Try to set type as bitmap
                        .load(listofendImage[1]) // url for the image
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                myBase64Image =
                                    "data:image/jpeg;base64," + encodeToBase64(
                                        resource,
                                        Bitmap.CompressFormat.JPEG,
                                        25
                                    )
                                val imageObject = JSONObject()
                                imageObject.put("image", myBase64Image)
                                imageObject.put("type", "2002")
                                imageList[3] = imageObject
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        })
                    try {
                        Glide.with(this)
                            .load(listofendImage[1])
                            .error(R.drawable.imageback)
                            .into(endImage2)
                    } catch (e: Exception) {
                        endImage2.setBackgroundResource(R.drawable.imageback)
                        e.printStackTrace()
                    }

                }
            }
        }
        // The slot is recorded before the permission request, because the result that fills it
        // arrives much later in selectPhotoProfile.
        startImage1.setOnClickListener {
            //call the permission
            imageType = startImage1String
            getPermissionAndCallDialog()
        }
        startImage2.setOnClickListener {
            //call the permission
            imageType = startImage2String
            getPermissionAndCallDialog()
        }
        myCalendar = Calendar.getInstance()
        // monthOfYear is zero-based, like Calendar.MONTH, so year Y, monthOfYear 0 and day 7
        // format as "Y-01-07". A dateType other than "start" or "end" changes only myCalendar.
        val dateSetListener =
            OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                myCalendar?.set(Calendar.YEAR, year)
                myCalendar?.set(Calendar.MONTH, monthOfYear)
                myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                if (dateType == "start") {
                    startDateToSend = format.format(myCalendar!!.time)
                    startDate.setText(format.format(myCalendar!!.time))
                } else if (dateType == "end") {
                    endDatetoSend = format.format(myCalendar!!.time)
                    endDate.setText(format.format(myCalendar!!.time))
                }

            }
        // The start date defaults to today unless an edited initiative set it. The end date has no
        // default and stays empty until picked.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // sp_start_date always shows today's date, even in edit mode.
        sp_start_date.text = format.format(Date())
        startDateToSend = startDateToSend.ifEmpty { format.format(Date()) }
        startDate.setOnClickListener {
            dateType = "start"
            DatePickerDialog(
                this,
                dateSetListener,
                myCalendar!![Calendar.YEAR],
                myCalendar!![Calendar.MONTH],
                myCalendar!![Calendar.DAY_OF_MONTH]
            ).apply {
                // Both pickers cap selection at the current time, so neither date can be set in
                // the future.
                datePicker.maxDate = System.currentTimeMillis()
            }.show()
        }
        endDate.setOnClickListener {
            dateType = "end"
            DatePickerDialog(
                this,
                dateSetListener,
                myCalendar!![Calendar.YEAR],
                myCalendar!![Calendar.MONTH],
                myCalendar!![Calendar.DAY_OF_MONTH]
            ).apply {
                datePicker.maxDate = System.currentTimeMillis()
            }.show()
        }
        endImage1.setOnClickListener {
            //call the permission
            imageType = endImage1String
            getPermissionAndCallDialog()
        }
        endImage2.setOnClickListener {
            //call the permission
            imageType = endImage2String
            getPermissionAndCallDialog()
        }

        // Reads the title and description at tap time. The progress bar and the screen's exit are
        // handled by the listener callbacks.
        btn_add.setOnClickListener {
            //call the view model
            //send the filled slots only, in slot order; the slots stay as they are
            val filledImages = ArrayList(imageList.filter { it !== emptyObject })
            println("removed List is${filledImages}")
            // An empty initiativeId creates through addLocationInitiative; otherwise
            // publishLocationInitiative gets the same arguments plus the id. The literal "0" is
            // passed unchanged in both calls.
            if (initiativeId.isEmpty()) {
                viewModel.addLocationInitiative(
                    initiativeTitle.text.toString(),
                    initiativeDescription.text.toString(),
                    startDateToSend,
                    endDatetoSend,
                    "0", locationIdtoSend, filledImages
                )

            } else {
                viewModel.publishLocationInitiative(
                    initiativeTitle.text.toString(),
                    initiativeDescription.text.toString(),
                    startDateToSend,
                    endDatetoSend,
                    "0", locationIdtoSend, filledImages, initiativeId
                )
            }


        }
        // Each delete button empties its own slot and restores the placeholder drawable.
        startImage1delete.setOnClickListener {
            // The image view stays visible, showing the placeholder, so it can be tapped again to
            // refill the slot; only the delete button hides.
            startImage1.setImageDrawable(resources.getDrawable(R.drawable.imageback))
            imageList[0] = emptyObject
            startImage1delete.visibility = View.GONE
            println("List of Images${imageList}")
        }
        startImage2delete.setOnClickListener {
            startImage2.setImageDrawable(resources.getDrawable(R.drawable.imageback))
            imageList[1] = emptyObject
            startImage2delete.visibility = View.GONE
            println("List of Images${imageList}")
        }
        endImage1delete.setOnClickListener {
            endImage1.setImageDrawable(resources.getDrawable(R.drawable.imageback))
            imageList[2] = emptyObject
            endImage1delete.visibility = View.GONE
            println("List of Images${imageList}")
        }
        endImage2delete.setOnClickListener {
            endImage2.setImageDrawable(resources.getDrawable(R.drawable.imageback))
            imageList[3] = emptyObject
            endImage2delete.visibility = View.GONE
            println("List of Images${imageList}")
        }
        // The overlay is shown with the expanded sheet, and tapping it dismisses the sheet without
        // a pick.
        blurrLayout.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            blurrLayout.visibility = View.GONE

        }
        // The camera opens only when checkPermissionOfImage returns true for this activity;
        // otherwise the tap starts nothing here.
        camera.setOnClickListener {
            if (checkPermissionOfImage(this)) {

                cameraIntent()
            }

        }
        // The listener is attached before getLocationList runs, so the first selection made in
        // onLocationListSucccess already updates locationIdtoSend and post_name.
        sp_all_location?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?, position: Int, id: Long
            ) {
                // position indexes listofLocation directly, which relies on the adapter's strings
                // being in the same order.
                locationIdtoSend = "${listofLocation[position].locationId}"
                post_name.text = listofLocation[position].businessUnitName

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        gallery.setOnClickListener {
            if (checkPermissionOfImage(this)) {
                galleryIntent()
            }
        }
        // Starts the location request; the result arrives in onLocationListSucccess, or in
        // onFailure, which hides the progress bar.
        viewModel.getLocationList()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The sheet and overlay close on every result, including a cancelled one, before the
        // result code is checked.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        blurrLayout.visibility = View.GONE
        if (resultCode == RESULT_OK) {
            // SELECT_FILE (1) goes to the gallery handler and REQUEST_CAMERA (0) to the camera
            // branch; other codes and non-OK results change no slot.
            if (requestCode == SELECT_FILE) onSelectFromGalleryResult(data) else if (requestCode == REQUEST_CAMERA) {
                // cameraIntent gives no output location, so the camera returns only a small bitmap
                // in the "data" extra.
                val extras = data!!.extras
                // The returned bitmap is what gets encoded, while the result of
                // scaleCenterCrop(photo, 200, 200) is what the view shows.
                val photo = extras!!["data"] as Bitmap?
                getCroppedBitmap(photo!!, scaleCenterCrop(photo, 200, 200))
            }
        }
    }

    /**
     * A gallery image is read at full size from the returned content URI. It is used both for
     * encoding and for display, without scaling. An image that can't be read leaves the slot as it
     * was.
     */
    private fun onSelectFromGalleryResult(data: Intent?) {
        var bm: Bitmap? = null
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(contentResolver, data.data)

            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // The same bitmap is passed twice, so the encoded image and the displayed one are
        // identical.
        bm?.let { getCroppedBitmap(it, it) }
    }

    /**
     * Draws the input into a new ARGB_8888 bitmap masked to a circle and returns that copy. The
     * encoding, and the bitmap handed on to selectPhotoProfile, do not come from the masked copy.
     */
    fun getCroppedBitmap(bitmap: Bitmap, bitmaptoSet: Bitmap?): Bitmap? {
        val output = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        paint.isAntiAlias = true
        // Clears the canvas to fully transparent, so pixels outside the circle stay transparent
        // after the SRC_IN draw.
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = -0xbdbdbe
        // The radius is half the width, centred in the bitmap. For a 200×100 input, the circle has
        // radius 100 at (100, 50) and is clipped top and bottom by the 100-pixel height.
        canvas.drawCircle(
            bitmap.width / 2.toFloat(),
            bitmap.height / 2.toFloat(),
            bitmap.width / 2.toFloat(),
            paint
        )
        canvas.drawRect(
            bitmap.width / 2.toFloat(),
            bitmap.height / 2.toFloat(),
            bitmap.width / 2.toFloat(),
            bitmap.height / 2.toFloat(),
            paint
        )
        // SRC_IN keeps bitmap pixels only where the circle was drawn, so the corners come out
        // transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        // Encodes the unmasked input as JPEG at quality 25, without the data URI prefix;
        // selectPhotoProfile adds the prefix.
        myBase64Image = encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 25)

        println("Base: $myBase64Image")
        // bitmaptoSet must not be null here; both callers in this activity pass a non-null bitmap.
        selectPhotoProfile(bitmaptoSet!!, myBase64Image)

        return output
    }

    /**
     * Files the encoded image into the slot named by imageType and shows the bitmap in that slot's
     * view. The view and the slot get the bitmap and string exactly as passed in, not the circle
     * drawn into output.
     */
    fun selectPhotoProfile(bitmap: Bitmap, base64Image: String?) {
        val output = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = -0xbdbdbe
        canvas.drawCircle(
            bitmap.width / 2.toFloat(),
            bitmap.height / 2.toFloat(),
            bitmap.width / 2.toFloat(),
            paint
        )
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        // After the prefix is added, every stored image is a JPEG data URI, the same form the
        // Glide path in onCreate builds.
        myBase64Image = "data:image/jpeg;base64,$base64Image"
        var imageObject = JSONObject()

        // Start tags store type 2001 in slot 0 or 1, and end tags store type 2002 in slot 2 or 3.
        // The slot's delete button reappears, and an imageType matching no tag stores nothing.
        if (imageType == startImage1String) {
            imageObject.put("image", myBase64Image)
            imageObject.put("type", "2001")
            imageList[0] = imageObject
            startImage1delete.visibility = View.VISIBLE
            startImage1.setImageBitmap(bitmap)
        } else if (imageType == startImage2String) {
            imageObject.put("image", myBase64Image)
            imageObject.put("type", "2001")
            imageList[1] = imageObject
            startImage2delete.visibility = View.VISIBLE
            startImage2.setImageBitmap(bitmap)
        } else if (imageType == endImage1String) {
            imageObject.put("image", myBase64Image)
            imageObject.put("type", "2002")
            imageList[2] = imageObject
            endImage1delete.visibility = View.VISIBLE
            endImage1.setImageBitmap(bitmap)
        } else if (imageType == endImage2String) {
            imageObject.put("image", myBase64Image)
            imageObject.put("type", "2002")
            imageList[3] = imageObject
            endImage2delete.visibility = View.VISIBLE
            endImage2.setImageBitmap(bitmap)
        }

        println("myccc: $myBase64Image")
    }

    /**
     * Compresses into memory and encodes with Base64.DEFAULT, which inserts line breaks into long
     * output; quality runs from 0 to 100, and every call here passes 25.
     */
    fun encodeToBase64(
        image: Bitmap,
        compressFormat: Bitmap.CompressFormat?,
        quality: Int
    ): String {
        val byteArrayOS = ByteArrayOutputStream()
        image.compress(compressFormat, quality, byteArrayOS)
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Opens a chooser for any image content; the picked URI returns to onActivityResult under
     * SELECT_FILE.
     */
    private fun galleryIntent() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE)
    }

    private fun cameraIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no camera app can handle the intent, nothing starts and the sheet stays open.
        if (takePictureIntent.resolveActivity(this.packageManager) != null) {
            startActivityForResult(takePictureIntent, REQUEST_CAMERA)
        }
    }

    fun getPermissionAndCallDialog() {
        println("getPermissionCalled")
        // Below API 23, permissions are granted at install, so the sheet opens at once; from 23 up
        // it opens only through onPermissionsGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCode()
        } else {
            selectImage()
        }
    }

    private fun permissionCode() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Asks for storage and camera permissions together, passing R.string.app_name and
            // REQUEST_PERMISSIONS to the base class.
            requestAppPermissions(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                R.string.app_name,
                REQUEST_PERMISSIONS
            )
        }
    }

    // Select Image method
    private fun selectImage() {
        // The overlay is shown together with the sheet so that a tap outside the sheet can
        // collapse it.
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            blurrLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Only REQUEST_PERMISSIONS opens the chooser; any other request code closes the activity.
     */
    override fun onPermissionsGranted(requestCode: Int) {
        if (requestCode == REQUEST_PERMISSIONS) {
            selectImage()
        } else {
            finish()
        }
    }

    /**
     * The progress bar is hidden again in onFailure and onLocationListSucccess; onSuccess leaves
     * it as is because the screen finishes.
     */
    override fun onStarted() {
        progress_bar.show()
    }

    override fun onSuccess(message: String) {
        toast(this, message)
        this.finish();

    }

    override fun onFailure(message: String) {
        toast(this, "${message} ")
        this.progress_bar.hide()

    }

    /**
     * Opens the login screen while this activity stays in the back stack with its progress bar
     * unchanged.
     */
    override fun onSessionExpired(message: String) {
        toast(this, "${message} ")
        startActivity(
            Intent(
                this,
                LoginActiviyButtom::class.java
            )
        )
    }

    /**
     * Required by the listener interface; this screen never requests an initiative list.
     */
    override fun getInitiativelist(initiatiativeListResponse: InitiatiativeListResponse) {
        //Not used
    }

    override fun oninitiativelistClicked(initiatiativeListObject: InitiatiativeListResponse.Data.X) {
        //Not used
    }

    /**
     * Hides the progress bar started for the request, then builds the spinner from the first data
     * entry's list.
     */
    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
        this.progress_bar.hide()
        // data[0] and its list must be non-null and the list an ArrayList at runtime, otherwise
        // the non-null assertions or the cast throw.
        listofLocation = locationListResponse.data!![0]!!.list as ArrayList<LocationListResponse.Data.X>
        for (i in listofLocation.indices) {
            // Every location needs a non-null name; names are appended in list order, so string
            // positions match listofLocation.
            listofLocationString.add(listofLocation[i].locationName!!)
        }
        //set the items to spinner
        val aa = ArrayAdapter(this, android.R.layout.simple_spinner_item, listofLocationString)
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // In edit mode locationIdSelected must be a valid position in this adapter, since it is
        // used directly as the selection index.
        sp_all_location.adapter = aa
        // Selects the first location so the spinner starts on a defined entry. An edited initiative
        // keeps the location the list screen showed it under.
        sp_all_location.setSelection(if (initiativeId.isEmpty()) 0 else locationIdSelected!!)

    }
}
