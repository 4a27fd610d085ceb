/*
 * Draws one ball's bitmap at its position attribute, optionally centred, with an overlay layer
 * redrawn on top, and can paint part of a background bitmap into the ball's rectangle. The plain
 * draw(Drawer) does nothing; BallLevelGraphicalBehaviour calls draw(Drawer, AboveLayer) for the
 * balls on its level. A static helper grows the arrays that hold these behaviours.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.attributes.VectorAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.utils.Vector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BallGraphicalBehaviour extends GraphicalBehaviour
{

	final XBitmap	f_bitmap;
	final float		f_offsetX;
	final float		f_offsetY;
	final boolean	f_topLeftAnchor;
	final int		_w;
	final int		_h;
	PositionAttribute			_position;
	DimensionAttribute			_size;
	/**
	 * BallLevelGraphicalBehaviour compares this value with its own level to decide which pass
	 * draws this ball.
	 */
	final IntAttribute			_level;
	final VectorAttribute		_velocityAttr;
	final Vector				_velocity;

	public BallGraphicalBehaviour(XBitmap bitmap, int width, int height, float offsetX, float offsetY, boolean topLeftAnchor,
			BooleanAttribute visible, PositionAttribute position, DimensionAttribute size, IntAttribute level, VectorAttribute velocity)
	{
		super(null, 0, visible);
		f_bitmap = bitmap;
		f_offsetX = offsetX;
		f_offsetY = offsetY;
		f_topLeftAnchor = topLeftAnchor;
		_w = width;
		_h = height;
		_position = position;
		_size = size;
		_level = level;
		_velocityAttr = velocity;
		_velocity = _velocityAttr.vector;
	}


	// ---------------------------------------
	// Core messages
	// ---------------------------------------



	public void onInit()
	{
		super.onInit();
	}
	
	public void onReset()
	{
		super.onReset();
		
		// Puts the visibility flag back to its reset value along with the base reset.
		visible.reset();
	}

	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		switch (msgId)
		{
		}
	}

	public void update(float dt)
	{
	}

	// ---------------------------------------
	// XInterface behaviour messages
	// ---------------------------------------

	public void draw(Drawer g)
	{
	}


	public void draw(Drawer g, AboveLayer above)
	{
		if (visible.value)
		{
			// Position plus offset is truncated to whole pixels; without the top-left anchor the
			// rectangle is centred on that point, so x 100 and width 16 give 92.
			int x = (int) (_position.x + f_offsetX);
			int y = (int) (_position.y + f_offsetY);
			if (!f_topLeftAnchor)
			{
				x -= _w / 2;
				y -= _h / 2;
			}
			if (f_bitmap != null)
			{
				g.drawBitmap(f_bitmap, x, y, _w, _h, 0, 0, 0, 0);
			}
			// The overlay is drawn over the same rectangle, so its pixels cover the ball.
			if (above != null)
			{
				above.draw(g, x, y, _w, _h);
			}
		}
	}

	public void drawUnder(Drawer g, XBitmap under, int underX, int underY, int underW, int underH)
	{
		if (under != null)
		{
			int x = (int) (_position.x + f_offsetX);
			int y = (int) (_position.y + f_offsetY);
			if (!f_topLeftAnchor)
			{
				x -= _w / 2;
				y -= _h / 2;
			}

			int w = _w;
			int h = _h;

			// Clips the ball rectangle to the under bitmap's rectangle the same way AboveLayer
			// does, and the source is read at the offset from that bitmap's corner.
			if (x < underX)
			{
				w -= underX - x;
				x = underX;
			}

			if (x + w > underX + underW)
			{
				w = underW + underX - x;
			}

			if (y < underY)
			{
				h -= underY - y;
				y = underY;
			}

			if (y + h > underH + underY)
			{
				h = underH + underY - y;
			}

			if (w > 0 && h > 0 && x < underX + underW && _w + x > underX && y < underY + underH && _h + y > underY)
			{
				g.drawBitmap(under, x, y, w, h, x - underX, y - underY, 0, 0);
			}
		}
	}

	// ---------------------------------------
	// Save / Load state
	// ---------------------------------------
	public void saveState(DataOutputStream ds) throws IOException
	{
	}

	public void loadState(DataInputStream ds) throws IOException
	{
	}

	// ---------------------------------------------
	// Static method to do Array growing shenanigens
	// ---------------------------------------------
	public static BallGraphicalBehaviour[ ] growIfNeeded(BallGraphicalBehaviour[ ] array, int sizeRequired,
			int growthType)
	{
		// Returns the same array when it is long enough, otherwise a new one with the old entries
		// copied to its start and the rest null. Growth type 0 doubles, 1 adds 10 and any other
		// value gives 0, and the result is raised to sizeRequired if smaller: length 4 with
		// required 5 gives 8 or 14, and length 0 with type 0 gives 5.
		BallGraphicalBehaviour[ ] behaviours;

		if (array == null)
		{
			// A null array gets exactly the required length.
			behaviours = new BallGraphicalBehaviour[sizeRequired];
		}
		else if (array.length < sizeRequired)
		{
			int newsize = 0;

			if (growthType == 0)
			{
				newsize = array.length * 2;
			}
			else if (growthType == 1)
			{
				newsize = array.length + 10;
			}

			if (newsize < sizeRequired)
			{
				newsize = sizeRequired;
			}

			if (newsize == 0)
			{
				behaviours = null;
			}
			else
			{
				behaviours = new BallGraphicalBehaviour[newsize];
				System.arraycopy(array, 0, behaviours, 0, array.length);
			}
		}
		else
		{
			behaviours = array;
		}

		return behaviours;
	}

}
