package com.ralvetec.gameengine.behaviours.collidable;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.mover.FlipperMultiStateMoverBehaviour;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.FlipperShape;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

/**
 * Collides balls with a flipper shape. While the flipper moves, its swing is added to the ball's
 * outgoing velocity.
 */
public class FlipperBehaviour extends CollidableBehaviour {
	float[] _collisionPoint = new float[2];
	
	final float f_angularVelocity;
	final FlipperMultiStateMoverBehaviour _mover;
	
	public FlipperBehaviour(BooleanAttribute active, PositionAttribute position, BooleanAttribute movingUp, BooleanAttribute isMoving, MessageDescriptor messageToSendOnCollision, float bounce, float angularVelocity, FlipperMultiStateMoverBehaviour mover) {
		super(active,messageToSendOnCollision,bounce,position);
		_movingUp = movingUp;
		_isMoving = isMoving;
		f_angularVelocity = angularVelocity;
		_mover = mover;
	}
		
	BooleanAttribute _movingUp;
	BooleanAttribute _isMoving;
	
	public void onInit() {
        super.onInit();
    }
	
	public void onReset() {
		super.onReset();
	}

	public boolean checkForCollision(PositionAttribute ballPosition, float ballRadius, Vector Vi, float[] lastKnownGoodPosition, Vector Vb, float[] recommendedPosition,int ball,boolean detectOnly,BallBehaviour ballBeh) {		
	  	FlipperShape shape = (FlipperShape) _owner.shape;
		float o_x = _position.x;
		float o_y = _position.y;
		
		float x = ballPosition.x;
		float y = ballPosition.y;
		
		Vb.setXY(0,0);
		
		// Cheap bounding-box test, widened by the ball radius, before the exact shape check.
		if ((x - ballRadius < o_x + shape.right) 
			&& (x + ballRadius > o_x + shape.left)
			&& (y - ballRadius < o_y + shape.bottom)
			&& (y + ballRadius > o_y + shape.top)) 
		{
			// -1 means no contact, 2 a straight edge and 3 a corner, as used below. The call fills
			// returnCollisionPoint, surface and Rob.
			int collisionType = shape.checkForCollision(x,y,ballRadius,o_x,o_y,returnCollisionPoint,surface,Rob);
			if (collisionType != -1) {
				// If we get here then there's a collision
				invSurfacePerpen.setXY(surface.getY(),-surface.getX());
				// If stepping one unit along the normal from the contact point moves away from the
				// ball centre, the normal is flipped to face the ball.
				invSurfacePerpen.normalize(normal);
				
				// The normal needs to point outwards from the surface
				if (MathUtil.distance(x,y,returnCollisionPoint[0],returnCollisionPoint[1],99999.0f)<MathUtil.distance(x,y,returnCollisionPoint[0]+normal.getX(),returnCollisionPoint[1]+normal.getY(),99999.0f))
					normal.mul(-1,normal);
		
				
				// Ball and flipper are rewound together in 0.0025 steps until they separate, then
				// advanced one step to the last touching pose. The surface and contact point are
				// taken there and the mover is restored. x and y keep that pose from here on.
				if (_mover.hasJustMoved()) {
					_mover.prepareForBackingUp();
					// The flipper collision isn't a simple case like that of the block because the reaction of a ball to the flipper changes depending on the angular velocity of the flipper
					// So the only way to do this is to move the ball back and repeatedly check for collisions until we discover where the ball would bounce off with no angular velocity
					// 
					// The ball position hasn't been changed yet, so we can loop
					// We have to alter the flipper's angular velocity as well, so that must be set back as well
					do {
						// Move the ball a little bit back (but we don't save this move)
						x -= Vi.getX()*0.0025f;
						y -= Vi.getY()*0.0025f;
						
						// Move the flipper back with the exact same speed
						if (_mover.hasJustMoved()) {
							_mover.backup(0.0025f);
						}
					} while (shape.checkForCollision(x,y,ballRadius,o_x,o_y,returnCollisionPoint,surface,Rob) != -1);
					
					// The ball is now not in collision with the flipper
					// Reset the data since we don't want the move after all
					x += Vi.getX()*0.0025f;
					y += Vi.getY()*0.0025f;
					
					_mover.backup(-0.0025f);
					// Recalculate surface
					collisionType = shape.checkForCollision(x,y,ballRadius,o_x,o_y,returnCollisionPoint,surface,Rob);
										
					_mover.restoreToBeforeBackup();
				}

				// Recomputed because the surface may have changed during the rewind.
				invSurfacePerpen.setXY(surface.getY(),-surface.getX());
				invSurfacePerpen.normalize(normal);
				
				// The normal needs to point outwards from the surface
				if (MathUtil.distance(x,y,returnCollisionPoint[0],returnCollisionPoint[1],99999.0f)<MathUtil.distance(x,y,returnCollisionPoint[0]+normal.getX(),returnCollisionPoint[1]+normal.getY(),99999.0f))
					normal.mul(-1,normal);
						
				// Calculate the distance of the ball from the surface
				float x1=x,y1=y;
				Vt.setXY(x-returnCollisionPoint[0],y-returnCollisionPoint[1]);
				Vt.project(normal,Vt);
				// Penetration depth. With radius 8 and the centre 5 from the surface along the
				// normal, dt is 3 and the ball is pushed out 3.01.
				float dt = ballRadius - Vt.magnitude();
				x1=(float)(x1+normal.cos()*(dt+0.01));
				y1=(float)(y1+normal.sin()*(dt+0.01));
				
				recommendedPosition[0] = x1;
				recommendedPosition[1] = y1;
	
				// Vi is not modified; the reflected velocity goes into resulting and then into Vb.
				if ((Vi.getX()*normal.getX()+Vi.getY()*normal.getY())<0.0) {
					// Reflect the ball's motion through the normal
					float DnDi = Vi.dot(normal);
					normal.mul((1.0f + f_bounce)*DnDi,resulting);
					Vi.sub(resulting,resulting);
				} else {
					resulting.setXY(Vi);
				}
				
				Vb.setXY(0,0);
				
				// Add in the flipper's own angular velocity, unless the ball hit a corner
				if (collisionType != 3 && _mover.hasJustMoved()) {
					Rob.perpendicular(RobPerpend);
					RobPerpend.mul(2.5f*f_angularVelocity,Vb);
					if ((!_movingUp.value && (shape.getRotationDirection() == 1)) || (_movingUp.value && (shape.getRotationDirection() == 0))) {
						Vb.mul(-1,Vb);
					}

					// If it's a straight line, then the ball must be pushed out along the normal
					if (collisionType == 2) {
						normal.mul(normal.getX()*Vb.getX()+normal.getY()*Vb.getY(),Vb);
					}
					Vb.add(resulting,Vb);
				} else {
					Vb.setXY(resulting);
				}

				if (f_messageToSendOnCollision != null)
			    	f_messageToSendOnCollision.publish(_owner);
	
			    return true;
			}
		}

		return false;
	}
}
