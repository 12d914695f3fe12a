/*
 * Checks where a fresh start without a saved login lands after the splash, and the phone-number
 * checks the login screen makes before any call.
 */
package com.example.onesis

import com.example.onesis.login.LoginActiviyButtom
import com.example.onesis.login.LoginActivity
import com.example.onesis.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The app's start (also the README's start command) and the login screen's own checks. */
class StartTest : AppTest() {

    @Test
    fun loggedOutStartLandsOnLoginLanding() {
        val splash = launch(SplashActivity::class.java)
        // The splash moves on after about three seconds: nothing has started at 2.9 s, and the
        // next screen has started by 3.1 s.
        idleFor(2900)
        assertNull(started(splash))
        idleFor(200)
        val next = started(splash)!!.component!!.className
        println("App start: SplashActivity -> $next")
        assertEquals(LoginActiviyButtom::class.java.name, next)
    }

    @Test
    fun loginRefusesEmptyAndShortNumbers() {
        val login = launch(LoginActivity::class.java)
        click(login, R.id.btn_otp)
        assertToast("Please Enter Phone Number")
        // Five digits pass the empty check but fail the ten-digit one.
        typeOnKeypad(login, "98765")
        click(login, R.id.btn_otp)
        assertToast("Phone number should be of 10 digits")
        assertNull(started(login))
    }
}
