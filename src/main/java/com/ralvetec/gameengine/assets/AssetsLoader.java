/*
 * Base for platform asset loaders: it picks a graphic set and scaling factor, loads persistent
 * assets on a background thread that sets loadComplete when it finishes, and caches bitmaps by
 * name with reference counts. Each cached name is loaded from SystemResource once and kept while
 * any holder remains. Bitmap loads and unloads are synchronized on the loader, and the resNames
 * and resourceBitmaps arrays are kept in step by index.
 */
package com.ralvetec.gameengine.assets;

import com.ralvetec.gameengine.GameEngine;
import com.ralvetec.gameengine.xinterface.XStringAssets;
import com.ralvetec.utils.ArrayUtil;

import java.io.IOException;
import java.io.InputStream;

public abstract class AssetsLoader
{
	protected int _progress;
	protected int _graphicSet;
	protected float _scalingFactor;
	public final int os;
	protected int _width, _height;
	volatile boolean loadComplete = false;
	public SystemResource _resources;
	String[] resNames;
	public XBitmap[] resourceBitmaps;
	public int nbResources;

	public AssetsLoader(int width, int height, SystemResource resources, int operatingSystem, int graphicSet, float scalingFactor)
	{
		os = operatingSystem;
		_width = width;
		_height = height;

		// On Android the caller's graphicSet and scalingFactor are ignored: a screen of at least
		// 480 by 600 gets set 0 at scale 1, and anything smaller, for example 480 by 320, gets set
		// 1 at scale 0.7333334.
		if (os == OS.ANDROID) {
        if (_width >= 480 && _height >= 600) {
            _graphicSet = 0;
            _scalingFactor = 1;
        } else {
            _graphicSet = 1;
            _scalingFactor = 0.7333334f;
        }
      }
      else {
      	_graphicSet = graphicSet;
				_scalingFactor = scalingFactor;
      }

		_resources = resources;
	}

	public final boolean isLoadCompleted()
	{
		return loadComplete;
	}

	public int getWidth()
	{
		return _width;
	}

	public int getHeight()
	{
		return _height;
	}

	public int getGraphicSet()
	{
		return _graphicSet;
	}

	public float getScalingFactor()
	{
		return _scalingFactor;
	}

	/**
	 * Scales a size and truncates toward zero; on the reduced set fi(30) gives (int) 22.000002 =
	 * 22, while ff(30) keeps the fraction.
	 */
	public int fi(float toBeScaled)
	{
		return (int) (_scalingFactor * toBeScaled);
	}

	public float ff(float toBeScaled)
	{
		return _scalingFactor * toBeScaled;
	}

	/**
	 * Returns as soon as the thread starts; isLoadCompleted turns true only after
	 * preparePersistentAssets has returned on that thread.
	 */
	public MainAssetsLoaderThread loadMainAssets()
	{
		MainAssetsLoaderThread t = new MainAssetsLoaderThread(this);
		t.start();
		return t;
	}

	public int getProgress()
	{
		return _progress;
	}

	public abstract XStringAssets getStrings();

	public abstract void prepareGameEngine(GameEngine ge) throws AssetNotFoundException;

	protected abstract void preparePersistentAssets();

	protected abstract void prepareSplashAssets() throws AssetNotFoundException;

	public void incProgress()
	{
		_progress++;
	}

	public void release()
	{
		_resources = null;
		resNames = null;
		resourceBitmaps = null;
	}

	/**
	 * Returns the cached bitmap for name with its count raised by one, or loads it through
	 * _resources with the current graphic set and caches it with a count of one.
	 */
	public synchronized XBitmap loadBitmap(String name, int border) throws AssetNotFoundException
	{
		XBitmap bitmap;

		//Is bitmap referenced already ?

		int index = -1;

		// Stops at the first match; slots nulled by unloadBitmap are skipped even though their
		// names stay in resNames.
		for (int i = 0; i < nbResources && index < 0; i++)
    {
      if (resourceBitmaps[i] != null)
      {
        if (resNames[i].equals(name))
          index = i;
      }
    }
		if (index >= 0)
		{
			resourceBitmaps[index].addReference();
			bitmap = resourceBitmaps[index];
		}
		else
		{
			// Both arrays grow ten slots at a time, so resNames[i] names resourceBitmaps[i]; a new
			// load always takes slot nbResources, and freed slots are not reused.
			resNames = ArrayUtil.growIfNeeded(resNames, nbResources + 1, 1);
			resourceBitmaps = XBitmap.growIfNeeded(resourceBitmaps, nbResources + 1, 1);

			resNames[nbResources] = name;

			// If this throws, nbResources is unchanged, and the next new load overwrites the name
			// already written at this index.
			resourceBitmaps[nbResources] = _resources.loadBitmap(name, _graphicSet, border);
			resourceBitmaps[nbResources].addReference();

			nbResources++;

			bitmap = resourceBitmaps[nbResources - 1];
		}

		return bitmap;
	}

	/**
	 * Lowers the count and, once no reference is left, clears the cache slot so that a later
	 * loadBitmap of that name loads it anew, then releases the bitmap.
	 */
	public synchronized void unloadBitmap(XBitmap bitmap)
	{
		bitmap.dereference();
		if (bitmap.isReferenced() == false)
		{
			for (int i = 0; i < nbResources; i++)
			{
				if (resourceBitmaps[i] == bitmap)
				{
					resourceBitmaps[i] = null;
				}
			}
			bitmap.release();
		}
	}

	public byte[] loadMask(String name) throws AssetNotFoundException, IOException
	{
		return _resources.loadMask(name);
	}

	public synchronized int loadSound(String name, byte type)
	{
		return _resources.loadSound(name, type);
	}

	public InputStream getInputStream(String name)
	{
		return _resources.getInputStream(name);
	}

	public XBitmap createBitmap(int width, int height)
	{
		return _resources.createBitmap(width, height);
	}

	public XBitmap createBitmap(XBitmap src, int left, int top, int width, int height)
	{
		return _resources.createBitmap(src, left, top, width, height);
	}


	public static class OS
	{
      public static final int ANDROID = 0;
      public static final int BLACKBERRY = 1;
	}
}
