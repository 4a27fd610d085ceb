package com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon;

import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.behaviours.Behaviour;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.drawer.Drawer;

/**
 * Abstract class for matrix add-ons.
 * A matrix add-on appears next to the matrix and draws graphics on demand.
 */
public abstract class MatrixAddOn extends Behaviour {

	/**
	 * Whether the add-on should be displayed next to the matrix
	 */
	final BooleanAttribute _visible;
	
	/**
	 * Constructor
	 * 
	 * @param visible the boolean attribute specifying whether the add-on is
	 * visible or not (see display panel).
	 */
	public MatrixAddOn(BooleanAttribute visible) {
		_visible = visible;
	}
	
	/**
	 * @return true if the add-on should be displayed
	 */
	public boolean isVisible() {
		// Read on every call, so a change to the attribute passed to the constructor shows up on
		// the next frame with no extra notification.
		return _visible.value;
	}
	
	/**
	 * Utility function to grow an array.
	 * 
	 * @param array current array
	 * @param sizeRequired required size
	 * @param growthType 0 for exponential growth (size doubled each time),
	 * 1 for linear growth (size +10 each time),
	 * 2 to just set the requested size
	 * 
	 * @return the old array if no growth is required, or a new one
	 */
	public static MatrixAddOn[] growIfNeeded(MatrixAddOn[] array, int sizeRequired, int growthType) {
		MatrixAddOn[] result;
		if(array == null) {
			// A null array yields exactly sizeRequired slots whatever growthType is. A negative
			// sizeRequired throws NegativeArraySizeException.
			result = new MatrixAddOn[sizeRequired];
		} else if(array.length < sizeRequired) {
			// With length 4 and sizeRequired 5, type 0 gives 8, type 1 gives 14 and type 2 gives
			// 5. Any other growthType leaves 0 here and falls back to sizeRequired below.
			int newsize = 0;
			if(growthType == 0) {
				newsize = array.length*2;
			} else if(growthType == 1) {
				newsize = array.length + 10;
			} else if(growthType == 2) {
				newsize = sizeRequired;
			}
			// Keeps one step large enough for a big jump: length 4 with 20 required doubles to
			// only 8, so 20 is used.
			if(newsize < sizeRequired) {
				newsize = sizeRequired;
			}
			if(newsize == 0) {
				result = null;
			} else {
				MatrixAddOn[] temp = new MatrixAddOn[newsize];
				// Existing entries keep their indices and the extra slots stay null.
				System.arraycopy(array, 0, temp, 0, array.length);
				result = temp;
			}
		} else {
			// The same instance comes back when it is already big enough, so callers cannot rely
			// on getting a fresh copy.
			result = array;
		}
		return result;
	}
	
	/**
	 * If true, the game will set the spot behind the matrix as "gray". Some widgets
	 * make use of this spot (drawing a player's name or a clock behind the team's
	 * name, for example)
	 * 
	 * @return true to request the gray background.
	 */
	public abstract boolean requestGrayBackground();
	
	/**
	 * Draws the add-on at the specified location.
	 * 
	 * @param g		the graphics object.
	 * @param startY	y start
	 * @param displayWidth	large spot total width
	 * @param lineHeight	large spot heigh
	 * @param background	background to use for large spots (drawed by zone at the
	 * 					correct location)
	 * @param font	the current score font
	 * 
	 * @return the number of pixels drawn vertically for the add-on. Usually lineHeight,
	 * but in some cases (as for the multiplex), the game will need the correct y offset
	 * for the next large spot
	 */
	public abstract int draw(Drawer g, int startY, int displayWidth, int lineHeight, XBitmap background, ScoreFont font);
}
