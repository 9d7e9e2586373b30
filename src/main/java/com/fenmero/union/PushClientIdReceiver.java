/*
 * Reads the push client id from the broadcast intent and logs it, then forwards it to the running
 * PlatformActivity; when no instance exists, the id is only logged.
 */
package com.fenmero.union;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;

/**
 * Takes the client id that the push SDK broadcasts after InitPushSKD and hands it to the game.
 */
public class PushClientIdReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String cid = intent.getStringExtra(PushManager.EXTRA_CLIENT_ID);
		PlatformActivity.ShowLog("PushClientIdReceiver.onReceive() cid=" + cid);
		if (PlatformActivity.instance != null) {
			((PlatformActivity) PlatformActivity.instance).ShowPushClientID(cid);
		}
	}
}
