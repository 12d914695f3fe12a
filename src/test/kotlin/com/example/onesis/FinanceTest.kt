/*
 * Tests the manager's finance and operational-health report screens against backend.store. The
 * helpers finance and operational log in, open a report screen, pick location position 1 and wait
 * until the seeded totals appear, which serves as the loaded marker. From a report row, a test
 * opens the add screen, checks its validation toasts and that the store is unchanged after each
 * rejected submit. It then submits a valid value and pauses and resumes the report so it reloads.
 * assertPublishes links publishing on a report to the company dashboard of the same month.
 */
package com.example.onesis

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.onesis.manager.addFinancial.AddFinancialAmount
import com.example.onesis.manager.companyManagerActivity.CompanyManagerActivity
import com.example.onesis.manager.financialsActivity.financials.FinancialActivitiy
import com.example.onesis.manager.operationalHealthChk.AddOperationalAmount
import com.example.onesis.manager.operationalHealthChk.OperationalHealthChkActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Finance and operational-health jobs of the manager, each in its own month at Lakeside Plant (seed budgets 680000 a month). */
class FinanceTest : AppTest() {

    /**
     * Looks the list up by id and hands it to the RecyclerView form of rows.
     */
    private fun rows(a: Activity, id: Int): List<View> = rows(a.findViewById<RecyclerView>(id))

    private fun text(a: Activity, id: Int) = text(a.window.decorView, id)

