/*
 * Float attribute holding one value that is taken from the first event float, restored to the
 * construction value on reset and stored under prefix plus guid.
 */
package com.ralvetec.gameengine.attributes;

import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;

import java.io.IOException;

public class FloatAttribute extends Attribute
{
	public float value;
	final float f_initialValue;

  /**
   * Returns the value given at construction, which value may have been changed from since.
   */
  public float getInitialValue() {
      return f_initialValue;
  }
	public FloatAttribute(int guid, float value)
	{
		super(guid);
		this.value = value;
		f_initialValue = value;
	}

	/**
	 * Copies only into another FloatAttribute; any other attribute type is left unchanged.
	 */
	public void copyTo(Attribute dst)
	{
		if (dst instanceof FloatAttribute)
		{
			FloatAttribute dstAsFloat = (FloatAttribute) dst;
			dstAsFloat.value = this.value;
		}
	}

	@Override
	public void set(float[] eventData)
	{
		// A null array leaves the value unchanged; an empty array throws
		// ArrayIndexOutOfBoundsException.
		if (null != eventData)
		{
			value = eventData[0];
		}
	}

	@Override
	public void resetInternal()
	{
		value = f_initialValue;
	}

	@Override
	public void load(String prefix, XGameEngineDataStoreInput fis) throws IOException
	{
		value = fis.readFloat(prefix + guid);
	}

	@Override
	public void store(String prefix, XGameEngineDataStoreOutput fos) throws IOException
	{
		fos.write(prefix + guid, value);
	}

	@Override
	public float getFloatValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	/**
	 * Growth 0 doubles, 1 adds ten and 2 gives exactly sizeRequired, so growing an array of 4 to
	 * hold 5 gives 8, 14 or 5.
	 */
	public static FloatAttribute[] growIfNeeded(FloatAttribute[] array, int sizeRequired, int growth)
	{
		FloatAttribute[] temp;
		int newsize;

		if (array == null)
		{
			temp = new FloatAttribute[sizeRequired];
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
				temp = new FloatAttribute[newsize];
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
