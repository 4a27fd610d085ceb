/*
 * Action whose yes outcome calls newGameReset on the zone it was built with, and whose no outcome
 * does nothing. The same zone is also passed to the base Action along with the comparison and
 * message values.
 */
package com.ralvetec.pinball.behaviours.actions;

import com.ralvetec.gameengine.behaviours.actions.Action;
import com.ralvetec.pinball.zones.PinballZoneBase;

public class NewGameResetAction extends Action {

	final PinballZoneBase _pinballZone;
	
	public NewGameResetAction(PinballZoneBase zone, int comparison, boolean raiseOnNo, int msgId, float value1, float value2, float value3, float value4) {
		super(null, null, zone, comparison, raiseOnNo, msgId, value1, value2, value3, value4);
		_pinballZone = zone;
	}

	@Override
	public void performYesAction() {
		_pinballZone.newGameReset();
	}

	@Override
	public void performNoAction() {
	}

}
