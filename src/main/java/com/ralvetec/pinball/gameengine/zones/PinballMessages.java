/*
 * Integer message ids for the pinball game objects, each written as an offset from BASE so the
 * whole set sits in one numeric band starting at 700. Senders and listeners pass these constants
 * around, for example the settings zone's back button and its state controller, so no value may be
 * shared by two names.
 */
package com.ralvetec.pinball.gameengine.zones;

/**
 * Message ids used by the GameObjects of the pinball game.
 */
public class PinballMessages {

	/**
	 * Package-private, so code outside this package sees only the computed ids. Offsets here run
	 * from 0 to 70, giving ids 700 to 770, which keeps them apart from the settings zone's own ids
	 * in 500 to 545.
	 */
	static final int BASE = 700;

	public static final int NUDGE = BASE; // 700

	public static final int INIT_NEW_BALL_COMPLETED = BASE + 1;

	public static final int TILT = BASE + 2;
	/**
	 * Offset 3 belongs to BUTTON_MENU_UP further down, because ids are not declared in numeric
	 * order; check the whole class for a free offset before adding one.
	 */
	public static final int FREE_RIDE = BASE + 4;

	public static final int DISABLE_PLUNGER_INPUT = BASE + 5;

	public static final int PLUNGER_RELEASED = BASE + 6;

	public static final int PLUNGER_PULLED = BASE + 7;

	public static final int ENABLE_PLUNGER_INPUT = BASE + 8;

	public static final int LEFT_FLIPPER_RELEASED = BASE + 9;

	public static final int RIGHT_FLIPPER_RELEASED = BASE + 10;

	public static final int GENERIC_BUMPER_HIT = BASE + 11;

	public static final int EXTRA_BALL = BASE + 12;

	/**
	 * Offsets 13 to 15 and 17 to 20 have no name in this class.
	 */
	public static final int FLIPPER_HIT = BASE + 16;

	public static final int HOLE_LOCK = BASE + 26;

	public static final int GATE_HIT = BASE + 27;

	public static final int GATE_FLIP = BASE + 28;

	// Messages sent if buttons in the User Interface are pressed.
	public static final int BUTTON_MENU_UP = BASE + 3;

	/**
	 * The back-button pair is shared with the settings zone: its touch area sends these two ids,
	 * and its state controller reacts to BUTTON_BACK_UP.
	 */
	public static final int BUTTON_BACK_UP = BASE + 22;

	public static final int BUTTON_PLAY_AGAIN_UP = BASE + 31;

	public static final int BUTTON_MENU_DOWN = BASE + 29;

	public static final int BUTTON_BACK_DOWN = BASE + 21;

	public static final int BUTTON_PLAY_AGAIN_DOWN = BASE + 30;

	public static final int BUTTON_GLOBAL_BOARD_UP = BASE + 56;

	public static final int BUTTON_GLOBAL_BOARD_DOWN = BASE + 55;

	public static final int BUTTON_UNPAUSE_UP = BASE + 40;

	public static final int BUTTON_PAUSE_MENU_UP = BASE + 42;

	public static final int BUTTON_UNPAUSE_DOWN = BASE + 39;

	public static final int BUTTON_PAUSE_MENU_DOWN = BASE + 41;

	public static final int MULTI_BALL = BASE + 32;

	public static final int NO_FREE_RIDE = BASE + 33;

	public static final int SLINGSHOT_HIT = BASE + 34;

	public static final int INIT_NEW_BALL = BASE + 35;
	public static final int PAUSE = BASE + 36;

	public static final int UNPAUSE = BASE + 37;

	public static final int SINGLE_BALL_IN_PLAY = BASE + 38;

	public static final int RIGHT_FLIPPER_PRESSED = BASE + 24;

	public static final int LEFT_FLIPPER_PRESSED = BASE + 23;

	public static final int TRIGGER_GENERIC = BASE + 43;

	public static final int BONUS_COMPLETED = BASE + 44;

	public static final int START_BONUS = BASE + 45;

	public static final int TARGET_BONUS = BASE + 46;

	public static final int BUMPER_BONUS = BASE + 47;

	public static final int CAPTURE_BONUS = BASE + 48;

	public static final int RAMP_BONUS = BASE + 49;

	public static final int GENERIC_CAPTURE = BASE + 50;
	public static final int GENERIC_RAMP = BASE + 51;
	public static final int HIDE_BONUS = BASE + 52;
	public static final int DEAD_BALL = BASE + 53;

	public static final int GENERIC_TARGET_HIT = BASE + 25;

	public static final int START_HELP_TIMER = BASE + 57;
	public static final int HELP_WILL_BE_SHOWN = BASE + 60;

	public static final int MULTIPLIER = BASE + 61;
	public static final int FLIPPER_MAX = BASE + 62;
	public static final int TOGGLE_CKB_BUTTON = BASE + 63;
	public static final int TOGGLE_CKB_HELP = BASE + 64;

	public static final int SAVE_SETTINGS = BASE + 65;
	public static final int CHECK_NB_GAMES_PLAYED = BASE + 66;
	public static final int CAPTURE = BASE + 67;
	public static final int DROP_BALL = BASE + 68;
	public static final int ADD_MULTIBALL = BASE + 69;
	/**
	 * Offset 70 is the highest in use here, so this id is 770.
	 */
	public static final int REQUEST_GAMEOVER_AD = BASE + 70;
}
