/*
 * Robolectric tests of InAppActivityMK's market purchase. start builds the screen from a type and
 * sendData, and buy follows the purchase request into MarketPurchaseActivity and feeds that
 * screen's result back. One test checks the returned answer both unpaid and paid; the other checks
 * rejected sendData, the purchased-list mode and a screen destroyed before setup answers.
 */
package com.obvono.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.vending.billing.MarketBillingService;
import com.android.vending.billing.MarketPurchaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InAppActivityMKTest {
	@After
	public void reset() {
		// The paying flag of MarketBillingService is static, so it is reset after each test so the
		// next one starts unpaid.
		MarketBillingService.setPaying(false);
	}

	static void idle() {
		// Runs the work queued on the main looper, so posted callbacks finish before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static InAppActivityMK start(String type, String data) {
		Intent i = new Intent().putExtra("type", type).putExtra("sendData", data);
		InAppActivityMK s = Robolectric.buildActivity(InAppActivityMK.class, i).setup().get();
		idle();
		return s;
	}

	static Intent buy() {
		InAppActivityMK s = start("Buy", "gem100");
		IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
		// 10001 is the request code MkSetupFinishedListener passes to launchPurchaseFlow.
		assertEquals(10001, r.requestCode);
		Activity m = Robolectric.buildActivity(MarketPurchaseActivity.class, r.intent).setup().get();
		idle();
		// Hands the market screen's result code and intent back to the purchase screen, as
		// onActivityResult would.
		shadowOf(s).receiveResult(r.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		// 257 is the result code the screen returns for every answer, paid or not.
		assertEquals(257, shadowOf(s).getResultCode());
		assertTrue(s.isFinishing());
		Intent d = shadowOf(s).getResultIntent();
		assertEquals("gem100", d.getStringExtra("productId"));
		return d;
	}

	@Test
	public void purchaseReturnsMarketAnswer() {
		Intent d = buy();
		assertEquals("The purchase was not paid.", d.getStringExtra("ErrorMsg"));
		assertNull(d.getStringExtra("orderId"));
		// With paying on, the same flow returns an order id and no error message.
		MarketBillingService.setPaying(true);
		d = buy();
		assertNull(d.getStringExtra("ErrorMsg"));
		assertNotNull(d.getStringExtra("orderId"));
	}

	@Test
	public void badFieldsAndPurchasedList() {
		// A backtick in sendData is rejected with an alert, and no purchase starts.
		InAppActivityMK s = start("Buy", "a`b");
		assertEquals("결제 메소드의 매개변수 값이 잘못 되었습니다.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(s).getNextStartedActivityForResult());
		s = start("PurchasedList", null);
		// PurchasedList mode adds no view to the content frame and starts no purchase.
		assertEquals(0, ((ViewGroup) s.findViewById(android.R.id.content)).getChildCount());
		assertNull(shadowOf(s).getNextStartedActivityForResult());
		// closed before the market answers setup: the answer is dropped
		Intent i = new Intent().putExtra("type", "Buy").putExtra("sendData", "gem100");
		s = Robolectric.buildActivity(InAppActivityMK.class, i).create().destroy().get();
		idle();
		assertNull(shadowOf(s).getNextStartedActivityForResult());
	}
}
