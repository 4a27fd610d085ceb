/*
 * Models a round spinning obstacle that balls collide with. checkForCollision narrows the test in
 * three steps: an offset bounding box, then a circle-circle test against the spinner circle, then
 * the owner's shape. On a shape hit it pushes the ball out along the surface normal, reflects its
 * velocity with the bounce factor and adds the spin's tangential velocity. On a hub hit it adds
 * grip-scaled rotation to the ball's velocity. Results are written into Vb and
 * recommendedPosition.
 */
package com.ralvetec.gameengine.behaviours.collidable;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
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
     * These scratch vectors are static, so every spinner instance shares them and each call
     * overwrites them before reading.
     */
    static Vector projVel = new Vector();
    static Vector vLinearVel = new Vector();

	public CollidableSpinnerBehaviour(BooleanAttribute active, PositionAttribute position,
			MessageDescriptor messageToSendOnCollision, MultiStateMoverBehaviour mover,
			float bounce, FloatAttribute angularVelocity, float radius, float grip, int offsetX,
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

	@Override
	public boolean isInRectangle(int x, int y, int w, int h) {
		// Box overlap test against a square of side twice the radius, starting at _position.
		return x < _position.x + 2 * _radius && x + w > _position.x && y < _position.y + 2 * _radius
				&& y + h > _position.y;
	}

	@Override
	public boolean checkForCollision(PositionAttribute ballPosition, float radius,
			Vector ballVelocity, float[] lastKnownGoodPosition, Vector Vb, float[] recommendedPosition, int ballId,
			boolean detectOnly, BallBehaviour ballBeh) {

		float x, y, r;
		float o_x, o_y;
		float co_x, co_y;
		// Angular velocity is read once, so one collision uses a single consistent value.
		float angVel = f_angularVelocity.value;

		Shape shape = _owner.shape;

		// o_x/o_y is the offset top-left corner given to the shape test; co_x/co_y is the circle
		// centre, e.g. position (100,50), radius 20, offsets (4,-2) give centre (124,68).
		o_x = _position.x + _offsetX;
		o_y = _position.y + _offsetY;
		co_x = _position.x + _radius + _offsetX;
		co_y = _position.y + _radius + _offsetY;
		x = ballPosition.x;
		y = ballPosition.y;
		r = radius;

		// Vb starts at zero, so the later resulting.add(Vb) contributes nothing.
		Vb.setXY(0, 0);

		// Quick check
		if (x - r < _position.x + 2 * _radius + _offsetX && x + r > _position.x + _offsetX
				&& y - r < _position.y + 2 * _radius + _offsetY && y + r > _position.y + _offsetY) {
			// recommendedPosition is passed to circleCircleCollision, and its entries are then
			// read as the point the tangential spin velocity is computed from.
			if (MathUtil.circleCircleCollision(x, y, r, co_x, co_y, _radius, recommendedPosition)) {
				if (shape != null
						&& shape
						.checkForCollision(x, y, r, o_x, o_y, returnCollisionPoint, surface,
								Rob) != -1) {
					// A tangential velocity vector due to the spinner rotation
					vLinearVel.setXY((recommendedPosition[1] - co_y) * angVel, -(recommendedPosition[0] - co_x)
							* angVel);
					// The normal is the surface direction rotated by a right angle: (x, y) becomes
					// (y, -x).
					normal.setXY(surface.getY(), -surface.getX());
					normal.normalize(normal);

					// Make sure the normal vector faces away from the ball 
					if (MathUtil.distance(x, y, returnCollisionPoint[0], returnCollisionPoint[1], 99999) <
							MathUtil.distance(x, y, returnCollisionPoint[0] + normal.getX(),
									returnCollisionPoint[1] + normal.getY(), 99999)) {
						normal.mul(-1, normal);
					}

					// Project velocity on surface
					vLinearVel.project(normal, projVel);

					// Push ball out of the surface along the normal
					x = ballPosition.x;
					y = ballPosition.y;
					Vt.setXY(x - returnCollisionPoint[0], y - returnCollisionPoint[1]);
					Vt.project(normal, Vt);
					// Penetration depth is the radius minus the ball's distance from the surface
					// along the normal, e.g. r=8 and distance 5 move the ball 3.01; the extra 0.01
					// leaves it just clear.
					float a = r - Vt.magnitude();
					x += (normal.cos() * (a + 0.01));
					y += (normal.sin() * (a + 0.01));
					recommendedPosition[0] = x;
					recommendedPosition[1] = y;

					resulting.setXY(ballVelocity);
					// Reflect only when the ball moves into the surface: v - (1+bounce)(v·n)n;
					// with bounce 0.5 and v·n=-4 the normal component becomes +2.
					if (ballVelocity.getX() * normal.getX() + ballVelocity.getY() * normal.getY() < 0) {
					    float DnDi = ballVelocity.dot(normal);
                        normal.mul((1 + f_bounce) * DnDi, resulting);
                        ballVelocity.sub(resulting, resulting);
                        resulting.add(Vb, resulting);
					}

					// When no reflection happens, resulting still holds the unchanged ball
					// velocity.
					Vb.setXY(resulting.getX(), resulting.getY());

					// Add spin velocity vector
					Vb.add(projVel, Vb);

					return true;
				} else {
					// In detect-only mode the hub check is skipped.
					if (detectOnly) {
						return false;
					}

					// Check if ball is actually hitting the hub of the spinner
					float dist = MathUtil.distance(co_x, co_y, x, y, _radius + 1);
					// The ball's centre lies inside the hub circle, so grip-scaled rotation is
					// added and the ball keeps its current position.
					if (dist < _radius) {
						// Calculate velocity added to the ball due to spinner rotation
						Vb.setXY(ballVelocity.getX() + ((y - co_y) * angVel * _grip),
                                ballVelocity.getY() - ((x - co_x) * angVel * _grip));

						// Keep ball at its current position
						recommendedPosition[0] = x;
						recommendedPosition[1] = y;

						return true;
					} else {
						return false;
					}
				}
			} else {
				// Ball outer hull doesn't collide with spinner outer hull.
				return false;
			}
		} else {
			// No collision with the spinner.
			return false;
		}
	}

}
