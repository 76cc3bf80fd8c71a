/*
 * Starts an asynchronous profile image upload. uploadProfileImage keeps the caller's context in a
 * static field and runs a GzProfileUploadTask with three strings: the image path, the image key
 * and an action name.
 */
package com.obvono.lib.controls;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import java.io.FileInputStream;

public class GzEditProfile extends GzBaseJNIActivity {
	static String profileImageId = "";
	static boolean uploadEnabled = true;
	static String uploadHost = "upload.example";
	static Context context;
	static String[] uploadArgs;

	static FileInputStream imageStream = null;
	static boolean uploading = false;
	static boolean retryEnabled = true;
	static String lineEnd = "\r\n";
	static String twoHyphens = "--";
	static String boundary = "*****";

	public static void uploadProfileImage(Context c, String imgKey){
		context = c;
		// The image is read from temp.jpg at the external storage root whatever the caller, so the
		// picker must have written it there first.
		String path = Environment.getExternalStorageDirectory()+"/temp.jpg";
		String action = "gzmUploadProfileImgTask";
		String [] params= {path, imgKey,action};
		GzProfileUploadTask task = new GzProfileUploadTask();
		task.execute(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
