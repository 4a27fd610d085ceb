package com.ralvetec.gameengine.behaviours.mover;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.PhysicsBehaviour;

/**
 * The difference between this and MultiStateAutoMoverBehaviour is that we define the full distance to move as a standard
 * movement and we always spend that long to move that way.
 */
public class FlipperMultiStateMoverBehaviour extends PhysicsBehaviour {
	/**
	 * True only for an update whose timer ended strictly between the two ends. It is cleared again
	 * at the start of every update.
	 */
	boolean _hasJustMoved = false;
	public boolean hasJustMoved() { return _hasJustMoved; }

	final float _maxPosition;
	final int f_minState;
	final int f_maxState;
	// The time to move one whole position up.
	final float f_timeToMoveOnePositionUp;
	final int f_upMessage;
	final int f_downMessage;

	final IntAttribute _position;
	final BooleanAttribute s_isMoving;
	final BooleanAttribute _movingUp;
	final PositionAttribute _physicalPosition;

	final MessageDescriptor _msgOnMaxState;
	final FloatAttribute _timedPosition;
	final FloatAttribute _backupValue;

	public FlipperMultiStateMoverBehaviour(IntAttribute level, PositionAttribute physicalPosition, IntAttribute position, BooleanAttribute isMoving,
			BooleanAttribute movingUp, IntAttribute releasePosition, int minState, int maxState, float timeToMoveOnePositionUp,
			int upMessage, int downMessage, MessageDescriptor msgOnMaxState,
			FloatAttribute timedPosition, FloatAttribute backupValue) {
		super(1, true);
		// Full travel is measured in seconds. For example, states 0 to 4 at 0.1 s each give 0.4 s
		// from bottom to top.
		_maxPosition = (maxState - minState) * timeToMoveOnePositionUp;
		f_minState = minState;
		f_maxState = maxState;
		f_timeToMoveOnePositionUp = timeToMoveOnePositionUp;
		f_upMessage = upMessage;
		f_downMessage = downMessage;

		_position = position;
		s_isMoving = isMoving;
		_movingUp = movingUp;
		_physicalPosition = physicalPosition;

		_msgOnMaxState = msgOnMaxState;
		_timedPosition = timedPosition;
		_backupValue = backupValue;

	}

	public void onAdd(GameObject owner) {
		super.onAdd(owner);
		subscribe(f_downMessage);
		subscribe(f_upMessage);
	}

	public void onReset() {
		super.onReset();
		_position.reset();
		s_isMoving.reset();
		_movingUp.reset();
		_backupValue.reset();
		_hasJustMoved = false;

		_timedPosition.reset();
	}

	/**
	 *  Multi-state movers have an integer as their position.
	 */
	public void update(float dt) {
		boolean movingUp = _movingUp.value;
		_hasJustMoved = false; // Assume until proved otherwise.
		// Update the timer in the current direction of movement.
		if(movingUp)
			_timedPosition.value += dt;
		else
			_timedPosition.value -= dt;

		// If we are between the start and end states, we're moving.
		if(_timedPosition.value > 0 && _timedPosition.value < _maxPosition)
			{
			s_isMoving.value = true;
			_hasJustMoved = true;
			}
		else
			{
			// Any timer value outside the open range counts as stopped.
			s_isMoving.value = false;

			// Make sure we haven't moved beyond the point we're allowed to.
			if(_timedPosition.value <= 0)
				_timedPosition.value = 0;
			else _timedPosition.value = _maxPosition;
			}

		// Update the position attribute for the rest of the world.
		_position.value = (int) ( f_minState + (f_maxState - f_minState) * ( _timedPosition.value / _maxPosition) );

	}

	/**
	 * @return True if we are moving up and are short of the top or we are moving down and are short of the bottom.
	 */
	public boolean canMove(boolean movingUp, float currentPos) {
		// Works on the timer in seconds, not on states.
		return (movingUp&&currentPos<_maxPosition) || (!movingUp&&currentPos>0);
	}

	public void backup(float dt)
		{
		// A negative dt moves the timer against the current direction by the same amount.
		update(-dt);
		}
	/** Store the data as it currently is. */
	public void prepareForBackingUp()
		{ _backupValue.value = this._timedPosition.value; }
	/** Put the stored value back in the timed position variable and also update the plain old
	 * position attribute. */
	public void restoreToBeforeBackup()
		{
		_timedPosition.value = _backupValue.value;
		// Uses the same mapping as update. For example, a timer of 0.3 out of 0.4 with maxState 4
		// gives 3, and 0.39 also gives 3 because the cast truncates.
		_position.value = (int) ( f_minState + (f_maxState - f_minState) * ( _timedPosition.value / _maxPosition) );
		}

	public float getMaxTimeStep() {
		return 1.0f;
	}


	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
		super.onMessage(sender, msgId, value1, value2, value3, value4);
		if (msgId == f_upMessage) {
			// Only the direction changes here. The timer stays where it is, so a reversal
			// mid-travel takes as long to return as was spent going out.
			_movingUp.value = true;
		}
		else if (msgId == f_downMessage) {
			_movingUp.value = false;
		}
	}

	public boolean isInRectangle(int x, int y, int w, int h) {
		// Returns true if the game object intersects the bounding box described by (x,y,w,h)
		return x < _physicalPosition.x+_owner.shape.right && x+w > _physicalPosition.x+_owner.shape.left &&
				y < _physicalPosition.y+_owner.shape.bottom && y+h > _physicalPosition.y+_owner.shape.top;
	}

}
