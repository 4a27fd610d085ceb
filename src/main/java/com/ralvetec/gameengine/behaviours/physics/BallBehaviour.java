package com.ralvetec.gameengine.behaviours.physics;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.attributes.VectorAttribute;
import com.ralvetec.gameengine.behaviours.collidable.CollidableBehaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.shapes.Shape;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Randomizer;
import com.ralvetec.utils.Vector;

/**
 * Moves one ball through three states in update: waiting for a transfer while inactive, locked in
 * place, or moving freely. It also watches for a ball that has stopped moving for too long.
 */
public class BallBehaviour extends PhysicsBehaviour
{
	final 	FloatAttribute _gravity;				// Product: gravity affecting balls in this object.
	final 	FloatAttribute f_speedLimit;			// Product: the maximum speed a ball is allowed to reach in this object.
	final 	FloatAttribute f_friction;				// Product: how much a ball is slowed down after each frame.
	final 	FloatAttribute _lockTimer;				// Product: how long a ball is locked when it's entering this object.
	final 	VectorAttribute _lockReleaseVector;		// Product: what is the direction and intensity of the ball when it's released from the lock.

	final	MessageDescriptor	_msgOnBallUnlock;	// Product: message to send when the ball is unlocked.

	final	boolean		_registerWithBallServer;
	
	public	final	VectorAttribute	velocityAttr;
	public	final	Vector		velocity;			// Get the speed of the ball.
	public			float		lastGoodX;			// The last position where +this+ wasn't stuck.
	public			float		lastGoodY;			// The last position where +this+ wasn't stuck.
	public	final	int		_id;				// Unique ID identifying this ball.
	public	final	PositionAttribute			_position;
	public			DimensionAttribute			_dimension;
	public final	IntAttribute				_level;
	final			Shape						_bigShape;
					Shape						_smallShape;

					float				_zoneScalingFactor;	// To scale up from control space to visual space.

	final			int					f_nudgeMsg;
	final			int					f_pixelPerMove;
	final			float				f_initialBallAngle;
	final			float				f_initialBallVelocity;
	final			int					f_safeLevel;
	final			int					f_safePosX;
	final			int					f_safePosY;
	boolean								_justCollided;		// If this is set then applyGravity follows the collided surface.
	CollidableBehaviour					_justCollidedWith;	// The collidable when this ball last collided with.
	float			lastPosX;
	float			lastPosY;
	float			timeAtCurrentPosition;
	Vector			_justCollidedSurface;
	Vector			_justCollidedSurfaceNormal;
	PositionAttribute	_transferBallTo;
	BooleanAttribute	_waitingForTransfer;
	FloatAttribute	_lockTimeAfterTransfer;
	BooleanAttribute	_visibility;
	BooleanAttribute	_active;// This ball is not active if it's in transit.
	MessageDescriptor		_msgOnDelete;
	/*
	 * Variables used in applyGravity - in here to avoid the GC.
	 */
	Vector				_g;
	Vector				_projection;

	int				_mirrorHouseLevel;

