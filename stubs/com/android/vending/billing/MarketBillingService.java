/*
 * Stand-in for the market's in-app billing service, which can't be had here. It says billing is
 * supported and answers a purchase unpaid (no order id) unless a test's own call to setPaying(true)
 * made it pay; then with a new order id. Answers arrive later on the main looper, never inside
 * the request call.
 */
package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public final class MarketBillingService {
	public static final int PURCHASED = 0;
	public static final int CANCELED = 1;

	public interface SupportedListener {
		void onBillingSupported(boolean supported);
	}

	public interface PurchaseListener {
		void onPurchaseStateChanged(String productId, String orderId, int purchaseState, String message);
	}

	private static final AtomicInteger orders = new AtomicInteger();
	private static boolean paying = false;

	private MarketBillingService() {
	}

	/** Only a test's own call makes the market pay. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	public static void checkBillingSupported(final SupportedListener listener) {
		later(new Runnable() {
			public void run() {
				listener.onBillingSupported(true);
			}
		});
	}

	public static void requestPurchase(final String productId, final PurchaseListener listener) {
		final boolean paid = paying;
		later(new Runnable() {
			public void run() {
				if (paid) {
					String orderId = "order." + System.currentTimeMillis() + "." + orders.incrementAndGet();
					listener.onPurchaseStateChanged(productId, orderId, PURCHASED, null);
				} else {
					listener.onPurchaseStateChanged(productId, null, CANCELED, "The purchase was not paid.");
				}
			}
		});
	}

	private static void later(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
