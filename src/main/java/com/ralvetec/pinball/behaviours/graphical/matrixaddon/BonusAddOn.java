/*
 * Counts per-ball statistics from registered game messages and, when the show message arrives,
 * plays them back one at a time in the matrix. The show message formats the counts as text,
 * snapshots and resets the counters, and starts a shared timer at four slots of _perStatDelay.
 * update counts the timer down and skips slots whose count is zero. As each new slot begins it
 * publishes a bonus-point message with that count, and when time runs out it hides the add-on and
 * publishes _sendOnEnd. draw derives the current slot and its blink, on, fade and black phases
 * from the same timer.
 */
package com.ralvetec.pinball.behaviours.graphical.matrixaddon;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.ArrayUtil;
import com.ralvetec.utils.MathUtil;

/**
 * Add ons to the the scroll Matrix when in the bonus state.
 * Will calculate when a stat happened to show them one by one if several do happen.
 */
public class BonusAddOn extends MatrixAddOn
{
	public static final int BALL_STAT_TARGETS = 0;
	public static final int BALL_STAT_BUMPERS = 1;
	public static final int BALL_STAT_CAPTURES = 2;
	public static final int BALL_STAT_RAMP = 3;

	protected static final int NB_BALL_STATS = 4;

	static final int FADE = 0;
	static final int ON = 1;
	static final int OFF = 2;

	/**
	 * Phase lengths in seconds for one stat slot; with two blinks a slot lasts 0.5 + 2.0 + 0.5 +
	 * 0.2 * 2 = 3.4.
	 */
	static final float FADE_TIME = 0.5f;
	static final float ON_TIME = 2.0f;
	static final float END_OFF_TIME = 0.5f;
	static final float BLINK_TIME = 0.2f;
	static final int BLINK_REPEAT = 2;
	
	
	final int f_width;
	final int f_height;
	final XBitmap _bg;
	final XBitmap matrix;
	final XBitmap mask;

	final int _showOnMsg;
	final int _hideOnMsg;

	final float _perStatDelay;
	final FloatAttribute _timer;
	final BitmapFont _font;

	final int _bonusSignStrId;
	final int _bonusStrId;
	int _bonusSignStrWidth;
	int _bonusStrWidth;
	int[] _bonusTypeStrId;
	final int _wordSpacing;

	/**
	 * For each stat type, the message ids counted toward it; _nbMsgs holds how many entries of
	 * each row are in use.
	 */
	int[][] _msgs;
	int[] _nbMsgs;
	/**
	 * Counts captured at the show message; skipping and bonus-point publishing read these rather
	 * than the live counters.
	 */
	int[] _lastBallStats;

	/**
	 * Live counters, incremented by onMessage and reset when a show sequence starts.
	 */
	IntAttribute[] _ballStats;
	String[] _bonusValueStr;
	String _bonusSignStr;
	int[] _bonusValueStrWidth;
	String[] _bonusTypeStr;
	String _bonusStr; 
	int[] _bonusTypeStrWidth;
	
	final MessageDescriptor _sendOnEnd;
	int[] _bonusPointMsgs;
	
