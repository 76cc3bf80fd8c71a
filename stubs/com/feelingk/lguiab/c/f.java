/*
 * Stand-in for the LGT store SDK's payment handler, which can't be had here: made with the
 * payment's context, sid, lgid, order number and test flag, it runs on the main looper and
 * carries the listener the store answers.
 */
package com.feelingk.lguiab.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.feelingk.lguiab.b_2;

public class f extends Handler {
	public final b_2 listener;

	public f(Context context, String sid, String lgid, String ordernum, boolean isForTest, b_2 listener) {
		super(Looper.getMainLooper());
		this.listener = listener;
	}
}
