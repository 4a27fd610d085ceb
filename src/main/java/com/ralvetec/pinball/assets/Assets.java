/*
 * Holds the pinball game's shared state as public static fields, with nothing per instance. That
 * state covers platform service handles, bitmaps and fonts grouped into nested holder classes,
 * table and zone indices, and the numeric geometry used for flippers, targets and the plunger. No
 * code here assigns the bitmaps, fonts or services, so each stays null until other code sets it.
 * init() fills the geometry arrays, which are null before it runs. Inside init() the flipper
 * outline arrays are computed from FLIPPER_CENTERS, so that array must be built before them.
 */
package com.ralvetec.pinball.assets;

import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.persistence.ResumableGameState;
import com.ralvetec.gameengine.xinterface.XVibrator;
import com.ralvetec.gameengine.xinterface.ads.XAdInterface;
import com.ralvetec.gameengine.xinterface.dialog.XDialogManager;
import com.ralvetec.gameengine.xinterface.persistence.XPinballStats;
import com.ralvetec.pinball.xinterface.analytics.AnalyticsController;
import com.ralvetec.pinball.xinterface.persistence.Settings;
import com.ralvetec.utils.Vector;

/**
 * Every member is static, so all callers read and write one shared copy of each field.
 */
public class Assets
{

	
	/** Set to true once initialization is complete. */
	public static boolean initialized = false;

	/** Return whether we are initialized. */
	public static boolean isReady() { return initialized; }
	
	/** Constant # of rendered tables. */
	public static final int NB_TABLES = 7;

	/**
	 * Table indices count from 0 and are distinct from the zone ids in Zones, which start their
	 * tables at FIRST_TABLE.
	 */
	public static final int TABLE_ORIGINAL = 0;
	public static final int TABLE_SPACE = 1;
	public static final int TABLE_UNDERWATER = 2;
	public static final int TABLE_FARWEST = 3;
	public static final int TABLE_BRICKS = 4;
	public static final int TABLE_BASEBALL = 5;

	
	/**
	 * Platform handles are null until assigned from outside this class, so callers must not use
	 * them before setup.
	 */
	public static XVibrator vibrator;
	public static Settings settings;
	public static XPinballStats stats;
	public static ResumableGameState resumableGameState;

	/**
	 * Each persisted file has its own id, and the resumable game is split across an info file and
	 * a data file, so these four values must stay distinct.
	 */
	public static final int SETTINGS_FILE_ID = 1012;
	public static final int STATS_FILE_ID = 1013;
	public static final int GAME_STATE_INFO_FILE_ID = 1014;
	public static final int GAME_STATE_DATA_FILE_ID = 1015;

	public static XAdInterface adProvider;
	public static XDialogManager dialogManager;
	public static AnalyticsController analytics;
	
	public static final int MATRIX_HEIGHT = 36;
	public static XBitmap matrix;
	public static XBitmap matrixTop;
	public static XBitmap matrixBottom;
	/**
	 * Unlike MATRIX_HEIGHT, this height is mutable and has no initial value here, so it reads 0
	 * until it is assigned.
	 */
	public static int matrixBottomHeight;
	public static XBitmap matrixBonus;

	
	public static XBitmap icon;
	public static XBitmap buttonChallenge;
	public static XBitmap buttonChallengeFocus;
	public static XBitmap buttonMore;
	public static XBitmap buttonPlay;
	public static XBitmap buttonPlayFocus;
	public static XBitmap buttonScores;
	public static XBitmap buttonScoresFocus;
	public static XBitmap buttonTableHelp;
	
	public static XBitmap flipper;

	public static XBitmap flipperButtonStart;
	public static XBitmap flipperButtonCenter;
	public static XBitmap flipperButtonEnd;
	public static XBitmap flipperButtonPressedStart;
	public static XBitmap flipperButtonPressedCenter;
	public static XBitmap flipperButtonPressedEnd;

	public static XBitmap selectTableFocusLeft;
	public static XBitmap selectTableFocusCenter;
	public static XBitmap selectTableFocusRight;
	
