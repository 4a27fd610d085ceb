/*
 * Draws one of two bitmaps, chosen each frame by a shared boolean attribute, at a shared position
 * with a fixed float offset. Both bitmaps use the same size, source offset and drawer style. Each
 * bitmap's border is read once, when the behaviour is built. The optional layer above is then
 * drawn over the same rectangle.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

public class SwitchBitmapGraphicalBehaviour extends GraphicalBehaviour
{
	final XBitmap f_bitmapOn;
	final XBitmap f_bitmapOff;
	final float f_offsetX;
	final float f_offsetY;
	final boolean f_topLeftAnchor;
	final PositionAttribute _bitmapOffset;
	final int _w;
	final int _h;
	final PositionAttribute _position;
	final int _drawerStyle;
	final BooleanAttribute _bSwitch;
	
	final int _borderOn;
	final int _borderOff;

	public SwitchBitmapGraphicalBehaviour(XBitmap bitmapOn, XBitmap bitmapOff, int width, int height, float offsetX, float offsetY, boolean topLeftAnchor, PositionAttribute bitmapOffset, AboveLayer above, int zorder, BooleanAttribute visible, BooleanAttribute bSwitch, boolean ballRequired, int ballLevelRequired, PositionAttribute position, int drawerStyle)
	{
		super(above, zorder, visible, ballRequired, ballLevelRequired);

		f_bitmapOn = bitmapOn;
		f_bitmapOff = bitmapOff;
		f_offsetX = offsetX;
		f_offsetY = offsetY;
		f_topLeftAnchor = topLeftAnchor;
		_bitmapOffset = bitmapOffset;
		_w = width;
		_h = height;
		_position = position;
		_drawerStyle = drawerStyle;
		_bSwitch = bSwitch;

		// A missing bitmap gets a border of 0. Draw still passes that bitmap to the drawer when
		// the switch selects it.
		if(bitmapOn != null)
			_borderOn = bitmapOn.getBorder();
		else 
			_borderOn = 0;

		if(bitmapOff != null)
			_borderOff = bitmapOff.getBorder();
		else
			_borderOff = 0;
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
		// Here the position is truncated and centered first, and the float offset is added
		// afterwards. For example, position 10.9 with offset 0.5 gives 10, not 11 as in the
		// single-bitmap version.
		int x = (int) _position.x;
		int y = (int) _position.y;

		if(!f_topLeftAnchor)
		{
			x -= _w / 2;
			y -= _h / 2;
		}

		// The switch is read on every draw, so flipping the attribute changes the image on the
		// next frame without any message.
		if(_bSwitch.value)
			g.drawBitmap(f_bitmapOn, (int) (x + f_offsetX), (int) (y + f_offsetY), _w, _h, (int) _bitmapOffset.x, (int) _bitmapOffset.y, _drawerStyle, _borderOn);
		else
			g.drawBitmap(f_bitmapOff, (int) (x + f_offsetX), (int) (y + f_offsetY), _w, _h, (int) _bitmapOffset.x, (int) _bitmapOffset.y, _drawerStyle, _borderOff);
		if(_above != null)
		{
			_above.draw(g, (int) (x + f_offsetX), (int) (y + f_offsetY), _w, _h);
		}
	}

	public void update(float dt)
	{
	}
}
