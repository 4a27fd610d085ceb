/*
 * Builds one complete pinball table, table id 3, by overriding the init hooks of PinballZoneBase;
 * each hook adds game objects whose behaviours are wired together only through integer message
 * ids. Holes, targets, rollover triggers, bumper areas and ramp transitions raise messages, and
 * counters, switches, selectors and actions listen for them and raise further ones, so a single
 * ball contact can run through chains such as target hit, group check, all-targets, mission
 * selection and mission start. Fields carry objects from one hook to the next: preInit builds the
 * above layers that later hooks draw into, triggersInit fills topTriggers for the multiplier
 * mission, targetsInit fills targetLights before it calls ranchInit, and tableInit creates
 * underBall, which missionInit then hands the balls. Objects added to resetOnNewGame,
 * resetOnNewBall, resetOnBallLeavingPlunger or a per-feature ResetAction are restored when those
 * events happen.
 */
package com.ralvetec.pinball.gameengine.zones;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.AutoActivateBehaviour;
import com.ralvetec.gameengine.behaviours.BallLevelBehaviour;
import com.ralvetec.gameengine.behaviours.BinarySelectorBehaviour;
import com.ralvetec.gameengine.behaviours.BooleanAttributeSetBehaviour;
import com.ralvetec.gameengine.behaviours.CounterBehaviour;
import com.ralvetec.gameengine.behaviours.FloatCounterBehaviour;
import com.ralvetec.gameengine.behaviours.RandomMessageBehaviour;
import com.ralvetec.gameengine.behaviours.ScorerBehaviour;
import com.ralvetec.gameengine.behaviours.ShapeBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.SwitchBehaviour;
import com.ralvetec.gameengine.behaviours.TimerBehaviour;
import com.ralvetec.gameengine.behaviours.actions.MessageAction;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
import com.ralvetec.gameengine.behaviours.actions.SetAttributeAction;
import com.ralvetec.gameengine.behaviours.animate.OnOffAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.ballinteractable.TriggerableBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableSpinnerBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableTableBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.UnderBallLevelGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.PackedIntValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.RandomValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.VariableMessageDescriptor;
import com.ralvetec.gameengine.behaviours.mover.SpinnerMoverBehaviour;
import com.ralvetec.gameengine.behaviours.resumegame.InvalidateResumeGameBehaviour;
import com.ralvetec.gameengine.behaviours.resumegame.SaveResumeGameBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.RotationMultiStateShape;
import com.ralvetec.gameengine.behaviours.shapes.SegmentShape;
import com.ralvetec.gameengine.zone.ZoneElement;
import com.ralvetec.gameengine.zone.ZoneLayer;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon.MatrixAddOn;
import com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon.ShootoutMatrixAddOn;
import com.ralvetec.pinball.gameengine.behaviours.graphics.SpinnerGraphicalBehaviour;
import com.ralvetec.utils.Rect2;
import com.ralvetec.utils.Vector;

public class Table2Zone extends PinballZoneBase
{
	/**
	 * Drawing layer built in preInit from the "default" layer's above data; elements given this
	 * layer (left targets, some lights, the spinner, two of the top rollovers) are drawn above the
	 * floor. It must be set before any hook that passes it on, or null is passed instead.
	 */
	AboveLayer aboveFloor;
	/**
	 * Above layer of the "trans_ramp" asset layer, built in preInit and stored in _aboves at index
	 * TRANSPARENT_RAMP.
	 */
	AboveLayer aboveTransRamp;
	/**
	 * Ball level indices. They index _levels, _ballsLevelZOrder, _aboves and _boundingBoxes from
	 * preInit, are given to BallLevelBehaviour, and are the from/to levels of the transitions in
	 * levelTransitionInit, so all of them must stay within 0 to _nbLevels - 1.
	 */
	public static final int MAIN_TABLE = 0;
	public static final int TRANSPARENT_RAMP = 1;
	public static final int RAMP_CROSSOVER = 2;
	public static final int ZRAMP_CROSSOVER = 500;
	public static final int ZTRANSPARENT_RAMP = 300;
	/**
	 * Counter object for the top rollover row, created in triggersInit; the multiplier mission
	 * adds it to its own reset so the row count restarts whenever that mission begins.
	 */
	GameObject topTriggerCounter;
	/**
	 * The three top rollover trigger objects, filled in triggersInit; missionMultiplierInit reads
	 * its length, so it is null and fails there if triggersInit has not run first.
	 */
	GameObject[] topTriggers;
	/**
	 * Indexed by the Targets constants and sized NUM_TARGETS. Center, left and right entries are
	 * switchable bitmaps; the three ramp entries are plain switch objects with no bitmap. The
	 * group check sets read every entry's switch value, while ranchInit reads bitmap visibility
	 * only from center, left and right entries.
	 */
	GameObject[] targetLights;
	/**
	 * Written by the mission selector in missionInit with the index of the chosen combination and
	 * read by the mission starter, so both selectors share the same index for the same mission.
	 */
	IntAttribute selectedMission;
	/**
	 * True while no mission runs; it gates the mission starter and is toggled by
	 * MISSION_COMPLETED_GENERIC and START_MISSION_GENERIC.
	 */
	BooleanAttribute missionNotInProgress;
	/**
	 * Created in tableInit; missionInit passes it the balls and their graphical behaviours, so
	 * tableInit must run before missionInit.
	 */
	UnderBallLevelGraphicalBehaviour underBall; 

	/**
	 * Target indices. Adding one to GameMessages.TARGET_HIT gives that target's own hit message,
	 * e.g. 513 + CENTER_TOP (8) = 521 and 513 + RIGHT_TOP (10) = 523, which stays below the
	 * generic target messages from 525 up.
	 */
	public static class Targets
	{
		public static final int RAMP_BOTTOM = 0;
		public static final int RAMP_CENTER = 1;
		public static final int RAMP_TOP = 2;
		public static final int LEFT_BOTTOM = 3;
		public static final int LEFT_CENTER = 4;
		public static final int LEFT_TOP = 5;
		public static final int CENTER_BOTTOM = 6;
		public static final int CENTER_CENTER = 7;
		public static final int CENTER_TOP = 8;
		public static final int RIGHT_BOTTOM = 9;
		public static final int RIGHT_TOP = 10;
		
		/**
		 * Sizes targetLights; any new index must stay below it.
		 */
		public static final int NUM_TARGETS = 11;
	}
	
	/**
	 * Mission offsets added to SELECT_MISSION, START_MISSION, MISSION_COMPLETED and
	 * MISSION_OBJECTIVES_COMPLETED; CHASE (3), for example, gives 585, 591, 597 and 605.
	 */
	public static class Missions
	{
		public static final int BUMPERS = 0;
		public static final int SALOON_BUMPERS = 1;
		public static final int SALOON_BACKDOOR = 2;
		public static final int CHASE = 3;
		public static final int MULTIPLIER = 4;
		public static final int VISITS = 5;		
	}	
	
	/**
	 * Message ids shared by every behaviour of the table. Several are bases to which an index is
	 * added, so the numbers just after them are taken: TOP_TRIGGER_HIT 544 to 546,
	 * BOTTOM_TRIGGER_HIT 547 to 549, RANCH_TARGET_SELECTED 558 to 565, RANCH_TARGET_DESELECTED 567
	 * to 574, SELECT_MISSION 582 to 587, START_MISSION 588 to 593, MISSION_COMPLETED 594 to 599
	 * and MISSION_OBJECTIVES_COMPLETED 602 to 607. A new id must not fall inside one of these
	 * ranges.
	 */
	public static class GameMessages
	{
		/**
		 * Base of the per-target hit messages, 513 to 523 after adding a Targets index.
		 */
		public static final int TARGET_HIT = 513;

		/**
		 * Raised by the spinner's timer in postGeneralInit and consumed by the spinner's
		 * FloatCounterBehaviour.
		 */
		public static final int REDUCE_SPINNER_SPEED = 553;

		public static final int BIG_BUMPER_HIT = 501;
		public static final int RIGHT_PIN_HIT = 512;
		/**
		 * Raised when the ranch counter reaches 3; ranchInit turns it into START_RANCH_MINIGAME
		 * only while the ranch minigame is not already running.
		 */
		public static final int TRY_START_RANCH_MINIGAME = 554;	
		
		// Bottom bumper hit
		public static final int BUMPER_BOTTOM_HIT = 578;

		// Top left bumper hit
		public static final int BUMPER_TOP_LEFT_HIT = 576;

		// Top right Bumper hit
		public static final int BUMPER_TOP_RIGHT_HIT = 577;

		// Center Slingshot hit
		public static final int SLINGSHOT_CENTER_HIT = 579;

		// Left slingshot hit
		public static final int LEFT_SLINGSHOT = 509;

		// Right Slingshot hit
		public static final int RIGHT_SLINGSHOT = 510;

		// Fake sling in transparent ramp for the ball
		public static final int FAKE_SLINGSHOT1_HIT = 504;

		public static final int BASE = 500;
		
		// Ramp bumper Top
		public static final int RAMP_BUMPER_TOP = 505;

		// Generic Ramp bumper hit
		public static final int RAMP_BUMPER_GENERIC = 508;

		// Ramp bumper Left
		public static final int RAMP_BUMPER_LEFT = 506;

		// Ramp bumper Right
		public static final int RAMP_BUMPER_RIGHT = 507;		
		
		// End Ranch Minigame
		public static final int END_RANCH_MINIGAME = 556;

		// Start Ranch Minigame
		public static final int START_RANCH_MINIGAME = 555;

		// Stage Coach Ramp
		public static final int STAGE_COACH_RAMP = 552;

		// bank hole
		public static final int BANK_HOLE = 613;

		// ranch hole
		public static final int RANCH_HOLE = 612;

		// Raise left wall
		public static final int RAISE_LEFT_WALL = 538;

		// Bandit hole
		public static final int BANDIT_HOLE = 611;

		// Out of saloon
		public static final int OUT_OF_SALOON = 551;

		// Increase ranch
		public static final int INC_RANCH = 622;

		// Increase Bandit
		public static final int INC_BANDIT = 626;

		// Bandit almost
		public static final int BANDIT_ALMOST = 625;

		// Bandit counter
		public static final int BANDIT_COUNTER = 624;

		// Stop horse anim
		public static final int STOP_HORSE_ANIM = 614;
		
		// Select mission
		public static final int SELECT_MISSION = 582;

		// Check mission selected
		public static final int CHECK_MISSION_SELECT = 580;

		// Clear selected mission
		public static final int CLEAR_SELECTED_MISSION = 581;
	
		// New ranch target
		public static final int RANCH_NEW_TARGET = 557;

		// Activate bandit hole
		public static final int ACTIVATE_BANDIT_HOLE = 629;

		// Bandit minigame start
		public static final int BANDIT_MINIGAME_START = 628;

		// Lane hole action
		public static final int LANE_HOLE_ACTION = 627;

		// Bandit minigame hit once
		public static final int BANDIT_MINIGAME_HIT = 630;

		// Bandit minigame end
		public static final int BANDIT_MINIGAME_END = 631;

		// Check All Ramp targets
		public static final int CHECK_TARGETS_RAMP = 529;	

		// Check Left targets has all been hit
		public static final int CHECK_TARGETS_LEFT = 530;	

		// Check Center targets has all been hit
		public static final int CHECK_TARGETS_CENTER = 532;	

		// Check Right targets has all been hit
		public static final int CHECK_TARGETS_RIGHT = 531;	

		// Increase multiball
		public static final int INC_MULTIBALL = 615;
		
		// Multiball Counter
		public static final int MULTIBALL_COUNTER = 616;

		// Multiball almost
		public static final int MULTIBALL_ALMOST = 617;

		// Ranch Counter
		public static final int RANCH_COUNTER = 618;

		// Ranch almost hit
		public static final int RANCH_ALMOST = 619;
		
		// Lane hole counter
		public static final int LANE_HOLE_COUNTER = 620;
		
		// Lane hole almost hit
		public static final int LANE_HOLE_ALMOST = 621;

		// Inc lane hole
		public static final int INC_LANE_HOLE = 623;

		// Target hit Right Generic
		public static final int TARGET_HIT_RIGHT_GENERIC = 527;

		// Target hit Left Generic
		public static final int TARGET_HIT_LEFT_GENERIC = 526;

		// Target hit Center Generic
		public static final int TARGET_HIT_CENTER_GENERIC = 528;
		
		// Target hit Ramp Generic
		public static final int TARGET_HIT_RAMP_GENERIC = 525;

		// Top row trigger generic hit
		public static final int TOP_TRIGGER_GENERIC_HIT = 540;
		// Top row trigger hit
		public static final int TOP_TRIGGER_HIT = 544;
		
		// All Top Triggers Have Been Hit
		public static final int ALL_TOP_TRIGGER_HIT = 541;

		// Bottom row trigger generic hit
		public static final int BOTTOM_TRIGGER_GENERIC_HIT = 542;
		// Bottom row trigger hit
		public static final int BOTTOM_TRIGGER_HIT = 547;
		
		// All Bottom Triggers Have Been Hit
		public static final int ALL_BOTTOM_TRIGGER_HIT = 543;
	
		// Targets Left All Hit
		public static final int ALL_TARGETS_LEFT = 534;
		
		// Targets Right All Hit
		public static final int ALL_TARGETS_RIGHT = 535;
	
		// Targets Center All Hit
		public static final int ALL_TARGETS_CENTER = 536;
		
		// Targets Ramp All Hit
		public static final int ALL_TARGETS_RAMP = 533;
		
		// Raise Ramp Wall 
		public static final int RAISE_RAMP_WALL = 539;

		// Ranch target hit
		public static final int RANCH_TARGET_HIT = 566;
		
		// Ranch target selected
		public static final int RANCH_TARGET_SELECTED = 558;
		
		// Ranch target deselected
		public static final int RANCH_TARGET_DESELECTED = 567;
	
		// Raise Right Pin Zone Wall	
		public static final int RAISE_RIGHT_PIN_WALL = 537;

		/**
		 * Raised with every selection that picks a mission; it starts the two horse lights in
		 * missionInit, which run until STOP_HORSE_ANIM.
		 */
		public static final int SELECT_MISSION_GENERIC = 608;

		/**
		 * Base of the per-mission end messages, 594 to 599; each mission raises its own one
		 * together with MISSION_COMPLETED_GENERIC.
		 */
		public static final int MISSION_COMPLETED = 594;
		
		/**
		 * Raised by every mission on completion; it is scored 75000, re-enables the mission
		 * selector and starter, and re-raises CHECK_MISSION_SELECT.
		 */
		public static final int MISSION_COMPLETED_GENERIC = 601;
		
		/**
		 * Base of the objective messages 602 to 607; the saloon backdoor and multiplier missions
		 * use SALOON_BACKDOOR and ALL_TOP_TRIGGER_HIT instead of their entry in this range.
		 */
		public static final int MISSION_OBJECTIVES_COMPLETED = 602;
		
		/**
		 * Base of the per-mission start messages, 588 to 593; the mission starter and the mission
		 * cheats raise them.
		 */
		public static final int START_MISSION = 588;
		
		/**
		 * Raised by the mission starter alongside the specific start message; it disables the
		 * selector and starter until a mission completes.
		 */
		public static final int START_MISSION_GENERIC = 600;

		/**
		 * Raised when the ball drops from the crossover ramp into the transparent ramp; it is
		 * scored 10060 and plays Sounds.SALOON.
		 */
		public static final int SALOON = 550;

		/**
		 * Raised at the top of the transparent ramp; it is scored 250000 and, while that mission
		 * is active, is the whole objective of the saloon backdoor mission.
		 */
		public static final int SALOON_BACKDOOR = 609;

		// Visit Generic Outer Zone
		public static final int VISIT_GENERIC = 610;		
	}
	
	/**
	 * Sound handles filled by loadSounds. The fields are static, so every instance shares them,
	 * and when sound is off they keep the Java default 0 (TRIGGER its initializer) or whatever an
	 * earlier load stored.
	 */
	public static class Sounds
	{
		public static final byte MAXSOUNDS = 23;
		public static int AMBIANCE;
		public static int SALOON;
		public static int EXTRA_BALL;
		public static int MULTIBALL;
		public static int BALL_DROP;
		public static int GAMEOVER;
		public static int LAUNCH;
		public static int PIN;
		public static int RANCH;
		public static int CAPTURE_HOLE;
		public static int DINGDINGDING;
		public static int BONUS;
		public static int COIN_DROP;
		public static int TARGET;
		public static int GUN_SHOT;
		public static int HORSES;
		public static int RATTLESNAKE;
		public static int YELL;
		public static int COW;
		public static int GATE;
		public static int TRIGGER = 22;
		public static int ALL_TRIGGERS;
		public static int SHOOTOUT;
		public static int BUMPER;
		public static int FLIPPER;
		public static int SLINGSHOT;
	}
	
