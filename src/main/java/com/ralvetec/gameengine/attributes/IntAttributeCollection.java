/*
 * Growable list of IntAttribute references that counts how many hold a given value; null entries
 * are ignored by add.
 */
package com.ralvetec.gameengine.attributes;

public class IntAttributeCollection
{
	IntAttribute[] _attrs;
	int _nb;

	public void add(IntAttribute a)
	{
		if (a != null)
		{
			_attrs = IntAttribute.growIfNeeded(_attrs, _nb + 1, 1);
			_attrs[_nb] = a;
			_nb++;
		}
	}

	public int count()
	{
		return _nb;
	}

	/**
	 * Reads each attribute's current value, so the count follows later changes to the shared
	 * objects.
	 */
	public int countEquals(int value)
	{
		int count = 0;
		for (int i = 0; i < _nb; i++)
		{
			if (_attrs[i].value == value)
			{
				count++;
			}
		}
		return count;
	}
}