	/** Constructor */
	public BallBehaviour(Zone zone,
			final	int					id, final IntAttribute level,
			final 	PositionAttribute	pos, 		final	DimensionAttribute		size,
					final	VectorAttribute		velocity,
			final 	FloatAttribute		gravity,	final 	FloatAttribute			lockTimer,
			final 	VectorAttribute		lockReleaseVector,
					final	Shape			bigShape,
					final int				nudgeMsg, final FloatAttribute	speedLimit, final int pixelPerMove,
					final	float			initialAngle, float initialVelocity,
					final	FloatAttribute	friction, final BooleanAttribute visibility, final	BooleanAttribute	active,
					boolean				registerWithBallServer,
					final	int			typeFlag,
					MessageDescriptor	msgOnBallTransfer,
					final	int			safeLevel,
					final	int			safePosX,
					final	int			safePosY
					)
	{
		// Passing true registers this ball as a time step modifier, so getMaxTimeStep below caps
		// the physics step.
		super(typeFlag, true);

		velocityAttr							= velocity;
		// The velocity field refers to the attribute's vector, so every change made through
		// velocity also shows in velocityAttr.
		this.velocity							= this.velocityAttr.vector;
		_id 									= id;
		_gravity								= gravity;
		_lockTimer								= lockTimer;
		_lockReleaseVector						= lockReleaseVector;
		_position 								= pos;
		_dimension								= size;
		_level									= level;
		_bigShape								= bigShape;
		f_nudgeMsg								= nudgeMsg;
		f_speedLimit							= speedLimit;
		f_pixelPerMove							= pixelPerMove;
		f_initialBallAngle						= initialAngle;
		f_initialBallVelocity					= initialVelocity;
		f_friction								= friction;
		_msgOnBallUnlock						= msgOnBallTransfer;
		_transferBallTo							= zone.getNewPositionAttribute(0, 0);
		_waitingForTransfer						= zone.getNewBooleanAttribute(false);
		_lockTimeAfterTransfer					= zone.getNewFloatAttribute(0);
		_visibility								= visibility;
		_active									= active;

		// This stays zero until onAdd reads the zone's factor, so an update before onAdd would not
		// move the ball.
		_zoneScalingFactor						= 0;
		_justCollidedSurface					= new Vector();
		_justCollidedSurfaceNormal				= new Vector();
		/*
		 * Variables used in applyGravity - in here to avoid the GC.
		 */
		_g										= new Vector();
		_projection								= new Vector();

		_registerWithBallServer					= registerWithBallServer;

		f_safeLevel								= safeLevel;
		f_safePosX								= safePosX;
		f_safePosY								= safePosY;
	}

	public float			getLastGoodX()
	{
		return lastGoodX;
	}

	public float			getLastGoodY()
	{
		return lastGoodY;
	}

	public void				setLastGoodPosition()
	{
		lastGoodX			= _position.x;
		lastGoodY			= _position.y;
	}

	public void				setOnDeleteMessage(MessageDescriptor value)
	{
		_msgOnDelete		= value;
	}

	public int getLevel()
	{
		return _level.value;
	}

	public VectorAttribute	getVelocityAttr()
	{
		return velocityAttr;
	}

	public void				setSmallShape(Shape shape)
	{
		_smallShape							= shape;
	}

	public void				setMirrorHouseLevel(int value)
	{
	    _mirrorHouseLevel					= value;

	}

	public int getId()
	{
		return _id;
	}

	public BooleanAttribute	getActiveFlag()
	{
		return _active;
	}

	public void onAdd(GameObject owner)
	{
		// The parent registers this ball with physics and handles time step modifier message 90,
		// so this call must stay first.
		super.onAdd(owner);

		// Add this ball to the ball server.
		if (_registerWithBallServer)
			_owner._zone.ballFactory.add(this);
		subscribe(f_nudgeMsg);
		subscribe(73);
		subscribe(74);
		_zoneScalingFactor	= _owner._zone._zoneAssets.getScalingFactor();
	}

	public PositionAttribute getPosition()
	{
		return _position;
	}

	public void onInit()
	{
		super.onInit();
	}

	public void onReset()
	{
		super.onReset();
		// The owner is left flagged deleted after a reset, so message 75 publishes nothing until
		// the flag is cleared.
		_owner.deleted.value					= true;
		_position.reset();
		_level.reset();
		_lockTimer.reset();
		_lockReleaseVector.reset();
		// The stuck detector's anchor and the fallback position both restart from the reset
		// position.
		lastGoodX = lastPosX 					= _position.x;
		lastGoodY = lastPosY					= _position.y;
		timeAtCurrentPosition					= 0;
		// Math.cos and Math.sin take radians. For example, angle 0 with velocity 300 gives a
		// velocity of (300, 0).
		velocity.setX((float)Math.cos(f_initialBallAngle) * f_initialBallVelocity);
		velocity.setY((float)Math.sin(f_initialBallAngle) * f_initialBallVelocity);
		_lockTimeAfterTransfer.reset();
		_waitingForTransfer.reset();
		_justCollided							= false;
		_active.reset();
		_visibility.reset();
	}

