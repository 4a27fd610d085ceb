/*
 * Builds the help screen as one single-state zone with a menu-style background, a dimmer, a title
 * and a back button. It then adds a scrolling list of five help rows, each pairing a game bitmap,
 * a phone bitmap, an arrow and a text string. All setup happens in internalInit, which creates the
 * graphics and input servers first, then the state controller and server objects. Only after that
 * does it add the visual and input objects that depend on them. The touch back button and a key
 * press feed the same back transition in the state controller, and the back button's message also
 * drives a vibration and a sound.
 */
package com.ralvetec.pinball.gameengine.zones;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.IntAttributeCollection;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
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
import com.ralvetec.gameengine.behaviours.graphical.ui.TextWrapBehaviour;
import com.ralvetec.gameengine.behaviours.input.InputBehaviour;
import com.ralvetec.gameengine.behaviours.input.KeyInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TouchInputBehaviour;
import com.ralvetec.gameengine.behaviours.input.TranslateInputContainerBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.SimpleMessageDescriptor;
import com.ralvetec.gameengine.behaviours.servers.GraphicsServer;
import com.ralvetec.gameengine.behaviours.servers.InputServer;
import com.ralvetec.gameengine.behaviours.servers.SoundServer;
import com.ralvetec.gameengine.behaviours.servers.VibrationServer;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.pinball.assets.Assets;
import com.ralvetec.pinball.gameengine.behaviours.graphics.MatrixTitleDisplay;
import com.ralvetec.utils.Rect2;

/**
 * The Help screen.
 */
public class HelpZone extends Zone
{
	@Override
	public String getVersion()
	{
		return "1.0";
	}
	@Override
	public boolean isEnabled()
	{
		return true;
	}
	/**
	 * The zone has a single state, so ALL and NUM_STATES both resolve to SINGLE's value of 1.
	 */
	public static class States
	{
		public static final int SINGLE = 1;
		public static final int ALL = SINGLE;
		
		public static final int NUM_STATES = 1; // number of states this zone has

	}	

	public static class GameMessages
	{
		public static final  int BASE = 500;
		

	}
	IntAttribute				currentBallScore;
	GameObject					gameServer;
	ResetAction					resetOnInit;
	SoundServer					soundServer;
	VibrationServer vibeServer;

	public HelpZone(AssetsLoader loader, int vx, int vy)
	{

		// The last-but-two argument reuses NUM_STATES so the base Zone sizes its state tables to
		// match the States class.
		super("Help", loader, null, 1, 1, 1, States.NUM_STATES, vx, vy);
	}
	
