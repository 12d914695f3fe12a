package com.example.onesis

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backendstub.BackendStub
import com.example.onesis.login.LoginActivity
import com.example.onesis.otpsubmit.OtpSubmitActivity
import com.google.firebase.provider.FirebaseInitProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The app as its host joins it: the backend stand-in on this machine, Firebase started, screens driven by taps. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        const val SUPERVISOR = "9000000001"
        const val MANAGER = "9000000002"
        const val CUSTOMER = "9000000003"

        val backend: BackendStub by lazy {
            BackendStub().start().also {
                System.setProperty("onesis.baseUrl", it.baseUrl)
                System.setProperty("onesis.newApiBaseUrl", it.newApiBaseUrl)
            }
        }
        private val keys = listOf(R.id.txtZero, R.id.txtOne, R.id.txttwo, R.id.txtthree, R.id.txtFour,
            R.id.txtFive, R.id.txtSix, R.id.txtSeven, R.id.txtEight, R.id.txtNine)
    }

    @Before
    fun startHost() {
        backend
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.example.onesis.firebaseinitprovider")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Lets the main looper run, with network replies arriving in between, until [done] holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        repeat(600) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** Gives replies already on their way (a spinner that selects twice asks twice) time to land. */
    fun settle() = repeat(30) {
        idle()
        Thread.sleep(10)
    }

    /** Measures and lays a list out on a 1080 x [height] screen (4000 by default, so all its rows exist). */
    fun layOut(rv: RecyclerView, height: Int = 4000) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, height)
    }

    /** Scrolls a laid-out list [step] pixels at a time until the row view [row] is bound to a position that [wanted] accepts. */
    fun scrollUntil(rv: RecyclerView, row: View, step: Int = 40, wanted: (Int) -> Boolean) =
        waitFor("the row to be bound to another position") { rv.scrollBy(0, step); row.parent == rv && wanted(rv.getChildAdapterPosition(row)) }

    /** Lays the list out, then lets the looper run. */
    fun lay(rv: RecyclerView): RecyclerView = rv.apply {
        layOut(this)
        idle()
    }

    /** The rows of a list as one layout pass leaves them. */
    fun rows(rv: RecyclerView): List<View> {
        layOut(rv)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    fun started(from: Activity): Intent? = shadowOf(from).peekNextStartedActivity()

    fun waitForStart(from: Activity, target: Class<*>): Intent {
        waitFor("${target.simpleName} to start") { started(from)?.component?.className == target.name }
        return shadowOf(from).nextStartedActivity
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun waitForToast(): String {
        waitFor("a toast") { toast() != null }
        return toast()!!.trim()
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<TextView>(id).text = text
    }

    fun typeOnKeypad(activity: Activity, digits: String) = digits.forEach { click(activity, keys[it - '0']) }

    /** Mobile number on the login keypad, then the one-time code the stand-in issued; returns the home screen's intent. */
    fun logIn(mobile: String): Intent {
        val login = launch(LoginActivity::class.java)
        typeOnKeypad(login, mobile)
        click(login, R.id.btn_otp)
        val otpIntent = waitForStart(login, OtpSubmitActivity::class.java)
        val otp = launch(OtpSubmitActivity::class.java, otpIntent)
        typeOnKeypad(otp, backend.lastOtp(mobile)!!)
        click(otp, R.id.btn_otp_submit)
        waitFor("the home screen") { started(otp) != null }
        return shadowOf(otp).nextStartedActivity
    }

    /** Logs in and opens the home screen the app routed to. */
    fun home(mobile: String): Activity {
        val intent = logIn(mobile)
        return launch(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    fun assertToast(expected: String) = assertEquals(expected, waitForToast())
}
