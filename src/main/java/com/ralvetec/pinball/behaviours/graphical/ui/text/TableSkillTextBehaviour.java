/*
 * Builds a localised label followed by the table's skill level as a localised word. The stored
 * skill level is added to a base string id, so the level strings must have consecutive ids
 * starting at baseSkillLevelID.
 */
package com.ralvetec.pinball.behaviours.graphical.ui.text;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBehaviourBase;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.persistence.XPinballStats;

public class TableSkillTextBehaviour extends TextBehaviourBase {
	final int _labelId;
	final XPinballStats _stats;
	final int _tableId;
	final int _baseSkillLevelId;
	
	public TableSkillTextBehaviour(PositionAttribute position, int offsetX, int offsetY,
			DimensionAttribute size, int zorder, BooleanAttribute visible,
			int labelId, int tableId, int baseSkillLevelID,
			BitmapFont font, int align, XPinballStats _stats) {
		super(position, offsetX, offsetY, size, zorder, visible, font, align);
		_labelId = labelId;
		this._stats = _stats;
		_tableId = tableId;
		_baseSkillLevelId = baseSkillLevelID;
	}

	@Override
	protected void prepareStrings() {
		_text.clear();
		_text.copy(getString(_labelId));
		// Example: a base id of 200 and a stored skill level of 3 look up string 203. The level is
		// used as an offset with no range check here.
		_text.copy(getString(_baseSkillLevelId + _stats.getSkillLevel(_tableId)));
	}	
}
