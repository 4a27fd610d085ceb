/*
 * Builds a one-state information screen with several layers: a moving menu background under a
 * dimmer, a matrix title, fixed text lines, a logo and a list of per-table zone versions. The
 * text, logo and version list sit in a vertical scroll area below a back button. internalInit
 * creates all the game objects in one pass and shares attributes between behaviours. The scroll
 * offset trans is shared by the scroller, its end cap and the input container. The back button's
 * message bags are used by both touch and track-wheel input. Leaving the screen goes through the
 * state controller, which has back transitions for message 100 (hardware back key) and message 722
 * (button release).
 */
package com.ralvetec.pinball.zones;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.IntAttributeCollection;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.AnchoredPositionBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
import com.ralvetec.gameengine.behaviours.animate.RandomTranslatePositionAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.RectangularAreaGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.Scroller;
import com.ralvetec.gameengine.behaviours.graphical.ScrollerEnd;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBitmapButtonBehaviour;
import com.ralvetec.gameengine.behaviours.input.InputBehaviour;
import com.ralvetec.gameengine.behaviours.input.KeyInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TouchInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TrackWheelUIInteractable;
import com.ralvetec.gameengine.behaviours.input.TranslateInputContainerBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.servers.GraphicsServer;
import com.ralvetec.gameengine.behaviours.servers.InputServer;
import com.ralvetec.gameengine.behaviours.servers.SoundServer;
import com.ralvetec.gameengine.behaviours.servers.VibrationServer;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.messages.TrackWheelInputManager;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.behaviours.graphical.MatrixTitleDisplay;
import com.ralvetec.utils.Rect2;

public class AboutZone extends Zone {

    /**
     * Return the version of this zone
     */
    @Override
    public String getVersion() {
        return "1.0";
    }

    /**
     * Created in internalInit and null before it runs; vibeServer and soundServer also get the
     * back-button release handlers there.
     */
    GameObject gameServer;
    VibrationServer vibeServer;
    SoundServer soundServer;

    /**
     * Both are set in internalInit: currentBallScore starts at 0, and resetOnInit holds the state
     * controller.
     */
    IntAttribute currentBallScore;
    ResetAction resetOnInit;
    /**
     * Message codes local to this zone; inside AboutZone this nested class shadows the
     * package-level GameMessages. SELECTED_BUTTON_CHANGED is 401, the same code the back button
     * sends first on touch-down.
     */
    public static class GameMessages {
    	public static final int 	BASE = 400;
    	
    	public static final int 	SELECTED_BUTTON_CHANGED 	= BASE + 1;
    }
    
    /**
     * The zone has a single state, so ALL and NUM_STATES are both 1; NUM_STATES sizes the zone in
     * the constructor and in several addGameObject calls.
     */
    public static class States {
    	public static final int SINGLE = 1;
    	
    	public static final int ALL = 1;
    	public static final int NUM_STATES = ALL;
    }
    
    public AboutZone(AssetsLoader assetsLoader, int maxVisibleWidth, int maxVisibleHeight){
    	super("About", assetsLoader, null, States.NUM_STATES, States.NUM_STATES, States.NUM_STATES, States.NUM_STATES, maxVisibleWidth, maxVisibleHeight);
    }

