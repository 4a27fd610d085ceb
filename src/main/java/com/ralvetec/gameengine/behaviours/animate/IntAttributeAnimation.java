/*
 * Drives one or more integer attributes from a countdown timer that a start message sets and a
 * stop message clears. The owner's zone calls update each frame. While the timer is positive,
 * update computes the value from the remaining time and writes it to every attribute in the array.
 * When a run expires, the done message is published, and the loop limit decides between restarting
 * and stopping. The loop count attribute is shared state: startAnim zeroes it, restartAnim
 * increments it and stopAnim sets it to the limit.
 */
package com.ralvetec.gameengine.behaviours.animate;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

public class IntAttributeAnimation extends Behaviour
{
	final int msgToAnimateOn;

	
	final float delay;
	
	final float _animationTime;
	
	final int _fromValue;
	final int _toValue;
		
	final int msgToStopAnimateOn;
	
	
	final IntAttribute _attr[];
	final FloatAttribute _timer;
	final IntAttribute  _loopCount;
	final MessageDescriptor sendOnDone;
	final int loop;
	
	
	public IntAttributeAnimation(IntAttribute attr, int msgToAnimateOn, int msgToStopAnimateOn, FloatAttribute timer, float animationTime, float delay, int fromValue, int toValue, MessageDescriptor sendOnDone, int loop, IntAttribute loopCount)
	{
		// The single-attribute form wraps its argument in a one-element array, so update treats
		// both forms alike.
		this(new IntAttribute[]{attr}, msgToAnimateOn, msgToStopAnimateOn, timer, animationTime, delay, fromValue, toValue, sendOnDone, loop, loopCount);
	}
	
	
	public IntAttributeAnimation(IntAttribute attr[], int msgToAnimateOn, int msgToStopAnimateOn, FloatAttribute timer, float animationTime, float delay, int fromValue, int toValue, MessageDescriptor sendOnDone, int loop, IntAttribute loopCount)
	{
		_timer = timer;
		this.msgToAnimateOn = msgToAnimateOn; 
				
		this.sendOnDone = sendOnDone;
		this.loop = loop;
		
		_attr = attr;
		
		this.msgToStopAnimateOn = msgToStopAnimateOn;
		this.delay = delay;
		
		this._loopCount = loopCount;
		
		this._fromValue = fromValue;
		this._toValue = toValue;
		
		this._animationTime = animationTime;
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
			// Stop only acts while running, so a stop message on an idle animation leaves the loop
			// count as it is.
			if (_timer.value > 0)
			{
				stopAnim();
			}
		}
	}

	
	public void startAnim()
	{
		// The count is reset before restartAnim increments it, so the first run is counted as 1.
		_loopCount.value = 0;
		restartAnim();
	}
	
	
	public void restartAnim()
	{
		// Only delay sets the run length here; _animationTime is never read.
		_timer.value = delay;
		_loopCount.value++;
	}
	
	
	public void stopAnim()
	{
		_timer.value = 0;
		// Setting the count to the limit makes a stopped animation read as having finished all its
		// runs.
		_loopCount.value = loop;
	}
	
	

	@Override
	public void update(float dt)
	{
		// An idle timer returns before any write, so the attributes keep their last value.
		if (_timer.value <= 0) return;
		
		_timer.value -= dt;
		
		if (_timer.value <= 0)
		{
			_timer.value = 0;
			if (sendOnDone != null)
			{
				// Done is published on every expiry, including ones that restart.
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
		
		// The value is interpolated from the time left, so a fresh run writes _toValue and an
		// expired one writes _fromValue. For example, with from 0, to 10, delay 2 and 1.5 left,
		// the value is 0 + (int)7.5 = 7; the cast truncates toward zero.
		int newValue = _fromValue + (int) ((_timer.value * (_toValue - _fromValue)) / delay);
		for (int i = 0; i < _attr.length; i++)
		{
			_attr[i].value = newValue;
		}
	}
	
	
	@Override
	public void onReset()
	{
		_timer.value = 0;
	}	
}
