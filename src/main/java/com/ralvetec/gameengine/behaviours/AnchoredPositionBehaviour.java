/*
 * Positions a rectangle relative to screen edges or centres. A top-left anchor and offset give the
 * corner, and the size reaches from that corner to a bottom-right anchor unless that dimension is
 * flagged as fixed. Message 354 supplies a new screen size and recomputes from the initial
 * offsets. Message 12 supplies new offsets for the top-left corner.
 */
package com.ralvetec.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;

public class AnchoredPositionBehaviour extends Behaviour {
	public static class Anchors {
		/**
		 * Bit flags that can be OR'd together. HCENTER and VCENTER take priority over RIGHT and
		 * BOTTOM, and LEFT and TOP are the zero-offset default.
		 */
		public static final int POS_LEFT = 0x01, POS_RIGHT = 0x02, POS_TOP = 0x04, POS_BOTTOM = 0x08, POS_HCENTER = 0x10, POS_VCENTER = 0x20,
				FIXED_WIDTH = 0x40, FIXED_HEIGHT = 0x80;
	}

	final PositionAttribute _topLeft;
	final PositionAttribute _bottomRight;
	final DimensionAttribute _size;
	final int f_topLeftAnchors, f_bottomRightAnchors;

	/**
	 * Stored so that message 12 can reposition against the last screen size that was received.
	 */
	int _screenWidth, _screenHeight;

	public AnchoredPositionBehaviour(final PositionAttribute topLeft, final int topLeftAnchors, final PositionAttribute bottomRight, final int bottomRightAnchors,
			final DimensionAttribute size, final int screenWidth, final int screenHeight) {
		_topLeft = topLeft;
		_bottomRight = bottomRight;
		_size = size;
		f_topLeftAnchors = topLeftAnchors;
		f_bottomRightAnchors = bottomRightAnchors;
		// Runs last, after all final fields are assigned, because updatePosition reads the anchors
		// and the size attribute.
		updateScreenSize(screenWidth, screenHeight);
	}

	@Override
	public void onAdd(final GameObject owner) {
		super.onAdd(owner);
		subscribe(354);
		subscribe(12);
	}

	@Override
	public void onReset() {
	}

	@Override
	public void update(final float dt) {
	}

	void updateScreenSize(final int screenWidth, final int screenHeight) {
		_screenWidth = screenWidth;
		_screenHeight = screenHeight;
		// Always restarts from the construction offsets, so offsets set by an earlier message 12
		// are replaced.
		updatePosition(_topLeft.f_initialX, _topLeft.f_initialY);
	}

	void updatePosition(final float newx, final float newy) {
		_topLeft.x = getAnchorX(f_topLeftAnchors, _screenWidth) + newx;
		_topLeft.y = getAnchorY(f_topLeftAnchors, _screenHeight) + newy;

		// size follows the bottom-right anchor unless that dimension is fixed
		if ((f_bottomRightAnchors & Anchors.FIXED_WIDTH) == 0)
			_size.width = _bottomRight.f_initialX + getAnchorX(f_bottomRightAnchors, _screenWidth) - _topLeft.x;
		// Only the bottom-right initial values are read; that attribute's x and y are never
		// written here.
		if ((f_bottomRightAnchors & Anchors.FIXED_HEIGHT) == 0)
			_size.height = _bottomRight.f_initialY + getAnchorY(f_bottomRightAnchors, _screenHeight) - _topLeft.y;
	}

	/**
	 * With width 800: HCENTER gives 400, RIGHT alone gives 800, and anything else gives 0. Odd
	 * widths lose a pixel, so 801 gives 400.
	 */
	int getAnchorX(final int anchors, int width) {
		if ((anchors & Anchors.POS_HCENTER) > 0)
			width = width / 2;
		else if ((anchors & Anchors.POS_RIGHT) <= 0)
			width = 0;
		return width;
	}

	int getAnchorY(final int anchors, int height) {
		if ((anchors & Anchors.POS_VCENTER) > 0)
			height = height / 2;
		else if ((anchors & Anchors.POS_BOTTOM) <= 0)
			height = 0;
		return height;
	}

	@Override
	public void onMessage(final GameObject sender, final int msgId, final float value1, final float value2, final float value3, final float value4) {
		if (msgId == 354) {
			// The screen size arrives as floats and is truncated to int.
			updateScreenSize((int) value1, (int) value2);
		}
		else if (msgId == 12) {
			// value1 and value2 are offsets from the anchor, not absolute coordinates.
			updatePosition(value1, value2);
		}
	}
}
