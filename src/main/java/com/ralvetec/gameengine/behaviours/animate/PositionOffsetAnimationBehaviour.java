/*
 * Shifts a position by a fixed offset spread over a set time, driven by start and optional stop
 * messages. The movement is relative: each frame adds a share of the offset to the current
 * position. Both expiry and the stop message go through stopAnim, which publishes the done
 * message. Update also publishes message 12 with the new coordinates on every running frame.
 */
package com.ralvetec.gameengine.behaviours.animate;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

public class PositionOffsetAnimationBehaviour extends Behaviour
{
	final float offsetX;
	final float offsetY;
	
	final int msgToAnimateOn;

	final float animationTime;
	
	final PositionAttribute _position;
	final FloatAttribute _animateTime;
	final MessageDescriptor sendOnDone;
	
	final int _msgToStopAnimationOn;
	
	
	public PositionOffsetAnimationBehaviour(float offsetX, float offsetY, int msgToAnimateOn, float animationTime, PositionAttribute position, FloatAttribute timer, MessageDescriptor sendOnDone, int msgToStopAnimationOn)
	{
		_animateTime = timer;
		_position = position;
		
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		
		this.msgToAnimateOn = msgToAnimateOn; 
		
		this.animationTime = animationTime;
	
		this.sendOnDone = sendOnDone;
		
		_msgToStopAnimationOn = msgToStopAnimationOn;
	}


	@Override
	public void onAdd(GameObject owner) 
	{
		super.onAdd(owner);
		subscribe(msgToAnimateOn);
		
		// Zero means no stop message, so nothing extra is subscribed.
		if (_msgToStopAnimationOn != 0)
		{
			subscribe(_msgToStopAnimationOn);
		}
		
		_owner._zone.addUpdatable(this);
	}



	@Override
	public void onInit() 
	{
		super.onInit();
	}
	

	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		if (msgId == msgToAnimateOn)
		{
			startAnim();
		}
		else if (msgId == _msgToStopAnimationOn)
		{
			// stopAnim publishes done even when no animation is running.
			stopAnim();
		}
	}

	
	public void startAnim()
	{
		// Restarting mid-run resets the timer, so a further full offset is added from the current
		// position.
		_animateTime.value = animationTime;
	}
	
	
	public void stopAnim()
	{
		_animateTime.value = 0;
		
		if (sendOnDone != null)
		{
			sendOnDone.publish(_owner);
		}
		
	}
	

	@Override
	public void update(float dt)
	{
		if (_animateTime.value <= 0) return;
		
		_animateTime.value -= dt;
		
		// The expiry frame still moves by its full dt share. For example, offset 30, animationTime
		// 1 and dt 0.1 move 3 units per frame.
		if (_animateTime.value <= 0)
		{
			stopAnim();
		}
		
		// move by the share of the offset covered in this frame
		_position.x += (dt/animationTime)*offsetX;
		_position.y += (dt/animationTime)*offsetY;
		
		_owner.publish(_owner, 12, _position.x , _position.y, 0, 0);
	}

	
	@Override
	public void onReset()
	{
		_animateTime.value = 0;
	}	
}
