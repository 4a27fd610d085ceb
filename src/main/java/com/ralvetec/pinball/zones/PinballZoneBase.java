/*
 * Builds a complete pinball table zone in a fixed order and supplies the factory methods tables
 * use to add their parts. internalInit stores the screen size and adds the save/resume objects. It
 * then runs preInit and generalInit, which creates the servers, the score and ball attributes, the
 * state controller, the reset actions, the controls and the pause screen, followed by the abstract
 * hooks from postGeneralInit to missionInit, optionally cheatInit, and finally endInit. Parts talk
 * through integer message ids and shared attribute objects: a touch or key raises an id, and
 * actions, switches and counters built elsewhere react to it, often gated by a BooleanAttribute.
 * ResetAction objects collect the attributes and objects that return to their start values on a
 * new ball, a new game, a multiball or a plunger launch.
 */
package com.ralvetec.pinball.zones;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.ObjectCreationException;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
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
import com.ralvetec.gameengine.behaviours.IntCounterBehaviour;
import com.ralvetec.gameengine.behaviours.PinballSettingsBehaviour;
import com.ralvetec.gameengine.behaviours.ShapeBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.SwitchBehaviour;
import com.ralvetec.gameengine.behaviours.TranslateMessageBehaviour;
import com.ralvetec.gameengine.behaviours.actions.ManagerRequestAction;
import com.ralvetec.gameengine.behaviours.actions.ManagerRequestActionAttribute;
import com.ralvetec.gameengine.behaviours.actions.MessageAction;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
import com.ralvetec.gameengine.behaviours.actions.SetAttributeAction;
import com.ralvetec.gameengine.behaviours.actions.SetAttributeAction2;
import com.ralvetec.gameengine.behaviours.animate.OnOffAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.ballinteractable.BallProximityBehaviour;
import com.ralvetec.gameengine.behaviours.ballinteractable.DelayedTriggerableBehaviour;
import com.ralvetec.gameengine.behaviours.ballinteractable.FlippingGateMoverBehaviour;
import com.ralvetec.gameengine.behaviours.ballinteractable.ReverseTriggerableBehaviour;
import com.ralvetec.gameengine.behaviours.ballinteractable.TriggerableBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableBallBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableFlipperBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidablePlungerBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableStaticShapeBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.FakeCollisionBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.SingleDirectionCollidableBehaviour;
import com.ralvetec.gameengine.behaviours.dialog.AlertDialogBehaviour;
import com.ralvetec.gameengine.behaviours.dialog.StatsUpdateBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.BallGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.BitmapFillBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.Camera;
import com.ralvetec.gameengine.behaviours.graphical.MultiBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.RectangularAreaGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ShapeGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ShutCamera;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.CheckboxBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBitmapButtonBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextWrapBehaviour;
import com.ralvetec.gameengine.behaviours.input.AccelerometerInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.InputBehaviour;
import com.ralvetec.gameengine.behaviours.input.KeyInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TouchInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TrackWheelUIInteractable;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.PackedIntValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.RandomValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.VariableMessageDescriptor;
import com.ralvetec.gameengine.behaviours.mover.MultiStateMoverBehaviour;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.resumegame.InvalidateResumeGameBehaviour;
import com.ralvetec.gameengine.behaviours.resumegame.SaveResumeGameBehaviour;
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
import com.ralvetec.gameengine.messages.TrackWheelInputManager;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.gameengine.zone.ZoneElement;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.behaviours.InterstitialAdBehaviour;
import com.ralvetec.pinball.behaviours.MultiplayerGameOverBehaviour;
import com.ralvetec.pinball.behaviours.PinballLayout;
import com.ralvetec.pinball.behaviours.actions.NewGameResetAction;
import com.ralvetec.pinball.behaviours.actions.SetAttributeActionGamesPlayedLarger;
import com.ralvetec.pinball.behaviours.graphical.MatrixDisplay;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.AdMatrixAddOn;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.BonusAddOn;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.HighScoreMatrixAddOn;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.MatrixAddOn;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.MessageMatrixAddOn;
import com.ralvetec.pinball.xinterface.analytics.AnalyticsBehaviour;
import com.ralvetec.utils.CharArray;
import com.ralvetec.utils.Randomizer;
import com.ralvetec.utils.Rect2;
import com.ralvetec.utils.Vector;

/**
 * Subclasses describe a table by implementing the abstract hooks and getTableId. generalInit and
 * createServers read several protected fields as they stand, and preInit is the only hook that
 * runs before generalInit, so those fields must be set there.
 */
public abstract class PinballZoneBase extends Zone {
	
	//
	// Base class for most pinball zones. Provides different utility methods (for defining, creating and linking common elements such as gates, flippers, ...) 
	// and the general structure (pre-init, general init, table init, missions init, plunger init, ...) common to all pinball tables 
	//
	public static final int SMALL_FLIPPER_LEFT = 4;
	public static final int SMALL_FLIPPER_RIGHT = 5;
	public static final int T3_SMALL_FLIPPER_LEFT = 6;
	public static final int T3_SMALL_FLIPPER_RIGHT = 7;
	public static final int BASEBALL_OLDBOARD_FLIPPER = 8;
	/**
	 * The TARGET_* values cover 0x00 to 0x17, each once. createTarget reads rows of
	 * Assets._targets and Assets.targetMoveDir by a targetSet index, so a value is usable there
	 * only if both arrays have that many rows.
	 */
	public static final int TARGET_TABLE1_RIGHT = 0x02;
	public static final int TARGET_TABLE1_TOPTARGET1 = 0x04;
	public static final int TARGET_TABLE1_TOPTARGET2 = 0x03;
	public static final int TARGET_TABLE1_TOPTARGET3 = 0x05;
	public static final int TARGET_TABLE2_CENTER = 0x07;
	public static final int TARGET_TABLE2_LEFT = 0x08;
	public static final int TARGET_TABLE2_RIGHT = 0x09;
	public static final int TARGET_TABLE1_TARGETCENTER = 0x06;
	public static final int TARGET_TABLE0_LEFT = 0x00;
	public static final int TARGET_TABLE0_MIDDLE = 0x01;
	public static final int TARGET_TABLE3_TOP_LEFT = 0x0A;
	public static final int TARGET_TABLE3_TOP_RIGHT = 0x0B;
	public static final int TARGET_TABLE3_BOTTOM_LEFT = 0x0C;
	public static final int TARGET_TABLE3_MIDDLE = 0x0D;
	public static final int TARGET_TABLE3_BOTTOM_RIGHT = 0x0E;
	public static final int TARGET_BRICK = 0x0F;
	public static final int TARGET_BA_CENTER_LEFT = 0x10;
	public static final int TARGET_BA_CENTER_RIGHT = 0x11;
	public static final int TARGET_BA_MIDDLE_RIGHT = 0x12;
	public static final int TARGET_BA_MIDDLE_LEFT = 0x13;
	public static final int TARGET_BA_TOP_LEFT = 0x14;
	public static final int TARGET_BA_TOP_CENTER = 0x15;
	public static final int TARGET_BA_TOP_RIGHT = 0x16;
	public static final int TARGET_BA_TOP_STRAIGHT = 0x17;
	/**
	 * The flipper values (NORMAL 0/1, MIRRORHOUSE 2/3, SMALL 4/5, T3_SMALL 6/7, BASEBALL_OLDBOARD
	 * 8) repeat numbers used by the target values but belong to a separate index space:
	 * createFlipper uses flipperSet to index the Assets.FLIPPER_* and Flipper* tables.
	 */
	public static final int MIRRORHOUSE_FLIPPER_LEFT = 0x02;
	public static final int MIRRORHOUSE_FLIPPER_RIGHT = 0x03;
	public static final int NORMAL_FLIPPER_LEFT = 0;
	public static final int NORMAL_FLIPPER_RIGHT = 1;

	public static final int STATE_BONUS = 64; 
	
	/**
	 * Sets the length of the multiBallFlags array built in createServers and is also passed to
	 * BallFactory as its limit. It is read during generalInit, so it must hold its final value by
	 * then; a value of 0 gives an empty flag array.
	 */
	protected int nbMaxMultiBall;
	/**
	 * Message id that BallFactory is built with in createServers; like the multiball position
	 * fields, it is read when generalInit runs.
	 */
	protected int msgAddMultiBall;

	protected int _nbStates; // this is the number of graphical states
	protected int _nbLevels; // this is the number of levels
	protected int[] _levels; // number of objects per level
	protected Rect2[] _boundingBoxes; // bounding boxes per level
	protected int[] _ballsLevelZOrder; // z-order of the various balls
	protected AboveLayer[] _aboves;
	protected int _stateAll; // state for which all other states are valid (the game object itself is active at all times, whatever the state currently selected)
	/**
	 * Becomes the active-state mask of the gamestate server object, which also carries
	 * ballsLeftCount and the stats update. The Control Help object uses the same mask.
	 */
	protected int _statesAll;
	protected int _stateNewGame;
	protected int _stateNewBall;
	protected int _stateGameOver;
	protected int _statePause;
	/**
	 * Handed to BallFactory as its last argument when createServers runs.
	 */
	protected int _multiBallLevel;
	/**
	 * Created in createServers from Assets.settings.friction. createBall passes this attribute to
	 * every BallBehaviour it builds, so all balls read the same one.
	 */
	protected FloatAttribute _friction;
	/**
	 * Seeds speedLimitAttr, which resetOnNewBall restores on each new ball. It is also passed as
	 * an int to every plunger's CollidablePlungerBehaviour.
	 */
	protected int _speedLimit;
	/**
	 * Both score attributes start at 0 in generalInit. scoreAttr is read by StatsUpdateBehaviour,
	 * AnalyticsBehaviour, the multiplayer game-over manager and the share request.
	 */
	protected LongAttribute currentBallScore;
	protected LongAttribute scoreAttr;
	protected int freeRideScore; // score to be reached in order to gain a free ride
	/**
	 * Counted by ballsLeftCount, whose counter resetOnNewGame resets. createMatrixDisplay takes
	 * its own ballsLeft parameter, which shadows this field there.
	 */
	protected IntAttribute ballsLeft;
	protected IntCounterBehaviour ballsLeftCount;
	/**
	 * Starts at 1 in generalInit; package-private, so tables in the same package can reach it.
	 */
	IntAttribute multiplier;
	/**
	 * Scratch reference reassigned by internalInit, generalInit, addCheat and
	 * createClonedAnimation; only its value right after each assignment matters. Methods that
	 * declare a local go, such as createPinballControls and createMatrixDisplay, leave this field
	 * untouched.
	 */
	protected GameObject go;
	/**
	 * Set to 480 in createServers and handed to PhysicsServer; callers of createBall can pass this
	 * same attribute so their balls share it.
	 */
	protected FloatAttribute gravity;
	/**
	 * Zero offset created in internalInit before generalInit, because the flipper button bitmaps
	 * built in createPinballControls already need it.
	 */
	public PositionAttribute _noBitmapOffset;
	/**
	 * Float copy of _speedLimit that resetOnNewBall restores. It is cleared in unload rather than
	 * in release.
	 */
	protected FloatAttribute speedLimitAttr;
	/**
	 * Set by message 708 and cleared by 705. While it is true, flipper press and release messages
	 * are re-raised as plunger pull and release.
	 */
	protected BooleanAttribute plungerInputActive;
	/**
	 * Assigned by createMatrixDisplay and stays null until a hook calls that method.
	 */
	protected MatrixDisplay matrixDisplay;
	/**
	 * Active-state mask given to the pause touch object and to the flipper input object in
	 * createPinballControls.
	 */
	protected int _validStateForGeneralInput;
	protected int _validStateForPause;
	/**
	 * Set by createCamera and cleared in unload.
	 */
	Camera camera;
	/**
	 * Holds the StateControlerBehaviour. newGameReset skips this object, so that loop leaves the
	 * controller's state alone.
	 */
	protected GameObject stateControllerObject;
	/**
	 * The four ResetActions are built in generalInit. Tables add attributes, behaviours or whole
	 * objects to them through the resetOn parameters of the factory methods.
	 */
	protected ResetAction resetOnNewBall;
	protected ResetAction resetOnNewGame;
	protected ResetAction resetOnMultiBall;
	protected ResetAction resetOnBallLeavingPlunger;
	// keypress-down message for left flipper
	protected MessageDescriptor msgLeftFlipperPressed;
	protected MessageDescriptor msgRightFlipperPressed;
	protected MessageDescriptor msgLeftFlipperReleased;
	protected MessageDescriptor msgRightFlipperReleased;
	/**
	 * msgPlungerReleased (706) and msgPlungerPulled (707) are raised directly by the SPACE key on
	 * os 1 and by the flipper-button MessageActions while plungerInputActive holds.
	 */
	protected MessageDescriptor msgPlungerReleased;
	protected MessageDescriptor msgPlungerPulled;
	/**
	 * Built in internalInit before any hook and set back to null after endInit, so it is non-null
	 * only while the zone is being built; createFlipper passes it on when sound is requested.
	 */
	MessageDescriptor msgFlipperMax;
	/**
	 * Set in internalInit before generalInit runs: 742 in single player, 790 in multiplayer. The
	 * back-state change, the hardware back key and the ad-hide registration all read it.
	 */
	int msgPauseMenuId;
	/**
	 * Starts at 0 and seeds the camera's Y position. It is shared with MatrixDisplay and
	 * PinballLayout.
	 */
	protected IntAttribute _matrixHeight;
	/**
	 * _cameraPos, _cameraTranslate and _cameraSize are single attribute objects handed to Camera,
	 * ShutCamera and PinballLayout in createCamera, so a value written by one is read by the
	 * others.
	 */
	protected PositionAttribute _cameraPos;
	protected PositionAttribute _cameraTranslate;
	protected DimensionAttribute _cameraSize;
	/**
	 * Passed to both AdMatrixAddOn and PinballLayout, which links ad visibility to the layout.
	 */
	protected BooleanAttribute _adVisible;
	/**
	 * Static, so every zone instance shares these two values and the last instance to initialise
	 * sets them; generalInit and internalInit both refresh them from _zoneAssets.
	 */
	public static int pinballWidthSc;
	public static int pinballHeightSc;
	static float f = 1.25F;
	/**
	 * Two pixels less than the flipper button start bitmap's height. It is set in generalInit and
	 * handed to PinballLayout by createCamera.
	 */
	protected int _flipperButtonHeight;
	/**
	 * Multiball spawn position and speed, passed to BallFactory in createServers. The two
	 * IntAttributes must exist before generalInit; the two ints are copied at that point, so later
	 * changes to them do not reach the factory.
	 */
	protected IntAttribute multiX;
	protected IntAttribute multiY;
	protected int multiVx;
	protected int multiVy;
	/**
	 * Live-ball count created by createBallCounter.
	 */
	IntAttribute liveBallsAttr;
	public static final int ZORDER_TABLE = 200;
	
