/*
 * Tests the porutham, vasthu and nallaneram order forms up to RazorPayActivity, and the payment
 * screen's report of an unpaid order. Before each test, the server is ensured and a user is saved,
 * so entries that need a login open directly and the forms can prefill the user's email. form
 * blocks until the server lists are loaded, pickDate and pickTime go through the real picker
 * dialogs, and assertPayment checks the extras passed to payment. Each flow submits its form and
 * reads the next started intent.
 */
package com.torvetec.astrology

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import com.torvetec.astrology.data.prefs.PreferenceManager
import com.torvetec.astrology.ui.RazorPayActivity
import com.torvetec.astrology.ui.home.HomeActivity
import com.torvetec.astrology.ui.porutham.PoruthamBuyActivity
import com.torvetec.astrology.ui.porutham.PoruthamSelectActivity
import com.torvetec.astrology.ui.vasthu.VasthuNallaNeramActivity
import com.torvetec.astrology.ui.vasthu.VasthuV2Activity
import com.torvetec.astrology.ui.vasthu.imageUpload.VasthuImageUploadActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.io.File

@RunWith(RobolectricTestRunner::class)
class OrdersTest {

    @Before
    fun signedIn() {
        TestServer.ensure()
        // The saved user lets login-gated entries open directly, and its email is what the
        // porutham form prefills.
        PreferenceManager.getInstance().saveUser("7", "Devi", "devi@mail.example")
    }

    /** Opens a form and waits until the server's stars, countries and the default country's states are in. */
    private fun <T : Activity> form(screen: Class<T>, starSpinner: Int, intent: Intent? = null): T {
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        waitUntil {
            // 27 star entries, the country spinner at position 100 and a selected state together
            // mean every list the form loads has arrived.
            activity.findViewById<Spinner>(starSpinner).adapter.count == 27 &&
                activity.findViewById<Spinner>(R.id.h_country_spinner).selectedItemPosition == 100 &&
                activity.findViewById<Spinner>(R.id.h_state_spinner).selectedItem != null
        }
        return activity
    }

    private fun pickDate(activity: Activity, field: Int, year: Int) {
        activity.findViewById<View>(field).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so 4 is May. Year 1990 then shows as "12-05-1990" in
        // the field.
        dialog.updateDate(year, 4, 12)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the dialog to close, so the field has been written before the next step reads
        // or submits it.
        waitUntil { !dialog.isShowing }
    }

