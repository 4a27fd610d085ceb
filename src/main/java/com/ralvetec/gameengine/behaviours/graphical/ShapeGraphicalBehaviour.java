/*
 * Draws the owning game object's shape, in one fixed color, at a shared position attribute plus a
 * fixed whole-pixel offset. Update and message handling do nothing here. Draw reads the position
 * and the owner's shape every frame, so moving the attribute or swapping the shape shows up on the
 * next draw. When the owner has no shape, nothing is drawn.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

public class ShapeGraphicalBehaviour extends GraphicalBehaviour
{
	final boolean f_topLeftAnchor;
	final PositionAttribute _position;
	final int f_color;
	final int _offsetX;
	final int _offsetY;
	
	/**
	 * Delegates with an offset of zero on both axes.
	 */
	public ShapeGraphicalBehaviour(PositionAttribute position, boolean topLeftAnchor, int zorder, BooleanAttribute visible, boolean ballRequired, int ballLevelRequired, int color)
	{
		this(position, topLeftAnchor, zorder, visible, ballRequired, ballLevelRequired, color, 0, 0);
	}

	public ShapeGraphicalBehaviour(PositionAttribute position, boolean topLeftAnchor, int zorder, BooleanAttribute visible, boolean ballRequired, int ballLevelRequired, int color, int offsetX, int offsetY)
	{
		super(null, zorder, visible, ballRequired, ballLevelRequired);
		
		f_topLeftAnchor = topLeftAnchor;
		_position = position;
		f_color = color;
		_offsetX = offsetX;
		_offsetY = offsetY;
	}

	public void onInit()
	{
		super.onInit();
	}

	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
	}
	
	public void draw(Drawer g)
	{
		if (_owner.shape!=null)
		{
			// The cast applies to the position alone, so the position is truncated toward zero
			// before the integer offset is added.
			int x = (int) _position.x + _offsetX;
			int y = (int) _position.y + _offsetY;
			int w = (int) _owner.shape.getEnclosingWidth();
			int h = (int) _owner.shape.getEnclosingHeight();
			// With a centered anchor, the point becomes the middle of the shape's enclosing box.
			// For example, position 100,50 with width 21 and height 10 gives a top-left of 90,45,
			// because integer division drops the odd pixel.
			if (!f_topLeftAnchor)
			{
				x -= w / 2;
				y -= h / 2;
			}
			g.setColor(f_color);
			_owner.shape.draw(g, x, y);
		}
	}

	public void update(float dt)
	{
	}
}
