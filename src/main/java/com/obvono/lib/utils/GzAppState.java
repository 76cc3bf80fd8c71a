/*
 * Process-wide app state held in one static int, starting at finished.
 */
package com.obvono.lib.utils;

public class GzAppState {
	public static final int foreground = 1;
	public static final int background = 2;
	public static final int finished = 3;

	public static int state = finished;
}
