/*
 * Builds a purchase request from intent extras and passes it to the base class. For type
 * PurchasedList, a new aq gets the AID extra and the listener before requestPurchasedList runs.
 * Otherwise aq is filled from the first three sendData fields, the count must be exactly seven,
 * and fields four to seven go to requestPayment, with the fourth kept as productCode.
 */
package com.obvono.lib;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.feelingk.iap.ap;
import com.feelingk.iap.aq;
import com.obvono.lib.controls.GzBaseActivitySKT;
import com.obvono.lib.exception.GzException;

public class InAppActivitySKT extends GzBaseActivitySKT
{
	String productCode = "";
	
	ap iapListener = new SktPurchaseListener(this);
	
	private void checkParams(String[] parms) throws GzException
	{
		if( parms.length < 7 || parms.length > 7 )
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

		if( intent.getStringExtra("type").equals("PurchasedList"))
		{
			aq sktIapData = new aq();
			sktIapData.a = intent.getStringExtra("AID");
			sktIapData.d = iapListener;
			
			try
			{
				setIapData(sktIapData);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			requestPurchasedList();
		}
		else
		{
			String[] parms = strSendData.split("`");
			
			try
			{
				aq sktIapData = new aq();
	
				sktIapData.a = parms[0];
				// Field b is only assigned, to null, when the second part reads "null". Any other
				// value is not copied in.
				if( parms[1].equals("null") )
					sktIapData.b = null;
				
				// A third field that is not a number, such as "abc", leaves testTime at 0.
				int testTime = 0;
				try
				{
					testTime = Integer.parseInt( parms[2] );
				}catch(Exception e){}
				
				sktIapData.c = testTime;
				
				sktIapData.d = iapListener;
				
				setIapData(sktIapData);
			
				// This check runs after setIapData, so data from the first fields is already set
				// even if the count is then rejected. With fewer than three fields, indexing
				// throws first and only the generic catch runs.
				checkParams(parms);
				
				productCode = parms[3];
				
				requestPayment(parms[3], parms[4], parms[5], parms[6]);
			}
			catch (GzException e)
			{
				com.obvono.lib.utils.GzUtil.showMessage( this, "오류", e.getMessage(), true);
			}
			catch (Exception e1 )
			{
				e1.printStackTrace();
			}
		}
	}
}
