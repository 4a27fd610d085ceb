/*
 * Draws a clipped panel with a tiled background, a centred header string and one row per high
 * score, reading names and scores live from the stats object on every draw. The table shown starts
 * as firstSelectedTable and switches whenever the subscribed select message arrives. Update, init
 * and reset add nothing to the base behaviour.
 */
package com.ralvetec.pinball.gameengine.zones;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.graphical.GraphicalBehaviour;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.drawer.Drawer;
import com.ralvetec.gameengine.xinterface.persistence.XPinballStats;
import com.ralvetec.utils.MathUtil;

public class HighScoreMatrixBehaviour2 extends GraphicalBehaviour
{
	final XBitmap					_background;
	final XBitmap					_border;
	final ScoreFont				_font;
	final int						_lineHeight;
	final int						_stringId;
	final int						_maxScoreToConsider;
	final XPinballStats				_stats;
	final PositionAttribute			_position;
	final DimensionAttribute		_size;
	/**
	 * Not final, because onMessage replaces it at runtime.
	 */
	int								_table;
	final int						_msgSelectTable;
	int                             _displayHeight;

	public HighScoreMatrixBehaviour2(XPinballStats stats, int zOrder, XBitmap background, XBitmap border, ScoreFont f, int lineHeight, BooleanAttribute visible, PositionAttribute position, DimensionAttribute size, int stringId, int msgSelectTable, int firstSelectedTable)
	{
		super(null, zOrder, visible);
		_background = background;
		_border = border;
		_font = f;
		_lineHeight = lineHeight;
		_position = position;
		_size = size;
		_stringId = stringId;
		_stats = stats;
		_msgSelectTable = msgSelectTable;
		_table = firstSelectedTable;
		// The number of score rows is read once here, so each draw lists this many entries.
		_maxScoreToConsider = stats.getMaxScoresToConsider();
	}

	@Override
	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);
		// Subscribing on add is what routes _msgSelectTable to onMessage.
		subscribe(_msgSelectTable);
	}
	
	@Override
	public void onInit()
	{
		super.onInit();
	}

	@Override
	public void onReset()
	{
		super.onReset();
	}

	@Override
	public void draw(Drawer g)
	{
		// Position and size are read on every draw, so changing those attributes moves or resizes
		// the panel without further calls.
		int dx = (int)_position.x;
		int dy = (int)_position.y;
		int w = (int)_size.width;
		int h = (int)_size.height;
		
		// set the clipping rectangle
		g.clipRect(dx, dy, w, h);
		
		// draw background
		g.drawBitmapTile(dx, dy, w, h, _background);
		
		if (_stats != null)
		{
			// header
			String str = getString(_stringId);

			g.drawBitmapTile(dx,dy, w, h, _background);
			// Header is centred and rounded to an even offset from dx, e.g. w = 320 and extent 100 give 110.
			_font.write(g, str, dx + MathUtil.makeEven((w -_font.getExtent(str))/2), dy);
			
			// list of scores
			dy += (_maxScoreToConsider<7 ? 1 : 2) * _lineHeight;
			// Rows start one line below the header when fewer than 7 scores are shown, and two
			// lines below otherwise; with lineHeight 20 and 10 scores the first row is 40 below
			// the header.
			for (int i = 0; i < _maxScoreToConsider; i++)
			{
				_font.write(g, _stats.getHighScoreName(_table, i), dx + 2, dy);
				String scoreString = _stats.getHighScore(_table, i) + "";
				// Scores are right-aligned 2 pixels from the right edge. For example, w = 320 and
				// extent 80 give an offset of 238.
				_font.write(g, scoreString, dx + MathUtil.makeEven(w - _font.getExtent(scoreString) - 2), dy);
				
				dy += _lineHeight;
			}
		}
		
		// end clipping
		g.restoreClipRect();
	}

	@Override
	public void onMessage(GameObject sender, int msg, float param1, float param2, float param3, float param4)
	{
		if (msg == _msgSelectTable)
		{
			// param1 is truncated to an int and used as the table index from the next draw on.
			_table = (int)param1;
		}
	}

	@Override
	public void update(float deltaT)
	{
	}
	

}
