package com.ralvetec.pinball.zones;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.ObjectCreationException;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.BallLevelBehaviour;
import com.ralvetec.gameengine.behaviours.BooleanAttributeSetBehaviour;
import com.ralvetec.gameengine.behaviours.DelayMessageBehaviour;
import com.ralvetec.gameengine.behaviours.IntCounterBehaviour;
import com.ralvetec.gameengine.behaviours.LongCounterBehaviour;
import com.ralvetec.gameengine.behaviours.ScorerBehaviour;
import com.ralvetec.gameengine.behaviours.ShapeBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.SwitchBehaviour;
import com.ralvetec.gameengine.behaviours.actions.MessageAction;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
import com.ralvetec.gameengine.behaviours.actions.SetAttributeAction;
import com.ralvetec.gameengine.behaviours.animate.OnOffAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.ballinteractable.TriggerableBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableStaticShapeBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableTableBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.OneWayCollidableBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.PackedIntValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.RandomValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.VariableMessageDescriptor;
import com.ralvetec.gameengine.behaviours.mover.LinearMoverBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.SegmentShape;
import com.ralvetec.gameengine.behaviours.shapes.SimpleShape;
import com.ralvetec.gameengine.zone.ZoneElement;
import com.ralvetec.gameengine.zone.ZoneLayer;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.AsteroidExplorationMatrixAddOn;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.MatrixAddOn;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.WormholeAddOn;
import com.ralvetec.pinball.behaviours.minigame.AsteroidExplorationBehaviour;
import com.ralvetec.pinball.behaviours.minigame.WormholeBehaviour;
import com.ralvetec.utils.Rect2;
import com.ralvetec.utils.Vector;

/**
 * Fills in the setup hooks of PinballZoneBase for table id 1, and keeps references to the five
 * balls, the ramp's above layer and the reset action run when the mission cycle ends.
 */
public class TableSpace extends PinballZoneBase {

	// -----------------------------------------------------------------------------
	// GAME MESSSAGES
	// -----------------------------------------------------------------------------
	public static class GameMessages {
		/**
		 * Every id below is BASE plus a small offset, so START_ASTEROID is 400 + 112 = 512; raw
		 * numbers used later, such as 417, 513 or 518, are these same ids written out, while ids
		 * in the 100s and 700s are not defined in this class.
		 */
		public final static int									BASE							= 400;

		// General messages
		public final static int									ADD_MULTIBALL					= BASE + 83;
		/**
		 * Mission n reports completion as MISSION_COMPLETED + n, from 460 for mission 0 to 465 for
		 * mission 5; an offset of 6 would land on 466, which is MISSION_COMPLETED_GENERIC, so six
		 * missions fill every free slot.
		 */
		public final static int									MISSION_COMPLETED				= BASE + 60;

		/**
		 * START_ASTEROID (512) moves the state controller from state 4 to 16, is handed to the
		 * asteroid behaviour, switches its matrix add-on's flag and plays the looping minigame
		 * sound; ASTEROID_STOP (511) takes the controller back to 4 and stops that sound.
		 */
		public final static int									START_ASTEROID					= BASE + 112;
		public final static int									ASTEROID_STOP					= BASE + 111;
		public final static int									ASTEROID_EXPLOSION				= BASE + 114;
		/**
		 * Hole 1 sends TRY_START_ASTEROID rather than START_ASTEROID; a MessageAction in holesInit
		 * forwards it as START_ASTEROID only under the asteroidActive flag.
		 */
		public final static int									TRY_START_ASTEROID	 			= BASE + 115;
		/**
		 * Scores 10000 and plays the marker sound, registered under the raw id 518.
		 */
		public final static int									ASTEROID_MARKER	 				= BASE + 118;

		/**
		 * The wormhole behaviour's own stop descriptor sends this id, and it is also the second id
		 * of the wormhole add-on's visibility switch.
		 */
		public final static int									WORMHOLE_STOP					= BASE + 119;

		/**
		 * The flipper press bags in preInit send these, and the movable bumper's
		 * LinearMoverBehaviour takes MOVE_BUMPER_RIGHT and MOVE_BUMPER_LEFT as its two direction
		 * ids; STOP_MOVING_BUMPER is sent on either flipper release.
		 */
		public final static int									MOVE_BUMPER_LEFT				= BASE + 87;
		public final static int									MOVE_BUMPER_RIGHT				= BASE + 88;
		public final static int									STOP_MOVING_BUMPER				= BASE + 89;
		/**
		 * ACTIVATE_MULTI_BALL (486) resets the multiball counter, triggers four ADD_MULTIBALL
		 * messages, plays the multiball sound and drives the multiActive and multiInactive flags
		 * as well as hole 1's asteroid flag.
		 */
		public final static int									ACTIVATE_MULTI_BALL				= BASE + 86;
		/**
		 * Each bank's completion action sends its own DEACTIVATE id, and that same id is the
		 * second id of the switch on the bank's flag, so a bank's completion and the closing of
		 * its flag arrive together.
		 */
		public final static int									DEACTIVATE_BANK_RIGHT			= BASE + 100;
		public final static int									DEACTIVATE_BANK_MIDDLE			= BASE + 101;
		public final static int									DEACTIVATE_BANK_TOP				= BASE + 102;

		// <debug>
		public final static int									ADD_10M							= BASE + 120;
		/**
		 * ADD_10M and ADD_1M are scored only when GameEngine.Settings.supportsCheats() returns
		 * true in scoreInit, adding 10,000,000 or 1,000,000 points.
		 */
		public final static int									ADD_1M							= BASE + 121;
		// </debug>

		public final static int									MULTIPLIER						= BASE + 5; 
		public final static int									FAKE_BUMPER1_HIT				= BASE + 1; 
		public final static int									FAKE_SLINGSHOT1_HIT				= BASE + 4; 
		public final static int									FAKE_BUMPER2_HIT				= BASE + 2; 
		public final static int									FAKE_BUMPER3_HIT				= BASE + 3; 
		/**
		 * SLINGSHOT_LEFT and SLINGSHOT_RIGHT (414, 415) come from the two slingshot areas in
		 * tableInit, score 1000 each, play the bumper sound and flash the left and right bumper
		 * lights.
		 */
		public final static int									SLINGSHOT_LEFT					= BASE + 14; 
		public final static int									SLINGSHOT_RIGHT					= BASE + 15; 
		/**
		 * Sent alone by the big bumper area at (83, 130); scores 4350, shows matrix entry 240 and
		 * plays its own sound under raw id 416.
		 */
		public final static int									BIG_BUMPER						= BASE + 16; 
		/**
		 * SPACESTATION_BUMPER_HIT + 0..2 (411 to 413) come from the three station bumper areas;
		 * bumperInit's timed lights listen on 411 + i, which are the same ids written out.
		 */
		public final static int									SPACESTATION_BUMPER_HIT			= BASE + 11; 
		/**
		 * DEKUIPER_BUMPER_HIT + i for i = 0..4 spans 406 to 410, one id per top bumper area; the
		 * next offset, 411, is already SPACESTATION_BUMPER_HIT, so a sixth top bumper needs a
		 * fresh id.
		 */
		public final static int									DEKUIPER_BUMPER_HIT				= BASE + 6; 
		/**
		 * The pins send these as raw ids 428, 427 and 426; the reverse trigger areas in
		 * triggersInit take BOTTOM_RIGHT_PIN_HIT and MIDDLE_PIN_HIT together with the matching
		 * door raise ids.
		 */
		public final static int									BOTTOM_RIGHT_PIN_HIT			= BASE + 28; 
		public final static int									BOTTOM_LEFT_PIN_HIT				= BASE + 27; 
		public final static int									MIDDLE_PIN_HIT					= BASE + 26;
		/**
		 * Speed patch k sends SPEED_PATCH + k (490 or 491); both ids share matrix entry 244 but
		 * score 15000 and 11560.
		 */
		public final static int									SPEED_PATCH				= BASE + 90; 
		/**
		 * Sent by the hole at the end of ramp 1 (raw 497); scores 45000 and is the event counted
		 * by mission 0 and by mission 5's first step.
		 */
		public final static int									END_OF_RAMP						= BASE + 97; 
		/**
		 * Both speed patches send GRAVITY_WELL next to their own id, so mission 3's counter, which
		 * needs 2, accepts any mix of the two patches.
		 */
		public final static int									GRAVITY_WELL					= BASE + 104; 
		/**
		 * Sent by the galaxy hole; it is mission 5's last step, the raise id of the stargate door
		 * and the trigger for the grouped stargate light flash.
		 */
		public final static int									GALAXY_HOLE						= BASE + 110; 
		/**
		 * Appears as raw 513 in the vibration and sound registrations.
		 */
		public final static int									MOVABLE_BUMPER_HIT				= BASE + 113; 

		/**
		 * Despite its number, MISSION5_OBJECTIVE_COMPLETED is raised by mission4Init's bumper
		 * counter, and the MISSION6 pair marks the first two steps of mission5Init's chain.
		 */
		public final static int									MISSION5_OBJECTIVE_COMPLETED	= BASE + 107;
		public final static int									MISSION6_OBJECTIVE1_COMPLETED	= BASE + 108;
		public final static int									MISSION6_OBJECTIVE2_COMPLETED	= BASE + 109;


		/**
		 * BOTTOM_TRIGGER_HIT + i (419 to 423) marks rollover i; its switch sends
		 * BOTTOM_TRIGGER_GENERIC_HIT (424), and five of those raise ALL_BOTTOM_TRIGGER_HIT (425);
		 * an offset of 5 would collide with the generic id.
		 */
		public final static int									ALL_BOTTOM_TRIGGER_HIT			= BASE + 25; 
		public final static int									BOTTOM_TRIGGER_GENERIC_HIT		= BASE + 24; 
		public final static int									BOTTOM_TRIGGER_HIT				= BASE + 19; 
		/**
		 * The top rollovers use the same layout: TOP_TRIGGER_HIT + 0..4 is 476 to 480, the generic
		 * id is 481 and ALL_TOP_TRIGGER_HIT is 482.
		 */
		public final static int									ALL_TOP_TRIGGER_HIT				= BASE + 82; 
		public final static int									TOP_TRIGGER_GENERIC_HIT			= BASE + 81;
		public final static int									TOP_TRIGGER_HIT					= BASE + 76;
		/**
		 * Sent by hole 1 as raw 429; scores 12005 and shows matrix entry 249.
		 */
		public final static int									BOTTOM_HOLE_CAPTURE				= BASE + 29;
		/**
		 * The ramp entry area sends TRY_ANIMATE_RAMP_LIGHTS; mission0Init forwards it as
		 * ANIMATE_RAMP_LIGHTS only under stationInactive, whose switch takes the mission 0 ids in
		 * reverse order.
		 */
		public final static int									ANIMATE_RAMP_LIGHTS				= BASE + 116;
		public final static int									TRY_ANIMATE_RAMP_LIGHTS			= BASE + 117;

		// mission facilities
		public final static int									ANIMATE_MISSION0				= BASE + 98; 
		/**
		 * Raised by mission 0's counter on its first END_OF_RAMP and triggers mission 0's
		 * completion bag; ANIMATE_MISSION0 above is sent 0.1 after MISSION + 0 and starts the
		 * mission 0 ramp and earth lights.
		 */
		public final static int									MISSION0_RAMP					= BASE + 94; 

		// Targets
		public final static int									TARGET_RIGHT_HIT				= BASE + 36;
		/**
		 * Each target's switch sends its bank's generic id plus TARGET_HIT_GENERIC; the bank
		 * counters count the generic ids, 2 for the right bank and 3 for the middle and top banks.
		 */
		public final static int									TARGET_HIT_GENERIC				= BASE + 70;
		public final static int									TARGET_RIGHT_HIT_GENERIC		= BASE + 71;
		public final static int									TARGET_MIDDLE_HIT_GENERIC		= BASE + 72;
		/**
		 * Target ids are 436 and 437 for the right bank, 438 to 440 for the middle and 441 to 443
		 * for the top; MISSION (444) follows directly, so no bank can grow without new ids.
		 */
		public final static int									TARGET_MIDDLE_HIT				= BASE + 38;
		public final static int									TARGET_TOP_HIT					= BASE + 41;
		public final static int									TARGET_TOP_HIT_GENERIC			= BASE + 73;
		/**
		 * Counted by the Mars counter in mission1Init; three of them raise
		 * ALL_MARS_MISSION_TRIGGER_HIT.
		 */
		public final static int									TARGET_BANK_COMPLETED			= BASE + 99;
		/**
		 * Registered in the sound table as raw 467 to 469; each bank scores differently but all
		 * three share matrix entry 248.
		 */
		public final static int									ALL_TARGETS_RIGHT_ON			= BASE + 67;
		public final static int									ALL_TARGETS_MIDDLE_ON			= BASE + 68;
		public final static int									ALL_TARGETS_TOP_ON				= BASE + 69;

		// Dekuiper
		public final static int									DEKUIPER_BUMPER_HIT_GENERIC		= BASE + 106; 

		// Doors
		public final static int									DOOR_MIDDLE_RAISE				= BASE + 30;
		/**
		 * Each door gets a RAISE id and an OPEN id through createDoor: the middle and bottom right
		 * raises come from the pin trigger areas, the bottom left raise from hole 1, and the OPEN
		 * ids from the right and middle bank counters and mission 4's bumper counter.
		 */
		public final static int									DOOR_MIDDLE_OPEN				= BASE + 31;
		public final static int									DOOR_BOTTOM_LEFT_RAISE			= BASE + 32;
		public final static int									DOOR_BOTTOM_LEFT_OPEN			= BASE + 34;
		public final static int									DOOR_BOTTOM_RIGHT_RAISE			= BASE + 33;
		public final static int									DOOR_BOTTOM_RIGHT_OPEN			= BASE + 35;

		// Multiball
		public final static int									DISABLE_MULTIBALL				= BASE + 85;
		/**
		 * Counted by the multiball counter and, under multiActive, forwarded as a single
		 * ADD_MULTIBALL.
		 */
		public final static int									TRY_ADD_MULTIBALL				= BASE + 84;

		// Game
		public final static int									NEXT_MISSION					= BASE + 92;
		public final static int									ALL_MISSIONS_COMPLETED			= BASE + 93;
		/**
		 * Every mission's completion bag includes this id (466); it plays the mission sound, shows
		 * matrix entry 247 and is the open id of the enclosed area door.
		 */
		public final static int									MISSION_COMPLETED_GENERIC		= BASE + 66;
		/**
		 * Mission n starts on MISSION + n (444 to 449); the missions counter raises 445 to 449,
		 * while 444 comes from the action on message 101 or from the delayed restart after the
		 * last mission.
		 */
		public final static int									MISSION							= BASE + 44;
		/**
		 * Sent by hole 2 as raw 417; handed to the wormhole behaviour and add-on switch, ends the
		 * closed-area light animation and scores 502524.
		 */
		public final static int									HYPERJUMP_CAPTURE				= BASE + 17;

		// mission 1 facilities
		public final static int									ALL_MARS_MISSION_TRIGGER_HIT	= BASE + 74;

		/**
		 * Sent by hole 3 as raw 418; counted by mission 2, used as mission 5's second step, and it
		 * runs the grouped station and closed-area light animations.
		 */
		public static final int									SPACESTATION_CAPTURE			= BASE + 18;

		/**
		 * Raised when mission 2's counter reaches 1, that is on the first SPACESTATION_CAPTURE
		 * after the counter was reset at mission start.
		 */
		public final static int									MISSION2_CAPTURE_COMPLETED		= BASE + 103;

		/**
		 * Raised by mission3Init, not mission4Init, once its counter has seen two GRAVITY_WELL
		 * messages.
		 */
		public final static int									MISSION4_OBJECTIVE_COMPLETED			= BASE + 105;

		// Hyper jump
		public static final int									ACTIVATE_HYPERJUMP				= BASE + 75;
	}

	// -----------------------------------------------------------------------------
	// DEFINES
	// -----------------------------------------------------------------------------
	public static final int									MAIN_TABLE						= 0;
	/**
	 * Level ids index the parallel arrays built in preInit: MAIN_TABLE is entry 0 and RAMP1 entry
	 * 1, so _nbLevels stays 2 and every per-level array needs two entries.
	 */
	public static final int									RAMP1							= 1;
	public static final int									TOP_DROP						= 2;
	/**
	 * Bounds the loop in missionsGeneralInit, which registers MISSION + i for i = 1 to 5; it has
	 * to match the six missionNInit calls in postGeneralInit.
	 */
	final int												NB_MISSIONS						= 6;

	/**
	 * First entry of _ballsLevelZOrder, paired with 400 for RAMP1.
	 */
	public static final int									ZRAMP1							= 300;



	// -----------------------------------------------------------------------------
	// MEMBERS
	// -----------------------------------------------------------------------------
	GameObject												ball0;
	/**
	 * Five ball objects built identically in ballInit; the count equals nbMaxMultiBall set in
	 * preInit.
	 */
	GameObject												ball1;
	GameObject												ball2;
	GameObject												ball3;
	GameObject												ball4;
	/**
	 * Above layer built in preInit from the default layer's above image; drawing calls pass it for
	 * parts drawn over the ramp and null otherwise, so preInit has to run before them.
	 */
	AboveLayer												rampAbLa;

	/**
	 * Created in postGeneralInit on MISSION_COMPLETED + 5 (465); the missions counter and the
	 * planet light objects are added to it afterwards, so it must exist before missionsGeneralInit
	 * and the mission methods run.
	 */
	ResetAction												resetOnMissionsEnded;

