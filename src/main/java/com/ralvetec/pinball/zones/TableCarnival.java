/*
 * Builds the Carnival pinball table by overriding the init hooks of PinballZoneBase; each hook
 * creates game objects and attaches graphics, collision, counter and action behaviours. The pieces
 * are mostly joined through integer message ids rather than direct references. A message raised by
 * one object, such as a hole capture, target hit or bumper hit, is picked up by the scorer,
 * counters, state changes, matrix display, sound and vibration tables registered in other hooks.
 * Three ball levels (main table, wire ramp, mirror house) are linked by level-transition segments
 * and holes. preInit creates rampAbLa and the two ResetActions that later hooks fill in, and many
 * objects join shared reset lists so they return to their start values on a new game, a new ball
 * or a multi-ball.
 */
package com.ralvetec.pinball.zones;

import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.ObjectCreationException;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.AutoActivateBehaviour;
import com.ralvetec.gameengine.behaviours.AutoCounterBehaviour;
import com.ralvetec.gameengine.behaviours.BallLevelBehaviour;
import com.ralvetec.gameengine.behaviours.BooleanAttributeSetBehaviour;
import com.ralvetec.gameengine.behaviours.IntCounterBehaviour;
import com.ralvetec.gameengine.behaviours.LongCounterBehaviour;
import com.ralvetec.gameengine.behaviours.MiniGameBehaviour;
import com.ralvetec.gameengine.behaviours.ScorerBehaviour;
import com.ralvetec.gameengine.behaviours.ShapeBehaviour;
import com.ralvetec.gameengine.behaviours.SwitchBehaviour;
import com.ralvetec.gameengine.behaviours.actions.MessageAction;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
import com.ralvetec.gameengine.behaviours.actions.SetAttributeAction;
import com.ralvetec.gameengine.behaviours.collidable.CollidableStaticShapeBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.CollidableTableBehaviour;
import com.ralvetec.gameengine.behaviours.collidable.FakeCollisionBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.ClipAreaBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.RestoreClipBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ShapeGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.AttributeMessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.RandomValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.VariableMessageDescriptor;
import com.ralvetec.gameengine.behaviours.shapes.RectangularShape;
import com.ralvetec.gameengine.behaviours.shapes.SegmentShape;
import com.ralvetec.gameengine.zone.ZoneElement;
import com.ralvetec.gameengine.zone.ZoneLayer;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.MatrixAddOn;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.TruckAttackMatrixAddOn;
import com.ralvetec.pinball.behaviours.minigame.TruckAttackBehaviour;
import com.ralvetec.utils.Rect2;
import com.ralvetec.utils.Vector;

/**
 * Carnival table.
 * 
 */
public class TableCarnival extends PinballZoneBase
{
    /**
     * The minigame indexes.
     */
    public static final class MiniGames
    {
        /**
         * Indexes into MINI_GAME_GOALS, so BumperAttack reads goal 6, CatchHoles 3 and HitTargets
         * 9. NUM_GAMES equals the number of real games, and NoGame (-1) is the start value of the
         * mini-game behaviour's current-game attribute in miniGameInit.
         */
        public static final int BumperAttack = 0;
        public static final int CatchHoles = 1;
        public static final int HitTargets = 2;
        public static final int NUM_GAMES = 3;
        public static final int NoGame = -1;
    }

    /**
     * A class containing static variables aiding the mirror house management.
     */
    public static class MirrorHouse
    {
        /** The width of the mirror house mask. */
        public static int maskWidth;
        /** The height of the mirror house mask. */
        public static int maskHeight;

        /**
         * Passed through ff to both createBall calls, next to the mirror-house ball element's name
         * and bitmap.
         */
        public static final float HALF_SMALL_BALL_SIZE = 9.0f;

        /**
         * Fills the non-final mask size fields once, when the nested class is first initialised;
         * other code may reassign them afterwards.
         */
        static
        {
            maskWidth = 170;
            maskHeight = 226;
        }
    }

    /**
     * Tooltip indexes.
     */
    public static class ToolTips
    {
        /**
         * Three constants are declared on one line; NO_TOOLTIPS (-1) lies outside the 0-based
         * range of the other two.
         */
        public static final int ARCADE = 0, MINIGAMES = 1, NO_TOOLTIPS = -1;
    }

    /**
     * Trigger indexes.
     */
    public static class Triggers
    {
        /**
         * Used as indexes into lockDownPoints and TRIGGERS_MAX, and stored inside each
         * LockDownPoint; NUM_TRIGGERS (3) matches the length of both arrays.
         */
        public static final int BATS = 0;
        public static final int ARCADE = 1;
        public static final int MINIGAME = 2;
        public static final int NUM_TRIGGERS = 3;
    }

    /**
     * Transition line values.
     */
    static final int transitionLines[] = {306, 324, 367, 324, 1};
    /**
     * Built in preInit from the floor layer's above data; it becomes the first entry of _aboves
     * and is passed to the ramp collision, mirror-house and several light graphics. Later hooks
     * read it, so it must be assigned before they run.
     */
    AboveLayer rampAbLa;
    /**
     * Fires on message 497, the message the state controller raises when leaving the truck attack;
     * matrixInit adds the truck object and lightsInit adds the arcade counter.
     */
    ResetAction resetAfterTruckAttack;
    /**
     * Fires on message 101 with 256.0f and 4.0f; rampsInit adds both mirror-house flippers, so
     * they return to rest whenever this action fires.
     */
    ResetAction resetOnEnteringMirrorHouse;

    /** ZOrders for table elements. */
    public final int ZORDER_TABLE = 200;
    /**
     * Z-order constants for the matrix display, mirror-house floor and wire ramp; matrixInit and
     * rampsInit use ZORDER_MATRIX and ZORDER_MIRROR_HOUSE, and the clip area is set one below
     * ZORDER_MIRROR_HOUSE.
     */
    public final int ZORDER_MATRIX = 850;
    public final int ZORDER_MIRROR_HOUSE = 600;
    public final int ZORDER_WIRE_RAMP = 400;

    /**
     * Flipper coordinates for the main table and for the smaller mirror-house flippers (the MH_
     * prefix).
     */
    public final int LEFT_FLIPPER_X = 169;
    public final int LEFT_FLIPPER_Y = 785;
    public final int RIGHT_FLIPPER_X = 284;
    public final int RIGHT_FLIPPER_Y = 785;
    public final int MH_LEFT_FLIPPER_X = 212;
    public final int MH_LEFT_FLIPPER_Y = 481;
    public final int MH_RIGHT_FLIPPER_X = 281;
    public final int MH_RIGHT_FLIPPER_Y = 481;
    /**
     * Four values per zone, following the same layout as the other four-int rectangles in this
     * class.
     */
    public final int[] FLIPPER_HIT_ZONE = new int[]{135, 560, 300, 700};
    public final int[] MH_FLIPPER_HIT_ZONE = new int[]{165, 382, 280, 434};

    /** Position of the bumpers. */
    public final int[][] BUMPER_POSITIONS = new int[][]{{269, 157}, {385, 165},
            {324, 243}};
    /** Plunger protector. */
    public final int PLUNGER_PROTECTOR_X = (int) (423 * f),
            PLUNGER_PROTECTOR_Y = (int) (203 * f);
    /**
     * Subtracted from PLUNGER_PROTECTOR_X/Y in plungerInit to get the offsets passed to the
     * rotating protector.
     */
    public final int PLUNGER_PROTECTOR_IMAGE_X = 515, PLUNGER_PROTECTOR_IMAGE_Y = 196;

    /** Transparent ramp offset. */
    public final int TRANSPARENT_RAMP_OFFSET_X = 44,
            TRANSPARENT_RAMP_OFFSET_Y = 206;
    /** Arcade lights. */
    public final int ARCADE_LIGHTS_X = 346, ARCADE_LIGHTS_Y = 360;
    /** Small bats lights. */
    public final int[][] BATS_LIGHTS = new int[][]{{61, 165}, {73, 213}};
    /** Star lights. */
    public final int[][] STARS_LIGHTS = new int[][]{{136, 595}, {201, 588},
            {266, 596}};
    /** Position of the hole on the wire ramp leading to the mirror house. */
    public final int WIRE_RAMP_HOLE_X = 204, WIRE_RAMP_HOLE_Y = 336;
    /** Position of the mirror house. */
    public final int MIRROR_HOUSE_X = 165, MIRROR_HOUSE_Y = 465;
    /** Mirror house mask offset. */
    final int MIRROR_MASK_OFFSET_X = 165, MIRROR_MASK_OFFSET_Y = 465;
    /** Drop area arrows. */
    public final int[][] DROP_ARROWS_POSITIONS = new int[][]{{30, 493},
            {387, 493}};
    /** Drop area doors. */
    public final int DROP_DOOR_POSITION[][] = new int[][]{{29, 616},
            {386, 616}};
    /** Goals in mini-games. */
    public final int[] MINI_GAME_GOALS = new int[]{6, 3, 9};

    /** The levels. */
    public final int MIRROR_HOUSE = 0, MAIN_LEVEL = 1, WIRE_RAMP = 2;
    /**
     * Declared together as two ints; the leading plus sign on the Y value has no effect.
     */
    public final int WIRE_RAMP_MASK_OFFSET_X = 140,
            WIRE_RAMP_MASK_OFFSET_Y = +52;

    /** Holes IDs. */
    public final int HOLE_END_OF_RAMP = 0, HOLE_MIRROR_HOUSE = 1;

    /** Holes info (levels, positions, etc). */
    public int[][] holes = new int[][]{
            {2, 461, 599, 1, 0, 0, 20000}, {2, 275, 444, 0, 80, 500, 0}};
    /** Max triggers. */
    public final int[] TRIGGERS_MAX = new int[]{2, 2, 0};

    /**
     * The lockdown points.
     */
    public final Assets.LockDownPoint[] lockDownPoints = new Assets.LockDownPoint[]{
            new Assets.LockDownPoint(484, 438, 0, 0, 50000, Triggers.ARCADE, 116),
            new Assets.LockDownPoint(150, 61, 0, 0, 50000, Triggers.BATS, 115),
            new Assets.LockDownPoint(46, 520, 12, -12, 20000, Triggers.MINIGAME,
                    117)};

    /** Points for a target. */
    public final int TARGET_POINTS = 8;

    /** Points for all the targets being hit. */
    public final int ALL_TARGETS_POINTS = 9;

    /**
     * Lights positions.
     */
    public final int[][] LIGHTS = {
            {226, 372, 252, 388, 277, 403, 27, 27, 2000, 20000},
            {69, 438, 83, 412, 97, 386, 26, 26, 3000, 30000},
            {310, 58, 359, 58, 404, 58, 27, 25, 2500, 30000},};
    /** Mark the lights hidden by the wire ramp. */
    public final boolean[] LIGHTS_UNDER_WIRE = new boolean[]{true, false,
            true};

    /**
     * Two offsets declared together on one line.
     */
    public final int BELOW_RAMP_OFFST_X = 47, BELOW_RAMP_OFFSET_Y = 226;

    /** Bumpers. */
    public final int NUM_BUMPERS = 3, BUMPER_TOP_LEFT = 0,
            BUMPER_TOP_RIGHT = 1, BUMPER_BOTTOM = 2;

