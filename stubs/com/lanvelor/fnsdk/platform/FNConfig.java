// Stand-in for the channel's configuration, which the channel's real package would bring.
package com.lanvelor.fnsdk.platform;

public class FNConfig {
	/** The channel's platform id, which the game is told after init. */
	public static String fn_platformId = "1";
}