    private fun pickTime(activity: Activity, field: Int) {
        activity.findViewById<View>(field).performClick()
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        // 19:05 shows as "07:05 PM" in the field.
        dialog.updateTime(19, 5)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !dialog.isShowing }
    }

    private fun submit(activity: Activity) = activity.findViewById<View>(R.id.h_submitbutton).performClick()

    private fun fillBirthDetails(activity: Activity) {
        pickDate(activity, R.id.h_date_et_vasthu, 1990)
        // Only the first person's date and time go through the picker dialogs. The second person's
        // are typed straight into their fields.
        pickTime(activity, R.id.h_time_et_vasthu)
        activity.type(R.id.h_place_et_vasthu, "Kochi")
        activity.type(R.id.fe_h_et_name_vasthu, "Mira")
        activity.type(R.id.h__fe_date_et_vasthu, "03-02-1992")
        activity.type(R.id.h__fe_time_et_vasthu, "06:30 AM")
        activity.type(R.id.h_fe__place_et_vasthu, "Thrissur")
    }

    /**
     * Fills the vasthu-only fields, and apply returns the activity for the caller to submit or
     * extend.
     */
    private fun vasthuForm() = form(VasthuV2Activity::class.java, R.id.h_spinner1_vasthu).apply {
        type(R.id.EName, "Arun")
        type(R.id.EphoneNumber, "9847000000")
        type(R.id.ETotalarea, "1200")
        type(R.id.EDesc, "South facing plot")
    }

    private fun assertPayment(intent: Intent, kind: String, from: String) {
        assertEquals(RazorPayActivity::class.java.name, intent.component!!.className)
        // The order id is created by the server and starts with "order_", then the kind, then an
        // underscore.
        assertTrue(intent.getStringExtra("Razor_id")!!.startsWith("order_${kind}_"))
        assertEquals("INR", intent.getStringExtra("key_currency"))
        assertEquals(from, intent.getStringExtra("FROM"))
    }

    @Test
    fun aPoruthamOrderFromHomeWithBothStarsReachesPaymentAndAnEmptyFieldIsNamed() {
        PreferenceManager.getInstance().language = "en"
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.home_porutham).performClick()
        val select = Robolectric.buildActivity(PoruthamSelectActivity::class.java, nextStarted(home)).setup().get()
        select.findViewById<View>(R.id.poruthamBuy).performClick()
        val activity = form(PoruthamBuyActivity::class.java, R.id.h_spinner1, nextStarted(select))
        // Chooses a star for each person by position in the 27-entry lists.
        activity.findViewById<Spinner>(R.id.h_spinner1).setSelection(3)
        activity.findViewById<Spinner>(R.id.h_fe_spinner1).setSelection(8)
        assertEquals("devi@mail.example", activity.findViewById<EditText>(R.id.h_et_email).text.toString())
        // The year 2999 is after today, so the date is refused with a toast and then picked again
        // with a valid year.
        pickDate(activity, R.id.h_date_et, 2999)
        assertEquals("Date of birth cannot be after today", toastThat { true })
        pickDate(activity, R.id.h_date_et, 1990)
        pickTime(activity, R.id.h_time_et)
        assertEquals("12-05-1990", activity.findViewById<EditText>(R.id.h_date_et).text.toString())
        assertEquals("07:05 PM", activity.findViewById<EditText>(R.id.h_time_et).text.toString())
        activity.type(R.id.h_place_et, "Kochi")
        activity.type(R.id.fe_h_et_name, "Mira")
        activity.type(R.id.h__fe_date_et, "03-02-1992")
        activity.type(R.id.h__fe_time_et, "06:30 AM")
        activity.type(R.id.h_fe__place_et, "Thrissur")
        activity.findViewById<RadioGroup>(R.id.radioGroupDaylight).check(R.id.daylight_no)
        activity.findViewById<RadioGroup>(R.id.fe_radioGroupDaylight).check(R.id.fe_daylight_no)

        // Every field except the name is filled, so the toast names that field and no activity
        // starts.
        submit(activity)
        toastThat { it == "Please enter your name" }
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.type(R.id.h_name_et, "Arun")
        submit(activity)
        assertPayment(nextStarted(activity), "porutham", PoruthamBuyActivity.FROM_PORUTHAM)
    }

    @Test
    fun aVasthuOnlyOrderGoesStraightToPayment() {
        val activity = vasthuForm()
        submit(activity)
        assertPayment(nextStarted(activity), "vasthu", "_from_vasthu")
    }

    @Test
    fun aCombinedVasthuOrderUploadsItsPlanThenReachesPayment() {
        val activity = vasthuForm()
        // Choosing "would" turns the order into a combined one. The name typed earlier is copied
        // into the birth-details name field, and submitting opens the plan upload before payment.
        activity.findViewById<RadioGroup>(R.id.h_radiogrp_would).check(R.id.would_yes)
        assertEquals("Arun", activity.findViewById<EditText>(R.id.h_name_et_vasthu).text.toString())
        fillBirthDetails(activity)
        submit(activity)
        val upload = nextStarted(activity)
        assertEquals(VasthuImageUploadActivity::class.java.name, upload.component!!.className)

        val uploader = Robolectric.buildActivity(VasthuImageUploadActivity::class.java, upload).setup().get()
        uploader.findViewById<View>(R.id.upload_pick).performClick()
        val picker = shadowOf(uploader).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        // Clears the picker request so that nextStarted returns the payment intent.
        shadowOf(uploader).clearNextStartedActivities()
        // A three-byte temporary file is enough for the upload to go ahead to payment.
        val plan = File.createTempFile("plan", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(uploader).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(plan)))
        val payment = nextStarted(uploader)
        assertPayment(payment, "vasthu", "_from_vasthu")
        // The order is passed serialized to the upload screen, and its razorpay order id is the
        // one handed on to payment.
        val order = upload.getSerializableExtra("_serial_Data") as com.torvetec.astrology.data.model.vasthu.ModelVasthu
        assertEquals(order.razorpayOrder.id, payment.getStringExtra("Razor_id"))
    }

    @Test
    fun aNallaneramOrderReachesPayment() {
        val activity = form(VasthuNallaNeramActivity::class.java, R.id.h_spinner1_vasthu)
        activity.type(R.id.h_name_et_vasthu, "Arun")
        activity.type(R.id.h_et_phone_vasthu, "9847000000")
        fillBirthDetails(activity)
        // Ticking the kallidal box reveals its extra fields before submit.
        activity.findViewById<View>(R.id.cbkallidal).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.kallidalLayout).visibility)
        submit(activity)
        assertPayment(nextStarted(activity), "vasthu", "_from_vasthu")
    }

    @Test
    fun paymentReportsUnpaid() {
        // The extras are the ones the forms send to payment. The status text shows the reason the
        // payment was not completed.
        val intent = Intent().putExtra("Razor_id", "order_porutham_1").putExtra("receipt_id", "rcpt_1")
            .putExtra("key_currency", "INR").putExtra("FROM", PoruthamBuyActivity.FROM_PORUTHAM)
        val activity = Robolectric.buildActivity(RazorPayActivity::class.java, intent).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.payment_status).text.isNotEmpty() }
        assertEquals("Payment not completed: Payment was not made", activity.findViewById<TextView>(R.id.payment_status).text.toString())
    }
}
