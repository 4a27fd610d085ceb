/*
 * Renders the engine's drawing calls onto an Android Canvas. prepareAndDraw locks the canvas from
 * the SurfaceHolder, resets translation and clipping, lets the zone draw through this object, and
 * then posts the canvas. Every primitive adds the accumulated translation offsets, so a translate
 * call shifts all later drawing until the next frame resets it. Clip rectangles are kept on a
 * fixed-depth stack in screen coordinates and reapplied when popped. The paints, rects and
 * matrices are static and shared across instances, so a canvas must be supplied through
 * setDrawSurface or prepareAndDraw before any primitive is called.
 */
package com.ralvetec.gameengine.android.renderer.nat;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.SurfaceHolder;

import com.ralvetec.gameengine.android.assets.NativeXBitmap;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.Rect2;

public class NativeDrawer extends Drawer {

	public static final int MIRROR_X = 1;
	public static final int NORMAL = 0;
	
	static Canvas _canvas;
	/**
	 * Index of the top of the clip stack; -1 means no clip has been pushed.
	 */
	int _clipLevel = -1;
	final int MAX_CROP_LEVEL = 10;
	int _transX = 0;
	int _transY = 0;
	
	static Matrix _matrix;
	static Matrix _default;
	
	static Rect _src;
	static Rect _dst;
	
	static Paint _pStroke;
	static Paint _pFill;
	
	Path _path = new Path();
	static RectF _rect;
	
	/**
	 * Screen-space edges of each pushed clip rectangle, indexed by clip level.
	 */
	int[] _clipLeft;
	int[] _clipTop;
	int[] _clipRight;
	int[] _clipBottom;
	
	public NativeDrawer() {
		super();
		
		_rect = new RectF();
		
		_pStroke = new Paint();
		_pStroke.setStyle(Paint.Style.STROKE);
		
		_pFill = new Paint();
		_pFill.setStyle(Paint.Style.FILL);
		_pFill.setTextSize(20);
		
		_src = new Rect();
		_dst = new Rect();
		_matrix = new Matrix();
		_default = new Matrix();
		
		_clipLevel = -1;
		_clipLeft = new int[MAX_CROP_LEVEL];
		_clipTop = new int[MAX_CROP_LEVEL];
		_clipRight = new int[MAX_CROP_LEVEL];
		_clipBottom = new int[MAX_CROP_LEVEL];
	}
	
	
	@Override
	public void release() 
	{
		_matrix = null;
		_default = null;
		_src = null;
		_dst = null;
		_canvas = null;
		_path = null;
		_pFill = null;
		_pStroke = null;
		_rect = null;
		mSurfaceHolder = null;
	}
	
	public void setDrawSurface(Canvas canvas) {
		_canvas = canvas;
	}

	@Override
	public void drawBitmap(XBitmap bm, float _x, float _y) {
		_canvas.drawBitmap(((NativeXBitmap) bm).handle, _x+_transX, _y+_transY, _pFill);
    }	
	
	@Override
	public void drawMovingBitmap(XBitmap bm, int x, int y, int width,int height, int vx, int vy, int flip, float mouseX, float mouseY) {
		// Forwards to the region-drawing drawBitmap with the given flip; the mouse coordinates
		// play no part.
		drawBitmap(bm, x, y, width, height, vx, vy, flip,0);
	}
	
	@Override
	public void drawBitmapRotation(XBitmap bm, int _x, int _y, int width,int height, int vx, int vy, int angle, int alpha) {
		_canvas.save();
		// The pivot is the centre of the translated destination box, so the bitmap spins in place;
		// for example, x=10, width=40 and _transX=5 give a pivot x of 35. save/restore limits the
		// rotation to this one draw.
		_canvas.rotate(angle, _x + _transX + width / 2f, _y + _transY + height / 2f);
		drawBitmap(bm,_x,_y,width,height,vx,vy,NORMAL,alpha);
		_canvas.restore();
	}	
			
