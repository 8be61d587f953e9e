// Stand-in for the payment/login SDK's field writer: big-endian ints and length-prefixed UTF-8 strings.
package com.belsanex.cn.ganga.d;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class f {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	// Writes s as UTF-8 after its byte length in lenBytes bytes.
	public void b(String s, int lenBytes) {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		for (int i = lenBytes - 1; i >= 0; i--) {
			out.write(bytes.length >>> (8 * i));
		}
		out.writeBytes(bytes);
	}

	public void c(int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	public byte[] a() {
		return out.toByteArray();
	}
}
