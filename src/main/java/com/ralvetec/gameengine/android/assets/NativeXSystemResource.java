package com.ralvetec.gameengine.android.assets;

import android.content.Context;
import android.content.res.Resources;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.android.xinterface.AndroidXSoundPool;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.SystemResource;
import com.ralvetec.gameengine.assets.XBitmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Resolves assets by resource name with Resources.getIdentifier in the app's own package.
 * getIdentifier returns 0 for unknown names.
 */
public class NativeXSystemResource extends SystemResource {

	static String Empty = "";
	
	protected Context 		_context;
	protected Resources		_r;

	public NativeXSystemResource (Context context, Resources r)
	{
		super();
		_context = context;
		_r = r;
	}
	
	@Override
	public void release()
	{
		// After release, every loader dereferences these null fields, so nothing may be loaded
		// afterwards.
		_context = null;
		_r = null;
	}
	
	public XBitmap loadBitmap(int resId, int screenScale, int border) throws Resources.NotFoundException, AssetNotFoundException
	{
		return loadBitmap(_r.getResourceName(resId), screenScale, border);
	}
	
	@Override
	public XBitmap loadBitmap(String name, int screenScale, int border) throws AssetNotFoundException
	{
		XBitmap res;
		
		if ((name == null)||(name.length() == 0))
		{
			res = null;
		}
		else
		{			
			// Get the resource handle
			int resId;
			// With screenScale 1, "<name>_size1" is tried first. For example, "ball" tries
			// "ball_size1" and then falls back to "ball".
			resId = _r.getIdentifier(name+((screenScale==1)? "_size1" : Empty), "drawable", _context.getPackageName());
			if (resId == 0) {
				//Failed to load *_size1 resource, looking for original resource
				resId = _r.getIdentifier(name, "drawable", _context.getPackageName());
			}
			
			// if resId is still 0 we know we failed to load highres and the original
			
			try {
				res = new NativeXBitmap(_r, resId);
			} catch (AssetNotFoundException anfe) {
				//Failed to load original resource
				
				GameEngine.log("Cannot load bitmap " + name);
				throw(anfe);
			}
		}
		
		return res;
	}

	
	@Override
	public XBitmap createBitmap(int width, int height)
	{
		return new NativeXBitmap(width, height);
	}

	@Override
	public XBitmap createBitmap(XBitmap src, int x, int y, int width, int height)
	{
		XBitmap res = createBitmap(width, height);
		// Copies through an int buffer of width*height, so a 64x64 region uses 4096 ints. src must
		// be a NativeXBitmap and the region must lie inside it.
		int[] pixels = new int[width*height];
		
		((NativeXBitmap)src).handle.getPixels(pixels, 0, width, x, y, width, height);
		((NativeXBitmap)res).handle.setPixels(pixels, 0, width, 0, 0, width, height);
		return(res);
	}

	
	/**
	 * Loads a mask given the name of the mask (Mask files are just binary resource files).
	 * 
	 * @param name The name of the mask to load. Pass in null or a zero length string to skip loading and return null.
	 * @return A byte[] containing the mask
	 * @throws IOException If there is an error reading the mask from the input streams
	 * @throws Resources.NotFoundException If the named resource does not exist
	 */
	@Override
	public final byte[] loadMask(String name) throws Resources.NotFoundException, IOException
	{
		byte[] res;
		
		if ((name == null)||(name.length() == 0))
		{
			res = null;
		}
		else
		{
			int resId = _r.getIdentifier(name, "raw", _context.getPackageName());
			try {
				// For an unknown name, resId is 0 and openRawResource throws
				// Resources.NotFoundException. That is not an IOException, so it passes through
				// without being logged here.
				res = loadMask(_r.openRawResource(resId));
			} catch (IOException e) {
				GameEngine.log("Error loading mask " + name);
				GameEngine.log(e.getMessage());
				throw(e);
			}
		}
		
		return res;
	}

	/**
	 * Loads a sound given the name of the sound.
	 * 
	 * @param name The name of the sound to load. Pass in null or a zero length string to skip loading and return -1.
	 * @param type The sound type passed on to the sound pool
	 * @return The value returned by the sound pool's load() method, or -1 if no name was given
	 */
	@Override
	public final int loadSound(String name, byte type)
	{
		int resId;
		
		if ((name == null)||(name.length() == 0))
		{
			resId = -1;
		}
		else
		{
			int reference = _r.getIdentifier(name, "raw", _context.getPackageName());
			
			// The cast requires the engine's sound pool to be an AndroidXSoundPool.
			AndroidXSoundPool sounds = (AndroidXSoundPool) GameEngine.getSoundPool();
			resId = sounds.load(_context, reference, 1, type);
		}
		
		return resId;
	}
	
	@Override
	public final InputStream getInputStream(String name)
	{
		InputStream res;
		
		if ((name == null)||(name.length() == 0))
		{
			res = null;
		}
		else
		{
			int resId = _r.getIdentifier(name, "raw", _context.getPackageName());
			// The caller owns the returned stream and must close it.
			res = _r.openRawResource(resId);
		}
		
		return res;
	}
	
	@Override
	public void getBitmapSize(String resources, int screenGraphics, int[] size)
	{
		// This class always reports 0x0, whatever the name.
		size[1] = 0;
		size[0] = 0;
	}
}
