package com.ralvetec.gameengine.behaviours.shapes;

import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.utils.Vector;

public abstract class Shape
{
	/**
	 * Returned by checkForCollision when no part is hit; other values index the part that was hit.
	 */
	public static final int  NONE			= -1;

	public static class GeometryType
	{
		public static final int		LINE				= 0;
		public static final int		CIRCLE			= 1;
	}
	
	/**
	 * Scratch contact buffer for the short checkForCollision overload; each call overwrites it.
	 */
	final float[] _result = new float[2];
	
	public float top;
	public float left;
	public float bottom;
	public float right;
	
	final DimensionAttribute _size;

	int _nbGeo;
	
	/**
	 * One entry per part, holding GeometryType.LINE or CIRCLE, narrowed to byte.
	 */
	byte geoTypes[];

	/**
	 * Also the index of the next free slot used by addCircle and addSegment.
	 */
	int _addedShape;		//the number of shapes (circles or segments) already added to this shape
	
	/**
	 * sub-class constructor
	 */
	public Shape(DimensionAttribute size, int nbGeometry)
	{
		_nbGeo = nbGeometry;
		geoTypes = new byte[_nbGeo];
		_addedShape = 0;
		_size = size;
	}

	/**
	 * Add a new circle at the current position in the array.
	 * @param cx the center x
	 * @param cy the center y
	 * @param r 	the radius
	 */
	public abstract Shape addCircle(float cx, float cy, float r);

	/**
	 * Add a new segment at the current position in the array.
	 * @param ax segment start x
	 * @param ay segment start y
	 * @param bx segment end x
	 * @param by segment end y
	 */
	public abstract Shape addSegment(float ax, float ay, float bx, float by);

	/**
	 * Compute the collision between a ball and this shape at the current state.
	 * 
	 * @param ballX the x of the center of the ball
	 * @param ballY the y of the center of the ball
	 * @param radius the radius of the ball
	 * @param myX the shape's x
	 * @param myY the shape's y
	 * @param surface a vector which handle the surface direction in case of collision
	 * @param rOb a Vector which will hold the direction from the collider to the collision point
	 * 
	 * @return an integer to indicate the collided member of the shape
	 */
	public abstract int checkForCollision(float ballX, float ballY, float radius, float myX, float myY, float[] result, Vector surface, Vector rOb);
	
	/**
	 * Compute the collision between a ball and this shape at the current state.
	 * Overload for the case where neither the surface nor the vector rOb are needed
	 * 
	 * @param ballX the x of the center of the ball
	 * @param ballY the y of the center of the ball
	 * @param radius the radius of the ball
	 * @param myX the shape's x
	 * @param myY the shape's y
	 * 
	 * @return an integer to indicate the collided member of the shape
	 */
	public int checkForCollision(float ballX, float ballY, float radius, float myX, float myY)
	{
		// Passing _result keeps the implementations' result non-null while skipping the surface
		// and lever outputs.
		return checkForCollision(ballX, ballY, radius, myX, myY, _result, null, null);
	}


	/** 
	 * Find the largest left, right, top and bottom extents for all the geometry of all the shapes.
	 */
	public abstract void measureExtent();

	public abstract void draw(Drawer g, int x,int y);

	public final float getEnclosingHeight() {return _size.height;}
	public final float getEnclosingWidth() {return _size.width;}
	
	/**
	 * Get the center of mass of the shape.
	 */
	public abstract float getCenterOfMassX();
	public abstract float getCenterOfMassY();
	
	
	/**
	 * Get all the values (x, y, radius or anything related to the shape) of a part.
	 * The part is the index of the geometric element in the shape
	 * @param part the part you want its values
	 * @return the array of all values for this part
	 */
	public abstract float[] getGeo(int part);

	/**
	 * Returns the shared attribute itself; measureExtent in subclasses writes into it.
	 */
	public final DimensionAttribute getDimensions() {return _size;}
}
