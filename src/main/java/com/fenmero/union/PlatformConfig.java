/*
 * Holds a client id and key as public mutable static strings.
 */
package com.fenmero.union;

public class PlatformConfig {
	
	public static String CLIENT_ID = "YOUR_CLIENT_ID";
	public static String CLIENT_KEY = "YOUR_CLIENT_KEY";
	
}
