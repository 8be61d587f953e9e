/*
 * Static helpers that keep no state. Readers build big-endian values from an InputStream one byte
 * at a time. Other methods transform flat x,y vertex arrays in place, map angles, sort, read the
 * clock and load assets and images. The vertex methods edit only entries from offset to
 * offset+length, stepping by two.
 */
package motion.editing.spx;

import android.compat.lcdui.Image;

import com.galbelor.qmcs.GameActivity;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * SpriteX helpers: big-endian stream reads, transform tables, vertex transforms, sorting, time
 * and resource loading.
 * Transforms use the bits of SpxRect.Transform (2 mirror x, 1 mirror y, 4 swap axes, in that
 * order), which are also the J2ME region transforms (5 turns right, 6 turns left).
 */
public class SPX3 {
	/**
	 * [a][b]: the transform that applies b first, then a. Callers pass the sprite's transform as a
	 * and the patch's own as b, so the patch is transformed inside the sprite.
	 */
	public static final int[][] SPX_TRANSFORM_TABLE = {
		{0, 1, 2, 3, 4, 5, 6, 7},
		{1, 0, 3, 2, 6, 7, 4, 5},
		{2, 3, 0, 1, 5, 4, 7, 6},
		{3, 2, 1, 0, 7, 6, 5, 4},
		{4, 5, 6, 7, 0, 1, 2, 3},
		{5, 4, 7, 6, 2, 3, 0, 1},
		{6, 7, 4, 5, 1, 0, 3, 2},
		{7, 6, 5, 4, 3, 2, 1, 0},
	};
	
	/**
	 * [t][op]: transform t followed by op (0 turn left, 1 turn right, 2 mirror x, 3 mirror y).
	 */
	public static final int[][] SPX_ROTATE_TABLE = {
		{6, 5, 2, 1},
		{7, 4, 3, 0},
		{4, 7, 0, 3},
		{5, 6, 1, 2},
		{1, 2, 5, 6},
		{0, 3, 4, 7},
		{3, 0, 7, 4},
		{2, 1, 6, 5},
	};
	
	// End of stream throws, so a cut-off file is refused.
	static int Read(InputStream input) throws IOException{
		// InputStream.read gives -1 at the end of the stream and 0 to 255 otherwise, so every byte
		// value passes through.
		int b = input.read();
		if(b<0){
			throw new EOFException();
		}
		return b;
	}
	
	public static int ReadInt(InputStream input) throws IOException{
		int b0 = Read(input);
		int b1 = Read(input);
		int b2 = Read(input);
		int b3 = Read(input);
		// Bytes 00 00 01 02 give 258; a first byte of 0x80 or more gives a negative int.
		return (b0<<24)|(b1<<16)|(b2<<8)|b3;
	}
	
	public static short ReadShort(InputStream input) throws IOException{
		// Reinterprets the unsigned value: bytes FF FE give 65534, which becomes -2.
		return (short)ReadUShort(input);
	}
	
	public static int ReadUShort(InputStream input) throws IOException{
		int b0 = Read(input);
		int b1 = Read(input);
		return (b0<<8)|b1;
	}
	
	public static byte ReadByte(InputStream input) throws IOException{
		return (byte)Read(input);
	}
	
	public static int ReadUByte(InputStream input) throws IOException{
		return Read(input);
	}
	
	public static void ReadShortArray(InputStream input, short[] array, int offset, int count) throws IOException{
		// Fills array[offset] through array[offset+count-1]. A count of 0 reads nothing, and if
		// the stream ends part way, the entries read before that stay written.
		for(int i=offset;i<offset+count;i++){
			array[i] = ReadShort(input);
		}
	}
	
	public static void ReadIntArray(InputStream input, int[] array, int offset, int count) throws IOException{
		for(int i=offset;i<offset+count;i++){
			array[i] = ReadInt(input);
		}
	}
	
	/**
	 * Four signed shorts: x1, y1, x2, y2.
	 */
	public static SpxRect ReadRect(InputStream input) throws IOException{
		int x1 = ReadShort(input);
		int y1 = ReadShort(input);
		int x2 = ReadShort(input);
		int y2 = ReadShort(input);
		return new SpxRect(x1, y1, x2, y2);
	}
	
	/**
	 * Opens an asset; null when it is missing.
	 */
	public static InputStream OpenInputStream(String name){
		return GameActivity.instance.openAssetStream(name);
	}
	
