/*
 * Walks the login flow (number, OTP, home) through the app's screens against the backend and
 * checks where each path ends. logIn returns the intent of the home screen it reached, and
 * refusals are checked through their toasts and through the absence of a started screen. One test
 * captures what is logged under OkHttpClient's logger during a login, to check that the phone
 * number, the code and the token never appear in it.
 */
package com.example.onesis

import com.example.onesis.customer.home.MainActivity
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.login.LoginActivity
import com.example.onesis.manager.attendance.AttendanceActivity
import com.example.onesis.manager.home.ManagerHomeActivity
import com.example.onesis.otpsubmit.OtpSubmitActivity
import com.example.onesis.splash.SplashActivity
import com.example.onesis.supervisor.SuprervisorActivity
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import unnamed.PreferenceProvider

/** Log-in → OTP → home against the backend stand-in. */
class LoginFlowTest : AppTest() {

    @Test
    fun eachUserTypeLandsOnItsOwnHome() {
        // The home screens are told apart by the class named in the started intent.
        assertEquals(SuprervisorActivity::class.java.name, logIn(SUPERVISOR).component!!.className)
        assertEquals(ManagerHomeActivity::class.java.name, logIn(MANAGER).component!!.className)
        assertEquals(MainActivity::class.java.name, logIn(CUSTOMER).component!!.className)
    }

    @Test
    fun loginLogsNeitherTheNumberNorTheCodeNorTheToken() {
        val logged = StringBuilder()
        // Collects every message logged under OkHttpClient's logger while the login runs.
        val capture = object : Handler() {
            override fun publish(record: LogRecord) { logged.appendLine(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        val okhttp = Logger.getLogger(OkHttpClient::class.java.name)
        okhttp.addHandler(capture)
        // Removed in finally, so a failed login leaves no handler behind for later tests.
        try { logIn(CUSTOMER) } finally { okhttp.removeHandler(capture) }
        // The call name appears, so the capture did see the traffic and the absence checks below
        // carry weight.
        assertTrue(logged.contains("verifyLoginOTP"))
        val token = PreferenceProvider(RuntimeEnvironment.getApplication()).getToken()!!
        // The code is matched with its otp= prefix, because a bare four-digit code from 1000 to
        // 9999 could turn up elsewhere in the log by chance.
        for (secret in listOf(CUSTOMER, "otp=" + backend.lastOtp(CUSTOMER), token)) assertFalse(secret, logged.contains(secret))
    }

    @Test
    fun laterStartWithSavedLoginSkipsLogin() {
        logIn(MANAGER)
        val splash = launch(SplashActivity::class.java)
        // Past the splash delay, which StartTest places between 2.9 and 3.1 seconds.
        idleFor(3000)
        assertEquals(ManagerHomeActivity::class.java.name, started(splash)!!.component!!.className)
    }

    @Test
    fun unknownNumberShowsServersMessage() {
        val login = launch(LoginActivity::class.java)
        typeOnKeypad(login, "9123456780")
        click(login, R.id.btn_otp)
        assertToast("Mobile number 9123456780 is not registered")
        assertNull(started(login))
    }

    @Test
    fun wrongCodeShowsServersMessageAndStays() {
        val login = launch(LoginActivity::class.java)
        typeOnKeypad(login, CUSTOMER)
        click(login, R.id.btn_otp)
        val otp = launch(OtpSubmitActivity::class.java, waitForStart(login, OtpSubmitActivity::class.java))
        // Any four-digit code other than the one issued; one of 1111 and 2222 always differs from
        // it.
        val wrong = if (backend.lastOtp(CUSTOMER) == "1111") "2222" else "1111"
        typeOnKeypad(otp, wrong)
        click(otp, R.id.btn_otp_submit)
        assertToast("Invalid OTP")
        assertNull(started(otp))
        assertEquals(false, otp.isFinishing)
    }

    @Test
    fun refusedTokenSendsUserToLoginLanding() {
        logIn(SUPERVISOR)
        // A token the backend holds no session for, so the next call with it is refused.
        PreferenceProvider(org.robolectric.RuntimeEnvironment.getApplication()).saveToken("expired-token")
        val attendance = launch(AttendanceActivity::class.java)
        waitForStart(attendance, LoginActiviyButtom::class.java)
    }
}
