/*
 * Checks that a GzBaseActivityKT subclass writes its lifecycle into the shared static
 * GzAppState.state and, when paused, stores its class name in GzPreferences under "GZ_MAIN_CLASS".
 * The @After method resets the state to finished so each test starts from the same value.
 */
package com.obvono.lib.controls;

import static org.junit.Assert.*;

import com.obvono.lib.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GzBaseActivityKTTest {
	public static class Kt extends GzBaseActivityKT {
	}

	@After
	public void reset() {
		GzAppState.state = GzAppState.finished;
	}

	@Test
	public void stateFollowsKtScreen() {
		ActivityController<Kt> c = Robolectric.buildActivity(Kt.class).setup();
		assertEquals(GzAppState.foreground, GzAppState.state);
		c.pause();
		assertEquals(GzAppState.background, GzAppState.state);
		assertEquals(Kt.class.getName(), GzPreferences.getInstance(c.get()).getString("GZ_MAIN_CLASS"));
		c.stop().destroy();
		assertEquals(GzAppState.finished, GzAppState.state);
	}
}
