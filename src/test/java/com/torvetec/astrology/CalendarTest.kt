package com.torvetec.astrology

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.torvetec.astrology.ui.calendar.DetailCalenderActivity
import com.torvetec.astrology.ui.calendar.SimpleWidgetProvider
import com.torvetec.astrology.ui.home.HomeActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CalendarTest {

    private fun DetailCalenderActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theDayViewShowsASampleDayAndStepsToTheNextAndPreviousDay() {
        val intent = Intent().putExtra("date", 25).putExtra("month", 12).putExtra("year", 2026)
        val day = Robolectric.buildActivity(DetailCalenderActivity::class.java, intent).setup().get()
        assertEquals("25", day.text(R.id.det_date))
        assertEquals(Color.parseColor("#D32F2F"), day.findViewById<TextView>(R.id.det_date).currentTextColor)
        assertEquals("ക്രിസ്തുമസ്", day.text(R.id.visheshangal))
        assertEquals("വിശാഖം", day.text(R.id.det_star1))
        assertEquals("വെള്ളി", day.text(R.id.det_dayofweek))
        assertEquals("ളുഹർ\n12.24", day.text(R.id.suhar))

        day.findViewById<View>(R.id.next_det).performClick()
        assertEquals("26", day.text(R.id.det_date))
        assertEquals(Color.BLACK, day.findViewById<TextView>(R.id.det_date).currentTextColor)
        assertEquals(View.GONE, day.findViewById<View>(R.id.visheshlayout).visibility)

        day.findViewById<View>(R.id.prev_det).performClick()
        day.findViewById<View>(R.id.prev_det).performClick()
        assertEquals("24", day.text(R.id.det_date))
        assertEquals(View.VISIBLE, day.findViewById<View>(R.id.amavasidot).visibility)
        assertEquals(View.GONE, day.findViewById<View>(R.id.det_star2).visibility)

        val lastDay = Intent().putExtra("date", 31).putExtra("month", 12).putExtra("year", 2027)
        val last = Robolectric.buildActivity(DetailCalenderActivity::class.java, lastDay).setup().get()
        assertEquals("ആയില്യം", last.text(R.id.det_star1))
    }

    @Test
    fun theWidgetShowsTodayAndItsTapOpensTheDayViewThatBacksOntoHome() {
        val context = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        val id = widgets.createWidget(SimpleWidgetProvider::class.java, R.layout.widget_layout)
        val today = Calendar.getInstance()
        assertEquals(today.get(Calendar.DATE).toString(), widgets.getViewFor(id).findViewById<TextView>(R.id.date).text.toString())
        for (field in listOf(R.id.dayofweek, R.id.mal_date, R.id.star1)) {
            assertTrue(widgets.getViewFor(id).findViewById<TextView>(field).text.isNotEmpty())
        }

        widgets.getViewFor(id).findViewById<View>(R.id.dummy_widget).performClick()
        var opened: Intent? = null
        waitUntil { shadowOf(context).nextStartedActivity.also { opened = it } != null }
        assertEquals(DetailCalenderActivity::class.java.name, opened!!.component!!.className)
        assertEquals(today.get(Calendar.MONTH) + 1, opened!!.getIntExtra("month", 0))

        val day = Robolectric.buildActivity(DetailCalenderActivity::class.java, opened).setup().get()
        day.onBackPressed()
        assertEquals(HomeActivity::class.java.name, shadowOf(day).nextStartedActivity.component!!.className)
    }
}
