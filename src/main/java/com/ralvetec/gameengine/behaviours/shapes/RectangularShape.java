package com.ralvetec.gameengine.behaviours.shapes;

import com.ralvetec.gameengine.attributes.DimensionAttribute;

public class RectangularShape extends SimpleShape
{

	/** 
	 * rectangle shape constructor
	 * @param size the shape size
	 * @param w the shape width
	 * @param h the shape height
	 */
	public RectangularShape(DimensionAttribute size, float w, float h)
	{
		// Four edges go corner to corner, and the last edge closes back at the origin.
		super(size, 4);

		addSegment(0,0,w,0);
		addSegment(w,0,w,h);
		addSegment(w,h,0,h);
		addSegment(0,h,0,0);
		
	}

	@Override
	public float getCenterOfMassX() { return _size.width/2; }

	@Override
	public float getCenterOfMassY() { return _size.height/2; }

}
