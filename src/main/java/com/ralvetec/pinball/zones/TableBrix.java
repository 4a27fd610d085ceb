/*
 * Builds a brick-breaker pinball table out of game objects and behaviours. Almost all of the
 * wiring is done with integer messages: a hit, a capture or a bonus raises a number, and score,
 * sound, vibration, animations and the state controller each react to it. A field of 90 bricks is
 * loaded layout by layout. When a layout is cleared, an end hole opens, and capturing a ball there
 * raises BALL_CAPTURED, which resets the layout-scoped objects and loads the next field. Destroyed
 * bricks can release coloured bonus balls, each of which has its own hole and effect. Attributes
 * made in preInit and the ball and hole arrays made in ballInit and bricksInit are read by later
 * init methods, so that creation order must hold.
 */
package com.ralvetec.pinball.zones;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.Attribute;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.AutoActivateBehaviour;
import com.ralvetec.gameengine.behaviours.BallLevelBehaviour;
import com.ralvetec.gameengine.behaviours.BooleanAttributeSetBehaviour;
import com.ralvetec.gameengine.behaviours.CyclingValueBehaviour;
import com.ralvetec.gameengine.behaviours.IntCounterBehaviour;
import com.ralvetec.gameengine.behaviours.LongCounterBehaviour;
import com.ralvetec.gameengine.behaviours.RandomMessageBehaviour;
import com.ralvetec.gameengine.behaviours.ScorerBehaviour;
import com.ralvetec.gameengine.behaviours.ShapeBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.SwitchBehaviour;
import com.ralvetec.gameengine.behaviours.TimerBehaviour;
import com.ralvetec.gameengine.behaviours.actions.CopyPositionAttributeAction;
import com.ralvetec.gameengine.behaviours.actions.MessageAction;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
import com.ralvetec.gameengine.behaviours.actions.SetAttributeAction;
import com.ralvetec.gameengine.behaviours.animate.OnOffAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.animate.PositionOffsetAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableMovingShapeBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableStaticShapeBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableTableBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.OneWayCollidableBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.BitmapFieldGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.BitmapFillBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.MultiBitmapAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.RectangularAreaGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextAttributeBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBehaviour;
import com.ralvetec.gameengine.behaviours.input.KeyInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TouchInputBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.AttributeMessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.ConstantValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.PackedIntValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.RandomValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.VariableMessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.CircularShape;
import com.ralvetec.gameengine.behaviours.shapes.SimpleShape;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.zone.ZoneElement;
import com.ralvetec.gameengine.zone.ZoneLayer;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.behaviours.BonusBallFactory;
import com.ralvetec.pinball.behaviours.BrickDifficultyModulator;
import com.ralvetec.pinball.behaviours.BrickFieldInitializer;
import com.ralvetec.pinball.behaviours.collidable.AttractorBehaviour;
import com.ralvetec.pinball.behaviours.collidable.BonusBallAttractorBehaviour;
import com.ralvetec.pinball.behaviours.collidable.CollidableBrick;
import com.ralvetec.utils.Randomizer;
import com.ralvetec.utils.Rect2;

/**
 * Zone subclass that fills PinballZoneBase through its overridden init hooks. Behaviours do not
 * call each other; they share attribute objects obtained from the getNew...Attribute helpers and
 * exchange the message numbers listed in GameMessages.
 */
public class TableBrix extends PinballZoneBase {
	
	public static final int MAIN_TABLE = 0;
	
	/**
	 * All nine balls: normal ones at indices 0 to 2, followed by bonus balls at 3 to 8. It is
	 * filled at the end of ballInit and handed to BrickFieldInitializer in bricksInit, so ballInit
	 * must run before endInit.
	 */
	BallBehaviour[] _allBalls;
	/**
	 * Indexed by the BonusBalls constants, not by creation id. Slot 0 is the blue extra-ball ball
	 * created with id 4, and slot 1 the red blocker created with id 3. As a result,
	 * RELEASE_BONUS_BALL + slot and BONUS_BALL_GONE + slot name the same bonus type.
	 */
	BallBehaviour[] _bonusBalls;
	/**
	 * The three regular balls. holesInit loops over them to send each one a move message on
	 * capture, so this array must exist before holesInit runs.
	 */
	BallBehaviour[] _normalBalls;
	AboveLayer aboveFloor;
	AboveLayer aboveTransRamp;
	/**
	 * Index of the brick layout in use. It is created inside bricksInit and displayed by the level
	 * text built afterwards in endInit, which is why endInit calls bricksInit before building that
	 * text.
	 */
	IntAttribute currentLayoutAttr;
	/**
	 * One centre position per bonus-ball type, six in all. The array is allocated in bricksInit
	 * and passed to the field initializer, and its entries are filled in ballBonusInit. The same
	 * position objects then drive hole animations, attractors and bonus text.
	 */
	PositionAttribute[] holePositions;
	/**
	 * Created at 0 in preInit and given to every BallLevelBehaviour on this table; _nbLevels is 1,
	 * so all collidable objects share that single level.
	 */
	IntAttribute levelMainAttr;
	/**
	 * Number of normal balls on the table, raised by NORMAL_BALL_ADDED and lowered by
	 * NORMAL_BALL_DELETED in ballBonusInit; when it reaches 0 it raises ALL_NORMAL_BALLS_GONE.
	 */
	IntAttribute normalBallCounterAttr;
	/**
	 * Reset action fired by BALL_CAPTURED, so whatever is added to it returns to its start value
	 * when a new layout begins. The entries are the middle flipper, the target pushback value and
	 * the flipper-bonus flag.
	 */
	ResetAction resetOnNewLayout;
	
	// offset and size of the hole animations
	final int holeOffsetX = fi(-20), holeOffsetY = fi(-20);
	/**
	 * The chosen entry is used for both width and height, so every hole frame is square; _df must
	 * be 0 or 1 to index it.
	 */
	final int[] holeSize = {40,29};
	
	/**
	 * These counts match the literal sizes used below: ten background patterns in tableInit, three
	 * normal and six bonus balls in ballInit (3 + 6 = TOTAL_BALLS), and four temporary and eight
	 * total bumpers in bricksInit. Changing a value here does not resize those arrays.
	 */
	final int NB_BACKGROUND = 10;
	final int NB_BONUS_BALLS = 6;
	final int NB_NORMAL_BALLS = 3;
	final int TOTAL_BALLS = 9;
	final int NUM_PRESET_BUMPERS = 4;
	final int MAX_BUMPERS = 8;
	
	/**
	 * NUM_STATES is 9 and ALL is 511 = 2^9 - 1, the OR of all nine state bits. TAP_TO_CONTINUE is
	 * 256 = 1 << 8, the highest bit, and is used while a newly loaded layout waits for input.
	 */
	public static class States extends PinballZoneBaseStates
	{
		public static final int ALL=511;
		public static final int TAP_TO_CONTINUE=256;
		public static final int NUM_STATES=9;
	}
	
	public int getTableId() {
		return 4;
	}
	
	public String getVersion()
	{
		final String kVersion = "1.4";
		
		return kVersion;
	}


	// Missions linked to the zone
	public static class Missions
	{
	}
	
	public static class Targets
	{
	}

	/**
	 * The handles are static and assigned only by loadSounds when sound is on. FLIPPER is loaded
	 * only when _df is 0, which is also the only case in which postGeneralInit maps a message to
	 * it.
	 */
	public static class Sounds
	{
		public final static byte MAXSOUNDS=23;
		static public int ALL_TARGETS,
			BALL_LAUNCH,
			BALL_LOST,
			BALL_POP,
			BONUS_BALL,
			BONUS_COLLECTED,
			BRICK_BOUNCE,
			BRICK_BOUNCE2,
			BRICK_LAID_DOWN,
			BUMPER,
			END_LAYOUT,
			FLIPPER,
			FORCEFIELD,
			METALIC_BRICK_BOUNCE,
			MULTIBALL,
			NO_BALL_SAVES,
			PIN_PUSHBACK,
			START,
			TARGET_BOUNCE;
	}
	
	/**
	 * Colour codes passed to CollidableBrick and the field graphic through each brick's type
	 * attribute; NB_TYPES counts the twelve codes 0 to 11.
	 */
	public static class BrickType
	{
		public static final int INDESTRUCTIBLE=0;
		public static final int BLACK=1;
		public static final int BLUE=2;
		public static final int GREEN=3;
		public static final int ORANGE=4;
		public static final int PEACH=5;
		public static final int PURPLE=6;
		public static final int RED=7;
		public static final int TURQUOISE=8;
		public static final int WHITE=9;
		public static final int YELLOW=10;
		public static final int BUMPER=11;
		public static final int NB_TYPES=12;
	}
	
	/**
	 * Values of a brick's state counter. bricksInit starts every brick at TWO_HITS (3), and
	 * createBrick raises the gone messages when the counter reaches 1, GONE. With a step of one
	 * per hit, the value goes 3 to 2 to 1, so two hits remove the brick.
	 */
	public static class BrickStates
	{
		public static final int INDESTRUCTIBLE	=0;
		public static final int GONE			=1;
		public static final int THREE_HITS		=2;
		public static final int TWO_HITS		=3;
		public static final int ONE_HIT			=4;
		public static final int NEW				=5;
		public static final int NB_STATES		=6;
	}
	
	/**
	 * Each flag is a distinct power of two (1, 2, 4, 8, 16, 32, 64). ballBonusInit passes the
	 * matching flag to the attractor of each bonus hole.
	 */
	public static class BallTypes
	{
		public static final int NORMAL		 =1;
		public static final int BONUS_EXTRA_BALL=2;
		public static final int BONUS_BLOCKER 	=8;
		public static final int BONUS_FLIPPER 	=16;
		public static final int BONUS_TEMP_BUMPER=4;
		public static final int BONUS_RESET_DIFF =32;
		public static final int BONUS_MULTIPLIER =64;
	}
	
	/**
	 * Indices 0 to 5 are added to RELEASE_BONUS_BALL and BONUS_BALL_GONE and index _bonusBalls,
	 * holePositions and the per-type arrays in ballBonusInit; MUTIPLIER + 1 gives the six types.
	 */
	public static class BonusBalls
	{
		public static final int EXTRA_BALL		=0;
		public static final int BLOCKER			=1;
		public static final int TEMP_BUMPER=2;
		public static final int FLIPPER			=3;
		public static final int RESET_DIFF		=4;
		public static final int MUTIPLIER=5;
	}
	
	// useful dim. for special areas
	public final int PLUNGER_PROTECTOR_IMAGE_X = 515;
	public final int PLUNGER_PROTECTOR_IMAGE_Y = 196;
	public final int PLUNGER_PROTECTOR_X = (int) (423 * f), PLUNGER_PROTECTOR_Y = (int) (203 * f);
	
	//--------------------------------------------------------------------------
	//
	// Message definitions (define the message flow in the state machine)
	//
	//--------------------------------------------------------------------------
	
