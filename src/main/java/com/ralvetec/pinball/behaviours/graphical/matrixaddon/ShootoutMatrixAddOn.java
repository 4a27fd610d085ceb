/*
 * Runs and draws a timed shooting minigame inside the matrix strip. The start message calls init,
 * which resets the game attributes and stamps startTime. update then picks the phase from
 * wall-clock time: title for TITLE_DELAY ms, instructions for INSTRUCTIONS_DELAY ms, play until
 * _gameTimer runs out, game over for END_GAME_DELAY ms, then done with the end message published.
 * During play, bandits pop up at random free positions, messages 723 and 724 move the cowboy, and
 * an automatic shot every SHOOT_DELAY seconds kills a visible bandit under him. All game state
 * lives in zone attributes, and draw only reads it to render the current phase.
 */
package com.ralvetec.pinball.behaviours.graphical.matrixaddon;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Randomizer;

public class ShootoutMatrixAddOn extends MatrixAddOn
{
	/**
	 * Number of positions; each COWBOY_X row, BANDIT_POS and the per-position attribute arrays all
	 * have this many entries.
	 */
	public static final int NB_POS = 5;

	static final float SHOOT_DELAY = 1f;
	static final float BANDIT_APPEAR_INITIAL_DELAY = 1.5F;
	static final float SHOOT_ANIMATION_TIME = 0.15f;
	static final float BLINK_TIME = 0.5F;
	static final float BLANK_TIME = 1F;
	static final float HALF_BLINK_TIME = BLINK_TIME / 2f;
	static final int END_GAME_DELAY = 2000;
	static final int INSTRUCTIONS_DELAY = 2000;
	static final int TITLE_DELAY = 2000;
	public static final int TIMER_NB_BARS = 7;
	/**
	 * Scale applied to the BANDIT_POS x and y values when _graphicSet is not 0.
	 */
	public static final float size1f = 0.66f; // Go down one size

	public static class LAYERS
	{
		public static final int BACKGROUND = 0;
		public static final int BANDIT_WINDOW = 1;
		public static final int FENCE = 2;
		public static final int BANDIT_BARREL = 3;
		public static final int BARRELS = 4;
		public static final int COWBOY = 5;
	}

	/**
	 * These two-entry coordinate tables are indexed by _graphicSet, so it must be 0 or 1.
	 */
	public static final int FENCE_Y[] = { 41, 27 };
	public static final int COWBOY_Y[] = { 31, 20 };
	public static final int BARREL_Y[] = { 30, 19 };
	public static final int BARREL_LEFT_X[] = { 70, 46 };
	public static final int BARREL_RIGHT_X[] = { 215, 141 };
	public static final int TIMER_X[] = { 309, 203 };
	public static final int TIMER_Y[] = { 1, 0 };
	public static final int TIMER_BAR_OFFSET[] = { 2, 1 };
	public static final int TIMER_SPACING[] = { 2, 1 };

	public static final int COWBOY_X[][] = { { 2, 62, 139, 217, 287 }, { 1, 40, 91, 143, 189 } };

	public static class BANDIT_STATES
	{
		public static final int NOT_VISIBLE 	= 0;
		public static final int VISIBLE 		= 1;
		public static final int DEAD 			= 2;
		public static final int BLANK			= 3;
	}

	public static final int STATE_NOT_PLAYING = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_DONE = 2;
	public static final int STATE_TITLE = 3;
	public static final int STATE_SHOW_GAME_OVER = 4;
	public static final int STATE_INSTRUCTIONS = 5;

	/**
	 * Each row holds an x offset, a y offset and a layer; draw uses the layer to put the bandit
	 * either behind the fence or between the fence and the barrels.
	 */
	public static final int BANDIT_POS[][]		= { { -1, 	-1, LAYERS.BANDIT_WINDOW },
													{ 58, 	-7, LAYERS.BANDIT_BARREL },
													{ 129,	-17, LAYERS.BANDIT_BARREL },
													{ 203, 	-7, LAYERS.BANDIT_BARREL },
													{ 263, 	-1, LAYERS.BANDIT_WINDOW } };

	final XBitmap background, fence, title, cowboy, bandit, barrel, mask, matrix, fire;
	final XBitmap _timerImage, _timerBar;

	final IntAttribute state;
	final LongAttribute startTime, endTime;
	final BooleanAttribute gameover;

	final FloatAttribute _shootTimer;
	final IntAttribute _cowboyPosition;
	final FloatAttribute _gameTimer;
	final IntAttribute _banditsShot;
	final FloatAttribute _banditAppearDelay;

