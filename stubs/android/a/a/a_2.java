// Stand-in for the obfuscated font class of the outside J2ME-style graphics library; callers only
// measure string widths with it.
package android.a.a;

import android.graphics.Paint;

public class a_2 {

	// No caller sets a size; 16 px (a J2ME medium font) is a guess that fits HudRenderer's wrap widths.
	private final Paint paint = new Paint();

	public a_2() {
		paint.setTextSize(16);
	}

	public int a(String s) { return (int) paint.measureText(s); }
}
