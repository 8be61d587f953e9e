// Stand-in for the payment/login SDK's login callback.
package com.belsanex.cn.ganga.helper;

public interface SFOnlineLoginListener {
	void onLoginSuccess(String userId);

	void onLoginFailed(String reason);
}
