package com.obvono.lib;

import android.content.Intent;

import com.feelingk.lguiab.b_2;

// returns the store's answer for the requested service to the game, closes the progress dialog
// and the payment screen
public class LgtPaymentListener implements b_2
{
	InAppActivityLGT activity;

	public LgtPaymentListener(InAppActivityLGT activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPaymentResult(String orderId, String message)
	{
		// Dismissed before finish, so the dialog is not left attached to the closing screen.
		activity.progressDialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra("serviceCode", activity.serviceCode);
		intent.putExtra("orderId", orderId);
		intent.putExtra("ErrorMsg", message);
		// Every answer returns with code 257.
		activity.setResult(257, intent);
		activity.finish();
	}
}
