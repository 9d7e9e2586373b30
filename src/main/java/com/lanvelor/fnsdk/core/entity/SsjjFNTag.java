/*
 * Gives each optional function a constant to pass to isSurportFunc; every value equals the name of
 * the SsjjFNSDK method it stands for, and ChannelTest toggles support with these strings.
 */
package com.lanvelor.fnsdk.core.entity;

/** Names of the optional functions that SsjjFNSDK.isSurportFunc is asked about. */
public class SsjjFNTag {
	public static final String FUNC_showUserCenter = "showUserCenter";
	public static final String FUNC_showGameCenter = "showGameCenter";
	public static final String FUNC_showFloatBar = "showFloatBar";
	public static final String FUNC_hideFloatBar = "hideFloatBar";
	public static final String FUNC_logout = "logout";
	public static final String FUNC_switchUser = "switchUser";
	public static final String FUNC_showPlatformExitDialog = "showPlatformExitDialog";
	public static final String FUNC_showBBS = "showBBS";
}