	/** Bitmap to be used for each of the tables on the selection screen. */
	public static XBitmap[] selectIcon;

	/**
	 * Kept as floats so that centring the ball bitmap on a fractional position does not truncate.
	 */
	public static float halfBallBitmapWidth;
	public static float halfBallBitmapHeight;

	/**
	 * A mutable short, not a constant, so its value of 2 can be changed at run time.
	 */
	public static short MAXBALLS = 2;
	
	/** Help screen bitmaps */
	public static class Help {
		public static XBitmap tilt; 
		public static XBitmap plunger; 		
		public static XBitmap pause; 
		public static XBitmap phoneAllBottom; 
		public static XBitmap phoneLeft; 
		public static XBitmap phoneRight; 
		public static XBitmap phoneTop;
		public static XBitmap phoneShake;
		public static XBitmap leftFlipper;
		public static XBitmap dividerArrow;
	};
	
	public static class Fonts {
		/** Small widget font */
		public static BitmapFont arial18;
		/** Big button font */
		public static BitmapFont arial24;
		/** Score Font */
		public static ScoreFont scoreFont;
	};	
	
	/**
	 * Shared animation state for the menu background; the target is picked within the min/max
	 * bounds while the timer counts down to it.
	 */
	public static class MovingBackground {
		/** Minimum and maximum coordinates for the moving background target. */
		public static int minX, maxX, minY, maxY;

		/** Target X and Y. */
		public static IntAttribute targetX, targetY;

		/** Time remaining until the next chosen target is reached. */
		public static FloatAttribute animateTimer;
		
		/** Direction of movement for the background. */
		public static FloatAttribute movDir;

		public static float delay;

		/** Offset for the background. */
		public static PositionAttribute offset;
		
	};
	
	/**
	 * The light size is stored as plain ints next to its bitmaps, so it must be set together with
	 * them.
	 */
	public static class Loading {
		public static XBitmap backgroundBitmap;
		public static XBitmap lightOff;
		public static XBitmap lightOn;
		public static int lightHeight, lightWidth;
	};
	
	public static class Menu {
		public static XBitmap menu;
		public static XBitmap title;
		public static XBitmap loading_screen;
		public static XBitmap redLightAnim;
		public static XBitmap redLight;
		public static XBitmap multiNotif;
		
		public static XBitmap buttonLeft;
		public static XBitmap buttonRight;
	};
	
	public static class Buttons {
		public static XBitmap center;
		public static XBitmap side;
		
		public static XBitmap b2center;
		public static XBitmap b2centerFocus;
		public static XBitmap b2side;
		public static XBitmap b2sideFocus;
	};
	
	public static class Logos {
		/** The large Scoreloop logo. */
		public static XBitmap scoreloopLarge;
		/** The small Scoreloop logo. */
		public static XBitmap scoreloopSmall; 
		/** The green cod logo. */
		public static XBitmap ralveTec;
	};

	public static class Checkbox {
		// Checkbox
		public static XBitmap checked;
		public static XBitmap unchecked;
	};
	
	public static class Scrollbar {
		/** Scrollbar. */
		public static XBitmap bottom, middle, top;
	};
	
	/**
	 * Both ids start at 0 and are not final, so they act as sound handles that are meant to be
	 * overwritten once sounds are registered.
	 */
	public static class Sound {
		public static int MENU_SELECTED = 0;
		public static int BONUS = 0;
	};

	
	public static final float BACKING_BALL_INCREMENT = 1.25f;

	public static final float f = 1.25f;

	/** Zones in the game */
	public static class Zones {
		public static final int LOADING = 0;
		public static final int MENU = 1;
		public static final int SELECT_TABLE = 2;
		public static final int ABOUT = 3;
		public static final int HELP = 4;
		public static final int SETTINGS = 5;
		
		/**
		 * Zones below FIRST_TABLE are screens, and each table zone is FIRST_TABLE plus an offset;
		 * for example TABLE_FARWEST is 6 + 3 = 9, and 9 - FIRST_TABLE gives back 3.
		 */
		public static final int FIRST_TABLE = 6;
		