	public BonusAddOn(final Zone zone, final BooleanAttribute visible, final int width, final int height, final XBitmap bg,
			final XBitmap matrix,
			final XBitmap mask,
			final int showOnMsg, final int hideOnMsg,
			final FloatAttribute timer,
			final int bonusSignStrId, final int bonusStrId, final int[] bonusTypeStrId, final int wordSpacing,
			final BitmapFont font,
			final MessageDescriptor sendOnEnd,
			final int[] bonusPointMsgs)
	{
		super(visible);
		f_width = width;
		f_height = height;
		_bg = bg;
		this.matrix = matrix;
		this.mask = mask;
		
		_ballStats = new IntAttribute[NB_BALL_STATS];
		_msgs = new int[NB_BALL_STATS][];
		_nbMsgs = new int[NB_BALL_STATS];

		_lastBallStats = new int[NB_BALL_STATS];
		for(int i = 0; i < NB_BALL_STATS; ++i)
		{
			_ballStats[i] = zone.getNewIntAttribute(0);
		}
		
		_showOnMsg = showOnMsg;
		_hideOnMsg = hideOnMsg;
		_perStatDelay = FADE_TIME + ON_TIME + END_OFF_TIME + BLINK_TIME * BLINK_REPEAT;		
		_timer = timer;
		
		_font = font;
		_bonusSignStrId = bonusSignStrId;
		_bonusStrId = bonusStrId;
		_bonusTypeStrId = bonusTypeStrId;
		_wordSpacing = wordSpacing;
		
		_bonusValueStr = new String[NB_BALL_STATS];
		_bonusTypeStr = new String[NB_BALL_STATS];
		
		_bonusTypeStrWidth = new int[NB_BALL_STATS];
		_bonusValueStrWidth = new int[NB_BALL_STATS];
		
		_sendOnEnd = sendOnEnd;
		_bonusPointMsgs = bonusPointMsgs;
	}

	
	@Override
	public void release ()
	{
		super.release();
		_ballStats = null;
		_msgs = null;
		_nbMsgs = null;
		_bonusTypeStr = null;
		_bonusTypeStrId = null;
		_bonusTypeStrWidth = null;
		_bonusStr = null;
		_bonusSignStr = null;
		_bonusValueStr = null;
		_bonusValueStrWidth = null;
		_bonusPointMsgs = null;
	}
	
	
	/**
	 * _bonusTypeStrId must hold at least NB_BALL_STATS ids. The text widths are cached so draw can
	 * centre lines without measuring each frame.
	 */
	void prepareStrings ()
	{	
		_bonusSignStr = getString(_bonusSignStrId);
		_bonusSignStrWidth = _font.getExtent(_bonusSignStr);
		
		_bonusStr = getString(_bonusStrId);
		_bonusStrWidth = _font.getExtent(_bonusStr);
		
		for (int i = 0; i < NB_BALL_STATS; ++i)
		{
			_bonusTypeStr[i] = getString(_bonusTypeStrId[i]);
			_bonusTypeStrWidth[i] = _font.getExtent(_bonusTypeStr[i]);
		}
	}
	
	
	/**
	 * Runs on the show message before the counters are reset, so the text describes the ball that
	 * just ended.
	 */
	void prepareStatStrings ()
	{	
		for (int i = 0; i < NB_BALL_STATS; ++i)
		{
			_bonusValueStr[i] = String.valueOf(_ballStats[i]);
			_bonusValueStrWidth[i] = _font.getExtent(_bonusValueStr[i]);
		}
	}
	
	
	@Override
	public void onAdd (final GameObject owner)
	{
		super.onAdd(owner);
		
		subscribe(_showOnMsg);
		subscribe(_hideOnMsg);
		
		for (int i = 0; i < NB_BALL_STATS; ++i)
		{
			for (int j = 0; j < _nbMsgs[i]; ++j)
			{
				subscribe(_msgs[i][j]);
			}
		}
	}

	
	@Override
	public void onInit ()
	{
		super.onInit();
		_owner._zone.addUpdatable(this);
		prepareStrings();
	}
	
	
	@Override
	public int draw (final Drawer g, final int startY, final int displayWidth, final int lineHeight, final XBitmap background, final ScoreFont font)
	{
		if (!_visible.value)
		{
			// Nothing to do
			//			
			return 0;
		}

		// The timer counts down, so slots play from the highest index down to 0; at the starting
		// value the quotient may reach NB_BALL_STATS, which the clamp below maps to the last slot.
		final int statIndex = (int) (_timer.value / _perStatDelay);
		
		// Should be the last..
		//
		final int f_statIndex = statIndex >= NB_BALL_STATS ? NB_BALL_STATS - 1 : statIndex;

		// Time left in the current slot counts down from _perStatDelay to 0. Above 3.0 the slot
		// blinks, down to 1.0 it stays on, down to 0.5 it fades out, and then it is black.
		// Example: 3.25 gives 0.25 mod 0.2 = 0.05, below 0.1, so OFF, while 3.35 gives 0.15, so
		// ON.
		final float timeLeftInAnim = _timer.value % _perStatDelay;
		
		int state;
		
		if (timeLeftInAnim < FADE_TIME)
		{
			state = OFF;
		}
		else if (timeLeftInAnim < FADE_TIME + FADE_TIME)
		{
			state = FADE;
		}
		else if (timeLeftInAnim < ON_TIME + FADE_TIME + END_OFF_TIME)
		{
			state = ON;
		}
		else if ((timeLeftInAnim - FADE_TIME - ON_TIME - END_OFF_TIME) % BLINK_TIME < BLINK_TIME / 2)
		{
			state = OFF;
		}
		else
		{
			state = ON;
		}


		g.drawBitmapTile(0, startY, displayWidth, f_height, matrix);
		
		final int offsetX = MathUtil.makeEven((displayWidth - f_width) >> 1);

		int drawOfsY; 
		int drawOfsX;
		
		if (state == OFF)
		{
			// Don't draw stuff when start and end are black
			//
		}
		else
		{
			if (state == FADE)
			{
				// Alpha falls from 255 at 1.0 s left to 0 at 0.5 s left; e.g. 0.75 s left gives
				// 255 * 0.25 / 0.5 = 127.
				g.setGlobalAlpha((int) (255 * (timeLeftInAnim - FADE_TIME) / FADE_TIME));
			}
	
			if (!GameEngine.Settings.isFSRenderer())
			{
				g.drawBitmap(_bg, offsetX, startY);
			}
	
			// Centres the value and sign on the first line with half the word spacing between
			// them. Example: display 320, sign 20, value 30 and spacing 8 give (320 - 20 - 4 - 30)
			// / 2 = 133.
			drawOfsX = (displayWidth - _bonusSignStrWidth - _wordSpacing / 2 - _bonusValueStrWidth[f_statIndex]) / 2;
			drawOfsX = MathUtil.makeEven(drawOfsX);
			
			drawOfsY = MathUtil.makeEven((f_height / 2) - _font.getHeight() - 2);
			
			// These strings stay null until prepareStatStrings has run, so before the first show
			// message only the background is drawn.
			if (_bonusValueStr[f_statIndex] != null)
			{
				_font.write(g, _bonusValueStr[f_statIndex],
						drawOfsX, startY + drawOfsY);
				
				_font.write(g, _bonusSignStr,
						_bonusValueStrWidth[f_statIndex] + drawOfsX + _wordSpacing / 2, startY + drawOfsY);
	
				// The second line centres the type label and the bonus word with the full word
				// spacing between them.
				drawOfsX = (displayWidth - _bonusStrWidth - _wordSpacing - _bonusTypeStrWidth[f_statIndex]) / 2;
				drawOfsX = MathUtil.makeEven(drawOfsX);
				drawOfsY += MathUtil.makeEven(_font.getHeight() + 4);
				
				_font.write(g, _bonusTypeStr[f_statIndex], drawOfsX, startY + drawOfsY);
				
				_font.write(g, _bonusStr,
						drawOfsX + _bonusTypeStrWidth[f_statIndex] + _wordSpacing, startY + drawOfsY);
			}
		}
		
		
		if (state == FADE)
		{
			// Restores full opacity so the mask and later add-ons are not drawn faded.
			g.setGlobalAlpha(255);
		}
		if (!GameEngine.Settings.isFSRenderer())
		{
			g.drawBitmapTile(Math.max(0, offsetX), startY, f_width, f_height, mask);
		}
		return f_height;
	}

	
	@Override
	public void onReset ()
	{
		for (int i = 0; i < NB_BALL_STATS; ++i)
		{
			_ballStats[i].reset();
		}
		_timer.value = 0;
		_visible.value = false;
	}
	
	
	@Override
	public void update (float dt)
	{
		// Should it display new stats ?
		//
		if (_timer.value > 0)
		{
			final int prevStatIndex = (int) (_timer.value / _perStatDelay);
			
			_timer.value -= dt;			
			int newStatIndex = (int) (_timer.value / _perStatDelay);
			
			// Whole slots whose captured count is zero are skipped, so only stats that happened
			// are shown; the bounds check stops the skipping once the index leaves the array, e.g.
			// an index equal to NB_BALL_STATS.
			while (newStatIndex >= 0 && newStatIndex < _lastBallStats.length && _lastBallStats[newStatIndex] == 0)
			{
				_timer.value -= _perStatDelay;
				newStatIndex = (int) (_timer.value / _perStatDelay);
			}
			
			// A negative timer means every slot has played.
			if (_timer.value < 0)
			{
				if (_sendOnEnd != null)
				{
					_sendOnEnd.publish(_owner);
				}
				_timer.value = 0;
				_visible.value = false;
			}
			else if (prevStatIndex != newStatIndex && newStatIndex < _bonusPointMsgs.length)
			{
					// Runs only when a new slot has just started, with that stat's count as the
					// first value; slots with no entry in _bonusPointMsgs publish nothing.
					_owner._zone.publish(_owner, _bonusPointMsgs[newStatIndex], _lastBallStats[newStatIndex], 0, 0, 0);
			}
		}
	}
	
	
	/**
	 * Types at or above NB_BALL_STATS are ignored. Subscription happens here only once an owner
	 * exists; before that, onAdd subscribes the stored ids.
	 */
	public void registerMessage (final int type, final int msg)
	{
		if (type < NB_BALL_STATS)
		{
			_msgs[type] = ArrayUtil.growIfNeeded(_msgs[type], _nbMsgs[type] + 1, 1);
			_msgs[type][_nbMsgs[type]] = msg;
			++_nbMsgs[type];
			
			if (_owner != null)
			{
				subscribe(msg);
			}
		}
	}
	
	
	@Override
	public void onMessage (final GameObject sender, final int msgId, final float val1, final float val2, final float val3, final float val4) 
	{
		// Show sequence asked, so show ;) before setting values to 0
		//
		if (msgId == _showOnMsg)
		{
			prepareStatStrings();
			_visible.value = true;
			// Example: four slots of 3.4 s start the timer at 13.6 s.
			_timer.value = NB_BALL_STATS * _perStatDelay;
			
			// Keep track of the previous ball's stats until each of them is displayed
			//
			for (int i = 0; i < NB_BALL_STATS; ++i)
			{
				_lastBallStats[i] = _ballStats[i].value;
				_ballStats[i].reset();
			}
			return;
		}
		
		if (msgId == _hideOnMsg)
		{
			_visible.value = false;
			_timer.value = 0;
			return;
		}
		
		// An id registered for several types, or twice for one type, increments the counter once
		// for each matching entry.
		for (int i = 0; i < NB_BALL_STATS; ++i)
		{
			for (int j = 0; j < _nbMsgs[i]; ++j)
			{
				if (_msgs[i][j] == msgId)
				{			
					++_ballStats[i].value;
				}
			}
		}
	}


	@Override
	public boolean requestGrayBackground ()
	{
		return false;
	}

	@Override
	public String getName()
	{
		return "BonusAddOn";
	}
	
}
