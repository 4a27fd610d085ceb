package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

/**
 * Calls {@link com.ralvetec.gameengine.xinterface.Drawer#restoreClipRect()}
 * between draws of other graphical behaviours, allowing some
 * behaviours to be clipped and some not.
 */
public class RestoreClipBehaviour extends GraphicalBehaviour {

    /**
     * Constructor.
     */
    public RestoreClipBehaviour(int zorder, BooleanAttribute visible) {
        // No above layer and no power-ball requirement.
        super(null, zorder, visible);
    }

    /**
     * @see com.ralvetec.gameengine.behaviours.graphical.GraphicalBehaviour#onReset()
     */
    @Override
    public void onReset() {
        super.onReset();
    }

    /**
     * Restores the clip rectangle.
     * @see com.ralvetec.gameengine.xinterface.Drawer#restoreClipRect()
     */
    @Override
    public void draw(Drawer g) {
        // Does not read the visible flag. Give it a z-order just above the behaviours that should
        // stay clipped, so it runs after them.
        g.restoreClipRect();
    }

    /**
     * Empty.
     */
    @Override
    public void update(float dt) {
    }

    /**
     * Empty.
     */
    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
    }
}
