package com.obvono.lib.controls;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

// the close button: the pressed image while held, the normal one on release, which closes the popup;
// both scaled by the matrix, as the button's first image is
public class GzNoticeTouchListener implements View.OnTouchListener {
	Activity activity;
	Bitmap pressed;
	Matrix matrix;
	Bitmap normal;

	public GzNoticeTouchListener(Activity activity, Bitmap pressed, Matrix matrix, Bitmap normal){
		this.activity = activity;
		this.pressed = pressed;
		this.matrix = matrix;
		this.normal = normal;
	}

	private Bitmap scaled(Bitmap b){
		// A new scaled copy on every touch; the source bitmaps stay unscaled, so scaling never
		// accumulates.
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, false);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			((ImageView) v).setImageBitmap(scaled(pressed));
			break;
		case MotionEvent.ACTION_UP:
			((ImageView) v).setImageBitmap(scaled(normal));
			activity.finish();
			break;
		}
		// Consumes every event; the popup closes on release, not on press.
		return true;
	}
}
