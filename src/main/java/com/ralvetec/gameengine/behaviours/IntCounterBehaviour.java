package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.utils.ArrayUtil;
import com.ralvetec.utils.MathUtil;

/**
 * This class provides counting behaviour to your game object. It increments or decrements a counter when receiving given messages.
 * It also sends the counter's new value on a given message after each update.
 * <br><br>
 * A counter can be activated or not using a {@link BooleanAttribute}.
 *
 */
public class IntCounterBehaviour extends Behaviour
{
	/**
	 * The arrays below are parallel and indexed by registration order. Only indices below
	 * _nbScoreMessages hold registered events.
	 */
	int _nbScoreMessages;
	/**
	 * Entry i is true when threshold i is read from _valueThresholdAttr, and false when it is read
	 * from _valueThreshold.
	 */
	boolean[] _valueAttr;
	MessageDescriptor[] _valueMessages;
	boolean[] _valueReset;
	int[] _valueThreshold;
	IntAttribute[] _valueThresholdAttr;

	/**
	 * Whether this behaviour is active or not. If set to false nothing will be counted
	 */
	final BooleanAttribute _active;
	/**
	 * The counter value
	 */
	IntAttribute _value;
	/**
	 * The id of the message that causes the counter to be incremented
	 */
	final int f_incrementOnMsg;
	/**
	 * The id of the message that causes the counter to be decremented
	 */
	final int f_decrementOnMsg;
	/**
	 * The id of the message to send after each update.
	 * Can simply be {@link #f_incrementOnMsg}
	 */
	final int f_msgToSendOnUpdate;
	/**
	 * true if update is sent upon receiving a reset
	 */
	final boolean f_sendUpdateOnReset;
	/**
	 * Minimum value that this counter can be set to
	 */
	final int _min;
	/**
	 * Maximum value that this counter can be set to
	 */
	final int _max;

	/**
	 * Constructor
	 * 
	 */
	public IntCounterBehaviour(IntAttribute counter, int incrementOnMsg, int decrementOnMsg, int msgToSendOnUpdate)
	{
		this(counter, incrementOnMsg, decrementOnMsg, msgToSendOnUpdate, false);
	}
	
