// Small working replacement for the push SDK's client state.
package com.igexin.push.core;

public class g {
	/** The id number that the push server issued to this client; 0 until it registers. */
	public static long t = 0;
}