	public static void CloseInputStream(InputStream input){
		try{
			// input must not be null; an IOException from close is dropped.
			input.close();
		}catch(IOException ex){
		}
	}
	
	/**
	 * path without extension; null when the image is missing.
	 */
	public static Image LoadImage(String path){
		return Image.createImage(path);
	}
	
	/**
	 * Fills every image of spx: dir + name when it has one image, else dir + name + index.
	 */
	public static void LoadSpriteXImage(SpriteX spx, String dir, String name){
		int count = spx.GetImageCount();
		for(int i=0;i<count;i++){
			// For example, three images with dir "a/" and name "b" load "a/b0", "a/b1" and "a/b2";
			// a missing image passes null to SetImageFromIndex.
			String path = (count==1)?(dir+name):(dir+name+i);
			spx.SetImageFromIndex(i, LoadImage(path));
		}
	}
	
	/**
	 * Same bits and order as SpxRect.Transform on x,y pairs.
	 */
	public static void TransformVertex(int[] vertices, int offset, int length, int transform){
		// Steps run in the order mirror x, mirror y, swap. Transform 5 takes (3, 1) to (3, -1) and
		// then (-1, 3), a quarter turn clockwise with y down. length counts ints and must be even,
		// or the last pair reads past the range.
		for(int i=offset;i<offset+length;i+=2){
			int x = vertices[i];
			int y = vertices[i+1];
			if((transform&2)!=0){
				x = -x;
			}
			if((transform&1)!=0){
				y = -y;
			}
			if((transform&4)!=0){
				int temp = x;
				x = y;
				y = temp;
			}
			vertices[i] = x;
			vertices[i+1] = y;
		}
	}
	
	/**
	 * 10000 means 1.0, as in SpxRect.Scale.
	 */
	public static void ScaleVertex(int[] vertices, int offset, int length, int scaleX, int scaleY){
		for(int i=offset;i<offset+length;i+=2){
			// Integer division truncates toward zero: 15 at scale 5000 gives 7, and -15 gives -7.
			// The product must fit an int, so at scale 10000 coordinates must stay within 214748.
			vertices[i] = (vertices[i]*scaleX)/10000;
			vertices[i+1] = (vertices[i+1]*scaleY)/10000;
		}
	}
	
	/**
	 * Turns by angle degrees about cx, cy; positive turns clockwise on screen (y down).
	 */
	public static void RotateVertex(int[] vertices, int offset, int length, int cx, int cy, int angle){
		// For example, 90 degrees about (0, 0) moves (10, 0) to (0, 10), which is down the screen.
		// Each point is rounded to whole pixels.
		double r = Math.toRadians(angle);
		double cos = Math.cos(r);
		double sin = Math.sin(r);
		for(int i=offset;i<offset+length;i+=2){
			int dx = vertices[i]-cx;
			int dy = vertices[i+1]-cy;
			vertices[i] = cx+(int)Math.round(dx*cos-dy*sin);
			vertices[i+1] = cy+(int)Math.round(dx*sin+dy*cos);
		}
	}
	
	public static void TranslateVertex(int[] vertices, int offset, int length, int x, int y){
		for(int i=offset;i<offset+length;i+=2){
			vertices[i] += x;
			vertices[i+1] += y;
		}
	}
	
	/**
	 * Maps an arc angle (degrees, 0 at 3 o'clock, counter-clockwise on screen) through transform,
	 * in SpxRect.Transform order. Not reduced to 0-360, so the distance between two angles stays.
	 */
	public static int TransformAngle(int angle, int transform){
		// For example, 30 degrees under transform 6: mirror x gives 150, then swap gives 120.
		if((transform&2)!=0){
			angle = 180-angle;
		}
		if((transform&1)!=0){
			angle = -angle;
		}
		if((transform&4)!=0){
			angle = 270-angle;
		}
		return angle;
	}
	
	/**
	 * Sorts array[low..high] (both inclusive) in ascending order.
	 */
	public static void QSortInt(int[] array, int low, int high){
		// Arrays.sort takes an exclusive end, hence high+1. A low of high+1 sorts nothing, and a
		// larger low throws IllegalArgumentException.
		java.util.Arrays.sort(array, low, high+1);
	}
	
	public static int GetTimeMillis(){
		// Keeps only the low 32 bits of the wall clock, so values wrap and only differences
		// between close readings mean anything.
		return (int)System.currentTimeMillis();
	}
}
