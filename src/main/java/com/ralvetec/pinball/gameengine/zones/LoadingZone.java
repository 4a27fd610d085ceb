/*
 * Builds the start-up zone: a splash screen with two logos over a white rectangle, an asset
 * loader, and a loader for the zone held at index 1 of GameEngine._zones. internalInit creates the
 * graphics and input servers first, then the state controller, then game objects registered with
 * masks made from States bits. The state controller, the delay behaviour, the asset loader and the
 * zone loader are each built with message ids from GameMessages. The zone advances between states
 * as those messages are posted, rather than through direct calls between the objects.
 */
package com.ralvetec.pinball.gameengine.zones;

import com.ralvetec.gameengine.GameEngine;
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
import com.ralvetec.utils.Randomizer;
import com.ralvetec.utils.Rect2;

public class LoadingZone extends Zone
{

	/**
	 * The loader is passed to Zone and also kept in _loader, because internalInit later hands it
	 * to the asset loader behaviour.
	 */
	public LoadingZone(AssetsLoader loader, int maxVisibleWidth, int maxVisibleHeight) {
		super("Loading", loader, null, States.NUM_STATES, States.ALL, States.ALL, States.ALL, maxVisibleWidth, maxVisibleHeight);
		_loader = loader;
	}

//***** Zone overrides
	@Override
	public String getVersion()
	{
		return "1.0";
	}

