/*
 * Lets a ball act as a collidable for another ball. A ball whose centre comes within two radii of
 * this ball's position is backed off along its own velocity, and a new velocity is computed for
 * it. While _lockTimer is positive, this ball acts as a fixed obstacle and the incoming ball
 * reflects with the bounce factor. Otherwise the two balls exchange their velocity components
 * along the line of centres, which also overwrites this ball's own velocity attribute.
 */
package com.ralvetec.gameengine.behaviours.collidable;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.attributes.VectorAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

public class CollidableBallBehaviour extends CollidableBehaviour {
  
   float _collisionPoint[] = new float[2];
   public final VectorAttribute _velocity;
   public final IntAttribute _level;
   final FloatAttribute _lockTimer;

   public CollidableBallBehaviour(BooleanAttribute active, PositionAttribute position, VectorAttribute velocity, IntAttribute level, FloatAttribute lockTimer, MessageDescriptor messageToSendOnCollision,float bounce) {
      super(active,messageToSendOnCollision,bounce, position);
      _velocity = velocity;
      _level = level;
      _lockTimer = lockTimer;
   }

   /**
    * Always true, so this ball is never culled from a rectangle query, whatever its position.
    */
   public boolean isInRectangle(int x,int y,int w,int h) 
   {
	   return true;	   
   }
   
   public void onInit() {
      super.onInit();
   }
   
   public void onReset() {
      super.onReset();
   }

   /**
    * Check for a collision between a ball and this ball.  If a collision is deteceted,
    * calculate the appropriate values at which to place the ball.
    * @return true if the ball collided.
    */
   public boolean checkForCollision(PositionAttribute p,float ballRadius,Vector ballVelocity,float[] lastKnownGoodPosition,Vector Vb,float[] recommendedPosition,int ballId,boolean detectOnly,BallBehaviour b) 
   { 
      /*
       * For clarity, give object values shorter names
       */
      final float o_x				= _position.x;
      final float o_y				= _position.y;
   
      /*
       * Default return value (will not collide!)
       */
      boolean collided				= false;
      
      /*
       * Get ball information
       */
      final float x 				= p.x;
      final float y 				= p.y;
   
      final float d = MathUtil.distance(x,y,o_x,o_y,2*ballRadius);
      // The overlap test uses 2*ballRadius, so both balls are taken to have the incoming ball's
      // radius.
      if (d < 2*ballRadius)
      {
         // detectOnly reports the overlap without changing position or velocity.
         if (detectOnly)
         {
            return true;
         }
         final float x1 = x;
         final float y1 = y;
         final float x2 = o_x;
         final float y2 = o_y;
         float tx1, ty1, tx2, ty2;
         tx1 = x2-x1;
         ty1 = y2-y1;
         // This is the time needed to back off the overlap at the current speed. Example: radius
         // 5, d 8 and speed 2 give dt = (10-8)/2 = 1, so the ball moves back 1.005 velocity steps,
         // or 2.01 units. A stationary ball gets dt 0 and is not moved.
         final float dt = ballVelocity.magnitude() > 0 ? (ballRadius+ballRadius-d)/ballVelocity.magnitude() : 0;
         tx1 = (float) (x1 - (dt+0.005)*ballVelocity.getX());
         ty1 = (float) (y1 - (dt+0.005)*ballVelocity.getY());
         recommendedPosition[0] = tx1;
         recommendedPosition[1] = ty1;
         tx2 = x2-tx1;
         ty2 = y2-ty1;
         final float dist = (float) Math.sqrt(tx2*tx2+ty2*ty2);
         if (dist < 2*ballRadius)
         {
            GameEngine.log("something wrong");
         }
         if (_lockTimer.value > 0)
         {
           // The normal points from this ball's centre toward the backed-off ball position.
           normal.setXY(-tx2,-ty2);
           normal.normalize(normal);
           resulting.setXY(ballVelocity);              

           /*
            * If the ball is moving and traveling towards the normal, react to it...
            */
           if (ballVelocity.getX()*normal.getX() + ballVelocity.getY()*normal.getY() < 0)
           {
              float DnDi = ballVelocity.dot(normal);
              // The reflection removes the normal component scaled by 1+bounce: bounce 0 stops the
              // approach and bounce 1 mirrors it.
              normal.mul(DnDi*(1+f_bounce),resulting); 
              ballVelocity.sub(resulting,resulting);
              ballVelocity.setXY(resulting.getX(),resulting.getY());
           }
           // Vb receives the new velocity; the incoming ballVelocity is also overwritten, but only
           // when it was approaching.
           Vb.setXY(resulting);
         }
         else
         {     
           // Unit vector along the line of centres; each velocity is split into a component along
           // this line (va) and one across it (vb).
           float xunit = tx2/dist;
           float yunit = ty2/dist;
   
           float va1 = ballVelocity.getX()*xunit + ballVelocity.getY()*yunit;
           float vb1 = -ballVelocity.getX()*yunit + ballVelocity.getY()*xunit;
   
           float va2 = _velocity.vector.getX()*xunit + _velocity.vector.getY()*yunit;
           float vb2 = -_velocity.vector.getX()*yunit + _velocity.vector.getY()*xunit;
   
           // These simplify to vaP1 = va2 and vaP2 = va1: the balls swap their along-line
           // components and keep their across-line ones, an equal-mass elastic exchange.
           float vaP1 = va1 + 2 * (va2 - va1) / 2;
           float vaP2 = va2 + 2 * (va1 - va2) / 2;
   
           Vb.setXY(vaP1*xunit - vb1*yunit, vaP1*yunit + vb1*xunit);
           // This ball's own velocity attribute changes here, unlike in the locked case.
           _velocity.setXY(vaP2*xunit - vb2*yunit, vaP2*yunit + vb2*xunit);
         }
         
         collided = true;
      }
      return collided;
   }
}
