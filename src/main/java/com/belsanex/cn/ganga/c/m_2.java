/*
 * Passes 2 to the superclass constructor, then feeds callbackUrl and callbackInfo (an empty string
 * when null), unitPrice, appId and sign, in that order, into the object b() returns.
 */
package com.belsanex.cn.ganga.c;

import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.d.f;

public final class m_2 extends o {
	
	public m_2(PayInfo payInfo, String appId, String sign) {
		super(2);
		
		f tb = b();
		
		if ( payInfo.callbackUrl == null ) {
			tb.b("", 2);
		} else {
			tb.b(payInfo.callbackUrl, 2);
		}
		
		if ( payInfo.callbackInfo == null ) {
			tb.b("", 2);
		} else {
			tb.b(payInfo.callbackInfo, 2);
		}
		
		tb.c(payInfo.unitPrice);
		tb.b(appId, 2);
		tb.b(sign, 2);
	}

	@Override
	public final void a() {
	}

}
