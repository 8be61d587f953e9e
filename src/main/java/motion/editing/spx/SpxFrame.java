/*
 * A plain data holder whose package-private fields only this package can reach.
 */
package motion.editing.spx;

/**
 * One frame: flag bits, bounding rect, the patches drawn in order and the collision rects.
 */
public class SpxFrame {
	int flagBits;
	SpxRect rect;
	SpxPatchInterface[] patchs;
	SpxRect[] collides;
}
