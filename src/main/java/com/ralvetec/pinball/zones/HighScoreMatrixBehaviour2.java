/*
 * Draws a clipped high-score panel for one table: a tiled background, a centred title string, then
 * one row per ranked score with the name on the left and the score right-aligned. The shown table
 * starts as the constructor's firstSelectedTable. onAdd subscribes to the select-table message id,
 * and onMessage swaps the table index when that message arrives. draw reads the index on every
 * frame, so the next frame shows the newly selected table. The row count is read once from the
 * stats object at construction and never changes afterwards.
 */
package com.ralvetec.pinball.zones;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.graphical.GraphicalBehaviour;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.gameengine.xinterface.persistence.XPinballStats;
import com.ralvetec.utils.MathUtil;

public class HighScoreMatrixBehaviour2 extends GraphicalBehaviour {
	int _displayHeight;

	final XBitmap _background;
	final XBitmap _border;
	final ScoreFont _font;
	final int _lineHeight;
	final PositionAttribute _position;
	final DimensionAttribute _size;
	final int _stringId;
	final XPinballStats _stats;
	final int _msgSelectTable;

	int _table;
	final int _maxScoreToConsider;

	public HighScoreMatrixBehaviour2(XPinballStats stats, int zorder, XBitmap background, XBitmap border,
			ScoreFont font, int lineHeight, BooleanAttribute visible,
			PositionAttribute position, DimensionAttribute size, int stringId, int msgSelectTable, int firstSelectedTable)
	{
		super(null, zorder, visible);
		_background = background;
		_border = border;
		_font = font;
		_lineHeight = lineHeight;
		_position = position;
		_size = size;
		_stringId = stringId;
		_stats = stats;
		_msgSelectTable = msgSelectTable;
		// Index of the table whose scores are drawn; written only by the constructor and by
		// onMessage.
		_table = firstSelectedTable;
		// Fixed row count for the matrix; it also decides, in draw, whether one or two line
		// heights separate the title from the first row.
		_maxScoreToConsider = stats.getMaxScoresToConsider();
	}

	@Override
	public void onAdd(GameObject go) {
		super.onAdd(go);
		subscribe(_msgSelectTable);
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void onReset() {
		super.onReset();
	}
	
	@Override
	public void update(float dt)
	{

	}
	
	@Override
	public void draw(Drawer g)
	{
		int x = (int) _position.x;
		int y = (int) _position.y;
		int w = (int) _size.width;
		int h = (int) _size.height;
		
		// Everything drawn up to restoreClipRect is clipped to the panel rectangle, so long names
		// or scores cannot spill outside it.
		g.clipRect(x, y, w, h);
		{
			g.drawBitmapTile(x, y, w, h, _background);
			if (_stats != null) {
				String str = getString(_stringId);
				g.drawBitmapTile(x, y, w , h, _background);
				
				// Centres the title by offsetting it half the unused width, passed through
				// makeEven; for a 200-wide panel and a 101-wide title the raw offset is 99 / 2 =
				// 49 before makeEven.
				_font.write(g, str,
						x + MathUtil.makeEven((w - _font.getExtent(str)) / 2), y);
				
				// Leave a blank line under the title when there are many scores
				y += _lineHeight * (_maxScoreToConsider < 7 ? 1 : 2);

				for (int i = 0; i < _maxScoreToConsider; ++i) {
					// The name column starts two pixels in from the left edge.
					_font.write(g, _stats.getHighScoreName(_table, i), x + 2, y);
						String str2 = "" + _stats.getHighScore(_table, i);
					// Right-aligns the score with a two-pixel margin: for w = 200 and a 40-wide
					// string the raw offset is 158 before makeEven.
					_font.write(g, str2, x + MathUtil.makeEven(w - _font.getExtent(str2) - 2), y);

					y += _lineHeight;
				}
			}
		}
		// Must pair with the clipRect above, otherwise later drawing would stay clipped to this
		// panel.
		g.restoreClipRect();
	}
	
	public void onMessage(GameObject sender, int msgid, float param1,float param2,float param3, float param4) {
		if(msgid ==  _msgSelectTable)
		{
			// The table index travels as a float in param1 and is truncated, so 2.0 selects table
			// 2.
			_table = (int)param1;
		}

	}

}
