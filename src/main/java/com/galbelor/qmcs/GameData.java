/*
 * Runs the main shop scene. Each draw first advances the loading screen by 4 per frame; at 100 it
 * sends request 3 and starts the shop. Each later frame ticks GameCanvas's timers, tries one sale
 * per second, restocks after a level-up, and draws the HUD, four slots, customers, messages, the
 * bottom menu and the open page. Presses and moves only arm the sprite buttons of the current
 * page, while releases act: they switch page, change GameCanvas.state or ask GameActivity for
 * requests and views. A waiting purchase result takes every touch until its button closes it.
 */
package com.galbelor.qmcs;

import android.compat.lcdui.Graphics;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.view.KeyEvent;

import motion.editing.spx.SpxSprite;

/**
 * The main scene, GameCanvas state 6 (GameCanvas.shopScene), and the tables it shares with the
 * rest of the game. A new scene first shows the loading screen, then the shop: gold, level, the
 * four rotating item slots, customers, messages and the menu, whose pages (page) draw over it.
 */
public final class GameData implements GameConstants {
	// 1 runs the shop timers and lets a pending game start complete; 0 after a restart
	public static int gameMode = 0;
	// 1 while the interview or auction runs
	public static int mode = 0;
	// action of the diuhua close button drawn by GameCanvas.drawScene
	public static int fadeLevel = 2;
	public static int sceneIndex = 0;
	public static boolean researchShown = false;
	public static boolean nameChanged = false;
	// the saved player record (pref tempinfo)
	public static String tempInfo = "";
	// the five floors
	public static String[][] stageTable = {{"水果派"}, {"饮品圈"}, {"糕点风"}, {"糖果坊"}, {"辅食居"}};
	// the 25 goods, five per floor: [0] name, [1] price, [2] stock; [3] is the text request 38 sends
	public static String[][] itemTable = new String[25][4];
	public static int currentRow = 0;
	// ranking lists (requests 5 to 8)
	public static String[] nameList = new String[10];
	public static String[] valueList = new String[10];

	static {
		String[] names = {"苹果", "香蕉", "葡萄", "西瓜", "橙子", "可乐", "果汁", "牛奶", "咖啡", "绿茶", "面包", "蛋糕",
				"饼干", "月饼", "蛋挞", "棒棒糖", "巧克力", "奶糖", "软糖", "口香糖", "米粉", "果泥", "肉松", "磨牙棒", "奶粉"};
		// Spawner's table holds one price per good
		int[] prices = new Spawner().costs;
		for (int i = 0; i < itemTable.length; i++) {
			itemTable[i][0] = names[i];
			itemTable[i][1] = String.valueOf(prices[i]);
			itemTable[i][2] = "20";
		}
	}

	// the bottom menu: menuLabels 菜单, 交流, 拍卖, 访谈, 倒闭
	static final int[] menuItems = {0, 4, 5, 6, 7};
	// the list 菜单 opens
	static final String[] listItems = {"设置", "商城", "排行", "改名", "研发", "资料", "上传"};
	// rankings: one tab per request 5 to 8
	static final String[] rankTabs = {"金钱榜", "我的金钱", "人气榜", "我的人气"};
	// profile rows: input kinds 1 to 12, labelled by what they hold
	static final String[] profileLabels = {"活动信息", "待传资料", "等级", "昵称", "物品清单", "广告语", "登录名", "登录密码",
			"玩家名", "备注", "签名", "简介"};
	// auction of floor 2 and floor 3: start price, bid step
	static final int[][] auctionPrices = {{100000, 5000}, {300000, 10000}};

	// shop tab: 0 gold, 1 and 2 the others
	public int layoutMode = 0;
	// true until a purchase starts; PayResultListener sets it back
	public boolean refreshNeeded = true;
	public int stageIndex = 0;
	public int targetCode = 0;
	/**
	 * When set, request 59 goes to this page with targetCode instead of messageText.
	 * GameActivity.messageUrl then clears it.
	 */
	public String targetPage = null;
	// shown for messageDelay ms
	public String messageText = null;
	/**
	 * Reduced by the real elapsed milliseconds each frame. The message shows while this stays
	 * above 0.
	 */
	public int messageDelay = 0;
	public String subMessage = null;
	public int defaultCount = 0;
	// all goods, and the four slots tickReadPage rotates through them
	public String[] itemNames;
	public int[] itemCounts;
	public int[] itemPrices;
	public long[] itemTimes;
	public String[] slotNames = new String[4];
	public int[] slotCounts = new int[4];
	public int[] slotPrices = new int[4];
	public long[] slotTimes = new long[4];
	// uploaded pictures: slotBackup holds one until the upload succeeds
	public Bitmap[] slotItems = new Bitmap[5];
	public Bitmap[] slotBackup = new Bitmap[5];
	public int slotIndex = 0;
	public boolean slotDirty = false;

