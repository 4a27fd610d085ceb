package com.ralvetec.gameengine.behaviours.mover;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.physics.PhysicsBehaviour;
import com.ralvetec.utils.MathUtil;

public class MultiStateAutoMoverBehaviour extends PhysicsBehaviour {

    float c_timeCount;
    int f_startState;
    int s_totalMovement;

	final int f_minState;
	final int f_maxState;
	final float f_timeToMoveOnePositionUp;
	final float f_timeToMoveOnePositionDown;
	final byte f_upRotationDirection;
	final boolean f_unrestrained;

	final IntAttribute _position;
	final BooleanAttribute _movingUp;
	final IntAttribute _releasedPosition;
	final PositionAttribute _physicalPosition;

	final IntAttribute _level;
	final float _minTimeStep;
	final MessageDescriptor _msgOnMaxState;
	final BooleanAttribute _active;
	
	/**
	 * @param physicalPosition The attribute that manages the x and y position of the object.
	 * @param position The attribute that we use for keeping this value as an integer position.
	 * @param movingUp The attribute that tells whether we are currently moving up.
	 * @param minState The lowest value we can wind down to.
	 * @param maxState The highest value we can wind up to.
	 * @param unrestrained If true then we move to the position given regardless. If false we stop if we hit the ball.
	 * @param level The level at which we should check for the ball.
	 * @param active Only while this is true do we move.
	 */
	public MultiStateAutoMoverBehaviour(IntAttribute level, PositionAttribute physicalPosition, IntAttribute position,
			BooleanAttribute isMoving, BooleanAttribute movingUp, IntAttribute releasePosition, int minState,
			int maxState, float timeToMoveOnePositionUp,
			float timeToMoveOnePositionDown, 
			byte rotationDirection, boolean unrestrained,
			float minTimeStep, MessageDescriptor msgOnMaxState,
			BooleanAttribute active) {
		super(1, true);
		f_minState = minState;
		f_maxState = maxState;
		f_timeToMoveOnePositionUp = timeToMoveOnePositionUp;
		f_timeToMoveOnePositionDown = timeToMoveOnePositionDown;
		f_upRotationDirection = rotationDirection;
		f_unrestrained = unrestrained;

		_position = position;
		_movingUp = movingUp;
		_releasedPosition = releasePosition;
		_physicalPosition = physicalPosition;

		_level = level;
		_minTimeStep = minTimeStep;
		_msgOnMaxState = msgOnMaxState;
		_active = active;
	}
	
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
	}
	
	public void onInit() {
		super.onInit();
	}
	
	public void onReset() {
		super.onReset();
		_position.reset();
		_movingUp.reset();
		_releasedPosition.reset();
	}
	
	/** Multi-state movers have an integer as their position. */
	public void update(float dt) {
		// While inactive the time counter does not advance, so no steps build up.
		if(_active.value) { // Are we in an operational state?
		int currentPos = _position.value;
		boolean movingUp = _movingUp.value;
		// Direction is read once per update. A turnaround inside the loop only takes effect on the
		// next update, so the remaining whole intervals this update are spent without moving.
		float movingTimeThreshold;
        if (movingUp) {
            movingTimeThreshold = f_timeToMoveOnePositionUp;
        }
        else {
            movingTimeThreshold = f_timeToMoveOnePositionDown;			
        }
		c_timeCount += dt;
        // One state per full interval, with the leftover carried. An interval of 0.1 and dt of
        // 0.25 give two steps and keep 0.05.
        while (c_timeCount>movingTimeThreshold) {
        	int newpos;
        	if (movingUp) {
        		newpos = MathUtil.clamp(f_minState,currentPos+1,f_maxState);
        	}
        	else {
        		newpos = MathUtil.clamp(f_minState,currentPos-1,f_maxState);
        	}
        	if (newpos != currentPos) {
				if (!f_unrestrained) {
					int oldPos = currentPos;
					_position.value = newpos;
					// The position is set first so the physics check sees the new state. On
					// failure, the time is held at one interval and break skips the subtraction
					// below, so the step is retried next update.
					if (!_owner._zone.physics.canIMoveThere(_physicalPosition, _level.value, _owner.shape)) {
						_position.value = oldPos;
						c_timeCount = movingTimeThreshold;
						break;
					}
				}
				else {
					_position.value = newpos;
				}
				// Net signed count of steps taken.
				s_totalMovement += movingUp?1:-1;
				currentPos = newpos;
        	}
			// Turn around at either end.
			if (currentPos==f_maxState && movingUp) {
				_movingUp.value=false;
			}
			else if (currentPos==f_minState && !movingUp) {
				_movingUp.value=true;
			}
        	c_timeCount -= movingTimeThreshold;
        }
        
        
	}
	}
	
	int getRotationDirection() {
		// Down uses the opposite of the up direction. An up value of 0 gives 1, and any other up
		// value gives 0.
		return _movingUp.value ? f_upRotationDirection : (int)((f_upRotationDirection==0)?1:0);
	}

	public float getMaxTimeStep() {
		// With the modifier on, the step is the time for one state in the current direction, but
		// never below _minTimeStep. For example, 0.002 becomes 0.005 when the minimum is 0.005.
		return 	(!_timeStepModifierEnabled)?1f:_movingUp.value ?
			(f_timeToMoveOnePositionUp<_minTimeStep?_minTimeStep:f_timeToMoveOnePositionUp):
			(f_timeToMoveOnePositionDown<_minTimeStep?_minTimeStep:f_timeToMoveOnePositionDown);
	}

	
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
		super.onMessage(sender, msgId, value1, value2, value3, value4);
	}

	public boolean isInRectangle(int x, int y, int w, int h) {
		// Returns true if the game object intersects the bounding box described by (x,y,w,h)
		return x < _physicalPosition.x+_owner.shape.right && x+w > _physicalPosition.x+_owner.shape.left &&
			y < _physicalPosition.y+_owner.shape.bottom && y+h > _physicalPosition.y+_owner.shape.top;
	}
	
}
