/*
 * Started service that runs a StaminaRechargeTask on a new thread for each start command and asks
 * to be restarted if killed. notifyRecharged logs a line and chooses a Korean or English message
 * from the device language. It posts a sound notification with id 9 that opens Intro, but only
 * when GzSettings reports notifications enabled.
 */
package com.torririo.nuclearwarmk_free;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.obvono.lib.utils.GzSettings;

public class AlarmStaminaService extends Service 
{
	private Notification notification;
	private NotificationManager notificationManager; //알림을 위한 매니저

	/**
	 * This id differs from the energy service's id 8, so both recharge notifications can be shown
	 * at the same time.
	 */
	final int  notificationId		= 9; 
	Thread worker = null;

	final IBinder binder = new StaminaBinder(this);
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
		worker = new Thread(new StaminaRechargeTask(this));
		// Each start command creates another thread, and worker keeps only the most recent one.
		worker.start();
		// After a restart by the system the intent may be null.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	final void notifyRecharged() 
	{
		Log.e( "test", "spirit aram" );
		String notiText;
		if( getResources().getConfiguration().locale.getLanguage().equals("ko") )
		{
			notiText		= "탄약 충전이 완료되었습니다.";
		}
		else
		{
			notiText		= "Spirit has been recharged.";
		}
		
		if( GzSettings.notificationState == GzSettings.notificationEnabled )
		{
			showNotification( notiText );
		}
	}
	
	private void showNotification( String text )
	{
		// A later notification with id 9 replaces one still on screen. Tapping it opens Intro, and
		// auto-cancel removes it.
		notificationManager = ((NotificationManager)getSystemService( Context.NOTIFICATION_SERVICE ));
		
		long when = System.currentTimeMillis();
		notification = new Notification( R.drawable.icon, "Nuclear War", when);
		
		Context context = getApplicationContext();
		Intent notificationIntent = new Intent( this, Intro.class );
		PendingIntent intent = PendingIntent.getActivity( getBaseContext(), 0, notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0 );

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo( context, "Nuclear War", text, intent );
		notificationManager.notify( notificationId, notification ); 
	}

}
