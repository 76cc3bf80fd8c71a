/*
 * Binder that hands bound clients the AlarmStaminaService it was created with.
 */
package com.torririo.nuclearwarmk_free;

import android.os.Binder;

class StaminaBinder extends Binder {
	final AlarmStaminaService service;

	StaminaBinder(AlarmStaminaService service) {
		this.service = service;
	}
}
