/*
 * Draws a checkbox image, chosen by a shared boolean attribute, followed by a label in a bitmap
 * font, and aligns them inside a box given by position, offsets and size. The label is either a
 * fixed string or a string id. An id is resolved through getString in prepareStrings, which onInit
 * calls. Each draw first recomputes the layout in calculatePosition from the current attributes
 * and text width, then draws the image and the text. The value is only displayed; nothing here
 * changes it.
 */
package com.ralvetec.gameengine.behaviours.graphical.ui;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.utils.CharArray;

public class CheckboxBehaviour
    extends UiBehaviour
{
    /**
     * Gap in pixels between the image and the text, counted in the content width used for
     * alignment.
     */
    final int _spacing = 5;

    /**
     * Content width (image, gap and text) and content height, recomputed in calculatePosition.
     */
    int _textH,
    _textW;
    protected int _x;
    protected int _yImage;
    protected int _yText;

    /**
     * -1 means the label is fixed; a non-negative id is looked up in prepareStrings.
     */
    int _textId;

    final BitmapFont _font;
    final PositionAttribute _position;
    final DimensionAttribute _size;

    final int _offsetX;
    final int _offsetY;

    final int _align;

    protected CharArray _text;

    final XBitmap _checked;
    final XBitmap _unchecked;

    BooleanAttribute _value;


    public CheckboxBehaviour(PositionAttribute position, int offsetX, int offsetY, DimensionAttribute size, int zorder,
        BooleanAttribute visible, BitmapFont font, int align, XBitmap checked, XBitmap unchecked, String label,
        BooleanAttribute value)
    {
        super(null, zorder, visible);
        _font = font;
        _position = position;
        _size = size;
        _offsetX = offsetX;
        _offsetY = offsetY;
        _align = align;
        // The label lives in a CharArray of capacity 200, which prepareStrings reuses by clearing
        // and refilling it.
        _text = new CharArray(200);
        _text.copy(label);
        _checked = checked;
        _unchecked = unchecked;
        _textId = -1;
        _value = value;
    }


    public CheckboxBehaviour(PositionAttribute position, int offsetX, int offsetY, DimensionAttribute size, int zorder,
        BooleanAttribute visible, BitmapFont font, int align, XBitmap checked, XBitmap unchecked, int labelId,
        BooleanAttribute value)
    {
        // Chains with an empty label and then sets the id, so the text stays empty until
        // prepareStrings runs at onInit.
        this(position, offsetX, offsetY, size, zorder, visible, font, align, checked, unchecked, "", value);

        _textId = labelId;
    }


    @Override
    public void onInit()
    {
        super.onInit();
        // Resolves the label id into _text; without this call an id-based checkbox shows an empty
        // label.
        prepareStrings();

    }


    public void draw(Drawer g)
    {
        if (_text != null)
        {
            // Layout runs every frame, so moved or resized attributes and changed text take effect
            // at once.
            calculatePosition();

            if (_value.value)
            {
                g.drawBitmap(_checked, _x, _yImage);
            }
            else
            {
                g.drawBitmap(_unchecked, _x, _yImage);
            }

            // In both states the text starts after the checked image's width plus the gap.
            _font.write(g, _text, _x + _checked.getWidth() + _spacing, _yText);

        }
    }


    public void update(float dt)
    {

    }


    @Override
    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
    {
        super.onMessage(sender, msgId, value1, value2, value3, value4);
    }


    protected final void calculatePosition()
    {
        // For example, text 60 px, gap 5 and image 16 give _textW 81.
        _textW = _font.getExtent(_text) + _spacing + _checked.getWidth();

        _textH = Math.max(_font.getHeight(), _checked.getHeight());

        _x = (int) _position.x + _offsetX;
        _yImage = (int) _position.y + _offsetY;
        _yText = (int) _position.y + _offsetY;

        // alignment flags: 1 = center, 2 = middle, 4 = right
        if ((_align & 1) > 0)
        {
            // The float result is added with +=, which truncates: box width 200 and content 81
            // give 59.5, so _x 10 becomes 69.
            _x += (_size.width - _textW) / 2;
        }
        if ((_align & 2) > 0)
        {
            // The image and the text are centred separately by their own heights. With a box
            // height of 40, an image of 16 and a font of 12, the image moves down 12 and the text
            // 14.
            _yImage += (_size.height - _checked.getHeight()) / 2;
            _yText += (_size.height - _font.getHeight()) / 2;
        }
        if ((_align & 4) > 0)
        {
            // Adds the whole leftover width. If flags 1 and 4 are both set, both shifts apply:
            // 59.5 + 119 in the example.
            _x += (_size.width - _textW);
        }
    }


    @Override
    protected void layout()
    {

    }


    @Override
    protected void prepareStrings()
    {
        if (_textId >= 0)
        {
            // Runs only when an id was given, so fixed labels stay as they were built.
            _text.clear();
            _text.copy(getString(_textId));
        }

    }
}
