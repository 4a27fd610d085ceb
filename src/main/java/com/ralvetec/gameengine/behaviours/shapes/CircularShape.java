package com.ralvetec.gameengine.behaviours.shapes;

import com.ralvetec.gameengine.attributes.DimensionAttribute;

public class CircularShape extends SimpleShape
{

	public CircularShape(DimensionAttribute size, float radius)
	{
		this(size,radius,0,0);
	}

	public CircularShape(DimensionAttribute size, float radius, int centerOffsetX, int centerOffsetY)
	{
		super(size, 1);
		// The center is offset by the radius so the circle's bounding box starts at the offset:
		// radius 5, offset (0,0) gives center (5,5).
		addCircle(centerOffsetX+radius,centerOffsetY+radius,radius);
	}

	/**
	 * Get the radius of the shape.
	 * Only one circle exist in the shape, if there are more, only the first one is returned
	 * @return radius of the first circle
	 */
	public float getRadius() {return geoValues[0][2];}

	/**
	 * Half the enclosing size, which is the circle center only when the offsets are zero.
	 */
	public float getCenterOfMassX() { return _size.width/2; }
	public float getCenterOfMassY() { return _size.height/2; }
}
