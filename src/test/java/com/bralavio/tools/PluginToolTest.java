/*
 * Checks the game's helper PluginTool inside an app that Start.launch brings up with mounted,
 * roomy storage. Before each test, the dialog title and the texts for codes 1 and 2 are set. The
 * tests then drive the storage check, the dialogs and the device helpers. They read results from
 * the latest alert dialog, the game's received messages, the vibrator shadow and the next started
 * activity.
 */
package com.bralavio.tools;

import static com.fenmero.union.Start.click;
import static com.fenmero.union.Start.exits;
import static com.fenmero.union.Start.game;
import static com.fenmero.union.Start.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Vibrator;

import com.fenmero.union.PlatformActivity;
import com.fenmero.union.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Collections;

/** The game's helper, as the running app creates it. */
@RunWith(RobolectricTestRunner.class)
public class PluginToolTest {
	private PlatformActivity app;
	private PluginTool tool;

	@Before
	public void launch() throws Exception {
		app = Start.launch().get();
		tool = new PluginTool();
		// Code 1 is the text the removed-storage case shows and code 2 the low-space case, as the
		// first test asserts.
		tool.alertTitle = "存储";
		tool.SetInfoString(1, "没有SD卡");
		tool.SetInfoString(2, "空间不足");
	}

	/**
	 * Runs the main looper first so any dialog posted to it is showing, then reads the newest
	 * alert's message.
	 */
	private static CharSequence dialogMessage() {
		idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	@Test
	public void initChecksStorageAndShowsTheMatchingText() {
		assertTrue(tool.Init());
		assertEquals(0, tool.CheckSDKardStat());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// 5119 blocks is one below the amount that passes: Init fails with the code-2 text, while
		// 5120 blocks on the next lines gives 0.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 5119, 5119, 5119);
		assertFalse(tool.Init());
		assertEquals("空间不足", dialogMessage());
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 5120, 5120, 5120);
		assertEquals(0, tool.CheckSDKardStat());

		// With the card removed, Init fails with the code-1 text and getState returns the raw
		// Environment state string.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(tool.Init());
		assertEquals("没有SD卡", dialogMessage());
		assertEquals(Environment.MEDIA_REMOVED, tool.getState());
	}

	@Test
	public void dialogsTellTheGameAndExitOrCheckAgain() {
		tool.Init();
		tool.ExitDialog();
		dialogMessage();
		// Confirming the exit dialog sends ExitCallback once, which is why the count at the end is
		// two.
		click(DialogInterface.BUTTON_POSITIVE);

		tool.OnVersionFalse("4");
		assertEquals("亲，版本检测遇到问题了哦  (Id:4)", dialogMessage());
		// The version-problem dialog's negative button answers the game with 1, the same code as
		// no new version.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(game().contains("Andoid_platformVersionUpdateCallback(1)"));

		tool.OnSDKFalse();
		assertEquals("游戏服务组件初始化失败", dialogMessage());
		// The SDK-failure dialog's negative button sends ExitCallback, asks to end the process
		// (which exits traps) and finishes the activity.
		assertTrue(exits(() -> click(DialogInterface.BUTTON_NEGATIVE)));
		assertEquals(2, Collections.frequency(game(), "ExitCallback()"));
		assertTrue(app.isFinishing());
	}

	@Test
	public void deviceHelpersVibrateMakeThePathAndInstall() {
		tool.Init();
		Vibrator vibrator = (Vibrator) app.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		tool.HitHard();
		// In an Android vibration pattern the first entry is the wait before starting, so HitHard
		// buzzes 80 ms at once and Hit 50 ms.
		assertArrayEquals(new long[] { 0, 80 }, shadowOf(vibrator).getPattern());
		tool.Hit();
		assertArrayEquals(new long[] { 0, 50 }, shadowOf(vibrator).getPattern());

		File ss = new File(Environment.getExternalStorageDirectory(), "ss");
		// getPath creates the ss folder under external storage and returns its path, absolute path
		// and parent joined with plus signs.
		assertEquals(ss.getPath() + "+" + ss.getAbsolutePath() + "+" + ss.getParent(), tool.getPath());
		assertTrue(ss.isDirectory());

		tool.InstallApk("/sdcard/update.apk");
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file:///sdcard/update.apk", install.getDataString());
	}
}