	public void update(float timeToCover)
	{
		// If this ball is not in an active state (because it's being transferred into a new level), do nothing.
		if (!_active.value)
		{
			if (_waitingForTransfer.value)
			{
				// While blocked, this check runs again on every update until physics accepts the
				// spot.
				if (_owner._zone.physics.canBallMoveThere(this))
				{
					_owner._zone.publish(_owner, 71, _id, this._position.x, this._position.y);
					_lockTimer.value		= _lockTimeAfterTransfer.value;
					_visibility.value		= true;
					_waitingForTransfer.value				= false;
					_active.value			= true;
					// This next step is to get around random collisions.
					if(_lockTimer.value <= 0.0f)
					{
						velocity.setXY(_lockReleaseVector.vector);
					}
				}
			}
			return;
		}
		if (_lockTimer.value > 0.0f)
		{
			// Any part of this step past expiry is dropped, so the ball starts moving only on the
			// next update.
			_lockTimer.value		-= timeToCover;
			if (_lockTimer.value <= 0.0f)
			{
				// Force this to be exactly zero
				_lockTimer.value					= 0.0f;

				if (_msgOnBallUnlock != null)
					_msgOnBallUnlock.publish(_owner);

				velocity.setXY(_lockReleaseVector.vector);
			}
		}
		else
		{
		// Check for collision.
			float newx = _position.x + velocity.getX()*timeToCover*_zoneScalingFactor;
			float newy = _position.y + velocity.getY()*timeToCover*_zoneScalingFactor;

			_position.x							= newx;
			_position.y							= newy;

			// Publish this in the publisher.
			_owner._zone.publish(_owner, 71, _id, newx, newy);
			// If this ball just collided with something the collision could be processed lots of times if the ball
			// isn't moving.  To solve this the collision is only processed again once the ball has moved away from the surface it collided with.
			if(_justCollided && _justCollidedWith != null)
			{
				// The extra 1 unit means the ball still counts as touching until it is more than
				// one unit past its radius from the surface.
				if(!_justCollidedWith.checkForCollision(this._position, this._dimension.width / 2.0f + 1.0f, velocity, null, null, null, _id, true, null))
					_justCollided 					= false;
			}
			// Slow down the ball.
			// TODO Move this so it's not done every update.
			velocity.mul(f_friction.value, velocity);

		    // Check to see if we haven't moved in a while.
            if(Math.abs(_position.x - lastPosX) < 5 && Math.abs(_position.y - lastPosY) < 5)
            {
                timeAtCurrentPosition	+= timeToCover;
                if(timeAtCurrentPosition > 25)
                {
                    System.out.println("Ball seems immobile, let's move it back to the safe spot");
                    timeAtCurrentPosition = 0;
                    // The ball is moved to the safe spot before the level changes, so the 142
                    // message is sent with the ball already at its new position.
                    _position.x = f_safePosX;
                    _position.y = f_safePosY;
                    changeLevel(f_safeLevel);
                }
            }
            else
            {
                lastPosX = _position.x;
                lastPosY = _position.y;
                timeAtCurrentPosition = 0;
            }
		}
	}

	/*
	 * If slipping down a collisble object (i.e. a slope) we just want the gravity along the direction of that collidable.
	 */
	public void applyGravity(final float timeToCover)
	{
		// If this ball is currently colliding then this next step is complicated because we want to take the direction of the collidable into account.
		// Note: Determining the direction of the surface we're rolled down is probably a case where we should be firing off a ray.
		if(_justCollided && !_justCollidedSurfaceNormal.isGoingSameDirection(0.0f, 10.0f) &&
				!velocity.isGoingSameDirection(_justCollidedSurfaceNormal))
		{
			// Shallow surfaces are represented as surface pointing to the left.
			_justCollidedSurface.normalize(_justCollidedSurface);
			// _g and _projection are reused fields, so this runs with no allocation on each call.
			_g.setXY(0, _gravity.value * timeToCover);
			// Project g onto the plane.
			_g.project(_justCollidedSurface, _projection);
			// Finally attach this to the velocity.
			velocity.add(_projection, velocity);
		}
		else
		{
			// Just apply gravity.
			velocity.setY(velocity.getY() + _gravity.value * timeToCover);
		}

		// Check the velocity is within reasonable bounds
		float magnitude				= velocity.magnitude();
		// If accelerating too fast scale it back.
		if (magnitude > f_speedLimit.value)
		{
			// Rescaling keeps the direction. For example, (300, 400) has magnitude 500, and a
			// limit of 250 gives (150, 200).
			velocity.normalize(velocity);
			velocity.mul(f_speedLimit.value, velocity);
		}
		return;
	}

