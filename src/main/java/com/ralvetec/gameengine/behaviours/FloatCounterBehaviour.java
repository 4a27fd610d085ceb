/*
 * Maintains a float counter clamped to [min, max]. The increment and decrement messages change it
 * by a fixed step, and Counter.DO_ADD, which is always subscribed, changes it by value1. Callers
 * register threshold events, either fixed or read live from a FloatAttribute. These fire when a
 * change crosses the threshold upward in add or downward in substract. After each change the
 * counter publishes the new value on the update id when that id is above zero, then calls onReset
 * if a crossed threshold asked for it, then publishes one crossed threshold's message.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.utils.ArrayUtil;
import com.ralvetec.utils.MathUtil;

public class FloatCounterBehaviour extends Behaviour {
    FloatAttribute _value;
    final int f_incrementOnMsg;
    final int f_decrementOnMsg;
    final int f_msgToSendOnUpdate;
    
    float _valueThreshold[];
    MessageDescriptor _valueMessages[];
    boolean _valueReset[];
    boolean _valueAttr[];
    /**
     * Holds the number of registered thresholds; the parallel arrays may be longer than this, and
     * index i in each array belongs to the same registration.
     */
    int _nbScoreMessages;
    final boolean f_sendUpdateOnReset;
    final float _min;
    final float _max;
    final float _step;
    FloatAttribute _valueThresholdAttr[];
    
    public FloatCounterBehaviour(FloatAttribute counter, int incrementOnMsg, int decrementOnMsg, int msgToSendOnUpdate, boolean sendUpdateOnReset, float min, float max, float step) {
        _value = counter;
        f_incrementOnMsg = incrementOnMsg;
        f_decrementOnMsg = decrementOnMsg;
        f_msgToSendOnUpdate = msgToSendOnUpdate;
        f_sendUpdateOnReset = sendUpdateOnReset;
        _min = min;
        _max = max;
        _step = step;
    }

    /**
     * Register an event to be raised when value reach a certain limit
     */
    public void registerEventToRaiseOnValue(MessageDescriptor msg, int value, boolean reset) {
        // Every parallel array is grown here so that the indexes stay aligned, and the int
        // threshold is stored as a float.
        _valueMessages = MessageDescriptor.growIfNeeded(_valueMessages, _nbScoreMessages+1, 1);
        _valueThreshold = ArrayUtil.growIfNeeded(_valueThreshold, _nbScoreMessages+1, 1);
        _valueReset = ArrayUtil.growIfNeeded(_valueReset, _nbScoreMessages+1, 1);
        _valueAttr = ArrayUtil.growIfNeeded(_valueAttr, _nbScoreMessages+1, 1);
        
        _valueMessages[_nbScoreMessages] = msg;
        _valueThreshold[_nbScoreMessages] = value;
        _valueReset[_nbScoreMessages] = reset;
        _valueAttr[_nbScoreMessages] = false;
        _nbScoreMessages ++;
    }

    /**
     * Register an event to be raised when value reach a certain limit,
     * the threshold is read from a FloatAttribute 
     */
    public void registerEventToRaiseOnValue(MessageDescriptor msg, FloatAttribute value, boolean reset) {
        _valueMessages = MessageDescriptor.growIfNeeded(_valueMessages, _nbScoreMessages+1, 1);
        _valueThreshold = ArrayUtil.growIfNeeded(_valueThreshold, _nbScoreMessages+1, 1);
        _valueReset = ArrayUtil.growIfNeeded(_valueReset, _nbScoreMessages+1, 1);
        _valueAttr = ArrayUtil.growIfNeeded(_valueAttr, _nbScoreMessages+1, 1);
        _valueThresholdAttr = FloatAttribute.growIfNeeded(_valueThresholdAttr, _nbScoreMessages+1, 1);
        
        _valueMessages[_nbScoreMessages] = msg;
        _valueThresholdAttr[_nbScoreMessages] = value;
        _valueReset[_nbScoreMessages] = reset;
        _valueAttr[_nbScoreMessages] = true;
        _nbScoreMessages ++;
    }

    
    @Override
    public void onAdd(GameObject owner) {
        super.onAdd(owner);
        subscribe(BehaviourMessages.Counter.DO_ADD);
        if (f_incrementOnMsg>0) subscribe(f_incrementOnMsg);
        if (f_decrementOnMsg>0) subscribe(f_decrementOnMsg);
    }

    @Override
    public void onReset() {
        _value.reset();
        if (f_sendUpdateOnReset) {
            _owner._zone.publish(_owner, f_msgToSendOnUpdate, _value.value);
        }
    }
    

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
        if (msgId==BehaviourMessages.Counter.DO_ADD) {
            // value1 is added as given, so 2.7 adds 2.7 and -2.7 adds -2.7.
            add(value1);
        } else if (msgId == f_incrementOnMsg) {
            add(_step);
        } else if (msgId == f_decrementOnMsg) {
            substract(_step);
        }
    }
    
    void add(float value) {
        boolean reset = false;
        float threshold;
        MessageDescriptor msg = null;
        float mem = _value.value;
        
        // clamp to [min, max]
        _value.value = MathUtil.clamp(_min, _value.value + value, _max);
        // Keeps a positive addition from lowering the value. With max 10 and a current value of
        // 12, adding 1 clamps to 10, which is below 12, so the value is set to max. The next line
        // mirrors this for negative additions.
        if (value>0 && _value.value < mem) _value.value = _max;
        if (value<0 && _value.value > mem) _value.value = _min;
        
        for (int i=0; i<_nbScoreMessages; ++i) {
            // Attribute thresholds are read on every call, so changing the attribute moves the
            // threshold without registering it again.
            if (_valueAttr[i]) threshold = _valueThresholdAttr[i].value;
            else threshold = _valueThreshold[i];
            
            // Fires only on an upward crossing: with threshold 5, going from 4 to 5 fires, but a
            // later add that starts at 5 does not. If several thresholds are crossed at once, only
            // the last one's message is kept, while a reset flag on any of them triggers the
            // reset.
            if (mem < threshold && _value.value >= threshold) {
                msg = _valueMessages[i];
                if (_valueReset[i]) reset = true;
            }
        }
        // Listeners get the crossing value first. onReset then calls _value.reset(), and the
        // threshold message goes out last, after that reset.
        if (f_msgToSendOnUpdate > 0) _owner._zone.publish(_owner, f_msgToSendOnUpdate, _value.value);
        if (reset) onReset();
        if (msg != null) msg.publish(_owner);
    }

    void substract(float value) {
        boolean reset = false;
        float threshold;
        MessageDescriptor msg = null;
        float mem = _value.value;
        _value.value = MathUtil.clamp(_min, _value.value - value, _max);

        // A positive step must not raise the value, and a negative step must not lower it. A
        // negative step raises the value here, since value - (-s) equals value + s.
        if (value>0 && _value.value > mem)  _value.value = _min;
        else if (value<0 && _value.value < mem) _value.value = _max;
        for (int i=0; i<_nbScoreMessages; ++i) {
            if (_valueAttr[i]) threshold = _valueThresholdAttr[i].value;
            else threshold = _valueThreshold[i];
            
            // Mirrors add: fires when the value moves from above the threshold to at or below it,
            // for example from 6 to 5 with threshold 5.
            if (mem > threshold && _value.value <= threshold) {
                msg = _valueMessages[i];
                if (_valueReset[i]) reset = true;
            }
        }
        if (f_msgToSendOnUpdate > 0) _owner._zone.publish(_owner, f_msgToSendOnUpdate, _value.value);
        if (reset) onReset();
        if (msg != null) msg.publish(_owner);
    }
    
    @Override
    public void update(float dt) {
    }
}
