/*
 * Reads a set of boolean attributes as a binary number, with element 0 as the lowest bit, when the
 * subscribed check message arrives while the active flag is true. It then records that number in
 * the selected-value attribute and publishes the message descriptor stored at that index. A number
 * with no descriptor, because the slot is null or past the array end, is ignored and the previous
 * selection stays; onReset restores the selection's reset value.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

public class BinarySelectorBehaviour extends Behaviour {

    final BooleanAttribute _bits[];
    final int _msgToCheckValues;
    final MessageDescriptor _msgOnValues[];
    final BooleanAttribute _active;
    final IntAttribute _selectedValue;

    public BinarySelectorBehaviour(BooleanAttribute active, BooleanAttribute[] bits, MessageDescriptor msgOnValues[], int msgToCheckValues, IntAttribute selectedValue) {
        _bits = bits;
        _msgToCheckValues = msgToCheckValues;
        _msgOnValues = msgOnValues;
        _active = active;
        _selectedValue = selectedValue;
    }

    @Override
    public void onAdd(GameObject owner) {
        super.onAdd(owner);
        subscribe(_msgToCheckValues);
    }

    @Override
    public void onReset() {
        _selectedValue.reset();
    }


    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void update(float dt) {
    }

    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
        if (msgId==_msgToCheckValues) {
            checkValues();
        }
    }

    void checkValues() {
        if (_active.value==false) return;
        int value = 0;
        // bit i contributes 2^i
        for (int i=0; i<_bits.length; ++i) {
            if (_bits[i].value==true) {
                // In the else branch, 2<<i-1 parses as 2<<(i-1) because minus binds tighter than
                // shift; for bits [true, false, true] the sum is 1 + (2<<1) = 5.
                if (i==0) value +=1;
                else value +=2<<i-1;
            }
        }
        if (value < _msgOnValues.length && _msgOnValues[value]!=null) {
            _selectedValue.value = value;
            _msgOnValues[value].publish(_owner);
        }
    }
}
