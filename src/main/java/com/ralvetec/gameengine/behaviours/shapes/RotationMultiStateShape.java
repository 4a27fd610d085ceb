package com.ralvetec.gameengine.behaviours.shapes;

import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.utils.MathUtil;

public class RotationMultiStateShape extends MultiStateShape
{
	/**
	 * Stored as a byte; CLOCKWISE is 0 and COUNTER_CLOCKWISE is 1.
	 */
	public static class RotationDirection
	{
		public static final byte CLOCKWISE						= 0;
		public static final byte COUNTER_CLOCKWISE		= 1;		
	}
	
	//how far is the angle between two steps
	final float _stepAngle;
	
	//how the shape rotates : RotationDirection.CLOCKWISE, RotationDirection.COUNTER_CLOCKWISE
	final byte _rotationDirection;
	
	final float _rotationCenterX;		//what is the x of the center of rotation of this shape
	final float _rotationCenterY;		//what is the y of the center of rotation of this shape

	/**
	 * 
	 * @param size the size of the shape
	 * @param nbSteps how many steps will be handled by the shape
	 * @param baseStep what is the base step, mainly used to build the shape (i.e. add circles, segments)
	 * @param nbGeometry how mny elment does the shape support
	 * @param stepAngle the angle between two steps
	 * @param rotationDirection if this elements aim to turn clockwise or counter clock wise
	 * @param rotationCenterX the x of the rotation center wrt this shape
	 * @param rotationCenterY the y of the rotation center wrt this shape
	 * @param step the IntAttribute handling the current step 
	 */
	public RotationMultiStateShape(DimensionAttribute size, int nbSteps, int baseStep, int nbGeometry, float stepAngle, byte rotationDirection, float rotationCenterX, float rotationCenterY, IntAttribute step)
	{
		// The rotation center is used as given, with no scaling applied.
		super(size, nbSteps, baseStep, nbGeometry, step);

		_rotationDirection 	= rotationDirection;
		_rotationCenterX 		= rotationCenterX;
		_rotationCenterY 		= rotationCenterY;
		_stepAngle 					= stepAngle;
	}

	
	/**
	 * get the rotation ordering from RotationDirection class
	 * @return how the shape rotates : RotationDirection.CLOCKWISE or RotationDirection.COUNTER_CLOCKWISE
	 */
	public int getRotationDirection() {return _rotationDirection;}

	
	/**
	 * Fills every non-base step by rotating the base geometry around the rotation center, then
	 * measures the extent across all steps. All base parts must be added first.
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
				// Signed offset from the base: base 0, step angle 4, step 3 gives 12.
				angle = (step-_baseStep)*_stepAngle;
					
				// Here clockwise negates the angle passed to rotatePoint.
				if(_rotationDirection==RotationDirection.CLOCKWISE)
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
						// Rotation moves circle centers only; the radius is kept.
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
		measureExtent();		
	}


	@Override
	public float getCenterOfMassX() { return _rotationCenterX; }


	@Override
	public float getCenterOfMassY() { return _rotationCenterY; }

}
