package com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.drawer.Drawer;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Randomizer;

/**
 * Main matrix effect for the shootout minigame
 *
 */
public class ShootoutMatrixAddOn extends MatrixAddOn {
	public static class LAYERS {
		public static final int BACKGROUND 			= 0;
		public static final int BANDIT_WINDOW 		= 1;
		public static final int FENCE 				= 2;
		public static final int BANDIT_BARREL 		= 3;
		public static final int BARRELS 			= 4;
		public static final int COWBOY 				= 5;
	}
	public static class BANDIT_STATES {
		public static final int NOT_VISIBLE 		= 0;
		public static final int VISIBLE 			= 1;
		public static final int DEAD 				= 2;
		public static final int BLANK 				= 3;
	}
	
	public static final int 	STATE_NOT_PLAYING		= 0;
	public static final int 	STATE_RUNNING			= 1;
	public static final int 	STATE_DONE				= 2;
	public static final int 	STATE_TITLE				= 3;
	public static final int 	STATE_SHOW_GAME_OVER	= 4;
	public static final int 	STATE_INSTRUCTIONS	 	= 5;
	
	/**
	 * Coordinate tables hold one entry per graphic set, index 0 for the full-size set and 1 for
	 * the small one, so _graphicSet must be 0 or 1.
	 */
	public static final int[] 	FENCE_Y = new int[] { 41, 27 };
	public static final int[] 	COWBOY_Y = new int[] { 31, 20 };
	public static final int[] 	BARREL_Y = new int[] { 30, 19 };
	public static final int[] 	BARREL_LEFT_X = new int[] { 70, 46 };
	public static final int[] 	BARREL_RIGHT_X = new int[] { 215, 141 };
	public static final int[] 	TIMER_X = new int[] { 309, 203 };
	public static final int[] 	TIMER_Y = new int[] { 1, 0 };
	public static final int[] 	TIMER_BAR_OFFSET = new int[] { 2, 1 };
	public static final int[] 	TIMER_SPACING = new int[] { 2, 1 };
	public static final int[][] COWBOY_X = new int[][] { {2, 62, 139, 217, 287}, {1, 40, 91, 143, 189} };
	
	/**
	 * Scales the full-size BANDIT_POS coordinates when a graphic set other than 0 is used.
	 */
	public static final float 	size1f 					= 0.66f; // ratio of normal size to small size
	static final float	 		BLINK_TIME 				= 0.5f;
	static final float 			HALF_BLINK_TIME 		= BLINK_TIME / 2f;
	static final float 			SHOOT_ANIMATION_TIME 	= 0.15f;
	static final float 			SHOOT_DELAY 			= 1.0f;
	public static final int 	NB_POS 					= 5;
	static final float 			BANDIT_APPEAR_INITIAL_DELAY = 1.5f;
	/**
	 * The *_DELAY values are milliseconds compared with System.currentTimeMillis, while the float
	 * timings are seconds compared against timeStep.
	 */
	static final int 			INSTRUCTIONS_DELAY 		= 2000;
	static final int 			TITLE_DELAY 			= 2000;
	static final int 			END_GAME_DELAY 			= 2000;
	static final float 			BLANK_TIME 				= 1;
	/**
	 * Each row is {x, y, layer}. Layer 1 draws behind the fence and layer 3 behind the barrels, so
	 * the two end positions use windows and the middle three use barrels.
	 */
	public static final int[][] BANDIT_POS = new int[][] { { -1, -1, 1 }, { 58, -7, 3 }, { 129, -17, 3 }, { 203, -7, 3 }, { 263, -1, 1 } }; // position of bandits and layer to draw them on
	public static final int 	TIMER_NB_BARS = 7;
	
