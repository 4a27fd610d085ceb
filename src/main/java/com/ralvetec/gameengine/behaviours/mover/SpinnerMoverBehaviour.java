package com.ralvetec.gameengine.behaviours.mover;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.physics.PhysicsBehaviour;
import com.ralvetec.utils.MathUtil;

/**
 * A Spinner mover
 */
public class SpinnerMoverBehaviour extends PhysicsBehaviour
{
    final FloatAttribute _speedRadPerSec;
    final FloatAttribute _angle;
    final PositionAttribute _pos;
    float _radius;
    final int _shapeNbSteps;
    final IntAttribute _shapeStep;

    /**
     * @param pos the mover position
     * @param angle the mover angle
     * @param speedRadPerSec spining speed in radians per second
     * @param radius the radius from the center
     * @param shapeStep optional attribute to hold the rotating angle step within a shape animation
     * @param nbSteps number of steps when animation is used
     */
    public SpinnerMoverBehaviour(
        PositionAttribute pos,
        FloatAttribute angle,
        FloatAttribute speedRadPerSec,
        float radius, IntAttribute shapeStep, int nbSteps)
    {
        super(true);

        _speedRadPerSec = speedRadPerSec;
        _angle=angle;
        _pos = pos;
        _radius = radius;
        _shapeNbSteps = nbSteps;
        _shapeStep = shapeStep;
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
    }

    @Override
    public void onReset()
    {
        // Only the angle is reset; shapeStep catches up on the next update.
        _angle.reset();
    }

    public void update(float dt)
    {
        float da = dt * _speedRadPerSec.value;
        _angle.value = MathUtil.angleRadClean(_angle.value + da);

        // Update the shapeStep if bound (6.2831855F is 2 * PI)
        if (_shapeStep != null)
            _shapeStep.value =
                (int) (_shapeNbSteps * _angle.value / 6.2831855F);
    }

    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
    {
    }

    public boolean isInRectangle(int x, int y, int w, int h)
    {
        // The bounds are a square of side 2*radius with pos as its top-left corner. Strict
        // comparisons mean a rectangle that only touches an edge does not count.
        return (x < _pos.x + _radius * 2) && (x + w > _pos.x) &&
                (y < _pos.y + _radius * 2) && (y + h > _pos.y);
    }
    
	@Override
    public float getMaxTimeStep()
    {
		float _linVel;
		_linVel = Math.abs(_speedRadPerSec.value * _radius);

		// Caps the time step so a point on the radius moves at most 5 units per step. At 10 rad/s
		// and radius 20 that is 200 units/s, giving a 0.025 s step. With zero speed or radius the
		// float division gives Infinity.
		return 5f / _linVel;
    }
}
