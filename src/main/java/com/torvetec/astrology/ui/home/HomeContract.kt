/*
 * The home screen's actions that HomePresenter triggers, mostly from drawer taps, plus the
 * installed version and the server's version rules.
 */
package com.torvetec.astrology.ui.home

import com.torvetec.astrology.data.model.Appinfo.AppInfo

interface HomeContract {
    interface View {
        fun refreshActivity()
        fun startSettingsPage()
        fun startLogin()
        fun startAboutPage()
        fun sendFeedback()
        fun startHoroscopePage()
        fun startQuestionsPage()
        fun logOut(userName: String)
        fun showDefaultNaksthra()
        fun getVersion(): Long
        fun checkAppVersion(appInfo: AppInfo?)
        fun openLink(deepLink: String?)
    }
}
