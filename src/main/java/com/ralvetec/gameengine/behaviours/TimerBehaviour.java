/*
 * Counts a shared float attribute down from a delay once a start message arrives, using per-frame
 * updates from the zone. When the count reaches zero it publishes a message, and it restarts if
 * looping.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

public class TimerBehaviour extends Behaviour{

	final int f_startOnMessage;
	final float f_delay;
	final BooleanAttribute f_active;
	final FloatAttribute f_timer;

	final MessageDescriptor _msgOnEndOfTimer;

	final boolean _loop;

	public TimerBehaviour(final int startOnMessage, final float delay, final BooleanAttribute active, final FloatAttribute timer, final MessageDescriptor msgOnEndOfTimer, final boolean loop){
		f_startOnMessage = startOnMessage;
		f_delay = delay;
		f_active = active;
		f_timer = timer;
		_msgOnEndOfTimer = msgOnEndOfTimer;
		_loop = loop;
	}

	@Override
    public void onAdd(final GameObject owner){
		super.onAdd(owner);
		owner._zone.addUpdatable(this);
		// need to use system updates
		subscribe(f_startOnMessage);
	}

	@Override
    public void onInit(){
		super.onInit();
	}

	@Override
    public void onReset(){
		f_timer.reset();
	}

	@Override
    public void onMessage(final GameObject sender, final int msgId, final float value, final float value2, final float value3, final float value4){
		if (msgId == f_startOnMessage){
			// A start message restarts the countdown even if one is already running.
			f_timer.value = f_delay;
		}
	}

	@Override
    public void update(final float dt){
		// While inactive, the countdown pauses without resetting.
		if (f_active.value && f_timer.value > 0){
			// Clamped at zero so the end is detected exactly: delay 1.0 with dt 0.4 gives 0.6,
			// 0.2, then 0 instead of -0.2.
			f_timer.value = Math.max(0, f_timer.value - dt);
			if (f_timer.value == 0){
				if (_msgOnEndOfTimer != null){
					_msgOnEndOfTimer.publish(_owner);
				}
				if (_loop){
					// Overshoot is dropped, and each loop restarts from the full delay.
					f_timer.value = f_delay;
				}
			}
		}
	}
}
