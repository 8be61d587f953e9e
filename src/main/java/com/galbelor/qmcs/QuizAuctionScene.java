/*
 * Runs one of two mini-scenes, picked by the static mode before construction: a quiz of picked
 * questions with three shuffled answers each (mode 0), or an auction in which random rival bids
 * race the player's bids under a hammer countdown (mode 1). The constructor loads that scene's
 * images and SpriteX sprites. After that, draw is called once per frame and drives every timer and
 * state change. Touch input from onPress, checkTouch and queueTouch is routed by mode and by
 * phase: 0 intro, 1 play, 2 result. Releases queued by queueTouch are handled at the end of the
 * next draw, so input changes state in step with the frame loop.
 */
package com.galbelor.qmcs;

import android.compat.lcdui.Graphics;
import android.compat.lcdui.Image;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.Random;
import java.util.Vector;

import motion.editing.spx.SPX3;
import motion.editing.spx.SpriteX;
import motion.editing.spx.SpxSprite;

public class QuizAuctionScene implements GameConstants {
    /**
     * Read by the constructor, onPress, checkTouch, onTouchUp and draw. It must be set before
     * construction: 0 loads and runs the quiz, 1 the auction, and any other value loads nothing.
     */
    public static int mode;
    /**
     * questions, answers and answerScores are filled by loadQuizScene from one random row of
     * questionSets. handleQuizPress nulls them when the quiz ends.
     */
    public static String[] questions;
    public static String[][] answers;
    public static int[][] answerScores;
    /**
     * Five fixed rows of twelve indices into questionTexts, answerChoices and answerPoints, which
     * all have 21 rows. Every index lies in 0..20.
     */
    public static int[][] questionSets;
    /**
     * Ceilings for rival bidding, indexed by GameConfig.floorIndex - 2, so an auction expects
     * floorIndex 2 or 3. The array is static and set only in the static block, so each
     * loadAuctionScene adds its random increment on top of earlier ones.
     */
    public static int[] floorPriceLimits;
    Image[] cfBackdrop;
    Image[] pmBackdrop;
    public Typeface typeface;
    Image[] spareImages;
    public Bitmap screenBitmap;
    float textScale;
    /**
     * Audience action: 0 is idle, and 1..3 are reactions. Paired with npcTimer and npcDuration,
     * which count frames for the current action.
     */
    private int npcState;
    private int npcDuration;
    private int npcTimer;
    private Image[] stageImages;
    SpriteX jzSprite;
    SpxSprite bubbleSprite;
    private int[][] textColors;
    SpxSprite hostSprite;
    SpxSprite npcSprite;
    SpxSprite pmSprite;
    SpxSprite pmuiSprite;
    /**
     * Set by releasing button 64. It stays set after a successful bid and is cleared only when
     * gold runs short and the shop opens.
     */
    boolean bidRequested;
    /**
     * Host animation timing: jzPhaseIndex picks column 0 or 1 of the jzActionTable row given by
     * jzActionIndex. jzPhaseTimer counts frames up to jzPhaseLength.
     */
    int jzPhaseLength;
    int jzPhaseTimer;
    int jzPhaseIndex;
    int jzActionIndex;
    private boolean shopOpen;
    // Two alternating host actions per animation set
    int[][] jzActionTable;
    /**
     * Layout row 0..4 into scene1Positions and stagePositions, chosen at random once in the
     * constructor.
     */
    private int cfSceneIndex;
    /**
     * Per layout, ten x coordinates for the quiz's ten stage images. The matching y coordinates
     * are in the same slots of stagePositions.
     */
    private int[][] scene1Positions;
    private int[][] stagePositions;
    private int inputState;
    /**
     * Scene phase shared by both modes: 0 intro or rules, 1 playing or bidding, 2 result.
     */
    private int phase;
    private String[] answerTexts;
    private String[] questionTexts;
    private String[][] answerChoices;
    private int[][] answerPoints;
    /**
     * Maps each displayed answer row to an index into answers[currentQuestion]. It is rebuilt by
     * shuffledIndices for every question, so scoring must look up through it.
     */
    private int[] choiceOrder;
    private int currentQuestion;
    private int selectedChoice;
    /**
     * Counts frames of the host's reaction after an answer. Below 15 the reaction shows, and at 15
     * the question and choices show again. It starts at 15 so nothing is pending at first.
     */
    private int frameTimer;
    /**
     * Wrapped lines of the current dialog, as returned by TextWrapper.splitFirstLine and drawn by
     * drawTextLines. Despite the name, both modes use it for every host line.
     */
    private Vector bidDialog;
    /**
     * Frame counter advanced at the end of each draw. Bids reset it to 1 and hammer steps reset it
     * to 0, so it also measures time since the last auction event.
     */
    private int tick;
    public long bidCountdown;
    public long closeCountdown;
    private int lastAnswerScore;
    private int playerScore;
    private int windowStartY;
    private boolean bobUp;
    private boolean hostDone;
    private int bidTimer;
    private int spareCounter;
    private int bidAmount;
    /**
     * -1 while bidding is open, then 0, 1 and 2 as the hammer stages advance. Any new bid resets
     * it to -1.
     */
    private int auctionState;
    /**
     * True while a bid animation plays, for 16 frames. It blocks new bids and hides the bid
     * buttons.
     */
    private boolean bidActive;
    private boolean auctionClosed;
    private boolean anyBidPlaced;
    /**
     * True when the player placed the last bid. It decides the auction result and slides the
     * audience panel out.
     */
    private boolean bidWon;
    /**
     * True when the last bid came from a rival. Rivals never bid twice in a row.
     */
    private boolean rivalBid;
    /**
     * Latched true once a bid exists and bidCountdown has reached zero. Nothing in this class
     * clears it.
     */
    private boolean hammerCountdown;
    /**
     * Row of bidderPositions where the bid animation is drawn: 0..10 for rivals, 12 for the
     * player.
     */
    private int bidderIndex;
    /**
     * Horizontal slide of the audience sprite, moved 34 px per frame between 0 and 340.
     */
    private int panelOffset;
    /**
     * Counts down by 20 per hammer frame. From 300 it reaches exactly 0 after 15 frames, which is
     * when the final stage can close the auction.
     */
    private int bidCooldown;
    // Each row: x, y, image index
    private int[][] crowdLayout;
    /**
     * Screen anchors for the bid animation. Only rows 0..10 are picked by randomInt(11), and row
     * 12 is set for the player's own bids.
     */
    private int[][] bidderPositions;
    private Image shopUiGallery2;
    private Image shopUiGallery1;
    private Image shopUiGallery3;
    private Image shopUiGallery4;
    private Image shopUiGallery5;
    private Random random;
    private Image shopUiGallery6;
    private Image[] shopUiImages;
    private Image shopUiGallery7;
    /**
     * Half-advance per digit 0..9, used by drawNumber on both sides of each digit.
     */
    int[] digitWidths;
    /**
     * A single deferred release position, filled by queueTouch and consumed at the end of draw.
     */
    int pendingTouchX;
    int pendingTouchY;
    boolean hasPendingTouch;
    String[] stageLabels;
    // Per style: shadow colour, text colour, font size, line height
    private int[] textStyles;
    int status;
    /**
     * Canvas wrapper that every SpxSprite draw call renders into. draw rebinds it to the current
     * Graphics at the start of each frame.
     */
    ShapeRenderer backdrop;

    static {
        // Each row ends with 20, so the final question is always the same for every set.
        questionSets = new int[][]{{1, 4, 19, 7, 5, 11, 14, 12, 8, 3, 18, 20},
                {2, 6, 17, 9, 10, 13, 15, 16, 0, 12, 4, 20},
                {3, 7, 11, 5, 9, 14, 0, 12, 8, 2, 15, 20},
                {2, 5, 8, 11, 14, 17, 19, 0, 4, 3, 9, 20},
                {1, 4, 10, 7, 12, 6, 16, 13, 8, 3, 18, 20}};
        // Base ceilings before the random increments that loadAuctionScene adds.
        floorPriceLimits = new int[]{200000, 500000};
    }