	// what shows over the scene: 0 nothing, 1 the menu list, 2 the shop, 3 rankings, 4 profile,
	// 5 research, 6 the close question
	int page = 0;
	int rankTab = 0;
	LoadingScreen loading = new LoadingScreen();
	long lastFrame;
	// sales: one try each second
	Spawner spawner = new Spawner();
	/**
	 * Starts at -1 so the first second seen always tries a sale.
	 */
	int saleSecond = -1;
	int sales = 0;
	ScrollEffect[] effects = {new ScrollEffect(), new ScrollEffect(), new ScrollEffect(), new ScrollEffect()};
	// a customer stands at the slot it bought from, then walks off
	Sprite customer = new Sprite("/game/guke/guke.sprx", "/game/guke/guke");
	/**
	 * An entry is null while no customer stands at that slot.
	 */
	Sprite[] customers = new Sprite[4];
	int[] customerX = new int[4];
	int[] customerTicks = new int[4];

	// canvas: GameCanvas's, which the scene reaches through b
	public GameData(Canvas canvas) {
		this.refreshGrid();
		this.spawner.setMinIndex(0);
		this.spawner.setBaseChance(70);
		this.spawner.setRate(5);
		this.spawner.setDelta(6);
	}

	/**
	 * Ends an interview or auction; the caller returns to state 6. A won auction (resultPrice)
	 * is paid and its floor becomes the player's, so the next auction offers the next floor.
	 */
	public static void finishSession() {
		mode = 0;
		// Example: resultPrice 100000 on floor 2 takes 100000 gold, adds it to goldSpent and moves
		// floorIndex to 3. Clearing the price means a second call charges nothing.
		if (GameConfig.resultPrice > 0) {
			GameConfig.gold -= GameConfig.resultPrice;
			GameConfig.goldSpent += GameConfig.resultPrice;
			GameConfig.floorIndex++;
			GameConfig.resultPrice = 0;
		}
	}

	/** A new shop: the saved record and the goods row start again. */
	public static void resetData() {
		tempInfo = "";
		currentRow = 0;
	}

