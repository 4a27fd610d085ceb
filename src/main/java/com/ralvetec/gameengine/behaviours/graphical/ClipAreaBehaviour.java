/*
 * Sets the drawer's clip rectangle to a fixed area given at construction each time it is drawn,
 * without checking the visibility flag; it ignores messages and updates.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

public class ClipAreaBehaviour extends GraphicalBehaviour
{

	final int					f_tx;
	final int					f_ty;
	final int					_width;
	final int					_height;

	public ClipAreaBehaviour(int x, int y, int width, int height, int zorder,
			BooleanAttribute visible)
	{
		super(null, zorder, visible);
		f_tx = x;
		f_ty = y;
		_width = width;
		_height = height;
	}

	// ---------------------------------------
	// Core messages
	// ---------------------------------------


	public void onReset()
	{
		super.onReset();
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
		// Coordinates and size are used as given, with no position attribute or offset applied.
		g.clipRect(f_tx, f_ty, _width, _height);
	}

}
