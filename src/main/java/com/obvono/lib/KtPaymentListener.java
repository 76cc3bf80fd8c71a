package com.obvono.lib;

import android.content.Intent;

import com.kt.olleh.inapp.e_2;

// returns the store's answer for the requested item to the game and closes the payment screen
public class KtPaymentListener implements e_2
{
	InAppActivityKT activity;

	public KtPaymentListener(InAppActivityKT activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPaymentResult(String orderId, String message)
	{
		Intent intent = new Intent();
		intent.putExtra("itemId", activity.itemId);
		intent.putExtra("orderId", orderId);
		intent.putExtra("ErrorMsg", message);
		// Every answer returns with code 257, so the extras, not the result code, carry the
		// outcome.
		activity.setResult(257, intent);
		activity.finish();
	}
}
