/*
 * Tests the day view and the home-screen widget against the app's own copy of the calendar
 * database. setStar rewrites one day's star column before a screen reads it. The day view takes
 * date, month and year extras, and its next and previous buttons step one day at a time. The
 * widget shows today's values, and tapping it opens the day view for today.
 */
package com.torvetec.astrology

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.torvetec.astrology.ui.calendar.DbUtils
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

import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CalendarTest {

    /**
     * Converts the text to a String so assertEquals compares plain strings rather than a
     * CharSequence against a String.
     */
    private fun DetailCalenderActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Gives one day of the app's own copy of the calendar database another star text. */
    private fun setStar(year: Int, month: Int, date: Int, star: String?) {
        val context = RuntimeEnvironment.getApplication()
        // Creates the database file first, so the update finds the table even when no screen has
        // opened the database yet.
        DbUtils(context.filesDir, "Nakshatraporuthamv2").createDatabaseIfNotExists(context)
        SQLiteDatabase.openDatabase(File(context.filesDir, "Nakshatraporuthamv2").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            // The values are bound as arguments. A null star is stored as SQL NULL, which the
            // widget test uses for a day with a missing star.
            it.execSQL("UPDATE calendar SET malayalamNakshtram = ? WHERE year = ? AND month = ? AND date = ?", arrayOf(star, year, month, date))
        }
    }

    @Test
    fun theDayViewShowsASampleDayAndStepsToTheNextAndPreviousDay() {
        // Gives the day after the sample day a known star, so that stepping forward can check
        // det_star1 against it and det_star2 against an empty string.
        setStar(2026, 12, 26, "അനിഴം")
        val intent = Intent().putExtra("date", 25).putExtra("month", 12).putExtra("year", 2026)
        val day = Robolectric.buildActivity(DetailCalenderActivity::class.java, intent).setup().get()
        assertEquals("25", day.text(R.id.det_date))
        assertEquals("1202 ധനു", day.text(R.id.det_malayalam_month))
        // The sample day has a special-day text in visheshangal and its date is drawn in red. The
        // next day has neither, so its date is black and visheshlayout is GONE.
        assertEquals(Color.parseColor("#D32F2F"), day.findViewById<TextView>(R.id.det_date).currentTextColor)
        assertEquals("ക്രിസ്തുമസ്", day.text(R.id.visheshangal))
        assertEquals("വിശാഖം", day.text(R.id.det_star1))
        assertEquals("വെള്ളി", day.text(R.id.det_dayofweek))
        // The prayer-time field holds its label, a newline, then the time.
        assertEquals("ളുഹർ\n12.24", day.text(R.id.suhar))

        day.findViewById<View>(R.id.next_det).performClick()
        assertEquals("26", day.text(R.id.det_date))
        assertEquals(Color.BLACK, day.findViewById<TextView>(R.id.det_date).currentTextColor)
        assertEquals(View.GONE, day.findViewById<View>(R.id.visheshlayout).visibility)
        assertEquals("അനിഴം", day.text(R.id.det_star1))
        assertEquals("", day.text(R.id.det_star2))

        // Two presses back from the day after the sample day land one day before it. That day
        // shows the amavasi dot and hides the second star field.
        day.findViewById<View>(R.id.prev_det).performClick()
        day.findViewById<View>(R.id.prev_det).performClick()
        assertEquals("24", day.text(R.id.det_date))
        assertEquals(View.VISIBLE, day.findViewById<View>(R.id.amavasidot).visibility)
        assertEquals(View.GONE, day.findViewById<View>(R.id.det_star2).visibility)

        // A separate activity on the last day of the next year checks that the Malayalam year
        // moves on with it, from 1202 to 1203.
        val lastDay = Intent().putExtra("date", 31).putExtra("month", 12).putExtra("year", 2027)
        val last = Robolectric.buildActivity(DetailCalenderActivity::class.java, lastDay).setup().get()
        assertEquals("ആയില്യം", last.text(R.id.det_star1))
        assertEquals("1203 ധനു", last.text(R.id.det_malayalam_month))
    }

    @Test
    fun theWidgetShowsTodayAndItsTapOpensTheDayViewThatBacksOntoHome() {
        val context = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        // Creating the widget runs its provider, which fills the views read below.
        val id = widgets.createWidget(SimpleWidgetProvider::class.java, R.layout.widget_layout)
        val today = Calendar.getInstance()
        assertEquals(today.get(Calendar.DATE).toString(), widgets.getViewFor(id).findViewById<TextView>(R.id.date).text.toString())
        // These fields are only checked to be non-empty, because their values depend on the day
        // the test runs.
        for (field in listOf(R.id.dayofweek, R.id.mal_date, R.id.star1)) {
            assertTrue(widgets.getViewFor(id).findViewById<TextView>(field).text.isNotEmpty())
        }

        widgets.getViewFor(id).findViewById<View>(R.id.dummy_widget).performClick()
        var opened: Intent? = null
        // The widget starts the day view through the application context, so the started intent is
        // read from its shadow. This polls because the intent may arrive after the click returns.
        waitUntil { shadowOf(context).nextStartedActivity.also { opened = it } != null }
        assertEquals(DetailCalenderActivity::class.java.name, opened!!.component!!.className)
        // Calendar.MONTH is zero-based while the extra is one-based, so January is 0 in Calendar
        // and 1 in the intent.
        assertEquals(today.get(Calendar.MONTH) + 1, opened!!.getIntExtra("month", 0))

        val day = Robolectric.buildActivity(DetailCalenderActivity::class.java, opened).setup().get()
        // Pressing back from a day view opened by the widget starts Home.
        day.onBackPressed()
        assertEquals(HomeActivity::class.java.name, shadowOf(day).nextStartedActivity.component!!.className)

        // The first widget added on a day whose star is missing leaves the app running.
        setStar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE), null)
        // Delivers the enabled broadcast after today's star has been set to NULL. The test passes
        // as long as no exception is thrown.
        SimpleWidgetProvider().onReceive(context, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
    }
}
