/*
 * Assembles a baseball-themed pinball table by overriding the initialisation hooks of
 * PinballZoneBase. Each hook adds game objects and attaches behaviours for collision, graphics,
 * triggers, counters and scoring. The pieces are linked mainly by integer message ids from
 * GameMessages: a trigger sends a message, an IntCounterBehaviour counts it and raises another
 * message at a threshold, and SetAttributeAction or SwitchBehaviour instances turn shared
 * BooleanAttributes on or off. ResetAction instances collect objects and attributes to restore
 * when one particular message arrives. Construction order matters: aboveFloor comes from preInit,
 * targetLights from targetsInit, and endInit builds hitSelector, then baseballField, then the hit
 * lights that need both.
 */
package com.ralvetec.pinball.zones;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.ObjectCreationException;
import com.ralvetec.gameengine.UnknownZoneElementException;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.AdjustPositionToMatrixBottomBehaviour;
import com.ralvetec.gameengine.behaviours.AutoActivateBehaviour;
import com.ralvetec.gameengine.behaviours.BallLevelBehaviour;
import com.ralvetec.gameengine.behaviours.BooleanAttributeSetBehaviour;
import com.ralvetec.gameengine.behaviours.IntCounterBehaviour;
import com.ralvetec.gameengine.behaviours.LongCounterBehaviour;
import com.ralvetec.gameengine.behaviours.ShapeBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.SwitchBehaviour;
import com.ralvetec.gameengine.behaviours.actions.MessageAction;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
import com.ralvetec.gameengine.behaviours.actions.SetAttributeAction;
import com.ralvetec.gameengine.behaviours.animate.OnOffAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.ballinteractable.DelayedTriggerableBehaviour;
import com.ralvetec.gameengine.behaviours.ballinteractable.TriggerableBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableFlipperBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableTableBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.OneWayCollidableBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.SingleDirectionCollidableBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.BitmapFillBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.GraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ShapeGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.TranlatingGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.ConditionalMessage;
import com.ralvetec.gameengine.behaviours.messagedescriptor.ConditionalValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.PackedIntValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.RandomValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.VariableMessageDescriptor;
import com.ralvetec.gameengine.behaviours.shapes.RectangularShape;
import com.ralvetec.gameengine.behaviours.shapes.SegmentShape;
import com.ralvetec.gameengine.behaviours.shapes.Shape;
import com.ralvetec.gameengine.zone.ZoneElement;
import com.ralvetec.gameengine.zone.ZoneLayer;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.behaviours.CounterSeriesBehaviour;
import com.ralvetec.pinball.behaviours.baseball.BaseballCurseBehaviour;
import com.ralvetec.pinball.behaviours.baseball.BaseballField;
import com.ralvetec.pinball.behaviours.baseball.BaseballHitSelector;
import com.ralvetec.pinball.behaviours.baseball.BaseballOldBoardController;
import com.ralvetec.pinball.behaviours.baseball.BaseballScoreMatrixAddOn;
import com.ralvetec.pinball.behaviours.baseball.BaseballScorer;
import com.ralvetec.pinball.behaviours.baseball.BaseballSoundServer;
import com.ralvetec.pinball.behaviours.collidable.BonusBallAttractorBehaviour;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.MatrixAddOn;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Rect2;
import com.ralvetec.utils.Vector;

public class TableBaseball extends PinballZoneBase
{
	// ball levels
	public static final int MAIN_TABLE = 0;
	/**
	 * These level values are the entries of _levels in preInit and the values wrapped by
	 * BallLevelBehaviour. Level 1 objects are built in rampsInit, levelTransitionInit and
	 * hitsInit, where the level is sometimes written as the literal 1. Level 2 objects are built
	 * in buildOldBoard.
	 */
	public static final int RAMP = 1;
	public static final int OLDBOARD = 2;

	/**
	 * The old-board sprite at 950 sits below the old-board ball layer at 960 set in preInit. The
	 * ramp sprite at 500 sits below the ramp ball layer at 550. As a result, balls on each level
	 * sort above that level's artwork.
	 */
	public static final int ZORDER_OLDBOARD = 950;
	public static final int ZORDER_RAMP = 500;
	static final int ZORDER_SLIDER = 230;

	/**
	 * Launch point of the old-board ball in layer units. It is read, always through fi, by the
	 * old-board collision table, by both relaunch bags in buildOldBoard, and by the v1 capture bag
	 * in buildOldBoardCatcher. Because the array is shared and static, editing it moves every
	 * launch at once.
	 */
	static int[] oldboardBallLaunchPos = new int[] { 296, 539 };

	/**
	 * Built in preInit from the main layer's above bitmap and offsets. It is then passed to the
	 * top flipper, the plunger, some targets and rollovers, and the first old-board light, so any
	 * hook that uses it must run after preInit.
	 */
	AboveLayer aboveFloor;

	/**
	 * Ball radius for the old-board level. It is given both to that level's collision table and to
	 * every createBall call, so each of the three balls carries this radius alongside its
	 * main-table one.
	 */
	float oldboardBallRadius = ff(5.5f);
	/**
	 * bounceHard feeds the main collision table, the one-way drop-zone segments and the poles.
	 * bounceRamp feeds the ramp collision table.
	 */
	float bounceHard = 0.5f;
	float bounceBouncy = 0.3f;
	float bounceRamp = 0.3f;

	/**
	 * Start point (ballX, ballY) and safe point (safeX, safeY) handed to each createBall in
	 * ballInit. All four go through fi like the other layout coordinates.
	 */
	int safeX = fi(576);
	int safeY = fi(740);
	int ballX = fi(578);
	int ballY = fi(754);

	/**
	 * Indexed by the Targets constants. targetsInit fills indices 0 to 13. hitSelectorInit reads
	 * the four center entries, and the left, right and top set behaviours read the others through
	 * getSwitchBehaviour().getValue().
	 */
	GameObject[] targetLights;
	/**
	 * triggersInit assigns topTriggerCounter and topTriggers twice, first for the top rollovers
	 * and then for the bottom ones. After it returns, both fields hold the bottom set.
	 */
	GameObject topTriggerCounter;
	GameObject[] topTriggers;

	/**
	 * Each ResetAction is bound to one message and restores what was added to it when that message
	 * arrives. NEW_BATTER and CHANGE_INNING are created in preInit, TRY_HIT and HIT_COMPLETED in
	 * endInit, and GO_TO_MINIGAME in buildOldBoardCatcher.
	 */
	ResetAction resetOnNewBaseballGame;
	ResetAction resetOnNewBatter;
	ResetAction resetOnHitCompleted;
	ResetAction resetOnNewInning;
	ResetAction resetOnTryHit;
	ResetAction resetOnOldBoardStart;

	/**
	 * baseballField is created in fieldInit from hitSelector, so hitSelectorInit must have set
	 * hitSelector first. hitsInit then registers the hit lights and sub lights on baseballField.
	 */
	BaseballField baseballField;
	BaseballHitSelector hitSelector;


	@Override
	public String getVersion()
	{
		return "1.0";
	}

	@Override
	public int getTableId()
	{
		return 5;
	}

	/**
	 * Passes the table name, assets loader, definition file and a fixed list of numbers to
	 * PinballZoneBase. The 9 and 511 match _nbStates and _statesAll, which preInit sets again; 511
	 * is 2^9 − 1, one bit per state. The game-over state is taken from TableBrix.States, the same
	 * value stateControllerInit uses as a transition target.
	 */
	public TableBaseball(AssetsLoader al, int maxVisibleWidth, int maxVisibleHeight, String pubTableId, String tableDefFileName)
	{
		super("Baseball", al, tableDefFileName, 9, 36, 36, 511, 0, 511, 1, 2, TableBrix.States.getGameOverState(), 128, 148, 20, 52, maxVisibleWidth, maxVisibleHeight, pubTableId);
	}

	/**
	 * Creates the left, right and top flippers from zone elements, adding each to resetOnNewGame.
	 * The right and top flippers share most arguments. The top flipper also takes aboveFloor and a
	 * value derived from Assets.POSITIONS_MOVE_PER_TICK[1], followed by two further arguments.
	 */
	@Override
	protected void flipperInit() throws GameEngineLoadingException
	{
		ZoneElement ze;

		ze = _zoneAssets.getElement("left_flipper");
		go = createFlipper(ze, 36, 511, 4, 0, 201, 0, 723, 709, (byte) 0, 0, 0, false, null);
		resetOnNewGame.add(go);

		ze = _zoneAssets.getElement("right_flipper");
		go = createFlipper(ze, 36, 511, 4, 0, 201, 1, 724, 710, (byte) 1, 8, 1, false, null);
		resetOnNewGame.add(go);

		ze = _zoneAssets.getElement("top_flipper");
		go = createFlipper(ze, 36, 511, 4, 0, 201, 1, 724, 710, (byte) 1, 8, 1, true, aboveFloor, 0.1f / Assets.POSITIONS_MOVE_PER_TICK[1], 1, false);
		resetOnNewGame.add(go);

		// Stops balls getting stuck on the flippers
		int segmentStartX = 211;
		int segmentStartY = 861;
		int segmentVX = 10;
		int segmentVY = 7;
		int bounceAngle = 0;
		createCollidableSegment("lines to prevent balls from getting stuck on the flippers when they are up", segmentStartX, segmentStartY, segmentVX, segmentVY, bounceAngle, null);
		// The second segment keeps the start Y and vector X but negates vector Y. From (211, 861)
		// the first runs by (10, 7); from (385, 861) the second runs by (10, −7). As a line it is
		// the first segment mirrored about a vertical axis, although its direction runs the other
		// way.
		segmentStartX = 385;
		createCollidableSegment("lines to prevent balls from getting stuck on the flippers when they are up", segmentStartX, segmentStartY, segmentVX, -segmentVY, bounceAngle, null);
	}

	/**
	 * Two gates share the same message wiring. Each passes SimpleMessageDescriptor(2, 727), which
	 * postGeneralInit maps to the GATE sound, and 728, which scoreInit scores at 137. Only the
	 * five rows of per-gate values, the z-order and the Vector differ, and they go to createGate
	 * unchanged.
	 */
	@Override
	protected void gatesInit() throws GameEngineLoadingException
	{
		int[][] gatesValues = {
				{ 0, 35, 56, 42 },
				{ 0, 28, 56, 35 },
				{ 0, 17, 56, 24 },
				{ 0, 5, 56, 12 },
				{ 0, -2, 56, 5 } };

		createGate("gate", 36, 511, 0, 2, 300, resetOnNewGame, 0, gatesValues, new Vector(4f, -42f), new SimpleMessageDescriptor(2, 727), 728, null);

		gatesValues = new int[][] {
				{ 23, 66, 72, 22 },
				{ 16, 58, 65, 14 },
				{ 5, 50, 54, 6 },
				{ -3, 37, 46, -7 },
				{ -8, 34, 41, -10 }
		};

		createGate("gate2", 36, 511, 0, 2, 505, resetOnNewGame, 0, gatesValues, new Vector(-49f, -44f), new SimpleMessageDescriptor(2, 727), 728, null);
	}

