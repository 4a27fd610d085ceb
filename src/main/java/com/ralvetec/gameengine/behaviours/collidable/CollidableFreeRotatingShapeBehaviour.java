/*
 * Resolves a ball's collision with a shape that the ball itself can turn. On overlap it works out
 * which way the ball's push would rotate the shape. It then keeps publishing a rotate message on
 * the owner while the mover allows that direction and the shape still overlaps the ball. If the
 * turn clears the ball, no collision is reported. Otherwise the contact is recomputed, a position
 * just outside the surface is written to recommendedPosition, and the bounced velocity, plus any
 * spin from a moving shape, is put in Vb.
 */
package com.ralvetec.gameengine.behaviours.collidable;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.mover.MultiStateMoverBehaviour;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.RotationMultiStateShape;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

public class CollidableFreeRotatingShapeBehaviour extends CollidableBehaviour {
  MultiStateMoverBehaviour _mover;
  
  float [] _collisionPoint = new float[2];

  MultiStateMoverBehaviour f_mover;

  public CollidableFreeRotatingShapeBehaviour(BooleanAttribute active, PositionAttribute position, BooleanAttribute movingUp, BooleanAttribute isMoving, MessageDescriptor messageToSendOnCollision, MultiStateMoverBehaviour mover, float bounce, float angularVelocity) {
    super(active, messageToSendOnCollision, bounce, position);
    f_mover = mover;
    _movingUp = movingUp;
    _isMoving = isMoving;
    f_angularVelocity = angularVelocity;
  }
  
  final BooleanAttribute _movingUp;
  final BooleanAttribute _isMoving;
  final float f_angularVelocity;
  public void onInit() {
    super.onInit();
  }

  public void onReset() {
    super.onReset();
  }
  
  /**
   * Static, so these scratch vectors are shared by every instance of the class; their values only
   * mean something within one call.
   */
  static Vector projVel = new Vector();
  static Vector v3 = new Vector();

