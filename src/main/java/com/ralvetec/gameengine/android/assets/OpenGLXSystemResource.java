/*
 * Loads drawable resources by name into OpenGLXBitmap objects. When screenScale is 1 it tries a
 * name+"_size1" variant first and falls back to the plain name. It throws AssetNotFoundException
 * when neither name exists. getBitmapSize repeats the same lookup but reads only the image
 * dimensions.
 */
package com.ralvetec.gameengine.android.assets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.XBitmap;

import javax.microedition.khronos.opengles.GL10;

public class OpenGLXSystemResource extends NativeXSystemResource {

	static String Empty = "";
	int screenWidth;
	
	public OpenGLXSystemResource(Context context, Resources r, int screenWidth)
	{
		super(context, r);
		this.screenWidth = screenWidth;
	}

	@Override
	public void release()
	{
		super.release();
	}

	public void bind(GL10 gl)
	{

	}

	@Override
	public XBitmap loadBitmap(int resId, int screenScale, int border) throws AssetNotFoundException
	{
		// The id is turned into its resource name so that the by-name path, including the _size1
		// lookup, is used.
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
			// With name "ball" and screenScale 1, "ball_size1" is tried first. With any other
			// scale the suffix is Empty, so the fallback just repeats the lookup for "ball".
			resId = _r.getIdentifier(name+((screenScale==1)? "_size1" : Empty), "drawable", _context.getPackageName());
			if (resId == 0)
				resId = _r.getIdentifier(name, "drawable", _context.getPackageName());

			// if resId is still 0 we know we failed to load highres and the original
			if (resId == 0)
			{				
				// Failed to load resource - if this happens assume something is wrong and inform the developer
				throw new AssetNotFoundException("Assest '" + name + "' was not found on the filesystem.");
				
			} else {
				// The bitmap is decoded inside this constructor, so a decode failure also surfaces
				// as AssetNotFoundException.
				res = new OpenGLXBitmap(_r, resId, name, screenScale, screenWidth, border, this);
			}

		}
		return res;

	}


	@Override
	public XBitmap createBitmap(int width, int height)
	{		
		return new OpenGLXBitmap(width, height);
	}

	

	@Override
	public void getBitmapSize(String resources, int screenGraphics, int[] size)
	{
		// The sizes are zeroed first, so an empty name or a missing resource reports 0 by 0.
		size[0] = 0;
		size[1] = 0;
		if ((resources == null)||(resources.length() == 0))
		{
			// do nothing if resources are not loaded
		}
		else
		{			
		// Get the resource handle
			int resId;
			resId = _r.getIdentifier(resources+((screenGraphics==1)? "_size1" : Empty), "drawable", _context.getPackageName());
			if (resId == 0) resId = _r.getIdentifier(resources, "drawable", _context.getPackageName());
			
			if (resId != 0) {			
				BitmapFactory.Options o  = new BitmapFactory.Options();
				// With inJustDecodeBounds set, only the dimensions are read into outWidth and
				// outHeight, and no pixel memory is allocated.
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(_r, resId, o);
				size[0] = o.outWidth;
				size[1] = o.outHeight;
			}
		}
	}
}
