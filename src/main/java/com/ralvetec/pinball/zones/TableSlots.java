/*
 * Builds the Slots pinball table by filling in the construction hooks of PinballZoneBase. Each
 * hook creates game objects from the zone assets and registers them, or their behaviours, in the
 * inherited reset lists (resetOnNewGame, resetOnNewBall, resetOnBallLeavingPlunger) so they are
 * reset at the matching moments. Message ids tie the parts together: flipper and scoring messages
 * also drive the vibration server, score milestones and a cheat share message 712, and the
 * multiball message 769 is set in preInit and reused by the cheat list. Fields set in preInit,
 * such as nbMaxMultiBall, are read again by postGeneralInit.
 */
package com.ralvetec.pinball.zones;

import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.ObjectCreationException;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.BallLevelBehaviour;
import com.ralvetec.gameengine.behaviours.LongCounterBehaviour;
import com.ralvetec.gameengine.behaviours.ScorerBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableTableBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.RandomValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.VariableMessageDescriptor;
import com.ralvetec.gameengine.zone.ZoneElement;
import com.ralvetec.gameengine.zone.ZoneLayer;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.MatrixAddOn;
import com.ralvetec.utils.Rect2;

/**
 * The "Slots" table, id 6. Most init hooks are left empty, so this table has only flippers, a
 * plunger, three balls, scoring and the state machine.
 */
@SuppressWarnings("unused")
public class TableSlots extends PinballZoneBase {
	public final static int MAIN_TABLE = 0;

	AboveLayer aboveFloor;

	/**
	 * Shared by the CollidableTableBehaviour in tableInit and by every ball in ballInit, so
	 * changing this point moves both together.
	 */
	int safeX = fi(576);
	int safeY = fi(740);

	GameObject[] targetLights;

	@Override
	public String getVersion() {
		return "0.9";
	}

	@Override
	public int getTableId() {
		return 6;
	}

	/**
	 * The 11 and 2047 passed here equal the _nbStates and _statesAll values that preInit assigns
	 * again, so both places must change together; the game-over state is also a target in
	 * stateControllerInit.
	 */
	public TableSlots(AssetsLoader al, int maxVisibleWidth, int maxVisibleHeight, String pubTableId, String tableDefFileName) {
		super("Slots", al, tableDefFileName, 11, 36, 36, 2047,
				0, 2047, 1, 2, States.getGameOverState(), 128, 148, 20, 36, maxVisibleWidth, maxVisibleHeight, pubTableId);
	}

	GameObject topTriggers[];
	GameObject topTriggerCounter;

	@Override
	protected void flipperInit() throws GameEngineLoadingException {
		ZoneElement ze = _zoneAssets.getElement("left_flipper");
		// The left flipper gets messages 723/709 and index 0, and the right one gets 724/710 and
		// index 1; 723 and 724 are also registered as vibration messages in postGeneralInit.
		go = createFlipper(ze, 36, 2047, 4, 0, 201, 0, 723, 709, (byte) 0, 0, 0, false, null);
		resetOnNewGame.add(go);

		ze = _zoneAssets.getElement("right_flipper");
		go = createFlipper(ze, 36, 2047, 4, 0, 201, 1, 724, 710, (byte) 1, 8, 1, false, null);
		resetOnNewGame.add(go);
	}

	@Override
	protected void gatesInit() throws GameEngineLoadingException {
	}

	@Override
	protected void holesInit() throws GameEngineLoadingException {
	}

	@Override
	protected void levelTransitionInit() {
	}

	@Override
	protected void matrixInit() throws AssetNotFoundException {
		// An empty add-on array gives a matrix display with no extra add-ons; ballsLeft is the
		// same attribute the state controller compares.
		MatrixAddOn[] addOns = new MatrixAddOn[] {};
		createMatrixDisplay(screenWidth, screenHeight, addOns, resetOnNewGame, 850, ballsLeft);
	}

	@Override
	protected void pinsInit() throws GameEngineLoadingException {
	}

	@Override
	protected void plungerInit() throws GameEngineLoadingException {
		ZoneElement ze = _zoneAssets.getElement("plunger");
		// The step count and the starting step both come from the asset, so a plunger element with
		// 10 steps passes 10 and 9.
		go = createPlunger(ze, 4, 2047, 4, 0, 220, ze.getNbSteps(), ze.getNbSteps() - 1, 0.005f, 0.1f,
				706, 707, ze.getX(), fi(409), fi(40), fi(4000), 708, 705, resetOnNewGame, null);
		// Added to two reset lists, so the plunger is reset on each new ball and again when the
		// ball leaves it.
		resetOnNewBall.add(go);
		resetOnBallLeavingPlunger.add(go);
	}

