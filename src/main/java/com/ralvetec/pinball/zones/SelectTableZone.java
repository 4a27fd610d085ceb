/*
 * Builds the table-selection menu zone inside internalInit: a scrolling list with one row per
 * table zone, back, resume and optional premium buttons, a dot-matrix title strip, a loading strip
 * and a high-score panel. The objects work together through integer message ids, so a touch or
 * track-wheel press sends messages that animations, attribute setters, the state controller and
 * zone loaders listen for. The state attribute moves between the three bit-flag States, and each
 * game object is added with state masks drawn from them. addTable builds one row per call and
 * relies on stateController, the asset loader object and the track-wheel array, which internalInit
 * creates before calling it.
 */
package com.ralvetec.pinball.zones;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.ObjectCreationException;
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
import com.ralvetec.gameengine.behaviours.RandomMessageBehaviour;
import com.ralvetec.gameengine.behaviours.StateControlerBehaviour;
import com.ralvetec.gameengine.behaviours.ZoneLoaderBehaviour;
import com.ralvetec.gameengine.behaviours.actions.ManagerRequestAction;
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
import com.ralvetec.gameengine.behaviours.graphical.SwitchBitmapGraphicalBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBehaviour;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBitmapButtonBehaviour;
import com.ralvetec.gameengine.behaviours.input.InputBehaviour;
import com.ralvetec.gameengine.behaviours.input.KeyInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.PinballListBehaviour;
import com.ralvetec.gameengine.behaviours.input.TouchInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TrackWheelUIInteractable;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptorBag;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.resumegame.CheckResumableGameStateBehaviour;
import com.ralvetec.gameengine.behaviours.resumegame.LoadResumeGameBehaviour;
import com.ralvetec.gameengine.behaviours.servers.GraphicsServer;
import com.ralvetec.gameengine.behaviours.servers.InputServer;
import com.ralvetec.gameengine.behaviours.servers.SoundServer;
import com.ralvetec.gameengine.behaviours.servers.VibrationServer;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.messages.TrackWheelInputManager;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.behaviours.AdBehaviour;
import com.ralvetec.pinball.behaviours.graphical.MatrixTitleDisplay;
import com.ralvetec.pinball.behaviours.graphical.ui.text.BestScoreTextBehaviour;
import com.ralvetec.pinball.behaviours.graphical.ui.text.TableSkillTextBehaviour;
import com.ralvetec.pinball.xinterface.analytics.AnalyticsBehaviour;
import com.ralvetec.utils.Rect2;

/**
 * Message ids and state bits live in nested constant classes. The servers that keep getting new
 * message mappings during setup are held in fields so every later step can extend them.
 */
public class SelectTableZone extends Zone {
	 /**
	  * Ids fall into two groups: values from 400 up, several built on BASE 400 (TABLE_SELECTION
	  * 500, PINBALL_NUMBER 540, PINBALL_NUMBER_STEP1 570), and low ids 80 to 97 for buttons and
	  * panels. Per-table ids are made at run time by adding a table id to a base, so table 3 uses
	  * 543 for PINBALL_NUMBER and 553 for PINBALL_TABLE_LOADED.
	  */
	 public static class GameMessages {
		 public static final int 	BASE 									= 400;
		
		 public static final int	TABLE_SELECTION 						= BASE + 100;
		 public static final int	PINBALL_TABLE_LOADED					= BASE + 150;
		 public static final int	HIDE_MATRIX_ANIM		    			= BASE + 110;
		 public static final int	TABLE_TITLE_OUTGOING_ANIM				= BASE + 120;
		 public static final int	PINBALL_ZONE_LOADED						= 408;
		 
		 /**
		  * The play flow adds the table id to this 540 base, and the state controller moves to
		  * LOADING_ZONE on tableId + 540.
		  */
		 public static final int 	PINBALL_NUMBER							= TABLE_SELECTION + 40;
		 public static final int 	PINBALL1_DELAYED						= 437;
		 public static final int 	TABLE_SELECTION_DELAYED 				= TABLE_SELECTION + 30;
		 public static final int 	TABLE_SELECTION_GENERIC 				= 439;
		 
		 /**
		  * Chained offsets: STEP1 is 570, PLAY_FOCUS 580 and PLAY_UNFOCUS 590.
		  */
		 public static final int 	PINBALL_NUMBER_STEP1	 				= PINBALL_NUMBER + 30;
		 public static final int 	PINBALL_PLAY_FOCUS		 				= PINBALL_NUMBER_STEP1 + 10;
		 public static final int 	PINBALL_PLAY_UNFOCUS	 				= PINBALL_PLAY_FOCUS + 10;
		 
		 /**
		  * The score and share ids are offsets from PINBALL_PLAY_FOCUS rather than from each other
		  * (600, 610, 620, 630), so changing PINBALL_PLAY_FOCUS shifts all six focus ids at once.
		  */
		 public static final int 	PINBALL_SCORE_FOCUS		 				= PINBALL_PLAY_FOCUS + 20;
		 public static final int 	PINBALL_SCORE_UNFOCUS	 				= PINBALL_PLAY_FOCUS + 30;
		 public static final int 	PINBALL_SHARE_FOCUS		 				= PINBALL_PLAY_FOCUS + 40;
		 public static final int 	PINBALL_SHARE_UNFOCUS	 				= PINBALL_PLAY_FOCUS + 50;
		 
		 public static final int 	SHOW_SCORES								= 80;
		 public static final int 	CLOSE_SCORES							= 81; 
		 public static final int 	BTN_CLOSE_SCORES_UP						= 82; 
		 public static final int 	HIGHSCORE_EXPANDED						= 83; 
		 public static final int 	BTN_CLOSE_SCORES_DOWN					= 84; 
		 public static final int 	BTN_RESUME_GAME_UP						= 85;
		 public static final int 	NO_RESUMABLE_GAME 						= 86; 
		 public static final int 	VALID_RESUMABLE_GAME					= 87;
		 public static final int 	BTN_RESUME_GAME_DOWN					= 88; 
		 public static final int 	BTN_GLOBAL_SCORE_UP		 				= 89;
		 public static final int 	BTN_GLOBAL_SCORE_DOWN	 				= 90;
		 public static final int 	SHOW_INTERCISTAL_AD 					= 91;
		 public static final int 	BTN_CLOSE_SCORES_UNFOCUS				= 92;
		 public static final int 	BTN_RESUME_UNFOCUS						= 93; 
		 /**
		  * Sent with a parameter that matches a track-wheel slot: 1 from the resume button, 0 from
		  * the back and premium buttons.
		  */
		 public static final int 	SELECTED_BUTTON_CHANGED 				= 94;
		 
		 public static final int 	BUTTON_PREMIUM_DOWN   					= 95;
		 public static final int 	BUTTON_PREMIUM_UNFOCUS					= 96;
		 public static final int 	BUTTON_PREMIUM_UP     					= 97;
		 
		 public static final int 	MOVE_MENU_IN							= 434;
		 public static final int 	BUTTON_BACK_MENU						= 433; 
 
		 public static final int 	SCROLLER_MOVE 							= 435;
		 public static final int 	START_LOADING_ANIM 						= 436;
		 
		 public static final int 	LOAD_ERROR								= 438;
		 
		 /**
		  * A base added to the row index k, not the table id, so row 0's share button sends 560
		  * and row 2's sends 562.
		  */
		 public static final int 	CHALLENGE								= 560;
	}
	
	 /**
	  * Each state is a single bit so a mask can name several: SELECT_TABLE 1, LOADING_ZONE 2,
	  * HIGHSCORES 4, ALL 7. NUM_STATES counts the bits and is passed to the zone, the graphics
	  * server and the input server.
	  */
	 public static class States {
		 public static final int NUM_STATES 				= 3;
		 public static final int SELECT_TABLE 				= 1 << 0;
		 public static final int LOADING_ZONE 				= 1 << 1;
		 public static final int HIGHSCORES 				= 1 << 2;
		 public static final int ALL 						= (SELECT_TABLE | LOADING_ZONE | HIGHSCORES);
	 }
	
	
	//game objects which are accessed several times
	IntAttribute 						currentBallScore;
	/**
	 * Created with States.ALL in every mask slot, and carries the ball factory, input, physics,
	 * vibration and sound behaviours.
	 */
	GameObject							gameServer;
	
	/**
	 * Registered with stateController on message 101 right after it is created; nothing else in
	 * this file adds to it.
	 */
	ResetAction							resetOnNewGame;
	/**
	 * Kept as fields because internalInit adds more message-to-feedback mappings to both servers
	 * as each button is built, up to the end of setup.
	 */
	SoundServer 						soundServer;
	VibrationServer 					vibeServer;
	/**
	 * Received at construction and handed only to the AdBehaviour built in internalInit.
	 */
	String 								_publisherId;
	
	/**
	 * Only records the publisher id; every game object is built later in internalInit, which
	 * receives the actual width and height.
	 */
	public SelectTableZone(AssetsLoader zoneAssets, final int maxVisibleWidth, final int maxVisibleHeight,final String publisherId) { 
		super("SelectTable", zoneAssets, null, States.NUM_STATES, States.ALL, States.ALL, 1, maxVisibleWidth, maxVisibleHeight);		
		_publisherId = publisherId;
	}
	
