/*
 * Tiles a bitmap over the rectangle given by the position and size attributes plus a fixed offset,
 * then redraws the overlay layer over the same rectangle. Nothing is drawn while hidden, and
 * messages and updates are ignored.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BitmapFillBehaviour extends GraphicalBehaviour
{

	final XBitmap				f_bitmap;
	final float					f_offsetX;
	final float					f_offsetY;
	final PositionAttribute		_position;
	final DimensionAttribute	_size;

	public BitmapFillBehaviour(XBitmap bitmap, DimensionAttribute size, float offsetX, float offsetY, AboveLayer above, int zorder,
			BooleanAttribute visible, PositionAttribute position)
	{
		super(above, zorder, visible, false, 0);
		f_bitmap = bitmap;
		f_offsetX = offsetX;
		f_offsetY = offsetY;
		_position = position;
		_size = size;
	}

	// ---------------------------------------
	// Core messages
	// ---------------------------------------


	public void onInit()
	{
		super.onInit();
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
		if (visible.value)
		{
			// The position is truncated before the offset is added and truncated again, so
			// position 10.7 with offset 0.5 gives 10, where adding first would give 11.
			int x = (int) _position.x;
			int y = (int) _position.y;

			if (f_bitmap != null)
			{
				// Size is truncated to whole pixels; with a null bitmap only the overlay is drawn.
				g.drawBitmapTile((int) (x + f_offsetX), (int) (y + f_offsetY), (int) _size.width, (int) _size.height, f_bitmap);
			}
			if (_above != null)
			{
				// The overlay goes on after the tiles so it covers them.
				_above.draw(g, (int) (x + f_offsetX), (int) (y + f_offsetY), (int) _size.width, (int) _size.height);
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

}
