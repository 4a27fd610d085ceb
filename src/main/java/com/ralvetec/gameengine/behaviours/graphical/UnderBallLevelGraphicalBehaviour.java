/*
 * Asks each ball, from a list supplied later, to draw a fixed region of an image beneath it when
 * that ball is at this behaviour's level and is not flagged for deletion. The ball list is set
 * from outside through setBalls, and draw does nothing until that happens.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class UnderBallLevelGraphicalBehaviour extends GraphicalBehaviour
{
	BallGraphicalBehaviour _balls[];
	int _nbBalls;
	final int _level;
	final XBitmap _under;
	final int _x;
	final int _y;
	final int _w;
	final int _h;

	public UnderBallLevelGraphicalBehaviour(int level, int zorder, BooleanAttribute visible, XBitmap image, int x, int y, int w, int h)
	{
		super(null, zorder, visible);
		_level = level;
		_under = image;
		_x = x;
		_y = y;
		_w = w;
		_h = h;
	}

	public void onReset()
	{
		super.onReset();
	}

	/**
	 * Keeps the caller's array reference, not a copy. Only the first nbBalls entries are read, so
	 * the array may be longer than that.
	 */
	public void setBalls(int nbBalls, BallGraphicalBehaviour balls[])
	{
		_balls = balls;
		_nbBalls = nbBalls;
	}

	public void draw(Drawer g)
	{
		// Both conditions are checked on every frame, so balls that change level or get flagged
		// for deletion are included or dropped on the next draw.
		for(int i = 0; i < _nbBalls; i++)
			if(_balls[i].getDeleteFlag().value == false && _balls[i]._level.value == _level)
				_balls[i].drawUnder(g, _under, _x, _y, _w, _h);
	}

	public void loadState(DataInputStream ds) throws IOException
	{
	}

	public void saveState(DataOutputStream ds) throws IOException
	{
	}

	public void update(float dt)
	{
	}

	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
	}
}
