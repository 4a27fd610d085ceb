package com.ralvetec.gameengine.behaviours.shapes;

import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;

/**
 * One segment starting at the shape's position whose far end follows a step attribute: at step s
 * it reaches (s+1)/nbSteps of (dx,dy), so it is never of zero length (a point has no surface). With a flipper's mover position as the step, and (dx,dy) the
 * way the flipper's end travels over its sweep, it is a wall covering the part of the sweep the
 * flipper has passed.
 */
public class StretchingSegmentShape extends MultiStateShape
{
	public StretchingSegmentShape(DimensionAttribute size, int nbSteps, int baseStep, IntAttribute step)
	{
		super(size, nbSteps, baseStep, 1, step);
		geoTypes[0] = Shape.GeometryType.LINE;
		_addedShape = 1;
	}

	/**
	 * Builds the segment of every step and measures the shape.
	 * @param dx x of the segment's end at the last step
	 * @param dy y of the segment's end at the last step
	 */
	public void init(float dx, float dy)
	{
		for(int s = 0; s < _nbSteps; s++)
		{
			float k = (float)(s + 1) / _nbSteps;
			geoValues[s][0] = new float[]{0, 0, dx * k, dy * k};
		}
		measureExtent();
	}
}
