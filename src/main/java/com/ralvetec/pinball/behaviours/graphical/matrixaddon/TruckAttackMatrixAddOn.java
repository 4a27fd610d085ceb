/*
 * Draws the truck minigame from the state of a TruckAttackBehaviour and keeps no game state of its
 * own. Each call tiles the matrix, then draws the road cropped or shifted to center it. By state:
 * 1, 10 and 11 show the truck, the car, any explosion and, for 11, the lose overlay; 3 and 4 show
 * the logo lit or unlit; other states leave just the road. The mask is drawn on top unless the
 * full-screen renderer is active.
 */
package com.ralvetec.pinball.behaviours.graphical.matrixaddon;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.pinball.behaviours.minigame.TruckAttackBehaviour;
import com.ralvetec.utils.MathUtil;

public class TruckAttackMatrixAddOn extends MatrixAddOn
{
	/**
	 * Pixel offsets relative to the game's left edge; the CARS_OFFSET and TRUCK_OFFSET rows are
	 * indexed by lane 0 or 1.
	 */
	public static final int LOSE_OFFSET[] = { 56, 30 };
	public static final int CARS_OFFSET[][] = {	{ 97, 58 }, { 197, 58 } };
	public static final int TRUCK_OFFSET[][] = { { 107, 0 }, { 190, 0 } };
	public static final int LOGO_OFFSET[] = { 51, 0 };
	public static final int EXPLOSION_OFFSET[] = { 183, 23 };

	final TruckAttackBehaviour ta;

	final int f_width, f_height;

	final XBitmap road;
	final XBitmap lose;
	final XBitmap cars[];
	/**
	 * Indexed by lane, then by truck position minus one.
	 */
	final XBitmap trucks[][];
	final XBitmap logoOn;
	final XBitmap logoOff;
	final XBitmap explosion;
	final XBitmap mask;			// The little screen mask to choose the bevel, etc.
	final XBitmap matrix;

	public TruckAttackMatrixAddOn(TruckAttackBehaviour ta, BooleanAttribute visible, int width, int height, XBitmap road, XBitmap lose, XBitmap cars[], XBitmap trucks[][], XBitmap logoOn, XBitmap logoOff, XBitmap explosion, XBitmap mask, XBitmap matrix )
	{
		super(visible);

		this.ta = ta;

		this.f_width = width;
		this.f_height = height;

		this.road = road;
		this.lose = lose;
		this.cars = cars;
		this.trucks = trucks;
		this.logoOn = logoOn;
		this.logoOff = logoOff;
		this.explosion = explosion;
		this.mask = mask;
		this.matrix = matrix;
	}

	public boolean requestGrayBackground()
	{
		return false;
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

	public int draw(Drawer g, int startY, int screenWidth, int lineHeight, XBitmap background, ScoreFont font)
	{
		g.drawBitmapTile(0, startY, screenWidth, f_height, matrix);

		int width = Math.min(screenWidth, f_width);

		// Positive when the game is wider than the screen; sprite x values subtract it and clamp
		// at 0, so car lane 1 at 197 lands at 157 when offsetX is 40.
		int offsetX = MathUtil.makeEven((f_width - screenWidth) >> 1);

		g.drawBitmapNoBlend(Math.max(0, -offsetX), startY, width, f_height, this.road, Math.max(0, offsetX), 0, 0);

		switch (ta.getState())
		{
		    case 1:
		    case 10:
		    case 11:
			{
				// A truck position of 0 draws no truck; higher values pick frame pos - 1.
				if (ta.getTruckPos() > 0)
				{
					g.drawBitmap(this.trucks[ta.getTruckLane()][ta.getTruckPos() - 1],
							Math.max(0, TRUCK_OFFSET[ta.getTruckLane()][0] - offsetX), TRUCK_OFFSET[ta.getTruckLane()][1] + startY);
				}

				g.drawBitmap(this.cars[ta.getCarLane()], Math.max(0, CARS_OFFSET[ta.getCarLane()][0] - offsetX), CARS_OFFSET[ta.getCarLane()][1] + startY);

				if (ta.isAccident())
				{
					int acc_offset = 0;

					// Lane 0 moves the explosion 88 pixels left, from 183 to 95.
					if (ta.getCarLane() == 0) acc_offset = -88;
					g.drawBitmap(this.explosion, Math.max(0, EXPLOSION_OFFSET[0] + acc_offset - offsetX), EXPLOSION_OFFSET[1] + startY);
				}

				if (ta.getState() == 11)
				{
					g.drawBitmap(this.lose, Math.max(0, LOSE_OFFSET[0] - offsetX), LOSE_OFFSET[1] + startY);
				}

				break;
			}

			case 3:
				g.drawBitmap(this.logoOn, Math.max(0, LOGO_OFFSET[0] - offsetX), LOGO_OFFSET[1] + startY);
				break;

			case 4:
				g.drawBitmap(this.logoOff, Math.max(0, LOGO_OFFSET[0] - offsetX), LOGO_OFFSET[1] + startY);
				break;
		}

		if (!GameEngine.Settings.isFSRenderer())
		{
			g.drawBitmapTile(Math.max(0, -offsetX), startY, Math.min(screenWidth, width), f_height, this.mask);
		}

		// Returns f_height whatever lineHeight was passed.
		return this.f_height;

	}
}
