/*
 * Checks that music whose URL arrives in the server's reply plays once sound is on, stops while
 * the activity is away, and restarts on return with the same GameCanvas. It also checks that a
 * failing URL raises a toast when alerts are on. ShadowMediaPlayer needs media info or an
 * exception registered for a data source before the player prepares it, so each URL is registered
 * before the game reaches it.
 */
package com.galbelor.qmcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.media.MediaPlayer;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The music URL of the server's reply plays with sound on, pauses and resumes with the game,
 * which goes on where it was. */
public class OnlineMusicTest extends GameHarness {

	@Test
	public void serverMusicPlaysPausesAndResumes() {
		GameCanvas.state = 1;
		start();
		server.music = server.url() + "music.mp3";
		// MediaInfo(60000, 0) is a 60-second track with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.music), new ShadowMediaPlayer.MediaInfo(60000, 0));
		waitUntil(() -> GameCanvas.instance != null && GameCanvas.instance.screenStep == 59, "the sound prompt");
		assertEquals(server.music, GameConfig.musicUrl);
		MediaPlayer player = activity.helper.player;
		// sound on: the menu plays it
		tap(400, 525);
		waitUntil(player::isPlaying, "the music");
		// leaving destroys the surface; coming back goes on with the same game
		GameCanvas game = GameCanvas.instance;
		leave();
		waitUntil(() -> !player.isPlaying(), "the pause");
		// The same GameCanvas instance afterwards shows the game was resumed, not rebuilt.
		comeBack();
		waitUntil(player::isPlaying, "the music again");
		assertSame(game, GameCanvas.instance);

		// a URL that fails: the toast when alerts are on (sound off, then on again)
		GameConfig.alertOnPlayError = true;
		GameConfig.musicUrl = server.url() + "gone.mp3";
		// setDataSource on this URL throws the IOException, which the game reports.
		ShadowMediaPlayer.addException(DataSource.toDataSource(GameConfig.musicUrl), new IOException("404"));
		tap(80, 70);
		tap(80, 70);
		waitUntil(() -> "播放失败，请确保网址能正确播放.".equals(ShadowToast.getTextOfLatestToast()), "the toast");
		// After the failure, the play state is left at 0.
		assertEquals(0, GameConfig.musicPlayState);
	}
}
