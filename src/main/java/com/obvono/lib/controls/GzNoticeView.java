/*
 * Shows a notice page as a popup over a scaled background image, with a close button at the bottom
 * centre. onCreate reads the URL, the web view size, padding and three image names from the
 * launching intent. It scales the images from a 640x960 design size to the display, stacks the
 * background, web view and button layers in a GzPopupContainer, and attaches a notice bridge and
 * clients. It extends GzBaseActivity, so it takes part in the app-state tracking, and openUrl's
 * launch counts as a screen switch.
 */
package com.obvono.lib.controls;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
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
import com.obvono.lib.utils.GzUtil;

public class GzNoticeView extends GzBaseActivity{
	private WebView webView;
	GzPopupContainer container;
	private PackageManager packageManager;
	private GzPreferences appInfo;
	boolean redirected;

	// darkens the bitmap, used as the pressed image when no separate one is given
	private Bitmap toDarker(Bitmap bmpOriginal)
	{
	    int width, height;
	    height = bmpOriginal.getHeight();
	    width = bmpOriginal.getWidth();

	    // The filtered copy is drawn into a new ARGB_8888 bitmap of the same size, leaving the
	    // original unchanged.
	    Bitmap bmpDarker = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(bmpDarker);
	    Paint paint = new Paint();
	    ColorMatrix cm = new ColorMatrix();
	    // Each colour channel is multiplied by 0.4 and alpha is kept, so a red value of 200
	    // becomes 80.
	    cm.set(new float[] {
	    		0.4f, 0, 0, 0, 0,
	    		0, 0.4f, 0, 0, 0,
	    		0, 0, 0.4f, 0, 0,
	    		0, 0, 0, 1,   0});
	    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
	    paint.setColorFilter(f);
	    c.drawBitmap(bmpOriginal, 0, 0, paint);
	    return bmpDarker;
	}



    /**
     * The call goes through GzBaseActivity's startActivity, which sets leavingApp, so opening the
     * link does not mark the app background.
     */
    void openUrl(String url){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
        overridePendingTransition(0, 0);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageManager = this.getPackageManager();
        redirected = false;

        float customWidth;
        float customHeight;

        int paddingTop;
        int paddingBottom;
        int paddingLeft;
        int paddingRight;

        Intent startedIntent = getIntent();
        String loadUrl = startedIntent.getStringExtra("loadUrl");
        String packageName = startedIntent.getStringExtra("packageName");


        // Width and height are pixel sizes for the web view, truncated to int, and 0 when the
        // extras are missing.
        customWidth = startedIntent.getFloatExtra("width", 0.0f);
        customHeight = startedIntent.getFloatExtra("height", 0.0f);


        paddingTop = startedIntent.getIntExtra("paddingTop",0);
        paddingBottom = startedIntent.getIntExtra("paddingBottom",0);
        paddingLeft = startedIntent.getIntExtra("paddingLeft",0);
        paddingRight = startedIntent.getIntExtra("paddingRight",0);


        // Each extra is an image name passed to GzUtil.loadBitmap; normal_image becomes bgOn and
        // selected_image becomes bgOff.
        String background = startedIntent.getStringExtra("image_path");
        String button_on = startedIntent.getStringExtra("normal_image");
        String button_off = startedIntent.getStringExtra("selected_image");
        appInfo = GzPreferences.forPackage(this, packageName);

        webView = new WebView(this);
        webView.setLayoutParams(new LayoutParams((int)customWidth, (int)customHeight));
        webView.setBackgroundColor(Color.TRANSPARENT);

		LinearLayout mainContainer = new LinearLayout(this);
		mainContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// The padding values are raw pixels from the intent and are not scaled to the display.
		mainContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		mainContainer.addView(webView);

		Bitmap popup_bg = GzUtil.loadBitmap(this, background);
		int bgWidth = popup_bg.getWidth();
		int bgHeight = popup_bg.getHeight();

		// scale relative to a 640x960 design size
		float widthRate = (float)GzDeviceInfo.getInstance(this).getDisplay().getWidth()/640;
		float heightRate = (float)GzDeviceInfo.getInstance(this).getDisplay().getHeight()/960;

		// Example: a 960x1440 display gives widthRate 1.5 and heightRate 1.5, so a 400x600
		// background becomes 600x900.
		Matrix bg = new Matrix();
		bg.postScale(widthRate, heightRate);
		popup_bg = Bitmap.createBitmap(popup_bg, 0, 0,
				bgWidth, bgHeight, bg, false);


		ImageView bgImage = new ImageView(this);


		bgImage.setImageBitmap(popup_bg);

		LinearLayout bgContainer = new LinearLayout(this);
		LayoutParams layoutParam = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);

		bgContainer.setLayoutParams(layoutParam);
		bgContainer.setGravity(Gravity.CENTER);
		bgContainer.addView(bgImage);
		// The background is the container's base; the web view layer and then the close-button
		// layer are added after it.
		container = new GzPopupContainer(this, bgContainer);
		container.addView(mainContainer);

		ImageView closeBtn = new ImageView(this);
		Bitmap bgOn = GzUtil.loadBitmap(this,button_on);
		Bitmap bgOff = GzUtil.loadBitmap(this,button_off);
		// When both extras name the same image, the pressed look comes from a darkened fresh copy
		// of it.
		if(button_on.equals(button_off)){
			bgOff = toDarker(GzUtil.loadBitmap(this,button_off));
		}
		int imgWidth = bgOn.getWidth();
		int imgHeight = bgOn.getHeight();

		// the background matrix is scaled further for the close button
		bg.postScale(widthRate, widthRate);
		// bg now scales x by widthRate squared and y by heightRate times widthRate, so with both
		// rates at 1.5 the button is drawn at 2.25 times its size.
		closeBtn.setImageBitmap(Bitmap.createBitmap(bgOn, 0, 0,
			imgWidth, imgHeight, bg, false));
		LinearLayout underContainer = new LinearLayout(this);


		underContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		underContainer.setGravity(Gravity.CENTER|Gravity.BOTTOM);


		// The bottom gap follows the height rate: at 1.5 it is 22 pixels, since 22.5 is truncated.
		closeBtn.setPadding(0, 0, 0, (int)(heightRate*15));
		underContainer.addView(closeBtn);
		closeBtn.setClickable(true);

		// The listener receives the unscaled off and on bitmaps together with the combined bg
		// matrix, not the scaled bitmap shown on the button.
		closeBtn.setOnTouchListener(new GzNoticeTouchListener
				(this,
				bgOff,bg,bgOn));

		container.addView(underContainer);

		this.setContentView(container);

		webView.loadUrl(loadUrl);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDefaultTextEncodingName("Euc-kr");


		// Page scripts reach GzNoticeJsBridge under the global name Android.
		webView.addJavascriptInterface(new GzNoticeJsBridge(this, this), "Android");
		webView.setWebChromeClient(new GzNoticeChromeClient(this));


 		webView.setWebViewClient(new GzNoticeWebViewClient(this));
    }
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first, so GzBaseActivity updates GzAppState before the web view is
		// released and the field is set to null.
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
