/*
 * Draws engine graphics straight onto an Android Canvas obtained from a SurfaceHolder, adding the
 * current translation to every coordinate by hand rather than through the canvas matrix.
 * prepareAndDraw locks the canvas, resets translation and the clip stack, lets the zone issue its
 * draw calls against this drawer, then posts the frame. Clipping keeps its own fixed-depth stack
 * of absolute rectangles so restoreClipRect can reapply the previous one. The paints, rectangles,
 * matrices and canvas are static, so every instance shares them and constructing a new instance
 * replaces them for all.
 */
package com.ralvetec.gameengine.android.xinterface.drawer;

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
import com.ralvetec.gameengine.xinterface.drawer.Drawer;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.Rect2;

/**
 * Implementation of {@link Drawer} for the Android canvas.
 */
public class NativeDrawer extends Drawer {

    public static final int NORMAL = 0;
    public static final int MIRROR_X = 1;

    /**
     * Set by setDrawSurface or by prepareAndDraw for each frame; every draw method needs it to be
     * non-null.
     */
    static Canvas _canvas;
    static Paint _pStroke;
    static Paint _pFill;
    static RectF _rect;
    static Rect _src;
    static Rect _dst;
    static Matrix _matrix;
    static Matrix _default;

    Path _path;
    /**
     * Index of the top of the clip stack; -1 means no clip has been pushed and the whole canvas is
     * drawable.
     */
    int _clipLevel = -1;
    final int MAX_CROP_LEVEL = 10;
    int[] _clipLeft;
    int[] _clipTop;
    int[] _clipRight;
    int[] _clipBottom;
    int _transX = 0;
    int _transY = 0;

    public NativeDrawer() {
        _path = new Path();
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
        _clipLeft = new int[10];
        _clipTop = new int[10];
        _clipRight = new int[10];
        _clipBottom = new int[10];
    }

    @Override
    public void release() {
        _matrix = null;
        _default = null;
        _src = null;
        _dst = null;
        _canvas = null;
        _path = null;
        _pFill = null;
        _pStroke = null;
        _rect = null;
        // This also nulls the shared static fields, so no instance can draw after any instance is
        // released.
        mSurfaceHolder = null;

    }

// //////////////////////////////////////////////////////////
// Drawer class implementation: blitting and surface methods
// //////////////////////////////////////////////////////////
    /**
     * This methods sets the current surface that the Drawer will be drawing to
     *
     * @param image
     *            The Android Canvas to use as a surface for the drawer
     *
     */
    public void setDrawSurface(final Canvas image) {
        _canvas = image;
    }


    @Override
    public void drawBitmap(final XBitmap i, final float x, final float y) {
        _canvas.drawBitmap(((NativeXBitmap) i).handle, _transX + x, _transY + y, _pFill);
    }

    @Override
    public void drawMovingBitmap(final XBitmap i, final int x, final int y, final int width, final int height, final int left, final int top, final int operation,
            final float speedX, final float speedY) {
        // The speeds are not used here; the region is drawn as a still bitmap.
        drawBitmap(i, x, y, width, height, left, top, operation);
    }

    @Override
    public void drawBitmapRotation(final XBitmap i, final int x, final int y, final int width, final int height, final int left, final int top,
            final int rotation) {
        // The rotation argument is not used here; the region is drawn unrotated.
        drawBitmap(i, x, y, width, height, left, top, 0);
    }

    @Override
    public void drawBitmap(final XBitmap b, final int x, final int y, final int width, final int height, final int left, final int top, final int operation) {
        // The destination keeps the source size, so no scaling happens; e.g. translation (10, 20),
        // x=5, y=5, width 32, height 16 gives dst (15, 25, 47, 41) and a src of the same size
        // starting at (left, top).
        _dst.set(x + _transX, y + _transY, x + width + _transX, y + height + _transY);
        _src.set(left, top, left + width, top + height);

        if (operation == MIRROR_X) {
            // Mirroring about the left edge and then shifting by -width in the flipped space maps
            // dst onto itself: its left edge lands at the old right edge, so the flipped image
            // fills the same rectangle.
            _canvas.save();
            _canvas.scale(-1, 1, _transX + x, _transY + y);
            _canvas.translate(-width, 0);
            _canvas.drawBitmap(((NativeXBitmap) b).handle, _src, _dst, _pFill);
            _canvas.restore();
        } else {
            _canvas.drawBitmap(((NativeXBitmap) b).handle, _src, _dst, _pFill);
        }
    }

