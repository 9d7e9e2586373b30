// Stand-in for the channel's adapter, the channel's sign-in, billing, update and data-report service,
// which is not rebuilt here. It answers as a channel would: init succeeds, a small dialog signs a
// player in by account name, pay answers unpaid, the update check finds no new version, and reports,
// screens and lifecycle calls are logged under the tag "FNChannel" with what they carried.
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNAntAddictionListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNRealNameRegListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SsjjFNAdapter extends com.lanvelor.fnsdk.core.SsjjFNAdapter {
	private static final String TAG = "FNChannel";

	/** The optional functions (SsjjFNTag names) that this channel has. */
	public static final Set<String> supportedFuncs = new HashSet<String>(Arrays.asList(
			SsjjFNTag.FUNC_showUserCenter, SsjjFNTag.FUNC_showGameCenter, SsjjFNTag.FUNC_showFloatBar,
			SsjjFNTag.FUNC_hideFloatBar, SsjjFNTag.FUNC_logout, SsjjFNTag.FUNC_switchUser,
			SsjjFNTag.FUNC_showPlatformExitDialog, SsjjFNTag.FUNC_showBBS));

	/** The SsjjFNUpdateListener method that the update check answers with. */
	public static String updateAnswer = "onNotNewVersion";

	private Activity mActivity;
	private SsjjFNUserListener mUserListener;
	private SsjjFNUser mUser;
	private final Set<String> mRealNameUids = new HashSet<String>();

	@Override
	public void init(Activity activity, SsjjFNInitListener listener) {
		mActivity = activity;
		listener.onSucceed();
	}

	@Override
	public void onStart() {
		Log.i(TAG, "onStart");
	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume");
	}

	@Override
	public void onPause() {
		Log.i(TAG, "onPause");
	}

	@Override
	public void onStop() {
		Log.i(TAG, "onStop");
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	@Override
	public void login(Activity activity) {
		showSignIn(activity, false);
	}

	@Override
	public void switchUser(Activity activity) {
		showSignIn(activity, true);
	}

	/** Signs in the account typed into the dialog; its uid and ext are made from the name. */
	private void showSignIn(Activity activity, final boolean switching) {
		final EditText account = new EditText(activity);
		new AlertDialog.Builder(activity).setTitle("账号登录").setView(account)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = account.getText().toString().trim();
						if (name.length() == 0) {
							mUserListener.onLoginFailed("账号为空");
							return;
						}
						mUser = new SsjjFNUser();
						mUser.name = name;
						mUser.uid = String.valueOf(name.hashCode() & Integer.MAX_VALUE);
						mUser.ext = "session-" + mUser.uid;
						if (switching) {
							mUserListener.onSwitchUser(mUser);
						} else {
							mUserListener.onLoginSucceed(mUser);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mUserListener.onLoginCancel();
					}
				}).setCancelable(false).show();
	}

	@Override
	public void logout(Activity activity) {
		mUser = null;
		mUserListener.onLogout();
	}

	@Override
	public void setUserListener(SsjjFNUserListener listener) {
		mUserListener = listener;
	}

	@Override
	public void pay(Activity activity, SsjjFNProduct p, SsjjFNPayListener listener) {
		Log.i(TAG, "pay " + p.uid + "," + p.productName + "," + p.productDesc + "," + p.price + ","
				+ p.productCount + "," + p.rate + "," + p.productId + "," + p.coinName + ","
				+ p.callbackInfo + "," + p.serverId + "," + p.roleName + "," + p.roleId + ","
				+ p.level + "," + p.gameName);
		listener.onFailed("未支付");
	}

	@Override
	public void showUserCenter(Activity activity) {
		Log.i(TAG, "showUserCenter");
	}

	@Override
	public void showGameCenter(Activity activity) {
		Log.i(TAG, "showGameCenter");
	}

	@Override
	public void showFloatBar(Activity activity) {
		Log.i(TAG, "showFloatBar");
	}

	@Override
	public void hideFloatBar(Activity activity) {
		Log.i(TAG, "hideFloatBar");
	}

	@Override
	public void showBBS(Activity activity) {
		Log.i(TAG, "showBBS");
	}

	/** Completes on a later turn of the main looper, as a channel finishing its own work would. */
	@Override
	public void exit(final SsjjFNExitListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCompleted();
			}
		});
	}

	@Override
	public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
		new AlertDialog.Builder(mActivity).setMessage("退出游戏?")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).show();
	}

	@Override
	public boolean isSurportFunc(String funcName) {
		return supportedFuncs.contains(funcName);
	}

	@Override
	public void logLoginFinish(String uid) {
		Log.i(TAG, "logLoginFinish " + uid);
	}

	@Override
	public void logSelectServer(String roleLevel, String userName, String serverId) {
		Log.i(TAG, "logSelectServer " + roleLevel + "," + userName + "," + serverId);
	}

	@Override
	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		Log.i(TAG, "logCreateRole " + roleId + "," + roleName + "," + serverId + "," + serverName);
	}

	@Override
	public void logRoleLevel(String roleLevel, String serverId) {
		Log.i(TAG, "logRoleLevel " + roleLevel + "," + serverId);
	}

	@Override
	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		Log.i(TAG, "logEnterGame " + roleId + "," + roleName + "," + roleLevel + "," + serverId + "," + serverName);
	}

	@Override
	public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
		switch (updateAnswer) {
		case "onCancelNormalUpdate": listener.onCancelNormalUpdate(); break;
		case "onCancelForceUpdate": listener.onCancelForceUpdate(); break;
		case "onNotSDCard": listener.onNotSDCard(); break;
		case "onNetWorkError": listener.onNetWorkError(); break;
		case "onException": listener.onException("update failed"); break;
		case "onCheckVersionFailure": listener.onCheckVersionFailure(); break;
		default: listener.onNotNewVersion();
		}
	}

	/** Answers the signed-in player's real-name status: "1" registered, "0" not. */
	@Override
	public void queryAntiAddiction(SsjjFNAntAddictionListener listener) {
		listener.onCompleted(mUser != null && mRealNameUids.contains(mUser.uid) ? "1" : "0");
	}

	@Override
	public void regRealName(SsjjFNRealNameRegListener listener) {
		if (mUser != null) {
			mRealNameUids.add(mUser.uid);
		}
		listener.onCompleted(mUser != null ? "1" : "0");
	}
}
