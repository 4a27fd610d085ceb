package com.ralvetec.gameengine.behaviours.input;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

/**
 * Behaviour that captures input from the TrackBall and further passes it by triggering messages using the
 * {@link MessageDescriptor}s passed in the constructor depending on the direction of the movement
 */
public class TrackBallInteractableBehaviour extends Behaviour implements ITrackBallInteractable {

	/**
	 * The array is stored as given, so later changes by the caller to its entries take effect
	 * here.
	 */
	MessageDescriptor[] _msgOnMovement; // Descriptor corresponding to the directions UP, DOWN, LEFT and RIGHT
										// (indexes 0 to 3)

	/**
	 * Constructs a new TrackBallInteractableBehaviour from the different messages to publish according to the
	 * different trackball movement direction
	 * 
	 * @param msgOnMovement
	 */
	public TrackBallInteractableBehaviour(MessageDescriptor[] msgOnMovement) {
		_msgOnMovement = msgOnMovement;
	}

	/**
	 * Does nothing for this behaviour
	 * 
	 * @param dt
	 *            delta time
	 */
	@Override
	public void update(float dt) {
	}

	/**
	 * Does nothing for this behaviour
	 */
	@Override
	public void onReset() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvetec.gameengine.behaviours.Behaviour#onMessage(com.ralvetec.gameengine.GameObject, int, float,
	 * float, float, float)
	 */
	@Override
	public void onMessage(GameObject sender, int msgId, float param1, float param2, float param3, float param4) {
		// Do nothing for this behaviour
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvetec.gameengine.behaviours.input.ITrackBallInteractable#processTrackBallMovement(int, float, float)
	 */
	@Override
	public void processTrackBallMovement(int dir, float dx, float dy) {
		// Out-of-range directions and null entries are ignored, so a shorter array leaves those
		// directions unhandled.
		if (dir >= 0 && dir < _msgOnMovement.length && _msgOnMovement[dir] != null) {
			_msgOnMovement[dir].publish(_owner);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ralvetec.gameengine.behaviours.input.ITrackBallInteractable#canConsumeMovementInDirection(int)
	 */
	@Override
	public boolean canConsumeMovementInDirection(int dir) {
		// This must stay in step with the check in processTrackBallMovement, so a direction
		// reported as consumable always publishes a message.
		return dir >= 0 && dir < _msgOnMovement.length && _msgOnMovement[dir] != null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvetec.gameengine.behaviours.input.ITrackBallInteractable#scrollIntoView(int, int)
	 */
	@Override
	public void scrollIntoView(final int x, final int y) {
		// Do nothing for this behaviour
	}

}
