/*
 * Started service that runs an EnergyRechargeTask on a new thread for each start command and asks
 * to be restarted if killed. notifyRecharged chooses a Korean or English message from the device
 * language. It posts a sound notification with id 8 that opens Intro, but only when GzSettings
 * reports notifications enabled.
 */
package com.torririo.nuclearwarmk_free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.obvono.lib.utils.GzSettings;

public class AlarmEnergyService extends Service 
{
	private Notification notification;
	private NotificationManager notificationManager; //알림을 위한 매니저
	final int  notificationId		= 8; 
	Thread worker = null;

	final IBinder binder = new EnergyBinder(this);
	@Override
	public IBinder onBind(Intent arg0) 
	{
		return null;
	}

	@Override
	public void onCreate() 
	{
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		//thread 생성하고, start 해줌
		worker = new Thread(new EnergyRechargeTask(this));
		// Each start command creates another thread, and worker keeps only the most recent one.
		worker.start();
		// The system may restart the service after killing it, with a null intent.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	
	
	final void notifyRecharged() 
	{
		String notiText;
		if( getResources().getConfiguration().locale.getLanguage().equals("ko") )
		{
			notiText		= "에너지 충전이 완료되었습니다.";
		}
		else
		{
			notiText		= "Energy has been recharged.";
		}
		
		if( GzSettings.notificationState == GzSettings.notificationEnabled )
		{
			showNotification( notiText );
		}
	}
	
	private void showNotification( String text )
	{
		// The manager and notification fields are overwritten on each call. Because the id is
		// always 8, a new notification replaces one still on screen.
		notificationManager = ((NotificationManager)getSystemService( Context.NOTIFICATION_SERVICE ));
		
		long when = System.currentTimeMillis();
		notification = new Notification( R.drawable.icon, "Nuclear War", when);
		
		Context context = getApplicationContext();
		Intent notificationIntent = new Intent( this, Intro.class );
		// FLAG_ACTIVITY_NEW_TASK is added to the Intent because the activity is launched from a
		// service context rather than from an existing activity task.
		PendingIntent intent = PendingIntent.getActivity( getBaseContext(), 0, notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0 );

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo( context, "Nuclear War", text, intent );
		notificationManager.notify( notificationId, notification ); 
	}
}
