/*
 * Builds the start-up zone, which shows a logo on a white screen and then hands over to another
 * zone. internalInit creates the graphics and input servers and a state controller, then adds game
 * objects for asset loading, message delay, splash graphics and zone loading, each tagged with the
 * state masks in which it is active. Message ids link these objects together. Message 113 drives
 * the state change to SPLASH_SCREEN and is also given to the asset loader. MAIN_ASSETS_LOADED is
 * named in the asset loader's descriptor and handed to the zone loader. MENU_ZONE_LOADED is named
 * in the zone loader's descriptor and triggers the controller's zone change.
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
import com.ralvetec.gameengine.behaviours.AssetLoaderBehaviour;
import com.ralvetec.gameengine.behaviours.DelayMessageBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.ZoneLoaderBehaviour;
import com.ralvetec.gameengine.behaviours.actions.ResetAction;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.RectangularAreaGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.SingleBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.servers.GraphicsServer;
import com.ralvetec.gameengine.behaviours.servers.InputServer;
import com.ralvetec.gameengine.behaviours.servers.SoundServer;
import com.ralvetec.gameengine.behaviours.servers.VibrationServer;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.utils.Rect2;

public class LoadingZone extends Zone {
	/**
	 * Bit-flag states: 1, 2 and 4 each take one bit, ALL is their OR (7), and NUM_STATES counts
	 * the three flags.
	 */
	static public class States {
		static public final int LOADING_SPLASH_ASSETS = 1;
		static public final int SPLASH_SCREEN = 2;
		static public final int LOADING_SCREEN = 4;
		static public final int ALL = 7;
		static public final int NUM_STATES = 3;
	}

	static public class GameMessages {
		/**
		 * Ids are offsets from 400. PINBALL_ZONE_LOADED and LANGUAGE_SELECTED both equal 408, so
		 * any check against one also matches the other.
		 */
		public static final int BASE = 400;
		static public final int SPLASH_ASSETS_LOADED = BASE + 5;
		static public final int HIDE_SPLASH = BASE + 6;
		static public final int MAIN_ASSETS_LOADED = BASE + 7;
		static public final int PINBALL_ZONE_LOADED = BASE + 8;
		static public final int LANGUAGE_SELECTED = BASE + 8;
		static public final int MENU_ZONE_LOADED = BASE + 9;
		static public final int BETA_ACCEPTED = BASE + 10;
		static public final int NOT_LOWRES = BASE + 11;
	}

	final AssetsLoader _loader;

	@Override
	public String getVersion() {
		return "1.0";
	}

	public LoadingZone(AssetsLoader loader, int maxVisibleWidth,
			int maxVisibleHeight) {
		// Passes the zone name, the loader, the three-state count and the full mask ALL for all
		// three mask arguments, along with the visible size.
		super("Loading", loader, null,
				LoadingZone.States.NUM_STATES,
				LoadingZone.States.ALL,
				LoadingZone.States.ALL,
				LoadingZone.States.ALL,
				maxVisibleWidth,
				maxVisibleHeight);

		_loader = loader;
	}

	IntAttribute currentBallScore;
	GameObject gameServer;
	SoundServer soundServer;
	VibrationServer vibeServer;
	ResetAction resetOnNewGame;

	protected synchronized void internalInit(int maxVisibleWidth, int maxVisibleHeight)
	throws GameEngineLoadingException
	{

		// Sets up a single layer with parallax 100 and one viewport that covers the whole maximum
		// visible area from the origin.
		graphics = new GraphicsServer(
				3,
				1, // layers
				new int[1], // layer2shadow
				new int[] { 100 }, // layerParallax
				new AboveLayer[1], // aboveLayers
				new Rect2[] { new Rect2(0, 0, maxVisibleWidth, maxVisibleHeight) }, // viewports
				this);

		// The input position attribute is built from the zone's viewport offsets.
		input = new InputServer(
				3,
				getNewPositionAttribute(_viewportOffsetX, _viewportOffsetY)
		);

		ballLevelCollection = new IntAttributeCollection();

		// The state controller.
		GameObject go = addGameObject("state controller", States.ALL);
		currentBallScore = getNewIntAttribute(0);
		gameStateAttr = getNewLongAttribute(-1);
		LongAttribute lastGameStateAttr = getNewLongAttribute(-1);
		// The current and the previous state are held in long attributes that both start at -1,
		// which is no valid flag combination.
		stateController = new StateControlerBehaviour(gameStateAttr, lastGameStateAttr);

		// From any state, message 113 switches to SPLASH_SCREEN.
		stateController.addStateChange(stateController.new StateChange(
				States.ALL, // fromStates,
				States.SPLASH_SCREEN, // toStates,
				0, // toMask,
				113,
				-10297, -10297, -10297, -10297));

		// HIDE_SPLASH moves only from SPLASH_SCREEN to LOADING_SCREEN, so it has no effect in
		// other states.
		stateController.addStateChange(stateController.new StateChange(
				States.SPLASH_SCREEN, // fromStates,
				States.LOADING_SCREEN, // toStates,
				0, // toMask,
				GameMessages.HIDE_SPLASH,
				-10297, -10297, -10297, -10297));

		// In any state, MENU_ZONE_LOADED triggers a zone-level change instead of a state switch.
		stateController.addStateChange(stateController.new ZoneStateChange(
				States.ALL, // fromStates,
				-101002,
				1,
				GameMessages.MENU_ZONE_LOADED,
				-10297, -10297, -10297, -10297));

		// The state controller must be on this object before the delay behaviour is added, which
		// holds back HIDE_SPLASH after SPLASH_ASSETS_LOADED.
		go.addBehaviour(stateController);

		// Some messages must be delayed
		go.addBehaviour(new DelayMessageBehaviour(GameMessages.SPLASH_ASSETS_LOADED, 1, getNewFloatAttribute(0), new SimpleMessageDescriptor(States.SPLASH_SCREEN, GameMessages.HIDE_SPLASH)));

		// The Gameplay server
		gameServer = addGameObject("gamestate", States.ALL, States.ALL, States.ALL);

		gameServer.addBehaviour(ballFactory);
		gameServer.addBehaviour(input);
		gameServer.addBehaviour(physics);

		// Setup the vibration/sound servers
		vibeServer = new VibrationServer(Assets.vibrator);
		gameServer.addBehaviour(vibeServer);
		soundServer = new SoundServer(GameEngine.getSoundPool());
		gameServer.addBehaviour(soundServer);

		// Add the graphics server
		go = addGameObject("graphics");
		go.addBehaviour(graphics);

		// On message 101 this action resets every behaviour added to it, here only the state
		// controller.
		resetOnNewGame = new ResetAction(this, 0, false, 101, 2, -10297, -10297, -10297);
		resetOnNewGame.add(stateController);

		// Add the assets loader
		go = addGameObject("asset loader", States.ALL);
		// Uses message 113, the same id that enters SPLASH_SCREEN, and its descriptor sends
		// MAIN_ASSETS_LOADED with the SPLASH_SCREEN mask.
		go.addBehaviour(new AssetLoaderBehaviour(_loader, 1, -1, 113, new SimpleMessageDescriptor(States.SPLASH_SCREEN, GameMessages.MAIN_ASSETS_LOADED)));

		// White background screen.
		go = addGameObject("white background", States.SPLASH_SCREEN);
		PositionAttribute position = getNewPositionAttribute(0, 0);
		DimensionAttribute size = getNewDimensionAttribute(0, 0);
		// Anchors a rectangle that takes its size from the maximum visible width and height, so
		// the white fill covers the screen.
		go.addBehaviour(new AnchoredPositionBehaviour(position, 5, getNewPositionAttribute(0, 0), 10, size, maxVisibleWidth, maxVisibleHeight));
		// Opaque white (colour 0xFFFFFF, alpha 0xFF) at z-order 250, shown only in SPLASH_SCREEN.
		go.addBehaviour(new RectangularAreaGraphicalBehaviour(position, 250, getNewBooleanAttribute(true), false, 0, size, 0xFFFFFF, 0xFF));

		// Display the logo
		go = addGameObject("ralvetec splash screen", States.SPLASH_SCREEN);
		// Starts at minus half the logo size so that the logo's centre sits on the anchor; a 256
		// by 128 logo starts at (-128, -64).
		position = getNewPositionAttribute(-Assets.Logos.ralveTec.getWidth() / 2, -Assets.Logos.ralveTec.getHeight() / 2);
		size = getNewDimensionAttribute(0, 0);
		go.addBehaviour(new AnchoredPositionBehaviour(position, 48, getNewPositionAttribute(0, 0), 192, size, maxVisibleWidth, maxVisibleHeight));
		// Z-order 300 is higher than the white background's 250.
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.Logos.ralveTec, Assets.Logos.ralveTec.getWidth(), Assets.Logos.ralveTec.getHeight(), 0, 0, true, getNewPositionAttribute(0, 0), null, 300, getNewBooleanAttribute(true), false, 0, position, 0));

		// Zone loader
		go = addGameObject("zone loader", States.ALL);
		// Loads GameEngine._zones[1] when MAIN_ASSETS_LOADED arrives and reports completion with
		// MENU_ZONE_LOADED.
		go.addBehaviour(new ZoneLoaderBehaviour(GameEngine._zones[1], GameMessages.MAIN_ASSETS_LOADED, new SimpleMessageDescriptor(States.SPLASH_SCREEN, GameMessages.MENU_ZONE_LOADED), Assets.dialogManager, null,
				new int[] {
						204,
						205,
						204,
						208,
						209,
				}));

		// Add the servers
		gameServer.addBehaviour(vibeServer);
		gameServer.addBehaviour(soundServer);
	}

	@Override
	public void loadSounds() {

	}

	@Override
	public boolean isEnabled() {
		// The zone is always enabled.
		return true;
	}

}
