/*
 * Action that, on a match, sends a manager request whose four values are read from attributes at
 * that moment rather than fixed at construction.
 */
package com.ralvetec.gameengine.behaviours.actions;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.attributes.Attribute;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.zone.Zone;

public class ManagerRequestActionAttribute extends Action {

    final int _requestedAction;
    final Attribute _passValue1;
    final Attribute _passValue2;
    final Attribute _passValue3;
    final Attribute _passValue4;
    
    public ManagerRequestActionAttribute(
            Zone zone,
            BooleanAttribute active,
            int comparison, 
            int msgId,
            float val1,
            float val2,
            float val3,
            float val4,
            int actionRequested,
            Attribute passValue1,
            Attribute passValue2,
            Attribute passValue3,
            Attribute passValue4){
        
        // raiseOnNo is fixed to false, so only matching messages lead to a request.
        super(null, active, zone, comparison, false, msgId, val1, val2, val3, val4);
        
        _requestedAction = actionRequested;
        _passValue1 = passValue1;
        _passValue2 = passValue2;
        _passValue3 = passValue3;
        _passValue4 = passValue4;
    }

    public void performYesAction(){
        // Each value comes from getFloatValue at call time; a null attribute slot sends 0, so
        // callers can leave unused slots null.
        GameEngine.requestManagerAction(_requestedAction, 
                _passValue1 != null ? _passValue1.getFloatValue() : 0, 
                _passValue2 != null ? _passValue2.getFloatValue() : 0, 
                _passValue3 != null ? _passValue3.getFloatValue() : 0, 
                _passValue4 != null ? _passValue4.getFloatValue() : 0);
    }

    public void performNoAction() {
    }

}
