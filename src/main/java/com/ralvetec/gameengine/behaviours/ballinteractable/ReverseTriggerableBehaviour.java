/*
 * Publishes a message when balls leave an area rather than when they enter it. checkForTrigger
 * marks the zone as entered while isBallInZone, using the rule chosen by type, finds a ball
 * inside. When a checked ball is outside, the message fires if the zone is then empty. In
 * leave-only mode, a list of the ids inside is kept, and the message fires only once the last
 * tracked ball has left after the zone was entered; otherwise every check of a ball outside
 * publishes.
 */
package com.ralvetec.gameengine.behaviours.ballinteractable;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntArrayAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.Vector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ReverseTriggerableBehaviour extends BallInteractableBehaviour
{

	public static class Types
	{
		public static final int CENTER_IN_AREA = 0;
		public static final int WHOLE_OBJECT_IN_AREA = 1;
		public static final int UNIDIRECTIONAL_SEGMENT = 2;
		public static final int INTERSECTION = 3;
	}

	final MessageDescriptor f_messageToSendOnTrigger;
	final int _type;

	/**
	 * Set from the constructor's fireOnEnterOnly argument; when true, ball ids are tracked one by
	 * one.
	 */
	final boolean f_fireOnLeaveOnly;
	final BooleanAttribute _wasInZone;
	final IntArrayAttribute _ballsInZone;

	public ReverseTriggerableBehaviour(Zone zone, BooleanAttribute active, PositionAttribute position, DimensionAttribute size, MessageDescriptor messageOnTrigger, int type,
			boolean fireOnEnterOnly, BooleanAttribute wasOnTrigger)
	{
		super(active, position, size, AFFECT_ALL_TYPES);
		this.f_messageToSendOnTrigger = messageOnTrigger;
		this._type = type;
		this.f_fireOnLeaveOnly = fireOnEnterOnly;
		this._wasInZone = wasOnTrigger;

		// The id list exists only in leave-only mode. Otherwise the null list makes the zone count
		// as empty on every outside check.
		if (f_fireOnLeaveOnly)
		{
			this._ballsInZone = zone.getNewIntArrayAttribute(new int[2], 2);
		}
		else
		{
			_ballsInZone = null;
		}
	}

	@Override
	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);
	}

	@Override
	public void onReset()
	{
		if (_active != null)
		{
			_active.reset();
		}
		_wasInZone.reset();
	}

	@Override
	public void checkForTrigger(GameObject ballObject, PositionAttribute ballPosition, float ballRadius, Vector ballVelocity)
	{
		if (_active == null || _active.value)
		{
			if (isBallInZone(ballPosition, ballRadius, ballVelocity))
			{
				// Set on every inside check, so it stays true while any ball is in.
				_wasInZone.value = true;
				if (_ballsInZone != null)
				{
					_ballsInZone.add(ballObject.getId());
				}
			}
			else
			{
				if (_ballsInZone != null)
				{
					_ballsInZone.remove(ballObject.getId());
				}
				// Example in leave-only mode: balls 1 and 2 are inside. When ball 1 leaves, the
				// list still holds 2, so nothing fires. When ball 2 leaves, the list empties, the
				// message fires once with ball 2 and the flag clears, so further outside checks
				// stay silent.
				if (_ballsInZone == null || _ballsInZone.isEmpty())
				{
					// Outside leave-only mode, this publishes on each outside check, whether or
					// not a ball was ever inside.
					if ((!f_fireOnLeaveOnly) || (f_fireOnLeaveOnly && _wasInZone.value))
					{
						f_messageToSendOnTrigger.publish(_owner, ballObject);
					}
					_wasInZone.value = false;
				}
			}
		}
	}

	private boolean isBallInZone(PositionAttribute ballPosition, float ballRadius, Vector ballVelocity)
	{
		float x = _position.x;
		float y = _position.y;
		float w = _size.width;
		float h = _size.height;

		float bx = ballPosition.x;
		float by = ballPosition.y;

		if (_type == Types.CENTER_IN_AREA && bx >= x && bx <= x + w && by >= y && by <= y + h)
		{
			return true;
		}
		else if (_type == Types.WHOLE_OBJECT_IN_AREA && bx - ballRadius >= x && bx + ballRadius <= x + w && by - ballRadius >= y && by + ballRadius <= y + h)
		{
			return true;
		}
		else if (_type == Types.UNIDIRECTIONAL_SEGMENT)
		{
			// No box test comes first; the shape is queried directly at the area's position.
			int collisedGeo = _owner.shape.checkForCollision(bx, by, ballRadius, x, y);
			if (collisedGeo != -1)
			{
				float[] segment = _owner.shape.getGeo(collisedGeo);
				// Only a ball heading toward one side of the hit geometry counts as inside, which
				// gives a one-way line.
				if (ballVelocity.isGoingSameDirection(segment[3] - segment[1], -(segment[2] - segment[0])))
				{
					return true;
				}
			}
		}
		else if (_type == Types.INTERSECTION)
		{
			return _owner.shape.checkForCollision(bx, by, ballRadius, x, y) != -1;
		}
		return false;
	}

	@Override
	public boolean isInRectangle(int x, int y, int w, int h)
	{
		if (_type == Types.CENTER_IN_AREA)
		{
			return (x < _position.x + _size.width && x + w > _position.x && y < _position.y + _size.height && y + h > _position.y);
		}
		else if (_type == Types.WHOLE_OBJECT_IN_AREA)
		{
			return (x < _position.x + _size.width && x + w > _position.x && y < _position.y + _size.height && y + h > _position.y);
		}
		else if (_type == Types.WHOLE_OBJECT_IN_AREA)
		{
			return (x < _position.x + _size.width && x + w > _position.x && y < _position.y + _size.height && y + h > _position.y);
		}
		else if (_type == Types.UNIDIRECTIONAL_SEGMENT)
		{
			// Segment-based types bound the owner's shape extents shifted by the position, because
			// their hit area comes from the shape.
			return (x < _position.x + _owner.shape.right && x + w > _position.x + _owner.shape.left && y < _position.y + _owner.shape.bottom && y + h > _position.y + _owner.shape.top);

		}
		else if (_type == Types.INTERSECTION)
		{
			return (x < _position.x + _owner.shape.right && x + w > _position.x + _owner.shape.left && y < _position.y + _owner.shape.bottom && y + h > _position.y + _owner.shape.top);
		}
		else
		{
			return false;
		}
	}

	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
	}

	@Override
	public void saveState(DataOutputStream ds) throws IOException
	{
	}

	@Override
	public void loadState(DataInputStream ds) throws IOException
	{
	}

	@Override
	public void update(float dt)
	{
	}

	@Override
	public void onInit()
	{
		super.onInit();
	}

}