	/**
	 * Fallback position given to the main collidable table and to every ball; the balls start at x
	 * 578, the same value passed here.
	 */
	int														safeX				= fi(578);
	int														safeY				= fi(1100);


	// -----------------------------------------------------------------------------
	// STATES
	// -----------------------------------------------------------------------------
	public static class States extends PinballZoneBaseStates {
	}

	/**
	 * Sound ids used by soundServer; the defaults are slot numbers 0 to 22, and loadSounds
	 * replaces each with the id returned by the loader when sound is on. The fields are static, so
	 * every TableSpace instance shares them.
	 */
	public static class Sounds
	{
		public static int BUMPER = 0;
		public static int LAUNCH = 1;
		public static int TARGET = 2;
		public static int GATE = 3;
		public static int GAMEOVER = 4;
		public static int PIN = 5;
		public static int START = 6;
		public static int MULTIBALL = 7;
		public static int EXTRA_BALL = 8;
		public static int WORMHOLE = 9;
		public static int SPEED_PATCH = 10;
		public static int END_OF_RAMP = 11;
		public static int ALL_TARGETS = 12;
		public static int MISSION_COMPLETED = 13;
		public static int OPEN_DOOR = 14;
		public static int ALL_TRIGGERS = 15;
		public static int MINIGAME_EXPLOSION = 16;
		public static int MINIGAME_BACKGROUND = 17;
		public static int MOVING_BUMPER = 18;
		public static int SPACE_STATION = 19;
		public static int BIG_BUMPER = 20;
		public static int ASTEROID_MARKER = 21;
		public static int TRIGGER = 22;

		/**
		 * Equals the 23 slots listed above, 0 through 22.
		 */
		public static final byte MAXSOUNDS = 23;
	}

	// -----------------------------------------------------------------------------
	// METHODS
	// -----------------------------------------------------------------------------
	/**
	 * @return the version number of this class
	 */
	@Override
	public String getVersion() {
		return "2.1";
	}

	/**
	 * Get this zone's table ID.
	 */
	@Override
	public int getTableId() {
		return 1;
	}

	/**
	 * Passes the zone name "Space", the table definition file and fixed tuning values to
	 * PinballZoneBase; only the asset loader, the visible size and the public table id come from
	 * the caller.
	 */
	public TableSpace( AssetsLoader al, int maxVisibleWidth, int maxVisibleHeight, String pubTableId, String tableDefFileName) {
		super( "Space", al, tableDefFileName, 8, 36, 36, 255, 0, 255, 1, 2,
				States.getGameOverState(), 128, 148, 20, 36, maxVisibleWidth, maxVisibleHeight, pubTableId);
	}

	// -----------------------------------------------------------------------------
	// FLIPPERS
	// -----------------------------------------------------------------------------
	@Override
	protected void flipperInit() throws GameEngineLoadingException {
		// Left
		ZoneElement ze = _zoneAssets.getElement( "flipper 1");
		// The left flipper uses 723 and 709, the ids preInit adds to the left press and release
		// bags; the two places have to stay in step.
		go = createFlipper( ze, 36, 255, 20, MAIN_TABLE, 201, 0, 723, 709, (byte)0, 0, 0, false, null);
		resetOnNewGame.add(go);

		// Right
		ze = _zoneAssets.getElement( "flipper 2");
		// The right flipper pairs with 724 and 710 in the same way.
		go = createFlipper( ze, 36, 255, 20, MAIN_TABLE, 201, 1, 724, 710, (byte)1, 8, 1, false, null);
		resetOnNewGame.add(go);
	}

	// -----------------------------------------------------------------------------
	// GATES
	// -----------------------------------------------------------------------------
	@Override
	protected void gatesInit() throws GameEngineLoadingException {
		// Five rows that differ only in their first value, from -14 to 30.
		int[][] gatesValues = {
				{ -14, 0, 43, 58 }, { -3, 0, 43, 58 }, { 10, 0, 43, 58 }, { 22, 0, 43, 58 }, { 30, 0, 43, 58 }
		};

		// The gate sends 727, which plays the gate sound, and reports 728, which scores 137.
		createGate( "gate", 36, 255, MAIN_TABLE, 2, 300, resetOnNewGame, 0, gatesValues, new Vector(0f, 1f), new SimpleMessageDescriptor( 2, 727), 728, null);
	}

	// -----------------------------------------------------------------------------
	// HOLES
	// -----------------------------------------------------------------------------
	@Override
	protected void holesInit() {
		// Hole 1 sends TRY_START_ASTEROID (515), BOTTOM_HOLE_CAPTURE (429), 750 and
		// DOOR_BOTTOM_LEFT_RAISE (432), then the 141 descriptor that hole 2 and the galaxy hole
		// repeat unchanged.
		createCaptureHole( "hole1", resetOnNewGame, 67, 1155, 7, MAIN_TABLE, new MessageDescriptorBag( )
				.add( new SimpleMessageDescriptor(2, 515))
				.add( new SimpleMessageDescriptor(2, 429))
				.add( new SimpleMessageDescriptor(2, 750))
				.add( new SimpleMessageDescriptor(2, 432))
				.add( new VariableMessageDescriptor( 1, 141, new PackedIntValue( fi( 161), fi( 20)), new RandomValue( 1.5f), new PackedIntValue( fi( 100), fi( 300), -300, 0), null)), false, true);

		// Starts true so hole 1 can start the asteroid game; the switch below drives it with 738
		// and ACTIVATE_MULTI_BALL.
		BooleanAttribute asteroidActive = getNewBooleanAttribute(true);
		// Attached to go, which holesInit does not assign itself, so it joins whatever object
		// earlier setup left there; the four -10297f values are the placeholder
		// stateControllerInit names NO_VALUE.
		new MessageAction ( this, asteroidActive, MAIN_TABLE, false, 
				GameMessages.TRY_START_ASTEROID, -10297f, -10297f, -10297f, -10297f, 
				new MessageDescriptorBag().add( new SimpleMessageDescriptor( 2, GameMessages.START_ASTEROID)), null, null, go);

		go.addBehaviour( new SwitchBehaviour( asteroidActive, 738, GameMessages.ACTIVATE_MULTI_BALL, null));

		// Hole 2 sends HYPERJUMP_CAPTURE (417), 750 and NEXT_MISSION (492), so each capture both
		// starts the wormhole and advances the missions counter.
		createCaptureHole( "hole2", resetOnNewGame, 376, 748, 9, MAIN_TABLE, new MessageDescriptorBag( )
				.add( new SimpleMessageDescriptor(2, 417))
				.add( new SimpleMessageDescriptor(2, 750))
				.add( new SimpleMessageDescriptor(2, 492))
				.add( new VariableMessageDescriptor( 1, 141, new PackedIntValue( fi( 161), fi( 20)), new RandomValue( 1.5f), new PackedIntValue( fi( 100), fi( 300), -300, 0), null)), false, true);

		// Hole 3 starts with a type 5 descriptor 72 built from random values, then sends
		// SPACESTATION_CAPTURE (418), 750 and descriptor 73 carrying the hole's own position (500,
		// 550).
		createCaptureHole( "hole3", resetOnNewGame, 500, 550, 6, MAIN_TABLE, new MessageDescriptorBag( )
				.add( new VariableMessageDescriptor( 5, 72, new RandomValue( 1.5f), new RandomValue( -400f, -100f), new RandomValue( 0f)))
				.add( new SimpleMessageDescriptor(2, 418))
				.add( new SimpleMessageDescriptor(2, 750))
				.add( new SimpleMessageDescriptor(1, 73, fi( 500), fi( 550))));

		// Sends GALAXY_HOLE (510), 750 and 732; 732 scores 15000 and, while multiball is inactive,
		// triggers ACTIVATE_MULTI_BALL.
		createCaptureHole( "galaxy hole", resetOnNewGame, 26, 99, 6, MAIN_TABLE, new MessageDescriptorBag( )
				.add( new SimpleMessageDescriptor(2, 510))
				.add( new SimpleMessageDescriptor(2, 750))
				.add( new SimpleMessageDescriptor(2, 732))
				.add( new VariableMessageDescriptor( 1, 141, new PackedIntValue( fi( 161), fi( 20)), new RandomValue( 1.5f), new PackedIntValue( fi( 100), fi( 300), -300, 0), null)), false, true);

	}

	// -----------------------------------------------------------------------------
	// LEVELTRANSITIONS
	// -----------------------------------------------------------------------------
	@Override
	protected void levelTransitionInit() {
		// Crossing this segment on MAIN_TABLE moves the ball to RAMP1; it starts at (57, 706) and
		// spans (17, -53).
		createLevelTransitionSegment( "level transition - main -> ramp", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, MAIN_TABLE, RAMP1, 57, 706, 17, -53 , null);
		// The return segment at (76, 722), spanning (-28, 55), moves balls from RAMP1 back to
		// MAIN_TABLE.
		createLevelTransitionSegment( "level transition - ramp -> main", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, RAMP1, MAIN_TABLE, 76, 722, -28, 55 , null);

		// End of the ramp: a hole on RAMP1 puts the ball back on MAIN_TABLE and sends 751 and
		// END_OF_RAMP (497).
		createLevelTransitionHole( "level transition - hole end of ramp1", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, RAMP1, MAIN_TABLE, 29, 958, 
				new MessageDescriptorBag()
				.add(new SimpleMessageDescriptor(2, 751))
				.add(new SimpleMessageDescriptor(2, 497)), 0f, 0f);

		_showShapes = false;
	}

