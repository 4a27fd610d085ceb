/*
 * Builds the help screen as a zone whose whole layout is created once in internalInit: shared
 * servers, a state controller, a back-key listener, a drifting background under a dimmer, a title,
 * two half-width buttons and a scrollable column of help rows, info text and table versions.
 * Behaviours talk only through integer messages: touch boxes and the track-wheel manager send
 * message descriptors, and the state controller, the sound and vibration servers and a manager
 * request action react to those ids. Every size that depends on display density is picked from a
 * two-element array indexed by _df. A running y counter stacks the scrolled content, so the
 * scroller's virtual height can only be set after the last item is placed.
 */
package com.ralvetec.pinball.zones;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.IntAttributeCollection;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.AnchoredPositionBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.actions.ManagerRequestAction;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
import com.ralvetec.gameengine.behaviours.animate.RandomTranslatePositionAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.RectangularAreaGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.Scroller;
import com.ralvetec.gameengine.behaviours.graphical.ScrollerEnd;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBitmapButtonBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextWrapBehaviour;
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

/*
 * Jobs:
 * - Display the help of the game and other support links/references
 */
public class HelpZone extends Zone {

	/**
	 * Returns a fixed version string for this zone.
	 */
	@Override
	public String getVersion() {
		return "1.0";
	}

	//=================================================================
	// Constructor
	//=================================================================
	public HelpZone(AssetsLoader assetsLoader, int viewportWidth, int viewportHeight) {
		// Registers the zone under the name "Help" and forwards the viewport size to the base
		// Zone.
		super("Help", assetsLoader, null,		1,1,1,1,		viewportWidth, viewportHeight);
	}


	//=================================================================
	// Declarations
	//=================================================================

	//--- Attributes -------------------------------------------------
	IntAttribute		currentBallScore;			// not used by the help screen itself

	//--- Objects -------------------------------------------------
	GameObject	gameServer;								// contains all global behaviours

	//--- Resets -------------------------------------------------
	ResetAction resetOnInit;

	/**
	 * States values
	 */
	public static class States {
		/**
		 * The zone has one state, numbered 1, and every state change registered in internalInit
		 * names state 1 as its first argument.
		 */
		public static final int SINGLE = 1;
		public static final int ALL = 1;
		public static final int NUM_STATES = 1;
	}
	//--- behaviours -------------------------------------------------
	SoundServer soundServer;
	/**
	 * Both servers are kept as fields so that each button section of internalInit can register the
	 * message ids that trigger vibration and sound feedback.
	 */
	VibrationServer vibeServer;

