/*
 * Builds a complete pinball table on top of PinballZoneBase by overriding its initialisation
 * hooks, each of which creates game objects and attaches shapes, lights, counters and animations
 * to them. The pieces do not call one another: a hit raises an integer message id from
 * GameMessages or a literal id, and counters, switches, message actions and set-attribute actions
 * that listen for that id raise further ids. A rule such as "eight first target hits move the
 * diver to the next station" is therefore a chain of ids spread across several methods. State
 * shared between listeners lives in attribute objects handed to several behaviours at once, and
 * ResetAction groups such as resetOnNewGame, resetOnNewBall, resetOnDiveEnded and the per-station
 * groups return that state to its start values. postGeneralInit runs the diver, hose, submarine
 * and six station initialisers in a fixed order, because later ones read fields and the shared go
 * variable left by earlier ones.
 */
package com.ralvetec.pinball.gameengine.zones;

import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.BallLevelBehaviour;
import com.ralvetec.gameengine.behaviours.BooleanAttributeSetBehaviour;
import com.ralvetec.gameengine.behaviours.CounterBehaviour;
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
import com.ralvetec.gameengine.behaviours.resumegame.InvalidateResumeGameBehaviour;
import com.ralvetec.gameengine.behaviours.resumegame.SaveResumeGameBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.SegmentShape;
import com.ralvetec.gameengine.zone.ZoneElement;
import com.ralvetec.gameengine.zone.ZoneLayer;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.utils.Rect2;
import com.ralvetec.utils.Vector;

/**
 * Layer, gate, hose and diver constants are read by the init methods below. Message ids, point
 * values and sound slots are grouped in nested classes so that the wiring code and the matrix,
 * scorer, vibe and sound registrations can name the same ids.
 */
public class Table3Zone extends PinballZoneBase
{
    // --------------------------------------------------------------------------------------------------------------
    // Public constants
    // --------------------------------------------------------------------------------------------------------------
    // Ramp z-order
    public static final int ZTOP_RAMP = 500;
    /**
     * All four gates in gatesInit are drawn at this z value. It lies between the ball z values
     * that preInit sets: 250 for MAIN_TABLE and 350 for DOUBLE_RAMP.
     */
    public static final int ZDOUBLE_RAMP = 300;
    
    // Level list
    public static final int MAIN_TABLE = 0;
    /**
     * Level ids double as array indexes. preInit builds _levels, _ballsLevelZOrder, _aboves and
     * _boundingBoxes in this order, so DOUBLE_RAMP picks z 350 and the composite_ramp2 above
     * layer, and TOP_RAMP picks z 550 with no above layer. Adding a level needs an entry in each
     * of those arrays.
     */
    public static final int DOUBLE_RAMP = 1;
    public static final int TOP_RAMP = 2;
    
    // Gate types
    public final static int GATE_LEFT = 0;
    /**
     * Gate types are row indexes into gatesValues. gatesInit passes one row to each createGate
     * call, so these constants must stay within 0 to 3, the four rows defined below.
     */
    public final static int GATE_TOP1 = 1;
    public final static int GATE_TOP2 = 2;
    public final static int GATE_TOP3 = 3;
    
    // Gate segment values, one set per gate
    public final int[][][] gatesValues = 
    {
        {   // Left
            { 2, 37, 55, 37 },
            { 2, 30, 55, 30 },
            { 2, 19, 55, 19 },
            { 2, 8, 55, 8 },
            { 2, 2, 55, 2 }
        },
        {   // Top 1
            { 0, 34, 51, 65 },
            { 0, 25, 57, 54 },
            { 0, 8, 65, 45 },
            { 0, -8, 67, 23 },
            { 0, -14, 69, 15 }
        },
        {   // Top 2
            { 23, 66, 72, 22 },
            { 16, 58, 65, 14 },
            { 5, 50, 54, 6 },
            { -3, 37, 46, -7 },
            { -8, 34, 41, -10 }
        },
        {   // Top 3
            { -1, 36, 63, 54 },
            { 0, 29, 64, 47 },
            { 4, 16, 69, 68 },
            { 5, 4, 69, 22 },
            { 8, -5, 72, 13 }
        }
    };

    
    /**
     * Six hose sections, one per row of hoseSegmentHeights. hoseInit places every section in front
     * of the floor except index HOSE_SEGMENTS / 2, which is 3.
     */
    final int HOSE_SEGMENTS = 6;

    // Height of each hose section, per number of filled segments
    final int[][] hoseSegmentHeights =
    {
        {27,  56,   87, 115, 162,  189,  209},
        {25,  41,   55,  66,  74,   85,  101},
        {30,  38,   46,  64,  71,   81,   97},
        {32,  58,   92, 150, 183,  211,  244},
        {32,  65,   94, 132, 154,  174,  200},
        {29,  50,   70,  88, 108,  127,  151}
    };
    /**
     * Seven diver values, 0 to 6. diverInit builds one diver bitmap per value and raises
     * DIVER_STATION + i for values 1 to 6. hoseInit also uses this count as the number of height
     * columns per hose section, so every row of hoseSegmentHeights needs at least seven entries;
     * row 0, for example, grows 27, 56, 87 and on up to 209.
     */
    final int DIVER_STATIONS = 7;
    
    // --------------------------------------------------------------------------------------------------------------
    // Public messages list
    // --------------------------------------------------------------------------------------------------------------
    public static class GameMessages
    {
        // Relative offset
        public static final int BASE = 500;
        
        /**
         * Listeners match ids exactly, so each id here must be unique. No id may fall inside a
         * range reserved by an indexed id below, because the code writes such ranges as base plus
         * index, for example SUB_TARGET_HIT + 7.
         */
        public static final int         FAKE_BUMPER1_HIT         = 501;
        public static final int         FAKE_BUMPER2_HIT         = 502;
        public static final int         FAKE_BUMPER3_HIT         = 503;
        public static final int         FAKE_SLINGSHOT1_HIT      = 504;

        /**
         * Eight sub targets use SUB_TARGET_HIT + 0 to 7, that is 505 to 512. submarineInit writes
         * the pairs 505/506 up to 511/512 as literals in its double-hit segments, so moving this
         * base means changing those literals too.
         */
        public static final int         SUB_TARGET_HIT           = 505; // + target index
        public static final int         CHECK_SUB_TARGETS        = 515;
        /**
         * MOVE_DIVER_STATION is raised by the hose counter at value 8. It advances the diver
         * station counter, turns the orange sub lights off and sets subStationActive to 0.
         */
        public static final int         MOVE_DIVER_STATION       = 517;
        /**
         * Hides every diver bitmap. diverInit raises it in the same bag just before DIVER_STATION
         * + i, so only the newly shown diver stays lit.
         */
        public static final int         CLEAR_DIVER_STATIONS     = 518;
        /**
         * DIVER_STATION + i covers 519 to 525 for diver values 0 to 6. Station n starts on 519 +
         * n, so station 4 starts on 523, and matrixInit shows a text for each of 520 to 525.
         */
        public static final int         DIVER_STATION            = 519; // + station index

        /**
         * Raised at most once per sub target per submarine cycle by a switch in submarineInit. It
         * feeds the hose counter and the HOSE_COUNTER message action, and the scorer values it at
         * 2500.
         */
        public static final int         SUB_TARGET_FIRST_HIT     = 526;
        /**
         * Carries the diver station counter, the hose counter and the submarine-active flag, in
         * that order. The set-attribute actions in hoseInit are tied to these three values.
         */
        public static final int         HOSE_COUNTER             = 527;
        /**
         * Raised when station 6 completes and by the Reset dive cheat. It fires resetOnDiveEnded,
         * which returns the divers, the hose sizes and both counters to their start values.
         */
        public static final int         DIVE_END                 = 528;

        /**
         * Raised when the bottom left hole sends its ball beside the middle right top hole. It
         * clears that hole's active flag; ACTIVATE_MIDDLE_RIGHT_TOP_HOLE sets the flag back.
         */
        public static final int         TEMP_DISABLE_MIDDLE_RIGHT_TOP_HOLE = 529;
        public static final int         ACTIVATE_MIDDLE_RIGHT_TOP_HOLE     = 530;
        public static final int         CLEAR_CORAL_LIGHT        = 531;

        /**
         * The four coral targets use 532 to 535. station1Init writes these as literals in its
         * double-hit segments.
         */
        public static final int         CORAL_TARGET_HIT         = 532; // + target index
        public static final int         CORAL_TARGET_FIRST_HIT   = 536;
        /**
         * Every station raises this next to its own STATION_COMPLETED + n. It scores 225000, plays
         * the completion sound and fires the reset group in submarineInit that clears the orange
         * sub lights.
         */
        public static final int         STATION_COMPLETED_GENERIC = 537;
        /**
         * Ends the current station, because each station's stationActive switch turns off on it.
         * It also sets subStationActive back to 1 and starts the orange sub lights blinking again.
         */
        public static final int         ACTIVATE_STATION_SUB     = 538;
        public static final int         ALL_CORAL_LIGHTS_ON      = 540;
        
        public static final int         SHARK_BUMPER_TOP_HIT          = 541;
        public static final int         SHARK_BUMPER_MIDDLE_HIT       = 542;
        public static final int         SHARK_BUMPER_BOTTOM_HIT_RIGHT = 543;
        /**
         * The value 597 sits out of order with its neighbours. tableInit, station2Init and the
         * sound table still treat the four shark bumper ids as one group.
         */
        public static final int         SHARK_BUMPER_BOTTOM_HIT_LEFT  = 597;
        public static final int         STATION2_BUMPER_HIT           = 545;
        public static final int         ALL_STATION2_BUMPER_HIT       = 546;

        /**
         * Jellyfish 0 to 3 use 547 to 550. JELLYFISH_DIED + i gives 554 to 557, raised when that
         * jellyfish's own counter reaches 4.
         */
        public static final int         JELLYFISH_BUMPER_HIT     = 547; // + jellyfish index
        public static final int         ALL_JELLYFISH_DIED       = 551;
        public static final int         A_JELLYFISH_DIED         = 552;
        public static final int         JELLYFISH_DIED           = 554; // + jellyfish index
        
        public static final int         STATION4_BUMPER_HIT_GENERIC    = 558;
        public static final int         STATION4_OBJECTIVE_COMPLETED   = 559;
        public static final int         ALL_STATION4_BUMPER_HIT        = 561;
        public static final int         STATION4_TRIGGER_GENERIC       = 562;
        public static final int         ALL_STATION4_TRIGGER_HIT       = 563;
        public static final int         ALL_STATION4_OBJECTIVES_COMPLETED = 564;  
        /**
         * STATION4_BUMPER_HIT + 0 to 3 gives 565 to 568, and STATION4_TRIGGER_HIT + 0 to 4 gives
         * 569 to 573. The next id after the triggers is 574, which STATION4_CHECK_OBJECTIVES
         * takes.
         */
        public static final int         STATION4_BUMPER_HIT            = 565; // + bumper index
        public static final int         STATION4_TRIGGER_HIT           = 569; // + trigger index
        public static final int         STATION4_CHECK_OBJECTIVES      = 574;
        
        public static final int         CAVERN_EXPLORED          = 579;
        public static final int         ALL_STATION5_OBJECTIVES_COMPLETED = 580; 

        public static final int         OPEN_CAVERN              = 582;
        public static final int         BOTTOM_LEFT_TARGET_HIT   = 583;

        public static final int         ALL_STATION6_TRIGGER_HIT    = 584;
        public static final int         STATION6_TRIGGER_GENERIC    = 585;
        /**
         * STATION6_TRIGGER_HIT + 0 to 3 gives 586 to 589, one per bottom rollover.
         */
        public static final int         STATION6_TRIGGER_HIT        = 586; // + trigger index

        /**
         * These four ids drive the bottom doors in triggersInit. The capture holes and the bottom
         * right wall area raise the CLOSE ids, and the bottom targets raise the OPEN ids.
         */
        public static final int         CLOSE_BOTTOM_LEFT_HOLE          = 590;
        public static final int         CLOSE_BOTTOM_RIGHT_HOLE         = 591;
        public static final int         OPEN_BOTTOM_LEFT_HOLE           = 592;
        public static final int         OPEN_BOTTOM_RIGHT_HOLE          = 593;

        public static final int         BOTTOM_RIGHT_TARGET_LEFT_HIT    = 594;
        public static final int         BOTTOM_RIGHT_TARGET_RIGHT_HIT   = 595;
        public static final int         CHECK_BOTTOM_RIGHT_TARGETS      = 596;

        public static final int         MIDDLE_BUMPER_LEFT_HIT     = 598;
        public static final int         MIDDLE_BUMPER_RIGHT_HIT    = 599;
        
        /**
         * Raised by the level transition holes at the end of each ramp. scoreInit gives them
         * 45000, 199999 and 99999, and matrixInit shows a text for each.
         */
        public static final int         END_OF_RAMP1              = 600;
        public static final int         END_OF_RAMP2              = 601;
        public static final int         END_OF_RAMP3              = 602;
        /**
         * The middle slingshot area raises this directly, and two MessageActions in tableInit
         * re-raise it for the left and right slingshots. Every slingshot is therefore scored 1000
         * and plays the bumper sound.
         */
        public static final int         SLINGSHOT_HIT             = 603;
        public static final int         BOTTOM_RIGHT_TARGET_FIRST_HIT = 604;

        public static final int         TOP_TRIGGER_LEFT                = 605;
        public static final int         TOP_TRIGGER_RIGHT               = 606;
        public static final int         ALL_TOP_TRIGGER_HIT             = 607;
        public static final int         TOP_TRIGGER_GENERIC             = 608;

        public static final int         BOTTOM_PIN_HIT                  = 609;
        public static final int         MIDDLE_PIN_HIT                  = 610;
        public static final int         BOTTOM_RIGHT_HOLE               = 611;
        public static final int         BOTTOM_LEFT_HOLE                = 612;
        public static final int         SHARK_BOTTOM_HOLE               = 613;
        public static final int         SHARK_TOP_HOLE                  = 614;
        /**
         * Raised by the shark trigger area in triggersInit for main-table balls; the sound table
         * maps it to the shark suspense slot.
         */
        public static final int         ENTER_SHARK_AREA                = 615;
        public static final int         SPEED_PATCH                     = 616;
        public static final int         SMALL_BUMPER_TOP_HIT            = 617;
        public static final int         RIGHT_SLINGSHOT_HIT             = 618;
        public static final int         LEFT_SLINGSHOT_HIT              = 619;

        /**
         * STATION_COMPLETED + n gives 621 to 626 for stations 1 to 6. diverInit makes diver i
         * blink on 620 + i.
         */
        public static final int         STATION_COMPLETED               = 620; // + station index
        
        /**
         * Raised by the trigger area in lightsInit. It starts the three staggered ramp light
         * animations.
         */
        public static final int         ANIMATE_BOTTOM_RAMP             = 627;                            
        /**
         * Raised by the multiball counter in holesInit on the first bottom right capture. It turns
         * the multiball_on light visible.
         */
        public static final int         LIGHT_MULTIBALL                 = 628;

        public static final int         STATION6_TRIGGER_ANIM_STOP     = 629;
        public static final int         STATION2_TARGET_ANIM_STOP      = 633;
        public static final int         STATION4_TRIGGER_ANIM_STOP     = 637;
    }
    
    // --------------------------------------------------------------------------------------------------------------
    // Public declaration
    // --------------------------------------------------------------------------------------------------------------

    public static class Points
    {
        public final static int DIVE_COMPLETED = 20000;
        public final static int BOTTOM_PIN = 20000;
        public final static int BOTTOM_LEFT_HOLE = 20000;
        public final static int ALL_BOTTOM_TRIGGERS = 20000;
        public final static int BOTTOM_TRIGGER = 20000;
        public final static int MIDDLE_LEFT_HOLE = 20000;
        public final static int MIDDLE_RIGHT_TOP_HOLE = 20000;
        public final static int MIDDLE_RIGHT_BOTTOM_HOLE = 20000;    
    }

    public static class Sounds
    {
        /**
         * Equals 24, one more than the highest slot below (23), so it is the number of slots.
         */
        public final static byte MAXSOUNDS = 24;

        /**
         * These slots are mutable statics shared by every instance. loadSounds overwrites them
         * with what loadSound returns, and addSoundMessage in postGeneralInit receives the int
         * held at that moment. Loaded sounds are registered only if loadSounds runs before
         * postGeneralInit.
         */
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
     * Both are built in preInit from the above images of the floor and composite_ramp2 layers, and
     * _aboves maps levels 0 and 1 to them. Any initialiser that passes them before preInit has run
     * passes null.
     */
    AboveLayer aboveFloor, aboveDoubleRamp;    
    
    // Single balls
    GameObject ball0, ball1;
    
    /**
     * Created in postGeneralInit before diverInit, hoseInit and submarineInit, all of which add to
     * it. It fires on DIVE_END.
     */
    ResetAction resetOnDiveEnded;
    /**
     * Assigned in diverInit and read in submarineInit for the HOSE_COUNTER message, so diverInit
     * must run first.
     */
    IntAttribute diverStationCounterAttr;
    /**
     * Assigned in hoseInit and read in submarineInit, so hoseInit must run first.
     */
    IntAttribute hoseCounterAttr;
    
    // Public constructor
    public Table3Zone(AssetsLoader al, int maxVisibleWidth, int maxVisibleHeight, String pubTableId)
    {
        // Passes the table's display name, the asset folder "table3" and fixed settings to the
        // base class, followed by the visible size and pubTableId unchanged.
        super("Underwater", al, "table3", 8, 36, 36, 255, 0, 255, 1, 2, 8, 128, 132, 4, 36, maxVisibleWidth, maxVisibleHeight, pubTableId);
    }
    
    @Override
    public String getVersion()
    {
        return "1.4";
    }
    
    @Override
    public int getTableId() 
    {
        return 2;
    }
    
