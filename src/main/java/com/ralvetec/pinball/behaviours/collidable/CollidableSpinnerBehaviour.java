/*
 * Collides a ball with a spinning round piece whose rotation rate is read from a float attribute
 * on each call. checkForCollision tests the ball against the square and circle around the spinner,
 * then against the owner's shape for an exact hit, which bounces the ball and adds the spinner's
 * motion along the contact normal. With no shape, or when the shape misses, a ball whose center
 * lies inside the circle gets a sideways push from the rotation, scaled by grip.
 */
package com.ralvetec.pinball.behaviours.collidable;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.collidable.CollidableBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.mover.MultiStateMoverBehaviour;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.shapes.Shape;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

public class CollidableSpinnerBehaviour extends CollidableBehaviour {
	float[] _collisionPoint = new float[2];

	final FloatAttribute f_angularVelocity;
	final float _radius;
	final float _grip;
	final int _offsetX;
	final int _offsetY;

	/**
	 * Scratch vectors shared by every spinner and overwritten on each call.
	 */
	static Vector projVel = new Vector();
	static Vector vLinearVel = new Vector();

	public CollidableSpinnerBehaviour(
			BooleanAttribute active,
			PositionAttribute position,
			MessageDescriptor messageToSendOnCollision,
			MultiStateMoverBehaviour mover,
			float bounce,
			FloatAttribute angularVelocity,
			float radius,
			float grip,
			int offsetX,
			int offsetY) {
		super(active, messageToSendOnCollision, bounce, position);

		f_angularVelocity = angularVelocity;
		_radius = radius;
		_grip = grip;
		_offsetX = offsetX;
		_offsetY = offsetY;
	}

	public void onInit() {
		super.onInit();
	}

	public void onReset() {
		super.onReset();
	}

	/**
	 * Overlap with the square from _position to _position + 2 * _radius; unlike checkForCollision,
	 * it does not add the offsets.
	 */
	public boolean isInRectangle(int x, int y, int w, int h) {
		return x < _position.x + _radius * 2 &&
				x + w > _position.x &&
				y < _position.y + _radius * 2 &&
				y + h > _position.y;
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
		Shape shape = _owner.shape;
		// _position is the top-left corner of the spinner's square: o_x, o_y place the shape, and
		// co_x, co_y the circle center one radius in.
		float o_x = _position.x + _offsetX;
		float o_y = _position.y + _offsetY;
		float co_x = _position.x + _radius + _offsetX;
		float co_y = _position.y + _radius + _offsetY;

		float x = ballPosition.x;
		float y = ballPosition.y;

		float angVel = f_angularVelocity.value;

		Vb.setXY(0, 0);

		// recommendedPosition is passed as the circle test's result array, and the shape branch
		// reads those two values as the point where the rotation velocity is taken.
		if (x - ballRadius < _position.x + _radius * 2 + _offsetX &&
			x + ballRadius > _position.x + _offsetX &&
			y - ballRadius < _position.y + _radius * 2 + _offsetY &&
			y + ballRadius > _position.y + _offsetY &&
			MathUtil.circleCircleCollision(x, y, ballRadius, co_x, co_y, _radius, recommendedPosition)) {
			// we've collided with the bounding circle! now, is there a
			//shape to check for collisions against?
			if (shape != null) {
				// On a hit, the rotation velocity is the offset of that point from the center,
				// turned a quarter turn and scaled by angVel; offset (10, 0) with angVel 2 gives
				// (0, -20).
				if (shape.checkForCollision(x, y, ballRadius, o_x, o_y, returnCollisionPoint,
						surface,
						Rob) != -1) {
					// we've collided - calculate surface normal
					//linear velocity of the spinner at the contact point, from its rotation around the center
					vLinearVel.setXY(
							(recommendedPosition[1] - co_y) * (angVel),
							-(recommendedPosition[0] - co_x) * (angVel));

					normal.setXY(surface.getY(), -surface.getX());
					normal.normalize(normal);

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
					// After the flip above, the normal points from the contact toward the ball;
					// only the part of the spinner's motion along it reaches the ball.
					vLinearVel.project(normal, projVel);

					float x1 = x;
					float y1 = y;
					Vt.setXY(x - returnCollisionPoint[0], y - returnCollisionPoint[1]);
					Vt.project(normal, Vt);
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

					if (dot < 0) {
						// resulting = Vel - (dot * (1+f_bounce))*Normal
						float DnDi = ballVelocity.dot(normal);
						normal.mul((1 + f_bounce) * DnDi, resulting);
						ballVelocity.sub(resulting, resulting);

						resulting.add(Vb, resulting);
					}
					Vb.setXY(
							resulting.getX(),
							resulting.getY());
					// The spinner's motion along the normal is added whether or not the ball was
					// reflected.
					Vb.add(projVel, Vb);
					return true;
				}
			}//END IF COLLIDABLE SHAPE

			// Reached with no shape or a shape miss; in detect-only mode this path reports no
			// collision and leaves Vb at zero.
			if (detectOnly) {
				return false;
			}

			float dist = MathUtil.distance(co_x, co_y, x, y, _radius + 1);
			// The ball keeps its position and gains the rotation push; offset (10, 0), angVel 2
			// and grip 0.5 subtract 10 from the y velocity.
			if (dist < _radius) {
				Vb.setXY(
						ballVelocity.getX() + (y - co_y) * (angVel) * _grip,
						ballVelocity.getY() - (x - co_x) * (angVel) * _grip);

				recommendedPosition[0] = x;
				recommendedPosition[1] = y;

				return true;
			}
		} //END IF COLLIDABLE BOUNDING CIRCLE
		return false;
	}
}
