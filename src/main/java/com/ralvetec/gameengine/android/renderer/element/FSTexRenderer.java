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
 * Renderer that draws the queued render elements with the OpenGL ES draw texture extension,
 * including the initialisation of the OpenGL state required to do so.
 */
public class FSTexRenderer extends XRenderer implements GLSurfaceView.Renderer
{
	// Graphics engines constants - Used to select the actual graphics engine to use on the splash screen
	public static final int GRAPHICS_CANVAS = 0;
	public static final int GRAPHICS_OPENGL_DRAW_TEXTURE = 1;
	
	// Scale of the game
	float mScaleX = 1.0f;
	float mScaleY = 1.0f;
	
	// Flag to indicate if textures need to be loaded
	boolean _loadTextures;
	
	// Clipping stack variables.
	int _clipLevel = -1; 
	final int MAX_CROP_LEVEL = 10; 
	int[] _clipX;
	int[] _clipY;
	int[] _clipWidth;
	int[] _clipHeight;
	
	// Last zone that was being drawn.
	Zone _prevDrawnZone;
	
	// Drawer that supplied drawing operations.
	ElementDrawer _drawer;
	
	// Width and height of the screen.
	int _screenWidth, _screenHeight;
	// Workspace for crop coordinates.
	int[] _cropWorkspace;
	
	// Maximum texture width or height this GPU can handle.
	int _glMaxTextureSize;
	// Used for speeding up color draws by using the lowest level bitmap that exist.
	OpenGLXBitmap _white, _black, _brown;
	
	// Handler to send messages to the Splash screen for selecting the actual graphic engine being used
	// after all the GPU capabilities checks has being done.
	Handler _graphicChooser;
	// Flag to select the graphics engine only once during the application life cycle.
	boolean _graphicEngineDetected;
	
	// Height of the softkey bar on the bottom of the screen.
	final int _softKeyHeight;
	
	int toto;
	
	
	/**
	 * Constructor that creates a new renderer based on a given ElementDrawer object.
	 * 
	 * @param drawer		ElementDrawer that supplies the elements to draw.
	 * @param width			Screen width.
	 * @param height		Screen height.
	 * @param softKeyHeight Height of the phone's soft key bar.
	 * @param graphicChooser Handler to notify the Splash screen when the graphic engine should be selected.
	 */
	public FSTexRenderer( ElementDrawer drawer, int width, int height, int softKeyHeight, Handler graphicChooser )
	{
		_drawer = drawer;
		_screenWidth = width;
		_screenHeight = height;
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
	 * Called when this Renderer has been picked to be replaced.
	 */
	public void release()
	{
		// After release, onDrawFrame must not run again, since the crop and clip arrays are gone.
		_prevDrawnZone = null;
		// Release the loaded textures. 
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
		
		// Release the clip variables.
		_clipX = null;
		_clipY = null;
		_clipWidth = null;
		_clipHeight = null;
	}
	
	/**
	 * This method gets called when the screen changes...
	 * e.g. between portrait and landscape etc.
	 */
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{	
		System.out.println( "Application lifecycle: FSElementRenderer.onSurfaceChanged" );
		
		// The viewport is stretched to the surface: with _screenWidth 480 and w 800, scaleX is
		// about 1.667 and the width becomes about 800. beginDrawing sets the viewport and
		// projection again on every frame, so these values hold only until the next draw.
		float scaleX = (float)w / _screenWidth;
		float scaleY = (float)h / _screenHeight;
		// Adjust the screen size so the drawing uses all the screen.
		int screenWidth = (int)(_screenWidth * scaleX);
		int screenHeight = (int)(_screenHeight * scaleY);
		
		gl.glViewport(0, 0, screenWidth, screenHeight );
			
		mScaleX = scaleX;
		mScaleY = scaleY;
		
		/*
		 * Set our projection matrix. This doesn't have to be done
		 * each time we draw, but usually a new projection needs to
		 * be set when the viewport is resized.
		 */

		float ratio = (float)_screenWidth / _screenHeight;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glFrustumf(-ratio, ratio, -1, 1, 1, 10);
		
		System.out.println( "FSRenderer screen: " + _screenWidth + "x" + _screenHeight );
		System.out.println( "FSRenderer w/h: " + w + "x" + h );
		System.out.println( "FSRenderer viewport: " + screenWidth + "x" + screenHeight );
	}

	
	/**Used by the tiled bitmap object to know the maximum texture dimension available
	 * for this GPU.
	 * @return The maximum size in pixels for width or height of a texture.
	 */
	public int getMaxTextureSize()
	{
		return _glMaxTextureSize;
	}

	
	/**
	 * Checks what graphic engine should be used.
	 * @param gl OpenGL interface handle.
	 */
	public void determineGraphicSupport(GL10 gl)
	{
		// Select between native Canvas rendering and OpenGLEOS draw texture extension. 
		if (_graphicEngineDetected == false){
			
			System.out.println("Application lifecycle: Detecting Graphic Engine to use");
			String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
			String renderer = gl.glGetString(GL10.GL_RENDERER).toLowerCase();
			boolean softwareRenderer = (renderer.contains("pixelflinger") || renderer.contains("fimg"));
			
			boolean supportDrawTexture = extensions.contains("draw_texture");
			
			int[] arGlMaxTextureSize = new int[1];
			gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, arGlMaxTextureSize, 0);
			// Determine the graphic engine to report to the splash screen to select. 
			int graphicToUse = GRAPHICS_OPENGL_DRAW_TEXTURE;
			// This is read once and kept across surface recreations. bindZoneTextures needs it
			// before it splits any bitmap.
			_glMaxTextureSize = arGlMaxTextureSize[0];
			
			Log.i("pinball", "Graphics using " + (graphicToUse == GRAPHICS_CANVAS ? "Canvas" : "OpenGL EOS draw texture") + ". " +
					"OpenGL renderer: " + renderer + ". Software renderer: " + softwareRenderer + ". " +
					"Support draw texture: " + supportDrawTexture + ". " +
					"Texture max size: " + arGlMaxTextureSize[0] + ". " +  
					"Resolution: " + _screenWidth + "x" + _screenHeight);
			
			// Reports the graphics engine to use.
			_graphicChooser.sendEmptyMessage(graphicToUse);
			
			// The flag must be set here because _graphicChooser is nulled next. A second detection
			// would dereference null, and the splash screen gets only one message per renderer.
			_graphicEngineDetected = true;
			_graphicChooser = null;
	
		}
	}
	