	@Override
	public void drawBitmap (XBitmap bm, int _x, int _y, int width, int height, int vx, int vy, int flip, int alpha) {
		_x += _transX;
		int x2 = _x + width;
		_y += _transY;
		int y2 = _y + height;
		
		// Boxes lying entirely outside the surface are skipped.
		if (_x < _width && x2 > 0 && _y < _height && y2 > 0) { // if on screen
			_dst.set(_x, _y, x2, y2);
			// The source region is the same size as the destination, so nothing is scaled and (vx,
			// vy) is the top-left of the sub-image.
			_src.set(vx, vy, vx+width, vy+height);
			if (flip == MIRROR_X) {
				_canvas.save();
				// Scaling by -1 about the left edge flips the box to [left-w, left], and the
				// -width translate, applied first to the drawn coordinates, maps it back onto
				// [left, left+w] mirrored.
				_canvas.scale(-1, 1, _dst.left, _dst.top);
				_canvas.translate(-width, 0);
				_canvas.drawBitmap(((NativeXBitmap) bm).handle, _src, _dst, _pFill);
				_canvas.restore();
			} else {
				_canvas.drawBitmap(((NativeXBitmap) bm).handle, _src, _dst, _pFill);
			}
		}
	}
	
	@Override
	public void drawBitmapTile(int x, final int y, final int width, final int height, final XBitmap bm) {

		final int bmWidth = bm.getWidth();
		final int bmHeight = bm.getHeight();

		// Counts round up so that a partial last tile covers the remainder; width 100 with bmWidth
		// 32 gives 4 columns.
		final int repeat_count_x = (int) (float) Math.ceil((float)width/(float)bmWidth);
		final int repeat_count_y = (int) (float) Math.ceil((float)height/(float)bmHeight);

		for(int iy=0; iy<repeat_count_y; iy++)
		{
			for(int ix=0; ix<repeat_count_x; ix++)
			{
				int finalBlockWidth = bmWidth;
				int finalBlockHeight = bmHeight;

				if( ((ix+1)*bmWidth) > width )
				{
					// The last column is cropped: 100 - 3*32 = 4 pixels, taken from the bitmap's
					// left edge because vx is 0.
					finalBlockWidth = width - ix*bmWidth;
				}
				
				if( ((iy+1)*bmHeight) > height )
				{
					finalBlockHeight = height - iy*bmHeight;
				}
				
				drawBitmap(bm, x + ix*bmWidth, y + iy*bmHeight, finalBlockWidth,finalBlockHeight, 0,0,NORMAL,0);
			}
		}
	}

  
    @Override
	public void clearToColor(int colour) {
		_canvas.drawColor(colour);
	}
    
    @Override
	public void drawBitmapNoBlend(int x, int y, int width, int height, XBitmap bitmap, int vx, int vy, int angle) {
		this.drawBitmap(bitmap,x,y,width,height,vx,vy,NORMAL,0);
	}

    @Override
	public void setGlobalAlpha(int aVal) {
		// Alpha is stored on both paints, and setColor keeps it.
		_pStroke.setAlpha(aVal);
		_pFill.setAlpha(aVal);
	}

    @Override
	public void drawCircle(int x, int y, float radius) {
		_canvas.drawCircle(x+_transX, y+_transY, radius, _pStroke);
	}

    @Override
	public void fillCircle(int x, int y, float radius) {
		_canvas.drawCircle(x+_transX, y+_transY, radius, _pFill);
	}

