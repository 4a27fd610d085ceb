package com.ralvetec.gameengine.behaviours.input;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;
import com.ralvetec.utils.MathUtil;

/**
 * Describes a behaviour that translates the position of a viewport when dragging on a touch screen.
 */
public class TranslateInputContainerBehaviour extends TouchInputBehaviour implements ITrackBallInteractable {

	InputBehaviour[] _inputs;
	int _nbInputs;
	int _downX;
	int _downY;
	int _totalXMove;
	int _totalYMove;
	boolean moved;
	boolean movedInY;
	boolean movedInX;

	/**
	 * This sets the length of the pointer history used to compute release momentum.
	 */
	int MAX_POINTS = 5;
	int[] previousPointX = new int[MAX_POINTS];
	int[] previousPointY = new int[MAX_POINTS];
	long[] previousTimes = new long[MAX_POINTS];
	/**
	 * -1 means the history is empty; the next trackPoint writes to index 0.
	 */
	int lastTrackingPoint = -1;

	final PositionAttribute _translate;

	int _virtualWidth;
	int _virtualHeight;
	float _scalingFactor;
	float _momentumX;// inertia
	float _momentumY;// inertia

	/**
	 * Creates a new TranslateInputContainerBehaviour.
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
	 * @param translate
	 *            The translation of the viewport.
	 * @param virtualWidth
	 *            The width of the scrollable area.
	 * @param virtualHeight
	 *            The height of the scrollable area.
	 */
	public TranslateInputContainerBehaviour(final BooleanAttribute active, final PositionAttribute position,
			final DimensionAttribute size,
			final MessageDescriptor onUpMessage, final MessageDescriptor onDownMessage,
			final PositionAttribute translate, final int virtualWidth, final int virtualHeight) {

		super(active, position, size, onUpMessage, onDownMessage);

		_translate = translate;
		_virtualWidth = virtualWidth;
		_virtualHeight = virtualHeight;
	}

	/**
	 * The current translation is not re-clamped here; it is only clamped on the next scroll,
	 * momentum step or scrollIntoView.
	 */
	public void setVirtualArea(final int virtualWidth, final int virtualHeight) {
		_virtualWidth = virtualWidth;
		_virtualHeight = virtualHeight;
	}

	/**
	 * Called when the behaviour is added to a game object. Reads the scaling factor of the zone.
	 * 
	 * @param owner
	 *            The owner GameObject of this Behaviour.
	 */
	@Override
	public void onAdd(final GameObject owner) {
		super.onAdd(owner);
		// The drag thresholds in scroll scale with this factor, for example 20 px becomes 30 px at
		// a factor of 1.5.
		_scalingFactor = owner._zone._zoneAssets.getScalingFactor();
	}

	/**
	 * Called when the object is being reset, for example when being returned from a pool.
	 */
	@Override
	public void onReset() {
		// We have nothing to reset here, override the parent class to prevent its reset code from initializing things
		// like isDown
	}

	@Override
	public void processTrackBallMovement(int dir, float dx, float dy) {
		// Trackball deltas become momentum whatever the direction, and update then applies them.
		this.addMomentum(dx, dy);
	}

	public void addMomentum(float dx, float dy) {
		// This replaces the current momentum rather than adding to it.
		_momentumX = dx;
		_momentumY = dy;
	}

	@Override
	public void scrollIntoView(final int x, final int y) {

		// This centres the point in the view. Translation stays between min(0, size - virtual) and
		// 0, for example width 320, virtual 1000, x 800 gives -800 + 160 = -640, within [-680, 0].
		// If the virtual area is smaller than the view, it is pinned at 0.
		_translate.x = MathUtil.clamp(Math.min(0, _size.width - _virtualWidth), -x
				+ (int) (_size.width * 0.5), 0);
		_translate.y = MathUtil.clamp(Math.min(0, _size.height - _virtualHeight), -y
				+ (int) (_size.height * 0.5), 0);

	}