	final int f_msgStartOn;
	final int f_msgEnd;

	final MessageDescriptor _msgBanditDead;

	final int f_width, f_height;

	final IntAttribute _banditsState[];
	final FloatAttribute _banditTimer;
	final FloatAttribute _banditBlink[];

	final BitmapFont _font;
	String _score;
	final int _graphicSet;
	/**
	 * Per-position copy of BANDIT_POS, with x and y scaled for the chosen graphic set.
	 */
	final int _banditPos[][];

	public ShootoutMatrixAddOn(BooleanAttribute visible,
									   int width,
									   int height,
									   XBitmap background,
									   XBitmap title,
									   XBitmap bandit,
									   XBitmap cowboy,
									   XBitmap barrel,
									   XBitmap fence,
									   XBitmap fire,
									   XBitmap timer,
									   XBitmap timerBar,
									   XBitmap mask,
									   XBitmap matrix,
									   Zone zone,
									   MessageDescriptor msgBanditDead,
									   int msgStartOn,
									   int msgEnd,
									   int gameTimeS,
									   BitmapFont scoreFont,
									   int graphicSet)
	{
		super(visible);

		f_width = width;
		f_height = height;

		this.background = background;
		this.fence = fence;
		this.title = title;
		this.cowboy = cowboy;
		this.bandit = bandit;
		this.barrel = barrel;
		this.mask = mask;
		this.matrix = matrix;
		this.fire = fire;
		_timerImage = timer;
		_timerBar = timerBar;
		_font = scoreFont;
		_graphicSet = graphicSet;

		state = zone.getNewIntAttribute(STATE_TITLE);
		startTime = zone.getNewLongAttribute(0);
		endTime = zone.getNewLongAttribute(0);
		gameover = zone.getNewBooleanAttribute(false);

		_shootTimer = zone.getNewFloatAttribute(0);
		_cowboyPosition = zone.getNewIntAttribute(2);
		_gameTimer = zone.getNewFloatAttribute(gameTimeS);

		_banditsShot = zone.getNewIntAttribute(0);

		_banditAppearDelay = zone.getNewFloatAttribute(BANDIT_APPEAR_INITIAL_DELAY);

		f_msgStartOn = msgStartOn;
		f_msgEnd = msgEnd;

		_msgBanditDead = msgBanditDead;

		_banditsState = new IntAttribute[NB_POS];
		_banditTimer = zone.getNewFloatAttribute(0);
		_banditBlink = new FloatAttribute[NB_POS];
		_banditPos = new int[NB_POS][];

		for (int i = 0; i < NB_POS; i++)
		{
			_banditsState[i] = zone.getNewIntAttribute(BANDIT_STATES.NOT_VISIBLE);
			_banditBlink[i] = zone.getNewFloatAttribute(0);

			// Cloning keeps the static table unchanged while scaling; with set 1 the middle row
			// {129, -17} becomes {85, -11}, because the cast truncates toward zero.
			_banditPos[i] = BANDIT_POS[i].clone();
			if( _graphicSet != 0 ) // Original set does not need this modification
			{
				_banditPos[i][ 0 ] = (int)(BANDIT_POS[i][ 0 ] * size1f);
				_banditPos[i][ 1 ] = (int)(BANDIT_POS[i][ 1 ] * size1f);
			}
		}

		// Field initializers run before this part of the constructor, so this override of the
		// instructions text is kept.
		if( graphicSet == 1 )
		{
			banditInstructionsStr1 = "LINE EM UP";
		}
	}
	
	String banditShotStr = "BANDITS SHOT";
	String banditInstructionsStr1 = "LINE UP TO SHOOT";
	
