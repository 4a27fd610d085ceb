/*
 * Records an interrupted game so it can be resumed. On its configured message or message 115, and
 * only while the zone's game state shares a bit with the save mask, it may first publish a pause
 * message. It then marks the ResumableGameState as interrupted, stores the current zone index and
 * version, and saves.
 */
package com.ralvetec.gameengine.behaviours.resumegame;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.persistence.ResumableGameState;

public class SaveResumeGameBehaviour extends Behaviour
{
    final MessageDescriptor _msgToPause;

	final ResumableGameState _gameState;
	
	final int _stateToSaveOn;
	final int _saveOnMsg;
	final int _pausedStates;
	
	public SaveResumeGameBehaviour(int saveOnMsg, int stateToSaveOn, ResumableGameState gameState, int pausedStates, MessageDescriptor msgToPause)
	{
		this._msgToPause = msgToPause;
		
		this._gameState = gameState;
		
		this._stateToSaveOn = stateToSaveOn;
		this._saveOnMsg = saveOnMsg;
		this._pausedStates = pausedStates;
	}
	
	@Override
	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);
		subscribe(_saveOnMsg);
		subscribe(115);
	}
	@Override
	public void onReset()
	{
		
	}
	@Override
	public void update(float dt)
	{
		
	}
	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		if ((msgId == _saveOnMsg || msgId == 115) && (_owner._zone.getGameState() & _stateToSaveOn) > 0)
		{
			// The pause message is sent only when the current state is not already among the
			// paused states; e.g. pausedStates 8 with state 8 skips it.
			if ((_pausedStates & _owner._zone.getGameState()) == 0 && _msgToPause != null)
			{
				_msgToPause.publish(_owner);
			}
			_gameState.setGameInterupted();
			_gameState.setZoneIndex(GameEngine.getCurrentZoneIndex());
			_gameState.setZoneVersion(GameEngine.getCurrentZoneVersion());
			_gameState.save();
		}
	}
}
