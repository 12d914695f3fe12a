package com.example.onesis

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backendstub.Employee
import backendstub.EmployeeDocument
import com.example.onesis.customer.compliances.BuildingCompliances.AddComplianceActivity
import com.example.onesis.customer.compliances.BuildingCompliances.BuildingCompliances
import com.example.onesis.customer.compliances.CompliancesActivity
import com.example.onesis.customer.compliances.manpowerCompliance.AddEmployee
import com.example.onesis.customer.compliances.manpowerCompliance.ManpowerComplianceList.AddEmployeeDocument
import com.example.onesis.customer.compliances.manpowerCompliance.ManpowerComplianceList.ManpowerComplianceActivity
import com.example.onesis.customer.compliances.manpowerCompliance.ManpowerCompliances
import com.example.onesis.customer.compliances.siteCompliances.SiteCompliances
import com.example.onesis.customer.compliances.statutoryCompliances.StatutoryCompliances
import com.example.onesis.customer.riskCompliancesActivity.DocumentDetail
import com.example.onesis.customer.riskCompliancesActivity.RiskComplianceActivity
import com.example.onesis.manager.companyManagerActivity.CompanyManagerActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Base64
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.setLocationIdSelected

/** Compliance jobs through the app's screens: hub, document lists and uploads, employees, risk summary. */
class ComplianceTest : AppTest() {

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Lays the list out 4000 px tall first, so every row of these short lists is bound.
     */
    private fun rows(a: Activity, id: Int): List<View> = rows(a.findViewById<RecyclerView>(id))

    /** Runs [action], waits for list [id] to get a fresh reply and returns its rows. */
    private fun reply(a: Activity, id: Int, action: () -> Unit = {}): List<View> {
        // Letting replies already in flight land first keeps a late answer to an earlier request
        // from passing for the one action triggers.
        settle()
        // The old adapter is kept by identity; the wait relies on each reply installing a new
        // adapter instance.
        val old = a.findViewById<RecyclerView>(id).adapter
        action()
        // Polls up to 600 rounds of idle plus a 10 ms sleep, then fails the test.
        waitFor("a new list") { a.findViewById<RecyclerView>(id).adapter.let { it != null && it !== old } }
        // A second settle absorbs a duplicate reply, such as a spinner that selects twice.
        settle()
        return rows(a, id)
    }

    /**
     * first throws when no row has that title, which fails the test.
     */
    private fun row(rows: List<View>, name: String) = rows.first { text(it, R.id.tv_tittle) == name }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as unticked.
     */
    private fun ticked(row: View) = row.findViewById<View>(R.id.documentUploaded).visibility == View.VISIBLE

    /** On a short screen that keeps no spare cards, scrolls list [id] until [card] is bound to another entry. */
    private fun rebound(a: Activity, id: Int, card: View): View {
        val rv = a.findViewById<RecyclerView>(id)
        val was = rv.getChildAdapterPosition(card)
        // With no view cache, a row scrolled off goes straight to the pool and is rebound to a new
        // position.
        rv.setItemViewCacheSize(0)
        // A screen half a card tall fits under one card, so a little scrolling forces this card's
        // reuse.
        layOut(rv, card.height / 2)
        // Scrolls 10 px at a time until the card, still attached, is bound to a position other
        // than was.
        scrollUntil(rv, card, 10) { it != was }
        // The same view is returned, so ticked() reads whatever the new binding left on it.
        return card
    }

    /** As the supervisor, opens document list [screen] and returns it with its rows for the month of [date]. */
    private fun <T : Activity> openDocuments(screen: Class<T>, date: String): Pair<ActivityController<T>, List<View>> {
        logIn(SUPERVISOR)
        // Kept as a controller so tests can pause and resume the screen to make it load again.
        val controller = Robolectric.buildActivity(screen).setup()
        val list = controller.get()
        // Waiting for the first adapter makes it the "old" one that reply compares against when
        // the date changes.
        waitFor("the document list") { list.findViewById<RecyclerView>(R.id.complianceListRecycler).adapter != null }
        return controller to reply(list, R.id.complianceListRecycler) { pickDate(list, R.id.rel_start_date, date) }
    }