	public int draw(Drawer g, int startY, int screenWidth, int lineHeight, XBitmap background, ScoreFont font)
	{
		int i;

		// The matrix bitmap is tiled across the full screen width first; the clip then limits the
		// game art to the add-on's own width.
		g.drawBitmapTile(0, startY, screenWidth, f_height, this.matrix);

		int width = Math.min(screenWidth, f_width);
		// Half the width difference centers the game: a 320-wide game on a 240 screen gives 40,
		// used as a source crop, while a wider screen gives a negative value, used as a right
		// shift through max(0, -offsetX).
		int offsetX = MathUtil.makeEven((f_width - screenWidth) >> 1);

		g.clipRect(Math.max(0, -offsetX), startY, width, f_height);

		// STATE_DONE and STATE_NOT_PLAYING draw nothing beyond the tiled matrix.
		switch(state.value)
		{
			case STATE_TITLE:
			{
				g.drawBitmap(this.title, Math.max(0, -offsetX), startY);

				if (!GameEngine.Settings.isFSRenderer())
				{
					g.drawBitmapTile(Math.max(0, -offsetX), startY, Math.min(screenWidth, width), f_height, this.mask);
				}

				break;
			}

			case STATE_SHOW_GAME_OVER:
			{
				// Text is centered on screenWidth rather than the clipped game width; the score
				// sits one font height plus 4 pixels below the heading.
				_font.write(g, this.banditShotStr, MathUtil.makeEven((screenWidth - _font.getExtent(this.banditShotStr)) / 2),
						MathUtil.makeEven(startY + 0));

				_font.write(g, _score, MathUtil.makeEven((screenWidth - _font.getExtent(_score)) / 2),
						MathUtil.makeEven(startY + 4 + _font.getHeight()));
				break;
			}

			case STATE_INSTRUCTIONS:
			{
				_font.write(g,
						this.banditInstructionsStr1,
						MathUtil.makeEven((screenWidth - _font.getExtent(this.banditInstructionsStr1)) / 2),
						MathUtil.makeEven(((f_height - _font.getHeight()) / 2) + startY));

				break;
			}

			case STATE_RUNNING:
			{
				// Draw order follows the layers: background, window bandits, fence, barrel
				// bandits, barrels, muzzle fire, cowboy, timer, then mask, so later items cover
				// earlier ones.
				g.drawBitmapNoBlend(Math.max(0, -offsetX), startY, width, f_height, this.background, Math.max(0, offsetX), 0, 0);

				float blinkDiff;

				for (i = 0; i < NB_POS; i++)
				{
					// The layer test reads the static BANDIT_POS, while the coordinates come from
					// the scaled _banditPos.
					if (_banditsState[i].value != BANDIT_STATES.NOT_VISIBLE && BANDIT_POS[i][2] == LAYERS.BANDIT_WINDOW)
					{
						// blinkDiff is the blink time left after removing whole BLINK_TIME
						// periods, and a dead bandit shows only in the first half of each period.
						// For example, 1.1 leaves 0.1 and is drawn, while 0.9 leaves 0.4 and is
						// hidden.
						blinkDiff = _banditBlink[i].value - (MathUtil.floor((_banditBlink[i].value / BLINK_TIME)) * BLINK_TIME);

						if (this._banditsState[i].value == BANDIT_STATES.VISIBLE || (_banditsState[i].value == BANDIT_STATES.DEAD && blinkDiff < HALF_BLINK_TIME))
						{
							g.drawBitmap(this.bandit, Math.max(0, -offsetX) + _banditPos[i][0], startY + _banditPos[i][1],
									this.bandit.getWidth(), this.bandit.getHeight(), 0, 0, 0, 0);
						}
					}
				}

				g.drawBitmap(this.fence, Math.max(0, -offsetX), startY + FENCE_Y[_graphicSet], width, this.fence.getHeight(),
						Math.max(0, offsetX), 0, 0, 0);

				for (i = 0; i < NB_POS; i++)
				{
					if (_banditsState[i].value != BANDIT_STATES.NOT_VISIBLE && BANDIT_POS[i][2] == LAYERS.BANDIT_BARREL)
					{
						blinkDiff = _banditBlink[i].value - (MathUtil.floor((_banditBlink[i].value / BLINK_TIME)) * BLINK_TIME);

						if (this._banditsState[i].value == BANDIT_STATES.VISIBLE || (this._banditsState[i].value == BANDIT_STATES.DEAD && blinkDiff < HALF_BLINK_TIME))
						{
							g.drawBitmap(this.bandit, Math.max(0, -offsetX) + _banditPos[i][0], startY + _banditPos[i][1],
									this.bandit.getWidth(), this.bandit.getHeight(), 0, 0, 0, 0);
						}
					}
				}

				g.drawBitmap(this.barrel, Math.max(0, -offsetX) + BARREL_LEFT_X[_graphicSet], startY + BARREL_Y[_graphicSet],
						this.barrel.getWidth(), this.barrel.getHeight(), 0, 0, 0, 0);

				g.drawBitmap(this.barrel, Math.max(0, -offsetX) + BARREL_RIGHT_X[_graphicSet], startY + BARREL_Y[_graphicSet],
						this.barrel.getWidth(), this.barrel.getHeight(), 0, 0, 0, 0);

				// _shootTimer counts down to the next shot, so the fire sprite appears during the
				// last SHOOT_ANIMATION_TIME seconds before each shot.
				if (_shootTimer.value < SHOOT_ANIMATION_TIME)
				{
					g.drawBitmap(this.fire, Math.max(0, -offsetX) + COWBOY_X[_graphicSet][_cowboyPosition.value], startY + COWBOY_Y[_graphicSet],
							this.fire.getWidth(), this.fire.getHeight(), Math.max(0, offsetX), 0, 0, 0);
				}

				g.drawBitmap(this.cowboy, Math.max(0, -offsetX) + COWBOY_X[_graphicSet][_cowboyPosition.value], startY + COWBOY_Y[_graphicSet],
						this.cowboy.getWidth(), this.cowboy.getHeight(), Math.max(0, offsetX), 0, 0, 0);

				g.drawBitmap(this._timerImage, Math.max(0, -offsetX) + TIMER_X[_graphicSet], startY + TIMER_Y[_graphicSet],
						this._timerImage.getWidth(), this._timerImage.getHeight(), 0, 0, 0, 0);

				// Bars grow as the shot countdown runs down: (1 - t) divided by one eighth of
				// SHOOT_DELAY, so t = 0.5 gives 4 bars and t = 0.1 gives 7.
				int nbBars = (int)((1 - _shootTimer.value) / (SHOOT_DELAY / (float)(TIMER_NB_BARS + 1)));

				for (i = 0; i < nbBars; i++)
				{
					g.drawBitmap(this._timerBar,
							Math.max(0, -offsetX) + TIMER_X[_graphicSet] + TIMER_BAR_OFFSET[_graphicSet] + (TIMER_SPACING[_graphicSet] + _timerBar.getWidth()) * i,
							TIMER_Y[_graphicSet] + startY + TIMER_BAR_OFFSET[_graphicSet], this._timerBar.getWidth(), this._timerBar.getHeight(),
							0, 0, 0, 0);
				}

				if (!(GameEngine.Settings.isFSRenderer()))
				{
					g.drawBitmapTile(Math.max(0, -offsetX), startY, Math.min(screenWidth, width), f_height, this.mask);
				}

				break;
			}
		}

		g.restoreClipRect();

		// Reports f_height whatever lineHeight is, so the caller advances by the game's own
		// height.
		return this.f_height;
	}

