/*
 * Draws one rectangular region of a bitmap at a shared position attribute plus a fixed float
 * offset. The region's source offset comes from a second shared attribute, which is read each
 * frame. It draws blended through the drawer style, or unblended, and then lets an optional layer
 * above draw over the same rectangle. Clones share the bitmap and both attributes, so they move
 * together but can differ in visibility and z-order. Update and messages do nothing.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

public class SingleBitmapGraphicalBehaviour extends GraphicalBehaviour
{
	final XBitmap f_bitmap;
	final float f_offsetX;
	final float f_offsetY;
	final boolean f_topLeftAnchor;
	final PositionAttribute _bitmapOffset;
	final int _w;
	final int _h;
	final PositionAttribute _position;
	final int _drawerStyle;
	final boolean _blend;
	int _border;


	/**
	 * Same as the full constructor with blending switched on.
	 */
	public SingleBitmapGraphicalBehaviour(XBitmap bitmap, int width, int height, float offsetX, float offsetY, boolean topLeftAnchor, PositionAttribute bitmapOffset, AboveLayer above, int zorder, BooleanAttribute visible, boolean ballRequired, int ballLevelRequired, PositionAttribute position, int drawerStyle) throws GameEngineLoadingException
	{
		this(bitmap, width, height, offsetX, offsetY, topLeftAnchor, bitmapOffset, above, zorder, visible, ballRequired, ballLevelRequired, position, drawerStyle, true);
	}

	public SingleBitmapGraphicalBehaviour(XBitmap bitmap, int width, int height, float offsetX, float offsetY, boolean topLeftAnchor, PositionAttribute bitmapOffset, AboveLayer above, int zorder, BooleanAttribute visible, boolean ballRequired, int ballLevelRequired, PositionAttribute position, int drawerStyle, boolean blend) throws GameEngineLoadingException
	{
		super(above, zorder, visible, ballRequired, ballLevelRequired);

		// Rejects a missing bitmap at load time, so draw never receives a null bitmap from this
		// constructor.
		if(bitmap == null)
		{
			throw new GameEngineLoadingException("Null bitmap passed to SingleBitmapGraphicalBehaviour");
		}

		f_bitmap = bitmap;
		f_offsetX = offsetX;
		f_offsetY = offsetY;
		f_topLeftAnchor = topLeftAnchor;
		_bitmapOffset = bitmapOffset;
		_w = width;
		_h = height;
		_position = position;
		_drawerStyle = drawerStyle;
		_blend = blend;
		// The border is read once here. setBitmapBorder changes the bitmap's border and updates
		// this stored value, which draw passes.
		_border = bitmap.getBorder();
	}


	/**
	 * The clone shares the bitmap, position and bitmap-offset attributes with this instance. It is
	 * built with the same blending setting as this instance.
	 */
	public SingleBitmapGraphicalBehaviour clone(BooleanAttribute visible) throws GameEngineLoadingException
	{
		return new SingleBitmapGraphicalBehaviour(f_bitmap, _w, _h, f_offsetX, f_offsetY, f_topLeftAnchor, _bitmapOffset, _above, _zorder, visible, _ballRequired, _ballLevelRequired, _position, _drawerStyle, _blend);
	}

	/**
	 * Like the one-argument clone, but the clone is drawn at the given z-order instead of this
	 * one's.
	 */
	public SingleBitmapGraphicalBehaviour clone(BooleanAttribute visible, int zorder) throws GameEngineLoadingException
	{
		return new SingleBitmapGraphicalBehaviour(f_bitmap, _w, _h, f_offsetX, f_offsetY, f_topLeftAnchor, _bitmapOffset, _above, zorder, visible, _ballRequired, _ballLevelRequired, _position, _drawerStyle, _blend);
	}

	/**
	 * Changes the border on the shared bitmap itself and on this instance's stored copy. A clone
	 * made earlier keeps the border value it read when it was built.
	 */
	public void setBitmapBorder(int b)
	{
		f_bitmap.setBorder(b);
		_border = b;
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
		// The float offset is added before truncation. For example, position 10.6 with offset 0.5
		// gives 11, not 10.
		int x = (int) (_position.x + f_offsetX);
		int y = (int) (_position.y + f_offsetY);

		// Centering subtracts half the destination size, rounded toward zero for odd sizes.
		if(!f_topLeftAnchor)
		{
			x -= _w / 2;
			y -= _h / 2;
		}

		if(f_bitmap != null)
		{
			// The unblended call takes its arguments in a different order, with the position
			// before the bitmap, and it does not take the drawer style.
			if(_blend)
				g.drawBitmap(f_bitmap, x, y, _w, _h, (int) _bitmapOffset.x, (int) _bitmapOffset.y, _drawerStyle, _border);
			else
			{
				g.drawBitmapNoBlend(x, y, _w, _h, f_bitmap, (int) _bitmapOffset.x, (int) _bitmapOffset.y, _border);
			}
		}
		// The layer above gets the final rectangle, including centering, so it lines up with the
		// bitmap.
		if(_above != null)
		{
			_above.draw(g, x, y, _w, _h);
		}
	}

	public void update(float dt)
	{
	}
}
