/*
 * Static image helpers that read assets through an AssetManager taken from GameActivity.instance
 * in a static initializer, so that instance must exist before the class is first touched.
 * scaleImage resizes by nearest neighbour, using integer accumulators instead of division.
 * loadImage opens an asset as PNG and falls back to JPG. drawRotatedBitmap crops, scales, rotates
 * and places a bitmap with one matrix. A rectangle hit test and a font loader complete the class.
 */
package com.galbelor.qmcs;

import android.content.res.AssetManager;
import android.compat.lcdui.Image;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.IOException;

public class ImageUtil {
	
	static AssetManager assets = null ;
	
	static {
		assets = GameActivity.instance.getAssets();
	}
    /** 
     * 图片的缩放方法 
     *  
     * @param bitmap 
     *            ：源图片资源 
     * @param dst_w 
     *            ：缩放后图片的宽 
     * @param dst_h 
     *            ：缩放后图片的高 
     * @return 
     */  
    public static Image scaleImage( Image bitmap, int dst_w , int dst_h ) {  
    	// The whole source is read into one ARGB array with scanline src_w, so a pixel at (x,y)
    	// sits at index y*src_w+x.
    	int src_w = bitmap.getWidth();  
        int src_h = bitmap.getHeight();  
        int[] pixels = new int[ src_w * src_h];
        bitmap.getRGB( pixels, 0, src_w, 0, 0, src_w, src_h);
        
        int[] piexl_y = new int[dst_h];
        int[] piexl_x = new int[dst_w] ;
        
        
        // rate1 is the larger of the two heights, and the loop runs rate1+1 steps. Each step adds
        // src_h to one accumulator and dst_h to another, and advances the source row y or the
        // destination slot j whenever its accumulator passes rate1. For example, src_h=4 and
        // dst_h=2 give rate1=4 and row map [1,3].
        int rate1 = 0; 
        if (src_h > dst_h) { 
            rate1 = src_h; 
        } else { 
            rate1 = dst_h; 
        } 

        // map each destination row to a source row
        int y=0; 
        int j=0; 
        int k=0; 
        int src_acc=0; 
        int i=0; 
        for(i=0;i<=rate1;i++)
        {
      	 piexl_y[j]=y;
      	 src_acc+=src_h;
      	 k+=dst_h;
      	 if (src_acc > rate1) { 
      		 src_acc -= rate1;
      		 y++;
        }
      	 if(k>rate1)
      	 {
      		 k-=rate1;
      		 j++;
      	 }
        }
        
        if (src_w > dst_w) 
        { 
            rate1 =  src_w; 
        } 
        else 
        { 
            rate1 = dst_w; 
        } 

        // map each destination column to a source column
        int column_x=0; 
        // The same accumulator walk maps columns, with rate1 now the larger width.
        j=0; 
        k=0; 
        src_acc=0; 
        i=0; 
        for(i=0;i<=rate1;i++)
        {
      	 piexl_x[j]= (short) column_x;
      	 src_acc+=src_w;
      	 k+=dst_w;
      	 if (src_acc > rate1) { 
      		 src_acc -= rate1;
      		 column_x++;
        }
      	 if(k>rate1)
      	 {
      		 k-=rate1;
      		 j++;
      	 }
        }
        // lastSourceRow starts at -1 so that the first destination row is always filled from the
        // pixels.
        int lastSourceRow = -1; 
        // lastSourceRow is compared with each mapped row, so a run of destination rows that map to
        // one source row samples the pixels only once.
        int[] newpicture = new int[ dst_w * dst_h ];
        int y_offset=0; 
        int oldy_offset=0; 
        // x_offset is where source row lastSourceRow starts
        int x_offset=-src_w; 
        for (i = 0; i < dst_h; i++) { 
            if (lastSourceRow != piexl_y[i]) { 
                // x_offset moves ahead by whole source rows. With lastSourceRow -1 and x_offset
                // -src_w, a first mapped row of 1 gives x_offset = -src_w + 2*src_w = src_w, which
                // is the start of row 1.
                oldy_offset= ((piexl_y[i] - lastSourceRow)* src_w); 
                x_offset += oldy_offset; 
                for (int ii = 0; ii < dst_w; ii++) { 
                    newpicture[y_offset + ii] = pixels[piexl_x[ii] + x_offset]; 
                } 
                } 	
            else 
            { 
                // same source row as the previous one: copy the finished row
                System.arraycopy(newpicture, y_offset - dst_w, newpicture,y_offset, dst_w); 	
            } 
            lastSourceRow = piexl_y[i]; 
            y_offset+=dst_w; 
         }
        return Image.createRGBImage(newpicture, dst_w , dst_h , true );
}
    
    /**
     * A leading slash is stripped so the name is relative to the assets root. The PNG attempt
     * comes first, and any exception it throws is swallowed so the JPG attempt can follow.
     */
    public static Bitmap loadImage( String name ){
		Bitmap b = null;
		try {
			try {
				b =BitmapFactory.decodeStream( assets.open( name.charAt( 0 ) == '/' ? name.substring( 1 ) + ".png" : name + ".png" ) );
			}catch( Exception e ){
				
			}
			// Only an IOException from the JPG attempt is caught below, and it gives a null
			// result.
			if( b == null )
				b =BitmapFactory.decodeStream( assets.open( name.charAt( 0 ) == '/' ? name.substring( 1 ) + ".jpg" : name + ".jpg") );
		}catch( IOException e ){
			e.printStackTrace();
			b = null;
		}
		return b ;
}
	
	public static void drawRotatedBitmap(Canvas canvas, Bitmap bitmap,
			float left, float top, int x, int y,
			int src_w, int src_h, float scale_x, float scale_y,
			int alpha, int anchor, Paint paint, int degree) {
		Matrix matrix = new Matrix();
		// The alpha is set on the caller's Paint and stays set for later draws that reuse it.
		paint.setAlpha(alpha);
		// The identity matrix makes this a plain crop of the (x, y, src_w, src_h) region.
		bitmap = Bitmap.createBitmap(bitmap, x, y, src_w, src_h, matrix, true);
		matrix = new Matrix();

		matrix.postScale(scale_x, scale_y); // 长和宽放大缩小的比例
		// The pivot is the centre of the scaled crop, so the rotation happens in place.
		matrix.postRotate(degree, (src_w * scale_x) / 2,
				(src_h * scale_y) / 2); // 大小和旋转角度
		// Anchor 0 puts the top-left corner at (left, top). Any other value centres the scaled
		// crop there. For example, a 100x50 crop at scale 2 with left=300 and top=200 gets its
		// corner at (200, 150).
		if (anchor == 0) {
			matrix.postTranslate(left, top); // 位置
		} else {
			matrix.postTranslate((left - (src_w * scale_x) / 2),
					(top - (src_h * scale_y) / 2)); // 位置
		}

		canvas.drawBitmap(bitmap, matrix, paint);
		matrix.reset();
	}
	
	/**
	 * The comparisons are strict, so a point lying exactly on an edge counts as outside.
	 */
	public static boolean inRect(float x, float y, float left, float top,
			float width, float height) {
		return x > left && x < left + width && y > top && y < top + height;
	}

	/**
	 * Fonts are read from the assets fonts/ folder, and name must include the file extension.
	 */
	public static Typeface loadFont(String name) {
		return Typeface.createFromAsset(assets, "fonts/"+name);
	}
	
}
