// Stand-in for the obfuscated image class of the outside J2ME-style graphics library; every
// method hands on to the readable android.compat.lcdui.Image.
package android.a.a;

import android.compat.lcdui.Graphics;
import android.compat.lcdui.Image;
import android.graphics.Bitmap;

public class c extends Image {

	private c(Bitmap bitmap) {
		super(bitmap);
	}

	/** Loads path(.png, then .jpg) from the assets; null when it is missing. */
	public static c a(String path) {
		Bitmap bitmap = loadBitmap(path);
		return bitmap == null ? null : new c(bitmap);
	}

	public int a() { return getWidth(); }
	public int b() { return getHeight(); }
	// c(): only LoadingScreen uses it, beside the width, to place the bar cap; taken as the height (guess)
	public int c() { return getHeight(); }

	// a(g, image, x, y): LoadingScreen draws its clipped bar with it; taken as drawImage at the top left (guess)
	public void a(b g, c image, int x, int y) { g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT); }
}