	public void draw(Graphics g) {
		GameCanvas gc = GameCanvas.instance;
		if (this.loading != null) {
			// Each frame adds 4, so a bar starting at 0 fills in 25 frames.
			this.loading.progress += 4;
			this.loading.draw(g);
			// the loading screen leaves the clip on its bar
			g.setClip(0, 0, 1280, 800);
			if (this.loading.progress >= 100) {
				this.loading = null;
				gameMode = 1;
				// gradeTime is fixed here from the current level; for example, level 2 gives 180
				// s.
				GameActivity.instance.gradeTime = GameActivity.instance.computeCost(GameConfig.level);
				// the player data
				GameActivity.instance.sendRequest(3);
			}
			return;
		}
		long now = System.currentTimeMillis();
		// Skipped while lastFrame is 0, so the first frame does not subtract the whole clock
		// value.
		if (this.messageDelay > 0 && this.lastFrame > 0L) {
			this.messageDelay -= (int) (now - this.lastFrame);
		}
		this.lastFrame = now;
		gc.tickTimers();
		gc.tickSpeedTimer();
		gc.tickBonus();
		gc.tickReadPage();
		gc.updateCountdown(2);
		gc.updateCountdown(3);
		this.trySale((int) gc.currentSecond());
		// Checked after the ticks, so a level-up in tickTimers restocks in the same frame.
		if (GameConfig.needRefresh == 1) {
			// a new level (tickTimers) restocks the shelves
			GameConfig.needRefresh = 0;
			this.refreshGrid();
		}

		gc.drawMap(g);
		HudRenderer.drawGoldAmount(g, 80, 40, GameConfig.gold, 0);
		g.drawString("等级 " + GameConfig.level, 400, 22, 20, 7416588, 14721378, 36);
		g.drawString(GameActivity.userName, 570, 22, 20, 7416588, 14721378, 36);
		// the time to the next level
		gc.drawTimeLeft((GameActivity.instance.gradeTime - GameConfig.tickCount) / GameConfig.speedFactor, 1060, 22, g);
		for (int slot = 0; slot < 4; slot++) {
			this.drawSlot(g, slot, 40 + slot * 240, 200);
		}
		for (int slot = 0; slot < 4; slot++) {
			this.drawCustomer(g, slot);
			this.effects[slot].draw(g);
		}
		if (this.messageDelay > 0 && this.messageText != null) {
			g.drawString(this.messageLine(), 640, 130, 17, 16777215, 7416588, 40);
		}
		for (int i = 0; i < menuItems.length; i++) {
			// Buttons sit at x 100, 330, 560, 790 and 1020. onTouchUp tests the same rectangles.
			this.drawButton(g, menuLabels[menuItems[i]], 100 + i * 230, 700, 180, 70);
		}

		switch (this.page) {
			case 1:
				this.drawPage(g, "菜单");
				for (int i = 0; i < listItems.length; i++) {
					// Four buttons per row, so item 4 starts the second row at x 240, y 390.
					this.drawButton(g, listItems[i], 240 + i % 4 * 220, 250 + i / 4 * 140, 180, 80);
				}
				break;
			case 2:
				gc.drawShop(g);
				break;
			case 3:
				this.drawPage(g, rankTabs[this.rankTab]);
				for (int i = 0; i < rankTabs.length; i++) {
					this.drawButton(g, rankTabs[i], 190 + i * 240, 130, 200, 60);
				}
				for (int i = 0; i < nameList.length; i++) {
					// Rows that a short ranking reply left blank are skipped.
					if (nameList[i] != null && nameList[i].length() > 0) {
						g.drawString((i + 1) + ". " + nameList[i], 300, 220 + i * 50, 20, 7416588, 14721378, 36);
						g.drawString(valueList[i], 980, 220 + i * 50, 24, 7416588, 14721378, 36);
					}
				}
				break;
			case 4:
				this.drawPage(g, "资料");
				// Kinds 1 to 6 fill the left column and 7 to 12 the right, so kind 7 sits at x
				// 660, y 140.
				for (int kind = 1; kind <= 12; kind++) {
					String text = this.profileText(kind);
					this.drawButton(g, profileLabels[kind - 1] + "：" + (text == null ? "" : text),
							100 + (kind - 1) / 6 * 560, 140 + (kind - 1) % 6 * 100, 520, 80);
				}
				break;
			case 5:
				this.drawPage(g, "研发");
				for (int i = 0; i < 5; i++) {
					// Shows the current floor's five goods; for example, group 2 shows rows 10 to
					// 14.
					int row = GameConfig.currentGroup * 5 + i;
					String name = GameActivity.researchNames[row];
					this.drawButton(g, itemTable[row][0] + "：" + (name == null ? "未研发" : name), 340, 170 + i * 110, 600, 90);
				}
				break;
			case 6:
				gc.initChooseSprites();
				gc.drawScene(87, 0, sceneIndex, g);
				gc.drawRRow(66, 37, 0, 540, 530, g);
				gc.drawRRow(67, 38, 0, 740, 530, g);
				break;
		}
		HudRenderer.drawPanel(g);
		// a purchase result waits: the overlay, closed by its button
		if (GameActivity.instance.payResultMessage.length() > 0) {
			gc.drawOverlay(g);
		}
	}

	/** Draws a cell of the scene's sheets: 0 the choose sheet, 1 the shop sheet; seq is the frame. */
	public void drawCell(int sheet, int action, int seq, int x, int y, Graphics g) {
		// For sheet 0, action also indexes chooseSprites, so it must be a valid index there.
		SpxSprite sprite = sheet == 0 ? GameCanvas.instance.chooseSprites[action] : GameCanvas.instance.shopSprite;
		sprite.SetActionFromIndex(action);
		sprite.SetSequenceIndex(seq);
		sprite.SetPosition(x, y);
		sprite.Draw(GameCanvas.instance.shapeRenderer);
		// Resets the clip to the full 1280x800 screen after the sprite draws.
		g.setClip(0, 0, 1280, 800);
	}

	public void onTouchDown(int x, int y) {
		this.onTouch(x, y, 0);
	}

