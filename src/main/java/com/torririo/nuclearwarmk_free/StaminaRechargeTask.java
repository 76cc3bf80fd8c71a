package com.torririo.nuclearwarmk_free;

/**
 * Runs on the worker thread of AlarmStaminaService and tells it the recharge is done.
 */
class StaminaRechargeTask implements Runnable {
	private final AlarmStaminaService service;

	StaminaRechargeTask(AlarmStaminaService service) {
		this.service = service;
	}

	public void run() {
		// Does nothing but forward to the service.
		service.notifyRecharged();
	}
}
