package com.ralvetec.gameengine.behaviours.shapes;

import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

/**
 * A shape composed with different geometric elements (geo) and
 * with multiple states (steps).
 * The real count of elements (geo) is specified in the nbGeometry constructor parameter
 */
public abstract class MultiStateShape extends Shape
{
	int _baseStep;
	//the array of geo elements (circles, segments etc)
	//these are distributed over a finite number of steps 
	float geoValues[][][];

	int _nbSteps;
	
	
	IntAttribute _step;
	
	/**
	 * sub-class constructor
	 */
	public MultiStateShape(DimensionAttribute size, int nbSteps, int baseStep, int nbGeometry, IntAttribute currentStep)
	{
		super(size,nbGeometry);
		_baseStep = baseStep;

		_nbSteps = nbSteps;

		// Inner arrays are left null so circles (3 values) and segments (4) can differ in length.
		geoValues = new float[_nbSteps][_nbGeo][];	
		_step = currentStep;
	}
	
	public float[][][] getGeoValues() {return geoValues;}

	/**
	 * Add a new circle at the current position in the array.
	 * @param cx the center x
	 * @param cy the center y
	 * @param r 	the radius
	 */
	@Override
	public Shape addCircle(float cx, float cy, float r)
	{
		// Each call takes the next slot, so more than nbGeometry calls exceed the array.
		geoTypes[_addedShape] 		= Shape.GeometryType.CIRCLE;
		geoValues[_baseStep][_addedShape] = new float[]{cx,cy,r};
		
		_addedShape++;
		
		return this;
	}

	/**
	 * Add a new segment at the current position in the array.
	 * @param ax segment start x
	 * @param ay segment start y
	 * @param bx segment end x
	 * @param by segment end y
	 */
	@Override
	public Shape addSegment(float ax, float ay, float bx, float by)
	{
		geoTypes[_addedShape]           = Shape.GeometryType.LINE;	
		geoValues[_baseStep][_addedShape] 	= new float[]{ax,ay,bx,by};
		
		_addedShape++;

		return this;
	}

