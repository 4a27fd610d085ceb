/*
 * Shifts the drawer's origin by a shared offset attribute on every draw, with each coordinate
 * truncated toward zero. Update and messages do nothing.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

public class TranlatingGraphicalBehaviour extends GraphicalBehaviour
{
	final PositionAttribute _offset;

	public TranlatingGraphicalBehaviour(PositionAttribute offset, int zorder, BooleanAttribute visible)
	{
		super(null, zorder, visible);
		_offset = offset;
	}

	public void onReset()
	{
		super.onReset();		
	}

	public void draw(Drawer g)
	{
		// For example, an offset of -3.8,2.2 translates by -3,2.
		g.translate((int) _offset.x, (int) _offset.y);
	}

	public void update(float dt)
	{
	}

	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
	}
}
