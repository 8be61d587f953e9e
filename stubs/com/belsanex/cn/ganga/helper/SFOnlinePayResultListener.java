// Stand-in for the payment/login SDK's pay callback (the SDK spells it onOderNo).
package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String result);

	void onOderNo(String oderNo);

	void onFailed(String err);
}
