/*
 * Base for tests that begin in the main scene. toScene resets the statics that survive between
 * tests, names a saved player, starts the game and waits for the loaded scene. menu and list turn
 * button indices into screen taps.
 */
package com.galbelor.qmcs;

/** Starts the game and enters the main scene as a returning player: sound on, a menu tap, the login, loading. */
abstract class SceneHarness extends GameHarness {

	void toScene() {
		// statics outlive a test method
		GameCanvas.state = 1;
		GameData.gameMode = 0;
		GameCanvas.loaded = false;
		player = "小明的店";
		start();
		// Screen step 59 is the sound prompt; the taps that follow answer it and then tap the
		// menu.
		waitUntil(() -> GameCanvas.instance != null && GameCanvas.instance.screenStep == 59, "the sound prompt");
		tap(400, 525);
		tap(640, 400);
		waitUntil(() -> GameData.gameMode == 1, "the scene after loading");
	}

	// the bottom menu: 菜单 交流 拍卖 访谈 倒闭
	void menu(int i) {
		// Buttons are 230 px apart at y=735: i=0 taps x=190 and i=4 taps x=1110.
		tap(190 + i * 230, 735);
	}

	// the list 菜单 opens: 设置 商城 排行 改名 研发 资料 上传
	void list(int i) {
		menu(0);
		// Four entries per row, 220 px apart, rows 140 px apart: index 5 gives column 1, row 1, at
		// (550, 430).
		tap(330 + i % 4 * 220, 290 + i / 4 * 140);
	}
}
