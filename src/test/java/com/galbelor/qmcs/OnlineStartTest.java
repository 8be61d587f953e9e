/*
 * Walks a new player through the online start against the test server. A refused login shows an
 * error dialog and returns to the menu. Then the login succeeds, the weather message for the city
 * goes out, a role is chosen, and the main scene opens the name view. The name helper types a
 * candidate and waits for its own toast, so each naming rule is tied to the message it raises. The
 * server's balance and blocked words are set before the game reads them.
 */
package com.galbelor.qmcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, role choice, the player name, the city and request 64. */
public class OnlineStartTest extends GameHarness {
	// from GameCanvas's hit boxes: sound prompt yes, a free spot of the menu, role 0, the role confirm button
	static final int[] YES = {400, 525}, MENU = {640, 400}, ROLE = {530, 450}, CONFIRM = {1112, 740};

	/**
	 * Clears the field first so candidates do not run together, and counts toasts beforehand so an
	 * older toast with the same text is not taken as the answer.
	 */
	void name(String name, String toast) {
		int shown = ShadowToast.shownToastCount();
		activity.inputField.setText("");
		type(name);
		clickText("确定");
		waitUntil(() -> ShadowToast.shownToastCount() > shown && toast.equals(ShadowToast.getTextOfLatestToast()), toast);
	}

	@Test
	public void refusedLoginReturnsToMenuThenNewPlayerChoosesRoleAndName() {
		// The property is cleared right after start, so it affects only this start; later the
		// refusal is lifted by clearing server.refused.
		System.setProperty("refuse", "p1");
		start();
		System.clearProperty("refuse");
		// Set before the scene asks for the player data, which is how coinBalance later becomes
		// 1000.
		server.balance = 1000;
		waitUntil(() -> GameCanvas.instance != null && GameCanvas.instance.screenStep == 59, "the sound prompt");
		tap(YES[0], YES[1]);
		tap(MENU[0], MENU[1]);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, "the error dialog");
		assertEquals("登录失败，请稍后再试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press("确定");
		// Dismissing the error leaves the canvas on screen step 60, back at the menu.
		assertEquals(60, GameCanvas.instance.screenStep);

		// no longer refused: logged in, a new player chooses a role
		server.refused = null;
		tap(MENU[0], MENU[1]);
		waitUntil(() -> GameCanvas.instance.screenStep == 81, "role choice");
		assertEquals("北京", LocationHelper.cityName);
		assertTrue(server.messages.contains("p1 message weather#北京#0"));
		tap(ROLE[0], ROLE[1]);
		tap(CONFIRM[0], CONFIRM[1]);
		waitUntil(() -> GameCanvas.state == 6, "the main scene");
		// The stored role pref matches role 0, the one tapped.
		assertEquals(0, GameActivity.getIntPref("i_nannv"));

		// the scene asks for the player data and completes the start with the name view
		waitUntil(() -> activity.container.getVisibility() == View.VISIBLE, "the name view");
		waitUntil(() -> GameConfig.coinBalance == 1000, "the player data");
		name("a-b", "只能包含中文，英文字母，数字及下划线");
		name("ab", "玩家昵称过短");
		// a blocked word: the game refuses it, nothing goes out; a word only the server blocks: it refuses
		name("官方小店", "存在敏感词");
		// The game rejects the locally blocked word before anything is sent, so hasGame stays
		// false.
		assertFalse(activity.hasGame);
		// This word is blocked only on the server side, so it gets past the game's own check.
		server.blocked.add("黑店");
		name("黑店老板", "存在敏感词");
		assertTrue(activity.hasGame);
		// After the server refuses the name, the name view stays open.
		assertEquals(View.VISIBLE, activity.container.getVisibility());
		name("小明的店", "你好！小明的店");
		assertEquals(View.GONE, activity.container.getVisibility());
	}
}
