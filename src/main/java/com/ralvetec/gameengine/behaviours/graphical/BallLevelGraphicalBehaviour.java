/*
 * Draws, for one level number, every ball in a shared array whose level attribute matches and
 * whose delete flag is clear. It passes this behaviour's overlay layer so the overlay is drawn
 * over each ball. The ball array and count come from setBalls, which must be called before draw.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.utils.Rect2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BallLevelGraphicalBehaviour extends GraphicalBehaviour
{
	BallGraphicalBehaviour[]	_balls;
	int					_nbBalls;
	final int							_level;
	final Rect2							_boundingBox;

	public BallLevelGraphicalBehaviour(int level, int zorder, AboveLayer above, Rect2 boundingBox, BooleanAttribute visible)
	{
		super(above, zorder, visible);
		_level = level;
		_boundingBox = boundingBox;
	}

	// ---------------------------------------
	// Core messages
	// ---------------------------------------

	public void onReset()
	{
		super.onReset();
	}

	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		switch (msgId)
		{
		}
	}

	public void update(float dt)
	{
	}

	// ---------------------------------------
	// XInterface behaviour messages
	// ---------------------------------------

	public void setBalls(int nbBalls, BallGraphicalBehaviour[ ] balls)
	{
		// Stores the caller's array reference, so if growIfNeeded returns a new array this must be
		// called again; nbBalls must not exceed the array length.
		_balls = balls;
		_nbBalls = nbBalls;
	}

	public void draw(Drawer g)
	{
		for (int i = 0; i < _nbBalls; i++)
		{
			if (!_balls[i].getDeleteFlag().value && _balls[i]._level.value == _level)
			{
				_balls[i].draw(g, _above);
			}
		}
	}


	// ---------------------------------------
	// Save / Load state
	// ---------------------------------------
	public void loadState(DataInputStream ds) throws IOException
	{
	}

	public void saveState(DataOutputStream ds) throws IOException
	{
	}




}
