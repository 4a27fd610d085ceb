/*
 * Action that forwards a fixed manager request code and four fixed values to
 * GameEngine.requestManagerAction when its message matches.
 */
package com.ralvetec.gameengine.behaviours.actions;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.zone.Zone;

public class ManagerRequestAction extends Action {

    final int _requestedAction;
    final float _passValue1;
    final float _passValue2;
    final float _passValue3;
    final float _passValue4;
    
    public ManagerRequestAction(
            Zone zone,
            BooleanAttribute active,
            int comparison, 
            int msgId,
            float val1,
            float val2,
            float val3,
            float val4,
            int actionRequested,
            float passValue1,
            float passValue2,
            float passValue3,
            float passValue4){
        
        // raiseOnNo is fixed to false, so a mismatch does nothing; the name is null.
        super(null, active, zone, comparison, false, msgId, val1, val2, val3, val4);
        
        _requestedAction = actionRequested;
        _passValue1 = passValue1;
        _passValue2 = passValue2;
        _passValue3 = passValue3;
        _passValue4 = passValue4;
    }

    public void performYesAction(){
        // The values are passed exactly as given at construction, whatever the incoming message
        // parameters were.
        GameEngine.requestManagerAction(_requestedAction,_passValue1,_passValue2,_passValue3,_passValue4);
    }

    public void performNoAction() {
    }

}
