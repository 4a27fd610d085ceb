/*
 * Action that writes an array of floats into an attribute through set. It either uses fixed yes
 * and no arrays, or fills buffers from source attributes each time it fires.
 */
package com.ralvetec.gameengine.behaviours.actions;

import com.ralvetec.gameengine.ObjectCreationException;
import com.ralvetec.gameengine.attributes.Attribute;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.zone.Zone;

public class SetAttributeAction extends Action {

    final Attribute _attr;
    final float[] _equalValues;
    final float[] _notEqualValues;
    
    final Attribute[] _attrToCopyFrom;
    
    public SetAttributeAction(
            Zone zone,
            String name,
            int comp,
            boolean raiseOnNo, 
            int msgId,
            float val1,
            float val2,
            float val3,
            float val4,
            Attribute attr, 
            float[] equalValues,
            float[] notEqualValues) throws ObjectCreationException{
        
        this(zone, null, name, comp, raiseOnNo, msgId, val1, val2, val3, val4, attr, equalValues, notEqualValues);
    }
    public SetAttributeAction(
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
            Attribute attr, 
            float[] equalValues,
            float[] notEqualValues) throws ObjectCreationException{
        // requireAttr runs before the base constructor subscribes, so a null attribute throws
        // before the action is registered with the zone.
        super(requireAttr(name, attr), active, zone, comp, raiseOnNo, msgId, val1, val2, val3, val4);
        
        if(attr==null){
            throw new ObjectCreationException(name,"Attribute is null");         
        }
        _attr = attr;
        
        // The arrays are stored as given, not copied, so later changes by the caller show up in
        // what set receives.
        _equalValues = equalValues;
        _notEqualValues = notEqualValues;  
        
        _attrToCopyFrom = null;
    }
    
    public SetAttributeAction(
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
            Attribute attr, 
            Attribute[] copyValuesFrom) throws ObjectCreationException{
        super(requireAttr(name, attr), active, zone, comp, raiseOnNo, msgId, val1, val2, val3, val4);
        
        if(attr==null){
            throw new ObjectCreationException(name,"Attribute is null");         
        }
        _attr = attr;
        
        // copyValuesFrom must be non-null, since its length sizes both buffers.
        _attrToCopyFrom = copyValuesFrom;
        // buffers filled from the source attributes on each action
        _equalValues = new float[copyValuesFrom.length];
        _notEqualValues = new float[copyValuesFrom.length];
    }
    
    public void performYesAction(){
        // In copy mode, both branches read the same sources, so yes and no write the same current
        // values; the comparison matters only through raiseOnNo. For example, with two sources
        // holding 3 and 7, set receives {3, 7}.
        if (_attrToCopyFrom != null){
           // The loop stops at the shorter of buffer and sources, although both have the same
           // length when built by the copy constructor.
           for(int i = 0; i < _equalValues.length && i < _attrToCopyFrom.length;i++){
               _equalValues[i] = _attrToCopyFrom[i].getFloatValue();
           }
        }
        _attr.set(_equalValues);
    }

    public void performNoAction() {
        if (_attrToCopyFrom != null){
              for(int i = 0; i < _notEqualValues.length && i < _attrToCopyFrom.length;i++){
                  _notEqualValues[i] = _attrToCopyFrom[i].getFloatValue();
              }
        }
        _attr.set(_notEqualValues);
    }

    // Checked inside the super call, so a null attribute throws before the action subscribes.
    static String requireAttr(String name, Attribute attr) throws ObjectCreationException {
        // The name is returned so the check can sit inside a super argument list, which must come
        // before any other statement.
        if(attr==null){
            throw new ObjectCreationException(name,"Attribute is null");
        }
        return name;
    }
}
