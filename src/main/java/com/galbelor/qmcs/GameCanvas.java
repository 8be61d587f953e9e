/*
 * Draws every screen of the game on an Android Canvas and routes touches, the back key, payment
 * results and once-per-second timers through one state machine held in static and instance fields.
 * drawFrame is the per-frame entry: it wraps the canvas in a Graphics once and calls drawGame,
 * which switches on state (1 startup and menus, 5 volume page, 6 shop scene, 7 auction scene) and,
 * inside state 1, on screenStep. The three touch handlers give the update dialog first claim on a
 * touch, then the about page, then the handlers for the current state and screenStep. Images and
 * sprite sheets load lazily the first time a screen draws and are dropped by nulling fields when a
 * later screen takes over. The constructor publishes the object in instance, which static helpers
 * such as startPurchase depend on.
 */
package com.galbelor.qmcs;

import android.compat.lcdui.Graphics;
import android.compat.lcdui.Image;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

import motion.editing.spx.SPX3;
import motion.editing.spx.SpriteX;
import motion.editing.spx.SpxSprite;

public final class GameCanvas extends Canvas implements GameConstants, Runnable {
	/**
	 * Six tiles of the main-menu background, loaded on the first frame at screenStep 60 and
	 * dropped when the loading screen starts.
	 */
	Image[] tileBgs;
	/**
	 * Six tiles of the loading screen (screenStep 61 to 80); released once the role-select screen
	 * loads its own tiles.
	 */
	Image[] loadingBgs;
	/**
	 * Extra loading-screen image drawn at (926, 152).
	 */
	Image bgFrame;
	/**
	 * Canvas from the latest drawFrame call; drawRegister draws nothing while it is null, the
	 * title bitmap is drawn straight onto it, and GameData is built with it.
	 */
	static Canvas canvas;
	/**
	 * Six background tiles of the role-select screen (screenStep 81 to 99).
	 */
	Image[] gameBgs;
	/**
	 * Six loading-screen pieces placed at the matching layoutPos entries; nulled as soon as
	 * loading ends.
	 */
	Image[] rLoadBgs;
	/**
	 * Loaded on the first drawLwxg call and reused afterwards.
	 */
	SpxSprite lwxgSprite;
	/**
	 * Button image of the register panel; loaded together with registerBg on the first
	 * drawRegister call.
	 */
	private Image reqButton;
	private Image registerBg;
	/**
	 * Title bitmap on the main menu, drawn with an alpha of 255 minus fadeValue.
	 */
	Bitmap biaotuImg;
	Image wordImg;
	Image rwbjImg;
	Bitmap spareImg;
	/**
	 * Idle images of the three corner buttons on the main menu: index 0 top left, 1 below it, 2
	 * bottom right.
	 */
	Image[] anButtons;
	/**
	 * Pressed images for the same three corner buttons, drawn a few pixels lower and to the right
	 * of the idle ones.
	 */
	Image[] anButtonsPressed;
	/**
	 * Shop sheet loaded by drawShop; drawMSprite and therefore drawNumber use it, so drawShop must
	 * have run first.
	 */
	SpxSprite shopSprite;
	/**
	 * One sprite shared by all 18 bsqpButtons; each button draws it with its own frame argument.
	 */
	SpxSprite bsqpSprite;
	/**
	 * Wraps shopSprite and is drawn with frame 11 at the top right of the shop.
	 */
	SpriteButton shopButton;
	SpriteButton[] bsqpButtons;
	/**
	 * Loader reused for every sheet; each lazy load overwrites it, so it only ever holds the most
	 * recently loaded sheet.
	 */
	SpriteX spriteLoader;
	/**
	 * Role-select sprite; drawMenuSprite sets its action per call and roleButton wraps it.
	 */
	SpxSprite xzqpSprite;
	SpriteButton roleButton;
	/**
	 * The two role characters on the role-select screen, one sheet each.
	 */
	SpxSprite[] zjSprites;
	/**
	 * Set by the constructor; static code such as startPurchase calls through it.
	 */
	public static GameCanvas instance;
	public static int phaseCounter = 0;
	/**
	 * Current screen: 1 startup and menus, 5 volume page, 6 shop scene, 7 auction scene. Drawing
	 * and touch handling both switch on it.
	 */
	public static int state = 1;
	/**
	 * Running sum of the first priceTable column over every successful purchase.
	 */
	static int totalSpent;
	/**
	 * While true the loading screen stays up; the first frame it is false, screenStep jumps to 81.
	 */
	public static boolean loaded = false;
	public static boolean hasRecord = false;
	public static boolean optionFlag = false;
	/**
	 * Default used until a saved record supplies i_paimaika.
	 */
	public static int auctionCount = 3;
	public static boolean friendFlag = false;
	public static int lastChoice = 0;
	/**
	 * -1 until a role panel is tapped, then 0 or 1; saved as i_nannv when the choice is confirmed.
	 */
	static int selectedRole = -1;
	static int selectedSlot = -1;
	static int dialIndex = -1;
	static boolean paused = false;
	/**
	 * Per pay point below 24, the summed first priceTable column of its successful purchases.
	 */
	public static final int[] buyCounts = new int[24];
	/**
	 * Raised by startPurchase once a purchase request has gone out.
	 */
	static boolean actionPending = false;
	/**
	 * Pay point of the purchase in progress; set by both startPurchase and requestPurchase.
	 */
	public static int pendingAction;
	static boolean dialogOpen = false;
	/**
	 * Paint handed to ImageUtil.drawRotatedBitmap for the menu title.
	 */
	public static Paint paint;
	/**
	 * Whether music is on; persisted under isSound and restored by loadRecord(0).
	 */
	public static boolean soundOn;
	/**
	 * Last touch position; every touch handler updates it.
	 */
	static float touchX;
	static float touchY;
	/**
	 * 1 after a touch down, 2 after a touch up; moves leave it unchanged.
	 */
	static int touchType;
	/**
	 * Second of the minute last seen by currentSecond.
	 */
	private long lastSecond;
	/**
	 * Second of the minute last seen by tickReadPage; each tick method keeps its own so each can
	 * fire once per second on its own.
	 */
	private int lastReadSecond;
	private int lastTimerSecond;
	/**
	 * True while the about page is open; it draws over the menu and takes touches before the menu
	 * buttons do.
	 */
	private boolean showBackPage;
	/**
	 * Top-left corners of the register button and panel, computed once from the image sizes in
	 * drawRegister.
	 */
	private int reqX;
	private int reqY;
	private int regX;
	private int regY;
	/**
	 * Close button of the about page, created the first time that page is drawn.
	 */
	private TouchButton backButton;
	private Image returnImg;
	private Image openSoundImg;
	/**
	 * Frames spent in the current idle phase of the selected role.
	 */
	private int bankTick;
	/**
	 * Frames spent at full fade before the title fades back in; reset only while fading out.
	 */
	private int holdTick;
	/**
	 * Idle phase of the selected role, 0 or 1; the sprite shows action roleAnim + 1.
	 */
	private int roleAnim;
	/**
	 * Frames before the idle phase flips: normally 20 to 29 for phase 0 and 15 to 19 for phase 1.
	 */
	private int nextDelay;
	/**
	 * Plays menu music and tracks its state; created in the constructor after the saved settings
	 * are read.
	 */
	public SoundManager soundPlayer;
	public ShapeRenderer shapeRenderer;
	public static Typeface fontSimkai;
	public static Typeface fontSimsun;
	/**
	 * Menu popup state: 1 draws the lwxg overlay; on the menu, a tap away from the buttons turns 0
	 * into 1 (opening a StageSelector), 1 back into 0, and in state 2 starts the stage counter.
	 */
	int popupState = 0;
	/**
	 * 128-pixel tile laid in a 10 by 7 grid (1280 x 896) to cover the whole 1280 x 800 screen.
	 */
	public Image mapImg = null;
	/**
	 * 85 sprites from the anniu sheet, one per action index, so drawQSprite can animate each index
	 * on its own.
	 */
	SpxSprite[] chooseSprites = null;
	/**
	 * One button per roleMap entry; entries that map to the same sprite share it.
	 */
	public SpriteButton[] chooseButtons = null;
	/**
	 * 48 sprites from the diuhua sheet, loaded on the first drawScene or drawScore call.
	 */
	SpxSprite[] diuSprites = null;
	/**
	 * Both diuButton and diuButton2 wrap diuSprites[2]; drawScene mode 78 is the only one that
	 * uses diuButton2.
	 */
	SpriteButton diuButton = null;
	SpriteButton diuButton2 = null;
	SpxSprite[] logoSprites = null;
	/**
	 * Created when state 5 first draws and dropped once state 6 draws.
	 */
	private VolumeSliderCanvas volumePage = null;
	/**
	 * Scene of state 6; rebuilt whenever a reset or restart flag nulls it.
	 */
	public GameData shopScene = null;
	/**
	 * Scene of state 7; state 6 releases its images and drops it.
	 */
	private QuizAuctionScene auctionScene = null;
	/**
	 * Graphics wrapper created on the first drawFrame call and reused by every later frame.
	 */
	private Graphics drawer = null;
	/**
	 * 0 while the menu title pulses; once set to 1 it counts up one per frame, and on reaching 4
	 * it pauses the music, runs SDK action 0 and stops at 5.
	 */
	public int stage = 0;
	/**
	 * Progress through state 1: 0 to 8 logo intro, 59 sound prompt, 60 main menu, 61 to 80
	 * loading, 81 to 99 role select, 100 and above hands over to state 6.
	 */
	public int screenStep = 0;
	/**
	 * When true drawGame shows only a pause screen; a touch down in the bottom-right 50 x 50
	 * square clears it.
	 */
	private boolean pauseScreenShown = false;
	/**
	 * Restored from the b_zhuce preference when a saved record exists.
	 */
	boolean registered = false;
	/**
	 * Set on the first main-menu frame so the menu music starts only once.
	 */
	boolean initFlag = false;
	boolean reservedFlag = false;
	/**
	 * showLeft mirrors soundOn (idle image when on, pressed when off); showMid and showRight pick
	 * the pressed image of the other two corner buttons.
	 */
	boolean showLeft = false;
	boolean showMid = false;
	boolean showRight = false;
	private Image overlayBg = null;
	/**
	 * Passed to setFont each frame: 0 selects SIMKAI, 1 simsun, anything else keeps the current
	 * typeface.
	 */
	int counter = 0;
	int spareCounter = 0;
	/**
	 * Half-width per digit 0 to 9 for drawNumber; a digit is centred this far past the running x,
	 * and the next digit starts twice this far past it.
	 */
	int[] digitWidths = {13, 6, 13, 13, 13, 13, 13, 13, 13, 13, 13};
	int spareIndex = -1;
	/**
	 * -1 when no close button is held; 0 while the update dialog's diu button is held and 5 while
	 * the about page's one is held.
	 */
	int pendingTile = -1;
	// sprite index of the choose sheet used by each button
	int[] roleMap = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 12, 12, 12, 12, 13, 13, 13, 13, 13, 14, 14, 14, 14,
			14, 15, 15, 15, 15, 15, 16, 16, 16, 16, 16, 17, 17, 17, 17, 17, 18, 18, 18, 18, 18, 18, 19, 19, 19, 19, 20,
			20, 20, 20, 21, 6, 6, 6, 6, 6, 22, 23, 24, 25, 37, 38, 39, 40, 41, 46, 47, 48, 49, 50, 51, 52, 53, 67, 68,
			69, 70, 71, 72, 73, 74, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83};
	/**
	 * Role panel under the finger: 0 left, 1 right, -1 none; drives the highlight overlay on the
	 * role-select screen.
	 */
	private int hoverIndex = -1;
	/**
	 * Half-widths of the digit glyphs drawDigits draws.
	 */
	int[] smallWidths = {7, 4, 7, 7, 7, 7, 7, 7, 7, 7};
	/**
	 * Half-widths of the digit glyphs drawTimeDigits draws, indexed by digit value.
	 */
	int[] timeWidths = {10, 5, 10, 10, 10, 10, 10, 10, 10, 10, 5};
	/**
	 * Number of started 120-second blocks left in GameConfig.freeTime, recomputed each second by
	 * tickSpeedTimer.
	 */
	int bonusTimes = 0;
	/**
	 * Starts at a value no state uses, so the first frame records the state without releasing
	 * anything.
	 */
	int lastState = -999;
	/**
	 * Touch-up flash: each frame raises the offset by 12 and lowers the alpha by 50, so 255
	 * reaches 5 after five frames and is clamped to 0, ending the flash, on the sixth.
	 */
	boolean flashActive = false;
	float flashOffset = 0.0F;
	int flashAlpha = 255;
	/**
	 * On the logo intro it counts 20 frames after the animation ends; on the main menu it is the
	 * title fade, 0 to 200 in steps of 25.
	 */
	int fadeValue = 0;
	boolean fadeDir = false;
	/**
	 * Version glyph widths: index 0 the leading glyph, 1 the dot, 2 to 11 the digits 0 to 9.
	 */
	int[] widths = {11, 5, 9, 6, 9, 9, 9, 9, 9, 9, 9, 9};
	/**
	 * While true the register panel is drawn and touch down and move events outside the update
	 * dialog are ignored.
	 */
	boolean busy = false;
	/**
	 * Set to 1 once request 28 is sent, so drawGame sends it only once.
	 */
	int speedMul = 0;
	/**
	 * The first two values are the colour arguments of the update-dialog text, the third its last
	 * drawString argument and the fourth the offset of its second line.
	 */
	int[] textColors = {7416588, 14721378, 35, 41};
	int spareValue = 0;
	/**
	 * Top-left positions of the six rLoadBgs images, in the same order.
	 */
	private int[][] layoutPos = {{337, 420}, {472, 244}, {580, 320}, {689, 190}, {956, 374}, {1077, 86}};
	/**
	 * requestExit posts nothing while this is false.
	 */
	boolean exitEnabled = true;
	/**
	 * Five random points set in the constructor, with x between 100 + 200 * idx and 299 + 200 *
	 * idx, y between 370 and 719, and a kind of 1 or 2.
	 */
	private int[] rndX;
	private int[] rndY;
	private int[] rndKind;
	private Random random;
	/**
	 * Second of the minute last seen by tickSpeedTimer, updateCountdown and tickBonus
	 * respectively.
	 */
	private int lastSpeedSecond;
	private int lastCountdownSecond;
	private int lastBonusSecond;
	int offsetX;
	int offsetY;

	/**
	 * Published first so that SoundManager and any other code started here can already reach the
	 * canvas through instance.
	 */
	public GameCanvas() {
		instance = this;
		fontSimkai = ImageUtil.loadFont("SIMKAI.TTF");
		fontSimsun = ImageUtil.loadFont("simsun.TTF");
		this.rndX = new int[5];
		this.rndY = new int[5];
		this.rndKind = new int[5];
		this.random = new Random();
		this.lastSpeedSecond = 0;
		this.lastCountdownSecond = 0;
		this.lastBonusSecond = 0;
		// First idle-phase length for the selected role, normally 20 to 29 frames.
		this.nextDelay = Math.abs(this.random.nextInt()) % 10 + 20;

		// Spread the five points over columns 200 pixels apart: idx 2 gives x from 500 to 699.
		for (int idx = 0; idx < this.rndX.length; ++idx) {
			this.rndX[idx] = Math.abs(this.random.nextInt(200) + 100 + idx * 200);
			this.rndY[idx] = Math.abs(this.random.nextInt(350)) + 370;
			this.rndKind[idx] = Math.abs(this.random.nextInt(2) + 1);
		}

		paint = new Paint();
		this.logoSprites = null;
		// Reads saved settings before SoundManager exists; on a first run it writes default
		// settings instead.
		this.loadRecord(0);
		this.soundPlayer = new SoundManager(GameActivity.instance);
		this.shapeRenderer = new ShapeRenderer();
		this.offsetX = -534;
		this.offsetY = -280;
	}

	/**
	 * Returns null after logging the path if the image cannot be created, so callers receive no
	 * exception.
	 */
	public static final Image loadImage(String string) {
		Image image = null;
		try {
			image = Image.createImage(string);
		} catch (Exception e) {
			GameActivity.log("initimginitimginitimg:" + string);
		}
		return image;
	}

	/**
	 * Sets the action before the position so each call may show any action of the shared sprite,
	 * then advances one frame.
	 */
	private void drawMenuSprite(int idx, Graphics g, int x, int y) {
		this.xzqpSprite.SetActionFromIndex(idx);
		this.xzqpSprite.SetPosition(x, y);
		this.xzqpSprite.Draw(this.shapeRenderer);
		this.xzqpSprite.NextFrame();
		this.xzqpSprite.Update();
		// Reset the clip to the whole 1280 x 800 screen for whatever is drawn next; every sprite
		// helper here ends the same way.
		g.setClip(0, 0, 1280, 800);
	}

	/**
	 * Starts the game once both the start request (gameStartPending) and its acknowledgement
	 * (gameStartAck) are in while in state 6 with game mode 1; clearing both flags keeps it from
	 * starting twice.
	 */
	private void checkEnd(boolean flag) {
		if (6 == state) {
			if (GameConfig.gameStartPending && GameData.gameMode == 1) {
				if (GameConfig.gameStartAck) {
					GameConfig.gameStartAck = false;
					GameConfig.gameStartPending = false;
					GameActivity.instance.startGame();
				}
			}
		}
	}

	/**
	 * Edges are inclusive, so a 160 x 130 box at (5, 5) accepts x from 5 to 165 and y from 5 to
	 * 135.
	 */
	private static boolean inRect(int x, int y, int left, int top, int width, int height) {
		return x >= left && x <= left + width && y >= top && y <= top + height;
	}

	/**
	 * Draws one role character; only the selected role animates, flipping between actions 1 and 2
	 * each time bankTick passes nextDelay, while the other is held at action 0.
	 */
	private void drawRoleSprite(int idx, Graphics g, int x, int y) {
		this.zjSprites[idx].SetPosition(x, y);
		this.zjSprites[idx].Draw(this.shapeRenderer);
		this.zjSprites[idx].NextFrame();
		this.zjSprites[idx].Update();
		g.setClip(0, 0, 1280, 800);
		if (selectedRole == idx) {
			// Phase 0 lasted up to nextDelay frames; the next phase 1 lasts 15 to 19 frames.
			if (this.roleAnim == 0) {
				++this.bankTick;
				if (this.bankTick > this.nextDelay) {
					this.nextDelay = Math.abs(this.random.nextInt()) % 5 + 15;
					this.bankTick = 0;
					this.roleAnim = 1;
					this.zjSprites[idx].SetActionFromIndex(this.roleAnim + 1);
				}
			} else if (this.roleAnim == 1) {
				++this.bankTick;
				if (this.bankTick > this.nextDelay) {
					this.bankTick = 0;
					this.nextDelay = Math.abs(this.random.nextInt()) % 10 + 20;
					this.roleAnim = 0;
					this.zjSprites[idx].SetActionFromIndex(this.roleAnim + 1);
				}
			}
		} else {
			this.zjSprites[idx].SetActionFromIndex(0);
		}

	}

	/**
	 * Every choose sprite starts at action 0 and loops forever; drawQSprite sets the real action
	 * on each draw.
	 */
	private void initQSprite(int idx, int action) {
		this.chooseSprites[idx].SetDelay(300);
		this.chooseSprites[idx].SetActionFromIndex(0);
		this.chooseSprites[idx].SetPlayCount(-1);
		this.chooseSprites[idx].SetTransform(0);
		this.chooseSprites[idx].Play();
	}

	/**
	 * Below 1000 coins, or without a network, error code 2 or 1 is posted to the UI as message 10
	 * and nothing is bought; otherwise the pay point is recorded and handed to requestPurchase.
	 */
	public static void startPurchase(int payPoint) {
		if (GameConfig.coinBalance < 1000) {
			GameActivity.instance.errorCode = 2;
			Message msg = new Message();
			msg.what = 10;
			GameActivity.sendToUi(msg);
		} else {
			if (GameActivity.isNetworkConnected(GameActivity.instance)) {
				pendingAction = payPoint;
				dialogOpen = false;
				actionPending = true;
				instance.requestPurchase(pendingAction);
			} else {
				GameActivity.instance.errorCode = 1;
				Message msg = new Message();
				msg.what = 10;
				GameActivity.sendToUi(msg);
			}
		}
	}

	/**
	 * Loops action `action` of role sprite idx forever with a 300 delay and no transform.
	 */
	private void initZSprite(int idx, int action) {
		this.zjSprites[idx].SetDelay(300);
		this.zjSprites[idx].SetActionFromIndex(action);
		this.zjSprites[idx].SetPlayCount(-1);
		this.zjSprites[idx].SetTransform(0);
		this.zjSprites[idx].Play();
	}

	/**
	 * Called by drawGame when leaving state 1; nulling these lets the garbage collector free them,
	 * and the lazy loaders reload them if state 1 comes back.
	 */
	private void releaseResources() {
		this.logoSprites = null;
		this.overlayBg = null;
		this.roleButton = null;
		this.wordImg = null;
		this.gameBgs = null;
		this.rwbjImg = null;
		this.zjSprites = null;
		this.bgFrame = null;
		this.tileBgs = null;
		this.loadingBgs = null;
		this.rLoadBgs = null;
		this.biaotuImg = null;
		this.spareImg = null;
		this.anButtons = null;
		this.anButtonsPressed = null;
	}

	/**
	 * Loads the anniu sheet only when chooseSprites is null, so calling this every frame is cheap.
	 * Every roleMap value (up to 83) is below the 85 sprites made here.
	 */
	public void initChooseSprites() {
		if (this.chooseSprites == null) {
			this.spriteLoader = SpriteX.LoadSpriteX("/game/choose/anniu.sprite");
			SPX3.LoadSpriteXImage(this.spriteLoader, "/game/choose/", "anniu");
			this.chooseSprites = new SpxSprite[85];

			for (int idx = 0; idx < this.chooseSprites.length; ++idx) {
				this.chooseSprites[idx] = this.spriteLoader.NewSprite();
				this.initQSprite(idx, idx);
			}

			// Button 66 wraps sprite 37, 67 wraps 38, 73 wraps 48 and 3 and 9 wrap sprites 3 and
			// 9; the draw calls pass these same numbers as frames.
			this.chooseButtons = new SpriteButton[this.roleMap.length];

			for (int idx = 0; idx < this.roleMap.length; ++idx) {
				this.chooseButtons[idx] = new SpriteButton(this.chooseSprites[this.roleMap[idx]]);
			}
		}

	}

	/**
	 * Lowers the countdowns chosen by mode (1 auction bid and close, 2 timerA, 3 timerB) by one,
	 * never below zero, whenever the second of the minute differs from the last call's.
	 */
	void updateCountdown(int mode) {
		Calendar calendar = Calendar.getInstance();
		TimeZone timeZone = calendar.getTimeZone();
		long now = System.currentTimeMillis();
		// Shift epoch milliseconds by the zone's raw offset and convert to seconds; only the
		// second of the minute is used below.
		now = (now + timeZone.getRawOffset()) / 1000L;
		int second = (int) (now % 60L);
		// Fires at most once per call however many seconds have passed, and a call exactly 60
		// seconds after the last one sees the same second and does nothing.
		if (this.lastCountdownSecond != second) {
			this.lastCountdownSecond = second;
			if (mode == 1) {
				if (this.auctionScene.bidCountdown > 0L) {
					this.auctionScene.bidCountdown = this.auctionScene.bidCountdown - 1L;
				}

				if (this.auctionScene.closeCountdown > 0L) {
					this.auctionScene.closeCountdown = this.auctionScene.closeCountdown - 1L;
				}
			} else if (mode == 2) {
				if (GameConfig.timerA > 0L) {
					GameConfig.timerA = GameConfig.timerA - 1L;
				}
			} else if (mode == 3 && GameConfig.timerB > 0L) {
				GameConfig.timerB = GameConfig.timerB - 1L;
			}
		}
	}

	/**
	 * Records the touch, then offers it to the first layer that owns the screen: the update
	 * dialog, then (when not busy) the about page, the pause screen and the current state's
	 * controls.
	 */
	public final void onTouchDown(int x, int y) {
		touchType = 1;
		touchX = x;
		touchY = y;
		GameActivity.log("x:" + x);
		GameActivity.log("y:" + y);
		// The update dialog shows only on the main menu; updateState 3 means it has been answered
		// and takes no touches.
		if (GameActivity.instance.updateState > 0 && this.screenStep == 60) {
			if (this.chooseButtons != null && GameActivity.instance.updateState != 3) {
				instance.chooseButtons[3].onPress(x, y);
				if (GameActivity.instance.updateState == 1) {
					if (instance.diuButton != null && instance.diuButton.onPress(x, y)) {
						instance.pendingTile = 0;
					}
				} else if (GameActivity.instance.updateState == 2) {
					instance.chooseButtons[73].onPress(x, y);
				}
			}
		} else if (!this.busy)

			if (this.showBackPage) {
				// The diu button is tried only when the back button is missing or did not take the
				// press.
				if (this.backButton == null || !this.backButton.onPress(x, y)) {
					if (this.diuButton != null && this.diuButton.onPress(x, y)) {
						this.pendingTile = 5;
					}
				}
			} else {
				if (this.pauseScreenShown) {
					if (inRect(x, y, 1230, 750, 50, 50)) {
						this.pauseScreenShown = false;
					}
				} else {
					// Touch down only marks buttons as pressed; the action runs in onTouchUp.
					switch (state) {
						case 1:
							if (this.screenStep == 59) {
								if (this.chooseButtons != null) {
									this.chooseButtons[67].onPress(x, y);
									this.chooseButtons[66].onPress(x, y);
								}
							} else if (this.screenStep == 60) {
								if (this.anButtons != null) {
									// Pressing the sound button clears all highlights, which also
									// shows its pressed image since showLeft becomes false.
									if (inRect(x, y, 5, 5, 160, 130)) {
										this.showLeft = false;
										this.showMid = false;
										this.showRight = false;
									} else if (inRect(x, y, 5, 150, 160, 130)) {
										// Keep the sound icon matching soundOn while the about
										// button is highlighted.
										if (soundOn) {
											this.showLeft = true;
										} else {
											this.showLeft = false;
										}

										this.showRight = false;
										this.showMid = true;
									} else if (inRect(x, y, 1110, 650, 160, 130)) {
										if (soundOn) {
											this.showLeft = true;
										} else {
											this.showLeft = false;
										}

										this.showMid = false;
										this.showRight = true;
									}
								}
							} else if (this.screenStep > 80 && this.screenStep < 100 && this.gameBgs != null) {
								// Left panel covers x 373 to 687 and y 170 to 670; the right one x
								// 743 to 1057 and y 100 to 600.
								if (inRect(x, y, 373, 170, 314, 500)) {
									this.hoverIndex = 0;
								} else if (inRect(x, y, 743, 100, 314, 500)) {
									this.hoverIndex = 1;

								}

								if (this.roleButton != null) {
									this.roleButton.onPress(x, y);
								}
							}
							break;
						case 5:
							if (this.volumePage != null) {
								this.volumePage.onDragNoop(x, y);
							}
							break;
						case 6:
							if (this.shopScene != null) {
								this.shopScene.onTouchDown(x, y);
							}
							break;
						case 7:
							if (this.auctionScene != null)
								this.auctionScene.onPress(x, y);
					}
				}
			}
	}

	/**
	 * Buttons draw 10 pixels lower than asked; gridIdx picks a button, yet all of them share
	 * bsqpSprite.
	 */
	public void drawPRow(int gridIdx, int frame, int zOrder, int x, int y, Graphics g) {
		this.bsqpButtons[gridIdx].draw(g, frame, zOrder, x, y + 10, this.shapeRenderer);
	}

	/**
	 * Draws action `action` of logo sprite idx at (x, y) and advances its frame.
	 */
	public void drawASprite(int idx, int action, int x, int y, Graphics g) {
		this.logoSprites[idx].SetActionFromIndex(action);
		this.logoSprites[idx].SetPosition(x, y);
		this.logoSprites[idx].Draw(this.shapeRenderer);
		this.logoSprites[idx].NextFrame();
		this.logoSprites[idx].Update();
		g.setClip(0, 0, 1280, 800);
	}

	/**
	 * Draws value with shop-sheet digits (digit d is action d + 1), advancing by twice the digit's
	 * width. Example: 10 at x = 260 puts 1 at 266, moves x to 272, then puts 0 at 285 and ends at
	 * 298. value must not be negative, since each character goes through Integer.parseInt.
	 */
	public void drawNumber(int value, int x, int y, Graphics g) {
		String text = String.valueOf(value);
		int index = 0;

		while (index < text.length()) {
			int digitX = this.digitWidths[Integer.parseInt(text.substring(index, index + 1))] + x;
			this.drawMSprite(Integer.parseInt(text.substring(index, index + 1)) + 1, digitX, y, g);
			x = digitX + this.digitWidths[Integer.parseInt(text.substring(index, index + 1))];
			++index;
		}

	}

	/**
	 * Loads the diuhua sheet on first use exactly as drawScene does, then draws value's digits in
	 * one of three styles picked by mode.
	 */
	public void drawScore(int value, int x, int y, Graphics g, int mode) {
		if (this.diuSprites == null) {
			this.spriteLoader = SpriteX.LoadSpriteX("/game/tiaojia/diuhua.sprite");
			SPX3.LoadSpriteXImage(this.spriteLoader, "/game/tiaojia/", "diuhua");
			this.diuSprites = new SpxSprite[48];

			for (int idx = 0; idx < this.diuSprites.length; ++idx) {
				this.diuSprites[idx] = this.spriteLoader.NewSprite();
				this.diuSprites[idx].SetDelay(300);
				this.diuSprites[idx].SetActionFromIndex(0);
				this.diuSprites[idx].SetPlayCount(-1);
				this.diuSprites[idx].SetTransform(0);
				this.diuSprites[idx].Play();
			}

			this.diuButton2 = new SpriteButton(this.diuSprites[2]);
			this.diuButton = new SpriteButton(this.diuSprites[2]);
		}

		int index = 0;
		String text = String.valueOf(value);
		int offset;
		// Mode 1 ignores x and centres a label, the digits and a closing glyph on 640. For 120:
		// offset = (75 + 156) / 2 = 115, label sprite 28 at 571, digits at 629, 654 and 679,
		// sprite 25 at 723.
		if (mode == 1) {
			offset = (text.length() * 25 + 92 + 64) / 2;
			this.drawTSprite(28, 640 - offset + 46, y, g);

			while (index < text.length()) {
				this.drawTSprite(Integer.parseInt(text.substring(index, index + 1)) + 9,
						640 - offset + 92 + 12 + index * 25, y, g);
				if (index == text.length() - 1 && mode == 1) {
					this.drawTSprite(mode + 24, offset + 640 - 32, y + 10, g);
				}

				++index;
			}
		} else if (mode != 2) {
			offset = x;

			while (index < text.length()) {
				this.drawTSprite(Integer.parseInt(text.substring(index, index + 1)) + 30, index * 25 + offset, y, g);
				++index;
			}
		} else {
			// Mode 2 draws the same digits and then a shop cell just after the last one, so
			// shopScene must exist.
			offset = 0;

			while (offset < text.length()) {
				this.drawTSprite(Integer.parseInt(text.substring(offset, offset + 1)) + 30, offset * 25 + x, y, g);
				if (offset == text.length() - 1 && mode == 2) {
					this.shopScene.drawCell(1, 38, 0, offset * 25 + x + 13, y + 2, g);
				}

				++offset;
			}
		}

	}

	/**
	 * Lazily loads the lwxg sprite, loops it and draws it centred where asked; drawGame uses it
	 * for popupState 1 and while the activity reports it is running.
	 */
	public void drawLwxg(int x, int y, Graphics g) {
		if (lwxgSprite == null) {
			this.spriteLoader = SpriteX.LoadSpriteX("paihang/lwxg.sprite");
			SPX3.LoadSpriteXImage(this.spriteLoader, "paihang/", "lwxg");
			this.lwxgSprite = this.spriteLoader.NewSprite();
			this.lwxgSprite.SetActionFromIndex(0);
			this.lwxgSprite.SetDelay(300);
			this.lwxgSprite.SetPlayCount(-1);
			this.lwxgSprite.SetTransform(0);
			this.lwxgSprite.Play();
		}

		this.lwxgSprite.SetPosition(x, y);
		this.lwxgSprite.Draw(this.shapeRenderer);
		this.lwxgSprite.NextFrame();
		this.lwxgSprite.Update();
		g.setClip(0, 0, 1280, 800);
	}

	/**
	 * Only 0 and 1 change the typeface; any other value leaves the current one in place.
	 */
	public void setFont(int font, Graphics g) {
		if (font == 0) {
			g.setTypeface(fontSimkai);
		} else if (font == 1) {
			g.setTypeface(fontSimsun);
		}
	}

	/**
	 * Formats seconds as two-digit minutes and seconds after a label; hours are dropped, so 3725
	 * seconds shows 02:05.
	 */
	void drawTimeLeft(long seconds, int x, int y, Graphics g) {
		String second = String.valueOf((int) seconds % 60);
		if (second.length() == 1) {
			second = "0" + second;
		}

		String minute = String.valueOf((int) seconds / 60 % 60);
		if (minute.length() == 1) {
			minute = "0" + minute;
		}

		g.drawString("剩余时间" + minute + ":" + second, x, y, 17, 7416588, 14721378, 40);
	}

	/**
	 * On first call loads the shop background sprite, the shared button sprite and its 18 buttons,
	 * and the map tile; later calls only draw.
	 */
	public void drawShop(Graphics g) {
		if (this.shopSprite == null) {
			this.spriteLoader = SpriteX.LoadSpriteX("/game/shangcheng/scbj.sprite");
			SPX3.LoadSpriteXImage(this.spriteLoader, "/game/shangcheng/", "scbj");
			this.shopSprite = this.spriteLoader.NewSprite();
			this.shopSprite.SetActionFromIndex(0);
			this.shopSprite.SetDelay(300);
			this.shopSprite.SetPlayCount(-1);
			this.shopSprite.SetTransform(0);
			this.shopSprite.Play();
			this.shopButton = new SpriteButton(this.shopSprite);
			this.spriteLoader = SpriteX.LoadSpriteX("/game/shangcheng/bsqp.sprite");
			SPX3.LoadSpriteXImage(this.spriteLoader, "/game/shangcheng/", "bsqp");
			this.bsqpSprite = this.spriteLoader.NewSprite();
			this.bsqpSprite.SetActionFromIndex(0);
			this.bsqpSprite.SetDelay(300);
			this.bsqpSprite.SetPlayCount(-1);
			this.bsqpSprite.SetTransform(0);
			this.bsqpSprite.Play();
			this.bsqpButtons = new SpriteButton[18];

			for (int idx = 0; idx < this.bsqpButtons.length; ++idx) {
				this.bsqpButtons[idx] = new SpriteButton(this.bsqpSprite);
			}

			this.mapImg = loadImage("/tongji/mpbj");
		}

		int col;
		// Cover the screen with the 128-pixel map tile before the shop controls.
		for (int row = 0; row < 7; ++row) {
			for (col = 0; col < 10; ++col) {
				g.drawImage(this.mapImg, col * 128, row * 128, 20);
			}
		}

		// layoutMode 0, 1 and 2 show indicator actions 13, 12 and 14 at the same spot.
		if (this.shopScene.layoutMode == 1) {
			this.drawMSprite(12, 1164, 285, g);
		} else if (this.shopScene.layoutMode == 0) {
			this.drawMSprite(13, 1164, 285, g);
		} else if (this.shopScene.layoutMode == 2) {
			this.drawMSprite(14, 1164, 285, g);
		}

		this.drawMSprite(0, 640, 763, g);
		this.shopButton.draw(g, 11, 0, 1080, 77, this.shapeRenderer);
		this.drawNumber(GameConfig.leftCount, 260, 671, g);
		this.drawNumber(GameConfig.rightCount, 705, 671, g);
		int cell;
		int frame;
		// Each layout uses its own six buttons (mode 0 uses 0 to 5, mode 1 uses 6 to 11, mode 2
		// uses 12 to 17) in a 3 x 2 grid; cell 4 lands at x 638 and y 606, drawn at 616.
		if (this.shopScene.layoutMode == 1) {
			for (cell = 0; cell < 6; ++cell) {
				frame = cell + 6;
				this.drawPRow(cell + 6, frame, 0, cell % 3 * 318 + 320, cell / 3 * 263 + 343, g);
			}
		} else if (this.shopScene.layoutMode == 0) {
			for (frame = 0; frame < 6; ++frame) {
				this.drawPRow(frame, frame, 0, frame % 3 * 318 + 320, frame / 3 * 263 + 343, g);
			}
		} else if (this.shopScene.layoutMode == 2) {
			for (frame = 0; frame < 6; ++frame) {
				this.drawPRow(frame + 12, frame + 12, 0, frame % 3 * 318 + 320, frame / 3 * 263 + 343, g);
			}
		}

	}

	/**
	 * Lays the six background tiles at fixed positions: two columns starting at x 0 and 1024,
	 * three rows starting at y 0, 512 and 768.
	 */
	public void drawTiles(Graphics g, Image[] tiles) {
		g.drawImage(tiles[0], 0, 0, 20);
		g.drawImage(tiles[1], 1024, 0, 20);
		g.drawImage(tiles[2], 0, 512, 20);
		g.drawImage(tiles[3], 1024, 512, 20);
		g.drawImage(tiles[4], 0, 768, 20);
		g.drawImage(tiles[5], 1024, 768, 20);
	}

	/**
	 * Per-frame entry: keeps the canvas for code that draws on it directly and builds the Graphics
	 * wrapper once, which drawGame needs before it runs.
	 */
	public void drawFrame(Canvas canvas) {
		GameCanvas.canvas = canvas;
		if (this.drawer == null) {
			this.drawer = new Graphics(canvas);
		}

		this.drawGame(this.drawer);
	}

	/**
	 * On the main menu the back key closes the about page if open, otherwise it asks to exit; only
	 * the shop gets the key elsewhere. Always returns false.
	 */
	public boolean onBackKey(int keyCode, KeyEvent event) {
		GameActivity.log("返回按键>>>>>>>>>>>>>>>" + keyCode);

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				switch (state) {
					case 1:
						if (this.screenStep == 60) {
							if (this.showBackPage) {
								this.showBackPage = false;
							} else {
								this.requestExit();
							}
						}
						// Before screenStep 60 the back key does nothing.
						return false;
					case 5:
						// the volume page returns to the main scene
						state = 6;
						return false;
					case 6:
						// The shop scene handles its own back key.
						this.shopScene.onKeyPress(keyCode, event);
						return false;
					default:
						return false;
				}
			default:
				break;
		}
		return false;
	}

	/**
	 * Returns the current second of the minute (0 to 59); lastSecond only records it, since both
	 * branches return the value just computed.
	 */
	long currentSecond() {
		Calendar calendar = Calendar.getInstance();
		TimeZone timeZone = calendar.getTimeZone();
		long second = System.currentTimeMillis();
		second = (second + timeZone.getRawOffset()) / 1000L % 60L;
		if (this.lastSecond != second) {
			this.lastSecond = second;
		} else {
			second = this.lastSecond;
		}

		return second;
	}

	/**
	 * Selects the SIMKAI typeface for the following frames; index plays no part.
	 */
	public void resetCounter(int index) {
		counter = 0;
	}

	/**
	 * Releases trigger actions, starting with a fresh touch flash; the layers are tried in the
	 * same order as on touch down, and each releases only buttons it pressed earlier.
	 */
	public final void onTouchUp(int x, int y) {
		touchType = 2;
		touchX = x;
		touchY = y;
		this.flashActive = true;
		this.flashOffset = 0.0F;
		this.flashAlpha = 255;
		if (GameActivity.instance.updateState > 0 && this.screenStep == 60) {
			if (GameActivity.instance.updateState != 3) {
				if (GameActivity.instance.updateState == 2 && this.chooseButtons != null) {
					// Answering the update: mark it handled, set the fade level and post message
					// 18.
					if (instance.chooseButtons[3].onRelease(x, y)) {
						GameActivity.instance.updateState = 3;
						GameData.fadeLevel = 2;
						Message msg = new Message();
						msg.what = 18;
						GameActivity.sendToUi(msg);
					}

					// Choosing exit here asks to leave and skips everything else for this touch.
					if (instance.chooseButtons[73].onRelease(x, y)) {
						this.requestExit();
						return;
					}
				}

				// Checked after the state-2 branch; if that branch set updateState to 3, this one
				// is skipped.
				if (GameActivity.instance.updateState == 1) {
					if (this.chooseButtons != null && instance.chooseButtons[3].onRelease(x, y)) {
						GameActivity.instance.updateState = 3;
						GameData.fadeLevel = 2;
						Message msg = new Message();
						msg.what = 18;
						GameActivity.sendToUi(msg);
					}

					// Releasing the diu button on the dialog simply closes it.
					if (instance.diuButton != null && instance.diuButton.onRelease(x, y)) {
						GameActivity.instance.updateState = 0;
						instance.pendingTile = -1;
						GameData.fadeLevel = 2;
					}
				}
			}
		} else if (this.showBackPage) {
			if (this.backButton != null && this.backButton.onRelease(x, y)) {
				this.showBackPage = false;
			} else if (this.diuButton != null && this.diuButton.onRelease(x, y)) {
				this.pendingTile = -1;
				this.showBackPage = false;
			}

		} else {
			switch (state) {
				case 1:
					// Sound prompt: button 66 turns music on and 67 off; both move on to the main
					// menu.
					if (this.screenStep == 59) {
						if (this.chooseButtons != null) {
							if (this.chooseButtons[66].onRelease(x, y)) {
								soundOn = true;
								if (GameActivity.instance.isValidValue(GameConfig.musicUrl)) {
									GameActivity.instance.playOnlineMusic(GameConfig.musicUrl);
								}

								this.screenStep = 60;
							} else if (this.chooseButtons[67].onRelease(x, y)) {
								soundOn = false;
								if (GameActivity.instance.isValidValue(GameConfig.musicUrl)) {
									GameActivity.instance.playOnlineMusic(GameConfig.musicUrl);
								}

								this.screenStep = 60;
							}
						}
					} else if (this.screenStep == 60) {
						if (this.anButtons != null) {
							// With a valid music URL, starting or pausing the music is handed to
							// playOnlineMusic. loadRecord(1) then saves the new setting.
							if (inRect(x, y, 5, 5, 160, 130)) {
								soundOn = !soundOn;
								SoundManager.setBgmEnabled(soundOn);
								if (soundOn) {
									if (GameActivity.instance.isValidValue(GameConfig.musicUrl)) {
										GameActivity.instance.playOnlineMusic(GameConfig.musicUrl);
									} else {
										this.soundPlayer.startMusic();
									}

									this.showLeft = true;
								} else {
									this.showLeft = false;
									if (GameActivity.instance.isValidValue(GameConfig.musicUrl)) {
										GameActivity.instance.playOnlineMusic(GameConfig.musicUrl);
									} else {
										instance.soundPlayer.pauseIfPlaying();
									}
								}

								this.loadRecord(1);
							} else if (inRect(x, y, 5, 150, 160, 130)) {
								this.showBackPage = true;
								this.showMid = false;
							} else if (inRect(x, y, 1110, 650, 160, 130)) {
								this.showRight = false;
								this.requestExit();
							} else if (this.popupState == 2) {
								if (this.stage == 0) {
									this.stage = 1;
								}
							} else if (this.popupState == 0) {
								this.popupState = 1;
								new StageSelector(14);
							} else {
								this.popupState = 0;
							}
						}
					} else if (this.screenStep >= 81 && this.screenStep > 80 && this.screenStep < 100
							&& this.gameBgs != null) {
						// Picking a role restarts its idle animation at phase 0 and creates
						// roleButton on the first pick, which makes drawGame show the confirm
						// button.
						if (inRect(x, y, 373, 170, 314, 500)) {
							this.hoverIndex = -1;
							this.bankTick = 0;
							this.nextDelay = Math.abs(this.random.nextInt()) % 10 + 20;
							this.roleAnim = 0;
							selectedRole = 0;
							this.zjSprites[selectedRole].SetActionFromIndex(this.roleAnim + 1);
							if (this.roleButton == null) {
								this.roleButton = new SpriteButton(this.xzqpSprite);
							}
						} else if (inRect(x, y, 743, 100, 314, 500)) {
							this.hoverIndex = -1;
							this.bankTick = 0;
							this.nextDelay = Math.abs(this.random.nextInt()) % 10 + 20;
							this.roleAnim = 0;
							selectedRole = 1;
							this.zjSprites[selectedRole].SetActionFromIndex(this.roleAnim + 1);
							if (this.roleButton == null) {
								this.roleButton = new SpriteButton(this.xzqpSprite);
							}
						}

						// Confirming saves the role, marks a game start as pending and sends
						// request 17.
						if (this.roleButton != null && this.roleButton.onRelease(x, y)) {
							GameActivity.saveInt("i_nannv", selectedRole);
							GameConfig.gameStartPending = true;
							GameActivity.instance.sendRequest(17);
						}
					}
					break;
				case 6:
					if (this.shopScene != null) {
						this.shopScene.onTouchUp(x, y);
					}
					break;
				case 7:
					// Auction taps are queued for the scene, not handled at once.
					if (this.auctionScene != null)
						this.auctionScene.queueTouch(x, y);
			}

		}
	}

	/**
	 * Draws choose button gridIdx 10 pixels lower than asked; initChooseSprites must have run.
	 */
	public void drawRRow(int gridIdx, int frame, int zOrder, int x, int y, Graphics g) {
		this.chooseButtons[gridIdx].draw(g, frame, zOrder, x, y + 10, this.shapeRenderer);
	}

	/**
	 * Needs shopSprite, which only drawShop loads.
	 */
	public void drawMSprite(int idx, int x, int y, Graphics g) {
		this.shopSprite.SetActionFromIndex(idx);
		this.shopSprite.SetPosition(x, y);
		this.shopSprite.Draw(this.shapeRenderer);
		this.shopSprite.NextFrame();
		this.shopSprite.Update();
		g.setClip(0, 0, 1280, 800);
	}

	/**
	 * Draws a time in choose-sheet glyphs: two digit-0 glyphs (sprite 26) and separator 36, then
	 * minutes, separator 36 and seconds. Each digit d is sprite d + 26, advanced by twice its
	 * timeWidths entry, so 05 adds 40 pixels.
	 */
	void drawTimeDigits(long seconds, int x, int y, Graphics g) {
		// The cast applies before the modulo; only minutes and seconds are shown.
		String second = String.valueOf((int) seconds % 60);
		if (second.length() == 1) {
			second = "0" + second;
		}

		String minute = String.valueOf((int) seconds / 60 % 60);
		if (minute.length() == 1) {
			minute = "0" + minute;
		}

		this.drawQSprite(26, x, y, g);
		x += 20;
		this.drawQSprite(26, x, y, g);
		x += 15;
		this.drawQSprite(36, x, y, g);
		x += 5;

		int index;
		for (index = 0; index < minute.length(); ++index) {
			x += this.timeWidths[Integer.parseInt(minute.substring(index, index + 1))];
			this.drawQSprite(Integer.parseInt(minute.substring(index, index + 1)) + 26, x, y, g);
			x += this.timeWidths[Integer.parseInt(minute.substring(index, index + 1))];
		}

		x += 5;
		this.drawQSprite(36, x, y, g);
		x += 5;

		for (index = 0; index < second.length(); ++index) {
			x += this.timeWidths[Integer.parseInt(second.substring(index, index + 1))];
			this.drawQSprite(Integer.parseInt(second.substring(index, index + 1)) + 26, x, y, g);
			x += this.timeWidths[Integer.parseInt(second.substring(index, index + 1))];
		}

	}

	/**
	 * Sound prompt screen: plain fill, panel 46, the prompt image centred on the screen, and the
	 * on and off buttons 66 and 67.
	 */
	public void drawLogo(Graphics g) {
		this.initChooseSprites();
		g.setColor(207409);
		g.fillRect(0, 0, g.getWidth(), g.getHeight());
		this.drawScene(46, 0, GameData.fadeLevel, g);
		if (this.openSoundImg == null) {
			this.openSoundImg = loadImage("logo/opensound");
		}

		g.drawImage(this.openSoundImg, 640, 400, 3);
		this.drawRRow(66, 37, 0, 400, 550, g);
		this.drawRRow(67, 38, 0, 880, 550, g);
	}

	/**
	 * Epoch seconds shifted by the zone's raw offset, so daylight saving is not included.
	 */
	long currentTimeSeconds() {
		Calendar calendar = Calendar.getInstance();
		TimeZone timeZone = calendar.getTimeZone();
		long seconds = System.currentTimeMillis();
		seconds = (seconds + timeZone.getRawOffset()) / 1000L;
		return seconds;
	}

	/**
	 * Mode 0 with a saved record reads the settings back; any other call (first run, or mode 1
	 * after the sound toggle) writes Record, isSound and both slider positions.
	 */
	public void loadRecord(int mode) {
		hasRecord = GameActivity.getBoolPref("Record");
		GameActivity.log("是不是有记录：：：" + hasRecord);
		if (hasRecord && mode == 0) {
			this.registered = GameActivity.getBoolPref("b_zhuce");
			friendFlag = GameActivity.getBoolPref("b_jiaoliuka");
			auctionCount = GameActivity.getIntPref("i_paimaika");
			GameConfig.hasSavedRecord = GameActivity.getBoolPref("bRecord");
			soundOn = GameActivity.getBoolPref("isSound");
		} else {
			hasRecord = true;
			GameActivity.putBooleanPref("Record", hasRecord);
			GameActivity.putBooleanPref("isSound", soundOn);
			// Maps each volume's share of the system volume onto 533 to 793; half the system
			// volume gives 663.
			VolumeSliderCanvas.musicSliderX = SoundManager.bgmVolume / SoundManager.systemVolume * 260.0F + 533.0F;
			VolumeSliderCanvas.effectSliderX = SoundManager.effectsVolume / SoundManager.systemVolume * 260.0F
					+ 533.0F;
			GameActivity.putFloatPref("x0", VolumeSliderCanvas.musicSliderX);
			GameActivity.putFloatPref("x1", VolumeSliderCanvas.effectSliderX);
		}

	}

	/**
	 * Moves update press highlights and hover state in the same layer order as onTouchDown; the
	 * volume page gets its drag here.
	 */
	public void onTouchMove(int x, int y) {
		touchX = x;
		touchY = y;
		if (GameActivity.instance.updateState > 0 && this.screenStep == 60) {
			if (GameActivity.instance.updateState == 1) {
				if (instance.diuButton != null) {
					// Sliding off the diu button drops its held state and resets the fade level.
					if (instance.diuButton.onMove(x, y)) {
						instance.pendingTile = 0;
					} else {
						instance.pendingTile = -1;
						GameData.fadeLevel = 2;
					}

					// Only reached when the dialog's diu button exists.
					if (this.chooseButtons != null) {
						instance.chooseButtons[3].onMove(x, y);
					}
				}
			} else if (GameActivity.instance.updateState == 2 && this.chooseButtons != null) {
				instance.chooseButtons[3].onMove(x, y);
				instance.chooseButtons[73].onMove(x, y);
			}
		} else if (!this.busy)

			if (this.showBackPage) {
				if (this.backButton == null || !this.backButton.onMove(x, y)) {
					if (this.diuButton != null) {
						if (this.diuButton.onMove(x, y)) {
							this.pendingTile = 5;
						} else {
							this.pendingTile = -1;
							GameData.fadeLevel = 2;
						}
					}
				}
			} else {
				switch (state) {
					case 1:
						if (this.screenStep == 59) {
							if (this.chooseButtons != null) {
								this.chooseButtons[66].onMove(x, y);
								this.chooseButtons[67].onMove(x, y);
							}
						} else if (this.screenStep == 60) {
							if (this.anButtons != null) {
								if (inRect(x, y, 5, 5, 160, 130)) {
									this.showLeft = false;
									this.showMid = false;
									this.showRight = false;
								} else if (inRect(x, y, 5, 150, 160, 130)) {
									if (soundOn) {
										this.showLeft = true;
									} else {
										this.showLeft = false;
									}

									this.showRight = false;
									this.showMid = true;
								} else if (inRect(x, y, 1110, 650, 160, 130)) {
									if (soundOn) {
										this.showLeft = true;
									} else {
										this.showLeft = false;
									}

									this.showMid = false;
									this.showRight = true;
								} else {
									if (soundOn) {
										this.showLeft = true;
									} else {
										this.showLeft = false;
									}

									this.showMid = false;
									this.showRight = false;
								}
							}
						} else if (this.screenStep > 80 && this.screenStep < 100 && this.gameBgs != null) {
							if (inRect(x, y, 373, 170, 314, 500)) {
								this.hoverIndex = 0;
							} else if (inRect(x, y, 743, 100, 314, 500)) {
								this.hoverIndex = 1;
							} else {
								this.hoverIndex = -1;
							}

							if (this.roleButton != null) {
								this.roleButton.onMove(x, y);
							}
						}
						break;
					case 5:
						if (this.volumePage != null) {
							this.volumePage.onTouch(x, y);
						}
						break;
					case 6:
						if (this.shopScene != null) {
							this.shopScene.onTouchMove(x, y);
						}
						break;
					case 7:
						if (this.auctionScene != null) {
							this.auctionScene.checkTouch(x, y);
						}
						break;
				}

			}
	}

	/**
	 * Each index has its own sprite, so setting action idx on sprite idx keeps every glyph's frame
	 * counter separate; drawScene or drawScore must have loaded the sheet.
	 */
	public void drawTSprite(int idx, int x, int y, Graphics g) {
		this.diuSprites[idx].SetActionFromIndex(idx);
		this.diuSprites[idx].SetPosition(x, y);
		this.diuSprites[idx].Draw(this.shapeRenderer);
		this.diuSprites[idx].NextFrame();
		this.diuSprites[idx].Update();
		g.setClip(0, 0, 1280, 800);
	}

	/**
	 * Shown each frame while busy. Loads once and centres the panel on (640, 400), with the
	 * request button centred horizontally 175 pixels below the panel's top; the user name is drawn
	 * inside the panel.
	 */
	public void drawRegister(Graphics g) {
		if (canvas != null) {
			if (this.registerBg == null) {
				this.registerBg = loadImage("logo/register");
				this.reqButton = loadImage("logo/req");
				this.regX = 640 - this.registerBg.getWidth() / 2;
				this.regY = 400 - this.registerBg.getHeight() / 2;
				this.reqX = 640 - this.reqButton.getWidth() / 2;
				this.reqY = this.regY + 175;
			}

			g.drawImage(registerBg, regX, regY, 20);
			g.drawImage(reqButton, reqX, reqY, 20);
			g.setAlpha(255);
			g.setColor(16777215);
			g.setFontSize(40);
			g.drawString(GameActivity.userName, regX + 80, regY + 145, 20);
		}
	}

	/**
	 * Counts seconds in readTicks; once it passes readTarget, moves the four visible shop slots on
	 * to the next four items, wrapping past slotTotal.
	 */
	void tickReadPage() {
		Calendar calendar = Calendar.getInstance();
		TimeZone timeZone = calendar.getTimeZone();
		long now = System.currentTimeMillis();
		now = (now + timeZone.getRawOffset()) / 1000L;
		int second = (int) (now % 60L);
		if (this.lastReadSecond != second) {
			this.lastReadSecond = second;
			GameActivity.log("读秒：" + GameConfig.readTicks + "::要读：" + GameConfig.readTarget);
			if (GameConfig.readTicks > GameConfig.readTarget) {
				GameConfig.readTicks = 0;
				GameConfig.pageOffset += 4;

				// With slotTotal 10 and pageOffset moving from 4 to 8, slots take items 8, 9, 0
				// and 1; pageOffset then becomes -2, so the next page is 2 to 5.
				for (int slot = 0; slot < 4; ++slot) {
					if (GameConfig.pageOffset + slot < GameConfig.slotTotal) {
						// An item with a null name leaves that slot as it was.
						if (this.shopScene.itemNames[GameConfig.pageOffset + slot] != null) {
							this.shopScene.slotNames[slot] = this.shopScene.itemNames[GameConfig.pageOffset + slot];
							this.shopScene.slotCounts[slot] = this.shopScene.itemCounts[GameConfig.pageOffset + slot];
							this.shopScene.slotPrices[slot] = this.shopScene.itemPrices[GameConfig.pageOffset + slot];
							this.shopScene.slotTimes[slot] = this.shopScene.itemTimes[GameConfig.pageOffset + slot];
						}
					} else if (this.shopScene.itemNames[GameConfig.pageOffset - GameConfig.slotTotal + slot] != null) {
						this.shopScene.slotNames[slot] = this.shopScene.itemNames[GameConfig.pageOffset
								- GameConfig.slotTotal + slot];
						this.shopScene.slotCounts[slot] = this.shopScene.itemCounts[GameConfig.pageOffset
								- GameConfig.slotTotal + slot];
						this.shopScene.slotPrices[slot] = this.shopScene.itemPrices[GameConfig.pageOffset
								- GameConfig.slotTotal + slot];
						this.shopScene.slotTimes[slot] = this.shopScene.itemTimes[GameConfig.pageOffset
								- GameConfig.slotTotal + slot];
					}
				}

				// Keep pageOffset below slotTotal by carrying the overflow as a negative offset.
				if (GameConfig.pageOffset + 4 >= GameConfig.slotTotal) {
					GameConfig.pageOffset = GameConfig.pageOffset - GameConfig.slotTotal;
				}

			} else {
				GameConfig.readTicks++;
			}
		}
	}

	/**
	 * Records the pay point and posts message 0 for the UI thread to start the payment.
	 */
	public void requestPurchase(int pointId) {
		GameCanvas.pendingAction = pointId;
		Message msg = new Message();
		msg.what = 0;
		GameActivity.sendToUi(msg);
	}

	/**
	 * Result of a payment: amount 1 is success. Success sets the message shown by drawOverlay and
	 * adds the price to the totals; failure sets a failure message.
	 */
	public void onPurchaseResult(int amount, int pointId) {
		String isTrue = "失败";
		if (amount == 1) {
			isTrue = "成功";
		}
		Log.e("计费" + isTrue, "计费点：" + pointId);
		if (amount == 1) {
			switch (pointId) {
				// Pay point 0 records a buy status of 3 and shows no success message.
				case 0:
					GameConfig.lastBuyStatus = 3;
					break;
				case 1:
					this.showBuyMessage(pointId);
					break;
				case 2:
					this.showBuyMessage(pointId);
					break;
				case 3:
					this.showBuyMessage(pointId);
					break;
				case 4:
					this.showBuyMessage(pointId);
					break;
				case 5:
					this.showBuyMessage(pointId);
					break;
				case 6:
					this.showBuyMessage(pointId);
					break;
				case 7:
					this.showBuyMessage(pointId);
					break;
				case 8:
					this.showBuyMessage(pointId);
					break;
				case 9:
					this.showBuyMessage(pointId);
					break;
				case 10:
					this.showBuyMessage(pointId);
					break;
				case 11:
					this.showBuyMessage(pointId);
					break;
				case 12:
					this.showBuyMessage(pointId);
					break;
				// Pay points 13 to 16 also clear the guide flag, save it and refresh the shop
				// grid.
				case 13:
					GameConfig.showGuide = false;
					GameActivity.putBooleanPref("b_louchengGMZ", GameConfig.showGuide);
					this.showBuyMessage(pointId);
					this.shopScene.refreshGrid();
					break;
				case 14:
					GameConfig.showGuide = false;
					GameActivity.putBooleanPref("b_louchengGMZ", GameConfig.showGuide);
					this.showBuyMessage(pointId);
					this.shopScene.refreshGrid();
					break;
				case 15:
					GameConfig.showGuide = false;
					GameActivity.putBooleanPref("b_louchengGMZ", GameConfig.showGuide);
					this.showBuyMessage(pointId);
					this.shopScene.refreshGrid();
					break;
				case 16:
					GameConfig.showGuide = false;
					GameActivity.putBooleanPref("b_louchengGMZ", GameConfig.showGuide);
					this.showBuyMessage(pointId);
					this.shopScene.refreshGrid();
					break;
				case 18:
					this.showBuyMessage(pointId);
					break;
				case 19:
					this.showBuyMessage(pointId);
					break;
				case 20:
					this.showBuyMessage(pointId);
					break;
				case 21:
					this.showBuyMessage(pointId);
					break;
				case 22:
					this.showBuyMessage(pointId);
					break;
				case 23:
					this.showBuyMessage(pointId);
					break;
				case 24:
					this.showBuyMessage(pointId);
					break;
				case 25:
					this.showBuyMessage(pointId);
					break;
				case 26:
					this.showBuyMessage(pointId);
					break;
				case 27:
					this.showBuyMessage(pointId);
					break;
				case 28:
					this.showBuyMessage(pointId);
					break;
				case 29:
					this.showBuyMessage(pointId);
					break;
				case 30:
					this.showBuyMessage(pointId);
					break;
				case 31:
					this.showBuyMessage(pointId);
					break;
			}

			// Only the first 24 pay points fit in buyCounts; every pay point adds to totalSpent.
			if (pointId < 24) {
				buyCounts[pointId] += Integer.parseInt(GameConfig.priceTable[pointId][0]);
			}

			totalSpent += Integer.parseInt(GameConfig.priceTable[pointId][0]);

			Log.e("计费结果", "计费成功消费金额加：" + GameConfig.priceTable[pointId][0] + "   共消费：" + totalSpent + "元");
		} else {
			// Every pay point 0 to 31 gets the same failure message; 13 to 16 also clear the guide
			// flag as on success.
			switch (pointId) {
				case 0:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 1:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 2:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 3:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 4:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 5:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 6:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 7:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 8:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 9:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 10:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 11:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 12:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 13:
					GameConfig.showGuide = false;
					GameActivity.putBooleanPref("b_louchengGMZ", GameConfig.showGuide);
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 14:
					GameConfig.showGuide = false;
					GameActivity.putBooleanPref("b_louchengGMZ", GameConfig.showGuide);
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 15:
					GameConfig.showGuide = false;
					GameActivity.putBooleanPref("b_louchengGMZ", GameConfig.showGuide);
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 16:
					GameConfig.showGuide = false;
					GameActivity.putBooleanPref("b_louchengGMZ", GameConfig.showGuide);
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 17:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 18:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 19:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 20:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 21:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 22:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 23:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 24:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 25:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 26:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 27:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 28:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 29:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 30:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
				case 31:
					GameActivity.instance.payResultMessage = "购买失败！您于" + GameActivity.instance.payTime + "购买《全民超市》游戏道具失败。";
					break;
			}
		}
	}

	/**
	 * Draws a panel chosen by mode and, for most modes, a diu button at that panel's spot, with
	 * index as the button's frame argument. Loads the diuhua sheet on first use.
	 */
	public void drawScene(int mode, int frame, int index, Graphics g) {
		if (this.diuSprites == null) {
			this.spriteLoader = SpriteX.LoadSpriteX("/game/tiaojia/diuhua.sprite");
			SPX3.LoadSpriteXImage(this.spriteLoader, "/game/tiaojia/", "diuhua");
			this.diuSprites = new SpxSprite[48];

			for (int idx = 0; idx < this.diuSprites.length; ++idx) {
				this.diuSprites[idx] = this.spriteLoader.NewSprite();
				this.diuSprites[idx].SetDelay(300);
				this.diuSprites[idx].SetActionFromIndex(0);
				this.diuSprites[idx].SetPlayCount(-1);
				this.diuSprites[idx].SetTransform(0);
				this.diuSprites[idx].Play();
			}

			this.diuButton2 = new SpriteButton(this.diuSprites[2]);
			this.diuButton = new SpriteButton(this.diuSprites[2]);
		}

		if (this.pendingTile > -1) {

		}

		// Modes 0, 1, 27, 5, 43 and 47 draw their own panel plus the button; 87 and 120 draw panel
		// 1 or 0 alone; 3, 78, 79, 88, 99, 100 and 101 draw only a button; anything else draws
		// panel `mode` alone.
		if (mode == 0) {
			this.drawTSprite(mode, 640, 400, g);
			this.diuButton.draw(g, index, 0, 860, 275, this.shapeRenderer);
		} else if (mode == 1) {
			this.drawTSprite(mode, 640, 400, g);
			this.diuButton.draw(g, index, 0, 860, 300, this.shapeRenderer);
		} else if (mode == 87) {
			this.drawTSprite(1, 640, 400, g);
		} else if (mode == 27) {
			this.drawTSprite(mode, 640, 400, g);
			this.diuButton.draw(g, index, 0, 860, 275, this.shapeRenderer);
		} else if (mode == 46) {
			this.drawTSprite(mode, 640, 400, g);
		} else if (mode == 3) {
			this.diuButton.draw(g, index, 0, 960, 225, this.shapeRenderer);
		} else if (mode == 5) {
			this.drawTSprite(mode, 640, 400, g);
			this.diuButton.draw(g, index, 0, 1230, 55, this.shapeRenderer);
		} else if (mode == 43) {
			this.drawTSprite(mode, 640, 400, g);
			this.diuButton.draw(g, index, 0, 860, 250, this.shapeRenderer);
		} else if (mode == 47) {
			this.drawTSprite(mode, 640, 400, g);
			this.diuButton.draw(g, index, 0, 860, 250, this.shapeRenderer);
		} else if (mode == 78) {
			this.diuButton2.draw(g, index, 0, 960, 85, this.shapeRenderer);
		} else if (mode == 79) {
			this.diuButton.draw(g, index, 0, 1116, 92, this.shapeRenderer);
		} else if (mode == 88) {
			this.diuButton.draw(g, index, 0, 860, 318, this.shapeRenderer);
		} else if (mode == 99) {
			this.diuButton.draw(g, index, 0, 1049, 152, this.shapeRenderer);
		} else if (mode == 100) {
			this.diuButton.draw(g, index, 0, 1049, 167, this.shapeRenderer);
		} else if (mode == 101) {
			this.diuButton.draw(g, index, 0, 970, 167, this.shapeRenderer);
		} else if (mode == 120) {
			this.drawTSprite(0, 640, 400, g);
		} else {
			this.drawTSprite(mode, 640, 400, g);
		}

	}

	/**
	 * Renders one frame: the ad-close path, then the screen for state, then overlays (register
	 * panel, lwxg, update dialog) and the touch-flash decay.
	 */
	public final void drawGame(Graphics g) {
		// While the ad is up nothing is drawn; once the reset and abort flags are both set, they
		// are cleared and the process ends.
		if (GameActivity.instance.adShown) {
			if (GameActivity.instance.dataReset) {
				if (GameActivity.instance.abort) {
					GameActivity.instance.adShown = false;
					GameActivity.instance.dataReset = false;
					GameActivity.instance.abort = false;
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		} else {
			shapeRenderer.setCanvas(g);
			g.setAntiAlias(true);
			g.setFilterBitmap(true);
			g.setDither(true);
			setFont(counter, this.drawer);
			g.setAlpha(255);

			if (!paused) {
				// Runs once per state change, on the first frame of the new state.
				if (lastState != state) {
					// free the resources of the state being left
					if (lastState == 1) {
						this.releaseResources();
					} else if (lastState == 6 && state == 1) {
						this.shopScene = null;
					}

					lastState = state;
				}

				this.drawer.setAlpha(GameConfig.textAlpha);
				if (pauseScreenShown) {
					g.setColor(0);
					g.fillRect(0, 0, 1280, 800);
					g.setColor(16777215);
					g.drawString("暂停", 640, 380, 17);
					g.drawString("返回", 1280, 800, 40);
				} else {
					switch (state) {
						case 1:
						// Logo sprites load on the very first startup frame; both play once with a
						// 3000 delay.
						if (this.screenStep == 0) {
							if (this.logoSprites == null) {
								this.spriteLoader = SpriteX.LoadSpriteX("/logo/logo.sprite");
								SPX3.LoadSpriteXImage(this.spriteLoader, "/logo/", "logo");
								this.logoSprites = new SpxSprite[2];
								this.logoSprites[0] = this.spriteLoader.NewSprite();
								this.logoSprites[0].SetDelay(3000);
								this.logoSprites[0].SetActionFromIndex(0);
								this.logoSprites[0].SetPlayCount(1);
								this.logoSprites[0].SetTransform(0);
								this.logoSprites[0].Play();
								this.logoSprites[1] = this.spriteLoader.NewSprite();
								this.logoSprites[1].SetDelay(3000);
								this.logoSprites[1].SetActionFromIndex(1);
								this.logoSprites[1].SetPlayCount(1);
								this.logoSprites[1].SetTransform(0);
								this.logoSprites[1].Play();
								GameActivity.log("版本号：：" + GameActivity.versionName);
							}
						}

						// Count screenStep to 8 before the logo animates, play it to frame 19,
						// hold 20 more frames, then open the sound prompt with popupState 1.
						if (this.screenStep < 59) {
							if (this.screenStep < 8) {
								++this.screenStep;
							}

							g.setColor(15329745);
							g.fillRect(0, 0, g.getWidth(), g.getHeight());
							this.logoSprites[0].SetPosition(640, 550);
							this.logoSprites[0].Draw(this.shapeRenderer);
							if (this.logoSprites[0].GetFrame() < 19 && this.screenStep >= 8) {
								this.logoSprites[0].NextFrame();
							} else if (this.screenStep >= 8) {
								if (this.fadeValue < 20) {
									++this.fadeValue;
								} else {
									this.fadeValue = 0;
									this.screenStep = 59;
									this.popupState = 1;
									new StageSelector(14);
								}
							}

							this.logoSprites[0].Update();
							g.setClip(0, 0, 1280, 800);
							int right;
							int left;

							// version number drawn right to left
							if (!GameActivity.versionName.equals("")) {
								left = GameActivity.versionName.length();
								right = 1161;

								for (int length = left; length > 0; --length) {
									if (GameActivity.versionName.substring(length - 1, length).equals(".")) {
										left = right - (this.widths[1] + 2);
										this.drawASprite(1, 2, left, 730, g);
										right = left - this.widths[1];
									} else {
										left = Integer.parseInt(GameActivity.versionName.substring(length - 1, length));
										int digitX = right - (this.widths[left + 2] + 2);
										this.drawASprite(1, left + 3, digitX, 730, g);
										right = digitX - this.widths[left + 2];
									}
								}

								left = right - (this.widths[0] + 2);
								this.drawASprite(1, 1, left, 730, g);
							} else {
								this.drawASprite(1, 3, 1151, 730, g);
								this.drawASprite(1, 2, 1137, 730, g);
								this.drawASprite(1, 4, 1126, 730, g);
								this.drawASprite(1, 1, 1108, 730, g);
							}
						} else if (this.screenStep == 59) {
							if (this.logoSprites != null) {
								this.logoSprites = null;
							}

							this.drawLogo(g);
						} else if (this.screenStep == 60) {
							// Loads the menu art on the first menu frame and after any release.
							if (this.tileBgs == null) {
								this.logoSprites = null;
								this.tileBgs = new Image[6];

								for (int idx = 0; idx < this.tileBgs.length; ++idx) {
									this.tileBgs[idx] = loadImage("logo/beijing_0" + (idx + 1));
								}

								this.biaotuImg = ImageUtil.loadImage("logo/biaotu");
								this.anButtons = new Image[3];
								this.anButtonsPressed = new Image[3];

								for (int idx = 0; idx < 3; ++idx) {
									this.anButtons[idx] = loadImage("logo/an" + idx + "0");
									this.anButtonsPressed[idx] = loadImage("logo/an" + idx + "1");
								}
							}

							// Loads track 0 every time but starts it only when sound is on,
							// preferring the online music URL.
							if (!this.initFlag) {
								this.initFlag = true;
								this.soundPlayer.playMusic(0);
								if (soundOn) {
									if (GameActivity.instance.isValidValue(GameConfig.musicUrl)) {
										GameActivity.instance.playOnlineMusic(GameConfig.musicUrl);
									} else {
										this.soundPlayer.startMusic();
									}

									this.showLeft = true;
								}
							}

							this.drawTiles(g, this.tileBgs);
							if (this.stage == 0) {

								// Fade out to 200 in steps of 25, wait about five frames, fade
								// back to 0, repeat; the title alpha swings from 255 down to 55.
								if (!this.fadeDir) {
									this.holdTick = 0;
									if (this.fadeValue < 200) {
										this.fadeValue += 25;
									} else {
										this.fadeDir = true;
									}
								} else {
									if (this.holdTick++ >= 5) {
										if (this.fadeValue > 0) {
											this.fadeValue -= 25;
										} else {
											this.fadeDir = false;
										}
									}
								}

								ImageUtil.drawRotatedBitmap(canvas, this.biaotuImg, 640.0F, 578.0F, 0, 0,
										this.biaotuImg.getWidth(), this.biaotuImg.getHeight(), 1.0F, 1.0F,
										255 - this.fadeValue, 1, paint, 0);

							} else if (this.stage < 4) {
								++this.stage;
							} else if (this.stage == 4) {
								++this.stage;
								instance.soundPlayer.pauseIfPlaying();
								GameActivity.instance.runSdkAction(0);
							}

							if (this.showLeft) {
								g.drawImage(this.anButtons[0], 5, 5, 20);
							} else {
								g.drawImage(this.anButtonsPressed[0], 8, 6, 20);
							}

							if (this.showMid) {
								g.drawImage(this.anButtonsPressed[1], 8, 151, 20);
							} else {
								g.drawImage(this.anButtons[1], 5, 150, 20);
							}

							if (this.showRight) {
								g.drawImage(this.anButtonsPressed[2], 1113, 661, 20);
							} else {
								g.drawImage(this.anButtons[2], 1110, 660, 20);
							}

							g.setAlpha(255);
							if (this.showBackPage) {
								if (this.returnImg == null) {
									this.returnImg = loadImage("/game/rongyu/zx/return");
									this.backButton = new TouchButton(this.returnImg);
								}

								this.drawScene(5, 0, GameData.fadeLevel, g);
								g.drawString("关于", 640, 150, 17, 7416588, 14721378, 60);
								g.drawString("游戏名称：全民超市", 450, 300, 20, 7416588, 14721378, 36);
								g.drawString("游戏类型：模拟经营类", 450, 350, 20, 7416588, 14721378, 36);
								g.drawString("游戏版本号：V" + GameActivity.versionName, 450, 400, 20, 7416588, 14721378, 36);
								this.backButton.draw(g, 1148, 715);
							} else if (this.popupState == 1) {
								this.drawLwxg(640, 400, this.drawer);
							}
						} else if (this.screenStep < 81) {
							// Free the menu art and load the loading screen once.
							if (this.loadingBgs == null) {
								this.tileBgs = null;
								this.biaotuImg = null;
								this.anButtons = null;
								this.anButtonsPressed = null;
								this.loadingBgs = new Image[6];

								for (int idx = 0; idx < this.loadingBgs.length; ++idx) {
									this.loadingBgs[idx] = loadImage("loading/beijing_0" + (idx + 1));
								}

								this.bgFrame = loadImage("logo/bj1");
								if (this.rLoadBgs == null) {
									this.rLoadBgs = new Image[6];

									for (int idx = 0; idx < this.rLoadBgs.length; ++idx) {
										this.rLoadBgs[idx] = loadImage("/loading/r" + idx);
									}
								}
							}

							this.drawTiles(g, this.loadingBgs);
							for (int idx = 0; idx < this.rLoadBgs.length; ++idx) {
								g.drawImage(this.rLoadBgs[idx], this.layoutPos[idx][0], this.layoutPos[idx][1], 20);
							}

							g.drawImage(this.bgFrame, 926, 152, 20);
							// A login result of 1 is consumed once, moving the activity to its
							// ready state.
							if (GameActivity.instance.loginResult == 1) {
								GameActivity.instance.loginResult = 0;
								GameActivity.instance.setReadyState();
							}

							if (!loaded) {
								this.screenStep = 81;
								this.rLoadBgs = null;
							}
						} else if (this.screenStep > 80 && this.screenStep < 100) {
							// Free the loading art and register panel, then load the role-select
							// tiles, menu sprite, two images and both role sprites once.
							if (this.gameBgs == null) {
								this.loadingBgs = null;
								this.bgFrame = null;
								this.registerBg = null;
								this.reqButton = null;
								this.gameBgs = new Image[6];

								for (int idx = 0; idx < this.gameBgs.length; ++idx) {
									this.gameBgs[idx] = loadImage("/game1/beijing_0" + (idx + 1));
								}

								this.spriteLoader = SpriteX.LoadSpriteX("/logo/xzqp.sprite");
								SPX3.LoadSpriteXImage(this.spriteLoader, "/logo/", "xzqp");
								this.xzqpSprite = this.spriteLoader.NewSprite();
								this.xzqpSprite.SetDelay(300);
								this.xzqpSprite.SetActionFromIndex(0);
								this.xzqpSprite.SetPlayCount(-1);
								this.xzqpSprite.SetTransform(0);
								this.xzqpSprite.Play();
								this.rwbjImg = loadImage("logo/rwbj");
								this.wordImg = loadImage("logo/word");
								this.zjSprites = new SpxSprite[2];

								for (int idx = 0; idx < this.zjSprites.length; ++idx) {
									this.spriteLoader = SpriteX.LoadSpriteX("/logo/zj" + idx + ".sprite");
									SPX3.LoadSpriteXImage(this.spriteLoader, "/logo/", "zj" + idx);
									this.zjSprites[idx] = this.spriteLoader.NewSprite();
								}

								this.initZSprite(0, 0);
								this.initZSprite(1, 0);
							}

							this.drawTiles(g, this.gameBgs);
							this.drawMenuSprite(0, g, 530, 140);
							// After a pick, the chosen panel shows sprite 1 with overlay 3 and the
							// other shows 2, getting overlay 3 only under the finger; before a
							// pick both show 2 with hover overlays.
							if (this.roleButton != null) {
								if (selectedRole == 0) {
									this.drawMenuSprite(1, g, 530, 670);
									this.drawMenuSprite(3, g, 530, 670);
									this.drawMenuSprite(2, g, 900, 600);
									if (this.hoverIndex == 1) {
										this.drawMenuSprite(3, g, 900, 600);
									}
								} else {
									this.drawMenuSprite(2, g, 530, 670);
									this.drawMenuSprite(1, g, 900, 600);
									this.drawMenuSprite(3, g, 900, 600);
									if (this.hoverIndex == 0) {
										this.drawMenuSprite(3, g, 530, 670);
									}
								}

								this.roleButton.draw(this.drawer, 4, 0, 1112, 780, this.shapeRenderer);
							} else {
								this.drawMenuSprite(2, g, 530, 670);
								this.drawMenuSprite(2, g, 900, 600);
								if (this.hoverIndex == 1) {
									this.drawMenuSprite(3, g, 900, 600);
								}

								if (this.hoverIndex == 0) {
									this.drawMenuSprite(3, g, 530, 670);
								}
							}

							this.drawRoleSprite(0, g, 530, 650);
							this.drawRoleSprite(1, g, 900, 580);

						}
						// Hand over to state 6: clear the name and value lists, and reset session
						// and data unless a saved record exists. The next frame releases the
						// state-1 art.
						if (this.screenStep >= 100) {

							GameConfig.hasSavedRecord = GameActivity.getBoolPref("bRecord");
							for (int i = 0; i < GameData.nameList.length; i++) {
								GameData.nameList[i] = "";
								GameData.valueList[i] = "";
							}

							if (GameConfig.hasSavedRecord) {
								GameActivity.log("继续游戏");
								state = 6;
							} else {
								GameActivity.log("开业大吉");
								state = 6;
								GameConfig.resetSession();
								GameData.resetData();
							}

						}
						break;
						case 5:

							if (this.volumePage == null) {
								this.volumePage = new VolumeSliderCanvas();
							}

							this.volumePage.draw(g);
							break;
						case 6:
							// A shop reset needs shopScene still alive, since its defaultCount
							// seeds both counts before the scene is dropped and rebuilt below.
							if (GameConfig.shopReset) {
								GameActivity.log("重新开店");
								GameConfig.hasSavedRecord = false;
								GameActivity.hasRecord = false;
								GameConfig.resetSession();
								GameConfig.leftCount = this.shopScene.defaultCount;
								GameConfig.savedCount = this.shopScene.defaultCount;
								GameConfig.shopReset = false;
								GameData.resetData();
								shopScene = null;
							}
							if (GameConfig.restartFlag) {
								shopScene = null;
								GameData.gameMode = 0;
								GameConfig.restartFlag = false;
							}

							// Rebuild the scene after any reset, and free the volume page and
							// auction scene that state 6 replaces.
							if (this.shopScene == null) {
								this.shopScene = new GameData(canvas);
							}
							if (this.volumePage != null) {
								this.volumePage = null;
							}
							if (this.auctionScene != null) {
								this.auctionScene.releaseImages();
								this.auctionScene = null;
							}
							this.shopScene.draw(g);
							checkEnd(true);
							break;
						case 7:
							if (this.auctionScene == null) {
								this.auctionScene = new QuizAuctionScene();
								// Request a garbage collection right after building the auction
								// scene.
								if (this.auctionScene != null) {
									System.gc();
								}
							}
							this.auctionScene.draw(g);
					}
				}
			}

			if (this.busy) {
				this.drawRegister(g);
			}
			// Sends request 28 once, when gifts are waiting, the activity is ready and a game
			// start is pending.
			if (GameConfig.pendingGiftCount > 0 && this.speedMul == 0 && GameActivity.instance.isReady()
					&& GameConfig.gameStartPending) {
				this.speedMul = 1;
				GameActivity.instance.sendRequest(28);
			}
			checkEnd(true);
			if (GameActivity.instance.isRunning) {
				drawLwxg(640, 400, this.drawer);
			}

			// Update dialog drawn over the main menu: updateState 1 shows one button, 2 shows
			// panel 120 with buttons 3 and 73, and 3 draws only the map background.
			if (GameActivity.instance.updateState > 0 && this.screenStep == 60) {
				this.initChooseSprites();
				this.drawMap(g);
				if (GameActivity.instance.updateState != 3) {
					if (GameActivity.instance.updateState == 1) {
						this.drawScene(0, 0, GameData.fadeLevel, g);
						this.drawRRow(3, 3, 0, 640, 550, g);
					} else if (GameActivity.instance.updateState == 2) {
						this.drawScene(120, 0, GameData.fadeLevel, g);
						this.drawRRow(3, 3, 0, 530, 550, g);
						this.drawRRow(73, 48, 0, 750, 550, g);
					}

					this.drawer.drawString("检测到最新版本，请及时", 460, 346, 20, this.textColors[0], this.textColors[1],
							this.textColors[2]);
					this.drawer.drawString("更新！", 460, this.textColors[3] + 346, 20, this.textColors[0], this.textColors[1],
							this.textColors[2]);
				}
			}

			if (this.flashActive) {
				this.flashOffset += 12.0F;
				this.flashAlpha -= 50;
				if (this.flashAlpha <= 0) {
					this.flashAlpha = 0;
					this.flashOffset = 0.0F;
					this.flashActive = false;
				}
			}
		}
	}

	/**
	 * Once per second change: game mode 3 lowers its energy and cooldown timers, mode 1 lowers
	 * every cooldown, and both raise tickCount by speedFactor until it reaches gradeTime, then
	 * level up.
	 */
	void tickTimers() {
		Calendar calendar = Calendar.getInstance();
		TimeZone timeZone = calendar.getTimeZone();
		long now = System.currentTimeMillis();
		now = (now + timeZone.getRawOffset()) / 1000L;
		int second = (int) (now % 60L);
		if (this.lastTimerSecond != second) {
			this.lastTimerSecond = second;
			if (GameData.gameMode == 3) {
				if (GameConfig.energyTimer > 0L) {
					GameConfig.energyTimer = GameConfig.energyTimer - 1L;
				}

				if (GameConfig.cooldownA > 0) {
					GameConfig.cooldownA = GameConfig.cooldownA - 1;
				}

				// With gradeTime 100 and speedFactor 2, tickCount passes 0, 2 and so on to 100,
				// and the 51st tick levels up and computes the next gradeTime.
				if (GameConfig.tickCount < GameActivity.instance.gradeTime) {
					GameConfig.tickCount = GameConfig.tickCount + (long) (GameConfig.speedFactor * 1);
				} else {
					++GameConfig.level;
					GameConfig.tickCount = 0L;
					GameActivity.instance.gradeTime = GameActivity.instance.computeCost(GameConfig.level);
					this.shopScene.messageDelay = 1000;
					this.shopScene.messageText = "grade#" + GameConfig.level;
					GameActivity.instance.sendRequest(59);
				}
			} else if (GameData.gameMode == 1) {
				for (int row = 0; row < GameConfig.cooldowns.length; ++row) {
					for (int col = 0; col < GameConfig.cooldowns[row].length; ++col) {
						if (GameConfig.cooldowns[row][col] > 0L) {
							GameConfig.cooldowns[row][col] = GameConfig.cooldowns[row][col] - 1L;
						}
					}
				}

				if (GameConfig.tickCount < GameActivity.instance.gradeTime) {
					GameConfig.tickCount = GameConfig.tickCount + (long) (GameConfig.speedFactor * 1);
				} else {
					++GameConfig.level;
					GameConfig.tickCount = 0L;
					GameActivity.instance.gradeTime = GameActivity.instance.computeCost(GameConfig.level);
					this.shopScene.messageDelay = 1000;
					this.shopScene.messageText = "grade#" + GameConfig.level;
					GameActivity.instance.sendRequest(59);
					// Only mode 1 also flags a refresh after levelling up.
					GameConfig.needRefresh = 1;
				}
			}
		}

	}

	/**
	 * Success text: the pay time followed by the pay point's third priceTable column.
	 */
	public void showBuyMessage(int pointId) {
		GameActivity.instance.payResultMessage = "购买成功！您于" + GameActivity.instance.payTime + GameConfig.priceTable[pointId][2];
	}

	/**
	 * Needs initChooseSprites to have run; the action equals the index, so each choose sprite
	 * always shows its own action.
	 */
	public void drawQSprite(int idx, int x, int y, Graphics g) {
		this.chooseSprites[idx].SetActionFromIndex(idx);
		this.chooseSprites[idx].SetPosition(x, y);
		this.chooseSprites[idx].Draw(this.shapeRenderer);
		this.chooseSprites[idx].NextFrame();
		this.chooseSprites[idx].Update();
		g.setClip(0, 0, 1280, 800);
	}

	/**
	 * Payment result panel: the wrapped result message in a 440-pixel column and button 9 beneath
	 * it.
	 */
	public void drawOverlay(Graphics g) {
		this.initChooseSprites();
		this.drawScene(0, 0, GameData.fadeLevel, g);
		g.drawWrappedString(GameActivity.instance.payResultMessage, 430, 346, 440);
		this.drawRRow(9, 9, 0, 640, 550, g);
	}

	/**
	 * Once per second change: burns free time, item timers and the first timer of each of five
	 * buffs by speedFactor without going below zero, and counts down the speed boost.
	 */
	void tickSpeedTimer() {
		Calendar calendar = Calendar.getInstance();
		TimeZone timeZone = calendar.getTimeZone();
		long now = System.currentTimeMillis();
		now = (now + timeZone.getRawOffset()) / 1000L;
		int second = (int) (now % 60L);
		int previous = this.bonusTimes;
		if (this.lastSpeedSecond != second) {
			this.lastSpeedSecond = second;
			if (GameConfig.freeTime > 0L) {
				// Counts started 120-second blocks: 250 seconds gives 3 and 239 gives 2; a change
				// posts the stage message, and previous = 0 stops the first computation from
				// posting.
				this.bonusTimes = (int) (GameConfig.freeTime / 120L) + 1;
				if (previous != this.bonusTimes && previous != 0) {
					this.shopScene.subMessage = GameConfig.stageId + "#1";
					GameActivity.instance.sendRequest(62);
				}
				if (GameConfig.freeTime >= GameConfig.speedFactor * 1) {
					GameConfig.freeTime -= GameConfig.speedFactor * 1;
				} else {
					GameConfig.freeTime = 0;
				}
			}

			for (int idx = 0; idx < GameConfig.itemTimers.length; ++idx) {
				if (GameConfig.itemTimers[idx] > 0L) {
					if (GameConfig.itemTimers[idx] >= GameConfig.speedFactor * 1) {
						GameConfig.itemTimers[idx] -= GameConfig.speedFactor * 1;
					} else {
						GameConfig.itemTimers[idx] = 0L;
					}
				}
			}

			for (int idx = 0; idx < 5; ++idx) {
				if (GameConfig.buffTimers[idx][0] > 0L) {
					if (GameConfig.buffTimers[idx][0] >= GameConfig.speedFactor * 1) {
						GameConfig.buffTimers[idx][0] -= GameConfig.speedFactor * 1;
					} else {
						GameConfig.buffTimers[idx][0] = 0L;
					}
				}
			}

			// While boosted, every remaining count divisible by 10 (0 included) posts a speedtime
			// message, and reaching 0 ends the boost.
			if (GameConfig.speedFactor > 1) {
				if (GameConfig.speedRemain > 0) {
					--GameConfig.speedRemain;
					if (GameConfig.speedRemain % 10 == 0) {
						this.shopScene.messageDelay = 1000;
						this.shopScene.messageText = "speedtime#" + GameConfig.speedRemain;
						GameActivity.instance.sendRequest(59);
					}

					if (GameConfig.speedRemain == 0) {
						GameConfig.speedFactor = 1;
					}
				}

				// Also ends a boost that started with no time left, posting the message once.
				if (GameConfig.speedRemain == 0 && GameConfig.speedFactor > 1) {
					this.shopScene.messageDelay = 1000;
					this.shopScene.messageText = "speedtime#" + GameConfig.speedRemain;
					GameActivity.instance.sendRequest(59);
					GameConfig.speedFactor = 1;
				}
			}

		}
	}

	/**
	 * Draws value between choose sprites 64 and 65, digit d as sprite 54 + d, centred on x using
	 * the width sum plus 30. For 5: total 37, opening sprite at x - 13, digit at x - 1, closing
	 * sprite at x + 11.
	 */
	public void drawDigits(int value, int x, int drawY, Graphics graphics) {
		String digits = String.valueOf(value);
		int totalWidth = 30;

		for (int i = 0; i < digits.length(); ++i) {
			totalWidth += this.smallWidths[Integer.parseInt(digits.substring(i, i + 1))];
		}

		int startX = x - totalWidth / 2 + 5;
		this.drawQSprite(64, startX, drawY + 4, graphics);
		startX += 5;

		for (int i = 0; i < digits.length(); ++i) {
			startX += this.smallWidths[Integer.parseInt(digits.substring(i, i + 1))];
			this.drawQSprite(Integer.parseInt(digits.substring(i, i + 1)) + 54, startX, drawY + 4, graphics);
			startX += this.smallWidths[Integer.parseInt(digits.substring(i, i + 1))];
		}

		startX += 5;
		this.drawQSprite(65, startX, drawY + 4, graphics);
		startX += 5;
	}


	/**
	 * Covers the screen with the map tile, loading it on first use; used behind the update dialog.
	 */
	public void drawMap(Graphics g) {
		if (this.mapImg == null) {
			this.mapImg = loadImage("/tongji/mpbj");
		}
		int row = 0;
		while (row < 7) {
			int col = 0;

			while (col < 10) {
				g.drawImage(this.mapImg, col * 128, row * 128, 20);
				++col;
			}
			++row;
		}

	}

	/**
	 * Lowers GameConfig.bonusTimer by one, never below zero, on each second change.
	 */
	void tickBonus() {
		Calendar calendar = Calendar.getInstance();
		TimeZone timeZone = calendar.getTimeZone();
		long now = System.currentTimeMillis();
		now = (now + timeZone.getRawOffset()) / 1000L;
		int second = (int) (now % 60L);
		if (this.lastBonusSecond != second) {
			this.lastBonusSecond = second;
			if (GameConfig.bonusTimer > 0L) {
				GameConfig.bonusTimer = GameConfig.bonusTimer - 1L;
			}
		}

	}

	/**
	 * Returns to the main menu; the next frame drops the shop scene, and the menu art reloads
	 * lazily while initFlag keeps the music from restarting.
	 */
	public void resetToMain() {
		state = 1;
		this.screenStep = 60;
		GameActivity.instance.hasGame = false;
		GameActivity.instance.skipNext = false;
	}

	public void onPause() {
	}

	/**
	 * The exit question's 是 outside the menu resumes here, then marks the ad shown: the ad
	 * (message 25), whose close lets drawGame end the process.
	 */
	public void onResume() {
		Message msg = new Message();
		msg.what = 25;
		GameActivity.sendToUi(msg);
	}

	/**
	 * Posts message 20 so the UI thread can ask whether to exit.
	 */
	public void requestExit() {
		if (exitEnabled) {
			Message msg = new Message();
			msg.what = 20;
			GameActivity.sendToUi(msg);
		}
	}

	@Override
	public final void run() {
	}

}