    public QuizAuctionScene() {
        // Row 0 is used as font size 35 and colour 0 for the quiz's reaction lines and answer
        // text.
        this.textColors = new int[][]{{35, 0}};
        this.hostSprite = null;
        this.npcSprite = null;
        this.pmSprite = null;
        this.pmuiSprite = null;
        this.bidRequested = false;
        this.jzPhaseLength = 0;
        this.jzPhaseTimer = 0;
        this.jzPhaseIndex = 0;
        this.jzActionIndex = 0;
        this.shopOpen = false;
        this.jzActionTable = new int[][]{{0, 1}, {2, 3}, {4, 5}, {6, 7}, {8, 9}, {10, 11}, {12, 13}, {14, 15}};
        this.cfSceneIndex = 0;
        this.scene1Positions = new int[][]{{106, 677, 749, 280, 377, 929, 628, 424, 1090, 532},
                {214, 746, 810, 341, 433, 888, 628, 424, 974, 185},
                {385, 806, 1044, 459, 545, 938, 628, 424, 1090, 482},
                {490, 1040, 683, 515, 269, 527, 628, 424, 974, 185},
                {106, 677, 749, 280, 377, 929, 628, 424, 974, 482}};
        this.stagePositions = new int[][]{{308, 292, 326, 382, 419, 360, 413, 326, 468, 172},
                {260, 314, 353, 410, 449, 392, 413, 326, 462, 331},
                {194, 343, 459, 464, 498, 432, 413, 326, 468, 190},
                {142, 455, 295, 486, 371, 166, 413, 326, 462, 331},
                {308, 292, 326, 382, 419, 360, 413, 326, 462, 190}};
        this.inputState = 0;
        this.phase = 0;
        this.answerTexts = new String[]{"", "", "", "",
                "\u60a8\u597d\uff01\u6b22\u8fce\u60a8\u6765\u53c2\u52a0\u6211\u4eec\u8282\u76ee\uff0c\u6211\u4eec\u73b0\u5728\u5f00\u59cb\u5427\uff01",
                "\u60a8\u4eca\u5929\u7684\u8868\u73b0\u5f88\u7cdf\u7cd5\uff0c\u89c2\u4f17\u53cd\u54cd\u5f88\u5dee\uff0c\u4f60\u8981\u7ee7\u7eed\u52aa\u529b\u54e6\u3002",
                "\u4eca\u5929\u60a8\u7684\u8868\u73b0\u4e00\u822c\uff0c\u6ca1\u4ec0\u4e48\u4eae\u70b9\uff0c\u6ca1\u6709\u4f1a\u89c2\u4f17\u53cd\u54cd\u3002",
                "\u60a8\u5f88\u68d2\uff01\u89c2\u4f17\u53cd\u54cd\u5f88\u70ed\uff0c\u90fd\u60f3\u5149\u987e\u60a8\u7684\u8d85\u5e02\uff0c\u5f88\u770b\u597d\u60a8\uff01",
                "\u5f20\u738b\u674e\u8d75\u6768",
                "\u6b22\u8fce\u5404\u4f4d\u4e0b\u6b21\u518d\u6765\u53c2\u52a0\u62cd\u5356\uff01"};
        this.questionTexts = new String[]{"\u8bf7\u95ee\u60a8\u7684\u8d85\u5e02\u4e3a\u4ec0\u4e48\u4f1a\u7ecf\u8425\u7684\u8fd9\u4e48\u597d?",
                "\u60a8\u89c9\u5f97\u5982\u4f55\u80fd\u4fdd\u6301\u957f\u4e45\u4e0d\u8870?",
                "\u60a8\u5728\u7ecf\u8425\u8d85\u5e02\u65f6\u5bf9\u5458\u5de5\u5982\u4f55\u7ba1\u7406?",
                "\u60a8\u7684\u8d85\u5e02\u53d1\u751f\u4e86\u9a9a\u4e71\u4e8b\u4ef6,\u5982\u4f55\u5904\u7f6e?",
                "\u60a8\u6709\u4ec0\u4e48\u7231\u597d\u5462?",
                "\u60a8\u4f1a\u600e\u4e48\u6837\u770b\u5f85\u7ade\u4e89\u5bf9\u624b\u5462?",
                "\u5982\u679c\u60a8\u516c\u53f8\u4e0a\u5e02\u4e86,\u60a8\u4f1a\u600e\u4e48\u505a?",
                "\u60a8\u89c9\u5f97\u521b\u4e1a\u8f9b\u82e6\u5417?",
                "\u60a8\u5bf9\u73b0\u5728\u7684\u521b\u4e1a\u8005\u6709\u4ec0\u4e48\u6837\u7684\u5fe0\u544a?",
                "\u60a8\u5bf9\u672a\u6765\u5982\u4f55\u770b\u5f85?",
                "\u60a8\u4f1a\u600e\u6837\u7ef4\u62a4\u60a8\u7684\u54c1\u724c?",
                "\u60a8\u8ba4\u4e3a\u987e\u5ba2\u4e3a\u4ec0\u4e48\u4f1a\u9009\u62e9\u60a8\u7684\u8d85\u5e02?",
                "\u5982\u679c\u60a8\u9762\u4e34\u5012\u95ed,\u4f1a\u600e\u4e48\u6253\u7b97?",
                "\u60a8\u8ba4\u4e3a\u81ea\u5df1\u662f\u4ec0\u4e48\u6837\u7684\u4eba?",
                "\u60a8\u7684\u8d85\u5e02\u4e3a\u4ec0\u4e48\u603b\u662f\u7528\u7b11\u5bb9\u8fce\u63a5\u987e\u5ba2?",
                "\u60a8\u89c9\u5f97\u6211\u4eec\u7684\u8282\u76ee\u505a\u7684\u5982\u4f55?",
                "\u60a8\u4ecb\u610f\u522b\u4eba\u8d1f\u9762\u7684\u8bc4\u4ef7\u5417?",
                "\u60a8\u89c9\u5f97\u6211\u5e05\u5417?",
                "\u60a8\u7684\u5546\u54c1\u51fa\u73b0\u8fc7\u8d28\u91cf\u95ee\u9898\u5417?",
                "\u60a8\u66fe\u7ecf\u505a\u8fc7\u591a\u5c11\u4e2a\u6210\u529f\u7684\u4f01\u4e1a?",
                "\u8282\u76ee\u7684\u6700\u540e,\u60a8\u8fd8\u6709\u4ec0\u4e48\u8981\u8bf4\u7684?"};
        this.answerChoices = new String[][]{{"\u9760\u5546\u54c1\u7684\u8d28\u91cf.", "\u9760\u9ed1\u9053\u624b\u6bb5.", "\u79d8\u5bc6."},
                {"\u4e0d\u62e9\u624b\u6bb5.", "\u9760\u4fe1\u8a89,\u9760\u54c1\u8d28.", "\u8fd8\u6ca1\u60f3\u8fc7."},
                {"\u4e0d\u542c\u8bdd\u5c31\u63cd\u4ed6.", "\u5f88\u4e00\u822c\u5427.",
                        "\u4eba\u6027\u5316\u7ba1\u7406."},
                {"\u3002\u3002\u3002\u3002\u3002\u3002", "\u4f60\u70e6\u4e0d\u70e6.", "\u51b7\u9759\u5904\u7406."},
                {"\u8fd9\u4f60\u4e5f\u7ba1?", "\u521b\u4e1a.", "\u4e0d\u592a\u6e05\u695a."},
                {"\u516c\u5e73\u7ade\u4e89.", "\u7edd\u5bf9\u7684\u654c\u4eba.", "\u9a9a\u6270\u4ed6."},
                {"\u9a97\u94b1.", "\u7ee7\u7eed\u505a\u597d\u4f01\u4e1a.", "\u8fd8\u6ca1\u60f3\u8fc7."},
                {"\u8ddf\u73a9\u4e00\u6837.", "\u6ca1\u611f\u89c9.", "\u5f88\u7d2f\u5f88\u5f00\u5fc3."},
                {"\u4fe1\u8a89\u7b2c\u4e00.", "\u65e0\u8bdd\u53ef\u8bf4.", "\u522b\u6765\u521b\u4e1a."},
                {"\u4e00\u7247\u9ed1\u6697.", "\u524d\u666f\u5f88\u5149\u660e.", "\u4e0d\u505a\u9884\u6d4b."},
                {"\u6b3a\u9a97\u987e\u5ba2.", "\u6ca1\u6709\u5f88\u597d\u7684\u505a\u6cd5.",
                        "\u54c1\u8d28\u8bf4\u660e\u4e00\u5207."},
                {"\u6211\u5e05\u5457.", "\u6ca1\u8c03\u67e5\u8fc7.", "\u6211\u4eec\u7684\u670d\u52a1\u597d."},
                {"\u575a\u6301\u5c31\u662f\u80dc\u5229.", "\u4f60\u6050\u5413\u6211.", "\u6ca1\u60f3\u8fc7."},
                {"\u5f88\u90aa\u6076.", "\u4f60\u60f3\u5e72\u4ec0\u4e48.", "\u5f88\u6b63\u76f4\u7684\u4eba."},
                {"\u6211\u5f3a\u8feb\u7684.", "\u8fd9\u662f\u4f01\u4e1a\u6587\u5316.", "\u8fd9\u8fd8\u7528\u95ee?"},
                {"\u5f88\u597d,\u6211\u559c\u6b22.", "\u592a\u6076\u5fc3\u4e86.", "\u4e00\u822c\u822c\u5427."},
                {"\u4e0d\u4ecb\u610f.", "\u4ed6\u6562!!!", "\u4fdd\u6301\u6c89\u9ed8."},
                {"\u6ca1\u89c1\u8fc7\u8fd9\u4e48\u4e11\u7684\u3002", "\u5f88\u5927\u65b9\u5f97\u4f53\u3002",
                        "\u8fd9\u662f\u4ec0\u4e48\u95ee\u9898\uff1f"},
                {"\u4f60\u60f3\u5e72\u4ec0\u4e48\uff1f", "\u6c89\u9ed8\u3002", "\u6295\u8bc9\u7387\u4e3a0\u3002"},
                {"\u592a\u591a\u4e86\uff0c\u6570\u4e0d\u6e05\u3002", "\u6ca1\u505a\u8fc7\u3002",
                        "\u5f97\u5230\u5f88\u591a\u6559\u8bad\u3002"},
                {"\u4e0b\u6b21\u591a\u7ed9\u70b9\u62a5\u916c\u3002", "\u6ca1\u6709\u4ec0\u4e48\u8bf4\u7684\u3002",
                        "\u611f\u8c22\u5927\u5bb6\u7684\u5173\u7231\u3002"}};
        // Raw points 0, 2 or 5 per answer, aligned with answerChoices. loadQuizScene halves them
        // to 0, 1 or 2.
        this.answerPoints = new int[][]{{5, 0, 2}, {0, 5, 2}, {0, 2, 5}, {2, 0, 5}, {0, 5, 2}, {5, 2, 0}, {0, 5, 2},
                {0, 2, 5}, {5, 2, 0}, {2, 5, 0}, {0, 2, 5}, {0, 2, 5}, {5, 0, 2}, {0, 2, 5}, {0, 5, 2}, {5, 0, 2},
                {5, 0, 2}, {0, 5, 2}, {0, 2, 5}, {0, 2, 5}, {0, 2, 5}};
        this.choiceOrder = null;
        this.currentQuestion = 0;
        this.selectedChoice = -1;
        this.frameTimer = 0;
        this.bidDialog = null;
        this.tick = 0;
        this.bidCountdown = 0L;
        this.closeCountdown = 0L;
        this.lastAnswerScore = 0;
        this.playerScore = 0;
        this.windowStartY = 0;
        this.bobUp = false;
        this.hostDone = false;
        this.bidTimer = 0;
        this.spareCounter = 0;
        this.bidAmount = 0;
        this.auctionState = 0;
        this.bidActive = false;
        this.auctionClosed = false;
        this.anyBidPlaced = false;
        this.bidWon = false;
        this.rivalBid = false;
        this.hammerCountdown = false;
        this.bidderIndex = 0;
        this.panelOffset = 0;
        this.bidCooldown = 0;
        // Image indices reach 10, which matches the eleven images loadAuctionScene loads into
        // stageImages.
        this.crowdLayout = new int[][]{{190, 430, 2}, {551, 376, 2}, {422, 543, 3}, {343, 346, 4}, {574, 477, 0},
                {335, 440, 1}, {272, 317, 5}, {550, 534, 5}, {900, 522, 6}, {983, 408, 7}, {65, 281, 8},
                {271, 188, 9}, {383, 212, 10}};
        this.bidderPositions = new int[][]{{296, 205}, {415, 230}, {93, 305}, {298, 336}, {369, 369}, {623, 505},
                {378, 468}, {577, 560}, {453, 569}, {217, 459}, {931, 546}, {1005, 439}, {1000, 569}};
        this.shopUiGallery2 = null;
        this.shopUiGallery1 = null;
        this.shopUiGallery3 = null;
        this.shopUiGallery4 = null;
        this.shopUiGallery5 = null;
        this.random = null;
        this.shopUiGallery6 = null;
        this.shopUiImages = null;
        this.shopUiGallery7 = null;
        // Index is the digit value. For example, digit 1 is 5 wide and digit 0 is 10 wide.
        this.digitWidths = new int[]{10, 5, 11, 11, 11, 11, 11, 10, 11, 10};
        this.pendingTouchX = 0;
        this.pendingTouchY = 0;
        this.hasPendingTouch = false;
        this.stageLabels = new String[]{"\u201c\u6c34\u679c\u6d3e\u201d", "\u201c\u996e\u54c1\u5708\u201d",
                "\u201c\u7cd5\u70b9\u98ce\u201d", "\u201c\u7cd6\u679c\u574a\u201d", "\u201c\u8f85\u98df\u5c45\u201d"};
        // Style 0 is used by the quiz and style 1 by the auction rules and result panel. Each
        // style's colours are plain RGB ints and its size is in points.
        this.textStyles = new int[]{14007980, 6238477, 45, 60, 6040331, 6040331, 30, 45};

        GameData.mode = 1;
        // 15 means no answer reaction is pending, so drawQuizScene shows the question view at
        // once.
        this.frameTimer = 15;
        // -1 opens bidding with no hammer stage shown.
        this.auctionState = -1;
        this.bidCooldown = 200;
        this.status = 0;
        this.random = new Random();
        // Shifting right by one clears the sign bit, so the remainder is 0..4, the row count of
        // the layout tables.
        this.cfSceneIndex = (this.random.nextInt() >>> 1) % 5;
        this.backdrop = new ShapeRenderer();
        // The scene must be loaded before the first draw, because every draw path uses the sprites
        // and images set here.
        if (mode == 0) {
            loadQuizScene();
        } else if (mode == 1) {
            loadAuctionScene();
        }
        // closeState 1 is what lets both scenes show their intro panel in phase 0.
        HudRenderer.pendingClose = true;
        HudRenderer.closeState = 1;
        // Any non-zero value lets touches through to the mode handlers.
        this.inputState = 1;
    }

