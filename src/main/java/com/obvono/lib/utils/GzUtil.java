/*
 * Small static helpers: debug logging, a one-button alert, the market public key from GzSettings,
 * lists of installed packages, and bitmaps loaded from the class path.
 */
package com.obvono.lib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.util.List;

public class GzUtil {
	public static void log(String tag, String msg){
		// Uses Log.d, so output is at debug level under the given tag.
		Log.d(tag, msg);
	}

	// an alert whose OK closes the activity when finishActivity is true
	public static void showMessage(final Activity activity, String title, String message, final boolean finishActivity){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed first, so its window is closed before the activity
				// finishes.
				dialog.dismiss();
				if(finishActivity){
					activity.finish();
				}
			}
		});
		builder.show();
	}

	public static String getPublicKey(){
		return GzSettings.publicKey;
	}

	// [0]: the installed packages' names, [1]: their version codes, each joined with "``"
	public static String[] getInfoLists(Context c){
		List<PackageInfo> packages = c.getPackageManager().getInstalledPackages(0);
		StringBuilder names = new StringBuilder();
		StringBuilder versions = new StringBuilder();
		for(PackageInfo p : packages){
			// The separator goes before every entry but the first, so the two lists stay aligned;
			// for example, packages a (1) and b (2) give a``b and 1``2.
			if(names.length() > 0){
				names.append("``");
				versions.append("``");
			}
			names.append(p.packageName);
			versions.append(p.versionCode);
		}
		// With no packages, both strings are empty.
		return new String[]{names.toString(), versions.toString()};
	}

	// an image from the class path
	public static Bitmap loadBitmap(Context c, String path){
		// The path is relative to the class path root; a missing resource gives a null stream, and
		// decodeStream then returns null.
		InputStream inputStream = GzUtil.class.getClassLoader().getResourceAsStream(path);
		return BitmapFactory.decodeStream(inputStream);
	}
}
