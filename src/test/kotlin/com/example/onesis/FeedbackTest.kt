/*
 * Drives the feedback screens through Robolectric and checks the results against backend.store.
 * Each list test starts with openList, which logs in, starts a list screen, lets its first load
 * finish and then picks a month in the date dialog. The row helpers look up views inside laid-out
 * RecyclerView rows by adapter position. Answers are set through each row's widgets (rating
 * spinner, option list, remark field) before the submit button is pressed. The test then compares
 * the last entry of feedbackSubmissions with what was entered, and refreshed pauses and resumes
 * the list so its reload shows the new state.
 */
package com.example.onesis

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.onesis.manager.castForm.CsatForm
import com.example.onesis.manager.castForm.FormAdapter
import com.example.onesis.manager.castForm.QuestionForm
import com.example.onesis.manager.castForm.VocQuestionForm
import com.example.onesis.manager.castForm.csatFormActivity.CSATFormActivity
import com.example.onesis.manager.castForm.vocForm.VocFromActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import unnamed.MyApi
import unnamed.PreferenceProvider
import unnamed.locationIdSelected

/** Feedback forms: the menu, the CSAT and VOC lists of a location and month, answering and submitting. */
class FeedbackTest : AppTest() {

    /**
     * Throws a NullPointerException when position i has no view holder, so callers can only reach
     * rows that the layout has bound.
     */
    private fun row(rv: RecyclerView, i: Int): View = lay(rv).findViewHolderForAdapterPosition(i)!!.itemView

    /** Logs in, opens a list screen on the first location and picks [month] (0-based) of [year]. */
    private fun <T : Activity> openList(mobile: String, type: Class<T>, rvId: Int, year: Int, month: Int): ActivityController<T> {
        logIn(mobile)
        // Resets the shared location selection before the screen is built, so a value left by an
        // earlier test does not carry into this one.
        locationIdSelected = -1
        val c = Robolectric.buildActivity(type).setup()
        val rv = c.get().findViewById<RecyclerView>(rvId)
        // The test takes a non-null adapter as the sign that the first reply has been shown.
        waitFor("the current month's forms") { rv.adapter != null }
        settle()
        // Clearing the adapter makes the next wait pass only once the picked month's reply sets a
        // new one. With the old adapter still in place, the wait would pass at once on the current
        // month's forms.
        rv.adapter = null
        // The month is passed 0-based, as DatePickerDialog.updateDate counts it, so openList(...,
        // 2016, 10) shows November 2016. The day is fixed at 12.
        click(c.get(), R.id.sp_start_date)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(year, month, 12) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the month's forms") { rv.adapter != null }
        settle()
        return c
    }

    /**
     * The cast throws ClassCastException if the list holds any other adapter type.
     */
    private fun forms(rv: RecyclerView) = (rv.adapter as FormAdapter).forms

    /** Taps a form on the list and opens the question screen it starts. */
    private fun <T : Activity> open(list: Activity, rv: RecyclerView, i: Int, type: Class<T>): T {
        row(rv, i).findViewById<View>(R.id.card_view).performClick()
        // waitForStart yields the intent the tap started, and the question screen is launched with
        // that intent.
        return launch(type, waitForStart(list, type))
    }

    private fun rate(rv: RecyclerView, i: Int, rating: Int) {
        row(rv, i).findViewById<Spinner>(R.id.rating_spinner).setSelection(rating)
        // Lays the list out again after the selection, so later lookups of these rows see their
        // current views.
        lay(rv)
    }

    private fun choose(rv: RecyclerView, i: Int, option: Int) {
        // multiquestion is a nested RecyclerView of options inside the row; option is the adapter
        // position of the option tapped, and idle lets the work queued by the click run.
        lay(row(rv, i).findViewById(R.id.multiquestion)).findViewHolderForAdapterPosition(option)!!.itemView.performClick()
        idle()
    }

    private fun remark(rv: RecyclerView, i: Int, text: String) = (row(rv, i).findViewById<TextView>(R.id.remarks)).setText(text)

