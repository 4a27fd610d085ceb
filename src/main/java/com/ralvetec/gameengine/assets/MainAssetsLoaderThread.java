package com.ralvetec.gameengine.assets;

/**
 * Runs preparePersistentAssets once, off the calling thread, then marks the load completed.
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
		_al.loadComplete = true;
		// Stops this thread object from keeping the loader reachable.
		_al = null;
	}
}
