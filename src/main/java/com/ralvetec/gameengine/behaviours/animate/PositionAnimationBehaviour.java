/*
 * Moves a position linearly from a start point to an end point after an optional delay, triggered
 * by a message. startAnim snaps the position to the start and loads the timer with the delay plus
 * the animation time. Each frame, update counts down, interpolates from the remaining time and
 * publishes message 12 with the new coordinates. On expiry it publishes the done message and, when
 * looping, starts over.
 */
package com.ralvetec.gameengine.behaviours.animate;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PositionAnimationBehaviour extends Behaviour
{
	final float startX;
	final float startY;
	final float endX;
	final float endY;
	
	final int msgToAnimateOn;

	final float animationTime;
	
	final float delay;
	
	final PositionAttribute _position;
	final FloatAttribute _animateTime;
	final MessageDescriptor sendOnDone;
	final boolean loop;
	
	
	public PositionAnimationBehaviour(float startX, float startY, float endX, float endY, int msgToAnimateOn, float animationTime, PositionAttribute position, FloatAttribute timer, float delay, MessageDescriptor sendOnDone)
	{
		this(startX, startY, endX, endY, msgToAnimateOn, animationTime, position, timer, delay, sendOnDone, false);
	}
	
	
	public PositionAnimationBehaviour(float startX, float startY, float endX, float endY, int msgToAnimateOn, float animationTime, PositionAttribute position, FloatAttribute timer, float delay, MessageDescriptor sendOnDone, boolean loop)
	{
		_animateTime = timer;
		_position = position;
		
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		
		this.msgToAnimateOn = msgToAnimateOn; 
		
		this.animationTime = animationTime;
		
		this.delay = delay;
		
		this.sendOnDone = sendOnDone;
		this.loop = loop;
	}


	@Override
	public void onAdd(GameObject owner) 
	{
		super.onAdd(owner);
		subscribe(msgToAnimateOn);
		
		// The behaviour registers for updates in onAdd, not onInit as the counter and blink
		// animations do.
		_owner._zone.addUpdatable(this);
	}



	@Override
	public void onInit() 
	{
		super.onInit();
	}
	

	public void saveState(DataOutputStream ds) throws IOException
	{
	}
	
	
	public void loadState(DataInputStream ds) throws IOException
	{
	}


	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		if (msgId == msgToAnimateOn)
		{
			startAnim();
		}
	}

	
	public void startAnim()
	{
		// The delay sits at the top of the countdown, so interpolation only begins once the
		// remaining time drops below animationTime.
		_animateTime.value = animationTime + delay;
		
		_position.x = startX;
		_position.y = startY;
	}
	

	@Override
	public void update(float dt)
	{
		if (_animateTime.value <= 0) return;
		
		_animateTime.value -= dt;
		
		if (_animateTime.value <= 0)
		{
			_animateTime.value = 0;
			if (sendOnDone != null)
			{
				sendOnDone.publish(_owner);
			}
			// A restart puts the timer back above animationTime, so the else branch below holds
			// the position at the start on that frame. Without looping, the timer stays at 0 and
			// the position lands exactly on the end point.
			if (loop)
			{
				startAnim();
			}
		}
		
		// during the delay the position stays at the start
		if (_animateTime.value < animationTime)
		{
			// The fraction covered is 1 minus the remaining share. For example, with start 0, end
			// 100, animationTime 2 and 0.5 left, x = 0 + 0.75 * 100 = 75.
			_position.x = startX + (1.0f - (_animateTime.value / animationTime)) * (endX - startX);
			_position.y = startY + (1.0f - (_animateTime.value / animationTime)) * (endY - startY);
		}
		else
		{
			_position.x = startX;
			_position.y = startY;
		}
		
		// Message 12 is published on every running frame, including the expiry frame.
		_owner.publish(_owner, 12, _position.x , _position.y, 0, 0);
	}

	
	@Override
	public void onReset()
	{
		_animateTime.value = 0;
		// Reset clears the timer and also snaps the position back to the start.
		_position.x = startX;
		_position.y = startY;
	}	
}
