/*
 * Adapts the push listener to a result listener, reporting every message as Activity.RESULT_OK
 * with the message text as the returned key.
 */
package com.obvono.lib.controls;

import android.app.Activity;

import com.obvono.lib.callback.GzGcmListener;
import com.obvono.lib.callback.GzResultListener;

// hands each push message to the activity's onResult
public class GzBaseActivityGcmListener implements GzGcmListener {
	GzResultListener resultListener;

	/**
	 * The activity is not kept; only the result listener is used.
	 */
	public GzBaseActivityGcmListener(Activity activity, GzResultListener resultListener){
		this.resultListener = resultListener;
	}

	@Override
	public void onMessage(String message){
		resultListener.onResult(Activity.RESULT_OK, message);
	}
}
