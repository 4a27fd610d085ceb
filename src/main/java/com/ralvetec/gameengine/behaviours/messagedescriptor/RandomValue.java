/*
 * Supplies a float drawn by Randomizer between two bounds set at construction; the one-argument
 * form passes equal bounds.
 */
package com.ralvetec.gameengine.behaviours.messagedescriptor;

import com.ralvetec.utils.Randomizer;

public class RandomValue extends MessageDescriptorValue
{
	final float _to;
	final float _from;
	
	public float getValue()
	{
		return Randomizer.getRandom(_from, _to);
	}
	
	public RandomValue(float value) {
		_to = value;	
		_from = value;
	}
	
	public RandomValue(float from, float to) {
		_from = from;
		_to = to;
	}
}
