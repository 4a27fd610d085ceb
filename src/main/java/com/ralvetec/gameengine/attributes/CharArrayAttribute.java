package com.ralvetec.gameengine.attributes;

import com.ralvetec.gameengine.io.XGameEngineDataStoreInput;
import com.ralvetec.gameengine.io.XGameEngineDataStoreOutput;
import com.ralvetec.utils.CharArray;

import java.io.IOException;

/**
 * Text value that is cloned on construction and copied in place afterwards, so the value object
 * never changes identity.
 */
public class CharArrayAttribute extends Attribute
{
	public CharArray value;
  final String Error = "error";
	final CharArray f_initialValue;

	public CharArrayAttribute(int guid, CharArray value)
	{
		super(guid);

		//Creating a new charArray and don't take a reference of the one passed, so the passed one never changes
		this.value = value.clone();

		// Keeps its own copy of the caller's object, so reset restores the value given at construction.
		f_initialValue = value.clone();
	}

	@Override
	public void set(float[] eventData)
	{
		// The numbers are never read. Any non-null data replaces the text with the literal
		// "error".
		if (null != eventData)
		{
			value.clear();
			value.copy(Error);
		}
	}

	@Override
	public void load(String prefix, XGameEngineDataStoreInput fis) throws IOException
	{
		value.clear();
		value.copy(fis.readShortString(prefix + guid));
	}

	@Override
	public void store(String prefix, XGameEngineDataStoreOutput fos) throws IOException
	{		
		fos.write(prefix + guid, value.toString());
	}

	/**
	 * Growth 2 has no branch here, but the minimum check still yields exactly sizeRequired.
	 */
	public static CharArrayAttribute[] growIfNeeded(CharArrayAttribute[] array, int sizeRequired, int growth)
	{
		CharArrayAttribute[] temp;
		int newsize;

		if (array == null)
		{
			temp = new CharArrayAttribute[sizeRequired];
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
				temp = new CharArrayAttribute[newsize];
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
		// Clears first so that no characters from the old value remain after copying.
		value.clear();
		value.copy(f_initialValue);
	}

	@Override
	public float getFloatValue()
	{
		// A char array has no numeric value
		return -1.0f;
	}
}
