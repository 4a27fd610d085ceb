/*
 * Abstract drawing surface that platform backends implement: subclasses supply the primitives for
 * color, translation, clipping, shapes, text and bitmaps. displayWordWrapString is the one
 * concrete routine; it measures and writes with BitmapFont back through this same Drawer to lay
 * out wrapped, horizontally centered text. setSize records the surface dimensions in the protected
 * _width and _height fields for subclasses. The color constants each have FF in the top byte, and
 * the TEXT_ constants choose where a wrapped block sits relative to its anchor y.
 */
package com.ralvetec.gameengine.xinterface;

import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.font.BitmapFont;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.Rect2;

public abstract class Drawer implements AssetsLoading
{	
    protected int _width;
    protected int _height ;
    
    public static final int MIRROR_X = 1;
	public static final int NORMAL = 0;
	
    public static final int TEXT_ABOVE = 0;
	public static final int TEXT_BELOW = 1;
	public static final int TEXT_CENTERED = 2;

	public static final int WHITE = 0xFFFFFFFF;
	public static final int BLACK = 0xFF000000;
	public static final int RED = 0xFFFF0000;
	public static final int GREEN = 0xFF7FFF00;
	
	public abstract void setColor (int col);
	public abstract void translate (int x,int y);
	public abstract void clearToColor(int color);
	public abstract void fillRectangle(int _x, int _y, int _width,int _height);
	public abstract void drawRectangle(int _x, int _y, int _width,int _height);
	public abstract void clipRect (int x,int y,int width,int height);
	public abstract void clipRect (Rect2 _clip);
	public abstract void drawString (String _text, int _x,int _y);
	
	// with this function, if we want to display a bitmap between 0 and 1 for scale, we need a int(float*256) for alpha
	//a value of float*256=256 is not possible (mask 255 would reverse alpha from 256 to 0) 
	public abstract void setGlobalAlpha(int _alpha);
	public abstract void drawBitmap (XBitmap _bitmap,float _x,float _y);
	public abstract void drawBitmapNoBlend (int _x,int _y,int _width,int _height,
			XBitmap _bitmap,int _centerX,int _centerY,int alpha);

	public abstract void drawBitmapRotation (XBitmap _bitmap,int _x,int _y,int _width,int _height,int _rotation,int _flip,int _centerX,int _centerY);

	public abstract void drawBitmap (XBitmap _bitmap,int _source_x,int _source_y,int _source_width,int _source_height,int _dest_x,int _dest_y,int _dest_width,int _dest_height);
	public abstract void drawBitmapTile (int _bitmap_to_draw_x,int _bitmap_to_draw_y,int _bitmap_to_draw_width,int _bitmap_to_draw_height,XBitmap _bitmap);
	public abstract void drawLine(int _x,int _y,int _width,int _height);
	public abstract void fillCircle(int _centerX,int _centerY,float _radius);
	public abstract void drawCircle(int _centerX,int _centerY,float _radius);
	public abstract void drawMovingBitmap (XBitmap _bitmap,
			int _bitmap_to_draw_x,int _bitmap_to_draw_y,int _bitmap_to_draw_width,int _bitmap_to_draw_height,
			int _bitmap_to_draw_border_y_begin,int _bitmap_to_draw_border_y_end,int _delta_x,float _delta_y,float _totalDeltaY);
	public abstract void drawRoundedRectangle(int _x, int _y, int _width,int _height,int _angle_curve_radius);
	
	/**
	 * Greedy word wrap: words are taken between single spaces and added to the current line until
	 * the next word's extent would push it past _maxwidth. The line is then written and the next
	 * one starts one font height lower. Every line is centered on _x whatever _justify is, since
	 * _justify only moves the starting y. A word wider than _maxwidth on an empty line is still
	 * placed alone on that line and is never split.
	 */
	public void displayWordWrapString(BitmapFont zefont,int _x,int _y,String zetext,int _justify,int _maxwidth)
	{
		String zestring=XStringAssets.Empty;
		int index=0;
		int lastindex=0;
		boolean finished=false;
		int nbline=0;
		int startline=_y;
		// The line count is needed only to shift the block up; TEXT_BELOW starts drawing at _y
		// directly.
		if((_justify==Drawer.TEXT_ABOVE)||(_justify==Drawer.TEXT_CENTERED))
		{
			nbline=zefont.getWrappedTextLines(zetext,_maxwidth);
		}
		if(_justify==Drawer.TEXT_ABOVE)
		{
			// TEXT_ABOVE lifts the block by its full height so it ends at _y: for example, 3 lines
			// of height 10 with _y=100 start at 70.
			startline-=(int)((nbline*zefont.getHeight()));
		}
		if(_justify==Drawer.TEXT_CENTERED)
		{
			// TEXT_CENTERED lifts the block by half its height: the same 3 lines start at
			// 100-15=85.
			startline-=(int)((nbline*zefont.getHeight())*0.5f);
		}
		while(!finished)
		{
			// Consecutive spaces give empty words, which still add a joining space, so runs of
			// spaces are kept in the output.
			index = zetext.indexOf(' ',lastindex);
			String substring;
			if (index < 0)
			{
				substring=zetext.substring(lastindex);
				finished=true;
			}
			else
			{
				substring =zetext.substring(lastindex,index);
			}
			// The length guard stops an overlong first word from flushing an empty line.
			if(zestring.length()>0&&zefont.getExtent(zestring)+zefont.getExtent(substring)>_maxwidth)
			{
				// Centering: with _x=160 and a line extent of 100, drawing starts at x=110.
				int startpos=_x-zefont.getExtent(zestring)/2;				
				zefont.write(this, zestring, startpos, startline);
				startline+=zefont.getHeight();
				zestring=XStringAssets.Empty;
			}
			if(zestring.length()!=0)zestring=zestring.concat(XStringAssets.Space);
			zestring=zestring.concat(substring);
			lastindex=index+1;
		}
		// Writes the final line, which the loop never writes because it flushes a line only when
		// the next word overflows it.
		if(zestring.length()>0)
		{
			int startpos=_x-zefont.getExtent(zestring)/2;				
			zefont.write(this, zestring, startpos, startline);
		}
	}
	public abstract void prepareAndDraw(final Zone zone);
	public abstract void release ();
	public abstract int getCurrentTranslationX();
	public abstract int getCurrentTranslationY();
	abstract public void restoreClipRect();
	public final void setSize(int _width,int _height)
	{
		this._width=_width;
		this._height=_height;
	}
}
