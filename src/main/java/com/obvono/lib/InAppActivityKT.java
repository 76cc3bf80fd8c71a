/*
 * Reads a backtick-separated sendData extra and checks that it holds exactly two fields. It then
 * registers the payment listener, keeps the second field as the item id and passes both fields to
 * the base class's requestPayment. A wrong field count shows an error dialog instead.
 */
package com.obvono.lib;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.obvono.lib.controls.GzBaseActivityKT;
import com.obvono.lib.exception.GzException;
import com.kt.olleh.inapp.e_2;

public class InAppActivityKT extends GzBaseActivityKT
{
	/**
	 * Set from the second sendData field just before requestPayment is called, so it stays empty
	 * when the field count check fails.
	 */
	String itemId = "";
	
	e_2 paymentCallback = new KtPaymentListener(this);
	
	private void checkParams(String[] parms) throws GzException
	{
		if( parms.length < 2 || parms.length > 2 )
			throw new GzException("결제 메소드의 매개변수 값이 잘못 되었습니다.");

	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(new LinearLayout( this ));

		Intent intent = getIntent();
		
		String strSendData = intent.getStringExtra("sendData");

		String[] parms = strSendData.split("`");
		
		try
		{
			checkParams(parms);

			setPaymentListener(paymentCallback);
			
			itemId = parms[1];
			
			requestPayment(parms[0], parms[1]);
		}
		catch (GzException e)
		{
			com.obvono.lib.utils.GzUtil.showMessage( this, "오류", e.getMessage(), true);
		}
	}
}
