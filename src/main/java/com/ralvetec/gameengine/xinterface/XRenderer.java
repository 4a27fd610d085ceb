/*
 * Lifecycle contract for a renderer: pause, resume and release, plus loading assets through
 * AssetsLoading.
 */
package com.ralvetec.gameengine.xinterface;

public abstract class XRenderer implements AssetsLoading
{	
	abstract public void onPause();
	
	abstract public void onResume();
    
    abstract public void release();
}
