/*
 * Draws HUD pieces onto GameCanvas.canvas: gold amounts built from per-digit bitmaps, word-wrapped
 * panel text, and requirement or activity notes. The constructor fills three static bitmap arrays
 * that the static draw methods read, so an instance must be constructed before any gold amount is
 * drawn. Panel state lives in static fields shared by all callers, and drawPanel re-wraps its text
 * only when panelType changes or the panel was hidden. Every text color comes from a row of
 * colorPalette passed to Graphics.drawString.
 */
package com.galbelor.qmcs;

import android.compat.lcdui.Graphics;
import android.compat.lcdui.Image;
import android.graphics.Bitmap;

import java.util.Vector;

public final class HudRenderer implements GameConstants {

    /**
     * Only written by drawPanel, as (wrapped line count + 1) times (GameConfig.lineHeight + 10).
     */
    private static int panelHeight;
    /**
     * Eleven bitmaps: slots 0 to 9 are indexed by decimal digit, and slot 10 is the lead image
     * drawn before the digits.
     */
    public static Bitmap[] goldNumImages;
    /**
     * Same layout as goldNumImages: slots 0 to 9 hold digits and slot 10 is drawn between the
     * prefix image and the digits.
     */
    public static Bitmap[] lcGoldNumImages;
    /**
     * Five prefix images selected by imageIdx in drawLcGoldAmount, so valid indexes are 0 to 4.
     */
    public static Bitmap[] lcGoldImages;

    // Panel state fields
    public static boolean showPanel;
    public static boolean panelReady;
    public static int panelType;
    /**
     * Panel type whose text is currently wrapped in panelLines. A mismatch with panelType forces
     * drawPanel to re-wrap.
     */
    public static int lastPanelType;
    private static int pendingIndex;
    /**
     * Wrapped lines for lastPanelType. Set to null while the panel is hidden, so showing it again
     * always rebuilds them.
     */
    public static Vector panelLines;
    /**
     * One-shot flag that closeDialog turns into closeState 1.
     */
    public static boolean pendingClose;
    public static int closeState;
    public static int selectedIndex;
    public static int scrollOffset;

    // Color palette
    static int[][] colorPalette = new int[][] {
        { 7416588, 14721378, 30 },
        { 16777215, 8158084, 40 },
        new int[0]
    };

    public Image renderer;

    static {
        panelHeight = 0;
        goldNumImages = null;
        lcGoldNumImages = null;
        lcGoldImages = null;
        showPanel = false;
        panelReady = false;
        panelType = 0;
        lastPanelType = 0;
        pendingIndex = 0;
        panelLines = null;
        pendingClose = false;
        closeState = 0;
        selectedIndex = 0;
        scrollOffset = 0;
    }

    public HudRenderer() {
        renderer = null;
        // Construction loads the shared static bitmaps. A second instance reuses whatever was
        // already loaded.
        loadBitmaps();
    }

    /**
     * Allocates each array only when it is null and loads only slots that are still null, so
     * repeated calls skip images already present. The slot index is appended to the path, so slot
     * 10 of goldNumImages comes from "/app/loading/goldnum10".
     */
    private void loadBitmaps() {
        if (lcGoldNumImages == null) {
            lcGoldNumImages = new Bitmap[11];
        }

        for (int idx = 0; idx < lcGoldNumImages.length; ++idx) {
            if (lcGoldNumImages[idx] == null) {
                lcGoldNumImages[idx] = ImageUtil.loadImage("/app/loading/lcgoldnum" + idx);
            }
        }

        if (lcGoldImages == null) {
            lcGoldImages = new Bitmap[5];
        }

        for (int idx = 0; idx < lcGoldImages.length; ++idx) {
            if (lcGoldImages[idx] == null) {
                lcGoldImages[idx] = ImageUtil.loadImage("/app/loading/lcgold" + idx);
            }
        }

        if (goldNumImages == null) {
            goldNumImages = new Bitmap[11];
        }

        for (int idx = 0; idx < goldNumImages.length; ++idx) {
            if (goldNumImages[idx] == null) {
                goldNumImages[idx] = ImageUtil.loadImage("/app/loading/goldnum" + idx);
            }
        }
    }

    /**
     * Consumes a pending close request: pendingClose true becomes closeState 1 and is cleared, so
     * later calls change nothing until it is set again. The graphics argument is not used.
     */
    public static void closeDialog(Graphics graphics) {
        if (pendingClose) {
            pendingClose = false;
            closeState = 1;
        }
    }

