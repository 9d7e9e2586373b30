// Small working replacement for the push SDK's send manager: it registers the client with the
// stand-in PushServer, runs the SendTask that binds the issued id, and broadcasts the client id that
// the server answers to the app.
package com.igexin.push.core.c;

import android.content.Context;
import android.content.Intent;

import com.igexin.push.core.g;
import com.igexin.push.server.PushServer;
import com.igexin.sdk.PushManager;

public class f {
	private static f instance;
	private final PushServer server = new PushServer();
	private Context context;
	private String clientId;

	public static synchronized f a() {
		if (instance == null) {
			instance = new f();
		}
		return instance;
	}

	public void register(Context context) {
		this.context = context;
		g.t = server.register();
		new SendTask(this).a();
	}

	/** Sends one framed message of the given type to the server and keeps its answer. */
	public void a(int sequence, int type, byte[] frame) {
		String answer = server.receive(sequence, type, frame);
		if (answer != null) {
			clientId = answer;
		}
	}

	/** Goes on after a send: hands the client id, once the server has answered one, to the app. */
	void d() {
		if (clientId != null) {
			Intent intent = new Intent(PushManager.ACTION_CLIENT_ID);
			intent.setPackage(context.getPackageName());
			intent.putExtra(PushManager.EXTRA_CLIENT_ID, clientId);
			context.sendBroadcast(intent);
		}
	}
}
