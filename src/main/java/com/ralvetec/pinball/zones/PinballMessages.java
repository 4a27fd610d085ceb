/*
 * Message id constants for the pinball zones. Each id is 700 plus an offset, which keeps them
 * apart from the loading zone's ids that start at 400. The offsets do not follow source order or
 * the section headings, and some are never used: 13 to 15, 17 to 20, 54, 58, 59 and 71. No two
 * constants here share a value, so before adding an id, check every existing offset rather than
 * taking the next number after the last line.
 */
package com.ralvetec.pinball.zones;

public class PinballMessages {
	/**
	 * Package-private, so outside code sees only the finished ids and not the base.
	 */
	final static int BASE = 700;
	public final static int NUDGE = BASE + 0;

	// Ball messages -------------------------------------------------------------------------------------------
	public final static int INIT_NEW_BALL_COMPLETED = BASE + 1;
	public final static int TILT = BASE + 2;
	public final static int BUTTON_MENU_UP = BASE + 3;
	public final static int FREE_RIDE = BASE + 4;
	public final static int DISABLE_PLUNGER_INPUT = BASE + 5;
	public final static int PLUNGER_RELEASED = BASE + 6;
	public final static int PLUNGER_PULLED = BASE + 7;
	public final static int ENABLE_PLUNGER_INPUT = BASE + 8;
	public final static int LEFT_FLIPPER_RELEASED = BASE + 9;
	public final static int RIGHT_FLIPPER_RELEASED = BASE + 10;
	/**
	 * EXTRA_BALL (712) is listed before GENERIC_BUMPER_HIT (711), and FLIPPER_HIT skips ahead to
	 * 716.
	 */
	public final static int EXTRA_BALL = BASE + 12;
	public final static int GENERIC_BUMPER_HIT = BASE + 11;
	public final static int FLIPPER_HIT = BASE + 16;
	
	// Button messages -----------------------------------------------------------------------------------------
	public final static int BUTTON_BACK_DOWN = BASE + 21;
	public final static int BUTTON_BACK_UP = BASE + 22;
	
	public final static int LEFT_FLIPPER_PRESSED = BASE + 23;
	public final static int RIGHT_FLIPPER_PRESSED = BASE + 24;

	public final static int GENERIC_TARGET_HIT = BASE + 25;
	public final static int HOLE_LOCK = BASE + 26;
	public final static int GATE_HIT = BASE + 27;
	public final static int GATE_FLIP = BASE + 28;

	public final static int BUTTON_MENU_DOWN = BASE + 29;
	public final static int BUTTON_PLAY_AGAIN_DOWN = BASE + 30;
	public final static int BUTTON_PLAY_AGAIN_UP = BASE + 31;

	/**
	 * SLINGSHOT_HIT is 734, after MULTI_BALL (732) and NO_FREE_RIDE (733), even though it is
	 * listed first.
	 */
	public final static int SLINGSHOT_HIT = BASE + 34;
	public final static int MULTI_BALL = BASE + 32;
	public final static int NO_FREE_RIDE = BASE + 33;

	public final static int INIT_NEW_BALL = BASE + 35;
	public final static int PAUSE = BASE + 36;
	public final static int UNPAUSE = BASE + 37;
	public final static int SINGLE_BALL_IN_PLAY = BASE + 38;
	public final static int BUTTON_UNPAUSE_DOWN = BASE + 39;
	public final static int BUTTON_UNPAUSE_UP = BASE + 40;
	public final static int BUTTON_PAUSE_MENU_DOWN = BASE + 41;
	public final static int BUTTON_PAUSE_MENU_UP = BASE + 42;


	// Non-capture and pre-capture bonuses ---------------------------------------------------------------------
	final public static int TRIGGER_GENERIC = BASE + 43;
	final public static int BONUS_COMPLETED = BASE + 44;
	final public static int ONLY_ONE_BALL_ALIVE = BASE + 45;
	final public static int TARGET_BONUS = BASE + 46;
	final public static int BUMPER_BONUS = BASE + 47;
	final public static int CAPTURE_BONUS = BASE + 48;
	final public static int RAMP_BONUS = BASE + 49;
	final public static int GENERIC_CAPTURE = BASE + 50;
	final public static int GENERIC_RAMP = BASE + 51;
	final public static int HIDE_BONUS = BASE + 52;

	/**
	 * DEAD_BALL is 753, and offset 54 is left free.
	 */
	public final static int DEAD_BALL = BASE + 53;

	/**
	 * START_HELP_TIMER is 757, numbered after the two global-board buttons below it (755 and 756).
	 */
	public final static int START_HELP_TIMER = BASE + 57;

	public final static int BUTTON_GLOBAL_BOARD_DOWN = BASE + 55;
	public final static int BUTTON_GLOBAL_BOARD_UP = BASE + 56;

	public final static int HELP_WILL_BE_SHOWN = BASE + 60;

	final public static int MULTIPLIER = BASE + 61;
	final public static int FLIPPER_MAX = BASE + 62;

	public final static int TOGGLE_CKB_BUTTON = BASE + 63;
	public final static int TOGGLE_CKB_HELP = BASE + 64;
	public final static int SAVE_SETTINGS = BASE + 65;

	public final static int CHECK_NB_GAMES_PLAYED = BASE + 66;

	// Challenge Message
	public final static int CAPTURE = BASE + 67;
	public final static int DROP_BALL = BASE + 68;

	public final static int ADD_MULTIBALL = BASE + 69;
	public final static int BUTTON_PREMIUM_DOWN = BASE + 72;

	public final static int GO_TO_PREMIUM_URL = BASE + 73;
	
	// Challenge Board messages
	public final static int BUTTON_CHALLENGE_DOWN = BASE + 74;
	public final static int BUTTON_CHALLENGE_UP = BASE + 75;
	public final static int BUTTON_TABLE_HELP_DOWN = BASE + 76;
	public final static int BUTTON_TABLE_HELP_UP = BASE + 77;
	/**
	 * REQUEST_GAMEOVER_AD is 770, which sits between ADD_MULTIBALL (769) and BUTTON_PREMIUM_DOWN
	 * (772), not within the challenge-board block.
	 */
	public final static int REQUEST_GAMEOVER_AD = BASE + 70;

	// Ad Messages
	public final static int SHOW_SHORT_AD = BASE + 78;
	public final static int MAYBE_SHOW_INTERCISTAL_AD = BASE + 79;
	public final static int SHOW_INTERCISTAL_AD = BASE + 80;
	public final static int NOTHING = BASE + 81;
	public final static int BUTTON_BACK_UNFOCUS = BASE + 82;
	public final static int BUTTON_MENU_UNFOCUS = BASE + 83;
	public final static int BUTTON_PLAY_AGAIN_UNFOCUS = BASE + 84;
	public final static int BUTTON_TABLE_HELP_UNFOCUS = BASE + 86;
	public final static int BUTTON_UNPAUSE_UNFOCUS = BASE + 87;
	public final static int BUTTON_PAUSE_MENU_UNFOCUS = BASE + 88;
	/**
	 * The unfocus ids run 782 to 788, with BUTTON_CHALLENGE_UNFOCUS at 785 even though it is
	 * listed last.
	 */
	public final static int BUTTON_CHALLENGE_UNFOCUS = BASE + 85;
	
	public final static int TRY_NUDGE = BASE + 89;
	public final static int BUTTON_PAUSE_CANCEL_UP = BASE + 90;
	public final static int PIN_GENERIC = BASE + 91;
	/**
	 * 792 is the highest id in use.
	 */
	public final static int SELECTED_BUTTON_CHANGED = BASE + 92;


}
