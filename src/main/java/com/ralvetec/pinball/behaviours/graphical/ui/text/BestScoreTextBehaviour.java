/*
 * Builds the text for a table's best score: a localised label followed by that table's best score
 * as read from the stats store. The buffer is rebuilt from scratch each time the base class asks
 * for it, so a new best score shows on the next rebuild.
 */
package com.ralvetec.pinball.behaviours.graphical.ui.text;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBehaviourBase;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.persistence.XPinballStats;

public class BestScoreTextBehaviour extends TextBehaviourBase {
	final int _labelId;
	final XPinballStats _stats;
	final int _tableId;
	
	public BestScoreTextBehaviour(PositionAttribute position, int offsetX, int offsetY,
			DimensionAttribute size, int zorder, BooleanAttribute visible,
			int labelId, int tableId, BitmapFont font, int align, XPinballStats _stats) {
		super(position, offsetX, offsetY, size, zorder, visible, font, align);
		_labelId = labelId;
		this._stats = _stats;
		_tableId = tableId;
	}

	@Override
	protected void prepareStrings() {
		// Clearing first keeps the two copies below from landing after the previous text.
		_text.clear();
		_text.copy(getString(_labelId));
		_text.copy(_stats.getBestScore(_tableId));
	}

}
