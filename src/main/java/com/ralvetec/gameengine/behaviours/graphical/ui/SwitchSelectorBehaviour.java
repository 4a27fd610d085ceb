/*
 * Shows one of two labels, chosen by a shared boolean, centred over a translucent rounded
 * background and a side/center bitmap frame. Both label ids are resolved through getString and
 * measured in prepareStrings, which onInit calls, so draw only uses the cached strings and widths.
 * Focus messages, subscribed in onAdd, switch the background between white and black. The value is
 * only displayed; nothing here changes it.
 */
package com.ralvetec.gameengine.behaviours.graphical.ui;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.Drawer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SwitchSelectorBehaviour
    extends UiBehaviour
{

    String _labelTrue;
    String _labelFalse;
    int _labelHeight;
    int _labelTrueWidth;
    int _labelFalseWidth;
    
    int _bgAlpha = 70;

    final PositionAttribute _position;
    final DimensionAttribute _size;

    final int f_focusOn;
    final int f_unfocusOn;
    boolean _focus;

    final XBitmap f_side;
    final XBitmap f_center;
    final int f_sideWidth;

    final BooleanAttribute _value;
    final BitmapFont _font;

    /**
     * String ids that are resolved and measured in prepareStrings.
     */
    final int _labelTrueId;
    final int _labelFalseId;

    /**
     * Read once at construction; the side border is passed for both edges, while the center tile
     * takes no border argument.
     */
    int _borderSide;
    int _borderCenter;

    public SwitchSelectorBehaviour(BooleanAttribute value, int textTrue, int textFalse, PositionAttribute position,
        int zorder, BooleanAttribute visible, DimensionAttribute size, int focusOn, int unfocusOn, XBitmap side,
        XBitmap center, BitmapFont font)
    {
        super(null, zorder, visible);
        _position = position;
        _size = size;
        f_focusOn = focusOn;
        f_unfocusOn = unfocusOn;
        _focus = false;
        f_side = side;
        f_center = center;
        f_sideWidth = side.getWidth();
        _value = value;
        _font = font;
        _labelTrueId = textTrue;
        _labelFalseId = textFalse;
        _borderSide = side.getBorder();
        _borderCenter = center.getBorder();
    }


    @Override
    public void onAdd(GameObject owner)
    {
        super.onAdd(owner);
        subscribe(f_unfocusOn);
        subscribe(f_focusOn);
    }


    @Override
    public void onInit()
    {
        super.onInit();
        prepareStrings();
    }


    /**
     * Made public here, so outside code can call it again. The widths are cached, so new strings
     * are centred correctly only after another call.
     */
    @Override
    public void prepareStrings()
    {
        _labelFalse = getString(_labelFalseId);
        _labelFalseWidth = _font.getExtent(_labelFalse);
        _labelTrue = getString(_labelTrueId);
        _labelTrueWidth = _font.getExtent(_labelTrue);
        _labelHeight = _font.getHeight();
    }


    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
    {
        if (msgId == f_focusOn)
        {
            _focus = true;
        }
        else if (msgId == f_unfocusOn)
        {
            _focus = false;
        }
        // Focus is updated first, and then every message is still passed to the superclass.
        super.onMessage(sender, msgId, value1, value2, value3, value4);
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

            if (_focus)
            {
                g.setColor(0xffffffff);
            }
            else
            {
                g.setColor(0xff000000);
            }

            // Alpha 70 applies only to the rounded background with radius 10; it is reset to 255
            // before the frame and label are drawn.
            g.setGlobalAlpha(_bgAlpha);
            g.drawRoundedRectangle(x, y, w, h, 10);
            g.setGlobalAlpha(255);

            // The side bitmap is drawn at both edges with styles 0 and 1, and the center is tiled
            // over w - 2 * f_sideWidth.
            g.drawBitmap(f_side, x, y, f_sideWidth, h, 0, 0, 0, _borderSide);
            g.drawBitmap(f_side, x + w - f_sideWidth, y, f_sideWidth, h, 0, 0, 1, _borderSide);
            g.drawBitmapTile(x + f_sideWidth, y, w - f_sideWidth * 2, h, f_center);

            if (_value.value)
            {
                // For example, a width of 160 and a label of 40 give x + 60, and a height of 30
                // and a font height of 12 give y + 9.
                _font.write(g, _labelTrue, ((w - _labelTrueWidth) >> 1) + x, ((h - _labelHeight) >> 1) + y);
            }
            else
            {
                _font.write(g, _labelFalse, ((w - _labelFalseWidth) >> 1) + x, ((h - _labelHeight) >> 1) + y);
            }
        }
    }


    /**
     * Writes and reads nothing, so neither focus nor value is saved here.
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
