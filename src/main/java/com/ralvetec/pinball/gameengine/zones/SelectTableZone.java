/*
 * Builds the pinball game's table-selection screen as an engine zone with three bit-flag states:
 * picking a table, loading one, and viewing high scores. The constructor only stores the publisher
 * id, and internalInit creates every game object. The objects are wired through numbered messages
 * rather than direct calls: buttons and list click areas emit messages, and state changes,
 * animations, attribute-setting actions, sound and vibration react to them. The table list is
 * built in a loop over four pinball zones, and each row derives its message numbers by adding its
 * zone's table id to a base value. Shared attributes, such as the per-row focus flags and the
 * current table id, tie the list, the animations and the high-score panel together.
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
import com.ralvetec.gameengine.behaviours.DelayMessageBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.ZoneLoaderBehaviour;
import com.ralvetec.gameengine.behaviours.actions.ManagerRequestActionAttribute;
import com.ralvetec.gameengine.behaviours.actions.MessageAction;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
import com.ralvetec.gameengine.behaviours.actions.SetAttributeAction;
import com.ralvetec.gameengine.behaviours.animate.PositionAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.animate.RandomTranslatePositionAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.animate.SizeAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.BitmapFillBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.RectangularAreaGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.Scroller;
import com.ralvetec.gameengine.behaviours.graphical.ScrollerEnd;
import com.ralvetec.gameengine.behaviours.graphical.ShadowBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextAndIconButtonBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBitmapButtonBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.text.specialized.BestScoreTextBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.text.specialized.TableSkillTextBehaviour;
import com.ralvetec.gameengine.behaviours.input.InputBehaviour;
import com.ralvetec.gameengine.behaviours.input.KeyInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.PinballListBehaviour;
import com.ralvetec.gameengine.behaviours.input.TouchInputBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.resumegame.CheckResumableGameStateBehaviour;
import com.ralvetec.gameengine.behaviours.resumegame.LoadResumeGameBehaviour;
import com.ralvetec.gameengine.behaviours.servers.GraphicsServer;
import com.ralvetec.gameengine.behaviours.servers.InputServer;
import com.ralvetec.gameengine.behaviours.servers.SoundServer;
import com.ralvetec.gameengine.behaviours.servers.VibrationServer;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.gameengine.behaviours.AdBehaviour;
import com.ralvetec.pinball.gameengine.behaviours.graphics.MatrixTitleDisplay;
import com.ralvetec.utils.Rect2;

/**
 * Zone subclass whose whole scene is assembled in internalInit. The other overrides give a fixed
 * version string, no sounds of its own and an always-true enabled flag.
 */
public class SelectTableZone extends Zone {

    /**
     * Each state is a single bit, so a mask such as ALL (0x07) can name several states at once in
     * state changes and object setup.
     */
    public static class States {
        public static final int NUM_STATES = 3;
        public static final int SELECT_TABLE = 0x01;
        public static final int LOADING_ZONE = 0x02;
        public static final int HIGHSCORES = 0x04;
        public static final int ALL = SELECT_TABLE | LOADING_ZONE | HIGHSCORES;
    }

    /**
     * Message numbers used by this zone. The values from BASE + 100 upward are spaced 20 apart
     * because rows add their table id to several of them. For example, table id 3 yields
     * TABLE_SELECTION 603, PINBALL_NUMBER 683 and PINBALL_TABLE_LOADED 703, and an id of 20 or
     * more would reach the next range. Values below 100 are used unmodified.
     */
    public static class GameMessages {
        public static final int BASE = 500;
        public static final int SHOW_SCORES = 80;
        public static final int CLOSE_SCORES = 81;
        public static final int HIGHSCORE_EXPANDED = 83;
        public static final int NO_RESUMABLE_GAME = 86;
        public static final int VALID_RESUMABLE_GAME = 87;
        public static final int BTN_RESUME_GAME_UP = 85;
        public static final int BTN_RESUME_GAME_DOWN = 88;
        public static final int BTN_CLOSE_SCORES_UP = 82;
        public static final int BTN_CLOSE_SCORES_DOWN = 84;
        public static final int BTN_GLOBAL_SCORE_UP = 89;
        public static final int BTN_GLOBAL_SCORE_DOWN = 90;
        public static final int TABLE_SELECTION_GENERIC = BASE + 39;
        public static final int SCROLLER_MOVE = BASE + 35;
        public static final int TABLE_SELECTION = BASE + 100;
        public static final int HIDE_MATRIX_ANIM = BASE + 120;
        public static final int TABLE_SELECTION_DELAYED = BASE + 160;
        public static final int TABLE_TITLE_OUTGOING_ANIM = BASE + 140;
        public static final int PINBALL_NUMBER = BASE + 180;
        public static final int PINBALL_ZONE_LOADED = BASE + 8;
        public static final int PINBALL_TABLE_LOADED = BASE + 200;
        public static final int LOAD_ERROR = BASE + 38;
        public static final int BUTTON_BACK_MENU = BASE + 33;
        public static final int MOVE_MENU_IN = BASE + 34;
        public static final int PINBALL1_DELAYED = BASE + 37;
        public static final int START_LOADING_ANIM = BASE + 36;
    }

    /**
     * Publisher id handed to the banner ad built in internalInit; only the constructor sets it.
     */
    String _publisherId;

    @Override
    public String getVersion() {
        return "1.0";
    }

    /**
     * Passes the zone name, the state count, the ALL mask twice and SELECT_TABLE to the base zone,
     * then keeps the publisher id for the ad created later in internalInit.
     */
    public SelectTableZone(AssetsLoader loader, int maxVisibleWidth, int maxVisibleHeight, String publisherId) {
        super("SelectTable", loader, null, States.NUM_STATES, States.ALL, States.ALL, States.SELECT_TABLE, maxVisibleWidth, maxVisibleHeight);
        _publisherId = publisherId;
    }

    IntAttribute currentBallScore;
    /**
     * Object holding the zone-wide servers (ball factory, input, physics, vibration, sound),
     * created for every state.
     */
    GameObject gameServer;

    /**
     * Sound and vibration servers are kept as fields because buttons built further down
     * internalInit add their own message-to-feedback entries after the servers have been attached.
     */
    SoundServer soundServer;
    VibrationServer vibeServer;
    /**
     * Action that resets the state controller when message 101 arrives.
     */
    ResetAction resetOnNewGame;

