/*
 * Loads a SpriteX binary animation from an asset stream and draws it through an lcdui-style
 * Graphics. Parts are source rectangles in one shared image. Frames place lists of parts at
 * offsets with a transform each. Actions are sequences of frames with a transform for the whole
 * action. loadSprite parses all three into int arrays, and each frame and action array stores its
 * own length at element 0. paint draws the current frame of the current action at the offset,
 * skips parts outside the clip, and moves and re-transforms parts when the action is transformed.
 * setAction and nextFrame step the animation. The copy constructor duplicates the arrays but
 * shares the image.
 */
package com.galbelor.qmcs;

import android.compat.lcdui.Graphics;
import android.compat.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Sprite {

		
		/**
		 * transform mapping table
		 * <br> -- rotationMap[part transform][action transform] = combined transform --
		 */
		private static int[][] rotationMap = { 
			{ 0, 1, 2, 3, 4, 5, 6, 7 }, 
			{ 1, 0, 3, 2, 5, 4, 7, 6 },
			{ 2, 3, 0, 1, 6, 7, 4, 5 },
			{ 3, 2, 1, 0, 7, 6, 5, 4 }, 
			{ 4, 6, 5, 7, 0, 2, 1, 3 }, 
			{ 5, 7, 4, 6, 1, 3, 0, 2 }, 
			{ 6, 4, 7, 5, 2, 0, 3, 1 }, 
			{ 7, 5, 6, 4, 3, 1, 2, 0 } 
		};
		
		static {
			// per-transform corner table; built but never stored
			int[][] cornerMap = {
				{ 6, 5, 2, 1 },
				{ 7, 4, 3, 0 },
				{ 4, 7, 0, 3 },
				{ 5, 6, 1, 2 },
				{ 1, 2, 5, 6 },
				{ 0, 3, 4, 7 },
				{ 3, 0, 7, 4 },
				{ 2, 1, 6, 5 }
			};
		}
		
		/**
		 * Each action holds its length, frame count F, a pairing flag R, and the action transform.
		 * From element 4 come either F frame indices, or F pairs whose first entry is the frame
		 * index.
		 */
		private int[][] actions = null;
		private int actionCount = 0;
		/**
		 * Each frame holds its length, three record counts and four header ints. From element 8
		 * come part records of part index, x, y and transform, then 4-int and 2-int records.
		 */
		private int[][] frames = null;
		private int frameCount = 0;
		/**
		 * Each part holds sx, sy, width and height of a region in image.
		 */
		private int[][] parts = null;
		private int partCount = 0;
		
		private int currentAction = 0;
		private int currentFrame = 0;
		
		private Image image = null;
		private int offsetX = 0;
		private int offsetY = 0;
		
		/**
		 * Set only after a complete parse. Until then paint draws nothing, so a bad file leaves
		 * the sprite invisible.
		 */
		private boolean loaded = false;
		
		private long tickCounter = 0;
		
		private boolean frameDone = false;
		private boolean finished = false;
		
	    /**
	     * If parsing fails the image is never attached.
	     */
	    public Sprite(String path,String image) {
	    	loadSprite(path, GameCanvas.loadImage(image));
	    }
	    
	      
	    public Sprite( Sprite s ){
	    	// Lengths come from element 0 of each source array. Parts always copy 4 ints.
	    	actionCount = s.actionCount;
	    	frameCount = s.frameCount;
	    	partCount = s.partCount;
	    	actions = new int[actionCount][];
	    	frames = new int[frameCount][];
	    	parts = new int[partCount][];
	    	for (int i = 0; i < actionCount; i++) {
				final int L = s.actions[i][0];
				actions[i] = new int[L];
				System.arraycopy(s.actions[i], 0, actions[i], 0, L);
			}
	    	for (int i = 0; i < frameCount; i++) {
				final int L = s.frames[i][0];
				frames[i] = new int[L];
				System.arraycopy(s.frames[i], 0, frames[i], 0, L);
			}
	    	for (int i = 0; i < partCount; i++) {
				final int L = 4;
				parts[i] = new int[L];
				System.arraycopy(s.parts[i], 0, parts[i], 0, L);
			}
	    	currentAction =  s.currentAction;
	    	currentFrame =  s.currentFrame;
	    	image  = s.image;
	    	offsetX  = s.offsetX;
	    	offsetY  = s.offsetY;
	    	loaded  = s.loaded;
	    	tickCounter = s.tickCounter;
	    	frameDone  = s.frameDone;
	    	finished  = s.finished;
	    }
	    
	    
	    /**
	     * The anchor argument is not used; 0x14 is always passed. After each part the clip is
	     * reset to the whole 1280x800 screen.
	     */
	    private static void drawPart(Graphics g, Image image, int sx, int sy, int sw, int sh, int trans, int dx, int dy, int anchor) {	    	
	    	// 0x14 is TOP|LEFT in lcdui, so dx and dy give the top-left corner of the transformed
	    	// region.
	    	g.drawRegion(image, sx, sy, sw, sh, trans, dx, dy, 0x14);
	    	g.setClip(0, 0, 1280, 800);
	    }
	    
	    private void loadSprite(String path, Image image) {
	    	InputStream is = GameActivity.instance.openAssetStream(path);
	        DataInputStream dis = new DataInputStream(is);
	        try {
	        	/*--- header ---*/
	        	int f = dis.readInt();
	        	// The header must match the magic int, the version byte and the byte-order byte. A
	        	// mismatch throws, the catch below prints it, and the sprite stays unloaded.
	        	if( f != 0x53505258 )
	                throw new Exception("invalid SpriteX format\n");
	        	if( ( dis.readByte() & 0xff ) != 0x21 )
	        		throw new Exception("version no matching\n");
	        	if( dis.readByte() != 0x01 )
	        		throw new Exception("byte sequence error\n");
	        	
	        	/*--- parts ---*/
	        	partCount = dis.readInt();
	        	parts = new int[partCount][4];
	        	for (int i = 0; i < partCount; i++) {
					parts[i][0] = dis.readInt();
					parts[i][1] = dis.readInt();
					parts[i][2] = dis.readInt();
					parts[i][3] = dis.readInt();
				}
	        	
	        	/*--- frames ---*/
	        	frameCount = dis.readInt();
	        	frames = new int[frameCount][]; 
	        	for (int i = 0; i < frameCount; i++) {
	        		int num_R = dis.readInt();	// drawn part count
                    int num_S = dis.readInt();
                    int num_T = dis.readInt();
                    // For example, 2 parts, one 4-int record and three 2-int records give 8 + 8 +
                    // 4 + 6 = 26 ints.
                    int num_V = num_R * 4 + 8 + num_S * 4 + num_T * 2;
                    frames[i] = new int[num_V];
                    frames[i][0] = num_V;
                    frames[i][1] = num_R;
                    frames[i][2] = num_S;
                    frames[i][3] = num_T;

                    frames[i][4] = dis.readInt();
                    frames[i][5] = dis.readInt();
                    
                    frames[i][6] = dis.readInt();
                    frames[i][7] = dis.readInt();

                    // The cursor starts after the 8 header ints. paint later reads only the part
                    // records, starting at this same offset.
                    int c = 8; // cursor
                    
                    for (int moveIndex = 0; moveIndex < num_R; ++moveIndex) {
                        // part index
	       	            frames[i][c+0] = dis.readInt();
	
                        // x
	       	            frames[i][c+1] = dis.readInt();
	
                        // y
	       	            frames[i][c+2] = dis.readInt();
	
                        // transform
	       	            frames[i][c+3] = dis.readInt();
                        
                        c += 4;
	       	        }
	       
	       	        for (int rotateIndex = 0; rotateIndex < num_S; ++rotateIndex) {
	       	            frames[i][c+0] = dis.readInt();
	       	            frames[i][c+1] = dis.readInt();
	       	            frames[i][c+2] = dis.readInt();
	       	            frames[i][c+3] = dis.readInt();
                        
	       	            c += 4;
	       	        }

	       	        for (int anchorIndex = 0; anchorIndex < num_T; ++anchorIndex) {
	       	            frames[i][c+0] = dis.readInt();
	       	            frames[i][c+1] = dis.readInt();
	
	       	            c += 2;
	       	        }
				}
	                    
	        	/*--- actions ---*/
	        	actionCount = dis.readInt();
	        	actions = new int[actionCount][];
	        	for (int i = 0; i < actionCount; i++) {
	        		// frame count
	        		int F = dis.readInt();
	        		// 1: entries are stored as pairs
	        		int R = dis.readByte();
	        		int num_V;
	        		if( R == 1 ) {
	        			// For example, 5 frames take 14 ints when paired and 9 when unpaired.
	        			num_V = F * 2 + 4;
	        		} else {
	        			num_V = F + 4;
	        		}
	        		actions[i] = new int[num_V];
	        		actions[i][0] = num_V;
	        		actions[i][1] = F;
	        		actions[i][2] = R;
	        		// transform applied to the whole action
	        		actions[i][3] = dis.readInt();
	        		int c = 4;
	        		if( R == 1 ){
	        			for (int j = 0; j < F; j++) {
	        				// frame index
	        				actions[i][c] = dis.readInt();
	        				// The second value of each pair is stored, but getFrameIndex reads
	        				// only the first.
	        				actions[i][c+1] = dis.readInt();
		                    c += 2;
		                }
	        		} else {
	        			for (int j = 0; j < F; j++) {
	        				// frame index
	        				actions[i][c] = dis.readInt();
	        				c += 1;
		                }
	        		}
	        	}
	        	if (dis == null)
	            	throw new NullPointerException();
	        	// Reached only after every read has succeeded, so a partial file never sets the
	        	// image or loaded.
	        	this.image = image;
				loaded = true;
				is.close();
	        } catch (IOException e ) {
	            // Failures are only printed and never rethrown, so the sole trace of a failed load
	            // is that loaded stays false.
	            e.printStackTrace();
	        } catch ( Exception e ){
	        	e.printStackTrace();
	        }
	    }
	    
		/**
		 * The edges are inclusive, so touching rectangles count as overlapping: (0,0,10,10) and
		 * (10,0,5,5) return true.
		 */
		private static boolean overlaps(int l0, int t0, int w0, int h0, int l1, int t1, int w1, int h1) {
			return ((t1+h1) >= t0 && t1 <= (t0+h0) && (l1+w1) >= l0 && l1 <= (l0+w0));
		}

	    
	    /**
	     * Paired actions step by two, so frame 3 sits at element 10 when paired and element 7 when
	     * not.
	     */
	    private int getFrameIndex() {
	    	if(actions[currentAction][2] == 1){
	    		return actions[currentAction][4 + (currentFrame << 1)];
	    	} else 
	    		return actions[currentAction][4 + (currentFrame)];
	    }
	    
	    public final int getAction() {
	    	return currentAction;
	    }
	    
	    public final void setAction(int action) {
	    	// Out-of-range actions throw. A valid action restarts at frame 0.
	    	if (action < 0 || action >= actionCount) throw new IndexOutOfBoundsException();
	        currentAction = action;
	        currentFrame = 0;
			frameDone = false;
	    }
	    
	    public final void paint(Graphics g){
	    	final int ox = offsetX; 
	    	final int oy = offsetY;
			// The null check comes before the loaded check, so a null Graphics throws even for an
			// unloaded sprite.
			if (g == null) throw new NullPointerException();
	    	if( loaded == true ){
		    	// The clip is saved once because drawPart resets it to the full screen after each
		    	// part. Culling uses these saved values.
		    	int cx0 = g.getClipX();
		    	int cy0 = g.getClipY();
		    	int cw0 = g.getClipWidth();
		    	int ch0 = g.getClipHeight();
		    	
		    	// Transform 0 draws parts exactly as stored. Any other value runs the remapping
		    	// branch.
		    	int p = actions[currentAction][3];
		    	if (p == 0) {
			    	int index = getFrameIndex();
					int partNum = frames[index][1];
					int c = 8;
					for (int i = 0; i < partNum; i++) {
						// parts index number
						int v = frames[index][c+0];
						int x = frames[index][c+1] + ox;
						int y = frames[index][c+2] + oy;
						int trans = frames[index][c+3];
                	 	int sx = parts[v][0];
                	 	int sy = parts[v][1];
                	 	int sw = parts[v][2];
                	 	int sh = parts[v][3];
                	 	int x0 = x;
                	 	int y0 = y;
                	 	// A part is skipped when its rectangle misses the saved clip.
                	 	if (overlaps(x, y, sw, sh, cx0, cy0, cw0, ch0)) 
                	 		drawPart(g, image, sx, sy, sw, sh, trans, x0, y0, 20);
                	 	c += 4;
					}
				} else {
			    	int index = getFrameIndex();
					int partNum = frames[index][1];
					int c = 8;
					for (int i = 0; i < partNum; i++) {
						// parts index number
						int v = frames[index][c+0];
						int x = frames[index][c+1] + ox;
						int y = frames[index][c+2] + oy;
						int trans = frames[index][c+3];
                	 	int sx = parts[v][0];
                	 	int sy = parts[v][1];
                	 	int sw = parts[v][2];
                	 	int sh = parts[v][3];
                	 	int x0 = x;
                	 	int y0 = y;
                	 	// mx and my are the distances from the part's top-left corner back to the
                	 	// sprite origin.
                	 	int mx = ox - x0;
                	 	int my = oy - y0;
                	 	// The part's own transform and the action transform combine through the
                	 	// lookup table.
                	 	int tt = rotationMap[trans][p];
                	 	// move the part around the sprite origin for the action's transform
                	 	switch( p ){
                	 	// A vertical mirror about oy. With oy 100, a part at y 90 and sh 30, y0
                	 	// becomes 80, so the span 90..120 moves to 80..110.
                	 	case 1:
                	 		y0 = oy - (sh - my);
                	 		break;
                	 	case 2:
                	 		x0 = ox - (sw - mx);
                	 		break;
                	 	case 3:
                	 		x0 = ox - (sw - mx);
                	 		y0 = oy - (sh - my);
                	 		break;
                	 	// Cases 4 to 7 swap the x and y distances, so offsets along one axis land
                	 	// on the other.
                	 	case 4:
                	 		x0 = ox - my;
                	 		y0 = oy - mx;
                	 		break;
                	 	case 5:
                	 		x0 = ox - (sh - my);
                	 		y0 = oy - mx;
                	 		break;
                	 	case 6:
                	 		x0 = ox - my;
                	 		y0 = oy - (sw - mx);
                	 		break;
                	 	case 7:
                	 		x0 = ox - (sh - my);
                	 		y0 = oy - (sw - mx);
                	 		break;
                	 	default:
                	 		break;
                	 	}
                	 	// cases 4 to 7 swap the axes, so the part covers sh by sw
                	 	if (overlaps(x0, y0, p < 4 ? sw : sh, p < 4 ? sh : sw, cx0, cy0, cw0, ch0)) 
                	 		drawPart(g, image, sx, sy, sw, sh, tt, x0, y0, 20);
                	 	c += 4;
					}
				}
		 	}
	    }
	    
	    public final void nextFrame() {
	        // The frame wraps to 0 after the last one. An action with zero frames makes the modulo
	        // throw ArithmeticException.
	        currentFrame = (currentFrame + 1) % getFrameCount();
			frameDone = false;
	    }
	    
	    public final void setOffsetX(int x) {
	    	this.offsetX = x;
	    }
	    
	    public final int getFrameCount() {
	    	// The frame count is read from element 1 of the current action.
	    	return actions[currentAction][1];
	    }
	    
	    public final void setOffsetY(int y) {
	    	this.offsetY = y;
	    }

	
}
