/*
 * One callback method handles every event kind, so an implementation must branch on the event
 * code.
 */
package motion.editing.spx;

/**
 * Sprite events. The event code equals the mask bit that enables it: 1 play, 2 pause, 4 stop,
 * 8 previous frame, 16 next frame, 32 move, 64 visibility, 128 before draw, 256 after draw.
 * g is only set for the draw events.
 */
public interface SpxSpriteListener {
	public void SpriteEvent(SpxSprite sprite, SpxGraphicsInterface g, int event);
}