    private fun pickDate(a: Activity, id: Int, date: String) {
        click(a, id)
        // Dates are yyyy-MM-dd; for example, 2019-05-14 gives y = 2019, m = 5, d = 14.
        val (y, m, d) = date.split("-").map { it.toInt() }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // The picker's months start at zero, so May goes in as 4.
            updateDate(y, m - 1, d)
            // The positive button delivers the date to the screen's OnDateSetListener.
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
    }

    /** The system grants what the screen asked for, if it asked; then a picture is picked in the gallery it opens ([none]: it answers with none). */
    private fun pickImage(a: Activity, none: Boolean = false) {
        // Robolectric does not answer permission requests itself, so the grant is set and the
        // result delivered here by hand.
        shadowOf(a).lastRequestedPermission?.let { asked ->
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        idle()
        // The screen must show blurrLayout before its gallery option is tapped.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.blurrLayout).visibility)
        click(a, R.id.gallery)
        val file = File.createTempFile("doc", ".png")
        // The picked image is a real 40 x 30 PNG in a temp file.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Drains every started intent and keeps the chooser; first fails the test if there was
        // none.
        val gallery = generateSequence { shadowOf(a).nextStartedActivity }.toList().first { it.action == Intent.ACTION_CHOOSER }
        // With none set, RESULT_OK arrives with no data, which the test later expects to be
        // refused as no document.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, if (none) null else Intent().setData(Uri.fromFile(file)))
        idle()
    }

    private fun submit(a: Activity): String {
        // Clearing the toasts first means the wait sees this submit's message, not an earlier one.
        ShadowToast.reset()
        click(a, R.id.btn_add)
        return waitForToast()
    }

    /** On the document list [list]: opens [name], picks an image and the dates, adds; returns the reply. */
    private fun addDocument(list: Activity, name: String, start: String, expiry: String): String {
        row(rows(list, R.id.complianceListRecycler), name).performClick()
        // The add screen is launched with the very intent the list started, so it gets the same
        // extras.
        val add = launch(AddComplianceActivity::class.java, waitForStart(list, AddComplianceActivity::class.java))
        click(add, R.id.uploadDocumentLayout)
        // Picks the first item of the dialog that the upload tap opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        pickImage(add)
        pickDate(add, R.id.startDate, start)
        pickDate(add, R.id.expiryDate, expiry)
        val msg = submit(add)
        // A successful add closes the add screen.
        assertTrue(add.isFinishing)
        return msg
    }

    private fun spinner(a: Activity, id: Int) = a.findViewById<Spinner>(id)

    private fun addEmployee(add: AddEmployee, name: String, mobile: String, location: Int = 0): String {
        // The rank spinner is filled by a reply, so nothing is typed until it has at least one
        // entry.
        waitFor("ranks") { (spinner(add, R.id.sp_all_rank).adapter?.count ?: 0) > 0 }
        settle()
        // Another location brings a new rank list, detected by the spinner's adapter changing
        // identity.
        if (location > 0) {
            val ranks = spinner(add, R.id.sp_all_rank).adapter
            spinner(add, R.id.sp_all_location).setSelection(location)
            waitFor("ranks of the location") { spinner(add, R.id.sp_all_rank).adapter !== ranks }
            settle()
        }
        type(add, R.id.employeeName, name)
        type(add, R.id.mobile_txt, mobile)
        type(add, R.id.txt_email_id, "staff@example.com")
        type(add, R.id.current_address, "12 Dock Road")
        type(add, R.id.current_city, "Kochi")
        type(add, R.id.current_state, "Kerala")
        type(add, R.id.postal_code, "682001")
        return submit(add)
    }

    /**
     * Checks only that each tap starts the right screen; site compliances is launched because
     * statutory and manpower are reached from it.
     */
    @Test
    fun hubOpensBuildingStatutoryAndManpower() {
        val home = home(SUPERVISOR)
        click(home, R.id.compliances)
        val hub = launch(CompliancesActivity::class.java, waitForStart(home, CompliancesActivity::class.java))
        click(hub, R.id.buildingCompliances)
        waitForStart(hub, BuildingCompliances::class.java)
        click(hub, R.id.siteCompliances)
        val site = launch(SiteCompliances::class.java, waitForStart(hub, SiteCompliances::class.java))
        click(site, R.id.statutoryCompliance)
        waitForStart(site, StatutoryCompliances::class.java)
        click(site, R.id.manpowerCompliance)
        waitForStart(site, ManpowerCompliances::class.java)
    }

    @Test
    fun addedBuildingDocumentIsTickedAndOpensForUpdate() {
        // The picked date sets the month, so the list holds May 2019 with nothing uploaded yet.
        val (screen, rows) = openDocuments(BuildingCompliances::class.java, "2019-05-14")
        val list = screen.get()
        assertEquals(listOf("Fire NOC", "Lift Safety Certificate", "Occupancy Certificate"), rows.map { text(it, R.id.tv_tittle) })
        assertEquals(listOf(false, false, false), rows.map { ticked(it) })

        row(rows, "Fire NOC").performClick()
        val add = launch(AddComplianceActivity::class.java, waitForStart(list, AddComplianceActivity::class.java))
        // The refusals come in a fixed order: start date, then expiry date, then document.
        assertEquals("Please select start Date", submit(add))
        pickDate(add, R.id.startDate, "2019-05-01")
        assertEquals("Please select expiry Date", submit(add))
        pickDate(add, R.id.expiryDate, "2019-05-31")
        assertEquals("Please select document", submit(add))
        click(add, R.id.uploadDocumentLayout)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // A gallery answer with no picture still leaves the document missing.
        pickImage(add, none = true)
        assertEquals("Please select document", submit(add))
        // After a refused submit, the progress bar must not be left showing.
        idleFor(300)
        assertEquals(View.GONE, add.findViewById<View>(R.id.progress_bar).visibility)
        add.finish()

        assertEquals("Fire NOC uploaded successfully", addDocument(list, "Fire NOC", "2019-05-01", "2019-05-31"))
        // Pausing and resuming makes the list load again, now with Fire NOC uploaded.
        val after = reply(list, R.id.complianceListRecycler) { screen.pause().resume() }
        assertEquals(listOf(true, false, false), after.map { ticked(it) })

        row(after, "Fire NOC").performClick()
        val again = launch(AddComplianceActivity::class.java, waitForStart(list, AddComplianceActivity::class.java))
        // An entry that is already uploaded opens for update, with its saved dates filled in.
        assertEquals("Update", again.text(R.id.btn_add))
        assertEquals("2019-05-01 2019-05-31", again.text(R.id.startDate) + " " + again.text(R.id.expiryDate))

        val fire = row(rows(list, R.id.complianceListRecycler), "Fire NOC")
        // Once rebound to another, unuploaded entry, the former Fire NOC card must lose its tick.
        assertFalse(ticked(rebound(list, R.id.complianceListRecycler, fire)))
    }

    @Test
    fun addedEmployeeIsListedAndOneWithoutNameOrMobileIsRefused() {
        logIn(SUPERVISOR)
        val screen = Robolectric.buildActivity(ManpowerCompliances::class.java).setup()
        val staff = screen.get()
        waitFor("the employee list") { staff.findViewById<RecyclerView>(R.id.employeeListRecycler).adapter != null }
        click(staff, R.id.addEmployee)
        val add = launch(AddEmployee::class.java, waitForStart(staff, AddEmployee::class.java))
        // The name is checked before the mobile number; the third call is the valid one.
        assertEquals("Employee name is required", addEmployee(add, "", "9555000101"))
        assertEquals("Mobile number is required", addEmployee(add, "Asha Verma", ""))
        assertEquals("Employee Asha Verma added successfully", addEmployee(add, "Asha Verma", "9555000101"))
        assertTrue(add.isFinishing)
        // Read after submit, so it is the rank that was sent with the new employee.
        val rank = spinner(add, R.id.sp_all_rank).selectedItem.toString()

        val listed = reply(staff, R.id.employeeListRecycler) { screen.pause().resume() }
        // The new employee must be listed exactly once, with that rank.
        assertEquals(listOf(rank), listed.filter { text(it, R.id.tv_emp_name) == "Asha Verma" }.map { text(it, R.id.tv_emp_rank) })
    }

    @Test
    fun uploadedEmployeeDocumentShowsAsUploaded() {
        logIn(SUPERVISOR)
        // Location 1 is the second spinner entry, so the employee is added there after its ranks
        // reload.
        assertEquals("Employee Kiran Rao added successfully", addEmployee(launch(AddEmployee::class.java), "Kiran Rao", "9555000102", location = 1))
        val staff = launch(ManpowerCompliances::class.java)
        waitFor("the employee list") { staff.findViewById<RecyclerView>(R.id.employeeListRecycler).adapter != null }
        // The list is switched to the same location before the employee is looked for.
        val employees = reply(staff, R.id.employeeListRecycler) { spinner(staff, R.id.sp_all_location).setSelection(1); idle() }
        employees.first { text(it, R.id.tv_emp_name) == "Kiran Rao" }.performClick()

        val screen = Robolectric.buildActivity(ManpowerComplianceActivity::class.java, waitForStart(staff, ManpowerComplianceActivity::class.java)).setup()
        val docs = screen.get()
        waitFor("the documents") { docs.findViewById<RecyclerView>(R.id.complianceListRecycler).adapter != null }
        val rows = rows(docs, R.id.complianceListRecycler)
        assertEquals(listOf("ID Proof", "Police Verification"), rows.map { text(it, R.id.tv_tittle) })
        row(rows, "ID Proof").performClick()
        val upload = launch(AddEmployeeDocument::class.java, waitForStart(docs, AddEmployeeDocument::class.java))
        // Submitting without a picture is refused before anything is sent.
        assertEquals("Please select document", submit(upload))
        click(upload, R.id.startImage1)
        pickImage(upload)
        assertEquals("ID Proof uploaded for Kiran Rao", submit(upload))
        assertTrue(upload.isFinishing)

        val after = reply(docs, R.id.complianceListRecycler) { screen.pause().resume() }
        // Only ID Proof is ticked after the upload.
        assertEquals(listOf(true, false), after.map { ticked(it) })
    }

    @Test
    fun recycledEmployeeCardShowsOnlyItsOwnCompletion() {
        logIn(SUPERVISOR)
        val s = backend.store
        // Seeds location 102, using its first post and that post's first rank.
        val post = s.location(102)!!.posts[0]
        val staff = listOf("Devi Menon", "Arun Das", "Lata Rao").map { Employee(s.nextId(), 102, post.postId, post.ranks[0].rankId, it, "9555000105", "", "", s.today(), emptyMap()) }
        // Devi has every manpower document, the others none.
        val docs = s.docTypes(4003).map { EmployeeDocument(s.nextId(), staff[0].id, 102, it.documentTypeListId, "", s.today()) }
        // Both lists change under the store's own lock.
        synchronized(s) { s.employees.addAll(staff); s.employeeDocuments.addAll(docs) }
        try {
            val list = launch(ManpowerCompliances::class.java)
            waitFor("the employee list") { list.findViewById<RecyclerView>(R.id.employeeListRecycler).adapter != null }
            // Spinner position 1 is where the seeded employees are expected to appear.
            val rows = reply(list, R.id.employeeListRecycler) { spinner(list, R.id.sp_all_location).setSelection(1); idle() }
            val devi = rows.first { text(it, R.id.tv_emp_name) == "Devi Menon" }
            assertTrue(ticked(devi))
            // Rebinding Devi's card to one of the others must clear the tick.
            assertFalse(ticked(rebound(list, R.id.employeeListRecycler, devi)))
        } finally {
            // The seeded records are removed even if an assertion fails, so other tests see the
            // store as it was.
            synchronized(s) { s.employees.removeAll(staff); s.employeeDocuments.removeAll(docs) }
        }
    }

    @Test
    fun documentDetailShowsTheImageOrElseTheFallback() {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Each call opens the detail screen with a docDetail JSON extra holding that image string.
        val open = { image: String -> launch(DocumentDetail::class.java, Intent().putExtra("docDetail", "{\"documentName\":\"Fire NOC\",\"image\":\"$image\"}")).findViewById<ImageView>(R.id.startImage1) }
        val missing = open("${backend.baseUrl}files/0.png")
        // An inline data URI carrying the PNG bytes.
        val shown = open("data:image/png;base64,${Base64.getEncoder().encodeToString(png.toByteArray())}")
        // The 40 x 30 picture; the 48 x 48 fallback for a file the server does not have.
        waitFor("the image") { shown.drawable?.let { it.intrinsicWidth * 3 == it.intrinsicHeight * 4 } == true }
        settle()
        // The missing file leaves a square drawable.
        assertTrue(missing.drawable?.let { it.intrinsicWidth == it.intrinsicHeight } == true)
    }

    @Test
    fun riskSummaryCountsUploadedDocumentsFromMoreTabAndDashboard() {
        val (screen, rows) = openDocuments(StatutoryCompliances::class.java, "2019-07-10")
        val statutory = screen.get()
        assertEquals(listOf("PF Challan", "ESIC Challan", "Labour Licence"), rows.map { text(it, R.id.tv_tittle) })
        assertEquals("ESIC Challan uploaded successfully", addDocument(statutory, "ESIC Challan", "2019-06-01", "2020-06-30"))
        // After the ESIC upload, only the middle row is ticked.
        assertEquals(listOf(false, true, false), reply(statutory, R.id.complianceListRecycler) { screen.pause().resume() }.map { ticked(it) })

        val main = home(CUSTOMER)
        main.findViewById<BottomNavigationView>(R.id.buttom_nav).selectedItemId = R.id.nav_more
        idle()
        click(main, R.id.rel_risk)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // From the customer's More tab, the risk screen opens with today's date.
        assertEquals(today, waitForStart(main, RiskComplianceActivity::class.java).getStringExtra("datetoSend"))

        logIn(MANAGER)
        val company = launch(CompanyManagerActivity::class.java, Intent().putExtra("datetoSend", "2019-07-10"))
        click(company, R.id.riskLayout)
        // Sets the shared spinner position before the risk screen starts, so that screen finds
        // location 0.
        setLocationIdSelected(0)
        val risk = launch(RiskComplianceActivity::class.java, waitForStart(company, RiskComplianceActivity::class.java))
        waitFor("the report") { risk.findViewById<View>(R.id.reportLayout).visibility == View.VISIBLE }
        val shown = listOf(R.id.tv_building, R.id.tv_building_percent, R.id.tv_statutory, R.id.tv_statutory_percent,
            R.id.tv_manpower, R.id.tv_manpower_percent, R.id.txt_percent, R.id.text_submit, R.id.text_total)
        // Statutory has 1 of 3 documents, which gives 33.33%. The totals are 1 of 6 (3 + 3 + 0),
        // and 1 / 6 * 100 gives 16.67. With 0/0 for manpower, 0.0% is shown.
        assertEquals(listOf("0/3", "0.0%", "1/3", "33.33%", "0/0", "0.0%", "16.67", "1", "/6"),
            shown.map { risk.text(it) })

        val documents = reply(risk, R.id.recycler_statutory) { click(risk, R.id.cv_statutory) }
        assertEquals(listOf("PF Challan", "ESIC Challan", "Labour Licence"), documents.map { text(it, R.id.tv_sub_tittle) })
        // Missing documents hide the check with INVISIBLE rather than GONE.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.INVISIBLE), documents.map { it.findViewById<View>(R.id.icon_check).visibility })
    }
}
