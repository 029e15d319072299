/*
 * Requests the predictions for one nakshatra dated today, keeps the reply, and serves its
 * yesterday, today and tomorrow texts through display, which returns null until a reply has
 * arrived. The default-nakshatra, notification and ad settings are read and written straight
 * through DataRepository. getDetails must succeed before the getters return anything.
 */
package com.torvetec.astrology.ui.detail.dhivasam

import com.torvetec.astrology.data.DataRepository
import com.torvetec.astrology.data.RequestPattern
import com.torvetec.astrology.data.ResponseCallback
import com.torvetec.astrology.data.model.dhivasam.DhivasaPhalam
import com.torvetec.astrology.data.remote.APIError
import com.torvetec.astrology.utilities.Translate

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fetches one nakshatra's predictions for yesterday, today and tomorrow, and keeps the default
 * nakshatra and the ad counters.
 */
class DetailDayPresenter(private val repository: DataRepository, private val view: DetailDayContract.View) {

    private var phalam: DhivasaPhalam? = null

    fun getDetails(no: Int) {
        view.showLoadingIndicator(true)
        // Locale.US keeps the date in ASCII digits whatever the device language.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val request = RequestPattern.RequestBuilder().setParamsMap(mapOf("star" to no.toString(), "date" to today)).build()
        repository.dailyPrediction(request, object : ResponseCallback<DhivasaPhalam>(null) {
            override fun onSuccess(response: DhivasaPhalam?) {
                view.showLoadingIndicator(false)
                // The reply is stored before setContent, so that getDaily, called next, reads it.
                phalam = response
                view.onNetworkSuccess()
                view.setContent(getDaily())
                // True when the stored default id equals the view's number as text, e.g. stored
                // "5" and view number 5.
                view.setDefaultNakhtra(repository.defaultNakshatraId == view.getNakstraNumber().toString())
            }

            // On failure the previous reply, if any, stays in phalam.
            override fun onError(error: APIError) {
                view.showLoadingIndicator(false)
                view.showError()
            }
        })
    }

    fun getDaily() = display(phalam?.today)

    fun getYesterDay() = display(phalam?.yesterday)

    fun getTomorrow() = display(phalam?.tomorrow)

    /** Prepares the server's Malayalam text for display; nothing to show until it arrives. */
    private fun display(text: String?) = text?.let { Translate.description(false, it) }

    fun setDefaultNakstra(id: String) {
        repository.defaultNakshatraId = id
    }

    fun setDefaultNakName(name: String?) {
        repository.defaultNakshatraName = name
    }

    fun isNotificationEnabled() = repository.isNotificationEnabled

    fun getCurrentAdsCount() = repository.currentAdsShowCount

    fun getAdsShowCount() = repository.adsShowCount
}
