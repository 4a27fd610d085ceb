/*
 * Shows a string resolved by id followed by an int attribute's value as one line, placed by the
 * base class layout. The text is rebuilt only when prepareStrings runs, on init or on a reload
 * message.
 */
package com.ralvetec.gameengine.behaviours.graphical.ui;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;

public class TextAttributeLookupBehaviour extends TextBehaviourBase {

	final IntAttribute _value;
	final int _labelId;
	
	public TextAttributeLookupBehaviour(
			final PositionAttribute position,
			final int offsetX,
			final int offsetY,
			final DimensionAttribute size,
			final int zorder,
			final BooleanAttribute visible,
			
			final int labelId,
			final IntAttribute value,

			final BitmapFont font,
			final int align) {
		
		super(position, offsetX, offsetY, size, zorder, visible, font, align);
		_value = value;
		_labelId = labelId;
	}	
	
	@Override
	protected void prepareStrings() {
		
		// Clear first since copy appends: a label "Lives " and value 3 yield "Lives 3".
		_text.clear();
		_text.copy(getString(_labelId));
		_text.copy(_value.value);

		calculatePosition();
	}
}
