/*
 * Marks the purchase screen's result as ready when the market has paid; productId and orderId are
 * ignored.
 */
package com.obvono.lib;

public class MkPurchaseFinishedListener implements OnPurchaseFinishedListener
{
	InAppActivityMK screen;

	public MkPurchaseFinishedListener(InAppActivityMK screen)
	{
		this.screen = screen;
	}

	@Override
	public void onPurchaseFinished(String productId, String orderId)
	{
		screen.resultReady = true;
	}
}
