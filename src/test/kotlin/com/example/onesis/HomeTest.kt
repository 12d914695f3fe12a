/*
 * Tests both home screens through their bottom navigation, plus the company dashboard reached from
 * a location card and the More, alerts and profile screens. A tab is the fragment in
 * fragment_container, and a screen counts as loaded once its list has an adapter or its progress
 * bar is hidden. Several tests change backend.store directly under its lock. They either spend a
 * location's whole budget for a month with spendBudget or add a publication that a finally block
 * removes, and then compare the figures the screens show. assertDial checks that the score text,
 * the arc and the needle of the gauge all agree with one score.
 */
package com.example.onesis

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import backendstub.FinancialAmount
import backendstub.Publication
import com.example.onesis.customer.csatActivity.CsatActivity
import com.example.onesis.customer.fragments.alert.AlertFragment
import com.example.onesis.customer.fragments.dashboard.DashboarFragment
import com.example.onesis.customer.fragments.more.MoreFragment
import com.example.onesis.customer.fragments.more.about.AboutActivity
import com.example.onesis.customer.fragments.more.profile.ProfileActivity
import com.example.onesis.customer.riskCompliancesActivity.RiskComplianceActivity
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.manager.castForm.CsatForm
import com.example.onesis.manager.companyManagerActivity.CompanyManagerActivity
import com.example.onesis.manager.financialsActivity.financials.FinancialActivitiy
import com.example.onesis.manager.home.ManagerHomeActivity
import com.example.onesis.manager.initiatives.InitiativeActivity
import com.example.onesis.manager.managerDashboard.ManagerDashboardFragment
import com.example.onesis.manager.operationalHealthChk.OperationalHealthChkActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.progress.progressview.ProgressView
import java.time.LocalDateTime
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.PreferenceProvider
import unnamed.getLocationIdSelected

/** The account manager's and the customer's homes: tabs, dashboards, company dashboard, alerts, more, profile. */
class HomeTest : AppTest() {

