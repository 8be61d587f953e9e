/*
 * Parses a binary sprite file into tables of images, tile sets, frames and actions, then draws
 * frames and manages the attached images. LoadSpriteX reads the header, the image and action ID
 * tables, then tile sets, frames and actions in that fixed order through the Read helpers. It
 * builds the object only after every section parses and every tile set's image ID resolves. Images
 * are not read from the file; they are attached afterwards through LoadImage or the SetImage
 * methods, indexed like imageIDTable. DrawFrame picks a frame from an action's sequence and lets
 * each of its patches draw itself.
 */
package motion.editing.spx;

import android.compat.lcdui.Image;

import java.io.InputStream;

public class SpriteX {
	/**
	 * Static switch shared by all instances; when set, loading and SetImageFromIndex print
	 * warnings for tiles outside their image and for image size mismatches.
	 */
	static boolean debug = false;
	/**
	 * Index i here is also the index into images and, for version 12 files, into imageSizeTable
	 * entries 2i (width) and 2i+1 (height).
	 */
	short[] imageIDTable;
	/**
	 * Null for version 11 files, which turns off both size checks.
	 */
	short[] imageSizeTable;
	/**
	 * Index i names actions[i]; lookups by ID search this table linearly.
	 */
	short[] actionIDTable;
	SpxTileSet[] tileSets;
	SpxFrame[] frames;
	SpxAction[] actions;
	/**
	 * Created at load with one empty slot per image ID; filled only through SetImageFromIndex.
	 */
	Image[] images;
	
	SpriteX(){
	}
	
	/**
	 * Returns null on a null stream, a wrong signature, a version other than 11 or 12, a tile set
	 * whose image ID is not in the image table, or any exception, which is printed. The Read
	 * helpers report bad modes by throwing, so one bad record discards the whole file. The stream
	 * is not closed here.
	 */
	public static SpriteX LoadSpriteX(InputStream input){
		SpriteX spx = null;
		if(input!=null){
			try{
				// file signature
				if(SPX3.ReadInt(input)==1397774387){
					int fileVersion = SPX3.ReadUByte(input);
					// supported format versions
					if(fileVersion>=11&&fileVersion<=12){
						int imageCount = SPX3.ReadUShort(input);
						short[] imageIDTable = new short[imageCount];
						short[] imageSizeTable = null;
						SPX3.ReadShortArray(input, imageIDTable, 0, imageCount);
						// only version 12 stores the image sizes
						if(fileVersion==12){
							// Two shorts per image, width then height, as read back by
							// SetImageFromIndex.
							imageSizeTable = new short[imageCount*2];
							SPX3.ReadShortArray(input, imageSizeTable, 0, imageCount*2);
						}
						int actionCount = SPX3.ReadUShort(input);
						short[] actionIDTable = new short[actionCount];
						SPX3.ReadShortArray(input, actionIDTable, 0, actionCount);
						int tileSetCount = SPX3.ReadUShort(input);
						SpxTileSet[] tileSets = new SpxTileSet[tileSetCount];
						if(ReadTileSets(input, tileSets)){
							// resolve each tile set's image ID to an image index
							for(int i=0;i<tileSetCount;i++){
								// -1 marks not found; if image IDs repeat, the first match wins.
								tileSets[i].imageIndex = -1;
								for(int j=0;j<imageCount;j++){
									if(tileSets[i].imageID==imageIDTable[j]){
										tileSets[i].imageIndex = j;
										break;
									}
								}
								if(tileSets[i].imageIndex==-1){
									// spx is still null here, so a single unresolved tile set
									// fails the whole load.
									return spx;
								}
							}
							int frameCount = SPX3.ReadUShort(input);
							SpxFrame[] frames = new SpxFrame[frameCount];
							if(ReadFrames(input, frames)){
								int animationCount = SPX3.ReadUShort(input);
								SpxAction[] animations = new SpxAction[animationCount];
								if(ReadActions(input, animations)){
									// Built only after every section has parsed, so callers never
									// receive a partly filled object.
									spx = new SpriteX();
									spx.imageIDTable = imageIDTable;
									spx.imageSizeTable = imageSizeTable;
									spx.actionIDTable = actionIDTable;
									spx.tileSets = tileSets;
									spx.frames = frames;
									spx.actions = animations;
									spx.images = new Image[imageCount];
									
									// sanity check
									if(SpriteX.debug&&imageSizeTable!=null){
										for(int i=0,ni=tileSets.length;i<ni;i++){
											SpxTileSet spxTileSet = tileSets[i];
											int tileSetImageIndex = spx.GetImageIndex(spxTileSet.imageID);
											int iw = imageSizeTable[tileSetImageIndex*2];
											int ih = imageSizeTable[tileSetImageIndex*2+1];
											int tileCount = spxTileSet.tiles.length;
											for(int j=0;j<tileCount;j++){
												SpxRect rect = spxTileSet.tiles[j];
												// A corner equal to the image width or height is
												// accepted, which lets the last grid tile end
												// exactly on the image edge; loading continues after
												// a warning.
												if(rect.GetX1()<0||rect.GetY1()<0||rect.GetX2()<0||rect.GetY2()<0||
													rect.GetX1()>iw||rect.GetY1()>ih||rect.GetX2()>iw||rect.GetY2()>ih){
													System.out.println("---------------------------------------------");
													System.out.println("SpriteX warning: Tile size is invalid");
													System.out.println("Tile Set: "+i);
													System.out.println("Tile: "+j);
													System.out.println("Tile Set Image ID: "+spxTileSet.imageID);
													System.out.println("Image width: "+iw);
													System.out.println("Image height: "+ih);
													System.out.println("Tile X1: "+rect.GetX1());
													System.out.println("Tile Y1: "+rect.GetY1());
													System.out.println("Tile X2: "+rect.GetX2());
													System.out.println("Tile Y2: "+rect.GetY2());
													System.out.println("Tile Width: "+rect.GetWidth());
													System.out.println("Tile Height: "+rect.GetHeight());
												}
											}
										}
									}
									
								}
							}
						}
					}
				}
			}catch(Exception ex){
				// Any exception from the SPX3 readers or the Read helpers ends here and yields
				// null.
				ex.printStackTrace();
				spx = null;
			}
		}
		return spx;
	}
	
