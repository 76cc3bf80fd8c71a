/*
 * Stand-in for the SKT store SDK's request data, which can't be had here: a the AID, b left unset
 * by its caller, c the test time, d the listener the store answers.
 */
package com.feelingk.iap;

public class aq {
	public String a;
	public String b;
	public int c;
	public ap d;
}
