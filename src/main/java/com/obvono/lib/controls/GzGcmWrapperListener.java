package com.obvono.lib.controls;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.obvono.lib.callback.GzGcmListener;

// passes each push message to the handler that shows it
public class GzGcmWrapperListener implements GzGcmListener {
	Handler handler;

	public GzGcmWrapperListener(Activity activity, Handler handler){
		this.handler = handler;
	}

	@Override
	public void onMessage(String message){
		// Posted so the handler's thread, not the caller's, builds the notification.
		handler.sendMessage(Message.obtain(handler, 0, message));
	}
}
