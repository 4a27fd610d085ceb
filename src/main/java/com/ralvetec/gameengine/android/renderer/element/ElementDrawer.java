/*
 * Records draw calls as render elements in a queue instead of drawing, so a GL renderer can replay
 * them later. Two queues alternate. prepareAndDraw has the zone fill the draw queue, then swaps
 * the two under the shared renderer lock and requests a render. The renderer-facing getters then
 * report on the finished queue. setRenderLock must be called before prepareAndDraw, since
 * synchronizing on a null lock throws. Each element starts with a type code, for example 1 from
 * drawBitmap and 6 from clipRect.
 */
package com.ralvetec.gameengine.android.renderer.element;

import android.opengl.GLSurfaceView;

import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.xinterface.Drawer;
import com.ralvetec.gameengine.zone.Zone;
import com.ralvetec.utils.Rect2;

import javax.microedition.khronos.opengles.GL10;

public class ElementDrawer extends Drawer {

	public static final int MIRROR_X = 1;
	public static final int NORMAL = 0;

	int _screenHeight;
	int _screenWidth;
	/**
	 * Held only while the queues are swapped and the zone change is noted, so the swap excludes
	 * only code that synchronizes on this same object.
	 */
	Object _rendererLock;
	/**
	 * The queue most recently completed and handed over by prepareAndDraw; until release it and
	 * _drawQueue are always the two entries of _queues.
	 */
	RenderElementQueue _renderQueue;
	/**
	 * The queue that the current frame's draw calls are appended to.
	 */
	RenderElementQueue _drawQueue;
	RenderElementQueue[] _queues;
	GLSurfaceView _glView;
	Zone _prevZone;
	/**
	 * Set when prepareAndDraw sees a zone object different from the previous one, and stays true
	 * until clearZoneChanged.
	 */
	boolean _zoneChanged;
	/**
	 * _transX and _transY hold the running sum of this frame's translate offsets, while the queue
	 * stores each relative offset.
	 */
	int _transY;
	int _transX;
	int[] _cropWorkspace=new int[4];
		GL10 gl;
	
	public ElementDrawer(int screenWidth, int screenHeight, GLSurfaceView glView) {
		System.out.println("Element drawer screen size: "+screenWidth+"x"+screenHeight);
		_transX=0;
		_transY=0;
		_screenHeight=screenHeight;
		_screenWidth=screenWidth;
		
		
		_queues=new RenderElementQueue[2];
		_queues[0]=new RenderElementQueue(50);
		_queues[1]=new RenderElementQueue(50);
		
		// The roles swap every frame, so which queue starts in which role matters only for the
		// first frame.
		_renderQueue= _queues[0];
		_drawQueue= _queues[1];
		
		_glView=glView;
	}

  public void setRenderLock(Object lock) {
    _rendererLock=lock;
  }
  
  public void setDrawSurface(GL10 gl) {
  	this.gl=gl;
  }
  
	@Override
	public void clearToColor(int color) {

	}

	@Override
	public void drawBitmap(XBitmap bitmap, float x, float y) {
		// Float coordinates are truncated toward zero, e.g. 3.9 becomes 3. The element covers the
		// whole bitmap from source 0,0 with operation 0.
		_drawQueue.add((byte)1,bitmap,(int)x,(int)y,bitmap.getWidth(),bitmap.getHeight(),0,0,0,1,0,bitmap.getBorder());
	}

	@Override
	public void drawBitmap(XBitmap bitmap, int x, int y, int width,
			int height, int srcX, int srcY, int operation, int border) {
		// Fills the element at the write position in place and then advances, instead of calling
		// add; unlike the other overload, the tenth value here is 0 rather than 1.
		_drawQueue._currentWrite.set((byte)1,bitmap,x,y,width,height,srcX,srcY,operation,0,0,border);
		_drawQueue.moveUp();
	}

	@Override
	public void drawBitmapNoBlend(int x, int y, int width, int height,
			XBitmap bitmap, int srcX, int srcY, int border) {
		drawBitmap(bitmap,x,y,width,height,srcX,srcY,0,border);
	}

	@Override
	public void drawBitmapRotation(XBitmap bitmap, int x, int y, int width,
			int height, int srcX, int srcY, int angle, int border) {
		// set rotation, draw the bitmap, then clear rotation again
		_drawQueue.add((byte)10,null, angle,    0,     0,       0,     0,    0,     0,      0, 0, border);
		drawBitmap(bitmap,x,y,width,height,srcX,srcY,0,border);
		_drawQueue.add((byte)11,null, 0,    0,     0,       0,     0,    0,     0,      0, 0, border);
	}
	
