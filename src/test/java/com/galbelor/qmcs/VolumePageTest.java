/*
 * Opens the volume page from the scene list (state 5) and drags both knobs past the ends of their
 * track. It then checks the volumes SoundManager holds and that Back returns to state 6.
 */
package com.galbelor.qmcs;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;

/** The volume page. */
public class VolumePageTest extends SceneHarness {

	@Test
	public void slidersSetVolumesAndBackReturns() throws Exception {
		toScene();
		list(0);
		assertEquals(5, GameCanvas.state);
		// a track that could not be loaded (MediaPlayer.create gave null) leaves the music knob working
		GameCanvas.instance.soundPlayer.mediaPlayer = null;
		// the device's music volume is at its maximum, so the sliders span 0 to 1; the track runs from 533 to 793: a knob at 793 is the full system volume, at 533 none
		// a knob's middle is 30 right of and below its corner (x, 314 or 409)
		drag((int) VolumeSliderCanvas.musicSliderX + 30, 344, 833, 344);
		assertEquals(1f, SoundManager.bgmVolume, 0.001f);
		drag((int) VolumeSliderCanvas.effectSliderX + 30, 439, 560, 439);
		assertEquals(0f, SoundManager.effectsVolume, 0.001f);
		shot("volume");
		key(KeyEvent.KEYCODE_BACK);
		waitMs(200);
		assertEquals(6, GameCanvas.state);
	}
}
