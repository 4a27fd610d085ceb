/*
 * Builds the pinball game's main menu: a moving background, a title, a sound prompt and six touch
 * buttons that slide in and out, all linked through integer messages. internalInit creates the
 * servers on the "gamestate" object, a state controller that moves between the menu states, and
 * one game object per button. Touch-down on a button clears the focus, lights that button and, for
 * ids registered with the sound and vibration servers, gives feedback. Touch-up slides every
 * button out and, after a fixed delay, sends a FINAL id that loads another zone or requests an
 * action. Each loader then sends a *_ZONE_LOADED id, which the state controller turns into a zone
 * switch.
 */
package com.ralvetec.pinball.gameengine.zones;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.IntAttributeCollection;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.AnchoredPositionBehaviour;
import com.ralvetec.gameengine.behaviours.DelayMessageBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.TranslateMessageBehaviour;
import com.ralvetec.gameengine.behaviours.ZoneLoaderBehaviour;
import com.ralvetec.gameengine.behaviours.actions.ManagerRequestAction;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
import com.ralvetec.gameengine.behaviours.actions.SetAttributeAction;
import com.ralvetec.gameengine.behaviours.animate.PositionAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.animate.RandomTranslatePositionAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.dialog.SoundPromptBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.MultiBitmapAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBehaviour;
import com.ralvetec.gameengine.behaviours.input.KeyInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TouchInputBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.servers.GraphicsServer;
import com.ralvetec.gameengine.behaviours.servers.InputServer;
import com.ralvetec.gameengine.behaviours.servers.SoundServer;
import com.ralvetec.gameengine.behaviours.servers.VibrationServer;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Rect2;

public class MenuZone extends Zone {
	IntAttribute currentBallScore;
	/**
	 * The "gamestate" object that carries the input, sound, vibration, ball factory and physics
	 * behaviours; internalInit sets it.
	 */
	GameObject gameServer;
	/**
	 * Built in internalInit on message 101, with the state controller registered to it, so the
	 * controller is reset along with anything else added to it.
	 */
	ResetAction resetOnNewGame;
	/**
	 * Maps the DOWN ids 520 to 525 to the menu selection sound; internalInit creates it and adds
	 * it to gameServer.
	 */
	SoundServer soundServer;
	/**
	 * Gives a vibration of 30 on the DOWN ids 520, 521, 523, 524 and 525.
	 */
	VibrationServer vibeServer;
	
	/**
	 * The loader given to the constructor, which also passes it up to Zone.
	 */
	final AssetsLoader _loader;

	/** Version of the class and other child classes */
	private static final String VERSION = "1.0";

	@Override
	public String getVersion() {
		return VERSION;
	}

	/** Class constructor. */
	public MenuZone(AssetsLoader loader, int maxVisibleWidth, int maxVisibleHeight) {
		// Registers the zone under the name "Menu" with the caller's loader and largest visible
		// size; the other arguments are fixed.
		super("Menu", loader, null, 3, 7, 7, 7, maxVisibleWidth, maxVisibleHeight);

		_loader = loader;
	}

	/**
	 * Holds references to all the states of the game
	 *
	 * NUM_STATES must be the number of states used
	 *
	 * ALL: is for convenience
	 */
	public static class States {
		/**
		 * Each state is its own bit (1, 2, 4), so one int can hold a set of states; NUM_STATES
		 * counts those bits, and game objects and state changes take these masks.
		 */
		public static final int NUM_STATES = 3;

		public static final int SELECT_TABLE = 1;
		public static final int MAIN_MENU = 2;
		public static final int LOADING_ZONE = 4;

		/**
		 * 1 | 2 | 4 = 7, the same value the state controller object is added with below.
		 */
		public static final int ALL = 7; // represents all states
	}

	/**
	 * Every id is an offset from BASE = 500, so BASE + 20 is 520. A menu button has three ids:
	 * PRESSED, sent on touch-up; DOWN, sent on touch-down; and PRESSED_FINAL, sent by a
	 * DelayMessageBehaviour once the slide-out is over.
	 */
	public static class GameMessages {
    public static final int BASE = 500;
		
		public static final int PINBALL1 = BASE;
		public static final int PINBALL2 = BASE + 1;
		public static final int PINBALL3 = BASE + 2;
		public static final int ABOUT = BASE + 3;
		public static final int PINBALL4 = BASE + 4;
		
		
		
