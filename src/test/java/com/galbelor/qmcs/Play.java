/*
 * Starts the game, then runs each ';'-separated step of the steps property, by default a 3-second
 * wait and a shot, stopping once the game has ended.
 */
package com.galbelor.qmcs;

import org.junit.Test;

/** The start command (see README): plays the steps of -Dsteps, separated by ';'. */
public class Play extends GameHarness {
	@Test
	public void play() throws Exception {
		start();
		for (String step : System.getProperty("steps", "wait 3000; shot start").split(";")) {
			if (ended)
				break;
			step(step);
		}
	}
}
