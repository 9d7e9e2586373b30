/*
 * Wraps another SsjjFNAdapter and forwards each call to it unchanged, logging the method name, and
 * sometimes a key argument, through LogUtil first. setSsjjFNAdapter must be called before any
 * forwarded method, since mSsjjFNAdapter starts null and every override dereferences it. The only
 * added behavior is in pay, which warns the user with a toast when the product or its uid is
 * missing or blank. isSurportFunc is the one override with no log line.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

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
 * Because this class is itself an SsjjFNAdapter, it can stand wherever the wrapped adapter is
 * expected, adding logging around it.
 */
public class SsjjFNAdapterImpl extends SsjjFNAdapter {
	/**
	 * The adapter that does the actual work; it is null until setSsjjFNAdapter runs.
	 */
	private SsjjFNAdapter mSsjjFNAdapter = null;
	
	/**
	 * Only assigns the field, so nothing already started on a previous adapter carries over to the
	 * new one; later calls go to the new adapter.
	 */
	public void setSsjjFNAdapter(SsjjFNAdapter adapter){
		this.mSsjjFNAdapter = adapter;
	}
	
	public SsjjFNAdapter getSsjjFNAdapter(){
		return this.mSsjjFNAdapter;
	}
	
	@Override
	public void init(Activity activity, SsjjFNInitListener listener) {
		LogUtil.i("init");
		this.mSsjjFNAdapter.init(activity, listener);
	}

	/**
	 * The lifecycle hooks from onStart to onDestroy only log and forward, so their order is
	 * whatever order the hosting activity calls them in.
	 */
	@Override
	public void onStart() {
		LogUtil.i("onStart");
		this.mSsjjFNAdapter.onStart();
	}

	@Override
	public void onResume() {
		LogUtil.i("onResume");
		this.mSsjjFNAdapter.onResume();
	}

	@Override
	public void onPause() {
		LogUtil.i("onPause");
		this.mSsjjFNAdapter.onPause();
	}

	@Override
	public void onStop() {
		LogUtil.i("onStop");
		this.mSsjjFNAdapter.onStop();
	}

	@Override
	public void onDestroy() {
		LogUtil.i("onDestroy");
		this.mSsjjFNAdapter.onDestroy();
	}

	@Override
	public void login(Activity activity) {
		LogUtil.i("login");
		this.mSsjjFNAdapter.login(activity);
	}

	@Override
	public void switchUser(Activity activity) {
		LogUtil.i("switchUser");
		this.mSsjjFNAdapter.switchUser(activity);
	}

	@Override
	public void logout(Activity activity) {
		LogUtil.i("logout");
		this.mSsjjFNAdapter.logout(activity);
	}

	@Override
	public void setUserListener(SsjjFNUserListener listener) {
		LogUtil.i("setUserListener");
		this.mSsjjFNAdapter.setUserListener(listener);
	}

	@Override
	public void pay(final Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener) {
		// Treats a null product, a null uid and a uid of only whitespace the same way; for
		// example, a uid of "  " trims to length 0. The toast is posted with runOnUiThread so it
		// shows on the UI thread. pay does not return early, so the delegate receives the call in
		// every case.
		if(productInfo == null || productInfo.uid == null || productInfo.uid.trim().length() == 0){
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(activity, "用户ID为空", Toast.LENGTH_SHORT).show();
				}});
		}
		
		// String concatenation uses the product's toString, or the text "null" when productInfo is
		// null.
		LogUtil.i("pay, "+productInfo);
		this.mSsjjFNAdapter.pay(activity, productInfo, listener);
	}

	@Override
	public void showUserCenter(Activity activity) {
		LogUtil.i("showUserCenter");
		this.mSsjjFNAdapter.showUserCenter(activity);
	}

	@Override
	public void showGameCenter(Activity activity) {
		LogUtil.i("showGameCenter");
		this.mSsjjFNAdapter.showGameCenter(activity);
	}

	@Override
	public void showFloatBar(Activity activity) {
		LogUtil.i("showFloatBar");
		this.mSsjjFNAdapter.showFloatBar(activity);
	}

	@Override
	public void hideFloatBar(Activity activity) {
		LogUtil.i("hideFloatBar");
		this.mSsjjFNAdapter.hideFloatBar(activity);
	}

	@Override
	public void exit(SsjjFNExitListener listener) {
		LogUtil.i("exit");
		this.mSsjjFNAdapter.exit(listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i("onActivityResult");
		this.mSsjjFNAdapter.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * This is the only forwarded method without a log line; its answer comes straight from the
	 * delegate.
	 */
	@Override
	public boolean isSurportFunc(String funcName) {
		return this.mSsjjFNAdapter.isSurportFunc(funcName);
	}

	@Override
	public void logLoginFinish(String uid) {
		LogUtil.i("logLoginFinish");
		this.mSsjjFNAdapter.logLoginFinish(uid);
	}

	@Override
	public void logSelectServer(String roleLevel, String userName, String serverId) {
		// Only serverId is logged; roleLevel and userName go to the delegate unlogged.
		LogUtil.i("logSelectServer, "+serverId);
		this.mSsjjFNAdapter.logSelectServer(roleLevel, userName, serverId);
	}

	@Override
	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		// Only roleName and serverId are logged; roleId and serverName are passed through without
		// logging.
		LogUtil.i("logCreateRole, "+roleName + ", " + serverId);
		this.mSsjjFNAdapter.logCreateRole(roleId, roleName, serverId, serverName);
	}

	@Override
	public void logRoleLevel(String roleLevel, String serverId) {
		LogUtil.i("logRoleLevel");
		this.mSsjjFNAdapter.logRoleLevel(roleLevel, serverId);
	}

	@Override
	public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener updateListener) {
		LogUtil.i("checkAndUpdateVersion");
		this.mSsjjFNAdapter.checkAndUpdateVersion(activity, updateListener);
	}

	@Override
	public void showBBS(Activity activity) {
		LogUtil.i("showBBS");
		this.mSsjjFNAdapter.showBBS(activity);
	}

	@Override
	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		LogUtil.i("logEnterGame");
		this.mSsjjFNAdapter.logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
	}

	@Override
	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
		LogUtil.i("showPlatformExitDialog");
		this.mSsjjFNAdapter.showPlatformExitDialog(listener);
	}

	@Override
	public void regRealName(SsjjFNRealNameRegListener listener) {
		LogUtil.i("regRealName");
		this.mSsjjFNAdapter.regRealName(listener);
	}

	@Override
	public void queryAntiAddiction(SsjjFNAntAddictionListener listener) {
		LogUtil.i("queryAntiAddiction");
		this.mSsjjFNAdapter.queryAntiAddiction(listener);
	}
}
