/*
 * Turns the engine's shake action into a game message. While the behaviour is active, a shake is
 * claimed as handled, and the configured message is published from the owner only while the nudge
 * setting is on. Both flags are read from their live attribute values at each event, so toggling
 * them needs no call here.
 */
package com.ralvetec.gameengine.behaviours.input;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

public class AccelerometerInputBehaviour extends InputBehaviour
{
	final MessageDescriptor _msgOnShake; 
	final BooleanAttribute _nudgeSetting;
	
	public AccelerometerInputBehaviour(BooleanAttribute active,BooleanAttribute nudgeSetting,MessageDescriptor msgOnShake)
	{
		super(active);
		// Reads nudgeSetting at construction, so it must be non-null here or this throws.
		GameEngine.log(""+nudgeSetting.value);
		_msgOnShake = msgOnShake;
		_nudgeSetting = nudgeSetting;
	}
	
	public void release() 
	{
		super.release();
	}
	
	public void onAdd(GameObject owner) 
	{
		super.onAdd(owner);
	}
	
	public void onReset() 
	{
		
	}
	
	public boolean processInput(int action, int x, int y, int pid)
	{
		boolean result = false; 
		if(_active.value)
		{
			// 2000: accelerometer shake event
			if(action == 2000)
			{ 
				if(_nudgeSetting.value) _msgOnShake.publish(_owner);
				// The shake counts as handled even with nudging off, so the result is true
				// whenever the behaviour is active and the action is 2000.
				result = true;
			}
		}
		return result;
	}
	
	public void onInit() 
	{
		super.onInit();
	}
	
	public void onMessage(GameObject sender,int msgId,float value1,float value2,float value3,float value4) 
	{
		super.onMessage(sender, msgId, value1, value2, value3, value4);
	}
	
	public void update(float deltat) 
	{
		
	}
	
	/**
	 * Same growth rules as InputBehaviour.growIfNeeded, typed for this class.
	 */
	public static AccelerometerInputBehaviour[] growIfNeeded(AccelerometerInputBehaviour array[], int sizeRequired, int growthType)
	{
		AccelerometerInputBehaviour temp[];

		if (array == null)
		{
			temp = new AccelerometerInputBehaviour[sizeRequired];
		}
		else
		{
			if (array.length < sizeRequired)
			{
				int newsize = 0;
				if (growthType == 0) newsize = array.length * 2;
				else if (growthType == 1) newsize = array.length + 10;
				else if (growthType == 2) newsize = sizeRequired;
				if (newsize < sizeRequired) newsize = sizeRequired;
				if (newsize == 0)
				{
					temp = null;
				}
				else
				{
					temp = new AccelerometerInputBehaviour[newsize];
					System.arraycopy(array, 0, temp, 0, array.length);
				}
			}
			else
			{
				temp = array;
			}
		}
		return temp;
	}
}
