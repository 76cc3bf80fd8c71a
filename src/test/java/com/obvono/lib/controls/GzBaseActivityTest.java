/*
 * Robolectric tests of GzBaseActivity and its store variants. They check how lifecycle calls move
 * the static GzAppState.state between foreground, background and finished. They also check that a
 * push through GCMReceiver either becomes a notification or is handed to the open screen. The push
 * helper calls the receiver directly and idles the main looper so posted work runs before
 * assertions. The @After method resets the static state and clears the receiver's listener, since
 * both outlive a single test.
 */
package com.obvono.lib.controls;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;

import com.obvono.lib.receiver.GCMReceiver;
import com.obvono.lib.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GzBaseActivityTest {
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Game keeps the key passed to onResult so the test can tell a push delivered to the screen
	 * from one posted as a notification.
	 */
	public static class Game extends GzBaseActivity {
		String got;
		public void onResult(int code, String key) { got = key; }
	}

	@After
	public void reset() {
		GzAppState.state = GzAppState.finished;
		GCMReceiver.setListener(null);
	}

	void push(String msg) {
		new GCMReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", msg));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void stateFollowsScreen() {
		ActivityController<GzBaseActivity> c = Robolectric.buildActivity(GzBaseActivity.class).setup();
		assertEquals(GzAppState.foreground, GzAppState.state);
		c.pause();
		assertEquals(GzAppState.background, GzAppState.state);
		assertEquals(GzBaseActivity.class.getName(), GzPreferences.getInstance(app).getString("GZ_MAIN_CLASS"));
		// Starting a second screen and then pausing this one keeps the state at foreground,
		// because another screen of the app is in front.
		c.resume().get().startActivity(new Intent(app, Game.class));
		c.pause();
		assertEquals(GzAppState.foreground, GzAppState.state);
		// When this screen is not the task root, back plus destroy still leaves the state at
		// foreground; only tearing down a fresh root screen afterwards reaches finished.
		shadowOf(c.resume().get()).setIsTaskRoot(false);
		c.get().onBackPressed();
		c.pause().stop().destroy();
		assertEquals(GzAppState.foreground, GzAppState.state);
		Robolectric.buildActivity(GzBaseActivity.class).setup().pause().stop().destroy();
		assertEquals(GzAppState.finished, GzAppState.state);
	}

	@Test
	public void backOnTheLastScreenLeavesTheApp() {
		for (Class<? extends Activity> k : java.util.Arrays.asList(GzBaseActivity.class, GzBaseActivityKT.class, GzBaseActivityLGT.class, GzBaseActivitySKT.class)) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(k).setup();
			// On a root screen, back then pause must give background, and destroy must give
			// finished, checked for each of the four base classes.
			c.get().onBackPressed();
			c.pause();
			assertEquals(k.getName(), GzAppState.background, GzAppState.state);
			c.stop().destroy();
			assertEquals(k.getName(), GzAppState.finished, GzAppState.state);
		}
	}

	@Test
	public void pushNotifiesOrReachesScreen() {
		ActivityController<Game> c = Robolectric.buildActivity(Game.class).setup();
		push("Raid!");
		// With no listener set, the message is posted as notification id 1, and its content intent
		// opens Game.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Raid!", shadowOf(n).getContentText().toString());
		assertEquals(Game.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// After setGcmSet(true) and a pause and resume, the next message reaches Game.onResult
		// instead of the notification bar.
		c.get().setGcmSet(true);
		c.pause().resume();
		push("Hi");
		assertEquals("Hi", c.get().got);
	}
}
