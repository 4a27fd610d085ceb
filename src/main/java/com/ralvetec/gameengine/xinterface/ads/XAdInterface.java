package com.ralvetec.gameengine.xinterface.ads;

public interface XAdInterface {
	
	public void addEventListener(AdEventListener zelistener);
	public void removeEventListener(AdEventListener zelistener);
	/**
	 * Requests a new ad for the given unit id; the boolean reports the outcome.
	 */
	public boolean refreshAd(String unitId);
	public void hideAd(); // hide the Ad 
	public void showAd(); // show the Ad
	public void positionAd(int marginLeft, int marginTop); // set the position of the Ad
	public void showInterstitial();
}
