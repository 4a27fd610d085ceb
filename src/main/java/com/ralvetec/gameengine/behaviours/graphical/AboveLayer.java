/*
 * Holds an overlay bitmap placed at a fixed offset and redraws only the part of it that overlaps a
 * requested screen rectangle, so sprites drawn underneath can be covered again. Both draw methods
 * first cut the rectangle down to the bitmap's bounds, then read the source at the same position
 * relative to the offset.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.xinterface.Drawer;

public class AboveLayer
{
	final XBitmap	_bitmap;
	final int		_offsetx;
	final int		_offsety;
	final int		_w;
	final int		_h;
	final int		_border;

	public AboveLayer(XBitmap bitmap, int offsetx, int offsety)
	{
		_bitmap = bitmap;
		_offsetx = offsetx;
		_offsety = offsety;
		_w = _bitmap.getWidth();
		_h = _bitmap.getHeight();
		_border = _bitmap.getBorder();
	}

	public void draw(Drawer g, int x, int y, int w, int h)
	{
		// Trims the left edge: offset 10, x 5 and w 20 give x 10, w 15 and source x 0.
		if (x < _offsetx)
		{
			w -= _offsetx - x;
			x = _offsetx;
		}

		if (x + w > _w + _offsetx)
		{
			w = _w + _offsetx - x;
		}

		if (y < _offsety)
		{
			h -= _offsety - y;
			y = _offsety;
		}

		if (y + h > _h + _offsety)
		{
			h = _h + _offsety - y;
		}

		if (w > 0 && h > 0)
		{
			g.drawBitmap(_bitmap, x, y, w, h, x - _offsetx, y - _offsety, 0, _border);
		}
	}

	public void drawMoving(Drawer g, int x, int y, int w, int h, float speedX, float speedY)
	{
		if (x < _offsetx)
		{
			w -= _offsetx - x;
			x = _offsetx;
		}

		if (x + w > _w + _offsetx)
		{
			w = _w + _offsetx - x;
		}

		if (y < _offsety)
		{
			h -= _offsety - y;
			y = _offsety;
		}

		h = y + h > _h + _offsety ? _h + _offsety - y : h;

		g.drawMovingBitmap(_bitmap, x, y, w, h, x - _offsetx, y - _offsety, 0, speedX, speedY);
	}

}
