/*
 * Builds one complete pinball table on top of PinballZoneBase: it creates game objects, attaches
 * behaviours to them and links those behaviours through integer message ids, state bit masks and
 * shared attributes. preInit sets the speed limit, the above layer, the per-level arrays and the
 * two reset actions. matrixInit, rampsInit, targetsInit, lightsInit and bumperInit depend on
 * these, so preInit must run before them. Each other init method builds one area of the table,
 * such as flippers, holes, level transitions, the matrix display, targets, lights, scoring, state
 * changes, sounds or cheats. Many literals passed here are message ids named in GameMessages,
 * score amounts repeated in Points, or state masks built from the bits in States.
 */
package com.ralvetec.pinball.gameengine.zones;

import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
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
import com.ralvetec.gameengine.behaviours.CounterBehaviour;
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
import com.ralvetec.gameengine.behaviours.graphical.ClipArealBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.RestoreClipBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ShapeGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.AttributeMessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.RandomValue;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.VariableMessageDescriptor;
import com.ralvetec.gameengine.behaviours.resumegame.InvalidateResumeGameBehaviour;
import com.ralvetec.gameengine.behaviours.resumegame.SaveResumeGameBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.RectangularShape;
import com.ralvetec.gameengine.behaviours.shapes.SegmentShape;
import com.ralvetec.gameengine.zone.ZoneElement;
import com.ralvetec.gameengine.zone.ZoneLayer;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon.MatrixAddOn;
import com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon.TruckAttackMatrixAddOn;
import com.ralvetec.pinball.gameengine.behaviours.minigame.TruckAttackBehaviour;
import com.ralvetec.utils.Rect2;
import com.ralvetec.utils.Vector;

import java.lang.reflect.Array;

/**
 * Table 0 of the game. Most public fields are layout numbers, and the init methods below often
 * pass the same numbers again as literals rather than reading these fields, so a change to one
 * must be repeated at the other.
 */
