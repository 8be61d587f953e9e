// Stand-in for the obfuscated graphics class of the outside J2ME-style graphics library; every
// method hands on to the readable android.compat.lcdui.Graphics. Meanings are read from the callers.
package android.a.a;

import android.compat.lcdui.Graphics;
import android.graphics.Canvas;
import android.graphics.Typeface;

public class b extends Graphics {

	public b(Canvas canvas) {
		super(canvas);
	}

	// a(), b(): only used as fillRect(0, 0, b(), a()) to cover the screen; taken as height and width (guess)
	public int a() { return getHeight(); }
	public int b() { return getWidth(); }

	// a/b/c(boolean): set true together at the start of each frame; taken as the paint flags (guess)
	public void a(boolean on) { setAntiAlias(on); }
	public void b(boolean on) { setFilterBitmap(on); }
	public void c(boolean on) { setDither(on); }

	public void a(int alpha) { setAlpha(alpha); }
	public void b(int size) { setFontSize(size); }
	public void c(int rgb) { setColor(rgb); }
	public void a(Typeface typeface) { setTypeface(typeface); }

	public void d(int x, int y, int width, int height) { setClip(x, y, width, height); }

	public void a(c image, int x, int y, int anchor) { drawImage(image, x, y, anchor); }
	public void a(c image, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor) {
		drawRegion(image, xSrc, ySrc, width, height, transform, xDest, yDest, anchor);
	}

	public void b(String s, int x, int y, int anchor) { drawString(s, x, y, anchor); }
	// a/d(String, x, y, anchor, colour, second colour, size): taken as text with a border in the second colour (guess)
	public void a(String s, int x, int y, int anchor, int color, int edgeColor, int size) { drawString(s, x, y, anchor, color, edgeColor, size); }
	// d: same arguments as a, used for titles; taken to draw the same way (guess)
	public void d(String s, int x, int y, int anchor, int color, int edgeColor, int size) { drawString(s, x, y, anchor, color, edgeColor, size); }
	// d(String, 430, 346, 440): 440 is no anchor; taken as a width to wrap the text in (guess)
	public void d(String s, int x, int y, int width) { drawWrappedString(s, x, y, width); }

	public void a(int x1, int y1, int x2, int y2) { drawLine(x1, y1, x2, y2); }
	public void b(int x, int y, int width, int height) { drawRect(x, y, width, height); }
	public void c(int x, int y, int width, int height) { fillRect(x, y, width, height); }
	public void a(int x, int y, int width, int height, int startAngle, int arcAngle) { drawArc(x, y, width, height, startAngle, arcAngle); }
	public void b(int x, int y, int width, int height, int startAngle, int arcAngle) { fillArc(x, y, width, height, startAngle, arcAngle); }
	public void c(int x1, int y1, int x2, int y2, int x3, int y3) { fillTriangle(x1, y1, x2, y2, x3, y3); }
	public void d(int x, int y, int width, int height, int arcWidth, int arcHeight) { drawRoundRect(x, y, width, height, arcWidth, arcHeight); }
	public void e(int x, int y, int width, int height, int arcWidth, int arcHeight) { fillRoundRect(x, y, width, height, arcWidth, arcHeight); }
}
