/*
 * Robolectric tests drive the three in-app payment activities and check what each sends back or
 * shows. Each activity is started with a backtick-separated "sendData" extra. The start helper
 * builds and sets up the activity from its extras. The answer helper idles the main looper and
 * asserts the activity finished with result code 257. The error helper asserts an alert is showing
 * and the activity stays open. Each store library has a static paying flag that tests switch on
 * and the @After method switches off, so a paid state does not carry into the next test.
 */
package com.obvono.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.feelingk.iap.IAPActivity;
import com.feelingk.lguiab.LguIAPLib;
import com.kt.olleh.inapp.KTInAppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InAppStoreTest {
	@After
	public void unpay() {
		KTInAppActivity.setPaying(false);
		LguIAPLib.setPaying(false);
		IAPActivity.setPaying(false);
	}

	/**
	 * "isForTest" and "AID" are set on every start; type and data may be null, as the
	 * PurchasedList call passes no data.
	 */
	static Activity start(Class<? extends Activity> c, String type, String data) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c)
				.putExtra("type", type).putExtra("sendData", data).putExtra("isForTest", true).putExtra("AID", "A1");
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static Intent answer(Activity a) {
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		// Both paid and unpaid outcomes are expected to come back with this same code, so the
		// result intent's extras are what tell them apart.
		assertEquals(257, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent();
	}

	static Activity error(Activity a) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("오류", shadowOf(d).getTitle());
		// Idling after the alert is found shows that no queued task finishes the activity by
		// itself; only a button press does, as the kt test checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		return a;
	}

	@Test
	public void kt() {
		// Unpaid first: itemId is echoed from the second backtick field, with no orderId and an
		// ErrorMsg set.
		Intent r = answer(start(InAppActivityKT.class, null, "app`item1"));
		assertEquals("item1", r.getStringExtra("itemId"));
		assertNull(r.getStringExtra("orderId"));
		assertNotNull(r.getStringExtra("ErrorMsg"));
		KTInAppActivity.setPaying(true);
		r = answer(start(InAppActivityKT.class, null, "app`item1"));
		assertNotNull(r.getStringExtra("orderId"));
		assertNull(r.getStringExtra("ErrorMsg"));
		// "a`" leaves the item field empty, which brings up the alert instead of a result;
		// pressing its positive button then finishes the activity.
		Activity a = error(start(InAppActivityKT.class, null, "a`"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void lgt() {
		LguIAPLib.setPaying(true);
		// serviceCode comes back from the fifth backtick field, "svc", and the progress dialog
		// must be dismissed once the answer is sent.
		InAppActivityLGT a = (InAppActivityLGT) start(InAppActivityLGT.class, null, "sid`null`o1`null`svc`null");
		Intent r = answer(a);
		assertFalse(a.progressDialog.isShowing());
		assertEquals("svc", r.getStringExtra("serviceCode"));
		assertNotNull(r.getStringExtra("orderId"));
		assertNull(r.getStringExtra("ErrorMsg"));
		// These five fields make the activity raise the error alert rather than answer.
		error(start(InAppActivityLGT.class, null, "sid`l`o1`a`svc"));
	}

	@Test
	public void skt() {
		IAPActivity.setPaying(true);
		// productCode is echoed from the fourth field, "p1"; the last call drops the seventh field
		// and gets the alert instead.
		Intent r = answer(start(InAppActivitySKT.class, "Pay", "A1`null`0`p1`n`t`bp"));
		assertEquals("p1", r.getStringExtra("productCode"));
		assertNotNull(r.getStringExtra("orderId"));
		assertNull(r.getStringExtra("ErrorMsg"));
		r = answer(start(InAppActivitySKT.class, "PurchasedList", null));
		// The purchased list is expected to hold exactly the one product code "p1".
		assertArrayEquals(new String[] {"p1"}, r.getStringArrayExtra("purchasedList"));
		error(start(InAppActivitySKT.class, "Pay", "A1`null`0`p1`n`t"));
	}
}
