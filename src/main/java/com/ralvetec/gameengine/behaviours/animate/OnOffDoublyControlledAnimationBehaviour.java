/*
 * Blinks boolean attributes with an endless on/off cycle that advances only while two control
 * attributes are both true. Nothing is subscribed, so the cycle must be started by a direct
 * startAnim call. After that, update counts the timer down, writes true in the first part of the
 * cycle and false in the rest, and restarts on expiry.
 */
package com.ralvetec.gameengine.behaviours.animate;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;

public class OnOffDoublyControlledAnimationBehaviour extends Behaviour
{
	final float _timeOn;
	final float _timeOff;
	
	
	final BooleanAttribute _attr[];
	final FloatAttribute _animateTime;
	final BooleanAttribute _control1;
	final BooleanAttribute _control2;
	
	
	public OnOffDoublyControlledAnimationBehaviour(BooleanAttribute attr[], float timeOn, float timeOff, FloatAttribute timer, BooleanAttribute controlValue1, BooleanAttribute controlValue2)
	{
		_animateTime = timer;
		this._timeOn = timeOn;
		this._timeOff = timeOff;
		
		_attr = attr;
		
		_control1 = controlValue1;
		_control2 = controlValue2;
	}


	@Override
	public void onAdd(GameObject owner) 
	{
		super.onAdd(owner);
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
	
	}


	public void startAnim()
	{
		restartAnim();
	}
	
	
	public void restartAnim()
	{
		// With no delay, the full timer lies inside the on window after the first decrement, so
		// each cycle begins on.
		_animateTime.value = _timeOn + _timeOff;

	}
	
	
	public void stopAnim()
	{
		_animateTime.value = 0;
	}
	
	
	@Override
	public void update(float dt)
	{
		// animates only while both control values are set
		if ((!_control1.value) || (!_control2.value) || (_animateTime.value <= 0)) return;
		
		// When either control is false, update returns before this point, so the timer and the
		// attributes keep their values and the cycle resumes where it paused.
		_animateTime.value -= dt;
		
		if (_animateTime.value <= 0)
		{
			_animateTime.value = 0;
			
			// The cycle restarts on every expiry; only stopAnim or onReset end it.
			restartAnim();
		}
		else if ((_animateTime.value > _timeOff) && (_animateTime.value < _timeOff + _timeOn))
		{
			if (!_attr[0].value)
			{
				for (int i = 0; i < _attr.length; i++)
				{
					_attr[i].value = true;
				}
			}
		}
		else
		{
			
			// This branch covers the off phase and also a timer exactly equal to timeOn + timeOff.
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
