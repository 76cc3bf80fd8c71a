package com.torririo.nuclearwarmk_free;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The alarm Main sets on quit: starts the energy and stamina recharge notifications and stops.
 */
public class MyAlarmService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startService(new Intent(this, AlarmEnergyService.class));
		startService(new Intent(this, AlarmStaminaService.class));
		// Stops at once; the two started services run on their own.
		stopSelf();
		return START_NOT_STICKY;
	}
}