	@Override
	protected synchronized void internalInit(int w, int h)
	{

		Rect2 screenRect = new Rect2(0, 0, w, h);
		// Creates one graphics layer covering the full w by h area passed in, unlike some later
		// objects that size themselves from screenWidth and screenHeight.
		graphics = new GraphicsServer(1, 1, new int[1], new int[] { 100 }, new AboveLayer[1], new Rect2[] { screenRect }, this);
		input = new InputServer(1, getNewPositionAttribute(_viewportOffsetX, _viewportOffsetY));
		ballLevelCollection = new IntAttributeCollection();

		GameObject go = addGameObject("state controller", States.SINGLE);
		currentBallScore = getNewIntAttribute(0);
		gameStateAttr = getNewLongAttribute(-1L);
		LongAttribute previousState = getNewLongAttribute(-1L);

		// gameStateAttr and previousState start at -1, so no state is current until the controller
		// applies the first StateChange into SINGLE.
		stateController = new StateControlerBehaviour(gameStateAttr, previousState);
		stateController.addStateChange(stateController.new StateChange(States.SINGLE, States.SINGLE, 0,
				113, -10297.0F, -10297.0F,
				-10297.0F, -10297.0F));
		// Two BackStateChange entries share the same first two arguments but react to different
		// messages: 722 comes from the back button's touch behaviour, and 100 comes from the key
		// listener. Both inputs therefore lead to the same transition.
		stateController.addStateChange(stateController.new BackStateChange(States.SINGLE, -101002,
				722, -10297.0F, -10297.0F, -10297.0F, -10297.0F));
		stateController.addStateChange(stateController.new BackStateChange(States.SINGLE, -101002,
				100, -10297.0F, -10297.0F, -10297.0F, -10297.0F));

		// stateController must be created and attached before resetOnInit is built below, because
		// the reset action adds it.
		go.addBehaviour(stateController);

		// create server
		gameServer = addGameObject("gamestate", States.SINGLE, States.SINGLE, States.SINGLE);
		// The gamestate object hosts the zone-wide servers, including the input server created
		// above, so they are owned by one object active in SINGLE.
		gameServer.addBehaviour(ballFactory);
		gameServer.addBehaviour(input);
		gameServer.addBehaviour(physics);
	
		// create vibration server
		vibeServer = new VibrationServer(Assets.vibrator);
		gameServer.addBehaviour(vibeServer);

		// create sound server
		soundServer = new SoundServer(GameEngine.getSoundPool());
		gameServer.addBehaviour(soundServer);

		
		go = addGameObject("Key listener");
		KeyInputBehaviour keyBeh = new KeyInputBehaviour(getNewBooleanAttribute(true));
		// Key 3001 is mapped to message 100, which the second BackStateChange listens for.
		keyBeh.addOnKeyDownMessage(3001, new SimpleMessageDescriptor(2, 100));
		go.addBehaviour(keyBeh);
		
		go = addGameObject("graphics");
		go.addBehaviour(graphics);

		resetOnInit = new ResetAction(this, 0, false, 101, 1f, -10297.0F,
				-10297.0F, -10297.0F);
		// Registering the state controller with the reset action means a reset of this zone also
		// resets the state controller's attributes.
		resetOnInit.add(stateController);
		
		go = addGameObject("menu background");
		PositionAttribute pos = getNewPositionAttribute(0, 0);
		go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.Menu.menu, screenWidth, screenHeight, 0, 0, true,
				Assets.MovingBackground.offset, null, 90, getNewBooleanAttribute(true),
				false, 0, pos, 0));
		// The background bitmap and this animation both receive Assets.MovingBackground.offset, so
		// the two objects share that offset.
		go.addBehaviour(new RandomTranslatePositionAnimationBehaviour(Assets.MovingBackground.minX,
				Assets.MovingBackground.minY, Assets.MovingBackground.maxX, Assets.MovingBackground.maxY,
				Assets.MovingBackground.offset, Assets.MovingBackground.animateTimer, Assets.MovingBackground.delay,
				Assets.MovingBackground.movDir, Assets.MovingBackground.targetX, Assets.MovingBackground.targetY));

		
		
		go = addGameObject("dimmer", States.SINGLE);
		go.addBehaviour(new RectangularAreaGraphicalBehaviour(getNewPositionAttribute(0, 0), 110,
				getNewBooleanAttribute(true), false, 0, getNewDimensionAttribute(w, h),
				-16777216, 160));

		// Each two-entry layout array in this method is indexed by _df; title height is 72 with
		// the first entry and 36 with the second.
		int[] titleHeight = { 72, 36 };

		go = addGameObject("title", States.SINGLE);
		go.addBehaviour(new MatrixTitleDisplay(200, Assets.matrix, Assets.matrixBottom,
				Assets.Fonts.scoreFont, 36, getNewBooleanAttribute(true), getNewPositionAttribute(0, 0),
				getNewDimensionAttribute(w, titleHeight[_df]), 140));

		go = addGameObject("back button", States.SINGLE);
		// The back button sits 2 pixels below the title, and its height comes from the b2side
		// bitmap.
		PositionAttribute buttonPosition = getNewPositionAttribute(0, titleHeight[_df] + 2);
		DimensionAttribute buttonSize = getNewDimensionAttribute(w, Assets.Buttons.b2side.getHeight());

		go.addBehaviour(new TextBitmapButtonBehaviour(buttonPosition, 200,
				getNewBooleanAttribute(true), buttonSize, 14, Assets.Fonts.arial24, 721,
				721, Assets.Buttons.b2side, Assets.Buttons.b2center, Assets.Buttons.b2sideFocus,
				Assets.Buttons.b2centerFocus));
		// This local named input shadows the zone's input field for the rest of the method. The
		// field was already attached to gameServer earlier, so that attachment is unaffected.
		InputBehaviour input = new TouchInputBehaviour(getNewBooleanAttribute(true), buttonPosition, buttonSize,
				new SimpleMessageDescriptor(2, 722),
				new SimpleMessageDescriptor(2, 721));
		go.addBehaviour(input);
		// Message 722 is the one the touch behaviour emits, so tapping the back button triggers a
		// 30-unit vibration and the menu sound besides the back transition.
		vibeServer.addVibeMessage(722, 30);
		soundServer.addSoundMessage(722, Assets.Sound.MENU_SELECTED);
		
		int[] rowHeight = { 120, 70 };
		final int NB_ROWS = 5;
		final int bottomMargin = 20;
		PositionAttribute trans = getNewPositionAttribute(0, 0);
		go = addGameObject("scroller");
		// The scroller begins just under the back button, at title height plus button height plus
		// the same 2-pixel gap, and fills the remaining screen height.
		PositionAttribute scrollerPos = getNewPositionAttribute(0, titleHeight[_df] + Assets.Buttons.b2side.getHeight() + 2);
		DimensionAttribute scrollerSize = getNewDimensionAttribute(screenWidth, screenHeight - scrollerPos.y);
		Scroller scroller = new Scroller(300, getNewBooleanAttribute(true), scrollerPos,
				scrollerSize, trans, -1, Assets.Scrollbar.top, Assets.Scrollbar.middle, Assets.Scrollbar.bottom);

		// The virtual content height is five rows plus the top margin plus 150 extra pixels. With
		// the first row height this is 120*5 + 20 + 150 = 770; with the second it is 70*5 + 20 +
		// 150 = 520.
		scroller.setVirtualHeight(rowHeight[_df] * NB_ROWS + bottomMargin + 150);

		go.addBehaviour(scroller);
		// Scroller and ScrollerEnd share the trans attribute, and so does the input container
		// below, so all three see the same scroll translation.
		go.addBehaviour(new ScrollerEnd(800, getNewBooleanAttribute(true), scrollerPos,
				scrollerSize, trans));
		
		// The last argument repeats the virtual height expression from setVirtualHeight. It must
		// be kept equal to that value, or touch translation and drawn content would disagree.
		TranslateInputContainerBehaviour scrollerInputContainer = new TranslateInputContainerBehaviour(getNewBooleanAttribute(true),
		                scrollerPos, getNewDimensionAttribute(screenWidth, screenHeight - scrollerPos.y), null, null, trans, screenWidth, rowHeight[_df] * NB_ROWS + bottomMargin + 150);
		
		go = addGameObject("Scroller input container");
		go.addBehaviour(scrollerInputContainer);
		
		// scroller content
		XBitmap helpBitmap[][] = { 
				{ Assets.Help.plunger, Assets.Help.phoneAllBottom },
				{ Assets.Help.leftFlipper, Assets.Help.phoneLeft }, 
				{ Assets.Help.leftFlipper, Assets.Help.phoneRight },
				{ Assets.Help.tilt, Assets.Help.phoneShake },
				{ Assets.Help.pause, Assets.Help.phoneTop } 
				};
		// One entry per row: row 2 reuses the leftFlipper bitmap and is the only row passing 1 as
		// the final argument of its first bitmap behaviour.
		int helpDrawer[] = { 0, 0, 1, 0, 0 };
		final int[] helpString = {202, 200, 200, 201, 200};
		// Rows start at the bottom margin and step by rowHeight, so row i sits at 20 +
		// i*rowHeight; with 120 the rows are at 20, 140, 260, 380 and 500.
		int y = bottomMargin;
		final int[] col1Offset = { -210, -145 };
		final int[] col2Offset = { -20, -32 };
		final int[] col3Offset = { -Assets.Help.dividerArrow.getWidth() / 2 - 60, -70 };
		final int[] col4Offset = { 70, 40 };

		for (int i = 0; i < NB_ROWS; i++) {
			go = addGameObject("row " + i);
			// All four behaviours of a row share this one position attribute and differ only by
			// their column offsets from the screen centre.
			pos = getNewPositionAttribute(screenWidth / 2 + ff(30), y);

			go.addBehaviour(new SingleBitmapGraphicalBehaviour(helpBitmap[i][0], helpBitmap[i][0].getWidth(),
					helpBitmap[i][0].getHeight(), col1Offset[_df], ff(20), true, noOffset, null,
					400, getNewBooleanAttribute(true), false, 0, pos, helpDrawer[i]));
			go.addBehaviour(new SingleBitmapGraphicalBehaviour(helpBitmap[i][1], helpBitmap[i][1].getWidth(),
					helpBitmap[i][1].getHeight(), col2Offset[_df], ff(20), true, noOffset, null,
					400, getNewBooleanAttribute(true), false, 0, pos, 0));
			go.addBehaviour(new SingleBitmapGraphicalBehaviour(Assets.Help.dividerArrow, Assets.Help.dividerArrow.getWidth(),
					Assets.Help.dividerArrow.getHeight(), col3Offset[_df], ff(20), true, noOffset,
					null, 400, getNewBooleanAttribute(true), false, 0, pos, 0));
			go.addBehaviour(new TextBehaviour(pos, col4Offset[_df], fi(30), getNewDimensionAttribute(200, 30),
					400, getNewBooleanAttribute(true), helpString[i],
					Assets.Fonts.arial24, 0));

			y += rowHeight[_df];
		}
		
		// The key-controls text is added only when the engine reports key support. It goes below
		// the last row, because y is now 20 + 5*rowHeight, for example 620 with the first row
		// height.
		if(GameEngine.Settings.supportsControlsKeys())
		{
			final int[] textAddYOffset = { 30, 60 };
			final int[] textXOffset = { 20, 10 };
			go = addGameObject("key text");
			pos = getNewPositionAttribute(textXOffset[_df], y + textAddYOffset[_df] + fi(40));
			go.addBehaviour(new TextWrapBehaviour(pos, 0, 0, getNewDimensionAttribute(screenWidth - textXOffset[_df] * 2, 50), 400, getNewBooleanAttribute(true), 141, Assets.Fonts.arial24, 2));
		}
		
		gameServer.addBehaviour(vibeServer);
		gameServer.addBehaviour(soundServer);
		
		
	}

	
	
	@Override
	public void loadSounds()
	{
		
	}

}
