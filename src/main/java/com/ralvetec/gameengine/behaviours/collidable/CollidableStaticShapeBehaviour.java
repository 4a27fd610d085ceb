/*
 * Resolves a ball against an active fixed shape. A hit must pass a bounding-box reject and the
 * shape's own test. The ball is then moved just outside the surface, and its velocity is reflected
 * with the bounce factor plus a fixed pushback along the normal. A collision message is published
 * when the impact passes the speed threshold. Results return through Vb and recommendedPosition.
 */
package com.ralvetec.gameengine.behaviours.collidable;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.Shape;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

public class CollidableStaticShapeBehaviour extends CollidableBehaviour {
  float [] _collisionPoint = new float[2];
  Vector surfacePerpen = new Vector();
  Vector Rob = new Vector();
  Vector RobPerpend = new Vector(); 
  float [] result = new float[2];
  Vector projVel = new Vector();
  Vector v3 = new Vector();
  
  //speed goal is to be a min speed that will trigger message on hit
  final float f_minimumSpeedForHitTrigger;
  final float f_pushback;

  public CollidableStaticShapeBehaviour(BooleanAttribute active, PositionAttribute position, MessageDescriptor messageToSendOnCollision, float minimumSpeedForHitTrigger, float bounceFactor, float pushback) {
    super(active, messageToSendOnCollision, bounceFactor, position);
    f_minimumSpeedForHitTrigger = minimumSpeedForHitTrigger;
    f_pushback = pushback;
  }
  
  public void onInit() {
    super.onInit();
  }

  public void onReset() {
    super.onReset();
  }

  public boolean checkForCollision(PositionAttribute ballPosition, float ballRadius, Vector ballVelocity, float[] lastKnownGoodPosition, Vector Vb, float[] recommendedPosition, int ballId, boolean detectOnly, BallBehaviour ballBeh) {
    // An inactive shape reports no collision and leaves Vb unchanged.
    if(!_active.value) {
      return false;
    }
  
    Shape shape = _owner.shape;
    float o_x = _position.x;
    float o_y = _position.y;
    float x = ballPosition.x;
    float y = ballPosition.y;
  
    Vb.setXY(0,0);
    
    
    // Edges only touching the ball count as no contact, so the finer shape test is skipped.
    if(x - ballRadius >= shape.right + o_x || x + ballRadius <= shape.left + o_x || y - ballRadius >= shape.bottom + o_y || y + ballRadius <= shape.top + o_y) {
      return false;
    }
    
    if(shape.checkForCollision(x, y, ballRadius, o_x, o_y, returnCollisionPoint, surface, Rob) != -1) {
     
      // The surface direction (sx, sy) becomes (sy, -sx) and is normalized. It is then flipped if
      // needed so it points toward the ball center.
      surfacePerpen.setXY(surface.getY(), -surface.getX());
      surfacePerpen.normalize(normal);
      
      if(MathUtil.distance(x, y, returnCollisionPoint[0], returnCollisionPoint[1], 99999f) <
              MathUtil.distance(x, y, returnCollisionPoint[0] + normal.getX(), returnCollisionPoint[1] + normal.getY(), 99999f)   ) {
          // normal is pointing the wrong way
          normal.mul(-1f,normal);
      } 
      
      // The normal is flipped just for this projection, so projVel measures the speed against the
      // surface for the hit trigger; it is then flipped back.
      normal.mul(-1f,normal);
      ballVelocity.project(normal, projVel);
      normal.mul(-1f,normal);
      
      /*
       * Now we have determined a perpendicular surface resulting from the collision. The collision coordinate
       * is in returnCollisionPoint.
       */
      
      float x1 = x;
      float y1 = y;
                  
      Vt.setXY(x - returnCollisionPoint[0], y - returnCollisionPoint[1]);
      Vt.project(normal, Vt);
        
      // Penetration depth. With radius 10 and the center 7 from the contact along the normal, the
      // ball is moved 3.01; the 0.01 keeps it off the surface.
      float h = ballRadius - Vt.magnitude();
    
      x1 += normal.cos()*(h+0.01);
      y1 += normal.sin()*(h+0.01);
      
      /*
       * Now we have the ball moved outside of the collision coordinates. We also have the
       * surface normal
       */

      recommendedPosition[0] = x1;
      recommendedPosition[1] = y1;
              
      resulting.setXY(ballVelocity);
      
      // Reflection v - (1+bounce)(v·n)n is applied only when moving into the surface, then the
      // pushback is added along the normal. With pushback 1 and normal (1, 0), (1, 0) is added.
      if (ballVelocity.getX() * normal.getX() + ballVelocity.getY() * normal.getY() < 0) {
          float DnDi = ballVelocity.dot(normal);
          normal.mul((1+f_bounce) * DnDi, resulting);
          ballVelocity.sub(resulting, resulting);
          // add some pushback along the normal
          normal.mul(f_pushback, Vb);
          resulting.add(Vb,resulting);
      }
   
      
      // Zero threshold means every contact publishes. Otherwise the ball must not move along the
      // normal and projVel must exceed the threshold.
      if(f_minimumSpeedForHitTrigger == 0 || (!ballVelocity.isGoingSameDirection(normal) && projVel.magnitude() > f_minimumSpeedForHitTrigger)) {
        if(f_messageToSendOnCollision != null) {
         f_messageToSendOnCollision.publish(_owner);
        }
      }

      
      // Vb held the pushback as scratch; here it receives the final velocity.
      Vb.setXY(resulting.getX(), resulting.getY());

      return true;
    } else {
      return false;
    }
  
  }
}