	@Override
	public String getVersion() {
		return "1.0";
	}
	/**
	 * Order matters here: stateController must exist before addTable adds per-table transitions,
	 * and addTable fills the track-wheel slots from 2 on before slots 0 and 1 are set and the
	 * array goes to the manager. Locals such as size, topLeft, pos and bottomPos are reassigned
	 * several times; each behaviour or action keeps the attribute object it received. Exceptions
	 * from SetAttributeAction and MessageAction are caught and printed so setup goes on, while
	 * GameEngineLoadingException reaches the caller.
	 */
	@Override 
	protected synchronized void internalInit(final int w, final int h) throws GameEngineLoadingException {
		// create a graphics server
		graphics = new GraphicsServer(States.NUM_STATES, 1, new int[] { 0 }, new int[] { 100 },
				new AboveLayer[1], new Rect2[] { new Rect2(0, 0, w, h) }, this);

		// a place to remember the current input coordinates
		this.input = new InputServer( States.NUM_STATES, getNewPositionAttribute(_viewportOffsetX, _viewportOffsetY));
		
		ballLevelCollection = new IntAttributeCollection();
		
		//add in the state controller
		GameObject stateControllerObject = addGameObject("state controller", States.ALL);
		// gameStateAttr and previousState start at -1, which is none of the single-bit values 1, 2
		// or 4 that a State takes.
		currentBallScore = getNewIntAttribute(0);
		gameStateAttr = getNewLongAttribute(-1);		
		LongAttribute previousState = getNewLongAttribute(-1);		
		// Each StateChange names the states it applies in, the target state and the message id
		// that triggers it. For example, SELECT_TABLE goes to HIGHSCORES on SHOW_SCORES and back
		// on CLOSE_SCORES, and LOADING_ZONE falls back to SELECT_TABLE on LOAD_ERROR. The
		// per-table transitions into LOADING_ZONE and into each table zone are added by addTable.
		stateController = new StateControlerBehaviour( gameStateAttr, previousState);
		// Messages 113 and 114 both lead from any state to SELECT_TABLE; the same two ids also
		// drive the resume check, the ad and the score-text reload further down. The 434 on the
		// first entry equals GameMessages.MOVE_MENU_IN.
		stateController.addStateChange(stateController.new StateChange(States.ALL, States.SELECT_TABLE, 434, 113, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(States.ALL, States.SELECT_TABLE, 0, 114, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(States.SELECT_TABLE, States.LOADING_ZONE , 0, GameMessages.BTN_RESUME_GAME_UP, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(States.SELECT_TABLE, States.HIGHSCORES, 0, GameMessages.SHOW_SCORES, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(States.HIGHSCORES, States.SELECT_TABLE, 0, GameMessages.CLOSE_SCORES, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new StateChange(States.LOADING_ZONE, States.SELECT_TABLE, 0, GameMessages.LOAD_ERROR, -10297, -10297, -10297, -10297));
		// Two back transitions from any state: message 100, which the hardware back key sends on
		// this screen, and 722, which the on-screen back button sends on release.
		stateController.addStateChange(stateController.new BackStateChange(States.ALL, -101002, 100, -10297, -10297, -10297, -10297));
		stateController.addStateChange(stateController.new BackStateChange(States.ALL, -101002, 722, -10297, -10297, -10297, -10297));
		stateControllerObject.addBehaviour(stateController);
		
		//add a game server
		gameServer = addGameObject("gamestate", States.ALL, States.ALL, States.ALL);
		gameServer.addBehaviour (ballFactory);		
		gameServer.addBehaviour(input);
		
		//add server used for physics calculations
		gameServer.addBehaviour(physics);
	    
		// START_LOADING_ANIM and SHOW_SCORES get vibration and sound here; each button adds its
		// own release id further down.
		vibeServer = new VibrationServer(Assets.vibrator);
		vibeServer.addVibeMessage(GameMessages.START_LOADING_ANIM, 30);
		vibeServer.addVibeMessage(GameMessages.SHOW_SCORES, 30);
				
		gameServer.addBehaviour(vibeServer);
		
		soundServer = new SoundServer(GameEngine.getSoundPool());
		soundServer.addSoundMessage(GameMessages.START_LOADING_ANIM, Assets.Sound.MENU_SELECTED);
		soundServer.addSoundMessage(GameMessages.SHOW_SCORES, Assets.Sound.MENU_SELECTED);
		
		gameServer.addBehaviour(soundServer);
		//key listener for the select table screen
		GameObject go = addGameObject("Key listener");
		
		KeyInputBehaviour keyBeh = new KeyInputBehaviour(getNewBooleanAttribute(true));
		// On the select screen the back key sends 100, the id of the first BackStateChange.
		keyBeh.addOnKeyDownMessage(InputServer.Keys.HW_BACK_BUTTON, new SimpleMessageDescriptor(2, 100));
		go.addBehaviour(keyBeh);		
		
		//key listener for the highscore screen
		go = addGameObject("Key listener for highscore screen", States.HIGHSCORES);
		
		KeyInputBehaviour keyBeh1 = new KeyInputBehaviour(getNewBooleanAttribute(true));
		// Under HIGHSCORES the back key sends BTN_CLOSE_SCORES_UP, the same id as the close
		// button. It therefore runs the same collapse animation and reaches SELECT_TABLE only once
		// CLOSE_SCORES arrives at its end.
		keyBeh1.addOnKeyDownMessage(InputServer.Keys.HW_BACK_BUTTON, new SimpleMessageDescriptor(2, GameMessages.BTN_CLOSE_SCORES_UP));
		go.addBehaviour(keyBeh1);	
		
		
		//graphics server object
		go = addGameObject("graphics");
	    go.addBehaviour(graphics);
	    
	    resetOnNewGame = new ResetAction(this, 0, false, 101, 1.0f, -10297, -10297, -10297);
	    resetOnNewGame.add (stateController);	    
	    
	    //background
	    go = addGameObject("menu background");
		PositionAttribute pos = getNewPositionAttribute(0, 0);
		// Screen-sized background bitmap drawn at z order 90; the random translate behaviour takes
		// its bounds, timer and direction from Assets.MovingBackground.
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.Menu.menu, screenWidth, screenHeight,0,0, true, Assets.MovingBackground.offset, null, 90, getNewBooleanAttribute(true), false, 0, pos , 0));
		go.addBehaviour(new RandomTranslatePositionAnimationBehaviour( Assets.MovingBackground.minX, Assets.MovingBackground.minY,  Assets.MovingBackground.maxX, Assets.MovingBackground.maxY,  Assets.MovingBackground.offset,  Assets.MovingBackground.animateTimer,  Assets.MovingBackground.delay,  Assets.MovingBackground.movDir,  Assets.MovingBackground.targetX,  Assets.MovingBackground.targetY));

		// These two-element arrays are indexed by _df and hold a pair of layout values each;
		// matrixHeight is the height of the title strip, 72 or 36.
		int[] matrixHeight = new int [2];
		matrixHeight[0] = 72;
		matrixHeight[1] = 36;	
		
		//the title
		go = addGameObject("title");
	    //add the matrix
	    go.addBehaviour(new MatrixTitleDisplay(802 ,Assets.matrix   , Assets.matrixBottom,  Assets.Fonts.scoreFont, 36, getNewBooleanAttribute(true), getNewPositionAttribute(0,0), getNewDimensionAttribute(w, matrixHeight[_df]), -1));
	    
	    // y of the text sliding through the strip: 72 / 2 - 18 = 18 for _df 0 and 36 / 2 - 18 = 0
	    // for _df 1. matrixAnimTime is the length of every slide in the strip and of the per-table
	    // delay in addTable.
	    final int MATRIX_TEXT_POSITION = (matrixHeight[_df] / 2) - 18;
	    final float matrixAnimTime = 0.3f;
	    
	    PositionAttribute insPos = getNewPositionAttribute(0, 0);
	    DimensionAttribute insSize = getNewDimensionAttribute(screenWidth, Assets.Fonts.scoreFont.getHeight());
	    BooleanAttribute insVisible = getNewBooleanAttribute(true);
 
	    
	    // Title text is string 60, visible through insVisible, and shares insPos with both slide
	    // animations that follow.
	    TextBehaviour textselectTable = new TextBehaviour(insPos, 0, 0, insSize, 806, insVisible, 60, Assets.Fonts.scoreFont, 1);
	    textselectTable.setMakeEven(true);
		go.addBehaviour(textselectTable);
	    
		// On 113 the title slides from x = screenWidth plus its own text width to 0; on 150 it
		// slides from 0 to the negative of that distance, so both trips cover the same span.
		PositionAnimationBehaviour posAnim = new PositionAnimationBehaviour(  screenWidth + Assets.Fonts.scoreFont.getExtent(getString(60)),MATRIX_TEXT_POSITION,0,MATRIX_TEXT_POSITION,113,matrixAnimTime, insPos, getNewFloatAttribute(0), 0, null);
		go.addBehaviour(posAnim);

		// The slide-out ends by sending HIDE_MATRIX_ANIM, which the action below uses to set
		// insVisible to 0.
		PositionAnimationBehaviour posAnim2 = new PositionAnimationBehaviour(0 ,MATRIX_TEXT_POSITION,  -(screenWidth + Assets.Fonts.scoreFont.getExtent(getString(60))),MATRIX_TEXT_POSITION, 150,matrixAnimTime, insPos, getNewFloatAttribute(0), 0, new SimpleMessageDescriptor(2, GameMessages.HIDE_MATRIX_ANIM));
		go.addBehaviour(posAnim2);
		
		try {
			// The result is not stored; only what the constructor does with this zone takes
			// effect.
			new SetAttributeAction(this, "hide the select table text when the outgoing animation is done", 0, false, GameMessages.HIDE_MATRIX_ANIM, -10297, -10297, -10297, -10297, insVisible, new float[] { 0 }, null);
		} catch (ObjectCreationException e) {
			e.printStackTrace();
		}

		// loadingMatrixExtraHeight is the y where the loading strip's bottom edge ends, 180 or
		// 108; loadingOffset is the y of the loading text, 108 or 54.
		int[] loadingMatrixExtraHeight = new int [2];
		loadingMatrixExtraHeight[0] = 180;
		loadingMatrixExtraHeight[1] = 108;		
		
		int[] loadingOffset = new int [2];
		loadingOffset[0] = 108;
		loadingOffset[1] = 54;			
		
	    //Loading please wait matrix
	    go = addGameObject("Loading please wait", States.LOADING_ZONE); 
	    
	    textselectTable.setMakeEven(true);
		go.addBehaviour(textselectTable);
	    
	    PositionAttribute loadingPos = getNewPositionAttribute(0, 0);
	    // The loading text box is exactly as wide as string 12 drawn in scoreFont.
	    DimensionAttribute loadingSize = getNewDimensionAttribute(Assets.Fonts.scoreFont.getExtent(getString(12)), Assets.Fonts.scoreFont.getHeight());
	    
	    TextBehaviour textLoading = new TextBehaviour(loadingPos, 0, 0, loadingSize, 926, getNewBooleanAttribute(true), 12, Assets.Fonts.scoreFont, 1);
	    textLoading.setMakeEven(true);
		go.addBehaviour(textLoading);		
		
		// On START_LOADING_ANIM the loading text travels from half its width beyond the right edge
		// to half its width beyond the left edge, taking 1 instead of matrixAnimTime. With a
		// 200-wide text on a 480-wide screen it runs from 580 to -100.
		PositionAnimationBehaviour loadingAnim = new PositionAnimationBehaviour(  screenWidth+( Assets.Fonts.scoreFont.getExtent(getString(12)) / 2),loadingOffset[_df] ,-( Assets.Fonts.scoreFont.getExtent(getString(12)) / 2),loadingOffset[_df], GameMessages.START_LOADING_ANIM,1, loadingPos, getNewFloatAttribute(0), 0.3f, null, true);
		go.addBehaviour(loadingAnim);		
		
	    //matrix for the loading screen
	    DimensionAttribute size = getNewDimensionAttribute(0, 0);
	    // The strip grows from height 0 to loadingMatrixExtraHeight - matrixHeight: 180 - 72 = 108
	    // for _df 0, 108 - 36 = 72 for _df 1.
	    go.addBehaviour(new SizeAnimationBehaviour(screenWidth, 0, screenWidth, loadingMatrixExtraHeight[_df] - matrixHeight[_df], GameMessages.START_LOADING_ANIM, 0.3f, size, getNewFloatAttribute(0), 0));
	    
	    //add the matrix
	    go.addBehaviour (new BitmapFillBehaviour(Assets.matrix, size,0, 0,null,925, getNewBooleanAttribute(true),getNewPositionAttribute(0, matrixHeight[_df] - 2)));		
	    // The fill starts at matrixHeight - 2, so moving the bottom bitmap from 70 to 178 for _df
	    // 0 keeps it on the strip's lower edge as the fill grows by 108.
	    PositionAttribute bottomPos = getNewPositionAttribute(0, 0);
		go.addBehaviour(new BitmapFillBehaviour(Assets.matrixBottom, getNewDimensionAttribute(screenWidth, Assets.matrixBottom.getHeight()),0, 0,null,925, getNewBooleanAttribute(true),bottomPos));
		go.addBehaviour(new PositionAnimationBehaviour(0 ,matrixHeight[_df] - 2,0,loadingMatrixExtraHeight[_df] - 2,GameMessages.START_LOADING_ANIM,0.3f, bottomPos, getNewFloatAttribute(0), 0, new SimpleMessageDescriptor(2, GameMessages.HIGHSCORE_EXPANDED)));
		
	    
	    //dimmer for loading
	    go = addGameObject("loading dimmer", States.LOADING_ZONE);
	 	// Black area under the strip while loading, h - matrixHeight tall and starting at
	 	// matrixHeight, so the strip and its loading text stay visible above it.
	 	go.addBehaviour (new RectangularAreaGraphicalBehaviour(getNewPositionAttribute(0, matrixHeight[_df]), 900, getNewBooleanAttribute(true), false, 0,getNewDimensionAttribute(w, h-matrixHeight[_df]), 0xFF000000, 100));	    		
	    
	    //row height of each pinball table
		final int rowHeight = fi(212);	
	    
	    //dimmer behind the table list
		go = addGameObject("dimmer");
		// Full-screen black area behind the table list, with 160 where the loading cover passes
		// 100.
		go.addBehaviour (new RectangularAreaGraphicalBehaviour(getNewPositionAttribute(0, 0), 100, getNewBooleanAttribute(true), false, 0,getNewDimensionAttribute(w, h), 0xFF000000, 160));
		
		//the tables to list and which of them are teasers
		int[] zones = GameEngine.Settings.appSpecific.getTableZones();
		// Row order follows zones; teasers may be null, and addTable checks for that before
		// indexing it.
		boolean[] teasers = GameEngine.Settings.getZoneTeasers();
		
		//focus and visible attributes
		BooleanAttribute[] focusVisible = new BooleanAttribute[zones.length];	
		BooleanAttribute[] animVisible = new BooleanAttribute[zones.length];
		
		// Only row 0 starts with focusVisible true, so only the first row shows its highlight and
		// buttons at first; every name strip starts hidden.
		for ( int i = 0; i < focusVisible.length; i++) {
			focusVisible[i] = getNewBooleanAttribute(i == 0);
			animVisible[i] = getNewBooleanAttribute (false);
		}
						
		// Resume press: a press reports slot 1 through SELECTED_BUTTON_CHANGED and sends
		// BTN_RESUME_GAME_DOWN. A release unfocuses, sends BTN_RESUME_GAME_UP, which moves to
		// LOADING_ZONE and runs the resume loader, and starts the loading strip. The unfocus
		// descriptor on its own is for the track wheel.
		final MessageDescriptor msgResumeDown = new MessageDescriptorBag()
						.add(new SimpleMessageDescriptor(2, GameMessages.SELECTED_BUTTON_CHANGED , 1))
						.add(new SimpleMessageDescriptor(2, GameMessages.BTN_RESUME_GAME_DOWN));
		final MessageDescriptor msgResumeUp = new MessageDescriptorBag()
						.add(new SimpleMessageDescriptor(2, GameMessages.BTN_RESUME_UNFOCUS))
						.add(new SimpleMessageDescriptor(2, GameMessages.BTN_RESUME_GAME_UP))
						.add(new SimpleMessageDescriptor(2, GameMessages.START_LOADING_ANIM));
		final MessageDescriptor msgResumeUnfocus = new SimpleMessageDescriptor(2, GameMessages.BTN_RESUME_UNFOCUS);
				
		
		//resume from last stage		
		go = addGameObject("resume button", States.ALL, States.ALL, States.SELECT_TABLE );
		
		//create the visble attribute but initialise it to not being visible
		BooleanAttribute visible = getNewBooleanAttribute(false);
		// Same attribute as visible, so track-wheel slot 1 follows whether the resume button is
		// shown.
		BooleanAttribute resumableGame = visible;
		// Resume takes the right half and back the left half, both just under the strip at
		// matrixHeight + 2.
		PositionAttribute resumePos = getNewPositionAttribute(w / 2, matrixHeight[_df]+2);
		DimensionAttribute resumeSize = getNewDimensionAttribute(w / 2, Assets.Buttons.b2side.getHeight());
		go.addBehaviour(new TextBitmapButtonBehaviour(resumePos,902,visible,resumeSize,63, Assets.Fonts.arial24,
					GameMessages.BTN_RESUME_GAME_DOWN, GameMessages.BTN_RESUME_UNFOCUS, 
								Assets.Buttons.b2side, Assets.Buttons.b2center, 
									Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
		go.addBehaviour (new TouchInputBehaviour(visible, resumePos , resumeSize, msgResumeUp , msgResumeDown));	
					
		// On BTN_RESUME_GAME_UP it loads Assets.resumableGameState, with the given dialog title
		// and text for the case with nothing to resume.
		go.addBehaviour(new LoadResumeGameBehaviour(GameMessages.BTN_RESUME_GAME_UP,Assets.resumableGameState, "Oops!", "There is no game to resume",null, Assets.dialogManager ));
		
		// Checks the saved state whenever 113 or 114 arrives and answers VALID_RESUMABLE_GAME or
		// NO_RESUMABLE_GAME; those answers set the resume button's visibility here and the back
		// button's width below.
		final CheckResumableGameStateBehaviour checkRes  = new CheckResumableGameStateBehaviour(Assets.resumableGameState, new SimpleMessageDescriptor(2, GameMessages.VALID_RESUMABLE_GAME), new SimpleMessageDescriptor(2, GameMessages.NO_RESUMABLE_GAME));
		checkRes.addMessageToCheckOn(113);
		checkRes.addMessageToCheckOn(114);
		go.addBehaviour(checkRes);		

		try {
			new SetAttributeAction(this, "hide resume buttton", 0, false, GameMessages.NO_RESUMABLE_GAME, -10297, -10297, -10297, -10297, visible, new float[] { 0 }, null);
			new SetAttributeAction(this, "show resume buttton", 0, false, GameMessages.VALID_RESUMABLE_GAME, -10297, -10297, -10297, -10297, visible, new float[] { 1 }, null);
		} catch (ObjectCreationException e) {
			e.printStackTrace();
		}
		
		vibeServer.addVibeMessage (GameMessages.BTN_RESUME_GAME_UP, 30);
		soundServer.addSoundMessage (GameMessages.BTN_RESUME_GAME_UP, Assets.Sound.MENU_SELECTED);
		
		// Back press reports slot 0 and sends 721. A release sends 782 and then 722, the
		// BackStateChange trigger, and 782 alone is the unfocus descriptor. 721 and 782 are also
		// the button's own down and unfocus ids.
		final MessageDescriptor msgBackDown = new MessageDescriptorBag()
		.add(new SimpleMessageDescriptor(2, GameMessages.SELECTED_BUTTON_CHANGED , 0))		
		.add(new SimpleMessageDescriptor(2, 721));
		final MessageDescriptor msgBackUp = new MessageDescriptorBag()
			.add(new SimpleMessageDescriptor(2, 782))		
			.add(new SimpleMessageDescriptor(2, 722));
		final MessageDescriptor msgBackUnfocus = new SimpleMessageDescriptor(2, 782); 
		
		go = addGameObject("back button", States.ALL ,States.ALL , States.SELECT_TABLE);
		PositionAttribute topLeft = getNewPositionAttribute(0,matrixHeight[_df]+2);
		// From here size is the back button's dimension; the loading strip keeps the attribute it
		// was given earlier.
		size = getNewDimensionAttribute(w/2, Assets.Buttons.b2side.getHeight());		
		TextBitmapButtonBehaviour button = new TextBitmapButtonBehaviour(topLeft,902,getNewBooleanAttribute(true),size,
				14,Assets.Fonts.arial24,
					721,782,
								Assets.Buttons.b2side,Assets.Buttons.b2center,
									Assets.Buttons.b2sideFocus,Assets.Buttons.b2centerFocus);

		go.addBehaviour(button);
		
		//focus is only set on non-touch devices
		if (!GameEngine.Settings.isTouchDevice()) {
			// The back button fills slot 0 of the track-wheel array and the manager starts at
			// index 0, so it begins focused on devices without touch.
			button.setFocus(true);
		}
		

		// This local named input hides the zone's input field for the rest of the method.
		InputBehaviour input = new TouchInputBehaviour(getNewBooleanAttribute(true), topLeft , size , msgBackUp , msgBackDown); 
		go.addBehaviour(input);
		
		//the back button takes the full width when there is no game to resume
		try {
			// The back button widens to w on NO_RESUMABLE_GAME and narrows to w / 2 on
			// VALID_RESUMABLE_GAME, e.g. 480 or 240 on a 480-wide screen, covering the half the
			// resume button leaves.
			new SetAttributeAction(this, "hide resume buttton", 0, false, GameMessages.NO_RESUMABLE_GAME, -10297, -10297, -10297, -10297, size, new float[] { w, Assets.Buttons.b2side.getHeight()  }, null);
			new SetAttributeAction(this, "show resume buttton", 0, false, GameMessages.VALID_RESUMABLE_GAME, -10297, -10297, -10297, -10297, size, new float[] { w/2, Assets.Buttons.b2side.getHeight()  }, null);
		} catch (ObjectCreationException e) {
			e.printStackTrace();
		}
		

		vibeServer.addVibeMessage (722, 30);
		soundServer.addSoundMessage (722, Assets.Sound.MENU_SELECTED);
		
		final MessageDescriptor msgPremiumDown = new MessageDescriptorBag()
				.add(new SimpleMessageDescriptor(2, GameMessages.SELECTED_BUTTON_CHANGED , 0))		
				.add(new SimpleMessageDescriptor(2, GameMessages.BUTTON_PREMIUM_DOWN));
				
		final MessageDescriptor msgPremiumUp = new MessageDescriptorBag()
				.add(new SimpleMessageDescriptor(2, GameMessages.BUTTON_PREMIUM_UNFOCUS))		
				.add(new SimpleMessageDescriptor(2, GameMessages.BUTTON_PREMIUM_UP));
		
		// Shown only when not premium and _df is 0, as a full-width row under back and resume; the
		// scroller top below tests the same condition. Its release id, BUTTON_PREMIUM_UP, fires
		// manager request 6.
		if (!GameEngine.Settings.isPremium() && _df == 0) {
			go = addGameObject("premium button", States.ALL ,States.ALL , States.SELECT_TABLE);
			topLeft = getNewPositionAttribute(0, matrixHeight[_df]+2 + Assets.Buttons.b2center.getHeight() + 2  );
			size = getNewDimensionAttribute(w, Assets.Buttons.b2side.getHeight());
			TextBitmapButtonBehaviour button1 = new TextBitmapButtonBehaviour(topLeft,902,getNewBooleanAttribute(true),size, GameEngine.Settings.appSpecific.getSelectTableGetPremiumButtonLabel(), Assets.Fonts.arial24,
						GameMessages.BUTTON_PREMIUM_DOWN, GameMessages.BUTTON_PREMIUM_UNFOCUS,
								Assets.Buttons.b2side, Assets.Buttons.b2center,
									Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus);
			go.addBehaviour(button1);
			
			InputBehaviour input1 = new TouchInputBehaviour(getNewBooleanAttribute(true), topLeft , size , msgPremiumUp , msgPremiumDown); 
			go.addBehaviour(input1);
			
			new ManagerRequestAction (this, _alwaysTrue, 0, GameMessages.BUTTON_PREMIUM_UP, -10297, -10297, -10297, -10297,6, 0, 0, 0,0);
		}
		
		// The ad starts hidden, and show and hide ids are registered only when ads are supported
		// and the app is not premium. Its height still goes into the list's scroll height in every
		// case.
		final BooleanAttribute adVisible = getNewBooleanAttribute(false);
		AdBehaviour ad = new AdBehaviour(Assets.adProvider, adVisible, getNewFloatAttribute(0), GameEngine.Settings.getScreenDensity(), GameEngine.Settings.getAdWidthDip(), GameEngine.Settings.getAdHeightDip(), _publisherId);		
		
		go = addGameObject("ad");
		go.addBehaviour(ad);
		
		
		if (GameEngine.Settings.supportsAds() && !GameEngine.Settings.isPremium()) { 
			// Shown on 113 and 114, the ids that also return the zone to SELECT_TABLE, and hidden
			// on 117.
			ad.registerShowAdMessage(113, 999999);
			ad.registerShowAdMessage(114, 999999);

			ad.registerHideAdMessage(117);
		}
		
		int adHeightPadding = ad.getHeight();
		
		go = addGameObject("scroller", States.ALL, States.ALL, States.SELECT_TABLE);
		
		// List top is matrixHeight + 2, plus one button row and 2, plus another row when the
		// premium button exists. For _df 0 with 60-pixel buttons that is 72 + 2 + 60 + 2 = 136, or
		// 198 with the premium row.
		int i= matrixHeight[_df]+2 + Assets.Buttons.b2center.getHeight() + 2;
		PositionAttribute scrollerPos = getNewPositionAttribute(0,i + ((GameEngine.Settings.isPremium() || _df == 1) ? 0 : Assets.Buttons.b2center.getHeight() + 2 )); 
		PositionAttribute trans = getNewPositionAttribute(0,0); 
		// Reaches from the list top to the bottom of the screen.
		DimensionAttribute scrollerSize = getNewDimensionAttribute(screenWidth, screenHeight - scrollerPos.y);		
		final Scroller scroller = new Scroller (
				300, getNewBooleanAttribute(true), scrollerPos, scrollerSize,
				trans, GameMessages.SCROLLER_MOVE,
				Assets.Scrollbar.top, Assets.Scrollbar.middle, Assets.Scrollbar.bottom);	
		
		// One rowHeight per zone plus the ad height; 5 zones at 212 with a 50-pixel ad give 1110.
		scroller.setVirtualHeight(zones.length * rowHeight + adHeightPadding);
		go.addBehaviour(scroller);
		
		// Shares position, size and the trans offset with the Scroller and the list, so all three
		// move together.
		go.addBehaviour(new ScrollerEnd(800, getNewBooleanAttribute(true), scrollerPos, scrollerSize,
				trans));
		
		// Receives focusVisible, the same array each row's highlight and buttons use for
		// visibility, and moves on SCROLLER_MOVE like the scroller.
		PinballListBehaviour pinballList = new PinballListBehaviour(
        		getNewBooleanAttribute(true), scrollerPos, scrollerSize,
        		null, null, zones.length,  rowHeight,
        		screenWidth-8,
				scroller.getVirtualHeight(), trans,
				focusVisible);
    	pinballList.setMoveMessage(GameMessages.SCROLLER_MOVE);
    	go.addBehaviour(pinballList);
		    
    	//loader for the table zones
    	
    	GameObject assetLoader =  addGameObject("asset loader", States.ALL);
    	
    	// Error codes handed to every table's ZoneLoaderBehaviour.
    	int[] errors = new int[5];
    	
    	errors[0] = 204;
    	errors[1] = 205;
    	errors[2] = 204;    	
    	errors[3] = 208;  
    	errors[4] = 209;    	
    	
    	// Rows use z order 400 for the icon and text, 401 for the highlight, 399 for the shadow
    	// and 410 for buttons. rowWidth narrows by 12 when the virtual height exceeds the visible
    	// height, that is, when the list has to scroll.
    	int rowZOrder = 400;
    	int rowWidth = screenWidth;
    	if (scroller.getVirtualHeight() > scrollerSize.height) {
    		rowWidth -= 12;
    	}
    	
    	int [] shadowSize = new int [2];
    	shadowSize[0] = 10;
    	shadowSize[1] = 4;
    	
    	int[] spacing = new int [2];
    	spacing[0] = 20;
    	spacing[1] = 6;
    	
    	// Width left for the score and skill lines: rowWidth minus fi(120) and one spacing.
    	final DimensionAttribute textSize = getNewDimensionAttribute(rowWidth - fi(120) - spacing[_df], Assets.Fonts.arial18.getHeight());
    	
    	// Two fixed slots, then three per table: 0 back, 1 resume, and for row k play, score and
    	// share at k*3+2, k*3+3 and k*3+4. Four zones need 14 slots; only non-teaser rows fill
    	// theirs.
    	final TrackWheelUIInteractable [] buttonsForTrackWheel = new TrackWheelUIInteractable [zones.length * 3 + 2];
    	
    	//the first table is the current table to begin with
    	int firstSelectedTableId = ((PinballZoneBase)GameEngine.getZone(zones[0])).getTableId() ;
    	// Needs a non-empty zones array whose first entry is a PinballZoneBase. Its table id seeds
    	// _currentSelectedTable and the high-score panel until message 150 for a row overwrites
    	// it.
    	FloatAttribute _currentSelectedTable = getNewFloatAttribute(firstSelectedTableId);
    	
    	for ( int k = 0; k < zones.length; k++) {
    		addTable(k, zones, assetLoader, rowWidth, rowHeight, rowZOrder, focusVisible, spacing, errors, textSize, pinballList, _currentSelectedTable, teasers, shadowSize, MATRIX_TEXT_POSITION, matrixAnimTime, animVisible, w, buttonsForTrackWheel);
		}

    	//track ball for selecting the tables and buttons
    	go = addGameObject("trackball for selecting tables", States.ALL, States.ALL, States.SELECT_TABLE);
    	
    	// Set after the loop. Each slot's four ints name neighbour slots, with -1 for none: back
    	// and resume link to each other and both lead to slot 2, the first row's play button.
    	buttonsForTrackWheel[0]=  
    			new TrackWheelUIInteractable(null, msgBackUp, msgBackDown, msgBackUnfocus, -1, 1, -1, 2);
    	buttonsForTrackWheel[1]=  
    			new TrackWheelUIInteractable(null, msgResumeUp, msgResumeDown, msgResumeUnfocus, 0, -1, -1, 2, resumableGame);
    	
    	// Starts at slot 0 and follows SELECTED_BUTTON_CHANGED so touch presses move its current
    	// slot.
    	go.addBehaviour(new TrackWheelInputManager (_alwaysTrue, getNewIntAttribute(0), buttonsForTrackWheel, 0, GameMessages.SELECTED_BUTTON_CHANGED));
    	
		// Two extra rows of 36 over the scores counted; 10 scores give 12 * 36 = 432.
		int highscoreHeight = ((Assets.stats.getMaxScoresToConsider() + 2) * 36);
		go = addGameObject("score background", States.ALL, States.HIGHSCORES, States.HIGHSCORES);
		
		size = getNewDimensionAttribute(0, 0);
		
		// Gets TABLE_SELECTION_GENERIC and the first table id; each row sends that message with
		// its own table id when selected.
		go.addBehaviour(new HighScoreMatrixBehaviour2(
				Assets.stats, 910, Assets.matrix, Assets.matrixBottom,
				Assets.Fonts.scoreFont, 36, getNewBooleanAttribute(true),
				getNewPositionAttribute(0,matrixHeight[_df]), size, 159, GameMessages.TABLE_SELECTION_GENERIC, firstSelectedTableId));
		
		// Size grows on SHOW_SCORES and shrinks on BTN_CLOSE_SCORES_UP, both over 0.3.
		go.addBehaviour(new SizeAnimationBehaviour(screenWidth, 0, screenWidth,  highscoreHeight, GameMessages.SHOW_SCORES, 0.3f, size, getNewFloatAttribute(0), 0));
		go.addBehaviour(new SizeAnimationBehaviour(screenWidth,  highscoreHeight, screenWidth, 0, GameMessages.BTN_CLOSE_SCORES_UP, 0.3f, size, getNewFloatAttribute(0), 0));

		go.addBehaviour (new BitmapFillBehaviour(Assets.matrix, getNewDimensionAttribute(screenWidth, 36), 0, 0,null,909, getNewBooleanAttribute(true), getNewPositionAttribute(0, matrixHeight[_df] - 2 )));		
	    bottomPos = getNewPositionAttribute(0, 0);
		go.addBehaviour(new BitmapFillBehaviour(Assets.matrixBottom, getNewDimensionAttribute(screenWidth, Assets.matrixBottom.getHeight()),0, 0,null,911, getNewBooleanAttribute(true),bottomPos));
		
		// The bottom edge follows the size from matrixHeight - 2 to matrixHeight + highscoreHeight
		// - 2, 70 to 502 for _df 0 with 432. Opening sends HIGHSCORE_EXPANDED; closing sends
		// CLOSE_SCORES, so the state returns to SELECT_TABLE only after the panel has shrunk.
		go.addBehaviour(new PositionAnimationBehaviour(0 ,matrixHeight[_df] - 2,0, matrixHeight[_df] + highscoreHeight - 2,GameMessages.SHOW_SCORES,0.3f, bottomPos, getNewFloatAttribute(0), 0, new SimpleMessageDescriptor(2, GameMessages.HIGHSCORE_EXPANDED)));
		go.addBehaviour(new PositionAnimationBehaviour(0, matrixHeight[_df] + highscoreHeight -2,0,matrixHeight[_df]-2,GameMessages.BTN_CLOSE_SCORES_UP,0.3f, bottomPos, getNewFloatAttribute(0), 0, new SimpleMessageDescriptor(2, GameMessages.CLOSE_SCORES)));
	    	    
		go = addGameObject("score close buton", States.HIGHSCORES);
		
		// Shared by the panel's buttons: hidden until HIGHSCORE_EXPANDED, hidden again on
		// BTN_CLOSE_SCORES_UP.
		BooleanAttribute buttonVisible = getNewBooleanAttribute(false);
		// loader.os picks the layout: 0 gives half-width close and global-score buttons, 1 gives
		// one full-width close button with its own track-wheel manager, and other values add no
		// buttons.
		if( _zoneAssets.loader.os == 0) {
			//the button
		    pos = getNewPositionAttribute(0, matrixHeight[_df] + highscoreHeight + 2);
		    
		    size = getNewDimensionAttribute(w / 2, Assets.Buttons.b2side.getHeight());

			go.addBehaviour(new TextBitmapButtonBehaviour(pos,911,buttonVisible,size,16, Assets.Fonts.arial24,
					GameMessages.BTN_CLOSE_SCORES_DOWN, GameMessages.BTN_CLOSE_SCORES_UP,
					Assets.Buttons.b2side, Assets.Buttons.b2center,
					Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
			go.addBehaviour (new TouchInputBehaviour(buttonVisible, pos , size , new SimpleMessageDescriptor(2, GameMessages.BTN_CLOSE_SCORES_UP), new SimpleMessageDescriptor(2, GameMessages.BTN_CLOSE_SCORES_DOWN)));	
			// pos2 copies pos.y as it is now and shares size with the close button.
			PositionAttribute pos2 = getNewPositionAttribute(w/2, pos.y);
			go.addBehaviour(new TextBitmapButtonBehaviour(pos2,911,buttonVisible,size,206, Assets.Fonts.arial24,
					GameMessages.BTN_GLOBAL_SCORE_DOWN, GameMessages.BTN_GLOBAL_SCORE_UP,
					Assets.Buttons.b2side, Assets.Buttons.b2center,
					Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
			
			go.addBehaviour (new TouchInputBehaviour(buttonVisible, pos2 , size , new SimpleMessageDescriptor(2, GameMessages.BTN_GLOBAL_SCORE_UP), new SimpleMessageDescriptor(2, GameMessages.BTN_GLOBAL_SCORE_DOWN)));
			
			
		} else if( _zoneAssets.loader.os == 1 ){
			PositionAttribute pos1= getNewPositionAttribute(0, matrixHeight[_df] + highscoreHeight + 2);
			DimensionAttribute size1 = getNewDimensionAttribute(w, Assets.Buttons.b2side.getHeight());
			
			// A press sends only BTN_CLOSE_SCORES_DOWN; a release unfocuses first and then sends
			// BTN_CLOSE_SCORES_UP.
			MessageDescriptor msgCloseScoreDown = new MessageDescriptorBag()
			.add(new SimpleMessageDescriptor(2, GameMessages.BTN_CLOSE_SCORES_DOWN ));
			MessageDescriptor msgCloseScoreUp = new MessageDescriptorBag()
			.add(new SimpleMessageDescriptor(2, GameMessages.BTN_CLOSE_SCORES_UNFOCUS ))
			.add(new SimpleMessageDescriptor(2, GameMessages.BTN_CLOSE_SCORES_UP ));
			MessageDescriptor msgCloseScoreUnfocus = new SimpleMessageDescriptor(2, GameMessages.BTN_CLOSE_SCORES_UNFOCUS ); 
			
			go.addBehaviour(new TextBitmapButtonBehaviour(pos1,911,buttonVisible,size1,16, Assets.Fonts.arial24,
					GameMessages.BTN_CLOSE_SCORES_DOWN, GameMessages.BTN_CLOSE_SCORES_UNFOCUS,
					Assets.Buttons.b2side, Assets.Buttons.b2center, 
					Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
			go.addBehaviour (new TouchInputBehaviour(buttonVisible, pos1 , size1 , msgCloseScoreUp, msgCloseScoreDown));
			
			go = addGameObject("trackball for high scores", States.ALL, States.ALL, States.HIGHSCORES);
			
			// One slot with every neighbour -1, and the manager starts at -1.
			go.addBehaviour(new TrackWheelInputManager (_alwaysTrue, getNewIntAttribute(-1), new TrackWheelUIInteractable[] {
					new TrackWheelUIInteractable(null, msgCloseScoreUp, msgCloseScoreDown, msgCloseScoreUnfocus, -1, -1, -1, -1)
			}, 0, 0));
		}
		
		//show the close button once the highscores are expanded
		try {
			new SetAttributeAction(this, "show close highscore button", 0, false, GameMessages.HIGHSCORE_EXPANDED, -10297, -10297, -10297, -10297, buttonVisible, new float[] { 1 }, null);
			new SetAttributeAction(this, "hide close highscore button", 0, false, GameMessages.BTN_CLOSE_SCORES_UP, -10297, -10297, -10297, -10297, buttonVisible, new float[] { 0 }, null);
		} catch (ObjectCreationException e) {
		
		}
		
		// Global scores send manager request 5 with _currentSelectedTable, so it uses the table of
		// the row last selected through message 150.
		new ManagerRequestActionAttribute(this, getNewBooleanAttribute(true), 0, GameMessages.BTN_GLOBAL_SCORE_UP, -10297, -10297, -10297, -10297,
				5, _currentSelectedTable,null,null,null);			
		vibeServer.addVibeMessage (GameMessages.BTN_CLOSE_SCORES_UP, 30);
		soundServer.addSoundMessage (GameMessages.BTN_CLOSE_SCORES_UP, Assets.Sound.MENU_SELECTED);
		
		vibeServer.addVibeMessage (GameMessages.BTN_GLOBAL_SCORE_UP, 30);
		soundServer.addSoundMessage (GameMessages.BTN_GLOBAL_SCORE_UP, Assets.Sound.MENU_SELECTED);
		

    	
    	//add analytics module
		go = addGameObject("analytics", States.HIGHSCORES);
		// Lives under the HIGHSCORES mask only.
		go.addBehaviour(new AnalyticsBehaviour(-1, getNewFloatAttribute(0), getNewFloatAttribute(0),getNewIntAttribute(0), getNewIntAttribute(0), null,getNewBooleanAttribute(false)));
		//register the vibration and sound servers
		gameServer.addBehaviour(vibeServer);
		gameServer.addBehaviour(soundServer);

	}

	/**
	 * Builds row k for zones[k]. Every row gets its icon, shadow, focus highlight, name text, a
	 * ZoneLoaderBehaviour and the table-id setter. Teaser rows add only a premium notice; other
	 * rows add play, score and share buttons, state transitions, the random play branch, the
	 * name-strip animations and three track-wheel slots. On odd rows, unless _df is 1, the layout
	 * is mirrored. The parameters are internalInit locals passed through.
	 */
	public void addTable(int k, int[] zones, GameObject assetLoader, int rowWidth, int rowHeight, int rowZOrder,
			BooleanAttribute[] focusVisible, int[] spacing, int[] errors, DimensionAttribute textSize,
			PinballListBehaviour pinballList, FloatAttribute _currentSelectedTable, boolean teasers[], int [] shadowSize, int MATRIX_TEXT_POSITION, float matrixAnimTime, BooleanAttribute[] animVisible, int w, TrackWheelUIInteractable [] buttonsForTrackWheel)
			throws GameEngineLoadingException {
		GameObject go;
		
		go = addGameObject("342342");
		
		final int zoneIndex = zones[k];				
		PinballZoneBase zone = (PinballZoneBase) GameEngine.getZone(zoneIndex);
		
		int tableId = zone.getTableId();
		
		// Icon and names come from the table id: table 2 uses selectIcon[2] and strings 182 and
		// 192, so selectIcon needs an entry for every table id.
		XBitmap icon = Assets.selectIcon[tableId];		
	    String tableNameNormal = getString(tableId + 180);
	    String tableNameCapitals = getString(tableId + 190);
		
		// Keyed to tableId + 570. On success it sends tableId + 550, which the ZoneStateChange
		// below turns into a switch to zoneIndex; on failure it sends LOAD_ERROR, which returns
		// LOADING_ZONE to SELECT_TABLE.
		assetLoader.addBehaviour(new ZoneLoaderBehaviour(zone, tableId + GameMessages.PINBALL_NUMBER_STEP1 , new SimpleMessageDescriptor(2, tableId + GameMessages.PINBALL_TABLE_LOADED), Assets.dialogManager, new SimpleMessageDescriptor(2, GameMessages.LOAD_ERROR), errors));
		
		// Rows stack by index: with rowHeight 212, row 2 starts at 424.
		int rowY = rowHeight * k;
		
		DimensionAttribute btnSize = getNewDimensionAttribute(Assets.buttonPlay.getWidth(), Assets.buttonPlay.getHeight());
		
		PositionAttribute btnPosPlay;
		PositionAttribute btnPosScore;
		PositionAttribute btnPosChallange;		
	
		DimensionAttribute iconSize = getNewDimensionAttribute(icon.getWidth(), icon.getHeight());
		
		//the icon is on the right for odd rows
		PositionAttribute iconPos = null;

		// On odd rows the icon sits at rowWidth - fi(15) - icon width, otherwise at fi(15); the
		// text and buttons below test the same condition.
		if(k % 2 != 0 && _df != 1) {
			iconPos = getNewPositionAttribute( rowWidth - fi(15) - icon.getWidth(), fi(8) + rowY);
					 
		} else {
			iconPos = getNewPositionAttribute( fi(15), fi(8) + rowY );		
		}	

		// The highlight has three pieces sharing focusPos and focusVisible[k]: a left cap at 0, a
		// centre stretched to rowWidth minus both caps and shifted by the left cap's width, and a
		// right cap at rowWidth minus its width.
		PositionAttribute focusPos = getNewPositionAttribute(0, rowY); 
		go.addBehaviour(new BitmapFillBehaviour(Assets.selectTableFocusCenter,
				 getNewDimensionAttribute(rowWidth-Assets.selectTableFocusLeft.getWidth() - Assets.selectTableFocusRight.getWidth(), Assets.selectTableFocusCenter.getHeight()),
				 Assets.selectTableFocusLeft.getWidth(), 0, null, rowZOrder + 1, focusVisible[k], 
				 focusPos));
		
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.selectTableFocusLeft, Assets.selectTableFocusLeft.getWidth(), Assets.selectTableFocusLeft.getHeight(),0,0, true, getNewPositionAttribute(0, 0), null, rowZOrder + 1, focusVisible[k], false, 0, 
				 focusPos , 0));
		
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.selectTableFocusRight, Assets.selectTableFocusRight.getWidth(), Assets.selectTableFocusRight.getHeight(),rowWidth-Assets.selectTableFocusRight.getWidth(),0, true, getNewPositionAttribute(0, 0), null, rowZOrder + 1, focusVisible[k], false, 0, 
				 focusPos , 0));	
	
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(icon,icon.getWidth(),icon.getHeight(),0, 0, true, getNewPositionAttribute(0, 0),null, rowZOrder, getNewBooleanAttribute(true),false, 0, 
				iconPos , 0));
		
		// At rowZOrder - 1 so it sits under the icon, offset by 10 or 4 taken from shadowSize.
		go.addBehaviour(new ShadowBehaviour(
				iconPos, 
				iconSize, shadowSize[_df], shadowSize[_df], 60, null, rowZOrder - 1, 
				getNewBooleanAttribute(true)));

		
		// Teaser rows get text only: the table name and the premium notice, with no transitions,
		// buttons or track-wheel slots.
		if(teasers != null && teasers[k]) {
			if(k % 2 != 0 && _df != 1) {
				int textOffsetX = -spacing[_df];
				
				btnPosChallange = getNewPositionAttribute( spacing[_df], fi(95) + rowY );
				btnPosScore = getNewPositionAttribute( btnPosChallange.x + spacing[_df] + btnSize.width, btnPosChallange.y );
				btnPosPlay = getNewPositionAttribute( btnPosScore.x + spacing[_df] + btnSize.width, btnPosChallange.y );						
				
				BitmapFont f = Assets.Fonts.arial18;
				
				go.addBehaviour( new TextBehaviour( iconPos, -Assets.Fonts.arial24.getExtent(tableNameNormal) + textOffsetX, fi(3), getNewDimensionAttribute(rowWidth, Assets.Fonts.arial24.getHeight()), rowZOrder, _alwaysTrue, tableNameNormal, Assets.Fonts.arial24, 0 ) );
				go.addBehaviour( new TextBehaviour( iconPos, (int) -iconPos.x + textOffsetX, fi(33), textSize, rowZOrder, _alwaysTrue, "Available in Premium version only", f, 4 ) );			

			} else {
				int textOffsetX = icon.getWidth() + spacing[_df];

				//buttons for interactions
				btnPosScore = getNewPositionAttribute( rowWidth - spacing[_df]*2 - ( 2f * btnSize.width ), fi(95) + rowY );
				btnPosPlay = getNewPositionAttribute( btnPosScore.x + spacing[_df] + btnSize.width, btnPosScore.y );				
				btnPosChallange = getNewPositionAttribute( btnPosScore.x - spacing[_df] - btnSize.width, btnPosPlay.y );						
				
				go.addBehaviour( new TextBehaviour( iconPos, textOffsetX, fi(3), getNewDimensionAttribute(rowWidth, Assets.Fonts.arial24.getHeight()), rowZOrder, _alwaysTrue, tableNameNormal, Assets.Fonts.arial24, 0 ) );
				go.addBehaviour( new TextBehaviour( iconPos, textOffsetX, fi(33), textSize, rowZOrder, _alwaysTrue, "Available in Premium version only", Assets.Fonts.arial18, 0 ) );	

			}
		} else {
			// On tableId + 570 it sends one of two descriptors, registered with 500 and 100. Both
			// send tableId + 540, which enters LOADING_ZONE; the second also sends
			// SHOW_INTERCISTAL_AD.
			RandomMessageBehaviour r = new RandomMessageBehaviour(_alwaysTrue, tableId + GameMessages.PINBALL_NUMBER_STEP1);
			r.registerMessage(new SimpleMessageDescriptor(2, tableId + GameMessages.PINBALL_NUMBER), 500);
			r.registerMessage(
					new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2, tableId + GameMessages.PINBALL_NUMBER))
					.add(new SimpleMessageDescriptor(2, GameMessages.SHOW_INTERCISTAL_AD))
				, 100);
			
			assetLoader.addBehaviour(r);
			
			// SELECT_TABLE goes to LOADING_ZONE on tableId + 540, and LOADING_ZONE goes to zone
			// zoneIndex on tableId + 550 from the loader.
			stateController.addStateChange(stateController.new StateChange(States.SELECT_TABLE, States.LOADING_ZONE , 0, tableId + GameMessages.PINBALL_NUMBER, -10297, -10297, -10297, -10297));
			stateController.addStateChange(stateController.new ZoneStateChange(States.LOADING_ZONE, -101002, zoneIndex, tableId + GameMessages.PINBALL_TABLE_LOADED, -10297, -10297, -10297, -10297));
		
			final MessageDescriptor playButtonFocus = new SimpleMessageDescriptor(2, GameMessages.PINBALL_PLAY_FOCUS);
			final MessageDescriptor playButtonUnfocus = new SimpleMessageDescriptor(2, GameMessages.PINBALL_PLAY_UNFOCUS);
			// Play click: focus, the loading strip, then tableId + 570, which the loader and the
			// random branch both receive. For table 3 that is 573, then 543 to enter loading, then
			// 553 once loaded.
			final MessageDescriptor playButtonClick = new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2, GameMessages.PINBALL_PLAY_FOCUS))
					.add(new SimpleMessageDescriptor(2, GameMessages.START_LOADING_ANIM))
					.add(new SimpleMessageDescriptor(2, tableId + GameMessages.PINBALL_NUMBER_STEP1))
			;
			
			final MessageDescriptor scoreButtonFocus = new SimpleMessageDescriptor(2, GameMessages.PINBALL_SCORE_FOCUS);
			final MessageDescriptor scoreButtonUnfocus = new SimpleMessageDescriptor(2, GameMessages.PINBALL_SCORE_UNFOCUS);
			final MessageDescriptor scoreButtonClick= new MessageDescriptorBag()
					.add(new SimpleMessageDescriptor(2, GameMessages.PINBALL_SCORE_FOCUS))
					.add(new SimpleMessageDescriptor(2, GameMessages.SHOW_SCORES));

			final MessageDescriptor shareButtonFocus = new SimpleMessageDescriptor(2, GameMessages.PINBALL_SHARE_FOCUS);
			final MessageDescriptor shareButtonUnfocus = new SimpleMessageDescriptor(2, GameMessages.PINBALL_SHARE_UNFOCUS);
			// Sends k + CHALLENGE, keyed by row, which fires manager request 9 with this table id
			// further down.
			final MessageDescriptor shareButtonClick= new MessageDescriptorBag()
			.add(new SimpleMessageDescriptor(2, GameMessages.PINBALL_SHARE_FOCUS))
			.add(new SimpleMessageDescriptor(2, k + GameMessages.CHALLENGE));
				
			// For row 1 the play slot is 5: its first int leads to score (6), the second is -1,
			// the third to the previous row's play (2) and the fourth to the next row's play. Row
			// 0 leads up to slot 0 and the last row has -1 below; score and share follow the same
			// pattern.
			buttonsForTrackWheel[k*3+2 + 0] =  
					new TrackWheelUIInteractable(null, playButtonClick, playButtonFocus, playButtonUnfocus, k*3+2 + 1, -1, k == 0 ? 0 : (k-1)*3+2 + 0, k >= zones.length - 1 ? -1 : (k+1)*3+2 + 0, pinballList, 0, rowY, null);

			buttonsForTrackWheel[k*3+2 + 1] =  
					new TrackWheelUIInteractable(null, scoreButtonClick, scoreButtonFocus, scoreButtonUnfocus, k*3+2 + 2, k*3+2 + 0, k == 0 ? 0 : (k-1)*3+2 + 1, k >= zones.length - 1 ? -1 : (k+1)*3+2 + 1, pinballList, 0, rowY, null);
			
			buttonsForTrackWheel[k*3+2 + 2] =  
					new TrackWheelUIInteractable(null, shareButtonClick, shareButtonFocus, shareButtonUnfocus, -1, k*3+2 + 1, k == 0 ? 0 : (k-1)*3+2 + 2, k >= zones.length - 1 ? -1 : (k+1)*3+2 + 2, pinballList, 0, rowY, null);


			go = addGameObject (tableNameNormal );
			// The icon gets the same pair of ids as the play button, so tapping it acts like Play.
			pinballList.registerClickArea ( k,  (int)iconPos.x, (int)iconPos.y, (int)iconSize.width, (int)iconSize.height, GameMessages.START_LOADING_ANIM);
			pinballList.registerClickArea ( k,  (int)iconPos.x, (int)iconPos.y, (int)iconSize.width, (int)iconSize.height, tableId + GameMessages.PINBALL_NUMBER_STEP1);

			
			// Only the row whose zone index is 6 gets this; 1.0 after the bare PINBALL_NUMBER
			// (540) it sends PINBALL1_DELAYED.
			if (zoneIndex == 6) {
				//delayed messages for select table zone
				go.addBehaviour(new DelayMessageBehaviour(GameMessages.PINBALL_NUMBER, 1.0f, getNewFloatAttribute(0), new SimpleMessageDescriptor(2, GameMessages.PINBALL1_DELAYED)));
			}
			
			BestScoreTextBehaviour scoreText;
			TableSkillTextBehaviour skillText;

			// Mirrored layout: with spacing 20 and 100-wide buttons, share sits at 20, score at
			// 140 and play at 260, and the name ends one spacing left of the icon.
			if(k % 2 != 0 && _df != 1) {
				int textOffsetX = -spacing[_df];
				
				btnPosChallange = getNewPositionAttribute( spacing[_df], fi(95) + rowY );
				btnPosScore = getNewPositionAttribute( btnPosChallange.x + spacing[_df] + btnSize.width, btnPosChallange.y );
				btnPosPlay = getNewPositionAttribute( btnPosScore.x + spacing[_df] + btnSize.width, btnPosChallange.y );						
				
				BitmapFont f = Assets.Fonts.arial18;
				
				go.addBehaviour( new TextBehaviour( iconPos, -Assets.Fonts.arial24.getExtent(tableNameNormal) + textOffsetX, fi(3), getNewDimensionAttribute(rowWidth, Assets.Fonts.arial24.getHeight()), rowZOrder, _alwaysTrue, tableNameNormal, Assets.Fonts.arial24, 0 ) );
				
				// Best score and skill sit at fi(33) and fi(57) under the name at fi(3), sized by
				// the shared textSize.
				scoreText = new BestScoreTextBehaviour( iconPos, (int) -iconPos.x + textOffsetX, fi(33), textSize, rowZOrder, _alwaysTrue, 61, tableId, f, 4, Assets.stats );

				skillText = new TableSkillTextBehaviour( iconPos, (int) -iconPos.x + textOffsetX, fi(57), textSize, rowZOrder, _alwaysTrue, 62, tableId, 210, f, 4, Assets.stats );					
			} else {
				
				int textOffsetX = icon.getWidth() + spacing[_df];

				//buttons for interactions
				btnPosScore = getNewPositionAttribute( rowWidth - spacing[_df]*2 - ( 2f * btnSize.width ), fi(95) + rowY );
				btnPosPlay = getNewPositionAttribute( btnPosScore.x + spacing[_df] + btnSize.width, btnPosScore.y );				
				btnPosChallange = getNewPositionAttribute( btnPosScore.x - spacing[_df] - btnSize.width, btnPosPlay.y );						
				
				go.addBehaviour( new TextBehaviour( iconPos, textOffsetX, fi(3), getNewDimensionAttribute(rowWidth, Assets.Fonts.arial24.getHeight()), rowZOrder, _alwaysTrue, tableNameNormal, Assets.Fonts.arial24, 0 ) );
				
				scoreText = new BestScoreTextBehaviour( iconPos, textOffsetX, fi(33), textSize, rowZOrder, _alwaysTrue, 61, tableId, Assets.Fonts.arial18, 0, Assets.stats );

				skillText = new TableSkillTextBehaviour( iconPos, textOffsetX, fi(57), textSize, rowZOrder, _alwaysTrue, 62, tableId, 210, Assets.Fonts.arial18, 0, Assets.stats );		
				
			}
			
		    // Both texts are registered on 114 and 113, the ids that also return the zone to
		    // SELECT_TABLE and run the resume check.
		    skillText.setReloadStrings(114);
		    scoreText.setReloadStrings(114);
			
		    skillText.setReloadStrings(113);
		    scoreText.setReloadStrings(113);
		    
		    
			
			go.addBehaviour(scoreText);
			go.addBehaviour(skillText);
			
			//matrix elements
			
		    PositionAttribute animPos = getNewPositionAttribute(0, 0);
		    DimensionAttribute animSize = getNewDimensionAttribute(screenWidth, Assets.Fonts.scoreFont.getHeight());
			
			// Slides in from screenWidth plus any amount the name is wider than the screen: on a
			// 480 screen a 600-wide name starts at 600 and a 300-wide one at 480. The slide-out on
			// 150 goes to the negative of the same distance and ends with tableId +
			// HIDE_MATRIX_ANIM.
			PositionAnimationBehaviour posAnimItem = new PositionAnimationBehaviour(  screenWidth + Math.max(0, Assets.Fonts.scoreFont.getExtent(tableNameCapitals) - screenWidth),MATRIX_TEXT_POSITION,0,MATRIX_TEXT_POSITION,tableId + GameMessages.TABLE_SELECTION_DELAYED,matrixAnimTime, animPos, getNewFloatAttribute(0), 0, null);
			go.addBehaviour(posAnimItem);

			PositionAnimationBehaviour posAnimItem2 = new PositionAnimationBehaviour(0 ,MATRIX_TEXT_POSITION,  -(screenWidth + Math.max(0, Assets.Fonts.scoreFont.getExtent(tableNameCapitals) - screenWidth)),MATRIX_TEXT_POSITION, 150,matrixAnimTime, animPos, getNewFloatAttribute(0), 0, new SimpleMessageDescriptor(2, tableId + GameMessages.HIDE_MATRIX_ANIM));
			go.addBehaviour(posAnimItem2);
			
		    // tableId + 500 becomes tableId + 530 after matrixAnimTime, the slide-out length, so a
		    // new name starts sliding in once the old one has left.
		    go.addBehaviour(new DelayMessageBehaviour(tableId + GameMessages.TABLE_SELECTION , matrixAnimTime, getNewFloatAttribute(0), new SimpleMessageDescriptor(2, tableId + GameMessages.TABLE_SELECTION_DELAYED)));
			
		    // Uses z order 806 like the title text, and is visible only through animVisible[k].
		    TextBehaviour pinballName = new TextBehaviour(animPos, 0, 0, animSize, 806, animVisible[k], tableNameCapitals, Assets.Fonts.scoreFont, 1);
		    
		    pinballName.setMakeEven(true);
		    go.addBehaviour(pinballName);		
		    
			//buttons for interaction	    
		    go.addBehaviour (new TextBehaviour(btnPosPlay, 0, (int)btnSize.height-2, btnSize, rowZOrder, focusVisible[k], "Play", Assets.Fonts.arial18, 1));
		    go.addBehaviour (new TextBehaviour(btnPosScore, 0, (int)btnSize.height-2, btnSize, rowZOrder, focusVisible[k], "Scores", Assets.Fonts.arial18, 1));
		    
			
			//create bitmap for the button
			BooleanAttribute playFocus = getNewBooleanAttribute(false);
			// PINBALL_PLAY_FOCUS and its unfocus id are shared by all rows, so every row's play
			// button switches together; only the focused row's is visible. TABLE_SELECTION_GENERIC
			// clears it when another row is selected.
			new SetAttributeAction(this, _alwaysTrue, "", 0, false, GameMessages.PINBALL_PLAY_FOCUS, -10297, -10297, -10297, -10297,playFocus, new float[] { 1 },null);
			new SetAttributeAction(this, _alwaysTrue, "", 0, false, GameMessages.PINBALL_PLAY_UNFOCUS, -10297, -10297, -10297, -10297,playFocus,  new float[] { 0 },null);			
			new SetAttributeAction(this, _alwaysTrue, "", 0, false, GameMessages.TABLE_SELECTION_GENERIC, -10297, -10297, -10297, -10297,playFocus,  new float[] { 0 },null);			
			
			SwitchBitmapGraphicalBehaviour btnPlay = new SwitchBitmapGraphicalBehaviour(Assets.buttonPlayFocus,Assets.buttonPlay, Assets.buttonPlay.getWidth(), Assets.buttonPlay.getHeight(), 0,0, true, _zeroBitmapOffset,null, rowZOrder + 10, focusVisible[k], playFocus, false, 0, btnPosPlay , 0);
			go.addBehaviour(btnPlay);
			
			// The play area carries the same two ids as the icon; the score area carries
			// SHOW_SCORES, which moves to HIGHSCORES.
			pinballList.registerClickArea ( k,  (int)btnPosPlay.x, (int)btnPosPlay.y, (int)btnSize.width, (int)btnSize.height, GameMessages.START_LOADING_ANIM);
			pinballList.registerClickArea ( k,  (int)btnPosPlay.x, (int)btnPosPlay.y, (int)btnSize.width, (int)btnSize.height, tableId + GameMessages.PINBALL_NUMBER_STEP1);

			BooleanAttribute scoreFocus = getNewBooleanAttribute(false);
			new SetAttributeAction(this, _alwaysTrue, "", 0, false, GameMessages.PINBALL_SCORE_FOCUS, -10297, -10297, -10297, -10297,scoreFocus, new float[] { 1 },null);
			new SetAttributeAction(this, _alwaysTrue, "", 0, false, GameMessages.PINBALL_SCORE_UNFOCUS, -10297, -10297, -10297, -10297,scoreFocus,  new float[] { 0 },null);			
			new SetAttributeAction(this, _alwaysTrue, "", 0, false, GameMessages.TABLE_SELECTION_GENERIC, -10297, -10297, -10297, -10297,scoreFocus,  new float[] { 0 },null);			

			
			SwitchBitmapGraphicalBehaviour btnScore = new SwitchBitmapGraphicalBehaviour(Assets.buttonScoresFocus,Assets.buttonScores, Assets.buttonScores.getWidth(), Assets.buttonScores.getHeight(), 0,0, true, _zeroBitmapOffset, null, rowZOrder + 10, focusVisible[k], scoreFocus, false, 0, btnPosScore , 0);
			go.addBehaviour(btnScore);

			pinballList.registerClickArea ( k,  (int)btnPosScore.x, (int)btnPosScore.y, (int)btnSize.width, (int)btnSize.height, GameMessages.SHOW_SCORES);

			// The share button exists only when _df is 0 or w is at least 360.
			if (_df == 0 || w >= 360) {
				go.addBehaviour (new TextBehaviour(btnPosChallange, 0, (int)btnSize.height-2, btnSize, rowZOrder, focusVisible[k], "Share", Assets.Fonts.arial18, 1));
				
				BooleanAttribute shareFocus = getNewBooleanAttribute(false);
				new SetAttributeAction(this, _alwaysTrue, "", 0, false, GameMessages.PINBALL_SHARE_FOCUS, -10297, -10297, -10297, -10297,shareFocus, new float[] { 1 },null);
				new SetAttributeAction(this, _alwaysTrue, "", 0, false, GameMessages.PINBALL_SHARE_UNFOCUS, -10297, -10297, -10297, -10297,shareFocus,  new float[] { 0 },null);		
				new SetAttributeAction(this, _alwaysTrue, "", 0, false, GameMessages.TABLE_SELECTION_GENERIC, -10297, -10297, -10297, -10297,shareFocus,  new float[] { 0 },null);	
				
				
				SwitchBitmapGraphicalBehaviour btnChallenge = new SwitchBitmapGraphicalBehaviour(Assets.buttonChallengeFocus,Assets.buttonChallenge, Assets.buttonChallenge.getWidth(), Assets.buttonChallenge.getHeight(), 0,0, true, _zeroBitmapOffset, null, rowZOrder + 10, focusVisible[k], shareFocus, false, 0, btnPosChallange , 0);
				go.addBehaviour(btnChallenge);
			
				pinballList.registerClickArea ( k,  (int)btnPosChallange.x, (int)btnPosChallange.y, (int)btnSize.width, (int)btnSize.height, k + GameMessages.CHALLENGE);
				
				// Row-keyed k + CHALLENGE fires manager request 9 with this row's table id.
				new ManagerRequestActionAttribute (this, _alwaysTrue, 0, k + GameMessages.CHALLENGE, -10297, -10297, -10297, -10297,9, getNewFloatAttribute (tableId), null,null,null);
			}						
			
			try {
				// On 150 carrying row k this row sends tableId + 500 to start its name strip, and
				// TABLE_SELECTION_GENERIC with tableId to clear every row's button focus and tell
				// the score panel which table is selected.
				new MessageAction(this, 0, false, 150, k, -10297, -10297, -10297, 
						new MessageDescriptorBag()
						.add(new SimpleMessageDescriptor(2, tableId + GameMessages.TABLE_SELECTION))
						.add(new SimpleMessageDescriptor(2, GameMessages.TABLE_SELECTION_GENERIC, tableId ))
						,null, null, go);
			
					// animVisible[k] turns on when the delayed slide-in starts and off when
					// tableId + HIDE_MATRIX_ANIM ends the slide-out.
					new SetAttributeAction(this, "hide the matrix anitation when the outgoing animation is done", 0, false, tableId + GameMessages.TABLE_SELECTION_DELAYED, -10297, -10297, -10297, -10297, animVisible[k], new float[] { 1 }, new float[] { 0 } );
					new SetAttributeAction(this, "hide the matrix anitation when the outgoing animation is done", 0, false, tableId + GameMessages.HIDE_MATRIX_ANIM, -10297, -10297, -10297, -10297, animVisible[k], new float[] { 0 }, new float[] { 0 } );
			} catch (ObjectCreationException e) {
				e.printStackTrace();
			}
		}
	
		try {
			// Every row, teasers included, copies its table id into _currentSelectedTable on 150
			// with row k; the global-score request reads it.
			new SetAttributeAction(this, "set table id", 0, false, 150, k, -10297, -10297, -10297, _currentSelectedTable, new float[] { tableId }, null);
		} catch (ObjectCreationException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Always enabled.
	 */
	@Override
	public boolean isEnabled() {
		return true;	
	}
	
	@Override
	public void loadSounds() {
		
	}
}
