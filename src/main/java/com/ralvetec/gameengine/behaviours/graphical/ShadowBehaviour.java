/*
 * Draws a black rectangle at a fixed global alpha, sized by a shared dimension attribute and
 * shifted from a shared position by fixed offsets, then hands the same rectangle to an optional
 * AboveLayer.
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

public class ShadowBehaviour extends GraphicalBehaviour {
    final float f_offsetX;
    final float f_offsetY;

    /**
     * A 'position' attribute object type stored as a float.
     */
    final PositionAttribute _position;

    final DimensionAttribute _size;
    final int f_alpha;

    /**
     * Constructor.
     */
    public ShadowBehaviour(PositionAttribute position, DimensionAttribute size, float offsetX, float offsetY, int alpha, AboveLayer above, int zorder, BooleanAttribute visible) {
        // Passes false and 0, so a shadow never needs the power-ball.
        super(above, zorder, visible, false, 0);

        f_offsetX = offsetX;
        f_offsetY = offsetY;
        _position = position;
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
        // Position is truncated before the float offset is added and the sum truncated again, so x
        // 10.9 with offset 2.5 gives 12, not 13.
        int x = (int) (_position.x);
        int y = (int) (_position.y);
        g.setGlobalAlpha(f_alpha);
        g.setColor(0x0);
        g.fillRectangle((int) (x + f_offsetX), (int) (y + f_offsetY), (int) _size.width, (int) _size.height);
        // Alpha is set back to opaque before the above layer draws, so that layer is not dimmed by
        // the shadow.
        g.setGlobalAlpha(0xff);

        if (_above != null) {
            // The above layer gets exactly the shadow's rectangle, offsets included.
            _above.draw(g, (int) (x + f_offsetX), (int) (y + f_offsetY), (int) _size.width, (int) _size.height);
        }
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
