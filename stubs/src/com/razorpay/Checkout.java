// Stand-in for the Razorpay checkout (billing is not rebuilt here): it takes no payment, so every
// checkout answers unpaid through the activity's PaymentResultListener.
package com.razorpay;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_CANCELED = 0;
    public static final int INVALID_OPTIONS = 3;

    public static void preload(Context context) {
    }

    public void open(Activity activity, JSONObject options) {
        PaymentResultListener listener = (PaymentResultListener) activity;
        activity.runOnUiThread(() -> {
            if (options.optString("order_id").isEmpty()) {
                listener.onPaymentError(INVALID_OPTIONS, "No order to pay");
            } else {
                listener.onPaymentError(PAYMENT_CANCELED, "Payment was not made");
            }
        });
    }
}
