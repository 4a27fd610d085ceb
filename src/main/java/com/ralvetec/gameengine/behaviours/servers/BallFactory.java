/*
 * Brings balls back into play from a pool of deleted ball wrappers. Requests arrive either as
 * message 101 carrying the configured new-ball state or as the multi-ball message. They are
 * counted in the shared _ballsToAdd attribute, with one multi-ball flag per pending slot. update
 * revives at most one pooled ball per frame and publishes 76 to the zone for each revived ball.
 */
package com.ralvetec.gameengine.behaviours.servers;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.behaviours.physics.BallBehaviour;
import com.ralvetec.gameengine.behaviours.servers.collections.BallBehaviourWrapperCollection;
import com.ralvetec.utils.MathUtil;

public class BallFactory extends GameFeatureServer
{
	public static final int MAX_INPUT = 10;
	public static final int MAX_INPUT_PARAMS = 10;
	
	BallBehaviourWrapperCollection _balls = new BallBehaviourWrapperCollection();
	
	final int f_multiBallMsg;
	final int _stateNewBall;
	final IntAttribute _multiBallStartX;
	final IntAttribute _multiBallStartY;
	
	final int _multiBallVelocityX;
	final int _multiBallVelocityY;
	/**
	 * Pending request count; it also indexes _areMultiBalls, so the newest request is served
	 * first.
	 */
	final IntAttribute _ballsToAdd;
	/**
	 * One flag per pending slot, read at index count - 1, so the array needs at least
	 * _maxBallBuffer entries.
	 */
	final BooleanAttribute[] _areMultiBalls;
	final int _maxBallBuffer;
	final int _multiBallLevel;
	
	public BallFactory(int stateNewBall, int multiBallMsg, IntAttribute multiBallStartX, IntAttribute multiBallStartY, int multiBallVelocityX, int multiBallVelocityY, IntAttribute ballsToAddCounter, int maxBallsToAdd, BooleanAttribute[] _multiBallFlags, int multiBallLevel)
	{
		this.f_multiBallMsg = multiBallMsg;
		this._stateNewBall = stateNewBall;
		this._multiBallStartX = multiBallStartX;
		this._multiBallStartY = multiBallStartY;
		this._multiBallVelocityX = multiBallVelocityX;
		this._multiBallVelocityY = multiBallVelocityY;
		this._ballsToAdd = ballsToAddCounter;
		this._areMultiBalls = _multiBallFlags;
		this._maxBallBuffer = maxBallsToAdd;
		this._multiBallLevel = multiBallLevel;
	}
	@Override
	public void release()
	{
		_balls = null;
	}
	@Override
	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);
		subscribe(101);
		subscribe(f_multiBallMsg);
	}
	@Override
	public void onReset()
	{
		super.onReset();
	}
	@Override
	public void onInit()
	{
		super.onInit();
		_owner._zone.addUpdatable(this);
	}
	public void add(BallBehaviour ball)
	{
		_balls.add(ball);
	}
	@Override
	public void update(float dt)
	{
		BallBehaviourWrapperCollection.BallBehaviourWrapper w = _balls.getHead();
		
		while (_ballsToAdd.value > 0 && w != null)
		{
			// Only the first deleted wrapper is considered each frame; the break below ends the
			// walk whether or not that ball was revived.
			if (w.deleted.value)
			{
				w.beh.onReset();
				if (_areMultiBalls[_ballsToAdd.value - 1].value)
				{
					// A multi-ball is placed by message 141, with start position and velocity each
					// packed into a 16-bit pair, and it skips the free-space check.
					w.obj.publish(_owner, 141, MathUtil.pack16BitInt(_multiBallStartX.value, _multiBallStartY.value), 0, MathUtil.pack16BitInt(_multiBallVelocityX, _multiBallVelocityY), _multiBallLevel);
					w.deleted.value = false;
					_owner._zone.publish(_owner, 76, w.beh.getId(), w.beh.typeFlag);
					_ballsToAdd.value--;
				}
				else if (_owner._zone.physics.canBallMoveThere(w.beh))
				{
					// A regular ball is revived only if physics allows it where it stands;
					// otherwise the request stays pending, and the same wrapper is reset and
					// retried next frame.
					w.deleted.value = false;
					_owner._zone.publish(_owner, 76, w.beh.getId(), w.beh.typeFlag);
					_ballsToAdd.value--;
				}
				break;
			}
			
			w = w.next;
		}
	}
	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		if ((msgId == 101 && (int)value1 == _stateNewBall) || msgId == f_multiBallMsg)
		{
			// Requests beyond _maxBallBuffer are dropped. E.g. a new-ball request followed by a
			// multi-ball one gives count 2 and flags [false, true], so the multi-ball is served
			// first.
			if (_ballsToAdd.value < _maxBallBuffer)
			{
				_ballsToAdd.value++;
				_areMultiBalls[_ballsToAdd.value - 1].value = msgId == f_multiBallMsg;
			}
		}
	}
}
