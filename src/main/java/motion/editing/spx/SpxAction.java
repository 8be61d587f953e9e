/*
 * A plain data holder; its package-private fields are reachable only within this package.
 */
package motion.editing.spx;

/**
 * One action: a sequence of frame indexes. Mode 1 adds a delay per sequence entry (frameDelays),
 * mode 2 has none. collide is the action's collision rect.
 */
public class SpxAction {
	byte mode;
	SpxRect collide;
	short[] frameSequences;
	int[] frameDelays;
}
