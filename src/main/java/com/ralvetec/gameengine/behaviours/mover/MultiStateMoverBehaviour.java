package com.ralvetec.gameengine.behaviours.mover;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.PhysicsBehaviour;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

public class MultiStateMoverBehaviour extends PhysicsBehaviour {

    float c_timeCount;
    int f_startState;
    int s_totalMovement;
	
    Vector c_Rob = new Vector();
    Vector c_RobPerpend = new Vector();
    
	final int f_minState;
	final int f_maxState;
	final float f_timeToMoveOnePositionUp;
	final float f_timeToMoveOnePositionDown;
	final int f_upMessage;
	final int f_downMessage;
	final byte f_upRotationDirection;
	final boolean f_unrestrained;

	final IntAttribute _position;
	final BooleanAttribute s_isMoving;
	final BooleanAttribute _movingUp;
	final IntAttribute _releasedPosition;
	final PositionAttribute _physicalPosition;

	final IntAttribute _level;
	final float _minTimeStep;
	final MessageDescriptor _msgOnMaxState;
	
	/**
	 * @param physicalPosition The attribute that manages the x and y position of the object.
	 * @param position The attribute that we use for keeping this value as an integer position.
	 * @param isMoving Our attribute that we use to register that the movement is in progress.
	 * @param movingUp The attribute that tells whether we are currently moving up.
	 * @param releasePosition Set to the current position when the up message arrives.
	 * @param minState The lowest value we can wind down to.
	 * @param maxState The highest value we can wind up to.
	 * @param upMessage The message that triggers the wind-up.
	 * @param downMessage The message that triggers the wind-down.
	 * @param unrestrained If true then we move to the position given regardless. If false we stop if we hit the ball.
	 * @param level The level at which we should check for the ball.
	 * @param msgOnMaxState The message we publish when we move up into the top state from below it. May be null.
	 */
	public MultiStateMoverBehaviour(IntAttribute level, PositionAttribute physicalPosition, IntAttribute position, BooleanAttribute isMoving,
			BooleanAttribute movingUp, IntAttribute releasePosition, int minState, int maxState, float timeToMoveOnePositionUp,
			float timeToMoveOnePositionDown, int upMessage, int downMessage, byte rotationDirection, boolean unrestrained,
			float minTimeStep, MessageDescriptor msgOnMaxState) {
		super(1, true);
		f_minState = minState;
		f_maxState = maxState;
		f_timeToMoveOnePositionUp = timeToMoveOnePositionUp;
		f_timeToMoveOnePositionDown = timeToMoveOnePositionDown;
		f_upMessage = upMessage;
		f_downMessage = downMessage;
		f_upRotationDirection = rotationDirection;
		f_unrestrained = unrestrained;

		_position = position;
		s_isMoving = isMoving;
		_movingUp = movingUp;
		_releasedPosition = releasePosition;
		_physicalPosition = physicalPosition;

		_level = level;
		_minTimeStep = minTimeStep;
		_msgOnMaxState = msgOnMaxState;
	}

