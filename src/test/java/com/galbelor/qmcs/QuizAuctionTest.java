/*
 * Exercises the interview and the floor auction through the auction scene held privately by
 * GameCanvas, reading its fields by reflection. The interview helper answers each question with
 * the choice worth a given score. The auction helper enters state 7 with a chosen price and amount
 * of money. Both then poll the scene's phase, timer and dialog text, which the draw thread
 * updates. Statics carry over between test methods, so each test sets the floor, price and money
 * it depends on.
 */
package com.galbelor.qmcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The interview and the auction (state 7) from the main scene's menu. */
public class QuizAuctionTest extends SceneHarness {
	// the panel's button 9; bid, auto-bid and leave; the shop's first gold item and close button
	static final int[] OK = {640, 520}, BID = {500, 755}, AUTO = {710, 755}, LEAVE = {930, 755}, ITEM = {320, 320}, CLOSE = {1080, 50};

	/**
	 * Reads a private field of the current auction scene; reflection failures become an
	 * AssertionError so the test fails instead of throwing a checked exception.
	 */
	Object field(String name) {
		try {
			Field page = GameCanvas.class.getDeclaredField("auctionScene");
			page.setAccessible(true);
			Field f = QuizAuctionScene.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(page.get(GameCanvas.instance));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	String text() {
		// The dialog is held as a Vector of strings; joining them with no separator gives the full
		// text for startsWith and contains checks.
		return String.join("", (java.util.Vector<String>) field("bidDialog"));
	}

	/** 访谈: answers question after question with the answer worth each score; returns the result text. */
	String interview(int... scores) {
		// menu(3) taps x=880, 访谈; the pause lets the scene open before the tap that starts the
		// questions.
		menu(3);
		waitMs(1500);
		tap(640, 400);
		for (int s : scores) {
			// Choices are shown in the order choiceOrder gives, so the displayed row is found by
			// comparing each shown choice's score with s.
			int q = (Integer) field("currentQuestion");
			int[] order = (int[]) field("choiceOrder");
			int row = 0;
			while (QuizAuctionScene.answerScores[q][order[row]] != s)
				row++;
			// Rows are 60 px apart from y=605, so row 2 is tapped at y=725.
			tap(900, 605 + 60 * row);
			// the next question once the host's reaction is over, or the result
			while ((Integer) field("currentQuestion") == q && (Integer) field("phase") == 1 || (Integer) field("frameTimer") < 15)
				waitMs(30);
		}
		return text();
	}

	@Test
	public void interviewToTheResult() {
		toScene();
		int total = GameConfig.cumulativeScore;
		// Eleven answers of 2 and a last 0 give 22 points.
		String result = interview(2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0);
		assertTrue(result, result.startsWith("您很棒！"));
		assertEquals(total + 22, GameConfig.cumulativeScore);
		assertEquals(22, GameConfig.bestScore);
		tap(640, 400);
		waitMs(300);
		assertEquals(6, GameCanvas.state);
		// Leaving the result clears the static question set.
		assertNull(QuizAuctionScene.questions);
	}

	@Test
	public void scoreBands() {
		toScene();
		int total = GameConfig.cumulativeScore, best = GameConfig.bestScore;
		// up to 8, then up to 18; the last answer is 0 points
		String low = interview(2, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0);
		assertTrue(low, low.startsWith("您今天的表现很糟糕"));
		tap(640, 400);
		waitMs(300);
		String middle = interview(2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 0, 0);
		assertTrue(middle, middle.startsWith("今天您的表现一般"));
		assertEquals(total + 26, GameConfig.cumulativeScore);
		assertEquals(best, GameConfig.bestScore);
	}

	/** 拍卖 of floor 2 as the menu enters it, at this start price and money; closes the rules panel. */
	void auction(int price, int gold) {
		// The statics the menu would set are written directly, so each test picks its own price
		// and money; state 7 enters the auction.
		QuizAuctionScene.mode = 1;
		GameConfig.floorIndex = 2;
		GameConfig.startPrice = price;
		GameConfig.bidStep = 5000;
		GameConfig.playerGold = gold;
		GameCanvas.state = 7;
		waitMs(1500);
		tap(OK[0], OK[1]);
		waitMs(300);
	}

	void waitForResult() {
		// the draw thread sets phase 2 just before the result text
		for (int i = 0; i < 600 && !text().contains("您获得了"); i++)
			waitMs(100);
		assertEquals(2, field("phase"));
	}

	@Test
	public void auctionWon() {
		toScene();
		// above every rival's ceiling: no rival bids
		auction(1000000, 2000000);
		tap(BID[0], BID[1]);
		waitMs(200);
		// One bid adds the step: 1000000 + 5000 = 1005000.
		assertEquals(1005000, field("bidAmount"));
		waitForResult();
		assertTrue(text(), text().startsWith("恭喜您！您获得了"));
		assertEquals(1005000, GameConfig.resultPrice);
		waitMs(500);
		// The win goes out as auction#floor#price.
		assertTrue(server.messages.toString(), server.messages.toString().contains(" message auction#2#1005000"));
		tap(OK[0], OK[1]);
		waitMs(200);
		assertEquals("欢迎各位下次再来参加拍卖！", text());
		tap(OK[0], OK[1]);
		waitMs(300);
		assertEquals(6, GameCanvas.state);
		assertEquals(3, GameConfig.floorIndex);
	}

	@Test
	public void auctionLost() {
		toScene();
		// floor 2 (statics outlive a test method)
		GameConfig.floorIndex = 2;
		menu(2);
		waitMs(1500);
		tap(OK[0], OK[1]);
		waitForResult();
		// one rival raised the price, staying under the floor's ceiling; the player won nothing
		assertEquals(105000, field("bidAmount"));
		assertTrue(text(), text().contains("先生，您获得了"));
		// A lost auction sends no auction message.
		assertFalse(server.messages.toString().contains("auction#"));
		tap(OK[0], OK[1]);
		tap(OK[0], OK[1]);
		waitMs(300);
		assertEquals(6, GameCanvas.state);
		assertEquals(2, GameConfig.floorIndex);
	}

	@Test
	public void shortOfMoneyOpensTheGoldShop() {
		toScene();
		// a bid needs more money than the new price
		auction(1000000, 1005000);
		tap(BID[0], BID[1]);
		waitMs(300);
		// With exactly 1005000 in hand the bid is not placed and the price stays put.
		assertEquals(1000000, field("bidAmount"));
		assertEquals(true, field("shopOpen"));
		assertEquals(0, GameCanvas.instance.shopScene.layoutMode);
		// the item goes through the shop's purchase checks: here the balance
		GameConfig.coinBalance = 0;
		tap(ITEM[0], ITEM[1]);
		waitMs(300);
		assertEquals("余额不足", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		press("确定");
		// with the balance, the item pays (the stand-in answers unpaid)
		GameConfig.coinBalance = 1000;
		tap(ITEM[0], ITEM[1]);
		assertTrue(activity.payResultMessage.startsWith("购买失败！"));
		tap(CLOSE[0], CLOSE[1]);
		waitMs(300);
		assertEquals(false, field("shopOpen"));
		// One gold more than the new price is enough, so the bid goes through.
		GameConfig.playerGold = 1005001;
		tap(BID[0], BID[1]);
		waitMs(200);
		assertEquals(1005000, field("bidAmount"));
	}

	@Test
	public void autoBidRebidsUntilMoneyRunsShortThenLeave() {
		toScene();
		auction(100000, 2000000);
		// a tap while a rival's bid shows is not taken
		for (int i = 0; i < 10 && !(Boolean) field("bidRequested"); i++)
			tap(AUTO[0], AUTO[1]);
		waitMs(200);
		int bid = (Integer) field("bidAmount");
		// The money covers answering the rival's raise (bid+5000 answered at bid+10000, which
		// needs more than bid+10000), but not the next one at bid+15000, which would need more
		// than bid+20000.
		GameConfig.playerGold = bid + 10001;
		// a rival's raise is answered; its next raise is more than the money covers
		for (int i = 0; i < 600 && !(Boolean) field("shopOpen"); i++)
			waitMs(100);
		assertEquals(bid + 15000, field("bidAmount"));
		// Auto-bid switches itself off when the money runs short.
		assertEquals(false, field("bidRequested"));
		// the shop as drawn: its close button returns to bidding
		waitMs(300);
		tap(CLOSE[0], CLOSE[1]);
		waitMs(300);
		// leave, taken once no rival's bid shows
		for (int i = 0; i < 10 && GameCanvas.state == 7; i++) {
			tap(LEAVE[0], LEAVE[1]);
			waitMs(300);
		}
		assertEquals(6, GameCanvas.state);
	}
}
