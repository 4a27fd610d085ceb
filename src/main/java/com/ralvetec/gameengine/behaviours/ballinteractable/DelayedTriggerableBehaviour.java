/*
 * Fires a message for a ball that has stayed on a trigger area longer than a set delay.
 * isBallOnTrigger tests the ball against the area, shifted by the offsets, using one of five
 * geometric rules chosen by type. The first check that finds a ball on an unoccupied trigger marks
 * it occupied, records that ball's id and starts a wall-clock timer. Later checks of a recorded
 * ball publish once the delay has passed and then drop the id. The occupied flag clears as soon as
 * any checked ball is off the area, and isInRectangle gives matching coarse bounds for each type.
 */
package com.ralvetec.gameengine.behaviours.ballinteractable;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntArrayAttribute;
import com.ralvetec.gameengine.attributes.LongAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.Vector;

public class DelayedTriggerableBehaviour extends BallInteractableBehaviour {

	/**
	 * These are the shape rules for isBallOnTrigger. Any other value never triggers and falls to
	 * false in isInRectangle.
	 */
	public static class Types {
		public static final int CENTER_IN_AREA = 0;
		public static final int WHOLE_OBJECT_IN_AREA = 1;
		public static final int UNIDIRECTIONAL_SEGMENT = 2;
		public static final int INTERSECTION = 3;
		public static final int CENTER_NOT_IN_AREA = 4;
	}

	final MessageDescriptor f_messageToSendOnTrigger;
	final int _type;

	final BooleanAttribute _wasOnTrigger;
	/**
	 * Holds the ids of balls whose timer has started; it is created through the zone from a
	 * two-element array.
	 */
	final IntArrayAttribute _ballsOnTrigger;
	
	final int _offsetX, _offsetY;
	
	/**
	 * The delay in milliseconds, compared against differences of System.currentTimeMillis.
	 */
	final long _delayMS;
	/**
	 * A single timer for the whole behaviour, not one per ball. It holds the millisecond time at
	 * which the trigger became occupied.
	 */
	final LongAttribute _ballTimer;

	/**
	 * Delegates with zero offsets.
	 */
	public DelayedTriggerableBehaviour(Zone zone, BooleanAttribute active,  PositionAttribute position, DimensionAttribute size, MessageDescriptor messageOnTrigger, int type, boolean fireOnEnterOnly,
				BooleanAttribute wasOnTrigger, int delay, LongAttribute ballTimer) {
		
		this(zone, active, position, size, messageOnTrigger, type, fireOnEnterOnly, wasOnTrigger, delay, ballTimer, 0, 0);
	}

	public DelayedTriggerableBehaviour(Zone zone, BooleanAttribute active,  PositionAttribute position, DimensionAttribute size,
				MessageDescriptor messageOnTrigger, int type, boolean fireOnEnterOnly,
				BooleanAttribute wasOnTrigger, int delay, LongAttribute ballTimer, int offsetX, int offsetY) {
		
		// Delegates with the all-types mask.
		this(zone, active, position, size, messageOnTrigger, type, fireOnEnterOnly, wasOnTrigger, delay, ballTimer, offsetX, offsetY, AFFECT_ALL_TYPES);
	}

	public DelayedTriggerableBehaviour(Zone zone, BooleanAttribute active,  PositionAttribute position, DimensionAttribute size, MessageDescriptor messageOnTrigger, int type, boolean fireOnEnterOnly,
				BooleanAttribute wasOnTrigger, int delay, LongAttribute ballTimer, int offsetX, int offsetY, int affectTypes) {
		
		super(active, position, size, affectTypes);
		this.f_messageToSendOnTrigger = messageOnTrigger;
		this._type = type;
		
		this._wasOnTrigger = wasOnTrigger;

		this._ballsOnTrigger = zone.getNewIntArrayAttribute(new int[2], 2);
		this._offsetX = offsetX;
		this._offsetY = offsetY;

		this._delayMS = delay;
		this._ballTimer = ballTimer;
	}