	/**
	 * Strips one leading '/', so "/a.spx" is opened as "a.spx"; returns null for a null name or a
	 * stream that cannot be opened.
	 */
	public static SpriteX LoadSpriteX(String filename){
		SpriteX spx = null;
		if(filename!=null&&filename.charAt(0)=='/'){
			filename = filename.substring(1, filename.length());
		}
		if(filename!=null){
			InputStream input = SPX3.OpenInputStream(filename);
			if(input!=null){
				spx = LoadSpriteX(input);
				// the whole file is read, so the stream is closed whatever the result
				SPX3.CloseInputStream(input);
			}
		}
		return spx;
	}
	
	/**
	 * Fills animations in file order; each record is a mode byte and a collision rectangle
	 * followed by mode-specific data. It returns true whenever it returns, since a bad mode throws
	 * instead.
	 */
	static boolean ReadActions(InputStream input, SpxAction[] animations) throws Exception{
		for(int i=0;i<animations.length;i++){
			SpxAction animation = new SpxAction();
			animation.mode = SPX3.ReadByte(input);
			animation.collide = SPX3.ReadRect(input);
			// The mode byte is signed, so it is masked to 0..255 before matching.
			switch((int)animation.mode&255){
				// frame sequence with per-frame delays
				case 1: {
					int frameSequenceCount = SPX3.ReadUShort(input);
					short[] frameSequences = new short[frameSequenceCount];
					int[] frameDelays = new int[frameSequenceCount];
					SPX3.ReadShortArray(input, frameSequences, 0, frameSequences.length);
					// All sequence entries come before all delays, with one int delay per sequence
					// entry.
					SPX3.ReadIntArray(input, frameDelays, 0, frameDelays.length);
					animation.frameSequences = frameSequences;
					animation.frameDelays = frameDelays;
					break;
				}
				// frame sequence only
				case 2: {
					int frameSequenceCount = SPX3.ReadUShort(input);
					short[] frameSequences = new short[frameSequenceCount];
					SPX3.ReadShortArray(input, frameSequences, 0, frameSequences.length);
					// frameDelays is left unassigned in this mode; NormalizeDelayTime touches only
					// mode 1 actions.
					animation.frameSequences = frameSequences;
					break;
				}
				default:{
					throw new Exception("Invalid action delay mode");
				}
			}
			animations[i] = animation;
		}
		return true;
	}
	
