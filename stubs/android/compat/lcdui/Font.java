// Stand-in for the font class of the outside J2ME-style graphics library (android.compat.lcdui);
// callers only measure string widths with it.
package android.compat.lcdui;

import android.graphics.Paint;

public class Font {

	// No caller sets a size; 16 px (a J2ME medium font) is a guess that fits HudRenderer's wrap widths.
	private final Paint paint = new Paint();

	public Font() {
		paint.setTextSize(16);
	}

	public int stringWidth(String s) { return (int) paint.measureText(s); }
}
