/*
 * Handles GCM callbacks. An incoming message's msg extra becomes a sound notification and a 300 ms
 * vibration, but only when GzSettings reports notifications enabled. A new registration id is
 * passed to Intro.setRegistrationId, while errors and unregistration are only logged. The static
 * showNotification posts a notification titled with the app name that opens Main, storing the
 * manager and notification in static fields shared by all calls.
 */
package com.torririo.nuclearwarmk_free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;

import com.obvono.lib.utils.GzSettings;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	private static NotificationManager notificationManager = null;
	private static Notification notification;
	
	public GCMIntentService() {
		this("YOUR_GCM_SENDER_ID");
	}

	public GCMIntentService(String senderID) {
		super(senderID);
	}

	public static void showNotification(Context context, String message, int messageId)
	{
	    notificationManager = ((NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE ));
	    
	    
		context = context.getApplicationContext();
	    
	    CharSequence from = context.getResources().getString(R.string.app_name);
	    notification = new Notification(R.drawable.icon, from, System.currentTimeMillis());

	    Intent notificationIntent = new Intent( context, Main.class );
         
	    PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

	    notification.defaults |= Notification.DEFAULT_SOUND; //이 부분 있으면 소리 나고, 없으면 안남.
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
	    notification.setLatestEventInfo(context, from, message, intent);
	    // messageId is used as the notification id, so a later call with the same id replaces the
	    // earlier notification.
	    notificationManager.notify( messageId, notification );
	}
	
	@Override protected void onMessage(Context context, Intent intent) {
		String message = intent.getExtras().getString("msg");
		
		if(  GzSettings.notificationState == GzSettings.notificationEnabled )
		{
			// Every push uses this one fixed id, so only the latest message stays in the
			// notification bar.
			int messageId = 2115637;
			showNotification(context, message, messageId);
			
			// Vibrate simultaneously.
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(300);
		}
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.d("GCMIntentService", "onError. errorId : " + errorId);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.d("GCMIntentService", "onRegistered. regId : " + registrationId);
		Intro.setRegistrationId( context, registrationId );
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.d("GCMIntentService", "onUnregistered. regId : " + registrationId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.d("GCMIntentService", "onRecoverableError. errorId : " + errorId);
		// Returns the base class's decision on whether to retry.
		return super.onRecoverableError(context, errorId);
	}
}
