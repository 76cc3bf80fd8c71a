/*
 * Prepares data for the native side of a game activity. After the base onCreate it fills static
 * fields with a "::"-separated game and device summary, a "package:versionCode;" list and the
 * server key, and creates a GzJniInitTask as the JNI callback. The fields are static, so every
 * instance shares them and the last activity created sets them. A successful result for request
 * code 1 hands the static profile image key to GzEditProfile for upload.
 */
package com.obvono.lib.controls;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obvono.lib.utils.GzDeviceInfo;
import com.obvono.lib.utils.GzUtil;

public class GzBaseJNIActivity extends GzBaseActivity {
	private static String gameInfo;
	private static String deviceInfo;
	private static String serverKey;
	private static GzJniCallback jniCallback;
	private static String nativeProfileImgKey;
	

	/**
	 * Produces
	 * gameId_serverKey::deviceId::model::android::osVersion::carrier::package::versionName::width::height::language.
	 * If NameNotFoundException is thrown, gameInfo keeps its earlier value, which is null on the
	 * first run.
	 */
	private void buildGameInfo(){
		GzDeviceInfo info = GzDeviceInfo.getInstance(this);
		String appWidth = Integer.toString(info.getDisplay().getWidth());
		String appHeight = Integer.toString(info.getDisplay().getHeight());
		try {
			String os = "android";
			gameInfo = info.getGameId()+"_"+info.getServerKey()+"::"+
			info.getDeviceId()+"::"+info.getModel()+
			"::"+os+"::"+info.getOsVersion()+"::"+
			info.getCarrier()+"::"+
			info.getPackageName()+"::"+
			info.getVersionName()+"::"+
			appWidth+"::"+
			appHeight+"::"+
			info.getLanguage()
			;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}


	private void buildDeviceInfo(){
		String[] infoLists = GzUtil.getInfoLists(this);
		String packageList = infoLists[0];
		String versionCodeList = infoLists[1];

		// Both lists are split on a double backtick and paired by index, so they need the same
		// number of entries; "a``b" with "3``5" gives "a:3;b:5;".
		String[] packageNames = packageList.split("``");
		String[] versionCodes = versionCodeList.split("``");
		deviceInfo = "";

		for(int i =0; i< packageNames.length;i++){
			deviceInfo +=packageNames[i] +":"+versionCodes[i]+";";
		}

		serverKey = GzDeviceInfo.getInstance(this).getServerKey();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buildGameInfo();
		buildDeviceInfo();
		// Replaced on every onCreate, so the callback refers to the newest activity.
		jniCallback = new GzJniInitTask(this);
	}

	protected static native void nativeEditProfileImage(String imgKey);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			// request code of the profile image picker
			if(requestCode == 1){
				GzEditProfile.uploadProfileImage(this, nativeProfileImgKey);
			}
		}

	}

}
