package com.ralvetec.gameengine.behaviours.input;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.utils.ArrayUtil;

/**
 * Maps track wheel clicks and movements to messages, kept in parallel arrays that grow 10 entries
 * at a time.
 */
public class TrackWheelInputBehaviour extends InputBehaviour {

	int[] _movementDirs;
	MessageDescriptor[] _msgsMovement;
	int _nbMsgsMovement;
	MessageDescriptor[] _clickMsgs;
	int _nbMsgsClick;

	/**
	 * Creates a new TrackWheelInputBehaviour.
	 * 
	 * @param active
	 *            The attribute that contains true if this behaviour can be activated or false otherwise.
	 */
	public TrackWheelInputBehaviour(final BooleanAttribute active) {
		super(active);
	}

	public void addOnTrackWheelClickMessage(int key, MessageDescriptor msg) {
		// Click messages are appended in order and all of them are published on any click.
		_clickMsgs = MessageDescriptor.growIfNeeded(_clickMsgs, _nbMsgsClick + 1, 1);
		_clickMsgs[_nbMsgsClick] = msg;
		_nbMsgsClick++;
	}

	public void addOnTrackWheelMovementMessage(int key, MessageDescriptor msg) {
		// Both arrays are grown and filled at the same index so that _movementDirs[i] always pairs
		// with _msgsMovement[i].
		_movementDirs = ArrayUtil.growIfNeeded(_movementDirs, _nbMsgsMovement + 1, 1);
		_msgsMovement = MessageDescriptor.growIfNeeded(_msgsMovement, _nbMsgsMovement + 1, 1);
		_movementDirs[_nbMsgsMovement] = key;
		_msgsMovement[_nbMsgsMovement] = msg;
		_nbMsgsMovement++;
	}

	/**
	 * Called when the behaviour is added to a game object.
	 * 
	 * @param owner
	 *            The owner GameObject of this Behaviour.
	 */
	@Override
	public void onAdd(final GameObject owner) {
		super.onAdd(owner);
	}

	/**
	 * Method called when the object is being reset, for example when being returned from a pool.
	 */
	@Override
	public void onReset() {

	}

	/**
	 * Catch left/right keyCode and publish relevant message if defined for them
	 * 
	 * @param action
	 *            3010 for a wheel movement, 3011 for a wheel click
	 * @param keyCode
	 *            The keyCode as defined in Controller
	 *            - Controller.INPUT_KEY_RIGHTWHEEL
	 *            - Controller.INPUT_KEY_LEFTWHEEL
	 *            - Controller.INPUT_KEY_BACKWHEEL
	 *            - Controller.INPUT_KEY_FORWARDWHEEL
	 * @param nothing
	 * @param nothingMore
	 */
	@Override
	public boolean processInput(final int action, final int keyCode, final int nothing, final int nothingMore) {

		if (!_active.value) {
			return false;
		}

		// If the track wheel's click is pressed
		if (action == 3011) {
			// Every registered click message is published, in the order it was added.
			for (int i = 0; i < _nbMsgsClick; i++) {
				_clickMsgs[i].publish(_owner);
			}
		}
		// Check if wheel is moved for relevant keyCode
		else if (action == 3010) {
			for (int i = 0; i < _nbMsgsMovement; i++) {
				// Several messages may be registered for the same keyCode; all of them are
				// published.
				if (_movementDirs[i] == keyCode)
					_msgsMovement[i].publish(_owner);
			}
		}
		// This always returns false, even when messages were published.
		return false;
	}

	@Override
	public void update(final float dt) {
		// Nothing to update
	}

	/**
	 * Passes the message on to the parent class.
	 * 
	 * @param sender
	 *            The game object that sent the message.
	 * @param msgId
	 *            The ID of the message.
	 */
	@Override
	public void onMessage(final GameObject sender, final int msgId, final float param1, final float param2,
			final float param3, final float param4) {
		super.onMessage(sender, msgId, param1, param2, param3, param4);
	}

	/**
	 * Since this method references TrackWheelInputBehaviour, we need a separate grow method for every level of
	 * inheritance.
	 * 
	 * @param array
	 *            The array to grow if necessary.
	 * @param sizeRequired
	 *            The required size.
	 * @param growthType
	 *            The growth type (0 = double, 1 = 10 more, 2= new size only).
	 * 
	 * @return The grown array.
	 */
	public static TrackWheelInputBehaviour[] growIfNeeded(TrackWheelInputBehaviour[] array, int sizeRequired,
			int growthType) {
		TrackWheelInputBehaviour[] temp;
		if (array == null) {
			temp = new TrackWheelInputBehaviour[sizeRequired];
		} else {
			if (array.length < sizeRequired) {
				int newsize = 0;
				if (growthType == 0) {
					newsize = array.length * 2;
				} else if (growthType == 1) {
					newsize = array.length + 10;
				} else if (growthType == 2) {
					newsize = sizeRequired;
				}
				if (newsize < sizeRequired) {
					newsize = sizeRequired;
				}
				if (newsize == 0) {
					temp = null;
				} else {
					temp = new TrackWheelInputBehaviour[newsize];
					System.arraycopy(array, 0, temp, 0, array.length);
				}
			} else {
				temp = array;
			}
		}
		return temp;
	}

}