    /**
     * Creates six flippers, and every one is added to resetOnNewGame. Left-side flippers pass 723,
     * 709 and side byte 0; right-side flippers pass 724, 710 and byte 1. The ids 723 and 724 are
     * also registered with the vibe server and tie the two station 4 boolean sets. The middle
     * right and small left flippers get aboveFloor; the others get null.
     */
    @Override
    void flipperInit() 
    {
        // bottom left
        ZoneElement zeFlipper = _zoneAssets.getElement("bottom_left_flipper");
        go = createFlipper(zeFlipper, 36, 255, 4, 0, 201, 0, 723, 709, (byte)0, 0, 0, false, null);
        resetOnNewGame.add(go);
        
        // bottom right
        zeFlipper = _zoneAssets.getElement("bottom_right_flipper");
        go = createFlipper(zeFlipper, 36, 255, 4, 0, 201, 1, 724, 710, (byte)1, 8, 1, false, null);
        resetOnNewGame.add(go);
        
        // middle left
        zeFlipper = _zoneAssets.getElement("middle_left_flipper");
        go = createFlipper(zeFlipper, 36, 255, 4, 0, 201, 0, 723, 709, (byte)0, 0, 0, true, null);
        resetOnNewGame.add(go);
        
        // middle right, in front of the floor
        zeFlipper = _zoneAssets.getElement("middle_right_flipper");
        go = createFlipper(zeFlipper, 36, 255, 4, 0, 201, 1, 724, 710, (byte)1, 8, 1, true, aboveFloor);
        resetOnNewGame.add(go);
        
        // small left, in front of the floor
        zeFlipper = _zoneAssets.getElement("small_flipper_left");
        go = createFlipper(zeFlipper, 36, 255, 4, 0, 201, 6, 723, 709, (byte)0, 0, 0, true, aboveFloor);
        resetOnNewGame.add(go);
        
        // small right, not in front of the floor
        zeFlipper = _zoneAssets.getElement("small_flipper_right");
        go = createFlipper(zeFlipper, 36, 255, 4, 0, 201, 7, 724, 710, (byte)1, 0, 0, true, null);
        resetOnNewGame.add(go);
    }
    