    @Override
    public void drawBitmapTile(final int i, final int j, final int width, final int height, final XBitmap bitmap) {
        final int bmWidth = bitmap.getWidth();
        final int bmHeight = bitmap.getHeight();
        // Counts round up so that a partial last tile is included; e.g. width 100 with a 32-pixel
        // bitmap gives 4 columns, and the last one is trimmed to 100 - 96 = 4 pixels.
        final int repeat_count_x = (int) Math.ceil((float) width / (float) bmWidth);
        final int repeat_count_y = (int) Math.ceil((float) height / (float) bmHeight);

        for (int iy = 0; iy < repeat_count_y; iy++) {
            for (int ix = 0; ix < repeat_count_x; ix++) {
                int current_width = bmWidth;
                int current_height = bmHeight;

                // last column, adjust width
                if (((ix + 1) * bmWidth) > width) {
                    current_width = (width - (ix * bmWidth));
                }

                // last row, adjust height
                if (((iy + 1) * bmHeight) > height) {
                    current_height = (height - (iy * bmHeight));
                }

                // Each tile copies from the bitmap's top-left, so a trimmed tile shows only the
                // bitmap's left or top part.
                drawBitmap(bitmap, i + (ix * bmWidth), j + (iy * bmHeight), current_width, current_height, 0, 0, 0);
            }
        }


    }

    @Override
    public void clearToColor(final int color) {
        _canvas.drawColor(color);

    }

    @Override
    public void drawBitmapNoBlend(final int i, final int j, final int width, final int height, final XBitmap bitmap, final int left, final int top) {
        drawBitmap(bitmap, i, j, width, height, left, top, 0);
    }

    @Override
    public void setGlobalAlpha(final int value) {
        _pStroke.setAlpha(value);
        _pFill.setAlpha(value);
    }

    @Override
    public void drawCircle(final int cx, final int cy, final float radius) {
        _canvas.drawCircle(_transX + cx, _transY + cy, radius, _pStroke);
    }

    @Override
    public void fillCircle(final int cx, final int cy, final float radius) {
        _canvas.drawCircle(_transX + cx, _transY + cy, radius, _pFill);
    }


    @Override
    public void drawLine(int ax, int ay, int bx, int by) {
        _canvas.drawLine(_transX + ax, _transY + ay, _transX + bx, _transY + by, _pStroke);
    }

    @Override
    public void drawRectangle(final int left, final int top, final int width, final int height) {
        _canvas.drawRect(_transX + left, _transY + top, left + width + _transX, top + height + _transY, _pStroke);
    }

    @Override
    public void fillRectangle(final int left, final int top, final int width, final int height) {
        _canvas.drawRect(_transX + left, _transY + top, left + width + _transX, top + height + _transY, _pFill);
    }

    @Override
    public void drawRoundedRectangle(final int left, final int top, final int width, final int height, final int radius) {
        _path.reset();
        _rect.set(_transX + left, _transY + top, left + width + _transX, top + height + _transY);
        _path.addRoundRect(_rect, radius, radius, Path.Direction.CW);
        _canvas.drawPath(_path, _pFill);
    }