		public static final int TABLE_CARNIVAL = FIRST_TABLE + 0;
		public static final int TABLE_SPACE = FIRST_TABLE + 1;
		public static final int TABLE_UNDERWATER = FIRST_TABLE + 2;
		
		public static final int TABLE_FARWEST = FIRST_TABLE + 3;
		public static final int TABLE_BRIX = FIRST_TABLE + 4;
		public static final int TABLE_SLOTS = FIRST_TABLE + 5;
		public static final int TABLE_BASEBALL = FIRST_TABLE + 6;
	};

	// COMMON GAME CONSTANTS
	public static final float TICK = 0.05f; // aka 20 fps, 50 ms
	/**
	 * The three summed segments give 94.
	 */
	public static final int FLIPPER_WIDTH = (29 + 39 + 26);
	public static final int SMALL_FLIPPER_WIDTH = 52;
	public static final int FLIPPER_COUNT = 8;
	public static final int PIXELS_PER_MOVE = 5;
	/**
	 * Package-private and mutable; init() multiplies the outline offsets of flipper slots 4 and 5
	 * by this factor. Where the product is cast to int, the fraction is dropped, so 62.5 *
	 * 0.514851 = 32.18 becomes 32.
	 */
	static float flipXS = 0.514851f;

	/**
	 * Plain data holder whose constructor copies each argument into one field; the releaseX and
	 * releaseY arguments land in releaseVelocityX and releaseVelocityY.
	 */
	public static class LockDownPoint {
		public LockDownPoint(int x, int y, int releaseX, int releaseY,
				int points, int trigger, int messageId) {
			this.x = x;
			this.y = y;
			this.releaseVelocityX = releaseX;
			this.releaseVelocityY = releaseY;
			this.points = points;
			this.trigger = trigger;
			this.messageId = messageId;
		};

		/** Int x coordinate for lock down point. */
		public int x;

		/** Int y coordinate for lock down point. */
		public int y;

		/** X component of the ball's release velocity. */
		public int releaseVelocityX;

		/** Y component of the ball's release velocity. */
		public int releaseVelocityY;

		/** How much points you get for locking the ball down on this target. */
		public int points;

		public int trigger;

		/** Id of the message for this point. */
		public int messageId;
	};

	/**
	 * This array and the flipper arrays below are parallel and indexed by the same flipper slot, 0
	 * to 8, as built in init().
	 */
	public static float[] POSITIONS_MOVE_PER_TICK;

	public static int[] FLIPPER_FLAT_STEP;

	public static final int BALL_CENTER_Y_OFFSET = -5;

	public static float[] FLIPPER_ANGLE_RANGE;

	static public int[] FLIPPER_ROTATIONS;

	/**
	 * Each row is an {x, y} pivot, which the X and Y constants below index.
	 */
	public static int[][] FLIPPER_CENTERS;

	/**
	 * init() reads this value when it runs, so a change made before init() moves the small right
	 * pivot, FLIPPER_CENTERS[3][0] = 60 - 7 = 53, along with every outline derived from it.
	 */
	public static int MH_FLIPPER_WIDTH = 60;

	/** Ten values per target. */
	public static int[][] _targets;

	public static final int MESSAGE_DELAY_5000 = 5000;
	public static final int MESSAGE_DELAY_2000 = 2000;

	/**
	 * NOT_MOVING and MHLEFT share the value 2, so one field cannot hold both meanings without
	 * ambiguity.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int NOT_MOVING = 2;
	public static final int MHLEFT = 2, MHRIGHT = 3;

	/**
	 * X and Y index the {x, y} rows of FLIPPER_CENTERS and of the outline points; RADIUS indexes
	 * the third element of the {x, y, radius} circle rows.
	 */
	public static final int X = 0;
	public static final int Y = 1;
	public static final boolean OPEN = true;
	public static final boolean CLOSE = false;
	public static final int RADIUS = 2;

	public final static int PLUNGER_WIDTH = 43;