	public static class GameMessages {
		/**
		 * Per-item messages take consecutive ranges from their base: RELEASE_BONUS_BALL 417..422
		 * and BONUS_BALL_GONE 423..428 for six bonus types, BUMPER_HIT 453..460 for eight bumpers,
		 * and BRICK_HIT 480..569 and BRICK_GONE 590..679 for 90 bricks. A new constant must stay
		 * outside these ranges.
		 */
		public static final int
		BASE						= 400, // avoid clashing with the base zone messages
		LEFT_SLINGSHOT				= 400,	//!< left slingshot
		RIGHT_SLINGSHOT				= 401,	//!< right slingshot
		NEW_FIELD					= 402,
		LAYOUT_COMPLETED			= 403,
		BALL_CAPTURED				= 404,
		LOAD_LAYOUT_COMPLETED		= 405,
		TURN_GRAVITY_OFF			= 406,
		ENABLE_TARGETS_PUSHBACK		= 407,
		ENABLE_BLOCKER				= 408,	//!< turn on the blocker
		UNSUED2						= 409,	//!< unused
		SMALL_LEFT_FLIPPER_RELEASED	= 410,	//!< small left flipper released
		SMALL_LEFT_FLIPPER_PRESSED	= 411,	//!< small left flipper pressed
		UNSUSED						= 412,	//!< unused
		UNUSED3						= 413,	//!< unused
		UNUSED4						= 414,	//!< unused
		BRICK_GONE_GENERIC			= 415,
		ENABLE_FLIPPER				= 416,
		RELEASE_BONUS_BALL			= 417,	//!< one message per bonus ball type
		BONUS_BALL_GONE				= 423,	//!< one message per bonus ball type
		INCREASE_DIFF				= 429,	//!< increase level difficulty
		RESET_LEVEL_DIFF			= 430,
		LEFT_PIN_HIT				= 431,	//!< left pin hit
		RIGHT_PIN_HIT				= 432,	//!< right pin hit
		RAISE_LEFT_PIN_WALL			= 433,
		RAISE_RIGHT_PIN_WALL		= 434,
		INCREASE_BALL_SAVE			= 435,	//!< + outlane save
		TRY_RAISE_WALLS				= 436,
		PIN_HIT						= 437,	//!< any pin hit
		LAYOUT_COMPLETED_BONUS		= 438,
		COUNTER_INCREASE_BALL_SAVE	= 439,
		NORMAL_BALL_DELETED			= 440,	//!< normal ball deleted
		NORMAL_BALL_ADDED			= 441,	//!< normal ball added
		ALL_NORMAL_BALLS_GONE		= 442,
		BRICK_INDESTRUCTIBLE_HIT	= 443,	//!< metalic brick hit
		POSITION_HOLE				= 444,
		LOWER_LEVEL_DIFF			= 445,	//!< lower level difficulty
		LEFT_TARGET_TOP_HIT			= 446,	//!< left target hit
		LEFT_TARGET_MID_HIT			= 447,	//!< left target hit
		LEFT_TARGET_BOT_HIT			= 448,	//!< left target hit
		ALL_LEFT_TARGETS			= 449,	//!< all 3 targets hit
		CHECK_LEFT_TARGETS			= 450,	//!< check all 3 targets still hit
		START_DIFFICULTY_TIMER		= 451,
		ADD_TEMP_BUMPER				= 452,	//!< add temporary bumper
		BUMPER_HIT					= 453,	//!< one message per round bumper
		FORCEFIELD_HIT				= 461,	//!< forcefield hit
		BRICK_LAID					= 462,
		HOLE_CREATED				= 463,
		BALL_TRANSFERED				= 469,
		BRICK_HIT_TYPE2				= 470,
		BRICK_HIT_TYPE1				= 471,
		LAYOUT_CHANGED				= 472,
		SCREEN_TAPPED				= 473,	//!< for mobile devices
		BRICK_HIT_GENERIC			= 479,	//!< each time a brick is hit
		BRICK_HIT					= 480,	//!< one message per brick
		BRICK_GONE					= 590;	//!< one message per brick
	}
	
	// the zone needs to be passed an asset loader on it's construction
	public TableBrix (AssetsLoader al, int maxVisibleWidth, int maxVisibleHeight, String pubTableId, 
			String tableDefFileName)
	{
		// Passes the zone name, asset loader, table definition file and screen limits to
		// PinballZoneBase; the game-over state is taken from States, like the state controller
		// below.
		super("Bricks", al, tableDefFileName, 9, 36, 36,511,0,511,
				1, 2, States.getGameOverState(), 
				128,
				148,20,
				36
				, maxVisibleWidth
				, maxVisibleHeight
				, pubTableId);
	}
	
	/**
	 * Sets the fields that later init methods read: one level whose bounding box is the whole
	 * scaled table, the multiball message, position and velocity, levelMainAttr and
	 * resetOnNewLayout. flipperInit, holesInit, targetsInit and bonusInit use these fields, so
	 * they must be set first.
	 */
	protected void preInit() throws GameEngineLoadingException
	{
		_showShapes=false;
		_speedLimit=1050;
		_statesAll=States.ALL;

		_nbStates=States.NUM_STATES;
		_nbLevels=1;
		// _levels, _aboves and _boundingBoxes are all sized by _nbLevels, so each has a single
		// slot 0.
		_levels=new int[_nbLevels];

		_ballsLevelZOrder=new int[] {250};
		_aboves=new AboveLayer[_nbLevels];
		_boundingBoxes=new Rect2[_nbLevels];
		_boundingBoxes[0]=new Rect2(0, 0, pinballWidthSc, pinballHeightSc);  

		
		// multiball
		msgAddMultiBall=769;
		multiX = getNewIntAttribute(fi(534));
		multiY = getNewIntAttribute(fi(41));
		multiVx=-300;
		multiVy=-50;
		nbMaxMultiBall=3;
		_multiBallLevel=0;
		
		levelMainAttr=getNewIntAttribute(0);
		// Triggered by BALL_CAPTURED. Entries are added in flipperInit, targetsInit and bonusInit,
		// so the action must exist before those run.
		resetOnNewLayout = new ResetAction(this,0,false, GameMessages.BALL_CAPTURED,
				-10297f, -10297f, -10297f, -10297f);
		
		// Read by ballBonusInit to measure and draw the floating bonus texts.
		fontBonus=Assets.Fonts.arial24;
	}
	
	final float _timeToLayDownBricks=3.3f;
	/**
	 * The base speed 0.05 becomes 0.15 when _df is 1 and 0.1 otherwise, then each flipper divides
	 * it by Assets.POSITIONS_MOVE_PER_TICK for its side. The left and right flippers are given
	 * 723/709 and 724/710. The middle flipper gets SMALL_LEFT_FLIPPER_PRESSED and RELEASED in
	 * those slots, which bonusInit relays from 723 and 709 while the flipper bonus is active.
	 */
	protected void flipperInit() throws GameEngineLoadingException
	{
		float flipperSpeed=0.05f;
		if (_df==1)
			flipperSpeed*=3;
		else
			flipperSpeed*=2;

		ZoneElement ze = _zoneAssets.getElement("flipper_left");
		go=createFlipper(ze,
				36,511,4, 0,201, 0, 723, 709, (byte)0,0,0,false,null,flipperSpeed/Assets.POSITIONS_MOVE_PER_TICK[0],1,true);				
		resetOnNewGame.add(go);
		
		ze = _zoneAssets.getElement("flipper_right");
		go=createFlipper(ze,
				36,511,4, 0,201, 1, 724, 710, (byte)1,8,1,false,null,flipperSpeed/Assets.POSITIONS_MOVE_PER_TICK[1],1,true);					
		resetOnNewGame.add(go);
		
		ze = _zoneAssets.getElement("flipper_middle");
		go=createFlipper(ze,
				36,511,4, 0,201, 0,GameMessages.SMALL_LEFT_FLIPPER_PRESSED, GameMessages.SMALL_LEFT_FLIPPER_RELEASED, (byte)0,0,0,true,null,flipperSpeed/Assets.POSITIONS_MOVE_PER_TICK[0],1,false);					
		resetOnNewGame.add(go);
		// Only the middle flipper is also reset per layout, so it returns to rest when
		// BALL_CAPTURED starts the next field.
		resetOnNewLayout.add(go);
	}
	
	protected void gatesInit()
	{
	}
	
	/**
	 * Creates the plunger, a force-field protector that collides one way only while its flag is
	 * set, and a rotating deflector. The protector flag changes only on 708 and 705, the same
	 * numbers passed to createPlunger.
	 */
	protected void plungerInit() throws GameEngineLoadingException
	{
		int speed=1;

		ZoneElement ze = _zoneAssets.getElement("plunger");
		go=createPlunger(ze,
				4, 511,
				4, 0, 220, ze.getNbSteps(), ze.getNbSteps()-speed,0.005f, 0.1f, 
				706, 707,
				ze.getX(), fi(549), fi(40),fi(4000), 708,
				705, resetOnNewGame,null);			
		resetOnNewBall.add(go);
		resetOnBallLeavingPlunger.add(go);
		
		// plunger protector is switched off on 708 and on on 705
		final BooleanAttribute plungerProtectorActive = this.getNewBooleanAttribute(false);
		new SetAttributeAction(this, "Set plungerInputActive flag",0, false,
			708, -10297f,
			-10297f, -10297f, -10297f, plungerProtectorActive,new float[] {0}, null);
		
		new SetAttributeAction(this, "UnSet plungerInputActive flag",0, false,
				705, -10297f,
				-10297f, -10297f, -10297f, plungerProtectorActive,new float[] {1}, null);
				
		// solid
		{
			// A single object carries the force-field animation and the protector bitmap, both
			// visible only while the flag is set, plus the "off" bitmap, which is always visible
			// at z-order 251, one below the protector's 252.
			go = addGameObject("plunger protector solid");

			ze = _zoneAssets.getElement("force field animation");
			PositionAttribute pos=ze.getPosition(this);
			go.addBehaviour(new MultiBitmapAnimationBehaviour(ze.getBitmap(), 
					0,0,ze.getStepWidth(), ze.getStepHeight(), 5,
					0, null, 201, plungerProtectorActive,false,0,pos,10,
					getNewIntAttribute(0), 0.1f, getNewFloatAttribute(0f), false, true, 708, plungerProtectorActive));

			ze = _zoneAssets.getElement("plunger protector");
			pos=ze.getPosition(this);
			go.addBehaviour(ze.getSingleGraphicalBehaviour(0f, 0f, null, 252, plungerProtectorActive,
					false, 0, pos, this._zeroBitmapOffset));

			ze = _zoneAssets.getElement("plunger protector off");
			pos=ze.getPosition(this);
			go.addBehaviour(ze.getSingleGraphicalBehaviour(0f, 0f, null, 251, this._alwaysTrue,
					false, 0, pos, this._zeroBitmapOffset));

			go.addBehaviour(new BallLevelBehaviour(levelMainAttr));
			
			SimpleShape shape = new SimpleShape(getNewDimensionAttribute(0f,0f),1);
			// A single segment from (95, 59) to (22, 100) forms the edge the ball meets.
			shape.addSegment(fi(95), fi(59)     , fi(22), fi(100));	
			
			go.addBehaviour(new ShapeBehaviour(shape));
			
			// Collides only while plungerProtectorActive is true, and raises FORCEFIELD_HIT, which
			// postGeneralInit maps to the FORCEFIELD sound.
			go.addBehaviour(new OneWayCollidableBehaviour(this, plungerProtectorActive,pos,
					new SimpleMessageDescriptor(2,GameMessages.FORCEFIELD_HIT),
					2.5f
					,20
					));
		}

		// The deflector's activity follows plungerInputActive from the base zone, not the
		// protector flag created above.
		this.createRotatingObject("deflector animation", 
				this._defaultGeneralState, this._defaultGraphicsState, this._defaultInputState, 
				resetOnNewGame, 
				0, 0, 
				new float[][] {{34,51,33,20}}, 
				0.69813174f, 
				(byte)1, 
				33f, 51f, 
				253, 
				0.2f, 0.2f, true, 
				Assets.settings.solidBounce, 
				plungerInputActive, null);

	}
	
	protected void levelTransitionInit()
	{
	}
	
	protected void rampsInit()
	{
	}
	
	/**
	 * Builds the end hole, which needs _normalBalls from ballInit. The switch activates the hole
	 * on LAYOUT_COMPLETED and deactivates it on BALL_CAPTURED. The opening animation starts on
	 * LAYOUT_COMPLETED, and the reversed closing animation shows for 1.2 after BALL_CAPTURED.
	 */
	protected void holesInit() throws GameEngineLoadingException
	{			
		go=addGameObject("end hole");
		
		ZoneElement ze = _zoneAssets.getElement("end_hole");
		BooleanAttribute active=this.getNewBooleanAttribute(false);
		// Centre of one animation frame: the element's corner plus half a step width and half a
		// step height. Animations draw at holeOffsetX and holeOffsetY from this point.
		PositionAttribute posHoleCenter = this.getNewPositionAttribute(ze.getX()+ze.getStepWidth()/2,ze.getY()+ze.getStepHeight()/2);
		
		// on/off
		go.addBehaviour(new SwitchBehaviour(active,GameMessages.LAYOUT_COMPLETED, GameMessages.BALL_CAPTURED,null));
		// opening animation
		go.addBehaviour(new MultiBitmapAnimationBehaviour(ze.getBitmap(),
				holeOffsetX, holeOffsetY, holeSize[_df], holeSize[_df], 6,
                0, null, 201, active,false,0,posHoleCenter,17,
				getNewIntAttribute(0), 0.07058824f/*6f/85f*/, getNewFloatAttribute(0f), false,false,
				GameMessages.LAYOUT_COMPLETED, active));
				
		final BooleanAttribute closeAnimVisible = this.getNewBooleanAttribute(false);
		go.addBehaviour(new AutoActivateBehaviour(GameMessages.BALL_CAPTURED, true, 1.2f, closeAnimVisible, getNewFloatAttribute(0f)));
		// closing animation
		MultiBitmapAnimationBehaviour closeAnim = new MultiBitmapAnimationBehaviour(ze.getBitmap(),
				holeOffsetX, holeOffsetY, holeSize[_df], holeSize[_df], 6,
                0, null, 201, closeAnimVisible,false,0,posHoleCenter,17,
				getNewIntAttribute(16), 0.07058824f/*6f/85f*/, getNewFloatAttribute(0f), false,false,
				GameMessages.BALL_CAPTURED, closeAnimVisible);
		// Starts at index 16 and is reversed, so it reuses the opening strip in the other
		// direction.
		closeAnim.reverse();
		go.addBehaviour(closeAnim);
		
		// attract the ball
		AttractorBehaviour attractorBehaviour;
		MessageDescriptorBag messages = new MessageDescriptorBag();
		// While active, it pulls balls toward the hole centre and, on capture, raises
		// BALL_CAPTURED and 778. BALL_CAPTURED drives the rest of the table: resetOnNewLayout, the
		// background cycle, the brick field initializer, the bonus-ball cleanup and a 200000
		// score.
		attractorBehaviour=new AttractorBehaviour(active, posHoleCenter, null, 
				fi(100), fi(-100), fi(-100), 1000f
				,4,messages
				.add(new SimpleMessageDescriptor(2,GameMessages.BALL_CAPTURED))
				.add(new SimpleMessageDescriptor(2,778)), 
				1);
		go.addBehaviour(attractorBehaviour); // captures ball into plunger tunnel
		
		go.addBehaviour(new BallLevelBehaviour(levelMainAttr));
		// Message 141 carries the hole centre packed into one int, _timeToLayDownBricks (3.3), a
		// second value packed from -400, 400, -500 and -200, and 0.
		VariableMessageDescriptor msgMove = new VariableMessageDescriptor(1, 141,
				new PackedIntValue((int)posHoleCenter.x,(int)posHoleCenter.y), new ConstantValue(_timeToLayDownBricks),
				new PackedIntValue(-400,400,-500,-200), new ConstantValue(0f));

		// we will move a number of balls
		for (int ii=0;ii<_normalBalls.length;ii++)
		{
			// One action per normal ball, each aimed at that ball, so all three receive msgMove on
			// the same capture.
			new MessageAction(this,0,false, GameMessages.BALL_CAPTURED, -10297f, -10297f, -10297f, -10297f, msgMove, null, _normalBalls[ii],go);
		}
	}
	
