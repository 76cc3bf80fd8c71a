/*
 * Runs on its looper's thread, where GzGcmWrapperListener posts each push message with the text as
 * msg.obj. When GzSettings allows notifications, it builds an intent for the class stored under
 * GZ_MAIN_CLASS, or for the creating context's class if none is stored. It then posts an
 * auto-cancelling notification with the default sound.
 */
package com.obvono.lib.controls;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obvono.lib.utils.GzPreferences;
import com.obvono.lib.utils.GzSettings;

// shows a push message as a notification that opens the screen shown last
public class GzGcmMessageHandler extends Handler {
	/**
	 * Every notification uses this id, so a new message replaces the one still shown instead of
	 * stacking.
	 */
	static final int notificationId = 1;
	Context context;
	// the screen that set this handler: the one shown last until a screen's onPause keeps GZ_MAIN_CLASS
	String screenClass;

	public GzGcmMessageHandler(Context context){
		// The application context is kept, so the handler holds only the name of the screen that
		// created it.
		this.context = context.getApplicationContext();
		screenClass = context.getClass().getName();
	}

	@Override
	public void handleMessage(Message msg){
		if(GzSettings.notificationState != GzSettings.notificationEnabled){
			return;
		}
		String message = (String) msg.obj;
		String mainClass = GzPreferences.getInstance(context).getString("GZ_MAIN_CLASS");
		if(mainClass == null){
			mainClass = screenClass;
		}
		Intent intent = new Intent();
		intent.setClassName(context, mainClass);
		// A new task is required because the intent is started from the application context, not
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

		// The app's label is the notification title, and the message is both the ticker and the
		// body.
		CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
		Notification notification = new Notification(context.getApplicationInfo().icon, message, System.currentTimeMillis());
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, title, message, pendingIntent);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
	}
}
