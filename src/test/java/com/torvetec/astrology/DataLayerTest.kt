package com.torvetec.astrology

import android.view.View

import com.torvetec.astrology.data.DataRepository
import com.torvetec.astrology.data.RequestPattern
import com.torvetec.astrology.data.ResponseCallback
import com.torvetec.astrology.data.local.DbManager
import com.torvetec.astrology.data.model.register.RegisterModel
import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.data.remote.APIError
import com.torvetec.astrology.data.remote.ApiManger
import com.torvetec.astrology.ui.panjangam.PanchangamInfoActivity

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    @Before
    fun server() = TestServer.ensure()

    @Test
    fun anErrorAnswerReachesOnErrorWithTheServersMessage() {
        val repository = DataRepository.getInstance(ApiManger.getInstance(), DbManager.getInstance(null), PreferenceManager.getInstance())
        val request = RequestPattern.RequestBuilder().setParamsMap(mapOf("email" to "nobody@mail.example", "password" to "secret1")).build()
        var answer: String? = null
        repository.login(request, object : ResponseCallback<RegisterModel>(null) {
            override fun onSuccess(response: RegisterModel?) {
                answer = "success"
            }

            override fun onError(error: APIError) {
                answer = error.message
            }
        })
        waitUntil { answer != null }
        assertEquals("No account for this email", answer)
    }

    @Test
    fun aRefusedConnectionReachesOnServiceFailureAndStopsTheSpinner() {
        TestServer.stop()
        try {
            val activity = Robolectric.buildActivity(PanchangamInfoActivity::class.java).setup().get()
            toastThat { it == "Unable to connect to network" }
            assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
        } finally {
            TestServer.start()
        }
    }
}
