package com.obvono.lib;

/**
 * Told when a purchase could not be made, with the market's message.
 */
public interface OnPurchaseErrorListener
{
	/**
	 * MarketBillingHelper calls this at most once per launched purchase.
	 */
	void onPurchaseError(String message);
}
