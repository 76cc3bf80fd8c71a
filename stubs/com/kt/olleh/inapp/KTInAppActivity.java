/*
 * Stand-in for the KT store SDK's payment screen, which can't be had here. It answers a payment
 * unpaid unless a test's own call to setPaying(true) made it pay; then with a new order id.
 * Answers arrive later on the main looper, never inside the request call.
 */
package com.kt.olleh.inapp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public class KTInAppActivity extends Activity {
	private static final AtomicInteger orders = new AtomicInteger();
	private static boolean paying = false;

	private e_2 paymentListener;

	/** Only a test's own call makes the store pay. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	public void setPaymentListener(e_2 listener) {
		paymentListener = listener;
	}

	public void requestPayment(String appId, String itemId) {
		final e_2 listener = paymentListener;
		final boolean paid = paying;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					listener.onPaymentResult("KT." + System.currentTimeMillis() + "." + orders.incrementAndGet(), null);
				} else {
					listener.onPaymentResult(null, "The payment was not made.");
				}
			}
		});
	}
}
