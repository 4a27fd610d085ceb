/*
 * Draws the table's high-score list into the matrix: a centred title line, then one line per
 * ranked score with the name on the left and the score right-aligned, each over a tiled background
 * row. Without stats nothing is drawn, yet the returned height still counts the title line.
 */
package com.ralvetec.pinball.behaviours.graphical.matrixaddon;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.gameengine.xinterface.persistence.XPinballStats;
import com.ralvetec.utils.MathUtil;

/**
 * Add on to the Matrix listing the table's high scores
 */
public class HighScoreMatrixAddOn extends MatrixAddOn
{
	final XPinballStats f_stats;
	final int _table;
	final int _maxScoresToConsider;

	
	public HighScoreMatrixAddOn (final BooleanAttribute visible, final XPinballStats stats, final int table)
	{
		super(visible);
		f_stats = stats;
		_table = table;
		// Number of score rows; it is zero without stats, which leaves only the title line in the
		// returned height.
		_maxScoresToConsider = (stats != null) ? stats.getMaxScoresToConsider() : 0;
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
		return true;
	}

	@Override
	public int draw (final Drawer g, final int startY, final int displayWidth, final int lineHeight, final XBitmap background, final ScoreFont font)
	{
		if (f_stats != null)
		{
			// Title string id
			final String title = getString(159);
			int drawY = startY;
			
			g.drawBitmapTile(0, drawY, displayWidth, lineHeight, background);
			font.write(g, title, 
					MathUtil.makeEven((displayWidth - font.getExtent(title)) / 2), drawY);

			drawY += lineHeight;

			// Example: 5 scores at line height 12 give 5 + 1 rows, so the method returns 72
			// pixels.
			for (int i = 0; i < _maxScoresToConsider; ++i)
			{
				g.drawBitmapTile(0, drawY, displayWidth, lineHeight, background);
				font.write(g, f_stats.getHighScoreName(_table, i), 2, drawY);
	
				// Right-aligned with a 2 pixel margin, matching the 2 pixel left margin of the
				// name.
				final String scoreText = "" + f_stats.getHighScore(_table, i);
				font.write(g, scoreText, 
						MathUtil.makeEven(displayWidth - font.getExtent(scoreText) - 2), drawY);
	
				drawY += lineHeight;
			}
		}

		// Height to honor
		//
		return (_maxScoresToConsider + 1) * lineHeight;
	}

	
	@Override
	public String getName()
	{
		return "HighscoreAddOn";
	}
	

}
