package com.ralvetec.gameengine.behaviours.shapes;

import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

/**
 * A shape with a single state, made of circles and segments added one after the other.
 * Circles are stored as {cx,cy,r} and segments as {ax,ay,bx,by}, relative to the shape's position.
 */
public class SimpleShape extends Shape
{
	float geoValues[][];

	public SimpleShape(DimensionAttribute size, int nbGeometry)
	{
		super(size, nbGeometry);
		geoValues = new float[_nbGeo][];
	}

	@Override
	public Shape addCircle(float cx, float cy, float r)
	{
		geoTypes[_addedShape] = Shape.GeometryType.CIRCLE;
		geoValues[_addedShape] = new float[]{cx,cy,r};
		_addedShape++;
		return this;
	}

	@Override
	public Shape addSegment(float ax, float ay, float bx, float by)
	{
		geoTypes[_addedShape] = Shape.GeometryType.LINE;
		geoValues[_addedShape] = new float[]{ax,ay,bx,by};
		_addedShape++;
		return this;
	}

	/**
	 * The closest hit part wins; result holds its contact point and surface its direction
	 * (the segment, or the circle's tangent at the contact). rOb is not filled.
	 */
	@Override
	public int checkForCollision(float ballX, float ballY, float radius, float myX, float myY, float[] result, Vector surface, Vector rOb)
	{
		float closestDistanceSquared = Float.MAX_VALUE;
		float closestX = 0;
		float closestY = 0;
		int shapeCol = NONE;

		for(int i = 0; i < _nbGeo; i++)
		{
			float[] v = geoValues[i];
			boolean hit;
			if(geoTypes[i] == GeometryType.CIRCLE)
				hit = MathUtil.circleCircleCollision(ballX, ballY, radius, myX + v[0], myY + v[1], v[2], result);
			else
				hit = MathUtil.lineCircleCollision(v[0] + myX, v[1] + myY, v[2] + myX, v[3] + myY, ballX, ballY, radius, result);
			if(hit)
			{
				float d = (ballX - result[0])*(ballX - result[0]) + (ballY - result[1])*(ballY - result[1]);
				if(d < closestDistanceSquared)
				{
					closestDistanceSquared = d;
					closestX = result[0];
					closestY = result[1];
					shapeCol = i;
				}
			}
		}

		if(shapeCol != NONE)
		{
			result[0] = closestX;
			result[1] = closestY;
			if(surface != null)
			{
				float[] v = geoValues[shapeCol];
				if(geoTypes[shapeCol] == GeometryType.LINE)
					surface.setXY(v[2] - v[0], v[3] - v[1]);
				else
					surface.setXY(-(closestY - (v[1] + myY)), closestX - (v[0] + myX));
			}
		}
		return shapeCol;
	}

	/**
	 * Sets left, top, right and bottom to the box enclosing every part, and writes its size into
	 * the shape's dimension.
	 */
	@Override
	public void measureExtent()
	{
		float minLeft = 9999;
		float minTop = 9999;
		float maxRight = -9999;
		float maxBottom = -9999;

		for(int i = 0; i < _nbGeo; i++)
		{
			float[] v = geoValues[i];
			if(geoTypes[i] == GeometryType.CIRCLE)
			{
				minLeft = Math.min(minLeft, v[0] - v[2]);
				maxRight = Math.max(maxRight, v[0] + v[2]);
				minTop = Math.min(minTop, v[1] - v[2]);
				maxBottom = Math.max(maxBottom, v[1] + v[2]);
			}
			else
			{
				minLeft = Math.min(minLeft, Math.min(v[0], v[2]));
				maxRight = Math.max(maxRight, Math.max(v[0], v[2]));
				minTop = Math.min(minTop, Math.min(v[1], v[3]));
				maxBottom = Math.max(maxBottom, Math.max(v[1], v[3]));
			}
		}
		top = minTop;
		bottom = maxBottom;
		left = minLeft;
		right = maxRight;
		_size.width = maxRight - minLeft;
		_size.height = maxBottom - minTop;
	}

	@Override
	public void draw(Drawer g, int x, int y)
	{
		for(int i = 0; i < _nbGeo; i++)
		{
			float[] v = geoValues[i];
			if(geoTypes[i] == GeometryType.CIRCLE)
				g.drawCircle((int)v[0] + x, (int)v[1] + y, v[2]);
			else
				g.drawLine((int)v[0] + x, (int)v[1] + y, (int)v[2] + x, (int)v[3] + y);
		}
	}

	@Override
	public float[] getGeo(int part)
	{
		return geoValues[part];
	}

	@Override
	public float getCenterOfMassX() { return _size.width/2; }

	@Override
	public float getCenterOfMassY() { return _size.height/2; }
}
