/*
 * Builds the pinball settings screen as a zone with a single state: internalInit creates the
 * graphics, input, sound and vibration servers, then lays out a title, a fixed back button and a
 * vertical scroller of controls. The scroller holds volume, sound prompt, sound, vibration,
 * flipper buttons, nudging, in-game help, full screen and a reset-highscores button, with some
 * rows present only when a device check passes. Rows are stacked with a running currYPosition, and
 * each on/off row comes from addOnOffSetting, which returns the height it used. Controls talk only
 * through integer messages: touch areas and the track-wheel manager send press, release and
 * unfocus ids, switches and the volume counter change Assets.settings attributes and send
 * PROPERTY_CHANGED, and a PinballSettingsBehaviour saves on that message. The scrollable height is
 * set only after every row has been placed.
 */
package com.ralvetec.pinball.zones;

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
import com.ralvetec.gameengine.behaviours.IntCounterBehaviour;
import com.ralvetec.gameengine.behaviours.PinballSettingsBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.SwitchBehaviour;
import com.ralvetec.gameengine.behaviours.actions.EitherMessageAction;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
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
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBitmapButtonWithHighlightsBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.UpDownSelectorBehaviour;
import com.ralvetec.gameengine.behaviours.input.InputBehaviour;
import com.ralvetec.gameengine.behaviours.input.KeyInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TouchInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TrackBallInteractableBehaviour;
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
import com.ralvetec.gameengine.xinterface.XSoundPool;
import com.ralvetec.gameengine.xinterface.XVibrator;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.behaviours.graphical.MatrixTitleDisplay;
import com.ralvetec.pinball.xinterface.persistence.Settings;
import com.ralvetec.utils.Rect2;

/**
 * Zone for the settings menu; all of its objects are built in internalInit, with addOnOffSetting
 * building one toggle row per call.
 */
public class SettingsZone extends Zone {

	IntAttribute currentBallScore;
	/**
	 * Object that carries the ball factory, input, physics, vibration and sound servers, added to
	 * every state.
	 */
	GameObject gameServer;

	/**
	 * Reset action that the state controller is added to; it is built after the controller exists,
	 * since it needs that reference.
	 */
	ResetAction resetOnInit;
	/**
	 * Kept as a field so the back-button block can register a sound for message 722 on the same
	 * server that gameServer carries.
	 */
	SoundServer soundServer;

	/**
	 * Kept as a field for the same reason as soundServer: the back-button block registers a 30
	 * vibration on message 722 with it.
	 */
	VibrationServer vibeServer;

	/**
	 * Return the version of this zone.
	 */
	@Override
	public String getVersion() {
		return "1.0";
	}

	/**
	 * NUM_STATES and the three state arguments are all 1 (see States), so the zone has exactly one
	 * state; the size limits go straight to Zone.
	 */
	public SettingsZone( AssetsLoader loader, int maxVisibleWidth, int maxVisibleHeight ) {
		super( "Settings", loader, null, States.NUM_STATES, States.SINGLE, States.SINGLE, States.SINGLE, maxVisibleWidth,
				maxVisibleHeight );
	}

	/**
	 * Initialise this zone
	 */
	@Override
	protected synchronized void internalInit( int w, int h ) throws GameEngineLoadingException {
		{
			// One quad that covers the whole w by h screen, with offset 0, no layer above it and a
			// value of 100 in quadMaxObjects.
			final int numQuads = 1;
			final int[] quadOffsets = new int[1];
			final int[] quadMaxObjects = { 100 };
			final AboveLayer[] aboveLayers = { null };
			final Rect2[] quads = { new Rect2(0, 0, w, h) };

			graphics = new GraphicsServer(1, numQuads, quadOffsets, quadMaxObjects, aboveLayers, quads, this);
		}

		{
			// The input server reads the viewport offset through this attribute, so touch
			// positions follow _viewportOffsetX and _viewportOffsetY.
			PositionAttribute viewportPosition = getNewPositionAttribute(_viewportOffsetX, _viewportOffsetY);
			input = new InputServer(1, viewportPosition);
		}

		// Create an IntAttributeCollection to hold the attributes
		// that tell each ball object its level when it is created
		ballLevelCollection = new IntAttributeCollection();

		// Add the state controller
		GameObject stateControllerObject = addGameObject("state controller", 1);

		// Create the global attributes we will need
		this.currentBallScore = getNewIntAttribute(0);
		// The current and previous state attributes both start at -1, and both are handed to the
		// state controller built next.
		this.gameStateAttr = getNewLongAttribute(-1L);
		LongAttribute previousState = getNewLongAttribute(-1L);

		// Create the state controller behaviour
		this.stateController = new StateControlerBehaviour(this.gameStateAttr, previousState);

		// The two back state changes listen on 722 and 100: 722 is sent by the on-screen back
		// button's release bag (msgBackUp), and 100 by the key listener when the hardware back key
		// goes down, so both routes lead out of the zone the same way.
		this.stateController.addStateChange(this.stateController.new StateChange(1, States.SINGLE, 0,
				113, -10297, -10297, -10297, -10297));
		this.stateController.addStateChange(this.stateController.new BackStateChange(States.ALL, -101002, 722,
				-10297, -10297, -10297, -10297));

		this.stateController.addStateChange(this.stateController.new BackStateChange(States.ALL, -101002, 100,
				-10297, -10297, -10297, -10297) );

		stateControllerObject.addBehaviour(this.stateController);

		// Object holding the game servers
		this.gameServer = addGameObject("gamestate", States.ALL, States.ALL, States.ALL);
		// ballFactory and physics are fields inherited from Zone; they are added here as they are,
		// without being created in this method.
		gameServer.addBehaviour(this.ballFactory);
		gameServer.addBehaviour(this.input);
		gameServer.addBehaviour(this.physics);

		// Vibration
		XVibrator vibrator = Assets.vibrator;
		this.vibeServer = new VibrationServer(vibrator);
		gameServer.addBehaviour(vibeServer);

		// Sound
		XSoundPool soundPool = GameEngine.getSoundPool();
		soundServer = new SoundServer(soundPool);
		gameServer.addBehaviour(soundServer);

		// Add a dummy object to listen for key events
		{
			// Listener with no graphics, always enabled; its only job is to turn a hardware back
			// key press into message 100 for the state controller.
			GameObject go = addGameObject("Key listener");

			BooleanAttribute listenerIsEnabled = getNewBooleanAttribute(true);

			KeyInputBehaviour ib = new KeyInputBehaviour(listenerIsEnabled);

			ib.addOnKeyDownMessage(InputServer.Keys.HW_BACK_BUTTON, new SimpleMessageDescriptor(2, 100));

			go.addBehaviour(ib);
		}

		/* GRAPHICS */
		{
			GameObject go = addGameObject("graphics");

			// Add the graphics server
			go.addBehaviour(graphics);
		}

		// Create the reset action that the state controller listens to
		this.resetOnInit = new ResetAction(this, 0, false, 101, 1, -10297, -10297, -10297);
		// Adding the controller to the reset action links the two, so the controller is reached
		// when the action fires on its message.
		this.resetOnInit.add(this.stateController);

		// create the settings saver
		{
			GameObject go = addGameObject("settings saver");

			Settings settings = Assets.settings;

			// Saves on LANGUAGE_CHANGED and PROPERTY_CHANGED; every switch row and the volume
			// counter send PROPERTY_CHANGED, so each change made on this screen reaches the saver.
			PinballSettingsBehaviour settingsSaver = new PinballSettingsBehaviour(settings);
			settingsSaver.addSaveOnMessage(GameMessages.LANGUAGE_CHANGED);
			settingsSaver.addSaveOnMessage(GameMessages.PROPERTY_CHANGED);

			go.addBehaviour(settingsSaver);
		}

		// Transparent menu background
		{
			GameObject go = addGameObject("menu background");

			PositionAttribute pos = getNewPositionAttribute(0, 0);
			// Assets.MovingBackground.offset is passed both to the bitmap and to the random
			// translate animation below, which is what makes the animation move the drawn
			// background; pos itself stays at 0,0.
			go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.Menu.menu, this.screenWidth, this.screenHeight,
					0, 0, true, Assets.MovingBackground.offset, null, 90, getNewBooleanAttribute(true), false, 0,
					pos, 0));

