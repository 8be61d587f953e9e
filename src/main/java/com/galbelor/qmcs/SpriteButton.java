/*
 * On-screen button drawn from an SPX sprite, with press tracking for touch input. The touch
 * methods act only after draw has run, because draw sets shown, stores the position and refreshes
 * frameRect from the sprite. The hit box has frameRect's size, with x as its horizontal centre and
 * y as its bottom edge. onPress and onMove set pressed while the point is inside the box.
 * onRelease reports a click only when the button was pressed and the release point is inside, and
 * it leaves pressed false in every case.
 */
package com.galbelor.qmcs;

import android.compat.lcdui.Graphics;
import motion.editing.spx.SpxRect;
import motion.editing.spx.SpxSprite;

public class SpriteButton implements GameConstants {
	public boolean shown ;
	private SpxSprite sprite;

	private boolean pressed;
	public int x;
	public int y;
	SpxRect frameRect;

	/*
	 * 创建SPRITE 将这个SPRITE对象传进来。
	 */
	public SpriteButton(SpxSprite spxspr) {
		this.sprite = spxspr;
		// frameRect is read here and read again on every draw.
		frameRect = this.sprite.GetFrameRect();
		this.pressed = false;
		GameActivity.log("bTouch::::新建::" + pressed);
	}

	public void draw(Graphics g, int action, int seq, int x, int y, ShapeRenderer sr) {
		shown = true;
		this.x = x;
		this.y = y;
		
		// Both branches select the action, shift the sprite 3 pixels right and down while pressed,
		// then draw it and advance it. Only seq 0 also sets the sequence index, which resets it to
		// 0.
		if (seq == 0) {
			this.sprite.SetActionFromIndex(action);
			this.sprite.SetSequenceIndex(seq);
			if (pressed) {
				this.sprite.SetPosition(x + 3, y + 3);
			} else {
				this.sprite.SetPosition(x , y );
			}
			// Read after positioning, so the hit box matches the frame being shown.
			frameRect = this.sprite.GetFrameRect();
			this.sprite.Draw(sr);
			this.sprite.Update();
		} else {
			this.sprite.SetActionFromIndex(action);
			if (pressed) {
				this.sprite.SetPosition(x + 3, y + 3);
			} else {
				this.sprite.SetPosition(x , y );
			}
			frameRect = this.sprite.GetFrameRect();
			this.sprite.Draw(sr);
			this.sprite.Update();
		}
	 g.setClip(0, 0, 1280, 800);
	}

	
	
	public boolean onPress(int cx, int cy) {
		if (!shown) {
			pressed = false;
			GameActivity.log("bTouch::::DOWN1::" + pressed);
			return false;
		}
		
		// Example: a frame 100 wide and 40 high drawn at x 300, y 200 gives a box with left 250,
		// top 160, width 100 and height 40.
		if (ImageUtil.inRect(cx, cy, x - frameRect.GetWidth() / 2, y - frameRect.GetHeight(), frameRect.GetWidth(), frameRect.GetHeight())) {
			pressed = true;
			GameActivity.log("bTouch::::DOWN2::" + pressed);
			return true;
		}
		pressed = false;
		GameActivity.log("bTouch::::DOWN3::" + pressed);
		return false;
	}

	public boolean onRelease(int cx, int cy) {
		if (!shown) {
			pressed = false;
			GameActivity.log("bTouch::::up1::" + pressed);
			return false;
		}
		GameActivity.log("bTouch::::up2::" + pressed);
		// A release without an earlier press inside the button is not a click.
		if (!pressed) {
			return false;
		}
		pressed = false;
		GameActivity.log("bTouch::::up3::" + pressed);
		return ImageUtil.inRect(cx, cy, x - frameRect.GetWidth() / 2, y - frameRect.GetHeight(), frameRect.GetWidth(), frameRect.GetHeight());
	}

	public boolean onMove(int cx, int cy) {
		if (!shown) {
			pressed = false;
			GameActivity.log("bTouch::::movw1::" + pressed);
			return false;
		}
		// Dragging out of the box clears pressed, so a release there gives no click; dragging back
		// in sets pressed again.
		if (ImageUtil.inRect(cx, cy, x - frameRect.GetWidth() / 2, y - frameRect.GetHeight(), frameRect.GetWidth(), frameRect.GetHeight())) {
			pressed = true;
			GameActivity.log("bTouch::::movw2::" + pressed);
			return true;
		}
		pressed = false;
		GameActivity.log("bTouch::::movw3::" + pressed);
		return false;
	}

}
