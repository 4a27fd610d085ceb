/*
 * Draws the asteroid minigame into the scrolling matrix, reading all game state from the behaviour
 * on every frame. The play field is centred on a solid fill. In play states 1, 10 and 11 the ship
 * and two scrolling walls are drawn under a clip and a translation into field coordinates, with a
 * lose overlay added in state 11. States 3 and 4 show the logo bitmap on or off. A mask is tiled
 * over the field unless the FS renderer is active.
 */
package com.ralvetec.pinball.behaviours.graphical.matrixaddon;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.pinball.behaviours.minigame.AsteroidExplorationBehaviour;
import com.ralvetec.utils.MathUtil;

public class AsteroidExplorationMatrixAddOn extends MatrixAddOn
{
	public final int[] LOSE_OFFSET = new int[] {56,30};
	public final int[][] CARS_OFFSET = new int[][] {{97,58},{197,58} };
	public final int[][] TRUCK_OFFSET = new int[][] {{107,0},{190,0}};
	public final int[] LOGO_OFFSET = new int[] {51,0};
	public final int[] EXPLOSION_OFFSET = new int[] {183,23};
	
	/**
	 * Source of the state, ship position and wall ring buffers; this add-on only reads from it.
	 */
	final AsteroidExplorationBehaviour as;
	final XBitmap background;
	final int f_width;
	final int f_height;

	final XBitmap ship;
	final XBitmap wall;
	final XBitmap lose;
	final XBitmap logoOn;
	final XBitmap logoOff;
	final XBitmap explosion;
	final XBitmap mask;
	final XBitmap matrix;
	
	public AsteroidExplorationMatrixAddOn (final AsteroidExplorationBehaviour as, final BooleanAttribute visible,
			final int width, final int height,
			final XBitmap background,
			final XBitmap lose,
			final XBitmap ship,
			final XBitmap wall,
			final XBitmap logoOn,
			final XBitmap logoOff,
			final XBitmap explosion,
			final XBitmap mask,
			final XBitmap matrix)
	{
		super(visible);
		this.as = as;
		this.f_width = width;
		this.f_height = height;
		this.background = background;
		
		this.lose = lose;
		this.ship = ship;
		this.wall = wall;
		this.logoOn = logoOn;
		this.logoOff = logoOff;
		this.explosion = explosion;
		this.mask = mask;
		this.matrix = matrix;
	}
	
	@Override
	public void onReset ()
	{
		// Nothing to do
	}
	
	@Override
	public void update (final float dt)
	{
		// Nothing to do
	}

	@Override
	public void onMessage (final GameObject sender, final int msgId, final float val1, final float val2, final float val3, final float val4)
	{
		// Nothing to do
	}


	@Override
	public boolean requestGrayBackground ()
	{
		return false;
	}

	@Override
	public int draw (final Drawer g, final int startY, final int displayWidth, final int lineHeight, final XBitmap background, final ScoreFont font)
	{
		// Draw the matrix background.
		g.drawBitmapTile(0, startY, displayWidth, f_height, matrix);
		
		// The field is narrowed to the display when the display is smaller, so offsetX is zero or
		// negative. Example: display 480 and field 320 give width 320 and offsetX -80, so the
		// field starts at x = 80.
		final int width = Math.min(displayWidth, f_width);
		final int offsetX = MathUtil.makeEven((width - displayWidth) >> 1);
	
		
		// Reset to normal clearColor
		g.setColor(0x733408);
		g.fillRectangle(Math.max(0, -offsetX), startY, width, f_height);
		switch(as.getState())
		{
			case 1:
			case 10:
			case 11:
			{
				g.clipRect(Math.max(0, -offsetX), startY, width, f_height);
				// From here until the matching translate back, coordinates are relative to the
				// field's top-left corner.
				g.translate(-offsetX, startY);		
				
				int i;
				int drawX;
				int drawY;
				
				final int shipPos = as.getShipPosition();
				g.drawBitmap(ship, 0.0f, shipPos);
				
				final int wallWidth = as.getWallWidth();
				final int[] topWall = as.getTopWall();
				final int[] botWall = as.getBottomWall();
				final int wallStart = as.getTopWallStart();
				
				// The walls are ring buffers: column i reads entry (wallStart + i) mod wallWidth,
				// so advancing wallStart scrolls them, and columns sit 4 pixels apart. Example:
				// wallWidth 80 and wallStart 78 map columns 0, 1, 2 to entries 78, 79, 0.
				for (i = 0; i < wallWidth; ++i)
				{
					drawX = i * 4;
					drawY = topWall[(wallStart + i) % wallWidth];
					g.drawBitmap(wall, drawX, drawY, 2, 50, 0, 0, 0, 0);
					
					drawY = botWall[(wallStart + i) % wallWidth];
					g.drawBitmap(wall, drawX, drawY, 2, 50, 0, 0, 0, 0);
				}				
				
				// Undoing the translation and clip before the overlays puts later draws back in
				// matrix coordinates.
				g.translate(offsetX, -startY);
				g.restoreClipRect();				

				if (as.getState() == 11)
				{
					// The lose overlay is drawn after the translation is undone, so offsetX is
					// subtracted by hand to keep it aligned with the field.
					g.drawBitmap(lose, LOSE_OFFSET[0]-offsetX, LOSE_OFFSET[1]+startY); 
				}
				break;
			}	
			case 3:
			{
				g.drawBitmap(logoOn, Math.max(0, LOGO_OFFSET[0]-offsetX), LOGO_OFFSET[1]+startY);
				break;
			}
			case 4:
			{
				g.drawBitmap(logoOff, Math.max(0, LOGO_OFFSET[0]-offsetX), LOGO_OFFSET[1]+startY);
				break;		
			}
			
		}
		
		if (!GameEngine.Settings.isFSRenderer())
		{
			g.drawBitmapTile(Math.max(0, -offsetX), startY, Math.min(displayWidth, width), f_height, mask);
		}
		// The reported height is the field height whatever the state, so the matrix layout does
		// not shift between states.
		return f_height;
	}
	
}
