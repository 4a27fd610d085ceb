/*
 * Draws a fixed title panel: the background bitmap tiled over the position and size attributes,
 * one string resource centred in it, and a border strip along the bottom. The text is looked up
 * and measured once in onInit, so drawing does no string work. It handles no messages and its
 * update does nothing.
 */
package com.ralvetec.pinball.behaviours.graphical;

import com.ralvetec.gameengine.GameObject;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.attributes.BooleanAttribute;
import com.ralvetec.gameengine.attributes.DimensionAttribute;
import com.ralvetec.gameengine.attributes.PositionAttribute;
import com.ralvetec.gameengine.behaviours.graphical.AboveLayer;
import com.ralvetec.gameengine.behaviours.graphical.GraphicalBehaviour;
import com.ralvetec.gameengine.font.ScoreFont;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.utils.MathUtil;

public class MatrixTitleDisplay extends GraphicalBehaviour
{
    final XBitmap _background;
    final XBitmap _border;
    final ScoreFont _font;
    final int _lineHeight;
    final PositionAttribute _position;
    final DimensionAttribute _size;
    final int _stringId;
    String _text;
    int _textWidth;
    int _textHeight;
	int _displayHeight;

    
    public MatrixTitleDisplay(int zorder, XBitmap background, XBitmap border, ScoreFont font, int lineHeight, BooleanAttribute visible,
            PositionAttribute position, DimensionAttribute size, int stringId)
    {
        super((AboveLayer) null, zorder, visible);
        _background = background;
        _border = border;
        _font = font;
        _lineHeight = lineHeight;
        _position = position;
        _size = size;
        _stringId = stringId;
    }

    public void onAdd(GameObject owner)
    {
        super.onAdd(owner);
    }

    public void onInit()
    {
        super.onInit();
        // A negative string id leaves _text null, so draw shows only the background and border.
        if (_stringId >= 0)
        {
            _text = getString(_stringId);
            _textWidth = _font.getExtent(_text);
            _textHeight=_font.getHeight();
        }
    }
    
    public void onReset()
    {
    	super.onReset();
    }
    
    public void draw(Drawer g)
    {

        int x = (int) _position.x;
        int y = (int) _position.y;
        int w = (int) _size.width;
        int h = (int) _size.height;


        g.drawBitmapTile(x, y, w, h, _background);
        
        if (_text != null)
        {
            _font.write(g, _text,  x + MathUtil.makeEven((w-_textWidth)/2), y + MathUtil.makeEven((h/2)-_lineHeight/2) );
        }
        
        // The border starts at the panel's left edge, 2 px above the bottom edge, overlapping the background.
        g.drawBitmapTile(x, y+h-2, w, _border.getHeight(), _border);
    }

    public void onMessage(GameObject sender, int msgId, float value1, float value2, float value3, float value4)
	{
	}
	public void update(float dt)
	{
	}
    
}
