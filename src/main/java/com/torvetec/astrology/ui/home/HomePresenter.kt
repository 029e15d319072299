/*
 * Builds the home drawer's rows from the sign-in state and turns a tap on a row into the matching
 * view action. Positions 0 to 7 must match the order of getDrawerItems. It also passes the
 * server's version rules, the language and the default nakshatra through DataRepository. After
 * onDestroy the view is dropped, so taps and late replies do nothing.
 */
package com.torvetec.astrology.ui.home

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView

import com.torvetec.astrology.data.DataRepository
import com.torvetec.astrology.data.RequestPattern
import com.torvetec.astrology.data.ResponseCallback
import com.torvetec.astrology.data.model.Appinfo.AppInfo
import com.torvetec.astrology.data.remote.APIError

class HomePresenter(
    private val repository: DataRepository,
    private var view: HomeContract.View?,
    private val activity: Activity
) {

    /**
     * The drawer's rows in order. The third row logs in, or logs out the stored user by name.
     */
    fun getDrawerItems(): List<String> = listOf(
        "Default Nakshatra",
        "Settings",
        if (repository.userId == null) "Login" else "Logout " + userName(),
        "About",
        "Feedback",
        "Horoscope",
        "Questions",
        "Rate this app"
    )

    fun onDrawerItemClick(holder: RecyclerView.ViewHolder?, position: Int) {
        // A tap after onDestroy returns here with no action.
        val view = view ?: return
        when (position) {
            0 -> view.showDefaultNaksthra()
            1 -> view.startSettingsPage()
            2 -> if (repository.userId == null) {
                view.startLogin()
            } else {
                // The name is taken before clearUser runs, so logOut gets the name that was stored
                // while the user was signed in.
                val name = userName()
                repository.clearUser()
                view.logOut(name)
            }
            3 -> view.startAboutPage()
            4 -> view.sendFeedback()
            5 -> view.startHoroscopePage()
            6 -> view.startQuestionsPage()
            // Builds the store page link from this app's package name.
            7 -> view.openLink("https://play.google.com/store/apps/details?id=" + activity.packageName)
        }
    }

    /**
     * Falls back from name to email, then to an empty string when neither is stored.
     */
    private fun userName() = repository.userName ?: repository.userEmail ?: ""

    /**
     * The app sends no analytics, so there is no tracker to start.
     */
    fun setTracker() {
    }

    /**
     * Hands the server's version rules to checkAppVersion. Without an answer the app goes on as
     * installed.
     */
    fun getAppInfo() {
        repository.appInfo(RequestPattern.RequestBuilder().build(), object : ResponseCallback<AppInfo>(activity) {
            override fun onSuccess(response: AppInfo?) {
                // A late reply after onDestroy finds view null and is dropped.
                view?.checkAppVersion(response)
            }

            override fun onError(error: APIError) {
            }
        })
    }

    /**
     * True once any language has been stored.
     */
    fun isLangShows() = repository.language != null

    fun setLanguage(language: String) {
        repository.language = language
    }

    fun setDefaultNakshtra(id: String) {
        repository.defaultNakshatraId = id
    }

    fun setDefaultNakName(name: String) {
        repository.defaultNakshatraName = name
    }

    fun onDestroy() {
        view = null
    }
}
