/*
 * Backs every PreferenceHelper property with one key in a single private SharedPreferences file,
 * and reads and writes straight through without keeping its own copy. The string properties share
 * a small delegate made by string(key), while the boolean and int properties have their own
 * getters with defaults. Writes go through apply, which updates memory at once and saves to disk
 * in the background. The singleton looks up the application context on each access, so
 * AstrologyApp.onCreate must have run first.
 */
package com.torvetec.astrology.data.prefs

import android.content.Context
import android.content.SharedPreferences

import com.torvetec.astrology.AstrologyApp

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * PreferenceHelper kept in the app's shared preferences.
 */
class PreferenceManager private constructor() : PreferenceHelper {

    /**
     * Fetched on each use; the system hands back the same instance for the same file name.
     */
    private val prefs: SharedPreferences
        get() = AstrologyApp.instance.getSharedPreferences("astrology_prefs", Context.MODE_PRIVATE)

    private fun string(key: String) = object : ReadWriteProperty<Any, String?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String? = prefs.getString(key, null)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) =
            prefs.edit().putString(key, value).apply()
    }

    /**
     * Read-only here, so only saveUser and clearUser change these three keys.
     */
    override val userId by string(USER_ID)
    override val userName by string(USER_NAME)
    override val userEmail by string(USER_EMAIL)
    override var defaultNakshatraId by string("default_nakshatra_id")
    override var defaultNakshatraName by string("default_nakshatra_name")
    override var language by string("language")

    /**
     * Defaults to true until it is first set.
     */
    override var isNotificationEnabled: Boolean
        get() = prefs.getBoolean("notification", true)
        set(value) = prefs.edit().putBoolean("notification", value).apply()

    override var currentAdsShowCount: Int
        get() = prefs.getInt("current_ads_show_count", 0)
        set(value) = prefs.edit().putInt("current_ads_show_count", value).apply()

    /** How many showings of the daily screen make one ad cycle. */
    override val adsShowCount: Int
        get() = prefs.getInt("ads_show_count", 3)

    override fun saveUser(id: String?, name: String?, email: String?) {
        prefs.edit().putString(USER_ID, id).putString(USER_NAME, name).putString(USER_EMAIL, email).apply()
    }

    override fun clearUser() {
        prefs.edit().remove(USER_ID).remove(USER_NAME).remove(USER_EMAIL).apply()
    }

    companion object {
        private const val USER_ID = "user_id"
        private const val USER_NAME = "user_name"
        private const val USER_EMAIL = "user_email"
        private val instance = PreferenceManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
