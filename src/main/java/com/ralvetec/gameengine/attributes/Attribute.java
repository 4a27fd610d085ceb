/*
 * Base for named, typed game values: each attribute has a guid, takes new values from float event
 * data, can be reset to its value at construction and is stored and loaded under keys built from a
 * caller prefix and the guid.
 */
package com.ralvetec.gameengine.attributes;

import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;

import java.io.IOException;

public abstract class Attribute
{
	/**
	 * Subclasses join the caller's prefix and guid to build their store and load keys.
	 */
	public int guid;
	public boolean isSerializable;
	public boolean isResetable;

	public void setSerializable(boolean value)
	{
		isSerializable = value;
	}

	public void setResetable(boolean value)
	{
		isResetable = value;
	}

	/**
	 * Package-private, so only subclasses in this package can be created.
	 */
	Attribute(int guid)
	{
		this.guid = guid;
		isSerializable = true; // By default, an attribute is serializable
		isResetable = true; // By default, an attribute is resettable
	}

	public abstract void set(float[] eventData);

	/**
	 * Does nothing when isResetable is false, so subclasses put the actual restore in
	 * resetInternal.
	 */
	public final void reset()
	{
		if (isResetable)
		{
			resetInternal();
		}
	}

	public abstract void resetInternal();

	/**
	 * Same sizing as the other growIfNeeded helpers: growth 0 doubles, 1 adds ten, 2 gives exactly
	 * sizeRequired, and the result is never smaller than sizeRequired.
	 */
	public static Attribute[] growIfNeeded(Attribute[] array, int sizeRequired, int growth)
	{
		Attribute[] temp;
		int newsize;

		if (array == null)
		{
			temp = new Attribute[sizeRequired];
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
				temp = new Attribute[newsize];
				System.arraycopy(array, 0, temp, 0, array.length);
			}
		}
		else
		{
			temp = array;
		}

		return temp;
	}

	public abstract float getFloatValue();

	public abstract void load(String prefix, XGameEngineDataStoreInput fis) throws IOException;

	public abstract void store(String prefix, XGameEngineDataStoreOutput fos) throws IOException;
}
