/*
 * Splits the screen into a matrix strip at the top and the table camera below it. Message 454
 * stores the screen size, and message 21 just reruns position with the stored size. position makes
 * the strip at least 36 pixels, grows it when a visible ad needs room, and shifts the camera
 * translation by any change in that extra space.
 */
package com.ralvetec.pinball.gameengine.behaviours;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.pinball.assets.Assets;

public class PinballLayout extends Behaviour
{
	final IntAttribute _matrixHeight;
	final PositionAttribute _cameraPos;
	final DimensionAttribute _cameraSize;
	final PositionAttribute _cameraTrans;
	final int _tableWidth;
	final int _tableHeight;
	final int _flipperButtonHeight;
	final BooleanAttribute _adVisible;
	final int _adHeight;
	int _screenWidth;
	int _screenHeight;
	int _lastOffset;

	public PinballLayout(IntAttribute matrixHeight,
			PositionAttribute cameraPos, DimensionAttribute cameraSize,
			PositionAttribute cameraTrans,
			int tableWidth, int tableHeight,
			int flipperButtonHeight, BooleanAttribute adVisible, int adHeight)
	{
		_matrixHeight = matrixHeight;
		_cameraPos = cameraPos;
		_cameraSize = cameraSize;
		_tableWidth = tableWidth;
		_tableHeight = tableHeight;
		_flipperButtonHeight = flipperButtonHeight;
		_adVisible = adVisible;
		_adHeight = adHeight;
		_cameraTrans = cameraTrans;
	}

	@Override
	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);
		subscribe(454);
		subscribe(21);
	}

	@Override
	public void onReset()
	{
	}

	@Override
	public void update(float dt)
	{
	}

	void position()
	{
		int offset = 0;
		final int tableBottom = _screenHeight - _tableHeight - (Assets.settings.flipperButtons.value ? _flipperButtonHeight : 0);
		// The matrix is at least 36 px high
		int matrixHeight = Math.max(36, tableBottom);
		if (_adVisible.value)
		{
			if (matrixHeight < 36 + _adHeight)
			{
				// For an 800 pixel screen, a 700 pixel table, no flipper buttons and a 75 pixel
				// ad, the strip is 100, below 111, so offset is 11.
				offset = 36 + _adHeight - matrixHeight;
			}
		}
		if (offset != _lastOffset)
		{
			// Only the change is applied, so going from offset 0 to 11 lowers y by 11; y is then
			// capped at 0.
			_cameraTrans.y += _lastOffset - offset;
			if (_cameraTrans.y > 0)
				_cameraTrans.y = 0;
			_lastOffset = offset;
		}

		_matrixHeight.value = matrixHeight + offset;

		_cameraPos.y = _matrixHeight.value;
		_cameraPos.x = 0;
		// The camera fills the height left below the strip, less the flipper buttons.
		_cameraSize.height = _screenHeight - _cameraPos.y - (Assets.settings.flipperButtons.value ? _flipperButtonHeight : 0);
		_cameraSize.width = _screenWidth;
	}

	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		if (msgId == 454)
		{
			_screenWidth = (int) value1;
			_screenHeight = (int) value2;
			position();
		}
		else if (msgId == 21)
			position();
	}
}
