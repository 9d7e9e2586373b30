/*
 * Bridges a Unity game to the SsjjFNSDK channel SDK and a push SDK. onCreate sets up PluginTool,
 * initialises the SDK and registers the user listener. Unity then calls the public methods (login,
 * pay, the log* reports, the dialogs), and results go back to the Unity object "MainController"
 * through UnityPlayer.UnitySendMessage. Most entry points post their SDK call to the main looper,
 * so the SDK runs on the UI thread whatever thread Unity calls from. State shared across calls is
 * mUid, pid and the static debugStatus, which gates logging and toasts. Activity lifecycle events
 * are forwarded to the SDK.
 */
package com.fenmero.union;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.bralavio.tools.PluginTool;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNSubmitData;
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
import com.lanvelor.fnsdk.platform.FNConfig;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class PlatformActivity extends UnityPlayerActivity {

	private static final String TAG = PlatformActivity.class.getSimpleName();
	/**
	 * Static handle to the activity most recently passed through onCreate, so static code can
	 * reach it.
	 */
	public static UnityPlayerActivity instance = null;
	Context mContext = null;
	private PluginTool m_pluginTool = null;
	/**
	 * 0 silences ShowLog and ToastMessage, 1 (the default) logs only, and above 1 also shows
	 * toasts; platformLogin can overwrite it.
	 */
	static int debugStatus = 1;
	
	/**
	 * Uid of the logged-in user, set by onLoginSucceed or LoginSucc and copied into every pay
	 * order; it is null before any login.
	 */
	private String mUid;
	/**
	 * Platform id, set only when SDK init succeeds; a login before that appends the text "null" as
	 * the last payload field.
	 */
	private String pid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mContext = this;
		instance = this;
		ShowLog("PlatformActivity/onCreate() Start");
		// PluginTool must exist before initFNSdk, because init failure and the update callbacks
		// call m_pluginTool.
		PluginToolsInit();
		initFNSdk();
		initUserListener();
	}

	public void PluginToolsInit() {
		// The null check makes repeat calls harmless: the tool is built and initialised once.
		if (m_pluginTool == null) {
			ShowLog("PluginToolsInit()");
			m_pluginTool = new PluginTool();
			m_pluginTool.Init();

		}
	}
	
	/**
	 * Update outcomes: "1" to Andoid_platformVersionUpdateCallback lets the game continue;
	 * cancelling a forced update sends ExitCallback; failures pass codes to
	 * PluginTool.OnVersionFalse ("2" no SD card, "4" network, "6" exception, "7" check failed).
	 * The two loading callbacks only log.
	 */
	private SsjjFNUpdateListener mSsjjFNUpdateListener = new SsjjFNUpdateListener() {

		String msg = "";

		public void onForceUpdateLoading() {
			msg = "强制更新加载中...";
			Log.i("demo-update", msg);
		}

		@Override
		public void onNormalUpdateLoading() {
			msg = "普通更新加载中...";
			Log.i("demo-update", msg);

		}

		@Override
		public void onNotNewVersion() {
			ShowLog("onNotNewVersion() 未发现新版本");

			UnityPlayer.UnitySendMessage("MainController",
					"Andoid_platformVersionUpdateCallback", "1");
		}

		@Override
		public void onCancelNormalUpdate() {
			msg = "取消普通更新";
			Log.i("demo-update", msg);

			UnityPlayer.UnitySendMessage("MainController",
					"Andoid_platformVersionUpdateCallback", "1");
		}

		@Override
		public void onCancelForceUpdate() {
			msg = "取消强制更新";
			Log.i("demo-update", msg);

			UnityPlayer.UnitySendMessage("MainController", "ExitCallback", "");
		}

		@Override
		public void onNotSDCard() {
			msg = "未发现SD卡";
			Log.i("demo-update", msg);
			
			m_pluginTool.OnVersionFalse("2");
		}

		@Override
		public void onNetWorkError() {
			msg = "网络错误";
			Log.i("demo-update", msg);
			m_pluginTool.OnVersionFalse("4");
		}

		@Override
		public void onException(String exception) {
			msg = "更新异常";
			Log.i("demo-update", msg);
			m_pluginTool.OnVersionFalse("6");
		}

		@Override
		public void onCheckVersionFailure() {
			msg = "检测版本失败";
			Log.i("demo-update", msg);
			
			m_pluginTool.OnVersionFalse("7");

		}
	};
	
	/**
	 * The no-argument Handler binds to the looper of the thread building the activity, so
	 * ToastMessage can be called from any thread and the toast still shows there; msg.obj must be
	 * non-null.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 当有消息发送出来的时候就执行Handler的这个方法
			Toast.makeText(getApplicationContext(), msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};
	
	
	private void initFNSdk() {
		// 渠道SDK初始化
		SsjjFNSDK.getInstance().init(this, new SsjjFNInitListener() {
			@Override
			public void onSucceed() {
				ShowLog("初始化成功");
				
				// Read only after init succeeds, then sent to Unity, which waits for this
				// callback.
				pid = FNConfig.fn_platformId;
				UnityPlayer.UnitySendMessage("MainController",
						"Android_initFNSdkCallback", pid);
			}

			@Override
			public void onFailed(String msg) {
				ShowLog("初始化失败");
				
				m_pluginTool.OnSDKFalse();
			}
		});
	}
	
	/**
	 * Not called by onCreate, so the push SDK starts only when this is invoked.
	 */
	public void InitPushSKD()
	{
		// 初始化推送SDK
		ShowLog("PushManager/initialize() Start");
		PushManager.getInstance().initialize(this.getApplicationContext());
		ShowLog("PushManager/initialize() End");
		
		
	}
	
	public void platformLogin(String param) {

		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				ShowLog("platformLogin()");

				SsjjFNSDK.getInstance().login(PlatformActivity.this);
			}
		});
		
		// The parse runs at once on the caller's thread: "2" turns toasts on, while null or ""
		// keeps the current level. A non-numeric value throws NumberFormatException there.
		if (param != null && !param.equals("")) {
			debugStatus = Integer.parseInt(param);
		}

		
	}
	
	
	
	
	private void initUserListener() {
		// On success Unity gets "name#uid#ext#pid", for example "Tom#1001#abc#12". Every other
		// outcome only tells Unity to remove its login cover.
		SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener() {
			@Override
			public void onLoginSucceed(SsjjFNUser user) {

				StringBuffer	sBuffer = new StringBuffer();
				
				ShowLog("蜂鸟SDK--登录成功");
				String msg = "";
				msg += "\n name = " + user.name;
				msg += "\n uid = " + user.uid;
				msg += "\n ext = " + user.ext;
				
				mUid = user.uid;
				
				sBuffer.append(user.name);
				sBuffer.append("#");
				sBuffer.append(user.uid);
				sBuffer.append("#");
				sBuffer.append(user.ext);
				sBuffer.append("#");
				sBuffer.append(pid);
				
				ToastMessage(msg);

				UnityPlayer.UnitySendMessage("MainController",
						"Android_LoginPlatformCallback", sBuffer.toString());

				
			}

			@Override
			public void onLoginFailed(String msg) {

				RemoveLoginCover();
				
				ShowLog("蜂鸟SDK--登录失败");
			}

			@Override
			public void onLoginCancel() {

				RemoveLoginCover();

				ShowLog("蜂鸟SDK--登录取消");
			}

			@Override
			public void onSwitchUser(SsjjFNUser user) {

				RemoveLoginCover();


				ShowLog("蜂鸟SDK--切换账号成功");

			}

			@Override
			public void onLogout() {

				RemoveLoginCover();

				ShowLog("蜂鸟SDK--注销成功");

			}

			@Override
			public void onLogoutException(String msg) {
				RemoveLoginCover();
				
				ShowLog("蜂鸟SDK--注销异常");
				RemoveLoginCover();

			}

			private void RemoveLoginCover() {
				UnityPlayer.UnitySendMessage("MainController",
						"Android_RemoveLoginCover", "");
			}

			

		});
	}
	
	
	/**
	 * mUid is stored at once on the caller's thread; only the report to the SDK is posted.
	 */
	public void LoginSucc(String uid) {

		mUid = uid;
		
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				ShowLog("LoginSucc() uid=" + uid);

				SsjjFNSDK.getInstance().logLoginFinish(uid);// 上报游戏服
			}
		});
	}

	public void platformLogout() {

		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				ShowLog("platformLogout() "

				);
				
				// logout() posts again, so the SDK call runs one message-loop pass after this one.
				logout();
				
			}
		});

	}
	
	/**
	 * Expects at least 14 comma-separated fields; index 0 is skipped and the uid comes from mUid.
	 * Example: "x,Gem,Pack,6,60,10,p1,Gem,cb,1,Hero,r1,20,Game" gives price "6", count "60" and
	 * rate 10. Fewer fields, a comma inside a field or a non-numeric rate throw on the main
	 * thread. The outcome is only toasted and is not sent to Unity.
	 */
	public void platformPay(final String param) {
		ShowLog("platformPay() param=" + param);

		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				SsjjFNProduct info = new SsjjFNProduct();

				String[] strParam = param.split(",");

				info.uid = mUid;
				info.productName = strParam[1];
				info.productDesc = strParam[2];
				info.price = strParam[3];
				info.productCount = strParam[4];

				info.rate = Integer.parseInt(strParam[5]);

				info.productId = strParam[6];
				info.coinName = strParam[7];
				info.callbackInfo = strParam[8];

				info.serverId = strParam[9];
				info.roleName = strParam[10];
				info.roleId = strParam[11];
				info.level = strParam[12];
				info.gameName = strParam[13];

				SsjjFNSDK.getInstance().pay(PlatformActivity.this, info,
						new SsjjFNPayListener() {
							@Override
							public void onSucceed() {
								ToastMessage("订单成功");
							}

							@Override
							public void onFailed(String errorMsg) {
								ToastMessage("订单失败 " + errorMsg);
							}

							@Override
							public void onCancel() {
								ToastMessage("订单取消 ");
							}
						});
			}
		});

	}

	/**
	 * param is ignored; outcomes arrive through mSsjjFNUpdateListener.
	 */
	public void platformVersionUpdate(String param)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				
				ShowLog("platformVersionUpdate()");
				
				SsjjFNSDK.getInstance().checkAndUpdateVersion(
						PlatformActivity.this, mSsjjFNUpdateListener);
				
			}
		});
	}
	
	public void platformLogChooseServer(final String param) {

		ShowLog("platformLogChooseServer() param=" + param);

		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// Needs at least three comma-separated fields.
				String[] strParam = param.split(",");

				SsjjFNSDK.getInstance().logSelectServer(strParam[0],
						strParam[1], strParam[2]);
			}
		});

	}
	
	public void platformClean(String param) {

	}

	/**
	 * Only toasts or logs, depending on debugStatus; the SDK is not called.
	 */
	public void platformLogOpenGame(String param) {

		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				ToastMessage("登录游戏日志记录");
			}
		});

	}

	/**
	 * Same as platformLogOpenGame: a debug message only.
	 */
	public void platformLogBeforeLogin(String param) {

		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				ToastMessage("打开登录（或注册）界面前记录的日志");
			}
		});

	}

	
	
	
	
	public void platformStartAssistant(String param) {

	}

	public void createRoleLog(String param) {
		// This runs on the calling thread, before the post, through the handler.
		ToastMessage("createRoleLog() " + param);
		
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				//创建角色
				ShowLog(param);
				
				// Needs at least four comma-separated fields.
				String[] strParam = param.split(",");
				SsjjFNSDK.getInstance().logCreateRole(strParam[0], strParam[1], strParam[2], strParam[3]);
			}
		});

	}
	
	public void roleLevelLog(String param) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				
				ShowLog(param);
				
				// Needs at least two comma-separated fields.
				String[] strParam = param.split(",");
				SsjjFNSDK.getInstance().logRoleLevel(strParam[0], strParam[1]);// 升级游戏服
			}								
		});

	}
	
	public void enterGameLog(String param) {

		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				ShowLog(param);
				
				// Needs at least four comma-separated fields.
				String[] strParam = param.split(",");
				SsjjFNSDK.getInstance().logEnterGame(strParam[0],strParam[1], strParam[2], strParam[3], strParam[3]);
			}
		});

	}
	
	
	/**
	 * Schedules the app's launch intent 500 ms ahead with AlarmManager, then ends the process so
	 * the alarm relaunches it. FLAG_CANCEL_CURRENT replaces any pending intent with the same
	 * request code. A failure, such as a null launch intent, is logged and the process still exits
	 * without a restart.
	 */
	public void RestartApp() {

		

		try {
			
			Log.d(TAG, "RestartApp22");
			
			AlarmManager am = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
			Intent i = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pi = PendingIntent.getActivity(mContext, 334411, i,
					PendingIntent.FLAG_CANCEL_CURRENT);
			am.set(AlarmManager.RTC, System.currentTimeMillis()
					+ 500, pi);
			Log.d(TAG, "RestartAppEnd");
			System.exit(0);
		} catch (Exception ex) {
			Log.d(TAG, "RestartApp Exception:" + ex.getMessage() );
			System.exit(0);
		}
			
	
	}

	
	
	public void StartNotice(String param) {
		ShowLog("StartNotice()");

		// Starts EventManager's online notices with this activity's context.
		EventManager.getInstance().InitEvent(mContext, param);// 开启在线通知功能
	}

	public void SetDelayNotice(int second) {

		ShowLog("SetDelayNotice()=" +second);
		EventManager.getInstance().SetConditionNotice(second);
	}
	
	

	/**
	 * Gate for the UI methods below: an unsupported function makes the call a silent no-op.
	 */
	private boolean isSurportFunc(String funcName) {
		return SsjjFNSDK.getInstance().isSurportFunc(funcName);
	}

	public void showUserCenter() {

		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				ShowLog("showUserCenter()");
				if (isSurportFunc(SsjjFNTag.FUNC_showUserCenter)) {
					SsjjFNSDK.getInstance().showUserCenter(
							PlatformActivity.this);
				}
			}
		});
	}

	
	public void showGameCenter() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				ShowLog("showGameCenter()");

				if (isSurportFunc(SsjjFNTag.FUNC_showGameCenter)) {
					SsjjFNSDK.getInstance().showGameCenter(
							PlatformActivity.this);
				}
			}
		});
	}

	public void showFloatBar() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				ShowLog("showFloatBar()");

				if (isSurportFunc(SsjjFNTag.FUNC_showFloatBar)) {
					SsjjFNSDK.getInstance().showFloatBar(PlatformActivity.this);
				}
			}
		});
	}

	public void hideFloatBar() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {

				ShowLog("hideFloatBar()");

				if (isSurportFunc(SsjjFNTag.FUNC_hideFloatBar)) {
					SsjjFNSDK.getInstance().hideFloatBar(PlatformActivity.this);
				}
			}
		});
	}

	/**
	 * The outcome arrives in initUserListener's onLogout or onLogoutException.
	 */
	public void logout() {


		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				ShowLog("logout()");
				if (isSurportFunc(SsjjFNTag.FUNC_logout)) {
					SsjjFNSDK.getInstance().logout(PlatformActivity.this);
				}
			}
		});
	}

	public void switchUser() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				ShowLog("switchUser()");
				if (isSurportFunc(SsjjFNTag.FUNC_switchUser)) {
					SsjjFNSDK.getInstance().switchUser(PlatformActivity.this);
				}
			}
		});

	}

	private void exit() {
		// Once the SDK finishes, the activity is finished and the process is killed, so nothing
		// after this callback runs.
		SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {
			@Override
			public void onCompleted() {
				ShowLog("SDK完成退出");
				finish();
				
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
	}

	public void ExitApp() {

		exit();

	}

	public void ExitDialog() {

		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				showPlatformExitDialog();

				ShowLog("Activity ExitDialog()");

			}
		});

	}

	/**
	 * Uses the platform's exit dialog when supported and otherwise a plain AlertDialog. In both,
	 * confirming calls exit() and sends ExitCallback, while cancelling only closes the dialog.
	 */
	private void showPlatformExitDialog() {

		if (isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog)) {
			SsjjFNSDK.getInstance().showPlatformExitDialog(
					new SsjjFNExitDialogListener() {
						@Override
						public void onCancel() {

						}

						@Override
						public void onExit() {
							exit();
							
							UnityPlayer.UnitySendMessage("MainController",
									"ExitCallback", "");
							
						}
					});
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定退出吗？");
			builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exit();
					UnityPlayer.UnitySendMessage("MainController", "ExitCallback", "");
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}

	public void submitData(int lev, String name, int serverId, String timeStamp) {
		SsjjFNSubmitData data = new SsjjFNSubmitData();
		data.roleLevel = lev;
		data.roleName = name;
		data.serverId = serverId;
		data.timeStamp = timeStamp;
	}

	public void showBBS()// 显示论坛
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (isSurportFunc(SsjjFNTag.FUNC_showBBS))// 如果支持这个接口
				{
					SsjjFNSDK.getInstance().showBBS(PlatformActivity.this);
				}
			}
		});

	}

	public void queryAntiAddiction() // 查询防沉迷
	{
		ShowLog("queryAntiAddiction()");

		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// The raw value is forwarded to Unity, which handles "0", "1" and "2".
				SsjjFNSDK.getInstance().queryAntiAddiction(
						new SsjjFNAntAddictionListener() {
							@Override
							public void onCompleted(String value) {
								UnityPlayer.UnitySendMessage("MainController",
										"Andoid_queryAntiAddiction", value);
								if ("0".equals(value))
								{

								} else if ("1".equals(value))
								{

								} else if ("2".equals(value))
								{

								}
							}
						});
			}
		});

	}

	public void regRealName() // 实名认证
	{
		ShowLog("regRealName()");

		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// The result string is forwarded unchanged to Unity.
				SsjjFNSDK.getInstance().regRealName(
						new SsjjFNRealNameRegListener() {
							@Override
							public void onCompleted(String value)
							{
								UnityPlayer.UnitySendMessage("MainController",
										"Andoid_regRealName", value);
							}
						});
			}
		});
	}

	/**
	 * Forwards the push client id to Unity unchanged.
	 */
	public void ShowPushClientID(String cid) {
		UnityPlayer.UnitySendMessage("MainController", "Android_PushClientID", cid);

	}
	
	
	/**
	 * Each lifecycle override calls super first and then forwards the event to the SDK.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		SsjjFNSDK.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SsjjFNSDK.getInstance().onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SsjjFNSDK.getInstance().onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SsjjFNSDK.getInstance().onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SsjjFNSDK.getInstance().onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SsjjFNSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	
	
	
	/**
	 * With debugStatus 2 the text is both toasted and logged, with 1 it is only logged, and with 0
	 * nothing happens.
	 */
	public void ToastMessage(String str) {

		if (debugStatus > 1) {
			Message msg = new Message();
			msg.obj = str;
			handler.sendMessage(msg);
		}

		if (debugStatus > 0) {
			ShowLog(str);
		}
	}

	
	/**
	 * Toasts whatever debugStatus is set to.
	 */
	public void ShowTipMessage(String str) {
		Message msg = new Message();
		msg.obj = str;
		handler.sendMessage(msg);
	}

	
	
	public static void ShowLog(String msg) {
		if (debugStatus > 0) {
			Log.d("##Log", "##" + msg);
		}
	}

	/**
	 * Logs even when debugStatus is 0, unlike ShowLog.
	 */
	public static void ShowErroe(String msg) {
		Log.d("##Log", "##" + msg);
	}

}
