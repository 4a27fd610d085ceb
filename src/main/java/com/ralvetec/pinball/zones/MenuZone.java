/*
 * Builds the pinball menu zone: internalInit creates the servers, a state controller, a scrolling
 * background, a title and a column of four to six buttons that alternate left and right. A button
 * press is translated at once into BUTTON_PRESSED, which slides every button out. A
 * DelayMessageBehaviour re-sends the press as a matching _FINAL message once the slowest slide has
 * ended. _FINAL messages drive zone loaders, manager requests or a back transition, and each
 * loader's *_ZONE_LOADED reply is turned by the state controller into a switch to that zone. Touch
 * and track wheel share focus through RESET_FOCUS, the per-button down messages and
 * SELECTED_BUTTON_CHANGED. setButton must fill the button arrays before any geometry or delay is
 * computed, because both depend on nbButtons.
 */
package com.ralvetec.pinball.zones;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.IPinballApp;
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
import com.ralvetec.gameengine.behaviours.graphical.BitmapFillBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.MultiBitmapAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.MultiBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextWrapBehaviour;
import com.ralvetec.gameengine.behaviours.input.KeyInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TouchInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TrackWheelUIInteractable;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.servers.GraphicsServer;
import com.ralvetec.gameengine.behaviours.servers.InputServer;
import com.ralvetec.gameengine.behaviours.servers.SoundServer;
import com.ralvetec.gameengine.behaviours.servers.VibrationServer;
import com.ralvetec.gameengine.messages.TrackWheelInputManager;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.behaviours.MultiplayerChallengeCount;
import com.ralvetec.pinball.behaviours.SetSingleGameBehaviour;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Rect2;

/**
 * Implements the game menu.
 */
public class MenuZone extends Zone {
	/**
	 * List of states that can exist in the zone, one of which will be active at any
	 * one time.
	 */
	public static class States {
		/** 'Select Table' screen. */
		public static final int SELECT_TABLE = 0x00000001;
		/** 'Main Menu' screen. */
		public static final int MAIN_MENU = 0x00000002;
		
		/** Number of discrete states. */
		public static final int NUM_STATES = 3;

		/** Mask of all states. */
		public static final int ALL = 0xFFFFFFFF >>> (2 * 16 - NUM_STATES);
		/**
		 * Value 4 is the third bit; ALL is 0xFFFFFFFF shifted right by 32 - NUM_STATES = 29,
		 * giving 7, so ALL covers SELECT_TABLE, MAIN_MENU and this state.
		 */
		public static final int LOADING_ZONE = 0x00000004;
	}

	/**
	 * Message numbers are all BASE (400) plus an offset, so two constants with the same offset are
	 * one and the same int and cannot be told apart by a receiver.
	 */
	public static class GameMessages {
		public static final int BASE = 400;
		/**
		 * Equals BUTTON_NEW_GAME_PRESSED (413); the single-multi switch below is built with this
		 * value, so it is given the same number the new game button sends.
		 */
		public static final int SELECT_TABLE = BASE + 13;
		public static final int SELECT_ZONE_LOADED = BASE + 35;
		public static final int MOVE_MENU_IN = BASE + 34;
		public static final int BUTTON_BACK_MENU = BASE + 33;
		public static final int BUTTON_NEW_GAME_PRESSED = BASE + 13;
		public static final int BUTTON_NEW_GAME_DOWN = BASE + 20;
		public static final int BUTTON_SETTINGS_PRESSED = BASE + 16;
		public static final int BUTTON_SETTINGS_DOWN = BASE + 23;
		public static final int BUTTON_HELP_PRESSED = BASE + 14;
		public static final int BUTTON_HELP_DOWN = BASE + 21;
		public static final int BUTTON_RESUME_PRESSED = BASE + 15;
		public static final int BUTTON_RESUME_DOWN = BASE + 22;
		public static final int BUTTON_ABOUT_PRESSED = BASE + 17;
		public static final int BUTTON_ABOUT_DOWN = BASE + 24;
		public static final int BUTTON_SCORELOOP_PRESSED = BASE + 40;
		public static final int BUTTON_SCORELOOP_DOWN = BASE + 41;
		public static final int BUTTON_EXIT_PRESSED = BASE + 18;
		public static final int BUTTON_EXIT_DOWN = BASE + 25;
		public static final int BUTTON_RESET_FOCUS = BASE + 19;
		/**
		 * Every *_PRESSED message is also translated into this one, and every button's slide-out
		 * animation starts on it.
		 */
		public static final int BUTTON_PRESSED = BASE + 36;

		public static final int BUTTON_VS_PRESSED = BASE + 48;
		public static final int BUTTON_VS_DOWN = BASE + 47;

		/**
		 * Carries the touched button's index as an extra value; the track wheel manager is given
		 * this number so its selection follows touches.
		 */
		public static final int SELECTED_BUTTON_CHANGED = BASE + 44;
		public static final int BUTTON_MORE_TABLES_DOWN = BASE + 45;
		public static final int BUTTON_MORE_TABLES_UP = BASE + 46;
		public static final int GO_TO_PREMIUM_URL = BASE + 43;

