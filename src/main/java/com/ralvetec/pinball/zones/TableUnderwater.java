/*
 * Builds the underwater table on top of PinballZoneBase. Most init hooks create game objects from
 * named zone assets and connect them through integer message ids, counters, switches and
 * ResetActions rather than through direct calls. Play runs as chains of messages: hits raise
 * GameMessages ids, counters raise follow-up ids at thresholds, and the scorer, sound server, vibe
 * server and matrix display all react to the same ids. A diver-station progression runs through
 * diverInit, hoseInit, submarineInit and station1Init to station6Init. In it, MOVE_DIVER_STATION
 * advances a shared counter that starts one station at a time, and each station's completion sends
 * ACTIVATE_STATION_SUB. Fields set in preInit and postGeneralInit must exist before the hooks that
 * read them.
 */
package com.ralvetec.pinball.zones;

import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.ObjectCreationException;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.BallLevelBehaviour;
import com.ralvetec.gameengine.behaviours.BooleanAttributeSetBehaviour;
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
import com.ralvetec.gameengine.behaviours.collidable.CollidableTableBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.VariableSizeSingleBitmapBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.AttributeMessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.PackedIntValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.RandomValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.VariableMessageDescriptor;
import com.ralvetec.gameengine.behaviours.shapes.SegmentShape;
import com.ralvetec.gameengine.zone.ZoneElement;
import com.ralvetec.gameengine.zone.ZoneLayer;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.utils.Rect2;
import com.ralvetec.utils.Vector;

/**
 * The inherited field go is reused as a scratch handle across every hook. Each hook reassigns it
 * before adding behaviours, so a go.addBehaviour call acts on whatever object go was last set to,
 * possibly in an earlier hook. Most behaviour changes here mean editing an id, a threshold or the
 * contents of a MessageDescriptorBag rather than control flow.
 */
public class TableUnderwater extends PinballZoneBase {
	/**
	 * Game messages
	 */
	public static class GameMessages {
		public static final int BASE = 400;
		public static final int FAKE_BUMPER1_HIT = BASE + 1;
		public static final int FAKE_BUMPER2_HIT = BASE + 2;
		public static final int FAKE_BUMPER3_HIT = BASE + 3;
		public static final int FAKE_SLINGSHOT1_HIT = BASE + 4;
		/**
		 * Target i of the eight submarine targets sends SUB_TARGET_HIT + i, with i from 0 to 7.
		 * Targets 0 to 3 are left_top_target_1 to 4 and targets 4 to 7 are right_top_target_1 to
		 * 4. The segments between neighbouring targets send two adjacent ids from this family.
		 */
		public static final int SUB_TARGET_HIT = BASE + 5;
		public static final int SUB_TARGET_FIRST_HIT = BASE + 26;
		public static final int CHECK_SUB_TARGETS = BASE + 15;
		public static final int MOVE_DIVER_STATION = BASE + 17;
		public static final int CLEAR_DIVER_STATIONS = BASE + 18;
		/**
		 * diverInit raises DIVER_STATION + n when its counter reaches n, for n from 1 to 6, and
		 * each stationNInit keys its start on DIVER_STATION + N. For example, station 3 starts on
		 * 400 + 19 + 3 = 422, which is also one of the literal ids the matrix display registers.
		 */
		public static final int DIVER_STATION = BASE + 19;
		public static final int DIVE_END = BASE + 28;
		/**
		 * submarineInit sends this id on every SUB_TARGET_FIRST_HIT, carrying
		 * diverStationCounterAttr, hoseCounterAttr and subStationActive. hoseInit registers 6 × 7
		 * = 42 SetAttributeActions on it, one for each hose section and step.
		 */
		public static final int HOSE_COUNTER = BASE + 27;
		public static final int ACTIVATE_STATION_SUB = BASE + 38;
		public static final int STATION_COMPLETED_GENERIC = BASE + 37;
		
		public static final int CLEAR_CORAL_LIGHT = BASE + 31;
		public static final int ALL_CORAL_LIGHTS_ON = BASE + 40;
		public static final int CORAL_TARGET_HIT = BASE + 32;
		public static final int CORAL_TARGET_FIRST_HIT = BASE + 36;
		
		public static final int ACTIVATE_MIDDLE_RIGHT_TOP_HOLE = BASE + 30;
		public static final int TEMP_DISABLE_MIDDLE_RIGHT_TOP_HOLE = BASE + 29;
		
		public static final int SHARK_BUMPER_TOP_HIT = BASE + 41;
		public static final int SHARK_BUMPER_MIDDLE_HIT = BASE + 42;
		public static final int SHARK_BUMPER_BOTTOM_HIT_RIGHT = BASE + 43;
		public static final int SLINGSHOT_HIT = BASE + 103;
		
		public static final int BOTTOM_RIGHT_TARGET_FIRST_HIT = BASE + 104;
		public static final int OPEN_BOTTOM_LEFT_HOLE = BASE + 92;
		public static final int OPEN_BOTTOM_RIGHT_HOLE = BASE + 93;
		public static final int CLOSE_BOTTOM_LEFT_HOLE = BASE + 90;
		public static final int CLOSE_BOTTOM_RIGHT_HOLE = BASE + 91;
		public static final int OPEN_CAVERN = BASE + 82;
		
		public static final int END_OF_RAMP1 = BASE + 100;
		public static final int END_OF_RAMP2 = BASE + 101;
		public static final int END_OF_RAMP3 = BASE + 102;
		
		public static final int STATION2_BUMPER_HIT = BASE + 45;
		public static final int STATION2_TARGET_ANIM_STOP = BASE + 133;
		public static final int SHARK_BUMPER_BOTTOM_HIT_LEFT = BASE + 97;
		
		public static final int STATION4_CHECK_OBJECTIVES = BASE + 74;
		/**
		 * Station n completes with STATION_COMPLETED + n, which is 521 to 526 for stations 1 to 6.
		 * It is always sent in the same bag as STATION_COMPLETED_GENERIC and ACTIVATE_STATION_SUB.
		 * diverInit animates diver i on STATION_COMPLETED + i, starting from i = 0.
		 */
		public static final int STATION_COMPLETED = BASE + 120;
		public static final int STATION4_BUMPER_HIT = BASE + 65;
		public static final int STATION4_BUMPER_HIT_GENERIC = BASE + 58;
		public static final int STATION4_OBJECTIVE_COMPLETED = BASE + 59;
		public static final int ALL_STATION4_OBJECTIVES_COMPLETED = BASE + 64;
		public static final int STATION4_TRIGGER_GENERIC = BASE + 62;
		public static final int STATION4_TRIGGER_HIT = BASE + 69;
		public static final int ALL_STATION4_TRIGGER_HIT = BASE + 63;
		public static final int STATION4_TRIGGER_ANIM_STOP = BASE + 137;
		
		public static final int JELLYFISH_BUMPER_HIT = BASE + 47;
		public static final int A_JELLYFISH_DIED = BASE + 52;
		public static final int ALL_JELLYFISH_DIED = BASE + 51;
		public static final int JELLYFISH_DIED = BASE + 54;
		
		public static final int ALL_STATION6_TRIGGER_HIT = BASE + 84;
		public static final int STATION6_TRIGGER_GENERIC = BASE + 85;
		public static final int STATION6_TRIGGER_HIT = BASE + 86;
		public static final int STATION6_TRIGGER_ANIM_STOP = BASE + 129;
		
		public static final int ALL_STATION5_OBJECTIVES_COMPLETED = BASE + 80;
		public static final int CAVERN_EXPLORED = BASE + 79;
		
		public static final int BOTTOM_LEFT_HOLE = BASE + 112;
		public static final int BOTTOM_RIGHT_HOLE = BASE + 111;
		
		public static final int ANIMATE_BOTTOM_RAMP = BASE + 127;
		public static final int SHARK_BOTTOM_HOLE = BASE + 113;
		public static final int SPEED_PATCH = BASE + 116;
		public static final int MIDDLE_PIN_HIT = BASE + 110;
		public static final int SHARK_TOP_HOLE = BASE + 114;
		public static final int ENTER_SHARK_AREA = BASE + 115;
		public static final int SMALL_BUMPER_TOP_HIT = BASE + 117;
		public static final int BOTTOM_PIN_HIT = BASE + 109;
		public static final int BOTTOM_LEFT_TARGET_HIT = BASE + 83;
		
		public static final int BOTTOM_RIGHT_TARGET_LEFT_HIT = BASE + 94;
		public static final int BOTTOM_RIGHT_TARGET_RIGHT_HIT = BASE + 95;
		public static final int CHECK_BOTTOM_RIGHT_TARGETS = BASE + 96;
		
		public static final int LEFT_SLINGSHOT_HIT = BASE + 119;
		public static final int RIGHT_SLINGSHOT_HIT = BASE + 118;
		
		public static final int MIDDLE_BUMPER_LEFT_HIT = BASE + 98;
		public static final int MIDDLE_BUMPER_RIGHT_HIT = BASE + 99;
		
		public static final int TOP_TRIGGER_LEFT = BASE + 105;
		public static final int TOP_TRIGGER_RIGHT = BASE + 106;
		public static final int TOP_TRIGGER_GENERIC = BASE + 108;
		public static final int ALL_TOP_TRIGGER_HIT = BASE + 107;
		
		public static final int ALL_STATION2_BUMPER_HIT = BASE + 46;
		
		public static final int ALL_STATION4_BUMPER_HIT = BASE + 61;
		
		/**
		 * The multiball counter in holesInit raises this id when the bottom right hole has sent
		 * BOTTOM_RIGHT_HOLE once. On the second time it raises 732 instead.
		 */
		public static final int LIGHT_MULTIBALL = BASE + 128;
	}
	
	/**
	 * Z order values for active objects.
	 */
	public static final int ZDOUBLE_RAMP = 300;
	public static final int ZTOP_RAMP = 500;
	
	/**
	 * Gates.
	 */
	public static final int GATE_LEFT = 0;
	/**
	 * GATE_* values index the first dimension of gatesValues, so they must stay within 0 to 3, the
	 * four blocks that array holds.
	 */
	public static final int GATE_TOP1 = 1;
	public static final int GATE_TOP2 = 2;
	public static final int GATE_TOP3 = 3;
	
	/**
	 * Level Ids.
	 */
	public static final int MAIN_TABLE = 0;
	/**
	 * Level ids 0, 1 and 2. preInit lists the entries of _levels, _ballsLevelZOrder, _aboves and
	 * _boundingBoxes in this same order. Every BallLevelBehaviour and level transition in this
	 * class is given one of these three values.
	 */
	public static final int DOUBLE_RAMP = 1;
	public static final int TOP_RAMP = 2;
	
	/**
	 * These hold the two balls created in ballInit. release sets both to null after
	 * super.release().
	 */
	GameObject ball0;
	GameObject ball1;
	/**
	 * aboveFloor is built in preInit from the floor layer and passed as the AboveLayer argument to
	 * many objects across the hooks. A hook that reads it before preInit has run gets null.
	 */
	AboveLayer aboveFloor;
	AboveLayer aboveDoubleRamp;
	
	public static class Points {
		public static final int BOTTOM_TRIGGER = 20000;
		public static final int ALL_BOTTOM_TRIGGERS = BOTTOM_TRIGGER;
		public static final int BOTTOM_LEFT_HOLE = 20000;
		public static final int MIDDLE_LEFT_HOLE = 20000;
		public static final int MIDDLE_RIGHT_TOP_HOLE = 20000;
		public static final int MIDDLE_RIGHT_BOTTOM_HOLE = 20000;
		public static final int BOTTOM_PIN = 20000;
		public static final int DIVE_COMPLETED = 20000;
	}

	/**
	 * Each of the 24 fields, matching MAXSOUNDS, starts as its own index 0 to 23. When sound is
	 * on, loadSounds replaces 20 of them with the value loadSound returns. FLIPPER, LOCKDOWN,
	 * PAUSE and SOLID_BOUNCE keep their index. The fields are not final because loadSounds assigns
	 * them.
	 */
	public static class Sounds {
		public static final byte MAXSOUNDS = 24;
		
		public static int FLIPPER = 0;
		public static int BUMPER = 1;
		public static int LAUNCH = 2;
		public static int TARGET = 3;
		public static int LOCKDOWN = 4;
		public static int GATE = 5;
		public static int GAMEOVER = 6;
		public static int PIN = 7;
		public static int PAUSE = 8;
		public static int START = 9;
		public static int SOLID_BOUNCE = 10;
		public static int MULTIBALL = 11;
		public static int EXTRA_BALL = 12;
		public static int DIVE = 13;
		public static int SPEED_PATCH = 14;
		public static int JELLYFISH = 15;
		public static int END_OF_RAMP = 16;
		public static int ALL_TARGETS = 17;
		public static int STATION_COMPLETED = 18;
		public static int OPEN_DOOR = 19;
		public static int BALL_HOLE_TRANSFER = 20;
		public static int SHARK_SUSPENCE = 21;
		public static int ALL_TRIGGERS = 22;
		public static int TRIGGER = 23;
	}

	/**
	 * There are four blocks, one per GATE_* index, and each block has five rows of four ints.
	 * createGate in gatesInit receives one whole block. In the left gate's block, columns one and
	 * three stay at 2 and 55 while columns two and four fall together from 37 to 2.
	 */
	public final int gatesValues[][][] = new int[][][] {
		{
			{2, 37, 55, 37},
			{2, 30, 55, 30},
			{2, 19, 55, 19},
			{2, 8, 55, 8},
			{2, 2, 55, 2}
		},
		{
			{0, 34, 51, 65},
			{0, 25, 57, 54},
			{0, 8, 65, 45},
			{0, -8, 67, 23},
			{0, -14, 69, 15}
		},
		{
			{23, 66, 72, 22},
			{16, 58, 65, 14},
			{5, 50, 54, 6},
			{-3, 37, 46, -7},
			{-8, 34, 41, -10}
		},
		{
			{-1, 36, 63, 54},
			{0, 29, 64, 47},
			{4, 16, 69, 68},
			{5, 4, 69, 22},
			{8, -5, 72, 13}
		}
	};
	
	/**
	 * This position goes to the table's CollidableTableBehaviour and to both balls in ballInit, as
	 * their start point and as their last two arguments. Being an instance initializer, fi is
	 * called here only after the base constructor has finished.
	 */
	int safeX = fi(578.0f);
	int safeY = fi(1615.0f);

	/**
	 * Number of hose sections. hoseSegmentHeights needs one row per section. HOSE_SEGMENTS / 2 = 3
	 * picks the one section given a null AboveLayer instead of aboveFloor.
	 */
	final int HOSE_SEGMENTS = 6;
	
	/**
	 * Row i holds section i's heights for steps k = 0 to 6. The action for step k + 1 reads
	 * fi(hoseSegmentHeights[i][k]). Every row needs DIVER_STATIONS (7) entries, or hoseInit throws
	 * ArrayIndexOutOfBoundsException. Each row only grows; section 1, for example, goes 27, 56,
	 * 87, 115, 162, 189, 209.
	 */
	final int hoseSegmentHeights[][] = new int[][] {
		{27, 56, 87, 115, 162, 189, 209}, 
		{25, 41, 55, 66, 74, 85, 101},
		{30, 38, 46, 64, 71, 81, 97},
		{32, 58, 92, 150, 183, 211, 244},
		{32, 65, 94, 132, 154, 174, 200},
		{29, 50, 70, 88, 108, 127, 151}
	};
	
	/**
	 * diverInit and hoseInit assign these two fields, and submarineInit reads them. submarineInit
	 * adds them to reset lists and attaches them to every HOSE_COUNTER message, so it must run
	 * after the other two or it registers null.
	 */
	IntAttribute diverStationCounterAttr;
	IntAttribute hoseCounterAttr;
	
	/**
	 * Seven diver positions. diverInit's counter raises start messages for values 1 to 6, and only
	 * diver 1 is created with its first flag true. hoseInit builds one resize action per position
	 * for each section.
	 */
	final int DIVER_STATIONS = 7;
	/**
	 * postGeneralInit creates this ResetAction keyed on DIVE_END before diverInit, hoseInit and
	 * submarineInit add to it. Station 6's completion bag sends DIVE_END, which resets the diver
	 * counter, the hose counter, the hose sizes and the diver bitmaps registered here.
	 */
	ResetAction resetOnDiveEnded;
	