    /**
     * Draws goldNumImages[10] at (x, y) and then each decimal digit of amount to its right. A
     * negative amount is drawn as 0. Every image is passed 255 - alpha.
     */
    public static void drawGoldAmount(Graphics graphics, int x, int y, int amount,
            int alpha) {
        if (amount < 0) {
            amount = 0;
        }

        String amountStr = amount + "";

        ImageUtil.drawRotatedBitmap(GameCanvas.canvas, goldNumImages[10], x, y,
                0, 0, goldNumImages[10].getWidth(),
                goldNumImages[10].getHeight(), 1.0F, 1.0F, 255 - alpha, 1,
                GameCanvas.paint, 0);

        // Digits start 20 px inside the lead image's right edge, and each later digit overlaps the
        // previous one by 10 px. Example: a 60-px lead image at x 100 puts the first digit at 140,
        // and a 30-px digit moves the next one to 160.
        int currentX = x + goldNumImages[10].getWidth() - 20;

        // Each character of the decimal string is parsed back to 0..9 and used as the index into
        // goldNumImages.
        for (int idx = 0; idx < amountStr.length(); ++idx) {
            ImageUtil.drawRotatedBitmap(
                    GameCanvas.canvas,
                    goldNumImages[Integer.parseInt(amountStr.substring(idx, idx + 1))],
                    currentX,
                    y,
                    0,
                    0,
                    goldNumImages[Integer.parseInt(amountStr.substring(idx, idx + 1))]
                            .getWidth(),
                    goldNumImages[Integer.parseInt(amountStr.substring(idx, idx + 1))]
                            .getHeight(), 1.0F, 1.0F, 255 - alpha, 1,
                    GameCanvas.paint, 0);

            currentX += goldNumImages[Integer.parseInt(amountStr.substring(idx,
                    idx + 1))].getWidth() - 10;
        }
    }

    /**
     * Draws lcGoldImages[imageIdx], then lcGoldNumImages[10], then the digits of amount, all on
     * row y with the same 255 - alpha value. A negative amount is drawn as 0.
     */
    public static void drawLcGoldAmount(Graphics graphics, int imageIdx, int x,
            int y, int amount, int alpha) {
        if (amount < 0) {
            amount = 0;
        }

        String amountStr = amount + "";

        ImageUtil.drawRotatedBitmap(GameCanvas.canvas, lcGoldImages[imageIdx],
                x, y, 0, 0, lcGoldImages[imageIdx].getWidth(),
                lcGoldImages[imageIdx].getHeight(), 1.0F, 1.0F, 255 - alpha, 1,
                GameCanvas.paint, 0);

        int currentX = x;

        // The second image starts 30 px inside the prefix image's right edge, and the digits start
        // 6 px inside the second image's right edge.
        currentX += lcGoldImages[imageIdx].getWidth() - 30;

        ImageUtil.drawRotatedBitmap(GameCanvas.canvas, lcGoldNumImages[10],
                currentX, y, 0, 0, lcGoldNumImages[10].getWidth(),
                lcGoldNumImages[10].getHeight(), 1.0F, 1.0F, 255 - alpha, 1,
                GameCanvas.paint, 0);

        currentX += lcGoldNumImages[10].getWidth() - 6;

        for (int idx = 0; idx < amountStr.length(); ++idx) {
            ImageUtil.drawRotatedBitmap(
                    GameCanvas.canvas,
                    lcGoldNumImages[Integer.parseInt(amountStr.substring(idx,
                            idx + 1))],
                    currentX,
                    y,
                    0,
                    0,
                    lcGoldNumImages[Integer.parseInt(amountStr.substring(idx,
                            idx + 1))].getWidth(),
                    lcGoldNumImages[Integer.parseInt(amountStr.substring(idx,
                            idx + 1))].getHeight(), 1.0F, 1.0F, 255 - alpha, 1,
                    GameCanvas.paint, 0);

            // The digit 1 advances by its width minus 3, and every other digit by its width minus
            // 6. Example: at x 200 a 20-px "1" puts the next digit at 217, while a 20-px "7" puts
            // it at 214.
            currentX += Integer.parseInt(amountStr.substring(idx, idx + 1)) == 1 ? lcGoldNumImages[Integer
                    .parseInt(amountStr.substring(idx, idx + 1))].getWidth() - 3
                    : lcGoldNumImages[Integer.parseInt(amountStr.substring(idx,
                            idx + 1))].getWidth() - 6;
        }
    }

