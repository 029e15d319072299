/*
 * Drives the register and login screens against the test server and checks four kinds of result:
 * toasts, field errors, the next activity started, and what the preference store holds afterwards.
 * Each test first calls TestServer.ensure. It then makes any account it needs through the real
 * register screen, and signs in through a LoginActivity whose "type" extra names the screen to
 * open. Accounts made earlier in a test stay known to the server, so registering the same email a
 * second time is refused.
 */
package com.torvetec.astrology

import android.app.Activity
import android.content.Intent
import android.view.View

import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.ui.home.HomeActivity
import com.torvetec.astrology.ui.horoscope.HoroScopeActivity
import com.torvetec.astrology.ui.login.LoginActivity
import com.torvetec.astrology.ui.register.RegisterActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountsTest {

    @Before
    fun server() = TestServer.ensure()

    /**
     * Fills the four register fields in order and clicks the button. The confirmation defaults to
     * the password, so only the mismatch case passes a third argument. It returns without waiting,
     * so each caller checks the outcome itself.
     */
    private fun register(email: String, password: String, confirm: String = password): RegisterActivity {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        activity.type(R.id.Efname, "Asha")
        activity.type(R.id.Eemail, email)
        activity.type(R.id.Efpassword, password)
        activity.type(R.id.Efpassword1, confirm)
        activity.findViewById<View>(R.id.Regbutton).performClick()
        return activity
    }

    /**
     * The password "secret1" has seven characters, which passes the minimum of six. The register
     * screen finishing is the sign of a successful registration, so this waits for that.
     */
    private fun registered(email: String) = register(email, "secret1").also { waitUntil { it.isFinishing } }

    /**
     * The type extra is put on the launching intent before setup, so the screen knows its
     * destination before the login button is clicked.
     */
    private fun login(type: String?, email: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("type", type)).setup().get()
        activity.type(R.id.userid_et, email)
        activity.type(R.id.password_et, password)
        activity.findViewById<View>(R.id.login_).performClick()
        return activity
    }

    @Test
    fun registerSignsUpANewEmailAndKeepsTheScreenForASecondOne() {
        // The address mixes case, a plus tag and a hyphenated subdomain, so this also checks that
        // such an email is accepted. The second registration of the same address gets a refusal
        // toast and leaves its screen open.
        registered("Asha.K+1@Mail.sub-2.example")
        assertEquals("Successfully Registered", toastThat { true })
        val second = register("Asha.K+1@Mail.sub-2.example", "secret1")
        toastThat { it == "Already Registered" }
        assertFalse(second.isFinishing)
    }

    @Test
    fun registerStopsAtTheFirstFieldThatFails() {
        // "abc" has three characters, fewer than six, so the error shows on the first password
        // field. The second call differs only in the confirmation, so its error moves to the
        // confirm field.
        val activity = register("short@mail.example", "abc")
        assertEquals("Enter min. of 6 characters", activity.findViewById<android.widget.EditText>(R.id.Efpassword).error)
        val mismatch = register("short@mail.example", "secret1", "secret2")
        assertEquals("Password does not match", mismatch.findViewById<android.widget.EditText>(R.id.Efpassword1).error)
    }

    @Test
    fun loginOpensTheScreenItsTypeNamesAndAWrongPasswordShowsWhy() {
        registered("ravi@mail.example")
        // A wrong password shows its reason in a toast and starts no activity.
        val refused = login("type_horo", "ravi@mail.example", "wrong11")
        toastThat { it == "Wrong password" }
        assertNull(shadowOf(refused).nextStartedActivity)

        val activity = login("type_horo", "ravi@mail.example", "secret1")
        // The type "type_horo" leads to HoroScopeActivity. A successful login also finishes the
        // login screen and stores the email as the signed-in user.
        assertEquals(HoroScopeActivity::class.java.name, nextStarted(activity).component!!.className)
        assertTrue(activity.isFinishing)
        assertEquals("ravi@mail.example", PreferenceManager.getInstance().userEmail)
    }

    @Test
    fun forgotPasswordAnswersForKnownEmailsOnly() {
        registered("mina@mail.example")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.type(R.id.userid_et, "mina@mail.example")
        activity.findViewById<View>(R.id.forgot_).performClick()
        toastThat { it == "A password reset link was sent to mina@mail.example" }
        activity.type(R.id.userid_et, "stranger@mail.example")
        activity.findViewById<View>(R.id.forgot_).performClick()
        toastThat { it == "No account for this email" }
    }

    @Test
    fun googleSignInSignsInAnAccountWithoutANameAndACancelledOneSaysSo() {
        // The first attempt is cancelled, which gives the status-12501 toast. The second returns
        // an account with only email and id extras, and the stored user name falls back to the
        // email.
        val activity = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("type", "type_home")).setup().get()
        val login = shadowOf(activity)
        activity.findViewById<View>(R.id.sign_in_button).performClick()
        val cancelled = login.nextStartedActivityForResult.intent
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", cancelled.action)
        login.receiveResult(cancelled, Activity.RESULT_CANCELED, null)
        assertEquals("12501: Sign in cancelled", toastThat { true })

        activity.findViewById<View>(R.id.sign_in_button).performClick()
        val account = Intent().putExtra("email", "nameless@mail.example").putExtra("id", "g-42")
        val signIn = login.nextStartedActivityForResult.intent
        // Clears the queue so that nextStarted returns the activity caused by the sign-in result,
        // not the sign-in request itself.
        login.clearNextStartedActivities()
        login.receiveResult(signIn, Activity.RESULT_OK, account)
        assertEquals(HomeActivity::class.java.name, nextStarted(activity).component!!.className)
        assertEquals("nameless@mail.example", PreferenceManager.getInstance().userName)
    }
}
