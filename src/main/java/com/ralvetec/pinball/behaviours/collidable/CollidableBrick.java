/*
 * Resolves a ball hitting a rectangular brick: a precomputed bounds test, an exact test against
 * the owner's shape, then a push-out position, a bounced velocity and a hit message. Results leave
 * through the caller's objects: recommendedPosition receives the corrected ball center and Vb the
 * new velocity. The scratch vectors belong to each instance and are overwritten on every call.
 */
package com.ralvetec.pinball.behaviours.collidable;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.collidable.CollidableBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.Shape;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

public class CollidableBrick extends CollidableBehaviour {
	float[] _collisionPoint = new float[2];

	final int _heightForBounce = 24;
	final float f_minimumSpeedForHitTrigger;
	final float f_pushback;
	final int _typesToSendCollisionHitOn;
	final IntAttribute _brickType;
	final MessageDescriptor f_msgToSendOnIndestructibleCollision;

	/**
	 * Brick bounds grown by the ball radius on each side, fixed from the position at construction;
	 * position (100, 200), size 48 by 24 and radius 8 give left 92, right 156, top 192, bottom
	 * 232.
	 */
	final float shapeLeft;
	final float shapeTop;
	final float shapeRight;
	final float shapeBottom;

	Vector surfacePerpen = new Vector();
	Vector Rob = new Vector();
	Vector RobPerpend = new Vector();
	float[] result = new float[2];
	Vector projVel = new Vector();
	Vector v3 = new Vector();

	public CollidableBrick(
			BooleanAttribute active,
			PositionAttribute position,
			MessageDescriptor messageToSendOnCollision,
			float minimumSpeedForHitTrigger,
			float bounceFactor,
			float pushback,
			int typesToSendCollisionHitOn,
			IntAttribute brickType,
			MessageDescriptor msgOnIndestructible,
			int brickWidth,
			int brickHeight,
			float ballRadius) {
		super(active, messageToSendOnCollision, bounceFactor, position);

		f_minimumSpeedForHitTrigger = minimumSpeedForHitTrigger;
		f_pushback = pushback;

		_typesToSendCollisionHitOn = typesToSendCollisionHitOn;
		_brickType = brickType;
		f_msgToSendOnIndestructibleCollision = msgOnIndestructible;

		shapeLeft = position.x - ballRadius;
		shapeTop = position.y - ballRadius;
		shapeRight = position.x + brickWidth + ballRadius;
		shapeBottom = position.y + brickHeight + ballRadius;
	}

	public void onInit() {
		super.onInit();
	}

	public void onReset() {
		super.onReset();
	}

	public boolean checkForCollision(
			PositionAttribute ballPosition,
			float ballRadius,
			Vector ballVelocity,
			float[] lastKnownGoodPosition,
			Vector Vb,
			float[] recommendedPosition,
			int ballId,
			boolean detectOnly,
			BallBehaviour ballBeh) {
		if (_active.value == false) {
			return false;
		}

		float x = ballPosition.x;
		float y = ballPosition.y;

		Vb.setXY(0, 0);

		if (x < shapeRight && x > shapeLeft && y < shapeBottom && y > shapeTop) {
			Shape shape = _owner.shape;
			float o_x = _position.x;
			float o_y = _position.y;

			// A return of -1 means no hit; otherwise the shape fills the contact point, surface
			// direction and Rob.
			if (shape.checkForCollision(x, y, ballRadius, o_x, o_y, returnCollisionPoint, surface,
					Rob) != -1) {
				// Detect-only callers get true before the position, velocity or messages are
				// touched.
				if (detectOnly) {
					return true;
				}

				//we've collided - what's our surface normal?
				surfacePerpen.setXY(surface.getY(), -surface.getX());

				surfacePerpen.normalize(normal);

				//we need the surface normal facing away from the circle,
				//so choose the normal which faces the right way.
				if (MathUtil.distance(
						x,
						y,
						returnCollisionPoint[0],
						returnCollisionPoint[1],
						99999) <
					MathUtil.distance(
							x,
							y,
							returnCollisionPoint[0] + normal.getX(),
							returnCollisionPoint[1] + normal.getY(),
							99999)) {
					normal.mul(-1, normal);
				}
				// With the flip just above, this flip and the one after the projection leave the
				// normal pointing from the contact point toward the ball center, which the
				// push-out and bounce rely on.
				normal.mul(-1, normal);

				ballVelocity.project(normal, projVel);
				normal.mul(-1, normal);

				float x1 = x;
				float y1 = y;
				Vt.setXY(x - returnCollisionPoint[0], y - returnCollisionPoint[1]);
				Vt.project(normal, Vt);
				// Depth is the radius minus the ball's distance from the contact along the normal;
				// radius 8 and distance 5 move the ball 3.01 along the normal.
				float dt = ballRadius - Vt.magnitude();
				{
					// push the ball out of the surface along the normal

					x1 += (normal.cos() * (dt + 0.01));
					y1 += (normal.sin() * (dt + 0.01));
				}

				// store recommendation of where to place this on return
				recommendedPosition[0] = x1;
				recommendedPosition[1] = y1;

				resulting.setXY(ballVelocity);

				float dot = ballVelocity.getX() * normal.getX() + ballVelocity.getY() *
						normal.getY();

				// Only a ball moving into the surface is reflected; otherwise resulting keeps the
				// incoming velocity. Example: velocity (0, 10), normal (0, -1), bounce 0.5 give
				// dot -10 and resulting (0, -5).
				if (dot < 0) {
					// resulting = Vel - (dot * (1+f_bounce))*Normal
					float DnDi = ballVelocity.dot(normal);
					normal.mul((1 + f_bounce) * DnDi, resulting);
					ballVelocity.sub(resulting, resulting);

					//only apply the pushback when the hit is near the top of the brick
					if (returnCollisionPoint[1] - o_y < _heightForBounce) {
						// A contact less than _heightForBounce below the top edge adds normal *
						// f_pushback; lower contacts add the unit normal.
						normal.mul(f_pushback, Vb);
					} else {
						Vb.setXY(normal);
					}

					resulting.add(Vb, resulting);
				}

				// Messages go out only for balls whose typeFlag is 1, whether or not the ball was
				// reflected; brickType 0 picks the indestructible message.
				if (ballBeh.typeFlag == 1) {
					if (_brickType.value == 0) {
						f_msgToSendOnIndestructibleCollision.publish(_owner);
					} else {
						f_messageToSendOnCollision.publish(_owner);
					}
				}

				Vb.setXY(
						resulting.getX(),
						resulting.getY());
				return true;
			}
		}

		return false;
	}
}
