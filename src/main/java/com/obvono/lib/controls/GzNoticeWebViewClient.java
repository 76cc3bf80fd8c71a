package com.obvono.lib.controls;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// a link the page follows opens outside the popup
public class GzNoticeWebViewClient extends WebViewClient {
	GzNoticeView activity;

	public GzNoticeWebViewClient(GzNoticeView activity){
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		// Marks the notice as redirected before the link is opened outside it.
		activity.redirected = true;
		activity.openUrl(url);
		return true;
	}
}
