/*
 * Exercises the supervisor's screens against the backend: the home buttons and logout, marking
 * attendance for a rank, and saving energy readings. Helpers pick an entry of the location
 * spinner, pick a day in the date dialog and then settle, which waits until the progress bar stays
 * gone so that a late reply cannot replace a newer list. Rows, including those of the nested rank
 * list, are fetched through row, which lays the list out until the adapter position exists.
 * Results are read back both from the screens and from the backend's store.
 */
package com.example.onesis

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backendstub.ElectricReading
import com.example.onesis.customer.compliances.CompliancesActivity
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.manager.attendance.AttendanceActivity
import com.example.onesis.manager.energyreading.EnergyReading
import com.example.onesis.splash.SplashActivity
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The supervisor's jobs (user type 1005): home, attendance, energy reading, logout. */
class SupervisorTest : AppTest() {

    private val day = LocalDate.of(2013, 7, 9)

    private fun pickDay(screen: Activity, date: LocalDate) {
        click(screen, R.id.rel_start_date)
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months run from 0, so July (7) is passed as 6.
        dialog.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(screen)
    }

    /** Lays the list out and returns row [i] once it exists. */
    private fun row(list: RecyclerView, i: Int): View {
        // Retried because rows exist only after a reply has filled the adapter.
        waitFor("row $i") { lay(list).findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun pickLocation(screen: Activity, i: Int) {
        val spinner = screen.findViewById<Spinner>(R.id.sp_all_location)
        // The elvis gives 0 while there is no adapter yet, so the wait continues until entry i
        // exists.
        waitFor("the locations") { spinner.adapter?.count ?: 0 > i }
        settle(screen)
        spinner.setSelection(i)
        settle(screen)
    }

    /** Waits until no reply is pending (the progress bar stays hidden), so no late list replaces a newer one. */
    private fun settle(screen: Activity) {
        val progress = screen.findViewById<View>(R.id.progress_bar)
        // The 200 ms sleep lets replies arrive between polls; idle then runs their main-thread
        // work.
        waitFor("the replies") { Thread.sleep(200); idle(); progress.visibility == View.GONE }
    }

    /** Attendance for Lakeside Plant / Utility Block on [day]; returns the Electrician rank row. */
    private fun electricianRow(): View {
        val screen = launch(AttendanceActivity::class.java)
        pickLocation(screen, 1)
        pickDay(screen, day)
        val posts = screen.findViewById<RecyclerView>(R.id.postRecycler)
        // Row 0 is Factory Gate; the post at row 1 is the one opened.
        assertEquals("Factory Gate", row(posts, 0).findViewById<TextView>(R.id.post_name).text.toString())
        row(posts, 1).findViewById<View>(R.id.postLayout).performClick()
        // The rows are bound again when the ranks arrive, so the post's row is looked up afresh.
        waitFor("the ranks") { row(posts, 1).findViewById<RecyclerView>(R.id.rankRecycler).adapter != null }
        val rank = row(row(posts, 1).findViewById(R.id.rankRecycler), 0)
        assertEquals("Electrician", rank.findViewById<TextView>(R.id.rankName).text.toString())
        assertEquals("3", rank.findViewById<TextView>(R.id.alloted).text.toString())
        return rank
    }

    @Test
    fun homeOpensEachJobAndLogoutSendsTheNextStartToLogin() {
        val home = home(SUPERVISOR)
        for ((id, screen) in listOf(R.id.attendance to AttendanceActivity::class.java,
                R.id.energyReading to EnergyReading::class.java, R.id.compliances to CompliancesActivity::class.java)) {
            click(home, id)
            // Each job screen is launched from the intent the home started and must not close
            // itself at once.
            val opened = launch(screen, shadowOf(home).nextStartedActivity)
            assertFalse(opened.isFinishing)
        }
        assertFalse(home.isFinishing)
        click(home, R.id.logout_txt)
        assertEquals(LoginActiviyButtom::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
        // A later start must not find a saved login, so logout cleared it.
        val splash = launch(SplashActivity::class.java)
        idleFor(3000)
        assertEquals(LoginActiviyButtom::class.java.name, started(splash)!!.component!!.className)
    }

    @Test
    fun markAttendanceForARankThenLoadItAgain() {
        home(SUPERVISOR)
        val before = backend.store.attendance.size
        var rank = electricianRow()
        // An empty present count is refused on the screen: the toast shows and no record reaches
        // the store.
        rank.findViewById<View>(R.id.save).performClick()
        assertToast("Please Enter Present Attendance")
        assertEquals(before, backend.store.attendance.size)

        // Clears the first toast so that assertToast checks the new one.
        ShadowToast.reset()
        rank.findViewById<EditText>(R.id.present).setText("2")
        rank.findViewById<View>(R.id.save).performClick()
        assertToast("Attendance successfully saved")
        val saved = backend.store.attendance.last()
        // The record names the picked location, post and rank by id, the picked day and the typed
        // count.
        assertEquals(listOf(102, 204, 6, day, 2), listOf(saved.locationId, saved.postId, saved.rankId, saved.date, saved.presentCount))

        // Reopening reads the count back; the backend reports the rank as marked, so the field
        // shows 2 and is locked.
        rank = electricianRow()
        assertEquals("2", rank.findViewById<EditText>(R.id.present).text.toString())
        assertFalse(rank.findViewById<EditText>(R.id.present).isEnabled)
    }

    @Test
    fun recordEnergyReadingForATimeSlot() {
        home(SUPERVISOR)
        val screen = launch(EnergyReading::class.java)
        pickLocation(screen, 1)
        pickDay(screen, day.plusDays(1))
        // The seventh row is the 06:00 slot.
        val slot = row(screen.findViewById(R.id.energyRecycler), 6)
        assertEquals("06:00", slot.findViewById<TextView>(R.id.timeEnergy).text.toString())
        val before = backend.store.electricReadings.size
        slot.findViewById<View>(R.id.save).performClick()
        // An empty reading is refused before any call, leaving the store unchanged.
        assertToast("Please Enter Reading")
        assertEquals(before, backend.store.electricReadings.size)

        ShadowToast.reset()
        slot.findViewById<EditText>(R.id.enegyReading).setText("1234.5")
        slot.findViewById<View>(R.id.save).performClick()
        assertToast("Reading for 06:00 saved")
        val saved = backend.store.electricReadings.last()
        // Stored with the location, the picked day, the slot time, the parsed value and, last, the
        // id of the recording user, 1.
        assertEquals(ElectricReading(saved.id, 102, day.plusDays(1), "06:00", 1234.5, 1), saved)
    }

    @Test
    fun aReadingStaysInTheSlotItWasTypedIn() {
        home(SUPERVISOR)
        val screen = launch(EnergyReading::class.java)
        pickLocation(screen, 1)
        val list = screen.findViewById<RecyclerView>(R.id.energyRecycler)
        // The reading is typed into the first row's view.
        val typed = row(list, 0)
        typed.findViewById<EditText>(R.id.enegyReading).setText("777")
        // A short screen: rows scrolled off the top are bound again to slots further down.
        layOut(list, 300)
        // Scrolled until that same view is bound to a later slot.
        scrollUntil(list, typed) { it > 0 }
        // The typed value must not follow the view into another slot.
        assertEquals("", typed.findViewById<EditText>(R.id.enegyReading).text.toString())
        val before = backend.store.electricReadings.size
        ShadowToast.reset()
        // Saving from the reused view must not store 777 for any slot.
        typed.findViewById<View>(R.id.save).performClick()
        assertToast("Please Enter Reading")
        assertEquals(before, backend.store.electricReadings.size)
    }
}