	public MultiStateMoverBehaviour(IntAttribute level, PositionAttribute physicalPosition, IntAttribute position, BooleanAttribute isMoving,
			BooleanAttribute movingUp, IntAttribute releasePosition, int minState, int maxState, float timeToMoveOnePositionUp,
			float timeToMoveOnePositionDown, int upMessage, int downMessage, byte rotationDirection, boolean unrestrained) {
		// Uses a 0.005 s minimum step and publishes nothing on reaching the top.
		this(level, physicalPosition, position, isMoving, movingUp, releasePosition, minState, maxState, timeToMoveOnePositionUp, timeToMoveOnePositionDown, upMessage, downMessage, rotationDirection, unrestrained, 0.005f, null);
	}
		
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
		subscribe(f_downMessage);
		subscribe(f_upMessage);
	}
	
	public void onInit() {
		super.onInit();
	}
	
	public void onReset() {
		super.onReset();
		_position.reset();
		s_isMoving.reset();
		_movingUp.reset();
		_releasedPosition.reset();
	}
	
	/** Multi-state movers have an integer as their position. */
	public void update(float dt) {
		int currentPos = _position.value;
		boolean movingUp = _movingUp.value;
		float movingTimeThreshold;
        if (movingUp) {
            movingTimeThreshold = f_timeToMoveOnePositionUp;
        }
        else {
            movingTimeThreshold = f_timeToMoveOnePositionDown;			
        }
		// At the end for this direction, clear the counters and drop built-up time, so a later
		// reversal waits a full interval before its first step.
		if (!canMove(movingUp, currentPos)) {
			s_totalMovement = 0;
			s_isMoving.value = false;
			c_timeCount = 0;
		}
		else {
			c_timeCount += dt;
	        // For example, an interval of 0.1 and dt of 0.25 give up to two steps, carrying 0.05
	        // into the next update.
	        while (c_timeCount>movingTimeThreshold) {
	        	int newpos;
	        	if (movingUp) {
	        		newpos = MathUtil.clamp(f_minState,currentPos+1,f_maxState);
	        	}
	        	else {
	        		newpos = MathUtil.clamp(f_minState,currentPos-1,f_maxState);
	        	}
	        	// Only move when the clamped position actually changes.
	        	if (newpos != currentPos) {
					if (!f_unrestrained) {
						// Deal with the possibilities of ball in the way.
						boolean oldIsMoving = s_isMoving.value;
						int oldPos = currentPos;
						// Judged from the position before the step, so it stays true on the step
						// that reaches an end. The next update clears it.
						s_isMoving.value = canMove(movingUp, currentPos);
						_position.value = newpos;
						// The state is set first so the physics check tests the new state. On
						// failure, the time is held at one interval and break skips the subtraction
						// below, so the step is retried on the next update.
						if (!_owner._zone.physics.canIMoveThere(_physicalPosition, _level.value, _owner.shape)) {
							s_isMoving.value = oldIsMoving;
							_position.value = oldPos;
							c_timeCount = movingTimeThreshold;
							break;
						}
					}
					else {
						// No complex stuff, we ignore that there might be balls around.
						s_isMoving.value = canMove(movingUp, currentPos);
						_position.value = newpos;
					}
					// Fires only on the step into the top state. It runs after the ball check, so a
					// blocked step sends nothing.
					if (newpos==f_maxState && currentPos!=f_maxState && _msgOnMaxState!=null) {
						_msgOnMaxState.publish(_owner);
					}
					s_totalMovement += movingUp?1:-1;
					currentPos = newpos;
	        	}		
				c_timeCount -= movingTimeThreshold;
				
	        }
		}

	}

	
	public boolean canMove(boolean movingUp, int currentPos) {
		// Limits are in states. At an end only the opposite direction can move.
		return (movingUp&&currentPos<f_maxState) || (!movingUp&&currentPos>f_minState);
	}
	
	/**
	 * If the asked rotation matches the current direction's rotation, test that direction,
	 * otherwise test the reverse one.
	 */
	public boolean canMoveInRotationDirection(int rotDir) {
		if (getRotationDirection() == rotDir) {
			return canMove(_movingUp.value,_position.value);
		}
		else {
			return canMove(!_movingUp.value,_position.value);
		}
	}
	
	int getRotationDirection() {
		return _movingUp.value ? f_upRotationDirection : (int)((f_upRotationDirection==0)?1:0);
	}

	
	/**
	 * Takes a single step at once in the asked rotation without a ball check, then restores the
	 * direction so the ongoing wind continues as before.
	 */
	void moveInDirection(int rotDir) {
		boolean oldMoveUp = _movingUp.value;
		if (getRotationDirection()!=rotDir) {
			_movingUp.toggle();
		}
		int newpos;
		if (_movingUp.value) {
			newpos = MathUtil.clamp(f_minState,_position.value+1,f_maxState);
		}
		else {
			newpos = MathUtil.clamp(f_minState,_position.value-1,f_maxState);
		}
		if (newpos != _position.value) {
			// Unlike update, this judges from the new position, so it is false once the step lands
			// on an end.
			s_isMoving.value = canMove(_movingUp.value,newpos);
			_position.value = newpos;
			s_totalMovement += _movingUp.value?1:-1;
		}
		_movingUp.value = oldMoveUp;
	}
	
	public float getMaxTimeStep() {
		float f = 1f; // Allow normal rate except if we can actually move. Otherwise, no change.
		if(_timeStepModifierEnabled)
			{
			int currentPos = _position.value;
			boolean movingUp = _movingUp.value;
			// Same test as canMove. At an end the default of 1 is kept.
			if( ( movingUp && currentPos<f_maxState) || (!movingUp && currentPos>f_minState) )
				f = movingUp ?
						(f_timeToMoveOnePositionUp<_minTimeStep ? _minTimeStep : f_timeToMoveOnePositionUp) :
						(f_timeToMoveOnePositionDown<_minTimeStep ? _minTimeStep : f_timeToMoveOnePositionDown);
			}
		return f;
	}

	
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
		super.onMessage(sender, msgId, value1, value2, value3, value4);
		// Tested before the up and down ids, so an up or down message with this id would never
		// reach its branch.
		if (msgId == 120) { // Set rotation direction; value1 holds the direction.
			moveInDirection((int)value1);
		}
		else if (msgId==f_upMessage) {
			_movingUp.value = true;
			// Records where the wind-up began. Clearing the timer makes the first step wait a full
			// interval.
			_releasedPosition.value = _position.value;
			c_timeCount = 0;
			s_totalMovement = 0;
		}
		else if (msgId==f_downMessage) {
			// The release position is kept from the last up message.
			_movingUp.value = false;
			c_timeCount = 0;
			s_totalMovement = 0;
		}
	}

	public boolean isInRectangle(int x, int y, int w, int h) {
		// Returns true if the game object intersects the bounding box described by (x,y,w,h)
		return x < _physicalPosition.x+_owner.shape.right && x+w > _physicalPosition.x+_owner.shape.left &&
			y < _physicalPosition.y+_owner.shape.bottom && y+h > _physicalPosition.y+_owner.shape.top;
	}
	
}