	/**
	 * The 11 and 2047 passed up are the same values preInit stores in _nbStates and _statesAll.
	 * 2047 is 2^11 − 1, one bit for each of the 11 states, and it recurs as an argument to most
	 * objects built in the hooks.
	 */
	public TableUnderwater(AssetsLoader al, final int maxVisibleWidth, final int maxVisibleHeight, final String pubTableId, final String tableDefFileName) {
		super("Underwater", al, tableDefFileName, 11, 36, 36, 2047, 0, 2047, 1, 2, States.getGameOverState(), 128, 132, 4, 36, maxVisibleWidth, maxVisibleHeight, pubTableId);
	}
	
	public String getVersion() {
		return "1.9";
	}
	
	public int getTableId() {
		return 2;
	}
	
	/**
	 * Builds six flippers, each added to resetOnNewGame. The left-hand ones get 723, 709 and byte
	 * 0, and the right-hand ones get 724, 710 and byte 1. postGeneralInit gives 723 and 724
	 * vibration, and station 4's rollover sets also take them.
	 */
	protected void flipperInit() throws GameEngineLoadingException {
		ZoneElement ze;
		
		ze = _zoneAssets.getElement("bottom_left_flipper");
		go = createFlipper(ze, 36, 2047, 4, 0, 201, 0, 723, 709, (byte)0, 0, 0, false, null);
		resetOnNewGame.add(go);
		
		ze = _zoneAssets.getElement("bottom_right_flipper");
		go = createFlipper(ze, 36, 2047, 4, 0, 201, 1, 724, 710, (byte)1, 8, 1, false, null);
		resetOnNewGame.add(go);
		
		ze = _zoneAssets.getElement("middle_left_flipper");
		go = createFlipper(ze, 36, 2047, 4, 0, 201, 0, 723, 709, (byte)0, 0, 0, true, null);
		resetOnNewGame.add(go);
		
		ze = _zoneAssets.getElement("middle_right_flipper");
		// Only middle_right_flipper and small_flipper_left take aboveFloor, so preInit must
		// already have built it when this hook runs.
		go = createFlipper(ze, 36, 2047, 4, 0, 201, 1, 724, 710, (byte)1, 8, 1, true, aboveFloor);
		resetOnNewGame.add(go);
		
		ze = _zoneAssets.getElement("small_flipper_left");
		go = createFlipper(ze, 36, 2047, 4, 0, 201, 6, 723, 709, (byte)0, 0, 0, true, aboveFloor);
		resetOnNewGame.add(go);
		
		ze = _zoneAssets.getElement("small_flipper_right");
		go = createFlipper(ze, 36, 2047, 4, 0, 201, 7, 724, 710, (byte)1, 0, 0, true, null);
		resetOnNewGame.add(go);
	}
	
