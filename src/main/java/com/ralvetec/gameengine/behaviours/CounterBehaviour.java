package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.utils.ArrayUtil;
import com.ralvetec.utils.MathUtil;

/**
 * Holds a count in an IntAttribute that messages change, kept within [_min, _max]. It publishes
 * the new value on each change and raises registered messages when thresholds are crossed.
 */
public class CounterBehaviour extends Behaviour {

    // counter internal value
    IntAttribute _value;

    // event to which we have to increment or decrement the counter
    final int f_incrementOnMsg;
    final int f_decrementOnMsg;

    // event to send when score is updated
    final int f_msgToSendOnUpdate;
    final boolean f_sendUpdateOnReset;
    /**
     * The constructors without min and max use the full int range as bounds.
     */
    final int _min, _max;

    // when counter reaches a certain value, raise some event
    // according to which scores we do this for
    int _nbScoreMessages;
    /**
     * Parallel arrays, valid for indices 0 to _nbScoreMessages - 1. _valueAttr[i] tells whether
     * the threshold is read from _valueThresholdAttr[i] or _valueThreshold[i].
     */
    MessageDescriptor[] _valueMessages;
    int[] _valueThreshold;
    IntAttribute[] _valueThresholdAttr;
    boolean[] _valueReset;
    boolean[] _valueAttr;

    /**
     * Manages a counter that can be incremented/decremented/reset through messages
     * 
     * @param counter the game attribute we want to use as count-holder
     * @param incrementOnMsg the id of the message that tells us to increment the counter
     * @param decrementOnMsg the id of the message that tells us to decrement the counter
     * @param msgToSendOnUpdate the id of the message that we have to send when counter is updated
     */
    public CounterBehaviour(IntAttribute counter, int incrementOnMsg, int decrementOnMsg,
            int msgToSendOnUpdate) {
        this(counter, incrementOnMsg, decrementOnMsg, msgToSendOnUpdate, false);
    }

    /**
     * Manages a counter that can be incremented/decremented/reset through messages
     * 
     * @param counter the game attribute we want to use as count-holder
     * @param incrementOnMsg the id of the message that tells us to increment the counter
     * @param decrementOnMsg the id of the message that tells us to decrement the counter
     * @param msgToSendOnUpdate the id of the message that we have to send when counter is updated
     * @param sendUpdateOnReset true if the counter has to send its value after a reset
     */
    public CounterBehaviour(IntAttribute counter, int incrementOnMsg, int decrementOnMsg,
            int msgToSendOnUpdate, boolean sendUpdateOnReset) {
        _value = counter;
        f_incrementOnMsg = incrementOnMsg;
        f_decrementOnMsg = decrementOnMsg;
        f_msgToSendOnUpdate = msgToSendOnUpdate;
        f_sendUpdateOnReset = sendUpdateOnReset;
        _min = Integer.MIN_VALUE;
        _max = Integer.MAX_VALUE;
    }

    /**
     * Manages a counter that can be incremented/decremented/reset through messages
     * 
     * @param counter the game attribute we want to use as count-holder
     * @param incrementOnMsg the id of the message that tells us to increment the counter
     * @param decrementOnMsg the id of the message that tells us to decrement the counter
     * @param msgToSendOnUpdate the id of the message that we have to send when counter is updated
     * @param sendUpdateOnReset true if the counter has to send its value after a reset
     * @param min the minimum value of the counter
     * @param max the maximum value of the counter
     */
    public CounterBehaviour(IntAttribute counter, int incrementOnMsg, int decrementOnMsg,
            int msgToSendOnUpdate, boolean sendUpdateOnReset, int min, int max) {
        _value = counter;
        f_incrementOnMsg = incrementOnMsg;
        f_decrementOnMsg = decrementOnMsg;
        f_msgToSendOnUpdate = msgToSendOnUpdate;
        f_sendUpdateOnReset = sendUpdateOnReset;
        _min = min;
        _max = max;
    }

    public void onAdd(GameObject owner) {

        super.onAdd(owner);
        // message adding its value to the counter
        subscribe(50);

        // Ids of 0 or below mean no subscription. Message 50 is always subscribed.
        if (f_incrementOnMsg > 0) {
            subscribe(f_incrementOnMsg);
        }

        if (f_decrementOnMsg > 0) {
            subscribe(f_decrementOnMsg);
        }
    }

    public void onReset() {

        // reset attribute
        _value.reset();

        // if asks to send score on reset, send it
        if (f_sendUpdateOnReset) {
            _owner._zone.publish(_owner, f_msgToSendOnUpdate, _value.value);
        }
    }

