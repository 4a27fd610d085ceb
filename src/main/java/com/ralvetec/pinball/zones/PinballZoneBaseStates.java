/*
 * Game-state flags, one bit each from 1 to 128, so states can be combined into masks. NONE is 0,
 * ALL is their OR (255), and NUM_STATES counts the eight flags. getGameOverState picks one of the
 * two game-over flags from the global play mode.
 */
package com.ralvetec.pinball.zones;

import com.ralvetec.gameengine.GameEngine;

public class PinballZoneBaseStates {


	final public static int NUM_STATES = 8;
	final public static int NONE = 0;
	final public static int INIT_NEW_GAME = 1;
	final public static int INIT_NEW_BALL = 1 << 1;
	final public static int IN_PLAY = 1 << 2;
	final public static int GAME_OVER_SINGLE = 1 << 3;
	final public static int MINIGAME = 1 << 4;
	final public static int TILT = 1 << 5;
	final public static int GAME_OVER_MULTI = 1 << 6;
	final public static int PAUSED = 1 << 7;
	final public static int ALL = NONE | INIT_NEW_GAME | INIT_NEW_BALL | IN_PLAY | GAME_OVER_SINGLE | MINIGAME | TILT | GAME_OVER_MULTI | PAUSED;
	static public int getGameOverState() {
		// Single play mode gives GAME_OVER_SINGLE (8); every other mode gives GAME_OVER_MULTI
		// (64).
		return GameEngine.Settings.playMode == GameEngine.PlayMode.Single ? GAME_OVER_SINGLE : GAME_OVER_MULTI;
	}
}