	/**
	 * All four gates send 727, which postGeneralInit maps to Sounds.GATE, and pass 728, which
	 * scoreInit scores at 137. Each gate takes its block of gatesValues by its GATE_* index, and
	 * only top_gate 3 is given aboveFloor.
	 */
	protected void gatesInit() throws GameEngineLoadingException {
		createGate("left_gate", 36, 2047, 0, 2, 300, resetOnNewGame, 0, gatesValues[GATE_LEFT], new Vector(0.0f, 1.0f),
			new SimpleMessageDescriptor(2, 727), 728, null);
		createGate("top_gate", 36, 2047, 0, 2, 300, resetOnNewGame, 0, gatesValues[GATE_TOP1], new Vector(-17.0f, 26.0f),
			new SimpleMessageDescriptor(2, 727), 728, null);
		createGate("top_gate 2", 36, 2047, 0, 2, 300, resetOnNewGame, 0, gatesValues[GATE_TOP2], new Vector(49.0f, 44.0f),
			new SimpleMessageDescriptor(2, 727), 728, null);
		createGate("top_gate 3", 36, 2047, 0, 2, 300, resetOnNewGame, 0, gatesValues[GATE_TOP3], new Vector(-15.0f, 42.0f),
			new SimpleMessageDescriptor(2, 727), 728, aboveFloor);
		
		// The speed patch is a main-table segment placed at (443, 1303). Its size
		// DimensionAttribute is created at zero and shared between the SegmentShape and the
		// TriggerableBehaviour.
		go = addGameObject("speed patch ramp");
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)));
		DimensionAttribute size = getNewDimensionAttribute(0.0f, 0.0f);
		go.addBehaviour(new ShapeBehaviour(new SegmentShape(size, fi(37.0f), fi(41.0f))));
		// On trigger it sends SPEED_PATCH, played as Sounds.SPEED_PATCH, followed by message 140
		// carrying fi(350) and fi(-1000).
		go.addBehaviour(new TriggerableBehaviour(this, getNewBooleanAttribute(true), getNewPositionAttribute(fi(443.0f), fi(1303.0f)), size,
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.SPEED_PATCH)).add(
				   new SimpleMessageDescriptor(1, 140, fi(350.0f), fi(-1000.0f))
					), 2, true, getNewBooleanAttribute(false)));
	}
	
	/**
	 * Builds five capture holes. Each sends its own hole id and 750, followed by messages carrying
	 * packed positions or random values. The bottom left and middle right-top holes are coupled by
	 * a disable and re-enable pair. The bottom right hole feeds the multiball counter.
	 */
	protected void holesInit() throws GameEngineLoadingException {
		// The packed position fi(575), fi(479) matches the middle right-top hole at (574, 479).
		// For that reason the same bag ends with TEMP_DISABLE_MIDDLE_RIGHT_TOP_HOLE, which sets
		// that hole's active flag to 0. The flag returns to 1 only on
		// ACTIVATE_MIDDLE_RIGHT_TOP_HOLE. CLOSE_BOTTOM_LEFT_HOLE in this bag is also the close id
		// of left_door in triggersInit.
		createCaptureHole("bottom left hole", resetOnNewGame, 73, 1775, 7, 0, new MessageDescriptorBag().
			add(new SimpleMessageDescriptor(2, GameMessages.BOTTOM_LEFT_HOLE)).
			add(new SimpleMessageDescriptor(2, 750)).
			add(new SimpleMessageDescriptor(2, GameMessages.CLOSE_BOTTOM_LEFT_HOLE)).
			add(new VariableMessageDescriptor(1, 141, new PackedIntValue(fi(575.0f), fi(479.0f)), new RandomValue(1.5f), new PackedIntValue(fi(-50.0f), fi(50.0f), 0, 0), null)).
			add(new SimpleMessageDescriptor(2, GameMessages.TEMP_DISABLE_MIDDLE_RIGHT_TOP_HOLE)), false, true);

		// Sends BOTTOM_RIGHT_HOLE, which scores 12005 and is counted by the multiball counter
		// below. It then sends a random triple and message 73 carrying this hole's own position,
		// fi(529) and fi(1755).
		createCaptureHole("bottom right hole", resetOnNewGame, 529, 1755, 7, 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.BOTTOM_RIGHT_HOLE)).
			add(new SimpleMessageDescriptor(2, 750)).
			add(new VariableMessageDescriptor(5, 72, new RandomValue(1.5f), new RandomValue(0.0f), new RandomValue(-850.0f, -700.0f))).
			add(new SimpleMessageDescriptor(1, 73, fi(529.0f), fi(1755.0f))));
		
		// Sends CAVERN_EXPLORED, which station 5's counter needs once and which left_door 2 in
		// triggersInit takes as its first id. Its packed position fi(419), fi(17) and range
		// fi(-300), fi(-220) are the same as the middle right-top hole's.
		createCaptureHole("middle left hole", resetOnNewGame, 25, 1321, 7, 0, new MessageDescriptorBag().
			add(new VariableMessageDescriptor(1, 141, new PackedIntValue(fi(419.0f), fi(17.0f)), new RandomValue(1.5f), new PackedIntValue(fi(-300.0f), fi(-220.0f), 0, 0), null)).
			add(new SimpleMessageDescriptor(2, GameMessages.CAVERN_EXPLORED)).
			add(new SimpleMessageDescriptor(2, 750)), false, true);

		createCaptureHole("middle right-bottom hole", resetOnNewGame, 577, 882, 7, 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.SHARK_BOTTOM_HOLE)).
				add(new SimpleMessageDescriptor(2, 750)).
				add(new VariableMessageDescriptor(1, 141, new PackedIntValue(fi(35.0f), fi(30.0f)), new RandomValue(1.5f), new PackedIntValue(0, 0), null)), false, true);

		// Kept in a local because the two SetAttributeActions below write the active attribute of
		// its TriggerableBehaviour.
		final GameObject holeMiddleRightTop = createCaptureHole("middle right-top hole", resetOnNewGame, 574, 479, 7, 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.SHARK_TOP_HOLE)).
				add(new SimpleMessageDescriptor(2, 750)).
				add(new VariableMessageDescriptor(1, 141, new PackedIntValue(fi(419.0f), fi(17.0f)), new RandomValue(1.5f), new PackedIntValue(fi(-300.0f), fi(-220.0f), 0, 0), null)).
				add(new SimpleMessageDescriptor(1, 73, fi(419.0f), fi(17.0f))));
		
		// This 35 × 35 area at (558, 461) is the only shown sender of
		// ACTIVATE_MIDDLE_RIGHT_TOP_HOLE. It takes TEMP_DISABLE_MIDDLE_RIGHT_TOP_HOLE as its other
		// id, so after the bottom left hole disables the middle right-top hole, the hole stays
		// inactive until this area fires.
		createReverseTriggerArea("hole recapture prevention", _defaultGeneralState, _defaultGraphicsState, _defaultInputState,  resetOnNewGame, 0, 558, 461, 35, 35, GameMessages.TEMP_DISABLE_MIDDLE_RIGHT_TOP_HOLE, 0, 
					new SimpleMessageDescriptor(2, GameMessages.ACTIVATE_MIDDLE_RIGHT_TOP_HOLE));
		
		// SetAttributeAction can throw ObjectCreationException. Here a failure only prints the
		// stack trace and loading continues, so the hole's active flag would then no longer follow
		// these two messages.
		try {
			new SetAttributeAction(this, "active middle right top hole after ball is gone", 0, false, GameMessages.ACTIVATE_MIDDLE_RIGHT_TOP_HOLE, -10297.0f, -10297.0f, -10297.0f, -10297.0f, 
					holeMiddleRightTop.getTriggerableBehaviour().getActiveAttribute(), new float[] {1.0f}, null);
	
			new SetAttributeAction(this, "deactivate middle right top hole when the ball is teleported here", 0, false, GameMessages.TEMP_DISABLE_MIDDLE_RIGHT_TOP_HOLE, -10297.0f, -10297.0f, -10297.0f, -10297.0f, 
					holeMiddleRightTop.getTriggerableBehaviour().getActiveAttribute(), new float[] {0.0f}, null);
		} catch (ObjectCreationException e) {
			e.printStackTrace();
		}
		
		// Counts BOTTOM_RIGHT_HOLE from 0. At value 1 it raises LIGHT_MULTIBALL, and at value 2 it
		// raises 732, the id preInit stores in msgAddMultiBall, scored 15000 and played as
		// Sounds.MULTIBALL. Only the value-2 entry passes true as its last flag. The object is in
		// resetOnNewGame.
		go = addGameObject("multiball counter");
		final IntAttribute multiBallAttr = getNewIntAttribute(0);
		final IntCounterBehaviour multiBallCounter = new IntCounterBehaviour(multiBallAttr, GameMessages.BOTTOM_RIGHT_HOLE, 0, 0);
		multiBallCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.LIGHT_MULTIBALL), 1, false);
		multiBallCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 732), 2, true);
		go.addBehaviour(multiBallCounter);
		final BooleanAttribute lightVisible = getNewBooleanAttribute(false);
		go.addBehaviour(_zoneAssets.getElement("multiball_on").getSingleGraphicalBehaviour(this, 0.0f, 0.0f, null, 201, lightVisible, false, 0));
		// The multiball_on light's visible flag starts false and is switched by LIGHT_MULTIBALL
		// and 732, the counter's two events.
		go.addBehaviour(new SwitchBehaviour(go.getSingleBitmapBehaviour().getVisibleFlag(), GameMessages.LIGHT_MULTIBALL, 732, null));
		resetOnNewGame.add(go);
		
		// Keyed on BOTTOM_RIGHT_HOLE and CLOSE_BOTTOM_RIGHT_HOLE, this area sends
		// CLOSE_BOTTOM_RIGHT_HOLE, which right_door in triggersInit takes as its first id.
		createReverseTriggerArea("bottom right hole wall trigger area", 36, 2047, 0, resetOnNewGame, 0, 504, 1661, 43, 115, GameMessages.BOTTOM_RIGHT_HOLE, GameMessages.CLOSE_BOTTOM_RIGHT_HOLE, new SimpleMessageDescriptor(2, GameMessages.CLOSE_BOTTOM_RIGHT_HOLE));
	}
	
	/**
	 * Entry segments come in pairs at almost the same point with opposite vectors. For example,
	 * (537, 308) with (35, 30) goes MAIN_TABLE to DOUBLE_RAMP, and (535, 313) with (-38, -30) goes
	 * back. The ramp 3 pair works the same way with (37, 19) and (-37, -19).
	 */
	protected void levelTransitionInit () {
		createLevelTransitionSegment("level transition - ramp 2/main", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, MAIN_TABLE, DOUBLE_RAMP, 537, 308, 35, 30, null);
		createLevelTransitionSegment("level transition - ramp 2/main", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, DOUBLE_RAMP, MAIN_TABLE, 535, 313, -38, -30, null);
		
		createLevelTransitionSegment("level transition - ramp 3/main", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, MAIN_TABLE, TOP_RAMP, 463, 1268, 37, 19, null);
		createLevelTransitionSegment("level transition - ramp 3/main", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, TOP_RAMP, MAIN_TABLE, 463, 1273, -37, -19, null);
		
		// The ramp 1 entrance at (30, 108) has no reverse segment. The DOUBLE_RAMP to MAIN_TABLE
		// transitions are the segment at (535, 313) and the end-of-ramp holes for ramps 1 and 2.
		createLevelTransitionSegment("level transition - main/ramp 1", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, MAIN_TABLE, DOUBLE_RAMP, 30, 108, -27, 0, null);
		
		// Each end-of-ramp hole sends 751 and then its END_OF_RAMP id. Those ids score 45000,
		// 199999 and 99999 in scoreInit and all play Sounds.END_OF_RAMP.
		createLevelTransitionHole("level transition - hole end of ramp1", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, 
				DOUBLE_RAMP, MAIN_TABLE, 118, 1529, new MessageDescriptorBag().add(
						new SimpleMessageDescriptor(2, 751)).add(
						new SimpleMessageDescriptor(2, GameMessages.END_OF_RAMP1)),
						0.0f, 0.0f);
		

		createLevelTransitionHole("level transition - hole end of ramp2", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, 
				DOUBLE_RAMP, MAIN_TABLE, 396, 932, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 751)).add(new SimpleMessageDescriptor(2, GameMessages.END_OF_RAMP2)),
				0.0f, 0.0f);
		

		createLevelTransitionHole("level transition - hole end of ramp3", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, 
				TOP_RAMP, MAIN_TABLE, 32, 739, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 751)).add(new SimpleMessageDescriptor(2, GameMessages.END_OF_RAMP3)),
				0.0f, 0.0f);
	}
	
	/**
	 * Most ids registered on the matrix display are GameMessages values written as plain numbers.
	 * Renumbering GameMessages therefore needs these literals updated too, or the display stops
	 * reacting to the renamed ids.
	 */
	protected void matrixInit() throws GameEngineLoadingException {
		createMatrixDisplay(screenWidth, screenHeight, null, resetOnNewGame, 850, ballsLeft);
		
		// 447 to 450 are JELLYFISH_BUMPER_HIT + 0 to 3. The two entries below are 465,
		// STATION4_BUMPER_HIT, and 445, STATION2_BUMPER_HIT.
		matrixDisplay.addMessage(matrixDisplay.new MatrixAppendConsecutiveMessage(447, false, 220, 2000, true, 220));
		matrixDisplay.addMessage(matrixDisplay.new MatrixAppendConsecutiveMessage(448, false, 220, 2000, true, 220));
		matrixDisplay.addMessage(matrixDisplay.new MatrixAppendConsecutiveMessage(449, false, 220, 2000, true, 220));
		matrixDisplay.addMessage(matrixDisplay.new MatrixAppendConsecutiveMessage(450, false, 220, 2000, true, 220));
		
		matrixDisplay.addMessage(matrixDisplay.new MatrixAppendConsecutiveMessage(465, false, 119, 2000, true, 120));
		matrixDisplay.addMessage(matrixDisplay.new MatrixAppendConsecutiveMessage(445, false, 119, 2000, true, 120));
		
		// 500 to 502 are END_OF_RAMP1 to END_OF_RAMP3.
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(500, false, 114, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(501, false, 114, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(502, false, 114, 5000));
		
		// 479 is CAVERN_EXPLORED and 482 is OPEN_CAVERN. 492 and 493 are OPEN_BOTTOM_LEFT_HOLE and
		// OPEN_BOTTOM_RIGHT_HOLE, and 512 and 511 are BOTTOM_LEFT_HOLE and BOTTOM_RIGHT_HOLE.
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage( 479, false, 221, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage( 482, false, 222, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage( 492, false, 223, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage( 493, false, 224, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage( 512, false, 225, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage( 511, false, 226, 5000));
		
		// 437 is STATION_COMPLETED_GENERIC and 438 is ACTIVATE_STATION_SUB. ACTIVATE_STATION_SUB
		// gets 10000 where the other plain messages get 5000.
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage( 437, false, 235, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage( 438, false, 227, 10000));
		
		// 420 to 425 are DIVER_STATION + 1 to 6, one per station start. 428 is DIVE_END, which
		// also gets 10000.
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage( 420, false, 228, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage( 421, false, 229, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage( 422, false, 230, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage( 423, false, 231, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage( 424, false, 232, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage( 425, false, 233, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage( 428, false, 234, 10000));
		
		// 171 is not a GameMessages id. It is the same id the four bonus lights in lightsInit
		// compare against thresholds 2 to 5.
		matrixDisplay.addMessage(matrixDisplay.new MatrixAppendValueMessage(	171, false,
				132,
				0, false, 0, 0));
	}

	/**
	 * Each pin sends its hit id, scored 3500 and played as Sounds.PIN, followed by message 74 with
	 * 0 and a random value. The range is −900 to −750 for the bottom pin and −1200 to −500 for the
	 * middle pin.
	 */
	protected void pinsInit() {
		createPin("bottom pin", resetOnNewGame, 17, 1773, 25, 0, 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.BOTTOM_PIN_HIT)).add(new VariableMessageDescriptor(1, 74,
				new RandomValue(0.0f), new RandomValue(-900.0f, -750.0f), null, null)) );

		createPin("middle pin", resetOnNewGame, 522, 1170, 25, 0, 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.MIDDLE_PIN_HIT)).add(new VariableMessageDescriptor(1, 74,
				new RandomValue(0.0f), new RandomValue(-1200.0f, -500.0f), null, null)) );
	
	}
	
	
	protected void plungerInit() throws GameEngineLoadingException {
		ZoneElement ze;
		
		ze = _zoneAssets.getElement("plunger");
		// The plunger is built with ze.getNbSteps() and ze.getNbSteps() − 1 and sends 706, played
		// as Sounds.LAUNCH. Its x comes from the element and its y is fixed at fi(1409). It is
		// reset through resetOnBallLeavingPlunger rather than resetOnNewGame.
		go = createPlunger(ze, 4, 2047, 4, 0, 220, ze.getNbSteps(), ze.getNbSteps()-1, 0.005f, 0.1f, 706, 707,
				ze.getX(), fi(1409.0f), fi(40.0f), fi(4000.0f), 708, 705, resetOnNewGame, null);
		resetOnBallLeavingPlunger.add(go);
		
		// The main gate is a free-rotating object reset on each new ball, not each new game. It
		// uses the same Assets.settings.solidBounce as the table layers.
		createFreeRotatingObject("main gate", 36, 2047, 0, resetOnNewBall, 0, 0, new float[][]{{22.0f, 34.0f, 48.0f, 10.0f},{26.0f, 37.0f, 48.0f, 10.0f}}, 0.138f, (byte)1, 24.0f, 35.0f, 300, 1/17.0f, 0.1f, 0.1f, true, Assets.settings.solidBounce);
	}

	/**
	 * Sets the zone fields that later hooks read, so it must run before them. These are aboveFloor
	 * and aboveDoubleRamp from the floor and composite_ramp2 layers, the three per-level arrays,
	 * freeRideScore and the multiball parameters.
	 */
	protected void preInit() {
		_speedLimit = 1200;
		final ZoneLayer zl;

		zl = _zoneAssets.getLayer("floor");
		aboveFloor = new AboveLayer(zl.above,  zl.getAboveX(),  zl.getAboveY());
		
		final ZoneLayer zl2 = _zoneAssets.getLayer("composite_ramp2");
		aboveDoubleRamp = new AboveLayer(zl2.above,  zl2.getAboveX(),  zl2.getAboveY());
		
		// 2047 is 2^11 − 1, so _statesAll has one bit for each of the _nbStates = 11 states. The
		// constructor passes the same two values.
		_statesAll = 2047;
		_nbStates = 11;
		_nbLevels = 3;
		// _levels, _ballsLevelZOrder, _aboves and _boundingBoxes each hold three entries in level
		// id order. Adding a level means growing all four together with _nbLevels.
		_levels = new int[] {
				0,
				1,
				2
		};
		// The ball z values 250, 350 and 550 are higher than the floor bitmap's 200,
		// ZDOUBLE_RAMP's 300 and ZTOP_RAMP's 500 for the matching level.
		_ballsLevelZOrder = new int[] { 250, 350, 550 };
		
		// The TOP_RAMP entry is null because no above-layer is built for that level.
		_aboves = new AboveLayer[] {
				aboveFloor, aboveDoubleRamp, null
		};
		
		_boundingBoxes = new Rect2[] {
				new Rect2(0, 0, pinballWidthSc, pinballHeightSc),
				new Rect2(0, 0, pinballWidthSc, pinballHeightSc),
				new Rect2(0, 0, pinballWidthSc, pinballHeightSc)
		};
		
		// scoreInit reads freeRideScore (7000) as the per-ball threshold that raises 733. The
		// state controller compares currentBallScore with the literal 7000L, so both need changing
		// together.
		freeRideScore = 7000;
		// The multiball counter raises 732 on the second bottom-right hole entry. multiX and
		// multiY, fi(418) and fi(17), are one unit from the fi(419), fi(17) that the middle holes
		// pack.
		msgAddMultiBall = 732;
		multiX = getNewIntAttribute(fi(418.0f));
		multiY = getNewIntAttribute(fi(17.0f));
		multiVx = -100;
		multiVy = 0;
		nbMaxMultiBall = 1;
		_multiBallLevel = 0;
	}
	
	/**
	 * Each ramp is a collidable layer tagged with its level. ramp1 uses composite_ramp2 with
	 * DOUBLE_RAMP, and ramp3 uses ramp3 with TOP_RAMP. The fi() pair in each takes the argument
	 * slot where tableInit passes safeX and safeY.
	 */
	protected void rampsInit() {
		go = addGameObject("ramp1");
		ZoneLayer zl = _zoneAssets.getLayer("composite_ramp2");
		go.addBehaviour(new CollidableTableBehaviour(getNewBooleanAttribute(true), 
				zl.solidPoints, zl.allowedPoints, zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(), 
				Assets.settings.solidBounce, 1.25f, fi(43.0f), fi(211.0f), _zoneAssets.getScalingFactor(), zl.getBallRadius() ));
		
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(DOUBLE_RAMP)));
		
		go = addGameObject("ramp3");
		zl = _zoneAssets.getLayer("ramp3");
		go.addBehaviour(new CollidableTableBehaviour(getNewBooleanAttribute(true), 
				zl.solidPoints, zl.allowedPoints, zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(),
				Assets.settings.solidBounce, 1.25f, fi(481.0f), fi(1272.0f), _zoneAssets.getScalingFactor(), zl.getBallRadius() ));
		
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(TOP_RAMP)));
	}
	
	/**
	 * Maps message ids to fixed points through one ScorerBehaviour and adds two
	 * LongCounterBehaviours on scoreAttr and currentBallScore. The first counter is in
	 * resetOnNewGame and the second in resetOnNewBall.
	 */
	protected void scoreInit() {
		go = addGameObject("scorer");
		ScorerBehaviour scorer = new ScorerBehaviour(5, GameMessages.ALL_STATION4_TRIGGER_HIT, multiplier, false);
		// tableInit sends 711 from every element area it registers with a MessageDescriptorBag,
		// alongside that area's own id. Each such hit therefore scores 1450 here plus whatever its
		// own id scores.
		scorer.addScoreMessage(711, 1450);
		
		scorer.addScoreMessage(GameMessages.STATION2_BUMPER_HIT, 4350);
		// The four ids 447 to 450 each score 8020. A_JELLYFISH_DIED adds 25000 each time one
		// jellyfish's own counter reaches 4.
		scorer.addScoreMessage(GameMessages.JELLYFISH_BUMPER_HIT, 8020);
		scorer.addScoreMessage(GameMessages.JELLYFISH_BUMPER_HIT + 1, 8020);
		scorer.addScoreMessage(GameMessages.JELLYFISH_BUMPER_HIT + 2, 8020);
		scorer.addScoreMessage(GameMessages.JELLYFISH_BUMPER_HIT + 3, 8020);
		scorer.addScoreMessage(GameMessages.A_JELLYFISH_DIED, 25000);
		scorer.addScoreMessage(GameMessages.END_OF_RAMP1, 45000);
		scorer.addScoreMessage(GameMessages.END_OF_RAMP2, 199999);
		scorer.addScoreMessage(GameMessages.END_OF_RAMP3, 99999);
		scorer.addScoreMessage(GameMessages.SUB_TARGET_FIRST_HIT, 2500);
		scorer.addScoreMessage(GameMessages.CORAL_TARGET_FIRST_HIT, 2500);
		scorer.addScoreMessage(GameMessages.BOTTOM_RIGHT_TARGET_FIRST_HIT, 1750);
		scorer.addScoreMessage(GameMessages.STATION4_TRIGGER_GENERIC, 5000);
		scorer.addScoreMessage(GameMessages.TOP_TRIGGER_GENERIC, 11560);
		scorer.addScoreMessage(GameMessages.SLINGSHOT_HIT, 1000);
		scorer.addScoreMessage(GameMessages.MIDDLE_PIN_HIT, 3500);
		scorer.addScoreMessage(GameMessages.BOTTOM_PIN_HIT, 3500);
		scorer.addScoreMessage(GameMessages.MOVE_DIVER_STATION, 150000);
		scorer.addScoreMessage(GameMessages.STATION_COMPLETED_GENERIC, 225000);
		scorer.addScoreMessage(GameMessages.ALL_CORAL_LIGHTS_ON, 30000);
		scorer.addScoreMessage(GameMessages.MOVE_DIVER_STATION, 25000);
		scorer.addScoreMessage(GameMessages.ALL_STATION4_TRIGGER_HIT, 10000);
		scorer.addScoreMessage(GameMessages.OPEN_BOTTOM_RIGHT_HOLE, 12500);
		scorer.addScoreMessage(GameMessages.OPEN_BOTTOM_LEFT_HOLE, 5000);
		scorer.addScoreMessage(GameMessages.OPEN_CAVERN, 10206);
		scorer.addScoreMessage(728, 137);
		scorer.addScoreMessage(732, 15000);
		scorer.addScoreMessage(GameMessages.BOTTOM_LEFT_HOLE, 12005);
		scorer.addScoreMessage(GameMessages.BOTTOM_RIGHT_HOLE, 12005);
		scorer.addScoreMessage(GameMessages.SHARK_BOTTOM_HOLE, 7500);
		scorer.addScoreMessage(GameMessages.SHARK_TOP_HOLE, 23000);
		
		go.addBehaviour(scorer);
		// The total-score counter raises 712, played as Sounds.EXTRA_BALL, at 1000000 and again at
		// 10000000. The per-ball counter raises 733 at freeRideScore, and lightsInit uses 733 to
		// turn off the dive again light.
		final LongCounterBehaviour scoreCounter = new LongCounterBehaviour(scoreAttr, 0, 0, 170, true);
		scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 712), 1000000, false);
		scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 712), 10000000, false);
		
		final LongCounterBehaviour currentBallScoreCounter = new LongCounterBehaviour(currentBallScore, 0, 0, 0, true);
		currentBallScoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 733), freeRideScore, false);
		
		resetOnNewGame.add(scoreCounter);
		go.addBehaviour(scoreCounter);
		go.addBehaviour(currentBallScoreCounter);
		resetOnNewGame.add(scoreCounter);
		resetOnNewBall.add(currentBallScoreCounter);
		resetOnNewGame.add(scorer);
	}

	/**
	 * Builds the floor object: its bitmap at z 200, the MAIN_TABLE level, and a
	 * CollidableTableBehaviour on the floor layer masks with active element areas registered on
	 * it. safeX and safeY fill the slots where rampsInit passes per-ramp points.
	 */
	protected void tableInit() throws GameEngineLoadingException {
		go = addGameObject("table");
		final ZoneLayer zl = _zoneAssets.getLayer("floor");
		final PositionAttribute pos = getNewPositionAttribute(0.0f, 0.0f);
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(zl.floor, zl.floor.getWidth(), zl.floor.getHeight(), 0.0f, 0.0f, true,
				getNewPositionAttribute(0.0f, 0.0f), null, 200, getNewBooleanAttribute(true), false, 0, pos, 0));
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)));
		CollidableTableBehaviour collidableTable = new CollidableTableBehaviour(getNewBooleanAttribute(true),
				zl.solidPoints, zl.allowedPoints, zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(),
				Assets.settings.solidBounce, 1.25f, safeX, safeY, _zoneAssets.getScalingFactor(), zl.getBallRadius());

		// Each of these areas sends 711 followed by its own id and uses the bumper bounce and
		// slingshot push-back settings. The four SHARK_BUMPER_* areas feed station 2, and the
		// small area at (280, 180) feeds SMALL_BUMPER_TOP_HIT for bumperInit.
		collidableTable.registerElementAreaWH(fi(560.0f), fi(620.0f), fi(33.0f), fi(35.0f), new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 711)).add(
				new SimpleMessageDescriptor(2, GameMessages.SHARK_BUMPER_TOP_HIT)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
		collidableTable.registerElementAreaWH(fi(482.0f), fi(655.0f), fi(57.0f), fi(57.0f), new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 711)).add(
				new SimpleMessageDescriptor(2, GameMessages.SHARK_BUMPER_MIDDLE_HIT)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
		collidableTable.registerElementAreaWH(fi(532.0f), fi(773.0f), fi(38.0f), fi(43.0f), new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 711)).add(
				new SimpleMessageDescriptor(2, GameMessages.SHARK_BUMPER_BOTTOM_HIT_RIGHT)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
		
		collidableTable.registerElementAreaWH(fi(462.0f), fi(738.0f), fi(39.0f), fi(43.0f), new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 711)).add(
				new SimpleMessageDescriptor(2, GameMessages.SHARK_BUMPER_BOTTOM_HIT_LEFT)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
		collidableTable.registerElementAreaWH(fi(280.0f), fi(180.0f), fi(32.0f), fi(45.0f), new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 711)).add(
				new SimpleMessageDescriptor(2, GameMessages.SMALL_BUMPER_TOP_HIT)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
		
		// Slingshot areas pass a single id instead of a bag. This one sends SLINGSHOT_HIT
		// directly, while the left and right slingshots send side ids that the two MessageActions
		// at the end convert to SLINGSHOT_HIT, scored 1000.
		collidableTable.registerElementAreaWH(fi(282.0f), fi(1288.0f), fi(100.0f), fi(47.0f), GameMessages.SLINGSHOT_HIT, Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
		
		collidableTable.registerElementAreaWH(fi(161.0f), fi(1537.0f), fi(58.0f), fi(93.0f), GameMessages.LEFT_SLINGSHOT_HIT, Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
		
		collidableTable.registerElementAreaWH(fi(387.0f), fi(1531.0f), fi(58.0f), fi(100.0f), GameMessages.RIGHT_SLINGSHOT_HIT, Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
		
		// The four station 4 areas send STATION4_BUMPER_HIT + 1, + 2, + 3 and + 0, that is 466,
		// 467, 468 and 465. station4Init forwards each as STATION4_BUMPER_HIT_GENERIC and flashes
		// big_bumper_1 to 4 on them.
		collidableTable.registerElementAreaWH(fi(318.0f), fi(1145.0f), fi(54.0f), fi(58.0f), new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 711)).add(
				new SimpleMessageDescriptor(2, GameMessages.STATION4_BUMPER_HIT + 1)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
		
		collidableTable.registerElementAreaWH(fi(420.0f), fi(1150.0f), fi(38.0f), fi(43.0f), new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 711)).add(
				new SimpleMessageDescriptor(2, GameMessages.STATION4_BUMPER_HIT + 2)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
		
		collidableTable.registerElementAreaWH(fi(371.0f), fi(1237.0f), fi(47.0f), fi(51.0f), new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 711)).add(
				new SimpleMessageDescriptor(2, GameMessages.STATION4_BUMPER_HIT + 3)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
		
		collidableTable.registerElementAreaWH(fi(249.0f), fi(1211.0f), fi(51.0f), fi(54.0f), new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 711)).add(
				new SimpleMessageDescriptor(2, GameMessages.STATION4_BUMPER_HIT)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
		
		// MIDDLE_BUMPER_LEFT_HIT and MIDDLE_BUMPER_RIGHT_HIT are the ids bumperInit animates
		// big_bumper_6 and big_bumper_7 on.
		collidableTable.registerElementAreaWH(fi(144.0f), fi(954.0f), fi(61.0f), fi(55.0f), new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 711)).add(
				new SimpleMessageDescriptor(2, GameMessages.MIDDLE_BUMPER_LEFT_HIT)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
		
		collidableTable.registerElementAreaWH(fi(238.0f), fi(899.0f), fi(59.0f), fi(55.0f), new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 711)).add(
				new SimpleMessageDescriptor(2, GameMessages.MIDDLE_BUMPER_RIGHT_HIT)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
		
		go.addBehaviour(collidableTable);
		
		// These actions sit on the table object and raise SLINGSHOT_HIT for each side slingshot,
		// so score, sound and vibration for slingshots all hang off one id. Apart from this, the
		// side ids drive only the left_bumper_active and right_bumper_active animations in
		// lightsInit.
		new MessageAction(this, 0, false, GameMessages.LEFT_SLINGSHOT_HIT, -10297.0f, -10297.0f, -10297.0f, -10297.0f, new SimpleMessageDescriptor(2, GameMessages.SLINGSHOT_HIT), null, null, go);
		new MessageAction(this, 0, false, GameMessages.RIGHT_SLINGSHOT_HIT, -10297.0f, -10297.0f, -10297.0f, -10297.0f, new SimpleMessageDescriptor(2, GameMessages.SLINGSHOT_HIT), null, null, go);
		
	}
	
	/**
	 * Wires the bottom targets. Two right targets' yellow lights are checked together to open the
	 * bottom right hole, and one left target opens the bottom left hole with a single hit.
	 */
	protected void targetsInit() throws GameEngineLoadingException {
		// This segment sends both bottom right target ids, 725 twice and then
		// CHECK_BOTTOM_RIGHT_TARGETS, so a ball striking it counts as a hit on both targets.
		createCollidableSegment("bottom left targets", 88, 399, 4, -7, 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.BOTTOM_RIGHT_TARGET_RIGHT_HIT)).
				add(new SimpleMessageDescriptor(2, GameMessages.BOTTOM_RIGHT_TARGET_LEFT_HIT)).add(
				new SimpleMessageDescriptor(2, 725)).add(
				new SimpleMessageDescriptor(2, 725)).add(
				new SimpleMessageDescriptor(2, GameMessages.CHECK_BOTTOM_RIGHT_TARGETS)));
		
		GameObject yt1, yt2;
		
		// Each bottom right target sends its own hit id, 725, and CHECK_BOTTOM_RIGHT_TARGETS last,
		// after the hit id.
		go = createTarget(resetOnNewGame, "bottom_right_target_1", 36, 2047, 0, 0, 210, 14, GameMessages.BOTTOM_RIGHT_TARGET_LEFT_HIT,
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(6, GameMessages.BOTTOM_RIGHT_TARGET_LEFT_HIT)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, GameMessages.CHECK_BOTTOM_RIGHT_TARGETS)),
				null);

		go = createTarget(resetOnNewGame, "bottom_right_target_2", 36, 2047, 0, 0, 210, 14, GameMessages.BOTTOM_RIGHT_TARGET_RIGHT_HIT,
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(6, GameMessages.BOTTOM_RIGHT_TARGET_RIGHT_HIT)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, GameMessages.CHECK_BOTTOM_RIGHT_TARGETS)),
				null);

		// Each yellow light is switched by its target's hit id and OPEN_BOTTOM_RIGHT_HOLE and
		// sends BOTTOM_RIGHT_TARGET_FIRST_HIT, scored 1750. The set below reads its switch value.
		yt1 = createSwitchableBitmap("yellow_light1_on", 36, 2047, 0, resetOnNewGame, 201, GameMessages.BOTTOM_RIGHT_TARGET_LEFT_HIT, GameMessages.OPEN_BOTTOM_RIGHT_HOLE, new SimpleMessageDescriptor(2, GameMessages.BOTTOM_RIGHT_TARGET_FIRST_HIT), false, true, null);
		
		yt2 = createSwitchableBitmap("yellow_light2_on", 36, 2047, 0, resetOnNewGame, 201, GameMessages.BOTTOM_RIGHT_TARGET_RIGHT_HIT, GameMessages.OPEN_BOTTOM_RIGHT_HOLE, new SimpleMessageDescriptor(2, GameMessages.BOTTOM_RIGHT_TARGET_FIRST_HIT), false, true, null);
		
		createClonedAnimation(new GameObject[] { yt1, yt2}, "bottom right target lights anim", GameMessages.OPEN_BOTTOM_RIGHT_HOLE, 0, 0.0f, 0.3f, 4, false, 202, resetOnNewGame);
		
		// On CHECK_BOTTOM_RIGHT_TARGETS the set reads both yellow light values and carries
		// OPEN_BOTTOM_RIGHT_HOLE. That id scores 12500, plays Sounds.OPEN_DOOR, is right_door's
		// second id in triggersInit, and runs the cloned animation above.
		go = addGameObject("bottom right targets");
		BooleanAttributeSetBehaviour set = new BooleanAttributeSetBehaviour(new SimpleMessageDescriptor(2, GameMessages.OPEN_BOTTOM_RIGHT_HOLE), GameMessages.CHECK_BOTTOM_RIGHT_TARGETS, -1, -1);
		set.addAttribute(yt1.getSwitchBehaviour().getValue());
		set.addAttribute(yt2.getSwitchBehaviour().getValue());
		
		go.addBehaviour(set);
		resetOnNewGame.add(set);
		
		// The left target sends BOTTOM_LEFT_TARGET_HIT and OPEN_BOTTOM_LEFT_HOLE together, so one
		// hit opens the hole. OPEN_BOTTOM_LEFT_HOLE scores 5000 and is left_door's second id.
		go = createTarget(resetOnNewGame, "bottom_left_target", 36, 2047, 0, 0, 210, 12, GameMessages.BOTTOM_LEFT_TARGET_HIT,
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(6, GameMessages.BOTTOM_LEFT_TARGET_HIT)).add(new SimpleMessageDescriptor(6, GameMessages.OPEN_BOTTOM_LEFT_HOLE)).add(new SimpleMessageDescriptor(2, 725)),
				aboveFloor);
		
		BooleanAttribute lightVisible = getNewBooleanAttribute(false);
		ZoneElement ze = _zoneAssets.getElement("yellow_light3_on");
		go.addBehaviour(ze.getSingleGraphicalBehaviour(this, 0.0f, 0.0f, aboveFloor, 201, lightVisible, false, 0));
		
		// yellow_light3_on is drawn on aboveFloor from a flag that starts false, and is animated
		// on OPEN_BOTTOM_LEFT_HOLE through that flag.
		go.addBehaviour(new OnOffAnimationBehaviour(lightVisible, GameMessages.OPEN_BOTTOM_LEFT_HOLE, 0, 0.3f, getNewFloatAttribute(0.0f), 0.0f, null, 3, getNewIntAttribute(0), false, true));
	}

	/**
	 * Releases the base resources first, then drops the two ball references.
	 */
	public void release() {
		super.release();
		
		ball0 = null;
		ball1 = null;
	}

	protected void ballInit() throws ObjectCreationException, GameEngineLoadingException {
		int ballX = safeX;
		int ballY = safeY;
		float angle = 0.0f;
		int speed = 0;
		
		// Both balls start at safeX and safeY with angle 0 and speed fi(0), share speedLimitAttr,
		// the friction setting and the physics gravity, and are added to resetOnNewGame.
		ball0 = createBall(0, "ball 0", 36, 2047, 0, resetOnNewGame, ballX, ballY, ff(13.1f ), 0, speedLimitAttr, angle, fi(speed), Assets.settings.friction, physics.getGravity(), -5.0f, 5, _zoneAssets.getElement("ball").getBitmap(), 0, safeX, safeY);
		ball1 = createBall(1, "ball 1", 36, 2047, 0, resetOnNewGame, ballX, ballY, ff(13.1f ), 0, speedLimitAttr, angle, fi(speed), Assets.settings.friction, physics.getGravity(), -5.0f, 5, _zoneAssets.getElement("ball").getBitmap(), 0, safeX, safeY);
	}

	/**
	 * gameStateAttr and previousState both start at −1. The state values 1, 2, 4, 32 and 128 are
	 * single bits of 2047. The entries' first two arguments chain 2047→1, 1→2, 2→4, 4→128 or 4→32,
	 * 128→−101001, and 32→game over.
	 */
	protected void stateControllerInit() {
		GameObject stateControllerObject = addGameObject("state controller");
		
		gameStateAttr = getNewLongAttribute(-1L);
		LongAttribute previousState = getNewLongAttribute(-1L);
		stateController = new StateControlerBehaviour(gameStateAttr, previousState); 
		
		stateController.addStateChange(stateController.new StateChange(2047, 1, 104, 111, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		stateController.addStateChange(stateController.new StateChange(2047, 1, 104, 113, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		stateController.addStateChange(stateController.new StateChange(1, 2, 701, 104, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		stateController.addStateChange(stateController.new StateChange(2047, 2, 701, 704, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		stateController.addStateChange(stateController.new StateChange(2047, 2, 701, 106, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		stateController.addStateChange(stateController.new StateChange(2, 4, 0, 701, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		stateController.addStateChange(stateController.new StateChange(4, 128, 736, 105, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		stateController.addStateChange(stateController.new StateChange(128, -101001, 737, 105, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		stateController.addStateChange(stateController.new StateChange(4, 32, 0, 702, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		stateController.addStateChange(stateController.new StateChange(32, States.getGameOverState(), 103, 753, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		// The literal 7000L equals the freeRideScore set in preInit, which is also the threshold
		// for the 733 event. Changing one without the other makes the two use different limits.
		stateController.addStateChange(stateController.new LongAttributeComparisonStateChange(2047, -101002, currentBallScore, 1, 7000L, 704, 753, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		// 2015 is 2047 with the 32 bit cleared. The two ballsLeft comparisons use it where the
		// score comparison uses 2047.
		stateController.addStateChange(stateController.new IntAttributeComparisonStateChange(2015, -101002, ballsLeft, 2, 0, 106, 753, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		stateController.addStateChange(stateController.new IntAttributeComparisonStateChange(2015, States.getGameOverState(), ballsLeft, 1, 1, 103, 753, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		
		stateControllerObject.addBehaviour(stateController);
		resetOnNewGame.add(stateController);
		
	}
	
	protected void bumperInit() throws GameEngineLoadingException {
		final int[] hitMsg = {
				GameMessages.MIDDLE_BUMPER_LEFT_HIT, GameMessages.MIDDLE_BUMPER_RIGHT_HIT
		};
		
		// The loop covers i = 5 and 6, so big_bumper_6_active and big_bumper_7_active animate on
		// hitMsg[0] and hitMsg[1], the middle bumper ids. Bumpers 1 to 4 are built in station4Init
		// and bumper 5 in station2Init.
		for (int i=5; i<=6; i++) {
			GameObject hit = createTimedAnimation("big_bumper_" + (i+1) + "_active", 36, 36, 2047, 0, resetOnNewGame, 250, null, hitMsg[i-5], 0.15f);
			if (i < 5){
				hit.addBehaviour(_zoneAssets.getElement("big_bumper_light_" + (i+1)).getSingleGraphicalBehaviour(this, 0.0f, 0.0f, null, 251, getNewBooleanAttribute(true), false, 0));
				createTimedAnimation("big_bumper_light_" + (i+1) + " on", 36, 36, 2047, 0, resetOnNewGame, 252, null, hitMsg[i-5], 0.15f);
			}
		}
		
		// The small top bumper gets an active animation, an always-visible unlit light at z 251
		// and a lit light at z 252. All of them run on SMALL_BUMPER_TOP_HIT.
		GameObject hit = createTimedAnimation("small_bumper_top_active", 36, 36, 2047, 0, resetOnNewGame, 250, null, GameMessages.SMALL_BUMPER_TOP_HIT, 0.15f);
		hit.addBehaviour(_zoneAssets.getElement("small_bumper_light_top").getSingleGraphicalBehaviour(this, 0.0f, 0.0f, null, 251, getNewBooleanAttribute(true), false, 0));
		createTimedAnimation("small_bumper_light_top on", 36, 36, 2047, 0, resetOnNewGame, 252, null, GameMessages.SMALL_BUMPER_TOP_HIT, 0.15f);
	}

	protected void lightsInit() throws GameEngineLoadingException {
			// The four bonus lights are each created against id 171, the value the matrix display
			// appends, with thresholds 2, 3, 4 and 5. They are reset on each new ball.
			createSwitchableBitmapOnLargerThan("bonus 2x on", 36, 2047, 0, resetOnNewBall, 201, 171, 2);
			createSwitchableBitmapOnLargerThan("bonus 3x on", 36, 2047, 0, resetOnNewBall, 201, 171, 3);
			createSwitchableBitmapOnLargerThan("bonus 4x on", 36, 2047, 0, resetOnNewBall, 201, 171, 4);
			createSwitchableBitmapOnLargerThan("bonus 5x on", 36, 2047, 0, resetOnNewBall, 201, 171, 5);
			
			createTimedAnimation("right_bumper_active", 36, 36, 2047, 0, resetOnNewGame, 250, null, GameMessages.RIGHT_SLINGSHOT_HIT, 0.15f);					
			
			createTimedAnimation("left_bumper_active", 36, 36, 2047, 0, resetOnNewGame, 250, null, GameMessages.LEFT_SLINGSHOT_HIT, 0.15f);
			
			// The dive again light starts visible and is reset per ball. The 733 event, raised
			// when currentBallScore reaches freeRideScore, sets its flag to 0 through the action
			// below.
			go = addGameObject("dive again light");
			BooleanAttribute visible = getNewBooleanAttribute(true);
			go.addBehaviour(_zoneAssets.getElement("dive again on").getSingleGraphicalBehaviour(this, 0.0f, 0.0f, null, 201, visible, false, 0));
			try {
				new SetAttributeAction(this, "turn off dive again light", 0, false, 733, -10297.0f, -10297.0f, -10297.0f, -10297.0f, visible, new float[] {0.0f}, null);
			} catch (ObjectCreationException e) {
				e.printStackTrace();
			}
			resetOnNewBall.add(go);
			
			// A 63 × 73 main-table trigger at (414, 1308) sends ANIMATE_BOTTOM_RAMP. Its three
			// ramp lights share the 0.45 value but take the timing pairs 0.30/0.0, 0.15/0.15 and
			// 0.0/0.3, and each pair sums to 0.3.
			go = addGameObject("ramp lights anim");
			go.addBehaviour(new TriggerableBehaviour(this, getNewBooleanAttribute(true), getNewPositionAttribute(fi(414.0f), fi(1308.0f)), getNewDimensionAttribute(fi(63.0f), fi(73.0f)),
			   new SimpleMessageDescriptor(2, GameMessages.ANIMATE_BOTTOM_RAMP), 0, true, getNewBooleanAttribute(false)));
			
			go.addBehaviour( new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)) );
			final ZoneElement ze1 = _zoneAssets.getElement("ramp_light1 on");
			final BooleanAttribute l1 = getNewBooleanAttribute(false);
			go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0.0f, 0.0f, null, 201, l1, false, 0));
			go.addBehaviour(new OnOffAnimationBehaviour( l1, GameMessages.ANIMATE_BOTTOM_RAMP, 0, 0.45f, 0.30f, getNewFloatAttribute(0.0f), 0.0f, null, 2, getNewIntAttribute(0), false, true ));
			
			final ZoneElement ze2 = _zoneAssets.getElement("ramp_light2 on");
			final BooleanAttribute l2 = getNewBooleanAttribute(false);
			go.addBehaviour(ze2.getSingleGraphicalBehaviour(this, 0.0f, 0.0f, null, 201, l2, false, 0));
			go.addBehaviour(new OnOffAnimationBehaviour( l2, GameMessages.ANIMATE_BOTTOM_RAMP, 0, 0.45f, 0.15f, getNewFloatAttribute(0.0f), 0.15f, null, 2, getNewIntAttribute(0), false, true ));
			
			final ZoneElement ze3 = _zoneAssets.getElement("ramp_light3 on");
			final BooleanAttribute l3 = getNewBooleanAttribute(false);
			go.addBehaviour(ze3.getSingleGraphicalBehaviour(this, 0.0f, 0.0f, null, 201, l3, false, 0));
			go.addBehaviour(new OnOffAnimationBehaviour( l3, GameMessages.ANIMATE_BOTTOM_RAMP, 0, 0.45f, 0.00f, getNewFloatAttribute(0.0f), 0.3f, null, 2, getNewIntAttribute(0), false, true ));
	}
	
	/**
	 * Builds the eight submarine targets and their orange lights, the hose message, the submarine
	 * active flag and the segments between neighbouring targets. It reads diverStationCounterAttr,
	 * hoseCounterAttr and resetOnDiveEnded, so postGeneralInit calls it after diverInit and
	 * hoseInit.
	 */
	void submarineInit() throws GameEngineLoadingException {
		final BooleanAttribute subStationActive = getNewBooleanAttribute(true);
		
		resetOnNewGame.add(diverStationCounterAttr);
		resetOnNewGame.add(hoseCounterAttr);
		
		resetOnDiveEnded.add(diverStationCounterAttr);
		resetOnDiveEnded.add(hoseCounterAttr);
		
		// Orange lights are registered with both of these ResetActions, so they reset on
		// STATION_COMPLETED_GENERIC and also on MOVE_DIVER_STATION, the hose counter's event.
		final ResetAction resetOnStationCompleted = new ResetAction(this, 0, false, GameMessages.STATION_COMPLETED_GENERIC, -10297.0f, -10297.0f, -10297.0f, -10297.0f);
		final ResetAction resetOnSubCompleted = new ResetAction(this, 0, false, GameMessages.MOVE_DIVER_STATION, -10297.0f, -10297.0f, -10297.0f, -10297.0f);
		
		// lights holds the eight orange lights in target order for the one cloned animation on
		// MOVE_DIVER_STATION.
		final GameObject[] lights = new GameObject[8];
		for (int i=0; i<8; i++) {
			String name = "left_top_target_" + (i+1);
			if (i>=4) name = "right_top_target_" + (i-4 +1);
			
			// Targets 0 to 3 use left_top_target_1 to 4 with 10 and aboveFloor, and targets 4 to 7
			// use right_top_target_1 to 4 with 11 and no layer. i − 4 + 1 maps i = 5 to
			// right_top_target_2.
			go = createTarget(resetOnNewGame, name, 4, 2047, 0, 0, 201, (i<4 ? 10 : 11), GameMessages.SUB_TARGET_HIT + i,
					new MessageDescriptorBag().add(new SimpleMessageDescriptor(6, GameMessages.SUB_TARGET_HIT + i)).add(new SimpleMessageDescriptor(2, 725)), (i<4 ? aboveFloor : null));

			final GameObject light = createSwitchableBitmap("orange_light" + (i+1) + "_on", 36, 2047, 0, resetOnNewGame,
					201, GameMessages.SUB_TARGET_HIT + i, GameMessages.MOVE_DIVER_STATION, null, false, true, i < 4 ? aboveFloor : null);
			lights[i] = light;
			
			// Each light gets a second switch on its own flag, taking SUB_TARGET_HIT + i and
			// ACTIVATE_STATION_SUB and sending SUB_TARGET_FIRST_HIT, scored 2500. The hose counter
			// counts those messages and raises MOVE_DIVER_STATION at 8, the number of targets.
			light.addBehaviour(new SwitchBehaviour(getNewBooleanAttribute(false), GameMessages.SUB_TARGET_HIT + i, GameMessages.ACTIVATE_STATION_SUB, new SimpleMessageDescriptor(2, GameMessages.SUB_TARGET_FIRST_HIT), null, false));
			
			resetOnStationCompleted.add(light);
			resetOnSubCompleted.add(light);
			resetOnNewGame.add(light);
			
			// The orange light's visible flag is animated on ACTIVATE_STATION_SUB, with
			// SUB_TARGET_HIT + i as its other id.
			light.addBehaviour( new OnOffAnimationBehaviour( light.getSingleBitmapBehaviour().getVisibleFlag(), GameMessages.ACTIVATE_STATION_SUB, GameMessages.SUB_TARGET_HIT + i, 1.0f, getNewFloatAttribute(0.0f), 0.0f, null, 0, getNewIntAttribute(0), true, true));
		}

		// create the animation ONCE!
		createClonedAnimation(lights, "anim orange lights", GameMessages.MOVE_DIVER_STATION, 0, 0.0f, 0.3f, 4, false, 202, resetOnNewGame);
		
		go = addGameObject("hose message controller");
		
		// On every SUB_TARGET_FIRST_HIT this action sends HOSE_COUNTER carrying the diver station
		// count, the hose count and subStationActive. hoseInit's 42 actions listen for it.
		new MessageAction(this, 0, false, GameMessages.SUB_TARGET_FIRST_HIT, -10297.0f, -10297.0f, -10297.0f, -10297.0f, new AttributeMessageDescriptor (
				2, GameMessages.HOSE_COUNTER, diverStationCounterAttr, hoseCounterAttr, subStationActive), null, null, go);
		
		// On message 101, with 1.0f in its second value slot, this action sends
		// ACTIVATE_STATION_SUB.
		new MessageAction(this, 0, false, 101, -10297.0f, 1.0f, -10297.0f, -10297.0f, 
				new SimpleMessageDescriptor(2, GameMessages.ACTIVATE_STATION_SUB), null, null, go);
		
		// when a sub is completed
		try {
			// subStationActive starts true, is set to 0 on MOVE_DIVER_STATION and back to 1 on
			// ACTIVATE_STATION_SUB, which every station completion sends. Its value travels with
			// each HOSE_COUNTER.
			new SetAttributeAction(this, "deactivate submarine", 0, false, GameMessages.MOVE_DIVER_STATION, -10297.0f, -10297.0f, -10297.0f, -10297.0f, 
					subStationActive, new float[] {0.0f}, null);
			// next sub
			new SetAttributeAction(this, "reactivate submarine", 0, false, GameMessages.ACTIVATE_STATION_SUB, -10297.0f, -10297.0f, -10297.0f, -10297.0f, 
					subStationActive, new float[] {1.0f}, null);
		} catch (ObjectCreationException e) {
			e.printStackTrace();
		}
		
				
		this._showShapes = false;
		// Each segment sends the ids of the two targets named in its label plus one 725. The left
		// three use −7 and the right three use 7 in the same slot. The pairs mirror around x =
		// 295.5, since 209 + 382, 199 + 392 and 189 + 402 all equal 591.
		createCollidableSegment("sub targets 1/2", 209, 197, 3, -7, 0, new MessageDescriptorBag().
				add(new SimpleMessageDescriptor(2, GameMessages.SUB_TARGET_HIT+0)).
				add(new SimpleMessageDescriptor(2, GameMessages.SUB_TARGET_HIT+1)).
				add(new SimpleMessageDescriptor(2, 725)));
		
		createCollidableSegment("sub targets 2/3", 199, 224, 3, -7, 0, new MessageDescriptorBag().
				add(new SimpleMessageDescriptor(2, GameMessages.SUB_TARGET_HIT+1)).
				add(new SimpleMessageDescriptor(2, GameMessages.SUB_TARGET_HIT+2)).
				add(new SimpleMessageDescriptor(2, 725)));
		
		createCollidableSegment("sub targets 3/4", 189, 251, 3, -7, 0, new MessageDescriptorBag().
				add(new SimpleMessageDescriptor(2, GameMessages.SUB_TARGET_HIT+2)).
				add(new SimpleMessageDescriptor(2, GameMessages.SUB_TARGET_HIT+3)).
				add(new SimpleMessageDescriptor(2, 725)));
		
		createCollidableSegment("sub targets 5/6", 382, 197, 3, 7, 0, new MessageDescriptorBag().
				add(new SimpleMessageDescriptor(2, GameMessages.SUB_TARGET_HIT+4)).
				add(new SimpleMessageDescriptor(2, GameMessages.SUB_TARGET_HIT+5)).
				add(new SimpleMessageDescriptor(2, 725)));
		
		createCollidableSegment("sub targets 6/7", 392, 224, 3, 7, 0, new MessageDescriptorBag().
				add(new SimpleMessageDescriptor(2, GameMessages.SUB_TARGET_HIT+5)).
				add(new SimpleMessageDescriptor(2, GameMessages.SUB_TARGET_HIT+6)).
				add(new SimpleMessageDescriptor(2, 725)));
		
		createCollidableSegment("sub targets 7/8", 402, 251, 3, 7, 0, new MessageDescriptorBag().
				add(new SimpleMessageDescriptor(2, GameMessages.SUB_TARGET_HIT+6)).
				add(new SimpleMessageDescriptor(2, GameMessages.SUB_TARGET_HIT+7)).
				add(new SimpleMessageDescriptor(2, 725)));
	
		this._showShapes = false;
	}
	
	/**
	 * Creates the hose counter and six resizable hose sections. Each section gets one
	 * SetAttributeAction per diver station that sets its size on HOSE_COUNTER.
	 */
	void hoseInit() throws GameEngineLoadingException {
		go = addGameObject("hose counter");
		
		hoseCounterAttr = getNewIntAttribute(0);
		// Counts SUB_TARGET_FIRST_HIT and raises MOVE_DIVER_STATION at 8, with the last flag true.
		// hoseCounterAttr is assigned here for submarineInit to read.
		IntCounterBehaviour hoseCounter = new IntCounterBehaviour(hoseCounterAttr, GameMessages.SUB_TARGET_FIRST_HIT, 0, 0);		
		hoseCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.MOVE_DIVER_STATION), 8, true);
		go.addBehaviour(hoseCounter);
		resetOnDiveEnded.add(hoseCounterAttr);
		resetOnNewGame.add(hoseCounter);
		
		// Section i uses the element hose_(i+1) on and a size that starts at zero. The size is
		// reset on DIVE_END and on a new game, so the hose shows nothing again after a dive ends.
		for (int i=0; i<HOSE_SEGMENTS; i++) {
			go = addGameObject("hose section " + (i+1));
			final ZoneElement ze = _zoneAssets.getElement("hose_" + (i+1) + " on");
			final DimensionAttribute size = getNewDimensionAttribute(0.0f, 0.0f);
			
			resetOnDiveEnded.add(size);
			// Every section except i = 3 is drawn on aboveFloor.
			go.addBehaviour(new VariableSizeSingleBitmapBehaviour(ze.getBitmap(), size, 0.0f, 0.0f, ze.getBitmapOffset(this), (i!=(HOSE_SEGMENTS/2) ? aboveFloor : null), 201, getNewBooleanAttribute(true), false, 0, ze.getPosition(this), 0));
			
			resetOnNewGame.add(go);
			resetOnNewGame.add(size);
			
			final int zeWidth = ze.getBitmap().getWidth();
			for (int k=0; k<(DIVER_STATIONS); k++) {
				try {
					// For step k, the action on HOSE_COUNTER is given section i, step k + 1 and
					// 1.0f, and sets size to the bitmap width by row i's height. For example, i =
					// 0 and k = 2 sets fi(zeWidth) by fi(87). A failed build prints a trace and
					// skips that step.
					new SetAttributeAction(this, "set hose "+(i+1)+ " segment"+k, 0, false, GameMessages.HOSE_COUNTER, i, (k+1), 1.0f, -10297.0f, size,
							new float[] { fi(zeWidth), fi(hoseSegmentHeights[i][k])}, null);
				} catch (ObjectCreationException e) {
					e.printStackTrace();
				}
			}
		}
	}

	void diverInit() throws GameEngineLoadingException {
		go = addGameObject("diver stations");
		diverStationCounterAttr = getNewIntAttribute(0);
		// Counts MOVE_DIVER_STATION. Value n from 1 to 6 raises CLEAR_DIVER_STATIONS and then
		// DIVER_STATION + n, so the third move starts station 3 with 422. The behaviour and its
		// attribute reset on DIVE_END and on a new game.
		IntCounterBehaviour diverStations = new IntCounterBehaviour(diverStationCounterAttr, GameMessages.MOVE_DIVER_STATION, 0, 0);
		go.addBehaviour(diverStations);
		
		resetOnDiveEnded.add(diverStations);
		resetOnDiveEnded.add(diverStationCounterAttr);
		
		resetOnNewGame.add(diverStations);
		
		for (int i=0; i<DIVER_STATIONS; i++) {
			// Value 0 gets no event because it is the counter's starting value. Diver 1 is the
			// only bitmap created with its first flag true.
			if (i!=0) diverStations.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.CLEAR_DIVER_STATIONS)).add(
			   new SimpleMessageDescriptor(2, GameMessages.DIVER_STATION + i)), i, false);
		
			// Diver i is switched by DIVER_STATION + i and CLEAR_DIVER_STATIONS, reset by
			// resetOnDiveEnded, and drawn on aboveFloor for i = 2 and 5.
			final GameObject diver = createSwitchableBitmap("diver" + (i+1) + "_on", 36, 2047, 0, resetOnDiveEnded, 201, GameMessages.DIVER_STATION + i, GameMessages.CLEAR_DIVER_STATIONS, null, i == 0, true, (i==2 || i==5 ? aboveFloor : null));
			
			// Diver i's animation runs on STATION_COMPLETED + i, and station n completes with
			// STATION_COMPLETED + n.
			go.addBehaviour(new OnOffAnimationBehaviour( diver.getSingleBitmapBehaviour().getVisibleFlag(), GameMessages.STATION_COMPLETED+i, 0, 0.5f, getNewFloatAttribute(0.0f), 0.0f, null, 4, getNewIntAttribute(0), true, true));
		}
	}
	
	/**
	 * Station 1 is the four coral targets. Their first hits send CORAL_TARGET_FIRST_HIT, four of
	 * those raise ALL_CORAL_LIGHTS_ON, and the completion MessageAction, given stationActive, then
	 * sends the completion bag.
	 */
	void station1Init() throws GameEngineLoadingException {
		final ResetAction resetOnStation1Active = new ResetAction(this, 0, false, GameMessages.DIVER_STATION + 1, -10297.0f, -10297.0f, -10297.0f, -10297.0f);
		final ResetAction resetOnStation1Completed = new ResetAction(this, 0, false, GameMessages.STATION_COMPLETED + 1, -10297.0f, -10297.0f, -10297.0f, -10297.0f);
		
		go = addGameObject("coral counter");
		
		final IntAttribute coralCounterAttr = getNewIntAttribute(0);
		// The threshold of 4 equals the number of coral targets. The counter attribute resets on
		// DIVER_STATION + 1 (420), which clears hits counted before the station starts.
		IntCounterBehaviour coralCounter = new IntCounterBehaviour(coralCounterAttr, GameMessages.CORAL_TARGET_FIRST_HIT, 0, 0);
		coralCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.ALL_CORAL_LIGHTS_ON), 4, true);
		go.addBehaviour(coralCounter);
		
		resetOnStation1Active.add(coralCounterAttr);
		resetOnNewGame.add(go);
		
		// stationActive is switched by DIVER_STATION + 1 and ACTIVATE_STATION_SUB. It is passed to
		// the completion MessageAction, which ties ALL_CORAL_LIGHTS_ON to the station state.
		final BooleanAttribute stationActive = getNewBooleanAttribute(false);
		new MessageAction(this, stationActive, 0, false, GameMessages.ALL_CORAL_LIGHTS_ON, -10297.0f, -10297.0f, -10297.0f, -10297.0f, 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.STATION_COMPLETED_GENERIC)).add(
						new SimpleMessageDescriptor(2, GameMessages.STATION_COMPLETED + 1)).add(
								new SimpleMessageDescriptor(2, GameMessages.ACTIVATE_STATION_SUB)), null, null, go);
		go.addBehaviour(new SwitchBehaviour(stationActive, GameMessages.DIVER_STATION + 1, GameMessages.ACTIVATE_STATION_SUB, null));
		resetOnNewGame.add(stationActive);
		
		final GameObject[] lights = new GameObject[4];
		for (int i=0; i<4; i++) {
			go = createTarget(resetOnNewGame, "middle_target_" + (i+1), 4, 2047, 0, 0, 201, 13, GameMessages.CORAL_TARGET_HIT + i,
					new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.CORAL_TARGET_HIT + i)).add(new SimpleMessageDescriptor(2, 725)), null);
			
			final GameObject light = createSwitchableBitmap("green_light" + (i+1) + "_on", 36, 2047, 0, resetOnNewGame,
					201, GameMessages.CORAL_TARGET_HIT + i, GameMessages.ALL_CORAL_LIGHTS_ON, null, false, false, null);
			lights[i] = light;
			
			final BooleanAttribute controlSwitch = getNewBooleanAttribute(false);
			// Each light's control switch takes CORAL_TARGET_HIT + i and ALL_CORAL_LIGHTS_ON and
			// sends CORAL_TARGET_FIRST_HIT, scored 2500. The switch flag resets at station start
			// along with the light.
			light.addBehaviour(new SwitchBehaviour(controlSwitch, GameMessages.CORAL_TARGET_HIT + i, GameMessages.ALL_CORAL_LIGHTS_ON, new SimpleMessageDescriptor(2, GameMessages.CORAL_TARGET_FIRST_HIT), null, false));
			
			resetOnStation1Active.add(light);
			resetOnStation1Active.add(controlSwitch);

			resetOnStation1Completed.add(light);
			
			resetOnNewGame.add(light);
			
			// The green light's visible flag is animated on DIVER_STATION + 1, with
			// CORAL_TARGET_HIT + i as its other id.
			light.addBehaviour( new OnOffAnimationBehaviour( light.getSingleBitmapBehaviour().getVisibleFlag(), GameMessages.DIVER_STATION + 1, GameMessages.CORAL_TARGET_HIT + i, 1.0f, getNewFloatAttribute(0.0f), 0.0f, null, 0, getNewIntAttribute(0), false, false));
		}

		// create the animation ONCE!
		createClonedAnimation(lights, "anim coral lights", GameMessages.ALL_CORAL_LIGHTS_ON, 0, 0.0f, 0.3f, 4, false, 202, resetOnNewGame);
		
		// The double-hit segments join coral targets 0/1, 1/2 and 2/3, each sending both ids and
		// 725 twice. From one segment to the next, x falls by 26 then 23 while y rises by 16:
		// (169, 534), (143, 550), (120, 566).
		createCollidableSegment("coral target double hit - 1/2", 169, 534, 10, -6, 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.CORAL_TARGET_HIT+0)).
				add(new SimpleMessageDescriptor(2, GameMessages.CORAL_TARGET_HIT+1)).add(
						new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 725)));
				
		createCollidableSegment("coral target double hit - 2/3", 143, 550, 11, -6, 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.CORAL_TARGET_HIT+1)).
				add(new SimpleMessageDescriptor(2, GameMessages.CORAL_TARGET_HIT+2)).add(
						new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 725)));
			
		createCollidableSegment("coral target double hit - 3/4", 120, 566, 10, -6, 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.CORAL_TARGET_HIT+2)).
				add(new SimpleMessageDescriptor(2, GameMessages.CORAL_TARGET_HIT+3)).add(
						new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 725)));
	}
	
	/**
	 * Station 2 counts shark bumper hits. Each of the four SHARK_BUMPER_* ids is forwarded as
	 * STATION2_BUMPER_HIT, and 12 of those raise ALL_STATION2_BUMPER_HIT, which the completion
	 * action takes together with stationActive.
	 */
	void station2Init() throws GameEngineLoadingException {
		final int station = 2;
		final int msgCompleted = GameMessages.STATION_COMPLETED + station;
		final int msgDiverStation = GameMessages.DIVER_STATION + station;
		
		final ResetAction resetOnStationActive = new ResetAction(this, 0, false, GameMessages.DIVER_STATION + station, -10297.0f, -10297.0f, -10297.0f, -10297.0f);
		final ResetAction resetOnStationCompleted = new ResetAction(this, 0, false, msgCompleted, -10297.0f, -10297.0f, -10297.0f, -10297.0f);
		
		go = addGameObject("station " + station + " counter");
		
		final IntAttribute counterAttr = getNewIntAttribute(0);
		// The counter resets on DIVER_STATION + 2 (421). Every forwarded hit also scores 4350 and
		// vibrates, whether or not the station is running.
		IntCounterBehaviour counter = new IntCounterBehaviour(counterAttr, GameMessages.STATION2_BUMPER_HIT, 0, 0);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.ALL_STATION2_BUMPER_HIT), 12, true);
		go.addBehaviour(counter);
		
		resetOnStationActive.add(counterAttr);
		resetOnNewGame.add(go);
		
		final BooleanAttribute stationActive = getNewBooleanAttribute(false);
		new MessageAction(this, stationActive, 0, false, GameMessages.ALL_STATION2_BUMPER_HIT, -10297.0f, -10297.0f, -10297.0f, -10297.0f, 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.STATION_COMPLETED_GENERIC)).add(
						new SimpleMessageDescriptor(2, msgCompleted)).add(
								new SimpleMessageDescriptor(2, GameMessages.ACTIVATE_STATION_SUB)), null, null, go);
		go.addBehaviour(new SwitchBehaviour(stationActive, msgDiverStation, GameMessages.ACTIVATE_STATION_SUB, null));
		resetOnNewGame.add(stationActive);

		
		// The four arrays are index-aligned. Entry i names a bumper's active animation, unlit
		// light and lit light, and hitMsgs[i] is the tableInit id that drives them. The third
		// entry is big_bumper_5 on SHARK_BUMPER_MIDDLE_HIT.
		final String[] namesHit = {
			"small_bumper_2_active",
			"small_bumper_3_active",
			"big_bumper_5_active",
			"small_bumper_4_active"
		};
		final String[] namesLightOff = {
			"small_bumper_light_2",
			"small_bumper_light_3",
			"big_bumper_light_5",
			"small_bumper_light_4"
		};
		final String[] namesLightOn = {
			"small_bumper_light_2 on",
			"small_bumper_light_3 on",
			"big_bumper_light_5 on",
			"small_bumper_light_4 on"
		};
		final int[] hitMsgs = {
				GameMessages.SHARK_BUMPER_TOP_HIT,
				GameMessages.SHARK_BUMPER_BOTTOM_HIT_RIGHT,
				GameMessages.SHARK_BUMPER_MIDDLE_HIT,
				GameMessages.SHARK_BUMPER_BOTTOM_HIT_LEFT
		};
		
		for (int i=0; i<namesHit.length; i++) {
			// Each forward action passes null where the completion actions pass a station flag,
			// and is attached to the station counter object.
			new MessageAction(this, null, 0, false, hitMsgs[i], -10297.0f, -10297.0f, -10297.0f, -10297.0f, new MessageDescriptorBag().
			   add(new SimpleMessageDescriptor(2, GameMessages.STATION2_BUMPER_HIT)), null, null, go);
		
			GameObject hit = createTimedAnimation(namesHit[i], 36, 36, 2047, 0, resetOnNewGame, 250, null, hitMsgs[i], 0.15f);
			hit.addBehaviour(_zoneAssets.getElement(namesLightOff[i]).getSingleGraphicalBehaviour(this, 0.0f, 0.0f, null, 251, getNewBooleanAttribute(true), false, 0));
			resetOnNewGame.add(hit);
		
			GameObject light = createTimedAnimation(namesLightOn[i], 36, 36, 2047, 0, resetOnNewGame, 252, null, hitMsgs[i], 0.15f);
			
			resetOnStationActive.add(light);
			resetOnStationCompleted.add(light);
			
			// The lit light is animated on DIVER_STATION + 2, with msgCompleted as its other id,
			// and is reset both at station start and at completion.
			light.addBehaviour( new OnOffAnimationBehaviour( light.getSingleBitmapBehaviour().getVisibleFlag(), GameMessages.DIVER_STATION+station, msgCompleted, 1.0f, getNewFloatAttribute(0.0f), 0.0f, null, 0, getNewIntAttribute(0), false, true));
			
			resetOnNewGame.add(light);
		}
	}
	
	/**
	 * Station 3 uses four jellyfish bumpers that are switched visible at station start. Each dies
	 * after 4 hits, and 4 deaths raise ALL_JELLYFISH_DIED, so completion takes at least 16
	 * jellyfish hits.
	 */
	void station3Init() throws GameEngineLoadingException {
		final int station = 3;
		final int msgCompleted = GameMessages.STATION_COMPLETED + station;
		final int msgDiverStation = GameMessages.DIVER_STATION + station;
		
		final ResetAction resetOnStationActive = new ResetAction(this, 0, false, GameMessages.DIVER_STATION + station, -10297.0f, -10297.0f, -10297.0f, -10297.0f);
		final ResetAction resetOnStationCompleted = new ResetAction(this, 0, false, msgCompleted, -10297.0f, -10297.0f, -10297.0f, -10297.0f);

		go = addGameObject("station " + station + " main counter");
		
		IntAttribute counterAttr = getNewIntAttribute(0);
		// Counts A_JELLYFISH_DIED and raises ALL_JELLYFISH_DIED at 4, one for each jellyfish. The
		// attribute is reset at station start.
		IntCounterBehaviour counter = new IntCounterBehaviour(counterAttr, GameMessages.A_JELLYFISH_DIED, 0, 0);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.ALL_JELLYFISH_DIED), 4, false);
		go.addBehaviour(counter);
		
		resetOnStationActive.add(counterAttr);
		resetOnNewGame.add(go);
		
		// triggered does the job stationActive does in the other stations. It is switched by
		// DIVER_STATION + 3 and ACTIVATE_STATION_SUB and handed to the completion action.
		BooleanAttribute triggered = getNewBooleanAttribute(false);
		
		new MessageAction(this, triggered, 0, false, GameMessages.ALL_JELLYFISH_DIED, -10297.0f, -10297.0f, -10297.0f, -10297.0f, 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.STATION_COMPLETED_GENERIC)).add(
						new SimpleMessageDescriptor(2, msgCompleted)).add(
								new SimpleMessageDescriptor(2, GameMessages.ACTIVATE_STATION_SUB)), null, null, go);
		
		go.addBehaviour(new SwitchBehaviour(triggered, msgDiverStation, GameMessages.ACTIVATE_STATION_SUB, null));
		resetOnNewGame.add(triggered);

		// Every id jellyfish i uses is offset by i: JELLYFISH_BUMPER_HIT + i for hits and
		// JELLYFISH_DIED + i for death. For example, the second jellyfish (i = 1) uses 448 and
		// 455. Lid, lights and animation use aboveFloor except for i = 3, while the bumper always
		// does.
		for (int i=0; i<4; i++) {
			final BooleanAttribute lidVisible = getNewBooleanAttribute(true);
			GameObject lid = addGameObject("jellyfish lid " + (i+1));
			lid.addBehaviour(_zoneAssets.getElement("jellyfish_lid_" + (i+1)).getSingleGraphicalBehaviour(this, 0.0f, 0.0f, (i!=3 ? aboveFloor : null), 201, lidVisible, false, 0));
			
			resetOnStationCompleted.add(lidVisible);
			resetOnNewGame.add(lidVisible);
			
			GameObject bumper = createBumper("jellyfish_" + (i+1), 36, 2047, 0, null, 250, 0, 15.5f, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.JELLYFISH_BUMPER_HIT+i)), 24, 24, false, aboveFloor);
			// The bumper's visible flag is switched by the station start and by its own death id.
			// The SetAttributeActions below also force it to 0 on death and on completion.
			bumper.addBehaviour(new SwitchBehaviour(bumper.getSingleBitmapBehaviour().getVisibleFlag(), msgDiverStation, GameMessages.JELLYFISH_DIED+i, null));
			resetOnNewGame.add(bumper);
		
			IntAttribute jellyCounterAttr = getNewIntAttribute(0);
			// Per-jellyfish counter: the fourth hit raises A_JELLYFISH_DIED (scored 25000) and
			// JELLYFISH_DIED + i. It resets at station start and on a new game, so partly hit
			// jellyfish start fresh each time the station begins.
			IntCounterBehaviour jellyCounter = new IntCounterBehaviour(jellyCounterAttr, GameMessages.JELLYFISH_BUMPER_HIT+i, 0, 0);
			jellyCounter.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.A_JELLYFISH_DIED)).add(
				new SimpleMessageDescriptor(2, GameMessages.JELLYFISH_DIED+i)), 4, false);
			
			bumper.addBehaviour(jellyCounter);
			
			resetOnStationActive.add(jellyCounterAttr);
			resetOnNewGame.add(jellyCounter);
			createTimedAnimation("jellyfish_" + (i+1) + "_active", 36, 36, 2047, 0, resetOnNewGame, 250, (i!=3 ? aboveFloor : null), GameMessages.JELLYFISH_BUMPER_HIT+i, 0.15f);
			
			// jellyfish light off
			final GameObject lightOff = addGameObject("jellyfish light off " + (i+1));
			// The unlit jelly light is drawn at z 251 between the active animation at 250 and the
			// lit light at 252. Its flag starts false and is switched by the station start and the
			// death id.
			lightOff.addBehaviour(_zoneAssets.getElement("jelly_light_" + (i+1)).getSingleGraphicalBehaviour(this, 0.0f, 0.0f, (i!=3 ? aboveFloor : null), 251, getNewBooleanAttribute(false), false, 0));
			lightOff.addBehaviour(new SwitchBehaviour(lightOff.getSingleBitmapBehaviour().getVisibleFlag(), msgDiverStation, GameMessages.JELLYFISH_DIED+i, null));
			
			GameObject lightOn = createTimedAnimation("jelly_light_" + (i+1) + " on", 36, 36, 2047, 0, resetOnNewGame, 252, (i!=3 ? aboveFloor : null), GameMessages.JELLYFISH_BUMPER_HIT+i, 0.15f);
		
			lightOn.addBehaviour(new OnOffAnimationBehaviour(lightOn.getSingleBitmapBehaviour().getVisibleFlag(), msgDiverStation, GameMessages.JELLYFISH_DIED+i, 1.0f, getNewFloatAttribute(0.0f), 0.0f, null, 0, getNewIntAttribute(0), false, true));
			resetOnStationCompleted.add(lightOn);
			resetOnNewGame.add(lightOn);
			
			
			final BooleanAttribute bumperVisibleAndActive = bumper.getSingleBitmapBehaviour().getVisibleFlag();
			
			// The jellyfish and its unlit light start hidden; the station start shows both.
			bumperVisibleAndActive.value = false;
			resetOnStationActive.add(bumperVisibleAndActive);
			resetOnNewGame.add(bumperVisibleAndActive);
			
			final BooleanAttribute lightVisible = lightOff.getSingleBitmapBehaviour().getVisibleFlag();
			lightVisible.value = false;
			resetOnNewGame.add(lightVisible);
			resetOnStationActive.add(lightVisible);
			
			// Station start hides the lid. Death shows the lid and hides the bumper and the unlit
			// light. Completion hides the bumper and light again for any jellyfish still alive.
			try {
				new SetAttributeAction(this, "turn off lid on station start", 0, false, msgDiverStation, -10297.0f, -10297.0f, -10297.0f, -10297.0f, lidVisible, new float[] { 0.0f }, null);
				new SetAttributeAction(this, "turn on lid on jellyfish dead", 0, false, GameMessages.JELLYFISH_DIED+i, -10297.0f, -10297.0f, -10297.0f, -10297.0f, lidVisible, new float[] { 1.0f }, null);
				
				new SetAttributeAction(this, "turn off jellyfish on enough hit", 0, false, GameMessages.JELLYFISH_DIED+i, -10297.0f, -10297.0f, -10297.0f, -10297.0f, bumperVisibleAndActive, new float[] { 0.0f }, null);
				
				new SetAttributeAction(this, "turn off light on enough hit", 0, false, GameMessages.JELLYFISH_DIED+i, -10297.0f, -10297.0f, -10297.0f, -10297.0f, lightVisible, new float[] { 0.0f }, null);
				new SetAttributeAction(this, "turn off jellyfish on completed", 0, false, msgCompleted, -10297.0f, -10297.0f, -10297.0f, -10297.0f, bumperVisibleAndActive, new float[] { 0.0f }, null);
				new SetAttributeAction(this, "turn off light on completed", 0, false, msgCompleted, -10297.0f, -10297.0f, -10297.0f, -10297.0f, lightVisible, new float[] { 0.0f }, null);
			} catch (ObjectCreationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Station 4 needs two objectives, 10 bumper hits and all 5 rollovers. Each objective sets a
	 * flag that sends STATION4_CHECK_OBJECTIVES, and the set holding both flags carries
	 * ALL_STATION4_OBJECTIVES_COMPLETED into the completion action.
	 */
	void station4Init() throws GameEngineLoadingException {
		final int station = 4;
		final int msgCompleted = GameMessages.STATION_COMPLETED + station;
		final int msgDiverStation = GameMessages.DIVER_STATION + station;
		
		final ResetAction resetOnStationActive = new ResetAction(this, 0, false, GameMessages.DIVER_STATION + station, -10297.0f, -10297.0f, -10297.0f, -10297.0f);
		final ResetAction resetOnStationCompleted = new ResetAction(this, 0, false, msgCompleted, -10297.0f, -10297.0f, -10297.0f, -10297.0f);

		final BooleanAttribute stationActive = getNewBooleanAttribute(false);
		new MessageAction(this, stationActive, 0, false, GameMessages.ALL_STATION4_OBJECTIVES_COMPLETED, -10297.0f, -10297.0f, -10297.0f, -10297.0f, 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.STATION_COMPLETED_GENERIC)).add(
						new SimpleMessageDescriptor(2, msgCompleted)).add(
								new SimpleMessageDescriptor(2, GameMessages.ACTIVATE_STATION_SUB)), null, null, go);
		go.addBehaviour(new SwitchBehaviour(stationActive, msgDiverStation, GameMessages.ACTIVATE_STATION_SUB, null));
		resetOnNewGame.add(stationActive);
	
		
		BooleanAttributeSetBehaviour objSet;
		// objSet is created before the two objective flags exist so that each can be added to it.
		// It listens for STATION4_CHECK_OBJECTIVES.
		objSet = new BooleanAttributeSetBehaviour(new SimpleMessageDescriptor(2, GameMessages.ALL_STATION4_OBJECTIVES_COMPLETED), GameMessages.STATION4_CHECK_OBJECTIVES, 0, 0);
		
		go = addGameObject("station " + station + " master controller");
		go.addBehaviour(objSet);
		
		go = addGameObject("station " + station + " bumper counter");
		IntAttribute counterAttr = getNewIntAttribute(0);
		// Counts STATION4_BUMPER_HIT_GENERIC and raises ALL_STATION4_BUMPER_HIT at 10. Its
		// attribute resets at station start and on a new game.
		IntCounterBehaviour counter = new IntCounterBehaviour(counterAttr, GameMessages.STATION4_BUMPER_HIT_GENERIC, 0, 0);
		counter.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.ALL_STATION4_BUMPER_HIT)), 10, false);
		go.addBehaviour(counter);
		
		// A second counter on the same generic id raises OPEN_CAVERN at 15, with the last flag
		// true. OPEN_CAVERN scores 10206, plays Sounds.OPEN_DOOR and is the second id of left_door
		// 2 in triggersInit.
		IntAttribute openCavernCounterAttr = getNewIntAttribute(0);
		IntCounterBehaviour openCavernCounter = new IntCounterBehaviour(openCavernCounterAttr, GameMessages.STATION4_BUMPER_HIT_GENERIC, 0, 0);
		openCavernCounter.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.OPEN_CAVERN)), 15, true);
		go.addBehaviour(openCavernCounter);
		
		resetOnStationActive.add(counterAttr);
		resetOnNewGame.add(counterAttr);

		// Flag for the bumper objective. It is switched by ALL_STATION4_BUMPER_HIT and
		// msgCompleted and sends STATION4_CHECK_OBJECTIVES.
		BooleanAttribute triggered = getNewBooleanAttribute(false);
		go.addBehaviour(new SwitchBehaviour(triggered, GameMessages.ALL_STATION4_BUMPER_HIT, msgCompleted, new SimpleMessageDescriptor(2, GameMessages.STATION4_CHECK_OBJECTIVES), null, false));
		objSet.addAttribute(triggered);
		resetOnNewGame.add(go);
		
		go = addGameObject("station " + station + " triggers counter");
		counterAttr = getNewIntAttribute(0);
		// Five rollovers give five STATION4_TRIGGER_GENERIC messages, scored 5000 each.
		// ALL_STATION4_TRIGGER_HIT, raised at 5, scores 10000 and is the id passed to the
		// ScorerBehaviour constructor in scoreInit.
		IntCounterBehaviour counter1 = new IntCounterBehaviour(counterAttr, GameMessages.STATION4_TRIGGER_GENERIC, 0, 0);
		counter1.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.ALL_STATION4_TRIGGER_HIT)), 5, true);
		go.addBehaviour(counter1);
		resetOnStationActive.add(counterAttr);
		
		triggered = getNewBooleanAttribute(false);
		go.addBehaviour(new SwitchBehaviour(triggered, GameMessages.ALL_STATION4_TRIGGER_HIT, msgCompleted, new SimpleMessageDescriptor(2, GameMessages.STATION4_CHECK_OBJECTIVES), null, false));
		objSet.addAttribute(triggered);
		resetOnNewGame.add(go);
		
		// 1st column : bumpers
		
		for (int i=0; i<4; i++) {
			// Each station 4 bumper id from tableInit (465 to 468) is forwarded as
			// STATION4_BUMPER_HIT_GENERIC. That one message feeds both the 10-hit and the 15-hit
			// counters.
			new MessageAction(this, null, 0, false, GameMessages.STATION4_BUMPER_HIT + i, -10297.0f, -10297.0f, -10297.0f, -10297.0f, new MessageDescriptorBag().
				add(new SimpleMessageDescriptor(2, GameMessages.STATION4_BUMPER_HIT_GENERIC)), null, null, go);
			
			GameObject hit = createTimedAnimation("big_bumper_" + (i+1) + "_active", 36, 36, 2047, 0, resetOnNewGame, 250, null, GameMessages.STATION4_BUMPER_HIT + i, 0.15f);
			hit.addBehaviour(_zoneAssets.getElement("big_bumper_light_" + (i+1)).getSingleGraphicalBehaviour(this, 0.0f, 0.0f, null, 251, getNewBooleanAttribute(true), false, 0));
			
			GameObject light = createTimedAnimation("big_bumper_light_" + (i+1) + " on", 36, 36, 2047, 0, resetOnNewGame, 252, null, GameMessages.STATION4_BUMPER_HIT + i, 0.15f);
			resetOnStationActive.add(light);
			resetOnStationCompleted.add(light);

			resetOnNewGame.add(light);
			
			light.addBehaviour( new OnOffAnimationBehaviour( light.getSingleBitmapBehaviour().getVisibleFlag(), msgDiverStation, GameMessages.ALL_STATION4_BUMPER_HIT, 1.0f, getNewFloatAttribute(0.0f), 0.0f, null, 0, getNewIntAttribute(0), false, true));
		}
		
		// multiple triggers
		
		objSet = new BooleanAttributeSetBehaviour(null, 0, 723, 724);
		// Both sets take 723 and 724, the left-hand and right-hand flipper ids from flipperInit,
		// and carry no message. objSet holds the rollovers' own switch attributes, and objSetRand
		// holds a separate flag per rollover.
		BooleanAttributeSetBehaviour objSetRand = new BooleanAttributeSetBehaviour(null, 0, 723, 724);
		go.addBehaviour(objSet);
		go.addBehaviour(objSetRand);
		
		final GameObject[] triggers = new GameObject[5];
		for (int i=0; i<5; i++) {
			final GameObject trigger = createTriggerTarget("center_rollover_light" + (i+1) + "_on", 36, 36, 2047, 0, 0, 201, resetOnNewGame, 0, 58, 36, 0, 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.STATION4_TRIGGER_HIT + i)).add(new SimpleMessageDescriptor(2, 743)), GameMessages.STATION4_TRIGGER_HIT + i, GameMessages.ALL_STATION4_TRIGGER_HIT, (i!=1 && i!=2 ? null : aboveFloor));
			
			triggers[i] = trigger;

			final BooleanAttribute attr = getNewBooleanAttribute(false);
			objSet.addAttribute(trigger.getSwitchBehaviour().getAttribute());
			objSetRand.addAttribute(attr);
			
			// This extra switch sends STATION4_TRIGGER_GENERIC on the rollover's hit id and takes
			// ALL_STATION4_TRIGGER_HIT as its other id. Its flag is the one objSetRand holds.
			trigger.addBehaviour(new SwitchBehaviour(attr, GameMessages.STATION4_TRIGGER_HIT + i, GameMessages.ALL_STATION4_TRIGGER_HIT, new SimpleMessageDescriptor(2, GameMessages.STATION4_TRIGGER_GENERIC), null, false));
			
			resetOnStationActive.add(trigger);
			resetOnStationCompleted.add(trigger);
			resetOnNewGame.add(trigger);
			
			// The rollover's visible flag is animated on DIVER_STATION + 4, with
			// STATION4_TRIGGER_HIT + i as its other id.
			trigger.addBehaviour( new OnOffAnimationBehaviour( trigger.getSingleBitmapBehaviour().getVisibleFlag(), msgDiverStation, GameMessages.STATION4_TRIGGER_HIT + i, 1.0f, getNewFloatAttribute(0.0f), 0.0f, null, 0, getNewIntAttribute(0), false, false));
		}

		// create the animation ONCE!
		createClonedAnimation(triggers, "anim mult lights", GameMessages.ALL_STATION4_TRIGGER_HIT, 0, 0.0f, 0.3f, 4, false, 202, resetOnNewGame);
	}
	
	/**
	 * Station 5 completes on a single CAVERN_EXPLORED after its start. The counter raises
	 * ALL_STATION5_OBJECTIVES_COMPLETED at 1 and resets on DIVER_STATION + 5 (424). The cavern
	 * light is animated on the station start, with msgCompleted as its other id.
	 */
	void station5Init() throws GameEngineLoadingException {
		final int station = 5;
		final int msgCompleted = GameMessages.STATION_COMPLETED + station;
		final int msgDiverStation = GameMessages.DIVER_STATION + station;

		final ResetAction resetOnStationActive = new ResetAction(this, 0, false, GameMessages.DIVER_STATION + station, -10297.0f, -10297.0f, -10297.0f, -10297.0f);
		
		final BooleanAttribute stationActive = getNewBooleanAttribute(false);
		new MessageAction(this, stationActive, 0, false, GameMessages.ALL_STATION5_OBJECTIVES_COMPLETED, -10297.0f, -10297.0f, -10297.0f, -10297.0f, 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.STATION_COMPLETED_GENERIC)).add(
						new SimpleMessageDescriptor(2, msgCompleted)).add(
								new SimpleMessageDescriptor(2, GameMessages.ACTIVATE_STATION_SUB)), null, null, go);
		go.addBehaviour(new SwitchBehaviour(stationActive, msgDiverStation, GameMessages.ACTIVATE_STATION_SUB, null));
		resetOnNewGame.add(stationActive);
		
		
		go = addGameObject("station " + station + " cavern exploration counter");
		IntAttribute counterAttr = getNewIntAttribute(0);
		IntCounterBehaviour counter = new IntCounterBehaviour(counterAttr, GameMessages.CAVERN_EXPLORED, 0, 0);
		counter.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.ALL_STATION5_OBJECTIVES_COMPLETED)), 1, false);
		go.addBehaviour(counter);
		resetOnStationActive.add(counterAttr);
		resetOnNewGame.add(go);

		// illuminated hole light
		
		go = addGameObject("cavern light");
		go.addBehaviour(_zoneAssets.getElement("middlehole_light_on").getSingleGraphicalBehaviour(this, 0.0f, 0.0f, null, 201, getNewBooleanAttribute(false), false, 0));
		go.addBehaviour(new OnOffAnimationBehaviour(go.getSingleBitmapBehaviour().getVisibleFlag(), msgDiverStation, msgCompleted, 1.0f, getNewFloatAttribute(0.0f), 0.0f, null, -1, getNewIntAttribute(0), false, true));
	}
	
	/**
	 * Station 6 is the last station. Four bottom rollovers raise ALL_STATION6_TRIGGER_HIT, and its
	 * completion bag also sends DIVE_END, which fires resetOnDiveEnded and returns the diver
	 * counter, hose and divers to their starting state.
	 */
	void station6Init() throws GameEngineLoadingException {
		final int station = 6;
		final int msgCompleted = GameMessages.STATION_COMPLETED + station;
		final int msgDiverStation = GameMessages.DIVER_STATION + station;

		final ResetAction resetOnStationActive = new ResetAction(this, 0, false, GameMessages.DIVER_STATION + station, -10297.0f, -10297.0f, -10297.0f, -10297.0f);
		final ResetAction resetOnStationCompleted = new ResetAction(this, 0, false, msgCompleted, -10297.0f, -10297.0f, -10297.0f, -10297.0f);

		final BooleanAttribute stationActive = getNewBooleanAttribute(false);
		new MessageAction(this, stationActive, 0, false, GameMessages.ALL_STATION6_TRIGGER_HIT, -10297.0f, -10297.0f, -10297.0f, -10297.0f, new MessageDescriptorBag().
				add(new SimpleMessageDescriptor(2, GameMessages.STATION_COMPLETED_GENERIC)).
				add(new SimpleMessageDescriptor(2, msgCompleted)).add(new SimpleMessageDescriptor(2, GameMessages.DIVE_END)).
				add(new SimpleMessageDescriptor(2, GameMessages.ACTIVATE_STATION_SUB)), null, null, go);
		go.addBehaviour(new SwitchBehaviour(stationActive, msgDiverStation, GameMessages.ACTIVATE_STATION_SUB, null));
		resetOnNewGame.add(stationActive);
	
		go = addGameObject("station " + station + " trigger counter");
		
		final IntAttribute counterAttr = getNewIntAttribute(0);

		IntCounterBehaviour counter = new IntCounterBehaviour(counterAttr, GameMessages.STATION6_TRIGGER_GENERIC, 0, 0);
		counter.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.ALL_STATION6_TRIGGER_HIT)), 4, true);
		go.addBehaviour(counter);
		
		resetOnStationActive.add(counterAttr);
		resetOnNewGame.add(go);
		
		final GameObject[] triggers = new GameObject[4];
		// Rollover 1 alone uses aboveFloor. Each rollover sends STATION6_TRIGGER_HIT + i and 743
		// (Sounds.TRIGGER), and its extra switch sends STATION6_TRIGGER_GENERIC to the counter.
		for (int i=0; i<4; i++) {
			final GameObject trigger = createTriggerTarget("bottom_rollover_light" + (i+1) + "_on", 36, 36, 2047, 0, 0, 202, resetOnNewGame, 0, 58, 36, 0, 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.STATION6_TRIGGER_HIT + i)).add(new SimpleMessageDescriptor(2, 743)), GameMessages.STATION6_TRIGGER_HIT + i, GameMessages.ALL_STATION6_TRIGGER_HIT, (i==1 ? aboveFloor : null));
			
			triggers[i] = trigger;
			trigger.addBehaviour(new SwitchBehaviour(getNewBooleanAttribute(false), GameMessages.STATION6_TRIGGER_HIT + i, GameMessages.ALL_STATION6_TRIGGER_HIT, new SimpleMessageDescriptor(2, GameMessages.STATION6_TRIGGER_GENERIC), null, false));
			
			resetOnStationActive.add(trigger);
			resetOnStationCompleted.add(trigger);
			resetOnNewGame.add(trigger);
			
			trigger.addBehaviour( new OnOffAnimationBehaviour( trigger.getSingleBitmapBehaviour().getVisibleFlag(), msgDiverStation, GameMessages.STATION6_TRIGGER_HIT + i, 1.0f, getNewFloatAttribute(0.0f), 0.0f, null, -1, getNewIntAttribute(0), true, false));
		}

		// create the animation ONCE!
		createClonedAnimation(triggers, "anim station 6 trigger lights", GameMessages.ALL_STATION6_TRIGGER_HIT, 0, 0.0f, 0.3f, 4, false, 202, resetOnNewGame);
	}
	
	protected void miniGameInit() { }
	
	/**
	 * resetOnDiveEnded is built before diverInit, hoseInit and submarineInit add to it. Those
	 * three run in this order because submarineInit reads the attributes the other two assign. The
	 * six station hooks follow, then the vibration and sound mappings.
	 */
	protected void postGeneralInit() throws GameEngineLoadingException {
		
		resetOnNewGame.add(ballFactory);
		
		createCamera(screenWidth, screenHeight, pinballWidthSc, pinballHeightSc, 840, resetOnNewGame, 304, 1716, 36);
		
		createDeadBallZone(pinballWidthSc, pinballHeightSc, 0);
		
		resetOnDiveEnded = new ResetAction(this, 0, false, GameMessages.DIVE_END, -10297.0f, -10297.0f, -10297.0f, -10297.0f);
		
		diverInit();
		hoseInit();
		submarineInit();
		
		station1Init();
		station2Init();
		station3Init();
		station4Init();
		station5Init();
		station6Init();

		// Every mapped id gets the value 30. 711 covers all bag-based element areas in tableInit,
		// and 723 and 724 are the flipper ids.
		vibeServer.addVibeMessage(711, 30);
		vibeServer.addVibeMessage(GameMessages.STATION2_BUMPER_HIT, 30);
		vibeServer.addVibeMessage(GameMessages.JELLYFISH_BUMPER_HIT, 30);
		vibeServer.addVibeMessage(GameMessages.JELLYFISH_BUMPER_HIT + 1, 30);
		vibeServer.addVibeMessage(GameMessages.JELLYFISH_BUMPER_HIT + 2, 30);
		vibeServer.addVibeMessage(GameMessages.JELLYFISH_BUMPER_HIT + 3, 30);
		vibeServer.addVibeMessage(GameMessages.SLINGSHOT_HIT, 30);
		vibeServer.addVibeMessage(GameMessages.SMALL_BUMPER_TOP_HIT, 30);
		vibeServer.addVibeMessage(723, 30);
		vibeServer.addVibeMessage(724, 30);

		// Each Sounds field is read now as an int, so a later assignment in loadSounds does not
		// change a mapping already added. The handles used here are whatever the fields hold when
		// this hook runs.
		soundServer.addSoundMessage(GameMessages.JELLYFISH_BUMPER_HIT, Sounds.JELLYFISH);
		soundServer.addSoundMessage(GameMessages.JELLYFISH_BUMPER_HIT + 1, Sounds.JELLYFISH);
		soundServer.addSoundMessage(GameMessages.JELLYFISH_BUMPER_HIT + 2, Sounds.JELLYFISH);
		soundServer.addSoundMessage(GameMessages.JELLYFISH_BUMPER_HIT + 3, Sounds.JELLYFISH);
		soundServer.addSoundMessage(GameMessages.END_OF_RAMP1, Sounds.END_OF_RAMP);
		soundServer.addSoundMessage(GameMessages.END_OF_RAMP2, Sounds.END_OF_RAMP);
		soundServer.addSoundMessage(GameMessages.END_OF_RAMP3, Sounds.END_OF_RAMP);
		soundServer.addSoundMessage(711, Sounds.BUMPER);
		soundServer.addSoundMessage(GameMessages.SMALL_BUMPER_TOP_HIT, Sounds.BUMPER);
		soundServer.addSoundMessage(GameMessages.SHARK_BUMPER_BOTTOM_HIT_LEFT, Sounds.BUMPER);
		soundServer.addSoundMessage(GameMessages.SHARK_BUMPER_BOTTOM_HIT_RIGHT, Sounds.BUMPER);
		soundServer.addSoundMessage(GameMessages.SHARK_BUMPER_MIDDLE_HIT, Sounds.BUMPER);
		soundServer.addSoundMessage(GameMessages.SHARK_BUMPER_TOP_HIT, Sounds.BUMPER);
		soundServer.addSoundMessage(GameMessages.SLINGSHOT_HIT, Sounds.BUMPER);
		soundServer.addSoundMessage(712, Sounds.EXTRA_BALL);
		soundServer.addSoundMessage(GameMessages.SUB_TARGET_HIT, Sounds.TARGET);
		soundServer.addSoundMessage(753, Sounds.GAMEOVER);
		soundServer.addSoundMessage(727, Sounds.GATE);
		soundServer.addSoundMessage(706, Sounds.LAUNCH);
		soundServer.addSoundMessage(GameMessages.CORAL_TARGET_HIT + 0, Sounds.TARGET);
		soundServer.addSoundMessage(GameMessages.CORAL_TARGET_HIT + 1, Sounds.TARGET);
		soundServer.addSoundMessage(GameMessages.CORAL_TARGET_HIT + 2, Sounds.TARGET);
		soundServer.addSoundMessage(GameMessages.CORAL_TARGET_HIT + 3, Sounds.TARGET);
		soundServer.addSoundMessage(GameMessages.SUB_TARGET_HIT, Sounds.TARGET);
		soundServer.addSoundMessage(GameMessages.SUB_TARGET_HIT + 1, Sounds.TARGET);
		soundServer.addSoundMessage(GameMessages.SUB_TARGET_HIT + 2, Sounds.TARGET);
		soundServer.addSoundMessage(GameMessages.SUB_TARGET_HIT + 3, Sounds.TARGET);
		soundServer.addSoundMessage(GameMessages.SUB_TARGET_HIT + 4, Sounds.TARGET);
		soundServer.addSoundMessage(GameMessages.SUB_TARGET_HIT + 5, Sounds.TARGET);
		soundServer.addSoundMessage(GameMessages.SUB_TARGET_HIT + 6, Sounds.TARGET);
		soundServer.addSoundMessage(GameMessages.SUB_TARGET_HIT + 7, Sounds.TARGET);
		soundServer.addSoundMessage(GameMessages.BOTTOM_PIN_HIT, Sounds.PIN);
		soundServer.addSoundMessage(GameMessages.MIDDLE_PIN_HIT, Sounds.PIN);
		soundServer.addSoundMessage(GameMessages.BOTTOM_LEFT_TARGET_HIT, Sounds.ALL_TARGETS);
		soundServer.addSoundMessage(GameMessages.BOTTOM_RIGHT_TARGET_RIGHT_HIT, Sounds.TARGET);
		soundServer.addSoundMessage(GameMessages.BOTTOM_RIGHT_TARGET_LEFT_HIT, Sounds.TARGET);
		soundServer.addSoundMessage(732, Sounds.MULTIBALL);
		soundServer.addSoundMessage(GameMessages.SLINGSHOT_HIT, Sounds.BUMPER);
		soundServer.addSoundMessage(GameMessages.MOVE_DIVER_STATION, Sounds.DIVE);
		soundServer.addSoundMessage(104, Sounds.START);
		soundServer.addSoundMessage(GameMessages.STATION_COMPLETED_GENERIC, Sounds.STATION_COMPLETED);
		soundServer.addSoundMessage(GameMessages.ALL_CORAL_LIGHTS_ON, Sounds.ALL_TARGETS);
		soundServer.addSoundMessage(GameMessages.ALL_STATION4_TRIGGER_HIT, Sounds.ALL_TRIGGERS);
		soundServer.addSoundMessage(GameMessages.OPEN_BOTTOM_LEFT_HOLE, Sounds.OPEN_DOOR);
		soundServer.addSoundMessage(GameMessages.OPEN_BOTTOM_RIGHT_HOLE, Sounds.OPEN_DOOR);
		soundServer.addSoundMessage(743, Sounds.TRIGGER);
		soundServer.addSoundMessage(GameMessages.SPEED_PATCH, Sounds.SPEED_PATCH);
		soundServer.addSoundMessage(GameMessages.ENTER_SHARK_AREA, Sounds.SHARK_SUSPENCE);
		soundServer.addSoundMessage(GameMessages.OPEN_CAVERN, Sounds.OPEN_DOOR);
		soundServer.addSoundMessage(GameMessages.BOTTOM_LEFT_HOLE, Sounds.BALL_HOLE_TRANSFER);
		soundServer.addSoundMessage(GameMessages.CAVERN_EXPLORED, Sounds.BALL_HOLE_TRANSFER);
		soundServer.addSoundMessage(GameMessages.SHARK_TOP_HOLE, Sounds.BALL_HOLE_TRANSFER);
		soundServer.addSoundMessage(GameMessages.ENTER_SHARK_AREA, Sounds.SHARK_SUSPENCE);
		soundServer.addSoundMessage(GameMessages.ALL_TOP_TRIGGER_HIT, Sounds.ALL_TRIGGERS);
		soundServer.addSoundMessage(GameMessages.ALL_STATION6_TRIGGER_HIT, Sounds.ALL_TRIGGERS);
	}

	/**
	 * Creates the three doors, the two top rollovers with their 2-hit counter, and the shark area
	 * trigger.
	 */
	protected void triggersInit() throws GameEngineLoadingException {
		// offsets[_df] indexes a two-entry array, so _df must be 0 or 1, or this throws
		// ArrayIndexOutOfBoundsException.
		final int[] offsets = {0, 1};
		
		// The doors take id pairs CAVERN_EXPLORED/OPEN_CAVERN, CLOSE_/OPEN_BOTTOM_LEFT_HOLE and
		// CLOSE_/OPEN_BOTTOM_RIGHT_HOLE, and all three are reset on each new ball.
		createDoor("left_door 2", 36, 36, 2047, 0, resetOnNewBall, 201, 0, 19, -24, GameMessages.CAVERN_EXPLORED, GameMessages.OPEN_CAVERN, false, null, null, 0, offsets[_df]);
		
		createDoor("left_door", 36, 36, 2047, 0, resetOnNewBall, 201, 0, 27, 19, GameMessages.CLOSE_BOTTOM_LEFT_HOLE, GameMessages.OPEN_BOTTOM_LEFT_HOLE, false, null, null, 0, offsets[_df]);
		createDoor("right_door", 36, 36, 2047, 0, resetOnNewBall, 201, 0, 27, -19, GameMessages.CLOSE_BOTTOM_RIGHT_HOLE, GameMessages.OPEN_BOTTOM_RIGHT_HOLE, false, null, null, 0, offsets[_df]);
	
		// Each top rollover sends its side id and 743. Its extra switch sends TOP_TRIGGER_GENERIC,
		// scored 11560, and two of those raise ALL_TOP_TRIGGER_HIT, which runs the cloned
		// animation and plays Sounds.ALL_TRIGGERS.
		GameObject trigger1 = createTriggerTarget("top_rollover_light1_on", 36, 36, 2047, 0, 0, 201, resetOnNewGame, 0, 58, 36, 0, 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(4, GameMessages.TOP_TRIGGER_LEFT)).add(
				new SimpleMessageDescriptor(2, 743)), GameMessages.TOP_TRIGGER_LEFT, GameMessages.ALL_TOP_TRIGGER_HIT, null);
		
		trigger1.addBehaviour(new SwitchBehaviour(getNewBooleanAttribute(false), GameMessages.TOP_TRIGGER_LEFT, GameMessages.ALL_TOP_TRIGGER_HIT,
				new SimpleMessageDescriptor(2, GameMessages.TOP_TRIGGER_GENERIC), null, false));

		GameObject trigger2 = createTriggerTarget("top_rollover_light2_on", 36, 36, 2047, 0, 0, 201, resetOnNewGame, 0, 58, 36, 0, 
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(4, GameMessages.TOP_TRIGGER_RIGHT)).add(
				new SimpleMessageDescriptor(2, 743)), GameMessages.TOP_TRIGGER_RIGHT, GameMessages.ALL_TOP_TRIGGER_HIT, null);
		
		trigger2.addBehaviour(new SwitchBehaviour(getNewBooleanAttribute(false), GameMessages.TOP_TRIGGER_RIGHT, GameMessages.ALL_TOP_TRIGGER_HIT,
				new SimpleMessageDescriptor(2, GameMessages.TOP_TRIGGER_GENERIC), null, false));

		go = addGameObject("top triggers counter");
		IntAttribute counterAttr = getNewIntAttribute(0);
		IntCounterBehaviour counter = new IntCounterBehaviour(counterAttr, GameMessages.TOP_TRIGGER_GENERIC, 0, 0);
		counter.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.ALL_TOP_TRIGGER_HIT)), 2, true);
		go.addBehaviour(counter);
		resetOnNewGame.add(go);
		
		createClonedAnimation(new GameObject[] { trigger1, trigger2 }, "top trigger anim", GameMessages.ALL_TOP_TRIGGER_HIT, 0, 0.0f, 0.3f, 3, false, 202, resetOnNewGame);
		
		// A 102 × 162 main-table area at (493, 673) sends ENTER_SHARK_AREA, played as
		// Sounds.SHARK_SUSPENCE.
		go = addGameObject("shark trigger");
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)));
		
		go.addBehaviour(new TriggerableBehaviour(this, getNewBooleanAttribute(true), getNewPositionAttribute(fi(493.0f), fi(673.0f)), getNewDimensionAttribute(fi(102.0f), fi(162.0f)), 
				new SimpleMessageDescriptor(2, GameMessages.ENTER_SHARK_AREA), 0, true, getNewBooleanAttribute(false)));
		resetOnNewGame.add(go);
	}

	/**
	 * Loads only when sound is on; otherwise each field keeps its index 0 to 23. END_OF_RAMP and
	 * ALL_TRIGGERS both load bonus10. Each field gets whatever loadSound returns for its name and
	 * byte.
	 */
	public void loadSounds() {
		if(Assets.settings.soundOn.value) {
			Sounds.BUMPER = _zoneAssets.loadSound("bumper", (byte)0);
			Sounds.LAUNCH = _zoneAssets.loadSound("pinball_table3_launch", (byte)2);
			Sounds.TARGET = _zoneAssets.loadSound("targetb", (byte)0);
			Sounds.GATE = _zoneAssets.loadSound("gate", (byte)0);
			Sounds.GAMEOVER = _zoneAssets.loadSound("gameover", (byte)1);
			Sounds.PIN = _zoneAssets.loadSound("pin", (byte)0);
			Sounds.START = _zoneAssets.loadSound("pinball_table3_start", (byte)1);
			Sounds.MULTIBALL = _zoneAssets.loadSound("multiball", (byte)1);
			Sounds.EXTRA_BALL = _zoneAssets.loadSound("extraball", (byte)1);
			Sounds.DIVE = _zoneAssets.loadSound("pinball_table3_dive", (byte)2);
			Sounds.SPEED_PATCH = _zoneAssets.loadSound("pinball_table3_speed_patch", (byte)1);
			Sounds.JELLYFISH = _zoneAssets.loadSound("pinball_bzt", (byte)0);
			Sounds.END_OF_RAMP = _zoneAssets.loadSound("bonus10", (byte)1);
			Sounds.ALL_TARGETS = _zoneAssets.loadSound("alltargets", (byte)1);
			
			Sounds.STATION_COMPLETED = _zoneAssets.loadSound("lockdown", (byte)1);
			Sounds.OPEN_DOOR  = _zoneAssets.loadSound("bonus1", (byte)1);
			Sounds.BALL_HOLE_TRANSFER = _zoneAssets.loadSound("pinball_table3_move_hole", (byte)1);
			Sounds.SHARK_SUSPENCE = _zoneAssets.loadSound("pinball_table3_shark", (byte)1);
			Sounds.ALL_TRIGGERS  = _zoneAssets.loadSound("bonus10", (byte)1);
			Sounds.TRIGGER  = _zoneAssets.loadSound("flipper", (byte)0);
		}
	}
	
	/**
	 * The cheat sends ACTIVATE_STATION_SUB and then MOVE_DIVER_STATION. This sets subStationActive
	 * back to 1 and advances the diver counter by one, as a full hose would.
	 */
	protected void cheatInit() {
		addCheat("Next station", 0, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, GameMessages.ACTIVATE_STATION_SUB)).add(
				new VariableMessageDescriptor(2, GameMessages.MOVE_DIVER_STATION)));
	}
	
	public boolean isEnabled() {
		return true;
	}
	
	protected void missionInit() { }
	
	protected void endInit() throws GameEngineLoadingException { }

}