		public static final int PINBALL1_LOADED = BASE + 9;
		public static final int PINBALL2_LOADED = BASE + 10;
		public static final int PINBALL3_LOADED = BASE + 11;
		public static final int PINBALL4_LOADED = BASE + 12;
		
		public static final int PINBALL_ZONE_LOADED = BASE + 8;
		
		public static final int SELECT_TABLE = BASE + 13;
		
		public static final int BUTTON_NEW_GAME_PRESSED = BASE + 13;
		public static final int BUTTON_RESUME_PRESSED = BASE + 15;
		public static final int BUTTON_SETTINGS_PRESSED = BASE + 16;
		public static final int BUTTON_ABOUT_PRESSED = BASE + 17;
		public static final int BUTTON_HELP_PRESSED = BASE + 14;
		public static final int BUTTON_EXIT_PRESSED = BASE + 18;
		public static final int BUTTON_SCORELOOP_PRESSED = BASE + 40;
		
		public static final int BUTTON_NEW_GAME_DOWN = BASE + 20;
		public static final int BUTTON_RESUME_DOWN = BASE + 22;
		public static final int BUTTON_SETTINGS_DOWN = BASE + 23;
		public static final int BUTTON_ABOUT_DOWN = BASE + 24;
		public static final int BUTTON_HELP_DOWN = BASE + 21;
		public static final int BUTTON_EXIT_DOWN = BASE + 25;
		public static final int BUTTON_SCORELOOP_DOWN = BASE + 41;
		
		public static final int BUTTON_NEW_GAME_PRESSED_FINAL = BASE + 26;
		public static final int BUTTON_RESUME_PRESSED_FINAL = BASE + 28;
		public static final int BUTTON_SETTINGS_PRESSED_FINAL = BASE + 29;
		public static final int BUTTON_ABOUT_PRESSED_FINAL= BASE + 30;
		public static final int BUTTON_HELP_PRESSED_FINAL = BASE + 27;
		public static final int BUTTON_EXIT_PRESSED_FINAL = BASE + 31;
		public static final int BUTTON_SCORELOOP_PRESSED_FINAL = BASE + 42;
		
		/**
		 * Sent before each DOWN id; every button's "focus ... off" action clears its visible flag
		 * when it arrives.
		 */
		public static final int BUTTON_RESET_FOCUS = BASE + 19;
		public static final int BUTTON_RESET_FOCUS_FINAL = BASE + 32;
		
		public static final int HELP_ZONE_LOADED = BASE + 39;
		/**
		 * The id each button's first PositionAnimationBehaviour listens to, in order to slide the
		 * button onto the screen.
		 */
		public static final int MOVE_MENU_IN = BASE + 34;
		public static final int SELECT_ZONE_LOADED = BASE + 35;
		public static final int BUTTON_BACK_MENU = BASE + 33;
		public static final int ABOUT_ZONE_LOADED = BASE + 37;
		/**
		 * Every PRESSED id is translated into this shared id. Each button's second
		 * PositionAnimationBehaviour listens to it, so pressing any one button slides all of them
		 * out.
		 */
		public static final int BUTTON_PRESSED = BASE + 36;
		public static final int SETTINGS_ZONE_LOADED = BASE + 38;
	}
	
