/*
 * Draws one region of a bitmap at a size that can change while running, at a position read from
 * shared attributes. The constructor stores the bitmap, the fixed offsets and the attribute
 * references, and reads the bitmap's border once. Each draw reads the current position, size and
 * source offset, so changes made elsewhere show on the next frame. The optional above layer is
 * drawn into the same rectangle right after the bitmap. Messages and updates are ignored.
 */
package com.ralvetec.gameengine.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

public class VariableSizeSingleBitmapBehaviour
    extends GraphicalBehaviour
{

    final XBitmap f_bitmap;
    final float f_offsetX;
    final float f_offsetY;
    final PositionAttribute _bitmapOffset;
    final PositionAttribute _position;
    final int _drawerStyle;
    final DimensionAttribute _size;

    final int _border;


    /**
     * 
     * @param bitmap
     *            to use
     * @param offsetX
     *            Bitmap X offset - to set the origin for the image
     * @param offsetY
     *            Bitmap Y offset - to set the origin for the image
     * @param bitmapOffset
     *            where to start inside the bitmap
     */
    public VariableSizeSingleBitmapBehaviour(XBitmap bitmap, DimensionAttribute size, float offsetX, float offsetY,
        PositionAttribute bitmapOffset, AboveLayer above, int zorder, BooleanAttribute visible, boolean ballRequired,
        int ballLevelRequired, PositionAttribute position, int drawerStyle)
    {
        super(above, zorder, visible, ballRequired, ballLevelRequired);
        f_bitmap = bitmap;
        f_offsetX = offsetX;
        f_offsetY = offsetY;
        _bitmapOffset = bitmapOffset;
        _position = position;
        _drawerStyle = drawerStyle;
        _size = size;
        // The bitmap must be non-null here because its border is read at construction, and that
        // border value stays fixed afterwards.
        _border = bitmap.getBorder();
    }


    @Override
    public void onInit()
    {
        super.onInit();
    }


    @Override
    public void onReset()
    {
        super.onReset();
    }


    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
    {
    }


    @Override
    public void draw(Drawer g)
    {

        // A zero or negative width or height skips all drawing, including the above layer; for
        // example, a size of 0 x 40 draws nothing.
        if (visible.value && !(_size.width <= 0.0f) && !(_size.height <= 0.0f))
        {
            // Position is truncated to int before the offset is added, and the sum is truncated
            // again: x 10.7 with offset 2.6 gives (int)(10 + 2.6) = 12.
            int x = (int) _position.x;
            int y = (int) _position.y;

            if (f_bitmap != null)
            {
                // Width and height come from _size and the source start comes from _bitmapOffset,
                // both read on every frame.
                g.drawBitmap(f_bitmap, (int) (x + f_offsetX), (int) (y + f_offsetY), (int) _size.width,
                    (int) _size.height, (int) _bitmapOffset.x, (int) _bitmapOffset.y, _drawerStyle, _border);
            }

            if (_above != null)
            {
                // The above layer gets exactly the rectangle the bitmap was drawn into.
                _above.draw(g, (int) (x + f_offsetX), (int) (y + f_offsetY), (int) _size.width, (int) _size.height);
            }
        }
    }


    @Override
    public void update(float dt)
    {
    }
}
