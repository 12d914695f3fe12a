/*
 * Drives the manager's initiative screens under Robolectric and checks both what they show and
 * what the backend's store holds afterwards. listFor opens the list screen at Lakeside Plant for a
 * month of 2016. openAdd and openDetail tap through from such a list and launch the next screen
 * from the intent it started, and fill enters a complete form with a camera photo and a gallery
 * image. Replies from the API arrive some time after each tap, so every step waits with settle,
 * waitFor or waitForToast before it asserts or taps again. Before publishing or updating, a test
 * also waits, by reflection, until the screen has re-encoded every image it loaded, since only
 * re-encoded images are sent back.
 */
package com.example.onesis

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.onesis.manager.initiatives.InitiativeActivity
import com.example.onesis.manager.initiatives.addInititive.AddInitiativeActivity
import com.example.onesis.manager.initiatives.initiativeDetailActivity.InitiativeDetailActivity
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.MyApi
import unnamed.PreferenceProvider

/** Initiatives at Lakeside Plant (102) in months of 2016 no other area uses: list, add, detail, publish, edit. */
class InitiativeTest : AppTest() {

    @Test
    fun addedInitiativeIsListedWithItsImages() {
        logIn(MANAGER)
        // February has no initiatives yet, so the list shows its empty-state layout; the backend
        // answers an empty initiative list with status 0.
        val before = listFor(2)
        assertEquals(View.VISIBLE, before.findViewById<View>(R.id.noInitiativesLayout).visibility)
        assertEquals("February 2016", before.findViewById<TextView>(R.id.sp_start_date).text)
        val add = openAdd(before)
        // An empty title with every other field filled, so the title check is the only one that
        // can refuse the save.
        fill(add, "", 2)
        click(add, R.id.btn_add)
        waitForToast("Title is required")
        // A refused save leaves the screen open with its dates and images, so typing the title
        // alone is enough for the retry.
        assertFalse(add.isFinishing)
        type(add, R.id.initiativeTitle, "Roof solar panels")
        click(add, R.id.btn_add)
        waitForToast("Initiative added successfully")
        assertTrue(add.isFinishing)
        // A fresh list screen for February, so the row comes from a new backend reply and not from
        // the old screen's state.
        val row = rowOf(listFor(2), "Roof solar panels")
        assertEquals("Roof solar panels", row.findViewById<TextView>(R.id.tv_tittle).text)
        // fill ran with an empty title, so title.ifEmpty supplied the default and the description
        // became "About Roof solar panels".
        assertEquals("About Roof solar panels", row.findViewById<TextView>(R.id.tv_desc).text)
        val saved = backend.store.initiatives.single { it.title == "Roof solar panels" }
        // The dates are the 5th and the 20th picked in fill; a newly added initiative is saved
        // unpublished, hence "0".
        assertEquals(listOf("2016-02-05", "2016-02-20", "0"), listOf("${saved.startDate}", "${saved.endDate}", "${saved.isPublished}"))
        // One start image (2001) from the camera and one end image (2002) from the gallery; sorted
        // so the order the screen sends them in does not matter here.
        assertEquals(listOf(2001, 2002), saved.images.map { it.type }.sorted())
    }

    @Test
    fun detailShowsInitiativeAndPublishes() {
        logIn(MANAGER)
        addInitiative("Waste sorting bins", 3)
        val detail = openDetail("Waste sorting bins", 3)
        assertEquals("Waste sorting bins", detail.findViewById<TextView>(R.id.txt_tittle).text)
        assertEquals("About Waste sorting bins", detail.findViewById<TextView>(R.id.txt_description).text)
        assertEquals("Contoso Manufacturing", detail.findViewById<TextView>(R.id.post_name).text)
        val images = listOf(R.id.startImage1, R.id.endImage1).map { detail.findViewById<ImageView>(it) }
        assertTrue(images.all { it.visibility == View.VISIBLE })
        // Publish re-sends only the images the screen has re-encoded, and the backend replaces an
        // initiative's images with any non-empty set it receives, so tapping before both are
        // counted could drop one.
        waitFor("the images") { images.all { it.drawable != null } && reencoded(detail, "arrayImageObject") == 2 }
        click(detail, R.id.btn_publish)
        waitForToast("Initiative published successfully")
        assertTrue(detail.isFinishing)
        val again = openDetail("Waste sorting bins", 3)
        // Once published, the detail screen hides the publish bar and the edit button; the backend
        // also refuses any change to a published initiative.
        assertEquals(View.GONE, again.findViewById<View>(R.id.bottom_layout).visibility)
        assertEquals(View.GONE, again.findViewById<View>(R.id.editInitiative).visibility)
        // Both images survive publishing, which depends on the wait before the tap.
        assertEquals(listOf(2001, 2002), backend.store.initiatives.single { it.title == "Waste sorting bins" }.images.map { it.type }.sorted())
    }