    public void registerEventToRaiseOnValue(MessageDescriptor msg, int value, boolean reset) {
        _valueMessages = MessageDescriptor.growIfNeeded(_valueMessages, _nbScoreMessages + 1, 1);
        _valueThreshold = ArrayUtil.growIfNeeded(_valueThreshold, _nbScoreMessages + 1, 1);
        _valueReset = ArrayUtil.growIfNeeded(_valueReset, _nbScoreMessages + 1, 1);
        _valueAttr = ArrayUtil.growIfNeeded(_valueAttr, _nbScoreMessages + 1, 1);
        // The int overload leaves the _valueThresholdAttr slot unset; that slot is only read when
        // _valueAttr[i] is true.
        _valueMessages[_nbScoreMessages] = msg;
        _valueThreshold[_nbScoreMessages] = value;
        _valueReset[_nbScoreMessages] = reset;
        _valueAttr[_nbScoreMessages] = false;
        _nbScoreMessages++;
    }

    public void registerEventToRaiseOnValue(MessageDescriptor msg, IntAttribute value, boolean reset) {
        _valueMessages = MessageDescriptor.growIfNeeded(_valueMessages, _nbScoreMessages + 1, 1);
        _valueThreshold = ArrayUtil.growIfNeeded(_valueThreshold, _nbScoreMessages + 1, 1);
        _valueReset = ArrayUtil.growIfNeeded(_valueReset, _nbScoreMessages + 1, 1);
        _valueAttr = ArrayUtil.growIfNeeded(_valueAttr, _nbScoreMessages + 1, 1);
        _valueThresholdAttr = IntAttribute.growIfNeeded(_valueThresholdAttr, _nbScoreMessages + 1,
                1);

        _valueMessages[_nbScoreMessages] = msg;
        // The attribute is read again on every change, so this threshold follows later changes to
        // it.
        _valueThresholdAttr[_nbScoreMessages] = value;
        _valueReset[_nbScoreMessages] = reset;
        _valueAttr[_nbScoreMessages] = true;
        _nbScoreMessages++;
    }

    public void onInit() {
        super.onInit();
    }

    public void onMessage(GameObject sender, int msgId, float value, float x2, float x3, float x4) {
        // Message 50 is tested first, so it wins if the increment or decrement id is also 50. The
        // cast truncates toward zero: 2.9 adds 2 and -2.9 adds -2.
        if (msgId == 50) {
            add((int) value);
        } else if (msgId == f_incrementOnMsg) {
            add(1);
        } else if (msgId == f_decrementOnMsg) {
            substract(1);
        }
    }

    void add(int value) {
        // look for thresholds
        boolean toReset = false;
        MessageDescriptor msgToRaise = null;
        int newValue = MathUtil.clamp(_min, _value.value + value, _max);
        if (value > 0 && newValue < _value.value) {
            newValue = _max;
        }
        if (value < 0 && newValue > _value.value) {
            newValue = _min;
        }
        // Fires only on an upward crossing, old < threshold <= new. If several thresholds are
        // crossed, the last one registered is the message raised. Any crossed entry with its reset
        // flag set causes a reset.
        for (int i = 0; i < _nbScoreMessages; i++) {
            int value2;
            if (_valueAttr[i]) {
                value2 = _valueThresholdAttr[i].value;
            } else {
                value2 = _valueThreshold[i];
            }
            if (_value.value < value2 && newValue >= value2) {
                msgToRaise = _valueMessages[i];
                if (_valueReset[i]) {
                    toReset = true;
                }
            }
        }

        // Stored before publishing, so listeners receive the new value.
        _value.value = newValue;

        // if asks to send score on update, send it
        if (f_msgToSendOnUpdate > 0) {
            _owner._zone.publish(_owner, f_msgToSendOnUpdate, _value.value);
        }

        // threshold ?
        if (toReset) {
            onReset();
        }

        // message to raise ?
        if (msgToRaise != null) {
            msgToRaise.publish(_owner);
        }
    }

    /**
     * Mirror of add for decreases: thresholds fire on old > threshold >= new. The wrap correction
     * here sends an overflowing result to _min.
     */
    void substract(int value) {
        // look for thresholds
        boolean toReset = false;
        MessageDescriptor msgToRaise = null;
        int newValue = MathUtil.clamp(_min, _value.value - value, _max);
        if (value > 0 && newValue > _value.value) {
            newValue = _min;
        } else
            if (value < 0 && newValue < _value.value) {
                newValue = _max;
            }
        for (int i = 0; i < _nbScoreMessages; i++) {
            int value2;
            if (_valueAttr[i]) {
                value2 = _valueThresholdAttr[i].value;
            } else {
                value2 = _valueThreshold[i];
            }
            if (_value.value > value2 && newValue <= value2) {
                msgToRaise = _valueMessages[i];
                if (_valueReset[i]) {
                    toReset = true;
                }
            }
        }

        _value.value = newValue;

        // if asks to send score on update, send it
        if (f_msgToSendOnUpdate > 0) {
            _owner._zone.publish(_owner, f_msgToSendOnUpdate, _value.value);
        }

        // threshold ?
        if (toReset) {
            onReset();
        }

        // message to raise ?
        if (msgToRaise != null) {
            msgToRaise.publish(_owner);
        }
    }

    public void update(float timeStep) {
    }
}