	String 						_score;  			// string for the game over screen
	String 						banditShotStr		= "BANDITS SHOT";
	String 						banditInstructionsStr1 = "LINE UP TO SHOOT";
	final int 					f_width;			// width of this minigame addon
	final int 					f_height; 			// height of this minigame addon
	final XBitmap 				background;
	final XBitmap 		 		fence;
	final XBitmap 		 		title;
	final XBitmap 		 		cowboy;
	final XBitmap 		 		bandit;
	final XBitmap 		 		barrel;
	final XBitmap 		 		mask;
	final XBitmap 		 		matrix;
	final XBitmap 		 		fire;
	final XBitmap 		 		_timerImage;
	final XBitmap 		 		_timerBar;
	final BitmapFont 			_font;
	final int 					_graphicSet;
	final IntAttribute 			state;		  					// state of the widget (inactive, in-game, done, title)
	final LongAttribute 		startTime;	  					// time the game started
	final LongAttribute 		endTime;	  					// time the game ended
	final BooleanAttribute 		gameover; 						// has the game ended?
	final FloatAttribute 		_shootTimer; 						// time left until the next shot
	final IntAttribute 			_cowboyPosition; 					//Position of the cowboy (0...4)
	final FloatAttribute 		_gameTimer;  					// game timer
	final IntAttribute 			_banditsShot;					// number of bandits the user has shot so far
	final FloatAttribute 		_banditAppearDelay;	 			// delay before a new bandit can start spawning
	final int 					f_msgStartOn; 					// start game message
	final int 					f_msgEnd;	  					// end game message
	final MessageDescriptor 	_msgBanditDead; 				// We shot a bandit
	final IntAttribute[] 		_banditsState; 						// Position & state of each bandit
	final FloatAttribute 		_banditTimer; 						// since the last bandit spawned
	final FloatAttribute[] 		_banditBlink; 						// for the animation when a bandit is shot
	final int[][] 				_banditPos; 						// this instance's bandit positions, scaled for its graphic set

	public ShootoutMatrixAddOn (BooleanAttribute visible, int width, int height, XBitmap background, XBitmap title, XBitmap bandit, XBitmap cowboy, XBitmap barrel, XBitmap fence, XBitmap fire, XBitmap timer, XBitmap timerBar, XBitmap mask, XBitmap matrix, Zone zone, MessageDescriptor msgBanditDead, int msgStartOn, int msgEnd, int gameTimeS, BitmapFont scoreFont, int graphicSet) {
		super(visible);

		f_width 	= width;
		f_height 	= height;

		this.background = background;
		this.fence 		= fence;
		this.title 		= title;
		this.cowboy 	= cowboy;
		this.bandit 	= bandit;
		this.barrel 	= barrel;
		this.mask 		= mask;
		this.matrix 	= matrix;
		this.fire 		= fire;
		_timerImage 	= timer;
		_timerBar 		= timerBar;
		_font 			= scoreFont;
		_graphicSet 	= graphicSet;
		
		state 					= zone.getNewIntAttribute(STATE_TITLE);
		startTime 				= zone.getNewLongAttribute(0L);
		endTime   				= zone.getNewLongAttribute(0L);
		gameover  				= zone.getNewBooleanAttribute(false);
		_shootTimer 			= zone.getNewFloatAttribute(0f);
		_cowboyPosition 		= zone.getNewIntAttribute(2);
		_gameTimer 				= zone.getNewFloatAttribute(gameTimeS);
		_banditsShot 			= zone.getNewIntAttribute(0);
		_banditAppearDelay 		= zone.getNewFloatAttribute(BANDIT_APPEAR_INITIAL_DELAY);
		
		f_msgStartOn = msgStartOn;
		f_msgEnd = msgEnd;
		_msgBanditDead = msgBanditDead;
		
		_banditsState = new IntAttribute[NB_POS];
		_banditTimer = zone.getNewFloatAttribute(0f);
		_banditBlink = new FloatAttribute[NB_POS];
		_banditPos = new int[NB_POS][];
		
		for (int i = 0; i < NB_POS; i++) {
			_banditsState[i] = zone.getNewIntAttribute(0);
			_banditBlink[i] = zone.getNewFloatAttribute(0f);
			_banditPos[i] = BANDIT_POS[i].clone();
			
			if(_graphicSet != 0) {
				// Compound assignment truncates back to int: 58 * 0.66 = 38.28 becomes 38, and -7
				// becomes -4. This writes into this instance's copy of the static table.
				_banditPos[i][0] *= size1f;
				_banditPos[i][1] *= size1f;
			}
		}
	}
	
