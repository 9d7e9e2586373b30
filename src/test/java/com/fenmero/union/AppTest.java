/*
 * Launches the app through Start and checks what happens without game input. The init callback
 * must carry the platform id. Toasts and logs must follow debugStatus. Lifecycle calls and
 * activity results must reach the channel in order. The push client id must reach the game.
 */
package com.fenmero.union;

import static com.fenmero.union.Start.channel;
import static com.fenmero.union.Start.game;
import static com.fenmero.union.Start.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.igexin.push.core.g;
import com.lanvelor.fnsdk.platform.FNConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The app as Android starts it: the SDK init, the debug level, the lifecycle and the push client id. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * debugStatus is static and outlives a test, so a level left by an earlier test would leak
	 * into this one.
	 */
	@Before
	public void defaultDebugLevel() {
		PlatformActivity.debugStatus = 1;
	}

	@Test
	public void startTellsTheGameThePlatformId() throws Exception {
		Start.launch();
		assertEquals("[Android_initFNSdkCallback(" + FNConfig.fn_platformId + ")]", game().toString());
	}

	@Test
	public void toastsAndLogsFollowTheDebugLevel() throws Exception {
		PlatformActivity app = Start.launch().get();
		PlatformActivity.debugStatus = 0;
		app.ToastMessage("level 0");
		PlatformActivity.debugStatus = 1;
		app.ToastMessage("level 1");
		idle();
		// Neither level 0 nor level 1 lets ToastMessage show anything, while ShowTipMessage still
		// shows at level 1.
		assertEquals(0, ShadowToast.shownToastCount());
		app.ShowTipMessage("tip");
		idle();
		assertEquals("tip", ShadowToast.getTextOfLatestToast());

		PlatformActivity.debugStatus = 2;
		app.platformLogOpenGame("");
		app.platformLogBeforeLogin("");
		idle();
		// At level 2 each of the two log calls toasts, so with the earlier tip there are three.
		assertEquals(3, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("登录游戏日志记录"));
		String logs = ShadowLog.getLogsForTag("##Log").toString();
		// ##Log lines carry a ## prefix and are written at level 1 but not at level 0.
		assertTrue(logs.contains("##level 1") && !logs.contains("level 0"));
	}

	@Test
	public void lifecycleAndActivityResultsReachTheChannel() throws Exception {
		ActivityController<PlatformActivity> controller = Start.launch();
		controller.pause().stop().destroy();
		controller.get().onActivityResult(7, Activity.RESULT_OK, new Intent());
		// Only setup's onStart and onResume plus these calls reach the channel, in call order; -1
		// is RESULT_OK.
		assertEquals("[onStart, onResume, onPause, onStop, onDestroy, onActivityResult 7 -1]", channel().toString());
	}

	@Test
	public void pushInitTellsTheGameTheClientId() throws Exception {
		PlatformActivity app = Start.launch().get();
		app.InitPushSKD();
		idle();
		assertTrue(g.t > 0);
		// The game's last message must carry the same value the test reads from g.t.
		assertEquals("Android_PushClientID(" + g.t + ")", game().get(game().size() - 1));
	}
}