	/**
	 * Passes a fixed table configuration to PinballZoneBase: display name, the asset loader, the
	 * "table2" asset folder and the table's fixed numeric layout values; only the visible size and
	 * pubTableId come from the caller.
	 */
	public Table2Zone(AssetsLoader al, int maxVisibleWidth, int maxVisibleHeight, String pubTableId)
	{
		super("Farwest", al, "table2", 8, 
				36, 36, 255, 
				0,
				255, 
				1,
				2,
				8,
				128,148,
				20,36,maxVisibleWidth,maxVisibleHeight,
				pubTableId);
	}
	
	/**
	 * Fixed version string reported for this table.
	 */
	@Override
	public String getVersion()
	{
		return "1.0";
	}

	/**
	 * Fixed id of this table; the same number the base class receives through getTableId.
	 */
	@Override
	public int getTableId()
	{
		return 3;
	}

	/** This method properly instanciates all flippers. */
	@Override
	void flipperInit()
	{
		// Four flippers are built: the main pair and a smaller upper pair. Each result goes into
		// the inherited go field and then into resetOnNewGame. The left ones share 723/709 and the
		// right ones 724/710; triggersInit listens to 723 and 724, and postGeneralInit vibrates on
		// them.
		ZoneElement flipperL = _zoneAssets.getElement("left flipper");
		go=createFlipper(flipperL, 36,255,4,0,201,0,723,709,(byte)0, 0, 0, false, null);
		resetOnNewGame.add(go);
		flipperL = _zoneAssets.getElement("right flipper");
		go=createFlipper(flipperL,36,255,4,0,201,1,724,710,(byte)1,8,1,false, null);
		resetOnNewGame.add(go);
		// Indexed by _df, so _df must be 0 or 1; with _df 1 both small flippers get an x shift of
		// 9, with _df 0 none.
		int[] upperflipperxshift={0,9};
		flipperL = _zoneAssets.getElement("small left flipper");
		go=createFlipper(flipperL, 36,255,4,1,301,4,723,709,(byte)0, 0, upperflipperxshift[_df], false, null);
		resetOnNewGame.add(go);
		flipperL = _zoneAssets.getElement("small right flipper");
		go=createFlipper(flipperL, 36,255,4,1,301,5,724,710,(byte)1, 0, upperflipperxshift[_df], false, null);
		resetOnNewGame.add(go);
		
		// prevent balls from getting stuck on top of flippers when engaged
		createCollidableSegment("lines to prevent balls from getting stuck on the flippers when they are up",191,815,10,7,0,null);
		// Mirror of the previous segment: it starts at x 379 instead of 191 with the x delta
		// negated (-7 instead of 7), so the two segments form a symmetric pair on either side.
		createCollidableSegment("lines to prevent balls from getting stuck on the flippers when they are up",379,814,10,-7,0,null);
	}

	/** This method properly instanciates all gates. */
	@Override
	void gatesInit()
	{
		// Five rows of four ints shared by both gates. Both gates raise 727 through their
		// descriptor and also get 728; postGeneralInit plays Sounds.GATE on 727 and scoreInit
		// scores 728 at 137.
		int[][] gatesValues={{0,35,56,42},{0,28,56,35},{0,17,56,24},{0,5,56,12},{0,-2,56,5}};
		createGate("gate 1",36,255,0,2,300,resetOnNewGame,0,gatesValues,new Vector(4f,-42f),new SimpleMessageDescriptor(2,727),728,null);
		createGate("gate 2",36,255,0,2,300,resetOnNewGame,0,gatesValues,new Vector(4f,-42f),new SimpleMessageDescriptor(2,727),728,null);
	}

