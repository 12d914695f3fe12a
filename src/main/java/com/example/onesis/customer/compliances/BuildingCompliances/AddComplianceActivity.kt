/*
 * Lets the user add or update one compliance document for a location: a start date, an expiry date
 * and an image or PDF, sent as a Base64 data URI through ComplianceViewModel. onCreate reads the
 * compliance item passed as JSON in the intent and wires the date pickers, the document chooser
 * and the submit button. When the item already has an upload, onCreate also fills in its values.
 * Picked files return through onActivityResult. Images pass through getCroppedBitmap and then
 * selectPhotoProfile, and PDFs pass through fileToBase64; each path ends by storing the payload in
 * myBase64Image. The view model answers through the ComplianceListener callbacks, which show
 * progress, show error toasts or close the screen.
 */
package com.example.onesis.customer.compliances.BuildingCompliances

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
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
import android.util.Base64OutputStream
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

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
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.login.LoginActiviyButtom
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_compliance.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

import unnamed.Permission
import unnamed.checkPermissionOfImage
import unnamed.hide
import unnamed.scaleCenterCrop
import unnamed.show
import unnamed.toast

/**
 * Permission supplies requestAppPermissions, and its grant result arrives here in
 * onPermissionsGranted.
 */
class AddComplianceActivity : Permission(), ComplianceListener,KodeinAware {

    override val kodein by kodein()
    private val factory: ComplianceModelFactory by instance()
    /**
     * Request code given to requestAppPermissions; onPermissionsGranted opens the picker sheet
     * only for this code and finishes the activity for any other.
     */
    private val REQUEST_PERMISSIONS = 201
    /**
     * SELECT_FILE (1), REQUEST_CAMERA (0) and the literal 2 used for PDFs must stay distinct,
     * because onActivityResult picks its branch by comparing against them.
     */
    private val SELECT_FILE = 1
    private var filePath: String? = null
    private var datetoSend = ""
    private var startDateString: String? = null
    private var expiryDateSting:String? = null
    /**
     * Both date pickers share one calendar, so each picker opens on the last date chosen in either
     * one. After a start date is picked, the expiry picker starts from that same day.
     */
    private var myCalendar: Calendar?=null
    private var userChoosenTask: String? = null
    private var REQUEST_CAMERA = 0
    private var cameraImagePath: Uri? = null
    /**
     * Holds the upload payload, and null means no document has been picked, which blocks submit.
     * Image paths store "data:image/jpeg;base64,…" and the PDF path stores
     * "data:image/pdf;base64,…".
     */
    private var myBase64Image: String? = null
    /**
     * Stays empty for a new document. It is copied from the server item when isDocumentUploaded is
     * 1 and is always sent as the last argument of addCompliancesDocument.
     */
    private var locationCompliancesDocumentId: String = ""

