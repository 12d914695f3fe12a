/*
 * Wraps the default SharedPreferences in typed getters and setters for the login flag, token, user
 * detail, phone number, a timestamp, sound, notification and vibration switches, and an
 * app-setting string. Every setter writes with apply, so the disk write is asynchronous but later
 * reads in the same process see the value at once. Missing string keys read back as empty,
 * booleans as false and the time as 0.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

class PreferenceProvider(context: Context) {


    /**
     * Keeps the application context, so holding this provider does not keep an Activity alive.
     */
    private val appContext = context.applicationContext
    private fun getPreferences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(appContext)
    }

    fun savePhoneNumber(phoneNumber: String) {
        getPreferences().edit().putString("key_phone", phoneNumber).apply()
    }

    fun getPhoneNumber(): String? {
        return getPreferences().getString("key_phone", "")

    }


    fun saveUserDetail(userDetail: String) {
        getPreferences().edit().putString("key_User_Detail", userDetail).apply()
    }

    fun getUserDetail(): String? {
        return getPreferences().getString("key_User_Detail", "")
    }


    fun saveToken(token: String) {
        getPreferences().edit().putString("key_Token", token).apply()
    }

    fun getToken(): String? {
        return getPreferences().getString("key_Token", "")

    }


    fun saveTime(time: Long) {
        getPreferences().edit().putLong("key_Time", time).apply()
    }

    fun getTime(): Long {
        return getPreferences().getLong("key_Time", 0)
    }


    fun saveFirebaseToken(token: String) {
        getPreferences().edit().putString("key_Firebase_Token", token).apply()
    }

    fun getFirebaseToken(): String? {
        return getPreferences().getString("key_Firebase_Token", "")

    }

    fun soundStatus(status: Boolean) {
        getPreferences().edit().putBoolean("key_sound", status).apply()
    }

    fun getSoundStatus(): Boolean {
        return getPreferences().getBoolean("key_sound", false)
    }


    fun notificationStatus(status: Boolean) {
        getPreferences().edit().putBoolean("key_Notification", status).apply()
    }

    fun getNotificationStatus(): Boolean {
        return getPreferences().getBoolean("key_Notification", false)
    }


    fun vibrationStatus(status: Boolean) {
        getPreferences().edit().putBoolean("key_Vibration", status).apply()
    }

    fun getVibrationStatus(): Boolean {
        return getPreferences().getBoolean("key_Vibration", false)
    }


    fun appSetting(setting : String) {
        getPreferences().edit().putString("key_App_Setting", setting).apply()
    }

    fun getAppSetting(): String? {
        return getPreferences().getString("key_App_Setting", "")

    }

    /**
     * Writes the flag that checkLogin reads; the default is false.
     */
    fun isLogin(isLogin: Boolean) {
        getPreferences().edit().putBoolean("key_Login", isLogin).apply()
    }

    fun checkLogin(): Boolean {
        return getPreferences().getBoolean("key_Login", false)

    }

    /**
     * Logs out by blanking the token, user detail and app setting and clearing the login flag. The
     * phone number, Firebase token, time and the sound, notification and vibration switches are
     * kept.
     */
    fun clearPreference(){
        saveToken("")
        saveUserDetail("")
        appSetting("")
        isLogin(false)
    }



}
