/*
 * Treats an array of boolean attributes as a one-of-n selector. Each cycle message clears every
 * value, moves the selected index one step forward, bounded by MathUtil.circularClamp between 0
 * and length-1, and sets only that value true.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.utils.MathUtil;

public class CyclingValueBehaviour extends Behaviour {
    final BooleanAttribute _values[];
    final int _msgToCycleOn;
    final BooleanAttribute _active;
    final IntAttribute _selectedValue;

    public CyclingValueBehaviour(BooleanAttribute active, BooleanAttribute[] values, int msgToCycleOn, IntAttribute selectedValue) {
        _values = values;
        _msgToCycleOn = msgToCycleOn;
        _active = active;
        _selectedValue = selectedValue;
    }

    @Override
    public void onAdd(GameObject owner) {
        super.onAdd(owner);
        subscribe(_msgToCycleOn);
    }

    @Override
    public void onReset() {
        for (int i=0; i<_values.length; ++i) {
            _values[i].reset();
        }
        // The index is reset before it is used, so its reset value must lie between 0 and length-1
        // or the next line throws ArrayIndexOutOfBoundsException.
        _selectedValue.reset();
        _values[_selectedValue.value].value = true;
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
        if (msgId==_msgToCycleOn) { 
            // Clearing every value, not only the old one, leaves just the new index set even if
            // several were true before.
            for (int i=0; i<_values.length; ++i) {
                _values[i].value = false;
            }
            _selectedValue.value = MathUtil.circularClamp(0, _selectedValue.value+1, _values.length-1);
            _values[_selectedValue.value].value = true;
        }
    }
}
