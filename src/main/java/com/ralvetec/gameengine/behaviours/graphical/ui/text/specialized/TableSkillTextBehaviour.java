/*
 * Text element that shows a label followed by the localized name of the player's skill level on
 * one table. The level is read from XPinballStats each time prepareStrings rebuilds the buffer.
 */
package com.ralvetec.gameengine.behaviours.graphical.ui.text.specialized;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBehaviourBase;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.persistence.XPinballStats;

public class TableSkillTextBehaviour extends TextBehaviourBase
{
    final int _labelId;
    final XPinballStats _stats;
    final int _tableId;
    final int _baseSkillLevelId;
    
    public TableSkillTextBehaviour(
            PositionAttribute position,
            int offsetX,
            int offsetY,
            DimensionAttribute size,
            int zorder,
            BooleanAttribute visible,
            int labelId,
            int tableId,
            int baseSkillLevelID,
            BitmapFont font,
            int justification,
            XPinballStats stats)
    {
        super(position, offsetX, offsetY, size, zorder, visible, font, justification);

        _labelId = labelId;
        _stats = stats;
        _tableId = tableId;
        _baseSkillLevelId = baseSkillLevelID;
   }
    
    @Override
    protected void prepareStrings() {
        _text.clear();
        _text.copy(getString(_labelId));
        // The skill level is an offset from _baseSkillLevelId, so the level strings must have
        // consecutive ids. With a base of 40 and a level of 2, the string with id 42 is shown.
        // Clearing first keeps repeated calls from appending again.
        _text.copy(getString(_baseSkillLevelId + _stats.getSkillLevel(_tableId)));
    }
}
