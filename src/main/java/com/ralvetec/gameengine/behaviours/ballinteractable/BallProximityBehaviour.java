/*
 * Publishes one message when the square around a ball first overlaps the area given by position
 * and size, and another when it stops overlapping. Each message therefore fires once per enter or
 * leave rather than on every check. A single flag tracks the state, and reset clears it.
 */
package com.ralvetec.gameengine.behaviours.ballinteractable;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.utils.Vector;

public class BallProximityBehaviour extends BallInteractableBehaviour {

	final MessageDescriptor _msgOnBallAway;
	final MessageDescriptor _msgOnBallClose;

	/**
	 * One flag is shared by every ball checked; it is not kept per ball.
	 */
	boolean _isBallClose;

	public BallProximityBehaviour(BooleanAttribute active, PositionAttribute position, DimensionAttribute size, MessageDescriptor onBallClose, MessageDescriptor onBallAway) {
		super(active, position, size, AFFECT_ALL_TYPES);
		this._msgOnBallAway = onBallAway;
		this._msgOnBallClose = onBallClose;
		_isBallClose = false;
	}

	@Override
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void onReset() {
		super.onReset();
		_isBallClose = false;
	}
	
	@Override
	public void update(float dt) {

	}

	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {

	}

	@Override
	public void checkForTrigger(GameObject ballObject, PositionAttribute ballPosition, float ballRadius, Vector ballVelocity) {
		// The test uses inclusive bounds and the ball's square of side 2*radius, so touching the
		// edge counts as close. Example: for an area spanning x 0..50, a ball at x 55 with radius
		// 5 reaches 50 and counts.
		if (ballPosition.x + ballRadius >= _position.x
                && ballPosition.x - ballRadius <= _position.x + _size.width
                && ballPosition.y + ballRadius >= _position.y
                && ballPosition.y - ballRadius <= _position.y + _size.height) {
			if (!_isBallClose) {
				_isBallClose = true;
				_msgOnBallClose.publish(_owner);
			}
		} else if (_isBallClose) {
			_isBallClose = false;
			_msgOnBallAway.publish(_owner);
		}
	}
}
