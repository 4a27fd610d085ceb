/*
 * Integer attribute that takes its value from the first event float, truncated, and is stored
 * under prefix plus guid.
 */
package com.ralvetec.gameengine.attributes;

import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;

import java.io.IOException;

public class IntAttribute extends Attribute
{
	public int value;
	final int f_initialValue;

	public IntAttribute(int guid, int value)
	{
		super(guid);
		this.value = value;
		f_initialValue = value;
	}

	@Override
	public void set(float[] eventData)
	{
		if (null != eventData)
		{
			// The cast truncates toward zero, so 3.7 becomes 3 and -1.7 becomes -1.
			value = (int) eventData[0];
		}
	}

	@Override
	public void load(String prefix, XGameEngineDataStoreInput fis) throws IOException
	{
		value = fis.readInt(prefix + guid);
	}

	@Override
	public void store(String prefix, XGameEngineDataStoreOutput fos) throws IOException
	{
		fos.write(prefix + guid, value);
	}

	/**
	 * Growth 0 doubles and 1 adds ten; any other value leaves newsize at 0, which is then raised
	 * to exactly sizeRequired.
	 */
	public static IntAttribute[] growIfNeeded(IntAttribute[] array, int sizeRequired, int growth)
	{
		IntAttribute[] temp;
		int newsize;

		if (array == null)
		{
			temp = new IntAttribute[sizeRequired];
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
				temp = new IntAttribute[newsize];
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
		value = f_initialValue;
	}

  @Override
  public float getFloatValue()
  {
    // Ints above 2^24 lose precision as a float; for example 16777217 is returned as 16777216.
    return value;
  }

  public String toString()
	{
		return String.valueOf(value);
	}
}
