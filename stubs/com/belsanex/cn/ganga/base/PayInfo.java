// Stand-in for the payment/login SDK's order data (the fields m_2 reads).
package com.belsanex.cn.ganga.base;

public class PayInfo {
	public String callbackUrl;
	public String callbackInfo;
	public int unitPrice;
}
