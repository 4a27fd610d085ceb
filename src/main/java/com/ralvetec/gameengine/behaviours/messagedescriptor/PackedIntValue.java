/*
 * Produces a float packing two integers, each drawn from its own range via Randomizer and combined
 * by MathUtil.pack16BitInt on every getValue call.
 */
package com.ralvetec.gameengine.behaviours.messagedescriptor;

import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Randomizer;

public class PackedIntValue extends MessageDescriptorValue
{
	final int _value1To;
	final int _value1From;
	final int _value2To;
	final int _value2From;
	
	public float getValue() {
		return MathUtil.pack16BitInt(Randomizer.getRandom(_value1From, _value1To), Randomizer.getRandom(_value2From, _value2To));
	}

	/**
	 * Setting from and to equal makes each draw use a single-value range.
	 */
	public PackedIntValue(int value1, int value2) {
		_value1To = value1;
		_value1From = value1;
		_value2To = value2;
		_value2From = value2;
	}
	
	public PackedIntValue(int value1From, int value1To, int value2From, int value2To) {
		_value1From = value1From;
		_value1To = value1To;
		_value2From = value2From;
		_value2To = value2To;
	}
}