	public int draw(Drawer g, int startY, int displayWidth, int lineHeight, XBitmap background, ScoreFont font) {
		g.drawBitmapTile(0, startY, displayWidth, f_height, matrix);
		
		int width = Math.min(displayWidth, f_width);
		// Centres the add-on on the display. f_width 340 on a 320 display gives offsetX 10, so the
		// source starts at x 10. f_width 300 gives -10, so drawing starts at screen x 10.
		int offsetX = MathUtil.makeEven((f_width - displayWidth) >> 1);
		
		g.clipRect(Math.max(0, -offsetX), startY, width, f_height);
		
		switch(state.value) {	
		
		case STATE_RUNNING:
			
			// Layers below are drawn back to front, and moving a step changes which sprites hide
			// others.
			g.drawBitmapNoBlend(Math.max(0, -offsetX), startY, width, f_height, this.background, Math.max(0, offsetX), 0);
						
			// Bandits behind fence
			for (int i = 0; i < NB_POS; i++) {
				if(_banditsState[i].value != BANDIT_STATES.NOT_VISIBLE 
					&& BANDIT_POS[i][2] == LAYERS.BANDIT_WINDOW) 
				{
					// This is the blink timer modulo BLINK_TIME. A shot bandit starts at 1.25 s
					// and is drawn only while the remainder is under 0.25 s, so it flashes until
					// the timer runs out.
					float remainder = (_banditBlink[i].value - (MathUtil.floor(_banditBlink[i].value / BLINK_TIME) * BLINK_TIME));
								
					if(_banditsState[i].value == BANDIT_STATES.VISIBLE 
						||(_banditsState[i].value == BANDIT_STATES.DEAD && remainder < HALF_BLINK_TIME)) 
					{
						g.drawBitmap(bandit, Math.max(0, -offsetX) + _banditPos[i][0], startY + _banditPos[i][1], bandit.getWidth(), bandit.getHeight(), 0, 0, 0);
					}
				}
			}
			
			// Fence
			g.drawBitmap(fence, Math.max(0, -offsetX), startY + FENCE_Y[_graphicSet], width, fence.getHeight(), Math.max(0, offsetX), 0, 0);
			
			// Bandits behind barrels
			for (int i = 0;  i < NB_POS; i++) {
				if(_banditsState[i].value != BANDIT_STATES.NOT_VISIBLE 
					&& BANDIT_POS[i][2] == LAYERS.BANDIT_BARREL) 
				{
					// Same blink rule as for the window bandits, applied to those behind the
					// barrels.
					float remainder = (_banditBlink[i].value - (MathUtil.floor(_banditBlink[i].value / BLINK_TIME) * BLINK_TIME));
								
					if(_banditsState[i].value == BANDIT_STATES.VISIBLE 
						|| (_banditsState[i].value == BANDIT_STATES.DEAD 
							&& remainder < HALF_BLINK_TIME)) 
					{
						g.drawBitmap(bandit, Math.max(0, -offsetX) + _banditPos[i][0], startY + _banditPos[i][1], bandit.getWidth(), bandit.getHeight(), 0, 0, 0);
					}
				}
			}
			
			// Barrels
			g.drawBitmap(barrel, Math.max(0, -offsetX) + BARREL_LEFT_X[_graphicSet], startY + BARREL_Y[_graphicSet], barrel.getWidth(), barrel.getHeight(), 0, 0, 0);
			g.drawBitmap(barrel, Math.max(0, -offsetX) + BARREL_RIGHT_X[_graphicSet], startY + BARREL_Y[_graphicSet], barrel.getWidth(), barrel.getHeight(), 0, 0, 0);
			
			// Fire
			if(_shootTimer.value < SHOOT_ANIMATION_TIME) {
				g.drawBitmap(fire, Math.max(0, -offsetX) + COWBOY_X[_graphicSet][_cowboyPosition.value], startY + COWBOY_Y[_graphicSet], fire.getWidth(), fire.getHeight(), Math.max(0, offsetX), 0, 0);
			}
			
			// Cowboy
			g.drawBitmap(cowboy, Math.max(0, -offsetX) + COWBOY_X[_graphicSet][_cowboyPosition.value], startY + COWBOY_Y[_graphicSet], cowboy.getWidth(), cowboy.getHeight(), Math.max(0, offsetX), 0, 0);

			// Timer
			g.drawBitmap(_timerImage, Math.max(0, -offsetX) + TIMER_X[_graphicSet], startY + TIMER_Y[_graphicSet], _timerImage.getWidth(), _timerImage.getHeight(), 0, 0, 0);
			// Bars fill as the next shot nears: _shootTimer 1.0 gives 0 bars, 0.5 gives 4 and 0.01
			// gives 7, while exactly 0 gives 8.
			int nbBars = (int)((1f - _shootTimer.value) / 0.125f);
			for (int i = 0; i < nbBars; i++){
				g.drawBitmap(_timerBar, Math.max(0, -offsetX) + TIMER_X[_graphicSet] + TIMER_BAR_OFFSET[_graphicSet] + (TIMER_SPACING[_graphicSet] + _timerBar.getWidth()) * i, TIMER_Y[_graphicSet] + startY + TIMER_BAR_OFFSET[_graphicSet],  _timerBar.getWidth(), _timerBar.getHeight(), 0, 0, 0);
			}
			
			// The mask goes over everything drawn above it.
			g.drawBitmapTile(Math.max(0, -offsetX), startY, Math.min(displayWidth, width), f_height, mask);
			break;
				
		case STATE_TITLE:
			
			g.drawBitmap(title,  Math.max(0, -offsetX), startY);
			g.drawBitmapTile(Math.max(0, -offsetX), startY, Math.min(displayWidth, width), f_height, mask);
			break;

		case STATE_SHOW_GAME_OVER:
			
			_font.write(g, banditShotStr, MathUtil.makeEven((displayWidth - _font.getExtent(banditShotStr))/2), MathUtil.makeEven(startY + 0));
			// The second line sits 4 pixels plus one font height below the first.
			_font.write(g, _score, MathUtil.makeEven((displayWidth - _font.getExtent(_score))/2), MathUtil.makeEven(startY + 4 + _font.getHeight()));
		
			break;
		
		case STATE_INSTRUCTIONS:
			
			_font.write(g, banditInstructionsStr1, MathUtil.makeEven((displayWidth - _font.getExtent(banditInstructionsStr1))/2), MathUtil.makeEven((f_height -_font.getHeight())/2+startY));
			
			break;
		}
		
		// Pairs with the clipRect above. Every state reaches it, including NOT_PLAYING and DONE,
		// which draw nothing here.
		g.restoreClipRect();
		// Returns f_height rather than lineHeight so following spots are placed below the whole
		// add-on.
		return f_height;
	}

