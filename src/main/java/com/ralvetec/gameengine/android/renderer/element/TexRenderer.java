/*
 * Draws the current frame from a linked list of render elements supplied by an ElementDrawer,
 * using the OpenGL ES draw-texture extension. When the GL surface is created, it probes the
 * renderer and its extensions and sends the choice of canvas or draw-texture once through a
 * Handler. Texture uploads for the current zone's bitmaps happen in onDrawFrame, on the first
 * frame after surface creation or after a zone change; onPause calls clearTexture on those
 * bitmaps. Each frame sets an orthographic setup and walks the elements while holding this
 * object's monitor, applying translate, alpha, clip-stack and text-colour state. Frame timings are
 * summed and logged as averages about every ten seconds.
 */
package com.ralvetec.gameengine.android.renderer.element;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.os.Handler;
import android.util.Log;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.android.assets.OpenGLXBitmap;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.xinterface.XRenderer;
import com.ralvetec.gameengine.zone.Zone;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * As a GLSurfaceView.Renderer, its onSurfaceCreated, onSurfaceChanged and onDrawFrame methods run
 * on the GL thread. Any code that synchronizes on this renderer cannot run at the same time as the
 * element walk in onDrawFrame.
 */
public class TexRenderer extends XRenderer implements GLSurfaceView.Renderer {

    /**
     * Ratio of the real surface size to the logical screen size, set in onSurfaceChanged; for
     * example a 720-pixel surface over a 480-pixel logical width gives 1.5.
     */
    float   mScaleX;
    float   mScaleY;

    /**
     * Index of the top of the clip stack; -1 means no clip is active. onDrawFrame resets it at the
     * start of every frame.
     */
    int _clipLevel = -1;

    /**
     * Both start at 0, so the first frame already passes the ten-second check and logs a profile
     * report.
     */
    private long mStartTime;
	private long mLastTime;

    ElementDrawer _drawer;

	
	// Instrumentation
	private int mProfileFrames;
	/**
	 * Summed over the current profiling window and reset to zero after each report.
	 */
	private long mProfileFrameTime;
	private long mProfileSubmitTime;
	private long mProfileWaitTime;
	private int mProfileObjectCount;
	
	// Global Colors
	OpenGLXBitmap _white;
	OpenGLXBitmap _black;
	OpenGLXBitmap _brown;

	
    /**
     * Receives exactly one empty message whose what is GRAPHICS_CANVAS or
     * GRAPHICS_OPENGL_DRAW_TEXTURE, then is set to null.
     */
    Handler _graphicChooser;
    
    /**
     * Stays 0 until determineGraphicSupport queries GL_MAX_TEXTURE_SIZE; it is then passed to
     * prepareTexture for each bitmap.
     */
    int _glMaxTextureSize;
    int _screenWidth;
    int _screenHeight;
	/**
	 * Set on every surface creation so the next frame binds the current zone's textures even if
	 * the zone has not changed.
	 */
	boolean _loadTextures;


    /**
     * Only this many clip levels are stored; deeper pushes are counted but not applied.
     */
    final int   MAX_CROP_LEVEL  = 10;
    /**
     * Clip rectangles are stored in GL window coordinates, with the origin at the bottom-left,
     * ready for glScissor.
     */
    int[]   _clipX;
    int[]   _clipY;
    int[]   _clipWidth;
    int[]   _clipHeight;
    /**
     * Reused for every draw so no array is allocated per element.
     */
    int[]   _cropWorkspace;
    boolean _graphicEngineDetected;
    final int   _softKeyHeight;
    Zone _prevDrawnZone;

    
    public static final int GRAPHICS_CANVAS = 0;
    public static final int GRAPHICS_OPENGL_DRAW_TEXTURE = 1;
    
	/**
	 * screenWidth and screenHeight are the logical size used for the projection and for flipping
	 * y. release nulls the arrays allocated here, so the renderer must not draw after release.
	 */
	public TexRenderer(ElementDrawer drawer, int screenWidth, int screenHeight, int softKeyHeight, Handler graphicChooser) 
	{
		mScaleX = 1.0f;
		mScaleY = 1.0f;

		_drawer = drawer;
        _screenWidth = screenWidth;
        _screenHeight = screenHeight;
        _cropWorkspace = new int[4];

        _graphicChooser = graphicChooser;
        _graphicEngineDetected = false;
        
        _softKeyHeight = softKeyHeight;

        _clipLevel = -1;
        _clipX = new int[MAX_CROP_LEVEL];
        _clipY = new int[MAX_CROP_LEVEL];
        _clipWidth = new int[MAX_CROP_LEVEL];
        _clipHeight = new int[MAX_CROP_LEVEL];

    }

	