	public static final int ZORDER_MATRIX = 850;
	/**
	 * Set only in the constructor and passed to PhysicsServer.
	 */
	protected int _validStateForPhysics;
	/**
	 * Passed to AdMatrixAddOn as its table id for ads.
	 */
	final String _pubTableId;

	
	/**
	 * Passes the loader, the definition file, the state count, the visible size and the default
	 * states to Zone, then records the state masks read later by generalInit and the factory
	 * methods. No game object is built here.
	 */
	public PinballZoneBase(String name,
			 				AssetsLoader al,
			 				String zoneDefFileName,
			 				int nbStates,
			 				int defState1,
			 				int defState2,
			 				int defState3,
			 				int defState4,
			 				int stateAll, 
			 				int stateNewGame,
			 				int stateNewBall,
			 				int stateGameover, 
			 				int statePause,
			 				int validStateForPause,
			 				int validStateForGeneralInput,
			 				int validStateForPhysics, int maxVisibleWidth, int maxVisibleHeight,
			 				String pubTableId) {
		super(name, al, zoneDefFileName, nbStates, defState1, defState3, defState4, maxVisibleWidth, maxVisibleHeight);
		setStateAll(stateAll);
		setStateGameOver(stateGameover);
		setStateNewBall(stateNewBall);
		setStateNewGame(stateNewGame);
		setValidStateForGeneralInput(validStateForGeneralInput);
		setValidStateForPause(validStateForPause);
		setStatePause(statePause);
		_validStateForPhysics = validStateForPhysics;
		_pubTableId = pubTableId;
	}

	
	/**
	 * Each setter only stores the int. Objects built during internalInit copy the value at that
	 * moment (ResetAction receives _stateNewBall and _stateNewGame as ints), so a later call does
	 * not reach them.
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
	 * Clears three fields before Zone's own unload; release clears the rest.
	 */
	@Override
	public void unload() {
		speedLimitAttr = null;
		plungerInputActive = null;
		camera = null;
		super.unload();
	}
	
	
	// make the object as small as possible
	@Override
	public void release() {
		// Drops the references this class holds before Zone's release. unload clears
		// speedLimitAttr, plungerInputActive and camera instead.
		currentBallScore = null;
		scoreAttr = null;
		multiplier = null;
		go = null;
		ballsLeft = null;
		resetOnNewBall = null;
		resetOnNewGame = null;
		resetOnMultiBall = null;
		resetOnBallLeavingPlunger = null;
		ballsLeftCount = null;
		msgLeftFlipperPressed = null;
		msgRightFlipperPressed = null;
		msgLeftFlipperReleased = null;
		msgRightFlipperReleased = null;
		msgPlungerReleased = null;
		msgPlungerPulled = null;
		gravity = null;
		_friction = null;
		matrixDisplay = null;
		stateControllerObject = null;
		_levels = null;
		_ballsLevelZOrder = null;
		_aboves = null;
		_boundingBoxes = null;
		_cameraPos = null;
		_cameraTranslate = null;
		_cameraSize = null;
		_noBitmapOffset = null;
		super.release();
	}

	
	/**
	 * Resets every object in _gameObjects from 0 up to _nbGameObjects except the state controller
	 * object; the controller's behaviour is reset through resetOnNewGame instead.
	 */
	public void newGameReset() {
		for (int i = 0; i < this._nbGameObjects; i++) {
			if (_gameObjects[i] != stateControllerObject) {
				_gameObjects[i].reset();
			}
		}
	}

	
	/**
	 * Called once from internalInit, right after preInit. It needs _zoneAssets loaded,
	 * msgPauseMenuId set and the preInit fields in place, and it creates the servers, the
	 * attributes, the ResetActions, the controls and the pause screen that every later hook relies
	 * on.
	 */
	final synchronized void generalInit() throws GameEngineLoadingException {
		pinballWidthSc = _zoneAssets.getWidth();
		pinballHeightSc = _zoneAssets.getHeight();
		_flipperButtonHeight = Assets.flipperButtonStart.getHeight() - 2;
		_matrixHeight = getNewIntAttribute(0);
		// Centres the camera horizontally when the visible width exceeds the table. With
		// getMaxWidth() 480 and a 320-wide table, X is (480 - 320) / 2 = 80; a table wider than
		// the maximum gives a negative result, which Math.max clamps to 0. Y starts at
		// _matrixHeight, which is 0 at this point.
		_cameraPos = getNewPositionAttribute(Math.max(0, (getMaxWidth() - pinballWidthSc) / 2), _matrixHeight.value);
		_cameraSize = getNewDimensionAttribute(0, 0);
		_cameraTranslate = getNewPositionAttribute(0, 0);
		_adVisible = getNewBooleanAttribute(false);

		// Only msgLeftFlipperPressed is tested. A subclass that presets descriptors in preInit
		// must therefore preset all six, or the other five stay null.
		if (msgLeftFlipperPressed == null) {
			msgLeftFlipperPressed = new SimpleMessageDescriptor(2, 723);
			msgRightFlipperPressed = new SimpleMessageDescriptor(2, 724);
			msgLeftFlipperReleased = new SimpleMessageDescriptor(2, 709);
			msgRightFlipperReleased = new SimpleMessageDescriptor(2, 710);
			msgPlungerReleased = new SimpleMessageDescriptor(2, 706);
			msgPlungerPulled = new SimpleMessageDescriptor(2, 707);
		}
		
		// Must run before the ball counter and stats behaviours are added, because they go onto
		// the gameServer object it creates.
		createServers(_statesAll, _nbStates, _nbLevels, _levels, _ballsLevelZOrder, _aboves, _boundingBoxes);

		// createBall adds each ball's level attribute to this collection.
		ballLevelCollection = new IntAttributeCollection();

		currentBallScore = getNewLongAttribute(0L);
		scoreAttr = getNewLongAttribute(0L);

		// One-ball multiplayer rounds start ballsLeft at 0; every other mode starts it at 2.
		if (GameEngine.Settings.playMode == GameEngine.PlayMode.MultiOneBallPerRound) {
			ballsLeft = getNewIntAttribute(0);
		}
		else {
			ballsLeft = getNewIntAttribute(2);
		}

		speedLimitAttr = getNewFloatAttribute(_speedLimit);

		multiplier = getNewIntAttribute(1);
		
		// Fixed at 7000 here; a later hook can overwrite it.
		freeRideScore = 7000;

		// The state controller gets an object of its own so that newGameReset can skip it.
		stateControllerObject = addGameObject("state controller");

		// gameStateAttr and previousState both start at -1.
		gameStateAttr = getNewLongAttribute(-1L);
		
		LongAttribute previousState = getNewLongAttribute(-1L);
		
		stateController = new StateControlerBehaviour(gameStateAttr, previousState);
		// 268435455 equals 0xFFFFFFF, the same mask createPinballControls gives the key listener.
		// This back-state change reacts to message 703, which the first game-over button also
		// raises when released.
		stateController.addStateChange(stateController.new BackStateChange(268435455, -101002, 703,
				-10297.0F, -10297.0F, -10297.0F, -10297.0F));
		// Single-player zones add a second back-state change on msgPauseMenuId (742 here);
		// multiplayer zones get only the one on 703.
		if (GameEngine.Settings.isMulti() == false) {
			stateController.addStateChange(stateController.new BackStateChange(268435455, -101002, this.msgPauseMenuId,
					-10297.0F, -10297.0F, -10297.0F, -10297.0F));
		}
		
		System.out.println("Is multoplayer: " + GameEngine.Settings.playMode);
		
		stateControllerObject.addBehaviour(stateController);

		// *************************************
		// Ball counter
		// *************************************
		ballsLeftCount = new IntCounterBehaviour(ballsLeft, 712, 106, 79, true);

		// The balls-left counter lives on the gamestate object, so it shares that object's
		// _statesAll mask. The StatsUpdateBehaviour added next reacts to message 103, the same id
		// that the matrix text 122 and the interstitial ad are registered for.
		gameServer.addBehaviour(ballsLeftCount);

		// *************************************
		// Update high scores
		// *************************************
		gameServer.addBehaviour(new StatsUpdateBehaviour(103,
				this.getTableId(), scoreAttr, Assets.stats, Assets.dialogManager, 15, 162, new SimpleMessageDescriptor(2, 770)));
		
		//
		// Reset actions for new ball, new game, multiball and ball leaving the plunger
		//
		resetOnNewBall = new ResetAction(this, 0, false,
				101, _stateNewBall, -10297.0F, -10297.0F, -10297.0F);
		// resetOnNewBall and resetOnNewGame both listen to message 101 and differ only in the
		// state value they match. resetOnMultiBall listens to 732. resetOnBallLeavingPlunger
		// listens to 705, the id that also clears plungerInputActive, turns on nudging and hides
		// the control help.
		resetOnNewGame = new ResetAction(this, 0, false,
				101, _stateNewGame,
				-10297.0F, -10297.0F, -10297.0F);
		resetOnMultiBall = new ResetAction(this, 0, false,
				732, -10297.0F, -10297.0F, -10297.0F, -10297.0F);
		resetOnBallLeavingPlunger = new ResetAction(this, 0, false,
				705, -10297.0F, -10297.0F, -10297.0F, -10297.0F);
		
		// reset on new game
		resetOnNewGame.add(stateController);
		// A new game resets the state controller and the balls-left counter here. newGameReset
		// skips the controller's object, so this action is where the controller itself is reset.
		resetOnNewGame.add(ballsLeftCount);

		// Reset speed limit on new ball
		resetOnNewBall.add(speedLimitAttr);
		
		// **************************************
		// Ball counter and controls
		// **************************************
		createBallCounter(resetOnNewGame);

		// Must run after the flipper descriptors exist and after msgPauseMenuId is set, because it
		// binds keys and touch zones to them directly.
		createPinballControls(resetOnNewGame);

		// Like the other actions created with new in this class, it is handed the zone and not
		// kept in any field.
		new NewGameResetAction(this, 0, false,
				101,
				_stateNewGame, -10297.0F, -10297.0F, -10297.0F);

		// When message 101 carries _stateNewBall, message 735 is raised; createMatrixDisplay
		// registers 735 as a show-ad message.
		new MessageAction(this, 0, false,
				101,
				_stateNewBall, -10297.0F, -10297.0F, -10297.0F,
				new SimpleMessageDescriptor(2, 735),
				null, null, go);
		
		//
		// Default Go
		//
		BooleanAttribute goBackActive = getNewBooleanAttribute(true);
		// goBackActive gates the pause-menu touch zone. It is excluded from serialization, and the
		// action below writes 0 into it on message 742, after which that touch zone stops
		// responding.
		goBackActive.setSerializable(false);
		
		new SetAttributeAction(this,
				"disable button", 0, false,
				742, -10297.0F, -10297.0F, -10297.0F, -10297.0F, goBackActive, new float[] { 0 }, null);		

		// Each button gets a down bag (792 with value 0, plus the button's own focus id) and an up
		// bag. 792 is also the id the track-wheel manager is built with.
		MessageDescriptor msgPauseMenuDown = new MessageDescriptorBag()
		.add(new SimpleMessageDescriptor(2, 792, 0.0F))
		.add(new SimpleMessageDescriptor(2, 741));
		MessageDescriptor msgPauseMenuUp = new MessageDescriptorBag()
		.add(new SimpleMessageDescriptor(2, 788))
		.add(new SimpleMessageDescriptor(2, 742));
		// In multiplayer the up bag raises 790 instead of 742, so in both modes the pause-menu
		// button raises the current msgPauseMenuId.
		if (GameEngine.Settings.isMulti()) {
			msgPauseMenuUp = new MessageDescriptorBag()
			.add(new SimpleMessageDescriptor(2, 788))
			.add(new SimpleMessageDescriptor(2, 790));
		}
		
		MessageDescriptor msgPauseMenuUnfocus = new SimpleMessageDescriptor(2, 788);

        //
        // Pause button
        //
        go = addGameObject("pause buttons", 0, _statePause, _statePause);

        // The pause-menu button sits on the bottom row: y is screenHeight minus the b2center
        // height and the width is half the screen. On a 480 x 800 screen with 60-pixel buttons
        // that gives y 740 and width 240; the help button takes the other half, starting at x 240.
        PositionAttribute pos = getNewPositionAttribute(0.0F, screenHeight - Assets.Buttons.b2center.getHeight()); 
        DimensionAttribute size = getNewDimensionAttribute(screenWidth / 2, Assets.Buttons.b2center.getHeight());

        // The button is given ids 741 and 788, the ones msgPauseMenuDown and msgPauseMenuUnfocus
        // raise, so touch and track wheel act on the same button.
        go.addBehaviour(new TextBitmapButtonBehaviour(pos, 991, 
						getNewBooleanAttribute(true), size, 
						7, Assets.Fonts.arial24, 
						741, 788, 
						Assets.Buttons.b2side, Assets.Buttons.b2center, 
						Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));

        // Touch-up raises msgPauseMenuUp and touch-down raises msgPauseMenuDown, but only while
        // goBackActive is true.
        InputBehaviour input = new TouchInputBehaviour(goBackActive, pos, size, msgPauseMenuUp, msgPauseMenuDown);
        go.addBehaviour(input);
        
        MessageDescriptor msgHelpDown = new MessageDescriptorBag()
        	.add(new SimpleMessageDescriptor(2, 792, 0.0F))
        	.add(new SimpleMessageDescriptor(2, 776));
        // Help-up raises 786 and 777; 777 triggers the ManagerRequestAction further down, which
        // sends request 7 with this table's id.
        MessageDescriptor msgHelpUp = new MessageDescriptorBag()
        	.add(new SimpleMessageDescriptor(2, 786))
        	.add(new SimpleMessageDescriptor(2, 777));
        MessageDescriptor msgHelpUnfocus = new SimpleMessageDescriptor(2, 786);

        PositionAttribute posHelp = getNewPositionAttribute(screenWidth / 2, pos.y);
        go.addBehaviour(new TextBitmapButtonBehaviour(posHelp, 991, 
				getNewBooleanAttribute(true), size, 
				"Table Rules", Assets.Fonts.arial24, 
				776, 786, 
				Assets.Buttons.b2side, Assets.Buttons.b2center, 
				Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));

        // The help touch zone has its own always-true flag, so it keeps working after goBackActive
        // is cleared.
        go.addBehaviour(new TouchInputBehaviour(getNewBooleanAttribute(true), posHelp, size, msgHelpUp, msgHelpDown));

        MessageDescriptor msgPauseDown = new MessageDescriptorBag()
            	.add(new SimpleMessageDescriptor(2, 792, 0.0F))
            	.add(new SimpleMessageDescriptor(2, 739));
        // Releasing resume raises 787, 740 and 105; 105 is also raised by the P key, the menu key
        // and the pause touch area.
        MessageDescriptor msgPauseUp = new MessageDescriptorBag()
	    	.add(new SimpleMessageDescriptor(2, 787))
		  		  	.add(new SimpleMessageDescriptor(2, 740))
		  		  	.add(new SimpleMessageDescriptor(2, 105));
		MessageDescriptor msgPauseUnfocus = new SimpleMessageDescriptor(2, 787);

        // Resume sits one button height plus 2 pixels below the pause row. The same height-plus-2
        // offset is passed to its AdjustPositionToMatrixBottomBehaviour below.
        PositionAttribute posResumeGame = getNewPositionAttribute(0.0F, pos.y + Assets.Buttons.b2side.getHeight() + 2.0F);
        // size is replaced by a new full-width attribute rather than changed, because the two
        // half-width buttons above still hold the old one.
        size = getNewDimensionAttribute(screenWidth, Assets.Buttons.b2center.getHeight());
        
        go.addBehaviour(new TextBitmapButtonBehaviour(posResumeGame, 991, 
				getNewBooleanAttribute(true), size, 
				63, Assets.Fonts.arial24, 
				739, 787, 
				Assets.Buttons.b2side, Assets.Buttons.b2center, 
				Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));

		go.addBehaviour(new TouchInputBehaviour(getNewBooleanAttribute(true), posResumeGame, size, msgPauseUp, msgPauseDown));

		//
		// Track wheel handler
		//
		go = addGameObject("Track wheel input for pause", 128);

		// Entries 0, 1 and 2 are the pause-menu, help and resume buttons. The four trailing ints
		// hold either -1 or another entry's index: entries 0 and 1 refer to each other and both
		// refer to 2, and entry 2 refers back to 0.
		TrackWheelUIInteractable[] buttonsForTrackWheel = new TrackWheelUIInteractable[3];
		buttonsForTrackWheel[0] = new TrackWheelUIInteractable( null, msgPauseMenuUp, msgPauseMenuDown, msgPauseMenuUnfocus, -1, 1, -1, 2);
		buttonsForTrackWheel[1] = new TrackWheelUIInteractable( null, msgHelpUp, msgHelpDown, msgHelpUnfocus, 0, -1, -1, 2);
		buttonsForTrackWheel[2] = new TrackWheelUIInteractable( null, msgPauseUp, msgPauseDown, msgPauseUnfocus, -1, -1, 0, -1);
		// The manager starts on entry 0 through the new IntAttribute and is built with 792, the id
		// every down bag raises with value 0.
		go.addBehaviour(new TrackWheelInputManager(_alwaysTrue, getNewIntAttribute(0), buttonsForTrackWheel, 0, 792));
		
		new ManagerRequestAction(this, _alwaysTrue, 0, 777, 
				-10297.0F, -10297.0F, -10297.0F, -10297.0F, 7, getTableId(), 0.0F, 0.0F, 0.0F);
		
		// These behaviours sit on the track-wheel object but act on the pause-button position
		// attributes, because attributes are shared objects; the offsets 0, 0 and button height
		// plus 2 match the rows laid out above.
		go.addBehaviour(new AdjustPositionToMatrixBottomBehaviour(pos, 0));
		go.addBehaviour(new AdjustPositionToMatrixBottomBehaviour(posHelp, 0));
		go.addBehaviour(new AdjustPositionToMatrixBottomBehaviour(posResumeGame, Assets.Buttons.b2side.getHeight() + 2));
		
        //
        // Analytics
        //
        go = addGameObject("analytics", 4);
        // Analytics gets fresh zeroed attributes plus the shared scoreAttr and this table's id.
        go.addBehaviour(new AnalyticsBehaviour(getTableId(), getNewFloatAttribute(0), getNewFloatAttribute(0), getNewIntAttribute(0), getNewIntAttribute(0), scoreAttr, getNewBooleanAttribute(false)));
        
        
        //
        // Interstitial ads
        //
		if (GameEngine.Settings.supportsAds() && !GameEngine.Settings.isPremium()) {
			// Interstitial ads are built only when the platform supports ads and the build is not
			// premium, the same test that guards the AdMatrixAddOn in createMatrixDisplay; the ad
			// is registered for message 103.
			InterstitialAdBehaviour interAd = new InterstitialAdBehaviour(Assets.adProvider);
			go = addGameObject("interstitial ads");
			go.addBehaviour(interAd);
			interAd.registerShowAdMessage(103);
		}
			
        // Multiplayer zones add an explanatory dialog. Its text follows the same play mode that
        // chose ballsLeft's start value above.
        if (GameEngine.Settings.isMulti()) {
        	String msg;
    		if (GameEngine.Settings.playMode == GameEngine.PlayMode.MultiOneBallPerRound) {
    			msg = "Multiplayer round: 1-ball\n\nYou have 1 ball to do the best score possible. Good luck.";
    		}
    		else {
    			msg = "Multiplayer round: 3-ball\n\nYou have 3 balls to do the best score possible. Good luck.";
    		}
            // The dialog object uses active-state mask 0x7FF, and the dialog reacts to message
            // 113.
            go = addGameObject("multiplayer explanation", 0x7FF);
            go.addBehaviour(new AlertDialogBehaviour(113,
            		"Multiplayer round", msg, Assets.dialogManager));
        }

	}
	
	
	/**
	 * Fixed build sequence, final so subclasses cannot reorder it. The screen size is stored first
	 * because generalInit, createPinballControls and the factory methods read screenWidth and
	 * screenHeight.
	 */
	@Override
	protected final void internalInit(int w, int h) throws GameEngineLoadingException {
		this.screenWidth = w;
		this.screenHeight = h;
		// The table size is read here as well as in generalInit, so it is already set when preInit
		// runs.
		pinballWidthSc = _zoneAssets.getWidth();
		pinballHeightSc = _zoneAssets.getHeight();
		
		_noBitmapOffset = getNewPositionAttribute(0, 0);

 		// msgPauseMenuId is fixed here, before generalInit and the hooks read it.
 		if (GameEngine.Settings.isMulti() == false) {
 			// not multiplayer
	        this.msgPauseMenuId = 742;
			go = addGameObject("save game state");
			// The save behaviour listens to msgPauseMenuId and gets the mask ~gameOver & 0x7FF,
			// which keeps the low 11 state bits minus the game-over bits: if
			// States.getGameOverState() returned 0x40, the mask would be 0x7BF. It is also given
			// _statePause and a descriptor for message 105.
			go.addBehaviour(new SaveResumeGameBehaviour(this.msgPauseMenuId, ~(States.getGameOverState()) & 0x7ff, Assets.resumableGameState, _statePause, new SimpleMessageDescriptor(2, 105)));
			go = addGameObject("invalidate resume game");
			go.addBehaviour(new InvalidateResumeGameBehaviour(States.getGameOverState(), Assets.resumableGameState));
		}
		else {
 			// multiplayer
			this.msgPauseMenuId = 790;
			go = addGameObject("invalidate resume game");
			go.addBehaviour(new InvalidateResumeGameBehaviour(1, Assets.resumableGameState));
		}

		// Built before any hook so that createFlipper calls inside the hooks can hand it to their
		// movers.
		msgFlipperMax = new SimpleMessageDescriptor(2, 762);
		// Hook order is fixed. Fields read by generalInit and createServers (_statesAll,
		// _nbStates, _nbLevels, _levels, _ballsLevelZOrder, _aboves, _boundingBoxes, _speedLimit,
		// nbMaxMultiBall, msgAddMultiBall, multiX, multiY, multiVx, multiVy, _multiBallLevel) must
		// be set in preInit.
		preInit();
		generalInit();
		// Every hook from here on can use gameServer, stateController, scoreAttr, ballsLeft and
		// the four ResetActions created by generalInit.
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

		// cheatInterface starts true, so cheatInit runs unless it is cleared first; addCheat
		// separately returns early on platforms without cheat support.
		if (this.cheatInterface) {
			this.cheatInit();
		}

 		//
		// Game Over
		//
		go = addGameObject("multiplayer game over manager");
		// Added in both modes. 790 is the value msgPauseMenuId takes in multiplayer, and scoreAttr
		// carries the score.
		go.addBehaviour(new MultiplayerGameOverBehaviour(64, scoreAttr, Assets.dialogManager, 790));
		
		endInit();
		// From here on createFlipper passes null as its max-position message.
		msgFlipperMax = null;
	}	
	
