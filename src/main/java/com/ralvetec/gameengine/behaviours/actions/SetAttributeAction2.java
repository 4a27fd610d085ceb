/*
 * Attribute-setting action in which the comparison decides whether to act, and the active flag
 * decides which value array is written.
 */
package com.ralvetec.gameengine.behaviours.actions;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.ObjectCreationException;
import com.ralvetec.gameengine.attributes.Attribute;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.zone.Zone;

public class SetAttributeAction2 extends Action {

    final Attribute _attr;
    final float[] _equalValues;
    final float[] _notEqualValues;
    
    public SetAttributeAction2(
            Zone zone,
            BooleanAttribute active,
            String name,
            int comp, 
            int msgId,
            float val1,
            float val2,
            float val3,
            float val4,
            Attribute attr, 
            float[] equalValues,
            float[] notEqualValues) throws ObjectCreationException{
        // raiseOnNo is false and unused, because onMessage below replaces the base dispatch.
        super(SetAttributeAction.requireAttr(name, attr), active, zone, comp, false, msgId, val1, val2, val3, val4);
        
        if(attr==null){
            throw new ObjectCreationException(name,"Attribute is null");         
        }
        _attr = attr;
        _equalValues = equalValues;
        _notEqualValues = notEqualValues;        
    }
    
    // the active flag selects between the yes and no values
    public void onMessage(GameObject sender, int msgId, float p1, float p2,
            float p3, float p4) {   
        
        // Unlike the base class, an inactive action still acts. A message that passes isValid
        // writes the yes values when active is null or true, and the no values when it is false; a
        // failing message writes nothing.
        if (msgId == _msgId){
          if(isValid(p1,p2,p3,p4)){
              if (_active == null || _active.value){
                  performYesAction();
              }else{
                  performNoAction();
              }
          }
        }
    }
    
    public void performYesAction(){
        // The arrays are passed as stored at construction, without copying.
        _attr.set(_equalValues);
    }

    public void performNoAction() {
        _attr.set(_notEqualValues);
    }
}