	@Override
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
	}

	@Override
	public void onReset() {
		// A null active attribute means the trigger is always active, as checkForTrigger also
		// assumes.
		if (_active != null) {
			_active.reset();
		}
		_wasOnTrigger.reset();
	}

	@Override
	public void checkForTrigger(GameObject ballObject, PositionAttribute ballPosition, float ballRadius, Vector ballVelocity) {
		if (_active == null || _active.value) {
			if (isBallOnTrigger(ballPosition, ballRadius, ballVelocity)) {
				// Only a ball that steps onto an unoccupied trigger starts the timer and is
				// recorded. Other balls arriving while it is occupied are not added.
				if (!_wasOnTrigger.value) {
					_wasOnTrigger.value = true;
					_ballsOnTrigger.add(ballObject.getId());
					
					// record the start of the timer
					_ballTimer.value = System.currentTimeMillis();
					
				} else if(_ballsOnTrigger.contains(ballObject.getId())) {
					
					// see if the ball is on the trigger long enough
					if((System.currentTimeMillis()-_ballTimer.value) > _delayMS) {
						// Example: with a delay of 500 and the timer started at t=1000, a check at
						// t=1400 does nothing. A check at t=1501 removes the id and publishes with
						// the ball as argument, so later checks of that ball while the trigger
						// stays occupied publish nothing more.
						_ballsOnTrigger.remove(ballObject.getId());
						f_messageToSendOnTrigger.publish(_owner, ballObject);
					}
				}
			} else {
				if (_wasOnTrigger.value) {
					// Clearing the flag lets the next check that finds a ball on the area restart
					// the timer.
					_wasOnTrigger.value = false;
				}
			}
		}
	}

	private boolean isBallOnTrigger(PositionAttribute ballPosition, float ballRadius, Vector ballVelocity) {
		// The trigger area is shifted by the offsets, unlike the base-class box.
		float x = _position.x+_offsetX;
		float y = _position.y+_offsetY;
		float w = _size.width;
		float h = _size.height;

		float bx = ballPosition.x;
		float by = ballPosition.y;

		if (_type == Types.CENTER_IN_AREA && bx >= x
                && bx <= x + w && by >= y && by <= y + h) {
			return true;
		} else if (_type == Types.CENTER_NOT_IN_AREA && (bx < x
                || bx > x + w || by < y || by > y + h)) {
			return true;
		} else if (_type == Types.WHOLE_OBJECT_IN_AREA && bx - ballRadius >= x
                && bx + ballRadius <= x + w
                && by - ballRadius >= y
                && by + ballRadius <= y + h) {
			return true;
		} else if (_type == Types.UNIDIRECTIONAL_SEGMENT) {
			// A cheap box test against the offset area comes first; only after it passes is the
			// owner's shape asked for the colliding geometry.
			if (bx - ballRadius < x + w && bx + ballRadius > x
                    && by - ballRadius < y + h && by + ballRadius > y) {
				int collisedGeo = _owner.shape.checkForCollision(bx, by,
						ballRadius, x, y);
				if (collisedGeo != -1) {
					float[] segment = _owner.shape.getGeo(collisedGeo);
					// The vector built from the segment's coordinate differences is perpendicular
					// to the segment when its values are two end points, so only a ball heading
					// toward one side triggers.
					if (ballVelocity.isGoingSameDirection(segment[3]
							- segment[1], -(segment[2] - segment[0]))) {
						return true;
					}
				}
			}
		} else if (_type == Types.INTERSECTION) {
			if (bx - ballRadius < x + w && bx + ballRadius > x
                    && by - ballRadius < y + h && by + ballRadius > y) {
				return _owner.shape.checkForCollision(bx, by, ballRadius, x, y) != -1;
			}
		}
		return false;
	}

	@Override
	public boolean isInRectangle(int x, int y, int w, int h) {
		float myX = _position.x+_offsetX;
		float myY = _position.y+_offsetY;
		
		// Both area-based types use the offset box itself.
		if (_type == Types.CENTER_IN_AREA) {
			return (x < _size.width+myX
                    && x + w > myX
                    && y < _size.height+myY
                    && y + h > myY);
		} else if (_type == Types.CENTER_NOT_IN_AREA) {
			// the trigger area is everything outside the bounds
			return true;
		} else if (_type == Types.WHOLE_OBJECT_IN_AREA) {
			return (x < _size.width+myX
                    && x + w > myX
                    && y < _size.height+myY
                    && y + h > myY);
		} else if (_type == Types.UNIDIRECTIONAL_SEGMENT) {
			// Segment-based types use the owner's shape extents shifted by the offset position,
			// because the shape, not the size, defines where they can be hit.
			return (x < _owner.shape.right+myX
                    && x + w > _owner.shape.left+myX
                    && y < _owner.shape.bottom+myY
                    && y + h > _owner.shape.top+myY);
			
		} else if (_type == Types.INTERSECTION) {
			return (x < _owner.shape.right+myX
                    && x + w > _owner.shape.left+myX
                    && y < _owner.shape.bottom+myY
                    && y + h > _owner.shape.top+myY);
		}
		else {
			return false;
		}
	}

	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
	}

	@Override
	public void update(float dt) {
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	public BooleanAttribute getActiveAttribute() {
		return _active;
	}
}
