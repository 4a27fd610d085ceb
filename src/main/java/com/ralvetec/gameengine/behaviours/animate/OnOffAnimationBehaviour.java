/*
 * Blinks boolean attributes on and off from a countdown timer started and stopped by messages.
 * Each cycle sets the timer to delay plus on-time plus off-time, and update reads the remaining
 * time to pick a phase. The delay phase and the off phase both write false, and the on phase
 * writes true. On expiry, the done message is published and the loop limit chooses between restart
 * and stop. The loop count attribute is shared the same way as in the integer animation, and
 * stopAnim can optionally force a final value.
 */
package com.ralvetec.gameengine.behaviours.animate;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

public class OnOffAnimationBehaviour extends Behaviour
{
	final int msgToAnimateOn;

	final float _timeOn;
	final float _timeOff;
	
	final float delay;
	
	final int msgToStopAnimateOn;
	
	final BooleanAttribute _attr[];
	final FloatAttribute _animateTime;
	final IntAttribute  _loopCount;
	final MessageDescriptor sendOnDone;
	final int loop;
	final boolean _endOfLoopValue;
	final boolean _setValueOnStop;
	
	public OnOffAnimationBehaviour(BooleanAttribute attr, int msgToAnimateOn, int msgToStopAnimateOn, float animationTime, FloatAttribute timer, float delay, MessageDescriptor sendOnDone, int loop, IntAttribute loopCount, boolean setToValueAfterAnim, boolean setValueOnStop)
	{
		this(new BooleanAttribute[]{attr}, msgToAnimateOn, msgToStopAnimateOn, animationTime, timer, delay, sendOnDone, loop, loopCount, setToValueAfterAnim, setValueOnStop);
	}
	
	public OnOffAnimationBehaviour(BooleanAttribute attr, int msgToAnimateOn, int msgToStopAnimateOn, float timeOn, float timeOff, FloatAttribute timer, float delay, MessageDescriptor sendOnDone, int loop, IntAttribute loopCount, boolean setToValueAfterAnim, boolean setValueOnStop)
	{
		this(new BooleanAttribute[]{attr}, msgToAnimateOn, msgToStopAnimateOn, timeOn, timeOff, timer, delay, sendOnDone, loop, loopCount, setToValueAfterAnim, setValueOnStop);
	}
	
	public OnOffAnimationBehaviour(BooleanAttribute attr[], int msgToAnimateOn, int msgToStopAnimateOn, float animationTime, FloatAttribute timer, float delay, MessageDescriptor sendOnDone, int loop, IntAttribute loopCount, boolean setToValueAfterAnim, boolean setValueOnStop)
	{
		// A single animation time is split evenly, so 1.0 gives 0.5 on and 0.5 off.
		this(attr, msgToAnimateOn, msgToStopAnimateOn, animationTime/2.0f, animationTime/2.0f, timer, delay, sendOnDone, loop, loopCount, setToValueAfterAnim, setValueOnStop);
	}
	
	
	public OnOffAnimationBehaviour(BooleanAttribute attr[], int msgToAnimateOn, int msgToStopAnimateOn, float timeOn, float timeOff, FloatAttribute timer, float delay, MessageDescriptor sendOnDone, int loop, IntAttribute loopCount, boolean setToValueAfterAnim, boolean setValueOnStop)
	{
		_animateTime = timer;
		this.msgToAnimateOn = msgToAnimateOn; 
		
		this._timeOn = timeOn;
		this._timeOff = timeOff;
		
		this.sendOnDone = sendOnDone;
		this.loop = loop;
		
		_attr = attr;
		
		this.msgToStopAnimateOn = msgToStopAnimateOn;
		this.delay = delay;
		
		this._loopCount = loopCount;
		
		_endOfLoopValue = setToValueAfterAnim;
		
		_setValueOnStop = setValueOnStop;
	}


	@Override
	public void onAdd(GameObject owner) 
	{
		super.onAdd(owner);
		subscribe(msgToAnimateOn);
		subscribe(msgToStopAnimateOn);
	}



	@Override
	public void onInit() 
	{
		super.onInit();
		
		_owner._zone.addUpdatable(this);
	}
	

	
	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		if (msgId == msgToAnimateOn)
		{
			startAnim();
		}
		else if (msgId == msgToStopAnimateOn)
		{
			if (_animateTime.value > 0)
			{
				stopAnim();
			}
		}
	}

	
	public void startAnim()
	{
		_loopCount.value = 0;
		restartAnim();
	}
	
	
	public void restartAnim()
	{
		// The timer counts down through delay, then on, then off. With delay 1, on 0.5 and off 0.5
		// it starts at 2: at 1.8 it is still in the delay (off), at 0.8 it is on, and at 0.3 it is
		// off.
		_animateTime.value = delay + _timeOn + _timeOff;
		_loopCount.value++;
	}
	
	
	public void stopAnim()
	{
		_animateTime.value = 0;
		_loopCount.value = loop;
		
		// Without this flag, a stop leaves the attributes in whatever phase they were in.
		if (_setValueOnStop)
		{
			for (int i = 0; i < _attr.length; i++)
			{
				_attr[i].value = _endOfLoopValue;
			}
		}
	}
	
	

	@Override
	public void update(float dt)
	{
		if (_animateTime.value <= 0) return;
		
		_animateTime.value -= dt;
		
		if (_animateTime.value <= 0)
		{
			// The expiry frame writes no on/off value; after a restart, the next cycle opens with
			// its delay, which the final branch treats as off.
			_animateTime.value = 0;
			if (sendOnDone != null)
			{
				sendOnDone.publish(_owner);
			}
			// a positive loop count limits the number of runs; otherwise loop forever
			if ((loop > 0) && ((loop <= 0) || (_loopCount.value >= loop)))
			{
				stopAnim();
			}
			else
			{
				restartAnim();
			}
			
		}
		else if ((_animateTime.value > _timeOff) && (_animateTime.value < _timeOff + _timeOn))
		{
			// "on" phase of the cycle
			if (!_attr[0].value)
			{
				// The write happens only when the first attribute disagrees, so the array must not
				// be empty and every entry follows the first one's state.
				for (int i = 0; i < _attr.length; i++)
				{
					_attr[i].value = true;
				}
			}
		}
		else
		{
			
			// This branch covers both the delay (timer at or above timeOff + timeOn) and the off
			// phase (timer at or below timeOff).
			if (_attr[0].value) 
			{
				for (int i = 0; i < _attr.length; i++)
				{
					_attr[i].value = false;
				}
			}
		}
	}
	
	
	@Override
	public void onReset()
	{
		_animateTime.value = 0;
	}	
}
