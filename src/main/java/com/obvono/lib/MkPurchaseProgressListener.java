/*
 * Copies the purchase's busy state onto the screen: true when the purchase starts, false once it
 * is answered.
 */
package com.obvono.lib;

public class MkPurchaseProgressListener implements OnPurchaseProgressListener
{
	InAppActivityMK screen;

	public MkPurchaseProgressListener(InAppActivityMK screen)
	{
		this.screen = screen;
	}

	@Override
	public void onPurchaseProgress(boolean busy)
	{
		screen.isBusy = busy;
	}
}
