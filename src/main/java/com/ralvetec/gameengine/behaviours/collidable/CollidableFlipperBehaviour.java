package com.ralvetec.gameengine.behaviours.collidable;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.FlipperShape;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

/**
 * Collision response for a flipper shape. While the flipper moves, the ball gets extra velocity
 * from the flipper's rotation on top of the normal bounce.
 */
public class CollidableFlipperBehaviour extends CollidableBehaviour {
  float [] _collisionPoint = new float[2];
  
  //For multiplying the velocity of the ball to give it more strength on hits
  float strengthMultiplier = 2.5f;
  
  BooleanAttribute _movingUp;
  BooleanAttribute _isMoving;
  
  public CollidableFlipperBehaviour(BooleanAttribute active, PositionAttribute position, BooleanAttribute movingUp,
                                    BooleanAttribute isMoving, MessageDescriptor messageToSendOnCollision, 
                                    float bounce, float angularVelocity) {
    super(active, messageToSendOnCollision, bounce, position);
    _movingUp = movingUp;
    _isMoving = isMoving;
    this.f_angularVelocity = angularVelocity;
  }
  
  public void setStrengthMultiplier(float value) {
    this.strengthMultiplier = value;
  }
  
  
  final float f_angularVelocity;
  public void onInit() {
    super.onInit();
  }

  public void onReset() {
    super.onReset();
  }

  /**
   * Number of consecutive checks that found the ball touching the flipper. Any miss resets it to
   * 0.
   */
  int _wasInCollision = 0;
  
  /**
   * Returns true on contact, with the pushed-out centre in recommendedPosition and the new ball
   * velocity in Vb. Vb stays zero whenever false is returned.
   */
  public boolean checkForCollision(PositionAttribute ballPosition, float ballRadius, Vector ballVelocity, float[] lastKnownGoodPosition, Vector Vb, float[] recommendedPosition, int ballId, boolean detectOnly, BallBehaviour ballBeh) {
    FlipperShape shape = (FlipperShape) _owner.shape;
    float o_x = _position.x;
    float o_y = _position.y;
    float x = ballPosition.x;
    float y = ballPosition.y;
  
    Vb.setXY(0,0);
    
    // Bounding-box rejection. Boxes that only touch count as apart, and a miss here also clears
    // the stuck counter.
    if(x - ballRadius >= shape.right + o_x || x + ballRadius <= shape.left + o_x || y - ballRadius >= shape.bottom + o_y || y + ballRadius <= shape.top + o_y) {
      _wasInCollision = 0;
      return false;
    } 
    
    
    
    int collisionType = shape.checkForCollision(x, y, ballRadius, o_x, o_y, returnCollisionPoint, surface, Rob);
    if(collisionType != -1)
    {
      invSurfacePerpen.setXY(surface.getY(), -surface.getX());
      invSurfacePerpen.normalize(normal);
      
      // make sure normal is pointing at circle center
      float distToCollisionPoint = MathUtil.distance(x, y, returnCollisionPoint[0], returnCollisionPoint[1], 99999f);
      if(distToCollisionPoint < MathUtil.distance(x, y, returnCollisionPoint[0] + normal.getX(), returnCollisionPoint[1] + normal.getY(), 99999f)) {
        // normal is pointing the wrong way
        normal.mul(-1f,normal);
      }
      
      /*
       * Now we have determined a perpendicular surface resulting from the collision. The collision coordinate
       * is in returnCollisionPoint.
       */
      
      
      float x1 = x;
      float y1 = y;
                  
      Vt.setXY(x - returnCollisionPoint[0], y - returnCollisionPoint[1]);
      Vt.project(normal, Vt);
      
      // After more than 60 consecutive hits, the ball is moved toward smaller y by three radii (24
      // units for radius 8), and no response is produced. This writes the ball's position directly
      // rather than recommendedPosition.
      if (_wasInCollision > 60) {
        // we have been detected in collision way too many times in a row !
        //  that means we are basically "stuck" in this geometry, so we need to force the ball out !
        GameEngine.log("Problem with the ball stuck in the flipper, let's try to move it out");
        ballBeh._position.y -= 3 * ballRadius;
        return false;
      }

      _wasInCollision++;

      // Penetration depth. With radius 10 and the centre 7 from the surface along the normal, h =
      // 3, and the ball is pushed out 3.01 so it ends just clear of the surface.
      float h = ballRadius - Vt.magnitude();

    
      x1 += normal.cos()*(h+0.01);
      y1 += normal.sin()*(h+0.01);
      
      /*
       * Now we have the ball moved outside of the collision coordinates. We also have the
       * surface normal
       */
      recommendedPosition[0] = x1;
      recommendedPosition[1] = y1;
              
      // Reflect only when moving into the surface, using v - (1+bounce)(v·n)n. With n = (0,-1), v
      // = (0,5) and bounce 0.5, the result is (0,-2.5).
      if (ballVelocity.getX() * normal.getX() + ballVelocity.getY() * normal.getY() < 0) {
          float DnDi = ballVelocity.dot(normal);
          normal.mul((1+f_bounce) * DnDi, resulting);
          ballVelocity.sub(resulting, resulting);
        }
        else {
          resulting.setXY(ballVelocity); // ball was not going opposite to surface
        }
      
      
      //Let's take care of the -moving flipper- angular velocity
      Vb.setXY(0,0);
    
      // Type 3 contacts and a resting flipper get the plain reflected velocity. Otherwise the
      // boost is Rob turned perpendicular and scaled by strengthMultiplier times the angular
      // velocity. It is negated when the movement and the shape's rotation direction disagree.
      if(collisionType != 3 && _isMoving.value) {
        Rob.perpendicular(RobPerpend);
        RobPerpend.mul(strengthMultiplier*f_angularVelocity, Vb);
        
        if((!_movingUp.value && shape.getRotationDirection() == 1) || (_movingUp.value && shape.getRotationDirection() == 0)) {
          Vb.mul(-1f, Vb);
        }
        
        if(collisionType == 2) {
          //Projecting the Vb to the collision normal, so the ball goes only to one direction
          normal.mul(normal.getX()*Vb.getX() + normal.getY()*Vb.getY(), Vb);
        }
        Vb.add(resulting, Vb);
      } else {
        Vb.setXY(resulting);
      }
      
      // Published on every contact, with no speed threshold.
      if(f_messageToSendOnCollision != null) {
        f_messageToSendOnCollision.publish(_owner);
      }

      return true;
    } else {
      _wasInCollision = 0;
      return false;
    }
  
  }
}
