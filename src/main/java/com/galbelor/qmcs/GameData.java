package com.galbelor.qmcs;

import android.a.a.b;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

/**
 * The main scene, GameCanvas state 6 (GameCanvas.shopScene), and the tables it shares with the
 * rest of the game.
 */
public final class GameData implements GameConstants {
	// 1 runs the shop timers and lets a pending game start complete; 0 after a restart
	public static int gameMode = 0;
	public static int mode = 0;
	// action of the diuhua close button drawn by GameCanvas.drawScene
	public static int fadeLevel = 2;
	public static int sceneIndex = 0;
	public static boolean researchShown = false;
	public static boolean nameChanged = false;
	// the saved player record (pref tempinfo)
	public static String tempInfo = "";
	public static String[][] stageTable = new String[5][1];
	public static String[][] itemTable = new String[25][4];
	public static int currentRow = 0;
	// ranking lists (requests 5 to 8)
	public static String[] nameList = new String[10];
	public static String[] valueList = new String[10];

	Canvas canvas;
	// shop tab: 0 gold, 1 and 2 the others
	public int layoutMode = 0;
	// true until a purchase starts; PayResultListener sets it back
	public boolean refreshNeeded = true;
	public int stageIndex = 0;
	public int targetCode = 0;
	public String targetPage = null;
	// shown for messageDelay ms
	public String messageText = null;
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

	public GameData(Canvas canvas) {
		this.canvas = canvas;
	}

	public static void finishSession() {
	}

	public static void resetData() {
	}

	public void draw(b g) {
	}

	public void drawCell(int sheet, int action, int seq, int x, int y, b g) {
	}

	public void onTouchDown(int x, int y) {
	}

	public void onTouchUp(int x, int y) {
	}

	public void onTouchMove(int x, int y) {
	}

	public void onKeyPress(int keyCode, KeyEvent event) {
	}

	public void refreshGrid() {
	}

	public void dispatchMessage(int code, String[] args) {
	}

	public void runAction(int code, String[] args) {
	}
}
