/*
 * Carries one purchase as plain public fields that the caller fills before pay; prices and counts
 * are strings, and only rate is an int.
 */
package com.lanvelor.fnsdk.core.entity;

/** One purchase as the game describes it to the channel. */
public class SsjjFNProduct {
	public String uid;
	public String productName;
	public String productDesc;
	public String price;
	public String productCount;
	public int rate;
	public String productId;
	public String coinName;
	public String callbackInfo;
	public String serverId;
	public String roleName;
	public String roleId;
	public String level;
	public String gameName;
}
