package com.ralvetec.gameengine.font;

import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.utils.CharArray;

/**
 * A proportional font drawn from a glyph sheet.
 * <p>
 * The sheet holds the characters 32 to 127 in 6 rows of 16 cells of equal size (sheet width / 16
 * by sheet height / 6), in character order, each glyph drawn from the left edge of its cell on a
 * transparent background. The width of each glyph is read from the sheet's pixels: the rightmost
 * column of its cell holding a visible pixel.
 * <p>
 * The constructor's trailing values are: the width of a space; the gap drawn between two glyphs;
 * how far below the given y a glyph's cell is drawn; the width given to a character the sheet lacks
 * or whose cell is empty. The line height is given apart, as text is laid out line by line with
 * y as the top of the line.
 */
public class BitmapFont
{
	static final int FIRST_CHAR = 32;
	static final int COLUMNS = 16;
	static final int ROWS = 6;

	XBitmap _bitmap;
	int _lineHeight;
	int _spaceWidth;
	int _letterSpacing;
	int _glyphTop;
	int _missingWidth;
	int _cellWidth;
	int _cellHeight;
	int[] _widths = new int[COLUMNS * ROWS];

	public BitmapFont(XBitmap bitmap, int lineHeight, int spaceWidth, int letterSpacing, int glyphTop, int missingWidth)
	{
		_bitmap = bitmap;
		_lineHeight = lineHeight;
		_spaceWidth = spaceWidth;
		_letterSpacing = letterSpacing;
		_glyphTop = glyphTop;
		_missingWidth = missingWidth;
		_cellWidth = bitmap.getWidth() / COLUMNS;
		_cellHeight = bitmap.getHeight() / ROWS;
		measureGlyphs();
	}

	void measureGlyphs()
	{
		int w = _bitmap.getWidth();
		int[] argb = new int[w * _bitmap.getHeight()];
		_bitmap.getARGB(argb);
		for (int i = 0; i < _widths.length; i++)
		{
			int cx = (i % COLUMNS) * _cellWidth;
			int cy = (i / COLUMNS) * _cellHeight;
			int width = 0;
			for (int y = cy; y < cy + _cellHeight; y++)
				for (int x = cx + _cellWidth - 1; x >= cx + width; x--)
					if ((argb[y * w + x] >>> 24) > 0x40)
					{
						width = x - cx + 1;
						break;
					}
			_widths[i] = width == 0 ? _missingWidth : width;
		}
		_widths[0] = _spaceWidth;
	}

	/**
	 * Width of one character as drawn, without the gap that follows it.
	 */
	public int getExtent(char c)
	{
		int i = c - FIRST_CHAR;
		return (i >= 0 && i < _widths.length) ? _widths[i] : _missingWidth;
	}

	public int getExtent(String s)
	{
		int w = 0;
		for (int i = 0; i < s.length(); i++)
			w += getExtent(s.charAt(i)) + _letterSpacing;
		return s.length() == 0 ? 0 : w - _letterSpacing;
	}

	public int getExtent(CharArray s)
	{
		int w = 0;
		for (int i = 0; i < s.length(); i++)
			w += getExtent(s.charAt(i)) + _letterSpacing;
		return s.length() == 0 ? 0 : w - _letterSpacing;
	}

	public int getHeight()
	{
		return _lineHeight;
	}

	/**
	 * Draws one character with the left of its cell at x and y as the top of the line, and returns
	 * the x where the next one goes.
	 */
	public int write(Drawer g, char c, int x, int y)
	{
		int i = c - FIRST_CHAR;
		int w = getExtent(c);
		if (i > 0 && i < _widths.length)
			g.drawBitmap(_bitmap, x, y + _glyphTop, w, _cellHeight,
					(i % COLUMNS) * _cellWidth, (i / COLUMNS) * _cellHeight, Drawer.NORMAL, _bitmap.getBorder());
		return x + w + _letterSpacing;
	}

	public void write(Drawer g, String s, int x, int y)
	{
		for (int i = 0; i < s.length(); i++)
			x = write(g, s.charAt(i), x, y);
	}

	public void write(Drawer g, CharArray s, int x, int y)
	{
		for (int i = 0; i < s.length(); i++)
			x = write(g, s.charAt(i), x, y);
	}

	/**
	 * The number of lines Drawer.displayWordWrapString draws for this text: words are split on
	 * single spaces, and a line is ended before a word that would make it wider than maxWidth.
	 */
	public int getWrappedTextLines(String text, int maxWidth)
	{
		String line = "";
		int lines = 0;
		int last = 0;
		boolean finished = false;
		while (!finished)
		{
			int index = text.indexOf(' ', last);
			String word;
			if (index < 0)
			{
				word = text.substring(last);
				finished = true;
			}
			else
			{
				word = text.substring(last, index);
			}
			if (line.length() != 0 && getExtent(line) + getExtent(word) > maxWidth)
			{
				lines++;
				line = "";
			}
			if (line.length() != 0)
				line = line.concat(" ");
			line = line.concat(word);
			last = index + 1;
		}
		return line.length() > 0 ? lines + 1 : lines;
	}

	public int getWrappedTextHeight(String text, int maxWidth)
	{
		return getWrappedTextLines(text, maxWidth) * getHeight();
	}

	public void release()
	{
		if (_bitmap != null)
		{
			_bitmap.release();
			_bitmap = null;
		}
	}
}
