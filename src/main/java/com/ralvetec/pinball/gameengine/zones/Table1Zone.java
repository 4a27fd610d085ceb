/*
 * Builds the pinball table by overriding the base zone's init hooks. Each hook creates game
 * objects, attaches behaviours and links them through integer message ids rather than direct
 * references. Holes, bumpers, triggers and targets raise messages, counters count them,
 * MessageActions gated by boolean attributes turn them into new messages, and SwitchBehaviours
 * flip those gates, so game rules are written as chains of ids. Reset lists (resetOnNewGame,
 * resetOnNewBall, resetOnBallLeavingPlunger and per-mission ResetActions) decide what returns to
 * its start value and on which message. Values set in preInit, such as rampAbLa, freeRideScore and
 * the flipper message bags, are read by later hooks, and postGeneralInit builds the six missions
 * in a fixed order that shares the inherited go field between them.
 */
package com.ralvetec.pinball.gameengine.zones;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.BallLevelBehaviour;
import com.ralvetec.gameengine.behaviours.BooleanAttributeSetBehaviour;
import com.ralvetec.gameengine.behaviours.CounterBehaviour;
import com.ralvetec.gameengine.behaviours.DelayMessageBehaviour;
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
import com.ralvetec.gameengine.behaviours.resumegame.InvalidateResumeGameBehaviour;
import com.ralvetec.gameengine.behaviours.resumegame.SaveResumeGameBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.SegmentShape;
import com.ralvetec.gameengine.behaviours.shapes.SimpleShape;
import com.ralvetec.gameengine.zone.ZoneElement;
import com.ralvetec.gameengine.zone.ZoneLayer;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon.AsteroidExplorationMatrixAddOn;
import com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon.MatrixAddOn;
import com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon.WormholeAddOn;
import com.ralvetec.pinball.gameengine.behaviours.minigame.AsteroidExplorationBehaviour;
import com.ralvetec.pinball.gameengine.behaviours.minigame.WormholeBehaviour;
import com.ralvetec.utils.Rect2;
import com.ralvetec.utils.Vector;

/**
 * Each overridden ...Init method fills in one part of the table. They share the inherited go field
 * as a scratch reference: a call such as go.addBehaviour or new MessageAction(..., go) acts on
 * whatever object the previous assignment left in go. Reordering statements or methods therefore
 * moves behaviours onto different objects without any compile error.
 */
public class Table1Zone extends PinballZoneBase {
  /**
   * Ball level ids. MAIN_TABLE and RAMP1 are the two entries of _levels set in preInit, and they
   * are the values given to BallLevelBehaviour and to the level transition segments. For example,
   * the ramp collision object in rampsInit uses level 1, and the table floor and speed patches use
   * MAIN_TABLE.
   */
  public static final int MAIN_TABLE = 0;
  public static final int RAMP1 = 1;
  public static final int TOP_DROP = 2;
  /**
   * Same value as the first entry of _ballsLevelZOrder in preInit. gatesInit passes it to
   * createGate, so changing one without the other places the gate at a different depth from the
   * main-level balls.
   */
  public static final int ZRAMP1 = 300;
  
  /**
   * The five balls created in ballInit, one for each slot allowed by nbMaxMultiBall = 5. The "all
   * balls => center" cheat stores these references in its descriptors when cheatInit runs, so a
   * ball that is still null at that moment stays null in the descriptor. These fields have no
   * initializer, so values assigned by init hooks are kept even if those hooks run during the
   * superclass constructor.
   */
  GameObject ball0;
  GameObject ball1;
  GameObject ball2;
  GameObject ball3;
  GameObject ball4;

  /**
   * Above layer built in preInit from the default layer's above bitmap and offset. It is handed to
   * graphical elements in many hooks (gates excluded) and is the level-0 entry of _aboves. Hooks
   * that read it before preInit has run get the field's default, null.
   */
  AboveLayer rampAbLa;
  /**
   * Built in postGeneralInit on message 565, the completion id of the last mission.
   * missionsGeneralInit adds the missions counter object to it, so the counter returns to 0 once
   * mission 5 is completed.
   */
  ResetAction resetOnMissionsEnded;

  
  /**
   * Number of missions, matching mission0Init through mission5Init. Because the field is final and
   * initialised with a constant, Java inlines 6 wherever it is read, so the value is correct even
   * during superclass construction. With 6, the last completion id is 560 + 6 − 1 = 565, and the
   * missions counter registers start messages for values 1 to 5.
   */
  final int NB_MISSIONS = 6;
  @Override
  public String getVersion() {
    return "1.4";
  }
  
  @Override
  public int getTableId() {
    return 1;
  }

  /**
   * Only the asset loader, the maximum visible size and pubTableId come from the caller. Every
   * other base-class argument, including the "Space" and "table1" strings, is fixed for this
   * table.
   */
  public Table1Zone(AssetsLoader al, int maxVisibleWidth, int maxVisibleHeight, String pubTableId)
  {
    super("Space", al, "table1", 8, 36, 36, 255, 0, 255, 1, 2, 8, 128, 148, 20, 36, maxVisibleWidth, maxVisibleHeight, pubTableId);
  }
  
  @Override
  void flipperInit()
  {
    // The left flipper takes 723/709 and the right flipper takes 724/710. These are the same ids
    // that msgLeftFlipperPressed/Released and msgRightFlipperPressed/Released add in preInit, so a
    // new id must be changed in both places. Both flippers are added to resetOnNewGame.
    ZoneElement ze = _zoneAssets.getElement("flipper 1");
    go = createFlipper(ze, 36, 255, 20, 0, 201, 0,
                       723, 709, (byte) 0, 0, 0, false, null);
    resetOnNewGame.add(go);
    ze = _zoneAssets.getElement("flipper 2");
    go = createFlipper(ze, 36, 255, 20, 0, 201, 1,
                       724, 710, (byte) 1, 8, 1, false, null);
    resetOnNewGame.add(go);
  }

  @Override
  void gatesInit()
  {
    // Five rows of four values, passed as one table to createGate. Every row shares its last three
    // values and differs only in the first (−14 to 30).
    int[][] gatesValues =
    {   { -14, 0, 43, 58 },
        { -3, 0, 43, 58 },
        { 10, 0, 43, 58 },
        { 22, 0, 43, 58 },
        { 30, 0, 43, 58 } };
   // The gate sits at depth ZRAMP1 and is reset on a new game. Its 727 message is mapped to the
   // GATE sound in postGeneralInit, and 728 scores 137 in scoreInit.
   createGate("gate", 36, 255,
               0, 2, ZRAMP1, resetOnNewGame,
               0, gatesValues, new Vector(0.0f, 1.0f),
               new SimpleMessageDescriptor(2, 727), 728, null);
  }

