/*
 * Calls GCMRegistrar.register with the sender id from GzSettings inside an AsyncTask, so
 * registration runs on a background thread. The application context is kept, so the task does not
 * hold an activity.
 */
package com.obvono.lib.controls;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;
import com.obvono.lib.utils.GzSettings;

// registers the device for push messages off the main thread
public class GzGcmRegisterTask extends AsyncTask<Void, Void, Void> {
	Context context;

	public GzGcmRegisterTask(Context context){
		this.context = context.getApplicationContext();
	}

	@Override
	protected Void doInBackground(Void... params){
		GCMRegistrar.register(context, GzSettings.gcmSenderId);
		return null;
	}
}