    /**
     * GATE_TOP and GATE_LEFT index the first dimension of gatesValues and gatesPositions.
     * NUM_GATE_POSITIONS (5) matches the five rows per gate, and GATE_FLIPS_PER_TICK is handed to
     * both createGate calls.
     */
    public final int GATE_TOP = 0, GATE_LEFT = 1, NUM_GATES = 2,
            NUM_GATE_POSITIONS = 5, GATE_FLIPS_PER_TICK = 1, GATE_POINTS = 16;
    /**
     * Gate values, one row per gate position.
     */
    public final int gatesValues[][][] = new int[][][]{
            {{15, -5, 55, 22}, {18, 6, 43, 23}, {4, 7, 45, 32},
                    {6, 21, 35, 38}, {-1, 21, 38, 44}},
            {{1, 15, 58, 1}, {8, 20, 43, 10}, {2, 33, 61, 19},
                    {16, 44, 55, 34}, {8, 51, 65, 38}}};
    /**
     * Gate positions.
     */
    public final int gatesPositions[][] = new int[][]{
            {163, 78, 223, 133}
            /* gate top */, {65, 220, 145, 280 /* gate left */}};
    /** Displacements for hit target animations. */
    public final int TARGETS_DISPLACEMENTS[][] = new int[][]{{3, -3},
            {-4, -2}};
    /**
     * Positions of targets for animations.
     */
    public final int TARGETS_POSITIONS[][][] = new int[][][]{
            {{238, 359},
                    {263, 375},
                    {288, 390}},
            {{84, 375},
                    {70, 401},
                    {56, 428}}};
    /** Small circles animations. */
    final int[][] TARGET_CIRCLE_POSITIONS = new int[][]{{197, 268},
            {19, 289}};
    /** Life of the animations. */
    long[][] targetHitExpires = new long[2][3];
    /**
     * One expiry time per entry in TARGET_CIRCLE_POSITIONS, in the same way that targetHitExpires
     * holds one per target in TARGETS_POSITIONS (2 groups of 3).
     */
    long[] targetCircleAnimExpires = new long[2];

    /**
     * The step time is the circle animation split into three: 450 / 3 = 150, the same as
     * TARGET_HIT_ANIMATION_TIME.
     */
    final int TARGET_HIT_ANIMATION_TIME = 150, TARGET_CIRCLE_ANIMATION_TIME = 450,
            TARGET_CIRCLE_ANIMATION_STEP_TIME = TARGET_CIRCLE_ANIMATION_TIME / 3;

    /** Slingshots. */
    public final int NUM_SLINGSHOTS = 3, SLINGSHOT_TOP = 0, SLINGSHOT_LEFT = 1,
            SLINGSHOT_RIGHT = 2;
    /** Positions, in order top,left,right. */
    public final int[][] SLINGSHOT_POSITIONS = new int[][]{
            {249, 320} /* top */,
            {94, 582} /* left */,
            {368, 584} /* right */};

    /** Nominal width of the pinball. */
    public int NOMINAL_PINBALL_WIDTH = 600;

    /** Safe position for the ball. */
    int safeX, safeY;

    /**
     * Returns a fixed string for this table.
     */
    @Override
    public String getVersion()
    {
        return "1.9";
    }

    /**
     * This table reports id 0.
     */
    @Override
    public int getTableId()
    {
        return 0;
    }

    /**
     * Passes the table name, asset loader, definition file, screen limits and public id to the
     * base zone, along with the game-over state taken from States.
     */
    public TableCarnival(AssetsLoader al, int maxVisibleWidth,
            int maxVisibleHeight, String pubTableId, String tableDefFileName)
    {
        // The numeric arguments are passed through unchanged. 2047 and 1316 also recur in the
        // object and ball calls below.
        super("Carnival", al, tableDefFileName, 11, 36, 36, 2047, 0, 2047, 1,
                2, States.getGameOverState(), 640, 916, 276, 1316,
                maxVisibleWidth, maxVisibleHeight, pubTableId);

        // Assigned after the super constructor returns. ballInit passes safeX/safeY to both balls,
        // and tableInit passes them to the main CollidableTableBehaviour.
        safeX = fi(548);
        safeY = fi(740);
    }

    /**
     * Sets up per-level tables and shared helpers that the other hooks read. The three arrays
     * _levels, _ballsLevelZOrder, _aboves and the first three _boundingBoxes are parallel: entry 0
     * is MAIN_LEVEL (z 300, ramp overlay, full table), entry 1 WIRE_RAMP (z 500, full table), and
     * entry 2 MIRROR_HOUSE (z 610, glass rectangle).
     */
    @Override
    protected synchronized void preInit()
            throws GameEngineLoadingException
    {
        // Read again in postGeneralInit, where it restores the speed limit on leaving the mirror
        // house; changing it here changes both.
        _speedLimit = 1200;
        ZoneLayer zl = _zoneAssets.getLayer("floor");
        rampAbLa = new AboveLayer(zl.above, zl.getAboveX(), zl.getAboveY());

        ZoneElement zeMH = _zoneAssets.getElement("mirror house glass");
        // The state values used in stateControllerInit are single powers of two from 1 to 1024,
        // and 2047 is all eleven of those bits set, which agrees with _nbStates being 11.
        _statesAll = 2047;
        _nbStates = 11;
        _nbLevels = 3;
        _levels = new int[]{MAIN_LEVEL, WIRE_RAMP, MIRROR_HOUSE};
        _ballsLevelZOrder = new int[]{300, 500, 610};
        _aboves = new AboveLayer[]{rampAbLa, null, null};
        // The mirror-house box uses the glass element's x, fi(477) and the glass bitmap size, the
        // same rectangle as the ClipAreaBehaviour in rampsInit; keep the two in step when editing
        // either.
        _boundingBoxes = new Rect2[]{
                new Rect2(0, 0, pinballWidthSc, pinballHeightSc),
                new Rect2(0, 0, pinballWidthSc, pinballHeightSc),
                new Rect2(zeMH.getX(), fi(477), zeMH.getBitmap().getWidth(),
                        zeMH.getBitmap().getHeight()),};
        // ResetAction
        resetAfterTruckAttack = new ResetAction(this, 0, false, 497,
                -10297.0f, -10297.0f, -10297.0f, -10297.0f);
        // Unlike resetAfterTruckAttack, this action carries 256.0f and 4.0f, values that also
        // appear as the state bits in the mirror-house state changes.
        resetOnEnteringMirrorHouse = new ResetAction(this, 0, false, 101,
                256.0f, 4.0f, -10297.0f, -10297.0f);

        // Message 732 also raises the multi-ball sound, is the mansion counter's target event,
        // disables both holes during multi-ball, and is the multi-ball cheat.
        msgAddMultiBall = 732;
        // Extra balls start at (548, 700) scaled by fi and move up at 870 with no sideways speed,
        // limited to one extra ball on the main level.
        multiX = getNewIntAttribute(fi(548));
        multiY = getNewIntAttribute(fi(700));
        multiVx = 0;
        multiVy = -870;
        nbMaxMultiBall = 1;
        _multiBallLevel = MAIN_LEVEL;
    }

    /**
     * Creates two balls that differ only in id (1, 2) and name; both start at (548, 700) on
     * MAIN_LEVEL at rest, with the large ball bitmap and the smaller mirror-house ball.
     */
    @Override
    protected void ballInit()
            throws ObjectCreationException, GameEngineLoadingException
    {
        final float ballAngle = 0.0f;
        final int ballStartX = 548, ballStartY = 700;
        final int ballInitialSpeed = 0;
        // Indexed by _df, so _df must be 0 or 1; any other value throws
        // ArrayIndexOutOfBoundsException.
        final int[] offsets = new int[]{-4, -4};

        ZoneElement ball = _zoneAssets.getElement("ball");
        ZoneElement ballSmall = _zoneAssets.getElement("mirror house ball");

        // The same speedLimitAttr that postGeneralInit changes on entering and leaving the mirror
        // house is handed to each ball here.
        go = createBall(1, "ball 1", 1316, 2047, 0, resetOnNewGame,
                fi(ballStartX), fi(ballStartY), ff(13.1f),
                MAIN_LEVEL, speedLimitAttr, ballAngle, fi(ballInitialSpeed),
                Assets.settings.friction, physics.getGravity(), offsets[_df],
                5, true, ballSmall.getName(), ff(MirrorHouse.HALF_SMALL_BALL_SIZE),
                ball.getBitmap(), ballSmall.getBitmap(), 0, 1,
                safeX, safeY);

        // Passes the same arguments as ball 1 apart from id and name, so any change to one call
        // should be made to the other.
        go = createBall(2, "ball 2", 1316, 2047, 0, resetOnNewGame,
                fi(ballStartX), fi(ballStartY), ff(13.1f),
                MAIN_LEVEL, speedLimitAttr, ballAngle, fi(ballInitialSpeed),
                Assets.settings.friction, physics.getGravity(), offsets[_df],
                5, true, ballSmall.getName(), ff(MirrorHouse.HALF_SMALL_BALL_SIZE),
                ball.getBitmap(), ballSmall.getBitmap(), 0, 1,
                safeX, safeY);
    }