	public void onReset() {
	}
	
	public void update(float timeStep) {
		long now = System.currentTimeMillis();
		
		// if the game is on "title" mode
		if ((startTime.value + TITLE_DELAY) > now) {
			state.value = STATE_TITLE;
		} 
		
		// if the "instructions" screen is being displayed
		else if ((startTime.value + TITLE_DELAY + INSTRUCTIONS_DELAY) > now){
			state.value = STATE_INSTRUCTIONS;
		}
		
		// if we're showing the game's score and summary of bandits shot
		else if (gameover.value) {
			
			// show the summary for the first END_GAME_DELAY milliseconds
			if ((endTime.value + END_GAME_DELAY) > now) {
				state.value = STATE_SHOW_GAME_OVER;
			} else {
				state.value = STATE_DONE;
				// This branch repeats on every update until init() clears gameover, so f_msgEnd is
				// published on each of them.
				_owner._zone.publish(_owner, f_msgEnd);  // tell the interested parties that the shootout has ended
			}
		} else {  // else game is on and running
			// Play time advances by the frame step, unlike the millisecond phase timers above.
			_gameTimer.value -= timeStep;
			
			if (_gameTimer.value < 0) {  // if the time is up, then make gameover true and save the endTime time
				gameover.value = true;
				endTime.value = System.currentTimeMillis();
				// Fixes the text shown by STATE_SHOW_GAME_OVER.
				_score = _banditsShot.toString();
			}
			
			state.value = STATE_RUNNING;
	
			_banditTimer.value += timeStep;
			_shootTimer.value -= timeStep;
			
			// if it's time to shoot some bandits
			if (_shootTimer.value < 0) {
				// Reloads the one-second cooldown whether or not anything is hit.
				_shootTimer.value = SHOOT_DELAY;
	
				// Only the bandit in the cowboy's current column can be hit, and only while
				// VISIBLE. DEAD or BLANK ones are ignored.
				if (_banditsState[_cowboyPosition.value].value == BANDIT_STATES.VISIBLE) {
					_banditsShot.value++;  // increment the number of bandits shot and do some housekeeping
					_banditsState[_cowboyPosition.value].value = BANDIT_STATES.DEAD;
					// 2.5 blink periods gives 1.25 s of flashing before the slot turns BLANK.
					_banditBlink[_cowboyPosition.value].value = BLINK_TIME * 2.5f;
					_msgBanditDead.publish(_owner);
				}
			}
	
			// if someone's trying to spawn a new bandit
			if (_banditTimer.value > _banditAppearDelay.value) {
	
				addBandit();
				// The counter restarts even when addBandit found no free slot, so the next attempt
				// waits a full delay.
				_banditTimer.value = 0;
			}
	
			for (int i = 0; i < NB_POS; i++) {
	
				// A slot stays DEAD for 1.25 s, then BLANK for BLANK_TIME (1 s), then NOT_VISIBLE,
				// so a kill keeps that position empty for 2.25 s.
				if (_banditsState[i].value == BANDIT_STATES.DEAD || _banditsState[i].value == BANDIT_STATES.BLANK) {
	
					_banditBlink[i].value -= timeStep;
	
					if (_banditBlink[i].value < 0) {
						_banditBlink[i].value = 0;
	
						if (_banditsState[i].value == BANDIT_STATES.DEAD) {
							_banditsState[i].value = BANDIT_STATES.BLANK;
							_banditBlink[i].value = BLANK_TIME;
						} else {
							_banditsState[i].value = BANDIT_STATES.NOT_VISIBLE;
						}
					}
				}
			}
		}
		// now that we've done that, get ready to make it harder the next time around
		_banditAppearDelay.value = Math.max(0.65f, _banditAppearDelay.value - (timeStep / 150));
	}
	
