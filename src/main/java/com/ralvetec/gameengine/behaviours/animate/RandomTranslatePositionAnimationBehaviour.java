/*
 * Makes a position wander at random inside a rectangle. A timer counts up, and each time it passes
 * delay, one step runs. The step nudges a shared direction angle, eases the position toward an
 * integer target point and then moves that target 10 units along the direction. Near a border, it
 * picks a new direction range. The direction and target attributes carry the walk from step to
 * step, and no message starts or stops it.
 */
package com.ralvetec.gameengine.behaviours.animate;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Randomizer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RandomTranslatePositionAnimationBehaviour extends Behaviour
{
	final float minX;
	final float minY;
	final float maxX;
	final float maxY;
	
	final PositionAttribute _position;
	final FloatAttribute _animateTime;

	FloatAttribute _movDir;
	IntAttribute _targetX;
	IntAttribute _targetY;
	
	final float delay;
	
	
	public RandomTranslatePositionAnimationBehaviour(float minX, float minY, float maxX, float maxY, PositionAttribute position, FloatAttribute timer, float delay, FloatAttribute movDir, IntAttribute targetX, IntAttribute targetY)
	{
		_animateTime = timer;
		_position = position;
		
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;

		this.delay = delay;
		
		this._movDir = movDir;
		
		this._targetX = targetX;
		this._targetY = targetY;
		System.out.println("x: " + minX + "-" + maxX + " --- " + "y: " + minY + "-" + maxY);
		
	}


	@Override
	public void onAdd(GameObject owner) 
	{
		super.onAdd(owner);
		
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
	}

	
	@Override
	public void update(float dt)
	{
		// The timer counts up rather than down, and it runs every frame from the moment the
		// behaviour is added.
		_animateTime.value += dt;
		
		if (_animateTime.value > delay)
		{
			_animateTime.value = 0;

			
			// The random nudge of up to 0.1 radians each step makes the direction drift instead of
			// jump.
			_movDir.value += Randomizer.getRandom(-0.1f, 0.1f);
			
			// ease the position towards the wandering target
			_position.x = MathUtil.clamp(minX, _position.x + (_targetX.value - _position.x)/100, maxX);
			// Each step closes 1% of the gap to the target. For example, with the position at 0
			// and the target at 50, the position moves to 0.5 before clamping.
			_position.y = MathUtil.clamp(minY, _position.y + (_targetY.value - _position.y)/100, maxY);
			
			// Compound assignment to the int target truncates the result. For example, a target of
			// 10 plus 3.5 becomes 13.
			_targetX.value += Math.cos(_movDir.value) * 10;
			_targetY.value += Math.sin(_movDir.value) * 10;
			
			// The target is clamped with float bounds and cast back to int, so fractional bounds
			// are truncated.
			_targetX.value = (int) MathUtil.clamp(minX, _targetX.value, maxX);
			_targetY.value = (int) MathUtil.clamp(minY, _targetY.value, maxY);

			// at a border, pick a new direction pointing back inside
			if (_position.x - 0.5 <= minX)
			{
				_movDir.value = Randomizer.getRandom(0.0f, 3.1415927f);	
			}
			else if (_position.x + 0.5 >= maxX)
			{
				_movDir.value = Randomizer.getRandom(3.1415927f, 6.2831855f);
			}

			// The y checks run after the x checks, so at a corner the y choice overwrites the x
			// one.
			if (_position.y - 0.5 <= minY)
			{
				_movDir.value = Randomizer.getRandom(-1.5707964f, 1.5707964f);
			}
			else if (_position.y + 0.5 >= maxY)
			{
				_movDir.value = Randomizer.getRandom(1.5707964f, 4.712389f);
			}
			
		}
	}

	
	@Override
	public void onReset()
	{
		_animateTime.value = 0;
	}	
}
