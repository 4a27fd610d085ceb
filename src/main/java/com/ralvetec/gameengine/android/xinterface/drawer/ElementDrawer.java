package com.ralvetec.gameengine.android.xinterface.drawer;

import android.opengl.GLSurfaceView;

import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.xinterface.drawer.Drawer;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.Rect2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Implementation of {@link Drawer} that queues render elements for an OpenGL renderer.
 */
public class ElementDrawer extends Drawer {

    public static final int NORMAL = 0;
    public static final int MIRROR_X = 1;

    int _screenHeight;
    int _screenWidth;

    Zone _prevZone;
    /**
     * The two queues are double-buffered. The game thread fills _drawQueue while the renderer
     * reads _renderQueue, and prepareAndDraw swaps them.
     */
    RenderElementQueue[] _queues;
    GLSurfaceView _glView;

    RenderElementQueue _renderQueue; // the one currently used by the renderer thread
    RenderElementQueue _drawQueue; // the one currently being filled by the game thread
    boolean _zoneChanged;
    Object _rendererLock;


    GL10 gl;


    /**
     * These are running totals for getCurrentTranslation, while the queue receives each delta
     * rather than the total. Both reset at the start of every frame.
     */
    int _transX = 0;
    int _transY = 0;

    int[] _cropWorkspace = new int[4];

    public ElementDrawer(int width, int height, GLSurfaceView v) {

        _screenHeight = height;
        _screenWidth = width;

        _queues = new RenderElementQueue[2];
        _queues[0] = new RenderElementQueue(50);
        _queues[1] = new RenderElementQueue(50);
        _renderQueue = _queues[0];
        _drawQueue = _queues[1];
        _glView = v;

    }

    /**
     * Sets the lock shared with the renderer thread.
     *
     * @param lock the lock object
     */
    public void setRenderLock(Object lock) {
        // This must be set before the first prepareAndDraw, which synchronizes on it when swapping
        // queues.
        _rendererLock = lock;
    }

    /**
     * This methods sets the current surface that the Drawer will be drawing to
     *
     * @param gl
     *            the GL10 surface
     *
     */
    public void setDrawSurface(final GL10 gl) {
        this.gl = gl;
    }

// //////////////////////////////////////////////////////////
// Drawer class implementation: blitting and surface methods
// //////////////////////////////////////////////////////////
    /**
     * Draws the whole given XBitmap. The given x and y will be post translation.
     *
     * @param i The bitmap to draw
     * @param x The x-position on the screen
     * @param y The y-position on the screen
     */
    @Override
    public void drawBitmap(final XBitmap i, final float x, final float y) {
        // Coordinates are truncated toward zero, so 3.7 becomes 3 and -0.5 becomes 0. The whole
        // bitmap is queued with zero source offsets.
        _drawQueue.add(RenderElement.TYPE_BITMAP, i, (int) x, (int) y, i.getWidth(), i.getHeight(), 0, 0, 0, 0, 0);
    }

    @Override
    public void drawBitmap(final XBitmap i, final int x, final int y, final int width, final int height, final int left, final int top, final int operation) {
        _drawQueue.add(RenderElement.TYPE_BITMAP, i, x, y, width, height, left, top, operation, 0, 0);
    }

    @Override
    public void drawBitmapRotation(final XBitmap i, final int x, final int y, final int width, final int height, final int left, final int top,
            final int rotation) {

        // The bitmap element is bracketed by a rotation element and a reset element, so the
        // rotation applies to this one bitmap only. The three must stay in this order.
        _drawQueue.add(RenderElement.TYPE_QUARTER_ROTATION, null, rotation, 0, 0, 0, 0, 0, 0, 0, 0);
        drawBitmap(i, x, y, width, height, left, top, 0);
        _drawQueue.add(RenderElement.TYPE_RESET_QUARTER_ROTATION, null, 0, 0, 0, 0, 0, 0, 0, 0, 0);

    }

    /**
     * Draws the given XBitmap on the current back buffer. The given x and y will be post translation.
     *
     * @param i The bitmap to draw
     * @param x The x-position on the screen
     * @param y The y-position on the screen
     * @param width The width to blit
     * @param height The height to blit
     * @param left The x-offset in the XBitmap
     * @param top The y-offset in the XBitmap
     * @param operation NORMAL or MIRROR_X
     * @param speedX The horizontal speed of the animated pixels
     * @param speedY The vertical speed of the animated pixels
     */
    @Override
    public void drawMovingBitmap(final XBitmap i, final int x, final int y, final int width, final int height, final int left, final int top, final int operation,
            final float speedX, final float speedY) {
        _drawQueue.add(RenderElement.TYPE_MOVING_BITMAP, i, x, y, width, height, left, top, operation, speedX, speedY);
    }