	/**
	 * Scrolls the viewport by a given relative delta.
	 * 
	 * @param dx
	 *            The x delta.
	 * @param dy
	 *            The y delta.
	 */
	void scroll(final int dx, final int dy) {
		_totalXMove = _totalXMove + dx;
		_totalYMove = _totalYMove + dy;
		// Each axis ignores movement until its accumulated total passes 20 * scale. It then
		// applies the whole total at once, and after that it follows each delta.
		if (!movedInX && Math.abs(_totalXMove) > 20 * _scalingFactor) {
			movedInX = true;
			_translate.x = MathUtil.clamp(Math.min(0, _size.width - _virtualWidth),
					_translate.x + _totalXMove, 0);// Make pointer position the attractor of
			// the panned
			// object.
		} else if (movedInX) {
			_translate.x = MathUtil.clamp(Math.min(0, _size.width - _virtualWidth), _translate.x + dx, 0);
		}
		if (!movedInY && Math.abs(_totalYMove) > 20 * _scalingFactor) {
			movedInY = true;
			_translate.y = (int) MathUtil.clamp(Math.min(0, _size.height - _virtualHeight), _translate.y
					+ _totalYMove, 0);// Make pointer position the attractor of
			// the panned
			// object.
		} else if (movedInY) {
			_translate.y = (int) MathUtil.clamp(Math.min(0, _size.height - _virtualHeight), _translate.y + dy, 0);
		}
		// Allow 30 pixels of movement before considering the canvas has moved to prevent false positives.
		if (Math.abs(_totalXMove) > 30 * _scalingFactor || Math.abs(_totalYMove) > 30 * _scalingFactor) {
			moved = true;
		}
	}

	/**
	 * Records a pointer position and the current time, keeping only the last MAX_POINTS entries.
	 * 
	 * @param x
	 *            The x position of the pointer.
	 * @param y
	 *            The y position of the pointer.
	 */
	void trackPoint(final int x, final int y) {

		// The history is a sliding window with the oldest sample at index 0. Once full, entries
		// shift left and the newest goes in the last slot.
		lastTrackingPoint++;

		// Roll over if the array is full.
		if (lastTrackingPoint >= MAX_POINTS) {
			lastTrackingPoint = MAX_POINTS - 1;
			System.arraycopy(previousPointX, 1, previousPointX, 0, MAX_POINTS - 1);
			System.arraycopy(previousPointY, 1, previousPointY, 0, MAX_POINTS - 1);
			System.arraycopy(previousTimes, 1, previousTimes, 0, MAX_POINTS - 1);
		}

		previousPointX[lastTrackingPoint] = x;
		previousPointY[lastTrackingPoint] = y;
		previousTimes[lastTrackingPoint] = System.currentTimeMillis();

	}

