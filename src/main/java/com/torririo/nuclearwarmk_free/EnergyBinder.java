/*
 * Binder that hands bound clients the AlarmEnergyService it was created with.
 */
package com.torririo.nuclearwarmk_free;

import android.os.Binder;

class EnergyBinder extends Binder {
	final AlarmEnergyService service;

	EnergyBinder(AlarmEnergyService service) {
		this.service = service;
	}
}