	// -----------------------------------------------------------------------------
	// MATRIXDISPLAYS
	// -----------------------------------------------------------------------------
	@Override
	protected void matrixInit() throws GameEngineLoadingException {
		// Passed to createMatrixDisplay together with ballsLeft.
		final int MAX_VALUE = 850;

		// ----------------------------------------------------------------
		// DRAW ADD ON 1 FOR ASTEROID EXPLORATION MINIGAME
		go = addGameObject( "cavern exploration", 16, 144, 16);

		// The asteroid behaviour receives its own stop descriptor, the start and stop ids, 89, and
		// the explosion and marker ids; ASTEROID_EXPLOSION plays the explosion sound and
		// ASTEROID_MARKER scores 10000.
		AsteroidExplorationBehaviour asteroidExploration	= new AsteroidExplorationBehaviour(
				this, 
				new SimpleMessageDescriptor( 2, GameMessages.ASTEROID_STOP), 
				GameMessages.START_ASTEROID, 
				GameMessages.ASTEROID_STOP, 
				89, 
				GameMessages.ASTEROID_EXPLOSION, 
				GameMessages.ASTEROID_MARKER);
		go.addBehaviour( asteroidExploration);

		// Starts false and is switched by START_ASTEROID and ASTEROID_STOP, so the add-on's
		// visibility follows the asteroid game.
		BooleanAttribute visible = getNewBooleanAttribute( false);
		go.addBehaviour( new SwitchBehaviour( visible, GameMessages.START_ASTEROID, GameMessages.ASTEROID_STOP, null));

		// The spaceship bitmap is the add-on's ship sprite; the add-on also gets the lose, wall,
		// explosion and mask2 bitmaps and draws through Assets.matrix.
		XBitmap ship = _zoneAssets.getBitmap( "table1_spaceship");

		// Creation du matrixbehaviour
		AsteroidExplorationMatrixAddOn asteroidExplorationAddOn	= new AsteroidExplorationMatrixAddOn( 
				asteroidExploration, 
				visible, 
				359, 
				99, 
				null, 
				_zoneAssets.getBitmap( "youlose"), 				// game over sprite
				ship, 					// ship sprite 
				_zoneAssets.getBitmap( "table1_spaceship_wall"),
				null, 
				null, 
				_zoneAssets.getBitmap( "truckattackexplosion"), 
				_zoneAssets.getBitmap( "mask2"), 
				Assets.matrix);
		go.addBehaviour( asteroidExplorationAddOn);

		// ----------------------------------------------------------------
		// DRAW ADD ON 2 FOR WORMHOLE MINIGAME
		go = addGameObject( "wormhole addon", 4, _defaultGraphicsState, 0);

		// The wormhole behaviour is given HYPERJUMP_CAPTURE and WORMHOLE_STOP, and its own
		// descriptor sends WORMHOLE_STOP.
		WormholeBehaviour wormhole = new WormholeBehaviour(
				this, 
				new SimpleMessageDescriptor( 2, GameMessages.WORMHOLE_STOP), 
				GameMessages.HYPERJUMP_CAPTURE,
				GameMessages.WORMHOLE_STOP);

		go.addBehaviour( wormhole);

		// A fresh flag for the wormhole add-on; reusing the asteroid flag would tie the two
		// add-ons' visibility together.
		visible = getNewBooleanAttribute( false);

		go.addBehaviour( new SwitchBehaviour( visible, GameMessages.HYPERJUMP_CAPTURE, GameMessages.WORMHOLE_STOP, null));
		// Loads frames vortex1 to vortex8 in order; the add-on takes its size from frame 0, so all
		// eight frames should share that size.
		XBitmap[] vortex = new XBitmap[8];
		for ( int i = 0; i < 8; i++) {
			vortex[i] = _zoneAssets.getBitmap( "vortex" + (i + 1)); // spritesheet
		}

		// Creation du matrixbehaviour
		WormholeAddOn wormholeAddOn	= new WormholeAddOn( 
				wormhole, 
				visible, 
				vortex[0].getWidth(), 
				vortex[0].getHeight(), 
				vortex,
				Assets.matrix,
				_zoneAssets.getBitmap("mask2"));

		go.addBehaviour( wormholeAddOn);
		// Clears go once both add-ons exist, so later code that reads go does not reach the
		// wormhole object.
		go = null;

		// Both add-ons go to the display in one array, the asteroid add-on first.
		createMatrixDisplay( 
				screenWidth, screenHeight, new MatrixAddOn[] {asteroidExplorationAddOn, wormholeAddOn}, resetOnNewGame, MAX_VALUE, ballsLeft);

		// 711, sent by the eight top and station bumper areas, uses the consecutive-append message
		// type instead of the plain entries below.
		matrixDisplay.addMessage( matrixDisplay.new MatrixAppendConsecutiveMessage( 711, false, 119, 2000, true, 120));

		// Each entry pairs a message id with a display entry and a time value; several ids share
		// an entry, such as both speed patches on 244 and the three bank completions on 248.
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( GameMessages.BIG_BUMPER, false, 240, 5000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( GameMessages.MOVABLE_BUMPER_HIT, false, 241, 2000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( GameMessages.END_OF_RAMP, false, 242, 5000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( 725, false, 243, 5000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( GameMessages.SPEED_PATCH, false, 244, 5000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( GameMessages.SPEED_PATCH + 1, false, 244, 5000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( GameMessages.ALL_BOTTOM_TRIGGER_HIT, false, 245, 5000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( 732, false, 246, 5000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( GameMessages.MISSION_COMPLETED_GENERIC, false, 247, 5000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( GameMessages.ALL_TARGETS_MIDDLE_ON, false, 248, 5000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( GameMessages.ALL_TARGETS_TOP_ON, false, 248, 5000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( GameMessages.ALL_TARGETS_RIGHT_ON, false, 248, 5000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( GameMessages.DOOR_MIDDLE_OPEN, false, 252, 5000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( GameMessages.BOTTOM_HOLE_CAPTURE, false, 249, 5000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( GameMessages.HYPERJUMP_CAPTURE, false, 250, 5000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( GameMessages.GALAXY_HOLE, false, 251, 5000));
		matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( GameMessages.SPACESTATION_CAPTURE, false, 253, 5000));
	}

	// -----------------------------------------------------------------------------
	// PINS
	// -----------------------------------------------------------------------------
	@Override
	protected void pinsInit() {
		// The left pin sends 427 (BOTTOM_LEFT_PIN_HIT) and descriptor 74 with a random second
		// value between -600 and -500; the other pins differ only in id, position and that range.
		createPin( "left pin", resetOnNewGame, 15, 1131, 29, 0, 0, new MessageDescriptorBag( )
				.add( new SimpleMessageDescriptor(2, 427))
				.add( new VariableMessageDescriptor( 1, 74, new RandomValue( 0f), new RandomValue( -600f, -500f), null, null))
				);

		// Right pin: 428 (BOTTOM_RIGHT_PIN_HIT), range -700 to -600; at (508, 1165) it lies inside
		// the bottom right trigger area (505..547, 1067..1176) built in triggersInit.
		createPin( "right pin", resetOnNewGame, 508, 1165, 36, 0, 0, new MessageDescriptorBag( )
				.add( new SimpleMessageDescriptor(2, 428))
				.add( new VariableMessageDescriptor( 1, 74, new RandomValue( 0f), new RandomValue( -700f, -600f), null, null))
				);

		// Middle-left pin: 426 (MIDDLE_PIN_HIT), range -1150 to -750; at (11, 837) it lies inside
		// the middle door trigger area (11..56, 763..850).
		createPin( "middle-left pin", resetOnNewGame, 11, 837, 30, 0, 0, new MessageDescriptorBag( )
				.add( new SimpleMessageDescriptor(2, 426))
				.add( new VariableMessageDescriptor( 1, 74, new RandomValue( 0f), new RandomValue( -1150f, -750f), null, null))
				);
	}

	// -----------------------------------------------------------------------------
	// PLUNGER
	// -----------------------------------------------------------------------------
	@Override
	protected void plungerInit() throws GameEngineLoadingException {
		// The plunger gets its element's step count and that count minus one; 706 is its release
		// id and 707 its pull id, the same ids as msgPlungerReleased and msgPlungerPulled in
		// preInit.
		ZoneElement ze = _zoneAssets.getElement( "plunger");
		go = createPlunger( ze, 4, 255, 4, MAIN_TABLE, 220, ze.getNbSteps( ), ze.getNbSteps( ) - 1, 0.005f, 0.1f, 706, 707,
				ze.getX( ), fi( 800), 40, 4000, 708, 705, resetOnNewGame, null);
		// Registered in resetOnBallLeavingPlunger rather than resetOnNewGame.
		resetOnBallLeavingPlunger.add( go);

		// The main gate rotates freely and is registered for reset on each new ball.
		createFreeRotatingObject( "main gate", 36, 255, MAIN_TABLE, resetOnNewBall, 0, 0, new float[][] {{4, 34, 39, 25}, {6, 40, 39, 25}}, 0.13f, (byte)1, 6f, 37f, 300, 0.05882353f, 0.1f, 0.1f, true, Assets.settings.solidBounce);
	}

	// -----------------------------------------------------------------------------
	// PREINIT
	// -----------------------------------------------------------------------------
	@Override
	protected void preInit() {
		// Shapes stay hidden; levelTransitionInit sets the same flag again.
		_showShapes = false;

		_speedLimit = 1200;

		ZoneLayer zl = _zoneAssets.getLayer( "default");
		// Must exist before any method that passes rampAbLa to a drawing call, a target or a door.
		rampAbLa = new AboveLayer( zl.above, zl.getAboveX( ), zl.getAboveY( ));

		// 255 covers all eight bits for the eight states; the state controller's masks are built
		// from them, for example 223 = 255 - 32 and 20 = 4 + 16.
		_statesAll = 255;
		_nbStates = 8;

		// The arrays below are indexed by level: entry 0 is MAIN_TABLE with z order ZRAMP1 (300)
		// and rampAbLa above it, entry 1 is RAMP1 with z order 400 and no above layer; each must
		// hold _nbLevels entries.
		_nbLevels = 2;

		_levels = new int[] { MAIN_TABLE, RAMP1 };

		_ballsLevelZOrder = new int[] { ZRAMP1, 400 };
		_aboves = new AboveLayer[] { rampAbLa, null };

		// Both levels share the full table size as bounding box.
		_boundingBoxes = new Rect2[] {
				new Rect2( 0, 0, pinballWidthSc, pinballHeightSc),
				new Rect2( 0, 0, pinballWidthSc, pinballHeightSc),
		};

		// Multiballs enter at (160, 19) with velocity (200, -100) on MAIN_TABLE, at most five,
		// matching the five balls built in ballInit.
		msgAddMultiBall				= GameMessages.ADD_MULTIBALL;
		multiX						= getNewIntAttribute(fi( 160));
		multiY						= getNewIntAttribute(fi( 19));
		multiVx						= 200;
		multiVy						= -100;
		nbMaxMultiBall				= 5;
		_multiBallLevel				= MAIN_TABLE;
		// scoreInit raises 733 when the ball's own score reaches freeRideScore, and the state
		// controller compares against the same 7000 written as a literal, so the two have to be
		// changed together.
		freeRideScore				= 7000;

		// Each flipper press also drives the movable bumper: left sends MOVE_BUMPER_LEFT plus 723,
		// right MOVE_BUMPER_RIGHT plus 724, and 723 and 724 also drive the top target and top
		// rollover flag sets.
		msgLeftFlipperPressed = new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, GameMessages.MOVE_BUMPER_LEFT))
				.add( new SimpleMessageDescriptor(2, 723));

		msgRightFlipperPressed = new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor(2, GameMessages.MOVE_BUMPER_RIGHT))
				.add( new SimpleMessageDescriptor(2, 724));

		// Either release sends STOP_MOVING_BUMPER plus the flipper's own release id, 709 or 710.
		msgLeftFlipperReleased = new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, GameMessages.STOP_MOVING_BUMPER))
				.add( new SimpleMessageDescriptor(2, 709));

		msgRightFlipperReleased = new MessageDescriptorBag( )
				.add( new SimpleMessageDescriptor(2, GameMessages.STOP_MOVING_BUMPER))
				.add( new SimpleMessageDescriptor(2, 710));

		msgPlungerReleased = new SimpleMessageDescriptor( 2, 706);
		msgPlungerPulled = new SimpleMessageDescriptor( 2, 707);
	}

	// -----------------------------------------------------------------------------
	// RAMPS
	// -----------------------------------------------------------------------------
	@Override
	protected void rampsInit() {
		// The ramp collides through its own layer mask, is tagged with level RAMP1 and uses (36,
		// 219) as its fallback position instead of safeX and safeY.
		go = addGameObject( "ramp");

		ZoneLayer zl = _zoneAssets.getLayer( "ramp");
		go.addBehaviour( new CollidableTableBehaviour( getNewBooleanAttribute( true), zl.solidPoints, zl.allowedPoints, zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(), Assets.settings.solidBounce, 1.25f, fi( 36), fi( 219), _zoneAssets.getScalingFactor( ), zl.getBallRadius( )));
		go.addBehaviour( new BallLevelBehaviour( getNewIntAttribute( RAMP1)));
	}

	// -----------------------------------------------------------------------------
	// SCORES
	// -----------------------------------------------------------------------------
	@Override
	protected void scoreInit() {
		// The scorer is given 5, the MULTIPLIER id and the shared multiplier attribute; the top
		// bank counter sends MULTIPLIER when all three top targets are hit.
		go = addGameObject( "scorer");
		ScorerBehaviour scorer = new ScorerBehaviour( 5, GameMessages.MULTIPLIER, multiplier, false);
		// 711 scores 1450 on top of any id-specific score, so a station bumper 0 hit, which sends
		// 711 and 411, earns 1450 + 4350 = 5800.
		scorer.addScoreMessage( 711, 1450);
		scorer.addScoreMessage( GameMessages.BIG_BUMPER, 4350);
		scorer.addScoreMessage( GameMessages.END_OF_RAMP, 45000); 
		scorer.addScoreMessage( GameMessages.MOVABLE_BUMPER_HIT, 7250); 
		scorer.addScoreMessage( GameMessages.SPACESTATION_BUMPER_HIT, 4350); 
		scorer.addScoreMessage( 725, 2500); 
		scorer.addScoreMessage( GameMessages.SLINGSHOT_LEFT, 1000); 
		scorer.addScoreMessage( GameMessages.SLINGSHOT_RIGHT, 1000); 
		scorer.addScoreMessage( GameMessages.SPEED_PATCH, 15000); 
		scorer.addScoreMessage( GameMessages.SPEED_PATCH + 1, 11560); 
		scorer.addScoreMessage( GameMessages.BOTTOM_TRIGGER_GENERIC_HIT, 2100); 
		scorer.addScoreMessage( GameMessages.TOP_TRIGGER_GENERIC_HIT, 3100); 
		scorer.addScoreMessage( GameMessages.ALL_BOTTOM_TRIGGER_HIT, 21000); 
		scorer.addScoreMessage( GameMessages.ALL_TOP_TRIGGER_HIT, 31000); 
		scorer.addScoreMessage( GameMessages.MIDDLE_PIN_HIT, 13500); 
		scorer.addScoreMessage( GameMessages.BOTTOM_RIGHT_PIN_HIT, 6500); 
		scorer.addScoreMessage( GameMessages.BOTTOM_LEFT_PIN_HIT, 6500); 
		// Mission n completion scores 125000 + 100000 * n, from 125000 for mission 0 to 625000 for
		// mission 5.
		scorer.addScoreMessage( GameMessages.MISSION_COMPLETED, 125000); 
		scorer.addScoreMessage( GameMessages.MISSION_COMPLETED + 1, 225000); 
		scorer.addScoreMessage( GameMessages.MISSION_COMPLETED + 2, 325000); 
		scorer.addScoreMessage( GameMessages.MISSION_COMPLETED + 3, 425000); 
		scorer.addScoreMessage( GameMessages.MISSION_COMPLETED + 4, 525000);
		scorer.addScoreMessage( GameMessages.MISSION_COMPLETED + 5, 625000);
		scorer.addScoreMessage( GameMessages.ALL_TARGETS_MIDDLE_ON, 25160);
		scorer.addScoreMessage( GameMessages.ALL_TARGETS_RIGHT_ON, 15500);
		scorer.addScoreMessage( GameMessages.ALL_TARGETS_TOP_ON, 30000);
		scorer.addScoreMessage( GameMessages.DOOR_MIDDLE_OPEN, 10206);
		scorer.addScoreMessage( 728, 137);
		scorer.addScoreMessage( 732, 15000);
		scorer.addScoreMessage( GameMessages.BOTTOM_HOLE_CAPTURE, 12005);
		scorer.addScoreMessage( GameMessages.HYPERJUMP_CAPTURE, 502524);
		scorer.addScoreMessage( GameMessages.GALAXY_HOLE, 127500);
		scorer.addScoreMessage( GameMessages.SPACESTATION_CAPTURE, 23000);
		scorer.addScoreMessage( GameMessages.ASTEROID_MARKER, 10000);

		// Cheat scores are registered only when the engine reports cheat support.
		if ( GameEngine.Settings.supportsCheats( )) {
			scorer.addScoreMessage( GameMessages.ADD_10M, 10000000);
			scorer.addScoreMessage( GameMessages.ADD_1M, 1000000);
		}

		go.addBehaviour( scorer);

		// Total score counter on scoreAttr, bounded by 0 and Long.MAX_VALUE; it raises 712, which
		// plays the extra ball sound, at 1,000,000 and again at 10,000,000.
		LongCounterBehaviour scoreCounter = new LongCounterBehaviour( scoreAttr, 0, 0, 170, true, 0L, Long.MAX_VALUE);
		scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor( 2, 712), 1000000, false);
		scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor( 2, 712), 10000000, false);

		// Per-ball score; reaching freeRideScore (7000) raises 733, which turns off the relaunch
		// light, and resetOnNewBall clears it for the next ball.
		LongCounterBehaviour currentBallScoreCounter = new LongCounterBehaviour( currentBallScore, 0, 0, 0, true, 0L, Long.MAX_VALUE);
		currentBallScoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor( 2, 733), freeRideScore, false);

		resetOnNewGame.add( scoreCounter);
		go.addBehaviour( scoreCounter);
		go.addBehaviour( currentBallScoreCounter);
		resetOnNewGame.add( scoreCounter);
		resetOnNewBall.add( currentBallScoreCounter);
		resetOnNewGame.add( scorer);
	}

	// -----------------------------------------------------------------------------
	// TABLE
	// -----------------------------------------------------------------------------
	@Override
	protected void tableInit() throws GameEngineLoadingException {
		go = addGameObject( "table");
		ZoneLayer zl = _zoneAssets.getLayer( "default");
		PositionAttribute pos = getNewPositionAttribute(0, 0);
		// Draws the default layer's floor bitmap at the origin at depth 200.
		go.addBehaviour( new SingleBitmapGraphicalBehaviour( zl.floor, zl.floor.getWidth( ), zl.floor.getHeight( ), 0, 0, true, getNewPositionAttribute(0, 0), null, 200, getNewBooleanAttribute( true), false, 0, pos, 0));

		go.addBehaviour( new BallLevelBehaviour( getNewIntAttribute( MAIN_TABLE)));

		// Collision for the main playfield from the default layer's solid and allowed point masks,
		// with safeX and safeY as its fallback position.
		CollidableTableBehaviour table = new CollidableTableBehaviour( getNewBooleanAttribute(true), zl.solidPoints, zl.allowedPoints, zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(), Assets.settings.solidBounce, 1.25f, safeX, safeY, _zoneAssets.getScalingFactor(), zl.getBallRadius());
		// Right slingshot area at (403, 949), 36 by 89: sends 734, which is registered for
		// vibration, and SLINGSHOT_RIGHT, bouncing with solidBounce.
		table.registerElementAreaWH( fi( 403), fi( 949), fi( 36), fi( 89), new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, 734))
				.add( new SimpleMessageDescriptor( 2, GameMessages.SLINGSHOT_RIGHT)), Assets.settings.solidBounce, Assets.settings.bumperPushBack);

		// Left slingshot area at (151, 949), 39 by 88, same pattern with SLINGSHOT_LEFT.
		table.registerElementAreaWH( fi( 151), fi( 949), fi( 39), fi( 88), new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, 734))
				.add( new SimpleMessageDescriptor( 2, GameMessages.SLINGSHOT_LEFT)), Assets.settings.solidBounce, Assets.settings.bumperPushBack);

		// The five top bumpers send 711 and DEKUIPER_BUMPER_HIT + 0..4 and bounce with
		// bumperBounce; mission4Init maps each of the five ids to DEKUIPER_BUMPER_HIT_GENERIC for
		// its counter.
		table.registerElementAreaWH( fi( 170), fi( 297), fi( 68), fi( 58), new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, 711))
				.add( new SimpleMessageDescriptor( 2, GameMessages.DEKUIPER_BUMPER_HIT)), Assets.settings.bumperBounce, Assets.settings.bumperPushBack);

