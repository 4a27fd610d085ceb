package com.ralvetec.gameengine.behaviours.graphical.ui;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.utils.CharArray;
import com.ralvetec.utils.MathUtil;

/**
 * Single-line text drawn at an offset from a position, aligned within a size.
 *
 */
public abstract class TextBehaviourBase extends UiBehaviour {

	/**
	 * Bit flags tested independently and combined with |, e.g. HCENTER | VCENTER = 3. LEFT is 0,
	 * meaning no horizontal flag is set.
	 */
	public static class TextAlign
	{
		public final static int LEFT = 0;
		public final static int HCENTER = 1;
		public final static int VCENTER = 2;
		public final static int RIGHT = 4;
	}
	
	// X,Y,W,H relative to (Position + Offset)
	//
	// Align relative to
	//   HLeft:   X
	//   HRight:  X+W
	//   HCenter: X+W/2
	//   VCenter: Y+H/2
	final BitmapFont _font;
	final PositionAttribute _position;
	final DimensionAttribute _size;
	final int _offsetX,_offsetY;
	final int _align;

	/** Used for centering / right
	 */
	int _textW,_textH; 
	
	/** Cached _x, _y values so can always redisplay the string
	 */
	protected int _x,_y;
	
	
	protected CharArray _text;

	boolean _makeEven;

	public final void setMakeEven(boolean value) {_makeEven = value;}
	
	public CharArray getCharArray() {return _text;}
	
	
	
	/**
	 * Full constructor.
	 * 
	 * @param position Position of zone.
	 * @param offsetX Horizontal offset.
	 * @param offsetY Vertical offset.
	 * @param size Size of zone.
	 * @param zorder Render order.
	 * @param visible Visibility flag.
	 * @param font Font used to draw.
	 * @param align Alignment.
	 */
	public TextBehaviourBase(
		final PositionAttribute position,
		final int offsetX,
		final int offsetY,
		final DimensionAttribute size,
		final int zorder,
		final BooleanAttribute visible,
		
		final BitmapFont font,
		final int align)
	{
		super(null, zorder, visible);

		_font = font;
 		
        _position = position;
        _size = size;

        _offsetX = offsetX;
        _offsetY = offsetY;

        _align = align;
        
        // One buffer is created here and reused. Subclasses clear and refill it rather than
        // allocating a new one.
        _text = new CharArray(200);
	}

	@Override
	public void onInit()
	{
		super.onInit();
		
		prepareStrings();
	}
	
	/**
	 * Write the string onto the drawer.
	 */
	public void draw(Drawer g) 
	{
		if(_text != null) 
		{
			// Recomputed on every draw so that moves of _position and changes of text are picked
			// up.
			calculatePosition();
			
			_font.write(g, _text, _x, _y);
		}
	}

	@Override
	public void update(float dt) {}

	@Override
	protected void layout() {}
	
	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{

		super.onMessage(sender, msgId, value1, value2, value3, value4);
	}
	
	protected final void calculatePosition()
	{
		_textW = _font.getExtent(_text);
		_textH = _font.getHeight();
		
		
		// The position is truncated to int before the offset is added, e.g. x 10.7 with offset 5
		// gives 15.
		_x = (int) _position.x + _offsetX;
		_y = (int) _position.y + _offsetY;
		
		// The float result is truncated back to int by +=. For example, width 100 and text width
		// 40 shift x by 30; RIGHT shifts it by 60.
		if((_align & TextAlign.HCENTER)>0) _x += (_size.width - _textW)/2.0F;
		
		if((_align & TextAlign.VCENTER)>0) _y += (_size.height - _textH)/2.0F;
		
		if((_align & TextAlign.RIGHT)>0) _x += (_size.width - _textW);
		
		//Snap to even coordinates when requested
		if(_makeEven)
		{
			_x = MathUtil.makeEven(_x);
			_y = MathUtil.makeEven(_y);
		}
	}
}
