/*
 * Shows one fixed line of text: draw tiles the background bitmap over the line and writes the
 * string for _stringId centered on it, with no update or message handling.
 */
package com.ralvetec.pinball.behaviours.graphical.matrixaddon;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.utils.MathUtil;

public class MessageMatrixAddOn extends MatrixAddOn
{
	final int _stringId;

	public MessageMatrixAddOn(int stringId, BooleanAttribute visible)
	{
		super(visible);

		_stringId = stringId;
	}

	public void onReset()
	{
	}

	public void update(float dt)
	{
	}

	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
	}

	public boolean requestGrayBackground()
	{
		return false;
	}

	public int draw(Drawer g, int startY, int width, int height, XBitmap background, ScoreFont font)
	{
		String str = getString(_stringId);

		g.drawBitmapTile(0, startY, width, height, background);

		// x is half the free width, passed through makeEven; for example, width 320 and a text
		// extent of 100 give 110 before that step.
		font.write(g, str, MathUtil.makeEven((width - font.getExtent(str)) / 2), startY);

		// Reports the line height it was given rather than the text height, so the next add-on
		// starts below the full line.
		return height;
	}
}
