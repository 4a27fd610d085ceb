/*
 * Pulls balls toward a circular area and can report a capture once a ball gets close to its
 * center. Adding the behaviour registers it as an updatable in the owner's zone, so each update
 * stores the frame time that checkForTrigger uses to scale the slowdown. checkForTrigger runs a
 * box test, then a circle overlap test, and then either publishes the capture message or bends the
 * ball's velocity toward the center.
 */
package com.ralvetec.pinball.behaviours.collidable;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.ballinteractable.BallInteractableBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

public class AttractorBehaviour extends BallInteractableBehaviour {
	/**
	 * Scratch vector shared by every attractor; it holds the pull only within one checkForTrigger
	 * call.
	 */
	static Vector vBallToCenter = new Vector();

	float[] _collisionPoint = new float[2];

	final float _radius;
	final int _offsetX;
	final int _offsetY;
	final float _strenght;
	final float[] _results;
	final int _captureRadius;

	final MessageDescriptor _msgOnCapture;
	/**
	 * Stays 0 until the first update; at 0 the slowdown below is 0, so the ball is only pulled.
	 */
	float _lastDt;

	public AttractorBehaviour(
			BooleanAttribute active,
			PositionAttribute position,
			MessageDescriptor messageToSendOnCollision,
			float radius,
			int offsetX,
			int offsetY,
			float strength,
			int captureRadius,
			MessageDescriptor msgOnCapture,
			int affectTypes) {
		super(active, position, null, affectTypes);

		_radius = radius;
		_offsetX = offsetX;
		_offsetY = offsetY;
		_strenght = strength;
		_results = new float[2];
		_captureRadius = captureRadius;
		_msgOnCapture = msgOnCapture;
	}

	@Override public void onInit() {
		super.onInit();
	}

	@Override public void onAdd(GameObject owner) {
		super.onAdd(owner);

		_owner._zone.addUpdatable(this);
	}

	@Override public void onReset() {
		super.onReset();
	}

	@Override public void update(float dt) {
		super.update(dt);
		_lastDt = dt;
	}

	/**
	 * Overlap between the given rectangle and the square of side 2 * _radius centered on
	 * _position.
	 */
	@Override public boolean isInRectangle(int x, int y, int w, int h) {
		return x < _position.x + _radius
				&& x + w > _position.x - _radius
				&& y < _position.y + _radius
				&& y + h > _position.y - _radius;
	}

	@Override public void checkForTrigger(
			GameObject ballObject,
			PositionAttribute ballPosition,
			float ballRadius,
			Vector ballVelocity) {
		float co_x = _position.x;
		float co_y = _position.y;
		float x = ballPosition.x;
		float y = ballPosition.y;

		if (_active.value && x - ballRadius < _position.x + _radius &&
			x + ballRadius > _position.x - _radius &&
			y - ballRadius < _position.y + _radius &&
			y + ballRadius > _position.y - _radius &&
			MathUtil.circleCircleCollision(x, y, ballRadius, co_x, co_y, _radius, _results)) {
			float dist = MathUtil.distance(co_x, co_y, x, y, _radius + 1);

			// The capture test comes first, so a ball inside the capture radius is not pulled
			// while a capture message exists; without one it falls through to the pull.
			if (dist < _captureRadius && _msgOnCapture != null) {
				_msgOnCapture.publish(_owner, ballObject);
			} else if (dist < _radius) {
				vBallToCenter.setXY(co_x - x, co_y - y);

				float distToCenter = vBallToCenter.magnitude();
				float str = 50f;

				vBallToCenter.normalize(vBallToCenter);
				vBallToCenter.mul(str, vBallToCenter);

				// slow the ball down more the closer it gets to the center
				float slowdown = distToCenter > _lastDt * 20f ? _lastDt * 20f / distToCenter : 1f;

				// Example: lastDt 0.016 gives a limit of 0.32; at 32 units out the slowdown is
				// 0.01, so 99 percent of the velocity remains before a push of length 50 toward
				// the center is added, and within 0.32 units the old velocity is dropped.
				ballVelocity.mul(1.f - slowdown, ballVelocity);
				ballVelocity.add(vBallToCenter, ballVelocity);
			}
		}
	}
}
