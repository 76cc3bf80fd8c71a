/*
 * Receives the text of each push message that GCMReceiver passes on.
 */
package com.obvono.lib.callback;

public interface GzGcmListener {
	void onMessage(String message);
}