	/**
	 * Called when the surface is created or recreated.
	 */
	public void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config)
	{
		System.out.println( "Application lifecycle: FSElementRenderer.onSurfaceCreated" );
		
		// Determine the graphic engine support.
		determineGraphicSupport(gl);		
		
		// A newly created surface has no textures. This flag makes the next onDrawFrame upload the
		// current zone's bitmaps again.
		_loadTextures = true;
		// Favour speed over perspective correction
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

		// Set cleared screen colour
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1);

		// Enable flat shading
		gl.glShadeModel(GL10.GL_FLAT);
		
		// Disable Z-buffer reads/writes
		gl.glDisable(GL10.GL_DEPTH_TEST);
		
		// Switch on and configure texture mapping
		gl.glEnable(GL10.GL_TEXTURE_2D);

		// Disable Dithering.
		gl.glDisable(GL10.GL_DITHER);
		// Disable lighting
		gl.glDisable(GL10.GL_LIGHTING);
		// GL_MODULATE multiplies texels by the current colour, which is how TYPE_ALPHA fades the
		// draws that follow it.
		gl.glTexEnvx( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE );
		// Clear the surface
		gl.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );
	}

	/**
	 * Uploads every zone bitmap whose textureName is still 0, so bitmaps that already have a name
	 * are skipped. Every loader entry must be an OpenGLXBitmap, or the cast throws
	 * ClassCastException.
	 */
	public void bindZoneTextures( GL10 gl, Zone zone ) throws AssetNotFoundException
	{
		System.out.println( "Application lifecycle: FSElementRenderer.bindTexture" );
		if( zone != null )
		{
			XBitmap openGLBitmaps[] = zone._zoneAssets.loader.resourceBitmaps;
			int nbBitmaps = zone._zoneAssets.loader.nbResources;
			int mTextureNameWorkspace[] = new int[1];
			int mCropWorkspace[] = new int[4];
			
			for( int i = 0; i < nbBitmaps; i++)
			{
				OpenGLXBitmap bitmap = (OpenGLXBitmap)openGLBitmaps[i]; 
				
				if (bitmap != null && bitmap.textureName == 0)
				{
					bitmap.prepareTexture(_glMaxTextureSize);
					// Load the texture.
					gl.glGenTextures(1, mTextureNameWorkspace, 0);
	
					int error = gl.glGetError();
					if( error != 0 ) android.util.Log.d( "Texture Load 1", "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + bitmap.toString() );
					// Asserts run only when assertions are enabled. Otherwise GL errors are only
					// logged, and loading continues.
					assert( error == 0 );
					
					bitmap.textureName = mTextureNameWorkspace[0];
	
					// Set the texture
					gl.glBindTexture(GL10.GL_TEXTURE_2D, bitmap.textureName);
					
					error = gl.glGetError();
					if ( error != 0 ) android.util.Log.d( "Texture Load 2", "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + bitmap.toString() );
					assert( error == 0 );
					
	
					gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
					gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
					
					// Clamp to stretch edges to fill remaining space.
					gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
					gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);
					gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
	
					// Transfer texture data.
					if (bitmap.textureHanlde == null)
						throw new AssetNotFoundException("FS Renderer: Invalid texture.");
					else
						GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, bitmap.textureHanlde, 0);
						
					
					error = gl.glGetError();
					if (error != 0) android.util.Log.d( "Texture Load 3", "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + bitmap.toString() );
					// Pixel data is released once uploaded, even if GL reported an error.
					bitmap.releaseTextureBitmap();
					assert(error == 0);
					
					// The default crop starts at the bottom row with a negative height, flipping
					// the image vertically. A 64x32 bitmap gives {0, 32, 64, -32}.
					mCropWorkspace[0] = 0;
					mCropWorkspace[1] = bitmap.getRealHeight();
					mCropWorkspace[2] = bitmap.getRealWidth();
					mCropWorkspace[3] = - bitmap.getRealHeight();
					
					((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, mCropWorkspace, 0);
					error = gl.glGetError();
					if (error != 0) android.util.Log.d( "Texture Load 4", "GLError: " +	error + " (" + GLU.gluErrorString(error) + "): " + bitmap.toString() );
					assert(error == 0);
				}
			}
		}
	}
	
	
	/**
	 * Profiling counters used by onDrawFrame, which draws every frame.
	 */
	private long	mStartTime;
	private long mLastTime;
	private long mProfileFrameTime; 
	private long mProfileSubmitTime; 
	private long mProfileWaitTime; 
	private int mProfileFrames; 
	private int mProfileObjectCount; 
	
	public void onDrawFrame(GL10 gl) 
	{
		long time = System.currentTimeMillis();
		long time_delta = time - mLastTime;

		// The flags are cleared before binding, so a failed bind is not retried on every frame;
		// the frame is skipped after reporting the error. A null zone leaves the flags set, so
		// binding is retried on the next frame.
		if( _drawer.hasZoneChanged()  || _loadTextures ){
			Zone zone = GameEngine.getZone( GameEngine.getCurrentZoneIndex() );
			if( zone != null )
			{
				_loadTextures = false;
				_drawer.clearZoneChanged();
				try
				{
					bindZoneTextures( gl, zone );
				}
				catch( AssetNotFoundException e )
				{
					GameEngine.log( "Error binding zone textures: " + e.getMessage() );
					GameEngine.onError( "Error loading texture", false, true );
					return;
				}
			}

		}

		//TODO check for orientation changes?
		
		beginDrawing( gl, _screenWidth, _screenHeight );
		
		int offsetX = 0, offsetY = 0;
		int lastGLName = 0;		
		OpenGLXBitmap texDefault = null;
		_clipLevel = -1; 
		synchronized( this )
		{

			RenderElement e;
			// Element coordinates are scaled by the screen width divided by 600. With a width of
			// 480, zoom is 0.8 and x = 600 lands on the right edge.
			float zoom = (_screenWidth / 600.0f);
			float x, y;
			
			gl.glClearColor( 0.0f, 0.0f, 0.0f, 1);
			gl.glClear( GL10.GL_COLOR_BUFFER_BIT );

	
			// Cache the element count for better performance. This will minimise the system calls. 
			int nbElement = _drawer.getElementCount();
			int i = 0;
			// Draw all elements.
			for( e = _drawer.getElementHead(); i++ < nbElement && e != null; e = e.next )
			{
				// Profiler: count the objects drawn: 
				mProfileObjectCount++;
					
				int sizeX = e.width;
				int sizeY = e.height;
				int offX = e.left;
				int offY = e.top;
				int sprite = e.border;
				int type = e.operation;
				float opacity;
				
				OpenGLXBitmap texClip=null;

				//Get info about the element
				switch( e.type )
				{		
					case RenderElement.TYPE_BITMAP:
						texClip = (OpenGLXBitmap)e.data;
						break;
					case RenderElement.TYPE_RECT:
						// Draw a rect with the bitmap of the current color.
						texClip = texDefault;
						break;
					case RenderElement.TYPE_COLOR:
						// Set the current color, used by the following rect draws.
						int col = e.operation;
						// The alpha byte is ignored. 0x00ffffff selects white, and any colour
						// other than pure white or pure black uses _brown.
						if( (0xff000000 | col) == 0xffffffff )
						{
							texDefault = _white; 
						}
						else if( (0xff000000 | col) == 0xff000000 )
						{
							texDefault = _black; 
						}
						else
						{
							texDefault = _brown;
						}
						break;
					case RenderElement.TYPE_MOVING_BITMAP:
						texClip = (OpenGLXBitmap)e.data;
						break;
					case RenderElement.TYPE_CLIP_RECT:
						// Only allow MAX_CROP_LEVEL levels of clipping.
						_clipLevel++;
						if (_clipLevel < MAX_CROP_LEVEL)
						{
							_clipX[_clipLevel] = (int) ((e.x + offsetX) * zoom);
							// Scissor boxes use a bottom-left origin. With _screenHeight 800, y
							// 100, height 50 and zoom 1, the box starts at 650.
							_clipY[_clipLevel] = (int) (_screenHeight - (e.y + e.height + offsetY) * zoom);
							_clipWidth[_clipLevel] = (int) (e.width * zoom);
							_clipHeight[_clipLevel] = (int) (e.height * zoom);	
							
							gl.glScissor( 
									_clipX[_clipLevel], 	// x: the x coordinate of the lower left corner of the scissor box.
									_clipY[_clipLevel],    // y: the y coordinate of the lower left corner of the scissor box
									_clipWidth[_clipLevel],			// width: the width of the scissor box
									_clipHeight[_clipLevel]		);  // height: the height of the scissor box
							gl.glEnable(GL11.GL_SCISSOR_TEST);
						}
						break;
					case RenderElement.TYPE_CLIP_RESTORE:
						// Restoring from level 0 or lower removes clipping entirely. Higher levels
						// reapply the box below.
						if(_clipLevel > 0)
						{
							// Restore the previous clipping.
							_clipLevel--;
							if (_clipLevel >= MAX_CROP_LEVEL)
								break;
							gl.glScissor( 
									_clipX[_clipLevel], 	// x: the x coordinate of the lower left corner of the scissor box.
									_clipY[_clipLevel],    // y: the y coordinate of the lower left corner of the scissor box
									_clipWidth[_clipLevel],			// width: the width of the scissor box
									_clipHeight[_clipLevel]		);  // height: the height of the scissor box
							gl.glEnable(GL11.GL_SCISSOR_TEST);
						}
						else
						{
							_clipLevel = -1;
							gl.glDisable(GL11.GL_SCISSOR_TEST);
						}
						break;
					case RenderElement.TYPE_TRANSLATE:
						// Translations accumulate for the rest of the frame. The offsets start at
						// 0 on every frame.
						offsetX += e.x;
						offsetY += e.y;
						break;
					case RenderElement.TYPE_ALPHA:
						// Set the opacity of subsequent draws.
						opacity = e.operation / 255.0f;
						// All four channels are scaled because the blend function expects
						// premultiplied colour. The opacity lasts until the next TYPE_ALPHA, or
						// until beginDrawing resets it on the next frame.
						gl.glColor4f(opacity, opacity, opacity, opacity);
						break;
				}
	
				// Draw the element.		
				if (texClip != null)
				{
					x = (e.x + offsetX) * zoom;
					y = _screenHeight - (e.y + e.height + offsetY) * zoom; //openGL uses Bottom left as 0,0
					
					// Bind to each texture as necessary.
					if (texClip.textureName != lastGLName)
					{
						gl.glBindTexture(GL10.GL_TEXTURE_2D, texClip.textureName);		
						lastGLName = texClip.textureName;
					}
	
					// Crop left is offX inset by the border.
					_cropWorkspace[0] = offX + sprite;
					// Crop bottom is offY plus the height, inset by the border.
					_cropWorkspace[1] = offY + sizeY - sprite;
					// Crop width without the borders.
					_cropWorkspace[2] = sizeX - sprite * 2;
					// Negative crop height without the borders, to flip the image vertically.
					_cropWorkspace[3] = -(sizeY - sprite * 2);
					
					// Reverse the drawing of this image, for use horizontally mirrored images.
					if(type == 1)
					{
						_cropWorkspace[0] = offX + sizeX - sprite;
						_cropWorkspace[2] = -(sizeX - sprite * 2);
					}
					
					((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, _cropWorkspace, 0);
					
					//Draw the provided offset of the texture stored in assets.
					((GL11Ext)gl).glDrawTexfOES(x, y, 1, zoom * sizeX, zoom * sizeY);
				}
			}
		}
		
		endDrawing( gl );
		
		long time2 = System.currentTimeMillis();
		mLastTime = time2;

		// Profiler: 
		mProfileFrameTime += time_delta; 
		mProfileSubmitTime += (time2 - time); 
		mProfileFrames++;
		
		// Display to log the amount of time spent on drawing vs the amount of time spent waiting.
		// Every 10 seconds.
		if( mLastTime - mStartTime > 10000 )
		{
			int frames = mProfileFrames;
			long frameTime = mProfileFrameTime / frames;
			long submitTime = mProfileSubmitTime / frames;
			long waitTime2 = mProfileWaitTime / frames;
			float objectsPerFrame = (float)mProfileObjectCount / frames;  
			Log.d( "Render Profile", "Average FPS: " + frames / (0.001f * (mLastTime - mStartTime)) +
						 "  Average Submit: " + submitTime + "  Average Draw: " + frameTime + "  Objects/Frame: " + objectsPerFrame + 
						 "  Wait Time: " + waitTime2 );
			mProfileFrameTime = mProfileSubmitTime = 0;
			mProfileFrames = mProfileObjectCount = 0;
			mStartTime = mLastTime;
		}
	}

	public static void beginDrawing( GL10 gl, float width, float height )
	{

		// Setup GL_BLEND 
		gl.glShadeModel( GL10.GL_FLAT );
		gl.glEnable( GL10.GL_BLEND );
		// GL_ONE as the source factor assumes textures with premultiplied alpha.
		gl.glBlendFunc( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );
		// 0x10000 is 1.0 in 16.16 fixed point. This resets any opacity left over from the previous
		// frame.
		gl.glColor4x( 0x10000, 0x10000, 0x10000, 0x10000 );

		gl.glViewport( 0, 0, (int)width, (int)height );
		
	    gl.glMatrixMode( GL10.GL_PROJECTION );
	    gl.glLoadIdentity();
		gl.glOrthof( 0, width, height, 0, 0, 1 );
		
		gl.glMatrixMode( GL10.GL_MODELVIEW );
		gl.glLoadIdentity();

		gl.glEnable(GL10.GL_TEXTURE_2D);
		
	}

	public static void endDrawing( GL10 gl )
	{
		gl.glDisable( GL10.GL_BLEND );
		gl.glMatrixMode( GL10.GL_PROJECTION );
		gl.glMatrixMode( GL10.GL_MODELVIEW );
	}
	
	/**
	 * Must run before rect draws can appear, because these bitmaps back the TYPE_COLOR choices.
	 */
	public void loadAssets(AssetsLoader as) throws AssetNotFoundException {
		_white = (OpenGLXBitmap)as.loadBitmap( "color_white", 0 );
		_black = (OpenGLXBitmap)as.loadBitmap( "color_black", 0 );
		_brown = (OpenGLXBitmap)as.loadBitmap( "color_733408", 0 );
	}	
	
	/**
	 * Called when the game is paused.
	 * 
	 * Need to drop the references to the textures for the GPU to release them when the application gets backgrounded.
	 */
	public void onPause()
	{
		// Unload all the textures from the current zone. 
		Zone zone = GameEngine.getZone( GameEngine.getCurrentZoneIndex() );
		if (zone != null && zone._zoneAssets != null && zone._zoneAssets.loader != null)
		{
			XBitmap openGLBitmaps[] = zone._zoneAssets.loader.resourceBitmaps;
			int nbBitmaps = zone._zoneAssets.loader.nbResources;
			
			for( int i = 0; i < nbBitmaps; i++)
			{
				OpenGLXBitmap bitmap = (OpenGLXBitmap)openGLBitmaps[i]; 
				if (bitmap != null)
				{
					bitmap.clearTexture();
				}
			}
		}
		
	}
	
	/**
	 * Called when the game is resumed.
	 */
	public void onResume()
	{
	}
}