	/**
	 * Record layout per frame: int flags, bounding rectangle, patch count, patches each led by a
	 * type byte, then collision count and rectangles. An unknown patch type throws and aborts the
	 * load.
	 */
	static boolean ReadFrames(InputStream input, SpxFrame[] frames) throws Exception{
		for(int i=0;i<frames.length;i++){
			SpxFrame frame = new SpxFrame();
			frame.flagBits = SPX3.ReadInt(input);
			frame.rect = SPX3.ReadRect(input);
			int patchCount = SPX3.ReadUShort(input);
			SpxPatchInterface[] patchs = new SpxPatchInterface[patchCount];
			for(int j=0;j<patchCount;j++){
				int patchType = SPX3.ReadUByte(input);
				switch(patchType){
					// tile patch
					case 1:{
						SpxTilePatch patch = new SpxTilePatch();
						// Indices into tileSets and that set's tiles; they are not range-checked
						// here.
						patch.tileSetIndex = SPX3.ReadShort(input);
						patch.tileIndex = SPX3.ReadShort(input);
						patch.transform = SPX3.ReadByte(input);
						patch.x = SPX3.ReadShort(input);
						patch.y = SPX3.ReadShort(input);
						patchs[j] = patch;
						break;
					}
					// shape patch
					case 2:{
						SpxShapePatch patch = new SpxShapePatch();
						patch.mode = SPX3.ReadByte(input);
						patch.shape = SPX3.ReadByte(input);
						patch.transform = SPX3.ReadByte(input);
						patch.color = SPX3.ReadInt(input);
						// Each vertex takes two params (x, y); params may hold extra values after
						// the vertices, which SpxShapePatch reads as corner sizes or angles.
						patch.vertexCount = SPX3.ReadShort(input);
						int paramsSize = SPX3.ReadUShort(input);
						patch.params = new short[paramsSize];
						SPX3.ReadShortArray(input, patch.params, 0, patch.params.length);
						patchs[j] = patch;
						break;
					}
					default:{
						throw new Exception("Invalid patch type");
					}
				}
			}
			int collideCount = SPX3.ReadUShort(input);
			SpxRect[] collides = new SpxRect[collideCount];
			for(int j=0;j<collideCount;j++){
				collides[j] = SPX3.ReadRect(input);
			}
			frame.patchs = patchs;
			frame.collides = collides;
			frames[i] = frame;
		}
		return true;
	}
	
	/**
	 * Mode 1 cuts the grid into tiles row by row. Mode 2 keeps the explicit rectangles.
	 */
	static boolean ReadTileSets(InputStream input, SpxTileSet[] tileSets) throws Exception{
		for(int i=0;i<tileSets.length;i++){
			SpxTileSet tileSet = new SpxTileSet();
			tileSet.mode = SPX3.ReadUByte(input);
			// Resolved to an image index later, in LoadSpriteX.
			tileSet.imageID = SPX3.ReadUShort(input);
			switch(tileSet.mode){
				// regular grid of equally sized tiles
				case 1:{
					tileSet.tileWidth = SPX3.ReadUShort(input);
					tileSet.tileHeight = SPX3.ReadUShort(input);
					tileSet.tileColumns = SPX3.ReadUShort(input);
					tileSet.tileRows = SPX3.ReadUShort(input);
					tileSet.tileCount = tileSet.tileColumns*tileSet.tileRows;
					tileSet.tiles = new SpxRect[tileSet.tileCount];
					for(int j=0;j<tileSet.tileCount;j++){
						// With 4 columns of 16x16 tiles, tile 5 gets tx = (5%4)*16 = 16 and ty =
						// (5/4)*16 = 16, giving rect (16,16,32,32).
						int tx = j%tileSet.tileColumns*tileSet.tileWidth;
						int ty = j/tileSet.tileColumns*tileSet.tileHeight;
						tileSet.tiles[j] = new SpxRect(tx, ty, tx+tileSet.tileWidth, ty+tileSet.tileHeight);
					}
					break;
				}
				// explicit list of tile rectangles
				case 2:{
					int tileCount = SPX3.ReadUShort(input);
					SpxRect[] tiles = new SpxRect[tileCount];
					for(int j=0;j<tileCount;j++){
						tiles[j] = SPX3.ReadRect(input);
					}
					tileSet.tiles = tiles;
					tileSet.tileCount = tileCount;
					break;
				}
				default:{
					throw new Exception("Invalid tileset mode");
				}
			}
			tileSets[i] = tileSet;
		}
		return true;
	}
	
	/**
	 * A sequence index past the end is clamped to the last entry, so a finished animation keeps
	 * its last frame. Patches draw in array order and null slots are skipped; the images argument
	 * is used, not this object's images field.
	 */
	void DrawFrame(SpxSprite sprite, SpxGraphicsInterface g, Image[] images, int absX, int absY, int animNo, int sequenceIndex){
		SpxAction animation = actions[animNo];
		if(sequenceIndex>=animation.frameSequences.length){
			sequenceIndex = animation.frameSequences.length-1;
		}
		int frameIndex = animation.frameSequences[sequenceIndex];
		SpxFrame frame = frames[frameIndex];
		SpxPatchInterface[] patchs = frame.patchs;
		for(int i=0,ni=patchs.length;i!=ni;i++){
			if(patchs[i]!=null){
				patchs[i].DrawPatch(this, sprite, g, images, absX, absY);
			}
		}
	}
	