    private var complianceObject: ComplianceKistResponse.Data.X? = null
    private lateinit var viewModel: ComplianceViewModel
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_compliance)
        viewModel = ViewModelProviders.of(this, factory).get(ComplianceViewModel::class.java)
        viewModel.complianceListener = this
        this.bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet_Layout)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        var gson = Gson()
        // The "compliance" extra must be present and its string form must be JSON for the X type;
        // a missing extra throws here before anything is shown.
        complianceObject = gson.fromJson(intent.extras!!.get("compliance").toString(), ComplianceKistResponse.Data.X::class.java)
        title_txt.text = complianceObject!!.documentName.toString()
        uploadDocumentLayout.setOnClickListener {
            selectDocument()
        }
        myCalendar = Calendar.getInstance()
        // DatePicker and Calendar both count months from zero, so picking the third month gives
        // monthOfYear 2, which "MM" formats as "03". Locale.US keeps the digits ASCII whatever the
        // device locale is.
        val dateEnd = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar?.set(Calendar.YEAR, year)
            myCalendar?.set(Calendar.MONTH, monthOfYear)
            myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            val myFormat = "yyyy-MM-dd"
            val sdf = SimpleDateFormat(myFormat, Locale.US)

            // The same string is shown and kept for submit, so a non-empty expiryDateSting is what
            // lets the second check pass.
            expiryDate.text =sdf.format(myCalendar!!.getTime())
            expiryDateSting= sdf.format(myCalendar!!.getTime())
        }
        val date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar?.set(Calendar.YEAR, year)
            myCalendar?.set(Calendar.MONTH, monthOfYear)
            myCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            val myFormat = "yyyy-MM-dd"
            val sdf = SimpleDateFormat(myFormat, Locale.US)
            datetoSend = sdf.format(myCalendar!!.getTime())
            startDate.text = sdf.format(myCalendar!!.getTime())
            startDateString = sdf.format(myCalendar!!.getTime())


        }

        datetoSend = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())


        startDate.setOnClickListener {

            DatePickerDialog(
                this,
                date,
                myCalendar!!.get(Calendar.YEAR),
                myCalendar!!.get(Calendar.MONTH),
                myCalendar!!.get(Calendar.DATE)
            )
                .run {
                    datePicker
                    show()
                }
        }

        expiryDate.setOnClickListener {

            DatePickerDialog(
                this,
                dateEnd,
                myCalendar!!.get(Calendar.YEAR),
                myCalendar!!.get(Calendar.MONTH),
                myCalendar!!.get(Calendar.DATE)
            )
                .run {
                    datePicker
                    show()
                }
        }



        // Tapping the dim overlay closes the sheet the same way a returned result does.
        blurrLayout.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            blurrLayout.visibility = View.GONE
        }
        camera.setOnClickListener {
            // The camera opens only when checkPermissionOfImage returns true; otherwise the tap
            // does nothing.
            if(checkPermissionOfImage(this)){
                cameraIntent()
            }
        }
        gallery.setOnClickListener {
            if(checkPermissionOfImage(this)){
                galleryIntent()
            }
        }

        // The two dates are checked here, then that a document was chosen so that myBase64Image
        // is set.
        btn_add.setOnClickListener {
            if (startDateString.isNullOrEmpty()) {
                toast(this, "Please select start Date")
            } else if (expiryDateSting.isNullOrEmpty()) {
                toast(this, "Please select expiry Date")
            } else if (myBase64Image == null) {
                toast(this, "Please select document")
            } else {

                // Arguments follow addCompliancesDocument's parameter order, and the language is
                // fixed to "en". localFileName is force-unwrapped, so an item without it throws on
                // submit.
                viewModel.addCompliancesDocument(
                    complianceObject!!.documentTypeListId.toString() ,
                    complianceObject!!.localFileName!!,
                    myBase64Image!!,
                    startDateString!!,
                    expiryDateSting!!,
                    complianceObject!!.locationId.toString(),
                    complianceObject!!.dcumentType.toString(),
                    "en",
                    locationCompliancesDocumentId
                )
            }
        }

        // In update mode the server dates are filled in, so the first two submit checks pass
        // without picking again, and the button reads Update.
        if(complianceObject!!.isDocumentUploaded == 1){
            startDate.text = complianceObject!!.startDate
            startDateString = complianceObject!!.startDate
            expiryDate.text = complianceObject!!.endDate
            expiryDateSting = complianceObject!!.endDate
            try {
                // A PDF is detected by the substring "pdf" anywhere in the image URL. In that case
                // the file name is shown, along with a View button that opens the URL.
                if(complianceObject!!.image!!.contains("pdf")) {
                    pdfName.visibility = View.VISIBLE
                    startImage1.visibility = View.GONE
                    pdfName.text = complianceObject!!.image!!
                    startImage1delete.visibility = View.VISIBLE
                    startImage1delete.text = "View"
                }
                else {
                    startImage1.visibility = View.VISIBLE
                    pdfName.visibility = View.GONE
                    startImage1delete.visibility = View.GONE
                    startImage1delete.visibility = View.GONE
                }
                // When the bitmap loads, getCroppedBitmap encodes it into myBase64Image, so an
                // update can be sent with the existing image unchanged.
                Glide.with(this)
                    .asBitmap()
                    .load(complianceObject!!.image)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            getCroppedBitmap(resource, resource)
                            startImage1.setImageBitmap(resource)
                        }

                        // On a failed load only a placeholder background is set, and myBase64Image
                        // stays null until a new document is picked.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            startImage1.setBackgroundResource(R.drawable.imageback)
                            super.onLoadFailed(errorDrawable)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } catch (e: Exception) {
                // Any exception during this setup, such as a null image hitting the force-unwrap
                // above, falls back to the same placeholder.
                startImage1.setBackgroundResource(R.drawable.imageback)
                e.printStackTrace()
            }
            btn_add.text ="Update"

            locationCompliancesDocumentId =  complianceObject!!.locationCompliancesDocumentId.toString()
        }

        back_icon.setOnClickListener {
            finish()
        }

        // This button is visible only for an uploaded PDF and opens the stored URL in whatever app
        // handles ACTION_VIEW.
        startImage1delete.setOnClickListener {
            val uriUrl = Uri.parse(complianceObject!!.image)
            val launchBrowser = Intent(Intent.ACTION_VIEW, uriUrl)
            startActivity(launchBrowser)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every result, including a cancelled pick, so the sheet and overlay never stay
        // open after returning.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        blurrLayout.visibility = View.GONE
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data)
            } else if (requestCode == REQUEST_CAMERA) {
                // Without EXTRA_OUTPUT the camera app returns a small bitmap under the "data"
                // extra. The full returned bitmap is encoded, while the scaleCenterCrop result is
                // only used for display.
                val photo = data!!.extras!!["data"] as Bitmap?
                val croppedPhoto = scaleCenterCrop(photo!!,200,200)
                getCroppedBitmap(photo,croppedPhoto)

            }else  if (requestCode == 2) {

                println("Result data is ${data!!.data}")
                // The PDF path skips the bitmap helpers, so it sets the preview views itself. It
                // keeps View hidden because the file is local and not yet uploaded.
                pdfName.visibility = View.VISIBLE
                startImage1.visibility = View.GONE
                startImage1delete.visibility = View.GONE
                pdfName.text = data.data!!.path
                myBase64Image = fileToBase64(data.data!!)
                // let keeps the value null when fileToBase64 failed, so submit still reports that
                // no document was chosen.
                myBase64Image = myBase64Image?.let { "data:image/pdf;base64,$it" }
                println("Pdf is$myBase64Image")
            }
        }
    }

    /**
     * A null intent or a decode failure leaves bm null, and then nothing changes, so any earlier
     * payload and preview are kept.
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
        if (bm != null) getCroppedBitmap(bm,bm)
    }

    /**
     * Encodes bitmap as JPEG at quality 25, then hands bitmaptoSet, which must not be null, to
     * selectPhotoProfile for display. It also switches the preview from the PDF name to the image
     * view.
     */
    fun getCroppedBitmap(bitmap: Bitmap,  bitmaptoSet: Bitmap?):Bitmap {
        val output: Bitmap = Bitmap.createBitmap(
            bitmap.getWidth(),
            bitmap.getHeight(), Bitmap.Config.ARGB_8888
        )
        startImage1.visibility = View.VISIBLE
        findViewById<TextView>(R.id.pdfName).clearComposingText()
        findViewById<TextView>(R.id.pdfName).setVisibility(View.GONE)
        val canvas = Canvas(output)
        val color = -0xbdbdbe
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())
        paint.setAntiAlias(true)
        canvas.drawARGB(0, 0, 0, 0)
        paint.setColor(color)
        // The circle is centred with a radius of half the width, so a 300×200 bitmap gets a radius
        // of 150 at (150,100). SRC_IN then keeps source pixels only where the circle was drawn.
        canvas.drawCircle(
            bitmap.getWidth().toFloat() / 2, bitmap.getHeight().toFloat() / 2,
            bitmap.getWidth().toFloat() / 2, paint
        )
        canvas.drawRect(
            bitmap.getWidth().toFloat() / 2, bitmap.getHeight().toFloat() / 2,
            bitmap.getWidth().toFloat() / 2, bitmap.getHeight().toFloat() / 2,
            paint
        )
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(bitmap, rect, rect, paint)
        // The raw Base64 stored here is replaced by the prefixed data URI inside
        // selectPhotoProfile, so that call must come after this assignment.
        myBase64Image = encodeToBase64(
            bitmap,
            Bitmap.CompressFormat.JPEG,
            25
        )

        System.out.println("Base: $myBase64Image")
       selectPhotoProfile(bitmaptoSet!!,myBase64Image)
        return output
    }


    /**
     * Shows the given bitmap in startImage1 and stores the JPEG data URI form of base64Image as
     * the upload payload.
     */
    fun selectPhotoProfile(bitmap:Bitmap, base64Image: String?){
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val color = -0xbdbdbe
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        paint.setAntiAlias(true)
        canvas.drawARGB(0, 0, 0, 0)
        paint.setColor(color)
        canvas.drawCircle(bitmap.width.toFloat() / 2, bitmap.height.toFloat() / 2, bitmap.width.toFloat() / 2, paint)
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(bitmap, rect, rect, paint)

        myBase64Image = "data:image/jpeg;base64,$base64Image"
        startImage1.setImageBitmap(bitmap)
        System.out.println("myccc: $myBase64Image")
    }


    /**
     * Compresses the image into memory at the given quality (0–100). With Base64.DEFAULT the text
     * is wrapped with a newline every 76 characters.
     */
    fun encodeToBase64(image: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int): String {
        val byteArrayOS = ByteArrayOutputStream()
        image.compress(compressFormat, quality, byteArrayOS)
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Opens a chooser for any image content, and the picked item returns to onActivityResult under
     * SELECT_FILE.
     */
    private fun galleryIntent() {
        val i = Intent()
        i.type = "image/*"
        i.action = Intent.ACTION_GET_CONTENT

        startActivityForResult(Intent.createChooser(i, "Select File"), SELECT_FILE)
    }

    private fun cameraIntent() {
        val i = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can take a picture, resolveActivity returns null and the tap does nothing.
        if (i.resolveActivity(packageManager) != null) {
            startActivityForResult(i, REQUEST_CAMERA)
        }
    }


    fun getPermissionAndCallDialog() {
        println("getPermissionCalled")
        // On API 23 and above the sheet opens only after onPermissionsGranted. Below that,
        // permissions are granted at install time, so the sheet opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCode()
        } else {
            selectImage()
        }
    }

    private fun permissionCode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestAppPermissions(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), R.string.app_name, REQUEST_PERMISSIONS
            )
        }
    }

    private fun selectImage() {
        // Opens the sheet and overlay only when the sheet is not already expanded, so repeated
        // calls change nothing.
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

    override fun onStarted() {
        progress_bar.show()
    }

    /**
     * Hides the spinner but keeps the screen and its inputs, so the user can submit again.
     */
    override fun onFailure(message: String) {
        toast(this, message)
        progress_bar.hide()
    }
    /**
     * A successful add or update closes the screen.
     */
    override fun onSuccess(message: String) {
        toast(this, message)
        finish()
    }

    /**
     * Opens the login screen but does not finish this one, so it stays on the back stack.
     */
    override fun onSessionExpired(message: String) {
        toast(this, "$message ")
        startActivity(Intent(this, LoginActiviyButtom::class.java))

    }
    /**
     * The remaining ComplianceListener callbacks do nothing on this screen.
     */
    override fun onComplianceListSucccess(complianceKistResponse: ComplianceKistResponse) {
    }

    override fun onLocationListSucccess(locationListResponse: LocationListResponse) {
    }


    override fun onComplianceSelected(complianceDetail: ComplianceKistResponse.Data.X) {
    }

    override fun onComplianceReportSuccess(complianceReportListResponse: ComplianceReportListResponse) {
    }

    /**
     * The options are matched by their label text, so renaming a label means changing its
     * comparison too. Upload Image goes through the permission step to the camera/gallery sheet,
     * and Upload Pdf opens a PDF chooser under request code 2.
     */
    fun selectDocument(){

        val option = arrayOf<CharSequence>("Upload Image", "Upload Pdf", "Cancel")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Upload Document")
        builder.setItems(option, DialogInterface.OnClickListener { dialog, item ->
            if (option[item] == "Upload Image") {
                userChoosenTask = "Upload Image"
                getPermissionAndCallDialog()
            } else if (option[item] == "Upload Pdf") {
                userChoosenTask = "Upload Pdf"

                val intent = Intent()
                intent.type = "application/pdf"
                intent.action = Intent.ACTION_GET_CONTENT
                startActivityForResult(Intent.createChooser(intent, "Select PDF"), 2)
            } else if (option[item] == "Cancel") {
                dialog.dismiss()
            }
        })
        builder.show()
    }

    /**
     * Streams the content in 8192-byte chunks through a Base64OutputStream, where every 3 input
     * bytes become 4 characters, so a 3,000-byte PDF yields 4,000 characters plus line breaks. It
     * returns null when opening or reading throws an IOException.
     */
    fun fileToBase64(fileUri: Uri): String? {
        var inputStream: InputStream? = null
        var bao: ByteArrayOutputStream? = null
        try {
            inputStream = contentResolver.openInputStream(fileUri)
            val buffer = ByteArray(8192)
            var bytesRead: Int
            bao = ByteArrayOutputStream()
            val output64: OutputStream =
                Base64OutputStream(bao, Base64.DEFAULT)
            while (inputStream!!.read(buffer).also { bytesRead = it } != -1) {
                output64.write(buffer, 0, bytesRead)
            }
            // Closing writes the final padding characters, so this must happen before bao is read.
            output64.close()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } finally {
            inputStream?.close()
        }
        // Base64 output is plain ASCII, so converting the bytes with the default charset keeps the
        // text intact.
        return bao.toString()
    }
}