    @Test
    fun editReopensFilledInAndSavesUnderSameId() {
        logIn(MANAGER)
        addInitiative("LED corridor lights", 4)
        // Kept to prove that the edit updates this record and does not add a new one; the backend
        // updates only when an initiativeId is sent.
        val id = backend.store.initiatives.single { it.title == "LED corridor lights" }.id
        val detail = openDetail("LED corridor lights", 4)
        click(detail, R.id.editInitiative)
        // The edit screen is launched from the intent the detail screen started, so it receives
        // whatever extras that intent carries.
        val edit = launch(AddInitiativeActivity::class.java, waitForStart(detail, AddInitiativeActivity::class.java))
        // In edit mode the form comes back filled in, with ISO dates, and the button reads Update.
        assertEquals(listOf("LED corridor lights", "About LED corridor lights", "2016-04-05", "2016-04-20", "Update"),
            listOf(R.id.initiativeTitle, R.id.initiativeDescription, R.id.startDate, R.id.endDate, R.id.btn_add)
                .map { "${edit.findViewById<TextView>(it).text}" })
        // The extra idle after settle gives the screen time to fill its header before post_name is
        // read.
        settle(edit)
        idleFor(100)
        assertEquals("Contoso Manufacturing", edit.findViewById<TextView>(R.id.post_name).text)
        // Without both images re-encoded into imageList, the update would send fewer images and
        // the backend would keep only those.
        waitFor("the images") { reencoded(edit, "imageList") == 2 }
        type(edit, R.id.initiativeTitle, "LED corridor lights, phase 2")
        click(edit, R.id.btn_add)
        waitForToast("Initiative updated successfully")
        val saved = backend.store.initiatives.single { it.id == id }
        // Same id, new title, unchanged dates and still location 102.
        assertEquals(listOf("LED corridor lights, phase 2", "2016-04-05", "2016-04-20", "102"),
            listOf(saved.title, "${saved.startDate}", "${saved.endDate}", "${saved.locationId}"))
        assertEquals(listOf(2001, 2002), saved.images.map { it.type }.sorted())
        // rowOf uses single, so this fails if the rename left no row, or two rows, with the new
        // title in April.
        rowOf(listFor(4), "LED corridor lights, phase 2")
    }

    @Test
    fun retakenAndDeletedPhotosAreNotSent() {
        logIn(MANAGER)
        val add = openAdd(listFor(5))
        // Refused again for the empty title, which leaves the camera start photo and the gallery
        // end image in place for the steps below.
        fill(add, "", 5)
        click(add, R.id.btn_add)
        waitForToast("Title is required")
        // Retaking start image 1 must replace the first photo and not add a second start image.
        click(add, R.id.startImage1)
        snap(add)
        // A photo put into start image 2 and then deleted must not be sent either.
        click(add, R.id.startImage2)
        snap(add)
        click(add, R.id.startImage2delete)
        type(add, R.id.initiativeTitle, "Rainwater tanks")
        click(add, R.id.btn_add)
        waitForToast("Initiative added successfully")
        // Not sorted: the backend keeps the array order, so this also checks that the start image
        // is sent ahead of the end image.
        assertEquals(listOf(2001, 2002), backend.store.initiatives.single { it.title == "Rainwater tanks" }.images.map { it.type })
    }

