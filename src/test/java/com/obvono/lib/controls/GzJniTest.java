/*
 * Tests GzBaseJNIActivity's static info strings and GzEditProfile's profile image upload. The f
 * helper reads and writes private static fields of GzBaseJNIActivity by reflection. The upload
 * test runs a local HTTP server that answers 500 to the first request and 200 afterwards, and it
 * runs AsyncTasks inline. It checks that the picked image is posted as multipart form data, that a
 * second identical post follows, and that the id from the reply is stored. The @After method
 * clears the static key, id and upload switch and stops the server.
 */
package com.obvono.lib.controls;

import static android.app.Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.*;
import android.telephony.TelephonyManager;

import com.obvono.lib.utils.GzDeviceInfo;
import com.obvono.lib.utils.GzSettings;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GzJniTest {
	HttpServer s;

	/**
	 * Passing null as the target to get and set works because every field read here is static.
	 */
	static Field f(String n) throws Exception {
		Field x = GzBaseJNIActivity.class.getDeclaredField(n);
		x.setAccessible(true);
		return x;
	}

	@After
	public void reset() throws Exception {
		f("nativeProfileImgKey").set(null, null);
		GzEditProfile.profileImageId = "";
		GzEditProfile.uploadEnabled = true;
		if (s != null) s.stop(0);
	}

	@Test
	public void gameInfo() throws Exception {
		shadowOf(getApplication().getSystemService(TelephonyManager.class)).setDeviceId("dev1");
		GzBaseJNIActivity a = setupActivity(GzBaseJNIActivity.class);
		var d = GzDeviceInfo.getInstance(a).getDisplay();
		var p = a.getPackageManager().getPackageInfo(a.getPackageName(), 0);
		// gameInfo is "::"-joined: gameId_serverKey, device id, model, "android", OS release, an
		// empty field, package name, version name, display width, display height, then language.
		assertEquals(GzSettings.gameId + "_" + GzSettings.serverKey + "::dev1::" + Build.MODEL + "::android::" + Build.VERSION.RELEASE
				+ "::::" + p.packageName + "::" + p.versionName + "::" + d.getWidth() + "::" + d.getHeight() + "::"
				+ Locale.getDefault().getLanguage(), f("gameInfo").get(null));
		PackageInfo chess = new PackageInfo();
		chess.packageName = "com.example.chess";
		chess.versionCode = 305;
		// After a second package is installed, a new activity rebuilds deviceInfo as
		// "name:versionCode;" per package, with the app's own package listed before
		// com.example.chess.
		shadowOf(a.getPackageManager()).installPackage(chess);
		setupActivity(GzBaseJNIActivity.class);
		assertEquals(p.packageName + ":" + p.versionCode + ";com.example.chess:305;", f("deviceInfo").get(null));
		assertEquals(GzSettings.serverKey, f("serverKey").get(null));
	}

	@Test
	public void upload() throws Exception {
		// A Vector is used because the handler adds from the server's thread while the test reads
		// from its own.
		List<String> got = new Vector<>();
		s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			got.add(x.getRequestURI() + " " + x.getRequestHeaders().getFirst("Content-Type") + " "
					+ new String(x.getRequestBody().readAllBytes(), "ISO-8859-1"));
			// The body is "id" plus the request count so far, so the first reply is "id1" and the
			// second "id2".
			byte[] r = ("id" + got.size()).getBytes();
			x.sendResponseHeaders(got.size() == 1 ? 500 : 200, r.length); // the first post fails
			x.getResponseBody().write(r);
			x.close();
		});
		s.start();
		GzEditProfile.uploadHost = "127.0.0.1:" + s.getAddress().getPort();
		// AsyncTask work runs on the calling thread, so each upload completes inside receiveResult
		// before the next line.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		f("nativeProfileImgKey").set(null, "key9");
		// The upload sends temp.jpg from external storage, so the file must exist before a pick
		// result arrives.
		Files.write(new File(Environment.getExternalStorageDirectory(), "temp.jpg").toPath(), "JPEGDATA".getBytes());
		GzEditProfile a = setupActivity(GzEditProfile.class);
		Intent pick = new Intent(Intent.ACTION_PICK);
		// Across a cancelled and an accepted pick, the server sees two requests with identical
		// bodies; the first gets 500, and the "id2" from the second reply is what gets kept.
		for (int r : new int[] { RESULT_CANCELED, RESULT_OK }) {
			a.startActivityForResult(pick, 1);
			shadowOf(a).receiveResult(pick, r, new Intent());
		}
		assertEquals("id2", GzEditProfile.profileImageId);
		assertEquals(2, got.size());
		assertEquals(got.get(0), got.get(1));
		assertEquals("/gzmUploadProfileImgTask multipart/form-data;boundary=***** --*****\r\nContent-Disposition: form-data; "
				+ "name=\"imgKey\"\r\n\r\nkey9\r\n--*****\r\nContent-Disposition: form-data; name=\"image\"; filename=\"temp.jpg\""
				+ "\r\n\r\nJPEGDATA\r\n--*****--\r\n", got.get(0));
		// With uploadEnabled false, an accepted pick sends no request, so the count stays at 2.
		GzEditProfile.uploadEnabled = false;
		shadowOf(a).receiveResult(pick, RESULT_OK, new Intent());
		assertEquals(2, got.size());
	}
}
