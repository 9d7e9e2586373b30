/*
 * Has one method per outcome of the version check; only onException carries text.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNUpdateListener {
	void onForceUpdateLoading();

	void onNormalUpdateLoading();

	void onNotNewVersion();

	void onCancelNormalUpdate();

	void onCancelForceUpdate();

	void onNotSDCard();

	void onNetWorkError();

	void onException(String exception);

	void onCheckVersionFailure();
}
