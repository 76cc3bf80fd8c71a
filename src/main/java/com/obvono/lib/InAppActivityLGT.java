/*
 * Unpacks six backtick-separated fields from the sendData extra and turns the literal text "null"
 * into a real null for four of them. It builds a payment handler from these fields, the isForTest
 * extra and the listener field, then starts the payment through the base class and shows a Loading
 * dialog. Results reach this activity through that listener. A wrong field count shows an error
 * dialog instead.
 */
package com.obvono.lib;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.obvono.lib.controls.GzBaseActivityLGT;
import com.obvono.lib.exception.GzException;

public class InAppActivityLGT extends GzBaseActivityLGT
{
	ProgressDialog progressDialog;
	String serviceCode = "";
	private com.feelingk.lguiab.b_2 paymentCallback = new LgtPaymentListener(this);

	private void checkParams(String[] parms) throws GzException
	{
		// Exactly six fields are required. String.split drops trailing empty fields, so
		// "s`l`o`a`c`" counts as five and is rejected.
		if (parms.length < 6 || parms.length > 6)
			throw new GzException("결제 메소드의 매개변수 값이 잘못 되었습니다.");

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(new LinearLayout(this));

		Intent intent = getIntent();

		String strSendData = intent.getStringExtra("sendData");

		String[] parms = strSendData.split("`");
		try
		{
			checkParams(parms);

			String sid = parms[0];
			String lgid = parms[1];
			if (parms[1].equals("null"))
				lgid = null;
			String ordernum = parms[2];
			String adultcode = parms[3];
			if (parms[3].equals("null"))
				adultcode = null;
			// Unlike the other optional fields, this one starts as null and is filled, together
			// with serviceCode, only when the text is not "null".
			String useskt = null;
			if (!parms[4].equals("null"))
			{
				useskt = parms[4];
				serviceCode = parms[4];
			}
			String userData = parms[5];
			if (parms[5].equals("null"))
				userData = null;

			boolean isForTest = intent.getBooleanExtra("isForTest", false);

			com.feelingk.lguiab.c.f f = new com.feelingk.lguiab.c.f(this, sid, lgid, ordernum, isForTest, paymentCallback);
			setPaymentHandler(f);

			requestPayment(InAppActivityLGT.this, sid, useskt, adultcode, userData, f);

			// The dialog is created only after requestPayment returns. If checkParams throws,
			// progressDialog is still null, so the catch block skips dismiss.
			progressDialog = ProgressDialog.show(this, null, "Loading...", false);
		}
		catch (GzException e)
		{
			if (progressDialog != null)
				progressDialog.dismiss();
			com.obvono.lib.utils.GzUtil.showMessage(this, "오류", e.getMessage(), true);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
