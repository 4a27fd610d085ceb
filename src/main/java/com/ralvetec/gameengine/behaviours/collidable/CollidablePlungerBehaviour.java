/*
 * Resolves a ball against a plunger line shape and, while the plunger moves upward, launches it.
 * After a bounding-box reject and the shape's own test, a detect-only call just reports the hit. A
 * full call gives the ball this collider, places the ball on the surface and reflects its velocity
 * with the bounce factor. When moving up, it also adds an upward speed that depends on
 * _releasePosition.
 */
package com.ralvetec.gameengine.behaviours.collidable;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.MultiStateLineShape;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

public class CollidablePlungerBehaviour extends CollidableBehaviour {
  float [] _collisionPoint = new float[2];
  final BooleanAttribute _movingUp;
  final BooleanAttribute _isMoving;
  final IntAttribute _releasePosition;
  final float f_plungerSteps;
  final float f_speedLimit;

  public CollidablePlungerBehaviour(BooleanAttribute active, PositionAttribute position, BooleanAttribute movingUp, BooleanAttribute isMoving, IntAttribute releasePosition, MessageDescriptor messageToSendOnCollision, float bounce, float plungerSteps, float speedLimit) {
    super(active, messageToSendOnCollision, bounce, position);
    _movingUp = movingUp;
    _isMoving = isMoving;
    _releasePosition = releasePosition;
    f_plungerSteps = plungerSteps;
    f_speedLimit = speedLimit;
  }
  
  public void onInit() {
    super.onInit();
  }

  public void onReset() {
    super.onReset();
  }

  public boolean checkForCollision(PositionAttribute ballPosition, float ballRadius, Vector ballVelocity, float[] lastKnownGoodPosition, Vector Vb, float[] recommendedPosition, int ballId, boolean detectOnly, BallBehaviour ballBeh) {
    MultiStateLineShape shape = (MultiStateLineShape) _owner.shape;
    float o_x = _position.x;
    float o_y = _position.y;
    float x = ballPosition.x;
    float y = ballPosition.y;
  
    // Bounding-box reject with the shape's edges offset by the owner position.
    if(x - ballRadius >= shape.right + o_x || x + ballRadius <= shape.left + o_x || y - ballRadius >= shape.bottom + o_y || y + ballRadius <= shape.top + o_y) {
      return false;
    }
    
    if(shape.checkForCollision(x, y, ballRadius, o_x, o_y, returnCollisionPoint, surface, Rob) != -1) {
      // With detectOnly set, a hit returns true without writing Vb, recommendedPosition or the
      // ball's collider.
      if(!detectOnly) {
        Vb.setXY(0,0);
        
        invSurfacePerpen.setXY(surface.getY(), -surface.getX());
        invSurfacePerpen.normalize(normal);
      
        // ballBeh may be null. When given, it receives this collider, the surface and the normal
        // before the normal is turned to face the ball.
        if(ballBeh != null) {
          ballBeh.setCollider( this , surface, normal);
        }
        
        // make sure normal is pointing at circle center
        if(MathUtil.distance(x, y, returnCollisionPoint[0], returnCollisionPoint[1], 99999f) <
                MathUtil.distance(x, y, returnCollisionPoint[0] + normal.getX(), returnCollisionPoint[1] + normal.getY(), 99999f)   ) {
            // normal is pointing the wrong way
            normal.mul(-1f,normal);
        }        
        /*
         * Now we have determined a perpendicular surface resulting from the collision. The collision coordinate
         * is in returnCollisionPoint.
         */
        
        float x1 = x;
        float y1 = y;
                    
        // Vt is the ball center's offset from the contact, reduced to its part along the normal.
        Vt.setXY(x - returnCollisionPoint[0], y - returnCollisionPoint[1]);
        Vt.project(normal, Vt);
        
        float h = ballRadius - Vt.magnitude();
      
        // No 0.01 margin is added here, so the ball ends exactly one radius from the contact along
        // the normal.
        x1 += normal.cos()*h;
        y1 += normal.sin()*h;
        
        /*
         * Now we have the ball moved outside of the collision coordinates. We also have the
         * surface normal
         */
        recommendedPosition[0] = x1;
        recommendedPosition[1] = y1;
                
        resulting.setXY(ballVelocity);
        // The velocity is reflected only when it points into the surface; otherwise resulting
        // keeps the incoming velocity.
        if (ballVelocity.getX() * normal.getX() + ballVelocity.getY() * normal.getY() < 0) {
            float DnDi = ballVelocity.dot(normal);
            normal.mul((1+f_bounce) * DnDi, resulting);
            
            ballVelocity.sub(resulting, resulting);
        }
        
        Vb.setXY(0,0);
        
        // Launch speed is added only while the plunger is moving and moving up; Vb's x stays zero,
        // so only y changes.
        if(_isMoving.value && _movingUp.value) {
          Rob.perpendicular(RobPerpend);
          // The upward speed runs from f_speedLimit when _releasePosition is 0 down to 0.4 of it
          // at f_plungerSteps. With 10 steps, limit 20 and release 0, y is -(10*20*0.6/10) - 8 =
          // -20; release 10 gives -8.
          Vb.setY(-(((f_plungerSteps-_releasePosition.value) * f_speedLimit * 0.6f) / f_plungerSteps) - f_speedLimit * 0.4f);
        }
        
        // The launch speed is added on top of the reflected velocity.
        Vb.add(resulting, Vb);
      }
      return true;
    } else {
      return false;
    }
  
  }
}
