/*
 * EditText whose onDraw only writes a log line and skips the superclass drawing, so the view
 * paints nothing.
 */
package com.galbelor.qmcs;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EditText;

public class SilentEditText extends EditText {
	public SilentEditText(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		GameActivity.log("什么都不绘制");
		return;
	}
}
