/*
 * Supplies one of two fixed floats, chosen on each getValue call by comparing an integer
 * attribute's current value with a fixed number.
 */
package com.ralvetec.gameengine.behaviours.messagedescriptor;

import com.ralvetec.gameengine.attributes.IntAttribute;

public class ConditionalValue extends MessageDescriptorValue
{
	final float _valueTrue;
	final float _valueFalse;
	final int condition;
	final IntAttribute attr;
	final int compareTo;
	
	public float getValue()
	{
		// Codes: 2 greater, 1 less, 0 equal; any other code yields the false value. E.g. code 1,
		// attribute 3, compareTo 5 gives the true value.
		return
			(condition == 2 ? 
				(attr.value > compareTo ? _valueTrue : _valueFalse) :
				(condition == 1 ? (attr.value < compareTo ? _valueTrue : _valueFalse) :
				(condition == 0 ? (attr.value == compareTo ? _valueTrue : _valueFalse) :
				_valueFalse)));
	}
	
	public ConditionalValue(int condition, IntAttribute gatekeeperAttr, int gatekeeperValue, float valueTrue, float valueFalse)
	{
		_valueTrue = valueTrue;
		_valueFalse = valueFalse;
		this.condition = condition;
		this.attr = gatekeeperAttr;
		this.compareTo = gatekeeperValue;
	}
}
