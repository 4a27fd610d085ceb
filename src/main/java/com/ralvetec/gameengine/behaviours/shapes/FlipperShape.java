package com.ralvetec.gameengine.behaviours.shapes;

import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

/**
 * Fixed four-part flipper: top and bottom segments, then end and pivot circles, at indices TOP,
 * BOTTOM, END and PIVOT.
 */
public class FlipperShape extends MultiStateShape
{	
	//the four indices used in the arrays
	public static final int TOP	= 0;
	public static final int BOTTOM	= 1;
	public static final int END	= 2;
	public static final int PIVOT	= 3;
	
	final float _stepAngle;
	final byte _rotationDirection;
	final float _rotationCenterX;
	final float _rotationCenterY;
	final float _scalingFactor;
	/**
	 * Flipper shape constructor.
	 * The four parts of a flipper are fixed: top line, bottom line, end circle and pivot circle (the raquette).
	 * This shape must be initialised using the different setXX functions before the init call.
	 * This allows to get holes in the shape if necessary.
	 * 
	 * @param size the size of the whole flipper shape
	 * @param nbSteps how many steps in the movement
	 * @param baseStep the step used to init
	 * @param stepAngle the angle between two steps
	 * @param rotationDirection if the direction of the shape (used to allow mirrored shapes
	 * @param rotationCenterX the x of the shape rotation center (pivot)
	 * @param rotationCenterY the y of the shape rotation center
	 * @param currentStep the int attribute holding the step
	 */
	public FlipperShape(DimensionAttribute size, 
						int nbSteps, 
						int baseStep,
						float stepAngle, 
						byte rotationDirection, 
						float rotationCenterX, 
						float rotationCenterY, 
						IntAttribute currentStep, 
						float scalingFactor)
	{
		
		super(size, nbSteps, baseStep, 4, currentStep);

		// The switch in checkForCollision tests these indices, so this type order must match TOP,
		// BOTTOM, END and PIVOT.
		geoTypes = new byte[]{Shape.GeometryType.LINE,Shape.GeometryType.LINE,Shape.GeometryType.CIRCLE,Shape.GeometryType.CIRCLE};
		_stepAngle 					= stepAngle;
		_rotationDirection 	= rotationDirection;
		// The rotation center is scaled here, like every setter's coordinates, so the pivot stays
		// in the same scaled space; the step angle is not scaled.
		_rotationCenterX 		= rotationCenterX * scalingFactor;
		_rotationCenterY 		= rotationCenterY * scalingFactor;
		_scalingFactor 			= scalingFactor;
	}

	/**
	 * The setters fill only the base step and must all be called before init, which reads every
	 * base entry.
	 */
	public void setPivotCircle(float cx, float cy, float r)
	{
		geoValues[_baseStep][3] = new float[]{_scalingFactor * cx,_scalingFactor * cy,_scalingFactor * r};
	}
	
	public void setEndCircle(float cx, float cy, float r)
	{
		geoValues[_baseStep][2] = new float[]{_scalingFactor * cx,_scalingFactor * cy,_scalingFactor * r};
	}
	
	public void setTopSegment(float ax, float ay, float bx, float by)
	{
		geoValues[_baseStep][0] = new float[]{_scalingFactor * ax,_scalingFactor * ay,_scalingFactor * bx,_scalingFactor * by};
	}

	public void setBottomSegment(float ax, float ay, float bx, float by)
	{
		geoValues[_baseStep][1] = new float[]{_scalingFactor * ax,_scalingFactor * ay,_scalingFactor * bx,_scalingFactor * by};
	}
	
	/**
	 * get the rotation ordering from RotationDirection class
	 * @return how the flipper rotates : RotationDirection.CLOCKWISE or RotationDirection.COUNTER_CLOCKWISE
	 */
	public int getRotationDirection() {return _rotationDirection;}
	
