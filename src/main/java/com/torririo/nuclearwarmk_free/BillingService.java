/*
 * Runs only as a started service, since onBind returns null. Each start asks the market again, and
 * the answer arrives later in BillingHelper.billingSupported, which stays false until then.
 */
package com.torririo.nuclearwarmk_free;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.vending.billing.MarketBillingService;

/**
 * Asks the market on start whether billing is supported and tells BillingHelper.
 */
public class BillingService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MarketBillingService.checkBillingSupported(new MarketBillingService.SupportedListener() {
			public void onBillingSupported(boolean supported) {
				BillingHelper.billingSupported = supported;
			}
		});
		// The service is not restarted if its process is killed; the next start asks the market
		// again.
		return START_NOT_STICKY;
	}
}
