/*
 * Draws one bitmap region that jumps by a fixed pixel translation while a shared timer is
 * positive. The subscribed message sets the timer to the full animation time. Update, which runs
 * because the behaviour registers itself as an updatable, counts the timer down to zero. Reset
 * clears the timer, so the bitmap returns to its resting place.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TranslateBitmapAnimationBehaviour extends GraphicalBehaviour
{
	final XBitmap f_bitmap;
	final float f_offsetX;
	final float f_offsetY;
	final boolean f_topLeftAnchor;
	final int f_translateX;
	final int f_translateY;
	final int f_msgToAnimateOn;
	final float f_animationTime;
	final FloatAttribute _animateTime;
	final PositionAttribute _position;
	final int _w;
	final int _h;
	final int f_bitmapOffsetX;
	final int f_bitmapOffsetY;
	final int _drawerStyle;
	final int _border;

	public TranslateBitmapAnimationBehaviour(XBitmap bitmap, int width, int height, float offsetX, float offsetY, boolean topLeftAnchor, int bitmapOffsetX, int bitmapOffsetY, AboveLayer above, int zorder, BooleanAttribute visible, boolean ballRequired, int ballLevelRequired, int translateX, int translateY, int msgToAnimateOn, float animationTime, PositionAttribute position, FloatAttribute timer, int drawerStyle)
	{
		super(above, zorder, visible, ballRequired, ballLevelRequired);

		f_bitmap = bitmap;
		f_offsetX = offsetX;
		f_offsetY = offsetY;
		f_topLeftAnchor = topLeftAnchor;
		f_translateX = translateX;
		f_translateY = translateY;
		f_msgToAnimateOn = msgToAnimateOn;
		f_animationTime = animationTime;
		_animateTime = timer;
		_position = position;
		_w = width;
		_h = height;
		f_bitmapOffsetX = bitmapOffsetX;
		f_bitmapOffsetY = bitmapOffsetY;
		_drawerStyle = drawerStyle;
		// The border is read from the bitmap here, so the bitmap passed in must not be null.
		_border = bitmap.getBorder();
	}

	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);

		subscribe(f_msgToAnimateOn);
		// Without this registration the timer would never count down, and the bitmap would stay
		// shifted.
		_owner._zone.addUpdatable(this);
	}

	public void onInit()
	{
		super.onInit();
	}

	public void onReset()
	{
		super.onReset();
		_animateTime.value = 0.0f;
	}

	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		if(msgId == f_msgToAnimateOn)
		{
			// A repeated message restarts the full time even if the animation is still running.
			_animateTime.value = f_animationTime;
		}
	}

	public void draw(Drawer g)
	{
		int x = (int) (_position.x + f_offsetX);
		int y = (int) (_position.y + f_offsetY);

		if(!f_topLeftAnchor)
		{
			x -= _w / 2;
			y -= _h / 2;
		}
		// The shift is all or nothing, with no easing. For example, time 0.2 and dt 0.05 keep it
		// shifted for four updates.
		if(_animateTime.value > 0.0f)
		{
			x += f_translateX;
			y += f_translateY;
		}
		if(f_bitmap != null)
			g.drawBitmap(f_bitmap, x, y, _w, _h, f_bitmapOffsetX, f_bitmapOffsetY, _drawerStyle, _border);

		if(_above != null)
		{
			_above.draw(g, x, y, _w, _h);
		}
	}

	public void saveState(DataOutputStream ds) throws IOException
	{
	}

	public void loadState(DataInputStream ds) throws IOException
	{
	}

	public void update(float dt)
	{
		if(_animateTime.value > 0.0f)
		{
			_animateTime.value -= dt;
			// Clamping to zero keeps the timer from going negative, so the next trigger starts
			// from a clean value.
			if(_animateTime.value < 0.0f)
				_animateTime.value = 0.0f;
		}

	}
}
