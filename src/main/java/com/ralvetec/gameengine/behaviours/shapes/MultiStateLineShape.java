/*
 * Models one line segment that takes a different position at each step. init must run first: it
 * fills every step's segment, scaled, from an int table and sizes the shape across all steps.
 * checkForCollision then tests the ball only against the segment of the step held in the shared
 * IntAttribute.
 */
package com.ralvetec.gameengine.behaviours.shapes;

import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.utils.MathUtil;
import com.ralvetec.utils.Vector;

public class MultiStateLineShape extends MultiStateShape
{

	public static final int	COLLISION	= 0;

	public MultiStateLineShape(DimensionAttribute size, int nbSteps, int baseStep, IntAttribute step)
	{
		super(size,nbSteps,baseStep,1,step);
	}

	@Override
	public int checkForCollision(float ballX, float ballY, float radius, float myX, float myY, float[] result, Vector surface, Vector rOb) {
		
		// The step is read on every call and must lie in 0.._nbSteps-1.
		int _currentStep			= _step.value	;	
		int shapeCol = -1;
		
		if(MathUtil.lineCircleCollision(geoValues[_currentStep][0][0] + myX,
				   										geoValues[_currentStep][0][1] + myY,
				   										geoValues[_currentStep][0][2] + myX,
				   										geoValues[_currentStep][0][3] + myY,
				   										ballX, ballY,
				   										radius, result))
		{
			if(surface != null)
			{
				surface.setXY(		geoValues[_currentStep][0][2] - geoValues[_currentStep][0][0],
													geoValues[_currentStep][0][3] - geoValues[_currentStep][0][1]);
			}
			if(rOb != null)
			{
				// Measured from the segment's first endpoint in world coordinates, using the
				// contact point written into result.
				rOb.setXY(result[0]-(geoValues[_currentStep][0][0] + myX),result[1]-(geoValues[_currentStep][0][1] + myY));
			}
			shapeCol = COLLISION;
		}				
	
		return shapeCol;
	}
	
	public void init(int[][] segments, float scalingFactor)
	{
		// A null or short table returns without filling any step.
		if(segments == null || segments.length < _nbSteps) return;

		geoTypes[0] = GeometryType.LINE;

		for(int i = 0; i < _nbSteps; i++)
		{
			// Each row is ax, ay, bx, by, so row {2,4,6,8} with factor 1.5 becomes {3,6,9,12}.
			geoValues[i][0] 	= new float[]{segments[i][0] * scalingFactor, segments[i][1]*scalingFactor,segments[i][2]*scalingFactor, segments[i][3]*scalingFactor};
		}
		measureExtent();
	}
	
	@Override
	public float getCenterOfMassX() { return _size.width/2; }

	@Override
	public float getCenterOfMassY() { return _size.height/2; }

}
