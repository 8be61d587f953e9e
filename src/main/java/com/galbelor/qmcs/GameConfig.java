/*
 * Holds the process-wide static state the game reads and writes: text drawing, music,
 * preference-backed flags, purchases, text-entry strings, upload results and the counters of one
 * shop run. The static block builds priceTable from shopPoints once, when the class loads, taking
 * each cost and label from GameConstants. resetSession restores only the run counters;
 * preference-backed, purchase and text fields survive it.
 */
package com.galbelor.qmcs;

import android.compat.lcdui.Font;

/**
 * Static settings and state shared by the game code. resetSession() puts the state of a shop run
 * back to its start values when a new shop opens.
 */
public final class GameConfig {
	// text drawing
	public static Font textFont = new Font();
	// drawGame sets this alpha every frame, so it starts opaque
	public static int textAlpha = 255;
	public static int lineHeight;
	public static boolean compactLayout;
	// answer rows of the interview: text and letter sit on the rows its touches test (582 + 60 * row)
	public static int talkBoxTop = -40;
	// indexed by HudRenderer.panelType (16 and 17 also show activityNotes)
	public static String[] panelTexts = new String[18];
	public static String[] activityNotes = new String[2];

	// online music: the one key (URL) played through AudioPlayer
	public static String musicUrl;
	public static int musicMode;
	public static int musicPlayState;
	public static boolean alertOnPlayError;

	// kept in preferences
	public static boolean showGuide; // b_louchengGMZ
	public static boolean hasSavedRecord; // bRecord
	public static int[] shareCounts = new int[5]; // i_fenxiangQDCS<n>
	public static int shareChannel;

	// dialogs, server and purchase flags
	public static int[] dialogFlags = new int[10];
	public static boolean confirmed;
	public static int noDisturb;
	public static String noticeText;
	public static boolean chatOn;
	public static boolean firstPlay;
	public static boolean gameStartPending;
	public static boolean gameStartAck;
	public static boolean restartFlag;
	public static boolean shopReset;
	public static boolean shopMode;
	public static int paymentState;
	public static int purchaseCount;
	public static int lastBuyStatus;
	// the shop's pay points by tab (GameData.layoutMode): gold, gems, bulk
	public static final int[][] shopPoints = {{7, 8, 9, 10, 11, 12}, {1, 2, 3, 4, 5, 6}, {18, 19, 20, 21, 22, 23}};
	// one row per pay point the shop sells: [0] price (yuan), [1] item, [2] text of the success message
	public static String[][] priceTable = new String[32][3];
	static {
		for (int[] tab : shopPoints) {
			for (int point : tab) {
				// GameConstants.costs and itemLabels need an entry for every point up to 23.
				priceTable[point][0] = String.valueOf(GameConstants.costs[point]);
				priceTable[point][1] = GameConstants.itemLabels[point];
				priceTable[point][2] = "购买《全民超市》" + GameConstants.itemLabels[point] + "成功。";
			}
		}
	}
	public static int coinBalance;
	public static int pendingGiftCount;
	public static int roleId;

	// text entry (InputValidationWatcher / TextRefresher), by inputKind
	public static int inputKind;
	public static String grade;
	public static String nickname;
	public static String itemList;
	public static String advertFlag;
	public static String loginName;
	public static String loginPassword;
	public static String playerName;
	public static String remark;
	public static String signature;
	public static String bio;
	public static String remoteText;
	public static String textValue;
	public static int playerScore;

	// upload result
	public static boolean isTrial;
	public static int rewardSlot;
	public static int coinIndex;
	public static int coinsSpent;
	public static int coinsGained;
	public static boolean rewardBusy;
	public static boolean rewardPending;

	// session: the state of one shop run
	public static int gold;
	public static int goldSpent;
	public static int level;
	public static long tickCount;
	// timers count down by speedFactor each second, so it is never below 1
	public static int speedFactor = 1;
	public static int speedRemain;
	public static long freeTime;
	public static int stageId;
	public static long timerA;
	public static long timerB;
	public static long energyTimer;
	public static long bonusTimer;
	public static int cooldownA;
	/**
	 * Five by five, matching the floors and goods of slotCounts.
	 */
	public static long[][] cooldowns = new long[5][5];
	public static long[] itemTimers = new long[5];
	public static long[][] buffTimers = new long[5][1];
	public static int needRefresh;
	public static int readTicks;
	// the slots rotate every readTarget + 2 seconds
	public static int readTarget = 3;
	public static int pageOffset;
	public static int slotTotal;
	public static int leftCount;
	public static int rightCount;
	public static int savedCount;
	// five floors of five goods: slotCounts[group][good]
	public static int currentGroup;
	public static int[][] slotCounts = new int[5][5];
	public static int[][] requiredSpirit = new int[5][5];
	// the next floor to win at auction (2, then 3)
	public static int floorIndex = 2;
	public static int startPrice;
	public static int bidStep;
	public static int playerGold;
	public static int resultPrice;
	public static int cumulativeScore;
	public static int bestScore;

	/**
	 * Arrays are reallocated rather than cleared, so a reference held to an old array keeps its
	 * old values. requiredSpirit, slotTotal, readTarget, stageId, startPrice, bidStep, playerGold
	 * and coinBalance are left as they are.
	 */
	public static void resetSession() {
		gold = 0;
		goldSpent = 0;
		level = 0;
		tickCount = 0L;
		// Back to 1, because GameData divides the remaining level time by this value.
		speedFactor = 1;
		speedRemain = 0;
		freeTime = 0L;
		timerA = 0L;
		timerB = 0L;
		energyTimer = 0L;
		bonusTimer = 0L;
		cooldownA = 0;
		cooldowns = new long[5][5];
		itemTimers = new long[5];
		buffTimers = new long[5][1];
		needRefresh = 0;
		readTicks = 0;
		pageOffset = 0;
		leftCount = 0;
		rightCount = 0;
		savedCount = 0;
		currentGroup = 0;
		slotCounts = new int[5][5];
		// Back to 2, so the first auction offers floor 2 again.
		floorIndex = 2;
		resultPrice = 0;
		cumulativeScore = 0;
		bestScore = 0;
	}
}