	@Override
	public int checkForCollision(float ballX, float ballY, float radius, float myX, float myY, float[] result, Vector surface, Vector rOb)
	{
		// Read once, so all parts are tested against the same step even if the attribute changes
		// meanwhile.
		int _currentStep			= _step.value	;	
		float closestDistanceSquared = Float.MAX_VALUE;
		float closestCollisionPointX = 0;
		float closestCollisionPointY = 0;
		int shapeCol = -1;

		for(int i=0 ; i<_nbGeo ; i++)
		{
			if(geoTypes[i]==GeometryType.CIRCLE)
			{
				if(MathUtil.circleCircleCollision(ballX,ballY,radius, myX+geoValues[_currentStep][i][0],myY+geoValues[_currentStep][i][1],geoValues[_currentStep][i][2], result))
				{
					// Squared distance from the ball center to the contact point; comparing
					// squares avoids a square root. Strict less-than keeps the lower index on
					// ties.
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

		// result also receives each part's candidate point and is read right after a hit, so it
		// must hold at least two floats.
		if(shapeCol != -1)
		{
			if(result != null)
			{
				result[0] = closestCollisionPointX;
				result[1] = closestCollisionPointY;
			}
			if(surface != null)
			{
				switch(shapeCol)
				{
					case TOP:
					case BOTTOM:
						// Segment direction from a to b, not normalized.
						surface.setXY(	geoValues[_currentStep][shapeCol][2] - geoValues[_currentStep][shapeCol][0],
														geoValues[_currentStep][shapeCol][3] - geoValues[_currentStep][shapeCol][1]);
						break;
					case END:
					case PIVOT:
						// Radius vector from the circle center to the contact point, turned a
						// quarter turn, gives the tangent: a contact at center + (r,0) yields (0,
						// r).
						surface.setXY(-(closestCollisionPointY - (geoValues[_currentStep][shapeCol][1] + myY)),
													(closestCollisionPointX - (geoValues[_currentStep][shapeCol][0] + myX)));
						break;
					default:
						break;
				}
			}
			// No lever vector for the pivot. END measures from the top segment start, and BOTTOM
			// from its own start.
			if(rOb != null && shapeCol!=3)
			{
				rOb.setXY(closestCollisionPointX - (geoValues[_currentStep][0][0] + myX),closestCollisionPointY - (geoValues[_currentStep][0][1] + myY));
				if(shapeCol==1)
				{
					rOb.setXY(closestCollisionPointX - (geoValues[_currentStep][1][0] + myX),closestCollisionPointY - (geoValues[_currentStep][1][1] + myY));
				}
			}
		}
		return shapeCol;
	}
	
	/** 
	 * init the shape according to parameter passed in the constructor.<br>
	 * Every step other than the base step is computed by rotating the base step geometry around the rotation center.
	 */
	public void init()
	{
		float angle;
		float[] point = new float[2];
		float[] result = new float[2];
	
		for(int step=0 ; step<_nbSteps ; step++)
		{
			if(step!=_baseStep)
			{
				// Steps are signed offsets from the base: base 2, step angle 5, step 5 gives 15,
				// and step 0 gives -10.
				angle = (step-_baseStep)*_stepAngle;
					
				// Here counter-clockwise negates the angle passed to rotatePoint.
				if(_rotationDirection==RotationMultiStateShape.RotationDirection.COUNTER_CLOCKWISE)
					angle=-angle;
	
				for(int i=0 ; i<_nbGeo ; i++)
				{
					if(geoTypes[i]==Shape.GeometryType.CIRCLE)
					{
						geoValues[step][i] = new float[3];
						point[0] = geoValues[_baseStep][i][0];
						point[1] = geoValues[_baseStep][i][1];
	
						MathUtil.rotatePoint(_rotationCenterX,_rotationCenterY,angle,point, result);
						
						geoValues[step][i][0] = result[0];
						geoValues[step][i][1] = result[1];
						// Radius is copied; rotation moves only the center.
						geoValues[step][i][2] = geoValues[_baseStep][i][2];
					}
					else
					{
						geoValues[step][i] = new float[4];
						point[0] = geoValues[_baseStep][i][0];
						point[1] = geoValues[_baseStep][i][1];
	
						MathUtil.rotatePoint(_rotationCenterX,_rotationCenterY,angle,point, result);
						geoValues[step][i][0] = result[0];
						geoValues[step][i][1] = result[1];
	
						point[0] = geoValues[_baseStep][i][2];
						point[1] =  geoValues[_baseStep][i][3];
	
						MathUtil.rotatePoint(_rotationCenterX,_rotationCenterY,angle,point, result);
						geoValues[step][i][2] = result[0];
						geoValues[step][i][3] = result[1];
					}
				}
			}
		}
		// Measured over all steps so the extent covers the whole sweep.
		measureExtent();		
	}

	@Override
	public float getCenterOfMassX() { return _rotationCenterX; }

	@Override
	public float getCenterOfMassY() { return _rotationCenterY; }

}