    @Test
    fun publishingKeepsAThirdStartImage() {
        logIn(MANAGER)
        // Three start images and one end image, more start images than the screen has slots for.
        addByApi("Tree planting", "2016-06-05", "2016-06-20", listOf(2001, 2001, 2001, 2002))
        val detail = openDetail("Tree planting", 6)
        // The first two start slots show; the third start image has no slot of its own.
        assertTrue(listOf(R.id.startImage1, R.id.startImage2).all { detail.findViewById<View>(it).visibility == View.VISIBLE })
        // All four must be re-encoded, the one without a slot included, before publishing.
        waitFor("the images") { reencoded(detail, "arrayImageObject") == 4 }
        click(detail, R.id.btn_publish)
        waitForToast("Initiative published successfully")
        // Publishing sends all four back, so none is lost.
        assertEquals(listOf(2001, 2001, 2001, 2002), backend.store.initiatives.single { it.title == "Tree planting" }.images.map { it.type }.sorted())
    }

    @Test
    fun aRowWithoutImagesShowsNoImageOfAnotherInitiative() {
        logIn(MANAGER)
        // Newest first: walkways 8 to 5 have an image, 4 to 1 none.
        for (day in 1..8) addByApi("Walkway $day", "2016-07-0$day", "2016-07-20", if (day > 4) listOf(2001) else listOf())
        // July, where the eight walkways start on its 1st to 8th.
        val list = listFor(7).findViewById<RecyclerView>(R.id.recycler_initiatives)
        // Laid out short, so only a few rows fit and row views are reused as the list scrolls.
        layOut(list, 250)
        // The view of the first row, Walkway 8, which is followed while it is reused.
        val first = list.getChildAt(0)
        waitFor("the first row's image") { first.findViewById<ImageView>(R.id.img_alert).drawable != null }
        // Until the first row shows an initiative without images.
        scrollUntil(list, first) { it >= 4 }
        settle()
        // A reused row must drop the image it showed before, or Walkway 8's image would appear on
        // Walkway 4.
        assertNull(first.findViewById<ImageView>(R.id.img_alert).drawable)
    }