    /**
     * Releases the three colour bitmaps and drops the clip and crop arrays.
     */
    @Override
    public void release()
    {
    	_prevDrawnZone = null;

    	if (_white != null)
    		_white.release();
    	_white = null;
    	    
    	if (_black != null)
    		_black.release();
    	_black = null;

		if (_brown != null)
			_brown.release();
		_brown = null;
    	
		   _cropWorkspace = null;

		    _clipX = null;
		    _clipY = null;
		    _clipWidth = null;
		    _clipHeight = null;
    }


    /**
     * Example: a 480x800 logical screen on a 720x1200 surface gives scale 1.5 on both axes and a
     * 720x1200 viewport. beginDrawing resets the viewport to the logical size and replaces the
     * projection at the start of each frame.
     */
    public void onSurfaceChanged(GL10 gl, int w, int h) 
	{
		System.out.println("Application lifecycle: ElementRenderer.onSurfaceChanged");
		
		// Compute proper scale/position to allow for correct viewport size for different resolutions.
		float scaleX = (float) w / _screenWidth;
		float scaleY = (float) h / _screenHeight;
		int correctLeft = 0;
		int correctBottom = 0;
		int correctWidth = (int) (_screenWidth * scaleX);
		int correctHeight = (int) (_screenHeight * scaleY);
		gl.glViewport(correctLeft, correctBottom, correctWidth, correctHeight);
		
		mScaleX = scaleX;
		mScaleY = scaleY;
		
		float ratio = (float) _screenWidth / _screenHeight;
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glFrustumf(-ratio, ratio, -1, 1, 1, 10);
	}
	
    public int getMaxTextureSize() {
    	return _glMaxTextureSize;
    }
    
