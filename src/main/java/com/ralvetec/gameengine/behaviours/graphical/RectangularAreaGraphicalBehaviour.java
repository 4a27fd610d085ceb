/*
 * Fills a rectangle taken from shared position and size attributes with a fixed colour at a fixed
 * global alpha on every draw, and does nothing on update or messages.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RectangularAreaGraphicalBehaviour extends GraphicalBehaviour {
    final PositionAttribute _position;
    final int f_color;
    final DimensionAttribute _size;
    final int f_alpha;

    public RectangularAreaGraphicalBehaviour(PositionAttribute position, int zorder, BooleanAttribute visible, boolean ballRequired, int ballLevelRequired, DimensionAttribute size, int color, int alpha) {
        // Passes a null AboveLayer, so nothing is drawn over the rectangle.
        super(null, zorder, visible, ballRequired, ballLevelRequired);

        _position = position;
        f_color = color;
        _size = size;
        f_alpha = alpha;
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4) {
    }

    @Override
    public void draw(Drawer g) {
        g.setColor(f_color);
        g.setGlobalAlpha(f_alpha);
        // Position and size are read at draw time, so changes to those attributes show on the next
        // frame; their float values are truncated to int.
        g.fillRectangle((int) _position.x, (int) _position.y, (int) _size.width, (int) _size.height);
        // Setting alpha back to opaque keeps later behaviours from being drawn at f_alpha.
        g.setGlobalAlpha(0xff);
    }

    /**
     * Serialisation - currently unsupported
     */
    public void saveState(DataOutputStream ds) throws IOException {
    }

    /**
     * Deserialisation - currently unsupported
     */
    public void loadState(DataInputStream ds) throws IOException {
    }

    @Override
    public void update(float dt) {
    }
}
