/*
 * Image button with the same press, move and release rules as SpriteButton. Here the hit test uses
 * the image's own rectangle, with its top-left corner at the last drawn x and y. draw marks the
 * button shown, records the position and draws the image 3 pixels right and down while it is
 * pressed. onRelease returns true only for a press followed by a release inside the image.
 */
package com.galbelor.qmcs;

import android.compat.lcdui.Graphics;
import android.compat.lcdui.Image;

public class TouchButton implements GameConstants {
	public boolean shown;
	private Image image;

	private int imageWidth;
	private int imageHeight;
	private boolean pressed;
	private int x;
	private int y;

	public TouchButton(Image image) {
		this.image = image;
		// The size is read once here; hit tests use these stored values.
		this.imageWidth = image.getWidth();
		this.imageHeight = image.getHeight();
		this.pressed = false;
	}

	public void draw(Graphics g, int x, int y) {
		shown = true;
		this.x = x;
		this.y = y;
		if (pressed) {
			g.drawImage(this.image, x + 3, y + 3, 20);
		} else {
			g.drawImage(this.image, x, y, 20);
		}
	}

	public boolean onPress(int cx, int cy) {
		if (!shown) {
			pressed = false;
			return false;
		}
		if (ImageUtil.inRect(cx, cy, x, y, imageWidth, imageHeight)) {
			pressed = true;
			return true;
		}
		pressed = false;
		return false;
	}

	public boolean onRelease(int cx, int cy) {
		if (!shown) {
			pressed = false;
			return false;
		}
		if (!pressed) {
			return false;
		}
		pressed = false;
		return ImageUtil.inRect(cx, cy, x, y, imageWidth, imageHeight);
	}

	public boolean onMove(int cx, int cy) {
		if (!shown) {
			pressed = false;
			return false;
		}
		if (ImageUtil.inRect(cx, cy, x, y, imageWidth, imageHeight)) {
			pressed = true;
			return true;
		}
		pressed = false;
		return false;
	}
}
