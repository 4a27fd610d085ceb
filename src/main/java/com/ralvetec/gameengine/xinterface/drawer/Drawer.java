/*
 * Abstract drawing surface that rendering code calls through. Subclasses supply every primitive
 * (bitmaps, shapes, text, clipping, translation, global alpha), while this class keeps the surface
 * size and shared constants. The one concrete routine, displayWordWrapString, relies only on
 * BitmapFont measurement and writing, so it behaves the same on any subclass.
 */
package com.ralvetec.gameengine.xinterface.drawer;

import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.xinterface.AssetsLoading;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.Rect2;

/** 
 * Class drawer draw the GameObjects
 */
public abstract class Drawer implements AssetsLoading {

    protected int _width, _height;

    public final void setSize(int w, int h) {
        _width = w;
        _height = h;
    }

    public static final int BLACK = 0xFF000000;
    public static final int WHITE = 0xFFFFFFFF;
    
    public static final int RED   = 0xFFFF0000;
    public static final int GREEN = 0xFF7FFF00;

    public static final int NORMAL = 0;
    public static final int MIRROR_X = 1;
    
    /**
     * These are the vertical anchors for displayWordWrapString. ABOVE ends the text block at
     * centery, CENTERED splits the block around it, and BELOW starts at it.
     */
    public static final int TEXT_ABOVE = 0;
    public static final int TEXT_BELOW = 1;
    public static final int TEXT_CENTERED = 2;
    
    public abstract void clearToColor(int color);
    public abstract void setColor(int color);
    public abstract void drawBitmapTile(int dstX, int dstY, int width, int height, XBitmap img);
    public abstract void drawBitmap(XBitmap img, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int flag);
    public abstract void drawBitmapNoBlend(int dstX, int dstY, int width, int height, XBitmap img, int srcX, int srcY);
    public abstract void fillRectangle(int x, int y, int width, int height);
    public abstract void drawRectangle(int x, int y, int width, int height);
    public abstract void drawLine(int x0, int y0, int x2, int y2);
    public abstract void drawRoundedRectangle(int x, int y, int width, int height, int radius);
    public abstract void fillCircle(int x, int y, float f);
    public abstract void drawBitmap(XBitmap img, float x, float y);
    
    public abstract void drawMovingBitmap(XBitmap img, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int transform, float x, float y);
    public abstract void drawBitmapRotation(XBitmap img, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int angle);
    public abstract void drawString(String text, int x, int y);
    
    public void displayWordWrapString(BitmapFont font, int centerx, int centery, String str, int textPosition, int maxWidth)
    {
        String text = Empty;
        
        int lastIndex = 0;
        boolean end = false;
        int lines = 0;
        
        // Only ABOVE and CENTERED need the line count. For BELOW, lines stays 0, so the else
        // branch leaves y at centery.
        if (textPosition == TEXT_ABOVE || textPosition == TEXT_CENTERED)
        {
            lines = font.getWrappedTextLines(str, maxWidth);
        }
        int y;
        if (textPosition == TEXT_ABOVE)
        {
            // Example with a 20-pixel font and 3 lines: ABOVE starts at centery - 60, CENTERED at
            // centery - 30.
            y = centery - font.getHeight() * lines;
        }
        else
        {
            y = centery - (font.getHeight() * lines) / 2;
        }
        while (!end)
        {
            // Words are split on single spaces. Consecutive spaces give empty chunks, and each one
            // adds a space to a line already started.
            int index = str.indexOf(' ', lastIndex);
            String chunk;
            
            if (index < 0)
            {
                chunk = str.substring(lastIndex);
                end = true;
            }
            else
            {
                chunk = str.substring(lastIndex, index);
            }
            // The width test leaves out the joining space, and an empty line never flushes, so a
            // word wider than maxWidth is still written alone. Example with maxWidth 100: a line
            // measuring 90 plus a word of 40 is written, and the word starts the next line.
            if (text.length() != 0 && font.getExtent(text)+font.getExtent(chunk) > maxWidth)
            {
                // Each line is centered on centerx using its own measured width.
                int x = centerx - font.getExtent(text)/2;
                font.write(this, text, x, y);
                y += font.getHeight();
                text = Empty;
            }
            if (text.length() != 0)
            {
                text = text.concat(Space);
            }
            text = text.concat(chunk);
            lastIndex = index + 1;
        }
        // An empty input string yields one empty chunk and writes nothing.
        if (text.length() > 0)
        {
            int x = centerx - font.getExtent(text)/2;
            font.write(this, text, x, y);
        }
    }
    
    static String Empty = "";
    static String Space = " ";

    public abstract void clipRect(int clipX, int clipY, int clipW, int clipH);    
    /**
     * Apply a clip to the current {@link Drawer}
     * @param cliprect the rectangle to clip with
     */
    public abstract void clipRect(Rect2 cliprect);

    /** Reset the clip to NO clipping */
    public abstract void restoreClipRect();
    
    public abstract void translate(int tx, int ty);
    public abstract int getCurrentTranslationX();
    public abstract int getCurrentTranslationY();
    
    public abstract void drawCircle(int x, int y, float f);
    public abstract void prepareAndDraw(Zone zone);
    public abstract void release();
    public abstract void setGlobalAlpha(int alpha);
}
