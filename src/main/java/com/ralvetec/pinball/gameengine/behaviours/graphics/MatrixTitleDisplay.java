package com.ralvetec.pinball.gameengine.behaviours.graphics;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.graphical.GraphicalBehaviour;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.drawer.Drawer;
import com.ralvetec.utils.MathUtil;

/**
 * Static title bar: a tiled background, one centered string from the string table, and a border.
 */
public class MatrixTitleDisplay extends GraphicalBehaviour {

	int _displayHeight;

	int _textHeight;

	int _textWidth;

	final XBitmap _background; // Matrix display background image

	final XBitmap _border;

	final ScoreFont _font; // Font used to draw characters in the matrix

	String _text; // Current message being displayed in the matrix

	final int _lineHeight; // Matrix character height

	final PositionAttribute _position; // Position of this display on the table

	final DimensionAttribute _size; // Size of this display on the table

	final int _stringId;

	public MatrixTitleDisplay(
			int zorder,
			final XBitmap background,
			final XBitmap border,
			final ScoreFont font,
			final int lineHeight,
			final BooleanAttribute visible,
			final PositionAttribute position,
			final DimensionAttribute size,
			final int stringId) {

		super(null, zorder, visible);

		_background = background;
		_border = border;
		_font = font;
		_lineHeight = lineHeight;

		_position = position;
		_size = size;
		_stringId = stringId;
	}

	@Override
	public void onAdd(final GameObject owner) {
		super.onAdd(owner);
	}

	public void onInit() {
		super.onInit();
		// A negative id leaves _text null, and draw then shows only the background and border.
		if (_stringId >= 0) {
			_text = getString(_stringId);
			_textWidth = _font.getExtent(_text);
			_textHeight = _font.getHeight();
		}
	}

	public void onReset() {
		super.onReset();
	}

	@Override
	public void draw(Drawer g) {
		final int x = (int) _position.x;
		final int y = (int) _position.y;
		final int w = (int) _size.width;
		final int h = (int) _size.height;
		g.drawBitmapTile(x, y, w, h, _background);
		if (_text != null) {
			_font.write(g, _text, x + MathUtil.makeEven((w - _textWidth) / 2), y + MathUtil.makeEven(h / 2 - _lineHeight / 2));
		}
		// Drawn at the panel's left edge, 2 px above its bottom edge.
		g.drawBitmap(_border, x, y + h - 2);
	}

	public void update(float nbSeconds) {

	}

	public void onMessage(
			GameObject origin,
			int whichMessage,
			float nb1,
			float nb2,
			float nb3,
			float nb4) {

	}

}
