/*
 * A returning player reaches state 6 from the login and is greeted by a welcome toast carrying the
 * saved name.
 */
package com.galbelor.qmcs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A player with a saved name goes from the login straight to the main scene. */
public class ReturningPlayerTest extends SceneHarness {
	@Test
	public void returningPlayerIsWelcomed() {
		toScene();
		assertEquals(6, GameCanvas.state);
		assertEquals("欢迎回来~小明的店", ShadowToast.getTextOfLatestToast());
	}
}
