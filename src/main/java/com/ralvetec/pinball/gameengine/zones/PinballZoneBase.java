/*
 * Builds a pinball table zone from game objects, shared attributes and behaviours that talk to
 * each other through integer message ids. internalInit runs a fixed sequence: common setup
 * (servers, state controller, reset actions, controls, pause buttons), then abstract hooks that a
 * concrete table fills, mostly by calling the create* factories here. Each factory adds one game
 * object with a shape, ball level, collision or trigger behaviour and optional graphics, and hands
 * its resettable parts to a caller-supplied ResetAction. Fields like _nbStates, _levels,
 * _speedLimit and the multi-ball settings are read inside generalInit, so subclasses set them
 * earlier.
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
import com.ralvetec.gameengine.attributes.IntAttributeCollection;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.attributes.VectorAttribute;
import com.ralvetec.gameengine.behaviours.AdjustPositionToMatrixBottomBehaviour;
import com.ralvetec.gameengine.behaviours.AnchoredPositionBehaviour;
import com.ralvetec.gameengine.behaviours.AutoActivateBehaviour;
import com.ralvetec.gameengine.behaviours.BallLevelBehaviour;
import com.ralvetec.gameengine.behaviours.CounterBehaviour;
import com.ralvetec.gameengine.behaviours.PinballSettingsBehaviour;
import com.ralvetec.gameengine.behaviours.ShapeBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.SwitchBehaviour;
import com.ralvetec.gameengine.behaviours.TranslateMessageBehaviour;
import com.ralvetec.gameengine.behaviours.actions.ManagerRequestAction;
import com.ralvetec.gameengine.behaviours.actions.MessageAction;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
import com.ralvetec.gameengine.behaviours.actions.SetAttributeAction;
import com.ralvetec.gameengine.behaviours.actions.SetAttributeAction2;
import com.ralvetec.gameengine.behaviours.actions.SetAttributeActionGamesPlayedLarger;
import com.ralvetec.gameengine.behaviours.animate.OnOffAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.ballinteractable.BallProximityBehaviour;
import com.ralvetec.gameengine.behaviours.ballinteractable.FlippingGateMoverBehaviour;
import com.ralvetec.gameengine.behaviours.ballinteractable.ReverseTriggerableBehaviour;
import com.ralvetec.gameengine.behaviours.ballinteractable.TriggerableBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableBallBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableFlipperBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidablePlungerBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableStaticShapeBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.FakeCollisionBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.SingleDirectionCollidableBehaviour;
import com.ralvetec.gameengine.behaviours.dialog.StatsUpdateBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.BallGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.BitmapFillBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.Camera;
import com.ralvetec.gameengine.behaviours.graphical.RectangularAreaGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ShapeGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ShutCamera;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.CheckboxBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextAndIconButtonBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBitmapButtonBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextWrapBehaviour;
import com.ralvetec.gameengine.behaviours.input.AccelerometerInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.InputBehaviour;
import com.ralvetec.gameengine.behaviours.input.KeyInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TouchInputBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.PackedIntValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.RandomValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.VariableMessageDescriptor;
import com.ralvetec.gameengine.behaviours.mover.MultiStateMoverBehaviour;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.servers.BallFactory;
import com.ralvetec.gameengine.behaviours.servers.GraphicsServer;
import com.ralvetec.gameengine.behaviours.servers.InputServer;
import com.ralvetec.gameengine.behaviours.servers.PhysicsServer;
import com.ralvetec.gameengine.behaviours.servers.SoundServer;
import com.ralvetec.gameengine.behaviours.servers.VibrationServer;
import com.ralvetec.gameengine.behaviours.shapes.CircularShape;
import com.ralvetec.gameengine.behaviours.shapes.FlipperShape;
import com.ralvetec.gameengine.behaviours.shapes.MultiStateLineShape;
import com.ralvetec.gameengine.behaviours.shapes.RectangularShape;
import com.ralvetec.gameengine.behaviours.shapes.SegmentShape;
import com.ralvetec.gameengine.behaviours.shapes.Shape;
import com.ralvetec.gameengine.behaviours.shapes.SimpleShape;
import com.ralvetec.gameengine.behaviours.shapes.StretchingSegmentShape;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.gameengine.zone.ZoneElement;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.gameengine.behaviours.PinballLayout;
import com.ralvetec.pinball.gameengine.behaviours.actions.NewGameResetAction;
import com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon.AdMatrixAddOn;
import com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon.BonusAddOn;
import com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon.HighScoreMatrixAddOn;
import com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon.MatrixAddOn;
import com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon.MessageMatrixAddOn;
import com.ralvetec.pinball.gameengine.behaviours.graphics.MatrixDisplay;
import com.ralvetec.utils.CharArray;
import com.ralvetec.utils.Randomizer;
import com.ralvetec.utils.Rect2;
import com.ralvetec.utils.Vector;

public abstract class PinballZoneBase extends Zone {

	/**
	 * Defined outside States but still folded into States.ALL, where it fills bit 6 between TILT
	 * (32) and PAUSED (128).
	 */
	public static final int STATE_BONUS = 64;

	/**
	 * Every value except NONE is a single distinct bit, so states can be combined with | into
	 * masks and tested one by one.
	 */
	public static class States {
		public static final int NONE = 0;
		public static final int INIT_NEW_GAME = 1;
		public static final int INIT_NEW_BALL = 2;
		public static final int IN_PLAY = 4;
		public static final int GAME_OVER = 8;
		public static final int MINIGAME = 16;
		public static final int TILT = 1 << 5;
		public static final int PAUSED = 1 << 7;
		/**
		 * Evaluates to 255: NONE adds nothing and the eight single-bit flags (1 through 128,
		 * including the outer STATE_BONUS) fill the low byte, which matches NUM_STATES being 8.
		 */
		public static final int ALL = NONE | INIT_NEW_GAME | INIT_NEW_BALL | IN_PLAY | GAME_OVER | MINIGAME | TILT | STATE_BONUS | PAUSED;
		public static final int NUM_STATES = 8;

	}
	
	//Common Flipperset indices
	public static final int NORMAL_FLIPPER_LEFT = 0;
	public static final int NORMAL_FLIPPER_RIGHT = 1;
	/**
	 * These values, like the two normal ones, are the flipperSet argument of createFlipper, which
	 * indexes every Assets flipper table with it (angle range, flat step, centres, pivot and end
	 * circles, top and bottom lines, moves per tick), so a new set needs a row in each of those
	 * arrays.
	 */
	public static final int MIRRORHOUSE_FLIPPER_LEFT = 2;
	public static final int MIRRORHOUSE_FLIPPER_RIGHT = 3;
	public static final int SMALL_FLIPPER_LEFT = 4;
	public static final int SMALL_FLIPPER_RIGHT = 5;
	public static final int T3_SMALL_FLIPPER_LEFT = 6;
	public static final int T3_SMALL_FLIPPER_RIGHT = 7;

	//Overlay Targets
	public static final int TARGET_TABLE0_LEFT = 0;
	public static final int TARGET_TABLE0_MIDDLE = 1;

	/**
	 * Table 1 values are not declared in numeric order: TARGET_TABLE1_RIGHT is 2 while the top
	 * targets take 3 to 5. Across all tables the fifteen values cover 0 to 14 once each;
	 * createTarget uses one as targetSet to index Assets._targets and Assets.targetMoveDir.
	 */
	public static final int TARGET_TABLE1_TOPTARGET2 = 3;
	public static final int TARGET_TABLE1_TOPTARGET1 = 4;
	public static final int TARGET_TABLE1_TOPTARGET3 = 5;
	public static final int TARGET_TABLE1_RIGHT = 2;
	
	public static final int TARGET_TABLE1_TARGETCENTER = 6;

	public static final int TARGET_TABLE2_CENTER = 7;
	public static final int TARGET_TABLE2_LEFT = 8;
	public static final int TARGET_TABLE2_RIGHT = 9;
	
	public static final int TARGET_TABLE3_TOP_LEFT = 10;
	public static final int TARGET_TABLE3_TOP_RIGHT = 11;
	public static final int TARGET_TABLE3_BOTTOM_LEFT = 12;
	public static final int TARGET_TABLE3_MIDDLE = 13;
	public static final int TARGET_TABLE3_BOTTOM_RIGHT = 14;

	/**
	 * Graphics layout data read by createServers inside generalInit; this class never assigns
	 * them, so a subclass must fill them beforehand or the GraphicsServer receives 0 and null.
	 */
	int _nbStates;
	int _nbLevels;
	int[] _levels;
	
	/**
	 * State masks stored by the constructor through the setters; _stateNewGame and _stateNewBall
	 * become the state arguments of the new-game and new-ball ResetActions, and _stateGameOver
	 * gates the game-over interface. _statesAll (plural) is a separate field, not set by the
	 * constructor, used for the gamestate server and the control help object.
	 */
	int _stateAll;
	int _stateNewGame;
	int _stateNewBall;
	int _stateGameOver;
	int _statesAll;

	
	/**
	 * _statePause selects when the pause buttons, pause matrix add-on and cheat buttons are
	 * active; _validStateForGeneralInput gates the pause touch area and the flipper touch areas.
	 */
	int _statePause;
	int _validStateForGeneralInput;
	int _validStateForPause;
	/**
	 * Static, so every zone instance shares the last written values; both internalInit and
	 * generalInit copy them from the current zone assets.
	 */
	public static int pinballHeightSc;
	public static int pinballWidthSc;

	/**
	 * Handed to the PhysicsServer in createServers; it is kept as a plain field rather than a
	 * setter, so it can only come from the constructor.
	 */
	int _validStateForPhysics;
	/**
	 * Passed unchanged to AdMatrixAddOn when ads are supported.
	 */
	final String _pubTableId;

	IntAttribute scoreAttr;

	
	/**
	 * Read only at the end of internalInit, so setting it to false before initialisation is what
	 * keeps cheatInit from running.
	 */
	public boolean cheatInterface = true;
	
	
	/**
	 * The four ResetActions are created in generalInit and filled by the factories; resetOnNewGame
	 * is also passed into createBallCounter and createPinballControls.
	 */
	ResetAction resetOnNewBall;
	ResetAction resetOnNewGame;
	IntAttribute currentBallScore;
	IntAttribute multiplier;
	int freeRideScore;
	ResetAction resetOnMultiBall;
	IntAttribute ballsLeft;
	CounterBehaviour ballsLeftCount;
	/**
	 * Created in generalInit before the camera position (which reads its value, still 0), then
	 * shared with MatrixDisplay and PinballLayout so the layout follows the matrix height.
	 */
	protected IntAttribute _matrixHeight;
	ResetAction resetOnBallLeavingPlunger;

	FloatAttribute gravity;

	/**
	 * Camera position, size and translation are created once in generalInit and the same instances
	 * are shared by Camera, ShutCamera and PinballLayout in createCamera.
	 */
	PositionAttribute _cameraPos;
	PositionAttribute _cameraTranslate;
	DimensionAttribute _cameraSize;
	/**
	 * Shared by AdMatrixAddOn and PinballLayout; starts false.
	 */
	BooleanAttribute _adVisible;

	final int cheatCol = 2;
	/**
	 * Number of cheat buttons added so far; addCheat uses it to place the next button in a
	 * two-column grid.
	 */
	int _nbCheats = 0;
	
	static public final int ZORDER_MATRIX = 850;
	static public final int ZORDER_TABLE = 200;

	static float f = 1.25f;
	
	/**
	 * Multi-ball settings read by createServers into the BallFactory; nbMaxMultiBall also sizes
	 * the per-ball flag array there, so with 0 that array is empty.
	 */
	protected int msgAddMultiBall;

	/**
	 * Scratch reference that generalInit, addCheat and createClonedAnimation overwrite; most
	 * factories declare a local of the same name instead, which shadows this field.
	 */
	GameObject go;

	protected int multiX;
	protected int multiY;
	protected int multiVx;
	protected int multiVy;
	protected int nbMaxMultiBall;
	GameObject stateControllerObject;

	/**
	 * Created with default ids in generalInit only if still null, so a subclass may install its
	 * own descriptors in preInit; key input, flipper touch areas, flipper button actions and the
	 * nudge counter all use them.
	 */
	protected MessageDescriptor msgLeftFlipperPressed,msgLeftFlipperReleased,msgRightFlipperPressed,msgRightFlipperReleased,msgPlungerReleased,msgPlungerPulled;
	/**
	 * Non-null only while internalInit runs: created before the hooks and cleared at its end, so
	 * createFlipper passes it to the mover only when called from flipperInit or another init hook.
	 */
	MessageDescriptor msgFlipperMax;
	MatrixDisplay matrixDisplay;
	/**
	 * These three arrays are passed together with the level data to the GraphicsServer.
	 */
	Rect2[] _boundingBoxes;
	AboveLayer[] _aboves;
	int[] _ballsLevelZOrder;
	/**
	 * A zero offset created in internalInit before generalInit and shared by all flipper button
	 * bitmaps.
	 */
	public PositionAttribute _noBitmapOffset;
	/**
	 * Seeds the speedLimit attribute in generalInit and the plunger collision in createPlunger.
	 */
	int _speedLimit;

	/**
	 * Only stores configuration; no game object exists until internalInit runs, so the setters
	 * below still take effect if called before that.
	 */
	public PinballZoneBase(String name, AssetsLoader assetsLoader,
			String zoneDefFileName, int nbStates, int defGeneralState,
			int defPhysicsState, int defGraphicState, int defInputState,
			int stateAll, int stateNewGame, int stateNewBall,
			int stateGameOver, int statePause, int validStateForPause,
			int validStateForGeneralInput, int validStateForPhysics, int maxVisibleWidth, int maxVisibleHeight, String pubTableId) {
		super(name, assetsLoader, zoneDefFileName, nbStates, defGeneralState, defGraphicState, defInputState, maxVisibleWidth, maxVisibleHeight);
		setStateAll(stateAll);
		setStateGameOver(stateGameOver);
		setStateNewBall(stateNewBall);
		setStateNewGame(stateNewGame);
		setValidStateForGeneralInput(validStateForGeneralInput);
		setValidStateForPause(validStateForPause);
		setStatePause(statePause);
		_validStateForPhysics = validStateForPhysics;
		_pubTableId = pubTableId;
	}

	/**
	 * Plain setters; a value matters only if set before internalInit, because generalInit and
	 * createPinballControls copy these masks into actions and objects when they are built.
	 */
	public void setStateNewGame(int value) {
		_stateNewGame = value;
	}

	public void setStateNewBall(int value) {
		_stateNewBall = value;
	}

	public void setStateAll(int value) {
		_stateAll = value;
	}

	public void setStateGameOver(int value) {
		_stateGameOver = value;
	}

	public void setStatePause(int value) {
		_statePause = value;
	}

	public void setValidStateForPause(int value) {
		_validStateForPause = value;
	}

	public void setValidStateForGeneralInput(int value) {
		_validStateForGeneralInput = value;
	}

	
	/**
	 * Common setup called only from internalInit, after preInit and before postGeneralInit. Its
	 * order matters: attributes first, then message descriptors, servers (which create
	 * gameServer), the state controller, counters and reset actions, and finally the objects that
	 * register with those reset actions.
	 */
	final synchronized void generalInit() throws GameEngineLoadingException{
		pinballWidthSc =_zoneAssets.getWidth();
		pinballHeightSc = _zoneAssets.getHeight();
		// Stored for PinballLayout in createCamera; two pixels less than the start bitmap height.
		_flipperButtonHeight = Assets.flipperButtonStart.getHeight() - 2;
		_matrixHeight = getNewIntAttribute(0);
		_cameraPos = getNewPositionAttribute(0, _matrixHeight.value);
		_cameraSize = getNewDimensionAttribute(0, 0);
		_cameraTranslate = getNewPositionAttribute(0, 0);
		_adVisible = getNewBooleanAttribute(false);
		
		// Only the left-pressed descriptor is tested, so a subclass that sets it in preInit must
		// set all six, or the others remain null.
		if (msgLeftFlipperPressed == null) {
			msgLeftFlipperPressed = new SimpleMessageDescriptor(2, 723);
			msgRightFlipperPressed = new SimpleMessageDescriptor(2, 724);
			msgLeftFlipperReleased = new SimpleMessageDescriptor(2, 709);
			msgRightFlipperReleased = new SimpleMessageDescriptor(2, 710);
			msgPlungerReleased = new SimpleMessageDescriptor(2, 706);
			msgPlungerPulled = new SimpleMessageDescriptor(2, 707);
		}
		// Creates gameServer, graphics, physics, input, ball factory, vibration and sound; every
		// gameServer.addBehaviour call below depends on this running first.
		createServers(_statesAll, _nbStates, _nbLevels, _levels, _ballsLevelZOrder, _aboves, _boundingBoxes);
		ballLevelCollection = new IntAttributeCollection();
		currentBallScore = getNewIntAttribute(0);
		scoreAttr = getNewIntAttribute(0);
		ballsLeft = getNewIntAttribute(2);
		// speedLimit is seeded from _speedLimit and added to resetOnNewBall below.
		speedLimit = getNewFloatAttribute(_speedLimit);
		multiplier = getNewIntAttribute(1);
		freeRideScore = 7000;

		// The state controller lives on its own object so that newGameReset can skip it and keep
		// the game state across a reset.
		stateControllerObject = addGameObject("state controller");
		// Both the current and the previous state attribute start at -1.
		gameStateAttr = getNewLongAttribute(-1);
		LongAttribute previousState = getNewLongAttribute(-1);
		stateController = new StateControlerBehaviour(gameStateAttr, previousState);
		// Two back-state changes on ids 703 and 742, the ids the game-over button and the pause
		// button further down send.
		stateController.addStateChange(stateController.new BackStateChange(268435455, -101002, 703, -10297f, -10297f, -10297f, -10297f));
		stateController.addStateChange(stateController.new BackStateChange(268435455, -101002, 742, -10297f, -10297f, -10297f, -10297f));
		stateControllerObject.addBehaviour(stateController);

		// Counts ballsLeft, which starts at 2; the counter is reset with resetOnNewGame.
		ballsLeftCount = new CounterBehaviour(ballsLeft, 712, 106, 79, true);
		gameServer.addBehaviour(ballsLeftCount);

		// Id 770 is also one of the ids that makes the ad add-on show an ad in
		// createMatrixDisplay.
		gameServer.addBehaviour(new StatsUpdateBehaviour(103, getTableId(), scoreAttr, Assets.stats, Assets.dialogManager, 15, 162, new SimpleMessageDescriptor(
				2, 770)));
		// New-ball and new-game resets both fire on id 101 but are limited to their own state
		// mask; the multi-ball and plunger resets fire on 732 and 705 with no state restriction.
		resetOnNewBall = new ResetAction(this, 0, false, 101, _stateNewBall, -10297f, -10297f, -10297f);
		resetOnNewGame = new ResetAction(this, 0, false, 101, _stateNewGame, -10297f, -10297f, -10297f);
		resetOnMultiBall = new ResetAction(this, 0, false, 732, -10297f, -10297f, -10297f, -10297f);
		resetOnBallLeavingPlunger = new ResetAction(this, 0, false, 705, -10297f, -10297f, -10297f, -10297f);
		// The controller and the balls-left counter are registered on the new-game reset;
		// speedLimit on the new-ball reset.
		resetOnNewGame.add(stateController);
		resetOnNewGame.add(ballsLeftCount);
		resetOnNewBall.add(speedLimit);

		// Both helpers receive resetOnNewGame, so it must already exist here.
		createBallCounter(resetOnNewGame);
		createPinballControls(resetOnNewGame);

		// The created action is not stored; it is handed this zone in its constructor.
		new NewGameResetAction(this, 0, false, 101, _stateNewGame, -10297f, -10297f, -10297f);

		// Sends id 735 on 101 in the new-ball state; 735 is among the ids that show an ad in
		// createMatrixDisplay.
		new MessageAction(this, 0, false, 101, _stateNewBall, -10297f, -10297f, -10297f, new SimpleMessageDescriptor(
				2, 735), null, null, go);
		
		// Not serializable, and set to 0 by id 742, which disables the left pause button's touch
		// input after it has been pressed once.
		BooleanAttribute goBackActive = getNewBooleanAttribute(true);
		goBackActive.setSerializable(false);
		new SetAttributeAction(this, "disable button", 0, false, 742, -10297f, -10297f, -10297f, -10297f, goBackActive, new float[]{0}, null);
		
		// Active only in _statePause. The two buttons each take half the screen width along the
		// bottom edge: the left one sends 742, the right one sends 740 and 105.
		go = addGameObject("pause buttons", 0, _statePause, _statePause);
		// Starts at the bottom of the screen; the AdjustPositionToMatrixBottom behaviours added
		// below move both positions relative to the matrix.
		PositionAttribute topLeft = getNewPositionAttribute(0,screenHeight-Assets.Buttons.b2center.getHeight());
		DimensionAttribute size = getNewDimensionAttribute(screenWidth/2, Assets.Buttons.b2center.getHeight());
		go.addBehaviour(new TextBitmapButtonBehaviour(topLeft, 991,getNewBooleanAttribute(true), size, 7, Assets.Fonts.arial24, 741, 742, Assets.Buttons.b2side, Assets.Buttons.b2center,
				Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
		InputBehaviour input = new TouchInputBehaviour(goBackActive, topLeft, size, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 742)), new SimpleMessageDescriptor(
				2, 741));
		go.addBehaviour(input);
		
		// Shares the size with the left button and its y attribute value, so both sit on the same
		// row; x is the screen's horizontal midpoint.
		PositionAttribute topLeft2 = getNewPositionAttribute(screenWidth/2,topLeft.y);
		go.addBehaviour(new TextBitmapButtonBehaviour(topLeft2, 991,getNewBooleanAttribute(true), size, 63, Assets.Fonts.arial24, 739, 740, Assets.Buttons.b2side, Assets.Buttons.b2center,
				Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
		go.addBehaviour(new TouchInputBehaviour(getNewBooleanAttribute(true), topLeft2, size, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 740)).add(new SimpleMessageDescriptor(2, 105)), new SimpleMessageDescriptor(
				2, 739)));
		go.addBehaviour(new AdjustPositionToMatrixBottomBehaviour(topLeft, 0));
		go.addBehaviour(new AdjustPositionToMatrixBottomBehaviour(topLeft2, 0));
	}

	/**
	 * Drops this class's references, then lets Zone release its own; the zone cannot be
	 * initialised again without rebuilding these fields.
	 */
	@Override
	public void release() {
		currentBallScore=null;
		scoreAttr=null;
		multiplier=null;
		go=null;
		ballsLeft=null;
		resetOnNewBall=null;
		resetOnNewGame=null;
		resetOnMultiBall=null;
		resetOnBallLeavingPlunger=null;
		ballsLeftCount=null;
		msgLeftFlipperPressed=null;
		msgRightFlipperPressed=null;
		msgLeftFlipperReleased=null;
		msgRightFlipperReleased=null;
		msgPlungerReleased=null;
		msgPlungerPulled=null;
		gravity=null;
		matrixDisplay=null;
		stateControllerObject=null;
		_levels=null;
		_ballsLevelZOrder=null;
		_aboves=null;
		_boundingBoxes = null;
		
		_cameraPos=null;
		_cameraTranslate=null;
		_cameraSize=null;
		_noBitmapOffset=null;
		super.release();
	}

	/**
	 * Resets every game object except the state controller, so the game state attribute survives a
	 * new game.
	 */
	public void newGameReset() {
		for (int i = 0; i < _nbGameObjects; i++) {
			if(_gameObjects[i]!=stateControllerObject){
				_gameObjects[i].reset();
			}
		}
	}

	@Override
	protected final void internalInit(int w, int h) throws GameEngineLoadingException {
		screenWidth = w;
		screenHeight = h;
		pinballWidthSc = _zoneAssets.getWidth();
		pinballHeightSc = _zoneAssets.getHeight();
		_noBitmapOffset = getNewPositionAttribute(0, 0);
		// Created before any hook so flipperInit can hand it to every flipper mover; cleared again
		// at the end of this method.
		msgFlipperMax = new SimpleMessageDescriptor(2, 762);
		preInit();
		generalInit();
		postGeneralInit();
		stateControllerInit();
		tableInit();
		rampsInit();
		ballInit();
		miniGameInit();
		bumperInit();
		levelTransitionInit();
		matrixInit();
		flipperInit();
		targetsInit();
		triggersInit();
		gatesInit();
		plungerInit();
		scoreInit();
		holesInit();
		pinsInit();
		lightsInit();
		missionInit();
		// cheatInit runs last so cheat buttons can refer to every object built by the earlier
		// hooks.
		if (cheatInterface) {
			cheatInit();
		}
		msgFlipperMax = null;
	}
	
	/**
	 * Package-private abstract hooks, so only subclasses in this package can implement them;
	 * internalInit fixes their call order.
	 */
	abstract void flipperInit();
	abstract void preInit();

	abstract void postGeneralInit() throws GameEngineLoadingException;
	abstract void bumperInit();

	abstract void scoreInit();

	abstract void triggersInit();

	abstract void rampsInit();

	abstract void plungerInit();

	abstract void cheatInit();

	abstract void targetsInit();

	abstract void tableInit();

	abstract void stateControllerInit();

	abstract void ballInit() throws GameEngineLoadingException;

	abstract void gatesInit();

	abstract void lightsInit() throws GameEngineLoadingException;

	abstract void levelTransitionInit() throws GameEngineLoadingException;

	abstract void pinsInit();

	abstract void matrixInit();
	/**
	 * Used as the table key for stats, the high score add-on and the manager request.
	 */
	public abstract int getTableId();
	abstract void miniGameInit();
	abstract void missionInit();
	abstract void holesInit() throws GameEngineLoadingException;

	/**
	 * Adds a counter on its own attribute starting at 0, counting ids 76 and 77; it raises 753 at
	 * value 0 and 738 at value 1. The attribute is registered with the given reset. 753 also
	 * triggers the flipper release translation in createPinballControls.
	 */
	protected void createBallCounter(ResetAction resetOn) {
		GameObject go = addGameObject("ball counter");
		IntAttribute counterAttr = getNewIntAttribute(0);
		CounterBehaviour counter = new CounterBehaviour(counterAttr, 76, 77, 0);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 753), 0, true);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 738), 1, false);
		go.addBehaviour(counter);
		resetOn.add(counterAttr);
	}

	/**
	 * Adds a cheat button only when the platform supports cheats; buttons form two columns, active
	 * in _statePause. With screenWidth 480, width is 200, so cheat 0 sits at x 20, cheat 1 at x
	 * 240, and cheat 2 at x 20 on the next row.
	 */
	public void addCheat(String text, int msgInt, MessageDescriptor msg){
		if(GameEngine.Settings.supportsCheats()){
			int width = screenWidth/2-40;
			int height = fi(60);
			PositionAttribute pos = getNewPositionAttribute(20+(_nbCheats%2)*(width+20), 100+(_nbCheats/2)*height);
			DimensionAttribute size = getNewDimensionAttribute(width, Assets.Buttons.side.getHeight());
			go = addGameObject("cheat input "+_nbCheats, _statePause);
			// A supplied descriptor wins; otherwise msgInt becomes a simple message.
			MessageDescriptor up = msg == null ? new SimpleMessageDescriptor(2, msgInt) : msg;
			go.addBehaviour(new TouchInputBehaviour(getNewBooleanAttribute(true), pos, size, up, null));
			go.addBehaviour(new TextBitmapButtonBehaviour(pos, 900, getNewBooleanAttribute(true), size, text, Assets.Fonts.arial18, 0, 0, Assets.Buttons.side, Assets.Buttons.center,
					Assets.Buttons.side, Assets.Buttons.center));
			_nbCheats++;
		}
	}

	/**
	 * Builds every player input: key listener, pause area, plunger and nudge gating, on-screen
	 * flipper buttons, flipper touch areas and the nudge limit. It uses the six flipper and
	 * plunger descriptors, so generalInit must have created them first.
	 */
	void createPinballControls(ResetAction resetOnNewGame) throws GameEngineLoadingException {
		GameObject go = addGameObject("Key listener",0,0x00,268435455);

		KeyInputBehaviour keyBeh = new KeyInputBehaviour(getNewBooleanAttribute(true));
		// Key 3001 always sends 105, the same id the pause touch area and the right pause button
		// send.
		keyBeh.addOnKeyDownMessage(3001, new SimpleMessageDescriptor(2, 105));

		// Flipper keys are mapped only when the platform reports control keys; key down sends the
		// pressed descriptor, key up the released one.
		if(GameEngine.Settings.supportsControlsKeys()){
			keyBeh.addOnKeyDownMessage(3003, msgRightFlipperPressed);
			keyBeh.addOnKeyUpMessage(3003, msgRightFlipperReleased);
			keyBeh.addOnKeyDownMessage(3004, msgLeftFlipperPressed);
			keyBeh.addOnKeyUpMessage(3004, msgLeftFlipperReleased);
		}
		go.addBehaviour(keyBeh);

		// pause touch area
		go = addGameObject("pause",0,0x00, _validStateForGeneralInput);
		PositionAttribute pos = getNewPositionAttribute(0,0);
		DimensionAttribute size = getNewDimensionAttribute(0, 0);
		go.addBehaviour(new AnchoredPositionBehaviour(pos, 5, getNewPositionAttribute(0, 100f), 6, size, screenWidth, screenHeight));
		InputBehaviour input = new TouchInputBehaviour(getNewBooleanAttribute(true), pos, size, null, new SimpleMessageDescriptor(2, 105));
		go.addBehaviour(input);

		// While true, the flipper ids 723/724 (pressed) and 709/710 (released) are turned into 707
		// and 706; it becomes true on 708 and false on 705.
		BooleanAttribute plungerInputActive = getNewBooleanAttribute(false);
		new MessageAction(this, plungerInputActive, 0, false, 723, -10297f, -10297f, -10297f, -10297f, new SimpleMessageDescriptor(2, 707), null, null, go);
		new MessageAction(this, plungerInputActive, 0, false, 724, -10297f, -10297f, -10297f, -10297f, new SimpleMessageDescriptor(2, 707), null, null, go);
		new MessageAction(this, plungerInputActive, 0, false, 709, -10297f, -10297f, -10297f, -10297f, new SimpleMessageDescriptor(2, 706), null, null, go);
		new MessageAction(this, plungerInputActive, 0, false, 710, -10297f, -10297f, -10297f, -10297f, new SimpleMessageDescriptor(2, 706), null, null, go);
		new SetAttributeAction(this, "Set plungerInputActive flag", 0, false, 708, -10297f, -10297f, -10297f, -10297f, plungerInputActive, new float[]{1}, null);
		new SetAttributeAction(this, "UnSet plungerInputActive flag", 0, false, 705, -10297f, -10297f, -10297f, -10297f, plungerInputActive, new float[]{0}, null);
		// Set the opposite way from plungerInputActive on the same ids (0 on 708, 1 on 705), so
		// after either id only one of plunger input and nudging is on.
		BooleanAttribute nudgeInputActive = getNewBooleanAttribute(false);
		new SetAttributeAction(this, "UnSet nudgeInputActive flag", 0, false, 708, -10297f, -10297f, -10297f, -10297f, nudgeInputActive, new float[]{0}, null);
		new SetAttributeAction(this, "Set nudgeInputActive flag", 0, false, 705, -10297f, -10297f, -10297f, -10297f, nudgeInputActive, new float[]{1}, null);
		// Nudges are emitted as id 700 and need both nudgeInputActive and the nudging setting.
		go.addBehaviour(new AccelerometerInputBehaviour(nudgeInputActive, Assets.settings.nudgingOn, new SimpleMessageDescriptor(2, 700)));


		go = addGameObject("flipper buttons");
		BooleanAttribute leftFocusVisible = getNewBooleanAttribute(false);
		BooleanAttribute rightFocusVisible = getNewBooleanAttribute(false);
		PositionAttribute leftPos = getNewPositionAttribute(0, screenHeight - Assets.flipperButtonStart.getHeight() + 2);
		// Sized so the left end bitmap straddles the centre. With width 480, start 40 and end 20,
		// the centre is 190 wide, the left end covers 230 to 250, the right fill starts at 250 and
		// reaches 440 where the right start bitmap begins.
		DimensionAttribute centerSize = getNewDimensionAttribute(screenWidth / 2 - Assets.flipperButtonStart.getWidth() - Assets.flipperButtonEnd.getWidth() / 2, Assets.flipperButtonCenter.getHeight());
		// normal buttons
		// left
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.flipperButtonStart, Assets.flipperButtonStart.getWidth(), Assets.flipperButtonStart.getHeight(), 0, 0, true, _noBitmapOffset,
				null, 849, Assets.settings.flipperButtons, false, 0, leftPos, 0));
		go.addBehaviour(new BitmapFillBehaviour(Assets.flipperButtonCenter, centerSize, Assets.flipperButtonStart.getWidth(), 0, null, 849, Assets.settings.flipperButtons, leftPos));
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.flipperButtonEnd, Assets.flipperButtonEnd.getWidth(), Assets.flipperButtonEnd.getHeight(), Assets.flipperButtonStart.getWidth() + centerSize.width, 0,
				true, _noBitmapOffset, null, 849, Assets.settings.flipperButtons, false, 0, leftPos, 0));

		// right
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.flipperButtonStart, Assets.flipperButtonStart.getWidth(), Assets.flipperButtonStart.getHeight(), screenWidth
				- Assets.flipperButtonStart.getWidth(), 0, true, _noBitmapOffset, null, 849, Assets.settings.flipperButtons, false, 0, leftPos, 1));
		go.addBehaviour(new BitmapFillBehaviour(Assets.flipperButtonCenter, centerSize, screenWidth / 2 + Assets.flipperButtonEnd.getWidth() / 2, 0, null, 849, Assets.settings.flipperButtons,
				leftPos));

		// highlighted buttons
		int focusOffsetY = fi(-17);
		int focusZ = 901;
		// left
		centerSize = getNewDimensionAttribute(screenWidth / 2 - Assets.flipperButtonPressedStart.getWidth() - Assets.flipperButtonPressedEnd.getWidth()+fi(31), Assets.flipperButtonPressedCenter.getHeight());
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.flipperButtonPressedStart, Assets.flipperButtonPressedStart.getWidth(), Assets.flipperButtonPressedStart.getHeight(), 0,
				focusOffsetY, true, _noBitmapOffset, null, focusZ, leftFocusVisible, false, 0, leftPos, 0));
		go.addBehaviour(new BitmapFillBehaviour(Assets.flipperButtonPressedCenter, centerSize, Assets.flipperButtonPressedStart.getWidth(), focusOffsetY, null, focusZ, leftFocusVisible, leftPos));
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.flipperButtonPressedEnd, Assets.flipperButtonPressedEnd.getWidth(), Assets.flipperButtonPressedEnd.getHeight(),
				Assets.flipperButtonPressedStart.getWidth() + centerSize.width, focusOffsetY, true, _noBitmapOffset, null, focusZ, leftFocusVisible, false, 0, leftPos, 0));

		// right
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.flipperButtonPressedStart, Assets.flipperButtonPressedStart.getWidth(), Assets.flipperButtonPressedStart.getHeight(), screenWidth
				- Assets.flipperButtonPressedStart.getWidth(), focusOffsetY, true, _noBitmapOffset, null, focusZ, rightFocusVisible, false, 0, leftPos, 1));
		// The right pressed parts are placed from the right edge inward: start at the edge, fill
		// just left of it, end bitmap left of the fill.
		go.addBehaviour(new BitmapFillBehaviour(Assets.flipperButtonPressedCenter, centerSize, screenWidth - Assets.flipperButtonPressedStart.getWidth() - centerSize.width, focusOffsetY, null,
				focusZ, rightFocusVisible, leftPos));
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.flipperButtonPressedEnd, Assets.flipperButtonPressedEnd.getWidth(), Assets.flipperButtonPressedEnd.getHeight(), screenWidth
				- Assets.flipperButtonPressedStart.getWidth() - centerSize.width - Assets.flipperButtonPressedEnd.getWidth(), focusOffsetY, true, _noBitmapOffset, null, focusZ, rightFocusVisible,
				false, 0, leftPos, 1));

		// switching behaviours
		go.addBehaviour(new SwitchBehaviour(leftFocusVisible, 723, 709, null, null, true, Assets.settings.flipperButtons));

		go.addBehaviour(new SwitchBehaviour(rightFocusVisible, 724, 710, null, null, true, Assets.settings.flipperButtons));

		
		// These send whatever the plunger descriptors currently are, under the same
		// plungerInputActive gate as the forwarding actions above.
		new MessageAction(this, plungerInputActive, 0, false, 723, -10297f, -10297f, -10297f, -10297f, msgPlungerPulled, null, null, go);
		new MessageAction(this, plungerInputActive, 0, false, 724, -10297f, -10297f, -10297f, -10297f, msgPlungerPulled, null, null, go);
		new MessageAction(this, plungerInputActive, 0, false, 709, -10297f, -10297f, -10297f, -10297f, msgPlungerReleased, null, null, go);
		new MessageAction(this, plungerInputActive, 0, false, 710, -10297f, -10297f, -10297f, -10297f, msgPlungerReleased, null, null, go);


		// left and right flipper touch areas
		go = addGameObject("input",0,0x00, _validStateForGeneralInput);
		BooleanAttribute flipperControlsActive = getNewBooleanAttribute(true);
		go.addBehaviour(new AutoActivateBehaviour(753, false, 2, getNewBooleanAttribute(true), getNewFloatAttribute(0)));
		go.addBehaviour(new TranslateMessageBehaviour(753,new MessageDescriptorBag().add(msgLeftFlipperReleased).add(msgRightFlipperReleased)));

		PositionAttribute pos1 = getNewPositionAttribute(-300f,100f);
		size = getNewDimensionAttribute(0,0);
		go.addBehaviour(new AnchoredPositionBehaviour(pos1, 5, getNewPositionAttribute(0, 0), 24, size, screenWidth, screenHeight));
		// Touch down sends the left pressed descriptor and release sends the left released
		// descriptor; flipperControlsActive is shared by both areas.
		InputBehaviour input1 = new TouchInputBehaviour(flipperControlsActive, pos1, size, msgLeftFlipperReleased, msgLeftFlipperPressed);
		go.addBehaviour(input1);

		PositionAttribute pos2 = getNewPositionAttribute(0,100f);
		size = getNewDimensionAttribute(0,0);
		go.addBehaviour(new AnchoredPositionBehaviour(pos2, 20, getNewPositionAttribute(300f, 0), 10, size, screenWidth, screenHeight));
		InputBehaviour input2 = new TouchInputBehaviour(flipperControlsActive, pos2, size, msgRightFlipperReleased, msgRightFlipperPressed);
		go.addBehaviour(input2);

		go = addGameObject("nudge controller");
		// The limit is 4 plus Randomizer.getRandom(3), drawn once while the controls are built;
		// only nudgeCount is added to the new-game reset, so the limit is not redrawn per game.
		IntAttribute maxNudge = getNewIntAttribute(Randomizer.getRandom(3) + 4);
		IntAttribute nudgeCount = getNewIntAttribute(0);
		resetOnNewGame.add(nudgeCount);
		// Counts id 700 and, on reaching the limit, sends 702 plus 709 and 710, the default
		// flipper released ids.
		CounterBehaviour counter = new CounterBehaviour(nudgeCount, 700, 0, 0);
		counter.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 702)).add(
				new SimpleMessageDescriptor(2, 709)).add(new SimpleMessageDescriptor(2, 710)),
				maxNudge, false);
		go.addBehaviour(counter);
		prepareControlHelp();
	}

	/**
	 * Builds the matrix and its add-ons: pause message, bonus display, game-over interface with
	 * three buttons, optional ads, then the MatrixDisplay with messages. Add-ons are added in
	 * order: caller's array (null allowed), bonus, pause, high score, then ads.
	 */
	public void createMatrixDisplay(int w, int h, MatrixAddOn[] addons, ResetAction resetOn, int zOrder, IntAttribute ballsLeft) {
		// Active only in _statePause.
		GameObject go = addGameObject("pause display", 0, _statePause, 0);
		MessageMatrixAddOn pauseAddOn = new MessageMatrixAddOn(6, getNewBooleanAttribute(true));
		go.addBehaviour(pauseAddOn);

		go = addGameObject("pause display", _defaultGeneralState | _stateGameOver, _defaultGraphicsState, 0);
		// The bonus add-on maps ids 725, 711, 750 and 751 to indexes 0 to 3 through
		// registerMessage below.
		BonusAddOn bonus = new BonusAddOn(this ,getNewBooleanAttribute(false), 359, 99, _zoneAssets.getBitmap("matrix_bonus"), Assets.matrix, _zoneAssets.getBitmap("mask2"), 753, 705, getNewFloatAttribute(0), 145, 146, new int[]{148, 150, 149, 147}, 16,
				Assets.Fonts.scoreFont, null, new int[]{746, 747, 748, 749});
		
		go.addBehaviour(bonus);
		bonus.registerMessage(1, 711);
		bonus.registerMessage(2, 750);
		bonus.registerMessage(3, 751);
		
		
		bonus.registerMessage(0, 725);

		// The game-over interface runs in _stateGameOver; the top row holds two half-width buttons
		// (703 and 756) and the full-width one below sends 731 and 111.
		go = addGameObject("Game Over Interface", _stateGameOver);
		HighScoreMatrixAddOn highScoreAddOn = new HighScoreMatrixAddOn(getNewBooleanAttribute(true), Assets.stats, getTableId());
		go.addBehaviour(highScoreAddOn);
		PositionAttribute topLeft = getNewPositionAttribute(0,0);
		DimensionAttribute size = getNewDimensionAttribute(screenWidth/2, Assets.Buttons.b2center.getHeight());
		go.addBehaviour(new TextBitmapButtonBehaviour(topLeft, 991,getNewBooleanAttribute(true), size, 7, Assets.Fonts.arial24, 729, 703, Assets.Buttons.b2side, Assets.Buttons.b2center,
				Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
		InputBehaviour input = new TouchInputBehaviour(getNewBooleanAttribute(true), topLeft, size,  new SimpleMessageDescriptor(2, 703), new SimpleMessageDescriptor(2,729));
		go.addBehaviour(input);
		PositionAttribute topLeft2 = getNewPositionAttribute(screenWidth/2,topLeft.y);
		go.addBehaviour(new TextAndIconButtonBehaviour(topLeft2, 991,getNewBooleanAttribute(true), size, 206, Assets.Logos.scoreloopSmall,10, Assets.Fonts.arial24, 755, 756, Assets.Buttons.b2side, Assets.Buttons.b2center,
				Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
		go.addBehaviour(new TouchInputBehaviour(getNewBooleanAttribute(true), topLeft2, size, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 756)), new SimpleMessageDescriptor(
				2, 755)));

		// Placed one button height plus 2 below the first row; the matching
		// AdjustPositionToMatrixBottom offset below keeps that gap.
		PositionAttribute topLeft3 = getNewPositionAttribute(0,topLeft.y+Assets.Buttons.b2center.getHeight()+2f);
		DimensionAttribute fullSize = getNewDimensionAttribute(screenWidth, Assets.Buttons.b2center.getHeight());
		go.addBehaviour(new TextBitmapButtonBehaviour(topLeft3, 991,getNewBooleanAttribute(true), fullSize, 17, Assets.Fonts.arial24, 730, 731, Assets.Buttons.b2side, Assets.Buttons.b2center,
				Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
		go.addBehaviour(new TouchInputBehaviour(getNewBooleanAttribute(true),topLeft3,fullSize,new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 731)).add(new SimpleMessageDescriptor(
				2, 111)), new SimpleMessageDescriptor(2, 730)));
		
		
		go.addBehaviour(new AdjustPositionToMatrixBottomBehaviour(topLeft, 0));
		go.addBehaviour(new AdjustPositionToMatrixBottomBehaviour(topLeft2, 0));
		go.addBehaviour(new AdjustPositionToMatrixBottomBehaviour(topLeft3, Assets.Buttons.b2center.getHeight()+2));

		
		// Fires on 756, the id the second game-over button sends.
		new ManagerRequestAction(this, getNewBooleanAttribute(true), 0, 756, -10297f, -10297f, -10297f, -10297f, 5, getTableId(), 0f, 0f, 0f);
		AdMatrixAddOn ads = null;
		// The ad add-on is created only when ads are supported, so ads stays null otherwise and is
		// added to the matrix under the same check.
		if(GameEngine.Settings.supportsAds()){
			go = addGameObject("ads");
			ads = new AdMatrixAddOn(Assets.adProvider, _adVisible, getNewFloatAttribute(0), GameEngine.Settings.getScreenDensity(), GameEngine.Settings.getAdWidthDip(), GameEngine.Settings.getAdHeightDip(), _pubTableId);
			// Ids 735 and 745 show an ad with 25, ids 736 and 770 with 6000; 737, 703, 742 and 100
			// hide it.
			ads.registerShowAdMessage(735, 25f);
			ads.registerShowAdMessage(745, 25f);
			ads.registerShowAdMessage(736, 6000f);
			ads.registerShowAdMessage(770, 6000f);
			ads.registerHideAdMessage(737);
			ads.registerHideAdMessage(703);
			ads.registerHideAdMessage(742);
			ads.registerHideAdMessage(100);
			go.addBehaviour(ads);
		}
		// The matrix object is registered with the given reset; its shape covers the whole screen.
		go = addGameObject("matrix display");
		resetOn.add(go);
		PositionAttribute pos = getNewPositionAttribute(0, 0);
		BooleanAttribute visible = getNewBooleanAttribute(true);
		Shape s = new RectangularShape(getNewDimensionAttribute(0, 0), screenWidth, screenHeight);
		go.addBehaviour(new ShapeBehaviour(s));
		CharArray _ballsLeftStr = new CharArray(50);
		CharArray _scoreStr = new CharArray(13);
		// The score text buffer holds 13 characters and the balls-left text 50.
		matrixDisplay = new MatrixDisplay(_nbStates, zOrder, Assets.matrix, Assets.matrixBottom, Assets.Fonts.scoreFont, 36, visible, pos, s.getDimensions(), getNewCharArrayAttribute(_scoreStr), getNewIntAttribute(0),_matrixHeight,getNewCharArrayAttribute(_ballsLeftStr));
		for (int i = 0; addons != null && i < addons.length; i++) {
			matrixDisplay.addOn(addons[i]);
		}
		matrixDisplay.addOn(bonus);
		matrixDisplay.addOn(pauseAddOn);
		matrixDisplay.addOn(highScoreAddOn);
		if(GameEngine.Settings.supportsAds()){
			matrixDisplay.addOn(ads);
		}
		go.addBehaviour(matrixDisplay);
		// Each entry ties an incoming id to a matrix message; 79, which the balls-left counter
		// from generalInit raises, appends the ballsLeft value passed in.
		matrixDisplay.addMessage(matrixDisplay.new MatrixAppendConsecutiveMessage(711, false, 119, 2000, true, 120));
		matrixDisplay.addMessage(matrixDisplay.new MatrixAppendAttributeMessage(79, false, 124, 5000, false, 0, ballsLeft));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(732, false, 118, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(131, false, 165, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(103, true, 122, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(700, false, 129, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(702, true, 128, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(704, false, 123, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(712, false, 130, 5000));		
	}

	/**
	 * Adds a circular trigger on one ball level that sends messageOnHit; the position is the
	 * circle's top-left corner, cx - r and cy - r, before scaling.
	 */
	public GameObject createCaptureHole(String name, ResetAction resetOn, int cx, int cy, int r, int onLevel, MessageDescriptor messageOnHit, boolean triggerOnceOnly, boolean defaultActiveValue) {
		GameObject go = addGameObject(name);
		resetOn.add(go);
		PositionAttribute pos = getNewPositionAttribute(fi(cx - r), fi(cy - r));
		Shape s = new CircularShape(getNewDimensionAttribute(0, 0), r);
		IntAttribute level = getNewIntAttribute(onLevel);
		go.addBehaviour(new ShapeBehaviour(s));
		// The trigger's active flag starts at defaultActiveValue; the last flag starts false.
		TriggerableBehaviour trigger = new TriggerableBehaviour(this,getNewBooleanAttribute(defaultActiveValue), pos, s.getDimensions(), messageOnHit, 0, triggerOnceOnly, getNewBooleanAttribute(false));
		go.addBehaviour(trigger);
		go.addBehaviour(new BallLevelBehaviour(level));
		// Debug shape drawing is added only when _showShapes was already true when the object is
		// built.
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}

	/**
	 * Defaults to a hole that triggers once and starts active.
	 */
	public GameObject createCaptureHole(String name, ResetAction resetOn, int cx, int cy, int r, int onLevel, MessageDescriptor messageOnHit) {
		return createCaptureHole(name, resetOn, cx, cy, r, onLevel, messageOnHit, true, true);
	}

	/**
	 * Adds a segment on fromLevel that, when triggered, sends a message carrying toLevel and
	 * fromLevel, followed by messageOnTrigger.
	 */
	public GameObject createLevelTransitionSegment(String name, int state1, int state3, int state4, int fromLevel, int toLevel,
			int x, int y, int sx, int sy, MessageDescriptor messageOnTrigger) {
		GameObject go = addGameObject(name, state1, state3, state4);
		IntAttribute level = getNewIntAttribute(fromLevel);
		go.addBehaviour(new BallLevelBehaviour(level));
		PositionAttribute pos = getNewPositionAttribute(fi(x),fi(y));
		Shape s = new SegmentShape(getNewDimensionAttribute(0, 0), fi(sx), fi(sy));
		go.addBehaviour(new ShapeBehaviour(s));
		MessageDescriptorBag bag = new MessageDescriptorBag();
		bag.add(new SimpleMessageDescriptor(3, 70, toLevel,
				fromLevel));
		bag.add(messageOnTrigger);
		go.addBehaviour(new TriggerableBehaviour(this,getNewBooleanAttribute(true), pos, s.getDimensions(), bag, 2, false, getNewBooleanAttribute(false)));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}

	/**
	 * Variant whose target point equals the trigger point.
	 */
	public GameObject createLevelTransitionHole(String name, int state1, int state3, int state4, int fromLevel, int toLevel,
			int cx, int cy, MessageDescriptor messageOnTrigger, float vx, float vy) {
		return createLevelTransitionHole(name, state1, state3, state4, fromLevel, toLevel, cx, cy, cx, cy, messageOnTrigger, vx, vy);
	}

	/**
	 * Adds a radius-5 trigger centred on the scaled cx, cy that sends one variable message with
	 * the scaled target point, the speed vx, vy truncated to int and toLevel, followed by
	 * messageOnTrigger when it is not null.
	 */
	public GameObject createLevelTransitionHole(String name, int state1, int state3, int state4, int fromLevel, int toLevel,
			int cx, int cy, int cTox, int cToy, MessageDescriptor messageOnTrigger, float vx, float vy) {
		GameObject go = addGameObject(name, state1, state3, state4);
		PositionAttribute pos = getNewPositionAttribute(fi(cx) - 5, fi(cy) - 5);
		Shape s = new CircularShape(getNewDimensionAttribute(0, 0), 5);
		IntAttribute level = getNewIntAttribute(fromLevel);
		go.addBehaviour(new ShapeBehaviour(s));
		// moves the ball to the target point with the given speed and level
		MessageDescriptorBag bag = new MessageDescriptorBag().add(//
				new VariableMessageDescriptor(1, 141, //
						new PackedIntValue(fi(cTox), fi(cToy)), //
						new RandomValue(0), //
						new PackedIntValue((int) vx, (int) vy), //
						new RandomValue(toLevel)));
		if (messageOnTrigger != null)
			bag.add(messageOnTrigger);
		go.addBehaviour(new TriggerableBehaviour(this, getNewBooleanAttribute(true), pos, s.getDimensions(), bag, 0, false, getNewBooleanAttribute(false)));
		go.addBehaviour(new BallLevelBehaviour(level));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}

	/**
	 * Takes the start position and large bitmap from the zone element of the same name; the
	 * element must exist.
	 */
	public GameObject createBall(int ballId, String name, int state1, int state3, int state4, ResetAction resetOn, float r, int onLevel, FloatAttribute speedLimit, float initialDirection,
			float initialSpeed, float friction, FloatAttribute gravity, float ballCenterOffsetY, int pixelsPerMove) throws GameEngineLoadingException {
		ZoneElement ze = _zoneAssets.getElement(name);
		return createBall(ballId,name, state1, state3, state4, resetOn, ze.getX(), ze.getY(), r, onLevel, speedLimit, initialDirection, initialSpeed, friction,
				gravity, ballCenterOffsetY, pixelsPerMove, ze.getBitmap());
	}
	
	/**
	 * Builds a ball without the mirror-house small form.
	 */
	public GameObject createBall(int ballId, String name, int state1, int state3, int state4, ResetAction resetOn, int cx, int cy, float r, int onLevel, FloatAttribute speedLimit, float initialDirection, float initialSpeed, float friction,
			FloatAttribute gravity, float ballCenterOffsetY, int pixelsPerMove,XBitmap largeBitmap) throws GameEngineLoadingException {
		return createBall(ballId, name, state1, state3, state4, resetOn, cx, cy, r, onLevel, speedLimit, initialDirection, initialSpeed, friction,
				gravity, ballCenterOffsetY, pixelsPerMove,false,null,0, largeBitmap, null, -1);

	}
	/**
	 * Builds one ball object; the large bitmap must be non-null, and with mirrorHouse the small
	 * bitmap too.
	 */
	public GameObject createBall(int ballId, String name, int state1, int state3, int state4, ResetAction resetOn, int cx, int cy, float r, int onLevel, FloatAttribute speedLimit, float initialDirection, float initialSpeed, float friction,
			FloatAttribute gravity, float ballCenterOffsetY, int pixelsPerMove, boolean mirrorHouse,String mhName, float mhR,XBitmap largeBitmap, XBitmap smallBitmap, int mirrorHouseLevel) throws GameEngineLoadingException {
		GameObject go = addGameObject(name, state1, state3, state4);
		resetOn.add(go);
		// The ball starts marked deleted, so it exists but is flagged until something clears
		// deleted.
		go.deleted.value = true;
		PositionAttribute pos = getNewPositionAttribute(cx, cy);
		Shape bigShape = new CircularShape(getNewDimensionAttribute(0, 0), r);
		IntAttribute level = getNewIntAttribute(onLevel);
		go.addBehaviour(new ShapeBehaviour(bigShape));
		VectorAttribute velocity = getNewVectorAttribute(0, 0);
		FloatAttribute lockTimer = getNewFloatAttribute(0);
		BooleanAttribute bigBallVisible = getNewBooleanAttribute(true);
		BooleanAttribute smallBallVisible = getNewBooleanAttribute(false);
		BooleanAttribute active = getNewBooleanAttribute(true);
		// Shares pos, velocity, level and lockTimer with the collision and graphical behaviours;
		// bigBallVisible and active are flags the BallBehaviour receives.
		BallBehaviour ball = new BallBehaviour(this, ballId, level, pos, bigShape.getDimensions(), velocity, gravity, lockTimer, getNewVectorAttribute(0, 0),
				bigShape, 700, speedLimit, pixelsPerMove, initialDirection, initialSpeed, friction, bigBallVisible, active);
		go.addBehaviour(ball);
		go.addBehaviour(new CollidableBallBehaviour(active, pos, velocity, level, lockTimer, null, Assets.settings.solidBounce));
		go.addBehaviour(new BallGraphicalBehaviour(largeBitmap,largeBitmap.getWidth(), largeBitmap.getHeight(), 0, -ballCenterOffsetY, false, bigBallVisible, pos, bigShape.getDimensions(), level, velocity));
		go.addBehaviour(new BallLevelBehaviour(level));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, false, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		// Every ball level is collected so other code can read all balls' levels together.
		ballLevelCollection.add(level);
		if(mirrorHouse){
			Shape smallShape = new CircularShape(getNewDimensionAttribute(0, 0), mhR);
			// The small shape's extent is measured before the BallBehaviour takes it.
			smallShape.measureExtent();
			go.getBallBehaviour().setSmallShape(smallShape);
			go.getBallBehaviour().setMirrorHouseLevel(mirrorHouseLevel);
			go.addBehaviour(new BallGraphicalBehaviour(smallBitmap,smallBitmap.getWidth(), smallBitmap.getHeight(), 0, -ballCenterOffsetY-2, false, smallBallVisible, pos, smallShape.getDimensions(), level, velocity));
			
			// On id 142 with mirrorHouseLevel, the small bitmap is shown and the large one hidden;
			// the second array is the opposite pair.
			new SetAttributeAction(this, "change ball shape to small", 0, true, 142, mirrorHouseLevel, -10297f, -10297f, -10297f, smallBallVisible, new float[]{1}, new float[]{0});
			new SetAttributeAction(this, "change ball shape to large", 0, true, 142, mirrorHouseLevel, -10297f, -10297f, -10297f, bigBallVisible, new float[]{0}, new float[]{1});
		
		}
		return go;
	}

	
	
	/**
	 * Creates the gamestate object and every server, then attaches the ball factory, input,
	 * physics, vibration and sound to it in that order.
	 */
	protected void createServers(int statesAll, int nbStates, int nbLevels, int[] levels, int[] ballsLevelZOrder, AboveLayer[] aboves, Rect2[] boundingBoxes) {
		gameServer = addGameObject("gamestate", statesAll);
		createGraphicsServer(nbStates, nbLevels, levels, ballsLevelZOrder, aboves, boundingBoxes);
		gravity = getNewFloatAttribute(480);
		// The physics area is the table size with extra height below it, so the dead-ball zone
		// under the table is still simulated.
		physics = new PhysicsServer(_validStateForPhysics, gravity, pinballWidthSc, pinballHeightSc + fi(40), fi(200), fi(20));
		input = new InputServer(_nbStates, getNewPositionAttribute(_viewportOffsetX,_viewportOffsetY));
		BooleanAttribute[] multiBallFlags = new BooleanAttribute[nbMaxMultiBall];
		for (int i = 0; i < nbMaxMultiBall; i++) {
			multiBallFlags[i] = getNewBooleanAttribute(false);
		}
		ballFactory = new BallFactory(_stateNewBall, msgAddMultiBall, multiX, multiY, multiVx, multiVy, getNewIntAttribute(0), nbMaxMultiBall,
				multiBallFlags);
		gameServer.addBehaviour(ballFactory);
		gameServer.addBehaviour(input);
		gameServer.addBehaviour(physics);

		vibeServer = new VibrationServer(Assets.vibrator);
		// Vibration lengths per id: 700 gets 200, 702 gets 1000, 100 gets 30.
		vibeServer.addVibeMessage(700, 200);
		vibeServer.addVibeMessage(702, 1000);
		vibeServer.addVibeMessage(100, 30);

		gameServer.addBehaviour(vibeServer);
		soundServer = new SoundServer(GameEngine.getSoundPool());
		gameServer.addBehaviour(soundServer);
		// Ids 746 to 749 all play the bonus sound; they match the ids the bonus add-on receives.
		soundServer.addSoundMessage(749, Assets.Sound.BONUS);
		soundServer.addSoundMessage(746, Assets.Sound.BONUS);
		soundServer.addSoundMessage(748, Assets.Sound.BONUS);
		soundServer.addSoundMessage(747, Assets.Sound.BONUS);		
	}

	/**
	 * The graphics server is attached to its own object, separate from gameServer.
	 */
	void createGraphicsServer(int nbStates, int nbLevels, int[] levels, int[] ballsLevelZOrder, AboveLayer[] aboves, Rect2[] boundingBoxes) {
		graphics = new GraphicsServer(nbStates, nbLevels, levels, ballsLevelZOrder, aboves, boundingBoxes, this);
		GameObject go = addGameObject("graphics");
		go.addBehaviour(graphics);
	}

	/**
	 * Adds a flipping gate; gatePos is the one attribute that picks both the drawn frame and the
	 * collision segments, so picture and shape always show the same step.
	 */
	public GameObject createGate(String name, int state1, int state3, int state4, int startingStep, int zOrder, ResetAction resetOn, int onLevel,
			int[][] segmentsUnsc, Vector downDirection, MessageDescriptor messageOnHit, int gateMoveMessage, AboveLayer above) {
		ZoneElement ze = _zoneAssets.getElement(name);
		GameObject go = addGameObject(name);
		IntAttribute gatePos = getNewIntAttribute(startingStep);
		PositionAttribute pos = ze.getPosition(this);
		go.addBehaviour(ze.getMultiGraphicalBehaviour(0,above,zOrder, getNewBooleanAttribute(true), false, 0, pos, gatePos));
		resetOn.add(gatePos);
		IntAttribute level = getNewIntAttribute(onLevel);
		// Unscaled segments are scaled with the zone scaling factor; the step count comes from the
		// element.
		MultiStateLineShape s = new MultiStateLineShape(getNewDimensionAttribute(0, 0), ze.getNbSteps(), 0, gatePos);
		s.init(segmentsUnsc, _zoneAssets.getScalingFactor());
		go.addBehaviour(new ShapeBehaviour(s));
		// The gate moves between step 0 and the last step.
		go.addBehaviour(new FlippingGateMoverBehaviour(getNewBooleanAttribute(true),0, ze.getNbSteps() -1, gatePos, getNewIntAttribute(0), pos, getNewIntAttribute(0), downDirection, getNewFloatAttribute(0),
				messageOnHit, gateMoveMessage, 0.05f, level));
		go.addBehaviour(new BallLevelBehaviour(level));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}

	/**
	 * Places a 40-high rectangle across the full width directly below pinballHeight; a ball
	 * entering it triggers message (3, 75).
	 */
	void createDeadBallZone(int pinballWidth, int pinballHeight, int onLevel) {
		GameObject go = addGameObject("dead ball zone");
		PositionAttribute pos = getNewPositionAttribute(0, pinballHeight);
		Shape s = new RectangularShape(getNewDimensionAttribute(0, 0), pinballWidth, 40);
		IntAttribute level = getNewIntAttribute(onLevel);
		go.addBehaviour(new ShapeBehaviour(s));
		go.addBehaviour(new TriggerableBehaviour(this,getNewBooleanAttribute(true), pos, s.getDimensions(), new MessageDescriptorBag().add(new SimpleMessageDescriptor(
				3, 75)), 1, false, getNewBooleanAttribute(false)));
		go.addBehaviour(new BallLevelBehaviour(level));
	}

	/**
	 * Adds a one-shot segment trigger (trigger mode 3) and registers the object with the reset.
	 */
	public GameObject createPin(String name, ResetAction resetOn, int x, int y, int dx, int dy, int onLevel, MessageDescriptor messageOnHit) {
		GameObject go = addGameObject(name);
		resetOn.add(go);
		PositionAttribute pos = getNewPositionAttribute(fi(x),fi(y));
		Shape s = new SegmentShape(getNewDimensionAttribute(0, 0), fi(dx), fi(dy));
		IntAttribute level = getNewIntAttribute(onLevel);
		go.addBehaviour(new ShapeBehaviour(s));
		TriggerableBehaviour t = new TriggerableBehaviour(this,getNewBooleanAttribute(true), pos, s.getDimensions(), messageOnHit, 3, true, getNewBooleanAttribute(false));
		go.addBehaviour(t);
		go.addBehaviour(new BallLevelBehaviour(level));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}

	/**
	 * Adds a static segment that bounces the ball and sends messageOnHit; nothing is registered
	 * for reset.
	 */
	public GameObject createCollidableSegment(String name, int unscX, int unscY, int unscDx, int unscDy, int onLevel, MessageDescriptor messageOnHit) {
		GameObject go = addGameObject(name);
		PositionAttribute pos = getNewPositionAttribute(fi(unscX), fi(unscY));
		go.addBehaviour(new ShapeBehaviour(new SegmentShape(getNewDimensionAttribute(0, 0), fi(unscDx), fi(unscDy))));
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(onLevel)));
		go.addBehaviour(new CollidableStaticShapeBehaviour(getNewBooleanAttribute(true), pos,messageOnHit, 40f, Assets.settings.solidBounce, 0f));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}

	/**
	 * Same trigger as createPin but without a reset, so after its one trigger it stays off until
	 * other code resets it.
	 */
	public GameObject createTriggerableSegment(String name, int unscX, int unscY, int unscDx, int unscDy, int onLevel, MessageDescriptor messageOnHit) {
		GameObject go = addGameObject(name);
		PositionAttribute pos = getNewPositionAttribute(fi(unscX), fi(unscY));
		Shape s = new SegmentShape(getNewDimensionAttribute(0, 0), fi(unscDx), fi(unscDy));
		go.addBehaviour(new ShapeBehaviour(s));
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(onLevel)));
		go.addBehaviour(new TriggerableBehaviour(this,getNewBooleanAttribute(true), pos, s.getDimensions(), messageOnHit, 3, true, getNewBooleanAttribute(false)));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}

	/**
	 * Variant with the collision circle centred on the element, offset 0, 0.
	 */
	public GameObject createBumper(String name, int state1, int state3, int state4, ResetAction resetOn, int zOrder, int onLevel, float radius, MessageDescriptor messageToSendOnCollision,
			boolean defaultVisibleAndActive, AboveLayer above) {
		return createBumper(name, state1, state3, state4, resetOn, zOrder, onLevel, radius, messageToSendOnCollision, 0,0, defaultVisibleAndActive,above);
	}

	/**
	 * visibleAndActive is shared by the collision and the bitmap, so hiding the bumper also stops
	 * its collisions.
	 */
	public GameObject createBumper(String name, int state1, int state3, int state4, ResetAction resetOn, int zOrder, int onLevel, float radius, MessageDescriptor messageToSendOnCollision,
			int shapeOffsetX, int shapeOffsetY, boolean defaultVisibleAndActive, AboveLayer above) {
		ZoneElement ze = _zoneAssets.getElement(name);
		GameObject go = addGameObject(name, state1, state3, state4);
		PositionAttribute pos = ze.getPosition(this);
		
		BooleanAttribute visibleAndActive = getNewBooleanAttribute(defaultVisibleAndActive);
		go.addBehaviour(new ShapeBehaviour(new CircularShape(getNewDimensionAttribute(0, 0), radius,fi(shapeOffsetX), fi(shapeOffsetY))));
		go.addBehaviour(new CollidableStaticShapeBehaviour(visibleAndActive, pos, messageToSendOnCollision, 0f, Assets.settings.solidBounce, Assets.settings.bumperPushBack));

		go.addBehaviour(ze.getSingleGraphicalBehaviour(0, 0, above, zOrder, visibleAndActive, false, 0, pos, ze.getBitmapOffset(this)));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(onLevel)));
		return go;
	}

	/**
	 * gt1 drives the bitmap's visibility; it is switched on and off by the two message ids and
	 * reset to startOn.
	 */
	public GameObject createSwitchableBitmap(String name, int state1, int state3, int state4, ResetAction resetOn, int zOrder,
			int switchOnMessage, int switchOffMessage, MessageDescriptor messageOnTurnOn, boolean startOn,
			boolean alwaysSendTurnOnMessage, AboveLayer above) {
		ZoneElement ze = _zoneAssets.getElement(name);
		GameObject go = addGameObject(name, state1, state3, state4);
		BooleanAttribute gt1 = getNewBooleanAttribute(startOn);
		resetOn.add(gt1);
		PositionAttribute posAttr = ze.getPosition(this);
		go.addBehaviour(ze.getSingleGraphicalBehaviour(0,0,above,zOrder, gt1, false, 0, posAttr, ze.getBitmapOffset(this)));
		go.addBehaviour(new ShapeBehaviour(new RectangularShape(getNewDimensionAttribute(0, 0), ze.getBitmap().getWidth(),
				ze.getBitmap().getHeight())));
		SwitchBehaviour s = new SwitchBehaviour(gt1, switchOnMessage, switchOffMessage, messageOnTurnOn, null,
				alwaysSendTurnOnMessage);
		go.addBehaviour(s);
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(posAttr, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}

	public GameObject createSwitchableBitmapOnLargerThan(String name, int state1, int state3, int state4, ResetAction resetOn, int zOrder, int switchOnMessage, int switchOnValue) throws GameEngineLoadingException {
		return createSwitchableBitmapOnLargerThan(name,state1,state3,state4,resetOn,zOrder,switchOnMessage,switchOnValue,null);
	}

	/**
	 * Starts hidden; the action passes switchOnValue - 1 as its threshold, so 3 becomes 2, and
	 * sets gt1 to 1 in one case and 0 in the other.
	 */
	public GameObject createSwitchableBitmapOnLargerThan(String name, int state1, int state3,
			int state4, ResetAction resetOn, int zOrder, int switchOnMessage, int switchOnValue, AboveLayer above) throws GameEngineLoadingException {
		ZoneElement ze = _zoneAssets.getElement(name);
		GameObject go = addGameObject(name, state1, state3, state4);
		BooleanAttribute gt1 = getNewBooleanAttribute(false);
		resetOn.add(gt1);
		PositionAttribute posAttr = ze.getPosition(this);
		go.addBehaviour(ze.getSingleGraphicalBehaviour(0,0,above,zOrder, gt1, false, 0, posAttr, ze.getBitmapOffset(this)));
		go.addBehaviour(new ShapeBehaviour(new RectangularShape(getNewDimensionAttribute(0, 0), ze.getBitmap().getWidth(),
				ze.getBitmap().getHeight())));
		
		new SetAttributeAction(this, name + " switchable bitmap action", 2, true, switchOnMessage, switchOnValue - 1, -10297f, -10297f, -10297f, gt1, new float[]{1}, new float[]{0});
		
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(posAttr, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}

	public GameObject createDoor(String name, int state1, int state2, int state3, int state4, ResetAction resetOn, int zOrder,
			int onLevel, int sx, int sy, int messageRaiseOn, int messageLowerOn, boolean startActive,
			AboveLayer above) {
		return createDoor(name, state1, state2, state3, state4, resetOn, zOrder, onLevel, sx,
			 sy, messageRaiseOn, messageLowerOn, startActive, above, null, 0, 0);
	}
	
	/**
	 * active drives the door bitmap, its collision and the raise and lower switch together. The
	 * element position, moved by offsetX, offsetY, is used only when posOverride is null.
	 */
	public GameObject createDoor(String name, int state1, int state2, int state3, int state4, ResetAction resetOn, int zOrder,
			int onLevel, int sx, int sy, int messageRaiseOn, int messageLowerOn, boolean startActive,
			AboveLayer above, PositionAttribute posOverride, int offsetX, int offsetY) {
		GameObject go = addGameObject(name);
		resetOn.add(go);
		BooleanAttribute active = getNewBooleanAttribute(startActive);
		ZoneElement ze = _zoneAssets.getElement(name);
		
		PositionAttribute pos = posOverride;
		if(pos == null) pos = ze.getPosition(this,offsetX,offsetY);
		go.addBehaviour(ze.getSingleGraphicalBehaviour(0,0, above, zOrder, active, false, 0, pos, ze.getBitmapOffset(this)));
		IntAttribute level = getNewIntAttribute(onLevel);
		go.addBehaviour(new ShapeBehaviour(new SegmentShape(getNewDimensionAttribute(0, 0), fi(sx),fi(sy))));
		go.addBehaviour(new CollidableStaticShapeBehaviour(active, pos, null, 0, Assets.settings.solidBounce, 0));
		go.addBehaviour(new BallLevelBehaviour(level));
		go.addBehaviour(new SwitchBehaviour(active, messageRaiseOn, messageLowerOn, null));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 700, getNewBooleanAttribute(true), false, 0, -8388864));
		}
		return go;
	}

	
	/**
	 * resetOn may be null. The area starts inactive; activateOn and activateOff switch it, and the
	 * reverse trigger sends triggerMessage.
	 */
	public GameObject createReverseTriggerArea(String name, int state1, int state3, int state4, ResetAction resetOn, int onLevel, int x, int y, int w, int h, int activateOn, int activateOff, MessageDescriptor triggerMessage) {
		GameObject go = addGameObject(name);
		if(resetOn!=null)resetOn.add(go);
		PositionAttribute pos2 = getNewPositionAttribute(fi(x), fi(y));
		Shape s = new RectangularShape(getNewDimensionAttribute(0, 0), fi(w), fi(h));
		BooleanAttribute triggerActive = getNewBooleanAttribute(false);
		go.addBehaviour(new ShapeBehaviour(s));
		IntAttribute level = getNewIntAttribute(onLevel);
		go.addBehaviour(new BallLevelBehaviour(level));
		go.addBehaviour(new ReverseTriggerableBehaviour(this, triggerActive, pos2, s.getDimensions(), triggerMessage, 0, true, getNewBooleanAttribute(false)));
		go.addBehaviour(new SwitchBehaviour(triggerActive, activateOn, activateOff, null));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos2, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}

	/**
	 * Builds a timed animation and adds a fake collision that receives messageFakeHit and
	 * messageRealHit.
	 */
	public GameObject createFakeBumper(String name, int state1, int state2, int state3, int state4, ResetAction resetOn, int zOrder, AboveLayer above, int activateOn, int messageFakeHit, int messageRealHit, float animationTime) {
		GameObject go = createTimedAnimation(name, state1, state2, state3, state4,resetOn,zOrder,above,activateOn,animationTime);
		go.addBehaviour(new FakeCollisionBehaviour(messageFakeHit,messageRealHit));
		return go;
	}

	/**
	 * moverPos starts at baseStep and drives the frame, the plunger shape step and the mover
	 * together; the mover is registered with the reset.
	 */
	public GameObject createPlunger(ZoneElement ze, int state1, int state3, int state4, int onLevel, int zOrder, int nbSteps, int baseStep, float timeToMoveUp, float timeToMoveDown,int messageUp, int messageDown, int ballProximityZoneX, int ballProximityZoneY, int ballProximityZoneW, int ballProximityZoneH,
			int messageToEnablePlungerInput, int messageToDisablePlungerInput, ResetAction resetOn) {
		GameObject go = addGameObject(ze.getName(), state1,state3,state4);
		IntAttribute level = getNewIntAttribute(onLevel);
		BooleanAttribute isMoving = getNewBooleanAttribute(false);
		BooleanAttribute movingUp = getNewBooleanAttribute(true);
		IntAttribute relPos = getNewIntAttribute(0);
        IntAttribute moverPos = getNewIntAttribute(baseStep);
		PositionAttribute pos = ze.getPosition(this);
		go.addBehaviour(ze.getMultiGraphicalBehaviour(0,null, zOrder, getNewBooleanAttribute(true), false, 0, pos, moverPos));
		MultiStateLineShape plungerShape = new MultiStateLineShape(getNewDimensionAttribute(0, 0), nbSteps, baseStep, moverPos);
		// Plunger segment heights come from Assets.PLUNGER_HEIGHTS, scaled like the other shapes.
		plungerShape.init(Assets.PLUNGER_HEIGHTS, _zoneAssets.getScalingFactor());
		go.addBehaviour(new ShapeBehaviour(plungerShape));
		go.addBehaviour(new CollidablePlungerBehaviour(getNewBooleanAttribute(true),pos, movingUp, isMoving, relPos, null, Assets.settings.plungerBounce, nbSteps, _speedLimit));
		go.addBehaviour(new BallLevelBehaviour(level));
		MultiStateMoverBehaviour plungerMover = new MultiStateMoverBehaviour(level,pos, moverPos, isMoving, movingUp, relPos,
				 0, nbSteps-1, timeToMoveUp, timeToMoveDown, messageUp, messageDown, (byte)0, true);
		go.addBehaviour(plungerMover);
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		resetOn.add(plungerMover);
		// The proximity zone uses unscaled coordinates; entering sends the enable id and (4, 90,
		// 1), leaving sends the disable id and (4, 90, 0).
		pos = getNewPositionAttribute(ballProximityZoneX, ballProximityZoneY);
		go.addBehaviour(new BallProximityBehaviour(getNewBooleanAttribute(false), pos, getNewDimensionAttribute(
				ballProximityZoneW, ballProximityZoneH), new MessageDescriptorBag().add(new SimpleMessageDescriptor(
						2, messageToEnablePlungerInput, 0, 0, 0, 0)).add(
								new SimpleMessageDescriptor(4, 90, 1, 0, 0, 0)),
				new MessageDescriptorBag().add(
						new SimpleMessageDescriptor(2, messageToDisablePlungerInput,
								0, 0, 0, 0)).add(
								new SimpleMessageDescriptor(4, 90, 0, 0, 0, 0))
				));
		resetOn.add(go);
		return go;
	}

	
	/**
	 * Adds an animated drop target; the first two values of its Assets._targets row are the
	 * animation translation and the rest are the shape points.
	 */
	public GameObject createTarget(ResetAction resetOn, String name, int state1, int state3, int state4, int onLevel, int zOrder, int targetSet, int messageStartAnim, MessageDescriptor sendOnHit, AboveLayer above) {
		ZoneElement ze = _zoneAssets.getElement(name);
		GameObject go = addGameObject(ze.getName(),state1, state3, state4);
		// target
		PositionAttribute pos = ze.getPosition(this);
		go.addBehaviour(ze.getTranslateBitmapAnimationBehaviour(0,0,  above, zOrder, getNewBooleanAttribute(true), false, 0, fi(Assets._targets[targetSet][0]), fi(Assets._targets[targetSet][1]), messageStartAnim, 0.15f, pos, getNewFloatAttribute(0)));

		SimpleShape s = new SimpleShape(getNewDimensionAttribute(0, 0), 3);
		// Values 2 to 9 form four points, joined by three segments in a chain: p1-p2, p2-p3,
		// p3-p4.
		s.addSegment(ff(Assets._targets[targetSet][2]), ff(Assets._targets[targetSet][3]), ff(Assets._targets[targetSet][4]), ff(Assets._targets[targetSet][5]));
		s.addSegment(ff(Assets._targets[targetSet][4]), ff(Assets._targets[targetSet][5]), ff(Assets._targets[targetSet][6]), ff(Assets._targets[targetSet][7]));
		s.addSegment(ff(Assets._targets[targetSet][6]), ff(Assets._targets[targetSet][7]), ff(Assets._targets[targetSet][8]), ff(Assets._targets[targetSet][9]));
		go.addBehaviour(new ShapeBehaviour(s));

		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(onLevel)));
		// Collisions count only from the direction in Assets.targetMoveDir for the same set.
		go.addBehaviour(new SingleDirectionCollidableBehaviour(getNewBooleanAttribute(true),pos, sendOnHit, 40f, Assets.targetMoveDir[targetSet], Assets.settings.solidBounce));
		resetOn.add(go);

		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, zOrder+1, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}

	protected GameObject createTriggerTarget(String name, int state1, int state2, int state3, int state4, int onLevel, int zOrder, ResetAction resetOn, int segmentOffsetX, int segmentOffsetY, int sx, int sy, MessageDescriptor messageOnTrigger, int messageTurnOn, int messageTurnOff, AboveLayer above) {
		ZoneElement ze = _zoneAssets.getElement(name);
		GameObject go = addGameObject(name);
		BooleanAttribute at1 = getNewBooleanAttribute(false);
		resetOn.add(at1);
		// The segment position is shifted by the offset while the bitmap offset below is negated,
		// so the bitmap stays at the element position.
		PositionAttribute pos = getNewPositionAttribute(ze.getX()+fi(segmentOffsetX), ze.getY()+fi(segmentOffsetY));
		ze = _zoneAssets.getElement(go._name);
		go.addBehaviour(ze.getSingleGraphicalBehaviour(-fi(segmentOffsetX), -fi(segmentOffsetY), above, zOrder, at1, false, 0, pos, ze.getBitmapOffset(this)));
		Shape s = new SegmentShape(getNewDimensionAttribute(0,0), fi(sx),fi(sy));
		IntAttribute level = getNewIntAttribute(onLevel);
		go.addBehaviour(new ShapeBehaviour(s));
		go.addBehaviour(new BallLevelBehaviour(level));
		// A one-shot trigger; at1, reset to false, controls only the bitmap.
		go.addBehaviour(new TriggerableBehaviour(this,getNewBooleanAttribute(true), pos, s.getDimensions(), messageOnTrigger, 3, true, getNewBooleanAttribute(false)));
		go.addBehaviour(new SwitchBehaviour(at1, messageTurnOn, messageTurnOff, null));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}

	public GameObject createFlipper(ZoneElement ze, int state1, int state3, int state4, int onLevel, int zOrder, int flipperSet, int messageMoveUp, int messageMoveDown,
			byte rotationDirectionFromRest, int offsetX, int offsetY, boolean createProtector, AboveLayer above) {
		// Default minimum time step: 0.1 divided by the set's moves per tick, twice the per-step
		// move time.
		return createFlipper(ze, state1,  state3,  state4,  onLevel,  zOrder,  flipperSet,  messageMoveUp, messageMoveDown, rotationDirectionFromRest,  offsetX,  offsetY, createProtector, above, 0.1f / Assets.POSITIONS_MOVE_PER_TICK[flipperSet]);
	}

	/**
	 * Builds a flipper: moverPos selects both frame and shape step, and the mover moves it from 0
	 * to the last step.
	 */
	public GameObject createFlipper(ZoneElement ze, int state1, int state3, int state4, int onLevel, int zOrder, int flipperSet, int messageMoveUp, int messageMoveDown,
			byte rotationDirectionFromRest, int offsetX, int offsetY, boolean createProtector, AboveLayer above, float minTimeStep) {
		int scaledOffsetX = fi(offsetX);
		int scaledOffsetY = fi(offsetY);
		GameObject go = addGameObject(ze.getName(), state1,state3,state4);
		IntAttribute level = getNewIntAttribute(onLevel);
		BooleanAttribute isMoving = getNewBooleanAttribute(false);
		BooleanAttribute movingUp = getNewBooleanAttribute(false);
		IntAttribute relPos = getNewIntAttribute(0);
        IntAttribute moverPos = getNewIntAttribute(0);
		// Like createTriggerTarget, the pivot shift and the negated bitmap offset move the shape
		// without moving the picture.
		PositionAttribute pos = getNewPositionAttribute(ze.getX() + scaledOffsetX, ze.getY() + scaledOffsetY);
		go.addBehaviour(ze.getMultiGraphicalBehaviour(-scaledOffsetX, -scaledOffsetY, ze.isMirror() ? 1 : 0,above, zOrder, getNewBooleanAttribute(true), false, 0, pos, moverPos, 1));
		// The angle per step is the set's angle range divided by the element's step count; 60 over
		// 10 steps gives 6 per step.
		FlipperShape shape = new FlipperShape(getNewDimensionAttribute(0, 0), ze.getNbSteps(), Assets.FLIPPER_FLAT_STEP[flipperSet], Assets.FLIPPER_ANGLE_RANGE[flipperSet]/ze.getNbSteps(), rotationDirectionFromRest, Assets.FLIPPER_CENTERS[flipperSet][0], Assets.FLIPPER_CENTERS[flipperSet][1], moverPos, _zoneAssets.getScalingFactor());

		shape.setPivotCircle(Assets.FlipperBasePivotCircles[flipperSet][0], Assets.FlipperBasePivotCircles[flipperSet][1], Assets.FlipperBasePivotCircles[flipperSet][2]);
		shape.setEndCircle(Assets.FlipperBaseEndCircles[flipperSet][0], Assets.FlipperBaseEndCircles[flipperSet][1], Assets.FlipperBaseEndCircles[flipperSet][2]);
		shape.setTopSegment(Assets.FlipperBaseTopLines[flipperSet][0][0], Assets.FlipperBaseTopLines[flipperSet][0][1], Assets.FlipperBaseTopLines[flipperSet][1][0], Assets.FlipperBaseTopLines[flipperSet][1][1]);
		shape.setBottomSegment(Assets.FlipperBaseBottomLines[flipperSet][0][0], Assets.FlipperBaseBottomLines[flipperSet][0][1], Assets.FlipperBaseBottomLines[flipperSet][1][0], Assets.FlipperBaseBottomLines[flipperSet][1][1]);	
		// init is called after all four geometry parts are set.
		shape.init();		

		go.addBehaviour(new ShapeBehaviour(shape));
		go.addBehaviour(new CollidableFlipperBehaviour(getNewBooleanAttribute(true),pos, movingUp, isMoving, new SimpleMessageDescriptor(
				2, 716), Assets.settings.flipperBounce, Assets.FLIPPER_ANGLE_RANGE[flipperSet] / ze.getNbSteps() / (0.05f / Assets.POSITIONS_MOVE_PER_TICK[flipperSet])));
		 
		go.addBehaviour(new BallLevelBehaviour(level));
		MultiStateMoverBehaviour flipperMover = new MultiStateMoverBehaviour(level,pos, moverPos, isMoving, movingUp, relPos,
				0, ze.getNbSteps()-1, 0.05f / Assets.POSITIONS_MOVE_PER_TICK[flipperSet], 0.05f / Assets.POSITIONS_MOVE_PER_TICK[flipperSet], messageMoveUp, messageMoveDown, rotationDirectionFromRest, true, minTimeStep, msgFlipperMax);
		go.addBehaviour(flipperMover);
		
		go.addBehaviour(new BallProximityBehaviour(getNewBooleanAttribute(false), pos, shape.getDimensions(),
				new SimpleMessageDescriptor(4, 90,1), new SimpleMessageDescriptor(4, 90,0) ));
		
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		// The protector is a stretching segment on the same level and moverPos, from geometry
		// point 2 at rest to point 2 at the last step.
		if (createProtector) {
			go = addGameObject(ze.getName() + " protector", state1, state3, state4);
			float [][][] geo = shape.getGeoValues();
			PositionAttribute pPos = getNewPositionAttribute(pos.x+geo[0][2][0], pos.y+geo[0][2][1]);

			StretchingSegmentShape pShape = new StretchingSegmentShape(getNewDimensionAttribute(0,0), ze.getNbSteps(), Assets.FLIPPER_FLAT_STEP[flipperSet], moverPos);
			pShape.init(geo[ze.getNbSteps() - 1][2][0] - geo[0][2][0], geo[ze.getNbSteps() - 1][2][1] - geo[0][2][1]);
			go.addBehaviour(new ShapeBehaviour(pShape));
			go.addBehaviour(new BallLevelBehaviour(level));
			go.addBehaviour(new CollidableStaticShapeBehaviour(getNewBooleanAttribute(true),pPos, null, 0, Assets.settings.solidBounce, 0));
			go.addBehaviour(new ShapeGraphicalBehaviour(pPos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}


	/**
	 * Variant that tracks two balls.
	 */
	void createCamera(int screenWidth, int screenHeight, int tableWidth, int tableHeight,int zorder,ResetAction resetOnNewGame, int flipperCenterX, int flipperCenterY) {
		createCamera(screenWidth, screenHeight, tableWidth, tableHeight,zorder,resetOnNewGame,flipperCenterX,flipperCenterY,2);

	}

	/**
	 * Every tracking slot starts at -1; the camera, shutter and layout share the camera attributes
	 * created in generalInit.
	 */
	void createCamera(int screenWidth, int screenHeight, int tableWidth, int tableHeight,int zorder,ResetAction resetOnNewGame, int unscFlipperCenterX, int unscFlipperCenterY, int nbBallsToTrack) {
		GameObject go = addGameObject("camera");
		resetOnNewGame.add(go);
		int[] ballIds = new int[nbBallsToTrack];
		int[] ballLevels = new int[nbBallsToTrack];
		int[] ballStates = new int[nbBallsToTrack];
		for (int i = 0; i < nbBallsToTrack; i++) {
			ballStates[i] = -1;
			ballLevels[i] = -1;
			ballIds[i] = -1;
		}
		go.addBehaviour(new Camera(5, getNewBooleanAttribute(true), _cameraPos, _cameraSize, tableWidth, tableHeight, _cameraTranslate, fi(unscFlipperCenterX), fi(unscFlipperCenterY),
				getNewIntArrayAttribute(ballIds, nbBallsToTrack), getNewIntArrayAttribute(ballIds, nbBallsToTrack), getNewIntArrayAttribute(ballIds, nbBallsToTrack), getNewBooleanAttribute(false), getNewPositionAttribute(0,0)));
		go.addBehaviour(new ShutCamera(zorder, getNewBooleanAttribute(true), _cameraPos, _cameraSize, _cameraTranslate));
		go.addBehaviour(new PinballLayout(_matrixHeight,_cameraPos,_cameraSize,_cameraTranslate, tableWidth, tableHeight, _flipperButtonHeight, _adVisible, GameEngine.Settings.getAdHeightSc()));
	}

	
	/**
	 * Clones each source object's bitmap with its own visibility flag, reset to false, and adds a
	 * single on-off animation over all of them; the object itself is reset too.
	 */
	GameObject createClonedAnimation(GameObject[] gos, String name, int startAnimateOn, int stopAnimateOn, float delay, 
			float animationTime, int nbLoops, boolean visibleAfterAnim,int zOrder, ResetAction resetOn) {
		BooleanAttribute[] visibles = new BooleanAttribute[gos.length];
		go = addGameObject(name);
		for (int i = 0; i < gos.length; i++) {
			visibles[i] = getNewBooleanAttribute(false);
			go.addBehaviour(gos[i].getSingleBitmapBehaviour().clone(visibles[i]));
			resetOn.add(visibles[i])  ;
		}
		go.addBehaviour(new OnOffAnimationBehaviour(visibles, startAnimateOn, stopAnimateOn, animationTime, getNewFloatAttribute(0), delay, null, nbLoops, getNewIntAttribute(0), visibleAfterAnim, true));
		resetOn.add(go);
		return go;
	}
	
	/**
	 * Always true and final.
	 */
	@Override
	public final boolean isGameZone() {
		return true;
	}
	protected int _flipperButtonHeight;
	/**
	 * Builds the control help overlay: wrapped text, two checkboxes and a dark background, centred
	 * vertically. With text height 100, padding and cbY 20, checkbox 30 and screen height 800: fi
	 * is 200, y is 300, checkboxes at 420 and 470, background 280 to 520.
	 */
	void prepareControlHelp() {
		BitmapFont [] textFont = new BitmapFont[2];
		textFont[0] = Assets.Fonts.arial24;
		textFont[1] = Assets.Fonts.arial18;
		int textZOrder = 900; 
		int hp = fi(30);

		int bitmapHeight = 0;
		int [] cbLeftPadding = new int []{0,10};

		int cbPadHeight = fi(20);
		int chbHeight = Assets.Checkbox.checked.getHeight();
		int cbY = fi(20);
		int textWidth = screenWidth-hp*2;

		GameObject go = addGameObject("Control Help", _statesAll);
		BooleanAttribute visible = getNewBooleanAttribute(false);
		BooleanAttribute disableHelpVisible = getNewBooleanAttribute(false);

		// The text height is measured at the same width the wrap behaviour uses.
		int fh = textFont[_df].getWrappedTextHeight(getString(207), textWidth);
		int fi = fh+cbPadHeight+chbHeight+cbPadHeight+chbHeight;
		int fih=fi+cbY*2;
		PositionAttribute pos = getNewPositionAttribute(hp, (screenHeight-fi)/2);
		go.addBehaviour(new TextWrapBehaviour(pos, 0, 0, getNewDimensionAttribute(textWidth, fh), textZOrder, visible, getString(207), textFont[_df], 2));
		BooleanAttribute buttons = Assets.settings.flipperButtons;
		BooleanAttribute help = Assets.settings.showControlHelp;
		
		PositionAttribute ck1Pos = getNewPositionAttribute(pos.x, pos.y + fh+bitmapHeight+cbPadHeight*1);
		PositionAttribute ck2Pos = getNewPositionAttribute(pos.x, pos.y + fh+bitmapHeight+cbPadHeight*2+chbHeight);
		DimensionAttribute checkboxSize = getNewDimensionAttribute(screenWidth-hp*2, Assets.Checkbox.unchecked.getHeight());
		go.addBehaviour(new CheckboxBehaviour(ck1Pos, 0, 0, checkboxSize, textZOrder, visible, Assets.Fonts.arial18, 3, Assets.Checkbox.checked, Assets.Checkbox.unchecked, "Show flipper buttons", buttons));
		go.addBehaviour(new CheckboxBehaviour(ck2Pos, 0, 0, checkboxSize, textZOrder, disableHelpVisible, Assets.Fonts.arial18, 3, Assets.Checkbox.checked, Assets.Checkbox.unchecked, "Show this reminder again", help));

		// Each checkbox touch sends its toggle id (763 or 764), then 765, which the settings
		// behaviour below saves on, then 21.
		go.addBehaviour(new TouchInputBehaviour(visible, ck1Pos, checkboxSize,  new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 763)).add(new SimpleMessageDescriptor(2, 765)).add(new SimpleMessageDescriptor(2, 21)),null));
		go.addBehaviour(new TouchInputBehaviour(disableHelpVisible, ck2Pos, checkboxSize, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 764)).add(new SimpleMessageDescriptor(2, 765)).add(new SimpleMessageDescriptor(2, 21)),null));
	
		try{
			// Each action flips its setting between 0 and 1; a loading failure is only printed.
			new SetAttributeAction2(this, buttons, "", 0, 763, -10297f, -10297f, -10297f, -10297f, buttons, new float[]{0}, new float[]{1});
			new SetAttributeAction2(this, help, "", 0, 764, -10297f, -10297f, -10297f, -10297f, help, new float[]{0}, new float[]{1});
		}catch(GameEngineLoadingException e){e.printStackTrace();}
		
		// Background rectangle in black with alpha 160, one z below the text, from cbY above the
		// text down fih.
		go.addBehaviour(new RectangularAreaGraphicalBehaviour(getNewPositionAttribute(0, pos.y-cbY), textZOrder - 1, visible,false,0, getNewDimensionAttribute(screenWidth, fih), 0xff000000, 160));
	
		PinballSettingsBehaviour pinballSettings = new PinballSettingsBehaviour(Assets.settings);
		pinballSettings.addSaveOnMessage(765);
		go.addBehaviour(pinballSettings);
	
		go.addBehaviour(new AutoActivateBehaviour(Assets.settings.showControlHelp, 757, false, 5, visible, getNewFloatAttribute(0), new SimpleMessageDescriptor(2, 766), 705));
		// reminder checkbox is shown once more than 4 games were played
		new SetAttributeActionGamesPlayedLarger(this, _alwaysTrue, 0, true, 766, -10297f, -10297f, -10297f, -10297f, disableHelpVisible,new float[]{1}, new float[]{0}, Assets.stats, 4);
		
		// In the slot other actions here fill with _stateNewBall this one holds 2, equal to
		// States.INIT_NEW_BALL; it sends 757 only while showControlHelp is on.
		new MessageAction(this, Assets.settings.showControlHelp, 0, false, 101, 2, -10297f, -10297f, -10297f, new SimpleMessageDescriptor(2, 757), null, null, go);
		try{
			// Id 705 hides both the help text and the reminder checkbox.
			new SetAttributeAction(this, "hide help when ball is launched", 0, false, 705, -10297f, -10297f, -10297f, -10297f, visible, new float[]{0}, null);
			new SetAttributeAction(this, "hide help when ball is launched", 0, false, 705, -10297f, -10297f, -10297f, -10297f, disableHelpVisible, new float[]{0}, null);
		}catch(GameEngineLoadingException e){e.printStackTrace();}
	}


}