    @Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		_canvas.drawLine(x1+_transX, y1+_transY, x2+_transX, y2+_transY, _pStroke);
	}

    @Override
	public void drawRectangle(int x, int y, int width, int height) {
		_canvas.drawRect(x+_transX, y+_transY, (x+width)+_transX, (y+height)+_transY, _pStroke);
	}
    
    @Override
	public void fillRectangle(int x, int y, int width, int height) {
		_canvas.drawRect(x+_transX, y+_transY, (x+width)+_transX, (y+height)+_transY, _pFill);
	}

    @Override
	public void drawRoundedRectangle(int x, int y, int width, int height, int radius) {
		// The shared path is reused, so it is reset to drop the previous shape; the rounded
		// rectangle is filled, not stroked.
		_path.reset();
		_rect.set(x+_transX, y+_transY, (x+width)+_transX, (y+height)+_transY);
		_path.addRoundRect(_rect, radius, radius, Path.Direction.CW); 
		_canvas.drawPath(_path, _pFill);
	}
	
	@Override
	public void clipRect(int clipX, int clipY, int width, int height) {
		// Beyond MAX_CROP_LEVEL nested levels the call is counted but not applied, so its restore
		// does not pop an outer level.
		_clipLevel++;
		if (_clipLevel >= MAX_CROP_LEVEL) return;
		
		// Edges are stored with the current translation applied so a later restore reapplies the
		// same screen area even if the translation has changed since.
		_clipLeft[_clipLevel] = clipX+_transX;
		_clipTop[_clipLevel] = clipY+_transY;
		_clipRight[_clipLevel] = clipX+_transX+width;
		_clipBottom[_clipLevel] = clipY+_transY+height;
		// REPLACE discards the current clip instead of intersecting with it, so a nested clip is
		// not confined to its parent.
		_canvas.clipRect(_clipLeft[_clipLevel], _clipTop[_clipLevel], _clipRight[_clipLevel], _clipBottom[_clipLevel], Region.Op.REPLACE);
	}
	
	@Override
	public void clipRect(Rect2 aClipBox) {
		clipRect(aClipBox.x, aClipBox.y, aClipBox.width, aClipBox.height);
	}
	
	@Override
	public void restoreClipRect() {
		// Popping a nested level reapplies the parent's stored rectangle; popping the first level
		// resets the clip to the whole surface.
		if (_clipLevel > 0) {
			_clipLevel--;
			// Levels at or above MAX_CROP_LEVEL were never stored, so there is nothing to reapply.
			if (_clipLevel >= MAX_CROP_LEVEL) return;
			_canvas.clipRect(_clipLeft[_clipLevel], _clipTop[_clipLevel], _clipRight[_clipLevel], _clipBottom[_clipLevel], Region.Op.REPLACE);
			
		} else {
			_clipLevel = -1;
			_canvas.clipRect(0, 0, _width, _height, Region.Op.REPLACE);
		}
	}
	
	@Override
	public void translate(int dx, int dy) {
		_transX += dx;
		_transY += dy;
	}
	
	@Override
	public int getCurrentTranslationX() { return _transX; }
	
	@Override
	public int getCurrentTranslationY() { return _transY; }
	
	@Override
    public void setColor(int aCol) {
        // Make sure alpha is not reset when color is set...
        int alpha = _pStroke.getAlpha();
        // & binds tighter than |, so the RGB comes from aCol and the top byte from the saved
        // alpha; alpha 128 with aCol 0xFF112233 gives 0x80112233.
        _pStroke.setColor((alpha<<24)|0x00FFFFFF&aCol);
        _pFill.setColor((alpha<<24)|0x00FFFFFF&aCol);
    }
	
	@Override
    public void loadAssets(AssetsLoader aLoader) {
    }
	
	@Override
	public void drawString(String aString, int aX, int aY) {
		_canvas.drawText(aString, aX+_transX, aY+_transY, _pFill);
	}
	
	/*
	 * Drawing loop start
	 */

	private SurfaceHolder mSurfaceHolder;
	
	public void setSurfaceHolder(SurfaceHolder view) {
		mSurfaceHolder = view;
	}
	
	@Override
	public void prepareAndDraw(Zone zone) {		
		if (mSurfaceHolder != null) {
			try {
				// lockCanvas can return null when the surface is not ready; the frame is then
				// skipped.
				_canvas = mSurfaceHolder.lockCanvas(null);
				if (_canvas != null) {
					synchronized (mSurfaceHolder) {
						// Each frame starts with no translation and no clip, so leftovers from the
						// previous frame do not shift it.
						_transY = _transX = 0;
						_clipLevel = -1;
						// Only surfaces wider than 600 or taller than 1024 are cleared to black
						// before the zone draws.
						if (_width > 600 || _height > 1024) _canvas.drawRGB(0, 0, 0);
						zone.draw(this);
					}
				}
			} finally {
				// do this in a finally so that if an exception is thrown
				// during the above, we don't leave the Surface in an
				// inconsistent state
				if (_canvas != null) {
					// Posting in the finally block releases the lock even if zone.draw throws.
					mSurfaceHolder.unlockCanvasAndPost(_canvas);
				}
			}
		}
	}
	
	/*
	 * Drawing loop stop
	 */

}
