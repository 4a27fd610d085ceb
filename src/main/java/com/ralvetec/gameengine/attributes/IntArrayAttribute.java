/*
 * Fixed-size set of int values in which 0 marks an empty slot. add fills the first empty slot,
 * remove clears matches, and set copies values in by position, so slot order follows the input.
 * reset clears every slot and then copies the construction values back, and each slot is stored
 * under its own indexed key.
 */
package com.ralvetec.gameengine.attributes;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;

import java.io.IOException;

public class IntArrayAttribute extends Attribute
{
	public final int maxValues;
	public int[] values;
	final int[] f_initialValues;

	/**
	 * Entries of values beyond maxval are dropped. A copy of the caller's array is the reset source,
	 * so reset restores the values given at construction.
	 */
	public IntArrayAttribute(int guid, int[] values, int maxval)
	{
		super(guid);
		maxValues = maxval;
		// New int arrays start zeroed, so slots that set leaves untouched count as empty.
		this.values = new int[maxval];
		f_initialValues = values == null ? null : values.clone();
		set(values);
	}

	public void add(int val)
	{
		// A value already present is not added again. Adding 0 does nothing while any slot is
		// empty, because contains(0) is then true.
		if (!contains(val))
		{
			for (int i = 0; i < maxValues; i++)
			{
				if (values[i] == 0)
				{
					values[i] = val;
					return;
				}
			}

			GameEngine.log("Error: cannot add a value in the IntArrayAttribute as the array is full already");
		}
	}

	/**
	 * Clears every slot that matches, not only the first.
	 */
	public void remove(int val)
	{
		for (int i = 0; i < maxValues; i++)
		{
			if (values[i] == val)
			{
				values[i] = 0;
			}
		}
	}

	public boolean contains(int val)
	{
		for (int i = 0; i < maxValues; i++)
		{
			if (values[i] == val)
			{
				return true;
			}
		}
		return false;
	}

	public boolean isEmpty()
	{
		for (int i = 0; i < maxValues; i++)
		{
			if (values[i] != 0)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public void set(float[] eventData)
	{
		// Each float is truncated toward zero, so 2.9 becomes 2 and -2.9 becomes -2. Slots past
		// the end of eventData keep their old values.
		if (null != eventData)
		{
			for (int i = 0; i < maxValues && i < eventData.length; i++)
			{
				values[i] = (int) eventData[i];
			}
		}
	}

	public void set(int[] data)
	{
		if (null != data)
		{
			for (int i = 0; i < maxValues && i < data.length; i++)
			{
				values[i] = data[i];
			}
		}
	}

	@Override
	public void load(String prefix, XGameEngineDataStoreInput fis) throws IOException
	{
		for (int i = 0; i < maxValues; i++)
		{
			// Keys are prefix, guid and slot index, the index in brackets so that no key equals
			// another attribute's. All maxValues slots are read, including empty ones.
			values[i] = fis.readInt(prefix + guid + "[" + i + "]");
		}
	}

	@Override
	public void store(String prefix, XGameEngineDataStoreOutput fos) throws IOException
	{
		for (int i = 0; i < maxValues; i++)
		{
			fos.write(prefix + guid + "[" + i + "]", values[i]);
		}
	}

	public static IntArrayAttribute[] growIfNeeded(IntArrayAttribute[] array, int sizeRequired, int growth)
	{
		IntArrayAttribute[] temp;
		int newsize;

		if (array == null)
		{
			temp = new IntArrayAttribute[sizeRequired];
		}
		else if (array.length < sizeRequired)
		{
			newsize = 0;

			// There is no growth 2 branch here, but newsize then stays 0 and is raised to
			// sizeRequired, which gives the same result.
			if (growth == 0)
			{
				newsize = array.length * 2;
			}
			else if (growth == 1)
			{
				newsize = array.length + 10;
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
				temp = new IntArrayAttribute[newsize];
				System.arraycopy(array, 0, temp, 0, array.length);
			}
		}
		else
		{
			temp = array;
		}

		return temp;
	}

	@Override
	public void resetInternal()
	{
		// Clearing first matters because set only overwrites as many slots as the initial array
		// has; with initial {3} and maxValues 4, reset gives {3, 0, 0, 0}.
		for (int i = 0; i < maxValues; i++)
		{
			values[i] = 0;
		}
		set(f_initialValues);
	}

	@Override
	public float getFloatValue()
	{
		// An int array has no single numeric value
		return -1.0f;
	}
}
