/*
 * Reacts to two engine messages by showing a dialog. A state message whose bits overlap the
 * game-over mask shows an alert, and the cancel message shows a yes/no prompt. A flag set just
 * before each dialog is shown decides the dialog text and what done does. The non-cancel path of
 * done and the Yes answer both return to the main menu and request manager action 13 with the
 * current score.
 */
package com.ralvetec.pinball.behaviours;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.xinterface.dialog.XAlertDialog;
import com.ralvetec.gameengine.xinterface.dialog.XDialogManager;
import com.ralvetec.gameengine.xinterface.dialog.XYesNoDialog;

public class MultiplayerGameOverBehaviour extends Behaviour implements XAlertDialog, XYesNoDialog {

	final int _stateGameOver;
	final LongAttribute _scoreAttr;
	XDialogManager _dialogManager;
	final int _msgCancelGame;
	
	public MultiplayerGameOverBehaviour(int stateToInvalidateOn, LongAttribute scoreAttr, XDialogManager dialogManager, int msgCancelGame) {
		_stateGameOver = stateToInvalidateOn;
		_scoreAttr = scoreAttr;
		_dialogManager = dialogManager;
		_msgCancelGame = msgCancelGame;
	}

	@Override
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
		subscribe(101);
		subscribe(_msgCancelGame);
	}

	@Override
	public void onReset() {
	}

	/**
	 * Must be set before showDialog is called, because getMessage reads it to choose the text.
	 */
	boolean gameCancelled;
	
	@Override
	public void onMessage(GameObject sender, int msgId, float value1,
			float value2, float value3, float value4) {
		// value1 is read as a bit set. With _stateGameOver 4, a value of 6 passes (6 & 4 = 4) and
		// a value of 3 fails.
		if(msgId == 101 && ((int)value1 & _stateGameOver) > 0){
			gameCancelled = false;
			// The casts choose which of the two dialog interfaces the manager receives.
			_dialogManager.showDialog((XAlertDialog)this);
		}
		else if(msgId == _msgCancelGame){
			gameCancelled = true;
			_dialogManager.showDialog((XYesNoDialog)this);
		}
	}

	@Override
	public void update(float dt) {
	}

	@Override
	public String getMessage() {
		return gameCancelled ? "Cancel challenge and report current score as your result?" : "Round completed!\n\nLet's go back to multiplayer screen.";
	}

	@Override
	public void done() {
		// When the flag is set, done only requests manager action 12 and does not leave the
		// screen.
		if(gameCancelled)
			GameEngine.requestManagerAction(12);
		else{
			GameEngine.requestGoBackToMainMenu();
			GameEngine.requestManagerAction(13, _scoreAttr.value, 0, 0, 0);
		}
	}

	@Override
	public String getTextYes() {
		return "Yes";
	}

	@Override
	public String getTextNo() {
		return "No";
	}

	@Override
	public void onYes() {
		GameEngine.requestGoBackToMainMenu();
		GameEngine.requestManagerAction(13, _scoreAttr.value, 0, 0, 0);
	}

	@Override
	public void onNo() {
		// do nothing
	}

}
