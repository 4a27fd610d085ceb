/*
 * Adds to an integer counter, either from message 50 or, once started, by one at a fixed time
 * interval until a maximum is reached. Each change can publish the new total, and registered
 * messages fire when the counter rises past their thresholds.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.utils.ArrayUtil;

public class AutoCounterBehaviour extends Behaviour {
	int _nbScoreMessages;
	/**
	 * These two arrays are parallel: entry i pairs a message id with its threshold. Only the first
	 * _nbScoreMessages entries are valid.
	 */
	int[] _valueMessages;
	int[] _valueThreshold;

	final IntAttribute f_value;
	final FloatAttribute f_timeDelay;
	final BooleanAttribute f_isCounting;
	final int f_msgToSendOnUpdate;
	final int f_maxValue;
	final float f_delayBetweenUpdates;
	final int f_startCountingOn;

	public AutoCounterBehaviour(final int maxValue, final int msgToSendOnUpdate, final float delayBetweenUpdates, final int startCountingOn, final IntAttribute counterValue, final FloatAttribute timer,
			final BooleanAttribute isCounting) {
		f_value = counterValue;
		f_timeDelay = timer;
		f_isCounting = isCounting;
		f_msgToSendOnUpdate = msgToSendOnUpdate;
		f_maxValue = maxValue;
		f_delayBetweenUpdates = delayBetweenUpdates;
		f_startCountingOn = startCountingOn;
	}

	@Override
	public void onAdd(final GameObject owner) {
		super.onAdd(owner);
		subscribe(f_startCountingOn);
		owner._zone.addUpdatable(this);
	}

	@Override
	public void onReset() {
		f_value.reset();
		f_timeDelay.reset();
		f_isCounting.reset();
	}

	public void registerEventToRaiseOnValue(final int msgId, final int value) {
		// Both arrays grow together so that they stay aligned at the same index.
		_valueMessages = ArrayUtil.growIfNeeded(_valueMessages, _nbScoreMessages + 1, 1);
		_valueThreshold = ArrayUtil.growIfNeeded(_valueThreshold, _nbScoreMessages + 1, 1);
		_valueMessages[_nbScoreMessages] = msgId;
		_valueThreshold[_nbScoreMessages] = value;
		_nbScoreMessages++;
	}

	@Override
	public void onInit() {
		super.onInit();
		subscribe(50);
	}

	@Override
	public void onMessage(final GameObject sender, final int msgId, final float value, final float value2, final float value3, final float value4) {
		if (msgId == 50) {
			// The amount is truncated, so 2.9 adds 2.
			increment((int) value);
		}
		else if (msgId == f_startCountingOn) {
			// Starting always resets the count and the timer, so a restart counts from the initial
			// value again.
			f_isCounting.value = true;
			f_value.reset();
			f_timeDelay.reset();
		}
	}

	public void increment(final int toAdd) {
		final int oldValue = f_value.value;
		f_value.value += toAdd;
		// A value of 0 or less turns off the running-total message.
		if (f_msgToSendOnUpdate > 0)
			_owner._zone.publish(_owner, f_msgToSendOnUpdate, f_value.value);

		// raise each registered message when its threshold is crossed
		for (int i = 0; i < _nbScoreMessages; i++) {
			// A threshold fires only when the counter goes from below it to at or above it. With a
			// threshold of 10, going from 9 to 12 fires, and then going from 12 to 13 does not.
			// Dropping below the threshold and rising again fires it again.
			if (f_value.value >= _valueThreshold[i] && oldValue < _valueThreshold[i])
				_owner._zone.publish(_owner, _valueMessages[i], 0.0f);
		}
	}

	@Override
	public void update(final float dt) {
		if (f_isCounting.value) {
			f_timeDelay.value += dt;
			if (f_timeDelay.value > f_delayBetweenUpdates) {
				// Subtracting the interval instead of zeroing keeps the leftover time. Only one
				// increment happens per frame, even if dt spans several intervals.
				f_timeDelay.value -= f_delayBetweenUpdates;
				increment(1);
				// The test comes after the increment, so the counter can pass the maximum when
				// message 50 has added to it.
				if (f_value.value >= f_maxValue) {
					f_isCounting.value = false;
				}
			}
		}
	}
}
