/*
 * Pans a view over a larger virtual area by easing a shared translation toward a target on each
 * draw, then clipping to the camera's rectangle and shifting the drawer. Ball slots live in three
 * parallel int arrays: onMessage adds and removes ball ids and stores their positions, and draw
 * reads them to follow the ball nearest the flipper centre. A freeze message replaces that target
 * with a fixed point until an unfreeze arrives.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntArrayAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.utils.MathUtil;

public class Camera extends GraphicalBehaviour
{
	final PositionAttribute		f_pos;
	final DimensionAttribute	f_size;
	final int					f_virtualWidth;
	final int					f_virtualHeight;
	final PositionAttribute		f_translation;
	final int					f_flipperCenterX;
	final int					f_flipperCenterY;
	final IntArrayAttribute		_ballPositionsX;
	final IntArrayAttribute		_ballPositionsY;
	final IntArrayAttribute		_ballIds;
	final BooleanAttribute		_frozen;
	final PositionAttribute		_frozenTarget;

	final int					MAXBALLS;
	final int					_approachFactor;


	public Camera(int zorder, BooleanAttribute visible, PositionAttribute position, DimensionAttribute size,
			int virtualWidth, int virtualHeight, PositionAttribute translation,
			int flipperCenterX, int flipperCenterY, IntArrayAttribute targetX, IntArrayAttribute targetY,
			IntArrayAttribute ballIds, BooleanAttribute frozen, PositionAttribute frozenTarget, int approachFactor)
	{
		super(null, zorder, visible);
		f_pos = position;
		f_size = size;
		f_virtualWidth = virtualWidth;
		f_virtualHeight = virtualHeight;
		f_translation = translation;
		f_flipperCenterX = flipperCenterX;
		f_flipperCenterY = flipperCenterY;
		_ballPositionsX = targetX;
		_ballPositionsY = targetY;
		_ballIds = ballIds;
		_frozen = frozen;
		_frozenTarget = frozenTarget;

		// The slot count comes from the id array; the X and Y arrays are indexed by the same
		// slots, so they must be at least as long.
		MAXBALLS = ballIds.values.length;

		_approachFactor = approachFactor;
	}

	// ---------------------------------------
	// Core messages
	// ---------------------------------------

	public void onAdd(GameObject owner)
	{
		super.onAdd(owner);

		subscribe(71); // ball position updates
		subscribe(77); // ball removed
		subscribe(76); // ball added
		subscribe(160); // freezes the camera on a target position
		subscribe(161); // unfreezes the camera
		subscribe(21);
	}

	public int intGetCenteredX()
	{
		return f_virtualWidth / 2;
	}

	// ---------------------------------------
	// XInterface behaviour messages
	// ---------------------------------------

	public void draw(Drawer g)
	{
		int targetX;
		int targetY;

		// controls the camera panning
		if (! _frozen.value)
		{
			// look for the ball closest to the center of the flippers
			int index = -1;
			float closestToCenter = 1000000000;

			for (int i = 0; i < MAXBALLS; i++)
			{
				// A negative id marks an empty slot. Distances stay squared for the comparison,
				// and only a squared distance below 1000000000 can be picked.
				if (_ballIds.values[i] >= 0)
				{
					final float dist = (_ballPositionsX.values[i] - f_flipperCenterX) * (_ballPositionsX.values[i] - f_flipperCenterX)
							+ (_ballPositionsY.values[i] - f_flipperCenterY) * (_ballPositionsY.values[i] - f_flipperCenterY);

					if (dist < closestToCenter)
					{
						index = i;
						closestToCenter = dist;
					}
				}
			}

			if (index >= 0)
			{
				// focus on a ball
				targetX = _ballPositionsX.values[index];
				targetY = _ballPositionsY.values[index];
			}
			else
			{
				// focus on the flippers
				targetX = f_flipperCenterX;
				targetY = f_flipperCenterY;
			}
		}
		else
		{
			// focus on the freezer target position
			targetX = (int) _frozenTarget.x;
			targetY = (int) _frozenTarget.y;
		}

		// Centres the view on the target, keeps it inside the virtual area and negates it: virtual
		// width 800, view 320 and target 700 give 540, limited to 480, so -480.
		targetX = -(int) MathUtil.clamp(0.0F, targetX - f_size.width / 2.0F, Math.max(0.0F, f_virtualWidth - f_size.width));
		targetY = -(int) MathUtil.clamp(0.0F, targetY - f_size.height / 2.0F, Math.max(0.0F, f_virtualHeight - f_size.height));

		// approaches the targets' position
		f_translation.x += (targetX - f_translation.x) / _approachFactor;
		f_translation.y += (targetY - f_translation.y) / _approachFactor;

		g.clipRect((int) f_pos.x, (int) f_pos.y, (int) f_size.width, (int) f_size.height);
		g.translate((int) (f_pos.x + f_translation.x), (int) (f_pos.y + f_translation.y));
	}

	public void onReset()
	{
		super.onReset();
		f_translation.reset();
	}



	public void update(float dt)
	{
	}

	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
		// Updates the first slot holding the id; unknown ids are dropped.
		if (msgId == 71)
		{
			int index = -1;

			for (int i = 0; i < MAXBALLS; i++)
			{
				if (_ballIds.values[i] == (int) value1)
				{
					index = i;
					break;
				}
			}

			if (index >= 0)
			{
				_ballPositionsX.values[index] = (int) value2;
				_ballPositionsY.values[index] = (int) value3;
			}
			
			return;
		}
		
		if (msgId == 76)
		{
			addBall((int) value1);
		}
		else if (msgId == 77)
		{
			deleteBall((int) value1);
		}
		else if (msgId == 160)
		{
			_frozen.value = true;
			_frozenTarget.x = value1;
			_frozenTarget.y = value2;
		}
		else if (msgId == 161)
		{
			_frozen.value = false;
		}
	}

	/**
	 * Takes the first empty slot; when none is free the ball is not tracked. The slot keeps its
	 * old positions until an update arrives, and a repeated id takes a second slot.
	 */
	void addBall(int ballId)
	{
		int index = -1;
		for (int i = 0; i < MAXBALLS; i++)
		{
			if (_ballIds.values[i] < 0)
			{
				index = i;
				break;
			}
		}

		if (index >= 0)
		{
			_ballIds.values[index] = ballId;
		}
	}

	/**
	 * Frees only the first slot holding the id; absent ids change nothing.
	 */
	void deleteBall(int ballId)
	{
		int index = -1;

		for (int i = 0; i < MAXBALLS; i++)
		{
			if (_ballIds.values[i] == ballId)
			{
				index = i;
				break;
			}
		}

		if (index >= 0)
		{
			_ballIds.values[index] = -1;
		}

	}

}
