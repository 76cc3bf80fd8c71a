package com.obvono.lib;

/**
 * Told when the market has paid a purchase.
 */
public interface OnPurchaseFinishedListener
{
	/**
	 * Called with the market's productId and orderId when the result is RESULT_OK.
	 */
	void onPurchaseFinished(String productId, String orderId);
}
