/*
 * Renders the truck attack minigame from the state of a TruckAttackBehaviour, which this class
 * only reads through its getters and never changes. Each draw tiles the matrix backdrop, lays the
 * road cropped or shifted to fit the display width, then picks sprites from the behaviour's state
 * code: the running and both game-over codes show the truck, car, any explosion and, on a loss, a
 * banner, while codes 3 and 4 show the logo's on or off image. A mask is tiled over the result,
 * and the fixed add-on height is returned so the next spot starts below it.
 */
package com.ralvetec.pinball.gameengine.behaviours.graphical.matrixaddon;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.drawer.Drawer;
import com.ralvetec.pinball.gameengine.behaviours.minigame.TruckAttackBehaviour;
import com.ralvetec.utils.MathUtil;

/**
 * Main matrix effect for the truck attack minigame
 */
public class TruckAttackMatrixAddOn extends MatrixAddOn {
	
	public static final int[] 		 LOSE_OFFSET = new int[] { 56, 30 };
	/**
	 * Indexed by lane, each entry holding the x and y of the sprite's top-left corner in add-on
	 * coordinates.
	 */
	public static final int[][] 	 CARS_OFFSET = new int[][] {{ 97, 58 }, { 197, 58 }};
	public static final int[][] 	 TRUCK_OFFSET = new int[][] {{ 107, 0 }, { 190, 0 }};
	public static final int[] 		 LOGO_OFFSET = new int[] { 51, 0 };
	public static final int[]		 EXPLOSION_OFFSET = new int[] { 183, 23 };
	
	final TruckAttackBehaviour 		 ta;
	final int 						 f_width;			// width of this minigame addon
	final int 						 f_height; 			// height of this minigame addon
	final XBitmap 		 			 road;
	final XBitmap		 			 lose;
	final XBitmap					 cars[];
	final XBitmap					 trucks[][];
	final XBitmap					 logoOn;
	final XBitmap					 logoOff;
	final XBitmap					 explosion;
	final XBitmap 		 			 mask;
	final XBitmap 		 			 matrix;
	
	public TruckAttackMatrixAddOn (TruckAttackBehaviour ta, BooleanAttribute visible, int width, int height, XBitmap road, XBitmap lose, XBitmap cars[], XBitmap trucks[][], XBitmap logoOn, XBitmap logoOff, XBitmap explosion, XBitmap mask, XBitmap matrix) {
		super(visible);

		this.ta = ta;
		f_width 	= width;
		f_height 	= height;
		this.road = road;
		this.lose = lose;
		this.cars = cars;
		this.trucks = trucks;
		this.logoOn = logoOn;
		this.logoOff = logoOff;
		this.explosion = explosion;
		this.mask = mask;
		this.matrix 	= matrix;
	}
	
	public int draw(Drawer g, int startY, int displayWidth, int lineHeight, XBitmap background, ScoreFont font) {
		g.drawBitmapTile(0, startY, displayWidth, f_height, matrix);
		
		int width = Math.min(displayWidth, f_width);
		// offsetX is half the width difference: a 320-wide add-on on a 256-wide display gives 32,
		// so the road is read from source x 32 and drawn at x 0, while a wider display makes
		// offsetX negative and the road is drawn at -offsetX instead.
		int offsetX = MathUtil.makeEven((f_width - displayWidth) >> 1);
		
		g.drawBitmapNoBlend(Math.max(0, -offsetX), startY, width, f_height, road, Math.max(0, offsetX), 0);
		
		switch(ta.getState()) {
		case 1: // running
		case 10: // game over win
		case 11: // game over die
			// truck (if position is > 0)
			if(ta.getTruckPos() > 0) {
				// Truck positions count from 1, so position p uses frame p - 1 of that lane's
				// frame row; position 0 draws no truck at all.
				g.drawBitmap(trucks[ta.getTruckLane()][ta.getTruckPos()-1], Math.max(0, TRUCK_OFFSET[ta.getTruckLane()][0] - offsetX), TRUCK_OFFSET[ta.getTruckLane()][1] + startY);
			}
			
			// car
			g.drawBitmap(cars[ta.getCarLane()], Math.max(0, CARS_OFFSET[ta.getCarLane()][0] - offsetX), CARS_OFFSET[ta.getCarLane()][1] + startY);
			
			// explosion
			if(ta.isAccident()) {
				int acc_offset = 0;
				if(ta.getCarLane() == 0) {
					// In lane 0 the explosion x becomes 183 - 88 = 95 instead of 183.
					acc_offset = -88;
				}				
				g.drawBitmap(explosion, Math.max(0, EXPLOSION_OFFSET[0] + acc_offset - offsetX), EXPLOSION_OFFSET[1] + startY);
			}			
			// The loss code reuses all the drawing above and only adds this banner on top.
			if(ta.getState() == 11) {
				g.drawBitmap(lose, Math.max(0, LOSE_OFFSET[0] - offsetX), LOSE_OFFSET[1] + startY);
			}
			break;
		case 3:
			g.drawBitmap(logoOn, Math.max(0, LOGO_OFFSET[0] - offsetX), LOGO_OFFSET[1] + startY);
			break;
		case 4:
			g.drawBitmap(logoOff, Math.max(0, LOGO_OFFSET[0] - offsetX), LOGO_OFFSET[1] + startY);
			break;
		}
		g.drawBitmapTile(Math.max(0, -offsetX), startY, Math.min(displayWidth, width), f_height, mask);
		return f_height;
	}
	
	public void onReset() {}
	
	public void update(float dt) {}
	
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {}

	public boolean requestGrayBackground() {
		return false;
	}
}
