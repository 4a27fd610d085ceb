/*
 * Boolean attribute that takes its value from the first event float, which is false only when that
 * float is 0, and is stored under the key prefix plus guid.
 */
package com.ralvetec.gameengine.attributes;

import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;

import java.io.IOException;

public class BooleanAttribute extends Attribute
{
	public boolean value;
	final boolean f_initialValue;

	public BooleanAttribute(int guid, boolean value)
	{
		super(guid);
		this.value = value;
		f_initialValue = value;
	}

	public void toggle()
	{
		value = !value;
	}

	/**
	 * A null array leaves the value unchanged; an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void set(float[] eventData)
	{
		if (null != eventData)
		{
			// Any nonzero float, including -0.5 or NaN, gives true; only 0.0 and -0.0 give false.
			value = eventData[0] != 0.0f;
		}
	}

	@Override
	public void resetInternal()
	{
		value = f_initialValue;
	}

	@Override
	public String toString()
	{
		return value ? "true" : "false";
	}

	public static BooleanAttribute[] growIfNeeded(BooleanAttribute[] array, int sizeRequired, int growth)
	{
		BooleanAttribute[] temp;
		int newsize;

		if (array == null)
		{
			temp = new BooleanAttribute[sizeRequired];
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
				temp = new BooleanAttribute[newsize];
				System.arraycopy(array, 0, temp, 0, array.length);
			}
		}
		else
		{
			temp = array;
		}

		return temp;
	}

	/**
	 * The key is the prefix and guid joined as text, for example prefix "p" and guid 12 give
	 * "p12", the same key store writes.
	 */
	@Override
	public void load(String prefix, XGameEngineDataStoreInput fis) throws IOException
	{
		value = fis.readBoolean(prefix + guid);
	}

	@Override
	public void store(String prefix, XGameEngineDataStoreOutput fos) throws IOException
	{
		fos.write(prefix + guid, value);
	}

	/**
	 * Returns 1 or 0, so callers can treat every attribute type as a float.
	 */
	@Override
	public float getFloatValue()
	{
		return value ? 1 : 0;
	}

}
