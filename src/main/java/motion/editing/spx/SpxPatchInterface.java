/*
 * Common drawing hook for the tile and shape patches held by frames.
 */
package motion.editing.spx;

import android.compat.lcdui.Image;

public interface SpxPatchInterface {
	public void DrawPatch(SpriteX spx, SpxSprite sprite, SpxGraphicsInterface g, Image[] images, int absX, int absY);
}
