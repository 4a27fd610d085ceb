/*
 * Platform-neutral ad control: showing, hiding, placing and refreshing an ad, and registering
 * AdEventListener callbacks.
 */
package com.ralvetec.gameengine.xinterface.ads;

public interface XAdListenerInterface {
	
	public void showAd();
	public void hideAd();
	public boolean refreshAd();
	public void positionAd(int rectX, int rectY);
	public void addEventListener(AdEventListener l);
	public void removeEventListener(AdEventListener l);
	
}
