/*
 * Checks the scene's share, upload and text-entry paths. Share counts are kept per platform and
 * saved into a pref from the third share on. The saved frame is what gets shared, and upload posts
 * it and shows the reply. The profile rows, research naming and rename each filter typed text by
 * the rules of their kind. Entry goes through the harness's type and key helpers, and the results
 * are read back from GameConfig, the activity and its prefs.
 */
package com.galbelor.qmcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;

import java.io.FileInputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Share, upload, text entry (profile kinds 1-12, research naming, rename). */
public class ShareUploadInputTest extends SceneHarness {

	// the centre of the profile row of kind 1..12
	void row(int kind) {
		// Kinds 1-6 fill the left column at x=360 and kinds 7-12 the right at x=920, 100 px apart
		// from y=180: kind 7 gives (920, 180) and kind 10 gives (920, 480).
		tap(360 + (kind - 1) / 6 * 560, 180 + (kind - 1) % 6 * 100);
	}

	@Test
	public void shareCountsPerPlatformAndSavesFromThree() throws Exception {
		toScene();
		for (int i = 1; i <= 3; i++) {
			menu(1);
			press("QQ");
			// The pref stays 0 for the first two QQ shares and becomes 11 on the third.
			assertEquals(i < 3 ? 0 : 11, GameActivity.getIntPref("i_fenxiangQDCS1"));
		}
		assertEquals(11, GameConfig.shareCounts[1]);
		menu(1);
		press("TencentWeibo");
		// QQ counts at index 1 and TencentWeibo at index 0.
		assertEquals(1, GameConfig.shareCounts[0]);
		// the shared picture is the saved frame
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(GameActivity.cachedImagePath));
		// The frame is saved at full size, 1280 by 800.
		assertEquals(1280, saved.getWidth());
		assertEquals(800, saved.getHeight());
	}

	@Test
	public void uploadPostsTheFrameAndShowsTheReply() {
		toScene();
		list(6);
		waitUntil(() -> !activity.loadingDialog.isShowing(), "the upload reply");
		assertEquals("完成", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.uploads.size());
		assertEquals("上传成功，奖励100金币", GameCanvas.instance.shopScene.messageText);
		// a server that does not answer: 失败, and the loading dialog closes
		server.down = 1;
		list(6);
		waitUntil(() -> !activity.loadingDialog.isShowing(), "the failed upload");
		assertEquals("失败", ShadowToast.getTextOfLatestToast());
		// The failed upload records nothing new on the server.
		assertEquals(1, server.uploads.size());
	}

	@Test
	public void profileRowStoresWhatIsTypedAndEnterCloses() {
		toScene();
		list(5);
		row(4);
		assertEquals(4, GameConfig.inputKind);
		type("小明");
		assertEquals("小明", GameConfig.nickname);
		key(KeyEvent.KEYCODE_ENTER);
		// Enter empties the entry field but keeps the stored nickname.
		assertEquals("", activity.textEntry.getText().toString());
		assertEquals("小明", GameConfig.nickname);
		// the row opens again with its text
		row(4);
		assertEquals("小明", activity.textEntry.getText().toString());
	}

	@Test
	public void researchAndRenameUseTheNameView() {
		toScene();
		// research slot 0: saved, request 59 to commodiresearch
		list(4);
		// Taps research slot 0.
		tap(640, 215);
		assertEquals(View.VISIBLE, activity.researchView.getVisibility());
		// a blocked word: refused, nothing stored
		type("客服品");
		clickText("确定");
		assertEquals("存在敏感词", ShadowToast.getTextOfLatestToast());
		assertEquals("", GameActivity.prefs.getString("yanfaName0", ""));
		assertEquals(View.VISIBLE, activity.researchView.getVisibility());
		// The entry is emptied so the next word does not follow the refused one.
		field().setText("");
		type("新品");
		clickText("确定");
		waitMs(500);
		assertEquals("新品", GameActivity.prefs.getString("yanfaName0", ""));
		// The accepted name is saved under yanfaName0 and sent as commodiresearch 2000.
		assertTrue(server.messages.toString(), server.messages.contains(activity.imei + " commodiresearch 2000"));
		assertEquals(View.GONE, activity.researchView.getVisibility());

		// rename: message 2 saves the name, uses the card, charges 30 gold
		int spent = GameConfig.goldSpent;
		list(3);
		assertEquals(View.VISIBLE, activity.container.getVisibility());
		type("新店名");
		clickText("确定");
		waitUntil(() -> activity.container.getVisibility() == View.GONE, "the accepted name");
		assertEquals("新店名", GameActivity.userName);
		// The rename uses one card (the pref reads 1) and adds 30 to goldSpent.
		assertEquals(1, GameActivity.getIntPref("i_gengmingka"));
		assertEquals(spent + 30, GameConfig.goldSpent);
		assertEquals("改名成功：新店名", GameCanvas.instance.shopScene.messageText);
		assertEquals("你好！新店名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inputKindRules() {
		toScene();
		list(5);
		// kinds 1-5 drop the characters a file name may not hold
		row(1);
		type("春季/促销:");
		// Only the '/' and ':' are dropped.
		assertEquals("春季促销", activity.eventInfo);
		// at most 40 bytes, a Chinese character counting two
		row(2);
		type("一二三四五六七八九十一二三四五六七八九十多");
		// Twenty-one characters are typed; twenty of them at two bytes each make 40 bytes, so the
		// last is cut off.
		assertEquals("一二三四五六七八九十一二三四五六七八九十", activity.pendingData);
		// name kinds: a character outside the pattern is taken back, and entry goes on
		row(7);
		type("店长!");
		assertEquals("只能包含中文，英文字母，数字及下划线", ShadowToast.getTextOfLatestToast());
		type("1号");
		// The '!' is removed and the entry goes on, giving 店长 plus 1号.
		assertEquals("店长1号", GameConfig.loginName);
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals("店长1号", GameConfig.loginName);
		// a blocked word is taken back and not stored
		row(10);
		type("客服");
		assertEquals("存在敏感词", ShadowToast.getTextOfLatestToast());
		// Only the last character of the blocked word is taken back, leaving 客 in the field.
		assertEquals("客", activity.textEntry.getText().toString());
		assertEquals("", GameConfig.remark);
	}
}
