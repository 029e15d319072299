/*
 * Runs in one pass. onCreate sets up the toolbar, builds the checkout options and hands them to
 * Checkout. The library then calls onPaymentSuccess or onPaymentError on this activity, which
 * implements PaymentResultListener.
 */
package com.torvetec.astrology.ui

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import com.torvetec.astrology.R
import com.torvetec.astrology.ui.base.BaseActivity
import com.torvetec.astrology.ui.porutham.PoruthamBuyActivity

import org.json.JSONObject

/**
 * Opens the Razorpay checkout for the order in the extras (Razor_id, receipt_id, key_currency),
 * described by the screen it came from (FROM), and shows how the payment ended.
 */
class RazorPayActivity : BaseActivity(), PaymentResultListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_razorpay)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.payment)
        // Any other FROM value, including a missing one, is described as Vasthu.
        val description = if (intent.getStringExtra("FROM") == PoruthamBuyActivity.FROM_PORUTHAM) "Porutham" else "Vasthu"
        val options = JSONObject()
            .put("name", getString(R.string.app_name))
            .put("description", description)
            .put("order_id", intent.getStringExtra("Razor_id"))
            .put("currency", intent.getStringExtra("key_currency"))
            .put("notes", JSONObject().put("receipt", intent.getStringExtra("receipt_id")))
        // Checkout is given this activity, so it reports the result back to it as the
        // PaymentResultListener.
        Checkout().open(this, options)
    }

    override fun onPaymentSuccess(razorpayPaymentID: String?) {
        // A null payment id prints as the text null.
        findViewById<TextView>(R.id.payment_status).text = "Payment successful: $razorpayPaymentID"
    }

    override fun onPaymentError(code: Int, response: String?) {
        findViewById<TextView>(R.id.payment_status).text = "Payment not completed: $response"
    }
}
