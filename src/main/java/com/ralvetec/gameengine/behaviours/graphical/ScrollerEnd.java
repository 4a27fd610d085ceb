/*
 * Closes a region opened by Scroller: with the same position and translation attributes, draw
 * shifts the canvas back by the negated offset and restores the clip rectangle, so it needs a
 * higher z-order than the Scroller and the content between them.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

public class ScrollerEnd extends GraphicalBehaviour {
    /**
     * A 'position' attribute object type stored as a float.
     */
    final PositionAttribute f_pos;
    final DimensionAttribute f_size;
    final PositionAttribute f_translation;

    /**
     * Constructor.
     */
    public ScrollerEnd(int zorder, BooleanAttribute f_visible, PositionAttribute position, DimensionAttribute size, PositionAttribute translation) {
        super(null, zorder, f_visible);

        f_pos = position;
        f_size = size;
        f_translation = translation;
    }

    /**
     * Undoes the translation and clipping set up by the matching Scroller.
     */
    @Override
    public void draw(Drawer g) {
        // Offsets are read again here, so translation must not change between the Scroller's draw
        // and this one or the canvas will not return to its origin.
        g.translate((int) -(f_pos.x + f_translation.x), (int) -(f_pos.y + f_translation.y));
        g.restoreClipRect();
    }

    @Override
    public void update(float dt) {
    }

    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
    }

}
