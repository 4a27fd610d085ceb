/*
 * Draws one line of text, looked up from its string ID on every draw, centred over a tiled
 * background, and always reports one lineHeight of vertical space. Reset, update and message hooks
 * do nothing, so the add-on has no state of its own beyond the string ID.
 */
package com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.drawer.Drawer;
import com.ralvetec.utils.MathUtil;

/**
 * This widget allows to easily display a variable message such as
 * Player 1 up
 * Player 1 ball x
 * etc...
 */
public class MessageMatrixAddOn extends MatrixAddOn {
	/**
	 * ID of the string to display
	 */
	final int _stringId;

	public MessageMatrixAddOn(int stringId, BooleanAttribute visible) {
		super(visible);
		_stringId = stringId;
	}
	
	@Override
	public int draw(Drawer g, int startY, int displayWidth, int lineHeight, XBitmap background, ScoreFont font) {
		String text = getString(_stringId);
		g.drawBitmapTile(0, startY, displayWidth, lineHeight, background);
		// For a 200-pixel display and a 50-pixel extent the x start is (200 - 50) / 2 = 75 before
		// makeEven adjusts it; text wider than the display gives a negative x.
		font.write(g, text, MathUtil.makeEven((displayWidth - font.getExtent(text))/2), startY);
		return lineHeight;
	}
	
	public void onReset() {}
	
	public void update(float dt) {}
	
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {}

	@Override
	public boolean requestGrayBackground() {
		return false;
	}
}
