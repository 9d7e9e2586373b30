// Stand-in for the push server, which can't be had here: it issues client id numbers and answers a
// bind message (type 1) that carries an issued number with the client id.
package com.igexin.push.server;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class PushServer {
	public static final int TYPE_BIND = 1;
	private final Random random = new Random();
	private final Set<Long> issued = new HashSet<Long>();

	public synchronized long register() {
		long id = 1 + (random.nextLong() & (Long.MAX_VALUE - 1));
		issued.add(id);
		return id;
	}

	/** Decodes a length-framed payload; answers a bind with the client id, anything else with null. */
	public synchronized String receive(int sequence, int type, byte[] frame) {
		ByteBuffer buffer = ByteBuffer.wrap(frame);
		byte[] payload = new byte[buffer.getInt()];
		buffer.get(payload);
		String text = new String(payload);
		Log.i("PushServer", "#" + sequence + " type " + type + ": " + text);
		if (type == TYPE_BIND && issued.contains(Long.parseLong(text))) {
			return text;
		}
		return null;
	}
}