public class Table0Zone
  extends PinballZoneBase
{
  static final int[] transitionLines = new int[] { 306, 324, 367, 324, 1 };
  
  /**
   * Above layer built in preInit from the floor layer's above image and offset. It is the first
   * entry of _aboves, and it is passed to the green target lights, the arrow targets, the bat
   * lights, the mirror house floor and glass, and the top-left bumper animation.
   */
  AboveLayer rampAbLa;
  /**
   * Null until preInit builds it on message 597 (TRUCK_ATTACK_STOP). matrixInit adds the truck
   * attack object to it and lightsInit adds the arcade counter, so both must run after preInit.
   */
  ResetAction resetAfterTruckAttack;
  /**
   * Built in preInit on message 101 with 256 and 4 as its first two values, the same pair of state
   * bits that stateControllerInit switches between on message 142. rampsInit adds both
   * mirror-house flippers to it.
   */
  ResetAction resetOnEnteringMirrorHouse;
  /**
   * These z-orders also appear as literals below: 200 for the floor bitmap, 850 for the matrix
   * display and 600 for the mirror house floor. The ramp's 400 is the z-order given to both gates
   * and sits between the main ball (300) and the ramp ball (500).
   */
  public final int ZORDER_TABLE = 200;
  public final int ZORDER_MATRIX = 850;
  public final int ZORDER_MIRROR_HOUSE = 600;
  public final int ZORDER_WIRE_RAMP = 400;
  public final int LEFT_FLIPPER_X = 169;
  public final int LEFT_FLIPPER_Y = 785;
  public final int RIGHT_FLIPPER_X = 284;
  public final int RIGHT_FLIPPER_Y = 785;
  public final int MH_LEFT_FLIPPER_X = 212;
  public final int MH_LEFT_FLIPPER_Y = 481;
  public final int MH_RIGHT_FLIPPER_X = 281;
  public final int MH_RIGHT_FLIPPER_Y = 481;
  public final int[] FLIPPER_HIT_ZONE = { 135, 560, 300, 700 };
  public final int[] MH_FLIPPER_HIT_ZONE = { 165, 382, 280, 434 };
  /**
   * Indexed by BUMPER_TOP_LEFT, BUMPER_TOP_RIGHT and BUMPER_BOTTOM. In tableInit the 61 × 61
   * bumper areas at (269, 157), (385, 165) and (323, 243) send 517, 516 and 518, the top-left,
   * top-right and bottom hit ids in GameMessages.
   */
  public final int[][] BUMPER_POSITIONS = { { 269, 157 }, { 385, 165 }, { 324, 243 } };
  /**
   * Computed once by the field initializer, which Java runs right after the super(...) call
   * returns, so later changes to f do not alter it. plungerInit subtracts the image position
   * 515/196 from these values. With f equal to 1.0 the offsets come to 423 − 515 = −92 and 203 −
   * 196 = 7.
   */
  public final int PLUNGER_PROTECTOR_X = (int)(423.0F * f);
  public final int PLUNGER_PROTECTOR_Y = (int)(203.0F * f);
  public final int PLUNGER_PROTECTOR_IMAGE_X = 515;
  public final int PLUNGER_PROTECTOR_IMAGE_Y = 196;
  public final int TRANSPARENT_RAMP_OFFSET_X = 44;
  public final int TRANSPARENT_RAMP_OFFSET_Y = 206;
  public final int ARCADE_LIGHTS_X = 346;
  public final int ARCADE_LIGHTS_Y = 360;
  public final int[][] BATS_LIGHTS = { { 61, 165 }, { 73, 213 } };
  public final int[][] STARS_LIGHTS = { { 136, 595 }, { 201, 588 }, { 266, 596 } };
  public final int WIRE_RAMP_HOLE_X = 204;
  public final int WIRE_RAMP_HOLE_Y = 336;
  public final int MIRROR_HOUSE_X = 165;
  public final int MIRROR_HOUSE_Y = 465;
  final int MIRROR_MASK_OFFSET_X = 165;
  final int MIRROR_MASK_OFFSET_Y = 465;
  public final int[][] DROP_ARROWS_POSITIONS = { { 30, 493 }, { 387, 493 } };
  public final int[][] DROP_DOOR_POSITION = { { 29, 616 }, { 386, 616 } };
  /**
   * Holds the same numbers as the second argument of the three MiniGame entries in miniGameInit,
   * listed in MiniGames index order: 6 for BumperAttack, 3 for CatchHoles and 9 for HitTargets.
   */
  public final int[] MINI_GAME_GOALS = { 6, 3, 9 };
  /**
   * Level numbers. The BallLevelBehaviour objects built below use 1 for the floor and the flipper
   * segments, 2 for the ramp and 0 for the mirror house floor and its segments.
   */
  public final int MIRROR_HOUSE = 0;
  public final int MAIN_LEVEL = 1;
  public final int WIRE_RAMP = 2;
  public final int WIRE_RAMP_MASK_OFFSET_X = 140;
  public final int WIRE_RAMP_MASK_OFFSET_Y = 52;
  public final int HOLE_END_OF_RAMP = 0;
  public final int HOLE_MIRROR_HOUSE = 1;
  /**
   * In each row, entries 0 and 3 equal the two level numbers passed literally to that row's
   * createLevelTransitionHole: 2 and 1 for row 0, 2 and 0 for row 1. Entries 1 and 2 give the hole
   * position, and entries 4 and 5 are its last two arguments. Row 0's last entry, 20000, equals
   * Points.WIRERAMP and the score for 588, which that hole sends. Row 1's y of 444 also places the
   * mirror-house exit line at 443.
   */
  public int[][] holes = { { 2, 461, 599, 1, 0, 0, 20000 }, { 2, 275, 444, 0, 80, 500, 0 } };
  /**
   * Indexed by Triggers (BATS, ARCADE, MINIGAME). The ARCADE entry, 2, equals the value at which
   * lightsInit's arcade counter raises START_TRUCK_ATTACK (596).
   */
  public final int[] TRIGGERS_MAX = { 2, 2, 0 };
  /**
   * holesInit places the arcade hole at entry 0, the mansion hole at entry 1 and the minigame hole
   * at entry 2. The 50000, 50000 and 20000 amounts equal the capture scores for those holes. The
   * last field of entries 0 and 1, 116 and 115, is the matrix text that matrixInit shows for 571
   * and 574.
   */
  public final Assets.LockDownPoint[] lockDownPoints = { new Assets.LockDownPoint(484, 438, 0, 0, 50000, 1, 116), new Assets.LockDownPoint(150, 61, 0, 0, 50000, 0, 115), new Assets.LockDownPoint(46, 520, 12, -12, 20000, 2, 117) };
  public final int TARGET_POINTS = 8;
  public final int ALL_TARGETS_POINTS = 9;
  /**
   * One row per Targets index (green, yellow, arrow): three x,y pairs, two more values, then two
   * amounts. These amounts equal the single-target and all-targets scores in Points: 2000/20000
   * for green, 3000/30000 for yellow and 2500/30000 for arrow.
   */
  public final int[][] LIGHTS = { { 226, 372, 252, 388, 277, 403, 27, 27, 2000, 20000 }, { 69, 438, 83, 412, 97, 386, 26, 26, 3000, 30000 }, { 310, 58, 359, 58, 404, 58, 27, 25, 2500, 30000 } };
  /**
   * Matches how targetsInit builds the lights: the green lights and the arrow targets are created
   * with rampAbLa, the yellow lights with null.
   */
  public final boolean[] LIGHTS_UNDER_WIRE = { true, false, true };
  public final int BELOW_RAMP_OFFST_X = 47;
  public final int BELOW_RAMP_OFFSET_Y = 226;
  public final int NUM_BUMPERS = 3;
  public final int BUMPER_TOP_LEFT = 0;
  public final int BUMPER_TOP_RIGHT = 1;
  public final int BUMPER_BOTTOM = 2;
  public final int GATE_TOP = 0;
  public final int GATE_LEFT = 1;
  public final int NUM_GATES = 2;
  /**
   * Each gate's block in gatesValues has this many rows of four ints.
   */
  public final int NUM_GATE_POSITIONS = 5;
  public final int GATE_FLIPS_PER_TICK = 1;
  public final int GATE_POINTS = 16;
  /**
   * Indexed as [gate][position][value], with GATE_TOP first and GATE_LEFT second. gatesInit hands
   * one gate's 5 × 4 block to createGate.
   */
  public final int[][][] gatesValues = { { { 15, -5, 55, 22 }, { 18, 6, 43, 23 }, { 4, 7, 45, 32 }, { 6, 21, 35, 38 }, { -1, 21, 38, 44 } }, { { 1, 15, 58, 1 }, { 8, 20, 43, 10 }, { 2, 33, 61, 19 }, { 16, 44, 55, 34 }, { 8, 51, 65, 38 } } };
  public final int[][] gatesPositions = { { 163, 78, 223, 133 }, { 65, 220, 145, 280 } };
  public final int[][] TARGETS_DISPLACEMENTS = { { 3, -3 }, { -4, -2 } };
  /**
   * Index 0 holds the three mid (green) targets from left to right, and index 1 the three left
   * (yellow) targets from top to bottom, matching the first two Targets indexes.
   */
  public final int[][][] TARGETS_POSITIONS = { { { 238, 359 }, { 263, 375 }, { 288, 390 } }, { { 84, 375 }, { 70, 401 }, { 56, 428 } } };
  final int[][] TARGET_CIRCLE_POSITIONS = { { 197, 268 }, { 19, 289 } };
  long[][] targetHitExpires = new long[2][3];
  long[] targetCircleAnimExpires = new long[2];
  final int TARGET_HIT_ANIMATION_TIME = 150;
  final int TARGET_CIRCLE_ANIMATION_TIME = 450;
  final int TARGET_CIRCLE_ANIMATION_STEP_TIME = 150;
  public final int NUM_SLINGSHOTS = 3;
  public final int SLINGSHOT_TOP = 0;
  public final int SLINGSHOT_LEFT = 1;
  public final int SLINGSHOT_RIGHT = 2;
  public final int[][] SLINGSHOT_POSITIONS = { { 249, 320 }, { 94, 582 }, { 368, 584 } };
  public int NOMINAL_PINBALL_WIDTH = 600;
  
  public String getVersion()
  {
    return "1.4";
  }
  
  public int getTableId()
  {
    return 0;
  }
  
  /**
   * Passes the table name, the asset key "table0" and fixed layout numbers to PinballZoneBase. Two
   * of these numbers, 11 and 2047, are States.NUM_STATES and States.ALL, which preInit assigns
   * again.
   */
  public Table0Zone(AssetsLoader al, int maxVisibleWidth, int maxVisibleHeight, String pubTableId)
  {
    super("Carnival", al, "table0", 11, 36, 36, 2047, 0, 2047, 1, 2, 8, 640, 916, 276, 1316, maxVisibleWidth, maxVisibleHeight, pubTableId);
  }
  
  /**
   * Sets per-table data that later init methods read: the above layer, the three-level arrays, the
   * reset actions, the multiball launch values and the resume-game saver. Because the method is
   * synchronized, two threads cannot run it on the same zone at once.
   */
  synchronized void preInit()
  {
    // postGeneralInit restores the speed limit to this value when the ball leaves the mirror
    // house.
    this._speedLimit = 1200;
    
    ZoneLayer zl = this._zoneAssets.getLayer("floor");
    // The ramp level's above layer is taken from the floor layer's above bitmap and its offset.
    this.rampAbLa = new AboveLayer(zl.above, zl.getAboveX(), zl.getAboveY());
    ZoneElement zeMH = this._zoneAssets.getElement("mirror house glass");
    
    // 2047 is 2^11 − 1, so every bit of the 11 states is set. The mask 1792 used later for
    // mirror-house objects is 256 + 512 + 1024, the three mirror-house bits of States.
    this._statesAll = 2047;
    this._nbStates = 11;
    
    // The arrays below each have one entry per level, listed in the order of _levels (1, 2, 0):
    // main table first, ramp second and mirror house last. That is why only the last bounding box
    // is the small glass rectangle and only the first entry has an above layer.
    this._nbLevels = 3;
    this._levels = new int[] { 1, 2, 0 };
    // The main-level ball at 300 sits above the 200 floor, and the ramp ball at 500 above the
    // ramp's 400. 610 equals the z-order given to the mirror-house flippers and lies inside the
    // 599–611 clip bracket set in rampsInit.
    this._ballsLevelZOrder = new int[] { 300, 500, 610 };
    this._aboves = new AboveLayer[] { this.rampAbLa, null, null };
    
    // The third box must match the mirror-house clip rectangle built in rampsInit from the same
    // glass element and fi(477.0F). The first two boxes cover the whole scaled table.
    this._boundingBoxes = new Rect2[] { new Rect2(0, 0, this.pinballWidthSc, this.pinballHeightSc), new Rect2(0, 0, this.pinballWidthSc, this.pinballHeightSc), new Rect2(zeMH.getX(), fi(477.0F), zeMH.getBitmap().getWidth(), zeMH.getBitmap().getHeight()) };
    
    this.resetAfterTruckAttack = new ResetAction(this, 0, false, 597, -10297.0F, -10297.0F, -10297.0F, -10297.0F);
    this.resetOnEnteringMirrorHouse = new ResetAction(this, 0, false, 101, 256.0F, 4.0F, -10297.0F, -10297.0F);
    
    // 732 adds a ball; the mansion counter, the arcade and mirror-house hole disable actions and
    // the Multi-ball cheat all use this id. The extra ball starts at (548, 700), the same point
    // ballInit uses, with vertical speed −870 and no horizontal speed. At most one extra ball is
    // allowed.
    this.msgAddMultiBall = 732;
    this.multiX = fi(548.0F);
    this.multiY = fi(700.0F);
    this.multiVx = 0;
    this.multiVy = -870;
    this.nbMaxMultiBall = 1;
    
    this.go = addGameObject("save game state");
    // Saves on 742 in every state whose bit is in 2039 = 2047 − 8, which leaves out bit 8. That is
    // the state where stateControllerInit's invalidate object works and that the 753 changes lead
    // to. The descriptor sends 105, the id mapped to the PAUSE sound.
    this.go.addBehaviour(new SaveResumeGameBehaviour(742, 2039, Assets.resumableGameState, this._statePause, new SimpleMessageDescriptor(2, 105)));
  }
  
  /**
   * Creates balls 1 and 2 with identical settings apart from id and name, and registers both with
   * resetOnNewGame.
   */
  void ballInit()
    throws GameEngineLoadingException
  {
    float ballAngle = 0.0F;
    int ballStartX = 548;
    int ballStartY = 700;
    int ballInitialSpeed = 0;
    // Picked by _df. Both entries are −4, so the choice does not change the ball.
    int[] offsets = { -4, -4 };
    ZoneElement ball = this._zoneAssets.getElement("ball");
    // The mirror house uses its own, smaller ball bitmap. The 9.0 size passed for it repeats
    // MirrorHouse.HALF_SMALL_BALL_SIZE, beside 13.1 for the normal ball.
    ZoneElement ballSmall = this._zoneAssets.getElement("mirror house ball");
    
    this.go = createBall(1, "ball 1", 1316, 2047, 0, this.resetOnNewGame, fi(ballStartX), fi(ballStartY), ff(13.1F), 1, this.speedLimit, ballAngle, fi(ballInitialSpeed), Assets.settings.friction, this.physics.getGravity(), offsets[this._df], 5, true, ballSmall.getName(), ff(9.0F), ball.getBitmap(), ballSmall.getBitmap(), 0);
    this.go = createBall(2, "ball 2", 1316, 2047, 0, this.resetOnNewGame, fi(ballStartX), fi(ballStartY), ff(13.1F), 1, this.speedLimit, ballAngle, fi(ballInitialSpeed), Assets.settings.friction, this.physics.getGravity(), offsets[this._df], 5, true, ballSmall.getName(), ff(9.0F), ball.getBitmap(), ballSmall.getBitmap(), 0);
  }
  
  /**
   * Builds the two main-table flippers and a short static segment beside each, all on level 1.
   */
  void flipperInit()
  {
    ZoneElement ze = this._zoneAssets.getElement("flipper - left");
    
    // The left flipper is built with 723 and 709, the right one with 724 and 710. rampsInit gives
    // the mirror-house flippers the same pairs. 723 and 724 also trigger vibration in
    // postGeneralInit and feed the arrow target set.
    this.go = createFlipper(ze, 36, 2047, 20, 1, 299, 0, 723, 709, (byte)0, -2, 1, false, null);
    this.resetOnNewGame.add(this.go);
    
    ze = this._zoneAssets.getElement("flipper - right");
    this.go = createFlipper(ze, 36, 2047, 20, 1, 299, 1, 724, 710, (byte)1, 8, 1, false, null);
    this.resetOnNewGame.add(this.go);
    
    // The segment starts at (142, 635) × f with extent (16, 11). The right one starts at (283,
    // 636) with extent (15, −11), the mirror slope on the other side.
    this.go = addGameObject("line to prevent the flipper/table to bounce strangely");
    PositionAttribute pos = getNewPositionAttribute(142.0F * f, 635.0F * f);
    this.go.addBehaviour(new ShapeBehaviour(
      new SegmentShape(getNewDimensionAttribute(0.0F, 0.0F), 16, 11)));
    this.go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(1)));
    this.go.addBehaviour(new CollidableStaticShapeBehaviour(getNewBooleanAttribute(true), pos, null, 0.0F, Assets.settings.solidBounce, 0.0F));
    // Outline drawing is added only when _showShapes is set; the same guarded block repeats for
    // other objects below.
    if (this._showShapes) {
      this.go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, 
        getNewBooleanAttribute(this._showShapes), false, 0, -8388864));
    }
    this.go = addGameObject("line to prevent the flipper/table to bounce strangely");
    pos = getNewPositionAttribute(283.0F * f, 636.0F * f);
    this.go.addBehaviour(new ShapeBehaviour(new SegmentShape(
      getNewDimensionAttribute(0.0F, 0.0F), 15, -11)));
    this.go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(1)));
    this.go.addBehaviour(new CollidableStaticShapeBehaviour(getNewBooleanAttribute(true), pos, null, 0.0F, Assets.settings.solidBounce, 0.0F));
    if (this._showShapes) {
      this.go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, 
        getNewBooleanAttribute(this._showShapes), false, 0, -8388864));
    }
  }
  
  /**
   * The two gates share every setting except their name and gatesValues row. 727 is mapped to the
   * GATE sound, and 728 scores 137, equal to Points.GATES.
   */
  void gatesInit()
  {
    createGate("gate top", 36, 2047, 0, 2, 400, this.resetOnNewGame, 1, this.gatesValues[0], new Vector(-23.0F, 37.0F), new SimpleMessageDescriptor(2, 727), 728, null);
    createGate("gate left", 36, 2047, 0, 2, 400, this.resetOnNewGame, 1, this.gatesValues[1], new Vector(-23.0F, 37.0F), new SimpleMessageDescriptor(2, 727), 728, null);
  }
  
  /**
   * Creates the three capture holes at lockDownPoints 2, 1 and 0. Each bag sends 72, the hole's
   * own id (564, 574 or 571), 750, 726, and 73 with the hole's coordinates. 726 is the id the
   * CatchHoles mini-game is built with, so any of the three holes feeds it.
   */
  void holesInit()
    throws GameEngineLoadingException
  {
    // Unlike the other two holes, this hole's 72 carries random values: 1.5, one value drawn from
    // 160 to 320 and one from −320 to −160. Its values therefore change each time it is sent,
    // while the other holes send a fixed 1.5.
    createCaptureHole("minigame hole", this.resetOnNewGame, this.lockDownPoints[2].x, this.lockDownPoints[2].y, 5, 1, new MessageDescriptorBag().add(new VariableMessageDescriptor(5, 72, new RandomValue(1.5F), new RandomValue(160.0F, 320.0F), new RandomValue(-320.0F, -160.0F))).add(new SimpleMessageDescriptor(2, 564)).add(new SimpleMessageDescriptor(2, 750)).add(new SimpleMessageDescriptor(2, 726)).add(new SimpleMessageDescriptor(1, 73, fi(this.lockDownPoints[2].x), fi(this.lockDownPoints[2].y))));
    
    createCaptureHole("mansion hole", this.resetOnNewGame, this.lockDownPoints[1].x, this.lockDownPoints[1].y, 5, 1, new MessageDescriptorBag().add(new SimpleMessageDescriptor(5, 72, 1.5F)).add(new SimpleMessageDescriptor(2, 574)).add(new SimpleMessageDescriptor(2, 750)).add(new SimpleMessageDescriptor(2, 726)).add(new SimpleMessageDescriptor(1, 73, fi(this.lockDownPoints[1].x), fi(this.lockDownPoints[1].y))));
    
    // Only this hole's returned object is kept, because the three actions below read its active
    // attribute. They must run before the next reassignment.
    this.go = createCaptureHole("arcade hole", this.resetOnNewGame, this.lockDownPoints[0].x, this.lockDownPoints[0].y, 5, 1, new MessageDescriptorBag().add(new SimpleMessageDescriptor(5, 72, 1.5F)).add(new SimpleMessageDescriptor(2, 571)).add(new SimpleMessageDescriptor(2, 750)).add(new SimpleMessageDescriptor(2, 726)).add(new SimpleMessageDescriptor(1, 73, fi(this.lockDownPoints[0].x), fi(this.lockDownPoints[0].y))));
    

    // The arcade hole's active attribute is set to 1 on 101 when its first value is 2.0, set to 1
    // again on 77, and set to 0 on 732, the multiball id. It therefore stays inactive after
    // multiball starts until one of the first two messages arrives.
    new SetAttributeAction(this, "arcade hole - enable on new ball AttrAction", 0, false, 101, 2.0F, -10297.0F, -10297.0F, -10297.0F, this.go.getTriggerableBehaviour().getActiveAttribute(), new float[] { 1.0F }, null);
    


    new SetAttributeAction(this, "arcade hole - enable on deleted ball AttrAction (during multi-ball, when you lose a single ball)", 0, false, 77, -10297.0F, -10297.0F, -10297.0F, -10297.0F, this.go.getTriggerableBehaviour().getActiveAttribute(), new float[] { 1.0F }, null);
    

    new SetAttributeAction(this, "arcade hole - disable on MultiBall AttrAction", 0, false, 732, -10297.0F, -10297.0F, -10297.0F, -10297.0F, this.go.getTriggerableBehaviour().getActiveAttribute(), new float[] { 0.0F }, null);
  }
  
  /**
   * Connects the three ball levels: two ramp segments, the ramp exit back to the table, the ramp
   * hole down into the mirror house, and the line that returns a ball from the mirror house to the
   * ramp.
   */
  void levelTransitionInit()
    throws GameEngineLoadingException
  {
    // These two segments sit at nearly the same spot with opposite extents. The first starts at
    // (403, 379) with (48, 19) and takes level 1 to 2; the second starts at (403, 384) with (−48,
    // −19) and takes level 2 to 1. There is one segment for each direction.
    createLevelTransitionSegment("ramp level transition - ramp/main table", 36, 2047, 0, 1, 2, 403, 379, 48, 19, null);
    createLevelTransitionSegment("ramp level transition - ramp/main table", 36, 2047, 0, 2, 1, 403, 384, -48, -19, null);
    
    // The ramp exit to level 1 is at holes[0], (461, 599). It sends 751 and 588; 588 scores 20000
    // and shows matrix text 114.
    createLevelTransitionHole("ramp level transition - ramp to main level", 36, 2047, 0, 2, 1, this.holes[0][1], this.holes[0][2], new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 751)).add(new SimpleMessageDescriptor(2, 588)), this.holes[0][4], this.holes[0][5]);
    



    // The ramp hole to level 0 is at holes[1], (275, 444). It sends 591 (ENTERING_MIRROR_HOUSE),
    // 160 with (274, 589), and 91. The object is kept because the actions and drawings that follow
    // read its active attribute.
    this.go = createLevelTransitionHole("ramp level transition - ramp to mirror house", 36, 2047, 0, 2, 0, this.holes[1][1], this.holes[1][2], new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 591, 0.0F, 0.0F, 0.0F, 0.0F)).add(new SimpleMessageDescriptor(2, 160, fi(274.0F), fi(589.0F))).add(new VariableMessageDescriptor(1, 91)), this.holes[1][4], this.holes[1][5]);
    




    // Same enable and disable pattern as the arcade hole: 1 on 101 with 2.0, 1 on 77, and 0 on
    // 732.
    new SetAttributeAction(this, "mirror house hole - enable on new ball AttrAction", 0, false, 101, 2.0F, -10297.0F, -10297.0F, -10297.0F, this.go.getTriggerableBehaviour().getActiveAttribute(), new float[] { 1.0F }, null);
    


    new SetAttributeAction(this, "mirror house hole - enable on deleted ball AttrAction (when in multi-ball)", 0, false, 77, -10297.0F, -10297.0F, -10297.0F, -10297.0F, this.go.getTriggerableBehaviour().getActiveAttribute(), new float[] { 1.0F }, null);
    
    new SetAttributeAction(this, "mirror house hole - disable on MultiBall AttrAction", 0, false, 732, -10297.0F, -10297.0F, -10297.0F, -10297.0F, this.go.getTriggerableBehaviour().getActiveAttribute(), new float[] { 0.0F }, null);
    


    // Toggles the same active attribute on 514 (TOGGLE_MIRROR_HOUSE_HOLE). The MessageAction at
    // the end of this method sends 514 straight to this behaviour.
    AutoActivateBehaviour toggleMirrorHouseHole = new AutoActivateBehaviour(514, false, 2.0F, this.go.getTriggerableBehaviour().getActiveAttribute(), getNewFloatAttribute(0.0F));
    

    this.go.addBehaviour(toggleMirrorHouseHole);
    ZoneElement ze = this._zoneAssets.getElement("ramp hole for MH");
    PositionAttribute holePos = ze.getPosition(this);
    // The hole bitmap is added twice, both at z 600 with visibility tied to the active attribute.
    // The two copies differ only in the argument 2 versus 0, the ramp and mirror-house level
    // numbers.
    this.go.addBehaviour(ze.getSingleGraphicalBehaviour(0.0F, 0.0F, null, 600, this.go.getTriggerableBehaviour().getActiveAttribute(), true, 2, holePos, ze.getBitmapOffset(this)));
    



    this.go.addBehaviour(ze.getSingleGraphicalBehaviour(0.0F, 0.0F, null, 600, this.go.getTriggerableBehaviour().getActiveAttribute(), true, 0, holePos, ze.getBitmapOffset(this)));
    



    // Reassigns the kept object, which from here on is this segment, the one the MessageAction
    // below targets. The segment is built for states 1280 = 256 + 1024 (MIRROR_HOUSE and
    // MIRROR_HOUSE_TILT). It spans the full table width at y = holes[1][2] − 1 = 443 and goes from
    // level 0 to 2. It sends 91, a 74 with zero values, and 73 at the ramp hole (275, 444).
    this.go = createLevelTransitionSegment("ramp level transition - mirror house to ramp", 1280, 1280, 1280, 0, 2, 0, this.holes[1][2] - 1, this.pinballWidthSc, 0, new MessageDescriptorBag().add(new VariableMessageDescriptor(1, 91)).add(new SimpleMessageDescriptor(1, 74, 0.0F, 0.0F, 0.0F, 0.0F)).add(new SimpleMessageDescriptor(1, 73, fi(this.holes[1][1]), fi(this.holes[1][2]), 0.0F, 0.0F)));
    





    // On 142 with values 2.0 and 0.0, this sends 514 to toggleMirrorHouseHole and 161 to the
    // object passed last. By this line that object is the exit segment, not the hole.
    new MessageAction(this, 0, false, 142, 2.0F, 0.0F, -10297.0F, -10297.0F, new MessageDescriptorBag().add(new SimpleMessageDescriptor(1, 514)).add(new SimpleMessageDescriptor(2, 161)), null, toggleMirrorHouseHole, this.go);
  }
  
  /**
   * Builds the truck attack mini-game, gives its drawing add-on to the matrix display, and maps
   * message ids to matrix texts.
   */
  void matrixInit()
  {
    // Built with masks 16, 144 (128 + 16) and 16. stateControllerInit moves state 4 to 16 on 596
    // and back on 597, the same two ids this behaviour and its switch use.
    this.go = addGameObject("truck attack", 16, 144, 16);
    this.resetAfterTruckAttack.add(this.go);
    TruckAttackBehaviour truckAttack = new TruckAttackBehaviour(this, new SimpleMessageDescriptor(2, 597), 596, 597);
    
    this.go.addBehaviour(truckAttack);
    
    // A shared visibility flag. SwitchBehaviour flips it on 596 and 597, and the add-on is given
    // the same attribute.
    BooleanAttribute visible = getNewBooleanAttribute(false);
    this.go.addBehaviour(new SwitchBehaviour(visible, 596, 597, null));
    
    XBitmap road = this._zoneAssets.getBitmap("road");
    XBitmap[] cars = { this._zoneAssets.getBitmap("carleft"), this._zoneAssets.getBitmap("carright") };
    
    // A 2 × 3 XBitmap array: row 0 holds the three left-truck frames and row 1 the three
    // right-truck frames.
    XBitmap[][] trucks = (XBitmap[][])Array.newInstance(XBitmap.class, new int[] { 2, 3 });
    trucks[0][0] = this._zoneAssets.getBitmap("truckleft01");
    trucks[0][1] = this._zoneAssets.getBitmap("truckleft02");
    trucks[0][2] = this._zoneAssets.getBitmap("truckleft03");
    trucks[1][0] = this._zoneAssets.getBitmap("truckright01");
    trucks[1][1] = this._zoneAssets.getBitmap("truckright02");
    trucks[1][2] = this._zoneAssets.getBitmap("truckright03");
    
    // The add-on's size is taken from the road bitmap, and it is drawn through Assets.matrix with
    // the logos, explosion, lose image and mask2.
    TruckAttackMatrixAddOn truckAttackAddOn = new TruckAttackMatrixAddOn(truckAttack, visible, road.getWidth(), road.getHeight(), road, this._zoneAssets
      .getBitmap("youlose"), cars, trucks, this._zoneAssets
      .getBitmap("truckattacklogo02"), this._zoneAssets
      .getBitmap("truckattacklogo01"), this._zoneAssets
      .getBitmap("truckattackexplosion"), this._zoneAssets
      .getBitmap("mask2"), Assets.matrix);
    

    this.go.addBehaviour(truckAttackAddOn);
    
    // The display is built at z 850 (ZORDER_MATRIX) with the truck attack add-on and ballsLeft,
    // and is reset on a new game.
    createMatrixDisplay(this.screenWidth, this.screenHeight, new MatrixAddOn[] { truckAttackAddOn }, this.resetOnNewGame, 850, this.ballsLeft);
    

    // The three mini-game update ids 567, 568 and 569 append a value to texts 20, 21 and 22, the
    // same ids miniGameInit gives its three MiniGame entries.
    this.matrixDisplay.addMessage(this.matrixDisplay.new MatrixAppendValueMessage(567, true, 20, 0, false, 0, 0));
    
    this.matrixDisplay.addMessage(this.matrixDisplay.new MatrixAppendValueMessage(568, true, 21, 0, false, 0, 0));
    
    this.matrixDisplay.addMessage(this.matrixDisplay.new MatrixAppendValueMessage(569, true, 22, 0, false, 0, 0));
    
    // 535 (ALL_GREEN_TARGETS) and 537 (ALL_YELLOW_TARGETS) share text 112. 725, sent by every
    // single target hit, shows text 111 with 2000 instead of 5000.
    this.matrixDisplay.addMessage(this.matrixDisplay.new MatrixMessage(535, false, 112, 5000));
    
    this.matrixDisplay.addMessage(this.matrixDisplay.new MatrixMessage(537, false, 112, 5000));
    this.matrixDisplay.addMessage(this.matrixDisplay.new MatrixMessage(725, false, 111, 2000));
    
    this.matrixDisplay.addMessage(this.matrixDisplay.new MatrixMessage(588, false, 114, 5000));
    
    this.matrixDisplay.addMessage(this.matrixDisplay.new MatrixMessage(571, false, 116, 5000));
    this.matrixDisplay.addMessage(this.matrixDisplay.new MatrixMessage(574, false, 115, 5000));
    
    // Both pin hits, 562 on the right and 560 on the left, share text 126. START_TRUCK_ATTACK
    // (596) shows text 131.
    this.matrixDisplay.addMessage(this.matrixDisplay.new MatrixMessage(562, false, 126, 5000));
    this.matrixDisplay.addMessage(this.matrixDisplay.new MatrixMessage(560, false, 126, 5000));
    
    this.matrixDisplay.addMessage(this.matrixDisplay.new MatrixMessage(596, false, 131, 5000));
  }
  
  /**
   * Sets up the two pins, a drop-area door and arrow on each side, and the reverse trigger areas
   * tied to them. The left side uses 560, 561 and 537; the right side uses 562, 563 and 535.
   */
  void pinsInit()
  {
    // Picked by _df for both doors and the right trigger area. With index 1 the right area's y
    // becomes 690 + 1 = 691, while the left area stays at 690.
    int[] offsets = { 0, 1 };
    
    // Each pin sends its hit id and a 74 whose first value is 0 and whose second is drawn between
    // −580 and −500.
    createPin("left pin", this.resetOnNewGame, 34, 835, 30, 0, 1, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 560)).add(new VariableMessageDescriptor(1, 74, new RandomValue(0.0F), new RandomValue(-580.0F, -500.0F), null, null)));
    





    createPin("right pin", this.resetOnNewGame, 484, 836, 28, 0, 1, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 562)).add(new VariableMessageDescriptor(1, 74, new RandomValue(0.0F), new RandomValue(-580.0F, -500.0F), null, null)));
    





    // The left door pairs 561 (RAISE_LEFT_PIN_WALL) with 537 (ALL_YELLOW_TARGETS), and its arrow
    // uses the same two ids in reverse order. The right door and arrow pair 563 with 535
    // (ALL_GREEN_TARGETS).
    createDoor("drop area door - left", 36, 36, 2047, 0, this.resetOnNewGame, 201, 1, 27, 20, 561, 537, false, null, null, 0, offsets[this._df]);
    





    createSwitchableBitmap("drop area arrow - left", 36, 2047, 0, this.resetOnNewGame, 201, 537, 561, null, true, true, null);
    







    // A 24 × 150 area at (34, 690) built with 560 and 561 that sends 561 itself. 560 is the left
    // pin's hit id, so the pin, area, door and arrow all share these ids.
    createReverseTriggerArea("left pin wall trigger area", 36, 2047, 0, this.resetOnNewGame, 1, 34, 690, 24, 150, 560, 561, new SimpleMessageDescriptor(2, 561));
    








    createDoor("drop area door - right", 36, 36, 2047, 0, this.resetOnNewGame, 201, 1, 23, -16, 563, 535, false, null, null, 0, offsets[this._df]);
    





    createSwitchableBitmap("drop area arrow - right", 36, 2047, 0, this.resetOnNewGame, 201, 535, 563, null, true, true, null);
    







    // The right-side counterpart at x 484, using 562 and 563.
    createReverseTriggerArea("right pin wall trigger area", 36, 2047, 0, this.resetOnNewGame, 1, 484, 690 + offsets[this._df], 24, 150, 562, 563, new SimpleMessageDescriptor(2, 563));
  }
  
  /**
   * Builds the free-rotating plunger protector and the plunger. The plunger's object is reset both
   * on a new ball and when the ball leaves the plunger.
   */
  void plungerInit()
  {
    // Direction for the protector's segment ends: each end adds 50 × dir.cos() to x and 50 ×
    // dir.sin() − 4 to y, starting from its row's base point.
    Vector dir = new Vector(33.0F, -24.0F);
    
    // Both float rows are relative to the protector image at (515, 196), using
    // PLUNGER_PROTECTOR_X/Y minus PLUNGER_PROTECTOR_IMAGE_X/Y. The first row starts at (7, 49) and
    // the second at the protector's own offset, which is also the pivot passed after the byte.
    createFreeRotatingObject("plunger protector", 36, 2047, 0, this.resetOnNewBall, 1, 0, new float[][] { { 7.0F, 49.0F, this.PLUNGER_PROTECTOR_X - 515 + dir.cos() * 50.0F, this.PLUNGER_PROTECTOR_Y - 196 + dir.sin() * 50.0F - 4.0F }, { this.PLUNGER_PROTECTOR_X - 515, this.PLUNGER_PROTECTOR_Y - 196, this.PLUNGER_PROTECTOR_X - 515 + dir.cos() * 50.0F, this.PLUNGER_PROTECTOR_Y - 196 + dir.sin() * 50.0F - 4.0F } }, 0.138F, (byte)1, this.PLUNGER_PROTECTOR_X - 515, this.PLUNGER_PROTECTOR_Y - 196, 300, 0.05882353F, 0.1F, 0.1F, true, Assets.settings.solidBounce);
    





    ZoneElement ze = this._zoneAssets.getElement("plunger");
    
    // Uses the plunger element's step count and its last step index (count − 1). 706 is mapped to
    // the LAUNCH sound in postGeneralInit.
    this.go = createPlunger(ze, 4, 2047, 4, 1, 220, ze.getNbSteps(), ze
      .getNbSteps() - 1, 0.005F, 0.1F, 706, 707, ze
      .getX(), fi(409.0F), fi(40.0F), fi(4000.0F), 708, 705, this.resetOnNewGame);
    







    this.resetOnNewBall.add(this.go);
    this.resetOnBallLeavingPlunger.add(this.go);
  }
  
  /**
   * Builds the ramp collision level (2) and the whole mirror house (level 0): floor, clipped
   * drawing, glass, collision table with its bumper area, flippers and anti-stuck segments. Each
   * mirror-house object is created with mask 1792.
   */
  void rampsInit()
  {
    this.go = addGameObject("ramp");
    
    ZoneLayer zl = this._zoneAssets.getLayer("ramp");
    // Ramp collisions come from the "ramp" layer's solid and allowed masks, at ball level 2.
    this.go.addBehaviour(new CollidableTableBehaviour(getNewBooleanAttribute(true), zl.solidPoints, zl.allowedPoints, zl
      .getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(), Assets.settings.solidBounce, 1.25F, fi(442.0F), fi(374.0F), this._zoneAssets.getScalingFactor(), zl.getBallRadius()));
    



    this.go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(2)));
    
    zl = this._zoneAssets.getLayer("mirror_house_layer");
    this.go = addGameObject("mirror house floor", 1792);
    this.resetOnNewGame.add(this.go);
    // The element is looked up by the object's own name, so renaming the object also changes which
    // asset is loaded.
    ZoneElement ze = this._zoneAssets.getElement(this.go._name);
    getNewPositionAttribute(0.0F, 0.0F);
    this.go.addBehaviour(ze.getSingleGraphicalBehaviour(this, 0.0F, 0.0F, this.rampAbLa, 600, getNewBooleanAttribute(true), false, 0));
    
    ze = this._zoneAssets.getElement("mirror house glass");
    // The clip rectangle comes from the glass element, with fi(477.0F) for y like the third
    // bounding box in preInit. 599 and 611 bracket the floor at 600 and the flippers and ball at
    // 610, while the glass at 650 is drawn after the clip is restored.
    this.go.addBehaviour(new ClipArealBehaviour(ze.getX(), fi(477.0F), ze.getBitmap().getWidth(), ze.getBitmap().getHeight(), 599, getNewBooleanAttribute(true)));
    

    this.go.addBehaviour(new RestoreClipBehaviour(611, getNewBooleanAttribute(true)));
    
    PositionAttribute pos = ze.getPosition(this);
    this.go.addBehaviour(ze.getSingleGraphicalBehaviour(0.0F, 0.0F, this.rampAbLa, 650, getNewBooleanAttribute(true), false, 0, pos, ze.getBitmapOffset(this)));
    



    this.go.addBehaviour(new ShapeBehaviour(new RectangularShape(getNewDimensionAttribute(0.0F, 0.0F), ze.getBitmap().getWidth(), ze.getBitmap().getHeight())));
    
    // Mirror-house collisions use 0, 0 in the slot where the floor and ramp tables pass
    // fi(548.0F), fi(740.0F) and fi(442.0F), fi(374.0F).
    CollidableTableBehaviour table = new CollidableTableBehaviour(getNewBooleanAttribute(true), zl.solidPoints, zl.allowedPoints, zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(), Assets.settings.solidBounce, 1.25F, 0, 0, this._zoneAssets.getScalingFactor(), zl.getBallRadius());
    


    // A single 145 × 119 bumper area at (203, 564) sends 577, which scores 4350
    // (Points.MIRROR_HOUSE_BUMPER). The "mirror house bumpers" object then pairs 577 with 711, the
    // id the top bumpers send.
    table.registerElementAreaWH(fi(203.0F), fi(564.0F), fi(145.0F), fi(119.0F), 577, Assets.settings.solidBounce, Assets.settings.bumperPushBack);
    this.go.addBehaviour(table);
    


    this.go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(0)));
    if (this._showShapes) {
      this.go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, 
        getNewBooleanAttribute(this._showShapes), false, 0, -8388864));
    }
    this.go = addGameObject("mirror house bumpers", 1792);
    this.resetOnNewGame.add(this.go);
    this.go.addBehaviour(new FakeCollisionBehaviour(577, 711));
    
    ze = this._zoneAssets.getElement("mirror house flipper left");
    // These flippers use the main flippers' ids (723/709 left, 724/710 right), but their byte flag
    // is swapped relative to the main table and their indexes are 2 and 3. Both reset on a new
    // game and on entering the mirror house.
    this.go = createFlipper(ze, 1792, 1792, 1792, 0, 610, 2, 723, 709, (byte)1, 3, 0, false, null, 0.005F);
    

    this.resetOnNewGame.add(this.go);
    this.resetOnEnteringMirrorHouse.add(this.go);
    
    ze = this._zoneAssets.getElement("mirror house flipper right");
    this.go = createFlipper(ze, 1792, 1792, 1792, 0, 610, 3, 724, 710, (byte)0, -3, 0, false, null, 0.005F);
    

    this.resetOnNewGame.add(this.go);
    this.resetOnEnteringMirrorHouse.add(this.go);
    
    // Two 21-unit horizontal segments on level 0, at (183, 663) and (347, 664).
    this.go = addGameObject("collision lines to prevent ball from getting stuck in MH", 1792);
    pos = getNewPositionAttribute(fi(183.0F), fi(663.0F));
    this.go.addBehaviour(new ShapeBehaviour(new SegmentShape(getNewDimensionAttribute(0.0F, 0.0F), fi(21.0F), fi(0.0F))));
    
    this.go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(0)));
    
    this.go.addBehaviour(new CollidableStaticShapeBehaviour(getNewBooleanAttribute(true), pos, null, 0.0F, Assets.settings.solidBounce, 0.0F));
    
    this.go = addGameObject("collision lines to prevent ball from getting stuck in MH", 1792);
    pos = getNewPositionAttribute(fi(347.0F), fi(664.0F));
    this.go.addBehaviour(new ShapeBehaviour(new SegmentShape(getNewDimensionAttribute(0.0F, 0.0F), fi(21.0F), fi(0.0F))));
    
    this.go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(0)));
    
    this.go.addBehaviour(new CollidableStaticShapeBehaviour(getNewBooleanAttribute(true), pos, null, 0.0F, Assets.settings.solidBounce, 0.0F));
  }
  
  /**
   * Registers every score amount, the two extra-ball thresholds and the per-ball score counter.
   */
  void scoreInit()
  {
    this.go = addGameObject("scorer");
    
    ScorerBehaviour scorer = new ScorerBehaviour(6, 539, this.multiplier, true);
    // Each amount equals a constant in Points, for example 711 → 1450 BUMPER, 728 → 137 GATES and
    // 131 → 125000 MINIGAME_COMPLETED. Because the literals are used here, a change to one must be
    // repeated in the other.
    scorer.addScoreMessage(539, 30000);
    scorer.addScoreMessage(535, 20000);
    scorer.addScoreMessage(537, 30000);
    scorer.addScoreMessage(711, 1450);
    scorer.addScoreMessage(547, 1000);
    scorer.addScoreMessage(544, 2000);
    scorer.addScoreMessage(545, 2000);
    scorer.addScoreMessage(546, 2000);
    scorer.addScoreMessage(550, 2500);
    scorer.addScoreMessage(551, 2500);
    scorer.addScoreMessage(552, 2500);
    scorer.addScoreMessage(541, 3000);
    scorer.addScoreMessage(542, 3000);
    scorer.addScoreMessage(543, 3000);
    scorer.addScoreMessage(304, 30000);
    scorer.addScoreMessage(728, 137);
    

    scorer.addScoreMessage(131, 125000);
    
    scorer.addScoreMessage(588, 20000);
    scorer.addScoreMessage(574, 50000);
    scorer.addScoreMessage(571, 50000);
    scorer.addScoreMessage(564, 20000);
    
    scorer.addScoreMessage(577, 4350);
    this.go.addBehaviour(scorer);
    

    // Raises 712, the id mapped to the EXTRA_BALL sound, when the score reaches 1,000,000 and
    // again at 10,000,000.
    CounterBehaviour scoreCounter = new CounterBehaviour(this.scoreAttr, 0, 0, 170, true);
    scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 712), 1000000, false);
    scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 712), 10000000, false);
    

    // The per-ball score counter is reset on each new ball. stateControllerInit compares
    // currentBallScore with 7000.
    CounterBehaviour currentBallScoreCounter = new CounterBehaviour(this.currentBallScore, 0, 0, 0, true);
    
    this.resetOnNewGame.add(scoreCounter);
    this.go.addBehaviour(scoreCounter);
    this.go.addBehaviour(currentBallScoreCounter);
    
    this.resetOnNewGame.add(scoreCounter);
    this.resetOnNewBall.add(currentBallScoreCounter);
    

    this.resetOnNewGame.add(scorer);
  }
  
  /**
   * Declares state changes between the bits of States, keyed on message ids, plus three
   * comparisons on attributes. The bits used are 1, 2, 4, 8, 16, 32, 128 and the three
   * mirror-house bits 256, 512 and 1024.
   */
  void stateControllerInit()
  {
    // From any state (2047) to state 1 with 104, the id mapped to the START sound.
    this.stateController.addStateChange(this.stateController.new StateChange(2047, 1, 104, 111, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    


    this.stateController.addStateChange(this.stateController.new StateChange(2047, 1, 104, 113, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    


    // Three changes lead to state 2, each carrying 593 (INIT_NEW_BALL_COMPLETED), and 593 in turn
    // takes state 2 to 4.
    this.stateController.addStateChange(this.stateController.new StateChange(1, 2, 593, 104, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    


    this.stateController.addStateChange(this.stateController.new StateChange(2047, 2, 593, 704, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    


    this.stateController.addStateChange(this.stateController.new StateChange(2047, 2, 593, 106, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    


    this.stateController.addStateChange(this.stateController.new StateChange(2, 4, 0, 593, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    



    // Pause: 20 = 16 + 4 goes to 128, and MIRROR_HOUSE (256) goes to MIRROR_HOUSE_PAUSE (512).
    // Both changes use 736 and 105, the PAUSE sound id, and 737 leaves each pause state.
    this.stateController.addStateChange(this.stateController.new StateChange(20, 128, 736, 105, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    




    this.stateController.addStateChange(this.stateController.new StateChange(128, -101001, 737, 105, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    




    this.stateController.addStateChange(this.stateController.new StateChange(256, 512, 736, 105, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    




    this.stateController.addStateChange(this.stateController.new StateChange(512, -101001, 737, 105, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    




    // 596 (START_TRUCK_ATTACK) moves state 4 to 16 and 597 (TRUCK_ATTACK_STOP) moves it back, the
    // same pair the truck attack object in matrixInit is built with.
    this.stateController.addStateChange(this.stateController.new StateChange(4, 16, 0, 596, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    



    this.stateController.addStateChange(this.stateController.new StateChange(16, 4, 0, 597, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    




    // 702 moves 4 to 32 and MIRROR_HOUSE to MIRROR_HOUSE_TILT (1024), so 32 is the main-table
    // counterpart of the mirror-house tilt. Later, 142 takes 1024 to 32.
    this.stateController.addStateChange(this.stateController.new StateChange(4, 32, 0, 702, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    



    this.stateController.addStateChange(this.stateController.new StateChange(256, 1024, 0, 702, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    



    // 142 with 0.0 in the first value slot takes 4 to MIRROR_HOUSE, and 142 with 0.0 in the second
    // slot takes it back. postGeneralInit's gravity and speed actions and levelTransitionInit's
    // MessageAction also key on 142.
    this.stateController.addStateChange(this.stateController.new StateChange(4, 256, 0, 142, 0.0F, -10297.0F, -10297.0F, -10297.0F));
    





    this.stateController.addStateChange(this.stateController.new StateChange(256, 4, 0, 142, -10297.0F, 0.0F, -10297.0F, -10297.0F));
    





    this.stateController.addStateChange(this.stateController.new StateChange(1024, 32, 0, 142, -10297.0F, 0.0F, -10297.0F, -10297.0F));
    




    // 32 goes to 8 with 103 and 753. 753 is mapped to the GAMEOVER sound, and bit 8 is the one the
    // resume-game saver leaves out.
    this.stateController.addStateChange(this.stateController.new StateChange(32, 8, 103, 753, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    






    // Compares the per-ball score from scoreInit with 7000, paired with 704 and 753. 704 also
    // appears in a 2047 → 2 change above.
    this.stateController.addStateChange(this.stateController.new AttributeComparisonStateChange(2047, -101002, this.currentBallScore, 1, 7000, 704, 753, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    







    // 2015 = 2047 − 32, so these two ballsLeft checks cover every state except 32. They compare
    // with 0 and 1, and the second one targets state 8 with the same 103/753 pair as the 32 → 8
    // change.
    this.stateController.addStateChange(this.stateController.new AttributeComparisonStateChange(2015, -101002, this.ballsLeft, 2, 0, 106, 753, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    







    this.stateController.addStateChange(this.stateController.new AttributeComparisonStateChange(2015, 8, this.ballsLeft, 1, 1, 103, 753, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
    










    // Built for state 8, the one bit that the 2039 mask in preInit leaves out.
    this.go = addGameObject("invalidate resume game");
    
    this.go.addBehaviour(new InvalidateResumeGameBehaviour(8, Assets.resumableGameState));
  }
  
  /**
   * Builds the main table: the floor bitmap at z 200, level 1 collisions from the "floor" layer
   * masks, and the hit areas whose ids drive the bumpers, slingshots and pins.
   */
  void tableInit()
  {
    this.go = addGameObject("table");
    
    ZoneLayer zl = this._zoneAssets.getLayer("floor");
    PositionAttribute pos = getNewPositionAttribute(0.0F, 0.0F);
    this.go.addBehaviour(new SingleBitmapGraphicalBehaviour(zl.floor, zl.floor.getWidth(), zl.floor.getHeight(), 0.0F, 0.0F, 
      true, getNewPositionAttribute(0.0F, 0.0F), null, 200, 
      getNewBooleanAttribute(true), false, 0, pos, 0));
    
    this.go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(1)));
    CollidableTableBehaviour table = new CollidableTableBehaviour(getNewBooleanAttribute(true), zl.solidPoints, zl.allowedPoints, zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(), Assets.settings.solidBounce, 1.25F, fi(548.0F), fi(740.0F), this._zoneAssets.getScalingFactor(), zl.getBallRadius());
    



    // Bumper areas are 61 × 61 and use bumperPushBack; the slingshots use slingshotPushBack and
    // the pins pinPushBack, all with bumperBounce. Per GameMessages, 517, 518 and 516 are the
    // top-left, bottom and top-right bumpers, 519, 520 and 521 the left, right and top slingshots,
    // and 559 and 558 the right and left pins.
    table.registerElementAreaWH(fi(269.0F), fi(157.0F), fi(61.0F), fi(61.0F), 517, Assets.settings.bumperBounce, Assets.settings.bumperPushBack);
    
    table.registerElementAreaWH(fi(323.0F), fi(243.0F), fi(61.0F), fi(61.0F), 518, Assets.settings.bumperBounce, Assets.settings.bumperPushBack);
    
    table.registerElementAreaWH(fi(385.0F), fi(165.0F), fi(61.0F), fi(61.0F), 516, Assets.settings.bumperBounce, Assets.settings.bumperPushBack);
    
    table.registerElementAreaWH(fi(129.0F), fi(592.0F), fi(45.0F), fi(119.0F), 519, Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
    
    table.registerElementAreaWH(fi(374.0F), fi(597.0F), fi(46.0F), fi(115.0F), 520, Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
    
    table.registerElementAreaWH(fi(255.0F), fi(326.0F), fi(90.0F), fi(32.0F), 521, Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
    
    table.registerElementAreaWH(fi(379.0F), fi(670.0F), fi(17.0F), fi(8.0F), 559, Assets.settings.bumperBounce, Assets.settings.pinPushBack);
    
    table.registerElementAreaWH(fi(31.0F), fi(670.0F), fi(17.0F), fi(10.0F), 558, Assets.settings.bumperBounce, Assets.settings.pinPushBack);
    this.go.addBehaviour(table);
  }
  
  /**
   * Builds the yellow (left) and green (mid) target banks with their lights, completion sets and
   * animations, then the three arrow targets and their set.
   */
  void targetsInit()
  {
    // A segment across the gap between two targets sends both targets' hit ids and 725 twice, so a
    // ball striking between them counts as a hit on each. Here those are 523 and 524, with 530
    // (YELLOW_TARGET_HIT) and 538 (CHECK_YELLOW_TARGETS).
    createCollidableSegment("left target - bottom+middle", 73, 425, 5, -8, 1, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 523)).add(new SimpleMessageDescriptor(2, 524)).add(new SimpleMessageDescriptor(2, 530)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 538)));
    






    createCollidableSegment("left target - middle+top", 88, 399, 4, -7, 1, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 524)).add(new SimpleMessageDescriptor(2, 525)).add(new SimpleMessageDescriptor(2, 530)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 538)));
    






    // Each target sends its own id with first value 6, then 725, its bank's hit id and its bank's
    // check id. 725 drives the TARGET sound, matrix text 111 and the HitTargets mini-game.
    this.go = createTarget(this.resetOnNewGame, "left targets - bottom", 36, 2047, 0, 1, 210, 0, 523, new MessageDescriptorBag().add(new SimpleMessageDescriptor(6, 523)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 530)).add(new SimpleMessageDescriptor(2, 538)), null);
    




    this.go = createTarget(this.resetOnNewGame, "left targets - middle", 36, 2047, 0, 1, 210, 0, 524, new MessageDescriptorBag().add(new SimpleMessageDescriptor(6, 524)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 530)).add(new SimpleMessageDescriptor(2, 538)), null);
    




    this.go = createTarget(this.resetOnNewGame, "left targets - top", 36, 2047, 0, 1, 210, 0, 525, new MessageDescriptorBag().add(new SimpleMessageDescriptor(6, 525)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 530)).add(new SimpleMessageDescriptor(2, 538)), null);
    







    createCollidableSegment("middle target - left+middle", 257, 377, 7, 5, 1, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 526)).add(new SimpleMessageDescriptor(2, 527)).add(new SimpleMessageDescriptor(2, 529)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 536)));
    






    createCollidableSegment("middle target - middle+right", 282, 393, 9, 5, 1, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 527)).add(new SimpleMessageDescriptor(2, 528)).add(new SimpleMessageDescriptor(2, 529)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 536)));
    






    this.go = createTarget(this.resetOnNewGame, "mid targets - left", 36, 2047, 0, 1, 210, 1, 526, new MessageDescriptorBag().add(new SimpleMessageDescriptor(6, 526)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 529)).add(new SimpleMessageDescriptor(2, 536)), null);
    




    this.go = createTarget(this.resetOnNewGame, "mid targets - center", 36, 2047, 0, 1, 210, 1, 527, new MessageDescriptorBag().add(new SimpleMessageDescriptor(6, 527)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 529)).add(new SimpleMessageDescriptor(2, 536)), null);
    




    this.go = createTarget(this.resetOnNewGame, "mid targets - right", 36, 2047, 0, 1, 210, 1, 528, new MessageDescriptorBag().add(new SimpleMessageDescriptor(6, 528)).add(new SimpleMessageDescriptor(2, 725)).add(new SimpleMessageDescriptor(2, 529)).add(new SimpleMessageDescriptor(2, 536)), null);
    






    // A green light is built with its target's hit id (526, 527 or 528) and with 535
    // (ALL_GREEN_TARGETS), and sends 544, 545 or 546, worth 2000 each. These lights use rampAbLa,
    // while the yellow ones below use null.
    GameObject gt1 = createSwitchableBitmap("mid targets - light left", 36, 2047, 0, this.resetOnNewGame, 201, 526, 535, new SimpleMessageDescriptor(2, 544), false, true, this.rampAbLa);
    

    GameObject gt2 = createSwitchableBitmap("mid targets - light mid", 36, 2047, 0, this.resetOnNewGame, 201, 527, 535, new SimpleMessageDescriptor(2, 545), false, true, this.rampAbLa);
    

    GameObject gt3 = createSwitchableBitmap("mid targets - light right", 36, 2047, 0, this.resetOnNewGame, 201, 528, 535, new SimpleMessageDescriptor(2, 546), false, true, this.rampAbLa);
    



    // The yellow lights follow the same rule with 523–525 and 537, sending 541–543, worth 3000
    // each.
    GameObject yt1 = createSwitchableBitmap("left targets - light bottom", 36, 2047, 0, this.resetOnNewGame, 201, 523, 537, new SimpleMessageDescriptor(2, 541), false, true, null);
    

    GameObject yt2 = createSwitchableBitmap("left targets - light mid", 36, 2047, 0, this.resetOnNewGame, 201, 524, 537, new SimpleMessageDescriptor(2, 542), false, true, null);
    

    GameObject yt3 = createSwitchableBitmap("left targets - light top", 36, 2047, 0, this.resetOnNewGame, 201, 525, 537, new SimpleMessageDescriptor(2, 543), false, true, null);
    


    this.go = addGameObject("green targets");
    // Holds the three green light values. It is built with 535 as its descriptor and 536
    // (CHECK_GREEN_TARGETS), which every green target sends. 535 is also the lights' second id,
    // scores 20000, and drives the right drop-area door and arrow.
    BooleanAttributeSetBehaviour set = new BooleanAttributeSetBehaviour(new SimpleMessageDescriptor(2, 535), 536, -1, -1);
    
    set.addAttribute(gt1.getSwitchBehaviour().getValue());
    set.addAttribute(gt2.getSwitchBehaviour().getValue());
    set.addAttribute(gt3.getSwitchBehaviour().getValue());
    this.go.addBehaviour(set);
    this.go = addGameObject("yellow targets");
    // The same set for yellow, using 537 and 538. 537 scores 30000 and drives the left door and
    // arrow.
    BooleanAttributeSetBehaviour yellowSet = new BooleanAttributeSetBehaviour(new SimpleMessageDescriptor(2, 537), 538, -1, -1);
    
    yellowSet.addAttribute(yt1.getSwitchBehaviour().getValue());
    yellowSet.addAttribute(yt2.getSwitchBehaviour().getValue());
    yellowSet.addAttribute(yt3.getSwitchBehaviour().getValue());
    this.go.addBehaviour(yellowSet);
    FloatAttribute timer = getNewFloatAttribute(0.0F);
    
    this.go = addGameObject("middle target hit animation");
    BooleanAttribute visible = getNewBooleanAttribute(false);
    IntAttribute counter = getNewIntAttribute(0);
    ZoneElement ze = this._zoneAssets.getElement(this.go._name);
    PositionAttribute pos = ze.getPosition(this);
    this.go.addBehaviour(ze.getMultiGraphicalBehaviour(0, null, 201, visible, false, 0, pos, counter));
    this.go.addBehaviour(new ShapeBehaviour(new RectangularShape(getNewDimensionAttribute(0.0F, 0.0F), ze
      .getBitmap().getWidth(), ze.getBitmap().getHeight())));
    
    // Built with 2, 0.15 and 529, and writes counter, the frame index the multi-bitmap above
    // reads. The activation below uses 0.45 = 3 × 0.15, the same ratio as
    // TARGET_CIRCLE_ANIMATION_STEP_TIME 150 and TARGET_CIRCLE_ANIMATION_TIME 450.
    AutoCounterBehaviour middleCounter = new AutoCounterBehaviour(2, 0, 0.15F, 529, counter, getNewFloatAttribute(0.0F), getNewBooleanAttribute(false));
    

    this.resetOnNewGame.add(middleCounter);
    this.go.addBehaviour(middleCounter);
    AutoActivateBehaviour middleActivate = new AutoActivateBehaviour(529, true, 0.45F, visible, timer);
    
    this.resetOnNewBall.add(middleActivate);
    this.go.addBehaviour(middleActivate);
    if (this._showShapes) {
      this.go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, 
        getNewBooleanAttribute(this._showShapes), false, 0, -8388864));
    }
    this.go = addGameObject("left target hit animation");
    
    counter = getNewIntAttribute(0);
    
    visible = getNewBooleanAttribute(false);
    ze = this._zoneAssets.getElement(this.go._name);
    pos = ze.getPosition(this);
    this.go.addBehaviour(ze.getMultiGraphicalBehaviour(0, null, 201, visible, false, 0, pos, counter));
    this.go.addBehaviour(new ShapeBehaviour(new RectangularShape(getNewDimensionAttribute(0.0F, 0.0F), ze
      .getBitmap().getWidth(), ze.getBitmap().getHeight())));
    
    AutoCounterBehaviour leftCounter = new AutoCounterBehaviour(2, 0, 0.15F, 530, counter, getNewFloatAttribute(0.0F), getNewBooleanAttribute(false));
    

    this.resetOnNewGame.add(leftCounter);
    this.go.addBehaviour(leftCounter);
    AutoActivateBehaviour leftActivate = new AutoActivateBehaviour(530, true, 0.45F, visible, getNewFloatAttribute(0.0F));
    
    this.resetOnNewGame.add(leftActivate);
    this.go.addBehaviour(leftActivate);
    if (this._showShapes) {
      this.go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, 
        getNewBooleanAttribute(this._showShapes), false, 0, -8388864));
    }
    // The three light bitmaps share pos, the first light's position, and each gets its own
    // element's offset from the first. For example, a second light at (x1 + 25, y1 + 16) would get
    // the offset (25, 16).
    this.go = addGameObject("middle (green) light animation");
    visible = getNewBooleanAttribute(false);
    ZoneElement zeg1 = gt1.getZoneElement();
    ZoneElement zeg2 = gt2.getZoneElement();
    ZoneElement zeg3 = gt3.getZoneElement();
    pos = gt1.getZoneElement().getPosition(this);
    this.go.addBehaviour(zeg1.getSingleGraphicalBehaviour(0.0F, 0.0F, null, 201, visible, false, 0, pos, zeg1.getBitmapOffset(this)));
    


    this.go.addBehaviour(zeg2.getSingleGraphicalBehaviour(zeg2.getX() - zeg1.getX(), zeg2.getY() - zeg1.getY(), null, 201, visible, false, 0, pos, zeg2.getBitmapOffset(this)));
    




    this.go.addBehaviour(zeg3.getSingleGraphicalBehaviour(zeg3.getX() - zeg1.getX(), zeg3.getY() - zeg1.getY(), null, 201, visible, false, 0, pos, zeg3.getBitmapOffset(this)));
    








    // Built with 3, 549 (GREEN_TARGET_LIGHT_ANIM_ON), 0.4 and 535. The activation below sets the
    // shared visible flag on 549 with 0.2, so all three lights show together.
    AutoCounterBehaviour greenCounter = new AutoCounterBehaviour(3, 549, 0.4F, 535, getNewIntAttribute(0), getNewFloatAttribute(0.0F), getNewBooleanAttribute(false));
    


    this.resetOnNewGame.add(greenCounter);
    this.go.addBehaviour(greenCounter);
    AutoActivateBehaviour greenActivate = new AutoActivateBehaviour(549, true, 0.2F, visible, getNewFloatAttribute(0.0F));
    
    this.resetOnNewGame.add(greenActivate);
    this.go.addBehaviour(greenActivate);
    if (this._showShapes) {
      this.go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, 
        getNewBooleanAttribute(this._showShapes), false, 0, -8388864));
    }
    this.go = addGameObject("bottom (yellow) light animation");
    visible = getNewBooleanAttribute(false);
    ZoneElement zey1 = yt1.getZoneElement();
    ZoneElement zey2 = yt2.getZoneElement();
    ZoneElement zey3 = yt3.getZoneElement();
    pos = zey1.getPosition(this);
    this.go.addBehaviour(zey1.getSingleGraphicalBehaviour(0.0F, 0.0F, null, 201, visible, false, 0, pos, zey1.getBitmapOffset(this)));
    



    this.go.addBehaviour(zey2.getSingleGraphicalBehaviour(zey2.getX() - zey1.getX(), zey2.getY() - zey1.getY(), null, 201, visible, false, 0, pos, zey2.getBitmapOffset(this)));
    




    this.go.addBehaviour(zey3.getSingleGraphicalBehaviour(zey3.getX() - zey1.getX(), zey3.getY() - zey1.getY(), null, 201, visible, false, 0, pos, zey3.getBitmapOffset(this)));
    








    // The yellow version uses 548 (YELLOW_TARGET_LIGHT_ANIM_ON) and 537 with the same 3, 0.4 and
    // 0.2.
    AutoCounterBehaviour yellowCounter = new AutoCounterBehaviour(3, 548, 0.4F, 537, getNewIntAttribute(0), getNewFloatAttribute(0.0F), getNewBooleanAttribute(false));
    


    this.resetOnNewGame.add(yellowCounter);
    this.go.addBehaviour(yellowCounter);
    AutoActivateBehaviour yellowActivate = new AutoActivateBehaviour(548, true, 0.2F, visible, getNewFloatAttribute(0.0F));
    

    this.go.addBehaviour(this.resetOnNewGame.add(yellowActivate));
    if (this._showShapes) {
      this.go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, 
        getNewBooleanAttribute(this._showShapes), false, 0, -8388864));
    }
    // Each arrow target sends its own hit (550, 551 or 552, first value 4) and 540
    // (CHECK_ARROW_TARGETS). Each is built with 539 (ALL_ARROW_TARGETS) and drawn with rampAbLa.
    GameObject at1 = createTriggerTarget("arrow target - left", 36, 36, 2047, 0, 1, 201, this.resetOnNewGame, -4, 54, 36, 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(4, 550)).add(new SimpleMessageDescriptor(2, 540)), 550, 539, this.rampAbLa);
    

    GameObject at2 = createTriggerTarget("arrow target - mid", 36, 36, 2047, 0, 1, 201, this.resetOnNewGame, -4, 54, 36, 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(4, 551)).add(new SimpleMessageDescriptor(2, 540)), 551, 539, this.rampAbLa);
    






    GameObject at3 = createTriggerTarget("arrow target - right", 36, 36, 2047, 0, 1, 201, this.resetOnNewGame, -4, 54, 36, 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(4, 552)).add(new SimpleMessageDescriptor(2, 540)), 552, 539, this.rampAbLa);
    




    // Follows the same shared-position pattern as the green and yellow animations, keyed on 539
    // and 557 (ARROW_TARGET_LIGHT_ANIM_ON), with all three drawn under rampAbLa.
    this.go = addGameObject("arrow light animation");
    BooleanAttribute arrowVisible = getNewBooleanAttribute(false);
    ZoneElement arrowZe1 = at1.getZoneElement();
    ZoneElement arrowZe2 = at2.getZoneElement();
    ZoneElement arrowZe3 = at3.getZoneElement();
    pos = arrowZe1.getPosition(this);
    this.go.addBehaviour(arrowZe1.getSingleGraphicalBehaviour(0.0F, 0.0F, this.rampAbLa, 201, arrowVisible, false, 0, pos, arrowZe1.getBitmapOffset(this)));
    



    this.go.addBehaviour(arrowZe2.getSingleGraphicalBehaviour(arrowZe2.getX() - arrowZe1.getX(), arrowZe2.getY() - arrowZe1.getY(), this.rampAbLa, 201, arrowVisible, false, 0, pos, arrowZe2.getBitmapOffset(this)));
    




    this.go.addBehaviour(arrowZe3.getSingleGraphicalBehaviour(arrowZe3.getX() - arrowZe1.getX(), arrowZe3.getY() - arrowZe1.getY(), this.rampAbLa, 201, arrowVisible, false, 0, pos, arrowZe3.getBitmapOffset(this)));
    







    this.go.addBehaviour(this.resetOnNewGame.add(new AutoCounterBehaviour(3, 557, 0.4F, 539, getNewIntAttribute(0), getNewFloatAttribute(0.0F), getNewBooleanAttribute(false))));
    



    this.go.addBehaviour(this.resetOnNewGame.add(new AutoActivateBehaviour(557, true, 0.2F, arrowVisible, getNewFloatAttribute(0.0F))));
    if (this._showShapes) {
      this.go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, 
        getNewBooleanAttribute(this._showShapes), false, 0, -8388864));
    }
    this.go = addGameObject("arrow targets");
    // Unlike the green and yellow sets, this set is built with 723 and 724, the flipper ids, in
    // its last two slots instead of −1.
    BooleanAttributeSetBehaviour arrowSet = new BooleanAttributeSetBehaviour(new SimpleMessageDescriptor(2, 539), 540, 723, 724);
    


    arrowSet.addAttribute(at1.getSwitchBehaviour().getValue());
    arrowSet.addAttribute(at2.getSwitchBehaviour().getValue());
    arrowSet.addAttribute(at3.getSwitchBehaviour().getValue());
    this.go.addBehaviour(arrowSet);
  }
  
  /**
   * Builds the multiplier lights, the mansion counter with the bat lights, and the arcade counter
   * with its lights.
   */
  void lightsInit()
    throws GameEngineLoadingException
  {
    // The three lights are built with 171 and the thresholds 2, 4 and 6, and they reset on each
    // new ball.
    createSwitchableBitmapOnLargerThan("multiplier light x2", 36, 2047, 0, this.resetOnNewBall, 201, 171, 2);
    

    createSwitchableBitmapOnLargerThan("multiplier light x4", 36, 2047, 0, this.resetOnNewBall, 201, 171, 4);
    

    createSwitchableBitmapOnLargerThan("multiplier light x6", 36, 2047, 0, this.resetOnNewBall, 201, 171, 6);
    

    this.go = addGameObject("mansion trigger");
    this.resetOnNewGame.add(this.go);
    IntAttribute counterAttr = getNewIntAttribute(0);
    // Built with 574 (MANSION_HOLE) and 576 (MANSION_HOLE_TRIGGERED). At value 3 it raises 732,
    // the multiball id, and it resets on multiball together with both bat light flags.
    CounterBehaviour counter = new CounterBehaviour(counterAttr, 574, 0, 576);
    this.resetOnMultiBall.add(counter);
    counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 732), 3, true);
    

    this.go.addBehaviour(counter);
    BooleanAttribute visible = getNewBooleanAttribute(false);
    ZoneElement ze = this._zoneAssets.getElement("bat light top");
    PositionAttribute pos = ze.getPosition(this);
    this.go.addBehaviour(ze.getSingleGraphicalBehaviour(0.0F, 0.0F, this.rampAbLa, 201, visible, false, 0, pos, ze.getBitmapOffset(this)));
    


    this.resetOnMultiBall.add(visible);
    // The top and bottom bat light actions differ only in the value matched with 576, 1.0 for the
    // top and 0.0 for the bottom. Each carries {1} and {0} for its flag.
    new SetAttributeAction(this, "enable/disable bat light top AttrAction", 2, true, 576, 1.0F, -10297.0F, -10297.0F, -10297.0F, visible, new float[] { 1.0F }, new float[] { 0.0F });
    
    visible = getNewBooleanAttribute(false);
    ze = this._zoneAssets.getElement("bat light bottom");
    pos = ze.getPosition(this);
    this.go.addBehaviour(ze.getSingleGraphicalBehaviour(0.0F, 0.0F, this.rampAbLa, 201, visible, false, 0, pos, ze.getBitmapOffset(this)));
    


    this.resetOnMultiBall.add(visible);
    new SetAttributeAction(this, "enable/disable bat light bottom AttrAction", 2, true, 576, 0.0F, -10297.0F, -10297.0F, -10297.0F, visible, new float[] { 1.0F }, new float[] { 0.0F });
    
    if (this._showShapes) {
      this.go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, 
        getNewBooleanAttribute(this._showShapes), false, 0, -8388864));
    }
    this.go = addGameObject("arcade lights");
    this.resetOnNewGame.add(this.go);
    // Starts at −1 and is also the frame index of the arcade lights' multi-bitmap. Built with 571
    // (ARCADE_HOLE) and 598 (ARCADE_HOLE_TRIGGERED), it raises 596 (START_TRUCK_ATTACK) at 2 and
    // is reset by resetAfterTruckAttack on 597.
    IntAttribute arcadeCounterAttr = getNewIntAttribute(-1);
    ze = this._zoneAssets.getElement(this.go._name);
    pos = ze.getPosition(this);
    visible = getNewBooleanAttribute(true);
    this.go.addBehaviour(ze.getMultiGraphicalBehaviour(0, null, 201, visible, false, 0, pos, arcadeCounterAttr));
    
    CounterBehaviour arcadeCounter = new CounterBehaviour(arcadeCounterAttr, 571, 0, 598);
    this.resetAfterTruckAttack.add(arcadeCounter);
    arcadeCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 596), 2, true);
    

    this.go.addBehaviour(arcadeCounter);
    if (this._showShapes) {
      this.go.addBehaviour(new ShapeGraphicalBehaviour(pos, true, 800, 
        getNewBooleanAttribute(this._showShapes), false, 0, -8388864));
    }
    // Acts on the arcade lights' visible flag on 576 with 0.0, the same key as the bottom bat
    // light.
    new SetAttributeAction(this, "enable/disable arcade lights on multiball", 2, true, 576, 0.0F, -10297.0F, -10297.0F, -10297.0F, visible, new float[] { 1.0F }, new float[] { 0.0F });
  }
  
  /**
   * Adds the camera and dead-ball zone, the mirror-house gravity and speed changes, and the
   * vibration and sound maps.
   */
  void postGeneralInit()
    throws GameEngineLoadingException
  {
    createCamera(this.screenWidth, this.screenHeight, this.pinballWidthSc, this.pinballHeightSc, 840, this.resetOnNewGame, 297, 1133);
    



    // The final 1 equals MAIN_LEVEL.
    createDeadBallZone(this.pinballWidthSc, this.pinballHeightSc, 1);
    
    // setSlowDownOnLevel is given 0, the mirror-house level number.
    this.physics.setSlowDownOnLevel(0);
    
    // Both float arrays are evaluated here, once. Entering sets gravity to −0.8 times its current
    // value, and exiting restores that same value. With gravity at 500 at this point, entering
    // gives −400 and leaving gives 500, whatever gravity held in between.
    new SetAttributeAction(this, "change gravity when entering mirror house", 0, false, 142, 0.0F, -10297.0F, -10297.0F, -10297.0F, this.gravity, new float[] { -this.gravity.value * 0.8F }, null);
    

    new SetAttributeAction(this, "change gravity when exiting mirror house", 0, false, 142, 2.0F, -10297.0F, -10297.0F, -10297.0F, this.gravity, new float[] { this.gravity.value }, null);
    

    // The speed limit is 400 inside the mirror house and _speedLimit on leaving. If preInit has
    // run, _speedLimit is 1200.
    new SetAttributeAction(this, "change speed limit when entering mirror house", 0, false, 142, 0.0F, -10297.0F, -10297.0F, -10297.0F, this.speedLimit, new float[] { 400.0F }, null);
    

    new SetAttributeAction(this, "change speed limit when existing mirror house", 0, false, 142, 2.0F, -10297.0F, -10297.0F, -10297.0F, this.speedLimit, new float[] { this._speedLimit }, null);
    

    // A vibration of 30 is set for bumper hits (711), slingshot hits (547) and both flipper ids,
    // 723 and 724.
    this.vibeServer.addVibeMessage(711, 30);
    this.vibeServer.addVibeMessage(547, 30);
    this.vibeServer.addVibeMessage(723, 30);
    this.vibeServer.addVibeMessage(724, 30);
    
    // The sound ids are read from the static Sounds fields when these lines run, so loadSounds
    // must fill them first. An id that was never loaded is still 0, the Java default for a static
    // int.
    this.soundServer.addSoundMessage(539, Sounds.ALLTARGETS);
    this.soundServer.addSoundMessage(535, Sounds.ALLTARGETS);
    this.soundServer.addSoundMessage(537, Sounds.ALLTARGETS);
    this.soundServer.addSoundMessage(711, Sounds.BUMPER);
    this.soundServer.addSoundMessage(547, Sounds.BUMPER);
    this.soundServer.addSoundMessage(712, Sounds.EXTRA_BALL);
    this.soundServer.addSoundMessage(590, Sounds.FLIPPER);
    this.soundServer.addSoundMessage(753, Sounds.GAMEOVER);
    this.soundServer.addSoundMessage(727, Sounds.GATE);
    this.soundServer.addSoundMessage(706, Sounds.LAUNCH);
    this.soundServer.addSoundMessage(591, Sounds.LOCKDOWN);
    this.soundServer.addSoundMessage(564, Sounds.LOCKDOWN);
    this.soundServer.addSoundMessage(571, Sounds.LOCKDOWN);
    this.soundServer.addSoundMessage(574, Sounds.LOCKDOWN);
    this.soundServer.addSoundMessage(588, Sounds.LOCKDOWN);
    this.soundServer.addSoundMessage(732, Sounds.MULTIBALL);
    this.soundServer.addSoundMessage(105, Sounds.PAUSE);
    this.soundServer.addSoundMessage(560, Sounds.PIN);
    this.soundServer.addSoundMessage(562, Sounds.PIN);
    this.soundServer.addSoundMessage(104, Sounds.START);
    this.soundServer.addSoundMessage(725, Sounds.TARGET);
    this.soundServer.addSoundMessage(550, Sounds.TARGET);
    this.soundServer.addSoundMessage(551, Sounds.TARGET);
    this.soundServer.addSoundMessage(552, Sounds.TARGET);
    this.soundServer.addSoundMessage(303, Sounds.TRUCK_CRASH);
    this.soundServer.addSoundMessage(304, Sounds.TRUCK_PASSES);
  }
  
  /**
   * One behaviour holds all three mini-games. It is keyed on 564 (MINIGAME_HOLE), its current-game
   * index starts at −1 (MiniGames.NoGame), and the games share one score attribute.
   */
  void miniGameInit()
  {
    this.go = addGameObject("mini games");
    this.resetOnNewGame.add(this.go);
    IntAttribute miniGameScore = getNewIntAttribute(0);
    MiniGameBehaviour miniGames = new MiniGameBehaviour(564, getNewIntAttribute(-1), miniGameScore);
    
    // Games are added in MiniGames order: BumperAttack 0, CatchHoles 1, HitTargets 2. Each has a
    // matrix text (20–22), a goal matching MINI_GAME_GOALS (6, 3, 9), an id (711 from bumper hits,
    // 726 from every capture hole, 725 from target hits), an update id carrying the score
    // (567–569) and a start id (599, 601, 600).
    miniGames.addMiniGame(miniGames.new MiniGame(20, 6, 711, new AttributeMessageDescriptor(2, 567, miniGameScore), 599, 0));
    

    miniGames.addMiniGame(miniGames.new MiniGame(21, 3, 726, new AttributeMessageDescriptor(2, 568, miniGameScore), 601, 0));
    

    miniGames.addMiniGame(miniGames.new MiniGame(22, 9, 725, new AttributeMessageDescriptor(2, 569, miniGameScore), 600, 0));
    


    this.go.addBehaviour(miniGames);
  }
  
  /**
   * Hit animations keyed on the table's hit-area ids: the 517, 516 and 518 bumpers pair with 711,
   * and the 519, 520 and 521 slingshots with 547, all with 0.15. Only the top-left bumper is drawn
   * with rampAbLa.
   */
  void bumperInit()
  {
    createFakeBumper("bumper hit anim top left", 36, 36, 2047, 0, this.resetOnNewGame, 210, this.rampAbLa, 517, 517, 711, 0.15F);
    



    createFakeBumper("bumper hit anim top right", 36, 36, 2047, 0, this.resetOnNewGame, 210, null, 516, 516, 711, 0.15F);
    


    createFakeBumper("bumper hit anim bottom", 36, 36, 2047, 0, this.resetOnNewGame, 210, null, 518, 518, 711, 0.15F);
    



    createFakeBumper("light bumper - left", 36, 36, 2047, 0, this.resetOnNewGame, 210, null, 519, 519, 547, 0.15F);
    




    createFakeBumper("light bumper - right", 36, 36, 2047, 0, this.resetOnNewGame, 210, null, 520, 520, 547, 0.15F);
    




    createFakeBumper("light bumper - top", 36, 36, 2047, 0, this.resetOnNewGame, 210, null, 521, 521, 547, 0.15F);
  }
  
  void triggersInit() {}
  
  void missionInit() {}
  
  public void release()
  {
    super.release();
  }
  
  /**
   * Fills the static Sounds ids only when soundOn is set; otherwise they keep their earlier
   * values, or 0 if never loaded. postGeneralInit reads these ids, so this must run before it for
   * sounds to be registered.
   */
  public void loadSounds()
  {
    if (Assets.settings.soundOn.value) {
      Sounds.ALLTARGETS = this._zoneAssets.loadSound("alltargets", (byte)1);
      Sounds.BUMPER = this._zoneAssets.loadSound("bumper", (byte)0);
      Sounds.EXTRA_BALL = this._zoneAssets.loadSound("extraball", (byte)1);
      Sounds.FLIPPER = this._zoneAssets.loadSound("flipper", (byte)0);
      Sounds.GAMEOVER = this._zoneAssets.loadSound("gameover", (byte)1);
      Sounds.GATE = this._zoneAssets.loadSound("gate", (byte)0);
      Sounds.LAUNCH = this._zoneAssets.loadSound("launch", (byte)1);
      Sounds.LOCKDOWN = this._zoneAssets.loadSound("lockdown", (byte)0);
      Sounds.MULTIBALL = this._zoneAssets.loadSound("multiball", (byte)1);
      Sounds.PIN = this._zoneAssets.loadSound("pin", (byte)0);
      Sounds.START = this._zoneAssets.loadSound("start", (byte)2);
      Sounds.TARGET = this._zoneAssets.loadSound("targetb", (byte)0);
      Sounds.TRUCK_CRASH = this._zoneAssets.loadSound("crash", (byte)1);
      Sounds.TRUCK_PASSES = this._zoneAssets.loadSound("truck", (byte)1);
    }
  }
  
  /**
   * Three cheats send a single id: 732 (multiball), 539 (all arrow targets) and 596 (truck
   * attack). The fourth, with id 0, sends a bag: 73 with (362, 559) and a 74 with 200 and −800.
   */
  void cheatInit()
  {
    addCheat("Multi-ball", 732, null);
    addCheat("Mutiplier", 539, null);
    addCheat("Truck Attack", 596, null);
    addCheat("Ball => ramp", 0, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 73, fi(362.0F), fi(559.0F))).add(new VariableMessageDescriptor(2, 74, new RandomValue(200.0F), new RandomValue(-800.0F))));
  }
  
  public boolean isEnabled()
  {
    return true;
  }
  
  /**
   * Names for ids that the methods above pass as raw numbers rather than through these constants,
   * so renumbering one here must be matched at every literal.
   */
  public static class GameMessages
  {
    public static final int FAKE_BUMPER_TOP_LEFT_HIT = 517;
    public static final int FAKE_BUMPER_TOP_RIGHT_HIT = 516;
    public static final int FAKE_BUMPER_BOTTOM_HIT = 518;
    public static final int FAKE_MH_BUMPER_HIT = 577;
    public static final int FAKE_LEFT_PIN_HIT = 558;
    public static final int FAKE_RIGHT_PIN_HIT = 559;
    public static final int FAKE_SLINGSHOT_LEFT_HIT = 519;
    public static final int FAKE_SLINGSHOT_RIGHT_HIT = 520;
    public static final int FAKE_SLINGSHOT_TOP_HIT = 521;
    public static final int INIT_NEW_BALL_COMPLETED = 593;
    public static final int LEFT_PIN_HIT = 560;
    public static final int RIGHT_PIN_HIT = 562;
    public static final int SLINGSHOT_HIT = 547;
    public static final int FLIPPER_HIT = 590;
    public static final int ENTERING_MIRROR_HOUSE = 591;
    public static final int END_OF_RAMP = 588;
    public static final int YELLOW_TARGET_MIDDLE_HIT = 524;
    public static final int YELLOW_TARGET_BOTTOM_HIT = 523;
    public static final int YELLOW_TARGET_TOP_HIT = 525;
    public static final int GREEN_TARGET_LEFT_HIT = 526;
    public static final int GREEN_TARGET_MIDDLE_HIT = 527;
    public static final int GREEN_TARGET_RIGHT_HIT = 528;
    public static final int GREEN_TARGET_HIT = 529;
    public static final int YELLOW_TARGET_HIT = 530;
    public static final int ALL_GREEN_TARGETS = 535;
    public static final int CHECK_GREEN_TARGETS = 536;
    public static final int ALL_YELLOW_TARGETS = 537;
    public static final int CHECK_YELLOW_TARGETS = 538;
    public static final int ALL_ARROW_TARGETS = 539;
    public static final int CHECK_ARROW_TARGETS = 540;
    public static final int GREEN_TARGET_LEFT_ON = 544;
    public static final int GREEN_TARGET_MIDDLE_ON = 545;
    public static final int GREEN_TARGET_RIGHT_ON = 546;
    public static final int YELLOW_TARGET_BOTTOM_ON = 541;
    public static final int YELLOW_TARGET_MIDDLE_ON = 542;
    public static final int YELLOW_TARGET_TOP_ON = 543;
    public static final int ARROW_TARGET_LEFT_HIT = 550;
    public static final int ARROW_TARGET_MIDDLE_HIT = 551;
    public static final int ARROW_TARGET_RIGHT_HIT = 552;
    public static final int RAISE_LEFT_PIN_WALL = 561;
    public static final int RAISE_RIGHT_PIN_WALL = 563;
    public static final int MANSION_HOLE = 574;
    public static final int ARCADE_HOLE = 571;
    public static final int MINIGAME_HOLE = 564;
    public static final int MINIGAME_HOLES_STARTED = 601;
    public static final int MANSION_HOLE_TRIGGERED = 576;
    public static final int ARCADE_HOLE_TRIGGERED = 598;
    public static final int START_TRUCK_ATTACK = 596;
    public static final int TRUCK_ATTACK_STOP = 597;
    public static final int TOGGLE_MIRROR_HOUSE_HOLE = 514;
    public static final int MINIGAME_BUMPERS_UPDATE = 567;
    public static final int MINIGAME_HOLE_UPDATE = 568;
    public static final int MINIGAME_TARGET_UPDATE = 569;
    public static final int MINIGAME_BUMPER_STARTED = 599;
    public static final int MINIGAME_TARGETS_STARTED = 600;
    public static final int GREEN_TARGET_LIGHT_ANIM_ON = 549;
    public static final int YELLOW_TARGET_LIGHT_ANIM_ON = 548;
    public static final int ARROW_TARGET_LIGHT_ANIM_ON = 557;
  }
  
  /**
   * HALF_SMALL_BALL_SIZE matches the 9.0 passed for the small ball in ballInit. The two mask sizes
   * are static and not final.
   */
  public static class MirrorHouse
  {
    public static final float HALF_SMALL_BALL_SIZE = 9.0F;
    public static int maskWidth = 170;
    public static int maskHeight = 226;
  }
  
  /**
   * Ids filled by loadSounds and read by postGeneralInit. Being static, they are shared by every
   * instance of this table.
   */
  public static class Sounds
  {
    public static int ALLTARGETS;
    public static int BUMPER;
    public static int EXTRA_BALL;
    public static int FLIPPER;
    public static int GAMEOVER;
    public static int GATE;
    public static int LAUNCH;
    public static int LOCKDOWN;
    public static int MULTIBALL;
    public static int PAUSE;
    public static int PIN;
    public static int SOLID_BOUNCE;
    public static int START;
    public static int TARGET;
    public static int TRUCK_CRASH;
    public static int TRUCK_PASSES;
  }
  
  /**
   * Indexes in the order miniGameInit adds the games. NoGame (−1) is the starting value of the
   * current-game attribute.
   */
  public static final class MiniGames
  {
    public static final int BumperAttack = 0;
    public static final int CatchHoles = 1;
    public static final int HitTargets = 2;
    public static final int NUM_GAMES = 3;
    public static final int NoGame = -1;
  }
  
  /**
   * Indexes into TRIGGERS_MAX.
   */
  public static class Triggers
  {
    public static final int BATS = 0;
    public static final int ARCADE = 1;
    public static final int MINIGAME = 2;
    public static final int NUM_TRIGGERS = 3;
  }
  
  /**
   * Row indexes into LIGHTS and, for the first two, into TARGETS_POSITIONS.
   */
  public static class Targets
  {
    public static final int GREEN_LIGHTS = 0;
    public static final int YELLOW_LIGHTS = 1;
    public static final int ARROW_LIGHTS = 2;
    public static final int NUM_TARGETS = 3;
  }
  
  /**
   * scoreInit repeats each of these amounts as a literal.
   */
  public static class Points
  {
    public static final int BUMPER = 1450;
    public static final int SLINGSHOT = 1000;
    public static final int GATES = 137;
    public static final int TARGET_GREEN = 2000;
    public static final int TARGET_YELLOW = 3000;
    public static final int TARGET_ARROW = 2500;
    public static final int ALL_TARGET_GREEN = 20000;
    public static final int ALL_TARGET_YELLOW = 30000;
    public static final int ALL_TARGET_ARROW = 30000;
    public static final int CAPTURE_MINIGAME = 20000;
    public static final int CAPTURE_HAUNTED_MANSION = 50000;
    public static final int CAPTURE_ARCADE = 50000;
    public static final int MINIGAME_COMPLETED = 125000;
    public static final int TRUCK_AVOIDED = 30000;
    public static final int MIRROR_HOUSE_BUMPER = 4350;
    public static final int WIRERAMP = 20000;
  }
  
  public static class ToolTips
  {
    public static final int NO_TOOLTIPS = -1;
    public static final int ARCADE = 0;
    public static final int MINIGAMES = 1;
  }
  
  /**
   * Bit flags: NUM_STATES is 11 and ALL = 2047 = 2^11 − 1 sets every bit. The mirror-house bits
   * 256, 512 and 1024 are the top three of those 11, and their sum, 1792, is the mask used for
   * mirror-house objects.
   */
  public static class States
    extends PinballZoneBase.States
  {
    public static final int NUM_STATES = 11;
    public static final int ALL = 2047;
    public static final int MIRROR_HOUSE = 256;
    public static final int MIRROR_HOUSE_PAUSE = 512;
    public static final int MIRROR_HOUSE_TILT = 1024;
  }
}
