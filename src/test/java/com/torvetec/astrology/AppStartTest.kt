/*
 * Checks the launch path. SplashActivity starts HomeActivity and then finishes. Home shows its
 * title, an eight-row drawer and the daily entry, and its ad view ends up GONE. A second test
 * checks that closing the splash during its wait starts nothing.
 */
package com.torvetec.astrology

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.torvetec.astrology.ui.home.HomeActivity
import com.torvetec.astrology.ui.splash.SplashActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    fun server() = TestServer.ensure()

    @Test
    fun splashHandsOverToHomeAndHomeOpensWithoutAnUnfilledBanner() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = nextStarted(splash)
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        waitUntil { splash.isFinishing }

        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        val drawer = home.findViewById<RecyclerView>(R.id.left_drawer)
        // Eight drawer rows. Row 2 reads "Login" because no user is saved in this test.
        assertEquals(8, drawer.adapter!!.itemCount)
        assertEquals("Astrology", home.findViewById<Toolbar>(R.id.toolbarHome).title.toString())
        assertEquals("Login", (drawer.getChildAt(2) as TextView).text.toString())
        assertEquals("Daily Prediction", home.findViewById<TextView>(R.id.home_daily).text.toString())
        // This polls rather than checking once, because the banner's visibility can change after
        // setup returns.
        waitUntil { home.findViewById<View>(R.id.adView).visibility == View.GONE }
    }

    @Test
    fun aSplashClosedDuringItsWaitOpensNothing() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.onBackPressed()
        // Sleeps 3000 ms so that a pending hand-over would have fired by then, had back not
        // cancelled it.
        Thread.sleep(3000)
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
