/*
 * Lets the user attach an image of one compliance document for one employee and send it through
 * ComplianceViewModel. onCreate parses the compliance and employee JSON extras. If the document is
 * already uploaded, it shows the stored image and disables adding. Otherwise a tap on the image
 * asks for storage and camera permission, then opens a bottom sheet offering camera or gallery,
 * and onActivityResult turns the chosen picture into a bitmap for getCroppedBitmap, which fills
 * myBase64Image and, through selectPhotoProfile, shows the picture. btn_add sends that string, and
 * the view model reports back through the ComplianceListener callbacks, which show progress, toast
 * or close the screen.
 */
package com.example.onesis.customer.compliances.manpowerCompliance.ManpowerComplianceList

import android.Manifest
import android.content.ContentValues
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
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.onesis.R
import com.example.onesis.customer.compliances.ComplianceListener
import com.example.onesis.customer.compliances.ComplianceModelFactory
import com.example.onesis.customer.compliances.ComplianceViewModel
import com.example.onesis.data.network.response.ComplianceKistResponse
import com.example.onesis.data.network.response.ComplianceReportListResponse
import com.example.onesis.data.network.response.EmployeeListResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.login.LoginActiviyButtom
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson

import java.io.ByteArrayOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_add_employee_document.*

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

import unnamed.Permission
import unnamed.checkPermissionOfImage
import unnamed.getScaledBitmap
import unnamed.hide
import unnamed.scaleCenterCrop
import unnamed.show
import unnamed.toast

