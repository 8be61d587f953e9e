/*
 * Tests the update flow against the harness's server. Each test sets server.latest, server.forced
 * or server.down after start(), then toMenu answers the sound prompt and waits for the version
 * check. activity.updateState reads 0 for no prompt, 1 for an optional one and 2 for a forced one.
 * GameCanvas.popupState reaches 2 once the check has gone through.
 */
package com.galbelor.qmcs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The version check (request 14) when the sound prompt opens, the update prompt and download. */
public class UpdateTest extends GameHarness {
	// from the sprites' hit boxes: sound prompt yes; update prompt buttons
	static final int[] YES = {400, 525}, CLOSE = {860, 250}, FORCED_UPDATE = {530, 525}, EXIT = {750, 525};

	void toMenu() {
		waitUntil(() -> GameCanvas.instance != null && GameCanvas.instance.screenStep == 59, "the sound prompt");
		tap(YES[0], YES[1]);
		// This leaves time for the check's answer to change the screen state.
		waitMs(500);
	}

	String lastDialog() {
		// String.valueOf turns a null message into "null", so the polling comparisons fail without
		// throwing.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void sameVersionGivesNoPrompt() {
		start();
		toMenu();
		assertEquals(2, GameCanvas.instance.popupState);
		assertEquals(0, activity.updateState);
	}

	@Test
	public void optionalUpdateCloses() {
		start();
		server.latest = "2.0";
		toMenu();
		assertEquals(1, activity.updateState);
		tap(CLOSE[0], CLOSE[1]);
		assertEquals(0, activity.updateState);
	}

	@Test
	public void forcedUpdateExitAsksAndFailedDownloadRetries() throws Exception {
		start();
		server.latest = "2.0";
		server.forced = true;
		toMenu();
		assertEquals(2, activity.updateState);
		tap(EXIT[0], EXIT[1]);
		assertEquals("是否退出游戏?", lastDialog());
		press("否");
		// the file does not come; retry once it does
		server.down = 1;
		tap(FORCED_UPDATE[0], FORCED_UPDATE[1]);
		waitUntil(() -> "下载失败".equals(lastDialog()), "the retry dialog");
		// the failed FileLoadThread lets its dialog go after 3 s
		waitMs(3000);
		press("重试");
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, "the installer");
		Intent install = shadowOf(activity).getNextStartedActivity();
		// The installer is asked to open the downloaded file as an Android package, and its bytes
		// must be what the server sent for version 2.0.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("qmcs 2.0", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void serverDownGivesMaintenanceAlertThenTapRetries() {
		start();
		server.down = 1;
		toMenu();
		assertEquals("服务器维护请稍后在试", lastDialog());
		press("确定");
		// A tap on the screen after the alert must start the check again.
		tap(640, 400);
		waitUntil(() -> GameCanvas.instance.popupState == 2, "the check again");
	}
}