	public void update(float timeStep)
	{
		int i;

		long now = System.currentTimeMillis();

		// Phases are measured from startTime in wall-clock milliseconds, independent of timeStep;
		// 3 s after init the instructions show, and after 4 s play begins.
		if (startTime.value + TITLE_DELAY > now)
		{
			// Show title
			state.value = STATE_TITLE;
		}
		else if (startTime.value + TITLE_DELAY + INSTRUCTIONS_DELAY > now)
		{
			// Show instructions
			state.value = STATE_INSTRUCTIONS;
		}
		else
		{
			if( gameover.value )
			{
				if( endTime.value + END_GAME_DELAY > now )
				{
					// Show 'Game Over'
					state.value = STATE_SHOW_GAME_OVER;
				}
				else
				{
					// Fire 'end' message
					state.value = STATE_DONE;

					// Once the game-over delay has passed, this publish happens on each update
					// until init runs again.
					_owner._zone.publish(_owner, f_msgEnd);
				}
			}
			else
			{
				// The game clock runs on timeStep seconds, unlike the wall-clock phase timing
				// above.
				_gameTimer.value -= timeStep;			// Subtract how long it took to udpate our local game clock
				if( _gameTimer.value < 0 )
				{
					// Time's up
					gameover.value = true;
					endTime.value = System.currentTimeMillis();
					// The score text is captured once, when the clock first goes negative, and is
					// shown during STATE_SHOW_GAME_OVER.
					_score = this._banditsShot.toString();
				}

				// Visible mode
				state.value = STATE_RUNNING;

				_banditTimer.value += timeStep;
				_shootTimer.value -= timeStep;

				// Move bandits in/out of holes.

				if (_shootTimer.value < 0)
				{
					// A shot fires each time the countdown passes zero, but it only counts if the
					// bandit at the cowboy's position is VISIBLE, so a DEAD or BLANK slot cannot
					// be scored twice.
					_shootTimer.value = SHOOT_DELAY;

					if (this._banditsState[_cowboyPosition.value].value == BANDIT_STATES.VISIBLE)
					{
						_banditsShot.value++;
						_banditsState[_cowboyPosition.value].value = BANDIT_STATES.DEAD;
						// A shot bandit blinks as DEAD for 1.25 s, then stays BLANK for BLANK_TIME
						// before its slot is freed, so each kill blocks that position for about
						// 2.25 s.
						_banditBlink[_cowboyPosition.value].value = 1.25f;
						_msgBanditDead.publish(_owner);
					}
				}

				// Spawning uses the shrinking _banditAppearDelay. VISIBLE bandits never leave on
				// their own, so once all five slots are taken, addBandit adds nothing until one is
				// shot or init runs.
				if (_banditTimer.value > _banditAppearDelay.value)
				{
					addBandit();

					_banditTimer.value = 0;
				}

				// Animate the bandits

				for (i = 0; i < NB_POS; i++)
				{
					if (this._banditsState[i].value == BANDIT_STATES.DEAD || this._banditsState[i].value == BANDIT_STATES.BLANK)
					{
						_banditBlink[i].value -= timeStep;

						if (_banditBlink[i].value < 0)
						{
							_banditBlink[i].value = 0;

							if(this._banditsState[i].value == BANDIT_STATES.DEAD)
							{
								_banditsState[i].value = BANDIT_STATES.BLANK;
								_banditBlink[i].value = BLANK_TIME;
							}
							else
							{
								_banditsState[i].value = BANDIT_STATES.NOT_VISIBLE;
							}
						}
					}
				}
			}
		}

		// Runs in every phase, lowering the spawn delay by timeStep/150 down to a floor of 0.65 s;
		// from the initial 1.5 s that takes 127.5 s of accumulated time, and init restores it.
		_banditAppearDelay.value = Math.max(SHOOT_DELAY * 0.65f, _banditAppearDelay.value - (timeStep / 150));
	}

