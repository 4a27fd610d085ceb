package com.ralvetec.gameengine.android.renderer.element;

/**
 * A drawing operation queued for the renderer.
 */
public class RenderElement
{

	//Each element that is being drawn must have the following enum value assigned to it.
	/**
	 * Fills a rectangle with the current color.
	 */
	public static final byte TYPE_RECT = 2;
	/**
	 * Sets the color used by the following rect draws.
	 * 
	 * @see #TYPE_RECT
	 */
	public static final byte TYPE_COLOR = 8;
	/**
	 * Draws a bitmap.
	 */
	public static final byte TYPE_BITMAP = 1;
	/**
	 * Draws a moving bitmap.
	 */
	public static final byte TYPE_MOVING_BITMAP = 9;
	/**
	 * Sets the alpha of the following draws, taken from operation.
	 * 
	 * @see #operation
	 */
	public static final byte TYPE_ALPHA = 4;
	/**
	 * Mask operation.
	 */
	public static final byte TYPE_MASK = 3;
	/**
	 * Changes where all object draw methods draw an object
	 * as if coordinates where changed by x and y.
	 * 
	 * @see #x
	 * @see #y
	 * @see #TYPE_BITMAP
	 */
	public static final byte TYPE_TRANSLATE = 5;
	/**
	 * Pushes a clip rectangle onto the clip stack.
	 */
	public static final byte TYPE_CLIP_RECT = 6;
	/**
	 * Restores the previous clip rectangle from the clip stack.
	 * 
	 * @see #TYPE_CLIP_RECT
	 */
	public static final byte TYPE_CLIP_RESTORE = 7;
	/**
	 * Rotate an element around it's center by 90 degrees, 0 neutral, 1 clockwise, 2 upside down, 3 counter clockwise.
	 */
	public static final byte TYPE_QUARTER_ROTATION = 10;
	/**
	 * Stop rotating an element around it's center by 90 degrees, 0 neutral, 1 clockwise, 2 upside down, 3 counter clockwise.
	 */
	public static final byte TYPE_RESET_QUARTER_ROTATION = 11;
	/**
	 * Default element value.
	 */
	public static final byte TYPE_UNKNOWN = 0;

	
	/**
	 * The type decides which fields are used. operation is the mirror flag (1) for bitmaps, the
	 * packed colour for TYPE_COLOR, and the 0-255 alpha for TYPE_ALPHA.
	 */
	public byte type;
	// Each render element has the following attributes:
	/**
	 * Position, size, source offset, operation and border of the element.
	 */
	public int x, y, width, height, left, top, operation, border;
	public float speedX, speedY;
	public Object data;
	
	/**
	 * This contains a reference to the next render instance.
	 */
	public RenderElement next;
	
	
	/**
	 * Every data field is overwritten, so a reused element keeps nothing from its last frame. next
	 * is left alone to keep the chain intact.
	 */
	public void set( byte _type, Object theData, int x, int y, int width, int height, int left, int top, int operation, float speedX, float speedY, int border)
	{
		this.type = _type;
		this.x = x;
		this.y = y;
		this.width = width; 
		this.height = height;
		this.left = left;
		this.top = top;
		this.speedX = speedX;
		this.speedY = speedY;
		this.data = theData;
		this.operation = operation;
		this.border = border;

	}	
	
}