	@Override
	protected synchronized void internalInit(int windowWidth, int windowHeight) {
		// One layer per counted state, one background colour entry left at 0 by the new array with
		// alpha 100, no above layer, and a clip rectangle covering the whole window given to
		// internalInit.
		graphics = new GraphicsServer( 
				States.NUM_STATES, // Layers
				1, // background colour count 
				new int[ 1 ], // background colours
				new int[] { 100 }, // background alphas
				new AboveLayer[] { null }, // above layers
				new Rect2[] { new Rect2( 0, 0, windowWidth, windowHeight ) },  // clipping rect
				this
				);
		input = new InputServer( States.NUM_STATES, getNewPositionAttribute( _viewportOffsetX, _viewportOffsetY ) );

		ballLevelCollection = new IntAttributeCollection();

	
//***** State control	
		GameObject stateControlObject = addGameObject( "state controller", States.ALL );

		currentBallScore = getNewIntAttribute( 0 );

		// Both attributes start at -1, which matches none of the States bits (1, 2 and 4).
		gameStateAttr = getNewLongAttribute( -1L );
		LongAttribute lastState = getNewLongAttribute( -1L );
		stateController = new StateControlerBehaviour( gameStateAttr, lastState );

		// This entry and the next two form the transition table. The first goes from any state to
		// SPLASH_SCREEN on message 113, the second from SPLASH_SCREEN to LOADING_SCREEN on
		// HIDE_SPLASH, and the third is a zone-level change on MENU_ZONE_LOADED. All three receive
		// the same four -10297.0f arguments.
		stateController.addStateChange( stateController.new StateChange( States.ALL, States.SPLASH_SCREEN, 0, 113, -10297.0f, -10297.0f, -10297.0f, -10297.0f ));
		stateController.addStateChange( stateController.new StateChange( States.SPLASH_SCREEN, States.LOADING_SCREEN, 0, GameMessages.HIDE_SPLASH, -10297.0f, -10297.0f, -10297.0f, -10297.0f ));
		stateController.addStateChange( stateController.new ZoneStateChange( States.ALL, -101002, 1, GameMessages.MENU_ZONE_LOADED, -10297.0f, -10297.0f, -10297.0f, -10297.0f ));
		stateControlObject.addBehaviour( stateController );
		// Built with SPLASH_ASSETS_LOADED, a zero delay attribute and a HIDE_SPLASH message
		// addressed to SPLASH_SCREEN. HIDE_SPLASH is the message the second transition above is
		// keyed on.
		stateControlObject.addBehaviour( new DelayMessageBehaviour(GameMessages.SPLASH_ASSETS_LOADED,1,getNewFloatAttribute( 0.0f ),new SimpleMessageDescriptor( States.SPLASH_SCREEN, GameMessages.HIDE_SPLASH)));
		
//***** Rest of game
		
		gameServer = addGameObject( "gamestate",  States.ALL, States.ALL, States.ALL );
		gameServer.addBehaviour( ballFactory );
		gameServer.addBehaviour( input );

		gameServer.addBehaviour( physics );

//***** Other servers
		vibeServer =  new VibrationServer( Assets.vibrator ); 
		gameServer.addBehaviour( vibeServer );
		soundServer = new SoundServer( GameEngine.getSoundPool() ); 
		gameServer.addBehaviour( soundServer );


//***** Graphics
		GameObject gameObject = addGameObject( "graphics" );
		gameObject.addBehaviour( graphics );
//***** New game reset action
		
		resetOnNewGame = new ResetAction( this, 0, false, 101, 2.0f, -10297.0f, -10297.0f, -10297.0f );
		resetOnNewGame.add( stateController );
		

//***** Load assets
		gameObject = addGameObject( "asset loader",  States.ALL );
		// Constructed for LOADING_SPLASH_ASSETS with a completion message of MAIN_ASSETS_LOADED
		// addressed to SPLASH_SCREEN. The zone loader below is given that same id, which links the
		// two.
		gameObject.addBehaviour( new AssetLoaderBehaviour(_loader,States.LOADING_SPLASH_ASSETS,-1,113,new SimpleMessageDescriptor( States.SPLASH_SCREEN, GameMessages.MAIN_ASSETS_LOADED )) );
	
//***** Splash screen
		// Randomly pick which logo is shown on top
		boolean ralvetecTop = false;
		// An even or odd result decides which logo goes on top; for example, 4 sets ralvetecTop to
		// true and 7 sets it to false.
		if((Randomizer.getRandom(1000)%2) == 0 ) {
			ralvetecTop = true;
		} else {
			ralvetecTop = false;
		}

		gameObject = addGameObject( "white background" , States.SPLASH_SCREEN);
		PositionAttribute splashPos = getNewPositionAttribute( 0, 0 );
		DimensionAttribute splashDim = getNewDimensionAttribute(0, 0);
		// splashPos and splashDim are the same attribute objects passed to the rectangle graphic
		// on the next line, which draws with colour 0xFFFFFF and alpha 0xFF.
		gameObject.addBehaviour( new AnchoredPositionBehaviour( splashPos, 5, getNewPositionAttribute( 0, 0 ),  10, splashDim, windowWidth, windowHeight ) );
		gameObject.addBehaviour( new RectangularAreaGraphicalBehaviour( splashPos, 250 , getNewBooleanAttribute( true ), false, 0, splashDim, 0xFFFFFF, 0xFF ) );

		GameObject splashGameObject = addGameObject( "ralvetec splash screen", States.SPLASH_SCREEN);
		// Minus half the logo width centres the logo horizontally on the anchor. The y multiplier
		// is -1 or 0, so a 200-pixel-high logo with ralvetecTop true gets a y offset of -200, one
		// full height above the anchor, and otherwise gets 0.
		splashPos = getNewPositionAttribute( (-Assets.Logos.ralveTec.getWidth() / 2), ((ralvetecTop ? -1 : 0)*(Assets.Logos.ralveTec.getHeight())) );
		splashDim = getNewDimensionAttribute(0, 0);
		splashGameObject.addBehaviour( new AnchoredPositionBehaviour( splashPos, 48, getNewPositionAttribute( 0, 0 ),  192, splashDim, windowWidth, windowHeight ) );
		splashGameObject.addBehaviour( new SingleBitmapGraphicalBehaviour( Assets.Logos.ralveTec, Assets.Logos.ralveTec.getWidth(), Assets.Logos.ralveTec.getHeight(), 0.0f,0.0f, true, getNewPositionAttribute(0.0f, 0.0f), null, 300, getNewBooleanAttribute( true ), false, 0, splashPos, 0 ) );

		splashGameObject = addGameObject( "mobigloo splash screen", States.SPLASH_SCREEN);
		// This uses the opposite multiplier to the ralvetec logo, so exactly one of the two logos
		// sits above the shared anchor.
		splashPos = getNewPositionAttribute( (-Assets.Logos.mobigloo.getWidth() / 2), ((ralvetecTop ? 0 : -1)*(Assets.Logos.mobigloo.getHeight())) );
		splashDim = getNewDimensionAttribute(0, 0);
		splashGameObject.addBehaviour( new AnchoredPositionBehaviour( splashPos, 48, getNewPositionAttribute( 0, 0 ),  192, splashDim, windowWidth, windowHeight ) );
		splashGameObject.addBehaviour( new SingleBitmapGraphicalBehaviour( Assets.Logos.mobigloo, Assets.Logos.mobigloo.getWidth(), Assets.Logos.mobigloo.getHeight(), 0.0f, 0.0f, true, getNewPositionAttribute(0.0f, 0.0f), null, 300, getNewBooleanAttribute( true ), false, 0, splashPos, 0 ) );
		

//***** Load next zone
		gameObject = addGameObject("zone loader",  States.ALL);
		// GameEngine._zones[1] is read at init time, so the array needs at least two slots by
		// then. The loader is given MAIN_ASSETS_LOADED, the asset loader's completion message, and
		// sends MENU_ZONE_LOADED to SPLASH_SCREEN, the message of the zone-level state change
		// above.
		ZoneLoaderBehaviour zoneLoader = new ZoneLoaderBehaviour( GameEngine._zones[1], GameMessages.MAIN_ASSETS_LOADED, new SimpleMessageDescriptor ( States.SPLASH_SCREEN, GameMessages.MENU_ZONE_LOADED ), Assets.dialogManager, null,new int[]{204, 205, 204} );
		gameObject.addBehaviour( zoneLoader );

//******Attach servers to game server object
		gameServer.addBehaviour( vibeServer );
		gameServer.addBehaviour( soundServer );	


	}