    /**
     * Builds the whole scene for a w by h viewport. Order matters here. The state controller,
     * servers and shared attributes are made first, because later objects, actions and the
     * per-table loop add state changes and feedback messages to them. The high-score panel is
     * built after the loop so it can use the first table's id. Being synchronized, it cannot
     * overlap another synchronized call on this zone.
     */
    @Override
    protected synchronized void internalInit(int w, int h) {
        // One graphics server with a single viewport rectangle covering the whole w by h area.
        graphics = new GraphicsServer(
            3,
            1,
            new int[] { 0 },
            new int[] { 100 },
            new AboveLayer[1],
            new Rect2[] {new Rect2(0, 0, w, h) },
            this
        );

        this.input = new InputServer(3, getNewPositionAttribute(_viewportOffsetX, _viewportOffsetY));
        ballLevelCollection = new IntAttributeCollection();
        
        //Create the state controller
        GameObject obj = this.addGameObject("state controller", States.ALL);        
        currentBallScore = this.getNewIntAttribute(0);
        // Both state attributes start at -1. That value matches none of the state bits, so no
        // state is recorded until a change is applied.
        gameStateAttr = this.getNewLongAttribute(-1);
        LongAttribute previousState = this.getNewLongAttribute(-1);
        stateController = new StateControlerBehaviour(gameStateAttr, previousState);
        // Each StateChange lists the states it may start from, the state it moves to, a message
        // value (MOVE_MENU_IN here, 0 in the rest) and the message that fires it; for instance,
        // SHOW_SCORES moves SELECT_TABLE to HIGHSCORES below. Messages 113 and 114 both return to
        // SELECT_TABLE from any state, but only 113 carries MOVE_MENU_IN.
        stateController.addStateChange(stateController.new StateChange(States.ALL, States.SELECT_TABLE, GameMessages.MOVE_MENU_IN, 113, -10297f, -10297f, -10297f, -10297f));
        stateController.addStateChange(stateController.new StateChange(States.ALL, States.SELECT_TABLE, 0, 114, -10297f, -10297f, -10297f, -10297f));
        // Resuming a saved game skips the table list and goes straight to LOADING_ZONE.
        stateController.addStateChange(stateController.new StateChange(States.SELECT_TABLE, States.LOADING_ZONE, 0, GameMessages.BTN_RESUME_GAME_UP, -10297f, -10297f, -10297f, -10297f));
        stateController.addStateChange(stateController.new StateChange(States.SELECT_TABLE, States.HIGHSCORES, 0, GameMessages.SHOW_SCORES, -10297f, -10297f, -10297f, -10297f));
        stateController.addStateChange(stateController.new StateChange(States.HIGHSCORES, States.SELECT_TABLE, 0, GameMessages.CLOSE_SCORES, -10297f, -10297f, -10297f, -10297f));
        // A failed table load, reported by a ZoneLoaderBehaviour as LOAD_ERROR, returns from
        // loading to the list so another table can be picked.
        stateController.addStateChange(stateController.new StateChange(States.LOADING_ZONE, States.SELECT_TABLE, 0, GameMessages.LOAD_ERROR, -10297f, -10297f, -10297f, -10297f));
        // Two back transitions are allowed from any state. Message 100 is sent by the key listener
        // below, and 722 is sent when the on-screen back button is released.
        stateController.addStateChange(stateController.new BackStateChange(States.ALL, -101002, 100, -10297f, -10297f, -10297f, -10297f));
        stateController.addStateChange(stateController.new BackStateChange(States.ALL, -101002, 722, -10297f, -10297f, -10297f, -10297f));
        
        obj.addBehaviour(stateController);

        // Servers shared by the whole zone
        gameServer = addGameObject("gamestate", States.ALL, States.ALL, States.ALL);
        // ballFactory and physics come from the base zone; they are attached here next to input on
        // an object that exists in all states.
        gameServer.addBehaviour(ballFactory);
        gameServer.addBehaviour(this.input);
        gameServer.addBehaviour(physics);
        vibeServer = new VibrationServer(Assets.vibrator);
        // Picking a table and opening the score panel each get a 30 vibration and the
        // menu-selected sound. More messages are added to both servers as later buttons are built.
        vibeServer.addVibeMessage(GameMessages.START_LOADING_ANIM, 30);
        vibeServer.addVibeMessage(GameMessages.SHOW_SCORES, 30);
        gameServer.addBehaviour(vibeServer);
        soundServer = new SoundServer(GameEngine.getSoundPool());
        soundServer.addSoundMessage(GameMessages.START_LOADING_ANIM, Assets.Sound.MENU_SELECTED);
        soundServer.addSoundMessage(GameMessages.SHOW_SCORES, Assets.Sound.MENU_SELECTED);
        gameServer.addBehaviour(soundServer);

        // Add the key listeners
        GameObject go;

        // Listener for every state: key code 3001 emits message 100, which matches the back
        // transition registered above.
        go = addGameObject("Key listener");
        KeyInputBehaviour keyBeh = new KeyInputBehaviour(getNewBooleanAttribute(true));
        keyBeh.addOnKeyDownMessage(
            3001,
            new SimpleMessageDescriptor(2, 100)
        );
        go.addBehaviour(keyBeh);

        // In HIGHSCORES the same key code also emits BTN_CLOSE_SCORES_UP, so it closes the score
        // panel in the same way the close button does.
        go = addGameObject("Key listener for highscore screen", States.HIGHSCORES);
        KeyInputBehaviour highscoreKeyBeh = new KeyInputBehaviour(getNewBooleanAttribute(true));
        highscoreKeyBeh.addOnKeyDownMessage(
            3001,
            new SimpleMessageDescriptor(2, GameMessages.BTN_CLOSE_SCORES_UP)
        );
        go.addBehaviour(highscoreKeyBeh);

        go = addGameObject("graphics");
        go.addBehaviour(graphics);

        // Message 101 resets the state controller, the only object added to this action.
        resetOnNewGame = new ResetAction(this, 0, false, 101, 1.0f, -10297f, -10297f, -10297f);
        resetOnNewGame.add(stateController);
        
        /////////////////////////////////////////////////////
        // select table screen
        /////////////////////////////////////////////////////
        
        // menu background
        go = addGameObject("menu background");
        // Full-screen menu bitmap at order 90. Its position attribute is moved by the random
        // translate animation below, so the background drifts.
        PositionAttribute pos = this.getNewPositionAttribute(0.0f, 0.0f);
        go.addBehaviour(new SingleBitmapGraphicalBehaviour(
        	Assets.Menu.menu, screenWidth, screenHeight, 0, 0, true, 
        	Assets.MovingBackground.offset, null, 90, this.getNewBooleanAttribute(true),
        	false, 0, pos, 0
        ));
        go.addBehaviour(new RandomTranslatePositionAnimationBehaviour(
        	Assets.MovingBackground.minX, Assets.MovingBackground.minY, Assets.MovingBackground.maxX, Assets.MovingBackground.maxY, 
        	Assets.MovingBackground.offset, Assets.MovingBackground.animateTimer, Assets.MovingBackground.delay, 
        	Assets.MovingBackground.movDir, Assets.MovingBackground.targetX, Assets.MovingBackground.targetY
        ));
        
        // Title band heights per density index _df: 72 pixels for index 0 and 36 for index 1. _df
        // must be 0 or 1 for every two-entry table in this method.
        int[] matrixHeight = new int[] {
		    18 * 4,
		    18 * 2	
		};

        // title band
        go = addGameObject("title");
        // Draws the matrix-style band across the top, w wide and matrixHeight[_df] high, at draw
        // order 802.
        go.addBehaviour(new MatrixTitleDisplay(
            802,
            Assets.matrix,
            Assets.matrixBottom,
            Assets.Fonts.scoreFont,
            18 * 2,
            this.getNewBooleanAttribute(true),
            this.getNewPositionAttribute(0.0f, 0.0f),
            getNewDimensionAttribute(w, matrixHeight[_df]),
            -1
        ));
        
        // title text
        final int MATRIX_TEXT_POSITION = (matrixHeight[_df] / 2) - 18;
        // MATRIX_TEXT_POSITION is matrixHeight/2 - 18, which puts the text row at y 18 for _df 0
        // (72/2 - 18) and at y 0 for _df 1 (36/2 - 18). Every band title slide in this zone lasts
        // this 0.3 seconds.
        final float matrixAnimTime = 0.3f;
        PositionAttribute insPos = getNewPositionAttribute(0, 0);
        DimensionAttribute insSize = getNewDimensionAttribute(screenWidth, Assets.Fonts.scoreFont.getHeight());
        BooleanAttribute insVisible = getNewBooleanAttribute(true);
        // Generic title text (string 60) drawn at order 806, above the band. insPos is driven by
        // the two animations below, and insVisible is cleared after the slide-out.
        TextBehaviour textselectTable = new TextBehaviour(
            insPos, 0, 0,
            insSize,
            806,
            insVisible,                         
            60,
            Assets.Fonts.scoreFont,
            1
        );
        textselectTable.setMakeEven(true);
        go.addBehaviour(textselectTable);
        // On message 113 the text slides from screenWidth plus its own width to x 0, so it starts
        // fully off the right edge.
        PositionAnimationBehaviour posAnim = new PositionAnimationBehaviour(
            screenWidth + Assets.Fonts.scoreFont.getExtent(getString(60)), MATRIX_TEXT_POSITION,
            0, MATRIX_TEXT_POSITION,
            113,
            matrixAnimTime, insPos, getNewFloatAttribute(0.0f), 0.0f,
            null
        );
        go.addBehaviour(posAnim);
        // On message 150, which each row below also uses for its own title, the text slides left
        // until fully off-screen. It then emits HIDE_MATRIX_ANIM so the action below can hide it.
        PositionAnimationBehaviour posAnimOut = new PositionAnimationBehaviour(
            0, MATRIX_TEXT_POSITION,
            -(screenWidth + Assets.Fonts.scoreFont.getExtent(getString(60))), MATRIX_TEXT_POSITION,
            150,
            matrixAnimTime, insPos, getNewFloatAttribute(0.0f), 0.0f,
            new SimpleMessageDescriptor(2, GameMessages.HIDE_MATRIX_ANIM)
        );
        go.addBehaviour(posAnimOut);
        // Hides the generic title once its slide-out has ended. If building the action fails, the
        // error is only printed and setup goes on without it.
        try {
	        new SetAttributeAction(
	            this,
	            "hide the select table text when the outgoing animation is done",
	            0, false, GameMessages.HIDE_MATRIX_ANIM, -10297f, -10297f, -10297f, -10297f,
	            insVisible, new float[] { 0.0f }, null
	        );
        } catch (GameEngineLoadingException e) {
            e.printStackTrace();
        }
        
        // Loading band sizes per _df: the band grows to 180 or 108 pixels in all, and the loading
        // text runs at y 108 or 54.
        final int[] loadingMatrixExtraHeight = new int[] {
            10 * 18,
            6 * 18
        };
        final int[] loadingOffset = new int[] {
            6 * 18,
            3 * 18
        };
        // Object for LOADING_ZONE only. When START_LOADING_ANIM fires, it extends the title band
        // downward and runs the loading text across it.
        go = addGameObject("Loading please wait", States.LOADING_ZONE);
        textselectTable.setMakeEven(true);
        go.addBehaviour(textselectTable);
        pos = getNewPositionAttribute(0, 0);
        insSize = getNewDimensionAttribute(Assets.Fonts.scoreFont.getExtent(getString(12)), Assets.Fonts.scoreFont.getHeight());
        // Loading text (string 12) at order 926, just above the band fill at 925.
        TextBehaviour textLoading =  new TextBehaviour(
            pos, 0, 0,
            insSize,
            926,
            getNewBooleanAttribute(true),
            12,
            Assets.Fonts.scoreFont,
            1
        );
        textLoading.setMakeEven(true);
        go.addBehaviour(textLoading);
        // Over one second the text moves from half its width past the right edge to half its width
        // past the left edge, on row loadingOffset[_df].
        PositionAnimationBehaviour loadingAnim = new PositionAnimationBehaviour(
            screenWidth + Assets.Fonts.scoreFont.getExtent(getString(12)) / 2, loadingOffset[_df],
            -Assets.Fonts.scoreFont.getExtent(getString(12)) / 2, loadingOffset[_df],
            GameMessages.START_LOADING_ANIM,
            1f, pos, getNewFloatAttribute(0.0f), 0.3f,
            null,
            true
        );
        go.addBehaviour(loadingAnim);
        // The band extension starts at zero size and grows by loadingMatrixExtraHeight -
        // matrixHeight in 0.3 seconds: 180 - 72 = 108 pixels for _df 0, and 108 - 36 = 72 for _df
        // 1.
        DimensionAttribute size = getNewDimensionAttribute(0,0);
        go.addBehaviour(new SizeAnimationBehaviour(
            screenWidth, 0.0f, screenWidth, loadingMatrixExtraHeight[_df] - matrixHeight[_df],
            GameMessages.START_LOADING_ANIM, 0.3f, size,
            getNewFloatAttribute(0.0f), 0.0f
        ));
        // Fills the growing area with the matrix bitmap, starting 2 pixels above the bottom of the
        // title band so the two overlap.
        go.addBehaviour(new BitmapFillBehaviour(
            Assets.matrix,
            size,
            0,
            0,
            null,
            925,
            getNewBooleanAttribute(true),
            getNewPositionAttribute(0, matrixHeight[_df] - 2)
        ));
        pos = getNewPositionAttribute(0,0);
        // Bottom edge bitmap of the band; the animation below moves it.
        go.addBehaviour(new BitmapFillBehaviour(
            Assets.matrixBottom,
            getNewDimensionAttribute(screenWidth, Assets.matrixBottom.getHeight()),
            0,
            0,
            null,
            925,
            getNewBooleanAttribute(true),
            pos
        ));
        // Moves the bottom edge in step with the fill. For _df 0 it goes from y 70 to 178, the
        // same 108-pixel growth over the same 0.3 seconds, so the edge stays on the fill's lower
        // border. When done it emits HIGHSCORE_EXPANDED, the message the score panel also emits.
        go.addBehaviour(new PositionAnimationBehaviour(
            0, matrixHeight[_df] - 2, 0, loadingMatrixExtraHeight[_df] - 2,
            GameMessages.START_LOADING_ANIM,
            0.3f, pos, getNewFloatAttribute(0.0f), 0.0f,
            new SimpleMessageDescriptor(2, GameMessages.HIGHSCORE_EXPANDED)
        ));        

        // Dimmer below the loading band
        go = addGameObject("loading dimmer", States.LOADING_ZONE);
        // Black area from the bottom of the title band to the bottom of the screen, at order 900,
        // over the list while loading.
        go.addBehaviour(new RectangularAreaGraphicalBehaviour(
        		getNewPositionAttribute(0, matrixHeight[_df]),
        		900,
        		getNewBooleanAttribute(true),
        		false, 0,
        		getNewDimensionAttribute(w, h - matrixHeight[_df]),
        		0xFF000000, 100
        ));

        // Create transluscent layer over other widgets
        final int rowHeight = fi(212);
        
        go = this.addGameObject("dimmer");
        // Full-screen black layer at order 100. It sits above the moving background at 90 and
        // below the rows (order 399 and up) and the bands.
        go.addBehaviour(new RectangularAreaGraphicalBehaviour(
        	getNewPositionAttribute(0, 0),
            100,
            getNewBooleanAttribute(true),
            false,
            0,
            getNewDimensionAttribute(w, h),
            0xFF000000, 160
        ));

        // Create available tables list
        final int NB_TABLES = 4;
        // One focus flag and one title flag per table. Only row 0 starts focused, matching
        // firstSelectedTableId taken from zoneList[0] below, and no table title is shown yet.
        BooleanAttribute[] focusVisible = new BooleanAttribute[NB_TABLES];
        BooleanAttribute[] animVisible = new BooleanAttribute[NB_TABLES];
        for (int i = 0; i < focusVisible.length; i++) {
        	focusVisible[i] = getNewBooleanAttribute(i == 0);
        	animVisible[i] = getNewBooleanAttribute(false);
        }

        GameObject layout;

        // Resume game button
        layout = this.addGameObject("resume button", States.ALL, States.ALL, States.SELECT_TABLE);
        // The resume button starts hidden. The same visible attribute drives its drawing, its
        // touch area and both actions below.
        BooleanAttribute visible = getNewBooleanAttribute(false);
        // Resume sits on the right half of the row just under the title band; the back button
        // takes the left half of the same row.
        PositionAttribute resumePos = getNewPositionAttribute(w / 2, matrixHeight[_df] + 2);
        DimensionAttribute resumeSize = getNewDimensionAttribute(w / 2, Assets.Buttons.b2side.getHeight());
        layout.addBehaviour(new TextBitmapButtonBehaviour(resumePos, 902, visible, resumeSize, 63, Assets.Fonts.arial24, GameMessages.BTN_RESUME_GAME_DOWN, GameMessages.BTN_RESUME_GAME_UP, Assets.Buttons.b2side, Assets.Buttons.b2center, Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
        // Releasing the button sends two messages. BTN_RESUME_GAME_UP moves the state to
        // LOADING_ZONE and triggers the resume loader. START_LOADING_ANIM runs the loading band
        // animation with its sound and vibration.
        layout.addBehaviour(new TouchInputBehaviour(visible, resumePos, resumeSize, new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.BTN_RESUME_GAME_UP)).add(new SimpleMessageDescriptor(2, GameMessages.START_LOADING_ANIM)), new SimpleMessageDescriptor(2, GameMessages.BTN_RESUME_GAME_DOWN)));
        // Acts on BTN_RESUME_GAME_UP with the stored resumable state; the two strings are passed
        // along with the dialog manager.
        layout.addBehaviour(new LoadResumeGameBehaviour(GameMessages.BTN_RESUME_GAME_UP, Assets.resumableGameState, "Oops!", "There is no game to resume", null, Assets.dialogManager));
        CheckResumableGameStateBehaviour checkRes = new CheckResumableGameStateBehaviour(
            Assets.resumableGameState,    
            new SimpleMessageDescriptor(2, GameMessages.VALID_RESUMABLE_GAME),
            new SimpleMessageDescriptor(2, GameMessages.NO_RESUMABLE_GAME)
        ); 
        // The saved-game check runs on 113 and 114, the messages that also return the state to
        // SELECT_TABLE, so the button's visibility is refreshed whenever the list comes back.
        checkRes.addMessageToCheckOn(113);
        checkRes.addMessageToCheckOn(114);
        layout.addBehaviour(checkRes);
        try {
            // NO_RESUMABLE_GAME sets visible to 0, and VALID_RESUMABLE_GAME sets it to 1.
            new SetAttributeAction(
                this,
                "hide resume buttton", 
                0, false, GameMessages.NO_RESUMABLE_GAME, -10297f, -10297f, -10297f, -10297f,
                visible, new float[] { 0.0f }, null
            );
            new SetAttributeAction(
                this,
                "show resume buttton",
                0, false, GameMessages.VALID_RESUMABLE_GAME, -10297f, -10297f, -10297f, -10297f,
                visible, new float[] { 1.0f }, null
            );
        } catch (GameEngineLoadingException e) {
            e.printStackTrace();
        }
        vibeServer.addVibeMessage(GameMessages.BTN_RESUME_GAME_UP, 30);
        soundServer.addSoundMessage(GameMessages.BTN_RESUME_GAME_UP, Assets.Sound.MENU_SELECTED);

        
        // Back button
        layout = this.addGameObject("back button", States.ALL, States.ALL, States.SELECT_TABLE);
        // Back button in the left half of the button row; touching it sends 721 on press and 722
        // on release.
        PositionAttribute topLeft = getNewPositionAttribute(0, matrixHeight[_df] + 2);
        size = getNewDimensionAttribute(w / 2, Assets.Buttons.b2side.getHeight());
        layout.addBehaviour(new TextBitmapButtonBehaviour(topLeft, 902, getNewBooleanAttribute(true), size, 14, Assets.Fonts.arial24, 721, 722, Assets.Buttons.b2side, Assets.Buttons.b2center, Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
        InputBehaviour input = new TouchInputBehaviour(getNewBooleanAttribute(true), topLeft, size, new SimpleMessageDescriptor(2, 722), new SimpleMessageDescriptor(2, 721));
        layout.addBehaviour(input);
        try {
        	// The back button follows the same check. With no saved game it widens to the full
        	// width w, covering the space resume would use; with one it returns to w / 2.
        	new SetAttributeAction(
        		this,
        		"hide resume buttton", 
        		0, false, GameMessages.NO_RESUMABLE_GAME, -10297f, -10297f, -10297f, -10297f,
        		size, new float[] { w, Assets.Buttons.b2side.getHeight() }, null
        	);
        	new SetAttributeAction(
        		this,
        		"show resume buttton",
        		0, false, GameMessages.VALID_RESUMABLE_GAME, -10297f, -10297f, -10297f, -10297f,
        		size, new float[] { w / 2, Assets.Buttons.b2side.getHeight() }, null
        	);
        } catch (GameEngineLoadingException e) {
        	e.printStackTrace();
        }
        vibeServer.addVibeMessage(722, 30);
        soundServer.addSoundMessage(722, Assets.Sound.MENU_SELECTED);

        //////////////////////
        //	Create the ad   //
        //////////////////////
        BooleanAttribute adVisible = this.getNewBooleanAttribute(false); // Ad is initially switched off
        FloatAttribute timeSinceAdShouldHaveBeenRequested = this.getNewFloatAttribute(0.0f); // Time since ad should have been requested from server
        // Banner ad, hidden at first. Messages 113 and 114 show it, with 999999f, and 117 hides
        // it.
        AdBehaviour ad = new AdBehaviour(
    		Assets.adProvider, adVisible,
        	timeSinceAdShouldHaveBeenRequested,
        	GameEngine.Settings.getScreenDensity(),
            GameEngine.Settings.getAdHeightDip(),
            GameEngine.Settings.getAdHeightDip(),
            _publisherId
        );
        GameObject adObject = this.addGameObject("ad");
        adObject.addBehaviour(ad); // Add the banner ad
        ad.registerShowAdMessage(113, 999999f);
        ad.registerShowAdMessage(114, 999999f);
        ad.registerHideAdMessage(117);
        // The ad height is added to the list's scroll height below, giving that much extra scroll
        // room after the last row.
        int adHeightPadding = ad.getHeight();
        
        // Create the scroll view
        go = addGameObject("scroller", States.ALL, States.ALL, States.SELECT_TABLE);
        // The scroller starts 2 pixels below the button row (title band + 2 + button height + 2)
        // and runs to the bottom of the screen.
        PositionAttribute scrollerPos = getNewPositionAttribute(0, matrixHeight[_df] + 2 + Assets.Buttons.b2center.getHeight() + 2);
        PositionAttribute trans = getNewPositionAttribute(0,0);
    	DimensionAttribute scrollerSize = getNewDimensionAttribute(screenWidth, screenHeight - scrollerPos.y);
    	// Scroller at order 300; it writes its scroll offset into trans and emits SCROLLER_MOVE.
    	// ScrollerEnd and the list share scrollerPos, scrollerSize and trans with it.
    	Scroller scroller = new Scroller(
            300,
            getNewBooleanAttribute(true),
            scrollerPos,
            scrollerSize,
            trans,
            GameMessages.SCROLLER_MOVE,
            Assets.Scrollbar.top, Assets.Scrollbar.middle, Assets.Scrollbar.bottom
    	);
    	// Four rows plus the ad padding. For example, a row height of 200 and a 50-pixel ad give a
    	// virtual height of 850.
    	scroller.setVirtualHeight(NB_TABLES * rowHeight + adHeightPadding);
    	go.addBehaviour(scroller);
    	go.addBehaviour(new ScrollerEnd(
    		800,
    		getNewBooleanAttribute(true),
    		scrollerPos, scrollerSize,
    		trans
    	));
        // List over the scroll area with NB_TABLES rows, each rowHeight high and screenWidth - 8
        // wide. It receives focusVisible, the flags that show each row's highlight and buttons,
        // and the rows register their click areas on it below.
        PinballListBehaviour pinballList = new PinballListBehaviour(getNewBooleanAttribute(true), scrollerPos, scrollerSize, null, null, NB_TABLES, rowHeight, screenWidth - 8, scroller.getVirtualHeight(), trans, focusVisible);
        pinballList.setMoveMessage(GameMessages.SCROLLER_MOVE);        
        go.addBehaviour(pinballList);

        // Pinball selection buttons
        GameObject assetLoader = addGameObject("asset loader", States.ALL);
        // Codes passed, together with the dialog manager, to every table's ZoneLoaderBehaviour.
        final int[] errors = new int[] {
            204,
            205,
            204
        };
        // Rows draw at order 400, with the shadow at 399, the focus highlight at 401 and the
        // button bitmaps at 410.
        final int rowZOrder = 400;
        // Engine zone indices of the four tables, in list order. Each zone must be a
        // PinballZoneBase, or the casts below throw ClassCastException.
        final int[] zoneList = new int[] {
        	9,
        	6,
        	7,
        	8
        };

        int rowWidth = screenWidth;
        // Rows lose 12 pixels of width only when the list is taller than its view, that is, when
        // it can scroll.
        if (scroller.getVirtualHeight() > scrollerSize.height)
        	rowWidth -= 12;
        // Icon shadow offset and column spacing, per _df index.
        final int[] shadowSize = new int[] {
            10, 4
        };
        final int[] spacing = new int[] {
            20, 6
        };
        DimensionAttribute textSize = getNewDimensionAttribute(rowWidth - fi(120) - spacing[_df], Assets.Fonts.arial18.getHeight());
        // The first list entry's table id seeds both the selected-table attribute and the score
        // panel, matching row 0 being focused at start.
        final int firstSelectedTableId = ((PinballZoneBase)GameEngine.getZone(zoneList[0])).getTableId();
        // Holds the table id of the last row for which message 150 arrived, set by an action in
        // the loop. The global score request on BTN_GLOBAL_SCORE_UP sends this value.
        FloatAttribute _currentSelectedTable = getNewFloatAttribute(firstSelectedTableId);
    	// Builds one row per table. Message numbers are a base value plus the zone's table id. Row
    	// data is indexed by k, but icons and animVisible are indexed by tableId, so every table
    	// id must be below NB_TABLES. Worked case: if zone 9 in row 0 has table id t, its Play
    	// button emits 536 and 680 + t. That moves the state to LOADING_ZONE and starts the
    	// loader, and a successful load emits 700 + t, which switches to zone 9.
    	for (int k = 0;k < NB_TABLES;k++) {
            int zoneIndex = zoneList[k];
    		PinballZoneBase zone = (PinballZoneBase)GameEngine.getZone(zoneIndex);
            int tableId = zone.getTableId();

            XBitmap icon = Assets.selectIcon[tableId];
            // Each table has its row name at string id tableId + 180 and its band title at tableId
            // + 190.
            String tableNameNormal = getString(tableId + 180);
            String tableNameCapitals = getString(tableId + 190);

            // Loader for this table's zone. On PINBALL_NUMBER + tableId it loads the zone, then
            // emits either PINBALL_TABLE_LOADED + tableId or LOAD_ERROR, and LOAD_ERROR sends the
            // state back to SELECT_TABLE.
            assetLoader.addBehaviour(new ZoneLoaderBehaviour(
                zone,
                GameMessages.PINBALL_NUMBER + tableId,
                new SimpleMessageDescriptor(2, GameMessages.PINBALL_TABLE_LOADED + tableId),
                Assets.dialogManager,
                new SimpleMessageDescriptor(2, GameMessages.LOAD_ERROR),
                errors
            ));

            // go to loading when the table is picked, then to its zone once it is loaded
            stateController.addStateChange(stateController.new StateChange(
                States.SELECT_TABLE,
                States.LOADING_ZONE,
                0,
                GameMessages.PINBALL_NUMBER + tableId,
                -10297f, -10297f, -10297f, -10297f
            ));
            // From LOADING_ZONE, this table's loaded message leaves this zone for zoneIndex.
            stateController.addStateChange(stateController.new ZoneStateChange(
                States.LOADING_ZONE,
                -101002,
                zoneIndex,
                GameMessages.PINBALL_TABLE_LOADED + tableId,
                -10297f, -10297f, -10297f, -10297f
            ));
            // create the line with the table name
            int rowY = k * rowHeight;
            
            // Rows are stacked in list coordinates, with row k starting at y = k * rowHeight.
            go = addGameObject(tableNameNormal);

            DimensionAttribute iconSize = getNewDimensionAttribute(icon.getWidth(), icon.getHeight());
            PositionAttribute iconPos;

            // Icons alternate sides: even rows put the icon fi(15) from the left edge, odd rows
            // fi(15) from the right edge. The texts and buttons below mirror this.
            if (k % 2 == 0)
            	iconPos = getNewPositionAttribute(fi(15), fi(8) + rowY);
            else
            	iconPos = getNewPositionAttribute(rowWidth - fi(15) - icon.getWidth(), fi(8) + rowY);
            
            // Clicking on the icon acts like a press on play
            pinballList.registerClickArea(k, (int)iconPos.x, (int)iconPos.y, (int)iconSize.width, (int)iconSize.height, GameMessages.START_LOADING_ANIM);
            // Both areas use the icon's rectangle, pairing START_LOADING_ANIM (band animation and
            // feedback) with PINBALL_NUMBER + tableId (state change and load), exactly as the Play
            // button does further down.
            pinballList.registerClickArea(k, (int)iconPos.x, (int)iconPos.y, (int)iconSize.width, (int)iconSize.height, GameMessages.PINBALL_NUMBER + tableId);

            // For zone 6, send PINBALL1_DELAYED one second after PINBALL_NUMBER
            if (zoneIndex == 6)
            	 go.addBehaviour(new DelayMessageBehaviour(
            		GameMessages.PINBALL_NUMBER,
            		1.0f, getNewFloatAttribute(0.0f),
                    new SimpleMessageDescriptor(2, GameMessages.PINBALL1_DELAYED))
            	 );
            
            // The focus highlight has three pieces that share focusPos and focusVisible[k]: a left
            // cap at 0, a right cap ending at rowWidth, and a centre fill between them. Together
            // they span exactly rowWidth.
            PositionAttribute focusPos = getNewPositionAttribute(0, rowY);
            go.addBehaviour(new BitmapFillBehaviour(
            	Assets.selectTableFocusCenter,
            	getNewDimensionAttribute(
            		rowWidth - Assets.selectTableFocusLeft.getWidth() - Assets.selectTableFocusRight.getWidth(),
            		Assets.selectTableFocusCenter.getHeight()
            	),
            	Assets.selectTableFocusLeft.getWidth(), 0,
            	null, rowZOrder + 1, focusVisible[k], focusPos
            ));
            go.addBehaviour(new SingleBitmapGraphicalBehaviour(
	            Assets.selectTableFocusLeft,
	            Assets.selectTableFocusLeft.getWidth(), Assets.selectTableFocusLeft.getHeight(),
	            0, 0,
	            true, getNewPositionAttribute(0, 0), null,
	            rowZOrder + 1, focusVisible[k], false, 0, focusPos, 0
            ));
            go.addBehaviour(new SingleBitmapGraphicalBehaviour(
	            Assets.selectTableFocusRight,
	            Assets.selectTableFocusRight.getWidth(), Assets.selectTableFocusRight.getHeight(),
	            rowWidth - Assets.selectTableFocusRight.getWidth(), 0,
	            true, getNewPositionAttribute(0, 0), null,
	            rowZOrder + 1, focusVisible[k], false, 0, focusPos, 0
            ));
            // Icon at order 400, with its shadow one step below at 399, offset by shadowSize[_df]
            // on both axes.
            go.addBehaviour(new SingleBitmapGraphicalBehaviour(icon, icon.getWidth(), icon.getHeight(), 0, 0, true, getNewPositionAttribute(0, 0), null, rowZOrder, getNewBooleanAttribute(true), false, 0, iconPos, 0));
            go.addBehaviour(new ShadowBehaviour(iconPos, iconSize, shadowSize[_df], shadowSize[_df], 60, null, rowZOrder - 1, getNewBooleanAttribute(true)));

            DimensionAttribute btnSize = getNewDimensionAttribute(Assets.buttonPlay.getWidth(), Assets.buttonPlay.getHeight());
            PositionAttribute posPlay, posScore;
            BestScoreTextBehaviour scoreText;
            TableSkillTextBehaviour skillText;
            // Even rows put the texts to the right of the icon and both buttons at the right end.
            // Play starts at rowWidth - 2*spacing - 2*button width, and Scores one spacing after
            // it. With spacing 20 and 100-pixel buttons on a 480-pixel row, Play spans 240 to 340
            // and Scores 360 to 460, leaving 20 pixels at the edge.
            if (k % 2 == 0) {
                int textOffsetX = icon.getWidth() + spacing[_df];
                posPlay = getNewPositionAttribute(rowWidth - 2 * spacing[_df] - 2 * btnSize.width, rowY + fi(95));
                posScore = getNewPositionAttribute(posPlay.x + spacing[_df] + btnSize.width, posPlay.y);
              
                // Table title
                go.addBehaviour(new TextBehaviour(iconPos, textOffsetX, fi(3), getNewDimensionAttribute(rowWidth, Assets.Fonts.arial24.getHeight()), rowZOrder, _alwaysTrue, tableNameNormal, Assets.Fonts.arial24, 0));
                // Best score
                scoreText = new BestScoreTextBehaviour(iconPos, textOffsetX, fi(33), textSize, rowZOrder, _alwaysTrue, 61, tableId, Assets.Fonts.arial18, 0, Assets.stats);
                // Table skill
                skillText = new TableSkillTextBehaviour(iconPos, textOffsetX, fi(57), textSize, rowZOrder, _alwaysTrue, 62, tableId, 210, Assets.Fonts.arial18, 0, Assets.stats);

            } else {
                // Odd rows mirror that layout: the buttons start one spacing from the left edge,
                // and the texts sit to the left of the icon.
                int textOffsetX = -spacing[_df];
                posPlay = getNewPositionAttribute(spacing[_df], rowY + fi(95));
                posScore = getNewPositionAttribute(posPlay.x + spacing[_df] + btnSize.width, posPlay.y);

                // Table title
                BitmapFont arial18Font = Assets.Fonts.arial18;
                // Subtracting the title's own width puts its end one spacing before the icon. The
                // score and skill texts below subtract iconPos.x in their offset, so their box
                // starts at x = -spacing in row coordinates wherever the icon is, and they pass 4
                // where even rows pass 0.
                go.addBehaviour(new TextBehaviour(iconPos, -Assets.Fonts.arial24.getExtent(tableNameNormal) + textOffsetX, fi(3), getNewDimensionAttribute(rowWidth, Assets.Fonts.arial24.getHeight()), rowZOrder, _alwaysTrue, tableNameNormal, Assets.Fonts.arial24,
                0));
                // Best score
                scoreText = new BestScoreTextBehaviour(iconPos, (int)-iconPos.x - spacing[_df], fi(33), textSize, rowZOrder, _alwaysTrue, 61, tableId, arial18Font, 4, Assets.stats);
                // Table skill
                skillText = new TableSkillTextBehaviour(iconPos, (int)-iconPos.x - spacing[_df], fi(57), textSize, rowZOrder, _alwaysTrue, 62, tableId, 210, arial18Font, 4, Assets.stats);
            }
            // Reload the texts on these messages
            skillText.setReloadStrings(114);
            // Best score and skill texts reload their strings on 113 and 114, the messages that
            // bring the list back.
            scoreText.setReloadStrings(114);
            skillText.setReloadStrings(113);
            scoreText.setReloadStrings(113);

            go.addBehaviour(scoreText);
            go.addBehaviour(skillText);

            // title text
            PositionAttribute animPos = getNewPositionAttribute(0, 0);
            DimensionAttribute animSize = getNewDimensionAttribute(screenWidth, Assets.Fonts.scoreFont.getHeight());
            // The table's band title slides in on TABLE_SELECTION_DELAYED + tableId. It starts at
            // screenWidth, pushed further right by however much a wide name overflows: a 600-pixel
            // name on a 480-pixel screen starts at 480 + 120 = 600.
            PositionAnimationBehaviour posAnimItem = new PositionAnimationBehaviour(
                screenWidth + Math.max(0, Assets.Fonts.scoreFont.getExtent(tableNameCapitals) - screenWidth), MATRIX_TEXT_POSITION,
                0, MATRIX_TEXT_POSITION,
                GameMessages.TABLE_SELECTION_DELAYED + tableId,
                matrixAnimTime, animPos,
                getNewFloatAttribute(0.0f), 0.0f,
                null
            );
            go.addBehaviour(posAnimItem);
            // On message 150, each row's title slides out left over the same distance it came in,
            // then emits HIDE_MATRIX_ANIM + tableId so it gets hidden.
            PositionAnimationBehaviour posAnimItemOut = new PositionAnimationBehaviour(
                0, MATRIX_TEXT_POSITION,
                -(screenWidth + Math.max(0, Assets.Fonts.scoreFont.getExtent(tableNameCapitals) - screenWidth)), MATRIX_TEXT_POSITION,
                150,
                matrixAnimTime, animPos,
                getNewFloatAttribute(0.0f), 0.0f,
                new SimpleMessageDescriptor(2, GameMessages.HIDE_MATRIX_ANIM + tableId)
            );
            go.addBehaviour(posAnimItemOut);            
            // TABLE_SELECTION + tableId is re-sent as TABLE_SELECTION_DELAYED + tableId after
            // matrixAnimTime. That is the same 0.3 seconds as the slide-out, so a new title starts
            // entering only once the old one has left.
            go.addBehaviour(new DelayMessageBehaviour(
            	GameMessages.TABLE_SELECTION + tableId, matrixAnimTime,
            	getNewFloatAttribute(0.0f),
            	new SimpleMessageDescriptor(2, GameMessages.TABLE_SELECTION_DELAYED + tableId)
            ));
            // Drawn in the band at order 806, like the generic title, and visible only while
            // animVisible[tableId] is set.
            TextBehaviour pinballName =  new TextBehaviour(
            	animPos, 0, 0,
            	animSize,
            	806,
            	animVisible[tableId],
            	tableNameCapitals,                         
            	Assets.Fonts.scoreFont,
            	1
            );
            pinballName.setMakeEven(true);
            go.addBehaviour(pinballName);

            // Button Play
            go.addBehaviour(new TextBehaviour(posPlay, 0, (int)btnSize.height - 2, btnSize, rowZOrder, focusVisible[k], "Play", Assets.Fonts.arial18, 1));
            // Play and Scores labels and bitmaps show only on the focused row, through
            // focusVisible[k]. The bitmaps draw at order 410, above the labels at 400.
            go.addBehaviour(new TextBehaviour(posScore, 0, (int)btnSize.height - 2, btnSize, rowZOrder, focusVisible[k], "Scores", Assets.Fonts.arial18, 1));
            SingleBitmapGraphicalBehaviour btnPlay = new SingleBitmapGraphicalBehaviour(Assets.buttonPlay, Assets.buttonPlay.getWidth(), Assets.buttonPlay.getHeight(), 0, 0, true, getNewPositionAttribute(0, 0), null, rowZOrder + 10, focusVisible[k], false, 0, posPlay, 0);
            go.addBehaviour(btnPlay);
            pinballList.registerClickArea(k, (int)posPlay.x, (int)posPlay.y, (int)btnSize.width, (int)btnSize.height, GameMessages.START_LOADING_ANIM);
            pinballList.registerClickArea(k, (int)posPlay.x, (int)posPlay.y, (int)btnSize.width, (int)btnSize.height, GameMessages.PINBALL_NUMBER + tableId);

            // Button Score
            SingleBitmapGraphicalBehaviour btnScore = new SingleBitmapGraphicalBehaviour(Assets.buttonScores, Assets.buttonScores.getWidth(), Assets.buttonScores.getHeight(), 0, 0, true, getNewPositionAttribute(0, 0), null, rowZOrder + 10, focusVisible[k], false, 0, posScore, 0);
            go.addBehaviour(btnScore);
            // A tap on the Scores area emits SHOW_SCORES, which moves SELECT_TABLE to HIGHSCORES
            // and grows the score panel.
            pinballList.registerClickArea(k, (int)posScore.x, (int)posScore.y, (int)btnSize.width, (int)btnSize.height, GameMessages.SHOW_SCORES);

            try {
                // When message 150 arrives for row k, this emits TABLE_SELECTION + tableId, which
                // starts the delayed title change. It also emits TABLE_SELECTION_GENERIC carrying
                // tableId, which the score panel is given. k is bound in the slot where other
                // actions pass -10297f.
                new MessageAction(
                    this,
                    0,
                    false,
                    150,
                    k,
                    -10297f, -10297f, -10297f,
                    new MessageDescriptorBag().add(
                    	new SimpleMessageDescriptor(2, GameMessages.TABLE_SELECTION + tableId)
				    ).add(
                    	new SimpleMessageDescriptor(2, GameMessages.TABLE_SELECTION_GENERIC, tableId)
				    ),
                    null, null, go
                );
                // TABLE_SELECTION_DELAYED + tableId shows the title as its slide-in starts, and
                // HIDE_MATRIX_ANIM + tableId hides it after its slide-out.
                new SetAttributeAction(
                    this,
                    "hide the matrix anitation when the outgoing animation is done", 
                    0, false, GameMessages.TABLE_SELECTION_DELAYED + tableId, -10297f, -10297f, -10297f, -10297f,
                    animVisible[tableId], new float[] { 1.0f }, new float[] { 0.0f }
                );
                new SetAttributeAction(
                    this,
                    "hide the matrix anitation when the outgoing animation is done", 
                    0, false, GameMessages.HIDE_MATRIX_ANIM + tableId, -10297f, -10297f, -10297f, -10297f,
                    animVisible[tableId], new float[] { 0.0f }, new float[] { 0.0f }
                );
            } catch (GameEngineLoadingException e) {
                e.printStackTrace();
            }
            try {
                // Message 150 for row k also stores this row's table id in _currentSelectedTable.
                new SetAttributeAction(
                	this,
                	"set table id",
                	0, false, 150, k, -10297f, -10297f, -10297f,
                	_currentSelectedTable, new float[] { tableId }, null
                );
            } catch (GameEngineLoadingException e) {
                e.printStackTrace();
            }
    	}

        // create the hiscore panel layout
        final int highscoreHeight = (Assets.stats.getMaxScoresToConsider() + 2) * 36;
        // Panel height fits the tracked scores plus two extra rows of 36 pixels; with 10 scores it
        // is 12 * 36 = 432 pixels.
        go = addGameObject("score background", States.ALL, States.HIGHSCORES, States.HIGHSCORES);
        size = getNewDimensionAttribute(0, 0);
        // Score matrix at order 910 just under the title band; its size starts at zero and is
        // animated below. It is given message 159, TABLE_SELECTION_GENERIC, and
        // firstSelectedTableId as its starting table.
        go.addBehaviour(new HighScoreMatrixBehaviour2(
            Assets.stats,
            910,
            Assets.matrix,
            Assets.matrixBottom,
            Assets.Fonts.scoreFont,
            36,
            this.getNewBooleanAttribute(true),
            this.getNewPositionAttribute(0.0f, matrixHeight[_df]),
            size,
            159, GameMessages.TABLE_SELECTION_GENERIC, firstSelectedTableId
        ));
        // SHOW_SCORES grows the panel to highscoreHeight in 0.3 seconds, and BTN_CLOSE_SCORES_UP
        // shrinks it back to zero in the same time.
        go.addBehaviour(new SizeAnimationBehaviour(
            screenWidth, 0.0f, screenWidth, highscoreHeight,
            GameMessages.SHOW_SCORES, 0.3f, size,
            getNewFloatAttribute(0.0f), 0.0f
        ));
        go.addBehaviour(new SizeAnimationBehaviour(
            screenWidth, highscoreHeight, screenWidth, 0.0f,
            GameMessages.BTN_CLOSE_SCORES_UP, 0.3f, size,
            getNewFloatAttribute(0.0f), 0.0f
        ));
        // Fixed 36-pixel matrix strip, 2 pixels above the band bottom, at order 909, just under
        // the score matrix.
        go.addBehaviour(new BitmapFillBehaviour(
            Assets.matrix,
            getNewDimensionAttribute(screenWidth, 36),
            0,
            0,
            null,
            909,
            getNewBooleanAttribute(true),
            getNewPositionAttribute(0, matrixHeight[_df] - 2)
        ));
        PositionAttribute bottomPos = getNewPositionAttribute(0,0);
        go.addBehaviour(new BitmapFillBehaviour(
            Assets.matrixBottom,
            getNewDimensionAttribute(screenWidth, Assets.matrixBottom.getHeight()),
            0,
            0,
            null,
            911,
            getNewBooleanAttribute(true),
            bottomPos
        ));
        // The panel's bottom edge follows the height animation. Once the panel is open it emits
        // HIGHSCORE_EXPANDED, which shows the close buttons.
        go.addBehaviour(new PositionAnimationBehaviour(
            0, matrixHeight[_df] - 2, 0, matrixHeight[_df] + highscoreHeight - 2,
            GameMessages.SHOW_SCORES,
            0.3f, bottomPos, getNewFloatAttribute(0.0f), 0.0f,
            new SimpleMessageDescriptor(2, GameMessages.HIGHSCORE_EXPANDED)
        ));
        // Closing moves the edge back up, and only when that ends is CLOSE_SCORES emitted,
        // returning the state to SELECT_TABLE. The state therefore stays HIGHSCORES while the
        // panel collapses.
        go.addBehaviour(new PositionAnimationBehaviour(
            0, matrixHeight[_df] + highscoreHeight - 2, 0, matrixHeight[_df] - 2,
            GameMessages.BTN_CLOSE_SCORES_UP,
            0.3f, bottomPos, getNewFloatAttribute(0.0f), 0.0f,
            new SimpleMessageDescriptor(2, GameMessages.CLOSE_SCORES)
        ));
        
        // close score button
        go = addGameObject("score close buton", States.HIGHSCORES);
        // The close and global-score buttons share one visibility flag. It stays false until
        // HIGHSCORE_EXPANDED, and BTN_CLOSE_SCORES_UP clears it as soon as closing begins.
        BooleanAttribute buttonVisible = getNewBooleanAttribute(false);
        // Both buttons sit 2 pixels under the fully open panel, at y = matrixHeight +
        // highscoreHeight + 2. Close takes the left half, and the global-score button the right
        // half with the same size attribute.
        pos = getNewPositionAttribute(0, matrixHeight[_df] + highscoreHeight + 2);
        size = getNewDimensionAttribute(w / 2, Assets.Buttons.b2side.getHeight());
        go.addBehaviour(new TextBitmapButtonBehaviour(pos, 911, buttonVisible, size, 16, Assets.Fonts.arial24, GameMessages.BTN_CLOSE_SCORES_DOWN, GameMessages.BTN_CLOSE_SCORES_UP, Assets.Buttons.b2side, Assets.Buttons.b2center, Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
        go.addBehaviour(new TouchInputBehaviour(buttonVisible, pos, size, new SimpleMessageDescriptor(2, GameMessages.BTN_CLOSE_SCORES_UP), new SimpleMessageDescriptor(2, GameMessages.BTN_CLOSE_SCORES_DOWN)));
        PositionAttribute scoreloopPos = getNewPositionAttribute(w / 2, pos.y);
        go.addBehaviour(new TextAndIconButtonBehaviour(scoreloopPos, 911, buttonVisible, size, 206, Assets.Logos.scoreloopSmall, 10, Assets.Fonts.arial24, GameMessages.BTN_GLOBAL_SCORE_DOWN, GameMessages.BTN_GLOBAL_SCORE_UP, Assets.Buttons.b2side, Assets.Buttons.b2center, Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
        go.addBehaviour(new TouchInputBehaviour(buttonVisible, scoreloopPos, size, new SimpleMessageDescriptor(2, GameMessages.BTN_GLOBAL_SCORE_UP), new SimpleMessageDescriptor(2, GameMessages.BTN_GLOBAL_SCORE_DOWN)));

        try {
            new SetAttributeAction(this, "show close highscore button", 0, false, GameMessages.HIGHSCORE_EXPANDED, -10297f, -10297f, -10297f, -10297f, buttonVisible, new float[] { 1.0f }, null);
            new SetAttributeAction(this, "hide close highscore button", 0, false, GameMessages.BTN_CLOSE_SCORES_UP, -10297f, -10297f, -10297f, -10297f, buttonVisible, new float[] { 0.0f }, null);
        } catch (GameEngineLoadingException e) {
        }
        // Scoreloop request for global score
        new ManagerRequestActionAttribute(this, getNewBooleanAttribute(true), 0, GameMessages.BTN_GLOBAL_SCORE_UP, -10297f, -10297f, -10297f, -10297f, 5, _currentSelectedTable, null, null, null);        
        // Add the sound and vibe
        vibeServer.addVibeMessage(GameMessages.BTN_CLOSE_SCORES_UP, 30);
        // Closing the panel and asking for global scores get the same vibration and sound as the
        // other menu buttons.
        soundServer.addSoundMessage(GameMessages.BTN_CLOSE_SCORES_UP, Assets.Sound.MENU_SELECTED);
        vibeServer.addVibeMessage(GameMessages.BTN_GLOBAL_SCORE_UP, 30);
        soundServer.addSoundMessage(GameMessages.BTN_GLOBAL_SCORE_UP, Assets.Sound.MENU_SELECTED);
        
        gameServer.addBehaviour(vibeServer);
        gameServer.addBehaviour(soundServer);
    }

    /**
     * No zone-specific sounds are loaded; sound feedback goes through the SoundServer built on the
     * engine's shared sound pool.
     */
    @Override
    public void loadSounds() {
    }

    @Override
    public boolean isEnabled() {
    	return true;
    }
}
