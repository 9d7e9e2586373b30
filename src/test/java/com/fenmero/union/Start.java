/*
 * Gives every test one way to boot the app and one way to read its effects. launch prepares
 * storage and then runs setup, idle drains the main looper, exits traps System.exit, and click
 * presses a dialog button. game and channel turn the Unity and FNChannel log tags into lists.
 * Robolectric clears ShadowLog between tests, so these lists hold only the current test's lines.
 */
package com.fenmero.union;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric as Android does: the package's launch intent from the manifest, on a
 * device whose storage is mounted with room; then prints what the game received and what was shown.
 * Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Creates, starts and resumes the launcher activity and runs the main looper until it is idle. */
	public static ActivityController<PlatformActivity> launch() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Storage is mounted with 100000 blocks before setup, so the startup storage check passes;
		// tests needing other states change it afterwards.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		Application app = RuntimeEnvironment.getApplication();
		// The class comes from the manifest's launch intent, so a changed launcher is picked up;
		// the cast is unchecked, and a non-PlatformActivity fails only where the result is used.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<PlatformActivity> activity = (Class<PlatformActivity>) Class.forName(launch.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible in turn.
		ActivityController<PlatformActivity> platform = Robolectric.buildActivity(activity, launch).setup();
		// Lets work posted during startup, such as the init callback, run before tests read the
		// logs.
		idle();
		return platform;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs job with System.exit trapped, and tells whether it asked to end the process. */
	public static boolean exits(Runnable job) {
		// An array so the anonymous manager can set it from inside.
		final boolean[] exited = { false };
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, so only exit is intercepted.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exited[0] = true;
				// Throwing stops System.exit from ending the JVM, and the exception unwinds out of
				// job.run.
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			job.run();
		} catch (SecurityException e) {
			// the process would end here
		} finally {
			// Cleared in finally so a failing job does not leave exit trapped for later code.
			System.setSecurityManager(null);
		}
		return exited[0];
	}

	/** The MainController messages that the game has received, as "method(value)". */
	public static List<String> game() {
		List<String> received = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			// Strips the MainController. prefix so entries read like Android_RemoveLoginCover().
			received.add(item.msg.replace("MainController.", ""));
		}
		return received;
	}

	/** What the channel stand-in logged: the calls that reached the channel, with what they carried. */
	public static List<String> channel() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FNChannel")) {
			calls.add(item.msg);
		}
		return calls;
	}

	/** Presses a button of the dialog shown last and lets its handler run. */
	public static void click(int button) {
		// Throws NullPointerException if no alert has been shown yet.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void run() throws Exception {
		// Sends every log line to standard output so the run shows them all.
		ShadowLog.stream = System.out;
		launch();
		System.out.println("game received: " + game());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// isShowing is checked because the latest dialog may already have been dismissed.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog shown: " + shadowOf(dialog).getMessage());
		}
		if (ShadowToast.shownToastCount() > 0) {
			System.out.println("toasts shown: " + ShadowToast.shownToastCount() + ", the last: "
					+ ShadowToast.getTextOfLatestToast());
		}
	}
}