    /**
     * Returns the fragment currently in the container, or null when there is none.
     */
    private fun tab(home: Activity): Fragment? =
        (home as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * Reads ProgressView's private float field named progress by reflection; the tests compare it
     * with the score divided by 5.
     */
    private fun progress(v: View) = ProgressView::class.java.getDeclaredField("progress").apply { isAccessible = true }.getFloat(v)

    private fun swap(home: Activity, change: FragmentTransaction.() -> FragmentTransaction) =
        (home as AppCompatActivity).supportFragmentManager.beginTransaction().change().commitNow()

    /**
     * A hidden progress bar is the sign the tests use that a screen's reply has been applied.
     */
    private fun loaded(v: View) = v.findViewById<View>(R.id.progress_bar).visibility == View.GONE

    /** The location cards of the dashboard tab, once they arrived. */
    private fun cards(home: Activity): List<View> {
        var list: RecyclerView? = null
        // The tab is looked up again on each try because it may be replaced while waiting. The
        // lambda stores the list it found, so the list that had an adapter is the one returned.
        waitFor("the location cards") { list = tab(home)?.view?.findViewById(R.id.manager_list); list?.adapter != null }
        return rows(list!!)
    }

    /** Picks a day in the date picker the screen just opened. */
    private fun pickDay(month: YearMonth, day: Int) {
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // YearMonth counts months from 1 and the dialog from 0, hence the minus one.
        dialog.updateDate(month.year, month.monthValue - 1, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Spends each finance type's budget at a location in a month: its finance score becomes 100. */
    private fun spendBudget(locationId: Int, month: YearMonth) = synchronized(backend.store) {
        // Adds one amount equal to the budget for each budgeted type, dated the 10th of the month.
        backend.store.location(locationId)!!.budgets.forEach { (type, amount) ->
            backend.store.financialAmounts.add(FinancialAmount(backend.store.nextId(), locationId, type, month.atDay(10), amount, 2, LocalDateTime.now()))
        }
    }

    /** The gauge shows [score] out of 5: arc, needle and the score out of 100. */
    private fun assertDial(root: View, score: Double) {
        // Lets a second of queued work run before the gauge is read.
        idleFor(1000)
        assertEquals(score.toString(), text(root, R.id.netScore))
        // For a score of 3.5 the gauge must read "3.5", and "70.00" out of 100.
        assertEquals(String.format("%.2f", score * 20), text(root, R.id.quacaScore))
        assertEquals(score / 5, progress(root.findViewById(R.id.arc1)).toDouble(), 1e-4)
        // The arc progress for 3.5 must be 0.7 and the needle rotation 3.5 × 36 + 90 = 216
        // degrees.
        assertEquals(score * 36 + 90, root.findViewById<View>(R.id.needle).rotation.toDouble(), 1e-3)
    }

    @Test
    fun bothHomesOfferDashboardAlertsMoreAndInitiatives() {
        // Both users get the same tab set, and for each of them the dashboard tab holds a
        // ManagerDashboardFragment.
        for (mobile in listOf(MANAGER, CUSTOMER)) {
            val home = home(mobile)
            cards(home)
            val nav = home.findViewById<BottomNavigationView>(R.id.buttom_nav)
            // Setting selectedItemId acts like tapping that navigation item.
            nav.selectedItemId = R.id.nav_alert
            idle()
            assertTrue(tab(home) is AlertFragment)
            waitFor("alerts") { tab(home)!!.requireView().findViewById<RecyclerView>(R.id.recycler_alert_new).adapter != null }
            nav.selectedItemId = R.id.nav_more
            idle()
            assertTrue(tab(home) is MoreFragment)
            // The More tab counts as loaded once its score text is filled and its progress bar is
            // hidden.
            waitFor("the score") { text(tab(home)!!.requireView(), R.id.netScore).isNotEmpty() && loaded(tab(home)!!.requireView()) }
            nav.selectedItemId = R.id.nav_dashboard
            idle()
            assertTrue(tab(home) is ManagerDashboardFragment)
            cards(home)
            nav.selectedItemId = R.id.nav_initiatives
            idle()
            // The initiatives item starts an activity instead of switching tabs.
            assertEquals(InitiativeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun leavingTheDashboardBeforeItsLocationsArriveKeepsTheAppRunning() {
        val crashes = ArrayList<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // Exceptions that reach this thread's handler are collected instead of ending the run, so
        // the final assertion can list them.
        thread.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            val home = home(MANAGER) as AppCompatActivity
            val alerts = { tab(home)!!.requireView().findViewById<RecyclerView>(R.id.recycler_alert_new).adapter != null }
            val nav = home.findViewById<BottomNavigationView>(R.id.buttom_nav)
            nav.selectedItemId = R.id.nav_alert
            waitFor("alerts", alerts)
            // Back on the dashboard, which asks for its locations, and off it again before they arrive.
            for (item in listOf(R.id.nav_dashboard, R.id.nav_alert)) {
                nav.selectedItemId = item
                // Runs each tab switch immediately, so the dashboard is replaced again right after
                // it is shown.
                home.supportFragmentManager.executePendingTransactions()
            }
            waitFor("alerts", alerts)
            settle()
        } finally {
            // Restoring the old handler in finally keeps the collector from outliving this test
            // even when a wait fails.
            thread.uncaughtExceptionHandler = handler
        }
        // Comparing with an empty list prints any collected throwables when it fails.
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun dashboardCardsShowEachLocationsPublishedScoreAndOpenItsCompanyDashboard() {
        // All store changes of this test are for January 2090 at location 103.
        val month = YearMonth.of(2090, 1)
        spendBudget(103, month)
        // A published location report covering the whole of January 2090; the finally block
        // removes it so later tests do not see it.
        val published = Publication("location", 103, month.atDay(1), month.atEndOfMonth(), true, LocalDateTime.now())
        synchronized(backend.store) { backend.store.publications.add(published) }
        try {
            val home = home(MANAGER)
            assertTrue(home is ManagerHomeActivity)
            val cards = cards(home)
            assertEquals(listOf("Harbour Tower", "Lakeside Plant", "City Mall"), cards.map { text(it, R.id.tv_sub_tittle) })
            // Harbour Tower and City Mall both belong to Northwind Offices.
            assertEquals(listOf("Northwind Offices", "Contoso Manufacturing", "Northwind Offices"), cards.map { text(it, R.id.tv_tittle) })
            val mall = cards[2]
            val nps = text(mall, R.id.npsValue).toDouble()
            // The rise of 1.5 is what the company dashboard test sees a full finance score add, so
            // this card must show at least that.
            assertTrue(nps >= 1.5)
            assertEquals(nps / 5, progress(mall.findViewById(R.id.arc1)).toDouble(), 1e-4)
            // The card shows the month of its published report.
            assertEquals("January 2090", text(mall, R.id.month))
            mall.findViewById<View>(R.id.card_view).performClick()
            val intent = waitForStart(home, CompanyManagerActivity::class.java)
            // The card passes the first day of its month as datetoSend.
            assertEquals("2090-01-01", intent.getStringExtra("datetoSend"))
            // After the third card is tapped, the shared selected-location value must be 2.
            assertEquals(2, getLocationIdSelected())
            val company = launch(CompanyManagerActivity::class.java, intent)
            waitFor("the company dashboard") { company.findViewById<TextView>(R.id.netScore).text.isNotEmpty() && loaded(company.window.decorView) }
            assertEquals("January 2090", text(company.window.decorView, R.id.sp_start_date))
            assertEquals("City Mall", company.findViewById<Spinner>(R.id.sp_all_location).selectedItem)
            // The company dashboard must show exactly the score the card showed.
            assertEquals(nps.toString(), text(company.window.decorView, R.id.netScore))
        } finally {
            synchronized(backend.store) { backend.store.publications.remove(published) }
        }
    }

    @Test
    fun companyDashboardShowsTheMonthsFiguresPublishesAndOpensItsTiles() {
        val home = home(MANAGER)
        cards(home)[2].findViewById<View>(R.id.card_view).performClick()
        // Opens the third card's company dashboard with the intent that the tap started.
        val company = launch(CompanyManagerActivity::class.java, waitForStart(home, CompanyManagerActivity::class.java))
        val root = company.window.decorView
        waitFor("the company dashboard") { text(root, R.id.netScore).isNotEmpty() && loaded(root) }
        val month = YearMonth.of(2013, 7)
        click(company, R.id.rel_start_date)
        // After July 15, 2013 is picked, the label shows July 2013; the tiles below pass on
        // 2013-07-15.
        pickDay(month, 15)
        waitFor("the month's report") { loaded(root) }
        assertEquals("July 2013", text(root, R.id.sp_start_date))
        // The score before the budget is spent, used as the base for the expected rise.
        val before = text(root, R.id.netScore).toDouble()
        assertEquals("Publish", text(root, R.id.publish))

        // The budget is spent before publishing, so the published report carries a finance score
        // of 100.
        spendBudget(103, month)
        click(company, R.id.publish)
        waitFor("the published report") { loaded(root) && text(root, R.id.publish) == "Unpublish" }
        assertTrue(backend.store.publication("location", 103, month.atDay(1), month.atEndOfMonth())!!.isPublished)
        assertEquals("100.0%", text(root, R.id.financeOuterPercent))
        // The finance weight is 30%, and 30% of the 5-point scale is 1.5, the rise the dial check
        // expects below.
        assertEquals("30%", text(root, R.id.financeInnerPercent))
        assertEquals(1f, (root.findViewById<View>(R.id.financisinnerPercentLayout).layoutParams as LinearLayout.LayoutParams).weight)
        assertEquals(0.9f, (root.findViewById<View>(R.id.financisOuterPercentLayout).layoutParams as LinearLayout.LayoutParams).weight, 1e-6f)
        assertEquals(listOf("10%", "25%", "20%", "15%"), listOf(R.id.initiativeInnerPercentage, R.id.riskInnerPercentage,
            R.id.customerInnerPecentage, R.id.operationalInnerPercent).map { text(root, it) })
        val score = before + 1.5
        assertDial(root, score)

        click(company, R.id.publish)
        waitFor("the unpublished report") { loaded(root) && text(root, R.id.publish) == "Publish" }
        // Unpublishing keeps the publication record and clears its flag.
        assertFalse(backend.store.publication("location", 103, month.atDay(1), month.atEndOfMonth())!!.isPublished)

        val tiles = mapOf(R.id.financialLayout to FinancialActivitiy::class.java, R.id.csatLayout to CsatForm::class.java,
            R.id.riskLayout to RiskComplianceActivity::class.java, R.id.initiativeLayout to InitiativeActivity::class.java,
            R.id.operationalLayout to OperationalHealthChkActivity::class.java)
        // nextStartedActivity removes each intent from the queue, so each pass sees only the tile
        // just clicked.
        for ((id, target) in tiles) {
            click(company, id)
            val started = shadowOf(company).nextStartedActivity
            assertEquals(target.name, started.component!!.className)
            // Only the finance and risk tiles are checked for the date extra; the others are
            // checked by target alone.
            if (target == FinancialActivitiy::class.java || target == RiskComplianceActivity::class.java)
                assertEquals("2013-07-15", started.getStringExtra("datetoSend"))
        }
    }

    @Test
    fun customerSeesOwnLocationsAndNoPublishControl() {
        val home = home(CUSTOMER)
        val cards = cards(home)
        // A customer's dashboard lists only the two Northwind Offices locations.
        assertEquals(listOf("Harbour Tower", "City Mall"), cards.map { text(it, R.id.tv_sub_tittle) })
        cards[1].findViewById<View>(R.id.card_view).performClick()
        val company = launch(CompanyManagerActivity::class.java, waitForStart(home, CompanyManagerActivity::class.java))
        // A customer's company dashboard hides the publish button.
        assertEquals(View.GONE, company.findViewById<View>(R.id.publish).visibility)
    }

    @Test
    fun alertsTabListsTheUsersAlerts() {
        val home = home(CUSTOMER)
        cards(home)
        home.findViewById<BottomNavigationView>(R.id.buttom_nav).selectedItemId = R.id.nav_alert
        var list: RecyclerView? = null
        waitFor("alerts") { list = tab(home)?.view?.findViewById(R.id.recycler_alert_new); list?.adapter != null }
        val shown = rows(list!!).map { Triple(text(it, R.id.tv_tittle), text(it, R.id.tv_desc), text(it, R.id.tv_time)) }
        // Passing the rows as the message shows what was listed when the check fails.
        assertTrue(shown.toString(), Triple("C-SAT", "This month's customer satisfaction survey is open", "2024-01-02 09:00") in shown)
    }

    @Test
    fun tabsWhoseViewIsRebuiltShowTheirDataOnce() {
        val home = home(MANAGER)
        cards(home)
        settle()
        // Each tab is shown, detached and attached again, which rebuilds its view; afterwards its
        // spinner must list the three locations exactly once.
        for (tab in listOf(DashboarFragment(), MoreFragment())) {
            swap(home) { replace(R.id.fragment_container, tab) }
            // Returns the spinner's items, or null while the view or its adapter is absent.
            val names = { tab.view?.findViewById<Spinner>(R.id.sp_all_location)?.adapter?.let { a -> (0 until a.count).map { a.getItem(it) } } }
            waitFor("the locations") { names() != null }
            settle()
            swap(home) { detach(tab) }
            swap(home) { attach(tab) }
            waitFor("the locations again") { names() != null }
            settle()
            assertEquals(listOf("Harbour Tower", "Lakeside Plant", "City Mall"), names())
        }
        // The alerts tab loses its view before its reply comes.
        val alerts = AlertFragment()
        // Both transactions run while the store is locked, so any code that locks the store to
        // answer cannot run until the tab has been detached.
        synchronized(backend.store) {
            swap(home) { replace(R.id.fragment_container, alerts) }
            swap(home) { detach(alerts) }
        }
        settle()
        swap(home) { attach(alerts) }
        // Once attached again, the alerts tab must still fill its list.
        waitFor("alerts") { alerts.view?.findViewById<RecyclerView>(R.id.recycler_alert_new)?.adapter != null }
    }

    @Test
    fun csatScreenOffersAllLocations() {
        // The CSAT screen starts with the All Location entry selected.
        assertEquals("All Location", launch(CsatActivity::class.java).findViewById<Spinner>(R.id.sp_all_location).selectedItem)
    }

    @Test
    fun moreTabShowsTheScoreDialAndOpensItsRows() {
        val home = home(MANAGER)
        cards(home)
        home.findViewById<BottomNavigationView>(R.id.buttom_nav).selectedItemId = R.id.nav_more
        idle()
        val root = tab(home)!!.requireView()
        waitFor("the score") { text(root, R.id.netScore).isNotEmpty() && loaded(root) }
        val month = YearMonth.of(2013, 8)
        spendBudget(103, month)
        // Selects the spinner's third location before picking the month.
        root.findViewById<Spinner>(R.id.sp_all_location).setSelection(2)
        idle()
        root.findViewById<View>(R.id.rel_start_date).performClick()
        idle()
        pickDay(month, 20)
        waitFor("the month's score") { loaded(root) }
        val score = text(root, R.id.netScore).toDouble()
        // The month's spent budget alone should lift the score to at least 1.5, and the dial must
        // agree with the shown score.
        assertTrue(score >= 1.5)
        assertDial(root, score)

        val targets = listOf(R.id.rel_finance to FinancialActivitiy::class.java, R.id.rel_initiatives to InitiativeActivity::class.java,
            R.id.rel_risk to RiskComplianceActivity::class.java, R.id.rel_cust to CsatForm::class.java,
            R.id.rel_operational to OperationalHealthChkActivity::class.java, R.id.rel_profile to ProfileActivity::class.java,
            R.id.rel_about to AboutActivity::class.java)
        for ((id, target) in targets) {
            root.findViewById<View>(id).performClick()
            idle()
            val started = shadowOf(home).nextStartedActivity
            assertEquals(target.name, started.component!!.className)
            // Only finance and risk receive the picked day as datetoSend.
            if (id == R.id.rel_finance || id == R.id.rel_risk) assertEquals("2013-08-20", started.getStringExtra("datetoSend"))
        }
    }

    @Test
    fun profileShowsTheSavedUserAndLogoutReturnsToLoginLanding() {
        logIn(CUSTOMER)
        val profile = launch(ProfileActivity::class.java)
        val root = profile.window.decorView
        assertEquals("Meera Iyer", text(root, R.id.user_name))
        assertEquals("meera.iyer@example.com", text(root, R.id.user_email))
        // The mobile shown is the number used to log in.
        assertEquals(CUSTOMER, text(root, R.id.user_mobile))
        click(profile, R.id.btn_logout)
        assertEquals(LoginActiviyButtom::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
        // Logout opens the login landing, finishes the profile screen and clears the saved login.
        assertTrue(profile.isFinishing)
        assertFalse(PreferenceProvider(profile).checkLogin())
    }
}
