/*
 * Groups child input behaviours by game state and forwards each event to the children filed under
 * the zone's current state. addInputBehaviour files children by their valid-state bitmask. Pointer
 * coordinates are shifted by the container's offset before forwarding, so children see positions
 * local to the container.
 */
package com.ralvetec.gameengine.behaviours.input;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.utils.MathUtil;

public abstract class InputContainerBehaviour extends InputBehaviour
{
	final PositionAttribute _offset;
	final int _nbStates;
	
	/**
	 * _nbInputs[s] counts the used slots of _inputs[s]; after growth the arrays can be longer than
	 * that count.
	 */
	int _nbInputs[];
	InputBehaviour _inputs[][];
	
	public InputContainerBehaviour(int nbStates,BooleanAttribute active,PositionAttribute offset)
	{
		super(active);
		_offset = offset;
		_nbStates = nbStates;
		_nbInputs = new int[_nbStates];
		_inputs = new InputBehaviour[_nbStates][];	
	}
	
	public void release() 
	{
		super.release();
		_nbInputs = null;
		_inputs = null;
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
		// Needs the owner attached and a state index below nbStates. Every child filed under that
		// state gets the event, child results are ignored, and the container never reports the
		// event as consumed.
		int gameState = _owner._zone.getGameStateIndex();
		int nbInput = _nbInputs[gameState];
		InputBehaviour inputs[] = _inputs[gameState];
		
		for(int i=0;i<nbInput;i++)
		{
			// pointer actions are translated by the container offset
			if(action<10)
			{
				inputs[i].processInput(action,x-(int)_offset.x,y-(int)_offset.y,pid); 
			}
			else
			{
				inputs[i].processInput(action,x,y,pid);
			}
				
			
		}
		return false;
	}
	
	public void addInputBehaviour(InputBehaviour input)
	{	
		for(int i=0;i<_nbStates;i++)
		{
			// Bit i of the child's mask selects state i, so a mask of 5 (binary 101) files the
			// child under states 0 and 2. The child is stored once per matching state, so adding
			// it twice makes it receive each event twice.
			if((input.getValidGameState(2) & MathUtil.pow(2, i))>0)
			{
				// Each state's list grows by 10 slots when full.
				_inputs[i] = InputBehaviour.growIfNeeded(_inputs[i], _nbInputs[i]+1,1);
				_inputs[i][_nbInputs[i]] = input;
				_nbInputs[i]++;
			}
		}
	}
	
	public void onInit() 
	{
		super.onInit();
	}
	
	public void onMessage(GameObject sender,int msgId,float value1,float value2,float value3,float value4) 
	{
	}
	
	public void update(float deltat) 
	{
		
	}
	
	public static InputContainerBehaviour[] growIfNeeded(InputContainerBehaviour array[], int sizeRequired, int growthType)
	{
		InputContainerBehaviour temp[];

		if (array == null)
		{
			temp = new InputContainerBehaviour[sizeRequired];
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
					temp = new InputContainerBehaviour[newsize];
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