	/**
	 * This sets the Zone up so it is ready to be used
	 */
	@Override
	protected synchronized void internalInit(int w, int h) throws GameEngineLoadingException {
		/******************/
		/** GLOBAL STUFF **/
		/******************/
		/** Set up the Viewport **/
		graphics = new GraphicsServer(2 + 1, 1, new int[1], new int[]{100}, new AboveLayer[1], new Rect2[]{new Rect2(0, 0, w, h)}, this);
		// Gets a position attribute built from the inherited viewport offsets.
		input = new InputServer(3, getNewPositionAttribute(_viewportOffsetX, _viewportOffsetY));

		soundServer = new SoundServer(GameEngine.getSoundPool());

		// These literals are the DOWN ids (BASE + 20 to BASE + 25), so the sound plays on
		// touch-down, before the slide-out delay.
		soundServer.addSoundMessage(524, Assets.Sound.MENU_SELECTED); //menu about
		soundServer.addSoundMessage(522, Assets.Sound.MENU_SELECTED); //menu resume
		soundServer.addSoundMessage(520, Assets.Sound.MENU_SELECTED); //menu new game
		soundServer.addSoundMessage(521, Assets.Sound.MENU_SELECTED); //menu help
		soundServer.addSoundMessage(523, Assets.Sound.MENU_SELECTED); //menu settings
		soundServer.addSoundMessage(525, Assets.Sound.MENU_SELECTED); //menu exit

		/** Ball level collection **/
		ballLevelCollection = new IntAttributeCollection();

		GameObject go;

		/** GAME STATE CONTROLLER **/
		go = addGameObject("state controller", 7);
		currentBallScore 	= getNewIntAttribute(0);

    // Current and previous state both start at -1
		gameStateAttr 		= getNewLongAttribute((long) -1);
		LongAttribute previousState = getNewLongAttribute((long) -1);

		// Create new StateControlerBehaviour
		stateController = new StateControlerBehaviour(gameStateAttr, previousState);

		// Create all the state transitions that this Zone responds to.
		stateController.addStateChange(stateController.new StateChange(States.ALL, States.MAIN_MENU, GameMessages.MOVE_MENU_IN, 113, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		// Each of these three changes pairs MOVE_MENU_IN with one of the ids 113, 114 or 116 and
		// leads from any state to MAIN_MENU. 113 is also the id given to the sound prompt, and 114
		// is the id every button label reloads its string on.
		stateController.addStateChange(stateController.new StateChange(States.ALL, States.MAIN_MENU, GameMessages.MOVE_MENU_IN, 114, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		stateController.addStateChange(stateController.new StateChange(States.ALL, States.MAIN_MENU, GameMessages.MOVE_MENU_IN, 116, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		// Each ZoneStateChange pairs a zone index with the id its ZoneLoaderBehaviour sends: 2
		// with SELECT_ZONE_LOADED, 3 with about, 4 with help and 5 with settings. These match
		// GameEngine._zones[2] to [5] in the loaders at the end of this method, so a loader's
		// index and the number here must change together.
		stateController.addStateChange(stateController.new ZoneStateChange(States.MAIN_MENU, -101002, 2, GameMessages.SELECT_ZONE_LOADED, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		stateController.addStateChange(stateController.new ZoneStateChange(States.MAIN_MENU, -101002, 3, GameMessages.ABOUT_ZONE_LOADED, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		stateController.addStateChange(stateController.new ZoneStateChange(States.MAIN_MENU, -101002, 4, GameMessages.HELP_ZONE_LOADED, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		stateController.addStateChange(stateController.new ZoneStateChange(States.MAIN_MENU, -101002, 5, GameMessages.SETTINGS_ZONE_LOADED, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		// This listens for the delayed BUTTON_EXIT_PRESSED_FINAL, like the other buttons, so it
		// fires only once the slide-out ends.
		stateController.addStateChange(stateController.new BackStateChange(States.MAIN_MENU, -101002, GameMessages.BUTTON_EXIT_PRESSED_FINAL, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		// The key listener below sends message 100 on key 3001, so that key reaches this back
		// change from any state, skipping the delay the exit button goes through.
		stateController.addStateChange(stateController.new BackStateChange(States.ALL, -101002, 100, -10297.0f, -10297.0f, -10297.0f, -10297.0f));

		// Uses the same zone 3 as the about entry above, but is triggered by GameMessages.ABOUT
		// from any state instead of by the loaded id from MAIN_MENU.
		stateController.addStateChange(stateController.new ZoneStateChange(States.ALL, -101002, 3, GameMessages.ABOUT, -10297.0f, -10297.0f, -10297.0f, -10297.0f));

		// The controller sits on an object added with mask 7, the same value as States.ALL.
		go.addBehaviour(stateController);
		/** GAME SERVER **/
		gameServer = addGameObject("gamestate", 7, 7, 7);

		// ballFactory and physics are fields inherited from the zone's superclass; this method
		// doesn't set them.
		gameServer.addBehaviour(ballFactory);
		gameServer.addBehaviour(input);
		gameServer.addBehaviour(soundServer);
		gameServer.addBehaviour(physics);
		
		vibeServer = new VibrationServer(Assets.vibrator);
		vibeServer.addVibeMessage(524, 30); //menu about
		vibeServer.addVibeMessage(523, 30); //menu settings
		vibeServer.addVibeMessage(520, 30); //menu new game
		vibeServer.addVibeMessage(521, 30); //menu help
		vibeServer.addVibeMessage(525, 30); //menu exit
		
		gameServer.addBehaviour(vibeServer);
		
		gameServer.addBehaviour(soundServer);
		
		go = addGameObject("Key listener");
		// The enable flag starts true; key 3001 sends message 100 with the same first argument, 2,
		// that every other descriptor in this class uses.
		KeyInputBehaviour keyBeh = new KeyInputBehaviour(getNewBooleanAttribute(true));
		keyBeh.addOnKeyDownMessage(3001,  new SimpleMessageDescriptor(2, 100));
		go.addBehaviour(keyBeh);

		/**********************/
		/** GRAPHICS ON TOP  **/
		/**********************/
		go = addGameObject("graphics");
		go.addBehaviour(graphics);

		/** RESET ACTION **/
		resetOnNewGame = new ResetAction(this, 0, false, 101, 2.0f, -10297.0f, -10297.0f, -10297.0f);
		// The reset action listens for 101; the state controller is the only member this class
		// adds to it.
		resetOnNewGame.add(stateController);
		
		
		PositionAttribute pos;
		go = addGameObject("menu background", States.ALL);
		pos = getNewPositionAttribute(0, 0);
		// The background is drawn at full screen size at pos (0, 0), with
		// Assets.MovingBackground.offset as its bitmap offset.
		go.addBehaviour ( new SingleBitmapGraphicalBehaviour (
				Assets.Menu.menu,
				screenWidth, screenHeight, 0, 0,
				true, Assets.MovingBackground.offset,
				null, 90,
				getNewBooleanAttribute(true),
				false,
				0,
				pos,
				0) );
		
		// Takes the same MovingBackground.offset object the bitmap above draws with. Whatever this
		// animation does to that offset therefore changes where the image is drawn inside the
		// fixed screen rectangle.
		go.addBehaviour(new RandomTranslatePositionAnimationBehaviour(
				Assets.MovingBackground.minX, 
				Assets.MovingBackground.minY, 
				Assets.MovingBackground.maxX, 
				Assets.MovingBackground.maxY,
				Assets.MovingBackground.offset,
				Assets.MovingBackground.animateTimer,
				Assets.MovingBackground.delay,
				Assets.MovingBackground.movDir,
				Assets.MovingBackground.targetX,
				Assets.MovingBackground.targetY));
		
		// Drives the title's y, the loop count and every delay; the four arrays below must each
		// have this many entries.
		int nbButtons = 6;
		go = addGameObject("menu title", States.ALL);
		// x centres the title: a screen 800 wide and a title 400 wide give x = 200. y comes from
		// MathUtil.clamp over 0, 42 and the height left after six rows of button height plus 20.
		pos = getNewPositionAttribute((screenWidth - Assets.Menu.title.getWidth()) / 2, MathUtil.clamp(0, screenHeight - (Assets.Menu.buttonLeft.getHeight() + 20) * nbButtons, 42));
		PositionAttribute bitmapOffset = getNewPositionAttribute(0, 0);
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(
				Assets.Menu.title,
				Assets.Menu.title.getWidth(), Assets.Menu.title.getHeight(),
				0, 0,
				true, bitmapOffset,
				null, 91,
				getNewBooleanAttribute(true), false, 0, pos, 0));
		
		
		/**************/
		/** DIALOGS  **/
		/**************/
		
		/** Sound prompt dialog **/
		go = addGameObject("Sound prompt dialog");
		// The prompt gets string ids 11, 0, 1 and 203, the settings flags promptForSound and
		// soundOn, and Assets.dialogManager; its first argument is 113, one of the ids tied to
		// MAIN_MENU above.
		go.addBehaviour(new SoundPromptBehaviour(113,
				Assets.settings.promptForSound, 
				getString(11), getString(0), getString(1), getString(203),
				Assets.settings.soundOn, Assets.dialogManager, Assets.settings));
		
		
		/**************/
		/** BUTTONS  **/
		/**************/
		
		/** buttons **/
		float animTime = 0.2f;
		// animTime is the length of one slide and delay is the stagger step. Button i waits
		// delay*(nbButtons-i) before moving: 0.30 for i = 0, down to 0.05 for i = 5.
		float delay = 0.05f;
		
		// Rows overlap, since each row is the button image height minus fi(15).
		int buttonSpacing = Assets.Menu.buttonLeft.getHeight() - fi(15.0f);
		// The shown width is never more than the bitmap's width. With w = 480 the limit is 240 +
		// fi(40), or the image width if that is smaller.
		int buttonWidthShown = Math.min(w/2 + fi(40.0f), Assets.Menu.buttonLeft.getWidth());
		int buttonPaddingBottom = fi(10);
		// This is the width of the left bitmap that isn't shown. Left buttons use it as their
		// bitmap offset, and it is subtracted from the left light's x and the left text's x. For
		// example, an image 300 wide shown 240 wide gives 60, so the light sits at fi(217) - 60.
		int leftTextOffset = Assets.Menu.buttonLeft.getWidth() - buttonWidthShown;
		fi(36.0f);
		int leftLightOffsetX = fi(217.0f) - (Assets.Menu.buttonLeft.getWidth() - buttonWidthShown);
		int rightLightOffsetX = fi(170.0f);
		int lightOffsetY = fi(-14.0f);
	
		/** error messages for the zone loaders **/
		int errors[] = {204, 205, 204};
		
		// This object lives only in MAIN_MENU. Each PRESSED id is delayed by nbButtons*delay +
		// animTime = 6*0.05 + 0.2 = 0.5 before its FINAL id goes out. That equals the longest
		// stagger (0.30) plus one slide (0.2), so the follow-up starts only once every button is
		// off the screen.
		go = addGameObject("Delayed button clicks", States.MAIN_MENU);
		go.addBehaviour(new DelayMessageBehaviour(GameMessages.BUTTON_NEW_GAME_PRESSED, (nbButtons*delay+animTime), getNewFloatAttribute(0), new SimpleMessageDescriptor(2, GameMessages.BUTTON_NEW_GAME_PRESSED_FINAL)));
		go.addBehaviour(new DelayMessageBehaviour(GameMessages.BUTTON_RESUME_PRESSED, (nbButtons*delay+animTime), getNewFloatAttribute(0), new SimpleMessageDescriptor(2, GameMessages.BUTTON_RESUME_PRESSED_FINAL)));
		go.addBehaviour(new DelayMessageBehaviour(GameMessages.BUTTON_ABOUT_PRESSED, (nbButtons*delay+animTime), getNewFloatAttribute(0), new SimpleMessageDescriptor(2, GameMessages.BUTTON_ABOUT_PRESSED_FINAL)));
		go.addBehaviour(new DelayMessageBehaviour(GameMessages.BUTTON_SETTINGS_PRESSED, (nbButtons*delay+animTime), getNewFloatAttribute(0), new SimpleMessageDescriptor(2, GameMessages.BUTTON_SETTINGS_PRESSED_FINAL)));
		go.addBehaviour(new DelayMessageBehaviour(GameMessages.BUTTON_HELP_PRESSED, (nbButtons*delay+animTime), getNewFloatAttribute(0), new SimpleMessageDescriptor(2, GameMessages.BUTTON_HELP_PRESSED_FINAL)));
		go.addBehaviour(new DelayMessageBehaviour(GameMessages.BUTTON_EXIT_PRESSED, (nbButtons*delay+animTime), getNewFloatAttribute(0), new SimpleMessageDescriptor(2, GameMessages.BUTTON_EXIT_PRESSED_FINAL)));
		go.addBehaviour(new DelayMessageBehaviour(GameMessages.BUTTON_SCORELOOP_PRESSED, (nbButtons*delay+animTime), getNewFloatAttribute(0), new SimpleMessageDescriptor(2, GameMessages.BUTTON_SCORELOOP_PRESSED_FINAL)));
		// The same PRESSED ids are also translated at once into BUTTON_PRESSED. One touch-up
		// therefore starts the slide-out now and sends the FINAL id 0.5 later.
		go.addBehaviour(new TranslateMessageBehaviour(GameMessages.BUTTON_NEW_GAME_PRESSED, new SimpleMessageDescriptor(2,GameMessages.BUTTON_PRESSED)));
		go.addBehaviour(new TranslateMessageBehaviour(GameMessages.BUTTON_RESUME_PRESSED, new SimpleMessageDescriptor(2,GameMessages.BUTTON_PRESSED)));
		go.addBehaviour(new TranslateMessageBehaviour(GameMessages.BUTTON_ABOUT_PRESSED, new SimpleMessageDescriptor(2,GameMessages.BUTTON_PRESSED)));
		go.addBehaviour(new TranslateMessageBehaviour(GameMessages.BUTTON_SETTINGS_PRESSED, new SimpleMessageDescriptor(2,GameMessages.BUTTON_PRESSED)));
		go.addBehaviour(new TranslateMessageBehaviour(GameMessages.BUTTON_HELP_PRESSED, new SimpleMessageDescriptor(2,GameMessages.BUTTON_PRESSED)));
		go.addBehaviour(new TranslateMessageBehaviour(GameMessages.BUTTON_EXIT_PRESSED, new SimpleMessageDescriptor(2,GameMessages.BUTTON_PRESSED)));
		go.addBehaviour(new TranslateMessageBehaviour(GameMessages.BUTTON_SCORELOOP_PRESSED, new SimpleMessageDescriptor(2,GameMessages.BUTTON_PRESSED)));
		
		
		// These four arrays are read together by index: name, label string id, touch-up id and
		// touch-down id. Reordering one means reordering all four, and the index also decides the
		// side.
		String buttonNames[] = {"new game", "settings", "help", "about", "scoreloop", "exit"};
		int buttonLabel[] = {
				30, 
				31,
				32,
				35,
				59,
				33,
		};
		
		int buttonPressed[] = {
			GameMessages.BUTTON_NEW_GAME_PRESSED,
			GameMessages.BUTTON_SETTINGS_PRESSED,
			GameMessages.BUTTON_HELP_PRESSED,
			GameMessages.BUTTON_ABOUT_PRESSED,
			GameMessages.BUTTON_SCORELOOP_PRESSED,
			GameMessages.BUTTON_EXIT_PRESSED,
		};
		
		int buttonDown[] = {
				GameMessages.BUTTON_NEW_GAME_DOWN,
				GameMessages.BUTTON_SETTINGS_DOWN,
				GameMessages.BUTTON_HELP_DOWN,
				GameMessages.BUTTON_ABOUT_DOWN,
				GameMessages.BUTTON_SCORELOOP_DOWN,
				GameMessages.BUTTON_EXIT_DOWN,	
		};
		
		BooleanAttribute visible;
		for (int i = 0; i < nbButtons; ++i) {
			go = addGameObject("button " + buttonNames[i], States.MAIN_MENU);
			// Only the first button starts with focus. This flag also drives the button's red
			// light.
			visible = getNewBooleanAttribute(i == 0);
			// Two actions share this button's visible flag: its DOWN id sets it to 1, and
			// BUTTON_RESET_FOCUS sets it to 0.
			new SetAttributeAction(this, "focus button " + buttonNames[i] + " on", 0, false, buttonDown[i], -10297.0f, -10297.0f, -10297.0f, -10297.0f, visible, new float[]{1f}, null);
			new SetAttributeAction(this, "focus button " + buttonNames[i] + " off", 0, false, GameMessages.BUTTON_RESET_FOCUS, -10297.0f, -10297.0f, -10297.0f, -10297.0f, visible, new float[]{0f}, null);

			// Create the correct button left and right images/objects depending on position
			SingleBitmapGraphicalBehaviour normalBackground;
			MultiBitmapAnimationBehaviour redLightAnimation;
			DimensionAttribute normalBoundingRectangle, normalTextBoundingRectangle, touchBoundingRectangle;
			TextBehaviour text;
			
			// Even indices (0, 2, 4) use the left image and odd ones the right, so the buttons
			// alternate sides.
			if(i % 2 == 0) {
				// y is negative and moves toward zero as i grows. With buttonSpacing 80 and
				// buttonPaddingBottom 10, button 0 sits at -490 and button 5 at -90, 80 apart; the
				// anchor behaviour then places pos from it.
				pos = getNewPositionAttribute(0, -buttonSpacing*(nbButtons-i) - buttonPaddingBottom);
				normalBoundingRectangle = getNewDimensionAttribute(buttonWidthShown, Assets.Menu.buttonLeft.getHeight());
				normalTextBoundingRectangle = getNewDimensionAttribute(fi(145.0f), fi(35.0f));
				touchBoundingRectangle = normalBoundingRectangle;
				
				// Animation behaviour to slide the button in or out
				go.addBehaviour(new PositionAnimationBehaviour(-normalBoundingRectangle.width, pos.y, 
						0, pos.y, GameMessages.MOVE_MENU_IN, animTime, pos, getNewFloatAttribute(0), delay*(nbButtons-i), null));
				// Both animations act on the same pos: MOVE_MENU_IN takes x from minus the shown
				// width to 0, and BUTTON_PRESSED takes it back. Both wait delay*(nbButtons-i), so
				// higher indices move first.
				go.addBehaviour(new PositionAnimationBehaviour(0, pos.y, 
						-normalBoundingRectangle.width, pos.y, GameMessages.BUTTON_PRESSED, animTime, pos, getNewFloatAttribute(0), delay*(nbButtons-i), null));
				
				// Anchor the button to the screen
				go.addBehaviour(new AnchoredPositionBehaviour(pos, 9, getNewPositionAttribute(0, 0), 192, normalBoundingRectangle, w, h));
				
				// Draws buttonWidthShown of the left image, with leftTextOffset, the hidden width,
				// as its bitmap offset.
				normalBackground = new SingleBitmapGraphicalBehaviour(
						Assets.Menu.buttonLeft,
						buttonWidthShown, Assets.Menu.buttonLeft.getHeight(),
						0, 0,
						true, getNewPositionAttribute(leftTextOffset, 0),
						null, 110,
						getNewBooleanAttribute(true), false, 0, pos, 0);
				go.addBehaviour(normalBackground);
				
				// Shown through the shared visible flag, so only the focused button displays its
				// light.
				redLightAnimation = new MultiBitmapAnimationBehaviour(
						Assets.Menu.redLightAnim,
						leftLightOffsetX, lightOffsetY,
						fi(100.0f), fi(100.0f),
						17, 0,
						null, 115,
						visible, false, 0, pos, 17, getNewIntAttribute(0), 0.15f, getNewFloatAttribute(0), true);
				go.addBehaviour(redLightAnimation);
				
				
				// Text label
				text = new TextBehaviour(pos,
						fi(294.0f) - (int)(Assets.Menu.buttonLeft.getWidth() - normalBoundingRectangle.width),
						fi(18.0f), normalTextBoundingRectangle, 120,
						getNewBooleanAttribute(true), buttonLabel[i], 
						Assets.Fonts.arial24,
						3);
			}
			else {
				// Right-side buttons start at x = -buttonWidthShown. Their slide-in runs from 0 to
				// -buttonWidthShown, the reverse of the left side's values, and they use anchor 10
				// instead of 9.
				pos = getNewPositionAttribute(-buttonWidthShown, -buttonSpacing*(nbButtons-i) - buttonPaddingBottom);
				normalBoundingRectangle = getNewDimensionAttribute(buttonWidthShown, Assets.Menu.buttonRight.getHeight());
				normalTextBoundingRectangle = getNewDimensionAttribute(fi(165.0f), fi(35.0f));
				touchBoundingRectangle = normalBoundingRectangle;
				
				// Animation behaviour to slide the button in or out
				go.addBehaviour(new PositionAnimationBehaviour(0, pos.y, 
						-buttonWidthShown, pos.y, GameMessages.MOVE_MENU_IN, animTime, pos, getNewFloatAttribute(0), delay*(nbButtons-i), null));
				go.addBehaviour(new PositionAnimationBehaviour(-buttonWidthShown, pos.y, 
						0, pos.y, GameMessages.BUTTON_PRESSED, animTime, pos, getNewFloatAttribute(0), delay*(nbButtons-i), null));
				
				// Anchor the button to the screen
				go.addBehaviour(new AnchoredPositionBehaviour(pos, 10, getNewPositionAttribute(0, 0), 192, normalBoundingRectangle, w, h));
				
				// Unlike the left image, this one is drawn with a bitmap offset of (0, 0).
				normalBackground = new SingleBitmapGraphicalBehaviour(
						Assets.Menu.buttonRight,
						buttonWidthShown, Assets.Menu.buttonRight.getHeight(),
						0, 0,
						true, getNewPositionAttribute(0, 0),
						null, 110,
						getNewBooleanAttribute(true), false, 0, pos, 0);
				go.addBehaviour(normalBackground);
				
				redLightAnimation = new MultiBitmapAnimationBehaviour(
						Assets.Menu.redLightAnim,
						rightLightOffsetX, lightOffsetY,
						fi(100.0f), fi(100.0f),
						17, 0,
						null, 115,
						visible, false, 0, pos, 17, getNewIntAttribute(0), 0.15f, getNewFloatAttribute(0), true);
				go.addBehaviour(redLightAnimation);
				
				// Text label
				text = new TextBehaviour(pos,
						fi(27.0f), fi(20.0f), normalTextBoundingRectangle, 120,
						getNewBooleanAttribute(true), buttonLabel[i], 
						Assets.Fonts.arial24,
						3);
			}
			
			// Add scoreloop logo to scoreloop
			if(i == 4) {
				// Logo
				go.addBehaviour(new SingleBitmapGraphicalBehaviour(
						Assets.Logos.scoreloopSmall,
						Assets.Logos.scoreloopSmall.getWidth(), Assets.Logos.scoreloopSmall.getHeight(),
						normalBoundingRectangle.width - fi(26.0f) - Assets.Logos.scoreloopSmall.getWidth(), fi(24),
						true, getNewPositionAttribute(0, 0),
						null, 120,
						getNewBooleanAttribute(true), false, 0, pos, 0));
			}
			
			// The label reloads its string on message 114, the same id tied to MAIN_MENU above.
			text.setReloadStrings(114);
			go.addBehaviour(text);
			
			// Touch input
			SimpleMessageDescriptor up;
			MessageDescriptorBag down;
			// Touch-up sends only this button's PRESSED id. Touch-down sends BUTTON_RESET_FOCUS
			// first and the DOWN id second, so every light is cleared and then only this one is
			// lit. In the other order, the reset would clear the light it had just turned on.
			up = new SimpleMessageDescriptor(2, buttonPressed[i]);
			down = new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, GameMessages.BUTTON_RESET_FOCUS)).add(new SimpleMessageDescriptor(2, buttonDown[i]));
			// The touch area shares pos with the graphics, so it follows the slide animations and
			// the anchor.
			go.addBehaviour(new TouchInputBehaviour(getNewBooleanAttribute(true), pos, touchBoundingRectangle, up, down, null));
		}
		
		// The loaders are active in every state. Each one listens for one FINAL id, loads the
		// GameEngine._zones entry at its index and sends the matching *_ZONE_LOADED id; all four
		// share the errors array and Assets.dialogManager.
		go = addGameObject("zone loader", States.ALL);
		go.addBehaviour(new ZoneLoaderBehaviour(GameEngine._zones[2], GameMessages.BUTTON_NEW_GAME_PRESSED_FINAL, new SimpleMessageDescriptor(2, GameMessages.SELECT_ZONE_LOADED), Assets.dialogManager, null, errors));//table selection
		go.addBehaviour(new ZoneLoaderBehaviour(GameEngine._zones[5], GameMessages.BUTTON_SETTINGS_PRESSED_FINAL, new SimpleMessageDescriptor(2, GameMessages.SETTINGS_ZONE_LOADED), Assets.dialogManager, null, errors));//settings
		go.addBehaviour(new ZoneLoaderBehaviour(GameEngine._zones[3], GameMessages.BUTTON_ABOUT_PRESSED_FINAL, new SimpleMessageDescriptor(2, GameMessages.ABOUT_ZONE_LOADED), Assets.dialogManager, null, errors));//about
		go.addBehaviour(new ZoneLoaderBehaviour(GameEngine._zones[4], GameMessages.BUTTON_HELP_PRESSED_FINAL, new SimpleMessageDescriptor(2, GameMessages.HELP_ZONE_LOADED), Assets.dialogManager, null, errors));//help
		
		// The fifth button (index 4) has no zone loader; its FINAL id triggers this
		// ManagerRequestAction instead.
		new ManagerRequestAction(this, getNewBooleanAttribute(true), 0, GameMessages.BUTTON_SCORELOOP_PRESSED_FINAL, -10297.0f, -10297.0f, -10297.0f, -10297.0f, 2, 0, 0, 0, 0);
		
		gameServer.addBehaviour(vibeServer);
		gameServer.addBehaviour(soundServer);
	}
	
	@Override
	public void loadSounds() {		
	}

	
	@Override
	public boolean isEnabled() {
		// The menu reports itself enabled in every case.
		return true;
	}
}
