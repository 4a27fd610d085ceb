/*
 * Attractor that reports overlap with every rectangle it is asked about; pulling and capture are
 * inherited unchanged.
 */
package com.ralvetec.pinball.behaviours.collidable;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.messagedescriptor.MessageDescriptor;

public class BonusBallAttractorBehaviour extends AttractorBehaviour {
	public BonusBallAttractorBehaviour(
			BooleanAttribute active,
			PositionAttribute position,
			MessageDescriptor messageToSendOnCollision,
			float radius,
			int offsetX,
			int offsetY,
			float strength,
			int captureRadius,
			MessageDescriptor msgOnCapture,
			int affectTypes) {
		super(active, position, messageToSendOnCollision, radius, offsetX, offsetY, strength,
				captureRadius, msgOnCapture, affectTypes);
	}

	/**
	 * Always true, so any filtering by area that relies on this test never excludes this
	 * attractor.
	 */
	@Override public boolean isInRectangle(int x, int y, int w, int h) {
		return true;
	}
}
