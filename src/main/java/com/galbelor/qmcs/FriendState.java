package com.galbelor.qmcs;

/**
 * The player's state with the game server.
 */
public final class FriendState {
	// non-zero once the player is logged in with the server
	public static int stateCode = 0;
}
