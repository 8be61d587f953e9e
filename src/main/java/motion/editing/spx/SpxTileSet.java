/*
 * A data holder with package-private fields; which fields apply depends on mode, with grid sizes
 * for 1 and tiles for 2.
 */
package motion.editing.spx;

/**
 * Tiles cut from one image. Mode 1 is a grid of tileColumns x tileRows tiles of one size, mode 2 a
 * list of tile rectangles. imageIndex is the image ID resolved against the sprite's image table.
 */
public class SpxTileSet {
	int mode;
	int imageID;
	int imageIndex;
	int tileWidth;
	int tileHeight;
	int tileColumns;
	int tileRows;
	int tileCount;
	SpxRect[] tiles;
}