    /**
     * Draws the auctioneer sprite and steps it one frame. It then resets the clip to the full
     * 1280x800 screen, which is done after every sprite draw in this class.
     */
    private void drawPmSprite(Graphics g, int x, int y) {
        this.pmSprite.SetPosition(x, y);
        this.pmSprite.Draw(this.backdrop);
        this.pmSprite.NextFrame();
        this.pmSprite.Update();
        g.setClip(0, 0, 1280, 800);
    }

    /**
     * Draws the host, then swaps between the two actions of row position of jzActionTable. Column
     * 0 plays for jzPhaseLength + 1 frames, then column 1 for 15..19. For example, with
     * jzPhaseLength 20 the switch happens on the 21st call, with a new length of, say, 17.
     */
    private void drawHostAnimation(SpxSprite spxSprite, int position, Graphics g, int x, int y) {
        this.hostSprite.SetPosition(x, y);
        this.hostSprite.Draw(this.backdrop);
        this.hostSprite.NextFrame();
        this.hostSprite.Update();
        g.setClip(0, 0, 1280, 800);
        if (this.jzPhaseIndex == 0) {
            this.jzPhaseTimer++;
            if (this.jzPhaseTimer > this.jzPhaseLength) {
                this.jzPhaseLength = randomInt(5) + 15;
                this.jzPhaseTimer = 0;
                this.jzPhaseIndex = 1;
                this.hostSprite.SetActionFromIndex(jzActionTable[position][this.jzPhaseIndex]);
            }
        } else if (this.jzPhaseIndex == 1) {
            this.jzPhaseTimer++;
            if (this.jzPhaseTimer > this.jzPhaseLength) {
                this.jzPhaseTimer = 0;
                this.jzPhaseLength = randomInt(10) + 20;
                this.jzPhaseIndex = 0;
                this.hostSprite.SetActionFromIndex(this.jzActionTable[position][this.jzPhaseIndex]);
            }
        }
    }

    /**
     * Restarts the host on the given animation set at column 0. The set must be below 8, the row
     * count of jzActionTable.
     */
    private void startHostSet(int set) {
        this.jzActionIndex = set;
        this.jzPhaseIndex = 0;
        this.jzPhaseTimer = 0;
        this.jzPhaseLength = randomInt(10) + 20;
        this.hostSprite.SetActionFromIndex(jzActionTable[this.jzActionIndex][this.jzPhaseIndex]);
    }

