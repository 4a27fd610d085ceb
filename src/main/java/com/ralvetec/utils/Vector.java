package com.ralvetec.utils;

/**
 * 2D Vector class
 * 
 * A vector is a matrix with a single row and two columns.
 */
public class Vector {

	private float x;
	private float y;
	/**
	 * Starts dirty so a default (0, 0) vector computes its cache on first read. Every write to x
	 * or y must set this flag, or cos, sin and magnitude go stale.
	 */
	private boolean dirty = true;

	private float cos;
	private float sin;

	private float magnitude;
	private float oneOverMagnitude;

	final int roundVal = 100000;
	final float invRoundVal = 1.0f / roundVal;

	public Vector() {
	}

	/**
	 * Constructor
	 * 
	 * @param x
	 * @param y
	 */
	public Vector(float x, float y) {
		setX(x);
		setY(y);
	}

	/**
	 * Return x value
	 * 
	 * @return
	 */
	public float getX() {
		return x;
	}

	/**
	 * Return y value
	 * 
	 * @return
	 */
	public float getY() {
		return y;
	}

	/**
	 * Set X value.
	 * 
	 * @param x
	 */
	public void setX(float x) {
		dirty = true;
		this.x = x;
	}

	/**
	 * Set Y value.
	 * 
	 * @param y
	 */
	public void setY(float y) {
		dirty = true;
		this.y = y;
	}

	/**
	 * Set X and Y Value
	 * 
	 * @param x
	 * @param y
	 */
	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
		dirty = true;
	}

	/**
	 * Set X and Y value from passed vector object.
	 * 
	 * @param v
	 */
	public void setXY(Vector v) {
		setXY(v.getX(), v.getY());
	}

	/**
	 * Cos value (caches results and force update only if dirty).
	 */
	public float cos() {
		if (dirty) {
			update();
		}
		return cos;
	}

	/**
	 * Sin value (caches results and force update only if dirty).
	 */
	public float sin() {
		if (dirty) {
			update();
		}
		return sin;
	}

	/**
	 * Magnitude of the vector (caches results and force update only if dirty).
	 */
	public float magnitude() {
		if (dirty) {
			update();
		}
		return magnitude;
	}

	/**
	 * One divided by magnitude (caches results and force update only if dirty).
	 */
	public float oneOverMagnitude() {
		if (dirty) {
			update();
		}
		return oneOverMagnitude;
	}

	/**
	 * Copy all the values from this vector to a destination.
	 */
	public void copy(Vector dest) {

		// Copies the cache and the dirty flag too, so dest does not need to recompute.
		dest.cos = cos;
		dest.dirty = dirty;
		dest.magnitude = magnitude;
		dest.oneOverMagnitude = oneOverMagnitude;
		dest.sin = sin;
		dest.x = x;
		dest.y = y;
	}

	/**
	 * Add vector to vector.
	 * 
	 * @param b
	 * @param result
	 */
	public void add(Vector b, Vector result) {
		// result may be this or b, because both sums are computed before result is written.
		result.setXY(getX() + b.getX(), getY() + b.getY());
	}

	/**
	 * Adds passed x and y values (void type).
	 * 
	 * @param dx
	 * @param dy
	 */
	public void add(float dx, float dy) {
		setXY(getX() + dx, getY() + dy);
	}

	/**
	 * Dot product of this vector and input vector.
	 * 
	 * @param o
	 * @return
	 */
	public float dot(Vector o) {
		return (getX() * o.getX()) + (getY() * o.getY());
	}

	/**
	 * Sub b from this vector into result.
	 * 
	 * @param b
	 * @param result
	 */
	public void sub(Vector b, Vector result) {
		result.setXY(getX() - b.getX(), getY() - b.getY());
	}

	/**
	 * Multiply this vector by scalar into result.
	 * 
	 * @param scalar
	 * @param result
	 */
	public void mul(float scalar, Vector result) {
		result.setXY(getX() * scalar, getY() * scalar);
	}

	public void div(float scalar, Vector result) {
		// A scalar of 0 yields infinite or NaN components rather than an exception.
		mul(1.0f / scalar, result);
	}

	/**
	 * Normalize this vector into its result parameter.
	 */
	public void normalize(Vector result) {
		result.setXY(x * oneOverMagnitude(), y * oneOverMagnitude());
	}

	/**
	 * Add angle to this vector.
	 */
	public void addAngle(float add, Vector result) {
		float angle = getAngle();
		angle += add;

		// result always has length 1, whatever the length of this vector; its y is negated.
		result.setXY((float) Math.cos(angle), -(float) Math.sin(angle));
	}

	public float getAngle() {
		float angle = MathUtil.acos(cos());
		return y > 0 ? -angle : angle;
	}

	/**
	 * Project this vector onto and into the result vector.
	 * 
	 * @param normalToProjectOn
	 * @param result
	 */
	public void project(Vector normalToProjectOn, Vector result) {
		// Correct only when normalToProjectOn has length 1; otherwise result is also scaled by its
		// squared length. (2, 3) onto (1, 0) gives (2, 0).
		normalToProjectOn.mul(this.dot(normalToProjectOn), result);
	}

	/**
	 * Create a vector perpendicular to this one.
	 * 
	 * @param result
	 */
	public void perpendicular(Vector result) {
		// A 90 degree rotation that keeps the length: (1, 0) gives (0, 1).
		result.setXY(-y, x);
	}

	public static float angleBetweenVector(Vector a, Vector b) {
		return MathUtil.acos(a.dot(b) / (a.magnitude() * b.magnitude()));
	}

	// True when the dot product with the target is positive.
	public boolean isGoingSameDirection(Vector target) {
		return (getX() * target.getX()) + (getY() * target.getY()) > 0.0f;
	}

	public boolean isGoingSameDirection(float otherX, float otherY) {
		return (getX() * otherX) + (getY() * otherY) > 0.0f;
	}

	public boolean isPointingToward(Vector surface) {
		// True when the dot product with surface.perpendicular(), that is (-sy, sx), is positive.
		return getX() * (-surface.getY()) + getY() * surface.getX() > 0.0f;
	}

	@Override
	public String toString() {
		return "[" + getX() + "," + getY() + "]";
	}

	// -------------------------------------------------------
	// Private member functions
	// ---------------------------------------------------------

	/**
	 * Recompute magnitude, its inverse and the rounded cos and sin.
	 */
	private void update() {

		this.magnitude = (float) Math.sqrt((x * x + y * y));

		if (magnitude == 0) {
			sin = 0.0f;
			cos = 0.0f;
			// A zero vector gets a large finite inverse instead of infinity, so normalize yields
			// (0, 0).
			oneOverMagnitude = 9999999;

		} else {
			// cos and sin are scaled by 100000, offset by 0.5, floored and scaled back. For (3,
			// 4): magnitude 5, inverse 0.2, cos 60000.5 becomes 60000, giving 0.6; sin gives 0.8.
			oneOverMagnitude = 1 / magnitude;

			// round to five decimal places
			cos = (float) Math.floor(0.5F + (x * oneOverMagnitude * roundVal)) * invRoundVal;
			sin = (float) Math.floor(0.5F + (y * oneOverMagnitude * roundVal)) * invRoundVal;
		}

		dirty = false;
	}

}
