package com.ralvetec.gameengine.assets;

/**
 * Runs preparePersistentAssets once, off the calling thread.
 */
public class MainAssetsLoaderThread extends Thread
{
	AssetsLoader _al;

	public MainAssetsLoaderThread(AssetsLoader al)
	{
		super("Main Assets Loader Thread");
		_al = al;
	}

	public void run()
	{
		_al.preparePersistentAssets();
		// Stops this thread object from keeping the loader reachable.
		_al = null;
	}
}
