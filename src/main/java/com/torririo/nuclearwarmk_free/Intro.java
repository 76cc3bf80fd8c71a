package com.torririo.nuclearwarmk_free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;

/**
 * Launcher: registers the device for push messages, opens Main and finishes.
 */
public class Intro extends Activity {
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GCMRegistrar.register(this, SENDER_ID);
		startActivity(new Intent(this, Main.class));
		// Finished right away, so Back from Main does not return here.
		finish();
	}

	// kept in the preferences file Main reads its settings from
	public static void setRegistrationId(Context context, String registrationId) {
		// Must match the file name Main reads; commit writes before returning.
		context.getSharedPreferences("NuclearWar", Context.MODE_PRIVATE).edit()
				.putString("registrationId", registrationId).commit();
	}
}