    /**
     * Wraps s through TextWrapper.splitTextWithDelimiter with widths 130 and 150 and "~" as the
     * delimiter. It then draws the lines, followed by a line giving the minimum popularity from
     * GameConfig.requiredSpirit for the current group and index x.
     */
    public static void drawRequirement(Graphics graphics, String s, int x) {
        Vector wrappedLines = TextWrapper.splitTextWithDelimiter(s,
                GameConfig.textFont, 130, 150, "~");

        int lineNum = 0;

        for (lineNum = 0; lineNum < wrappedLines.size(); ++lineNum) {
            // The first line is indented 40 px to x 540, and later lines start at 500. Rows begin
            // at y 370 and step 38 px.
            graphics.drawString(
                    wrappedLines.elementAt(lineNum) + "",
                    500 + (lineNum == 0 ? 40 : 0),
                    (lineNum * 38) + 370, 20,
                    colorPalette[1][0], colorPalette[1][1], colorPalette[1][2]);
        }

        // After the loop, lineNum equals the number of wrapped lines, so this text lands on the
        // row below the last one. It is indented only when s produced no lines.
        graphics.drawString(
                "至少需要人气："
                        + GameConfig.requiredSpirit[GameConfig.currentGroup][x],
                500 + (lineNum == 0 ? 40 : 0), (lineNum * 38) + 370, 20,
                colorPalette[1][0], colorPalette[1][1], colorPalette[1][2]);
    }

    /**
     * While showPanel is true, draws the wrapped text of GameConfig.panelTexts[panelType].
     * Otherwise it only drops the cached lines.
     */
    public static void drawPanel(Graphics graphics) {
        if (showPanel) {
            // Re-wraps only when nothing is cached or panelType differs from the last wrapped
            // type. For example, switching from type 3 to 16 re-splits at width 190 and recomputes
            // panelHeight.
            if (panelLines == null || lastPanelType != panelType) {
                lastPanelType = panelType;
                panelLines = TextWrapper.splitText(GameConfig.panelTexts[panelType],
                        GameConfig.textFont, 190, "~");
                panelHeight = (panelLines.size() + 1)
                        * (GameConfig.lineHeight + 10);
            }

            int lineNum = 0;

            for (lineNum = 0; lineNum < panelLines.size(); ++lineNum) {
                // Lines sit at x 440, starting at y 370 (or 350 when compactLayout is set), one
                // every 35 px.
                graphics.drawString(
                        "" + panelLines.elementAt(lineNum),
                        440,
                        (lineNum * 35)
                                + (GameConfig.compactLayout ? 330 + 20 : 370),
                        20, colorPalette[0][0], colorPalette[0][1],
                        colorPalette[0][2]);
            }

            // Types 16 and 17 add activityNotes[0] and activityNotes[1] on the two rows directly
            // after the wrapped text.
            if (panelType == 16 || panelType == 17) {
                graphics.drawString(
                        GameConfig.activityNotes[0],
                        440,
                        (lineNum * 35)
                                + (GameConfig.compactLayout ? 330 + 20 : 370),
                        20, colorPalette[0][0], colorPalette[0][1],
                        colorPalette[0][2]);

                graphics.drawString(
                        GameConfig.activityNotes[1],
                        440,
                        (GameConfig.compactLayout ? 330 + 20 : 370)
                                + (lineNum + 1) * 35, 20, colorPalette[0][0],
                        colorPalette[0][1], colorPalette[0][2]);
            }
        } else {
            // Clearing the cache here means the next shown panel is re-wrapped even if its type
            // did not change.
            panelLines = null;
        }
    }

    /**
     * Uses the same layout as drawRequirement, but with widths 170 and 190, a start at (370, 340)
     * and a 50-px first-line indent. It then appends one closing line on the next 38-px row.
     */
    public static void drawActivityNote(Graphics graphics, String s, int x) {
        Vector lines = TextWrapper.splitTextWithDelimiter(s,
                GameConfig.textFont, 170, 190, "~");

        int lineCount = 0;

        for (lineCount = 0; lineCount < lines.size(); ++lineCount) {
            graphics.drawString(
                    lines.elementAt(lineCount) + "",
                    370 + (lineCount == 0 ? 50 : 0),
                    (lineCount * 38) + 340, 20,
                    colorPalette[1][0], colorPalette[1][1], colorPalette[1][2]);
        }

        // x 1 selects a note that the hire period is one month. Any other value selects a note
        // that the activity period is one month.
        if (x == 1) {
            graphics.drawString(
                    "聘用时间为1个月。",
                    370 + (lineCount == 0 ? 50 : 0),
                    (lineCount * 38) + 340, 20,
                    colorPalette[1][0], colorPalette[1][1], colorPalette[1][2]);
        } else {
            graphics.drawString(
                    "活动时间为1个月。",
                    370 + (lineCount == 0 ? 50 : 0),
                    (lineCount * 38) + 340, 20,
                    colorPalette[1][0], colorPalette[1][1], colorPalette[1][2]);
        }
    }
}
