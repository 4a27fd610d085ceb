/*
 * Sets a boolean when a toggle message arrives and sets it back to the opposite value once a
 * countdown timer reaches zero. An optional end-of-delay message is published at that moment. A
 * disable message cancels the countdown. An optional gate attribute pauses the countdown while it
 * is false.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AutoActivateBehaviour extends Behaviour {
	/**
	 * _value is the attribute that gets toggled. _active is the gate; when it is null the
	 * countdown always runs.
	 */
	final BooleanAttribute _value, _active;
	final FloatAttribute f_timer;
	final int _msgDisable;
	
	final int f_toggleMessage;
	final boolean f_valueOnMessage;
	final float f_toggleDelay;

	final MessageDescriptor _msgOnEndOfDelay;

	/**
	 * The argument named active here becomes the toggled _value, because the chained constructors
	 * pass it into the value slot and pass a null gate.
	 */
	public AutoActivateBehaviour(final int toggleOnMessage, final boolean valueOnMessage, final float toggleDelay, final BooleanAttribute active, final FloatAttribute timer) {
		this(toggleOnMessage, valueOnMessage, toggleDelay, active, timer, null, 0);
	}

	public AutoActivateBehaviour(final int toggleOnMessage, final boolean valueOnMessage, final float toggleDelay, final BooleanAttribute active, final FloatAttribute timer,
			final MessageDescriptor msgOnEndOfDelay, final int msgDisable) {
		this(null, toggleOnMessage, valueOnMessage, toggleDelay, active, timer, msgOnEndOfDelay, msgDisable);
	}

	public AutoActivateBehaviour(final BooleanAttribute active, final int toggleOnMessage, final boolean valueOnMessage, final float toggleDelay, final BooleanAttribute value,
			final FloatAttribute timer, final MessageDescriptor msgOnEndOfDelay, final int msgDisable) {
		f_toggleMessage = toggleOnMessage;
		f_toggleDelay = toggleDelay;
		_value = value;
		_active = active;
		f_timer = timer;
		f_valueOnMessage = valueOnMessage;
		_msgOnEndOfDelay = msgOnEndOfDelay;
		// A value of 0 means there is no disable message; onAdd then skips that subscription.
		_msgDisable = msgDisable;
	}

	@Override
	public void onAdd(final GameObject owner) {
		super.onAdd(owner);
		owner._zone.addUpdatable(this);
		subscribe(f_toggleMessage);
		if (_msgDisable != 0)
			subscribe(_msgDisable);
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void onReset() {
		// Only the timer is restored; the boolean keeps whatever value it had.
		f_timer.reset();
	}

	@Override
	public void onMessage(final GameObject sender, final int msgId, final float value, final float value2, final float value3, final float value4) {
		if (msgId == f_toggleMessage) {
			_value.value = f_valueOnMessage;
			// Repeating the toggle message restarts the full delay.
			f_timer.value = f_toggleDelay;
		}
		else if (msgId == _msgDisable)
			f_timer.value = 0;
	}	

	@Override
	public void update(final float dt) {
		if ((_active == null || _active.value) && f_timer.value > 0) {
			// Clamped at 0 so the equality test below is reached. A delay of 2 with dt of 0.5
			// reaches zero on the fourth update.
			f_timer.value = Math.max(0, f_timer.value - dt);
			if (f_timer.value == 0) {
				// Runs only on the frame the timer reaches zero, because afterwards the timer > 0
				// test fails.
				_value.value = !f_valueOnMessage;
				if (_msgOnEndOfDelay != null)
					_msgOnEndOfDelay.publish(_owner);
			}
		}
	}

	public void saveState(final DataOutputStream ds) throws IOException {
	}

	public void loadState(final DataInputStream ds) throws IOException {
	}
}
