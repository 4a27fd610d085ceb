package com.ralvetec.gameengine.font;

import com.ralvetec.gameengine.assets.XBitmap;

/**
 * The dot-matrix font of the score display, on a glyph sheet laid out as BitmapFont's. Its line
 * height is the height of a cell, a space is half a cell wide, and the sheet made for the
 * full-screen renderer is drawn with a gap of 2 pixels between glyphs instead of 1.
 */
public class ScoreFont extends BitmapFont
{
	public int fontHeight;

	public ScoreFont(XBitmap bitmap, boolean fsRenderer)
	{
		super(bitmap, bitmap.getHeight() / ROWS, bitmap.getWidth() / COLUMNS / 2, fsRenderer ? 2 : 1, 0,
				bitmap.getWidth() / COLUMNS / 2);
		fontHeight = _lineHeight;
	}
}
