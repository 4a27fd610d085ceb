/*
 * Shows one label from a fixed array, selected by an integer attribute. The label sits over a
 * translucent rounded background and a side/center bitmap frame, with "<" and ">" markers near the
 * edges. Focus messages, subscribed in onAdd, switch the background color between white and black.
 * The label text and its measured size are cached in draw and refreshed only when the attribute
 * differs from the value last drawn. The value is only displayed; nothing here changes it.
 */
package com.ralvetec.gameengine.behaviours.graphical.ui;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.IntAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.Drawer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EnumerationSelectorBehaviour
    extends UiBehaviour
{

    String _text;
    int _textH, _textW;
    int _bgAlpha = 70;
    /**
     * Starting at -1 makes the first draw with any index of 0 or more fill the cache.
     */
    float _lastTranscribedValue = -1;

    final PositionAttribute _position;
    final DimensionAttribute _size;

    final int f_focusOn;
    final int f_unfocusOn;
    boolean _focus;

    final XBitmap f_side;
    final XBitmap f_center;
    final int f_sideWidth;

    final IntAttribute _value;
    final BitmapFont _font;

    /**
     * Indexed directly by the attribute value, so the value must lie in 0 to labels.length - 1 or
     * the lookup throws ArrayIndexOutOfBoundsException.
     */
    final String[] _labels;


    public EnumerationSelectorBehaviour(IntAttribute value, String[] labels, PositionAttribute position, int zorder,
        BooleanAttribute visible, DimensionAttribute size, int focusOn, int unfocusOn, XBitmap side, XBitmap center,
        BitmapFont font)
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
        _labels = labels;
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
    }


    /**
     * Handles only the two focus ids and, unlike the other selectors, does not pass the message to
     * the superclass.
     */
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

            // Alpha 70 of 255 applies only to the rounded rectangle; it is reset to 255 so the
            // frame and text are drawn opaque.
            g.setGlobalAlpha(_bgAlpha);
            g.drawRoundedRectangle(x, y, w, h, 10);
            g.setGlobalAlpha(255);

            // The border is passed as 0 and the same bitmaps are used in both focus states,
            // because this selector has no focus bitmaps.
            g.drawBitmap(f_side, x, y, f_sideWidth, h, 0, 0, 0, 0);
            g.drawBitmap(f_side, x + w - f_sideWidth, y, f_sideWidth, h, 0, 0, 1, 0);
            g.drawBitmapTile(x + f_sideWidth, y, w - f_sideWidth * 2, h, f_center);

            // Compares the int value with the stored float, so only a change of index triggers a
            // new lookup and a new measurement.
            if (_value.value != _lastTranscribedValue)
            {
                _text = _labels[_value.value];
                _textW = _font.getExtent(_text);
                _textH = _font.getHeight();
                _lastTranscribedValue = _value.value;
            }

            // Centring with >> 1: a width of 200 and text of 50 place the text at x + 75. Text
            // wider than the box gives a negative shift, which the shift rounds down.
            _font.write(g, _text, ((w - _textW) >> 1) + x, ((h - _textH) >> 1) + y);
            // The markers sit at fixed distances, 15 px from the left and 25 px from the right,
            // whatever the side width.
            _font.write(g, "<", x + 15, ((h - _textH) >> 1) + y);
            _font.write(g, ">", x + w - 25, ((h - _textH) >> 1) + y);
        }
    }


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
    protected void prepareStrings()
    {
    }


    @Override
    protected void layout()
    {
    }

}