	public void onTouchUp(int x, int y) {
		GameCanvas gc = GameCanvas.instance;
		// While a purchase result waits, only its close button responds and every page below is
		// blocked.
		if (GameActivity.instance.payResultMessage.length() > 0) {
			if (gc.chooseButtons[9].onRelease(x, y)) {
				GameActivity.instance.payResultMessage = "";
			}
			return;
		}
		switch (this.page) {
			case 0:
				for (int i = 0; i < menuItems.length; i++) {
					if (ImageUtil.inRect(x, y, 100 + i * 230, 700, 180, 70)) {
						this.onMenu(menuItems[i]);
					}
				}
				return;
			case 1:
				if (gc.diuButton.onRelease(x, y)) {
					this.page = 0;
				}
				for (int i = 0; i < listItems.length; i++) {
					if (ImageUtil.inRect(x, y, 240 + i % 4 * 220, 250 + i / 4 * 140, 180, 80)) {
						this.onList(i);
					}
				}
				return;
			case 2:
				if (gc.shopButton.onRelease(x, y)) {
					this.page = 0;
					return;
				}
				// the tab header drawn at 1164, 285: three 110-pixel tabs from y 120
				for (int tab = 0; tab < 3; tab++) {
					// The tabs span x 1109 to 1219, with tops at y 120, 230 and 340.
					if (ImageUtil.inRect(x, y, 1109, 120 + tab * 110, 110, 110)) {
						this.layoutMode = tab;
					}
				}
				for (int cell = 0; cell < 6; cell++) {
					// Cells are ignored while refreshNeeded is false, that is, during a purchase.
					// Button index layoutMode*6+cell matches the shopPoints entry.
					if (this.refreshNeeded && gc.bsqpButtons[this.layoutMode * 6 + cell].onRelease(x, y)) {
						GameCanvas.startPurchase(GameConfig.shopPoints[this.layoutMode][cell]);
					}
				}
				return;
			case 3:
				if (gc.diuButton.onRelease(x, y)) {
					this.page = 0;
				}
				for (int i = 0; i < rankTabs.length; i++) {
					if (ImageUtil.inRect(x, y, 190 + i * 240, 130, 200, 60)) {
						this.rankTab = i;
						// Each tab sends its own request, 5 to 8, but all replies fill the same
						// lists.
						GameActivity.instance.sendRequest(5 + i);
					}
				}
				return;
			case 4:
				if (gc.diuButton.onRelease(x, y)) {
					this.page = 0;
				}
				for (int kind = 1; kind <= 12; kind++) {
					if (ImageUtil.inRect(x, y, 100 + (kind - 1) / 6 * 560, 140 + (kind - 1) % 6 * 100, 520, 80)) {
						// Message 11 opens the text entry for that kind on the UI thread.
						Message msg = new Message();
						msg.what = 11;
						msg.arg1 = kind;
						GameActivity.sendToUi(msg);
					}
				}
				return;
			case 5:
				if (gc.diuButton.onRelease(x, y)) {
					this.page = 0;
				}
				for (int i = 0; i < 5; i++) {
					if (ImageUtil.inRect(x, y, 340, 170 + i * 110, 600, 90)) {
						this.page = 0;
						// The slot index group*5+i is the same index researchNames uses.
						GameActivity.instance.showResearchView(GameConfig.currentGroup * 5 + i);
					}
				}
				return;
			case 6:
				// Button 66 confirms closing the shop through shopReset, and 67 cancels. Both hide
				// the panel and return to page 0.
				if (gc.chooseButtons[66].onRelease(x, y)) {
					HudRenderer.showPanel = false;
					this.page = 0;
					GameConfig.shopReset = true;
				} else if (gc.chooseButtons[67].onRelease(x, y)) {
					HudRenderer.showPanel = false;
					this.page = 0;
				}
				return;
		}
	}

	public void onTouchMove(int x, int y) {
		this.onTouch(x, y, 1);
	}

	/** Back asks to exit. */
	public void onKeyPress(int keyCode, KeyEvent event) {
		// keyCode is not checked, so every key passed here asks to exit.
		GameCanvas.instance.requestExit();
	}

	/** Stocks every good again and shows the first four. */
	public void refreshGrid() {
		// Resets every good to itemTable's price and stock, zeroes the timers by reallocating, and
		// shows goods 0 to 3. It needs at least four goods and numeric price and stock strings.
		int count = itemTable.length;
		this.itemNames = new String[count];
		this.itemCounts = new int[count];
		this.itemPrices = new int[count];
		this.itemTimes = new long[count];
		for (int i = 0; i < count; i++) {
			this.itemNames[i] = itemTable[i][0];
			this.itemPrices[i] = Integer.parseInt(itemTable[i][1]);
			this.itemCounts[i] = Integer.parseInt(itemTable[i][2]);
		}
		GameConfig.slotTotal = count;
		// An offset of 0 restarts the slot rotation from the first good.
		GameConfig.pageOffset = 0;
		for (int slot = 0; slot < 4; slot++) {
			this.slotNames[slot] = this.itemNames[slot];
			this.slotCounts[slot] = this.itemCounts[slot];
			this.slotPrices[slot] = this.itemPrices[slot];
			this.slotTimes[slot] = this.itemTimes[slot];
		}
	}

