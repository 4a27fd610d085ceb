/*
 * Builds the Wild West pinball table by filling in the init hooks of PinballZoneBase. preInit sets
 * up the ball levels, the above layers and the multiball launch values. The later hooks create
 * game objects whose behaviours react to integer game messages. One hit usually sends several
 * messages: a shared id such as 711, its own id, and counter or check ids. ScorerBehaviour, the
 * sound and vibe servers, the matrix display, counters, switches and the mission selectors each
 * pick these up. Some hooks store state in fields that later hooks read (aboveFloor, topTriggers,
 * topTriggerCounter, targetLights, underBall), so the hook that fills a field must run before the
 * code that reads it.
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
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.AutoActivateBehaviour;
import com.ralvetec.gameengine.behaviours.BallLevelBehaviour;
import com.ralvetec.gameengine.behaviours.BinarySelectorBehaviour;
import com.ralvetec.gameengine.behaviours.BooleanAttributeSetBehaviour;
import com.ralvetec.gameengine.behaviours.FloatCounterBehaviour;
import com.ralvetec.gameengine.behaviours.IntCounterBehaviour;
import com.ralvetec.gameengine.behaviours.LongCounterBehaviour;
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
import com.ralvetec.gameengine.behaviours.shapes.RotationMultiStateShape;
import com.ralvetec.gameengine.behaviours.shapes.SegmentShape;
import com.ralvetec.gameengine.zone.ZoneElement;
import com.ralvetec.gameengine.zone.ZoneLayer;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.behaviours.collidable.CollidableSpinnerBehaviour;
import com.ralvetec.pinball.behaviours.graphical.SpinnerGraphicalBehaviour;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.MatrixAddOn;
import com.ralvetec.pinball.behaviours.graphical.matrixaddon.ShootoutMatrixAddOn;
import com.ralvetec.pinball.behaviours.mover.SpinnerMoverBehaviour;
import com.ralvetec.utils.Rect2;
import com.ralvetec.utils.Vector;

public class TableWildWest extends PinballZoneBase {
    /**
     * safeX and safeY are passed to each ball in ballInit and to the main table's
     * CollidableTableBehaviour in tableInit, so both receive the same pair of values.
     */
    int safeX = fi(576.0f);
    int safeY = fi(740.0f);

    /**
     * Indices of the eleven targets. Adding an index to GameMessages.TARGET_HIT gives that
     * target's hit id, for example TARGET_HIT + CENTER_TOP = 413 + 8 = 421. The same index selects
     * the target's object in targetLights.
     */
    public static class Targets {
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
         * Equals the largest index plus one. targetsInit sizes targetLights with the literal 11,
         * so adding a target means changing both.
         */
        public static final int NUM_TARGETS = 11;
    }

    /**
     * Several of these ids are bases to which an index is added: TOP_TRIGGER_HIT + lane gives 444
     * to 446, BOTTOM_TRIGGER_HIT + lane gives 447 to 449, SELECT_MISSION + light gives 482 to 487,
     * and RANCH_TARGET_SELECTED + slot gives 458 to 465. Ids that follow a base are therefore in
     * use even when no constant names them.
     */
    public static class GameMessages {
        public static final int BASE = 400;

        public static final int BIG_BUMPER_HIT = 401;
        public static final int FAKE_SLINGSHOT1_HIT = 404;
        public static final int RAMP_BUMPER_TOP = 405;
        public static final int RAMP_BUMPER_LEFT = 406;
        public static final int RAMP_BUMPER_RIGHT = 407;
        public static final int RAMP_BUMPER_GENERIC = 408;
        public static final int LEFT_SLINGSHOT = 409;
        public static final int RIGHT_SLINGSHOT = 410;
        public static final int RIGHT_PIN_HIT = 412;
        /**
         * Base of eleven ids, from 413 for RAMP_BOTTOM up to 423 for RIGHT_TOP. The light bitmaps
         * in targetsInit listen on 416 to 423, and the ramp switch objects listen on 413 to 415.
         */
        public static final int TARGET_HIT = 413;

        public static final int RAISE_RIGHT_PIN_WALL = 437;
        public static final int RAISE_LEFT_WALL = 438;
        public static final int RAISE_RAMP_WALL = 439;

        public static final int BUMPER_TOP_LEFT_HIT = 476;
        public static final int BUMPER_TOP_RIGHT_HIT = 477;
        public static final int BUMPER_BOTTOM_HIT = 478;
        public static final int SLINGSHOT_CENTER_HIT = 479;

        public static final int STAGE_COACH_RAMP = 452;

        public static final int TOP_TRIGGER_GENERIC_HIT = 440;
        public static final int TOP_TRIGGER_HIT = 444;
        public static final int BOTTOM_TRIGGER_GENERIC_HIT = 442;
        public static final int BOTTOM_TRIGGER_HIT = 447;
        public static final int ALL_TOP_TRIGGER_HIT = 441;
        public static final int ALL_BOTTOM_TRIGGER_HIT = 443;

        public static final int START_RANCH_MINIGAME = 455;
        public static final int TRY_START_RANCH_MINIGAME = 454;
        public static final int END_RANCH_MINIGAME = 456;
        public static final int REDUCE_SPINNER_SPEED = 453;

        public static final int RANCH_NEW_TARGET = 457;
        public static final int RANCH_TARGET_SELECTED = 458;
        /**
         * Lies between the selected ids 458 to 465 and the deselected ids RANCH_TARGET_DESELECTED
         * + slot, 467 to 474, that ranchInit derives.
         */
        public static final int RANCH_TARGET_HIT = 466;
        public static final int RANCH_TARGET_DESELECTED = 467;

        public static final int TARGET_HIT_RAMP_GENERIC = 425;
        public static final int TARGET_HIT_LEFT_GENERIC = 426;
        public static final int TARGET_HIT_RIGHT_GENERIC = 427;
        public static final int TARGET_HIT_CENTER_GENERIC = 428;
        public static final int CHECK_TARGETS_RAMP = 429;
        public static final int CHECK_TARGETS_LEFT = 430;
        public static final int CHECK_TARGETS_RIGHT = 431;
        public static final int CHECK_TARGETS_CENTER = 432;
        public static final int ALL_TARGETS_RAMP = 433;
        public static final int ALL_TARGETS_LEFT = 434;
        public static final int ALL_TARGETS_RIGHT = 435;
        public static final int ALL_TARGETS_CENTER = 436;

        public static final int BANDIT_MINIGAME_START = 528;
        public static final int BANDIT_MINIGAME_HIT = 530;
        public static final int BANDIT_MINIGAME_END = 531;

        public static final int BANDIT_HOLE = 511;
        public static final int RANCH_HOLE = 512;
        public static final int BANK_HOLE = 513;
        public static final int CHECK_MISSION_SELECT = 480;
        public static final int CLEAR_SELECTED_MISSION = 481;
        public static final int SELECT_MISSION = 482;
        public static final int SELECT_MISSION_GENERIC = 508;

        public static final int OUT_OF_SALOON = 451;
        public static final int SALOON = 450;
        public static final int STOP_HORSE_ANIM = 514;
        public static final int INC_MULTIBALL = 515;
        public static final int MULTIBALL_COUNTER = 516;
        public static final int MULTIBALL_ALMOST = 517;
        public static final int INC_RANCH = 522;
        public static final int RANCH_COUNTER = 518;
        public static final int RANCH_ALMOST = 519;

        public static final int INC_BANDIT = 526;
        public static final int BANDIT_COUNTER = 524;
        public static final int BANDIT_ALMOST = 525;
        public static final int ACTIVATE_BANDIT_HOLE = 529;
        public static final int INC_LANE_HOLE = 523;
        public static final int LANE_HOLE_ACTION = 527;
        public static final int LANE_HOLE_COUNTER = 520;
        public static final int LANE_HOLE_ALMOST = 521;

        public static final int SALOON_BACKDOOR = 509;
        public static final int VISIT_GENERIC = 510;

        /**
         * Mission bases: START_MISSION + a Missions value gives 488 to 493, and MISSION_COMPLETED
         * + a value gives 494 to 499. The shared START_MISSION_GENERIC (500) and
         * MISSION_COMPLETED_GENERIC (501) come right after these ranges.
         */
        public static final int MISSION_COMPLETED = 494;
        public static final int MISSION_COMPLETED_GENERIC = 501;
        public static final int START_MISSION = 488;
        public static final int START_MISSION_GENERIC = 500;

        /**
         * Only the bumper, saloon bumper, chase and visits missions add their offset to this id,
         * giving 502, 503, 505 and 507. The saloon backdoor mission uses SALOON_BACKDOOR as its
         * objective, and the multiplier mission uses ALL_TOP_TRIGGER_HIT.
         */
        public static final int MISSION_OBJECTIVES_COMPLETED = 502;
    }

    /**
     * Sound handles that loadSounds fills when sound is on. postGeneralInit passes each field's
     * current int value to soundServer. A field read before loadSounds has stored a value still
     * holds the Java default 0, or 22 for TRIGGER.
     */
    public static class Sounds {
        public static int FLIPPER;
        public static int SLINGSHOT;
        public static int BUMPER;
        public static int BALL_DROP;
        public static int LAUNCH;
        public static int MULTIBALL;
        public static int EXTRA_BALL;
        public static int GAMEOVER;
        public static int AMBIANCE;
        public static int ALL_TRIGGERS;
        public static int TARGET;
        public static int GATE;
        public static int RATTLESNAKE;
        public static int SALOON;
        public static int GUN_SHOT;
        public static int BONUS;
        public static int YELL;

        public static int HORSES;
        public static int TRIGGER = 22;
        public static int PIN;
        public static int RANCH;

        public static int CAPTURE_HOLE;
        public static int COIN_DROP;
        public static int DINGDINGDING;
        public static int SHOOTOUT;
        public static int COW;

        public static final byte MAXSOUNDS = 23;
    }

    /**
     * Offsets added to START_MISSION, MISSION_COMPLETED and MISSION_OBJECTIVES_COMPLETED. The
     * numeric order differs from the declaration order: SALOON_BUMPERS is 1 and SALOON_BACKDOOR is
     * 2.
     */
    public static class Missions {
        public static final int BUMPERS = 0;// 0488
        public static final int SALOON_BACKDOOR = 2;// 0490
        public static final int SALOON_BUMPERS = 1;// 0489
        public static final int CHASE = 3;// 0491
        public static final int MULTIPLIER = 4;// 0492
        public static final int VISITS = 5;// 0493
    }

    /**
     * Level ids index the three arrays set in preInit. MAIN_TABLE draws balls at z 250 under
     * aboveFloor, TRANSPARENT_RAMP at 350 under aboveTransRamp, and RAMP_CROSSOVER at 550 with no
     * above layer.
     */
    public static final int MAIN_TABLE = 0;

    public static final int TRANSPARENT_RAMP = 1;

    public static final int RAMP_CROSSOVER = 2;

    /**
     * Z orders for ramp graphics. 300 lies between the main-table ball z 250 and the
     * transparent-ramp ball z 350. 500 lies between 350 and the crossover ball z 550, and the ramp
     * lid at 501 sits just above it.
     */
    public static final int ZTRANSPARENT_RAMP = 300;

    public static final int ZRAMP_CROSSOVER = 500;

    /**
     * Assigned only by tableInit, and only when the full screen renderer is off. missionInit tests
     * the same setting before calling setBalls on it, so the two checks must stay in step.
     */
    UnderBallLevelGraphicalBehaviour underBall;

    /**
     * Chosen in preInit and passed to many elements created later (triggers, targets, lights,
     * bumpers, doors, holes). Its value is whatever object preInit built.
     */
    AboveLayer aboveFloor;

    AboveLayer aboveTransRamp;

    /**
     * missionNotInProgress is the active flag of missionStarter in missionInit. selectedMission is
     * written by the mission selector and read by that starter.
     */
    BooleanAttribute missionNotInProgress;
    IntAttribute selectedMission;

    public String getVersion() {
        return "1.6";
    }

    public int getTableId() {
        return 3;
    }

    /**
     * Passes the table's fixed configuration to PinballZoneBase. The 11 and 0x7FF match the state
     * count and state mask that preInit sets again; 0x7FF is 2^11 − 1, one bit per state.
     */
    public TableWildWest(AssetsLoader al, int maxVisibleWidth, int maxVisibleHeight, String pubTableId, String tableDefFileName) {
        super("Farwest", al, tableDefFileName, 11, 36, 36, 0x7FF, 0, 0x7FF, 1, 2, States.getGameOverState(), 128, 148, 20, 36, maxVisibleWidth, maxVisibleHeight, pubTableId);
    }

    /**
     * Picks the above layers, describes the three ball levels, and sets the multiball launch
     * values that the later hooks read.
     */
    protected void preInit() {
        _showShapes = false;
        _speedLimit = (int) (1200 * 1);
        ZoneLayer zl = _zoneAssets.getLayer("default");
        // In full screen mode the above bitmap is placed 69 to the right of the layer's own above
        // position. If the asset is missing, the catch leaves aboveFloor null, which the next test
        // handles.
        if (GameEngine.Settings.isFSRenderer())
            try {
                aboveFloor =
                        new AboveLayer(_zoneAssets.getBitmap("fullscreen_table2_default_above"), zl.getAboveX() + 69, zl.getAboveY());
            }
            catch (AssetNotFoundException e) {
                // fall back to the default above layer below
            }
        // This covers both the normal renderer and a failed full screen lookup. Both branches
        // assign a new AboveLayer, so aboveFloor is never null when this method returns.
        if (aboveFloor == null || !GameEngine.Settings.isFSRenderer())
            aboveFloor = new AboveLayer(zl.above, zl.getAboveX(), zl.getAboveY());

        zl = _zoneAssets.getLayer("trans_ramp");
        aboveTransRamp = new AboveLayer(zl.above, zl.getAboveX(), zl.getAboveY());

        // Repeats the values given to the constructor: 11 states, with the mask 0x7FF holding one
        // bit per state.
        _statesAll = 0x7FF;
        _nbStates = 11;

        // The three arrays below are indexed by level id. Each must keep three entries in the same
        // order as _levels.
        _nbLevels = 3;
        _levels = new int[] { MAIN_TABLE, TRANSPARENT_RAMP, RAMP_CROSSOVER };
        _ballsLevelZOrder = new int[] { 250, 350, 550 };
        _aboves = new AboveLayer[] { aboveFloor, aboveTransRamp, null };

        // All three levels share one bounding box that covers the whole scaled table.
        _boundingBoxes =
                new Rect2[] { new Rect2(0, 0, pinballWidthSc, pinballHeightSc), new Rect2(0, 0, pinballWidthSc, pinballHeightSc),
                        new Rect2(0, 0, pinballWidthSc, pinballHeightSc) };

        // 769 is the message that holesInit sends twice when 732 arrives. The launch point
        // fi(534), fi(41) is one step from the top left hole's numbers 535, 42.
        msgAddMultiBall = 769;
        multiX = getNewIntAttribute(fi(534f));
        multiY = getNewIntAttribute(fi(41f));
        multiVx = -300;
        multiVy = -50;
        // Three matches the three balls built in ballInit. createCamera receives this value, so
        // this assignment must happen before postGeneralInit builds the camera.
        nbMaxMultiBall = 3;

        _multiBallLevel = MAIN_TABLE;
    }

    /**
     * Builds the spinner, then the camera, the dead ball zone, and the vibration and sound
     * bindings. The sound bindings copy Sounds field values at the time of the call.
     */
    protected void postGeneralInit() throws GameEngineLoadingException {

        // spinner
        go = addGameObject("spinner");
        // These attributes are shared objects. pos goes to the mover, the collision and the
        // graphics. angle goes to the mover and the graphics. angularSpeed goes to the mover, the
        // collision and the counter below. shapeStep goes to the mover and the shape. A value
        // written through one of them is seen by the others.
        PositionAttribute pos = getNewPositionAttribute(fi(307f), fi(217f));
        FloatAttribute angle = getNewFloatAttribute(0);
        FloatAttribute angularSpeed = getNewFloatAttribute(0);
        int radius = fi(44f);
        // 100 rotation steps. shapeStepAngle below becomes 2π / 100 ≈ 0.0628 rad, which is 3.6
        // degrees per step.
        int nbShapeSteps = 100;
        IntAttribute shapeStep = getNewIntAttribute(0);
        go.addBehaviour(new SpinnerMoverBehaviour(pos, angle, angularSpeed,
                50f, shapeStep, nbShapeSteps));
        go.addBehaviour(new CollidableSpinnerBehaviour(getNewBooleanAttribute(true),
                pos, null, null, Assets.settings.solidBounce,
                angularSpeed, radius, .06f, fi(4f), fi(4f)));
        go.addBehaviour(new SpinnerGraphicalBehaviour(pos, 201, getNewBooleanAttribute(true), false, 0, -8388864, radius, angle, _zoneAssets
                .getBitmap("spinner_sheet"), fi(97f), fi(97f), 36, 9, aboveFloor));
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)));
        // The division is done in double and then cast, so the step angle is stored as about
        // 0.06283 f.
        float shapeStepAngle = (float) (2.0d * Math.PI) / nbShapeSteps;
        RotationMultiStateShape s =
                new RotationMultiStateShape(getNewDimensionAttribute(0, 0), nbShapeSteps, 0, 2, shapeStepAngle, (byte) 1, radius
                        + 4, radius + 4, shapeStep);
        // The two circles share y 48 and radius 6. Their x values 13 and 84 mirror each other
        // around 48.5, half of the 97 passed to the graphical behaviour.
        s.addCircle(fi(13f), fi(48f), fi(6f));
        s.addCircle(fi(84f), fi(48f), fi(6f));
        s.init();
        go.addBehaviour(new ShapeBehaviour(s));

        // Works on the same angularSpeed object as the spinner. It is keyed on 453, which is
        // REDUCE_SPINNER_SPEED sent by the timer below, and on 711, which every bumper area sends.
        // It is reset with each new ball.
        FloatCounterBehaviour angVelCounter =
                new FloatCounterBehaviour(angularSpeed, 453, 711, 0, false, -15f, 0.0f, .500f);
        resetOnNewBall.add(angVelCounter);
        go.addBehaviour(angVelCounter);
        // Built with 106 and 5.0, and sends REDUCE_SPINNER_SPEED. 106 is also one of the ids used
        // by the state changes in stateControllerInit.
        go.addBehaviour(new TimerBehaviour(106, 5.0f, getNewBooleanAttribute(true), getNewFloatAttribute((1.0f) *10f),
                new SimpleMessageDescriptor(2, GameMessages.REDUCE_SPINNER_SPEED), true));

        resetOnNewGame.add(ballFactory);

        // Receives nbMaxMultiBall and the resetOnNewGame list, both filled before this call.
        createCamera(screenWidth, screenHeight, pinballWidthSc, pinballHeightSc, 840, resetOnNewGame, 297, 815, nbMaxMultiBall, 4, 36);
        createDeadBallZone(pinballWidthSc, pinballHeightSc, 0);

        // Vibes
        vibeServer.addVibeMessage(734, 30);
        // 734 is sent by the three slingshot areas and 711 by the seven bumper areas. 723 and 724
        // are the ids the left and right flippers are created with.
        vibeServer.addVibeMessage(711, 30);
        vibeServer.addVibeMessage(723, 30);
        vibeServer.addVibeMessage(724, 30);

        // Sounds
        soundServer.addSoundMessage(451, Sounds.AMBIANCE);
        // 451 is OUT_OF_SALOON, 531 is BANDIT_MINIGAME_END and 450 is SALOON. Leaving the saloon
        // ramp or the shootout returns to the ambiance sound, and entering the saloon plays its
        // own sound.
        soundServer.addSoundMessage(531, Sounds.AMBIANCE);
        soundServer.addSoundMessage(104, Sounds.AMBIANCE);
        soundServer.addSoundMessage(450, Sounds.SALOON);

        soundServer.addSoundMessage(711, Sounds.BUMPER);
        soundServer.addSoundMessage(734, Sounds.SLINGSHOT);
        // The flipper sound is bound only when _df is 0.
        if (_df == 0) soundServer.addSoundMessage(762, Sounds.FLIPPER);
        soundServer.addSoundMessage(725, Sounds.TARGET);
        soundServer.addSoundMessage(727, Sounds.GATE);
        soundServer.addSoundMessage(753, Sounds.RATTLESNAKE);
        // 433 to 436 are the four ALL_TARGETS_* ids, so completing any target group plays the gun
        // shot.
        soundServer.addSoundMessage(436, Sounds.GUN_SHOT);
        soundServer.addSoundMessage(434, Sounds.GUN_SHOT);
        soundServer.addSoundMessage(435, Sounds.GUN_SHOT);
        soundServer.addSoundMessage(433, Sounds.GUN_SHOT);
        // 466 is RANCH_TARGET_HIT. 452, the stage coach ramp, plays the horses.
        soundServer.addSoundMessage(466, Sounds.COW);
        soundServer.addSoundMessage(753, Sounds.RATTLESNAKE);
        soundServer.addSoundMessage(452, Sounds.HORSES);
        // 501 is MISSION_COMPLETED_GENERIC and 456 is END_RANCH_MINIGAME; both play the yell.
        soundServer.addSoundMessage(501, Sounds.YELL);
        soundServer.addSoundMessage(456, Sounds.YELL);
        // 441 is ALL_TOP_TRIGGER_HIT. 712 is the extra ball id, also raised by the score
        // milestones in scoreInit.
        soundServer.addSoundMessage(441, Sounds.BONUS);
        soundServer.addSoundMessage(712, Sounds.BONUS);
        // 527 is LANE_HOLE_ACTION, 528 is BANDIT_MINIGAME_START and 530 is BANDIT_MINIGAME_HIT.
        soundServer.addSoundMessage(527, Sounds.DINGDINGDING);
        soundServer.addSoundMessage(528, Sounds.SHOOTOUT);
        soundServer.addSoundMessage(530, Sounds.GUN_SHOT);
        // 767 is sent by each capture hole in holesInit. 732 is the multiball id, raised at the
        // third bank hole visit.
        soundServer.addSoundMessage(767, Sounds.CAPTURE_HOLE);
        soundServer.addSoundMessage(732, Sounds.COIN_DROP);
        // 455 is START_RANCH_MINIGAME, 412 is RIGHT_PIN_HIT, and 743 is sent by every rollover
        // lane.
        soundServer.addSoundMessage(455, Sounds.RANCH);
        soundServer.addSoundMessage(412, Sounds.PIN);
        soundServer.addSoundMessage(743, Sounds.TRIGGER);
    }

    /**
     * Each cheat is a label with either a single id or, when the id is 0, a bag of descriptors.
     * The ball cheats pair a message 73 carrying values wrapped in fi with a message 74 carrying
     * raw floats.
     */
    protected void cheatInit() {
        addCheat("Multi ball", 732, null);
        addCheat("Multiplier", 761, null);
        addCheat("Extra Ball", 712, null);
        addCheat("Ball => X-ramp", 0, new MessageDescriptorBag().add(
                new VariableMessageDescriptor(2, 73, new RandomValue(fi(454f)), new RandomValue(fi(532f))))
                .add(new VariableMessageDescriptor(2, 74, new RandomValue(400.0f), new RandomValue(-800.0f))));
        addCheat(
                "Ball => top",
                0,
                new MessageDescriptorBag().add(
                        new VariableMessageDescriptor(2, 73, new RandomValue(fi(340f)), new RandomValue(fi(72f)))).add(
                        new VariableMessageDescriptor(2, 74, new RandomValue(-100.0f, 100.0f), new RandomValue(0.0f))));
        // Sends ALL_TARGETS_LEFT first. That is the id the left door in pinsInit is built with,
        // and it comes before the two ball messages.
        addCheat("Ball => ranch", 0, new MessageDescriptorBag().add(
                new VariableMessageDescriptor(2, GameMessages.ALL_TARGETS_LEFT)).add(
                new VariableMessageDescriptor(2, 73, new RandomValue(fi(22f)), new RandomValue(fi(721f)))).add(
                new VariableMessageDescriptor(2, 74, new RandomValue(0.0f, 0.0f), new RandomValue(0.0f))));
        addCheat(
                "Ball => horse",
                0,
                new MessageDescriptorBag().add(
                        new VariableMessageDescriptor(2, 73, new RandomValue(fi(194f)), new RandomValue(fi(357f)))).add(
                        new VariableMessageDescriptor(2, 74, new RandomValue(0.0f, 0.0f), new RandomValue(-600.0f))));
        addCheat(
                "Ball => bank",
                0,
                new MessageDescriptorBag().add(
                        new VariableMessageDescriptor(2, 73, new RandomValue(fi(391f)), new RandomValue(fi(191f)))).add(
                        new VariableMessageDescriptor(2, 74, new RandomValue(300.0f), new RandomValue(0.0f))));
        addCheat(
                "Ball => bandit",
                0,
                new MessageDescriptorBag()
                        .add(
                                new VariableMessageDescriptor(2, 73,
                                        new RandomValue(fi(39f)), new RandomValue(fi(285f))))
                        .add(
                                new VariableMessageDescriptor(2, 74,
                                        new RandomValue(0.0f), new RandomValue(-800.0f))));
        // Sends 105 before BANDIT_MINIGAME_START. 105 also appears in the state changes into and
        // out of state 128.
        addCheat("Minigame", 0, new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, 105)).add(
                new SimpleMessageDescriptor(2, GameMessages.BANDIT_MINIGAME_START)));
        addCheat(
                "Ball => hole lane",
                0,
                new MessageDescriptorBag().add(
                        new VariableMessageDescriptor(2, 73, new RandomValue(fi(147f)), new RandomValue(fi(763f)))).add(
                        new VariableMessageDescriptor(2, 74, new RandomValue(-600.0f), new RandomValue(-200.0f))));
        // The offsets match Missions: +4 is MULTIPLIER, +3 CHASE, +2 SALOON_BACKDOOR, +1
        // SALOON_BUMPERS and +5 VISITS, so 488 starts BUMPERS.
        addCheat("Msn Bumper", GameMessages.START_MISSION, null);
        addCheat("Msn Mult", GameMessages.START_MISSION + 4, null);
        addCheat("Msn Chase", GameMessages.START_MISSION + 3, null);
        addCheat("Msn S.Door", GameMessages.START_MISSION + 2, null);
        addCheat("Msn S.Bump", GameMessages.START_MISSION + 1, null);
        addCheat("Msn Visits", GameMessages.START_MISSION + 5, null);
    }

    /**
     * Creates the free rotating gate next to the plunger, with two four-value states and a reset
     * on each new ball. Then it creates the plunger from the "plunger" zone element.
     */
    protected void plungerInit() throws GameEngineLoadingException {
        createFreeRotatingObject("main gate", 36, 0x7FF, 0, resetOnNewBall, 0/*zorder*/, 0/*layer*/, new float[][] { { 24f, 34f, 46f, 10f }/* state 0 */,
                { 25f, 37f, 46f, 10f }/* state 1 */}, .15f/* rate */, (byte) 1, 25f, 34f, 300, 1f / 17f, .1f, .1f, true, Assets.settings.solidBounce);
        ZoneElement ze = _zoneAssets.getElement("plunger");
        // The plunger gets its step count from the zone element and also receives the last step
        // index, ze.getNbSteps() - 1. It is reset with each new game through its own list
        // argument, with each new ball, and when the ball leaves the plunger.
        go = createPlunger(ze, 4/* nbStates */, 0x7FF, 4/* nbPoly */, 0, 220, ze.getNbSteps(),
                ze.getNbSteps() - 1,
                .005f/* rate */, 0.1f, 706,
                707, ze.getX(),
                fi(409f), fi(40f), fi(4000f), 708, 705, resetOnNewGame, null);
        resetOnNewBall.add(go);
        this.resetOnBallLeavingPlunger.add(go);
    }

    /**
     * Defines where balls change level. Each ramp entrance has a pair of segments, one per
     * direction. Holes at the ramp ends move the ball to another level and send messages.
     */
    protected void levelTransitionInit() {
        // The two segments of this pair share x 507, with y 380 and 385 and opposite vectors 30,
        // 15 and -30, -15. One moves the ball from MAIN_TABLE to RAMP_CROSSOVER and the other
        // moves it back.
        createLevelTransitionSegment("level transition - ramp 1/main", _defaultGeneralState, _defaultGraphicsState,
                _defaultInputState, MAIN_TABLE, RAMP_CROSSOVER, 507, 380, 30, 15, null);
        createLevelTransitionSegment("level transition - ramp 1/main", _defaultGeneralState, _defaultGraphicsState,
                _defaultInputState, RAMP_CROSSOVER, MAIN_TABLE, 507, 385, -30, -15, null);
        // The end of the crossover ramp drops the ball onto the transparent ramp and sends 751 and
        // SALOON. SALOON scores 10060, plays the saloon sound and shows matrix text 269.
        createLevelTransitionHole("level transition - hole end of ramp1", _defaultGeneralState, _defaultGraphicsState,
                _defaultInputState, RAMP_CROSSOVER, TRANSPARENT_RAMP, 90, 308, new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(2, 751)).add(
                        new SimpleMessageDescriptor(2, GameMessages.SALOON)), 0f, 0f);
        // The top of the transparent ramp returns the ball to the main table. It sends
        // RAISE_RAMP_WALL (the id of the "door closed" door in pinsInit), SALOON_BACKDOOR (worth
        // 250000 and the saloon backdoor mission's objective) and OUT_OF_SALOON.
        createLevelTransitionHole("level transition - top of trans ramp", _defaultGeneralState, _defaultGraphicsState,
                _defaultInputState, TRANSPARENT_RAMP, MAIN_TABLE, 62, 193, new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(2, 768)).add(
                        new SimpleMessageDescriptor(2, GameMessages.RAISE_RAMP_WALL)).add(
                        new SimpleMessageDescriptor(2, GameMessages.SALOON_BACKDOOR)).add(
                        new SimpleMessageDescriptor(2, GameMessages.OUT_OF_SALOON)), 0f, 0f);
        // Both lower exits of the transparent ramp return the ball to the main table and send only
        // OUT_OF_SALOON.
        createLevelTransitionHole("level transition - hole end of trans ramp - right", _defaultGeneralState, _defaultGraphicsState,
                _defaultInputState, TRANSPARENT_RAMP, MAIN_TABLE, 98, 664, new SimpleMessageDescriptor(2, GameMessages.OUT_OF_SALOON),
                0f, 0f);
        createLevelTransitionHole("level transition - hole end of trans ramp - left", _defaultGeneralState, _defaultGraphicsState,
                _defaultInputState, TRANSPARENT_RAMP, MAIN_TABLE, 23, 833, new SimpleMessageDescriptor(2, GameMessages.OUT_OF_SALOON),
                0f, 0f);

        // The second pair, between MAIN_TABLE and TRANSPARENT_RAMP: x 176 with y 203 and 208, and
        // vectors 36, 8 and -36, -8.
        createLevelTransitionSegment("level transition - ramp 3/main", _defaultGeneralState, _defaultGraphicsState,
                _defaultInputState, MAIN_TABLE, TRANSPARENT_RAMP, 176, 203, 36, 8, null);
        createLevelTransitionSegment("level transition - ramp 3/main", _defaultGeneralState, _defaultGraphicsState,
                _defaultInputState, TRANSPARENT_RAMP, MAIN_TABLE, 176, 208, -36, -8, null);
        // Leaves the transparent ramp at 479, 612, sending 751 and 768 but not OUT_OF_SALOON.
        createLevelTransitionHole("level transition - hole end of ramp3", _defaultGeneralState, _defaultGraphicsState,
                _defaultInputState, TRANSPARENT_RAMP, MAIN_TABLE, 479, 612, new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(2, 751)).add(
                        new SimpleMessageDescriptor(2, 768)), 0f, 0f);

        // STAGE_COACH_RAMP scores 15000, plays the horses and shows matrix text 260. It also
        // advances the chase mission counter and is the id on which missionStarter starts the
        // selected mission.
        createTriggerableSegment("stage coach trigger", 319, 58, 0, 32, 1, new SimpleMessageDescriptor(2,
                GameMessages.STAGE_COACH_RAMP));
    }

    /**
     * Builds two rows of three rollover lanes. Each lane sends its own id plus 743. A per-lane
     * switch turns that id into the row's generic message, and a counter turns three generic
     * messages into the row's ALL message.
     */
    protected void triggersInit() throws GameEngineLoadingException {
        // top triggers
        BooleanAttributeSetBehaviour trigSet1 = new BooleanAttributeSetBehaviour(null, 0, 723, 724);
        // Both sets are keyed on 723 and 724, the flipper ids. In the loop, trigSet1 receives the
        // three light switch attributes and trigSet2 the three per-lane switch attributes.
        BooleanAttributeSetBehaviour trigSet2 = new BooleanAttributeSetBehaviour(null, 0, 723, 724);

        go = addGameObject("top rollover trigger counter");
        topTriggerCounter = go; // used by the multiplier mission
        IntAttribute counterAttr = getNewIntAttribute(0);
        // Counts TOP_TRIGGER_GENERIC_HIT and registers ALL_TOP_TRIGGER_HIT for the value 3, one
        // per lane. The bag is raised only when the count reaches 3.
        IntCounterBehaviour counter = new IntCounterBehaviour(counterAttr, GameMessages.TOP_TRIGGER_GENERIC_HIT, 0, 0);
        counter.registerEventToRaiseOnValue(new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, GameMessages.ALL_TOP_TRIGGER_HIT)), 3, true);
        go.addBehaviour(counter);
        resetOnNewGame.add(go);
        go.addBehaviour(trigSet1);
        go.addBehaviour(trigSet2);
        // Filled here and read by missionMultiplierInit. If that method ran first,
        // topTriggers.length would throw NullPointerException.
        topTriggers = new GameObject[3];
        for (int i = 0; i < 3; i++) {
            // Lanes use the assets "rolloverlight 1 on" to "3 on" and the ids 444 to 446. The
            // first two lanes draw under aboveFloor; the third has no above layer.
            GameObject trigger =
                    createTriggerTarget("rolloverlight " + (i + 1) + " on", 36, 36, 0x7ff, 0, 0, 201, resetOnNewGame, 0, 58, 36,
                            0, new MessageDescriptorBag().add(
                                    new SimpleMessageDescriptor(2, GameMessages.TOP_TRIGGER_HIT + i)).add(
                                    new SimpleMessageDescriptor(2, 743)), GameMessages.TOP_TRIGGER_HIT + i,
                            GameMessages.ALL_TOP_TRIGGER_HIT, i == 0 || i == 1 ? aboveFloor : null);
            topTriggers[i] = trigger;

            BooleanAttribute attr = getNewBooleanAttribute(false);
            trigSet1.addAttribute(trigger.getSwitchBehaviour().getAttribute());
            trigSet2.addAttribute(attr);
            // This switch turns on at the lane's own id and off at ALL_TOP_TRIGGER_HIT. Its
            // TOP_TRIGGER_GENERIC_HIT is what the counter counts. missionVisitsInit uses the same
            // switch pattern so that a place counts once.
            trigger.addBehaviour(new SwitchBehaviour(attr, GameMessages.TOP_TRIGGER_HIT + i, GameMessages.ALL_TOP_TRIGGER_HIT,
                    new SimpleMessageDescriptor(2, GameMessages.TOP_TRIGGER_GENERIC_HIT), null, false));
        }
        // Cloned light animation over the three lane lights, started by ALL_TOP_TRIGGER_HIT and
        // reset with each new game.
        createClonedAnimation(topTriggers, "anim top trigger lights", GameMessages.ALL_TOP_TRIGGER_HIT, 0, 0, .3f, 4, false, 202,
                this.resetOnNewGame);

        // bottom triggers
        go = addGameObject("bottom rollover trigger counter");
        // The bottom row repeats the pattern with assets 4 to 6 and ids 447 to 449. It has no
        // flipper sets, and its counter and lane objects are kept only in locals and
        // resetOnNewGame.
        counterAttr = getNewIntAttribute(0);
        counter = new IntCounterBehaviour(counterAttr, GameMessages.BOTTOM_TRIGGER_GENERIC_HIT, 0, 0);
        counter.registerEventToRaiseOnValue(new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, GameMessages.ALL_BOTTOM_TRIGGER_HIT)), 3, true);
        go.addBehaviour(counter);
        resetOnNewGame.add(go);
        GameObject[] botttomTriggers = new GameObject[3];
        for (int i = 0; i < 3; i++) {

            GameObject trigger =
                    createTriggerTarget("rolloverlight " + (i + 4) + " on", 36, 36, 0x7ff, 0, 0, 201, resetOnNewGame, 0, 58, 36,
                            0, new MessageDescriptorBag().add(
                                    new SimpleMessageDescriptor(2, GameMessages.BOTTOM_TRIGGER_HIT + i)).add(
                                    new SimpleMessageDescriptor(2, 743)),
                            GameMessages.BOTTOM_TRIGGER_HIT + i, GameMessages.ALL_BOTTOM_TRIGGER_HIT, i == 0 || i == 1 ? aboveFloor
                                    : null);
            botttomTriggers[i] = trigger;
            BooleanAttribute attr = getNewBooleanAttribute(false);
            trigger.addBehaviour(new SwitchBehaviour(attr, GameMessages.BOTTOM_TRIGGER_HIT + i,
                    GameMessages.ALL_BOTTOM_TRIGGER_HIT, new SimpleMessageDescriptor(2, GameMessages.BOTTOM_TRIGGER_GENERIC_HIT), null,
                    false));
        }
        createClonedAnimation(botttomTriggers, "anim bottom trigger lights", GameMessages.ALL_BOTTOM_TRIGGER_HIT, 0, 0, .3f, 4,
                false, 202, this.resetOnNewGame);
    }

    GameObject[] topTriggers;

    GameObject topTriggerCounter;

    GameObject[] targetLights;

    /**
     * Creates the eleven targets, stores a light or switch object for each target index in
     * targetLights, and adds one set per group that checks those attributes on the group's CHECK
     * id. It ends with ranchInit, which reads targetLights.
     */
    protected void targetsInit() throws GameEngineLoadingException {
        // Each target sends its TARGET_HIT id as type 6, then 725, its group's CHECK id and its
        // group's generic id. Center targets 1 to 3 are CENTER_TOP, CENTER_CENTER and
        // CENTER_BOTTOM, ids 421, 420 and 419.
        go =
                createTarget(resetOnNewGame, "center target 1", 4, 0x7ff, 0, 0, 201, 7, GameMessages.TARGET_HIT + Targets.CENTER_TOP, new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.CENTER_TOP)).add(
                                new SimpleMessageDescriptor(2, 725)).add(
                                new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_CENTER)).add(
                                new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_CENTER_GENERIC)), null);

        go =
                createTarget(resetOnNewGame, "center target 2", 4, 0x7ff, 0, 0, 201, 7, GameMessages.TARGET_HIT + Targets.CENTER_CENTER, new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.CENTER_CENTER)).add(
                                new SimpleMessageDescriptor(2, 725)).add(
                                new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_CENTER)).add(
                                new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_CENTER_GENERIC)), null);

        go =
                createTarget(resetOnNewGame, "center target 3", 4, 0x7ff, 0, 0, 201, 7, GameMessages.TARGET_HIT + Targets.CENTER_BOTTOM, new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.CENTER_BOTTOM)).add(
                                new SimpleMessageDescriptor(2, 725)).add(
                                new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_CENTER)).add(
                                new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_CENTER_GENERIC)), null);

        go =
                createTarget(resetOnNewGame, "right target 1", 4, 0x7ff, 0, 0, 201, 9, GameMessages.TARGET_HIT + Targets.RIGHT_TOP, new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.RIGHT_TOP)).add(
                                new SimpleMessageDescriptor(2, 725)).add(
                                new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_RIGHT)).add(
                                new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_RIGHT_GENERIC)), null);

        go =
                createTarget(resetOnNewGame, "right target 2", 4, 0x7ff, 0, 0, 201, 9, GameMessages.TARGET_HIT + Targets.RIGHT_BOTTOM, new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.RIGHT_BOTTOM)).add(
                                new SimpleMessageDescriptor(2, 725)).add(
                                new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_RIGHT)).add(
                                new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_RIGHT_GENERIC)), null);

        // Ramp targets sit on level 1 at z 301: above the ramp graphics at 300 and below the ramp
        // balls at 350.
        go =
                createTarget(resetOnNewGame, "ramp target 1", 4, 0x7ff, 0, 1, 301, 8, GameMessages.TARGET_HIT + Targets.RAMP_TOP, new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.RAMP_TOP)).add(
                                new SimpleMessageDescriptor(2, 725)).add(
                                new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_RAMP)).add(
                                new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_RAMP_GENERIC)), null);
        go =
                createTarget(resetOnNewGame, "ramp target 2", 4, 0x7ff, 0, 1, 301, 8, GameMessages.TARGET_HIT + Targets.RAMP_CENTER, new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.RAMP_CENTER)).add(
                                new SimpleMessageDescriptor(2, 725)).add(
                                new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_RAMP)).add(
                                new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_RAMP_GENERIC)), null);

        go =
                createTarget(resetOnNewGame, "ramp target 3", 4, 0x7ff, 0, 1, 301, 8, GameMessages.TARGET_HIT + Targets.RAMP_BOTTOM, new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.RAMP_BOTTOM)).add(
                                new SimpleMessageDescriptor(2, 725)).add(
                                new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_RAMP)).add(
                                new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_RAMP_GENERIC)), null);

        // The three left targets are the only targets given aboveFloor as their above layer.
        go =
                createTarget(resetOnNewGame, "left target 1", 4, 0x7ff, 0, 0, 201, 8, GameMessages.TARGET_HIT + Targets.LEFT_TOP, new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.LEFT_TOP)).add(
                                new SimpleMessageDescriptor(2, 725)).add(
                                new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_LEFT)).add(
                                new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_LEFT_GENERIC)), aboveFloor);

        go =
                createTarget(resetOnNewGame, "left target 2", 4, 0x7ff, 0, 0, 201, 8, GameMessages.TARGET_HIT + Targets.LEFT_CENTER, new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.LEFT_CENTER)).add(
                                new SimpleMessageDescriptor(2, 725)).add(
                                new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_LEFT)).add(
                                new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_LEFT_GENERIC)), aboveFloor);

        go =
                createTarget(resetOnNewGame, "left target 3", 4, 0x7ff, 0, 0, 201, 8, GameMessages.TARGET_HIT + Targets.LEFT_BOTTOM, new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor(6, GameMessages.TARGET_HIT + Targets.LEFT_BOTTOM)).add(
                                new SimpleMessageDescriptor(2, 725)).add(
                                new SimpleMessageDescriptor(2, GameMessages.CHECK_TARGETS_LEFT)).add(
                                new SimpleMessageDescriptor(2, GameMessages.TARGET_HIT_LEFT_GENERIC)), aboveFloor);

        // Size 11 matches Targets.NUM_TARGETS. Slots 3 to 10 get light bitmaps; slots 0 to 2 get
        // plain switch objects for the ramp targets.
        targetLights = new GameObject[11];

        // target lights, indexed by the Targets constants
        GameObject orangeLight3 =
                createSwitchableBitmap("orange light 3 on", 36, 0x7ff, 0, resetOnNewGame, 201, 419, GameMessages.ALL_TARGETS_CENTER, null, false, false, null);
        GameObject orangeLight1 =
                createSwitchableBitmap("orange light 1 on", 36, 0x7ff, 0, resetOnNewGame, 201, 421, GameMessages.ALL_TARGETS_CENTER, null, false, false, null);
        GameObject orangeLight2 =
                createSwitchableBitmap("orange light 2 on", 36, 0x7ff, 0, resetOnNewGame, 201, 420, GameMessages.ALL_TARGETS_CENTER, null, false, false, null);
        // Each light listens on the hit id of the slot it is stored in: 419 = 413 + 6
        // (CENTER_BOTTOM), 421 = 413 + 8 (CENTER_TOP) and 420 = 413 + 7 (CENTER_CENTER). Each is
        // built with ALL_TARGETS_CENTER as its second id.
        targetLights[6] = orangeLight3;
        targetLights[8] = orangeLight1;
        targetLights[7] = orangeLight2;

        GameObject yellowLight3 =
                createSwitchableBitmap("yellowlight 3 on", 36, 0x7ff, 0, resetOnNewGame, 201, 416, GameMessages.ALL_TARGETS_LEFT, null, false, false, aboveFloor);
        GameObject yellowLight1 =
                createSwitchableBitmap("yellowlight 1 on", 36, 0x7ff, 0, resetOnNewGame, 201, 418, GameMessages.ALL_TARGETS_LEFT, null, false, false, aboveFloor);
        GameObject yellowLight2 =
                createSwitchableBitmap("yellowlight 2 on", 36, 0x7ff, 0, resetOnNewGame, 201, 417, GameMessages.ALL_TARGETS_LEFT, null, false, false, null);
        // 416 is LEFT_BOTTOM (3), 418 is LEFT_TOP (5) and 417 is LEFT_CENTER (4). Yellow lights 3
        // and 1 use aboveFloor; light 2 does not.
        targetLights[3] = yellowLight3;
        targetLights[5] = yellowLight1;
        targetLights[4] = yellowLight2;

        GameObject greenLight1 =
                createSwitchableBitmap("greenlight 2 on", 36, 0x7ff, 0, resetOnNewGame, 201, 422, GameMessages.ALL_TARGETS_RIGHT, null, false, false, null);
        GameObject greenLight2 =
                createSwitchableBitmap("greenlight 1 on", 36, 0x7ff, 0, resetOnNewGame, 201, 423, GameMessages.ALL_TARGETS_RIGHT, null, false, false, aboveFloor);
        // The variable names swap the asset numbers. greenLight1 holds "greenlight 2 on" on 422,
        // RIGHT_BOTTOM (9). greenLight2 holds "greenlight 1 on" on 423, RIGHT_TOP (10).
        targetLights[9] = greenLight1;
        targetLights[10] = greenLight2;

        // Each group's animation starts on that group's ALL id and covers its two or three lights.
        // All three are reset with each new game.
        createClonedAnimation(new GameObject[] { orangeLight3, orangeLight2, orangeLight1 }, "anim center target lights",
                GameMessages.ALL_TARGETS_CENTER, 0, 0f, .3f, 4, false, 202, this.resetOnNewGame);
        createClonedAnimation(new GameObject[] { yellowLight3, yellowLight2, yellowLight1 }, "anim left target lights",
                GameMessages.ALL_TARGETS_LEFT, 0, 0f, .3f, 4, false, 202, this.resetOnNewGame);
        createClonedAnimation(new GameObject[] { greenLight1, greenLight2 }, "anim right target lights",
                GameMessages.ALL_TARGETS_RIGHT, 0, 0f, .3f, 4, false, 202, this.resetOnNewGame);

        // add the group of targets
        BooleanAttribute sw;

        // The ramp targets have no light bitmaps. Each slot gets an object holding only a switch
        // that turns on at its hit id (415, 414, 413) and off at ALL_TARGETS_RAMP.
        go = addGameObject("ramp target switch top", 36, 0x7ff, 0);
        sw = getNewBooleanAttribute(false);
        SwitchBehaviour topRampSwitch =
                new SwitchBehaviour(sw, GameMessages.TARGET_HIT + Targets.RAMP_TOP, GameMessages.ALL_TARGETS_RAMP, null, null,
                        false);
        go.addBehaviour(topRampSwitch);
        targetLights[Targets.RAMP_TOP] = go;
        go = addGameObject("ramp target switch center", 36, 0x7ff, 0);
        sw = getNewBooleanAttribute(false);
        SwitchBehaviour centerRampSwitch =
                new SwitchBehaviour(sw, GameMessages.TARGET_HIT + Targets.RAMP_CENTER, GameMessages.ALL_TARGETS_RAMP, null, null,
                        false);
        go.addBehaviour(centerRampSwitch);
        targetLights[Targets.RAMP_CENTER] = go;
        go = addGameObject("ramp target switch bottom", 36, 0x7ff, 0);
        sw = getNewBooleanAttribute(false);
        SwitchBehaviour bottomRampSwitch =
                new SwitchBehaviour(sw, GameMessages.TARGET_HIT + Targets.RAMP_BOTTOM, GameMessages.ALL_TARGETS_RAMP, null, null,
                        false);
        go.addBehaviour(bottomRampSwitch);
        targetLights[Targets.RAMP_BOTTOM] = go;

        // Keyed on CHECK_TARGETS_CENTER, which every center target sends. CHECK_MISSION_SELECT
        // travels in the same bag as ALL_TARGETS_CENTER, so the mission selector re-tests its
        // flags together with that completion.
        go = addGameObject("center targets");
        BooleanAttributeSetBehaviour set =
                new BooleanAttributeSetBehaviour(new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(2, GameMessages.ALL_TARGETS_CENTER)).add(
                        new SimpleMessageDescriptor(2, GameMessages.CHECK_MISSION_SELECT)),
                        GameMessages.CHECK_TARGETS_CENTER, -1, -1);
        // Adds the lights' own switch attributes, so the set reads the same objects the lights
        // display.
        set.addAttribute(targetLights[6].getSwitchBehaviour().getValue());
        set.addAttribute(targetLights[8].getSwitchBehaviour().getValue());
        set.addAttribute(targetLights[7].getSwitchBehaviour().getValue());
        go.addBehaviour(set);
        go = addGameObject("left targets");
        BooleanAttributeSetBehaviour leftTargetsSet =
                new BooleanAttributeSetBehaviour(new SimpleMessageDescriptor(2, GameMessages.ALL_TARGETS_LEFT),
                        GameMessages.CHECK_TARGETS_LEFT, -1, -1);
        leftTargetsSet.addAttribute(targetLights[3].getSwitchBehaviour().getValue());
        leftTargetsSet.addAttribute(targetLights[5].getSwitchBehaviour().getValue());
        leftTargetsSet.addAttribute(targetLights[4].getSwitchBehaviour().getValue());
        go.addBehaviour(leftTargetsSet);
        go = addGameObject("ramp targets");
        BooleanAttributeSetBehaviour rampTargetsSet =
                new BooleanAttributeSetBehaviour(new SimpleMessageDescriptor(2, GameMessages.ALL_TARGETS_RAMP),
                        GameMessages.CHECK_TARGETS_RAMP, -1, -1);
        // Slots 0, 2 and 1 here are the plain ramp switch objects created above, not bitmaps.
        rampTargetsSet.addAttribute(targetLights[0].getSwitchBehaviour().getValue());
        rampTargetsSet.addAttribute(targetLights[2].getSwitchBehaviour().getValue());
        rampTargetsSet.addAttribute(targetLights[1].getSwitchBehaviour().getValue());
        go.addBehaviour(rampTargetsSet);
        go = addGameObject("right targets");
        BooleanAttributeSetBehaviour rightTargetsSet =
                new BooleanAttributeSetBehaviour(new SimpleMessageDescriptor(2, GameMessages.ALL_TARGETS_RIGHT),
                        GameMessages.CHECK_TARGETS_RIGHT, -1, -1);
        rightTargetsSet.addAttribute(targetLights[9].getSwitchBehaviour().getValue());
        rightTargetsSet.addAttribute(targetLights[10].getSwitchBehaviour().getValue());
        go.addBehaviour(rightTargetsSet);

        // ranchInit reads targetLights[3] to targetLights[10], so this call must stay after those
        // slots are filled.
        ranchInit();
    }

    /**
     * Creates three balls with identical parameters at fi(574), fi(754), all starting on level 0;
     * the count matches nbMaxMultiBall. safeX and safeY, the same values the main table collision
     * receives, are passed to each.
     */
    protected void ballInit() throws ObjectCreationException, GameEngineLoadingException {
        int ballX = fi(574.0f);
        int ballY = fi(754.0f);
        float angle = 0;
        int speed = 0;
        createBall(0, "ball 1", 36, 0x7ff, 0, resetOnNewGame, ballX,
                ballY,
                ff(13.1f), 0,// level
                speedLimitAttr, angle, speed, Assets.settings.friction, physics.getGravity(), -5.f, 5,
                _zoneAssets.getElement("ball").getBitmap(), 0, safeX, safeY);
        createBall(1, "ball 2", 36, 0x7ff, 0, resetOnNewGame, ballX, ballY, ff(13.1f), 0, speedLimitAttr, angle, speed,
                Assets.settings.friction, physics.getGravity(), -5.f, 5, _zoneAssets.getElement("ball").getBitmap(), 0, safeX, safeY);
        createBall(2, "ball 3", 36, 0x7ff, 0, resetOnNewGame, ballX, ballY, ff(13.1f), 0, speedLimitAttr, angle, speed,
                Assets.settings.friction, physics.getGravity(), -5.f, 5, _zoneAssets.getElement("ball").getBitmap(), 0, safeX, safeY);

    }

    /**
     * Each StateChange starts with a mask of states it applies from and the state it leads to.
     * Masks combine state bits: 0x7ff covers all eleven, and 0x7df = 0x7ff − 0x20 covers all but
     * state 32. The comparison variants add an attribute and the values compared.
     */
    protected void stateControllerInit() {
        GameObject stateControllerObject = addGameObject("state controller");
        gameStateAttr = getNewLongAttribute(-1L);
        LongAttribute previousState = getNewLongAttribute(-1L);

        stateController = new StateControlerBehaviour(gameStateAttr, previousState);

        stateController.addStateChange(stateController.new StateChange(0x7ff, 1, 104, 111, -10297f, -10297f, -10297f, -10297f));

        stateController.addStateChange(stateController.new StateChange(0x7ff, 1, 104, 113, -10297f, -10297f, -10297f, -10297f));

        // These changes chain states 1, 2 and 4. State 4 is where the shootout pair below starts
        // from and returns to.
        stateController.addStateChange(stateController.new StateChange(1, 2, 701, 104, -10297f, -10297f, -10297f, -10297f));

        stateController.addStateChange(stateController.new StateChange(0x7ff, 2, 701, 704, -10297f, -10297f, -10297f, -10297f));

        stateController.addStateChange(stateController.new StateChange(0x7ff, 2, 701, 106, -10297f, -10297f, -10297f, -10297f));

        stateController.addStateChange(stateController.new StateChange(2, 4, 0, 701, -10297f, -10297f, -10297f, -10297f));

        // 20 is 16 | 4, so this change applies from both state 4 and state 16 and leads to 128.
        stateController.addStateChange(stateController.new StateChange(20, 128, 736, 105, -10297f, -10297f, -10297f, -10297f));

        stateController.addStateChange(stateController.new StateChange(128, -101001, 737, 105, -10297f, -10297f, -10297f, -10297f));

        // shootout minigame start / end
        stateController.addStateChange(stateController.new StateChange(4, 16, 0, 528, -10297f, -10297f, -10297f, -10297f));
        stateController.addStateChange(stateController.new StateChange(16, 4, 0, 531, -10297f, -10297f, -10297f, -10297f));

        // State 32 leads on to the game over state. The ballsLeft changes below use 0x7df, so they
        // do not apply in state 32.
        stateController.addStateChange(stateController.new StateChange(4, 32, 0, 702, -10297f, -10297f, -10297f, -10297f));

        stateController.addStateChange(stateController.new StateChange(32, States.getGameOverState(), 103, 753, -10297f, -10297f, -10297f, -10297f));

        // Compares currentBallScore against 7000. Its counter in scoreInit is reset with each new
        // ball.
        stateController.addStateChange(stateController.new LongAttributeComparisonStateChange(0x7ff, -101002, currentBallScore,
                1,
                7000L,
                704, 753, -10297f, -10297f, -10297f, -10297f));

        // Two ballsLeft comparisons, one with 2 and 0 and the other with 1 and 1; only the second
        // leads to the game over state.
        stateController.addStateChange(stateController.new IntAttributeComparisonStateChange(0x7df, -101002, ballsLeft, 2, 0,
                106, 753, -10297f, -10297f, -10297f, -10297f));

        stateController.addStateChange(stateController.new IntAttributeComparisonStateChange(0x7df, States.getGameOverState(),
                ballsLeft, 1, 1, 103, 753, -10297f, -10297f, -10297f, -10297f));

        stateControllerObject.addBehaviour(this.stateController);
        resetOnNewGame.add(stateController);
    }

    protected void endInit() throws GameEngineLoadingException {
    }

    /**
     * Builds the collision tables for the transparent and crossover ramps, registers the three
     * ramp bumpers on the transparent ramp's table, and adds the ramp lid.
     */
    protected void rampsInit() throws GameEngineLoadingException {
        // transparent ramp
        go = addGameObject("transparent ramp");
        ZoneLayer zl = _zoneAssets.getLayer("trans_ramp");
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(TRANSPARENT_RAMP)));
        // Same behaviour type as the main table, built from the trans_ramp layer's points and
        // mask. It takes fi(43), fi(407) where the main table takes safeX, safeY.
        CollidableTableBehaviour table =
                new CollidableTableBehaviour(getNewBooleanAttribute(true), zl.solidPoints, zl.allowedPoints, zl.getMaskWidth(),
                        zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(), Assets.settings.solidBounce, 1.25f, fi(43f), fi(407f),
                        _zoneAssets.getScalingFactor(), zl.getBallRadius());
        go.addBehaviour(table);
        // In full screen mode the ramp bitmap is drawn at z 300, at position 0, 170, under
        // aboveTransRamp.
        if (GameEngine.Settings.isFSRenderer()) {
            XBitmap fs = _zoneAssets.getBitmap("fullscreen_trans_ramp");
            go.addBehaviour(new SingleBitmapGraphicalBehaviour(fs, fs.getWidth(), fs.getHeight(), 0f, 0f, true, _zeroBitmapOffset,
                    aboveTransRamp, ZTRANSPARENT_RAMP, _alwaysTrue, false, 0, getNewPositionAttribute(0f, 170f), 0));
        }

        // ramp bumpers
        table.registerElementAreaWH(fi(88f), fi(424f), fi(23f), fi(26f), new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, 711)).add(new SimpleMessageDescriptor(2, GameMessages.RAMP_BUMPER_GENERIC)).add(
                new SimpleMessageDescriptor(2, GameMessages.RAMP_BUMPER_TOP)), Assets.settings.solidBounce,
                Assets.settings.slingshotPushBack);
        // Each ramp bumper area sends 711, RAMP_BUMPER_GENERIC and its own id (405 top, 407 right,
        // 406 left). Through 711, ramp bumper hits also count for the bumper mission;
        // RAMP_BUMPER_GENERIC feeds the saloon bumper mission.
        table.registerElementAreaWH(fi(116f), fi(488f), fi(23f), fi(25f), new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, 711)).add(new SimpleMessageDescriptor(2, GameMessages.RAMP_BUMPER_GENERIC)).add(
                new SimpleMessageDescriptor(2, GameMessages.RAMP_BUMPER_RIGHT)), Assets.settings.solidBounce,
                Assets.settings.slingshotPushBack);
        table.registerElementAreaWH(fi(7f), fi(472f), fi(21f), fi(22f), new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, 711)).add(new SimpleMessageDescriptor(2, GameMessages.RAMP_BUMPER_GENERIC)).add(
                new SimpleMessageDescriptor(2, GameMessages.RAMP_BUMPER_LEFT)), Assets.settings.solidBounce,
                Assets.settings.slingshotPushBack);
        // Extra segment on TRANSPARENT_RAMP from 100, 537 with extent 34, -26, keeping balls from
        // lodging there.
        createCollidableSegment("segment to prevent ball from getting stuck in the ramp", 100, 537, 34, -26, TRANSPARENT_RAMP, null);

        // crossover ramp
        go = addGameObject("crossover ramp");
        zl = _zoneAssets.getLayer("ramp2");
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(RAMP_CROSSOVER)));
        // The crossover table takes fi(211) in the place where the transparent ramp takes fi(407),
        // and no element areas are registered on it.
        go.addBehaviour(new CollidableTableBehaviour(getNewBooleanAttribute(true), zl.solidPoints, zl.allowedPoints,
                zl.getMaskWidth(), zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(), Assets.settings.solidBounce, 1.25f, fi(43f),
                fi(211f), _zoneAssets.getScalingFactor(), zl.getBallRadius()));

        // ramp lid, shown or hidden on message 142 depending on its parameters
        go = addGameObject("lid");
        ZoneElement ze = _zoneAssets.getElement("ramp lid");
        // Starts false, so the lid stays hidden until a 142 whose parameters match the "show lid"
        // action.
        BooleanAttribute visible = getNewBooleanAttribute(false);
        go.addBehaviour(ze.getSingleGraphicalBehaviour(this, 0, 0, null, 501, visible, false, 0));
        // The two actions differ only in which parameter slot holds 2; one sets visible to 1 and
        // the other to 0. If either constructor throws, the trace is printed and loading continues
        // without that action.
        try {
            new SetAttributeAction(this, "show lid", 0, false, 142, 2f, -10297f, -10297f, -10297f, visible,
                    new float[] { 1f }, null);
            new SetAttributeAction(this, "hide lid", 0, false, 142, -10297f, 2f, -10297f, -10297f, visible,
                    new float[] { 0f }, null);
        }
        catch (ObjectCreationException e) {
            e.printStackTrace();
        }
    }

    /**
     * One ScorerBehaviour maps each listed id to points. It is built with 5, ALL_TOP_TRIGGER_HIT
     * and the shared multiplier attribute; 5 equals the highest bonus light threshold in
     * lightsInit.
     */
    protected void scoreInit() {
        go = addGameObject("scorer");
        ScorerBehaviour scorer = new ScorerBehaviour(5, GameMessages.ALL_TOP_TRIGGER_HIT, multiplier, false);
        // 711 comes from all seven bumper areas, 734 from the three slingshots, 725 from every
        // target and 743 from every rollover lane.
        scorer.addScoreMessage(711, 1450);
        scorer.addScoreMessage(GameMessages.STAGE_COACH_RAMP, 15000);
        scorer.addScoreMessage(GameMessages.BANK_HOLE, 20000);
        scorer.addScoreMessage(GameMessages.BANDIT_HOLE, 45800);
        scorer.addScoreMessage(743, 150);
        scorer.addScoreMessage(732, 90553);
        scorer.addScoreMessage(725, 2500);
        scorer.addScoreMessage(734, 750);
        scorer.addScoreMessage(GameMessages.MISSION_COMPLETED_GENERIC, 75000);
        scorer.addScoreMessage(GameMessages.INC_LANE_HOLE, 15000);
        scorer.addScoreMessage(GameMessages.RANCH_HOLE, 20000);
        // SALOON_BACKDOOR is the largest single award at 250000, ahead of BANDIT_MINIGAME_START at
        // 225000.
        scorer.addScoreMessage(GameMessages.SALOON_BACKDOOR, 250000);
        scorer.addScoreMessage(GameMessages.SALOON, 10060);
        scorer.addScoreMessage(GameMessages.ALL_BOTTOM_TRIGGER_HIT, 55000);
        scorer.addScoreMessage(GameMessages.ALL_TOP_TRIGGER_HIT, 31000);
        scorer.addScoreMessage(GameMessages.RANCH_TARGET_HIT, 45000);
        scorer.addScoreMessage(GameMessages.START_RANCH_MINIGAME, 65000);
        scorer.addScoreMessage(GameMessages.END_RANCH_MINIGAME, 175000);
        scorer.addScoreMessage(GameMessages.ALL_TARGETS_CENTER, 12500);
        scorer.addScoreMessage(GameMessages.ALL_TARGETS_RIGHT, 12500);
        scorer.addScoreMessage(GameMessages.ALL_TARGETS_LEFT, 12500);
        scorer.addScoreMessage(GameMessages.ALL_TARGETS_RAMP, 37500);
        scorer.addScoreMessage(GameMessages.BANDIT_MINIGAME_START, 225000);
        scorer.addScoreMessage(GameMessages.LANE_HOLE_ACTION, 75000);
        scorer.addScoreMessage(728, 137);
        scorer.addScoreMessage(GameMessages.BANDIT_MINIGAME_HIT, 12500);
        go.addBehaviour(scorer);

        // extra balls at score milestones, free ride once the ball score is reached
        LongCounterBehaviour scoreCounter = new LongCounterBehaviour(scoreAttr, 0, 0, 170, true, 0L, Long.MAX_VALUE);
        // 712 is the same id the Extra Ball cheat sends and the bonus sound is bound to.
        scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 712), 1000000, false);
        scoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 712), 10000000, false);
        LongCounterBehaviour currentBallScoreCounter =
                new LongCounterBehaviour(currentBallScore, 0, 0, 0, true, 0L, Long.MAX_VALUE);
        // 733 is the id lightsInit uses to switch off the shoot again light.
        currentBallScoreCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 733), freeRideScore, false);
        go.addBehaviour(scoreCounter);
        go.addBehaviour(currentBallScoreCounter);
        // The game score counter is reset with each new game; the ball score counter and the
        // scorer are reset with each new ball.
        resetOnNewGame.add(scoreCounter);
        resetOnNewBall.add(currentBallScoreCounter);
        resetOnNewBall.add(scorer);
    }

    /**
     * Draws the floor and builds the main table collision from the default layer, with bumper and
     * slingshot areas. Outside full screen mode it also adds the overlay pieces and the under-ball
     * floor.
     */
    protected void tableInit() throws GameEngineLoadingException {
        go = addGameObject("table");
        ZoneLayer zl = _zoneAssets.getLayer("default");
        PositionAttribute pos = getNewPositionAttribute(0f, 0f);
        XBitmap floor = zl.floor;
        // Full screen mode swaps only the floor bitmap; collision still uses the default layer's
        // points and mask.
        if (GameEngine.Settings.isFSRenderer())
            floor = _zoneAssets.getBitmap("fullscreen_table2_default_floor");
        go.addBehaviour(new SingleBitmapGraphicalBehaviour(floor, floor.getWidth(), floor.getHeight(), 0f, 0f, true,
                getNewPositionAttribute(0f, 0f), null, 200, getNewBooleanAttribute(true), false, 0, pos, 0, false));
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)));
        CollidableTableBehaviour table =
                new CollidableTableBehaviour(getNewBooleanAttribute(true), zl.solidPoints, zl.allowedPoints, zl.getMaskWidth(),
                        zl.getMaskHeight(), zl.getMaskX(), zl.getMaskY(), Assets.settings.solidBounce, 1.25f, safeX, safeY,
                        _zoneAssets.getScalingFactor(), zl.getBallRadius());

        // bumpers
        table.registerElementAreaWH(fi(253f), fi(303f), fi(55f), fi(59f), new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, 711)).add(new SimpleMessageDescriptor(2, GameMessages.BUMPER_TOP_LEFT_HIT)),
                Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
        // Bumper areas send 711 plus their own id (476, 478, 477, 401). The big bumper's push back
        // is 2.3 times the standard one.
        table.registerElementAreaWH(fi(363f), fi(389f), fi(57f), fi(55f), new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, 711)).add(new SimpleMessageDescriptor(2, GameMessages.BUMPER_BOTTOM_HIT)),
                Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
        table.registerElementAreaWH(fi(426f), fi(263f), fi(37f), fi(51f), new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, 711)).add(new SimpleMessageDescriptor(2, GameMessages.BUMPER_TOP_RIGHT_HIT)),
                Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
        table.registerElementAreaWH(fi(56f), fi(526f), fi(52f), fi(61f), new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, 711)).add(new SimpleMessageDescriptor(2, GameMessages.BIG_BUMPER_HIT)),
                Assets.settings.bumperBounce, 2.3f * Assets.settings.slingshotPushBack);

        // slingshots
        table.registerElementAreaWH(fi(128f), fi(625f), fi(60f), fi(96f), new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, 734)).add(new SimpleMessageDescriptor(2, GameMessages.LEFT_SLINGSHOT)),
                Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
        // Slingshot areas send 734 plus 409, 410 or 479.
        table.registerElementAreaWH(fi(398f), fi(625f), fi(42f), fi(96f), new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, 734)).add(new SimpleMessageDescriptor(2, GameMessages.RIGHT_SLINGSHOT)),
                Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
        table.registerElementAreaWH(fi(276f), fi(416f), fi(80f), fi(54f), new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, 734)).add(new SimpleMessageDescriptor(2, GameMessages.SLINGSHOT_CENTER_HIT)),
                Assets.settings.bumperBounce, Assets.settings.slingshotPushBack);
        go.addBehaviour(table);

        // the full screen floor already contains these elements
        if (!GameEngine.Settings.isFSRenderer()) {
            go = addGameObject("various elements");
            go.addBehaviour(_zoneAssets.getElement("trans over trigger").getSingleGraphicalBehaviour(this, 0, 0, null, 299,
                    _alwaysTrue, false, 0));
            go.addBehaviour(_zoneAssets.getElement("trans over door").getSingleGraphicalBehaviour(this, 0, 0, null, 299,
                    _alwaysTrue, false, 0));
            go.addBehaviour(_zoneAssets.getElement("trans over bumper").getSingleGraphicalBehaviour(this, 0, 0, null, 299,
                    _alwaysTrue, false, 0));
            go.addBehaviour(_zoneAssets.getElement("trans over targets").getSingleGraphicalBehaviour(this, 0, 0, null, 299,
                    _alwaysTrue, false, 0));
            // This is the only assignment to underBall, so it stays null in full screen mode.
            ZoneElement ze = _zoneAssets.getElement("floor under ramp");
            underBall =
                    new UnderBallLevelGraphicalBehaviour(0, 201, _alwaysTrue, ze.getBitmap(), ze.getX(), ze.getY(), ze.getBitmap()
                            .getWidth(), ze.getBitmap().getHeight());
            go.addBehaviour(underBall);
        }
    }

    /**
     * Bonus lights 2x to 5x are tied to 171 with thresholds 2 to 5 and reset with each new ball.
     */
    protected void lightsInit() throws GameEngineLoadingException {
        // bonus multiplier lights
        createSwitchableBitmapOnLargerThan("bonus 2x on", 36, 0x7ff, 0, resetOnNewBall, 201, 171, 2);
        createSwitchableBitmapOnLargerThan("bonus 3x on", 36, 0x7ff, 0, resetOnNewBall, 201, 171, 3);
        createSwitchableBitmapOnLargerThan("bonus 4x on", 36, 0x7ff, 0, resetOnNewBall, 201, 171, 4);
        createSwitchableBitmapOnLargerThan("bonus 5x on", 36, 0x7ff, 0, resetOnNewBall, 201, 171, 5);

        // shoot again light, turned off once the free ride score of the ball is reached
        go = addGameObject("shoot again on");
        BooleanAttribute visible = getNewBooleanAttribute(true);
        go.addBehaviour(_zoneAssets.getElement("shoot again on").getSingleGraphicalBehaviour(this, 0, 0, null, 201, visible,
                false, 0));
        // If the action cannot be built, only the stack trace is printed and loading continues.
        try {
            new SetAttributeAction(this, "turn off relaunch light", 0, false, 733, -10297f, -10297f, -10297f, -10297f, visible,
                    new float[] { 0f }, null);
        }
        catch (ObjectCreationException e) {
            e.printStackTrace();
        }
        resetOnNewBall.add(go);
    }

    /**
     * The four arrays are parallel: index i gives the hit id, light asset, z order and above layer
     * of one timed animation. All four must keep the same length of ten.
     */
    protected void bumperInit() throws GameEngineLoadingException {
        int[] onMsg =
                new int[] { GameMessages.BIG_BUMPER_HIT, GameMessages.BUMPER_BOTTOM_HIT, GameMessages.BUMPER_TOP_LEFT_HIT,
                        GameMessages.BUMPER_TOP_RIGHT_HIT, GameMessages.SLINGSHOT_CENTER_HIT,
                        GameMessages.LEFT_SLINGSHOT, GameMessages.RIGHT_SLINGSHOT, GameMessages.RAMP_BUMPER_LEFT,
                        GameMessages.RAMP_BUMPER_RIGHT, GameMessages.RAMP_BUMPER_TOP };

        String[] names =
                new String[] { "roundbumper 4 on", "roundbumper 3 on", "roundbumper 2 on", "roundbumper 1 on",
                        "center slingshot on", "left slingshot on", "right slingshot on", "roundbumper small 2 on",
                        "roundbumper small 3 on", "roundbumper small 1 on" };

        // Z 250 for the seven main-table elements and 350 for the three ramp bumpers, which are
        // the ball z orders of their levels in preInit.
        int[] zorder = new int[] { 250, 250, 250, 250, 250, 250, 250, 350, 350, 350 };

        // Only the big bumper, the bottom bumper and the two side slingshots draw under
        // aboveFloor.
        AboveLayer[] elementAboves =
                new AboveLayer[] { aboveFloor, aboveFloor, null, null, null, aboveFloor, aboveFloor, null, null, null };

        for (int i = 0; i < names.length; i++)
            if (names[i] != null) {
                // Each animation is keyed on its element's hit id with 0.15 as its time, and is
                // reset with each new game.
                GameObject hit = createTimedAnimation(names[i], 36, 36, 0x7ff, 0, resetOnNewGame, zorder[i], elementAboves[i], onMsg[i], .15f);
                resetOnNewGame.add(hit);
            }
    }

    /**
     * Builds the right pin and three doors: the right door with its trigger area, the left door
     * with the segment that raises it, and the ramp door.
     */
    protected void pinsInit() throws GameEngineLoadingException {
        // The pin sends RIGHT_PIN_HIT (the pin sound) and a type 1 message 74 with 0 and a random
        // value between -800 and -600.
        createPin("bottom right", resetOnNewGame, 506, 866, 32, 0, 0, new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, GameMessages.RIGHT_PIN_HIT)).add(
                new VariableMessageDescriptor(1, 74, new RandomValue(0), new RandomValue(-800, -600), null, null)));
        // Keyed on RAISE_RIGHT_PIN_WALL and built with ALL_TARGETS_RIGHT. This door and the left
        // door reset with each new ball; the ramp door resets only with each new game.
        createDoor("right door", 36, 36, 0x7ff, 0, resetOnNewBall, 201, 0, 35, -25, GameMessages.RAISE_RIGHT_PIN_WALL,
                GameMessages.ALL_TARGETS_RIGHT, false, null, null, 0, 0);
        // Area 32 by 96 at 506, 769, built with 412 (RIGHT_PIN_HIT) and 437, sending
        // RAISE_RIGHT_PIN_WALL.
        createReverseTriggerArea("right pin wall trigger area", 36, 0x7ff, 0, resetOnNewGame, 0,
                506, 769, 32, 96, 412, 437, new SimpleMessageDescriptor(2, GameMessages.RAISE_RIGHT_PIN_WALL));
        createDoor("left door", 36, 36, 0x7ff, 0, resetOnNewBall, 201, 0, 35, 25, GameMessages.RAISE_LEFT_WALL,
                GameMessages.ALL_TARGETS_LEFT, false, aboveFloor, null, 0, 0);
        // The ramp door is on level 1 at z 301. It is built with RAISE_RAMP_WALL, which the top of
        // the transparent ramp sends, and with ALL_TARGETS_RAMP.
        createDoor("door closed", 36, 36, 0x7ff, 0, resetOnNewGame, 301, 1, 35, -25, GameMessages.RAISE_RAMP_WALL,
                GameMessages.ALL_TARGETS_RAMP, true, null, null, 0, 0);
        // Segment at 9, 808, 29 wide on level 0, sending RAISE_LEFT_WALL, the id the left door is
        // built with.
        createTriggerableSegment("close door segment", 9, 808, 29, 0, 0,
                new SimpleMessageDescriptor(2, GameMessages.RAISE_LEFT_WALL));
    }

    /**
     * Creates two main flippers on level 0 and two small flippers on level 1 at z 301. The left
     * pair shares 723 and 709, and the right pair shares 724 and 710.
     */
    protected void flipperInit() throws GameEngineLoadingException {
        // left flipper
        ZoneElement ze = _zoneAssets.getElement("left flipper");
        go = createFlipper(ze, 36, 0x7ff, 4, 0, 201, 0, 723, 709, (byte) 0, 0, 0, false, null);
        resetOnNewGame.add(go);

        // right flipper
        ze = _zoneAssets.getElement("right flipper");
        go = createFlipper(ze, 36, 0x7ff, 4, 0, 201, 1, 724, 710, (byte) 1, 8, 1, false, null);
        resetOnNewGame.add(go);

        // Indexed by _df below, so _df must be 0 or 1; any other value throws
        // ArrayIndexOutOfBoundsException.
        int[] smallFlippersOffset = new int[2];
        smallFlippersOffset[0] = 0;
        smallFlippersOffset[1] = 9;

        // small left flipper
        ze = _zoneAssets.getElement("small left flipper");
        go =
                createFlipper(ze, 36, 0x7ff, 4, 1, 301, 4, 723, 709, (byte) 0, 0,
                        smallFlippersOffset[_df],
                        false, null);
        resetOnNewGame.add(go);

        // small right flipper
        ze = _zoneAssets.getElement("small right flipper");
        go =
                createFlipper(ze, 36, 0x7ff, 4,
                        1, 301, 5, 724, 710, (byte) 1, 0,
                        smallFlippersOffset[_df],
                        false, null);
        resetOnNewGame.add(go);

        // lines that keep balls from getting stuck on the raised flippers
        createCollidableSegment("lines to prevent balls from getting stuck on the flippers when they are up", 191, 815, 10, 7, 0, null);
        // The main-table segments at 191, 815 and 379, 814 mirror each other with slopes 7 and -7.
        // The next two are on level 1, beside the small flippers.
        createCollidableSegment("lines to prevent balls from getting stuck on the flippers when they are up", 379, 814, 10, -7, 0, null);

        createCollidableSegment("lines to prevent balls from getting stuck on the flippers when they are up", 111, 556, 12, -3, 1, null);
        createCollidableSegment("lines to prevent balls from getting stuck on the flippers when they are up", 5, 555, 6, 5, 1, null);
    }

    /**
     * Each row is {0, y, 56, y + 7}: 35 to 42, 28 to 35, 17 to 24, 5 to 12 and -2 to 5. Both gates
     * receive this same array object, so changing it affects both.
     */
    protected void gatesInit() throws GameEngineLoadingException {
        int[][] gatesValues = new int[5][];
        gatesValues[0] = new int[] { 0, 35, 56, 42 };
        gatesValues[1] = new int[] { 0, 28, 56, 35 };
        gatesValues[2] = new int[] { 0, 17, 56, 24 };
        gatesValues[3] = new int[] { 0, 5, 56, 12 };
        gatesValues[4] = new int[] { 0, -2, 56, 5 };
        // Each gate sends 727, bound to the gate sound, and is built with 728, which scores 137.
        createGate("gate 1", 36, 0x7ff, 0, 2, 300, resetOnNewGame, 0, gatesValues, new Vector(
                4f,
                -42f),
                new SimpleMessageDescriptor(2, 727), 728, null);

        createGate("gate 2", 36, 0x7ff, 0, 2, 300, resetOnNewGame, 0, gatesValues, new Vector(
                4f,
                -42f),
                new SimpleMessageDescriptor(2, 727), 728, null);

    }

    /**
     * Builds the shootout add-on, the matrix display that hosts it, and the table of ids that show
     * matrix texts 260 to 277. Each text is shown for 5 * 1000 = 5000.
     */
    protected void matrixInit() throws AssetNotFoundException {
        // minigame : shoot out !
        go = addGameObject("shootout minigame", 16/*zorder*/, 0x90/*stateLayers*/, 0x10/*stateInput*/);

        // 0x10 is 16, the state that 528 leads to from state 4. The layer mask 0x90 adds 0x80,
        // which is state 128.
        BooleanAttribute visible = getNewBooleanAttribute(false);
        go.addBehaviour(new SwitchBehaviour(visible, GameMessages.BANDIT_MINIGAME_START, GameMessages.BANDIT_MINIGAME_END,
                null));

        XBitmap background = _zoneAssets.getBitmap("shootout_background");
        // Shown from BANDIT_MINIGAME_START to BANDIT_MINIGAME_END. It sends BANDIT_MINIGAME_HIT,
        // worth 12500 and played as a gun shot.
        ShootoutMatrixAddOn shootoutAddOn =
                new ShootoutMatrixAddOn(visible, background.getWidth(), background.getHeight(),
                        background, _zoneAssets.getBitmap("shootout_title"), _zoneAssets.getBitmap("shootout_bandit"),
                        _zoneAssets.getBitmap("shootout_cowboy"), _zoneAssets.getBitmap("shootout_barrel"),
                        _zoneAssets.getBitmap("shootout_fence"), _zoneAssets.getBitmap("shootout_fire"),
                        _zoneAssets.getBitmap("shootout_timer"), _zoneAssets.getBitmap("shootout_timer_bar"),
                        _zoneAssets.getBitmap("mask2"), Assets.matrix, this, new SimpleMessageDescriptor(2,
                                GameMessages.BANDIT_MINIGAME_HIT), GameMessages.BANDIT_MINIGAME_START,
                        GameMessages.BANDIT_MINIGAME_END, 32, Assets.Fonts.scoreFont, _df);

        go.addBehaviour(shootoutAddOn);

        createMatrixDisplay(screenWidth, screenHeight, new MatrixAddOn[] { shootoutAddOn }, resetOnNewGame, 850, ballsLeft);

        // texts shown on the matrix display for game messages
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(452, false, 260, 5 * 1000));
        // 725 is sent by every target hit, so each target hit brings up text 261.
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(725, false, 261, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(513, false, 262, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(511, false, 263, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(732, false, 264, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(501, false, 265, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(523, false, 266, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(512, false, 267, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(509, false, 268, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(450, false, 269, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(466, false, 270, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(455, false, 271, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(456, false, 272, 5 * 1000));
        // The target group ids share texts: 436, 434 and 435 show 273, while the ramp group's 433
        // shows 274.
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(436, false, 273, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(434, false, 273, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(435, false, 273, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(433, false, 274, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(528, false, 275, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(527, false, 276, 5 * 1000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(753, false, 277, 5 * 1000));

    }

    /**
     * Creates four capture holes, each sending 767 and a counting id. It then builds the
     * multiball, ranch, lane and bandit counters with their lights, and the lane hole actions that
     * advance the other three counters.
     */
    protected void holesInit() throws GameEngineLoadingException {
        // create the capture holes & counters

        int holeTopX = 535;
        int holeTopY = 42;

        // The ranch hole at 22, 881 sends RANCH_HOLE, then a 141 holding the top left hole's
        // holeTopX and holeTopY, then INC_RANCH.
        createCaptureHole("hole bottom left", resetOnNewGame, 22, 881, 9, 0, new MessageDescriptorBag().add(
                new SimpleMessageDescriptor(2, 767)).add(
                new SimpleMessageDescriptor(2, GameMessages.RANCH_HOLE)).add(
                new VariableMessageDescriptor(1, 141, new PackedIntValue(fi(holeTopX), fi(holeTopY)),
                        new RandomValue(1.5f),
                        new PackedIntValue(-500, -300, -50, -50), new RandomValue(0f))).add(
                new SimpleMessageDescriptor(2, GameMessages.INC_RANCH)));

        // The lane hole sends a type 5 message 72, then 767, INC_LANE_HOLE, and a 73 with 67, 719,
        // one step from its own 66, 720.
        createCaptureHole("hole left inside lane", resetOnNewGame, 66, 720, 7, 0, new MessageDescriptorBag().add(
                new VariableMessageDescriptor(5, 72, new RandomValue(1.5f),
                        new RandomValue(200f, 800f), new RandomValue(350f))).add(
                new SimpleMessageDescriptor(2, 767)).add(
                new SimpleMessageDescriptor(2, GameMessages.INC_LANE_HOLE)).add(
                new SimpleMessageDescriptor(1, 73, fi(67f), fi(719f))));

        // The top left hole sends BANDIT_HOLE, a 72, a 73 with its own position, and INC_BANDIT.
        // Its triggerable's active attribute is used below.
        GameObject hole =
                createCaptureHole("hole top left", resetOnNewGame, holeTopX, holeTopY, 7, 0, new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(2, 767)).add(
                        new SimpleMessageDescriptor(2, GameMessages.BANDIT_HOLE)).add(
                        new VariableMessageDescriptor(5, 72, new RandomValue(1.5f),
                                new RandomValue(-50f, 50f), new RandomValue(500f, 700f))).add(
                        new SimpleMessageDescriptor(1, 73, fi(holeTopX), fi(holeTopY))).add(
                        new SimpleMessageDescriptor(2, GameMessages.INC_BANDIT)), true, false);

        // trigger in front of the bandit hole that reactivates it
        GameObject triggerHole = addGameObject("bandit trigger activate");
        // toActivate is the hole's own active attribute object, so the behaviour below writes
        // directly into the hole.
        BooleanAttribute toActivate = hole.getTriggerableBehaviour().getActiveAttribute();

        DimensionAttribute size = getNewDimensionAttribute(0, fi(30f));
        // A zero-width, 30-high area at 485, 14 on the main table sends ACTIVATE_BANDIT_HOLE.
        // AutoActivateBehaviour is keyed on that id with 2 and works on the hole's attribute.
        triggerHole.addBehaviour(new TriggerableBehaviour(this, _alwaysTrue, getNewPositionAttribute(fi(485f), fi(14f)), size,
                new SimpleMessageDescriptor(2, GameMessages.ACTIVATE_BANDIT_HOLE), 2, true, getNewBooleanAttribute(false)));
        triggerHole.addBehaviour(new AutoActivateBehaviour(GameMessages.ACTIVATE_BANDIT_HOLE, true, 2f, toActivate, getNewFloatAttribute(0)));

        triggerHole.addBehaviour(new ShapeBehaviour(
                new SegmentShape(size, 0, fi(30f))));
        triggerHole.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)));

        /*---------------  COUNTER FOR BANK HOLE ---------------------*/

        GameObject bankHole =
                createCaptureHole("hole bank", resetOnNewGame, 474, 205, 7, 0, new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(2, 767)).add(
                        new VariableMessageDescriptor(1, 141, new PackedIntValue(fi(474f), fi(205f)), new RandomValue(1.5f),
                                new PackedIntValue(0, 0), new RandomValue(2f))).add(
                        new SimpleMessageDescriptor(2, GameMessages.BANK_HOLE)).add(
                        new SimpleMessageDescriptor(2, GameMessages.INC_MULTIBALL)));

        // Each BANK_HOLE message resets the bank hole object.
        ResetAction resetOnBallOutOfBankHole =
                new ResetAction(this, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, GameMessages.BANK_HOLE,
                        -10297f, -10297f, -10297f, -10297f);
        resetOnBallOutOfBankHole.add(bankHole);

        go = addGameObject("Multiball");
        resetOnNewGame.add(go);

        // Initial counter / msgInc / msgReset
        IntCounterBehaviour multiBallCounter = new IntCounterBehaviour(getNewIntAttribute(0), GameMessages.INC_MULTIBALL, 0,
                GameMessages.MULTIBALL_COUNTER);
        // Example: the first bank visit brings the count to 1 (the star light with threshold 1).
        // The second brings it to 2 and raises MULTIBALL_ALMOST. The third brings it to 3 and
        // raises 732, the multiball id.
        multiBallCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.MULTIBALL_ALMOST), 2, false);
        multiBallCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, 732), 3, true);

        go.addBehaviour(multiBallCounter);

        BooleanAttribute[] lights = new BooleanAttribute[2];
        try {
            lights[0] =
                    createSwitchableBitmapOnLargerThan("top star light 1 on", 36, 0x7ff, 0, resetOnNewGame, 201, GameMessages.MULTIBALL_COUNTER, 1, aboveFloor).getSingleBitmapBehaviour().getVisibleFlag();

            lights[1] =
                    createSwitchableBitmapOnLargerThan("top star light 2 on", 36, 0x7ff, 0, resetOnNewGame, 201, GameMessages.MULTIBALL_COUNTER, 2, aboveFloor).getSingleBitmapBehaviour().getVisibleFlag();
        }
        catch (ObjectCreationException e) {
            e.printStackTrace();
        }
        // Animates the two star attributes from MULTIBALL_ALMOST until 732. If creating a light
        // failed above, its slot in lights stays null.
        go.addBehaviour(new OnOffAnimationBehaviour(lights, GameMessages.MULTIBALL_ALMOST, 732, .3f/* duration */,
                getNewFloatAttribute(.0f/* movieTime */), 0/* startDelay */, null/* animationAlarmTime */, -1/* bouncingTimes */,
                getNewIntAttribute(0)/* currentBounce */, false/* haltOnAttributeEqualsBouncingBounce */, true/* allowAnimationResetFromStart */));

        // 732 sends 769 twice; 769 is the value preInit stores in msgAddMultiBall.
        new MessageAction(this, null, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, 732,
                -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(2, 769)).add(
                        new SimpleMessageDescriptor(2, 769)), null, null, go);

        /*---------------  COUNTER FOR RANCH HOLE ---------------------*/

        go = addGameObject("ranch triggers");
        resetOnNewGame.add(go);

        // Initial counter / msgInc / msgReset
        IntCounterBehaviour ranchCounter = new IntCounterBehaviour(getNewIntAttribute(0), GameMessages.INC_RANCH, 0, GameMessages.RANCH_COUNTER);
        // 2 raises RANCH_ALMOST and 3 raises TRY_START_RANCH_MINIGAME. ranchInit only turns that
        // into a start while ranchInactive is set.
        ranchCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.RANCH_ALMOST), 2, false);
        ranchCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.TRY_START_RANCH_MINIGAME), 3, true);

        go.addBehaviour(ranchCounter);

        lights = new BooleanAttribute[2];
        lights[0] =
                createSwitchableBitmapOnLargerThan("bottom star light 1 on", 36, 0x7ff, 0, resetOnNewGame, 201, GameMessages.RANCH_COUNTER, 1, null).getSingleBitmapBehaviour().getVisibleFlag();

        lights[1] =
                createSwitchableBitmapOnLargerThan("bottom star light 2 on", 36, 0x7ff, 0, resetOnNewGame, 201, GameMessages.RANCH_COUNTER, 2, null).getSingleBitmapBehaviour().getVisibleFlag();

        go.addBehaviour(new OnOffAnimationBehaviour(lights, GameMessages.RANCH_ALMOST, GameMessages.TRY_START_RANCH_MINIGAME, .3f, // duration
                getNewFloatAttribute(.0f/* movieTime */), 0/* startDelay */, null/* animationAlarmTime */, -1/* bouncingTimes */,
                getNewIntAttribute(0)/* currentBounce */, false/* haltOnAttributeEqualsBouncingBounce */, true/* allowAnimationResetFromStart */));

        /*---------------  COUNTER FOR LANE HOLE ---------------------*/

        go = addGameObject("lane hole");
        resetOnNewGame.add(go);

        // Initial counter / msgInc / msgReset
        IntCounterBehaviour laneCounter = new IntCounterBehaviour(getNewIntAttribute(0), GameMessages.INC_LANE_HOLE, 0, GameMessages.LANE_HOLE_COUNTER);
        // 2 raises LANE_HOLE_ALMOST and 3 raises LANE_HOLE_ACTION, which is worth 75000, plays the
        // ding and shows matrix text 276.
        laneCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.LANE_HOLE_ALMOST), 2, false);
        laneCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.LANE_HOLE_ACTION), 3, true);

        go.addBehaviour(laneCounter);

        lights = new BooleanAttribute[2];
        lights[0] =
                createSwitchableBitmapOnLargerThan("start light lane 1 on", 36, 0x7ff, 0, resetOnNewGame, 201, GameMessages.LANE_HOLE_COUNTER, 1, null).getSingleBitmapBehaviour().getVisibleFlag();

        lights[1] =
                createSwitchableBitmapOnLargerThan("start light lane 2 on", 36, 0x7ff, 0, resetOnNewGame, 201, GameMessages.LANE_HOLE_COUNTER, 2, null).getSingleBitmapBehaviour().getVisibleFlag();

        go.addBehaviour(new OnOffAnimationBehaviour(lights, GameMessages.LANE_HOLE_ALMOST, GameMessages.LANE_HOLE_ACTION,
                .3f, // duration
                getNewFloatAttribute(.0f/* movieTime */), 0/* startDelay */, null/* animationAlarmTime */, -1/* bouncingTimes */,
                getNewIntAttribute(0)/* currentBounce */, false/* haltOnAttributeEqualsBouncingBounce */, true/* allowAnimationResetFromStart */));

        // the lane hole action advances each counter that is not already one step from its goal
        BooleanAttribute banditNotAlmost = getNewBooleanAttribute(/* value = */true);

        // Each not-almost flag starts true and gates one action on LANE_HOLE_ACTION. The flag
        // drops on its counter's ALMOST id and rises on its completion id. Example: ranch at 1;
        // lane action, INC_RANCH, 2, RANCH_ALMOST clears ranchNotAlmost. The next lane action
        // skips the ranch, so its last step must come from the ranch hole.
        new MessageAction(this, banditNotAlmost, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, GameMessages.LANE_HOLE_ACTION,
                -10297f, -10297f, -10297f, -10297f, new SimpleMessageDescriptor(2, GameMessages.INC_BANDIT), null, null, go);
        try {
            new SetAttributeAction(this, null, "turn bandit switch off for inside lane hole", 0, false,
                    GameMessages.BANDIT_ALMOST, -10297f, -10297f, -10297f, -10297f, banditNotAlmost, new float[] { 0f }, null);

            // The bandit flag comes back on BANDIT_MINIGAME_START, the bandit counter's value 4.
            new SetAttributeAction(this, null, "turn bandit switch on for inside lane hole", 0, false,
                    GameMessages.BANDIT_MINIGAME_START, -10297f, -10297f, -10297f, -10297f, banditNotAlmost, new float[] { 1f }, null);
        }
        catch (ObjectCreationException e) {
            e.printStackTrace();
        }
        BooleanAttribute ranchNotAlmost = getNewBooleanAttribute(/* value = */true);
        new MessageAction(this, ranchNotAlmost, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, GameMessages.LANE_HOLE_ACTION,
                -10297f, -10297f, -10297f, -10297f, new SimpleMessageDescriptor(2, GameMessages.INC_RANCH), null, null, go);
        try {
            new SetAttributeAction(this, null, "turn ranch switch off for inside lane hole", 0, false,
                    GameMessages.RANCH_ALMOST, -10297f, -10297f, -10297f, -10297f, ranchNotAlmost, new float[] { 0f }, null);
            new SetAttributeAction(this, null, "turn ranch switch on for inside lane hole", 0, false,
                    GameMessages.START_RANCH_MINIGAME, -10297f, -10297f, -10297f, -10297f, ranchNotAlmost, new float[] { 1f }, null);

        }
        catch (ObjectCreationException e) {
            e.printStackTrace();
        }

        BooleanAttribute bankNotAlmost = getNewBooleanAttribute(/* value = */true);
        new MessageAction(this, bankNotAlmost, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, GameMessages.LANE_HOLE_ACTION,
                -10297f, -10297f, -10297f, -10297f, new SimpleMessageDescriptor(2, GameMessages.INC_MULTIBALL), null, null, go);
        try {
            new SetAttributeAction(this, null, "turn bank switch off for inside lane hole", 0, false,
                    GameMessages.MULTIBALL_ALMOST, -10297f, -10297f, -10297f, -10297f, bankNotAlmost, new float[] { 0f }, null);
            // The bank flag comes back on 732, the multiball counter's value 3.
            new SetAttributeAction(this, null, "turn bank switch on for inside lane hole", 0, false,
                    732, -10297f, -10297f, -10297f, -10297f, bankNotAlmost, new float[] { 1f }, null);
        }
        catch (ObjectCreationException e) {
            e.printStackTrace();
        }

        /*---------------  COUNTER FOR BANDIT HOLE MINIGAME ---------------------*/

        go = addGameObject("bandit hole");
        resetOnNewGame.add(go);

        // Initial counter / msgInc / msgReset
        IntCounterBehaviour banditCounter = new IntCounterBehaviour(getNewIntAttribute(0), GameMessages.INC_BANDIT, 0, GameMessages.BANDIT_COUNTER);
        // The bandit counter takes one step more than the others: 3 raises BANDIT_ALMOST and 4
        // raises BANDIT_MINIGAME_START. That id also moves state 4 to 16 and scores 225000. Its
        // three bullet lights use thresholds 1 to 3.
        banditCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.BANDIT_ALMOST), 3, false);
        banditCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.BANDIT_MINIGAME_START), 4, true);

        go.addBehaviour(banditCounter);

        lights = new BooleanAttribute[3];
        try {
            lights[0] =
                    createSwitchableBitmapOnLargerThan("bullet light 1 on", 36, 0x7ff, 0, resetOnNewGame, 201, GameMessages.BANDIT_COUNTER, 1, null).getSingleBitmapBehaviour().getVisibleFlag();

            lights[1] =
                    createSwitchableBitmapOnLargerThan("bullet light 2 on", 36, 0x7ff, 0, resetOnNewGame, 201, GameMessages.BANDIT_COUNTER, 2, null).getSingleBitmapBehaviour().getVisibleFlag();

            lights[2] =
                    createSwitchableBitmapOnLargerThan("bullet light 3 on", 36, 0x7ff, 0, resetOnNewGame, 201, GameMessages.BANDIT_COUNTER, 3, null).getSingleBitmapBehaviour().getVisibleFlag();

        }
        catch (ObjectCreationException e1) {
            e1.printStackTrace();
        }

        go.addBehaviour(
        new OnOffAnimationBehaviour(lights, GameMessages.BANDIT_ALMOST, GameMessages.BANDIT_MINIGAME_START, 0.3f, // duration
                getNewFloatAttribute(.0f/* movieTime */), 0/* startDelay */, null/* animationAlarmTime */, -1/* bouncingTimes */,
                getNewIntAttribute(0)/* currentBounce */, false/* haltOnAttributeEqualsBouncingBounce */, true/* allowAnimationResetFromStart */));

    }

    protected void miniGameInit() {
    }

    /**
     * Builds the mission selection. Three flags on the center targets feed a selector on
     * CHECK_MISSION_SELECT that lights one of six mission lights and writes selectedMission. A
     * starter on STAGE_COACH_RAMP reads the same flags and selectedMission to start that mission.
     * The method then builds each mission.
     */
    protected void missionInit() throws GameEngineLoadingException {
        GameObject go = addGameObject("mission selector");
        MessageDescriptor msgCheckMissionSelect = new SimpleMessageDescriptor(2, GameMessages.CHECK_MISSION_SELECT);

        // create the mission switches, one per center target
        BooleanAttribute missionFlag1 = getNewBooleanAttribute(false);
        // Flag 1 is CENTER_BOTTOM (419), flag 2 CENTER_CENTER (420) and flag 3 CENTER_TOP (421).
        // All three turn off on ALL_TARGETS_CENTER, and each sends CHECK_MISSION_SELECT.
        SwitchBehaviour missionSwitch1 = new SwitchBehaviour(missionFlag1, GameMessages.TARGET_HIT + Targets.CENTER_BOTTOM, GameMessages.ALL_TARGETS_CENTER, msgCheckMissionSelect);
        BooleanAttribute missionFlag2 = getNewBooleanAttribute(false);
        SwitchBehaviour missionSwitch2 = new SwitchBehaviour(missionFlag2, GameMessages.TARGET_HIT + Targets.CENTER_CENTER, GameMessages.ALL_TARGETS_CENTER, msgCheckMissionSelect);
        BooleanAttribute missionFlag3 = getNewBooleanAttribute(false);
        SwitchBehaviour missionSwitch3 = new SwitchBehaviour(missionFlag3, GameMessages.TARGET_HIT + Targets.CENTER_TOP, GameMessages.ALL_TARGETS_CENTER, msgCheckMissionSelect);

        // create the 6 mission lights
        BooleanAttribute[] missionsLight = new BooleanAttribute[6];

        String[] lightNames =
                new String[] { "cheyenne light on", "topeka light on", "grand junction light on", "armarillo light on",
                        "santa fe light on", "nuevo laredo light on" };
        AboveLayer[] elementAboves = new AboveLayer[] { aboveFloor, null, null, null, null, null };

        // Light i turns on at SELECT_MISSION + i (482 to 487); every light turns off at
        // CLEAR_SELECTED_MISSION.
        for (int i = 0; i < 6; i++) {
            missionsLight[i] = getNewBooleanAttribute(false);
            ZoneElement light = _zoneAssets.getElement(lightNames[i]);
            go.addBehaviour(light.getSingleGraphicalBehaviour(this, 0, 0, elementAboves[i], 201, missionsLight[i], false, 0));

            go.addBehaviour(new SwitchBehaviour(missionsLight[i], GameMessages.SELECT_MISSION + i,
                    GameMessages.CLEAR_SELECTED_MISSION, null));
        }

        MessageDescriptor msgClear = new SimpleMessageDescriptor(2, GameMessages.CLEAR_SELECTED_MISSION);
        MessageDescriptor msgSelectGeneric = new SimpleMessageDescriptor(2, GameMessages.SELECT_MISSION_GENERIC);
        // Seven bags in the selector's index order. Index 0 only clears. Indices 1 to 6 clear,
        // send SELECT_MISSION_GENERIC and select light 0, 3, 2, 1, 5 and 4. messagesStart below
        // must keep the same index-to-offset mapping.
        MessageDescriptor[] messages =
                new MessageDescriptor[] {

                new MessageDescriptorBag().add(msgClear),
                        new MessageDescriptorBag().add(msgClear).add(msgSelectGeneric).add(
                                new SimpleMessageDescriptor(2, GameMessages.SELECT_MISSION)),
                        new MessageDescriptorBag().add(msgClear).add(msgSelectGeneric).add(
                                new SimpleMessageDescriptor(2, GameMessages.SELECT_MISSION + 3)),
                        new MessageDescriptorBag().add(msgClear).add(msgSelectGeneric).add(
                                new SimpleMessageDescriptor(2, GameMessages.SELECT_MISSION + 2)),
                        new MessageDescriptorBag().add(msgClear).add(msgSelectGeneric).add(
                                new SimpleMessageDescriptor(2, GameMessages.SELECT_MISSION + 1)),
                        new MessageDescriptorBag().add(msgClear).add(msgSelectGeneric).add(
                                new SimpleMessageDescriptor(2, GameMessages.SELECT_MISSION + 5)),
                        new MessageDescriptorBag().add(msgClear).add(msgSelectGeneric).add(
                                new SimpleMessageDescriptor(2, GameMessages.SELECT_MISSION + 4)) };

        // selectorActive starts true and selectedMission starts at 0. The starter reads the same
        // selectedMission object.
        BooleanAttribute selectorActive = getNewBooleanAttribute(true);
        selectedMission = getNewIntAttribute(0);
        BinarySelectorBehaviour selector =
                new BinarySelectorBehaviour(selectorActive, new BooleanAttribute[] { missionFlag1, missionFlag2, missionFlag3 },
                        messages, GameMessages.CHECK_MISSION_SELECT, selectedMission);

        // the mission selector is disabled while a mission is running
        go.addBehaviour(new SwitchBehaviour(selectorActive, GameMessages.MISSION_COMPLETED_GENERIC, GameMessages.START_MISSION_GENERIC,
                null));

        go.addBehaviour(missionSwitch1);
        go.addBehaviour(missionSwitch2);
        go.addBehaviour(missionSwitch3);

        go.addBehaviour(selector);

        resetOnNewGame.add(go);

        // Clearing or starting a mission sends STOP_HORSE_ANIM, which ends the horse blinking
        // below. A completed mission sends CHECK_MISSION_SELECT, so the flags are tested again.
        new MessageAction(this, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, GameMessages.CLEAR_SELECTED_MISSION,
                -10297f, -10297f, -10297f, -10297f, new SimpleMessageDescriptor(2, GameMessages.STOP_HORSE_ANIM), null, null, go);
        new MessageAction(this, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, GameMessages.START_MISSION_GENERIC,
                -10297f, -10297f, -10297f, -10297f, new SimpleMessageDescriptor(2, GameMessages.STOP_HORSE_ANIM), null, null, go);

        new MessageAction(this, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, GameMessages.MISSION_COMPLETED_GENERIC,
                -10297f, -10297f, -10297f, -10297f, new SimpleMessageDescriptor(2, GameMessages.CHECK_MISSION_SELECT), null, null, go);

        // horse lights blink while a mission is selected
        ZoneElement rampLight = _zoneAssets.getElement("horse1 on");
        BooleanAttribute visible = getNewBooleanAttribute(/* value = */false);
        go.addBehaviour(rampLight.getSingleGraphicalBehaviour(this, 0, 0, null, 201, visible, false, 0));
        // The horse lights are offset from each other. The first is on 0.3 and off 0.3 with 0.3
        // latency; the second is on 0.3 and off 0.6 with none. Both bounce up to 99999 times.
        go.addBehaviour(
                new OnOffAnimationBehaviour(visible, GameMessages.SELECT_MISSION_GENERIC, GameMessages.STOP_HORSE_ANIM,
                        .3f,
                        .3f,
                        getNewFloatAttribute(0f/* movieTime */), .3f,
                        null/* animationAlarmTime */, 99999,
                        getNewIntAttribute(0)/* current bounce */, false/* haltOnAttributeEqualsBouncingBounce */, true/* allowAnimationResetFromStart */));

        rampLight = _zoneAssets.getElement("horse2 on");
        visible = getNewBooleanAttribute(/* value = */false);
        go.addBehaviour(rampLight.getSingleGraphicalBehaviour(this, 0, 0, null, 201, visible, false, 0));
        go.addBehaviour(
                new OnOffAnimationBehaviour(visible, GameMessages.SELECT_MISSION_GENERIC, GameMessages.STOP_HORSE_ANIM,
                        .3f,
                        .6f,
                        getNewFloatAttribute(0f/* movieTime */), 0f,
                        null/* animationAlarmTime */, 99999,
                        getNewIntAttribute(0)/* current bounce */, false/* haltOnAttributeEqualsBouncingBounce */, true/* allowAnimationResetFromStart */));

        // The switch below turns it off at START_MISSION_GENERIC and on at
        // MISSION_COMPLETED_GENERIC, so the starter's active flag is false while a mission runs.
        missionNotInProgress = getNewBooleanAttribute(/* value = */true);

        // and the mission starters
        MessageDescriptor msgStartMissionGeneric = new SimpleMessageDescriptor(2, GameMessages.START_MISSION_GENERIC);
        // Parallel to messages above: index k starts the mission whose offset index k selected.
        // For example, index 2 pairs SELECT_MISSION + 3 with START_MISSION + 3, CHASE. Index 0
        // sends nothing.
        MessageDescriptor[] messagesStart =
                new MessageDescriptor[] {

                new MessageDescriptorBag(),
                        new MessageDescriptorBag().add(msgStartMissionGeneric).add(
                                new SimpleMessageDescriptor(2, GameMessages.START_MISSION)),
                        new MessageDescriptorBag().add(msgStartMissionGeneric).add(
                                new SimpleMessageDescriptor(2, GameMessages.START_MISSION + 3)),
                        new MessageDescriptorBag().add(msgStartMissionGeneric).add(
                                new SimpleMessageDescriptor(2, GameMessages.START_MISSION + 2)),
                        new MessageDescriptorBag().add(msgStartMissionGeneric).add(
                                new SimpleMessageDescriptor(2, GameMessages.START_MISSION + 1)),
                        new MessageDescriptorBag().add(msgStartMissionGeneric).add(
                                new SimpleMessageDescriptor(2, GameMessages.START_MISSION + 5)),
                        new MessageDescriptorBag().add(msgStartMissionGeneric).add(
                                new SimpleMessageDescriptor(2, GameMessages.START_MISSION + 4))
                };
        // the selected mission starts on the stage coach ramp
        BinarySelectorBehaviour missionStarter =
                new BinarySelectorBehaviour(missionNotInProgress, new BooleanAttribute[] { missionFlag1, missionFlag2, missionFlag3 },
                        messagesStart, GameMessages.STAGE_COACH_RAMP, selectedMission);

        go.addBehaviour(
                new SwitchBehaviour(missionNotInProgress, GameMessages.MISSION_COMPLETED_GENERIC, GameMessages.START_MISSION_GENERIC,
                        null));
        go.addBehaviour(missionStarter);

        // missionMultiplierInit reads topTriggers and topTriggerCounter, so triggersInit must have
        // run before this method.
        missionChaseInit();
        missionBumperInit();
        missionSaloonBackdoorInit();
        missionSaloonBumperInit();
        missionVisitsInit();
        missionMultiplierInit();

        // Guarded by the same setting that decides whether tableInit creates underBall. It
        // receives the ball count and ball graphics from graphics.
        if (!GameEngine.Settings.isFSRenderer()) underBall.setBalls(graphics.getNbBalls(), graphics.getBallGraphicalBeheviours());
    }

    /**
     * Counts STAGE_COACH_RAMP up to 4, which raises objective 505 (502 + 3). While missionActive
     * is set, that sends MISSION_COMPLETED_GENERIC and 497 (494 + 3); 497 turns missionActive off
     * and stops the horse lights.
     */
    void missionChaseInit() throws GameEngineLoadingException {
        final int mission = Missions.CHASE;
        final int msgStart = GameMessages.START_MISSION + mission;
        final int msgEnd = GameMessages.MISSION_COMPLETED + mission;
        final int msgObjCompleted = GameMessages.MISSION_OBJECTIVES_COMPLETED + mission;

        // add a reset object to cleanup the mission when it starts
        ResetAction resetOnMissionActive = new ResetAction(this, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, msgStart, -10297f, -10297f, -10297f, -10297f);

        // add the mission "go"
        GameObject missionChase = addGameObject("mission chase");
        // Resets this object at the start id 491, and also the counter added below, so each run
        // counts from zero.
        resetOnMissionActive.add(missionChase);

        // create an active attribute
        BooleanAttribute missionActive = getNewBooleanAttribute(/* value = */false);

        // end the mission once its objectives are completed
        new MessageAction(this, missionActive, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, msgObjCompleted,-10297f, -10297f, -10297f, -10297f,
                new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.MISSION_COMPLETED_GENERIC)).add(
                        new SimpleMessageDescriptor(2, msgEnd)), null, null, missionChase);

        // The pattern every mission uses: on at the start id, off at the end id, and reset with
        // each new game.
        missionChase.addBehaviour(new SwitchBehaviour(missionActive, msgStart, msgEnd, null));
        resetOnNewGame.add(missionActive);

        // count the stage coach ramps
        IntAttribute counterAttr = getNewIntAttribute(0);
        IntCounterBehaviour counter = new IntCounterBehaviour(counterAttr, GameMessages.STAGE_COACH_RAMP, 0, 0);
        counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, msgObjCompleted), 4, false);

        missionChase.addBehaviour(counter);
        resetOnMissionActive.add(counter);
        resetOnNewGame.add(missionChase);

        final String[] lightNames = new String[] { "horse1 on", "horse2 on" };
        // Timings per horse light: both are on for 0.15, off for 0.15 and 0.30, with latency 0.15
        // and 0.
        final float[] duration = new float[] { .15f, .15f };
        final float[] reverse = new float[] { .15f, .30f };
        final float[] latency = new float[] { .15f, .00f };

        for (int i = 0; i < 2; i++) {
            ZoneElement light = _zoneAssets.getElement(lightNames[i]);
            final BooleanAttribute visible = getNewBooleanAttribute(/* value = */false);
            missionChase.addBehaviour(light.getSingleGraphicalBehaviour(this, 0, 0, null, 201, visible,
                    false, 0));
            missionChase.addBehaviour(
                    new OnOffAnimationBehaviour(visible, msgStart, msgEnd, duration[i], reverse[i],
                            getNewFloatAttribute(0f/* movieTime */), latency[i],
                            null/* animationAlarmTime */, 99999,
                            getNewIntAttribute(0)/* current bounce */, false/* haltOnAttributeEqualsBouncingBounce */, true/* allowAnimationResetFromStart */));
        }

    }

    /**
     * Started by 490. It needs no counter because its objective is SALOON_BACKDOOR itself, sent at
     * the top of the transparent ramp. While the mission is active, that sends
     * MISSION_COMPLETED_GENERIC and 496.
     */
    void missionSaloonBackdoorInit() throws GameEngineLoadingException {
        final int mission = Missions.SALOON_BACKDOOR;
        final int msgStart = GameMessages.START_MISSION + mission;
        final int msgEnd = GameMessages.MISSION_COMPLETED + mission;
        final int msgObjCompleted = GameMessages.SALOON_BACKDOOR;

        // add a reset object to cleanup the mission when it starts
        ResetAction resetOnMissionActive = new ResetAction(this, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, msgStart, -10297f, -10297f, -10297f, -10297f);

        // add the mission "go"
        GameObject missionSaloonBackdoor = addGameObject("mission saloon backdoor");
        resetOnMissionActive.add(missionSaloonBackdoor);

        // create an active attribute
        BooleanAttribute missionActive = getNewBooleanAttribute(/* value = */false);

        // end the mission once the saloon back door is reached
        new MessageAction(this, missionActive, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/,
                msgObjCompleted, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(2, GameMessages.MISSION_COMPLETED_GENERIC)).add(
                        new SimpleMessageDescriptor(2, msgEnd)), null, null, missionSaloonBackdoor);

        missionSaloonBackdoor.addBehaviour(new SwitchBehaviour(missionActive, msgStart, msgEnd, null));
        resetOnNewGame.add(missionActive);

        final String[] lightNames = new String[] { "saloon hole light" };
        for (int i = 0; i < 1; i++) {
            ZoneElement light = _zoneAssets.getElement(lightNames[i]);
            final BooleanAttribute visible = getNewBooleanAttribute(/* value = */false);
            // The saloon hole light is drawn at z 301 on the ramp level and blinks 0.25 on, 0.25
            // off from the start id to the end id.
            missionSaloonBackdoor.addBehaviour(light.getSingleGraphicalBehaviour(this, 0, 0, null, 301,
                    visible, false, 0));
            missionSaloonBackdoor.addBehaviour(
                    new OnOffAnimationBehaviour(visible, msgStart, msgEnd, .25f, .25f,
                            getNewFloatAttribute(0f/* movieTime */), 0,
                            null/* animationAlarmTime */, 99999,
                            getNewIntAttribute(0)/* current bounce */, false/* haltOnAttributeEqualsBouncingBounce */, true/* allowAnimationResetFromStart */));
        }

    }

    /**
     * Started by 489. Twenty RAMP_BUMPER_GENERIC hits from the three ramp bumpers raise 503, which
     * while active ends the mission with 495.
     */
    void missionSaloonBumperInit() throws GameEngineLoadingException {
        final int mission = Missions.SALOON_BUMPERS;
        final int msgStart = GameMessages.START_MISSION + mission;
        final int msgEnd = GameMessages.MISSION_COMPLETED + mission;
        final int msgObjCompleted = GameMessages.MISSION_OBJECTIVES_COMPLETED + mission;

        // add a reset object to cleanup the mission when it starts
        ResetAction resetOnMissionActive = new ResetAction(this, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, msgStart, -10297f, -10297f, -10297f, -10297f);

        // add the mission "go"
        GameObject missionBumpers = addGameObject("mission saloon bumper");
        resetOnMissionActive.add(missionBumpers);

        // create an active attribute
        BooleanAttribute missionActive = getNewBooleanAttribute(/* value = */false);

        // end the mission once its objectives are completed
        new MessageAction(this, missionActive, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, msgObjCompleted, -10297f, -10297f, -10297f, -10297f,
                new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.MISSION_COMPLETED_GENERIC)).add(
                        new SimpleMessageDescriptor(2, msgEnd)), null, null, missionBumpers);

        missionBumpers.addBehaviour(new SwitchBehaviour(missionActive, msgStart, msgEnd, null));
        resetOnNewGame.add(missionActive);

        // count the ramp bumper hits
        IntAttribute counterAttr = getNewIntAttribute(0);
        IntCounterBehaviour counter = new IntCounterBehaviour(counterAttr, GameMessages.RAMP_BUMPER_GENERIC, 0, 0);
        counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, msgObjCompleted), 20, false);

        missionBumpers.addBehaviour(counter);
        resetOnMissionActive.add(counter);
        resetOnNewGame.add(missionBumpers);

        // One attribute is shared by the three animations and the three light drawings, so the
        // three small bumper lights show and hide together.
        BooleanAttribute animationVisible = getNewBooleanAttribute(false);

        for (int i = 0; i < 3; i++) {
            ZoneElement ze = _zoneAssets.getElement("roundbumper small " + (i + 1) + " on");

            missionBumpers.addBehaviour(
                    new OnOffAnimationBehaviour(animationVisible,
                            msgStart, msgEnd, 1.0f, getNewFloatAttribute(0f/* movieTime */), 0, null/* animationAlarmTime */, 0,
                            getNewIntAttribute(0)/* current bounce */, false/* haltOnAttributeEqualsBouncingBounce */, true/* allowAnimationResetFromStart */));

            // Drawn at z 400: above the ramp balls at 350 and below the crossover ramp's 500.
            missionBumpers.addBehaviour(ze.getSingleGraphicalBehaviour(0/* posx */, 0/* posy */, null/* above */, 400/* z */, animationVisible,
                    false, 0, ze.getPosition(this), _zeroBitmapOffset));
        }
    }

    /**
     * Started by 493. The bank, bandit and ranch holes each count once, and three VISIT_GENERIC
     * messages raise 507, which ends the mission with 499.
     */
    void missionVisitsInit() throws GameEngineLoadingException {
        final int mission = Missions.VISITS;
        final int msgStart = GameMessages.START_MISSION + mission;
        final int msgEnd = GameMessages.MISSION_COMPLETED + mission;
        final int msgObjCompleted = GameMessages.MISSION_OBJECTIVES_COMPLETED + mission;

        // add a reset object to cleanup the mission when it starts
        ResetAction resetOnMissionActive = new ResetAction(this, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, msgStart, -10297f, -10297f, -10297f, -10297f);

        // add the mission "go"
        GameObject missionVisits = addGameObject("mission visits");
        resetOnMissionActive.add(missionVisits);

        // create an active attribute
        BooleanAttribute missionActive = getNewBooleanAttribute(/* value = */false);

        // end the mission once its objectives are completed
        new MessageAction(this, missionActive, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/,
                msgObjCompleted, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(2, GameMessages.MISSION_COMPLETED_GENERIC)).add(
                        new SimpleMessageDescriptor(2, msgEnd)), null, null, missionVisits);

        missionVisits.addBehaviour(new SwitchBehaviour(missionActive, msgStart, msgEnd, null));
        resetOnNewGame.add(missionActive);

        // count the distinct places visited
        IntAttribute counterAttr = getNewIntAttribute(0);
        IntCounterBehaviour counter = new IntCounterBehaviour(counterAttr, GameMessages.VISIT_GENERIC, 0, 0);
        counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, msgObjCompleted), 3, false);

        missionVisits.addBehaviour(counter);
        resetOnMissionActive.add(counter);
        resetOnNewGame.add(missionVisits);

        String[] visitNames = new String[] { "bank hole light", "bandit hole light", "ranch hole light" };
        int[] visitMessages = new int[] { GameMessages.BANK_HOLE, GameMessages.BANDIT_HOLE, GameMessages.RANCH_HOLE };

        for (int i = 0; i < 3; i++) {

            ZoneElement ze = _zoneAssets.getElement(visitNames[i]);
            final BooleanAttribute visible = getNewBooleanAttribute(/* value = */false);
            missionVisits.addBehaviour(ze.getSingleGraphicalBehaviour(this, 0, 0, i == 0 ? aboveFloor : null, 201, visible,
                    false, 0));

            // each place only counts once per mission
            BooleanAttribute controlSwitch = getNewBooleanAttribute(false);
            // Turns on at its hole's id and off at the start id, sending VISIT_GENERIC. It is also
            // reset when the mission starts, so visits from an earlier run do not carry over.
            missionVisits.addBehaviour(new SwitchBehaviour(controlSwitch, visitMessages[i], msgStart, new SimpleMessageDescriptor(2, GameMessages.VISIT_GENERIC), null, false));
            resetOnMissionActive.add(controlSwitch);

            // The hole's light blinks from the start id until that hole is visited, with -1 as its
            // bouncing times.
            missionVisits.addBehaviour(
                    new OnOffAnimationBehaviour(visible, msgStart, visitMessages[i], 1.f,
                    getNewFloatAttribute(0f/* movieTime */), 0,
                            null/* animationAlarmTime */, -1,
                            getNewIntAttribute(0)/* current bounce */, false/* haltOnAttributeEqualsBouncingBounce */, true/* allowAnimationResetFromStart */));

        }
    }

    /**
     * Started by 492, with ALL_TOP_TRIGGER_HIT as its objective. Starting the mission resets the
     * top counter and the three lanes, so all three must be lit again during the run. The mission
     * then ends with 498.
     */
    void missionMultiplierInit() throws GameEngineLoadingException {
        final int mission = Missions.MULTIPLIER;
        final int msgStart = GameMessages.START_MISSION + mission;
        final int msgEnd = GameMessages.MISSION_COMPLETED + mission;
        final int msgObjCompleted = GameMessages.ALL_TOP_TRIGGER_HIT;

        // add a reset object to cleanup the mission when it starts
        ResetAction resetOnMissionActive = new ResetAction(this, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, msgStart, -10297f, -10297f, -10297f, -10297f);

        // add the mission "go"
        go = addGameObject("mission multiplier");
        resetOnMissionActive.add(go);

        // create an active attribute
        BooleanAttribute missionActive = getNewBooleanAttribute(/* value = */false);

        // end the mission once all top triggers are lit
        new MessageAction(this, missionActive, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, msgObjCompleted, -10297f, -10297f, -10297f, -10297f,
                new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.MISSION_COMPLETED_GENERIC)).add(
                        new SimpleMessageDescriptor(2, msgEnd)), null, null, go);

        go.addBehaviour(new SwitchBehaviour(missionActive, msgStart, msgEnd, null));
        resetOnNewGame.add(missionActive);

        // reset the top trigger counter and triggers when the mission starts
        resetOnMissionActive.add(topTriggerCounter);
        for (int i = 0; i < topTriggers.length; i++) {
            GameObject go = topTriggers[i];
            resetOnMissionActive.add(go);
        }

        // blink the top trigger lights during the mission
        createClonedAnimation(topTriggers, "anim top trigger for mission", msgStart, // start
                msgEnd, // stop
                .0f, // offset
                0.3f, // period
                99999,
                false,
                202,
                resetOnMissionActive);

    }

    /**
     * Started by 488. Ten 711 messages raise 502 and end the mission with 494. 711 comes from the
     * main and ramp bumper areas alike.
     */
    void missionBumperInit() throws GameEngineLoadingException {
        final int mission = Missions.BUMPERS;
        final int msgStart = GameMessages.START_MISSION + mission;
        final int msgEnd = GameMessages.MISSION_COMPLETED + mission;
        final int msgObjCompleted = GameMessages.MISSION_OBJECTIVES_COMPLETED + mission;

        // add a reset object to cleanup the mission when it starts
        ResetAction resetOnMissionActive = new ResetAction(this, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, msgStart, -10297f, -10297f, -10297f, -10297f);

        // add the mission "go"
        go = addGameObject("mission bumper");
        resetOnMissionActive.add(go);

        // create an active attribute
        BooleanAttribute missionActive = getNewBooleanAttribute(/* value = */false);

        // end the mission once its objectives are completed
        new MessageAction(this, missionActive, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, msgObjCompleted, -10297f, -10297f, -10297f, -10297f,
                new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.MISSION_COMPLETED_GENERIC)).add(
                        new SimpleMessageDescriptor(2, msgEnd)), null, null, go);

        go.addBehaviour(new SwitchBehaviour(missionActive, msgStart, msgEnd, null));
        resetOnNewGame.add(missionActive);

        // count the bumper hits
        IntAttribute counterAttr = getNewIntAttribute(0);
        IntCounterBehaviour counter = new IntCounterBehaviour(counterAttr, 711, 0, 0);
        counter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, msgObjCompleted), 10, false);

        go.addBehaviour(counter);
        resetOnMissionActive.add(counter);
        resetOnNewGame.add(go);

        BooleanAttribute animationVisible = getNewBooleanAttribute(false);

        for (int i = 0; i < 3; i++) {
            ZoneElement ze = _zoneAssets.getElement("bumper light " + (i + 1) + " on");

            go.addBehaviour(
                    new OnOffAnimationBehaviour(animationVisible,
                            msgStart, msgEnd, 1.0f, getNewFloatAttribute(0f/* movieTime */), 0, null/* animationAlarmTime */, 0,
                            getNewIntAttribute(0)/* current bounce */, false/* haltOnAttributeEqualsBouncingBounce */, true/* allowAnimationResetFromStart */));

            // The three bumper lights are drawn at z 300 and share one visibility attribute, like
            // the saloon bumper lights.
            go.addBehaviour(ze.getSingleGraphicalBehaviour(0/* posx */, 0/* posy */, null/* above */, 300/* z */, animationVisible,
                    false, 0, ze.getPosition(this), _zeroBitmapOffset));
        }

    }

    /**
     * The ranch minigame. TRY_START_RANCH_MINIGAME, gated by ranchInactive, sends
     * START_RANCH_MINIGAME and RANCH_NEW_TARGET. Each new target goes to randomTarget, which holds
     * one selected id per slot. The selected slot's light blinks until its target is hit, and the
     * fifth hit raises END_RANCH_MINIGAME, which resets every object added to resetOnEndRanchGame.
     */
    void ranchInit() {
        go = addGameObject("ranch minigame");
        resetOnNewGame.add(go);

        ResetAction resetOnEndRanchGame =
                new ResetAction(this, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, GameMessages.END_RANCH_MINIGAME, -10297f, -10297f, -10297f, -10297f);
        resetOnEndRanchGame.add(go);

        // Kept as a pair: START_RANCH_MINIGAME sets them to 1 and 0. Both are reset at the end of
        // the minigame and with each new game.
        BooleanAttribute ranchActive = getNewBooleanAttribute(false);
        BooleanAttribute ranchInactive = getNewBooleanAttribute(true);
        resetOnEndRanchGame.add(ranchActive);
        resetOnEndRanchGame.add(ranchInactive);
        resetOnNewGame.add(ranchActive);
        resetOnNewGame.add(ranchInactive);
        // start the minigame only if it is not already running
        new MessageAction(this, ranchInactive, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, GameMessages.TRY_START_RANCH_MINIGAME,
                -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor(2, GameMessages.START_RANCH_MINIGAME)).add(
                        new SimpleMessageDescriptor(2, GameMessages.RANCH_NEW_TARGET)), null, null, go);
        try {
            new SetAttributeAction(this, "switch game active on", 0, false, GameMessages.START_RANCH_MINIGAME, -10297f, -10297f,
                    -10297f, -10297f, ranchActive, new float[] { 1f }, null);
            new SetAttributeAction(this, "switch game inactive off", 0, false, GameMessages.START_RANCH_MINIGAME, -10297f, -10297f,
                    -10297f, -10297f, ranchInactive, new float[] { 0f }, null);
        }
        catch (ObjectCreationException e) {
            e.printStackTrace();
        }

        // Built on ranchActive and RANCH_NEW_TARGET. Each loop pass below registers one
        // RANCH_TARGET_SELECTED id, 458 to 465.
        RandomMessageBehaviour randomTarget =
                new RandomMessageBehaviour(ranchActive, GameMessages.RANCH_NEW_TARGET);
        go.addBehaviour(randomTarget);

        // a new target after each hit, the minigame ends at the 5th hit
        IntAttribute c = getNewIntAttribute(0);
        // Hits 1 to 4 each raise RANCH_NEW_TARGET, and hit 5 raises END_RANCH_MINIGAME, worth
        // 175000. The counter lives on the ranch object, which that end message resets.
        IntCounterBehaviour targetCounter = new IntCounterBehaviour(c, GameMessages.RANCH_TARGET_HIT, 0, 0);
        MessageDescriptor newTarget = new SimpleMessageDescriptor(2, GameMessages.RANCH_NEW_TARGET);
        targetCounter.registerEventToRaiseOnValue(newTarget, 1, false);
        targetCounter.registerEventToRaiseOnValue(newTarget, 2, false);
        targetCounter.registerEventToRaiseOnValue(newTarget, 3, false);
        targetCounter.registerEventToRaiseOnValue(newTarget, 4, false);
        targetCounter.registerEventToRaiseOnValue(new SimpleMessageDescriptor(2, GameMessages.END_RANCH_MINIGAME), 5, false);
        go.addBehaviour(targetCounter);

        // blink the selected target's light until it is hit
        MessageDescriptor targetHitMsg = new SimpleMessageDescriptor(2, GameMessages.RANCH_TARGET_HIT);
        // Eight slots, all of which hold light bitmaps in targetLights. The ramp slots 0 to 2 are
        // left out because they hold plain switch objects.
        int[] target =
                new int[] { Targets.CENTER_BOTTOM, Targets.CENTER_CENTER, Targets.CENTER_TOP, Targets.LEFT_BOTTOM,
                        Targets.LEFT_CENTER, Targets.LEFT_TOP, Targets.RIGHT_BOTTOM, Targets.RIGHT_TOP };

        for (int i = 0; i < target.length; i++) {

            // association of the targets with the random msg generator
            randomTarget.registerMessage(new SimpleMessageDescriptor(2, GameMessages.RANCH_TARGET_SELECTED + i));

            // go now refers to the per-slot object. The action that starts the minigame was
            // already bound to the ranch object above.
            go = addGameObject("ranch target light animation " + i);
            resetOnNewGame.add(go);
            // make sure to stop all the animations at the end of the minigame
            resetOnEndRanchGame.add(go);

            // Blinks the slot's target light from its selected id until that target's hit id; for
            // example, slot 0 runs from 458 to 419. Halting on the bounce count is enabled.
            go.addBehaviour(
                    new OnOffAnimationBehaviour(targetLights[target[i]].getSingleBitmapBehaviour().visible,
                            GameMessages.RANCH_TARGET_SELECTED + i, GameMessages.TARGET_HIT + target[i], 0.3f,
                            0.3f,
                            getNewFloatAttribute(0f/* movieTime */), 0, null/* animationAlarmTime */, 999999,
                            getNewIntAttribute(0)/* currentBounce */, true/* haltOnAttributeEqualsBouncingBounce */, true/* allowAnimationResetFromStart */));

            // A hit counts only after this slot is selected. The hit also sends the deselect id,
            // which clears the flag so later hits on the same target are ignored.
            BooleanAttribute targetActive = getNewBooleanAttribute(false);
            resetOnNewGame.add(targetActive);
            resetOnEndRanchGame.add(targetActive);
            // hits only count while the target is selected
            try {
                new SetAttributeAction(this, "switch ranch target active on", 0, false, GameMessages.RANCH_TARGET_SELECTED + i,
                        -10297f, -10297f, -10297f, -10297f, targetActive, new float[] { 1f }, null);

                new SetAttributeAction(this, "switch ranch target active off", 0, false, GameMessages.RANCH_TARGET_DESELECTED + i,
                        -10297f, -10297f, -10297f, -10297f, targetActive, new float[] { 0f }, null);
            }
            catch (ObjectCreationException e) {
                e.printStackTrace();
            }

            // A hit on the selected target sends RANCH_TARGET_HIT (45000 points, the cow sound)
            // and this slot's RANCH_TARGET_DESELECTED + i, 467 to 474.
            new MessageAction(this, targetActive, 0/*int changeFlagMask*/, false/*boolean testChangeFlags*/, target[i]
                    + GameMessages.TARGET_HIT, -10297f, -10297f, -10297f, -10297f, new MessageDescriptorBag().add(
                    targetHitMsg)
                    .add(new SimpleMessageDescriptor(2, GameMessages.RANCH_TARGET_DESELECTED + i)), null, null, go);
        }
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Loads nothing unless sound is on, leaving the Sounds fields at their previous values. The
     * ambiance and saloon sounds use the "_short" assets unless graphics run on OpenGL.
     */
    public void loadSounds() {
        if (Assets.settings.soundOn.value) {
            Sounds.BUMPER = _zoneAssets.loadSound("bumper_mechanical_highpitch", (byte) 0);
            Sounds.TARGET = _zoneAssets.loadSound("target_mechanical", (byte) 0);
            Sounds.GATE = _zoneAssets.loadSound("gate", (byte) 0);
            Sounds.RATTLESNAKE = _zoneAssets.loadSound("table2_rattlesnake", (byte) 1);
            Sounds.GUN_SHOT = _zoneAssets.loadSound("table2_gun_shot", (byte) 1);
            Sounds.HORSES = _zoneAssets.loadSound("table2_horses", (byte) 1);
            Sounds.YELL = _zoneAssets.loadSound("table2_cowboy_yell", (byte) 1);
            Sounds.TRIGGER = _zoneAssets.loadSound("trigger_mechanical", (byte) 0);
            Sounds.FLIPPER = _zoneAssets.loadSound("flipper_mechanical", (byte) 0);
            Sounds.SLINGSHOT = _zoneAssets.loadSound("slingshot_mechanical", (byte) 0);
            Sounds.PIN = _zoneAssets.loadSound("bumper_mechanical", (byte) 0);
            Sounds.RANCH = _zoneAssets.loadSound("table2_ranch", (byte) 1);
            Sounds.COIN_DROP = _zoneAssets.loadSound("table2_coin_drop", (byte) 1);
            Sounds.CAPTURE_HOLE = _zoneAssets.loadSound("capture_hole_with_ding", (byte) 1);
            Sounds.DINGDINGDING = _zoneAssets.loadSound("ding_ding_ding", (byte) 1);
            Sounds.BONUS = _zoneAssets.loadSound("table2_cowboy_wouhou", (byte) 1);
            Sounds.COW = _zoneAssets.loadSound("table2_cow", (byte) 1);
            Sounds.SHOOTOUT = _zoneAssets.loadSound("table2_shootout", (byte) 2);
            if (GameEngine.Settings.isGraphicsOpenGL()) {
                Sounds.AMBIANCE = _zoneAssets.loadSound("table2_ambiance", (byte) 2);
                Sounds.SALOON = _zoneAssets.loadSound("table2_saloon", (byte) 2);
            }
            else {
                Sounds.AMBIANCE = _zoneAssets.loadSound("table2_ambiance_short", (byte) 2);
                Sounds.SALOON = _zoneAssets.loadSound("table2_saloon_short", (byte) 2);
            }
        }
    }
}
