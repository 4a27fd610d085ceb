/*
 * An XBitmap backed by an Android Bitmap held in the public field handle. It is built either blank
 * at a given size in ARGB_8888, or by decoding a resource as RGB_565. Width and height are cached
 * at creation, scale is fixed at 1 and border is simply stored. release recycles the bitmap and
 * clears handle.
 */
package com.ralvetec.gameengine.android.assets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.XBitmap;

public class NativeXBitmap extends XBitmap {

	public  Bitmap handle;
	/**
	 * These fields are cached when the bitmap is built, so they keep their values after release
	 * clears handle.
	 */
	int     _width;
	int     _height;

	int border = 0;

	@Override
	public int getBorder() { return border; }

	@Override
	public void setBorder(int val)
	{
		border = val;
	}

	@Override
	public void setScale(float newScale)
	{
	}

	@Override
	public float getScale()
	{
		return 1.0f;
	}

	public NativeXBitmap(int width, int height)
	{
		// Creates a blank bitmap with an alpha channel, at 4 bytes per pixel.
		handle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		_width = width;
		_height = height;
	}

	public NativeXBitmap(Resources resources, int resId) throws AssetNotFoundException
	{
		this(resources, resId, false);
	}


	public NativeXBitmap(Resources resources, int resId, boolean alpha) throws AssetNotFoundException
	{
		loadBitmap(resources, resId, alpha);
	}

	protected void loadBitmap(Resources resources, int resId, boolean alpha) throws AssetNotFoundException
	{
		// load the bitmap
		BitmapFactory.Options _options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and has no alpha channel.
		_options.inPreferredConfig = Bitmap.Config.RGB_565;
		handle = BitmapFactory.decodeResource(resources, resId, _options);

		// couldn't load image, caller should not use object
		if (handle == null)
		{
			GameEngine.log("Warning, cannot load requested image.");
			// Throwing here makes any constructor that calls this method fail, so no half-built
			// bitmap escapes.
			throw(new AssetNotFoundException("cannot load requested image " + resId));
		}

		// record the size
		_width = handle.getWidth();
		_height = handle.getHeight();		
	}

	@Override
	public int getWidth()
	{
		return _width;
	}

	@Override
	public int getHeight()
	{
		return _height;
	}

	@Override
	public void getARGB(int[] buffer)
	{
		// The buffer must hold at least width*height ints. Rows are packed with a stride equal to
		// the width.
		handle.getPixels(buffer, 0, handle.getWidth(), 0, 0, handle.getWidth(), handle.getHeight());
	}

	@Override
	public void release()
	{
		// Safe to call more than once: the null check skips any bitmap that is already released.
		if (handle != null)
		{
			handle.recycle();
			handle = null;
		}
	}

	/**
	 * Uses the same growth rules as GameObject.growIfNeeded: double for type 0, add 10 for type 1,
	 * exact for type 2, and never less than sizeRequired.
	 */
	public static NativeXBitmap[] growIfNeeded(NativeXBitmap[] array, int sizeRequired, int growthType)
	{
		NativeXBitmap[] temp;

		if (array == null)
		{
			temp = new NativeXBitmap[sizeRequired];
		}
		else if (array.length < sizeRequired)
		{
			int newsize = 0;

			if (growthType == 0)
			{
				newsize = array.length*2;
			}
			else if (growthType == 1)
			{
				newsize = array.length + 10;
			}
			else if (growthType == 2)
			{
				newsize = sizeRequired;
			}

			// if we grow double/small and it still isn't big enough then go for exact
			if (newsize < sizeRequired) newsize = sizeRequired;

			if (newsize==0) temp = null;
			else
			{
				temp = new NativeXBitmap[newsize];
				System.arraycopy(array,0,temp,0,array.length);			
			}
		}
		else
			temp = array;

		return temp;
	}
}
