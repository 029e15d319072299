/*
 * Tests HomeActivity's drawer rows, the settings round trip, the share menu, logout, choosing a
 * default nakshatra, the update dialog, the language question and the home entries that need a
 * login. home stores the language before building the activity, so Home reads it during setup. row
 * scrolls the drawer and waits for the row's holder before returning its view, and opened clicks a
 * row and returns the intent Home started.
 */
package com.torvetec.astrology

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.torvetec.astrology.data.model.Appinfo.AppInfo
import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.ui.about.AboutActivity
import com.torvetec.astrology.ui.allnotiifications.AllNotificationsActivity
import com.torvetec.astrology.ui.calendar.DetailCalenderActivity
import com.torvetec.astrology.ui.home.HomeActivity
import com.torvetec.astrology.ui.login.LoginActivity
import com.torvetec.astrology.ui.settings.SettingsActivity
import com.torvetec.astrology.ui.vasthu.VasthuV2Activity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private val prefs get() = PreferenceManager.getInstance()

    @Before
    fun server() = TestServer.ensure()

    /**
     * Passing null leaves no language stored, which is the case where Home asks for one.
     */
    private fun home(language: String? = "en"): HomeActivity {
        prefs.language = language
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { waitUntil { true } }
    }

    private fun row(home: HomeActivity, position: Int): TextView {
        val drawer = home.findViewById<RecyclerView>(R.id.left_drawer)
        // Scrolls first, because a RecyclerView has holders only for rows it has laid out.
        drawer.scrollToPosition(position)
        waitUntil { drawer.findViewHolderForAdapterPosition(position) != null }
        return drawer.findViewHolderForAdapterPosition(position)!!.itemView as TextView
    }

    private fun opened(home: HomeActivity, position: Int): Intent {
        row(home, position).performClick()
        return nextStarted(home)
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * android.R.id.message is the TextView that holds an AlertDialog's message.
     */
    private fun message(dialog: Dialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun eachDrawerRowReachesItsAction() {
        val home = home()
        // Row 0 opens a dialog rather than an activity. It is dismissed so it does not stay open
        // over the later rows.
        row(home, 0).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        latestDialog().dismiss()
        assertEquals(SettingsActivity::class.java.name, opened(home, 1).component!!.className)
        // With no user saved, row 2 is Login and carries the type "type_home".
        assertEquals("type_home", opened(home, 2).getStringExtra("type"))
        assertEquals(AboutActivity::class.java.name, opened(home, 3).component!!.className)
        // The feedback row wraps an ACTION_SEND intent in a chooser, so the inner intent is read
        // from EXTRA_INTENT.
        val feedback = opened(home, 4)
        assertEquals(Intent.ACTION_CHOOSER, feedback.action)
        assertEquals(Intent.ACTION_SEND, feedback.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        // Rows 5 and 6 both open AllNotificationsActivity.
        assertEquals(AllNotificationsActivity::class.java.name, opened(home, 5).component!!.className)
        assertEquals(AllNotificationsActivity::class.java.name, opened(home, 6).component!!.className)
        // The last row opens the store page in a named browser package rather than through the
        // store app.
        val link = opened(home, 7)
        assertEquals("com.android.chrome", link.`package`)
        assertEquals("https://play.google.com/store/apps/details?id=com.torvetec.astrology", link.dataString)
    }

    @Test
    fun aLanguageChangedInSettingsIsStoredAndHomeRebuildsOnReturn() {
        val home = home()
        row(home, 1).performClick()
        // Settings is started for a result. The same request intent is used to build the settings
        // screen and to hand its result code back to Home.
        val request = shadowOf(home).nextStartedActivityForResult.intent
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, request).setup().get()
        assertTrue(settings.findViewById<RadioButton>(R.id.settings_english).isChecked)
        settings.findViewById<View>(R.id.settings_malayalam).performClick()
        assertEquals("ml", prefs.language)
        // Returning from settings makes Home finish and start a new Home, which is how it rebuilds
        // in the new language.
        shadowOf(home).receiveResult(request, shadowOf(settings).resultCode, null)
        assertTrue(home.isFinishing)
        assertEquals(HomeActivity::class.java.name, nextStarted(home).component!!.className)
    }

    @Test
    fun theShareItemSendsTheStoreLink() {
        val home = home()
        shadowOf(home).clickMenuItem(R.id.fbshare)
        val share = nextStarted(home)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.torvetec.astrology", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun logOutClearsTheUserAndTheDrawerOffersLoginAgain() {
        prefs.saveUser("7", "Devi", "devi@mail.example")
        val home = home()
        // With a saved user, row 2 reads "Logout" followed by the name. Clicking it clears the
        // stored user and shows a toast, and the row reads "Login" again once the drawer
        // refreshes.
        assertEquals("Logout Devi", row(home, 2).text.toString())
        row(home, 2).performClick()
        assertEquals("Devi is logged out", toastThat { true })
        assertNull(prefs.userId)
        waitUntil { row(home, 2).text.toString() == "Login" }
    }

    @Test
    fun choosingADefaultNakshatraStoresIt() {
        val home = home()
        row(home, 0).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        latestDialog().listView.performItemClick(null, 2, 2L)
        assertEquals("3", prefs.defaultNakshatraId)
        assertEquals("കാർത്തിക", prefs.defaultNakshatraName)
    }

    @Test
    fun theUpdateDialogIsForcedOrOptionalByTheServersRules() {
        val home = home()
        // Only the argument values differ between the three calls. The first shows no dialog. The
        // second shows an optional dialog with the server's message and a visible cancel button.
        // The third shows a forced dialog with fixed text and no cancel button.
        home.checkAppVersion(AppInfo(AppInfo.Data(1, true, 1, true, "Fresh")))
        assertNull(ShadowDialog.getLatestDialog())

        home.checkAppVersion(AppInfo(AppInfo.Data(5, false, 1, true, "Fresh")))
        val optional = latestDialog()
        assertEquals("Fresh", message(optional))
        assertEquals(View.VISIBLE, optional.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)

        home.checkAppVersion(AppInfo(AppInfo.Data(5, false, 3, false, "Fresh")))
        val forced = latestDialog()
        assertEquals("To continue using the app please install the latest version.", message(forced))
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        // Confirming the forced update opens the store's market link and finishes Home.
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("market://details?id=com.torvetec.astrology", nextStarted(home).dataString)
        assertTrue(home.isFinishing)
    }

    @Test
    fun theLanguageQuestionAppearsUntilALanguageIsChosen() {
        home(language = null)
        val question = latestDialog()
        assertEquals("Please select your language", message(question))
        // The negative button stores "ml". A Home built afterwards with "ml" stored adds no
        // dialog, so the latest dialog is still the same object.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { prefs.language == "ml" }
        home(language = "ml")
        assertSame(question, ShadowDialog.getLatestDialog())
    }

    @Test
    fun aHomeEntryThatNeedsLoginGoesThroughLoginWithItsType() {
        val home = home()
        // Without a user, the vasthu entry goes to Login with the type "type_vasthu". Once a user
        // is saved, it opens VasthuV2Activity directly.
        home.findViewById<View>(R.id.home_vasthu).performClick()
        val login = nextStarted(home)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals("type_vasthu", login.getStringExtra("type"))

        prefs.saveUser("7", "Devi", "devi@mail.example")
        home.findViewById<View>(R.id.home_vasthu).performClick()
        assertEquals(VasthuV2Activity::class.java.name, nextStarted(home).component!!.className)
        home.findViewById<View>(R.id.home_calendar).performClick()
        assertEquals(DetailCalenderActivity::class.java.name, nextStarted(home).component!!.className)
    }
}
