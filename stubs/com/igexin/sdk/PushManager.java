// Small working replacement for the push SDK's entry point (the push SDK and its server can't be had
// here): initialize registers this client with the stand-in PushServer, and the send manager then
// broadcasts the client id to the app as ACTION_CLIENT_ID.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.push.core.c.f;

public class PushManager {
	public static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
	public static final String EXTRA_CLIENT_ID = "clientid";
	private static PushManager instance;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		f.a().register(context);
	}
}
