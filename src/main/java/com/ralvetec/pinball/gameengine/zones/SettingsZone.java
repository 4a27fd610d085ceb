/*
 * Builds a one-state settings screen: a moving menu background under a dimmer, a title, a back
 * button, and a scrollable column of controls for sound prompt, sound, volume, vibration, flipper
 * buttons, nudging, in-game help and a highscore reset. internalInit first creates the graphics,
 * input, sound and vibration servers and the state controller. It then stacks the controls from
 * top to bottom with a running y cursor, and the final value of y sets the scroll height. Each
 * switch and the volume counter change a field of Assets.settings and post PROPERTY_CHANGED, which
 * the settings saver is registered on. Every touch area is added both to its own game object and
 * to the scroller's input container.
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
import com.ralvetec.gameengine.behaviours.CounterBehaviour;
import com.ralvetec.gameengine.behaviours.PinballSettingsBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.SwitchBehaviour;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
import com.ralvetec.gameengine.behaviours.actions.SetAttributeAction;
import com.ralvetec.gameengine.behaviours.animate.RandomTranslatePositionAnimationBehaviour;
import com.ralvetec.gameengine.behaviours.dialog.ResetHighscoresDialogBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.RectangularAreaGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.Scroller;
import com.ralvetec.gameengine.behaviours.graphical.ScrollerEnd;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.SwitchSelectorBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBitmapButtonBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextWrapBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.UpDownSelectorBehaviour;
import com.ralvetec.gameengine.behaviours.input.InputBehaviour;
import com.ralvetec.gameengine.behaviours.input.KeyInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TouchInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TranslateInputContainerBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.servers.GraphicsServer;
import com.ralvetec.gameengine.behaviours.servers.InputServer;
import com.ralvetec.gameengine.behaviours.servers.SoundServer;
import com.ralvetec.gameengine.behaviours.servers.VibrationServer;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.gameengine.behaviours.graphics.MatrixTitleDisplay;
import com.ralvetec.utils.Rect2;

public class SettingsZone extends Zone {

	/**
	 * The zone has one state: SINGLE and ALL share the value 1, and NUM_STATES is what the
	 * constructor hands to Zone.
	 */
	public static class States {
		public static final int SINGLE = 1;
		public static final int ALL = 1;

		public static final int NUM_STATES = 1;
	}

	/**
	 * Reset action built in internalInit with the state controller added as its target.
	 */
	ResetAction resetOnInit;

	/**
	 * Settings-screen message ids, BASE 500 plus offsets 0 to 45, so they cannot collide with the
	 * PinballMessages ids 700 to 770; offsets 1 to 20 have no name here.
	 */
	public static class GameMessages {

		public static final int BASE = 500;

		public static final int BUTTON_DOWN = BASE;
		public static final int SOUND_OFF = BASE + 28;
		public static final int SOUND_ON = BASE + 27;
		public static final int SOUND_PROMPT_ON = BASE + 25;
		public static final int VOLUME_UP = BASE + 21;
		public static final int VOLUME_DOWN = BASE + 22;
		public static final int LANGUAGE_UP = BASE + 23;
		public static final int PROPERTY_CHANGED = BASE + 38;

		public static final int LANGUAGE_CHANGED = BASE + 39;

		public static final int FLIPPERBUTTONS_ON = BASE + 40;
		public static final int FLIPPERBUTTONS_OFF = BASE + 41;

		public static final int FOCUS = BASE + 35;
		public static final int UNFOCUS = BASE + 36;
		public static final int RELOAD_STRINGS = BASE + 37;

		public static final int BUTTON_RESET_HIGHSCORE_UP = BASE + 33;
		public static final int BUTTON_RESET_HIGHSCORE_DOWN = BASE + 34;
		public static final int BUTTON_BACK_UP = BASE + 31;
		public static final int BUTTON_BACK_DOWN = BASE + 32;
		public static final int SOUND_PROMPT_OFF = BASE + 26;
		public static final int LANGUAGE_DOWN = BASE + 24;

		public static final int VIBRATE_ON = BASE + 29;
		public static final int VIBRATE_OFF = BASE + 30;
		public static final int NUDGE_ON = BASE + 42;
		public static final int NUDGE_OFF = BASE + 43;
		public static final int SHOW_CONTROL_HELP_ON = BASE + 44;
		public static final int SHOW_CONTROL_HELP_OFF = BASE + 45;
	}

	IntAttribute currentBallScore;
	/**
	 * Object that carries the ball factory, input, physics, vibration and sound servers.
	 */
	GameObject gameServer;
	/**
	 * Kept as fields so that controls built later in internalInit can map messages to sounds and
	 * vibrations, as the back button does.
	 */
	SoundServer soundServer;
	VibrationServer vibeServer;

	public SettingsZone(AssetsLoader loader, int maxVisibleWidth, int maxVisibleHeight) {
		super("Settings", loader, null, States.NUM_STATES, 1, 1, 1, maxVisibleWidth, maxVisibleHeight);
	}

	@Override
	protected synchronized void internalInit(int w, int h) {
		// A single layer whose clip rectangle covers the whole w by h area passed to internalInit.
		graphics = new GraphicsServer(1, 1, new int[1], new int[] { 100 }, new AboveLayer[1],
				new Rect2[] { new Rect2(0, 0, w, h) }, this);

		this.input = new InputServer(1, getNewPositionAttribute(_viewportOffsetX, _viewportOffsetY));

		ballLevelCollection = new IntAttributeCollection();

		GameObject stateControlerObject = this.addGameObject("state controller",
				SettingsZone.States.NUM_STATES);
		currentBallScore = getNewIntAttribute(0);
		// Current and previous state both start at -1, before any transition has run.
		gameStateAttr = getNewLongAttribute(-1L);
		LongAttribute m_gameStatePrevious = getNewLongAttribute(-1L);
		stateController = new StateControlerBehaviour(gameStateAttr, m_gameStatePrevious);
		stateController.addStateChange(stateController.new StateChange(1, 1, 0, 113, -10297.0F,
				-10297.0F, -10297.0F, -10297.0F));
		// This back transition out of SINGLE fires on PinballMessages.BUTTON_BACK_UP, which the
		// back button's touch area sends.
		stateController.addStateChange(stateController.new BackStateChange(States.SINGLE,
				-101002, PinballMessages.BUTTON_BACK_UP, -10297.0F,
				-10297.0F, -10297.0F, -10297.0F));
		// A second back transition fires on message 100, which the key listener below posts, so
		// the key and the on-screen button leave the screen the same way.
		stateController.addStateChange(stateController.new BackStateChange(States.SINGLE,
				-101002, 100, -10297.0F,
				-10297.0F, -10297.0F, -10297.0F));
		stateControlerObject.addBehaviour(stateController);

		// Set up gameserver with the core systems.
		gameServer = addGameObject("gamestate", States.SINGLE,
				States.ALL, States.ALL);
		// ballFactory and physics are inherited fields; this class does not create them.
		gameServer.addBehaviour(ballFactory);
		gameServer.addBehaviour(this.input);
		gameServer.addBehaviour(physics);
		vibeServer = new VibrationServer(Assets.vibrator);
		gameServer.addBehaviour(vibeServer);
		soundServer = new SoundServer(GameEngine.getSoundPool());
		gameServer.addBehaviour(soundServer);

		// Key listener
		GameObject go = addGameObject("Key listener");
		KeyInputBehaviour keyBeh = new KeyInputBehaviour(getNewBooleanAttribute(true));
		// Posts message 100 with descriptor type 2 when key 3001 goes down, which feeds the second
		// BackStateChange above.
		keyBeh.addOnKeyDownMessage(3001, new SimpleMessageDescriptor(2, 100));
		go.addBehaviour(keyBeh);

		// Initialise graphics.
		go = addGameObject("graphics");
		go.addBehaviour(graphics);

		// Resets the state controller.
		resetOnInit = new ResetAction(this, 0, false,
				101, 1.0F,
				-10297.0F, -10297.0F, -10297.0F);
		// Adding the controller makes it something this action resets.
		resetOnInit.add(stateController);

		go = addGameObject("settings saver");
		PinballSettingsBehaviour pinballSettings = new PinballSettingsBehaviour(Assets.settings);
		// Every on/off switch and the volume counter post PROPERTY_CHANGED, so each change the
		// user makes reaches this saver.
		pinballSettings.addSaveOnMessage(GameMessages.LANGUAGE_CHANGED);
		pinballSettings.addSaveOnMessage(GameMessages.PROPERTY_CHANGED);
		go.addBehaviour(pinballSettings);

		// Menu background.
		go = addGameObject("menu background");
		PositionAttribute pos = getNewPositionAttribute(0, 0);
		// The bitmap and the random translate animation both receive
		// Assets.MovingBackground.offset, and that shared object is what links the animation to
		// the drawn image.
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.Menu.menu, screenWidth,
				screenHeight, 0, 0, true, Assets.MovingBackground.offset, null, 90,
				getNewBooleanAttribute(true), false, 0, pos, 0));
		go.addBehaviour(new RandomTranslatePositionAnimationBehaviour(
				Assets.MovingBackground.minX, Assets.MovingBackground.minY,
				Assets.MovingBackground.maxX, Assets.MovingBackground.maxY,
				Assets.MovingBackground.offset, Assets.MovingBackground.animateTimer,
				Assets.MovingBackground.delay, Assets.MovingBackground.movDir,
				Assets.MovingBackground.targetX, Assets.MovingBackground.targetY));

		// Dimmer on background.
		go = addGameObject("dimmer", States.SINGLE);
		// A rectangle of the full w by h size in colour 0xFF000000, laid over the background.
		go
				.addBehaviour(new RectangularAreaGraphicalBehaviour(getNewPositionAttribute(0, 0),
						110, getNewBooleanAttribute(true), false, 0, getNewDimensionAttribute(
								w, h), 0xFF000000, 160));

		// Display the title.
		final int[] matrixHeight = new int[] { 72, 36 };
		go = addGameObject("title", States.SINGLE);
		go.addBehaviour(new MatrixTitleDisplay(200, Assets.matrix, Assets.matrixBottom,
				Assets.Fonts.scoreFont, 36,
				getNewBooleanAttribute(true), getNewPositionAttribute(0, 0), getNewDimensionAttribute(w, matrixHeight[_df]), 75));

		// Back button.
		go = addGameObject("back button", States.SINGLE);
		// The back button sits 2 pixels below the title, spans the full width and is as tall as
		// the b2side bitmap.
		PositionAttribute topLeft = getNewPositionAttribute(0, matrixHeight[_df] + 2);
		DimensionAttribute size = getNewDimensionAttribute(w,
				Assets.Buttons.b2side.getHeight());
		go.addBehaviour(new TextBitmapButtonBehaviour(topLeft, 200,
				getNewBooleanAttribute(true), size, 14, Assets.Fonts.arial24,
				PinballMessages.BUTTON_BACK_DOWN,
				PinballMessages.BUTTON_BACK_UP, Assets.Buttons.b2side,
				Assets.Buttons.b2center, Assets.Buttons.b2sideFocus,
				Assets.Buttons.b2centerFocus));
		// The touch area uses the same position and size attributes as the drawn button, so a tap
		// anywhere on it sends BUTTON_BACK_UP or BUTTON_BACK_DOWN.
		InputBehaviour input = new TouchInputBehaviour(getNewBooleanAttribute(true), topLeft,
				size, new SimpleMessageDescriptor(2, PinballMessages.BUTTON_BACK_UP),
				new SimpleMessageDescriptor(2, PinballMessages.BUTTON_BACK_DOWN));
		go.addBehaviour(input);
		// BUTTON_BACK_UP also triggers a vibration of 30 and the menu-selected sound through the
		// servers created above.
		vibeServer.addVibeMessage(PinballMessages.BUTTON_BACK_UP, 30);
		soundServer.addSoundMessage(PinballMessages.BUTTON_BACK_UP, Assets.Sound.MENU_SELECTED);

		// Scroller
		PositionAttribute trans = getNewPositionAttribute(0, 0);
		go = addGameObject("scroller");
		// The scroller starts just under the back button: with _df at 0 and a 60-pixel b2side, y
		// is 72 + 60 + 2 = 134, and its height takes the rest of the screen.
		PositionAttribute posScroller = getNewPositionAttribute(0, matrixHeight[_df] + Assets.Buttons.b2side.getHeight() + 2);
		DimensionAttribute sizeScroller = getNewDimensionAttribute(screenWidth, screenHeight - posScroller.y);
		Scroller scroller = new Scroller(300, getNewBooleanAttribute(true), posScroller,
				sizeScroller, trans, -1, Assets.Scrollbar.top, Assets.Scrollbar.middle, Assets.Scrollbar.bottom);

		go.addBehaviour(scroller);
		go.addBehaviour(new ScrollerEnd(800, getNewBooleanAttribute(true),
				posScroller,
				sizeScroller, trans));

		TranslateInputContainerBehaviour scrollerInputContainer = new TranslateInputContainerBehaviour(
				getNewBooleanAttribute(true), posScroller,
				sizeScroller, null, null, trans, screenWidth, 0);
		go = addGameObject("Scroller input container");
		go.addBehaviour(scrollerInputContainer);

		// Setting controls.
		int y = 0;
		final BitmapFont font = Assets.Fonts.arial24;
		final int controlWidth = fi(300);
		// Padding after the labels to separate them from their controls.
		final int padding = 10;

		// Sound prompt on/off.
		y += 20;
		// addOnOffSetting returns the height it used, not a new y; because y is exactly 20 here,
		// setting y to that height plus 20 gives the same result as adding the height, as the rows
		// below do.
		y = addOnOffSetting("Sound prompt", 72, Assets.settings.promptForSound,
				GameMessages.SOUND_PROMPT_ON, GameMessages.SOUND_PROMPT_OFF, font, controlWidth,
				y, padding, scrollerInputContainer) + 20;

		// Sound on/off.
		y += 20;
		y += addOnOffSetting("Sound On/Off", 73, Assets.settings.soundOn,
				GameMessages.SOUND_ON, GameMessages.SOUND_OFF, font, controlWidth, y, padding,
				scrollerInputContainer);

		// Volume control.
		y += 20;
		go = addGameObject("Volume level control");
		// The volume label sits at y + padding and takes id 74 in the same slot that
		// addOnOffSetting fills with labelStringId; it is refreshed on RELOAD_STRINGS.
		TextBehaviour textBeh = new TextBehaviour(getNewPositionAttribute(0, y + padding), 0, 0,
				getNewDimensionAttribute(screenWidth, font.getHeight()), 400,
				getNewBooleanAttribute(true), 74, font, 1);
		textBeh.setReloadStrings(GameMessages.RELOAD_STRINGS);
		go.addBehaviour(textBeh);
		y += font.getHeight() + padding;
		// Left = <
		// Right = >
		go.addBehaviour(new CounterBehaviour(Assets.settings.volume, GameMessages.VOLUME_UP,
				GameMessages.VOLUME_DOWN, GameMessages.PROPERTY_CHANGED, false, 1, 5));
		go.addBehaviour(new UpDownSelectorBehaviour(Assets.settings.volume,
				getNewPositionAttribute((screenWidth - controlWidth) / 2, y + padding), 400,
				getNewBooleanAttribute(true), getNewDimensionAttribute(
						controlWidth, Assets.Buttons.side.getHeight()),
				GameMessages.FOCUS, GameMessages.UNFOCUS, Assets.Buttons.side,
				Assets.Buttons.center, Assets.Fonts.arial24));
		{
			// The two touch areas split the control. The left half starts at (screenWidth -
			// controlWidth) / 2 and sends VOLUME_DOWN, and the right half starts at screenWidth /
			// 2 and sends VOLUME_UP; with screenWidth 480 and controlWidth 300 they cover 90 to
			// 240 and 240 to 390. Each area starts at y, a padding above the drawn selector, and
			// is two paddings taller than it.
			InputBehaviour input1 = new TouchInputBehaviour(getNewBooleanAttribute(true),
					getNewPositionAttribute((screenWidth - controlWidth) / 2, y),
					getNewDimensionAttribute(controlWidth / 2,
							Assets.Buttons.side.getHeight() + padding * 2),
							new MessageDescriptorBag()
									.add(new SimpleMessageDescriptor(2,
											GameMessages.VOLUME_DOWN))
											.add(new SimpleMessageDescriptor(4,
													GameMessages.UNFOCUS)),
													new SimpleMessageDescriptor(4, GameMessages.FOCUS));
			scrollerInputContainer.addInputBehaviour(input1);

			go.addBehaviour(input1);
			// This is to set from the right of the control so that the user can just press in the right or left half
			// of the « » controls without having to think about clicking the control itself.
			input1 = new TouchInputBehaviour(
					getNewBooleanAttribute(true),
					getNewPositionAttribute(screenWidth / 2, y),
					getNewDimensionAttribute(controlWidth / 2,
							Assets.Buttons.side.getHeight() + padding * 2),
							new MessageDescriptorBag()
									.add(new SimpleMessageDescriptor(2,
											GameMessages.VOLUME_UP))
											.add(new SimpleMessageDescriptor(4,
													GameMessages.UNFOCUS)),
													new SimpleMessageDescriptor(4, GameMessages.FOCUS));
			scrollerInputContainer.addInputBehaviour(input1);

			go.addBehaviour(input1);
		}
		// Moves y past the selector and its bottom padding, matching the height that
		// addOnOffSetting returns for its rows.
		y += Assets.Buttons.side.getHeight() + padding;

		// Vibrate on/off.
		y += 20;
		y += addOnOffSetting("Vibrate", 77, Assets.settings.vibrate, GameMessages.VIBRATE_ON,
				GameMessages.VIBRATE_OFF, font, controlWidth, y, padding, scrollerInputContainer);

		// flipper buttons notification.
		y += 20;
		y += addOnOffSetting("flipper control", 78, Assets.settings.flipperButtons,
				GameMessages.FLIPPERBUTTONS_ON, GameMessages.FLIPPERBUTTONS_OFF, font, controlWidth, y,
				padding, scrollerInputContainer);

		// Is nudging enabled notification.
		y += 20;
		y += addOnOffSetting("Nudging", 81, Assets.settings.nudgingOn,
				GameMessages.NUDGE_ON, GameMessages.NUDGE_OFF, font, controlWidth, y,
				padding, scrollerInputContainer);

		// show control help notification.
		y += 20;
		y += addOnOffSetting("Show in-game help", 82, Assets.settings.showControlHelp,
				GameMessages.SHOW_CONTROL_HELP_ON, GameMessages.SHOW_CONTROL_HELP_OFF, font, controlWidth, y,
				padding, scrollerInputContainer);

		// Paragraphs of text.
		y += 90;
		// go still refers to the volume control object, so this wrapped text block is one of its
		// behaviours; 90 pixels are reserved before it and 90 after it, although its box is 50
		// tall.
		go.addBehaviour(new TextWrapBehaviour(getNewPositionAttribute(20, y), 0, 0,
				getNewDimensionAttribute(screenWidth - 40, 50), 400, getNewBooleanAttribute(true),
				79, Assets.Fonts.arial24, 1));
		y += 90;

		go = addGameObject("reset highscore button", States.SINGLE);
		// The button is centred with width fi(300) and drawn a padding below y; its touch area
		// starts at y and is two paddings taller, so taps just above or below the bitmap still
		// count.
		PositionAttribute topLeft1 = getNewPositionAttribute(
				(screenWidth - fi(300)) / 2, y + padding);
		size = getNewDimensionAttribute(fi(300), Assets.Buttons.side
				.getHeight());
		PositionAttribute inputPos = getNewPositionAttribute(topLeft1.x, topLeft1.y
				- padding);
		DimensionAttribute inputSize = getNewDimensionAttribute(size.width, size.height
				+ padding * 2);
		TextBitmapButtonBehaviour button = new TextBitmapButtonBehaviour(topLeft1, 400,
				getNewBooleanAttribute(true), size, 80, Assets.Fonts.arial24,
				GameMessages.BUTTON_RESET_HIGHSCORE_DOWN, GameMessages.BUTTON_RESET_HIGHSCORE_UP,
				Assets.Buttons.side,
				Assets.Buttons.center);
		button.setReloadStrings(GameMessages.RELOAD_STRINGS);
		go.addBehaviour(button);
		input = new TouchInputBehaviour(getNewBooleanAttribute(true), inputPos,
				inputSize, new SimpleMessageDescriptor(2, GameMessages.BUTTON_RESET_HIGHSCORE_UP),
				new SimpleMessageDescriptor(2, GameMessages.BUTTON_RESET_HIGHSCORE_DOWN));
		scrollerInputContainer.addInputBehaviour(input);

		go.addBehaviour(input);
		y += size.height + padding;
		// The dialog behaviour is keyed on BUTTON_RESET_HIGHSCORE_UP, the message the touch area
		// above sends, and it receives Assets.dialogManager and Assets.stats.
		go.addBehaviour(new ResetHighscoresDialogBehaviour(GameMessages.BUTTON_RESET_HIGHSCORE_UP,
				getString(160), getString(0), getString(1), Assets.dialogManager,
				Assets.stats));

		// Scrollable area.
		scrollerInputContainer.setVirtualArea(screenWidth, y + padding * 4);
		scroller.setVirtualHeight(y + padding * 4);

		// Initialise sound and vibrate.
		gameServer.addBehaviour(vibeServer);
		gameServer.addBehaviour(soundServer);
	}

	/**
	 * Builds one labelled on/off row starting at y: a label, a SwitchBehaviour that sets the
	 * setting on msgOn or msgOff and posts PROPERTY_CHANGED either way, a SwitchSelectorBehaviour
	 * given ids 70 and 71, and two touch areas over the same rectangle. Returns the height used,
	 * font height plus side-button height plus two paddings, for example 24 + 50 + 20 = 94, which
	 * the caller adds to y.
	 */
	private int addOnOffSetting(String name, int labelStringId,
			BooleanAttribute setting, int msgOn, int msgOff,
			BitmapFont font, int controlWidth, int y, int paddingAfterLabel,
			TranslateInputContainerBehaviour scrollerInputContainer) {
		GameObject go;
		TextBehaviour textBeh;
		InputBehaviour input;
		int yOffset = 0;
		{
			go = addGameObject(name);
			textBeh = new TextBehaviour(getNewPositionAttribute(0, y
					+ paddingAfterLabel), 0, 0, getNewDimensionAttribute(screenWidth,
					font.getHeight()), 400, getNewBooleanAttribute(true), labelStringId, font,
					1);
			textBeh.setReloadStrings(GameMessages.RELOAD_STRINGS);
			go.addBehaviour(textBeh);
			yOffset += font.getHeight() + paddingAfterLabel;
			go.addBehaviour(new SwitchBehaviour(setting, msgOn, msgOff, new SimpleMessageDescriptor(
					2, GameMessages.PROPERTY_CHANGED), new SimpleMessageDescriptor(
					2, GameMessages.PROPERTY_CHANGED), true));
			SwitchSelectorBehaviour switchBeh = new SwitchSelectorBehaviour(setting, 70, 71,
					getNewPositionAttribute((screenWidth - controlWidth) / 2, y + yOffset
							+ paddingAfterLabel), 400,
					getNewBooleanAttribute(true), getNewDimensionAttribute(
							controlWidth, Assets.Buttons.side.getHeight()),
					GameMessages.FOCUS, GameMessages.UNFOCUS, Assets.Buttons.side,
					Assets.Buttons.center, Assets.Fonts.arial24);
			switchBeh
					.setReloadStrings(GameMessages.RELOAD_STRINGS);
			go.addBehaviour(switchBeh);
			// The flags start opposite: with the setting on, only turnOffEnabled is true, so only
			// the area that sends msgOff reacts to a tap.
			BooleanAttribute turnOnEnabled = getNewBooleanAttribute(!setting.value);
			BooleanAttribute turnOffEnabled = getNewBooleanAttribute(setting.value);
			// These four actions keep the flags opposite: msgOff sets turnOnEnabled to 1 and
			// turnOffEnabled to 0, and msgOn does the reverse. A tap therefore sends one message
			// and switches which area is live, and the next tap sends the other message.
			try {
				new SetAttributeAction(this, "turn on enabler", 0, false,
						msgOff, -10297.0F, -10297.0F, -10297.0F,
						-10297.0F, turnOnEnabled, new float[] { 1 }, null);
				new SetAttributeAction(this, "turn off enabler", 0, false,
						msgOn, -10297.0F, -10297.0F, -10297.0F,
						-10297.0F, turnOnEnabled, new float[] { 0 }, null);

				new SetAttributeAction(this, "turn on enabler", 0, false,
						msgOff, -10297.0F, -10297.0F, -10297.0F,
						-10297.0F, turnOffEnabled, new float[] { 0 }, null);
				new SetAttributeAction(this, "turn off enabler", 0, false,
						msgOn, -10297.0F, -10297.0F, -10297.0F,
						-10297.0F, turnOffEnabled, new float[] { 1 }, null);
			} catch (GameEngineLoadingException e) {
				// On a GameEngineLoadingException the trace is printed and setup carries on, and
				// the flags then keep their starting values.
				e.printStackTrace();
			}
			// Both areas start at y + yOffset, a padding above the drawn selector, and are the
			// side-button height plus 20 tall.
			input = new TouchInputBehaviour(turnOffEnabled,
					getNewPositionAttribute((screenWidth - controlWidth) / 2, y + yOffset),
					getNewDimensionAttribute(controlWidth, Assets.Buttons.side.getHeight()
							+ 20),
					new MessageDescriptorBag().add(new SimpleMessageDescriptor(2,
							msgOff)).add(
							new SimpleMessageDescriptor(4, GameMessages.UNFOCUS)),
					new SimpleMessageDescriptor(4, GameMessages.FOCUS));

			scrollerInputContainer.addInputBehaviour(input);

			go.addBehaviour(input);
			input = new TouchInputBehaviour(turnOnEnabled,
					getNewPositionAttribute((screenWidth - controlWidth) / 2, y + yOffset),
					getNewDimensionAttribute(controlWidth, Assets.Buttons.side.getHeight()
							+ 20),
					new MessageDescriptorBag().add(new SimpleMessageDescriptor(2,
							msgOn)).add(
							new SimpleMessageDescriptor(4, GameMessages.UNFOCUS)),
					new SimpleMessageDescriptor(4, GameMessages.FOCUS));
			scrollerInputContainer.addInputBehaviour(input);

			go.addBehaviour(input);
		}
		// Adds the selector height and its bottom padding to the label height counted earlier.
		yOffset += Assets.Buttons.side.getHeight() + paddingAfterLabel;
		return yOffset;
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public void loadSounds() {

	}

	@Override
	public boolean isEnabled() {
		return true;

	}

}