	@Override
	protected void preInit() {
		_showShapes = false;
		_speedLimit = 1200;

		_zoneAssets.getLayer("main");
		_statesAll = 2047;
		_nbStates = 11;
		_nbLevels = 1;
		// Sized from _nbLevels, so it must follow that assignment; with one level it has one slot,
		// matching the single z-order entry and ballLevel 0 in ballInit.
		_levels = new int[_nbLevels];
		_ballsLevelZOrder = new int[] { 250 };
		_aboves = new AboveLayer[] { aboveFloor };

		// Three identical rectangles, each covering the whole scaled playfield.
		_boundingBoxes = new Rect2[] { new Rect2(0, 0, pinballWidthSc, pinballHeightSc),
				new Rect2(0, 0, pinballWidthSc, pinballHeightSc), new Rect2(0, 0, pinballWidthSc, pinballHeightSc) };
		
		// The same id as the "Multi ball" cheat; nbMaxMultiBall of 3 matches the three balls
		// created in ballInit and is passed to createCamera.
		msgAddMultiBall = 769;
		multiX = getNewIntAttribute(fi(534));
		multiY = getNewIntAttribute(fi(41));
		multiVx = -300;
		multiVy = -50;
		nbMaxMultiBall = 3;
		_multiBallLevel = 0;
	}

	@Override
	protected void rampsInit() throws GameEngineLoadingException {
	}

