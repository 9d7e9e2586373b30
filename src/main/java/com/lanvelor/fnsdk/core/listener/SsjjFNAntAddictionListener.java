/*
 * Receives the channel's anti-addiction answer as one string, which the game gets unchanged.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNAntAddictionListener {
	void onCompleted(String value);
}
