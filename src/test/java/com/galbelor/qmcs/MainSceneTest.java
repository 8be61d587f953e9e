/*
 * Drives the main shop scene end to end: selling and shelf paging, the menu list's profile and
 * research pages, closing the shop, exiting, and the floor auction's bookkeeping. The tests read
 * and set static GameConfig, GameCanvas and GameData fields directly, so whatever one step leaves
 * behind carries into the next. Each test begins with toScene, which resets the statics it relies
 * on. Waits poll until the game's own thread has changed the state instead of assuming a fixed
 * delay.
 */
package com.galbelor.qmcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The main scene; SPRX customers. */
public class MainSceneTest extends SceneHarness {

	@Test
	public void sceneSellsRotatesAndClosesShop() throws Exception {
		toScene();
		GameData scene = GameCanvas.instance.shopScene;
		// The shelf total is taken before the first sale so the later check can see goods leaving
		// it.
		int stock = total(scene.itemCounts);
		String first = scene.slotNames[0];
		int gold = GameConfig.gold;
		// The starting gold is copied into an effectively final local so the lambda can compare
		// against it.
		waitUntil(() -> GameConfig.gold > gold, "a sale");
		// the buyer, an SPRX sprite, stands below one of the slots (blue shirt)
		Bitmap f = frame();
		boolean buyer = false;
		for (int slot = 0; slot < 4; slot++) {
			// Samples one pixel per slot, 240 px apart at y=595: slots 0 to 3 give x=138, 378, 618
			// and 858; any one with blue above 180 and red under 120 counts as the buyer.
			int c = f.getPixel(138 + slot * 240, 595);
			buyer |= Color.blue(c) > 180 && Color.red(c) < 120;
		}
		assertTrue(buyer);
		shot("scene");
		// the goods sold leave the shelf
		assertTrue(total(scene.itemCounts) < stock);
		waitUntil(() -> !scene.slotNames[0].equals(first), "the slots to rotate");
		// with eight goods, turning each second, the page shows goods 4-7, then 0-3 again
		GameConfig.slotTotal = 8;
		GameConfig.pageOffset = 0;
		GameConfig.readTarget = -1;
		waitUntil(() -> scene.slotNames[0].equals(scene.itemNames[4]), "goods 4-7");
		waitUntil(() -> scene.slotNames[0].equals(scene.itemNames[0]), "goods 0-3");
		// readTarget goes back to 3 once the paging checks are done, before the menu steps.
		GameConfig.readTarget = 3;

		// menu pages lead on: 资料 sends message 11 with the kind, 研发 opens the name view
		list(5);
		shot("profile");
		// This is profile row 4: by row(kind) in ShareUploadInputTest, kind 4 sits at (360, 180 +
		// 3*100) = (360, 480), which is why inputKind becomes 4.
		tap(360, 480);
		assertEquals(4, GameConfig.inputKind);
		tap(1230, 30);
		// list(4) opens the list and taps column 0, row 1, at (330, 430), which is 研发.
		list(4);
		tap(640, 215);
		assertEquals(View.VISIBLE, activity.researchView.getVisibility());

		// 倒闭 asks: 否 keeps the shop, 是 opens a new one
		menu(4);
		shot("close");
		tap(740, 505);
		waitMs(200);
		// After 否 the very same GameData object must still be the shop scene.
		assertSame(scene, GameCanvas.instance.shopScene);
		// The gold is raised well above 1000 so that the later "< 1000" check shows the new shop
		// reset it, not that the money was already low.
		GameConfig.gold = 100000;
		menu(4);
		tap(540, 505);
		waitUntil(() -> GameCanvas.instance.shopScene != scene, "the new shop");
		// it starts from nothing (a sale or two may follow its loading)
		assertTrue(GameConfig.gold < 1000);

		// Back asks to exit; 是 shows the ad, whose close ends the process
		key(KeyEvent.KEYCODE_BACK);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否退出游戏?", Shadows.shadowOf(ask).getMessage().toString());
		press("是");
		AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotSame(ask, ad);
		// The process must still be alive after 是; only closing the ad ends it.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		press("关闭");
		waitUntil(() -> ended, "the process to end");
	}

	@Test
	public void auctionOffersTheNextFloorUntilBothAreWon() {
		// Floor 2 and a million gold are set after toScene so the auction opened by menu(2)
		// (x=650) starts from known values.
		toScene();
		GameConfig.floorIndex = 2;
		GameConfig.gold = 1000000;
		int spent = GameConfig.goldSpent;
		menu(2);
		assertEquals(7, GameCanvas.state);
		assertEquals(1, QuizAuctionScene.mode);
		assertEquals(100000, GameConfig.startPrice);
		assertEquals(5000, GameConfig.bidStep);
		assertTrue(GameConfig.playerGold >= 1000000);
		// lost: nothing paid, the floor is offered again
		GameData.finishSession();
		// The state is put back to 6 by hand, so the next menu tap lands on the main scene without
		// playing the auction.
		GameCanvas.state = 6;
		// A lost session charges nothing and leaves the floor at 2.
		assertEquals(2, GameConfig.floorIndex);
		// won at 150000 (the auction sets resultPrice): paid, and the floor is the player's
		waitMs(300);
		menu(2);
		GameConfig.resultPrice = 150000;
		GameData.finishSession();
		GameCanvas.state = 6;
		// A win adds resultPrice to goldSpent and moves the floor on to 3.
		assertEquals(spent + 150000, GameConfig.goldSpent);
		assertEquals(3, GameConfig.floorIndex);
		waitMs(300);
		menu(2);
		// Floor 3 opens at 300000, and winning it too brings the total spent to 150000 + 300000 =
		// 450000.
		assertEquals(300000, GameConfig.startPrice);
		GameConfig.resultPrice = 300000;
		GameData.finishSession();
		GameCanvas.state = 6;
		// both won: no more auctions
		waitMs(300);
		menu(2);
		// With both floors won, the 拍卖 button leaves the game in state 6 instead of entering state
		// 7.
		assertEquals(6, GameCanvas.state);
		assertEquals(spent + 450000, GameConfig.goldSpent);
	}

	/**
	 * Sums a count array; an empty array gives 0.
	 */
	static int total(int[] counts) {
		int n = 0;
		for (int c : counts)
			n += c;
		return n;
	}
}
