/*
 * Action that copies the x and y of one position attribute into another when its message arrives.
 */
package com.ralvetec.gameengine.behaviours.actions;

import com.ralvetec.gameengine.ObjectCreationException;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.zone.Zone;

public class CopyPositionAttributeAction extends Action {

    final PositionAttribute _attr;
    final PositionAttribute _copyFrom;
    
    public CopyPositionAttributeAction(
            Zone zone,
            BooleanAttribute active,
            String name,
            int comp,
            boolean raiseOnNo, 
            int msgId,
            float val1,
            float val2,
            float val3,
            float val4,
            PositionAttribute attr, 
            PositionAttribute copyValuesFrom) throws ObjectCreationException{
        // The attribute is checked inside the super call, so a null one throws before the action
        // subscribes to the zone.
        super(SetAttributeAction.requireAttr(name, attr), active,zone, comp, raiseOnNo, msgId, val1, val2, val3, val4);
        
        if(attr==null){
            throw new ObjectCreationException(name,"Attribute is null");         
        }
        _attr = attr;
        
        _copyFrom = copyValuesFrom;
    }
    
    /**
     * The yes and no branches do the same copy. With raiseOnNo false, the copy happens only on a
     * match; with raiseOnNo true, it happens on every message with the id while active.
     */
    public void performYesAction(){
        _attr.x = _copyFrom.x;
        _attr.y= _copyFrom.y;
    }

    public void performNoAction() {
        _attr.x = _copyFrom.x;
        _attr.y= _copyFrom.y;
    }
}
