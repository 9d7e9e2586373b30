// Small working replacement for the push SDK's wire encoding: a payload is framed as its length
// (4 bytes, big-endian) followed by its bytes.
package com.igexin.push.f;

import java.nio.ByteBuffer;

public class b {
	public static byte[] a(byte[] payload) {
		return ByteBuffer.allocate(4 + payload.length).putInt(payload.length).put(payload).array();
	}
}