	/**
	 * Rising one position is 20 times faster than falling one: the 11 steps take 11 * 0.005 =
	 * 0.055 going up and 11 * 0.1 = 1.1 going down, in the same unit as TICK.
	 */
	public static final float PLUNGER_TIME_TO_MOVE_ONE_POSITION_UP = 0.005f;

	public static final float PLUNGER_TIME_TO_MOVE_ONE_POSITION_DOWN = 0.1f;
	
	public static final int PLUNGER_STEPS = 11;
	
	/**
	 * Assigned in init() with one row per plunger step, PLUNGER_STEPS = 11 rows.
	 */
	public static int[][] PLUNGER_HEIGHTS;

	/**
	 * Ten steps of 0.138 give a full protector sweep of 1.38.
	 */
	public static final int PLUNGER_PROTECTOR_STEPS = 10;
	public static final float PLUNGER_PROTECTOR_STEP_ANGLE = 0.138f;
	public static final int PLUNGER_PROTECTOR_LENGTH = 50;
	public static final int PLUNGER_PROTECTOR_TOP_X = 522;
	public static final int PLUNGER_PROTECTOR_TOP_Y = 245;

	public static Vector[] targetMoveDir;

	public static int BALL_AT_PLUNGER[];

	/** Flipper collision outlines: top and bottom lines, pivot and end circles. */
	public static float[][][] FlipperBaseTopLines;
	public static float[][][] FlipperBaseBottomLines;
	/**
	 * Rows are {x, y, radius}. The pivot radius for slots 4 and 5 is truncated, (int)(12.5 *
	 * 0.514851) = 6, but their end-circle radius is not, 9.375 * 0.514851 ≈ 4.83.
	 */
	public static float[][] FlipperBasePivotCircles;
	public static float[][] FlipperBaseEndCircles;

	// TUNABLE DEFINES /////////////////////////////////////////////////////
	public static final long PaintTickLength = 40; 			// Rendering thread tick length, in ms
	/**
	 * With TICK at 0.05, the ratio TICK / ProcessTickLength * 1000 is 0.05 / 50 * 1000 ≈ 1, which
	 * init() uses to scale the per-tick moves.
	 */
	public static final long ProcessTickLength = 50; 

	public static final int MULTI_BUMPER_TIME_DELAY = 1000;

