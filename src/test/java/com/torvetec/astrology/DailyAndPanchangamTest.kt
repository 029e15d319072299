/*
 * Tests the daily prediction shown on Home, the legacy Malayalam encoding, the default-nakshatra
 * checkbox, and the panchangam list and year page. prediction stores English as the language
 * before Home is built, then picks a nakshatra from the dialog and waits for the server text.
 * Tests that need other server data copy stubs/data into a temporary folder and change a file
 * there. They restart the server on that folder and, in finally, restart it on its default data so
 * later tests are unaffected.
 */
package com.torvetec.astrology

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.ui.home.HomeActivity
import com.torvetec.astrology.ui.panjangam.PanchangamInfoActivity
import com.torvetec.astrology.ui.panjangam.PanjangamActivity
import com.torvetec.astrology.utilities.Translate

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

import java.io.File

@RunWith(RobolectricTestRunner::class)
class DailyAndPanchangamTest {

    /**
     * TemporaryFolder gives each test its own directory for server data and removes it afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * A getter, so every use fetches the current PreferenceManager instance.
     */
    private val prefs get() = PreferenceManager.getInstance()

    @Before
    fun server() = TestServer.ensure()

    /** Opens Home and picks the third nakshatra from the daily prediction entry. */
    private fun prediction(): HomeActivity {
        prefs.language = "en"
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.home_daily).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2L)
        // Waits for non-empty content, because the prediction arrives from the server after the
        // click.
        waitUntil { home.findViewById<TextView>(R.id.textContent)?.text?.isNotEmpty() == true }
        return home
    }

    private fun HomeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aNakshatrasPredictionShowsInItsThreeTabsWithItsQuotesDecoded() {
        File("stubs/data").copyRecursively(folder.root)
        // Each entry is wrapped in HTML numeric entities for curly quotes, so the screen has to
        // decode them before showing the text.
        File(folder.root, "predictions.json").writeText("""["&#8216;ഒന്ന്&#8217;", "&#8216;രണ്ട്&#8217;", "&#8216;മൂന്ന്&#8217;"]""")
        TestServer.start(folder.root)
        try {
            val home = prediction()
            assertEquals("Daily Prediction", home.findViewById<Toolbar>(R.id.toolbarHome).title.toString())
            assertEquals("കാർത്തിക", home.text(R.id.heading))
            val today = home.text(R.id.textContent)
            home.findViewById<View>(R.id.yester).performClick()
            val yesterday = home.text(R.id.textContent)
            home.findViewById<View>(R.id.tomor).performClick()
            val tomorrow = home.text(R.id.textContent)
            // All three tabs must show different texts.
            assertEquals(setOf(today, yesterday, tomorrow).size, 3)
            for (text in listOf(today, yesterday, tomorrow)) {
                // Each text must start with a decoded left quote, with no entity left in it.
                assertTrue(text.startsWith("\u2018") && !text.contains("&#82"))
            }
            // -1 is the int value of Color.WHITE, the text colour of the tomorrow tab after it was
            // clicked last.
            assertEquals(-1, home.findViewById<TextView>(R.id.tomor).currentTextColor)
            // Tapping the date returns to today's text.
            home.findViewById<View>(R.id.date_text).performClick()
            assertEquals(today, home.text(R.id.textContent))
        } finally {
            TestServer.start()
        }
    }

    @Test
    fun theLegacyEncodingTakesADoubledConsonantWithItsVowelSignWhole() {
        // Each word is a doubled consonant with a vowel sign or a conjunct. The expected output
        // shows each cluster converted as one unit, compared exactly.
        assertEquals("tÃ tÃm Ãy sÅ tÊ", Translate.description(true, "ല്ലേ ല്ലോ ല്ല്യ ള്ളെ സ്സേ"))
    }

    @Test
    fun theCheckboxStoresOrClearsTheDefaultAndFollowsIt() {
        val checkbox = prediction().findViewById<CheckBox>(R.id.checkbox)
        // A fresh test has no default stored, so the box starts unchecked.
        assertFalse(checkbox.isChecked)
        checkbox.performClick()
        assertEquals("3", prefs.defaultNakshatraId)
        assertEquals("കാർത്തിക", prefs.defaultNakshatraName)
        // A second Home built through prediction picks the same nakshatra. Its checkbox is checked
        // because the stored default now matches it.
        assertTrue(prediction().findViewById<CheckBox>(R.id.checkbox).isChecked)
        checkbox.performClick()
        // Unchecking stores an empty string as the id, not null.
        assertEquals("", prefs.defaultNakshatraId)
    }

    @Test
    fun thePanchangamListOpensAYearsPage() {
        val list = Robolectric.buildActivity(PanchangamInfoActivity::class.java).setup().get()
        val years = list.findViewById<RecyclerView>(R.id.RecyclerViewPanInfo)
        // The default server data has two years. This polls because the list fills after a network
        // reply.
        waitUntil { years.childCount == 2 }
        val first = years.getChildAt(0) as TextView
        assertEquals("2026", first.text.toString())
        first.performClick()
        val page = Robolectric.buildActivity(PanjangamActivity::class.java, nextStarted(list)).setup().get()
        // The year page's title is the section name followed by the year that was tapped.
        assertEquals("പഞ്ചാംഗം 2026", page.supportActionBar!!.title.toString())
        assertTrue(page.findViewById<TextView>(R.id.panjangam_content).text.contains("2026-04-14  വിഷു"))
    }

    @Test
    fun anEmptyPanchangamListSaysThereIsNothing() {
        // An empty JSON array makes the list show its no-content text instead of the RecyclerView.
        folder.newFile("panchangam.json").writeText("[]")
        TestServer.start(folder.root)
        try {
            val list = Robolectric.buildActivity(PanchangamInfoActivity::class.java).setup().get()
            val noContent = list.findViewById<TextView>(R.id.noContent)
            waitUntil { noContent.visibility == View.VISIBLE }
            assertEquals("വിവരം ലഭ്യമല്ല", noContent.text.toString())
            assertNotEquals(View.VISIBLE, list.findViewById<View>(R.id.RecyclerViewPanInfo).visibility)
        } finally {
            TestServer.start()
        }
    }
}
