package com.obvono.lib.controls;

import android.app.Activity;
import android.content.Context;

// the page's Android object
public class GzMoreGamesJsBridge {
	Context context;
	Activity activity;

	public GzMoreGamesJsBridge(Context context, Activity activity){
		this.context = context;
		this.activity = activity;
	}

	public void close(){
		activity.finish();
	}
}
