/*
 * A single fading lc-gold amount that draws itself each frame through
 * HudRenderer.drawLcGoldAmount. The counter is passed as the alpha argument. start arms the
 * effect, and draw renders frames until the counter reaches 255, at which point active drops back
 * to 0.
 */
package com.galbelor.qmcs;

import android.compat.lcdui.Graphics;

public class ScrollEffect {
    int counter;
    int spriteId;
    int x;
    int y;
    int type;
    int active;

    public ScrollEffect() {
        counter = 0;
        spriteId = 0;
        x = 0;
        y = 0;
        type = 0;
        active = 0;
    }

    public int isActive() {
        return active;
    }

    /**
     * spriteIdx picks the lcGoldImages prefix and must be 0 to 4. amount is kept in type as the
     * number to draw. Row 2 gives y 410.
     */
    public void start(int spriteIdx, int amount, int row) {
        counter = 0;
        spriteId = spriteIdx;
        x = 1040;
        y = row * 30 + 350;
        type = amount;
        active = 1;
    }

    public void draw(Graphics graphics) {
        if (active != 1) {
            return;
        }

        // The counter runs 0, 6, … 36, is bumped to 37, steps by 6 to 121, is bumped to 122, then
        // steps by 12 to 254 and is bumped to 255. That final frame is still drawn and clears
        // active, so the next draw returns at once.
        if (counter == 255) {
            counter = 0;
        } else {
            if (counter == 36) {
                counter = 37;
            }

            if (counter == 121) {
                counter = 122;
            }

            if (counter == 254) {
                counter = 255;
                active = 0;
            }
        }

        HudRenderer.drawLcGoldAmount(graphics, spriteId, x, y, type, counter);

        // Past 121 the counter grows twice as fast, so the second half of the fade takes fewer
        // frames.
        if (counter > 121) {
            counter += 12;
        } else {
            counter += 6;
        }
    }
}
