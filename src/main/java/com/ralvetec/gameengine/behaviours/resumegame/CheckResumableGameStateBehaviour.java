/*
 * Re-announces whether a resumable interrupted game exists. Whenever one of a configurable list of
 * message ids arrives, it reads the interrupted flag from the shared ResumableGameState and
 * publishes either the on or the off descriptor from the owner. Ids can be added before or after
 * the behaviour is attached: onAdd subscribes the stored ones, and addMessageToCheckOn subscribes
 * later ones at once.
 */
package com.ralvetec.gameengine.behaviours.resumegame;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.persistence.ResumableGameState;
import com.ralvetec.utils.ArrayUtil;

public class CheckResumableGameStateBehaviour extends Behaviour
{
	/**
	 * Message ids that trigger the check; only the first _nbMsgsToCheckOn slots are in use, and
	 * the array may be longer.
	 */
	int[] _msgsToCheckOn;
	int _nbMsgsToCheckOn;
	
	final MessageDescriptor f_msgToSendOn;
	final MessageDescriptor f_msgToSendOff;
	final ResumableGameState _gameState;
	
	public CheckResumableGameStateBehaviour(ResumableGameState gameState, MessageDescriptor msgToSendOn, MessageDescriptor msgToSendOff)
	{
		this.f_msgToSendOn = msgToSendOn;
		this.f_msgToSendOff = msgToSendOff;
		
		this._gameState = gameState;
	}

	
	public void addMessageToCheckOn(int msgId)
	{
		_msgsToCheckOn = ArrayUtil.growIfNeeded(_msgsToCheckOn, _nbMsgsToCheckOn + 1, 2);
		_msgsToCheckOn[_nbMsgsToCheckOn] = msgId;
		_nbMsgsToCheckOn++;

		// Before attachment there is no owner to subscribe through, so the id is only stored and
		// onAdd subscribes it later.
		if (_owner != null)
		{
			subscribe(msgId);
		}
	}
	@Override
	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);
		for (int i = 0; i < _nbMsgsToCheckOn; i++)
		{
			subscribe(_msgsToCheckOn[i]);
		}
	}
	@Override
	public void onReset()
	{
	}
	@Override
	public void onInit()
	{
		super.onInit();
	}
	@Override
	public void update(float dt)
	{
		
	}
	void postUpdate()
	{
		if (_gameState.isGameInterupted())
		{
			if (f_msgToSendOn != null)
			{
				f_msgToSendOn.publish(_owner);
			}
		}
		else
		{
			if (f_msgToSendOff != null)
			{
				f_msgToSendOff.publish(_owner);
			}
		}
	}
	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		// An id added twice matches twice here and so publishes twice.
		for (int i = 0; i < _nbMsgsToCheckOn; i++)
		{
			if (msgId == _msgsToCheckOn[i])
			{
				postUpdate();
			}	
		}
	}
}
