/*
 * Stores the market's error message on the purchase screen and marks the screen's result as ready.
 */
package com.obvono.lib;

public class MkPurchaseErrorListener implements OnPurchaseErrorListener
{
	InAppActivityMK screen;

	public MkPurchaseErrorListener(InAppActivityMK screen)
	{
		this.screen = screen;
	}

	@Override
	public void onPurchaseError(String message)
	{
		screen.errorMessage = message;
		screen.resultReady = true;
	}
}