	/** The scene's message for code: 28, the new name (args[0]) was taken. */
	public void dispatchMessage(int code, String[] args) {
		if (code == 28) {
			// Shown for 2 s, for example as 改名成功：Tom.
			this.messageDelay = 2000;
			this.messageText = "改名成功：" + args[0];
		}
	}

	/** The scene's message for code: 38, an upload was rewarded. */
	public void runAction(int code, String[] args) {
		if (code == 38) {
			this.messageDelay = 2000;
			this.messageText = "上传成功，奖励100金币";
		}
	}

	// presses (kind 0) and moves (kind 1) for the sprite buttons of the open page
	private void onTouch(int x, int y, int kind) {
		GameCanvas gc = GameCanvas.instance;
		if (GameActivity.instance.payResultMessage.length() > 0) {
			// Only the result overlay's close button is armed.
			press(gc.chooseButtons[9], x, y, kind);
			return;
		}
		switch (this.page) {
			// Pages 1, 3, 4 and 5 share one close button. Their other buttons are plain rectangles
			// tested only on release, and page 0 arms nothing.
			case 1:
			case 3:
			case 4:
			case 5:
				press(gc.diuButton, x, y, kind);
				return;
			case 2:
				press(gc.shopButton, x, y, kind);
				for (int cell = 0; cell < 6; cell++) {
					press(gc.bsqpButtons[this.layoutMode * 6 + cell], x, y, kind);
				}
				return;
			case 6:
				press(gc.chooseButtons[66], x, y, kind);
				press(gc.chooseButtons[67], x, y, kind);
				return;
		}
	}

	private static void press(SpriteButton button, int x, int y, int kind) {
		if (kind == 0) {
			button.onPress(x, y);
		} else {
			button.onMove(x, y);
		}
	}

	// the bottom menu
	private void onMenu(int label) {
		switch (label) {
			case 0:
				this.page = 1;
				return;
			case 4:
				GameActivity.instance.shareFrame();
				return;
			case 5:
				// the next floor to win, none once floors 2 and 3 are won
				if (GameConfig.floorIndex <= 3) {
					QuizAuctionScene.mode = 1;
					GameConfig.startPrice = auctionPrices[GameConfig.floorIndex - 2][0];
					GameConfig.bidStep = auctionPrices[GameConfig.floorIndex - 2][1];
					// The player's gold is copied for the auction to work with.
					GameConfig.playerGold = GameConfig.gold;
					GameCanvas.state = 7;
				} else {
					this.messageDelay = 2000;
					this.messageText = "楼层都已拍下";
				}
				return;
			case 6:
				QuizAuctionScene.mode = 0;
				GameCanvas.state = 7;
				return;
			case 7:
				GameConfig.panelTexts[0] = "倒闭后将重新开店，~确定要倒闭吗？";
				HudRenderer.panelType = 0;
				HudRenderer.showPanel = true;
				this.page = 6;
				return;
		}
	}

	// the list of 菜单
	private void onList(int item) {
		// Page is reset first; items that open another page set it again.
		this.page = 0;
		switch (item) {
			case 0:
				GameCanvas.state = 5;
				return;
			case 1:
				this.page = 2;
				return;
			case 2:
				this.page = 3;
				this.rankTab = 0;
				GameActivity.instance.sendRequest(5);
				return;
			case 3:
				GameActivity.instance.showLoginView();
				return;
			case 4:
				this.page = 5;
				return;
			case 5:
				this.page = 4;
				return;
			case 6:
				GameActivity.instance.uploadFrame();
				return;
		}
	}

