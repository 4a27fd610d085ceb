/*
 * Draws a grid of elements from one sheet bitmap, each element picked by its own visibility, type
 * and state attributes. Element i lies in column i modulo elementsPerRow and in row i divided by
 * it, offset from the position attribute. The sheet cell uses the type as its row and the state as
 * its column. Messages and updates are ignored.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

public class BitmapFieldGraphicalBehaviour extends GraphicalBehaviour
{

	final XBitmap				_bricks;
	final int					_maxBrickType;
	final int					_maxBrickState;
	final float					f_offsetX;
	final float					f_offsetY;
	final PositionAttribute		_position;
	final int					_elementHeight;
	final int					_elementPadding;
	final int					_elementsPerRow;
	final int					_elementWidth;
	final int					_singleBrickBitmapWidth;
	final int					_singleBrickBitmapHeight;
	int							_nbBitmaps;
	final BooleanAttribute[ ]	_visibility;
	final IntAttribute[ ]		_elementTypes;
	final IntAttribute[ ]		_elementStates;


	public BitmapFieldGraphicalBehaviour(XBitmap bricks, int maxBrickType, int maxBrickStates,
			float offsetX, float offsetY, AboveLayer above, int zorder,
			BooleanAttribute visible, PositionAttribute position, int elementWidth, int elementHeight, int elementBitmapWidth, int elementBitmapHeight,
			int elementPadding, int elementsPerRow, BooleanAttribute[ ] elementVisibility, IntAttribute[ ] elementType, IntAttribute[ ] elementState) throws GameEngineLoadingException
	{
		super(above, zorder, visible, false, 0);
		_bricks = bricks;
		_maxBrickType = maxBrickType;
		_maxBrickState = maxBrickStates;
		f_offsetX = offsetX;
		f_offsetY = offsetY;
		_position = position;
		_elementHeight = elementHeight;
		_elementPadding = elementPadding;
		_elementsPerRow = elementsPerRow;
		_elementWidth = elementWidth;
		_singleBrickBitmapWidth = elementBitmapWidth;
		_singleBrickBitmapHeight = elementBitmapHeight;
		// The element count is the type array's length; the visibility array is checked against it
		// below.
		_nbBitmaps = elementType.length;
		_visibility = elementVisibility;
		_elementTypes = elementType;
		_elementStates = elementState;

		// Equal lengths let draw index both arrays with the same i.
		if (_visibility.length != _elementTypes.length)
		{
			throw new GameEngineLoadingException("BitmapFieldGraphical - arrays are not the same size");
		}

	}

	// ---------------------------------------
	// Core messages
	// ---------------------------------------

	public void onInit()
	{
		super.onInit();
	}

	public void release()
	{
		super.release();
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
		int fieldX = (int) (_position.x + f_offsetX);
		int fieldY = (int) (_position.y + f_offsetY);

		for (int i = 0; i < _nbBitmaps; i++)
		{
			if (_visibility[i].value)
			{
				final int type = _elementTypes[i].value;
				final int state = _elementStates[i].value;

				// Skips elements whose type is above the maximum type or whose state reaches the
				// maximum state.
				if (type <= _maxBrickType && state < _maxBrickState)
				{
					// Maps the state to a sheet column: 5 gives 0, 4 gives 1, 3 gives 2 and
					// anything else gives 3; type 0 always uses column 0.
					int sourceX = state == 5 ? 0 : state == 4 ? 1 : state == 3 ? 2 : 3;

					if (type == 0)
					{
						sourceX = 0;
					}

					// With 10 per row, element 23 sits in column 3, row 2, at fieldX + 3 * (width
					// + padding); the drawn size is the single cell size, not the spacing size.
					g.drawBitmap(_bricks, fieldX + (_elementWidth + _elementPadding) * (i % _elementsPerRow),
							fieldY + (_elementHeight + _elementPadding) * (i / _elementsPerRow),
							_singleBrickBitmapWidth, _singleBrickBitmapHeight,
							sourceX * _singleBrickBitmapWidth, type * _singleBrickBitmapHeight, 0, 0);
				}
			}
		}
	}

}
