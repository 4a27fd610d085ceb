/*
 * Keeps a position's y coordinate a fixed offset away from a value carried by message 355, and
 * leaves x unchanged.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.PositionAttribute;

public class AdjustPositionToMatrixBottomBehaviour extends Behaviour {
	/**
	 * This is the attribute being moved; reset restores its construction coordinates.
	 */
	final PositionAttribute _position;
	final int _offsetY;

	public AdjustPositionToMatrixBottomBehaviour(final PositionAttribute position, final int offsetY) {
		_position = position;
		_offsetY = offsetY;
	}

	@Override
	public void onAdd(final GameObject owner) {
		super.onAdd(owner);
		// The owner must already be set by super.onAdd, because subscribe goes through the owner's
		// zone.
		subscribe(355);
	}

	@Override
	public void onReset() {
		_position.reset();
	}

	@Override
	public void update(final float dt) {
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void onMessage(final GameObject sender, final int msgId, final float value, final float value2, final float value3, final float value4) {
		if (msgId == 355) {
			// Only value2 is used: with an offset of -20 and value2 of 300, y becomes 280.
			_position.y = _offsetY + value2;
		}
	}
}