	/**
	 * Builds the arrays in dependency order; calling it again replaces every array with fresh
	 * copies of the same values.
	 */
	public static void init() {
		// Each entry is about 1.0 times the base speed, so the per-slot moves come out to roughly
		// 17, 17, 14, 14, 17, 17, 17, 17 and 10; changing TICK or ProcessTickLength rescales all
		// of them.
		POSITIONS_MOVE_PER_TICK = new float[] { (TICK / ProcessTickLength) * 1000 * 17, (TICK / ProcessTickLength) * 1000 * 17, (TICK / ProcessTickLength) * 1000 * 14,
				(TICK / ProcessTickLength) * 1000 * 14, (TICK / ProcessTickLength) * 1000 * 17, (TICK / ProcessTickLength) * 1000 * 17, (TICK / ProcessTickLength) * 1000 * 17, (TICK / ProcessTickLength) * 1000 * 17,
				(TICK / ProcessTickLength) * 1000 * 10, };

		// Nine entries, one per flipper slot, matching the nine rows of FLIPPER_CENTERS.
		FLIPPER_FLAT_STEP = new int[] { 17, 17, 3, 3, 17, 17, 17, 17, 3, };

		// Slots 2 and 3 turn through 1.168, slot 8 through 2.45, and the rest through 0.9528.
		FLIPPER_ANGLE_RANGE = new float[] {
				0.95280004f, 0.95280004f, 1.168f,
				1.168f, 0.95280004f, 0.95280004f, 0.95280004f, 0.95280004f,
				2.45f
		};

		// One 0 or 1 flag per slot.
		FLIPPER_ROTATIONS = new int[] { 0, 1, 1, 0, 0, 1, 0, 1, 0, };

		// The nine pivots fix the slot order; every outline array built below takes its offsets
		// from these rows.
		FLIPPER_CENTERS = new int[][] {
				{ 25, 33 }, // lower left
				{ 69, 33 }, // lower right
				{ 6 + 1, 30 + 1 }, // small left
				{ MH_FLIPPER_WIDTH - 7, 30 + 1 }, // small right
				{ 8, 15 }, // top left
				{ 44, 15 }, // top right
				{ 8, 20 },
				{ 59, 20 },
				{ 12, 106 },
		};

		// Each row holds ten ints; the row index matches the same index in targetMoveDir.
		_targets = new int[][] {
				{ -4, -2, 0, 21, 6, 25, 18, 4, 12, 0 },
				{ 3, -3, 4, 1, 0, 6, 20, 19, 24, 14 },
				{ 3, -1, 7, 0, 0, 2, 10, 27, 16, 23 },
				{ -3, -3, 1, 21, 6, 26, 22, 6, 17, 1 },
				{ -3, -3, 1, 17, 5, 22, 25, 6, 21, 1 },
				{ -4, -2, 2, 24, 7, 28, 20, 4, 13, 1 },
				{ 3, -3, 5, 0, 0, 5, 20, 22, 24, 17 },
				{ 3, -3, 6, 4, 0, 9, 18, 28, 23, 24 },
				{ -3, -2, 1, 23, 6, 26, 18, 4, 13, 1 },
				{ 3, -3, 5, 1, 0, 5, 16, 25, 21, 20 },
				{ -4, -1, 0, 24, 6, 27, 16, 3, 9, 1 },
				{ 4, -1, 8, 1, 2, 3, 11, 27, 17, 25 },
				{ -3, -3, 0, 17, 4, 21, 23, 5, 19, 0 },
				{ -3, -3, 0, 14, 4, 19, 25, 5, 21, 0 },
				{ 0, -3, 1, 0, 1, 7, 26, 7, 26, 0 },
				{ -3, -3, 11, 25, 17, 29, 30, 7, 24, 3 },
				{ -2, -3, 7, 8, 8, 12, 31, 7, 29, 1 },
				{ 3, -3, 9, 2, 7, 6, 25, 18, 29, 14 },
				{ 2, -2, 14, 6, 9, 9, 21, 28, 26, 25 },
				{ -3, 1, 6, 26, 12, 24, 8, 2, 2, 2 },
				{ -2, -2, 5, 17, 8, 21, 26, 6, 21, 1 },
				{ 0, -3, 8, 3, 8, 9, 31, 9, 31, 3 },
				{ 2, -2, 12, 4, 7, 8, 22, 25, 28, 22 },
				{ -2, 0, 11, 7, 18, 7, 18, 30, 11, 30 },
		};

		// Twenty-four direction vectors, one per _targets row, in the same order.
		targetMoveDir = new Vector[] {
				new Vector(-38f, -21f),
				new Vector(19f, -34f),
				new Vector(23f, -12f),
				new Vector(-19f, -19f),
				new Vector(-18f, -20f),
				new Vector(-20f, -12f),
				new Vector(19f, -19f),
				new Vector(15f, -16f),
				new Vector(-16f, -9f),
				new Vector(16f, -15f),
				new Vector(-16f, -7f),
				new Vector(11f, -5f),
				new Vector(-15f, -16f),
				new Vector(-15f, -18f),
				new Vector(17f, -18f),
				new Vector(-17f, -15f),
				new Vector(-2f, -3f),
				new Vector(3f, -3f),
				new Vector(2f, -2f),
				new Vector(-3f, 1f),
				new Vector(-3f, -3f),
				new Vector(0f, -3f),
				new Vector(3f, -3f),
				new Vector(-2f, 0f),
		};

		// Eleven rows of four ints each. The second and fourth values are equal and fall from 34
		// to 14, while the third is always 43, which equals PLUNGER_WIDTH.
		PLUNGER_HEIGHTS = new int[][] { // for moves down
				{ 0, 34, 43, 34, },
				{ 0, 33, 43, 33, },
				{ 0, 31, 43, 31, },
				{ 0, 29, 43, 29, },
				{ 0, 27, 43, 27, },
				{ 0, 24, 43, 24, },
				{ 0, 21, 43, 21, },
				{ 0, 18, 43, 18, },
				{ 0, 16, 43, 16, },
				{ 0, 15, 43, 15, },
				{ 0, 14, 43, 14, },
		};

		// Four ints taken as one fixed group.
		BALL_AT_PLUNGER = new int[] { 425, 214, 451, 687, };

		// Each entry is a {start, end} segment offset from its slot's pivot, and the right-hand
		// slots mirror their left partners by flipping the sign of x. For slot 4, with pivot (8,
		// 15), the line runs from (8 - 1, 15 - 5) = (7, 10) to (8 + 32, 10) = (40, 10).
		FlipperBaseTopLines = new float[][][] {
				{ { FLIPPER_CENTERS[0][0] - 3, FLIPPER_CENTERS[0][1] - 11 },
						{ FLIPPER_CENTERS[0][0] + 62, FLIPPER_CENTERS[0][1] - 11 } },
				{ { FLIPPER_CENTERS[1][0] + 3, FLIPPER_CENTERS[1][1] - 11 },
						{ FLIPPER_CENTERS[1][0] - 62, FLIPPER_CENTERS[1][1] - 11 } },
				{ { FLIPPER_CENTERS[2][0] - 2, FLIPPER_CENTERS[2][1] + 7 },
						{ FLIPPER_CENTERS[2][0] + 38, FLIPPER_CENTERS[2][1] + 2 } },
				{ { FLIPPER_CENTERS[3][0] + 2, FLIPPER_CENTERS[3][1] + 7 },
						{ FLIPPER_CENTERS[3][0] - 38, FLIPPER_CENTERS[3][1] + 2 } },
				{ { FLIPPER_CENTERS[4][0] - (int) (3.75f * flipXS), FLIPPER_CENTERS[4][1] - (int) (11.25f * flipXS) },
						{ FLIPPER_CENTERS[4][0] + (int) (62.5f * flipXS), FLIPPER_CENTERS[4][1] - (int) (11.25f * flipXS) } },
				{ { FLIPPER_CENTERS[5][0] + (int) (3.75f * flipXS), FLIPPER_CENTERS[5][1] - (int) (11.25f * flipXS) },
						{ FLIPPER_CENTERS[5][0] - (int) (62.5f * flipXS), FLIPPER_CENTERS[5][1] - (int) (11.25f * flipXS) } },
				{ { FLIPPER_CENTERS[6][0], FLIPPER_CENTERS[6][1] - 6 },
						{ FLIPPER_CENTERS[6][0] + 41, FLIPPER_CENTERS[6][1] - 5 } },
				{ { FLIPPER_CENTERS[7][0], FLIPPER_CENTERS[7][1] - 6 },
						{ FLIPPER_CENTERS[7][0] - 41, FLIPPER_CENTERS[7][1] - 5 } },
				{ { FLIPPER_CENTERS[8][0], FLIPPER_CENTERS[8][1] },
						{ FLIPPER_CENTERS[8][0] + 108, FLIPPER_CENTERS[8][1] + 19 } },
		};

		// Bottom edges use the same {start, end} layout as the top lines. For slot 0, with pivot
		// (25, 33), the edge runs from (25, 45) to (88, 39), and the end circle sits at (86, 31)
		// with radius 9.375.
		FlipperBaseBottomLines = new float[][][] {
				{ { FLIPPER_CENTERS[0][0], FLIPPER_CENTERS[0][1] + 12 },
						{ FLIPPER_CENTERS[0][0] + 63, FLIPPER_CENTERS[0][1] + 6 } },
				{ { FLIPPER_CENTERS[1][0], FLIPPER_CENTERS[1][1] + 12 },
						{ FLIPPER_CENTERS[1][0] - 63, FLIPPER_CENTERS[1][1] + 6 } },
				{ { FLIPPER_CENTERS[2][0] - 2, FLIPPER_CENTERS[2][1] - 6 },
						{ FLIPPER_CENTERS[2][0] + 37, FLIPPER_CENTERS[2][1] - 7 } },
				{ { FLIPPER_CENTERS[3][0] + 2, FLIPPER_CENTERS[3][1] - 6 },
						{ FLIPPER_CENTERS[3][0] - 37, FLIPPER_CENTERS[3][1] - 7 } },
				{ { FLIPPER_CENTERS[4][0], FLIPPER_CENTERS[4][1] + (int) (12.5f * flipXS) },
						{ FLIPPER_CENTERS[4][0] + (int) (63.75f * flipXS), FLIPPER_CENTERS[4][1] + (int) (6.25f * flipXS) } },
				{ { FLIPPER_CENTERS[5][0], FLIPPER_CENTERS[5][1] + (int) (12.5f * flipXS) },
						{ FLIPPER_CENTERS[5][0] - (int) (63.75f * flipXS), FLIPPER_CENTERS[5][1] + (int) (6.25f * flipXS) } },
				{ { FLIPPER_CENTERS[6][0] + 1, FLIPPER_CENTERS[6][1] + 5 },
						{ FLIPPER_CENTERS[6][0] + 41, FLIPPER_CENTERS[6][1] + 2 } },
				{ { FLIPPER_CENTERS[7][0] - 1, FLIPPER_CENTERS[7][1] + 5 },
						{ FLIPPER_CENTERS[7][0] - 41, FLIPPER_CENTERS[7][1] + 2 } },
				{ { FLIPPER_CENTERS[8][0], FLIPPER_CENTERS[8][1] },
						{ FLIPPER_CENTERS[8][0] + 110, FLIPPER_CENTERS[8][1] + 10 } },
		};

		// x, y, radius
		FlipperBasePivotCircles = new float[][] {
				{ FLIPPER_CENTERS[0][0], FLIPPER_CENTERS[0][1], 12f },
				{ FLIPPER_CENTERS[1][0], FLIPPER_CENTERS[1][1], 12f },
				{ FLIPPER_CENTERS[2][0], FLIPPER_CENTERS[2][1], 7f },
				{ FLIPPER_CENTERS[3][0], FLIPPER_CENTERS[3][1], 7f },
				{ FLIPPER_CENTERS[4][0], FLIPPER_CENTERS[4][1], (int) (12.5f * flipXS) },
				{ FLIPPER_CENTERS[5][0], FLIPPER_CENTERS[5][1], (int) (12.5f * flipXS) },
				{ FLIPPER_CENTERS[6][0], FLIPPER_CENTERS[6][1], 6f },
				{ FLIPPER_CENTERS[7][0], FLIPPER_CENTERS[7][1], 6f },
				{ FLIPPER_CENTERS[8][0], FLIPPER_CENTERS[8][1], 12f },
		};

		// x, y, radius
		FlipperBaseEndCircles = new float[][] {
				{ FLIPPER_CENTERS[0][0] + 61, FLIPPER_CENTERS[0][1] - 2, 9.375f },
				{ FLIPPER_CENTERS[1][0] - 61, FLIPPER_CENTERS[1][1] - 2, 9.375f },
				{ FLIPPER_CENTERS[2][0] + 38, FLIPPER_CENTERS[2][1] - 2, 3.75f },
				{ FLIPPER_CENTERS[3][0] - 38, FLIPPER_CENTERS[3][1] - 2, 3.75f },
				{ FLIPPER_CENTERS[4][0] + (int) (61.25f * flipXS), FLIPPER_CENTERS[4][1] - (int) (2.5f * flipXS), 9.375f * flipXS },
				{ FLIPPER_CENTERS[5][0] - (int) (61.25f * flipXS), FLIPPER_CENTERS[5][1] - (int) (2.5f * flipXS), 9.375f * flipXS },
				{ FLIPPER_CENTERS[6][0] + 41, FLIPPER_CENTERS[6][1] - 2, 4.5f },
				{ FLIPPER_CENTERS[7][0] - 41, FLIPPER_CENTERS[7][1] - 2, 4.5f },
				{ FLIPPER_CENTERS[8][0] + 105, FLIPPER_CENTERS[8][1] + 13, 5f },
		};
	}

}
