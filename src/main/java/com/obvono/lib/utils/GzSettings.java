/*
 * Static settings read across the library: ids and keys, and notificationState, which
 * GzGcmMessageHandler compares with notificationEnabled before notifying.
 */
package com.obvono.lib.utils;

public class GzSettings {
	public static final int notificationEnabled = 1;
	public static int notificationState = notificationEnabled;

	public static String gameId = "YOUR_GAME_ID";
	public static String serverKey = "YOUR_SERVER_KEY";
	public static String publicKey = "YOUR_MARKET_PUBLIC_KEY";
	public static String gcmSenderId = "YOUR_GCM_SENDER_ID";
}