	/**
	 * Marks one random NOT_VISIBLE position as VISIBLE, or does nothing when no position is free.
	 */
	public void addBandit()
	{
		int pos;

		boolean availablePos = false;

		for (int i = 0; i < NB_POS; i++)
		{
			if (_banditsState[i].value == BANDIT_STATES.NOT_VISIBLE)
			{
				availablePos = true;
			}
		}

		if (availablePos)
		{
			// Retries random picks until one lands on a free slot; the scan above ensures at least
			// one exists.
			do
			{
				pos = Randomizer.getRandom(NB_POS);

			} while (_banditsState[pos].value != BANDIT_STATES.NOT_VISIBLE);

			_banditsState[pos].value = BANDIT_STATES.VISIBLE;
		}
	}

	/**
	 * Movement requests are ignored outside play and after game over; 723 moves one position
	 * toward 0 and 724 one toward 4, clamped to the COWBOY_X range.
	 */
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		if (msgId == f_msgStartOn)
		{
			init();
		}
		else if (msgId == 723)
		{
			if (state.value == STATE_RUNNING && !gameover.value)
			{
				_cowboyPosition.value = Math.max(0, _cowboyPosition.value - 1);
			}
		}
		else if (msgId == 724)
		{
			if (state.value == STATE_RUNNING && !gameover.value)
			{
				_cowboyPosition.value = Math.min(4, _cowboyPosition.value + 1);
			}
		}
	}

	public boolean requestGrayBackground()
	{
		return false;
	}

	/**
	 * Subscribes to both movement ids and the start id, so onMessage receives them.
	 */
	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);

		subscribe(723);
		subscribe(724);
		subscribe(f_msgStartOn);
	}

	public void onInit()
	{
		super.onInit();

		// Registers with the owner's zone through addUpdatable after the base onInit has run.
		_owner._zone.addUpdatable(this);
	}

	public void onReset()
	{
	}

	/**
	 * Starts a game: the attributes are reset, and stamping startTime with the current time
	 * restarts the title, instructions and play sequence in update.
	 */
	public void init()
	{
		_cowboyPosition.reset();
		for (int i = 0; i < NB_POS; i++)
		{
			_banditsState[i].reset();
			_banditBlink[i].reset();
		}
		_banditAppearDelay.reset();
		_banditTimer.reset();
		_shootTimer.reset();
		state.reset();
		startTime.value = System.currentTimeMillis();
		// endTime is cleared here; the game-over branch sets it again when the clock runs out.
		endTime.value = 0;
		gameover.reset();
		_gameTimer.reset();
		_banditsShot.reset();
	}
}
