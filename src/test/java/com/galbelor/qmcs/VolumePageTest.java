package com.galbelor.qmcs;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

/** Job 13: the volume page. */
public class VolumePageTest extends SceneHarness {

	// drags the knob at (x, y) to x = to in small moves, as a finger does
	void drag(float x, int y, int to) {
		touch(MotionEvent.ACTION_DOWN, (int) x + 30, y + 30);
		for (int px = (int) x + 30; px != to; px += Integer.signum(to - px) * Math.min(20, Math.abs(to - px)))
			touch(MotionEvent.ACTION_MOVE, px, y + 30);
		touch(MotionEvent.ACTION_MOVE, to, y + 30);
		touch(MotionEvent.ACTION_UP, to, y + 30);
		waitMs(200);
	}

	@Test
	public void slidersSetVolumesAndBackReturns() throws Exception {
		toScene();
		list(0);
		assertEquals(5, GameCanvas.state);
		// the device's music volume is at its maximum, so the sliders span 0 to 1; the track runs from 533 to 793: a knob at 793 is the full system volume, at 533 none
		drag(VolumeSliderCanvas.musicSliderX, 314, 833);
		assertEquals(1f, SoundManager.bgmVolume, 0.001f);
		drag(VolumeSliderCanvas.effectSliderX, 409, 560);
		assertEquals(0f, SoundManager.effectsVolume, 0.001f);
		shot("volume");
		key(KeyEvent.KEYCODE_BACK);
		waitMs(200);
		assertEquals(6, GameCanvas.state);
	}
}
