/*
 * Object the page's script calls; close ends the popup by finishing the activity it was given.
 */
package com.obvono.lib.controls;

import android.app.Activity;
import android.content.Context;

// the page's Android object
public class GzMoreGamesJsBridge {
	Activity activity;

	public GzMoreGamesJsBridge(Context context, Activity activity){
		this.activity = activity;
	}

	public void close(){
		activity.finish();
	}
}