	@Override
	public boolean processInput(final int action, final int x, final int y, final int pid) {

		if (!_active.value) {
			return false;
		}

		if (MathUtil.isInRectangle(x, y, _position.x, _position.y, _position.x + _size.width,
				_position.y + _size.height)) {

			// Released
			if (action == 1) {

				if (moved) {
					// The canvas has been moved by the user. Add momentum.

					int trackPointX = previousPointX[0];
					int trackPointY = previousPointY[0];
					long trackTime = previousTimes[0];

					// The elapsed time is counted in 1/24 s steps of 41 ms (integer division). For
					// example 200 ms gives 4, and a 120 px drag gives 30 px of momentum per
					// update.
					long time = (System.currentTimeMillis() - trackTime) / (1000 / 24);

					// This is to avoid divide by zero errors.
					if (time == 0) {
						time = 1;
					}

					// The division is done in integers before conversion to float, so fractions
					// are lost, for example 50 / 4 gives 12.
					final float momentumX = (x - trackPointX) / time;
					final float momentumY = (y - trackPointY) / time;

					addMomentum(momentumX, momentumY);

					return true;
				}

				// The user hasn't moved the canvas. Send on an "up" message.
				else {

					if (f_onUpMessage != null) {
						f_onUpMessage.publish(_owner);
					}
				}

			// Pressed
			} else if (action == 2) {
				// A press starts a new gesture, clearing the drag totals and restarting the
				// history with the press point.
				moved = false;
				movedInX = false;
				movedInY = false;
				_downX = x;
				_downY = y;
				_totalXMove = 0;
				_totalYMove = 0;

				lastTrackingPoint = -1;
				trackPoint(_downX, _downY);

				if (f_onDownMessage != null) {
					f_onDownMessage.publish(_owner);
				}
			// Dragged
			} else if (action == 0) {
				scroll(x - _downX, y - _downY);
				trackPoint(x, y);

				_downX = x;
				_downY = y;

				// Drags are consumed here and never forwarded to child inputs. Presses and
				// non-moving releases fall through to the children.
				return true;
			}

			for (int i = 0; i < _nbInputs; i++) {
				// Children receive coordinates relative to the scrolled content. For example
				// position.x 10, translate.x -200 and x 50 give 50 - 10 + 200 = 240.
				if (_inputs[i].processInput(action, (int) -_position.x + (int) -_translate.x + x, (int) -_position.y
						+ (int) -_translate.y + y, pid)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Method called when the behaviour is initialised. Registers this behaviour to be updated by the zone.
	 */
	@Override
	public void onInit() {
		super.onInit();
		// Registering for updates is needed for momentum to decay and move the view every frame.
		_owner._zone.addUpdatable(this);

	}

	/**
	 * This behaviour doesn't support onMessage
	 * 
	 * @param sender
	 *            The game object that sent the message.
	 * @param msgId
	 *            The ID of the message.
	 */
	@Override
	public void onMessage(final GameObject sender, final int msgId, final float param1, final float param2,
			final float param3, final float param4) {
	}

	public void addInputBehaviour(final InputBehaviour input) {
		_inputs = InputBehaviour.growIfNeeded(_inputs, _nbInputs + 1, 1);
		_inputs[_nbInputs] = input;
		input.setParent(this);
		_nbInputs++;
	}

	/**
	 * handle momentum - Moving the canvas apply a momentum to the canvas position and reduce progressively the momentum
	 * until it reaches close to zero
	 */
	@Override
	public void update(final float dt) {
		super.update(dt);
		// The decay is per update and ignores dt. Momentum 30 falls to 24, then 19.2, and reaches
		// the 0.1 cutoff after about 26 updates.
		_momentumX *= 0.8f;
		_momentumY *= 0.8f;

		if (Math.abs(_momentumX) < 0.1f) {
			_momentumX = 0;
		}
		if (Math.abs(_momentumY) < 0.1f) {
			_momentumY = 0;
		}

		if (_momentumX != 0 || _momentumY != 0) {
			// Update the position
			_translate.x = MathUtil.clamp(Math.min(0, _size.width - _virtualWidth), _translate.x + _momentumX, 0);
			_translate.y = MathUtil.clamp(Math.min(0, _size.height - _virtualHeight), _translate.y + _momentumY, 0);
		}

	}

	/**
	 * Since this method references TranslateInputContainerBehaviours, we need a separate grow method for every level
	 * of inheritance.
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
	public static TranslateInputContainerBehaviour[] growIfNeeded(TranslateInputContainerBehaviour[] array,
			int sizeRequired, int growthType) {
		TranslateInputContainerBehaviour[] temp;
		if (array == null) {
			temp = new TranslateInputContainerBehaviour[sizeRequired];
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
					temp = new TranslateInputContainerBehaviour[newsize];
					System.arraycopy(array, 0, temp, 0, array.length);
				}
			} else {
				temp = array;
			}
		}
		return temp;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ralvetec.gameengine.behaviours.input.ITrackBallInteractable#canConsumeMovementInDirection(int)
	 */
	@Override
	public boolean canConsumeMovementInDirection(int dir) {
		switch (dir) {
			case 0:
				// Up can be consumed only when not at the top (translate.y < 0). Down can be
				// consumed only when not at the lowest allowed translation. Left and right follow
				// the same rule for x.
				return _translate.y < 0;
			case 1:
				return _translate.y > Math.min(0, _size.height - _virtualHeight);
			case 2:
				return _translate.x < 0;
			case 3:
				return _translate.x > Math.min(0, _size.width - _virtualWidth);
		}
		return false;
	}
}