	/** This method properly instanciates all holes. */
	@Override
	void holesInit()
	{
		// Top left hole position
		int xa = 535; 
		// The top-left hole position is kept in xa/ya because it is used three times: as the
		// bandit hole's position, as the packed coordinates in the ranch hole's message 141, and
		// as the coordinates the bandit hole sends with message 73.
		int ya = 42;
		// Ranch hole. On capture it raises 767 (capture sound), RANCH_HOLE (scored 20000, counted
		// by the visits mission), message 141 packing fi(535), fi(42) with random and packed
		// values, and INC_RANCH, which advances the ranch counter built below.
		createCaptureHole(
				"hole bottom left",
				resetOnNewGame,
				22,881,7,0, 
				new MessageDescriptorBag()
						.add(new SimpleMessageDescriptor(2,767))
						.add(new SimpleMessageDescriptor(2,GameMessages.RANCH_HOLE))
						.add(new VariableMessageDescriptor(1,
								141,
								new PackedIntValue(fi(xa),fi(ya)),
								new RandomValue(1.5f), 
								new PackedIntValue(-300,-100,-50,-50),
								new RandomValue(0f)))
						.add(new SimpleMessageDescriptor(2,GameMessages.INC_RANCH)));
		
		// Inside lane hole. It raises message 72 with random values, 767, INC_LANE_HOLE (scored
		// 15000, advances the lane hole counter) and message 73 with fi(67), fi(719), one unit off
		// its own position (66, 720); the position cheats also send 73 with a coordinate pair.
		createCaptureHole("hole left inside lane",resetOnNewGame,66,720,7,0, 
			new MessageDescriptorBag()
					.add(new VariableMessageDescriptor(5,
							72, 
							new RandomValue(1.5f), 
							new RandomValue(200f,800f),
							new RandomValue(350f)
							))
					.add(new SimpleMessageDescriptor(2,767))
					.add(new SimpleMessageDescriptor(2,GameMessages.INC_LANE_HOLE))
					.add(new SimpleMessageDescriptor(1,73,fi(67f),fi(719f))));
		 
		// Bandit hole at xa/ya; it sends 73 with its own coordinates and INC_BANDIT for the bandit
		// counter. The returned object is kept because its triggerable active flag is driven by
		// the trigger built next.
		GameObject bandithole = 
				createCaptureHole("hole top left",resetOnNewGame,xa,ya,7,0, 
			new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2,767))
					.add(new SimpleMessageDescriptor(2,GameMessages.BANDIT_HOLE))
					.add(new VariableMessageDescriptor(5,
							72, 
							new RandomValue(1.5f), 
							new RandomValue(-50f,50f),
							new RandomValue(500f,700f)
							))
					.add(new SimpleMessageDescriptor(1,73,fi(xa),fi(ya)))
					.add(new SimpleMessageDescriptor(2,GameMessages.INC_BANDIT))
					,true,false);				
					
		// Trigger that controls the bandit hole: crossing the segment raises ACTIVATE_BANDIT_HOLE,
		// and the AutoActivateBehaviour on the same object acts on banditstate, which is the
		// bandit hole's own active attribute.
		go=addGameObject("bandit trigger activate");		
		BooleanAttribute banditstate = bandithole.getTriggerableBehaviour().getActiveAttribute();
		
		// One DimensionAttribute, (0, fi(30)), is shared by the trigger and its SegmentShape, so
		// the area that fires and the drawn shape both form the same vertical segment.
		DimensionAttribute dim = getNewDimensionAttribute(0f, fi(30f));
		go.addBehaviour(new TriggerableBehaviour(this, _alwaysTrue,
                getNewPositionAttribute(fi(485f), fi(14f)), 
                dim, 
                new SimpleMessageDescriptor(2, GameMessages.ACTIVATE_BANDIT_HOLE),
                2, true, getNewBooleanAttribute(false)));
		go.addBehaviour(new AutoActivateBehaviour(GameMessages.ACTIVATE_BANDIT_HOLE, true, 2f, banditstate, getNewFloatAttribute(0f)));
		go.addBehaviour(new ShapeBehaviour(new SegmentShape(dim, 0, fi(30f))));
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(0))); // stay in bottom level
        
		// Bank hole. It raises 767, message 141 with its own position and zeroed packed values,
		// BANK_HOLE (scored 20000, matrix text 262) and INC_MULTIBALL for the multiball counter.
		GameObject bankhole = createCaptureHole(
				"hole bank",
				resetOnNewGame,
				474,205,7,0, 
				new MessageDescriptorBag()
						.add(new SimpleMessageDescriptor(2,767))
						.add(new VariableMessageDescriptor(1,
								141,
								new PackedIntValue(fi(474f),fi(205f)),
								new RandomValue(1.5f), 
								new PackedIntValue(0,0),
								new RandomValue(2f)))
						.add(new SimpleMessageDescriptor(2,GameMessages.BANK_HOLE))								
						.add(new SimpleMessageDescriptor(2,GameMessages.INC_MULTIBALL)));
		
		// BANK_HOLE is also one of the bank hole's own capture messages, so this ResetAction
		// resets the bank hole each time it captures.
		ResetAction removeBallBank = new ResetAction(this,0,false,GameMessages.BANK_HOLE,
				-10297f,-10297f,-10297f,-10297f);
		removeBallBank.add(bankhole);
		
		IntAttribute attr;

		// Multiball counter. INC_MULTIBALL increments it and the value is published as
		// MULTIBALL_COUNTER; at 2 it raises MULTIBALL_ALMOST, at 3 it raises 732, which scoreInit
		// scores 90553, postGeneralInit plays as COIN_DROP and the MessageAction below turns into
		// two 769 messages.
		go=addGameObject("Multiball");
		resetOnNewGame.add(go);
		attr = getNewIntAttribute(0);
		CounterBehaviour counter = new CounterBehaviour(attr,GameMessages.INC_MULTIBALL,0,GameMessages.MULTIBALL_COUNTER);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2,GameMessages.MULTIBALL_ALMOST), 2,false);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2,732), 3,true);
		go.addBehaviour(counter);
		
		// If loading one of the lights throws, the exception is only printed and that slot of
		// _bullets stays null, and the array is still handed to the animation.
		OnOffAnimationBehaviour oobdialight = null;
		BooleanAttribute[] _bullets = new BooleanAttribute[2];
		try
		{	
			// Top star lights keyed to MULTIBALL_COUNTER with thresholds 1 and 2, so they show the
			// counter's progress toward 3; they are drawn in aboveFloor.
			_bullets[0] = createSwitchableBitmapOnLargerThan("top star light 1 on",36, 255, 0, resetOnNewGame, 201, GameMessages.MULTIBALL_COUNTER, 1, aboveFloor).getSingleBitmapBehaviour().getVisibleFlag();
			_bullets[1] = createSwitchableBitmapOnLargerThan("top star light 2 on",36, 255, 0, resetOnNewGame, 201, GameMessages.MULTIBALL_COUNTER, 2, aboveFloor).getSingleBitmapBehaviour().getVisibleFlag();
		}catch (GameEngineLoadingException e){
			e.printStackTrace();
		}
		// Runs the two star lights' visible flags as an on/off animation from MULTIBALL_ALMOST
		// until 732, on top of their counter-driven state.
		oobdialight = new OnOffAnimationBehaviour(_bullets,GameMessages.MULTIBALL_ALMOST,732,.3f,getNewFloatAttribute(0f),0.0f,null,-1,getNewIntAttribute(0),false,true);
		go.addBehaviour(oobdialight);
		
		// On 732 it sends 769 twice; preInit sets msgAddMultiBall to 769 and nbMaxMultiBall to 2,
		// so one multiball award asks for two added balls.
		new MessageAction(this, null,0,
			false,
			732, -10297f,-10297f,-10297f,-10297f,
			new MessageDescriptorBag()
				.add(new SimpleMessageDescriptor(2,769))
				.add(new SimpleMessageDescriptor(2,769)),
			null,null,go);
		
		// Ranch counter. INC_RANCH from the ranch hole or the lane hole increments it; 2 raises
		// RANCH_ALMOST and 3 raises TRY_START_RANCH_MINIGAME, which ranchInit handles.
		go=addGameObject("ranch triggers");
		resetOnNewGame.add(go);
		attr = getNewIntAttribute(0);
		counter = new CounterBehaviour(attr,GameMessages.INC_RANCH,0,GameMessages.RANCH_COUNTER);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2,GameMessages.RANCH_ALMOST), 2,false);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2,GameMessages.TRY_START_RANCH_MINIGAME), 3,true);
		go.addBehaviour(counter);
		
		// A new array is created for each group, because each OnOffAnimationBehaviour keeps the
		// array it was given.
		_bullets = new BooleanAttribute[2];
		try
		{	
			_bullets[0] = createSwitchableBitmapOnLargerThan("bottom star light 1 on",36, 255, 0, resetOnNewGame, 201, GameMessages.RANCH_COUNTER, 1, null).getSingleBitmapBehaviour().getVisibleFlag();
			_bullets[1] = createSwitchableBitmapOnLargerThan("bottom star light 2 on",36, 255, 0, resetOnNewGame, 201, GameMessages.RANCH_COUNTER, 2, null).getSingleBitmapBehaviour().getVisibleFlag();

		}catch (GameEngineLoadingException e){
			e.printStackTrace();
		}
		oobdialight = new OnOffAnimationBehaviour(_bullets,GameMessages.RANCH_ALMOST,GameMessages.TRY_START_RANCH_MINIGAME,.3f,getNewFloatAttribute(0f),0.0f,null,-1,getNewIntAttribute(0),false,true);
		go.addBehaviour(oobdialight);
		
		// Lane Level Hole Attribute Counters
		go=addGameObject("lane hole");
		resetOnNewGame.add(go);
		attr = getNewIntAttribute(0);
		counter = new CounterBehaviour(attr,GameMessages.INC_LANE_HOLE,0,GameMessages.LANE_HOLE_COUNTER);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2,GameMessages.LANE_HOLE_ALMOST), 2,false);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2,GameMessages.LANE_HOLE_ACTION), 3,true);
		go.addBehaviour(counter);
		
		_bullets = new BooleanAttribute[2];
		try
		{	
			_bullets[0] = createSwitchableBitmapOnLargerThan("start light lane 1 on",36, 255, 0, resetOnNewGame, 201, GameMessages.LANE_HOLE_COUNTER, 1, null).getSingleBitmapBehaviour().getVisibleFlag();
			_bullets[1] = createSwitchableBitmapOnLargerThan("start light lane 2 on",36, 255, 0, resetOnNewGame, 201, GameMessages.LANE_HOLE_COUNTER, 2, null).getSingleBitmapBehaviour().getVisibleFlag();
		}catch (GameEngineLoadingException e){
			e.printStackTrace();
		}
		oobdialight = new OnOffAnimationBehaviour(_bullets,GameMessages.LANE_HOLE_ALMOST,GameMessages.LANE_HOLE_ACTION,.3f,getNewFloatAttribute(0f),0.0f,null,-1,getNewIntAttribute(0),false,true);
		go.addBehaviour(oobdialight);	
		
		// Bandit attribute counter
		BooleanAttribute m_banditalmost = getNewBooleanAttribute(true); 
		
		// Forwards LANE_HOLE_ACTION as INC_BANDIT only while m_banditalmost is true; for example,
		// with the bandit counter at 3, BANDIT_ALMOST has cleared the flag, so the lane hole
		// cannot push it to 4.
		new MessageAction(this, m_banditalmost,0,
				false,
				GameMessages.LANE_HOLE_ACTION,
				-10297f,-10297f,-10297f,-10297f,
				new SimpleMessageDescriptor(2,GameMessages.INC_BANDIT),null, null, go);
		
		try
		{
			// Clears the bandit gate on BANDIT_ALMOST and sets it again on BANDIT_MINIGAME_START,
			// when the counter finishes.
			new SetAttributeAction(this,null,"turn bandit switch off for inside lane hole",0,false, 
					GameMessages.BANDIT_ALMOST, -10297f,-10297f,-10297f,-10297f, m_banditalmost, new float[]{0f},null);
			new SetAttributeAction(this,null,"turn bandit switch on for inside lane hole",0,false, 
					GameMessages.BANDIT_MINIGAME_START, -10297f,-10297f,-10297f,-10297f, m_banditalmost, new float[]{1f},null);
		}catch (GameEngineLoadingException e){
			e.printStackTrace();
		}
	
		// Ranch attribute counter
		BooleanAttribute m_ranchalmost = getNewBooleanAttribute(true); 
		
		// Same gating for the ranch counter: INC_RANCH is forwarded only until RANCH_ALMOST, i.e.
		// while the ranch counter is below 2.
		new MessageAction(this, m_ranchalmost,0,
				false,
				GameMessages.LANE_HOLE_ACTION,
				-10297f,-10297f,-10297f,-10297f,
				new SimpleMessageDescriptor(2,GameMessages.INC_RANCH),null, null, go);
		
		try
		{
			// Ranch gate is cleared on RANCH_ALMOST and reopened on START_RANCH_MINIGAME, not on
			// TRY_START_RANCH_MINIGAME, so it stays shut if the try is refused while the minigame
			// runs.
			new SetAttributeAction(this,null,"turn ranch switch off for inside lane hole",0,false, 
					GameMessages.RANCH_ALMOST, -10297f,-10297f,-10297f,-10297f, m_ranchalmost, new float[]{0f},null);
			new SetAttributeAction(this,null,"turn ranch switch on for inside lane hole",0,false, 
					GameMessages.START_RANCH_MINIGAME, -10297f,-10297f,-10297f,-10297f, m_ranchalmost, new float[]{1f},null);
		}catch (GameEngineLoadingException e){
			e.printStackTrace();
		}
	
		// Bank attribute counter
		BooleanAttribute m_bankalmost = getNewBooleanAttribute(true); 
		
		// Same gating for the multiball counter: INC_MULTIBALL is forwarded only until
		// MULTIBALL_ALMOST.
		new MessageAction(this, m_bankalmost,0,
				false,
				GameMessages.LANE_HOLE_ACTION,
				-10297f,-10297f,-10297f,-10297f,
				new SimpleMessageDescriptor(2,GameMessages.INC_MULTIBALL),null, null, go);
		
		try
		{
			// The bank gate closes on MULTIBALL_ALMOST; the next action reopens it on 732, the
			// message the multiball counter raises at 3.
			new SetAttributeAction(this,null,"turn bank switch off for inside lane hole",0,false, 
					GameMessages.MULTIBALL_ALMOST, -10297f,-10297f,-10297f,-10297f, m_bankalmost, new float[]{0f},null);
			new SetAttributeAction(this,null,"turn bank switch on for inside lane hole",0,false, 	
					732, -10297f,-10297f,-10297f,-10297f, m_bankalmost, new float[]{1f},null);
		}catch (GameEngineLoadingException e){
			e.printStackTrace();
		}
		
		// Bandit Hole Level Hole Attribute Counters
		go=addGameObject("bandit hole");
		resetOnNewGame.add(go);
		attr = getNewIntAttribute(0);
		counter = new CounterBehaviour(attr,GameMessages.INC_BANDIT,0,GameMessages.BANDIT_COUNTER);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2,GameMessages.BANDIT_ALMOST), 3,false);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2,GameMessages.BANDIT_MINIGAME_START), 4,true);
		go.addBehaviour(counter);
		
		// Three bullet lights, one per count below 4, keyed to BANDIT_COUNTER with thresholds 1 to
		// 3.
		_bullets = new BooleanAttribute[3];
		try
		{	
			_bullets[0] = createSwitchableBitmapOnLargerThan("bullet light 1 on",36, 255, 0, resetOnNewGame, 201, GameMessages.BANDIT_COUNTER, 1, null).getSingleBitmapBehaviour().getVisibleFlag();
			_bullets[1] = createSwitchableBitmapOnLargerThan("bullet light 2 on",36, 255, 0, resetOnNewGame, 201, GameMessages.BANDIT_COUNTER, 2, null).getSingleBitmapBehaviour().getVisibleFlag();
			_bullets[2] = createSwitchableBitmapOnLargerThan("bullet light 3 on",36, 255, 0, resetOnNewGame, 201, GameMessages.BANDIT_COUNTER, 3, null).getSingleBitmapBehaviour().getVisibleFlag();
		}catch (GameEngineLoadingException e){
			e.printStackTrace();
		}
		oobdialight = new OnOffAnimationBehaviour(_bullets,GameMessages.BANDIT_ALMOST,GameMessages.BANDIT_MINIGAME_START,.3f,getNewFloatAttribute(0f),0.0f,null,-1,getNewIntAttribute(0),false,true);
		go.addBehaviour(oobdialight);
	}

	/** This method properly instanciates our LevelTransitionManager class. */
	@Override
	void levelTransitionInit()
	{
		//	transitions between the default and ramp2 layers
		createLevelTransitionSegment("level transition - ramp 1/main",_defaultGeneralState,_defaultGraphicsState, _defaultInputState,MAIN_TABLE,RAMP_CROSSOVER,507,380,30,15,null);
		// Reverse of the segment above, 5 units lower and with the direction negated (-30, -15),
		// moving the ball from RAMP_CROSSOVER back to MAIN_TABLE; each segment moves the ball one
		// way only, so both are needed.
		createLevelTransitionSegment("level transition - ramp 1/main",_defaultGeneralState,_defaultGraphicsState, _defaultInputState,RAMP_CROSSOVER,MAIN_TABLE,507,385,-30,-15,null);
		// End of the crossover ramp drops the ball into TRANSPARENT_RAMP, raising 751 and SALOON.
		createLevelTransitionHole("level transition - hole end of ramp1",_defaultGeneralState,_defaultGraphicsState,_defaultInputState,RAMP_CROSSOVER,TRANSPARENT_RAMP,90,308, new MessageDescriptorBag()
			.add(new SimpleMessageDescriptor(2,751))
			.add(new SimpleMessageDescriptor(2,GameMessages.SALOON)), 0f, 0f);
		
		//	transitions between the default and trans layers
			createLevelTransitionHole("level transition - top of trans ramp",_defaultGeneralState,_defaultGraphicsState,_defaultInputState,TRANSPARENT_RAMP,MAIN_TABLE,62,193, new MessageDescriptorBag()
				.add(new SimpleMessageDescriptor(2,768))
				.add(new SimpleMessageDescriptor(2,GameMessages.RAISE_RAMP_WALL))
				.add(new SimpleMessageDescriptor(2,GameMessages.SALOON_BACKDOOR))
				.add(new SimpleMessageDescriptor(2,GameMessages.OUT_OF_SALOON)), 0f, 0f);
			// Both lower exits of the transparent ramp return the ball to MAIN_TABLE with
			// OUT_OF_SALOON, which postGeneralInit maps back to Sounds.AMBIANCE.
			createLevelTransitionHole("level transition - hole end of trans ramp - right",_defaultGeneralState,_defaultGraphicsState,_defaultInputState,TRANSPARENT_RAMP,MAIN_TABLE,98,664, new SimpleMessageDescriptor(2, GameMessages.OUT_OF_SALOON), 0.0f, 0.0f);
			createLevelTransitionHole("level transition - hole end of trans ramp - left",_defaultGeneralState,_defaultGraphicsState,_defaultInputState,TRANSPARENT_RAMP,MAIN_TABLE,23,833, new SimpleMessageDescriptor(2, GameMessages.OUT_OF_SALOON), 0.0f, 0.0f);
			
		// transitions between the ramp3 and main layers
			createLevelTransitionSegment("level transition - ramp 3/main",_defaultGeneralState,_defaultGraphicsState, _defaultInputState,MAIN_TABLE,TRANSPARENT_RAMP,176,203,36,8,null);
			// Reverse of the previous segment (offset by 5 units, direction negated) for the ramp
			// entered at (176, 203); as above, one segment per direction.
			createLevelTransitionSegment("level transition - ramp 3/main",_defaultGeneralState,_defaultGraphicsState, _defaultInputState,TRANSPARENT_RAMP,MAIN_TABLE,176,208,-36,-8,null);
			// Exit of the transparent ramp at (479, 612), raising 751 and 768; 768 is also raised
			// at the top of the transparent ramp.
			createLevelTransitionHole("level transition - hole end of ramp3",_defaultGeneralState,_defaultGraphicsState,_defaultInputState,TRANSPARENT_RAMP,MAIN_TABLE,479,612, new MessageDescriptorBag()
				.add(new SimpleMessageDescriptor(2,751))
				.add(new SimpleMessageDescriptor(2,768)), 0f, 0f);	
		
		// The stage coach segment raises STAGE_COACH_RAMP, which is scored 15000, shown as matrix
		// text 260, played as Sounds.HORSES, counted by the chase mission and used by the mission
		// starter to launch the selected mission.
		createTriggerableSegment("stage coach trigger",319,58,0,32,1, new SimpleMessageDescriptor(2,GameMessages.STAGE_COACH_RAMP));
	}

	/**
	 * Builds the shootout minigame and the dot-matrix display. The minigame's visible flag turns
	 * on with BANDIT_MINIGAME_START and off with BANDIT_MINIGAME_END, and the add-on sizes itself
	 * from the background bitmap and raises BANDIT_MINIGAME_HIT (scored 12500). Each MatrixMessage
	 * pairs a game message with a text id from 260 to 277 and the same 5000 value; the three
	 * ALL_TARGETS group messages other than the ramp share text 273.
	 */
	@Override
	void matrixInit()
	{
		go=addGameObject("shootout minigame", 16, 144, 16);
		BooleanAttribute visible = getNewBooleanAttribute(false);
		go.addBehaviour(new SwitchBehaviour(visible,GameMessages.BANDIT_MINIGAME_START,GameMessages.BANDIT_MINIGAME_END,null));
		XBitmap background = _zoneAssets.getBitmap("shootout_background");
		ShootoutMatrixAddOn shootout = new ShootoutMatrixAddOn(
				visible,
				background.getWidth(),
				background.getHeight(),
				background,
				_zoneAssets.getBitmap("shootout_title"),
				_zoneAssets.getBitmap("shootout_bandit"),
				_zoneAssets.getBitmap("shootout_cowboy"),
				_zoneAssets.getBitmap("shootout_barrel"),
				_zoneAssets.getBitmap("shootout_fence"),
				_zoneAssets.getBitmap("shootout_fire"),
				_zoneAssets.getBitmap("shootout_timer"),
				_zoneAssets.getBitmap("shootout_timer_bar"),
				_zoneAssets.getBitmap("mask2"),
				Assets.matrix,
				this,
				new SimpleMessageDescriptor(2, GameMessages.BANDIT_MINIGAME_HIT),
				GameMessages.BANDIT_MINIGAME_START,
				GameMessages.BANDIT_MINIGAME_END,
				32,
				Assets.Fonts.scoreFont,
				_df);		
		
		go.addBehaviour(shootout);

		createMatrixDisplay(
			screenWidth,
			screenHeight,
			new MatrixAddOn[]{shootout},
			resetOnNewGame,
			850,
			ballsLeft);
	
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.STAGE_COACH_RAMP,false,260,5000));		
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(725,false,261,5000));		
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.BANK_HOLE,false,262,5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.BANDIT_HOLE,false,263,5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(732,false,264,5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.MISSION_COMPLETED_GENERIC,false,265,5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.INC_LANE_HOLE,false,266,5000));		
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.RANCH_HOLE,false,267,5000));		
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.SALOON_BACKDOOR,false,268,5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.SALOON,false,269,5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.RANCH_TARGET_HIT,false,270,5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.START_RANCH_MINIGAME,false,271,5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.END_RANCH_MINIGAME,false,272,5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.ALL_TARGETS_CENTER,false,273,5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.ALL_TARGETS_LEFT,false,273,5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.ALL_TARGETS_RIGHT,false,273,5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.ALL_TARGETS_RAMP,false,274,5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.BANDIT_MINIGAME_START,false,275,5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(GameMessages.LANE_HOLE_ACTION,false,276,5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(753,false,277,5000));
	}

	/** This method properly instanciates all pins. */
	@Override
	void pinsInit()
	{
	    // right pin
	    // create the hit zone for the right pin
		createPin("bottom right",resetOnNewGame,506,866,32,0,0, new MessageDescriptorBag()
			.add(new SimpleMessageDescriptor(2,GameMessages.RIGHT_PIN_HIT))
			.add(new VariableMessageDescriptor(1,74, new RandomValue(0f), new RandomValue(-800f,-600f), null, null)));

		// The right door is given 537 and 535, the values of RAISE_RIGHT_PIN_WALL and
		// ALL_TARGETS_RIGHT; the left door below uses 538/534 (RAISE_LEFT_WALL/ALL_TARGETS_LEFT)
		// and "door closed" 539/533 (RAISE_RAMP_WALL/ALL_TARGETS_RAMP). The two doors here reset
		// on each new ball, "door closed" only on a new game.
		createDoor("right door",36,36, 255, 0, resetOnNewBall, 201, 0, 35, -25, 537, 535,false,null,null,0,0);
		// Trigger area of 32 by 96 at (506, 769), given RIGHT_PIN_HIT and RAISE_RIGHT_PIN_WALL,
		// and raising RAISE_RIGHT_PIN_WALL, the same message the right door above is given.
		createReverseTriggerArea("right pin wall trigger area",36,255,0,resetOnNewGame,0,506,769,32,96,GameMessages.RIGHT_PIN_HIT,GameMessages.RAISE_RIGHT_PIN_WALL, new SimpleMessageDescriptor(2,GameMessages.RAISE_RIGHT_PIN_WALL));

		//	create the left door		
		createDoor("left door",36,36, 255, 0, resetOnNewBall, 201, 0, 35, 25, 538, 534,false,aboveFloor,null,0,0);
		
		// Create the manual wall for the ramp
		createDoor("door closed",36,36, 255, 0, resetOnNewGame, 301, 1, 35, -25, 539, 533,true,null,null,0,0);
		
		// segment raising the left wall when the ball rolls over it
		createTriggerableSegment("close door segment",9,808,29,0,0,new SimpleMessageDescriptor(2,GameMessages.RAISE_LEFT_WALL));
	}

	/** This method properly instanciates our plunger elements. */
	@Override
	void plungerInit()
	{
		// Main gate as a free rotating object, reset on every new ball; its two rows of four
		// floats and the remaining tuning values are passed through unchanged.
		createFreeRotatingObject(
				"main gate",
				36,
				255,0,
				resetOnNewBall,
				0,0,
                new float[][]{{24.0f, 34.0f, 46.0f, 10.0f},{25.0f, 37.0f, 46.0f, 10.0f}},
                0.15f,
                (byte)1,
                25f,
                34f,
                300,
                0.05882353f,
                0.1f,
                0.1f,
                true, Assets.settings.solidBounce);

		// The plunger's step count comes from its asset element, and its initial step is the last
		// one (nbSteps - 1).
		ZoneElement pe = _zoneAssets.getElement("plunger");
		go=createPlunger(
				pe,
				4,255,
				4,0,
				220,
				pe.getNbSteps(),
				pe.getNbSteps()-1,
				0.005f,0.1f,
				706,
				707,
				pe.getX(),
				fi(409f), 
				fi(40f), 
				fi(4000f),
				708,  
				705,
				resetOnNewGame); 
		// The plunger is already in resetOnNewGame (passed as an argument); adding it to
		// resetOnNewBall and resetOnBallLeavingPlunger restores it at those two events too.
		resetOnNewBall.add(go);
		resetOnBallLeavingPlunger.add(go);
	}

	/** This method must be called right at the beginning of the initialization. */
	@Override
	void preInit()
	{
		// Must run first: it sets the physics limits and level tables and builds aboveFloor and
		// aboveTransRamp, which later hooks pass to their elements.
		_showShapes=false;
		_speedLimit=1200;
		ZoneLayer layer=_zoneAssets.getLayer("default");
		aboveFloor=new AboveLayer(layer.above,layer.getAboveX(),layer.getAboveY());
		layer=_zoneAssets.getLayer("trans_ramp");
		aboveTransRamp=new AboveLayer(layer.above,layer.getAboveX(),layer.getAboveY());
		// Three parallel per-level arrays, indexed by MAIN_TABLE (0), TRANSPARENT_RAMP (1) and
		// RAMP_CROSSOVER (2); each must have _nbLevels entries. The crossover ramp has no above
		// layer, and all three levels share one bounding box of the full scaled table.
		_statesAll=255;
		_nbStates=8;
		_nbLevels=3;
		_levels=new int[]{0,1,2};
		// Ball draw orders per level; bumperInit draws the main-table bumper lights at 250 and the
		// ramp bumper lights at 350, matching the ball orders of levels 0 and 1.
		_ballsLevelZOrder=new int[]{250,350,550};
		_aboves=new AboveLayer[]{aboveFloor,aboveTransRamp,null};
		_boundingBoxes=new Rect2[]{
			new Rect2(0, 0,pinballWidthSc,pinballHeightSc), // main table
			new Rect2(0, 0,pinballWidthSc,pinballHeightSc), // transparent ramp
			new Rect2(0, 0,pinballWidthSc,pinballHeightSc) // crossover ramp
		};
		// Save object for resumable games, raising message 105 through its descriptor; the
		// Minigame cheat also sends 105.
		go=addGameObject("save game state");
		go.addBehaviour(new SaveResumeGameBehaviour(742, 247, Assets.resumableGameState, _statePause, new SimpleMessageDescriptor(2,105)));
		// Multiball settings read by the base class: 769 is the message the 732 action sends
		// twice, and new balls start at (534, 41), next to the bandit hole at (535, 42), with the
		// velocity pair (-300, -50).
		msgAddMultiBall = 769;
		multiX = 534;
		multiY = 41;
		multiVx = -300;
		multiVy = -50;
		nbMaxMultiBall = 2;
	}

	/** This method properly instanciates our different ramps and their respective layers. */
	@Override
	void rampsInit()
	{
		// Transparent Ramp
		go=addGameObject("transparent ramp");
		// Collision mask for the transparent ramp level, taken from the "trans_ramp" asset layer;
		// the ball level behaviour limits it to balls on TRANSPARENT_RAMP.
		CollidableTableBehaviour collidableTable;
		ZoneLayer transparentRampLayer=_zoneAssets.getLayer("trans_ramp");
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(TRANSPARENT_RAMP)));
		collidableTable=new CollidableTableBehaviour(
				getNewBooleanAttribute(true),
				transparentRampLayer.solidPoints,
				transparentRampLayer.allowedPoints,
				transparentRampLayer.getMaskWidth(),
				transparentRampLayer.getMaskHeight(),
				transparentRampLayer.getMaskX(),
				transparentRampLayer.getMaskY(),
				Assets.settings.solidBounce,1.25f, 
				fi(43f),
			    fi(211f),_zoneAssets.getScalingFactor(),
			    transparentRampLayer.getBallRadius());
		go.addBehaviour(collidableTable);
		
		// Three ramp bumper areas. Each raises 711 (scored 1450, bumper sound, vibration and the
		// bumper mission's count), RAMP_BUMPER_GENERIC (counted by the saloon bumper mission) and
		// its own top, right or left message, which lights its bitmap in bumperInit.
		collidableTable.registerElementAreaWH(
				fi(88f),
				fi(424f), 
				fi(23f),
				fi(26f),
				new MessageDescriptorBag()
				.add(new SimpleMessageDescriptor(2,711))
				.add(new SimpleMessageDescriptor(2, GameMessages.RAMP_BUMPER_GENERIC))
				.add(new SimpleMessageDescriptor(2, GameMessages.RAMP_BUMPER_TOP)),
		Assets.settings.solidBounce, Assets.settings.slingshotPushBack);
		
		collidableTable.registerElementAreaWH(
				fi(116f),
				fi(488f), 
				fi(23f),
				fi(25f),				
				new MessageDescriptorBag()
				.add(new SimpleMessageDescriptor(2,711))
				.add(new SimpleMessageDescriptor(2, GameMessages.RAMP_BUMPER_GENERIC))
				.add(new SimpleMessageDescriptor(2, GameMessages.RAMP_BUMPER_RIGHT)),
				Assets.settings.solidBounce, Assets.settings.slingshotPushBack);
						
		collidableTable.registerElementAreaWH(
				fi(7f), 
				fi(472f), 
				fi(21f),
				fi(22f),				
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2,711))
					.add(new SimpleMessageDescriptor(2, GameMessages.RAMP_BUMPER_GENERIC))
					.add(new SimpleMessageDescriptor(2, GameMessages.RAMP_BUMPER_LEFT)),
					Assets.settings.solidBounce, Assets.settings.slingshotPushBack);
		
		// Crossover Ramp
		go=addGameObject("crossover ramp");
		// The crossover ramp's collision uses the "ramp2" layer and has no element areas.
		ZoneLayer crossoverRampLayer=_zoneAssets.getLayer("ramp2");
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(RAMP_CROSSOVER)));
		collidableTable=new CollidableTableBehaviour(
				getNewBooleanAttribute(true),
				crossoverRampLayer.solidPoints,
				crossoverRampLayer.allowedPoints,
				crossoverRampLayer.getMaskWidth(),
				crossoverRampLayer.getMaskHeight(),
				crossoverRampLayer.getMaskX(),
				crossoverRampLayer.getMaskY(),
				Assets.settings.solidBounce,1.25f, 
				fi(43f),
			    fi(211f),_zoneAssets.getScalingFactor(),
			    crossoverRampLayer.getBallRadius());
		go.addBehaviour(collidableTable);
		
		// Lid bitmap at z 501, hidden at first. Both actions listen to message 142 and differ only
		// in which of the four float slots holds 2f, one showing the lid and the other hiding it.
		go=addGameObject("lid");
		ZoneElement r2 = _zoneAssets.getElement("ramp lid");
		BooleanAttribute _ramp2 = getNewBooleanAttribute(false);
		go.addBehaviour(r2.getSingleGraphicalBehaviour(this,0f,0f,null,501,_ramp2,false,0));
	    try
		{
	    	new SetAttributeAction(this,"show lid",0,false,
			142, 2f,-10297f,-10297f,-10297f, _ramp2, new float[]{1f},null);
	    	new SetAttributeAction(this,"hide lid",0,false,
				142, -10297f,2f,-10297f,-10297f, _ramp2, new float[]{0f},null);
		}catch (GameEngineLoadingException e){
			e.printStackTrace();
		}
		
	}

	/** This method properly instanciates our different scoring behaviours, timers and counters. */
	@Override
	void scoreInit()
	{
		// Score table: each addScoreMessage pairs a message with the points it adds.
		// ALL_TOP_TRIGGER_HIT and the inherited multiplier go to the constructor as well. The
		// scorer is reset on each new ball.
		go=addGameObject("scorer");
		ScorerBehaviour scorer=new ScorerBehaviour(5,GameMessages.ALL_TOP_TRIGGER_HIT,multiplier,false);
		
		scorer.addScoreMessage(711,1450);
		scorer.addScoreMessage(GameMessages.STAGE_COACH_RAMP,15000);
		scorer.addScoreMessage(GameMessages.BANK_HOLE,20000);
		scorer.addScoreMessage(GameMessages.BANDIT_HOLE,45800);
		scorer.addScoreMessage(743,150);
		scorer.addScoreMessage(732,90553);
		scorer.addScoreMessage(725,2500);
		scorer.addScoreMessage(734,750);
		scorer.addScoreMessage(GameMessages.MISSION_COMPLETED_GENERIC,75000);
		scorer.addScoreMessage(GameMessages.INC_LANE_HOLE,15000);
		scorer.addScoreMessage(GameMessages.RANCH_HOLE,20000);
		scorer.addScoreMessage(GameMessages.SALOON_BACKDOOR,250000);
		scorer.addScoreMessage(GameMessages.SALOON,10060);
		scorer.addScoreMessage(GameMessages.ALL_BOTTOM_TRIGGER_HIT,55000);
		scorer.addScoreMessage(GameMessages.ALL_TOP_TRIGGER_HIT,31000);
		scorer.addScoreMessage(GameMessages.RANCH_TARGET_HIT,45000);
		scorer.addScoreMessage(GameMessages.START_RANCH_MINIGAME,65000);
		scorer.addScoreMessage(GameMessages.END_RANCH_MINIGAME,175000);
		scorer.addScoreMessage(GameMessages.ALL_TARGETS_CENTER,12500);
		scorer.addScoreMessage(GameMessages.ALL_TARGETS_RIGHT,12500);
		scorer.addScoreMessage(GameMessages.ALL_TARGETS_LEFT,12500);
		scorer.addScoreMessage(GameMessages.ALL_TARGETS_RAMP,37500);
		scorer.addScoreMessage(GameMessages.BANDIT_MINIGAME_START,225000);
		scorer.addScoreMessage(GameMessages.LANE_HOLE_ACTION,75000);
		scorer.addScoreMessage(728,137);
		scorer.addScoreMessage(GameMessages.BANDIT_MINIGAME_HIT,12500);
		
		go.addBehaviour(scorer);

		// Total score counter on scoreAttr, bounded by 0 and Integer.MAX_VALUE; it raises 712 once
		// at 1,000,000 and again at 10,000,000. 712 is also what the Extra Ball cheat sends, and
		// postGeneralInit plays Sounds.BONUS for it.
		CounterBehaviour scoreCounter = new CounterBehaviour(scoreAttr,0,0,170,true,0,Integer.MAX_VALUE);
		scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 712), 1000000,false);
		scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 712), 10000000,false);
		
		// Per-ball score counter that raises 733 when the ball's score reaches freeRideScore; 733
		// switches off the shoot-again light in lightsInit. It is reset on each new ball, while
		// the total counter is reset only on a new game.
		CounterBehaviour currentBallScoreCounter = new CounterBehaviour(currentBallScore,0,0,0,true,0,Integer.MAX_VALUE);
		currentBallScoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 733), freeRideScore,false);
	
		go.addBehaviour(scoreCounter);
		go.addBehaviour(currentBallScoreCounter);
		
		resetOnNewGame.add(scoreCounter);
		resetOnNewBall.add(currentBallScoreCounter);
		resetOnNewBall.add(scorer);
	}

	/** This method properly instanciates all obstacles, table, etc. */
	@Override
	void tableInit()
	{
		// main table
		go=addGameObject("table");
		// Main table: floor bitmap at z 200, ball level MAIN_TABLE, and collision from the
		// "default" layer's solid and allowed points.
		ZoneLayer floorLayer=_zoneAssets.getLayer("default");
		PositionAttribute position0=getNewPositionAttribute(0f,0f);
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(
				floorLayer.floor,
				floorLayer.floor.getWidth(),
				floorLayer.floor.getHeight(),
				0f,0f,true,
				getNewPositionAttribute(0f,0f),
				null,
				200,
				getNewBooleanAttribute(true),
				false,0,position0,0));
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)));
		CollidableTableBehaviour ctb=new CollidableTableBehaviour(
					getNewBooleanAttribute(true),
	 				floorLayer.solidPoints,
	 				floorLayer.allowedPoints,
					floorLayer.getMaskWidth(),
					floorLayer.getMaskHeight(),
					floorLayer.getMaskX(),
					floorLayer.getMaskY(),
					Assets.settings.solidBounce,1.25f,
					fi(576f),
					fi(740f),
					_zoneAssets.getScalingFactor(),
					floorLayer.getBallRadius());
	
		// Three round bumper areas, each raising 711 plus its own message; bumperInit lights
		// "roundbumper 2", "3" and "4" on those messages.
		ctb.registerElementAreaWH(
				fi(253f),
				fi(303f),
				fi(55f),
				fi(59f),
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2,711))
					.add(new SimpleMessageDescriptor(2, GameMessages.BUMPER_TOP_LEFT_HIT)),
				Assets.settings.bumperBounce,Assets.settings.slingshotPushBack);
		ctb.registerElementAreaWH(
				fi(363f),
				fi(389f),
				fi(57f),
				fi(55f),
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2,711))
					.add(new SimpleMessageDescriptor(2, GameMessages.BUMPER_BOTTOM_HIT)),
						Assets.settings.bumperBounce,Assets.settings.slingshotPushBack);
		ctb.registerElementAreaWH(
				fi(426f),
				fi(263f),
				fi(37f),
				fi(51f),
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2,711))
					.add(new SimpleMessageDescriptor(2, GameMessages.BUMPER_TOP_RIGHT_HIT)),
				Assets.settings.bumperBounce,Assets.settings.slingshotPushBack);
		// The big bumper raises BIG_BUMPER_HIT and pushes back 2.3 times harder than the other
		// areas.
		ctb.registerElementAreaWH(
				fi(56f),
				fi(526f),
				fi(52f),
				fi(61f),
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2,711))
					.add(new SimpleMessageDescriptor(2, GameMessages.BIG_BUMPER_HIT)),
					Assets.settings.bumperBounce,2.3f*Assets.settings.slingshotPushBack);
		// Slingshot areas raise 734 instead of 711, so they are scored 750, play Sounds.SLINGSHOT,
		// vibrate, and are not counted by the bumper mission.
		ctb.registerElementAreaWH(
				fi(128f),
				fi(625f),
				fi(60f),
				fi(96f),
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2,734))
					.add(new SimpleMessageDescriptor(2, GameMessages.LEFT_SLINGSHOT)),
					Assets.settings.bumperBounce,Assets.settings.slingshotPushBack);
		ctb.registerElementAreaWH(
				fi(398f),
				fi(625f),
				fi(42f),
				fi(96f),
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2,734))
					.add(new SimpleMessageDescriptor(2, GameMessages.RIGHT_SLINGSHOT)),
					Assets.settings.bumperBounce,Assets.settings.slingshotPushBack);
			ctb.registerElementAreaWH(
				fi(276f),
				fi(416f),
				fi(80f),
				fi(54f),
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2,734))
					.add(new SimpleMessageDescriptor(2, GameMessages.SLINGSHOT_CENTER_HIT)),
					Assets.settings.bumperBounce,Assets.settings.slingshotPushBack);
		// The element areas must be registered before this point so the behaviour is added with
		// all seven areas.
		go.addBehaviour(ctb);
			
		// various floor elements
		go=addGameObject("various elements");
		// Overlay bitmaps at z 299, always visible.
		go.addBehaviour(_zoneAssets.getElement("trans over trigger").getSingleGraphicalBehaviour(this,0f,0f,null,299,_alwaysTrue,false,0));
		go.addBehaviour(_zoneAssets.getElement("trans over door").getSingleGraphicalBehaviour(this,0f,0f,null,299,_alwaysTrue,false,0));
		go.addBehaviour(_zoneAssets.getElement("trans over bumper").getSingleGraphicalBehaviour(this,0f,0f,null,299,_alwaysTrue,false,0));
		go.addBehaviour(_zoneAssets.getElement("trans over targets").getSingleGraphicalBehaviour(this,0f,0f,null,299,_alwaysTrue,false,0));
		
		ZoneElement ur = _zoneAssets.getElement("floor under ramp");
		// Floor section under the ramp, drawn at z 201 for level 0; the balls it needs are handed
		// to it at the end of missionInit.
		underBall = new UnderBallLevelGraphicalBehaviour(0, 201, _alwaysTrue, ur.getBitmap(), ur.getX(), ur.getY(),  ur.getBitmap().getWidth(), ur.getBitmap().getHeight());
		go.addBehaviour(underBall);
		
	}

	/** This method properly instantiates all targets and their lights. */
	@Override
	void targetsInit()
	{
		// Center Target Hits
		go = createTarget(resetOnNewGame,"center target 1",4,255,0,0,201,7,GameMessages.TARGET_HIT+Targets.CENTER_TOP,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(6,GameMessages.TARGET_HIT+Targets.CENTER_TOP))
					.add(new SimpleMessageDescriptor(2,725))
					.add(new SimpleMessageDescriptor(2,GameMessages.CHECK_TARGETS_CENTER))
					.add(new SimpleMessageDescriptor(2,GameMessages.TARGET_HIT_CENTER_GENERIC)),null);
		
		// Each target raises its own TARGET_HIT + index, 725 (scored 2500, target sound, matrix
		// text 261), its group's CHECK_TARGETS message and its group's generic hit message. Center
		// targets are drawn with 7, ramp targets with 8 on TRANSPARENT_RAMP at 301, left targets
		// with 8 and aboveFloor, right targets with 9.
		go = createTarget(resetOnNewGame,"center target 2",4,255,0,0,201,7,GameMessages.TARGET_HIT+Targets.CENTER_CENTER,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(6,GameMessages.TARGET_HIT+Targets.CENTER_CENTER))
					.add(new SimpleMessageDescriptor(2,725))
					.add(new SimpleMessageDescriptor(2,GameMessages.CHECK_TARGETS_CENTER))
					.add(new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_CENTER_GENERIC)),null);
		
		go = createTarget(resetOnNewGame,"center target 3",4,255,0,0,201,7,GameMessages.TARGET_HIT+Targets.CENTER_BOTTOM,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(6,GameMessages.TARGET_HIT+Targets.CENTER_BOTTOM))
					.add(new SimpleMessageDescriptor(2,725))
					.add(new SimpleMessageDescriptor(2,GameMessages.CHECK_TARGETS_CENTER))
					.add(new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_CENTER_GENERIC)),null);
		
		// Right Target Hits
		go = createTarget(resetOnNewGame,"right target 1",4,255,0,0,201,9,GameMessages.TARGET_HIT+Targets.RIGHT_TOP,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(6,GameMessages.TARGET_HIT+Targets.RIGHT_TOP))
					.add(new SimpleMessageDescriptor(2,725))
					.add(new SimpleMessageDescriptor(2,GameMessages.CHECK_TARGETS_RIGHT))
					.add(new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_RIGHT_GENERIC)),null);
		
		go = createTarget(resetOnNewGame,"right target 2",4,255,0,0,201,9,GameMessages.TARGET_HIT+Targets.RIGHT_BOTTOM,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(6,GameMessages.TARGET_HIT+Targets.RIGHT_BOTTOM))
					.add(new SimpleMessageDescriptor(2,725))
					.add(new SimpleMessageDescriptor(2,GameMessages.CHECK_TARGETS_RIGHT))
					.add(new SimpleMessageDescriptor(2,GameMessages.TARGET_HIT_RIGHT_GENERIC)),null);
	
		// Ramp Target Hits
		go = createTarget(resetOnNewGame,"ramp target 1",4,255,0,TRANSPARENT_RAMP,301,8,GameMessages.TARGET_HIT+Targets.RAMP_TOP,
				new MessageDescriptorBag()
				.add(new SimpleMessageDescriptor(6,GameMessages.TARGET_HIT+Targets.RAMP_TOP))
				.add(new SimpleMessageDescriptor(2,725))
				.add(new SimpleMessageDescriptor(2,GameMessages.CHECK_TARGETS_RAMP))
				.add(new SimpleMessageDescriptor(2,GameMessages.TARGET_HIT_RAMP_GENERIC)),null);
		
		go = createTarget(resetOnNewGame,"ramp target 2",4,255,0,TRANSPARENT_RAMP,301,8,GameMessages.TARGET_HIT+Targets.RAMP_CENTER,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(6,GameMessages.TARGET_HIT+Targets.RAMP_CENTER))
					.add(new SimpleMessageDescriptor(2,725))
					.add(new SimpleMessageDescriptor(2,GameMessages.CHECK_TARGETS_RAMP))
					.add(new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_RAMP_GENERIC)),null);
		
		go = createTarget(resetOnNewGame,"ramp target 3",4,255,0,TRANSPARENT_RAMP,301,8,GameMessages.TARGET_HIT+Targets.RAMP_BOTTOM,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(6,GameMessages.TARGET_HIT+Targets.RAMP_BOTTOM))
					.add(new SimpleMessageDescriptor(2,725))
					.add(new SimpleMessageDescriptor(2,GameMessages.CHECK_TARGETS_RAMP))
					.add(new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_RAMP_GENERIC)),null);

		// Left Target Hits
		go = createTarget(resetOnNewGame,"left target 1",4,255,0,0,201,8,GameMessages.TARGET_HIT+Targets.LEFT_TOP,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(6,GameMessages.TARGET_HIT+Targets.LEFT_TOP))
					.add(new SimpleMessageDescriptor(2,725))
					.add(new SimpleMessageDescriptor(2,GameMessages.CHECK_TARGETS_LEFT))
					.add(new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_LEFT_GENERIC)),aboveFloor);
		
		go = createTarget(resetOnNewGame,"left target 2",4,255,0,0,201,8,GameMessages.TARGET_HIT+Targets.LEFT_CENTER,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(6,GameMessages.TARGET_HIT+Targets.LEFT_CENTER))
					.add(new SimpleMessageDescriptor(2,725))
					.add(new SimpleMessageDescriptor(2,GameMessages.CHECK_TARGETS_LEFT))
					.add(new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_LEFT_GENERIC)),aboveFloor);
		
		go = createTarget(resetOnNewGame,"left target 3",4,255,0,0,201,8,GameMessages.TARGET_HIT+Targets.LEFT_BOTTOM,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(6,GameMessages.TARGET_HIT+Targets.LEFT_BOTTOM))
					.add(new SimpleMessageDescriptor(2,725))
					.add(new SimpleMessageDescriptor(2,GameMessages.CHECK_TARGETS_LEFT))
					.add(new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_LEFT_GENERIC)),aboveFloor);
		
		// Each light turns on with its target's TARGET_HIT + index and off with its group's
		// ALL_TARGETS message, so a lit light means the target was hit since the group last
		// completed.
		targetLights = new GameObject[Targets.NUM_TARGETS];
		targetLights[Targets.CENTER_BOTTOM] = createSwitchableBitmap("orange light 3 on",36,255,0,resetOnNewGame,201,GameMessages.TARGET_HIT+Targets.CENTER_BOTTOM,GameMessages.ALL_TARGETS_CENTER,null,false,false,null);
		targetLights[Targets.CENTER_TOP] = createSwitchableBitmap("orange light 1 on",36,255,0,resetOnNewGame,201,GameMessages.TARGET_HIT+Targets.CENTER_TOP,GameMessages.ALL_TARGETS_CENTER,null,false,false,null);		
		targetLights[Targets.CENTER_CENTER] = createSwitchableBitmap("orange light 2 on",36,255,0,resetOnNewGame,201,GameMessages.TARGET_HIT+Targets.CENTER_CENTER,GameMessages.ALL_TARGETS_CENTER,null,false,false,null);
		targetLights[Targets.LEFT_BOTTOM] = createSwitchableBitmap("yellowlight 3 on",36,255,0,resetOnNewGame,201,GameMessages.TARGET_HIT+Targets.LEFT_BOTTOM,GameMessages.ALL_TARGETS_LEFT,null,false,false, aboveFloor);
		targetLights[Targets.LEFT_TOP] = createSwitchableBitmap("yellowlight 1 on",36,255,0,resetOnNewGame,201,GameMessages.TARGET_HIT+Targets.LEFT_TOP,GameMessages.ALL_TARGETS_LEFT,null,false,false, aboveFloor);
		targetLights[Targets.LEFT_CENTER] = createSwitchableBitmap("yellowlight 2 on",36,255,0,resetOnNewGame,201,GameMessages.TARGET_HIT+Targets.LEFT_CENTER,GameMessages.ALL_TARGETS_LEFT,null,false,false,null);
        // greenlights
        targetLights[Targets.RIGHT_BOTTOM]= createSwitchableBitmap("greenlight 2 on",36,255,0,resetOnNewGame,201,GameMessages.TARGET_HIT+Targets.RIGHT_BOTTOM,GameMessages.ALL_TARGETS_RIGHT,null,false,false,null);
        targetLights[Targets.RIGHT_TOP] = createSwitchableBitmap("greenlight 1 on",36,255,0,resetOnNewGame,201,GameMessages.TARGET_HIT+Targets.RIGHT_TOP,GameMessages.ALL_TARGETS_RIGHT,null,false,false, aboveFloor);
		// All four groups use animation message 202; the animations run their lights when the
		// group's ALL_TARGETS message arrives.
		final int CENTER_TARGET_LIGHT_MSG = 202;
		createClonedAnimation(new GameObject[] {
				targetLights[Targets.CENTER_BOTTOM ],
				targetLights[Targets.CENTER_CENTER],
				targetLights[Targets.CENTER_TOP]},
				"anim center target lights",
				GameMessages.ALL_TARGETS_CENTER, 0, 0.0f ,0.3f,4,false,CENTER_TARGET_LIGHT_MSG,resetOnNewGame);	
		
		final int LEFT_TARGET_LIGHT_MSG = 202;
		createClonedAnimation(new GameObject[] {
				targetLights[Targets.LEFT_BOTTOM ],
				targetLights[Targets.LEFT_CENTER],
				targetLights[Targets.LEFT_TOP]},
				"anim left target lights",
				GameMessages.ALL_TARGETS_LEFT, 0, 0.0f ,0.3f,4,false,LEFT_TARGET_LIGHT_MSG,resetOnNewGame);	
		
		final int RIGHT_TARGET_LIGHT_MSG = 202;
		createClonedAnimation(new GameObject[] {
				targetLights[Targets.RIGHT_BOTTOM],
				targetLights[Targets.RIGHT_TOP]},
				"anim right target lights",
				GameMessages.ALL_TARGETS_RIGHT, 0, 0.0f ,0.3f,4,false,RIGHT_TARGET_LIGHT_MSG,resetOnNewGame);		
		
		// Ramp Target switches	
		go = addGameObject("ramp target switch top",36,255,0);
		BooleanAttribute sw = getNewBooleanAttribute(false);
		SwitchBehaviour swb = new SwitchBehaviour(sw, GameMessages.TARGET_HIT+Targets.RAMP_TOP, GameMessages.ALL_TARGETS_RAMP, null, null, false);
		go.addBehaviour(swb);
		targetLights[Targets.RAMP_TOP] = go;
		
		go = addGameObject("ramp target switch center",36,255,0);
		sw = getNewBooleanAttribute(false);
		swb = new SwitchBehaviour(sw, GameMessages.TARGET_HIT+Targets.RAMP_CENTER, GameMessages.ALL_TARGETS_RAMP, null, null, false);
		go.addBehaviour(swb);
		targetLights[Targets.RAMP_CENTER] = go;
		
		
		go = addGameObject("ramp target switch bottom",36,255,0);
		sw = getNewBooleanAttribute(false);
		swb = new SwitchBehaviour(sw, GameMessages.TARGET_HIT+Targets.RAMP_BOTTOM, GameMessages.ALL_TARGETS_RAMP, null, null, false);
		go.addBehaviour(swb);
		targetLights[Targets.RAMP_BOTTOM] = go;
		
		// Group checks: on its CHECK_TARGETS message each set reads its lights' switch values and
		// raises the ALL_TARGETS message when all are set. For example, after hits on center
		// targets 519, 520 and 521 (bottom, center, top), CHECK_TARGETS_CENTER raises
		// ALL_TARGETS_CENTER, which also clears the lights.
		go=addGameObject("center targets");
		// The center group also raises CHECK_MISSION_SELECT, because the center targets drive
		// mission selection.
		BooleanAttributeSetBehaviour bab = new BooleanAttributeSetBehaviour( 
				new MessageDescriptorBag()
				.add(new SimpleMessageDescriptor(2, GameMessages.ALL_TARGETS_CENTER))
				.add(new SimpleMessageDescriptor(2, GameMessages.CHECK_MISSION_SELECT)),
				GameMessages.CHECK_TARGETS_CENTER,-1,-1);
		bab.addAttribute(targetLights[Targets.CENTER_BOTTOM].getSwitchBehaviour().getValue());
		bab.addAttribute(targetLights[Targets.CENTER_TOP].getSwitchBehaviour().getValue());
		bab.addAttribute(targetLights[Targets.CENTER_CENTER].getSwitchBehaviour().getValue());
		go.addBehaviour(bab);
		
		go=addGameObject("left targets");
		BooleanAttributeSetBehaviour babs = new BooleanAttributeSetBehaviour( 
				new SimpleMessageDescriptor(2,GameMessages.ALL_TARGETS_LEFT), GameMessages.CHECK_TARGETS_LEFT,-1,-1);
		babs.addAttribute(targetLights[Targets.LEFT_BOTTOM].getSwitchBehaviour().getValue());
		babs.addAttribute(targetLights[Targets.LEFT_TOP].getSwitchBehaviour().getValue());
		babs.addAttribute(targetLights[Targets.LEFT_CENTER].getSwitchBehaviour().getValue());
		go.addBehaviour(babs);
		
		go=addGameObject("ramp targets");
		BooleanAttributeSetBehaviour babsx = new BooleanAttributeSetBehaviour( 
				new SimpleMessageDescriptor(2,GameMessages.ALL_TARGETS_RAMP), GameMessages.CHECK_TARGETS_RAMP,-1,-1);
		babsx.addAttribute(targetLights[Targets.RAMP_BOTTOM].getSwitchBehaviour().getValue());
		babsx.addAttribute(targetLights[Targets.RAMP_TOP].getSwitchBehaviour().getValue());
		babsx.addAttribute(targetLights[Targets.RAMP_CENTER].getSwitchBehaviour().getValue());
		go.addBehaviour(babsx);
		
		go=addGameObject("right targets");
		BooleanAttributeSetBehaviour sr = new BooleanAttributeSetBehaviour( 
				new SimpleMessageDescriptor(2,GameMessages.ALL_TARGETS_RIGHT), GameMessages.CHECK_TARGETS_RIGHT,-1,-1);
		sr.addAttribute(targetLights[Targets.RIGHT_BOTTOM].getSwitchBehaviour().getValue());
		sr.addAttribute(targetLights[Targets.RIGHT_TOP].getSwitchBehaviour().getValue());
		go.addBehaviour(sr);
		
		// Must come after targetLights is filled, since ranchInit reads the center, left and right
		// entries.
		ranchInit();  // set up interactivity for ranch
	}

	/**
	 * Mission selection and start. Three flags, b1 to b3, follow the center targets (set on each
	 * hit, cleared on ALL_TARGETS_CENTER), and each switch raises CHECK_MISSION_SELECT. The
	 * selector turns the current combination of the flags into an index into messages, stores it
	 * in selectedMission, and lights the matching mission light; STAGE_COACH_RAMP then makes the
	 * starter send the matching start message. Selector and starter are disabled from
	 * START_MISSION_GENERIC until MISSION_COMPLETED_GENERIC.
	 */
	@Override
	void missionInit()
	{
		GameObject go=addGameObject("mission selector");
		MessageDescriptor msgCheckMissionSelect = new SimpleMessageDescriptor(2,GameMessages.CHECK_MISSION_SELECT);
		BooleanAttribute b1 = getNewBooleanAttribute(false);
		SwitchBehaviour sw1 = new SwitchBehaviour(b1,GameMessages.TARGET_HIT+Targets.CENTER_BOTTOM,GameMessages.ALL_TARGETS_CENTER,msgCheckMissionSelect);
		BooleanAttribute b2 = getNewBooleanAttribute(false);
		SwitchBehaviour sw2 = new SwitchBehaviour(b2,GameMessages.TARGET_HIT+Targets.CENTER_CENTER,GameMessages.ALL_TARGETS_CENTER,msgCheckMissionSelect);
		BooleanAttribute b3 = getNewBooleanAttribute(false);
		SwitchBehaviour sw3 = new SwitchBehaviour(b3,GameMessages.TARGET_HIT+Targets.CENTER_TOP,GameMessages.ALL_TARGETS_CENTER,msgCheckMissionSelect);
		
		// mission lights
		BooleanAttribute[] missionsLight = new BooleanAttribute[6];
		String[] lightNames = 
		{
			"cheyenne light on",
			"topeka light on",
			"grand junction light on",
			"armarillo light on",
			"santa fe light on",
			"nuevo laredo light on"
		};
		AboveLayer[] aboves = new AboveLayer[]{aboveFloor, null, null, null, null, null};
		// Light i turns on with SELECT_MISSION + i (582 + i) and off with CLEAR_SELECTED_MISSION,
		// which every selection sends first, so at most one light stays on after a selection.
		for (int i=0;i<6;i++)
		{
			missionsLight[i] = getNewBooleanAttribute(false);
			go.addBehaviour(_zoneAssets.getElement(lightNames[i]).getSingleGraphicalBehaviour(this,0f,0f,aboves[i],201,missionsLight[i],false,0));
			go.addBehaviour(new SwitchBehaviour(missionsLight[i],GameMessages.SELECT_MISSION+i,GameMessages.CLEAR_SELECTED_MISSION,null));
		}
		
		// messages sent for each combination of the center targets
		MessageDescriptor msgClear = new SimpleMessageDescriptor(2,GameMessages.CLEAR_SELECTED_MISSION);
		MessageDescriptor msgSelectGeneric = new SimpleMessageDescriptor(2,GameMessages.SELECT_MISSION_GENERIC);
		// Entry 0 only clears; entries 1 to 6 clear, raise SELECT_MISSION_GENERIC and select one
		// mission. The order here must match messagesStart below entry for entry, since both
		// selectors index with the same flags.
		MessageDescriptor[] messages = {
				new MessageDescriptorBag().add(msgClear),
				new MessageDescriptorBag().add(msgClear).add(msgSelectGeneric).add(new SimpleMessageDescriptor(2,GameMessages.SELECT_MISSION+Missions.BUMPERS)),
				new MessageDescriptorBag().add(msgClear).add(msgSelectGeneric).add(new SimpleMessageDescriptor(2,GameMessages.SELECT_MISSION+Missions.CHASE)),
				new MessageDescriptorBag().add(msgClear).add(msgSelectGeneric).add(new SimpleMessageDescriptor(2,GameMessages.SELECT_MISSION+Missions.SALOON_BACKDOOR)),
				new MessageDescriptorBag().add(msgClear).add(msgSelectGeneric).add(new SimpleMessageDescriptor(2,GameMessages.SELECT_MISSION+Missions.SALOON_BUMPERS)),
				new MessageDescriptorBag().add(msgClear).add(msgSelectGeneric).add(new SimpleMessageDescriptor(2,GameMessages.SELECT_MISSION+Missions.VISITS)),
				new MessageDescriptorBag().add(msgClear).add(msgSelectGeneric).add(new SimpleMessageDescriptor(2,GameMessages.SELECT_MISSION+Missions.MULTIPLIER))};
		// Starts true, goes false on START_MISSION_GENERIC and true on MISSION_COMPLETED_GENERIC,
		// so target hits during a mission do not change the selection.
		BooleanAttribute selectorActive = getNewBooleanAttribute(true);
		selectedMission = getNewIntAttribute(0);
		BinarySelectorBehaviour selector = new BinarySelectorBehaviour(selectorActive, new BooleanAttribute[]{b1,b2,b3}, messages, GameMessages.CHECK_MISSION_SELECT, selectedMission);
		go.addBehaviour(new SwitchBehaviour(selectorActive,GameMessages.MISSION_COMPLETED_GENERIC,GameMessages.START_MISSION_GENERIC,null));
		go.addBehaviour(sw1);
		go.addBehaviour(sw2);
		go.addBehaviour(sw3);
		go.addBehaviour(selector);
		resetOnNewGame.add(go);
		
		// Clearing a selection or starting a mission both end the horse blinking started by
		// SELECT_MISSION_GENERIC.
		new MessageAction(this,0,false,GameMessages.CLEAR_SELECTED_MISSION,-10297f,-10297f,-10297f,-10297f,
				new SimpleMessageDescriptor(2,GameMessages.STOP_HORSE_ANIM),null,null,go);
		new MessageAction(this,0,false,GameMessages.START_MISSION_GENERIC,-10297f,-10297f,-10297f,-10297f,
				new SimpleMessageDescriptor(2,GameMessages.STOP_HORSE_ANIM),null,null,go);
		// Re-raises CHECK_MISSION_SELECT after a mission completes, so the combination already lit
		// on the center targets is evaluated again once selection is allowed.
		new MessageAction(this,0,false,GameMessages.MISSION_COMPLETED_GENERIC,-10297f,-10297f,-10297f,-10297f,
				new SimpleMessageDescriptor(2,GameMessages.CHECK_MISSION_SELECT),null,null,go);
		
		// horse lights blinking while a mission is selected
		ZoneElement rampLight = _zoneAssets.getElement("horse1 on");
		BooleanAttribute visible = getNewBooleanAttribute(false);
		go.addBehaviour(rampLight.getSingleGraphicalBehaviour(this,0f,0f,null,201,visible,false,0));
		// The two horse lights use different phase values (.3f against .6f and 0f), so they
		// alternate rather than blink together.
		go.addBehaviour(new OnOffAnimationBehaviour(visible,GameMessages.SELECT_MISSION_GENERIC,GameMessages.STOP_HORSE_ANIM,.3f,.3f,getNewFloatAttribute(0f),.3f,null,99999,getNewIntAttribute(0),false,true));
		rampLight = _zoneAssets.getElement("horse2 on");
		visible = getNewBooleanAttribute(false);
		go.addBehaviour(rampLight.getSingleGraphicalBehaviour(this,0f,0f,null,201,visible,false,0));
		go.addBehaviour(new OnOffAnimationBehaviour(visible,GameMessages.SELECT_MISSION_GENERIC,GameMessages.STOP_HORSE_ANIM,.3f,.6f,getNewFloatAttribute(0f),0f,null,99999,getNewIntAttribute(0),false,true));
		
		// mission starter
		missionNotInProgress = getNewBooleanAttribute(true);
		MessageDescriptor msgStartMissionGeneric = new SimpleMessageDescriptor(2,GameMessages.START_MISSION_GENERIC);
		MessageDescriptor[] messagesStart = new MessageDescriptor[7];
		messagesStart[0] = new MessageDescriptorBag();
		messagesStart[1] = new MessageDescriptorBag().add(msgStartMissionGeneric).add(new SimpleMessageDescriptor(2,GameMessages.START_MISSION+Missions.BUMPERS));
		messagesStart[2] = new MessageDescriptorBag().add(msgStartMissionGeneric).add(new SimpleMessageDescriptor(2,GameMessages.START_MISSION+Missions.CHASE));
		messagesStart[3] = new MessageDescriptorBag().add(msgStartMissionGeneric).add(new SimpleMessageDescriptor(2,GameMessages.START_MISSION+Missions.SALOON_BACKDOOR));
		messagesStart[4] = new MessageDescriptorBag().add(msgStartMissionGeneric).add(new SimpleMessageDescriptor(2,GameMessages.START_MISSION+Missions.SALOON_BUMPERS));
		messagesStart[5] = new MessageDescriptorBag().add(msgStartMissionGeneric).add(new SimpleMessageDescriptor(2,GameMessages.START_MISSION+Missions.VISITS));
		messagesStart[6] = new MessageDescriptorBag().add(msgStartMissionGeneric).add(new SimpleMessageDescriptor(2,GameMessages.START_MISSION+Missions.MULTIPLIER));
		// Same flags and index as the selector, but fired by STAGE_COACH_RAMP and gated by
		// missionNotInProgress. Entry 0 is an empty bag, so the ramp starts nothing when no
		// mission is selected; otherwise it raises START_MISSION_GENERIC and START_MISSION + k,
		// e.g. 591 for CHASE.
		BinarySelectorBehaviour missionStarter = new BinarySelectorBehaviour(missionNotInProgress, new BooleanAttribute[]{b1,b2,b3}, messagesStart, GameMessages.STAGE_COACH_RAMP, selectedMission);
		go.addBehaviour(new SwitchBehaviour(missionNotInProgress,GameMessages.MISSION_COMPLETED_GENERIC,GameMessages.START_MISSION_GENERIC,null));
		go.addBehaviour(missionStarter);
		
		// The multiplier mission needs topTriggers and topTriggerCounter from triggersInit, and
		// the last line needs underBall from tableInit.
		missionChaseInit();
		missionBumperInit();
		missionSaloonBackdoorInit();
		missionSaloonBumperInit();
		missionVisitsInit();
		missionMultiplierInit();
		
		underBall.setBalls(graphics.getNbBalls(), graphics.getBallGraphicalBeheviours());
	}

	/**
	 * Chase mission: start 591, end 597, objective 605. The ResetAction on 591 resets the mission
	 * object and its counter, so hits made before the start do not count. missionActive is set on
	 * 591 and cleared on 597, and the completion action fires only while it is set, raising
	 * MISSION_COMPLETED_GENERIC and 597.
	 */
	void missionChaseInit()
	{
		int mission = Missions.CHASE;
		int msgStart = mission+GameMessages.START_MISSION;
		int msgEnd = mission+GameMessages.MISSION_COMPLETED;
		int msgObjCompleted = mission+GameMessages.MISSION_OBJECTIVES_COMPLETED;
		ResetAction resetOnMissionActive = new ResetAction(this,0,false,msgStart,-10297f,-10297f,-10297f,-10297f);
		go=addGameObject("mission chase");
		resetOnMissionActive.add(go);
		BooleanAttribute missionActive = getNewBooleanAttribute(false);
		new MessageAction(this, missionActive,0,false,msgObjCompleted,-10297f,-10297f,-10297f,-10297f,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2,GameMessages.MISSION_COMPLETED_GENERIC))
					.add(new SimpleMessageDescriptor(2,msgEnd)),null,null,go);
		go.addBehaviour(new SwitchBehaviour(missionActive,msgStart,msgEnd,null));
		resetOnNewGame.add(missionActive);
		
		// objective: stage coach ramp 4 times
		IntAttribute counterAttr = getNewIntAttribute(0);
		// Counts STAGE_COACH_RAMP; the fourth pass after the mission start raises the objective
		// message.
		CounterBehaviour counter = new CounterBehaviour(counterAttr,GameMessages.STAGE_COACH_RAMP,0,0);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2,msgObjCompleted),4,false);
		go.addBehaviour(counter);
		resetOnMissionActive.add(counter);
		resetOnNewGame.add(go);
		
		ZoneElement rampLight = _zoneAssets.getElement("horse1 on");
		BooleanAttribute visible = getNewBooleanAttribute(false);
		go.addBehaviour(rampLight.getSingleGraphicalBehaviour(this,0f,0f,null,201,visible,false,0));
		// Same horse lights as the selection blink, but at .15f, so the chase mission blinks twice
		// as fast.
		go.addBehaviour(new OnOffAnimationBehaviour(visible,msgStart,msgEnd,.15f,.15f,getNewFloatAttribute(0f),.15f,null,99999,getNewIntAttribute(0),false,true));
		rampLight = _zoneAssets.getElement("horse2 on");
		visible = getNewBooleanAttribute(false);
		go.addBehaviour(rampLight.getSingleGraphicalBehaviour(this,0f,0f,null,201,visible,false,0));
		go.addBehaviour(new OnOffAnimationBehaviour(visible,msgStart,msgEnd,.15f,.3f,getNewFloatAttribute(0f),0f,null,99999,getNewIntAttribute(0),false,true));
	}

	/**
	 * Saloon backdoor mission: start 590, end 596. SALOON_BACKDOOR itself is the objective, so one
	 * pass over the top of the transparent ramp while the mission is active completes it, with no
	 * counter.
	 */
	void missionSaloonBackdoorInit()
	{
		int mission = Missions.SALOON_BACKDOOR;
		int msgStart = mission+GameMessages.START_MISSION;
		int msgEnd = mission+GameMessages.MISSION_COMPLETED;
		int msgObjCompleted = GameMessages.SALOON_BACKDOOR;
		ResetAction resetOnMissionActive = new ResetAction(this,0,false,msgStart,-10297f,-10297f,-10297f,-10297f);
		go=addGameObject("mission saloon backdoor");
		resetOnMissionActive.add(go);
		BooleanAttribute missionActive = getNewBooleanAttribute(false);
		new MessageAction(this, missionActive,0,false,msgObjCompleted,-10297f,-10297f,-10297f,-10297f,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2,GameMessages.MISSION_COMPLETED_GENERIC))
					.add(new SimpleMessageDescriptor(2,msgEnd)),null,null,go);
		go.addBehaviour(new SwitchBehaviour(missionActive,msgStart,msgEnd,null));
		resetOnNewGame.add(missionActive);
		
		ZoneElement rampLight = _zoneAssets.getElement("saloon hole light");
		BooleanAttribute visible = getNewBooleanAttribute(false);
		go.addBehaviour(rampLight.getSingleGraphicalBehaviour(this,0f,0f,null,301,visible,false,0));
		go.addBehaviour(new OnOffAnimationBehaviour(visible,msgStart,msgEnd,.25f,.25f,getNewFloatAttribute(0f),0f,null,99999,getNewIntAttribute(0),false,true));
	}

	/**
	 * Saloon bumper mission: start 589, end 595, objective 603 after 20 RAMP_BUMPER_GENERIC hits
	 * counted from the mission start.
	 */
	void missionSaloonBumperInit()
	{
		int mission = Missions.SALOON_BUMPERS;
		int msgStart = mission+GameMessages.START_MISSION;
		int msgEnd = mission+GameMessages.MISSION_COMPLETED;
		int msgObjCompleted = mission+GameMessages.MISSION_OBJECTIVES_COMPLETED;
		ResetAction resetOnMissionActive = new ResetAction(this,0,false,msgStart,-10297f,-10297f,-10297f,-10297f);
		go=addGameObject("mission saloon bumper");
		resetOnMissionActive.add(go);
		BooleanAttribute missionActive = getNewBooleanAttribute(false);
		new MessageAction(this, missionActive,0,false,msgObjCompleted,-10297f,-10297f,-10297f,-10297f,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2,GameMessages.MISSION_COMPLETED_GENERIC))
					.add(new SimpleMessageDescriptor(2,msgEnd)),null,null,go);
		go.addBehaviour(new SwitchBehaviour(missionActive,msgStart,msgEnd,null));
		resetOnNewGame.add(missionActive);
		
		// objective: 20 ramp bumper hits
		IntAttribute counterAttr = getNewIntAttribute(0);
		CounterBehaviour counter = new CounterBehaviour(counterAttr,GameMessages.RAMP_BUMPER_GENERIC,0,0);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2,msgObjCompleted),20,false);
		go.addBehaviour(counter);
		resetOnMissionActive.add(counter);
		resetOnNewGame.add(go);
		
		// The three small bumper bitmaps share one visible flag, so they switch together; the
		// three animations all drive that same flag from 589 to 595.
		BooleanAttribute animationVisible = getNewBooleanAttribute(false);
		for (int i=0;i<3;i++)
		{
			ZoneElement ze = _zoneAssets.getElement("roundbumper small "+(i+1)+" on");
			go.addBehaviour(new OnOffAnimationBehaviour(animationVisible,msgStart,msgEnd,1f,getNewFloatAttribute(0f),0f,null,0,getNewIntAttribute(0),false,true));
			go.addBehaviour(ze.getSingleGraphicalBehaviour(0f,0f,null,400,animationVisible,false,0,ze.getPosition(this),_zeroBitmapOffset));
		}
	}

	/**
	 * Visits mission: start 593, end 599, objective 607 after three VISIT_GENERIC messages.
	 */
	void missionVisitsInit()
	{
		int mission = Missions.VISITS;
		int msgStart = mission+GameMessages.START_MISSION;
		int msgEnd = mission+GameMessages.MISSION_COMPLETED;
		int msgObjCompleted = mission+GameMessages.MISSION_OBJECTIVES_COMPLETED;
		ResetAction resetOnMissionActive = new ResetAction(this,0,false,msgStart,-10297f,-10297f,-10297f,-10297f);
		go=addGameObject("mission visits");
		resetOnMissionActive.add(go);
		BooleanAttribute missionActive = getNewBooleanAttribute(false);
		new MessageAction(this, missionActive,0,false,msgObjCompleted,-10297f,-10297f,-10297f,-10297f,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2,GameMessages.MISSION_COMPLETED_GENERIC))
					.add(new SimpleMessageDescriptor(2,msgEnd)),null,null,go);
		go.addBehaviour(new SwitchBehaviour(missionActive,msgStart,msgEnd,null));
		resetOnNewGame.add(missionActive);
		
		// objective: visit the bank, bandit and ranch holes
		IntAttribute counterAttr = getNewIntAttribute(0);
		CounterBehaviour counter = new CounterBehaviour(counterAttr,GameMessages.VISIT_GENERIC,0,0);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2,msgObjCompleted),3,false);
		go.addBehaviour(counter);
		resetOnMissionActive.add(counter);
		resetOnNewGame.add(go);
		
		// Parallel arrays: entry i pairs a hole light with that hole's message, bank, bandit then
		// ranch. The light blinks from the mission start until the hole is visited; the control
		// switch is set by the hole message, raises VISIT_GENERIC, and is cleared on the mission
		// start and by the mission's reset.
		String[] visitNames = {"bank hole light","bandit hole light","ranch hole light"};
		int[] visitMessages = {GameMessages.BANK_HOLE,GameMessages.BANDIT_HOLE,GameMessages.RANCH_HOLE};
		for (int i=0;i<3;i++)
		{
			ZoneElement ze = _zoneAssets.getElement(visitNames[i]);
			BooleanAttribute visible = getNewBooleanAttribute(false);
			go.addBehaviour(ze.getSingleGraphicalBehaviour(this,0f,0f,i==0?aboveFloor:null,201,visible,false,0));
			BooleanAttribute controlSwitch = getNewBooleanAttribute(false);
			go.addBehaviour(new SwitchBehaviour(controlSwitch,visitMessages[i],msgStart,new SimpleMessageDescriptor(2,GameMessages.VISIT_GENERIC),null,false));
			resetOnMissionActive.add(controlSwitch);
			go.addBehaviour(new OnOffAnimationBehaviour(visible,msgStart,visitMessages[i],1f,getNewFloatAttribute(0f),0f,null,-1,getNewIntAttribute(0),false,true));
		}
	}

	/**
	 * Multiplier mission: start 592, end 598. Its objective is ALL_TOP_TRIGGER_HIT, raised when
	 * the top rollover counter reaches 3, and starting the mission resets that counter and the
	 * three triggers so the row must be completed afresh.
	 */
	void missionMultiplierInit()
	{
		int mission = Missions.MULTIPLIER;
		int msgStart = mission+GameMessages.START_MISSION;
		int msgEnd = mission+GameMessages.MISSION_COMPLETED;
		int msgObjCompleted = GameMessages.ALL_TOP_TRIGGER_HIT;
		ResetAction resetOnMissionActive = new ResetAction(this,0,false,msgStart,-10297f,-10297f,-10297f,-10297f);
		go=addGameObject("mission multiplier");
		resetOnMissionActive.add(go);
		BooleanAttribute missionActive = getNewBooleanAttribute(false);
		new MessageAction(this, missionActive,0,false,msgObjCompleted,-10297f,-10297f,-10297f,-10297f,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2,GameMessages.MISSION_COMPLETED_GENERIC))
					.add(new SimpleMessageDescriptor(2,msgEnd)),null,null,go);
		go.addBehaviour(new SwitchBehaviour(missionActive,msgStart,msgEnd,null));
		resetOnNewGame.add(missionActive);
		
		resetOnMissionActive.add(topTriggerCounter);
		for (int i=0;i<topTriggers.length;i++)
		{
			GameObject trigger = topTriggers[i];
			resetOnMissionActive.add(trigger);
		}
		// Top trigger animation that runs from 592 to 598, reset with the mission.
		createClonedAnimation(topTriggers,"anim top trigger for mission",msgStart,msgEnd,0f,.3f,99999,false,202,resetOnMissionActive);
	}

	/**
	 * Bumper mission: start 588, end 594, objective 602 after ten 711 messages. Every bumper area
	 * on the main table and the transparent ramp raises 711, so all of them count, but the
	 * slingshots do not.
	 */
	void missionBumperInit()
	{
		int mission = Missions.BUMPERS;
		int msgStart = mission+GameMessages.START_MISSION;
		int msgEnd = mission+GameMessages.MISSION_COMPLETED;
		int msgObjCompleted = mission+GameMessages.MISSION_OBJECTIVES_COMPLETED;
		ResetAction resetOnMissionActive = new ResetAction(this,0,false,msgStart,-10297f,-10297f,-10297f,-10297f);
		go=addGameObject("mission bumper");
		resetOnMissionActive.add(go);
		BooleanAttribute missionActive = getNewBooleanAttribute(false);
		new MessageAction(this, missionActive,0,false,msgObjCompleted,-10297f,-10297f,-10297f,-10297f,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2,GameMessages.MISSION_COMPLETED_GENERIC))
					.add(new SimpleMessageDescriptor(2,msgEnd)),null,null,go);
		go.addBehaviour(new SwitchBehaviour(missionActive,msgStart,msgEnd,null));
		resetOnNewGame.add(missionActive);
		
		// objective: 10 bumper hits
		IntAttribute counterAttr = getNewIntAttribute(0);
		CounterBehaviour counter = new CounterBehaviour(counterAttr,711,0,0);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2,msgObjCompleted),10,false);
		go.addBehaviour(counter);
		resetOnMissionActive.add(counter);
		resetOnNewGame.add(go);
		
		BooleanAttribute animationVisible = getNewBooleanAttribute(false);
		for (int i=0;i<3;i++)
		{
			ZoneElement ze = _zoneAssets.getElement("bumper light "+(i+1)+" on");
			go.addBehaviour(new OnOffAnimationBehaviour(animationVisible,msgStart,msgEnd,1f,getNewFloatAttribute(0f),0f,null,0,getNewIntAttribute(0),false,true));
			go.addBehaviour(ze.getSingleGraphicalBehaviour(0f,0f,null,300,animationVisible,false,0,ze.getPosition(this),_zeroBitmapOffset));
		}
	}

	/**
	 * Three balls with indices 0 to 2, all at the same start point with zero speed and the same
	 * tuning; a loading failure is thrown to the caller, not caught.
	 */
	@Override
	void ballInit() throws GameEngineLoadingException
	{
		int ballX = fi(574f);
		int ballY = fi(754f);
		float angle = 0f;
		int speed = 0;
		createBall(0,"ball 1",36,255,0,resetOnNewGame,ballX,ballY,13.1f,0,speedLimit,angle,speed,Assets.settings.friction,physics.getGravity(),-5f,5,_zoneAssets.getElement("ball").getBitmap());
		createBall(1,"ball 2",36,255,0,resetOnNewGame,ballX,ballY,13.1f,0,speedLimit,angle,speed,Assets.settings.friction,physics.getGravity(),-5f,5,_zoneAssets.getElement("ball").getBitmap());
		createBall(2,"ball 3",36,255,0,resetOnNewGame,ballX,ballY,13.1f,0,speedLimit,angle,speed,Assets.settings.friction,physics.getGravity(),-5f,5,_zoneAssets.getElement("ball").getBitmap());
	}

	/**
	 * The game state starts at -1 and changes only through the registered StateChange entries,
	 * each listing state values and message ids. The pair using BANDIT_MINIGAME_START and
	 * BANDIT_MINIGAME_END moves between states 4 and 16 in opposite directions, in step with the
	 * shootout display. The last three entries also compare currentBallScore or ballsLeft with a
	 * value before changing state.
	 */
	@Override
	void stateControllerInit()
	{
		GameObject stateControllerObject = addGameObject("state controller");
		gameStateAttr = getNewLongAttribute(-1L);
		LongAttribute previousState = getNewLongAttribute(-1L);
		stateController = new StateControlerBehaviour(gameStateAttr, previousState);
		stateController.addStateChange(stateController.new StateChange(255,1,104,111,-10297f,-10297f,-10297f,-10297f));
		stateController.addStateChange(stateController.new StateChange(255,1,104,113,-10297f,-10297f,-10297f,-10297f));
		stateController.addStateChange(stateController.new StateChange(1,2,701,104,-10297f,-10297f,-10297f,-10297f));
		stateController.addStateChange(stateController.new StateChange(255,2,701,704,-10297f,-10297f,-10297f,-10297f));
		stateController.addStateChange(stateController.new StateChange(255,2,701,106,-10297f,-10297f,-10297f,-10297f));
		stateController.addStateChange(stateController.new StateChange(2,4,0,701,-10297f,-10297f,-10297f,-10297f));
		stateController.addStateChange(stateController.new StateChange(20,128,736,105,-10297f,-10297f,-10297f,-10297f));
		stateController.addStateChange(stateController.new StateChange(128,-101001,737,105,-10297f,-10297f,-10297f,-10297f));
		stateController.addStateChange(stateController.new StateChange(4,16,0,GameMessages.BANDIT_MINIGAME_START,-10297f,-10297f,-10297f,-10297f));
		stateController.addStateChange(stateController.new StateChange(16,4,0,GameMessages.BANDIT_MINIGAME_END,-10297f,-10297f,-10297f,-10297f));
		stateController.addStateChange(stateController.new StateChange(4,32,0,702,-10297f,-10297f,-10297f,-10297f));
		stateController.addStateChange(stateController.new StateChange(32,8,103,753,-10297f,-10297f,-10297f,-10297f));
		stateController.addStateChange(stateController.new AttributeComparisonStateChange(255,-101002,currentBallScore,1,7000,704,753,-10297f,-10297f,-10297f,-10297f));
		stateController.addStateChange(stateController.new AttributeComparisonStateChange(223,-101002,ballsLeft,2,0,106,753,-10297f,-10297f,-10297f,-10297f));
		stateController.addStateChange(stateController.new AttributeComparisonStateChange(223,8,ballsLeft,1,1,103,753,-10297f,-10297f,-10297f,-10297f));
		stateControllerObject.addBehaviour(stateController);
		resetOnNewGame.add(stateController);
		// The same 8 that appears as a target state above is given to
		// InvalidateResumeGameBehaviour together with the resumable game state.
		go=addGameObject("invalidate resume game");
		go.addBehaviour(new InvalidateResumeGameBehaviour(8, Assets.resumableGameState));
	}
	
	/** This method properly instanciates all triggers. */
	@Override
	void triggersInit()
	{
		// Two sets that listen to 723 and 724, the ids given to the left and right flippers.
		// trigSet1 holds the top triggers' own switch attributes and trigSet2 the parallel flags
		// created in the loop, in the same order.
		BooleanAttributeSetBehaviour trigSet1 = new BooleanAttributeSetBehaviour(null, 0, 723, 724);
		BooleanAttributeSetBehaviour trigSet2 = new BooleanAttributeSetBehaviour(null, 0, 723, 724);
				
		// Top row counter: each TOP_TRIGGER_GENERIC_HIT increments it, and at 3 it raises
		// ALL_TOP_TRIGGER_HIT (scored 31000, bonus sound, multiplier mission objective).
		go=topTriggerCounter=addGameObject("top rollover trigger counter");
		IntAttribute attr = getNewIntAttribute(0);
		CounterBehaviour counter=new CounterBehaviour(attr,GameMessages.TOP_TRIGGER_GENERIC_HIT,0,0);
		counter.registerEventToRaiseOnValue(
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2, GameMessages.ALL_TOP_TRIGGER_HIT)), 3,true);
		go.addBehaviour(counter);
		resetOnNewGame.add(go);
		go.addBehaviour(trigSet1);
		go.addBehaviour(trigSet2);
		
		topTriggers = new GameObject[3];
		GameObject trig;
		BooleanAttribute attrib;
		
		int i;
		// Trigger i raises TOP_TRIGGER_HIT + i (544 to 546) and 743 (scored 150, trigger sound).
		// Its extra switch turns on with that message, off with ALL_TOP_TRIGGER_HIT, and raises
		// TOP_TRIGGER_GENERIC_HIT for the counter. The first two are drawn with aboveFloor.
		for (i=0; i<3; ++i) 
		{
			trig=createTriggerTarget("rolloverlight "+(i+1)+" on",36,36,255,0,0,201,resetOnNewGame,0, 58,36,0,
					new MessageDescriptorBag()
			.add(new SimpleMessageDescriptor(2, GameMessages.TOP_TRIGGER_HIT+i))
			.add(new SimpleMessageDescriptor(2, 743)),
			GameMessages.TOP_TRIGGER_HIT+i,GameMessages.ALL_TOP_TRIGGER_HIT,
			(i == 0 || i == 1) ? aboveFloor : null);
			
			topTriggers[i] = trig;
			
			attrib = getNewBooleanAttribute(false);
			trigSet1.addAttribute(trig.getSwitchBehaviour().getAttribute());
			trigSet2.addAttribute(attrib);
			trig.addBehaviour(new SwitchBehaviour(attrib, GameMessages.TOP_TRIGGER_HIT+i, GameMessages.ALL_TOP_TRIGGER_HIT, new SimpleMessageDescriptor(2, GameMessages.TOP_TRIGGER_GENERIC_HIT), null, false));
		}
		
		final int TOP_TRIGGER_LIGHT_MSG = 202;
		createClonedAnimation(topTriggers,
				"anim top trigger lights",
				GameMessages.ALL_TOP_TRIGGER_HIT, 0, 0.0f ,0.3f,4,false,TOP_TRIGGER_LIGHT_MSG,resetOnNewGame);
				
		// Bottom row triggers
	
		go=addGameObject("bottom rollover trigger counter");
		attr = getNewIntAttribute(0);
		CounterBehaviour counterbot=new CounterBehaviour(attr,GameMessages.BOTTOM_TRIGGER_GENERIC_HIT,0,0);
		counterbot.registerEventToRaiseOnValue(
				new MessageDescriptorBag()
				.add(new SimpleMessageDescriptor(2, GameMessages.ALL_BOTTOM_TRIGGER_HIT)), 3,true);
		
		go.addBehaviour(counterbot);
		resetOnNewGame.add(go);
		BooleanAttribute attribute;
		GameObject[] botttomTriggers = new GameObject[3];
   
		for (i=0; i<3; ++i) 
		{
			trig=createTriggerTarget("rolloverlight "+(i+4)+" on",36,36,255,0,0,201,resetOnNewGame,0, 58,36,0,
					new MessageDescriptorBag()
			.add(new SimpleMessageDescriptor(2, GameMessages.BOTTOM_TRIGGER_HIT+i))
			.add(new SimpleMessageDescriptor(2, 743)),
			GameMessages.BOTTOM_TRIGGER_HIT+i, GameMessages.ALL_BOTTOM_TRIGGER_HIT,
			(i == 0 || i == 1) ? aboveFloor : null);
		
			botttomTriggers[i] = trig;
			
			attribute = getNewBooleanAttribute(false);
			trig.addBehaviour(new SwitchBehaviour(attribute, GameMessages.BOTTOM_TRIGGER_HIT+i, GameMessages.ALL_BOTTOM_TRIGGER_HIT, new SimpleMessageDescriptor(2, GameMessages.BOTTOM_TRIGGER_GENERIC_HIT), null, false));
		}
		
		final int BOTTOM_TRIGGER_LIGHT_MSG = 202;
		createClonedAnimation(botttomTriggers,
				"anim bottom trigger lights",
				GameMessages.ALL_BOTTOM_TRIGGER_HIT, 0, 0.0f ,0.3f,4,false,BOTTOM_TRIGGER_LIGHT_MSG,resetOnNewGame);	
	}
	
	/**
	 * Three parallel arrays of ten entries: entry i lights bitmap names[i] for .15f when onMsg[i]
	 * arrives, drawn at zorder[i] with aboves[i]. A change to one array must be made at the same
	 * index in all four, including aboves.
	 */
	@Override
	void bumperInit()
	{
		int[] onMsg = 
		{
			GameMessages.BIG_BUMPER_HIT,
			GameMessages.BUMPER_BOTTOM_HIT,
			GameMessages.BUMPER_TOP_LEFT_HIT,
			GameMessages.BUMPER_TOP_RIGHT_HIT,
			GameMessages.SLINGSHOT_CENTER_HIT,
			GameMessages.LEFT_SLINGSHOT,
			GameMessages.RIGHT_SLINGSHOT,
			GameMessages.RAMP_BUMPER_LEFT,
			GameMessages.RAMP_BUMPER_RIGHT,
			GameMessages.RAMP_BUMPER_TOP,
		};

		String[] names =
		{
			"roundbumper 4 on",
			"roundbumper 3 on",
			"roundbumper 2 on",
			"roundbumper 1 on",
			"center slingshot on",
			"left slingshot on",
			"right slingshot on",
			"roundbumper small 2 on",
	        "roundbumper small 3 on",
	        "roundbumper small 1 on",
		};

		// 250 for main-table elements and 350 for the three ramp bumpers, the ball draw orders of
		// levels 0 and 1 in preInit.
		int[] zorder =
		{
			250,
			250,
			250,
			250,			
			250,
			250,
			250,
			350,
			350,
			350,
		};
		
		AboveLayer[] aboves = new AboveLayer[]{aboveFloor, aboveFloor, null, null, null, aboveFloor, aboveFloor, null, null, null};
		
		GameObject hit;
		for(int i=0;i<names.length;i=i+1)
		{
			// A null name skips its entry, so a slot can be disabled without shifting the other
			// arrays.
			if(names[i]!=null)
			{
				hit=createTimedAnimation(names[i],36, 36, 255, 0, resetOnNewGame, zorder[i], aboves[i], onMsg[i],.15f);
				resetOnNewGame.add(hit);
			}
		}
	}

	/** This method properly instantiates all lights. */
	@Override
	void lightsInit()
	{
		try 
		{
			// Bonus lights keyed to message 171 with thresholds 2 to 5, restored on each new ball.
			createSwitchableBitmapOnLargerThan("bonus 2x on",36, 255, 0, resetOnNewBall, 201, 171, 2);
			createSwitchableBitmapOnLargerThan("bonus 3x on",36, 255, 0, resetOnNewBall, 201, 171, 3);
			createSwitchableBitmapOnLargerThan("bonus 4x on",36, 255, 0, resetOnNewBall, 201, 171, 4);
			createSwitchableBitmapOnLargerThan("bonus 5x on",36, 255, 0, resetOnNewBall, 201, 171, 5);
		} catch (GameEngineLoadingException e) {e.printStackTrace();}
		
		// shoot again on
		go = this.addGameObject("shoot again on");
		// The shoot-again light starts visible, is switched off by 733 (the per-ball score
		// reaching freeRideScore in scoreInit) and comes back on each new ball through
		// resetOnNewBall.
		BooleanAttribute attribute = getNewBooleanAttribute(true);
		go.addBehaviour(_zoneAssets.getElement("shoot again on").getSingleGraphicalBehaviour(this,0f,0f,null,201,attribute,false,0));
		try
		{
			new SetAttributeAction(this,"turn off relaunch light",0,false, 733, -10297f,-10297f,-10297f,-10297f, attribute, new float[]{0f},null);
		}catch (GameEngineLoadingException e){
			e.printStackTrace();
		}
		resetOnNewBall.add(go);
	}

	/**
	 * Nothing is built here; this table's minigames are set up in holesInit, matrixInit and
	 * ranchInit.
	 */
	@Override
	void miniGameInit()
	{
	}
	
	/**
	 * Adds the spinner, ball factory reset, camera and dead ball zone, then maps messages to
	 * vibrations and sounds. The sound mapping reads the Sounds fields, so loadSounds must have
	 * run first or their earlier or default values are registered.
	 */
	@Override
	void postGeneralInit()
	{
		// Spinner
		go=addGameObject("spinner");
		PositionAttribute pos=getNewPositionAttribute(fi(307f),fi(217f));
		FloatAttribute angle=getNewFloatAttribute(0f);
		FloatAttribute angularSpeed=getNewFloatAttribute(0f);
		int radius = fi(44f); // lid radius (outer)
		// The spinner's collision shape is precomputed for 100 rotation steps; stepangle is
		// 2π/100, about 0.0628 rad, and shapeStep selects the current step.
		int nbShapeSteps=100;
		IntAttribute shapeStep=getNewIntAttribute(0);
		go.addBehaviour(new SpinnerMoverBehaviour(pos, angle, angularSpeed, 50f, shapeStep,nbShapeSteps));
		go.addBehaviour(new CollidableSpinnerBehaviour(getNewBooleanAttribute(true), pos, null, null, Assets.settings.solidBounce, angularSpeed, radius, 0.06f, fi(4f), fi(4f)));
		go.addBehaviour(new SpinnerGraphicalBehaviour(pos,201,getNewBooleanAttribute(true), false, 0, 0xff7fff00, radius, angle, _zoneAssets.getBitmap("spinner_sheet"),  fi(97f),  fi(97f),  36, 9,aboveFloor));
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE))); // stay main table level
		float stepangle=(float)Math.PI*2/nbShapeSteps;
		// Two circles of radius fi(6) at x 13 and 84 on row 48, symmetric about the middle of the
		// 97-wide frame, with bounds of radius + 4 in each direction.
		RotationMultiStateShape spinnerShape=new RotationMultiStateShape(getNewDimensionAttribute(0f,0f), nbShapeSteps, 0, 2, stepangle, (byte)1, radius + 4, radius + 4, shapeStep);
		spinnerShape.addCircle(fi(13f), fi(48f), fi(6f));
		spinnerShape.addCircle(fi(84f), fi(48f), fi(6f));
		spinnerShape.init();
		go.addBehaviour(new ShapeBehaviour(spinnerShape));
		// Changes angularSpeed on REDUCE_SPINNER_SPEED and message 711 using -15f, 0f and .5f; the
		// timer below raises REDUCE_SPINNER_SPEED. It is reset on each new ball.
		FloatCounterBehaviour counter=new FloatCounterBehaviour(angularSpeed, GameMessages.REDUCE_SPINNER_SPEED, 711, 0, false, -15f, 0f, .5f);
		resetOnNewBall.add(counter);
		go.addBehaviour(counter);
		go.addBehaviour(new TimerBehaviour(106, 5f, getNewBooleanAttribute(true), getNewFloatAttribute(10f), new SimpleMessageDescriptor(2,GameMessages.REDUCE_SPINNER_SPEED),true));
		resetOnNewGame.add(ballFactory);
		createCamera(screenWidth, screenHeight, pinballWidthSc, pinballHeightSc, 840, resetOnNewGame, 297, 870);
		
		// create the dead ball zone
		createDeadBallZone(pinballWidthSc, pinballHeightSc, 0);
				
		// Registering the messages for vibration to VibeServer
		vibeServer.addVibeMessage(734, 30);
		vibeServer.addVibeMessage(711, 30);
		vibeServer.addVibeMessage(723, 30);
		vibeServer.addVibeMessage(724, 30);
		
		// Registering the messages for Sound to SoundServer
		soundServer.addSoundMessage(GameMessages.OUT_OF_SALOON, Sounds.AMBIANCE);
		soundServer.addSoundMessage(GameMessages.BANDIT_MINIGAME_END, Sounds.AMBIANCE);
		soundServer.addSoundMessage(104, Sounds.AMBIANCE);
		soundServer.addSoundMessage(GameMessages.SALOON, Sounds.SALOON);
		
		// Bumpers
		soundServer.addSoundMessage(711, Sounds.BUMPER);
		
		// Slingshots
		soundServer.addSoundMessage(734, Sounds.SLINGSHOT);
		
		// Flippers
		if (_df==0) {
			soundServer.addSoundMessage(762,Sounds.FLIPPER);
		}
		soundServer.addSoundMessage(725, Sounds.TARGET);
		soundServer.addSoundMessage(727, Sounds.GATE);
		soundServer.addSoundMessage(753, Sounds.RATTLESNAKE);
	
		// All targets of a group hit
		soundServer.addSoundMessage(GameMessages.ALL_TARGETS_CENTER, Sounds.GUN_SHOT);
		soundServer.addSoundMessage(GameMessages.ALL_TARGETS_LEFT, Sounds.GUN_SHOT);
		soundServer.addSoundMessage(GameMessages.ALL_TARGETS_RIGHT, Sounds.GUN_SHOT);
		soundServer.addSoundMessage(GameMessages.ALL_TARGETS_RAMP, Sounds.GUN_SHOT);
		
		soundServer.addSoundMessage(GameMessages.RANCH_TARGET_HIT, Sounds.COW);
		soundServer.addSoundMessage(753, Sounds.RATTLESNAKE);
		soundServer.addSoundMessage(GameMessages.STAGE_COACH_RAMP, Sounds.HORSES);
		soundServer.addSoundMessage(GameMessages.MISSION_COMPLETED_GENERIC, Sounds.YELL);
		soundServer.addSoundMessage(GameMessages.END_RANCH_MINIGAME, Sounds.YELL);		
		// Bonuses
		soundServer.addSoundMessage(GameMessages.ALL_TOP_TRIGGER_HIT, Sounds.BONUS);
		soundServer.addSoundMessage(712, Sounds.BONUS);
		
		soundServer.addSoundMessage(GameMessages.LANE_HOLE_ACTION, Sounds.DINGDINGDING);
		soundServer.addSoundMessage(GameMessages.BANDIT_MINIGAME_START, Sounds.SHOOTOUT);
		soundServer.addSoundMessage(GameMessages.BANDIT_MINIGAME_HIT, Sounds.GUN_SHOT);
		// Hole sounds
		soundServer.addSoundMessage(767, Sounds.CAPTURE_HOLE);
		soundServer.addSoundMessage(732, Sounds.COIN_DROP);
		// Ranch sounds
		soundServer.addSoundMessage(GameMessages.START_RANCH_MINIGAME, Sounds.RANCH);	
		soundServer.addSoundMessage(GameMessages.RIGHT_PIN_HIT, Sounds.PIN);
		soundServer.addSoundMessage(743, Sounds.TRIGGER);
	}
	
	/**
	 * Ranch minigame. The ranch counter's TRY_START_RANCH_MINIGAME passes only while ranchInactive
	 * is true and becomes START_RANCH_MINIGAME plus RANCH_NEW_TARGET; the start flips ranchActive
	 * on and ranchInactive off, so a second try during the game is ignored. END_RANCH_MINIGAME,
	 * raised at the fifth ranch hit, resets everything in ranchresets, restoring both flags to
	 * their initial values.
	 */
	void ranchInit() {
		
		// holder object for the ranch minigame
		go=addGameObject("ranch minigame");
		resetOnNewGame.add(go);
		ResetAction ranchresets = new ResetAction(this, 0, false,
				GameMessages.END_RANCH_MINIGAME,
				-10297f,-10297f,-10297f,-10297f);
		ranchresets.add(go);
		
		BooleanAttribute ranchActive = getNewBooleanAttribute(false);
		BooleanAttribute ranchInactive = getNewBooleanAttribute(true);
		ranchresets.add(ranchActive);
		ranchresets.add(ranchInactive);
		resetOnNewGame.add(ranchActive);
		resetOnNewGame.add(ranchInactive);
		
		new MessageAction(this, ranchInactive,0,
				false,
				GameMessages.TRY_START_RANCH_MINIGAME,
				-10297f,-10297f,-10297f,-10297f,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2,GameMessages.START_RANCH_MINIGAME))
					.add(new SimpleMessageDescriptor(2,GameMessages.RANCH_NEW_TARGET)),null, null, go);
		
		try
		{
			new SetAttributeAction(this,"switch game active on",0,false, 
					GameMessages.START_RANCH_MINIGAME, -10297f,-10297f,-10297f,-10297f, ranchActive, new float[]{1f},null);
			new SetAttributeAction(this,"switch game inactive off",0,false, 
					GameMessages.START_RANCH_MINIGAME, -10297f,-10297f,-10297f,-10297f,  ranchInactive, new float[]{0f},null);
		}catch (GameEngineLoadingException e){
			e.printStackTrace();
		}
		
		// set up a random target to be hit:
		RandomMessageBehaviour targetRandomizer = new RandomMessageBehaviour(ranchActive, GameMessages.RANCH_NEW_TARGET);
		go.addBehaviour(targetRandomizer);
		
		// counter to keep track of hit targets
		IntAttribute attr = getNewIntAttribute(0);
		// Ranch hits 1 to 4 each ask for a new target and the fifth ends the minigame (scored
		// 175000, matrix text 272, yell sound).
		CounterBehaviour targetCounter=new CounterBehaviour(attr,GameMessages.RANCH_TARGET_HIT,0,0);
		MessageDescriptor newTarget = new SimpleMessageDescriptor(2, GameMessages.RANCH_NEW_TARGET);
		targetCounter.registerEventToRaiseOnValue(newTarget, 1, false);
		targetCounter.registerEventToRaiseOnValue(newTarget, 2, false);
		targetCounter.registerEventToRaiseOnValue(newTarget, 3, false);
		targetCounter.registerEventToRaiseOnValue(newTarget, 4, false);
		targetCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2,GameMessages.END_RANCH_MINIGAME), 5, false);
		go.addBehaviour(targetCounter);
		
		// message if a ranch target is hit
		MessageDescriptor targetHitMsg = new SimpleMessageDescriptor(2, GameMessages.RANCH_TARGET_HIT);
		
		// Only center, left and right targets take part, eight in all, because only their
		// targetLights entries have bitmaps. Index i here is the position in this array, not the
		// Targets value.
		int[] target = {	Targets.CENTER_BOTTOM,Targets.CENTER_CENTER,Targets.CENTER_TOP,
							Targets.LEFT_BOTTOM,Targets.LEFT_CENTER,Targets.LEFT_TOP,
							Targets.RIGHT_BOTTOM,Targets.RIGHT_TOP};
		
		// Example for i = 3 (LEFT_BOTTOM): 561 selects it and makes its light blink until 516, its
		// TARGET_HIT; 561 also sets ranchTargetActive, so hitting 516 raises RANCH_TARGET_HIT and
		// 570, which clears the flag again. Hits on unselected targets give nothing.
		for (int i=0;i<target.length;i++) {
			targetRandomizer.registerMessage(new SimpleMessageDescriptor(2, GameMessages.RANCH_TARGET_SELECTED+i));
			
			go=addGameObject("ranch target light animation "+i);
			resetOnNewGame.add(go);
			ranchresets.add(go);
			
			OnOffAnimationBehaviour targetAnimation = new OnOffAnimationBehaviour(targetLights[target[i]].getSingleBitmapBehaviour().visible, GameMessages.RANCH_TARGET_SELECTED+i, GameMessages.TARGET_HIT+target[i], .3f, .3f, getNewFloatAttribute(0f),0f,null,999999,getNewIntAttribute(0),true,true);
			go.addBehaviour(targetAnimation);
			
			BooleanAttribute ranchTargetActive = getNewBooleanAttribute(false);
			resetOnNewGame.add(ranchTargetActive);
			ranchresets.add(ranchTargetActive);
			try
			{
				new SetAttributeAction(this,"switch ranch target active on",0,false, 
						GameMessages.RANCH_TARGET_SELECTED+i, -10297f,-10297f,-10297f,-10297f, ranchTargetActive, new float[]{1f},null);
				new SetAttributeAction(this,"switch ranch target active off",0,false, 
						GameMessages.RANCH_TARGET_DESELECTED+i, -10297f,-10297f,-10297f,-10297f, ranchTargetActive, new float[]{0f},null);
			}catch (GameEngineLoadingException e){
				e.printStackTrace();
			}
			
			new MessageAction(this, ranchTargetActive,0,
					false,
					GameMessages.TARGET_HIT+target[i],
					-10297f,-10297f,-10297f,-10297f,
					new MessageDescriptorBag().add(targetHitMsg).add(new SimpleMessageDescriptor(2,GameMessages.RANCH_TARGET_DESELECTED+i)),null, null, go);
			
		}
	}

	/**
	 * Sound handles are loaded only when sound is enabled in the settings; the byte passed with
	 * each name is given to the loader unchanged.
	 */
	@Override
	public void loadSounds()
	{
		if (Assets.settings.soundOn.value)
		{
			Sounds.BUMPER = _zoneAssets.loadSound("bumper_mechanical_highpitch", (byte)0);
			Sounds.TARGET = _zoneAssets.loadSound("target_mechanical", (byte)0);
			Sounds.GATE = _zoneAssets.loadSound("gate", (byte)0);
			Sounds.RATTLESNAKE = _zoneAssets.loadSound("table2_rattlesnake", (byte)1);
			Sounds.GUN_SHOT = _zoneAssets.loadSound("table2_gun_shot", (byte)1);
			Sounds.HORSES = _zoneAssets.loadSound("table2_horses", (byte)1);
			Sounds.YELL = _zoneAssets.loadSound("table2_cowboy_yell", (byte)1);
			Sounds.TRIGGER = _zoneAssets.loadSound("trigger_mechanical", (byte)0);
			Sounds.FLIPPER = _zoneAssets.loadSound("flipper_mechanical", (byte)0);
			Sounds.SLINGSHOT = _zoneAssets.loadSound("slingshot_mechanical", (byte)0);
			Sounds.PIN = _zoneAssets.loadSound("bumper_mechanical", (byte)0);
			Sounds.RANCH = _zoneAssets.loadSound("table2_ranch", (byte)1);
			Sounds.COIN_DROP = _zoneAssets.loadSound("table2_coin_drop", (byte)1);
			Sounds.CAPTURE_HOLE = _zoneAssets.loadSound("capture_hole_with_ding", (byte)1);
			Sounds.DINGDINGDING = _zoneAssets.loadSound("ding_ding_ding", (byte)1);
			Sounds.BONUS = _zoneAssets.loadSound("table2_cowboy_wouhou", (byte)1);
			Sounds.COW = _zoneAssets.loadSound("table2_cow", (byte)1);
			Sounds.SHOOTOUT = _zoneAssets.loadSound("table2_shootout", (byte)2);
			// long ambiance loops only with OpenGL graphics
			if (GameEngine.Settings.isGraphicsOpenGL())
			{
				Sounds.AMBIANCE = _zoneAssets.loadSound("table2_ambiance", (byte)2);
				Sounds.SALOON = _zoneAssets.loadSound("table2_saloon", (byte)2);
			}
			else
			{
				Sounds.AMBIANCE = _zoneAssets.loadSound("table2_ambiance_short", (byte)2);
				Sounds.SALOON = _zoneAssets.loadSound("table2_saloon_short", (byte)2);
			}
		}
	}

	/**
	 * Each cheat either sends one message id or, with id 0, a bag of messages. The position cheats
	 * send message 73 with a coordinate pair and 74 with two more values, the mission cheats send
	 * START_MISSION + k directly. Because START_MISSION_GENERIC is not sent, a cheat-started
	 * mission leaves the selector and starter enabled.
	 */
	@Override
	void cheatInit()
	{
		addCheat("Multi ball", 732, null);
		addCheat("Multiplier", 761, null);
		addCheat("Extra Ball", 712, null);
		addCheat("Ball => X-ramp", 0,
				new MessageDescriptorBag()
					.add(new VariableMessageDescriptor(2,73,new RandomValue(fi(454f)),new RandomValue(fi(532f))))
					.add(new VariableMessageDescriptor(2,74,new RandomValue(400f),new RandomValue(-800f))));
		addCheat("Ball => top", 0,
				new MessageDescriptorBag()
					.add(new VariableMessageDescriptor(2,73,new RandomValue(fi(340f)),new RandomValue(fi(72f))))
					.add(new VariableMessageDescriptor(2,74,new RandomValue(-100f,100f),new RandomValue(0f))));
		// Raises ALL_TARGETS_LEFT before placing the ball.
		addCheat("Ball => ranch", 0,
				new MessageDescriptorBag()
					.add(new VariableMessageDescriptor(2,GameMessages.ALL_TARGETS_LEFT))
					.add(new VariableMessageDescriptor(2,73,new RandomValue(fi(22f)),new RandomValue(fi(721f))))
					.add(new VariableMessageDescriptor(2,74,new RandomValue(0f,0f),new RandomValue(0f))));
		addCheat("Ball => horse", 0,
				new MessageDescriptorBag()
					.add(new VariableMessageDescriptor(2,73,new RandomValue(fi(194f)),new RandomValue(fi(357f))))
					.add(new VariableMessageDescriptor(2,74,new RandomValue(0f,0f),new RandomValue(-600f))));
		addCheat("Ball => bank", 0,
				new MessageDescriptorBag()
					.add(new VariableMessageDescriptor(2,73,new RandomValue(fi(391f)),new RandomValue(fi(191f))))
					.add(new VariableMessageDescriptor(2,74,new RandomValue(300f),new RandomValue(0f))));
		addCheat("Ball => bandit", 0,
				new MessageDescriptorBag()
					.add(new VariableMessageDescriptor(2,73,new RandomValue(fi(39f)),new RandomValue(fi(285f))))
					.add(new VariableMessageDescriptor(2,74,new RandomValue(0f),new RandomValue(-800f))));
		addCheat("Minigame", 0,
				new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2,105))
					.add(new SimpleMessageDescriptor(2,GameMessages.BANDIT_MINIGAME_START)));
		addCheat("Ball => hole lane", 0,
				new MessageDescriptorBag()
					.add(new VariableMessageDescriptor(2,73,new RandomValue(fi(147f)),new RandomValue(fi(763f))))
					.add(new VariableMessageDescriptor(2,74,new RandomValue(-600f),new RandomValue(-200f))));
		addCheat("Msn Bumper", GameMessages.START_MISSION+Missions.BUMPERS, null);
		addCheat("Msn Mult", GameMessages.START_MISSION+Missions.MULTIPLIER, null);
		addCheat("Msn Chase", GameMessages.START_MISSION+Missions.CHASE, null);
		addCheat("Msn S.Door", GameMessages.START_MISSION+Missions.SALOON_BACKDOOR, null);
		addCheat("Msn S.Bump", GameMessages.START_MISSION+Missions.SALOON_BUMPERS, null);
		addCheat("Msn Visits", GameMessages.START_MISSION+Missions.VISITS, null);
	}

	/**
	 * The table is always reported as enabled.
	 */
	@Override
	public boolean isEnabled()
	{
		return true;
	}
	
}