		// Sent after a delay so the button animation can finish
		public static final int BUTTON_NEW_GAME_PRESSED_FINAL = BASE + 26;
		public static final int BUTTON_SETTINGS_PRESSED_FINAL = BASE + 29;
		public static final int BUTTON_HELP_PRESSED_FINAL = BASE + 27;
		public static final int BUTTON_RESUME_PRESSED_FINAL = BASE + 28;
		public static final int BUTTON_ABOUT_PRESSED_FINAL = BASE + 30;
		public static final int BUTTON_SCORELOOP_PRESSED_FINAL = BASE + 42;
		public static final int BUTTON_EXIT_PRESSED_FINAL = BASE + 31;
		public static final int BUTTON_RESET_FOCUS_FINAL = BASE + 32;

		public static final int BUTTON_VS_PRESSED_FINAL = BASE + 49;

		public static final int PINBALL1 = BASE + 0;
		public static final int PINBALL2 = BASE + 1;
		public static final int PINBALL3 = BASE + 2;
		public static final int PINBALL4 = BASE + 4; // Skips ABOUT
		public static final int PINBALL_ZONE_LOADED = BASE + 8;
		/**
		 * PINBALL1_LOADED is 409 and the next three are derived from it as 410 to 412, ending just
		 * below 413, which SELECT_TABLE and BUTTON_NEW_GAME_PRESSED use.
		 */
		public static final int PINBALL1_LOADED = BASE + 9;
		public static final int PINBALL2_LOADED = PINBALL1_LOADED + 1;
		public static final int PINBALL3_LOADED = PINBALL1_LOADED + 2;
		public static final int PINBALL4_LOADED = PINBALL1_LOADED + 3;

		public static final int ABOUT = BASE + 3;
		public static final int ABOUT_ZONE_LOADED = BASE + 37;
		public static final int HELP_ZONE_LOADED = BASE + 39;
		public static final int SETTINGS_ZONE_LOADED = BASE + 38;
	}

	/**
	 * Plays MENU_SELECTED for button down messages; created in internalInit and attached to
	 * gameServer.
	 */
	SoundServer soundServer;
	/**
	 * Vibrates with value 30 for six button down messages; created in internalInit.
	 */
	VibrationServer vibeServer;
	/**
	 * The 'gamestate' object, registered for all states, that carries the shared servers.
	 */
	GameObject gameServer;
	/**
	 * The loader given to the constructor, which is also passed on to the Zone superclass.
	 */
	final AssetsLoader _loader;

	/**
	 * Its only registered target is stateController; it is kept in a field rather than a local.
	 */
	ResetAction resetOnNewGame;

	/**
	 * Parallel arrays indexed by button position and filled by setButton; ten slots, of which four
	 * to six are used depending on multiplayer and leaderboard support.
	 */
	String[] btnNames;
	int[] btnTextId;
	int[] btnDownMsg;
	int[] btnUpMsg;

