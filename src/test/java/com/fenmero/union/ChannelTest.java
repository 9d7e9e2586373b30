/*
 * Drives PlatformActivity's channel-facing entry points on a launched app and checks two logs read
 * through Start: what the game received and what reached the channel. Sign-in is completed by
 * typing into the latest alert and clicking, and every queued step is flushed with idle. Static
 * settings on the platform SsjjFNAdapter, updateAnswer and supportedFuncs, steer the channel's
 * answers, so tests that change them rely on restoreChannel to put them back.
 */
package com.fenmero.union;

import static com.fenmero.union.Start.channel;
import static com.fenmero.union.Start.click;
import static com.fenmero.union.Start.exits;
import static com.fenmero.union.Start.game;
import static com.fenmero.union.Start.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.lanvelor.fnsdk.platform.SsjjFNAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** The game's channel calls on the running app, as PlatformActivity hands them to the channel. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	private PlatformActivity app;

	@Before
	public void launch() throws Exception {
		// Reset before launch because a successful login raises debugStatus to 2, and the static
		// value outlives a test.
		PlatformActivity.debugStatus = 1;
		app = Start.launch().get();
	}

	@After
	public void restoreChannel() {
		// Puts back the no-new-version answer and the exit-dialog and BBS support that some tests
		// change.
		SsjjFNAdapter.updateAnswer = "onNotNewVersion";
		SsjjFNAdapter.supportedFuncs.add(SsjjFNTag.FUNC_showPlatformExitDialog);
		SsjjFNAdapter.supportedFuncs.add(SsjjFNTag.FUNC_showBBS);
	}

	/** Types the account name into the channel's sign-in dialog, then presses the given button. */
	private static void signIn(String name, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		click(button);
	}

	@Test
	public void loginSendsNameUidExtPidAndSetsTheDebugLevel() {
		app.platformLogin("2");
		idle();
		signIn("Tom", DialogInterface.BUTTON_POSITIVE);

		// The payload is name#uid#ext#platformId: four fields, where ext contains the uid and the
		// last field equals FNConfig.fn_platformId.
		String payload = game().get(game().size() - 1);
		assertTrue(payload, payload.startsWith("Android_LoginPlatformCallback(Tom#"));
		String[] fields = payload.substring(payload.indexOf('(') + 1, payload.length() - 1).split("#");
		assertEquals(4, fields.length);
		assertTrue(fields[2].contains(fields[1]));
		assertEquals(FNConfig.fn_platformId, fields[3]);
		// A successful login raises debugStatus to 2 and toasts the uid.
		assertEquals(2, PlatformActivity.debugStatus);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("uid = " + fields[1]));
	}

	@Test
	public void failedOrCancelledLoginRemovesTheCover() {
		app.platformLogin("");
		idle();
		// A blank name fails sign-in and the negative button cancels it; each only removes the
		// login cover and leaves debugStatus at 1.
		signIn(" ", DialogInterface.BUTTON_POSITIVE);
		app.platformLogin("");
		idle();
		click(DialogInterface.BUTTON_NEGATIVE);

		assertEquals("[Android_initFNSdkCallback(1), Android_RemoveLoginCover(), Android_RemoveLoginCover()]",
				game().toString());
		assertEquals(1, PlatformActivity.debugStatus);
	}

	@Test
	public void loginSuccIsReportedToTheChannel() {
		// LoginSucc reports the uid to the channel through logLoginFinish; the pay test shows it
		// is also kept for orders.
		app.LoginSucc("1001");
		idle();
		assertTrue(channel().contains("logLoginFinish 1001"));
	}

	@Test
	public void logoutAndSwitchUserGoThroughTheChannel() {
		app.platformLogout();
		idle();
		app.switchUser();
		idle();
		// Logout and the switch each make the game remove the login cover, and a successful switch
		// sends no login callback.
		signIn("Ann", DialogInterface.BUTTON_POSITIVE);
		assertEquals("[Android_initFNSdkCallback(1), Android_RemoveLoginCover(), Android_RemoveLoginCover()]",
				game().toString());
	}

	@Test
	public void payToastsABlankUidThenHandsAllThirteenFieldsToTheChannelAndToastsUnpaid() {
		// The order has fourteen comma fields. The first is replaced by the stored uid, so the
		// channel receives 1001 followed by the thirteen remaining fields unchanged.
		String order = "x,Gems,60 gems,6,1,10,p60,gem,cb7,s1,Tom,r1,12,Heroes";
		app.platformPay(order);
		idle();
		// Before any LoginSucc the uid is blank, which shows the empty-uid toast.
		assertTrue(ShadowToast.showedToast("用户ID为空"));

		ShadowToast.reset();
		PlatformActivity.debugStatus = 2;
		app.LoginSucc("1001");
		app.platformPay(order);
		idle();
		assertTrue(channel().contains("pay 1001,Gems,60 gems,6,1,10,p60,gem,cb7,s1,Tom,r1,12,Heroes"));
		// At level 2 the channel's answer for this order appears as the last toast.
		assertEquals("订单失败 未支付", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowToast.showedToast("用户ID为空"));
	}

	@Test
	public void versionUpdateWithNoNewVersionAnswersOne() {
		app.platformVersionUpdate("");
		idle();
		assertTrue(game().contains("Andoid_platformVersionUpdateCallback(1)"));
	}

	@Test
	public void eachUpdateOutcomeGivesItsAnswerOrVersionDialogCode() {
		SsjjFNAdapter.updateAnswer = "onCancelNormalUpdate";
		app.platformVersionUpdate("");
		idle();
		SsjjFNAdapter.updateAnswer = "onCancelForceUpdate";
		app.platformVersionUpdate("");
		idle();
		// Cancelling a normal update answers 1, like no new version, while cancelling a forced
		// update makes the game exit through ExitCallback.
		assertEquals("[Android_initFNSdkCallback(1), Andoid_platformVersionUpdateCallback(1), ExitCallback()]",
				game().toString());

		// Failures show the version-problem dialog with a code instead of answering the game: 2
		// for no SD card, 4 for network error, 6 for exception and 7 for a failed check.
		String[][] failures = { { "onNotSDCard", "2" }, { "onNetWorkError", "4" }, { "onException", "6" },
				{ "onCheckVersionFailure", "7" } };
		for (String[] failure : failures) {
			SsjjFNAdapter.updateAnswer = failure[0];
			app.platformVersionUpdate("");
			idle();
			assertEquals("亲，版本检测遇到问题了哦  (Id:" + failure[1] + ")",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}

	@Test
	public void reportsReachTheChannelWithTheirFields() {
		app.platformLogChooseServer("10,Tom,s1");
		app.createRoleLog("r1,Tom,s1,Server One");
		app.roleLevelLog("11,s1");
		app.enterGameLog("r1,Tom,11,s1");
		idle();
		List<String> calls = channel();
		assertTrue(calls.contains("logSelectServer 10,Tom,s1"));
		assertTrue(calls.contains("logCreateRole r1,Tom,s1,Server One"));
		assertTrue(calls.contains("logRoleLevel 11,s1"));
		// The match is on the whole list's text, so extra data after the four fields still passes.
		assertTrue(calls.toString().contains("logEnterGame r1,Tom,11,s1"));
	}

	@Test
	public void screensReachTheChannelOnlyWhenItSupportsThem() {
		// With BBS removed from the supported functions, showBBS reaches nothing, while the other
		// four are passed on after the launch's onStart and onResume.
		SsjjFNAdapter.supportedFuncs.remove(SsjjFNTag.FUNC_showBBS);
		app.showUserCenter();
		app.showGameCenter();
		app.showFloatBar();
		app.hideFloatBar();
		app.showBBS();
		idle();
		assertEquals("[onStart, onResume, showUserCenter, showGameCenter, showFloatBar, hideFloatBar]",
				channel().toString());
	}

	@Test
	public void exitAppFinishesAfterTheChannelCompletes() {
		app.ExitApp();
		// ExitApp does not finish at once; the exit runs from a queued task, which then asks to
		// end the process and finishes the activity.
		assertFalse(app.isFinishing());
		assertTrue(exits(Start::idle));
		assertTrue(app.isFinishing());
	}

	@Test
	public void exitDialogUsesTheChannelsDialogOrItsOwn() {
		app.ExitDialog();
		idle();
		assertEquals("退出游戏?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(exits(() -> click(DialogInterface.BUTTON_POSITIVE)));
		assertTrue(game().contains("ExitCallback()"));

		// Without the channel's exit dialog the app shows its own, and its negative button sends
		// no second ExitCallback.
		SsjjFNAdapter.supportedFuncs.remove(SsjjFNTag.FUNC_showPlatformExitDialog);
		app.ExitDialog();
		idle();
		assertEquals("确定退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, Collections.frequency(game(), "ExitCallback()"));
	}

	@Test
	public void realNameAnswersGoToTheGameUnchanged() {
		app.queryAntiAddiction();
		idle();
		app.platformLogin("");
		idle();
		signIn("Tom", DialogInterface.BUTTON_POSITIVE);
		app.regRealName();
		idle();
		app.queryAntiAddiction();
		idle();
		List<String> received = game();
		// Before sign-in the anti-addiction answer is 0, and afterwards regRealName and the query
		// both answer 1; index 1 is the first message after the init callback.
		assertEquals("Andoid_queryAntiAddiction(0)", received.get(1));
		assertEquals("[Andoid_regRealName(1), Andoid_queryAntiAddiction(1)]",
				received.subList(received.size() - 2, received.size()).toString());
	}
}
