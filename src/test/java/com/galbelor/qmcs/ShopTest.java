/*
 * Drives the shop through SceneHarness. A gold purchase is first refused for low balance and then
 * for no network, each time with an alert closed by 确定. The SDK then refuses payment and finally
 * accepts it. Each result message shows in an overlay until the button at (640, 525) clears it.
 */
package com.galbelor.qmcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;

/** The shop and the SDK purchase. */
public class ShopTest extends SceneHarness {

	String dialogText() {
		// Reads the message of the newest dialog, which must be an AlertDialog or the cast fails.
		return Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void shopChecksBalanceAndNetworkThenPays() throws Exception {
		toScene();
		list(1);
		shot("shop");
		// first gold cell: point 7; the balance (player data) is too low
		tap(320, 233);
		assertEquals("余额不足", dialogText());
		press("确定");

		// enough balance, as the player data reply (request 3) gives it
		server.balance = 1000;
		// Both the server's balance and the client's copy are raised, so neither side refuses the
		// purchase.
		GameConfig.coinBalance = 1000;
		network(false);
		tap(320, 233);
		assertEquals("网络未连接，请检查网络设置", dialogText());
		press("确定");
		network(true);

		// the stand-in answers unpaid: the failure message in the overlay, closed by its button
		tap(320, 233);
		assertTrue(activity.payResultMessage.startsWith("购买失败！"));
		shot("unpaid");
		tap(640, 525);
		assertEquals("", activity.payResultMessage);

		// a paid purchase on the gem tab: success message, request 28
		SFOnlineHelper.setPaySucceedsForTest(true);
		tap(1164, 285);
		assertEquals(1, GameCanvas.instance.shopScene.layoutMode);
		tap(320, 233);
		assertTrue(activity.payResultMessage, activity.payResultMessage.startsWith("购买成功！")
				&& activity.payResultMessage.endsWith("购买《全民超市》几颗宝石成功。"));
		// The purchase report is polled for on the server rather than checked at once.
		waitUntil(() -> server.messages.toString().contains("pay#1"), "request 28");
		shot("paid");
		tap(640, 525);
		// After the overlay closes, this tap must bring the shop back to page 0.
		tap(1080, 49);
		assertEquals(0, GameCanvas.instance.shopScene.page);
	}
}