	/**
	 * Builds the top capture hole and the bottom-left multiball hole. A top capture sends 750 (the
	 * CAPTURE_HOLE sound), STRIKEOUT, a randomised message 72 and message 73 with the hole
	 * position. Each bottom-left capture feeds a counter whose fourth step raises 732. The
	 * MessageAction at the end turns 732 into two 769 messages, the id preInit stores as
	 * msgAddMultiBall.
	 */
	@Override
	protected void holesInit() throws GameEngineLoadingException
	{
		int holeSimpleX, holeSimpleY, holeX, holeY;
		GameObject goHole;

		holeSimpleX = 453;
		holeSimpleY = 108;

		goHole = createCaptureHole("hole top", resetOnNewBall, holeSimpleX, holeSimpleY, 7, 0, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, 750)).add(
				new SimpleMessageDescriptor(2, GameMessages.STRIKEOUT)).add(
				new VariableMessageDescriptor(5, 72, new RandomValue(0.5f),
						new RandomValue(200, 200), new RandomValue(300, 300))).add(
				new SimpleMessageDescriptor(1, 73, fi(holeSimpleX), fi(holeSimpleY))), true, true);

		// The three AutoActivateBehaviour entries write the top hole's active attribute after
		// message 769, BOTTOM_LEFT_CAPTURE or FIRST_END_MINIGAME, with delay values 5, 2 and 2.
		// Each entry gets its own float attribute.
		go.addBehaviour(new AutoActivateBehaviour(769, false, 5f, goHole.getTriggerableBehaviour().getActiveAttribute(),
				getNewFloatAttribute(0)));
		go.addBehaviour(new AutoActivateBehaviour(GameMessages.BOTTOM_LEFT_CAPTURE, false, 2f, goHole.getTriggerableBehaviour().getActiveAttribute(),
				getNewFloatAttribute(0)));
		go.addBehaviour(new AutoActivateBehaviour(GameMessages.FIRST_END_MINIGAME, false, 2f, goHole.getTriggerableBehaviour().getActiveAttribute(),
				getNewFloatAttribute(0)));

		holeX = 29;
		holeY = 907;
		// The multiball hole's final message 73 uses holeSimpleX and holeSimpleY, the top hole's
		// coordinates (453, 108), not its own (29, 907). It also sends 767 and
		// BOTTOM_LEFT_CAPTURE, which drives the counter below and the left door in pinsInit.
		go = createCaptureHole("hole_multiball", resetOnNewGame, holeX, holeY, 9, 0, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, 767)).add(
				new SimpleMessageDescriptor(2, GameMessages.BOTTOM_LEFT_CAPTURE)).add(
				new VariableMessageDescriptor(5, 72, new RandomValue(1f), new RandomValue(200, 200),
						new RandomValue(300, 300))).add(
				new SimpleMessageDescriptor(1, 73, fi(holeSimpleX), fi(holeSimpleY))), true, true);

		// Three light flags shared by the multiball_light bitmaps, the CounterSeriesBehaviour and
		// the blinking animations. The series behaviour listens to MULTIBALL_CAPTURE_CHANGE, the
		// message the counter below takes as its last argument.
		BooleanAttribute wallAttrs[] = new BooleanAttribute[3];
		wallAttrs[0] = getNewBooleanAttribute(false);
		wallAttrs[1] = getNewBooleanAttribute(false);
		wallAttrs[2] = getNewBooleanAttribute(false);
		go.addBehaviour(_zoneAssets.getElement("multiball_light_1").getSingleGraphicalBehaviour(this, 0, 0, null, 201, wallAttrs[0], false, 0));
		go.addBehaviour(_zoneAssets.getElement("multiball_light_2").getSingleGraphicalBehaviour(this, 0, 0, null, 201, wallAttrs[1], false, 0));
		go.addBehaviour(_zoneAssets.getElement("multiball_light_3").getSingleGraphicalBehaviour(this, 0, 0, null, 201, wallAttrs[2], false, 0));
		go.addBehaviour(new CounterSeriesBehaviour(this, wallAttrs, GameMessages.MULTIBALL_CAPTURE_CHANGE));

		// The counter increments on BOTTOM_LEFT_CAPTURE. At 3 it raises ALMOST_MULTIBALL, and at 4
		// it raises 732 with the flag that the file's own comments call reset, so the count starts
		// over after each fourth capture.
		IntAttribute counterAttr = getNewIntAttribute(0);
		IntCounterBehaviour counter = new IntCounterBehaviour(counterAttr, GameMessages.BOTTOM_LEFT_CAPTURE, 0, GameMessages.MULTIBALL_CAPTURE_CHANGE);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.ALMOST_MULTIBALL), 3, false); // almost multiball message
		counter.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 732)), 4, true); // Start multiball.
		go.addBehaviour(counter);

		// Each light blinks from ALMOST_MULTIBALL until 769. The fourth and seventh arguments are
		// 0.4 and 0, then 0.2 and 0.2, then 0 and 0.4. Each pair sums to 0.4, and the start values
		// step by timeOn, so the three lights run offset from one another by 0.2.
		float timeOn = 0.2f;
		go.addBehaviour(new OnOffAnimationBehaviour(wallAttrs[0], GameMessages.ALMOST_MULTIBALL, 769, timeOn, timeOn * 2, getNewFloatAttribute(0), 0,
				null, 0, getNewIntAttribute(0), false, true));
		go.addBehaviour(new OnOffAnimationBehaviour(wallAttrs[1], GameMessages.ALMOST_MULTIBALL, 769, timeOn, timeOn, getNewFloatAttribute(0),
				timeOn, null, 0, getNewIntAttribute(0), false, true));
		go.addBehaviour(new OnOffAnimationBehaviour(wallAttrs[2], GameMessages.ALMOST_MULTIBALL, 769, timeOn, 0, getNewFloatAttribute(0),
				timeOn * 2, null, 0, getNewIntAttribute(0), false, true));

		// add the multiball balls
		new MessageAction(this, null, 0, false, 732, -10297, -10297, -10297, -10297,
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 769)).add(
						new SimpleMessageDescriptor(2, 769)), null, null,
				go);
	}

	/**
	 * Wires ball movement between the main table (level 0) and the ramp (level 1). Transition
	 * segments come in reversed pairs, so crossing one way changes level and crossing back
	 * restores it. The first pair sits at (492, 311) with vectors (37, 0) and (−37, 0). The drain
	 * pair uses one segment shape with its endpoints swapped. Only the main-to-ramp crossing also
	 * sends DEACTIVATE_RUNS_ATTRACTOR.
	 */
	@Override
	protected void levelTransitionInit() throws UnknownZoneElementException, GameEngineLoadingException
	{
		GameObject hole;

		// main to runs ramp
		createLevelTransitionSegment("level transition - main/runs", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, MAIN_TABLE, RAMP, 492, 311, 37, 0, new SimpleMessageDescriptor(2, GameMessages.DEACTIVATE_RUNS_ATTRACTOR));
		createLevelTransitionSegment("level transition - run/main", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, RAMP, MAIN_TABLE, 492, 311, -37, 0, null);
		// Extra ramp-to-main segments, one vertical at x 460 running 600 down and one horizontal
		// at y 500 built at the end of this method. A level 1 ball that crosses either returns to
		// level 0.
		createLevelTransitionSegment("level transition defensive - run/main", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, RAMP, MAIN_TABLE, 460, 0, 0, 600, null);

		// main to side-ramp
		Shape toRamp = new SegmentShape(getNewDimensionAttribute(0, 0), 0, 0, fi(53), fi(-27));
		Shape fromRamp = new SegmentShape(getNewDimensionAttribute(0, 0), fi(53), fi(-27), 0, 0);
		createLevelTransitionSegment("level transition - main/drain", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, MAIN_TABLE, RAMP, 90, 375, toRamp, null);
		createLevelTransitionSegment("level transition - drain/main", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, RAMP, MAIN_TABLE, 90, 375, fromRamp, null);
		createLevelTransitionHole("hole end of drain ramp", 36, 511, 0, RAMP, MAIN_TABLE, 121, 724, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 751)), 0, 0);

		// to main
		hole = createLevelTransitionHole("hole end of ramp - special", 36, 511, 0, RAMP, MAIN_TABLE, 33, 661, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 751)), 0, 0);
		// active and notActive are kept opposite by every action below. The ramp_lid image, drawn
		// at ZORDER_RAMP + 1 (501), is visible while notActive is true, that is while the special
		// hole is switched off.
		BooleanAttribute active, notActive;
		active = hole.getTriggerableBehaviour().getActiveAttribute();
		notActive = getNewBooleanAttribute(false);

		hole.addBehaviour(_zoneAssets.getElement("ramp_lid").getSingleGraphicalBehaviour(this, 0, 0, null, ZORDER_RAMP + 1, notActive, false, 0));

		// reset on new ball
		new SetAttributeAction(this, _alwaysTrue, "activate hole 1", 0, false, 101, 1, -10297, -10297, -10297, active, new float[] { 0 }, null);
		// Message 101 with parameter 1 closes the hole and shows the lid; ACTIVATE_RAMP_HOLE opens
		// it and DEACTIVATE_RAMP_HOLE closes it again. Each state change needs both actions, one
		// per attribute, or the lid and the hole fall out of step.
		new SetAttributeAction(this, _alwaysTrue, "activate hole 1", 0, false, 101, 1, -10297, -10297, -10297, notActive, new float[] { 1 }, null);

		// listen for simple messages to set stuff
		new SetAttributeAction(this, _alwaysTrue, "activate hole", 0, false, GameMessages.ACTIVATE_RAMP_HOLE, -10297, -10297, -10297, -10297, active, new float[] { 1 }, null);
		new SetAttributeAction(this, _alwaysTrue, "activate hole", 0, false, GameMessages.ACTIVATE_RAMP_HOLE, -10297, -10297, -10297, -10297, notActive, new float[] { 0 }, null);
		new SetAttributeAction(this, _alwaysTrue, "deactivate hole", 0, false, GameMessages.DEACTIVATE_RAMP_HOLE, -10297, -10297, -10297, -10297, active, new float[] { 0 }, null);
		new SetAttributeAction(this, _alwaysTrue, "deactivate hole", 0, false, GameMessages.DEACTIVATE_RAMP_HOLE, -10297, -10297, -10297, -10297, notActive, new float[] { 1 }, null);

		// Crossing this segment at (15, 745) sends DEACTIVATE_RAMP_HOLE, closing the hole and
		// showing the lid through the actions above. The ramp pin below sends 791 and
		// ACTIVATE_RAMP_HOLE, which scoreInit scores at 25000 and postGeneralInit plays as
		// PIN_TOP.
		createTriggerableSegment("deactivate hole", 15, 745, 30, 0, 0, new SimpleMessageDescriptor(2, GameMessages.DEACTIVATE_RAMP_HOLE));

		createPin("ramp", resetOnNewGame, 27, 24, 30, 0, RAMP, new MessageDescriptorBag().add(new SimpleMessageDescriptor(
				2, 791)).add(
				new SimpleMessageDescriptor(2, GameMessages.ACTIVATE_RAMP_HOLE)));

		Shape defensiveSegment = new SegmentShape(getNewDimensionAttribute(0, 0), 0, 0, 600, 0);
		createLevelTransitionSegment("level transition - defensive", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, RAMP, MAIN_TABLE, 0, 500, defensiveSegment, null);
	}

	/**
	 * Builds the old-board minigame on level 2. It adds a translated board image that follows the
	 * matrix bottom, matrix background fills, a collision table, a flipper, the scoreboard text,
	 * thirteen trap areas and a dead zone. It then adds gravity and speed-limit changes keyed to
	 * message 142. Traps and the dead zone both end with msgBallCapture, which relaunches the ball
	 * or ends the minigame depending on countOuts.
	 */
	protected void buildOldBoard() throws GameEngineLoadingException
	{
		// resetOldboard restores countOuts and putBallBackInPlayActive each time GO_TO_MINIGAME
		// arrives, so every visit to the board starts from zero outs.
		ResetAction resetOldboard = new ResetAction(this, 0, false, GameMessages.GO_TO_MINIGAME, -10297, -10297, -10297, -10297);

		/*
		 * NOTE: Don't add underlying object into the ResetAction unless you
		 * are sure the zone will not be entered twice during a game.
		 */

		float boardOffset = (pinballWidthSc - screenWidth) / 2;
		if (GameEngine.Settings.isFSRenderer())
		{
			boardOffset = 0;
		}
		ZoneLayer zl = _zoneAssets.getLayer("oldboard");
		ZoneElement floor = zl.getElement("floor_mask");

		// boardY and boardH come from the floor_mask element. The board image is shifted up by
		// boardY, the background is boardH tall, and the bottom border starts 2 above the
		// background's lower edge so the two overlap.
		int boardY = floor.getY(); // display offset

		int boardH = floor.getBitmap().getHeight(); // table movement height
		int bgH = boardH;

		go = addGameObject("oldboard translation and follow matrix", 16);
		PositionAttribute offset = getNewPositionAttribute(-boardOffset, -boardY);
		go.addBehaviour(new TranlatingGraphicalBehaviour(offset, 945, _alwaysTrue));
		go.addBehaviour(new AdjustPositionToMatrixBottomBehaviour(offset, -boardY));

		go = addGameObject("oldboard matrix background", 16);
		// main matrix bg
		go.addBehaviour(new BitmapFillBehaviour(Assets.matrix, getNewDimensionAttribute(GameEngine.Settings.getScreenWidth() + boardOffset, bgH), 0, 0, null, 946, _alwaysTrue, getNewPositionAttribute(0, boardY)));
		// bottom matrix border
		go.addBehaviour(new BitmapFillBehaviour(Assets.matrixBottom, getNewDimensionAttribute(GameEngine.Settings.getScreenWidth(), Assets.matrixBottomHeight), 0, 0, null, 947, _alwaysTrue, getNewPositionAttribute(0, boardY + bgH - 2)));
		// The mask2 fill over the board area is added only when the renderer is not full-screen,
		// the same test that keeps boardOffset nonzero above.
		if (!GameEngine.Settings.isFSRenderer())
		{
			go.addBehaviour(new BitmapFillBehaviour(_zoneAssets.getBitmap("mask2"), getNewDimensionAttribute(GameEngine.Settings.getScreenWidth(), floor.getBitmap().getHeight()), 0, 0, null, 999, _alwaysTrue, getNewPositionAttribute(0, boardY)));
		}

		go = addGameObject("oldboard", 16);
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(OLDBOARD)));

		// The collision table uses the oldboard layer's solid and allowed points and masks, bounce
		// 0.2 and oldboardBallRadius. Its launch point is oldboardBallLaunchPos through fi.
		CollidableTableBehaviour table = new CollidableTableBehaviour(getNewBooleanAttribute(true), zl.solidPoints, zl.allowedPoints, zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(), 0.2f, 1.25f, fi(oldboardBallLaunchPos[0]), fi(oldboardBallLaunchPos[1]), _zoneAssets.getScalingFactor(),
				oldboardBallRadius);

		go.addBehaviour(table);

		XBitmap board = _zoneAssets.getBitmap("ba_matrix_board");
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(board, board.getWidth(), board.getHeight(), 0, 0, true, _zeroBitmapOffset, null, ZORDER_OLDBOARD, getNewBooleanAttribute(true), false, 0, floor.getPosition(this), 0));

		ZoneElement ze = _zoneAssets.getElement("oldboard_flipper");

		go = createFlipper(ze, 16, 16, 16, 2, 951, 8, 723, 709, (byte) 0, 0, 0, false, null,
				0.1f / Assets.POSITIONS_MOVE_PER_TICK[8], 15, false);
		resetOnNewGame.add(go);
		// The cast relies on createFlipper giving this object a CollidableFlipperBehaviour; any
		// other collidable type would throw ClassCastException. The multiplier of 20 applies only
		// to this flipper.
		CollidableFlipperBehaviour colFlip = (CollidableFlipperBehaviour) go.getCollidableBehaviour();
		colFlip.setStrengthMultiplier(20);

		go = addGameObject("oldboard text", 16);
		// scoreboard text
		go.addBehaviour(new BaseballOldBoardController(this, 952, Assets.matrix, null, Assets.Fonts.scoreFont, Assets.Fonts.scoreFont.fontHeight, getNewBooleanAttribute(true), getNewPositionAttribute(screenWidth / 2 + boardOffset, fi(600))));

		// Every trap uses the same time of 1000 in its fifth column, so changing time changes
		// every row together.
		int time = 1000;
		int[][] traps = {
				// x, y, w, h, bonusReleaseTimeMs, scoring
				// scoring -1 = fly out, -2 = double play
				{ 76, 105, 20, 16, time, 300000 },
				{ 161, 98, 37, 15, time, 500000 },
				{ 259, 106, 20, 15, time, 300000 },
				{ 0, 189, 16, 26, time, -2 },
				{ 337, 185, 20, 31, time, -1 },
				{ 22, 288, 32, 16, time, 100000 },
				{ 301, 286, 37, 14, time, 50000 },
				{ 45, 380, 18, 17, time, 200000 },
				{ 82, 380, 17, 17, time, 100000 },
				{ 255, 378, 21, 19, time, 100000 },
				{ 294, 379, 20, 17, time, 200000 },
				{ 58, 459, 36, 17, time, 100000 },
				{ 266, 459, 39, 17, time, 100000 } };

		int floorOffsetX = floor.getX();
		int floorOffsetY = floor.getY();

		// reset ball
		MessageDescriptorBag resetOldboardBall = new MessageDescriptorBag().add(
				new VariableMessageDescriptor(1, 141, new PackedIntValue(fi(oldboardBallLaunchPos[0]), fi(oldboardBallLaunchPos[1])), new RandomValue(2f), new PackedIntValue(-50, 50, 0, 0), new RandomValue(2f)));
		// msgEngMinigame places the ball at fi(460), fi(106) with message 141, then sends 161 and
		// FIRST_END_MINIGAME. FIRST_END_MINIGAME is also one of the messages that re-arm the top
		// hole in holesInit.
		MessageDescriptorBag msgEngMinigame = new MessageDescriptorBag().add(
				new VariableMessageDescriptor(1, 141, new PackedIntValue(fi(460), fi(106)), new RandomValue(3f), new PackedIntValue(0, 0, 0, 0), new RandomValue(0f))).add(
				new SimpleMessageDescriptor(2, 161)).add(
				new SimpleMessageDescriptor(2, GameMessages.FIRST_END_MINIGAME));

		// maxOuts and the literal 3 are the limits used by msgBallCapture. The relaunch bag is
		// conditioned on countOuts against 4 with ConditionalMessage code 1, and the ending bag on
		// countOuts against 3 with code 2.
		int maxOuts = 4;
		IntAttribute countOuts = getNewIntAttribute(0);

		go = addGameObject("oldboard logic", 16);
		// countOuts increments on OLDBOARD_OUT. It is registered with resetOldboard, so it returns
		// to 0 on every GO_TO_MINIGAME.
		IntCounterBehaviour countOutsBeh = new IntCounterBehaviour(countOuts, GameMessages.OLDBOARD_OUT, 0, 0);
		resetOldboard.add(countOuts);
		go.addBehaviour(countOutsBeh);

		MessageDescriptorBag msgBallCapture = new MessageDescriptorBag().add(new ConditionalMessage(resetOldboardBall, 1, countOuts, maxOuts)).add(
				new ConditionalMessage(msgEngMinigame, 2, countOuts, 3));

		// hit traps
		for (int i = 0; i < traps.length; i++)
		{
			int[] trap = traps[i];

			MessageDescriptor scoringMessage;
			// Scoring column: a positive value becomes OLDBOARD_SCORE's parameter, for example
			// 500000 for the trap at (161, 98). A value of −1 sends OLDBOARD_FLY_OUT. Any other
			// value, which is −2 in the table, falls through to OLDBOARD_DOUBLE_PLAY.
			if (trap[5] > 0)
			{
				scoringMessage = new SimpleMessageDescriptor(2, GameMessages.OLDBOARD_SCORE, trap[5]);
			}
			else if (trap[5] == -1)
			{
				scoringMessage = new SimpleMessageDescriptor(2, GameMessages.OLDBOARD_FLY_OUT);
			}
			else
			{
				scoringMessage = new SimpleMessageDescriptor(2, GameMessages.OLDBOARD_DOUBLE_PLAY);
			}

			go = addGameObject("oldboard trap " + i, 16);

			// The trap position goes through fi and is shifted by the floor element's origin.
			// The width and height also go through fi before reaching RectangularShape.
			PositionAttribute pos = getNewPositionAttribute(fi(trap[0]) + floorOffsetX, fi(trap[1]) + floorOffsetY);
			Shape s = new RectangularShape(getNewDimensionAttribute(0, 0), fi(trap[2]), fi(trap[3]));
			go.addBehaviour(new ShapeBehaviour(s));
			go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(OLDBOARD)));
			BooleanAttribute active;

			active = getNewBooleanAttribute(true);
			// Each trap is a DelayedTriggerableBehaviour with trap[4] as its delay, the column the
			// table comment calls bonusReleaseTimeMs. Its bag lists the scoring message before
			// msgBallCapture. Each trap gets its own active flag, which stays true because nothing
			// resets it.
			go.addBehaviour(new DelayedTriggerableBehaviour(this, active, pos, s.getDimensions(), new MessageDescriptorBag().add(scoringMessage).add(msgBallCapture), 0, false, getNewBooleanAttribute(false), trap[4], getNewLongAttribute(0L)));
			if (_showShapes)
			{
				go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 960, getNewBooleanAttribute(true), true, 2, -8388864));
			}
		}

		// A strip 360 wide and 20 high across the board at y 505 from the floor origin. A ball
		// reaching it sends OLDBOARD_STRIKEOUT and then the same msgBallCapture the traps use.
		go = addGameObject("oldboard deadzone ", 16);
		PositionAttribute pos = getNewPositionAttribute(0 + floorOffsetX, fi(505) + floorOffsetY);
		Shape s = new RectangularShape(getNewDimensionAttribute(0, 0), fi(360), fi(20));
		go.addBehaviour(new ShapeBehaviour(s));
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(OLDBOARD)));

		// putBallBackInPlayActive starts true and is registered with resetOldboard, so each entry
		// to the board restores it.
		BooleanAttribute putBallBackInPlayActive = getNewBooleanAttribute(true);
		resetOldboard.add(putBallBackInPlayActive);

		TriggerableBehaviour putBallBackInPlay = new TriggerableBehaviour(this, putBallBackInPlayActive, pos, s.getDimensions(), new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, GameMessages.OLDBOARD_STRIKEOUT)).add(msgBallCapture), 0, false,
				getNewBooleanAttribute(false));
		go.addBehaviour(putBallBackInPlay);
		if (_showShapes)
		{
			go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 960, getNewBooleanAttribute(true), true, 2, -8388864));
		}

		MessageDescriptorBag resetOldboardBall2 = new MessageDescriptorBag().add(
				new VariableMessageDescriptor(1, 141, new PackedIntValue(fi(oldboardBallLaunchPos[0]), fi(oldboardBallLaunchPos[1])), new RandomValue(3f), new PackedIntValue(fi(0), fi(0), 0, 0), new RandomValue(2f))).add(
				new SimpleMessageDescriptor(2, GameMessages.GO_TO_MINIGAME));

		// Both gravity values are computed here, at build time. Message 142 with parameter 2 sets
		// gravity to 0.6 times the value read now, and parameter 0 writes that same value back.
		// With gravity 1000 at setup, the board runs at 600 and leaving restores 1000, overwriting
		// any other change made in between.
		new SetAttributeAction(this, "change gravity when entering mirror house", 0, false, 142, 2, -10297, -10297, -10297, gravity, new float[] { gravity.value * 0.6f }, null);
		new SetAttributeAction(this, "change gravity when exiting mirror house", 0, false, 142, 0, -10297, -10297, -10297, gravity, new float[] { gravity.value }, null);

		// The speed limit follows the same pattern: 600 on message 142 with parameter 2, and back
		// to _speedLimit, which preInit sets to 1200, with parameter 0.
		new SetAttributeAction(this, "change speed limit when entering mirror house", 0, false, 142, 2, -10297, -10297, -10297, speedLimitAttr, new float[] { 600 }, null);
		new SetAttributeAction(this, "change speed limit when existing mirror house", 0, false, 142, 0, -10297, -10297, -10297, speedLimitAttr, new float[] { _speedLimit }, null);
	}

	/**
	 * Controls when a capture in the hole at (82, 26) sends the ball to the old board. Two capture
	 * holes share that spot. v0 sends CAPTURE_OLD_BOARD, and the third such capture raises
	 * CAPTURE_OLD_BOARD_FINAL, which switches v0 off and v1 on. A v1 capture launches the
	 * old-board ball and sends GO_TO_MINIGAME, which switches back to v0. The same message also
	 * resets the counter object and both lights through resetOnOldBoardStart.
	 */
	void buildOldBoardCatcher() throws GameEngineLoadingException
	{
		resetOnOldBoardStart = new ResetAction(this, 0, false, GameMessages.GO_TO_MINIGAME, -10297, -10297, -10297, -10297);

		GameObject goCounter;
		goCounter = addGameObject("old board capture counter");

		// Increments on CAPTURE_OLD_BOARD, with CAPTURE_OLD_BOARD_COUNT as its last argument, the
		// message both lights below listen to. On value 3 it raises CAPTURE_OLD_BOARD_FINAL with
		// the reset flag. It is reset on a new game and also on each board start.
		IntAttribute counter = getNewIntAttribute(0);
		IntCounterBehaviour counterBeh = new IntCounterBehaviour(counter, GameMessages.CAPTURE_OLD_BOARD, 0, GameMessages.CAPTURE_OLD_BOARD_COUNT);
		counterBeh.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.CAPTURE_OLD_BOARD_FINAL), 3, true);

		resetOnNewGame.add(counter);
		resetOnNewGame.add(counterBeh);
		resetOnOldBoardStart.add(goCounter);

		goCounter.addBehaviour(counterBeh);

		// Two lights keyed to CAPTURE_OLD_BOARD_COUNT with thresholds 1 and 2. Only the first is
		// drawn with aboveFloor, and both are reset on a new game and on each board start.
		GameObject light1 = createSwitchableBitmapOnLargerThan("old_board_light_on_0", 36, 511, 0, resetOnNewGame, 201, GameMessages.CAPTURE_OLD_BOARD_COUNT, 1, aboveFloor);
		GameObject light2 = createSwitchableBitmapOnLargerThan("old_board_light_on_1", 36, 511, 0, resetOnNewGame, 201, GameMessages.CAPTURE_OLD_BOARD_COUNT, 2);
		resetOnOldBoardStart.add(light1);
		resetOnOldBoardStart.add(light2);

		// create the multiball lock attribute
		BooleanAttribute multiballLock = getNewBooleanAttribute(false);

		BooleanAttribute holeV0Active, holeV1Active;
		int holeX, holeY;
		GameObject holeV0, holeV1;

		holeX = 82;
		holeY = 26;

		holeV0 = createCaptureHole("old capture hole v0", resetOnNewGame, holeX, holeY, 7, 0, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(1, 72, 1f)).add(
				new SimpleMessageDescriptor(1, 73, fi(holeX), fi(holeY))).add(
				new SimpleMessageDescriptor(2, GameMessages.CAPTURE_OLD_BOARD)).add(new SimpleMessageDescriptor(2, 750)), true, true);
		holeV0Active = holeV0.getTriggerableBehaviour().getActiveAttribute();

		MessageDescriptorBag v1Message = new MessageDescriptorBag().add(
				new VariableMessageDescriptor(1, 141, new PackedIntValue(fi(oldboardBallLaunchPos[0]), fi(oldboardBallLaunchPos[1])), new RandomValue(3f), new PackedIntValue(fi(0), fi(0), 0, 0), new RandomValue(2f))).add(
				new SimpleMessageDescriptor(2, GameMessages.GO_TO_MINIGAME)).add(
				new SimpleMessageDescriptor(2, 160)).add(new SimpleMessageDescriptor(2, 750));
		// When the screen is narrower than 320 or shorter than 400, v1 gets the same bag as v0.
		// Its captures then keep sending CAPTURE_OLD_BOARD instead of GO_TO_MINIGAME, so the board
		// is not entered from this hole.
		if (screenWidth < 320 || screenHeight < 400) // if only short screen, then no board
		{
			v1Message = new MessageDescriptorBag().add(
					new SimpleMessageDescriptor(1, 72, 1f)).add(
					new SimpleMessageDescriptor(1, 73, fi(holeX), fi(holeY))).add(
					new SimpleMessageDescriptor(2, GameMessages.CAPTURE_OLD_BOARD)).add(
					new SimpleMessageDescriptor(2, 750));
		}

		holeV1 = createCaptureHole("old capture hole v1", resetOnNewGame, holeX, holeY, 7, 0, v1Message, true, false);
		holeV1Active = holeV1.getTriggerableBehaviour().getActiveAttribute();

		// set the lock so only one can be active at any point
		holeV1.getTriggerableBehaviour().setDoubleLockFlag(multiballLock);

		// v0 and v1 are switched in opposite directions by CAPTURE_OLD_BOARD_FINAL and
		// GO_TO_MINIGAME, so after either message exactly one of them is on.
		new SetAttributeAction(this, "activate old board hole v0", 0, false, GameMessages.GO_TO_MINIGAME, -10297, -10297, -10297, -10297, holeV0Active, new float[] { 1 }, null);
		new SetAttributeAction(this, "de-activate old board hole v0", 0, false, GameMessages.CAPTURE_OLD_BOARD_FINAL, -10297, -10297, -10297, -10297, holeV0Active, new float[] { 0 }, null);
		new SetAttributeAction(this, "activate old board hole v1", 0, false, GameMessages.CAPTURE_OLD_BOARD_FINAL, -10297, -10297, -10297, -10297, holeV1Active, new float[] { 1 }, null);
		new SetAttributeAction(this, "de-activate old board hole v1", 0, false, GameMessages.GO_TO_MINIGAME, -10297, -10297, -10297, -10297, holeV1Active, new float[] { 0 }, null);

		// lock the second hole during multiball
		new SetAttributeAction(this, "activate old board hole v0", 0, false, 745, -10297, -10297, -10297, -10297, multiballLock, new float[] { 0 }, null);
		// multiballLock becomes 1 on 732, the id the Multi ball cheat sends and that plays the
		// MULTIBALL sound, and returns to 0 on 745. v1 reads it through setDoubleLockFlag.
		new SetAttributeAction(this, "de-activate old board hole v0", 0, false, 732, -10297, -10297, -10297, -10297, multiballLock, new float[] { 1 }, null);

		// count the balls in play
		go = addGameObject("ball counter");

		// The ball counter takes messages 76 and 77. When its value reaches 1 it sends 745, which
		// clears multiballLock above.
		IntAttribute ballCounterAttr = getNewIntAttribute(0);
		IntCounterBehaviour ballCounter = new IntCounterBehaviour(ballCounterAttr, 76, 77, 0);
		ballCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 745), 1, false);
		go.addBehaviour(ballCounter);
	}

	/**
	 * The score add-on's state mask adds _stateGameOver to the default general state, so it is
	 * also active after the game ends. It is handed to createMatrixDisplay along with ballsLeft,
	 * and the whole object is reset on a new game.
	 */
	@Override
	protected void matrixInit() throws AssetNotFoundException
	{
		go = addGameObject("score addon", _defaultGeneralState | _stateGameOver, _defaultGraphicsState, 0);

		BaseballScoreMatrixAddOn scoreAddOn = new BaseballScoreMatrixAddOn(this, screenWidth, _alwaysTrue, Assets.Fonts.scoreFont, _df, getNewFloatAttribute(0));
		go.addBehaviour(scoreAddOn);
		resetOnNewGame.add(go);

		createMatrixDisplay(screenWidth, screenHeight, new MatrixAddOn[] { scoreAddOn }, resetOnNewGame, 850, ballsLeft);
	}

	/**
	 * Adds the bottom-right pin, two doors and the right pin-wall trigger area. The pin sends 791,
	 * RIGHT_PIN_HIT, and message 74 with 0 and a random value between −800 and −600. The right
	 * door is keyed to RAISE_RIGHT_PIN_WALL and ALL_TARGETS_RIGHT. The left door is keyed to
	 * BOTTOM_LEFT_CAPTURE and ALL_TARGETS_LEFT, and both doors are reset on each new ball.
	 */
	@Override
	protected void pinsInit() throws GameEngineLoadingException
	{
		int pinX, pinY, pinZOrder;

		pinZOrder = 30;
		pinX = 522;
		pinY = 867;
		createPin("bottom right", resetOnNewGame, pinX, pinY, pinZOrder, 0, 0, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, 791)).add(
				new SimpleMessageDescriptor(2, GameMessages.RIGHT_PIN_HIT)).add(
				new VariableMessageDescriptor(1, 74, new RandomValue(0f), new RandomValue(-800f, -600f), null, null)));

		// doors
		createDoor("right_door", 36, 36, 511, 0, resetOnNewBall, 201, 0, 35, -25, GameMessages.RAISE_RIGHT_PIN_WALL, GameMessages.ALL_TARGETS_RIGHT, false, null, null, 0, 0);
		createDoor("left_door", 36, 36, 511, 0, resetOnNewBall, 201, 0, 35, +25, GameMessages.BOTTOM_LEFT_CAPTURE, GameMessages.ALL_TARGETS_LEFT, false, null, null, 0, 0);

		// right wall trigger area
		createReverseTriggerArea("right pin wall trigger area", 36, 511, 0, resetOnNewGame, 0, 512, 800, 40, 76, GameMessages.RIGHT_PIN_HIT, GameMessages.RAISE_RIGHT_PIN_WALL, new SimpleMessageDescriptor(2, GameMessages.RAISE_RIGHT_PIN_WALL));
	}

	/**
	 * The plunger is reset on a new game, on each new ball, and when the ball leaves it. Its step
	 * count comes from the zone element, and 706 is the message postGeneralInit maps to the LAUNCH
	 * sound.
	 */
	@Override
	protected void plungerInit() throws GameEngineLoadingException
	{
		ZoneElement ze;

		ze = _zoneAssets.getElement("plunger");

		go = createPlunger(ze, 4, 511, 4, 0, 220, ze.getNbSteps(), ze.getNbSteps() - 1, 0.005f, 0.1f, 706, 707, ze.getX(), fi(409), fi(40), fi(4000), 708, 705, resetOnNewGame, aboveFloor);
		resetOnNewBall.add(go);
		resetOnBallLeavingPlunger.add(go);
	}

	/**
	 * Must run before any hook that reads aboveFloor. It sets the zone's state and level counts,
	 * the per-level drawing tables, the multiball launch values, and the NEW_BATTER and
	 * CHANGE_INNING reset actions.
	 */
	@Override
	protected void preInit()
	{
		_showShapes = false;

		_speedLimit = 1200;
		ZoneLayer zl;
		zl = _zoneAssets.getLayer("main");
		aboveFloor = new AboveLayer(zl.above, zl.getAboveX(), zl.getAboveY());

		_statesAll = 511;
		_nbStates = 9;
		_nbLevels = 3;
		// _levels, _ballsLevelZOrder, _aboves and _boundingBoxes are parallel arrays indexed by
		// level. The main table (0) gets z 250 and aboveFloor, the ramp (1) gets 550, and the old
		// board (2) gets 960. All three bounding boxes span the whole scaled table.
		_levels = new int[] { MAIN_TABLE, RAMP, OLDBOARD };
		// defines the order in which the levels will be drawn and potentially hidden
		_ballsLevelZOrder = new int[] { 250, 550, 960 };
		_aboves = new AboveLayer[] { aboveFloor, null, null };
		_boundingBoxes = new Rect2[] { new Rect2(0, 0, pinballWidthSc, pinballHeightSc), new Rect2(0, 0, pinballWidthSc, pinballHeightSc), new Rect2(0, 0, pinballWidthSc, pinballHeightSc) };

		// msgAddMultiBall is 769, the id the holesInit MessageAction sends twice on 732. multiX
		// and multiY hold fi(454) and fi(109), beside the top hole at (453, 108), with zero
		// velocity. nbMaxMultiBall of 3 matches the three balls ballInit creates.
		msgAddMultiBall = 769;
		multiX = getNewIntAttribute(fi(454));
		multiY = getNewIntAttribute(fi(109));
		multiVx = 0;
		multiVy = 0;

		nbMaxMultiBall = 3;
		_multiBallLevel = 0;

		resetOnNewBatter = new ResetAction(this, 0, false, GameMessages.NEW_BATTER, -10297, -10297, -10297, -10297);
		resetOnNewInning = new ResetAction(this, 0, false, GameMessages.CHANGE_INNING, -10297, -10297, -10297, -10297);
	}

	/**
	 * Builds the ramp level: its collision table with bounceRamp and launch point fi(31), fi(152),
	 * the on_top_of_flipper image at ZORDER_RAMP, and two level 1 rectangles. A ball entering them
	 * sends message 140 with 0 and 16, or 0 and 15.
	 */
	@Override
	protected void rampsInit() throws GameEngineLoadingException
	{
		go = addGameObject("ramp");
		ZoneLayer zl;
		CollidableTableBehaviour table;
		zl = _zoneAssets.getLayer("ramp");

		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(1)));
		table = new CollidableTableBehaviour(getNewBooleanAttribute(true), zl.solidPoints, zl.allowedPoints, zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(), bounceRamp, 1.25f, fi(31), fi(152), _zoneAssets.getScalingFactor(), zl.getBallRadius());
		go.addBehaviour(table);
		go.addBehaviour(_zoneAssets.getElement("on_top_of_flipper").getSingleGraphicalBehaviour(this, 0, 0, null, ZORDER_RAMP, _alwaysTrue, false, 0));

		go = addGameObject("speed patch ramp");
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(1)));
		DimensionAttribute size = getNewDimensionAttribute(0, 0);
		go.addBehaviour(new ShapeBehaviour(new RectangularShape(size, fi(56), fi(75))));
		go.addBehaviour(new TriggerableBehaviour(this, getNewBooleanAttribute(true), getNewPositionAttribute(fi(76), fi(295)), size, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(1, 140, 0f, 16f)), 0, false, getNewBooleanAttribute(false)));

		go = addGameObject("speed patch hit ramp");
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(1)));
		size = getNewDimensionAttribute(0, 0);
		go.addBehaviour(new ShapeBehaviour(new RectangularShape(size, fi(59), fi(43))));
		go.addBehaviour(new TriggerableBehaviour(this, getNewBooleanAttribute(true), getNewPositionAttribute(fi(481), fi(293)), size, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(1, 140, 0f, 15f)), 0, false, getNewBooleanAttribute(false)));
	}

	/**
	 * BaseballScorer maps each listed message id to a point value. For example, each bumper hit
	 * sends 711 and earns 1450, and a target hit sends 725 for 2500. allStarVisible drives the
	 * mult_x5_on light and is handed to the scorer together with the 511 state mask.
	 */
	@Override
	protected void scoreInit() throws UnknownZoneElementException, GameEngineLoadingException
	{
		go = addGameObject("scorer");

		BooleanAttribute allStarVisible = getNewBooleanAttribute(false);
		go.addBehaviour(_zoneAssets.getElement("mult_x5_on").getSingleGraphicalBehaviour(this, 0, 0, null, 201, allStarVisible, false, 0));
		BaseballScorer scorer = new BaseballScorer(this, allStarVisible, 511);
		// table specific score messages
		scorer.addScoreMessage(711, 1450);
		scorer.addScoreMessage(743, 425);
		scorer.addScoreMessage(725, 2500);
		scorer.addScoreMessage(734, 750);
		scorer.addScoreMessage(728, 137);
		scorer.addScoreMessage(GameMessages.ACTIVATE_RAMP_HOLE, 25000);
		scorer.addScoreMessage(GameMessages.ALL_BOTTOM_TRIGGER_HIT, 55444);
		scorer.addScoreMessage(GameMessages.ALL_STARS, 55444);
		scorer.addScoreMessage(GameMessages.ALL_TARGETS_CENTER, 25444);
		scorer.addScoreMessage(GameMessages.ALL_TARGETS_LEFT, 25444);
		scorer.addScoreMessage(GameMessages.ALL_TARGETS_RIGHT, 25444);
		scorer.addScoreMessage(GameMessages.ALL_TARGETS_TOP, 10000);
		scorer.addScoreMessage(GameMessages.BONUS_DOUBLE, 400000);
		scorer.addScoreMessage(GameMessages.BONUS_HOMERUN, 1000000);
		scorer.addScoreMessage(GameMessages.BONUS_SINGLE, 500000);
		scorer.addScoreMessage(GameMessages.BONUS_TRIPLE, 750000);
		scorer.addScoreMessage(GameMessages.BONUS_SACRIFICE, 500000);
		scorer.addScoreMessage(GameMessages.BONUS_GRANDSLAM, 10000000);
		scorer.addScoreMessage(GameMessages.BOTTOM_LEFT_CAPTURE, 14232);
		scorer.addScoreMessage(GameMessages.CAPTURE_OLD_BOARD, 14302);
		scorer.addScoreMessage(GameMessages.CURSE_INCREASE, 15022);
		scorer.addScoreMessage(GameMessages.CYCLE, 150000);
		scorer.addScoreMessage(GameMessages.DOUBLE_PLAY, 300000);
		scorer.addScoreMessage(GameMessages.END_CURSE, 150000);
		scorer.addScoreMessage(GameMessages.HIT_ERROR, 0);
		scorer.addScoreMessage(GameMessages.HIT_CATCH, 10000);
		scorer.addScoreMessage(GameMessages.HIT_FOUL, 25000);
		scorer.addScoreMessage(GameMessages.HIT_POWER, 25000);
		scorer.addScoreMessage(GameMessages.HIT_SACRIFICE, 75000);
		scorer.addScoreMessage(GameMessages.HIT_SINGLE, 50000);
		scorer.addScoreMessage(GameMessages.HIT_DOUBLE, 100000);
		scorer.addScoreMessage(GameMessages.HIT_TRIPLE, 150000);
		scorer.addScoreMessage(GameMessages.HIT_HOMERUN, 200000);
		scorer.addScoreMessage(GameMessages.GRANDSLAM, 500000);
		scorer.addScoreMessage(GameMessages.NATURAL_CYCLE, 0);
		scorer.addScoreMessage(GameMessages.POLE_HIT, 10000);
		scorer.addScoreMessage(GameMessages.RUNS_CHANGED, 100000);
		scorer.addScoreMessage(GameMessages.RIGHT_PIN_HIT, 25501);
		scorer.addScoreMessage(GameMessages.START_CURSE, 75000);
		scorer.addScoreMessage(GameMessages.STOLEN_BASE, 250000);
		scorer.addScoreMessage(GameMessages.STOLEN_HOME, 500000);
		scorer.addScoreMessage(GameMessages.STRIKEOUT, 20000);
		scorer.addScoreMessage(GameMessages.TRIPLE_PLAY, 500000);
		scorer.addScoreMessage(GameMessages.GO_TO_MINIGAME, 100000);
		scorer.addScoreMessage(GameMessages.CHANGE_INNING, 50000);

		go.addBehaviour(scorer);

		// general score messages
		LongCounterBehaviour scoreCounter = new LongCounterBehaviour(scoreAttr, 0, 0, 170, true, 0, Long.MAX_VALUE);
		scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 712), 2000000, false);
		scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 712), 10000000, false);

		// The per-ball score raises 733 once it reaches freeRideScore. It is reset on each new
		// ball, as is the scorer's multiplier attribute, while the scorer itself is reset on a new
		// game.
		LongCounterBehaviour currentBallScoreCounter = new LongCounterBehaviour(currentBallScore, 0, 0, 0, true, 0, Long.MAX_VALUE);
		currentBallScoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 733), freeRideScore, false);

		go.addBehaviour(scoreCounter);
		go.addBehaviour(currentBallScoreCounter);
		resetOnNewGame.add(scoreCounter);
		resetOnNewBall.add(currentBallScoreCounter);

		resetOnNewBall.add(scorer.getMultiplierAttr());

		resetOnNewGame.add(scorer);
	}

	/**
	 * Builds the main playfield. It adds the floor image, then a collision table with four bumper
	 * and two slingshot areas, two one-way drop-zone segments and five poles. It then calls
	 * powerInit, so the power accumulator exists whenever the table does.
	 */
	@Override
	protected void tableInit() throws GameEngineLoadingException
	{
		go = addGameObject("table");

		PositionAttribute pos;
		ZoneLayer zl;
		CollidableTableBehaviour table;

		zl = _zoneAssets.getLayer("main");
		pos = getNewPositionAttribute(0, 0);
		XBitmap floor = zl.floor;
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(floor, floor.getWidth(), floor.getHeight(), 0, 0, true, getNewPositionAttribute(0, 0), null, 200, getNewBooleanAttribute(true), false, 0, pos, 0, false));

		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(0)));
		table = new CollidableTableBehaviour(getNewBooleanAttribute(true), zl.solidPoints, zl.allowedPoints, zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(), bounceHard, 1.25f, fi(308), fi(460), _zoneAssets.getScalingFactor(), zl.getBallRadius());

		// Bumper push-back is Assets.settings.slingshotPushBack times 0.8, and the slingshots
		// below use 0.5. Every bumper sends 711, BUMPER_HIT, its own position message (flashed by
		// bumperInit) and POWER_BUMPER, which powerInit counts.
		float bumperDampener = 0.8f;

		table.registerElementAreaWH(fi(244), fi(138), fi(75), fi(71), new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, 711)).add(
				new SimpleMessageDescriptor(2, GameMessages.BUMPER_HIT)).add(
				new SimpleMessageDescriptor(2, GameMessages.BUMPER_TOP_LEFT)).add(
				new SimpleMessageDescriptor(2, GameMessages.POWER_BUMPER)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack * bumperDampener);
		table.registerElementAreaWH(fi(336), fi(139), fi(78), fi(70), new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, 711)).add(
				new SimpleMessageDescriptor(2, GameMessages.BUMPER_HIT)).add(
				new SimpleMessageDescriptor(2, GameMessages.BUMPER_TOP_RIGHT)).add(
				new SimpleMessageDescriptor(2, GameMessages.POWER_BUMPER)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack * bumperDampener);
		table.registerElementAreaWH(fi(233), fi(229), fi(75), fi(56), new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, 711)).add(
				new SimpleMessageDescriptor(2, GameMessages.BUMPER_HIT)).add(
				new SimpleMessageDescriptor(2, GameMessages.BUMPER_BOTTOM_LEFT)).add(
				new SimpleMessageDescriptor(2, GameMessages.POWER_BUMPER)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack * bumperDampener);
		table.registerElementAreaWH(fi(342), fi(238), fi(67), fi(53), new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, 711)).add(
				new SimpleMessageDescriptor(2, GameMessages.BUMPER_HIT)).add(
				new SimpleMessageDescriptor(2, GameMessages.BUMPER_BOTTOM_RIGHT)).add(
				new SimpleMessageDescriptor(2, GameMessages.POWER_BUMPER)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack * bumperDampener);

		// slingshots
		table.registerElementAreaWH(fi(158), fi(690), fi(45), fi(98), new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, 734)).add(
				new SimpleMessageDescriptor(2, GameMessages.SLINGSHOT_LEFT)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack * 0.5f);
		table.registerElementAreaWH(fi(403), fi(688), fi(49), fi(98), new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, 734)).add(
				new SimpleMessageDescriptor(2, GameMessages.SLINGSHOT_RIGHT)), Assets.settings.bumperBounce, Assets.settings.slingshotPushBack * 0.5f);

		go.addBehaviour(table);
		go = addGameObject("drop zone segment");
		PositionAttribute spos = getNewPositionAttribute(fi(574), fi(509));
		go.addBehaviour(new ShapeBehaviour(new SegmentShape(getNewDimensionAttribute(0, 0), fi(-19), fi(29))));
		go.addBehaviour(new OneWayCollidableBehaviour(this, getNewBooleanAttribute(true), spos, null, bounceHard, 5));
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(0)));
		if (_showShapes)
		{
			go.addBehaviour(new ShapeGraphicalBehaviour(spos, true, 800, getNewBooleanAttribute(true), false, 0, -8388864));
		}

		go = addGameObject("drop zone segment");
		spos = getNewPositionAttribute(fi(551), fi(537));
		go.addBehaviour(new ShapeBehaviour(new SegmentShape(getNewDimensionAttribute(0, 0), fi(-23), fi(19))));
		go.addBehaviour(new OneWayCollidableBehaviour(this, getNewBooleanAttribute(true), spos, null, bounceHard, 5));
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(0)));
		if (_showShapes)
		{
			go.addBehaviour(new ShapeGraphicalBehaviour(spos, true, 800, getNewBooleanAttribute(true), false, 0, -8388864));
		}

		// Each row holds x and y, then four values passed to SegmentShape. Pole i sends POLE_HIT +
		// i. For example, pole 4 at (327, 110) sends POLE_HIT + 4 = 505, the id lightsInit blinks
		// pole_light_on_4 for and postGeneralInit maps to POLE. The y position is raised by fi(2).
		int[][] polePositions = {
				{ 76, 176, 0, 0, 6, 0 },
				{ 90, 404, 0, 4, 5, 0 },
				{ 159, 368, 0, 4, 5, 0 },
				{ 468, 330, 0, 0, 6, 5 },
				{ 327, 110, 0, 0, 13, -1 } };

		// poles
		for (int i = 0; i < polePositions.length; i++)
		{
			go = addGameObject("pole " + i);

			go.addBehaviour(new ShapeBehaviour(new SegmentShape(getNewDimensionAttribute(0, 0), fi(polePositions[i][2]), fi(polePositions[i][3]), fi(polePositions[i][4]),
					fi(polePositions[i][5]))));
			go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(0)));
			pos = getNewPositionAttribute(fi(polePositions[i][0]), fi(polePositions[i][1]) + fi(2));
			go.addBehaviour(new SingleDirectionCollidableBehaviour(_alwaysTrue, pos, new SimpleMessageDescriptor(2, GameMessages.POLE_HIT + i), 10f, new Vector(-1f, -100f), bounceHard, getNewFloatAttribute(10f)));
		}

		powerInit();
	}

	/**
	 * Counts POWER_BUMPER from the four bumpers. On values 1 to 9 it sends POWER_ACC_CHANGED +
	 * (value − 1), lighting power_light_on_0 up to _8 in turn. On 10 it sends HIT_POWER and
	 * resets, and HIT_POWER switches the lights off and flashes bats_on_fire. Example: the third
	 * bumper hit since the last reset sends POWER_ACC_CHANGED + 2 = 427 and turns on
	 * power_light_on_2.
	 */
	protected void powerInit() throws UnknownZoneElementException, GameEngineLoadingException
	{
		// Power accumulation
		go = addGameObject("power accumulator");
		IntAttribute counter = getNewIntAttribute(0);
		IntCounterBehaviour behCount = new IntCounterBehaviour(counter, GameMessages.POWER_BUMPER, 0, 0);
		behCount.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.POWER_ACC_CHANGED), 1, false);
		behCount.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.POWER_ACC_CHANGED + 1), 2, false);
		behCount.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.POWER_ACC_CHANGED + 2), 3, false);
		behCount.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.POWER_ACC_CHANGED + 3), 4, false);
		behCount.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.POWER_ACC_CHANGED + 4), 5, false);
		behCount.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.POWER_ACC_CHANGED + 5), 6, false);
		behCount.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.POWER_ACC_CHANGED + 6), 7, false);
		behCount.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.POWER_ACC_CHANGED + 7), 8, false);
		behCount.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.POWER_ACC_CHANGED + 8), 9, false);
		behCount.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.HIT_POWER), 10, true);
		go.addBehaviour(behCount);

		GameObject goPowerAcc = addGameObject("power accumulator lights");
		for (int i = 0; i < 10; i++)
		{
			BooleanAttribute visible = getNewBooleanAttribute(false);
			goPowerAcc.addBehaviour(_zoneAssets.getElement("power_light_on_" + i).getSingleGraphicalBehaviour(this, 0, 0, null, 201, visible, false, 0));
			goPowerAcc.addBehaviour(new SwitchBehaviour(visible, GameMessages.POWER_ACC_CHANGED + i, GameMessages.HIT_POWER, null));
		}

		go = addGameObject("bats on fire");
		BooleanAttribute vis;
		vis = getNewBooleanAttribute(false);
		go.addBehaviour(_zoneAssets.getElement("bats_on_fire").getSingleGraphicalBehaviour(this, 0, 0, null, 201, vis, false, 0));
		go.addBehaviour(new OnOffAnimationBehaviour(vis, GameMessages.HIT_POWER, 0, 0.5f, getNewFloatAttribute(0), 0, null, 4, getNewIntAttribute(0), false, true));
	}

	/**
	 * Creates the top-right segment, fourteen targets, their lights, completion animations, the
	 * left, right and top completion checks, and the all-stars counter. Each target sends
	 * TARGET_HIT plus its Targets index (for example, LEFT_2 gives 535), 725 (2500 points), and
	 * either a CHECK_TARGETS_* message or TARGET_HIT_CENTER_GENERIC for the center four.
	 */
	@Override
	protected void targetsInit() throws GameEngineLoadingException
	{
		int segmentStartX = 123;
		int segmentStartY = 65;

		int segmentVX = 5;
		int segmentVY = 5;
		int bounceAngle = 0;
		// Hitting the top-right segment counts as hitting TOP_3 and TOP_4 at once. It sends both
		// TARGET_HIT messages, 725 twice, and a single CHECK_TARGETS_TOP.
		createCollidableSegment("top right targets", segmentStartX, segmentStartY, segmentVX, segmentVY, bounceAngle, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT + Targets.TOP_3)).add(
				new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT + Targets.TOP_4)).add(
				new SimpleMessageDescriptor(2, 725)).add(
				new SimpleMessageDescriptor(2, 725)).add(
				new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_TOP)));

		go = createTarget(resetOnNewGame, "target_center_1", 4, 511, 0, 0, 201, 16, GameMessages.TARGET_HIT + Targets.CENTER_1, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.CENTER_1)).add(
				new SimpleMessageDescriptor(2, 725)).add(
				new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_CENTER_GENERIC)), null);
		go = createTarget(resetOnNewGame, "target_center_2", 4, 511, 0, 0, 201, 16, GameMessages.TARGET_HIT + Targets.CENTER_2, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.CENTER_2)).add(
				new SimpleMessageDescriptor(2, 725)).add(
				new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_CENTER_GENERIC)), null);
		go = createTarget(resetOnNewGame, "target_center_3", 4, 511, 0, 0, 201, 17, GameMessages.TARGET_HIT + Targets.CENTER_3, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.CENTER_3)).add(
				new SimpleMessageDescriptor(2, 725)).add(
				new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_CENTER_GENERIC)), null);
		go = createTarget(resetOnNewGame, "target_center_4", 4, 511, 0, 0, 201, 17, GameMessages.TARGET_HIT + Targets.CENTER_4, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.CENTER_4)).add(
				new SimpleMessageDescriptor(2, 725)).add(
				new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_CENTER_GENERIC)), null);

		go = createTarget(resetOnNewGame, "target_right_top", 4, 511, 0, 0, 201, 18, GameMessages.TARGET_HIT + Targets.RIGHT_1, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.RIGHT_1)).add(
				new SimpleMessageDescriptor(2, 725)).add(
				new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_RIGHT)), null);
		go = createTarget(resetOnNewGame, "target_right_mid", 4, 511, 0, 0, 201, 18, GameMessages.TARGET_HIT + Targets.RIGHT_2, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.RIGHT_2)).add(
				new SimpleMessageDescriptor(2, 725)).add(
				new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_RIGHT)), null);
		go = createTarget(resetOnNewGame, "target_right_bot", 4, 511, 0, 0, 201, 18, GameMessages.TARGET_HIT + Targets.RIGHT_3, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.RIGHT_3)).add(
				new SimpleMessageDescriptor(2, 725)).add(
				new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_RIGHT)), null);

		go = createTarget(resetOnNewGame, "target_left_1", 4, 511, 0, 0, 201, 19, GameMessages.TARGET_HIT + Targets.LEFT_1, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.LEFT_1)).add(
				new SimpleMessageDescriptor(2, 725)).add(
				new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_LEFT)), aboveFloor);
		go = createTarget(resetOnNewGame, "target_left_2", 4, 511, 0, 0, 201, 19, GameMessages.TARGET_HIT + Targets.LEFT_2, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.LEFT_2)).add(
				new SimpleMessageDescriptor(2, 725)).add(
				new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_LEFT)), aboveFloor);
		go = createTarget(resetOnNewGame, "target_left_3", 4, 511, 0, 0, 201, 19, GameMessages.TARGET_HIT + Targets.LEFT_3, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.LEFT_3)).add(
				new SimpleMessageDescriptor(2, 725)).add(
				new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_LEFT)), aboveFloor);

		go = createTarget(resetOnNewGame, "target_top_1", 4, 511, 0, 0, 201, 20, GameMessages.TARGET_HIT + Targets.TOP_1, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.TOP_1)).add(
				new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_TOP)).add(
				new SimpleMessageDescriptor(2, 725)), aboveFloor);
		go = createTarget(resetOnNewGame, "target_top_2", 4, 511, 0, 0, 201, 20, GameMessages.TARGET_HIT + Targets.TOP_2, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.TOP_2)).add(
				new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_TOP)).add(
				new SimpleMessageDescriptor(2, 725)), aboveFloor);
		go = createTarget(resetOnNewGame, "target_top_3", 4, 511, 0, 0, 201, 22, GameMessages.TARGET_HIT + Targets.TOP_3, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.TOP_3)).add(
				new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_TOP)).add(
				new SimpleMessageDescriptor(2, 725)), null);
		go = createTarget(resetOnNewGame, "target_top_4", 4, 511, 0, 0, 201, 22, GameMessages.TARGET_HIT + Targets.TOP_4, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.TOP_4)).add(
				new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_TOP)).add(
				new SimpleMessageDescriptor(2, 725)), null);

		// lights on the center targets
		targetLights = new GameObject[Targets.NUM_TARGETS];
		targetLights[0] = createSwitchableBitmap("target_catch_light_on_0", 36, 511, 0, resetOnNewGame, 201, GameMessages.TARGET_HIT + Targets.CENTER_1, GameMessages.ALL_TARGETS_CENTER, null, false, false, null);
		targetLights[1] = createSwitchableBitmap("target_catch_light_on_1", 36, 511, 0, resetOnNewGame, 201, GameMessages.TARGET_HIT + Targets.CENTER_2, GameMessages.ALL_TARGETS_CENTER, null, false, false, null);
		targetLights[2] = createSwitchableBitmap("target_catch_light_on_2", 36, 511, 0, resetOnNewGame, 201, GameMessages.TARGET_HIT + Targets.CENTER_3, GameMessages.ALL_TARGETS_CENTER, null, false, false, null);
		targetLights[3] = createSwitchableBitmap("target_catch_light_on_3", 36, 511, 0, resetOnNewGame, 201, GameMessages.TARGET_HIT + Targets.CENTER_4, GameMessages.ALL_TARGETS_CENTER, null, false, false, null);

		// lights on the top targets
		for (int i = 0; i < 4; i++)
		{
			// Top lights are named from 1 and only the first two draw with aboveFloor. Left and
			// right lights are named from 0. Every light switches on with its own TARGET_HIT
			// message and off with its group's ALL_TARGETS message.
			targetLights[Targets.TOP_1 + i] = createSwitchableBitmap("target_top_light_on_" + (i + 1), 36, 511, 0, resetOnNewGame, 201, GameMessages.TARGET_HIT + Targets.TOP_1 + i, GameMessages.ALL_TARGETS_TOP, null, false, false, (i < 2) ? aboveFloor : null);
		}

		// lights on the left targets
		for (int i = 0; i < 3; i++)
		{
			targetLights[Targets.LEFT_1 + i] = createSwitchableBitmap("target_left_light_on_" + i, 36, 511, 0, resetOnNewGame, 201, GameMessages.TARGET_HIT + Targets.LEFT_1 + i, GameMessages.ALL_TARGETS_LEFT, null, false, false, null);
		}

		// lights on the right targets
		for (int i = 0; i < 3; i++)
		{
			targetLights[Targets.RIGHT_1 + i] = createSwitchableBitmap("target_right_light_on_" + i, 36, 511, 0, resetOnNewGame, 201, GameMessages.TARGET_HIT + Targets.RIGHT_1 + i, GameMessages.ALL_TARGETS_RIGHT, null, false, false, null);
		}

		// animations on the center targets
		createClonedAnimation(new GameObject[] { targetLights[Targets.CENTER_1], targetLights[Targets.CENTER_2], targetLights[Targets.CENTER_3], targetLights[Targets.CENTER_4] }, "anim center target lights", GameMessages.ALL_TARGETS_CENTER, 0, 0, 0.3f, 5, false, 202, resetOnNewGame);

		// animations on the left targets
		createClonedAnimation(new GameObject[] { targetLights[Targets.LEFT_1], targetLights[Targets.LEFT_2], targetLights[Targets.LEFT_3] }, "anim left target lights", GameMessages.ALL_TARGETS_LEFT, 0, 0, 0.3f, 5, false, 202, resetOnNewGame);

		// animations on the right targets
		createClonedAnimation(new GameObject[] { targetLights[Targets.RIGHT_1], targetLights[Targets.RIGHT_2], targetLights[Targets.RIGHT_3] }, "anim right target lights", GameMessages.ALL_TARGETS_RIGHT, 0, 0, 0.3f, 5, false, 202, resetOnNewGame);

		go = addGameObject("left targets");
		// On CHECK_TARGETS_LEFT this looks at the three left lights' switch values, and its bag
		// sends ALL_TARGETS_LEFT together with DOUBLE_PLAY_INCREASE. ALL_TARGETS_LEFT then clears
		// those lights, runs their cloned animation and opens the left door.
		BooleanAttributeSetBehaviour set = new BooleanAttributeSetBehaviour(new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, GameMessages.ALL_TARGETS_LEFT)).add(
				new SimpleMessageDescriptor(2, GameMessages.DOUBLE_PLAY_INCREASE)), GameMessages.CHECK_TARGETS_LEFT, -1, -1);
		set.addAttribute(targetLights[Targets.LEFT_1].getSwitchBehaviour().getValue());
		set.addAttribute(targetLights[Targets.LEFT_2].getSwitchBehaviour().getValue());
		set.addAttribute(targetLights[Targets.LEFT_3].getSwitchBehaviour().getValue());
		go.addBehaviour(set);

		go = addGameObject("right targets");
		// The right group works the same way, pairing ALL_TARGETS_RIGHT with STEAL_INCREASE.
		// ALL_TARGETS_RIGHT also drives the right door and plays OPEN_LANE.
		BooleanAttributeSetBehaviour set1 = new BooleanAttributeSetBehaviour(new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, GameMessages.ALL_TARGETS_RIGHT)).add(
				new SimpleMessageDescriptor(2, GameMessages.STEAL_INCREASE)), GameMessages.CHECK_TARGETS_RIGHT, -1, -1);
		set1.addAttribute(targetLights[Targets.RIGHT_1].getSwitchBehaviour().getValue());
		set1.addAttribute(targetLights[Targets.RIGHT_2].getSwitchBehaviour().getValue());
		set1.addAttribute(targetLights[Targets.RIGHT_3].getSwitchBehaviour().getValue());
		go.addBehaviour(set1);

		// animations on the top targets
		createClonedAnimation(new GameObject[] { targetLights[Targets.TOP_1], targetLights[Targets.TOP_2], targetLights[Targets.TOP_3], targetLights[Targets.TOP_4] }, "anim right target lights", GameMessages.ALL_TARGETS_TOP, 0, 0, 0.3f, 5, false, 202, resetOnNewGame);

		go = addGameObject("top targets");
		BooleanAttributeSetBehaviour set2 = new BooleanAttributeSetBehaviour(new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, GameMessages.ALL_TARGETS_TOP)), GameMessages.CHECK_TARGETS_TOP, -1, -1);
		set2.addAttribute(targetLights[Targets.TOP_1].getSwitchBehaviour().getValue());
		set2.addAttribute(targetLights[Targets.TOP_2].getSwitchBehaviour().getValue());
		set2.addAttribute(targetLights[Targets.TOP_3].getSwitchBehaviour().getValue());
		set2.addAttribute(targetLights[Targets.TOP_4].getSwitchBehaviour().getValue());
		go.addBehaviour(set2);

		// The all-stars counter counts ALL_TARGETS_TOP. Values 1 and 2, sent as ALL_STAR_COUNTER,
		// turn star lights 0 and 1 on. Value 3 sends ALMOST_ALLSTARS, which blinks all three,
		// using the same staggered timing as the multiball lights. Value 4 sends ALL_STARS, worth
		// 55444, and resets.
		BooleanAttribute[] starLights = new BooleanAttribute[3];
		starLights[0] = getNewBooleanAttribute(false);
		starLights[1] = getNewBooleanAttribute(false);
		starLights[2] = getNewBooleanAttribute(false);
		go.addBehaviour(_zoneAssets.getElement("allstars_light_on_1").getSingleGraphicalBehaviour(this, 0, 0, null, 201, starLights[0], false, 0));
		go.addBehaviour(_zoneAssets.getElement("allstars_light_on_2").getSingleGraphicalBehaviour(this, 0, 0, null, 201, starLights[1], false, 0));
		go.addBehaviour(_zoneAssets.getElement("allstars_light_on_3").getSingleGraphicalBehaviour(this, 0, 0, null, 201, starLights[2], false, 0));

		IntAttribute counterAttr = getNewIntAttribute(0);
		IntCounterBehaviour counter = new IntCounterBehaviour(counterAttr, GameMessages.ALL_TARGETS_TOP, 0, GameMessages.ALL_STAR_COUNTER);
		counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.ALMOST_ALLSTARS), 3, false); // almost allstars message
		counter.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.ALL_STARS)), 4, true); // Bonus completed, reset
		go.addBehaviour(counter);

		new SetAttributeAction(this, _alwaysTrue, "turn star 1 on", 0, false, GameMessages.ALL_STAR_COUNTER, 1, -10297, -10297, -10297, starLights[0], new float[] { 1 }, null);
		new SetAttributeAction(this, _alwaysTrue, "turn star 1 on", 0, false, GameMessages.ALL_STAR_COUNTER, 2, -10297, -10297, -10297, starLights[1], new float[] { 1 }, null);

		float timeOn = 0.2f;
		go.addBehaviour(new OnOffAnimationBehaviour(starLights[0], GameMessages.ALMOST_ALLSTARS, GameMessages.ALL_STARS, timeOn, timeOn * 2, getNewFloatAttribute(0), 0,
				null, 0, getNewIntAttribute(0), false, true));
		go.addBehaviour(new OnOffAnimationBehaviour(starLights[1], GameMessages.ALMOST_ALLSTARS, GameMessages.ALL_STARS, timeOn, timeOn, getNewFloatAttribute(0),
				timeOn, null, 0, getNewIntAttribute(0), false, true));
		go.addBehaviour(new OnOffAnimationBehaviour(starLights[2], GameMessages.ALMOST_ALLSTARS, GameMessages.ALL_STARS, timeOn, 0, getNewFloatAttribute(0),
				timeOn * 2, null, 0, getNewIntAttribute(0), false, true));
	}

	@Override
	protected void missionInit() throws GameEngineLoadingException
	{
	}

	/**
	 * Creates three balls that differ only in index and name. All start at (ballX, ballY) with
	 * safe point (safeX, safeY). Each carries the main ball bitmap and the oldboard_ball bitmap
	 * with oldboardBallRadius, so any of them can be used on level 2.
	 */
	@Override
	protected void ballInit() throws ObjectCreationException, GameEngineLoadingException
	{
		float angle = 0;
		int speed = 0;
		int ballType = 1;
		createBall(0, "ball 1", 36, 511, 0, resetOnNewGame, ballX, ballY, ff(13.1f), 0, speedLimitAttr, angle, speed, Assets.settings.friction, physics.getGravity(), -5f, 5, true, "unused", oldboardBallRadius,
				_zoneAssets.getElement("ball").getBitmap(), _zoneAssets.getElement("oldboard_ball").getBitmap(), 2, true, ballType, null, 0, safeX, safeY);
		createBall(1, "ball 2", 36, 511, 0, resetOnNewGame, ballX, ballY, ff(13.1f), 0, speedLimitAttr, angle, speed, Assets.settings.friction, physics.getGravity(), -5f, 5, true, "unused", oldboardBallRadius,
				_zoneAssets.getElement("ball").getBitmap(), _zoneAssets.getElement("oldboard_ball").getBitmap(), 2, true, ballType, null, 0, safeX, safeY);
		createBall(2, "ball 3", 36, 511, 0, resetOnNewGame, ballX, ballY, ff(13.1f), 0, speedLimitAttr, angle, speed, Assets.settings.friction, physics.getGravity(), -5f, 5, true, "unused", oldboardBallRadius,
				_zoneAssets.getElement("ball").getBitmap(), _zoneAssets.getElement("oldboard_ball").getBitmap(), 2, true, ballType, null, 0, safeX, safeY);
	}

	/**
	 * The state values used here are single bits of the 511 mask: 1, 2, 4, 16, 32 and 128. 479 is
	 * 511 − 32, so the two ballsLeft comparisons at the end apply in every state except 32, and 20
	 * is 4 + 16. gameStateAttr and previousState start at −1, and the controller is reset on a new
	 * game.
	 */
	@Override
	protected void stateControllerInit()
	{
		GameObject stateControllerObject = addGameObject("state controller");
		gameStateAttr = getNewLongAttribute(-1L);
		LongAttribute previousState = getNewLongAttribute(-1L);
		stateController = new StateControlerBehaviour(gameStateAttr, previousState);
		stateController.addStateChange(stateController.new StateChange(511, 1, 104, 111, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(511, 1, 104, 113, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(1, 2, 701, 104, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(511, 2, 701, 704, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(511, 2, 701, 106, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(2, 4, 0, 701, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(20, 128, 736, 105, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(128, -101001, 737, 105, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(4, 16, 0, GameMessages.GO_TO_MINIGAME, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(16, 4, 0, GameMessages.END_MINIGAME, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(4, 32, 0, 702, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(32, TableBrix.States.getGameOverState(), 103, 753, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new LongAttributeComparisonStateChange(511, -101002, currentBallScore, 1, 7000L, 704, 753, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new IntAttributeComparisonStateChange(479, -101002, ballsLeft, 2, 0, 106, 753, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new IntAttributeComparisonStateChange(479, TableBrix.States.getGameOverState(), ballsLeft, 1, 1, 103, 753, -10297, -10297, -10297, -10297));
		stateControllerObject.addBehaviour(stateController);
		resetOnNewGame.add(stateController);
	}

	@Override
	protected void cheatInit()
	{
		// Each cheat either sends one message id or, with id 0, a bag. The bags usually send 105
		// and then messages 73 and 74 with fixed values, such as fi(80), fi(89) and 0, −400 for
		// the Old Board entry.
		addCheat("Multi ball", 732, null);
		addCheat("Multiplier", GameMessages.ALL_TOP_TRIGGER_HIT, null);
		addCheat("Extra Ball", 712, null);
		addCheat("Ball => Strikeout", 0, new MessageDescriptorBag().add(
				new VariableMessageDescriptor(2, 73, new RandomValue(fi(494)),
						new RandomValue(fi(184)))).add(
				new VariableMessageDescriptor(2, 74, new RandomValue(0f), new RandomValue(-400f))));
		addCheat("Ball => Top", 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 105)).add(
				new VariableMessageDescriptor(2, 73, new RandomValue(fi(116)),
						new RandomValue(fi(490)))).add(
				new VariableMessageDescriptor(2, 74, new RandomValue(-600f), new RandomValue(-600f))));
		addCheat("Old Board", 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 105)).add(
				new VariableMessageDescriptor(2, 73, new RandomValue(fi(80)),
						new RandomValue(fi(89)))).add(
				new VariableMessageDescriptor(2, 74, new RandomValue(0f), new RandomValue(-400f))));
		addCheat("Ball => Curses", 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 105)).add(
				new VariableMessageDescriptor(2, 73, new RandomValue(fi(91)),
						new RandomValue(fi(551)))).add(
				new VariableMessageDescriptor(2, 74, new RandomValue(-400f), new RandomValue(-400f))));
		addCheat("Ball => Ramp", 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 105)).add(
				new VariableMessageDescriptor(2, 73, new RandomValue(fi(148)),
						new RandomValue(fi(434)))).add(
				new VariableMessageDescriptor(2, 74, new RandomValue(-1000f), new RandomValue(-1400f))));
		addCheat("Single", GameMessages.HIT_SINGLE, null);
		addCheat("Double", GameMessages.HIT_DOUBLE, null);
		addCheat("Triple", GameMessages.HIT_TRIPLE, null);
		addCheat("Homerun", GameMessages.HIT_HOMERUN, null);
		addCheat("Walk", GameMessages.HIT_WALK, null);
		addCheat("Power", GameMessages.HIT_POWER, null);
		addCheat("Out", GameMessages.HIT_CATCH, null);
		addCheat("All-stars", GameMessages.ALL_STARS, null);
		addCheat("All top targets", GameMessages.ALL_TARGETS_TOP, null);
		addCheat("2P inc", GameMessages.DOUBLE_PLAY_INCREASE, null);
		addCheat("SB inc", GameMessages.STEAL_INCREASE, null);
		addCheat("Ball => Runs ramp", 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 105)).add(
				new VariableMessageDescriptor(2, 73, new RandomValue(fi(463)),
						new RandomValue(fi(466)))).add(
				new VariableMessageDescriptor(2, 74, new RandomValue(380f), new RandomValue(-1100f))));
		addCheat("Old Board", 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 105)).add(
				new VariableMessageDescriptor(2, 73, new RandomValue(fi(80)),
						new RandomValue(fi(89)))).add(
				new VariableMessageDescriptor(2, 74, new RandomValue(0f), new RandomValue(-400f))));
	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	/**
	 * Order matters. The two ResetActions must exist before hitsInit adds to resetOnHitCompleted.
	 * The old-board catcher and the board follow. hitSelectorInit then sets hitSelector before
	 * fieldInit passes it to BaseballField, and hitsInit needs the baseballField that fieldInit
	 * creates. curseInit runs last.
	 */
	@Override
	protected void endInit() throws GameEngineLoadingException
	{
		resetOnTryHit = new ResetAction(this, 0, false, GameMessages.TRY_HIT, -10297, -10297, -10297, -10297);

		resetOnHitCompleted = new ResetAction(this, 0, false, GameMessages.HIT_COMPLETED, -10297, -10297, -10297, -10297);

		// old board
		buildOldBoardCatcher();
		buildOldBoard();

		hitSelectorInit();

		fieldInit();
		hitsInit();
		curseInit();
	}

	/**
	 * The three sub-curse lights blink together from CURSE_ALMOST_READY until START_CURSE_GENERIC.
	 * The main curse light flashes on CURSE_INCREASE with argument 3 and also runs from
	 * START_CURSE until END_CURSE. BaseballCurseBehaviour receives the sub lights and
	 * curseCaptureCount, and the object is reset on a new game.
	 */
	protected void curseInit() throws UnknownZoneElementException, GameEngineLoadingException
	{
		go = addGameObject("curse lights");
		BooleanAttribute[] curseLights = new BooleanAttribute[3];
		for (int i = 0; i < curseLights.length; i++)
		{
			curseLights[i] = getNewBooleanAttribute(false);
			go.addBehaviour(_zoneAssets.getElement("sub_curse_on_" + i).getSingleGraphicalBehaviour(this, 0, 0, null, 201, curseLights[i], false, 0));
			resetOnNewGame.add(curseLights[i]);
		}

		go.addBehaviour(new OnOffAnimationBehaviour(curseLights, GameMessages.CURSE_ALMOST_READY, GameMessages.START_CURSE_GENERIC, .45f, getNewFloatAttribute(0), 0, null, 0, getNewIntAttribute(0), true, true));

		BooleanAttribute visible;
		go = addGameObject("main curse light");
		visible = getNewBooleanAttribute(false);
		go.addBehaviour(_zoneAssets.getElement("curse_light_1_on").getSingleGraphicalBehaviour(this, 0, 0, null, 201, visible, false, 0));
		go.addBehaviour(new OnOffAnimationBehaviour(visible, GameMessages.CURSE_INCREASE, 0, .3f, getNewFloatAttribute(0), 0, null, 3, getNewIntAttribute(0), false, true));
		go.addBehaviour(new OnOffAnimationBehaviour(visible, GameMessages.START_CURSE, GameMessages.END_CURSE, .3f, getNewFloatAttribute(0), 0, null, 0, getNewIntAttribute(0), false, true));

		IntAttribute curseCaptureCount = getNewIntAttribute(0);
		BaseballCurseBehaviour curses = new BaseballCurseBehaviour(this, curseLights, curseCaptureCount);
		go.addBehaviour(curses);

		resetOnNewGame.add(go);

		int holeX = 25;
		int holeY = 495;

		// The hole's message 72 uses a ConditionalValue that compares curseCaptureCount with 2 and
		// yields 5 or 1, with random values between 80 and 120 for the other two fields. Every
		// capture also sends CURSE_INCREASE, which scores 15022 and plays CURSE_PLUS_ONE.
		createCaptureHole("curse hole", resetOnNewGame, holeX - fi(2), holeY - fi(2), fi(7), 0, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, 750)).add(
				new VariableMessageDescriptor(5, 72, new ConditionalValue(2, curseCaptureCount, 2, 5f, 1f), new RandomValue(
						80f, 120f), new RandomValue(80f, 120f))).add(
				new SimpleMessageDescriptor(1, 73, fi(holeX), fi(holeY))).add(
				new SimpleMessageDescriptor(2, GameMessages.CURSE_INCREASE)), true, true);
	}

	@Override
	protected void bumperInit() throws GameEngineLoadingException
	{
		// onMsg, names, zorder and aboves are parallel arrays. Entry i shows names[i] for 0.15
		// when onMsg[i] arrives. For example, BUMPER_TOP_LEFT from the top-left bumper area in
		// tableInit flashes bumper_top_left_on.
		int[] onMsg = { GameMessages.BUMPER_TOP_LEFT, GameMessages.BUMPER_TOP_RIGHT, GameMessages.BUMPER_BOTTOM_LEFT, GameMessages.BUMPER_BOTTOM_RIGHT,
				GameMessages.SLINGSHOT_LEFT, GameMessages.SLINGSHOT_RIGHT };
		String[] names = {
				"bumper_top_left_on", "bumper_top_right_on", "bumper_bottom_left_on", "bumper_bottom_right_on", "slightshot_left", "slingshot_right" };
		int[] zorder = { 250, 250, 250, 250, 250, 250 };
		AboveLayer[] aboves = new AboveLayer[] { null, null, null, null, null, null };
		GameObject hit;

		for (int i = 0; i < names.length; i++)
		{
			if (names[i] != null)
			{
				hit = createTimedAnimation(names[i], 36, 36, 511, 0, resetOnNewGame, zorder[i], aboves[i], onMsg[i], .15f);
				resetOnNewGame.add(hit);
			}
		}
	}

	@Override
	protected void lightsInit() throws GameEngineLoadingException
	{
		go = addGameObject("pole lights");
		// Pole light i blinks on POLE_HIT + i, matching the pole index in tableInit, so the array
		// must stay in pole order.
		String[] poleLights = { "pole_light_on_0", "pole_light_on_1", "pole_light_on_2", "pole_light_on_3", "pole_light_on_4" };
		for (int i = 0; i < poleLights.length; i++)
		{
			BooleanAttribute visible = getNewBooleanAttribute(false);
			go.addBehaviour(_zoneAssets.getElement(poleLights[i]).getSingleGraphicalBehaviour(this, 0, 0, null, 201, visible, false, 0));
			go.addBehaviour(new OnOffAnimationBehaviour(visible, GameMessages.POLE_HIT + i, 0, .5f, getNewFloatAttribute(0), 0, null, 4, getNewIntAttribute(0), false, true));
		}

		// The x2 to x4 multiplier lights are keyed to message 171 with thresholds 2, 3 and 4 and
		// are reset on each new ball. 171 also plays the MULTIPLIER sound.
		createSwitchableBitmapOnLargerThan("mult_x2_on", 36, 511, 0, resetOnNewBall, 201, 171, 2);
		createSwitchableBitmapOnLargerThan("mult_x3_on", 36, 511, 0, resetOnNewBall, 201, 171, 3);
		createSwitchableBitmapOnLargerThan("mult_x4_on", 36, 511, 0, resetOnNewBall, 201, 171, 4);
	}

	@Override
	protected void miniGameInit()
	{
	}

	/**
	 * Registers the ball factory for new-game reset, creates the camera and dead-ball zone, then
	 * maps message ids to vibrations, announcer lines and sounds. Sound ids are read from the
	 * static Sounds fields at this point, so loadSounds must have filled them first. Otherwise
	 * every mapping gets the field's default value of 0.
	 */
	@Override
	protected void postGeneralInit() throws GameEngineLoadingException
	{
		resetOnNewGame.add(ballFactory);

		// The last argument is MathUtil.makeEven(90) when _df is 0 and makeEven(36) otherwise.
		createCamera(screenWidth, screenHeight, pinballWidthSc, pinballHeightSc, 840, resetOnNewGame, 297, 815, nbMaxMultiBall, 4, _df == 0 ? MathUtil.makeEven(90) : MathUtil.makeEven(36));

		createDeadBallZone(pinballWidthSc, pinballHeightSc, 0);

		// vibrations
		vibeServer.addVibeMessage(734, 30);
		vibeServer.addVibeMessage(711, 30);
		vibeServer.addVibeMessage(723, 30);
		vibeServer.addVibeMessage(724, 30);

		// sounds
		BaseballSoundServer baSound = new BaseballSoundServer(GameEngine.getSoundPool());
		soundServer._owner.addBehaviour(baSound);
		baSound.addAnnouncement(BaseballSoundServer.Trigger.CatchOut, GameMessages.HIT_CATCH, new int[] { Sounds.CATCH_OUT1, Sounds.CATCH_OUT2 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.Double, GameMessages.HIT_DOUBLE, new int[] { Sounds.DOUBLE1, Sounds.DOUBLE2 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.DoublePlay, GameMessages.DOUBLE_PLAY, new int[] { Sounds.DOUBLE_PLAY });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.Foul, GameMessages.HIT_FOUL, new int[] { Sounds.FOUL1, Sounds.FOUL2 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.GameOver, 103, new int[] { Sounds.GAMEOVER1, Sounds.GAMEOVER2 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.GrandSlam, GameMessages.GRANDSLAM, new int[] { Sounds.GRANDSLAM });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.HR, GameMessages.HIT_HOMERUN, new int[] { Sounds.HR1, Sounds.HR2 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.OutsLeft1, 0, new int[] { Sounds.OUTS_LEFT1, Sounds.OUTS_LEFT4 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.OutsLeft2, 0, new int[] { Sounds.OUTS_LEFT2, Sounds.OUTS_LEFT5 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.OutsLeft3, 0, new int[] { Sounds.OUTS_LEFT3, Sounds.OUTS_LEFT6 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.RBI1, 0, new int[] { Sounds.RBI1, Sounds.RBI2 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.RBI2, 0, new int[] { Sounds.RBI3, Sounds.RBI4, Sounds.RBI5 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.RBI3, 0, new int[] { Sounds.RBI6, Sounds.RBI7 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.RunnerAdvance1, 0, new int[] { Sounds.RUNNER_ADVANCE1 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.RunnerAdvanceMulti, 0, new int[] { Sounds.RUNNER_ADVANCE2 }); // Multi
		baSound.addAnnouncement(BaseballSoundServer.Trigger.RunnersOnBase1, 0, new int[] { Sounds.RUNNER_ON2 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.RunnersOnBase2, 0, new int[] { Sounds.RUNNER_ON3 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.RunnersOnBase3, 0, new int[] { Sounds.RUNNER_ON1, Sounds.RUNNER_ON4 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.Single, GameMessages.HIT_SINGLE, new int[] { Sounds.SINGLE1, Sounds.SINGLE2 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.StartUp, 104, new int[] { Sounds.START_UP1, Sounds.START_UP2 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.StealBase, GameMessages.STOLEN_BASE, new int[] { Sounds.STEAL1, Sounds.STEAL2 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.StealHome, GameMessages.STOLEN_HOME, new int[] { Sounds.STEAL1, Sounds.STEAL2 }); // Steal home
		baSound.addAnnouncement(BaseballSoundServer.Trigger.Strikeout, GameMessages.STRIKEOUT, new int[] { Sounds.STRIKEOUT1, Sounds.STRIKEOUT2 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.Triple, GameMessages.HIT_TRIPLE, new int[] { Sounds.TRIPLE1, Sounds.TRIPLE2 });
		baSound.addAnnouncement(BaseballSoundServer.Trigger.TriplePlay, GameMessages.TRIPLE_PLAY, new int[] { Sounds.TRIPLE_PLAY });

		soundServer.addSoundMessage(712, Sounds.EXTRA_BALL);
		soundServer.addSoundMessage(732, Sounds.MULTIBALL);
		soundServer.addSoundMessage(GameMessages.MULTIBALL_CAPTURE_CHANGE, Sounds.MULTIBALL_TRIGGER);
		soundServer.addSoundMessage(711, Sounds.BUMPER);
		soundServer.addSoundMessage(734, Sounds.SLINGSHOT);
		// Flipper and ambience sounds are mapped only under the same _df == 0 test that loadSounds
		// uses for the ambience loads. AMBIANCE is bound to both 104 and 305.
		if (_df == 0)
		{
			soundServer.addSoundMessage(762, Sounds.FLIPPER);
			soundServer.addSoundMessage(104, Sounds.AMBIANCE);
			soundServer.addSoundMessage(305, Sounds.AMBIANCE);
			soundServer.addSoundMessage(GameMessages.GO_TO_MINIGAME, Sounds.OLD_BOARD_AMBIANCE);
		}

		soundServer.addSoundMessage(725, Sounds.TARGET);
		soundServer.addSoundMessage(727, Sounds.GATE);
		soundServer.addSoundMessage(750, Sounds.CAPTURE_HOLE);
		// START_CURSE and END_CURSE each cover three consecutive ids, 495 to 497 and 498 to 500,
		// so every id in each run is mapped separately.
		soundServer.addSoundMessage(GameMessages.END_CURSE, Sounds.CURSE_LIFTED);
		soundServer.addSoundMessage(GameMessages.END_CURSE + 1, Sounds.CURSE_LIFTED);
		soundServer.addSoundMessage(GameMessages.END_CURSE + 2, Sounds.CURSE_LIFTED);
		soundServer.addSoundMessage(GameMessages.START_CURSE, Sounds.CURSE_START);
		soundServer.addSoundMessage(GameMessages.START_CURSE + 1, Sounds.CURSE_START);
		soundServer.addSoundMessage(GameMessages.START_CURSE + 2, Sounds.CURSE_START);
		soundServer.addSoundMessage(GameMessages.CURSE_INCREASE, Sounds.CURSE_PLUS_ONE);
		soundServer.addSoundMessage(GameMessages.ACTIVATE_RUNS_ATTRACTOR, Sounds.HIT_RAMP);
		soundServer.addSoundMessage(GameMessages.RIGHT_PIN_HIT, Sounds.PIN);
		soundServer.addSoundMessage(GameMessages.ALL_TARGETS_LEFT, Sounds.OPEN_LANE);
		soundServer.addSoundMessage(GameMessages.ALL_TARGETS_RIGHT, Sounds.OPEN_LANE);
		soundServer.addSoundMessage(GameMessages.HIT_POWER, Sounds.POWER_PLUS_ONE);
		soundServer.addSoundMessage(GameMessages.ACTIVATE_RAMP_HOLE, Sounds.PIN_TOP);
		soundServer.addSoundMessage(171, Sounds.MULTIPLIER);
		soundServer.addSoundMessage(791, Sounds.PIN_GENERIC);
		soundServer.addSoundMessage(706, Sounds.LAUNCH);
		soundServer.addSoundMessage(751, Sounds.DROP_LEVEL);
		// Poles
		soundServer.addSoundMessage(GameMessages.POLE_HIT, Sounds.POLE);
		soundServer.addSoundMessage(GameMessages.POLE_HIT + 1, Sounds.POLE);
		soundServer.addSoundMessage(GameMessages.POLE_HIT + 2, Sounds.POLE);
		soundServer.addSoundMessage(GameMessages.POLE_HIT + 3, Sounds.POLE);
		soundServer.addSoundMessage(GameMessages.POLE_HIT + 4, Sounds.POLE);

		soundServer.addSoundMessage(753, Sounds.BALL_LOST);
	}

	@Override
	protected void triggersInit() throws GameEngineLoadingException
	{
		// Two set behaviours with no message bag, keyed to 723 and 724, the same ids passed to the
		// left and right flippers. trigSet1 collects the top rollovers' switch attributes and
		// trigSet2 the extra attrs created in the loop. Both are added to each counter object.
		BooleanAttributeSetBehaviour trigSet1 = new BooleanAttributeSetBehaviour(null, 0, 723, 724);
		BooleanAttributeSetBehaviour trigSet2 = new BooleanAttributeSetBehaviour(null, 0, 723, 724);

		// top rollovers
		topTriggerCounter = go = addGameObject("top rollover trigger counter");
		IntAttribute counterAttr = getNewIntAttribute(0);
		// Each top rollover sends TOP_TRIGGER_HIT + i and 743 (425 points). Its added
		// SwitchBehaviour takes TOP_TRIGGER_GENERIC_HIT as its message. This counter counts that
		// message, and on 4 it sends ALL_TOP_TRIGGER_HIT and resets, which clears the rollover
		// lights and runs their animation.
		IntCounterBehaviour counter = new IntCounterBehaviour(counterAttr, GameMessages.TOP_TRIGGER_GENERIC_HIT, 0, 0);
		counter.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.ALL_TOP_TRIGGER_HIT)), 4, true); // Bonus completed, reset

		go.addBehaviour(counter);
		resetOnNewGame.add(go);
		go.addBehaviour(trigSet1);
		go.addBehaviour(trigSet2);

		topTriggers = new GameObject[4];
		GameObject trigger;
		for (int i = 0; i < 4; i++)
		{
			trigger = createTriggerTarget("rollover_top_light_on_" + i, 36, 36, 511, 0, 0, 201, resetOnNewGame, 0, 58, 36, 0, new MessageDescriptorBag().add(
					new SimpleMessageDescriptor(2, GameMessages.TOP_TRIGGER_HIT + i)).add(
					new SimpleMessageDescriptor(2, 743)), GameMessages.TOP_TRIGGER_HIT + i, GameMessages.ALL_TOP_TRIGGER_HIT, null);
			topTriggers[i] = trigger;

			BooleanAttribute attr = getNewBooleanAttribute(false);
			trigSet1.addAttribute(trigger.getSwitchBehaviour().getAttribute());
			trigSet2.addAttribute(attr);
			trigger.addBehaviour(new SwitchBehaviour(attr, GameMessages.TOP_TRIGGER_HIT + i, GameMessages.ALL_TOP_TRIGGER_HIT, new SimpleMessageDescriptor(2, GameMessages.TOP_TRIGGER_GENERIC_HIT), null, false));
		}
		createClonedAnimation(topTriggers, "anim top trigger lights", GameMessages.ALL_TOP_TRIGGER_HIT, 0, 0, 0.3f, 4, false, 202, resetOnNewGame);

		// bottom rollovers
		topTriggerCounter = go = addGameObject("bottom rollover trigger counter");
		counterAttr = getNewIntAttribute(0);
		// The bottom rollovers repeat the pattern with BOTTOM_TRIGGER_HIT + i,
		// BOTTOM_TRIGGER_GENERIC_HIT and ALL_BOTTOM_TRIGGER_HIT, which scores 55444. Only the
		// first two draw with aboveFloor.
		IntCounterBehaviour counter1 = new IntCounterBehaviour(counterAttr, GameMessages.BOTTOM_TRIGGER_GENERIC_HIT, 0, 0);
		counter1.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.ALL_BOTTOM_TRIGGER_HIT)), 4, true); // Bonus completed, reset

		go.addBehaviour(counter1);
		resetOnNewGame.add(go);
		go.addBehaviour(trigSet1);
		go.addBehaviour(trigSet2);

		topTriggers = new GameObject[4];
		for (int i = 0; i < 4; i++)
		{
			GameObject trigger2;
			trigger2 = createTriggerTarget("rollover_light_on_" + i, 36, 36, 511, 0, 0, 201, resetOnNewGame, 0, 58, 36, 0, new MessageDescriptorBag().add(
					new SimpleMessageDescriptor(2, GameMessages.BOTTOM_TRIGGER_HIT + i)).add(
					new SimpleMessageDescriptor(2, 743)), GameMessages.BOTTOM_TRIGGER_HIT + i, GameMessages.ALL_BOTTOM_TRIGGER_HIT, i < 2 ? aboveFloor : null);
			topTriggers[i] = trigger2;

			BooleanAttribute attr = getNewBooleanAttribute(false);
			trigger2.addBehaviour(new SwitchBehaviour(attr, GameMessages.BOTTOM_TRIGGER_HIT + i, GameMessages.ALL_BOTTOM_TRIGGER_HIT, new SimpleMessageDescriptor(2, GameMessages.BOTTOM_TRIGGER_GENERIC_HIT), null, false));
		}
		createClonedAnimation(topTriggers, "anim top trigger lights", GameMessages.ALL_BOTTOM_TRIGGER_HIT, 0, 0, 0.3f, 4, false, 202, resetOnNewGame);
	}

	protected void fieldInit() throws UnknownZoneElementException, GameEngineLoadingException
	{
		GameObject field;
		field = addGameObject("field");

		// bases has four entries for three bases and home. players has three, and trails has four,
		// each with an int state. Trails 1 and 3 pass 0 and trails 2 and 4 pass 1 as
		// getMultiGraphicalBehaviour's second argument. BaseballField receives all of these plus
		// hitSelector, so hitSelectorInit must run first.
		BooleanAttribute bases[] = new BooleanAttribute[4];
		BooleanAttribute players[] = new BooleanAttribute[3];
		BooleanAttribute trails[] = new BooleanAttribute[4];
		IntAttribute trailStates[] = new IntAttribute[4];
		for (int i = 0; i < 4; i++)
		{
			bases[i] = getNewBooleanAttribute(false);
			trailStates[i] = getNewIntAttribute(0);
			trails[i] = getNewBooleanAttribute(false);
			if (i < players.length)
			{
				players[i] = getNewBooleanAttribute(false);
			}
		}
		field.addBehaviour(_zoneAssets.getElement("base_1_on").getSingleGraphicalBehaviour(this, 0, 0, null, 201, bases[0], false, 0));
		field.addBehaviour(_zoneAssets.getElement("base_2_on").getSingleGraphicalBehaviour(this, 0, 0, null, 201, bases[1], false, 0));
		field.addBehaviour(_zoneAssets.getElement("base_3_on").getSingleGraphicalBehaviour(this, 0, 0, null, 201, bases[2], false, 0));
		field.addBehaviour(_zoneAssets.getElement("base_home_on").getSingleGraphicalBehaviour(this, 0, 0, null, 201, bases[3], false, 0));

		field.addBehaviour(_zoneAssets.getElement("runner_base_light_on_1").getSingleGraphicalBehaviour(this, 0, 0, null, 201, players[0], false, 0));
		field.addBehaviour(_zoneAssets.getElement("runner_base_light_on_2").getSingleGraphicalBehaviour(this, 0, 0, null, 201, players[1], false, 0));
		field.addBehaviour(_zoneAssets.getElement("runner_base_light_on_3").getSingleGraphicalBehaviour(this, 0, 0, null, 201, players[2], false, 0));

		field.addBehaviour(_zoneAssets.getElement("running_trail_1").getMultiGraphicalBehaviour(this, 0, null, 201, trails[0], false, 0, trailStates[0]));
		field.addBehaviour(_zoneAssets.getElement("running_trail_2").getMultiGraphicalBehaviour(this, 1, null, 201, trails[1], false, 0, trailStates[1]));
		field.addBehaviour(_zoneAssets.getElement("running_trail_3").getMultiGraphicalBehaviour(this, 0, null, 201, trails[2], false, 0, trailStates[2]));
		field.addBehaviour(_zoneAssets.getElement("running_trail_4").getMultiGraphicalBehaviour(this, 1, null, 201, trails[3], false, 0, trailStates[3]));
		baseballField = new BaseballField(this, getNewIntAttribute(0), bases, players, hitSelector, trails, trailStates);
		field.addBehaviour(baseballField);
	}

	protected void hitsInit() throws UnknownZoneElementException, GameEngineLoadingException
	{
		String elHitLightNames[] = new String[] { "light_single_on", "light_double_on", "light_triple_on", "light_homerun_on", "light_grandslam_on", "light_sacrifice_on", "light_2play_on", "light_3play_on", "light_steal_on", "light_stealhome_on" };
		String elSubLightNames[] = new String[] { "sub_1b_on_", "sub_2b_on_", "sub_3b_on_", "sub_hr_on_", "sub_gs_on_", "sub_sac_on_", "sub_dp_on_", "sub_tp_on_", "sub_sb_on_", "sub_sh_on_" };
		// field light index for each hit light
		int fieldLights[] = new int[] { 0, 1, 2, 3, 5, 4, 8, 9, 7, 6 };

		// Light i of the ten names is registered with BaseballField at index fieldLights[i], along
		// with three sub lights named elSubLightNames[i] + j. The mapping is not the identity:
		// light_grandslam_on (i = 4) becomes field light 5, light_sacrifice_on (i = 5) becomes 4,
		// and light_steal_on (i = 8) becomes 7.
		BooleanAttribute visible;
		GraphicalBehaviour img;

		// create the On bitmaps
		for (int i = 0; i < elHitLightNames.length; i++)
		{
			go = addGameObject(elHitLightNames[i]);
			visible = getNewBooleanAttribute(false);
			img = _zoneAssets.getElement(elHitLightNames[i]).getSingleGraphicalBehaviour(this, 0, 0, null, 201, visible, false, 0);
			go.addBehaviour(img);

			baseballField.setLight(fieldLights[i], visible);

			for (int j = 0; j < 3; j++)
			{
				visible = getNewBooleanAttribute(false);
				go.addBehaviour(_zoneAssets.getElement(elSubLightNames[i] + j).getSingleGraphicalBehaviour(this, 0, 0, null, 201, visible, false, 0));

				baseballField.setSubLight(fieldLights[i], j, visible);
			}
		}

		go = addGameObject("power counter");
		// Counts HIT_POWER with limits 0 and 4 and sends HIT_POWER_CHANGED as it changes. On 4 it
		// resets without a message, and resetOnHitCompleted resets it after every completed hit.
		IntAttribute counter = getNewIntAttribute(0);
		IntCounterBehaviour counterBeh = new IntCounterBehaviour(counter, GameMessages.HIT_POWER, 0, GameMessages.HIT_POWER_CHANGED, true, 0,
				4);
		counterBeh.registerEventToRaiseOnValue(null, 4, true);
		go.addBehaviour(counterBeh);

		resetOnHitCompleted.add(counterBeh);

		// power display
		String elPowerLightNames[] = new String[] { "light_hit_power_1_on", "light_hit_power_2_on", "light_hit_power_3_on", "light_hit_power_4_on" };
		for (int i = 0; i < elPowerLightNames.length; i++)
		{
			go = addGameObject(elPowerLightNames[i]);
			visible = getNewBooleanAttribute(i == 0); // on by default
			go.addBehaviour(_zoneAssets.getElement(elPowerLightNames[i]).getSingleGraphicalBehaviour(this, 0, 0, null, 201, visible, false, 0));

			// Lights 2 to 4 turn on when HIT_POWER_CHANGED carries i − 1: light_hit_power_2_on on
			// 0, _3 on 1 and _4 on 2. All three go off on TRY_HIT. The first light has no action,
			// so it stays in its initial on state.
			if (i != 0)
			{
				new SetAttributeAction(this, elPowerLightNames[i] + " switchable bitmap action", 2, true, GameMessages.HIT_POWER_CHANGED, i - 1, -10297, -10297, -10297, visible, new float[] { 1 }, new float[] { 0 });
				new SetAttributeAction(this, elPowerLightNames[i] + " switchable bitmap action", 0, false, GameMessages.TRY_HIT, -10297, -10297, -10297, -10297, visible, new float[] { 0 }, null);
			}
		}

		// This level 1 segment at (506, 188) sends TRY_HIT and then HIT_COMPLETED, firing
		// resetOnTryHit and resetOnHitCompleted. TRY_HIT also switches off the upper power lights
		// and sends SAFE_TO_HIT through the MessageAction at the end of this method.
		go = addGameObject("speed patch ramp");
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(1)));
		DimensionAttribute size = getNewDimensionAttribute(0, 0);
		go.addBehaviour(new ShapeBehaviour(new SegmentShape(size, fi(19), fi(-26))));
		BooleanAttribute powerActive = getNewBooleanAttribute(true);
		go.addBehaviour(new TriggerableBehaviour(this, powerActive, getNewPositionAttribute(fi(506), fi(188)), size, new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, GameMessages.TRY_HIT)).add(
				new SimpleMessageDescriptor(2, GameMessages.HIT_COMPLETED)), 2, true, getNewBooleanAttribute(false)));

		// simulate some zone boundary segments
		go = addGameObject("drop zone segment");
		// Three one-way level 1 segments chain (538, 248) to (529, 268) to (511, 281) to (493,
		// 288). Each shape carries absolute coordinates, so its position attribute stays at zero.
		PositionAttribute spos = getNewPositionAttribute(fi(0), fi(0));
		go.addBehaviour(new ShapeBehaviour(new SegmentShape(getNewDimensionAttribute(0, 0), fi(538), fi(248), fi(529), fi(268))));
		go.addBehaviour(new OneWayCollidableBehaviour(this, getNewBooleanAttribute(true), spos, null, bounceHard, 5));
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(1)));
		if (_showShapes)
		{
			go.addBehaviour(new ShapeGraphicalBehaviour(spos, true, 800, getNewBooleanAttribute(true), false, 0, -8388864));
		}

		go = addGameObject("drop zone segment");
		spos = getNewPositionAttribute(fi(0), fi(0));
		go.addBehaviour(new ShapeBehaviour(new SegmentShape(getNewDimensionAttribute(0, 0), fi(529), fi(268), fi(511), fi(281))));
		go.addBehaviour(new OneWayCollidableBehaviour(this, getNewBooleanAttribute(true), spos, null, bounceHard, 5));
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(1)));
		if (_showShapes)
		{
			go.addBehaviour(new ShapeGraphicalBehaviour(spos, true, 800, getNewBooleanAttribute(true), false, 0, -8388864));
		}

		go = addGameObject("drop zone segment");
		spos = getNewPositionAttribute(fi(0), fi(0));
		go.addBehaviour(new ShapeBehaviour(new SegmentShape(getNewDimensionAttribute(0, 0), fi(511), fi(281), fi(493), fi(288))));
		go.addBehaviour(new OneWayCollidableBehaviour(this, getNewBooleanAttribute(true), spos, null, bounceHard, 5));
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(1)));
		if (_showShapes)
		{
			go.addBehaviour(new ShapeGraphicalBehaviour(spos, true, 800, getNewBooleanAttribute(true), false, 0, -8388864));
		}

		int holeX, holeY;

		holeX = 471;
		holeY = 275;

		MessageDescriptorBag allTrys = new MessageDescriptorBag().add(new VariableMessageDescriptor(2, GameMessages.HIT)).add(
				new VariableMessageDescriptor(2, GameMessages.ACTIVATE_RUNS_ATTRACTOR));

		// A level 1 ball within fi(20) of (471, 275) is handed transferBall. That bag sends 751,
		// which plays DROP_LEVEL, and then message 141 with fi(461), fi(275) and zero values.
		MessageDescriptorBag transferBall = new MessageDescriptorBag().add(
				new SimpleMessageDescriptor(2, 751)).add(
				new VariableMessageDescriptor(1, 141, new PackedIntValue(fi(461), fi(holeY)),
						new RandomValue(0f), new PackedIntValue(0, 0), new RandomValue(0f)));
		go = addGameObject("drain hole for runs ramp");
		go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(1)));
		BooleanAttribute active = getNewBooleanAttribute(true);
		PositionAttribute posCenter = getNewPositionAttribute(fi(holeX), fi(holeY));
		go.addBehaviour(new BonusBallAttractorBehaviour(active, posCenter, null, fi(20), fi(-9999), fi(-9999), fi(-9999), 4, transferBall, -268435457));

		// hit light
		go = addGameObject("HIT light");
		visible = getNewBooleanAttribute(false);
		go.addBehaviour(_zoneAssets.getElement("light_hit_on").getSingleGraphicalBehaviour(this, 0, 0, null, 201, visible, false, 0));
		// The HIT light blinks from SAFE_TO_HIT until NOT_SAFE_TO_HIT. SAFE_TO_HIT is sent on
		// message 101 with parameter 2 and on every TRY_HIT.
		go.addBehaviour(new OnOffAnimationBehaviour(visible, GameMessages.SAFE_TO_HIT, GameMessages.NOT_SAFE_TO_HIT, .3f, getNewFloatAttribute(0), 0, null, 0, getNewIntAttribute(0), false, true));

		new MessageAction(this, 0, false, 101, 2, -10297, -10297, -10297,
				new SimpleMessageDescriptor(2, GameMessages.SAFE_TO_HIT), null, null, null);
		new MessageAction(this, 0, false, GameMessages.TRY_HIT, -10297, -10297, -10297, -10297,
				new SimpleMessageDescriptor(2, GameMessages.SAFE_TO_HIT), null, null, null);
	}

	/**
	 * Needs targetLights from targetsInit. The selector gets the four center target switch values
	 * and listens to TARGET_HIT_CENTER_GENERIC, which every center target sends. The catch, foul
	 * and safe lights start off, off and on, and the whole object is reset on each new ball.
	 */
	protected void hitSelectorInit() throws UnknownZoneElementException, GameEngineLoadingException
	{
		BooleanAttribute visCatch = getNewBooleanAttribute(false);
		BooleanAttribute visFoul = getNewBooleanAttribute(false);
		BooleanAttribute visSafe = getNewBooleanAttribute(true);	// default to on

		GameObject goHitSel = addGameObject("hit selector");
		goHitSel.addBehaviour(_zoneAssets.getElement("hit_sel_catch_on").getSingleGraphicalBehaviour(this, 0, 0, null, 201, visCatch, false, 0));
		goHitSel.addBehaviour(_zoneAssets.getElement("hit_sel_foul_on").getSingleGraphicalBehaviour(this, 0, 0, null, 201, visFoul, false, 0));
		goHitSel.addBehaviour(_zoneAssets.getElement("hit_sel_safe_on").getSingleGraphicalBehaviour(this, 0, 0, null, 201, visSafe, false, 0));

		hitSelector = new BaseballHitSelector(this, GameMessages.TARGET_HIT_CENTER_GENERIC, visCatch, visFoul, visSafe, new BooleanAttribute[] { targetLights[Targets.CENTER_1].getSwitchBehaviour().getValue(), targetLights[Targets.CENTER_2].getSwitchBehaviour().getValue(),
				targetLights[Targets.CENTER_3].getSwitchBehaviour().getValue(), targetLights[Targets.CENTER_4].getSwitchBehaviour().getValue() }, getNewIntAttribute(0));
		goHitSel.addBehaviour(hitSelector);
		resetOnNewBall.add(goHitSel);
	}

	/**
	 * Fills the static Sounds ids only when sound is on. Otherwise they keep their previous
	 * values, 0 if never assigned, and postGeneralInit maps messages to those values. Each load
	 * passes a byte of 0, 1 or 2.
	 */
	@Override
	public void loadSounds()
	{
		if (Assets.settings.soundOn.value)
		{
			Sounds.BUMPER = _zoneAssets.loadSound("bumper_mechanical_highpitch", (byte) 0);
			Sounds.TARGET = _zoneAssets.loadSound("pinball_thump_07", (byte) 0);
			Sounds.GATE = _zoneAssets.loadSound("gate", (byte) 0);
			Sounds.FLIPPER = _zoneAssets.loadSound("pinball_flipper_01", (byte) 0);
			Sounds.SLINGSHOT = _zoneAssets.loadSound("slingshot_mechanical", (byte) 0);
			Sounds.PIN_GENERIC = _zoneAssets.loadSound("pinball_metal_clank_8", (byte) 0);

			Sounds.CAPTURE_HOLE = _zoneAssets.loadSound("pinball_release_ball_from_hole", (byte) 0);
			Sounds.POLE = _zoneAssets.loadSound("pinball_thump_06", (byte) 0);
			Sounds.LAUNCH = _zoneAssets.loadSound("pinball_ball_launch", (byte) 0);
			Sounds.DROP_LEVEL = _zoneAssets.loadSound("pinball_touch_floor", (byte) 0);

			Sounds.PIN_TOP = _zoneAssets.loadSound("ba_organ_laugh", (byte) 0);
			Sounds.CURSE_PLUS_ONE = _zoneAssets.loadSound("ba_organ_descending", (byte) 1);
			Sounds.CURSE_LIFTED = _zoneAssets.loadSound("ba_organ_finale", (byte) 1);
			Sounds.CURSE_START = _zoneAssets.loadSound("ba_organ_bach", (byte) 1);
			Sounds.POWER_PLUS_ONE = _zoneAssets.loadSound("ba_organ_hallelujah", (byte) 0);
			Sounds.MULTIPLIER = _zoneAssets.loadSound("ba_organ_fanfare", (byte) 1);

			Sounds.OPEN_LANE = _zoneAssets.loadSound("ba_organ_charge", (byte) 0);
			Sounds.BALL_LOST = _zoneAssets.loadSound("ba_organ_fail", (byte) 0);
			if (_df == 0)
			{
				Sounds.AMBIANCE = _zoneAssets.loadSound("ba_crowd", (byte) 2);
				Sounds.OLD_BOARD_AMBIANCE = _zoneAssets.loadSound("ba_music", (byte) 2);
			}

			Sounds.ALL_STAR = _zoneAssets.loadSound("ba_an_all_star5", (byte) 1);
			Sounds.SINGLE1 = _zoneAssets.loadSound("ba_an_base_hit1", (byte) 1);
			Sounds.SINGLE2 = _zoneAssets.loadSound("ba_an_base_hit2", (byte) 1);
			Sounds.DOUBLE_PLAY = _zoneAssets.loadSound("ba_an_double_play1", (byte) 1);
			Sounds.DOUBLE1 = _zoneAssets.loadSound("ba_an_double1", (byte) 1);
			Sounds.DOUBLE2 = _zoneAssets.loadSound("ba_an_double2", (byte) 1);
			Sounds.FOUL1 = _zoneAssets.loadSound("ba_an_foul1", (byte) 1);
			Sounds.FOUL2 = _zoneAssets.loadSound("ba_an_foul2", (byte) 1);
			Sounds.GAMEOVER1 = _zoneAssets.loadSound("ba_an_game_over1", (byte) 1);
			Sounds.GAMEOVER2 = _zoneAssets.loadSound("ba_an_game_over2", (byte) 1);
			Sounds.GRANDSLAM = _zoneAssets.loadSound("ba_an_grand_slam1", (byte) 1);
			Sounds.HR1 = _zoneAssets.loadSound("ba_an_home_run1", (byte) 1);
			Sounds.HR2 = _zoneAssets.loadSound("ba_an_home_run2", (byte) 1);
			Sounds.OUTS_LEFT1 = _zoneAssets.loadSound("ba_an_out_left1", (byte) 1);
			Sounds.OUTS_LEFT2 = _zoneAssets.loadSound("ba_an_out_left2", (byte) 1);
			Sounds.OUTS_LEFT3 = _zoneAssets.loadSound("ba_an_out_left3", (byte) 1);
			Sounds.OUTS_LEFT4 = _zoneAssets.loadSound("ba_an_out_left4", (byte) 1);
			Sounds.OUTS_LEFT5 = _zoneAssets.loadSound("ba_an_out_left5", (byte) 1);
			Sounds.OUTS_LEFT6 = _zoneAssets.loadSound("ba_an_out_left6", (byte) 1);
			Sounds.CATCH_OUT1 = _zoneAssets.loadSound("ba_an_out1", (byte) 1);
			Sounds.CATCH_OUT2 = _zoneAssets.loadSound("ba_an_out2", (byte) 1);
			Sounds.RBI1 = _zoneAssets.loadSound("ba_an_rbi1", (byte) 1);
			Sounds.RBI2 = _zoneAssets.loadSound("ba_an_rbi2", (byte) 1);
			Sounds.RBI3 = _zoneAssets.loadSound("ba_an_rbi3", (byte) 1);
			Sounds.RBI4 = _zoneAssets.loadSound("ba_an_rbi4", (byte) 1);
			Sounds.RBI5 = _zoneAssets.loadSound("ba_an_rbi5", (byte) 1);
			Sounds.RBI6 = _zoneAssets.loadSound("ba_an_rbi6", (byte) 1);
			Sounds.RBI7 = _zoneAssets.loadSound("ba_an_rbi7", (byte) 1);
			Sounds.RUNNER_ADVANCE1 = _zoneAssets.loadSound("ba_an_runner_advance1", (byte) 1);
			Sounds.RUNNER_ADVANCE2 = _zoneAssets.loadSound("ba_an_runner_advance2", (byte) 1);
			Sounds.RUNNER_ON1 = _zoneAssets.loadSound("ba_an_runner_on1", (byte) 1);
			Sounds.RUNNER_ON2 = _zoneAssets.loadSound("ba_an_runner_on2", (byte) 1);
			Sounds.RUNNER_ON3 = _zoneAssets.loadSound("ba_an_runner_on3", (byte) 1);
			Sounds.RUNNER_ON4 = _zoneAssets.loadSound("ba_an_runner_on4", (byte) 1);
			Sounds.START_UP1 = _zoneAssets.loadSound("ba_an_start_up1", (byte) 1);
			Sounds.START_UP2 = _zoneAssets.loadSound("ba_an_start_up2", (byte) 1);
			Sounds.STEAL1 = _zoneAssets.loadSound("ba_an_steal1", (byte) 1);
			Sounds.STEAL2 = _zoneAssets.loadSound("ba_an_steal2", (byte) 1);
			Sounds.STRIKEOUT1 = _zoneAssets.loadSound("ba_an_strikeout1", (byte) 1);
			Sounds.STRIKEOUT2 = _zoneAssets.loadSound("ba_an_strikeout2", (byte) 1);
			Sounds.TRIPLE_PLAY = _zoneAssets.loadSound("ba_an_triple_play1", (byte) 1);
			Sounds.TRIPLE1 = _zoneAssets.loadSound("ba_an_triple1", (byte) 1);
			Sounds.TRIPLE2 = _zoneAssets.loadSound("ba_an_triple2", (byte) 1);
			Sounds.MULTIBALL_TRIGGER = _zoneAssets.loadSound("ba_an_multi_trigger1", (byte) 1);
			Sounds.MULTIBALL = _zoneAssets.loadSound("ba_an_multiball1", (byte) 1);
			Sounds.EXTRA_BALL = _zoneAssets.loadSound("ba_an_extra_ball1", (byte) 1);
			Sounds.HIT_RAMP = _zoneAssets.loadSound("ba_hit_crack", (byte) 0);
		}
	}

	/**
	 * Table message ids, mostly BASE (400) plus an offset. Some ids start a run used with + i:
	 * POWER_ACC_CHANGED covers 425 to 433, TOP_TRIGGER_HIT 437 to 440 before ALL_TOP_TRIGGER_HIT
	 * at 441, BOTTOM_TRIGGER_HIT 486 to 489 before 490, START_CURSE 495 to 497, END_CURSE 498 to
	 * 500, and POLE_HIT 501 to 505. New ids must stay out of these runs.
	 */
	public static class GameMessages
	{
		public static final int BASE = 400; // start messages from here

		public static final int BUMPER_HIT = BASE + 1;
		public static final int HOLE_SIMPLE = BASE + 2;
		public static final int SLINGSHOT_RIGHT = BASE + 3;
		public static final int SLINGSHOT_LEFT = BASE + 4;
		public static final int ACTIVATE_RUNS_ATTRACTOR = BASE + 5;
		public static final int DEACTIVATE_RUNS_ATTRACTOR = BASE + 6;
		public static final int GO_TO_MINIGAME = BASE + 7; // Start the minigame
		public static final int END_MINIGAME = BASE + 8;
		public static final int OLDBOARD_OUT = BASE + 9;
		public static final int FIRST_END_MINIGAME = BASE + 10;

		public static final int HIT_SINGLE = BASE + 11;
		public static final int HIT_DOUBLE = BASE + 12;
		public static final int HIT_TRIPLE = BASE + 13;
		public static final int HIT_HOMERUN = BASE + 14;
		public static final int HIT_WALK = BASE + 15;
		public static final int HIT = BASE + 16;
		public static final int HIT_COMPLETED = BASE + 17;
		public static final int HIT_TRANSLATE = BASE + 18;
		public static final int HIT_POWER = BASE + 19;
		public static final int HIT_GO_AROUND = BASE + 20;
		public static final int HIT_POWER_CHANGED = BASE + 21;
		public static final int HIT_POWER_USED = BASE + 22;
		public static final int HIT_ERROR = BASE + 23;
		public static final int HIT_BUNT = BASE + 24;
		public static final int POWER_ACC_CHANGED = BASE + 25;
		public static final int POWER_BUMPER = BASE + 36;
		public static final int TOP_TRIGGER_HIT = BASE + 37;
		public static final int ALL_TOP_TRIGGER_HIT = BASE + 41;
		public static final int TOP_TRIGGER_GENERIC_HIT = BASE + 42;
		public static final int TRY_HIT = BASE + 46;
		public static final int HIT_FOUL = BASE + 47;
		public static final int HIT_CATCH = BASE + 48;
		public static final int TARGET_HIT_CENTER_GENERIC = BASE + 49;

		public static final int ALL_TARGETS_CENTER = BASE + 50;
		public static final int NEW_BATTER = BASE + 51;
		public static final int BOTTOM_LEFT_CAPTURE = BASE + 52;
		public static final int ALL_TARGETS_TOP = BASE + 53;
		public static final int ALL_TARGETS_LEFT = BASE + 54;
		public static final int ALL_TARGETS_RIGHT = BASE + 55;
		public static final int CHECK_TARGETS_RIGHT = BASE + 56;
		public static final int CHECK_TARGETS_LEFT = BASE + 57;
		public static final int CHECK_TARGETS_TOP = BASE + 58;
		public static final int RIGHT_PIN_HIT = BASE + 59;
		public static final int RAISE_RIGHT_PIN_WALL = BASE + 60;

		public static final int CAPTURE_OLD_BOARD = BASE + 61;
		public static final int CAPTURE_OLD_BOARD_FINAL = BASE + 62;
		public static final int CAPTURE_OLD_BOARD_COUNT = BASE + 63;
		public static final int ACTIVATE_RAMP_HOLE = BASE + 64;
		public static final int DEACTIVATE_RAMP_HOLE = BASE + 65;
		public static final int STRIKEOUT = BASE + 66;
		public static final int BONUS_SINGLE = BASE + 67;
		public static final int BONUS_DOUBLE = BASE + 68;
		public static final int BONUS_TRIPLE = BASE + 69;
		public static final int BONUS_HOMERUN = BASE + 70;
		public static final int GRANDSLAM = BASE + 71;
		public static final int CYCLE = BASE + 72;
		public static final int NATURAL_CYCLE = BASE + 73;
		public static final int STOLEN_BASE = BASE + 74;
		public static final int STOLEN_HOME = BASE + 75;
		public static final int STEAL_INCREASE = BASE + 76;
		public static final int DOUBLE_PLAY_INCREASE = BASE + 77;
		public static final int HIT_SACRIFICE = BASE + 79;
		public static final int DOUBLE_PLAY = BASE + 80;
		public static final int TRIPLE_PLAY = BASE + 81;
		public static final int CHANGE_INNING = BASE + 82;
		public static final int CURSE_INCREASE = BASE + 83;
		public static final int RUNS_CHANGED = BASE + 84;
		public static final int OUTS_CHANGED = BASE + 85;
		public static final int BOTTOM_TRIGGER_HIT = BASE + 86;
		public static final int ALL_BOTTOM_TRIGGER_HIT = BASE + 90;
		/**
		 * Declared here but equal to 443, inside the BASE + 42 to 46 block next to
		 * TOP_TRIGGER_GENERIC_HIT at 442.
		 */
		public static final int BOTTOM_TRIGGER_GENERIC_HIT = BASE + 43;
		public static final int OLDBOARD_SCORE = BASE + 91;
		public static final int OLDBOARD_STRIKEOUT = BASE + 92;
		public static final int OLDBOARD_FLY_OUT = BASE + 93;
		public static final int OLDBOARD_DOUBLE_PLAY = BASE + 94;
		public static final int START_CURSE = BASE + 95;
		public static final int END_CURSE = BASE + 98;

		public static final int POLE_HIT = BASE + 101;
		public static final int CURSE_ALMOST_READY = BASE + 106;
		public static final int START_CURSE_GENERIC = BASE + 107;
		public static final int CURSE_UPDATE = BASE + 108;
		public static final int SAFE_TO_HIT = BASE + 109;
		public static final int NOT_SAFE_TO_HIT = BASE + 110;
		public static final int ALL_STARS = BASE + 111;
		public static final int ALMOST_MULTIBALL = BASE + 112; // about to be multiball
		public static final int ALMOST_ALLSTARS = BASE + 113; // about to be allstars

		/**
		 * From here on the ids are absolute. 514 directly follows ALMOST_ALLSTARS, which is BASE +
		 * 113 = 513.
		 */
		public static final int MULTIBALL_CAPTURE_CHANGE = 514;
		public static final int ON_HIT_RAMP_TRIGGER = 515;
		public static final int ON_HIT_RAMP = 516;
		public static final int BONUS_SACRIFICE = 517;
		public static final int BONUS_GRANDSLAM = 518;
		public static final int BUMPER_TOP_LEFT = 519;
		public static final int BUMPER_TOP_RIGHT = 520;
		public static final int BUMPER_BOTTOM_LEFT = 521;
		public static final int BUMPER_BOTTOM_RIGHT = 522;
		public static final int ALL_STAR_COUNTER = 523;
		public static final int HIT_EVENT = 524;
		public static final int OUT_EVENT = 525;

		/**
		 * Offsets are Targets indices. TARGET_HIT + TOP_4 is 543, so the targets built in
		 * targetsInit use 530 to 543, and indices up to NUM_TARGETS − 1 would reach 548.
		 */
		public static final int TARGET_HIT = 530;
	}

	/**
	 * Static sound ids shared by every instance. loadSounds writes them and postGeneralInit reads
	 * them when it builds the message-to-sound maps.
	 */
	public static class Sounds
	{
		public static int BUMPER, SLINGSHOT, GATE, PIN, AMBIANCE, FLIPPER, BALL_DROP, TARGET;
		public static int ALL_STAR, ALL_TRIGGERS, LAUNCH;
		public static int SINGLE1, SINGLE2, DOUBLE1, DOUBLE2, TRIPLE1, TRIPLE2, TRIPLE_PLAY, DOUBLE_PLAY, STEAL1, STEAL2, FOUL1, FOUL2, CATCH_OUT1, CATCH_OUT2, GAMEOVER1, GAMEOVER2, OLD_BOARD_AMBIANCE;
		public static int MULTIBALL, MULTIBALL_TRIGGER, EXTRA_BALL, HR1, HR2, RUNNER_ADVANCE1, RUNNER_ADVANCE2, RBI1, RBI2, RBI3, RBI4, RBI5, RBI6, RBI7, RUNNER_ON1, RUNNER_ON2, RUNNER_ON3, RUNNER_ON4;
		public static int STRIKEOUT1, STRIKEOUT2, OUTS_LEFT1, OUTS_LEFT2, OUTS_LEFT3, OUTS_LEFT4, OUTS_LEFT5, OUTS_LEFT6, BALL_LOST, START_UP1, START_UP2, GRANDSLAM, CYCLE, PIN_TOP, OPEN_LANE, POLE, DROP_LEVEL, CAPTURE_HOLE, MULTIPLIER, CURSE_PLUS_ONE, CURSE_LIFTED, CURSE_START, POWER_PLUS_ONE, HIT_RAMP, PIN_GENERIC;

		public static final byte MAXSOUNDS = 80;
	}

	/**
	 * Indices into targetLights and offsets onto GameMessages.TARGET_HIT. Each group is
	 * contiguous, so loops can use TOP_1 + i, LEFT_1 + i and RIGHT_1 + i.
	 */
	public static class Targets
	{
		public static final int CENTER_1 = 0;
		public static final int CENTER_2 = 1;
		public static final int CENTER_3 = 2;
		public static final int CENTER_4 = 3;
		public static final int LEFT_1 = 4;
		public static final int LEFT_2 = 5;
		public static final int LEFT_3 = 6;
		public static final int RIGHT_1 = 7;
		public static final int RIGHT_2 = 8;
		public static final int RIGHT_3 = 9;
		public static final int TOP_1 = 10;
		public static final int TOP_2 = 11;
		public static final int TOP_3 = 12;
		public static final int TOP_4 = 13;
		public static final int TOP_5 = 14;
		public static final int TOP_6 = 15;
		public static final int TOP_7 = 16;
		public static final int TOP_8 = 17;
		public static final int TOP_9 = 18;

		public static final int NUM_TARGETS = 19;
	}

}
