/*
 * Stores strings in the private shared preferences file named GzPreferences. getInstance makes a
 * new wrapper on each call, every put commits at once, and a missing key reads as null.
 */
package com.obvono.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class GzPreferences {
	static final String name = "GzPreferences";
	private SharedPreferences pref;

	private GzPreferences(Context c){
		pref = c.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static GzPreferences getInstance(Context c){
		return new GzPreferences(c);
	}

	// the preferences of another package, null when it is not installed
	public static GzPreferences forPackage(Context c, String packageName){
		try {
			// The other package's context opens that package's GzPreferences file instead of this
			// app's file.
			return new GzPreferences(c.createPackageContext(packageName, 0));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void putString(String key, String value){
		// commit writes synchronously, so a following getString from any instance sees the value.
		pref.edit().putString(key, value).commit();
	}

	public String getString(String key){
		return pref.getString(key, null);
	}
}
