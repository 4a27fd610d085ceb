/*
 * Button that draws the inherited side/center frame and then one region of an icon bitmap, centred
 * in the button. The shorter constructor reuses the normal side and center bitmaps as the focus
 * bitmaps, so focus changes nothing visible. The longer one takes separate focus bitmaps. Icon
 * size, source offset and draw style are fixed at construction, while position and size are read
 * on each frame.
 */
package com.ralvetec.gameengine.behaviours.graphical.ui;

import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

public class IconBitmapButtonBehaviour
    extends BitmapButtonBehaviour
{

    /**
     * May be null, in which case only the frame is drawn.
     */
    final XBitmap f_icon;

    final int f_iconHeight;
    final int f_iconOffsetX;
    final int f_iconOffsetY;
    final int f_iconWidth;
    final int f_drawOperation;


    public IconBitmapButtonBehaviour(PositionAttribute position, int zorder, BooleanAttribute visible,
        DimensionAttribute size, XBitmap icon, int iconWidth, int iconHeight, int iconOffsetX, int iconOffsetY,
        int drawOperation, int focusOn, int unfocusOn, XBitmap side, XBitmap center)
    {
        // The normal bitmaps are passed again as the focus bitmaps, so the swap on focus draws the
        // same frame.
        this(position, zorder, visible, size, icon, iconWidth, iconHeight, iconOffsetX, iconOffsetY, drawOperation,
            focusOn, unfocusOn, side, center, side, center);

    }


    public IconBitmapButtonBehaviour(PositionAttribute position, int zorder, BooleanAttribute visible,
        DimensionAttribute size, XBitmap icon, int iconWidth, int iconHeight, int iconOffsetX, int iconOffsetY,
        int drawOperation, int focusOn, int unfocusOn, XBitmap side, XBitmap center, XBitmap sideFocus,
        XBitmap centerFocus)
    {
        super(position, zorder, visible, size, focusOn, unfocusOn, side, center, sideFocus, centerFocus);
        f_icon = icon;
        f_iconHeight = iconHeight;
        f_iconOffsetX = iconOffsetX;
        f_iconOffsetY = iconOffsetY;
        f_iconWidth = iconWidth;
        f_drawOperation = drawOperation;
    }


    @Override
    public void onInit()
    {
        super.onInit();
    }


    @Override
    public void draw(Drawer g)
    {
        if (visible.value)
        {
            // The frame is drawn first, so the icon lies on top of it.
            super.draw(g);

            int x = (int) _position.x;
            int y = (int) _position.y;
            int w = (int) _size.width;
            int h = (int) _size.height;

            if (f_icon != null)
            {
                // The centring uses the given icon size, not the bitmap's own size: a width of 120
                // and an icon width of 32 give x + 44, and a height of 40 and an icon height of 24
                // give y + 8. The source region starts at the icon offsets, drawOperation is
                // passed as the style, and the border is 0.
                g.drawBitmap(
                    f_icon,
                    x + ((w - f_iconWidth) >> 1),
                    y + ((h - f_iconHeight) >> 1),
                    f_iconWidth,
                    f_iconHeight,
                    f_iconOffsetX,
                    f_iconOffsetY,
                    f_drawOperation, 0);
            }
        }
    }


    @Override
    public void update(float dt)
    {
    }


    @Override
    protected void prepareStrings()
    {
    }


    @Override
    protected void layout()
    {
    }

}
