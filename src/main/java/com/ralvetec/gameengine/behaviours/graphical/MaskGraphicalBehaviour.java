/*
 * Draws a packed one-bit-per-pixel mask as black pixels at global alpha 0xa0, scaled by a fixed
 * factor and shifted by offsets measured in mask pixels. Nothing in it changes after construction,
 * so each draw depends only on the visible flag and the constructor values.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Draws a bit mask as semi-transparent black pixels.
 */
public class MaskGraphicalBehaviour extends GraphicalBehaviour {
    /**
     * Mask bits in row-major order, most significant bit first; it must hold at least
     * width*height/8 bytes, rounded up.
     */
    final byte[] f_bitmap;
    final float f_offsetX;
    final float f_offsetY;

    final int _w;
    final int _h;
    final float _invScalingFactor;
    final float _scalingFactor;

    final PositionAttribute _cameraTrans;
    final int _screenWidth;
    final int _screenHeight;

    public MaskGraphicalBehaviour(byte[] mask, int width, int height, float offsetX, float offsetY, int zorder, BooleanAttribute visible, boolean ballRequired, int ballLevelRequired, float scalingFactor, PositionAttribute cameraTrans, int screenWidth,
            int screenHeight) {
        // Passes a null AboveLayer, so nothing is drawn over the mask.
        super(null, zorder, visible, ballRequired, ballLevelRequired);

        f_bitmap = mask;
        f_offsetX = offsetX;
        f_offsetY = offsetY;
        _w = width;
        _h = height;
        _invScalingFactor = 1.0f / scalingFactor;
        _scalingFactor = scalingFactor;

        _cameraTrans = cameraTrans;
        _screenWidth = screenWidth;
        _screenHeight = screenHeight;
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
        if (visible.value) {
            int size = _w * _h;

            g.setColor(0xff000000);
            // Opaque black at global alpha 0xa0 gives the semi-transparent shade.
            g.setGlobalAlpha(0xa0);
            // Pixel i is read from byte i >> 3 with bit 7 - i % 8, so i=10 tests byte 1 against 1
            // << 5.
            for (int i = 0; i < size; i++) {
                // One bit per pixel, most significant bit first
                if ((f_bitmap[i >> 3] & (1 << (7 - i % 8))) > 0) {
                    // The column is i % width and the row is i / width, and offsets are cut to
                    // whole pixels before scaling; with width 16, i=35, offsetX 2.7 and factor 2
                    // the pixel lands at x=(3+2)*2=10, y=(2+0)*2=4.
                    g.fillRectangle((int) (((i % _w) + (int) f_offsetX) * _scalingFactor), (int) (((i / _w) + (int) f_offsetY) * _scalingFactor), 1, 1);
                }
            }
            // Alpha goes back to opaque so later behaviours are not shaded.
            g.setGlobalAlpha(0xff);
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
