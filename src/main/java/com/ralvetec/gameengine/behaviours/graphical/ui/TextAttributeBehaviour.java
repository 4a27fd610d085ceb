package com.ralvetec.gameengine.behaviours.graphical.ui;

import com.ralvetec.gameengine.GameEngineLoadingException;
import com.ralvetec.gameengine.attributes.Attribute;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.Drawer;

/**
 * Shows a label followed by the current value of a bound attribute. The text is rebuilt on every
 * draw, so it follows the attribute's changes.
 */
public class TextAttributeBehaviour extends TextBehaviour {

	final Attribute _attr;
	
	final boolean _addOne;
	final String _prefix;
	
	
	/**
	 * Attribute/string id constructor.
	 * 
	 * @param position Position object.
	 * @param offsetX Horizontal offset.
	 * @param offsetY Vertical offset.
	 * @param size Size object. 
	 * @param zorder Render order.
	 * @param visible Visibility flag.
	 * @param textId Id of the label string.
	 * @param font Font used to draw.
	 * @param align Alignment.
	 * @param attr Bound attribute.
	 * @param addOne Whether to add one to an int attribute value.
	 */
	public TextAttributeBehaviour(
			final PositionAttribute position,
			final int offsetX,
			final int offsetY,
			final DimensionAttribute size,
			final int zorder,
			final BooleanAttribute visible,
			
			final int textId,
			final BitmapFont font,
			final int align,
			
			final Attribute attr, final boolean addOne) throws GameEngineLoadingException {
		super(position, offsetX, offsetY, size, zorder, visible, textId, font, align);
		
		// A null attribute fails at loading time instead of throwing on the first draw.
		if(attr == null) throw new GameEngineLoadingException("attribute is null");
		
		_attr = attr;
		_addOne = addOne;
		// With no prefix, prepareStrings gets the label from textId through TextBehaviour and then
		// appends the value.
		_prefix = null;
	}

	/**
	 * Attribute/string constructor.
	 * 
	 * @param position Position object.
	 * @param offsetX Horizontal offset.
	 * @param offsetY Vertical offset.
	 * @param size Size object. 
	 * @param zorder Render order.
	 * @param visible Visibility flag.
	 * @param text Prefix string.
	 * @param font Font used to draw.
	 * @param align Alignment.
	 * @param attr Bound attribute.
	 * @param addOne Whether to add one to an int attribute value.
	 */
	public TextAttributeBehaviour(
			final PositionAttribute position,
			final int offsetX,
			final int offsetY,
			final DimensionAttribute size,
			final int zorder,
			final BooleanAttribute visible,
			
			final String text,
			final BitmapFont font,
			final int align,
			
			final Attribute attr, final boolean addOne)  throws GameEngineLoadingException {
		super(position, offsetX, offsetY, size, zorder, visible, text, font, align);
		
		if(attr == null) throw new GameEngineLoadingException("attribute is null");
		
		_attr = attr;
		_addOne = addOne;
		// The prefix is kept separately because _text is cleared and refilled with prefix plus
		// value on each rebuild.
		_prefix = text;
	}

	@Override
	public void onInit()
	{
		super.onInit();
		
		prepareStrings();
	}
	
	/**
	 * Write the string onto the drawer. The char array is rebuilt on every draw.
	 * 
	 * Check the order:
	 * 1. attributes affect string
	 * 2. string affect layout (i.e. width)
	 * 3. layout affects position
	 */
	public void draw(Drawer g) 
	{
		if(_text != null) 
		{
			prepareStrings();
			
			// This must come after prepareStrings, because the appended value changes the text
			// width used by centre and right alignment.
			calculatePosition();
			
			_font.write(g, _text, _x, _y);
		}
	}

	/**
	 * Generate the drawable string.
	 */
	@Override
	protected void prepareStrings()
	{
		if(_prefix == null) {
			super.prepareStrings();
		}
		else {
			// Only need to copy the prefix, attribute value readded below
			_text.clear();
			_text.copy(_prefix);
		}
		
		if(_attr instanceof IntAttribute)
			{
				int value = ((IntAttribute)_attr).value;
				
				// For example, a stored value of 0 is shown as 1.
				if(_addOne) value++;
				
				_text.copy(value);
			}
			else
			{
				// Any attribute other than an IntAttribute is shown through its toString().
				_text.copy(_attr.toString());
			}
	}
}
