/*
 * Resizes a dimension linearly from a start size to an end size after an optional delay when a
 * message arrives. The message only loads the timer with the delay plus the animation time. Update
 * counts it down and derives the size from the remaining time. Nothing is published and nothing
 * loops.
 */
package com.ralvetec.gameengine.behaviours.animate;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SizeAnimationBehaviour extends Behaviour
{
	final float startWidth;
	final float startHeight;
	final float endWidth;
	final float endHeight;
	
	final int msgToAnimateOn;

	final float animationTime;
	
	final float delay;
	
	final DimensionAttribute _size;
	final FloatAttribute _animateTime;
	
	
	public SizeAnimationBehaviour(float startWidth, float startHeight, float endWidth, float endHeight, int msgToAnimateOn, float animationTime, DimensionAttribute size, FloatAttribute timer, float delay)
	{
		_animateTime = timer;
		_size = size;
		
		this.startWidth = startWidth;
		this.startHeight = startHeight;
		this.endWidth = endWidth;
		this.endHeight = endHeight;
		
		this.msgToAnimateOn = msgToAnimateOn; 
		
		this.animationTime = animationTime;
		
		this.delay = delay;
	}


	@Override
	public void onAdd(GameObject owner) 
	{
		super.onAdd(owner);
		subscribe(msgToAnimateOn);
		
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
			// Unlike the position animation, the size is not snapped to the start here; the first
			// update sets it.
			_animateTime.value = animationTime + delay;
		}
	}

	
	
	@Override
	public void update(float dt)
	{
		if (_animateTime.value <= 0) return;
		
		
		_animateTime.value -= dt;
		
		// Clamping at 0 makes the last frame produce exactly the end size. After that, update
		// returns early and the size stays at the end.
		if (_animateTime.value < 0)
		{
			_animateTime.value = 0;
		}
		
		
		// during the delay the size stays at the start
		if (_animateTime.value < animationTime)
		{
			// For example, start width 10, end width 50, animationTime 4 and 1 left give 10 + 0.75
			// * 40 = 40.
			_size.width = startWidth + (1.0f - (_animateTime.value / animationTime)) * (endWidth - startWidth);
			_size.height = startHeight + (1.0f - (_animateTime.value / animationTime)) * (endHeight - startHeight);
		}
		else
		{
			// This holds the start size during the delay, while the remaining time is at or above
			// animationTime.
			_size.width = startWidth;
			_size.height = startHeight;
		}
	}

	
	@Override
	public void onReset()
	{
		_animateTime.value = 0;
		_size.width = startWidth;
		_size.height = startHeight;
	}	
}
