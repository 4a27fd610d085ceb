/*
 * Base type for behaviours that react to a ball. onInit registers each instance with the zone's
 * physics for its owner's level, and the physics then calls checkForTrigger with the ball's
 * position, radius and velocity. Subclasses share an active flag, a position and a size, which
 * isInRectangle treats as an axis-aligned box for coarse overlap tests. The static growIfNeeded
 * helpers enlarge one- and two-dimensional arrays of these behaviours while keeping existing
 * entries.
 */
package com.ralvetec.gameengine.behaviours.ballinteractable;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.utils.Vector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class BallInteractableBehaviour extends Behaviour {

	/**
	 * Default type mask that subclasses pass to the constructor when they do not restrict which
	 * types they affect.
	 */
	public final static int AFFECT_ALL_TYPES = -268435457;
	
	public final int affectsTypes;
	
	protected final BooleanAttribute _active;
	protected final PositionAttribute _position;
	final DimensionAttribute _size;

	public BallInteractableBehaviour(BooleanAttribute active, PositionAttribute position, DimensionAttribute size, int affectTypes) {
		_active = active;
		_position = position;
		_size = size;

		this.affectsTypes = affectTypes;
	}
	
	@Override
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
	}

	@Override
	public void onInit() {
		super.onInit();
		// Registration reads _owner and its level behaviour, so the owner must already be attached
		// when init runs.
		_owner._zone.physics.addBallInteractable(this, _owner.levelBeh.getLevel());
	}

	@Override
	public void onReset() {
		// Only the active flag is reset here; subclasses with more state extend this.
		_active.reset();
	}

	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
	}

	public void saveState(DataOutputStream ds) throws IOException {
	}

	public void loadState(DataInputStream ds) throws IOException {
	}

	@Override
	public void update(float dt) {

	}

	public abstract void checkForTrigger(GameObject ballObject, PositionAttribute ballPosition, float ballRadius, Vector ballVelocity);
	
	/**
	 * The inequalities are strict, so boxes that only touch at an edge do not overlap. Example:
	 * position x 10 and width 5 against a query at x 15 fails, because 15 < 15 is false.
	 */
	public boolean isInRectangle(int x, int y, int w, int h) {
		return x < _position.x + _size.width
                && x + w > _position.x
                && y < _position.y + _size.height
                && y + h > _position.y;
	}
	
	// growthType 0 doubles the length, 1 adds ten
	public static BallInteractableBehaviour[] growIfNeeded(BallInteractableBehaviour[] array, int sizeRequired, int growthType) {
		BallInteractableBehaviour[] temp;

		// A null array gets exactly sizeRequired slots, with no growth rule applied.
		if(array == null) {
			temp = new BallInteractableBehaviour[sizeRequired];
		} else if(array.length < sizeRequired) {
			// Example: length 4 and required 5 gives 8 for type 0 and 14 for type 1. Any other
			// growthType leaves 0, which is then raised to 5.
			int newsize = 0;
			
			if(growthType == 0) {
				newsize = array.length * 2;
			} else if(growthType == 1) {
				newsize = array.length + 10;				
			}

			// dont MAKE it smaller!
			if(newsize < sizeRequired)
				newsize = sizeRequired;

			if(newsize == 0) {
				temp = null;
			} else {
				temp = new BallInteractableBehaviour[newsize];
				// Old entries keep their indexes, and the new tail slots are null.
				System.arraycopy(array, 0, temp, 0, array.length);
			}
		} else {
			// The array is already large enough, so the same array is returned, not a copy.
			temp = array;
		}
		return temp;
	}
	
	/**
	 * Same rules as the one-dimensional version, but only the outer array is resized; the inner
	 * arrays are shared, not copied.
	 */
	public static BallInteractableBehaviour[][] growIfNeeded(BallInteractableBehaviour[][] array, int sizeRequired, int growthType) {
		BallInteractableBehaviour[][] temp;

		if(array == null) {
			temp = new BallInteractableBehaviour[sizeRequired][];
		} else if(array.length < sizeRequired) {
			int newsize = 0;
			
			if(growthType == 0) {
				newsize = array.length * 2;
			} else if(growthType == 1) {
				newsize = array.length + 10;				
			}

			// dont MAKE it smaller!
			if(newsize < sizeRequired)
				newsize = sizeRequired;

			if(newsize == 0) {
				temp = null;
			} else {
				temp = new BallInteractableBehaviour[newsize][];
				System.arraycopy(array, 0, temp, 0, array.length);
			}
			
		} else {
			temp = array;
		}
		return temp;
	}
}
