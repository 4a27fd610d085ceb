/*
 * Shifts the drawing origin so that the point at position plus translation lands on the drawer's
 * origin, then restores the drawer's clip rectangle. Both attributes are read on every draw, so
 * changing either one pans the view on the next frame.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

public class ShutCamera extends GraphicalBehaviour
{
	final PositionAttribute f_pos;
	final DimensionAttribute f_size;
	final PositionAttribute f_translation;

	public ShutCamera(int zorder, BooleanAttribute visible, PositionAttribute position,
			DimensionAttribute size, PositionAttribute translation)
	{
		super(null, zorder, visible);

		f_pos = position;
		f_size = size;
		f_translation = translation;
	}

	public void draw(Drawer g)
	{
		// The sum is negated before truncation toward zero. For example, position 200.7,0 with
		// translation 16,8 gives translate(-216,-8).
		g.translate((int) -(f_pos.x + f_translation.x), (int) -(f_pos.y + f_translation.y));
		g.restoreClipRect();
	}

	public void update(float dt)
	{
	}

	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3,
			float value4)
	{
	}
}