    /**
     * Every item must be laid out, because row throws for a position without a view holder.
     */
    private fun titles(rv: RecyclerView) = (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(R.id.questionTitle).text.toString() }

    /** Back on the list: onResume asks again; returns the refreshed rows. */
    private fun <T : Activity> refreshed(c: ActivityController<T>, rv: RecyclerView): RecyclerView {
        // Uses the same null-adapter step as openList: the wait below passes only after the reload
        // triggered by resume sets a new adapter.
        rv.adapter = null
        c.pause().resume()
        waitFor("the list again") { rv.adapter != null }
        return lay(rv)
    }

    @Test
    fun menuOpensCsatAndVocLists() {
        val menu = launch(CsatForm::class.java)
        click(menu, R.id.csatFormView)
        // nextStartedActivity takes the started intent off the queue, so the second check sees
        // only the VOC start.
        assertEquals(CSATFormActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        click(menu, R.id.vocForm)
        assertEquals(VocFromActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
    }

    @Test
    fun csatListShowsTheMonthsFormsAndManagerCannotOpenPendingOnes() {
        // Month 8 is September 2016.
        val c = openList(MANAGER, CSATFormActivity::class.java, R.id.csatFormRecycler, 2016, 8)
        val rv = lay(c.get().findViewById(R.id.csatFormRecycler))
        assertEquals(listOf("Monthly Service CSAT", "Facility Upkeep CSAT"), (0 until 2).map { row(rv, it).findViewById<TextView>(R.id.tv_tittle).text })
        assertEquals(2, forms(rv).size)
        // Row 0's uploaded mark is hidden; this is the pending state in which the manager's tap
        // must start nothing.
        assertEquals(View.GONE, row(rv, 0).findViewById<View>(R.id.documentUploaded).visibility)
        row(rv, 0).findViewById<View>(R.id.card_view).performClick()
        // Lets half a second of queued work run before checking that no activity was started.
        idleFor(500)
        assertNull(started(c.get()))
    }

    @Test
    fun csatFormAnsweredAndSubmittedShowsSubmittedAndCountsOnDashboard() {
        // Month 10 is November 2016, the same range the dashboard report is asked for below.
        val c = openList(CUSTOMER, CSATFormActivity::class.java, R.id.csatFormRecycler, 2016, 10)
        val list = lay(c.get().findViewById(R.id.csatFormRecycler))
        val form = forms(list)[0]
        val q = open(c.get(), list, 0, QuestionForm::class.java)
        val rv = lay(q.findViewById(R.id.questionRecycler))
        assertEquals("Monthly Service CSAT", q.findViewById<TextView>(R.id.title_txt).text)
        assertEquals(View.VISIBLE, row(rv, 0).findViewById<View>(R.id.addRemarkLayout).visibility)
        rate(rv, 0, 4)
        remark(rv, 0, "Lobby spotless")
        rate(rv, 1, 5)
        val before = backend.store.feedbackSubmissions.size
        // The third question is still unanswered at this point, so submitting must show the toast
        // and add nothing to the store.
        click(q, R.id.btn_add)
        assertToast("Please fill all questions")
        idleFor(300)
        assertEquals(before, backend.store.feedbackSubmissions.size)

        remark(rv, 2, "Fixed by evening")
        // Taps option 0 of the third question, which the assertion below expects to be sent as
        // option id 31.
        choose(rv, 2, 0)
        click(q, R.id.btn_add)
        waitFor("the form to close") { q.isFinishing }
        val sent = backend.store.feedbackSubmissions.last()
        assertEquals(form.formId, sent.formInstanceId)
        // Question 2 was rated without a remark, so its review must be sent as an empty string.
        assertEquals(listOf(Triple(1, 4, "Lobby spotless"), Triple(2, 5, ""), Triple(3, 31, "Fixed by evening")),
            sent.answers.map { Triple(it.questionId, it.optionId, it.review) })

        val again = refreshed(c, list)
        assertEquals(View.VISIBLE, row(again, 0).findViewById<View>(R.id.documentUploaded).visibility)
        assertEquals("93.33%", row(again, 0).findViewById<TextView>(R.id.score).text)
        val token = PreferenceProvider(q).getToken()!!
        // The location's dashboard report for November 2016 must give the Customer heading the
        // same 93.33 that the list row shows.
        val report = runBlocking { MyApi().getLocationDashboardReport(token, "1006", form.locationId.toString(), "2016-11-01", "2016-11-30") }
        assertEquals(93.33, report.body()!!.data!![0]!!.list!!.first { it!!.heading == "Customer" }!!.innerPercent!!, 0.001)
    }

    @Test
    fun formTurnedWhileScrolledDownSendsEachAnswerForItsOwnQuestion() {
        val c = openList(CUSTOMER, CSATFormActivity::class.java, R.id.csatFormRecycler, 2016, 6)
        row(lay(c.get().findViewById(R.id.csatFormRecycler)), 0).findViewById<View>(R.id.card_view).performClick()
        // The question screen is built here with its own controller rather than through open,
        // because the test needs the controller to recreate it.
        val q = Robolectric.buildActivity(QuestionForm::class.java, waitForStart(c.get(), QuestionForm::class.java)).setup()
        val short = q.get().findViewById<RecyclerView>(R.id.questionRecycler)
        short.scrollToPosition(2)
        // The list is scrolled to its third row in a short layout and then recreated. The answers
        // set afterwards must still pair each option id with its own question id: 1 to 3, 2 to 2
        // and 3 to 32.
        layOut(short, 150)
        q.recreate()
        val rv = lay(q.get().findViewById(R.id.questionRecycler))
        rate(rv, 0, 3)
        rate(rv, 1, 2)
        choose(rv, 2, 1)
        click(q.get(), R.id.btn_add)
        waitFor("the form to close") { q.get().isFinishing }
        assertEquals(listOf(1 to 3, 2 to 2, 3 to 32), backend.store.feedbackSubmissions.last().answers.map { it.questionId to it.optionId })
    }

    @Test
    fun vocFormShowsItsOwnQuestionsAndSubmitsWithContact() {
        // Month 9 is October 2016.
        val c = openList(CUSTOMER, VocFromActivity::class.java, R.id.vocFormRecycler, 2016, 9)
        val list = lay(c.get().findViewById(R.id.vocFormRecycler))
        assertEquals(listOf("Voice of Customer"), forms(list).map { it.formName })
        val form = forms(list)[0]
        val q = open(c.get(), list, 0, VocQuestionForm::class.java)
        val rv = lay(q.findViewById(R.id.questionRecycler))
        assertEquals(listOf("How likely are you to recommend our services?", "Which area needs the most attention?"), titles(rv))
        rate(rv, 0, 9)
        choose(rv, 1, 1)
        // The contact fields are typed on the screen itself, not in a row, and must be sent as the
        // submission's name, email and mobile.
        type(q, R.id.name_user, "Meera Iyer")
        type(q, R.id.email_user, "meera@example.com")
        type(q, R.id.phone_user, "9000000003")
        click(q, R.id.btn_add)
        waitFor("the form to close") { q.isFinishing }
        val sent = backend.store.feedbackSubmissions.last()
        assertEquals(form.formId, sent.formInstanceId)
        assertEquals(listOf("Meera Iyer", "meera@example.com", "9000000003"), listOf(sent.name, sent.email, sent.mobile))
        // Rating 9 is sent for question 6; option 1 of question 7 is expected as option id 72.
        assertEquals(listOf(6 to 9, 7 to 72), sent.answers.map { it.questionId to it.optionId })
        // After the reload, the submitted VOC form's row shows its uploaded mark.
        assertEquals(View.VISIBLE, row(refreshed(c, list), 0).findViewById<View>(R.id.documentUploaded).visibility)
    }
}
