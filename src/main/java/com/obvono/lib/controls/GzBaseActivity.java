/*
 * Keeps the shared GzAppState flag in step with whether any screen of the app is visible, saves
 * the class name of the last paused activity in preferences, and installs a GCMReceiver listener
 * on every resume. startActivity and startActivityForResult set leavingApp before a switch. This
 * activity's onPause runs before the next screen's onResume, so the flag stops it from marking the
 * app background. onBackPressed sets the flag only when another activity of the task lies
 * underneath. onDestroy marks the app finished only if no screen has set foreground since.
 */
package com.obvono.lib.controls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvono.lib.callback.GzResultListener;
import com.obvono.lib.receiver.GCMReceiver;
import com.obvono.lib.utils.GzAppState;
import com.obvono.lib.utils.GzPreferences;
import com.obvono.lib.utils.GzUtil;

public class GzBaseActivity extends Activity implements GzResultListener{
	String tag;
	// true while another screen of the app is being opened or the activity is closed back to another screen of the app
	private boolean leavingApp  = false;
	/**
	 * Set through setGcmSet; when true, onResume installs a GzBaseActivityGcmListener in place of
	 * the wrapper listener.
	 */
	private boolean gcmSet = false;
	boolean gcmPending = false;
	protected void setGcmSet(boolean b){ gcmSet = b; }


	private void resetGcmListener(){
		GCMReceiver.setListener(new GzBaseActivityGcmListener(this, this));
	}

	private void setGcmListener(){
		GzGcmMessageHandler handle = new GzGcmMessageHandler(this);
		GzGcmWrapperListener listener = new GzGcmWrapperListener(this, handle);
		GCMReceiver.setListener(listener);
	}


	@Override
	public void startActivity(Intent intent) {
		leavingApp = true;
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		leavingApp = true;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onResult(int resultCode, String returnKey){

	}

	@Override
	public void onBackPressed(){
		leavingApp = !isTaskRoot();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume(){
		GzUtil.log("baseActivity", "onResume");
		GzAppState.state = GzAppState.foreground;
		leavingApp  = false;
		GzUtil.log("baseActivity", "isSetGCM : "+ gcmSet);
		// A pending registration is restarted on every resume, and while it is pending with gcmSet
		// false, onResume installs neither listener.
		if(gcmPending){
			GzGcmRegisterTask task = new GzGcmRegisterTask(this);
			task.execute();
		}
		if(gcmSet){
			GzUtil.log("baseActivity", "before resetGCMListener");
			resetGcmListener();
			GzUtil.log("baseActivity", "after resetGCMListener");
		}
		if(!gcmSet && !gcmPending){
			setGcmListener();
		}
		super.onResume();
	}

	@Override
	protected void onPause(){
		GzUtil.log("baseActivity", "onPause");
		// remember the fully qualified name of the activity shown last
		GzPreferences preferences = GzPreferences.getInstance(this);
		preferences.putString("GZ_MAIN_CLASS", this.getClass().getName());
		if(!leavingApp){
			GzAppState.state  = GzAppState.background;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy(){
		GzUtil.log("baseActivity", "onDestroy");
		// If another screen resumed first, for example after a switch, the state is foreground and
		// is left as is.
		if(GzAppState.state !=GzAppState.foreground){
			GzAppState.state = GzAppState.finished;
		}
		super.onDestroy();
	}
}
