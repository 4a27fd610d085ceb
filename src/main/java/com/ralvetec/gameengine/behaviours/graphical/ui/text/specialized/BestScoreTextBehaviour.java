/*
 * Text element that shows a label followed by the best score stored for one table. The base text
 * behaviour owns the buffer _text, and prepareStrings refills it from scratch each time it runs.
 * The score shown therefore follows the current value in XPinballStats rather than one read at
 * construction.
 */
package com.ralvetec.gameengine.behaviours.graphical.ui.text.specialized;

import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.graphical.ui.TextBehaviourBase;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.persistence.XPinballStats;

public class BestScoreTextBehaviour extends TextBehaviourBase
{
    final int _labelId;
    final XPinballStats _stats;
    final int _tableId;
    
    public BestScoreTextBehaviour(
            PositionAttribute position,
            int offsetX,
            int offsetY,
            DimensionAttribute size,
            int zorder,
            BooleanAttribute visible,
            int labelId,
            int tableId,
            BitmapFont font,
            int justification,
            XPinballStats stats)
    {
        super(position, offsetX, offsetY, size, zorder, visible, font, justification);

        _labelId = labelId;
        _stats = stats;
        _tableId = tableId;
    }
    
    @Override
    protected void prepareStrings() {
        // Clearing first stops the label and score from piling up across repeated calls.
        _text.clear();
        _text.copy(getString(_labelId));
        _text.copy(_stats.getBestScore(_tableId));
    }
}