    /**
     * Runs its detection only once per renderer. Example: a hardware renderer with draw_texture, a
     * 480x800 screen and a 2048 maximum texture size selects draw-texture. A 320x480 screen, or a
     * renderer name containing pixelflinger or fimg, selects canvas.
     */
    public void determineGraphicSupport(GL10 gl)
    {
        if (!_graphicEngineDetected)
        {
        	System.out.println("Application lifecycle: Detecting Graphic Engine to use");
            String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
            // Lower-cased so the software-renderer name checks ignore case.
            String openglRenderer = gl.glGetString(GL10.GL_RENDERER).toLowerCase();
            boolean isSoftwareRenderer = false;
            
            if (openglRenderer.contains("pixelflinger") || openglRenderer.contains("fimg")) // Software renderer
            	isSoftwareRenderer = true;
            	
            boolean supportsDrawTexture = extensions.contains("draw_texture");
            int bits [] = new int[1];
            gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, bits, 0);
            _glMaxTextureSize = bits[0];
            
    		int graphicsEngine = 0;
            if (!isSoftwareRenderer && supportsDrawTexture &&
            		_screenWidth >= 480 && _screenHeight >= 800 && // High resolution or better
                    (bits[0] >= 2048) ) 
               {
            	graphicsEngine = GRAPHICS_OPENGL_DRAW_TEXTURE;
               }
            
            Log.i("pinball", "Graphics using "+((graphicsEngine == GRAPHICS_CANVAS)?"Canvas":"OpenGL EOS draw texture") 
        			+ ". OpenGL renderer: " + openglRenderer + ". Software renderer: " + isSoftwareRenderer 
        			+ ". Support draw texture: " + supportsDrawTexture +". Texture max size: "+bits[0]+". Resolution: "+_screenWidth+"x"+_screenHeight);

    		// The engine constant is sent as the message's what. Nulling the handler afterwards
    		// means later surface creations send nothing.
    		_graphicChooser.sendEmptyMessage(graphicsEngine);
            	
            _graphicEngineDetected = true;
            _graphicChooser = null;
        }
    }
	

    /**
     * A new GL context invalidates earlier texture names, so _loadTextures makes the next frame
     * bind the zone's textures again.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		
    	System.out.println("Application lifecycle: ElementRenderer.onSurfaceCreated");
    	
    	determineGraphicSupport(gl);
        
    	_loadTextures = true;
    	
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		// Set the background color to black ( rgba ).
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1);

		gl.glShadeModel(GL10.GL_FLAT);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL11.GL_DITHER);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				GL10.GL_MODULATE);

		// Clear the screen
		gl.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		
	}


	/**
	 * For each non-null bitmap whose textureName is 0, this prepares it, generates and binds a
	 * name, sets filtering and clamping, uploads it with GLUtils, frees the source bitmap and sets
	 * a crop rectangle covering the whole image. GL errors are logged at each step; the asserts
	 * only stop execution when assertions are enabled.
	 */
	public void bindZoneTextures(GL10 gl, Zone z) throws AssetNotFoundException
	{
		if (z != null)
		{
			XBitmap [] openGLBitmaps = null;
			openGLBitmaps = z._zoneAssets.loader.resourceBitmaps;

			int nbOpenGLBitmaps = z._zoneAssets.loader.nbResources;

			int [] mTextureNameWorkspace = new int[1];
			int [] mCropWorkspace = new int[4];

			int z_error;
			for (int i = 0; i< nbOpenGLBitmaps; i++ )
			{
				OpenGLXBitmap b = (OpenGLXBitmap) openGLBitmaps[i];
				if (b != null)
				{			
					
					// A textureName of 0 marks a bitmap that has no texture yet, because
					// glGenTextures never returns 0 as a name.
					if (b.textureName == 0)
					{
						b.prepareTexture(_glMaxTextureSize);
						
				  		  // Activate a texture for use.
				  		gl.glGenTextures(1, mTextureNameWorkspace, 0);
						z_error = gl.glGetError();

						if (z_error != 0){
							Log.d("Texture Load 1", "GLError: "+z_error+" ("+GLU.gluErrorString(z_error)+"): "+b.toString());
						}
				        assert(z_error == 0);
						b.textureName = mTextureNameWorkspace[0];
				        
				  		  gl.glBindTexture(GL10.GL_TEXTURE_2D, b.textureName);
							z_error = gl.glGetError();

							if (z_error != 0){
								Log.d("Texture Load 2", "GLError: "+z_error+" ("+GLU.gluErrorString(z_error)+"): "+b.toString());
							}
					        assert(z_error == 0);
				  		  // Nearest filtering when minifying, linear when magnifying
				  		  gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
				  		  gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				  		  // Set texture wrapping
				  		  gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
				  		  gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
				  		  gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				  				  GL10.GL_MODULATE);
					
				  		  	GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b.textureHanlde, 0);
							z_error = gl.glGetError();

							if (z_error != 0){
								Log.d("Texture Load 3", "GLError: "+z_error+" ("+GLU.gluErrorString(z_error)+"): "+b.toString());
							}
							
							// Runs before the assert, so the source bitmap is released even when
							// the upload reported an error.
							b.releaseTextureBitmap();
					        assert(z_error == 0);
							
							// For a 64x32 bitmap the crop is {0, 32, 64, -32}: it starts at row 32
							// with a negative height, so rows are read in reverse.
							mCropWorkspace[0] = 0;
							mCropWorkspace[1] = b.getHeight();
							mCropWorkspace[2] = b.getWidth();
							mCropWorkspace[3] = -b.getHeight();
							((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D,
									GL11Ext.GL_TEXTURE_CROP_RECT_OES, mCropWorkspace, 0);
							z_error = gl.glGetError();

							if (z_error != 0){
								Log.d("Texture Load 4", "GLError: "+z_error+" ("+GLU.gluErrorString(z_error)+"): "+b.toString());
							}
					        assert(z_error == 0);
					}
				}
			}
		}
	}


    /**
     * Zone textures are bound before any drawing, then elements are drawn in list order, then
     * timing is recorded.
     */
    public void onDrawFrame(GL10 gl) 
	{
		long time = System.currentTimeMillis();
		long time_delta = time - mLastTime;
		
		// If the current zone is null, both flags stay set and binding is retried on the next
		// frame.
		if (_drawer.hasZoneChanged() || _loadTextures)
		{
			Zone z = GameEngine.getZone(GameEngine.getCurrentZoneIndex());
			if (z != null)
			{
				_loadTextures = false;
				_drawer.clearZoneChanged();
				try{
					bindZoneTextures(gl, z);
				}
				catch (AssetNotFoundException e)
				{
					GameEngine.log("Error binding zone textures: "+e.getMessage());
					// Returning here skips both drawing and profiling for this frame.
					GameEngine.onError("Error loading texture", false, true);
					return;
				}
			}			
		}
		
		int xShift = 0;
		int yShift = 0;
		
		// Consecutive elements using the same texture skip the rebind; 0 means nothing has been
		// bound yet this frame.
		int lastTexture = 0;
		OpenGLXBitmap colorTexture= null;
		OpenGLXBitmap drawing;
		
		beginDrawing(gl, _screenWidth, _screenHeight);	
		_clipLevel = -1;
		synchronized(this){		
			// Clear screen
			gl.glClearColor(0.0f, 0.0f, 0.0f, 1);		
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	        
			int nbContents = _drawer.getElementCount();
			RenderElement element  = _drawer.getElementHead();
			int contentId = 0;
							
			while (element != null)
			{									
				
				// Stops at the element count even if the list is longer, so entries past the count
				// are never drawn.
				if (contentId >= nbContents) // Stop rendering right away to not display garbage.
					break;
				
				mProfileObjectCount++;
											
				int x = element.x;
				int y = element.y;
				int width = element.width;
				int height = element.height;
				int left = element.left;
				int top = element.top;
				int operation = element.operation;
				
				drawing = null;
				
				// Only types 1, 2 and 9 produce a draw; other types only change state, and
				// unlisted types are skipped.
				switch (element.type)
				{
				case 1: // sprite
					drawing = (OpenGLXBitmap) element.data;
					break;
				case 2: // text
					drawing = colorTexture;
					break;
				case 4: // alpha
			        // Example: operation 128 gives about 0.502 for all four components. This suits
			        // the premultiplied blend set in beginDrawing, and the colour lasts until
			        // another alpha element or the next frame.
			        float b = (float) operation / 255;
			        gl.glColor4f(b, b, b, b);
					break;
				case 5: // translate
					// Shifts accumulate for the rest of the frame and are never undone by a later
					// element; they restart at 0 each frame.
					xShift += x;
					yShift += y;
					break;
				case 6: // push clip
					// Pushes beyond MAX_CROP_LEVEL levels are counted but not applied, so each pop
					// matches its push and the clip arrays are never indexed past their end.
					_clipLevel += 1;
					if (_clipLevel < MAX_CROP_LEVEL)
					{
						_clipX[_clipLevel] = x + xShift;
						// Converts a top-left y to GL's bottom-left origin: with screen height
						// 800, y 100, height 200 and no shift, the scissor bottom is 500.
						_clipY[_clipLevel] = _screenHeight - y - height - yShift; 
						_clipWidth[_clipLevel] = width;
						_clipHeight[_clipLevel] = height;
						gl.glScissor(_clipX[_clipLevel], _clipY[_clipLevel], _clipWidth[_clipLevel], _clipHeight[_clipLevel]);
						gl.glEnable(GL10.GL_SCISSOR_TEST);
					}
					break;
				case 7: // pop clip
					// With clips at levels 0 and 1, a pop restores the level-0 rectangle. Popping
					// level 0, or popping when no clip is active, disables scissoring.
					if (_clipLevel > 0)
					{
						_clipLevel -= 1;
						if (_clipLevel >= MAX_CROP_LEVEL)
							break;
						gl.glScissor(_clipX[_clipLevel], _clipY[_clipLevel], _clipWidth[_clipLevel], _clipHeight[_clipLevel]);
						gl.glEnable(GL10.GL_SCISSOR_TEST);
					}
					else
					{
						_clipLevel = -1;
						gl.glDisable(GL10.GL_SCISSOR_TEST);
					}
					break;
				case 8: // text color
					int color = element.operation;
					// OR-ing in 0xFF000000 ignores the alpha byte, so 0x80FFFFFF counts as white,
					// 0x00000000 as black, and any other colour uses the brown texture.
					if((color | 0xFF000000) == 0xFFFFFFFF)  // White
						colorTexture = _white;
					else if((color | 0xFF000000) == 0xFF000000)  // Black
						colorTexture = _black;
					else  // Default color
						colorTexture = _brown;
					break;
				case 9: // mask
					drawing = (OpenGLXBitmap) element.data;
					break;
				}
				

				if (drawing != null){
					float finalX = x + xShift;
					// Draw-texture positions are in window coordinates with y pointing up, so y is
					// flipped here by hand. Example: screen height 800, y 100, height 50 gives
					// 650.
					float finalY = _screenHeight - (y + height + yShift);

						 int newTexture = drawing.textureName;
						 if (newTexture != lastTexture)
						 {
						   lastTexture = newTexture;
					       gl.glBindTexture(GL10.GL_TEXTURE_2D, newTexture);
						 }
		
						// Example: left 10, top 20, width 30, height 40 gives {10, 60, 30, -40}.
						// With operation 1 it becomes {40, 60, -30, -40}, mirroring the sprite
						// horizontally.
						_cropWorkspace[0] = left;
						 _cropWorkspace[1] = top+height;
						_cropWorkspace[2] = width;
						_cropWorkspace[3] = -height;
						if (operation == 1){ // horizontal flip
							_cropWorkspace[0] = left+width;
							_cropWorkspace[2] = -width;
						}
						 ((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D,
									GL11Ext.GL_TEXTURE_CROP_RECT_OES, _cropWorkspace,
									0);
		
						((GL11Ext) gl).glDrawTexfOES( finalX, finalY, 1, 
								width, height);
				}
				
				element = element.next;
				contentId+=1;
			} // while element
		} //synchronized
		endDrawing(gl);			
		
			long time2 = System.currentTimeMillis();
			
			mLastTime = time2;
			
			// Frame time spans from the end of the previous frame to the start of this one; submit
			// time spans this frame's own work.
			mProfileFrameTime += time_delta;
			mProfileSubmitTime += time2-time;
			mProfileFrames++;

			// Example: 600 frames over a 10.0-second window report an FPS of 60.
			if ((mLastTime - mStartTime) > 10*1000) {
				int frames = mProfileFrames;
				long avgFrameTime = mProfileFrameTime / frames;
				long avgSubmitTime = mProfileSubmitTime / frames;
				float avgObjectsPerFrame = (float)mProfileObjectCount / frames;
				long avgWaitTime = mProfileWaitTime / frames;

				Log.d("Render Profile", 
									"Average FPS: " + 
									frames / ((mLastTime-mStartTime) * .001f) +
									"  Average Submit: " +
									avgSubmitTime +
									"  Average Draw: " +
									avgFrameTime +		
									"  Objects/Frame: " +
									avgObjectsPerFrame +	
									"  Wait Time: " + 
									avgWaitTime
									);
				
				mProfileFrameTime = 0;
				mProfileSubmitTime = 0;
				mProfileFrames = 0;
				mProfileObjectCount = 0;
				
				mStartTime = mLastTime;
			}	
}

	    // Sets up blending and an orthographic projection matching the screen.
	    public static void beginDrawing( GL10 gl, float screenWidth, float screenHeight )
	    {
	            gl.glShadeModel(GL10.GL_FLAT);
	    		gl.glEnable(GL10.GL_BLEND);
	    		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    	    gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);
	            
	            gl.glViewport(0, 0, (int) screenWidth, (int) screenHeight);
	            gl.glMatrixMode(GL10.GL_PROJECTION);
	            gl.glLoadIdentity();

	            gl.glOrthof(0, screenWidth, screenHeight, 0, 0, 1);
	            
	            gl.glMatrixMode(GL10.GL_MODELVIEW);
	            gl.glLoadIdentity();
	            
	            gl.glEnable(GL10.GL_TEXTURE_2D);
	    }
	    
	    /**
	     * Turns blending off and leaves GL_MODELVIEW as the current matrix mode.
	     */
	    public static void endDrawing(GL10 gl)
	    {
			gl.glDisable(GL10.GL_BLEND);
	            
	            gl.glMatrixMode(GL10.GL_PROJECTION);
	            
	            gl.glMatrixMode(GL10.GL_MODELVIEW);
	    }

	    /**
	     * Must run before any text element is expected to appear, since text draws with the colour
	     * bitmaps loaded here.
	     */
	    public void loadAssets(AssetsLoader as) throws AssetNotFoundException
	    {
			// Load the white, black and brown text colors
			_white = (OpenGLXBitmap) as.loadBitmap("color_white",
					0);
			_black = (OpenGLXBitmap) as.loadBitmap("color_black",
					0);

			_brown = (OpenGLXBitmap) as.loadBitmap("color_733408",
					0);
	    }

    /**
     * Checks the zone, its assets and its loader for null before calling clearTexture on every
     * non-null bitmap of the current zone.
     */
    public void onPause() 
	{
		Zone zone = GameEngine.getZone(GameEngine.getCurrentZoneIndex());
		if (zone != null 
		    && zone._zoneAssets != null
		    && zone._zoneAssets.loader != null)
		{
			XBitmap [] openGLBitmaps = null;
			openGLBitmaps = zone._zoneAssets.loader.resourceBitmaps;
			int nbOpenGLBitmaps = zone._zoneAssets.loader.nbResources;
			
			for (int i = 0; i< nbOpenGLBitmaps; i++ )
			{
				OpenGLXBitmap b = (OpenGLXBitmap) openGLBitmaps[i];
				if (b != null)
					b.clearTexture();
			}	
		}
	}

	public void onResume() {
	}
	
}
