package com.ralvetec.gameengine.behaviours.collidable;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.Shape;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

/**
 * Static shape obstacle. It pushes the ball out, reflects its velocity with bounce plus pushback,
 * and publishes a hit message for balls whose type flag matches.
 */
public class CollidableByTypeStaticShape extends CollidableBehaviour {
   
   float _collisionPoint[] = new float[2];
   Vector surfacePerpen = new Vector();
   Vector Rob = new Vector();
   Vector RobPerpend = new Vector();
   float result[] = new float[2];
   Vector projVel = new Vector();
   Vector v3 = new Vector();

   final float f_minimumSpeedForHitTrigger;
   final float f_pushback;
   final int _typesToSendCollisionHitOn;

   public CollidableByTypeStaticShape(BooleanAttribute active, PositionAttribute position, MessageDescriptor messageToSendOnCollision,float minimumSpeedForHitTrigger, float bounceFactor, float pushback, int typesToSendCollisionHitOn) {
      super(active,messageToSendOnCollision,bounceFactor,position);
      f_minimumSpeedForHitTrigger = minimumSpeedForHitTrigger;
      f_pushback = pushback;
      _typesToSendCollisionHitOn = typesToSendCollisionHitOn;
   }

   public void onInit() {
      super.onInit();
   }
   
   public void onReset() {
      super.onReset();
   }

   /**
    * Check for a collision between a ball and this shape.  If a collision is deteceted,
    * calculate the appropriate values at which to place the ball.
    * @return true if the ball collided.
    */
   public boolean checkForCollision(PositionAttribute p,float ballRadius,Vector ballVelocity,float[] lastKnownGoodPosition,Vector Vb,float[] recommendedPosition,int ballId,boolean detectOnly,BallBehaviour ballBeh) { 
      if (_active.value)
      {
         /*
          * For clarity, give object values shorter names
          */
   
         final Shape shape 			= _owner.shape;
         final float o_x				= _position.x;
         final float o_y				= _position.y;
         
         /*
          * Get ball information
          */
         final float x 				= p.x;
         final float y 				= p.y;
                
         /*
          * Perform a simple bounding test, if most balls don't pass this then
          * it reduces the number of more computationally expensive tests to 
          * be run later on
          */
         Vb.setXY(0,0);
         if (x - ballRadius < shape.right + o_x && 
             x + ballRadius > shape.left + o_x &&
             y - ballRadius < shape.bottom + o_y && 
             y + ballRadius > shape.top + o_y &&
             shape.checkForCollision(x,y,ballRadius,o_x,o_y,returnCollisionPoint,surface,Rob) != -1)
         {
             if (detectOnly) return true;
             // Perpendicular to the surface direction. Its orientation is not known here, which
             // the next test settles.
             surfacePerpen.setXY(surface.getY(),-surface.getX());
             surfacePerpen.normalize(normal);
             // If one unit along the normal lands farther from the ball than the contact point,
             // the normal points away from the ball, so it is flipped to point toward the centre.
             if (MathUtil.distance(x,y,returnCollisionPoint[0],returnCollisionPoint[1],99999) < MathUtil.distance(x,y,returnCollisionPoint[0]+normal.getX(),returnCollisionPoint[1]+normal.getY(),99999))
             {
                normal.mul(-1,normal);
             }
             normal.mul(-1,normal);
             /*
              * calculate how fast they approach each other.
              */
             ballVelocity.project(normal, projVel);
   
             normal.mul(-1,normal);
   
             /*
              * now project the difference between the ball center and contact point onto the normal
              * to se how deep the ball penetrates into the obstacle.
              */
             float x1 = x;
             float y1 = y;
   
             Vt.setXY(x-returnCollisionPoint[0],y-returnCollisionPoint[1]);
             Vt.project(normal, Vt);
   
             // Penetration depth is the radius minus the centre's distance from the contact along
             // the normal. For radius 5 and distance 3, the ball is pushed out by 2.01.
             float dt = ballRadius - Vt.magnitude();
   
             /*
              * Push the ball out along the normal by the penetration depth plus a small 0.01 margin.
              */
              x1 = (float) (x1 + ((dt+0.01)*normal.cos()));
              y1 = (float) (y1 + ((dt+0.01)*normal.sin()));
 
              recommendedPosition[0] = x1;
              recommendedPosition[1] = y1;
   
             /*
              * If the ball is moving and traveling towards the normal, react to it...
              */
              resulting.setXY(ballVelocity);              
              // Reacts only when moving into the surface; a ball already leaving gets no bounce
              // and no pushback.
              if (ballVelocity.getX()*normal.getX() + ballVelocity.getY()*normal.getY() < 0)
              { 
                float DnDi = ballVelocity.dot(normal);
                normal.mul(DnDi*(1+f_bounce),resulting); 
                ballVelocity.sub(resulting,resulting);
   
                /*
                 * do the pushback
                 */
                normal.mul(f_pushback,Vb);
                resulting.add(Vb,resulting);
              }
   
              // A zero threshold publishes on every contact. Otherwise the pre-bounce velocity
              // must point against the normal and its normal component must exceed the threshold.
              if (f_minimumSpeedForHitTrigger == 0 || 
            		((!ballVelocity.isGoingSameDirection(normal)) && projVel.magnitude() > f_minimumSpeedForHitTrigger)
            		)
              {
            	  // The message is sent only when the ball's typeFlag shares a bit with the
            	  // configured types.
            	  if (f_messageToSendOnCollision != null && (ballBeh.typeFlag&_typesToSendCollisionHitOn) != 0) 
            	  {
            		  f_messageToSendOnCollision.publish(_owner);
            	  }
              }
   
              // The new velocity is returned through Vb; ballVelocity itself is not modified by
              // this method.
              Vb.setXY(resulting.getX(),resulting.getY());
              return true;
         }
      }
      return false;
   }
}