  /**
   * Returns true only when the ball still overlaps after the shape has turned as far as it can. Vb
   * is zeroed first, so every false result leaves it at zero.
   */
  public boolean checkForCollision(PositionAttribute ballPosition, float ballRadius, Vector ballVelocity, float[] lastKnownGoodPosition, Vector Vb, float[] recommendedPosition, int ballId, boolean detectOnly, BallBehaviour ballBeh) {
    RotationMultiStateShape shape = (RotationMultiStateShape) _owner.shape;
    float o_x = _position.x;
    float o_y = _position.y;
    float x = ballPosition.x;
    float y = ballPosition.y;
  
    Vb.setXY(0,0);
    
    // Bounding-box reject in world coordinates: the shape's edges are offset by the owner
    // position, and an edge that only touches the ball counts as no contact.
    if(x - ballRadius >= shape.right + o_x || x + ballRadius <= shape.left + o_x || y - ballRadius >= shape.bottom + o_y || y + ballRadius <= shape.top + o_y) {
      return false;
    } 
    
    int collisionType = shape.checkForCollision(x, y, ballRadius, o_x, o_y, returnCollisionPoint, surface, Rob);
    if(collisionType != -1)
    {
      // Mapping the surface direction (sx, sy) to (sy, -sx) gives a perpendicular; for example a
      // surface (1, 0) gives (0, -1), which is then normalized and turned to face the ball.
      invSurfacePerpen.setXY(surface.getY(), -surface.getX());
      invSurfacePerpen.normalize(normal);
      
      // make sure normal is pointing at circle center
      if(MathUtil.distance(x, y, returnCollisionPoint[0], returnCollisionPoint[1], 99999f) <
              MathUtil.distance(x, y, returnCollisionPoint[0] + normal.getX(), returnCollisionPoint[1] + normal.getY(), 99999f)  ) {
          // normal is pointing the wrong way
          normal.mul(-1f,normal);
      }
      
      // The normal is flipped only for this projection, so projVel is taken against the
      // inward-facing normal, then flipped back so it again points at the ball center.
      normal.mul(-1f,normal);
      ballVelocity.project(normal, projVel);
      normal.mul(-1f,normal);
      
      // v3 runs from the shape's center of mass, moved to world space by the owner position, to
      // the contact point; its perpendicular is a tangent to the rotation at that point.
      v3.setXY(returnCollisionPoint[0] - (shape.getCenterOfMassX() + o_x), returnCollisionPoint[1] - (shape.getCenterOfMassY() + o_y));
      v3.perpendicular(v3);
      // Direction 1 is the default. 0 is chosen only when projVel runs along that tangent and a
      // unit step along projVel from the contact lands farther from the ball center than the
      // contact itself.
      int pushedRotationDirection = 1;
      if(projVel.isGoingSameDirection(v3)) {
        if(MathUtil.distance(x, y, returnCollisionPoint[0], returnCollisionPoint[1], 99999f) <
                MathUtil.distance(x, y, returnCollisionPoint[0] + projVel.cos(), returnCollisionPoint[1] + projVel.sin(), 99999f)  ) {
          pushedRotationDirection = 0;
        }
      }
      // keep rotating the shape in the pushed direction while it can move and still overlaps the ball
      while(f_mover.canMoveInRotationDirection(pushedRotationDirection) && shape.checkForCollision(x, y, ballRadius, o_x, o_y, returnCollisionPoint, surface, Rob) != -1) {
        _owner.publish(_owner, 120, pushedRotationDirection, 0f, 0f, 0f);
      }
      // A shape turned clear of the ball reports no collision, so the ball keeps its velocity and
      // Vb stays zero.
      if(shape.checkForCollision(x, y, ballRadius, o_x, o_y, returnCollisionPoint, surface, Rob) == -1) {
        return false;
      }
      // The last checkForCollision call refreshed the contact point, surface and Rob, so the
      // normal is rebuilt for the shape's new orientation.
      invSurfacePerpen.setXY(surface.getY(), -surface.getX());
      invSurfacePerpen.normalize(normal);
      
      // make sure normal is pointing at circle center
      if(MathUtil.distance(x, y, returnCollisionPoint[0], returnCollisionPoint[1], 99999f) <
              MathUtil.distance(x, y, returnCollisionPoint[0] + normal.getX(), returnCollisionPoint[1] + normal.getY(), 99999f)  ) {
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
        
      // h is the penetration depth: the radius minus the ball center's distance from the contact
      // along the normal. With radius 10 and distance 7, the ball is moved 3.01 along the normal,
      // and the extra 0.01 leaves it just clear.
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
      // The velocity is reflected only when it points into the surface, as v - (1+bounce)(v·n)n.
      // With bounce 0.5, v (0, 5) and n (0, -1) this gives (0, -2.5).
      if (ballVelocity.getX() * normal.getX() + ballVelocity.getY() * normal.getY() < 0) {
          float DnDi = ballVelocity.dot(normal);
          normal.mul((1+f_bounce) * DnDi, resulting);
          ballVelocity.sub(resulting, resulting);
      }
      

      //Let's take care of the -moving flipper- angular velocity
      Vb.setXY(0,0);
    
      // Unless the contact type is 3, a moving shape adds Rob's perpendicular scaled by
      // f_angularVelocity. It is reversed when moving down with rotation direction 1 or moving up
      // with direction 0.
      if(collisionType != 3 && _isMoving.value) {
        Rob.perpendicular(RobPerpend);
        RobPerpend.mul(f_angularVelocity, Vb);
        
        if((!_movingUp.value && shape.getRotationDirection() == 1) || (_movingUp.value && shape.getRotationDirection() == 0)) {
          Vb.mul(-1f, Vb);
        }
        
        if(collisionType == 2) {
          //Projecting the Vb to the collision normal, so the ball goes only to one direction
          normal.mul(normal.getX()*Vb.getX() + normal.getY()*Vb.getY(), Vb);
        }
      }
      
      // With a still shape Vb is just the bounced velocity; otherwise the spin term is added to
      // it.
      Vb.add(resulting, Vb);

      return true;
    } else {
      return false;
    }
  
  }
}
