/*
 * Robolectric tests of the game's Main screen, which is always reached through Intro's next
 * started intent. Helpers read Main's private fields by reflection, including the web view, its
 * "Android" JavaScript bridge, the tab views and their backgrounds. decrypt reverses MCrypt's hex
 * output using the key and IV taken from an MCrypt instance, so login and receipt URLs can be
 * checked field by field. The tests cover startup views and the login URL, tabs and badges, and
 * settings pages that write "NuclearWar" preferences. They also cover bridge calls, quitting and
 * its alarm, startup without a device id or network, and billing through MarketBillingService's
 * static paying flag, reset after each test.
 */
package com.torririo.nuclearwarmk_free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.android.vending.billing.MarketBillingService;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	Application app = RuntimeEnvironment.getApplication();

	@After
	public void pay() {
		MarketBillingService.setPaying(false);
	}

	/**
	 * The number is given with dashes but appears as 01012345678 in the decrypted strings, so Main
	 * strips them.
	 */
	ActivityController<Main> start(String deviceId) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(deviceId);
		shadowOf(tm).setLine1Number("010-1234-5678");
		// Intro finishes at once, and its next started intent opens Main, so Main receives the
		// same extras it would in the app.
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		assertTrue(intro.isFinishing());
		return Robolectric.buildActivity(Main.class, shadowOf(intro).getNextStartedActivity()).setup();
	}

	/**
	 * Each pair of hex digits becomes one byte, so "4a" becomes 74; NoPadding returns whole
	 * blocks, and trim drops the fill characters at or below space around the text.
	 */
	static String decrypt(String hex) throws Exception {
		MCrypt m = new MCrypt();
		Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
		c.init(Cipher.DECRYPT_MODE, (Key) getField(m, "keyspec"), (IvParameterSpec) getField(m, "ivspec"));
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(c.doFinal(b), "UTF-8").trim();
	}

	static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String url(Main m) {
		return shadowOf((WebView) getField(m, "webView")).getLastLoadedUrl();
	}

	static int res(Main m, String view) {
		// Returns the drawable resource a view's background was built from, which tells a tab's on
		// image from its normal one.
		return shadowOf(((View) getField(m, view)).getBackground()).getCreatedFromResId();
	}

	static Object bridge(Main m) {
		return shadowOf((WebView) getField(m, "webView")).getJavascriptInterface("Android");
	}

	/**
	 * Every bridge method called here takes only Strings, so the argument count picks the
	 * signature; reflective failures are rethrown as test failures.
	 */
	static void call(Object bridge, String method, String... args) {
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		try {
			bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void startShowsLoaderIntroLoginAndTabs() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Type 0, mobile, has no info and type 1, wifi, is connected, so startup must go ahead on
		// wifi alone.
		shadowOf(cm).setNetworkInfo(0, null);
		shadowOf(cm).setNetworkInfo(1, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
		Main m = start("355000").get();
		assertEquals(12, ((AnimationDrawable) ((View) getField(m, "progressImg")).getBackground()).getNumberOfFrames());
		assertEquals(R.drawable.intro, res(m, "backgroundImg"));
		String url = url(m);
		// The login host is one of jpweb1 to jpweb10, and the device parameter is lowercase hex.
		assertTrue(url, url.matches("https://jpweb([1-9]|10)\\.game-server\\.example/nwar_and/login\\.php\\?device=[0-9a-f]+"));
		String device = decrypt(url.substring(url.indexOf('=') + 1));
		// The decrypted device string starts with the device id and the phone number joined by
		// "_", followed by "::"-separated fields that include package, version and "market".
		assertTrue(device, device.startsWith("355000_01012345678::"));
		assertTrue(device, device.contains("::com.obvono.nwar_and::1.0::market::"));
		String[] tabs = {"bottomHome", "bottomScience", "bottomBattle", "bottomUnit", "bottomBuilding", "bottomAliance"};
		for (int i = 0; i < 6; i++) {
			assertEquals(View.VISIBLE, ((View) getField(m, tabs[i])).getVisibility());
		}
	}

	WebView page(Main m, String url) {
		WebView w = (WebView) getField(m, "webView");
		// Calls the client's onPageStarted directly, the hook where Main reacts to page names and
		// query strings.
		shadowOf(w).getWebViewClient().onPageStarted(w, "http://jpweb1.game-server.example/nwar_and/" + url, null);
		return w;
	}

	@Test
	public void tabsLoadPagesAndShowBadges() {
		Main m = start("355000").get();
		String[] tabs = {"bottomHome", "bottomScience", "bottomBattle", "bottomUnit", "bottomBuilding", "bottomAliance"};
		String[] pages = {"home", "mission", "battle", "unit", "building", "friend"};
		int[] on = {R.drawable.m_01_on, R.drawable.m_02_on, R.drawable.m_03_on, R.drawable.m_04_on, R.drawable.m_05_on, R.drawable.m_06_on};
		// Each tab click loads its page and switches that tab to its _on image; once another tab
		// is chosen, Home goes back to m_01_nor.
		for (int i = 0; i < 6; i++) {
			((View) getField(m, tabs[i])).performClick();
			assertTrue(url(m).endsWith("/nwar_and/" + pages[i] + ".php"));
			assertEquals(on[i], res(m, tabs[i]));
			if (i > 0) {
				assertEquals(R.drawable.m_01_nor, res(m, "bottomHome"));
			}
		}
		// showData with noti.php and noti2.php stores the two badge counts; the badge stays hidden
		// until the battle tab opens, and then both labels show their counts.
		call(bridge(m), "showData", "noti.php", "3");
		call(bridge(m), "showData", "noti2.php", "5");
		assertEquals(View.INVISIBLE, ((View) getField(m, "notiImage")).getVisibility());
		((View) getField(m, "bottomBattle")).performClick();
		assertEquals(View.VISIBLE, ((View) getField(m, "notiImage")).getVisibility());
		assertEquals("3", ((android.widget.TextView) getField(m, "notiLabel")).getText().toString());
		assertEquals("5", ((android.widget.TextView) getField(m, "notiLabel2")).getText().toString());
		// After home.php and then friend.php start loading, both badges are hidden.
		page(m, "home.php");
		page(m, "friend.php");
		assertEquals(View.INVISIBLE, ((View) getField(m, "notiImage")).getVisibility());
		assertEquals(View.INVISIBLE, ((View) getField(m, "notiImage2")).getVisibility());
	}

	@Test
	public void settingPagesTurnSoundAndVibrationOffAndOn() {
		Main m = start("355000").get();
		android.content.SharedPreferences pref = app.getSharedPreferences("NuclearWar", Context.MODE_PRIVATE);
		// setting_id 0 sets isSound and setting_id 1 sets isVib; value 0 turns it off and 1 turns
		// it on, each independent of the other.
		page(m, "setting.php?setting_id=0&setting_value=0");
		page(m, "setting.php?setting_id=1&setting_value=0");
		assertFalse(pref.getBoolean("isSound", true));
		assertFalse(pref.getBoolean("isVib", true));
		page(m, "setting.php?setting_id=1&setting_value=1");
		assertFalse(pref.getBoolean("isSound", true));
		assertTrue(pref.getBoolean("isVib", false));
		page(m, "setting.php?setting_id=0&setting_value=1");
		assertTrue(pref.getBoolean("isSound", false));
		// A setting URL missing its id or its value leaves both preferences as they were.
		page(m, "setting.php");
		page(m, "setting.php?setting_id=0");
		assertTrue(pref.getBoolean("isSound", false));
		assertTrue(pref.getBoolean("isVib", false));
	}

	@Test
	public void pageBridgeCalls() {
		Main m = start("355000").get();
		Object b = bridge(m);
		call(b, "showToast", "hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		call(b, "showAlert", "t", "alert text");
		assertEquals("alert text", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The confirm's third argument picks the target: 1005 reloads unit.php with disband_id 5
		// and 2012 reloads building.php with disband_id 12, so the leading digit chooses the page
		// and the rest, read as a number, is the id.
		call(b, "showConfirm", "t", "sell?", "1005");
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(url(m).endsWith("/nwar_and/unit.php?disband_id=5"));
		call(b, "showConfirm", "t", "sell?", "2012");
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(url(m).endsWith("/nwar_and/building.php?disband_id=12"));
		// copy.php puts the value on the clipboard and also shows it as a toast.
		call(b, "showData", "copy.php", "CODE42");
		assertEquals("CODE42", ((android.text.ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("CODE42", ShadowToast.getTextOfLatestToast());
		// vib.php vibrates for 500 ms, whatever its value.
		call(b, "showData", "vib.php", "");
		assertEquals(500, shadowOf((android.os.Vibrator) m.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		call(b, "showData", "openURL.php", "http://example.com/a");
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://example.com/a", i.getDataString());
		call(b, "showData", "openURL_mail.php", "mailto:help@example.com");
		i = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, i.getAction());
		assertEquals("mailto:help@example.com", i.getDataString());
		// openURL_purchase.php starts a store detail intent of that MIME type, with the value as
		// P_ID.
		call(b, "showData", "openURL_purchase.php", "P77");
		i = shadowOf(m).getNextStartedActivity();
		assertEquals("vnd.kt.olleh.storefront/detail.kt.olleh.storefront", i.getType());
		assertEquals("P77", i.getStringExtra("P_ID"));
		call(b, "showSoundPlay", "war_modern.mp3");
		assertTrue(shadowOf((android.media.SoundPool) getField(m, "soundPool")).wasResourcePlayed(R.raw.war_modern));
	}

	@Test
	public void quitAsksThenSetsTheAlarm() {
		ActivityController<Main> c = start("355000");
		Main m = c.get();
		m.onBackPressed();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Back asks with the quit string first; only confirming finishes Main.
		assertEquals(m.getString(R.string.quit), shadowOf(d).getMessage());
		ok(d);
		assertTrue(m.isFinishing());
		long before = System.currentTimeMillis();
		c.pause().stop().destroy();
		// Destroy saves the current time under "isOnDestoryTime" and schedules MyAlarmService 72
		// hours ahead, 259,200,000 ms, checked to within 5 s of the time taken before teardown.
		assertTrue(app.getSharedPreferences("NuclearWar", Context.MODE_PRIVATE).getLong("isOnDestoryTime", 0) >= before - 1000);
		android.app.AlarmManager am = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertEquals(72 * 3600 * 1000L, alarm.triggerAtTime - before, 5000);
		assertEquals(MyAlarmService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void warnsWithoutDeviceIdOrNetwork() {
		android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// With no device id and no wifi MAC address, Main shows the network dialog and leaves
		// webView null.
		shadowOf(wm.getConnectionInfo()).setMacAddress(null);
		Main m = start(null).get();
		assertEquals(m.getString(R.string.dialog_3g_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(getField(m, "webView"));
		ShadowAlertDialog.reset();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Even with a device id, both network types disconnected give the same dialog and no web
		// view.
		for (int type = 0; type < 2; type++) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		m = start("355000").get();
		assertEquals(m.getString(R.string.dialog_3g_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(getField(m, "webView"));
	}

	@Test
	public void paymentFailsUnpaidThenLoadsTheReceipt() throws Exception {
		Main m = start("355000").get();
		Intent billing;
		// Main queues other services too, so the queue is drained up to the BillingService intent,
		// which is then created and started by hand.
		do {
			billing = shadowOf(app).getNextStartedService();
			assertNotNull(billing);
		} while (!BillingService.class.getName().equals(billing.getComponent().getClassName()));
		Robolectric.buildService(BillingService.class, billing).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// payment.php with "60" buys product nuclearwar.item.60; while unpaid, the purchase ends
		// in a failure alert.
		call(bridge(m), "showData", "payment.php", "60");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("nuclearwar.item.60", BillingHelper.latestPurchase.productId);
		assertEquals("아이템 구매 실패", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		MarketBillingService.setPaying(true);
		call(bridge(m), "showData", "payment.php", "60");
		shadowOf(Looper.getMainLooper()).idle();
		String url = url(m);
		assertTrue(url, url.matches("https://jpweb\\d+\\.game-server\\.example/nwar_and/mojo\\.php\\?receipt=[0-9a-f]+"));
		// The receipt decrypts to "::" fields: 14 digits joined with device id and phone, the app
		// id, "market" at index 3, the item at 4, the phone number at 5 and the order id at 7.
		String[] r = decrypt(url.substring(url.indexOf('=') + 1)).split("::");
		assertTrue(r[0].matches("\\d{14}_355000_01012345678"));
		assertEquals("YOUR_APP_ID", r[1]);
		assertEquals("market", r[3]);
		assertEquals("60", r[4]);
		assertEquals("01012345678", r[5]);
		assertEquals(BillingHelper.latestPurchase.orderId, r[7]);
		assertNotNull(r[7]);
		assertEquals("결제 요청 완료", ShadowToast.getTextOfLatestToast());
	}
}
