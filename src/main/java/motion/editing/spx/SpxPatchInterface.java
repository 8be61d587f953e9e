package motion.editing.spx;

import android.a.a.c;

/**
 * One drawable element of a frame, drawn at the absolute position absX, absY.
 */
public interface SpxPatchInterface {
	public void DrawPatch(SpriteX spx, SpxSprite sprite, SpxGraphicsInterface g, c[] images, int absX, int absY);
}
