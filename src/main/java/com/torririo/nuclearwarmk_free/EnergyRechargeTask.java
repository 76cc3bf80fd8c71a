package com.torririo.nuclearwarmk_free;

/**
 * Runs on the worker thread of AlarmEnergyService and tells it the recharge is done.
 */
class EnergyRechargeTask implements Runnable {
	private final AlarmEnergyService service;

	EnergyRechargeTask(AlarmEnergyService service) {
		this.service = service;
	}

	public void run() {
		// Does nothing but forward to the service.
		service.notifyRecharged();
	}
}
