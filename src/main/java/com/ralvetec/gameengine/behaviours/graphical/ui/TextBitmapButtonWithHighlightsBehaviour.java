package com.ralvetec.gameengine.behaviours.graphical.ui;

import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.Drawer;

/**
 * Contains:
 * <br> a text instance, and a bitmap button for highlights.
 * <p>
 * Depending on focus: draw() adds a highlight rectangle behind the button.
 * <p>
 * draw() writes the label.
 *
 */
public class TextBitmapButtonWithHighlightsBehaviour extends BitmapButtonBehaviour {

	/**
	 * Text.
	 */
	String _text;
	
	/** Alpha of the focus highlight */
	int _bgAlpha = 70;
	
	/** f_textId Id of string to display. If < 0 then use the given text */
	int f_textId;
	
	final BitmapFont _font;
	int textW,textH; 

	
	/* Simplest Constructor
	 * @param position Position of zone.
	 * @param zorder Render order.
	 * @param visible Visibility flag.
	 * @param size Size of zone.
	 * @param textId Id of the string to display.
	 * @param font Font used to draw.
	 * @param focusOn Message id that gives focus.
	 * @param unfocusOn Message id that removes focus.
	 * @param side Side bitmap.
	 * @param center Center bitmap.
	 */
	public TextBitmapButtonWithHighlightsBehaviour(
			final PositionAttribute position,
			final int zorder,
			final BooleanAttribute visible,
			final DimensionAttribute size,
			final int textId,
			
		    final BitmapFont font,
			
			final int focusOn,
			final int unfocusOn,
			final XBitmap side,
			final XBitmap center) {
		// The id is stored after chaining because the string constructor sets f_textId to -1.
		this(position, zorder, visible, size, "", font, focusOn, unfocusOn, side, center);
		
		f_textId = textId;
	}

	public TextBitmapButtonWithHighlightsBehaviour(
			final PositionAttribute position,
			final int zorder,
			final BooleanAttribute visible,
			final DimensionAttribute size,
			final String text,
			
		    final BitmapFont font,
			
			final int focusOn,
			final int unfocusOn,
			final XBitmap side,
			final XBitmap center) {

		// The same bitmaps are passed for the focused state. Focus is shown instead by the
		// highlight drawn in draw().
		super(position, zorder, visible, size, focusOn, unfocusOn, side, center, side, center);
		_text = text;
		
		f_textId = -1;
		
		_font = font;
	}	

	@Override
	public void onInit() {
		super.onInit();
		
		prepareStrings();
	}
	
	@Override
	public void update(float dt) {}
	
	/**
	 * Draw the focus highlight, then the three parts of the button, then
	 * the text.
	 */
	@Override
	public void draw(final Drawer g) 
	{
		if(!visible.value || !visible.value) 
		{
			return;
		}
	
		int x = (int) _position.x;
		int y = (int) _position.y;
		int w = (int) _size.width;
		int h = (int) _size.height;
		
		XBitmap side = f_side;
		XBitmap center = f_center;
				
		//-----------------
		//-- Focus
		if(_focus)
		{		
			// The highlight lies behind the bitmaps. Global alpha is reset to 0xff afterwards so
			// that the bitmaps and text are drawn opaque.
			g.setColor(0xffffffff);		
			g.setGlobalAlpha(_bgAlpha);
			g.drawRoundedRectangle(x,y,w,h,10);
			g.setGlobalAlpha(0xff);				
		}
				
		// The side bitmaps are drawn only when a side bitmap exists, but the centre tile is drawn
		// in every case.
		if(side!=null)
		{		
			g.drawBitmap(side,x,y,f_sideWidth,h,0,0,0,f_side_border);
			g.drawBitmap(side,x+w-f_sideWidth,y,f_sideWidth,h,0,0,1,f_side_border);
		}

		// The centre fills the space between the sides, e.g. w 100 with side width 12 leaves 76.
		g.drawBitmapTile(x+f_sideWidth,y,w-f_sideWidth*2,h,center);

		if(_text != null) 
		{
			g.displayWordWrapString(_font, x+(w>>1), y+(h>>1), _text, 2, (int) _size.width);
		}
	
	}
	
	/**
	 * Generate the drawable string; resolve external string if necessary.
	 */
	@Override
	protected void prepareStrings() {
		if(f_textId >= 0) {
			// Fetched again on each prepareStrings call, replacing the text given at construction.
			_text = getString(f_textId);
		}
		//else leave the text string as-is.
		
		textW = _font.getExtent(_text);
		textH = _font.getHeight();
		
	}
	
}