    @Override
    public void drawBitmapTile(final int i, final int j, final int width, final int height, final XBitmap bitmap) {

        final int bmWidth = bitmap.getWidth();
        final int bmHeight = bitmap.getHeight();
        // Counts round up so a partial tile covers the remainder. Width 100 with 32-pixel tiles
        // gives 4 columns, the last 100 - 96 = 4 pixels wide. A width of 0 draws nothing.
        final int repeat_count_x = (int) Math.ceil((float) width / (float) bmWidth);
        final int repeat_count_y = (int) Math.ceil((float) height / (float) bmHeight);

        for (int y = 0; y < repeat_count_y; y++) {
            for (int x = 0; x < repeat_count_x; x++) {
                int current_width = bmWidth;
                int current_height = bmHeight;

                // last column, adjust width
                if (((x + 1) * bmWidth) > width) {
                    current_width = (width - (x * bmWidth));
                }

                // last row, adjust height
                if (((y + 1) * bmHeight) > height) {
                    current_height = (height - (y * bmHeight));
                }

                drawBitmap(bitmap, i + (x * bmWidth), j + (y * bmHeight), current_width, current_height, 0, 0, 0);

            }
        }

    }

    @Override
    public void clearToColor(final int color) {

    }

    @Override
    public void drawBitmapNoBlend(final int i, final int j, final int width, final int height, final XBitmap bitmap, final int left, final int top) {

        drawBitmap(bitmap, i, j, width, height, left, top, 0);

    }

    @Override
    public void setGlobalAlpha(final int value) {
        // The alpha value travels in the operation field, and TYPE_COLOR does the same.
        _drawQueue.add(RenderElement.TYPE_ALPHA, null, 0, 0, 0, 0, 0, 0, value, 0, 0);
    }

    @Override
    public void drawCircle(final int cx, final int cy, final float radius) {

    }

    @Override
    public void fillCircle(final int cx, final int cy, final float radius) {

    }


    @Override
    public void drawLine(int ax, int ay, int bx, int by) {
    }

    @Override
    public void drawRectangle(int left, int top, int width, int height) {

    }

    @Override
    public void fillRectangle(final int left, final int top, final int width, final int height) {
        _drawQueue.add(RenderElement.TYPE_RECT, null, left, top, width, height, 0, 0, 0, 0, 0);
    }

    @Override
    public void drawRoundedRectangle(final int left, final int top, final int width, final int height, final int radius) {

    }

    @Override
    public void clipRect(final int x, final int y, final int width, final int height) {
        _drawQueue.add(RenderElement.TYPE_CLIP_RECT, null, x, y, width, height, 0, 0, 0, 0, 0);

    }

    @Override
    public void clipRect(final Rect2 box) {
        clipRect(box.x, box.y, box.width, box.height);
    }

    @Override
    public void restoreClipRect() {
        _drawQueue.add(RenderElement.TYPE_CLIP_RESTORE, null, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public void translate(final int x, final int y) {
        _transX += x;
        _transY += y;
        _drawQueue.add(RenderElement.TYPE_TRANSLATE, null, x, y, 0, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public void setColor(final int color) {
        _drawQueue.add(RenderElement.TYPE_COLOR, null, 0, 0, 0, 0, 0, 0, color, 0, 0);
    }

    @Override
    public void drawString(String str, int x, int y) {
    }

    @Override
    public void release() {

        _rendererLock = null;
        _prevZone = null;
        _drawQueue = null;
        _renderQueue = null;
        // Queues are released after both references are cleared, so the drawer cannot be used
        // afterwards.
        for (int i = 0; i < _queues.length; i++) {
            _queues[i].release();
            _queues[i] = null;

        }
        _queues = null;

    }



    @Override
    public void loadAssets(AssetsLoader as) {

    }

    /**
     * Call the draw methods on the given zone, using this drawer as an argument
     */
    @Override
    public void prepareAndDraw(Zone zone) {
        // zone.draw runs outside the lock, so the renderer is not blocked while the frame is being
        // built.
        _transX = _transY = 0;
        // The timestamp is taken before the zone draws and travels with the queue to the renderer.
        _drawQueue.setTimeStamp(System.currentTimeMillis());
        zone.draw(this);

        // swap the two render queues under the renderer lock
        synchronized (_rendererLock) {
            // The flag marks a different zone object and stays set until clearZoneChanged.
            if (_prevZone != zone) {
                _zoneChanged = true;
                _prevZone = zone;
            }
            RenderElementQueue t = _drawQueue;
            _drawQueue = _renderQueue;
            _renderQueue = t;
        }
        // After the swap this is the queue previously handed to the renderer. Clearing resets only
        // its count, so its elements are reused next frame.
        _drawQueue.clear();
        _glView.requestRender();
    }

    /**
     * These read the render queue. Only the first getElementCount entries of the array belong to
     * the current frame.
     */
    public int getElementCount() {
        return _renderQueue.getCount();
    }

    public RenderElement[] getElementArray() {
        return _renderQueue.getArray();
    }

    public long getTimeStamp() {
        return _renderQueue.getTimeStamp();
    }

    public boolean hasZoneChanged() {
        return _zoneChanged;
    }

    public void clearZoneChanged() {
        _zoneChanged = false;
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
