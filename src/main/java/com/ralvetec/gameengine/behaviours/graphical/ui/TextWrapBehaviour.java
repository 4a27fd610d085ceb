/*
 * Draws a string, given directly or resolved by id, word-wrapped within the zone width and centred
 * on the zone's middle. prepareStrings, run on init and on reload messages, resolves the id; draw
 * uses position and size directly rather than offsets or alignment.
 */
package com.ralvetec.gameengine.behaviours.graphical.ui;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.Drawer;

/**
 * Word-wrapped text from a string or a string id. Does not support attributes.
 *
 */
public class TextWrapBehaviour extends TextBehaviourBase {

	final int _wrappedTextId;
	String _wrappedText;
	
	public TextWrapBehaviour(
			final PositionAttribute position,
			final int offsetX,
			final int offsetY,
			final DimensionAttribute size,
			final int zorder,
			final BooleanAttribute visible,
			
			final int textId,
			final BitmapFont font,
			
			final int align) {
		// _wrappedText stays null until prepareStrings resolves the id, and draw skips it until
		// then.
		super(position, offsetX, offsetY, size, zorder, visible, font, align);

		_wrappedTextId = textId;
	}

	public TextWrapBehaviour(
			final PositionAttribute position,
			final int offsetX,
			final int offsetY,
			final DimensionAttribute size,
			final int zorder,
			final BooleanAttribute visible,
			
			final String text,
			final BitmapFont font,
			
			final int align) {
		super(position, offsetX, offsetY, size, zorder, visible, font, align);
		
		// -1 stops prepareStrings from replacing the given text.
		_wrappedTextId = -1;
		_wrappedText = text;
	}
	
	@Override
	public void draw(Drawer g) {
		if(_wrappedText != null) {
			// The centre is computed in float then truncated: x 10 with width 101 gives 60.
			g.displayWordWrapString(_font,
					(int) (_position.x+_size.width/2.0F), (int) (_position.y+_size.height/2.0F),
					_wrappedText, 2, (int) _size.width);
		}
	}

	/**
	 * Generate the drawable string; resolve external string if necessary.
	 */
	@Override
	protected void prepareStrings() {
		if(_wrappedTextId >= 0) 
		{
			_wrappedText = getString(_wrappedTextId);
		}
		
		calculatePosition();
	}
}
