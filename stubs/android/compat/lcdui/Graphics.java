// Stand-in for the graphics class of the outside J2ME-style graphics library (android.compat.lcdui);
// it draws on an android.graphics.Canvas with J2ME anchors, region transforms and clip.
package android.compat.lcdui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final Matrix matrix = new Matrix();
	private int alpha = 255;

	/** Save count to restore before each setClip, so a new clip can be wider than the last. */
	private int clipSave;
	private int clipX, clipY, clipWidth, clipHeight;

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		paint.setStrokeWidth(1);
		// a square cap makes a line cover both end pixels, as J2ME lines do
		paint.setStrokeCap(Paint.Cap.SQUARE);
		clipSave = canvas.save();
		clipWidth = canvas.getWidth();
		clipHeight = canvas.getHeight();
	}

	public int getWidth() {
		return canvas.getWidth();
	}

	public int getHeight() {
		return canvas.getHeight();
	}

	/** Takes the RGB part only, as J2ME does; the alpha comes from setAlpha. */
	public void setColor(int rgb) {
		paint.setColor(alpha << 24 | rgb & 0xFFFFFF);
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
		paint.setAlpha(alpha);
	}

	public void setAntiAlias(boolean on) {
		paint.setAntiAlias(on);
	}

	public void setFilterBitmap(boolean on) {
		paint.setFilterBitmap(on);
	}

	public void setDither(boolean on) {
		paint.setDither(on);
	}

	public void setFontSize(int size) {
		paint.setTextSize(size);
	}

	public void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
	}

	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(clipSave);
		clipSave = canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	private static int anchorX(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0)
			return x - width / 2;
		if ((anchor & RIGHT) != 0)
			return x - width;
		return x;
	}

	private static int anchorY(int y, int height, int anchor) {
		if ((anchor & VCENTER) != 0)
			return y - height / 2;
		if ((anchor & BOTTOM) != 0)
			return y - height;
		return y;
	}

	public void drawImage(Image image, int x, int y, int anchor) {
		canvas.drawBitmap(image.bitmap, anchorX(x, image.getWidth(), anchor), anchorY(y, image.getHeight(), anchor), paint);
	}

	/**
	 * Draws the width x height region at (xSrc, ySrc) of the image, turned by transform; the anchor
	 * places the turned region, whose sides swap for transforms 4 to 7.
	 */
	public void drawRegion(Image image, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest,
			int anchor) {
		// where a region point (px, py) lands inside the turned region: x' = a*px + b*py + c, y' = d*px + e*py + f
		float[] m;
		switch (transform) {
		case TRANS_MIRROR_ROT180: m = new float[] { 1, 0, 0, 0, -1, height }; break;
		case TRANS_MIRROR: m = new float[] { -1, 0, width, 0, 1, 0 }; break;
		case TRANS_ROT180: m = new float[] { -1, 0, width, 0, -1, height }; break;
		case TRANS_MIRROR_ROT270: m = new float[] { 0, 1, 0, 1, 0, 0 }; break;
		case TRANS_ROT90: m = new float[] { 0, -1, height, 1, 0, 0 }; break;
		case TRANS_ROT270: m = new float[] { 0, 1, 0, -1, 0, width }; break;
		case TRANS_MIRROR_ROT90: m = new float[] { 0, -1, height, -1, 0, width }; break;
		default: m = new float[] { 1, 0, 0, 0, 1, 0 }; break;
		}
		boolean swapped = transform >= TRANS_MIRROR_ROT270;
		int w = swapped ? height : width;
		int h = swapped ? width : height;
		int left = anchorX(xDest, w, anchor);
		int top = anchorY(yDest, h, anchor);
		matrix.setValues(new float[] { m[0], m[1], m[2], m[3], m[4], m[5], 0, 0, 1 });
		matrix.preTranslate(-xSrc, -ySrc);
		matrix.postTranslate(left, top);
		canvas.save();
		canvas.clipRect(left, top, left + w, top + h);
		canvas.drawBitmap(image.bitmap, matrix, paint);
		canvas.restore();
	}

	public void drawString(String s, int x, int y, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float left = x;
		if ((anchor & HCENTER) != 0)
			left -= paint.measureText(s) / 2;
		else if ((anchor & RIGHT) != 0)
			left -= paint.measureText(s);
		float baseline;
		if ((anchor & BOTTOM) != 0)
			baseline = y - fm.descent;
		else if ((anchor & BASELINE) != 0)
			baseline = y;
		else
			baseline = y - fm.ascent;
		canvas.drawText(s, left, baseline, paint);
	}

	public void drawText(String s, int x, int y, int anchor) {
		drawString(s, x, y, anchor);
	}

	/**
	 * Draws s in color at the given size with a one-pixel border in edgeColor; the colour and size
	 * set before are kept.
	 */
	public void drawString(String s, int x, int y, int anchor, int color, int edgeColor, int size) {
		int oldColor = paint.getColor();
		float oldSize = paint.getTextSize();
		paint.setTextSize(size);
		setColor(edgeColor);
		drawString(s, x - 1, y, anchor);
		drawString(s, x + 1, y, anchor);
		drawString(s, x, y - 1, anchor);
		drawString(s, x, y + 1, anchor);
		setColor(color);
		drawString(s, x, y, anchor);
		paint.setColor(oldColor);
		paint.setTextSize(oldSize);
	}

	/** Draws s from (x, y) down, breaking it into lines no wider than width. */
	public void drawWrappedString(String s, int x, int y, int width) {
		int lineHeight = (int) paint.getFontSpacing();
		while (s.length() > 0) {
			int n = paint.breakText(s, true, width, null);
			if (n == 0)
				n = 1;
			drawString(s.substring(0, n), x, y, TOP | LEFT);
			s = s.substring(n);
			y += lineHeight;
		}
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
	}

	// J2ME outlines cover width + 1 by height + 1 pixels: a one-pixel pen centred on the pixel edges
	private static RectF outline(int x, int y, int width, int height) {
		return new RectF(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f);
	}

	public void drawRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(outline(x, y, width, height), paint);
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	// J2ME angles run counter-clockwise, Android's clockwise
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawArc(outline(x, y, width, height), -(startAngle + arcAngle), arcAngle, false, paint);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(new RectF(x, y, x + width, y + height), -(startAngle + arcAngle), arcAngle, true, paint);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(outline(x, y, width, height), arcWidth / 2f, arcHeight / 2f, paint);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f, arcHeight / 2f, paint);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
	}
}
