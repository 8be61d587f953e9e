/*
 * Draws the loading screen through draw(g): tiled background frames, six decorations at fixed
 * positions, a logo, then a progress bar whose clip width grows with progress and a cap image
 * placed along it. The constructor loads every image before setting ready, and draw does nothing
 * until ready is true.
 */
package com.galbelor.qmcs;

import android.compat.lcdui.Graphics;
import android.compat.lcdui.Image;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class LoadingScreen implements GameConstants {

	public boolean ready = false;
	public int progress = 0;

	private Image[] bgFrames = null;
	private Image logoImage = null;

	private Image[] progressFrames = null;
	private Image progressBg = null;
	private Image progressBar = null;
	private Image progressCap = null;

	/**
	 * An x, y pair for each progressFrames image, matched by index; both arrays hold six entries.
	 */
	private int[][] barPositions = { { 337, 420 }, { 472, 244 }, { 580, 320 },
			{ 689, 190 }, { 956, 374 }, { 1077, 86 } };

	boolean progressShown = false;
	int stepCount = 0;
	int scrollOffset = 0;
	int spare = 0;
	HudRenderer cursor = new HudRenderer();
	Paint paint;
	Matrix matrix;

	Canvas canvas;

	public LoadingScreen() {
		progress = 0;
		loadImages();
		ready = true;

		paint = new Paint(); // 创建画笔
		matrix = new Matrix();
		canvas = GameCanvas.canvas;
	}

	private void loadImages() {
		int i;

		bgFrames = new Image[6];
		for (i = 0; i < bgFrames.length; ++i)
			bgFrames[i] = GameCanvas.loadImage("loading/beijing_0" + (i + 1));

		logoImage = GameCanvas.loadImage("logo/bj1");

		progressBg = GameCanvas.loadImage("/loading/jdtbj");
		progressBar = GameCanvas.loadImage("/loading/jdt");

		progressFrames = new Image[6];
		for (i = 0; i < progressFrames.length; ++i)
			progressFrames[i] = GameCanvas.loadImage("/loading/r" + i);

		progressCap = GameCanvas.loadImage("/loading/jdt1");

	}

	public void draw(Graphics g) {
		int widthUnit, capPosX;

		if (!ready)
			return;

		// Music 9 starts on the first draw made with sound on; progressShown keeps it from
		// restarting, and while sound is off the check repeats on every draw.
		if (!progressShown) {
			if (GameCanvas.soundOn) {
				progressShown = true;
				GameCanvas.instance.soundPlayer.playMusic(9);
			}
		}

		GameCanvas.instance.drawTiles(g, bgFrames);

		for (int i = 0; i < progressFrames.length; ++i)
			g.drawImage(progressFrames[i], barPositions[i][0], barPositions[i][1],
					20);

		g.drawImage(logoImage, 926, 152, 20);

		g.drawImage(progressBg, 1, 800, 36);

		// The width minus width/100*100 is the width mod 100. For 437 that is 37, so scrollOffset
		// grows 6, 12 … 36, then stops at 37.
		if (progressBar.getWidth() - progressBar.getWidth() / 100 * 100 > 0) {

			// scrollOffset is never reset here, so once it reaches the remainder it stays there
			// for all later draws.
			scrollOffset += 6;
			if (scrollOffset > progressBar.getWidth() - progressBar.getWidth() / 100
					* 100) {
				scrollOffset = progressBar.getWidth() - progressBar.getWidth() / 100
						* 100;
			}

		}

		// Integer division runs first: with a width of 437 and progress 50, this is 3*50+50+37 = 237.
		g.setClip(1,
				772,
				(progressBar.getWidth() - 50)
						/ 100 * progress + 50
						+ scrollOffset, 28);

		// The clip set above is not reset afterwards, so it also applies to the cap drawn below.
		g.drawImage(progressBar, 1, 772, 20);

		// widthUnit ends as 2*height + width - 152. With a height of 10 and a width of 437 that is
		// 305, so progress 50 puts the cap at 51 + 3*50 = 201.
		widthUnit = progressBar.getHeight() - 51;
		widthUnit = widthUnit
				+ (progressBar.getHeight() + progressBar.getWidth());
		widthUnit -= 101;
		capPosX = 51 + widthUnit / 100 * progress;

		g.drawImage(progressCap, capPosX, 800, 36);
		GameActivity.log("进度坐标::::::::::::::::::::::" + capPosX);
	}
}