	/**
	 * Builds every game object in a fixed order: servers and the state controller come first
	 * because later steps add them to objects and to the reset action, and the scroller is created
	 * before its content so that it can be resized once the final y is known.
	 */
	@Override
	protected synchronized void internalInit(int viewportWidth, int viewportHeight)
			throws GameEngineLoadingException {
		//=================================================================
		// Servers
		//=================================================================
		// The Graphics server: a single layer covering the whole viewport
		graphics = new GraphicsServer(1, 1, new int[1], new int[]{100}, new AboveLayer[1], new Rect2[]{new Rect2(0,0, viewportWidth, viewportHeight)}, this);
		// Input server
		input = new InputServer(1, getNewPositionAttribute(_viewportOffsetX, _viewportOffsetY));
		// Left empty: nothing in this zone adds to it, but the inherited field is given a value
		// like the other zone state.
		ballLevelCollection = new IntAttributeCollection();

		//=================================================================
		// State Controller: private to the zone
		//=================================================================
		GameObject objGame = addGameObject("state controller", 1);
		currentBallScore = getNewIntAttribute(0);
		gameStateAttr = getNewLongAttribute(-1);		// no active state ever
		LongAttribute previousGameState = getNewLongAttribute(-1);
		stateController = new StateControlerBehaviour(gameStateAttr, previousGameState);
		// The -10297.0f arguments appear in the same positions in every state change and action
		// built in this method.
		stateController.addStateChange(stateController.new StateChange(1,1, 0,113, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		// on back button release, back to the previous state
		stateController.addStateChange(stateController.new BackStateChange(1,-101002, 722, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		// on message 100, back to the previous state
		stateController.addStateChange(stateController.new BackStateChange(1,-101002, 100, -10297.0f, -10297.0f, -10297.0f, -10297.0f));
		// The controller lives on its own object, apart from the servers on "gamestate".
		objGame.addBehaviour(stateController);
		//=================================================================
		// Server + Managers
		//=================================================================
		gameServer = addGameObject("gamestate", 1,1,1);
		// ballFactory and physics are inherited and never assigned in this method, so they are
		// whatever the base Zone holds at this point.
		gameServer.addBehaviour(ballFactory);
		gameServer.addBehaviour(input);
		gameServer.addBehaviour(physics);
		//=================================================================
		// Vibration and Sounds
		//=================================================================

		vibeServer = new VibrationServer(Assets.vibrator);
		gameServer.addBehaviour(vibeServer);

		// The sound server plays through the engine's shared sound pool.
		soundServer = new SoundServer(GameEngine.getSoundPool());
		gameServer.addBehaviour(soundServer);

		//=================================================================
		// Key listener
		//=================================================================

		objGame = addGameObject("Key listener");
		// The always-true attribute keeps the key listener enabled for the zone's whole life.
		KeyInputBehaviour keyBeh = new KeyInputBehaviour(getNewBooleanAttribute(true));
		// The back key sends message 100, which the state controller's second BackStateChange also
		// treats as back. So this key and the back button both leave the zone.
		keyBeh.addOnKeyDownMessage(InputServer.Keys.HW_BACK_BUTTON, new SimpleMessageDescriptor(2, 100));
		objGame.addBehaviour(keyBeh);
		//=================================================================
		// Graphics
		//=================================================================
		objGame = addGameObject("graphics");
		// The graphics server built at the top of this method is attached here to its own object.
		objGame.addBehaviour(graphics);

		//=================================================================
		// Init behaviour
		//=================================================================

		// Manage this as a complete reset action
		resetOnInit = new ResetAction(this, 0, false, 101, 1.0f, -10297.0f, -10297.0f, -10297.0f);
		// The state controller is the only behaviour added to this reset action.
		resetOnInit.add(stateController);
		//=================================================================
		// Background Graphics
		//=================================================================
		objGame = addGameObject("menu background");
		// This position is passed to the background bitmap as its last position argument, while
		// the animation below moves Assets.MovingBackground.offset, which the bitmap also
		// receives.
		PositionAttribute offset = getNewPositionAttribute(0, 0);
		// The background covers the whole screen, and its value 90 is the lowest of the values the
		// dimmer (110) and the title (140) take in the same argument position.
		objGame.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.Menu.menu, screenWidth, screenHeight,
				0, 0, true, Assets.MovingBackground.offset,
				null, 90, getNewBooleanAttribute(true), false, 0, offset, 0));
		// Moves the shared background offset around inside the min/max box taken from
		// Assets.MovingBackground, at the pace set by its timer and delay.
		objGame.addBehaviour(new RandomTranslatePositionAnimationBehaviour(
				Assets.MovingBackground.minX, Assets.MovingBackground.minY,
				Assets.MovingBackground.maxX, Assets.MovingBackground.maxY,
				Assets.MovingBackground.offset, Assets.MovingBackground.animateTimer,
				Assets.MovingBackground.delay, Assets.MovingBackground.movDir,
				Assets.MovingBackground.targetX, Assets.MovingBackground.targetY));
		//=================================================================
		// Overlay
		//=================================================================
		objGame = addGameObject("dimmer", 1);
		// A full-viewport black rectangle drawn over the background; its 110 sits between the
		// background's 90 and the title's 140.
		objGame.addBehaviour(new RectangularAreaGraphicalBehaviour(getNewPositionAttribute(0, 0), 110, getNewBooleanAttribute(true), false, 0, getNewDimensionAttribute(viewportWidth, viewportHeight), 0xFF000000, 160));

		//=================================================================
		// Title
		//=================================================================
		int titleY[] = new int[2];		// title height per display density
		// _df selects the density entry in every two-element array of this method; with _df 0 the
		// title is 72 high and the buttons start at y 74, with _df 1 at 36 and 38.
		titleY[0] = 72;
		titleY[1] = 36;
		objGame = addGameObject("title", 1);
		// The title spans the full viewport width, and its height comes from titleY for the
		// current density.
		objGame.addBehaviour(new MatrixTitleDisplay(200, Assets.matrix,
				Assets.matrixBottom, Assets.Fonts.scoreFont,
				36, getNewBooleanAttribute(true),
				getNewPositionAttribute(0, 0),
				getNewDimensionAttribute(viewportWidth, titleY[_df]), 140));

		//=================================================================
		// Back button
		//=================================================================
		MessageDescriptor msgBackDown = new MessageDescriptorBag()
		.add(new SimpleMessageDescriptor(2, HelpZone.GameMessages.SELECTED_BUTTON_CHANGED, 0.0f))		// cancel selection graphics for buttons from the selectedButton
		.add(new SimpleMessageDescriptor(2, 721));

		// On release the back box sends 782 and then 722; 722 is the message the state
		// controller's first BackStateChange, the vibration server and the sound server all listen
		// for, so one tap both gives feedback and leaves the zone.
		MessageDescriptor msgBackUp = new MessageDescriptorBag()
		.add(new SimpleMessageDescriptor(2, 782))
		.add(new SimpleMessageDescriptor(2, 722));

		// Sending only 782 clears the back button's focus without the 722 that would leave the
		// zone; the track-wheel manager uses it when moving away.
		MessageDescriptor msgBackUnfocus =
			new SimpleMessageDescriptor(2, 782);

		objGame = addGameObject("back button", 1);
		// The back button takes the left half of the row directly under the title, 2 pixels below
		// it.
		PositionAttribute backButtonPos = getNewPositionAttribute(0, titleY[_df] + 2);
		// Half the viewport wide and as tall as the button side bitmap, so the two buttons
		// together fill one row.
		DimensionAttribute backButtonDim = getNewDimensionAttribute(viewportWidth / 2, Assets.Buttons.b2side.getHeight());
		// The 721 and 782 given to the button are the same ids the down and unfocus descriptors
		// send, so the drawn button follows the touch box and the track wheel.
		TextBitmapButtonBehaviour button = new TextBitmapButtonBehaviour(backButtonPos, 198,
				getNewBooleanAttribute(true), backButtonDim, 14, Assets.Fonts.arial24,
				721, 782,
				Assets.Buttons.b2side, Assets.Buttons.b2center, Assets.Buttons.b2sideFocus,
				Assets.Buttons.b2centerFocus);
		objGame.addBehaviour(button);

		// by default the button is selected on non-touch devices only
		if (!GameEngine.Settings.isTouchDevice()) {
			button.setFocus(true);
		}

		// input box (touch)
		InputBehaviour inputBack = new TouchInputBehaviour(getNewBooleanAttribute(true),
				backButtonPos, backButtonDim, msgBackUp, msgBackDown);
		// The touch box reuses the button's position and size, so the hit area matches the drawn
		// button; it sends msgBackUp on release and msgBackDown on press.
		objGame.addBehaviour(inputBack);

		// Sound and vibe
		vibeServer.addVibeMessage(722, 30);
		// Message 722 triggers a 30 vibration and the menu-selected sound on top of the state
		// change.
		soundServer.addSoundMessage(722, Assets.Sound.MENU_SELECTED);

		//=================================================================
		// Online help button
		//=================================================================
		MessageDescriptor msgOnlineHelpDown = new MessageDescriptorBag()
		.add(new SimpleMessageDescriptor(2, HelpZone.GameMessages.SELECTED_BUTTON_CHANGED, 0.0f))		// cancel selection graphics for buttons from the selectedButton
		.add(new SimpleMessageDescriptor(2, HelpZone.GameMessages.BUTTON_ONLINE_HELP_DOWN));

		// Release first sends the unfocus id and then BUTTON_ONLINE_HELP_UP, the id the vibration,
		// sound and manager request action react to.
		MessageDescriptor msgOnlineHelpUp = new MessageDescriptorBag()
		.add(new SimpleMessageDescriptor(2, HelpZone.GameMessages.BUTTON_ONLINE_HELP_UNFOCUS))
		.add(new SimpleMessageDescriptor(2, HelpZone.GameMessages.BUTTON_ONLINE_HELP_UP));

		MessageDescriptor msgOnlineHelpUnfocus =
			new SimpleMessageDescriptor(2, HelpZone.GameMessages.BUTTON_ONLINE_HELP_UNFOCUS);

		objGame = addGameObject("online help", 1);
		// Starts at half the viewport width; on a 480 wide viewport the back button covers x 0 to
		// 240 and this button 240 to 480.
		PositionAttribute onlineHelpPos = getNewPositionAttribute(viewportWidth / 2, titleY[_df] + 2);
		DimensionAttribute onlineHelpDim = getNewDimensionAttribute(viewportWidth / 2, Assets.Buttons.b2side.getHeight());

		// Unlike the back button, this one gets its label as a literal string instead of a text
		// id.
		objGame.addBehaviour(new TextBitmapButtonBehaviour(onlineHelpPos, 198,
				getNewBooleanAttribute(true), onlineHelpDim, "Tables Rules", Assets.Fonts.arial24,
				HelpZone.GameMessages.BUTTON_ONLINE_HELP_DOWN, HelpZone.GameMessages.BUTTON_ONLINE_HELP_UNFOCUS,
				Assets.Buttons.b2side, Assets.Buttons.b2center, Assets.Buttons.b2sideFocus,
				Assets.Buttons.b2centerFocus));

		// input box (touch)
		InputBehaviour onlineHelpInput = new TouchInputBehaviour(getNewBooleanAttribute(true),
				onlineHelpPos, onlineHelpDim, msgOnlineHelpUp, msgOnlineHelpDown);
		objGame.addBehaviour(onlineHelpInput);

		// Sound and vibe
		vibeServer.addVibeMessage(HelpZone.GameMessages.BUTTON_ONLINE_HELP_UP, 30);
		// The ManagerRequestAction built next also waits for BUTTON_ONLINE_HELP_UP and sends
		// request 8 to the manager.
		soundServer.addSoundMessage(HelpZone.GameMessages.BUTTON_ONLINE_HELP_UP, Assets.Sound.MENU_SELECTED);

		// request to manager 8 when the online help button is released
		new ManagerRequestAction(
				this, _alwaysTrue, 0,
				HelpZone.GameMessages.BUTTON_ONLINE_HELP_UP,
				-10297.0f, -10297.0f, -10297.0f, -10297.0f,
				8, 0.0f, 0.0f, 0.0f, 0.0f);

		//=================================================================
		// Help: Scroller
		//=================================================================
		int heightRows[] = new int[2];
		heightRows[0] = 120;	// Set here, so it can be used in several places
		heightRows[1] = 70;
		// Must match the row count of helpBitmap, helpDrawer and helpString below, which are all
		// indexed by the same row loop.
		final int NB_ROWS = 5;

		final int TEXT_OFFSET = 20;
		// Every scrolled item is given this same value, above the scroller's 300 and below
		// ScrollerEnd's 800.
		final int ZSCROLLER = 400;

		// Passed to the Scroller, the ScrollerEnd and the input container, and it is the only
		// state those three share.
		PositionAttribute offsetScroller = getNewPositionAttribute(0, 0);

		objGame = addGameObject("scroller");
		// The scroll area begins under the title and the button row: with _df 0 and a 40 high
		// button bitmap its top is 72 + 40 + 2 = 114.
		PositionAttribute scrollerPos = getNewPositionAttribute(0, titleY[_df] + Assets.Buttons.b2side.getHeight() + 2);
		// Fills the rest of the screen below that top.
		DimensionAttribute scrollerDim = getNewDimensionAttribute(screenWidth, screenHeight - scrollerPos.y);

		Scroller scroller = new Scroller(300, getNewBooleanAttribute(true),
				scrollerPos, scrollerDim, offsetScroller, -1, Assets.Scrollbar.top, Assets.Scrollbar.middle,
				Assets.Scrollbar.bottom);
		objGame.addBehaviour(scroller);
		objGame.addBehaviour(new ScrollerEnd(800, getNewBooleanAttribute(true),
				scrollerPos, scrollerDim, offsetScroller));

		// The virtual height given here is only an estimate, with _df 0 it is 120 * 5 + 20 + 150 =
		// 770, and it is replaced at the end of the method by the real accumulated y.
		TranslateInputContainerBehaviour scrollerInputContainer = new TranslateInputContainerBehaviour(
				getNewBooleanAttribute(true),
				scrollerPos,
				getNewDimensionAttribute(screenWidth, screenHeight - scrollerPos.y),
				null, null, offsetScroller, screenWidth, heightRows[_df] * NB_ROWS + TEXT_OFFSET + 150);

		objGame = addGameObject("Scroller input container");
		objGame.addBehaviour(scrollerInputContainer);

		//=================================================================
		// Scroller:
		// This is where we have conditional help processing depending on the device
		// Touch: show the graphic keys
		// Keyboard: add a paragraph that details the use
		//=================================================================
		int y = TEXT_OFFSET;
		// Used only to size each row's text label, at half of it (200) wide.
		int width = 400;

		// Touch
		if (GameEngine.Settings.isTouchDevice()) {
			// one entry per row, in the same order it appears on screen
			XBitmap helpBitmap[][] = new XBitmap[NB_ROWS][];
			// Each row pairs a game-control bitmap with the phone gesture that triggers it, in
			// screen order from top to bottom.
			helpBitmap[0] = new XBitmap[] { Assets.Help.plunger, Assets.Help.phoneAllBottom };
			helpBitmap[1] = new XBitmap[] { Assets.Help.leftFlipper, Assets.Help.phoneLeft };
			// Row 2 reuses the left-flipper bitmap; it is the only row whose helpDrawer value is
			// 1, and that value is passed as the last argument of the row's first bitmap
			// behaviour.
			helpBitmap[2] = new XBitmap[] { Assets.Help.leftFlipper, Assets.Help.phoneRight };
			if (GameEngine.Settings.appSpecific.useNudge()) {
				helpBitmap[3] = new XBitmap[] { Assets.Help.tilt, Assets.Help.phoneShake };
			} else {
				// These nulls are never drawn, because the row loop skips index 3 when nudging is
				// off; without that skip, getWidth on them would throw.
				helpBitmap[3] = new XBitmap[] { null, null };
			}
			helpBitmap[4] = new XBitmap[] {Assets.Help.pause, Assets.Help.phoneTop};

			// order shall respect the above cells order
			int helpDrawer [] = new int[] { 0, 0, 1, 0, 0};
			// Per-row text ids for the label drawn to the right of the arrow.
			int helpString [] = new int[] { 202, 200, 200, 201, 200};

			// Horizontal offsets per density for the four cells of a row (control bitmap, gesture
			// bitmap, arrow, text), all relative to the row's shared position.
			int offCell1[] = new int[]{ -210, -145};
			int offCell2[] = new int[]{-20, -32};
			int offCell3[] = new int[]{- (Assets.Help.dividerArrow.getWidth() / 2) - 60, -70};
			int offCell4[] = new int[]{70, 40};

			// the nudge row is only shown when nudging is enabled
			for(int i = 0; i < NB_ROWS; i++) {
				if (GameEngine.Settings.appSpecific.useNudge() || i != 3) {
					objGame = addGameObject("row " + i);
					// Each row is anchored just right of the screen centre, and the cells then
					// move left or right from there by their own offsets.
					float offsetX = screenWidth / 2 + ff(30);
					// The four behaviours of a row share this one position, so moving it moves the
					// whole row together.
					PositionAttribute offset2 = getNewPositionAttribute(offsetX, y);
					objGame.addBehaviour(new SingleBitmapGraphicalBehaviour(helpBitmap[i][0], helpBitmap[i][0].getWidth(), helpBitmap[i][0].getHeight(),
							offCell1[_df], ff(20), true, noOffset,
							null, ZSCROLLER, getNewBooleanAttribute(true), false, 0, offset2, helpDrawer[i]));
					objGame.addBehaviour(new SingleBitmapGraphicalBehaviour(helpBitmap[i][1], helpBitmap[i][1].getWidth(), helpBitmap[i][1].getHeight(),
							offCell2[_df], ff(20), true, noOffset,
							null, ZSCROLLER, getNewBooleanAttribute(true), false, 0, offset2, 0));
					objGame.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.Help.dividerArrow, Assets.Help.dividerArrow.getWidth(),
							Assets.Help.dividerArrow.getHeight(), offCell3[_df], ff(20), true, noOffset,
							null, ZSCROLLER, getNewBooleanAttribute(true), false, 0, offset2, 0));
					objGame.addBehaviour(new TextBehaviour(offset2, offCell4[_df], fi(30), getNewDimensionAttribute(width / 2, 30), ZSCROLLER, getNewBooleanAttribute(true), helpString[i], Assets.Fonts.arial24, 0));
					// y grows only for rows that are shown, so a hidden nudge row leaves no gap:
					// with nudge off and _df 1, y ends at 20 + 4 * 70 = 300.
					y += heightRows[_df];
				}
			}
		}
		//=================================================================
		// Scroller: For key based, append a paragraph to the help screen appended here
		//=================================================================
		int xText[] = new int[2];
		// The keyboard paragraphs use a smaller left margin on the second density, and their width
		// loses that margin on both sides.
		xText[0] = TEXT_OFFSET;
		xText[1] = TEXT_OFFSET /2;
		int verticalSpacing[] = new int[2];
		verticalSpacing[0] = 30;
		verticalSpacing[1] = 60;
		// generic android controls
		if (GameEngine.Settings.supportsAndroidControlsKeys()) {
			// Each paragraph is pushed down by the density spacing, and its top is placed fi(60)
			// below the running y.
			y += verticalSpacing[_df];
			objGame = addGameObject("key text");
			offset = getNewPositionAttribute(xText[_df], fi(60) + y);
			objGame.addBehaviour(new TextWrapBehaviour(offset, 0, 0,
					getNewDimensionAttribute(screenWidth - xText[_df] * 2, 50), ZSCROLLER,
					getNewBooleanAttribute(true), 141, Assets.Fonts.arial24, 2));
			// Reserves room for the wrapped text before the next block.
			y += 60;
		}
		// physical keyboard
		if (GameEngine.Settings.hasPhysicalKeyboard()) {
			y += verticalSpacing[_df];
			// No new object is created here, so this text joins the most recent object: "key text"
			// when the branch above ran, otherwise the last object created before it.
			offset = getNewPositionAttribute(xText[_df], fi(60) + y);
			objGame.addBehaviour(new TextWrapBehaviour(offset, 0, 0,
					getNewDimensionAttribute(screenWidth - xText[_df] * 2, 50), ZSCROLLER,
					getNewBooleanAttribute(true), "You can use the keyboard to control the flippers: " +
							"left side for the left flipper and vice versa. You can pause the game with 'P'" +
							" and nudge the flipper with the SPACE BAR.", Assets.Fonts.arial24, 2));
			// The keyboard paragraph is longer, so it reserves more vertical space than the one
			// above.
			y += 200;
		}
		//=================================================================
		// Scroller: Separator
		//=================================================================
		y += 100;
		//=================================================================
		// Scroller: Game info
		//=================================================================
		final int yCopyright = 0;
		// Gaps added to y before each info line; yCopyright stays 0 and is passed as the extra
		// vertical offset of every info text.
		final int ySecondSupport = 30;
		final int yFirstSupport = 50;
		final int yWebsite = 40;
		objGame = addGameObject("version", 1);
		offset = getNewPositionAttribute(0, y);
		DimensionAttribute labelDim = getNewDimensionAttribute(20, 20);
		// The anchor behaviour and the text share the same offset, so the anchor's result is what
		// the text is drawn at.
		objGame.addBehaviour(new AnchoredPositionBehaviour(offset, 20, getNewPositionAttribute(0, 0), 192, labelDim, viewportWidth, viewportHeight));
		objGame.addBehaviour(new TextBehaviour(offset, 0, yCopyright, labelDim, ZSCROLLER, getNewBooleanAttribute(true), 91, Assets.Fonts.arial24, 1));

		objGame = addGameObject("support1 ", 1);
		y += yFirstSupport;
		offset = getNewPositionAttribute(0, y);
		labelDim = getNewDimensionAttribute(20, 20);
		objGame.addBehaviour(new AnchoredPositionBehaviour(offset, 20, getNewPositionAttribute(0, 0), 192, labelDim, viewportWidth, viewportHeight));
		objGame.addBehaviour(new TextBehaviour(offset, 0, yCopyright, labelDim, ZSCROLLER, getNewBooleanAttribute(true), 92, Assets.Fonts.arial24, 1));

		// The smaller font is used for the longer info lines only when _df is 1 and the screen is
		// under 300 wide.
		BitmapFont[] fontAvailable = new BitmapFont[2];
		fontAvailable[0] = Assets.Fonts.arial24;
		fontAvailable[1] = Assets.Fonts.arial18;

		objGame = addGameObject("support 2", 1);
		y += ySecondSupport;
		offset = getNewPositionAttribute(0, y);
		labelDim = getNewDimensionAttribute(screenWidth, 20);
		objGame.addBehaviour(new TextBehaviour(offset, 0, yCopyright, labelDim, ZSCROLLER, getNewBooleanAttribute(true), 93, _df == 1 && screenWidth < 300? fontAvailable[1]:fontAvailable[0], 1));

		objGame = addGameObject("copyright", 1);
		y += yWebsite;
		offset = getNewPositionAttribute(0, y);
		labelDim = getNewDimensionAttribute(screenWidth, 20);
		objGame.addBehaviour(new TextBehaviour(offset, 0, yCopyright, labelDim, ZSCROLLER, getNewBooleanAttribute(true), 90, Assets.Fonts.arial24, 1));

		objGame = addGameObject("website", 1);
		y += yWebsite;
		offset = getNewPositionAttribute(0, y);
		labelDim = getNewDimensionAttribute(screenWidth, 20);
		objGame.addBehaviour(new TextBehaviour(offset, 0, yCopyright, labelDim, ZSCROLLER, getNewBooleanAttribute(true), 96, _df == 1 && screenWidth < 300? fontAvailable[1]:fontAvailable[0], 1));

		//=================================================================
		// Scroller: RalveTec logo
		//=================================================================
		y += 60;
		objGame = addGameObject("logo ralvetec", 1);
		labelDim = getNewDimensionAttribute(Assets.Logos.ralveTec.getWidth(), Assets.Logos.ralveTec.getHeight());
		// A negative x of half the logo width, with the anchor behaviour, is what centres the
		// logo.
		offset = getNewPositionAttribute(- labelDim.width / 2.0f, y);	// centered
		objGame.addBehaviour(new AnchoredPositionBehaviour(offset, 20, getNewPositionAttribute(0, 0), 192, labelDim, viewportWidth, viewportHeight));
		objGame.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.Logos.ralveTec, (int)labelDim.width,
				(int)labelDim.height, 0, 0, true, getNewPositionAttribute(0, 0),
				null, ZSCROLLER, getNewBooleanAttribute(true), false, 0, offset, 0));

		//=================================================================
		// Scroller: Apps version
		//=================================================================

		String [] zoneVersion = GameEngine.getGameZoneVersions();
		// Leaves room under the logo before the version heading.
		y += 110;
		objGame = addGameObject("table versions");
		objGame.addBehaviour(new TextBehaviour(getNewPositionAttribute(0, y), 0, 0, getNewDimensionAttribute(screenWidth, 30) , ZSCROLLER, getNewBooleanAttribute(true), 95, Assets.Fonts.arial18, 1));
		y += 30;
		// Indexed in step with zoneVersion, so it must have at least as many entries as
		// zoneVersion or the loop throws.
		int[] tablesSupported = GameEngine.Settings.appSpecific.getTableZones();
		for (int i = 0;i<zoneVersion.length;i++) {
			objGame.addBehaviour(new TextBehaviour(getNewPositionAttribute(0, y), 0, 0, getNewDimensionAttribute(screenWidth, 30) , ZSCROLLER, getNewBooleanAttribute(true), "Table " + tablesSupported[i] + ": " +zoneVersion[i], Assets.Fonts.arial18, 1));
			y += 30;
		}
		// bottom margin below the last line
		y += TEXT_OFFSET * 10;

		// now set up the scrollers properly (scrollbar and scroller input)
		scroller.setVirtualHeight(y);
		// The input container gets the same final height as the scrollbar, so dragging and the bar
		// cover the same content.
		scrollerInputContainer.setVirtualArea(screenWidth, y);

		//=================================================================
		// Track wheel
		//=================================================================

		objGame = addGameObject("Track wheel input");
		// The trailing integers point to other entries by array index (0 back, 1 online help, 2
		// scroller) or are -1; back lists 1 and 2, online help lists 0 and 2, and the scroller
		// lists 0.
		TrackWheelUIInteractable[] buttonsForTrackWheel = new TrackWheelUIInteractable[3];
		buttonsForTrackWheel[0] = new TrackWheelUIInteractable(null, msgBackUp, msgBackDown, msgBackUnfocus, -1, 1, -1, 2);	// back button
		buttonsForTrackWheel[1] = new TrackWheelUIInteractable(null, msgOnlineHelpUp, msgOnlineHelpDown, msgOnlineHelpUnfocus, 0, -1, -1, 2);	// Table rules (online) button
		buttonsForTrackWheel[2] = new TrackWheelUIInteractable(scrollerInputContainer, null, null, null, -1, -1, 0, -1);		// scroller

		// Starts on index 0, the back button, and uses SELECTED_BUTTON_CHANGED, the same id each
		// button press sends with 0.0f.
		objGame.addBehaviour(new TrackWheelInputManager(_alwaysTrue, getNewIntAttribute(0), buttonsForTrackWheel, 0, HelpZone.GameMessages.SELECTED_BUTTON_CHANGED));

		gameServer.addBehaviour(vibeServer);
		gameServer.addBehaviour(soundServer);
	}

	@Override
	public boolean isEnabled() {
		// The help zone reports itself as enabled in every case.
		return true;
	}

	/**
	 * Nothing is loaded here; the sounds this zone plays are Assets.Sound ids registered with the
	 * sound server in internalInit.
	 */
	@Override
	public void loadSounds() {
	}

	/**
	 * Messages used by the help zone
	 */
	public static class GameMessages {

		/**
		 * The zone's messages run from BASE upward, so BUTTON_ONLINE_HELP_DOWN uses the BASE value
		 * itself.
		 */
		public static final int BASE = 400;

		/**
		 * Selected button is changed.
		 */
		public static final int SELECTED_BUTTON_CHANGED = 403;

		// Help button to display the complete help online
		public static final int BUTTON_ONLINE_HELP_DOWN	= 400;
		/**
		 * Sent when the online help touch box is released, and the only message here that triggers
		 * the manager request, sound and vibration.
		 */
		public static final int BUTTON_ONLINE_HELP_UP = 401;
		public static final int BUTTON_ONLINE_HELP_UNFOCUS = 402;
	}
}
