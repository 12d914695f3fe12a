package com.example.onesis

import com.example.onesis.customer.home.MainActivity
import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.login.LoginActivity
import com.example.onesis.manager.attendance.AttendanceActivity
import com.example.onesis.manager.home.ManagerHomeActivity
import com.example.onesis.otpsubmit.OtpSubmitActivity
import com.example.onesis.splash.SplashActivity
import com.example.onesis.supervisor.SuprervisorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import unnamed.PreferenceProvider

/** Log-in → OTP → home against the backend stand-in. */
class LoginFlowTest : AppTest() {

    @Test
    fun eachUserTypeLandsOnItsOwnHome() {
        assertEquals(SuprervisorActivity::class.java.name, logIn(SUPERVISOR).component!!.className)
        assertEquals(ManagerHomeActivity::class.java.name, logIn(MANAGER).component!!.className)
        assertEquals(MainActivity::class.java.name, logIn(CUSTOMER).component!!.className)
    }

    @Test
    fun laterStartWithSavedLoginSkipsLogin() {
        logIn(MANAGER)
        val splash = launch(SplashActivity::class.java)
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
        PreferenceProvider(org.robolectric.RuntimeEnvironment.getApplication()).saveToken("expired-token")
        val attendance = launch(AttendanceActivity::class.java)
        waitForStart(attendance, LoginActiviyButtom::class.java)
    }
}
