/*
 * Builds the about screen: a moving menu background under a dark dimmer, a title display, a back
 * button, and a scrolled column of text lines, two logos and one line per game zone version.
 * Everything is created once in internalInit, which adds behaviours to game objects and sets up a
 * one-state controller whose back transitions fire on message 722 from the back button's touch and
 * message 100 from the key listener. The scroll extent is the last y used by the version list, so
 * the scroller and its input container are built only after that loop.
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
import com.ralvetec.gameengine.behaviours.input.TranslateInputContainerBehaviour;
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

public class AboutZone extends Zone {
	
	@Override
	public String getVersion() {
		return "1.0";
	}
	
	/**
	 * Only one state exists: ALL and NUM_STATES both equal SINGLE, so every state change
	 * registered below goes from and to state 1.
	 */
	public static class States{
		public static final int SINGLE = 1;
		public static final int ALL = SINGLE;
		public static final int NUM_STATES = ALL;
	}
	
	public static class GameMessages {
		public static final int BASE = 500;
	}
	
	IntAttribute currentBallScore; 
	ResetAction resetOnInit;
	GameObject gameServer;
	SoundServer soundServer; 
	VibrationServer vibeServer;
	
	public AboutZone(AssetsLoader loader, int maxVisibleWidth, int maxVisibleHeight) {
		super("About", loader, null, 1, 1, 1, 1, maxVisibleWidth, maxVisibleHeight);	
	}
	
	@Override
	protected void internalInit(int w, int h) {	
		// A single graphics layer whose clip rectangle spans the whole w by h area passed in.
		graphics = new GraphicsServer(1, 1, new int[1], new int[] {100}, new AboveLayer[1],
				new Rect2[] { new Rect2(0, 0, w,h) }, this);
		
		input = new InputServer(1, getNewPositionAttribute(_viewportOffsetX, _viewportOffsetY));

		ballLevelCollection = new IntAttributeCollection();
		GameObject stateControllerObject = addGameObject("state controller", 1);
		
		currentBallScore = getNewIntAttribute(0);
			
		// Both state attributes start at -1, which is not a state in States, before the controller
		// moves to SINGLE.
		gameStateAttr = getNewLongAttribute(-1L);
		LongAttribute previousState = getNewLongAttribute(-1L);
		stateController = new StateControlerBehaviour(gameStateAttr, previousState);
		stateController.addStateChange(stateController.new StateChange(States.SINGLE, States.SINGLE, 0, 113, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
		// The two back changes fire on messages 722 and 100, the ids sent by the back button's
		// touch input and by the key listener below, so either one takes the same back transition.
		stateController.addStateChange(stateController.new BackStateChange(States.SINGLE, -101002, 722, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
		stateController.addStateChange(stateController.new BackStateChange(States.SINGLE, -101002, 100, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
		stateControllerObject.addBehaviour(stateController);
		
		
		// The game-state object carries the inherited ball factory, input server and physics, plus
		// the vibration and sound servers created next.
		gameServer = addGameObject("gamestate", 1, 1, 1);
		gameServer.addBehaviour(ballFactory);
		gameServer.addBehaviour(input);
		gameServer.addBehaviour(physics);
		
		vibeServer = new VibrationServer(Assets.vibrator);
		gameServer.addBehaviour(vibeServer);
		
		soundServer = new SoundServer(GameEngine.getSoundPool());
		gameServer.addBehaviour(soundServer);
		
		GameObject go = addGameObject("Key listener");
		KeyInputBehaviour keyBeh = new KeyInputBehaviour(getNewBooleanAttribute(true));
		// Key code 3001 sends message 100, which matches the second BackStateChange above.
		keyBeh.addOnKeyDownMessage(3001, new SimpleMessageDescriptor(2, 100));
		go.addBehaviour(keyBeh);		
		
		go = addGameObject("graphics");
		go.addBehaviour(graphics);

		// Adding the state controller ties it to this reset action.
		resetOnInit = new ResetAction(this, 0, false, 101, 1.0F, -10297.0F, -10297.0F, -10297.0F);
		resetOnInit.add(stateController);
	
		go = addGameObject("menu background");
		PositionAttribute pos = getNewPositionAttribute(0, 0);
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.Menu.menu, screenWidth, screenHeight, 0, 0, true, Assets.MovingBackground.offset, null, 90, getNewBooleanAttribute(true), false, 0, pos, 0));
		go.addBehaviour(new RandomTranslatePositionAnimationBehaviour(Assets.MovingBackground.minX, Assets.MovingBackground.minY, Assets.MovingBackground.maxX, Assets.MovingBackground.maxY, Assets.MovingBackground.offset, Assets.MovingBackground.animateTimer, Assets.MovingBackground.delay, Assets.MovingBackground.movDir, Assets.MovingBackground.targetX, Assets.MovingBackground.targetY));
	
		// Dimmer
		go = addGameObject("dimmer", 1);
		// Fills the full w by h area with opaque black at alpha argument 160, drawn above the
		// background's layer value of 90.
		go.addBehaviour(new RectangularAreaGraphicalBehaviour(getNewPositionAttribute(0, 0), 110, getNewBooleanAttribute(true), false, 0, getNewDimensionAttribute(w, h), 0xFF000000, 160));
		
		// Matrix title
		//We use this to offset the titles and bitmaps so they don't overlap with the matrix
		final int[] matrixHeight = new int[] {72, 36};
		// matrixHeight and titles are indexed by _df, so _df must be 0 or 1, and any other value
		// throws ArrayIndexOutOfBoundsException; with _df 0 the title is 72 high and uses text id
		// 94.
		final int[] titles = new int[] {94, 97};
		
		go = addGameObject("title", 1);		
		go.addBehaviour(new MatrixTitleDisplay(200, Assets.matrix, Assets.matrixBottom, Assets.Fonts.scoreFont, 36, getNewBooleanAttribute(true), getNewPositionAttribute(0, 0), getNewDimensionAttribute(w, matrixHeight[_df]), titles[_df]));
		
		// The layer value shared by every text and logo in the scrolled column; the scroller
		// itself uses 300 and the scroller end 800.
		int ZSCROLLER=400;
		// Version
		go = addGameObject("version", 1);
		pos = getNewPositionAttribute(0, 20);
		DimensionAttribute size = getNewDimensionAttribute(20, 20);
		// The version and first support lines are anchored, while the later text lines are placed
		// directly at their fixed y.
		go.addBehaviour(new AnchoredPositionBehaviour(pos, 20, getNewPositionAttribute(0, 0), 192, size, w, h));
		go.addBehaviour(new TextBehaviour(pos, 0, 0, size, ZSCROLLER, getNewBooleanAttribute(true), 91, Assets.Fonts.arial24, 1));		
		
		// Support 1
		go = addGameObject("support1 ", 1);
		pos = getNewPositionAttribute(0, 70);
		size = getNewDimensionAttribute(20, 20);
		go.addBehaviour(new AnchoredPositionBehaviour(pos, 20, getNewPositionAttribute(0, 0), 192, size, w, h));
		go.addBehaviour(new TextBehaviour(pos, 0, 0, size, ZSCROLLER, getNewBooleanAttribute(true), 92, Assets.Fonts.arial24, 1));
		
		// Support 2
		final BitmapFont[] fonts = new BitmapFont[] {Assets.Fonts.arial24, Assets.Fonts.arial18};
		go = addGameObject("support 2", 1);
		pos = getNewPositionAttribute(0, 100);
		size = getNewDimensionAttribute(screenWidth, 20);
		// The smaller font is chosen only when _df is 1 and the screen is narrower than 300; for
		// example, _df 1 at width 280 gives arial18, while _df 0 at the same width keeps arial24.
		go.addBehaviour(new TextBehaviour(pos, 0, 0, size, ZSCROLLER, getNewBooleanAttribute(true), 93, (_df == 1 && screenWidth < 300) ? fonts[1] : fonts[0], 1));
		
		// Copyright
		go = addGameObject("copyright", 1);
		pos = getNewPositionAttribute(0, 140);
		size = getNewDimensionAttribute(screenWidth, 20);
		go.addBehaviour(new TextBehaviour(pos, 0, 0, size, ZSCROLLER, getNewBooleanAttribute(true), 90, Assets.Fonts.arial24, 1));
		
		// Website
		go = addGameObject("website", 1);
		pos = getNewPositionAttribute(0, 180);
		size = getNewDimensionAttribute(screenWidth, 20);
		go.addBehaviour(new TextBehaviour(pos, 0, 0, size, ZSCROLLER, getNewBooleanAttribute(true), 96, (_df == 1 && screenWidth < 300) ? fonts[1] : fonts[0], 1));
	
		// Logo ralvetec
		go = addGameObject("logo ralvetec", 1);
		size = getNewDimensionAttribute(Assets.Logos.ralveTec.getWidth(), Assets.Logos.ralveTec.getHeight());
		// The x offset is minus half the logo width, so relative to its anchor the bitmap is
		// shifted left by half its width, e.g. a 200-wide logo starts at -100.
		pos = getNewPositionAttribute(-size.width/2, 240);
		go.addBehaviour(new AnchoredPositionBehaviour(pos, 20, getNewPositionAttribute(0, 0), 192, size, w, h));
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.Logos.ralveTec, (int) size.width, (int)size.height, 0, 0, true, getNewPositionAttribute(0, 0), null, ZSCROLLER, getNewBooleanAttribute(true), false, 0, pos, 0));
		
		// Logo mobigloo
		go = addGameObject("logo mobigloo", 1);
		size = getNewDimensionAttribute(Assets.Logos.mobigloo.getWidth(), Assets.Logos.mobigloo.getHeight());
		pos = getNewPositionAttribute(-size.width/2, 350);
		go.addBehaviour(new AnchoredPositionBehaviour(pos, 20, getNewPositionAttribute(0, 0), 192, size, w, h));
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.Logos.mobigloo, (int) size.width, (int)size.height, 0, 0, true, getNewPositionAttribute(0, 0), null, ZSCROLLER, getNewBooleanAttribute(true), false, 0, pos, 0));
	
		String[] zoneVersion = GameEngine.getGameZoneVersions();
		// y tracks the bottom of the scrolled content: the header sits at 430, and each zone
		// version line is 30 below the previous one.
		int y = 430;
		go = addGameObject("table versions");
		go.addBehaviour(new TextBehaviour(getNewPositionAttribute(0, y), 0, 0, getNewDimensionAttribute(screenWidth, 30), ZSCROLLER, getNewBooleanAttribute(true), 95, Assets.Fonts.arial18, 1));
		y += 30;
		
		for (int i = 0; i < zoneVersion.length; i++) {
			// Unlike the other text lines, which take numeric ids, each version line is built from
			// a literal string with the zone's index and its version text.
			go.addBehaviour(new TextBehaviour(getNewPositionAttribute(0, y), 0, 0, getNewDimensionAttribute(screenWidth, 30), ZSCROLLER, getNewBooleanAttribute(true), "Table " + i + ": " + zoneVersion[i], Assets.Fonts.arial18, 1));
			y += 30;
		}
		
		// Scroller
		PositionAttribute trans = getNewPositionAttribute(0, 0);
		go = addGameObject("scroller");
		// The scroller starts just below the back button, which sits at matrixHeight + 2 with the
		// button bitmap's height; with _df 0 and a 50-high button the top is 72 + 50 + 2 = 124,
		// and its height is the rest of the screen.
		PositionAttribute scrollerPos = getNewPositionAttribute(0, matrixHeight[_df] + Assets.Buttons.b2side.getHeight() + 2);
		size = getNewDimensionAttribute(screenWidth, screenHeight - scrollerPos.y);
		final Scroller scroller = new Scroller(300, getNewBooleanAttribute(true), scrollerPos, size, trans, -1, Assets.Scrollbar.top, Assets.Scrollbar.middle, Assets.Scrollbar.bottom);
		// The virtual height is the final y, so with three zone versions it is 430 + 30 + 3 × 30 =
		// 550.
		scroller.setVirtualHeight(y);
		go.addBehaviour(scroller);
		
		// The scroller end covers the same region and reads the same trans attribute as the
		// scroller.
		go.addBehaviour(new ScrollerEnd(800, getNewBooleanAttribute(true), scrollerPos, size, trans));
		
		// Scroller input
		TranslateInputContainerBehaviour scrollerInputContainer = new TranslateInputContainerBehaviour(getNewBooleanAttribute(true), scrollerPos, getNewDimensionAttribute(screenWidth, screenHeight - scrollerPos.y), null, null, trans, screenWidth, y);
		go = addGameObject("Scroller input container");
		go.addBehaviour(scrollerInputContainer);
		
		// Back
		go = addGameObject("back button", 1);
		PositionAttribute topLeft = getNewPositionAttribute(0, matrixHeight[_df] + 2);
		size = getNewDimensionAttribute(w, Assets.Buttons.b2side.getHeight());
		// The button draws with the focus bitmaps as well as the normal ones, and is given message
		// ids 721 for both of its message arguments.
		go.addBehaviour(new TextBitmapButtonBehaviour(topLeft, 200, getNewBooleanAttribute(true), size, 14, Assets.Fonts.arial24, 721, 721, Assets.Buttons.b2side, Assets.Buttons.b2center, Assets.Buttons.b2sideFocus, Assets.Buttons.b2centerFocus));
		// The touch sends message 722 and message 721 through the input server; 722 is the id the
		// back state changes, vibration and sound respond to.
		InputBehaviour input = new TouchInputBehaviour(getNewBooleanAttribute(true), topLeft, size, new SimpleMessageDescriptor(2, 722), new SimpleMessageDescriptor(2, 721));
		go.addBehaviour(input);
		
		// Message 722 also triggers a vibration with value 30 and the menu-selected sound, so a
		// back press gives feedback through the servers on the game-state object.
		vibeServer.addVibeMessage(722, 30);
		soundServer.addSoundMessage(722, Assets.Sound.MENU_SELECTED);
		
		gameServer.addBehaviour(vibeServer);
		gameServer.addBehaviour(soundServer);
	}

	@Override
	public void loadSounds() {
	}
	
	@Override
	public boolean isEnabled() {
		// Always reports enabled, whatever the engine state.
		return true;
	}	
}