	/**
	 * Compute the collision between a ball and this shape at the current state.
	 * 
	 * @param ballX the x of the center of the ball
	 * @param ballY the y of the center of the ball
	 * @param radius the radius of the ball
	 * @param myX the shape's x
	 * @param myY the shape's y
	 * @param surface a vector which handle the surface direction in case of collision
	 * @param rOb unused by this implementation
	 * 
	 * @return an integer to indicate the collided member of the shape
	 */
	@Override
	public int checkForCollision(float ballX, float ballY, float radius, float myX, float myY, float[] result, Vector surface, Vector rOb) {
		
		int _currentStep			= _step.value	;	
		float closestDistanceSquared = Float.MAX_VALUE;
		float closestCollisionPointX = 0;
		float closestCollisionPointY = 0;
		int shapeCol = -1;

		// Keeps the closest hit among all parts of the current step; result is the scratch buffer
		// for each test and must not be null.
		for(int i=0 ; i<_nbGeo ; i++)
		{
			if(geoTypes[i]==GeometryType.CIRCLE)
			{
				if(MathUtil.circleCircleCollision(ballX,ballY,radius, myX+geoValues[_currentStep][i][0],myY+geoValues[_currentStep][i][1],geoValues[_currentStep][i][2], result))
				{
					float thisColDistSquared = ((ballX - result[0])*(ballX - result[0]) + (ballY - result[1])*(ballY - result[1]));
					if(thisColDistSquared < closestDistanceSquared)
					{
						closestDistanceSquared = thisColDistSquared;
						
						closestCollisionPointX = result[0];
						closestCollisionPointY = result[1];
						shapeCol = i;
					}
				}
			}
			else
			{
				if(MathUtil.lineCircleCollision(geoValues[_currentStep][i][0] + myX,
																		   geoValues[_currentStep][i][1] + myY,
																		   geoValues[_currentStep][i][2] + myX,
																		   geoValues[_currentStep][i][3] + myY,
																		   ballX, ballY,
																		   radius, result))
				{
					float thisColDistSquared = ((ballX - result[0])*(ballX - result[0]) + (ballY - result[1])*(ballY - result[1]));
					if(thisColDistSquared < closestDistanceSquared)
					{
						closestDistanceSquared = thisColDistSquared;
						
						closestCollisionPointX = result[0];
						closestCollisionPointY = result[1];
						shapeCol = i;
					}				
				}				
			}
		}
		
		if(shapeCol != -1)
		{
			if(result != null)
			{
				result[0] = closestCollisionPointX;
				result[1] = closestCollisionPointY;
			}
			if(surface != null)
			{
				// Unlike FlipperShape, the surface is chosen by geometry type, so any order of
				// parts works.
				switch(geoTypes[shapeCol])
				{
					case GeometryType.LINE:
						{
							surface.setXY(	geoValues[_currentStep][shapeCol][2] - geoValues[_currentStep][shapeCol][0],
															geoValues[_currentStep][shapeCol][3] - geoValues[_currentStep][shapeCol][1]);
						}
						break;
					case GeometryType.CIRCLE:
						{
							// Tangent at the contact: the radius vector turned a quarter turn.
							surface.setXY(-(closestCollisionPointY - (geoValues[_currentStep][shapeCol][1] + myY)),
														(closestCollisionPointX - (geoValues[_currentStep][shapeCol][0] + myX)));
						}
						break;
					default:
						break;
				}
			}
		}
		return shapeCol;
	}
	
	
	/** 
	 * Find the largest left, right, top and bottom extents for all the geometry of all the shapes.
	 */
	@Override
	public void measureExtent()
	{
		// Start values: an extent is only adopted once a coordinate passes them.
		float minLeft = 9999;
		float minTop = 9999;
		float maxRight = -9999;
		float maxBottom = -9999;

		// Spans every step so one bounding box holds all states.
		for(int step = 0; step < _nbSteps; step++)
		{
			for(int i = 0; i < _nbGeo; i++)
			{
				float v;
				if(geoTypes[i] == GeometryType.CIRCLE)
				{
					// A circle (5,5,r=5) spans left 0 to right 10; its x and y extents are center
					// ± radius.
					v = geoValues[step][i][0]-geoValues[step][i][2];
					if(v < minLeft)
						minLeft = v;
					v = geoValues[step][i][0]+geoValues[step][i][2];
					if(v > maxRight)
						maxRight = v;
					v = geoValues[step][i][1]-geoValues[step][i][2];
					if(v < minTop)
						minTop = v;
					v = geoValues[step][i][1]+geoValues[step][i][2];
					if(v > maxBottom)
						maxBottom = v;
				}
				else
				{
					// A segment contributes both endpoints to each axis.
					v = geoValues[step][i][0];									
					if(v < minLeft) minLeft = v;
					if(v > maxRight) maxRight = v;
					v = geoValues[step][i][2];
					if(v < minLeft) minLeft = v;
					if(v > maxRight) maxRight = v;

					v = geoValues[step][i][1];
					if(v < minTop) minTop = v;
					if(v > maxBottom) maxBottom = v;
					v = geoValues[step][i][3];
					if(v < minTop) minTop = v;
					if(v > maxBottom) maxBottom = v;
				}
			}
		}
		top = minTop;
		bottom = maxBottom;
		left = minLeft;
		right = maxRight;
		// Overwrites the shared size with the measured box, so getCenterOfMass values change after
		// this call.
		_size.width = maxRight-minLeft;
		_size.height = maxBottom-minTop;
	}

	@Override
	public void draw(Drawer g, int x,int y)
	{
		int _currentStep			= _step.value	;	
		for(int i = 0; i < _nbGeo; i++)
		{
			if(geoTypes[i] == GeometryType.CIRCLE)
			{
				// Coordinates are truncated to int before adding the offset; the radius stays a
				// float.
				g.drawCircle((int)geoValues[_currentStep][i][0]+x,(int) geoValues[_currentStep][i][1]+y,geoValues[_currentStep][i][2]);
			}
			else
			{
				g.drawLine( (int)geoValues[_currentStep][i][0]+x,
						(int)geoValues[_currentStep][i][1]+y,
						(int)geoValues[_currentStep][i][2]+x,
						(int)geoValues[_currentStep][i][3]+y);
			}			
		}
	}
	
	@Override
	public float[] getGeo(int part)
	{
		// Returns the stored array itself for the current step, so writing into it changes the
		// shape.
		return geoValues[_step.value][part];
	}

	@Override
	public float getCenterOfMassX() { return _size.width/2; }

	@Override
	public float getCenterOfMassY() { return _size.height/2; }



}
