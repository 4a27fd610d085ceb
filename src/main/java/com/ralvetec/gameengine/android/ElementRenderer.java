/*
 * Draws a game zone's render list with OpenGL ES draw-texture calls on a GLSurfaceView. When the
 * surface is created, it probes the GL driver once and tells the supplied Handler whether canvas
 * or draw-texture rendering should be used. It also flags the zone's textures for loading. Each
 * frame, it uploads any bitmaps of the current zone that are not yet uploaded. It then walks the
 * drawer's element array in order, and each element inherits the alpha, translation, clip and font
 * color set by earlier elements. onPause clears the zone's textures, and the next onSurfaceCreated
 * forces them to be bound again.
 */
package com.ralvetec.gameengine.android;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.os.Handler;
import android.util.Log;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.android.assets.OpenGLXBitmap;
import com.ralvetec.gameengine.android.xinterface.drawer.ElementDrawer;
import com.ralvetec.gameengine.android.xinterface.drawer.RenderElement;
import com.ralvetec.gameengine.assets.AssetsLoader;
import com.ralvetec.gameengine.assets.XBitmap;
import com.ralvetec.gameengine.xinterface.XRenderer;
import com.ralvetec.gameengine.zone.Zone;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class ElementRenderer extends XRenderer implements GLSurfaceView.Renderer
{
	/**
	 * Message codes sent to the graphic chooser Handler by determineGraphicSupport.
	 */
	public static final int		GRAPHICS_CANVAS = 0;
	public static final int		GRAPHICS_OPENGL_DRAW_TEXTURE = 1;
	
	
    /**
     * Driver's GL_MAX_TEXTURE_SIZE, filled by determineGraphicSupport and passed to each bitmap's
     * prepareTexture before upload.
     */
    int                         _glMaxTextureSize;
	/**
	 * Set on surface creation so the next frame binds the zone textures even if the zone has not
	 * changed; it is cleared only once a current zone is found.
	 */
	boolean						_loadTextures;
	Zone						_prevDrawnZone;

    /**
     * Gets a single message carrying the chosen engine and is then set to null, so detection
     * cannot report twice.
     */
    Handler                         _graphicChooser;
    boolean                         _graphicEngineDetected;

    /**
     * Ratio of the surface size to the logical screen size, stored by onSurfaceChanged.
     */
    float                       mScaleX = 1.0f;
    float                       mScaleY = 1.0f;

    /**
     * Single-color bitmaps used as the source texture for text elements; a font color element
     * picks one of them.
     */
    OpenGLXBitmap				_white;
	OpenGLXBitmap				_black;
	OpenGLXBitmap				_brown;
	
	/**
	 * Index of the innermost active clip rectangle in the stacks below; -1 means no clipping, and
	 * it is reset to -1 at the start of each frame.
	 */
	int                         _clipLevel = -1;
    /**
     * Stack of scissor rectangles in bottom-left window coordinates, one slot per nesting level up
     * to MAX_CROP_LEVEL.
     */
    int[]                       _clipX;
    int[]                       _clipY;
    int[]                       _clipWidth;
    int[]                       _clipHeight;
    final int                   MAX_CROP_LEVEL = 10;
	
	ElementDrawer               _drawer;
	OpenGLListener              _listener;

	
	/**
	 * Logical screen size in pixels; element coordinates use a top-left origin within it.
	 */
	int                         _screenWidth = 0;
	int                         _screenHeight = 0;
	
	/**
	 * Reused crop rectangle {u, v, width, height} passed to GL_TEXTURE_CROP_RECT_OES for each
	 * drawn element, so no array is allocated per draw.
	 */
	int[]                       _cropWorkspace;
	
	// Timers for computing average FPS
	private long                mStartTime;
	private long                mLastTime;
	/**
	 * Accumulators summed over a profiling window and averaged into the log line at the end of
	 * onDrawFrame.
	 */
	private long				mProfileFrameTime;
	private long				mProfileSubmitTime;
	private long				mProfileWaitTime;
	private int					mProfileFrames;
	private int					mProfileObjectCount;
    
	
	/**
	 * width and height are the logical screen size, which is used for element coordinates, scissor
	 * flipping and the per-frame viewport.
	 */
	public ElementRenderer( OpenGLListener listener, ElementDrawer drawer, int width, int height, Handler graphicChooser )
	{
		_drawer = drawer;
		_listener = listener;
		_screenWidth = width;
		_screenHeight = height;

        _cropWorkspace = new int[ 4 ];

        _graphicChooser = graphicChooser;
        _graphicEngineDetected = false;

        //Clipping stuff
		_clipLevel = -1;
		_clipX = new int[ MAX_CROP_LEVEL ];
		_clipY = new int[ MAX_CROP_LEVEL ];
		_clipWidth = new int[ MAX_CROP_LEVEL ];
		_clipHeight = new int[ MAX_CROP_LEVEL ];
	}
	
	
	@Override
	public void release()
	{
		// The clip stacks and crop workspace are nulled below, so release must come after the last
		// onDrawFrame, which indexes them.
		_listener = null;
		_prevDrawnZone = null;

        if ( _white != null)
            _white.release();
        _white = null;

        if ( _black != null)
            _black.release();
        _black = null;

        if ( _brown != null)
            _brown.release();
        _brown = null;

        _cropWorkspace = null;
		
		_clipX = null;
		_clipY = null;
		_clipWidth = null;
		_clipHeight = null;
	}

	
	@Override
    public void onSurfaceChanged( GL10 gl, int w, int h )
    {
        System.out.println( "Application lifecycle: ElementRenderer.onSurfaceChanged" );
        
		//Viewport 
        float scaleX = (float)w / _screenWidth;
        float scaleY = (float)h / _screenHeight;
        int viewportWidth = (int)(_screenWidth * scaleX);
        int viewportHeight = (int)(_screenHeight * scaleY);

        gl.glViewport( 0, 0, viewportWidth, viewportHeight );
        mScaleX = scaleX;
        mScaleY = scaleY;
        
        // Update perspective 
        float ratio = (float) _screenWidth / _screenHeight;
        gl.glMatrixMode( GL10.GL_PROJECTION );
        gl.glLoadIdentity();
        gl.glFrustumf( -ratio, 
        			ratio, 
        			-1,
        			1, 
        			1, 
        			10);
    }


    public int getMaxTextureSize()
    {
        return _glMaxTextureSize;
    }


    public void determineGraphicSupport( GL10 gl )
    {
        // The guard makes detection run once per renderer, even though onSurfaceCreated calls this
        // on every surface recreation.
        if ( ! _graphicEngineDetected )
        {
            System.out.println( "Application lifecycle: Detecting Graphic Engine to use" );

            //Extract some information from openGL
            String extensions = gl.glGetString( GL10.GL_EXTENSIONS );
            String renderer = gl.glGetString( GL10.GL_RENDERER ).toLowerCase();

            //Find out if we have software rendering or not
            boolean softwareRenderer = false;
            // A renderer string containing either substring is treated as software rendering.
            if( renderer.contains( "pixelflinger" ) || renderer.contains( "fimg" ) )
            {
                softwareRenderer = true;
            }

            //Do we have the draw texture extension?
            boolean supportDrawTexture = false;
            supportDrawTexture = extensions.contains( "draw_texture" );

            //Find out about the maximum texture size
            int[] arGlMaxTextureSize = new int[ 1 ];
            gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, arGlMaxTextureSize, 0);
            _glMaxTextureSize = arGlMaxTextureSize[ 0 ];

            //Determine the best graphic engine to use
            int _graphicEngine;
            // Canvas is chosen if any requirement fails: a hardware renderer, the draw_texture
            // extension, a screen of at least 480x800, and a max texture size of at least 2048.
            // For example, a 480x854 screen with the extension and a max texture size of 4096 gets
            // draw-texture.
            if( softwareRenderer ||
                    ! supportDrawTexture ||
                    _screenWidth < 480 ||
                    _screenHeight < 800 ||
                    arGlMaxTextureSize[ 0 ] < 2048 )
            {
                _graphicEngine = ElementRenderer.GRAPHICS_CANVAS;
            }
            else
            {
                _graphicEngine = ElementRenderer.GRAPHICS_OPENGL_DRAW_TEXTURE ;
            }
            Log.i( "pinball", "Graphics using "
                + ( _graphicEngine == ElementRenderer.GRAPHICS_CANVAS ? "Canvas" : "OpenGL EOS draw texture" ) + ". "
                + "OpenGL renderer: " + renderer + ". "
                + "Software renderer: " + softwareRenderer + ". "
                + "Support draw texture: " + supportDrawTexture + ". "
                + "Texture max size: " + arGlMaxTextureSize[ 0 ] + ". "
                + "Resolution: " + _screenWidth + "x" + _screenHeight );

            // The engine constant travels as the message's what value.
            _graphicChooser.sendEmptyMessage( _graphicEngine );
            _graphicEngineDetected = true;
            _graphicChooser = null;
        }
    }

	
	@Override
    public void onSurfaceCreated( GL10 gl, EGLConfig config )
	{
        System.out.println( "Application lifecycle: ElementRenderer.onSurfaceCreated" );

        //We only want to detect the graphic engine and load images when the applicaiton begins or is re-awaken
        determineGraphicSupport( gl );
        // A newly created GL context has none of the earlier textures, so the next frame binds the
        // current zone's bitmaps again.
        _loadTextures = true;
		
		// Set clear to black
		gl.glHint( GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST );
		gl.glClearColor( 0, 0, 0, 1 );
		gl.glShadeModel( GL10.GL_FLAT );
		gl.glDisable( GL10.GL_DEPTH_TEST );
		gl.glEnable( GL10.GL_TEXTURE_2D );
		
		// Disable dithering and lighting
		gl.glDisable( GL10.GL_DITHER );
	    gl.glDisable( GL10.GL_LIGHTING );
	    // Modulate multiplies each texel by the current color, which is how alpha elements fade
	    // the textures drawn after them.
	    gl.glTexEnvx( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE );

		// Initial clear
		gl.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );
	}


	/**
	 * Uploads each bitmap of the zone's loader whose textureName is still 0, so calling this again
	 * for the same zone skips bitmaps already uploaded. Each upload generates a name, sets
	 * nearest/linear filtering and edge clamping, and copies the bitmap with GLUtils.texImage2D.
	 * It then calls releaseTextureBitmap and sets a crop covering the whole texture. GL errors are
	 * logged, and the asserts only stop execution when assertions are enabled.
	 */
	public void bindZoneTextures( GL10 gl, Zone zone )
	{
		if ( zone != null )
        {
            //Preload all images
            XBitmap[] openGLBitmaps = zone._zoneAssets.loader.resourceBitmaps;
            int nbBitmaps = zone._zoneAssets.loader.nbResources;

            int[] mTextureNameWorkspace = new int[ 1 ];
            int[] mCropWorkspace = new int[ 4 ];
            for ( int i = 0; i < nbBitmaps; i++ )
            {
                // The cast requires every loaded bitmap of the zone to be an OpenGLXBitmap.
                OpenGLXBitmap bitmap = (OpenGLXBitmap) openGLBitmaps[ i ];
                if (bitmap != null && bitmap.textureName == 0)
                {
                    //Claim the texture name
                    bitmap.prepareTexture( _glMaxTextureSize );
                    gl.glGenTextures( 1, mTextureNameWorkspace, 0);
                    int error = gl.glGetError();
                    if ( error != 0 )
                    {
                        Log.d( "Texture Load 1", "GLError: " + error + " (" + GLU.gluErrorString( error ) + "): " +
                                bitmap.toString() );
                    }
                    assert error == 0;
                    bitmap.textureName = mTextureNameWorkspace[ 0 ];
                    //Creat the binding
                    gl.glBindTexture( GL10.GL_TEXTURE_2D, bitmap.textureName );

                    error = gl.glGetError();
                    if ( error != 0 )
                    {
                        Log.d( "Texture Load 2", "GLError: " + error + " (" + GLU.gluErrorString( error ) + "): " + bitmap.toString() );
                    }
                    assert error == 0;

                    //Nearest for minification, linear for magnification
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST );
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                    //Clamp at edges
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE );
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE );
                    //Modulate
                    gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE );

                    //Load the bitmap in the texture memory
                    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap.textureHanlde, 0);

                    error = gl.glGetError();
                    if ( error != 0 )
                    {
                        Log.d( "Texture Load 3", "GLError: " + error + " (" + GLU.gluErrorString( error ) + "): " + bitmap.toString() );
                    }
                    // Runs after texImage2D has copied the pixels, whether or not the upload
                    // reported an error.
                    bitmap.releaseTextureBitmap();
                    assert error == 0;

                    //Set the crop size to the whole texture
                    mCropWorkspace[ 0 ] = 0;
                    mCropWorkspace[ 1 ] = bitmap.getHeight();
                    mCropWorkspace[ 2 ] = bitmap.getWidth();
                    mCropWorkspace[ 3 ] = -bitmap.getHeight();
                    ( (GL11) gl ).glTexParameteriv( GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, mCropWorkspace, 0 );
                    error = gl.glGetError();
                    if ( error != 0 )
                    {
                        Log.d( "Texture Load 4", "GLError: " + error + " (" + GLU.gluErrorString( error ) + "): " + bitmap.toString() );
                    }
                    assert error == 0;
                }
            }
        }
	}


	@Override
	public void onDrawFrame( GL10 gl )
	{
        // Update timers
		long time = System.currentTimeMillis();
        long timeDelta = time - mLastTime;  //time between two draws

		//Check if the zone has changed
		if ( _drawer.hasZoneChanged() || _loadTextures )
		{
			// New zone or flag assets need refreshing
			Zone z = GameEngine.getZone( GameEngine.getCurrentZoneIndex() );
			if ( z != null )
			{
	            // Preload images
				_loadTextures = false;
				_drawer.clearZoneChanged();
				bindZoneTextures( gl, z );
			}
		}

		//The element to be drawn
		RenderElement element;
		
		//Drawing position
		int x;
		int y;
		int width;
		int height;
		float snappedX;
		float snappedY;
		int left;
		int top;
		int operation;
		
		float alpha;
		
		//Loop though the elements
    	int nbElements;
    	OpenGLXBitmap ob;
		OpenGLXBitmap bitmapColor = null;

		// Accumulated translation
		int translationX = 0;
		int translationY = 0;

        //Utility variables
        int textureName = 0;
        int tempTextureName;

        // beginDrawing resets blending, an opaque white color, the viewport and the projection, so
        // no alpha or other state from the previous frame carries over.
        beginDrawing( gl, _screenWidth, _screenHeight );
        _clipLevel = -1;

        // The element pass runs while holding this renderer's monitor.
        synchronized ( this )
        {
            gl.glClearColor( 0, 0, 0, 1 );
            gl.glClear( GL10.GL_COLOR_BUFFER_BIT );

            // read only state
            nbElements = _drawer.getElementCount();
            RenderElement[] elementArray = _drawer.getElementArray();

            int count = 0;
		    for ( RenderElement currentElement : elementArray )
		    {
                // Stop at the first empty slot or past the element count
                if ( currentElement == null || count >= nbElements )
                {
                    break;
                }
                count++;

                element = currentElement;

			    mProfileObjectCount++;
			
			    // Prepare draw operation
			    x = element.x;
			    y = element.y;
			    width = element.width;
			    height = element.height;
			    left = element.left;
			    top = element.top;
			    operation = element.operation;
			
			    // Get what has to be drawn
			    ob = null;
			    switch ( element.type )
			    {
                    // Only image, text and special frame elements set ob and draw; the other types
                    // change state that later elements in the same frame read.
                    case 1: // image
                        ob = (OpenGLXBitmap) element.data;
                        break;

				    case 2: // text
					    // Text needs an earlier font color element in the same frame; before one,
					    // bitmapColor is null and the text element is skipped.
					    ob = bitmapColor; //text is drawn with the current font color bitmap
		    		    break;

                    case 4: // alpha
					    // For example, operation 128 gives 0.502 on all four components. Under the
					    // ONE, ONE_MINUS_SRC_ALPHA blending this scales the whole texel, and it
					    // stays in effect until another alpha element or the next frame.
					    alpha = operation / 255f;
					    gl.glColor4f( alpha, alpha, alpha, alpha );
					    break;

                    case 5: // translate
					    // Translations add up for the rest of the frame; they are only undone by a
					    // later translate element with negated values.
					    translationX += x;
					    translationY += y;
					    break;

                    case 6: // begin clip
					    // Begins past MAX_CROP_LEVEL levels are counted but not applied, so each
					    // end matches its begin.
					    _clipLevel++;
					    if ( _clipLevel < MAX_CROP_LEVEL )
                        {
                    	    _clipX[ _clipLevel ] = x + translationX;
                    	    _clipY[ _clipLevel ] = _screenHeight - y - height - translationY;
                    	    _clipWidth[ _clipLevel ] = width;
                    	    _clipHeight[ _clipLevel ] = height;

						    gl.glScissor( _clipX[ _clipLevel ], _clipY[ _clipLevel ], _clipWidth[ _clipLevel ], _clipHeight[ _clipLevel ] );
						    gl.glEnable( GL10.GL_SCISSOR_TEST );                  	                    	
                        }
					    break;

                    case 7: // end clip
					    // Ending a nested clip restores the enclosing rectangle. Ending at level
					    // 0, or an end with no begin, disables scissoring and resets the level to
					    // -1. Above the limit, ends only decrement until the level drops below
					    // MAX_CROP_LEVEL, and that end restores the saved top slot.
					    if ( _clipLevel > 0 )
                        {
						    _clipLevel--;
						    if ( _clipLevel >= MAX_CROP_LEVEL )
							    break;
						
						    gl.glScissor( _clipX[ _clipLevel ], _clipY[ _clipLevel ], _clipWidth[ _clipLevel ], _clipHeight[ _clipLevel ] );
						    gl.glEnable( GL10.GL_SCISSOR_TEST );
                        }
                        else
                        {
                            _clipLevel = -1;
						    gl.glDisable( GL10.GL_SCISSOR_TEST );
                        }
					    break;

                    case 8: // set font color
                        int fontColor = element.operation;
		    		    // Setting the top byte ignores alpha: any color whose RGB is all ones maps
		    		    // to white, all zeros maps to black, and every other color maps to _brown.
		    		    // For example, 0x80ffffff gives white and 0x00123456 gives _brown.
		    		    if ( ( fontColor | 0xff000000 ) == 0xffffffff )
		    		    {
		    			    bitmapColor = _white;
		    		    }				
		    		    else if ( ( fontColor | 0xff000000 ) == 0xff000000 )
					    {
		    			    bitmapColor = _black;
		    		    }				
		    		    else
					    {
		    			    bitmapColor = _brown;
		    		    }				
		    		    break;

                    case 9: // special frames
                        ob = (OpenGLXBitmap) element.data;
                        break;

				    default:
					    //Just to make sure that we don't draw
					    ob = null;
					    break;
			    }
			
			    //Draw if we have something to draw
			    if ( ob != null )
			    {
				    //Convert to bottom-left origin coordinates
				    snappedX = (float)( x + translationX );
				    // glDrawTexfOES takes window coordinates with a bottom-left origin; for
				    // example, y 100 and height 50 with no translation on an 800-high screen give
				    // 650, the sprite's bottom edge.
				    snappedY = (float)( _screenHeight - (y + height + translationY ) );
				
				    tempTextureName = ob.textureName;
				    // Binding only when the name changes saves GL calls for runs of elements that
				    // share a texture; the glGetError call discards any error from the bind.
				    if ( tempTextureName != textureName )
				    {
					    textureName = tempTextureName;
	                    gl.glBindTexture( GL10.GL_TEXTURE_2D, textureName );
					    gl.glGetError();
				    }
				
				    // Source rectangle flipped vertically: left 16, top 32, width 64 and height 48
				    // give {16, 80, 64, -48}.
				    _cropWorkspace[ 0 ] = left;
				    _cropWorkspace[ 1 ] = top + height;
				    _cropWorkspace[ 2 ] = width;
				    _cropWorkspace[ 3 ] = -height;

                    // Operation 1 also flips horizontally by starting at the right edge with a
                    // negative width, so the example becomes {80, 80, -64, -48}.
                    if ( operation == 1 )
                    {
                        //This is a horizontal mirror
                        _cropWorkspace[ 0 ] = left + width;
                        _cropWorkspace[ 2 ] = -width;
                    }

                    //Make the crop
                    ( (GL11) gl ).glTexParameteriv( GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, _cropWorkspace, 0 );

	                //Draw the texture
	                ((GL11Ext)gl).glDrawTexfOES( snappedX, snappedY, 1, width, height );
                }
		    }
        }

        endDrawing( gl );

		// Profiling
		long endTime = System.currentTimeMillis();
		mLastTime = endTime;
		mProfileFrameTime += timeDelta;
		mProfileSubmitTime += endTime - time;

		mProfileFrames++;
		// Once more than 10 seconds have passed since the window started, per-frame averages are
		// logged and the accumulators restart from this frame.
		if ( mLastTime - mStartTime > 10000 ) // 10 seconds
		{
			int fc = mProfileFrames;
			long avgFrameTime = mProfileFrameTime / fc;
			long avgSubmitTime = mProfileSubmitTime / fc;
			float avgObjectCount = (float)mProfileObjectCount / fc;
			long avgWaitTime = mProfileWaitTime / fc;
			Log.d( "Render Profile", "Average FPS: " +
					(float)fc / ( 0.001f * ( mLastTime - mStartTime ) ) +
							"  Average Submit: " + avgSubmitTime + 
							"  Average Draw: " + avgFrameTime +
							"  Objects/Frame: " + avgObjectCount +
							"  Wait Time: "  + avgWaitTime );
			
			mProfileFrameTime = 0;
			mProfileSubmitTime = 0;
			mProfileFrames = 0;
			mProfileObjectCount = 0;
			mStartTime = mLastTime;
		}
	}
	
	/**
	 * Sets up 2D state for one frame: premultiplied-alpha blending, an opaque white color (0x10000
	 * is 1.0 in fixed point), a viewport of the given size, and an orthographic projection whose y
	 * axis points down from the top edge.
	 */
	public static void beginDrawing( GL10 gl, float width, float height )
	{
		gl.glShadeModel( GL10.GL_FLAT );
        gl.glEnable( GL10.GL_BLEND );
        gl.glBlendFunc( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );
        gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);
        gl.glViewport( 0, 0, (int)width, (int)height );

		// Use orthographic projection at view level
		gl.glMatrixMode( GL10.GL_PROJECTION );
		gl.glLoadIdentity();

		gl.glOrthof( 0, width, height, 0, 0, 1  );

		
		gl.glMatrixMode( GL10.GL_MODELVIEW );
		gl.glLoadIdentity();

        //Make sure texture is enabled
        gl.glEnable( GL10.GL_TEXTURE_2D );
    }
	
	
	/**
	 * Turns blending off after the frame and leaves the matrix mode set to modelview.
	 */
	public static void endDrawing( GL10 gl )
	{
		// Disable alpha blending
        gl.glDisable( GL10.GL_BLEND );
		
		gl.glMatrixMode( GL10.GL_PROJECTION );
		gl.glMatrixMode( GL10.GL_MODELVIEW );
	}
	
	/**
	 * Must run before text is drawn, since font color elements pick their texture from these three
	 * bitmaps.
	 */
	@Override
	public void loadAssets( AssetsLoader as )
	{
		_white = (OpenGLXBitmap) as.loadBitmap( "color_white" );
		_black = (OpenGLXBitmap) as.loadBitmap( "color_black" );
		_brown = (OpenGLXBitmap) as.loadBitmap( "color_733408" );
	}


	/*
	 * Application flow handling
	 */
	
	@Override
	public void onPause()
	{
        //Clear the data related to bitmaps
        Zone zone = GameEngine.getZone( GameEngine.getCurrentZoneIndex() );
        // Every link in the chain is checked, so a zone without loaded assets is skipped.
        if ( zone != null && zone._zoneAssets != null && zone._zoneAssets.loader != null )
        {
            XBitmap[] openGLBitmaps = zone._zoneAssets.loader.resourceBitmaps;
            int nbBitmaps = zone._zoneAssets.loader.nbResources;

            for ( int i = 0; i < nbBitmaps; i++ )
            {
                OpenGLXBitmap b = (OpenGLXBitmap) openGLBitmaps[ i ];

                if ( b != null )
                {
                    // After this, onSurfaceCreated sets _loadTextures, so the next frame runs
                    // bindZoneTextures for the zone again.
                    b.clearTexture();
                }
            }

        }
	}

    @Override
    public void onResume()
    {
    }
 }
