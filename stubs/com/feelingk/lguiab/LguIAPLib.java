/*
 * Stand-in for the LGT store SDK's payment screen, which can't be had here. It answers a payment
 * through the handler set with setPaymentHandler, unpaid unless a test's own call to
 * setPaying(true) made it pay; then with a new order id. Answers arrive later on the main looper,
 * never inside the request call.
 */
package com.feelingk.lguiab;

import android.app.Activity;

import com.feelingk.lguiab.c.f;

import java.util.concurrent.atomic.AtomicInteger;

public class LguIAPLib extends Activity {
	private static final AtomicInteger orders = new AtomicInteger();
	private static boolean paying = false;

	private f paymentHandler;

	/** Only a test's own call makes the store pay. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	public void setPaymentHandler(f handler) {
		paymentHandler = handler;
	}

	public void requestPayment(Activity activity, String sid, String useskt, String adultcode, String userData, f handler) {
		final b_2 listener = paymentHandler.listener;
		final boolean paid = paying;
		paymentHandler.post(new Runnable() {
			public void run() {
				if (paid) {
					listener.onPaymentResult("LGT." + System.currentTimeMillis() + "." + orders.incrementAndGet(), null);
				} else {
					listener.onPaymentResult(null, "The payment was not made.");
				}
			}
		});
	}
}
