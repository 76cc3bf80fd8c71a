/*
 * Tests the two web popups, GzMoreGames and GzNoticeView, with native graphics so bitmap pixels
 * can be compared. The in helper builds an intent with a page URL and close button images. The at
 * helper walks child indexes down the view tree. The touch helper sends a motion event to a button
 * and returns the bitmap it shows afterwards. The page helper opens a popup twice: a followed link
 * must start a viewing activity, the page's "Android" bridge close() must finish the first popup,
 * and window.close() must finish the second.
 */
package com.obvono.lib.controls;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obvono.lib.utils.GzDeviceInfo;
import com.obvono.lib.utils.GzUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GzPopupTest {
	/**
	 * OFF is passed as image_path and ON as normal_image in every intent from the in helper.
	 */
	static final String ON = "close_btn_on.png", OFF = "close_btn_off.png";
	Display d = GzDeviceInfo.getInstance(getApplication()).getDisplay();

	/**
	 * sel becomes selected_image; when it is null or equals the normal image, the popup builds its
	 * own pressed look, as the notice test shows.
	 */
	static Intent in(Class<?> c, String sel) {
		return new Intent(getApplication(), c).putExtra("loadUrl", "http://h/p").putExtra("packageName", getApplication().getPackageName())
				.putExtra("image_path", OFF).putExtra("normal_image", ON).putExtra("selected_image", sel);
	}

	static View at(View v, int... p) {
		for (int i : p) v = ((ViewGroup) v).getChildAt(i);
		return v;
	}

	/**
	 * One centre pixel is enough to tell the close images apart without comparing whole bitmaps.
	 */
	static int px(Bitmap m) {
		return m.getPixel(m.getWidth() / 2, m.getHeight() / 2);
	}

	static int px(String f) {
		return px(GzUtil.loadBitmap(getApplication(), f));
	}

	static Bitmap touch(View b, int action) {
		// The event has time and position zero; only the action decides which image the button
		// shows.
		b.dispatchTouchEvent(obtain(0, 0, action, 0, 0, 0));
		return ((BitmapDrawable) ((ImageView) b).getDrawable()).getBitmap();
	}

	// plays the page: a followed link and Android.close(), then window.close() on a second popup
	static <T extends Activity> T page(Class<T> c, Intent i, int... web) throws Exception {
		T first = null;
		for (int k = 0; k < 2; k++) {
			T a = buildActivity(c, i).setup().get();
			WebView w = (WebView) at(a.findViewById(android.R.id.content), web);
			var s = shadowOf(w);
			assertEquals("http://h/p", s.getLastLoadedUrl());
			if (k < 1) {
				first = a;
				// Returning true means the popup took the link itself and started an activity for
				// that URL instead of loading it in place.
				assertTrue(s.getWebViewClient().shouldOverrideUrlLoading(w, "http://x/"));
				assertEquals("http://x/", shadowOf(a).getNextStartedActivity().getDataString());
				assertFalse(a.isFinishing());
				Object js = s.getJavascriptInterface("Android");
				js.getClass().getMethod("close").invoke(js);
			} else {
				s.getWebChromeClient().onCloseWindow(w);
			}
			assertTrue(a.isFinishing());
		}
		return first;
	}

	@Test
	public void moreGames() throws Exception {
		GzMoreGames a = buildActivity(GzMoreGames.class, in(GzMoreGames.class, null)
				.putExtra("width_rate", .5f).putExtra("height_rate", .25f)).setup().get();
		// width_rate .5 and height_rate .25 size the web view from the display, so a 720 by 1280
		// display gives 360 by 320.
		assertEquals(d.getWidth() / 2, a.webView.getLayoutParams().width);
		assertEquals(d.getHeight() / 4, a.webView.getLayoutParams().height);
		View b = at(a.container, 1, 0, 0);
		// A press shows the OFF image without closing; the release switches to ON and finishes the
		// popup.
		assertEquals(px(OFF), px(touch(b, ACTION_DOWN)));
		assertFalse(a.isFinishing());
		assertEquals(px(ON), px(touch(b, ACTION_UP)));
		assertTrue(a.isFinishing());
		a = page(GzMoreGames.class, in(GzMoreGames.class, null), 0, 0, 0);
		// Without rates the web view fills its parent, which is width -1.
		assertEquals(-1, a.webView.getLayoutParams().width);
	}

	@Test
	public void notice() throws Exception {
		Intent i = in(GzNoticeView.class, ON).putExtra("width", 200f).putExtra("height", 100f)
				.putExtra("paddingLeft", 1).putExtra("paddingTop", 2).putExtra("paddingRight", 3).putExtra("paddingBottom", 4);
		GzNoticeView a = buildActivity(GzNoticeView.class, i).setup().get();
		Bitmap bg = touch(at(a.container, 0, 0), ACTION_MOVE);
		// The background tile scales 40 pixels against a 640 by 960 reference, so a 720-wide
		// display gives round(40 * 720 / 640) = 45.
		assertEquals(Math.round(40f * d.getWidth() / 640), bg.getWidth());
		assertEquals(Math.round(40f * d.getHeight() / 960), bg.getHeight());
		View m = at(a.container, 1);
		assertArrayEquals(new int[] { 1, 2, 3, 4, 200, 100 }, new int[] { m.getPaddingLeft(), m.getPaddingTop(), m.getPaddingRight(),
				m.getPaddingBottom(), at(m, 0).getLayoutParams().width, at(m, 0).getLayoutParams().height });
		View b = at(a.container, 2, 0);
		Bitmap normal = touch(b, ACTION_MOVE);
		Bitmap pressed = touch(b, ACTION_DOWN);
		assertEquals(normal.getWidth(), pressed.getWidth());
		// When selected_image equals normal_image, the pressed bitmap keeps the same size but its
		// red channel drops to two fifths of the original, within 1.
		assertEquals(Color.red(px(ON)) * 2 / 5, Color.red(px(pressed)), 1);
		assertEquals(px(normal), px(touch(b, ACTION_UP)));
		assertTrue(a.isFinishing());
		// another pressed image given: shown as it is
		b = at(buildActivity(GzNoticeView.class, in(GzNoticeView.class, OFF)).setup().get().container, 2, 0);
		assertEquals(px(OFF), px(touch(b, ACTION_DOWN)));
		// The first notice from page, whose link was followed, reports redirected.
		assertTrue(page(GzNoticeView.class, i, 0, 1, 0).redirected);
	}
}
