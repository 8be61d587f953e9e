// Stand-in for the payment/login SDK's message base class: a type followed by the fields a subclass writes.
package com.belsanex.cn.ganga.c;

import com.belsanex.cn.ganga.d.f;

public abstract class o {
	private final f writer = new f();

	public o(int type) {
		writer.c(type);
	}

	public f b() {
		return writer;
	}

	public abstract void a();

	// The message bytes written so far.
	public byte[] c() {
		return writer.a();
	}
}
