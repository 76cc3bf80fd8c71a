package com.obvono.lib;

import android.content.Intent;

import com.feelingk.iap.ap;

// returns the store's answer (a payment for the requested product, or the purchased list) to the
// game and closes the purchase screen
public class SktPurchaseListener implements ap
{
	InAppActivitySKT activity;

	public SktPurchaseListener(InAppActivitySKT activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPaymentResult(String orderId, String message)
	{
		Intent intent = new Intent();
		intent.putExtra("productCode", activity.productCode);
		intent.putExtra("orderId", orderId);
		returnResult(intent, message);
	}

	@Override
	public void onPurchasedList(String[] productCodes)
	{
		Intent intent = new Intent();
		intent.putExtra("purchasedList", productCodes);
		// The purchased list carries no message, so ErrorMsg is put as null.
		returnResult(intent, null);
	}

	/**
	 * Every answer shares result code 257 and closes the screen after setting it.
	 */
	private void returnResult(Intent intent, String message)
	{
		intent.putExtra("ErrorMsg", message);
		activity.setResult(257, intent);
		activity.finish();
	}
}
