package com.obvono.lib.controls;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

// the close button: the pressed image while held, the normal one on release, which closes the popup
public class GzMoreGamesTouchListener implements View.OnTouchListener {
	Activity activity;
	Bitmap pressed;
	Bitmap normal;

	public GzMoreGamesTouchListener(Activity activity, Bitmap pressed, Bitmap normal){
		this.activity = activity;
		this.pressed = pressed;
		this.normal = normal;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			((ImageView) v).setImageBitmap(pressed);
			break;
		case MotionEvent.ACTION_UP:
			((ImageView) v).setImageBitmap(normal);
			// The popup closes on release, not on press, like a click.
			activity.finish();
			break;
		}
		// Consumes every event, so the view's own click handling never runs.
		return true;
	}
}
