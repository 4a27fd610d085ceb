/*
 * Single-line label holding either fixed text or a string id resolved on each prepareStrings call;
 * both constructors share one path, and the base measures and aligns the result.
 */
package com.ralvetec.gameengine.behaviours.graphical.ui;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;

/**
 * Very simplistic single-line text. Does not word wrap.
 *
 */
public class TextBehaviour extends TextBehaviourBase {

	int _textId;
	
	public TextBehaviour(
			final PositionAttribute position,
			final int offsetX,
			final int offsetY,
			final DimensionAttribute size,
			final int zorder,
			final BooleanAttribute visible,
			
			final int textId,
			final BitmapFont font,
			final int align) {

		// The delegated constructor sets _textId to -1, so the id must be assigned after it
		// returns.
		this(position, offsetX, offsetY, size, zorder, visible, "", font, align);
		
		_textId = textId;
	}

	public TextBehaviour(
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
		
		_text.copy(text);
		_textId = -1;
	}
	
	/**
	 * Generate the drawable string; resolve external string if necessary.
	 */
	@Override
	protected void prepareStrings() {
		// A negative id keeps the constructor text; otherwise the resolved string replaces the
		// buffer, so a reload message after a language change refreshes it.
		if(_textId >= 0) {
			_text.clear();
			_text.copy(getString(_textId));
		}
		//else leave the text string as-is.
		
		calculatePosition();
	}
}