    @Override
    public void clipRect(final int x, final int y, final int width, final int height) {
        // push the translated clip rectangle on the clip stack
        _clipLevel++;
        // The level is raised even past the limit so that matching restore calls stay balanced;
        // pushes beyond MAX_CROP_LEVEL store nothing and leave the current clip in place, and
        // popping back to such a level also changes nothing.
        if (_clipLevel < MAX_CROP_LEVEL) {
            // Stored in absolute canvas coordinates so a later restore needs no translation; e.g.
            // translation (10, 20) and clipRect(5, 5, 100, 50) store left 15, top 25, right 115,
            // bottom 75.
            _clipLeft[_clipLevel] = _transX + x;
            _clipTop[_clipLevel] = _transY + y;
            _clipRight[_clipLevel] = _transX + x + width;
            _clipBottom[_clipLevel] = _transY + y + height;
            // REPLACE makes this rectangle the whole clip instead of intersecting it with the
            // enclosing one, so a nested clip is not narrowed by its parent.
            _canvas.clipRect(_clipLeft[_clipLevel], _clipTop[_clipLevel], _clipRight[_clipLevel], _clipBottom[_clipLevel], Region.Op.REPLACE);
        }

    }

    @Override
    public void clipRect(final Rect2 box) {
        clipRect(box.x, box.y, box.width, box.height);
    }

    @Override
    public void restoreClipRect() {
        // pop the clip stack and reapply the previous clip rectangle
        if (_clipLevel > 0) {
            _clipLevel--;
            if (_clipLevel >= MAX_CROP_LEVEL) return;
            _canvas.clipRect(_clipLeft[_clipLevel], _clipTop[_clipLevel], _clipRight[_clipLevel], _clipBottom[_clipLevel], Region.Op.REPLACE);
        } else if (_clipLevel == 0) {
            _clipLevel--;
            _canvas.clipRect(0, 0, _canvas.getWidth(), _canvas.getHeight(), Region.Op.REPLACE);
        }
    }

    @Override
    public void translate(final int x, final int y) {
        // There is no translation stack, so undoing an offset means translating by its negation.
        _transX = _transX + x;
        _transY = _transY + y;
    }

    @Override
    public void setColor(final int color) {
        // Keeps the current alpha and takes only the RGB bits of color; e.g. alpha 128 and color
        // 0xFF336699 give 0x80336699.
        int alpha = _pStroke.getAlpha();
        _pStroke.setColor(alpha << 24 | (0x00ffffff & color));
        _pFill.setColor(alpha << 24 | (0x00ffffff & color));
    }

    @Override
    public void drawString(final String str, final int x, final int y) {
        _canvas.drawText(str, _transX + x, _transY + y, _pFill);
    }

    private SurfaceHolder mSurfaceHolder;

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.mSurfaceHolder = surfaceHolder;
    }


    /**
     * Call the draw methods on the given zone, using this drawer as an argument
     */
    @Override
    public void prepareAndDraw(Zone zone) {

        if (mSurfaceHolder != null) {
            try {
                // lockCanvas may return null, and then the frame is skipped and nothing is posted.
                _canvas = mSurfaceHolder.lockCanvas(null);
                if (_canvas != null) {
                    // Holding the holder's monitor keeps other code that synchronizes on it from
                    // running during the zone's draw calls.
                    synchronized (mSurfaceHolder) {
                        // Translation and the clip stack start fresh each frame, so unbalanced
                        // calls in the previous frame do not carry over.
                        _transX = _transY = 0;
                        _clipLevel = -1;

                        // When _width exceeds 600 or _height exceeds 1024, the frame is first
                        // filled black.
                        if (_width > 600 || _height > 1024) {
                            _canvas.drawRGB(0, 0, 0);
                        }

                        zone.draw(this);
                    }
                }
            } finally {
                // Posting in finally hands the canvas back even if a draw call throws.
                if (_canvas != null) {
                    mSurfaceHolder.unlockCanvasAndPost(_canvas);
                }
            }

        }

    }

    @Override
    public void loadAssets(AssetsLoader as) {
    }

    @Override
    public int getCurrentTranslationX() {
        return _transX;
    }

    @Override
    public int getCurrentTranslationY() {
        return _transY;
    }



}
