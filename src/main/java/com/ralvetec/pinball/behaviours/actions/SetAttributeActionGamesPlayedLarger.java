/*
 * Action that writes one of two value sets into an attribute, depending on whether the total games
 * played, read from the stats store, is above a threshold. On a matching, valid message it applies
 * the equal values when the count exceeds _nbGames, and the not-equal values otherwise.
 */
package com.ralvetec.pinball.behaviours.actions;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.Attribute;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.actions.Action;
import com.ralvetec.gameengine.xinterface.persistence.XPinballStats;
import com.ralvetec.gameengine.zone.Zone;

public class SetAttributeActionGamesPlayedLarger extends Action {

	final int _nbGames;
    final Attribute _attr;
	final float[] _equalValues;
	final float[] _notEqualValues;
	final XPinballStats _stats;
	
    public SetAttributeActionGamesPlayedLarger(Zone zone, BooleanAttribute active,  int comparison, boolean raiseOnNo, 
    		int msgId, float value1, float value2, float value3, float value4,
    		Attribute attr, float[] equalValues, float[] notEqualValues, XPinballStats stats, int nbGames) {
		super(null, active, zone, comparison, raiseOnNo, msgId, value1, value2, value3, value4);
		_stats = stats;
		_nbGames = nbGames;
		_attr = attr;
		_equalValues = equalValues;
		_notEqualValues = notEqualValues;
	}

    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
		// Calls the base isValid directly, so the games-played test below chooses the branch
		// instead of rejecting the message.
		if (msgId == this._msgId && super.isValid(value1, value2, value3, value4)) {
	        // The comparison is strictly greater: with _nbGames 5, the sixth game played is the
	        // first to take the yes branch.
	        if (_stats.getTotalGamesPlayed() > _nbGames) {
	            performYesAction();
	        } else {
	            performNoAction();
	        }
        }
    }
    
    @Override
    protected synchronized boolean isValid(float value1, float value2, float value3, float value4) {
        // Any caller going through this override also needs the games-played condition to hold.
        return super.isValid(value1, value2, value3, value4) && _stats.getTotalGamesPlayed() > _nbGames;
    }
	
	@Override
	public void performYesAction() {
		// A null attribute makes both outcomes do nothing.
		if(_attr != null)
			_attr.set(_equalValues);
	}

	@Override
	public void performNoAction() {
		if(_attr != null)
			_attr.set(_notEqualValues);
	}

}
