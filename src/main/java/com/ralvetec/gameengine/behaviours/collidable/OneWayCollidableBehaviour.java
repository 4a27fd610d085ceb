/*
 * Makes a shape collide from one side only, tracking each ball separately. A ball that overlaps
 * the shape while moving in the allowed direction is flagged and passes through; while flagged, it
 * keeps passing until it leaves the bounding box or the shape reports no contact. Unflagged balls
 * moving against that direction are pushed out along the surface normal and reflected.
 */
package com.ralvetec.gameengine.behaviours.collidable;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.Shape;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

public class OneWayCollidableBehaviour extends CollidableBehaviour {
	float[] _collisionPoint = new float[2];
	
	Vector projVel = new Vector();
	Vector invNormal = new Vector();
	
	public OneWayCollidableBehaviour(Zone zone,BooleanAttribute active, PositionAttribute position, MessageDescriptor messageToSendOnCollision, float ballBounceFactor, int maxBalls) {
		super(active,messageToSendOnCollision,ballBounceFactor, position);
		_maxBalls = maxBalls;
		// One flag per ball, indexed by the ball argument of checkForCollision, so ball ids must
		// lie in 0..maxBalls-1.
		_ballTracker = new BooleanAttribute[_maxBalls];
		for(int i=0;i<_maxBalls;i++)
		{
			_ballTracker[i] = zone.getNewBooleanAttribute(false);
		}
	}

	final int _maxBalls;
	final BooleanAttribute[] _ballTracker;

	public void onInit() {
        super.onInit();
    }
	
	/**
	 * Clears every ball's pass-through flag.
	 */
	public void onReset() {
		super.onReset();
		for(int i=0;i<_maxBalls;i++)
			_ballTracker[i].value = false;
	}

	public boolean checkForCollision(PositionAttribute ballPosition, float ballRadius, Vector Vi, float[] lastKnownGoodPosition, Vector Vb, float[] recommendedPosition,int ball,boolean detectOnly,BallBehaviour ballBeh) {		
		// When inactive it returns false without clearing Vb or touching the flags.
		if (_active.value) {
			Shape shape = _owner.shape;
			float o_x = _position.x;
			float o_y = _position.y;
			
			float x = ballPosition.x;
			float y = ballPosition.y;
			
			Vb.setXY(0,0);
			
			if ((x - ballRadius < o_x + shape.right) 
				&& (x + ballRadius > o_x + shape.left)
				&& (y - ballRadius < o_y + shape.bottom)
				&& (y + ballRadius > o_y + shape.top)) 
			{
				if (shape.checkForCollision(x,y,ballRadius,o_x,o_y,returnCollisionPoint,surface,Rob) != -1) {
					// If we get here then there's a collision
					invSurfacePerpen.setXY(surface.getY(),-surface.getX());
			
					// When isGoingSameDirection reports false against the surface perpendicular,
					// the ball is in the pass-through direction; it is flagged and no collision is
					// reported.
					if (!Vi.isGoingSameDirection(invSurfacePerpen)) {
						// Means the ball is outside the remit or the edge of this one way and it's in the desired direction
						if (!_ballTracker[ball].value) {
							_ballTracker[ball].value = true;
							}
						return false;
					}
					
					// A ball flagged earlier is still inside the shape after entering from the
					// open side, so it must not bounce on its way out.
					if (_ballTracker[ball].value) {
						return false;
					}
				
					invSurfacePerpen.normalize(normal);
					
					// The normal needs to point outwards from the surface
					if (MathUtil.distance(x,y,returnCollisionPoint[0],returnCollisionPoint[1],99999.0f)<MathUtil.distance(x,y,returnCollisionPoint[0]+normal.getX(),returnCollisionPoint[1]+normal.getY(),99999.0f))
						normal.mul(-1,normal);
							
					// Hack
					// Calculate the distance of the ball from the surface
					float x1=x,y1=y;
					// Pushes the ball out by the remaining overlap along the normal plus 0.01:
					// radius 8 with a projected distance of 5 moves it 3.01.
					Vt.setXY(x-returnCollisionPoint[0],y-returnCollisionPoint[1]);
					Vt.project(normal,Vt);
					float dt = ballRadius - Vt.magnitude();
					x1=(float)(x1+normal.cos()*(dt+0.01));
					y1=(float)(y1+normal.sin()*(dt+0.01));
					
					recommendedPosition[0] = x1;
					recommendedPosition[1] = y1;

					resulting.setXY(Vi);
					// Same reflection as the table: v' = v - (1+b)(v.n)n, applied only when moving
					// into the surface; Vi itself is left unchanged.
					if ((Vi.getX()*normal.getX()+Vi.getY()*normal.getY())<0.0) {
						// Reflect the ball's motion through the normal
						float DnDi = Vi.dot(normal);
						normal.mul((1.0f + f_bounce)*DnDi,resulting);
						Vi.sub(resulting,resulting);
					}
					
					if (f_messageToSendOnCollision != null)
				    	f_messageToSendOnCollision.publish(_owner);
			
				    // Vb carries the reflected velocity, or the incoming velocity when no
				    // reflection applied.
				    Vb.setXY(resulting.getX(),resulting.getY());
				    return true;
				} else {
					// Contact has ended inside the bounding box, so the ball's flag is cleared and
					// the surface is solid again for it.
					if (_ballTracker[ball].value)
						_ballTracker[ball].value = false;
				}
			} else {
				if (_ballTracker[ball].value)
					_ballTracker[ball].value = false;
			}
		}

		return false;
	}
}