	// once a second the spawner decides whether a customer buys from one of the slots
	private void trySale(int second) {
		if (second == this.saleSecond) {
			return;
		}
		this.saleSecond = second;
		// Picks a slot and loads the spawner with the current second, gold, sales so far, and that
		// slot's stock and price.
		int slot = this.spawner.randomBetween(0, 3);
		this.spawner.setTickLimit(second);
		this.spawner.setScore(GameConfig.gold);
		this.spawner.setCount(this.sales);
		this.spawner.setRemaining(this.slotCounts[slot]);
		this.spawner.setValue(this.slotPrices[slot]);
		// A positive value is a sale. The slot's new stock is then read from spawner.remaining.
		int value = this.spawner.takeRemaining();
		if (value > 0) {
			this.sales++;
			this.slotCounts[slot] = this.spawner.remaining;
			// the good's own stock, which the slots are copied from
			int good = 0;
			// Matches by name across all goods: every good with that name loses one stock, and the
			// last match becomes good.
			for (int i = 0; i < GameConfig.slotTotal; i++) {
				if (this.slotNames[slot].equals(this.itemNames[i])) {
					this.itemCounts[i]--;
					good = i;
				}
			}
			GameConfig.gold += value;
			// the amount floats beside the label of the good's floor
			this.effects[slot].start(good / 5, value, slot);
			// Each sale gets a fresh copy of the template sprite at x 150 + 240 per slot, which
			// replaces any customer still there.
			this.customers[slot] = new Sprite(this.customer);
			this.customerX[slot] = 150 + slot * 240;
			this.customerTicks[slot] = 0;
		}
	}

	private void drawCustomer(Graphics g, int slot) {
		Sprite c = this.customers[slot];
		if (c == null) {
			return;
		}
		int tick = ++this.customerTicks[slot];
		// The customer stands for 30 frames, then moves 8 px a frame. The last frame drawn is tick
		// 76, after 46 steps (368 px).
		if (tick > 30) {
			// walks off to the left (action 1: the walk mirrored)
			if (c.getAction() == 0) {
				c.setAction(1);
			}
			this.customerX[slot] -= 8;
		}
		// The animation advances every fifth frame.
		if (tick % 5 == 0) {
			c.nextFrame();
		}
		c.setOffsetX(this.customerX[slot]);
		c.setOffsetY(640);
		c.paint(g);
		if (tick > 75) {
			this.customers[slot] = null;
		}
	}

	private void drawSlot(Graphics g, int slot, int x, int y) {
		g.setColor(16775393);
		g.fillRoundRect(x, y, 220, 240, 24, 24);
		g.setColor(9856060);
		g.drawRoundRect(x, y, 220, 240, 24, 24);
		if (this.slotNames[slot] != null) {
			g.drawString(this.slotNames[slot], x + 110, y + 30, 17, 7416588, 14721378, 40);
			g.drawString("库存 " + this.slotCounts[slot], x + 110, y + 110, 17, 7416588, 14721378, 32);
			g.drawString("单价 " + this.slotPrices[slot], x + 110, y + 160, 17, 7416588, 14721378, 32);
		}
	}

	private void drawButton(Graphics g, String text, int x, int y, int w, int h) {
		g.setColor(16768632);
		g.fillRoundRect(x, y, w, h, 20, 20);
		g.setColor(9856020);
		g.drawRoundRect(x, y, w, h, 20, 20);
		// Anchor 17 centres the text horizontally, and the y offset centres 34 px text vertically
		// in the box.
		g.drawString(text, x + w / 2, y + (h - 34) / 2, 17, 4597760, 16768632, 34);
	}

	// a full panel with its close button and title
	private void drawPage(Graphics g, String title) {
		GameCanvas.instance.drawScene(5, 0, fadeLevel, g);
		g.drawString(title, 640, 40, 17, 7416588, 14721378, 50);
	}

	// GameCanvas's messages come as "kind#value"
	private String messageLine() {
		// Example: "grade#5" shows 恭喜升到5级！ and "speedtime#0" shows 加速结束. Any other message is
		// shown unchanged.
		String[] m = this.messageText.split("#");
		if (m[0].equals("grade")) {
			return "恭喜升到" + m[1] + "级！";
		} else if (m[0].equals("speedtime")) {
			return m[1].equals("0") ? "加速结束" : "加速剩余" + m[1] + "秒";
		}
		return this.messageText;
	}

	// the current text of input kind (as TextRefresher reads it)
	private String profileText(int kind) {
		GameActivity a = GameActivity.instance;
		String[] texts = {a.eventInfo, a.pendingData, GameConfig.grade, GameConfig.nickname, GameConfig.itemList,
				GameConfig.advertFlag, GameConfig.loginName, GameConfig.loginPassword, GameConfig.playerName,
				GameConfig.remark, GameConfig.signature, GameConfig.bio};
		// kind runs from 1 to 12, and the array order must match profileLabels.
		return texts[kind - 1];
	}
}
