/*
 * Renames the player, then opens the rankings and checks that the lists the game shows come from
 * the server's replies: the gold list first, then the player's own place.
 */
package com.galbelor.qmcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Rankings from requests 5 to 8. */
public class RankingsTest extends SceneHarness {

	@Test
	public void rankingsShowTheServerLists() throws Exception {
		toScene();
		// a player with a name (改名: request 1), then 排行
		list(3);
		type("排行玩家");
		clickText("确定");
		waitUntil(() -> "排行玩家".equals(GameActivity.userName), "the name");
		waitMs(300);
		shot("renamed");
		GameConfig.gold = 1234;
		// list(2) taps 排行 at (770, 290).
		list(2);
		waitUntil(() -> "排行玩家".equals(GameData.nameList[0]), "the gold ranking");
		// the player's gold when the request went out (sales may have added to it)
		assertTrue(Integer.parseInt(GameData.valueList[0]) >= 1234);
		shot("rank");
		// 我的人气: the player's place by level
		tap(290 + 3 * 240, 160);
		waitUntil(() -> "1".equals(GameData.valueList[0]), "the player's place");
		// The place view fills only the first entry; the rest stay empty.
		assertEquals("", GameData.nameList[1]);
	}
}