			go.addBehaviour(new RandomTranslatePositionAnimationBehaviour(Assets.MovingBackground.minX,
					Assets.MovingBackground.minY, Assets.MovingBackground.maxX, Assets.MovingBackground.maxY,
					Assets.MovingBackground.offset, Assets.MovingBackground.animateTimer, Assets.MovingBackground.delay,
					Assets.MovingBackground.movDir, Assets.MovingBackground.targetX, Assets.MovingBackground.targetY));
		}

		// Dimmer
		{
			GameObject go = addGameObject("dimmer", States.SINGLE);

			// A black (0xFF000000) rectangle over the full w by h area, drawn above the moving
			// background to darken it.
			go.addBehaviour(new RectangularAreaGraphicalBehaviour(getNewPositionAttribute(0, 0), 110,
					getNewBooleanAttribute(true), false, 0, getNewDimensionAttribute(w, h), 0xFF000000, 160));
		}

		// Heights of the matrix title display
		final int[] type = { 72, 36 };
		// Title
		{
			GameObject go = addGameObject("title", States.SINGLE);

			// The title's height comes from type[_df], one of the two entries in type; the back
			// button and the scroller are placed below that same height.
			final MatrixTitleDisplay matrixTitleDisplay = new MatrixTitleDisplay(200, Assets.matrix,
					Assets.matrixBottom, Assets.Fonts.scoreFont, 36, getNewBooleanAttribute(true),
					getNewPositionAttribute(0, 0), getNewDimensionAttribute(w, type[_df]), 75);
			go.addBehaviour(matrixTitleDisplay);
		}

		final MessageDescriptor msgBackDown, msgBackUp, msgBackUnfocus;
		{
			// The 461 in each bag is the same number as GameMessages.SELECTED_BUTTON_CHANGED (400
			// + 61), with 0.0f for the back button, which sits in slot 0 of the track-wheel list;
			// 721 and 782 are the ids the back button itself is given below.
			msgBackDown = new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 461, 0.0f)) // Selected
					// button
					// changed
					.add(new SimpleMessageDescriptor(2, 721));
			msgBackUp = new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 782))
			.add(new SimpleMessageDescriptor(2, 722));
			msgBackUnfocus = new SimpleMessageDescriptor(2, 782);
		}

		// Back button
		{
			GameObject go = addGameObject("back button", States.SINGLE);

			// Two pixels below the title; for a title height of 72 the button starts at y 74 and
			// spans the full screen width.
			PositionAttribute pos = getNewPositionAttribute(0, type[_df] + 2);
			DimensionAttribute size = getNewDimensionAttribute(w, Assets.Buttons.b2side.getHeight());

			// The button is given 721 and 782, the ids that msgBackDown and msgBackUnfocus send,
			// so press and unfocus messages drive its look.
			TextBitmapButtonBehaviour button = new TextBitmapButtonBehaviour(pos, 200,
					getNewBooleanAttribute(true), size, 14, Assets.Fonts.arial24, 721, 782, Assets.Buttons.b2side,
					Assets.Buttons.b2center, Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus);

			// On devices without touch the back button starts focused, matching the track-wheel
			// manager, whose current button starts at index 0.
			if (!GameEngine.Settings.isTouchDevice())
				button.setFocus(true);

			go.addBehaviour(button);

			// Listen for up and down messages
			InputBehaviour ib = new TouchInputBehaviour(getNewBooleanAttribute(true), pos, size, msgBackUp, msgBackDown);
			go.addBehaviour(ib);

			// Both servers react to 722, which msgBackUp sends when the back button is released,
			// giving feedback as the user leaves the screen.
			this.vibeServer.addVibeMessage(722, 30);

			this.soundServer.addSoundMessage(722, Assets.Sound.MENU_SELECTED);
		}
		
		// Translation of the scroller, shared across all of the scroller items
		PositionAttribute trans = getNewPositionAttribute(0, 0);

		// Create the scroller
		final Scroller scroller;
		// The scroller starts below the title, the back button and a 2-pixel gap; for a title of
		// 72 and a button 40 high that is y 114, and its height is the rest of the screen below
		// it.
		final PositionAttribute scrollerPos;
		final DimensionAttribute scrollerSize;
		{
			GameObject go = addGameObject("scroller");

			scrollerPos = getNewPositionAttribute(0, type[_df] + Assets.Buttons.b2side.getHeight() + 2);
			// Reads scrollerPos.y, so scrollerPos must be created first; the height is whatever
			// screen height is left below the back button.
			scrollerSize = getNewDimensionAttribute(this.screenWidth, this.screenHeight - scrollerPos.y);

			// Create the scroller
			scroller = new Scroller(300, getNewBooleanAttribute(true), scrollerPos, scrollerSize, trans, 
					-1, // Do not set the virtual height
					Assets.Scrollbar.top, Assets.Scrollbar.middle,
					Assets.Scrollbar.bottom);

			// The scroller, the scroller end and the input container all get the same trans
			// attribute, so they share one translation.
			go.addBehaviour(scroller);

			// Uses the same position, size and translation as the scroller, so both cover the same
			// area.
			ScrollerEnd scrollerEnd = new ScrollerEnd(800, getNewBooleanAttribute(true),
					scrollerPos, scrollerSize, trans);

			go.addBehaviour(scrollerEnd);
		}

		// Object to receive drag and drop messages, vertical only
		final TranslateInputContainerBehaviour scrollerInputContainer = new TranslateInputContainerBehaviour(
				getNewBooleanAttribute(true), scrollerPos, scrollerSize, 
				null, null, trans, this.screenWidth, 0);

		// Add it to a GameObject to keep the code tidy
		{
			// scrollerInputContainer is built outside this block because the volume, on/off and
			// reset rows add their touch inputs to it later.
			GameObject go = addGameObject("Scroller input container");
			go.addBehaviour(scrollerInputContainer);
		}

		// Running y of the next row, measured inside the scroller's virtual area; each block adds
		// the height it used before the next one reads it.
		int currYPosition = 0;
		BitmapFont font = Assets.Fonts.arial24;

		// Width of every selector and toggle, centred with (screenWidth - maxWidth) / 2.
		final int maxWidth = fi(300);
		// Vertical padding spread around all of the controls
		final int vPadding = 10;

		final int vMargin = 20;
		// First row starts one margin down, at y 20.
		currYPosition += vMargin;

		final TrackBallInteractableBehaviour volumeTrackWheelBeh;
		final int volumeY;

		// Track wheel volume level
		{
			final GameObject go = addGameObject("Volume level control");

			{
				// The volume label is drawn at vMargin + vPadding, which is y 30.
				TextBehaviour textBehaviour = new TextBehaviour(getNewPositionAttribute(0, currYPosition + vPadding),
						0, 0, getNewDimensionAttribute(this.screenWidth, font.getHeight()),
						400, getNewBooleanAttribute(true), 74, font,
						1);
				// Registers RELOAD_STRINGS so the label text is read again when that message is
				// sent.
				textBehaviour.setReloadStrings(GameMessages.RELOAD_STRINGS);

				go.addBehaviour(textBehaviour);

				// Plain assignment, not +=: since currYPosition was vMargin (20) here, the result
				// is the same as adding fh + vPadding; with a font 24 high it becomes 24 + 10 + 20
				// = 54.
				currYPosition = font.getHeight() + vPadding + vMargin;
			}

			// Saved as the top of the volume selector row and passed with scrollerInputContainer
			// to the volume entry in the track-wheel list.
			volumeY = currYPosition;

			// Add the volume level control
			{
				IntAttribute volumeAttribute = Assets.settings.volume;
				// Counts the shared settings volume up and down on VOLUME_UP and VOLUME_DOWN and
				// passes PROPERTY_CHANGED, the id the settings saver listens for.
				IntCounterBehaviour counter = new IntCounterBehaviour(volumeAttribute, GameMessages.VOLUME_UP,
						GameMessages.VOLUME_DOWN, GameMessages.PROPERTY_CHANGED, false, 1, 5);

				go.addBehaviour(counter);
			}

			// Add a selector
			{
				IntAttribute volumeAttribute = Assets.settings.volume;
				// Shows the same volume attribute the counter changes, placed vPadding below the
				// row top and centred at maxWidth.
				UpDownSelectorBehaviour selector = new UpDownSelectorBehaviour(volumeAttribute, getNewPositionAttribute(
						(this.screenWidth - maxWidth) / 2, currYPosition + vPadding), 400,
						getNewBooleanAttribute(true), getNewDimensionAttribute(maxWidth, Assets.Buttons.side.getHeight()),
						GameMessages.VOLUME_FOCUS, GameMessages.VOLUME_UNFOCUS, Assets.Buttons.side,
						Assets.Buttons.center, Assets.Fonts.arial24);

				go.addBehaviour(selector);
			}

			// Track wheel
			{
				// Only slots 2 and 3 are filled, with VOLUME_DOWN and VOLUME_UP; slots 0 and 1
				// stay null.
				MessageDescriptor[] trackBallMessages = new MessageDescriptor[4];
				trackBallMessages[2] = new SimpleMessageDescriptor(2, GameMessages.VOLUME_DOWN);
				trackBallMessages[3] = new SimpleMessageDescriptor(2, GameMessages.VOLUME_UP);
				volumeTrackWheelBeh = new TrackBallInteractableBehaviour(trackBallMessages);
			}

			go.addBehaviour(volumeTrackWheelBeh);

			// - Touch stuff

			// Add a volume down input to the left hand side of the selector
			{
				BooleanAttribute inputEnabled = getNewBooleanAttribute(true);
				// Position and size of the input region
				PositionAttribute inputPosAttr = getNewPositionAttribute((this.screenWidth - maxWidth) / 2, currYPosition);
				DimensionAttribute inputSizeAttr = getNewDimensionAttribute(maxWidth / 2,
						Assets.Buttons.side.getHeight() + 2 * vPadding);

				// Decrease volume and unfocus on release
				MessageDescriptor msgVolumeDown = new MessageDescriptorBag().add(new SimpleMessageDescriptor(
						2, GameMessages.VOLUME_DOWN))
				.add(new SimpleMessageDescriptor(4, GameMessages.UNFOCUS));
				// Focus on press
				MessageDescriptor msgVolumeFocus = new SimpleMessageDescriptor(4, GameMessages.FOCUS);

				// Create the touch input for this control
				InputBehaviour ib = new TouchInputBehaviour(inputEnabled, inputPosAttr, inputSizeAttr,
						msgVolumeDown, msgVolumeFocus);
				// Added to the container so the touch area moves with the scroller's translation,
				// and to the object so it is part of the row.
				scrollerInputContainer.addInputBehaviour(ib);
				go.addBehaviour(ib);
			}

			// Add a volume up input to the right hand side of the selector
			{
				BooleanAttribute inputEnabled = getNewBooleanAttribute(true);
				// Position and size of the input region
				PositionAttribute inputPosAttr = getNewPositionAttribute(this.screenWidth / 2, currYPosition);
				DimensionAttribute inputSizeAttr = getNewDimensionAttribute((maxWidth / 2), Assets.Buttons.side.getHeight() + 2
						* vPadding);

				// Increase volume and unfocus on release
				MessageDescriptor msgVolumeUp = new MessageDescriptorBag().add(new SimpleMessageDescriptor(
						2, GameMessages.VOLUME_UP))
				.add(new SimpleMessageDescriptor(4, GameMessages.UNFOCUS));
				// Focus on press
				MessageDescriptor msgVolumeFocus = new SimpleMessageDescriptor(4, GameMessages.FOCUS);

				// Create the touch input for this control
				InputBehaviour ib = new TouchInputBehaviour(inputEnabled, inputPosAttr, inputSizeAttr,
						msgVolumeUp, msgVolumeFocus);
				scrollerInputContainer.addInputBehaviour(ib);
				go.addBehaviour(ib);
			}

			// Moves past the selector, the padding below it and the margin before the next row.
			currYPosition += Assets.Buttons.side.getHeight() + vPadding + vMargin;
		}

		// Sound prompt, add an on/off UI button and a text prompt
		final int promptY = currYPosition += addOnOffSetting("Sound prompt", 72,
				Assets.settings.promptForSound, GameMessages.SOUND_PROMPT_PRESSED, GameMessages.SOUND_PROMPT_RELEASED,
				GameMessages.SOUND_PROMPT_ON, GameMessages.SOUND_PROMPT_OFF, font, maxWidth, currYPosition, vPadding,
				scrollerInputContainer, GameMessages.SOUND_PROMPT_UNFOCUS, 1);

		// Margin between rows is added here, outside addOnOffSetting, so that the method's
		// returned height covers only the row itself.
		currYPosition += vMargin;

		// Sound On/Off, add an on/off UI button and a text prompt
		final int soundY = currYPosition += addOnOffSetting("Sound On/Off", 73,
				Assets.settings.soundOn, GameMessages.SOUND_PRESSED, GameMessages.SOUND_RELEASED, GameMessages.SOUND_ON,
				GameMessages.SOUND_OFF, font, maxWidth, currYPosition, vPadding, scrollerInputContainer,
				GameMessages.SOUND_UNFOCUS, 2);

		// Vibrate On/Off, only needed if the device supports it
		final int vibrateY;
		// Vibrate and the other conditional rows leave their y at 0 when absent; the y is final,
		// so both branches must set it.
		if (GameEngine.Settings.supportsVibration()) {
			currYPosition += vMargin;

			currYPosition += addOnOffSetting("Vibrate", 77, Assets.settings.vibrate,
					GameMessages.VIBRATE_PRESSED, GameMessages.VIBRATE_RELEASED, GameMessages.VIBRATE_ON,
					GameMessages.VIBRATE_OFF, font, maxWidth, currYPosition, vPadding, scrollerInputContainer,
					GameMessages.VIBRATE_UNFOCUS, 4);

			vibrateY = currYPosition;
		} else {
			vibrateY = 0;
		}

		currYPosition += vMargin;

		// Flipper buttons on/off
		final int flipperY = currYPosition += addOnOffSetting("flipper control", 78,
				Assets.settings.flipperButtons, GameMessages.FLIPPER_BUTTONS_PRESSED,
				GameMessages.FLIPPER_BUTTONS_RELEASED, GameMessages.FLIPPERBUTTONS_ON, GameMessages.FLIPPERBUTTONS_OFF, font,
				maxWidth, currYPosition, vPadding, scrollerInputContainer, GameMessages.FLIPPER_BUTTONS_UNFOCUS, 5);

		// Nudge on or off
		final int nudgeY;
		// The nudge row is built only when the app-specific settings enable nudging; the same
		// check guards its track-wheel entry below.
		if (GameEngine.Settings.appSpecific.useNudge()) {
			currYPosition += vMargin;

			currYPosition += addOnOffSetting("Nudging", 81, Assets.settings.nudgingOn,
					GameMessages.NUDGE_PRESSED, GameMessages.NUDGE_RELEASED, GameMessages.NUDGE_ON, GameMessages.NUDGE_OFF,
					font, maxWidth, currYPosition, vPadding, scrollerInputContainer, GameMessages.NUDGE_UNFOCUS, 6);

			nudgeY = currYPosition;
		} else {
			nudgeY = 0;
		}

		currYPosition += vMargin;

		// Show control help toggle
		final int showControlHelpY = currYPosition += addOnOffSetting("Show in-game help",
				82, Assets.settings.showControlHelp,
				GameMessages.SHOW_CONTROL_HELP_PRESSED, GameMessages.SHOW_CONTROL_HELP_RELEASED,
				GameMessages.SHOW_CONTROL_HELP_ON, GameMessages.SHOW_CONTROL_HELP_OFF, font, maxWidth, currYPosition,
				vPadding, scrollerInputContainer, GameMessages.SHOW_CONTROL_HELP_UNFOCUS, 7);

		// Full screen toggle
		final int fullScreenY;
		// Full screen appears only when the screen is wider than 600; the same test guards its
		// track-wheel entry, so the two stay in step.
		if (GameEngine.Settings.getScreenWidth() > 600) {
			currYPosition += vMargin;

			currYPosition += addOnOffSetting("Full Screen", 83, Assets.settings.fullscreen,
					GameMessages.FULLSCREEN_PRESSED, GameMessages.FULLSCREEN_RELEASED, GameMessages.FULLSCREEN_ON,
					GameMessages.FULLSCREEN_OFF, font, maxWidth, currYPosition, vPadding, scrollerInputContainer,
					GameMessages.FULLSCREEN_UNFOCUS, 8);

			fullScreenY = currYPosition;

			// Add a note below the full screen toggle
			{
				GameObject go = addGameObject("fullscreen instructions");

				// The note sits one padding below the full screen row and reloads its text on
				// RELOAD_STRINGS like the other labels.
				TextBehaviour textBehaviour = new TextBehaviour(getNewPositionAttribute(0, currYPosition + vPadding),
						0, 0, getNewDimensionAttribute(this.screenWidth, font.getHeight()),
						400, getNewBooleanAttribute(true), 84, font,
						1);
				textBehaviour.setReloadStrings(GameMessages.RELOAD_STRINGS);

				go.addBehaviour(textBehaviour);

				currYPosition += font.getHeight() + vPadding;
			}
		} else {
			fullScreenY = 0;
		}
		// A fixed 90-pixel gap separates the toggles from the reset highscore button.
		currYPosition += 90;

		// ------------------------------------------------------------------------------

		// Reset highscore button
		final int resetHighScoreY;
		final MessageDescriptor msgResetDown, msgResetUp, msgResetUnfocus;
		{
			// As with the back button, the 461 in the bag equals SELECTED_BUTTON_CHANGED, here
			// with 8.0f.
			msgResetDown = new MessageDescriptorBag().add(new SimpleMessageDescriptor(2, 461, 8.0f)) // Selected
					// button
					// changed
			.add(new SimpleMessageDescriptor(2, GameMessages.BUTTON_RESET_HIGHSCORE_DOWN));

			msgResetUp = new MessageDescriptorBag().add(new SimpleMessageDescriptor(2,
					GameMessages.BUTTON_RESET_HIGHSCORE_UNFOCUS))
			.add(new SimpleMessageDescriptor(2, GameMessages.BUTTON_RESET_HIGHSCORE_UP));

			msgResetUnfocus = new SimpleMessageDescriptor(2, GameMessages.BUTTON_RESET_HIGHSCORE_UNFOCUS);

			resetHighScoreY = currYPosition;

			final GameObject go = addGameObject("reset highscore button", States.SINGLE);

			// Centred at a width of fi(300), the same value maxWidth holds, one padding below
			// resetHighScoreY.
			PositionAttribute pos = getNewPositionAttribute((this.screenWidth - fi(300)) / 2, currYPosition + vPadding);
			DimensionAttribute size = getNewDimensionAttribute(fi(300), Assets.Buttons.side.getHeight());

			// Input area, bigger than the actual button
			PositionAttribute inputPos = getNewPositionAttribute(pos.x, pos.y - vPadding);
			DimensionAttribute inputSize = getNewDimensionAttribute(size.width, size.height + 2 * vPadding);

			// The button is given BUTTON_RESET_HIGHSCORE_DOWN and BUTTON_RESET_HIGHSCORE_UNFOCUS,
			// the ids msgResetDown and msgResetUnfocus send, so its look follows press and
			// unfocus.
			TextBitmapButtonWithHighlightsBehaviour button = new TextBitmapButtonWithHighlightsBehaviour(pos,
					400, getNewBooleanAttribute(true), size, 80, font,
					GameMessages.BUTTON_RESET_HIGHSCORE_DOWN, GameMessages.BUTTON_RESET_HIGHSCORE_UNFOCUS, Assets.Buttons.side,
					Assets.Buttons.center);
			button.setReloadStrings(GameMessages.RELOAD_STRINGS);
			go.addBehaviour(button);

			// Listen for up and down messages
			InputBehaviour ib;
			ib = new TouchInputBehaviour(getNewBooleanAttribute(true), inputPos, inputSize, msgResetUp, msgResetDown);

			// Also add to scroller input container
			scrollerInputContainer.addInputBehaviour(ib);
			go.addBehaviour(ib);

			currYPosition += size.height + vPadding;

			// The dialog and button texts are read once here as plain strings and handed to the
			// dialog behaviour.
			String dialogText = getString(160);
			String yesButtonText = getString(0);
			String noButtonText = getString(1);

			// The dialog listens for BUTTON_RESET_HIGHSCORE_UP, which msgResetUp sends when the
			// button is released, and is given the shared dialog manager and stats.
			go.addBehaviour(new ResetHighscoresDialogBehaviour(GameMessages.BUTTON_RESET_HIGHSCORE_UP, dialogText, yesButtonText,
					noButtonText, Assets.dialogManager, Assets.stats));
		}

		// =============================================================================
		// Focus stuff
		{
			final GameObject go = addGameObject("Track wheel input");

			// Ten slots, one for each possible entry: back, sound prompt, sound, volume, vibrate,
			// flipper buttons, nudging, control help, full screen and reset; when an optional row
			// is absent the trailing slots stay null.
			TrackWheelUIInteractable[] buttons = new TrackWheelUIInteractable[10];

			// Java takes the index from btn++ before it evaluates the constructor arguments, so
			// inside each call btn already equals the entry's slot plus one; for the back button,
			// btn + 1 passes 2.
			int btn = 0;
			// --- Back button
			buttons[btn++] = new TrackWheelUIInteractable(null, msgBackUp, msgBackDown, msgBackUnfocus, -1, -1, -1,
					btn + 1);

			// --- Sound prompt on/off
			buttons[btn++] = new TrackWheelUIInteractable(null, new MessageDescriptorBag().add(new SimpleMessageDescriptor(
					2, GameMessages.SOUND_PROMPT_PRESSED))
			.add(new SimpleMessageDescriptor(2, GameMessages.SOUND_PROMPT_RELEASED)),
					new SimpleMessageDescriptor(2, GameMessages.SOUND_PROMPT_PRESSED), new SimpleMessageDescriptor(
							2, GameMessages.SOUND_PROMPT_UNFOCUS), -1, -1, btn - 1, btn + 1,
					scrollerInputContainer, 0, promptY, null);

			// --- Sound on/off
			buttons[btn++] = new TrackWheelUIInteractable(null, new MessageDescriptorBag().add(new SimpleMessageDescriptor(
					2, GameMessages.SOUND_PRESSED))
			.add(new SimpleMessageDescriptor(2, GameMessages.SOUND_RELEASED)),
					new SimpleMessageDescriptor(2, GameMessages.SOUND_PRESSED), new SimpleMessageDescriptor(
							2, GameMessages.SOUND_UNFOCUS), -1, -1, btn - 1, btn + 1,
					scrollerInputContainer, 0, soundY, null);

			// --- Volume level
			buttons[btn++] = new TrackWheelUIInteractable(volumeTrackWheelBeh, new MessageDescriptorBag().add(new SimpleMessageDescriptor(
					2, GameMessages.VOLUME_FOCUS)),
					new SimpleMessageDescriptor(2, GameMessages.VOLUME_FOCUS), new SimpleMessageDescriptor(
							2, GameMessages.VOLUME_UNFOCUS), -1, -1, btn - 1, btn + 1,
					scrollerInputContainer, 0, volumeY, null);

			// --- Vibrate
			if (GameEngine.Settings.supportsVibration()) {
				// Guarded by the same supportsVibration check as the row, so vibrateY is never 0
				// when this entry is built.
				buttons[btn++] = new TrackWheelUIInteractable(null, new MessageDescriptorBag().add(new SimpleMessageDescriptor(
						2, GameMessages.VIBRATE_PRESSED))
				.add(new SimpleMessageDescriptor(2, GameMessages.VIBRATE_RELEASED)),
						new SimpleMessageDescriptor(2, GameMessages.VIBRATE_PRESSED),
						new SimpleMessageDescriptor(2, GameMessages.VIBRATE_UNFOCUS), -1, -1,
						btn - 1, btn + 1, scrollerInputContainer, 0, vibrateY, null);
			}

			// --- Flipper buttons
			{
				buttons[btn++] = new TrackWheelUIInteractable(null, new MessageDescriptorBag().add(new SimpleMessageDescriptor(
						2, GameMessages.FLIPPER_BUTTONS_PRESSED))
				.add(new SimpleMessageDescriptor(2, GameMessages.FLIPPER_BUTTONS_RELEASED)),
						new SimpleMessageDescriptor(2, GameMessages.FLIPPER_BUTTONS_PRESSED),
						new SimpleMessageDescriptor(2, GameMessages.FLIPPER_BUTTONS_UNFOCUS), -1,
						-1, btn - 1, btn + 1, scrollerInputContainer, 0, flipperY, null);
			}

			// --- Nudging
			if (GameEngine.Settings.appSpecific.useNudge()) {
				buttons[btn++] = new TrackWheelUIInteractable(null, new MessageDescriptorBag().add(new SimpleMessageDescriptor(
						2, GameMessages.NUDGE_PRESSED))
				.add(new SimpleMessageDescriptor(2, GameMessages.NUDGE_RELEASED)),
						new SimpleMessageDescriptor(2, GameMessages.NUDGE_PRESSED),
						new SimpleMessageDescriptor(2, GameMessages.NUDGE_UNFOCUS), -1, -1,
						btn - 1, btn + 1, scrollerInputContainer, 0, nudgeY, null);
			}

			// --- Show control help
			{
				buttons[btn++] = new TrackWheelUIInteractable(null, new MessageDescriptorBag().add(new SimpleMessageDescriptor(
						2, GameMessages.SHOW_CONTROL_HELP_PRESSED))
				.add(new SimpleMessageDescriptor(2, GameMessages.SHOW_CONTROL_HELP_RELEASED)),
						new SimpleMessageDescriptor(2, GameMessages.SHOW_CONTROL_HELP_PRESSED),
						new SimpleMessageDescriptor(2, GameMessages.SHOW_CONTROL_HELP_UNFOCUS),
						-1, -1, btn - 1, btn + 1, scrollerInputContainer, 0, showControlHelpY, null);
			}

			// --- Full screen
			if (GameEngine.Settings.getScreenWidth() > 600) {
				buttons[btn++] = new TrackWheelUIInteractable(null, new MessageDescriptorBag().add(new SimpleMessageDescriptor(
						2, GameMessages.FULLSCREEN_PRESSED))
				.add(new SimpleMessageDescriptor(2, GameMessages.FULLSCREEN_RELEASED)),
						new SimpleMessageDescriptor(2, GameMessages.FULLSCREEN_PRESSED),
						new SimpleMessageDescriptor(2, GameMessages.FULLSCREEN_UNFOCUS), -1, -1,
						btn - 1, btn + 1, scrollerInputContainer, 0, fullScreenY, null);
			}

			// --- Reset Highscores
			{
				// The reset entry passes -1 where the other entries pass btn + 1.
				buttons[btn++] = new TrackWheelUIInteractable(null, msgResetUp, msgResetDown, msgResetUnfocus, -1,
						-1, btn - 1, -1, scrollerInputContainer, 0, resetHighScoreY, null);
			}

			// Initially focus the back button
			BooleanAttribute isBeingTouched = _alwaysTrue;
			// Starts at 0, the back button's slot, matching the 0 passed to the manager and the
			// back button's initial focus on non-touch devices.
			IntAttribute currentButtonAttribute = getNewIntAttribute(0); // Back
			// button
			go.addBehaviour(new TrackWheelInputManager(isBeingTouched, currentButtonAttribute, buttons, 0, GameMessages.SELECTED_BUTTON_CHANGED));
		}

		// =============================================================================

		// Size of the scrollable area, with padding at the bottom
		scrollerInputContainer.setVirtualArea(this.screenWidth, currYPosition + vMargin * 2);
		// Set only now because the full height is known only after every row; the scroller was
		// created with -1. Example: a last y of 900 gives a virtual height of 940.
		scroller.setVirtualHeight(currYPosition + vMargin * 2);

		// =============================================================================

		gameServer.addBehaviour(this.vibeServer);
		gameServer.addBehaviour(this.soundServer);
	}

	/**
	 * Builds one labelled on/off row at currYPosition and returns its height; the caller adds that
	 * height and its own margin. The label sits vPadding down, the selector one font height plus
	 * two paddings down, and the touch area covers the selector with vPadding above and below. The
	 * height is fh + vPadding + selector height + vPadding, so a font 24 high and a selector 40
	 * high give 84. buttonIndex is sent with SELECTED_BUTTON_CHANGED on release.
	 */
	private int addOnOffSetting( String name, int labelStringId, BooleanAttribute setting, int msgPress, int msgRelease,
			int msgTurnOn, int msgTurnOff, BitmapFont font, int maxWidth, int currYPosition, int vPadding,
			TranslateInputContainerBehaviour scrollerInputContainer, int msgUnfocus, int buttonIndex ) {
		int deltaY = 0;

		final GameObject go = addGameObject(name);

		TextBehaviour textBehaviour = new TextBehaviour(
				getNewPositionAttribute(0, currYPosition + vPadding),
				0,
				0, getNewDimensionAttribute(this.screenWidth, font.getHeight()), 400,
				getNewBooleanAttribute(true), labelStringId, font, 1);
		textBehaviour.setReloadStrings(GameMessages.RELOAD_STRINGS);

		go.addBehaviour(textBehaviour);

		// deltaY now points just below the label and its padding, where the selector row begins.
		deltaY += font.getHeight() + vPadding;

		// Toggle selector
		{
			// Sets the shared setting on msgTurnOn or msgTurnOff and sends PROPERTY_CHANGED in
			// either case, which the settings saver listens for.
			SwitchBehaviour switchBeh = new SwitchBehaviour(setting, msgTurnOn, msgTurnOff, new SimpleMessageDescriptor(
					2, GameMessages.PROPERTY_CHANGED), new SimpleMessageDescriptor(2,
					GameMessages.PROPERTY_CHANGED), true);
			go.addBehaviour(switchBeh);

			// Draws the current value of the same setting, with 70 and 71 as its two string ids,
			// and uses msgPress and msgUnfocus for its look.
			SwitchSelectorBehaviour selector = new SwitchSelectorBehaviour(setting, 70, 71,
					getNewPositionAttribute((this.screenWidth - maxWidth) / 2, currYPosition + deltaY + vPadding),
					400, getNewBooleanAttribute(true), getNewDimensionAttribute(maxWidth,
							Assets.Buttons.side.getHeight()), msgPress, msgUnfocus, Assets.Buttons.side,
					Assets.Buttons.center, Assets.Fonts.arial24);
			selector.setReloadStrings(GameMessages.RELOAD_STRINGS);
			go.addBehaviour(selector);
		}

		// Touch behaviour

		// On release, send the message that flips the setting
		new EitherMessageAction(this, _alwaysTrue, 0, false, msgRelease, -10297, -10297, -10297, -10297, setting,
				new SimpleMessageDescriptor(2, msgTurnOff), new SimpleMessageDescriptor(
						2, msgTurnOn), null, go);

		// On release the area sends SELECTED_BUTTON_CHANGED with buttonIndex, then msgUnfocus,
		// then msgRelease; on press it sends msgPress. The release order lets the selection and
		// unfocus be sent before the action toggles the setting.
		InputBehaviour ib = new TouchInputBehaviour(_alwaysTrue, getNewPositionAttribute((this.screenWidth - maxWidth) / 2,
				currYPosition + deltaY), getNewDimensionAttribute(maxWidth, Assets.Buttons.side.getHeight() + 2 * vPadding),
				new MessageDescriptorBag().add(new SimpleMessageDescriptor(2,
						GameMessages.SELECTED_BUTTON_CHANGED, buttonIndex)) // Selected button
				// changed
		.add(new SimpleMessageDescriptor(2, msgUnfocus))
		.add(new SimpleMessageDescriptor(2, msgRelease)), new SimpleMessageDescriptor(
				2, msgPress));
		scrollerInputContainer.addInputBehaviour(ib);
		go.addBehaviour(ib);

		scrollerInputContainer.addInputBehaviour(ib);
		go.addBehaviour(ib);

		// The selector height and a final padding are added to the label part in deltaY to give
		// the row's full height.
		return deltaY + Assets.Buttons.side.getHeight() + vPadding;
	}

	/**
	 * Return whether the zone should be enabled or disabled
	 */
	@Override
	public boolean isEnabled() {
		// The settings zone is always enabled.
		return true;
	}

	/**
	 * Nothing is loaded here; sounds come from Assets.Sound through the SoundServer set up in
	 * internalInit.
	 */
	@Override
	public void loadSounds() {
	}

	/**
	 * Message identifiers specific to the settings zone
	 */
	public static class GameMessages {
		/**
		 * Every id is BASE plus an offset from 0 to 72, and the 53 offsets are all different, so
		 * the ids span 400 to 472; ids sent as literals elsewhere in the zone (such as 461) must
		 * match these values.
		 */
		public static final int BASE = 400;

		public static final int LANGUAGE_UP = BASE + 23;
		public static final int LANGUAGE_DOWN = BASE + 24;
		/**
		 * The settings saver saves on this id as well as on PROPERTY_CHANGED.
		 */
		public static final int LANGUAGE_CHANGED = BASE + 39;

		public static final int VOLUME_UP = BASE + 21;
		public static final int VOLUME_DOWN = BASE + 22;
		public static final int VOLUME_FOCUS = BASE + 66;
		public static final int VOLUME_UNFOCUS = BASE + 67;

		public static final int BUTTON_RESET_HIGHSCORE_DOWN = BASE + 34;
		public static final int BUTTON_RESET_HIGHSCORE_UP = BASE + 33;
		public static final int BUTTON_RESET_HIGHSCORE_UNFOCUS = BASE + 65;

		public static final int BUTTON_BACK_UP = BASE + 31;
		public static final int BUTTON_BACK_DOWN = BASE + 32;

		/** Generic UI messages */
		public static final int BUTTON_DOWN = BASE;
		/**
		 * Sent by every switch row and by the volume counter; the settings saver writes the
		 * settings when it arrives.
		 */
		public static final int PROPERTY_CHANGED = BASE + 38;
		/**
		 * Labels, selectors and the reset button call setReloadStrings with this id so they read
		 * their text again when it is sent.
		 */
		public static final int RELOAD_STRINGS = BASE + 37;
		public static final int FOCUS = BASE + 35;
		public static final int UNFOCUS = BASE + 36;
		/**
		 * 461; the back and reset buttons send this value as a literal, and TrackWheelInputManager
		 * is given this constant.
		 */
		public static final int SELECTED_BUTTON_CHANGED = BASE + 61;

		/**
		 * Each on/off setting uses five ids: ON and OFF for the switch, PRESSED and RELEASED from
		 * touch and track wheel, and UNFOCUS for the selector's look.
		 */
		public static final int SOUND_PROMPT_ON = BASE + 25;
		public static final int SOUND_PROMPT_OFF = BASE + 26;
		public static final int SOUND_PROMPT_PRESSED = BASE + 46;
		public static final int SOUND_PROMPT_RELEASED = BASE + 47;
		public static final int SOUND_PROMPT_UNFOCUS = BASE + 48;

		public static final int SOUND_ON = BASE + 27;
		public static final int SOUND_OFF = BASE + 28;
		public static final int SOUND_PRESSED = BASE + 49;
		public static final int SOUND_RELEASED = BASE + 50;
		public static final int SOUND_UNFOCUS = BASE + 51;

		public static final int VIBRATE_ON = BASE + 29;
		public static final int VIBRATE_OFF = BASE + 30;
		public static final int VIBRATE_PRESSED = BASE + 52;
		public static final int VIBRATE_RELEASED = BASE + 53;
		public static final int VIBRATE_UNFOCUS = BASE + 54;

		public static final int FLIPPERBUTTONS_ON = BASE + 40;
		public static final int FLIPPERBUTTONS_OFF = BASE + 41;
		public static final int FLIPPER_BUTTONS_PRESSED = BASE + 58;
		public static final int FLIPPER_BUTTONS_RELEASED = BASE + 59;
		public static final int FLIPPER_BUTTONS_UNFOCUS = BASE + 60;

		public static final int NUDGE_ON = BASE + 42;
		public static final int NUDGE_OFF = BASE + 43;
		public static final int NUDGE_PRESSED = BASE + 55;
		public static final int NUDGE_RELEASED = BASE + 56;
		public static final int NUDGE_UNFOCUS = BASE + 57;

		public static final int SHOW_CONTROL_HELP_ON = BASE + 44;
		public static final int SHOW_CONTROL_HELP_OFF = BASE + 45;
		public static final int SHOW_CONTROL_HELP_PRESSED = BASE + 62;
		public static final int SHOW_CONTROL_HELP_RELEASED = BASE + 63;
		public static final int SHOW_CONTROL_HELP_UNFOCUS = BASE + 64;

		public static final int FULLSCREEN_ON = BASE + 71;
		public static final int FULLSCREEN_OFF = BASE + 72;
		public static final int FULLSCREEN_PRESSED = BASE + 68;
		public static final int FULLSCREEN_RELEASED = BASE + 69;
		public static final int FULLSCREEN_UNFOCUS = BASE + 70;
	}

	public static class States {

		/**
		 * ALL and SINGLE both equal 1, so objects added with either one land in the zone's only
		 * state.
		 */
		public static final int ALL = 1;
		public static final int SINGLE = 1;

		public static final int NUM_STATES = 1;
	}
}