	@Override
	public void drawBitmapTile(int x, int y, int width, int height, XBitmap bitmap) {
		int bmWidth = bitmap.getWidth();
    int bmHeight = bitmap.getHeight();
    int border = bitmap.getBorder();
    
    // Tile counts round up, e.g. a width of 100 with a 32-pixel bitmap gives 4 columns, and the
    // check below clips the last one to 100 - 96 = 4 pixels.
    int repeat_count_x = (int)Math.ceil((float)width/bmWidth);
    int repeat_count_y = (int)Math.ceil((float)height/bmHeight);

    for (int iy = 0; iy < repeat_count_y; ++iy)
    {
    	for (int ix = 0; ix < repeat_count_x; ++ix)
    	{
				int tileWidth = bmWidth;
				int tileHeight = bmHeight;

    		// clip the last tile in each direction to the requested area
    		if((ix+1)*bmWidth > width){
    			tileWidth = width - ix*bmWidth;      			
    		}
    		if((iy+1)*bmHeight> height) {
    			tileHeight = height - iy*bmHeight;
    		}

				// Every tile samples from source 0,0, so a clipped tile shows the bitmap's
				// top-left part.
				drawBitmap(bitmap, x + ix*bmWidth, y + iy*bmHeight , tileWidth, tileHeight, 0, 0, 0, border);
    	}
    }
        
	}

	@Override
	public void drawMovingBitmap(XBitmap bitmap, int x, int y, int width,
			int height, int srcX, int srcY, int operation, float speedX,
			float speedY) {
		_drawQueue.add((byte)9,bitmap,x,y,width,height,srcX,srcY,operation,speedX,speedY,bitmap.getBorder());
	}

	@Override
	public void setGlobalAlpha(int value) {
		// The alpha value travels in the operation slot, the same slot setColor uses for the
		// color.
		_drawQueue.add((byte)4,null,0,0,0,0,0,0,value,0.0f,0,0);
	}

	@Override
	public void drawCircle(int cx, int cy, float r) {

	}

	@Override
	public void drawLine(int startX, int startY, int endX, int endY) {

	}

	@Override
	public void drawRectangle(int left, int top, int width, int height) {

	}

	@Override
	public void fillRectangle(int left, int top, int width, int height) {
		_drawQueue.add((byte)2,null,left,top,width,height,0,0,0,1,0,0);
	}

	@Override
	public void drawRoundedRectangle(int left, int top, int width, int height,
			int arc) {

	}

	@Override
	public void fillCircle(int centerX, int centerY, float r) {

	}

	@Override
	public void clipRect(int x, int y, int width, int height) {
	  // Each clip element must be matched by a restoreClipRect element later in the same frame.
	  _drawQueue.add((byte)6,null,x,y,width,height,0,0,0,0,0,0);
	}
	
	@Override
	public void clipRect(Rect2 box) {
	  clipRect(box.x, box.y, box.width, box.height);
	}
	
	@Override
	public void restoreClipRect() {
	  _drawQueue.add((byte)7,null,0,0,0,0,0,0,0,0,0,0);
	}

	@Override
	public void translate(int x, int y) {
		_transX+=x;
		_transY+=y;
		_drawQueue.add((byte)5,null,x,y,0,0,0,0,0,0,0,0);
	}

	@Override
	public void setColor(int i) {
		_drawQueue.add((byte)8,null,0,0,0,0,0,0,i,0,0,0);
	}

	@Override
	public void drawString(String string, int x, int y) {

	}

	@Override
	public void release() {
	  // After release both role references and every queue are null, so any later draw call or
	  // prepareAndDraw throws NullPointerException.
	  _rendererLock=null;
	  _prevZone=null;
	  
		_drawQueue=null;
		_renderQueue=null;
		
    for(int i=0;i<_queues.length;i++) {
      _queues[i].release();
      _queues[i]=null;
    }
		_queues=null;
		
	}

	@Override
	public void loadAssets(AssetsLoader as) {
	}

	@Override
	public void prepareAndDraw(Zone zone) {
		// Resetting the translation and stamping the time before zone.draw makes each frame start
		// untranslated and record when it was built.
		_transY=0;
		_transX=0;
		_drawQueue.setTimeStamp(System.currentTimeMillis());

		zone.draw(this);
    
    // swap draw and render queues while the renderer is locked
    synchronized(_rendererLock) {
      // Compares references, so a zone counts as changed only when a different object is drawn.
      if(_prevZone!=zone) {
        _zoneChanged=true;
        _prevZone = zone;
      }
          
      RenderElementQueue t=_drawQueue;
      _drawQueue=_renderQueue;
      _renderQueue=t;
    }
    // After the swap, _drawQueue holds the frame previously handed to the renderer, and clearing
    // it readies it for the next prepareAndDraw.
    _drawQueue.clear();
			
		_glView.requestRender();
		
	}

  public int getElementCount() {
    // These getters report on the queue last handed over, not the one currently being filled.
    return _renderQueue.getCount();
  }
  
  public RenderElement getElementHead() {
    return _renderQueue.getHead();
  }
  
  public long getTimeStamp() {
  	return _renderQueue.getTimeStamp();
  }

  public boolean hasZoneChanged() {
    return _zoneChanged;
  }
  
  /**
   * The flag is not cleared by the swap itself, so a zone change stays reported until this is
   * called.
   */
  public void clearZoneChanged() {
    _zoneChanged=false;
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
