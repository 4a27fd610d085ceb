package com.ralvetec.gameengine.behaviours.shapes;

import com.ralvetec.gameengine.attributes.DimensionAttribute;

public class SegmentShape extends SimpleShape
{
	/**
	 * simple segment shape, which handle only one geometric object, the segment itself
	 * 
	 * @param size the dimension of the shape (dimensions are not verified later from shape points)
	 * @param dx the segment width (from top-left corner, if not, see next constructor)
	 * @param dy the segment height (from top-left corner, if not, see next constructor)
	 */
	public SegmentShape(DimensionAttribute size, int dx, int dy)
	{
		super(size, 1);

		// Negative dx or dy are shifted so that the points used in the shape start at the top left position
		
		if(dx < 0 && dy < 0)
		{
			addSegment(-dx,-dy,0,0);
		}
		else if(dx < 0)
		{
			addSegment(-dx,0,0,dy);
		}
		else if(dy < 0)
		{
			addSegment(0,-dy,dx,0);
		}
		else
		{
			addSegment(0,0,dx,dy);
		}
	}

	/**
	 * simple segment shape, which handle only one geometric object, the segment itself
	 * 
	 * @param size the dimension of the shape (dimensions are not verified later from shape points)
	 * @param x1 the segment x1 (the first point)
	 * @param y1 the segment y1
	 * @param x2 the segment x2 (the second point)
	 * @param y2 the segment y2
	 */
	public SegmentShape(DimensionAttribute size, int x1, int y1, int x2, int y2)
	{
		// Points are used exactly as given, with no shifting.
		super(size, 1);
		addSegment(x1,y1,x2,y2);
	}
	
	@Override
	public float getCenterOfMassX() { return _size.width/2; }

	@Override
	public float getCenterOfMassY() { return _size.height/2; }

}