  /**
   * Creates four capture holes. hole1 raises 615 (turned into the asteroid start below), 529
   * (bottom hole capture, 12005 points), 750, and 532, the raise id that createDoor uses for left
   * door 1 in triggersInit. hole2 raises 592, which advances the missions counter. hole3 raises
   * 518, counted by mission 2 and by mission 5's second objective. The galaxy hole raises 610 and
   * 732. hole1, hole2 and the galaxy hole carry an identical 141 descriptor.
   */
  @Override
  void holesInit()
  {
    // left hole
    createCaptureHole("hole1", resetOnNewGame, 67, 1155, 7, 0,
                      new MessageDescriptorBag()
                      .add(new SimpleMessageDescriptor(2, 615)) // try start asteroid
                      .add(new SimpleMessageDescriptor(2, 529)) // bottom hole capture
                      .add(new SimpleMessageDescriptor(2, 750))
                      .add(new SimpleMessageDescriptor(2, 532)) // raise bottom left door
                      .add(new VariableMessageDescriptor(1, 141,
                                                         new PackedIntValue(fi(161), fi(20)),
                                                         new RandomValue(1.5f),
                                                         new PackedIntValue(fi(100), fi(300), -300, 0),
                                                         null)), 
                                                         
                      false, true);

    // Gate for starting the asteroid minigame from hole1. The MessageAction turns 615 into 612
    // (START_ASTEROID) only while this is true. It starts true. Going by how the mission switches
    // are built (stationActive on at the mission start, off at its completion), the switch sets it
    // on 738 and clears it on 586, the multiball activation id.
    BooleanAttribute asteroidActive;
    asteroidActive = getNewBooleanAttribute(true);
    new MessageAction(this, asteroidActive, 0, false, 615,
                      -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 612)), null, null, go);
    go.addBehaviour(new SwitchBehaviour(asteroidActive, 738, 586, null));

    // Besides 750 and the shared 141 descriptor, this hole raises 592. 592 is the id the missions
    // counter counts and the id that sets hyperjumpBlocked in missionsGeneralInit, so entering it
    // moves play to the next mission.
    createCaptureHole("hole2", resetOnNewGame, 376, 748, 9, 0,
                      new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 750))
                      .add(new SimpleMessageDescriptor(2, 592)) // next mission
                      .add(new VariableMessageDescriptor(1, 141,
                                                         new PackedIntValue(fi(161), fi(20)),
                                                         new RandomValue(1.5f),
                                                         new PackedIntValue(fi(100), fi(300), -300, 0),
                                                         null)),
                      false, true);
    // space station capture hole
    createCaptureHole("hole3", resetOnNewGame, 500, 550, 6, 0,
                      new MessageDescriptorBag().add(new VariableMessageDescriptor(5, 72,
                                                                                   new RandomValue(1.5f),
                                                                                   new RandomValue(0),
                                                                                   new RandomValue(0)))
                      .add(new SimpleMessageDescriptor(2, 518)) // spacestation capture
                      .add(new SimpleMessageDescriptor(2, 750))
                      .add(new SimpleMessageDescriptor(1, 73, fi(500), fi(550))));

    // Raises 610, which completes mission 5's third objective and scores 127500. It also raises
    // 732, the same id the completed top rollover bank raises, so entering this hole can start
    // multiball while multiInactive is true.
    createCaptureHole("galaxy hole", resetOnNewGame, 26, 99, 6, 0,
                      new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 610)) // galaxy hole
                      .add(new SimpleMessageDescriptor(2, 750))
                      .add(new SimpleMessageDescriptor(2, 732))
                      .add(new VariableMessageDescriptor(1, 141,
                                                         new PackedIntValue(fi(161), fi(20)),
                                                         new RandomValue(1.5f),
                                                         new PackedIntValue(fi(100), fi(300), -300, 0),
                                                         null)),
                      false, true);
  }

  @Override
  void levelTransitionInit()
  {
    // Two segments move the ball between MAIN_TABLE and RAMP1, one in each direction. Each segment
    // takes its own position and direction pair and uses the default state attributes.
    createLevelTransitionSegment("level transition - main -> ramp",
                                 _defaultGeneralState, _defaultGraphicsState, _defaultInputState,
                                 MAIN_TABLE, RAMP1,
                                 57, 706,
                                 17, -53, null);
    createLevelTransitionSegment("level transition - ramp -> main",
                                 _defaultGeneralState, _defaultGraphicsState, _defaultInputState,
                                 RAMP1, MAIN_TABLE,
                                 76, 722,
                                 -28, 55, null);
    // Hole at the end of the ramp. It runs on RAMP1, returns the ball to MAIN_TABLE and raises 751
    // and 597. 597 is counted by mission 0, scores 45000, plays END_OF_RAMP, shows a matrix entry
    // and drives mission 5's first objective.
    createLevelTransitionHole("level transition - hole end of ramp1",
                              _defaultGeneralState, _defaultGraphicsState, _defaultInputState,
                              RAMP1, MAIN_TABLE,
                              29, 958,
                              new MessageDescriptorBag()
                              .add(new SimpleMessageDescriptor(2, 751))
                              .add(new SimpleMessageDescriptor(2, 597)),  // end of ramp
                                 0, 0);
    _showShapes = false;
  }

  @Override
  void matrixInit()
  {
    // Asteroid minigame object. The behaviour starts on 612 and stops on 611, and it also names
    // 614 (explosion, MINIGAME_EXPLOSION sound) and 618 (marker, 10000 points). The visible switch
    // is set by 612 and cleared by 611, so the add-on draws only while the minigame runs. 612 and
    // 611 also move the state controller between 4 and 16.
    go = addGameObject("cavern exploration", 16, 144, 16);
    AsteroidExplorationBehaviour truckAttack = 
        new AsteroidExplorationBehaviour(this,
                                         new SimpleMessageDescriptor(2, 611), // asteroid stop
                                         612, // start asteroid
                                         611, // asteroid stop
                                         89,
                                         614, // asteroid explosion
                                         618); // asteroid marker
    go.addBehaviour(truckAttack);
    BooleanAttribute visible = getNewBooleanAttribute(false);
    go.addBehaviour(new SwitchBehaviour(visible, 612, 611, null));
    
    XBitmap ship = _zoneAssets.getBitmap("table1_spaceship");

    // The add-on reads truckAttack and visible, so it must be built after both exist. It receives
    // four bitmaps from the zone assets, the ship, and three null slots, and it draws through
    // Assets.matrix.
    AsteroidExplorationMatrixAddOn truckAttackAddOn =
      new AsteroidExplorationMatrixAddOn(truckAttack, visible, 359, 99, 
                                         null,
                                         _zoneAssets.getBitmap("youlose"),
                                         ship, 
                                         _zoneAssets.getBitmap("table1_spaceship_wall"),
                                         null,
                                         null,
                                         _zoneAssets.getBitmap("truckattackexplosion"),
                                         _zoneAssets.getBitmap("mask2"),
                                         Assets.matrix);
    go.addBehaviour(truckAttackAddOn);
    // Wormhole object. It starts on 517, the hyperjump capture id that also stops the hyperjump
    // lights in missionsGeneralInit, and it stops on 619. Its visible flag follows the same pair
    // of ids.
    go = addGameObject("wormhole addon", 4, _defaultGraphicsState, 0);
    WormholeBehaviour truckAttack1 = 
        new WormholeBehaviour(this,
                                         new SimpleMessageDescriptor(2, 611),
                                         517, 619);
    go.addBehaviour(truckAttack1);
    BooleanAttribute visible1 = getNewBooleanAttribute(false);
    go.addBehaviour(new SwitchBehaviour(visible1, 517, 619, null));
    
    // Loads frames "vortex1" to "vortex8". The array size and the loop bound must both stay 8. The
    // add-on takes its width and height from the first frame only.
    XBitmap[] vortex = new XBitmap[8];
    for(int i  = 0; i < 8; ++i)
    {
      vortex[i] = _zoneAssets.getBitmap("vortex" + (i+1));
    }

    WormholeAddOn wormholeAddOn =
      new WormholeAddOn(truckAttack1, visible1, vortex[0].getWidth(), 
                                         vortex[0].getHeight(), vortex, Assets.matrix,
                                         _zoneAssets.getBitmap("mask2"));
    go.addBehaviour(wormholeAddOn);
    // Clears the shared reference so later code does not add behaviours to the wormhole object by
    // accident through go.
    go = null;
    // The matrix display receives both add-ons in one array. An add-on left out of this array is
    // built but never handed to the display.
    createMatrixDisplay(screenWidth, screenHeight,
                        new MatrixAddOn[] { truckAttackAddOn, wormholeAddOn },
                        resetOnNewGame, 850, ballsLeft);

    // game messages
    matrixDisplay.addMessage(matrixDisplay.new MatrixAppendConsecutiveMessage(711, false, 119, 2000, true, 120));
    // Each entry maps a game message to a matrix display entry. The bumper id 711 above uses the
    // append-consecutive variant. Several ids share one entry: 590 and 591 (the speed patches)
    // share 244, and 568, 569 and 567 (bank completions) share 248.
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(516, false,240, 5000));
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(613, false, 241, 2000));
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(597, false, 242, 5000));
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(725, false, 243, 5000));
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(590, false, 244, 5000));
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(591, false, 244, 5000));    
    
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(525, false, 245, 5000));
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(732, false, 246, 5000));
    
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(566, false, 247, 5000));
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(568, false, 248, 5000));
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(569, false, 248, 5000));
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(567, false, 248, 5000));
    
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(531, false, 252, 5000));
    
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(529, false, 249, 5000));
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(517, false, 250, 5000));// hyperjump
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(610, false, 251, 5000));// galaxy hole
    matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(518, false, 253, 5000));// space station
  }

  /**
   * Initializes the pins on the playfield
   */
  @Override
  void pinsInit()
  {
    // Each pin raises its own hit id (527 left, 528 right, 526 middle-left), which scores 6500,
    // 6500 and 13500 and plays PIN. It also sends a 74 message built from RandomValue(0) and a
    // RandomValue range: [−600, −500] for the left pin, [−700, −600] for the right pin and [−1150,
    // −750] for the middle-left pin.
    createPin("left pin", resetOnNewGame, 15, 1131, 29, 0, 0,
              new MessageDescriptorBag()
              .add(new SimpleMessageDescriptor(2, 527)) // bottom left pin hit
              .add(new VariableMessageDescriptor(1, 74,
                                                  new RandomValue(0),
                                                  new RandomValue(-600, -500), null, null)));
    createPin("right pin", resetOnNewGame, 508, 1165, 36, 0, 0,
              new MessageDescriptorBag()
              .add(new SimpleMessageDescriptor(2, 528)) // bottom right pin hit
              .add(new VariableMessageDescriptor(1, 74,
                                                  new RandomValue(0),
                                                  new RandomValue(-700, -600), null, null)));
    createPin("middle-left pin", resetOnNewGame, 11, 837, 30, 0, 0,
        new MessageDescriptorBag()
        .add(new SimpleMessageDescriptor(2, 526)) // middle pin hit
        .add(new VariableMessageDescriptor(1, 74,
                                            new RandomValue(0),
                                            new RandomValue(-1150, -750), null, null)));    
  }

  @Override
  void plungerInit()
  {
    // The plunger is built from the "plunger" element with its step count and last step index
    // (nbSteps − 1). 706 and 707 match msgPlungerReleased and msgPlungerPulled in preInit. 706
    // also plays LAUNCH and stops START. The object is reset when the ball leaves the plunger.
    ZoneElement ze = _zoneAssets.getElement("plunger");
    go = createPlunger(ze, 4, 255, 4, 0, 220,
                       ze.getNbSteps(), ze.getNbSteps() - 1,
                       0.005f, 0.1f, 706, 707,
                       ze.getX(), 800, 40, 4000, 708, 705,
                       resetOnNewGame);
    resetOnBallLeavingPlunger.add(go);

    // Free-rotating gate described by two rows of four values. It is reset on every new ball and
    // bounces with the same solidBounce setting as the table walls.
    createFreeRotatingObject("main gate", 36, 255, 0, resetOnNewBall, 0, 0,
                             new float[][] { { 4, 34, 39, 25 }, { 6, 40, 39, 25 } },
                             (13.0f / 100.0f), (byte) 0x1, 6, 37, 300,
                                         0.05882353f, 0.100f, 0.100f, true,
                                          Assets.settings.solidBounce);

  }

  @Override
  void preInit()
  {
    // Runs first among the hooks shown. It sets the speed limit, the per-level tables, rampAbLa,
    // the multiball parameters and the message bags that later hooks read.
    _showShapes = false;

    _speedLimit = 1200;

    // Builds the ramp's above layer from the default layer's above bitmap and offset. Anything
    // that later passes rampAbLa relies on this assignment.
    ZoneLayer zl = _zoneAssets.getLayer("default");
    rampAbLa = new AboveLayer(zl.above, zl.getAboveX(), zl.getAboveY());

    // 255 equals 2^8 − 1, in line with _nbStates = 8. The state values used in stateControllerInit
    // (1, 2, 4, 8, 16, 32, 128) are single bits.
    _statesAll = 255;
    _nbStates = 8;
    _nbLevels = 2;
    // Per-level tables indexed by level, each two entries long to match _nbLevels = 2. Level 0
    // uses z-order 300 and rampAbLa; level 1 uses 400 and no above layer. Both levels use the full
    // table rectangle as bounding box.
    _levels = new int[] { 0, 1 };
    _ballsLevelZOrder = new int[] { 300, 400 };
    _aboves = new AboveLayer[] { rampAbLa, null };
    
    _boundingBoxes = new Rect2[] { new Rect2(0, 0, pinballWidthSc, pinballHeightSc),
                                                new Rect2(0, 0, pinballWidthSc, pinballHeightSc) };
    // Saves game state with ids 742 and 247, the shared resumable state and the pause state,
    // raising 105. 105 is the id the 20→128 and 128→-101001 state changes name, and the one the
    // Minigame cheat sends.
    go = addGameObject("save game state");
    go.addBehaviour(new SaveResumeGameBehaviour(742, 247,
                                                Assets.resumableGameState, _statePause,
                                                new SimpleMessageDescriptor(2, 105)));

    // 583 is the id raised four times when multiball activates and once per 584 during multiball.
    // nbMaxMultiBall = 5 equals the number of balls created in ballInit. New balls start at
    // fi(160), fi(19) with velocity (200, −100).
    msgAddMultiBall = 583;
    multiX = fi(160);
    multiY = fi(19);
    multiVx = 200;
    multiVy = -100;
    nbMaxMultiBall = 5;
    // Read by scoreInit to raise 733 when the current ball's score reaches it, so preInit must run
    // first. The AttributeComparisonStateChange in stateControllerInit uses the literal 7000
    // instead of this field, so the two can drift apart if only one is changed.
    freeRideScore = 7000;
    
    // Pressing a flipper raises 587 (left) or 588 (right), which move the bumper in bumperInit,
    // plus the flipper's own id 723/724. Either release raises 589 plus 709/710. The 723 and 724
    // ids also drive vibration and the target and rollover attribute sets.
    msgLeftFlipperPressed = new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 587)).add(new SimpleMessageDescriptor(2, 723));
    msgRightFlipperPressed = new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 588)).add(new SimpleMessageDescriptor(2, 724));
    msgLeftFlipperReleased = new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 589)).add(new SimpleMessageDescriptor(2, 709));
    msgRightFlipperReleased = new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 589)).add(new SimpleMessageDescriptor(2, 710));

    msgPlungerReleased = new SimpleMessageDescriptor(2, 706);
    msgPlungerPulled = new SimpleMessageDescriptor(2, 707);
    
  }

  @Override
  void rampsInit()
  {
     // Ramp collision object. It uses the "ramp" layer's masks, like tableInit does for the
     // default layer, and sits on level 1 (RAMP1), so only balls on the ramp level collide with
     // it.
     go = addGameObject("ramp");
     
     ZoneLayer zl = _zoneAssets.getLayer("ramp");
     go.addBehaviour(new CollidableTableBehaviour(getNewBooleanAttribute(true),
                                                  zl.solidPoints,
                                                  zl.allowedPoints,
                                                  zl.getMaskWidth(),
                                                  zl.getMaskHeight(),
                                                  zl.getMaskX(),
                                                  zl.getMaskY(), 
                                                  Assets.settings.solidBounce,
                                                  1.25f, fi(36), fi(219),
                                                  _zoneAssets.getScalingFactor(),
                                                  zl.getBallRadius()));
     go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(1)));
  }
  
  @Override
  void scoreInit()
  {
    // The scorer converts message ids into points. It is built with 505, the id the completed top
    // bank and the Multiplier cheat raise, and it receives the inherited multiplier attribute.
    go = addGameObject("scorer");
    ScorerBehaviour scorer = new ScorerBehaviour(5, 505, multiplier, false);
    scorer.addScoreMessage(711, 1450);  // bumper
    scorer.addScoreMessage(516, 4350);    // big bumper
    scorer.addScoreMessage(597, 45000);   // completed ramp
    scorer.addScoreMessage(613, 7250);  // moving bumper
    scorer.addScoreMessage(511, 4350);  // space station bumper
    scorer.addScoreMessage(725, 2500);
    scorer.addScoreMessage(514, 1000);  // slingshot left
    scorer.addScoreMessage(515, 1000);  // slingshot right
    scorer.addScoreMessage(590, 15000);  // speed patch 1
    scorer.addScoreMessage(591, 11560);  // speed patch 2
    scorer.addScoreMessage(524, 2100);  // bottom trigger
    scorer.addScoreMessage(581, 3100);  // top trigger
    scorer.addScoreMessage(525, 21000);  // bottom rollover targets
    scorer.addScoreMessage(582, 31000);  // top rollover targets
    scorer.addScoreMessage(526, 13500);  // middle pin
    scorer.addScoreMessage(528, 6500);  // bottom right pin
    scorer.addScoreMessage(527, 6500);  // bottom left pin
    // Mission completion ids 560 to 565 score 125000 + 100000 × k for mission k. For example, 563,
    // raised when mission 3 completes, scores 425000.
    scorer.addScoreMessage(560, 125000);  // mission
    scorer.addScoreMessage(561, 225000);  // mission
    scorer.addScoreMessage(562, 325000);  // mission
    scorer.addScoreMessage(563, 425000);  // mission
    scorer.addScoreMessage(564, 525000);  // mission
    scorer.addScoreMessage(565, 625000);  // mission
    scorer.addScoreMessage(568, 25160);  // middle target complete
    scorer.addScoreMessage(567, 15500);  // right target complete
    scorer.addScoreMessage(569, 30000);  // top target complete
    scorer.addScoreMessage(531, 10206);  // middle door open
    scorer.addScoreMessage(728, 137);
    scorer.addScoreMessage(732, 15000);
    scorer.addScoreMessage(529, 12005);  // bottom hole capture
    scorer.addScoreMessage(517, 62245);  // hyperjump
    scorer.addScoreMessage(610, 127500);  // galaxy hole
    scorer.addScoreMessage(518, 23000);  // spacestation
    scorer.addScoreMessage(618, 10000); // asteroid marker
    // The 10M and 1M entries exist only when the engine supports cheats. The matching "10M" and
    // "1M" cheats in cheatInit send 620 and 621.
    if (GameEngine.Settings.supportsCheats()) {
      scorer.addScoreMessage(620, 10000000);  // 10M
      scorer.addScoreMessage(621, 1000000);  // 1M
    }
    go.addBehaviour(scorer);
    
    // The total-score counter raises 712 (extra ball, EXTRA_BALL sound) at 1,000,000 and again at
    // 10,000,000. It is added to resetOnNewGame.
    CounterBehaviour scoreCounter = new CounterBehaviour(scoreAttr, 0, 0, 170, true, 0, Integer.MAX_VALUE);
    scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 712), // extra ball
                                             1000000, false);
    scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 712), // extra ball
                                             10000000, false);
    // The per-ball score counter raises 733 at freeRideScore (7000). 733 turns the relaunch light
    // off in lightsInit. Adding it to resetOnNewBall restarts the count with every ball.
    CounterBehaviour currentBallScoreCounter = new CounterBehaviour(currentBallScore, 0, 0, 0, true, 0, Integer.MAX_VALUE);
    currentBallScoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 733), freeRideScore, false);
    resetOnNewGame.add(scoreCounter);
    go.addBehaviour(scoreCounter);
    go.addBehaviour(currentBallScoreCounter);
    resetOnNewGame.add(scoreCounter);
    resetOnNewBall.add(currentBallScoreCounter);
    resetOnNewGame.add(scorer);
  }

  @Override
  void tableInit()
  {
    // Main table object. It draws the default layer's floor bitmap, sits on MAIN_TABLE and
    // collides against the default layer's solid and allowed point masks.
    go = addGameObject("table");
    ZoneLayer zl = _zoneAssets.getLayer("default");
    PositionAttribute pos = getNewPositionAttribute(0, 0);
    go.addBehaviour(new SingleBitmapGraphicalBehaviour(zl.floor, zl.floor.getWidth(), zl.floor.getHeight(),
                                                       0, 0, true,
                                                       getNewPositionAttribute(0, 0), null, 200, getNewBooleanAttribute(true), false, 0, pos, 0));
     go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)));
     
     CollidableTableBehaviour table =
         new CollidableTableBehaviour(getNewBooleanAttribute(true),
                                      zl.solidPoints,
                                      zl.allowedPoints,
                                      zl.getMaskWidth(), zl.getMaskHeight(),
                                      zl.getMaskX(), zl.getMaskY(), 
                                      Assets.settings.solidBounce, 1.25f,
                                      fi(578), fi(1100),
                                      _zoneAssets.getScalingFactor(),
                                      zl.getBallRadius());
    // Each registered area is an fi-scaled rectangle with its own bag, bounce and push-back. The
    // slingshots raise 734 (vibration) plus 515 or 514. Each bumper raises 711 (1450 points,
    // BUMPER sound, vibration) plus its own id.
    table.registerElementAreaWH(fi(403), fi(949), fi(36), fi(89),
                                new MessageDescriptorBag()
                                .add(new SimpleMessageDescriptor(2, 734))
                                .add(new SimpleMessageDescriptor(2, 515)),// slingshot right 
                                Assets.settings.solidBounce, Assets.settings.bumperPushBack);
    table.registerElementAreaWH(fi(151), fi(949), fi(39), fi(88),
                                new MessageDescriptorBag()
                                .add(new SimpleMessageDescriptor(2, 734))
                                .add(new SimpleMessageDescriptor(2, 514)), // slingshot left
                                Assets.settings.solidBounce, Assets.settings.bumperPushBack);
    // Dekuiper bumper ids run 506 to 510 in order. mission4Init loops 506 + i for i < 5 to count
    // them, so the ids must stay consecutive.
    table.registerElementAreaWH(fi(170), fi(297), fi(68), fi(58),  // dekuiper bumper 1
                                new MessageDescriptorBag()
                                .add(new SimpleMessageDescriptor(2, 711)) // bumper
                                .add(new SimpleMessageDescriptor(2, 506)), // bumper id
                                Assets.settings.bumperBounce, Assets.settings.bumperPushBack);
    table.registerElementAreaWH(fi(251), fi(232), fi(49), fi(52),  // dekuiper bumper 2
                                new MessageDescriptorBag()
                                .add(new SimpleMessageDescriptor(2, 711)) // bumper
                                .add(new SimpleMessageDescriptor(2, 507)), // bumper id
                                Assets.settings.bumperBounce, Assets.settings.bumperPushBack);
    table.registerElementAreaWH(fi(315), fi(312), fi(50), fi(54),  // dekuiper bumper 3
                                new MessageDescriptorBag()
                                .add(new SimpleMessageDescriptor(2, 711)) // bumper
                                .add(new SimpleMessageDescriptor(2, 508)), // bumper id
                                Assets.settings.bumperBounce, Assets.settings.bumperPushBack);
    table.registerElementAreaWH(fi(368), fi(231), fi(51), fi(54),  // dekuiper bumper 4
                                new MessageDescriptorBag()
                                .add(new SimpleMessageDescriptor(2, 711)) // bumper
                                .add(new SimpleMessageDescriptor(2, 509)), // bumper id
                                Assets.settings.bumperBounce, Assets.settings.bumperPushBack);
    table.registerElementAreaWH(fi(437), fi(301), fi(32), fi(49),  // dekuiper bumper 5
                                new MessageDescriptorBag()
                                .add(new SimpleMessageDescriptor(2, 711)) // bumper
                                .add(new SimpleMessageDescriptor(2, 510)), // bumper id
                                Assets.settings.bumperBounce, Assets.settings.bumperPushBack);
    // Center bumper ids 511 to 513 are read by bumperInit as 511 + i for its light animations. 511
    // also scores 4350.
    table.registerElementAreaWH(fi(316), fi(604), fi(28), fi(29),  // center bumper 1
                                new MessageDescriptorBag()
                                .add(new SimpleMessageDescriptor(2, 711)) // bumper
                                .add(new SimpleMessageDescriptor(2, 511)), // bumper id
                                Assets.settings.bumperBounce, Assets.settings.bumperPushBack);
    table.registerElementAreaWH(fi(390), fi(653), fi(30), fi(31),  // center bumper 2
                                new MessageDescriptorBag()
                                .add(new SimpleMessageDescriptor(2, 711)) // bumper
                                .add(new SimpleMessageDescriptor(2, 512)), // bumper id
                                Assets.settings.bumperBounce, Assets.settings.bumperPushBack);
    table.registerElementAreaWH(fi(320), fi(689), fi(24), fi(28),  // center bumper 3
                                new MessageDescriptorBag()
                                .add(new SimpleMessageDescriptor(2, 711)) // bumper
                                .add(new SimpleMessageDescriptor(2, 513)), // bumper id
                                Assets.settings.bumperBounce, Assets.settings.bumperPushBack);
    // The big bumper raises the single id 516 (4350 points, BIG_BUMPER sound). It uses solidBounce
    // with twice the normal bumper push-back.
    table.registerElementAreaWH(fi(83), fi(130), fi(20), fi(18),  // big bumper
                                516, Assets.settings.solidBounce, (Assets.settings.bumperPushBack * 2));    
    go.addBehaviour(table);
    
    // One-way segment on level 0. It starts at fi(172), fi(19) and extends by (65, −27) scaled
    // units.
    go = addGameObject("drop zone segment");
    PositionAttribute spos = getNewPositionAttribute(fi(172), fi(19));
    go.addBehaviour(new ShapeBehaviour(new SegmentShape(getNewDimensionAttribute(0, 0), fi(65), fi(-27))));
    go.addBehaviour(new OneWayCollidableBehaviour(this, getNewBooleanAttribute(true),
                                                  spos, null, Assets.settings.solidBounce, 5));
    go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(0)));
  }

  /**
   * No separate targets are created here; the target banks are built in mission1Init.
   */
  @Override
  void targetsInit()
  {
  }

  @Override
  void ballInit() throws GameEngineLoadingException
  {
    // All five balls share one start position, radius ff(13.1f), speed 0, friction and gravity.
    // They differ only in index and name. Each is reset on a new game.
    int ballX = 578;
    int ballY = 1048;

    float angle = 0.0f;
    int speed = 0;
    ball0 = createBall(0, "ball 0", 255, 255, 0, resetOnNewGame,
                       fi(ballX), fi(ballY), ff(13.1f), 0, speedLimit, angle,
                       speed, Assets.settings.friction, physics.getGravity(), -5.0f, 5,
                       _zoneAssets.getElement("ball").getBitmap());
    ball1 = createBall(1, "ball 1", 255, 255, 0, resetOnNewGame,
                       fi(ballX), fi(ballY), ff(13.1f), 0, speedLimit, angle,
                       speed, Assets.settings.friction, physics.getGravity(), -5.0f, 5,
                       _zoneAssets.getElement("ball").getBitmap());
    ball2 = createBall(2, "ball 2", 255, 255, 0, resetOnNewGame,
                       fi(ballX), fi(ballY), ff(13.1f), 0, speedLimit, angle,
                       speed, Assets.settings.friction, physics.getGravity(), -5.0f, 5,
                       _zoneAssets.getElement("ball").getBitmap());
    ball3 = createBall(3, "ball 3", 255, 255, 0, resetOnNewGame,
                       fi(ballX), fi(ballY), ff(13.1f), 0, speedLimit, angle,
                       speed, Assets.settings.friction, physics.getGravity(), -5.0f, 5,
                       _zoneAssets.getElement("ball").getBitmap());
    ball4 = createBall(4, "ball 4", 255, 255, 0, resetOnNewGame,
                       fi(ballX), fi(ballY), ff(13.1f), 0, speedLimit, angle,
                       speed, Assets.settings.friction, physics.getGravity(), -5.0f, 5,
                       _zoneAssets.getElement("ball").getBitmap());
  }

  @Override
  void stateControllerInit()
  {
      // The state and previous state both start at −1. The controller is added to resetOnNewGame.
      GameObject stateControllerObject = addGameObject("state controller");
      gameStateAttr = getNewLongAttribute(-1L);
      LongAttribute previousState = getNewLongAttribute(-1L);
      
      // Actions
      stateController = new StateControlerBehaviour(gameStateAttr, previousState);
      // In these entries the third value of one entry reappears as the fourth value of another,
      // forming a chain. 255→1 names 104, the fourth value of 1→2. 1→2 names 701, the fourth value
      // of 2→4. The pair 4→16 on 612 and 16→4 on 611 follows the asteroid minigame start and stop.
      // 32→8 names 753, the GAMEOVER sound id.
      stateController.addStateChange(stateController.new StateChange(255, 1, 104, 111, -10297, -10297, -10297, -10297));
      stateController.addStateChange(stateController.new StateChange(255, 1, 104, 113, -10297, -10297, -10297, -10297));
      stateController.addStateChange(stateController.new StateChange(1, 2, 701, 104, -10297, -10297, -10297, -10297));
      stateController.addStateChange(stateController.new StateChange(255, 2, 701, 704, -10297, -10297, -10297, -10297));
      stateController.addStateChange(stateController.new StateChange(255, 2, 701, 106, -10297, -10297, -10297, -10297));
      stateController.addStateChange(stateController.new StateChange(2, 4, 0, 701, -10297, -10297, -10297, -10297));
      stateController.addStateChange(stateController.new StateChange(20, 128, 736, 105, -10297, -10297, -10297, -10297));
      stateController.addStateChange(stateController.new StateChange(128, -101001, 737, 105, -10297, -10297, -10297, -10297));
      stateController.addStateChange(stateController.new StateChange(4, 16, 0, 612, -10297, -10297, -10297, -10297));
      stateController.addStateChange(stateController.new StateChange(16, 4, 0, 611, -10297, -10297, -10297, -10297));
      stateController.addStateChange(stateController.new StateChange(4, 32, 0, 702, -10297, -10297, -10297, -10297));
      stateController.addStateChange(stateController.new StateChange(32, 8, 103, 753, -10297, -10297, -10297, -10297));
      // These comparison entries check currentBallScore against 7000 and ballsLeft against 0 and
      // 1, and each names 753 alongside 704, 106 or 103. 704 and 106 reappear as the fourth values
      // of the 255→2 entries, and 103 reappears in 32→8.
      stateController.addStateChange(stateController.new AttributeComparisonStateChange(255, -101002, currentBallScore, 1, 7000, 704, 753, -10297, -10297, -10297, -10297));
      stateController.addStateChange(stateController.new AttributeComparisonStateChange(223, -101002, ballsLeft, 2, 0, 106, 753, -10297, -10297, -10297, -10297));
      stateController.addStateChange(stateController.new AttributeComparisonStateChange(223, 8, ballsLeft, 1, 1, 103, 753, -10297, -10297, -10297, -10297));
      stateControllerObject.addBehaviour(stateController);
      resetOnNewGame.add(stateController);
 
      go = addGameObject("invalidate resume game");
      // Uses 8, the target value of the 32→8 state change, with the shared resumable state.
      go.addBehaviour(new InvalidateResumeGameBehaviour(8, Assets.resumableGameState));
  }

  @Override
  void bumperInit()
  {
    // Movable bumper outline: five connected segments, each starting where the previous one ends:
    // (16,19)→(19,16)→(24,15)→(71,31)→(74,34)→(74,38). The SimpleShape capacity of 5 must match
    // the number of addSegment calls.
    ZoneElement ze = _zoneAssets.getElement("movable bumper");
    go = addGameObject(ze.getName());
    DimensionAttribute size = getNewDimensionAttribute(0, 0);
    SimpleShape shape = new SimpleShape(size, 5);
    shape.addSegment(fi(16), fi(19), fi(19), fi(16));
    shape.addSegment(fi(19), fi(16), fi(24), fi(15));
    shape.addSegment(fi(24), fi(15), fi(71), fi(31));
    shape.addSegment(fi(71), fi(31), fi(74), fi(34));
    shape.addSegment(fi(74), fi(34), fi(74), fi(38));

    go.addBehaviour(new ShapeBehaviour(shape));
    go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)));
    
    // Hits raise 613 (7250 points, MOVING_BUMPER sound, vibration, matrix entry), with twice the
    // normal push-back. The bumper's position attribute is shared with the graphic and the mover
    // below.
    PositionAttribute pos = ze.getPosition(this);
    go.addBehaviour(new CollidableStaticShapeBehaviour(getNewBooleanAttribute(true),
                                                       pos,
                                                       new SimpleMessageDescriptor(2, 613),
                                                       0f, Assets.settings.solidBounce,
                                                       (2 * Assets.settings.bumperPushBack)));
    // Drawn through rampAbLa from the same pos. The linear mover then moves pos between fi(291),
    // fi(526) and fi(372), fi(552) on 588 and 587, the ids the right and left flipper presses
    // raise in preInit.
    go.addBehaviour(ze.getSingleGraphicalBehaviour(0, 0, rampAbLa, 250, getNewBooleanAttribute(true), false, 0, pos, getNewPositionAttribute(0, 0)));
    // moving bumper driven by the move bumper right / left messages
    go.addBehaviour(new LinearMoverBehaviour(fi(291), fi(526), fi(372), fi(552), pos, getNewFloatAttribute(0.5f), fi(250), 588, 587, 0));

    // bumpers
    for(int i = 0; i < 3; ++i)
    {
      // For each center bumper i, two timed animations fire on 511 + i for 0.15. Bumper 1 (i == 0)
      // uses no above layer; bumpers 2 and 3 use rampAbLa. Only the first animation of each pair
      // is added to resetOnNewGame here.
      GameObject hit = createTimedAnimation("center bumper " + (i+1) + " active",
          36, 36, 255,
          0, resetOnNewGame, 250, i == 0 ? null : rampAbLa, 511 + i, 0.15f);
      hit.addBehaviour(_zoneAssets.getElement("small bumper light " + (i+1)).getSingleGraphicalBehaviour(this, 0, 0, i == 0 ? null : rampAbLa, 251, getNewBooleanAttribute(true), false, 0));
      resetOnNewGame.add(hit);
      hit = createTimedAnimation("small bumper light " + (i+1) + " on",
          36, 36, 255, 0,
          resetOnNewGame,
          252, i == 0 ? null : rampAbLa, 511 + i, 0.15f);
    }
  }

  @Override
  void lightsInit()
  {
    // One try block covers all four multiplier lights, which differ only in bitmap name and the
    // last argument (2 to 5). If one call throws, the remaining calls in the block are skipped and
    // the exception is only printed.
    try {
      createSwitchableBitmapOnLargerThan("2x_on", 36, 255, 0, resetOnNewBall, 201, 171, 2);
      createSwitchableBitmapOnLargerThan("3x_on", 36, 255, 0, resetOnNewBall, 201, 171, 3);
      createSwitchableBitmapOnLargerThan("4x_on", 36, 255, 0, resetOnNewBall, 201, 171, 4);
      createSwitchableBitmapOnLargerThan("5x_on", 36, 255, 0, resetOnNewBall, 201, 171, 5);
    } catch (GameEngineLoadingException e) {
        e.printStackTrace();
    }
    // Slingshot light animations on 515 (right) and 514 (left), the ids the table areas raise,
    // each lasting 0.15.
    createTimedAnimation("right bumper active",
        36, 36, 255,
        0, resetOnNewGame, 250, null, 515, 0.15f);
    createTimedAnimation("left bumper active",
        36, 36, 255,
        0, resetOnNewGame, 250, null, 514, 0.15f);

    // relaunch light
    go = addGameObject("relaunch light");
    // The relaunch light starts visible. The SetAttributeAction sets it to 0 on 733. For example,
    // when the current ball's score reaches 7000, the counter raises 733 and the light goes off.
    // Adding the object to resetOnNewBall turns it back on for the next ball.
    BooleanAttribute visible = getNewBooleanAttribute(true);
    go.addBehaviour(_zoneAssets.getElement("relaunch light on").getSingleGraphicalBehaviour(this, 0, 0, null, 201, visible, false, 0));
    try {
      new SetAttributeAction(this, "turn off relaunch light", 0, false, 733, -10297, -10297, -10297, -10297, visible, new float[] {0},
                                                                              null);
    } catch (GameEngineLoadingException e) {
      e.printStackTrace();
    }

    resetOnNewBall.add(go);
  }

  @Override
  void miniGameInit() {
  }

  @Override
  void postGeneralInit()
  {
    // The camera and dead-ball zone span the scaled table size and are created before the
    // missions, which do not depend on them.
    createCamera(screenWidth, screenHeight, pinballWidthSc, pinballHeightSc,
                 840, resetOnNewGame, 297, 1133, 5);
    createDeadBallZone(pinballWidthSc, pinballHeightSc, 0);

    // This must be created before missionsGeneralInit is called further down, because that method
    // adds the missions counter to it. It fires on the last mission's completion message (565), so
    // the counter only restarts once every mission has been completed.
    resetOnMissionsEnded = new ResetAction(this, 0, false, 560 + NB_MISSIONS - 1/*last mission completed*/, -10297, -10297, -10297, -10297);
    // On 586, multiball activation, this resets the multiball counter object below back to its
    // start value of 5.
    ResetAction resetOnMultiBallActive = new ResetAction(this, 0, false, 586, -10297, -10297, -10297, -10297);

    go = addGameObject("multiball counter");
    // Starts at 5 and raises 585 (disable multiball) when the value reaches 0.
    CounterBehaviour counter = new CounterBehaviour(getNewIntAttribute(5), 0, 77, 584);

    counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 585), 0, true);
    go.addBehaviour(counter);
    resetOnMultiBallActive.add(go);
    // Complementary gates. multiActive starts false and multiInactive true. The first
    // MessageAction turns 584 into one 583 (add a ball) only while multiActive is true. The second
    // turns 732 into 586 only while multiInactive is true, so a second 732 during multiball does
    // not re-activate it.
    BooleanAttribute multiActive = getNewBooleanAttribute(false);
    BooleanAttribute multiInactive = getNewBooleanAttribute(true);

    // enter multi ball
    new MessageAction(this, multiActive, 0, false, 584, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag()
                      .add(new SimpleMessageDescriptor(2, 583)), null, null, go);
    new MessageAction(this, multiInactive, 0, false, 732, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 586)), null, null, go);

    // disable multi ball
    go.addBehaviour(new SwitchBehaviour(multiActive, 586, 585, null));
    // 586 sets multiActive and clears multiInactive; 585 does the reverse. Worked example: the top
    // rollover bank raises 732, which becomes 586. 586 adds four balls (four 583 messages), resets
    // the counter to 5 and plays MULTIBALL. Later, when the counter reaches 0, 585 restores both
    // gates.
    go.addBehaviour(new SwitchBehaviour(multiInactive, 585, 586, null));
    
    // add multi ball!
    new MessageAction(this, null, 0, false, 586, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag()
                      .add(new SimpleMessageDescriptor(2, 583))
                      .add(new SimpleMessageDescriptor(2, 583))
                      .add(new SimpleMessageDescriptor(2, 583))
                      .add(new SimpleMessageDescriptor(2, 583)),
                      null, null, go);
    // multiActive returns to false on a new game.
    resetOnNewGame.add(multiActive);
    
    // missionsGeneralInit must run first because it uses resetOnMissionsEnded and creates the
    // hyperjump door and lights. The mission methods are order-dependent as well: mission1Init and
    // mission5Init add behaviours to go before reassigning it, so they attach to the object the
    // previous method left there.
    missionsGeneralInit();
    mission0Init();
    mission1Init();
    mission2Init();
    mission3Init();
    mission4Init();
    mission5Init();

    // Vibration messages: slingshots (734), bumpers (711), the moving bumper (613) and both
    // flipper presses (723, 724), each with value 30.
    vibeServer.addVibeMessage(734, 30);
    vibeServer.addVibeMessage(711, 30);
    vibeServer.addVibeMessage(613, 30);
    vibeServer.addVibeMessage(723, 30);
    vibeServer.addVibeMessage(724, 30);
    
    // Each call passes the current int value of a Sounds field. Java copies it at call time, so
    // the sound server receives whatever loadSounds (or the field's initializer) had set when this
    // method runs.
    soundServer.addSoundMessage(711, Sounds.BUMPER); // bumpers
    soundServer.addSoundMessage(514, Sounds.BUMPER); // slingshot left
    soundServer.addSoundMessage(515, Sounds.BUMPER); // slingshot right
    soundServer.addSoundMessage(706, Sounds.LAUNCH);
    soundServer.addSoundMessage(725, Sounds.TARGET);
    soundServer.addSoundMessage(727, Sounds.GATE);
    soundServer.addSoundMessage(753, Sounds.GAMEOVER);
    soundServer.addSoundMessage(526, Sounds.PIN);
    soundServer.addSoundMessage(527, Sounds.PIN);
    soundServer.addSoundMessage(528, Sounds.PIN);
    soundServer.addSoundMessage(104, Sounds.START);
    soundServer.addSoundMessage(586, Sounds.MULTIBALL); // multi ball activated
    soundServer.addSoundMessage(712, Sounds.EXTRA_BALL); // extra ball
    soundServer.addSoundMessage(517, Sounds.WORMHOLE); // hyperjump capture
    
    soundServer.addSoundMessage(590, Sounds.SPEED_PATCH); // speed patch 1
    soundServer.addSoundMessage(591, Sounds.SPEED_PATCH); // speed patch 2
    soundServer.addSoundMessage(597, Sounds.END_OF_RAMP); // end of ramp
    soundServer.addSoundMessage(567, Sounds.ALL_TARGETS); // right target bank completed
    soundServer.addSoundMessage(568, Sounds.ALL_TARGETS); // middle target bank completed
    soundServer.addSoundMessage(569, Sounds.ALL_TARGETS); // top target bank completed 
    soundServer.addSoundMessage(566, Sounds.MISSION_COMPLETED); // mission completed
    soundServer.addSoundMessage(534, Sounds.OPEN_DOOR); // bottom left door open
    soundServer.addSoundMessage(535, Sounds.OPEN_DOOR); // bottom right door open
    soundServer.addSoundMessage(531, Sounds.OPEN_DOOR); // middle door open
    soundServer.addSoundMessage(525, Sounds.ALL_TRIGGERS); //  bottom rollover trigger complete
    soundServer.addSoundMessage(614, Sounds.MINIGAME_EXPLOSION); //  asteroid explosion
    soundServer.addSoundMessage(612, Sounds.MINIGAME_BACKGROUND); //  start asteroid
    soundServer.addSoundMessage(613, Sounds.MOVING_BUMPER); //  moving bumper
    soundServer.addSoundMessage(518, Sounds.SPACE_STATION); //  space station capture
    soundServer.addSoundMessage(516, Sounds.BIG_BUMPER); //  big bumper
    soundServer.addSoundMessage(618, Sounds.ASTEROID_MARKER); //  asteroid marker
    soundServer.addSoundMessage(743, Sounds.TRIGGER); //  rollover targets
    soundServer.addSoundMessage(743, Sounds.TRIGGER); //  trigger targets

    // Launching the ball (706) stops the START sound. Stopping the asteroid (611) ends the
    // background sound that 612 started.
    soundServer.addStopSoundMessage(706, Sounds.START);
    soundServer.addStopSoundMessage(611, Sounds.MINIGAME_BACKGROUND);
    
  }

  /**
   * Sets up mission sequencing and the hyperjump door shared by all missions. Each mission k is
   * started by MISSION + k (544 + k) and completed by 560 + k.
   */
  void missionsGeneralInit()
  {
    //////////////////////////////////////////////////////////////////////
    // Missions Counter
    go = addGameObject("missions");
    // The missions counter counts 592. It is reset both when the last mission completes and on a
    // new game.
    IntAttribute missionCounterAttr = getNewIntAttribute(0);
    CounterBehaviour missionCounter = new CounterBehaviour(missionCounterAttr, 592, 0, 0);
    go.addBehaviour(missionCounter);

    resetOnMissionsEnded.add(go);
    resetOnNewGame.add(go);
    // add missions completed bits
    for (int i = 0; i < NB_MISSIONS; ++i) {
      // Mission 0 is not driven by the counter: the MessageAction after the loop raises MISSION +
      // 0 (544) on message 101. Worked example: after three 592 messages the counter reaches 3 and
      // raises 547, the start of mission 3.
      if (i == 0) {
        continue;
      }
      missionCounter.registerEventToRaiseOnValue(new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.MISSION + i)), i, false);
    }
    // start the first mission
    new MessageAction(this, 0, false, 101, 1, -10297, -10297, -10297,
                      new SimpleMessageDescriptor(2, GameMessages.MISSION + 0), null, null, go);
    
    //////////////////////////////////////////////////////////////////////
    // hyperjump door
    go = addGameObject("hyperjump");
    // Starts true. 592 (next mission) sets it and 575 clears it; each mission's completion action
    // raises 575.
    BooleanAttribute hyperjumpBlocked = getNewBooleanAttribute(true);
    go.addBehaviour(new SwitchBehaviour(hyperjumpBlocked, 592, 575, null));

    // create the closed door
    createDoor("enclosed area door closed", 36, 36, 255, 0, resetOnNewGame,
        201, 0, 27, 23, 592, 566, true, rampAbLa);
        
    // Three lights blink from 575 until 517. The second and fourth numbers of each animation are
    // (0.3, 0.15), (0.15, 0.3) and (0, 0.45); each pair sums to 0.45, so the lights are offset by
    // 0.15 steps.
    ZoneElement ze2 = _zoneAssets.getElement("closed area_light1 on");
    BooleanAttribute l2 = getNewBooleanAttribute(false);
    go.addBehaviour(ze2.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l2, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l2, 575, 517, 0.45f, 0.3f, getNewFloatAttribute(0f), 0.15f, null, -1, getNewIntAttribute(0), false, true));
    ze2 = _zoneAssets.getElement("closed area_light2 on");
    BooleanAttribute l3 = getNewBooleanAttribute(false);
    go.addBehaviour(ze2.getSingleGraphicalBehaviour(this, 0, 0, rampAbLa, 201, l3, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l3, 575, 517, 0.45f, 0.15f, getNewFloatAttribute(0f), 0.30f, null, -1, getNewIntAttribute(0), false, true));
    ze2 = _zoneAssets.getElement("closed area_light3 on");
    BooleanAttribute l4 = getNewBooleanAttribute(false);
    go.addBehaviour(ze2.getSingleGraphicalBehaviour(this, 0, 0, rampAbLa, 201, l4, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l4, 575, 517, 0.45f, 0f, getNewFloatAttribute(0f), 0.45f, null, -1, getNewIntAttribute(0), false, true));
    // A second animation drives all three lights together on 518 with a count of 2.
    go.addBehaviour(new OnOffAnimationBehaviour(new BooleanAttribute[] { l2, l3, l4 }, 518, 0, 0.4f, getNewFloatAttribute(0f), 0f, null, 2, getNewIntAttribute(0), false, true));
  }

  /**
   * Mission 0 is completed by a single end-of-ramp. Ramp lights animate while it is active, and a
   * trigger area animates them again at other times.
   */
  void mission0Init()
  {
    int mission = 0;
    // Fires on 544. The counter is reset when the mission starts, so ramps completed earlier in
    // the game do not count.
    ResetAction resetOnMissionActive = new ResetAction(this, 0, false, GameMessages.MISSION + mission, -10297, -10297, -10297, -10297);

    //////////////////////////////////////////////////////////////////////
    // mission 0 counter: to complete mission event = 597 END_OF_RAMP
    go = addGameObject("earth mission counter");
    IntAttribute counterAttr = getNewIntAttribute(0);
    // Counts 597 (end of ramp) and raises 594 at value 1, meaning one completed ramp is enough.
    CounterBehaviour counter = new CounterBehaviour(counterAttr, 597, 0, 0);
    counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, (594)), 1, false);
    go.addBehaviour(counter);
    resetOnMissionActive.add(counter);
    resetOnNewGame.add(go);

    BooleanAttribute stationActive = getNewBooleanAttribute(false);
    // 594 becomes 566 (MISSION_COMPLETED sound and matrix entry), 560 (125000 points) and 575
    // (hyperjump lights) only while stationActive is true. The switch below sets it on 544 and
    // clears it on 560, so a ramp completed outside mission 0 does not complete it again.
    new MessageAction(this, stationActive, 0, false, 594, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag()
                      .add(new SimpleMessageDescriptor(2, 566))
                      .add(new SimpleMessageDescriptor(2, (560 + mission)))
                      .add(new SimpleMessageDescriptor(2, 575)),
                      null, null, go);
    go.addBehaviour(new SwitchBehaviour(stationActive, (GameMessages.MISSION + mission), (560 + mission), null));
    resetOnNewGame.add(stationActive);

    // The opposite gate: it starts true, is set by 560 and cleared by 544. It lets 617 from the
    // ramp trigger area become 616 only when mission 0 is not active, so the two ramp light
    // animations do not run together.
    BooleanAttribute stationInactive = getNewBooleanAttribute(true);
    new MessageAction(this, stationInactive, 0, false, 617/*try animate ramp lights*/, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 616/*animate ramp lights*/)),
                        null, null, go);
    go.addBehaviour(new SwitchBehaviour(stationInactive, (560 + mission), (GameMessages.MISSION + mission), null));
    resetOnNewGame.add(stationActive);
    

    go = addGameObject("delay message");
    // Raises 598 0.1 after 544. 598 starts the mission 0 ramp light animation below.
    go.addBehaviour(new DelayMessageBehaviour(GameMessages.MISSION + mission, 0.1f, getNewFloatAttribute(0f), new SimpleMessageDescriptor(2, 598)));
    //////////////////////////////////////////////////////////////////////
    // mission 0 animation light on ramp
    go = addGameObject("animate ramp lights");
    // The animation object is reset when mission 0 starts.
    resetOnMissionActive.add(go);
    // The three ramp lights animate from 598 until 560, with the same 0.15 offsets as the
    // hyperjump lights. The earth light starts visible and blinks with 0.5/0.5 over the same span.
    ZoneElement ze1 = _zoneAssets.getElement("ramplight3_on");
    BooleanAttribute l1 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, rampAbLa, 201, l1, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l1, 598, 560 + mission, 0.45f, 0.3f, getNewFloatAttribute(0f), 0f, null, -1, getNewIntAttribute(0), false, true));
    ze1 = _zoneAssets.getElement("ramplight2_on");
    BooleanAttribute l2 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l2, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l2, 598, 560 + mission, 0.45f, 0.15f, getNewFloatAttribute(0f), 0.15f, null, -1, getNewIntAttribute(0), false, true));
    ze1 = _zoneAssets.getElement("ramplight1_on");
    BooleanAttribute l3 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l3, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l3, 598, 560 + mission, 0.45f, 0f, getNewFloatAttribute(0f), 0.30f, null, -1, getNewIntAttribute(0), false, true));
    ze1 = _zoneAssets.getElement("earth_light_on");
    BooleanAttribute l5 = getNewBooleanAttribute(true);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l5, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l5, 598, 560 + mission, 0.5f, 0.5f, getNewFloatAttribute(0f), 0f, null, -1, getNewIntAttribute(0), true, true));

    //////////////////////////////////////////////////////////////////////
    // ramp lights animation when the ball passes the trigger area
    go = addGameObject("ramp lights anim");
    // Trigger area of 61 × 67 at (63, 730) on MAIN_TABLE. It raises 617, which reaches the lights
    // only through the stationInactive gate above.
    go.addBehaviour(new TriggerableBehaviour(this, getNewBooleanAttribute(true),
                                             getNewPositionAttribute(63, 730),
                                             getNewDimensionAttribute(61, 67),
                                             new SimpleMessageDescriptor(2, 617),
                                             0,
                                             true,
                                             getNewBooleanAttribute(false)));
    
    go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)));
    
    ze1 = _zoneAssets.getElement("ramplight3_on");
    l1 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, rampAbLa, 201, l1, false, 0));
    // These animations start on 616 with no stop message and a count of 3, whereas the mission
    // animations pass −1 and stop on a message.
    go.addBehaviour(new OnOffAnimationBehaviour(l1, 616, 0, 0.45f, 0.3f, getNewFloatAttribute(0f), 0f, null, 3, getNewIntAttribute(0), false, true));
    ze1 = _zoneAssets.getElement("ramplight2_on");
    l2 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l2, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l2, 616, 0, 0.45f, 0.15f, getNewFloatAttribute(0f), 0.15f, null, 3, getNewIntAttribute(0), false, true));
    ze1 = _zoneAssets.getElement("ramplight1_on");
    l3 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l3, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l3, 616, 0, 0.45f, 0f, getNewFloatAttribute(0f), 0.30f, null, 3, getNewIntAttribute(0), false, true));
  }
  
  /**
   * Mission 1 is completed by finishing all three target banks (right, middle, top). Each bank
   * counts its own target hits and reports once to the mars counter.
   */
  void mission1Init()
  {
    int mission = 1;
    // Started on 545 and completed on 561. Counters and light switches are reset through these two
    // actions.
    ResetAction resetOnMission1Active = new ResetAction(this, 0, false, GameMessages.MISSION + mission, -10297, -10297, -10297, -10297);
    ResetAction resetOnMission1Completed = new ResetAction(this, 0, false, 560 + mission, -10297, -10297, -10297, -10297);
    
    //////////////////////////////////////////////////////////////////////
    // Prepare to start mission 1
    BooleanAttribute stationActive = getNewBooleanAttribute(false);
    // This runs before go is reassigned to the mars counter, so the MessageAction and the switch
    // below attach to the object go still holds from mission0Init. The gate turns 574 into 566,
    // 561 (225000 points) and 575 while mission 1 is active.
    new MessageAction(this, stationActive, 0, false, 574, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 566))
                      .add(new SimpleMessageDescriptor(2, 560 + mission))
                      .add(new SimpleMessageDescriptor(2, 575)),// activate hyperjump
                        null, null, go);
    go.addBehaviour(new SwitchBehaviour(stationActive, (GameMessages.MISSION + mission), (560 + mission), null));
    resetOnNewGame.add(stationActive);

    //////////////////////////////////////////////////////////////////////
    // mars mission counter: counts completed target banks
    go = addGameObject("mars mission counter");
    // Counts 599, raised once by each bank when it completes during the mission, and raises 574 at
    // 3. It is reset on 545.
    IntAttribute marsCounterAttr = getNewIntAttribute(0);
    CounterBehaviour marsCounter = new CounterBehaviour(marsCounterAttr, 599, 0, 0);
    marsCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 574), 3, true);
    go.addBehaviour(marsCounter);
    resetOnMission1Active.add(marsCounterAttr);
    resetOnNewGame.add(go);


    //////////////////////////////////////////////////////////////////////
    // mars light
    int missionTargetShooting = 545;
    // missionTargetShooting is 545, the mission 1 start id. The mars light blinks from 545 until
    // 561 and is attached to the mars counter object.
    ZoneElement ze1 = _zoneAssets.getElement("mars_light_on");
    BooleanAttribute l1 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l1, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l1, GameMessages.MISSION + mission, 560 + mission, 0.5f, 0.5f, getNewFloatAttribute(0f), 0f, null, -1, getNewIntAttribute(0), true, true));

    //////////////////////////////////////////////////////////////////////
    // right lane trigger counter
    go = addGameObject("right trigger counter");
    // Counts 571 and, at 2 (one per right target), raises 567 and 535, the open id of right door 1
    // in triggersInit. The count must equal the number of targets in the loop below, or the bank
    // would complete early or never.
    IntAttribute counterAttr = getNewIntAttribute(0);
    CounterBehaviour counter = new CounterBehaviour(counterAttr, 571, 0, 0);
    counter.registerEventToRaiseOnValue(new MessageDescriptorBag()
                                        .add(new SimpleMessageDescriptor(2, 567/*all target right hit*/))
                                        .add(new SimpleMessageDescriptor(2, 535))  // bottom right door open
                                        ,
                                        2, true);
    go.addBehaviour(counter);
    resetOnMission1Active.add(counterAttr);
    resetOnNewGame.add(go);

    // right bank mission 1
    BooleanAttribute active = getNewBooleanAttribute(false);
    // 567 becomes 599 and 600 only while active is true. active is set by 545 and cleared by 600,
    // so the right bank adds at most one 599 per mission 1 run.
    new MessageAction(this, active, 0, false, 567, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 599))
                      .add(new SimpleMessageDescriptor(2, 600/*Deactivate*/)),
                        null, null, go);
    go.addBehaviour(new SwitchBehaviour(active, (GameMessages.MISSION + mission), 600, null));

    // create 2 targets and lights
    GameObject lights[] = new GameObject[2];
    // Two right targets, closed by 536 and 537. A hit raises its own id (type 6) and 725, which
    // plays TARGET and scores 2500.
    for (int i = 0; i < 2; ++i) { // 2 targets
      go = createTarget(resetOnNewGame, "target right " + (i + 1),
                        4,
                        255, 0, 0, 201,
                        2,
                        536 + i, // close msg
                        new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(6, 536 + i))
                        .add(new SimpleMessageDescriptor(2, 725))// makes a sound
                        ,
                        null);
      // The light is switched on by its target's id and off by 567. The control switch flips on
      // the same pair and carries 571 and 570, so each target counts once per bank cycle until 567
      // clears it.
      GameObject light = createSwitchableBitmap("yellowlight_" + (i + 1) + "_on",
                                36, // bitmap
                                255, 0, // gameobject zindex
                                resetOnNewGame,
                                201,
                                536 + i,
                                567,
                                null, // parent
                                false, false,
                                null);
      lights[i] = light;
      BooleanAttribute controlSwitch = getNewBooleanAttribute(false);
      light.addBehaviour(new SwitchBehaviour(controlSwitch, 536 + i, 567, 
                                             new MessageDescriptorBag()
                                               .add(new SimpleMessageDescriptor(2, 571)) // right target hit
                                               .add(new SimpleMessageDescriptor(2, 570)), // standard hit
                                             null, false));
      
      // The light and its control switch are reset on mission 1 start. The light is also reset on
      // mission 1 completion and on a new game.
      resetOnMission1Active.add(light);
      resetOnMission1Active.add(controlSwitch);
      resetOnMission1Completed.add(light);
      resetOnNewGame.add(light);
    // The light blinks between 545 (mission start) and its own target id. While the mission is
    // active, unhit targets stay highlighted.
    light.addBehaviour(new OnOffAnimationBehaviour(light.getSingleBitmapBehaviour().getVisibleFlag(),
                                                   missionTargetShooting, 536 + i, 1f, getNewFloatAttribute(0f), 0f, null, 0, getNewIntAttribute(0), true, false));
    }
    // animation make lights following each others
    createClonedAnimation(lights, "anim right targets lights", 567, 0, 0f, 0.3f, 4, false, 202, resetOnNewGame);
    // A cloned chase animation runs over the two lights on 567. This segment raises both right
    // target ids and two 725 messages, so one contact lights both targets.
    createCollidableSegment("bottom right targets", 498, 745, 4, 9, 0,
                            new MessageDescriptorBag()
                            .add(new SimpleMessageDescriptor(2, 536)) // left target
                            .add(new SimpleMessageDescriptor(2, 537)) // right target
                            .add(new SimpleMessageDescriptor(2, 725))
                            .add(new SimpleMessageDescriptor(2, 725)));

    //////////////////////////////////////////////////////////////////////
    // middle trigger counter
    go = addGameObject("middle trigger counter");
    // Counts 572 and, at 3, raises 568 and 534, the open id of left door 1 (raised by hole1's
    // 532).
    counterAttr = getNewIntAttribute(0);
    counter = new CounterBehaviour(counterAttr, 572, 0, 0);
    counter.registerEventToRaiseOnValue(new MessageDescriptorBag()
                                        .add(new SimpleMessageDescriptor(2, 568/*all targets middle hit*/))
                                        .add(new SimpleMessageDescriptor(2, 534/*bottom left door open*/)),
                                        3, true);
    go.addBehaviour(counter);
    resetOnMission1Active.add(counterAttr);
    resetOnNewGame.add(go);

    // middle bank mission 1
    active = getNewBooleanAttribute(false);
    // Same pattern as the right bank: 568 becomes 599 and 601 only while active, which 545 sets
    // and 601 clears.
    new MessageAction(this, active, 0, false, 568, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 599))
                      .add(new SimpleMessageDescriptor(2, 601/*Deactivate*/)),
                        null, null, go);
    go.addBehaviour(new SwitchBehaviour(active, (GameMessages.MISSION + mission), 601, null));

    // create 3 targets and lights
    lights = new GameObject[3];
    // Three middle targets, ids 538 to 540. The first target and its light use rampAbLa; the
    // others do not.
    for (int i = 0; i < 3; ++i) { // 3 targets
      go = createTarget(resetOnNewGame, "target center " + (i + 1),
                        4,
                        255, 0, 0, 201,
                        6,
                        538 + i, // close msg
                        new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(6, 538 + i))
                        .add(new SimpleMessageDescriptor(2, 725))
                        ,
                        i == 0 ? rampAbLa : null);
      GameObject light = createSwitchableBitmap("greenlight_" + (i + 1) + "_on",
                                                36, // bitmap
                                255, 0, // gameobject zindex
                                                resetOnNewGame,
                                201,
                                538 + i,
                                568,
                                null, // parent
                                                false, false,
                                i == 0 ? rampAbLa : null);
      lights[i] = light;
      BooleanAttribute controlSwitch = getNewBooleanAttribute(false);
      light.addBehaviour(new SwitchBehaviour(controlSwitch, 538 + i, 568, 
                                             new MessageDescriptorBag()
                                               .add(new SimpleMessageDescriptor(2, 572)) // middle target hit
                                               .add(new SimpleMessageDescriptor(2, 570)), // standard hit
                                             null, false));
      
      resetOnMission1Active.add(light);
      resetOnMission1Active.add(controlSwitch);
      resetOnMission1Completed.add(light);
      resetOnNewGame.add(light);
    light.addBehaviour(new OnOffAnimationBehaviour(light.getSingleBitmapBehaviour().getVisibleFlag(),
                                                   missionTargetShooting, 538 + i, 1f, getNewFloatAttribute(0f), 0f, null, 0, getNewIntAttribute(0), true, false));
    }
    // animation make lights following each others
    createClonedAnimation(lights, "anim middle targets lights", 568, 0, 0f, 0.3f, 4, false, 202, resetOnNewGame);
    // The two middle segments cover the adjacent pairs (538, 539) and (539, 540), each raising
    // both ids and two 725 messages.
    createCollidableSegment("middle targets", 302, 740, 7, 7, 0,
                            new MessageDescriptorBag()
                            .add(new SimpleMessageDescriptor(2, 538)) // left target
                            .add(new SimpleMessageDescriptor(2, 539)) // right target
                            .add(new SimpleMessageDescriptor(2, 725))
                            .add(new SimpleMessageDescriptor(2, 725)));
    createCollidableSegment("middle targets", 325, 761, 7, 6, 0,
        new MessageDescriptorBag()
        .add(new SimpleMessageDescriptor(2, 539)) // left target
        .add(new SimpleMessageDescriptor(2, 540)) // right target
        .add(new SimpleMessageDescriptor(2, 725))
        .add(new SimpleMessageDescriptor(2, 725)));

    //////////////////////////////////////////////////////////////////////
    // top target trigger counter   
    BooleanAttributeSetBehaviour targetSet1 = new BooleanAttributeSetBehaviour(null, 0, 724, 723);
    // These sets react to 724 and 723, the right and left flipper press ids. The top rollover sets
    // in triggersInit take the same ids in the opposite order.
    BooleanAttributeSetBehaviour targetSet2 = new BooleanAttributeSetBehaviour(null, 0, 724, 723);
    go = addGameObject("middle trigger counter");
    counterAttr = getNewIntAttribute(0);
    // Counts 573 and, at 3, raises 569 and 505, the multiplier id the scorer is built with.
    counter = new CounterBehaviour(counterAttr, 573, 0, 0);
    counter.registerEventToRaiseOnValue(new MessageDescriptorBag()
                                        .add(new SimpleMessageDescriptor(2, 569/*all targets top hit*/))
                                        .add(new SimpleMessageDescriptor(2, 505/*multiplier*/)),
                                        3, true);
    go.addBehaviour(counter);
    resetOnMission1Active.add(counterAttr);
    resetOnNewGame.add(go);

    // top bank mission 1
    go.addBehaviour(targetSet1);
    go.addBehaviour(targetSet2);
    active = getNewBooleanAttribute(false);
    // 569 becomes 599 and 602 only while active, which 545 sets and 602 clears.
    new MessageAction(this, active, 0, false, 569, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 599))
                      .add(new SimpleMessageDescriptor(2, 602/*Deactivate*/)),
                        null, null, go);
    go.addBehaviour(new SwitchBehaviour(active, (GameMessages.MISSION + mission), 602, null));

    // create 3 targets and lights
    lights = new GameObject[3];
    // Three top targets, ids 541 to 543. The value after 201 is 4, 3 and 5 for targets 1, 2 and 3.
    for (int i = 0; i < 3; ++i)
    { // 3 targets
      go = createTarget(resetOnNewGame, "top target " + (i + 1),
                        4,
                        255, 0, 0, 201,
                        i == 0? 4 : i == 1? 3 : 5,
                        541 + i, // close msg
                        new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(6, 541 + i))
                        .add(new SimpleMessageDescriptor(2, 725))
                        ,
                        null);
      GameObject   light = createSwitchableBitmap("orangelight_" + (i + 1) + "_on",
                                           36, // bitmap
                                255, 0, // gameobject zindex
                                           resetOnNewGame,
                                201,
                                541 + i,
                                569,
                                null, // parent
                                           false, false,
                            null);
      lights[i] = light;
      BooleanAttribute controlSwitch = getNewBooleanAttribute(false);
      // targetSet1 holds each light's visible flag and targetSet2 the matching control switch.
      // Entries are added in target order, so index i in both sets refers to the same target.
      targetSet1.addAttribute(light.getSingleBitmapBehaviour().getVisibleFlag());
      targetSet2.addAttribute(controlSwitch);
      
      light.addBehaviour(new SwitchBehaviour(controlSwitch, 541 + i, 569, 
                                             new MessageDescriptorBag()
                                               .add(new SimpleMessageDescriptor(2, 573)) // top target hit
                                               .add(new SimpleMessageDescriptor(2, 570)), // standard hit
                                             null, false));
      
      resetOnMission1Active.add(light);
      resetOnMission1Active.add(controlSwitch);
      resetOnMission1Completed.add(light);
      resetOnNewGame.add(light);
    light.addBehaviour(new OnOffAnimationBehaviour(light.getSingleBitmapBehaviour().getVisibleFlag(),
                                                   missionTargetShooting, 541 + i, 1f, getNewFloatAttribute(0f), 0f, null, 0, getNewIntAttribute(0), true, false));
    }
    // animation make lights following each others
    createClonedAnimation(lights, "anim top targets lights", 569, 0, 0f, 0.3f, 4, false, 202, resetOnNewGame);
    // The two top segments cover the pairs (541, 542) and (542, 543).
    createCollidableSegment("top targets", 207, 153, -8, 8, 0,
                            new MessageDescriptorBag()
                            .add(new SimpleMessageDescriptor(2, 541)) // left target
                            .add(new SimpleMessageDescriptor(2, 542)) // right target
                            .add(new SimpleMessageDescriptor(2, 725))
                            .add(new SimpleMessageDescriptor(2, 725)));
    createCollidableSegment("top targets", 187, 179, -6, 8, 0,
        new MessageDescriptorBag()
        .add(new SimpleMessageDescriptor(2, 542)) // left target
        .add(new SimpleMessageDescriptor(2, 543)) // right target
        .add(new SimpleMessageDescriptor(2, 725))
        .add(new SimpleMessageDescriptor(2, 725)));
  }

  /**
   * Mission 2 is completed by one space station capture. The station lights run while it is
   * active.
   */
  void mission2Init()
  {
    int mission = 2;    
    int msgStart = GameMessages.MISSION + mission;
    int msgEnd =  560 + mission;
    ResetAction resetOnMissionActive = new ResetAction(this, 0, false, GameMessages.MISSION + mission, -10297, -10297, -10297, -10297);
    
    //////////////////////////////////////////////////////////////////////
    // spacestation counter: to complete mission event = 518 SPACESTATION_CAPTURE
    go = addGameObject("space station mission counter");
    IntAttribute counterAttr = getNewIntAttribute(0);
    // Counts 518, raised by hole3, and raises 603 at value 1. It is reset on 546.
    CounterBehaviour counter = new CounterBehaviour(counterAttr, 518, 0, 0);
    counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 603), 1, false);
    go.addBehaviour(counter);
    resetOnMissionActive.add(counter);
    resetOnNewGame.add(go);

    BooleanAttribute stationActive = getNewBooleanAttribute(false);
    // 603 becomes 566, 562 (325000 points) and 575 only between 546 and 562.
    new MessageAction(this, stationActive, 0, false, 603, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag()
                      .add(new SimpleMessageDescriptor(2, 566))
                      .add(new SimpleMessageDescriptor(2, msgEnd))
                      .add(new SimpleMessageDescriptor(2, 575)),// activate hyperjump
                        null, null, go);
    go.addBehaviour(new SwitchBehaviour(stationActive, (msgStart), (msgEnd), null));
    resetOnNewGame.add(stationActive);

    //////////////////////////////////////////////////////////////////////
    // mission 2 animation light
    go = addGameObject("animate space station lights");
    // Four station lights animate from 546 until 603, offset in 0.15 steps: (0.45, 0), (0.30,
    // 0.15), (0.15, 0.30), (0, 0.45).
    resetOnMissionActive.add(go);
    ZoneElement ze1 = _zoneAssets.getElement("spacestation_light4_on");
    BooleanAttribute l1 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, rampAbLa, 201, l1, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l1, msgStart, 603, 0.45f, 0.45f, getNewFloatAttribute(0f), 0f, null, -1, getNewIntAttribute(0), false, true));
    ze1 = _zoneAssets.getElement("spacestation_light3_on");
    BooleanAttribute l2 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l2, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l2, msgStart, 603, 0.45f, 0.30f, getNewFloatAttribute(0f), 0.15f, null, -1, getNewIntAttribute(0), false, true));
    ze1 = _zoneAssets.getElement("spacestation_light2_on");
    BooleanAttribute l3 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l3, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l3, msgStart, 603, 0.45f, 0.15f, getNewFloatAttribute(0f), 0.30f, null, -1, getNewIntAttribute(0), false, true));
    ze1 = _zoneAssets.getElement("spacestation_light1_on");
    BooleanAttribute l4 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l4, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l4, msgStart, 603, 0.45f, 0f, getNewFloatAttribute(0f), 0.45f, null, -1, getNewIntAttribute(0), false, true));
    // Each capture (518) also blinks all four lights together with a count of 2.
    go.addBehaviour(new OnOffAnimationBehaviour(new BooleanAttribute[] { l1, l2, l3, l4 }, 518, 0, 0.4f, getNewFloatAttribute(0f), 0f, null, 2, getNewIntAttribute(0), false, true));
  }

  /**
   * Mission 3 is completed by passing the speed patches twice.
   */
  void mission3Init() {
    int mission = 3;
    int msgStart = GameMessages.MISSION + mission;
    int msgEnd = 560 + mission;
    ResetAction resetOnMissionActive = new ResetAction(this, 0, false, GameMessages.MISSION + mission, -10297, -10297, -10297, -10297);

    //////////////////////////////////////////////////////////////////////
    // saturn counter: to complete mission event = 604 GRAVITY_WELL (speed patches)
    go = addGameObject("saturn mission counter");
    IntAttribute counterAttr = getNewIntAttribute(0);
    // Counts 604, which both speed patches in triggersInit raise, and raises 605 at 2. Two passes
    // over one patch or one pass over each both complete it.
    CounterBehaviour counter = new CounterBehaviour(counterAttr, 604, 0, 0);
    counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2,605), 2 , false);
    go.addBehaviour(counter);
    resetOnMissionActive.add(counter);
    resetOnNewGame.add(go);

    BooleanAttribute stationActive = getNewBooleanAttribute(false);
    // 605 becomes 566, 563 (425000 points) and 575 only between 547 and 563.
    new MessageAction(this, stationActive, 0, false, 605, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag()
                      .add(new SimpleMessageDescriptor(2, 566))
                      .add(new SimpleMessageDescriptor(2, msgEnd))
                      .add(new SimpleMessageDescriptor(2, 575))
                      ,null, null, go);
    
    go.addBehaviour(new SwitchBehaviour(stationActive, msgStart, msgEnd, null));
    resetOnNewGame.add(stationActive);


    //////////////////////////////////////////////////////////////////////
    // Animation
    go = addGameObject("animate speed patch lights");
    resetOnMissionActive.add(go);

    // For patch k, three lights animate from 547 until 590 + k (that patch's own id). For light i
    // the two delays are 0.15 × (2 − i) and 0.15 × i: i = 0 gives (0.30, 0), i = 1 gives (0.15,
    // 0.15), i = 2 gives (0, 0.30).
    for(int k = 0; k < 2; ++k)
    {
      BooleanAttribute[] lightFlags = new BooleanAttribute[3];
    for(int i = 0; i < 3; ++i)
    {
      ZoneElement ze1 = _zoneAssets.getElement("speedpatch" + (k + 1) + "_light" + (i + 1) + "_on");
      BooleanAttribute l1 = getNewBooleanAttribute(false);
      go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l1, false, 0));
      go.addBehaviour(new OnOffAnimationBehaviour(l1, msgStart, 590 + k, 0.45f, 0.15f * (2 - i), getNewFloatAttribute(0f),
                                                  0.15f * i, null, -1, getNewIntAttribute(0), false,
                                                  false));
      lightFlags[i] = l1;
    }
    // Passing patch k (590 + k) blinks its three lights together with a count of 3.
    go.addBehaviour(new OnOffAnimationBehaviour(lightFlags, 590 + k, 0, 0.4f, getNewFloatAttribute(0f), 0f, null, 3, getNewIntAttribute(0), true, false));
    }

    ZoneElement ze = _zoneAssets.getElement("saturn_light_on");
    BooleanAttribute li = getNewBooleanAttribute(false);
    go.addBehaviour(ze.getSingleGraphicalBehaviour(this, 0, 0, null, 201, li, false, 0));
    // The saturn light blinks 0.5/0.5 from 547 until 563.
    go.addBehaviour(new OnOffAnimationBehaviour(li, msgStart, msgEnd, 0.5f, 0.5f, getNewFloatAttribute(0f), 0f, null, -1, getNewIntAttribute(0), true, true));
    
  }

  /**
   * Mission 4 is completed by ten hits on the five top bumpers.
   */
  void mission4Init()
  {
    int mission = 4;
    int msgStart = GameMessages.MISSION + mission;
    int msgEnd = 560 + mission;
    ResetAction resetOnMissionActive = new ResetAction(this, 0, false, GameMessages.MISSION + mission, -10297, -10297, -10297, -10297);
    ResetAction resetOnMissionCompleted = new ResetAction(this, 0, false, 560 + mission, -10297, -10297, -10297, -10297);
    
    
    //////////////////////////////////////////////////////////////////////
    // Dekuiper
    go = addGameObject("dekuiper counter");
    IntAttribute counterAttr = getNewIntAttribute(0);
    // Counts 606 and, at 10, raises 607 and 531, the open id of left door 2. Worked example: two
    // hits on each of the five bumpers reach 10.
    CounterBehaviour counter = new CounterBehaviour(counterAttr, 606, 0, 0);
    counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 607), 10, true);
    counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 531/*middle door open*/), 10, false);
    
    go.addBehaviour(counter);
    resetOnMissionActive.add(counter);
    resetOnNewGame.add(go);

    BooleanAttribute stationActive = getNewBooleanAttribute(false);
    // 607 becomes 566, 564 (525000 points) and 575 only between 548 and 564.
    new MessageAction(this, stationActive, 0, false, 607, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag()
                      .add(new SimpleMessageDescriptor(2, 566))
                      .add(new SimpleMessageDescriptor(2, msgEnd))
                      .add(new SimpleMessageDescriptor(2, 575)),// activate hyperjump
                        null, null, go);
    go.addBehaviour(new SwitchBehaviour(stationActive, msgStart, msgEnd, null));
    resetOnNewGame.add(stationActive);

    //////////////////////////////////////////////////////////////////////
    // Dekuiper bumpers
    for(int i = 0; i < 5; ++i)
    {
      // The null gate makes each hit on bumper 506 + i always raise 606. The cast tells the
      // compiler which MessageAction constructor is meant.
      new MessageAction(this, (BooleanAttribute) null, 0, false, 506/*dekuiper bumper*/ + i, -10297, -10297, -10297, -10297,
                        new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 606)),
                        null, null, go);
      
      // Like the center bumpers, each top bumper has two 0.15 animations on its id. The second
      // also blinks from 548 until 564 and is reset on both of those messages.
      GameObject hit = createTimedAnimation("topbumper" + (i + 1) + "_active",
          36, 36, 255,
          0, resetOnNewGame, 250, null, 506 + i, 0.15f);
      hit.addBehaviour(_zoneAssets.getElement("big bumper light " + (i+1)).getSingleGraphicalBehaviour(this, 0, 0, null, 251, getNewBooleanAttribute(true), false, 0));
      resetOnNewGame.add(hit);
      hit = createTimedAnimation("big bumper light " + (i+1) + " on",
          36, 36, 255, 0,
          resetOnNewGame,
          252, null, 506 + i, 0.15f);
      resetOnMissionActive.add(hit);
      resetOnMissionCompleted.add(hit);
      hit.addBehaviour(new OnOffAnimationBehaviour(hit.getSingleBitmapBehaviour().getVisibleFlag(), msgStart, msgEnd, 1f, getNewFloatAttribute(0f), 0f, null, 0, getNewIntAttribute(0), false, true));
      resetOnNewGame.add(hit);
    }
    // The kuiper belt light blinks 0.5/0.5 from 548 until 564.
    ZoneElement ze = _zoneAssets.getElement("kuiperbelt_light_on");
    BooleanAttribute li = getNewBooleanAttribute(false);
    go.addBehaviour(ze.getSingleGraphicalBehaviour(this, 0, 0, null, 201, li, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(li, msgStart, msgEnd, 0.5f, 0.5f, getNewFloatAttribute(0f), 0f, null, -1, getNewIntAttribute(0), true, true));
  }

  /**
   * Mission 5 chains three objectives: an end of ramp, then a space station capture, then the
   * galaxy hole.
   */
  void mission5Init()
  {
    int mission = 5;
    int msgStart = GameMessages.MISSION + mission;
    int msgEnd = 560 + mission;
    ResetAction resetOnMissionActive = new ResetAction(this, 0, false, GameMessages.MISSION + mission, -10297, -10297, -10297, -10297);
    
    // Until go is reassigned further down, these behaviours attach to whatever object go holds.
    // Called after mission4Init, that is the dekuiper counter object, which is also the one added
    // to resetOnMissionActive below.
    ZoneElement ze = _zoneAssets.getElement("galaxy_light_on");
    BooleanAttribute li = getNewBooleanAttribute(false);
    go.addBehaviour(ze.getSingleGraphicalBehaviour(this, 0, 0, null, 201, li, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(li, msgStart, msgEnd, 0.5f, 0.5f, getNewFloatAttribute(0f), 0f, null, -1, getNewIntAttribute(0), true, true));

    // add balls when multi ball is activated
    new MessageAction(this, null, 0, false, 586/*activate multi ball*/, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag()
                      .add(new SimpleMessageDescriptor(2, (583)))
                      .add(new SimpleMessageDescriptor(2, (583)))
                      .add(new SimpleMessageDescriptor(2, (583)))
                      .add(new SimpleMessageDescriptor(2, (583)))
                      , null, null, go);
    
    // activate the additional bonus objectives
    BooleanAttribute obj1Active = getNewBooleanAttribute(false);
    // 597 becomes 608 only while obj1Active is true (set by 549, cleared by 608). 518 becomes 609
    // only between 608 and 609. 610 becomes 566, 565 and 575 only between 609 and 565. Each
    // objective therefore counts only after the one before it.
    new MessageAction(this, obj1Active, 0, false, 597, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag()
                      .add(new SimpleMessageDescriptor(2, 608)), null, null, go);
    go.addBehaviour(new SwitchBehaviour(obj1Active, (msgStart), 608, null));
    
    BooleanAttribute obj2Active = getNewBooleanAttribute(false);
    new MessageAction(this, obj2Active, 0, false, 518, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 609)), null, null, go);
    go.addBehaviour(new SwitchBehaviour(obj2Active, 608, 609, null));
    
    BooleanAttribute obj3Active = getNewBooleanAttribute(false);
    new MessageAction(this, obj3Active, 0, false, 610, -10297, -10297, -10297, -10297,
                      new MessageDescriptorBag()
                      .add(new SimpleMessageDescriptor(2, 566))
                      .add(new SimpleMessageDescriptor(2, (msgEnd)))
                      .add(new SimpleMessageDescriptor(2, 575)),
                        null, null, go);
    go.addBehaviour(new SwitchBehaviour(obj3Active, 609, (msgEnd), null));

    // This object is reset on 549.
    resetOnMissionActive.add(go);
    
    //////////////////////////////////////////////////////////////////////
    // ramp lights
    go = addGameObject("animate ramp lights");
    // The ramp lights animate from 549 until 608 and use the same 0.15 offsets as mission 0.
    resetOnMissionActive.add(go);
    ZoneElement ze1 = _zoneAssets.getElement("ramplight3_on");
    BooleanAttribute l1 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, rampAbLa, 201, l1, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l1, msgStart, 608, 0.45f, 0.3f, getNewFloatAttribute(0f), 0f, null, -1, getNewIntAttribute(0), true, false));
    ze1 = _zoneAssets.getElement("ramplight2_on");
    BooleanAttribute l2 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l2, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l2, msgStart, 608, 0.45f, 0.15f, getNewFloatAttribute(0f), 0.15f, null, -1, getNewIntAttribute(0), true, false));
    ze1 = _zoneAssets.getElement("ramplight1_on");
    BooleanAttribute l3 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l3, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l3, msgStart, 608, 0.45f, 0f, getNewFloatAttribute(0f), 0.3f, null, -1, getNewIntAttribute(0), true, false));

    //////////////////////////////////////////////////////////////////////
    // spacestation lights
    go = addGameObject("animate space station lights");
    // The station lights animate from 608 until 609, marking the second objective.
    resetOnMissionActive.add(go);
    ze1 = _zoneAssets.getElement("spacestation_light4_on");
    l1 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, rampAbLa, 201, l1, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l1, 608, 609, 0.45f, 0.45f, getNewFloatAttribute(0f), 0f, null, -1, getNewIntAttribute(0), false, false));
    ze1 = _zoneAssets.getElement("spacestation_light3_on");
    l2 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l2, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l2, 608, 609, 0.45f, 0.30f, getNewFloatAttribute(0f), 0.15f, null, -1, getNewIntAttribute(0), false, false));
    ze1 = _zoneAssets.getElement("spacestation_light2_on");
    l3 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l3, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l3, 608, 609, 0.45f, 0.15f, getNewFloatAttribute(0f), 0.30f, null, -1, getNewIntAttribute(0), false, false));
    ze1 = _zoneAssets.getElement("spacestation_light1_on");
    BooleanAttribute l4 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l4, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l4, 608, 609, 0.45f, 0f, getNewFloatAttribute(0f), 0.45f, null, -1, getNewIntAttribute(0), false, false));

    //////////////////////////////////////////////////////////////////////
    // speed patch 1 lights
    BooleanAttribute[] lightFlags = new BooleanAttribute[3];
    // Patch 1's lights animate from 609 until 590 with the same delay formula as mission3Init.
    for(int i = 0; i < 3; ++i)
    {
      ze1 = _zoneAssets.getElement("speedpatch1_light" + (i + 1) + "_on");
      l1 = getNewBooleanAttribute(false);
      go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l1, false, 0));
      go.addBehaviour(new OnOffAnimationBehaviour(l1, 609, 590, 0.45f, 0.15f * (2 - i), getNewFloatAttribute(0f),
                                                  0.15f * i, null, -1, getNewIntAttribute(0), false, false));
      lightFlags[i] = l1;
    }

    //////////////////////////////////////////////////////////////////////
    // galaxy ramp lights
    go = addGameObject("galaxy ramp lights");
    // The stargate lights animate from 549 until 565. 610 also blinks all three together with a
    // count of 3.
    resetOnMissionActive.add(go);
    ze1 = _zoneAssets.getElement("stargatelight3_on");
    l1 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, rampAbLa, 201, l1, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l1, (msgStart), (msgEnd), 0.45f, 0.3f, getNewFloatAttribute(0f), 0f, null, -1, getNewIntAttribute(0), false, true));
    ze1 = _zoneAssets.getElement("stargatelight2_on");
    l2 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l2, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l2, (msgStart), (msgEnd), 0.45f, 0.15f, getNewFloatAttribute(0f), 0.15f, null, -1, getNewIntAttribute(0), false, true));
    ze1 = _zoneAssets.getElement("stargatelight1_on");
    l3 = getNewBooleanAttribute(false);
    go.addBehaviour(ze1.getSingleGraphicalBehaviour(this, 0, 0, null, 201, l3, false, 0));
    go.addBehaviour(new OnOffAnimationBehaviour(l3, (msgStart), (msgEnd), 0.45f, 0f, getNewFloatAttribute(0f), 0.3f, null, -1, getNewIntAttribute(0), false, true));
    go.addBehaviour(new OnOffAnimationBehaviour(new BooleanAttribute[] { l1, l2, l3 }, 610, 0, 0.4f, getNewFloatAttribute(0f), 0f, null, 3, getNewIntAttribute(0), false, true));
  }

  @Override
  void triggersInit()
  {
    // The stargate door is positioned at fi(7), fi(212) and uses 610 and 609.
    createDoor("stargate_door", 36, 36, 255, 0, resetOnNewGame,
                    201, 0, 35, -57, 610, 609, true, null, getNewPositionAttribute(fi(7), fi(212)), 0, 0);
    // speedpatches 1 (left) and 2 (middle)
    go = addGameObject("speed patch 1");
    // Each speed patch is a 32-unit horizontal segment on MAIN_TABLE. Patch 1 at (14, 414) raises
    // 590, 604 and a 140 message with (0, −600). Patch 2 at (115, 471) raises 591, 604 and 140
    // with (−50, −600).
    go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)));
    DimensionAttribute size = getNewDimensionAttribute(0, 0);
    go.addBehaviour(new ShapeBehaviour(new SegmentShape(size, fi(32), fi(0))));
    go.addBehaviour(new TriggerableBehaviour(this, getNewBooleanAttribute(true),
                                             getNewPositionAttribute(fi(14), fi(414)),
                                             size,
                                             new MessageDescriptorBag()
                                             .add(new SimpleMessageDescriptor(2, 590/*speed patch 1*/))
                                             .add(new SimpleMessageDescriptor(2, 604/*gravity well*/))
                                             .add(new SimpleMessageDescriptor(1, 140, 0, -600))
                                             , 2, true, getNewBooleanAttribute(false)));
    go = addGameObject("speed patch 2");
    go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)));
    size = getNewDimensionAttribute(0, 0);
    go.addBehaviour(new ShapeBehaviour(new SegmentShape(size, fi(32), fi(0))));
    go.addBehaviour(new TriggerableBehaviour(this, getNewBooleanAttribute(true),
                                             getNewPositionAttribute(fi(115), fi(471)),
                                             size,
                                             new MessageDescriptorBag()
                                             .add(new SimpleMessageDescriptor(2, 591/*speed patch 2*/))
                                             .add(new SimpleMessageDescriptor(2, 604/*gravity well*/))
                                             .add(new SimpleMessageDescriptor(1, 140, -50, -600))
                                             , 2, true, getNewBooleanAttribute(false)));

    //********************************************
    // Doors
    int[] offsets = new int[] { 0, 1 };
    // Doors take a raise id and an open id. Left door 2 uses 530/531, left door 1 uses 532/534 and
    // right door 1 uses 533/535. _df indexes the two-entry offsets array, so it must be 0 or 1.
    createDoor("left door 2", 36, 36, 255, 0, resetOnNewGame,
        201, 0, 29, 23, 530, 531, false, null);

    createDoor("left door 1", 36, 36, 255, 0, resetOnNewGame,
        201, 0, 29, 23, 532, 534, false, null
        , null, offsets[_df]  , 0);
    createDoor("right door 1", 36, 36, 255, 0, resetOnNewGame,
        201, 0, 27, -17, 533, 535, false, null
        , null, 0, offsets[_df]);
    // reverse triggers
    createReverseTriggerArea("middle door trigger area", 36, 255, 0, resetOnNewGame, 0, 11, 763, 45, 87, 526, 530, new SimpleMessageDescriptor(2, 530));
    // The middle area uses the middle pin's id 526 and raise id 530, and raises 530. The
    // bottom-right area uses the right pin's 528 and raise id 533, and raises 533.
    createReverseTriggerArea("bottom right trigger area", 36, 255, 0, resetOnNewGame, 0, 505, 1067, 42, 109, 528, 533, new SimpleMessageDescriptor(2, 533));
    
    go = addGameObject("bottom rollover trigger counter");
    IntAttribute counterAttr = getNewIntAttribute(0);
    // Counts 524 and, at 5, raises 525. 525 scores 21000, plays ALL_TRIGGERS, reopens the five
    // triggers and runs the chase animation.
    CounterBehaviour counter = new CounterBehaviour(counterAttr, 524, 0, 0);
    counter.registerEventToRaiseOnValue(new MessageDescriptorBag()
                                        .add(new SimpleMessageDescriptor(2, 525/*all bottom trigger hit*/))
                                    ,
                                    5, true);
    go.addBehaviour(counter);
    resetOnNewGame.add(go);
    GameObject[] triggers = new GameObject[5];
    // Five bottom triggers, ids 519 to 523, each closed by its own id. The first uses rampAbLa.
    // Each switch carries 524, so a trigger counts once until 525 reopens it.
    for(int i = 0; i < 5; ++i)
    {
            GameObject trigger =
                createTriggerTarget("bottomrolloverlight" + (i + 1) + "_on",
                        36, 36, 255, 0, 0, 201, resetOnNewGame, 0
                        , 58, 36, 0
                        , new MessageDescriptorBag()
                            .add(new SimpleMessageDescriptor(2, 519 + i)) // trigger id
                            .add(new SimpleMessageDescriptor(2, 743))// make a sound
                        , 519 + i// close msg
                        , 525/*open msg*/, i == 0 ? rampAbLa : null);
      triggers[i] = trigger;
      trigger.addBehaviour(new SwitchBehaviour(getNewBooleanAttribute(false),
                                             519 + i,
                                             525/*all bottom rollover id*/, new SimpleMessageDescriptor(2, 524), null, false));  
    }
    createClonedAnimation(triggers, "anim bottom trigger lights", 525/*all bottom rollover id*/, 0, 0f, 0.3f, 4, false, 202, resetOnNewGame);

    // Fires on 738. It resets the top rollover counter and each top trigger.
    ResetAction resetAfterMultiBall = new ResetAction(this, 0, false, 738, -10297, -10297, -10297, -10297);
    BooleanAttributeSetBehaviour trigSet1 = new BooleanAttributeSetBehaviour(null, 0, 723, 724);
    BooleanAttributeSetBehaviour trigSet2 = new BooleanAttributeSetBehaviour(null, 0, 723, 724);
    go = addGameObject("top rollover trigger counter");
    counterAttr = getNewIntAttribute(0);
    // Counts 581 and, at 5, raises 732 (which can start multiball) and 582 (31000 points, reopens
    // the triggers).
    counter = new CounterBehaviour(counterAttr, 581, 0, 0);
    counter.registerEventToRaiseOnValue(new MessageDescriptorBag()
                                        .add(new SimpleMessageDescriptor(2, 732))
                                        .add(new SimpleMessageDescriptor(2, 582/*all top trigger hit*/)),
                                        5, true);
    go.addBehaviour(counter);
    resetOnNewGame.add(go);
    go.addBehaviour(trigSet1);
    go.addBehaviour(trigSet2);
    resetAfterMultiBall.add(go);
    triggers = new GameObject[5];
    // Five top triggers, ids 576 to 580. Trigger 4 (i == 3) uses 15 where the others use 0.
    for(int i = 0; i < 5; ++i)
    {
      GameObject trigger =
          createTriggerTarget("toprolloverlight" + (i + 1) + "_on",
                  36, 36, 255, 0, 0, 201, resetOnNewGame, i == 3 ? 15 : 0
                  , 58, 36, 0
                  , new MessageDescriptorBag()
                      .add(new SimpleMessageDescriptor(2, 576 + i)) // trigger id
                      .add(new SimpleMessageDescriptor(2, 743))// make a sound
                  , 576 + i// close msg
                  , 582/*open msg*/, null);
      resetAfterMultiBall.add(trigger);
      triggers[i] = trigger;
      BooleanAttribute attr = getNewBooleanAttribute(false);
      // trigSet1 gets each trigger's own switch attribute and trigSet2 the counting attribute
      // below, in trigger order.
      trigSet1.addAttribute(trigger.getSwitchBehaviour().getAttribute());
      trigSet2.addAttribute(attr);
      trigger.addBehaviour(new SwitchBehaviour(attr,
                                             576 + i,
                                             582/*all top rollover id*/, new SimpleMessageDescriptor(2, 581), null, false));
    }
    createClonedAnimation(triggers, "anim top trigger lights", 582/*all top rollover id*/, 0, 0f, 0.3f, 4, false, 202, resetOnNewGame);
  }

  @Override
  public void loadSounds()
  {
    // Loads sounds only when sound is on. Otherwise each Sounds field keeps its initializer value,
    // 0 to 22.
    if (Assets.settings.soundOn.value)
    {
      Sounds.BUMPER = _zoneAssets.loadSound("bumper", (byte) 0);
      Sounds.LAUNCH = _zoneAssets.loadSound("table1_launch", (byte) 1);
      Sounds.TARGET = _zoneAssets.loadSound("targetb", (byte) 0);
      Sounds.GATE = _zoneAssets.loadSound("gate", (byte) 0);
      Sounds.GAMEOVER = _zoneAssets.loadSound("table1_game_over", (byte) 1);
      Sounds.PIN = _zoneAssets.loadSound("table1_pin", (byte) 0);
      Sounds.START = _zoneAssets.loadSound("table1_start", (byte) 2);
      Sounds.MULTIBALL = _zoneAssets.loadSound("table1_multi_ball", (byte) 2);
      Sounds.EXTRA_BALL = _zoneAssets.loadSound("table1_extra_ball", (byte) 1);
      Sounds.WORMHOLE = _zoneAssets.loadSound("table1_wormhole", (byte) 2);
      Sounds.SPEED_PATCH = _zoneAssets.loadSound("table1_speed_patch", (byte) 1);
      Sounds.END_OF_RAMP = _zoneAssets.loadSound("table1_end_of_ramp", (byte) 1);
      Sounds.ALL_TARGETS = _zoneAssets.loadSound("table1_all_targets", (byte) 1);
      Sounds.MISSION_COMPLETED = _zoneAssets.loadSound("table1_mission_completed", (byte) 1);
      Sounds.OPEN_DOOR = _zoneAssets.loadSound("table1_door", (byte) 1);
      Sounds.ALL_TRIGGERS = _zoneAssets.loadSound("table1_all_triggers", (byte) 1);
      Sounds.MINIGAME_EXPLOSION = _zoneAssets.loadSound("crash", (byte) 1);
      Sounds.MINIGAME_BACKGROUND = _zoneAssets.loadSound("table1_cavern", (byte) 2);
      Sounds.MOVING_BUMPER = _zoneAssets.loadSound("table1_moving_bumper", (byte) 0);
      Sounds.SPACE_STATION = _zoneAssets.loadSound("table1_space_station", (byte) 1);
      Sounds.BIG_BUMPER = _zoneAssets.loadSound("table1_big_bumper", (byte) 0);
      Sounds.ASTEROID_MARKER = _zoneAssets.loadSound("flipper", (byte) 0);
      Sounds.TRIGGER = _zoneAssets.loadSound("flipper", (byte) 0);
    }
  }

  @Override
  void cheatInit() {
      addCheat("Multi ball", 732, null);
      addCheat("Multiplier", 505, null);
      addCheat("Extra Ball", 712, null);
      // Each "Ball =>" cheat sends 73 with two coordinates, then 74 with two RandomValues.
      addCheat("Ball => bottom",     0,
               new MessageDescriptorBag()
               .add(new SimpleMessageDescriptor(2, 73, 433, 862))
               .add(new VariableMessageDescriptor(2, 74, new RandomValue(0), new RandomValue(0))));
      addCheat("Ball => ramp",     0,
              new MessageDescriptorBag()
              .add(new SimpleMessageDescriptor(2, 73, 216, 916))
              .add(new VariableMessageDescriptor(2, 74, new RandomValue(-700), new RandomValue(-800))));
      addCheat("Minigame",   0,
               new MessageDescriptorBag()
               .add(new SimpleMessageDescriptor(2, 105))
               .add(new SimpleMessageDescriptor(2, 612)));
      addCheat("Ball => jump",         0,
               new MessageDescriptorBag()
               .add(new SimpleMessageDescriptor(2, 73,  fi(366), fi(657)))
               .add(new VariableMessageDescriptor(2, 74, new RandomValue(-1000, 1000), new RandomValue(-1000, 1000))));
      addCheat("Ball => top",        0,
              new MessageDescriptorBag()
              .add(new SimpleMessageDescriptor(2, 73, 251, 196))
              .add(new VariableMessageDescriptor(2, 74, new RandomValue(0), new RandomValue(-8))));
      addCheat("Ball => galaxy",                    0,
               new MessageDescriptorBag()
               .add(new SimpleMessageDescriptor(2, 73, 26, 751))
               .add(new VariableMessageDescriptor(2, 74, new RandomValue(0), new RandomValue(-800))));
      addCheat("Next Mission",                      0,
               new MessageDescriptorBag()
               .add(new SimpleMessageDescriptor(2, 592)));
      // Raises 732, then places each of ball0 to ball4 with a 73 message and zeroes it with a 74
      // message, using the references held by the ball fields when this runs.
      addCheat("all balls => center",                      0,
               new MessageDescriptorBag()
               .add(new SimpleMessageDescriptor(2, 732))
               .add(new SimpleMessageDescriptor(1, 73, 353, 950, 0, 0, ball0))
               .add(new SimpleMessageDescriptor(1, 74, 0, 0, 0, 0, ball0))
               .add(new SimpleMessageDescriptor(1, 73, 415, 617, 0, 0, ball1))
               .add(new SimpleMessageDescriptor(1, 74, 0, 0, 0, 0, ball1))
               .add(new SimpleMessageDescriptor(1, 73, 371, 640, 0, 0, ball2))
               .add(new SimpleMessageDescriptor(1, 74, 0, 0, 0, 0, ball2))
               .add(new SimpleMessageDescriptor(1, 73, 331, 661, 0, 0, ball3))
               .add(new SimpleMessageDescriptor(1, 74, 0, 0, 0, 0, ball3))
               .add(new SimpleMessageDescriptor(1, 73, 384, 709, 0, 0, ball4))
               .add(new SimpleMessageDescriptor(1, 74, 0, 0, 0, 0, ball4)));

      addCheat("Top Trigger",                    0,
               new MessageDescriptorBag()
               .add(new SimpleMessageDescriptor(2, 581)));
      addCheat("1M",                    0,
               new MessageDescriptorBag()
               .add(new SimpleMessageDescriptor(2, 621)));
      addCheat("10M",                    0,
               new MessageDescriptorBag()
               .add(new SimpleMessageDescriptor(2, 620)));
  }

  @Override
  public boolean isEnabled()
  {
    return true;
  }

  @Override
  void missionInit() {
  }

  /**
   * Adds nothing to the base class's states.
   */
  public static class States
      extends PinballZoneBase.States
  {
  }
  
  /**
   * Message ids offset from BASE. Most of the code above uses the numeric literals rather than
   * these constants, so renumbering a constant changes only the places that reference it by name.
   */
  public static class GameMessages {
    public static final int BASE = 500;    
    public static final int FAKE_BUMPER1_HIT                 = BASE + 1;
    public static final int FAKE_BUMPER2_HIT                 = BASE + 2;
    public static final int FAKE_BUMPER3_HIT                 = BASE + 3;
    public static final int FAKE_SLINGSHOT1_HIT              = BASE + 4;
    public static final int MULTIPLIER                       = BASE + 5;
    public static final int DEKUIPER_BUMPER_HIT              = BASE + 6;
    public static final int SPACESTATION_BUMPER_HIT          = BASE + 11;
    public static final int SLINGSHOT_LEFT                   = BASE + 14;
    public static final int SLINGSHOT_RIGHT                  = BASE + 15;
    public static final int BIG_BUMPER                       = BASE + 16;
    public static final int HYPERJUMP_CAPTURE                = BASE + 17;
    public static final int SPACESTATION_CAPTURE             = BASE + 18;
    public static final int BOTTOM_TRIGGER_HIT               = BASE + 19;
    public static final int BOTTOM_TRIGGER_GENERIC_HIT       = BASE + 24;
    public static final int ALL_BOTTOM_TRIGGER_HIT           = BASE + 25;
    public static final int MIDDLE_PIN_HIT                   = BASE + 26;
    public static final int BOTTOM_LEFT_PIN_HIT              = BASE + 27;
    public static final int BOTTOM_RIGHT_PIN_HIT             = BASE + 28;
    public static final int BOTTOM_HOLE_CAPTURE              = BASE + 29;
    public static final int DOOR_MIDDLE_RAISE                = BASE + 30;
    public static final int DOOR_MIDDLE_OPEN                 = BASE + 31;
    public static final int DOOR_BOTTOM_LEFT_RAISE           = BASE + 32;
    public static final int DOOR_BOTTOM_RIGHT_RAISE          = BASE + 33;
    public static final int DOOR_BOTTOM_LEFT_OPEN            = BASE + 34;
    public static final int DOOR_BOTTOM_RIGHT_OPEN           = BASE + 35;
    public static final int TARGET_RIGHT_HIT                 = BASE + 36;
    public static final int TARGET_MIDDLE_HIT                = BASE + 38;
    public static final int TARGET_TOP_HIT                   = BASE + 41;
    /**
     * Mission k starts on MISSION + k (544 to 549) and completes on MISSION_COMPLETED + k (560 to
     * 565). The mission methods write the completion id as the literal 560 + mission.
     */
    public static final int MISSION                          = BASE + 44;
    public static final int MISSION_COMPLETED                = BASE + 60;
    public static final int MISSION_COMPLETED_GENERIC        = BASE + 66;
    public static final int ALL_TARGETS_RIGHT_ON             = BASE + 67;
    public static final int ALL_TARGETS_MIDDLE_ON            = BASE + 68;
    public static final int ALL_TARGETS_TOP_ON               = BASE + 69;
    public static final int TARGET_HIT_GENERIC               = BASE + 70;
    public static final int TARGET_RIGHT_HIT_GENERIC         = BASE + 71;
    public static final int TARGET_MIDDLE_HIT_GENERIC        = BASE + 72;
    public static final int TARGET_TOP_HIT_GENERIC           = BASE + 73;
    public static final int ALL_MARS_MISSION_TRIGGER_HIT     = BASE + 74;
    public static final int ACTIVATE_HYPERJUMP               = BASE + 75;
    public static final int TOP_TRIGGER_HIT                  = BASE + 76;
    public static final int TOP_TRIGGER_GENERIC_HIT          = BASE + 81;
    public static final int ALL_TOP_TRIGGER_HIT              = BASE + 82;
    public static final int ADD_MULTIBALL                    = BASE + 83;
    public static final int TRY_ADD_MULTIBALL                = BASE + 84;
    public static final int DISABLE_MULTIBALL                = BASE + 85;
    public static final int ACTIVATE_MULTI_BALL              = BASE + 86;
    public static final int MOVE_BUMPER_LEFT                 = BASE + 87;
    public static final int MOVE_BUMPER_RIGHT                = BASE + 88;
    public static final int STOP_MOVING_BUMPER               = BASE + 89;
    public static final int SPEED_PATCH                      = BASE + 90;
    public static final int NEXT_MISSION                     = BASE + 92;
    public static final int ALL_MISSIONS_COMPLETED           = BASE + 93;
    public static final int MISSION0_RAMP                    = BASE + 94;
    public static final int END_OF_RAMP                      = BASE + 97;
    public static final int ANIMATE_MISSION0                 = BASE + 98;
    public static final int TARGET_BANK_COMPLETED            = BASE + 99;
    public static final int DEACTIVATE_BANK_RIGHT            = BASE + 100;
    public static final int DEACTIVATE_BANK_MIDDLE           = BASE + 101;
    public static final int DEACTIVATE_BANK_TOP              = BASE + 102;
    public static final int MISSION2_CAPTURE_COMPLETED       = BASE + 103;
    public static final int GRAVITY_WELL                     = BASE + 104;
    public static final int MISSION4_OBJECTIVE_COMPLETED     = BASE + 105;
    public static final int DEKUIPER_BUMPER_HIT_GENERIC      = BASE + 106;
    public static final int MISSION5_OBJECTIVE_COMPLETED     = BASE + 107;
    public static final int MISSION6_OBJECTIVE1_COMPLETED    = BASE + 108;
    public static final int MISSION6_OBJECTIVE2_COMPLETED    = BASE + 109;
    public static final int GALAXY_HOLE                      = BASE + 110;
    public static final int ASTEROID_STOP                    = BASE + 111;
    public static final int START_ASTEROID                   = BASE + 112;
    public static final int MOVABLE_BUMPER_HIT               = BASE + 113;
    public static final int ASTEROID_EXPLOSION               = BASE + 114;
    public static final int TRY_START_ASTEROID               = BASE + 115;
    public static final int ANIMATE_RAMP_LIGHTS              = BASE + 116;
    public static final int TRY_ANIMATE_RAMP_LIGHTS          = BASE + 117;
    public static final int ASTEROID_MARKER                  = BASE + 118;
    public static final int WORMHOLE_STOP                    = BASE + 119;
    public static final int ADD_10M                          = BASE + 120;
    public static final int ADD_1M                           = BASE + 121;
  }
  
  public static class Sounds
  {
      /**
       * Equals the number of sound fields below, 0 to 22. The fields are not final: loadSounds
       * overwrites them with the values returned by loadSound.
       */
      public static final byte MAXSOUNDS             = 23;  
      public static int BUMPER                       = 0;
      public static int LAUNCH                       = 1;
      public static int TARGET                       = 2;
      public static int GATE                         = 3;
      public static int GAMEOVER                     = 4;
      public static int PIN                          = 5;
      public static int START                        = 6;
      public static int MULTIBALL                    = 7;
      public static int EXTRA_BALL                    = 8;
      public static int WORMHOLE                    = 9;
      public static int SPEED_PATCH                    = 10;
      public static int END_OF_RAMP                    = 11;
      public static int ALL_TARGETS                    = 12;
      public static int MISSION_COMPLETED                    = 13;
      public static int OPEN_DOOR                    = 14;
      public static int ALL_TRIGGERS                    = 15;
      public static int MINIGAME_EXPLOSION                    = 16;
      public static int MINIGAME_BACKGROUND                    = 17;
      public static int MOVING_BUMPER                    = 18;
      public static int SPACE_STATION                    = 19;
      public static int BIG_BUMPER                    = 20;
      public static int ASTEROID_MARKER                    = 21;
      public static int TRIGGER                    = 22;
  }

}