	public void setCollider(CollidableBehaviour col, Vector surface, Vector normal)
	{
		_justCollided					= true;
		_justCollidedWith				= col;
		// The values go into this ball's own vectors, so the fields are never swapped for the
		// caller's objects.
		_justCollidedSurface.setXY(surface);
		_justCollidedSurfaceNormal.setXY(normal);
	}

	public void resolveCollision(float newX, float newY, Vector Vb)
	{
		velocity.setXY(Vb.getX(), Vb.getY());
		_position.x						= newX;
		_position.y						= newY;
		// A resolved collision position also becomes the last good position.
		lastGoodX							= newX;
		lastGoodY							= newY;
	}

	/**
	 * Override of the Behaviour method
	 */
	public float	getMaxTimeStep()
	{
		// Gives the time needed to travel f_pixelPerMove units at the current speed, for example 4
		// / 200 = 0.02. When oneOverMagnitude is 0 it falls back to 1. The zone scale is not
		// included.
		return (velocity.oneOverMagnitude() != 0 ? f_pixelPerMove * velocity.oneOverMagnitude() : 1);
	}

	private void changeLevel(int newLevel)
	{
	    // If no change then there's nothing to do.
	    if (newLevel == _level.value)	return;
	    int	oldLevel					= _level.value;
	    GameEngine.log(_owner.getName() + " going from level " + _level.value + " to level " + newLevel + " at position " + _position.x + "," + _position.y);
	    _level.value					= newLevel;
	    // Sent only on a real change, with the new level first and the old level second.
	    _owner._zone.publish(_owner, 142, newLevel, oldLevel, 0.0f, 0.0f);
	}

	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		// The parent handles message 90, so the branches below must not stop this call from
		// running first.
		super.onMessage(sender, msgId, value1, value2, value3, value4);

