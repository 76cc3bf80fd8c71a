/*
 * Collects device and game details: ids from GzSettings, the build model and OS release, the
 * telephony device id and carrier, the package name and version, and the default locale's
 * language. One instance is cached for the application context and is rebuilt when a different
 * application context is passed.
 */
package com.obvono.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

public class GzDeviceInfo {
	private static GzDeviceInfo instance;
	private Context context;

	private GzDeviceInfo(Context c){
		context = c;
	}

	public static GzDeviceInfo getInstance(Context c){
		Context app = c.getApplicationContext();
		// Comparing against c's application context lets every activity of the same app reuse the
		// instance.
		if(instance == null || instance.context != app){
			instance = new GzDeviceInfo(app);
		}
		return instance;
	}

	private TelephonyManager telephony(){
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public Display getDisplay(){
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	public String getGameId(){
		return GzSettings.gameId;
	}

	public String getServerKey(){
		return GzSettings.serverKey;
	}

	public String getDeviceId(){
		return telephony().getDeviceId();
	}

	public String getModel(){
		return Build.MODEL;
	}

	public String getOsVersion(){
		return Build.VERSION.RELEASE;
	}

	public String getCarrier(){
		return telephony().getNetworkOperatorName();
	}

	public String getPackageName(){
		return context.getPackageName();
	}

	/**
	 * Reads the version from the app's own package info; it throws if the package manager cannot
	 * find that package.
	 */
	public String getVersionName() throws PackageManager.NameNotFoundException{
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/**
	 * Only the language code of the default locale, such as ko, without the country.
	 */
	public String getLanguage(){
		return Locale.getDefault().getLanguage();
	}
}