    /**
     * The four gates share z ZDOUBLE_RAMP, the resetOnNewGame group and the same two ids: 727
     * plays the gate sound and 728 scores 137 in scoreInit. Each gate uses its own gatesValues row
     * and vector, and only top_gate 3 is handed aboveFloor. The method also builds the ramp
     * entrance speed patch.
     */
    @Override
    void gatesInit()
    {
        createGate("left_gate", 36, 255, 0, 2, ZDOUBLE_RAMP, resetOnNewGame, 0, gatesValues[GATE_LEFT], new Vector(0.0F, 1.0F), new SimpleMessageDescriptor(2, 727), 728, null);
        
        createGate("top_gate", 36, 255, 0, 2, ZDOUBLE_RAMP, resetOnNewGame, 0, gatesValues[GATE_TOP1], new Vector(-17.0F, 26.0F), new SimpleMessageDescriptor(2, 727), 728, null);
        
        createGate("top_gate 2", 36, 255, 0, 2, ZDOUBLE_RAMP, resetOnNewGame, 0, gatesValues[GATE_TOP2], new Vector(49.0F, 44.0F), new SimpleMessageDescriptor(2, 727), 728, null);
        
        createGate("top_gate 3", 36, 255, 0, 2, ZDOUBLE_RAMP, resetOnNewGame, 0, gatesValues[GATE_TOP3], new Vector(-15.0F, 42.0F), new SimpleMessageDescriptor(2, 727), 728, aboveFloor);
        
        // Speed patch on the ramp entrance
        go = addGameObject("speed patch ramp");
        // Tags the speed patch with MAIN_TABLE, the same level tag tableInit gives the floor. The
        // ramp objects are tagged DOUBLE_RAMP and TOP_RAMP instead.
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)));
        
        // This zero-size DimensionAttribute is passed to both the segment shape and the trigger
        // below, so the two share one size object.
        DimensionAttribute size = getNewDimensionAttribute( 0.0F , 0.0F );
        
        go.addBehaviour(new ShapeBehaviour( new SegmentShape (size, fi(37.0F), fi(41.0F))));
        
        BooleanAttribute activeTrigger = getNewBooleanAttribute(true);
                
        // The trigger at (443, 1303) starts active. On a hit it raises SPEED_PATCH, which
        // postGeneralInit maps to the speed patch sound, and a type-1 message 140 carrying 350 and
        // -1000.
        go.addBehaviour( new TriggerableBehaviour(
                this,
                activeTrigger,
                getNewPositionAttribute(fi(443.0F), fi(1303.0F)),
                size,
                new MessageDescriptorBag()
                .add( new SimpleMessageDescriptor( 2, GameMessages.SPEED_PATCH ) )
                .add(new SimpleMessageDescriptor(1, 140, fi(350.0F), fi(-1000.0F))),
                2,
                true,
                getNewBooleanAttribute(false)));        
    }
    

    /**
     * Five capture holes, all reset on new game. Each raises its own id plus 750 and then
     * relocates the ball. The bottom left hole sends it to (575, 479), beside the middle right top
     * hole at (574, 479), and therefore also raises TEMP_DISABLE_MIDDLE_RIGHT_TOP_HOLE. The middle
     * left and middle right top holes both put the ball at (419, 17), next to the multiball launch
     * point (418, 17). The bottom right hole raises BOTTOM_RIGHT_HOLE, which the multiball counter
     * and the wall area count, and returns the ball to its own position (529, 1755).
     */
    @Override
    void holesInit()
    {
        // Bottom left hole 
        createCaptureHole(  "bottom left hole",
                        resetOnNewGame,
                        73, 1775,
                        7,
                        0,
                        new MessageDescriptorBag()
                .add( new SimpleMessageDescriptor( 2, GameMessages.BOTTOM_LEFT_HOLE ) )
                .add( new SimpleMessageDescriptor( 2, 750 ) )
                .add( new SimpleMessageDescriptor( 2, GameMessages.CLOSE_BOTTOM_LEFT_HOLE ) )
                .add( new VariableMessageDescriptor( 1, 141, new PackedIntValue( fi(575.0F), fi(479.0F) ), new RandomValue( 1.5F ),
                    new PackedIntValue( fi(-50.0F), fi(50.0F), 0, 0 ),
                    null ) )
                .add( new SimpleMessageDescriptor( 2, GameMessages.TEMP_DISABLE_MIDDLE_RIGHT_TOP_HOLE ) )
                , false,
                true
            );
        
        // Bottom right hole (behind the wall to the right)
        createCaptureHole(  "bottom right hole",
                resetOnNewGame,
                529, 1755,
                7,
                0,
                new MessageDescriptorBag()
                .add( new SimpleMessageDescriptor( 2, GameMessages.BOTTOM_RIGHT_HOLE ) )
                .add( new SimpleMessageDescriptor( 2, 750 ) )
                .add( new VariableMessageDescriptor( 5, 72, new RandomValue( 1.5F ), new RandomValue( 0.0F ),
                    new RandomValue( fi(-850.0F), fi(-600.0F) ) ) )
                .add( new SimpleMessageDescriptor( 1, 73, fi(529.0F), fi(1755.0F) ) )
            );
        
        // Middle left hole
        createCaptureHole(  "middle left hole",
                resetOnNewGame,
                25, 1321,
                7,
                0,
                new MessageDescriptorBag()
                .add( new VariableMessageDescriptor( 1, 141, new PackedIntValue( fi(419.0F), fi(17.0F) ), new RandomValue( 1.5F ),
                    new PackedIntValue( fi(-300.0F), fi(-220.0F), 0, 0 ),
                    null ) )
                .add( new SimpleMessageDescriptor( 2, GameMessages.CAVERN_EXPLORED ) )
                .add( new SimpleMessageDescriptor( 2, 750 ) )
                , false,
                true
            );
        
        // Middle right/bottom hole
        createCaptureHole(  "middle right-bottom hole",
                resetOnNewGame,
                577, 882,
                7,
                0,
                new MessageDescriptorBag()
                .add( new SimpleMessageDescriptor( 2, GameMessages.SHARK_BOTTOM_HOLE ) )
                .add( new SimpleMessageDescriptor( 2, 750 ) )
                .add( new VariableMessageDescriptor( 1, 141, new PackedIntValue( fi(35.0F), fi(30.0F) ), new RandomValue( 1.5F ),
                                                        new PackedIntValue(0, 0), null ) )
                , false,
                true
            );
                
        // Middle right top hole
        GameObject holeMiddleRightTop = createCaptureHole(  "middle right-top hole",
                resetOnNewGame,
                574, 479,
                7,
                0,
                new MessageDescriptorBag()
                .add( new SimpleMessageDescriptor( 2, GameMessages.SHARK_TOP_HOLE ) )
                .add( new SimpleMessageDescriptor( 2, 750 ) )
                .add( new VariableMessageDescriptor( 5, 72, new RandomValue( 1.5F ),
                    new RandomValue( fi(-300.0F), fi(-220.0F) ),
                    new RandomValue( 0.0F ) ) )
                .add( new SimpleMessageDescriptor( 1, 73, fi(419.0F), fi(17.0F) ) )
                );
        
        // Reads the active flag of the returned hole so the two set-attribute actions below can
        // switch that hole off and on without touching the other four.
        BooleanAttribute activeMiddleRightHole = holeMiddleRightTop.getTriggerableBehaviour().getActiveAttribute();
        
        // Once the ball has left the area around the middle right top hole, reactivate that hole
        createReverseTriggerArea( "hole recapture prevention", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, resetOnNewGame, 0, 558, 461, 35, 35, GameMessages.TEMP_DISABLE_MIDDLE_RIGHT_TOP_HOLE, 0, new SimpleMessageDescriptor( 2, GameMessages.ACTIVATE_MIDDLE_RIGHT_TOP_HOLE ) );        
        
        // The hole is disabled while a teleported ball sits on it
        try {
            // Worked sequence: a bottom left capture raises TEMP_DISABLE_MIDDLE_RIGHT_TOP_HOLE,
            // and the next action sets this flag to 0. The reverse area at (558, 461), 35 by 35,
            // takes the same id and raises ACTIVATE_MIDDLE_RIGHT_TOP_HOLE once the ball has left
            // it. This action then sets the flag back to 1.
            new SetAttributeAction( this, "active middle right top hole after ball is gone" , 0 , false , GameMessages.ACTIVATE_MIDDLE_RIGHT_TOP_HOLE , -10297.0F , -10297.0F , -10297.0F , -10297.0F , activeMiddleRightHole , new float[]{ 1.0F } , null );            
            new SetAttributeAction( this, "deactivate middle right top hole when the ball is teleported here" , 0 , false , GameMessages.TEMP_DISABLE_MIDDLE_RIGHT_TOP_HOLE , -10297.0F , -10297.0F , -10297.0F , -10297.0F , activeMiddleRightHole , new float[]{ 0.0F } , null );                        
        
        } catch (GameEngineLoadingException e) {
            // A loading failure is only printed and holesInit goes on. If an action was not
            // created, the flag keeps whatever value the other action last gave it.
            e.printStackTrace();
        }
        
        
        // Multiball handling
        go = addGameObject( "multiball counter" );
        // Counts BOTTOM_RIGHT_HOLE captures. It starts at 0 and is added to resetOnNewGame below.
        IntAttribute multiBallAttr = getNewIntAttribute(0);
        CounterBehaviour multiBallCounter = new CounterBehaviour( multiBallAttr, GameMessages.BOTTOM_RIGHT_HOLE, 0, 0 );
    
        // light on, then multiball
        multiBallCounter.registerEventToRaiseOnValue( new SimpleMessageDescriptor( 2, GameMessages.LIGHT_MULTIBALL )  , 1 , false );
        // Worked case: the first bottom right capture takes the counter to 1 and raises
        // LIGHT_MULTIBALL, which shows multiball_on. The second capture takes it to 2 and raises
        // 732, the id preInit stores in msgAddMultiBall and scoreInit values at 15000. The switch
        // below also hides the light on 732.
        multiBallCounter.registerEventToRaiseOnValue( new SimpleMessageDescriptor( 2, 732 )  , 2 , true );
        
        go.addBehaviour( multiBallCounter );
        
        // The multiball light starts hidden. Its visible flag is the attribute the switch below
        // toggles, and it is reset on new game so a new game starts with the light off.
        go.addBehaviour( _zoneAssets.getElement("multiball_on").getSingleGraphicalBehaviour(this, 0.0F, 0.0F, null, 201, getNewBooleanAttribute( false ), false, 0));
        
        // Switch the multiball light
        go.addBehaviour( new SwitchBehaviour( go.getSingleBitmapBehaviour().getVisibleFlag(), GameMessages.LIGHT_MULTIBALL, 732, null ) );
        resetOnNewGame.add( go );
        resetOnNewGame.add( multiBallAttr );
        // The reverse area behind the bottom right wall, at (504, 1661) and 43 by 115, is built
        // like the recapture area with BOTTOM_RIGHT_HOLE as its arming id. It raises
        // CLOSE_BOTTOM_RIGHT_HOLE, which closes right_door in triggersInit.
        resetOnNewGame.add( go.getSingleBitmapBehaviour().getVisibleFlag() );
    
        // Area behind the wall on the bottom right
        createReverseTriggerArea( "bottom right hole wall trigger area", 36, 255, 0, resetOnNewGame, 0, 504, 1661, 43, 115, GameMessages.BOTTOM_RIGHT_HOLE, GameMessages.CLOSE_BOTTOM_RIGHT_HOLE, new SimpleMessageDescriptor( 2, GameMessages.CLOSE_BOTTOM_RIGHT_HOLE ) );
    }
    

    /**
     * Each two-way ramp gets one entry and one exit segment a few units apart, with direction
     * vectors of opposite sign. For example, (537, 308) with (35, 30) leads from MAIN_TABLE to
     * DOUBLE_RAMP, and (535, 313) with (-38, -30) leads back. Ramp 1 has a single entry at (30,
     * 108) and returns to the table only through its end hole. Each end hole raises 751 and then
     * its END_OF_RAMP id.
     */
    @Override
    void levelTransitionInit()
    {
        createLevelTransitionSegment("level transition - ramp 2/main", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, MAIN_TABLE, DOUBLE_RAMP, 537, 308, 35, 30, null);
        createLevelTransitionSegment("level transition - ramp 2/main", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, DOUBLE_RAMP, MAIN_TABLE, 535, 313, -38, -30, null);
        
        createLevelTransitionSegment("level transition - ramp 3/main", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, MAIN_TABLE, TOP_RAMP, 463, 1268, 37, 19, null);
        createLevelTransitionSegment("level transition - ramp 3/main", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, TOP_RAMP, MAIN_TABLE, 463, 1273, -37, -19, null);
        
        createLevelTransitionSegment("level transition - main/ramp 1", _defaultGeneralState, _defaultGraphicsState, _defaultInputState, MAIN_TABLE, DOUBLE_RAMP, 30, 108, -27, 0, null);
        
        // Hole at the end of ramp 1
        createLevelTransitionHole(
                "level transition - hole end of ramp1", 
                _defaultGeneralState,
                _defaultGraphicsState,
                _defaultInputState,
                DOUBLE_RAMP, MAIN_TABLE,
                118, 1529,
                new MessageDescriptorBag()
                .add( new SimpleMessageDescriptor( 2, 751 ) )
                .add( new SimpleMessageDescriptor( 2, GameMessages.END_OF_RAMP1 ) ),
                0.0F,
                0.0F);        

        // Hole at the end of ramp 2
        createLevelTransitionHole(
                "level transition - hole end of ramp2", 
                _defaultGeneralState,
                _defaultGraphicsState,
                _defaultInputState,
                DOUBLE_RAMP, MAIN_TABLE,
                396, 932,
                new MessageDescriptorBag()
                .add( new SimpleMessageDescriptor( 2, 751 ) )
                .add( new SimpleMessageDescriptor( 2, GameMessages.END_OF_RAMP2 ) ),
                0.0F,
                0.0F );        
        
        // Hole at the end of ramp 3
        createLevelTransitionHole(
                "level transition - hole end of ramp3", 
                _defaultGeneralState,
                _defaultGraphicsState,
                _defaultInputState,
                TOP_RAMP, MAIN_TABLE,
                32, 739,
                new MessageDescriptorBag()
                .add( new SimpleMessageDescriptor( 2, 751 ) )
                .add( new SimpleMessageDescriptor( 2, GameMessages.END_OF_RAMP3 ) ),
                0.0F,
                0.0F );        
    }

    /**
     * Every line after the first dereferences matrixDisplay, so createMatrixDisplay must come
     * first. Consecutive-append entries cover the jellyfish ids 547 to 550 and the bumper ids 565
     * and 545. Plain entries pass 5000 or 10000 as their fourth argument.
     */
    @Override
    void matrixInit() 
    {
        createMatrixDisplay(screenWidth, screenHeight, null, resetOnNewGame, 850, ballsLeft);
        
        // Jellyfish hits
        matrixDisplay.addMessage( matrixDisplay.new MatrixAppendConsecutiveMessage( 547, false, 220, 2000, true, 220 ) );
        matrixDisplay.addMessage( matrixDisplay.new MatrixAppendConsecutiveMessage( 548, false, 220, 2000, true, 220 ) );
        matrixDisplay.addMessage( matrixDisplay.new MatrixAppendConsecutiveMessage( 549, false, 220, 2000, true, 220 ) );
        matrixDisplay.addMessage( matrixDisplay.new MatrixAppendConsecutiveMessage( 550, false, 220, 2000, true, 220 ) );
        
        // Station 4 and station 2 bumper hits
        matrixDisplay.addMessage( matrixDisplay.new MatrixAppendConsecutiveMessage( 565, false, 119, 2000, true, 120 ) );
        matrixDisplay.addMessage( matrixDisplay.new MatrixAppendConsecutiveMessage( 545, false, 119, 2000, true, 120 ) );
        
        // End of ramps
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(600, false, 114, 5000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(601, false, 114, 5000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(602, false, 114, 5000));
        
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(579, false, 221, 5000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(582, false, 222, 5000));
        
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(592, false, 223, 5000));
        matrixDisplay.addMessage(matrixDisplay.new MatrixMessage(593, false, 224, 5000));

        matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( 612 , false , 225 , 5000 ) );
        matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( 611 , false , 226 , 5000 ) );
        
        // 537 is STATION_COMPLETED_GENERIC and 538 is ACTIVATE_STATION_SUB, the latter with 10000
        // instead of 5000.
        matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( 537 , false , 235 , 5000 ) );
        matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( 538 , false , 227 , 10000 ) );
        
        // Diver stations
        matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( 520 , false , 228 , 5000 ) );
        matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( 521 , false , 229 , 5000 ) );
        matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( 522 , false , 230 , 5000 ) );
        matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( 523 , false , 231 , 5000 ) );
        matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( 524 , false , 232 , 5000 ) );
        matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( 525 , false , 233 , 5000 ) );
        
        // Dive end
        matrixDisplay.addMessage( matrixDisplay.new MatrixMessage( 528 , false , 234 , 10000 ) );
        // Appends the value carried by message 171, the same id that the bonus multiplier lights
        // in lightsInit compare against 2 to 5.
        matrixDisplay.addMessage( matrixDisplay.new MatrixAppendValueMessage( 171 , false , 132 , 0 , false , 0 , 0 ) );
    }
    
    
    /**
     * Two pins, both reset on new game. Each raises its hit id, which scores 3500 and plays the
     * pin sound, and then message 74 with a first value of 0 and a random second value. That
     * second value lies in -900 to -750 for the bottom pin and -1200 to -500 for the middle pin.
     */
    @Override
    void pinsInit() 
    {
        createPin(  
                "bottom pin", 
                resetOnNewGame, 
                17, 1773, 25, 0, 0,
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor(2, GameMessages.BOTTOM_PIN_HIT ) )
                .add(new VariableMessageDescriptor(1, 74, 
                        new RandomValue(0.0F), 
                        new RandomValue( -900.0F, -750.0F ),
                        null, null )) );
        
        createPin(  
                "middle pin", 
                resetOnNewGame, 
                522, 1170, 25, 0, 0,
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor(2, GameMessages.MIDDLE_PIN_HIT ) )
                .add(new VariableMessageDescriptor(1, 74, 
                        new RandomValue(0.0F), 
                        new RandomValue( -1200.0F, -500.0F ),
                        null, null )) );
    }
    
    
    @Override
    void plungerInit() 
    {
        ZoneElement zePlunger = _zoneAssets.getElement("plunger");
        // The plunger's frame count comes from the plunger element's step count, and it starts at
        // the last step. Message 706 is mapped to the launch sound in postGeneralInit.
        go = createPlunger(
                zePlunger, 
                4, 255, 4, 0, 
                220, 
                zePlunger.getNbSteps(), 
                zePlunger.getNbSteps() - 1,
                0.005F,
                0.1F,
                706, 
                707, 
                zePlunger.getX(), fi(1409.0F),
                fi(40.0F),
                fi(4000.0F),
                708,
                705, 
                resetOnNewGame);
        // Besides resetOnNewGame inside createPlunger, the plunger is also reset whenever a ball
        // leaves it. The main gate created next belongs to resetOnNewBall instead.
        resetOnBallLeavingPlunger.add(go);
        
        // Create the main gate
        createFreeRotatingObject( "main gate", 36, 255, 0, resetOnNewBall, 0, 0, new float[][] { { 22.0F, 34.0F, 48.0F, 10.0F }, { 26.0F, 37.0F, 48.0F, 10.0F } }, 0.138F, (byte) 1, 24.0F, 35.0F, 300, 0.05882353F, 0.1F, 0.1F, true, Assets.settings.solidBounce );
    }
    
    
    /**
     * Sets table-wide values that the later initialisers read, including the above layers, the
     * level arrays, freeRideScore and the multiball settings. It must therefore run before them.
     */
    @Override
    void preInit() 
    {
        // Initial settings
        _speedLimit = 1200;
        
        ZoneLayer zl = _zoneAssets.getLayer("floor");
        aboveFloor = new AboveLayer(zl.above, zl.getAboveX(), zl.getAboveY());
        
        zl = _zoneAssets.getLayer("composite_ramp2");
        aboveDoubleRamp = new AboveLayer(zl.above, zl.getAboveX(), zl.getAboveY());
        
        _statesAll = 255;
        // 255 is _statesAll, the mask with all eight bits of the eight states set. The state
        // controller and many create calls pass 255 as their state mask.
        _nbStates = 8;
        
        // Levels                                              
        _nbLevels = 3;
        // These arrays are indexed by level id. Entry 1 must be DOUBLE_RAMP's data and entry 2
        // TOP_RAMP's, so all four arrays must keep the same order as the level constants.
        _levels = new int[] { MAIN_TABLE, DOUBLE_RAMP, TOP_RAMP };
        // Ball z per level: 250 on the table sits above the floor bitmap (200) and below the gates
        // (300); 350 on the double ramp sits above the gates; 550 is used on the top ramp.
        _ballsLevelZOrder = new int[] { 250, 350, 550 };
        _aboves = new AboveLayer[] { aboveFloor, aboveDoubleRamp, null };

        // All three levels use the same bounds, the full scaled table size.
        _boundingBoxes = new Rect2[]
        {
            new Rect2(0, 0, pinballWidthSc, pinballHeightSc),
            new Rect2(0, 0, pinballWidthSc, pinballHeightSc),
            new Rect2(0, 0, pinballWidthSc, pinballHeightSc)
        };
        
        // The save behaviour receives the shared Assets.resumableGameState and _statePause.
        // stateControllerInit later adds an invalidating behaviour on that same state object.
        go = addGameObject("save game state");

        // Save game state
        go.addBehaviour(new SaveResumeGameBehaviour( 742, 247, 
                Assets.resumableGameState, _statePause, new SimpleMessageDescriptor(2, 105)));
        
        // Set up free ride score
        freeRideScore = 7000;
        
        // 732 is the id that the multiball counter in holesInit raises and that scoreInit, the
        // sound table and the Multi ball cheat also use.
        msgAddMultiBall = 732;
        
        // Multiball launch position and speed
        multiX = fi(418.0F);
        // The multiball launch point (418, 17) is next to (419, 17), where the middle left and
        // middle right top holes put their ball. The ball starts moving with -100 horizontally and
        // 0 vertically.
        multiY = fi(17.0F);
        multiVx = -100;
        multiVy = 0;
        
        // Set to 1, while ballInit creates two ball objects, ball0 and ball1.
        nbMaxMultiBall = 1;
    }

    /**
     * Gives each ramp level its own collidable surface from a zone layer plus a level tag. ramp1
     * uses composite_ramp2, the same layer whose above image becomes aboveDoubleRamp, at
     * DOUBLE_RAMP; ramp3 uses layer ramp3 at TOP_RAMP. Both reuse the solid bounce setting and
     * 1.25 from tableInit and differ only in mask and launch point.
     */
    @Override
    void rampsInit() 
    {
        // Ramp 1
        go = addGameObject("ramp1");

        ZoneLayer zl = _zoneAssets.getLayer("composite_ramp2");
        
        go.addBehaviour(new CollidableTableBehaviour(
                getNewBooleanAttribute(true),
                zl.solidPoints, 
                zl.allowedPoints, 
                zl.getMaskWidth(),
                zl.getMaskHeight(),
                zl.getMaskX(),
                zl.getMaskY(),
                Assets.settings.solidBounce, 
                1.25F,
                fi(43.0F), fi(211.0F), 
                _zoneAssets.getScalingFactor(),
                zl.getBallRadius()));        
        
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(DOUBLE_RAMP)));
        
        // Ramp 3
        go = addGameObject("ramp3");

        zl = _zoneAssets.getLayer("ramp3");
        
        go.addBehaviour(new CollidableTableBehaviour(
                getNewBooleanAttribute(true),
                zl.solidPoints, 
                zl.allowedPoints, 
                zl.getMaskWidth(),
                zl.getMaskHeight(),
                zl.getMaskX(),
                zl.getMaskY(),
                Assets.settings.solidBounce, 
                1.25F,
                fi(481.0F), fi(1272.0F), 
                _zoneAssets.getScalingFactor(),
                zl.getBallRadius()));            

        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(TOP_RAMP)));
    }

    @Override
    void scoreInit() 
    {
        // Scoring
        go = addGameObject("scorer");
        // The scorer receives ALL_STATION4_TRIGGER_HIT and multiplier. The Multiplier cheat raises
        // that same id, and the four bonus lights track message 171.
        ScorerBehaviour scorer = new ScorerBehaviour(5, GameMessages.ALL_STATION4_TRIGGER_HIT, multiplier, false);
        
        // 711 is raised by every bumper area in tableInit before the bumper's own id, so each
        // bumper hit scores 1450 here on top of anything its own id scores.
        scorer.addScoreMessage(711, 1450);
        scorer.addScoreMessage(GameMessages.STATION2_BUMPER_HIT, 4350);
        // Jellyfish ids are registered one by one because the scorer matches exact ids and each
        // jellyfish raises its own id from 547 to 550.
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
        
        // Gate
        scorer.addScoreMessage(728, 137);

        // 732 is the multiball id from holesInit and preInit; the capture that raises it also
        // scores BOTTOM_RIGHT_HOLE's 12005.
        scorer.addScoreMessage(732, 15000);
        scorer.addScoreMessage(GameMessages.BOTTOM_LEFT_HOLE, 12005);
        scorer.addScoreMessage(GameMessages.BOTTOM_RIGHT_HOLE, 12005);
        scorer.addScoreMessage(GameMessages.SHARK_BOTTOM_HOLE, 7500);
        scorer.addScoreMessage(GameMessages.SHARK_TOP_HOLE, 23000);

        go.addBehaviour(scorer);

        // Setup scoring
        CounterBehaviour scoreCounter = new CounterBehaviour( scoreAttr, 0,0,170 , true);
        
        // Extra balls on score milestones
        scoreCounter.registerEventToRaiseOnValue( new SimpleMessageDescriptor( 2, 712 ), 1000000, false);
        // Each score milestone, 1,000,000 and 10,000,000, raises 712. That is the same id the
        // Extra Ball cheat raises and the sound table maps to the extra ball sound.
        scoreCounter.registerEventToRaiseOnValue( new SimpleMessageDescriptor( 2, 712 ), 10000000, false);
        
        // Counts the current ball's score. When it reaches freeRideScore (7000, set in preInit, so
        // preInit must run first) it raises 733, which hides the dive again light in lightsInit.
        CounterBehaviour currentBallScoreCounter = new CounterBehaviour( currentBallScore, 0,0,0 , true);        
        
        // Free ride
        currentBallScoreCounter.registerEventToRaiseOnValue( new SimpleMessageDescriptor( 2, 733 ), freeRideScore , false);
        
        resetOnNewGame.add(scoreCounter);
        go.addBehaviour(scoreCounter);    
        go.addBehaviour(currentBallScoreCounter);
        
        resetOnNewGame.add(scoreCounter);                        
        // The per-ball score counter is reset on each new ball, while the total score counter and
        // the scorer are reset only on a new game.
        resetOnNewBall.add(currentBallScoreCounter);                        
        resetOnNewGame.add(scorer);
    }

    /**
     * Builds the floor bitmap at z 200 and the main collidable surface. Each bumper area on that
     * surface raises 711 followed by its own id; the slingshot areas raise one id each. The
     * slingshot ids are then re-raised as SLINGSHOT_HIT.
     */
    @Override
    void tableInit() 
    {
        go = addGameObject("table");
        
        ZoneLayer zl = _zoneAssets.getLayer("floor"); 
        PositionAttribute pos = getNewPositionAttribute(0.0F, 0.0F);
        
        go.addBehaviour(new SingleBitmapGraphicalBehaviour(
                zl.floor, 
                zl.floor.getWidth(), 
                zl.floor.getHeight(), 
                0.0F, 0.0F, 
                true, 
                getNewPositionAttribute(0.0F, 0.0F), 
                null, 200, 
                getNewBooleanAttribute(true), 
                false, 
                0,
                pos,
                0)); 
        
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)));
        
        // The main surface gets the floor mask and the launch point (548, 740). Every element area
        // is registered on it before it is added to the table object after the last registration.
        CollidableTableBehaviour table = new CollidableTableBehaviour(
                getNewBooleanAttribute(true),
                zl.solidPoints, 
                zl.allowedPoints, 
                zl.getMaskWidth(),
                zl.getMaskHeight(),
                zl.getMaskX(),
                zl.getMaskY(),
                Assets.settings.solidBounce, 
                1.25F, // SoftBounce
                fi(548.0F), fi(740.0F), // LaunchX, LaunchY
                _zoneAssets.getScalingFactor(),
                zl.getBallRadius());
        
        // Shark bumpers
        table.registerElementAreaWH( fi(560.0F), fi(620.0F), fi(33.0F), fi(35.0F),
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor(2, 711 ) )                                
                .add(new SimpleMessageDescriptor(2, GameMessages.SHARK_BUMPER_TOP_HIT ) ),
                Assets.settings.bumperBounce,
                Assets.settings.slingshotPushBack); 
        
        // Every bumper area passes the bumper bounce and slingshot push-back values from
        // Assets.settings, so tuning those settings changes all bumpers and slingshots together.
        table.registerElementAreaWH( fi(482.0F), fi(655.0F), fi(57.0F), fi(57.0F),
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor(2, 711 ) )                                
                .add(new SimpleMessageDescriptor(2, GameMessages.SHARK_BUMPER_MIDDLE_HIT ) ),
                Assets.settings.bumperBounce,
                Assets.settings.slingshotPushBack); 
        
        table.registerElementAreaWH( fi(532.0F), fi(773.0F), fi(38.0F), fi(43.0F),
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor(2, 711 ) )                                
                .add(new SimpleMessageDescriptor(2, GameMessages.SHARK_BUMPER_BOTTOM_HIT_RIGHT ) ),
                Assets.settings.bumperBounce,
                Assets.settings.slingshotPushBack); 
        
        table.registerElementAreaWH( fi(462.0F), fi(738.0F), fi(39.0F), fi(43.0F),
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor(2, 711 ) )                                
                .add(new SimpleMessageDescriptor(2, GameMessages.SHARK_BUMPER_BOTTOM_HIT_LEFT ) ),
                Assets.settings.bumperBounce,
                Assets.settings.slingshotPushBack);
        
        // Top small bumper
        table.registerElementAreaWH( fi(280.0F), fi(180.0F), fi(32.0F), fi(45.0F),
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor(2, 711 ) )                                
                .add(new SimpleMessageDescriptor(2, GameMessages.SMALL_BUMPER_TOP_HIT ) ),
                Assets.settings.bumperBounce,
                Assets.settings.slingshotPushBack);
        
        // Slingshots
        table.registerElementAreaWH( fi(282.0F), fi(1288.0F), fi(100.0F), fi(47.0F),
                GameMessages.SLINGSHOT_HIT,
                Assets.settings.bumperBounce,
                Assets.settings.slingshotPushBack);  
        
        // The left and right slingshot ids drive the left_bumper_active and right_bumper_active
        // animations in lightsInit, and the MessageActions at the end of this method re-raise them
        // as SLINGSHOT_HIT.
        table.registerElementAreaWH( fi(161.0F), fi(1537.0F), fi(58.0F), fi(93.0F),
                GameMessages.LEFT_SLINGSHOT_HIT,
                Assets.settings.bumperBounce,
                Assets.settings.slingshotPushBack);  

        table.registerElementAreaWH( fi(387.0F), fi(1531.0F), fi(58.0F), fi(100.0F),
                GameMessages.RIGHT_SLINGSHOT_HIT,
                Assets.settings.bumperBounce,
                Assets.settings.slingshotPushBack);  

        // Station 4 bumpers
        table.registerElementAreaWH( fi(318.0F), fi(1145.0F), fi(54.0F), fi(58.0F),
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor(2, 711 ) )                                
                .add(new SimpleMessageDescriptor(2, GameMessages.STATION4_BUMPER_HIT + 1 ) ),
                Assets.settings.bumperBounce,
                Assets.settings.slingshotPushBack);      
        
        // The four station 4 bumper areas raise STATION4_BUMPER_HIT + 1, + 2, + 3 and the base id,
        // that is 565 to 568. These match big_bumper_1 to big_bumper_4 in station4Init.
        table.registerElementAreaWH( fi(420.0F), fi(1150.0F), fi(38.0F), fi(43.0F),
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor(2, 711 ) )                                
                .add(new SimpleMessageDescriptor(2, GameMessages.STATION4_BUMPER_HIT + 2 ) ),
                Assets.settings.bumperBounce,
                Assets.settings.slingshotPushBack);      
        
        table.registerElementAreaWH( fi(371.0F), fi(1237.0F), fi(47.0F), fi(51.0F),
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor(2, 711 ) )                                
                .add(new SimpleMessageDescriptor(2, GameMessages.STATION4_BUMPER_HIT + 3 ) ),
                Assets.settings.bumperBounce,
                Assets.settings.slingshotPushBack);      
        
        table.registerElementAreaWH( fi(249.0F), fi(1211.0F), fi(51.0F), fi(54.0F),
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor(2, 711 ) )                                
                .add(new SimpleMessageDescriptor(2, GameMessages.STATION4_BUMPER_HIT ) ),
                Assets.settings.bumperBounce,
                Assets.settings.slingshotPushBack);      

        // Middle bumpers
        table.registerElementAreaWH( fi(144.0F), fi(954.0F), fi(61.0F), fi(55.0F),
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor(2, 711 ) )                                
                .add(new SimpleMessageDescriptor(2, GameMessages.MIDDLE_BUMPER_LEFT_HIT ) ),
                Assets.settings.bumperBounce,
                Assets.settings.slingshotPushBack);      
        
        // The two middle bumper ids are the ones bumperInit turns into the big_bumper_6 and
        // big_bumper_7 animations.
        table.registerElementAreaWH( fi(238.0F), fi(899.0F), fi(59.0F), fi(55.0F),
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor(2, 711 ) )                                
                .add(new SimpleMessageDescriptor(2, GameMessages.MIDDLE_BUMPER_RIGHT_HIT ) ),
                Assets.settings.bumperBounce,
                Assets.settings.slingshotPushBack);      
         
        go.addBehaviour(table);
        
        // Both side slingshots also raise the generic slingshot message
        new MessageAction( this, 0, false, GameMessages.LEFT_SLINGSHOT_HIT, -10297.0F, -10297.0F, -10297.0F, -10297.0F, new SimpleMessageDescriptor( 2, GameMessages.SLINGSHOT_HIT ), null, null, go);
        new MessageAction( this, 0, false, GameMessages.RIGHT_SLINGSHOT_HIT, -10297.0F, -10297.0F, -10297.0F, -10297.0F, new SimpleMessageDescriptor( 2, GameMessages.SLINGSHOT_HIT ), null, null, go);
    }


    /**
     * Two bottom right targets and a segment between them feed a boolean set that raises
     * OPEN_BOTTOM_RIGHT_HOLE once both lights are on. The bottom left target opens its hole on any
     * hit. Every target bag here also raises 725.
     */
    @Override
    void targetsInit() 
    {
        // Segment between the two bottom right targets
        createCollidableSegment( "bottom left targets", 88, 399, 4, -7, 0, 
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 2, GameMessages.BOTTOM_RIGHT_TARGET_RIGHT_HIT ) )
                .add(new SimpleMessageDescriptor( 2, GameMessages.BOTTOM_RIGHT_TARGET_LEFT_HIT ) )
                .add(new SimpleMessageDescriptor( 2, 725 ) )
                .add(new SimpleMessageDescriptor( 2, 725 ) )
                .add(new SimpleMessageDescriptor( 2, GameMessages.CHECK_BOTTOM_RIGHT_TARGETS ) ) );
        
        // Bottom right targets
        go = createTarget( resetOnNewGame, "bottom_right_target_1", 36, 255, 0, 0, 210, 14, GameMessages.BOTTOM_RIGHT_TARGET_LEFT_HIT, 
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 6, GameMessages.BOTTOM_RIGHT_TARGET_LEFT_HIT ) )
                .add(new SimpleMessageDescriptor( 2, 725 ) )
                .add(new SimpleMessageDescriptor( 2, GameMessages.CHECK_BOTTOM_RIGHT_TARGETS ) ), null);
        
        // In each bag the target's own id comes before CHECK_BOTTOM_RIGHT_TARGETS, so the light
        // switch has already changed when the set below checks it. The collidable segment raises
        // both target ids before its single check for the same reason.
        go = createTarget( resetOnNewGame, "bottom_right_target_2", 36, 255, 0, 0, 210, 14, GameMessages.BOTTOM_RIGHT_TARGET_RIGHT_HIT, 
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 6, GameMessages.BOTTOM_RIGHT_TARGET_RIGHT_HIT ) )
                .add(new SimpleMessageDescriptor( 2, 725 ) )
                .add(new SimpleMessageDescriptor( 2, GameMessages.CHECK_BOTTOM_RIGHT_TARGETS ) ), null);
        
        // Left target light
        GameObject yt1 = createSwitchableBitmap("yellow_light1_on", 36, 255, 0, resetOnNewGame, 201, GameMessages.BOTTOM_RIGHT_TARGET_LEFT_HIT, GameMessages.OPEN_BOTTOM_RIGHT_HOLE, new SimpleMessageDescriptor(2, GameMessages.BOTTOM_RIGHT_TARGET_FIRST_HIT), 
                false /* Off */, true, null);
        
        // Right target light
        GameObject yt2 = createSwitchableBitmap("yellow_light2_on", 36, 255, 0, resetOnNewGame, 201, GameMessages.BOTTOM_RIGHT_TARGET_RIGHT_HIT, GameMessages.OPEN_BOTTOM_RIGHT_HOLE, new SimpleMessageDescriptor(2, GameMessages.BOTTOM_RIGHT_TARGET_FIRST_HIT), 
                false /* Off */, true, null);
        
        // Target lights animation when the hole opens
        createClonedAnimation( new GameObject[]{yt1, yt2}, "bottom right target lights anim", GameMessages.OPEN_BOTTOM_RIGHT_HOLE, 0, 0.0F, 0.3F, 4, false, 202, resetOnNewGame);
        
        // Worked case: a hit on target 1 turns yellow_light1_on on and raises
        // BOTTOM_RIGHT_TARGET_FIRST_HIT (1750 points). The check finds light 2 still off. A later
        // hit on target 2 lights it, and that check raises OPEN_BOTTOM_RIGHT_HOLE, which turns
        // both lights off, runs the cloned flash, opens right_door and scores 12500.
        go = addGameObject("bottom right targets");        
        
        // When both lights are on, open the bottom right hole
        BooleanAttributeSetBehaviour set = new BooleanAttributeSetBehaviour(
                new SimpleMessageDescriptor(2, GameMessages.OPEN_BOTTOM_RIGHT_HOLE), 
                GameMessages.CHECK_BOTTOM_RIGHT_TARGETS, -1, -1);
        // The set reads the two lights' switch values directly, so the lights themselves hold the
        // progress toward opening the hole.
        set.addAttribute(yt1.getSwitchBehaviour().getValue());
        set.addAttribute(yt2.getSwitchBehaviour().getValue());
        
        go.addBehaviour(set);
        resetOnNewGame.add( set );
        
        // Bottom Left target
        go = createTarget( resetOnNewGame, "bottom_left_target", 36, 255, 0, 0, 210, 12, GameMessages.BOTTOM_LEFT_TARGET_HIT, 
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 6, GameMessages.BOTTOM_LEFT_TARGET_HIT ) )
                .add(new SimpleMessageDescriptor( 6, GameMessages.OPEN_BOTTOM_LEFT_HOLE ) )
                .add(new SimpleMessageDescriptor( 2, 725 ) ), aboveFloor);
        
        // Bottom left target light
        BooleanAttribute visible = getNewBooleanAttribute( false );        
        // The bottom left target raises OPEN_BOTTOM_LEFT_HOLE on every hit, with no counter or set
        // in between. Its light is hidden until the animation below plays on that same id.
        ZoneElement zeLight = _zoneAssets.getElement("yellow_light3_on");
        go.addBehaviour(zeLight.getSingleGraphicalBehaviour(this, 0.0F, 0.0F, aboveFloor, 201, visible, false, 0));
        go.addBehaviour(new OnOffAnimationBehaviour(visible , GameMessages.OPEN_BOTTOM_LEFT_HOLE, 0, 0.3F, getNewFloatAttribute(0.0F), 0.0F, null, 3, getNewIntAttribute(0), false , true ));
    }

    /**
     * Clears the references to both balls after the base release.
     */
    @Override
    public void release()
    {
        super.release();
        ball0 = null;
        ball1 = null;
    }

    /**
     * Both balls start at rest at (578, 1615) with ball indexes 0 and 1. The 2 Balls => shark
     * cheat reads the ball0 and ball1 fields when cheatInit builds it, so ballInit must run first.
     */
    @Override
    void ballInit() throws GameEngineLoadingException 
    {
        int ballX = 578;
        int ballY = 1615;
        
        float angle = 0.0F;
        int speed = 0;
        
        ball0 = createBall( 0, "ball 0", 36, 255, 0, resetOnNewGame, fi(ballX), fi(ballY), ff(13.1F), 0, speedLimit, angle, fi( speed ), Assets.settings.friction, physics.getGravity(), -5.0F, 5, _zoneAssets.getElement("ball").getBitmap());
        ball1 = createBall( 1, "ball 1", 36, 255, 0, resetOnNewGame, fi(ballX), fi(ballY), ff(13.1F), 0, speedLimit, angle, fi( speed ), Assets.settings.friction, physics.getGravity(), -5.0F, 5, _zoneAssets.getElement("ball").getBitmap());
    }
    
    
    @Override
    void stateControllerInit() 
    {
        // State controller
        GameObject stateControllerObject = addGameObject("state controller");
        
        // Both state attributes start at -1 and are handed to the controller, which is reset on
        // new game.
        gameStateAttr = getNewLongAttribute(-1L);
        LongAttribute previousState = getNewLongAttribute(-1L);
        stateController = new StateControlerBehaviour(gameStateAttr, previousState);
        
        // 255 is _statesAll from preInit. The other state values used in these entries, 1, 2, 4,
        // 8, 32 and 128, are single bits of that mask.
        stateController.addStateChange( stateController.new StateChange( 255, 1, 104, 111, -10297.0F , -10297.0F , -10297.0F , -10297.0F ));
        stateController.addStateChange( stateController.new StateChange( 255, 1, 104, 113, -10297.0F , -10297.0F , -10297.0F , -10297.0F ));
        stateController.addStateChange( stateController.new StateChange( 1, 2, 701, 104, -10297.0F , -10297.0F , -10297.0F , -10297.0F ));
        stateController.addStateChange( stateController.new StateChange( 255, 2, 701, 704, -10297.0F , -10297.0F , -10297.0F , -10297.0F ));
        stateController.addStateChange( stateController.new StateChange( 255, 2, 701, 106, -10297.0F , -10297.0F , -10297.0F , -10297.0F ));
        stateController.addStateChange( stateController.new StateChange( 2, 4, 0, 701, -10297.0F , -10297.0F , -10297.0F , -10297.0F ));
        stateController.addStateChange( stateController.new StateChange( 4, 128, 736, 105, -10297.0F , -10297.0F , -10297.0F , -10297.0F ));
        stateController.addStateChange( stateController.new StateChange( 128, -101001, 737, 105, -10297.0F , -10297.0F , -10297.0F , -10297.0F ));
        stateController.addStateChange( stateController.new StateChange( 4, 32, 0, 702, -10297.0F , -10297.0F , -10297.0F , -10297.0F ));
        stateController.addStateChange( stateController.new StateChange( 32, 8, 103, 753, -10297.0F , -10297.0F , -10297.0F , -10297.0F ));

        // The 7000 here is a literal equal to freeRideScore from preInit, so changing
        // freeRideScore does not change this comparison.
        stateController.addStateChange( stateController.new AttributeComparisonStateChange( 255, -101002, currentBallScore, 1, 7000, 704, 753, -10297.0F , -10297.0F , -10297.0F , -10297.0F ) ); 
        // 223 is 255 without bit 32. The two entries compare ballsLeft against 0 and 1.
        stateController.addStateChange( stateController.new AttributeComparisonStateChange( 223, -101002, ballsLeft, 2, 0, 106, 753, -10297.0F , -10297.0F , -10297.0F , -10297.0F ) ); 
        stateController.addStateChange( stateController.new AttributeComparisonStateChange( 223, 8, ballsLeft, 1, 1, 103, 753, -10297.0F , -10297.0F , -10297.0F , -10297.0F ) ); 
        
        stateControllerObject.addBehaviour(stateController);
        
        resetOnNewGame.add( stateController );
        
        // Resume game invalidation
        go = addGameObject("invalidate resume game");
        
        // Receives state value 8 and the same shared resumable state that preInit hands to the
        // save behaviour.
        go.addBehaviour(
                new InvalidateResumeGameBehaviour( 
                        8, 
                        Assets.resumableGameState));
    }

    /**
     * The loop runs for i = 5 and 6 only, building big_bumper_6_active and big_bumper_7_active,
     * which are driven by the two middle bumper ids. Big bumpers 1 to 5 are animated in
     * station4Init and station2Init. The small top bumper gets a hit frame at z 250, an off light
     * at z 251 and an on-light animation at z 252.
     */
    @Override
    void bumperInit() 
    {
        int[] hitGameMessages = new int[]{ GameMessages.MIDDLE_BUMPER_LEFT_HIT, GameMessages.MIDDLE_BUMPER_RIGHT_HIT };

        for ( int i = 5 ; i <= 6 ; i ++ )
        {
            // i - 5 maps the loop values 5 and 6 onto indexes 0 and 1 of hitGameMessages.
            GameObject bumpersActive = createTimedAnimation( "big_bumper_" + ( i + 1 ) + "_active", 36, 36, 255, 0, resetOnNewGame, 250, null, hitGameMessages[ i - 5 ], 0.15F );
            
            if ( i < 5 )
            {
                // Lights off
                bumpersActive.addBehaviour (_zoneAssets.getElement( "big_bumper_light_" + ( i + 1 ) ).getSingleGraphicalBehaviour(this, 0.0F, 0.0F, null , 251, getNewBooleanAttribute(true), false, 0));
                
                // Lights on
                createTimedAnimation( "big_bumper_light_" + ( i + 1 ) + " on", 36, 36, 255, 0, resetOnNewGame, 252, null, hitGameMessages[ i - 5 ], 0.15F );
            }
        }
        
        GameObject bumpersActive = createTimedAnimation( "small_bumper_top_active", 36, 36, 255, 0, resetOnNewGame, 250, null, GameMessages.SMALL_BUMPER_TOP_HIT, 0.15F );
        
        // Light off
        bumpersActive.addBehaviour (_zoneAssets.getElement( "small_bumper_light_top").getSingleGraphicalBehaviour(this, 0.0F, 0.0F, null , 251, getNewBooleanAttribute(true), false, 0));
        
        // Light on
        createTimedAnimation( "small_bumper_light_top on", 36, 36, 255, 0, resetOnNewGame, 252, null, GameMessages.SMALL_BUMPER_TOP_HIT, 0.15F );
    }
        

    @Override
    void lightsInit() 
    {
        // Bonus multiplier lights
        try {
            // Each bonus light is tied to message 171 with a threshold from 2 to 5 and is reset on
            // every new ball.
            createSwitchableBitmapOnLargerThan( "bonus 2x on", 36, 255, 0, resetOnNewBall, 201, 171, 2 );
            createSwitchableBitmapOnLargerThan( "bonus 3x on", 36, 255, 0, resetOnNewBall, 201, 171, 3 );
            createSwitchableBitmapOnLargerThan( "bonus 4x on", 36, 255, 0, resetOnNewBall, 201, 171, 4 );
            createSwitchableBitmapOnLargerThan( "bonus 5x on", 36, 255, 0, resetOnNewBall, 201, 171, 5 );
        } catch (GameEngineLoadingException e) {
            // The four calls share one try block, so a failure prints the trace and skips the
            // lights after the failing one.
            e.printStackTrace();
        }
        
        // Left and right slingshot hits play these frames; their ids come from the slingshot areas
        // in tableInit.
        createTimedAnimation( "right_bumper_active", 36, 36, 255, 0, resetOnNewGame, 250, null, GameMessages.RIGHT_SLINGSHOT_HIT, 0.15F );
        createTimedAnimation( "left_bumper_active", 36, 36, 255, 0, resetOnNewGame, 250, null, GameMessages.LEFT_SLINGSHOT_HIT, 0.15F );
        
        // Free dive light
        go = addGameObject("dive again light");
        // The dive again light starts visible and is reset on each new ball. It is hidden by 733,
        // which the current ball score counter raises at freeRideScore.
        BooleanAttribute visible = getNewBooleanAttribute(true);
        ZoneElement ze = _zoneAssets.getElement("dive again on");
        go.addBehaviour(ze.getSingleGraphicalBehaviour(this, 0.0F, 0.0F, null, 201, visible, false, 0));
        
        try {
            new SetAttributeAction( this, "turn off dive again light" , 0 , false , 733 , -10297.0F , -10297.0F , -10297.0F , -10297.0F , visible , new float[]{ 0.0F } , null );
        } catch (GameEngineLoadingException e) {
            e.printStackTrace();
        }
        resetOnNewBall.add(go);
        
        go = addGameObject("ramp lights anim");

        // The area at (414, 1308), 63 by 73, is tagged MAIN_TABLE and raises ANIMATE_BOTTOM_RAMP.
        go.addBehaviour(
                new TriggerableBehaviour(
                        this,
                        getNewBooleanAttribute(true),
                        getNewPositionAttribute(fi(414.0F), fi(1308.0F)),
                        getNewDimensionAttribute(fi(63.0F), fi(73.0F)),
                        new SimpleMessageDescriptor( 2, GameMessages.ANIMATE_BOTTOM_RAMP),
                        0,
                        true,
                        getNewBooleanAttribute(false)));        

        go.addBehaviour(new BallLevelBehaviour( getNewIntAttribute(MAIN_TABLE)));
        
        ze = _zoneAssets.getElement("ramp_light1 on");
        visible = getNewBooleanAttribute(false);
        go.addBehaviour(ze.getSingleGraphicalBehaviour(this, 0.0F, 0.0F, null , 201, visible, false, 0));
        // The three ramp lights share 0.45 and step the next two values by 0.15 in opposite
        // directions: 0.3 and 0.0, then 0.15 and 0.15, then 0.0 and 0.3. Each light is therefore
        // offset from the next.
        go.addBehaviour(new OnOffAnimationBehaviour(visible , GameMessages.ANIMATE_BOTTOM_RAMP, 0, 0.45F, 0.3F, getNewFloatAttribute(0.0F), 0.0F, null, 2, getNewIntAttribute(0), false , true ));

        ze = _zoneAssets.getElement("ramp_light2 on");
        visible = getNewBooleanAttribute(false);
        go.addBehaviour(ze.getSingleGraphicalBehaviour(this, 0.0F, 0.0F, null , 201, visible, false, 0));
        go.addBehaviour(new OnOffAnimationBehaviour(visible , GameMessages.ANIMATE_BOTTOM_RAMP, 0, 0.45F, 0.15F, getNewFloatAttribute(0.0F), 0.15F, null, 2, getNewIntAttribute(0), false , true ));
        
        ze = _zoneAssets.getElement("ramp_light3 on");
        visible = getNewBooleanAttribute(false);
        go.addBehaviour(ze.getSingleGraphicalBehaviour(this, 0.0F, 0.0F, null , 201, visible, false, 0));
        go.addBehaviour(new OnOffAnimationBehaviour(visible , GameMessages.ANIMATE_BOTTOM_RAMP, 0, 0.45F, 0.0F, getNewFloatAttribute(0.0F), 0.3F, null, 2, getNewIntAttribute(0), false , true ));
    }
    
    
    void submarineInit()
    {
        // Starts true. It is set to 0 by MOVE_DIVER_STATION and to 1 by ACTIVATE_STATION_SUB, and
        // it is the third value of HOSE_COUNTER.
        BooleanAttribute subStationActive = getNewBooleanAttribute(true);
        // Both attributes are assigned in diverInit and hoseInit. postGeneralInit calls those
        // first, otherwise null would be added here.
        resetOnNewGame.add( diverStationCounterAttr );
        resetOnNewGame.add( hoseCounterAttr );
        
        resetOnDiveEnded.add( diverStationCounterAttr );
        resetOnDiveEnded.add( hoseCounterAttr );
        
        // Reset on any station completed
        ResetAction resetOnStationCompleted = new ResetAction( this, 0, false, GameMessages.STATION_COMPLETED_GENERIC, -10297.0F, -10297.0F, -10297.0F, -10297.0F );
        // Reset when the diver moves to the next station
        ResetAction resetOnSubCompleted = new ResetAction( this, 0, false, GameMessages.MOVE_DIVER_STATION, -10297.0F, -10297.0F, -10297.0F, -10297.0F );
        
        // Sub targets and their lights
        GameObject[] lights = new GameObject[8];
        // Indexes 0 to 3 name left_top_target_1 to 4 and indexes 4 to 7 name right_top_target_1 to
        // 4. For example, i = 5 gives right_top_target_2, id 510 and orange_light6_on. Left
        // targets use kind 10 and aboveFloor; right targets use kind 11 and null.
        for ( int i = 0 ; i < 8 ; i ++ )
        {
            String name = "left_top_target_" + ( i + 1 );
            
            if ( i >= 4 )
            {
                name = "right_top_target_" + (  i - 4 + 1 );
            }
        
            go = createTarget(
                resetOnNewGame,
                name,
                4, 255, 0, 0, 201, i < 4 ? 10 : 11, i + GameMessages.SUB_TARGET_HIT,
                new MessageDescriptorBag()
                    .add(new SimpleMessageDescriptor( 6, i + GameMessages.SUB_TARGET_HIT ))
                    .add(new SimpleMessageDescriptor( 2, 725 )),
                i < 4 ? aboveFloor : null // Left targets are above the floor
            );
            
            // The light turns on at its target's id and off at MOVE_DIVER_STATION. The first-hit
            // message comes from the extra switch added next, which keeps its own flag.
            GameObject lr = createSwitchableBitmap( "orange_light" +  ( i + 1 ) + "_on", 36, 255, 0, resetOnNewGame, 201, i + GameMessages.SUB_TARGET_HIT, GameMessages.MOVE_DIVER_STATION, null, false , true, i < 4 ? aboveFloor : null );
            lights[ i ] = lr;
            
            // First hit of each target raises SUB_TARGET_FIRST_HIT
            lr.addBehaviour( new SwitchBehaviour( getNewBooleanAttribute(false) , i + GameMessages.SUB_TARGET_HIT, GameMessages.ACTIVATE_STATION_SUB, new SimpleMessageDescriptor( 2,  GameMessages.SUB_TARGET_FIRST_HIT ), null , false ) );                  
            
            // The light is reset by the station-completed group, the diver-move group and the
            // new-game group.
            resetOnStationCompleted.add( lr );
            resetOnSubCompleted.add( lr );
            resetOnNewGame.add( lr );

            // Blinks from ACTIVATE_STATION_SUB until its own target is hit.
            lr.addBehaviour( new OnOffAnimationBehaviour( lr.getSingleBitmapBehaviour().getVisibleFlag(), GameMessages.ACTIVATE_STATION_SUB, i + GameMessages.SUB_TARGET_HIT, 1.0F, getNewFloatAttribute(0.0F), 0.0F, null, 0, getNewIntAttribute(0), true , true ) );
        }
        
        // All eight orange lights flash together on MOVE_DIVER_STATION.
        createClonedAnimation( lights, "anim orange lights", GameMessages.MOVE_DIVER_STATION, 0, 0.0F, 0.3F, 4, false, 202, resetOnNewGame);
        
        // On each SUB_TARGET_FIRST_HIT, the action attached here raises HOSE_COUNTER carrying
        // diverStationCounterAttr, hoseCounterAttr and subStationActive. Those are the three
        // values the set-attribute actions in hoseInit are tied to.
        go = addGameObject("hose message controller");
        
        // Each first target hit raises the hose counter message with the station and hose counters
        new MessageAction( this, 0, false, GameMessages.SUB_TARGET_FIRST_HIT, -10297.0F, -10297.0F, -10297.0F, -10297.0F, 
                new AttributeMessageDescriptor( 
                        2, GameMessages.HOSE_COUNTER, diverStationCounterAttr , hoseCounterAttr, subStationActive ), null, null, go);
        
        // Raises ACTIVATE_STATION_SUB on message 101, with 1.0 in the second value position.
        new MessageAction( this, 0, false, 101 , -10297.0F, 1.0F, -10297.0F, -10297.0F, 
                new SimpleMessageDescriptor( 2, GameMessages.ACTIVATE_STATION_SUB), null, null, go);
        
        try {
            // From the diver move until a station raises ACTIVATE_STATION_SUB, the HOSE_COUNTER
            // message carries 0 where the hose actions are tied to 1.
            new SetAttributeAction( this, "deactivate submarine" , 0 , false , GameMessages.MOVE_DIVER_STATION , -10297.0F , -10297.0F , -10297.0F , -10297.0F , subStationActive , new float[]{ 0.0F } , null );
            
            new SetAttributeAction( this, "reactivate submarine" , 0 , false , GameMessages.ACTIVATE_STATION_SUB , -10297.0F , -10297.0F , -10297.0F , -10297.0F , subStationActive , new float[]{ 1.0F } , null );            
        
        } catch (GameEngineLoadingException e) {
            // A failure is only printed; the flag then stays at whichever value the other action
            // last set.
            e.printStackTrace();
        }
        
        _showShapes = false;
        
        // Segments between adjacent sub targets hit both
        createCollidableSegment( "sub targets 1/2", 209, 197, 3, -7, 0 ,
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 2, 505 ) )
                .add(new SimpleMessageDescriptor( 2, 506 ) ) 
                .add(new SimpleMessageDescriptor( 2, 725 ) ) );
        // Each segment sits between two adjacent sub targets and raises both ids. Left segments at
        // x 209, 199 and 189 use -7; the right ones at 382, 392 and 402 use 7. Both columns share
        // y 197, 224 and 251.
        createCollidableSegment( "sub targets 2/3", 199, 224, 3, -7, 0,
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 2, 506 ) )
                .add(new SimpleMessageDescriptor( 2, 507 ) ) 
                .add(new SimpleMessageDescriptor( 2, 725 ) ) );
        createCollidableSegment( "sub targets 3/4", 189, 251, 3, -7, 0,
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 2, 507 ) )
                .add(new SimpleMessageDescriptor( 2, 508 ) ) 
                .add(new SimpleMessageDescriptor( 2, 725 ) ) );

        createCollidableSegment( "sub targets 5/6", 382, 197, 3, 7, 0,
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 2, 509 ) )
                .add(new SimpleMessageDescriptor( 2, 510 ) ) 
                .add(new SimpleMessageDescriptor( 2, 725 ) ) );
        createCollidableSegment( "sub targets 6/7", 392, 224, 3, 7, 0,
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 2, 510 ) )
                .add(new SimpleMessageDescriptor( 2, 511 ) ) 
                .add(new SimpleMessageDescriptor( 2, 725 ) ) );
        createCollidableSegment( "sub targets 7/8", 402, 251, 3, 7, 0, 
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 2, 511 ) )
                .add(new SimpleMessageDescriptor( 2, 512 ) ) 
                .add(new SimpleMessageDescriptor( 2, 725 ) ) );
        _showShapes = false;
    }


    void hoseInit()
    {
        // The counter updates the individual hose segments, and moves the diver when the hose is full
        go = addGameObject("hose counter");
        hoseCounterAttr = getNewIntAttribute(0);
        // Counts SUB_TARGET_FIRST_HIT and raises MOVE_DIVER_STATION at value 8. With eight sub
        // targets each giving one first hit per cycle, a full round of hits reaches that value.
        CounterBehaviour hoseCounter = new CounterBehaviour( hoseCounterAttr, GameMessages.SUB_TARGET_FIRST_HIT, 0, 0 );
        
        hoseCounter.registerEventToRaiseOnValue( new SimpleMessageDescriptor( 2, GameMessages.MOVE_DIVER_STATION ), 8, true );
        go.addBehaviour( hoseCounter );
        
        // The hose count is cleared at dive end, and the counter behaviour is reset on new game.
        resetOnDiveEnded.add( hoseCounterAttr );
        resetOnNewGame.add( hoseCounter );
            
        for (int i = 0 ; i < HOSE_SEGMENTS ; i++)
        {
            go = addGameObject("hose section " + ( i + 1 ) );
            
            ZoneElement ze = _zoneAssets.getElement( "hose_" + ( i + 1 ) + " on" );
            
            DimensionAttribute size = getNewDimensionAttribute( 0.0F , 0.0F );
            
            // Each section's size starts at zero and is reset on dive end and on new game, so the
            // hose empties.
            resetOnDiveEnded.add(size);
            
            go.addBehaviour (new VariableSizeSingleBitmapBehaviour(
                    ze.getBitmap(), 
                    size,
                    0.0F, // initial width
                    0.0F, // initial height
                    ze.getBitmapOffset(this),
                    i != HOSE_SEGMENTS/2 ? aboveFloor : null, // the middle section is not above the floor
                    201, 
                    getNewBooleanAttribute(true), 
                    false, 
                    0,
                    ze.getPosition(this),
                    0));
            
            resetOnNewGame.add(go);
            resetOnNewGame.add(size);
        
            // Width is fixed by the section's bitmap; only the height changes from step to step.
            int zeWidth = ze.getBitmap().getWidth();
        
            // Set the size of this section for each hose counter value
            for ( int k = 0; k < DIVER_STATIONS ; k ++ )
            {
                try 
                {
                    // One action per section and height step. For i = 1 and k = 2 the action
                    // carries 1, 3 and 1 and sets section 2 to its bitmap width by
                    // hoseSegmentHeights[1][2], which is 55.
                    new SetAttributeAction( 
                            this, 
                            "set hose " +( i+1)+ " segment" + k , 
                            0, 
                            false, 
                            GameMessages.HOSE_COUNTER, 
                            i,
                            k + 1,
                            1.0F,
                            -10297.0F, 
                            size, 
                            new float[]{ fi(zeWidth), fi(hoseSegmentHeights[ i ][ k ] ) },
                            null);

                } catch (GameEngineLoadingException e) {
                    // A failure is printed and only that height step for that section is missing.
                    e.printStackTrace();
                }
            }
        }
    }
    
    void diverInit()
    {
        // Diver stations
        go = addGameObject("diver stations");
        
        diverStationCounterAttr = getNewIntAttribute(0);
        // Counts MOVE_DIVER_STATION. Both the behaviour and its attribute are reset on dive end,
        // and the behaviour on new game.
        CounterBehaviour diverStations = new CounterBehaviour( diverStationCounterAttr, GameMessages.MOVE_DIVER_STATION, 0, 0 );
        
        go.addBehaviour(diverStations);
        
        resetOnDiveEnded.add( diverStations );
        resetOnDiveEnded.add( diverStationCounterAttr);
        resetOnNewGame.add( diverStations );

        // For values 1 to 6 the counter raises CLEAR_DIVER_STATIONS and then DIVER_STATION + i.
        // For example, value 3 raises 522, which starts station 3 and shows diver4_on. Value 0
        // raises nothing, because diver1_on is already shown.
        for (int i = 0 ; i < DIVER_STATIONS ; i++)
        {
            // Clear the divers, then show the next one
            if ( i != 0 )
            diverStations.registerEventToRaiseOnValue( new MessageDescriptorBag().add( 
                    new SimpleMessageDescriptor( 2, GameMessages.CLEAR_DIVER_STATIONS )
                    ).add(
                    new SimpleMessageDescriptor( 2, ( GameMessages.DIVER_STATION + i ) ) ), i, false );                    
            
            // Only diver1_on (i = 0) starts visible, and it belongs to resetOnDiveEnded, so a dive
            // end shows it again. Divers for i = 2 and 5 are drawn in front of the floor. The
            // blink added next is attached to the diver stations object and plays on 620 + i.
            GameObject diver = createSwitchableBitmap( "diver" +  ( i + 1 ) + "_on", 36, 255, 0, resetOnDiveEnded, 201, ( GameMessages.DIVER_STATION + i ) , GameMessages.CLEAR_DIVER_STATIONS, null, i == 0, true, i != 2 && i != 5 ? null : aboveFloor );
            
            // Blink the diver when its station is completed
            go.addBehaviour( new OnOffAnimationBehaviour( diver.getSingleBitmapBehaviour().getVisibleFlag(), i + GameMessages.STATION_COMPLETED, 0, 0.5F, getNewFloatAttribute(0.0F), 0.0F, null, 4, getNewIntAttribute(0), true , true ) );
        }        
    }
    
    
    // -----------------------------------------------------------------------------------------
    // The actual station I/O and behaviour
    // -----------------------------------------------------------------------------------------
    
    void station1Init()
    {
        // Station 1 starts on 520 and completes on 621. Its goal is lighting all four coral
        // targets while the station is active.
        int station = 1;
        
        // Station start clears the coral count, the four lights and their first-hit switches, so
        // progress made earlier starts again from zero.
        ResetAction resetOnStation1Active = new ResetAction( this, 0, false, GameMessages.DIVER_STATION + station , -10297.0F, -10297.0F, -10297.0F, -10297.0F );
        
        ResetAction resetOnStation1Completed = new ResetAction( this, 0, false, GameMessages.STATION_COMPLETED + station , -10297.0F, -10297.0F, -10297.0F, -10297.0F );
        
        go = addGameObject( "coral counter" );
        
        // Counter for the coral targets hit
        IntAttribute coralCounterAttr = getNewIntAttribute(0);
        // Counts first coral hits and raises ALL_CORAL_LIGHTS_ON at value 4. That id scores 30000
        // on its own whether or not the station is active.
        CounterBehaviour coralCounter = new CounterBehaviour( coralCounterAttr, GameMessages.CORAL_TARGET_FIRST_HIT, 0, 0 );
        coralCounter.registerEventToRaiseOnValue( new SimpleMessageDescriptor( 2, GameMessages.ALL_CORAL_LIGHTS_ON ), 4, true );
        go.addBehaviour( coralCounter );        
        
        resetOnStation1Active.add( coralCounterAttr);
        resetOnNewGame.add( go );

        // Station completed when all coral lights are on while the station is active
        BooleanAttribute stationActive = getNewBooleanAttribute( false );
        // Only while stationActive is true does ALL_CORAL_LIGHTS_ON complete the station, by
        // raising the generic and station-specific completion ids and then ACTIVATE_STATION_SUB.
        // The action is attached to the coral counter object.
        new MessageAction( this, stationActive, 0, false, GameMessages.ALL_CORAL_LIGHTS_ON, -10297.0F, -10297.0F, -10297.0F, -10297.0F, 
                new MessageDescriptorBag()
                    .add(new SimpleMessageDescriptor( 2, GameMessages.STATION_COMPLETED_GENERIC ) )
                    .add(new SimpleMessageDescriptor( 2, GameMessages.STATION_COMPLETED + station ) )
                    .add(new SimpleMessageDescriptor( 2, GameMessages.ACTIVATE_STATION_SUB ) ), null, null, go);

        // stationActive turns on at 520 and off at ACTIVATE_STATION_SUB, which the completion
        // above raises itself.
        go.addBehaviour( new SwitchBehaviour( stationActive, GameMessages.DIVER_STATION + station , GameMessages.ACTIVATE_STATION_SUB, null ) );

        resetOnNewGame.add( stationActive );
        
        GameObject[] lights = new GameObject[4];
        for ( int i = 0 ; i < 4 ; i ++ )
        {
            go = createTarget(
                resetOnNewGame,
                "middle_target_" + ( i + 1 ),
                4, 255, 0, 0, 201, 13, i + GameMessages.CORAL_TARGET_HIT,
                new MessageDescriptorBag()
                    .add(new SimpleMessageDescriptor( 2, i + GameMessages.CORAL_TARGET_HIT ) )
                    .add(new SimpleMessageDescriptor( 2, 725 ) ),
                    null
                );
            
            // The light turns on at its target id and off at ALL_CORAL_LIGHTS_ON.
            GameObject lr = createSwitchableBitmap( "green_light" +  ( i + 1 ) + "_on", 36, 255, 0, resetOnNewGame, 201, i + GameMessages.CORAL_TARGET_HIT, GameMessages.ALL_CORAL_LIGHTS_ON , null, false , false, null );
            lights[ i ] = lr;

            // First hit of each target raises CORAL_TARGET_FIRST_HIT
            BooleanAttribute controlSwitch = getNewBooleanAttribute(false);
            lr.addBehaviour( new SwitchBehaviour( controlSwitch, i + GameMessages.CORAL_TARGET_HIT, GameMessages.ALL_CORAL_LIGHTS_ON, new SimpleMessageDescriptor( 2, GameMessages.CORAL_TARGET_FIRST_HIT ), null , false ) );                  
            
            // Each light and its first-hit flag are reset on station start; the light alone is
            // also reset on station completion and new game.
            resetOnStation1Active.add( lr );
            resetOnStation1Active.add( controlSwitch );
            resetOnStation1Completed.add( lr );
            resetOnNewGame.add( lr );

            // Blinks from station start until its own target is hit.
            lr.addBehaviour( new OnOffAnimationBehaviour( lr.getSingleBitmapBehaviour().getVisibleFlag(), GameMessages.DIVER_STATION + station, i + GameMessages.CORAL_TARGET_HIT, 1.0F, getNewFloatAttribute(0.0F), 0.0F, null, 0, getNewIntAttribute(0), false , false) );
        }
        
        // All four coral lights flash together on ALL_CORAL_LIGHTS_ON.
        createClonedAnimation( lights, "anim coral lights", GameMessages.ALL_CORAL_LIGHTS_ON, 0, 0.0F, 0.3F, 4, false, 202, resetOnNewGame);
        
        // Segments between adjacent coral targets hit both
        createCollidableSegment( "coral target double hit - 1/2", 169, 534, 10, -6, 0 ,
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 2, 532 ) )
                .add(new SimpleMessageDescriptor( 2, 533 ) ) 
                .add(new SimpleMessageDescriptor( 2, 725 ) )
                .add(new SimpleMessageDescriptor( 2, 725 ) ) );
        
        // Each segment between neighbouring coral targets raises both target ids and 725 twice,
        // once for each target.
        createCollidableSegment( "coral target double hit - 2/3", 143, 550, 11, -6, 0,
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 2, 533 ) )
                .add(new SimpleMessageDescriptor( 2, 534 ) ) 
                .add(new SimpleMessageDescriptor( 2, 725 ) )
                .add(new SimpleMessageDescriptor( 2, 725 ) ) );
        
        createCollidableSegment( "coral target double hit - 3/4", 120, 566, 10, -6, 0,
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 2, 534 ) )
                .add(new SimpleMessageDescriptor( 2, 535 ) ) 
                .add(new SimpleMessageDescriptor( 2, 725 ) )
                .add(new SimpleMessageDescriptor( 2, 725 ) ) );
    }

    void station2Init()
    {
        // Station 2 starts on 521 and completes on 622. Its goal is twelve hits across the four
        // shark bumpers.
        int station = 2;
        int msgCompleted = GameMessages.STATION_COMPLETED + station;
        int msgDiverStation = GameMessages.DIVER_STATION + station;
        
        ResetAction resetOnStationActive = new ResetAction( this, 0, false, GameMessages.DIVER_STATION + station , -10297.0F, -10297.0F, -10297.0F, -10297.0F );
        
        ResetAction resetOnStationCompleted = new ResetAction( this, 0, false, msgCompleted , -10297.0F, -10297.0F, -10297.0F, -10297.0F );
        
        go = addGameObject( "station 2 counter" );
        
        // Counter for the bumpers to be hit
        IntAttribute counterAttr = getNewIntAttribute(0);
        // Counts STATION2_BUMPER_HIT and raises ALL_STATION2_BUMPER_HIT at 12. The count is
        // cleared on station start.
        CounterBehaviour counter = new CounterBehaviour( counterAttr, GameMessages.STATION2_BUMPER_HIT, 0, 0 );
        counter.registerEventToRaiseOnValue( new SimpleMessageDescriptor( 2, GameMessages.ALL_STATION2_BUMPER_HIT ), 12, true );
        go.addBehaviour( counter );        
        
        resetOnStationActive.add( counterAttr);        
        resetOnNewGame.add( go );           
        
        BooleanAttribute stationActive = getNewBooleanAttribute( false );
        // Completion is gated by stationActive, so the twelfth hit completes the station only
        // between 521 and ACTIVATE_STATION_SUB.
        new MessageAction( this, stationActive, 0, false, GameMessages.ALL_STATION2_BUMPER_HIT, -10297.0F, -10297.0F, -10297.0F, -10297.0F, 
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor( 2, GameMessages.STATION_COMPLETED_GENERIC ) ).add(
                                new SimpleMessageDescriptor( 2, msgCompleted ) ).add(
                                new SimpleMessageDescriptor( 2, GameMessages.ACTIVATE_STATION_SUB ) ), null, null, go);

        go.addBehaviour( new SwitchBehaviour( stationActive, msgDiverStation , GameMessages.ACTIVATE_STATION_SUB, null ) );

        resetOnNewGame.add( stationActive );
        
        String[] namesHit = new String[]{ "small_bumper_2_active", "small_bumper_3_active", "big_bumper_5_active", "small_bumper_4_active" } ;
        String[] namesLightOff = new String[]{ "small_bumper_light_2", "small_bumper_light_3", "big_bumper_light_5", "small_bumper_light_4" } ;
        String[] namesLightOn = new String[]{ "small_bumper_light_2 on", "small_bumper_light_3 on", "big_bumper_light_5 on", "small_bumper_light_4 on" } ;
        // hitMsgs lines up with the three name arrays by index; for example, index 2 pairs
        // SHARK_BUMPER_MIDDLE_HIT with big_bumper_5.
        int[] hitMsgs = new int[]{ GameMessages.SHARK_BUMPER_TOP_HIT, GameMessages.SHARK_BUMPER_BOTTOM_HIT_RIGHT, GameMessages.SHARK_BUMPER_MIDDLE_HIT, GameMessages.SHARK_BUMPER_BOTTOM_HIT_LEFT };
        
        // Each shark bumper id is re-raised as STATION2_BUMPER_HIT with no active flag, so every
        // hit counts toward the twelve, including hits made before the station starts.
        for ( int i = 0 ; i < namesHit.length ; i ++ )
        {
            // Each bumper hit counts for the station
            new MessageAction( this, null, 0, false, hitMsgs[ i ], -10297.0F, -10297.0F, -10297.0F, -10297.0F, 
                    new MessageDescriptorBag().add(
                            new SimpleMessageDescriptor( 2, GameMessages.STATION2_BUMPER_HIT ) ), null, null, go);
            
            GameObject hit = createTimedAnimation( namesHit[ i ], 36, 36, 255, 0, resetOnNewGame, 250, null, hitMsgs[ i ], 0.15F );
            
            // Disabled light
            hit.addBehaviour( _zoneAssets.getElement( namesLightOff[ i ] ).getSingleGraphicalBehaviour(this, 0.0F, 0.0F, null , 251, getNewBooleanAttribute(true), false, 0) );                
            resetOnNewGame.add(hit);

            // Enabled light
            GameObject light = createTimedAnimation( namesLightOn[ i ], 36, 36, 255, 0, resetOnNewGame, 252, null, hitMsgs[ i ], 0.15F );
            
            resetOnStationActive.add( light );
            resetOnStationCompleted.add( light );
            
            // The on light blinks from station start until completion.
            light.addBehaviour( new OnOffAnimationBehaviour( light.getSingleBitmapBehaviour().getVisibleFlag(), msgDiverStation , msgCompleted, 1.0F, getNewFloatAttribute(0.0F), 0.0F, null, 0, getNewIntAttribute(0), false , true ));
            
            resetOnNewGame.add(light);
        }
    }

    void station3Init()
    {
        // Station 3 starts on 522 and completes on 623. Its goal is four jellyfish, each needing
        // four hits.
        int station = 3;
        int msgCompleted = GameMessages.STATION_COMPLETED + station;
        int msgDiverStation = GameMessages.DIVER_STATION + station;
        
        ResetAction resetOnStationActive = new ResetAction( this, 0, false, GameMessages.DIVER_STATION + station , -10297.0F, -10297.0F, -10297.0F, -10297.0F );

        ResetAction resetOnStationCompleted = new ResetAction( this, 0, false, msgCompleted , -10297.0F, -10297.0F, -10297.0F, -10297.0F );

        go = addGameObject( "station 3 main counter" );
        
        // Counter for the dead jellyfish
        IntAttribute counterAttr = getNewIntAttribute(0);
        // Counts A_JELLYFISH_DIED and raises ALL_JELLYFISH_DIED at 4.
        CounterBehaviour counter = new CounterBehaviour( counterAttr, GameMessages.A_JELLYFISH_DIED, 0, 0 );
        counter.registerEventToRaiseOnValue( new SimpleMessageDescriptor( 2, GameMessages.ALL_JELLYFISH_DIED ), 4, false );
        go.addBehaviour( counter );        
        
        resetOnStationActive.add( counterAttr);        
        resetOnNewGame.add( go );           
        
        BooleanAttribute stationActive = getNewBooleanAttribute( false );
        new MessageAction( this, stationActive, 0, false, GameMessages.ALL_JELLYFISH_DIED, -10297.0F, -10297.0F, -10297.0F, -10297.0F, 
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor( 2, GameMessages.STATION_COMPLETED_GENERIC ) ).add(
                                new SimpleMessageDescriptor( 2, msgCompleted ) ).add(
                                new SimpleMessageDescriptor( 2, GameMessages.ACTIVATE_STATION_SUB ) ), null, null, go);

        go.addBehaviour( new SwitchBehaviour( stationActive, msgDiverStation , GameMessages.ACTIVATE_STATION_SUB, null ) );

        resetOnNewGame.add( stationActive );
        
        // Jellyfish
        for ( int i = 0 ; i < 4 ; i ++ )
        {
            // The lid's visible flag starts true. It is cleared on station start and set again
            // when its jellyfish dies.
            BooleanAttribute visible = getNewBooleanAttribute(true);
            
            // Lid covering the jellyfish
            GameObject lid = addGameObject("jellyfish lid "+(i+1));
            lid.addBehaviour(
                    _zoneAssets.getElement("jellyfish_lid_"+(i+1)).getSingleGraphicalBehaviour(
                            this, 
                            0.0F, 0.0F, 
                            i != 3 ? aboveFloor : null, 
                            201, visible, false, 0));

            resetOnStationCompleted.add(visible);
            resetOnNewGame.add(visible);
            
            // Each jellyfish bumper raises JELLYFISH_BUMPER_HIT + i, that is 547 to 550.
            GameObject bumper = createBumper("jellyfish_"+(i+1), 36, 255, 0, null, 250, 0, 15.5F, 
                    new MessageDescriptorBag().add( new SimpleMessageDescriptor( 2, GameMessages.JELLYFISH_BUMPER_HIT + i) ), 
                        24, 24, false, aboveFloor);

            // Visible from station start until this jellyfish died
            bumper.addBehaviour(new SwitchBehaviour( bumper.getSingleBitmapBehaviour().getVisibleFlag(), msgDiverStation , GameMessages.JELLYFISH_DIED + i, null));
            
            resetOnNewGame.add(bumper);

            IntAttribute jellyfishAttr = getNewIntAttribute(0);
            // The per-jellyfish hit counter; at 4 it raises A_JELLYFISH_DIED (25000 points) and
            // JELLYFISH_DIED + i. For example, four hits on jellyfish 2 raise 548 four times and
            // then 555.
            CounterBehaviour jellyfishCounter = new CounterBehaviour( jellyfishAttr, GameMessages.JELLYFISH_BUMPER_HIT + i , 0, 0 );

            jellyfishCounter.registerEventToRaiseOnValue( 
                    new MessageDescriptorBag().add(
                            new SimpleMessageDescriptor( 2, GameMessages.A_JELLYFISH_DIED ) ).add(
                            new SimpleMessageDescriptor( 2, GameMessages.JELLYFISH_DIED + i ) ), 4, false );
            
            bumper.addBehaviour( jellyfishCounter );        
            
            resetOnStationActive.add( jellyfishAttr);
            resetOnNewGame.add(jellyfishCounter);
            
            // Jellyfish 0 to 2 and their lights use aboveFloor; jellyfish 3 uses null.
            createTimedAnimation( "jellyfish_" + ( i + 1 ) + "_active" , 36, 36, 255, 0, resetOnNewGame, 250, i != 3 ? aboveFloor : null, GameMessages.JELLYFISH_BUMPER_HIT + i, 0.15F );
            
            // Disabled light
            GameObject lightOff = addGameObject( "jellyfish light off " + (i+1) );
            lightOff.addBehaviour( _zoneAssets.getElement( "jelly_light_"+( i + 1 ) ).getSingleGraphicalBehaviour(this, 0.0F, 0.0F, i != 3 ? aboveFloor : null, 251, getNewBooleanAttribute(false), false, 0) );
            lightOff.addBehaviour( new SwitchBehaviour( lightOff.getSingleBitmapBehaviour().getVisibleFlag(), msgDiverStation , GameMessages.JELLYFISH_DIED + i, null ) );
            
            // Enabled light
            GameObject lightOn = createTimedAnimation( "jelly_light_"+( i + 1 ) + " on" , 36, 36, 255, 0, resetOnNewGame, 252, i != 3 ? aboveFloor : null, GameMessages.JELLYFISH_BUMPER_HIT + i, 0.15F );
            
            lightOn.addBehaviour( new OnOffAnimationBehaviour( lightOn.getSingleBitmapBehaviour().getVisibleFlag(), msgDiverStation , GameMessages.JELLYFISH_DIED + i, 1.0F, getNewFloatAttribute(0.0F), 0.0F, null, 0, getNewIntAttribute(0), false , true ));
            resetOnStationCompleted.add(lightOn);
            resetOnNewGame.add(lightOn);
            
            BooleanAttribute bumperVisibleAndActive = bumper.getSingleBitmapBehaviour().getVisibleFlag();
            // Set to false at build time so every jellyfish stays hidden until 522 shows it. It is
            // cleared again on its death or station completion.
            bumperVisibleAndActive.value = false;
            resetOnStationActive.add(bumperVisibleAndActive);
            resetOnNewGame.add(bumperVisibleAndActive);
            
            BooleanAttribute lightVisible = lightOff.getSingleBitmapBehaviour().getVisibleFlag();
            // The off light is likewise hidden until station start shows it; it is hidden again
            // when its jellyfish dies.
            lightVisible.value = false;
            resetOnNewGame.add(lightVisible);
            resetOnStationActive.add(lightVisible);
            
            try {
                // These six actions keep the lid, the bumper and the off light consistent. Station
                // start hides the lid; a death shows the lid and hides the bumper and light;
                // completion hides bumper and light.
                new SetAttributeAction( this, "turn off lid on station start" , 0 , false , msgDiverStation, -10297.0F , -10297.0F , -10297.0F , -10297.0F , visible , new float[]{ 0.0F } , null );
                
                new SetAttributeAction( this, "turn on lid on jellyfish dead" , 0 , false , GameMessages.JELLYFISH_DIED + i, -10297.0F , -10297.0F , -10297.0F , -10297.0F , visible , new float[]{ 1.0F } , null );

                // On jellyfish dead, the bumper and its light are turned off
                new SetAttributeAction( this, "turn off jellyfish on enough hit" , 0 , false , GameMessages.JELLYFISH_DIED + i, -10297.0F , -10297.0F , -10297.0F , -10297.0F , bumperVisibleAndActive , new float[]{ 0.0F } , null );
                new SetAttributeAction( this, "turn off light on enough hit" , 0 , false , GameMessages.JELLYFISH_DIED + i, -10297.0F , -10297.0F , -10297.0F , -10297.0F , lightVisible , new float[]{ 0.0F } , null );
                
                // On station completed, likewise
                new SetAttributeAction( this, "turn off jellyfish on completed" , 0 , false , msgCompleted, -10297.0F , -10297.0F , -10297.0F , -10297.0F , bumperVisibleAndActive , new float[]{ 0.0F } , null );
                new SetAttributeAction( this, "turn off light on completed" , 0 , false , msgCompleted, -10297.0F , -10297.0F , -10297.0F , -10297.0F , lightVisible , new float[]{ 0.0F } , null );
                
            } catch (GameEngineLoadingException e) {
                // A failure is printed and the remaining actions of this jellyfish are skipped,
                // because all six share one try.
                e.printStackTrace();
            }
        }
    }

    void station4Init()
    {
        // Station 4 starts on 523 and completes on 624. Its two objectives are ten bumper hits and
        // all five centre rollovers.
        int station = 4;
        int msgCompleted = GameMessages.STATION_COMPLETED + station;
        int msgDiverStation = GameMessages.DIVER_STATION + station;
        
        ResetAction resetOnStationActive = new ResetAction( this, 0, false, msgDiverStation , -10297.0F, -10297.0F, -10297.0F, -10297.0F );

        ResetAction resetOnStationCompleted = new ResetAction( this, 0, false, msgCompleted , -10297.0F, -10297.0F, -10297.0F, -10297.0F );
        
        BooleanAttribute stationActive = getNewBooleanAttribute( false );
        // go has not been reassigned in station4Init yet, so this action and the switch below are
        // attached to whatever go holds when the method starts. Reordering the station calls
        // changes which object carries them.
        new MessageAction( this, stationActive, 0, false, GameMessages.ALL_STATION4_OBJECTIVES_COMPLETED, -10297.0F, -10297.0F, -10297.0F, -10297.0F, 
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor( 2, GameMessages.STATION_COMPLETED_GENERIC ) ).add(
                                new SimpleMessageDescriptor( 2, msgCompleted ) ).add(
                                new SimpleMessageDescriptor( 2, GameMessages.ACTIVATE_STATION_SUB ) ), null, null, go);

        go.addBehaviour( new SwitchBehaviour( stationActive, msgDiverStation , GameMessages.ACTIVATE_STATION_SUB, null ) );

        resetOnNewGame.add( stationActive );

        // All objectives set completes the station
        BooleanAttributeSetBehaviour objSet = new BooleanAttributeSetBehaviour(
                new SimpleMessageDescriptor( 2, GameMessages.ALL_STATION4_OBJECTIVES_COMPLETED ), 
                GameMessages.STATION4_CHECK_OBJECTIVES, 0, 0);
        go = addGameObject("station "+station+" master controller");
        go.addBehaviour(objSet);
 
        // Bumper hits
        go = addGameObject("station "+station+" bumper counter");
        
        IntAttribute counterAttr = getNewIntAttribute(0);
        // Counts STATION4_BUMPER_HIT_GENERIC and raises ALL_STATION4_BUMPER_HIT at 10.
        CounterBehaviour counter = new CounterBehaviour( counterAttr, GameMessages.STATION4_BUMPER_HIT_GENERIC, 0, 0 );

        counter.registerEventToRaiseOnValue( 
                new MessageDescriptorBag().add( new SimpleMessageDescriptor( 2, GameMessages.ALL_STATION4_BUMPER_HIT ) ), 
                10, false );
        
        go.addBehaviour( counter );
        
        IntAttribute openCavernCounterAttr = getNewIntAttribute(0);
        // A second counter on the same generic id raises OPEN_CAVERN at 15. That id opens the
        // cavern door in triggersInit and scores 10206.
        CounterBehaviour openCavernCounter = new CounterBehaviour( openCavernCounterAttr, GameMessages.STATION4_BUMPER_HIT_GENERIC, 0, 0 );

        openCavernCounter.registerEventToRaiseOnValue( 
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor( 2, GameMessages.OPEN_CAVERN ) ) , 15, true );
        
        go.addBehaviour( openCavernCounter );

        resetOnStationActive.add( counterAttr);
        resetOnNewGame.add( counterAttr);
        
        // Bumper objective
        BooleanAttribute triggered = getNewBooleanAttribute( false );
        // The bumper objective flag is set by ALL_STATION4_BUMPER_HIT and cleared on station
        // completion; setting it raises STATION4_CHECK_OBJECTIVES.
        go.addBehaviour( new SwitchBehaviour( triggered, GameMessages.ALL_STATION4_BUMPER_HIT , msgCompleted, new SimpleMessageDescriptor( 2, GameMessages.STATION4_CHECK_OBJECTIVES ), null, false) );

        objSet.addAttribute(triggered);
        resetOnNewGame.add( go );

        // Trigger hits
        go = addGameObject("station "+station+" triggers counter");
        counterAttr = getNewIntAttribute(0);
        // Counts STATION4_TRIGGER_GENERIC and raises ALL_STATION4_TRIGGER_HIT at 5. That id is
        // also the scorer's multiplier id and scores 10000.
        CounterBehaviour counter1 = new CounterBehaviour( counterAttr, GameMessages.STATION4_TRIGGER_GENERIC, 0, 0 );
        counter1.registerEventToRaiseOnValue( 
                new MessageDescriptorBag().add( new SimpleMessageDescriptor( 2, GameMessages.ALL_STATION4_TRIGGER_HIT ) ), 
                5, true );
        go.addBehaviour( counter1 );
        resetOnStationActive.add( counterAttr);

        // Trigger objective
        triggered = getNewBooleanAttribute( false );
        // The trigger objective flag works like the bumper flag, set by ALL_STATION4_TRIGGER_HIT.
        go.addBehaviour( new SwitchBehaviour( triggered, GameMessages.ALL_STATION4_TRIGGER_HIT , msgCompleted, new SimpleMessageDescriptor( 2, GameMessages.STATION4_CHECK_OBJECTIVES ), null, false) );
        objSet.addAttribute(triggered);
        resetOnNewGame.add( go );
            
        for ( int i = 0 ; i < 4 ; i ++ )
        {
            // Each station 4 bumper id, 565 to 568, is re-raised as the generic id with no active
            // flag.
            new MessageAction( this, null, 0, false, i + GameMessages.STATION4_BUMPER_HIT, -10297.0F, -10297.0F, -10297.0F, -10297.0F, 
                    new MessageDescriptorBag().add(
                            new SimpleMessageDescriptor( 2, GameMessages.STATION4_BUMPER_HIT_GENERIC ) ), null, null, go);
            
            // Bumper hit
            GameObject hit = createTimedAnimation( "big_bumper_" + ( i + 1 ) + "_active", 36, 36, 255, 0, resetOnNewGame, 250, null, i + GameMessages.STATION4_BUMPER_HIT, 0.15F );
            
            // Disabled light
            hit.addBehaviour( _zoneAssets.getElement( "big_bumper_light_" + ( i + 1 ) ).getSingleGraphicalBehaviour(this, 0.0F, 0.0F, null , 251, getNewBooleanAttribute(true), false, 0) );                
            
            // Enabled light
            GameObject light = createTimedAnimation( "big_bumper_light_" + ( i + 1 ) + " on", 36, 36, 255, 0, resetOnNewGame, 252, null, i + GameMessages.STATION4_BUMPER_HIT, 0.15F );
            
            resetOnStationActive.add( light );
            resetOnStationCompleted.add( light );
            resetOnNewGame.add( light );

            // The on light blinks from station start until all ten bumper hits are done.
            light.addBehaviour( new OnOffAnimationBehaviour( light.getSingleBitmapBehaviour().getVisibleFlag(), msgDiverStation , GameMessages.ALL_STATION4_BUMPER_HIT, 1.0F, getNewFloatAttribute(0.0F), 0.0F, null , 0,  getNewIntAttribute(0), false , true ));
        }
        
        // Neither set raises a message (null), and both are tied to 723 and 724, the left and
        // right flipper ids. trigSet1 collects each rollover's switch attribute and trigSet2 each
        // rollover's first-hit flag.
        BooleanAttributeSetBehaviour trigSet1 = new BooleanAttributeSetBehaviour(null,0,723,724);
        BooleanAttributeSetBehaviour trigSet2 = new BooleanAttributeSetBehaviour(null,0,723,724);

        go.addBehaviour(trigSet1);
        go.addBehaviour(trigSet2);
        
        GameObject[] triggers = new GameObject[5];
        for ( int i = 0 ; i < 5; i ++ )
        {
            // Rollovers 1 and 2 (i = 1, 2) use aboveFloor. Each raises 569 + i and 743, which
            // plays the trigger sound.
            GameObject trigger = createTriggerTarget( "center_rollover_light" + ( i + 1 ) + "_on", 
                    36, 36, 255, 0, 0, 201,
                    resetOnNewGame,  
                    0, 58, 36, 0, 
                    new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor( 2, i + GameMessages.STATION4_TRIGGER_HIT ))
                        .add(new SimpleMessageDescriptor( 2, 743 )), 
                    i + GameMessages.STATION4_TRIGGER_HIT,
                    GameMessages.ALL_STATION4_TRIGGER_HIT,
                    i != 1 && i != 2 ? null : aboveFloor );
            
            triggers [i] = trigger;
            
            BooleanAttribute attr = getNewBooleanAttribute(false);            
            trigSet1.addAttribute(trigger.getSwitchBehaviour().getAttribute());
            trigSet2.addAttribute(attr);

            // First hit of each trigger raises STATION4_TRIGGER_GENERIC
            trigger.addBehaviour( new SwitchBehaviour( attr, i + GameMessages.STATION4_TRIGGER_HIT , GameMessages.ALL_STATION4_TRIGGER_HIT, new SimpleMessageDescriptor( 2, GameMessages.STATION4_TRIGGER_GENERIC ), null, false ) );
            
            // Each rollover is reset on station start, station completion and new game.
            resetOnStationActive.add( trigger );
            resetOnStationCompleted.add( trigger );
            resetOnNewGame.add( trigger );
            
            // Blinks from station start until its own rollover is hit.
            trigger.addBehaviour( new OnOffAnimationBehaviour( trigger.getSingleBitmapBehaviour().getVisibleFlag(), msgDiverStation , i + GameMessages.STATION4_TRIGGER_HIT , 1.0F, getNewFloatAttribute(0.0F), 0.0F, null, 0,  getNewIntAttribute(0), false , false ));
        }            

        createClonedAnimation( triggers, "anim mult lights", GameMessages.ALL_STATION4_TRIGGER_HIT, 0, 0.0F, 0.3F, 4, false, 202, resetOnNewGame);
    }

    
    // Cavern
    void station5Init()
    {
        // Station 5 starts on 524 and completes on 625. Its goal is one CAVERN_EXPLORED, raised by
        // the middle left hole, whose door OPEN_CAVERN from station 4 opens.
        int station = 5;
        int msgCompleted = GameMessages.STATION_COMPLETED + station;
        int msgDiverStation = GameMessages.DIVER_STATION + station;
        
        ResetAction resetOnStationActive = new ResetAction( this, 0, false, msgDiverStation , -10297.0F, -10297.0F, -10297.0F, -10297.0F );

        BooleanAttribute stationActive = getNewBooleanAttribute( false );

        // As in station4Init, this action and the switch are attached to whatever go holds when
        // station5Init starts.
        new MessageAction( this, stationActive, 0, false, GameMessages.ALL_STATION5_OBJECTIVES_COMPLETED, -10297.0F, -10297.0F, -10297.0F, -10297.0F, 
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor( 2, GameMessages.STATION_COMPLETED_GENERIC ) ).add(
                                new SimpleMessageDescriptor( 2, msgCompleted ) ).add(
                                new SimpleMessageDescriptor( 2, GameMessages.ACTIVATE_STATION_SUB ) ), null, null, go);

        go.addBehaviour( new SwitchBehaviour( stationActive, msgDiverStation , GameMessages.ACTIVATE_STATION_SUB, null ) );

        resetOnNewGame.add( stationActive );

        go = addGameObject("station "+station+" cavern exploration counter");
        
        IntAttribute counterAttr = getNewIntAttribute(0);
        // Raises ALL_STATION5_OBJECTIVES_COMPLETED at value 1, so a single cavern capture
        // completes the station while it is active.
        CounterBehaviour counter = new CounterBehaviour( counterAttr, GameMessages.CAVERN_EXPLORED, 0, 0 );

        counter.registerEventToRaiseOnValue( 
                new MessageDescriptorBag()
                    .add( new SimpleMessageDescriptor( 2, GameMessages.ALL_STATION5_OBJECTIVES_COMPLETED ) ), 
                1, false );
        
        go.addBehaviour( counter );
        
        resetOnStationActive.add( counterAttr);                
        resetOnNewGame.add( go );
        
        go = addGameObject("cavern light");
        // The cavern light starts hidden and blinks from station start until completion.
        go.addBehaviour(
                _zoneAssets.getElement("middlehole_light_on").getSingleGraphicalBehaviour(
                        this, 0.0F, 0.0F, null, 
                        201, 
                        getNewBooleanAttribute(false), false, 0));
        // Light blinks from station start until station completed
        go.addBehaviour( new OnOffAnimationBehaviour( go.getSingleBitmapBehaviour().getVisibleFlag(), 
                msgDiverStation , msgCompleted, 
                1.0F, getNewFloatAttribute(0.0F), 0.0F, null , -1,  getNewIntAttribute(0), false , true ));
    }
    
    void station6Init()
    {
        // Station 6 starts on 525 and completes on 626. Its goal is the four bottom rollovers;
        // completing it also raises DIVE_END, which resets the whole dive.
        int station = 6;
        int msgCompleted = GameMessages.STATION_COMPLETED + station;
        int msgDiverStation = GameMessages.DIVER_STATION + station;
        
        ResetAction resetOnStationActive = new ResetAction( this, 0, false, msgDiverStation , -10297.0F, -10297.0F, -10297.0F, -10297.0F );

        ResetAction resetOnStationCompleted = new ResetAction( this, 0, false, msgCompleted , -10297.0F, -10297.0F, -10297.0F, -10297.0F );

        // Last station also ends the dive
        BooleanAttribute stationActive = getNewBooleanAttribute( false );
        // Like stations 4 and 5, this action and the switch below use whatever go holds at the
        // start of station6Init. DIVE_END is raised before ACTIVATE_STATION_SUB.
        new MessageAction( this, stationActive, 0, false, GameMessages.ALL_STATION6_TRIGGER_HIT, -10297.0F, -10297.0F, -10297.0F, -10297.0F, 
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor( 2, GameMessages.STATION_COMPLETED_GENERIC ) ).add(
                                new SimpleMessageDescriptor( 2, msgCompleted ) ).add(
                        new SimpleMessageDescriptor( 2, GameMessages.DIVE_END ) ).add(
                                new SimpleMessageDescriptor( 2, GameMessages.ACTIVATE_STATION_SUB ) ), null, null, go);

        go.addBehaviour( new SwitchBehaviour( stationActive, msgDiverStation , GameMessages.ACTIVATE_STATION_SUB, null ) );

        resetOnNewGame.add( stationActive );
        
        go = addGameObject("station "+station+" trigger counter");
        
        IntAttribute counterAttr = getNewIntAttribute(0);
        // Counts STATION6_TRIGGER_GENERIC and raises ALL_STATION6_TRIGGER_HIT at 4.
        CounterBehaviour counter = new CounterBehaviour( counterAttr, GameMessages.STATION6_TRIGGER_GENERIC, 0, 0 );

        counter.registerEventToRaiseOnValue( 
                new MessageDescriptorBag()
                    .add( new SimpleMessageDescriptor( 2, GameMessages.ALL_STATION6_TRIGGER_HIT ) ), 
                4, true );
        
        go.addBehaviour( counter );
        
        resetOnStationActive.add( counterAttr);                
        resetOnNewGame.add( go );

        GameObject[] triggers = new GameObject[4];
        for ( int i = 0 ; i < 4; i ++ )
        {
            // Bottom rollovers use z 202, where the other rollovers use 201. Rollover 2 (i = 1)
            // alone is drawn in front of the floor.
            GameObject trigger = createTriggerTarget( "bottom_rollover_light" + ( i + 1 ) + "_on", 
                    36, 36, 255, 
                    0, 0, 
                    202,
                    resetOnNewGame,  
                    0, 58, 36, 0, 
                    new MessageDescriptorBag()
                        .add(new SimpleMessageDescriptor( 2, GameMessages.STATION6_TRIGGER_HIT + i ))
                        .add(new SimpleMessageDescriptor( 2, 743 )), 
                    i + GameMessages.STATION6_TRIGGER_HIT, GameMessages.ALL_STATION6_TRIGGER_HIT, 
                    ( i == 1 ? aboveFloor : null ) );
            
            triggers [i] = trigger;
            
            // First hit of each trigger raises STATION6_TRIGGER_GENERIC
            trigger.addBehaviour( new SwitchBehaviour( getNewBooleanAttribute(false), GameMessages.STATION6_TRIGGER_HIT + i, GameMessages.ALL_STATION6_TRIGGER_HIT, new SimpleMessageDescriptor( 2, GameMessages.STATION6_TRIGGER_GENERIC ), null, false ) );
            
            // Each rollover is reset on station start, station completion and new game.
            resetOnStationActive.add( trigger );
            resetOnStationCompleted.add( trigger );
            resetOnNewGame.add( trigger );
            
            // Blinks from station arming until this trigger is hit.
            trigger.addBehaviour( new OnOffAnimationBehaviour( trigger.getSingleBitmapBehaviour().getVisibleFlag(), 
                    msgDiverStation , GameMessages.STATION6_TRIGGER_HIT + i,
                    1.0F, getNewFloatAttribute(0.0F), 0.0F, null, -1,  getNewIntAttribute(0), true , false ));
        }            
        
        // All four bottom rollover lights flash together on ALL_STATION6_TRIGGER_HIT.
        createClonedAnimation( triggers, "anim station 6 trigger lights", GameMessages.ALL_STATION6_TRIGGER_HIT, 0, 0.0F, 0.3F, 4, false, 202, resetOnNewGame);
    }
    
    @Override
    void miniGameInit() 
    {
    }

    @Override
    void postGeneralInit() 
    {
        // Adds the ball factory to the new-game reset, then places the camera and the dead-ball
        // zone.
        resetOnNewGame.add(ballFactory);

        createCamera(screenWidth, screenHeight, pinballWidthSc, pinballHeightSc, 840, resetOnNewGame, 304, 1716);

        // Dead zone for balls
        createDeadBallZone(pinballWidthSc, pinballHeightSc, 0);
        
        // Must be created before the calls below, because diverInit, hoseInit and submarineInit
        // add to it.
        resetOnDiveEnded = new ResetAction( this, 0, false, GameMessages.DIVE_END , -10297.0F, -10297.0F, -10297.0F, -10297.0F );
        
        // Order matters: diverInit and hoseInit assign the two counter fields that submarineInit
        // reads, and each station method after station3 attaches its first action to the go left
        // by the previous call.
        diverInit();
        
        hoseInit();
        
        submarineInit();
        
        station1Init();

        station2Init();
        
        station3Init();
        
        station4Init();

        station5Init();

        station6Init();
        
        // Vibe server
        vibeServer.addVibeMessage(711, 30);
        // Each vibe registration pairs an id with the value 30. Each jellyfish id is registered
        // separately because ids are matched exactly.
        vibeServer.addVibeMessage(GameMessages.STATION2_BUMPER_HIT, 30);
        vibeServer.addVibeMessage(GameMessages.JELLYFISH_BUMPER_HIT, 30);
        vibeServer.addVibeMessage(GameMessages.JELLYFISH_BUMPER_HIT + 1, 30);
        vibeServer.addVibeMessage(GameMessages.JELLYFISH_BUMPER_HIT + 2, 30);
        vibeServer.addVibeMessage(GameMessages.JELLYFISH_BUMPER_HIT + 3, 30);
        vibeServer.addVibeMessage(GameMessages.SLINGSHOT_HIT, 30);
        vibeServer.addVibeMessage(GameMessages.SMALL_BUMPER_TOP_HIT, 30);
        vibeServer.addVibeMessage(723, 30);
        vibeServer.addVibeMessage(724, 30);

        // Sound Setting
        // ---------------------------------------------------------------------------------------------------------------
        soundServer.addSoundMessage(GameMessages.JELLYFISH_BUMPER_HIT    ,      Sounds.JELLYFISH);
        // Sound registrations read the current Sounds.* values. They point at loaded sounds only
        // if loadSounds has already run.
        soundServer.addSoundMessage(GameMessages.JELLYFISH_BUMPER_HIT + 1,      Sounds.JELLYFISH);
        soundServer.addSoundMessage(GameMessages.JELLYFISH_BUMPER_HIT + 2,      Sounds.JELLYFISH);
        soundServer.addSoundMessage(GameMessages.JELLYFISH_BUMPER_HIT + 3,      Sounds.JELLYFISH);

        soundServer.addSoundMessage(GameMessages.END_OF_RAMP1,        Sounds.END_OF_RAMP);
        soundServer.addSoundMessage(GameMessages.END_OF_RAMP2,        Sounds.END_OF_RAMP);
        soundServer.addSoundMessage(GameMessages.END_OF_RAMP3,        Sounds.END_OF_RAMP);
        
        soundServer.addSoundMessage( 711 ,   Sounds.BUMPER);
        soundServer.addSoundMessage( GameMessages.SMALL_BUMPER_TOP_HIT ,   Sounds.BUMPER);
        soundServer.addSoundMessage( GameMessages.SHARK_BUMPER_BOTTOM_HIT_LEFT ,   Sounds.BUMPER);
        soundServer.addSoundMessage( GameMessages.SHARK_BUMPER_BOTTOM_HIT_RIGHT ,   Sounds.BUMPER);
        soundServer.addSoundMessage( GameMessages.SHARK_BUMPER_MIDDLE_HIT ,   Sounds.BUMPER);
        soundServer.addSoundMessage( GameMessages.SHARK_BUMPER_TOP_HIT ,   Sounds.BUMPER);
        soundServer.addSoundMessage( GameMessages.SLINGSHOT_HIT ,   Sounds.BUMPER);
        
        soundServer.addSoundMessage( 712 ,  Sounds.EXTRA_BALL);
        // Registers the sub target base id 505 before the per-target list below; the
        // SUB_TARGET_HIT + 0 entry repeats it.
        soundServer.addSoundMessage( GameMessages.SUB_TARGET_HIT ,  Sounds.TARGET );
        soundServer.addSoundMessage( 753 ,  Sounds.GAMEOVER);
        soundServer.addSoundMessage( 727 ,  Sounds.GATE);
        soundServer.addSoundMessage( 706 ,  Sounds.LAUNCH);

        soundServer.addSoundMessage( GameMessages.CORAL_TARGET_HIT + 0      ,  Sounds.TARGET );
        soundServer.addSoundMessage( GameMessages.CORAL_TARGET_HIT + 1      ,  Sounds.TARGET );
        soundServer.addSoundMessage( GameMessages.CORAL_TARGET_HIT + 2      ,  Sounds.TARGET );
        soundServer.addSoundMessage( GameMessages.CORAL_TARGET_HIT + 3      ,  Sounds.TARGET );
        soundServer.addSoundMessage( GameMessages.SUB_TARGET_HIT + 0      ,  Sounds.TARGET );
        soundServer.addSoundMessage( GameMessages.SUB_TARGET_HIT + 1      ,  Sounds.TARGET );
        soundServer.addSoundMessage( GameMessages.SUB_TARGET_HIT + 2      ,  Sounds.TARGET );
        soundServer.addSoundMessage( GameMessages.SUB_TARGET_HIT + 3      ,  Sounds.TARGET );
        soundServer.addSoundMessage( GameMessages.SUB_TARGET_HIT + 4      ,  Sounds.TARGET );
        soundServer.addSoundMessage( GameMessages.SUB_TARGET_HIT + 5      ,  Sounds.TARGET );
        soundServer.addSoundMessage( GameMessages.SUB_TARGET_HIT + 6      ,  Sounds.TARGET );
        soundServer.addSoundMessage( GameMessages.SUB_TARGET_HIT + 7      ,  Sounds.TARGET );

        soundServer.addSoundMessage(GameMessages.BOTTOM_PIN_HIT         ,  Sounds.PIN);
        soundServer.addSoundMessage(GameMessages.MIDDLE_PIN_HIT         ,  Sounds.PIN);
                
        // The bottom left target uses the all-targets sound, while the bottom right targets use
        // the single target sound.
        soundServer.addSoundMessage(GameMessages.BOTTOM_LEFT_TARGET_HIT       ,  Sounds.ALL_TARGETS);
        soundServer.addSoundMessage( GameMessages.BOTTOM_RIGHT_TARGET_RIGHT_HIT      ,  Sounds.TARGET );
        soundServer.addSoundMessage( GameMessages.BOTTOM_RIGHT_TARGET_LEFT_HIT      ,  Sounds.TARGET );
        
        soundServer.addSoundMessage( 732 ,  Sounds.MULTIBALL );
        
        soundServer.addSoundMessage( GameMessages.SLINGSHOT_HIT ,   Sounds.BUMPER);

        soundServer.addSoundMessage( GameMessages.MOVE_DIVER_STATION ,   Sounds.DIVE);
        
        soundServer.addSoundMessage( 104 ,   Sounds.START);
        
        soundServer.addSoundMessage(GameMessages.STATION_COMPLETED_GENERIC ,   Sounds.STATION_COMPLETED);
        soundServer.addSoundMessage(GameMessages.ALL_CORAL_LIGHTS_ON ,   Sounds.ALL_TARGETS);
        soundServer.addSoundMessage(GameMessages.ALL_STATION4_TRIGGER_HIT ,   Sounds.ALL_TRIGGERS);
        
        // Opening either bottom hole and opening the cavern all use the open door sound.
        soundServer.addSoundMessage( GameMessages.OPEN_BOTTOM_LEFT_HOLE                 ,   Sounds.OPEN_DOOR);
        soundServer.addSoundMessage( GameMessages.OPEN_BOTTOM_RIGHT_HOLE               ,   Sounds.OPEN_DOOR);
        soundServer.addSoundMessage( 743               ,   Sounds.TRIGGER);
        soundServer.addSoundMessage( GameMessages.SPEED_PATCH               ,   Sounds.SPEED_PATCH);
        soundServer.addSoundMessage( GameMessages.ENTER_SHARK_AREA     ,   Sounds.SHARK_SUSPENCE);
        soundServer.addSoundMessage( GameMessages.OPEN_CAVERN    ,   Sounds.OPEN_DOOR);

        // Captures that relocate the ball play the hole transfer sound.
        soundServer.addSoundMessage( GameMessages.BOTTOM_LEFT_HOLE    ,   Sounds.BALL_HOLE_TRANSFER);
        soundServer.addSoundMessage( GameMessages.CAVERN_EXPLORED    ,   Sounds.BALL_HOLE_TRANSFER);
        soundServer.addSoundMessage( GameMessages.SHARK_TOP_HOLE                    ,   Sounds.BALL_HOLE_TRANSFER);

        soundServer.addSoundMessage( GameMessages.ENTER_SHARK_AREA     ,   Sounds.SHARK_SUSPENCE);
        soundServer.addSoundMessage( GameMessages.ALL_TOP_TRIGGER_HIT     ,   Sounds.ALL_TRIGGERS);
        soundServer.addSoundMessage( GameMessages.ALL_STATION6_TRIGGER_HIT     ,   Sounds.ALL_TRIGGERS);
    }
    
    
    /**
     * Builds the three doors, the two top rollovers with their completion counter, and the shark
     * area trigger. The offsets array has two entries, so _df must be 0 or 1 here or the indexing
     * throws.
     */
    @Override
    void triggersInit() 
    {
        // Door offset, indexed by _df
        int[] offsets = new int[] { 0, 1 };

        // Cavern door
        createDoor("left_door 2", 36, 36, 255, 0, resetOnNewBall, 201, 0, 19, -24, GameMessages.CAVERN_EXPLORED, GameMessages.OPEN_CAVERN, false, null, null, 0, offsets[ _df ] );
        // Bottom left
        createDoor( "left_door", 36, 36, 255, 0, resetOnNewBall, 201, 0, 27, 19, GameMessages.CLOSE_BOTTOM_LEFT_HOLE, GameMessages.OPEN_BOTTOM_LEFT_HOLE, false, null, null, 0, offsets[ _df ] );
        
        // Bottom right
        createDoor( "right_door", 36, 36, 255, 0, resetOnNewBall, 201, 0, 27, -19, GameMessages.CLOSE_BOTTOM_RIGHT_HOLE, GameMessages.OPEN_BOTTOM_RIGHT_HOLE, false, null, null, 0, offsets[ _df ] );
        
        // Top triggers (2 to be hit)
        GameObject trigger1 = createTriggerTarget( "top_rollover_light1_on", 36, 36, 255, 0, 0, 201, resetOnNewGame, 0, 58, 36, 0, 
                new MessageDescriptorBag()
                    .add(new SimpleMessageDescriptor( 4, GameMessages.TOP_TRIGGER_LEFT ))
                    .add(new SimpleMessageDescriptor( 2, 743 )), 
                    GameMessages.TOP_TRIGGER_LEFT, GameMessages.ALL_TOP_TRIGGER_HIT, 
                    null);
        
        // Each top rollover's first hit raises TOP_TRIGGER_GENERIC, which scores 11560 and feeds
        // the counter below. The flag is cleared on ALL_TOP_TRIGGER_HIT.
        trigger1.addBehaviour( new SwitchBehaviour( getNewBooleanAttribute(false), GameMessages.TOP_TRIGGER_LEFT, GameMessages.ALL_TOP_TRIGGER_HIT, new SimpleMessageDescriptor( 2, GameMessages.TOP_TRIGGER_GENERIC ), null, false ) );
                
        // The right rollover raises TOP_TRIGGER_RIGHT with descriptor type 4 plus 743, like the
        // left one.
        GameObject trigger2 = createTriggerTarget( "top_rollover_light2_on", 36, 36, 255, 0, 0, 201,
                resetOnNewGame,  0, 58, 36, 0, 
                new MessageDescriptorBag()
                    .add(new SimpleMessageDescriptor( 4, GameMessages.TOP_TRIGGER_RIGHT ))
                    .add(new SimpleMessageDescriptor( 2, 743 )), 
                    GameMessages.TOP_TRIGGER_RIGHT, GameMessages.ALL_TOP_TRIGGER_HIT, null);
        
        trigger2.addBehaviour( new SwitchBehaviour( getNewBooleanAttribute(false), GameMessages.TOP_TRIGGER_RIGHT, GameMessages.ALL_TOP_TRIGGER_HIT, new SimpleMessageDescriptor( 2, GameMessages.TOP_TRIGGER_GENERIC ), null, false ) );

        go = addGameObject("top triggers counter");
        
        IntAttribute counterAttr = getNewIntAttribute(0);
        // Counts TOP_TRIGGER_GENERIC and raises ALL_TOP_TRIGGER_HIT at 2, so both rollovers must
        // be hit.
        CounterBehaviour counter = new CounterBehaviour( counterAttr, GameMessages.TOP_TRIGGER_GENERIC, 0, 0 );

        counter.registerEventToRaiseOnValue( 
                new MessageDescriptorBag().add( new SimpleMessageDescriptor( 2, GameMessages.ALL_TOP_TRIGGER_HIT ) ), 
                2, true );
        
        go.addBehaviour( counter );
        
        resetOnNewGame.add( go );
        
        // Both top lights flash on ALL_TOP_TRIGGER_HIT; this animation passes 3 and 2 where the
        // other cloned animations pass 4 and 202.
        createClonedAnimation( new GameObject[]{ trigger1, trigger2 }, "top trigger anim", GameMessages.ALL_TOP_TRIGGER_HIT, 0, 0.0F, 0.3F, 3, false, 2, resetOnNewGame);

        // Shark area
        go = addGameObject("shark trigger");
        go.addBehaviour(new BallLevelBehaviour(getNewIntAttribute(MAIN_TABLE)));
        // The area at (493, 673), 102 by 162, is tagged MAIN_TABLE and raises ENTER_SHARK_AREA,
        // mapped to the shark suspense sound.
        go.addBehaviour(
                new TriggerableBehaviour(
                        this,
                        getNewBooleanAttribute(true),
                        getNewPositionAttribute(fi(493.0F), fi(673.0F)),
                        getNewDimensionAttribute(fi(102.0F), fi(162.0F)),
                        new SimpleMessageDescriptor( 2, GameMessages.ENTER_SHARK_AREA),
                        0,
                        true,
                        getNewBooleanAttribute(false)));        
        resetOnNewGame.add( go );        
    }

    /**
     * Loads sounds only when the sound setting is on; otherwise each slot keeps its start index.
     * FLIPPER, LOCKDOWN, PAUSE and SOLID_BOUNCE are not assigned here.
     */
    @Override
    public void loadSounds() 
    {
        if (Assets.settings.soundOn.value)
        {
            Sounds.BUMPER = _zoneAssets.loadSound("bumper", (byte) 0);
            Sounds.LAUNCH = _zoneAssets.loadSound("pinball_table3_launch", (byte) 2);
            Sounds.TARGET = _zoneAssets.loadSound("targetb", (byte) 0);
            Sounds.GATE = _zoneAssets.loadSound("gate", (byte) 0);
            Sounds.GAMEOVER = _zoneAssets.loadSound("gameover", (byte) 1);
            Sounds.PIN = _zoneAssets.loadSound("pin", (byte) 0);
            Sounds.START = _zoneAssets.loadSound("pinball_table3_start", (byte) 1);
            Sounds.MULTIBALL = _zoneAssets.loadSound("multiball", (byte) 1);
            Sounds.EXTRA_BALL = _zoneAssets.loadSound("extraball", (byte) 1);
            Sounds.DIVE = _zoneAssets.loadSound("pinball_table3_dive", (byte) 2);
            Sounds.SPEED_PATCH = _zoneAssets.loadSound("pinball_table3_speed_patch", (byte) 1);
            Sounds.JELLYFISH = _zoneAssets.loadSound("pinball_bzt", (byte) 0);
            // END_OF_RAMP and ALL_TRIGGERS both load bonus10, each through its own loadSound call.
            Sounds.END_OF_RAMP = _zoneAssets.loadSound("bonus10", (byte) 1);
            Sounds.ALL_TARGETS = _zoneAssets.loadSound("alltargets", (byte) 1);
            Sounds.STATION_COMPLETED = _zoneAssets.loadSound("lockdown", (byte) 1);
            Sounds.OPEN_DOOR = _zoneAssets.loadSound("bonus1", (byte) 1);
            Sounds.BALL_HOLE_TRANSFER = _zoneAssets.loadSound("pinball_table3_move_hole", (byte) 1);
            Sounds.SHARK_SUSPENCE = _zoneAssets.loadSound("pinball_table3_shark", (byte) 1);
            Sounds.ALL_TRIGGERS = _zoneAssets.loadSound("bonus10", (byte) 1);
            Sounds.TRIGGER = _zoneAssets.loadSound("flipper", (byte) 0);
        }
    }
    
    
    @Override
    void cheatInit() 
    {
        // Raises ACTIVATE_STATION_SUB before MOVE_DIVER_STATION, so the submarine and the current
        // station are reset before the diver advances.
        addCheat( "Next station" , 0, 
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 2, GameMessages.ACTIVATE_STATION_SUB ) )
                .add(new VariableMessageDescriptor( 2, GameMessages.MOVE_DIVER_STATION ) )
                 ); 
        // Each use raises one SUB_TARGET_FIRST_HIT, adding one step to the hose counter without
        // hitting a target.
        addCheat( "Hose segment" , GameMessages.SUB_TARGET_FIRST_HIT, null );
        addCheat( "Reset dive" , GameMessages.DIVE_END, null );
        // Raises message 73 with (356, 238); the coral, shark and bottom cheats below add a
        // message 74 after their 73.
        addCheat( "Ball => sub" , 0, 
                new SimpleMessageDescriptor( 2, 73, fi(356.0F), fi(238.0F) ) );
        addCheat( "Ball => coral" , 0, 
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 2, 73, fi(245.0F) , fi(709.0F) ) )
                .add(new VariableMessageDescriptor( 2, 74, 
                                                    new RandomValue( fi(-600.0F), fi(-100.0F) ), 
                                                    new RandomValue( fi(-800.0F), fi(-600.0F) ) ))); 
        addCheat( "Ball => shark" , 0, 
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 2, 73, fi(542.0F), fi(582.0F) ) )
                .add(new VariableMessageDescriptor( 2, 74, 
                                                    new RandomValue( 0.0F ), 
                                                    new RandomValue( 0.0F ) ))); 
        addCheat( "Ball => bottom" , 0, 
                new MessageDescriptorBag()
                .add(new SimpleMessageDescriptor( 2, 73, fi(408.0F), fi(1379.0F)) )
                .add(new VariableMessageDescriptor( 2, 74, 
                                                    new RandomValue( 0.0F ), 
                                                    new RandomValue( 0.0F ) ))); 
        addCheat( "Multi ball" , 732, null );
        addCheat( "Multiplier" , GameMessages.ALL_STATION4_TRIGGER_HIT, null );
        addCheat( "Extra Ball" , 712, null );
        addCheat( "Ball => ramp1" , 0, 
                new MessageDescriptorBag()
                .add(new VariableMessageDescriptor( 2, 73, 
                    new RandomValue( 300.0F, 450.0F ), new RandomValue( 1300.0F, 1500.0F ) ))
                .add(new VariableMessageDescriptor( 2, 74, 
                    new RandomValue( 400.0F, 500.0F ), new RandomValue( -1000.0F, -900.0F ) ))
            );
        
        // Raises 732 and then sends 73 and 74 to ball0 and ball1 individually. The descriptors
        // capture the ball references when cheatInit runs, so ballInit must have assigned them
        // first.
        addCheat( "2 Balls => shark" , 0, 
                new MessageDescriptorBag().add(
                        new SimpleMessageDescriptor( 2, 732 ))
                .add(new SimpleMessageDescriptor( 1, 73, 509.0F , 796.0F, 0.0F, 0.0F, ball0) )
                .add(new SimpleMessageDescriptor( 1, 74, 0.0F, 0.0F, 0.0F, 0.0F, ball0))
                .add(new SimpleMessageDescriptor( 1, 73, 567.0F , 840.0F , 0.0F, 0.0F, ball1 ) )
                .add(new SimpleMessageDescriptor( 1, 74, 0.0F, 0.0F, 0.0F, 0.0F, ball1))
            );
    }
    

    @Override
    void missionInit()
    {
    }

    /**
     * Always reports the table as enabled.
     */
    @Override
    public boolean isEnabled()
    {
        return true;
    }
    
}
