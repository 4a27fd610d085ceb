/*
 * Width and height pair taken from the first two event floats and stored under two keys, guid plus
 * "width" and guid plus "height".
 */
package com.ralvetec.gameengine.attributes;

import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;

import java.io.IOException;

public class DimensionAttribute extends Attribute
{
	public float width;
	public float height;
	final float f_initialWidth;
	final float f_initialHeight;

	public DimensionAttribute(int guid, float width, float height)
	{
		super(guid);
		this.width = width;
		this.height = height;
		f_initialWidth = width;
		f_initialHeight = height;
	}

	/**
	 * Needs at least two entries; with only one, width is written before the read of index 1
	 * throws.
	 */
	@Override
	public void set(float[] eventData)
	{
		if (eventData != null)
		{
			width = eventData[0];
			height = eventData[1];
		}
	}

	@Override
	public void resetInternal()
	{
		width = f_initialWidth;
		height = f_initialHeight;
	}

	@Override
	public String toString()
	{
		return "[" + width + ", " + height + "]";
	}

	@Override
	public void load(String prefix, XGameEngineDataStoreInput fis) throws IOException
	{
		// Prefix "p" and guid 7 give the keys "p7width" and "p7height", matching store.
		width = fis.readFloat(prefix + guid + "width");
		height = fis.readFloat(prefix + guid + "height");
	}

	@Override
	public void store(String prefix, XGameEngineDataStoreOutput fos) throws IOException
	{
		fos.write(prefix + guid + "width", width);
		fos.write(prefix + guid + "height", height);
	}

	/**
	 * The -1 result also comes from the other attributes that have no single number.
	 */
	@Override
	public float getFloatValue()
	{
		// A dimension has no single numeric value
		return -1.0f;
	}
}
