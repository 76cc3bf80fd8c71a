package com.obvono.lib.controls;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// a link the page follows opens outside the popup
public class GzMoreGamesWebViewClient extends WebViewClient {
	GzMoreGames activity;

	public GzMoreGamesWebViewClient(GzMoreGames activity){
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		activity.openUrl(url);
		// True keeps the WebView from loading the link itself after openUrl.
		return true;
	}
}
