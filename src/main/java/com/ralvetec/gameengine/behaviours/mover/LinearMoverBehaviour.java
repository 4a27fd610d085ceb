/*
 * Slides the owner along a straight segment from a to b, storing progress as a fraction from 0 to
 * 1 in the distance attribute. Up, down and stop messages set a direction that persists until the
 * next such message. Each update advances the fraction by speed over segment length, clamps it,
 * and recomputes x and y from it. A blocking ball can undo the step.
 */
package com.ralvetec.gameengine.behaviours.mover;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.physics.PhysicsBehaviour;
import com.ralvetec.utils.MathUtil;

public class LinearMoverBehaviour extends PhysicsBehaviour {

	static final int DOWN = -1;
	static final int NOT_MOVING = 0;
	static final int UP = 1;

	int _movDir;
	
	final float _speedPixPerSec;
	
	final int f_upMessage; 

	final int f_downMessage;

	final int f_msgStopMove;
	
	final boolean _ballPreventsMove;
	
	final FloatAttribute _distanceAsPercent;

	final PositionAttribute _position;
	
	final int _ballLevel;
	
	final int _ax, _ay, _bx, _by;
	
	/**
	 * f_maxPos is the segment length in pixels, so the fraction maps distance to 0..1.
	 */
	final float f_minPos, f_maxPos; // Distance range along the line from a to b.
	
	
	public LinearMoverBehaviour(int ax, int ay, int bx, int by, PositionAttribute position, FloatAttribute distanceVariable, float speedPixPerSec, 
			int upMessage, int downMessage, int stopMoveMessage, boolean ballPreventsMove, int ballLevel) {
		super(1, true);
		_speedPixPerSec = speedPixPerSec; 
		f_upMessage=upMessage;
		f_downMessage=downMessage;
		f_msgStopMove = stopMoveMessage;

		_ballPreventsMove = ballPreventsMove;
		_distanceAsPercent = distanceVariable;		
		_position = position;
		_ballLevel = ballLevel;
		_ax = ax;
		_ay = ay;
		_bx = bx;
		_by = by;
		f_minPos=0f;
		f_maxPos = MathUtil.distance(ax,ay,bx,by,99999);
	}


	public void onAdd(GameObject owner) {
		super.onAdd(owner);
		subscribe(f_downMessage);
		subscribe(f_upMessage);
		subscribe(f_msgStopMove);
	}

	public void onInit() {
		super.onInit();
	}
	
	public void onReset() {
		_distanceAsPercent.reset();
		updatePosition();

	}
	
	void updatePosition() {
		// Linear interpolation: with ax=10, bx=30 and a fraction of 0.5, x becomes 20.
		_position.x = _ax + (_bx-_ax)*_distanceAsPercent.value; 
		_position.y = _ay + (_by-_ay)*_distanceAsPercent.value;
	}
		
	/** Moves along the line from a to b, stepping back if a ball blocks the way. */
	public void update(float dt) {
		if (_movDir!=NOT_MOVING) {
			float oldPercent = _distanceAsPercent.value;
			// Pixels are turned into a fraction of the line: at 100 px/s, dt=0.1 and length 200,
			// the step is 10/200 = 0.05, negative when moving down.
			_distanceAsPercent.value = MathUtil.clamp(0f,_distanceAsPercent.value+(_speedPixPerSec*dt*_movDir)/(f_maxPos-f_minPos),1f);
			
			updatePosition();			
			
			// Position is written first so the physics check tests the new spot; on failure both
			// the fraction and x,y revert, and _movDir is kept so the step is retried next update.
			if (_ballPreventsMove && !_owner._zone.physics.canIMoveThere(_position, _ballLevel, _owner.shape)) {
				_distanceAsPercent.value = oldPercent;
				updatePosition();
			}			
		}
		

	}

	
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {

		if (msgId==f_upMessage) {
			_movDir = UP;
		}
		else if (msgId==f_downMessage) {
			_movDir = DOWN;
		}
		else if (msgId==f_msgStopMove) {
			_movDir = NOT_MOVING;
		}
		
	}

	/**
	 * Bounds span the whole segment plus the shape offsets, so any point the mover could occupy
	 * counts.
	 */
	public boolean isInRectangle(int x, int y, int w, int h) {
		// Returns true if the game object intersects the bounding box described by (x,y,w,h)
		return x < Math.max(_ax,_bx)+_owner.shape.right && x+w > Math.min(_ax,_bx)+_owner.shape.left &&
				y < Math.max(_ay,_by)+_owner.shape.bottom && y+h > Math.min(_ay,_by)+_owner.shape.top;
	}

	public float getMaxTimeStep() {
		return 1f;
	}	

}
