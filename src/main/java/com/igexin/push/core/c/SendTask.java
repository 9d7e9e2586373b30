/*
 * Its a() override passes c, the value 1, and b.a applied to g.t's string bytes to f.a().a, then
 * calls owner.d().
 */
package com.igexin.push.core.c;

import com.igexin.push.b.d;
import com.igexin.push.core.g;
import com.igexin.push.f.b;

class SendTask extends d {

	final f owner;

	SendTask(f sendManager) {
		super();
		this.owner = sendManager;
	}

	@Override
	public void a() {
		f.a().a(c, 1, b.a(String.valueOf(g.t).getBytes()));
		owner.d();
	}
}
