// Stand-in for the payment/login SDK's exit callback.
package com.belsanex.cn.ganga.helper;

public interface SFOnlineExitListener {
	void onSDKExit(boolean isProvidesExiter);

	void onNoExiterProvide();
}