	/*
	 * adds a new bandit to the game
	 */
	public void addBandit() {
		int pos;
		boolean availablePos = false;
		
		// surf the array, and see if there are any positions available for a new bandit
		for (int i=0;i<NB_POS;i++) {
			// This scan proves at least one slot is free, which is what lets the retry loop below
			// end.
			if (_banditsState[i].value == BANDIT_STATES.NOT_VISIBLE) {
				availablePos = true;
			}
		}
		
		if (availablePos) {
			
			//IF there are still positions free, then keep on trying until we get one that actually is free.
			do {
				// The result indexes _banditsState, so it has to lie in 0..NB_POS-1.
				pos = Randomizer.getRandom(NB_POS);
			} while (_banditsState[pos].value != BANDIT_STATES.NOT_VISIBLE);
			
			_banditsState[pos].value = BANDIT_STATES.VISIBLE;
		}
	}

	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
		if(msgId == f_msgStartOn) {
			init();
		} else if(msgId == 723) { // move cowboy left
			// Moves count only in STATE_RUNNING before game over. Clamping keeps the position a
			// valid index into _banditsState and COWBOY_X.
			if(state.value == STATE_RUNNING && !gameover.value) {
				_cowboyPosition.value = Math.max(0, _cowboyPosition.value - 1);
			}
		} else if (msgId == 724) { // move cowboy right
			if(state.value == STATE_RUNNING && !gameover.value) {
				_cowboyPosition.value = Math.min(NB_POS - 1, _cowboyPosition.value + 1);
			}
		}
	}

	public boolean requestGrayBackground() {
		return false;
	}
	
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
		
		subscribe(723);
		subscribe(724);
		subscribe(f_msgStartOn);
		
	}

	public void onInit() {
		super.onInit();
		_owner._zone.addUpdatable(this);
	}
	
	/**
	 * (re)initialise the minigame state
	 */
	public void init() {
		_cowboyPosition.reset();
		
		for (int i = 0; i < NB_POS; i++) {
			_banditsState[i].reset();
			_banditBlink[i].reset();
		}
		
		_banditAppearDelay.reset();
		_banditTimer.reset();
		_shootTimer.reset();
		
		state.reset();   
		// Setting the clock here puts update() into the title phase for the next TITLE_DELAY ms.
		startTime.value = System.currentTimeMillis();
		endTime.value = 0;
		
		gameover.reset();
		_gameTimer.reset();
		_banditsShot.reset();
	}
}
