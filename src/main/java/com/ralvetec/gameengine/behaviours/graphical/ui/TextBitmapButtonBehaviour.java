package com.ralvetec.gameengine.behaviours.graphical.ui;

import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.Drawer;

/**
 * 
 * A simplistic button. Contains:
 * <br> - Parent behaviour containing: 
 * <br> -    A background, said to be on focus or not on focus, using its own bitmaps.
 * <br> -    A foreground string, word wrapped and centred on the button.
 * <p> Adjusts background depending on focus, using parent behaviour.
 *
 */
public class TextBitmapButtonBehaviour extends BitmapButtonBehaviour {

	/**
	 * Text.
	 */
	String _text;
	
	/** Background alpha */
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
	public TextBitmapButtonBehaviour(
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
		// The same bitmaps are used for the focused and unfocused states, so focus does not change
		// the background.
		this(position, zorder, visible, size, textId,  font, focusOn, unfocusOn, side, center, side, center);		
	}

	public TextBitmapButtonBehaviour(
			final PositionAttribute position,
			final int zorder,
			final BooleanAttribute visible,
			final DimensionAttribute size,
			final int textId,

		    final BitmapFont font,
			
			final int focusOn,
			final int unfocusOn,
			final XBitmap side,
			final XBitmap center,
			final XBitmap focusSide,
			final XBitmap focusCenter) {
		// The string constructor sets f_textId to -1, so the id is stored after that call. The
		// string for the id is fetched in prepareStrings at onInit.
		this(position, zorder, visible, size, "", font, focusOn, unfocusOn, side, center, focusSide, focusCenter);
		
		f_textId = textId;
	}

	public TextBitmapButtonBehaviour(
			final PositionAttribute position,
			final int zorder,
			final BooleanAttribute visible,
			final DimensionAttribute size,
			final String text,

		    final BitmapFont font,
			
			final int focusOn,
			final int unfocusOn,
			final XBitmap side,
			final XBitmap center,
			final XBitmap focusSide,
			final XBitmap focusCenter) {

		super(position, zorder, visible, size, focusOn, unfocusOn, side, center, focusSide, focusCenter);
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
	 * Draw the button background through the parent, then the text
	 * centred on the button.
	 */
	@Override
	public void draw(final Drawer g) 
	{
		// A hidden button draws nothing, background included.
		if(!visible.value) 
		{
			return;
		}
		// The parent draws the background first so that the text lands on top of it.
		super.draw(g);
		
		int x = (int) _position.x;
		int y = (int) _position.y;
		int w = (int) _size.width;
		int h = (int) _size.height;
		
		if(_text != null) 
		{
			// Text is centred on the button, e.g. x 10 and w 100 give a centre x of 60. It wraps
			// to the button's width.
			g.displayWordWrapString(_font, x+(w>>1), y+(h>>1), _text, 2, (int) _size.width);
		}
	
	}
	
	/**
	 * Generate the drawable string; resolve external string if necessary.
	 */
	@Override
	protected void prepareStrings() {
		if(f_textId >= 0) {
			// Each prepareStrings call fetches the string for the id again, replacing the text
			// given at construction.
			_text = getString(f_textId);
		}
		//else leave the text string as-is.
		
		textW = _font.getExtent(_text);
		textH = _font.getHeight();
		
	}
	
}