		// Move to another level.
		if (msgId == 70)
		{
			changeLevel((int)value1);
		}
		else if(msgId == 91)
		{
		    // If the ball is on the mirror house level, setSmallShape must already have been
		    // called.
		    if(_level.value == _mirrorHouseLevel)
		    {
		        _owner.shape = _smallShape;
		        _dimension = _smallShape.getDimensions();
		    }
            else
            {
                _owner.shape = _bigShape;
                _dimension = _bigShape.getDimensions();
            }
		}
		else if (msgId == 73)
		{
			// The move is tentative: the ball goes back to its old position if physics rejects it,
			// and 71 is published only when the move is accepted.
			float oldx						= _position.x;
			float oldy						= _position.y;
			_position.x						= value1;
			_position.y						= value2;
			// Check to see if this balls is allowed to move.
			if(_owner._zone.physics.canBallMoveThere(this))
			{
				// Let the publisher messages about this.
				_owner._zone.publish(_owner, 71, _id, value1, value2);
			}
			else	// Move the ball back.
			{
				_position.x					= oldx;
				_position.y					= oldy;
			}
		}
		else if (msgId == 74)
		{
			velocity.setXY(value1, value2);
		}
		else if(msgId == 140)
        {
		    velocity.setXY(velocity.getX() + value1, velocity.getY() + value2);
        }
		else if(msgId == 72)
		{
			// Lock the ball for the given time.
			_lockTimer.value		= value1;
			// Make sure the current velocity is cleared.
			velocity.setXY(0,0);
			// For now set this in the lockReleaseVector - This could be used in the future to encode other information.
			_lockReleaseVector.vector.setXY(value2, value3);
		}
		else if (msgId == 75)
		{
			// This guard means repeated delete messages publish 77 and the on-delete message only
			// once.
			if (!_owner.deleted.value)
			{
				_owner.deleted.value			= true;
				// Send the message.
				_owner._zone.publish(_owner , 77, getId(), typeFlag);
				// Send the on-delete message.
				if (_msgOnDelete != null)
				{
					_msgOnDelete.publish(_owner);
				}
			}
		}
		else if (msgId == f_nudgeMsg)
		{
			// Because this check comes after the fixed ids, a nudge id equal to one of them is
			// never reached. The kick's y part is always between -500 and -150.
			velocity.add(Randomizer.getRandom(-200, 200), Randomizer.getRandom(-500, -150));
		}
		else if(msgId == 141)
		{
		    // Change level first.
		    changeLevel((int)value4);
			// The level changes first so the position check below runs at the new level. Both
			// coordinates are packed as 16-bit halves of value1, and the velocity is packed the
			// same way in value3.
			_position.x = MathUtil.unpack16BitInt((int)value1, 0);
			_position.y = MathUtil.unpack16BitInt((int)value1, 1);
			// Check to see if this ball is allowed to move to the new position.
			if(_owner._zone.physics.canBallMoveThere(this))
			{
				// If there's a lock on this ball then store the velocity in the lock release attribute.
				if(value2 > 0)
				{
					_lockTimer.value						= value2;
					_lockReleaseVector.vector.setXY(MathUtil.unpack16BitInt((int)value3, 0), MathUtil.unpack16BitInt((int)value3, 1));
				}
				else
					velocity.setXY(MathUtil.unpack16BitInt((int)value3, 0), MathUtil.unpack16BitInt((int)value3, 1));
			}
			else
			{
				// Put this into a wait state watching to see if it can be transferred.
				_waitingForTransfer.value							= true;
				// Unlike message 73, the ball stays at the new spot and goes inactive and
				// invisible until update finds it can move there.
				_lockTimeAfterTransfer.value						= value2;
				_lockReleaseVector.vector.setXY(MathUtil.unpack16BitInt((int)value3, 0), MathUtil.unpack16BitInt((int)value3, 1));
				_visibility.value									= false;
				_active.value										= false;
			}
			// Let the publisher pick up the ball's new position.
			_owner._zone.publish(_owner, 71, _id, this._position.x, this._position.y);
		}
	}

	/**
	 * A null array gives exactly sizeRequired. A short array doubles with type 0 or gains 10 with
	 * type 1, and is then raised to at least sizeRequired. For example, length 4 needing 5 becomes
	 * 8 or 14, and any other type gives sizeRequired. An array that is already large enough is
	 * returned as is.
	 */
	public static BallBehaviour[] growIfNeeded(BallBehaviour[] array, int sizeRequired, int growthType)
	{
		BallBehaviour temp[];

		if(array == null)
			temp			= new BallBehaviour[sizeRequired];
		else if(array.length < sizeRequired)
		{
			int newsize					= 0;
			if(growthType == 0)
				newsize			= array.length * 2;
			else if(growthType == 1)
				newsize			= array.length + 10;
			if(newsize < sizeRequired)
				newsize				= sizeRequired;
			if(newsize == 0)
				temp				= null;
			else
			{
				temp					= new BallBehaviour[newsize];
				System.arraycopy(array, 0, temp, 0, array.length);
			}
		}
		else
			temp				= array;
		return temp;
	}

	/**
	 * Determine if this piece of collidable geometry is inside the given rectangle.
	 * @args The rectangle in the control coordinate space.
	 */
	public boolean isInRectangle(final int ix, final int iy, final int w, final int h)
	{
		// This is a special case as a ball is moving all the time we keep it on the rectangle list.
		return true;
	}
}
