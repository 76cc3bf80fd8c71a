/*
 * Tests the game's background notifications: the alarm Main schedules when it is destroyed, and
 * pushes arriving as the "com.google.android.c2dm.intent.RECEIVE" broadcast. The alarm and push
 * helpers replay the system's part by taking the saved intent of the scheduled alarm or of the
 * queued service and running each service by hand. The started helper asserts the class of the
 * next queued service. The shows helper checks a notification's text and the activity its tap
 * opens. The @After method restores GzSettings.notificationState, which one test sets to 0.
 */
package com.torririo.nuclearwarmk_free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.os.Vibrator;

import com.obvono.lib.utils.GzSettings;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AlarmPushTest {
	Application app = RuntimeEnvironment.getApplication();
	ShadowApplication sa = shadowOf(app);
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	@After
	public void reset() {
		GzSettings.notificationState = GzSettings.notificationEnabled;
	}

	// quit Main, fire its alarm as Android would and run the services it starts
	void alarm() throws Exception {
		Robolectric.buildActivity(Main.class).setup().pause().stop().destroy();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The scheduled PendingIntent holds the intent for MyAlarmService; replaying it delivers
		// what the alarm would.
		Intent i = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
		// Services started while Main ran are cleared so that started sees only the ones
		// MyAlarmService queues.
		sa.clearStartedServices();
		Robolectric.buildService(MyAlarmService.class, i).create().startCommand(0, 1);
		// Joining each worker thread waits for its notification before the checks; energy must be
		// queued before stamina for the started assertions to pass.
		Robolectric.buildService(AlarmEnergyService.class, started(AlarmEnergyService.class)).create().startCommand(0, 1).get().worker.join();
		Robolectric.buildService(AlarmStaminaService.class, started(AlarmStaminaService.class)).create().startCommand(0, 1).get().worker.join();
	}

	Intent started(Class<?> c) {
		Intent i = sa.getNextStartedService();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	// the push service's broadcast, delivered as Android would, then the service it starts
	void push(String msg) {
		sa.clearStartedServices();
		// The broadcast carries the app's package as its category; idling the looper lets the
		// receiver run and queue GCMIntentService for started to find.
		app.sendBroadcast(new Intent(RECEIVE).addCategory(app.getPackageName()).putExtra("msg", msg));
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildIntentService(GCMIntentService.class, started(GCMIntentService.class)).create().handleIntent();
	}

	Notification note(int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	void shows(int id, String text, Class<?> opens) {
		Notification n = note(id);
		assertEquals(text, shadowOf(n).getContentText().toString());
		assertEquals(opens.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	long vibrated() {
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	@Test
	public void alarmNotifiesRecharge() throws Exception {
		alarm();
		// Ids 8 and 9 hold the energy and spirit recharge notices, and both open Intro.
		shows(8, "Energy has been recharged.", Intro.class);
		shows(9, "Spirit has been recharged.", Intro.class);
	}

	@Test
	@Config(qualifiers = "ko")
	public void alarmNotifiesInKorean() throws Exception {
		alarm();
		// Under the "ko" qualifier the same ids carry the Korean resource strings.
		shows(8, "에너지 충전이 완료되었습니다.", Intro.class);
		shows(9, "탄약 충전이 완료되었습니다.", Intro.class);
	}

	@Test
	public void pushNotifiesAndVibrates() {
		push("Attack!");
		// The second push reuses id 2115637, so a single notification remains, now showing the
		// newer text.
		shows(2115637, "Attack!", Main.class);
		// A push vibrates for 300 ms.
		assertEquals(300, vibrated());
		push("Scouts report 3 enemy tanks");
		shows(2115637, "Scouts report 3 enemy tanks", Main.class);
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void registrationIdIsKept() {
		Robolectric.buildActivity(Intro.class).setup();
		// Setting up Intro queues a service intent; handling it must store its registration_id in
		// "NuclearWar" preferences under "registrationId".
		Intent i = sa.getNextStartedService();
		Robolectric.buildIntentService(GCMIntentService.class, i).create().handleIntent();
		String id = app.getSharedPreferences("NuclearWar", 0).getString("registrationId", null);
		assertEquals(i.getStringExtra("registration_id"), id);
		assertNotNull(id);
	}

	@Test
	public void disabledNotificationsStaySilent() throws Exception {
		// With notificationState 0, neither the alarm nor a push posts a notification or vibrates.
		GzSettings.notificationState = 0;
		alarm();
		push("Attack!");
		assertNull(note(8));
		assertNull(note(9));
		assertNull(note(2115637));
		assertEquals(0, vibrated());
	}
}
