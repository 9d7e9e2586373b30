/*
 * Declares every call a channel must answer: setup and activity lifecycle, sign-in and account
 * switching, payment, optional screens, milestone reports, version update, exit and real-name
 * checks. Except for isSurportFunc, results come back through the listener objects passed in, not
 * through return values. The optional screens are paired with the names in SsjjFNTag, which
 * isSurportFunc is asked about.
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
 * What every channel implements. SsjjFNSDK reaches the channel's adapter through SsjjFNAdapterImpl.
 */
public abstract class SsjjFNAdapter {
	public abstract void init(Activity activity, SsjjFNInitListener listener);

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();

	public abstract void onDestroy();

	public abstract void login(Activity activity);

	public abstract void switchUser(Activity activity);

	public abstract void logout(Activity activity);

	/**
	 * login, switchUser and logout take no listener of their own, so their outcomes reach
	 * whichever listener was set here.
	 */
	public abstract void setUserListener(SsjjFNUserListener listener);

	public abstract void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener);

	public abstract void showUserCenter(Activity activity);

	public abstract void showGameCenter(Activity activity);

	public abstract void showFloatBar(Activity activity);

	public abstract void hideFloatBar(Activity activity);

	public abstract void exit(SsjjFNExitListener listener);

	/**
	 * Forwarded from the activity so the channel sees results of screens it started.
	 */
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * funcName is one of the SsjjFNTag names, and the answer tells whether this channel offers
	 * that function.
	 */
	public abstract boolean isSurportFunc(String funcName);

	public abstract void logLoginFinish(String uid);

	public abstract void logSelectServer(String roleLevel, String userName, String serverId);

	public abstract void logCreateRole(String roleId, String roleName, String serverId, String serverName);

	public abstract void logRoleLevel(String roleLevel, String serverId);

	public abstract void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener updateListener);

	public abstract void showBBS(Activity activity);

	public abstract void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName);

	public abstract void showPlatformExitDialog(SsjjFNExitDialogListener listener);

	public abstract void regRealName(SsjjFNRealNameRegListener listener);

	public abstract void queryAntiAddiction(SsjjFNAntAddictionListener listener);
}