	@Override
	public void loadSounds() {
		// No sounds required at this stage	
	}
	
	@Override
	public boolean isEnabled()
	{
		return true;
	}

//***** Static classes	
	/**
	 * State flags used within this zone.
	 */
	public static class States
	{
		/**
		 * Each value is a single bit so they can be combined into masks. NUM_STATES is the number
		 * of states (3), not the highest bit value (4).
		 */
		public static final int LOADING_SPLASH_ASSETS = 1;
		public static final int SPLASH_SCREEN = 2; 
		public static final int LOADING_SCREEN = 4; 
		

		public static final int NUM_STATES = 3; // number of states

		/**
		 * 1 | 2 | 4 gives 7, the mask that matches every state in this zone.
		 */
		public static final int ALL = LOADING_SPLASH_ASSETS | SPLASH_SCREEN | LOADING_SCREEN;
	}

	public static class GameMessages
	{
		
		public static final int SPLASH_ASSETS_LOADED = 505;

		
		public static final int HIDE_SPLASH = 506;


		/**
		 * Every message id declared here lies just above BASE, in the range 505 to 511.
		 */
		public static final int BASE = 500;
		// Asset loading messages
		public static final int MAIN_ASSETS_LOADED = 507;

		public static final int PINBALL_ZONE_LOADED = 508;
		public static final int LANGUAGE_SELECTED = 508;
		public static final int MENU_ZONE_LOADED = 509;
		public static final int BETA_ACCEPTED = 510;
		public static final int NOT_LOWRES = 511;
	}

//***** Attributes and Fields -------------------------------------------------

	final AssetsLoader _loader;

	/**
	 * Built in internalInit with the state controller added to it.
	 */
	ResetAction resetOnNewGame;
		
	IntAttribute			currentBallScore;

	/**
	 * Object that holds the ball factory, input, physics, vibration and sound behaviours,
	 * registered with States.ALL for all three masks.
	 */
	GameObject				gameServer;
	VibrationServer			vibeServer;
	SoundServer				soundServer;

}
