/*
 * Maps key codes to messages published from the owner: down messages fire once per press, and up
 * messages fire on release. The key, message and pressed-flag arrays for key down run in parallel,
 * as do the two arrays for key up; each grows by 10 slots at a time as bindings are added.
 */
package com.ralvetec.gameengine.behaviours.input;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.servers.InputServer;
import com.ralvetec.utils.ArrayUtil;

public class KeyInputBehaviour extends InputBehaviour
{
	
	int _keysDown[]; 
	MessageDescriptor _msgsDown[]; 
	int _nbMsgsDown;
	
	/**
	 * _isDown[i] stops repeated key-down events for binding i from publishing again until that key
	 * goes up.
	 */
	boolean _isDown[];
	
	int _keysUp[]; 
	MessageDescriptor _msgsUp[]; 
	int _nbMsgsUp;
	
	public KeyInputBehaviour(BooleanAttribute active)
	{
		super(active);
	}
	
	public void addOnKeyUpMessage(int key,MessageDescriptor msg)
	{
		_keysUp = ArrayUtil.growIfNeeded(_keysUp,_nbMsgsUp+1,1);
		_msgsUp = MessageDescriptor.growIfNeeded(_msgsUp,_nbMsgsUp+1,1);
		_keysUp[_nbMsgsUp] = key;
		_msgsUp[_nbMsgsUp] = msg;
		_nbMsgsUp++;
	}
	
	public void addOnKeyDownMessage(int key,MessageDescriptor msg)
	{
		_keysDown = ArrayUtil.growIfNeeded(_keysDown,_nbMsgsDown+1,1);
		_msgsDown = MessageDescriptor.growIfNeeded(_msgsDown,_nbMsgsDown+1,1);
		_isDown = ArrayUtil.growIfNeeded(_isDown,_nbMsgsDown+1,1);
		_keysDown[_nbMsgsDown] = key;
		_msgsDown[_nbMsgsDown] = msg;
		_isDown[_nbMsgsDown] = false;
		_nbMsgsDown++;
	}
	
	public void onAdd(GameObject owner) 
	{
		super.onAdd(owner);
	}
	
	public void onReset() 
	{
		
	}
	
	/**
	 * The key code arrives in the x slot, and the last two arguments are unused. Every binding
	 * with a matching key fires, so a key bound twice publishes twice. False is always returned,
	 * so other behaviours still see the key.
	 */
	public boolean processInput(int action, int keyCode, int nothing, int nothingMore)
	{
		if(_active.value)
		{
			// 3000: key down, 3001: key up
			if(action==InputServer.InputActions.KEY_DOWN)
			{
				for(int i=0; i<_nbMsgsDown;i++)
				{
					
					if (_keysDown[i]==keyCode && _isDown[i]==false) 
					{
						_msgsDown[i].publish(_owner);
						_isDown[i] = true;
					}
				}
			}
			else if(action==InputServer.InputActions.KEY_UP)
			{
				// Release clears the pressed flag of every down binding for this key, so the next
				// press fires again.
				for(int i=0; i<_nbMsgsDown;i++)
				{
					if (_keysDown[i]==keyCode) 
					{
						_isDown[i] = false;
					}
				}
				
				for(int i=0; i<_nbMsgsUp;i++)
				{
					if (_keysUp[i]==keyCode) 
					{
						_msgsUp[i].publish(_owner);
					}
				}
			}
		}
		return false;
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
}
