/*
 * Runs an in-app purchase through MarketBillingHelper. onCreate builds the helper with the public
 * key from GzUtil, reads a single product id from sendData and starts setup with a listener that
 * holds this activity. Activity results go to the helper first. For request code 10001 the
 * returned Intent is kept, and if resultReady is already true the activity finishes with result
 * code 257 and the stored error message. For type PurchasedList, onCreate draws no view and starts
 * no setup. onDestroy disposes the helper.
 */
package com.obvono.lib;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.obvono.lib.controls.GzBaseActivity;
import com.obvono.lib.exception.GzException;

public class InAppActivityMK extends GzBaseActivity
{
	MarketBillingHelper iapHelper;
	String productId = "";

	/**
	 * Assigned in onActivityResult for request code 10001 and returned at once only when
	 * resultReady is true at that moment.
	 */
	Intent resultIntent = null;

	boolean isBusy = false;
	boolean resultReady = false;
	String errorMessage = null;

	OnPurchaseFinishedListener resultCallback = new MkPurchaseFinishedListener(this);

	OnPurchaseErrorListener errorCallback = new MkPurchaseErrorListener(this);
	
	OnPurchaseProgressListener progressCallback = new MkPurchaseProgressListener(this);

	private void checkParams(String[] parms) throws GzException
	{
		if (parms.length < 1 || parms.length > 1)
			throw new GzException("결제 메소드의 매개변수 값이 잘못 되었습니다.");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Activity result를 번들 helper class가 가로채어 처리하도록 한다. and flag를 반환한다.
		if (!iapHelper.handleActivityResult(requestCode, resultCode, data))
		{
			// 그냥 기본 액티비티 리턴구문을 수행한다.
			super.onActivityResult(requestCode, resultCode, data);
		}
		else
		{
			// Results the helper consumed under any other request code are dropped here without
			// further handling.
			if (requestCode == 10001)
			{
				//ActivityResult에서 받은 결과만 넘기자
				com.obvono.lib.utils.GzUtil.log("InAppActivityMK", "ActivityResult");
				
				resultIntent = data;
				// While resultReady is false, the Intent is only stored and the activity stays
				// open.
				if (resultReady)
				{
					setResult(257, resultIntent);
					resultIntent.putExtra("ErrorMsg", errorMessage);
					finish();
				}
			}
		}
	}

	/**
	 * =========================================================< Activity lifecycle management >===================
	 * =============================================================================================================
	 * ===================================
	 */

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		String base64EncodedPublicKey = com.obvono.lib.utils.GzUtil.getPublicKey();

		iapHelper = new MarketBillingHelper(this, base64EncodedPublicKey);

		iapHelper.enableDebugLogging(true);

		// type이 PurchasedList인 경우 화면을 그리지 않는다.
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		// Any type other than PurchasedList takes the purchase path below.
		if (!type.equals("PurchasedList"))
		{
			setContentView(new LinearLayout(this));
			String strSendData = intent.getStringExtra("sendData");
			String[] parms = strSendData.split("`");

			try
			{
				checkParams(parms);

				productId = parms[0];

				iapHelper.startSetup(new MkSetupFinishedListener(this));
				
			}
			catch (GzException e)
			{
				com.obvono.lib.utils.GzUtil.showMessage(this, "오류", e.getMessage(), true);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				finish();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		if (iapHelper != null)
			iapHelper.dispose();

		iapHelper = null;

		com.obvono.lib.utils.GzUtil.log("InAppActivityMK", "onDestory");

		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		com.obvono.lib.utils.GzUtil.log("InAppActivityMK", "onStart");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		com.obvono.lib.utils.GzUtil.log("InAppActivityMK", "onStop");
	}

}
