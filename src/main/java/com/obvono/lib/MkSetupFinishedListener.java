package com.obvono.lib;

import android.content.Intent;

/**
 * Once the market says billing is supported, launches the purchase of the screen's product;
 * otherwise the screen returns the error as it returns a purchase result.
 */
public class MkSetupFinishedListener implements OnSetupFinishedListener
{
	InAppActivityMK screen;

	public MkSetupFinishedListener(InAppActivityMK screen)
	{
		this.screen = screen;
	}

	@Override
	public void onSetupFinished(boolean supported)
	{
		if (supported)
		{
			// The helper accepts only a result carrying this request code, 10001.
			screen.iapHelper.launchPurchaseFlow(screen, screen.productId, 10001, screen.resultCallback,
					screen.errorCallback, screen.progressCallback);
		}
		else
		{
			// Sets errorMessage, which the next line returns as ErrorMsg.
			screen.errorCallback.onPurchaseError("Billing is not supported.");
			screen.setResult(257, new Intent().putExtra("ErrorMsg", screen.errorMessage));
			screen.finish();
		}
	}
}
