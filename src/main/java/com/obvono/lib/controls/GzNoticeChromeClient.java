/*
 * Ties the notice web view's close request to the activity passed in, which finish() then ends.
 */
package com.obvono.lib.controls;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

// the page's window.close() closes the popup
public class GzNoticeChromeClient extends WebChromeClient {
	/**
	 * The activity that is finished when the page asks to close its window.
	 */
	Activity activity;

	public GzNoticeChromeClient(Activity activity){
		this.activity = activity;
	}

	@Override
	public void onCloseWindow(WebView window){
		activity.finish();
	}
}
