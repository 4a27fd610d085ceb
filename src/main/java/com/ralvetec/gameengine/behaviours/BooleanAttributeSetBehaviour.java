/*
 * Keeps a growable, ordered list of boolean attributes and reacts to up to three configured
 * message ids. One id checks whether every attribute is true and, if so, publishes the all-true
 * descriptor; the other two rotate the stored values one place left or right. Attributes are added
 * through the chainable addAttribute. _nbGos counts the filled slots, and the loops read only that
 * many, never the array length.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

public class BooleanAttributeSetBehaviour extends Behaviour {

    final MessageDescriptor f_msgOnAllTrue;
    final int f_checkOnMessage;
    final int f_cycleValuesLeftOn;
    final int f_cycleValuesRightOn;
    BooleanAttribute[] _attrs;
    int _nbGos;
    
    public BooleanAttributeSetBehaviour(MessageDescriptor msgOnAllTrue, int checkOnMessage, int cycleValuesLeftOnMsgId, int cycleValuesRightOnMsgId) {
        f_msgOnAllTrue = msgOnAllTrue;
        f_checkOnMessage = checkOnMessage;
        f_cycleValuesLeftOn = cycleValuesLeftOnMsgId;
        f_cycleValuesRightOn = cycleValuesRightOnMsgId;
    }
    
    public BooleanAttributeSetBehaviour addAttribute(BooleanAttribute attr) {
        _attrs = BooleanAttribute.growIfNeeded(_attrs, _nbGos + 1, 2);
        _attrs[_nbGos] = attr;
        _nbGos++;
        return this;
    }
    
    @Override
    public void onAdd(GameObject owner) {
        super.onAdd(owner);
        // An id of zero or less disables its action, because no subscription is made for it.
        if (f_checkOnMessage > 0) subscribe(f_checkOnMessage);
        if (f_cycleValuesLeftOn > 0) subscribe(f_cycleValuesLeftOn);
        if (f_cycleValuesRightOn > 0) subscribe(f_cycleValuesRightOn);
    }

    @Override
    public void onInit() {
        super.onInit(); 
    }

    @Override
    public void onReset() {
    }

    /**
     * Rotates the values toward index 0 with wraparound, so [a, b, c] becomes [b, c, a]; with
     * fewer than two attributes nothing changes.
     */
    void cycleLeft() {
        if (_nbGos>1) {
            boolean t = _attrs[0].value;
            for (int i=0; i<_nbGos-1; ++i) {
                _attrs[i].value = _attrs[i+1].value;
            }
            _attrs[_nbGos-1].value = t;
        }
    }

    /**
     * Rotates the other way, so [a, b, c] becomes [c, a, b], again only when there are at least
     * two attributes.
     */
    void cycleRight() {
        if (_nbGos>1) {
            boolean t = _attrs[_nbGos-1].value;
            for (int i=_nbGos-1; i>0; --i) {
                _attrs[i].value = _attrs[i-1].value;
            }
            _attrs[0].value = t;
        }
    }


    void checkValues() {
        // The flag starts true, so with no attributes added the check passes and the descriptor is
        // still published.
        boolean allTrue = true;
        for (int i=0; i<_nbGos && allTrue; ++i) {
            if (_attrs[i].value==false) allTrue = false;
        }
        if (allTrue) f_msgOnAllTrue.publish(_owner);
    }
    
    @Override
    public void update(float dt) {
    }

    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
        // If two configured ids are equal, only the first matching branch runs, in the order
        // check, left, right.
        if (msgId == f_checkOnMessage) {
            checkValues();
        } else if (msgId == f_cycleValuesLeftOn) {
            cycleLeft();
        } else if (msgId == f_cycleValuesRightOn) {
            cycleRight();
        }
    }
}