	/**
	 * Registers the zone under the name "Menu"; all objects and behaviours are created later in
	 * internalInit.
	 */
	public MenuZone(AssetsLoader loader, int maxVisibleWidth, int maxVisibleHeight) {
		super("Menu", loader, null, 3, 7, 7, 7, maxVisibleWidth, maxVisibleHeight);
		_loader = loader;
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	/**
	 * Created with value 0 in internalInit.
	 */
	IntAttribute currentBallScore;

	/**
	 * Builds the whole menu on init, and the order of steps matters. stateController must exist
	 * before resetOnNewGame registers it, and nbButtons must be final before the title position,
	 * delays and button positions are computed. w and h size and anchor the buttons, while
	 * screenWidth and screenHeight place the title.
	 */
	@Override
	protected synchronized void internalInit(int w, int h) throws GameEngineLoadingException {
		// ==================================================
		// Create the graphics server
		// ==================================================
		graphics = new GraphicsServer(
				3, 
				1,
				new int[1],
				new int[] {
						100,
				},
				new AboveLayer[1],
				new Rect2[] {
						new Rect2(0, 0, 0, 0),
				},
				this);

		// ==================================================
		// Create the input server
		// ==================================================
		input = new InputServer(
				3,
				getNewPositionAttribute(_viewportOffsetX, _viewportOffsetY));

		// ==================================================
		// Sound server
		// ==================================================

		soundServer = new SoundServer(GameEngine.getSoundPool());
		// Only these six down messages play MENU_SELECTED; the leaderboard and vs down messages
		// get no sound from this server.
		soundServer.addSoundMessage(GameMessages.BUTTON_NEW_GAME_DOWN, Assets.Sound.MENU_SELECTED);
		soundServer.addSoundMessage(GameMessages.BUTTON_HELP_DOWN, Assets.Sound.MENU_SELECTED);
		soundServer.addSoundMessage(GameMessages.BUTTON_ABOUT_DOWN, Assets.Sound.MENU_SELECTED);
		soundServer.addSoundMessage(GameMessages.BUTTON_SETTINGS_DOWN, Assets.Sound.MENU_SELECTED);
		soundServer.addSoundMessage(GameMessages.BUTTON_RESUME_DOWN, Assets.Sound.MENU_SELECTED);
		soundServer.addSoundMessage(GameMessages.BUTTON_EXIT_DOWN, Assets.Sound.MENU_SELECTED);

		// ==================================================
		// Create all the various types of the ball
		// ==================================================
		ballLevelCollection = new IntAttributeCollection();
		
		// ==================================================
		// State controller object
		// ==================================================
		
		GameObject stateControllerObject = addGameObject("state controller", States.ALL);
		{
			// Both long attributes start at -1L and are handed to stateController, which
			// resetOnNewGame later resets.
			currentBallScore = getNewIntAttribute(0);
			gameStateAttr = getNewLongAttribute(-1L);
			LongAttribute previousState = getNewLongAttribute(-1L);
			stateController = new StateControlerBehaviour(gameStateAttr, previousState);
			
			// Move menu in
			stateController.addStateChange(stateController.new StateChange(States.ALL, States.MAIN_MENU, GameMessages.MOVE_MENU_IN, 113, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
			stateController.addStateChange(stateController.new StateChange(States.ALL, States.MAIN_MENU, GameMessages.MOVE_MENU_IN, 114, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
			stateController.addStateChange(stateController.new StateChange(States.ALL, States.MAIN_MENU, GameMessages.MOVE_MENU_IN, 116, -10297.0F, -10297.0F, -10297.0F, -10297.0F));

			// The zone number in each entry (2 select, 3 about, 4 help, 5 settings) matches the
			// GameEngine._zones index loaded by the ZoneLoaderBehaviour that sends the paired
			// *_ZONE_LOADED message, so both must change together.
			stateController.addStateChange(stateController.new ZoneStateChange(States.MAIN_MENU, -101002, 2, GameMessages.SELECT_ZONE_LOADED, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
			stateController.addStateChange(stateController.new ZoneStateChange(States.MAIN_MENU, -101002, 3, GameMessages.ABOUT_ZONE_LOADED, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
			stateController.addStateChange(stateController.new ZoneStateChange(States.MAIN_MENU, -101002, 4, GameMessages.HELP_ZONE_LOADED, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
			stateController.addStateChange(stateController.new ZoneStateChange(States.MAIN_MENU, -101002, 5, GameMessages.SETTINGS_ZONE_LOADED, -10297.0F, -10297.0F, -10297.0F, -10297.0F));

			// Uses the delayed BUTTON_EXIT_PRESSED_FINAL, like the other buttons, so it fires only
			// once the slide-out set up below ends.
			stateController.addStateChange(stateController.new BackStateChange(States.MAIN_MENU, -101002, GameMessages.BUTTON_EXIT_PRESSED_FINAL, -10297.0F, -10297.0F, -10297.0F, -10297.0F));

			// Message 100 is sent by the key listener below for the back key in MAIN_MENU.
			stateController.addStateChange(stateController.new BackStateChange(States.ALL, -101002, 100, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
			// ABOUT (403), from any state, goes straight to zone 3, the same zone as
			// ABOUT_ZONE_LOADED, without passing through a loader.
			stateController.addStateChange(stateController.new ZoneStateChange(States.ALL, -101002, 3, GameMessages.ABOUT, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
			stateControllerObject.addBehaviour(stateController);
		}

		// gamestate object
		{
			GameObject go;

			// go and gameServer name the same object; it is given States.ALL for all three masks,
			// so its servers run whichever state is active.
			gameServer = go = addGameObject("gamestate", States.ALL, States.ALL, States.ALL);
			gameServer.addBehaviour(ballFactory);
			gameServer.addBehaviour(input);
			gameServer.addBehaviour(soundServer);
			gameServer.addBehaviour(physics);
			vibeServer = new VibrationServer(Assets.vibrator);
			// BUTTON_RESUME_DOWN and BUTTON_VS_DOWN get no vibration here, while
			// BUTTON_SCORELOOP_DOWN does, unlike in the sound list above.
			vibeServer.addVibeMessage(GameMessages.BUTTON_NEW_GAME_DOWN, 30);
			vibeServer.addVibeMessage(GameMessages.BUTTON_HELP_DOWN, 30);
			vibeServer.addVibeMessage(GameMessages.BUTTON_EXIT_DOWN, 30);
			vibeServer.addVibeMessage(GameMessages.BUTTON_SETTINGS_DOWN, 30);
			vibeServer.addVibeMessage(GameMessages.BUTTON_SCORELOOP_DOWN, 30);
			vibeServer.addVibeMessage(GameMessages.BUTTON_ABOUT_DOWN, 30);
			go.addBehaviour(vibeServer);
			go.addBehaviour(soundServer);
		}

		GameObject go = addGameObject("Key listener");
		{
			// The enabling attribute is a constant true, so back key presses are always picked up;
			// the message they produce is masked to MAIN_MENU.
			KeyInputBehaviour keyBeh = new KeyInputBehaviour(getNewBooleanAttribute(true));
			keyBeh.addOnKeyDownMessage(InputServer.Keys.HW_BACK_BUTTON, new SimpleMessageDescriptor(States.MAIN_MENU, 100));
			go.addBehaviour(keyBeh);
		}

		go = addGameObject("graphics");
		go.addBehaviour(graphics);

		// Resets the state controller
		resetOnNewGame = new ResetAction(this, 0, false, 101, 2.0F, -10297.0F, -10297.0F, -10297.0F);
		// stateController must already be constructed at this point; it is the only behaviour this
		// reset acts on.
		resetOnNewGame.add(stateController);

	    // ==================================================
        // Menu Zone
        // ==================================================

		// Create GameObjects relative to the current screen size
		System.out.println("Menu zone screen size: " + screenWidth + "x" + screenHeight);

		int objectWidth;
		int objectHeight;
		float objectX;
		float objectY;

		PositionAttribute pos;
		DimensionAttribute size;

		// Scrolling background
		// ====================================
		{
			go = addGameObject("menu background", States.ALL);

			pos = getNewPositionAttribute(0, 0);
			// The 800 by 1232 background takes Assets.MovingBackground.offset as its bitmap
			// offset; the animation below is handed the same attribute, so the two behaviours
			// share it.
			go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.Menu.menu,
					800,
					1232,
					0, 0,
					true,
					Assets.MovingBackground.offset, null, 90,
					getNewBooleanAttribute(true), false, 0, pos, 0
					));

			// Reads its bounds, timer, delay, direction and target from Assets.MovingBackground,
			// the same holder whose offset the bitmap above uses.
			go.addBehaviour(new RandomTranslatePositionAnimationBehaviour(Assets.MovingBackground.minX, Assets.MovingBackground.minY, Assets.MovingBackground.maxX, Assets.MovingBackground.maxY, Assets.MovingBackground.offset, Assets.MovingBackground.animateTimer, Assets.MovingBackground.delay, Assets.MovingBackground.movDir, Assets.MovingBackground.targetX, Assets.MovingBackground.targetY));
		}

		// ====================================
		// BUTTONS
		// ====================================

		btnNames = new String[10];
		btnTextId = new int[10];
		btnDownMsg = new int[10];
		btnUpMsg = new int[10];
		// Stays -1 when multiplayer is unsupported, so the i == MULTIPLAYER_ITEM check in the loop
		// never matches and no notification badge is added.
		int MULTIPLAYER_ITEM = -1;

		// Buttons are added in a fixed order, with optional vs and leaderboard entries. nbButtons
		// ends between 4 and 6 and feeds the title position, the delays and the y positions, so
		// every setButton call must come before those.
		int nbButtons = 0;
		setButton(nbButtons, "new game", 30, GameMessages.BUTTON_NEW_GAME_DOWN, GameMessages.BUTTON_NEW_GAME_PRESSED);
		nbButtons++;

		if (GameEngine.Settings.appSpecific.supportsMultiplayer()) {
			MULTIPLAYER_ITEM = nbButtons;
			setButton(nbButtons, "vs", 58, GameMessages.BUTTON_VS_DOWN, GameMessages.BUTTON_VS_PRESSED);
			nbButtons++;
		}
		setButton(nbButtons, "settings", 31, GameMessages.BUTTON_SETTINGS_DOWN, GameMessages.BUTTON_SETTINGS_PRESSED);
		nbButtons++;

		setButton(nbButtons, "help", 32, GameMessages.BUTTON_HELP_DOWN, GameMessages.BUTTON_HELP_PRESSED);
		nbButtons++;

		if (GameEngine.Settings.appSpecific.getLeaderboardType() != IPinballApp.LeaderboardType.Nothing) {
			setButton(nbButtons, "scoreloop", 59, GameMessages.BUTTON_SCORELOOP_DOWN, GameMessages.BUTTON_SCORELOOP_PRESSED);
			nbButtons++;
		}
		setButton(nbButtons, "exit", 33, GameMessages.BUTTON_EXIT_DOWN, GameMessages.BUTTON_EXIT_PRESSED);
		nbButtons++;

		System.out.println("menu " + screenWidth);

		// ====================================
		// Title
		// ====================================
		{
			go = addGameObject("menu title", States.ALL);

			objectWidth = Assets.Menu.title.getWidth();
			objectHeight = Assets.Menu.title.getHeight();
			// The subtraction is integer division before widening to float, so an odd difference
			// drops the half pixel: 480 - 301 = 179 gives 89.
			objectX = (screenWidth - objectWidth) / 2;
			// Passes the room left above the buttons to MathUtil.clamp together with 0 and 42.
			// With screenHeight 800, a button height of 100 and 5 buttons, the middle value is 800
			// - 120 * 5 = 200.
			objectY = MathUtil.clamp(0, screenHeight - (Assets.Menu.buttonLeft.getHeight() + 20) * nbButtons, 42);
			pos = getNewPositionAttribute(objectX, objectY);
			PositionAttribute bitmapOffset = getNewPositionAttribute(0, 0);

			// bitmapOffset stays at 0,0, so the title is drawn from the bitmap's origin at pos.
			SingleBitmapGraphicalBehaviour titleFill = new SingleBitmapGraphicalBehaviour(Assets.Menu.title, objectWidth, objectHeight, 0, 0, true, bitmapOffset, null, 91, getNewBooleanAttribute(true), false, 0, pos, 0);
			go.addBehaviour(titleFill);
		}

		// ====================================
		// Dialogs
		// ====================================
		{
			// The prompt object is only created when promptForSound is on at init. It is handed
			// that same setting, along with soundOn, the dialog manager and the settings object.
			if (Assets.settings.promptForSound.value)
			{
				go = addGameObject("Sound prompt dialog");
				go.addBehaviour(
						new SoundPromptBehaviour(
								113,
								Assets.settings.promptForSound,
								getString(11),
								getString(0),
								getString(1),
								getString(203),
								Assets.settings.soundOn,
								Assets.dialogManager,
								Assets.settings
						));
			}
		}

		// ====================================
		// BUTTONS
		// ====================================

		float animTime = 0.2f;

		// Distance between each button
		int buttonSpacing = Assets.Menu.buttonLeft.getHeight() - fi(15);
		// Width of button shown on screen
		int buttonWidthShown = Math.min((w / 2) + fi(40), Assets.Menu.buttonLeft.getWidth());
		// Distance from bottom of screen
		int buttonPaddingBottom = fi(10);

		// X-Offset to display only the required width
		int leftTextOffset = Assets.Menu.buttonLeft.getWidth() - buttonWidthShown;
		// The left bitmap is drawn with x offset leftTextOffset and width buttonWidthShown, so the
		// light's x is reduced by the same leftTextOffset to stay aligned with the drawn image.
		// For example, a 400-wide bitmap shown 300 wide gives an offset of 100.
		int leftLightOffsetX =  (fi(217) - leftTextOffset) * 1;
		// The right bitmap is drawn from offset 0,0, so its light needs no such correction.
		int rightLightOffsetX = (fi(170)) * 1;
		int lightOffsetY = fi(-14);

		// Stagger step: button i starts moving delay * (nbButtons - i) seconds after the trigger,
		// so the largest index moves first.
		float delay = 0.05f;

		// ====================================
		// Button pressed DelayMessageBehaviours so the buttons finish moving out first
		// ====================================
		{
			go = addGameObject("Delayed button clicks", States.MAIN_MENU);
			// Each wait is nbButtons * delay + animTime, exactly when button 0, the most delayed
			// with a start of nbButtons * delay, finishes its animTime slide. With 5 buttons that
			// is 5 * 0.05 + 0.2 = 0.45 s. Each delay gets its own float attribute.
			go.addBehaviour(new DelayMessageBehaviour(GameMessages.BUTTON_NEW_GAME_PRESSED, nbButtons * delay + animTime, getNewFloatAttribute(0), new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_NEW_GAME_PRESSED_FINAL)));
			go.addBehaviour(new DelayMessageBehaviour(GameMessages.BUTTON_RESUME_PRESSED, nbButtons * delay + animTime, getNewFloatAttribute(0), new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_RESUME_PRESSED_FINAL)));
			go.addBehaviour(new DelayMessageBehaviour(GameMessages.BUTTON_ABOUT_PRESSED, nbButtons * delay + animTime, getNewFloatAttribute(0), new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_ABOUT_PRESSED_FINAL)));
			go.addBehaviour(new DelayMessageBehaviour(GameMessages.BUTTON_HELP_PRESSED, nbButtons * delay + animTime, getNewFloatAttribute(0), new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_HELP_PRESSED_FINAL)));
			go.addBehaviour(new DelayMessageBehaviour(GameMessages.BUTTON_SETTINGS_PRESSED, nbButtons * delay + animTime, getNewFloatAttribute(0), new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_SETTINGS_PRESSED_FINAL)));
			go.addBehaviour(new DelayMessageBehaviour(GameMessages.BUTTON_EXIT_PRESSED, nbButtons * delay + animTime, getNewFloatAttribute(0), new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_EXIT_PRESSED_FINAL)));
			go.addBehaviour(new DelayMessageBehaviour(GameMessages.BUTTON_SCORELOOP_PRESSED, nbButtons * delay + animTime, getNewFloatAttribute(0), new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_SCORELOOP_PRESSED_FINAL)));
			go.addBehaviour(new DelayMessageBehaviour(GameMessages.BUTTON_VS_PRESSED, nbButtons * delay + animTime, getNewFloatAttribute(0), new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_VS_PRESSED_FINAL)));

			// Each press also becomes BUTTON_PRESSED at once, which starts every button's
			// slide-out while the delayed _FINAL message is still pending.
			go.addBehaviour(new TranslateMessageBehaviour(GameMessages.BUTTON_NEW_GAME_PRESSED, new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_PRESSED)));
			go.addBehaviour(new TranslateMessageBehaviour(GameMessages.BUTTON_RESUME_PRESSED, new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_PRESSED)));
			go.addBehaviour(new TranslateMessageBehaviour(GameMessages.BUTTON_ABOUT_PRESSED, new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_PRESSED)));
			go.addBehaviour(new TranslateMessageBehaviour(GameMessages.BUTTON_SETTINGS_PRESSED, new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_PRESSED)));
			go.addBehaviour(new TranslateMessageBehaviour(GameMessages.BUTTON_HELP_PRESSED, new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_PRESSED)));
			go.addBehaviour(new TranslateMessageBehaviour(GameMessages.BUTTON_EXIT_PRESSED, new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_PRESSED)));
			go.addBehaviour(new TranslateMessageBehaviour(GameMessages.BUTTON_SCORELOOP_PRESSED, new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_PRESSED)));
			go.addBehaviour(new TranslateMessageBehaviour(GameMessages.BUTTON_VS_PRESSED, new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_PRESSED)));
		}

		// One track wheel entry per button, indexed like btnNames, handed to the
		// TrackWheelInputManager after the loop.
		TrackWheelUIInteractable[] buttonsForTrackWheel = new TrackWheelUIInteractable[nbButtons];

		for (int i = 0; i < nbButtons; i++) {
			{
				//ALL BUTTONS
				// ====================================
				{
					// Each button object is registered for MAIN_MENU only.
					go = addGameObject("button " + btnNames[i], States.MAIN_MENU);

					// The last two arguments are i - 1 and i + 1 capped at nbButtons - 1, so
					// button 0 gets -1 and the last button gets its own index. The down bag adds
					// RESET_FOCUS before the button's own down message, the same order the touch
					// handler uses, so all focus lights turn off before this one turns on.
					buttonsForTrackWheel[i] = new TrackWheelUIInteractable(
							null,
							new SimpleMessageDescriptor(States.MAIN_MENU, btnUpMsg[i]),
							new MessageDescriptorBag().add(new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_RESET_FOCUS)).add(new SimpleMessageDescriptor(States.MAIN_MENU, btnDownMsg[i])),
							null,
							-1,
							-1,
							i - 1,
							Math.min(nbButtons - 1, i + 1));

					// Show focus on mouse down message
					BooleanAttribute focusVisible = getNewBooleanAttribute(i == 0);
					// Show focus
					SetAttributeAction turnOnFocus = new SetAttributeAction(this, "focus button " + btnNames[i] + " on", 0, false, btnDownMsg[i], -10297.0F, -10297.0F, -10297.0F, -10297.0F, focusVisible, new float[] { 1 }, null);
					// Hide focus on reset focus message
					SetAttributeAction turnOffFocus = new SetAttributeAction(this, "focus button " + btnNames[i] + " off", 0, false, GameMessages.BUTTON_RESET_FOCUS, -10297.0F, -10297.0F, -10297.0F, -10297.0F, focusVisible, new float[] { 0 }, null);

					// Assigned in either branch below and finished after the multiplayer check.
					TextBehaviour text;
					// ====================================
					// Left Button
					// ====================================
					if ((i % 2) == 0) {
						// With spacing 80, padding 10 and 5 buttons, index 0 is at y = -410 and
						// index 4 at -90, so index 0 is farthest from the anchor.
						pos = getNewPositionAttribute(0, -buttonSpacing * (nbButtons - i) - buttonPaddingBottom);
						size = getNewDimensionAttribute(buttonWidthShown, Assets.Menu.buttonLeft.getHeight());
						DimensionAttribute labelSize = getNewDimensionAttribute(fi(145), fi(35));

						// Slides in from -size.width to 0 on MOVE_MENU_IN and back out on
						// BUTTON_PRESSED. Both slides take animTime and use the same per-button
						// stagger.
						go.addBehaviour(new PositionAnimationBehaviour(-size.width, pos.y, 0, pos.y, GameMessages.MOVE_MENU_IN, animTime, pos, getNewFloatAttribute(0), delay * (nbButtons - i), null));
						go.addBehaviour(new PositionAnimationBehaviour(0, pos.y, -size.width, pos.y, GameMessages.BUTTON_PRESSED, animTime, pos, getNewFloatAttribute(0), delay * (nbButtons - i), null));
						go.addBehaviour(new AnchoredPositionBehaviour(pos, 9, getNewPositionAttribute(0, 0), 192, size, w, h));

						// Normal button
						go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.Menu.buttonLeft, buttonWidthShown, Assets.Menu.buttonLeft.getHeight(), 0, 0, true, getNewPositionAttribute(leftTextOffset, 0), null, 110, getNewBooleanAttribute(true), false, 0, pos, 0));

						// Show button focus
						go.addBehaviour(new MultiBitmapAnimationBehaviour(Assets.Menu.redLightAnim, leftLightOffsetX, lightOffsetY, fi(100),fi(100), 17, 0, null, 115, focusVisible, false, 0, pos, 17, getNewIntAttribute(0), 0.15f, getNewFloatAttribute(0), true, true, 0, null));

						// Text
						// ====================================
						text = new TextBehaviour(pos,
								fi(294) - (int) (Assets.Menu.buttonLeft.getWidth() - size.width), fi(18), labelSize,
								120,
								getNewBooleanAttribute(true),
								btnTextId[i], Assets.Fonts.arial24, 3);
						// ====================================
						// Right Button
						// ====================================
					} else {
						// Right buttons start at x = -buttonWidthShown, the end point of their
						// slide-in, and move to 0 on BUTTON_PRESSED.
						pos = getNewPositionAttribute(-buttonWidthShown, -buttonSpacing * (nbButtons - i) - buttonPaddingBottom);
						size = getNewDimensionAttribute(buttonWidthShown, Assets.Menu.buttonRight.getHeight());
						DimensionAttribute labelSize = getNewDimensionAttribute(fi(165), fi(35));

						go.addBehaviour(new PositionAnimationBehaviour(0, pos.y, -buttonWidthShown, pos.y, GameMessages.MOVE_MENU_IN, animTime, pos, getNewFloatAttribute(0), delay * (nbButtons - i), null));
						go.addBehaviour(new PositionAnimationBehaviour(-buttonWidthShown, pos.y, 0, pos.y, GameMessages.BUTTON_PRESSED, animTime, pos, getNewFloatAttribute(0), delay * (nbButtons - i), null));
						go.addBehaviour(new AnchoredPositionBehaviour(pos, 10, getNewPositionAttribute(0, 0), 192, size, w, h));

						// Normal button
						go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.Menu.buttonRight, buttonWidthShown, Assets.Menu.buttonRight.getHeight(), 0, 0, true, getNewPositionAttribute(0, 0), null, 110, getNewBooleanAttribute(true), false, 0, pos, 0));

						// Show button focus
						go.addBehaviour(new MultiBitmapAnimationBehaviour(Assets.Menu.redLightAnim, rightLightOffsetX, lightOffsetY, fi(100),fi(100), 17, 0, null, 115, focusVisible, false, 0, pos, 17, getNewIntAttribute(0), 0.15f, getNewFloatAttribute(0), true, true, 0, null));

						// Text
						// ====================================
						text = new TextBehaviour(pos,
								fi(27), fi(20), labelSize,
								120,
								getNewBooleanAttribute(true),
								btnTextId[i], Assets.Fonts.arial24, 3);
					}

					// Multiplayer Challenge Count Notification
					// ====================================
					if (i == MULTIPLAYER_ITEM) {
						// Subtracts one tenth of the badge sheet width; 10 is also the count given
						// to MultiBitmapGraphicalBehaviour below after 42 and 38.
						float offsetScoreloop = size.width - fi(26) - ((Assets.Menu.multiNotif.getWidth() / 10));
						// vs is added right after new game, so its index is always 1 and this
						// right-hand value is the one used.
						if ((i % 2) == 1) offsetScoreloop = fi(180) - ((Assets.Menu.multiNotif.getWidth() / 10));

						// notifStep is shared: MultiplayerChallengeCount receives it, and the
						// badge bitmap is given it as its last argument.
						IntAttribute notifStep = getNewIntAttribute(0);
						MultiBitmapGraphicalBehaviour multi = new MultiBitmapGraphicalBehaviour(Assets.Menu.multiNotif, (int)offsetScoreloop, fi(2), 42, 38, 10, 0, null, 122, _alwaysTrue, false, 0, pos, notifStep);
						go.addBehaviour(multi);
						go.addBehaviour(new MultiplayerChallengeCount(notifStep));
					}
					// ====================================

					text.setReloadStrings(114);
					go.addBehaviour(text);

					// Touch
					go.addBehaviour(new TouchInputBehaviour(_alwaysTrue, pos, size,
							new SimpleMessageDescriptor(States.MAIN_MENU, btnUpMsg[i]), new MessageDescriptorBag().add(new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.SELECTED_BUTTON_CHANGED, i)).add(new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.BUTTON_RESET_FOCUS)).add(new SimpleMessageDescriptor(States.MAIN_MENU, btnDownMsg[i])), null));
				}
				// ====================================
			}
		}

		//COMMON BUTTON BEHAVIOUR
		// ====================================
		{
			// Activate Track Wheel behaviour when focus changes
			go = addGameObject("Track wheel input");
			// Starts at selection 0, matching focusVisible being true only for button 0. It is
			// given SELECTED_BUTTON_CHANGED, so touch presses also move its selection.
			go.addBehaviour(new TrackWheelInputManager(_alwaysTrue, getNewIntAttribute(0), buttonsForTrackWheel, 0, GameMessages.SELECTED_BUTTON_CHANGED));

			// Zone loaders for the new game, about, settings and help buttons
			// ======================================================================================
			{
				// One error array shared by all four loaders.
				int[] errors = new int[] {
						204,
						205,
						204,
						208,
						209,
				};

				// Each loader waits for a delayed _FINAL message, then posts the *_ZONE_LOADED
				// message that the state controller maps to the same zone index.
				go = addGameObject("zone loader", States.ALL);
				go.addBehaviour(new ZoneLoaderBehaviour(GameEngine._zones[2], GameMessages.BUTTON_NEW_GAME_PRESSED_FINAL, new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.SELECT_ZONE_LOADED), Assets.dialogManager, null, errors));
				go.addBehaviour(new ZoneLoaderBehaviour(GameEngine._zones[3], GameMessages.BUTTON_ABOUT_PRESSED_FINAL, new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.ABOUT_ZONE_LOADED), Assets.dialogManager, null, errors));
				go.addBehaviour(new ZoneLoaderBehaviour(GameEngine._zones[5], GameMessages.BUTTON_SETTINGS_PRESSED_FINAL, new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.SETTINGS_ZONE_LOADED), Assets.dialogManager, null, errors));
				go.addBehaviour(new ZoneLoaderBehaviour(GameEngine._zones[4], GameMessages.BUTTON_HELP_PRESSED_FINAL, new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.HELP_ZONE_LOADED), Assets.dialogManager, null, errors));
			}
			// ======================================================================================

			// Leaderboard button
			{
				// Built with the zone, request number 2, and triggered by
				// BUTTON_SCORELOOP_PRESSED_FINAL, so it fires only after the slide-out.
				ManagerRequestAction showLeaderboard = new ManagerRequestAction(this,
						getNewBooleanAttribute(true),
						0,
						GameMessages.BUTTON_SCORELOOP_PRESSED_FINAL,
						-10297.0F,
						-10297.0F, -10297.0F, -10297.0F,
						2,
						0.0F, 0.0F,
						0.0F, 0.0F);
			}

			// Multiplayer button
			{
				// Same pattern for the vs button, with request number 12 on
				// BUTTON_VS_PRESSED_FINAL.
				ManagerRequestAction startMultiplayer = new ManagerRequestAction(this,
						getNewBooleanAttribute(true),
						0,
						GameMessages.BUTTON_VS_PRESSED_FINAL,
						-10297.0F,
						-10297.0F, -10297.0F, -10297.0F,
						12,
						0.0F, 0.0F,
						0.0F, 0.0F);
			}

			// ====================================
			// GO TO PREMIUM - Button that launches the premium version page
			// ====================================
			{
				// Created only when GameEngine.Settings.isPremium() is false.
				if (!GameEngine.Settings.isPremium()) {
					go = addGameObject("premium button");

					pos = getNewPositionAttribute(0, 0);
					// The label below draws at buttonZOrder + 1, one layer above the fill.
					int buttonZOrder = 100;
					// Full width w and as tall as the b2side bitmap, while the fill repeats
					// b2center.
					size = getNewDimensionAttribute(w, Assets.Buttons.b2side.getHeight());
					BitmapFillBehaviour buttonFill = new BitmapFillBehaviour(Assets.Buttons.b2center, size, 0, 0, null, buttonZOrder, _alwaysTrue, pos);
					go.addBehaviour(buttonFill);

					// Button label
					TextWrapBehaviour buttonLabel2 = new TextWrapBehaviour(pos,
							0, 0,
							size,
							buttonZOrder + 1,
							_alwaysTrue,
							"Get Premium Version!",
							Assets.Fonts.arial24,
							3);
					go.addBehaviour(buttonLabel2);

					// Touch
					go.addBehaviour(new TouchInputBehaviour(_alwaysTrue, pos, size,
                        new SimpleMessageDescriptor(States.MAIN_MENU, GameMessages.GO_TO_PREMIUM_URL),
                        null));

					// Launch the Premium Url
					ManagerRequestAction goToPremium = new ManagerRequestAction(this,
                        _alwaysTrue,
                        0, GameMessages.GO_TO_PREMIUM_URL,
                        -10297.0F,
                        -10297.0F, -10297.0F, -10297.0F,
                        6, 0.0F, 0.0F, 0.0F, 0.0F);
				}
			}
		}

        // ====================================
        // Single Multi Switch
        // ====================================
		{
			// Built with SELECT_TABLE (413), the same number as BUTTON_NEW_GAME_PRESSED, so it is
			// handed the new game press message.
			go = addGameObject("Single-multi switch");
			go.addBehaviour(new SetSingleGameBehaviour(GameMessages.SELECT_TABLE));
		}

        // ====================================
        // Vibration and sound for buttons
        // ====================================
		{
			gameServer.addBehaviour(vibeServer);
			gameServer.addBehaviour(soundServer);
		}
	}

	/**
	 * Writes one button's name, label text id and down/up messages at index. index must be below
	 * 10 or an ArrayIndexOutOfBoundsException is thrown. The arrays only exist after internalInit
	 * allocates them, so an earlier call throws NullPointerException.
	 */
	public void setButton(int index, String goName, int textId, int downMsg, int upMsg) {
		btnNames[index] = goName;
		btnTextId[index] = textId;
		btnDownMsg[index] = downMsg;
		btnUpMsg[index] = upMsg;
	}

	/**
	 * Loads nothing; the menu's sound comes from Assets.Sound through the sound server built in
	 * internalInit.
	 */
	@Override
	public void loadSounds() {
	}

	/**
	 * Always reports the zone as enabled.
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}
}
