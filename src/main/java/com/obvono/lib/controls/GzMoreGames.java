/*
 * Shows a web page in a popup with a scaled close button in its top-right corner. onCreate reads
 * the URL, a package name and optional width and height rates from the launching intent. It sizes
 * a WebView from the display, lays the close button over it and wires the page to a JavaScript
 * bridge, a chrome client and a view client, each given this activity. openUrl lets those helpers
 * send a link to an external viewer. It extends Activity directly, so GzBaseActivity's app-state
 * tracking does not run here.
 */
package com.obvono.lib.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvono.lib.utils.GzDeviceInfo;
import com.obvono.lib.utils.GzPreferences;

import java.io.IOException;
import java.io.InputStream;

public class GzMoreGames extends Activity {
	WebView webView;
	GzPopupContainer container;
	PackageManager packageManager;
	GzPreferences appInfo;
	private boolean firstRun = true;

	/**
	 * Reads the named file with the class loader's getResourceAsStream, returns null if decoding
	 * throws, and closes the stream in every case, ignoring close errors.
	 */
	private Bitmap loadAssetBitmap(Context c, String filePath){
	    InputStream inputStream = null;
	    Bitmap b;
		try {
			ClassLoader cl = getClass().getClassLoader();
			inputStream = cl.getResourceAsStream(filePath);
			b = BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
			b = null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
	    return b;
	}

	/**
	 * Hands the URL to whichever activity handles ACTION_VIEW and turns off the transition
	 * animation.
	 */
	final void openUrl(String url){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
        overridePendingTransition(0, 0);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageManager = this.getPackageManager();

        float rate_width;
        float rate_height;

        Intent startedIntent = getIntent();
        String loadUrl = startedIntent.getStringExtra("loadUrl");
        String packageName = startedIntent.getStringExtra("packageName");

        // Rates are fractions of the display size; a missing extra defaults to 0.
        rate_width = startedIntent.getFloatExtra("width_rate", 0.0f);
        rate_height = startedIntent.getFloatExtra("height_rate", 0.0f);
        appInfo = GzPreferences.forPackage(this, packageName);

        GzDeviceInfo info = GzDeviceInfo.getInstance(this);
        webView = new WebView(this);
        // Example: width_rate 0.8 on a 720-pixel-wide display gives 576 pixels, and the cast drops
        // any fraction.
        int layoutWidth = (int) (rate_width*info.getDisplay().getWidth());
        int layoutHeight = (int) (rate_height*info.getDisplay().getHeight());
        // Fill-parent is used only when both sizes are 0; if just one is 0, the explicit sizes are
        // kept, including the zero one.
        if(layoutWidth == 0 && layoutHeight==0){
    		webView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        }
        else{
    		webView.setLayoutParams(new LayoutParams(layoutWidth, layoutHeight));
        }
		LinearLayout mainContainer = new LinearLayout(this);
		mainContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mainContainer.setGravity(Gravity.CENTER);
		mainContainer.addView(webView);

		// GzPopupContainer is built around mainContainer, and the close-button layer is added to
		// it further down.
		container = new GzPopupContainer(this, mainContainer);

		ImageView closeBtn = new ImageView(this);
		closeBtn.setClickable(true);
		Bitmap bgOn = loadAssetBitmap(this, "close_btn_on.png");
		Bitmap bgOff = loadAssetBitmap(this, "close_btn_off.png");
		// The off image is cropped with these on-image dimensions below, so it must be at least as
		// large as the on image.
		int imgWidth = bgOn.getWidth();
		int imgHeight = bgOn.getHeight();
		// scale the close button by the shorter screen side
		float rate;
		// Example: a 720x1280 display gives rate 720/600 = 1.2, so a 50-pixel button is drawn at
		// 60 pixels.
		if(GzDeviceInfo.getInstance(this).getDisplay()
				.getWidth() < GzDeviceInfo.getInstance(this).getDisplay()
				.getHeight()){
			rate = (float)GzDeviceInfo.getInstance(this).getDisplay()
				.getWidth()/600;
		}else{
			rate = (float)GzDeviceInfo.getInstance(this).getDisplay()
				.getHeight()/600;
		}

		Matrix matrix = new Matrix();
		matrix.postScale(rate, rate);

		bgOn = Bitmap.createBitmap(bgOn, 0, 0,
			imgWidth, imgHeight, matrix, false);
		bgOff = Bitmap.createBitmap(bgOff, 0, 0,
			imgWidth, imgHeight, matrix, false);
		closeBtn.setImageBitmap(bgOn);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 5, 5, 5);

		closeBtn.setLayoutParams(lp);
		closeBtn.setOnTouchListener(new GzMoreGamesTouchListener(this, bgOff,bgOn));


		LinearLayout layoutMain = new LinearLayout(this);
		layoutMain.setGravity(Gravity.CENTER);
		LayoutParams mainParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutMain.setLayoutParams(new LinearLayout.LayoutParams(mainParams));

		// layoutBack has the web view's size and is centred like it, so the close button, pinned
		// top-right, lands on the web view's corner.
		LinearLayout layoutBack = new LinearLayout(this);
		layoutBack.setGravity(Gravity.RIGHT|Gravity.TOP);
		LayoutParams backParams = null;
		if(layoutWidth == 0 && layoutHeight==0){
			 backParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}else{
			 backParams = new LayoutParams(layoutWidth, layoutHeight);
		}
		LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(backParams);

		backLayoutParams.setMargins(5, 5, 5, 5);
		layoutBack.setLayoutParams(backLayoutParams);
		layoutBack.addView(closeBtn);
		layoutMain.addView(layoutBack);


		container.addView(layoutMain);
		this.setContentView(container);

		webView.loadUrl(loadUrl);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);


		// Pages are always fetched from the network instead of a cached copy.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDefaultTextEncodingName("Euc-kr");

		// Page scripts reach GzMoreGamesJsBridge under the global name Android.
		webView.addJavascriptInterface(new GzMoreGamesJsBridge(this, this), "Android");
		webView.setWebChromeClient(new GzMoreGamesChromeClient(this));


 		webView.setWebViewClient(new GzMoreGamesWebViewClient(this));
    }


    @Override
	protected void onDestroy() {
		super.onDestroy();

		// After the superclass call the web view is stopped, cleared and destroyed, and the field
		// is then set to null.
		if (webView != null) {
			webView.loadUrl(null);
			webView.stopLoading();
			webView.clearView();
			webView.freeMemory();
			webView.clearHistory();
			webView.destroy();
		}
		webView = null;
    }


}
