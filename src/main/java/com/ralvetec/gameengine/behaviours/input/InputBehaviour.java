/*
 * Base for behaviours that take input events through processInput, gated by a shared active flag.
 * onInit registers a behaviour with its zone's input only while no parent is set, so setParent
 * must come before onInit.
 */
package com.ralvetec.gameengine.behaviours.input;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;

public abstract class InputBehaviour extends Behaviour
{
	InputBehaviour _parent; 
	public void setParent(InputBehaviour parent){_parent = parent;}
	
	BooleanAttribute _active;
	
	public InputBehaviour(BooleanAttribute active)
	{
		_active = active;
	}
	
	public void onAdd(GameObject owner) 
	{
		super.onAdd(owner);
	}
	
	public void onReset() 
	{
		
	}
	
	public void onInit() 
	{
		super.onInit();
		if(_parent==null) _owner._zone.input.addInputBehaviour(this);		
	}
	
	public void onMessage(GameObject sender,int msgId,float value1,float value2,float value3,float value4) 
	{
	}
	
	public void update(float deltat) 
	{
		
	}
	
	/**
	 * Returns an array of at least sizeRequired slots that keeps the old entries: growthType 0
	 * doubles, 1 adds 10, 2 grows to exactly sizeRequired, and the result is never below
	 * sizeRequired. From length 4 with a need of 5, type 0 gives 8 and type 1 gives 14; a null
	 * array becomes exactly sizeRequired long, and an array that is big enough is returned as is.
	 */
	public static InputBehaviour[] growIfNeeded(InputBehaviour array[], int sizeRequired, int growthType)
	{
		InputBehaviour temp[];

		if (array == null)
		{
			temp = new InputBehaviour[sizeRequired];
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
					temp = new InputBehaviour[newsize];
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
	
	public abstract boolean processInput(int action, int x, int y, int pid);
}