    /**
     * Sets the action before drawing, so a single pmuiSprite can show buttons, digits, stage
     * banners and bid bubbles in one frame.
     */
    private void drawPmuiSprite(int action, Graphics g, int x, int y) {
        this.pmuiSprite.SetActionFromIndex(action);
        this.pmuiSprite.SetPosition(x, y);
        this.pmuiSprite.Draw(this.backdrop);
        this.pmuiSprite.NextFrame();
        this.pmuiSprite.Update();
        g.setClip(0, 0, 1280, 800);
    }

    /**
     * Draws the backdrop and the ten stage images at the chosen layout. It then draws the intro,
     * the question view or the closing text, depending on phase and HudRenderer.closeState.
     */
    private void drawQuizScene(Graphics g) {
        drawBackground(g, this.cfBackdrop);
        int i = 0;
        while (i < 10) {
            g.drawImage(this.stageImages[i], this.scene1Positions[this.cfSceneIndex][i], this.stagePositions[this.cfSceneIndex][i], 20);
            i++;
        }
        // The intro shows only while closeState is 1. Phase 0 with any other closeState falls
        // through to the closing layout at the bottom.
        if (this.phase == 0 && HudRenderer.closeState == 1) {
            drawTimerSprite(12, g, 534, 715);
            drawHostAnimation(this.hostSprite, this.jzActionIndex, g, 100, 580);
            drawTextLines(0, g, 192, 685);
        } else if (this.phase == 1) {
            // For 15 frames after an answer, the host reacts with one of three fixed lines chosen
            // by lastAnswerScore (2, 1 or 0).
            if (this.frameTimer < 15) {
                drawTimerSprite(12, g, 534, 292);
                g.setColor(this.textColors[0][1]);
                g.setFontSize(this.textColors[0][0]);
                if (this.lastAnswerScore == 2) {
                    drawHostAnimation(this.hostSprite, this.jzActionIndex, g, 100, 190);
                    g.drawString("\u55ef\u55ef\uff0c\u662f\u8fd9\u6837\u7684 ", 260, 265, 36);
                } else if (this.lastAnswerScore == 1) {
                    drawHostAnimation(this.hostSprite, this.jzActionIndex, g, 100, 190);
                    g.drawString("\u54e6\uff0c\u8fd9\u6837\u7684\u554a", 260, 265, 36);
                } else if (this.lastAnswerScore == 0) {
                    drawHostAnimation(this.hostSprite, this.jzActionIndex, g, 100, 190);
                    g.drawString("\u554a\uff0c\u600e\u4e48\u8fd9\u6837", 260, 265, 36);
                }
            } else {
                drawTimerSprite(12, g, 534, 292);
                drawTextLines(0, g, 192, 262);
                g.setColor(this.textColors[0][1]);
                g.setFontSize(this.textColors[0][0]);
                drawTimerSprite(13, g, 640, 693);
                // The three answer rows are 59 px apart from y 626. Row i shows
                // answers[currentQuestion][choiceOrder[i]], and the highlight sprite marks
                // selectedChoice.
                if (this.currentQuestion < answers.length) {
                    i = 0;
                    while (i < 3) {
                        drawTimerSprite(7, g, 620, (i * 59) + 626);
                        if (this.selectedChoice == i) {
                            drawTimerSprite(6, g, 620, (this.selectedChoice * 59) + 626);
                        }
                        drawTimerSprite(8 + i, g, 287, GameConfig.talkBoxTop + 11 + 412 + 199 + (i * 59));
                        g.drawString(answers[this.currentQuestion][this.choiceOrder[i]], 350, GameConfig.talkBoxTop + 16 + 412 + 199 + (i * 59), 20);
                        i++;
                    }
                }
                drawAudienceSprite(g, 1160, 800);
                drawHostAnimation(this.hostSprite, this.jzActionIndex, g, 100, 190);
            }
        } else {
            drawTimerSprite(12, g, 574, 615);
            drawHostAnimation(this.hostSprite, this.jzActionIndex, g, 100, 580);
            drawTextLines(0, g, 232, 585);
        }
        // Counting up to 15 ends the reaction. Restarting host set 0 then puts the host back in
        // its idle loop.
        if (this.frameTimer < 15) {
            this.frameTimer++;
            if (this.frameTimer == 15) {
                startHostSet(0);
            }
        }
    }

    /**
     * Draws the player's audience sprite and switches its action on a timer. Idle lasts
     * npcDuration + 1 frames. Then a reaction follows for 6..10 frames: a random 1..3 for role 0,
     * otherwise always 1.
     */
    private void drawAudienceSprite(Graphics g, int x, int y) {
        this.npcSprite.SetPosition(x, y);
        this.npcSprite.Draw(this.backdrop);
        this.npcSprite.NextFrame();
        this.npcSprite.Update();
        g.setClip(0, 0, 1280, 800);
        if (this.npcState == 0) {
            this.npcTimer++;
            if (this.npcTimer > this.npcDuration) {
                this.npcDuration = randomInt(5) + 5;
                this.npcTimer = 0;
                if (GameCanvas.selectedRole == 0) {
                    this.npcState = randomInt(3) + 1;
                } else {
                    this.npcState = 1;
                }
                this.npcSprite.SetActionFromIndex(this.npcState);
            }
            return;
        }
        // The reaction has ended, so the sprite goes back to idle for 16..20 frames.
        this.npcTimer++;
        if (this.npcTimer > this.npcDuration) {
            this.npcTimer = 0;
            this.npcDuration = randomInt(5) + 15;
            this.npcState = 0;
            this.npcSprite.SetActionFromIndex(this.npcState);
        }
    }

    /**
     * Returns 0..i-1. The unsigned shift keeps nextInt non-negative, and i must be positive or the
     * remainder throws ArithmeticException.
     */
    private int randomInt(int i) {
        return (this.random.nextInt() >>> 1) % i;
    }

    /**
     * Starts the audience idle with a 20..29 frame first period. npcSprite must already be
     * created.
     */
    private void startAudienceAnimation() {
        this.npcState = 0;
        this.npcDuration = randomInt(10) + 20;
        this.npcSprite.SetActionFromIndex(this.npcState);
        this.npcSprite.SetDelay(300);
        this.npcSprite.SetPlayCount(1);
        this.npcSprite.SetTransform(0);
        this.npcSprite.Play();
    }

    /**
     * Shows one bubbleSprite action at a point. The quiz uses it for dialog frames, answer rows
     * and labels, and both scenes use it for panels.
     */
    private void drawTimerSprite(int i, Graphics graphics, int x, int y) {
        this.bubbleSprite.SetActionFromIndex(i);
        this.bubbleSprite.SetPosition(x, y);
        this.bubbleSprite.Draw(this.backdrop);
        this.bubbleSprite.Update();
        graphics.setClip(0, 0, 1280, 800);
    }

