/*
 * Public fields handed to SsjjFNUserListener on sign-in and on user switch.
 */
package com.lanvelor.fnsdk.core.entity;

/** The player that the channel signed in. */
public class SsjjFNUser {
	public String name;
	public String uid;
	public String ext;
}
