package com.obvono.lib.controls;

// the native game's callback, kept with its activity
public class GzJniInitTask implements GzJniCallback {
	/**
	 * The only state; the interface it implements declares no methods.
	 */
	GzBaseJNIActivity activity;

	public GzJniInitTask(GzBaseJNIActivity activity){
		this.activity = activity;
	}
}
