package com.obvono.lib.controls;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

// the popup's frame: the given view at the bottom, views added later stacked over it
public class GzPopupContainer extends FrameLayout {

	public GzPopupContainer(Context context, View view){
		super(context);
		// Added first, so it is drawn below every later child.
		addView(view);
	}
}
