/*
 * Button that draws the inherited frame, then a text label followed by an icon on one line, with
 * the two centred as one block. The text is either given directly or as an id resolved in
 * prepareStrings. onInit calls prepareStrings, which also measures the text and the total content
 * width. Draw uses these cached values, so onInit must run before the first draw for the text and
 * icon to be placed. The constructors chain into the string form.
 */
package com.ralvetec.gameengine.behaviours.graphical.ui;

import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.Drawer;

public class TextAndIconButtonBehaviour
    extends BitmapButtonBehaviour
{

    String _text;
    int textH, textW;
    int f_textId;
    int _bgAlpha = 70;
    /**
     * Text width plus spacing plus icon width, set in prepareStrings and used to centre the block.
     */
    int _contentW;

    final BitmapFont _font;

    final XBitmap _icon;
    int _iconW;
    int _iconH;

    int _iconSpacing;


    public TextAndIconButtonBehaviour(PositionAttribute position, int zorder, BooleanAttribute visible,
        DimensionAttribute size, int textId, XBitmap icon, int iconSpacing, BitmapFont font, int focusOn,
        int unfocusOn, XBitmap side, XBitmap center)
    {
        // The normal frame bitmaps double as the focus bitmaps.
        this(position, zorder, visible, size, textId, icon, iconSpacing, font, focusOn, unfocusOn, side, center, side,
            center);
    }


    public TextAndIconButtonBehaviour(PositionAttribute position, int zorder, BooleanAttribute visible,
        DimensionAttribute size, int textId, XBitmap icon, int iconSpacing, BitmapFont font, int focusOn,
        int unfocusOn, XBitmap side, XBitmap center, XBitmap focusSide, XBitmap focusCenter)
    {
        // Chains with an empty text and then sets the id, overriding the -1 the chained
        // constructor set; the text is filled in by prepareStrings.
        this(position, zorder, visible, size, "", icon, iconSpacing, font, focusOn, unfocusOn, side, center, focusSide,
            focusCenter);
        f_textId = textId;
    }


    public TextAndIconButtonBehaviour(PositionAttribute position, int zorder, BooleanAttribute visible,
        DimensionAttribute size, String text, XBitmap icon, int iconSpacing, BitmapFont font, int focusOn,
        int unfocusOn, XBitmap side, XBitmap center, XBitmap focusSide, XBitmap focusCenter)
    {
        super(position, zorder, visible, size, focusOn, unfocusOn, side, center, focusSide, focusCenter);
        _text = text;
        // -1 keeps the given text as it is.
        f_textId = -1;
        _font = font;
        _icon = icon;
        // The icon must be non-null, because its size is read here.
        _iconW = icon.getWidth();
        _iconH = icon.getHeight();
        _iconSpacing = iconSpacing;
    }


    @Override
    public void onInit()
    {
        super.onInit();
        prepareStrings();
    }


    @Override
    public void draw(Drawer g)
    {
        if (visible.value)
        {
            super.draw(g);

            int x = (int) _position.x;
            int y = (int) _position.y;
            int w = (int) _size.width;
            int h = (int) _size.height;

            if (_text != null && _icon != null)
            {
                // With text 60, icon 16 and spacing 4, the content is 80; in a width of 200 the
                // text starts at x + 60 and the icon at x + 124. Text and icon are centred
                // vertically by their own heights.
                _font.write(g, _text, ((w - _contentW) >> 1) + x, ((h - textH) >> 1) + y);

                g.drawBitmap(_icon, ((w - _contentW) >> 1) + x + textW + _iconSpacing, ((h - _iconH) >> 1) + y);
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
        if (f_textId >= 0)
        {
            _text = getString(f_textId);
        }
        // Measured even when the text was given directly, since draw relies on textW and textH.
        textW = _font.getExtent(_text);
        textH = _font.getHeight();
        _contentW = textW + _iconW + _iconSpacing;
    }

}