		table.registerElementAreaWH( fi( 251), fi( 232), fi( 49), fi( 52), new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, 711))
				.add( new SimpleMessageDescriptor( 2, GameMessages.DEKUIPER_BUMPER_HIT + 1)), Assets.settings.bumperBounce, Assets.settings.bumperPushBack);

		table.registerElementAreaWH( fi( 315), fi( 312), fi( 50), fi( 54), new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, 711))
				.add( new SimpleMessageDescriptor( 2, GameMessages.DEKUIPER_BUMPER_HIT + 2)), Assets.settings.bumperBounce, Assets.settings.bumperPushBack);

		table.registerElementAreaWH( fi( 368), fi( 231), fi( 51), fi( 54), new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, 711))
				.add( new SimpleMessageDescriptor( 2, GameMessages.DEKUIPER_BUMPER_HIT + 3)), Assets.settings.bumperBounce, Assets.settings.bumperPushBack);

		table.registerElementAreaWH( fi( 437), fi( 301), fi( 32), fi( 49), new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, 711))
				.add( new SimpleMessageDescriptor( 2, GameMessages.DEKUIPER_BUMPER_HIT + 4)), Assets.settings.bumperBounce, Assets.settings.bumperPushBack);

		// The three station bumpers send 711 and SPACESTATION_BUMPER_HIT + 0..2; bumperInit
		// flashes lights on the same ids.
		table.registerElementAreaWH( fi( 316), fi( 604), fi( 28), fi( 29), new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, 711))
				.add( new SimpleMessageDescriptor( 2, GameMessages.SPACESTATION_BUMPER_HIT)), Assets.settings.bumperBounce, Assets.settings.bumperPushBack);

		table.registerElementAreaWH( fi( 390), fi( 653), fi( 30), fi( 31), new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, 711))
				.add( new SimpleMessageDescriptor( 2, GameMessages.SPACESTATION_BUMPER_HIT + 1)), Assets.settings.bumperBounce, Assets.settings.bumperPushBack);

		table.registerElementAreaWH( fi( 320), fi( 689), fi( 24), fi( 28), new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, 711))
				.add( new SimpleMessageDescriptor( 2, GameMessages.SPACESTATION_BUMPER_HIT + 2)), Assets.settings.bumperBounce, Assets.settings.bumperPushBack);

		// The big bumper sends only BIG_BUMPER and pushes back twice as hard as the bumper areas
		// above.
		table.registerElementAreaWH( fi( 83), fi( 130), fi(20), fi(18), GameMessages.BIG_BUMPER, Assets.settings.solidBounce, 2 * Assets.settings.bumperPushBack);

		go.addBehaviour( table);

		go = addGameObject( "drop zone segment");
		// A one-way segment on MAIN_TABLE starting at (172, 19) and spanning (65, -27), next to
		// the multiball entry point (160, 19) set in preInit.
		PositionAttribute spos = getNewPositionAttribute(fi( 172), fi( 19));
		go.addBehaviour( new ShapeBehaviour( new SegmentShape( getNewDimensionAttribute(0, 0), fi( 65), fi( -27))));
		go.addBehaviour( new OneWayCollidableBehaviour( this, getNewBooleanAttribute( true), spos, null, Assets.settings.solidBounce, 5));
		go.addBehaviour( new BallLevelBehaviour( getNewIntAttribute( MAIN_TABLE)));
	}

	// -----------------------------------------------------------------------------
	// TARGETS
	// -----------------------------------------------------------------------------
	@Override
	protected void targetsInit() {
	}

	// -----------------------------------------------------------------------------
	// BALLS
	// -----------------------------------------------------------------------------
	@Override
	protected void ballInit() throws GameEngineLoadingException {
		// Each ball starts at (578, 1048) with no speed; the x matches the value behind safeX.
		int ballX = 578; 
		int ballY = 1048;

		float angle = 0.000000f;
		int speed = 0;

		// All five balls share size, friction, gravity and fallback position; only index and name
		// differ, and each is reset on a new game.
		ball0 = createBall( 0, "ball 0", 255, 255, MAIN_TABLE, resetOnNewGame, fi( ballX), fi( ballY), ff( 13.1f), MAIN_TABLE,
				speedLimitAttr, angle, speed, Assets.settings.friction, physics.getGravity(), -5f, 5, _zoneAssets.getElement( "ball").getBitmap( ), MAIN_TABLE, safeX, safeY);

		ball1 = createBall( 1, "ball 1", 255, 255, MAIN_TABLE, resetOnNewGame, fi( ballX), fi( ballY), ff( 13.1f), MAIN_TABLE,
				speedLimitAttr, angle, speed, Assets.settings.friction, physics.getGravity(), -5f, 5, _zoneAssets.getElement( "ball").getBitmap( ), MAIN_TABLE, safeX, safeY);

		ball2 = createBall( 2, "ball 2", 255, 255, MAIN_TABLE, resetOnNewGame, fi( ballX), fi( ballY), ff( 13.1f), MAIN_TABLE,
				speedLimitAttr, angle, speed, Assets.settings.friction, physics.getGravity(), -5f, 5, _zoneAssets.getElement( "ball").getBitmap( ), MAIN_TABLE, safeX, safeY);

		ball3 = createBall( 3, "ball 3", 255, 255, MAIN_TABLE, resetOnNewGame, fi( ballX), fi( ballY), ff( 13.1f), MAIN_TABLE,
				speedLimitAttr, angle, speed, Assets.settings.friction, physics.getGravity(), -5f, 5, _zoneAssets.getElement( "ball").getBitmap( ), MAIN_TABLE, safeX, safeY);

		ball4 = createBall( 4, "ball 4", 255, 255, MAIN_TABLE, resetOnNewGame, fi( ballX), fi( ballY), ff( 13.1f), MAIN_TABLE,
				speedLimitAttr, angle, speed, Assets.settings.friction, physics.getGravity(), -5f, 5, _zoneAssets.getElement( "ball").getBitmap( ), MAIN_TABLE, safeX, safeY);
	}
	// -----------------------------------------------------------------------------
	// STATE CONTROLLER
	// -----------------------------------------------------------------------------    
	@Override
	protected void stateControllerInit() {
		// gameStateAttr and previousState start at -1 and are driven by the transitions added
		// below, in the order they are added.
		GameObject stateControllerObject = addGameObject("state controller");

		gameStateAttr = getNewLongAttribute(-1L);
		LongAttribute previousState = getNewLongAttribute(-1L);
		stateController = new StateControlerBehaviour( gameStateAttr, previousState);

		// Marks the four unused value slots of each transition; the MessageAction and ResetAction
		// calls in this class use the same -10297f literal.
		final float NO_VALUE = -10297f;

		// States here are single bits (1, 2, 4, 16, 32, 128); a first argument of 255 covers all
		// eight bits, the value preInit sets as _statesAll.
		stateController.addStateChange(stateController.new StateChange( 255, 1, 104, 111, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE));
		stateController.addStateChange(stateController.new StateChange( 255, 1, 104, 113, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE));
		stateController.addStateChange(stateController.new StateChange( 1, 2, 701, 104, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE));
		stateController.addStateChange(stateController.new StateChange( 255, 2, 701, 704, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE));
		stateController.addStateChange(stateController.new StateChange( 255, 2, 701, 106, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE));
		// State 4 is the one the asteroid transitions leave and return to, and the one that 702
		// leaves for state 32.
		stateController.addStateChange(stateController.new StateChange( 2, 4, 0, 701, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE));
		// 20 is 4 + 16, so the pair 736 and 105 leads to state 128 from either state 4 or state
		// 16.
		stateController.addStateChange(stateController.new StateChange( 20, 128, 736, 105, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE));
		stateController.addStateChange(stateController.new StateChange( 128, -101001, 737, 105, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE));

		// asteroid minigame start and stop
		stateController.addStateChange(stateController.new StateChange( 4, 16, 0, GameMessages.START_ASTEROID, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE));
		stateController.addStateChange(stateController.new StateChange( 16, 4, 0, GameMessages.ASTEROID_STOP, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE));

		// From state 32 the pair 103 and 753 leads to game over.
		stateController.addStateChange(stateController.new StateChange( 4, 32, 0, 702, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE));
		stateController.addStateChange(stateController.new StateChange( 32, States.getGameOverState(), 103, 753, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE));

		// Compares currentBallScore with 7000L, the same value as freeRideScore, written here as a
		// literal.
		stateController.addStateChange(stateController.new LongAttributeComparisonStateChange( 255, -101002, currentBallScore, 1, 7000L, 704, 753, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE));

		// 223 is 255 without bit 32, so these two ball count checks are registered for every state
		// except 32.
		stateController.addStateChange(stateController.new IntAttributeComparisonStateChange( 223, -101002, ballsLeft, 2, 0, 106, 753, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE));	

		// if this is last ball in a game, do game over
		stateController.addStateChange(stateController.new IntAttributeComparisonStateChange( 223, States.getGameOverState(), ballsLeft, 1, 1, 103, 753, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE));

		// Set behaviours.
		stateControllerObject.addBehaviour(stateController);

		// Reset behaviours.
		resetOnNewGame.add(stateController);
	}

	// -----------------------------------------------------------------------------
	// BUMPERS
	// -----------------------------------------------------------------------------
	@Override
	protected void bumperInit() throws GameEngineLoadingException {

		// MOVABLE BUMPER
		ZoneElement ze = _zoneAssets.getElement( "movable bumper");
		go = addGameObject( ze.getName( ));
		DimensionAttribute size = getNewDimensionAttribute(0, 0);
		// Five-segment outline in the element's local coordinates, each segment starting where the
		// previous one ends, from (16, 19) to (74, 38).
		SimpleShape shape = new SimpleShape( size, 5);
		shape.addSegment( fi( 16), fi( 19), fi( 19), fi( 16));
		shape.addSegment( fi( 19), fi( 16), fi( 24), fi( 15));
		shape.addSegment( fi( 24), fi( 15), fi( 71), fi( 31));
		shape.addSegment( fi( 71), fi( 31), fi( 74), fi( 34));
		shape.addSegment( fi( 74), fi( 34), fi( 74), fi( 38));
		go.addBehaviour( new ShapeBehaviour( shape));
		go.addBehaviour( new BallLevelBehaviour( getNewIntAttribute( MAIN_TABLE)));
		PositionAttribute pos = ze.getPosition( this);
		// Hits send MOVABLE_BUMPER_HIT and push back at twice bumperPushBack; collision, drawing
		// and the mover below share pos, so moving the bumper moves both its shape and its image.
		go.addBehaviour( new CollidableStaticShapeBehaviour( getNewBooleanAttribute( true), pos, new SimpleMessageDescriptor( 2, GameMessages.MOVABLE_BUMPER_HIT), 0f, Assets.settings.solidBounce, 2 * Assets.settings.bumperPushBack));
		go.addBehaviour( ze.getSingleGraphicalBehaviour( 0, 0, rampAbLa, 250, getNewBooleanAttribute( true), false, 0, pos, getNewPositionAttribute(0, 0)));

		// Moves pos along the line from (291, 526) to (372, 552), driven by MOVE_BUMPER_RIGHT and
		// MOVE_BUMPER_LEFT from the flipper press bags.
		go.addBehaviour( new LinearMoverBehaviour( fi( 291), fi( 526), fi( 372), fi( 552), pos, getNewFloatAttribute( 0.5f), fi( 250), GameMessages.MOVE_BUMPER_RIGHT, GameMessages.MOVE_BUMPER_LEFT, MAIN_TABLE, false, 0));

		// Three station bumper light pairs listening on 411 + i, the same ids as
		// SPACESTATION_BUMPER_HIT + i; light 0 draws without the ramp above layer, lights 1 and 2
		// with it.
		for ( int i = 0; i < 3; i++) {
			GameObject hit = createTimedAnimation( "center bumper " + (i + 1) + " active", 36, 36, 255, MAIN_TABLE, resetOnNewGame, 250, 0 == i ? null : rampAbLa, 411 + i, 0.15f);
			hit.addBehaviour( _zoneAssets.getElement( "small bumper light " + (i + 1)).getSingleGraphicalBehaviour( this, 0, 0, 0 == i ? null : rampAbLa, 251, getNewBooleanAttribute( true), false, 0));
			resetOnNewGame.add( hit);

			createTimedAnimation( "small bumper light " + (i + 1) + " on", 36, 36, 255, MAIN_TABLE, resetOnNewGame, 252, 0 == i ? null : rampAbLa, 411 + i, 0.15f);
		}
	}

	// -----------------------------------------------------------------------------
	// LIGHTS
	// -----------------------------------------------------------------------------
	@Override
	protected void lightsInit() throws GameEngineLoadingException {
		// Multiplier lights with thresholds 2 to 5, matching the scorer's top value 5; each is
		// reset on a new ball.
		createSwitchableBitmapOnLargerThan( "2x_on", 36, 255, MAIN_TABLE, resetOnNewBall, 201, 171, 2);
		createSwitchableBitmapOnLargerThan( "3x_on", 36, 255, MAIN_TABLE, resetOnNewBall, 201, 171, 3);
		createSwitchableBitmapOnLargerThan( "4x_on", 36, 255, MAIN_TABLE, resetOnNewBall, 201, 171, 4);
		createSwitchableBitmapOnLargerThan( "5x_on", 36, 255, MAIN_TABLE, resetOnNewBall, 201, 171, 5);

		// Slingshot flashes for 0.15 on SLINGSHOT_RIGHT and SLINGSHOT_LEFT.
		createTimedAnimation( "right bumper active", 36, 36, 255, MAIN_TABLE, resetOnNewGame, 250, null, GameMessages.SLINGSHOT_RIGHT, 0.15f);
		createTimedAnimation( "left bumper active", 36, 36, 255, MAIN_TABLE, resetOnNewGame, 250, null, GameMessages.SLINGSHOT_LEFT, 0.15f);

		// relaunch light, turned off once the free ride score is reached
		go = addGameObject( "relaunch light");
		// Starts visible; resetOnNewBall restores it for every ball.
		BooleanAttribute visible = getNewBooleanAttribute( true);
		go.addBehaviour( _zoneAssets.getElement( "relaunch light on").getSingleGraphicalBehaviour( this, 0, 0, null, 201, visible, false, 0));
		// On 733, raised at freeRideScore, the action sets the flag to 0; if creating the action
		// throws, the trace is printed and loading continues with a light that is not turned off.
		try {
			new SetAttributeAction( this, "turn off relaunch light", MAIN_TABLE, false, 733, -10297f, -10297f, -10297f, -10297f, visible, new float[] { 0f }, null);
		} catch ( ObjectCreationException e) {
			e.printStackTrace();
		}
		resetOnNewBall.add( go);
	}

	// -----------------------------------------------------------------------------
	// MINIGAMES
	// -----------------------------------------------------------------------------
	@Override
	protected void miniGameInit() {
	}

	@Override
	protected void postGeneralInit() throws GameEngineLoadingException {
		int pinballLenX = 840;
		int speed = 5;
		int zoomSpeed = 4;

		createCamera( screenWidth, screenHeight, pinballWidthSc, pinballHeightSc, pinballLenX, resetOnNewGame, 297, 1133, speed, zoomSpeed, 36);

		createDeadBallZone( pinballWidthSc, pinballHeightSc, MAIN_TABLE);

		// -----------------------------------------------------------------------------
		// Mission restart facilities
		// -----------------------------------------------------------------------------
		resetOnMissionsEnded = new ResetAction( this, MAIN_TABLE, false, GameMessages.MISSION_COMPLETED + 5, -10297f, -10297f, -10297f, -10297f);

		// -----------------------------------------------------------------------------
		// reset multiball counter on multiball activation
		ResetAction resetOnMultiBallActive = new ResetAction( this, MAIN_TABLE, false, GameMessages.ACTIVATE_MULTI_BALL, -10297f, -10297f, -10297f, -10297f);

		// Multiball counter
		go = addGameObject( "multiball counter");
		// Starts at 5; TRY_ADD_MULTIBALL is the id it counts, and reaching 0 raises
		// DISABLE_MULTIBALL.
		IntCounterBehaviour counter = new IntCounterBehaviour( getNewIntAttribute( 5), 0, 77, GameMessages.TRY_ADD_MULTIBALL);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor( 2, GameMessages.DISABLE_MULTIBALL), 0, true);
		go.addBehaviour( counter);

		// ACTIVATE_MULTI_BALL resets this object, restoring the count to 5 for each multiball.
		resetOnMultiBallActive.add( go);

		// The two flags start opposite and are switched by ACTIVATE_MULTI_BALL and
		// DISABLE_MULTIBALL in reverse order.
		BooleanAttribute multiActive = getNewBooleanAttribute( false);
		BooleanAttribute multiInactive = getNewBooleanAttribute( true);
		// Under multiActive, TRY_ADD_MULTIBALL adds one ball; under multiInactive, 732 activates
		// multiball instead.
		new MessageAction( this, multiActive, MAIN_TABLE, false, GameMessages.TRY_ADD_MULTIBALL, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag()
		.add( new SimpleMessageDescriptor( 2, GameMessages.ADD_MULTIBALL)), null, null, go);
		new MessageAction( this, multiInactive, MAIN_TABLE, false, 732, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag()
		.add( new SimpleMessageDescriptor( 2, GameMessages.ACTIVATE_MULTI_BALL)), null, null, go);
		go.addBehaviour( new SwitchBehaviour( multiActive, GameMessages.ACTIVATE_MULTI_BALL, GameMessages.DISABLE_MULTIBALL, null));
		go.addBehaviour( new SwitchBehaviour( multiInactive, GameMessages.DISABLE_MULTIBALL, GameMessages.ACTIVATE_MULTI_BALL, null));

		// Each activation sends four ADD_MULTIBALL messages, with no flag condition.
		new MessageAction( this, null, MAIN_TABLE, false, GameMessages.ACTIVATE_MULTI_BALL, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag()
		.add( new SimpleMessageDescriptor( 2, GameMessages.ADD_MULTIBALL))
		.add( new SimpleMessageDescriptor( 2, GameMessages.ADD_MULTIBALL))
		.add( new SimpleMessageDescriptor( 2, GameMessages.ADD_MULTIBALL))
		.add( new SimpleMessageDescriptor( 2, GameMessages.ADD_MULTIBALL)),null, null,go);

		resetOnNewGame.add( multiActive);

		// -----------------------------------------------------------------------------
		missionsGeneralInit();
		// Order matters: missionsGeneralInit builds the missions counter and closed-area lights
		// first, and mission1Init and mission5Init attach their first behaviours to the object
		// still in go from the method before.
		mission0Init();
		mission1Init();
		mission2Init();
		mission3Init();
		mission4Init();
		mission5Init();

		// Vibration ids: slingshots (734), bumpers (711), the movable bumper (513) and both
		// flipper presses (723, 724).
		vibeServer.addVibeMessage( 734, 30);
		vibeServer.addVibeMessage( 711, 30);
		vibeServer.addVibeMessage( 513 /*MOVABLE_BUMPER_HIT*/, 30);
		vibeServer.addVibeMessage( 723, 30);
		vibeServer.addVibeMessage( 724, 30);

		// Each registration copies the current int in Sounds, so it picks up loaded ids only if
		// loadSounds ran before this method.
		soundServer.addSoundMessage( 711, Sounds.BUMPER);

		// 414 and 415 are the two slingshots.
		soundServer.addSoundMessage( 414, Sounds.BUMPER);
		soundServer.addSoundMessage( 415, Sounds.BUMPER);

		soundServer.addSoundMessage( 706, Sounds.LAUNCH);
		soundServer.addSoundMessage( 725, Sounds.TARGET);
		soundServer.addSoundMessage( 727, Sounds.GATE);
		// 753 is the id paired with the state changes that end a game.
		soundServer.addSoundMessage( 753, Sounds.GAMEOVER);
		soundServer.addSoundMessage( 426, Sounds.PIN);
		soundServer.addSoundMessage( 427, Sounds.PIN);
		soundServer.addSoundMessage( 428, Sounds.PIN);
		// 104 starts the START sound, which 706, the plunger release, stops below.
		soundServer.addSoundMessage( 104, Sounds.START);
		soundServer.addSoundMessage( GameMessages.ACTIVATE_MULTI_BALL, Sounds.MULTIBALL);

		soundServer.addSoundMessage( 712, Sounds.EXTRA_BALL);
		soundServer.addSoundMessage( 417, Sounds.WORMHOLE); // GameMessages.HYPERJUMP_CAPTURE
		soundServer.addSoundMessage( 490, Sounds.SPEED_PATCH); // GameMessages.SPEED_PATCH
		soundServer.addSoundMessage( 491, Sounds.SPEED_PATCH); // second speed patch
		soundServer.addSoundMessage( 497, Sounds.END_OF_RAMP); // END_OF_RAMP

		soundServer.addSoundMessage( 467, Sounds.ALL_TARGETS); // GameMessages.ALL_TARGETS_RIGHT_ON
		soundServer.addSoundMessage( 468, Sounds.ALL_TARGETS); // GameMessages.ALL_TARGETS_MIDDLE_ON
		soundServer.addSoundMessage( 469, Sounds.ALL_TARGETS); // GameMessages.ALL_TARGETS_TOP_ON

		soundServer.addSoundMessage( GameMessages.MISSION_COMPLETED_GENERIC, Sounds.MISSION_COMPLETED);

		soundServer.addSoundMessage( 434, Sounds.OPEN_DOOR); // DOOR_BOTTOM_LEFT_OPEN
		soundServer.addSoundMessage( 435, Sounds.OPEN_DOOR); // DOOR_BOTTOM_RIGHT_OPEN
		soundServer.addSoundMessage( 431, Sounds.OPEN_DOOR); // DOOR_MIDDLE_OPEN

		soundServer.addSoundMessage( 425, Sounds.ALL_TRIGGERS); // ALL_BOTTOM_TRIGGER_HIT

		soundServer.addSoundMessage( 514, Sounds.MINIGAME_EXPLOSION); // 514 Asteroid destroyed
		soundServer.addSoundMessage( 512, Sounds.MINIGAME_BACKGROUND); // 512 Start Asteroid
		soundServer.addSoundMessage( 513, Sounds.MOVING_BUMPER); // 513 MOVABLE_BUMPER_HIT
		soundServer.addSoundMessage( 418, Sounds.SPACE_STATION); // 418 SPACESTATION_CAPTURE
		soundServer.addSoundMessage( 416, Sounds.BIG_BUMPER); // 416 BIG_BUMPER
		soundServer.addSoundMessage( 518, Sounds.ASTEROID_MARKER); // ASTEROID_MARKER

		// Sound for target triggers
		soundServer.addSoundMessage(743, Sounds.TRIGGER);

		soundServer.addSoundMessage( 743, Sounds.TRIGGER);

		// Loop sounds
		soundServer.addStopSoundMessage( 706, Sounds.START);
		// ASTEROID_STOP ends the minigame background loop started by 512 (START_ASTEROID).
		soundServer.addStopSoundMessage( GameMessages.ASTEROID_STOP, Sounds.MINIGAME_BACKGROUND);
	}

	/**
	 * Sets up the mission cycle: a counter of NEXT_MISSION messages that announces each mission,
	 * the hyperjump lights, the enclosed area door and the restart after the last mission.
	 */
	void missionsGeneralInit() throws GameEngineLoadingException {
		// -----------------------------------------------------------------------------
		// General facilities
		// -----------------------------------------------------------------------------
		// Missions counter
		go = addGameObject( "missions");

		IntAttribute missionCounterAttr = getNewIntAttribute( 0);

		// Counts NEXT_MISSION from 0; reset on a new game and when the last mission completes.
		IntCounterBehaviour missionCounter = new IntCounterBehaviour( missionCounterAttr, GameMessages.NEXT_MISSION, 0, 0);

		go.addBehaviour( missionCounter);

		resetOnMissionsEnded.add( go);
		resetOnNewGame.add( go);

		// Registers MISSION + i at count i for i = 1 to 5 (445 to 449); i = 0 is skipped because
		// the counter starts there, so mission 0 comes from the action on 101 instead.
		for ( int i = 0; i < NB_MISSIONS; i++) {
			if ( 0 == i) {
				continue;
			}
			missionCounter.registerEventToRaiseOnValue(new MessageDescriptorBag().add( new SimpleMessageDescriptor( 2, i + GameMessages.MISSION)), i, false);
		}

		// On 101 with value 1f, sends MISSION + 0 (444).
		new MessageAction( this, MAIN_TABLE, false, 101, 1f, -10297f, -10297f, -10297f, new SimpleMessageDescriptor( 2, 0 + GameMessages.MISSION), null, null, go);

		// -----------------------------------------------------------------------------
		// HYPERJUMP

		go = addGameObject( "hyperjump");

		// Objets de gestion du reset
		BooleanAttribute hyperjumpBlocked = getNewBooleanAttribute( true);
		// Starts true and is switched by NEXT_MISSION and ACTIVATE_HYPERJUMP, which every
		// mission's completion bag sends.
		go.addBehaviour( new SwitchBehaviour( hyperjumpBlocked, GameMessages.NEXT_MISSION, GameMessages.ACTIVATE_HYPERJUMP, null));

		// The enclosed area door takes NEXT_MISSION as its raise id and MISSION_COMPLETED_GENERIC
		// as its open id, and draws over the ramp.
		createDoor( "enclosed area door closed", 36, 36, 255, MAIN_TABLE, resetOnNewGame, 201, 0, 27, 23, GameMessages.NEXT_MISSION, GameMessages.MISSION_COMPLETED_GENERIC, true, rampAbLa);

		// The three closed-area lights run between ACTIVATE_HYPERJUMP and HYPERJUMP_CAPTURE; each
		// pair of timing values sums to 0.45, split 0.3/0.15, 0.15/0.3 and 0/0.45, so the lights
		// are offset by 0.15 from one another.
		ZoneElement ze2 = _zoneAssets.getElement( "closed area_light1 on");
		BooleanAttribute l2 = getNewBooleanAttribute( false);
		go.addBehaviour( ze2.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l2, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l2, GameMessages.ACTIVATE_HYPERJUMP, GameMessages.HYPERJUMP_CAPTURE, 0.45f, 0.3f, getNewFloatAttribute( 0), 0.15f, null, -1, getNewIntAttribute( 0), false, true));

		ZoneElement ze3 = _zoneAssets.getElement( "closed area_light2 on");
		BooleanAttribute l3 = getNewBooleanAttribute( false);
		go.addBehaviour( ze3.getSingleGraphicalBehaviour( this, 0, 0, rampAbLa, 201, l3, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l3, GameMessages.ACTIVATE_HYPERJUMP, GameMessages.HYPERJUMP_CAPTURE, 0.45f, 0.15f, getNewFloatAttribute( 0), 0.3f, null, -1, getNewIntAttribute( 0), false, true));

		ZoneElement ze4 = _zoneAssets.getElement( "closed area_light3 on");
		BooleanAttribute l4 = getNewBooleanAttribute( false);
		go.addBehaviour( ze4.getSingleGraphicalBehaviour( this, 0, 0, rampAbLa, 201, l4, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l4, GameMessages.ACTIVATE_HYPERJUMP, GameMessages.HYPERJUMP_CAPTURE, 0.45f, 0.0f, getNewFloatAttribute( 0), 0.45f, null, -1, getNewIntAttribute( 0), false, true));

		// A grouped animation over all three lights, run on SPACESTATION_CAPTURE with no stop id.
		go.addBehaviour( new OnOffAnimationBehaviour( new BooleanAttribute[] {l2, l3, l4}, GameMessages.SPACESTATION_CAPTURE, 0, 0.4f, getNewFloatAttribute( 0), 0f, null, 2, getNewIntAttribute( 0), false, true));

		// mission end reset facilities
		go = addGameObject( "mission restart control");
		// After a 10f delay following MISSION_COMPLETED + 5, sends MISSION (mission 0), restarting
		// the cycle once resetOnMissionsEnded has cleared the counter.
		go.addBehaviour( new DelayMessageBehaviour( GameMessages.MISSION_COMPLETED + 5, 10f, getNewFloatAttribute( 0), new SimpleMessageDescriptor( 2, GameMessages.MISSION)));
	}

	// -----------------------------------------------------------------------------
	// Mission 0
	// -----------------------------------------------------------------------------
	void mission0Init() throws GameEngineLoadingException {	
		// Reset events
		ResetAction resetOnMissionActive = new ResetAction( this, MAIN_TABLE, false, GameMessages.MISSION + 0, -10297f, -10297f, -10297f, -10297f);

		// -----------------------------------------------------------------------------
		// EARTH MISSION
		// -----------------------------------------------------------------------------
		go = addGameObject( "earth mission counter");

		IntAttribute counterAttr = getNewIntAttribute( 0);
		// Counts END_OF_RAMP and raises MISSION0_RAMP at 1, so one completed ramp finishes mission
		// 0.
		IntCounterBehaviour counter = new IntCounterBehaviour( counterAttr, GameMessages.END_OF_RAMP, 0, 0);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor( 2, GameMessages.MISSION0_RAMP), 1, false);
		go.addBehaviour( counter);

		// Resetting the counter on MISSION + 0 discards ramps made before the mission began.
		resetOnMissionActive.add( counter);
		resetOnNewGame.add( go);

		// the station will be active after being 1 time hit
		BooleanAttribute stationActive = getNewBooleanAttribute( false);
		// Under stationActive, MISSION0_RAMP sends the generic completion, MISSION_COMPLETED + 0
		// and ACTIVATE_HYPERJUMP; the switch below takes that same MISSION_COMPLETED + 0 as its
		// second id.
		new MessageAction( this, stationActive, MAIN_TABLE, false, GameMessages.MISSION0_RAMP, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, GameMessages.MISSION_COMPLETED_GENERIC))
				.add( new SimpleMessageDescriptor( 2, GameMessages.MISSION_COMPLETED + 0))
				.add( new SimpleMessageDescriptor( 2, GameMessages.ACTIVATE_HYPERJUMP)), null, null, go);
		go.addBehaviour( new SwitchBehaviour( stationActive, GameMessages.MISSION + 0, GameMessages.MISSION_COMPLETED + 0, null));
		resetOnNewGame.add( stationActive);

		// ramp lights animation request
		BooleanAttribute stationInactive = getNewBooleanAttribute( true);
		// Ramp lights answer TRY_ANIMATE_RAMP_LIGHTS only under stationInactive; its switch takes
		// the mission 0 ids in the reverse order of stationActive's.
		new MessageAction( this, stationInactive, MAIN_TABLE, false, GameMessages.TRY_ANIMATE_RAMP_LIGHTS, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag()
		.add( new SimpleMessageDescriptor( 2, GameMessages.ANIMATE_RAMP_LIGHTS)), null, null, go);
		go.addBehaviour( new SwitchBehaviour( stationInactive, GameMessages.MISSION_COMPLETED + 0, GameMessages.MISSION + 0, null));

		resetOnNewGame.add( stationActive);

		go = addGameObject( "delay message");
		// Sends ANIMATE_MISSION0 0.1 after MISSION + 0.
		go.addBehaviour( new DelayMessageBehaviour( GameMessages.MISSION + 0, 0.1f, getNewFloatAttribute( 0), new SimpleMessageDescriptor( 2, GameMessages.ANIMATE_MISSION0)));

		go = addGameObject( "animate ramp lights");
		// The mission 0 lights are reset each time mission 0 starts.
		resetOnMissionActive.add( go);
		ZoneElement ze1 = _zoneAssets.getElement( "ramplight3_on");
		BooleanAttribute l1 = getNewBooleanAttribute( false);
		go.addBehaviour( ze1.getSingleGraphicalBehaviour( this, 0, 0, rampAbLa, 201, l1, false, 0));
		// The three ramp lights run from ANIMATE_MISSION0 until MISSION_COMPLETED (mission 0's
		// id), offset 0.15 apart: 0.3/0, 0.15/0.15 and 0/0.3.
		go.addBehaviour( new OnOffAnimationBehaviour( l1, GameMessages.ANIMATE_MISSION0, GameMessages.MISSION_COMPLETED, 0.45f, 0.3f, getNewFloatAttribute( 0), 0f, null, -1, getNewIntAttribute( 0), false, true));

		ZoneElement ze2 = _zoneAssets.getElement( "ramplight2_on");
		BooleanAttribute l2 = getNewBooleanAttribute( false);
		go.addBehaviour( ze2.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l2, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l2, GameMessages.ANIMATE_MISSION0, GameMessages.MISSION_COMPLETED, 0.45f, 0.15f, getNewFloatAttribute( 0), 0.15f, null, -1, getNewIntAttribute( 0), false, true));

		ZoneElement ze3 = _zoneAssets.getElement( "ramplight1_on");
		BooleanAttribute l3 = getNewBooleanAttribute( false);
		go.addBehaviour( ze3.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l3, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l3, GameMessages.ANIMATE_MISSION0, GameMessages.MISSION_COMPLETED, 0.45f, 0f, getNewFloatAttribute( 0), 0.3f, null, -1, getNewIntAttribute( 0), false, true));

		ZoneElement ze = _zoneAssets.getElement( "earth_light_on");
		BooleanAttribute li = getNewBooleanAttribute( false);
		go.addBehaviour( ze.getSingleGraphicalBehaviour( this, 0, 0, null, 201, li, false, 0));
		// The earth light uses 0.5/0.5 timings and true in the slot where the ramp lights pass
		// false.
		go.addBehaviour( new OnOffAnimationBehaviour( li, GameMessages.ANIMATE_MISSION0, GameMessages.MISSION_COMPLETED, 0.5f, 0.5f, getNewFloatAttribute( 0), 0f, null, -1, getNewIntAttribute( 0), true, true));

		// Also reset when the whole mission cycle ends.
		resetOnMissionsEnded.add( go);

		// activate animation on triggers by table and level
		go = addGameObject( "ramp lights anim");
		// Ramp entry area at (63, 730), 61 by 67, on MAIN_TABLE; it sends TRY_ANIMATE_RAMP_LIGHTS.
		go.addBehaviour( new TriggerableBehaviour( this, getNewBooleanAttribute( true), getNewPositionAttribute( 63, 730), getNewDimensionAttribute( 61, 67), 
				new SimpleMessageDescriptor( 2, GameMessages.TRY_ANIMATE_RAMP_LIGHTS), MAIN_TABLE, true, getNewBooleanAttribute( false)));
		go.addBehaviour( new BallLevelBehaviour( getNewIntAttribute( MAIN_TABLE)));

		// Second copies of the three ramp light elements with their own flags, run on
		// ANIMATE_RAMP_LIGHTS with 3 and no stop id (0).
		ze1 = _zoneAssets.getElement( "ramplight3_on");
		l1 = getNewBooleanAttribute( false);
		go.addBehaviour( ze1.getSingleGraphicalBehaviour( this, 0, 0, rampAbLa, 201, l1, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l1, GameMessages.ANIMATE_RAMP_LIGHTS, 0, 0.45f, 0.3f, getNewFloatAttribute( 0), 0f, null, 3, getNewIntAttribute( 0), false, true));

		ze2 = _zoneAssets.getElement( "ramplight2_on");
		l2 = getNewBooleanAttribute( false);
		go.addBehaviour( ze2.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l2, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l2, GameMessages.ANIMATE_RAMP_LIGHTS, 0, 0.45f, 0.15f, getNewFloatAttribute( 0), 0.15f, null, 3, getNewIntAttribute( 0), false, true));

		ze3 = _zoneAssets.getElement( "ramplight1_on");
		l3 = getNewBooleanAttribute( false);
		go.addBehaviour( ze3.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l3, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l3, GameMessages.ANIMATE_RAMP_LIGHTS, 0, 0.45f, 0f, getNewFloatAttribute( 0), 0.3f, null, 3, getNewIntAttribute( 0), false, true));
	}

	// -----------------------------------------------------------------------------
	// Mission 1
	// 3 step mission : destroy target right, middle, top
	// -----------------------------------------------------------------------------
	void mission1Init() throws GameEngineLoadingException {
		// For mission 1, msgStart is 445 and msgEnd is 461.
		int mission = 1;
		int msgStart = GameMessages.MISSION + mission;
		int msgEnd = GameMessages.MISSION_COMPLETED + mission;

		// Reset events
		ResetAction resetOnMission1Active = new ResetAction( this, MAIN_TABLE, false, msgStart, -10297f, -10297f, -10297f, -10297f);
		// Lights are registered in both the start and end reset lists, counters only in the start
		// list.
		ResetAction resetOnMission1Completed = new ResetAction( this, MAIN_TABLE, false, msgEnd, -10297f, -10297f, -10297f, -10297f);

		// the mission is completed when all three target banks are done
		BooleanAttribute stationActive = getNewBooleanAttribute( false);
		// Attached to the object still in go when mission1Init begins, which after mission0Init is
		// the ramp lights trigger object; under stationActive, ALL_MARS_MISSION_TRIGGER_HIT sends
		// the mission 1 completion bag.
		new MessageAction( this, stationActive, MAIN_TABLE, false, GameMessages.ALL_MARS_MISSION_TRIGGER_HIT, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag()
		.add( new SimpleMessageDescriptor( 2, GameMessages.MISSION_COMPLETED_GENERIC))
		.add( new SimpleMessageDescriptor( 2, GameMessages.MISSION_COMPLETED + 1))
		.add( new SimpleMessageDescriptor(2, GameMessages.ACTIVATE_HYPERJUMP)), null, null, go);
		go.addBehaviour( new SwitchBehaviour( stationActive, GameMessages.MISSION + 1, GameMessages.MISSION_COMPLETED + 1, null));
		resetOnMissionsEnded.add( go);
		resetOnNewGame.add( stationActive);

		// -----------------------------------------------------------------------------
		// MARS MISSION
		// -----------------------------------------------------------------------------
		go = addGameObject( "mars mission counter");

		IntAttribute marsCounterAttr = getNewIntAttribute( 0);
		// Counts TARGET_BANK_COMPLETED and raises ALL_MARS_MISSION_TRIGGER_HIT at 3, one per bank;
		// the count resets when mission 1 starts.
		IntCounterBehaviour marsCounter = new IntCounterBehaviour( marsCounterAttr, GameMessages.TARGET_BANK_COMPLETED, 0, 0);
		marsCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor( 2, GameMessages.ALL_MARS_MISSION_TRIGGER_HIT), 3, true);
		go.addBehaviour( marsCounter);

		resetOnMission1Active.add( marsCounterAttr);
		resetOnNewGame.add( go);

		int missionTargetShooting = GameMessages.MISSION + mission;

		ZoneElement ze = _zoneAssets.getElement( "mars_light_on");
		BooleanAttribute li = getNewBooleanAttribute( false);
		go.addBehaviour( ze.getSingleGraphicalBehaviour( this, 0, 0, null, 201, li, false, 0));
		// The Mars light runs from msgStart to msgEnd with 0.5/0.5 timings.
		go.addBehaviour( new OnOffAnimationBehaviour( li, msgStart, msgEnd, 0.5f, 0.5f, getNewFloatAttribute( 0), 0f, null, -1, getNewIntAttribute( 0), true, true));
		resetOnMissionsEnded.add( go);

		// -----------------------------------------------------------------------------
		// STEP1 FOR MISSION 1
		// -----------------------------------------------------------------------------
		// on first step, we activate the right target
		// first create the counter
		go = addGameObject( "right trigger counter");
		IntAttribute counterAttr = getNewIntAttribute( 0);
		// Counts TARGET_RIGHT_HIT_GENERIC; at 2 sends ALL_TARGETS_RIGHT_ON and
		// DOOR_BOTTOM_RIGHT_OPEN.
		IntCounterBehaviour counter = new IntCounterBehaviour( counterAttr, GameMessages.TARGET_RIGHT_HIT_GENERIC, 0, 0);
		counter.registerEventToRaiseOnValue(new MessageDescriptorBag().add( new SimpleMessageDescriptor( 2, GameMessages.ALL_TARGETS_RIGHT_ON)).add( new SimpleMessageDescriptor( 2, GameMessages.DOOR_BOTTOM_RIGHT_OPEN)), 2, true);
		
		go.addBehaviour( counter);

		resetOnMission1Active.add( counterAttr);
		resetOnNewGame.add( go);

		// the right bank is completed once both of its targets are hit
		final int nbActiveTargets = 2;
		BooleanAttribute active = getNewBooleanAttribute( false);
		// The bank's flag is switched by MISSION + 1 and DEACTIVATE_BANK_RIGHT, and this action
		// sends that same DEACTIVATE id, so one bank completion and the closing of its flag travel
		// together.
		new MessageAction( this, active, MAIN_TABLE, false, GameMessages.ALL_TARGETS_RIGHT_ON, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_BANK_COMPLETED))
				.add( new SimpleMessageDescriptor( 2, GameMessages.DEACTIVATE_BANK_RIGHT)), null, null, go);
		go.addBehaviour( new SwitchBehaviour( active, GameMessages.MISSION + 1, GameMessages.DEACTIVATE_BANK_RIGHT, null));

		// The bank's lights are collected for the cloned completion animation.
		GameObject lights[] = new GameObject[nbActiveTargets];
		for ( int i = 0; i < nbActiveTargets; i++) {
			// Target i uses TARGET_RIGHT_HIT + i (436, 437) and also sends 725, which scores 2500
			// and plays the target sound.
			go = createTarget( resetOnNewGame, "target right " + (i + 1), 4, 255, 0, 0, 201, 2, i + GameMessages.TARGET_RIGHT_HIT, 
					new MessageDescriptorBag()
					.add( new SimpleMessageDescriptor( 6, i + GameMessages.TARGET_RIGHT_HIT))
					.add( new SimpleMessageDescriptor( 2, 725)), null);

			// Light i is switched by its target id and ALL_TARGETS_RIGHT_ON.
			GameObject light = createSwitchableBitmap( "yellowlight_" + (i + 1) + "_on", 36, 255, 0, resetOnNewGame, 201, i + GameMessages.TARGET_RIGHT_HIT, GameMessages.ALL_TARGETS_RIGHT_ON, null, false, false, null);
			lights[i] = light;

			// Each target has its own switch that sends TARGET_RIGHT_HIT_GENERIC and
			// TARGET_HIT_GENERIC; it is reset at mission start so the target can count again.
			BooleanAttribute controlSwitch = getNewBooleanAttribute( false);
			light.addBehaviour( new SwitchBehaviour( controlSwitch, i + GameMessages.TARGET_RIGHT_HIT, GameMessages.ALL_TARGETS_RIGHT_ON, new MessageDescriptorBag( )
			.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_RIGHT_HIT_GENERIC))
			.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_HIT_GENERIC)), null, false));

			// reset all those features on the begin of mission and on mission completed
			resetOnMission1Active.add( light);
			resetOnMission1Active.add( controlSwitch);
			resetOnMission1Completed.add( light);
			resetOnNewGame.add( light);

			// Each light's visible flag is animated from MISSION + 1 until its own target id
			// arrives.
			light.addBehaviour( new OnOffAnimationBehaviour( light.getSingleBitmapBehaviour( ).getVisibleFlag( ), missionTargetShooting, i + GameMessages.TARGET_RIGHT_HIT, 1.0f, getNewFloatAttribute( 0), 0f, null, 0, getNewIntAttribute( 0), true, false));
		}
		// animate the bank lights once completed
		createClonedAnimation( lights, "anim right targets lights", GameMessages.ALL_TARGETS_RIGHT_ON, 0, 0f, 0.3f, 4, false, 202, resetOnNewGame);

		// Shared segment at (498, 745), 4 by 9; a hit sends both right target ids and two 725s.
		createCollidableSegment( "bottom right targets", 498, 745, 4, 9, 0, new MessageDescriptorBag( )
		.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_RIGHT_HIT))
		.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_RIGHT_HIT + 1))
		.add( new SimpleMessageDescriptor( 2, 725))
		.add( new SimpleMessageDescriptor( 2, 725))
		);
		
		// -----------------------------------------------------------------------------
		// STEP2 FOR MISSION 1
		// -----------------------------------------------------------------------------
		// on second step, the middle targets
		// first create the counter
		go = addGameObject( "middle trigger counter");

		counterAttr = getNewIntAttribute( 0);
		// Middle bank counter: at 3 generic hits sends ALL_TARGETS_MIDDLE_ON and
		// DOOR_BOTTOM_LEFT_OPEN.
		IntCounterBehaviour counter1 = new IntCounterBehaviour( counterAttr, GameMessages.TARGET_MIDDLE_HIT_GENERIC, 0, 0);
		counter1.registerEventToRaiseOnValue(new MessageDescriptorBag().add( new SimpleMessageDescriptor( 2, GameMessages.ALL_TARGETS_MIDDLE_ON)).add( new SimpleMessageDescriptor( 2, GameMessages.DOOR_BOTTOM_LEFT_OPEN)), 3, true);
		go.addBehaviour( counter1);

		resetOnMission1Active.add( counterAttr);
		resetOnNewGame.add( go);

		// the middle bank is completed once its 3 targets are hit
		active = getNewBooleanAttribute( false);
		new MessageAction( this, active, MAIN_TABLE, false, GameMessages.ALL_TARGETS_MIDDLE_ON, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_BANK_COMPLETED))
				.add( new SimpleMessageDescriptor( 2, GameMessages.DEACTIVATE_BANK_MIDDLE)), null, null, go);
		go.addBehaviour( new SwitchBehaviour( active, GameMessages.MISSION + 1, GameMessages.DEACTIVATE_BANK_MIDDLE, null));

		lights = new GameObject[3];
		for ( int i = 0; i < 3; i++) {
			// Middle target 0 and its green light draw over the ramp; targets 1 and 2 do not.
			go = createTarget( resetOnNewGame, "target center " + (i + 1), 4, 255, 0, 0, 201, 6, i + GameMessages.TARGET_MIDDLE_HIT, 
					new MessageDescriptorBag()
					.add( new SimpleMessageDescriptor( 6, i + GameMessages.TARGET_MIDDLE_HIT))
					.add( new SimpleMessageDescriptor( 2, 725)), 
					(0 == i) ? rampAbLa : null);

			GameObject light = createSwitchableBitmap( "greenlight_" + (i + 1) + "_on", 36, 255, 0, resetOnNewGame, 201, i + GameMessages.TARGET_MIDDLE_HIT, GameMessages.ALL_TARGETS_MIDDLE_ON, null, false, false, (0 == i) ? rampAbLa : null);
			lights[i] = light;

			BooleanAttribute controlSwitch = getNewBooleanAttribute( false);
			light.addBehaviour( new SwitchBehaviour( controlSwitch, i + GameMessages.TARGET_MIDDLE_HIT, GameMessages.ALL_TARGETS_MIDDLE_ON, new MessageDescriptorBag( )
			.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_MIDDLE_HIT_GENERIC))
			.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_HIT_GENERIC)), null, false));

			// reset all those features on the begin of mission and on mission completed
			resetOnMission1Active.add( light);
			resetOnMission1Active.add( controlSwitch);
			resetOnMission1Completed.add( light);
			resetOnNewGame.add( light);

			light.addBehaviour( new OnOffAnimationBehaviour( light.getSingleBitmapBehaviour( ).getVisibleFlag( ), missionTargetShooting, i + GameMessages.TARGET_MIDDLE_HIT, 1.0f, getNewFloatAttribute( 0), 0f, null, 0, getNewIntAttribute( 0), true, false));
		}

		// animate the bank lights once completed
		createClonedAnimation( lights, "anim middle targets lights", GameMessages.ALL_TARGETS_MIDDLE_ON, 0, 0f, 0.3f, 4, false, 202, resetOnNewGame);

		// Two shared segments each cover a pair of neighbouring middle targets, 0 and 1, then 1
		// and 2.
		createCollidableSegment( "middle targets", 302, 740, 7, 7, 0, new MessageDescriptorBag( )
				.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_MIDDLE_HIT))
				.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_MIDDLE_HIT + 1))
				.add( new SimpleMessageDescriptor( 2, 725))
				.add( new SimpleMessageDescriptor( 2, 725)));

		createCollidableSegment( "middle targets", 325, 761, 7, 6, 0, new MessageDescriptorBag( )
				.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_MIDDLE_HIT + 1))
				.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_MIDDLE_HIT + 2))
				.add( new SimpleMessageDescriptor( 2, 725))
				.add( new SimpleMessageDescriptor( 2, 725)));


		// -----------------------------------------------------------------------------
		// STEP3 FOR MISSION 1
		// -----------------------------------------------------------------------------
		// on third step, the top targets
		// first create the counter

		BooleanAttributeSetBehaviour targetSet1 = new BooleanAttributeSetBehaviour( null, 0, 724, 723);
		// Two flag sets for the top bank driven by 724 and 723, the right and left flipper press
		// ids; the loop below adds each light's visible flag to set 1 and each control switch to
		// set 2.
		BooleanAttributeSetBehaviour targetSet2 = new BooleanAttributeSetBehaviour( null, 0, 724, 723);

		go = addGameObject( "middle trigger counter");
		counterAttr = getNewIntAttribute( 0);
		IntCounterBehaviour counter2 = new IntCounterBehaviour( counterAttr, GameMessages.TARGET_TOP_HIT_GENERIC, 0, 0);
		// Top bank counter: at 3 generic hits sends ALL_TARGETS_TOP_ON and MULTIPLIER, the id the
		// scorer uses for its multiplier.
		counter2.registerEventToRaiseOnValue(new MessageDescriptorBag().add( new SimpleMessageDescriptor( 2, GameMessages.ALL_TARGETS_TOP_ON)).add( new SimpleMessageDescriptor( 2, GameMessages.MULTIPLIER)), 3, true);
		go.addBehaviour( counter2);

		resetOnMission1Active.add( counterAttr);
		resetOnNewGame.add( go);

		go.addBehaviour( targetSet1);
		go.addBehaviour( targetSet2);

		// the top bank is completed once its 3 targets are hit
		active = getNewBooleanAttribute( false);
		new MessageAction( this, active, MAIN_TABLE, false, GameMessages.ALL_TARGETS_TOP_ON, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_BANK_COMPLETED))
				.add( new SimpleMessageDescriptor( 2, GameMessages.DEACTIVATE_BANK_TOP)), null, null, go);
		go.addBehaviour( new SwitchBehaviour( active, GameMessages.MISSION + 1, GameMessages.DEACTIVATE_BANK_TOP, null));

		lights = new GameObject[3];
		for ( int i = 0; i < 3; i++) {
			// Top targets pass 4, 3 and 5 in the slot where right targets pass 2 and middle
			// targets 6.
			go = createTarget( resetOnNewGame, "top target " + (i + 1), 4, 255, 0, 0, 201, (0 == i) ? 4 : ((1 == i)? 3 : 5), i + GameMessages.TARGET_TOP_HIT, 
					new MessageDescriptorBag()
					.add( new SimpleMessageDescriptor( 6, i + GameMessages.TARGET_TOP_HIT))
					.add( new SimpleMessageDescriptor( 2, 725)), null);

			GameObject light = createSwitchableBitmap( "orangelight_" + (i + 1) + "_on", 36, 255, 0, resetOnNewGame, 201, i + GameMessages.TARGET_TOP_HIT, GameMessages.ALL_TARGETS_TOP_ON, null, false, false, null);
			lights[i] = light;

			BooleanAttribute controlSwitch = getNewBooleanAttribute( false);
			// Registering both the visible flag and the control switch lets the flipper ids act on
			// a light and its switch together.
			targetSet1.addAttribute( light.getSingleBitmapBehaviour( ).getVisibleFlag( ));
			targetSet2.addAttribute( controlSwitch);
			light.addBehaviour( new SwitchBehaviour( controlSwitch, i + GameMessages.TARGET_TOP_HIT, GameMessages.ALL_TARGETS_TOP_ON, new MessageDescriptorBag( )
			.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_TOP_HIT_GENERIC))
			.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_HIT_GENERIC)), null, false));

			// reset all those features on the begin of mission and on mission completed
			resetOnMission1Active.add( light);
			resetOnMission1Active.add( controlSwitch);
			resetOnMission1Completed.add( light);
			resetOnNewGame.add( light);

			light.addBehaviour( new OnOffAnimationBehaviour( light.getSingleBitmapBehaviour( ).getVisibleFlag( ), missionTargetShooting, i + GameMessages.TARGET_TOP_HIT, 1.0f, getNewFloatAttribute( 0), 0f, null, 0, getNewIntAttribute( 0), true, false));
		}
		// animate the bank lights once completed
		createClonedAnimation( lights, "anim top targets lights", GameMessages.ALL_TARGETS_TOP_ON, 0, 0f, 0.3f, 4, false, 202, resetOnNewGame);

		// Top targets 0 and 1 share the segment at (207, 153); targets 1 and 2 share the one at
		// (187, 179).
		createCollidableSegment( "top targets", 207, 153, -8, 8, 0, new MessageDescriptorBag( )
				.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_TOP_HIT))
				.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_TOP_HIT + 1))
				.add( new SimpleMessageDescriptor( 2, 725))
				.add( new SimpleMessageDescriptor( 2, 725)));

		createCollidableSegment( "top targets", 187, 179, -6, 8, 0, new MessageDescriptorBag( )
				.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_TOP_HIT + 1))
				.add( new SimpleMessageDescriptor( 2, GameMessages.TARGET_TOP_HIT + 2))
				.add( new SimpleMessageDescriptor( 2, 725))
				.add( new SimpleMessageDescriptor( 2, 725)));
	}

	// -----------------------------------------------------------------------------
	// Mission 2
	// -----------------------------------------------------------------------------
	void mission2Init() throws GameEngineLoadingException {
		final int mission = 2;
		// For mission 2, msgStart is 446 and msgEnd is 462.
		final int msgStart = mission + GameMessages.MISSION;
		final int msgEnd = mission + GameMessages.MISSION_COMPLETED;

		// reset events
		ResetAction resetOnMissionActive = new ResetAction( this, MAIN_TABLE, false, GameMessages.MISSION + mission, -10297f, -10297f, -10297f, -10297f);

		// -----------------------------------------------------------------------------
		// SPACE STATION MISSION
		// -----------------------------------------------------------------------------
		go = addGameObject( "space station mission counter");

		IntAttribute counterAttr = getNewIntAttribute( 0);
		// Counts SPACESTATION_CAPTURE and raises MISSION2_CAPTURE_COMPLETED at 1; the reset on
		// mission start stops earlier captures from counting.
		IntCounterBehaviour counter = new IntCounterBehaviour( counterAttr, GameMessages.SPACESTATION_CAPTURE, 0, 0);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor( 2, GameMessages.MISSION2_CAPTURE_COMPLETED), 1, false);
		go.addBehaviour( counter);

		resetOnMissionActive.add( counter);
		resetOnNewGame.add( go);

		BooleanAttribute stationActive = getNewBooleanAttribute( false);
		// Under stationActive, which msgStart and msgEnd switch, sends the mission 2 completion
		// bag.
		new MessageAction( this, stationActive, MAIN_TABLE, false, GameMessages.MISSION2_CAPTURE_COMPLETED, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag()
		.add( new SimpleMessageDescriptor( 2, GameMessages.MISSION_COMPLETED_GENERIC))
		.add( new SimpleMessageDescriptor( 2, msgEnd))
		.add( new SimpleMessageDescriptor( 2, GameMessages.ACTIVATE_HYPERJUMP)), null, null, go);
		go.addBehaviour( new SwitchBehaviour( stationActive, msgStart, msgEnd, null));
		resetOnNewGame.add( stationActive);

		go = addGameObject( "animate space station lights");
		resetOnMissionActive.add( go);
		ZoneElement ze1 = _zoneAssets.getElement( "spacestation_light4_on");
		BooleanAttribute l1 = getNewBooleanAttribute( false);
		go.addBehaviour( ze1.getSingleGraphicalBehaviour( this, 0, 0, rampAbLa, 201, l1, false, 0));
		// Four station lights, reset at mission start, run from msgStart until
		// MISSION2_CAPTURE_COMPLETED with splits 0.45/0, 0.3/0.15, 0.15/0.3 and 0/0.45.
		go.addBehaviour( new OnOffAnimationBehaviour( l1, msgStart, GameMessages.MISSION2_CAPTURE_COMPLETED, 0.45f, 0.45f, getNewFloatAttribute( 0), 0f, null, -1, getNewIntAttribute( 0), false, true));

		ZoneElement ze2 = _zoneAssets.getElement( "spacestation_light3_on");
		BooleanAttribute l2 = getNewBooleanAttribute( false);
		go.addBehaviour( ze2.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l2, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l2, msgStart, GameMessages.MISSION2_CAPTURE_COMPLETED, 0.45f, 0.3f, getNewFloatAttribute( 0), 0.15f, null, -1, getNewIntAttribute( 0), false, true));

		ZoneElement ze3 = _zoneAssets.getElement( "spacestation_light2_on");
		BooleanAttribute l3 = getNewBooleanAttribute( false);
		go.addBehaviour( ze3.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l3, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l3, msgStart, GameMessages.MISSION2_CAPTURE_COMPLETED, 0.45f, 0.15f, getNewFloatAttribute( 0), 0.3f, null, -1, getNewIntAttribute( 0), false, true));

		ZoneElement ze4 = _zoneAssets.getElement( "spacestation_light1_on");
		BooleanAttribute l4 = getNewBooleanAttribute( false);
		go.addBehaviour( ze4.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l4, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l4, msgStart, GameMessages.MISSION2_CAPTURE_COMPLETED, 0.45f, 0f, getNewFloatAttribute( 0), 0.45f, null, -1, getNewIntAttribute( 0), false, true));

		// Grouped station light animation on every SPACESTATION_CAPTURE, with no stop id.
		go.addBehaviour( new OnOffAnimationBehaviour( new BooleanAttribute[] {l1, l2, l3, l4}, GameMessages.SPACESTATION_CAPTURE, 0, 0.4f, getNewFloatAttribute( 0), 0f, null, 2, getNewIntAttribute( 0), false, true));

	}

	// -----------------------------------------------------------------------------
	// Mission 3
	// -----------------------------------------------------------------------------
	void mission3Init() throws GameEngineLoadingException {
		final int mission = 3;
		// For mission 3, msgStart is 447 and msgEnd is 463.
		final int msgStart = mission + GameMessages.MISSION;
		final int msgEnd = mission + GameMessages.MISSION_COMPLETED;

		// reset events
		final int MISSION_ACTIVE = GameMessages.MISSION + mission;
		ResetAction resetOnMissionActive = new ResetAction( this, MAIN_TABLE, false, MISSION_ACTIVE, -10297f, -10297f, -10297f, -10297f);

		// -----------------------------------------------------------------------------
		// SATURN MISSION
		// -----------------------------------------------------------------------------
		go = addGameObject( "saturn mission counter");

		IntAttribute counterAttr = getNewIntAttribute( 0);
		IntCounterBehaviour counter = new IntCounterBehaviour( counterAttr, GameMessages.GRAVITY_WELL, 0, 0);
		final int NB_GRAVITY_WELL = 2;
		// Raises MISSION4_OBJECTIVE_COMPLETED after NB_GRAVITY_WELL (2) messages; since both speed
		// patches send GRAVITY_WELL, crossing patch 1 twice also counts.
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor( 2, GameMessages.MISSION4_OBJECTIVE_COMPLETED), NB_GRAVITY_WELL, false);
		go.addBehaviour( counter);

		resetOnMissionActive.add( counter);
		resetOnNewGame.add( go);

		BooleanAttribute stationActive = getNewBooleanAttribute( false);
		// Under stationActive, the objective id sends the mission 3 completion bag.
		new MessageAction( this, stationActive, MAIN_TABLE, false, GameMessages.MISSION4_OBJECTIVE_COMPLETED, -10297f, -10297f, -10297f, -10297f, 
				new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, GameMessages.MISSION_COMPLETED_GENERIC))
				.add( new SimpleMessageDescriptor( 2, msgEnd))
				.add( new SimpleMessageDescriptor( 2, GameMessages.ACTIVATE_HYPERJUMP)), null, null, go);
		go.addBehaviour( new SwitchBehaviour( stationActive, msgStart, msgEnd, null));
		resetOnNewGame.add( stationActive);

		go = addGameObject( "animate speed patch lights");
		resetOnMissionActive.add( go);

		// animate the speed patch lights
		for ( int k = 0; k < 2; k++) {
			BooleanAttribute lightFlags[] = new BooleanAttribute[3];

			for ( int i = 0; i < 3; i++) {
				ZoneElement ze1 = _zoneAssets.getElement( "speedpatch" + (k + 1) + "_light" + (i + 1) + "_on");
				BooleanAttribute l1 = getNewBooleanAttribute( false);
				go.addBehaviour( ze1.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l1, false, 0));
				// For patch k, light i uses element speedpatch(k+1)_light(i+1)_on and runs from
				// msgStart until SPEED_PATCH + k; 0.15 * (2 - i) and 0.15 * i give 0.3/0,
				// 0.15/0.15 and 0/0.3 for i = 0, 1, 2.
				go.addBehaviour( new OnOffAnimationBehaviour( l1, msgStart, GameMessages.SPEED_PATCH + k, 0.45f, 0.15f * (2 - i), getNewFloatAttribute( 0), 0.15f * i, null, -1, getNewIntAttribute( 0), false, false));
				lightFlags[i] = l1;
			}

			// Grouped flash of the patch's three lights each time SPEED_PATCH + k arrives.
			go.addBehaviour( new OnOffAnimationBehaviour( lightFlags, GameMessages.SPEED_PATCH + k, 0, 0.4f, getNewFloatAttribute( 0), 0f, null, 3, getNewIntAttribute( 0), true, false));
		}

		ZoneElement ze = _zoneAssets.getElement( "saturn_light_on");
		BooleanAttribute li = getNewBooleanAttribute( false);
		go.addBehaviour( ze.getSingleGraphicalBehaviour( this, 0, 0, null, 201, li, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( li, msgStart, msgEnd, 0.5f, 0.5f, getNewFloatAttribute( 0), 0f, null, -1, getNewIntAttribute( 0), true, true));
		// The Saturn light object is also reset when the mission cycle ends.
		resetOnMissionsEnded.add( go);
	}

	// -----------------------------------------------------------------------------
	// Mission 4
	// -----------------------------------------------------------------------------
	void mission4Init() throws GameEngineLoadingException {
		final int mission = 4;
		// For mission 4, msgStart is 448 and msgEnd is 464.
		final int msgStart = mission + GameMessages.MISSION;
		final int msgEnd = mission + GameMessages.MISSION_COMPLETED;

		// reset events
		final int MISSION_ACTIVE = GameMessages.MISSION + mission;
		ResetAction resetOnMissionActive = new ResetAction( this, MAIN_TABLE, false, MISSION_ACTIVE, -10297f, -10297f, -10297f, -10297f);
		// The end reset clears the bumper mission lights when mission 4 completes.
		ResetAction resetOnMissionCompleted = new ResetAction( this, MAIN_TABLE, false, msgEnd, -10297f, -10297f, -10297f, -10297f);

		go = addGameObject( "dekuiper counter");

		IntAttribute counterAttr = getNewIntAttribute( 0);
		IntCounterBehaviour counter = new IntCounterBehaviour( counterAttr, GameMessages.DEKUIPER_BUMPER_HIT_GENERIC, 0, 0);
		final int NB_BUMPER_HIT = 10;
		// At NB_BUMPER_HIT (10) generic hits the counter raises MISSION5_OBJECTIVE_COMPLETED and
		// DOOR_MIDDLE_OPEN; the two registrations differ only in their last flag.
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor( 2, GameMessages.MISSION5_OBJECTIVE_COMPLETED), NB_BUMPER_HIT, true);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor( 2, GameMessages.DOOR_MIDDLE_OPEN), NB_BUMPER_HIT, false);
		go.addBehaviour( counter);

		resetOnMissionActive.add( counter);
		resetOnNewGame.add( go);

		BooleanAttribute stationActive = getNewBooleanAttribute( false);
		new MessageAction( this, stationActive, MAIN_TABLE, false, GameMessages.MISSION5_OBJECTIVE_COMPLETED, -10297f, -10297f, -10297f, -10297f, 
				new MessageDescriptorBag( )
				.add( new SimpleMessageDescriptor( 2, GameMessages.MISSION_COMPLETED_GENERIC))
				.add( new SimpleMessageDescriptor( 2, msgEnd))
				.add( new SimpleMessageDescriptor( 2, GameMessages.ACTIVATE_HYPERJUMP)), null, null, go);

		go.addBehaviour( new SwitchBehaviour( stationActive, msgStart, msgEnd, null));
		resetOnNewGame.add( stationActive);

		for ( int i = 0; i < 5; i++) {
			// For top bumper i, a MessageAction with no flag maps DEKUIPER_BUMPER_HIT + i to the
			// generic id, then a hit flash and a mission light are built on the same id.
			new MessageAction( this, null, MAIN_TABLE, false, i + GameMessages.DEKUIPER_BUMPER_HIT, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag()
			.add( new SimpleMessageDescriptor( 2, GameMessages.DEKUIPER_BUMPER_HIT_GENERIC)), null, null, go);

			GameObject hit = createTimedAnimation( "topbumper" + (i + 1) + "_active", 36, 36, 255, MAIN_TABLE, resetOnNewGame, 250, null, i + GameMessages.DEKUIPER_BUMPER_HIT, 0.15f);
			hit.addBehaviour( _zoneAssets.getElement( "big bumper light " + (i + 1)).getSingleGraphicalBehaviour( this, 0, 0, null, 251, getNewBooleanAttribute( true), false, 0));
			resetOnNewGame.add( hit);

			GameObject light = createTimedAnimation( "big bumper light " + (i + 1) + " on", 36, 36, 255, MAIN_TABLE, resetOnNewGame, 252, null, i + GameMessages.DEKUIPER_BUMPER_HIT, 0.15f);
			resetOnMissionActive.add( light);
			resetOnMissionCompleted.add( light);
			// The mission light is animated from msgStart to msgEnd.
			light.addBehaviour( new OnOffAnimationBehaviour( light.getSingleBitmapBehaviour( ).getVisibleFlag( ), msgStart, msgEnd, 1.0f, getNewFloatAttribute( 0), 0f, null, 0, getNewIntAttribute( 0), false, true));
			resetOnNewGame.add( light);		
		}

		ZoneElement ze = _zoneAssets.getElement( "kuiperbelt_light_on");
		BooleanAttribute li = getNewBooleanAttribute( false);
		go.addBehaviour( ze.getSingleGraphicalBehaviour( this, 0, 0, null, 201, li, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( li, msgStart, msgEnd, 0.5f, 0.5f, getNewFloatAttribute( 0), 0f, null, -1, getNewIntAttribute( 0), true, true));
		resetOnMissionsEnded.add( go);

	}

	// -----------------------------------------------------------------------------
	// Mission 5
	// -----------------------------------------------------------------------------
	void mission5Init() throws GameEngineLoadingException {
		final int mission = 5;
		// For mission 5, msgStart is 449 and msgEnd is 465, the id that also ends the mission
		// cycle.
		final int msgStart = mission + GameMessages.MISSION;
		final int msgEnd = mission + GameMessages.MISSION_COMPLETED;

		// reset events
		final int MISSION_ACTIVE = GameMessages.MISSION + mission;
		ResetAction resetOnMissionActive = new ResetAction( this, MAIN_TABLE, false, MISSION_ACTIVE, -10297f, -10297f, -10297f, -10297f);

		ZoneElement ze = _zoneAssets.getElement( "galaxy_light_on");
		BooleanAttribute li = getNewBooleanAttribute( false);
		// Uses go before assigning it, so the galaxy light and the actions below join the object
		// that mission4Init left in go.
		go.addBehaviour( ze.getSingleGraphicalBehaviour( this, 0, 0, null, 201, li, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( li, msgStart, msgEnd, 0.5f, 0.5f, getNewFloatAttribute( 0), 0f, null, -1, getNewIntAttribute( 0), true, true));
		resetOnMissionsEnded.add( go);

		new MessageAction( this, null, MAIN_TABLE, false, GameMessages.ACTIVATE_MULTI_BALL, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag()
		.add( new SimpleMessageDescriptor( 2, GameMessages.ADD_MULTIBALL))
		.add( new SimpleMessageDescriptor( 2, GameMessages.ADD_MULTIBALL))
		.add( new SimpleMessageDescriptor( 2, GameMessages.ADD_MULTIBALL))
		.add( new SimpleMessageDescriptor( 2, GameMessages.ADD_MULTIBALL))
		, null, null, go);

		// ramp hit obj1
		BooleanAttribute obj1Active = getNewBooleanAttribute( false);
		// Step 1: obj1Active is switched by msgStart and objective 1, and under it END_OF_RAMP
		// raises MISSION6_OBJECTIVE1_COMPLETED.
		new MessageAction( this, obj1Active, MAIN_TABLE, false, GameMessages.END_OF_RAMP, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag()
		.add( new SimpleMessageDescriptor( 2, GameMessages.MISSION6_OBJECTIVE1_COMPLETED)), null, null, go);
		go.addBehaviour( new SwitchBehaviour( obj1Active, msgStart, GameMessages.MISSION6_OBJECTIVE1_COMPLETED, null));

		// space station obj2
		BooleanAttribute obj2Active = getNewBooleanAttribute( false);
		new MessageAction( this, obj2Active, MAIN_TABLE, false, GameMessages.SPACESTATION_CAPTURE, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag()
		.add( new SimpleMessageDescriptor( 2, GameMessages.MISSION6_OBJECTIVE2_COMPLETED)), null, null, go);

		// Step 2: obj2Active is switched by objective 1 and objective 2, so SPACESTATION_CAPTURE
		// leads to objective 2 only after the ramp step.
		go.addBehaviour( new SwitchBehaviour( obj2Active, GameMessages.MISSION6_OBJECTIVE1_COMPLETED, GameMessages.MISSION6_OBJECTIVE2_COMPLETED, null));

		// galaxy hole obj3
		BooleanAttribute obj3Active = getNewBooleanAttribute( false);
		new MessageAction( this, obj3Active, MAIN_TABLE, false, GameMessages.GALAXY_HOLE, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag()
		.add( new SimpleMessageDescriptor( 2, GameMessages.MISSION_COMPLETED_GENERIC))
		.add( new SimpleMessageDescriptor( 2, msgEnd))
		.add( new SimpleMessageDescriptor( 2, GameMessages.ACTIVATE_HYPERJUMP)), null, null, go);

		// Step 3: obj3Active is switched by objective 2 and msgEnd; GALAXY_HOLE then sends the
		// completion bag, and the stargate door in triggersInit takes objective 2 as its open id.
		go.addBehaviour( new SwitchBehaviour( obj3Active, GameMessages.MISSION6_OBJECTIVE2_COMPLETED, msgEnd, null));
		// Registers the object holding these actions for reset when mission 5 starts.
		resetOnMissionActive.add( go);

		// animate ramp lights
		go = addGameObject( "animate ramp lights");
		resetOnMissionActive.add( go);
		ZoneElement ze1 = _zoneAssets.getElement( "ramplight3_on");
		BooleanAttribute l1 = getNewBooleanAttribute( false);
		go.addBehaviour( ze1.getSingleGraphicalBehaviour( this, 0, 0, rampAbLa, 201, l1, false, 0));
		// The ramp lights run from msgStart until objective 1.
		go.addBehaviour( new OnOffAnimationBehaviour( l1, msgStart, GameMessages.MISSION6_OBJECTIVE1_COMPLETED, 0.45f, 0.3f, getNewFloatAttribute( 0), 0f, null, -1, getNewIntAttribute( 0), true, false));

		ZoneElement ze2 = _zoneAssets.getElement( "ramplight2_on");
		BooleanAttribute l2 = getNewBooleanAttribute( false);
		go.addBehaviour( ze2.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l2, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l2, msgStart, GameMessages.MISSION6_OBJECTIVE1_COMPLETED, 0.45f, 0.15f, getNewFloatAttribute( 0), 0.15f, null, -1, getNewIntAttribute( 0), true, false));

		ZoneElement ze3 = _zoneAssets.getElement( "ramplight1_on");
		BooleanAttribute l3 = getNewBooleanAttribute( false);
		go.addBehaviour( ze3.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l3, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l3, msgStart, GameMessages.MISSION6_OBJECTIVE1_COMPLETED, 0.45f, 0f, getNewFloatAttribute( 0), 0.3f, null, -1, getNewIntAttribute( 0), true, false));

		go = addGameObject( "animate space station lights");
		resetOnMissionActive.add( go);
		ze1 = _zoneAssets.getElement( "spacestation_light4_on");
		l1 = getNewBooleanAttribute( false);
		go.addBehaviour( ze1.getSingleGraphicalBehaviour( this, 0, 0, rampAbLa, 201, l1, false, 0));
		// The station lights run from objective 1 until objective 2.
		go.addBehaviour( new OnOffAnimationBehaviour( l1, GameMessages.MISSION6_OBJECTIVE1_COMPLETED, GameMessages.MISSION6_OBJECTIVE2_COMPLETED, 0.45f, 0.45f, getNewFloatAttribute( 0), 0f, null, -1, getNewIntAttribute( 0), false, false));

		ze2 = _zoneAssets.getElement( "spacestation_light3_on");
		l2 = getNewBooleanAttribute( false);
		go.addBehaviour( ze2.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l2, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l2, GameMessages.MISSION6_OBJECTIVE1_COMPLETED, GameMessages.MISSION6_OBJECTIVE2_COMPLETED, 0.45f, 0.3f, getNewFloatAttribute( 0), 0.15f, null, -1, getNewIntAttribute( 0), false, false));

		ze3 = _zoneAssets.getElement( "spacestation_light2_on");
		l3 = getNewBooleanAttribute( false);
		go.addBehaviour( ze3.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l3, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l3, GameMessages.MISSION6_OBJECTIVE1_COMPLETED, GameMessages.MISSION6_OBJECTIVE2_COMPLETED, 0.45f, 0.15f, getNewFloatAttribute( 0), 0.3f, null, -1, getNewIntAttribute( 0), false, false));

		ZoneElement ze4 = _zoneAssets.getElement( "spacestation_light1_on");
		BooleanAttribute l4 = getNewBooleanAttribute( false);
		go.addBehaviour( ze4.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l4, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l4, GameMessages.MISSION6_OBJECTIVE1_COMPLETED, GameMessages.MISSION6_OBJECTIVE2_COMPLETED, 0.45f, 0f, getNewFloatAttribute( 0), 0.45f, null, -1, getNewIntAttribute( 0), false, false));

		// animate the speed patch lights
		final int k = 0;
		BooleanAttribute lightFlags[] = new BooleanAttribute[3];
		for ( int i = 0; i < 3; i++) {
			ze1 = _zoneAssets.getElement( "speedpatch" + (k + 1) + "_light" + (i + 1) + "_on");
			l1 = getNewBooleanAttribute( false);
			go.addBehaviour( ze1.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l1, false, 0));
			// Only patch 1 (k = 0) lights run here, from objective 2 until SPEED_PATCH.
			go.addBehaviour( new OnOffAnimationBehaviour( l1, GameMessages.MISSION6_OBJECTIVE2_COMPLETED, GameMessages.SPEED_PATCH + k, 0.45f, 0.15f * (2 - i), getNewFloatAttribute( 0), 0.15f * i, null, -1, getNewIntAttribute( 0), false, false));
			lightFlags[i] = l1;
		}

		// animate the stargate lights
		go = addGameObject( "galaxy ramp lights");
		resetOnMissionActive.add( go);

		ze1 = _zoneAssets.getElement( "stargatelight3_on");
		l1 = getNewBooleanAttribute( false);
		go.addBehaviour( ze1.getSingleGraphicalBehaviour( this, 0, 0, rampAbLa, 201, l1, false, 0));
		// The stargate lights run from msgStart to msgEnd, and the grouped animation below flashes
		// them on GALAXY_HOLE.
		go.addBehaviour( new OnOffAnimationBehaviour( l1, msgStart, msgEnd, 0.45f, 0.3f, getNewFloatAttribute( 0), 0f, null, -1, getNewIntAttribute( 0), false, true));

		ze2 = _zoneAssets.getElement( "stargatelight2_on");
		l2 = getNewBooleanAttribute( false);
		go.addBehaviour( ze2.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l2, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l2, msgStart, msgEnd, 0.45f, 0.15f, getNewFloatAttribute( 0), 0.15f, null, -1, getNewIntAttribute( 0), false, true));

		ze3 = _zoneAssets.getElement( "stargatelight1_on");
		l3 = getNewBooleanAttribute( false);
		go.addBehaviour( ze3.getSingleGraphicalBehaviour( this, 0, 0, null, 201, l3, false, 0));
		go.addBehaviour( new OnOffAnimationBehaviour( l3, msgStart, msgEnd, 0.45f, 0f, getNewFloatAttribute( 0), 0.3f, null, -1, getNewIntAttribute( 0), false, true));

		go.addBehaviour( new OnOffAnimationBehaviour( new BooleanAttribute[] {l1, l2, l3}, GameMessages.GALAXY_HOLE, 0, 0.4f, getNewFloatAttribute( 0), 0f, null, 3, getNewIntAttribute( 0), false, true));
	}	

	// -----------------------------------------------------------------------------
	// TRIGGERS
	// -----------------------------------------------------------------------------
	@Override
	protected void triggersInit() throws GameEngineLoadingException {
		// Portal
		createDoor( "stargate_door", 36, 36, 255, MAIN_TABLE, resetOnNewGame, 201, 0, 35, -57, GameMessages.GALAXY_HOLE, GameMessages.MISSION6_OBJECTIVE2_COMPLETED, true, null, getNewPositionAttribute( fi( 7), fi( 212)), 0, 0);

		// Create speed patch
		go = addGameObject( "speed patch 1");
		go.addBehaviour( new BallLevelBehaviour( getNewIntAttribute( MAIN_TABLE)));
		DimensionAttribute size = getNewDimensionAttribute( 0, 0);
		go.addBehaviour( new ShapeBehaviour( new SegmentShape( size, fi( 32), fi( 0))));
		// Speed patch 1: a segment 32 wide at (14, 414) on MAIN_TABLE sends SPEED_PATCH,
		// GRAVITY_WELL and descriptor 140 with (0, -600); the same size attribute is given to the
		// shape and the trigger.
		go.addBehaviour( new TriggerableBehaviour( this, getNewBooleanAttribute( true), getNewPositionAttribute( fi( 14), fi( 414)), size, 
				new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, GameMessages.SPEED_PATCH))
				.add( new SimpleMessageDescriptor( 2, GameMessages.GRAVITY_WELL))
				.add( new SimpleMessageDescriptor( 1, 140, 0f, -600f)), 
				2, true, getNewBooleanAttribute( false)));

		go = addGameObject( "speed patch 2");
		go.addBehaviour( new BallLevelBehaviour( getNewIntAttribute( MAIN_TABLE)));
		size = getNewDimensionAttribute( 0, 0);
		go.addBehaviour( new ShapeBehaviour( new SegmentShape( size, fi( 32), fi( 0))));
		// Speed patch 2 at (115, 471) sends SPEED_PATCH + 1 and uses (-50, -600) for descriptor
		// 140.
		go.addBehaviour( new TriggerableBehaviour( this, getNewBooleanAttribute( true), getNewPositionAttribute( fi( 115), fi( 471)), size, 
				new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, GameMessages.SPEED_PATCH + 1))
				.add( new SimpleMessageDescriptor( 2, GameMessages.GRAVITY_WELL))
				.add( new SimpleMessageDescriptor( 1, 140, -50f, -600f)), 
				2, true, getNewBooleanAttribute( false)));

		// Left door 2
		int[] offsets = new int[] {0, 1};
		// The middle door takes DOOR_MIDDLE_RAISE and DOOR_MIDDLE_OPEN, which mission 4's bumper
		// counter sends at 10 hits.
		createDoor( "left door 2", 36, 36, 255, MAIN_TABLE, resetOnNewGame, 201, 0, 29, 23, GameMessages.DOOR_MIDDLE_RAISE, GameMessages.DOOR_MIDDLE_OPEN, false, null);

		// Left door 1
		createDoor( "left door 1", 36, 36, 255, MAIN_TABLE, resetOnNewGame, 201, 0, 29, 23, GameMessages.DOOR_BOTTOM_LEFT_RAISE, GameMessages.DOOR_BOTTOM_LEFT_OPEN, false, null, null, offsets[_df], 0);

		// Right door
		int[] offsets1 = new int[] {0, 1};
		// The right door is raised through the bottom right pin area and opened by the right bank
		// counter; left door 1 above is raised by hole 1 and opened by the middle bank counter.
		createDoor( "right door 1", 36, 36, 255, MAIN_TABLE, resetOnNewGame, 201, 0, 27, -17, GameMessages.DOOR_BOTTOM_RIGHT_RAISE, GameMessages.DOOR_BOTTOM_RIGHT_OPEN, false, null, null, 0, offsets1[_df]);

		// middle door trigger area, raised by the middle pin
		createReverseTriggerArea( "middle door trigger area", 36, 255, MAIN_TABLE, resetOnNewGame, 0, 11, 763, 45, 87, GameMessages.MIDDLE_PIN_HIT, GameMessages.DOOR_MIDDLE_RAISE,
				new SimpleMessageDescriptor( 2, GameMessages.DOOR_MIDDLE_RAISE));

		// bottom right door, hit pin to trigger the bottom RIGHT door
		createReverseTriggerArea( "bottom right trigger area", 36, 255, MAIN_TABLE, resetOnNewGame, 0, 505, 1067, 42, 109, GameMessages.BOTTOM_RIGHT_PIN_HIT, GameMessages.DOOR_BOTTOM_RIGHT_RAISE,
				new SimpleMessageDescriptor( 2, GameMessages.DOOR_BOTTOM_RIGHT_RAISE));

		// triggers
		go = addGameObject( "bottom rollover trigger counter");
		IntAttribute counterAttr = getNewIntAttribute( 0);
		IntCounterBehaviour counter = new IntCounterBehaviour( counterAttr, GameMessages.BOTTOM_TRIGGER_GENERIC_HIT, 0, 0);
		// Five generic hits raise ALL_BOTTOM_TRIGGER_HIT.
		counter.registerEventToRaiseOnValue(new MessageDescriptorBag().add( new SimpleMessageDescriptor( 2, GameMessages.ALL_BOTTOM_TRIGGER_HIT)), 5, true);
		go.addBehaviour( counter);
		resetOnNewGame.add( go);

		GameObject triggers[] = new GameObject[5];
		for ( int i = 0; i < 5; i++) {
			// Rollover i sends BOTTOM_TRIGGER_HIT + i and 743, which plays the trigger sound;
			// rollover 0 draws over the ramp.
			GameObject trigger = createTriggerTarget( "bottomrolloverlight" + (i + 1) + "_on", 36, 36, 255, MAIN_TABLE, 0, 201, resetOnNewGame, 0, 58, 36, 0, 
					new MessageDescriptorBag()
					.add( new SimpleMessageDescriptor( 2, GameMessages.BOTTOM_TRIGGER_HIT + i))
					.add( new SimpleMessageDescriptor( 2, 743)), i + GameMessages.BOTTOM_TRIGGER_HIT, GameMessages.ALL_BOTTOM_TRIGGER_HIT, 0 == i ? rampAbLa : null);

			triggers[i] = trigger;

			// Each rollover's switch takes its own id and ALL_BOTTOM_TRIGGER_HIT, and sends
			// BOTTOM_TRIGGER_GENERIC_HIT for the counter.
			trigger.addBehaviour( new SwitchBehaviour( getNewBooleanAttribute( false), i + GameMessages.BOTTOM_TRIGGER_HIT, GameMessages.ALL_BOTTOM_TRIGGER_HIT, new SimpleMessageDescriptor( 2, GameMessages.BOTTOM_TRIGGER_GENERIC_HIT), null, false));
		}	
		// animate the trigger lights once all are hit
		createClonedAnimation( triggers, "anim bottom trigger lights", GameMessages.ALL_BOTTOM_TRIGGER_HIT, 0, 0f, 0.3f, 4, false, 202, resetOnNewGame);

		// -----------------------------------------------------------------------------
		// Top triggers, reset after multiball
		ResetAction resetAfterMultiBall = new ResetAction( this, MAIN_TABLE, false, 738, -10297f, -10297f, -10297f, -10297f);

		// The top rollover flag sets take 723 and 724 in the opposite order to the top target
		// sets.
		BooleanAttributeSetBehaviour trigSet1 = new BooleanAttributeSetBehaviour( null, 0, 723, 724);
		BooleanAttributeSetBehaviour trigSet2 = new BooleanAttributeSetBehaviour( null, 0, 723, 724);

		go = addGameObject( "top rollover trigger counter");
		counterAttr = getNewIntAttribute( 0);
		IntCounterBehaviour counter1 = new IntCounterBehaviour( counterAttr, GameMessages.TOP_TRIGGER_GENERIC_HIT, 0, 0);
		// At 5 hits sends 732, which activates multiball while multiInactive is set, and
		// ALL_TOP_TRIGGER_HIT.
		counter1.registerEventToRaiseOnValue(new MessageDescriptorBag().add( new SimpleMessageDescriptor( 2, 732)).add( new SimpleMessageDescriptor( 2, GameMessages.ALL_TOP_TRIGGER_HIT)), 5, true);
		go.addBehaviour( counter1);
		resetOnNewGame.add( go);

		go.addBehaviour( trigSet1);
		go.addBehaviour( trigSet2);
		// 738 resets this counter and, in the loop, every top rollover.
		resetAfterMultiBall.add( go);

		triggers = new GameObject[5];
		for ( int i = 0; i < 5; i++) {
			// Rollover 3 passes 15 where the others pass 0.
			GameObject trigger = createTriggerTarget( "toprolloverlight" + (i + 1) + "_on", 36, 36, 255, MAIN_TABLE, 0, 201, resetOnNewGame, (3 == i) ? 15 : 0, 58, 36, 0, 
					new MessageDescriptorBag()
					.add( new SimpleMessageDescriptor( 2, GameMessages.TOP_TRIGGER_HIT + i))
					.add( new SimpleMessageDescriptor( 2, 743)), i + GameMessages.TOP_TRIGGER_HIT, GameMessages.ALL_TOP_TRIGGER_HIT, null);
			resetAfterMultiBall.add( trigger);
			triggers[i] = trigger;

			BooleanAttribute attr = getNewBooleanAttribute( false);
			// Set 1 holds each rollover's own switch flag and set 2 the extra flag switched below.
			trigSet1.addAttribute( trigger.getSwitchBehaviour( ).getAttribute( ));
			trigSet2.addAttribute( attr);
			trigger.addBehaviour( new SwitchBehaviour( attr, i + GameMessages.TOP_TRIGGER_HIT, GameMessages.ALL_TOP_TRIGGER_HIT, new SimpleMessageDescriptor( 2, GameMessages.TOP_TRIGGER_GENERIC_HIT),null, false));
		}	
		// animate the trigger lights once all are hit
		createClonedAnimation( triggers, "anim top trigger lights", GameMessages.ALL_TOP_TRIGGER_HIT, 0, 0f, 0.3f, 4, false, 202, resetOnNewGame);
	}

	@Override
	public void loadSounds() {
		// Sound ids are loaded only with sound on; otherwise the slot defaults 0 to 22 stay in
		// place. The byte argument is 0, 1 or 2 per sound.
		if (Assets.settings.soundOn.value) {
			Sounds.BUMPER = _zoneAssets.loadSound( "bumper", (byte)0);
			Sounds.LAUNCH = _zoneAssets.loadSound( "table1_launch", (byte)1);
			Sounds.TARGET = _zoneAssets.loadSound( "targetb", (byte)0);
			Sounds.GATE = _zoneAssets.loadSound( "gate", (byte)0);
			Sounds.GAMEOVER = _zoneAssets.loadSound( "table1_game_over", (byte)1);
			Sounds.PIN = _zoneAssets.loadSound( "table1_pin", (byte)0);
			Sounds.START = _zoneAssets.loadSound( "table1_start", (byte)2);
			Sounds.MULTIBALL = _zoneAssets.loadSound( "table1_multi_ball", (byte)2);
			Sounds.EXTRA_BALL = _zoneAssets.loadSound( "table1_extra_ball", (byte)1); // player got extra ball
			Sounds.WORMHOLE = _zoneAssets.loadSound( "table1_wormhole", (byte)2); // Wormhole entered
			Sounds.SPEED_PATCH = _zoneAssets.loadSound( "table1_speed_patch", (byte)1); // Speed patch crossed
			Sounds.END_OF_RAMP = _zoneAssets.loadSound( "table1_end_of_ramp", (byte)1); // end of ramp !
			Sounds.ALL_TARGETS = _zoneAssets.loadSound( "table1_all_targets", (byte)1); // all targets
			Sounds.MISSION_COMPLETED = _zoneAssets.loadSound( "table1_mission_completed", (byte)1); // mission completed
			Sounds.OPEN_DOOR = _zoneAssets.loadSound( "table1_door", (byte)1); // door open
			Sounds.ALL_TRIGGERS = _zoneAssets.loadSound( "table1_all_triggers", (byte)1); // all triggers
			Sounds.MINIGAME_EXPLOSION = _zoneAssets.loadSound( "crash", (byte)1); // minigame explosion
			Sounds.MINIGAME_BACKGROUND = _zoneAssets.loadSound( "table1_cavern", (byte)2); // minigame background
			Sounds.MOVING_BUMPER = _zoneAssets.loadSound( "table1_moving_bumper", (byte)0);
			Sounds.SPACE_STATION = _zoneAssets.loadSound( "table1_space_station", (byte)1);
			Sounds.BIG_BUMPER = _zoneAssets.loadSound( "table1_big_bumper", (byte)0);
			// ASTEROID_MARKER and TRIGGER both load the same flipper sound.
			Sounds.ASTEROID_MARKER = _zoneAssets.loadSound( "flipper", (byte)0); // markers
			Sounds.TRIGGER = _zoneAssets.loadSound( "flipper", (byte)0); // triggers

		}
	}

	@Override
	protected void cheatInit() {
		// The multiball cheat sends 732, the id the multiInactive action turns into
		// ACTIVATE_MULTI_BALL; the next mission cheat sends NEXT_MISSION through a bag.
		addCheat( "Multi ball", 732, null);
		addCheat( "Next Mission", 0, new MessageDescriptorBag()
				.add( new SimpleMessageDescriptor( 2, GameMessages.NEXT_MISSION)));

	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}
	@Override
	protected void missionInit() {
		return;

	}
	@Override
	protected void endInit() throws GameEngineLoadingException {
		return;

	}


}
