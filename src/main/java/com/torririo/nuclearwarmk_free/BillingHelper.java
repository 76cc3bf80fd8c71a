/*
 * Static purchase state for the game: BillingService sets billingSupported, and requestPurchase
 * stores the market's answer in latestPurchase, then sends empty message 0 to the handler from
 * setCompletedHandler. That handler must be set before the answer arrives.
 */
package com.torririo.nuclearwarmk_free;

import android.content.Context;
import android.os.Handler;

import com.android.vending.billing.MarketBillingService;

/**
 * Purchases through the market: the market's answer is kept as latestPurchase and the completed
 * handler gets a message.
 */
public class BillingHelper {
	static boolean billingSupported = false;
	private static Handler completedHandler;
	public static Purchase latestPurchase;

	public static class Purchase {
		public final String productId;
		public final String orderId;
		/**
		 * isPurchased compares this with MarketBillingService.PURCHASED.
		 */
		public final int purchaseState;

		Purchase(String productId, String orderId, int purchaseState) {
			this.productId = productId;
			this.orderId = orderId;
			this.purchaseState = purchaseState;
		}

		public boolean isPurchased() {
			return purchaseState == MarketBillingService.PURCHASED;
		}
	}

	public static void setCompletedHandler(Handler handler) {
		completedHandler = handler;
	}

	public static boolean isBillingSupported() {
		return billingSupported;
	}

	public static void requestPurchase(Context context, String productId) {
		MarketBillingService.requestPurchase(productId, new MarketBillingService.PurchaseListener() {
			public void onPurchaseStateChanged(String productId, String orderId, int purchaseState, String message) {
				// Replaced on every answer, so only the latest purchase is kept; the message
				// itself carries no data, and the handler reads this field.
				latestPurchase = new Purchase(productId, orderId, purchaseState);
				completedHandler.sendEmptyMessage(0);
			}
		});
	}
}
