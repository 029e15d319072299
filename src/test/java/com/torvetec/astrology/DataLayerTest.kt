/*
 * With the test server stopped, opening the panchangam list must show the network-failure toast
 * and hide the progress bar. The finally block restarts the server so later tests find it running.
 */
package com.torvetec.astrology

import android.view.View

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
