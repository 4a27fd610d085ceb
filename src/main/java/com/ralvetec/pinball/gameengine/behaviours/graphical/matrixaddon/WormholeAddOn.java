package com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.drawer.Drawer;
import com.ralvetec.pinball.gameengine.behaviours.minigame.WormholeBehaviour;
import com.ralvetec.utils.MathUtil;

/**
 * Display for the wormhole mode on the matrix display.
 */
public class WormholeAddOn extends MatrixAddOn {
	final WormholeBehaviour behaviour;

	final int f_width;

	final int f_height;

	final XBitmap[] _vortex;

	final XBitmap matrix;

	final int _vortexWidth;

	/** Bitmap tiled over the vortex image */
	final XBitmap mask;

	/**
	 * 
	 * @param behaviour  Needs this to get the current image to draw.
	 * @param visible Visibility of this add-on
	 * @param width The width of this add-on on the matrix display
	 * @param height The height of this add-on on the matrix display
	 * @param vortex The wormhole images.
	 * @param matrix The matrix display background
	 * @param mask Bitmap tiled over the vortex
	 */
	public WormholeAddOn(WormholeBehaviour behaviour, BooleanAttribute visible, int width, int height,
			final XBitmap[] vortex, final XBitmap matrix, final XBitmap mask) {
		super(visible);

		this.behaviour = behaviour;
		f_width = width;
		f_height = height;

		_vortex = vortex;
		this.matrix = matrix;
		// Reads the width from the first frame only, so every vortex frame is taken to share it.
		// An empty vortex array throws here.
		_vortexWidth = vortex[0].getWidth();
		this.mask = mask;
	}

	@Override
	public int draw(Drawer drawer, int y, int width, int lineHeight, XBitmap backGround, ScoreFont font) {
		drawer.drawBitmapTile(0, y, width, f_height, matrix);
		// The subtraction binds before the shift. For example, a display 240 wide with a vortex
		// 100 wide gives (240 - 100) >> 1 = 70. A vortex wider than the display gives a negative
		// x.
		int center = MathUtil.makeEven(width - _vortexWidth >> 1);
		drawer.drawBitmap(_vortex[behaviour.getVortexIndex()], center, y);
		// The mask is clamped to x >= 0 but the vortex bitmap is not, so with a negative center
		// the two are offset from each other.
		drawer.drawBitmapTile(Math.max(0, center), y, _vortexWidth, f_height, mask);
		// The caller advances by f_height, whatever the height of the vortex frame.
		return f_height;
	}

	@Override
	public void onReset() {
	}

	/** Unused at this time */
	@Override
	public void update(float dt) {
	}

	/** Unused at this time */
	@Override
	public void onMessage(GameObject origin, int whichMessage, float nb1, float nb2, float nb3, float nb4) {
	}

	/** Not required for the wormhole add-on */
	@Override
	public boolean requestGrayBackground() {
		return false;
	}
}