class AddEmployeeDocument : Permission(), ComplianceListener, KodeinAware {
    override val kodein:Kodein by kodein ()
    private val factory: ComplianceModelFactory by instance()
    private lateinit var viewModel: ComplianceViewModel
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * Request code for the permission request; onPermissionsGranted compares against it to decide
     * whether to open the picker sheet or finish.
     */
    private val REQUEST_PERMISSIONS = 201
    private val SELECT_FILE: Int = 1
    /**
     * Camera request code 0 sits beside SELECT_FILE 1; onActivityResult tests SELECT_FILE first,
     * treats only code 0 as a camera result and ignores any other code.
     */
    private var REQUEST_CAMERA: Int = 0
    private var filePath: String? = null
    /**
     * Null until a picture has been processed, and btn_add refuses to send while it is null; after
     * processing it holds the data-URI-prefixed base64 text.
     */
    private var myBase64Image: String? =null
    private var employee: EmployeeListResponse.Data.X? = null
    private var complianceObject: ComplianceKistResponse.Data.X? = null
    /**
     * MediaStore URI created in cameraIntent that the camera app writes into; onActivityResult
     * reads the file path back from it.
     */
    private var cameraImagePath: Uri? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_employee_document)
        // Registering as complianceListener is what routes the view model's progress, success,
        // failure and session callbacks to this activity.
        viewModel = ViewModelProviders.of(this,factory).get(ComplianceViewModel::class.java)
        viewModel.complianceListener = this

        bottomSheetBehavior = BottomSheetBehavior.from<LinearLayout>(bottom_sheet_Layout)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        val gson = Gson()
        // Both extras are read as text and parsed with Gson, so the caller must put them as JSON
        // of these two types; complianceObject is dereferenced right after.
        complianceObject= gson.fromJson("${intent.extras!!.get("compliance")}", ComplianceKistResponse.Data.X::class.java)
        employee= gson.fromJson("${intent.extras!!.get("employee")}", EmployeeListResponse.Data.X::class.java)

        title_txt.text=complianceObject!!.documentName.toString()

        startImage1.setOnClickListener {
            getPermissionAndCallDialog()
        }

        blurrLayout.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            blurrLayout.visibility = View.GONE
        }

        camera.setOnClickListener {
            if (checkPermissionOfImage(this)) {
                cameraIntent();
            }
        }

        gallery.setOnClickListener {
            if (checkPermissionOfImage(this)) {
                galleryIntent();
            }
        }

        btn_add.setOnClickListener {
            if (myBase64Image == null) {
                toast(this, "Please select document")
            } else {
                // Sends employee id, location id, the prefixed base64 image and document type id;
                // the outcome arrives via onStarted, onSuccess or onFailure.
                viewModel.addEmployeeDocument(employee!!.employeeId.toString(), employee!!.locationId.toString(), myBase64Image!!, complianceObject!!.documentTypeListId.toString())
            }
        }
        // A value of 1 means a document already exists: its image is loaded by Glide and both
        // btn_add and tapping the image are disabled, so the screen becomes view-only. Any other
        // value, or null, leaves the upload controls active.
        if (complianceObject!!.isDocumentUploaded != null) {
            if (complianceObject!!.isDocumentUploaded == 1) {
                try {
                    Glide.with(this)
                        .asBitmap()
                        .load(complianceObject!!.image)
                        .into(object :
                            CustomTarget<Bitmap?>() {
                            override fun onLoadCleared(placeholder: Drawable?) {}
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                startImage1.setImageBitmap(resource)
                            }

                            // On a failed load the placeholder background is shown in place of the
                            // image.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                startImage1.setBackgroundResource(R.drawable.imageback)
                                super.onLoadFailed(errorDrawable)
                            }
                        })
                } catch (e: Exception) {
                    startImage1.setBackgroundResource(R.drawable.imageback)
                    e.printStackTrace()
                }
                btn_add.visibility = View.GONE
                startImage1.isClickable = false
            }
        }
        back_icon.setOnClickListener {
            finish()
        }
    }
    fun getPermissionAndCallDialog() {
        println("getPermissionCalled")
        // From Android M onward, runtime permissions must be requested, so the sheet opens only
        // after onPermissionsGranted; older versions open it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCode()
        } else {
            selectImage()
        }
    }
    private fun permissionCode() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // requestAppPermissions comes from the Permission base class; a grant is reported to
            // onPermissionsGranted with REQUEST_PERMISSIONS (201).
            requestAppPermissions(
                arrayOf<String>(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ), R.string.app_name,
                REQUEST_PERMISSIONS
            );

        }
    }

    private fun selectImage() {
        // Expanding the sheet also shows blurrLayout, whose click collapses the sheet again.
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            blurrLayout.visibility = View.VISIBLE
        }
    }

    override fun onPermissionsGranted(requestCode: Int) {
        if (requestCode == REQUEST_PERMISSIONS) {
            selectImage()
        } else {
            finish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The sheet is collapsed on every result, including cancelled ones, before the result code
        // is checked.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        blurrLayout.visibility = View.GONE
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) onSelectFromGalleryResult(data) else if
                        (requestCode == REQUEST_CAMERA) {
                // The camera wrote into the MediaStore entry made in cameraIntent, and its DATA
                // column gives a file path. filePath is cleared first so a path from an earlier
                // pick cannot be reused if the query returns no row.
                val proj = arrayOf(MediaStore.Images.Media.DATA)
                if (cameraImagePath != null) {
                    filePath = null
                    val cursor = contentResolver.query(cameraImagePath!!, proj, null, null, null)
                    if (cursor != null && cursor.moveToFirst()) {
                        val column_index = cursor.getColumnIndex(proj[0])
                        filePath = cursor.getString(column_index)
                    }
                    cursor?.close()
                    if (filePath.isNullOrEmpty()) return
                    // Example: the file is loaded via getScaledBitmap with 200 and 200, then
                    // passed to scaleCenterCrop for 200 by 200; the scaled bitmap is what gets
                    // encoded, the cropped one is what is displayed.
                    val bitmap = getScaledBitmap(filePath!!, 200, 200)
                    val bitmapCropped = scaleCenterCrop(bitmap, 200, 200)
                    getCroppedBitmap(bitmap, bitmapCropped)
                }

            }
        }
    }

    private fun onSelectFromGalleryResult(data: Intent?) {
        var bm: Bitmap? = null
        if (data != null) {
            try {
                // An IOException leaves bm null, and the method returns without changing the
                // current image or myBase64Image.
                bm = MediaStore.Images.Media.getBitmap(contentResolver, data.data)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val bitmap = bm ?: return
        // The gallery bitmap is passed both as the one to encode and the one to display, at its
        // full size.
        getCroppedBitmap(bitmap, bitmap)
    }

    // Draws the bitmap clipped to a circle and stores it as a base64 JPEG.
    fun getCroppedBitmap(bitmap: Bitmap, bitmaptoSet: Bitmap?): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val color = -0xbdbdbe
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        canvas.drawCircle(
            bitmap.width / 2f, bitmap.height / 2f,
            bitmap.width / 2f, paint
        )
        canvas.drawRect(
            bitmap.width / 2f,
            bitmap.height / 2f,
            bitmap.width / 2f,
            bitmap.height / 2f,
            paint
        )
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        // The base64 text is made from the input bitmap at JPEG quality 25, not from the circular
        // output drawn above.
        myBase64Image = encodeToBase64(
            bitmap,
            Bitmap.CompressFormat.JPEG,
            25
        )
        println("Base: $myBase64Image")
        // bitmaptoSet must be non-null here; selectPhotoProfile then overwrites myBase64Image with
        // the prefixed form, so the value stored just above is only an intermediate.
        selectPhotoProfile(bitmaptoSet!!, myBase64Image)


        return output
    }

    fun selectPhotoProfile(bitmap: Bitmap, base64Image: String?) {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val color = -0xbdbdbe
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        canvas.drawCircle(
            bitmap.width / 2f, bitmap.height / 2f,
            bitmap.width / 2f, paint
        )
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        // This prefixed string is what btn_add sends, labelled as the JPEG that encodeToBase64
        // above was given.
        myBase64Image = "data:image/jpeg;base64," + base64Image
        // The view shows the bitmap passed in, not the circle-clipped output built in this method.
        startImage1.setImageBitmap(bitmap)
        println("myccc: $myBase64Image")
    }
    fun encodeToBase64(image: Bitmap, compressFormat: Bitmap.CompressFormat?, quality: Int): String {
        val byteArrayOS = ByteArrayOutputStream()
        image.compress(compressFormat, quality, byteArrayOS)
        // Base64.DEFAULT inserts line breaks into the encoded text, so the sent string contains
        // newlines.
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT)
    }


    private fun galleryIntent() {

        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        // The chooser result comes back to onActivityResult under SELECT_FILE (1).
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE)

    }

    private fun cameraIntent() {

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Inserting an empty image row with a JPEG MIME type yields a content URI, and
        // EXTRA_OUTPUT tells the camera to write the full photo into it.
        val values = ContentValues(3)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        cameraImagePath =
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImagePath)
        startActivityForResult(intent, REQUEST_CAMERA)
    }
    override fun onStarted() {
        show(progress_bar)
    }

    override fun onFailure(message: String) {
        toast(this,message)
        hide(progress_bar)
    }

    /**
     * A successful upload closes the screen after the toast.
     */
    override fun onSuccess(message: String) {
        toast(this,message)
        finish()
    }

    /**
     * The login screen is started on top; this activity is not finished here.
     */
    override fun onSessionExpired(message: String) {
        toast(this,"$message ")
        startActivity(Intent(this,LoginActiviyButtom::class.java))
    }

    /**
     * ComplianceListener requires these callbacks; this screen does not act on these results.
     */
    override fun onComplianceReportSuccess(complianceReportListResponse: ComplianceReportListResponse) {
    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
    }

    override fun onComplianceSelected(complianceDetail: ComplianceKistResponse.Data.X) {
    }

    override fun onComplianceListSucccess(complianceKistResponse: ComplianceKistResponse) {
    }
}