    /**
     * Creates every game object of the zone. w and h size the graphics layer, dimmer, title and
     * back button, while screenWidth and screenHeight size the background and the scroll area.
     */
    @Override
    protected void internalInit(int w, int h) throws GameEngineLoadingException {
        GameObject go;

        // One graphics layer whose rectangle covers the full w by h area, with no layer above it.
        graphics = new GraphicsServer(1, 1, new int[] { 0 }, new int[] { 100}, new AboveLayer[] { null },new Rect2[] { new Rect2(0, 0, w, h) }, this);



        input = new InputServer(1, getNewPositionAttribute(_viewportOffsetX, _viewportOffsetY ));

        ballLevelCollection = new IntAttributeCollection();


        // Create and initialise the game state controller.
        GameObject goStateController = addGameObject("state controller", States.NUM_STATES);
        currentBallScore = getNewIntAttribute(0);
        // Both state attributes start at -1, which is not a declared state value (only 1 exists).
        gameStateAttr = getNewLongAttribute(-1L);
        LongAttribute previousState = getNewLongAttribute(-1L);
        stateController = new StateControlerBehaviour(gameStateAttr, previousState);
        stateController.addStateChange(stateController.new StateChange(States.ALL, States.ALL, 0,  113, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
        // The two back transitions match message 722, sent when the on-screen back button is
        // released, and message 100, sent by the hardware back key listener below.
        stateController.addStateChange(stateController.new BackStateChange(States.ALL, -101002, 722, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
        stateController.addStateChange(stateController.new BackStateChange(States.ALL, -101002, 100, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
        goStateController.addBehaviour(stateController);

        // Hosts the shared servers; ballFactory and physics are fields this method does not
        // assign.
        gameServer = addGameObject("gamestate", States.NUM_STATES, States.NUM_STATES, 1);
        gameServer.addBehaviour(ballFactory);
        gameServer.addBehaviour(input);
        gameServer.addBehaviour(physics);
        vibeServer = new VibrationServer(Assets.vibrator);
        gameServer.addBehaviour(vibeServer);

        soundServer = new SoundServer(GameEngine.getSoundPool());

        gameServer.addBehaviour(soundServer);

        go = addGameObject("Key listener");
        KeyInputBehaviour keyBeh = new KeyInputBehaviour(getNewBooleanAttribute(true));
        // The hardware back key posts message 100, matching one of the BackStateChange entries
        // registered above.
        keyBeh.addOnKeyDownMessage(InputServer.Keys.HW_BACK_BUTTON, new SimpleMessageDescriptor(2, 100));
        go.addBehaviour(keyBeh);



        go = addGameObject("graphics");
        go.addBehaviour(graphics);


        // Resets the state controller; it is kept in a field and not attached to a game object in
        // this method.
        resetOnInit = new ResetAction(this, 0, false, 101, 1.0f, -10297.0f, -10297.0f, -10297.0f);
        resetOnInit.add(stateController);



        go = addGameObject("menu background");
        PositionAttribute pos = getNewPositionAttribute(0f, 0f);

        // Sized by screenWidth and screenHeight rather than w and h. The same
        // Assets.MovingBackground.offset is also passed to the random translate animation below.
        SingleBitmapGraphicalBehaviour bckg = new SingleBitmapGraphicalBehaviour(Assets.Menu.menu, screenWidth, screenHeight, 0f, 0f, true, Assets.MovingBackground.offset, null, 90, getNewBooleanAttribute(true), false, 0, pos, 0);
        go.addBehaviour(bckg);

        RandomTranslatePositionAnimationBehaviour animationBehaviour = new
                RandomTranslatePositionAnimationBehaviour(
                Assets.MovingBackground.minX, Assets.MovingBackground.minY,
                Assets.MovingBackground.maxX, Assets.MovingBackground.maxY,
                Assets.MovingBackground.offset,
                Assets.MovingBackground.animateTimer,
                Assets.MovingBackground.delay,
                Assets.MovingBackground.movDir,
                Assets.MovingBackground.targetX,
                Assets.MovingBackground.targetY);
        go.addBehaviour(animationBehaviour);


        go = addGameObject("dimmer", 1);
        RectangularAreaGraphicalBehaviour dimmerBeh = new RectangularAreaGraphicalBehaviour(getNewPositionAttribute(0,0), 110,  getNewBooleanAttribute(true), false, 0, getNewDimensionAttribute(w, h), 0xFF000000, 160);
        go.addBehaviour(dimmerBeh);

        // Both arrays are indexed by _df, which must be 0 or 1. With _df 0 the title is 72 pixels
        // tall and shows text 94; with _df 1 it is 36 pixels tall and shows text 97. matrixHeight
        // also sets where the back button and the scroller start.
        final int matrixHeight[] = {72, 36} , titles[] = {94, 97};
        go = addGameObject("title", 1);
        MatrixTitleDisplay title = new MatrixTitleDisplay(200, Assets.matrix, Assets.matrixBottom, Assets.Fonts.scoreFont, 36, getNewBooleanAttribute(true), getNewPositionAttribute(0, 0), getNewDimensionAttribute(w, matrixHeight[_df]), titles[_df]);
        go.addBehaviour(title);


        // Layer values in this method: background 90, dimmer 110, title and back button 200,
        // scroller 300, content 400, scroller end 800.
        int ZSCROLLER = 400; // above the scroller layer so it is drawn over the scrollbar.

        //Version
        go = addGameObject("version", 1);
        // Text lines sit at y 20, 70, 100, 140 and 180, and the logo sits at 240. The first two
        // lines and the logo also get an AnchoredPositionBehaviour; the other lines rely on their
        // position alone.
        pos = getNewPositionAttribute(0, 20f);
        DimensionAttribute size = getNewDimensionAttribute(20f, 20f);
        AnchoredPositionBehaviour anchorVersion = new AnchoredPositionBehaviour(pos, 20, getNewPositionAttribute(0f, 0f), 192, size, w, h);
        go.addBehaviour(anchorVersion);
        TextBehaviour textBeh = new TextBehaviour(pos, 0, 0, size, ZSCROLLER, getNewBooleanAttribute(true), 91, Assets.Fonts.arial24, 1);
        go.addBehaviour(textBeh);

        //support 1
        go = addGameObject("support1 ", 1);
        pos = getNewPositionAttribute(0, 70f);
        size = getNewDimensionAttribute(20f, 20f);
        anchorVersion = new AnchoredPositionBehaviour(pos, 20, getNewPositionAttribute(0f, 0f), 192, size, w, h);
        go.addBehaviour(anchorVersion);
        textBeh = new TextBehaviour(pos, 0, 0, size, ZSCROLLER, getNewBooleanAttribute(true), 92, Assets.Fonts.arial24, 1);
        go.addBehaviour(textBeh);

        //support 2
        {
            final BitmapFont fonts[] = {Assets.Fonts.arial24, Assets.Fonts.arial18};
            go = addGameObject("support 2", 1);
            pos = getNewPositionAttribute(0, 100f);
            size = getNewDimensionAttribute(screenWidth, 20f);
            // The smaller arial18 font is picked only when _df is 1 and screenWidth is under 300.
            // For example, a 240-wide screen gets arial18, while a 320-wide screen keeps arial24.
            // The website line uses the same rule.
            textBeh = new TextBehaviour(pos, 0, 0, size, ZSCROLLER, getNewBooleanAttribute(true), 93, _df == 1 && screenWidth < 300 ? fonts[1] : fonts[0], 1);
            go.addBehaviour(textBeh);
        }

        {
            //copyright
            go = addGameObject("copyright", 1);
            pos = getNewPositionAttribute(0, 140f);
            size = getNewDimensionAttribute(screenWidth, 20f);
            textBeh = new TextBehaviour(pos, 0, 0, size, ZSCROLLER, getNewBooleanAttribute(true), 90, Assets.Fonts.arial24, 1);
            go.addBehaviour(textBeh);
        }

        {
            //WebSite
            final BitmapFont fonts[] = {Assets.Fonts.arial24, Assets.Fonts.arial18};
            go = addGameObject("website", 1);
            pos = getNewPositionAttribute(0, 180f);
            size = getNewDimensionAttribute(screenWidth, 20f);
            textBeh = new TextBehaviour(pos, 0, 0, size, ZSCROLLER, getNewBooleanAttribute(true), 96, _df==1&&screenWidth<300 ? fonts[1]: fonts[0], 1);
            go.addBehaviour(textBeh);
        }





        //ralvetec logo
        go = addGameObject("logo ralvetec", 1);
        size = getNewDimensionAttribute(Assets.Logos.ralveTec.getWidth(), Assets.Logos.ralveTec.getHeight());
        // Width and height come from the logo bitmap, and x starts at minus half that width, e.g.
        // -100 for a 200-pixel logo.
        pos = getNewPositionAttribute(-size.width / 2f, 240f);
        anchorVersion = new AnchoredPositionBehaviour(pos, 20, getNewPositionAttribute(0f, 0f), 192, size, w, h);
        go.addBehaviour(anchorVersion);
        SingleBitmapGraphicalBehaviour logoRalvetec = new SingleBitmapGraphicalBehaviour(Assets.Logos.ralveTec, (int) size.width, (int) size.height, 0f, 0f, true, getNewPositionAttribute(0f, 0f), null, ZSCROLLER, getNewBooleanAttribute(true), false, 0, pos, 0);
        go.addBehaviour(logoRalvetec);

        //Tables versions
        String[] zoneVersion = GameEngine.getGameZoneVersions();
        // Running content height: the heading line is at 430, and each table line goes 30 pixels
        // below the one before it.
        int y = 430;

        go = addGameObject("table versions");
        go.addBehaviour(new TextBehaviour(getNewPositionAttribute(0,y), 0, 0, getNewDimensionAttribute(screenWidth, 30), ZSCROLLER, getNewBooleanAttribute(true), 95, Assets.Fonts.arial18, 1));
        y+=30;



        int[] tablesSupported = GameEngine.Settings.appSpecific.getTableZones();
        // Entries are paired by index, so tablesSupported needs at least as many entries as
        // zoneVersion. With three versions, the lines land at 460, 490 and 520, and y ends at 550.
        for(int i=0;i< zoneVersion.length;i++,y+=30)
            go.addBehaviour(new TextBehaviour(getNewPositionAttribute(0,y), 0, 0, getNewDimensionAttribute(screenWidth, 30), ZSCROLLER, getNewBooleanAttribute(true),"Table "+tablesSupported[i] + ": " + zoneVersion[i], Assets.Fonts.arial18, 1));


        // The one scroll offset shared by the Scroller, the ScrollerEnd and the
        // TranslateInputContainerBehaviour.
        PositionAttribute trans = getNewPositionAttribute(0,0);

        //Scroller
        go = addGameObject("scroller");
        // Starts right below the back button, whose top is at matrixHeight+2 and whose height is
        // the b2side bitmap height. For example, with _df 0 and a 40-pixel bitmap, the scroller
        // starts at 114 and is screenHeight-114 tall.
        PositionAttribute scrollerPos = getNewPositionAttribute(0,(int)(matrixHeight[_df] + Assets.Buttons.b2side.getHeight()+2));
        size = getNewDimensionAttribute(screenWidth, screenHeight - scrollerPos.y);
        Scroller scroller = new Scroller(300, getNewBooleanAttribute(true), scrollerPos, size, trans, -1, Assets.Scrollbar.top, Assets.Scrollbar.middle, Assets.Scrollbar.bottom);
        // The final y becomes the virtual height, so the scroll range grows by 30 for each table
        // version.
        scroller.setVirtualHeight(y);
        go.addBehaviour(scroller);

        ScrollerEnd scrollerEndBehaviour = new
        ScrollerEnd(800, getNewBooleanAttribute(true),scrollerPos, size,trans);
        go.addBehaviour(scrollerEndBehaviour);
        //add input container to change the translate position
        TranslateInputContainerBehaviour scrollerInputContainer = new TranslateInputContainerBehaviour(getNewBooleanAttribute(true),scrollerPos, getNewDimensionAttribute(screenWidth, screenHeight - scrollerPos.y),null, null, trans,screenWidth, y);
        go = addGameObject("Scroller input container");
        go.addBehaviour(scrollerInputContainer);

        //back button
        MessageDescriptor msgBackDown = new MessageDescriptorBag().add( new SimpleMessageDescriptor(2, 401,0f)).add(new SimpleMessageDescriptor(2,721));
        MessageDescriptor msgBackUp = new MessageDescriptorBag().add( new SimpleMessageDescriptor(2, 782)).add(new SimpleMessageDescriptor(2, 722));
        // Losing track-wheel focus sends only 782, without the 722 that triggers the back
        // transition.
        MessageDescriptor msgBackUnfocus = new SimpleMessageDescriptor(2, 782);


        go = addGameObject("back button", 1);
        PositionAttribute topLeft = getNewPositionAttribute(0f, (float) ((int) (matrixHeight[_df]) + 2));
        size = getNewDimensionAttribute(w,  Assets.Buttons.b2side.getHeight());

        TextBitmapButtonBehaviour button = new
                TextBitmapButtonBehaviour(topLeft, 200,getNewBooleanAttribute(true), size, 14, Assets.Fonts.arial24,
                                                                        721, 782,
                                                                        Assets.Buttons.b2side, Assets.Buttons.b2center,
                                                                        Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus);

        go.addBehaviour(button);
        // On non-touch devices the back button is focused from the start, which matches the
        // track-wheel manager's initial index 0, the back-button entry.
        if (!GameEngine.Settings.isTouchDevice())
            button.setFocus(true);

        // Touch uses the same rectangle the button is drawn in, and the same message bags as
        // track-wheel entry 0.
        InputBehaviour input = new TouchInputBehaviour(getNewBooleanAttribute(true), topLeft, size, msgBackUp, msgBackDown);
        go.addBehaviour(input);

        // Releasing the back button (722) triggers a vibration of 30 and the MENU_SELECTED sound.
        vibeServer.addVibeMessage(722, 30);
        soundServer.addSoundMessage(722, Assets.Sound.MENU_SELECTED);


        //Add track wheel input
        go = addGameObject("Track wheel input");
        // Entry 0 reuses the back button's messages and has no container; entry 1 drives the
        // scroller input container and has no messages of its own.
        TrackWheelUIInteractable[] buttonsForTrackWheel =
                new TrackWheelUIInteractable[] {
                new TrackWheelUIInteractable(null, msgBackUp, msgBackDown, msgBackUnfocus, -1, -1, -1, 1),
                new TrackWheelUIInteractable(scrollerInputContainer, null, null, null, -1, -1, 0, -1),
        };
        // Starts at index 0, the back-button entry, and is given the zone-local
        // SELECTED_BUTTON_CHANGED code (401).
        go.addBehaviour( new TrackWheelInputManager(_alwaysTrue,  getNewIntAttribute(0), buttonsForTrackWheel, 0, GameMessages.SELECTED_BUTTON_CHANGED));


        gameServer.addBehaviour(vibeServer);
        gameServer.addBehaviour(soundServer);

    }


    /**
     * Loads nothing; the only sound this zone uses, MENU_SELECTED, is taken from Assets in
     * internalInit.
     */
    @Override
    public void loadSounds() { }


    @Override
    public boolean isEnabled() {
        return true;
    }
}
