/*
 * Runs the game from its start through GameHarness and checks the opening screens by tapping
 * screen coordinates. It covers the logo and the sound prompt (screenStep 59), whose yes and no
 * both lead to step 60 with sound on or off. It then covers the main menu's sound toggle, kept in
 * the isSound preference, the about page and the exit confirmation. Screens are told apart by
 * sampled pixels of frame() and by Robolectric's record of dialogs and process kills.
 */
package com.galbelor.qmcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The start, the logo and sound prompt, the main menu. */
public class StartupTest extends GameHarness {

	void toSoundPrompt() {
		start();
		// GameCanvas.instance is checked first because it stays null until the game scene exists.
		waitUntil(() -> GameCanvas.instance != null && GameCanvas.instance.screenStep == 59, "the sound prompt");
	}

	@Test
	public void logoThenSoundPromptYesTurnsSoundOn() {
		start();
		waitUntil(() -> GameCanvas.instance != null, "the game scene");
		Bitmap logo = frame();
		// the logo is drawn: the frame is not one flat colour
		assertNotEquals(logo.getPixel(5, 5), logo.getPixel(640, 530));
		waitUntil(() -> GameCanvas.instance.screenStep == 59, "the sound prompt");
		// This is the prompt's yes button; no is at (880, 525).
		tap(400, 525);
		assertEquals(60, GameCanvas.instance.screenStep);
		assertTrue(GameCanvas.soundOn);
	}

	@Test
	public void soundPromptNoTurnsSoundOff() {
		toSoundPrompt();
		tap(880, 525);
		assertEquals(60, GameCanvas.instance.screenStep);
		assertFalse(GameCanvas.soundOn);
	}

	@Test
	public void menuSoundToggleAboutPageAndExit() {
		toSoundPrompt();
		tap(400, 525);
		// the menu buttons are live once the menu has been drawn
		waitMs(1000);
		tap(80, 65);
		assertFalse(GameCanvas.soundOn);
		assertFalse(GameActivity.getBoolPref("isSound"));
		tap(80, 65);
		assertTrue(GameActivity.getBoolPref("isSound"));

		// about page: opened by the second button, closed by its return button or Back
		tap(80, 210);
		waitMs(300);
		// The centre pixel tells the about page from the menu, and each change waits 300 ms for a
		// new frame.
		int aboutColour = frame().getPixel(640, 400);
		tap(1208, 750);
		waitMs(300);
		assertNotEquals(aboutColour, frame().getPixel(640, 400));
		tap(80, 210);
		waitMs(300);
		assertEquals(aboutColour, frame().getPixel(640, 400));
		key(android.view.KeyEvent.KEYCODE_BACK);
		waitMs(300);
		assertNotEquals(aboutColour, frame().getPixel(640, 400));

		// the exit button asks; 否 stays, then Back asks again and 是 ends the process
		tap(1185, 715);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否退出游戏?", shadowOf(ask).getMessage().toString());
		press("否");
		assertFalse(ask.isShowing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		key(android.view.KeyEvent.KEYCODE_BACK);
		// Back opens a new exit dialog rather than showing the closed one again.
		assertNotEquals(ask, ShadowDialog.getLatestDialog());
		press("是");
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/**
	 * Returns the typed ShadowAlertDialog, whose getMessage the exit check reads.
	 */
	static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
		return org.robolectric.Shadows.shadowOf(d);
	}
}
