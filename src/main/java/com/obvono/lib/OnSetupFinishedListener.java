package com.obvono.lib;

/**
 * Told whether the market supports billing, once MarketBillingHelper.startSetup has asked it.
 */
public interface OnSetupFinishedListener
{
	/**
	 * Not called if the helper is disposed before the market answers.
	 */
	void onSetupFinished(boolean supported);
}