	/**
	 * Despite the name, it only creates the two slingshot flashes. Each animation shows for 0.15
	 * after its slingshot message, which tableInit's slingshot areas raise.
	 */
	protected void bumperInit() throws GameEngineLoadingException
	{
		GameObject go;
		int[] onMsg=new int[] {GameMessages.LEFT_SLINGSHOT, GameMessages.RIGHT_SLINGSHOT};
		String[] names=new String[] {"slingshot left hit","slingshot right hit",};
		int[] zorder=new int[] {300,300,};
		
		float timeOn=0.15f;
		for (int ii=0;ii<names.length;ii++)
		{
			if (names[ii] != null)
			{
				go=this.createTimedAnimation(names[ii], 36, 36, States.ALL, 0, resetOnNewGame, zorder[ii], null, onMsg[ii],timeOn);
				resetOnNewGame.add(go);
			}
		}
		
	}
	
	/**
	 * Multiplier lights use thresholds 2, 3 and 4 on the value tracked under 171. All three share
	 * one try block, so a loading failure is printed, skips the remaining lights, and is not
	 * passed on.
	 */
	protected void lightsInit()
	{
		final int kZOrder=201;
		
		try {
			createSwitchableBitmapOnLargerThan("2x on",36,States.ALL,0,resetOnNewBall,kZOrder,171,2);
			createSwitchableBitmapOnLargerThan("3x on",36,States.ALL,0,resetOnNewBall,kZOrder,171,3);
			createSwitchableBitmapOnLargerThan("4x on",36,States.ALL,0,resetOnNewBall,kZOrder,171,4);
		} catch (GameEngineLoadingException e) {
			e.printStackTrace();
		}

	}
	
	protected void triggersInit()
	{
		
	}
	
	/**
	 * Creates three normal and six bonus balls at the same start point with radius 13.1, then
	 * gives each bonus ball its gone message and merges both arrays into _allBalls. Normal balls
	 * use the shared "ball" bitmap, type NORMAL and BALL_TRANSFERED. Bonus balls use a colour
	 * bitmap, -9999 instead of -1, false instead of true, their own type flag and no transfer
	 * message.
	 */
	protected void ballInit() throws GameEngineLoadingException
	{
		
		final int ballX = fi(567), ballY = fi(787); 
		
		final float ballAngle=0; 
		final int ballSpeed=0;
		final MessageDescriptor msgOnTransfer=new SimpleMessageDescriptor(2, GameMessages.BALL_TRANSFERED);
		int normalStartState=0;
		
		// normal balls
		_normalBalls=new BallBehaviour[3];
		_normalBalls[0]=this.createBall(0, "ball 0",36, States.ALL, 0, resetOnNewGame, 
				ballX,	ballY,	ff(13.1f), 0, speedLimitAttr, ballAngle, ballSpeed, Assets.settings.friction, physics.getGravity(), 
				-5f, 5, 
				false, null,
				0f, 
				_zoneAssets.getElement("ball").getBitmap(), null, -1, true, BallTypes.NORMAL,msgOnTransfer,normalStartState,safeX,safeY).getBallBehaviour();
		_normalBalls[1]=this.createBall(1, "ball 1",36, States.ALL, 0, resetOnNewGame, 
				ballX,	ballY,	ff(13.1f), 0, speedLimitAttr, ballAngle, ballSpeed,Assets.settings.friction, physics.getGravity(), 
				-5f, 5,
				false, null,
				0f, 
				_zoneAssets.getElement("ball").getBitmap(), null, -1, true, BallTypes.NORMAL,msgOnTransfer,normalStartState,safeX,safeY).getBallBehaviour();
		_normalBalls[2]=this.createBall(2, "ball 2",36, States.ALL, 0, resetOnNewGame, 
				ballX,	ballY,	ff(13.1f), 0, speedLimitAttr, ballAngle, ballSpeed,Assets.settings.friction, physics.getGravity(), 
				-5f, 5,
				false, null,
				0f, 
				_zoneAssets.getElement("ball").getBitmap(), null, -1, true, BallTypes.NORMAL,msgOnTransfer,normalStartState,safeX,safeY).getBallBehaviour();
		
		// bonus balls
		_bonusBalls=new BallBehaviour[6];
		
		final float smallBrickRadius=13.1f;
		_bonusBalls[1]=this.createBall(3, "ball 3",36, States.ALL, 0, resetOnNewGame, 
				ballX,	ballY,	ff(smallBrickRadius), 0, speedLimitAttr, ballAngle, ballSpeed, Assets.settings.friction, physics.getGravity(), 
				-5f, 5, 
				false, null,
				0f, 
				_zoneAssets.getBitmap("ball_red"), null, -9999, false, BallTypes.BONUS_BLOCKER,null,normalStartState,safeX,safeY).getBallBehaviour();
		_bonusBalls[0]=this.createBall(4, "ball 4",36, States.ALL, 0, resetOnNewGame, 
				ballX,	ballY,	ff(smallBrickRadius), 0, speedLimitAttr, ballAngle, ballSpeed,Assets.settings.friction, physics.getGravity(),
				-5f, 5,
				false, null,
				0f, 
				_zoneAssets.getBitmap("ball_blue"), null, -9999, false, BallTypes.BONUS_EXTRA_BALL,null,normalStartState,safeX,safeY).getBallBehaviour();
		_bonusBalls[3]=this.createBall(5, "ball 5",36, States.ALL, 0, resetOnNewGame, 
				ballX,	ballY,	ff(smallBrickRadius), 0, speedLimitAttr, ballAngle, ballSpeed,Assets.settings.friction, physics.getGravity(), 
				-5f, 5,
				false, null,
				0f, 
				_zoneAssets.getBitmap("ball_green"), null, -9999, false, BallTypes.BONUS_FLIPPER,null,normalStartState,safeX,safeY).getBallBehaviour();
		_bonusBalls[2]=this.createBall(6, "ball 6",36, States.ALL, 0, resetOnNewGame, 
				ballX,	ballY,	ff(smallBrickRadius), 0, speedLimitAttr, ballAngle, ballSpeed,Assets.settings.friction, physics.getGravity(),
				-5f, 5,
				false, null,
				0f, 
				_zoneAssets.getBitmap("ball_yellow"), null, -9999, false, BallTypes.BONUS_TEMP_BUMPER,null,normalStartState,safeX,safeY).getBallBehaviour();
		_bonusBalls[4]=this.createBall(7, "ball 7",36, States.ALL, 0, resetOnNewGame, 
				ballX,	ballY,	ff(smallBrickRadius), 0, speedLimitAttr, ballAngle, ballSpeed,Assets.settings.friction, physics.getGravity(),
				-5f, 5,
				false, null,
				0f, 
				_zoneAssets.getBitmap("ball_orange"), null, -9999, false, BallTypes.BONUS_RESET_DIFF,null,normalStartState,safeX,safeY).getBallBehaviour();
		_bonusBalls[5]=this.createBall(8, "ball 8",36, States.ALL, 0, resetOnNewGame, 
				ballX,	ballY,	ff(smallBrickRadius), 0, speedLimitAttr, ballAngle, ballSpeed,Assets.settings.friction, physics.getGravity(),
				-5f, 5,
				false, null,
				0f, 
				_zoneAssets.getBitmap("ball_purple"), null, -9999, false, BallTypes.BONUS_MULTIPLIER,null,normalStartState,safeX,safeY).getBallBehaviour();

		// Ties slot to message: slot 0 (extra ball) raises 423 when deleted and slot 5
		// (multiplier) raises 428, which closes that type's hole in ballBonusInit.
		for (int ii=0;ii<_bonusBalls.length;ii++)
			_bonusBalls[ii].setOnDeleteMessage(new SimpleMessageDescriptor(2, GameMessages.BONUS_BALL_GONE+ii));
		
		// Normal balls take indices 0..2 and bonus balls 3..8; for example, _bonusBalls[2] lands
		// at _allBalls[5].
		_allBalls=new BallBehaviour[_bonusBalls.length+_normalBalls.length];
	
		// combine both arrays
		for (int ii=0;ii<_normalBalls.length;ii++)
			_allBalls[ii]=_normalBalls[ii];
		
		for (int ii=0;ii<_bonusBalls.length;ii++)
			_allBalls[ii+_normalBalls.length]=_bonusBalls[ii];
		
	}
	
