/*
 * Stand-in for the SKT store SDK's purchase screen, which can't be had here. It answers a payment
 * unpaid unless a test's own call to setPaying(true) made it pay; then with a new order id, and the
 * product joins the AID's purchased list, which starts empty. Answers arrive later on the main
 * looper, never inside the request call.
 */
package com.feelingk.iap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IAPActivity extends Activity {
	private static final AtomicInteger orders = new AtomicInteger();
	private static final Map<String, List<String>> purchased = new HashMap<String, List<String>>();
	private static boolean paying = false;

	private aq iapData;

	/** Only a test's own call makes the store pay. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	/** A request needs the AID and the listener. */
	public void setIapData(aq data) {
		if (data.a == null || data.d == null) {
			throw new IllegalArgumentException("The AID and the listener are needed.");
		}
		iapData = data;
	}

	public void requestPurchasedList() {
		final aq data = iapData;
		later(new Runnable() {
			public void run() {
				List<String> list = purchased.get(data.a);
				data.d.onPurchasedList(list == null ? new String[0] : list.toArray(new String[0]));
			}
		});
	}

	public void requestPayment(final String productCode, String productName, String tid, String bpInfo) {
		final aq data = iapData;
		final boolean paid = paying;
		later(new Runnable() {
			public void run() {
				if (paid) {
					if (!purchased.containsKey(data.a)) {
						purchased.put(data.a, new ArrayList<String>());
					}
					purchased.get(data.a).add(productCode);
					data.d.onPaymentResult("SKT." + System.currentTimeMillis() + "." + orders.incrementAndGet(), null);
				} else {
					data.d.onPaymentResult(null, "The payment was not made.");
				}
			}
		});
	}

	private static void later(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