	@Override
	protected void scoreInit() {
		go = addGameObject("scorer");
		// Added to resetOnNewBall below, so the scorer is reset each ball while the total score is
		// reset only each game.
		ScorerBehaviour scorer = new ScorerBehaviour(5, 400, multiplier, false);
		scorer.addScoreMessage(711, 1450);
		// Message 743 also plays the TRIGGER sound.
		scorer.addScoreMessage(743, 150);
		// Message 732 scores 90553 and plays COIN_DROP.
		scorer.addScoreMessage(732, 90553);
		scorer.addScoreMessage(725, 2500);
		scorer.addScoreMessage(734, 750);
		scorer.addScoreMessage(728, 137);
		go.addBehaviour(scorer);

		// The total score is bounded from 0 to Long.MAX_VALUE.
		LongCounterBehaviour scoreCounter = new LongCounterBehaviour(scoreAttr, 0,
				0, 170, true, 0, Long.MAX_VALUE);
		// Message 712 is raised at 1,000,000 and again at 10,000,000; the same id plays BONUS and
		// is sent by the "Extra Ball" cheat.
		scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 712), 1000000, false);
		scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 712), 10000000, false);
		// Holds the score of the current ball only; it raises 733 at freeRideScore and is compared
		// with 7000 in stateControllerInit.
		LongCounterBehaviour currentBallScoreCounter = new LongCounterBehaviour(currentBallScore, 0, 0, 0, true, 0,
				Long.MAX_VALUE);
		currentBallScoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 733),
				freeRideScore, false);
		go.addBehaviour(scoreCounter);
		go.addBehaviour(currentBallScoreCounter);
		resetOnNewGame.add(scoreCounter);
		resetOnNewBall.add(currentBallScoreCounter);
		resetOnNewBall.add(scorer);
	}

	@Override
	protected void tableInit() throws GameEngineLoadingException {
		go = addGameObject("table");
		ZoneLayer zl = _zoneAssets.getLayer("main");

		PositionAttribute pos = getNewPositionAttribute(0, 0);
		XBitmap floor = zl.floor;
		// Draws the main layer's floor at the origin, using the bitmap's full width and height.
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(floor, floor.getWidth(), floor.getHeight(), 0, 0, true,
				getNewPositionAttribute(0, 0), null, 200,
				getNewBooleanAttribute(true), false, 0, pos, 0, false));
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(0)));

		// Collision uses the layer's solid and allowed point masks, its mask bounds, the zone
		// scaling factor and the ball radius, with safeX and safeY as the shared safe point.
		CollidableTableBehaviour table = new CollidableTableBehaviour(getNewBooleanAttribute(true), zl.solidPoints,
				zl.allowedPoints, zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(),
				Assets.settings.solidBounce, 1.25f, safeX, safeY, _zoneAssets.getScalingFactor(), zl.getBallRadius());
		go.addBehaviour(table);
	}

	@Override
	protected void targetsInit() throws GameEngineLoadingException {
	}

	@Override
	protected void missionInit() throws GameEngineLoadingException {
	}

	@Override
	protected void ballInit() throws ObjectCreationException, GameEngineLoadingException {
		int ballX = fi(574);
		int ballY = fi(754);
		float ballZ = 13.1f;
		int ballLevel = 0;
		float angle = 0;
		int speed = 0;

		// The three balls differ only in index and name; all start at the same point at rest
		// (angle 0, speed 0) on level 0.
		createBall(0, "ball 1", 36, 2047,
				0, resetOnNewGame, ballX, ballY, ballZ, ballLevel, speedLimitAttr, angle, speed,
				Assets.settings.friction, physics.getGravity(), -5.0f, 5, _zoneAssets.getElement("ball").getBitmap(), 0,
				safeX, safeY);
		createBall(1, "ball 2", 36, 2047,
				0, resetOnNewGame, ballX, ballY, ballZ, ballLevel, speedLimitAttr, angle, speed,
				Assets.settings.friction, physics.getGravity(), -5.0f, 5, _zoneAssets.getElement("ball").getBitmap(), 0,
				safeX, safeY);
		createBall(2, "ball 3", 36, 2047,
				0, resetOnNewGame, ballX, ballY, ballZ, ballLevel, speedLimitAttr, angle, speed,
				Assets.settings.friction, physics.getGravity(), -5.0f, 5, _zoneAssets.getElement("ball").getBitmap(), 0,
				safeX, safeY);
	}

	@Override
	protected void stateControllerInit() {
		GameObject stateControllerObject = addGameObject("state controller");

		// Both attributes start at -1, a value that none of the single-bit states below use.
		gameStateAttr = getNewLongAttribute(-1);
		LongAttribute previousState = getNewLongAttribute(-1);
		stateController = new StateControlerBehaviour(gameStateAttr, previousState);

		// The first argument is either 2047, which has all eleven bits set and equals _statesAll,
		// or a combination of single-bit values: 1, 2, 4, 32 and 128 here, with 20 being 16 + 4.
		stateController.addStateChange(stateController.new StateChange(
				2047, 1, 104, 111,
				-10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(
				2047, 1, 104, 113,
				-10297, -10297, -10297, -10297));

		stateController.addStateChange(stateController.new StateChange(1, 2, 701,
				104, -10297,-10297,-10297,-10297));
		stateController.addStateChange(stateController.new StateChange(2047, 2,
				701, 704,-10297,-10297,-10297,-10297));
		stateController.addStateChange(stateController.new StateChange(2047, 2,
				701, 106,-10297,-10297,-10297,-10297));

		stateController.addStateChange(stateController.new StateChange(
				2, 4, 0,
				701,
				-10297, -10297, -10297, -10297));

		stateController.addStateChange(stateController.new StateChange(
				20, 128, 736,
				105, -10297, -10297, -10297, -10297));

		stateController.addStateChange(stateController.new StateChange(
				128, -101001, 737,
				105, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(
				4, 32, 0, 
					702, -10297, -10297, -10297, -10297));
		
		stateController.addStateChange(stateController.new StateChange(
				32, States.getGameOverState(), 103,
				753, -10297, -10297, -10297, -10297));

		// This change compares currentBallScore with 7000, so it depends on the per-ball counter
		// that is reset in scoreInit.
		stateController.addStateChange(stateController.new LongAttributeComparisonStateChange(
				2047, -101002,
				currentBallScore, 1,
				7000L, 704, 753,
				-10297, -10297, -10297, -10297));

		// 2015 is 2047 with the 32 bit cleared; both ballsLeft comparisons use it.
		stateController.addStateChange(stateController.new IntAttributeComparisonStateChange(
				2015,
				-101002, ballsLeft,
				2, 0, 106, 753,
				-10297, -10297, -10297, -10297));

		stateController.addStateChange(stateController.new IntAttributeComparisonStateChange(
				2015,
				States.getGameOverState(), ballsLeft, 1,
				1, 103, 753,
				-10297, -10297, -10297, -10297));

		stateControllerObject.addBehaviour(stateController);
		resetOnNewGame.add(stateController);
	}

	@Override
	protected void bumperInit() throws GameEngineLoadingException {
	}

	@Override
	protected void lightsInit() throws GameEngineLoadingException {
	}

	@Override
	protected void miniGameInit() {
	}

	@Override
	protected void postGeneralInit() throws GameEngineLoadingException {
		// The ball factory is reset with every new game.
		resetOnNewGame.add(ballFactory);

		createCamera(screenWidth, screenHeight, pinballWidthSc, pinballHeightSc, 840, resetOnNewGame, 297, 815,
				nbMaxMultiBall, 4, 36);
		createDeadBallZone(pinballWidthSc, pinballHeightSc, 0);

		// 734 and 711 are scoring messages and 723 and 724 are the flipper messages, so all four
		// also trigger vibration.
		vibeServer.addVibeMessage(734, 30);
		vibeServer.addVibeMessage(711, 30);
		vibeServer.addVibeMessage(723, 30);
		vibeServer.addVibeMessage(724, 30);

		// 753 is also a parameter of several state changes in stateControllerInit, so this sound
		// plays alongside them.
		soundServer.addSoundMessage(753, Sounds.RATTLESNAKE);
		soundServer.addSoundMessage(712, Sounds.BONUS);
		soundServer.addSoundMessage(767, Sounds.CAPTURE_HOLE);
		soundServer.addSoundMessage(732, Sounds.COIN_DROP);
		soundServer.addSoundMessage(743, Sounds.TRIGGER);

	}

	@Override
	protected void triggersInit() throws GameEngineLoadingException {
	}

	/**
	 * Only TRIGGER has an initializer here; its value 22 is one below MAXSOUNDS.
	 */
	public static class Sounds {
		public static int TRIGGER = 22;
		public static final byte MAXSOUNDS = 23;

		public static int AMBIANCE;

		public static int COW;

		public static int YELL;

		public static int HORSES;

		public static int PIN;

		public static int RANCH;

		public static int SALOON;

		public static int GUN_SHOT;

		public static int SHOOTOUT;

		public static int DINGDINGDING;

		public static int FLIPPER;

		public static int COIN_DROP;

		public static int GAMEOVER;

		public static int ALL_TRIGGERS;

		public static int MULTIBALL;

		public static int EXTRA_BALL;

		public static int SLINGSHOT;

		public static int BUMPER;

		public static int LAUNCH;

		public static int TARGET;

		public static int GATE;

		public static int BALL_DROP;

		public static int CAPTURE_HOLE;

		public static int RATTLESNAKE;

		public static int BONUS;

	}

	/**
	 * Indices 0 to 10 are grouped in bottom, center and top triples, plus a right pair, and
	 * NUM_TARGETS counts all eleven. Inside TableSlots, the simple name Targets means this nested
	 * class rather than the package-level Targets class.
	 */
	public static class Targets {
		public static final int RAMP_TOP = 2;
		public static final int RAMP_CENTER = 1;
		public static final int RAMP_BOTTOM = 0;

		public static final int LEFT_TOP = 5;
		public static final int LEFT_CENTER = 4;
		public static final int LEFT_BOTTOM = 3;

		public static final int CENTER_TOP = 8;
		public static final int CENTER_CENTER = 7;
		public static final int CENTER_BOTTOM = 6;

		public static final int RIGHT_BOTTOM = 9;
		public static final int RIGHT_TOP = 10;

		public static final int NUM_TARGETS = 11;
	}

	public static class GameMessages {
		public static final int BASE = 400;
	}

	@Override
	public void loadSounds() {
	}

	@Override
	protected void cheatInit() {
		// 769 is the same id as msgAddMultiBall, and 712 is the score-milestone message.
		addCheat("Multi ball", 769, null);
		addCheat("Multiplier", 761, null);
		addCheat("Extra Ball", 712, null);
		// Uses message id 0 and sends a bag of two variable messages instead: 73 with two fi-based
		// random values, then 74 with random values built from 400 and -800.
		addCheat("Ball => X-ramp", 0,
				new MessageDescriptorBag().add(new VariableMessageDescriptor(2, 73,
						new RandomValue(fi(454)), new RandomValue(fi(532))))
						.add(new VariableMessageDescriptor(2, 74, new RandomValue(400f), new RandomValue(-800f))));
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	protected void endInit() throws GameEngineLoadingException {
	}

}
