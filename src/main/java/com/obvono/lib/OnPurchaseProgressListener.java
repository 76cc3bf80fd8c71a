package com.obvono.lib;

/**
 * Told when a purchase starts (busy) and when the market has answered it (not busy).
 */
public interface OnPurchaseProgressListener
{
	/**
	 * True when the purchase screen is launched, false once its result arrives.
	 */
	void onPurchaseProgress(boolean busy);
}
