/*
 * Plain holder of role level, role name, server id and a timestamp.
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNSubmitData {
	public int roleLevel;
	public String roleName;
	public int serverId;
	public String timeStamp;
}
