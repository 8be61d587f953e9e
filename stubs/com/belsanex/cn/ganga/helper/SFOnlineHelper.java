// Stand-in for the payment/login SDK's entry class: a local player logs in, pay goes through m_2 and
// answers unpaid (unless a test says otherwise), and no exiter is provided.
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.zip.CRC32;

import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.c.m_2;

public class SFOnlineHelper {
	private static final String APP_ID = "local-app";
	private static final String SIGN = "local-sign";

	private static boolean paySucceeds;

	// Role data as the game last reported it.
	static String roleId, roleName, roleLevel, zoneId, zoneName;

	public static void login(Activity a, SFOnlineLoginListener l) {
		SharedPreferences sp = a.getSharedPreferences("sfonline", Context.MODE_PRIVATE);
		String id = sp.getString("userId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("userId", id).apply();
		}
		l.onLoginSuccess(id);
	}

	public static void setRoleData(Context c, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
		SFOnlineHelper.roleId = roleId;
		SFOnlineHelper.roleName = roleName;
		SFOnlineHelper.roleLevel = roleLevel;
		SFOnlineHelper.zoneId = zoneId;
		SFOnlineHelper.zoneName = zoneName;
	}

	public static void pay(Context c, int unitPrice, String itemName, int count, String callBackInfo, String callBackUrl, SFOnlinePayResultListener l) {
		PayInfo payInfo = new PayInfo();
		payInfo.unitPrice = unitPrice;
		payInfo.callbackInfo = callBackInfo;
		payInfo.callbackUrl = callBackUrl;
		m_2 order = new m_2(payInfo, APP_ID, SIGN);
		order.a();
		CRC32 crc = new CRC32();
		crc.update(order.c());
		String orderNo = Long.toHexString(System.currentTimeMillis()) + Long.toHexString(crc.getValue());
		l.onOderNo(orderNo);
		if (paySucceeds) {
			l.onSuccess(orderNo);
		} else {
			l.onFailed("未支付");
		}
	}

	// Only tests call this.
	public static void setPaySucceedsForTest(boolean succeeds) {
		paySucceeds = succeeds;
	}

	public static void exit(Activity a, SFOnlineExitListener l) {
		l.onNoExiterProvide();
	}
}
