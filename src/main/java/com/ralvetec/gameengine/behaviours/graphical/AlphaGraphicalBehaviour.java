/*
 * Sets the drawer's global alpha to a fixed value each time it is drawn while visible. It draws
 * nothing itself, ignores all messages and does nothing on update, and its place among other drawn
 * behaviours comes from the z-order given to the constructor.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

public class AlphaGraphicalBehaviour extends GraphicalBehaviour
{

	final int	f_alpha;

	public AlphaGraphicalBehaviour(int zorder, BooleanAttribute visible, int alpha)
	{
		super(null, zorder, visible, false, 0);
		f_alpha = alpha;
	}

	// ---------------------------------------
	// Core messages
	// ---------------------------------------

	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);
	}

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
			// While hidden, the alpha is left as it was.
			g.setGlobalAlpha(f_alpha);
		}
	}

}