	/**
	 * First hook and the only one before generalInit, so gameServer, the ResetActions and the
	 * attributes created by generalInit do not exist yet.
	 */
	protected abstract void preInit() throws GameEngineLoadingException;

	protected abstract void postGeneralInit() throws GameEngineLoadingException;

	/**
	 * Runs after postGeneralInit, when stateController and gameStateAttr already exist, so state
	 * changes can be added to the controller here.
	 */
	protected abstract void stateControllerInit() throws GameEngineLoadingException;

	protected abstract void tableInit() throws GameEngineLoadingException;

	protected abstract void rampsInit() throws GameEngineLoadingException;

	protected abstract void ballInit() throws GameEngineLoadingException;

	protected abstract void miniGameInit() throws GameEngineLoadingException;

	protected abstract void bumperInit() throws GameEngineLoadingException;

	protected abstract void levelTransitionInit() throws GameEngineLoadingException;

	/**
	 * Runs after generalInit, so createMatrixDisplay can be called here with resetOnNewGame and
	 * the ballsLeft field.
	 */
	protected abstract void matrixInit() throws GameEngineLoadingException;

	/**
	 * msgFlipperMax is non-null while this hook runs, so createFlipper with includeSound passes it
	 * on.
	 */
	protected abstract void flipperInit() throws GameEngineLoadingException;

	protected abstract void targetsInit() throws GameEngineLoadingException;

	protected abstract void triggersInit() throws GameEngineLoadingException;

	protected abstract void gatesInit() throws GameEngineLoadingException;

	protected abstract void plungerInit() throws GameEngineLoadingException;

	protected abstract void scoreInit() throws GameEngineLoadingException;

	protected abstract void holesInit() throws GameEngineLoadingException;

	protected abstract void pinsInit() throws GameEngineLoadingException;

	protected abstract void lightsInit() throws GameEngineLoadingException;

	protected abstract void missionInit() throws GameEngineLoadingException;

	/**
	 * Called only when cheatInterface is true; addCheat is the helper for placing pause-screen
	 * cheat buttons.
	 */
	protected abstract void cheatInit() throws GameEngineLoadingException;

	/**
	 * Last hook; msgFlipperMax is still set while it runs and is cleared right after.
	 */
	protected abstract void endInit() throws GameEngineLoadingException;

