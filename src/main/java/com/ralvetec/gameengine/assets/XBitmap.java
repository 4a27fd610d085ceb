/*
 * Platform bitmap with a reference count that AssetsLoader raises on each loadBitmap and lowers on
 * each unloadBitmap.
 */
package com.ralvetec.gameengine.assets;

public abstract class XBitmap
{
	/**
	 * Starts at zero, so a new bitmap counts as unreferenced until addReference.
	 */
	int _refCount;

	public abstract void getARGB(int[] array);

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract float getScale();

	public abstract void setScale(float scale);

	public abstract int getBorder();

	public abstract void setBorder(int border);

	public abstract void release();

	public void addReference()
	{
		_refCount++;
	}

	public void dereference()
	{
		_refCount--;
	}

	public boolean isReferenced()
	{
		return _refCount > 0;
	}

	/**
	 * Returns a null input as an array of exactly sizeRequired. Growth 0 doubles, 1 adds ten and 2
	 * gives exactly sizeRequired, and the result is never smaller than sizeRequired: a length of 5
	 * with growth 1 and 6 required gives 15. Existing entries are copied into the new array.
	 */
	public static XBitmap[] growIfNeeded(XBitmap[] array, int sizeRequired, int growth)
	{
		XBitmap[] temp;
		int newsize;

		if (array == null)
		{
			temp = new XBitmap[sizeRequired];
		}
		else if (array.length < sizeRequired)
		{
			newsize = 0;

			if (growth == 0)
			{
				newsize = array.length * 2;
			}
			else if (growth == 1)
			{
				newsize = array.length + 10;
			}
			else if (growth == 2)
			{
				newsize = sizeRequired;
			}

			if (newsize < sizeRequired)
			{
				newsize = sizeRequired;
			}

			if (newsize == 0)
			{
				temp = null;
			}
			else
			{
				temp = new XBitmap[newsize];
				System.arraycopy(array, 0, temp, 0, array.length);
			}
		}
		else
		{
			temp = array;
		}

		return temp;
	}
}
