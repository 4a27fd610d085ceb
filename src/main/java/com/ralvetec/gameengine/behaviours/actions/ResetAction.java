/*
 * Action that, on a match, resets registered behaviours, attributes and game objects. Callers
 * register targets with the add overloads, which grow backing arrays that each have a separate
 * count of used slots.
 */
package com.ralvetec.gameengine.behaviours.actions;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.Attribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.zone.Zone;

public class ResetAction extends Action {

    int _nbResetables;
    Behaviour[] _resetables;

    int _nbResetablesAttr;
    Attribute[] _resetablesAttr;
    
    int _nbResetablesGO;
    GameObject[] _resetablesGO;
    
    public ResetAction(
            Zone zone,
            int comparison, 
            boolean raiseEventOnNo,
            int msgId,
            float val1,
            float val2,
            float val3,
            float val4){
        // The active flag is null, so the action is always enabled.
        super(null, null, zone, comparison, raiseEventOnNo, msgId, val1, val2, val3, val4);
    }

    public void performYesAction(){
        int i; 
        // Behaviours are reset first, then attributes, then game objects; only the first count
        // entries of each array are visited, so spare capacity is skipped.
        for (i = 0; i < _nbResetables; i++) {
            _resetables[i].onReset();
        }
        for (i = 0; i < _nbResetablesAttr; i++) {
            _resetablesAttr[i].reset();
        }
        for (i = 0; i < _nbResetablesGO; i++) {
            _resetablesGO[i].reset();
        }
    }

    public void performNoAction() {
    }
    
    // arrays grow linearly (growth type 1)
    public Behaviour add(Behaviour beh){
        // The array is asked for one more slot than the current count; the count is then
        // incremented after the store.
        _resetables = Behaviour.growIfNeeded(_resetables,_nbResetables+1,1);
        _resetables[_nbResetables] = beh;
        _nbResetables++;
        // The argument is returned so a caller can register and keep the reference in one
        // expression.
        return beh;
    }
    
    public Attribute add(Attribute attr){
        _resetablesAttr = Attribute.growIfNeeded(_resetablesAttr,_nbResetablesAttr+1,1);
        _resetablesAttr[_nbResetablesAttr] = attr;
        _nbResetablesAttr++;
        return attr;
    }
    
    public void add(GameObject go){
        _resetablesGO = GameObject.growIfNeeded(_resetablesGO,_nbResetablesGO+1,1);
        _resetablesGO[_nbResetablesGO] = go;
        _nbResetablesGO++;
    }
    
}