	public int GetActionCount(){
		return actionIDTable.length;
	}
	
	/**
	 * Returns null for an unknown ID.
	 */
	public SpxAction GetActionFromID(int actionID){
		int actionIndex = GetActionIndex(actionID);
		if(actionIndex==-1){
			return null;
		}else{
			return actions[actionIndex];
		}
	}
	
	public SpxAction GetActionFromIndex(int index){
		if(index>=0&&index<actionIDTable.length){
			return actions[index];
		}else{
			return null;
		}
	}
	
	/**
	 * Returns -1 for an out-of-range index; stored IDs are shorts widened to int, so values above
	 * 32767 come back negative.
	 */
	public int GetActionID(int index){
		if(index>=0&&index<actionIDTable.length){
			return (int)actionIDTable[index];
		}else{
			return -1;
		}
	}
	
	/**
	 * Linear search returning the first matching index, or -1.
	 */
	public int GetActionIndex(int actionID){
		for(int i=0;i<actionIDTable.length;i++){
			if((int)actionIDTable[i]==actionID){
				return i;
			}
		}
		return -1;
	}
	
	public int GetImageCount(){
		return imageIDTable.length;
	}
	
	public Image GetImageFromID(int imageID){
		int imageIndex = GetImageIndex(imageID);
		if(imageIndex==-1){
			return null;
		}else{
			return images[imageIndex];
		}
	}
	
	public Image GetImageFromIndex(int index){
		if(index>=0&&index<images.length){
			return images[index];
		}else{
			return null;
		}
	}
	
	public int GetImageID(int index){
		if(index>=0&&index<imageIDTable.length){
			return (int)imageIDTable[index];
		}else{
			return -1;
		}
	}
	
	/**
	 * Linear search returning the first matching index, or -1.
	 */
	public int GetImageIndex(int imageID){
		for(int i=0;i<imageIDTable.length;i++){
			if((int)imageIDTable[i]==imageID){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns false when the ID is unknown or SPX3.LoadImage returns null; otherwise the image
	 * replaces any earlier one at that index.
	 */
	public boolean LoadImage(String filename, int imageID){
		int imageIndex = GetImageIndex(imageID);
		if(imageIndex!=-1){
			Image image = SPX3.LoadImage(filename);
			if(image!=null){
				SetImageFromIndex(imageIndex, image);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The sprite refers back to this SpriteX through its spx field.
	 */
	public SpxSprite NewSprite(){
		SpxSprite sprite = new SpxSprite();
		sprite.spx = this;
		return sprite;
	}
	
	/**
	 * Rounds every mode 1 delay up to the next multiple of delay, in place: with delay 50, a
	 * stored 120 becomes 50*((120+49)/50) = 150, while 100 stays 100. A delay of zero throws
	 * ArithmeticException.
	 */
	public void NormalizeDelayTime(int delay){
		for(int i=0;i<actions.length;i++){
			SpxAction animation = actions[i];
			// only actions that carry per-frame delays
			if(animation.mode==1){
				int[] frameDelays = animation.frameDelays;
				for(int j=0;j<frameDelays.length;j++){
					frameDelays[j] = delay*((frameDelays[j]+delay-1)/delay);
				}
			}
		}
	}
	
	public Image SetImageFromID(int imageID, Image image){
		int imageIndex = GetImageIndex(imageID);
		if(imageIndex==-1){
			return null;
		}else{
			return SetImageFromIndex(imageIndex, image);
		}
	}
	
	/**
	 * Stores the image and returns the one it replaces, or null for an out-of-range index, so a
	 * null result alone does not separate the two cases. A size mismatch only prints in debug
	 * mode; the image is stored anyway.
	 */
	public Image SetImageFromIndex(int index, Image image){
		if(index>=0&&index<imageIDTable.length){
			if(imageSizeTable!=null&&image!=null){
				// sanity check
				int iw = (int)imageSizeTable[index*2]&65535;
				int ih = (int)imageSizeTable[index*2+1]&65535;
				if(SpriteX.debug){
					if(image.getWidth()!=iw||image.getHeight()!=ih){
						System.out.println("---------------------------------------------");
						System.out.println("SpriteX warning: Image size not match");
						System.out.println("Image index: "+index);
						System.out.println("Image ID: "+imageIDTable[index]);
						System.out.println("Image width: "+iw);
						System.out.println("Image height: "+ih);
						System.out.println("Set image width: "+image.getWidth());
						System.out.println("Set image height: "+image.getHeight());
					}
				}
			}
			Image oldImage = images[index];
			images[index] = image;
			return oldImage;
		}else{
			return null;
		}
	}

}
