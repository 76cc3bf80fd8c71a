package com.obvono.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvono.lib.callback.GzGcmListener;

// the library's push receiver: each push message goes to the listener set last
public class GCMReceiver extends BroadcastReceiver {
	/**
	 * One process-wide listener; each set replaces the previous one.
	 */
	private static GzGcmListener listener;

	public static void setListener(GzGcmListener l){
		listener = l;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("msg");
		// Dropped when no listener is set or msg is missing.
		if(listener != null && message != null){
			listener.onMessage(message);
		}
	}
}