    /**
     * m is 1-based here and DatePickerDialog counts from 0, so pickDate(a, id, 2017, 10, 31) sets
     * October 31, 2017.
     */
    private fun pickDate(a: Activity, id: Int, y: Int, m: Int, d: Int) {
        click(a, id)
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(y, m - 1, d)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun toastOf(a: Activity, id: Int): String {
        // Clearing earlier toasts makes waitForToast return the one this click shows rather than a
        // leftover.
        ShadowToast.reset()
        click(a, id)
        return waitForToast()
    }

    /** Waits for the location list and picks Lakeside Plant. */
    private fun pickLocation(a: Activity) {
        val spinner = a.findViewById<Spinner>(R.id.sp_all_location)
        waitFor("locations") { spinner.adapter != null }
        // Selects position 1 of the location spinner, then lets the work queued by the selection
        // run.
        spinner.setSelection(1)
        idle()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup()

    private fun finance(date: String): ActivityController<FinancialActivitiy> {
        logIn(MANAGER)
        // datetoSend carries a day; the report covers that day's month.
        val c = open(FinancialActivitiy::class.java, Intent().putExtra("datetoSend", date))
        pickLocation(c.get())
        // The budget text matching the seed 680000 shows the report for the picked location has
        // loaded.
        waitFor("finance report") { text(c.get(), R.id.tv_budget) == "680000.0" }
        return c
    }

    private fun operational(month: Int): ActivityController<OperationalHealthChkActivity> {
        logIn(MANAGER)
        val c = open(OperationalHealthChkActivity::class.java)
        val a = c.get()
        pickLocation(a)
        // Month is 1-based, so operational(9) covers September 1 to 30, 2017.
        pickDate(a, R.id.sp_start_date, 2017, month, 1)
        pickDate(a, R.id.sp_end_date, 2017, month, 30)
        // The total text "/360.0" is the marker that the month's report arrived.
        waitFor("operational report") { text(a, R.id.text_total) == "/360.0" }
        return c
    }

    /** Publishes what the screen shows, then the company dashboard of that month shows it published. */
    private fun assertPublishes(a: Activity, date: String) {
        assertEquals("Published", toastOf(a, R.id.btn_publish))
        // The dashboard is opened for the same day, so it looks up the publication of the same
        // month.
        val dash = launch(CompanyManagerActivity::class.java, Intent().putExtra("datetoSend", date))
        pickLocation(dash)
        // The button's label switching to Unpublish is how the dashboard shows the month as
        // published.
        waitFor("the dashboard to show it published") { dash.findViewById<Button>(R.id.publish).text == "Unpublish" }
    }

    @Test
    fun financialReportAsGraphAndTableThenPublish() {
        val a = finance("2017-11-15").get()
        assertEquals("Contoso Manufacturing", text(a, R.id.post_name))
        // The 15th of November is shown as the month alone.
        assertEquals("November 2017", text(a, R.id.sp_start_date))
        val graph = rows(a, R.id.fan_graph_recycler)
        assertEquals(listOf("Manpower", "Energy", "AMC", "R&M", "Pantry"), graph.map { text(it, R.id.txt_title) })
        assertEquals(listOf("400000.0", "40%"), listOf(text(graph[0], R.id.budgetedTxt), text(graph[0], R.id.weightageText)))
        click(a, R.id.icon_table)
        assertEquals(View.GONE, a.findViewById<View>(R.id.fan_graph_recycler).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.recycler_financial).visibility)
        val table = rows(a, R.id.recycler_financial)
        // The table's fourth row is R&M: with a 50000 budget and nothing spent, the saving is the
        // full 50000.
        assertEquals(listOf("R&M", "50000.0", "0.0", "50000.0"), listOf(R.id.tv_tittle, R.id.tv_budget, R.id.tv_actual, R.id.tv_saving).map { text(table[3], it) })
        assertPublishes(a, "2017-11-15")
    }

    @Test
    fun amountAddedFromAReportRowShowsInTheReport() {
        val c = finance("2017-12-05")
        val report = c.get()
        // Moves the report from December back to October 2017, so the amount dated October 1 below
        // falls in the month shown.
        pickDate(report, R.id.rel_start_date, 2017, 10, 31)
        assertEquals("October 2017", text(report, R.id.sp_start_date))
        // Row 1 is Energy; its outlet opens the add screen for that type, whose title the next
        // check reads.
        rows(report, R.id.fan_graph_recycler)[1].findViewById<View>(R.id.outlet).performClick()
        val add = launch(AddFinancialAmount::class.java, waitForStart(report, AddFinancialAmount::class.java))
        assertEquals("Energy", text(add, R.id.addFinancials))
        waitFor("the location") { text(add, R.id.post_name) == "Contoso Manufacturing" }
        val before = backend.store.financialAmounts.size
        // An empty amount is refused with a toast and leaves financialAmounts unchanged.
        assertEquals("Please Enter Amount", toastOf(add, R.id.btn_add))
        assertEquals(before, backend.store.financialAmounts.size)
        pickDate(add, R.id.rel_start_date, 2017, 10, 1)
        type(add, R.id.amountSubmit, "12500")
        click(add, R.id.btn_add)
        waitFor("the add screen to close") { add.isFinishing }
        // Pausing and resuming the report makes it reload, so the new amount can appear.
        c.pause().resume()
        waitFor("the amount in the report") { text(report, R.id.tv_actual) == "12500.0" }
        assertEquals("137500.0", text(rows(report, R.id.fan_graph_recycler)[1], R.id.actualTxt))
        assertEquals("25.0", text(report, R.id.txt_percent))
    }

    @Test
    fun operationalReportRowsAndTotalsThenPublish() {
        val a = operational(9).get()
        val rows = rows(a, R.id.fan_graph_recycler)
        assertEquals(listOf("House Keeping", "M and E", "General Management", "Security"), rows.map { text(it, R.id.type) })
        // Row 0 before any count is entered reads 0.0 total, 120.0 submitted and 0.0 percent.
        assertEquals(listOf("0.0", "120.0", "0.0"), listOf(R.id.total, R.id.submitted, R.id.percent).map { text(rows[0], it) })
        assertEquals(listOf("0.0", "0.0"), listOf(text(a, R.id.txt_percent), text(a, R.id.text_submit)))
        assertPublishes(a, "2017-09-10")
    }

    @Test
    fun checklistCountAddedFromAReportRowShowsInTheReport() {
        val c = operational(6)
        val report = c.get()
        rows(report, R.id.fan_graph_recycler)[0].findViewById<View>(R.id.layout_item).performClick()
        val add = launch(AddOperationalAmount::class.java, waitForStart(report, AddOperationalAmount::class.java))
        assertEquals("House Keeping", text(add, R.id.post_name))
        pickDate(add, R.id.rel_start_date, 2017, 6, 10)
        val before = backend.store.checklistCounts.size
        type(add, R.id.amountSubmit, "121")
        // 121 is above what the row allows and is refused.
        assertEquals("Amount should be less than total", toastOf(add, R.id.btn_add))
        type(add, R.id.amountSubmit, "5")
        // 5 passes the total check but exceeds the 4 checklists a day that the toast names.
        assertEquals("House Keeping has 4 checklists a day; 5 is more than that", toastOf(add, R.id.btn_add))
        // Neither refused value reached checklistCounts.
        assertEquals(before, backend.store.checklistCounts.size)
        type(add, R.id.amountSubmit, "3")
        click(add, R.id.btn_add)
        waitFor("the add screen to close") { add.isFinishing }
        c.pause().resume()
        waitFor("the count in the report") { text(report, R.id.text_submit) == "3.0" }
        // The expected figures fit a count of 3 against 120: 120 − 3 = 117 and 3 / 120 = 2.5%. The
        // overall 0.83 fits 3 out of the 360 total.
        assertEquals(listOf("3.0", "117.0", "2.5"), listOf(R.id.total, R.id.submitted, R.id.percent).map { text(rows(report, R.id.fan_graph_recycler)[0], it) })
        assertEquals("0.83", text(report, R.id.txt_percent))
    }

    @Test
    fun customersSeeReportsButCannotPublishOrAdd() {
        logIn(CUSTOMER)
        // Runs the same checks on both report screens: finance with a July 2017 date and
        // operational with no extras.
        for (a in listOf(launch(FinancialActivitiy::class.java, Intent().putExtra("datetoSend", "2017-07-15")), launch(OperationalHealthChkActivity::class.java))) {
            pickLocation(a)
            waitFor("rows") { rows(a, R.id.fan_graph_recycler).isNotEmpty() }
            assertEquals(View.GONE, a.findViewById<View>(R.id.btn_publish).visibility)
            rows(a, R.id.fan_graph_recycler)[0].performClick()
            idle()
            // For a customer, a tap on a row starts no add screen.
            assertEquals(null, started(a))
        }
    }
}
