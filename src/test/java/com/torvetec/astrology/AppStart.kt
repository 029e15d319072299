package com.torvetec.astrology

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.torvetec.astrology.ui.home.HomeActivity
import com.torvetec.astrology.ui.splash.SplashActivity

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as its host would: the replacement server on loopback, then the launcher
 * activity, whose own thread opens Home; prints what Home shows. Run by the README's start
 * command, not by the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        TestServer.start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val home = Robolectric.buildActivity(HomeActivity::class.java, nextStarted(splash)).setup().get()
        val drawer = home.findViewById<RecyclerView>(R.id.left_drawer)
        val entries = home.findViewById<Button>(R.id.home_daily).parent as LinearLayout
        println("Home: " + home.findViewById<Toolbar>(R.id.toolbarHome).title)
        println("Drawer:")
        for (i in 0 until drawer.adapter!!.itemCount) {
            val row = drawer.adapter!!.createViewHolder(drawer, 0)
            drawer.adapter!!.bindViewHolder(row, i)
            println("  " + (row.itemView as TextView).text)
        }
        println("Home screen:")
        for (i in 0 until entries.childCount) {
            println("  " + (entries.getChildAt(i) as Button).text)
        }
        TestServer.stop()
    }
}
