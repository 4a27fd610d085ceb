/*
 * Base for buttons drawn as a three-part frame: a side bitmap at the left and right edges, and a
 * center bitmap tiled between them. Focus switches the frame between the normal bitmaps and the
 * focus bitmaps. It changes through setFocus or through two message ids that onAdd subscribes to,
 * so the button reacts to messages only after onAdd has run. Position and size are read from
 * shared attributes at each draw. Subclasses call draw first and paint their content on top.
 * Saving, loading, update and layout do nothing here.
 */
package com.ralvetec.gameengine.behaviours.graphical.ui;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.xinterface.Drawer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class BitmapButtonBehaviour
    extends UiBehaviour
{

    int _bgAlpha = 70;

    final PositionAttribute _position;
    final DimensionAttribute _size;

    final int f_focusOn;
    final int f_unfocusOn;
    boolean _focus;

    final XBitmap f_side;
    final XBitmap f_center;
    /**
     * Taken from the normal side bitmap and used as the edge width for the focus side bitmap too.
     */
    final int f_sideWidth;
    final XBitmap f_focusCenter;
    final XBitmap f_focusSide;

    /**
     * Read from the normal bitmaps once; draw passes f_side_border even when the focus side bitmap
     * is the one drawn.
     */
    final int f_side_border;
    final int f_center_border;

    /**
     * Sets the same flag the focus messages set; the next draw picks the matching bitmaps.
     */
    public void setFocus(boolean value)
    {
        _focus = value;
    }


    public BitmapButtonBehaviour(PositionAttribute position, int zorder, BooleanAttribute visible,
        DimensionAttribute size, int focusOn, int unfocusOn, XBitmap side, XBitmap center, XBitmap focusSide,
        XBitmap focusCenter)
    {
        super(null, zorder, visible);
        _position = position;
        _size = size;
        f_focusOn = focusOn;
        f_unfocusOn = unfocusOn;
        _focus = false;
        f_side = side;
        f_center = center;
        // side and center must be non-null because their width and borders are read here.
        f_sideWidth = side.getWidth();
        f_focusCenter = focusCenter;
        f_focusSide = focusSide;
        f_side_border = side.getBorder();
        f_center_border = center.getBorder();
    }


    @Override
    public void onAdd(GameObject owner)
    {
        super.onAdd(owner);
        // Subscribing routes both ids into onMessage. If focusOn equals unfocusOn, the focusOn
        // branch is tested first and wins, so the button can only gain focus.
        subscribe(f_unfocusOn);
        subscribe(f_focusOn);
    }


    @Override
    public void onInit()
    {
        super.onInit();
    }


    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
    {
        super.onMessage(sender, msgId, value1, value2, value3, value4);
        if (msgId == f_focusOn)
        {
            _focus = true;
        }
        else if (msgId == f_unfocusOn)
        {
            _focus = false;
        }

    }


    @Override
    public void draw(Drawer g)
    {
        if (visible.value)
        {
            int x = (int) _position.x;
            int y = (int) _position.y;
            int w = (int) _size.width;
            int h = (int) _size.height;

            XBitmap side = f_side;
            XBitmap center = f_center;

            // Both bitmaps are swapped together. If focusSide is null, the edges are skipped while
            // the button is focused.
            if (_focus)
            {
                side = f_focusSide;
                center = f_focusCenter;
            }

            if (side != null)
            {
                // The left edge is at x and the right edge at x + w - f_sideWidth, and the two use
                // draw styles 0 and 1. For example, x 50, w 200 and side width 20 give edges at 50
                // and 230.
                g.drawBitmap(side, x, y, f_sideWidth, h, 0, 0, 0, f_side_border);
                g.drawBitmap(side, x + w - f_sideWidth, y, f_sideWidth, h, 0, 0, 1, f_side_border);
            }
            // The center is tiled from x + f_sideWidth over w - 2 * f_sideWidth, which is 160 px
            // from 70 in the example above. It is drawn even when the side bitmap is null.
            g.drawBitmapTile(x + f_sideWidth, y, w - f_sideWidth * 2, h, center);
        }
    }


    /**
     * Writes and reads nothing, so focus is not part of the saved state.
     */
    public void saveState(DataOutputStream ds)
        throws IOException
    {
    }


    public void loadState(DataInputStream ds)
        throws IOException
    {
    }


    @Override
    public void update(float dt)
    {
    }


    @Override
    protected void layout()
    {
    }

}
