package com.torvetec.astrology.data.prefs

/**
 * What the app keeps on the device between runs.
 */
interface PreferenceHelper {
    val userId: String?
    val userName: String?
    val userEmail: String?
    var defaultNakshatraId: String?
    var defaultNakshatraName: String?
    var language: String?
    var isNotificationEnabled: Boolean
    var currentAdsShowCount: Int
    val adsShowCount: Int

    fun saveUser(id: String?, name: String?, email: String?)

    fun clearUser()
}