    /**
     * Creates the two main flippers and one short static collision segment beside each one. The
     * flippers are added to resetOnNewGame so a new game puts them back at rest.
     */
    @Override
    protected void flipperInit()
            throws GameEngineLoadingException
    {
        // The left flipper uses messages 723 and 709 and the right one 724 and 710;
        // postGeneralInit maps 723 and 724 to left and right flipper vibration.
        ZoneElement ze = _zoneAssets.getElement("flipper - left");

        // Left Flipper
        go = createFlipper(ze, 36, 2047, 20, 1, 299, 0, 723, 709, (byte) 0, -2,
                1, false, null);
        // The returned object is added to the new-game reset list.
        resetOnNewGame.add(go);
        // Right flipper
        ze = _zoneAssets.getElement("flipper - right");
        go = createFlipper(ze, 36, 2047, 20, 1, 299, 1, 724, 710, (byte) 1, 8,
                1, false, null);
        resetOnNewGame.add(go);

        // Extra collision line beside the left flipper
        go = addGameObject("line to prevent the flipper/table to bounce strangely");
        // The segment starts at (142, 635) scaled by f and runs 16 across and 11 down; the
        // right-hand one mirrors it with (15, -11) from (283, 636).
        PositionAttribute pos = getNewPositionAttribute(142 * f, 635 * f);
        go.addBehaviour(new ShapeBehaviour(new SegmentShape(
                getNewDimensionAttribute(0.0f, 0.0f), 16, 11)));
        // Restricts the segment to MAIN_LEVEL, so balls on the ramp or in the mirror house pass
        // through it.
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_LEVEL)));
        go.addBehaviour(new CollidableStaticShapeBehaviour(
                getNewBooleanAttribute(true), pos, null, 0.0f,
                Assets.settings.solidBounce, 0.0f));
        // The debug outline is attached only when _showShapes is true at init time; toggling it
        // later does not add or remove it.
        if (_showShapes)
        go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800,
                getNewBooleanAttribute(_showShapes), false, 0, 0xff7fff00));

        // Extra collision line beside the right flipper
        go = addGameObject("line to prevent the flipper/table to bounce strangely");
        // Reuses the local pos variable for the second segment's own position.
        pos = getNewPositionAttribute(283 * f, 636 * f);
        go.addBehaviour(new ShapeBehaviour(new SegmentShape(
                getNewDimensionAttribute(0.0f, 0.0f), 15, -11)));
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_LEVEL)));
        go.addBehaviour(new CollidableStaticShapeBehaviour(
                getNewBooleanAttribute(true), pos, null, 0.0f,
                Assets.settings.solidBounce, 0.0f));
        if (_showShapes)
        go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800,
                getNewBooleanAttribute(_showShapes), false, 0, 0xff7fff00));
    }

    /**
     * Both gates use the same arguments apart from their name and their row of gatesValues. Each
     * passes through message 727, which postGeneralInit maps to the gate sound, and 728, which the
     * scorer values at 137 points.
     */
    @Override
    protected void gatesInit()
            throws GameEngineLoadingException
    {
        // gatesValues[GATE_TOP] is a 5×4 block, one row per gate position.
        createGate("gate top", 36, 2047, 0, 2, 400,
                resetOnNewGame, GATE_FLIPS_PER_TICK, gatesValues[GATE_TOP],
                new Vector(-23, 37), new SimpleMessageDescriptor(2, 727),
                728, null);
        createGate("gate left", 36, 2047, 0, 2, 400,
                resetOnNewGame, GATE_FLIPS_PER_TICK, gatesValues[GATE_LEFT],
                new Vector(-23, 37), new SimpleMessageDescriptor(2, 727),
                728, null);
    }

    /**
     * Creates three capture holes at the lock-down points. Each one raises, in order, message 72,
     * its own hole message, 750, 726, and 73 carrying its own scaled position. The last capture
     * hole is kept so three SetAttributeActions can switch its active attribute.
     */
    @Override
    protected void holesInit()
            throws ObjectCreationException
    {
        // -------------------
        // H O L E S /
        // /
        // Mini-game hole
        createCaptureHole("minigame hole", resetOnNewGame, lockDownPoints[Triggers.MINIGAME].x,
                lockDownPoints[Triggers.MINIGAME].y, 5, 1,
                new MessageDescriptorBag()
                        .add(new VariableMessageDescriptor(5, 72,
                                new RandomValue(1.5f), new RandomValue(
                                        160, 320), new RandomValue(-320,
                                        -160)))
                        .add(new SimpleMessageDescriptor(2, 464))
                        .add(new SimpleMessageDescriptor(2, 750))
                        .add(new SimpleMessageDescriptor(2, 726))
                        .add(new SimpleMessageDescriptor(1, 73,
                                fi(lockDownPoints[Triggers.MINIGAME].x),
                                fi(lockDownPoints[Triggers.MINIGAME].y))));
        // Mansion hole
        createCaptureHole("mansion hole", resetOnNewGame, lockDownPoints[Triggers.ARCADE].x,
                lockDownPoints[Triggers.ARCADE].y, 5, 1,
                new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(5, 72, 1.5f))
                        .add(new SimpleMessageDescriptor(2, 474))
                        .add(new SimpleMessageDescriptor(2, 750))
                        .add(new SimpleMessageDescriptor(2, 726))
                        .add(new SimpleMessageDescriptor(1, 73,
                                fi(lockDownPoints[Triggers.ARCADE].x),
                                fi(lockDownPoints[Triggers.ARCADE].y))));
        // Arcade hole
        go = createCaptureHole("arcade hole",
                resetOnNewGame, lockDownPoints[Triggers.BATS].x,
                lockDownPoints[Triggers.BATS].y, 5, 1,
                new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(5, 72, 1.5f))
                        .add(new SimpleMessageDescriptor(2, 471))
                        .add(new SimpleMessageDescriptor(2, 750))
                        .add(new SimpleMessageDescriptor(2, 726))
                        .add(new SimpleMessageDescriptor(1, 73,
                                fi(lockDownPoints[Triggers.BATS].x),
                                fi(lockDownPoints[Triggers.BATS].y))));

        // Sets the arcade hole's active attribute to 1 on message 101 (with 2.0f), the same
        // message used by the mirror-house hole's enable action.
        new SetAttributeAction(this,
                "arcade hole - enable on new ball AttrAction", 0, false, 101,
                2.0f, -10297.0f, -10297.0f, -10297.0f,
                go.getTriggerableBehaviour().getActiveAttribute(),
                new float[]{1}, null);
        // Re-enable the hole when a single ball is lost during multi-ball
        new SetAttributeAction(
                this,
                "arcade hole - enable on deleted ball AttrAction (during multi-ball, when you lose a single ball)",
                0, false, 77, -10297.0f, -10297.0f, -10297.0f, -10297.0f,
                go.getTriggerableBehaviour().getActiveAttribute(),
                new float[]{1}, null);
        // Sets the active attribute to 0 on message 732, so the hole is off during multi-ball. It
        // is turned back on by 101 or by 77, the message named for losing one of the multi-ball
        // balls.
        new SetAttributeAction(this,
                "arcade hole - disable on MultiBall AttrAction", 0, false,
                732, -10297.0f, -10297.0f, -10297.0f, -10297.0f,
                go.getTriggerableBehaviour().getActiveAttribute(),
                new float[]{0}, null);

    }

    /**
     * Links the three ball levels. Two segments connect the main table and the ramp in each
     * direction. One ramp hole drops back to the main table, and another leads into the mirror
     * house, with a matching exit segment out of it. The mirror-house hole's active attribute is
     * toggled by message 414, which a MessageAction sends when message 142 arrives.
     */
    @Override
    protected void levelTransitionInit()
            throws GameEngineLoadingException
    {
        // ---------------------------
        // Level transition /
        // /
        // Ramp - Main level

        final int IMPULSE_FACTOR = 48;
        // Used with a plus sign for the main-to-ramp segment and a minus sign for the ramp-to-main
        // one, so the two pushes point opposite ways; the segments sit 5 apart, at y 379 and 384.
        final int SIDE_SPEED = 19;

        // Coming from main table
        createLevelTransitionSegment("ramp level transition - ramp/main table",
                36, 2047, 0, MAIN_LEVEL, WIRE_RAMP, 403,
                379, IMPULSE_FACTOR, SIDE_SPEED, null);

        // Coming again from wire
        createLevelTransitionSegment("ramp level transition - ramp/main table",
                36, 2047, 0, WIRE_RAMP, MAIN_LEVEL, 403,
                384, -IMPULSE_FACTOR, -SIDE_SPEED, null);

        // Wire - Main table hole
        createLevelTransitionHole(
                "ramp level transition - ramp to main level", 36,
                2047, 0, WIRE_RAMP, MAIN_LEVEL,
                holes[HOLE_END_OF_RAMP][1], holes[HOLE_END_OF_RAMP][2],
                new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(2, 751))
                        .add(new SimpleMessageDescriptor(2, 488)), holes[HOLE_END_OF_RAMP][4],
                holes[HOLE_END_OF_RAMP][5]);

        // Wire - Mirror house
        go = createLevelTransitionHole(
                "ramp level transition - ramp to mirror house", 36,
                2047, 0, WIRE_RAMP, MIRROR_HOUSE,
                holes[HOLE_MIRROR_HOUSE][1], holes[HOLE_MIRROR_HOUSE][2],
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(2, 491, 0, 0, 0, 0)).add(
                        new SimpleMessageDescriptor(2, 160, fi(274), fi(589)))
                        .add(new VariableMessageDescriptor(1, 91)),
                holes[HOLE_MIRROR_HOUSE][4], holes[HOLE_MIRROR_HOUSE][5]);
        // Same enable/disable trio as the arcade hole: on with 101 or 77, off with 732, all on the
        // mirror-house hole's active attribute.
        new SetAttributeAction(this,
                "mirror house hole - enable on new ball AttrAction", 0, false,
                101, 2.0f, -10297.0f, -10297.0f, -10297.0f,
                go.getTriggerableBehaviour().getActiveAttribute(),
                new float[]{1}, null);
        // --- Special case
        new SetAttributeAction(this,
                "mirror house hole - enable on deleted ball AttrAction (when in multi-ball)",
                0, false, 77, -10297.0f, -10297.0f, -10297.0f, -10297.0f,
                go.getTriggerableBehaviour().getActiveAttribute(),
                new float[]{1}, null);
        new SetAttributeAction(this,
                "mirror house hole - disable on MultiBall AttrAction", 0, false,
                732, -10297.0f, -10297.0f, -10297.0f, -10297.0f,
                go.getTriggerableBehaviour().getActiveAttribute(),
                new float[]{0}, null);
        // Put a switch behaviour to toggle the hole.
        AutoActivateBehaviour toggleMirrorHouseHole = new AutoActivateBehaviour(
                414, false, 2, go.getTriggerableBehaviour().getActiveAttribute(),
                getNewFloatAttribute(0));
        // Message 414 switches the hole's active attribute; the 2 and the float attribute starting
        // at 0 are passed as given.
        go.addBehaviour(toggleMirrorHouseHole);
        // The graphical behaviour of the hole.
        ZoneElement ze = _zoneAssets.getElement("ramp hole for MH");
        // One position is shared by two graphics, so the hole is drawn on both WIRE_RAMP and
        // MIRROR_HOUSE at z 600, and only while the hole's active attribute is set.
        PositionAttribute holePos = ze.getPosition(this);
        go.addBehaviour(ze.getSingleGraphicalBehaviour(0, 0, null, 600,
                go.getTriggerableBehaviour().getActiveAttribute(), true, WIRE_RAMP,
                holePos, ze.getBitmapOffset(this)));
        // Identical to the wire-ramp graphic except for the level argument.
        go.addBehaviour(ze.getSingleGraphicalBehaviour(0, 0, null, 600,
                go.getTriggerableBehaviour().getActiveAttribute(), true,
                MIRROR_HOUSE, holePos, ze.getBitmapOffset(this)));

        // Mirror house - Wire exit
        go = createLevelTransitionSegment("ramp level transition - mirror house to ramp",
                1280, 1280, 1280, MIRROR_HOUSE,
                WIRE_RAMP, -5000, holes[HOLE_MIRROR_HOUSE][2] - 1, 10000, 0,
                new MessageDescriptorBag()
                        .add(new VariableMessageDescriptor(1, 91))
                        .add(new SimpleMessageDescriptor(1, 74, 0, 0, 0, 0))
                        .add(new SimpleMessageDescriptor(1, 73, fi(holes[HOLE_MIRROR_HOUSE][1]),
                                fi(holes[HOLE_MIRROR_HOUSE][2]), 0, 0)));
        // On message 142, toggle the mirror house hole again
        new MessageAction(this, 0, false, 142, 2.0f, 0.0f, -10297.0f, -10297.0f,
                new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(1, 414))
                        .add(new SimpleMessageDescriptor(2, 161)),
                null, toggleMirrorHouseHole, go);

    }

    /**
     * Builds the truck attack mini-game object and the matrix display that hosts it, then
     * registers the matrix messages. The truck object is enabled by the state bits 16 and 144 (16
     * + 128). It joins resetAfterTruckAttack so it resets once message 497 ends the game.
     */
    @Override
    protected void matrixInit()
            throws GameEngineLoadingException
    {
        /*
         * Truck attack mini-game truck behaviour
         */
        go = addGameObject("truck attack", 16, 16 + 128, 16);
        // Added to the ResetAction that fires on 497, the same stop message passed to the
        // behaviour below.
        resetAfterTruckAttack.add(go);
        // Takes 496 as its start and 497 as its stop message, matching the start/stop state
        // changes in stateControllerInit; it also raises 497 itself.
        TruckAttackBehaviour truckAttack = new TruckAttackBehaviour(this,
                new SimpleMessageDescriptor(2, 497), 496, 497);
        go.addBehaviour(truckAttack);
        // Shared between the SwitchBehaviour and the matrix add-on, so the add-on sees the same
        // on/off value that 496 and 497 switch.
        BooleanAttribute visible = getNewBooleanAttribute(false);

        go.addBehaviour(new SwitchBehaviour(visible, 496, 497, null));

        /*
         * Resources for truck attack mini-game...
         */
        XBitmap road = _zoneAssets.getBitmap("road");
        // Index 0 holds the left-facing image and index 1 the right-facing one; each trucks row
        // follows the same order with three frames.
        XBitmap[] cars = new XBitmap[]{
                _zoneAssets.getBitmap("carleft"),
                _zoneAssets.getBitmap("carright")};
        XBitmap[][] trucks = new XBitmap[2][3];
        trucks[0][0] = _zoneAssets.getBitmap("truckleft01");
        trucks[0][1] = _zoneAssets.getBitmap("truckleft02");
        trucks[0][2] = _zoneAssets.getBitmap("truckleft03");
        trucks[1][0] = _zoneAssets.getBitmap("truckright01");
        trucks[1][1] = _zoneAssets.getBitmap("truckright02");
        trucks[1][2] = _zoneAssets.getBitmap("truckright03");

        // Receives the truck behaviour, the shared visibility flag, the road size and every bitmap
        // loaded above.
        TruckAttackMatrixAddOn truckAttackAddOn = new TruckAttackMatrixAddOn(
                truckAttack, visible, road.getWidth(), road.getHeight(), road,
                _zoneAssets.getBitmap("youlose"), cars, trucks,
                _zoneAssets.getBitmap("truckattacklogo02"),
                _zoneAssets.getBitmap("truckattacklogo01"),
                _zoneAssets.getBitmap("truckattackexplosion"),
                _zoneAssets.getBitmap("mask2"), Assets.matrix);

        go.addBehaviour(truckAttackAddOn);

        // Only the truck attack add-on is given to the display; the ballsLeft attribute is passed
        // along too.
        createMatrixDisplay(screenWidth, screenHeight, new MatrixAddOn[]{
                truckAttackAddOn}, resetOnNewGame, ZORDER_MATRIX, ballsLeft);
        // .... and setup the MatrixMessages.
        // 467: Bumper attack
        matrixDisplay.addMessage(matrixDisplay.new MatrixAppendValueMessage(467,
                true, 20, 0, false, 0, 0));
        // 468: Catch holes
        matrixDisplay.addMessage(matrixDisplay.new MatrixAppendValueMessage(468,
                true, 21, 0, false, 0, 0));
        // 469: Hit targets
        matrixDisplay.addMessage(matrixDisplay.new MatrixAppendValueMessage(469,
                true, 22, 0, false, 0, 0));
        // Each MatrixMessage pairs a trigger message with a display id and a time; 5000 is used
        // for most and 2000 for a single target hit.
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(435, false,
                112, 5000));// Green targets
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(437, false,
                112, 5000));// Yellow targets
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(725, false,
                111, 2000));// Target hit
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(488, false,
                114, 5000));// Ramp end hole
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(471, false,
                116, 5000));// Arcade hole
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(474, false,
                115, 5000));// Mansion hole
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(462, false,
                126, 5000));// Right pin
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(460, false,
                126, 5000));// Left pin
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(496, false,
                131, 5000));// Truck attack
    }

    /**
     * Creates the two outlane pins and, on each side, a drop door, an arrow bitmap and a reverse
     * trigger area. When hit, each pin raises its own message (460 left, 462 right) followed by
     * message 74 with 0 and a random value between -580 and -500.
     */
    @Override
    protected void pinsInit()
            throws GameEngineLoadingException
    {
        // Indexed by _df, adding 0 or 1 to the door argument and to the right trigger area's y
        // (690 or 691).
        int[] offsets = new int[]{0, 1};
        // Pins
        createPin("left pin", resetOnNewGame, 34, 835, 30, 0, 1,
                new MessageDescriptorBag().add(new SimpleMessageDescriptor(
                        2, 460)).add(
                        new VariableMessageDescriptor(1, 74, new RandomValue(
                                0f), new RandomValue(-580, -500), null, null)));
        // Apart from name, position, radius and message, this call matches the left pin.
        createPin("right pin", resetOnNewGame, 484, 836, 28, 0, 1,
                new MessageDescriptorBag().add(new SimpleMessageDescriptor(
                        2, 462)).add(
                        new VariableMessageDescriptor(1, 74, new RandomValue(
                                0f), new RandomValue(-580, -500), null, null)));
        // LEFT SIDE...
        createDoor("drop area door - left", 36, 36, 2047, 0,
                resetOnNewGame, 201, 1, 27, 20, 461, 437, false,
                null, null, 0, offsets[_df]);
        // The left arrow switches on 437 and 461; the door above uses 461 and 437 in the other
        // order, so the door and arrow share the same two messages.
        createSwitchableBitmap("drop area arrow - left", 36, 2047, 0,
                resetOnNewGame, 201, 437, 461, null, true, true,
                null);
        // Trigger areas for closing of the doors.
        createReverseTriggerArea("left pin wall trigger area", 36,
                2047, 0, resetOnNewGame, 1, 34, 690, 24, 150, 460, 461,
                new SimpleMessageDescriptor(2, 461));

        // RIGHT SIDE...
        createDoor("drop area door - right", 36, 36, 2047, 0,
                resetOnNewGame, 201, 1, 23, -16, 463, 435, false,
                null, null, 0, offsets[_df]);
        // The right side repeats the left pattern with 463 and 435 in place of 461 and 437.
        createSwitchableBitmap("drop area arrow - right", 36, 2047, 0,
                resetOnNewGame, 201, 435, 463, null, true, true,
                null);
        // Trigger areas for closing of the doors.
        createReverseTriggerArea("right pin wall trigger area", 36,
                2047, 0, resetOnNewGame, 1, 484, offsets[_df] + 690, 24, 150, 462, 463,
                new SimpleMessageDescriptor(2, 463));
    }

    /**
     * Builds a free-rotating plunger protector and the plunger itself. Both are reset on a new
     * ball, and the plunger also on a new game and when a ball leaves it.
     */
    @Override
    protected void plungerInit()
            throws GameEngineLoadingException
    {
        // Create the plunger protector and the plunger.
        Vector dir = new Vector(33, -24);
        // Each of the two float rows ends at the same point: the protector offset (protector
        // position minus image position) plus 50 units along dir, moved up by 4. The second row
        // starts exactly at that offset. The later 1f / (2f * 8.5f) is 1/17, about 0.0588.
        createFreeRotatingObject(
                "plunger protector",
                36,
                2047,
                0,
                resetOnNewBall,
                1,
                0,
                new float[][]
                {
                        {
                                7, 49,
                                PLUNGER_PROTECTOR_X - PLUNGER_PROTECTOR_IMAGE_X
                                        + (50 * dir.cos()),
                                PLUNGER_PROTECTOR_Y - PLUNGER_PROTECTOR_IMAGE_Y
                                        + (50 * dir.sin()) - 4f},
                        {
                                PLUNGER_PROTECTOR_X
                                        - PLUNGER_PROTECTOR_IMAGE_X,
                                PLUNGER_PROTECTOR_Y
                                        - PLUNGER_PROTECTOR_IMAGE_Y,
                                PLUNGER_PROTECTOR_X
                                        - PLUNGER_PROTECTOR_IMAGE_X
                                        + (50 * dir.cos()),
                                PLUNGER_PROTECTOR_Y
                                        - PLUNGER_PROTECTOR_IMAGE_Y
                                        + (50 * dir.sin()) - 4},},
                0.138f, (byte) 1, PLUNGER_PROTECTOR_X
                        - PLUNGER_PROTECTOR_IMAGE_X, PLUNGER_PROTECTOR_Y
                        - PLUNGER_PROTECTOR_IMAGE_Y, 300,
                1f / (2f * 8.5f), 0.1f, 0.1f, true,
                Assets.settings.solidBounce);
        // Passes the element's step count and that count minus one, 706 (also the launch sound)
        // and 707, and fixed values fi(409), fi(40) and fi(4000).
        ZoneElement ze = _zoneAssets.getElement("plunger");
        go = createPlunger(ze, 4, 2047, 4, 1, 220,
                ze.getNbSteps(), ze.getNbSteps() - 1, 0.005f, 0.1f,
                706, 707, ze.getX(), fi(409), fi(40), fi(4000),
                708, 705, resetOnNewGame, null);
        // Added to two more lists on top of resetOnNewGame, which is passed inside the call.
        resetOnNewBall.add(go);
        resetOnBallLeavingPlunger.add(go);
    }

    /**
     * Adds the wire-ramp collision and the whole mirror house: floor and glass graphics, a clip
     * rectangle, its own collision table with one element area, two small flippers and two
     * anti-stick segments. Every mirror-house object is created with state value 1792, which is
     * 256 + 512 + 1024.
     */
    @Override
    protected void rampsInit()
            throws GameEngineLoadingException
    {
        // Ramp
        // Collision
        go = addGameObject("ramp");
        ZoneLayer zl = _zoneAssets.getLayer("ramp");
        // Uses the ramp layer's mask and points with a fixed offset of fi(442), fi(374); the
        // mirror-house and main tables pass 0, 0 and safeX, safeY in that position.
        go.addBehaviour(new CollidableTableBehaviour(
                getNewBooleanAttribute(true), zl.solidPoints, zl.allowedPoints,
                zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(),
                zl.getMaskY(), Assets.settings.solidBounce, 1.25f, fi(442),
                fi(374), _zoneAssets.getScalingFactor(), zl.getBallRadius()));
        // Ties the ramp collision to WIRE_RAMP only.
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(WIRE_RAMP)));

        // Mirror house
        zl = _zoneAssets.getLayer("mirror_house_layer");
        go = addGameObject("mirror house floor", 1792);
        resetOnNewGame.add(go);
        // Looks up the element by the object's own name, so the name string must match the asset
        // name exactly.
        ZoneElement ze = _zoneAssets.getElement(go._name);
        PositionAttribute pos = getNewPositionAttribute(0, 0);
        go.addBehaviour(ze.getSingleGraphicalBehaviour(this, 0, 0, rampAbLa,
                ZORDER_MIRROR_HOUSE, getNewBooleanAttribute(true), false, 0));

        // Clip drawing to the mirror house glass area.
        ze = _zoneAssets.getElement("mirror house glass");
        // Clipping starts at z 599 and is restored at 611. The floor (600), the hole graphic (600)
        // and the mirror-house ball z-order from preInit (610) all lie inside that range, while
        // the glass at 650 lies above it.
        go.addBehaviour(new ClipAreaBehaviour(ze.getX(), fi(477),
                ze.getBitmap().getWidth(), ze.getBitmap().getHeight(),
                ZORDER_MIRROR_HOUSE - 1, getNewBooleanAttribute(true)));
        go.addBehaviour(new RestoreClipBehaviour(611, getNewBooleanAttribute(true)));
        pos = ze.getPosition(this);
        go.addBehaviour(ze.getSingleGraphicalBehaviour(0, 0, rampAbLa, 650,
                getNewBooleanAttribute(true), false, 0, pos, ze.getBitmapOffset(this)));
        go.addBehaviour(new ShapeBehaviour(new RectangularShape(
                getNewDimensionAttribute(0, 0),
                ze.getBitmap().getWidth(), ze.getBitmap().getHeight())));

        // Mirror house collisions
        CollidableTableBehaviour table = new CollidableTableBehaviour(
                getNewBooleanAttribute(true), zl.solidPoints, zl.allowedPoints,
                zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(),
                zl.getMaskY(), Assets.settings.solidBounce, 1.25f, 0, 0,
                _zoneAssets.getScalingFactor(), zl.getBallRadius());
        // Hits inside this area raise 477, which the scorer values at 4350, three times the 1450
        // of a main-table bumper (711).
        table.registerElementAreaWH(fi(203), fi(564), fi(145), fi(119), 477,
                Assets.settings.solidBounce, Assets.settings.bumperPushBack);

        go.addBehaviour(table);
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MIRROR_HOUSE)));

        if (_showShapes)
        go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800,
                getNewBooleanAttribute(_showShapes), false, 0, 0xff7fff00));

        /*
         * Mirror house bumpers and flippers.
         */
        go = addGameObject("mirror house bumpers", 1792);
        resetOnNewGame.add(go);
        // Takes 477 and 711, the mirror-house and main-table bumper messages.
        go.addBehaviour(new FakeCollisionBehaviour(477, 711));
        ze = _zoneAssets.getElement("mirror house flipper left");
        // The mirror-house flippers reuse 723/709 and 724/710, so the same inputs drive both
        // flipper pairs; their byte directions are swapped compared with the main flippers.
        go = createFlipper(ze, 1792, 1792, 1792, 0,
                610, 2, 723, 709, (byte) 1, 3,
                0, false, null, 0.005f, 2, true);
        resetOnNewGame.add(go);
        // Also reset whenever message 101 fires.
        resetOnEnteringMirrorHouse.add(go);
        ze = _zoneAssets.getElement("mirror house flipper right");
        go = createFlipper(ze, 1792, 1792, 1792, 0,
                610, 3, 724, 710, (byte) 0, -3,
                0, false, null, 0.005f, 2, true);
        resetOnNewGame.add(go);
        resetOnEnteringMirrorHouse.add(go);
        // Collision line to keep the ball from getting stuck in the mirror house.
        go = addGameObject("collision lines to prevent ball from getting stuck in MH",
                1792);
        // Two 21-unit horizontal segments in the mirror house, at (183, 663) and (347, 664), both
        // scaled by fi.
        pos = getNewPositionAttribute(fi(183), fi(663));
        go.addBehaviour(new ShapeBehaviour(new SegmentShape(
                getNewDimensionAttribute(0.0f, 0.0f), fi(21), fi(0))));
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MIRROR_HOUSE)));
        go.addBehaviour(new CollidableStaticShapeBehaviour(
                getNewBooleanAttribute(true), pos, null, 0.0f,
                Assets.settings.solidBounce, 0.0f));
        // Collision line to keep the ball from getting stuck in the mirror house.
        go = addGameObject("collision lines to prevent ball from getting stuck in MH",
                1792);
        pos = getNewPositionAttribute(fi(347), fi(664));
        go.addBehaviour(new ShapeBehaviour(new SegmentShape(
                getNewDimensionAttribute(0.0f, 0.0f), fi(21), fi(0))));
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MIRROR_HOUSE)));
        go.addBehaviour(new CollidableStaticShapeBehaviour(
                getNewBooleanAttribute(true), pos, null, 0.0f,
                Assets.settings.solidBounce, 0.0f));

    }

    /**
     * Builds the scorer and score counters. addScoreMessage pairs a message id with the points it
     * adds; the scorer is given 439 and the multiplier attribute. The total score raises message
     * 712 (the extra-ball sound) once it reaches 1,000,000 and again at 10,000,000. The per-ball
     * counter resets with each new ball.
     */
    @Override
    protected void scoreInit()
    {
        // ---------
        // S C O R E /
        // /
        // Scorer
        go = addGameObject("scorer");
        // 439 is also the "all arrow targets" message scored below and the "Mutiplier" cheat.
        ScorerBehaviour scorer = new ScorerBehaviour(6, 439, multiplier, true);

        // Arrow targets completed
        scorer.addScoreMessage(439, 30000);

        // Green targets completed
        scorer.addScoreMessage(435, 20000);

        // Yellow targets completed
        scorer.addScoreMessage(437, 30000);

        // Bumpers
        scorer.addScoreMessage(711, 1450);

        // Light bumpers
        scorer.addScoreMessage(447, 1000);

        // Green targets
        scorer.addScoreMessage(444, 2000);
        // Each of the three green target lights raises its own message (444-446) worth 2000.
        scorer.addScoreMessage(445, 2000);
        scorer.addScoreMessage(446, 2000);

        // Arrow targets
        scorer.addScoreMessage(450, 2500);
        // Arrow targets raise 450-452, each worth 2500.
        scorer.addScoreMessage(451, 2500);
        scorer.addScoreMessage(452, 2500);

        // yellow targets
        scorer.addScoreMessage(441, 3000);
        scorer.addScoreMessage(442, 3000);
        scorer.addScoreMessage(443, 3000);

        // Truck passes
        scorer.addScoreMessage(304, 30000);
        // Gates
        scorer.addScoreMessage(728, 137);

        // Truck attack
        scorer.addScoreMessage(131, 125000);

        // Ramp end hole
        scorer.addScoreMessage(488, 20000);
        // Mansion
        scorer.addScoreMessage(474, 50000);
        // Arcade
        scorer.addScoreMessage(471, 50000);
        // Minigames
        scorer.addScoreMessage(464, 20000);

        // Bumpers in mirror house
        scorer.addScoreMessage(477, 4350);

        // Only now is the scorer attached, after all its messages have been registered.
        go.addBehaviour(scorer);

        // Score counter & current scorer.
        LongCounterBehaviour scoreCounter = new LongCounterBehaviour(
                scoreAttr, 0, 0, 170, true);

        // Extra ball at 1M and 10M
        scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(
                2, 712), 1000000, false);
        // Both thresholds use false as the last flag, unlike the counters in lightsInit, which
        // pass true.
        scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(
                2, 712), 10000000, false);

        LongCounterBehaviour currentBallScoreCounter = new LongCounterBehaviour(
                currentBallScore, 0, 0, 0, true);

        // scoreCounter is added to resetOnNewGame twice, here and again below.
        resetOnNewGame.add(scoreCounter);
        go.addBehaviour(scoreCounter);
        go.addBehaviour(currentBallScoreCounter);

        resetOnNewGame.add(scoreCounter);
        // Only the per-ball counter is reset on a new ball; the total score counter joins the
        // new-game list only.
        resetOnNewBall.add(currentBallScoreCounter);
        resetOnNewGame.add(scorer);
    }

    /**
     * Registers the table's state transitions. Each StateChange gives a source state mask, a
     * target state and two message ids, followed by four float arguments. The comparison variants
     * also check an attribute (currentBallScore or ballsLeft) against a value before they apply.
     * The source 2015 is 2047 without the 32 bit, and 1792 used elsewhere is the sum of the states
     * 256, 512 and 1024.
     */
    @Override
    protected void stateControllerInit()
    {
        // The first block moves through states 1, 2 and 4 using messages 104, 111, 113, 493, 704
        // and 106; postGeneralInit maps 104 to the start sound.
        stateController.addStateChange(stateController.new StateChange(
                2047, 1, 104, 111, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
        stateController.addStateChange(stateController.new StateChange(
                2047, 1, 104, 113, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
        stateController.addStateChange(stateController.new StateChange(
                1, 2, 493, 104, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
        stateController.addStateChange(stateController.new StateChange(
                2047, 2, 493, 704, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
        stateController.addStateChange(stateController.new StateChange(
                2047, 2, 493, 106, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
        stateController.addStateChange(stateController.new StateChange(
                2, 4, 0, 493, -10297.0f, -10297.0f, -10297.0f, -10297.0f));

        // These four pair 736 and 737 with 105 (the pause sound); 128 and 512 have matching return
        // changes that use the special target -101001.
        stateController.addStateChange(stateController.new StateChange(
                20, 128, 736, 105, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
        stateController.addStateChange(stateController.new StateChange(
                128, -101001, 737, 105, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
        stateController.addStateChange(stateController.new StateChange(
                256, 512, 736, 105, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
        stateController.addStateChange(stateController.new StateChange(
                512, -101001, 737, 105, -10297.0f, -10297.0f, -10297.0f, -10297.0f));

        /* Start truck attack. */
        stateController.addStateChange(stateController.new StateChange(
                4, 16, 0, 496, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
        /* Stop truck attack. */
        stateController.addStateChange(stateController.new StateChange(
                16, 4, 0, 497, -10297.0f, -10297.0f, -10297.0f, -10297.0f));

        // Both 4 and 256 go to a new state on 702; 256 is the mirror-house state, so the change
        // from it goes to 1024.
        stateController.addStateChange(stateController.new StateChange(
                4, 32, 0, 702, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
        stateController.addStateChange(stateController.new StateChange(
                256, 1024, 0, 702, -10297.0f, -10297.0f, -10297.0f, -10297.0f));

        // Entering and leaving the mirror house.
        stateController.addStateChange(stateController.new StateChange(
                4, 256, 0, 142, 0.0f, -10297.0f, -10297.0f, -10297.0f));
        // The entry and exit changes both raise 142 and differ only in which float slot holds
        // 0.0f. That same 142 toggles the mirror-house hole, gravity and speed limit.
        stateController.addStateChange(stateController.new StateChange(
                256, 4, 0, 142, -10297.0f, 0.0f, -10297.0f, -10297.0f));
        // From 1024, message 142 leads to state 32, the state from which the game-over change
        // below starts.
        stateController.addStateChange(stateController.new StateChange(
                1024, 32, 0, 142, -10297.0f, 0.0f, -10297.0f, -10297.0f));

        // Goes to game over on 103 and raises 753, which postGeneralInit maps to the game-over
        // sound.
        stateController.addStateChange(stateController.new StateChange(
                32, States.getGameOverState(), 103, 753, -10297.0f, -10297.0f,
                -10297.0f, -10297.0f));

        // Compares currentBallScore with 7000 from any state, with the special target -101002 and
        // messages 704 and 753.
        stateController.addStateChange(stateController.new LongAttributeComparisonStateChange(
                2047, -101002, currentBallScore, 1, 7000L, 704, 753,
                -10297.0f, -10297.0f, -10297.0f, -10297.0f));
        // Loops if there are balls left
        stateController.addStateChange(stateController.new IntAttributeComparisonStateChange(
                2015, -101002, ballsLeft, 2, 0, 106, 753,
                -10297.0f, -10297.0f, -10297.0f, -10297.0f));

        // Ends the game if there's no ball left.
        stateController.addStateChange(stateController.new IntAttributeComparisonStateChange(
                2015, States.getGameOverState(), ballsLeft, 1, 1, 103, 753,
                -10297.0f, -10297.0f, -10297.0f, -10297.0f));

    }

    /**
     * Draws the floor bitmap at ZORDER_TABLE and builds the main-level collision table from the
     * floor layer's masks. Each registerElementAreaWH adds a rectangle (scaled by fi) with its own
     * hit message, bounce and push-back: three bumpers at 61×61, three slingshots and two pins.
     */
    @Override
    protected void tableInit()
            throws GameEngineLoadingException
    {
        // -------------------------
        // T A B L E /
        // /
        go = addGameObject("table");
        ZoneLayer zl = _zoneAssets.getLayer("floor");
        // Two separate position attributes are created, both at (0, 0), and both are passed to the
        // floor graphic.
        PositionAttribute pos = getNewPositionAttribute(0f, 0f);
        go.addBehaviour(new SingleBitmapGraphicalBehaviour(zl.floor,
                zl.floor.getWidth(), zl.floor.getHeight(), 0, 0, true,
                getNewPositionAttribute(0, 0), null, ZORDER_TABLE,
                getNewBooleanAttribute(true), false, 0, pos, 0));
        // Collisions
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_LEVEL)));
        // safeX/safeY come from the constructor, so the main table and both balls get the same
        // safe position.
        CollidableTableBehaviour table = new CollidableTableBehaviour(
                getNewBooleanAttribute(true), zl.solidPoints, zl.allowedPoints,
                zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(),
                zl.getMaskY(), Assets.settings.solidBounce, 1.25f, safeX, safeY,
                _zoneAssets.getScalingFactor(), zl.getBallRadius());

        // Bumpers
        table.registerElementAreaWH(fi(269), fi(157), fi(61), fi(61), 417,
                Assets.settings.bumperBounce, Assets.settings.bumperPushBack);
        // Bumper messages 416-418 are the ones createFakeBumper in bumperInit listens for; 711 is
        // raised on each of them.
        table.registerElementAreaWH(fi(323), fi(243), fi(61), fi(61), 418,
                Assets.settings.bumperBounce, Assets.settings.bumperPushBack);
        table.registerElementAreaWH(fi(385), fi(165), fi(61), fi(61), 416,
                Assets.settings.bumperBounce, Assets.settings.bumperPushBack);
        // Slingshots
        table.registerElementAreaWH(fi(129), fi(592), fi(45), fi(119), 419,
                Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
        // Slingshot messages 419-421 also drive the three light bumpers, which raise 447.
        table.registerElementAreaWH(fi(374), fi(597), fi(46), fi(115), 420,
                Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
        table.registerElementAreaWH(fi(255), fi(326), fi(90), fi(32), 421,
                Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
        // Pins
        table.registerElementAreaWH(fi(379), fi(670), fi(17), fi(8), 459,
                Assets.settings.bumperBounce, Assets.settings.pinPushBack);
        // Pin areas raise 458 and 459 and use the pin push-back setting rather than the bumper or
        // slingshot one.
        table.registerElementAreaWH(fi(31), fi(670), fi(17), fi(10), 458,
                Assets.settings.bumperBounce, Assets.settings.pinPushBack);
        go.addBehaviour(table);
    }

    /**
     * Builds two banks of three drop targets, the short segments between neighbouring targets,
     * their lights, the "all lit" sets, and the hit and light animations, plus three arrow
     * targets. A target hit raises its own id with type 6, then 725 (target hit), and its bank's
     * animation message (430 left, 429 middle) and bank message (438 left, 436 middle). The lights
     * turn on from those target ids, and each BooleanAttributeSetBehaviour raises the
     * bank-complete message once all three of its lights are on.
     */
    @Override
    protected void targetsInit()
            throws GameEngineLoadingException
    {
        // Collisions between the left targets
        createCollidableSegment("left target - bottom+middle", 73,
                425, 5, -8, 1, new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(2, 423)).add(
                        new SimpleMessageDescriptor(2, 424)).add(
                        new SimpleMessageDescriptor(2, 430)).add(
                        new SimpleMessageDescriptor(2, 725)).add(
                        new SimpleMessageDescriptor(2, 725)).add(
                        new SimpleMessageDescriptor(2, 438)));
        // A gap segment raises both neighbouring target ids and 725 twice, once for each target it
        // stands in for, so a hit between two targets counts as hitting both.
        createCollidableSegment("left target - middle+top", 88, 399,
                4, -7, 1, new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(2, 424)).add(
                        new SimpleMessageDescriptor(2, 425)).add(
                        new SimpleMessageDescriptor(2, 430)).add(
                        new SimpleMessageDescriptor(2, 725)).add(
                        new SimpleMessageDescriptor(2, 725)).add(
                        new SimpleMessageDescriptor(2, 438)));
        // Targets
        go = createTarget(resetOnNewGame, "left targets - bottom", 36, 2047,
                0, 1, 210, 0, 423,
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(6, 423)).add(
                        new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(
                        2, 430)).add(new SimpleMessageDescriptor(2, 438)), null);
        go = createTarget(resetOnNewGame, "left targets - middle", 36, 2047,
                0, 1, 210, 0, 424,
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(6, 424)).add(
                        new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(
                        2, 430)).add(new SimpleMessageDescriptor(2, 438)), null);
        go = createTarget(resetOnNewGame, "left targets - top", 36, 2047,
                0, 1, 210, 0, 425,
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(6, 425)).add(
                        new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(
                        2, 430)).add(new SimpleMessageDescriptor(2, 438)), null);
        // Collisions between the middle targets
        createCollidableSegment("middle target - left+middle", 257, 377,
                7, 5, 1,
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(2, 426)).add(
                        new SimpleMessageDescriptor(2, 427)).add(
                        new SimpleMessageDescriptor(2, 429)).add(
                        new SimpleMessageDescriptor(2, 725)).add(
                        new SimpleMessageDescriptor(2, 725)).add(
                        new SimpleMessageDescriptor(2, 436)));
        createCollidableSegment("middle target - middle+right", 282, 393,
                9, 5, 1,
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(2, 427)).add(
                        new SimpleMessageDescriptor(2, 428)).add(
                        new SimpleMessageDescriptor(2, 429)).add(
                        new SimpleMessageDescriptor(2, 725)).add(
                        new SimpleMessageDescriptor(2, 725)).add(
                        new SimpleMessageDescriptor(2, 436)));
        go = createTarget(resetOnNewGame, "mid targets - left", 36, 2047,
                0, 1, 210, 1, 426,
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(6, 426)).add(
                        new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(
                        2, 429)).add(new SimpleMessageDescriptor(2, 436)), null);
        go = createTarget(resetOnNewGame, "mid targets - center", 36, 2047,
                0, 1, 210, 1, 427,
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(6, 427)).add(
                        new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(
                        2, 429)).add(new SimpleMessageDescriptor(2, 436)), null);
        go = createTarget(resetOnNewGame, "mid targets - right", 36, 2047,
                0, 1, 210, 1, 428,
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(6, 428)).add(
                        new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(
                        2, 429)).add(new SimpleMessageDescriptor(2, 436)), null);

        // Target lights
        GameObject gt1, gt2, gt3, yt1, yt2, yt3, at1, at2, at3;
        // The green lights switch on from the middle targets (426-428), raise 444-446, and use 435
        // as their second message, the green-complete message. The yellow lights do the same with
        // the left targets and 437.
        gt1 = createSwitchableBitmap(
                "mid targets - light left", 36, 2047, 0,
                resetOnNewGame, 201, 426, 435,
                new SimpleMessageDescriptor(2, 444), false, true, rampAbLa);
        gt2 = createSwitchableBitmap(
                "mid targets - light mid", 36, 2047, 0,
                resetOnNewGame, 201, 427, 435,
                new SimpleMessageDescriptor(2, 445), false, true, rampAbLa);
        gt3 = createSwitchableBitmap(
                "mid targets - light right", 36, 2047, 0,
                resetOnNewGame, 201, 428, 435,
                new SimpleMessageDescriptor(2, 446), false, true, rampAbLa);

        yt1 = createSwitchableBitmap(
                "left targets - light bottom", 36, 2047, 0,
                resetOnNewGame, 201, 423, 437,
                new SimpleMessageDescriptor(2, 441), false, true, null);
        yt2 = createSwitchableBitmap(
                "left targets - light mid", 36, 2047, 0,
                resetOnNewGame, 201, 424, 437,
                new SimpleMessageDescriptor(2, 442), false, true, null);
        yt3 = createSwitchableBitmap(
                "left targets - light top", 36, 2047, 0,
                resetOnNewGame, 201, 425, 437,
                new SimpleMessageDescriptor(2, 443), false, true, null);

        // Raise a message once all lights of a group are on.
        go = addGameObject("green targets");
        // Raises 435 once all three green light values are on, and is given 436, the message every
        // middle target and segment raises. The yellow set below does the same with 437 and 438.
        BooleanAttributeSetBehaviour set = new BooleanAttributeSetBehaviour(
                new SimpleMessageDescriptor(2, 435), 436, -1, -1);
        set.addAttribute(gt1.getSwitchBehaviour().getValue());
        set.addAttribute(gt2.getSwitchBehaviour().getValue());
        set.addAttribute(gt3.getSwitchBehaviour().getValue());
        go.addBehaviour(set);
        go = addGameObject("yellow targets");
        set = new BooleanAttributeSetBehaviour(new SimpleMessageDescriptor(2,
                437), 438, -1, -1);
        set.addAttribute(yt1.getSwitchBehaviour().getValue());
        set.addAttribute(yt2.getSwitchBehaviour().getValue());
        set.addAttribute(yt3.getSwitchBehaviour().getValue());
        go.addBehaviour(set);

        // Hit animations for targets
        ZoneElement ze;
        PositionAttribute pos;
        IntAttribute counter; // animation frame
        BooleanAttribute visible;
        // This timer attribute is used only by the middle animation's AutoActivateBehaviour; the
        // other animations each create their own.
        FloatAttribute timer = getNewFloatAttribute(0);
        go = addGameObject("middle target hit animation");
        visible = getNewBooleanAttribute(false);
        counter = getNewIntAttribute(0);
        ze = _zoneAssets.getElement(go._name);
        pos = ze.getPosition(this);
        go.addBehaviour(ze.getMultiGraphicalBehaviour(0, null, 201,
                visible, false, 0, pos, counter));
        go.addBehaviour(new ShapeBehaviour(new RectangularShape(
                getNewDimensionAttribute(0, 0),
                ze.getBitmap().getWidth(), ze.getBitmap().getHeight())));
        // Listens for 429, the middle bank message, and steps the frame counter shared with the
        // graphic above. The AutoActivateBehaviour shows the animation for 0.45 on the same
        // message.
        AutoCounterBehaviour c = new AutoCounterBehaviour(2, 0, 0.15f, 429,
                counter, getNewFloatAttribute(0), getNewBooleanAttribute(false));
        resetOnNewGame.add(c);
        go.addBehaviour(c);
        AutoActivateBehaviour ac = new AutoActivateBehaviour(429, true, 0.45f,
                visible, timer);
        // Only this animation's activator is reset on a new ball; the left-target one below is
        // reset on a new game.
        resetOnNewBall.add(ac);
        go.addBehaviour(ac);
        if (_showShapes)
        go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800,
                getNewBooleanAttribute(_showShapes), false, 0, 0xff7fff00));

        go = addGameObject("left target hit animation");
        counter = getNewIntAttribute(0);
        visible = getNewBooleanAttribute(false);
        ze = _zoneAssets.getElement(go._name);
        pos = ze.getPosition(this);

        go.addBehaviour(ze.getMultiGraphicalBehaviour(0, null, 201,
                visible, false, 0, pos, counter));
        go.addBehaviour(new ShapeBehaviour(new RectangularShape(
                getNewDimensionAttribute(0, 0),
                ze.getBitmap().getWidth(), ze.getBitmap().getHeight())));
        // Same setup as the middle animation, triggered by 430, which the left targets and their
        // segments raise.
        AutoCounterBehaviour c1 = new AutoCounterBehaviour(2, 0, 0.15f, 430,
                counter, getNewFloatAttribute(0), getNewBooleanAttribute(false));
        resetOnNewGame.add(c1);
        go.addBehaviour(c1);
        AutoActivateBehaviour ac1 = new AutoActivateBehaviour(430, true, 0.45f,
                visible, getNewFloatAttribute(0));
        resetOnNewGame.add(ac1);
        go.addBehaviour(ac1);
        if (_showShapes)
        go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800,
                getNewBooleanAttribute(_showShapes), false, 0, 0xff7fff00));

        // green (middle) animations
        go = addGameObject("middle (green) light animation");
        visible = getNewBooleanAttribute(false);
        ZoneElement zeg1, zeg2, zeg3;
        zeg1 = gt1.getZoneElement();
        zeg2 = gt2.getZoneElement();
        zeg3 = gt3.getZoneElement();
        // All three light graphics share the first light's position, and the second and third are
        // drawn at their offsets from it. As a result, the three green lights flash together as
        // one object.
        pos = gt1.getZoneElement().getPosition(this);
        go.addBehaviour(zeg1.getSingleGraphicalBehaviour(0, 0, null, 201,
                visible, false, 0, pos, zeg1.getBitmapOffset(this)));
        go.addBehaviour(zeg2.getSingleGraphicalBehaviour(zeg2.getX() - zeg1.getX(),
                zeg2.getY() - zeg1.getY(), null,
                201, visible, false, 0, pos, zeg2
                        .getBitmapOffset(this)));
        go.addBehaviour(zeg3.getSingleGraphicalBehaviour(zeg3.getX() - zeg1.getX(),
                zeg3.getY() - zeg1.getY(), null,
                201, visible, false, 0, pos, zeg3
                        .getBitmapOffset(this)));
        // Triggered by 435 (green bank complete); linked through 449 to the AutoActivateBehaviour
        // below, which makes the group visible for 0.2. The yellow group uses 437 and 448 the same
        // way.
        AutoCounterBehaviour c2 = new AutoCounterBehaviour(3, 449, 0.4f, 435,
                getNewIntAttribute(0), getNewFloatAttribute(0), getNewBooleanAttribute(false));
        resetOnNewGame.add(c2);
        go.addBehaviour(c2);
        AutoActivateBehaviour ac2 = new AutoActivateBehaviour(449, true, 0.2f,
                visible, getNewFloatAttribute(0));
        resetOnNewGame.add(ac2);
        go.addBehaviour(ac2);
        if (_showShapes)
        go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800,
                getNewBooleanAttribute(_showShapes), false, 0, 0xff7fff00));

        go = addGameObject("bottom (yellow) light animation");
        visible = getNewBooleanAttribute(false);
        ZoneElement zey1, zey2, zey3;
        zey1 = yt1.getZoneElement();
        zey2 = yt2.getZoneElement();
        zey3 = yt3.getZoneElement();
        pos = zey1.getPosition(this);
        go.addBehaviour(zey1.getSingleGraphicalBehaviour(0, 0, null, 201,
                visible, false, 0, pos, zey1.getBitmapOffset(this)));
        go.addBehaviour(zey2.getSingleGraphicalBehaviour(zey2.getX() - zey1.getX(),
                zey2.getY() - zey1.getY(), null,
                201, visible, false, 0, pos, zey2
                        .getBitmapOffset(this)));
        go.addBehaviour(zey3.getSingleGraphicalBehaviour(zey3.getX() - zey1.getX(),
                zey3.getY() - zey1.getY(), null,
                201, visible, false, 0, pos, zey3
                        .getBitmapOffset(this)));
        AutoCounterBehaviour c3 = new AutoCounterBehaviour(3, 448, 0.4f, 437,
                getNewIntAttribute(0), getNewFloatAttribute(0), getNewBooleanAttribute(false));
        resetOnNewGame.add(c3);
        go.addBehaviour(c3);
        AutoActivateBehaviour ac3 = new AutoActivateBehaviour(448, true, 0.2f,
                visible, getNewFloatAttribute(0));
        // resetOnNewGame.add returns the behaviour it was given, so one call both registers it for
        // reset and attaches it to the object.
        go.addBehaviour(resetOnNewGame.add(ac3));
        if (_showShapes)
        go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800,
                getNewBooleanAttribute(_showShapes), false, 0, 0xff7fff00));

        // Arrow targets
        at1 = createTriggerTarget("arrow target - left", 36, 36, 2047, 0, 1,
                201, resetOnNewGame, -4, 54, 36, 0,
                new MessageDescriptorBag().add(new SimpleMessageDescriptor(4, 450))
                        .add(new SimpleMessageDescriptor(2, 440)), 450, 439, rampAbLa);
        at2 = createTriggerTarget("arrow target - mid", 36, 36, 2047, 0, 1,
                201, resetOnNewGame, -4, 54, 36, 0,
                new MessageDescriptorBag().add(new SimpleMessageDescriptor(4, 451))
                        .add(new SimpleMessageDescriptor(2, 440)), 451, 439, rampAbLa);
        at3 = createTriggerTarget("arrow target - right", 36, 36, 2047, 0, 1,
                201, resetOnNewGame, -4, 54, 36, 0,
                new MessageDescriptorBag().add(new SimpleMessageDescriptor(4, 452))
                        .add(new SimpleMessageDescriptor(2, 440)), 452, 439, rampAbLa);

        // Arrow light animations
        go = addGameObject("arrow light animation");
        // Flashes all three arrow lights on 439, in the same way as the green and yellow groups,
        // using 457 as the link between counter and activator.
        visible = getNewBooleanAttribute(false);
        ZoneElement ze1, ze2, ze3;
        ze1 = at1.getZoneElement();
        ze2 = at2.getZoneElement();
        ze3 = at3.getZoneElement();
        pos = ze1.getPosition(this);
        go.addBehaviour(ze1.getSingleGraphicalBehaviour(0, 0, rampAbLa,
                201, visible, false, 0, pos, ze1
                        .getBitmapOffset(this)));
        go.addBehaviour(ze2.getSingleGraphicalBehaviour(ze2.getX() - ze1.getX(),
                ze2.getY() - ze1.getY(), rampAbLa,
                201, visible, false, 0, pos, ze2
                        .getBitmapOffset(this)));
        go.addBehaviour(ze3.getSingleGraphicalBehaviour(ze3.getX() - ze1.getX(),
                ze3.getY() - ze1.getY(), rampAbLa,
                201, visible, false, 0, pos, ze3
                        .getBitmapOffset(this)));
        go.addBehaviour(resetOnNewGame.add(new AutoCounterBehaviour(3, 457, 0.4f, 439,
                getNewIntAttribute(0), getNewFloatAttribute(0), getNewBooleanAttribute(false))));
        go.addBehaviour(resetOnNewGame.add(new AutoActivateBehaviour(457, true, 0.2f,
                visible, getNewFloatAttribute(0))));
        if (_showShapes)
        go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800,
                getNewBooleanAttribute(_showShapes), false, 0, 0xff7fff00));

        // The boolean attribute set for arrow targets
        go = addGameObject("arrow targets");
        // Raises 439 once all three arrow values are on and takes 440. Unlike the other two sets,
        // it also receives the flipper messages 723 and 724 in place of -1.
        set = new BooleanAttributeSetBehaviour(new SimpleMessageDescriptor(2,
                439), 440, 723, 724);
        set.addAttribute(at1.getSwitchBehaviour().getValue());
        set.addAttribute(at2.getSwitchBehaviour().getValue());
        set.addAttribute(at3.getSwitchBehaviour().getValue());
        go.addBehaviour(set);
    }

    /**
     * Adds the multiplier lights, the bat lights fed by the mansion hole counter, and the arcade
     * lights whose frame comes from the arcade hole counter.
     */
    @Override
    protected void lightsInit()
            throws ObjectCreationException, GameEngineLoadingException
    {
        // Each light compares message or attribute 171 with its threshold: 2, 4 or 6.
        createSwitchableBitmapOnLargerThan("multiplier light x2", 36, 2047,
                0, resetOnNewBall, 201, 171, 2);
        createSwitchableBitmapOnLargerThan("multiplier light x4", 36, 2047,
                0, resetOnNewBall, 201, 171, 4);
        createSwitchableBitmapOnLargerThan("multiplier light x6", 36, 2047,
                0, resetOnNewBall, 201, 171, 6);

        // Bats (the counter to enable multi-ball)
        go = addGameObject("mansion trigger");
        resetOnNewGame.add(go);
        IntAttribute counterAttr = getNewIntAttribute(0);
        // Counts on 474, the mansion hole message, and raises 476. When it reaches 3 it raises
        // 732, starting multi-ball, and it resets whenever a multi-ball starts.
        IntCounterBehaviour counter = new IntCounterBehaviour(
                counterAttr, 474, 0, 476);
        resetOnMultiBall.add(counter);
        counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(
                2, 732), 3, true);
        go.addBehaviour(counter);
        BooleanAttribute visible = getNewBooleanAttribute(false);
        ZoneElement ze = _zoneAssets.getElement("bat light top");
        PositionAttribute pos = ze.getPosition(this);
        go.addBehaviour(ze.getSingleGraphicalBehaviour(0, 0, rampAbLa, 201,
                visible, false, 0, pos, ze.getBitmapOffset(this)));
        // The bat light flags also return to off at multi-ball.
        resetOnMultiBall.add(visible);
        // Both bat lights are switched by 476; the top light uses 1.0f and the bottom light 0.0f,
        // each with an on value of 1 and an off value of 0.
        new SetAttributeAction(this,
                "enable/disable bat light top AttrAction", 2,
                true, 476, 1.0f, -10297.0f, -10297.0f, -10297.0f,
                visible, new float[]
                {1}, new float[]
                {0});

        visible = getNewBooleanAttribute(false);
        ze = _zoneAssets.getElement("bat light bottom");
        pos = ze.getPosition(this);
        go.addBehaviour(ze.getSingleGraphicalBehaviour(0, 0, rampAbLa, 201,
                visible, false, 0, pos, ze.getBitmapOffset(this)));
        resetOnMultiBall.add(visible);
        new SetAttributeAction(this,
                "enable/disable bat light bottom AttrAction",
                2, true, 476, 0.0f, -10297.0f, -10297.0f, -10297.0f,
                visible, new float[]
                {1}, new float[]
                {0});
        // Only the bottom bat light's position gets the debug outline, because pos was last
        // reassigned to it.
        if (_showShapes)
            go.addBehaviour(new ShapeGraphicalBehaviour(pos,
                    true, 800, getNewBooleanAttribute(_showShapes), false, 0,
                    0xff7fff00));

        // Arcade
        go = addGameObject("arcade lights");
        resetOnNewGame.add(go);
        // Starts at -1 and also serves as the frame index for the arcade lights graphic, so the
        // displayed frame follows the counter.
        IntAttribute counterAttr1 = getNewIntAttribute(-1);
        ze = _zoneAssets.getElement(go._name);
        pos = ze.getPosition(this);
        visible = getNewBooleanAttribute(true);
        go.addBehaviour(ze.getMultiGraphicalBehaviour(0, null, 201,
                visible, false, 0, pos, counterAttr1));

        // Counts on 471, the arcade hole message, raises 498, and raises 496 (start truck attack)
        // when it reaches 2. It is reset through resetAfterTruckAttack once 497 ends the
        // mini-game.
        IntCounterBehaviour counter1 = new IntCounterBehaviour(
                counterAttr1, 471, 0, 498);
        resetAfterTruckAttack.add(counter1);
        counter1.registerEventToRaiseOnValue(new SimpleMessageDescriptor(
                2, 496), 2, true);

        go.addBehaviour(counter1);
        if (_showShapes)
        go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800,
                getNewBooleanAttribute(_showShapes), false, 0, 0xff7fff00));
        // Switches the arcade lights' visibility flag on 476, the same message the mansion counter
        // raises.
        new SetAttributeAction(this,
                "enable/disable arcade lights on multiball", 2, true,
                476, 0.0f, -10297.0f, -10297.0f, -10297.0f,
                visible, new float[]
                {1}, new float[]
                {0});
    }

    /**
     * Sets up the camera, the dead-ball zone, the mirror-house physics changes, and the
     * message-to-vibration and message-to-sound tables.
     */
    @Override
    protected void postGeneralInit()
            throws ObjectCreationException
    {
        createCamera(screenWidth, screenHeight, pinballWidthSc, pinballHeightSc,
                840, resetOnNewGame, 297, 1133, 36);
        createDeadBallZone(pinballWidthSc, pinballHeightSc, MAIN_LEVEL);
        // Level 0 is MIRROR_HOUSE in this class.
        physics.setSlowDownOnLevel(0);

        // Change the gravity when entering mirror house.
        new SetAttributeAction(this,
                "change gravity when entering mirror house", 0, false,
                142, 0.0f, -10297.0f, -10297.0f, -10297.0f, gravity, new float[]
                {-gravity.value * 0.8f}, null);
        // Restore the gravity when exiting.
        new SetAttributeAction(this,
                "change gravity when exiting mirror house", 0, false,
                142, 2.0f, -10297.0f, -10297.0f, -10297.0f, gravity, new float[]
                {gravity.value}, null);

        // Change the speed limit when entering mirror house.
        new SetAttributeAction(this,
                "change speed limit when entering mirror house", 0, false,
                142, 0.0f, -10297.0f, -10297.0f, -10297.0f, speedLimitAttr, new float[]
                {400}, null);
        // The exit limit is read from _speedLimit now (1200 after preInit), while entering always
        // sets 400.
        new SetAttributeAction(this,
                "change speed limit when existing mirror house", 0, false,
                142, 2.0f, -10297.0f, -10297.0f, -10297.0f, speedLimitAttr, new float[]
                {_speedLimit}, null);

        // ============
        // S O U N D /
        // /
        // =============
        vibeServer.addVibeMessage(711, 30); // Bumper hit.
        vibeServer.addVibeMessage(447, 30); // Light bumper hit.
        vibeServer.addVibeMessage(723, 30); // Left flipper.
        vibeServer.addVibeMessage(724, 30); // Right flipper.

        // Sounds are looked up from the static Sounds fields as they stand now; loadSounds fills
        // those fields only while sound is switched on.
        soundServer.addSoundMessage(439, Sounds.ALLTARGETS);
        soundServer.addSoundMessage(435, Sounds.ALLTARGETS);
        soundServer.addSoundMessage(437, Sounds.ALLTARGETS);
        soundServer.addSoundMessage(711, Sounds.BUMPER); // Bumpers
        soundServer.addSoundMessage(447, Sounds.BUMPER); // Light bumpers
        soundServer.addSoundMessage(712, Sounds.EXTRA_BALL);
        soundServer.addSoundMessage(490, Sounds.FLIPPER);
        soundServer.addSoundMessage(753, Sounds.GAMEOVER);
        soundServer.addSoundMessage(727, Sounds.GATE);
        soundServer.addSoundMessage(706, Sounds.LAUNCH);
        soundServer.addSoundMessage(491, Sounds.LOCKDOWN); // Mirror house hole.
        soundServer.addSoundMessage(464, Sounds.LOCKDOWN); // Mini-games ball
                                                           // captured.
        soundServer.addSoundMessage(471, Sounds.LOCKDOWN); // Arcade ball
                                                           // captured.
        soundServer.addSoundMessage(474, Sounds.LOCKDOWN); // Mansion ball
                                                           // captured.
        soundServer.addSoundMessage(488, Sounds.LOCKDOWN); // Ramp end hole.
        soundServer.addSoundMessage(732, Sounds.MULTIBALL);
        soundServer.addSoundMessage(105, Sounds.PAUSE);
        soundServer.addSoundMessage(460, Sounds.PIN);
        soundServer.addSoundMessage(462, Sounds.PIN);
        soundServer.addSoundMessage(104, Sounds.START);
        soundServer.addSoundMessage(725, Sounds.TARGET);
        soundServer.addSoundMessage(450, Sounds.TARGET);
        soundServer.addSoundMessage(451, Sounds.TARGET);
        soundServer.addSoundMessage(452, Sounds.TARGET);
        // 303 plays the crash sound, while 304 plays the truck-passes sound and, in scoreInit,
        // also scores 30000.
        soundServer.addSoundMessage(303, Sounds.TRUCK_CRASH);
        soundServer.addSoundMessage(304, Sounds.TRUCK_PASSES);
    }

    /**
     * No mission objects are created for this table.
     */
    @Override
    protected void missionInit()
    {
    }

    /**
     * Creates the mini-game controller, started by 464, the message the mini-game capture hole
     * raises. Each MiniGame entry pairs a display id (20-22, matching the matrix append messages)
     * with its goal from MINI_GAME_GOALS, the message it watches (711 bumpers, 726 hole captures,
     * 725 target hits), the score message that carries miniGameScore (467-469) and another id
     * (499-501).
     */
    @Override
    protected void miniGameInit()
    {
        // ---------------
        // M I N I G A M E S /
        // /
        go = addGameObject("mini games");
        resetOnNewGame.add(go);

        // Shared by all three games' score messages, so matrix messages 467-469 each display the
        // same attribute.
        IntAttribute miniGameScore = getNewIntAttribute(0);
        MiniGameBehaviour miniGames = new MiniGameBehaviour(464,
                getNewIntAttribute(MiniGames.NoGame), miniGameScore);
        miniGames.addMiniGame(miniGames.new MiniGame(
                20, MINI_GAME_GOALS[MiniGames.BumperAttack],
                711, new AttributeMessageDescriptor(2, 467, miniGameScore),
                499, 0));
        miniGames.addMiniGame(miniGames.new MiniGame(
                21, MINI_GAME_GOALS[MiniGames.CatchHoles], 726,
                new AttributeMessageDescriptor(2, 468, miniGameScore),
                501, 0));
        miniGames.addMiniGame(miniGames.new MiniGame(
                22, MINI_GAME_GOALS[MiniGames.HitTargets], 725,
                new AttributeMessageDescriptor(2, 469, miniGameScore),
                500, 0));

        go.addBehaviour(miniGames);
    }

    /**
     * Attaches hit animations to the six collision areas registered in tableInit. Bumper areas
     * 416-418 raise 711, and slingshot areas 419-421 raise 447; only the top-left bumper is drawn
     * with the ramp overlay.
     */
    @Override
    protected void bumperInit()
            throws GameEngineLoadingException
    {
        // Bumper hit animations
        createFakeBumper("bumper hit anim top left", 36, 36,
                2047, 0, resetOnNewGame, 210,
                rampAbLa, 417, 417, 711, 0.15f);
        createFakeBumper("bumper hit anim top right", 36, 36,
                2047, 0, resetOnNewGame, 210,
                null, 416, 416, 711, 0.15f);
        createFakeBumper("bumper hit anim bottom", 36, 36,
                2047, 0, resetOnNewGame, 210,
                null, 418, 418, 711, 0.15f);
        createFakeBumper("light bumper - left", 36, 36,
                2047, 0, resetOnNewGame, 210,
                null, 419, 419, 447, 0.15f);
        createFakeBumper("light bumper - right", 36, 36,
                2047, 0, resetOnNewGame, 210,
                null, 420, 420, 447, 0.15f);
        createFakeBumper("light bumper - top", 36, 36,
                2047, 0, resetOnNewGame, 210,
                null, 421, 421, 447, 0.15f);
    }

    /**
     * No trigger objects are created here.
     */
    @Override
    protected void triggersInit()
    {
    }

    /**
     * Adds nothing to the base release.
     */
    @Override
    public void release()
    {
        super.release();
    }

    /**
     * Loads every table sound into the static Sounds fields only when sound is on; when it is off,
     * those fields keep whatever values they already hold. The byte argument is 0, 1 or 2
     * depending on the sound.
     */
    @Override
    public void loadSounds()
    {
        if (Assets.settings.soundOn.value)
        {
            Sounds.ALLTARGETS = _zoneAssets.loadSound("alltargets", (byte) 1);
            Sounds.BUMPER = _zoneAssets.loadSound("bumper", (byte) 0);
            Sounds.EXTRA_BALL = _zoneAssets.loadSound("extraball", (byte) 1);
            Sounds.FLIPPER = _zoneAssets.loadSound("flipper", (byte) 0);
            Sounds.GAMEOVER = _zoneAssets.loadSound("gameover", (byte) 1);
            Sounds.GATE = _zoneAssets.loadSound("gate", (byte) 0);
            Sounds.LAUNCH = _zoneAssets.loadSound("launch", (byte) 1);
            Sounds.LOCKDOWN = _zoneAssets.loadSound("lockdown", (byte) 0);
            Sounds.MULTIBALL = _zoneAssets.loadSound("multiball", (byte) 1);
            Sounds.PIN = _zoneAssets.loadSound("pin", (byte) 0);
            Sounds.START = _zoneAssets.loadSound("start", (byte) 2);
            Sounds.TARGET = _zoneAssets.loadSound("targetb", (byte) 0);
            Sounds.TRUCK_CRASH = _zoneAssets.loadSound("crash", (byte) 1);
            Sounds.TRUCK_PASSES = _zoneAssets.loadSound("truck", (byte) 1);
        }
    }

    /**
     * Registers debug cheats. The first three raise a single message: 732 multi-ball, 439
     * all-arrows/multiplier, 496 truck attack. The two "Ball =>" cheats pass 0 and instead send 73
     * with a scaled position and 74 with two values, in the same way the pins and capture holes
     * send them.
     */
    @Override
    protected void cheatInit()
    {
        addCheat("Multi-ball", 732, null);
        addCheat("Mutiplier", 439, null);
        addCheat("Truck Attack", 496, null);
        addCheat("Ball => ramp", 0, new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, 73, fi(362),
                        fi(559))).add(
                new VariableMessageDescriptor(2, 74,
                        new RandomValue(200), new RandomValue(-800))));
        addCheat("Ball => multi", 0, new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, 73, fi(173),
                        fi(368))).add(
                new VariableMessageDescriptor(2, 74,
                        new RandomValue(-430), new RandomValue(-760))));

    }

    /**
     * This table always reports itself enabled.
     */
    @Override
    public boolean isEnabled()
    {
        return true;
    }

    /**
     * No extra steps run after the other init hooks for this table.
     */
    @Override
    protected void endInit()
            throws GameEngineLoadingException
    {

    }

}