	/**
	 * Constructor
	 * 
	 * @param sendUpdateOnReset If true, a message is sent to notify the new value when the counter is reset
	 */
	public IntCounterBehaviour(IntAttribute counter, int incrementOnMsg, int decrementOnMsg, int msgToSendOnUpdate, boolean sendUpdateOnReset)
	{
		// The defaults cover the full int range, so the bounds only act through the overflow
		// checks in add and substract.
		this(counter, incrementOnMsg, decrementOnMsg, msgToSendOnUpdate, sendUpdateOnReset, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}
	/**
	 * Constructor
	 * 
	 * @param sendUpdateOnReset If true, a message is sent to notify the new value when the counter is reset
         * @param min Minimum value counter can be set to
         * @param max Maximum value counter can be set to
	 */
	public IntCounterBehaviour(IntAttribute counter, int incrementOnMsg, int decrementOnMsg, int msgToSendOnUpdate, boolean sendUpdateOnReset, int min, int max)
	{
		// A null active attribute means the counter always counts.
		this(null, counter, incrementOnMsg, decrementOnMsg, msgToSendOnUpdate, sendUpdateOnReset, min, max);
	}
        /**
         * Note: Counter will only be updated if active is true.
         *
         * @param active Should be a BooleanAttribute that can be used to enable or disable counting
         * @param sendUpdateOnReset If true, a message is sent to notify the new value when the counter is reset
         * @param min Minimum value counter can be set to
         * @param max Maximum value counter can be set to
         */
	public IntCounterBehaviour(BooleanAttribute active, IntAttribute counter, int incrementOnMsg, int decrementOnMsg,
            int msgToSendOnUpdate, boolean sendUpdateOnReset, int min, int max)
	{
		_active = active;
		_value = counter;
		f_incrementOnMsg = incrementOnMsg;
		f_decrementOnMsg = decrementOnMsg;
		f_msgToSendOnUpdate = msgToSendOnUpdate;
		f_sendUpdateOnReset = sendUpdateOnReset;
                _min = min;
                _max = max;
	}

	/**
	 * @see Behaviour#onAdd
	 */
	@Override
        public void onAdd(GameObject owner)
	{
		super.onAdd(owner);

		// Add subscribing messages (50 adds its value to the counter)
		subscribe(50);

		// Ids of zero or below are not subscribed, so passing one turns off counting by that
		// message. Message 50 is subscribed either way.
		if (f_incrementOnMsg > 0) subscribe(f_incrementOnMsg);
		if (f_decrementOnMsg > 0) subscribe(f_decrementOnMsg);
	}

	/**
	 * @see Behaviour#onReset
	 */
	@Override
        public void onReset()
	{
		_value.reset();
		if(f_sendUpdateOnReset)
                    _owner._zone.publish(_owner, f_msgToSendOnUpdate, _value.value);
	}

	/**
	 * This function makes it so when the counter reaches value, msg is raised.
	 * Be aware that if we recudce the counter value, it will not raise the message
	 * as long as (value > previous) transition does not occur.
	 *
	 * @param msg the message to raise
	 * @param value the value the counter should reach to raise the message
	 * @param reset should value be reset the message is raised?
	 */
	public void registerEventToRaiseOnValue(MessageDescriptor msg, int value, boolean reset)
	{
		// Every parallel array is grown so index _nbScoreMessages is valid in each. Entries are
		// appended, so the thresholds are checked in registration order.
		_valueMessages = MessageDescriptor.growIfNeeded(_valueMessages, _nbScoreMessages + 1, 1);
		_valueThreshold =  ArrayUtil.growIfNeeded(_valueThreshold, _nbScoreMessages + 1, 1);
		_valueReset = ArrayUtil.growIfNeeded(_valueReset, _nbScoreMessages+1,1);
		_valueAttr= ArrayUtil.growIfNeeded(_valueAttr, _nbScoreMessages + 1, 1);

		_valueMessages[_nbScoreMessages] = msg;
		_valueThreshold[_nbScoreMessages] = value;
		_valueReset[_nbScoreMessages] = reset;
		// Marks that the fixed threshold stored above is the one read.
		_valueAttr[_nbScoreMessages] = false;

		_nbScoreMessages++;
	}

	/**
	 * Works like the int version, but the threshold is read from the attribute on every update.
	 * Changing the attribute's value moves the threshold without registering again.
	 */
	public void registerEventToRaiseOnValue(MessageDescriptor msg, IntAttribute value, boolean reset)
	{
		_valueMessages = MessageDescriptor.growIfNeeded(_valueMessages, _nbScoreMessages + 1, 1);
		_valueThreshold =  ArrayUtil.growIfNeeded(_valueThreshold, _nbScoreMessages + 1, 1);
		_valueReset = ArrayUtil.growIfNeeded(_valueReset, _nbScoreMessages+1,1);
		_valueAttr= ArrayUtil.growIfNeeded(_valueAttr, _nbScoreMessages + 1, 1);
		// Only this overload grows _valueThresholdAttr. It is read only where _valueAttr is true.
		_valueThresholdAttr = IntAttribute.growIfNeeded(_valueThresholdAttr, _nbScoreMessages + 1, 1);

		_valueMessages[_nbScoreMessages] = msg;
		_valueThresholdAttr[_nbScoreMessages] = value;
		_valueReset[_nbScoreMessages] = reset;
		_valueAttr[_nbScoreMessages] = true;

		_nbScoreMessages++;
	}

	/**
	 * eventIndex is the position in registration order, 0 for the first, and indices at or past
	 * the count are ignored. For an attribute threshold the attribute itself is written, so every
	 * holder of it sees the new value.
	 */
	public void setThreshold(int eventIndex, int threshValue)
	{
		if (eventIndex < _nbScoreMessages)
                    if (_valueAttr[eventIndex])
                        _valueThresholdAttr[eventIndex].value = threshValue;
                    else
			_valueThreshold[eventIndex] = threshValue;
	}

	@Override
        public void onInit()
	{
		super.onInit();
	}

	/**
	 * Receive messages subscribed with {@link #subscribe}
	 */
	@Override
        public void onMessage(GameObject sender, int msgId, float value, float value2, float value3, float value4)
	{
		// Message 50 carries the amount in its first value, and the cast truncates it toward zero:
		// 2.9 adds 2 and -2.9 adds -2. It is tested first, so it wins if an increment or decrement
		// id is also 50. If both ids are equal, increment wins.
		if (msgId == 50)
			add((int) value);
		else if (msgId == f_incrementOnMsg)
			add(1);
		else if (msgId == f_decrementOnMsg)
			substract(1);
	}

        /**
         * Updates the counter ({@link #_value}) by adding value.
         * Will send a message ({@link #f_msgToSendOnUpdate}) to notify of this new value (só it can be displayed onscreen for example)
         * It will clamp the new value between {@link #_min} and {@link #_max}
         * 
         * Registered events will be published if their threshold has been reached.
         * 
         * @param value the value to add to the counter
         */
	void add(int value)
	{
            //active attribute must be true if set
            if (_active==null || _active.value)
            {
                // The threshold message and the reset are held back until the new value is stored
                // and announced. The loop compares against the old value still in _value, so it
                // has to run before the store.
                boolean toReset = false;
                MessageDescriptor msgToRaise = null;

                int val;
                // clamp the result
                int newValue = MathUtil.clamp(_min, _value.value+value, _max); // don't allow counters exceed their min/max values
                // The int sum can overflow before clamping. At Integer.MAX_VALUE - 1, adding 5
                // gives a negative sum that the full-range default leaves as is, and this check
                // then pins the counter to _max.
                if (value>0 && newValue < _value.value) // wrap around in positive direction
                    newValue = _max;
                // In the same way, a negative amount whose sum wraps to a positive number pins the
                // counter to _min.
                if (value < 0 && newValue > _value.value) // wrap around in negative direction
                    newValue = _min;

                // are we reaching anything?
                for (int i=0; i<_nbScoreMessages; i++)
                {
                    if(_valueAttr[i])
                        val = _valueThresholdAttr[i].value;
                    else
                    	val = _valueThreshold[i];
                    // A threshold fires only on an upward crossing, from strictly below to at or
                    // above. With threshold 10, going from 9 to 10 fires but 10 to 11 does not. If
                    // several entries are crossed in one call, only the last one's message is
                    // kept, while a reset happens if any crossed entry asked for it.
                    if (_value.value < val && newValue >= val)
                    {
                        msgToRaise = _valueMessages[i];
                        if (_valueReset[i])
                            toReset = true;
                    }
                }

                // save new value
                _value.value = newValue;

                // send message to notify of update
                if (f_msgToSendOnUpdate >0)
                    _owner._zone.publish(_owner, f_msgToSendOnUpdate, _value.value);
                
                // if we need to reset, it should occur after sending the message
                if (toReset)
                    onReset();

                // raise any message at the end
                if (msgToRaise != null)
                    msgToRaise.publish(_owner);
            }
	}

        /**
         * Updates the counter ({@link #_value}) by substracting value.
         * Will send a message ({@link #f_msgToSendOnUpdate}) to notify of this new value (só it can be displayed onscreen for example)
         * It will clamp the new value between {@link #_min} and {@link #_max}
         *
         * Registered events will be published if their threshold has been reached.
         *
         * @param value the value to substract to the counter
         */
	void substract(int value)
	{
            //active attribute must be true if set
            if (_active==null || _active.value)
            {
                boolean toReset = false;
                MessageDescriptor msgToRaise = null;

                int val;
                // clamp the result
                int newValue = MathUtil.clamp(_min, _value.value-value, _max);
                // The difference can overflow. At Integer.MIN_VALUE + 1, subtracting 5 gives a
                // large positive result, so the counter is pinned to _min. A negative amount that
                // wraps below is pinned to _max instead.
                if (value>0 && newValue > _value.value) // wrap around in negative direction
                    newValue = _min;
                else if (value<0 && newValue < _value.value) // wrap around in positive direction
                    newValue = _max;

                // are we reaching anything?
                for (int i=0; i<_nbScoreMessages; i++)
                {
                    if(_valueAttr[i])
                        val = _valueThresholdAttr[i].value;
                    else
                        val = _valueThreshold[i];
                    // This mirrors add. A threshold fires on a downward crossing, from strictly
                    // above to at or below, so thresholds also fire when the counter falls onto or
                    // past them.
                    if (_value.value > val && newValue <= val)
                    {
                        msgToRaise = _valueMessages[i];
                        if (_valueReset[i])
                            toReset = true;
                    }
                }

                // save new value
                _value.value = newValue;

                // send message to notify of update
                if (f_msgToSendOnUpdate >0)
                    _owner._zone.publish(_owner, f_msgToSendOnUpdate, _value.value);

                // if we need to reset, it should occur after sending the message
                if (toReset)
                    onReset();
                // raise any message at the end
                if (msgToRaise != null)
                    msgToRaise.publish(_owner);
            }
	}

	/**
	 * @see Behaviour#update
	 */
	@Override
        public void update(float dt)
	{

	}
}
