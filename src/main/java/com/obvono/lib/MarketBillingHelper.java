package com.obvono.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.MarketBillingService;
import com.android.vending.billing.MarketPurchaseActivity;
import com.obvono.lib.utils.GzUtil;

/**
 * Buys a product through the market's billing service: setup asks whether billing is supported,
 * the purchase runs on the market's purchase screen and its result is read in handleActivityResult.
 */
public class MarketBillingHelper
{
	Context context;
	String publicKey;
	boolean debugLog = false;
	boolean disposed = false;

	/**
	 * The request code and the three listeners belong to the one purchase in flight; a new launch
	 * replaces them.
	 */
	int requestCode;
	OnPurchaseFinishedListener finishedListener;
	OnPurchaseErrorListener errorListener;
	OnPurchaseProgressListener progressListener;

	public MarketBillingHelper(Context context, String publicKey)
	{
		this.context = context;
		this.publicKey = publicKey;
	}

	public void enableDebugLogging(boolean enable)
	{
		debugLog = enable;
	}

	void log(String msg)
	{
		if (debugLog)
			GzUtil.log("MarketBillingHelper", msg);
	}

	public void startSetup(final OnSetupFinishedListener listener)
	{
		MarketBillingService.checkBillingSupported(new MarketBillingService.SupportedListener()
		{
			public void onBillingSupported(boolean supported)
			{
				// the answer is dropped when the helper was disposed before it came
				if (disposed)
					return;
				log("billing supported: " + supported);
				listener.onSetupFinished(supported);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String productId, int requestCode,
			OnPurchaseFinishedListener finishedListener, OnPurchaseErrorListener errorListener,
			OnPurchaseProgressListener progressListener)
	{
		this.requestCode = requestCode;
		this.finishedListener = finishedListener;
		this.errorListener = errorListener;
		this.progressListener = progressListener;
		log("purchase: " + productId);
		// Busy is reported before the market screen opens; handleActivityResult reports not busy.
		progressListener.onPurchaseProgress(true);
		Intent intent = new Intent(context, MarketPurchaseActivity.class);
		intent.putExtra("productId", productId);
		activity.startActivityForResult(intent, requestCode);
	}

	/** Returns true when the result answers this helper's purchase, after telling its listeners. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A null finishedListener means no purchase is pending (none launched, already answered,
		// or disposed), so a repeated or foreign result is ignored.
		if (finishedListener == null || requestCode != this.requestCode)
			return false;
		log("purchase result: " + resultCode);
		progressListener.onPurchaseProgress(false);
		if (resultCode == Activity.RESULT_OK)
			finishedListener.onPurchaseFinished(data.getStringExtra("productId"), data.getStringExtra("orderId"));
		else
			errorListener.onPurchaseError(data.getStringExtra("message"));
		// Cleared so a second result with the same request code is not handled twice.
		finishedListener = null;
		errorListener = null;
		progressListener = null;
		return true;
	}

	public void dispose()
	{
		// The pending setup answer checks this flag, so it is dropped after dispose.
		disposed = true;
		context = null;
		finishedListener = null;
		errorListener = null;
		progressListener = null;
	}
}