	/**
	 * Sets up the two outlane pins, their raisable walls and the ball-save counter with its LEDs.
	 * Each side gets two pins at the same spot. Only the first raises PIN_HIT, and the second
	 * differs in its last argument. Both send message 74 with random values.
	 */
	protected void pinsInit() throws GameEngineLoadingException
	{			
		createPin("left pin", resetOnNewGame, 53, 791, 30,0,0,
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2,GameMessages.LEFT_PIN_HIT))
				.add(new SimpleMessageDescriptor(2,GameMessages.PIN_HIT))
				.add(new VariableMessageDescriptor(1, 74, new RandomValue(0f), new RandomValue(-1080f,-600f),
						null, null)), 1);
		
		createPin("left pin", resetOnNewGame, 53, 791, 30,0,0,
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2,GameMessages.LEFT_PIN_HIT))
				.add(new VariableMessageDescriptor(1, 74, new RandomValue(0f), new RandomValue(-1080f,-600f),
						null, null)), -268435458);
		
		// Driven by RAISE_LEFT_PIN_WALL and COUNTER_INCREASE_BALL_SAVE; the right door mirrors it
		// with a negative last offset.
		createDoor("left door",0,0,0, 0, resetOnNewGame,
				220, 0,fi(29),fi(23),
				GameMessages.RAISE_LEFT_PIN_WALL,GameMessages.COUNTER_INCREASE_BALL_SAVE,
				false,null);
		
		// Reverse trigger over the left outlane, given TRY_RAISE_WALLS and RAISE_LEFT_PIN_WALL,
		// and it raises RAISE_LEFT_PIN_WALL itself.
		createReverseTriggerArea("left pin wall trigger area",
				36, States.ALL, 0, resetOnNewGame,
				0,
				42,747,61,74,
				GameMessages.TRY_RAISE_WALLS,
				GameMessages.RAISE_LEFT_PIN_WALL,new SimpleMessageDescriptor(2,GameMessages.RAISE_LEFT_PIN_WALL));
		
		createPin("right pin", resetOnNewGame, 503, 791, 30,0,0,
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2,GameMessages.RIGHT_PIN_HIT))
				.add(new SimpleMessageDescriptor(2,GameMessages.PIN_HIT))
				.add(new VariableMessageDescriptor(1, 74, new RandomValue(-30f,30f), new RandomValue(-1080f,-700f),
						null, null)), 1);

		createPin("right pin", resetOnNewGame, 503, 791, 30,0,0,
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2,GameMessages.RIGHT_PIN_HIT))
				.add(new VariableMessageDescriptor(1, 74, new RandomValue(-30f,30f), new RandomValue(-1080f,-700f),
						null, null)), -268435458);
		
		createDoor("right door",0,0,0, 0, resetOnNewGame,
				220, 0,fi(29),fi(-23),
				GameMessages.RAISE_RIGHT_PIN_WALL,GameMessages.COUNTER_INCREASE_BALL_SAVE,
				false,null);
		
		createReverseTriggerArea("right pin wall trigger area",
				36, States.ALL, 0, resetOnNewGame,
				0,
				487,745,53,64,
				GameMessages.TRY_RAISE_WALLS,
				GameMessages.RAISE_RIGHT_PIN_WALL,new SimpleMessageDescriptor(2,GameMessages.RAISE_RIGHT_PIN_WALL));
				
		
		// ball save counter
		final IntAttribute ballSaveAttr=getNewIntAttribute(2);
		final IntCounterBehaviour increaseBallSaveCounter=new IntCounterBehaviour(ballSaveAttr,
				GameMessages.COUNTER_INCREASE_BALL_SAVE, GameMessages.PIN_HIT, 0, false, 0,9);
		increaseBallSaveCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2,GameMessages.TRY_RAISE_WALLS),0,false);
		
		// lights next to the pins showing the ball saves
		GameObject ballSaves=addGameObject("ball saves");
		ballSaves.addBehaviour(increaseBallSaveCounter);
		
		ZoneElement ze = _zoneAssets.getElement("left_led");
		// Both LEDs take their frame from ballSaveAttr, so they follow the save count without
		// extra wiring.
		ballSaves.addBehaviour(ze.getMultiGraphicalBehaviour(0, 0, 0, null, 201, this._alwaysTrue,false, 0,ze.getPosition(this), ballSaveAttr, 1));
		ze = _zoneAssets.getElement("right_led");
		ballSaves.addBehaviour(ze.getMultiGraphicalBehaviour(0, 0, 0, null, 201, this._alwaysTrue,false, 0,ze.getPosition(this), ballSaveAttr, 1));
		
	}

	/**
	 * Calls bricksInit first because the level text below needs currentLayoutAttr, which
	 * bricksInit creates. It then adds the difficulty modulator and the tap-to-continue overlay.
	 */
	@Override
	protected void endInit() throws GameEngineLoadingException
	{
		this.bricksInit();
		
		final int LEVEL_DIFF=100;
		
		go=this.addGameObject("Game Difficulty");
		resetOnNewGame.add(go);
		// Given the speed limit, friction and gravity plus BALL_CAPTURED and the three difficulty
		// messages; its last argument is 300 when _df is 0 and 100 otherwise.
		go.addBehaviour(new BrickDifficultyModulator(getNewIntAttribute(0),speedLimitAttr, _friction, gravity,
				GameMessages.BALL_CAPTURED,
				GameMessages.INCREASE_DIFF,GameMessages.RESET_LEVEL_DIFF, GameMessages.LOWER_LEVEL_DIFF,
				_df==0?LEVEL_DIFF*3:LEVEL_DIFF		));
		// Started by START_DIFFICULTY_TIMER, it raises INCREASE_DIFF with 30 as its time. The
		// action below raises RESET_LEVEL_DIFF and START_DIFFICULTY_TIMER on message 101.
		go.addBehaviour(new TimerBehaviour(GameMessages.START_DIFFICULTY_TIMER, 30f, this._alwaysTrue, getNewFloatAttribute(0f), new SimpleMessageDescriptor(2,GameMessages.INCREASE_DIFF), true));
		new MessageAction(this, 0,false, 101,
				2.0f, -10297f, -10297f, -10297f, 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2,GameMessages.RESET_LEVEL_DIFF))
				.add(new SimpleMessageDescriptor(2,GameMessages.START_DIFFICULTY_TIMER))
				,null
				,null
				,go);
		
		// level display
		{
			// The object is created with 256, the TAP_TO_CONTINUE bit, in all three state
			// arguments. visible stays true, so the state decides when the overlay shows.
			BooleanAttribute visible=getNewBooleanAttribute(true);
			
			PositionAttribute pos=getNewPositionAttribute(0f,screenHeight*0.3f);
			DimensionAttribute size =getNewDimensionAttribute(screenWidth, Assets.Fonts.arial24.getHeight());
			go = addGameObject("Level display", 256, 256, 256);
			// The backdrop starts 20 above the level line and is two font heights plus 40 tall,
			// covering the level line and the prompt below it; a font height of 24 gives 88.
			go.addBehaviour(new RectangularAreaGraphicalBehaviour(
					getNewPositionAttribute(0f,pos.y-20f), 899, visible, false, 0,
					getNewDimensionAttribute(screenWidth, Assets.Fonts.arial24.getHeight()*2+40),
					-16777216, 160));		


			go.addBehaviour(new TextAttributeBehaviour(pos, 0,0,
					size,900,visible,"Level: ",Assets.Fonts.arial24, 3,currentLayoutAttr,true));

			
			MessageDescriptor tappedMsg=new SimpleMessageDescriptor(2,GameMessages.SCREEN_TAPPED);
			// Touch devices get one full-screen touch area. Other devices map 27 key codes, 4001
			// to 4027, to the same SCREEN_TAPPED message, which returns the state controller from
			// TAP_TO_CONTINUE to 4.
			if (GameEngine.Settings.isTouchDevice())
			{
				go.addBehaviour(new TextBehaviour(pos, 0, Assets.Fonts.arial24.getHeight(), size, 
					900,	 visible , 
					"Tap to continue", Assets.Fonts.arial18, 3));
			
				// all taps do the same
				go.addBehaviour(new TouchInputBehaviour(visible, 
						this.getNewPositionAttribute(0f, 0f), this.getNewDimensionAttribute(screenWidth, screenHeight), 
						tappedMsg,null));
			}
			else
			{
				go.addBehaviour(new TextBehaviour(pos, 0, Assets.Fonts.arial24.getHeight(), size, 
						900,	 visible , 
						"Press any key to continue", Assets.Fonts.arial18, 3));
				
				// any key does the same
				KeyInputBehaviour keyInputBehaviour = new KeyInputBehaviour(visible);
				keyInputBehaviour.addOnKeyUpMessage(4001, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4002, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4003, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4004, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4005, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4006, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4007, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4008, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4009, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4010, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4011, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4012, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4013, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4014, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4015, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4016, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4017, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4018, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4019, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4020, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4021, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4022, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4023, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4024, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4025, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4026, tappedMsg);
				keyInputBehaviour.addOnKeyUpMessage(4027, tappedMsg);
				go.addBehaviour(keyInputBehaviour);
				
			}

		}
	}
	
	/**
	 * Registers the camera, the dead-ball zone, and the vibration and sound maps. Raw numbers such
	 * as 711, 734 and 769 are the ones raised by bumpers, table edges and multiball in this class,
	 * so renumbering a message means updating these maps too.
	 */
	protected void postGeneralInit() throws GameEngineLoadingException
	{
		resetOnNewGame.add(ballFactory);
		
		int [] cameraPanSpeed={10, 4};
		// Pan speed is picked by _df from {10, 4}, or is 4 in both cases when the loader's os is
		// 1.
		if (_zoneAssets.loader.os==1)
			cameraPanSpeed=new int[] {4, 4};
		
		createCamera(screenWidth,screenHeight,pinballWidthSc,pinballHeightSc,
				840, resetOnNewGame, 
                295,760,10,cameraPanSpeed[_df],36);
		createDeadBallZone(pinballWidthSc, pinballHeightSc, 0);

		// vibrate
		vibeServer.addVibeMessage(734, 30);
		vibeServer.addVibeMessage(711, 30);
		vibeServer.addVibeMessage(723, 30);
		vibeServer.addVibeMessage(724, 30);
		vibeServer.addVibeMessage(GameMessages.BRICK_HIT_GENERIC, 30);
		
		soundServer.addSoundMessage(104, Sounds.START);
		soundServer.addSoundMessage(706, Sounds.BALL_LAUNCH);

		soundServer.addSoundMessage(465, Sounds.BONUS_BALL);
		soundServer.addSoundMessage(467, Sounds.BONUS_BALL);
		soundServer.addSoundMessage(468, Sounds.BONUS_BALL);
		soundServer.addSoundMessage(466, Sounds.BONUS_BALL);
		soundServer.addSoundMessage(463, Sounds.BONUS_BALL);
		soundServer.addSoundMessage(464, Sounds.BONUS_BALL);

		soundServer.addSoundMessage(GameMessages.ADD_TEMP_BUMPER, Sounds.BONUS_COLLECTED);
		soundServer.addSoundMessage(GameMessages.ENABLE_BLOCKER, Sounds.BONUS_COLLECTED);
		soundServer.addSoundMessage(GameMessages.ENABLE_FLIPPER, Sounds.BONUS_COLLECTED);
		soundServer.addSoundMessage(712, Sounds.BONUS_COLLECTED);
		soundServer.addSoundMessage(GameMessages.LOWER_LEVEL_DIFF, Sounds.BONUS_COLLECTED);
		soundServer.addSoundMessage(761, Sounds.BONUS_COLLECTED);
		
		soundServer.addSoundMessage(GameMessages.BRICK_HIT_TYPE1, Sounds.BRICK_BOUNCE);
		soundServer.addSoundMessage(GameMessages.BRICK_HIT_TYPE2, Sounds.BRICK_BOUNCE2);

		soundServer.addSoundMessage(711, Sounds.BUMPER);
		
		// 762 gets a sound only when _df is 0, matching loadSounds. 734 gets the bumper sound when
		// _df is 0, or when _df is 1 and os is 1.
		if (_df==0)
		{
			soundServer.addSoundMessage(762, Sounds.FLIPPER);
			soundServer.addSoundMessage(734, Sounds.BUMPER);
		}

		if (_df==1 &&
				_zoneAssets.loader.os==1)
			soundServer.addSoundMessage(734, Sounds.BUMPER);

		soundServer.addSoundMessage(725, Sounds.TARGET_BOUNCE);
		soundServer.addSoundMessage(753, Sounds.BALL_LOST);
		soundServer.addSoundMessage(GameMessages.ALL_LEFT_TARGETS, Sounds.ALL_TARGETS);
		soundServer.addSoundMessage(GameMessages.BRICK_LAID, Sounds.BRICK_LAID_DOWN);
		soundServer.addSoundMessage(GameMessages.LAYOUT_COMPLETED, Sounds.END_LAYOUT);
		soundServer.addSoundMessage(GameMessages.FORCEFIELD_HIT, Sounds.FORCEFIELD);
		soundServer.addSoundMessage(GameMessages.BRICK_INDESTRUCTIBLE_HIT, Sounds.METALIC_BRICK_BOUNCE);
		soundServer.addSoundMessage(769, Sounds.MULTIBALL);
		soundServer.addSoundMessage(GameMessages.TRY_RAISE_WALLS, Sounds.NO_BALL_SAVES);
		
		soundServer.addSoundMessage(GameMessages.RIGHT_PIN_HIT, Sounds.PIN_PUSHBACK);
		soundServer.addSoundMessage(GameMessages.LEFT_PIN_HIT, Sounds.PIN_PUSHBACK);
		
		soundServer.addSoundMessage(GameMessages.BALL_TRANSFERED, Sounds.BALL_POP);
	}
	
	/**
	 * Assigns the static handles only when sound is on, so with sound off no handle is set. Each
	 * name is paired with a byte of 0, 1 or 2.
	 */
	public void loadSounds()
	{
		if (Assets.settings.soundOn.value)
		{
			Sounds.ALL_TARGETS	= 		_zoneAssets.loadSound("lockdown", (byte)0);
			
			Sounds.BALL_LAUNCH	= 		_zoneAssets.loadSound("bricks_launch", (byte)1);
			Sounds.BALL_LOST	= 		_zoneAssets.loadSound("bricks_ball_lost", (byte)2);
			
			Sounds.BONUS_BALL=			_zoneAssets.loadSound("bricks_bonus_ball", (byte)1);

			Sounds.BONUS_COLLECTED=			_zoneAssets.loadSound("multiball", (byte)1);
			
			Sounds.BRICK_BOUNCE=		_zoneAssets.loadSound("wall", (byte)0);
			Sounds.BRICK_BOUNCE2=		_zoneAssets.loadSound("bricks_bounce", (byte)0);
			Sounds.BRICK_LAID_DOWN=	_zoneAssets.loadSound("bricks_laid_down", (byte)0);
			Sounds.BUMPER			=	_zoneAssets.loadSound("bumper", (byte)0);
			
			Sounds.END_LAYOUT = _zoneAssets.loadSound("bricks_layout_completed", (byte)1);
			
			if (_df==0)
				Sounds.FLIPPER=		_zoneAssets.loadSound("pinball_gate2", (byte)0);
			
			Sounds.FORCEFIELD=		_zoneAssets.loadSound("bricks_bzt", (byte)0);	
			
			Sounds.METALIC_BRICK_BOUNCE=_zoneAssets.loadSound("bricks_metal_bounce", (byte)0);
			Sounds.MULTIBALL=			_zoneAssets.loadSound("crash", (byte)1);
			Sounds.NO_BALL_SAVES=			_zoneAssets.loadSound("bricks_no_saves", (byte)1);
			Sounds.PIN_PUSHBACK=		_zoneAssets.loadSound("pin", (byte)1); 
			Sounds.TARGET_BOUNCE=		_zoneAssets.loadSound("targetb", (byte)0);
			Sounds.START	=		_zoneAssets.loadSound("bricks_start", (byte)2);
			
			Sounds.BALL_POP=		_zoneAssets.loadSound("bricks_pop", (byte)0);
		}
	}

	
	protected void miniGameInit() 
	{
	}
	
	/**
	 * Each listed message adds its points. Bonus releases use RELEASE_BONUS_BALL plus the
	 * BonusBalls index; for example, EXTRA_BALL is 417 + 0 and scores 500000.
	 */
	protected void scoreInit()
	{
		go=addGameObject("scorer");
		ScorerBehaviour scoreBehaviour = new ScorerBehaviour(4,761,multiplier,false);
		scoreBehaviour.addScoreMessage(711, 1450);
		scoreBehaviour.addScoreMessage(725, 3000);
		scoreBehaviour.addScoreMessage(769, 75000);
		scoreBehaviour.addScoreMessage(GameMessages.BRICK_HIT_GENERIC, 1050);
		scoreBehaviour.addScoreMessage(GameMessages.BRICK_INDESTRUCTIBLE_HIT, 350);
		scoreBehaviour.addScoreMessage(734, 753);
		scoreBehaviour.addScoreMessage(GameMessages.RELEASE_BONUS_BALL+BonusBalls.BLOCKER, 50000);
		scoreBehaviour.addScoreMessage(GameMessages.RELEASE_BONUS_BALL+BonusBalls.EXTRA_BALL, 500000);
		scoreBehaviour.addScoreMessage(GameMessages.RELEASE_BONUS_BALL+BonusBalls.FLIPPER, 20033);
		scoreBehaviour.addScoreMessage(GameMessages.RELEASE_BONUS_BALL+BonusBalls.MUTIPLIER, 42050);
		scoreBehaviour.addScoreMessage(GameMessages.RELEASE_BONUS_BALL+BonusBalls.TEMP_BUMPER, 20000);
		scoreBehaviour.addScoreMessage(GameMessages.RELEASE_BONUS_BALL+BonusBalls.RESET_DIFF, 40372);
		scoreBehaviour.addScoreMessage(GameMessages.LAYOUT_COMPLETED_BONUS, 200000);
		scoreBehaviour.addScoreMessage(GameMessages.INCREASE_BALL_SAVE, 20000);
		scoreBehaviour.addScoreMessage(GameMessages.BALL_CAPTURED, 200000);
		scoreBehaviour.addScoreMessage(GameMessages.ALL_LEFT_TARGETS, 50056);

		go.addBehaviour(scoreBehaviour);
		
		// sum total score
		LongCounterBehaviour scoreCounter =new LongCounterBehaviour(scoreAttr,
				0, 
				0,
				170,true,0L,Long.MAX_VALUE);
		
		//current ball score
		LongCounterBehaviour currentBallScoreCounter =new LongCounterBehaviour(currentBallScore,
						0, 
						0,
						0,true,0L,Long.MAX_VALUE);
		// raised once the current ball score reaches the free ride score
		currentBallScoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 733), freeRideScore, false);
		
		go.addBehaviour(scoreCounter);
		go.addBehaviour(currentBallScoreCounter);
		// sum total score is reset only at start of game
		resetOnNewGame.add(scoreCounter);
		
		// current ball score is reset on new ball
		resetOnNewBall.add(currentBallScoreCounter);
		
		// The scorer is reset on each new ball, together with the per-ball counter.
		resetOnNewBall.add(scoreBehaviour);
		
	}
	
	/**
	 * Builds the state machine on gameStateAttr and previousState, both starting at -1. Each
	 * StateChange takes a from-state mask, a target, a further number and a message. Each new
	 * layout moves state 4 to TAP_TO_CONTINUE on LOAD_LAYOUT_COMPLETED and back to 4 on
	 * SCREEN_TAPPED.
	 */
	protected void stateControllerInit()
	{
		GameObject stateControllerObject=addGameObject("state controller");
		gameStateAttr = this.getNewLongAttribute(-1L);
		final LongAttribute previousState = this.getNewLongAttribute(-1L);
		stateController=new StateControlerBehaviour(gameStateAttr,previousState);

		stateController.addStateChange(stateController.new StateChange(States.ALL, 1, 104, 111,
				-10297f, -10297f, -10297f, -10297f));
		stateController.addStateChange(stateController.new StateChange(States.ALL, 1, 104, 113,
				-10297f, -10297f, -10297f, -10297f));
		stateController.addStateChange(stateController.new StateChange(1, 2, 701, 104,
				-10297f, -10297f, -10297f, -10297f));
		stateController.addStateChange(stateController.new StateChange(States.ALL, 2, 701, 704,
				-10297f, -10297f, -10297f, -10297f));
		stateController.addStateChange(stateController.new StateChange(States.ALL, 2, 701, 106,
				-10297f, -10297f, -10297f, -10297f));
		stateController.addStateChange(stateController.new StateChange(2, 4, 0, 701,
				-10297f, -10297f, -10297f, -10297f));
		stateController.addStateChange(stateController.new StateChange(20, 128, 736, 105,
				-10297f, -10297f, -10297f, -10297f));
		stateController.addStateChange(stateController.new StateChange(128, -101001, 737, 105,
				-10297f, -10297f, -10297f, -10297f));
		
		// layout loaded: wait for a tap to continue
		stateController.addStateChange(stateController.new StateChange(4, States.TAP_TO_CONTINUE,
				0, GameMessages.LOAD_LAYOUT_COMPLETED,
				-10297f, -10297f, -10297f, -10297f));
		// back to regular gameplay once tapped
		stateController.addStateChange(stateController.new StateChange(States.TAP_TO_CONTINUE, 4,
				0, GameMessages.SCREEN_TAPPED,
				-10297f, -10297f, -10297f, -10297f));
		
		stateController.addStateChange(stateController.new StateChange(4, 32, 0, 702,
				-10297f, -10297f, -10297f, -10297f));
		stateController.addStateChange(stateController.new StateChange(32, States.getGameOverState(), 103, 753,
				-10297f, -10297f, -10297f, -10297f));

		// Comparison transitions also test an attribute: currentBallScore against 7000, and
		// ballsLeft against 0 and 1 from mask 479, which is 511 with the 32 bit cleared.
		stateController.addStateChange(stateController.new LongAttributeComparisonStateChange(
				States.ALL, -101002, 
				currentBallScore, 1, 
				7000L,
				704,
				753,
				-10297f, -10297f, -10297f, -10297f));
		
		stateController.addStateChange(stateController.new IntAttributeComparisonStateChange(
				479, -101002, 
				ballsLeft, 2, 
				0,
				106,
				753,
				-10297f, -10297f, -10297f, -10297f));
		
		stateController.addStateChange(stateController.new IntAttributeComparisonStateChange(
				479, States.getGameOverState(), 
				ballsLeft, 1, 
				1,
				103,
				753,
				-10297f, -10297f, -10297f, -10297f));
		
		stateControllerObject.addBehaviour(stateController);
		resetOnNewGame.add(stateController);
	}
	
	protected void missionInit()
	{ 
	}

	/**
	 * Creates the floor graphic, the collision table built from the floor layer's point masks,
	 * three bouncing edge areas and ten background patterns. Each slingshot area raises 734 plus
	 * its slingshot message, which flashes the animation from bumperInit; the top wall raises only
	 * 734.
	 */
	protected void tableInit() throws GameEngineLoadingException
	{
		go = addGameObject("table");

		ZoneLayer zl=_zoneAssets.getLayer("floor");
		
		PositionAttribute pos=getNewPositionAttribute(0f,0f);
		SingleBitmapGraphicalBehaviour floor=new SingleBitmapGraphicalBehaviour(
				zl.floor, zl.floor.getWidth(), zl.floor.getHeight(), 
				0f, 0f, 
				true, 
				getNewPositionAttribute(0f,0f), 
				null, 200, 
				getNewBooleanAttribute(true),
				false, 0,
				pos,0);
		
		go.addBehaviour(floor);
		
		go.addBehaviour(new BallLevelBehaviour(levelMainAttr));
		
		CollidableTableBehaviour table=new CollidableTableBehaviour(getNewBooleanAttribute(true), zl.solidPoints, zl.allowedPoints,
				zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(),
				Assets.settings.solidBounce, 1.25f,
				safeX,safeY,_zoneAssets.getScalingFactor(), zl.getBallRadius()
				);

		int targetBoxWidth=fi(60);
		table.registerElementAreaWH(fi(156), fi(609), 
				targetBoxWidth, 
				fi(104), 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2,734))
					.add(new SimpleMessageDescriptor(2,GameMessages.LEFT_SLINGSHOT))
					,Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);

		table.registerElementAreaWH(fi(391), fi(611), 
				fi(48), 
				fi(108), 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2,734))
					.add(new SimpleMessageDescriptor(2,GameMessages.RIGHT_SLINGSHOT))
					,Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
		
		// top wall
		int top_reset = fi(4),
			top_width=fi(465),
			top_height=fi(22);

		table.registerElementAreaWH(fi(68), top_reset, 
				top_width,
				top_height,
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 734)),
				 Assets.settings.bumperBounce, 
				 Assets.settings.slingshotPushBack);
		go.addBehaviour(table);
				
		// background
		DimensionAttribute size =getNewDimensionAttribute(pinballWidthSc,pinballHeightSc+fi(200));
		
		PositionAttribute bgPos=getNewPositionAttribute(0f,0f);
		// Only pattern 1 starts visible, and the cycling behaviour below changes which visible
		// flag is set on each BALL_CAPTURED.
		final BooleanAttribute[] visible=new BooleanAttribute[10];
		int maxy=0;
		for(int ii=0;ii<10;ii++)
		{
			// Names run from bricks_bg_pattern1 to bricks_bg_pattern10 (ii + 1).
			XBitmap bgBitmap=_zoneAssets.getBitmap("bricks_bg_pattern" + (ii+1),1);
			if (bgBitmap.getHeight()>maxy)
				maxy=bgBitmap.getHeight();
			visible[ii]=getNewBooleanAttribute(ii==0);
			
			go.addBehaviour(new BitmapFillBehaviour(bgBitmap,
							size,
							0f,0f,null,
							199, 
							visible[ii], bgPos));
		}
		
		go.addBehaviour(new CyclingValueBehaviour(this._alwaysTrue, visible, GameMessages.BALL_CAPTURED, getNewIntAttribute(0)));
		
	}

	/**
	 * Each of three left targets raises its own hit message, CHECK_LEFT_TARGETS and 725. On
	 * CHECK_LEFT_TARGETS the set behaviour checks the three hit lights and raises ALL_LEFT_TARGETS
	 * and ENABLE_TARGETS_PUSHBACK. That sets the shared pushback to twice bumperPushBack.
	 */
	protected void targetsInit() throws GameEngineLoadingException
	{
		// pushback
		final FloatAttribute pushback=getNewFloatAttribute(0f);
		new SetAttributeAction(
				this,"turn pushback on",
				0,false, GameMessages.ENABLE_TARGETS_PUSHBACK,
				-10297f, -10297f, -10297f, -10297f,pushback,new float[] {Assets.settings.bumperPushBack*2f}, null);
		resetOnNewLayout.add(pushback);
		
		final BooleanAttribute pushbackActive=getNewBooleanAttribute(false);
		new SetAttributeAction(
				this,"turn pushback flag on",
				0,false, GameMessages.ENABLE_TARGETS_PUSHBACK,
				-10297f, -10297f, -10297f, -10297f,pushbackActive,new float[] {1}, null);
		resetOnNewLayout.add(pushback);
	
		go=createTarget(resetOnNewGame, "target 1", 36,States.ALL , 0,0, 210, 15, 
				GameMessages.LEFT_TARGET_TOP_HIT, 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.LEFT_TARGET_TOP_HIT))
					.add(new SimpleMessageDescriptor(2, GameMessages.CHECK_LEFT_TARGETS))
					.add(new SimpleMessageDescriptor(2, 725))
				, null, pushback);
		
		go=createTarget(resetOnNewGame, "target 2", 36,States.ALL , 0,0, 210, 15, 
				GameMessages.LEFT_TARGET_MID_HIT, 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.LEFT_TARGET_MID_HIT))
					.add(new SimpleMessageDescriptor(2, GameMessages.CHECK_LEFT_TARGETS))
					.add(new SimpleMessageDescriptor(2, 725))
				, null, pushback);
		
		go=createTarget(resetOnNewGame, "target 3", 36,States.ALL , 0,0, 210, 15, 
				GameMessages.LEFT_TARGET_BOT_HIT, 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.LEFT_TARGET_BOT_HIT))
					.add(new SimpleMessageDescriptor(2, GameMessages.CHECK_LEFT_TARGETS))
					.add(new SimpleMessageDescriptor(2, 725))
				, null, pushback);
		
		BooleanAttributeSetBehaviour set = new BooleanAttributeSetBehaviour( 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2,GameMessages.ALL_LEFT_TARGETS))
					.add(new SimpleMessageDescriptor(2,GameMessages.ENABLE_TARGETS_PUSHBACK)), GameMessages.CHECK_LEFT_TARGETS
				,-1,-1);
		go = addGameObject("left targets");
		go.addBehaviour(set);	
		
		int[] msgHit=new int[3];
		msgHit[0] = GameMessages.LEFT_TARGET_TOP_HIT;
		msgHit[1] = GameMessages.LEFT_TARGET_MID_HIT;
		msgHit[2] = GameMessages.LEFT_TARGET_BOT_HIT;
		
		float timeOn=0.25f;
		
		// Target graphics 
		for (int ii=0;ii<3;ii++)
		{
			// Each hit light is switched on by its own hit message and off by ALL_LEFT_TARGETS, so
			// the group clears after a full set and can be completed again.
			ZoneElement zeHit=_zoneAssets.getElement("target light " + (ii+1) + " hit");
			BooleanAttribute hitVisible = getNewBooleanAttribute(false);
			set.addAttribute(hitVisible);
			go.addBehaviour(zeHit.getSingleGraphicalBehaviour(this, 0f, 0f, null, 300, hitVisible, false, 0));
			go.addBehaviour(new SwitchBehaviour(hitVisible,
					msgHit[ii], 
					GameMessages.ALL_LEFT_TARGETS,
					null));
			
			// on pushback
			ZoneElement zeOn=_zoneAssets.getElement("target light " + (ii+1) + " on");
			BooleanAttribute onVisible = getNewBooleanAttribute(false);
			go.addBehaviour(zeOn.getSingleGraphicalBehaviour(this, 0f, 0f, null, 290, onVisible, false, 0));
			
			// With timeOn 0.25, target ii receives timeOn*(2-ii) = 0.5, 0.25, 0 and timeOn*ii = 0,
			// 0.25, 0.5, so the lights are staggered. They run from ENABLE_TARGETS_PUSHBACK until
			// BALL_CAPTURED.
			go.addBehaviour(new OnOffAnimationBehaviour(onVisible, 
	                GameMessages.ENABLE_TARGETS_PUSHBACK, GameMessages.BALL_CAPTURED, timeOn, timeOn*(2-ii),getNewFloatAttribute(0f),timeOn*ii,null,-1,getNewIntAttribute(0),false,true));
		}
	}
	
	/**
	 * Creates two bonus effects: the flipper bonus, which lets the middle flipper follow 723 and
	 * 709, and the blocker pin. Called at the end of bricksInit.
	 */
	public void bonusInit() throws GameEngineLoadingException
	{	
		go = addGameObject("flipper bonus");
		
		BooleanAttribute active = this.getNewBooleanAttribute(false);
		new SetAttributeAction(this, "turn flipper on", 0, false, GameMessages.ENABLE_FLIPPER,
				-10297f, -10297f, -10297f, -10297f, active, new float[] {1}, null);
		resetOnNewLayout.add(active);
		
		ZoneElement ze = _zoneAssets.getElement("arrows on");
		go.addBehaviour(ze.getSingleGraphicalBehaviour(0f, 0f, null, 201, active, false, 0, ze.getPosition(this),
				_zeroBitmapOffset));

		// RELEASED is sent on 101 and on every BALL_CAPTURED, so the middle flipper is lowered at
		// those points even if it was raised.
		new MessageAction(this,0,false, 101, 2.0f, -10297f, -10297f, -10297f, 
				new SimpleMessageDescriptor(2, GameMessages.SMALL_LEFT_FLIPPER_RELEASED), null, null,go);
		
		new MessageAction(this,0,false, GameMessages.BALL_CAPTURED, -10297f, -10297f, -10297f, -10297f, 
				new SimpleMessageDescriptor(2, GameMessages.SMALL_LEFT_FLIPPER_RELEASED), null, null,go);

		// while active, the small flipper follows the left flipper
		new MessageAction(this,active,0,false, 723, -10297f, -10297f, -10297f, -10297f, 
				new SimpleMessageDescriptor(2, GameMessages.SMALL_LEFT_FLIPPER_PRESSED), null, null,go);
		new MessageAction(this,active,0,false, 709, -10297f, -10297f, -10297f, -10297f, 
				new SimpleMessageDescriptor(2, GameMessages.SMALL_LEFT_FLIPPER_RELEASED), null, null,go);

		go=addGameObject("blocker");

		active = this.getNewBooleanAttribute(false);
		
		ze = _zoneAssets.getElement("bottom pin");
		PositionAttribute pos=ze.getPosition(this);
		go.addBehaviour(ze.getSingleGraphicalBehaviour(0f, 0f, null, 210, active, false, 0, pos, _zeroBitmapOffset));
		
		// ENABLE_BLOCKER sets active with 30 as its time. The pin graphic and its collision both
		// read active, so the pin appears and blocks together.
		go.addBehaviour(new AutoActivateBehaviour(GameMessages.ENABLE_BLOCKER, true, 30f, active, getNewFloatAttribute(0f), null, 0));
		go.addBehaviour(new BallLevelBehaviour(levelMainAttr));

		SimpleShape shape = new SimpleShape(getNewDimensionAttribute(0f,0f),1);
		// Circle of radius 10 centred at (25, 25) relative to the pin position.
		shape.addCircle(25f, 25f, 10f);
		
		go.addBehaviour(new ShapeBehaviour(shape));
		
		go.addBehaviour(new CollidableStaticShapeBehaviour(active,pos,
			null
				, 0f,Assets.settings.solidBounce, 0f));
	}
	

	/**
	 * Builds 90 brick objects, the brick-field graphic, eight movable round bumpers, the layout
	 * loader and the random bonus table, then calls bonusInit and ballBonusInit. The loader
	 * receives the per-brick active, type and state arrays and the hit counters, so it can change
	 * every brick when a layout loads.
	 */
	void bricksInit() throws GameEngineLoadingException 
	{
		int brickWidth=fi(61);
		int brickHeight=fi(28);
		
		// One four-segment rectangle is shared by all bricks, and its extent is measured once so
		// that createBrick can read the enclosing width and height.
		SimpleShape largeRectShape=new SimpleShape(getNewDimensionAttribute(0f,0f), 4);
		largeRectShape.addSegment(0f, 0f, brickWidth, 0f);
		largeRectShape.addSegment(brickWidth , 0f, brickWidth, brickHeight);
		largeRectShape.addSegment(brickWidth , brickHeight, 0f, brickHeight);
		largeRectShape.addSegment(0f, brickHeight, 0f, 0f);
		largeRectShape.measureExtent();

		int brickFieldX=fi(16), brickFieldY=fi(80);

		// generate 90 brick objects all active at first
		BooleanAttribute brickActive[]=new BooleanAttribute[90];
		IntAttribute brickState[]=new IntAttribute[brickActive.length];
		IntAttribute brickType[]=new IntAttribute[brickActive.length];
		IntCounterBehaviour bricksCounter[]=new IntCounterBehaviour[brickState.length];
		
		
		// Every brick starts active, INDESTRUCTIBLE and at TWO_HITS until the initializer loads a
		// layout.
		for (int ii=0;ii<brickActive.length;ii++)
		{
			brickActive[ii]=getNewBooleanAttribute(true);
			brickState[ii]=getNewIntAttribute(BrickStates.TWO_HITS);
			brickType[ii]=getNewIntAttribute(BrickType.INDESTRUCTIBLE);
		}
		
		// messages to be sent when bricks are hit
		SimpleMessageDescriptor msgGenericHit=new SimpleMessageDescriptor(2,GameMessages.BRICK_HIT_GENERIC);
		// Each brick gets one of these two bags at random. Both raise BRICK_HIT_GENERIC (1050
		// points plus vibration) and one of two hit messages mapped to different bounce sounds.
		MessageDescriptorBag[] msgOnHit=new MessageDescriptorBag[] {
				new MessageDescriptorBag().add(msgGenericHit).add(new SimpleMessageDescriptor(2,GameMessages.BRICK_HIT_TYPE1)),
				new MessageDescriptorBag().add(msgGenericHit).add(new SimpleMessageDescriptor(2,GameMessages.BRICK_HIT_TYPE2))
		};
		
		// msg to send when brick is gone
		SimpleMessageDescriptor msgBrickGoneGeneric=new SimpleMessageDescriptor(2,GameMessages.BRICK_GONE_GENERIC);
        SimpleMessageDescriptor msgGenericIndes=new SimpleMessageDescriptor(2,GameMessages.BRICK_INDESTRUCTIBLE_HIT);
		
		for (int ii=0;ii<brickActive.length;ii++)
		{
			// Row-major grid of 9 columns and 10 rows with a gap of 2. For example, brick 20 sits
			// at column 20 % 9 = 2 and row 20 / 9 = 2, so x = brickFieldX + 2*(brickWidth+2) and y
			// = brickFieldY + 2*(brickHeight+2).
			int x=brickFieldX +ii%9*(brickWidth+2 ), y=brickFieldY+ii/9*(brickHeight+2);
			bricksCounter[ii]=createBrick(
					largeRectShape,
					x,
					y,
					brickActive[ii], ii,
					brickState[ii], brickType[ii], msgOnHit[Randomizer.getRandom(msgOnHit.length)], msgBrickGoneGeneric, msgGenericIndes,
					brickWidth, brickHeight, 13.1f);
		}

		
		
		XBitmap bricks = _zoneAssets.getBitmap("bricks_sheet");

		// Tile size in the sheet, picked by _df: 65x31 or 48x23.
		int [][]brickImageSizes={{65,31},{48,23}};

		GameObject bricksField=addGameObject("brick field", States.ALL);

		// Draws the whole field from one sheet using the same active, type and state arrays as the
		// bricks, so brick changes show up without extra wiring.
		bricksField.addBehaviour(new BitmapFieldGraphicalBehaviour(bricks, 
				10, 6, 
				0f, 0f, //offx,offy
				null, 250, _alwaysTrue,
				getNewPositionAttribute(brickFieldX, brickFieldY), 
				brickWidth,brickHeight,
				brickImageSizes[_df][0],brickImageSizes[_df][1],
				2, 9, 
				brickActive, brickType, brickState));
		
		final int nbMaxBumpers = 8;
		BooleanAttribute bumperActive[]=new BooleanAttribute[nbMaxBumpers];
		PositionAttribute bumperPosition[]=new PositionAttribute[nbMaxBumpers];
		
		final float bumperBounce=Assets.settings.bumperBounce,bumperPushBack=Assets.settings.bumperPushBack;
		
		float bumperRadius=ff(14);
		
		// One circle of radius 14 is shared by all bumper collisions on the field object.
		CircularShape circularShape=new CircularShape(getNewDimensionAttribute(0f,0f), bumperRadius);
		bricksField.addBehaviour(new ShapeBehaviour(circularShape));
		
		bricksField.addBehaviour(new BallLevelBehaviour(levelMainAttr));
		
		final XBitmap bumperBitmap=_zoneAssets.getBitmap("bricks_roundbumper_small");
		final XBitmap bumperBitmapHit=_zoneAssets.getBitmap("bricks_roundbumper_small_on");
		// Eight bumper slots start inactive at (0, 0), and the initializer receives both arrays. A
		// hit raises BUMPER_HIT+ii (453..460) and 711. The hit bitmap is drawn at z 240 over the
		// normal one at 230, with the same offset, for 0.15.
		for(int ii=0;ii<nbMaxBumpers;ii++)
		{
			bumperActive[ii]=getNewBooleanAttribute(false);
			bumperPosition[ii]=getNewPositionAttribute(0f,0f);
			
			bricksField.addBehaviour(new CollidableMovingShapeBehaviour(
					bumperActive[ii], bumperPosition[ii], 
					new MessageDescriptorBag().add(new SimpleMessageDescriptor(2,GameMessages.BUMPER_HIT+ii))
					.add(new SimpleMessageDescriptor(2,711)),
					0f, bumperBounce,bumperPushBack,0,pinballWidthSc, 0, fi(600)));
			bricksField.addBehaviour(new SingleBitmapGraphicalBehaviour(bumperBitmap, bumperBitmap.getWidth(), bumperBitmap.getHeight(), 
					-fi(24), -fi(25), true, _zeroBitmapOffset, null, 230,
					bumperActive[ii], false, 0,bumperPosition[ii],0));
			
			// hit
			final BooleanAttribute hitVisible = getNewBooleanAttribute(false);
			bricksField.addBehaviour(new SingleBitmapGraphicalBehaviour(bumperBitmapHit, bumperBitmapHit.getWidth(), bumperBitmapHit.getHeight(), 
					-fi(24), -fi(25), true, _zeroBitmapOffset, null, 240,
				hitVisible, false, 0,bumperPosition[ii],0));
			bricksField.addBehaviour(new AutoActivateBehaviour(GameMessages.BUMPER_HIT+ii, true, 0.15f, hitVisible, getNewFloatAttribute(0f)));
		}
		
		final int nbMaxTempBumpers=4;
		FloatAttribute tempBumperTimers[]=new FloatAttribute[nbMaxTempBumpers];
		for(int ii=0;ii<tempBumperTimers.length;ii++)
			tempBumperTimers[ii]=getNewFloatAttribute(0f);
		
		// Six hole slots are passed to the initializer now, but their entries stay null until
		// ballBonusInit runs at the end of this method.
		holePositions=new PositionAttribute[6];
		
		// pick a level and (re-)init bricks layout
		currentLayoutAttr=this.getNewIntAttribute(0);
		// Triggered by BALL_CAPTURED, it reads layouts from bricks_layouts, or from
		// bricks_layouts.csv when os is not 0. It is given BRICK_GONE_GENERIC and
		// LAYOUT_COMPLETED, and it raises LOAD_LAYOUT_COMPLETED, BRICK_LAID and LAYOUT_CHANGED. It
		// also handles POSITION_HOLE and ADD_TEMP_BUMPER.
		BrickFieldInitializer initBehaviour=new BrickFieldInitializer(
				GameMessages.BALL_CAPTURED,
				brickActive, brickType, brickState,
			    _zoneAssets.loader.getInputStream(_zoneAssets.loader.os==0?"bricks_layouts":"bricks_layouts.csv"),10, 9,50,
			    currentLayoutAttr,
			    this.getNewIntAttribute(0), getNewIntAttribute(0),
			    GameMessages.BRICK_GONE_GENERIC, new SimpleMessageDescriptor(2, GameMessages.LAYOUT_COMPLETED),
			    this, 0.036666665f, 
			    new SimpleMessageDescriptor(2, GameMessages.LOAD_LAYOUT_COMPLETED),
			    bumperActive,bumperPosition, getNewIntAttribute(0),
			    brickWidth, brickHeight, 
			    brickFieldX, brickFieldY,
			    bumperRadius,
			    bricksCounter,
			    holePositions,fi(43),fi(43),
			    GameMessages.POSITION_HOLE,
				GameMessages.ADD_TEMP_BUMPER,
				4,
				9,
				_allBalls,
				new SimpleMessageDescriptor(2, GameMessages.BRICK_LAID), 
                GameMessages.HOLE_CREATED, 
                tempBumperTimers, 
                2, 
                GameMessages.LAYOUT_CHANGED
             );
		
		// Five areas handed to the initializer for placing bonus holes.
		initBehaviour.registerHoleArea(fi(42), fi(89), fi(515), fi(369));
		initBehaviour.registerHoleArea(fi(125), fi(460), fi(421), fi(40));
		initBehaviour.registerHoleArea(fi(131), fi(500), fi(140), fi(66));
		initBehaviour.registerHoleArea(fi(335), fi(500), fi(160), fi(66));
		initBehaviour.registerHoleArea(fi(65), fi(45), fi(470), fi(43));
		
		bricksField.addBehaviour(initBehaviour);
		resetOnNewGame.add(bricksField);
		
		// random bonus each time a brick is gone
		RandomMessageBehaviour bonuses=new RandomMessageBehaviour(this._alwaysTrue, GameMessages.BRICK_GONE_GENERIC);
		
		// no bonus
		bonuses.registerMessage(null, 365);
		bonuses.registerMessage(new AttributeMessageDescriptor(2, GameMessages.RELEASE_BONUS_BALL+BonusBalls.MUTIPLIER, multiX, multiY,null,null), 7);
		// Two 769 messages, so this entry asks for multiball twice.
		bonuses.registerMessage(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 769))
				.add(new SimpleMessageDescriptor(2, 769)), 4);
		bonuses.registerMessage(new AttributeMessageDescriptor(2, GameMessages.RELEASE_BONUS_BALL+BonusBalls.EXTRA_BALL, multiX, multiY,null,null), 3);
		// Scores 200000, and the action below turns it into LAYOUT_COMPLETED, which ends the
		// layout.
		bonuses.registerMessage(new SimpleMessageDescriptor(2, GameMessages.LAYOUT_COMPLETED_BONUS), 1);
		bonuses.registerMessage(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.COUNTER_INCREASE_BALL_SAVE))
				.add(new SimpleMessageDescriptor(2, GameMessages.INCREASE_BALL_SAVE)), 19);
		bonuses.registerMessage(new AttributeMessageDescriptor(2, GameMessages.RELEASE_BONUS_BALL+BonusBalls.TEMP_BUMPER, multiX, multiY,null,null), 30);
		bonuses.registerMessage(new AttributeMessageDescriptor(2, GameMessages.RELEASE_BONUS_BALL+BonusBalls.FLIPPER, multiX, multiY,null,null), 30);
		bonuses.registerMessage(new AttributeMessageDescriptor(2, GameMessages.RELEASE_BONUS_BALL+BonusBalls.BLOCKER, multiX, multiY,null,null), 7);
		bonuses.registerMessage(new AttributeMessageDescriptor(2, GameMessages.RELEASE_BONUS_BALL+BonusBalls.RESET_DIFF, multiX, multiY,null,null), 7);
		bricksField.addBehaviour(bonuses);
		
		new MessageAction(
				this,0,false, GameMessages.LAYOUT_COMPLETED_BONUS, 
				-10297f, -10297f, -10297f, -10297f,
				new SimpleMessageDescriptor(2, GameMessages.LAYOUT_COMPLETED)
				,null,null,bricksField);
		
		// On message 101, raises one COUNTER_INCREASE_BALL_SAVE on top of the counter's starting
		// 2.
		new MessageAction(this,0,false, 
				101,
				2.0f, -10297f, -10297f, -10297f,
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.COUNTER_INCREASE_BALL_SAVE)),
				null,null,bricksField);

		// ballBonusInit must follow the allocation of holePositions above and the creation of
		// _bonusBalls in ballInit.
		bonusInit();
		ballBonusInit();
	}
	
	/**
	 * Fills four entries of bitmaps[brick], putting suffix ii into column typeIndexOrder[ii].
	 * suffixes and typeIndexOrder need at least four elements, and the row must reach the largest
	 * index.
	 */
	public void loadBrickBitmap(XBitmap[][] bitmaps,int brick, String baseName, String[] suffixes, int[] typeIndexOrder) throws GameEngineLoadingException 
	{
		for(int ii=0;ii<4;ii++)
		{
			bitmaps[brick][typeIndexOrder[ii]] = _zoneAssets.getBitmap(baseName + suffixes[ii]);
		}
	}
	
	/**
	 * Creates one brick and returns its hit counter for the initializer. CollidableBrick raises
	 * BRICK_HIT+index and the shared bag. The counter lowers on BRICK_HIT+index and, at 1, raises
	 * BRICK_GONE+index and the generic gone message. BRICK_GONE+index switches active off and
	 * moves multiX and multiY to the centre; brick 5 uses 485 and 595.
	 */
	IntCounterBehaviour createBrick(SimpleShape brickShape, int x, int y,
			BooleanAttribute active, int brickIndex,
			IntAttribute state,
			IntAttribute type,
			MessageDescriptor msgOnHitButNotDestroyed,
			MessageDescriptor msgOnDestroy,
			MessageDescriptor msgOnHitIndestructible,
			int brickWidth, int brickHeight, float ballRadius) throws GameEngineLoadingException
	{
		GameObject brick=addGameObject("another brick in the wall " + brickIndex);
		
		brick.addBehaviour(new BallLevelBehaviour(levelMainAttr));
		brick.addBehaviour(new ShapeBehaviour(brickShape));
 		
		PositionAttribute pos=this.getNewPositionAttribute(x,y);
		MessageDescriptorBag msgOnHit=new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, GameMessages.BRICK_HIT+brickIndex))
				.add(msgOnHitButNotDestroyed);
		// when the brick is gone, the bonus position is moved to its center
		new SetAttributeAction(this,"set bonus position x " + brickIndex,
				0,false,GameMessages.BRICK_GONE+brickIndex,-10297f,-10297f,-10297f,-10297f, multiX, new float[] {x+brickShape.getEnclosingWidth()/2f}, null);
		new SetAttributeAction(this,"set bonus position y "+ brickIndex,
				0,false,GameMessages.BRICK_GONE+brickIndex,-10297f,-10297f,-10297f,-10297f, multiY, new float[] {y+brickShape.getEnclosingHeight()/2f}, null);
		brick.addBehaviour(new CollidableBrick(active,pos, 
				msgOnHit, 
				0f,Assets.settings.bumperBounce,Assets.settings.bumperPushBack,
				1, type,
				msgOnHitIndestructible,brickWidth, brickHeight,ballRadius));

		// deactivate the brick when it is gone
		brick.addBehaviour(new SwitchBehaviour(active, 0, GameMessages.BRICK_GONE+brickIndex, null));
		
		// each hit lowers the brick state
		IntCounterBehaviour behaviour=new IntCounterBehaviour(active, state, 
				0, GameMessages.BRICK_HIT+brickIndex,
				0,false,0,100);
		// The threshold attribute holds 1, which is BrickStates.GONE.
		behaviour.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.BRICK_GONE+brickIndex))
				.add(msgOnDestroy), this.getNewIntAttribute(1),false);
		brick.addBehaviour(behaviour);
		return behaviour;
	}
	
	BitmapFont fontBonus;
	/**
	 * Wires the bonus-ball life cycle. The factory releases type ii on RELEASE_BONUS_BALL+ii, and
	 * the hole opens. The attractor captures the ball and raises its effect and a delete, and
	 * BONUS_BALL_GONE+ii closes the hole. The method also counts normal balls and adds nine
	 * floating bonus texts.
	 */
	public void ballBonusInit() throws GameEngineLoadingException
	{
		// MUTIPLIER is the last index (5), so there are six types.
		final int nbBonusBallTypes=BonusBalls.MUTIPLIER+1;
		GameObject bonusBallsGO;
		
		// release captured ball
		bonusBallsGO= addGameObject("Bonus balls");
		bonusBallsGO.addBehaviour(new BonusBallFactory(GameMessages.RELEASE_BONUS_BALL, nbBonusBallTypes, 0, _bonusBalls));
		bonusBallsGO.addBehaviour(new BallLevelBehaviour(levelMainAttr));
		
		// Effect raised when a bonus ball reaches its hole; for example, BLOCKER (1) raises
		// ENABLE_BLOCKER, which bonusInit turns into the blocker pin.
		final int bonusCapturedMessage[]=new int[nbBonusBallTypes];
		bonusCapturedMessage[BonusBalls.BLOCKER]=GameMessages.ENABLE_BLOCKER;
		bonusCapturedMessage[BonusBalls.FLIPPER]=GameMessages.ENABLE_FLIPPER;
		bonusCapturedMessage[BonusBalls.TEMP_BUMPER]=GameMessages.ADD_TEMP_BUMPER;
		bonusCapturedMessage[BonusBalls.EXTRA_BALL]=712;
		bonusCapturedMessage[BonusBalls.RESET_DIFF]=GameMessages.LOWER_LEVEL_DIFF;
		bonusCapturedMessage[BonusBalls.MUTIPLIER]=761;
		
		
		final int ballTypes[]=new int[nbBonusBallTypes];
		ballTypes[BonusBalls.BLOCKER]=BallTypes.BONUS_BLOCKER;
		ballTypes[BonusBalls.TEMP_BUMPER]=BallTypes.BONUS_TEMP_BUMPER;
		ballTypes[BonusBalls.FLIPPER]=BallTypes.BONUS_FLIPPER;
		ballTypes[BonusBalls.EXTRA_BALL]=BallTypes.BONUS_EXTRA_BALL;
		ballTypes[BonusBalls.RESET_DIFF]=BallTypes.BONUS_RESET_DIFF;
		ballTypes[BonusBalls.MUTIPLIER]=BallTypes.BONUS_MULTIPLIER;
		
		final String holesImages[]=new String[nbBonusBallTypes];
		holesImages[BonusBalls.BLOCKER]="bricks_bonus_hole_red_anim";
		holesImages[BonusBalls.TEMP_BUMPER]="bricks_bonus_hole_yellow_anim";
		holesImages[BonusBalls.FLIPPER]="bricks_bonus_hole_green_anim";
		holesImages[BonusBalls.EXTRA_BALL]="bricks_bonus_hole_blue_anim";
		holesImages[BonusBalls.RESET_DIFF]="bricks_bonus_hole_orange_anim";
		holesImages[BonusBalls.MUTIPLIER]="bricks_bonus_hole_purple_anim";
			
		
		GameObject go;
		
		// normal ball counter
		go=addGameObject("ball counter (normal)");
		final int GREEN_BALL_CREATED_MSG = GameMessages.NORMAL_BALL_ADDED,
			  GREEN_BALL_GONE_MSG  = GameMessages.NORMAL_BALL_DELETED,
			  GREEN_BALL_GONE_CONFIRM = GameMessages.ALL_NORMAL_BALLS_GONE;

		normalBallCounterAttr=getNewIntAttribute(0);
		// 76 and 77, each with 1f as the second float, become NORMAL_BALL_ADDED and
		// NORMAL_BALL_DELETED.
		new MessageAction(
				this,0,false, 76, -10297f, 1f, -10297f, -10297f,
				new SimpleMessageDescriptor(2, GREEN_BALL_CREATED_MSG),null,null,go);
		new MessageAction(
				this,0,false, 77, -10297f, 1f, -10297f, -10297f,
				new SimpleMessageDescriptor(2, GREEN_BALL_GONE_MSG),null,null,go);
		
		IntCounterBehaviour counter = new IntCounterBehaviour(normalBallCounterAttr, GREEN_BALL_CREATED_MSG, 
				GREEN_BALL_GONE_MSG, 0);
		// Raises ALL_NORMAL_BALLS_GONE at 0, and the loop below answers it by deleting every bonus
		// ball.
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GREEN_BALL_GONE_CONFIRM), 0, true);
		go.addBehaviour(counter);
		resetOnNewGame.add(normalBallCounterAttr);

		// Message 75 aimed at a ball; the attractors and cleanup actions below use it to delete
		// one.
		SimpleMessageDescriptor msgDelete = new SimpleMessageDescriptor(1,75);
		
		int radiusAttraction=90;
		for (int ii=0;ii<bonusCapturedMessage.length;ii++)
		{
			BooleanAttribute active = this.getNewBooleanAttribute(false);

			BooleanAttribute inActive = this.getNewBooleanAttribute(true);

			PositionAttribute posCenter=getNewPositionAttribute(0f,0f);
			// Stored into the shared array, so the initializer's hole placement, the animations,
			// the attractor and the text all use this same object.
			holePositions[ii]=posCenter;

			
			// on/off
			bonusBallsGO.addBehaviour(new SwitchBehaviour(active, GameMessages.RELEASE_BONUS_BALL+ii, GameMessages.BONUS_BALL_GONE+ii,null));
			
			// opening animation
			bonusBallsGO.addBehaviour(new MultiBitmapAnimationBehaviour(_zoneAssets.getBitmap(holesImages[ii]),
					holeOffsetX, holeOffsetY, holeSize[_df], holeSize[_df], 6,
	                0, null, 201, active,false,0,posCenter,17,
					getNewIntAttribute(0), 0.07058824f/*6f/85f*/, getNewFloatAttribute(0f), false,false,
					GameMessages.RELEASE_BONUS_BALL+ii, active));
			
			
			// The temporary-bumper type has no closing animation; every other type shows one for
			// 1.2 after BONUS_BALL_GONE+ii.
			if (ii != BonusBalls.TEMP_BUMPER)
			{
				final BooleanAttribute closeAnimVisible = this.getNewBooleanAttribute(false);
				bonusBallsGO.addBehaviour(new AutoActivateBehaviour(GameMessages.BONUS_BALL_GONE+ii, true, 1.2f, closeAnimVisible, getNewFloatAttribute(0f)));
				// closing animation
				MultiBitmapAnimationBehaviour closeAnim = new MultiBitmapAnimationBehaviour(_zoneAssets.getBitmap(holesImages[ii]),
						holeOffsetX, holeOffsetY, holeSize[_df], holeSize[_df], 6,
		                0, null, 201, closeAnimVisible,false,0,posCenter,17,
						getNewIntAttribute(16), 0.07058824f/*6f/85f*/, getNewFloatAttribute(0f), false,false,
						GameMessages.BONUS_BALL_GONE+ii, closeAnimVisible);
				closeAnim.reverse();
				bonusBallsGO.addBehaviour(closeAnim);
			}
			
			
			// attract the ball

			bonusBallsGO.addBehaviour(new BonusBallAttractorBehaviour(active, posCenter, null, 
					fi(radiusAttraction), fi(-radiusAttraction), fi(-radiusAttraction), 1000f
					,4
					,new MessageDescriptorBag()
						.add(new SimpleMessageDescriptor(2,bonusCapturedMessage[ii]))
						.add(msgDelete),
					ballTypes[ii]));
			
			// position a hole for the released bonus ball
			new MessageAction(this,inActive,0,false, GameMessages.RELEASE_BONUS_BALL+ii, -10297f, -10297f, -10297f, -10297f, 
					new SimpleMessageDescriptor(2, GameMessages.POSITION_HOLE, ii), null, null, bonusBallsGO);
			
			bonusBallsGO.addBehaviour(new SwitchBehaviour(inActive, GameMessages.BONUS_BALL_GONE+ii, GameMessages.RELEASE_BONUS_BALL+ii, null));
			
			// Every bonus ball is deleted on BALL_CAPTURED, so none carries into the next layout.
			new MessageAction(
					this,0,false, GameMessages.BALL_CAPTURED, -10297f, -10297f, -10297f, -10297f, 
					msgDelete, null, this._bonusBalls[ii], bonusBallsGO);
			
			// all normal balls are gone, remove the bonus balls still in play
			new MessageAction(
					this,0,false, GREEN_BALL_GONE_CONFIRM, -10297f, -10297f, -10297f, -10297f, 
					msgDelete, null, this._bonusBalls[ii], bonusBallsGO);
		}
		
		// Nine parallel entries. The first six follow BonusBalls order, and the last three have no
		// hole, so textAnimStopMsg holds 0 for them.
		final String ballBonusMessages[]=new String[]
		{"Extra Ball","Blocking Pin","Bumper","Flipper","Ball Slowdown","Score Multiplier","+1 Outlane Save","Multiball","Next Level"};
		final int bonusMessageTrigger[]=new int[]
		{712,
		 GameMessages.ENABLE_BLOCKER,
		 GameMessages.ADD_TEMP_BUMPER,
		 GameMessages.ENABLE_FLIPPER,
		 GameMessages.LOWER_LEVEL_DIFF,
		 761,
		 GameMessages.INCREASE_BALL_SAVE,
		 769,
		 GameMessages.LAYOUT_COMPLETED_BONUS};
		
		final int textAnimStopMsg[]=new int[]
		{
			GameMessages.RELEASE_BONUS_BALL+BonusBalls.EXTRA_BALL,
			GameMessages.RELEASE_BONUS_BALL+BonusBalls.BLOCKER,
			GameMessages.RELEASE_BONUS_BALL+BonusBalls.TEMP_BUMPER,
			GameMessages.RELEASE_BONUS_BALL+BonusBalls.FLIPPER,
			GameMessages.RELEASE_BONUS_BALL+BonusBalls.RESET_DIFF,
			GameMessages.RELEASE_BONUS_BALL+BonusBalls.MUTIPLIER,
			0,// not used
			0,// not used
			0// not used
		};
		
		int i;
		for (i=0;i<ballBonusMessages.length;i++){
			
			BitmapFont font = fontBonus;
			BooleanAttribute textVisible=getNewBooleanAttribute(false);
			PositionAttribute textPosition=getNewPositionAttribute(0f,0f);
			// Indices 6..8 take multiX and multiY; indices 0..5 copy that type's hole centre.
			if (i >= 6){
				// bonuses without a hole are shown at the bonus position
				new SetAttributeAction(
						this,_alwaysTrue,"",0,false,
						bonusMessageTrigger[i],-10297f, -10297f, -10297f, -10297f, 
						textPosition,new Attribute[] {multiX,multiY});
			}
			else{
				new CopyPositionAttributeAction(
						this,_alwaysTrue,"",0,false,
						bonusMessageTrigger[i],-10297f, -10297f, -10297f, -10297f, 
						textPosition, holePositions[i]);
			}
			
			float textVisibleTime=2.3f;

			DimensionAttribute textSize = getNewDimensionAttribute(font.getExtent(ballBonusMessages[i]), font.getHeight());
			
			// Offset by minus half the measured width so the text is centred on textPosition; a
			// 120-wide string starts 60 to the left.
			bonusBallsGO.addBehaviour(new TextBehaviour(textPosition,(int) -textSize.width/2,-10,textSize
					,400,textVisible,ballBonusMessages[i],
					font, 0));
			
			// Moves the text by (0, -30) over 2.3 while AutoActivate shows it for the same 2.3;
			// textAnimStopMsg is the same type's release message.
			bonusBallsGO.addBehaviour(new PositionOffsetAnimationBehaviour(0f, -30f, bonusMessageTrigger[i],
					textVisibleTime, textPosition,getNewFloatAttribute(0f),null,textAnimStopMsg[i]));
			
			bonusBallsGO.addBehaviour(new AutoActivateBehaviour(bonusMessageTrigger[i], true, textVisibleTime,	textVisible,getNewFloatAttribute(0f)));
		}
	}
	
	/**
	 * Passed to every createBall call and to CollidableTableBehaviour.
	 */
	int safeX=fi(568), safeY=fi(686);

	/**
	 * The first four cheats raise a message by number, and the rest send a descriptor; bonus
	 * cheats release at (100, 50). "Next Layout" raises BALL_CAPTURED, the same message the end
	 * hole sends.
	 */
	protected void cheatInit() 
	{
		addCheat("Multi ball", 769, null);
		addCheat("Multiplier", 761, null);
		addCheat("Extra Ball", 712, null);
		addCheat("Next Layout", GameMessages.BALL_CAPTURED, null);
		addCheat("Bonus: blocker",0,new SimpleMessageDescriptor(2, GameMessages.RELEASE_BONUS_BALL+BonusBalls.BLOCKER, fi(100),fi(50)));
		addCheat("Bonus: extra ball",0,new SimpleMessageDescriptor(2, GameMessages.RELEASE_BONUS_BALL+BonusBalls.EXTRA_BALL, fi(100),fi(50)));
		addCheat("Bonus: flipper",0,new SimpleMessageDescriptor(2, GameMessages.RELEASE_BONUS_BALL+BonusBalls.FLIPPER, fi(100),fi(50)));
		addCheat("Bonus: bumper",0,new SimpleMessageDescriptor(2, GameMessages.RELEASE_BONUS_BALL+BonusBalls.TEMP_BUMPER, fi(100),fi(50)));
		addCheat("Pushback",0,new SimpleMessageDescriptor(2, GameMessages.ENABLE_TARGETS_PUSHBACK));
		addCheat("Bonus: reset diff",0,new SimpleMessageDescriptor(2, GameMessages.RELEASE_BONUS_BALL+BonusBalls.RESET_DIFF, fi(100),fi(50)));
		
		// Sends 73 with fixed 294 and 761, then 74 with zeros.
		addCheat("Ball => bottom"
				, 0, new MessageDescriptorBag()
		.add(new VariableMessageDescriptor(2, 73,
			new RandomValue(294f), new RandomValue(761f)))
		.add(new VariableMessageDescriptor(2, 74, new RandomValue(0f), new RandomValue(0f))));
	}

	public boolean isEnabled()
	{
		return true;
	}

	/**
	 * Maps messages to matrix texts: 415 is BRICK_GONE_GENERIC, 449 is ALL_LEFT_TARGETS and 403 is
	 * LAYOUT_COMPLETED. 463 to 468 share "BONUS TIME", the same numbers that play BONUS_BALL in
	 * postGeneralInit.
	 */
	@Override
	protected void matrixInit() throws GameEngineLoadingException
	{
		createMatrixDisplay(screenWidth, screenHeight,
				null, resetOnNewGame,
				850, 
				ballsLeft);

		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(725, false, 261, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(732, false, 264, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(753, false, 277, 5000));
		
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessageString(465, false, "BONUS TIME", 2000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessageString(467, false, "BONUS TIME", 2000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessageString(468, false, "BONUS TIME", 2000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessageString(466, false, "BONUS TIME", 2000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessageString(463, false, "BONUS TIME", 2000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessageString(464, false, "BONUS TIME", 2000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessageString(415, false, "ONE DOWN", 2000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessageString(725, false, "DING", 2000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessageString(449, false, "DING-DING-DING", 2000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessageString(403, false, "NEXT LEVEL", 5000));
		
	}
}
