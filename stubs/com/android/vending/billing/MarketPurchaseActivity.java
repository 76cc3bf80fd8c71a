/*
 * Stand-in for the market's purchase screen: started for result with the extra "productId", it
 * asks MarketBillingService and returns the market's answer (RESULT_OK when paid, else
 * RESULT_CANCELED) with the extras productId, orderId, purchaseState and message.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MarketPurchaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MarketBillingService.requestPurchase(getIntent().getStringExtra("productId"),
				new MarketBillingService.PurchaseListener() {
					public void onPurchaseStateChanged(String productId, String orderId, int purchaseState, String message) {
						Intent data = new Intent();
						data.putExtra("productId", productId);
						data.putExtra("orderId", orderId);
						data.putExtra("purchaseState", purchaseState);
						data.putExtra("message", message);
						setResult(purchaseState == MarketBillingService.PURCHASED ? RESULT_OK : RESULT_CANCELED, data);
						finish();
					}
				});
	}
}
