// Small working replacement for the push SDK's task base: each task gets the next sequence number c,
// which the send manager puts on what the task sends.
package com.igexin.push.b;

public abstract class d {
	private static int sequence = 0;
	protected final int c;

	protected d() {
		synchronized (d.class) {
			c = ++sequence;
		}
	}

	/** Runs the task. */
	public abstract void a();
}
