/*
 * Splash screen built on SFOnlineSplashActivity with a white background; when the splash stops it
 * starts GameActivity and finishes itself, logging any exception.
 */
package com.galbelor.qmcs;

import android.content.Intent;
import android.graphics.Color;

import com.belsanex.cn.ganga.helper.SFOnlineSplashActivity;

public class SplashActivity extends SFOnlineSplashActivity {

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		try {
			startActivity(new Intent(SplashActivity.this, GameActivity.class));
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