    /**
     * Draws the auction scene and runs its rules from the frame loop. The price panel shows gold,
     * start price and current bid. Then come rival bids, the hammer countdown, the result dialog,
     * a pending player bid, the bid animation and the panel slide.
     */
    private void drawAuctionScene(Graphics graphics) {
        graphics.setTypeface(this.typeface);
        drawBackground(graphics, this.pmBackdrop);
        int i = 0;
        while (i < this.crowdLayout.length) {
            graphics.drawImage(this.stageImages[this.crowdLayout[i][2]], this.crowdLayout[i][0], this.crowdLayout[i][1], 20);
            i++;
        }
        drawPmSprite(graphics, 731, 398);
        drawPmuiSprite(0, graphics, 174, 112);
        drawNumber(GameConfig.playerGold, 124, 74, graphics);
        drawNumber(GameConfig.startPrice, 124, 134, graphics);
        drawNumber(this.bidAmount, 124, 194, graphics);
        // The rules or result panel shows only in phase 0 or 2 while closeState is 1. Every other
        // case takes this main branch.
        if (this.phase != 0 && this.phase != 2 || HudRenderer.closeState != 1) {
            if (this.phase == 1) {
                // While the shop is open, it replaces the rest of the scene and the method returns
                // early. Bid animations and the panel slide pause until the shop closes.
                if (this.shopOpen) {
                    GameCanvas.instance.drawShop(graphics);
                    return;
                }
                // Bid buttons and the countdown show only when no bid animation plays and the
                // player is not leading. Button 62 or 63 is chosen by bidStep, so only one of the
                // two is shown.
                if (!this.bidActive && !this.bidWon) {
                    drawPmuiSprite(3, graphics, 640, 800);
                    drawPmuiSprite(4, graphics, 200, 780);
                    if (GameConfig.bidStep == 5000) {
                        GameCanvas.instance.drawRRow(62, 22, 0, 500, 780, graphics);
                    } else {
                        GameCanvas.instance.drawRRow(63, 23, 0, 500, 780, graphics);
                    }
                    GameCanvas.instance.drawRRow(64, 24, 0, 710, 780, graphics);
                    GameCanvas.instance.drawRRow(65, 25, 0, 930, 780, graphics);
                    // Shows the running bid countdown first, then the closing countdown, and
                    // otherwise a fixed 5.
                    if (this.bidCountdown > 0L) {
                        GameCanvas.instance.drawTimeDigits(this.bidCountdown, 150, 775, graphics);
                    } else if (this.closeCountdown > 0L) {
                        GameCanvas.instance.drawTimeDigits(this.closeCountdown, 150, 775, graphics);
                    } else {
                        GameCanvas.instance.drawTimeDigits(5L, 150, 775, graphics);
                    }
                }
                // Rival bidders raise the price at random while the player is not leading
                if (!this.auctionClosed && this.tick % 48 == 0 && !this.rivalBid && !HudRenderer.showPanel && !this.bidActive
                        && this.bidAmount < floorPriceLimits[GameConfig.floorIndex - 2]) {
                    // The auctionState at check time sets the odds: 50% while open, 60% at stage 0
                    // and 80% at stage 1, with no rival bid at stage 2. A rival bid raises
                    // bidAmount by bidStep, restarts the 5 countdown and resets the hammer to -1.
                    switch (this.auctionState) {
                        case -1:
                            if (randomInt(100) < 50) {
                                this.bidActive = true;
                                this.bidderIndex = randomInt(11);
                                this.bidCountdown = 5L;
                                this.bidAmount += GameConfig.bidStep;
                                this.auctionState = -1;
                                this.anyBidPlaced = true;
                                this.bidWon = false;
                                this.rivalBid = true;
                                this.tick = 1;
                            }
                            break;
                        case 0:
                            if (randomInt(100) < 60) {
                                this.bidActive = true;
                                this.bidderIndex = randomInt(11);
                                this.bidCountdown = 5L;
                                this.bidAmount += GameConfig.bidStep;
                                this.auctionState = -1;
                                this.anyBidPlaced = true;
                                this.bidWon = false;
                                this.rivalBid = true;
                                this.tick = 1;
                            }
                            break;
                        case 1:
                            if (randomInt(100) < 80) {
                                this.bidActive = true;
                                this.bidderIndex = randomInt(11);
                                this.bidCountdown = 5L;
                                this.bidAmount += GameConfig.bidStep;
                                this.auctionState = -1;
                                this.anyBidPlaced = true;
                                this.bidWon = false;
                                this.rivalBid = true;
                                this.tick = 1;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // bidCountdown is not lowered in this method. Once any bid exists and it reaches
                // 0, the hammer sequence latches on.
                if (this.anyBidPlaced && this.bidCountdown <= 0L) {
                    this.hammerCountdown = true;
                }
                if (this.hammerCountdown && this.bidCountdown <= 0L) {
                    // Each stage needs tick to pass 96 since the last bid or stage. So after a bid
                    // at tick 1, stage 0 starts at tick 97, and stages 1 and 2 follow about 97
                    // frames apart.
                    if (!this.auctionClosed && this.tick - 96 > 0 && this.auctionState < 2) {
                        this.auctionState++;
                        this.bidCooldown = 300;
                        this.tick = 0;
                        if (this.auctionState == 2) {
                            this.pmSprite.SetActionFromIndex(1);
                        }
                    }
                    // Stage overlays use pmui actions 15, 16 and 17 for stages 0..2, drawn over a
                    // GameCanvas scene.
                    if (this.auctionState > -1) {
                        if (this.bidCooldown > 0) {
                            this.bidCooldown -= 20;
                        }
                        GameCanvas.instance.drawScene(87, 0, GameData.sceneIndex, graphics);
                        drawPmuiSprite(this.auctionState + 15, graphics, 640, 400);
                        // Closing needs the last stage and a cooldown drained from 300 to 0 in
                        // steps of 20. A rival bid in the meantime resets auctionState and
                        // prevents this.
                        if (this.auctionState == 2 && this.bidCooldown == 0) {
                            drawPmuiSprite(this.auctionState + 18, graphics, 640, 400);
                            // closeCountdown is set only on the first closing frame, so the closing
                            // countdown is not restarted.
                            if (!this.auctionClosed) {
                                this.closeCountdown = 4L;
                            }
                            this.auctionClosed = true;
                        }
                    }
                }
                // After the closing countdown, phase 2 is set, so this block runs once. The
                // player's win stores the price and sends request 58. Otherwise a rival is named
                // using one character of answerTexts[8].
                if (this.auctionClosed && this.closeCountdown <= 0L) {
                    this.phase = 2;
                    if (this.bidWon) {
                        GameConfig.resultPrice = this.bidAmount;
                        GameActivity.instance.sendRequest(58);
                        this.bidDialog = TextWrapper.splitFirstLine("\u606d\u559c\u60a8\uff01\u60a8\u83b7\u5f97\u4e86" + this.stageLabels[GameConfig.floorIndex - 1]
                                + "\u697c\u5c42\u9762\u79ef\u7ec8\u8eab\u4f7f\u7528\u6743\uff0c\u606d\u559c\u60a8\uff01",
                                GameConfig.textFont, 370, "~");
                    } else {
                        // randomInt(4) gives 0..3, so only the first four characters of
                        // answerTexts[8] can be picked.
                        int surname = randomInt(4);
                        this.bidDialog = TextWrapper.splitFirstLine("\u606d\u559c\u60a8\uff01" + this.answerTexts[8].substring(surname, surname + 1)
                                + "\u5148\u751f\uff0c\u60a8\u83b7\u5f97\u4e86" + this.stageLabels[GameConfig.floorIndex - 1]
                                + "\u697c\u5c42\u9762\u79ef\u4f7f\u7528\u6743\uff01", GameConfig.textFont, 370, "~");
                    }
                }
            }
            // A pending bid request places the player's bid as soon as the player is free, is not
            // leading and the auction is open. Since the flag stays set, this repeats after each
            // outbid. When gold runs short, the flag is cleared and the shop opens instead.
            if (this.bidRequested) {
                drawAudienceSprite(graphics, 1150, 800);
                if (!this.bidActive && !this.bidWon && !this.auctionClosed) {
                    // Gold must exceed the new price strictly. For example, with bidAmount 200000
                    // and step 5000, gold of 205000 is not enough and opens the shop.
                    if (GameConfig.playerGold > this.bidAmount + GameConfig.bidStep) {
                        this.bidActive = true;
                        this.bidWon = true;
                        this.rivalBid = false;
                        this.bidderIndex = 12;
                        this.bidCountdown = 5L;
                        this.bidAmount += GameConfig.bidStep;
                        this.auctionState = -1;
                        this.anyBidPlaced = true;
                        this.tick = 1;
                        this.bidCooldown = 200;
                        // Returning here skips this frame's bid animation and panel slide. They
                        // start on the next frame.
                        return;
                    }
                    this.bidRequested = false;
                    this.shopOpen = true;
                    GameCanvas.instance.shopScene.layoutMode = 0;
                    return;
                }
            } else {
                // The panel slide applies only while no bid request is pending. A pending request
                // pins the audience at 1150.
                drawAudienceSprite(graphics, this.panelOffset + 1150, 800);
            }
            if (this.phase == 1) {
                // The bid bubble shows at the bidder's anchor for 16 frames, then clears bidActive
                // to allow the next bid.
                if (this.bidActive && !this.auctionClosed) {
                    if (this.bidTimer < 16) {
                        if (GameConfig.bidStep == 5000) {
                            drawPmuiSprite(1, graphics, this.bidderPositions[this.bidderIndex][0], this.bidderPositions[this.bidderIndex][1]);
                        } else {
                            drawPmuiSprite(2, graphics, this.bidderPositions[this.bidderIndex][0], this.bidderPositions[this.bidderIndex][1]);
                        }
                        this.bidTimer++;
                    } else {
                        this.bidActive = false;
                        this.bidTimer = 0;
                    }
                }
                // The player's lead slides the audience out 34 px per frame up to 340, which takes
                // 10 frames. Losing the lead slides it back.
                if (this.bidWon && !this.bidActive) {
                    if (this.panelOffset < 340) {
                        this.panelOffset += 34;
                    }
                } else if (!this.bidActive && this.panelOffset > 0) {
                    this.panelOffset -= 34;
                }
            }
        } else {
            // The rules or result panel. Its text comes from bidDialog: the welcome rules in phase
            // 0, the result in phase 2.
            drawTimerSprite(14, graphics, 640, 435);
            graphics.setColor(this.textStyles[5]);
            graphics.setFontSize(48);
            graphics.drawText("\u62cd\u5356\u89c4\u5b9a", 640, 380, 17);
            GameCanvas.instance.drawRRow(9, 9, 0, 640, 535, graphics);
            drawTextLines(1, graphics, 230, 435);
        }
    }

    /**
     * Loads the quiz sprites and images, then builds the static question arrays. The host must be
     * created before startHostSet(4), and the audience sprite before startAudienceAnimation.
     */
    private void loadQuizScene() {
        // jzSprite is reused as a holder for each SpriteX load. Each NewSprite copy is taken
        // before the holder is replaced.
        this.jzSprite = SpriteX.LoadSpriteX("/game2/cf/jz.sprite");
        SPX3.LoadSpriteXImage(this.jzSprite, "/game2/cf/", "jz");
        this.hostSprite = this.jzSprite.NewSprite();
        // startHostSet must run after hostSprite exists, because it sets that sprite's action.
        startHostSet(4);
        this.hostSprite.SetDelay(300);
        this.hostSprite.SetPlayCount(1);
        this.hostSprite.SetTransform(0);
        this.hostSprite.Play();
        // Role 0 uses the zj0 audience sprite and every other role uses zj2. loadAuctionScene
        // makes the same choice.
        if (GameCanvas.selectedRole == 0) {
            this.jzSprite = SpriteX.LoadSpriteX("/game2/cf/zj0.sprite");
            SPX3.LoadSpriteXImage(this.jzSprite, "/game2/cf/", "zj0");
        } else {
            this.jzSprite = SpriteX.LoadSpriteX("/game2/cf/zj2.sprite");
            SPX3.LoadSpriteXImage(this.jzSprite, "/game2/cf/", "zj2");
        }
        this.npcSprite = this.jzSprite.NewSprite();
        startAudienceAnimation();
        this.cfBackdrop = new Image[6];
        for (int i = 0; i < this.cfBackdrop.length; i++) {
            this.cfBackdrop[i] = GameCanvas.loadImage("/game2/cf/beijing_0" + (i + 1));
        }
        this.stageImages = new Image[10];
        for (int i2 = 0; i2 < this.stageImages.length; i2++) {
            // For role 0, slot 6 loads the path r6 followed by the index instead of r followed by
            // the index.
            if (GameCanvas.selectedRole != 0 || i2 != 6) {
                this.stageImages[i2] = GameCanvas.loadImage("/game2/cf/r" + i2);
            } else {
                this.stageImages[i2] = GameCanvas.loadImage("/game2/cf/r6" + i2);
            }
        }
        this.jzSprite = SpriteX.LoadSpriteX("/game/dati/dhbj.sprite");
        SPX3.LoadSpriteXImage(this.jzSprite, "/game/dati/", "dhbj");
        this.bubbleSprite = this.jzSprite.NewSprite();
        this.bubbleSprite.SetDelay(300);
        this.bubbleSprite.SetActionFromIndex(0);
        this.bubbleSprite.SetPlayCount(-1);
        this.bubbleSprite.SetTransform(0);
        this.bubbleSprite.Play();
        // One random row of questionSets gives the twelve questions; points 0/2/5 score 0/1/2.
        int[] set = questionSets[randomInt(questionSets.length)];
        questions = new String[set.length];
        answers = new String[set.length][];
        answerScores = new int[set.length][];
        for (int q = 0; q < set.length; q++) {
            questions[q] = this.questionTexts[set[q]];
            answers[q] = this.answerChoices[set[q]];
            answerScores[q] = new int[this.answerPoints[set[q]].length];
            for (int a = 0; a < answerScores[q].length; a++) {
                answerScores[q][a] = this.answerPoints[set[q]][a] / 2;
            }
        }
        // The intro line is wrapped at width 190, the same width used for quiz questions.
        this.bidDialog = TextWrapper.splitFirstLine(this.answerTexts[4], GameConfig.textFont, 190, "~");
    }

    /**
     * Loads the auction backdrop, eleven crowd images, the audience, auctioneer, UI and bubble
     * sprites and the font. It then sets the start price and raises the rival ceilings at random.
     */
    private void loadAuctionScene() {
        this.textScale = 0.4f;
        this.typeface = ImageUtil.loadFont("simsun.TTF");
        this.pmBackdrop = new Image[6];
        for (int i = 0; i < this.pmBackdrop.length; i++) {
            this.pmBackdrop[i] = GameCanvas.loadImage("/game2/pm/beijing_0" + (i + 1));
        }
        this.stageImages = new Image[11];
        for (int i2 = 0; i2 < this.stageImages.length; i2++) {
            this.stageImages[i2] = GameCanvas.loadImage("/game2/pm/r" + i2);
        }
        if (GameCanvas.selectedRole == 0) {
            this.jzSprite = SpriteX.LoadSpriteX("/game2/cf/zj0.sprite");
            SPX3.LoadSpriteXImage(this.jzSprite, "/game2/cf/", "zj0");
        } else {
            this.jzSprite = SpriteX.LoadSpriteX("/game2/cf/zj2.sprite");
            SPX3.LoadSpriteXImage(this.jzSprite, "/game2/cf/", "zj2");
        }
        this.npcSprite = this.jzSprite.NewSprite();
        startAudienceAnimation();
        this.jzSprite = SpriteX.LoadSpriteX("/game2/pm/pms.sprite");
        SPX3.LoadSpriteXImage(this.jzSprite, "/game2/pm/", "pms");
        this.pmSprite = this.jzSprite.NewSprite();
        this.pmSprite.SetActionFromIndex(0);
        this.pmSprite.SetDelay(150);
        this.pmSprite.SetPlayCount(1);
        this.pmSprite.SetTransform(0);
        this.pmSprite.Play();
        this.jzSprite = SpriteX.LoadSpriteX("/game2/pm/pmui.sprite");
        SPX3.LoadSpriteXImage(this.jzSprite, "/game2/pm/", "pmui");
        this.pmuiSprite = this.jzSprite.NewSprite();
        this.pmuiSprite.SetActionFromIndex(0);
        this.pmuiSprite.SetDelay(150);
        this.pmuiSprite.SetPlayCount(1);
        this.pmuiSprite.SetTransform(0);
        this.pmuiSprite.Play();
        this.shopUiGallery1 = GameCanvas.loadImage("/game2/pm/guiding");
        this.jzSprite = SpriteX.LoadSpriteX("/game/dati/dhbj.sprite");
        SPX3.LoadSpriteXImage(this.jzSprite, "/game/dati/", "dhbj");
        this.bubbleSprite = this.jzSprite.NewSprite();
        this.bubbleSprite.SetDelay(300);
        this.bubbleSprite.SetActionFromIndex(0);
        this.bubbleSprite.SetPlayCount(-1);
        this.bubbleSprite.SetTransform(0);
        this.bubbleSprite.Play();
        // Bidding starts at the start price. Each bid, from either side, adds GameConfig.bidStep.
        this.bidAmount = GameConfig.startPrice;
        // Adds 0..7 steps of 5000 (0..35000) to the first ceiling, and 0..19 steps (0..95000) to
        // the second.
        floorPriceLimits[0] += randomInt(8) * 5000;
        floorPriceLimits[1] += randomInt(20) * 5000;
        // The rules text embeds stageLabels[floorIndex - 1] and the bid step, so floorIndex must
        // be 1..5.
        this.bidDialog = TextWrapper.splitFirstLine("\u6b22\u8fce\u5404\u4f4d\u6765\u5230\u672c\u6b21\u62cd\u5356\u573a\uff0c\u672c\u6b21\u5c06\u62cd\u5356"
                + this.stageLabels[GameConfig.floorIndex - 1] + "\u697c\u5c42\u9762\u79ef\u4f7f\u7528\u6743\uff0c\u6bcf\u6b21\u53eb\u4ef7" + GameConfig.bidStep
                + "\u5143\uff0c\u73b0\u5728\u5f00\u59cb\u53eb\u4ef7", GameConfig.textFont, 340, "~");
    }

    /**
     * Sends hover moves to the shop buttons while the shop is open, otherwise to the visible
     * auction buttons. In the shop, the loop stops at the first item button that reports a hit.
     */
    private void handleAuctionMove(int x, int y) {
        if (this.shopOpen) {
            if (GameCanvas.instance.shopSprite != null && !GameCanvas.instance.shopButton.onMove(x, y)) {
                for (int i = 0; i < 6; i++) {
                    if (GameCanvas.instance.bsqpButtons[i].onMove(x, y)) {
                        GameActivity.log("22222222222222222");
                        return;
                    }
                }
            }
        } else if (GameCanvas.instance.chooseButtons != null) {
            // Uses the same visibility tests as drawAuctionScene, so only the buttons that are
            // drawn get moves. Button 9 belongs to the rules and result panel.
            if (this.phase != 0 && this.phase != 2 || HudRenderer.closeState != 1) {
                if (this.phase == 1 && !this.bidActive && !this.bidWon) {
                    if (GameConfig.bidStep == 5000) {
                        GameCanvas.instance.chooseButtons[62].onMove(x, y);
                    } else {
                        GameCanvas.instance.chooseButtons[63].onMove(x, y);
                    }
                    GameCanvas.instance.chooseButtons[64].onMove(x, y);
                    GameCanvas.instance.chooseButtons[65].onMove(x, y);
                }
            } else {
                GameCanvas.instance.chooseButtons[9].onMove(x, y);
            }
        }
    }

    /**
     * Highlights the answer row under the finger. Rows are 60 px apart from y 582, and there are
     * three of them, since every answerPoints row has three entries.
     */
    private void handleQuizMove(int x, int y) {
        if (this.phase == 1) {
            for (int i = 0; i < answerScores[0].length; i++) {
                if (ImageUtil.inRect(x, y, 301.0F, i * 60 + 582, 750.0F, 46.0F)) {
                    if (i < 3) {
                        this.selectedChoice = i;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Returns low when both are equal. Otherwise it adds to low a remainder modulo the span size.
     * In shuffledIndices, low is i and high is the last index, so the span covers the rest of the
     * array.
     */
    private int randomRange(int low, int high) {
        return low == high ? low : low + (Math.abs(this.random.nextInt()) % (Math.abs(high - low) + 1));
    }

    /**
     * Acts only when no reaction is playing. It scores the chosen answer, starts the reaction and
     * moves to the next question, or at the last question ends the quiz with a verdict.
     */
    public void nextQuizQuestion() {
        if (this.frameTimer == 15) {
            // With twelve questions, this branch scores questions 0..10. On the last question it
            // goes straight to phase 2, and that choice does not change playerScore.
            if (this.currentQuestion < answerScores.length - 1) {
                // selectedChoice is a displayed row, so choiceOrder maps it back to the original
                // answer to get its 0, 1 or 2 score.
                this.lastAnswerScore = answerScores[this.currentQuestion][this.choiceOrder[this.selectedChoice]];
                if (this.lastAnswerScore == 2) {
                    startHostSet(1);
                } else if (this.lastAnswerScore == 1) {
                    startHostSet(2);
                } else if (this.lastAnswerScore == 0) {
                    startHostSet(3);
                }
                this.playerScore += this.lastAnswerScore;
                this.currentQuestion++;
                // Restarting frameTimer at 0 shows the reaction for 15 frames before the next
                // question appears.
                this.frameTimer = 0;
                this.selectedChoice = 0;
                this.bidDialog = TextWrapper.splitFirstLine(questions[this.currentQuestion], GameConfig.textFont, 190, "~");
                this.choiceOrder = shuffledIndices(answers[this.currentQuestion].length);
            } else {
                this.phase = 2;
                // Eleven scored answers give 0..22. 0..8 picks verdict 5 with host set 7, 9..18
                // picks verdict 6 with set 6, and 19..22 picks verdict 7 with set 5.
                if (this.playerScore <= 8) {
                    this.bidDialog = TextWrapper.splitFirstLine(this.answerTexts[5], GameConfig.textFont, 190, "~");
                    startHostSet(7);
                } else if (this.playerScore <= 18) {
                    startHostSet(6);
                    this.bidDialog = TextWrapper.splitFirstLine(this.answerTexts[6], GameConfig.textFont, 190, "~");
                } else {
                    startHostSet(5);
                    this.bidDialog = TextWrapper.splitFirstLine(this.answerTexts[7], GameConfig.textFont, 190, "~");
                }
                GameConfig.cumulativeScore += this.playerScore;
                // 22 is only reachable by scoring 2 on all eleven scored answers.
                if (this.playerScore >= 22) {
                    GameConfig.bestScore = this.playerScore;
                }
            }
        }
    }

    /**
     * While the shop is open, presses go to its close button and all six item buttons. Otherwise
     * they go to the mode's press handler.
     */
    public final void onPress(int x, int y) {
        if (this.shopOpen) {
            if (GameCanvas.instance.shopSprite != null) {
                GameCanvas.instance.shopButton.onPress(x, y);
                for (int i = 0; i < 6; i++) {
                    GameCanvas.instance.bsqpButtons[i].onPress(x, y);
                }
            }
        } else if (this.inputState != 0) {
            if (mode == 0) {
                handleQuizPress(x, y);
            } else if (mode == 1) {
                handleAuctionPress(x, y);
            }
        }
    }

    /**
     * Draws value as digit sprites (pmui actions 5..14). x moves by the digit's width before and
     * after each digit. For example, for 120 the digits land at x+5, x+21 and x+42. value must be
     * non-negative, because a minus sign would make Integer.parseInt throw.
     */
    public void drawNumber(int value, int x, int y, Graphics graphics) {
        String digits = String.valueOf(value);
        for (int i = 0; i < digits.length(); i++) {
            x += this.digitWidths[Integer.parseInt(digits.substring(i, i + 1))];
            drawPmuiSprite(Integer.parseInt(digits.substring(i, i + 1)) + 5, graphics, x, y);
            x += this.digitWidths[Integer.parseInt(digits.substring(i, i + 1))];
        }
    }

    /**
     * Draws every bidDialog line with style idx. First a shadow 1 px lower in colour slot 0, then
     * the text in slot 1. Lines are spaced by slot 3, and the first line is indented 50 px.
     */
    public void drawTextLines(int idx, Graphics graphics, int x, int y) {
        graphics.setFontSize(this.textStyles[idx * 4 + 2]);
        for (int i = 0; i < this.bidDialog.size(); i++) {
            graphics.setColor(this.textStyles[idx * 4 + 0]);
            graphics.drawString("" + this.bidDialog.elementAt(i), (i == 0 ? 50 : 0) + x, y + 1 + this.textStyles[idx * 4 + 3] * i, 20);
            graphics.setColor(this.textStyles[idx * 4 + 1]);
            graphics.drawString("" + this.bidDialog.elementAt(i), (i == 0 ? 50 : 0) + x, this.textStyles[idx * 4 + 3] * i + y, 20);
        }
    }

    /**
     * The per-frame entry point. It draws the scene and HUD and advances tick, the bob offset and
     * the auction countdown. It then handles a queued release, so state changes from touch-up land
     * after the frame is drawn.
     */
    public final void draw(Graphics graphics) {
        this.backdrop.setCanvas(graphics);
        if (mode == 0) {
            drawQuizScene(graphics);
        } else if (mode == 1) {
            drawAuctionScene(graphics);
        }
        HudRenderer.closeDialog(graphics);
        // Every 6 ticks the direction flips. Every 3 ticks windowStartY moves 1 px, so it swings
        // by about 2 px.
        if (this.tick % 6 == 0) {
            this.bobUp = !this.bobUp;
        }
        if (this.bobUp && this.tick % 3 == 0) {
            this.windowStartY++;
        } else if (this.tick % 3 == 0) {
            this.windowStartY--;
        }
        // The wrap keeps tick from overflowing. Crossing it resets the 48-tick and 96-tick auction
        // checks.
        if (this.tick < 1000000) {
            this.tick++;
        } else {
            this.tick = 0;
        }
        HudRenderer.drawPanel(graphics);
        // Only the auction calls GameCanvas.updateCountdown each frame.
        if (mode == 1) {
            GameCanvas.instance.updateCountdown(1);
        }
        // Releases are deferred to the draw loop
        if (this.hasPendingTouch) {
            onTouchUp(this.pendingTouchX, this.pendingTouchY);
            this.hasPendingTouch = false;
        }
    }

    /**
     * Six tiles in two columns (x 0 and 1024) at y 0, 512 and 768, drawn as GameCanvas.drawTiles
     * does. imageArr needs at least six entries.
     */
    public void drawBackground(Graphics g, Image[] imageArr) {
        GameCanvas.instance.drawTiles(g, imageArr);
    }

    /**
     * Fisher–Yates shuffle of 0..count-1. count 0 gives an empty array and count 1 gives {0}.
     */
    public int[] shuffledIndices(int count) {
        int i = 0;
        int[] indices = new int[count];
        for (int j = 0; j < indices.length; j++) {
            indices[j] = j;
        }
        while (i < indices.length - 1) {
            int other = randomRange(i, indices.length - 1);
            if (other != i) {
                int j = indices[other];
                indices[other] = indices[i];
                indices[i] = j;
            }
            i++;
        }
        return indices;
    }

    /**
     * Drops references to images, sprites, the font and the Random. After this, draw would fail
     * until the scene is rebuilt.
     */
    public void releaseImages() {
        this.cfBackdrop = null;
        this.bubbleSprite = null;
        this.pmBackdrop = null;
        this.shopUiGallery2 = null;
        this.stageImages = null;
        this.shopUiGallery1 = null;
        this.shopUiGallery3 = null;
        this.shopUiGallery4 = null;
        this.shopUiGallery5 = null;
        this.random = null;
        this.typeface = null;
        this.spareImages = null;
        this.hostSprite = null;
        this.npcSprite = null;
        this.shopUiGallery6 = null;
        this.shopUiImages = null;
        this.shopUiGallery7 = null;
        this.screenBitmap = null;
    }

    /**
     * Hover input is ignored while inputState is 0, and otherwise routed by mode.
     */
    public final void checkTouch(int x, int y) {
        if (this.inputState != 0) {
            if (mode == 0) {
                handleQuizMove(x, y);
            } else if (mode == 1) {
                handleAuctionMove(x, y);
            }
        }
    }

    /**
     * In the shop, the close button clears the shop's references and closes it. An item buys only
     * while no purchase runs (refreshNeeded, cleared when the pay starts), and item indices start
     * at 7.
     */
    public void onTouchUp(int x, int y) {
        // The shop's close button clears GameCanvas's shop references and returns at once, so that
        // release does not also reach the auction buttons.
        if (this.shopOpen && GameCanvas.instance.shopSprite != null) {
            if (GameCanvas.instance.shopButton.onRelease(x, y)) {
                GameCanvas.instance.shopSprite = null;
                GameCanvas.instance.bsqpSprite = null;
                GameCanvas.instance.bsqpButtons = null;
                GameCanvas.instance.shopButton = null;
                GameCanvas.instance.mapImg = null;
                this.shopOpen = false;
                return;
            }
            // Each of the six item buttons starts purchase a + 7, which gives items 7..12.
            for (int a = 0; a < 6; a++) {
                if (GameCanvas.instance.shopScene.refreshNeeded && GameCanvas.instance.bsqpButtons[a].onRelease(x, y)) {
                    GameCanvas.startPurchase(a + 7);
                }
            }
        }
        // Releases that do not close the shop also reach the mode handler, even while the shop is
        // open.
        if (this.inputState != 0) {
            if (mode == 0) {
                handleQuizRelease(x, y);
            } else if (mode == 1) {
                handleAuctionRelease(x, y);
            }
            if (this.inputState == 0) {
                HudRenderer.pendingClose = true;
                HudRenderer.closeState = 0;
                this.inputState = 1;
            }
        }
    }

    /**
     * Keeps only the first release until draw consumes it. Later releases in the same frame are
     * dropped.
     */
    public final void queueTouch(int x, int y) {
        if (!this.hasPendingTouch) {
            this.pendingTouchX = x;
            this.pendingTouchY = y;
            this.hasPendingTouch = true;
        }
    }

    /**
     * A press in phase 0 starts the quiz with question 0 and its shuffled choices. In phase 1 it
     * selects the row under the finger. In phase 2 it ends the session and clears the static quiz
     * arrays.
     */
    public void handleQuizPress(int x, int y) {
        if (this.phase == 0) {
            this.phase = 1;
            this.bidDialog = TextWrapper.splitFirstLine(questions[0], GameConfig.textFont, 190, "~");
            this.choiceOrder = shuffledIndices(answers[0].length);
            startHostSet(0);
        } else if (this.phase == 1) {
            // The loop does not stop at a hit row. Since the three rows do not overlap, at most
            // one row matches.
            for (int i = 0; i < answerScores[0].length; i++) {
                if (ImageUtil.inRect(x, y, 301.0F, i * 60 + 582, 750.0F, 46.0F)) {
                    if (i >= 3) {
                        return;
                    }
                    this.selectedChoice = i;
                }
            }
        } else if (this.phase == 2) {
            // After this, questions, answers and answerScores are null. Any quiz path that reads
            // them needs loadQuizScene to run again.
            GameData.finishSession();
            GameCanvas.state = 6;
            questions = null;
            answers = null;
            answerScores = null;
            GameActivity.log("\u91c7\u8bbf\u5b8c\u4e86");
            HudRenderer.closeState = 0;
        }
    }

    /**
     * An answer is confirmed only when the release lands on the row chosen by the press. Any
     * release then clears the selection, so each confirmation needs a fresh press.
     */
    public void handleQuizRelease(int x, int y) {
        if (this.phase == 1) {
            for (int i = 0; i < answerScores[0].length; i++) {
                if (ImageUtil.inRect(x, y, 301.0F, i * 60 + 582, 750.0F, 46.0F)) {
                    if (i >= 3) {
                        return;
                    }
                    if (this.selectedChoice == i) {
                        nextQuizQuestion();
                    }
                }
            }
            this.selectedChoice = -1;
        }
    }

    /**
     * Presses reach the bid, request and leave buttons only while they are drawn, and button 9
     * only while its panel is shown.
     */
    public void handleAuctionPress(int x, int y) {
        if (GameCanvas.instance.chooseButtons != null) {
            if (this.phase != 0 && this.phase != 2 || HudRenderer.closeState != 1) {
                if (this.phase == 1 && !this.bidActive && !this.bidWon) {
                    if (GameConfig.bidStep == 5000) {
                        GameCanvas.instance.chooseButtons[62].onPress(x, y);
                    } else {
                        GameCanvas.instance.chooseButtons[63].onPress(x, y);
                    }
                    GameCanvas.instance.chooseButtons[64].onPress(x, y);
                    GameCanvas.instance.chooseButtons[65].onPress(x, y);
                }
            } else {
                GameCanvas.instance.chooseButtons[9].onPress(x, y);
            }
        }
    }

    /**
     * On release, button 62 or 63 bids now, 64 sets a standing bid request and 65 leaves. In the
     * panels, button 9 closes HudRenderer's panel, starts bidding, or shows the closing line and
     * then leaves.
     */
    public void handleAuctionRelease(int x, int y) {
        if (GameCanvas.instance.chooseButtons != null) {
            if (this.phase != 0 && this.phase != 2 || HudRenderer.closeState != 1) {
                if (this.phase == 1 && !this.bidActive && !this.bidWon) {
                    // Both bid buttons are tested on release, whichever one bidStep shows.
                    if (!GameCanvas.instance.chooseButtons[62].onRelease(x, y) && !GameCanvas.instance.chooseButtons[63].onRelease(x, y)) {
                        if (GameCanvas.instance.chooseButtons[64].onRelease(x, y)) {
                            this.bidRequested = true;
                        } else if (GameCanvas.instance.chooseButtons[65].onRelease(x, y)) {
                            GameData.finishSession();
                            GameCanvas.state = 6;
                            HudRenderer.closeState = 0;
                        }
                    } else if (!this.bidActive && !this.bidWon && !this.auctionClosed) {
                        // The same strict gold check as the standing request. A player bid marks
                        // the player as leader, uses bidder row 12 and resets the hammer to -1.
                        if (GameConfig.playerGold > this.bidAmount + GameConfig.bidStep) {
                            this.bidActive = true;
                            this.bidWon = true;
                            this.rivalBid = false;
                            this.bidderIndex = 12;
                            this.bidCountdown = 5L;
                            this.bidAmount += GameConfig.bidStep;
                            this.auctionState = -1;
                            this.anyBidPlaced = true;
                            this.tick = 1;
                            this.bidCooldown = 200;
                        } else {
                            // When gold is short, the shop opens in layout 0 and no bid is placed.
                            this.shopOpen = true;
                            GameCanvas.instance.shopScene.layoutMode = 0;
                        }
                    }
                }
            } else if (GameCanvas.instance.chooseButtons[9].onRelease(x, y)) {
                if (HudRenderer.showPanel) {
                    HudRenderer.showPanel = false;
                } else if (this.hostDone) {
                    GameData.finishSession();
                    GameCanvas.state = 6;
                    HudRenderer.closeState = 0;
                    GameActivity.log("::::;Auxiliary.next_floor::::::::::::::;" + GameConfig.floorIndex);
                } else if (this.phase == 2) {
                    this.bidDialog = TextWrapper.splitFirstLine(this.answerTexts[9], GameConfig.textFont, 370, "~");
                    this.hostDone = true;
                } else if (this.phase == 0) {
                    this.phase = 1;
                }
            }
        }
    }
}