	/**
	 * Adds the live-ball counter. resetOn receives liveBallsAttr itself, so the count returns to 0
	 * when that action fires.
	 */
	protected void createBallCounter(ResetAction resetOn) {
		GameObject go = addGameObject("ball counter");
		liveBallsAttr = getNewIntAttribute(0);
		IntCounterBehaviour counter = new IntCounterBehaviour(liveBallsAttr,
				76, 77, 0);
		
		// At a count of 0 the counter raises 753, which the flipper input object translates into
		// both flipper releases; at 1 it raises 738. The trailing boolean differs between the two
		// registrations.
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 753), 0, true);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 738), 1, false);
		go.addBehaviour(counter);
		resetOn.add(liveBallsAttr);
	}

	
	/**
	 * Table id used for stats, analytics, the help and share requests and the high-score add-on;
	 * it is called repeatedly during init.
	 */
	public abstract int getTableId();

	public boolean cheatInterface = true;
	/**
	 * Number of cheat buttons added so far; it picks the grid cell for the next one.
	 */
	int _nbCheats;
	
	final int cheatCol = 2;
	
	
	/**
	 * Adds one pause-screen cheat button in a two-column grid. With screenWidth 480 the width is
	 * 480 / 2 - 40 = 200. Cheat n goes to x = (n % 2) * 220 + 20 and y = (n / 2) * fi(60) + 100,
	 * so cheat 0 sits at x 20, cheat 1 at x 240, and cheat 2 starts the next row at x 20.
	 */
	public void addCheat(String text, int msgInt, MessageDescriptor msg) {
		if (GameEngine.Settings.supportsCheats() == false) {
			return;
		}
		int width = screenWidth / 2 - 40;
		int height = fi(60);
		PositionAttribute pos = getNewPositionAttribute(
				(_nbCheats % 2) * (width + 20) + 20,
				(_nbCheats / 2) * height + 100);
		DimensionAttribute size = getNewDimensionAttribute(width,
				Assets.Buttons.side.getHeight());
		// Each cheat is its own object active only in _statePause; this assignment overwrites the
		// shared go field.
		go = addGameObject("cheat input " + _nbCheats, _statePause);
		MessageDescriptor up = msg;
		// When msg is null, a plain descriptor is built from msgInt; a non-null msg takes priority
		// and msgInt is then unused.
		if (up == null) {
			up = new SimpleMessageDescriptor(2, msgInt);
		}
		go.addBehaviour(new TouchInputBehaviour(getNewBooleanAttribute(true),
				pos, size, up, null));
		go.addBehaviour(new TextBitmapButtonBehaviour(pos, 900, getNewBooleanAttribute(true), size, text, Assets.Fonts.arial18, 0x0, 0x0,
				Assets.Buttons.side, Assets.Buttons.center,
				Assets.Buttons.side, Assets.Buttons.center));
		// The count only grows, so later cheats keep filling new grid cells.
		_nbCheats++;
	}
	
	
	/**
	 * Builds every input path of the table: hardware keys, the pause touch area, plunger and nudge
	 * routing gated by flags, the on-screen flipper buttons, the flipper touch zones and keys, the
	 * nudge limit, and the control help overlay. It reads msgPauseMenuId and the six flipper and
	 * plunger descriptors, so generalInit calls it after both are set.
	 */
	void createPinballControls(ResetAction resetOnNewGame)
			throws GameEngineLoadingException {
		//
		// Key input for back, menu and volume keys
		//
		GameObject go = addGameObject("Key listener", 0, 0, 0xFFFFFFF);
		// The local go declared here shadows the field, so this method leaves the field unchanged.
		// The key listener uses mask 0xFFFFFFF, while the flipper input object below uses
		// _validStateForGeneralInput.
		KeyInputBehaviour keyBeh = new KeyInputBehaviour(getNewBooleanAttribute(true));

        // Depending on an app setting, the hardware back key raises either 105, like the pause
        // keys, or msgPauseMenuId.
        if (GameEngine.Settings.appSpecific.backButtonPauseGamePlay()) {
        	keyBeh.addOnKeyDownMessage(InputServer.Keys.HW_BACK_BUTTON, new SimpleMessageDescriptor(2, 105));
        }
        else {
        	keyBeh.addOnKeyDownMessage(InputServer.Keys.HW_BACK_BUTTON, new SimpleMessageDescriptor(2, this.msgPauseMenuId));
        }
        keyBeh.addOnKeyDownMessage(InputServer.Keys.HW_BB_MENU, new SimpleMessageDescriptor(2, 105));
        // P acts on key-up while the menu key acts on key-down; both raise 105.
        keyBeh.addOnKeyUpMessage(InputServer.Keys.P, new SimpleMessageDescriptor(2, 105));
		go.addBehaviour(keyBeh);

		//
		// Pause
		//
		go = addGameObject("pause", 0, 0, _validStateForGeneralInput);

		// The pause touch area starts at 0,0 with zero size, and AnchoredPositionBehaviour places
		// it using both attributes and the screen size. It raises 105 on touch-down and nothing on
		// touch-up.
		PositionAttribute pos = getNewPositionAttribute(0, 0);
		DimensionAttribute size = getNewDimensionAttribute(0, 0);
		go.addBehaviour(new AnchoredPositionBehaviour(pos, 5,
				getNewPositionAttribute(0, 100), 6, size, this.screenWidth, this.screenHeight));

		InputBehaviour input = new TouchInputBehaviour(getNewBooleanAttribute(true), pos, size, null, new SimpleMessageDescriptor(2, 105));
		go.addBehaviour(input);

		//
		// Flipper presses are forwarded to the plunger while the plunger input is active
		//
		plungerInputActive = getNewBooleanAttribute(false);
		// While plungerInputActive is true, both flipper presses (723, 724) re-raise 707 and both
		// releases (709, 710) re-raise 706, the ids of msgPlungerPulled and msgPlungerReleased, so
		// either flipper control drives the plunger. These actions are attached to the pause
		// object.
		new MessageAction(this, plungerInputActive, 0, false, 723, -10297.0F, -10297.0F,
				-10297.0F, -10297.0F, new SimpleMessageDescriptor(2, 707), null, null, go);

		new MessageAction(this, plungerInputActive, 0, false, 724, -10297.0F, -10297.0F,
				-10297.0F, -10297.0F, new SimpleMessageDescriptor(2, 707), null, null, go);

		new MessageAction(this, plungerInputActive, 0, false, 709, -10297.0F,
				-10297.0F, -10297.0F, -10297.0F, new SimpleMessageDescriptor(2, 706), null, null, go);

		new MessageAction(this, plungerInputActive, 0, false, 710, -10297.0F,
				-10297.0F, -10297.0F, -10297.0F, new SimpleMessageDescriptor(2, 706), null, null, go);

		// Message 708 sets the flag and 705 clears it; 705 is also the ball-leaving-plunger reset
		// id.
		new SetAttributeAction(this, "Set plungerInputActive flag", 0, false,
				708, -10297.0F, -10297.0F, -10297.0F, -10297.0F, plungerInputActive, new float[] { 1 }, null);

		new SetAttributeAction(
				this,
				"UnSet plungerInputActive flag",
				0, false, 705, -10297.0F, -10297.0F, -10297.0F, -10297.0F, plungerInputActive, new float[] { 0 },
				null);
	
		//
		// Nudging
		//		
		BooleanAttribute nudgeInputActive = getNewBooleanAttribute(false);

		// nudgeInputActive runs in the opposite phase to plungerInputActive: 708 clears it and 705
		// sets it. After 708 the flippers pull the plunger and nudges are ignored; after 705 it is
		// the other way round.
		new SetAttributeAction(this, "UnSet nudgeInputActive flag",
				0, false, 708, -10297.0F, -10297.0F, -10297.0F, -10297.0F, nudgeInputActive, new float[] {0}, null);
		new SetAttributeAction(this, "Set nudgeInputActive flag",
				0, false, 705, -10297.0F, -10297.0F, -10297.0F, -10297.0F, nudgeInputActive, new float[] {1}, null);
		
		// A nudge request (789) becomes 700 only while nudging is active. 700 is the id the nudge
		// controller counts, the vibration server maps to 200 and the matrix shows as text 129.
		new MessageAction(this, nudgeInputActive, 0, false, 789, -10297.0F, -10297.0F,
				-10297.0F, -10297.0F, new SimpleMessageDescriptor(2, 700), null, null, go);

		// The accelerometer raises 789, gated by nudgeInputActive and given the nudgingOn setting;
		// the SPACE key raises the same 789 further down.
		go.addBehaviour(new AccelerometerInputBehaviour(nudgeInputActive,
				Assets.settings.nudgingOn, new SimpleMessageDescriptor(2, 789)));
		
		//
		// Flipper buttons
		//		
		go = addGameObject("flipper buttons");

		// Glow flags for the pressed look; the SwitchBehaviours at the end of this section turn
		// them on with 723/724 and off with 709/710.
		BooleanAttribute leftFocusVisible = getNewBooleanAttribute(false);
		BooleanAttribute rightFocusVisible = getNewBooleanAttribute(false);
		
		// Both buttons share this position attribute, placed so that the start bitmap ends 2
		// pixels past the screen bottom: with screenHeight 800 and a 60-pixel bitmap, y is 742.
		// The right-hand pieces use x offsets from it.
		PositionAttribute leftPos = getNewPositionAttribute(0, screenHeight - Assets.flipperButtonStart.getHeight() + 2);
		DimensionAttribute centerSize = getNewDimensionAttribute(screenWidth / 2 - Assets.flipperButtonStart.getWidth() - Assets.flipperButtonEnd.getWidth() / 2, Assets.flipperButtonCenter.getHeight());
		// fillButtonSize spans the whole screen width, so the centre strip is drawn under both
		// buttons at z 848 while the caps sit above it at 849.
		DimensionAttribute fillButtonSize = getNewDimensionAttribute(screenWidth, Assets.flipperButtonCenter.getHeight());
		System.out.println("Center size: " + centerSize.width + " -- " + Assets.flipperButtonStart.getWidth() + " -- " + screenWidth);
		
		// left button
		// -----------
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.flipperButtonStart, Assets.flipperButtonStart.getWidth(),
				Assets.flipperButtonStart.getHeight(), 0.0F, 0.0F, true, _noBitmapOffset,
				null, 849, Assets.settings.flipperButtons, false, 0, leftPos, 0));
		
		go.addBehaviour(new BitmapFillBehaviour(Assets.flipperButtonCenter, fillButtonSize , 0.0F, 0.0F,
				null, 848, Assets.settings.flipperButtons, leftPos));

		// The left end cap is centred on the screen middle: x = screenWidth / 2 - endWidth / 2,
		// for example 240 - 20 = 220 for a 480-wide screen and a 40-wide cap.
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.flipperButtonEnd, Assets.flipperButtonEnd.getWidth(),
				Assets.flipperButtonEnd.getHeight(), screenWidth / 2 - Assets.flipperButtonEnd.getWidth() / 2, 0.0F, true, _noBitmapOffset,
				null, 849, Assets.settings.flipperButtons, false, 0, leftPos, 0));

		// right button
		// ------------
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.flipperButtonStart, Assets.flipperButtonStart.getWidth(),
				Assets.flipperButtonStart.getHeight(), screenWidth - Assets.flipperButtonStart.getWidth(), 0.0F, true, _noBitmapOffset,
				null, 849, Assets.settings.flipperButtons, false, 0, leftPos, 1));

		// button-pressed "glow"
		final int focusOffsetY = fi(-17);
		// The glow is drawn fi(-17) above the button row at z 901, over the buttons at 848 and
		// 849.
		final int focusZ = 901;
		// The glow centre width is half the screen minus both glow caps plus fi(31). The left glow
		// then chains a start cap at x 0, the centre from startWidth, and an end cap at startWidth
		// + centre width.
		centerSize = getNewDimensionAttribute(screenWidth / 2 - Assets.flipperButtonPressedStart.getWidth() - Assets.flipperButtonPressedEnd.getWidth()+fi(31), Assets.flipperButtonPressedCenter.getHeight());

		// left
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.flipperButtonPressedStart, Assets.flipperButtonPressedStart.getWidth(),
				Assets.flipperButtonPressedStart.getHeight(), 0, focusOffsetY, true, _noBitmapOffset,
				null, focusZ, leftFocusVisible, false, 0, leftPos, 0));
		
		go.addBehaviour(new BitmapFillBehaviour(Assets.flipperButtonPressedCenter, centerSize , Assets.flipperButtonPressedStart.getWidth() , focusOffsetY,
				null, focusZ, leftFocusVisible, leftPos));

		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.flipperButtonPressedEnd, Assets.flipperButtonPressedEnd.getWidth(),
				Assets.flipperButtonPressedEnd.getHeight(), Assets.flipperButtonPressedStart.getWidth() + centerSize.width, focusOffsetY, true, _noBitmapOffset,
				null, focusZ, leftFocusVisible, false, 0, leftPos, 0));
		
		// right
		
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.flipperButtonPressedStart, Assets.flipperButtonPressedStart.getWidth(),
				Assets.flipperButtonPressedStart.getHeight(), screenWidth - Assets.flipperButtonPressedStart.getWidth(), focusOffsetY, true, _noBitmapOffset,
				null, focusZ, rightFocusVisible, false, 0, leftPos, 1));

		// The right glow mirrors that chain from the right edge: start cap at screenWidth -
		// startWidth, centre just left of it, end cap left of the centre. For a 480-wide screen,
		// 30-pixel caps and a 150-pixel centre, these land at 450, 300 and 270.
		go.addBehaviour(new BitmapFillBehaviour(Assets.flipperButtonPressedCenter, centerSize , screenWidth - Assets.flipperButtonPressedStart.getWidth() - centerSize.width, focusOffsetY,
				null, focusZ, rightFocusVisible, leftPos));

		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.flipperButtonPressedEnd, Assets.flipperButtonPressedEnd.getWidth(),
				Assets.flipperButtonPressedEnd.getHeight(), screenWidth - Assets.flipperButtonPressedStart.getWidth() - centerSize.width - Assets.flipperButtonPressedEnd.getWidth(), focusOffsetY, true, _noBitmapOffset,
				null, focusZ, rightFocusVisible, false, 0, leftPos, 1));

		// These switches drive the glow flags from the flipper ids and are also given
		// Assets.settings.flipperButtons, the setting the button bitmaps receive.
		go.addBehaviour(new SwitchBehaviour(leftFocusVisible, 723, 709, null, null, true, Assets.settings.flipperButtons));
		go.addBehaviour(new SwitchBehaviour(rightFocusVisible, 724, 710, null, null, true, Assets.settings.flipperButtons));
		
		// Unlike the forwarding on the pause object, these raise whatever msgPlungerPulled and
		// msgPlungerReleased hold, so descriptors a subclass preset in preInit are what get sent
		// here.
		new MessageAction(this, plungerInputActive, 0, false, 723, -10297.0F, -10297.0F,
				-10297.0F, -10297.0F, msgPlungerPulled, null, null, go);

		new MessageAction(this, plungerInputActive, 0, false, 724, -10297.0F, -10297.0F,
				-10297.0F, -10297.0F, msgPlungerPulled, null, null, go);

		// end of plunger _on_ flipper button
		new MessageAction(
				this,
				plungerInputActive,
		0, false, 709,
				-10297.0F, -10297.0F, -10297.0F, -10297.0F,
				msgPlungerReleased, null, null, go);

		new MessageAction(this, plungerInputActive, 0, false,
				710, -10297.0F, -10297.0F,
				-10297.0F, -10297.0F, msgPlungerReleased, null, null, go);		
		
		//
		// Flipper input
		//
		go = addGameObject("input", 0, 0, _validStateForGeneralInput);
		
		// A second key behaviour, for the flipper input object, active in
		// _validStateForGeneralInput.
		keyBeh = new KeyInputBehaviour(getNewBooleanAttribute(true));

		// Releasing the space key raises the nudge request 789 on every platform. On os 1 the same key
		// also pulls and releases the plunger below.
		keyBeh.addOnKeyUpMessage(InputServer.Keys.SPACE, new SimpleMessageDescriptor(2, 789));

		// flipper bindings
		if (GameEngine.Settings.supportsAndroidControlsKeys()) {
			// With Android control keys, the search key drives the right flipper and the menu key
			// the left, pressing on key-down and releasing on key-up.
			keyBeh.addOnKeyDownMessage(InputServer.Keys.HW_SEARCH_BUTTON, msgRightFlipperPressed);
			keyBeh.addOnKeyUpMessage(InputServer.Keys.HW_SEARCH_BUTTON, msgRightFlipperReleased);					
			keyBeh.addOnKeyDownMessage(InputServer.Keys.HW_MENU_BUTTON, msgLeftFlipperPressed);
			keyBeh.addOnKeyUpMessage(InputServer.Keys.HW_MENU_BUTTON, msgLeftFlipperReleased);
		}

		// Only os 1 gets these keyboard bindings; keys A and K drive the left and right
		// flippers.
		if (_zoneAssets.loader.os == 1) {
			keyBeh.addOnKeyDownMessage(InputServer.Keys.A, msgLeftFlipperPressed);
			keyBeh.addOnKeyUpMessage(InputServer.Keys.A, msgLeftFlipperReleased);
			keyBeh.addOnKeyDownMessage(InputServer.Keys.K, msgRightFlipperPressed);
			keyBeh.addOnKeyUpMessage(InputServer.Keys.K, msgRightFlipperReleased);			
			// On os 1, SPACE is bound on key-up both here and to 789 above.
			keyBeh.addOnKeyDownMessage(InputServer.Keys.SPACE, msgPlungerPulled);
			keyBeh.addOnKeyUpMessage(InputServer.Keys.SPACE, msgPlungerReleased);
		}

		go.addBehaviour(keyBeh);

		// Starts true and is not changed in this method; it gates both flipper touch zones.
		BooleanAttribute flipperControlsActive = getNewBooleanAttribute(true);

		go.addBehaviour(new AutoActivateBehaviour(753, false,
				2.0f, getNewBooleanAttribute(true), 
				getNewFloatAttribute(0f)));
		
		// release the flippers when no ball is left in play
		go.addBehaviour(new TranslateMessageBehaviour(753, 
				new MessageDescriptorBag().add(
						msgLeftFlipperReleased).add(
								msgRightFlipperReleased)));		
		
		//
		// Left flipper input
		//
		pos = getNewPositionAttribute(-300, 100);
		size = getNewDimensionAttribute(0, 0);
		go.addBehaviour(new AnchoredPositionBehaviour(pos, 5,
				getNewPositionAttribute(0, 0), 24,
				size, this.screenWidth, this.screenHeight));
		
		// The left touch zone starts at (-300, 100) with zero size and is placed by
		// AnchoredPositionBehaviour; touch-down presses the left flipper and touch-up releases it.
		input = new TouchInputBehaviour(flipperControlsActive, pos, size, msgLeftFlipperReleased, msgLeftFlipperPressed);
		go.addBehaviour(input);

		//
		// Right flipper input
		//
		pos = getNewPositionAttribute(0, 100);
		size = getNewDimensionAttribute(0, 0);
		go.addBehaviour(new AnchoredPositionBehaviour(pos, 20,
				getNewPositionAttribute(300, 0), 10,
				size, this.screenWidth, this.screenHeight));
		
		// The right zone mirrors the left, with start (0, 100), anchor offset (300, 0) and
		// different anchor codes.
		input = new TouchInputBehaviour(flipperControlsActive, pos, size, msgRightFlipperReleased, msgRightFlipperPressed);
		go.addBehaviour(input);

		// *********************************************************************
		// nudge controller: raises the tilt messages once the nudge limit is reached
		// *********************************************************************

		go = addGameObject("nudge controller");
		
		// The tilt limit is 4 plus Randomizer.getRandom(3), chosen once while the zone is built;
		// if getRandom(3) returns 0 to 2, the limit falls between 4 and 6. nudgeCount is reset on
		// each new game, but this limit is not.
		IntAttribute maxNudge = getNewIntAttribute(Randomizer.getRandom(3) + 4);
		
		IntAttribute nudgeCount = getNewIntAttribute(0);
		resetOnNewGame.add(nudgeCount);
		// Counts message 700, the gated nudge id.
		IntCounterBehaviour counter = new IntCounterBehaviour(nudgeCount, 700, 0, 0);
		// When nudgeCount reaches maxNudge, the bag raises 702 together with the flipper release
		// ids 709 and 710. 702 maps to a vibration of 2000 and to matrix text 128.
		counter.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 702))
				.add(new SimpleMessageDescriptor(2, 709))
				.add(new SimpleMessageDescriptor(2, 710)), maxNudge, false);
		go.addBehaviour(counter);		
		
		//
		// Control display
		//
		prepareControlHelp();
	}

	
	/**
	 * Builds the matrix display and the objects that feed it: the pause and bonus add-ons, the
	 * game-over screen with its buttons, ads and a premium button where the build allows, then the
	 * MatrixDisplay itself. Each add-on is a behaviour on its own object, with that object's
	 * active states, and is also attached to matrixDisplay. The ballsLeft parameter shadows the
	 * field and is the value appended to message 79's text.
	 */
	public void createMatrixDisplay(
			int w,
			int h,
			MatrixAddOn[] addons,
			ResetAction resetOn,
			int zOrder,
			IntAttribute ballsLeft) throws AssetNotFoundException {
		//
		// Pause matrix
		//
		GameObject go = addGameObject("pause display",
				0, _statePause, 0);

		// The pause add-on lives on an object whose three state arguments are 0, _statePause and
		// 0.
		MessageMatrixAddOn pauseAddOn = new MessageMatrixAddOn(6, getNewBooleanAttribute(true));
		go.addBehaviour(pauseAddOn);
		
		//
		// Bonus matrix
		//
		go = addGameObject("bonus addon", _defaultGeneralState | 8, _defaultGraphicsState, 0);
		// Uses the zone's matrix_bonus and mask2 bitmaps, the only zone-bitmap lookups in this
		// method, which declares AssetNotFoundException. Its id list 746 to 749 matches the four
		// messages createServers maps to the bonus sound.
		BonusAddOn bonus = new BonusAddOn(this, getNewBooleanAttribute(false), 359, 99,
				_zoneAssets.getBitmap("matrix_bonus"), Assets.matrix,
				_zoneAssets.getBitmap("mask2"), 753,
				705, getNewFloatAttribute(0),
				145, 146, 
				new int[] { 148, 150, 149, 147 }, 16,
				Assets.Fonts.scoreFont, null, new int[] { 746, 747, 748, 749 });
		
		go.addBehaviour(bonus);
		// Binds message ids to bonus slots 0 to 3: 725, 711, 750 and 751.
		bonus.registerMessage(1, 711);
		bonus.registerMessage(2, 750);
		bonus.registerMessage(3, 751);
		bonus.registerMessage(0, 725);		
		
		//
		// Game Over
		//
		go = addGameObject("Game Over Interface", 8);
		// The high-score add-on reads Assets.stats for this table id; its object uses state 8.
		HighScoreMatrixAddOn highScoreAddOn = new HighScoreMatrixAddOn(
				getNewBooleanAttribute(true), Assets.stats, this.getTableId());
		go.addBehaviour(highScoreAddOn);

		// Only os 0 gets touch buttons on the game-over screen, laid out in rows one button height
		// plus 2 apart.
		if (_zoneAssets.loader.os == 0) {
			PositionAttribute topLeft = getNewPositionAttribute(0, 0);
			DimensionAttribute size = getNewDimensionAttribute(screenWidth, Assets.Buttons.b2center.getHeight());
			go.addBehaviour(new TextBitmapButtonBehaviour(topLeft, 991,
					getNewBooleanAttribute(true), size,
					7, Assets.Fonts.arial24,
					729, 703,
					Assets.Buttons.b2side, Assets.Buttons.b2center,
					Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
			InputBehaviour input = new TouchInputBehaviour(getNewBooleanAttribute(true), topLeft, size,
					new SimpleMessageDescriptor(2, 703),
					new SimpleMessageDescriptor(2, 729));
			go.addBehaviour(input);
			
			
			PositionAttribute topLeft3 = getNewPositionAttribute(0.0F, topLeft.y + Assets.Buttons.b2center.getHeight() + 2.0F);
			// Premium builds halve this button so that the share button fits beside it on the same
			// row.
			DimensionAttribute size3 = getNewDimensionAttribute(GameEngine.Settings.isPremium() ? screenWidth/2 : screenWidth, Assets.Buttons.b2center.getHeight());
			go.addBehaviour(new TextBitmapButtonBehaviour(topLeft3, 991,
					getNewBooleanAttribute(true), size3,
					17, Assets.Fonts.arial24,
					730, 731,
					Assets.Buttons.b2side, Assets.Buttons.b2center,
					Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
			// Releasing the second button raises 731 and 111.
			InputBehaviour input2 = new TouchInputBehaviour(getNewBooleanAttribute(true), topLeft3, size3,
					new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 731)).add(
							new SimpleMessageDescriptor(2, 111)),
					new SimpleMessageDescriptor(2, 730));
			go.addBehaviour(input2);

			DimensionAttribute sizeShare = getNewDimensionAttribute(screenWidth/2, Assets.Buttons.b2center.getHeight());
			// Share follows the second button: premium builds put it at x = screenWidth / 2 on row
			// 2, others at x 0 on row 3. With 60-pixel buttons, that is y 62 or y 124.
			PositionAttribute posChallenge = getNewPositionAttribute(GameEngine.Settings.isPremium() ? screenWidth/2 : 0, topLeft.y + 
					((GameEngine.Settings.isPremium() ? 1 : 2) * (Assets.Buttons.b2center.getHeight() + 2)));
			
			go.addBehaviour(new TextBitmapButtonBehaviour(posChallenge, 991, 
					_alwaysTrue, sizeShare, "Share", Assets.Fonts.arial24, 
					774, 775, 
					Assets.Buttons.b2side, Assets.Buttons.b2center, 
					Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
	
			InputBehaviour input4 = new TouchInputBehaviour(getNewBooleanAttribute(true), posChallenge, sizeShare, 
					new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 775)), new SimpleMessageDescriptor(2, 774));
			go.addBehaviour(input4);
	
			// The offsets given to AdjustPositionToMatrixBottomBehaviour repeat the row offsets
			// above, so the rows keep their spacing.
			go.addBehaviour(new AdjustPositionToMatrixBottomBehaviour(topLeft, 0));
			go.addBehaviour(new AdjustPositionToMatrixBottomBehaviour(topLeft3, Assets.Buttons.b2center.getHeight() + 2));
			go.addBehaviour(new AdjustPositionToMatrixBottomBehaviour(posChallenge, (GameEngine.Settings.isPremium() ? 1 : 2) * (Assets.Buttons.b2center.getHeight() + 2)));
			
		}

		// Message 756 sends request 5 with the table id. Share (775) sends request 10 with the
		// table id as a float attribute and the live scoreAttr.
		new ManagerRequestAction(this, _alwaysTrue, 0, 756, -10297.0F, -10297.0F, -10297.0F, -10297.0F,
				5, getTableId(), 0.0F, 0.0F, 0.0F);
		new ManagerRequestActionAttribute(this, _alwaysTrue, 0, 775, -10297.0F, -10297.0F, -10297.0F, -10297.0F,
				10, getNewFloatAttribute(getTableId()), scoreAttr, null, null);

		//
		// Ads
		//
		AdMatrixAddOn ads = null;
		if (GameEngine.Settings.supportsAds() && !GameEngine.Settings.isPremium()) {
			go = addGameObject("ads");
			ads = new AdMatrixAddOn(Assets.adProvider, _adVisible, getNewFloatAttribute(0),
					GameEngine.Settings.getScreenDensity(), GameEngine.Settings.getAdWidthDip(),
					GameEngine.Settings.getAdHeightDip(), _pubTableId);
			// Show-ad registrations: 735, raised on each new ball, with 25 or 15 depending on _df;
			// 778 with 17; 736 with 6000. Message 770, the id given to StatsUpdateBehaviour, shows
			// the ad when _df is 0 and hides it otherwise.
			ads.registerShowAdMessage(735, _df == 0 ? 25 : 15);
			ads.registerShowAdMessage(778, 17.0F);
			ads.registerShowAdMessage(736, 6000.0F);
			if (_df == 0) {
				ads.registerShowAdMessage(770, 6000.0F);
			}
			else {
				ads.registerHideAdMessage(770);
			}
			// The hide list includes 737, 703, 100 and msgPauseMenuId, which internalInit has
			// already set to 742 or 790 by the time the hooks run.
			ads.registerHideAdMessage(737);
			ads.registerHideAdMessage(703);
			ads.registerHideAdMessage(msgPauseMenuId);
			ads.registerHideAdMessage(100);
			go.addBehaviour(ads);
		}

		//
		// Premium button
		//
		if (!GameEngine.Settings.isPremium()) {
			// Non-premium builds get a premium button on its own state-8 object. When _df is 0, it
			// takes the right half of row 3 and follows the matrix bottom at offset (button height
			// + 2) * 2; otherwise it spans the full width at 0,0 with no adjusting behaviour.
			go = addGameObject("premium button", 8);
			PositionAttribute premiumPos;
			DimensionAttribute premiumSize;
			if (_df == 0) {
				premiumPos = getNewPositionAttribute(screenWidth / 2, 0);
				premiumSize = getNewDimensionAttribute(screenWidth / 2, Assets.Buttons.b2center.getHeight());
				go.addBehaviour(new AdjustPositionToMatrixBottomBehaviour(premiumPos,
						(Assets.Buttons.b2center.getHeight() + 2) * 2));
			}
			else {
				premiumPos = getNewPositionAttribute(0, 0);
				premiumSize = getNewDimensionAttribute(screenWidth, Assets.Buttons.b2center.getHeight());
			}
			go.addBehaviour(new TextBitmapButtonBehaviour(premiumPos, 991,
					_alwaysTrue, premiumSize, "Premium Version", Assets.Fonts.arial24,
					772, 773,
					Assets.Buttons.b2side, Assets.Buttons.b2center,
					Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
			go.addBehaviour(new TouchInputBehaviour(_alwaysTrue, premiumPos, premiumSize,
					new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 773)),
					new SimpleMessageDescriptor(2, 772)));
			// Releasing the premium button raises 773, which this action turns into manager
			// request 6.
			new ManagerRequestAction(this, _alwaysTrue, 0, 773, -10297.0F, -10297.0F, -10297.0F, -10297.0F,
					6, 0.0F, 0.0F, 0.0F, 0.0F);
		}
		
		//
		// Matrix
		//
		go = addGameObject("matrix display");
		// The whole matrix object is added to resetOn, so it resets with that action.
		resetOn.add(go);

		PositionAttribute bpos = getNewPositionAttribute(0, 0);
		BooleanAttribute visible = getNewBooleanAttribute(true);
		// The matrix shape covers the whole screen; MatrixDisplay reads its size through
		// s.getDimensions().
		Shape s = new RectangularShape(getNewDimensionAttribute(0, 0), screenWidth, screenHeight);
		go.addBehaviour(new ShapeBehaviour(s));

		// Fixed capacities of 50 and 13 characters back the balls-left text and the score text.
		CharArray _ballsLeftStr = new CharArray(50);
		CharArray _scoreStr = new CharArray(13);
		
		// MatrixDisplay shares _matrixHeight with PinballLayout, and that attribute also seeded
		// the camera's Y in generalInit.
		matrixDisplay = new MatrixDisplay(this._nbStates, zOrder, Assets.matrix,
				Assets.matrixBottom, Assets.Fonts.scoreFont, 36,
				visible, bpos, s.getDimensions(),
				getNewCharArrayAttribute(_scoreStr),
				getNewIntAttribute(0), _matrixHeight,
				getNewCharArrayAttribute(_ballsLeftStr),
				-1.0F);

		
		// addons may be null. Caller add-ons are attached first, then bonus, pause, high score and
		// ads, in that order.
		for (int i = 0; (addons != null) && (i < addons.length); i++) {
			matrixDisplay.addOn(addons[i]);
		}

		matrixDisplay.addOn(bonus);
		matrixDisplay.addOn(pauseAddOn);		
		matrixDisplay.addOn(highScoreAddOn);

		// The same test created ads earlier, so ads is non-null whenever this branch runs.
		if (GameEngine.Settings.supportsAds() && !GameEngine.Settings.isPremium()) {
			matrixDisplay.addOn(ads);
		}

		
		go.addBehaviour(matrixDisplay);

		// Message 79 shows text 124 with the caller's ballsLeft value appended.
		matrixDisplay.addMessage(matrixDisplay.new MatrixAppendAttributeMessage(
				79, false,
				124, 5000, false, 0, ballsLeft));

		// Each entry pairs a message id with a text id, a flag and 5000. 732 is also the multiball
		// reset id, 700 the counted nudge, 702 the tilt id, and 712 an id ballsLeftCount is built
		// with.
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(732, false, 118, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(131, false, 165, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(103, true, 122, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(700, false, 129, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(702, true, 128, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(704, false, 123, 5000));
		matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(712, false, 130, 5000));
	}

	
	/**
	 * Create a hole
	 *
	 * @param cx X position of hole (not scaled)
	 * @param cy Y position of hole (not scaled)
	 * @param r  size of hole (not scaled)
	 * @param messageOnHit   message to get when ball is in hole
	 * @param triggerOnceOnly indicates whether trigger should be set off once or all the time
	 * @param defaultActiveValue is the hole blocked by default or opened
	 * @return gameobject created
	 */
	public GameObject createCaptureHole(String name,
			ResetAction resetOn,
			int cx,
			int cy,
			int r,
			int onLevel, MessageDescriptor messageOnHit, boolean triggerOnceOnly, boolean defaultActiveValue) {
		// The hole object joins resetOn, so its trigger and level are reset with that action.
		GameObject go = addGameObject(name);
		resetOn.add(go);

		// pos is the circle's top-left corner: cx - r and cy - r go through fi together, so cx
		// 100, cy 200 and r 10 give fi(90) and fi(190), while the CircularShape is built with the
		// raw r.
		PositionAttribute pos = getNewPositionAttribute(fi(cx - r), fi(cy - r));
		Shape s = new CircularShape(getNewDimensionAttribute(0, 0), r);
		IntAttribute level = getNewIntAttribute(onLevel);
		go.addBehaviour(new ShapeBehaviour(s));
		// Trigger mode 0; the active flag starts at defaultActiveValue, and triggerOnceOnly
		// decides whether the hole fires more than once before a reset.
		TriggerableBehaviour trigger = new TriggerableBehaviour(this, getNewBooleanAttribute(defaultActiveValue), pos, s.getDimensions(), messageOnHit, 0, triggerOnceOnly, getNewBooleanAttribute(false));
		go.addBehaviour(trigger);
		go.addBehaviour(new BallLevelBehaviour(level));
		// Debug outlines like this one are added only when _showShapes is true.
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0,
					-8388864));
		}
		return go;

	}
	

	public GameObject createCaptureHole(String name,
			ResetAction resetOn,
			int cx,
			int cy,
			int r,
			int onLevel, MessageDescriptor messageOnHit) {
		// Shorter form: the hole fires once per reset and starts open.
		return createCaptureHole(name, resetOn, cx, cy, r, onLevel, messageOnHit, true, true);
	}

	
	/**
	 * Creates a segment that allows to raise or lower the level of a ball
	 * 
	 * @param name name of game object
	 * @param onLevelFrom level on which the ball must be
	 * @param onLevelTo level that the ball should reach
	 * @param x
	 *            start X coordinate of segment
	 * @param y
	 *            start Y coordinate of segment
	 * @param sx
	 *            vector X of segment
	 * @param sy
	 *            vector Y of segment
	 * 
	 */
	public GameObject createLevelTransitionSegment(String name, int activeStates1, int activeStates3, int activeStates4,
			int onLevelFrom,
			int onLevelTo,
			int x,
			int y,
			int sx,
			int sy,
			MessageDescriptor messageOnTrigger) {
		// The segment vector goes through fi before the shape is built; the other overload then
		// passes x and y through fi.
		Shape s = new SegmentShape(getNewDimensionAttribute(0, 0), fi(sx), fi(sy));
		return createLevelTransitionSegment(name, activeStates1, activeStates3, activeStates4, onLevelFrom, onLevelTo, x, y, s, messageOnTrigger);
	}

	
	/**
	 * Creates a segment that allows to raise or lower the level of a ball
	 *
	 * @param name name of game object
	 * @param onLevelFrom level on which the ball must be
	 * @param onLevelTo level that the ball should reach
	 * @param x
	 *            start X coordinate of segment
	 * @param y
	 *            start Y coordinate of segment
	 * @param s
	 *            shape of segment
	 *
	 */
	public GameObject createLevelTransitionSegment(String name, int activeStates1, int activeStates3, int activeStates4,
			int onLevelFrom,
			int onLevelTo,
			int x,
			int y,
			Shape s,
			MessageDescriptor messageOnTrigger) {
		// Trigger mode 2 and not once-only, so a ball can cross repeatedly. The bag first raises
		// (3, 70, onLevelTo, onLevelFrom) and then messageOnTrigger.
		GameObject go = addGameObject(name, activeStates1, activeStates3, activeStates4);
		IntAttribute level = getNewIntAttribute(onLevelFrom);
		go.addBehaviour(new BallLevelBehaviour(level));

		// Only x and y go through fi here; a Shape supplied by the caller is used as it is.
		PositionAttribute pos = getNewPositionAttribute(fi(x), fi(y));
		go.addBehaviour(new ShapeBehaviour(s));

		MessageDescriptorBag bag = new MessageDescriptorBag();
		bag.add(new SimpleMessageDescriptor(3, 70, onLevelTo, onLevelFrom));
		bag.add(messageOnTrigger);
		
		go.addBehaviour(new TriggerableBehaviour(this, getNewBooleanAttribute(true), pos, s.getDimensions(), bag, 2, false, getNewBooleanAttribute(false)));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}
	

	/**
	 * 
	 * @param name of object
	 * @param onLevelFrom level on which the hole is active
	 * @param onLevelTo level that the ball should reach
	 * @param cx x position on the table
	 * @param cy y position on the table
	 * @param messageOnTrigger additional message sent upon entry (may be null)
	 * @param vx horizontal speed given to the ball after the transition
	 * @param vy vertical speed given to the ball after the transition
	 * @return gameobject created
	 */
	public GameObject createLevelTransitionHole(String name, int activeStates1, int activeStates3, int activeStates4,
			int onLevelFrom,
			int onLevelTo, int cx, int cy, MessageDescriptor messageOnTrigger, float vx, float vy) {
		// The ball restarts where it entered, because cTox and cToy are set to cx and cy.
		return createLevelTransitionHole(name, activeStates1,  activeStates3, activeStates4, onLevelFrom, onLevelTo, cx, cy, cx, cy, messageOnTrigger, vx, vy);
	}	
	

	/**
	 *
	 * @param name of object
	 * @param onLevelFrom level on which the hole is active
	 * @param onLevelTo level that the ball should reach
	 * @param cx x position on the table
	 * @param cy y position on the table
	 * @param cTox x position on the table where ball will start
	 * @param cToy y position on the table where ball will start
	 * @param messageOnTrigger additional message sent upon entry (may be null)
	 * @param vx horizontal speed given to the ball after the transition
	 * @param vy vertical speed given to the ball after the transition
	 * @return gameobject created
	 */
	public GameObject createLevelTransitionHole(String name, int activeStates1, int activeStates3, int activeStates4,
			int onLevelFrom,
			int onLevelTo, int cx, int cy, int cTox, int cToy, MessageDescriptor messageOnTrigger, float vx, float vy) {
		// The radius is a fixed 5 and, unlike in createCaptureHole, is subtracted after fi: cx 100
		// gives x fi(100) - 5.
		final int r = 5;
		GameObject go = addGameObject(name, activeStates1,  activeStates3, activeStates4);
		PositionAttribute pos = getNewPositionAttribute(fi(cx) - r, fi(cy) - r);
		Shape s = new CircularShape(getNewDimensionAttribute(0, 0), r);
		IntAttribute level = getNewIntAttribute(onLevelFrom);
		go.addBehaviour(new ShapeBehaviour(s));

		MessageDescriptorBag bag = new MessageDescriptorBag(); 
		// The first bag entry carries the exit position as a packed pair of fi values, then
		// RandomValue(0), then the speeds as a packed pair cast to int (vx 2.7 becomes 2, -2.7
		// becomes -2), then the target level.
		bag.add(new VariableMessageDescriptor(
				1, 141,
				new PackedIntValue(fi(cTox), fi(cToy)), new RandomValue(0.0F),
				new PackedIntValue((int) vx, (int) vy),
				new RandomValue(onLevelTo)));
		// messageOnTrigger is optional here and is added only when non-null.
		if (messageOnTrigger != null) {
			bag.add(messageOnTrigger);
		}
		
		go.addBehaviour(new TriggerableBehaviour(this, getNewBooleanAttribute(true), pos, s.getDimensions(), bag, 0, false, getNewBooleanAttribute(false)));			
		go.addBehaviour(new BallLevelBehaviour(level));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}

	/**
	 *
	 * @param name of object
	 * @param onLevelFrom level on which the hole is active
	 * @param onLevelTo level that the ball should reach
	 * @param cx x position on the table
	 * @param cy y position on the table
	 * @param cTox x position on the table where ball will start
	 * @param cToy y position on the table where ball will start
	 * @param messageOnTrigger additional message sent upon entry (may be null)
	 * @param vx horizontal speed given to the ball after the transition
	 * @param vy vertical speed given to the ball after the transition
	 * @return gameobject created
	 */
	public GameObject createLevelTransitionHoleWithTriggerDelay(String name, int activeStates1, int activeStates3, int activeStates4,
			int onLevelFrom,
			int onLevelTo, int cx, int cy, int cTox, int cToy, MessageDescriptor messageOnTrigger, float vx, float vy) {
		final int r = 5;
		GameObject go = addGameObject(name, activeStates1,  activeStates3, activeStates4);
		PositionAttribute pos = getNewPositionAttribute(fi(cx) - r, fi(cy) - r);
		Shape s = new CircularShape(getNewDimensionAttribute(0, 0), r);
		IntAttribute level = getNewIntAttribute(onLevelFrom);
		go.addBehaviour(new ShapeBehaviour(s));

		MessageDescriptorBag bag = new MessageDescriptorBag(); 
		bag.add(new VariableMessageDescriptor(
				1, 141,
				new PackedIntValue(fi(cTox), fi(cToy)), new RandomValue(0.0F),
				new PackedIntValue((int) vx, (int) vy),
				new RandomValue(onLevelTo)));
		if (messageOnTrigger != null) {
			bag.add(messageOnTrigger);
		}
		
		// Same hole as createLevelTransitionHole, except that the trigger is a
		// DelayedTriggerableBehaviour given 1000 and its own long attribute starting at 0.
		go.addBehaviour(new DelayedTriggerableBehaviour(this, getNewBooleanAttribute(true), pos, s.getDimensions(), bag, 0, false, getNewBooleanAttribute(false), 1000, getNewLongAttribute(0L)));			
		go.addBehaviour(new BallLevelBehaviour(level));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}

	
	/**
	 * Reads the start position and bitmap from the zone element called name, then builds the ball
	 * at those raw coordinates.
	 */
	public GameObject createBall(int renderFlag, String name, int behaviourState1, int behaviourState3, int behaviourState4,
			ResetAction resetOn,
			float r,
			int onLevel,
			FloatAttribute speedLimit,
			float setRotation,
			float setVelocity,
			float friction,
			FloatAttribute gravity,
			float ballCenterOffsetY,
			int pixelsPerMove,
			int safeLevel, int safeX, int safeY) throws ObjectCreationException, GameEngineLoadingException {
		// extract position from the zone definition
		ZoneElement ze = _zoneAssets.getElement(name);
		
		return createBall(renderFlag, name, behaviourState1, behaviourState3, behaviourState4, resetOn, ze.getX(), ze.getY(), 
								r, onLevel, speedLimit, setRotation, setVelocity,
								friction, gravity, ballCenterOffsetY, pixelsPerMove, ze.getBitmap(), safeLevel, safeX, safeY);
	}

	
	public GameObject createBall(int renderFlag, String name, int behaviourState1, int behaviourState3, int behaviourState4,
			ResetAction resetOn,
			int cx,
			int cy,
			float r,
			int onLevel,
			FloatAttribute speedLimit,
			float setRotation,
			float setVelocity,
			float friction,
			FloatAttribute gravity,
			float ballCenterOffsetY,
			int pixelsPerMove,
			XBitmap largeBitmap,
			int safeLevel, int safeX, int safeY) throws ObjectCreationException {

		// Non-mirror-house form: no small shape or small bitmap, and mirror level -1.
		return createBall(renderFlag, name, behaviourState1, behaviourState3, behaviourState4,
				resetOn, cx, cy, r, onLevel,
				speedLimit, setRotation, setVelocity,
				friction, gravity,
				ballCenterOffsetY, pixelsPerMove, 
				false, null, 0, largeBitmap, null, -1, safeLevel, safeX, safeY);
	}

	
	public GameObject createBall(int renderFlag, String name, int behaviourState1, int behaviourState3, int behaviourState4,
			ResetAction resetOn,
			int cx,
			int cy,
			float r,
			int onLevel,
			FloatAttribute speedLimit,
			float setRotation,
			float setVelocity,
			float friction,
			FloatAttribute gravity,
			float ballCenterOffsetY,
			int pixelsPerMove,
			boolean mirrorHouse,
			String mirrorHouseSignParameter,
			float smallBallRadius,
			XBitmap largeBitmap,
			XBitmap smallBitmap,
			int mirrorHouseLevel, int safeLevel, int safeX, int safeY) throws ObjectCreationException {
		// Fills in activateMultiball true, ball type 1 and no transfer message.
		return createBall(renderFlag, name, behaviourState1, behaviourState3, behaviourState4, resetOn, cx, cy, r, onLevel, speedLimit, setRotation, setVelocity,
				 friction, gravity, ballCenterOffsetY, pixelsPerMove, mirrorHouse, mirrorHouseSignParameter, smallBallRadius, largeBitmap, smallBitmap, mirrorHouseLevel, true, 1, null, safeLevel, safeX, safeY);
	}

	
	public GameObject createBall(int renderFlag, String name, int behaviourState1, int behaviourState3, int behaviourState4,
			ResetAction resetOn,
			int cx,
			int cy,
			float r,
			int onLevel,
			FloatAttribute speedLimit,
			float setRotation,
			float setVelocity,
			float friction,
			FloatAttribute gravity,
			float ballCenterOffsetY,
			int pixelsPerMove,
			boolean mirrorHouse,
			String mirrorHouseSignParameter,
			float smallBallRadius,
			XBitmap largeBitmap,
			XBitmap smallBitmap,
			int mirrorHouseLevel,
			boolean activateMultiball,
			int ballType,
			MessageDescriptor msgOnBallTransfer, int safeLevel, int safeX, int safeY) throws ObjectCreationException {
		GameObject go = addGameObject(name, behaviourState1,  behaviourState3, behaviourState4);
		// The ball object is put into resetOn so it returns to its start values with that action.
		resetOn.add(go);
		// the ball starts out of play
		go.deleted.value = true;

		// cx and cy are used as given, without fi; the ZoneElement overload passes getX() and
		// getY() directly.
		PositionAttribute pos = getNewPositionAttribute(cx, cy);

		// Ball shape
		Shape bigShape = new CircularShape(getNewDimensionAttribute(0, 0), r);
		IntAttribute level = getNewIntAttribute(onLevel);
		go.addBehaviour(new ShapeBehaviour(bigShape));

		// velocity, lockTimer and level are single attribute objects shared by BallBehaviour,
		// CollidableBallBehaviour and the ball graphic, so all three see the same values.
		VectorAttribute velocity = getNewVectorAttribute(0, 0);
		FloatAttribute lockTimer = getNewFloatAttribute(0);
		BooleanAttribute bigBallVisible = getNewBooleanAttribute(true);
		BooleanAttribute smallBallVisible = getNewBooleanAttribute(false);
		BooleanAttribute active = getNewBooleanAttribute(true);

		
		// Ball object
		BallBehaviour ball = new BallBehaviour(this, renderFlag, level,
				pos, bigShape.getDimensions(), velocity, gravity, lockTimer,
				getNewVectorAttribute(0, 0), bigShape, 700,
				speedLimit, pixelsPerMove,
				setRotation, setVelocity, _friction, bigBallVisible,
				active,
				activateMultiball, ballType, msgOnBallTransfer, safeLevel, safeX, safeY);		
		// BallBehaviour receives the shared _friction attribute along with speedLimit, gravity,
		// the multiball flag, the ball type and the safe level and position.
		go.addBehaviour(ball);

		// Ball collide
		go.addBehaviour(new CollidableBallBehaviour(active, pos, velocity, level, lockTimer, null, Assets.settings.solidBounce) );
		
		// The large bitmap is drawn ballCenterOffsetY above the position and shows while
		// bigBallVisible is true.
		go.addBehaviour(new BallGraphicalBehaviour(largeBitmap, largeBitmap.getWidth(), largeBitmap.getHeight(), 0, -ballCenterOffsetY, false, bigBallVisible, pos, bigShape.getDimensions(),
				level, velocity));
		go.addBehaviour(new BallLevelBehaviour(level));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, false, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		
		// we keep a reference to the level of the ball
		ballLevelCollection.add(level);

		// Mirror-house balls also get a small circular shape and a small bitmap drawn 2 pixels
		// higher. Two actions on message 142, compared with mirrorHouseLevel, write opposite
		// values into smallBallVisible and bigBallVisible, so the two bitmaps switch together.
		if (mirrorHouse) {
			Shape smallShape = new CircularShape(getNewDimensionAttribute(0, 0), smallBallRadius);
			smallShape.measureExtent();
			go.getBallBehaviour().setSmallShape(smallShape);
			go.getBallBehaviour().setMirrorHouseLevel(mirrorHouseLevel);

			go.addBehaviour(new BallGraphicalBehaviour(smallBitmap, smallBitmap.getWidth(), smallBitmap.getHeight(), 0, -ballCenterOffsetY - 2.0F, false, smallBallVisible, pos, smallShape.getDimensions(),
					level, velocity));

			new SetAttributeAction(this, "change ball shape to small", 0, true,
					142, mirrorHouseLevel, -10297.0F, -10297.0F, -10297.0F, smallBallVisible, new float[] { 1 }, new float[] {0});

			new SetAttributeAction(
					this,
					"change ball shape to large",
					0, true,
					142, mirrorHouseLevel, -10297.0F,
					-10297.0F, -10297.0F, bigBallVisible, new float[] { 0 },
					new float[] { 1 });
		}
		return go;
	}

	
	/**
	 * Creates the gamestate object and the servers: graphics first, then physics, input, ball
	 * factory, vibration and sound. All but graphics become behaviours of the gamestate object,
	 * which uses statesAll; graphics gets an object of its own.
	 */
	protected void createServers(int statesAll,
			int nbStates, int nbLevels, int[] levels,
			int[] ballsLevelZOrder, AboveLayer[] aboves,
			Rect2[] boundingBoxes) {

		// The game server object is active in the states given as parameter
		gameServer = addGameObject("gamestate", statesAll);
	
		createGraphicsServer(nbStates, nbLevels, levels, ballsLevelZOrder, aboves, boundingBoxes);
		
		// The physics sever handles the basic physics of the pinball
		gravity = getNewFloatAttribute(480.0F);

		// Friction is read from Assets.settings once, here.
		_friction = getNewFloatAttribute(Assets.settings.friction);
		// The physics area is the table size plus fi(40) in height, with gravity starting at 480.
		physics = new PhysicsServer(_validStateForPhysics, gravity, pinballWidthSc, pinballHeightSc + fi(40), fi(70), fi(70));
		
		// The input server
		input = new InputServer(this._nbStates, getNewPositionAttribute(_viewportOffsetX, _viewportOffsetY));

		// Creates a bunch of multiball attributes
		BooleanAttribute[] multiBallFlags = new BooleanAttribute[nbMaxMultiBall];
		// One false flag per possible multiball, so the array length equals nbMaxMultiBall.
		for (int i = 0; i < nbMaxMultiBall; i++) {
			multiBallFlags[i] = getNewBooleanAttribute(false);
		}

		// BallFactory receives multiVx and multiVy as ints, copied now, but multiX and multiY as
		// attribute objects.
		ballFactory = new BallFactory(_stateNewBall, msgAddMultiBall, multiX, multiY, multiVx, multiVy, 
				getNewIntAttribute(0), nbMaxMultiBall, multiBallFlags, _multiBallLevel);

		gameServer.addBehaviour(ballFactory);
		gameServer.addBehaviour(input);		
		gameServer.addBehaviour(physics);
		
		vibeServer = new VibrationServer(Assets.vibrator);
		// Vibration value per message: 700 gets 200, 702 gets 2000 and 100 gets 30.
		vibeServer.addVibeMessage(700, 200);
		vibeServer.addVibeMessage(702, 2000);
		vibeServer.addVibeMessage(100, 30);
		gameServer.addBehaviour(vibeServer);
		

		soundServer = new SoundServer(GameEngine.getSoundPool());
		
		// bonus sounds
		gameServer.addBehaviour(soundServer);
		// All four bonus ids, 746 to 749, play Assets.Sound.BONUS.
		soundServer.addSoundMessage(749, Assets.Sound.BONUS);
		soundServer.addSoundMessage(746, Assets.Sound.BONUS);
		soundServer.addSoundMessage(748, Assets.Sound.BONUS);
		soundServer.addSoundMessage(747, Assets.Sound.BONUS);
	}
	
	/**
	 * Passes the level layout arrays set before generalInit and the zone itself to GraphicsServer,
	 * which gets an object named graphics.
	 */
	void createGraphicsServer(
			int nbStates, 
			int nbLevels, 
			int[] levels,
			int[] ballsLevelZOrder, 
			AboveLayer[] aboves,
			Rect2[] boundingBoxes) {
		// Creates graphics server
		this.graphics = new GraphicsServer(nbStates, nbLevels, levels, ballsLevelZOrder, aboves, boundingBoxes, this);

		GameObject go = addGameObject("graphics");
		go.addBehaviour(graphics);
	}


	/**
	 * Create a gate
	 * 
	 * @param name
	 *            name of gate (also name of the zone element holding its graphics)
	 * @param startingStep
	 *            default step of the gate
	 * @param zOrder
	 *            the sort position of this to the rest of the world
	 * @param resetOn
	 *            resetOn condition for gate position
	 * @param segmentsUnsc
	 *            map of segments of gate
	 * @param messageOnHit
	 *            message to be sent when the ball hits the gate
	 * @param gateMoveMessage
	 *            message to send to open or close gate
	 * @return the GameObject created to represent this gate
	 * @throws GameEngineLoadingException
	 */
	public GameObject createGate(String name, int state1, int state3, int state4, int startingStep, int zOrder, ResetAction resetOn, int onLevel,
			int[][] segmentsUnsc, Vector downDirection,
			MessageDescriptor messageOnHit, int gateMoveMessage, AboveLayer above) throws GameEngineLoadingException
	{
			ZoneElement ze = _zoneAssets.getElement(name);
			
			GameObject go = addGameObject(name);

			// gatePos is the gate's current step and links three parts: the multi-frame graphic
			// picks its frame from it, the MultiStateLineShape picks its segments from it, and
			// FlippingGateMoverBehaviour moves it between 0 and getNbSteps() - 1. resetOn restores
			// it to startingStep.
			IntAttribute gatePos = getNewIntAttribute(startingStep);
			PositionAttribute pos = ze.getPosition(this);

			go.addBehaviour(ze.getMultiGraphicalBehaviour(0, above, zOrder, getNewBooleanAttribute(true), false, 0, pos, gatePos));
			resetOn.add(gatePos);

			IntAttribute level = getNewIntAttribute(onLevel);
			MultiStateLineShape s = new MultiStateLineShape(getNewDimensionAttribute(0, 0), ze.getNbSteps(), 0, gatePos);

			// segmentsUnsc are passed to init together with the zone scaling factor.
			s.init(segmentsUnsc, _zoneAssets.getScalingFactor());
			go.addBehaviour(new ShapeBehaviour(s));
			// The mover is built with downDirection, messageOnHit, gateMoveMessage, 0.05f and the
			// gate's level.
			go.addBehaviour(new FlippingGateMoverBehaviour(
					getNewBooleanAttribute(true), 0, ze.getNbSteps() - 1, gatePos, getNewIntAttribute(0), pos, getNewIntAttribute(0),
					downDirection, getNewFloatAttribute(0f), messageOnHit, gateMoveMessage, 0.05f, level));

			go.addBehaviour(new BallLevelBehaviour(level));
			if (_showShapes) {
				go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
			}
			return go;
	}


	/**
	 * Places a strip pinballWidth wide and 40 high at y = pinballHeight, which raises (3, 75) in
	 * mode 1 on the given level; both sizes are used as given.
	 */
	void createDeadBallZone(int pinballWidth, int pinballHeight, int onLevel) {
		GameObject go = addGameObject("dead ball zone");
		PositionAttribute pos = getNewPositionAttribute(0, pinballHeight);

		Shape s = new RectangularShape(getNewDimensionAttribute(0, 0),
				pinballWidth, 40);
		IntAttribute level = getNewIntAttribute(onLevel);
		go.addBehaviour(new ShapeBehaviour(s));
		go.addBehaviour(new TriggerableBehaviour(this, getNewBooleanAttribute(true), pos, s.getDimensions(),
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(3, 75)), 1, false, getNewBooleanAttribute(false)));
		go.addBehaviour(new BallLevelBehaviour(level));
	}

	
	/**
	 * Creates a pin (a triggerable segment)
	 * 
	 * @param name
	 * @param x
	 *            starting point X
	 * @param y
	 *            starting point y
	 * @param dx
	 *            x vector size
	 * @param dy
	 *            y vector size
	 * @param onLevel
	 *            level on which it is located
	 * @param affectTypes
	 *            types of objects that set off the trigger
	 * @return gameObject created
	 */
	public GameObject createPin(String name, ResetAction resetOn, int x, int y, int dx, int dy, int onLevel, MessageDescriptor messageOnHit, int affectTypes) {
		// Once-only mode 3 trigger on a segment; the object joins resetOn, and affectTypes picks
		// which object types set it off.
		GameObject go = addGameObject(name);

		resetOn.add(go);
		PositionAttribute pos = getNewPositionAttribute(fi(x), fi(y));
		Shape s = new SegmentShape(getNewDimensionAttribute(0, 0), fi(dx), fi(dy));

		IntAttribute level = getNewIntAttribute(onLevel);

		go.addBehaviour(new ShapeBehaviour(s));
		TriggerableBehaviour t = new TriggerableBehaviour(this, getNewBooleanAttribute(true),
				pos,
				s.getDimensions(),
				messageOnHit, 
				3,
				true, 
				getNewBooleanAttribute(false), 
				0,
				0,
				affectTypes);
		
		go.addBehaviour(t);
		
		go.addBehaviour(new BallLevelBehaviour(level));

		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}

	
	/**
	 * Creates a pin (a triggerable segment)
	 * 
	 * @param name name of game object
	 * @param unscX
	 *            starting point X (not scaled)
	 * @param unscY
	 *            starting point y (not scaled)
	 * @param unscDx x vector size
	 * @param unscDy y vector size
	 * @param onLevel
	 *            level on which it is located
	 * @return gameObject created
	 */
	public GameObject createPin(String name, ResetAction resetOn, int unscX, int unscY, int unscDx, int unscDy, int onLevel, MessageDescriptor messageOnHit) {
		// The default mask -268435457 is ~0x10000000: every bit is set except 0x10000000.
		return createPin(name, resetOn, unscX, unscY, unscDx, unscDy, onLevel, messageOnHit, -268435457);
	}
	
	
	/**
	 * A solid segment: an always-active CollidableStaticShapeBehaviour given 40.0F and
	 * solidBounce, with no ResetAction.
	 */
	public GameObject createCollidableSegment(String name, int unscX, int unscY, int unscDx, int unscDy, int onLevel, MessageDescriptor messageOnHit) {
		GameObject go = addGameObject(name);

		PositionAttribute pos = getNewPositionAttribute(fi(unscX), fi(unscY));
		Shape s = new SegmentShape(getNewDimensionAttribute(0, 0), fi(unscDx), fi(unscDy));

		go.addBehaviour(new ShapeBehaviour(s));
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(onLevel)));
		go.addBehaviour(new CollidableStaticShapeBehaviour(getNewBooleanAttribute(true), pos, messageOnHit,
				40.0F, Assets.settings.solidBounce, 0));

		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		
		return go;
	}
	
	
	/**
	 * Like createPin but without affectTypes or a ResetAction: mode 3, once-only, always active.
	 */
	public GameObject createTriggerableSegment(String name,
			int unscX, int unscY, int unscDx, int unscDy,
			int onLevel,
			MessageDescriptor messageOnHit) {
		GameObject go = addGameObject(name);
				
		PositionAttribute pos = getNewPositionAttribute(fi(unscX), fi(unscY));
		Shape s = new SegmentShape(getNewDimensionAttribute(0, 0), fi(unscDx), fi(unscDy));

		go.addBehaviour(new ShapeBehaviour(s));
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(onLevel)));
		go.addBehaviour(new TriggerableBehaviour(this, getNewBooleanAttribute(true), pos, s.getDimensions(),
				messageOnHit, 
				3, 
				true, 
				getNewBooleanAttribute(false)));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		
		return go;
	}
	
	
	/**
	 * Creates a bumper with images and sounds
	 * 
	 * @param name
	 *            name of bumper. Must correspond to the name of a zone element,
	 *            which allows to automatically retrieve X and Y
	 * @param zOrder
	 *            the sort position of this to the rest of the world
	 * @param onLevel
	 *            level on which it is located
	 * @param radius
	 *            the size of the bumper
	 * @param messageToSendOnCollision
	 *            message sent when the ball hits the bumper
	 * @param defaultVisibleAndActive
	 *            default availability value at startup
	 */
	public GameObject createBumper(String name, int state1, int state3, int state4, ResetAction resetOn, int zOrder, int onLevel, float radius, MessageDescriptor messageToSendOnCollision, boolean defaultVisibleAndActive, AboveLayer above) throws GameEngineLoadingException {
		// Shorter form with no shape offset.
		return createBumper(name, state1, state3, state4, resetOn, zOrder, onLevel, radius, messageToSendOnCollision, 0, 0, defaultVisibleAndActive, above);
	}

	
	public GameObject createBumper(String name, int state1, int state3, int state4, ResetAction resetOn, int zOrder, int onLevel, float radius, MessageDescriptor messageToSendOnCollision, int shapeOffsetX, int shapeOffsetY, boolean defaultVisibleAndActive, AboveLayer above) throws GameEngineLoadingException {
		ZoneElement ze = _zoneAssets.getElement(name);
		GameObject go = addGameObject(name, state1, state3, state4);

		PositionAttribute pos = ze.getPosition(this);
		// visibleAndActive is shared by the collision and the graphic, so hiding a bumper also
		// takes away its collision flag.
		BooleanAttribute visibleAndActive = getNewBooleanAttribute(defaultVisibleAndActive);
		// The circle can be shifted from the element position by fi(shapeOffsetX) and
		// fi(shapeOffsetY).
		go.addBehaviour(new ShapeBehaviour(new CircularShape(getNewDimensionAttribute(0, 0), radius, fi(shapeOffsetX), fi(shapeOffsetY))));
	
		go.addBehaviour(new CollidableStaticShapeBehaviour(
				visibleAndActive,
				pos,
				messageToSendOnCollision,
				0.0F,
				Assets.settings.solidBounce,
				Assets.settings.bumperPushBack
				));
		go.addBehaviour(ze.getSingleGraphicalBehaviour(0, 0, above, zOrder, visibleAndActive, false, 0, pos, ze.getBitmapOffset(this)));

		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(onLevel)));
	
		return go;
	}

	
	/**
	 * Creates a bitmap that can be switched on or off
	 */
	public GameObject createSwitchableBitmap(String name, int state1, int state3, int state4, ResetAction resetOn, int zOrder, int switchOnMessage,
			int switchOffMessage, MessageDescriptor messageOnTurnOn, boolean startOn, boolean alwaysSendTurnOnMessage, AboveLayer above) throws GameEngineLoadingException {
		// create gameObject
		ZoneElement ze = _zoneAssets.getElement(name);
		// gt1 starts at startOn and is reset by resetOn. The SwitchBehaviour sets it on
		// switchOnMessage and clears it on switchOffMessage, and the bitmap is drawn from it.
		GameObject go = addGameObject(name, state1, state3, state4);
		BooleanAttribute gt1 = getNewBooleanAttribute(startOn);
		resetOn.add(gt1);
		// add associated behaviour
		PositionAttribute posAttr = ze.getPosition(this);

		go.addBehaviour(ze.getSingleGraphicalBehaviour(0, 0, above, zOrder, gt1, false, 0, posAttr, ze.getBitmapOffset(this)));
		// The rectangular shape has the bitmap's width and height.
		go.addBehaviour(new ShapeBehaviour(new RectangularShape(getNewDimensionAttribute(0, 0), ze.getBitmap().getWidth(), ze.getBitmap().getHeight())));
		SwitchBehaviour s = new SwitchBehaviour(gt1, switchOnMessage, switchOffMessage, messageOnTurnOn, null, alwaysSendTurnOnMessage);
		go.addBehaviour(s);
		
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(posAttr, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		
		return go;
	}


	public GameObject createSwitchableBitmapOnLargerThan(String name,
			int state1,
			int state3,
			int state4,
			ResetAction resetOn,
			int zOrder,
			int switchOnMessage,
			int switchOnValue) throws GameEngineLoadingException {
		// Shorter form with no above layer.
		return createSwitchableBitmapOnLargerThan(name, state1, state3, state4, resetOn, zOrder, switchOnMessage, switchOnValue, null);
	}
	
	
	/**
	 * 
	 * Creates a bitmap that is switched on when the value of a message is larger than or equal to a threshold
	 * 
	 * @param name			name of the bitmap. Must correspond to the name of a zone element
	 * @param resetOn		resetOn condition
	 * @param zOrder		zOrder value
	 * @param switchOnMessage	message to be activated
	 * @param switchOnValue		value of the message that will trigger the switch
	 * @return gameObject created
	 * @throws GameEngineLoadingException
	 */
	public GameObject createSwitchableBitmapOnLargerThan(String name, int state1, int state3, int state4, ResetAction resetOn, int zOrder,
			int switchOnMessage, int switchOnValue, AboveLayer above) throws ObjectCreationException, GameEngineLoadingException {
		ZoneElement ze = _zoneAssets.getElement(name);
		GameObject go = addGameObject(name, state1, state3, state4);
		BooleanAttribute gt1 = getNewBooleanAttribute(false);
		resetOn.add(gt1);
		// add associated behaviour
		PositionAttribute posAttr = ze.getPosition(this);
		go.addBehaviour(ze.getSingleGraphicalBehaviour(0, 0, above, zOrder, gt1, false, 0, posAttr, ze.getBitmapOffset(this)));
		go.addBehaviour(new ShapeBehaviour(new RectangularShape(getNewDimensionAttribute(0, 0), ze.getBitmap().getWidth(), ze.getBitmap().getHeight())));
		// The action is built with mode 2 and switchOnValue - 1, so a threshold of 3 is passed as
		// 2. It writes 1 or 0 into gt1, which starts false and is reset by resetOn.
		new SetAttributeAction(this, name + " switchable bitmap action", 2, true, switchOnMessage, switchOnValue-1, -10297.0F, -10297.0F, -10297.0F, gt1, new float[] {1}, new float[] {0});
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(posAttr, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		return go;
	}
	
	
	public GameObject createDoor(String name,
			int state1,
			int state2,
			int state3,
			int state4,
			ResetAction resetOn,
			int zOrder,
			int onLevel,
			int sx,
			int sy,
			int messageRaiseOn,
			int messageLowerOn,
			boolean startActive,
			AboveLayer above) throws GameEngineLoadingException {
		// Door at its zone element's own position, with no override and no offset.
		return createDoor(name, state1, state2, state3, state4,
				resetOn,
				zOrder,
				onLevel,
				sx,
				sy,
				messageRaiseOn,
				messageLowerOn,
				startActive,
				above, null, 0, 0);
	}

	
	/**
	 * Creates a door that can be opened or closed
	 * 
	 * @param name name of door. the name is the same as the name of the zone element holding its bitmap
	 * @param posOverride position to use instead of the zone element position (may be null)
	 * @return GameObject created 
	 */
	public GameObject createDoor(String name,
			int state1,
			int state2,
			int state3,
			int state4,
			ResetAction resetOn,
			int zOrder,
			int onLevel,
			int sx,
			int sy,
			int messageRaiseOn,
			int messageLowerOn,
			boolean startActive,
			AboveLayer above,
			PositionAttribute posOverride,
			int offsetX,
			int offsetY) throws GameEngineLoadingException {
		// The door object joins resetOn, and active starts at startActive.
		GameObject go = addGameObject(name);
		resetOn.add(go);
		BooleanAttribute active = getNewBooleanAttribute(startActive);

		ZoneElement ze = _zoneAssets.getElement(name);
		PositionAttribute pos = posOverride;
		// offsetX and offsetY apply only when no override position is given.
		if (pos == null) {
			pos = ze.getPosition(this, offsetX, offsetY);
		}
		go.addBehaviour(ze.getSingleGraphicalBehaviour(0, 0, above, zOrder, active, false, 0, pos, ze.getBitmapOffset(this)));
		
		IntAttribute level = getNewIntAttribute(onLevel);
		go.addBehaviour(new ShapeBehaviour( new SegmentShape(getNewDimensionAttribute(0, 0), fi(sx), fi(sy))));
		// active is shared by the graphic, the collision and the SwitchBehaviour: messageRaiseOn
		// sets it and messageLowerOn clears it, so a lowered door is hidden and its collision flag
		// is off.
		go.addBehaviour(new CollidableStaticShapeBehaviour( active, pos, null, 0.0F, Assets.settings.solidBounce, 0 ) );
		go.addBehaviour(new BallLevelBehaviour(level));
		go.addBehaviour(new SwitchBehaviour(active, messageRaiseOn, messageLowerOn, null));
		if (_showShapes) {
			// The door's debug outline uses z 700 and a visibility flag fixed at true.
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 700, getNewBooleanAttribute(true), false, 0, -8388864));
		}
		return go;
	}
	
	
	public GameObject createReverseTriggerArea(String name, int state1, int state3, int state4, ResetAction resetOn, int onLevel, int unscX, int unscY, int unscW, int unscH,
			int activateOn, int activateOff, MessageDescriptor triggerMessage) {
		// resetOn may be null here. The ReverseTriggerableBehaviour starts inactive; activateOn
		// arms it and activateOff disarms it through the SwitchBehaviour. It is mode 0 and
		// once-only.
		GameObject go = addGameObject(name);
		if (resetOn != null) {
			resetOn.add(go);
		}

		// Position and size all go through fi.
		PositionAttribute pos2 = getNewPositionAttribute(fi(unscX), fi(unscY));
		Shape s = new RectangularShape(getNewDimensionAttribute(0, 0), fi(unscW), fi(unscH));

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
	
	
	public GameObject createFakeBumper(String name,
			int activeState1,
			int activeState2,
			int activeState3,
			int activeState4,
			ResetAction resetOn,
			int zOrder,
			AboveLayer above,
			int activateOn,
			int messageFakeHit,
			int messageRealHit,
			float animationTime) throws GameEngineLoadingException {		
		// Builds on createTimedAnimation and adds a FakeCollisionBehaviour given messageFakeHit
		// and messageRealHit.
		GameObject go = createTimedAnimation(name, activeState1, activeState2, activeState3, activeState4, resetOn, zOrder, above, activateOn, animationTime);
		go.addBehaviour(new FakeCollisionBehaviour(messageFakeHit, messageRealHit));
		return go;
	}	
	
	
	public GameObject createPlunger(ZoneElement ze,
			int state1,
			int state3,
			int state4,
			int onLevel,
			int zOrder,
			int nbSteps,
			int baseStep,
			float timeToMoveUp,
			float timeToMoveDown,
			int messageUp,
			int messageDown,
			int ballProximityZoneX,
			int ballProximityZoneY,
			int ballProximityZoneW,
			int ballProximityZoneH,
			int messageToEnablePlungerInput,
			int messageToDisablePlungerInput,
			ResetAction resetOn, AboveLayer above) {
		// The plunger is one object made of a multi-frame bitmap, a step-based collision shape, a
		// mover and a proximity zone. moverPos, isMoving, movingUp and relPos are shared between
		// the collision and the mover, so the ball sees the plunger's current step and motion.
		GameObject go = addGameObject(ze.getName(), state1, state3, state4);
		IntAttribute level = getNewIntAttribute(onLevel);

		BooleanAttribute isMoving = getNewBooleanAttribute(false);
		BooleanAttribute movingUp = getNewBooleanAttribute(true);
		IntAttribute relPos = getNewIntAttribute(0);
		IntAttribute moverPos = getNewIntAttribute(baseStep);
		PositionAttribute pos = ze.getPosition(this);

		// plunger itself
		go.addBehaviour(new MultiBitmapGraphicalBehaviour(ze.getBitmap(), 0, 0,
				((_df == 0) ? ze.getStepWidth() : 31), ze.getStepHeight(), 11, 0, above,
				zOrder, getNewBooleanAttribute(true), false, 0, pos, moverPos,
				1));

		// Shape steps come from Assets.PLUNGER_HEIGHTS scaled by the zone factor; the shape starts
		// at baseStep and follows moverPos.
		MultiStateLineShape plungerShape = new MultiStateLineShape(
				getNewDimensionAttribute(0, 0), nbSteps, baseStep, moverPos);
		plungerShape.init(Assets.PLUNGER_HEIGHTS,
				_zoneAssets.getScalingFactor());
		go.addBehaviour(new ShapeBehaviour(plungerShape));
		go.addBehaviour(new CollidablePlungerBehaviour(getNewBooleanAttribute(true), pos, movingUp, isMoving,
				relPos, null, Assets.settings.plungerBounce, nbSteps, _speedLimit));
		go.addBehaviour(new BallLevelBehaviour(level));
		// The mover runs between steps 0 and nbSteps - 1, driven by messageUp and messageDown with
		// the two move times.
		MultiStateMoverBehaviour plungerMover = new MultiStateMoverBehaviour(
				level, pos, moverPos, isMoving, movingUp, relPos, 0, nbSteps - 1, timeToMoveUp, timeToMoveDown, messageUp, messageDown, 
				(byte) 0, true);
		go.addBehaviour(plungerMover);

		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		
		// Both the mover and the whole object are reset by resetOn.
		resetOn.add(plungerMover);

		// The proximity zone uses the raw values given, without fi. A ball entering raises
		// messageToEnablePlungerInput and (4, 90, 1); a ball leaving raises
		// messageToDisablePlungerInput and (4, 90, 0). Flippers raise the same (4, 90) pair.
		pos = getNewPositionAttribute(ballProximityZoneX,
				ballProximityZoneY);
		go.addBehaviour(new BallProximityBehaviour(
				getNewBooleanAttribute(false),
				pos,
				getNewDimensionAttribute(ballProximityZoneW,
						ballProximityZoneH), new MessageDescriptorBag().add(
								new SimpleMessageDescriptor(
										2,
										messageToEnablePlungerInput, 0.0f, 0.0f,
										0.0f, 0.0f)).add(
												new SimpleMessageDescriptor(
														4,
														90, 1f,
														0.0f, 0.0f, 0.0f)),
														new MessageDescriptorBag().add(
																new SimpleMessageDescriptor(
																		2,
																		messageToDisablePlungerInput,
																		0.0f, 0.0f, 0.0f, 0.0f))
																		.add(
																				new SimpleMessageDescriptor(
																						4,
																						90,
																						0.0f, 0.0f, 0.0f, 0.0f))));

		resetOn.add(go);
		return go;
	}

	
	/**
	 * Create a target (as opposed to a trigger target)
	 * 
	 */
	public GameObject createTarget( ResetAction resetOn,
								String name, 
								int state1, int state3, int state4,
								int onLevel, 
								int zOrder,
								int targetSet,
								int messageStartAnim,
								MessageDescriptor sendOnHit, AboveLayer above) throws GameEngineLoadingException
	{
		// Shorter form that gives the target its own push-back attribute starting at 0.
		return createTarget(
				resetOn,
				name, 
				state1, state3, state4,
				onLevel, 
				zOrder,
				targetSet,
				messageStartAnim,
				sendOnHit,
				above,
				getNewFloatAttribute(0));
	}
	
	
	/**
	 * Create a target (as opposed to a trigger target)
	 * 
	 */
	public GameObject createTarget( ResetAction resetOn,
								String name, 
								int state1, int state3, int state4,
								int onLevel, 
								int zOrder,
								int targetSet,
								int messageStartAnim,
								MessageDescriptor sendOnHit,
								AboveLayer above,
								FloatAttribute pushBackAttr) throws GameEngineLoadingException
	{
		// Row targetSet of Assets._targets supplies the geometry: entries 0 and 1 are the
		// animation's translation through fi, and entries 2 to 9 are four points through ff joined
		// into three connected segments p1-p2, p2-p3 and p3-p4. The row needs at least 10 values.
		ZoneElement ze = _zoneAssets.getElement(name);

		GameObject go = addGameObject(ze.getName(), state1, state3, state4);
	
		PositionAttribute pos = ze.getPosition(this);
		
		// The hit animation starts on messageStartAnim and is built with 0.15f and its own float
		// attribute.
		go.addBehaviour(ze.getTranslateBitmapAnimationBehaviour(0, 0, above, zOrder, getNewBooleanAttribute(true), false, 0, fi(Assets._targets[targetSet][0]),  fi(Assets._targets[targetSet][1]), 
				messageStartAnim, 0.15f, pos, getNewFloatAttribute(0)));

		SimpleShape s = new SimpleShape(getNewDimensionAttribute(0,0), 3);
		s.addSegment(ff(Assets._targets[targetSet][2]),
					 ff(Assets._targets[targetSet][3]),
					 ff(Assets._targets[targetSet][4]),
					 ff(Assets._targets[targetSet][5]));

		s.addSegment(ff(Assets._targets[targetSet][4]),
				 ff(Assets._targets[targetSet][5]),
				 ff(Assets._targets[targetSet][6]),
				 ff(Assets._targets[targetSet][7]));

		s.addSegment(ff(Assets._targets[targetSet][6]),
				 ff(Assets._targets[targetSet][7]),
				 ff(Assets._targets[targetSet][8]),
				 ff(Assets._targets[targetSet][9]));
		
		go.addBehaviour(new ShapeBehaviour(s));
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(onLevel)));
		
		// Collision is single-direction along Assets.targetMoveDir[targetSet] and raises
		// sendOnHit; pushBackAttr is the caller's object, so a caller holding it can change the
		// push-back later.
		go.addBehaviour(new SingleDirectionCollidableBehaviour(getNewBooleanAttribute(true), pos, sendOnHit,
				40.0F, Assets.targetMoveDir[targetSet], Assets.settings.solidBounce, pushBackAttr));
		resetOn.add(go);		
		
		if (_showShapes) {
			// This outline is drawn just above the target, at zOrder + 1.
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, zOrder + 1, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		
		return go;
	}
	
	
	/**
	 * The segment starts at the element position plus fi(segmentOffset), and the bitmap is drawn
	 * at -fi(segmentOffset) from pos, so it stays on the element position: an offset of 10 puts
	 * the segment at getX() + fi(10) and the bitmap at getX().
	 */
	protected GameObject createTriggerTarget(
			String name,
			int activeState1,
			int activeState2,
			int activeState3,
			int activeState4,
			int onLevel,
			int zOrder,
			ResetAction resetOn,
			int segmentOffsetX,
			int segmentOffsetY,
			int sx, int sy,
			MessageDescriptor messageOnTrigger,
			int messageTurnOn,
			int messageTurnOff, AboveLayer above) throws GameEngineLoadingException {
		ZoneElement ze = _zoneAssets.getElement(name);

		// uses the name of the target bitmap to retrieve graphic 
		GameObject go = addGameObject(name);

		// at1 only controls the bitmap: it starts off, resets with resetOn and follows
		// messageTurnOn and messageTurnOff. The trigger itself is always active, mode 3 and
		// once-only.
		BooleanAttribute at1 = getNewBooleanAttribute(false);
		resetOn.add(at1);

		// use the name of the bitmap to extract position from level
		PositionAttribute pos = getNewPositionAttribute(ze.getX() + fi(segmentOffsetX), ze.getY() + fi(segmentOffsetY));
		
		// here the coding is done with the NAME OF THE GAMEOBJECT
		// extract the graphics from the project
		ze = _zoneAssets.getElement(go._name);
		// The element is looked up again by the object's name, which is the same name string that
		// was passed in.
		go.addBehaviour(ze.getSingleGraphicalBehaviour(-fi(segmentOffsetX), -fi(segmentOffsetY), above, zOrder, at1, false, 0, pos, ze.getBitmapOffset(this)));
		Shape s = new SegmentShape(getNewDimensionAttribute(0, 0), fi(sx), fi(sy));
		
		IntAttribute level = getNewIntAttribute(onLevel);	
		
		go.addBehaviour(new ShapeBehaviour(s));
		go.addBehaviour(new BallLevelBehaviour(level));
		go.addBehaviour(new TriggerableBehaviour(this, getNewBooleanAttribute(true), pos, s.getDimensions(), messageOnTrigger, 3, true, getNewBooleanAttribute(false)));
		go.addBehaviour(new SwitchBehaviour(at1, messageTurnOn, messageTurnOff, null));
		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		
		return go;
	}	
	
	/**
	 * Create a flipper with sound
	 * 
	 * @param ze the zoneElement to use for dimensions and bitmap (the "name" used for all identifications is contained inside)
	 * @param createProtector  also create a flat wall covering the flipper sweep
	 * @param minTimeStep   minimum time step used to calculate position of flipper
	 * @return the GameObject created to represent this flipper
	 * 
	 */
	public GameObject createFlipper(ZoneElement ze,
			int state1,
			int state3,
			int state4,
			int onLevel,
			int zOrder,
			int flipperSet, 
			int messageMoveUp,
			int messageMoveDown,
			byte rotationDirectionFromRest, int offsetX, int offsetY, boolean createProtector, AboveLayer above) {
		// The default minimum time step is 0.1 / POSITIONS_MOVE_PER_TICK[flipperSet]; with 2 moves
		// per tick, that is 0.05.
		return createFlipper(ze, state1, state3, state4, onLevel, zOrder, flipperSet, messageMoveUp, messageMoveDown, rotationDirectionFromRest, offsetX, offsetY, createProtector, above, 0.1f / Assets.POSITIONS_MOVE_PER_TICK[flipperSet]);
	}

	
	public GameObject createFlipper(ZoneElement ze,
			int state1,
			int state3,
			int state4,
			int onLevel,
			int zOrder,
			int flipperSet, 
			int messageMoveUp,
			int messageMoveDown,
			byte rotationDirectionFromRest, int offsetX, int offsetY, boolean createProtector, AboveLayer above, float minTimeStep) {
		// One sub-step per frame step, with sound enabled.
		return createFlipper(ze, state1, state3, state4, onLevel, zOrder, flipperSet, messageMoveUp, messageMoveDown, rotationDirectionFromRest, offsetX, offsetY, createProtector, above, minTimeStep, 1, true);
	}

	
	public GameObject createFlipper(ZoneElement ze,
			int state1,
			int state3,
			int state4,
			int onLevel,
			int zOrder,
			int flipperSet, 
			int messageMoveUp,
			int messageMoveDown,
			byte rotationDirectionFromRest, int offsetX, int offsetY, boolean createProtector, AboveLayer above, float minTimeStep, int subStepsPerStep, boolean includeSound) {
		// The offsets go through fi once here. pos is the element position plus the offsets, and
		// the graphic is drawn at -offset from pos, so the bitmap stays on the element while the
		// collision shape shifts.
		offsetX = fi(offsetX);
		offsetY = fi(offsetY);

		GameObject go = addGameObject(ze.getName(), state1, state3, state4);
		IntAttribute level = getNewIntAttribute(onLevel);

		BooleanAttribute isMoving = getNewBooleanAttribute(false);
		BooleanAttribute movingUp = getNewBooleanAttribute(false);
		IntAttribute relPos = getNewIntAttribute(0);
		IntAttribute moverPos = getNewIntAttribute(0);
		PositionAttribute pos = getNewPositionAttribute(ze.getX() + offsetX, ze.getY() + offsetY);
		go.addBehaviour(ze.getMultiGraphicalBehaviour(-offsetX, -offsetY, ze.isMirror() ? 1 : 0, above, zOrder, getNewBooleanAttribute(true), false, 0, pos, moverPos, subStepsPerStep));
		// The shape has getNbSteps() * subStepsPerStep steps, and each step turns
		// FLIPPER_ANGLE_RANGE divided by that total. A range of 60 with 10 frame steps and 2
		// sub-steps gives 20 steps of 3 each; the flat step is scaled by the same sub-step count.
		FlipperShape shape = new FlipperShape(getNewDimensionAttribute(0, 0),
				ze.getNbSteps() * subStepsPerStep,
				Assets.FLIPPER_FLAT_STEP[flipperSet] * subStepsPerStep,
				Assets.FLIPPER_ANGLE_RANGE[flipperSet] / (ze.getNbSteps() * subStepsPerStep),
				rotationDirectionFromRest,
				Assets.FLIPPER_CENTERS[flipperSet][0], 
				Assets.FLIPPER_CENTERS[flipperSet][1],
				moverPos, 
				_zoneAssets.getScalingFactor());

		shape.setPivotCircle(Assets.FlipperBasePivotCircles[flipperSet][0], Assets.FlipperBasePivotCircles[flipperSet][1], Assets.FlipperBasePivotCircles[flipperSet][2]);
		shape.setEndCircle(Assets.FlipperBaseEndCircles[flipperSet][0], Assets.FlipperBaseEndCircles[flipperSet][1], Assets.FlipperBaseEndCircles[flipperSet][2]);

		shape.setTopSegment( 
				Assets.FlipperBaseTopLines[flipperSet][0][0],			Assets.FlipperBaseTopLines[flipperSet][0][1],
				Assets.FlipperBaseTopLines[flipperSet][1][0],			Assets.FlipperBaseTopLines[flipperSet][1][1]
		);

		shape.setBottomSegment( 
				Assets.FlipperBaseBottomLines[flipperSet][0][0],			Assets.FlipperBaseBottomLines[flipperSet][0][1],
				Assets.FlipperBaseBottomLines[flipperSet][1][0],			Assets.FlipperBaseBottomLines[flipperSet][1][1]
		);
				
		// init is called last, after the pivot, the end circle and both segments are set.
		shape.init();
		
		go.addBehaviour(new ShapeBehaviour(shape));
		// The collision rate value is (range / getNbSteps()) / (0.05 / POSITIONS_MOVE_PER_TICK): a
		// range of 60, 10 steps and 2 moves per tick give 6 / 0.025 = 240. Sub-steps are not part
		// of this value, and hits raise 716.
		go.addBehaviour(new CollidableFlipperBehaviour(getNewBooleanAttribute(true), pos, movingUp, isMoving, new SimpleMessageDescriptor(2, 716),
				Assets.settings.flipperBounce, (Assets.FLIPPER_ANGLE_RANGE[flipperSet] / ze.getNbSteps()) / (0.05f / Assets.POSITIONS_MOVE_PER_TICK[flipperSet])));
		go.addBehaviour(new BallLevelBehaviour(level));
		// Both move times are 0.05 / POSITIONS_MOVE_PER_TICK, and the mover runs from 0 to total
		// steps - 1. It receives msgFlipperMax only when includeSound is set, and that field is
		// null outside internalInit.
		MultiStateMoverBehaviour flipperMover = new MultiStateMoverBehaviour(
				level, pos, moverPos, isMoving, movingUp,
				relPos, 0, ze.getNbSteps() * subStepsPerStep - 1, 0.05f / Assets.POSITIONS_MOVE_PER_TICK[flipperSet], 0.05f / Assets.POSITIONS_MOVE_PER_TICK[flipperSet], messageMoveUp,
				messageMoveDown, rotationDirectionFromRest, true, minTimeStep, includeSound ? msgFlipperMax : null);
		go.addBehaviour(flipperMover);
		
		// The proximity behaviour raises (4, 90, 1) when a ball enters the flipper's shape area
		// and (4, 90, 0) when it leaves.
		go.addBehaviour(new BallProximityBehaviour(getNewBooleanAttribute(false), pos,
				shape.getDimensions(), new SimpleMessageDescriptor(
						4,
						90, 1f), new SimpleMessageDescriptor(
								4,
								90, 0f)));

		if (_showShapes) {
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, getNewBooleanAttribute(_showShapes), false, 0, -8388864));
		}
		
		// create invisible flat wall
		if (createProtector) {
			// The protector is a separate object with the same states and level. go now points to
			// it, so the method returns the protector rather than the flipper.
			go = addGameObject(ze.getName() + " protector", state1, state3, state4);
			float[][][] geo = shape.getGeoValues();
			// The protector starts at the third geometry point of the first step, offset from the
			// flipper position.
			PositionAttribute pPos = getNewPositionAttribute(
					pos.x + geo[0][2][0],
					pos.y + geo[0][2][1]);
			StretchingSegmentShape pShape = new StretchingSegmentShape(getNewDimensionAttribute(0, 0),
					ze.getNbSteps() * subStepsPerStep ,
					Assets.FLIPPER_FLAT_STEP[flipperSet] * subStepsPerStep,
					moverPos);			
			// Its vector runs from that point to the same point at step getNbSteps() - 1, and the
			// shape follows moverPos.
			pShape.init(geo[ze.getNbSteps() - 1][2][0]
					- geo[0][2][0], geo[ze.getNbSteps() - 1][2][1]
							- geo[0][2][1]);
			go.addBehaviour(new ShapeBehaviour(pShape));
			go.addBehaviour(new BallLevelBehaviour(level));
			go.addBehaviour(new CollidableStaticShapeBehaviour(getNewBooleanAttribute(true), pPos, null,
					0.0F, Assets.settings.solidBounce, 0));
		}
		return go;
	}

	
	void createCamera(
			int screenWidth,
			int screenHeight,
			int tableWidth, 
			int tableHeight, 
			int zorder,
			ResetAction resetOnNewGame, 
			int flipperCenterX,
			int flipperCenterY,
			int tableMatrixHeight) {
		// Tracks two balls with an approach factor of 4.
		this.createCamera(
				screenWidth,
				screenHeight,
				tableWidth,
				tableHeight,
				zorder,
				resetOnNewGame,
				flipperCenterX,
				flipperCenterY,
				2,
				4,
				tableMatrixHeight);
	}

	
	void createCamera(
			int screenWidth,
			int screenHeight,
			int tableWidth, 
			int tableHeight, 
			int zorder,
			ResetAction resetOnNewGame, 
			int flipperCenterX,
			int flipperCenterY,
			int nbBallsToTrack, 
			int approachFactor,
			int tableMatrixHeight) {
		// The camera object is reset with a new game.
		GameObject go = this.addGameObject("camera");

		resetOnNewGame.add(go);

		int[] ar1 = new int[nbBallsToTrack];
		int[] ar2 = new int[nbBallsToTrack];
		int[] ar3 = new int[nbBallsToTrack];

		// Every tracking slot starts at -1.
		for (int i = 0; i < nbBallsToTrack; i++) {
			ar3[i] = -1;
			ar2[i] = -1;
			ar1[i] = -1;
		}

		// Camera shares _cameraPos, _cameraSize and _cameraTranslate with ShutCamera and
		// PinballLayout below; the flipper centre goes through fi.
		camera = new Camera(
				5, 
				getNewBooleanAttribute(true), 
				_cameraPos,
				_cameraSize, 
				tableWidth,
				tableHeight, 
				this._cameraTranslate,
				fi(flipperCenterX), fi(flipperCenterY),
				getNewIntArrayAttribute(ar1, nbBallsToTrack),
				getNewIntArrayAttribute(ar1, nbBallsToTrack),
				getNewIntArrayAttribute(ar1, nbBallsToTrack),
				getNewBooleanAttribute(false), 
				getNewPositionAttribute(0, 0),
				approachFactor);
		
		go.addBehaviour(camera);
		
		go.addBehaviour(new ShutCamera(zorder, getNewBooleanAttribute(true), _cameraPos, _cameraSize, this._cameraTranslate));

		// PinballLayout also gets _matrixHeight, the flipper button height, _adVisible, the ad
		// height and the same centring value generalInit used: (screenWidth - pinballWidthSc) / 2,
		// clamped at 0.
		go.addBehaviour(new PinballLayout(tableMatrixHeight, _matrixHeight, _cameraPos,
				_cameraSize, this._cameraTranslate, tableWidth, tableHeight, _flipperButtonHeight, _adVisible, GameEngine.Settings.getAdHeightSc(),
				Math.max(0, (screenWidth - pinballWidthSc) / 2)));
	}

	
	/**
	 * Copies the single bitmap of each object in gos onto one new object, each copy with its own
	 * visibility flag starting false. OnOffAnimationBehaviour switches those flags between
	 * startAnimateOn and stopAnimateOn; an empty gos gives an animation with no bitmaps.
	 */
	protected GameObject createClonedAnimation(GameObject[] gos,
			String name,
			int startAnimateOn,
			int stopAnimateOn,
			float delay,
			float animationTime,
			int nbLoops,
			boolean visibleAfterAnim,
			int zOrder,
			ResetAction resetOn) throws GameEngineLoadingException {
		BooleanAttribute[] visibles = new BooleanAttribute[gos.length];

		// This overwrites the shared go field.
		go = addGameObject(name);
		for (int i = 0; i < gos.length; i++) {
			visibles[i] = getNewBooleanAttribute(false);
			go.addBehaviour(gos[i].getSingleBitmapBehaviour().clone(visibles[i]));
			// The flags here and the new object below are all registered with resetOn.
			resetOn.add(visibles[i]);
		}

		go.addBehaviour(new OnOffAnimationBehaviour(visibles, startAnimateOn, stopAnimateOn, animationTime, getNewFloatAttribute(0), delay, null, nbLoops, getNewIntAttribute(0), visibleAfterAnim, true));
		resetOn.add(go);

		return go;
	}

	
	/**
	 * Returns true for every table; final, so subclasses cannot override it.
	 */
	@Override
	public final boolean isGameZone() {
		return true;
	}

	
	/**
	 * Returns true; subclasses may override it.
	 */
	@Override
	public boolean requestFPSSlowDown() {
		return true;
	}

	
	/**
	 * Builds the control help overlay: wrapped text, two checkboxes on touch devices, a dark
	 * backing rectangle, and the actions that show and hide it. It all hangs off one visible flag
	 * on an object using _statesAll.
	 */
	void prepareControlHelp() {
		BitmapFont[] textFont = new BitmapFont[2];
		textFont[0] = Assets.Fonts.arial24;
		textFont[1] = Assets.Fonts.arial18;
		final int textZOrder = 900;
		final int sidePadding = fi(30);
		final int helpBitmapHeight = 0;
		final int spacing = fi(20);
		// Off touch devices there are no checkboxes and checkboxHeight is -fi(20), so each spacing
		// + checkboxHeight pair adds fi(20) - fi(20) = 0 and the content height equals the text
		// height.
		final int checkboxHeight;
		if (GameEngine.Settings.isTouchDevice()) {
			checkboxHeight = Assets.Checkbox.checked.getHeight();
		} else {
			checkboxHeight = -fi(20);
		}
		final int topPadding = fi(20);
		final int textWidth = screenWidth - sidePadding * 2;
		
		GameObject go = addGameObject("Control Help", _statesAll);
		
		BooleanAttribute visible = getNewBooleanAttribute(false);
		BooleanAttribute disableHelpVisible = getNewBooleanAttribute(false);
        
		// The default text is for keyboard play; touch devices replace it with string 207.
		String helpText = "You can use the keyboard to control the flippers: left side for the left flipper and vice versa. You can pause the game with 'P'. Launch the ball and nudge the flipper with the SPACE BAR.";
		if (GameEngine.Settings.isTouchDevice()) {
			helpText = getString(207);
		}

		// textFont[_df] requires _df to be 0 or 1.
		final int textHeight = textFont[_df].getWrappedTextHeight(helpText, textWidth);

		// On a touch device with text 100, spacing 20 and checkbox 40, the content height is 100 +
		// 20 + 40 + 20 + 40 = 220; the background adds topPadding above and below, and the block
		// is centred at y = (screenHeight - 220) / 2.
		final int contentHeight = textHeight + spacing + checkboxHeight + spacing + checkboxHeight;
		final int backgroundHeight = contentHeight + topPadding * 2;
		PositionAttribute pos = getNewPositionAttribute(sidePadding, (screenHeight - contentHeight) / 2);
		go.addBehaviour(new TextWrapBehaviour(pos, 0, 0, 
				getNewDimensionAttribute(textWidth, textHeight),
				textZOrder, visible, helpText, textFont[_df],
				2));
		
		if (GameEngine.Settings.isTouchDevice()) {
			final BooleanAttribute buttons = Assets.settings.flipperButtons;
			final BooleanAttribute help = Assets.settings.showControlHelp;
			// The two checkboxes sit below the text: the first one spacing down, the second one
			// spacing plus a checkbox height further.
			final PositionAttribute ck1Pos = getNewPositionAttribute(pos.x, pos.y + textHeight + helpBitmapHeight + spacing * 1);
			final PositionAttribute ck2Pos = getNewPositionAttribute(pos.x, pos.y + textHeight + helpBitmapHeight + spacing * 2 + checkboxHeight);
			
			DimensionAttribute checkboxSize = getNewDimensionAttribute(screenWidth - sidePadding * 2, Assets.Checkbox.unchecked.getHeight());
			
			// The first checkbox shows Assets.settings.flipperButtons together with the overlay;
			// the second shows showControlHelp, but only while disableHelpVisible is true.
			go.addBehaviour(new CheckboxBehaviour(ck1Pos, 0, 0, 
					checkboxSize,
					textZOrder, visible, Assets.Fonts.arial18,
					3,
					Assets.Checkbox.checked, Assets.Checkbox.unchecked, "Show flipper buttons",
					buttons));
			go.addBehaviour(new CheckboxBehaviour(ck2Pos, 0, 0, 
					checkboxSize,
					textZOrder, disableHelpVisible, Assets.Fonts.arial18,
					3,
					Assets.Checkbox.checked, Assets.Checkbox.unchecked, "Show this reminder again",
					help));
			
			
			// Tapping a checkbox raises its toggle id (763 or 764), then 765, which
			// PinballSettingsBehaviour saves on, then 21.
			go.addBehaviour(new TouchInputBehaviour(visible, ck1Pos, checkboxSize, 
					new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 763)).add(new SimpleMessageDescriptor(2, 765)).add(
							new SimpleMessageDescriptor(2, 21)),
					null));

			go.addBehaviour(new TouchInputBehaviour(disableHelpVisible, ck2Pos, checkboxSize, 
					new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 764)).add(new SimpleMessageDescriptor(2, 765)).add(
							new SimpleMessageDescriptor(2, 21)),
					null));
			
			try {
				// Message 763 writes 0 or 1 into flipperButtons and 764 does the same for
				// showControlHelp. If constructing these actions fails, the stack trace is printed
				// and the overlay is built without them.
				new SetAttributeAction2(this, buttons, "", 0, 763, -10297.0F, -10297.0F, -10297.0F, -10297.0F, buttons, new float[] { 0 }, new float[] {1});
				new SetAttributeAction2(this, help, "", 0, 764, -10297.0F, -10297.0F, -10297.0F, -10297.0F, help, new float[] { 0 }, new float[] {1});
			} catch (ObjectCreationException e) {
				e.printStackTrace();
			}
		}
		
		go.addBehaviour(new RectangularAreaGraphicalBehaviour(getNewPositionAttribute(0, pos.y - topPadding), 899, 
        		visible, false, 0, getNewDimensionAttribute(screenWidth, backgroundHeight), -16777216, 160));		        	        
		
		final PinballSettingsBehaviour pinballSettings = new PinballSettingsBehaviour(Assets.settings);
		pinballSettings.addSaveOnMessage(765);
		go.addBehaviour(pinballSettings);		        

		// Gated by showControlHelp, message 757 switches on visible; the behaviour is built with
		// 5.0f and 705 and raises 766.
		go.addBehaviour(new AutoActivateBehaviour(Assets.settings.showControlHelp, 
				757, false, 5.0f, visible, getNewFloatAttribute(0f), new SimpleMessageDescriptor(2, 766), 705));

		// visibility of the "show this reminder again" checkbox depends on the number of games played
		new SetAttributeActionGamesPlayedLarger(this,
				_alwaysTrue, 0, true, 766, -10297.0F, -10297.0F, -10297.0F,
				-10297.0F, disableHelpVisible, new float[] { 1 }, new float[] { 0 }, Assets.stats, 4);

		// Message 757 is raised from message 101 with value 2.0, and only while showControlHelp is
		// set.
		new MessageAction(this, Assets.settings.showControlHelp, 0, false, 101, 2.0F, -10297.0F, -10297.0F, -10297.0F, new SimpleMessageDescriptor(2, 757), null, null, go);

		// Message 705, the ball-leaving-plunger reset id, clears both the overlay flag and the
		// reminder checkbox flag.
		try {
			new SetAttributeAction(this, "hide help when ball is launched", 0, false,
					705, -10297.0F, -10297.0F, -10297.0F, -10297.0F, visible, new float[] { 0 },
					null);
            new SetAttributeAction(this, "hide help when ball is launched", 0, false,
            		705, -10297.0F, -10297.0F, -10297.0F, -10297.0F, disableHelpVisible, new float[] { 0 },
                    null);
		} catch (ObjectCreationException e) {
			e.printStackTrace();
		}
	}
	
}
