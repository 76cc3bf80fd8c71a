/*
 * Receives a result code and a string; GzBaseActivityGcmListener passes RESULT_OK and the push
 * message.
 */
package com.obvono.lib.callback;

public interface GzResultListener {
	void onResult(int resultCode, String returnKey);
}
