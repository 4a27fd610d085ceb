package com.ralvetec.gameengine.behaviours.input;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.utils.MathUtil;

/**
 * Describes a behaviour that is activated by touch input.
 * <p>
 * This class provides the base case for all behaviours that react on touch/pointer input events.
 * </p>
 */
public class TouchInputBehaviour extends InputBehaviour {

	final MessageDescriptor f_onDownMessage;
	final MessageDescriptor f_onUpMessage;
	final MessageDescriptor f_onOutMessage;

	final PositionAttribute _position;
	final DimensionAttribute _size;
	int _pid;
	int _moveMessage;

	boolean isDown;

	/**
	 * Creates a new TouchInputBehaviour that publishes the up message when the pointer leaves the area.
	 * 
	 * @param active
	 *            The attribute that contains true if this behaviour can be activated or false otherwise.
	 * @param position
	 *            The position within the Layout
	 * @param size
	 *            The size on the Controller
	 * @param onUpMessage
	 *            The message to publish when an event has ended or null for none.
	 * @param onDownMessage
	 *            The message to publish when the button is down or null for none.
	 */
	public TouchInputBehaviour(final BooleanAttribute active, final PositionAttribute position,
			final DimensionAttribute size,
			final MessageDescriptor onUpMessage, final MessageDescriptor onDownMessage) {

		// The out message defaults to the up message, so dragging off a pressed area publishes the
		// same message as releasing on it.
		this(active, position, size, onUpMessage, onDownMessage, onUpMessage);
	}

	/**
	 * Creates a new TouchInputBehaviour.
	 * 
	 * @param active
	 *            The attribute that contains true if this behaviour can be activated or false otherwise.
	 * @param position
	 *            The position within the Layout
	 * @param size
	 *            The size on the Controller
	 * @param onUpMessage
	 *            The message to publish when an event has ended or null for none.
	 * @param onDownMessage
	 *            The message to publish when the button is down or null for none.
	 * @param onOutMessage
	 *            The message to publish when the pointer leaves the area while the button is down, or null for
	 *            none.
	 */
	public TouchInputBehaviour(final BooleanAttribute active, final PositionAttribute position,
			final DimensionAttribute size,
			final MessageDescriptor onUpMessage, final MessageDescriptor onDownMessage,
			final MessageDescriptor onOutMessage) {
		super(active);

		_position = position;
		_size = size;
		_active = active;
		f_onDownMessage = onDownMessage;
		f_onUpMessage = onUpMessage;
		f_onOutMessage = onOutMessage;
		isDown = false;
		// A pointer id of -1 means no pointer has captured this behaviour.
		_pid = -1;
	}

	/**
	 * Sets the message to publish when the pointer moves on this button
	 * 
	 * @param message
	 */
	public void setMoveMessage(int message) {
		_moveMessage = message;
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
		super.onReset();
		isDown = false;
		_pid = -1;
	}

	/**
	 * Called when the input behaviour is initialised.
	 */
	@Override
	public void onInit() {
		super.onInit();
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
	 * Sends a message as specified to TouchInputBehaviour constructor if this event is relevant.
	 * 
	 * @param action
	 *            The action of the pointer (0 = dragged, 1 = released, 2 = pressed, 3 = cancelled)
	 * @param x
	 *            The x position of the pointer.
	 * @param y
	 *            The y position of the pointer.
	 * @param pid
	 *            The ID of the pointer (for multitouch).
	 * 
	 * @return true if the event was handled or false otherwise.
	 */
	@Override
	public boolean processInput(final int action, final int x, final int y, final int pid) {

		if (!_active.value) {
			return false;
		}

		// Once a pointer has pressed, events from other pointers are ignored until it is released,
		// cancelled or leaves the area.
		if (_pid == -1 || pid == _pid) {

			// Only pointer ids 0 and 1 can interact; higher ids are ignored and never captured.
			if (pid > 1) {
				return false;
			}

			// Pointer press cancelled: release the button without publishing anything.
			if (action == 3) {
				isDown = false;
				_pid = -1;
			} else if (MathUtil.isInRectangle(x, y, _position.x, _position.y, _position.x
					+ _size.width, _position.y + _size.height)) {

				// A release inside the area only counts if this behaviour was down; a release
				// without an earlier press returns false.
				if (action == 1) {

					if (isDown) {
						isDown = false;
						_pid = -1;
						if (f_onUpMessage != null) {
							f_onUpMessage.publish(_owner);
							// If there is no up message, the state is still cleared but the event
							// is reported as unhandled.
							return true;
						}
					}
				} else if (!isDown
						&& (action == 2 || action == 0)) {
					// A drag that enters the area while not down presses it, just like a press
					// would.
					isDown = true;
					_pid = pid;

					if (f_onDownMessage != null) {
						f_onDownMessage.publish(_owner);
						return true;
					}
				} else if (action == 0) {
					// Reached only for drags while already down. A move message id of 0 or less
					// disables move messages.
					if (_moveMessage > 0) {
						_owner._zone.publish(_owner, _moveMessage, x, y);
						return true;
					}

				}
			} else if (_pid >= 0) {
				// The pointer left the area while captured, which covers both drags and releases
				// outside. Capture is dropped and the out message is sent.
				isDown = false;
				_pid = -1;
				if (f_onOutMessage != null) {
					f_onOutMessage.publish(_owner);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Does nothing, this InputBehaviour doesn't need updating
	 * 
	 * @param dt
	 *            The time (in seconds) that has elapsed since the last update in seconds.
	 */
	@Override
	public void update(final float dt) {
		// Nothing to update
	}

	/**
	 * Since this method references TouchInputBehaviours, we need a separate grow method for every level of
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
	public static TouchInputBehaviour[] growIfNeeded(TouchInputBehaviour[] array, int sizeRequired, int growthType) {
		TouchInputBehaviour[] temp;
		if (array == null) {
			temp = new TouchInputBehaviour[sizeRequired];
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
				// The new length is never below sizeRequired, for example length 4 and required 5
				// gives 8 for type 0 and 14 for type 1. An unknown growth type gives exactly
				// sizeRequired.
				if (newsize < sizeRequired) {
					newsize = sizeRequired;
				}
				if (newsize == 0) {
					temp = null;
				} else {
					temp = new TouchInputBehaviour[newsize];
					System.arraycopy(array, 0, temp, 0, array.length);
				}
			} else {
				temp = array;
			}
		}
		return temp;
	}

}
