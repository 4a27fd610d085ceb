/*
 * A resource-loaded bitmap that remembers its Resources and id, so its pixels can be decoded again
 * after being freed. prepareTexture copies the source bitmap into a second bitmap, textureHanlde,
 * whose sides are rounded up to powers of two and capped at maxTexSize. clearTexture resets
 * textureName, releaseTextureBitmap frees both bitmaps, and release also drops the resource
 * reference and name.
 */
package com.ralvetec.gameengine.android.assets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.assets.AssetNotFoundException;
import com.ralvetec.gameengine.assets.SystemResource;
import com.ralvetec.utils.MathUtil;

public class OpenGLXBitmap extends NativeXBitmap {
	Resources _r;
	int _resId;
	public String name;
	public int getTextureWidth()
	{
		return texWidth;
	}
	public int getTextureHeight()
	{
		return texHeight;
	}
	public int getRealWidth()
	{
		return _width;
	}
	public int getRealHeight()
	{
		return _height;
	}

	/**
	 * getWidth and getHeight multiply the real size by this factor and truncate. The shown code
	 * only ever sets it to 1, so they match getRealWidth and getRealHeight.
	 */
	float scaleTo600 = 1;
	/**
	 * Unlike the parent class, the value passed to setScale is kept and returned by getScale.
	 */
	float scaleBitmap = 1;

	@Override
	public int getWidth()
	{
		return (int)(_width * scaleTo600);
	}
	@Override
	public int getHeight()
	{
		return (int)(_height * scaleTo600);
	}


	public OpenGLXBitmap(int width, int height) {
		super(width, height);
	}

	public OpenGLXBitmap(Resources resources, int resId, String name, int screenScale, int screenWidth, int border, SystemResource resLoader) throws AssetNotFoundException {
		// The parent constructor decodes the bitmap right away, so a missing resource throws here.
		super(resources, resId);
		_r = resources;
		_resId = resId;

		this.border = border;

		this.name = name;

		if (screenScale == 2)
			scaleTo600 = 1;
	}	

	@Override
	public void setScale(float newScale)
	{
		scaleBitmap = newScale;
	}
	@Override
	public float getScale()
	{
		return scaleBitmap;
	}

	public int textureName = 0;

	public int texWidth = 0;
	public int texHeight = 0;

	public Bitmap textureHanlde;

	/**
	 * Does nothing once textureHanlde exists. If handle was freed, the bitmap is decoded again
	 * from _r and _resId first. The method also stops with a logged error if textureName is
	 * nonzero or decoding left no bitmap.
	 */
	public void prepareTexture(int maxTexSize) throws AssetNotFoundException
	{
		if (textureHanlde == null)
		{
			if (handle == null)
				loadBitmap(_r, _resId, false);


			if (textureName != 0) {
				// texture was already bound to this object, this is not allowed
				GameEngine.log("Error: texture already bound");
				return;
			}

			if (this.handle == null) {
				// the bitmap doesn't exist, but caller tried to create a texture from it
				GameEngine.log("Error: binding texture of a null bitmap");
				return;
			}

			// calculate texture sizes
			texWidth = MathUtil.getNextPowerOf2(getRealWidth());
			texHeight = MathUtil.getNextPowerOf2(getRealHeight());

			// Clamps each side independently. If getNextPowerOf2 gives 1024 for the width and
			// maxTexSize is 512, texWidth becomes 512.
			if (texWidth > maxTexSize) texWidth =  maxTexSize;			
			if (texHeight > maxTexSize) texHeight =  maxTexSize;
			
			// Bitmaps decoded by loadBitmap request RGB_565, so they normally take the 2-byte
			// branch here.
			textureHanlde = Bitmap.createBitmap(texWidth,  texHeight, handle.hasAlpha()? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(textureHanlde);

			if (handle != null) {
				// The source is drawn at the origin. When a side was clamped, source pixels past
				// the texture edge are not copied, and when it was rounded up, the extra area is
				// left as created.
				canvas.drawBitmap(handle, 0, 0, null);
			}	
		}
	}


	public void clearTexture()
	{
		textureName = 0;
	}

	/**
	 * Frees the source bitmap and the texture bitmap but keeps _r and _resId, so a later
	 * prepareTexture can decode again.
	 */
	public void releaseTextureBitmap()
	{
		super.release();
		if (textureHanlde != null)
		{
			textureHanlde.recycle();
			textureHanlde = null;
		}
	}

	@Override
	public void release()
	{
		releaseTextureBitmap();
		_r = null;
		name = null;
	}

	/**
	 * Uses the same growth rules as GameObject.growIfNeeded, applied to arrays of OpenGLXBitmap.
	 */
	public static OpenGLXBitmap[] growIfNeeded(OpenGLXBitmap[] array, int sizeRequired, int growthType)
	{
		OpenGLXBitmap[] temp;

		if (array == null)
		{
			temp = new OpenGLXBitmap[sizeRequired];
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
				temp = new OpenGLXBitmap[newsize];
				System.arraycopy(array,0,temp,0,array.length);			
			}
		}
		else
			temp = array;

		return temp;
	}
}
