/*
 * Moves a gate through integer positions between a minimum and a maximum when a ball hits the
 * owner's line shape, and then keeps it swinging for a number of flips. checkForTrigger sets the
 * position and direction from the ball's heading, and for fast balls it also sets the flip count.
 * update is registered with the zone at init and steps the gate one position per tick, bouncing at
 * the limits and waiting longer between steps as fewer than six flips remain. It undoes any step
 * that the physics reports the shape cannot move to.
 */
package com.ralvetec.gameengine.behaviours.ballinteractable;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.FloatAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.gameengine.behaviours.shapes.MultiStateLineShape;
import com.ralvetec.utils.Vector;

public class FlippingGateMoverBehaviour extends BallInteractableBehaviour {

	public final static int MOVING_UP = 0;
	public final static int MOVING_DOWN = 1;
	
	final int f_minPosition;
	final int f_maxPosition;
	final IntAttribute f_gatePosition;
	final IntAttribute f_gateFlipDirection;
	final IntAttribute _numberOfFlips;

	final Vector f_downDirection;
	
	final FloatAttribute _gateFlipTimer;

	final MessageDescriptor f_sendOnHit;
	final int f_sendOnEachGateMove;
	
	/**
	 * These scratch objects are static, so every instance shares them when calling
	 * checkForCollision.
	 */
	static float[] result = new float[2];
	static Vector surface = new Vector();
	static Vector Rob = new Vector();
	
	final float f_tickLength;
	final IntAttribute f_level;
	
	public FlippingGateMoverBehaviour(BooleanAttribute active, 
										int minPosition, int maxPosition, 
										IntAttribute gatePosition, IntAttribute flipDirection, 
										PositionAttribute position, IntAttribute flipCounter, 
										Vector downDirection, FloatAttribute timer, 
										MessageDescriptor msgToSendOnHit, int gateMoveMsg, float tickLength, IntAttribute level) {
		// The size is null, so isInRectangle is overridden to use the shape's extents instead.
		super(active, position, null, AFFECT_ALL_TYPES);
		this.f_minPosition = minPosition;
		this.f_maxPosition = maxPosition;
		this.f_gatePosition = gatePosition;
		this.f_gateFlipDirection = flipDirection;
		this._numberOfFlips = flipCounter;
		this.f_downDirection = downDirection;
		this._gateFlipTimer = timer;
		this.f_sendOnHit = msgToSendOnHit;
		this.f_sendOnEachGateMove = gateMoveMsg;
		
		this.f_tickLength = tickLength;
		this.f_level = level;
	}
	
	@Override
	public void onInit() {
		super.onInit();
		_owner._zone.addUpdatable(this);
	}
	
	@Override
	public void checkForTrigger(GameObject ballObject, PositionAttribute ballPosition, float ballRadius,
			Vector ballVelocity) {
		// The owner's shape must be a MultiStateLineShape, or this cast throws.
		MultiStateLineShape shape = (MultiStateLineShape) _owner.shape;
		
		float o_x = _position.x;
		float o_y = _position.y;
		
		float x = ballPosition.x;
		float y = ballPosition.y;
		
		// A box test using the shape's enclosing size runs before the exact collision check.
		if(x - ballRadius < shape.getEnclosingWidth()+o_x 
				&& x + ballRadius > o_x 
				&& y - ballRadius < shape.getEnclosingHeight()+o_y 
				&& y + ballRadius > o_y) {
			
			int collisedGeo = shape.checkForCollision(x, y, ballRadius, o_x, o_y, result, surface, Rob);
			if(collisedGeo != -1) {
				
				// the flip direction follows the ball's velocity
				if(ballVelocity.isGoingSameDirection(f_downDirection)) {
					// A ball moving along the down direction raises the position, capped at the
					// max. Any other hit lowers it, never below the min.
					f_gatePosition.value = Math.min(f_gatePosition.value+1, f_maxPosition);
					f_gateFlipDirection.value = MOVING_UP;
				} else {
					f_gatePosition.value = Math.max(f_gatePosition.value-1, f_minPosition);
					f_gateFlipDirection.value = MOVING_DOWN;
				}
				
				// Example: a speed of 250 gives 250 / 20 = 12 flips. A speed of 100 or less leaves
				// the current count unchanged.
				if(ballVelocity.magnitude() > 100) {
					this._numberOfFlips.value = (int) ballVelocity.magnitude() / 20;
				}			

				if(f_sendOnHit != null) {
					f_sendOnHit.publish(_owner);
				}
			}
		}
		
	}

	@Override
	public void update(float dt) {
		super.update(dt);

		// dt accumulates until a step is due. With six or more flips left a step takes
		// f_tickLength; below six it lengthens to f_tickLength * (6 - flips). Example: with a tick
		// of 0.05 and 2 flips left, the step waits 0.2.
		if(_numberOfFlips.value > 0) {
			this._gateFlipTimer.value += dt;
			
			
			if((_numberOfFlips.value >= 6) && (_gateFlipTimer.value > f_tickLength)
				|| ((_numberOfFlips.value < 6) && (_gateFlipTimer.value > f_tickLength * (6-_numberOfFlips.value)))) {
		
				int oldPos = f_gatePosition.value;
				int oldDir = f_gateFlipDirection.value;
				
				// At a limit, the gate bounces back one position and reverses instead of staying
				// put.
				if(f_gateFlipDirection.value == MOVING_UP) {
					if(f_gatePosition.value == f_maxPosition) {
						f_gatePosition.value = f_maxPosition - 1;
						f_gateFlipDirection.value = MOVING_DOWN;
					} else {
						f_gatePosition.value++;
					}
				} else {
					if(f_gatePosition.value == f_minPosition) {
						f_gatePosition.value = f_minPosition + 1;
						f_gateFlipDirection.value = MOVING_UP;
					} else {
						f_gatePosition.value--;
					}
				}		
				
				// The step is kept only if physics allows the shape at the new position on this
				// level. In that case the step's time is consumed, one flip is used and the move
				// message is published.
				if(_owner._zone.physics.canIMoveThere(_position, f_level.value, _owner.shape)) {
					if(_numberOfFlips.value >= 6) {
						_gateFlipTimer.value -= f_tickLength;
					} else {
						_gateFlipTimer.value -= f_tickLength * (6-_numberOfFlips.value);
					}
					this._numberOfFlips.value--;
					_owner._zone.publish(_owner, f_sendOnEachGateMove);
				} else {
					// can't make this move, so reverse the flip and gate positions!
					f_gateFlipDirection.value = oldDir;
					f_gatePosition.value = oldPos;
				}
			}
		}
	}
	
	@Override
	public boolean isInRectangle(int x, int y, int w, int h) {
		// The bounds are the shape's left, right, top and bottom offsets from the position.
		return (x < _position.x+_owner.shape.right
		&& x + w > _position.x+_owner.shape.left
		&& y < _position.y+_owner.shape.bottom
		&& y + h > _position.y+_owner.shape.top);
	}
}
