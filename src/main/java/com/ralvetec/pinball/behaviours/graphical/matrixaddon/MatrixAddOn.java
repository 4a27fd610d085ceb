/*
 * Abstract base for panels drawn in a strip of the score matrix. Each subclass reports whether it
 * wants a gray background and draws itself starting at a given y, returning the height it used.
 * Visibility is read from a BooleanAttribute passed in by the caller.
 */
package com.ralvetec.pinball.behaviours.graphical.matrixaddon;

import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.Drawer;

public abstract class MatrixAddOn extends Behaviour
{
	final BooleanAttribute _visible;

	public MatrixAddOn(BooleanAttribute visible)
	{
		_visible = visible;
	}

	public boolean isVisible()
	{
		return _visible.value;
	}

	/**
	 * Returns an array at least sizeRequired long, with the old entries copied to the front. A
	 * null array gets exactly sizeRequired, and one that is already long enough is returned as is.
	 * For length 4 with 6 required, type 0 gives 8, type 1 gives 14 and type 2 gives 6.
	 */
	public static MatrixAddOn[] growIfNeeded(MatrixAddOn[] array, int sizeRequired, int growthType)
	{
		MatrixAddOn[] temp;

		if (array == null)
		{
			temp = new MatrixAddOn[sizeRequired];
		}
		else if (array.length < sizeRequired)
		{
			int newsize = 0;

			// 0: double, 1: grow by 10, 2: grow to the required size
			if (growthType == 0)
			{
				newsize = array.length * 2;
			}
			else if (growthType == 1)
			{
				newsize = array.length + 10;
			}
			else if (growthType == 2)
			{
				newsize = sizeRequired;
			}

			// An unknown type, or a step that is too small (such as doubling an empty array),
			// falls back to exactly sizeRequired.
			if (newsize < sizeRequired) newsize = sizeRequired;

			if (newsize == 0)
			{
				temp = null;
			}
			else
			{
				temp = new MatrixAddOn[newsize];
				System.arraycopy(array, 0, temp, 0, array.length);
			}
		}
		else
		{
			temp = array;
		}

		return temp;
	}

	public String getName()
	{
		return null;
	}

	public abstract boolean requestGrayBackground();

	public abstract int draw(Drawer g, int startY, int screenWidth, int lineHeight, XBitmap background, ScoreFont font);
}
