package com.ralvetec.pinball.behaviours.mover;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.physics.PhysicsBehaviour;
import com.ralvetec.utils.MathUtil;

public class SpinnerMoverBehaviour extends PhysicsBehaviour
{
   final FloatAttribute _speedRadPerSec;
   final FloatAttribute _angle;
   final PositionAttribute _pos;
   float _radius;
   final int _shapeNbSteps;
   final IntAttribute _shapeStep;

   public SpinnerMoverBehaviour( final PositionAttribute pos, final FloatAttribute angle, final FloatAttribute speedRadPerSec, final float radius, final IntAttribute shapeStep, int shapeNbSteps )
   {
      super( 1, true );
      this._speedRadPerSec = speedRadPerSec;
      this._angle = angle;
      this._pos = pos;
      this._radius = radius;
      this._shapeNbSteps = shapeNbSteps;
      this._shapeStep = shapeStep;
   }

   /**
    * Called by the gameObject when it's added to the game zone.
    */
   @Override
   public void onAdd( final GameObject owner )
   {
      super.onAdd( owner );
   }

   /**
    * Called by the gameObject to initialize the behaviour.
    */
   @Override
   public void onInit()
   {
      super.onInit();
   }

   /**
    * Called by the gameObject when it is reset.
    */
   @Override
   public void onReset()
   {
      _angle.reset();
   }

   /**
    * Advances the spinner angle by the given time step.
    *
    * @param dt - the zone timeStep (this is a fraction of a second).
    */
   @Override
   public void update( final float dt )
   {
      // The angle moves by speed times elapsed seconds, so a negative speed spins the other way.
      final float da = dt * _speedRadPerSec.value;
      _angle.value = MathUtil.angleRadClean( _angle.value + da );

      // adjust the shape
      if ( _shapeStep != null )
      {
         // The fraction of a full turn (2*PI) picks the shape frame, truncated toward zero: with 8
         // steps and an angle of PI the step is 4.
         _shapeStep.value = (int)(_shapeNbSteps * _angle.value / 6.2831855f);
      }
   }

   @Override
   public void onMessage( final GameObject sender, final int msgId, final float value1, final float value2, final float value3, final float value4 )
   {

   }

   @Override
   public boolean isInRectangle( final int x, final int y, final int w, final int h )
   {
      // Treats _pos as the top-left corner of a square 2 * radius wide; edges that only touch do
      // not count as overlap.
      return x < _pos.x + _radius * 2 && x + w > _pos.x && y < _pos.y + _radius * 2 && y + h > _pos.y;
   }

   @Override
   public float getMaxTimeStep()
   {
      final float _linVel = Math.abs( _speedRadPerSec.value * _radius );
      // Caps the step so a point on the rim moves at most 5 units per step: 2 rad/s at radius 10
      // gives 20 units/s and a 0.25 s step. A stopped spinner allows 1 s.
      return ( _linVel == 0 ? 1 : 5 / _linVel );
   }
}
