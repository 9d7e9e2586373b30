/*
 * Gives the game a single process-wide object whose every method forwards its arguments unchanged
 * to one SsjjFNAdapterImpl. Only isSurportFunc hands a value back. The constructor wires that impl
 * to the platform package's adapter, so the channel is fixed when the singleton is first built and
 * this class offers no way to replace it. Nothing here checks call order or state; every call is
 * passed on as it arrives.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNAntAddictionListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNRealNameRegListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * The game's entry to the channel. Every call goes to one SsjjFNAdapterImpl, which logs it and hands
 * it to the channel's adapter (com.lanvelor.fnsdk.platform.SsjjFNAdapter).
 */
public class SsjjFNSDK {
	/**
	 * Created lazily on the first getInstance call and then kept for the life of the process.
	 */
	private static SsjjFNSDK instance = null;
	/**
	 * Final and built with the object, so every forwarded call reaches the same impl and the same
	 * channel adapter.
	 */
	private final SsjjFNAdapterImpl mAdapterImpl = new SsjjFNAdapterImpl();

	private SsjjFNSDK() {
		// The platform class is named in full because it shares its simple name with the abstract
		// SsjjFNAdapter in this package.
		mAdapterImpl.setSsjjFNAdapter(new com.lanvelor.fnsdk.platform.SsjjFNAdapter());
	}

	/**
	 * Synchronized so that two threads calling at once cannot build two instances, each with its
	 * own adapter.
	 */
	public static synchronized SsjjFNSDK getInstance() {
		if (instance == null) {
			instance = new SsjjFNSDK();
		}
		return instance;
	}

	/**
	 * The listener is handed on as given, so success or failure arrives later through it rather
	 * than as a return value.
	 */
	public void init(Activity activity, SsjjFNInitListener listener) {
		mAdapterImpl.init(activity, listener);
	}

	public void onStart() {
		mAdapterImpl.onStart();
	}

	public void onResume() {
		mAdapterImpl.onResume();
	}

	public void onPause() {
		mAdapterImpl.onPause();
	}

	public void onStop() {
		mAdapterImpl.onStop();
	}

	public void onDestroy() {
		mAdapterImpl.onDestroy();
	}

	public void login(Activity activity) {
		mAdapterImpl.login(activity);
	}

	public void switchUser(Activity activity) {
		mAdapterImpl.switchUser(activity);
	}

	public void logout(Activity activity) {
		mAdapterImpl.logout(activity);
	}

	public void setUserListener(SsjjFNUserListener listener) {
		mAdapterImpl.setUserListener(listener);
	}

	public void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener) {
		mAdapterImpl.pay(activity, productInfo, listener);
	}

	public void showUserCenter(Activity activity) {
		mAdapterImpl.showUserCenter(activity);
	}

	public void showGameCenter(Activity activity) {
		mAdapterImpl.showGameCenter(activity);
	}

	public void showFloatBar(Activity activity) {
		mAdapterImpl.showFloatBar(activity);
	}

	public void hideFloatBar(Activity activity) {
		mAdapterImpl.hideFloatBar(activity);
	}

	public void exit(SsjjFNExitListener listener) {
		mAdapterImpl.exit(listener);
	}

	/**
	 * The activity must pass its results here for the channel to see them; AppTest expects the
	 * request and result codes to reach the channel.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mAdapterImpl.onActivityResult(requestCode, resultCode, data);
	}

	public boolean isSurportFunc(String funcName) {
		return mAdapterImpl.isSurportFunc(funcName);
	}

	public void logLoginFinish(String uid) {
		mAdapterImpl.logLoginFinish(uid);
	}

	public void logSelectServer(String roleLevel, String userName, String serverId) {
		mAdapterImpl.logSelectServer(roleLevel, userName, serverId);
	}

	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		mAdapterImpl.logCreateRole(roleId, roleName, serverId, serverName);
	}

	public void logRoleLevel(String roleLevel, String serverId) {
		mAdapterImpl.logRoleLevel(roleLevel, serverId);
	}

	public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener updateListener) {
		mAdapterImpl.checkAndUpdateVersion(activity, updateListener);
	}

	public void showBBS(Activity activity) {
		mAdapterImpl.showBBS(activity);
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		mAdapterImpl.logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
	}

	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
		mAdapterImpl.showPlatformExitDialog(listener);
	}

	public void regRealName(SsjjFNRealNameRegListener listener) {
		mAdapterImpl.regRealName(listener);
	}

	public void queryAntiAddiction(SsjjFNAntAddictionListener listener) {
		mAdapterImpl.queryAntiAddiction(listener);
	}
}
