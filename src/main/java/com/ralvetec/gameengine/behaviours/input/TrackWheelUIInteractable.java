package com.ralvetec.gameengine.behaviours.input;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

/**
 * One element in track wheel navigation, with the indexes of its neighbours, the messages for
 * click and selection, and an optional scrolling container.
 */
public class TrackWheelUIInteractable {
	public final ITrackBallInteractable element;
	/**
	 * The order is up, down, left, right, the same direction indexes 0 to 3 that
	 * ITrackBallInteractable implementations use here.
	 */
	public final int[] next; // Elements to navigate to (up, down, left, right)
	final MessageDescriptor onClick; // Message to send on click
	final MessageDescriptor onSelected; // Message to send on selection
	final MessageDescriptor onUnSelected; // Message to send on unselection
	public final ITrackBallInteractable container; // Container element to this element, if any (=> null if not)
	final int positionInContainerX;
	final int positionInContainerY;

	public final BooleanAttribute active;

	/**
	 * Constructor with no container element
	 * 
	 * @param element
	 * @param onclick
	 * @param onSelected
	 * @param onUnSelected
	 * @param left
	 * @param right
	 * @param up
	 * @param down
	 */
	public TrackWheelUIInteractable(ITrackBallInteractable element, MessageDescriptor onclick,
			MessageDescriptor onSelected, MessageDescriptor onUnSelected, int left, int right, int up,
			int down) {
		// With no container, scrollIntoView does nothing. The active attribute is null here.
		this(element, onclick, onSelected, onUnSelected, left, right, up, down, null, 0, 0, null);
	}

	/**
	 * Constructor with no container element, but with active flag
	 * 
	 * @param element
	 * @param onclick
	 * @param onSelected
	 * @param onUnSelected
	 * @param left
	 * @param right
	 * @param up
	 * @param down
	 * @param active
	 */
	public TrackWheelUIInteractable(ITrackBallInteractable element, MessageDescriptor onclick,
			MessageDescriptor onSelected, MessageDescriptor onUnSelected, int left, int right, int up,
			int down, BooleanAttribute active) {
		this(element, onclick, onSelected, onUnSelected, left, right, up, down, null, 0, 0, active);
	}

	/**
	 * Full constructor
	 * 
	 * @param element
	 * @param onclick
	 * @param onSelected
	 * @param onUnSelected
	 * @param left
	 * @param right
	 * @param up
	 * @param down
	 * @param container
	 * @param positionInContainerX
	 * @param positionInContainerY
	 * @param active
	 */
	public TrackWheelUIInteractable(ITrackBallInteractable element, MessageDescriptor onclick,
			MessageDescriptor onSelected, MessageDescriptor onUnSelected, int left, int right, int up,
			int down, ITrackBallInteractable container, int positionInContainerX,
			int positionInContainerY, BooleanAttribute active) {
		this.element = element;
		// The constructor takes left, right, up, down but stores them as up, down, left, right, so
		// index order differs from parameter order.
		next = new int[4];
		next[0] = up;
		next[1] = down;
		next[2] = left;
		next[3] = right;
		onClick = onclick;
		this.onSelected = onSelected;
		this.onUnSelected = onUnSelected;
		this.container = container;
		this.positionInContainerX = positionInContainerX;
		this.positionInContainerY = positionInContainerY;
		this.active = active;
	}

	/**
	 * If there is a container element, get it to scroll this element into view
	 */
	public void scrollIntoView() {
		if (container != null) {
			container.scrollIntoView(positionInContainerX, positionInContainerY);
		}
	}

	/**
	 * Send the message defined for this element when it is clicked
	 * 
	 * @param owner
	 */
	public void sendOnClick(GameObject owner) {
		// A null message means nothing is sent; the same holds for selection and unselection.
		if (onClick != null) {
			onClick.publish(owner);
		}
	}

	/**
	 * Send the message defined for this element when it is selected
	 * 
	 * @param owner
	 */
	public void sendOnSelected(GameObject owner) {
		if (onSelected != null) {
			onSelected.publish(owner);
		}
	}

	/**
	 * Send the message defined for this element when it is unselected
	 * 
	 * @param owner
	 */
	public void sendOnUnSelected(GameObject owner) {
		if (onUnSelected != null) {
			onUnSelected.publish(owner);
		}
	}

}
