/*
 * Resumes a saved game when its trigger message arrives. If the ResumableGameState marks a game as
 * interrupted, the stored zone is loaded from the saved data stream on a background thread;
 * otherwise an alert dialog built from this object's message is shown. The onInit registration
 * with the zone is what makes update run. update polls the thread and, once it has finished,
 * closes the stream, switches to the loaded zone and publishes the optional follow-up message.
 */
package com.ralvetec.gameengine.behaviours.resumegame;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.persistence.ResumableGameState;
import com.ralvetec.gameengine.xinterface.dialog.XAlertDialog;
import com.ralvetec.gameengine.xinterface.dialog.XDialogManager;

public class LoadResumeGameBehaviour extends Behaviour implements XAlertDialog
{

	/**
	 * Loader thread; null when no load is pending, which is the condition update checks.
	 */
	Thread tLoad;
	final int f_onMsg;
	final String _title;
	final String _message;
	final ResumableGameState _gameState;
	final MessageDescriptor f_msgToSendOnUpdate;
	
	XDialogManager _dialogManager;
	
	public LoadResumeGameBehaviour(int onMsg, ResumableGameState gameState, String title, String message, MessageDescriptor msgToSendOnUpdate, XDialogManager dialogManager)
	{
		this.f_onMsg = onMsg;
		
		this._title = title;
		this._message = message;
		
		this._gameState = gameState;
	
		this.f_msgToSendOnUpdate = msgToSendOnUpdate;
		this._dialogManager = dialogManager;
	}
	
	@Override
	public void release()
	{
		super.release();
		_dialogManager = null;
	}

	@Override
	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);
		subscribe(f_onMsg);
	}
	@Override
	public void onInit()
	{
		super.onInit();
		_owner._zone.addUpdatable(this);
	}
	@Override
	public void onReset()
	{
		// Only forgets the thread reference; a load already running is not stopped, and its
		// completion is then never handled here.
		tLoad = null;
	}

	void load()
	{
		tLoad = GameEngine.getZone(_gameState.getZoneIndex()).loadZoneAsync(GameEngine.screenWidth, GameEngine.screenHeight, _gameState.getDataStream());
	}
	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		if (msgId == f_onMsg)
		{
			if (_gameState.isGameInterupted())
			{
			    load();
			}
			else
			{
			   _dialogManager.showDialog(this);
			}
		}
	}

	@Override
	public void update(float dt)
	{
		if (tLoad != null)
		{
			if (!tLoad.isAlive())
			{
				// The loader was handed this stream, so it is closed only after the thread has
				// ended.
				_gameState.closeDataInputStream();
				GameEngine.registerChangeZone(_gameState.getZoneIndex(), true);
				if (f_msgToSendOnUpdate != null)
				{
					f_msgToSendOnUpdate.publish(_owner);
				}
				tLoad = null;
			}
		}
	}
	
	@Override
	public String getMessage()
	{
		return _message;
	}
	@Override
	public void done()
	{
		
	}
}
