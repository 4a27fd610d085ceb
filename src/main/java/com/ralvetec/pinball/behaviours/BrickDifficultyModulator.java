/*
 * Four configured message ids drive a shared difficulty level and a shared speed limit attribute.
 * Raising the level caps it at 20 and restores the speed limit. A temporary increase adds 100, up
 * to the initial value plus speedVariation plus 200. A reset restores the initial value. Lowering
 * subtracts 200 but never goes below the initial value. onReset restores both the level and the
 * speed limit.
 */
package com.ralvetec.pinball.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;

/**
 * Adjusts the ball speed limit in response to difficulty messages.
 */
public class BrickDifficultyModulator extends Behaviour {

	final int _maxDifficultyLevel = 20;
	
	final IntAttribute _difficultyLevel;
	
	final FloatAttribute _speedLimit;
	final FloatAttribute _friction;
	final FloatAttribute _gravity;
	
	final int _msgToIncreaseDifficultyLevel;
	final int _msgToResetDiffToBase;
	final int _msgToTemporaryIncreaseDiff;
	final int _msgToLowerDiff;
	final int _speedVariation;
	
	/**
	 * @param speedVariation - How much extra to increase max speed by.
	 */
	public BrickDifficultyModulator( IntAttribute difficultyLevel, FloatAttribute speedLimit, FloatAttribute friction,
			FloatAttribute gravity,int msgToIncreaseDifficultyLevel, int msgToTemporaryIncreaseDiff, int msgToResetDiffToBase, int msgToLowerDiff,int speedVariation){
		_difficultyLevel = difficultyLevel;
		_speedLimit = speedLimit;
		_friction = friction;
		_gravity = gravity;
		_msgToIncreaseDifficultyLevel = msgToIncreaseDifficultyLevel;
		_msgToResetDiffToBase = msgToResetDiffToBase;
		_msgToTemporaryIncreaseDiff = msgToTemporaryIncreaseDiff;
		_msgToLowerDiff = msgToLowerDiff;
		_speedVariation = speedVariation;
	}

	@Override
    public void onAdd( GameObject aOwner ){
        super.onAdd(aOwner);
        subscribe(_msgToIncreaseDifficultyLevel);
        subscribe(_msgToResetDiffToBase);
        subscribe(_msgToTemporaryIncreaseDiff);
        subscribe(_msgToLowerDiff);
    }
	
	@Override
	public void onReset() {
		_difficultyLevel.reset();
		updateDifficulty();
	}
	
	void updateDifficulty()
	{
		float fconf = 0.0f;
		
		_speedLimit.reset();
		
		// With fconf at 0, the limit ends at its initial value.
		_speedLimit.value += _speedVariation * fconf;
	}
	
	@Override
	public void update(float aDeltaT){
	}

	@Override
	public void onMessage(GameObject aOriginator, int aMessage, float aParameter1, float aParameter2, float aParameter3, float aParameter4){
		
		// Branches are exclusive and checked in this order, so if two configured ids are equal
		// only the first matching action runs.
		if (aMessage == _msgToIncreaseDifficultyLevel){
			_difficultyLevel.value = Math.min(_maxDifficultyLevel, _difficultyLevel.value + 1);
			updateDifficulty();
		} else if (aMessage == _msgToTemporaryIncreaseDiff){
			// Example: with an initial value of 1000 and a variation of 100, the limit steps to
			// 1100, 1200 and 1300, then stays at the 1300 cap. A lower message then gives 1100.
			_speedLimit.value = Math.min(_speedLimit.getInitialValue() + _speedVariation + 200, _speedLimit.value + 100);
		} else if (aMessage == _msgToResetDiffToBase){
			_speedLimit.reset();
		} else if (aMessage == _msgToLowerDiff){
			_speedLimit.value = Math.max(_speedLimit.getInitialValue(), _speedLimit.value - 200);
		}

	}
}