    /** Adds an initiative at Lakeside Plant as another client would, with a small JPEG for each image type given. */
    private fun addByApi(title: String, start: String, end: String, types: List<Int>) {
        // A blank 32×24 JPEG; the backend recognises the format from the file's header bytes.
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        // Each image goes as a data URI with its type as a string, which the backend parses back
        // to a number.
        val images = types.map { JSONObject().put("image", "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(jpeg.toByteArray())).put("type", "$it") }
        // Uses the token saved by logIn, so it must run after logging in; an empty list is sent as
        // an empty string, which the backend takes as no images.
        runBlocking { MyApi().addLocationInitiative(PreferenceProvider(app).getToken()!!, title, "About $title", start, end, "0", "102",
            if (images.isEmpty()) "" else "${JSONArray(images)}", "1003") }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Images the screen has re-encoded from the stand-in's copies so far (it re-sends only those). */
    private fun reencoded(a: Activity, field: String) =
        (a.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(a) as List<*>).count { (it as JSONObject).length() > 0 }

    /**
     * Compares the newest toast after trimming, so whitespace around the message does not matter.
     */
    private fun waitForToast(text: String) = waitFor("toast $text") { toast()?.trim() == text }

    /** Lets the screen's replies arrive, one call at a time. */
    private fun settle(a: Activity) {
        // Idles first so that a call just started can raise the progress bar; checking the bar at
        // once could pass before the call begins.
        idleFor(100)
        waitFor("replies") { a.findViewById<View>(R.id.progress_bar).visibility != View.VISIBLE }
    }

    private fun pickDate(month: Int, day: Int) {
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months run from 0, so month 2 is passed as 1, February; the year is always
        // 2016.
        dialog.updateDate(2016, month - 1, day)
        // Confirms as the OK button would, so the screen's date listener runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The list screen at Lakeside Plant for the given month of 2016. */
    private fun listFor(month: Int): InitiativeActivity {
        val list = launch(InitiativeActivity::class.java)
        // The spinner gets its adapter only once the location list has arrived.
        waitFor("locations") { list.findViewById<Spinner>(R.id.sp_all_location).adapter != null }
        settle(list)
        // Entry 1 is Lakeside Plant; settling before the selection keeps a late reply for the
        // first entry from overwriting it.
        list.findViewById<Spinner>(R.id.sp_all_location).setSelection(1)
        settle(list)
        assertEquals("Contoso Manufacturing", list.findViewById<TextView>(R.id.post_name).text)
        click(list, R.id.sp_start_date)
        // The 15th is picked; the field then shows only month and year, such as February 2016.
        pickDate(month, 15)
        settle(list)
        return list
    }

    /**
     * single fails when no row, or more than one row, carries the title.
     */
    private fun rowOf(list: InitiativeActivity, title: String): View =
        rows(list.findViewById(R.id.recycler_initiatives)).single { it.findViewById<TextView>(R.id.tv_tittle).text == title }

    private fun openDetail(title: String, month: Int): Activity {
        val list = listFor(month)
        // Tapping the row's rel_initiate layout starts the detail screen.
        rowOf(list, title).findViewById<View>(R.id.rel_initiate).performClick()
        // waitForStart yields the intent the list started, and the detail screen is launched from
        // it.
        return launch(InitiativeDetailActivity::class.java, waitForStart(list, InitiativeDetailActivity::class.java))
    }

    private fun openAdd(list: Activity): Activity {
        click(list, R.id.btn_addNew)
        val add = launch(AddInitiativeActivity::class.java, waitForStart(list, AddInitiativeActivity::class.java))
        pickLakeside(add)
        return add
    }

    /** The add screen's location spinner starts at its first entry. */
    private fun pickLakeside(add: Activity) {
        settle(add)
        // Entry 1 is Lakeside Plant, as on the list screen; settling first ensures the location
        // list has arrived.
        add.findViewById<Spinner>(R.id.sp_all_location).setSelection(1)
        idleFor(100)
        assertEquals("Contoso Manufacturing", add.findViewById<TextView>(R.id.post_name).text)
    }

    private fun addInitiative(title: String, month: Int) {
        val add = openAdd(listFor(month))
        fill(add, title, month)
        click(add, R.id.btn_add)
        waitForToast("Initiative added successfully")
    }

    /** Title, description, the 5th to the 20th of the month, a start photo from the camera and an end image from the gallery. */
    private fun fill(add: Activity, title: String, month: Int) {
        type(add, R.id.initiativeTitle, title)
        type(add, R.id.initiativeDescription, "About ${title.ifEmpty { "Roof solar panels" }}")
        click(add, R.id.startDate)
        pickDate(month, 5)
        click(add, R.id.endDate)
        pickDate(month, 20)
        // A fake camera app answering ACTION_IMAGE_CAPTURE in the default category, so the
        // screen's capture intent has somewhere to go.
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        click(add, R.id.startImage1)
        // The first image tap asks for permissions; the test grants exactly those and replies with
        // all zeros, which is PERMISSION_GRANTED for each.
        val asked = shadowOf(add).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        idle()
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.blurrLayout).visibility)
        snap(add)
        click(add, R.id.endImage1)
        click(add, R.id.gallery)
        // The URI ends in the title's length, so fills with titles of different lengths get
        // different URIs.
        val picked = Uri.parse("content://media/external/images/media/${title.length}")
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }
        // The content resolver serves this 64×48 PNG for that URI.
        shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream(png.toByteArray()))
        // Answers the gallery intent the screen started with RESULT_OK and the picked URI.
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        idle()
        // Clears the toasts so that a later waitForToast cannot match one left over from filling
        // in.
        ShadowToast.reset()
    }

    /** Takes a photo with the camera for the image slot last tapped. */
    private fun snap(add: Activity) {
        click(add, R.id.camera)
        // Without an output URI, a camera returns a small photo as a Bitmap in the "data" extra;
        // here it is a blank 160×120 one.
        val photo = Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888))
        // Delivers that photo as the result of the camera intent the screen started.
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK, photo)
    }
}
