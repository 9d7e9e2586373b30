/*
 * Receives the outcome of real-name registration as one string.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNRealNameRegListener {
	void onCompleted(String value);
}
