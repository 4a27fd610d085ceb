package com.ralvetec.gameengine.behaviours.graphical.ui;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.Drawer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A selector showing an int value between a "-" and a "+" label, on a
 * background that changes colour with focus.
 *
 */
public class UpDownSelectorBehaviour extends UiBehaviour {
	final PositionAttribute _position;
	final DimensionAttribute _size;

	final int f_focusOn;
	final int f_unfocusOn;
	/** On focus
	 */
	boolean _focus;
	
	
	/** Sprite frame that will be drawn to either side of the central rectangle
	 */
	final XBitmap f_side;
	final XBitmap f_center;
	
	/* We assume the side width is the same for all sub-instances of the same style (and set of pictures).
	 */
	final int f_sideWidth;
	
	
	/** Alpha of the background rectangle, drawn white on focus and black otherwise.
	 */
	int _bgAlpha = 70;
	
	final IntAttribute _value;
		
	/**
	 * Text.
	 */
	String _text;
	
	/** Value indicated above placed in _text; transcribe it only if different from the one above.
	 * Need to do this test for efficiency otherwise it will recalculate every time.
	 */
	float _lastTranscribedValue = -1; 
	
	final BitmapFont _font;
	
	int _textW,_textH;
		
	
	/**
	 * Simplest constructor.<br>
	 * 
	 */
	public UpDownSelectorBehaviour(final IntAttribute value,
            final PositionAttribute position,
            final int zorder,
            final BooleanAttribute visible,
            final DimensionAttribute size,
            final int focusOn,
            final int unfocusOn,
            final XBitmap side,
            final XBitmap center,
            final BitmapFont font) {
		super(null, zorder, visible);
		
		_position = position;
		_size = size;
		f_focusOn = focusOn;
		f_unfocusOn = unfocusOn;
	     _focus = false;
	     
	     f_side = side;
	     f_center = center;
	     
	     // The side bitmap must not be null. Its width and border are read once here and reused on
	     // every draw.
	     f_sideWidth = side.getWidth();
	              	              
	     _value = value;
	     
	     _font = font;
	     
	     _border = side.getBorder();
	}
	
	@Override
	public void onAdd(GameObject owner) {
		super.onAdd(owner);
		
		// super.onAdd has already subscribed the reload ids and message 20. The focus ids are
		// subscribed in addition.
		subscribe(f_unfocusOn);
		subscribe(f_focusOn);
	}

	@Override
	public void onInit() {
		super.onInit();
	}
	
	@Override
	public void update(float dt) {}
	

	@Override
	protected void prepareStrings() {
	}

	@Override
	protected void layout() {
		
	}

	/** Track focus changes.
	 */
	@Override
	public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
		// Does not call super, so UiBehaviour's reload and relayout handling never runs here.
		// prepareStrings and layout are empty in this class anyway.
		if(msgId == f_focusOn) _focus = true;
		else if(msgId == f_unfocusOn) _focus = false;
		
	}
	
	/** Border of the side bitmap. */
	int _border;
	
	/**
	 * Draw the background, then the three parts of the selector, then
	 * the value and the "-" and "+" labels.
	 */
	@Override
	public void draw(final Drawer g) 
	{
		if(!visible.value) 
		{
			return;
		}
		
		int x = (int) _position.x;
		int y = (int) _position.y;
		int w = (int) _size.width;
		int h = (int) _size.height;
				
		// Draw selector background
		
		//-----------------
		//-- Focus
		/**Faint rectangle: white when focused, black otherwise.  */
		{
			if(_focus)
			{
				g.setColor(0xffffffff);
			}
			else
			{
				g.setColor(0xff000000);
			}
			// The alpha applies only to this rectangle. It is reset to 0xff so that the bitmaps
			// and text are opaque.
			g.setGlobalAlpha(_bgAlpha);
			g.drawRoundedRectangle(x,y,w, h, 10);
			g.setGlobalAlpha(0xff);		
		}
		
		g.drawBitmap(f_side,x,y,f_sideWidth,h,0,0,0, _border);
		g.drawBitmap(f_side,x+w-f_sideWidth,y,f_sideWidth,h,0,0,1, _border);
		// The centre tile is w minus both sides wide, e.g. 120 - 2*12 = 96.
		g.drawBitmapTile(x+f_sideWidth,y,w-f_sideWidth*2,h,f_center);	
		
		
		// Draw plus minus text
		
		
		if(_text == null || _value.value != _lastTranscribedValue)
		{
			// The text is rebuilt and measured only when the value differs from the last one
			// shown, not on every frame.
			_text = "" + _value.value;
			_textW = _font.getExtent(_text);
			_textH = _font.getHeight();
			
			_lastTranscribedValue = _value.value;
		}
		
		// Minus binds tighter than >>, so this is (w - _textW) / 2. For example, w 120 and text
		// width 20 give x + 50. Vertical centring works the same way.
		_font.write(g,_text,(w-_textW>>1)+x , (h-_textH>>1)+y);	
		// The "-" is placed 15 pixels from the left edge and the "+" 25 pixels from the right
		// edge, at the same y as the value.
		_font.write(g,"-",15+x, (h-_textH>>1)+y);	
		_font.write(g,"+",w-25+x, (h-_textH>>1)+y);	
	}

	public void saveState(DataOutputStream ds) throws IOException {
		
	}
	
	public void loadState(DataInputStream ds) throws IOException {
		
	}

}
